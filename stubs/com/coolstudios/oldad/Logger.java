/*
 * Plain stand-in for the ad, billing and analytics SDK (com.coolstudios), which is not rebuilt:
 * no ad is shown, rewarded ads count as watched, purchases are never made.
 */
package com.coolstudios.oldad;

import com.badlogic.gdx.Gdx;

public final class Logger {
    public static void log(String message) {
        Gdx.app.log("Logger", message);
    }
}
