/*
 * Builds and runs the game-over screen shown after a lost level. The constructor lays out every
 * panel element once. Each element is placed relative to the dialog's size and to elements placed
 * before it, so the order of those placements matters. onShow then repeats the per-show work:
 * sounds, the icon-ad column, button visibility, the coin icon's nudge and the challenge-run
 * layout. Both exits, menuButton and retryButton, hide the dialog ads and replace the current
 * scene through SceneManager, and the dialog refuses any other close.
 */
package com.lanrario.g.jm2.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.coolstudios.ad.IconAdBtns;
import com.coolstudios.sdk.AdService;
import com.lanrario.jm2.data.MapElemLoader;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.g.jm2.level.GameLayer;
import com.lanrario.g.jm2.level.LevelMap;

import per.sunmes.lesrb.action.MoveByAction;
import per.sunmes.lesrb.dialog.BaseDialog;
import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.manager.SoundManager;
import per.sunmes.lesrb.util.Assets;
import per.sunmes.lesrb.util.MathUtil;

/**
 * The dialog shown when lose.
 */
public final class LoseDialog extends BaseDialog {

    private Image panelBg;

    private Image rewardBg;
    private Image coinIcon;
    private Label coinCountLabel;

    private Image retryButton;
    private Image menuButton;

    /**
     * Holds all panel art and buttons so slideOut and slideIn can shift the whole layout with one
     * setX; it is only ever translated, so it is drawn with transform off.
     */
    private Group contentGroup = new Group();
    private Image[] stars = new Image[3];

    /**
     * Kept outside contentGroup so the ad column stays put while the panel slides.
     */
    private Group adGroup = new Group();

    public LoseDialog() {
        dialogName = "LoseDialog";
        modal = true;
        animated = true;
        setVisible(false);
        contentGroup.setTransform(false);
        addActor(createMask());
        addActor(contentGroup);

        // BG Panel
        panelBg = Assets.newImage("xpic/tongyong-diban1.png");
        contentGroup.addActor(panelBg);
        panelBg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        Image ribbon = Assets.newImage("dialog/piaodai-lan.png");
        contentGroup.addActor(ribbon);
        // The ribbon's top sits 28 units below the panel's top edge; the stars below are placed
        // from the ribbon, so this placement must come first.
        ribbon.setPosition(getWidth() / 2, panelBg.getY() + panelBg.getHeight() - 28f, Align.top);

        for (int i = 0; i < stars.length; ++i) {
            stars[i] = Assets.newImage("dialog/xingxing-an.png");
            contentGroup.addActor(stars[i]);
        }

        stars[1].setPosition(
                getWidth() / 2,
                ribbon.getY() + ribbon.getHeight() - 25f,
                Align.center);

        // The outer stars flank the middle one: star 0 ends just left of it, star 2 starts at its
        // right edge, and both sit on star 0's baseline five units lower. Scaling and rotating
        // about the bottom origin shrinks them to 0.8 and tilts them outward by 10 degrees without
        // lifting their base.
        stars[0].setPosition(stars[1].getX() + 3f, stars[1].getY() - 5f, Align.bottomRight);
        stars[2].setPosition(stars[1].getX() + stars[1].getWidth(), stars[0].getY());

        stars[0].setOrigin(Align.bottom);
        stars[2].setOrigin(Align.bottom);

        stars[0].setScale(0.8f);
        stars[2].setScale(0.8f);

        stars[0].setRotation(10f);
        stars[2].setRotation(-10f);

        // Title Text
        Image loseTitle = Assets.newImage("dialog/lose-zi.png");
        contentGroup.addActor(loseTitle);
        loseTitle.setPosition(
                getWidth() / 2,
                panelBg.getY() + panelBg.getHeight() - 130f,
                Align.top);

        // Obtain section
        rewardBg = Assets.newImage("dialog/huodeshuju-di.png");
        contentGroup.addActor(rewardBg);
        rewardBg.setPosition(getWidth() / 2,
                loseTitle.getY() - 25f - 20f,
                Align.top);

        // Reward icon
        coinIcon = MapElemLoader.newElemImage(MapElemLoader.bananaElem);
        contentGroup.addActor(coinIcon);
        coinIcon.setPosition(rewardBg.getX() + 114f, rewardBg.getHeight() / 2 + rewardBg.getY(),
                Align.right);

        // Reward count
        coinCountLabel = android.support.graphics.drawable.GameHelper.Util.label();
        contentGroup.addActor(coinCountLabel);
        // The count is read once here, so the label shows the bananas collected when the dialog
        // was built; onShow does not rewrite it.
        coinCountLabel.setText(android.support.graphics.drawable.GameHelper.Util.format("x%d",
                new Object[]{GameState.collectedBananas.get()}));
        coinCountLabel.setAlignment(Align.left);
        coinCountLabel.setPosition(coinIcon.getX() + coinIcon.getWidth() + 15f,
                coinIcon.getY() + coinIcon.getHeight() / 2f,
                Align.left);

        // Menu button
        menuButton = Assets.newImage("dialog/menu-anniu.png");
        contentGroup.addActor(menuButton);
        // The menu button's bottom-right corner sits 15 units left of centre; retry starts 15
        // units right of centre on the same baseline, leaving a 30-unit gap.
        menuButton.setPosition(
                getWidth() / 2 - 15f,
                panelBg.getY() + 55f + 25f,
                Align.bottomRight);

        menuButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object object) {
                if (!isReady()) {
                    return;
                }

                exitToMenu();
            }
        }));

        // Retry button
        retryButton = Assets.newImage("dialog/retry.png");
        contentGroup.addActor(retryButton);
        retryButton.setPosition(
                getWidth() / 2 + 15f,
                menuButton.getY());
        retryButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object object) {
                if (!isReady()) {
                    return;
                }

                restartLevel();
            }
        }));
    }

    protected static boolean isReady() {
        return true;
    }

    /**
     * Ads are hidden before the scene switch, and the retry is reported with the current level id
     * after the new GameLayer is in place.
     */
    protected void restartLevel() {
        AdService.hideDialogAd();
        AdService.hideDialogBanner();

        // Restart with a new game layer.
        SceneManager.switchTo(new GameLayer());

        AdService.onLevelRetry(GameState.levelId);
    }

    protected void exitToMenu() {
        AdService.hideDialogAd();
        AdService.hideDialogBanner();

        SceneManager.switchTo(new LevelMap());
    }

    @Override
    public boolean canBeClosed() {
        return false;
    }

    @Override
    public void slideOut() {
        // Parks the panel left of its home position by half its width plus 40; with a 600-wide
        // panel contentGroup goes to x = -340, and slideIn returns it to 0.
        contentGroup.setX(-panelBg.getWidth() / 2 - 40f);
    }

    @Override
    public void slideIn() {
        contentGroup.setX(0);
    }

    @Override
    protected void onShow() {
        SoundManager.stopSounds();
        SoundManager.stopMusic();
        SoundManager.playSound("mfx/gameover.mp3");

        prepareShow();

        // The ad group is attached on first show only, then emptied each time so repeated shows
        // never stack icon-ad columns.
        if (adGroup.getParent() == null) {
            addActor(adGroup);
            adGroup.setPosition(20f, getHeight() / 2);
        }
        adGroup.clear();

        if (AdService.isIconAdEnabled()) {
            IconAdBtns iconAdBtns = new IconAdBtns("LoseDialog");
            iconAdBtns.setLayout(IconAdBtns.IconAdLayout.Vertical, 120f);
            adGroup.addActor(iconAdBtns);
        }

        // Both buttons are made visible again on each show, since the challengeRun branch may hide
        // retry.
        retryButton.setVisible(true);
        menuButton.setVisible(true);

        // Raising the coin icon to the last z slot draws it above every sibling while it drifts;
        // the move starts 0.3 seconds after show and is relative to the icon's current position.
        coinIcon.setZIndex(contentGroup.getChildren().size);
        coinIcon.setOrigin(Align.center);
        coinIcon.addAction(Actions.sequence(
                Actions.delay(0.3f),
                new MoveByAction(
                        MathUtil.random(-5f, -10f),
                        MathUtil.random(+10f, +20f))
        ));

        // The menu button goes back beside retry, so moving it below never adds up over shows.
        menuButton.setX(getWidth() / 2 - 15f, Align.right);
        // Retry is unavailable in this state; center the menu button instead.
        if (GameState.challengeRun) {
            retryButton.setVisible(false);
            // Shifting by half the gap between the left edges centres the menu button whatever its
            // width. With a 720-wide dialog and a 200-wide button, menu x = 145 and retry x = 375,
            // so it moves 115 to x = 260 and spans 260 to 460 around centre 360.
            menuButton.moveBy(
                    (retryButton.getX() - menuButton.getX()) / 2,
                    0f);
        }
    }

    @Override
    protected void onHide() {
        // Clears the dialog ad and banner whenever the dialog is hidden, matching what both
        // buttons do before switching scenes.
        AdService.hideDialogAd();
        AdService.hideDialogBanner();
    }
}
