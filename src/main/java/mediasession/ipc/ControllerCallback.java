/*
 * Receives media session updates from another process and funnels them into one onEvent hook.
 * ControllerCallbackStub is the binder endpoint: it forwards each update to onEvent with a MSG_
 * code and its payload. It holds the callback only weakly, so the binder doesn't keep it alive,
 * and updates are dropped once it is collected. Binder death reaches the same hook with
 * EVENT_SESSION_DESTROYED, which equals MSG_SESSION_DESTROYED, so a dead session and a destroyed
 * one look alike to subclasses.
 */
package mediasession.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Receives media session updates as coded messages through {@link #onEvent}.
 */
public abstract class ControllerCallback implements IBinder.DeathRecipient {

    public static final int EVENT_SESSION_DESTROYED = 8;

    /**
     * Event codes passed as onEvent's first argument. ControllerCallbackStub uses 3 through 8,
     * while the transaction decoder in IMediaControllerCallback also passes the raw numbers 1, 2,
     * 9, 11, 12 and 13.
     */
    static final int MSG_UPDATE_METADATA = 3;
    static final int MSG_UPDATE_VOLUME = 4;
    static final int MSG_UPDATE_QUEUE = 5;
    static final int MSG_UPDATE_QUEUE_TITLE = 6;
    static final int MSG_UPDATE_EXTRAS = 7;
    static final int MSG_SESSION_DESTROYED = 8;

    public IMediaControllerCallback mIControllerCallback;

    /**
     * Override to handle the session being ready.
     */
    public void onSessionReady() {
    }

    /**
     * Override to handle a coded update and its payload.
     */
    public void onEvent(int what, Object obj, Bundle extras) {
    }

    /**
     * Override to handle the session being destroyed.
     */
    public void onSessionEnded() {
    }

    public ControllerCallback()
    {
        new CallbackHandler<>(new ControllerCallbackHolder(this));
    }

    @Override
    public void binderDied() {
        // Called by the binder runtime when a linked remote binder dies; the payload and extras
        // are null.
        onEvent(EVENT_SESSION_DESTROYED, null, null);
    }

    public void onPlaybackStateChanged() {
    }

    public void onMetadataChanged() {
    }

    public void onQueueChanged() {
    }

    public void onQueueTitleChanged() {
    }

    public void onExtrasChanged() {
    }

    public void onAudioInfoChanged() {
    }

    @SuppressWarnings("WeakerAccess")
    public static class ControllerCallbackStub extends IMediaControllerCallback.IMediaControllerCallbackStub {
        public final WeakReference<ControllerCallback> callbackRef;

        public ControllerCallbackStub(ControllerCallback callback) {
            // Weak so that the binder object, which the remote side can keep referenced, doesn't
            // keep the callback and everything it refers to in memory.
            callbackRef = new WeakReference<ControllerCallback>(callback);
        }

        @Override
        public void onSessionDestroyed() {
            ControllerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onEvent(MSG_SESSION_DESTROYED, null, null);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            ControllerCallback callback = callbackRef.get();
            if (null != callback) {
                callback.onEvent(MSG_UPDATE_METADATA, metadata, null);
            }
        }

        @Override
        public void onVolumeInfoChanged(final ParcelableVolumeInfo info)
        {
            ControllerCallback callback = callbackRef.get();
            if (null != callback) {
                // A null volume info yields a null PlaybackInfo, so onEvent handlers for
                // MSG_UPDATE_VOLUME must accept null. Otherwise the five fields are copied in the
                // order volume type, stream, control type, max, current.
                PlaybackInfo pbInfo = null;
                if (null != info) {
                    pbInfo = new PlaybackInfo(
                            info.volumeType, info.audioStream, info.controlType, info.maxVolume, info.currentVolume);
                }
                callback.onEvent(MSG_UPDATE_VOLUME, pbInfo, null);
            }
        }
        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            ControllerCallback callback = callbackRef.get();
            if (null != callback) {
                callback.onEvent(MSG_UPDATE_QUEUE, queue, null);
            }
        }

        @Override
        public void onQueueTitleChanged(CharSequence title) {
            ControllerCallback callback = callbackRef.get();
            if (null != callback) {
                callback.onEvent(MSG_UPDATE_QUEUE_TITLE, title, null);
            }
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            ControllerCallback callback = callbackRef.get();
            if (null != callback) {
                callback.onEvent(MSG_UPDATE_EXTRAS, extras, null);
            }
        }
    }
    @SuppressWarnings("WeakerAccess")
    public static class ControllerCallbackHolder implements CallbackListener {
        /**
         * Weak so the holder doesn't extend the controller's lifetime.
         */
        public final WeakReference<ControllerCallback> controllerRef;

        public ControllerCallbackHolder(ControllerCallback
                                                 controller) {
            controllerRef = new WeakReference<>(controller);
        }
    }
}
