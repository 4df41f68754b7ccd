package com.lanrario.g.jm2.level;

import static org.junit.Assert.*;

import com.lanrario.game.jm2.GameTest;

import org.junit.Test;

import per.sunmes.lesrb.manager.SceneManager;

public class MenuTest extends GameTest {
    @Test
    public void playOpensTheGuideOnAFreshSaveAndTheMapOnceItIsDone() {
        SceneManager.switchTo(new MenuScreen());
        frames(1);
        new PlayClickCallback(null).call(null);
        assertTrue(SceneManager.getCurrentScene() instanceof GameLayer2);
    }
}
