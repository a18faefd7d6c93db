/*
 * Client side of the media session binder interface. asInterface returns the session object itself
 * when it lives in this process, and otherwise wraps the binder in MediaSessionProxy, whose
 * registerCallback sends the controller's callback binder to the session.
 */
package mediasession.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to a media session.
 */
@SuppressWarnings({"SpellCheckingInspection", "SpellCheckingInspectionJava"})
public interface IMediaSession extends IInterface {

    abstract class MediaSessionStub extends Binder implements IMediaSession {
        public static IMediaSession asInterface(IBinder iBinder) {
            if (null == iBinder) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A same-process binder comes back as the local object, so calls skip marshalling; the
            // instanceof test also rejects a local interface of another type.
            return (null != iInterface && iInterface instanceof IMediaSession) ?
                    (IMediaSession) iInterface : new MediaSessionProxy(iBinder);
        }

        public static final String DESCRIPTOR = "android.support.v4.media.session.IMediaSession";

        public static class MediaSessionProxy implements IMediaSession {

            public IBinder remote;

            public MediaSessionProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public void registerCallback(IMediaControllerCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than skipped.
                    data.writeStrongBinder((null != callback) ? callback.asBinder() : null);
                    // Transaction code 3 registers the callback with the session.
                    remote.transact(3, data, reply, 0);
                    // Rethrows any exception the session wrote into the reply; the finally block
                    // still returns both parcels to the pool.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
