/*
 * Mutable holder of three call-panel settings; SettingsManager keeps one shared instance, so a
 * setter's change is seen by every later reader.
 */
package unnamed;

/** The app's call panel settings: flash mode 1 blinks, connect alert 1 vibrates on connect. */
public class CallSettings {
    private int flashMode = 1;
    /**
     * ImageDownloadServiceTest restores this default after changing it, since the shared instance
     * outlives each test.
     */
    private String gifName = "Butterfly";
    private int connectAlert = 1;

    public int getFlashMode() {
        return flashMode;
    }

    /**
     * The setters store any value; nothing limits flash mode or connect alert to 0 or 1.
     */
    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public String getGifName() {
        return gifName;
    }

    public void setGifName(String gifName) {
        this.gifName = gifName;
    }

    public int getConnectAlert() {
        return connectAlert;
    }

    public void setConnectAlert(int connectAlert) {
        this.connectAlert = connectAlert;
    }
}
