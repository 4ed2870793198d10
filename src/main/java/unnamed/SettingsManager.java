package unnamed;

/** Holds the app's one settings object in memory. */
public class SettingsManager {
    private static final CallSettings settings = new CallSettings();

    public static CallSettings getSettings() {
        return settings;
    }
}
