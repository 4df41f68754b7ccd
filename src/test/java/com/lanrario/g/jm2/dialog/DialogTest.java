/*
 * Drives the level map's dialogs through the GameTest helpers, which tap images by asset path and
 * step frames or seconds, then reads banana counts, task states and upgrade levels through
 * GameHelper.Util. The expected counts assume each test starts with no bananas. Together the tests
 * show that store buttons pay nothing, that watched videos pay at once, and that the rating offer
 * appears once and pays only when the app resumes after enough time.
 */
package com.lanrario.g.jm2.dialog;

import static org.junit.Assert.*;

import android.support.graphics.drawable.GameHelper;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanrario.g.jm2.actor.dialog.GoldPanel;
import com.lanrario.g.jm2.data.types.ItemType;
import com.lanrario.g.jm2.data.types.LevelUpPropType;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.g.jm2.level.LevelMap;
import com.lanrario.game.jm2.GameTest;

import org.junit.Test;

import per.sunmes.lesrb.manager.SaveManager;
import per.sunmes.lesrb.manager.SceneManager;

/** The dialogs of the level map, and the win dialog's rate offer. */
public class DialogTest extends GameTest {
    @Test
    public void theBananaPlusOpensTheBananaShopWhereOnlyTheVideoPays() {
        open(new LevelMap());
        tap("dialog/xiangjiao-goumai.png");
        ShopDialog shop = child(stage().getRoot(), ShopDialog.class);
        assertTrue(shop.isVisible());
        tap(image(shop, "dialog/shangpin-anniu.png"));
        // Two frames give any reward handed back to the game loop time to land, so a zero count
        // means nothing was paid.
        frames(2);
        assertEquals("the store is not reached: nothing is bought", 0, GameHelper.Util.bananaCount());
        Image video = image(shop, "dialog/kandianshi-jiangli.png");
        // The right edge is checked so the tap lands on the video button rather than off the
        // stage.
        assertTrue("the whole video button is on the screen", video.getX() + video.getWidth() <= stage().getWidth());
        tap(video);
        frames(2);
        assertEquals(100, GameHelper.Util.bananaCount());
        seconds(2);
        tap(image(shop, "dialog/guanbi-anniu.png"));
        // Closing detaches the shop from the stage instead of only hiding it, and the gold panel
        // must still be shown.
        assertNull(shop.getParent());
        assertTrue(child(SceneManager.getCurrentScene(), GoldPanel.class).isVisible());
    }

    @Test
    public void aFinishedTaskPaysItsRewardAndAWatchedVideoSkipsATaskWithoutOne() {
        // Resets the static list of shown task ids, so the ids asserted below are the ones now
        // displayed.
        TaskRewardPanel.refreshDisplayedIds();
        // 50 banana progress finishes task 1, which pays 100 bananas on receive and then moves to
        // state 2.
        TaskRewardPanel.addProgress(TaskTargetType.Banana, 50);
        assertEquals(50, GameHelper.Util.taskTotal(TaskTargetType.Banana));
        open(new LevelMap());
        assertTrue("the badge counts the finished task", image(stage().getRoot(), "dialog/tishi.png").isVisible());
        tap("dialog/btn_chengjiu.png");
        TaskRewardPanel panel = child(stage().getRoot(), TaskRewardPanel.class);
        tap(image(panel, "dialog/receive.png"));
        assertEquals(100, GameHelper.Util.bananaCount());
        assertEquals(2, GameHelper.Util.taskState(1));
        assertFalse(TaskRewardPanel.getDisplayedIds().contains(1, false));

        // Takes the first id still listed once task 1 has left the list, and the video skips that
        // task.
        int skipped = TaskRewardPanel.getDisplayedIds().first();
        tap(image(panel, "dialog/watch.png"));
        frames(2);
        assertEquals(2, GameHelper.Util.taskState(skipped));
        // Still 100, so a skipped task adds no reward.
        assertEquals(100, GameHelper.Util.bananaCount());
        assertFalse(TaskRewardPanel.getDisplayedIds().contains(skipped, false));
    }

    @Test
    public void anUpgradeCostsItsBananasOrOpensTheShopWhenShort() {
        // With 250 bananas the first upgrade costs 200 and leaves 50, too few for the second
        // upgrade.
        GameHelper.Util.bananaStock().add(250);
        open(new LevelMap());
        tap("dialog/btn_shengji.png");
        tap("dialog/shengji-anniu.png");
        assertEquals(1, GameHelper.Util.propLevel(LevelUpPropType.GlideSpeed));
        assertEquals(50, GameHelper.Util.bananaCount());
        assertEquals(175, LevelUpPropType.GlideSpeed.getCurrentLevelValue(), 0.01f);

        tap("dialog/shengji-anniu.png");
        assertEquals(1, GameHelper.Util.propLevel(LevelUpPropType.GlideSpeed));
        ShopDialog shop = child(stage().getRoot(), ShopDialog.class);
        assertTrue(shop.isVisible());
        // peek returns the last child, which the stage draws on top.
        assertEquals("the shop comes on top", stage().getRoot().getChildren().peek(), shop);
    }

    @Test
    public void afterLevelFiveTheWinDialogOffersARatingThatPaysWhenThePlayerComesBack() {
        LevelMap map = open(new LevelMap());
        // A normal run of level 6 is past level five, which lets the win dialog offer the rating.
        GameState.levelId = 6;
        GameState.challengeRun = false;
        WinDialog win = new WinDialog(3);
        map.addActor(win);
        win.show();
        // Ten frames give the win dialog time to add its RateDialog child, and the offer is
        // recorded in the preferences.
        frames(10);
        RateDialog rate = child(win, RateDialog.class);
        assertTrue(rate.isVisible());
        assertTrue(SaveManager.getPreferences().getBoolean("isShowedStar5RateDialog"));

        tap("dialog/rate-anniu.png");
        // Pushing rateTime back 10000 puts the tap beyond the 9 s that the last check treats as
        // too early.
        rate.rateTime -= 10000;
        frames(2);
        assertEquals("nothing until the player is back", 0, GameHelper.Util.bananaCount());
        // The 1500 bananas are paid only once the app resumes.
        resumeApp();
        frames(2);
        assertEquals(1500, GameHelper.Util.bananaCount());
        seconds(2);
        assertFalse(rate.isVisible());

        WinDialog again = new WinDialog(3);
        map.addActor(again);
        again.show();
        frames(10);
        // The stored preference flag keeps a second win dialog from offering the rating again.
        assertNull("offered once", child(again, RateDialog.class));

        // A RateDialog shown directly, with a fresh rateTime, exercises the path where the player
        // returns too soon.
        RateDialog early = new RateDialog();
        map.addActor(early);
        early.show();
        tap("dialog/rate-anniu.png");
        resumeApp();
        frames(2);
        assertFalse("back within 9 s: closed with nothing", early.isVisible());
        // The count stays at 1500 because the early return pays nothing.
        assertEquals(1500, GameHelper.Util.bananaCount());
    }
}
