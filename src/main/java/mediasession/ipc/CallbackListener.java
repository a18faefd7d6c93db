package mediasession.ipc;

/**
 * Implemented by ControllerCallbackHolder, which CallbackHandler is built with.
 */
public interface CallbackListener {
}
