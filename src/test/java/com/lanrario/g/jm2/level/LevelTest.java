package com.lanrario.g.jm2.level;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.lanrario.g.jm2.actor.gameobject.Player.PlayerStatus;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.game.jm2.GameTest;

import org.junit.Test;

import per.sunmes.lesrb.manager.SceneManager;

public class LevelTest extends GameTest {
    static GameLayer start(int levelId) {
        GameState.levelId = levelId;
        GameState.paused = false;
        GameLayer layer = new GameLayer();
        SceneManager.switchTo(layer);
        frames(2);
        return layer;
    }

    /** Starts the level and plays through its intro: the bonus box's START, then the targets. */
    static GameLayer play(int levelId) {
        GameLayer layer = start(levelId);
        tap("dialog/start-anniu.png");
        seconds(2);
        return layer;
    }

    static void press(float x, float y) {
        Vector2 p = stage().stageToScreenCoordinates(new Vector2(x, y));
        stage().touchDown((int) p.x, (int) p.y, 0, 0);
    }

    static void drag(float x, float y) {
        Vector2 p = stage().stageToScreenCoordinates(new Vector2(x, y));
        stage().touchDragged((int) p.x, (int) p.y, 0);
    }

    static void release(float x, float y) {
        Vector2 p = stage().stageToScreenCoordinates(new Vector2(x, y));
        stage().touchUp((int) p.x, (int) p.y, 0, 0);
    }

    @Test
    public void theLevelStartsAfterItsIntroAndTheMonkeyRunsAndJumpsOnATap() {
        GameLayer layer = start(1);
        assertTrue(layer.paused);
        tap("dialog/start-anniu.png");
        frames(10);
        assertTrue("the targets banner holds the game", layer.paused);
        seconds(2);
        assertFalse(layer.paused);
        float x = layer.player.getX();
        seconds(0.5f);
        assertEquals(x + 250, layer.player.getX(), 30);

        press(640, 150);
        release(640, 150);
        frames(5);
        assertEquals(PlayerStatus.jumping, layer.player.getStatus());
        assertTrue(layer.player.getY() > 160);
    }
}
