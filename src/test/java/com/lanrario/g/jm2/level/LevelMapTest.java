/*
 * Covers the level map: which level nodes and challenge portals are open, starting a level or
 * challenge, the daily boat and video rewards, scrolling, and the back button. Tests find nodes
 * through their Integer user object, and star counts set through GameHelper.Util take effect only
 * when the map is opened again.
 */
package com.lanrario.g.jm2.level;

import static com.lanrario.g.jm2.level.LevelTest.*;
import static org.junit.Assert.*;

import android.support.graphics.drawable.GameHelper;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.lanrario.g.jm2.dialog.ExchangeDialog;
import com.lanrario.g.jm2.dialog.LevelUpDialog;
import com.lanrario.g.jm2.dialog.ShopDialog;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.game.jm2.GameTest;

import org.junit.Test;

import per.sunmes.lesrb.actor.FrameAnimationActor;
import per.sunmes.lesrb.manager.SceneManager;

public class LevelMapTest extends GameTest {
    /** The clickable node of level n (or portal n), or null while it is locked. */
    static Actor node(Group root, int n, Class<?> type) {
        // Integer.valueOf(n).equals is false for a null or non-Integer user object, so those
        // actors are skipped.
        return find(root, actor -> type.isInstance(actor) && Integer.valueOf(n).equals(actor.getUserObject())
                && actor.getListeners().size > 0);
    }

    @Test
    public void aLevelIsOpenWhenItOrTheOneBeforeHasStarsAndTappingItStartsIt() {
        LevelMap map = open(new LevelMap());
        assertNotNull(node(map, 1, Group.class));
        assertNull(node(map, 2, Group.class));
        // Stars on levels 1 and 3 open level 2 (after 1), level 3 (its own stars) and level 4
        // (after 3), but not level 5.
        GameHelper.Util.setLevelStars(1, 2);
        GameHelper.Util.setLevelStars(3, 1);
        map = open(new LevelMap());
        assertNotNull(node(map, 2, Group.class));
        assertNotNull(node(map, 3, Group.class));
        assertNotNull(node(map, 4, Group.class));
        assertNull(node(map, 5, Group.class));

        tap(node(map, 3, Group.class));
        assertTrue(SceneManager.getCurrentScene() instanceof GameLayer);
        assertEquals(3, GameState.levelId);
        assertFalse(GameState.challengeRun);
    }

    @Test
    public void theMapsDialogsGoWithItWhenALevelStarts() {
        LevelMap map = open(new LevelMap());
        tap("dialog/btn_chengjiu.png");
        tap("dialog/guanbi-anniu.png");
        tap("dialog/btn_shengji.png");
        tap("dialog/guanbi-anniu.png");
        // Closed dialogs stay on the stage until a level starts.
        assertNotNull(child(stage().getRoot(), TaskRewardPanel.class));
        // Starting level 1 must take the task and upgrade dialogs off the stage.
        tap(node(map, 1, Group.class));
        assertNull(child(stage().getRoot(), TaskRewardPanel.class));
        assertNull(child(stage().getRoot(), LevelUpDialog.class));
    }

    @Test
    public void theDailyBoatGivesOneThousandBananasOnceADay() {
        open(new LevelMap());
        tap("dialog/xiaochuan-guanggao.png");
        assertEquals(1000, GameHelper.Util.bananaCount());
        tap("dialog/xiaochuan-guanggao2.png");
        assertEquals(1000, GameHelper.Util.bananaCount());
        long next = GameHelper.Util.dailyRewardTime();
        // The next claim is due 86400000 ms, one day, from now, within 5 s.
        assertEquals(System.currentTimeMillis() + 86400000L, next, 5000);

        open(new LevelMap());
        assertNull(image(stage().getRoot(), "dialog/xiaochuan-guanggao.png"));
        // Moving the due time 1 ms into the past makes the boat claimable on the next open.
        GameHelper.Util.setDailyRewardTime(System.currentTimeMillis() - 1);
        open(new LevelMap());
        tap("dialog/xiaochuan-guanggao.png");
        assertEquals(2000, GameHelper.Util.bananaCount());
    }

    @Test
    public void aWatchedVideoGivesOneHundredBananasAndHidesItsButton() {
        open(new LevelMap());
        tap("dialog/kandianshi-jiangli.png");
        frames(2);
        assertEquals(100, GameHelper.Util.bananaCount());
        assertNull(image(stage().getRoot(), "dialog/kandianshi-jiangli.png"));
    }

    @Test
    public void draggingScrollsTheMap() {
        LevelMap map = open(new LevelMap());
        ScrollPane pane = child(map, ScrollPane.class);
        press(1000, 300);
        // Drags 600 px left in 50 px steps with a frame after each step, so the pane sees a
        // gradual drag.
        for (int x = 1000; x >= 400; x -= 50) {
            drag(x, 300);
            frames(1);
        }
        release(400, 300);
        // One second lets any fling settle before scrollX is read.
        seconds(1);
        assertTrue(pane.getScrollX() > 300);
    }

    @Test
    public void backReturnsToTheMenu() {
        open(new LevelMap());
        com.badlogic.gdx.scenes.scene2d.ui.Image b = image(stage().getRoot(), "dialog/fanhui.png");
        tap("dialog/fanhui.png");
        assertTrue(SceneManager.getCurrentScene() instanceof MenuScreen);
    }

    @Test
    public void aChallengePortalChargesItsBananasOrOpensTheShop() {
        // One star on level 1 opens portal 1.
        GameHelper.Util.setLevelStars(1, 1);
        LevelMap map = open(new LevelMap());
        assertNull("portal 2 waits for level 5", node(map, 2, FrameAnimationActor.class));
        tap(node(map, 1, FrameAnimationActor.class));
        ExchangeDialog exchange = child(map, ExchangeDialog.class);
        assertTrue(exchange.isVisible());
        // With no bananas, confirming the exchange opens the shop.
        tap("dialog/ok-anniu.png");
        ShopDialog shop = child(stage().getRoot(), ShopDialog.class);
        assertTrue("not enough bananas opens the banana shop", shop.isVisible());

        tap(image(shop, "dialog/guanbi-anniu.png"));
        assertFalse(shop.isVisible());
        // 150 bananas cover the portal's 100 and leave 50.
        GameHelper.Util.bananaStock().add(150);
        map = open(new LevelMap());
        tap(node(map, 1, FrameAnimationActor.class));
        tap("dialog/ok-anniu.png");
        assertEquals(50, GameHelper.Util.bananaCount());
        assertTrue(SceneManager.getCurrentScene() instanceof GameLayer);
        assertTrue(GameState.challengeRun);
        // The challenge id is the number of the portal that was tapped.
        assertEquals(1, GameState.challengeId);
    }
}
