/*
 * Builds the pause panel with a close button and a vertical stack of menu, retry and continue
 * buttons. The menu, retry and continue handlers and canBeClosed all go through isButtonEnabled.
 * It blocks input while continueButton is hidden or still running actions. Menu and retry hide the
 * pause ad and replace the scene; onShow rebuilds the icon-ad column each time the dialog appears.
 */
package com.lanrario.g.jm2.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.coolstudios.ad.IconAdBtns;
import com.coolstudios.sdk.AdService;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.g.jm2.level.GameLayer;
import com.lanrario.g.jm2.level.LevelMap;

import per.sunmes.lesrb.dialog.BaseDialog;
import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.util.Assets;

/**
 * The dialog shown when the game is paused.
 */
public final class PauseDialog extends BaseDialog {

    private Image panelBg;

    private Image continueButton;
    private Image retryButton;
    private Image menuButton;

    /**
     * Holds the panel contents so slideOut and slideIn can move them together; adGroup stays
     * outside it.
     */
    private Group contentGroup = new Group();

    private Group adGroup = new Group();

    public PauseDialog() {
        modal = true;
        animated = true;

        contentGroup.setTransform(false);
        addActor(createMask());
        addActor(contentGroup);

        // BG Panel
        final PauseDialog dialog = this;

        panelBg = Assets.newImage("xpic/tongyong-diban1.png");
        contentGroup.addActor(panelBg);
        panelBg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        // Title Text
        Image pauseTitle = Assets.newImage("dialog/paused.png");
        contentGroup.addActor(pauseTitle);
        // The title's top edge sits 20 units above the panel's top, so it overhangs the panel.
        pauseTitle.setPosition(
                getWidth() / 2,
                panelBg.getY() + panelBg.getHeight() + 20f,
                Align.top);

        // Close button
        Image closeButton = Assets.newImage("dialog/guanbi-anniu.png");
        contentGroup.addActor(closeButton);
        closeButton.setPosition(
                panelBg.getX() + panelBg.getWidth() - 10f,
                panelBg.getY() + panelBg.getHeight() - 60f,
                Align.center);

        closeButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object object) {
                dialog.canBeClosed();
            }
        }));

        // Menu button
        menuButton = Assets.newImage("dialog/menu-anniu-da.png");
        contentGroup.addActor(menuButton);
        // The stack runs downward: menu's top is 105 units below the panel top, and retry and
        // continue each start 20 units below the bottom of the button above.
        menuButton.setPosition(
                getWidth() / 2,
                panelBg.getY() + panelBg.getHeight() - 145f + 40f,
                Align.top);

        menuButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object object) {
                if (!isButtonEnabled())
                    return;

                exitToMenu();
            }
        }));

        // Retry button
        retryButton = Assets.newImage("dialog/retry-anniu-da.png");
        contentGroup.addActor(retryButton);
        retryButton.setPosition(
                getWidth() / 2,
                menuButton.getY() - 20f,
                Align.top);

        retryButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object object) {
                if (!isButtonEnabled())
                    return;

                restartLevel();
            }
        }));

        // Continue button
        continueButton = Assets.newImage("dialog/continue-anniu.png");
        contentGroup.addActor(continueButton);
        continueButton.setPosition(
                getWidth() / 2,
                retryButton.getY() - 20f,
                Align.top);

        continueButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object object) {
                if (!isButtonEnabled())
                    return;

                continueGame();
            }
        }));

        // Retry is unavailable in this state; close the gap between the remaining buttons.
        if (GameState.challengeRun) {
            retryButton.setVisible(false);
            menuButton.moveBy(0f, -30f);
            continueButton.moveBy(0f, 30f);
        }
    }

    protected boolean isButtonEnabled() {
        // Buttons count as enabled only while continueButton is visible and has no running
        // actions, so taps during its animation are ignored.
        return continueButton.isVisible() && !continueButton.hasActions();
    }

    protected void continueGame() {
        canBeClosed();
    }

    protected void restartLevel() {
        // The pause ad is hidden before the scene changes; the retry is then reported with the
        // current level id.
        AdService.hidePauseAd();

        // Restart with a new game layer.
        SceneManager.switchTo(new GameLayer());

        AdService.onLevelRetry(GameState.levelId);
    }

    protected void exitToMenu() {
        AdService.hidePauseAd();

        SceneManager.switchTo(new LevelMap());
    }

    @Override
    public boolean canBeClosed() {
        // Closing is refused while buttons are disabled; otherwise BaseDialog decides.
        if (!isButtonEnabled())
            return false;

        return super.canBeClosed();
    }

    @Override
    public void slideOut() {
        // Moves the panel left by half its width plus 40 for the slide-out position; slideIn puts
        // it back at x = 0.
        contentGroup.setX(-panelBg.getWidth() / 2 - 40f);
    }

    @Override
    public void slideIn() {
        contentGroup.setX(0);
    }

    @Override
    protected void onShow() {
        prepareShow();

        // Attached on first show and cleared each time, so the icon-ad column is built fresh and
        // never duplicated.
        if (adGroup.getParent() == null) {
            addActor(adGroup);
            adGroup.setPosition(20f, getHeight() / 2);
        }
        adGroup.clear();

        if (AdService.isIconAdEnabled()) {
            IconAdBtns iconAdBtns = new IconAdBtns("PauseDialog");
            iconAdBtns.setLayout(IconAdBtns.IconAdLayout.Vertical, 120f);
            adGroup.addActor(iconAdBtns);
        }
    }

    @Override
    protected void onHide() {
        // Hides the pause ad whenever the dialog is hidden.
        AdService.hidePauseAd();
    }
}
