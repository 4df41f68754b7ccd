/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/** The game's one save file. */
public final class SaveManager {
    public static Preferences getPreferences() {
        return Gdx.app.getPreferences("jm2");
    }

    /** Writes what was changed to disk. */
    public static void save() {
        getPreferences().flush();
    }
}
