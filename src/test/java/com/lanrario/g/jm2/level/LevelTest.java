/*
 * Plays levels on the headless harness from GameTest. It checks the run, the jump, the glide, the
 * drop through a platform, the sprint, pausing, winning, dying and reviving, challenges, the
 * target HUD and the task counters. Every step is a touch sent through the stage or a tap on a
 * picture, followed by a run of 1/60 s frames, and the test then reads the player, the layer's
 * pause flag, the static GameState counters and the saved totals. The static helpers here are also
 * imported by the other tests in this package. Each test starts from the empty save that GameTest
 * gives it.
 */
package com.lanrario.g.jm2.level;

import static org.junit.Assert.*;

import android.support.graphics.drawable.GameHelper;

import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.dialog.LoseDialog;
import com.lanrario.g.jm2.dialog.ReviveDialog;
import com.lanrario.g.jm2.dialog.ShopDialog;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import com.lanrario.g.jm2.dialog.WinDialog;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import com.lanrario.g.jm2.resource.PhysicsUnits;

import java.util.ArrayList;
import java.util.List;
import com.lanrario.g.jm2.actor.gameobject.Player.PlayerStatus;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.game.jm2.GameTest;

import org.junit.Test;

import per.sunmes.lesrb.manager.SceneManager;

public class LevelTest extends GameTest {
    /**
     * GameState is set before the GameLayer is built and switched to, so the layer comes up with
     * this level and not as a challenge. Two frames let the switch happen, and the layer is left
     * paused on its intro.
     */
    static GameLayer start(int levelId) {
        GameState.levelId = levelId;
        GameState.challengeRun = false;
        GameLayer layer = new GameLayer();
        SceneManager.switchTo(layer);
        frames(2);
        return layer;
    }

    /** Starts the level and plays through its intro: the bonus box's START, then the targets. */
    static GameLayer play(int levelId) {
        GameLayer layer = start(levelId);
        tap("dialog/start-anniu.png");
        // Two seconds is 120 frames, about the time the targets banner holds the game after START,
        // as the first test measures.
        seconds(2);
        return layer;
    }

    static void press(float x, float y) {
        // Stage coordinates have y pointing up, and touchDown takes screen pixels with y pointing
        // down, so each point is converted first. The cast truncates to whole pixels. Pointer 0 is
        // used throughout, so press, drag and release form one gesture.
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

    /** The map's actors of that type, in map order. */
    static <T> List<T> all(GameLayer layer, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Only the player's parent group is searched, which is the map and not the HUD or dialogs,
        // and only its direct children.
        for (Actor actor : layer.player.getParent().getChildren().toArray()) {
            if (type.isInstance(actor)) {
                found.add(type.cast(actor));
            }
        }
        return found;
    }

    /** Puts the player down at x with its feet at y. */
    static void place(GameLayer layer, float x, float y) {
        layer.player.setPosition(x, y);
        // The body's velocity is cleared so that the player starts from rest at the new spot and
        // the run or fall is measured from there.
        layer.player.getBody().setLinearVelocity(0, 0);
    }

    static float speedX(GameLayer layer) {
        // The body velocity is in physics units and is converted to pixels per second, so that it
        // can be compared with on-screen distances such as the run speed of about 500 px/s.
        return PhysicsUnits.toPixels(layer.player.getBody().getLinearVelocity().x);
    }

    static float speedY(GameLayer layer) {
        return PhysicsUnits.toPixels(layer.player.getBody().getLinearVelocity().y);
    }

    @Test
    public void theLevelStartsAfterItsIntroAndTheMonkeyRunsAndJumpsOnATap() {
        GameLayer layer = start(1);
        // Before START the layer is paused, and ten frames after it the banner still holds the
        // game.
        assertTrue(layer.paused);
        tap("dialog/start-anniu.png");
        frames(10);
        assertTrue("the targets banner holds the game", layer.paused);
        seconds(2);
        assertFalse(layer.paused);
        float x = layer.player.getX();
        seconds(0.5f);
        // At roughly 500 px/s, half a second (30 frames) covers about 250 px; the tolerance of 30
        // px absorbs frame rounding.
        assertEquals(x + 250, layer.player.getX(), 30);

        // A press and release at the same point is a tap, which starts a jump; five frames later
        // the player has risen above y 160.
        press(640, 150);
        release(640, 150);
        frames(5);
        assertEquals(PlayerStatus.jumping, layer.player.getStatus());
        assertTrue(layer.player.getY() > 160);
    }

    @Test
    public void holdingTheTouchGlidesDownSlowly() {
        GameLayer layer = play(1);
        press(640, 150);
        // Holding for 0.8 s carries the jump into a glide, which sinks at a steady 200 px/s (±5).
        // Letting go switches the player to falling on the next frame.
        seconds(0.8f);
        assertEquals(PlayerStatus.gliding, layer.player.getStatus());
        frames(10);
        assertEquals(-200, speedY(layer), 5);
        release(640, 150);
        frames(1);
        assertEquals(PlayerStatus.falling, layer.player.getStatus());
    }

    @Test
    public void swipingDownDropsThroughAOneWayPlatform() {
        GameLayer layer = play(0);
        // In level 0 the player is dropped onto a platform at x 4300 and settles at y 240. A
        // downward swipe of 200 px then drops it to y 144, where it is running again.
        place(layer, 4300, 250);
        seconds(0.5f);
        assertEquals(240, layer.player.getY(), 3);
        press(640, 400);
        drag(640, 200);
        release(640, 200);
        seconds(1);
        assertEquals(144, layer.player.getY(), 3);
        assertEquals(PlayerStatus.runing, layer.player.getStatus());
    }

    @Test
    public void runningChargesASpeedUpThatASwipeRightSpendsOnASprint() {
        GameLayer layer = play(10);
        // 3.3 s is 198 frames of running, enough to charge the speed-up to 575 px/s.
        seconds(3.3f);
        assertEquals(575, speedX(layer), 1);
        float x = layer.player.getX();
        // The swipe goes rightward by 200 px.
        press(300, 400);
        drag(500, 400);
        release(500, 400);
        frames(2);
        assertEquals(PlayerStatus.sprint, layer.player.getStatus());
        assertTrue(layer.player.isInvincible());
        int frames = 0;
        // This loop counts the frames the sprint lasts. From the message, a SprintLength of 576 px
        // divided by 1152 px/s is 0.5 s, which is 30 frames, and that matches the 576 px gained.
        // Afterwards the speed falls back to 500 px/s.
        while (layer.player.getStatus() == PlayerStatus.sprint) {
            frames(1);
            frames++;
        }
        assertEquals("the sprint lasts SprintLength / 1152 s", 30, frames, 2);
        assertEquals(x + 576, layer.player.getX(), 20);
        assertEquals(1, GameState.targetProgress[LevelTargetType.SprintTimes.ordinal()]);
        assertEquals(500, speedX(layer), 1);
    }

    @Test
    public void pauseFreezesTheRunUntilContinueAndOffersRetryAndMenu() {
        GameLayer layer = play(1);
        tap("dialog/zanting.png");
        assertTrue(layer.paused);
        float x = layer.player.getX();
        seconds(1);
        // While paused, 60 frames move the player by less than 0.01 px. After Continue, 12 frames
        // at about 500 px/s move it some 100 px, well over the 50 px checked.
        assertEquals(x, layer.player.getX(), 0.01f);
        tap("dialog/continue-anniu.png");
        assertFalse(layer.paused);
        seconds(0.2f);
        assertTrue(layer.player.getX() > x + 50);

        // SceneManager.back stands for the back key here.
        SceneManager.back();
        assertTrue("the back key pauses too", layer.paused);
        tap("dialog/retry-anniu-da.png");
        // Retry replaces the layer with a new GameLayer, which again waits for its own START
        // before it can be paused.
        assertNotSame(layer, SceneManager.getCurrentScene());
        assertTrue(SceneManager.getCurrentScene() instanceof GameLayer);
        frames(2);
        tap("dialog/start-anniu.png");
        seconds(2);
        tap("dialog/zanting.png");
        tap("dialog/menu-anniu-da.png");
        assertTrue(SceneManager.getCurrentScene() instanceof LevelMap);
    }

    @Test
    public void reachingTheEndWinsStarsForTheTargetsMetAndBanksTheBananas() {
        GameLayer layer = play(1);
        // This waits with no frame limit, so a level whose end is never reached hangs the test
        // instead of failing it.
        while (child(layer, WinDialog.class) == null) {
            frames(1);
        }
        int bananas = GameState.collectedBananas.get();
        assertTrue(bananas >= 5);
        assertEquals("one star plus one for the banana target; no flower was bounced on", 2, GameHelper.Util.levelStars(1));
        assertEquals(bananas, GameHelper.Util.bananaCount());
        // A second HeadlessPreferences reads the same save folder from disk, which stands for a
        // fresh start of the game, so the stars and bananas must already have been flushed under
        // "stars1" and "item1".
        HeadlessPreferences restarted = new HeadlessPreferences("jm2", SAVES);
        assertEquals("saved for the next start", 2, restarted.getInteger("stars1"));
        assertEquals(bananas, restarted.getInteger("item1"));
        assertTrue(image(layer, "dialog/xingxing-liang.png").isVisible());

        // Next advances levelId from 1 to 2 and opens a new GameLayer.
        tap("dialog/next-anniu.png");
        assertEquals(2, GameState.levelId);
        assertTrue(SceneManager.getCurrentScene() instanceof GameLayer);
    }

    @Test
    public void aDeathOpensTheReviveDialogThenTheLoseDialog() {
        GameLayer layer = play(0);
        // The player is placed below the ground at x 490 in level 0. Within 1.5 s the revive
        // dialog shows, and after about five more seconds of countdown it gives way to the lose
        // dialog.
        place(layer, 490, 60);
        seconds(1.5f);
        ReviveDialog revive = child(layer, ReviveDialog.class);
        assertTrue(revive.isVisible());
        seconds(5.2f);
        assertFalse(revive.isVisible());
        assertNotNull(child(layer, LoseDialog.class));
        tap("dialog/retry.png");
        assertNotSame(layer, SceneManager.getCurrentScene());
        assertTrue(SceneManager.getCurrentScene() instanceof GameLayer);
    }

    @Test
    public void theReviveDialogRevivesForOneHundredBananasOrAWatchedVideo() {
        // The 150 bananas cover one revive at 100, leaving 50, but not a second one. The player
        // comes back near x 160, and 3.5 s lets the game resume before the next death.
        GameHelper.Util.bananaStock().add(150);
        GameLayer layer = play(0);
        place(layer, 490, 60);
        seconds(1.5f);
        tap("dialog/xiangjiao-fuhuo-anniu.png");
        assertEquals(50, GameHelper.Util.bananaCount());
        assertFalse(layer.player.isDead());
        assertEquals(160, layer.player.getX(), 45);
        seconds(3.5f);

        place(layer, 490, 60);
        seconds(1.5f);
        // The video revive's reward arrives as a posted runnable, which the two frames deliver.
        tap("dialog/dainshi-fuhuo-anniu.png");
        frames(2);
        assertFalse(layer.player.isDead());
        seconds(3.5f);

        place(layer, 490, 60);
        seconds(1.5f);
        tap("dialog/xiangjiao-fuhuo-anniu.png");
        // With only 50 bananas left, the shop opens on the stage root rather than on the layer.
        // Its countdown stays stopped while the shop is up, so the dialog is still there after 6
        // s.
        assertTrue("too few bananas opens the shop", child(stage().getRoot(), ShopDialog.class).isVisible());
        seconds(6);
        assertTrue("the countdown waits for the shop", child(layer, ReviveDialog.class).isVisible());
    }

    @Test
    public void aReviveTokenRespawnsThePlayerAtTheLastCheckpointPassed() {
        GameLayer layer = play(0);
        // Placing the player at x 700 passes the checkpoint that the respawn later returns it to,
        // x 672. A stored revive is then spent without any dialog, and 3.2 s covers the 3-2-1
        // countdown.
        place(layer, 700, 150);
        frames(2);
        GameState.storedRevives.set(1);
        place(layer, 490, 60);
        seconds(1);
        assertEquals(0, GameState.storedRevives.get());
        assertEquals(672, layer.player.getX(), 1);
        assertTrue("the 3-2-1 countdown holds the game", layer.paused);
        assertFalse(layer.player.isDead());
        seconds(3.2f);
        assertFalse(layer.paused);
        assertTrue(layer.player.getX() > 700);

        layer = play(1);
        // In level 1, x 2100 passes the checkpoint at 2016. Every physics actor whose right edge
        // ends more than half the layer's width behind that checkpoint must have been removed from
        // the map.
        place(layer, 2100, 146);
        frames(4);
        for (com.lanrario.g.jm2.actor.gameobject.PhysicActor actor : all(layer,
                com.lanrario.g.jm2.actor.gameobject.PhysicActor.class)) {
            assertFalse("what ends far behind the last checkpoint is gone",
                    actor.getX() + actor.getWidth() < 2016 - layer.getWidth() / 2);
        }
    }

    @Test
    public void aChallengeCountsDownCountsItsBananasAndEndsWithoutANextLevel() {
        GameState.challengeRun = true;
        GameState.challengeId = 2;
        // A challenge is opened with open() rather than start(), so only one frame follows the
        // switch before the extra frame that comes next. After START, the banner and then the
        // 3-2-1 hold the game for about 3.5 s.
        GameLayer layer = open(new GameLayer());
        frames(1);
        tap("dialog/start-anniu.png");
        seconds(2.5f);
        assertTrue("3, 2, 1", layer.paused);
        seconds(1);
        assertFalse("go", layer.paused);
        seconds(1);
        // The HUD shows the run's banana count as "x" followed by the number.
        assertNotNull(label(layer, "x" + GameState.collectedBananas.get()));
        // x 100000 lies past the end of the challenge. The win dialog offers no Next button and
        // sets no stars for id 2, yet the bananas are still banked.
        place(layer, 100000, 146);
        frames(2);
        WinDialog win = child(layer, WinDialog.class);
        assertNotNull(win);
        assertNull(image(win, "dialog/next-anniu.png"));
        assertEquals(0, GameHelper.Util.levelStars(2));
        assertEquals(GameState.collectedBananas.get(), GameHelper.Util.bananaCount());
    }

    @Test
    public void theHudCountsEachTargetAndShowsAStarOnceItIsMet() {
        GameLayer layer = start(1);
        tap("dialog/start-anniu.png");
        frames(5);
        // "0/1" is the flower target's counter. It is still shown after the banana target reaches
        // 5 and its lit star appears, one frame after the count is reached.
        assertNotNull(label(layer, "0/1"));
        assertNull(image(layer, "dialog/xingxing-liang.png"));
        while (GameState.targetProgress[LevelTargetType.Banana.ordinal()] < 5) {
            frames(1);
        }
        frames(1);
        assertNotNull("the banana target's star", image(layer, "dialog/xingxing-liang.png"));
        assertNotNull("the flower target still counts", label(layer, "0/1"));
    }

    @Test
    public void aLevelStartsPerRunTasksOverWhileItsBananasFeedTheShownTasksAndTheTotals() {
        // The per-run task 1 starts the level from 0 and counts only this run's bananas, while the
        // lifetime task 10 keeps its 30. The totals equal the run's bananas because the save
        // starts empty.
        TaskRewardPanel.refreshDisplayedIds();
        GameHelper.Util.setTaskProgress(1, 30);
        GameHelper.Util.setTaskProgress(10, 30);
        play(1);
        int bananas = GameState.collectedBananas.get();
        assertTrue(bananas > 0);
        assertEquals("the per-run task starts from 0", bananas, GameHelper.Util.taskProgress(1));
        assertEquals("a lifetime task keeps its count; only shown tasks grow", 30, GameHelper.Util.taskProgress(10));
        assertEquals(bananas, GameHelper.Util.taskTotal(TaskTargetType.Banana));
        assertEquals(bananas, GameHelper.Util.taskTotal(TaskTargetType.TotalBanana));
    }

    static Label label(Group root, String text) {
        // The text must match exactly, and only visible labels are considered, because the search
        // goes through find().
        return (Label) find(root, actor -> actor instanceof Label && ((Label) actor).getText().toString().equals(text));
    }
}
