package mediasession.ipc;

/**
 * Holds the listener that a ControllerCallback is built with.
 */
public class CallbackHandler<T extends CallbackListener> {
    /**
     * Set once at construction and never replaced.
     */
    public final T listener;

    public CallbackHandler(T listener) {
        this.listener = listener;
    }
}
