/*
 * Plays the guide from the menu with a fresh save, doing each taught action at set x positions. It
 * checks that the hint label moves on only after that action, that finishing opens the level map,
 * and that the menu skips the guide from then on.
 */
package com.lanrario.g.jm2.level;

import static com.lanrario.g.jm2.level.LevelTest.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lanrario.game.jm2.GameTest;

import org.junit.Test;

import per.sunmes.lesrb.manager.SceneManager;

/** The guide level, played from a fresh save. */
public class GuideTest extends GameTest {
    static String hint(GuideLayer guide) {
        return child(guide, Label.class).getText().toString();
    }

    static void runTo(GameLayer guide, float x) {
        // There is no frame limit, so a player that never reaches x keeps this loop running.
        while (guide.player.getX() < x) {
            frames(1);
        }
    }

    static void jumpAt(GameLayer guide, float x) {
        runTo(guide, x);
        press(640, 150);
        release(640, 150);
    }

    @Test
    public void theGuideAdvancesStepByStepOnTheActionsThenOpensTheMapForGood() {
        open(new MenuScreen());
        tap("dialog/PLAY.png");
        GuideLayer guide = (GuideLayer) SceneManager.getCurrentScene();
        frames(2);
        tap("dialog/start-anniu.png");
        seconds(2);
        assertEquals("Tap to jump!", hint(guide));
        jumpAt(guide, 330);
        jumpAt(guide, 1000);
        // Two jumps are not enough, and the third, at 2000, moves the hint on.
        assertEquals("Tap to jump!", hint(guide));
        jumpAt(guide, 2000);
        frames(1);
        assertEquals("Hold to glide!", hint(guide));

        runTo(guide, 2620);
        // Holding the press for 1.2 s is the glide this step waits for.
        press(640, 150);
        seconds(1.2f);
        release(640, 150);
        assertEquals("Swipe down to drop through!", hint(guide));

        jumpAt(guide, 3700);
        runTo(guide, 4300);
        // A drag from y 400 to y 200 is the downward swipe.
        press(640, 400);
        drag(640, 200);
        release(640, 200);
        seconds(0.3f);
        assertEquals("Run to charge, then swipe right to sprint!", hint(guide));

        // After 3.3 s of running the charge is complete, so the rightward swipe finishes the
        // guide.
        seconds(3.3f);
        press(300, 400);
        drag(500, 400);
        release(500, 400);
        frames(2);
        assertTrue(SceneManager.getCurrentScene() instanceof LevelMap);

        open(new MenuScreen());
        tap("dialog/PLAY.png");
        assertTrue("the guide is done", SceneManager.getCurrentScene() instanceof LevelMap);
    }
}
