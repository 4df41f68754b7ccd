/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.util;

/** The design size that screens are laid out against. */
public final class ScreenConfig {
    public static int designWidth = 1280;
    public static int designHeight = 720;
}
