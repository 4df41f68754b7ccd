/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.util;

import com.badlogic.gdx.math.MathUtils;

public final class MathUtil {
    /** Uniform between a and b, in either order. */
    public static float random(float a, float b) {
        return MathUtils.random(Math.min(a, b), Math.max(a, b));
    }

    /** Uniform in 0..n-1. */
    public static int random(int n) {
        return MathUtils.random(n - 1);
    }
}
