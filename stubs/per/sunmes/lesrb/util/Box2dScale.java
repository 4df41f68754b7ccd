/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.util;

/** Pixel to Box2D metre scale: 100 px make one metre. */
public final class Box2dScale {
    private static final float PIXELS_PER_METER = 100f;

    public static float toMeters(float pixels) {
        return pixels / PIXELS_PER_METER;
    }
}
