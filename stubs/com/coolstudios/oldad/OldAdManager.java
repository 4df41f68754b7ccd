/*
 * Plain stand-in for the ad, billing and analytics SDK (com.coolstudios), which is not rebuilt:
 * no ad is shown, rewarded ads count as watched, purchases are never made.
 */
package com.coolstudios.oldad;

import com.badlogic.gdx.Preferences;

import per.sunmes.lesrb.manager.SaveManager;

public final class OldAdManager {
    /** The game's own save file. */
    public static Preferences getPreferences() {
        return SaveManager.getPreferences();
    }

    public static boolean isRateDialogEnabled() {
        return true;
    }
}
