/*
 * Decodes incoming media controller transactions and hands them to a ControllerCallback.
 * IMediaControllerCallbackStub registers itself under DESCRIPTOR, checks that token on every call,
 * and unpacks each argument, reading a leading zero int as null for optional parcelables.
 * Transactions 2 and 4 to 8 go through the interface methods, which ControllerCallbackStub
 * forwards to onEvent with its MSG_ codes. The others reach onEvent directly with a raw number.
 * Those direct paths cast the stub to ControllerCallbackStub, so any other subclass fails on them
 * with ClassCastException.
 */
package mediasession.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import java.util.List;

/**
 * The interface for passing information from the MediaSession to a
 * controller.
 *
 */
@SuppressWarnings({"SpellCheckingInspection", "SpellCheckingInspectionJava"})
public interface IMediaControllerCallback extends IInterface {

    abstract class IMediaControllerCallbackStub extends Binder
            implements IMediaControllerCallback {

        public IMediaControllerCallbackStub() {
            // Registering the descriptor lets queryLocalInterface find this object, so in-process
            // callers get it directly instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Must match the token the sender writes, or enforceInterface throws SecurityException.
         */
        static final String DESCRIPTOR = "android.support.v4.media.session.IMediaControllerCallback";

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Transaction numbers and event numbers differ. Playback state arrives as transaction
            // 3 but reaches onEvent as 2. Metadata arrives as 4 and becomes MSG_UPDATE_METADATA
            // (3). Volume arrives as 8 and becomes MSG_UPDATE_VOLUME (4), while event 8 means the
            // session was destroyed.
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    String event = data.readString();
                    Bundle extras;
                    // The sender writes 1 followed by the bundle, or 0 alone for null.
                    if (0 != data.readInt()) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        extras = null;
                    }
                    ControllerCallback callback =
                            ((ControllerCallback.ControllerCallbackStub) this).callbackRef.get();
                    if (callback != null) {
                        callback.onEvent(1, event, extras);
                    }
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    onSessionDestroyed();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    PlaybackStateCompat state;
                    if (0 != data.readInt()) {
                        state = PlaybackStateCompat.CREATOR.createFromParcel(data);
                    } else {
                        state = null;
                    }
                    ControllerCallback callback =
                            ((ControllerCallback.ControllerCallbackStub) this).callbackRef.get();
                    if (callback != null) {
                        callback.onEvent(2, state, null);
                    }
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaMetadataCompat metadata;
                    if (0 != data.readInt()) {
                        metadata = MediaMetadataCompat.CREATOR.createFromParcel(data);
                    } else {
                        metadata = null;
                    }
                    onMetadataChanged(metadata);
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    List<MediaSessionCompat.QueueItem> queue = data
                            .createTypedArrayList(MediaSessionCompat.QueueItem.CREATOR);
                    onQueueChanged(queue);
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    CharSequence title;
                    if (0 != data.readInt()) {
                        title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    } else {
                        title = null;
                    }
                    onQueueTitleChanged(title);
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle extras;
                    if (0 != data.readInt()) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        extras = null;
                    }
                    onExtrasChanged(extras);
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    ParcelableVolumeInfo pvi;
                    if (0 != data.readInt()) {
                        pvi = ParcelableVolumeInfo.CREATOR.createFromParcel(data);
                    } else {
                        pvi = null;
                    }
                    onVolumeInfoChanged(pvi);
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    int mode = data.readInt();
                    ControllerCallback callback =
                            ((ControllerCallback.ControllerCallbackStub) this).callbackRef.get();
                    if (callback != null) {
                        callback.onEvent(9, Integer.valueOf(mode), null);
                    }
                    return true;
                }
                case 10: {
                    // The value is read and ignored.
                    data.enforceInterface(DESCRIPTOR);
                    data.readInt();
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int counts as true.
                    boolean enabled = (0 != data.readInt());
                    ControllerCallback callback =
                            ((ControllerCallback.ControllerCallbackStub) this).callbackRef.get();
                    if (callback != null) {
                        callback.onEvent(11, Boolean.valueOf(enabled), null);
                    }
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    int mode = data.readInt();
                    ControllerCallback callback =
                            ((ControllerCallback.ControllerCallbackStub) this).callbackRef.get();
                    if (callback != null) {
                        callback.onEvent(12, Integer.valueOf(mode), null);
                    }
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    ControllerCallback callback =
                            ((ControllerCallback.ControllerCallbackStub) this).callbackRef.get();
                    if (callback != null) {
                        callback.onEvent(13, null, null);
                    }
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling, which answers the standard
            // system transactions and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }
    }

    void onSessionDestroyed();

    void onMetadataChanged(MediaMetadataCompat metadata);

    void onQueueChanged(List<MediaSessionCompat.QueueItem> queue);

    void onQueueTitleChanged(CharSequence title);

    void onExtrasChanged(Bundle extras);

    void onVolumeInfoChanged(ParcelableVolumeInfo info);
}
