package mediasession.ipc;

/**
 * The volume details of a session's playback, as ControllerCallback passes them to onEvent.
 */
public class PlaybackInfo {
    public final int volumeType;
    public final int audioStream;
    public final int controlType;
    public final int maxVolume;
    public final int currentVolume;

    /**
     * Stored as given; no range is checked, nor currentVolume against maxVolume.
     */
    public PlaybackInfo(int volumeType, int audioStream, int controlType, int maxVolume, int currentVolume) {
        this.volumeType = volumeType;
        this.audioStream = audioStream;
        this.controlType = controlType;
        this.maxVolume = maxVolume;
        this.currentVolume = currentVolume;
    }
}
