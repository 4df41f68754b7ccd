/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.manager;

import com.badlogic.gdx.Preferences;

/** The music and sound settings, kept in the save file. */
public final class ScreenEffects {
    private static ScreenEffects instance;

    public boolean musicOn;
    public boolean soundOn;

    public static ScreenEffects getInstance() {
        if (instance == null) {
            instance = new ScreenEffects();
            Preferences preferences = SaveManager.getPreferences();
            instance.musicOn = preferences.getBoolean("musicOn", true);
            instance.soundOn = preferences.getBoolean("soundOn", true);
        }
        return instance;
    }

    public static void save() {
        SaveManager.getPreferences().putBoolean("musicOn", getInstance().musicOn)
                .putBoolean("soundOn", getInstance().soundOn);
        SaveManager.save();
    }

    /** Commits a change of the saved data, such as the banana balance, to disk. */
    public static void play() {
        SaveManager.save();
    }
}
