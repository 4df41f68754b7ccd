/*
 * Shows a rate-us dialog offering 1500 bananas and decides whether to pay them. Clicking the rate
 * button records the time, sets rated and opens the rate page through AdService. When the app
 * resumes, the static onResume sets closeReady, and the next act frame compares the time spent
 * away. Nine seconds or more grants the reward with a banner before closing; less closes with
 * nothing. closeReady is static and shared by every instance, and each constructor and each rate
 * click resets it, so only a resume after the click counts.
 */
package com.lanrario.g.jm2.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.coolstudios.oldad.EventLogger;
import com.coolstudios.sdk.AdService;
import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.manager.ScreenEffects;
import per.sunmes.lesrb.dialog.BaseDialog;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.util.Assets;

public final class RateDialog extends BaseDialog {
    /**
     * Static so the static onResume can set it; act consumes it only while rated is true.
     */
    private static boolean closeReady;

    /** The application resumes: the player is back, as from the rate page. */
    public static void onResume() {
        closeReady = true;
    }

    /**
     * Time of the rate click in epoch milliseconds, read in act to measure the time spent away.
     */
    long rateTime;
    /**
     * True from the rate click until act handles the next resume.
     */
    boolean rated;

    public RateDialog() {
        initDialog();

        Image rateBackground = Assets.image("xpic/tongyong-diban1.png");
        addActor(rateBackground);
        rateBackground.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        Image rateImage = Assets.image("dialog/rateus.png");
        addActor(rateImage);
        rateImage.setPosition(getWidth() / 2, rateBackground.getY() + rateBackground.getHeight() + 20, Align.top);

        Image closeButton = Assets.image("dialog/guanbi-anniu.png");
        addActor(closeButton);

        closeButton.setPosition(rateBackground.getX() + rateBackground.getWidth() - 10, rateBackground.getY() + rateBackground.getHeight() - 60, Align.center);
        closeButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object data) {
                close();
            }
        }));

        // Five 46-wide stars at a 56 step span 4 * 56 + 46 = 270, so starting 135 left of center
        // centers the row.
        float lpadding = getWidth() / 2 - 135;
        float ypadding = rateBackground.getY() + rateBackground.getHeight() - 152;
        for (int i = 0; i < 5; i++) {
            Image starImage = Assets.image("dialog/xingxing-liang.png");
            starImage.setSize(46 , 46);
            starImage.setPosition(lpadding + i  * 56, ypadding);
            addActor(starImage);
        }

        Image rewardImage = Assets.image("dialog/rate-jiangli.png");
        addActor(rewardImage);

        rewardImage.setPosition(getWidth() / 2, rateBackground.getY() + rateBackground.getHeight() - 160, Align.top);

        Label rewardLabel = android.support.graphics.drawable.GameHelper.Util.label("+1500");
        addActor(rewardLabel);
        android.support.graphics.drawable.GameHelper.Util.pack(rewardLabel);
        rewardLabel.setPosition(rewardImage.getX() + rewardImage.getWidth() / 2, rewardImage.getY() + 20, Align.bottomLeft);

        Label infoLabel = android.support.graphics.drawable.GameHelper.Util.label("Five star rating will\nbe obtained");
        infoLabel.setAlignment(Align.center);
        android.support.graphics.drawable.GameHelper.Util.pack(infoLabel);
        addActor(infoLabel);
        infoLabel.setPosition(rewardImage.getX() + rewardImage.getWidth() / 2, rewardImage.getY() - 5, Align.top);

        Image rateButton = Assets.image("dialog/rate-anniu.png");
        addActor(rateButton);
        rateButton.setPosition(getWidth() / 2, rateBackground.getY() + 32, Align.bottom);
        rateButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object data) {
                rateTime = System.currentTimeMillis();
                rated = true;
                // Clears any earlier resume so that only a resume after this click can trigger the
                // check in act.
                RateDialog.closeReady = false;
                EventLogger.log("clickrate");
                AdService.openRatePage();
            }
        }));

        // Drops a resume flag left over from an earlier dialog, so it cannot trigger this one.
        closeReady = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (rated && closeReady) {
            // Both flags are cleared first so one resume is handled once.
            closeReady = false;
            rated = false;
            // For example, a click at time t and a resume 12000 ms later pays the reward; a resume
            // after 5000 ms just closes the dialog.
            long elapsed = System.currentTimeMillis() - rateTime;
            System.out.println(elapsed);
            // Reward only if the player stayed away long enough to have rated
            if (elapsed >= 9000) {
                // The banner goes on the dialog's parent, not on the dialog, so it is not a child
                // of what CloseAction closes; after the 1.5 s delay and 0.3 s fade the dialog
                // closes, and then the banner removes itself.
                Group effectGroup = new Group();
                getParent().addActor(effectGroup);
                Image filledImage = Assets.blankImage();
                filledImage.setSize(getWidth(), getHeight());
                filledImage.setColor(Color.BLACK);
                filledImage.getColor().a = 0.5f;
                effectGroup.addActor(filledImage);

                Image bg = Assets.blankImage();
                bg.setColor(0.88235295f, 0.827451f, 0.5764706f , 1);
                bg.setSize(getWidth(), 120);
                effectGroup.addActor(bg);
                bg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

                Label textLabel = android.support.graphics.drawable.GameHelper.Util.label("");
                textLabel.setText("Get bananas x1500!");
                textLabel.setAlignment(Align.center);
                effectGroup.addActor(textLabel);
                textLabel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

                effectGroup.addAction(Actions.sequence(
                        Actions.delay(1.5f),
                        Actions.fadeOut(0.3f),
                        new CloseAction(this),
                        Actions.removeActor()));
                // Bananas are granted at once, before the banner finishes; the amount matches the
                // "+1500" label shown in the dialog.
                android.support.graphics.drawable.GameHelper.Util.bananaStock().add(1500);
                ScreenEffects.play();
            } else {
                close();
            }
        }
    }

    @Override
    protected void onShow() {
        // Shows the ad banner each time the dialog is shown; onHide leaves the banner as it is.
        AdService.showBanner();
    }

    @Override
    protected void onHide() {

    }
}
