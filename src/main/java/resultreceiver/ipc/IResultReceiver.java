/*
 * Binder plumbing behind ResultReceiver. asInterface turns a received binder into the local stub
 * when it belongs to this process, or into a ResultReceiverProxy otherwise. The stub answers the
 * send transaction by reading a result code and an optional bundle, then delivers them to the
 * ResultReceiver that owns the stub.
 */
package resultreceiver.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {

    public static abstract class IResultReceiverStub extends Binder
            implements IResultReceiver {

        private static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

        /**
         * FIRST_CALL_TRANSACTION plus zero, which is the first user transaction code, 1.
         */
        static final int TRANSACTION_send = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public IResultReceiverStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an android.support.v4.os.IResultReceiver interface,
         * generating a proxy if needed.
         */
        public static IResultReceiver asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IResultReceiver))) {
                return ((IResultReceiver) iin);
            }
            return new ResultReceiverProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_send: {
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    Bundle resultData;
                    // A zero flag means the bundle was null; otherwise a Bundle follows in the
                    // parcel.
                    if ((0 != data.readInt())) {
                        resultData = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        resultData = null;
                    }
                    // Only a LocalReceiverStub is expected here; any other subclass throws
                    // ClassCastException. Because ResultReceiver fixes handler to null, the result
                    // is delivered directly on the binder thread that received the call.
                    ResultReceiver.LocalReceiverStub stub = (ResultReceiver.LocalReceiverStub) this;
                    ResultReceiver resultReceiver = stub.getResultReceiver();
                    Handler handler = resultReceiver.handler;
                    if(handler!=null) handler.post(resultReceiver.new ResultRunnable(resultCode, resultData));
                    else resultReceiver.onReceiveResult(resultCode,resultData);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class ResultReceiverProxy implements IResultReceiver {

            public IBinder remote;

            public ResultReceiverProxy(IBinder obj) {
                remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
