/*
 * Offers a revive after death, either by spending bananas or by watching a rewarded video, under a
 * five-second countdown that closes the dialog when it runs out. A per-frame action started by
 * startCountdown drains countdownSeconds and drives both the label and the bar. The reviving flag
 * freezes that countdown while the shop or a video is open. Successful revives call
 * reviveListener, and the video outcome arrives through resultCallback, which also clears
 * reviving. onHide removes the countdown action, so startCountdown has to be called again for a
 * later countdown to run.
 */
package com.lanrario.g.jm2.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.coolstudios.sdk.AdService;
import com.lanrario.g.jm2.actor.dialog.GoldPanel;
import com.lanrario.g.jm2.data.types.ItemType;

import per.sunmes.lesrb.actor.HpBar;
import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.callback.VoidCallback;
import per.sunmes.lesrb.dialog.BaseDialog;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.manager.ScreenEffects;
import per.sunmes.lesrb.util.Assets;

/**
 * The dialog shown when player died, giving an offer to revive.
 */
public final class ReviveDialog extends BaseDialog {

    /**
     * Called on a successful revive by bananas or by video; if it is null, a revive only spends
     * the bananas or logs the reward.
     */
    public VoidCallback reviveListener;

    private Image panelBg;

    private Image countdownBg;
    HpBar countdownBar;
    Label countdownLabel;

    /**
     * Seconds left, shared by the countdown action, startCountdown and resetCountdown.
     */
    float countdownSeconds;
    private Image reviveButton;
    private Image videoReviveButton;

    /**
     * True while a shop purchase or rewarded video is pending; the countdown action skips its tick
     * while it is set.
     */
    boolean reviving = false;
    private Callback<Boolean> resultCallback;

    public ReviveDialog() {
        final ReviveDialog dialog = this;

        resultCallback = new Callback() {
            @Override
            public void call(Object object) {
                // A null or false outcome counts as no reward; reviving is cleared either way so
                // the countdown resumes.
                Boolean success = (Boolean) object;
                if (success != null && success) {
                    if (reviveListener != null)
                        reviveListener.call();

                    AdService.logVideoReward("LoseDialog");
                }
                dialog.reviving = false;
            }
        };

        // Mask
        addActor(createMask());

        // BG Panel
        panelBg = Assets.newImage("xpic/tongyong-diban1.png");
        addActor(panelBg);
        panelBg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        // Title
        Image reviveTitle = Assets.newImage("dialog/revive.png");
        addActor(reviveTitle);
        reviveTitle.setPosition(
                getWidth() / 2,
                panelBg.getY() + panelBg.getHeight() + 20f,
                Align.top);

        // Close button
        Image closeButton = Assets.newImage("dialog/guanbi-anniu.png");
        addActor(closeButton);
        closeButton.setPosition(
                panelBg.getX() + panelBg.getWidth() - 10f,
                panelBg.getY() + panelBg.getHeight() - 60f,
                Align.center);

        closeButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object object) {
                close();
            }
        }));

        // Countdown BG
        countdownBg = Assets.newImage("dialog/daojishi.png");
        addActor(countdownBg);
        countdownBg.setPosition(
                getWidth() / 2,
                panelBg.getY() + panelBg.getHeight() - 120f,
                Align.top);

        // Countdown bar
        countdownBar = new HpBar(Assets.getRegion("dialog/revive-jindutiao.png"), HpBar.BarType.Horizon);
        addActor(countdownBar);
        countdownBar.setMinValue(0f);
        // The bar spans 0 to 5, the same range as countdownSeconds, so it empties as the countdown
        // runs; its right edge lines up with the countdown background's right edge.
        countdownBar.setMaxValue(5f, true);
        countdownBar.setPosition(
                countdownBg.getWidth() + countdownBg.getX(),
                countdownBg.getY() + countdownBg.getHeight() / 2 + 2f,
                Align.right);

        // Countdown label
        countdownLabel = android.support.graphics.drawable.GameHelper.Util.label();
        addActor(countdownLabel);
        // Placeholder only; the countdown action overwrites it on its first tick.
        countdownLabel.setText("9");
        countdownLabel.setPosition(
                countdownBg.getX() + countdownBg.getHeight() / 2 - 17f,
                countdownBg.getY() + countdownBg.getHeight() / 2 + 1f,
                Align.center);

        // Revive button
        reviveButton = Assets.newImage("dialog/xiangjiao-fuhuo-anniu.png");
        addActor(reviveButton);
        reviveButton.setPosition(
                getWidth() / 2,
                panelBg.getY() + panelBg.getHeight() - 195f,
                Align.top);

        reviveButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object object) {
                // Revive costs 100 bananas; otherwise open the shop.
                if (android.support.graphics.drawable.GameHelper.Util.bananaCount() >= 100) {
                    android.support.graphics.drawable.GameHelper.Util.bananaStock().spend(100);
                    ScreenEffects.play();
                    if (reviveListener != null)
                        reviveListener.call();
                } else {
                    reviving = true;
                    final ShopDialog shopDialog = new ShopDialog();
                    SceneManager.getTopLayer().addActor(shopDialog);
                    shopDialog.setItemType(ItemType.Banana);
                    shopDialog.setPurchaseCallback(new Callback() {
                        @Override
                        public void call(Object object) {
                            shopDialog.remove();
                            reviving = false;
                        }
                    });
                }
            }
        }));

        // Revive with a video ad button
        videoReviveButton = Assets.newImage("dialog/dainshi-fuhuo-anniu.png");
        addActor(videoReviveButton);
        videoReviveButton.setPosition(
                getWidth() / 2,
                reviveButton.getY() - 20f,
                Align.top);

        videoReviveButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object object) {
                // reviveByVideo shows the rewarded video; its outcome arrives in resultCallback.
                reviveByVideo();
            }
        }));

        // Gold display
        GoldPanel goldPanel = new GoldPanel();
        addActor(goldPanel);
        goldPanel.refresh();
    }

    public void startCountdown() {
        countdownSeconds = 5f;
        // Clearing earlier actions keeps a single countdown running if this is called twice.
        countdownLabel.clearActions();
        countdownLabel.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (!reviving) {
                    // The label shows the remaining time rounded up: 4.2 displays 5 and 0.3
                    // displays 1. Values are drawn before the frame's delta is subtracted.
                    int value = (int) Math.ceil(countdownSeconds);
                    countdownLabel.setText(String.valueOf(value));
                    countdownBar.setValue(countdownSeconds);

                    countdownSeconds -= delta;
                    if (countdownSeconds < 0f) {
                        close();

                        // Returning true ends the action once it has closed the dialog; returning
                        // false keeps it alive, which is how a frozen countdown waits out a
                        // pending revive.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void resetCountdown() {
        countdownSeconds = 5f;
        // Removing the action stops the countdown entirely, unlike reviving, which only pauses it.
        countdownLabel.clearActions();
    }

    protected void reviveByVideo() {
        // Setting reviving before the request freezes the countdown for the whole video;
        // resultCallback clears it.
        reviving = true;

        AdService.onRewardedVideoRequest("LoseDialog");

        AdService.showRewardedVideo("LoseDialog", resultCallback);
    }

    @Override
    protected void onShow() {
        // Each show first resets the revive button with setPosition, so the moveBy below never
        // adds up across shows. Without a ready video, the video button is hidden. The revive
        // button then sits 10 units lower plus half the video button's height, taking the freed
        // space.
        if (!AdService.isRewardedVideoReady()) {
            videoReviveButton.setVisible(false);
            reviveButton.setPosition(
                    getWidth() / 2,
                    panelBg.getY() + panelBg.getHeight() - 205f,
                    Align.top);
            reviveButton.moveBy(0f, -videoReviveButton.getHeight() / 2);
        } else {
            videoReviveButton.setVisible(true);
            reviveButton.setPosition(
                    getWidth() / 2,
                    panelBg.getY() + panelBg.getHeight() - 195f,
                    Align.top);
        }
    }

    @Override
    protected void onHide() {
        // Hiding stops the countdown and restores it to five seconds, so a later startCountdown
        // begins fresh.
        resetCountdown();
    }
}
