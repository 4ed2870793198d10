package unnamed;

/** Receives the call panel's button presses. */
public interface CallListener {
    void onAccept();

    void onReject();

    void onEnd();
}
