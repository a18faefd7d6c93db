/*
 * Parcelable handle that lets a result be sent back to its creator across processes. Writing it to
 * a parcel lazily creates a LocalReceiverStub bound to this instance and writes that stub's
 * binder. Reading it back rebuilds the handle around the binder: the stub itself in the same
 * process, or a proxy elsewhere. Results that arrive at the stub are passed to onReceiveResult,
 * which subclasses override.
 */
package resultreceiver.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("WeakerAccess")
public class ResultReceiver implements Parcelable {
    public IResultReceiver receiver;
    /**
     * Carries one result to onReceiveResult when delivery goes through a Handler.
     */
    public class ResultRunnable implements Runnable {
        public final int resultCode;
        public final Bundle resultData;
        public ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }
        @Override
        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }
    public class LocalReceiverStub extends IResultReceiver.IResultReceiverStub
    {
        ResultReceiver getResultReceiver()
        {
            return ResultReceiver.this;
        }
    }

    /**
     * Final and null, so stub deliveries never take the Handler path.
     */
    public final Handler handler=null;
    public void onReceiveResult(int resultCode, Bundle resultData) {

    }

    public ResultReceiver(Parcel in)
    {
        // A null binder in the parcel leaves receiver null, and writeToParcel then creates a local
        // stub.
        receiver= IResultReceiver.IResultReceiverStub.asInterface(in.readStrongBinder());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lock makes concurrent writes create at most one stub, so every written copy carries
        // the same binder. A receiver read from a parcel already has a binder and passes it on
        // unchanged.
        synchronized (this) {
            if (receiver == null) {
               receiver= new LocalReceiverStub();
            }
            dest.writeStrongBinder(receiver.asBinder());
        }
    }
    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
}
