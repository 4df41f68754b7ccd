/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.util;

import com.badlogic.gdx.math.Rectangle;

/** Screen regions: block is one screen of the design size. */
public final class Regions {
    public static final Rectangle block = new Rectangle(0, 0, ScreenConfig.designWidth, ScreenConfig.designHeight);
}
