/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.util;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Logger;

/** The one stage BaseGame builds, and the framework's log. */
public final class Global {
    public static Stage stage;
    public static Logger log = new Logger("lesrb", Logger.ERROR);
}
