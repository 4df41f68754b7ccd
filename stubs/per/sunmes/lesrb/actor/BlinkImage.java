/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.actor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import per.sunmes.lesrb.util.Assets;

/** An image that can blink by fading in and out. */
public class BlinkImage extends Image {
    private Action blink;

    public BlinkImage(String path) {
        super(Assets.getRegion(path));
    }

    public void setBlinking(boolean blinking) {
        removeAction(blink);
        getColor().a = 1;
        blink = blinking ? forever(sequence(alpha(0.2f, 0.25f), alpha(1, 0.25f))) : null;
        if (blink != null) {
            addAction(blink);
        }
    }
}
