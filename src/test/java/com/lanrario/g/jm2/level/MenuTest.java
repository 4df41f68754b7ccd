/*
 * Checks the menu screen. PLAY opens the guide while the save lacks "guideDone" and the level map
 * once it is set. The music and sound buttons toggle their off marks and write "musicOn" and
 * "soundOn" straight to disk.
 */
package com.lanrario.g.jm2.level;

import static org.junit.Assert.*;

import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.coolstudios.ad.IconAdBtns;
import com.lanrario.game.jm2.GameTest;

import org.junit.Test;

import per.sunmes.lesrb.manager.SaveManager;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.manager.ScreenEffects;

public class MenuTest extends GameTest {
    @Test
    public void playOpensTheGuideOnAFreshSaveAndTheLevelMapOnceItIsDone() {
        MenuScreen menu = open(new MenuScreen());
        assertNotNull("the icon ad column", child(menu, IconAdBtns.class));
        tap("dialog/PLAY.png");
        assertTrue(SceneManager.getCurrentScene() instanceof GuideLayer);

        // Setting the flag in the shared preferences is enough; a fresh MenuScreen reads it when
        // PLAY is tapped.
        SaveManager.getPreferences().putBoolean("guideDone", true);
        open(new MenuScreen());
        tap("dialog/PLAY.png");
        assertTrue(SceneManager.getCurrentScene() instanceof LevelMap);
    }

    @Test
    public void musicAndSoundTogglesShowTheirMarkAndAreSavedAcrossARestart() {
        MenuScreen menu = open(new MenuScreen());
        tap("dialog/yinyue.png");
        assertFalse(ScreenEffects.getInstance().musicOn);
        assertTrue(menu.musicOffMark.isVisible());
        tap("dialog/laba.png");
        assertTrue(menu.soundOffMark.isVisible());

        // Reading the folder again through a new HeadlessPreferences shows that each toggle was
        // saved immediately. The default of true in this read would hide a missing key, so only a
        // stored false passes.
        HeadlessPreferences restarted = new HeadlessPreferences("jm2", SAVES);
        assertFalse(restarted.getBoolean("musicOn", true));
        assertFalse(restarted.getBoolean("soundOn", true));

        tap("dialog/yinyue.png");
        tap("dialog/laba.png");
        assertTrue(ScreenEffects.getInstance().musicOn);
        assertFalse(menu.musicOffMark.isVisible());
        // Here the default is false, so the check passes only if "soundOn" was really written back
        // as true.
        assertTrue(new HeadlessPreferences("jm2", SAVES).getBoolean("soundOn", false));
    }
}
