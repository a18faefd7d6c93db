/*
 * Feeds hand-built Parcels to ControllerCallbackStub.onTransact and checks that the Recorder's
 * onEvent receives the decoded payload for each transaction code. It also checks that a wrong
 * interface token is refused, and that binder death becomes a session-destroyed event. A last test
 * checks that the session proxy sends the stub as its callback binder.
 */
package mediasession.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControllerCallbackTest {
    /**
     * The interface descriptor that every incoming transaction must carry first.
     */
    static final String TOKEN = "android.support.v4.media.session.IMediaControllerCallback";

    /** Records each event that reaches onEvent. */
    static class Recorder extends ControllerCallback {
        /**
         * Each entry holds what, obj and extras, in the order onEvent received them.
         */
        final List<Object[]> events = new ArrayList<>();

        @Override
        public void onEvent(int what, Object obj, Bundle extras) {
            events.add(new Object[]{what, obj, extras});
        }
    }

    final Recorder callback = new Recorder();
    final ControllerCallback.ControllerCallbackStub stub = new ControllerCallback.ControllerCallbackStub(callback);

    Object[] send(int code, String token, Parcelable payload) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(token);
        // A parcelable is preceded by an int 1 marking it present; with a null payload only the
        // token is written. The position is then rewound so the stub reads from the start.
        if (payload != null) {
            data.writeInt(1);
            payload.writeToParcel(data, 0);
        }
        data.setDataPosition(0);
        assertTrue(stub.onTransact(code, data, Parcel.obtain(), 0));
        return callback.events.get(callback.events.size() - 1);
    }

    @Test
    public void transactionsReachOnEventWithTheirPayload() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("key", "value");
        // Code 1 carries a string and then a flagged Bundle, and arrives as event 1 with both.
        Parcel event = Parcel.obtain();
        event.writeInterfaceToken(TOKEN);
        event.writeString("seek");
        event.writeInt(1);
        extras.writeToParcel(event, 0);
        event.setDataPosition(0);
        stub.onTransact(1, event, Parcel.obtain(), 0);
        Object[] sessionEvent = callback.events.get(0);
        assertEquals(1, sessionEvent[0]);
        assertEquals("seek", sessionEvent[1]);
        assertEquals("value", ((Bundle) sessionEvent[2]).getString("key"));

        PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PLAYING, 1200, 1f).build();
        // Code 3 arrives as what 2, code 4 as a metadata update, code 8 as a volume update and
        // code 6 as a queue title.
        Object[] playback = send(3, TOKEN, state);
        assertEquals(2, playback[0]);
        assertEquals(1200, ((PlaybackStateCompat) playback[1]).getPosition());

        MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "alif").build();
        Object[] meta = send(4, TOKEN, metadata);
        assertEquals(ControllerCallback.MSG_UPDATE_METADATA, meta[0]);
        assertEquals("alif", ((MediaMetadataCompat) meta[1]).getString(MediaMetadataCompat.METADATA_KEY_TITLE));

        // The five values map in order to volume type, audio stream, control type, maximum volume
        // and current volume.
        Object[] volume = send(8, TOKEN, new ParcelableVolumeInfo(1, 3, 2, 15, 7));
        PlaybackInfo info = (PlaybackInfo) volume[1];
        assertEquals(ControllerCallback.MSG_UPDATE_VOLUME, volume[0]);
        assertEquals(1, info.volumeType);
        assertEquals(3, info.audioStream);
        assertEquals(2, info.controlType);
        assertEquals(15, info.maxVolume);
        assertEquals(7, info.currentVolume);

        Parcel title = Parcel.obtain();
        title.writeInterfaceToken(TOKEN);
        title.writeInt(1);
        // The title is a CharSequence written with TextUtils after the present flag.
        android.text.TextUtils.writeToParcel("Lesson 1", title, 0);
        title.setDataPosition(0);
        stub.onTransact(6, title, Parcel.obtain(), 0);
        Object[] queueTitle = callback.events.get(callback.events.size() - 1);
        assertEquals(ControllerCallback.MSG_UPDATE_QUEUE_TITLE, queueTitle[0]);
        assertEquals("Lesson 1", queueTitle[1].toString());
    }

    @Test
    public void wrongTokenIsRefused() throws Exception {
        try {
            // The token is checked before anything is decoded, so a SecurityException is thrown
            // and no event is recorded.
            send(4, "some.other.Interface", null);
            fail();
        } catch (SecurityException expected) {
            assertTrue(callback.events.isEmpty());
        }
    }

    @Test
    public void binderDeathEndsTheSession() {
        // binderDied reports session destruction with no object.
        callback.binderDied();
        assertEquals(ControllerCallback.EVENT_SESSION_DESTROYED, callback.events.get(0)[0]);
        assertNull(callback.events.get(0)[1]);
    }

    @Test
    public void registerCallbackSendsItsTokenAndBinder() throws Exception {
        Object[] sent = new Object[3];
        // The fake session enforces the session descriptor, records the code and the binder it
        // receives, and replies with no exception.
        Binder session = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                sent[0] = code;
                data.enforceInterface(IMediaSession.MediaSessionStub.DESCRIPTOR);
                sent[1] = data.readStrongBinder();
                reply.writeNoException();
                return true;
            }
        };
        IMediaSession.MediaSessionStub.MediaSessionProxy proxy = new IMediaSession.MediaSessionStub.MediaSessionProxy(session);
        proxy.registerCallback(stub);
        // Registering uses code 3, and within one process the binder read back is the stub object
        // itself.
        assertEquals(3, sent[0]);
        assertSame(stub, (IBinder) sent[1]);
    }
}
