/*
 * Desktop entry point: puts the window title and size on an LWJGL3 configuration, then starts
 * GameApplication with it.
 */
package com.lanrario.game.jm2;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** Desktop start: opens the game in a 1280x720 window. */
public final class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("JM2");
        config.setWindowedMode(1280, 720);
        // Lwjgl3Application's constructor runs the game loop, so main returns only after the
        // window is closed.
        new Lwjgl3Application(new GameApplication(), config);
    }
}
