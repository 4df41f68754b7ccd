/*
 * Asks the player to pay bananas to enter one challenge level. The cost comes from the
 * UnlockConfig row keyed by the level index. The constructor builds the whole UI: a gold panel, a
 * background, a close button, the cost icon and amount, and an OK button. Pressing OK either opens
 * the banana shop when the balance is too low, or spends the cost, marks GameState as a challenge
 * run for that index and switches the scene to a new GameLayer.
 */
package com.lanrario.g.jm2.dialog;

import android.support.graphics.drawable.GameHelper.Util;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.dialog.GoldPanel;
import com.lanrario.g.jm2.data.config.UnlockConfig;
import com.lanrario.g.jm2.data.types.ItemType;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.g.jm2.level.GameLayer;

import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.manager.ConfigTable;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.manager.ScreenEffects;
import per.sunmes.lesrb.dialog.BaseDialog;
import per.sunmes.lesrb.util.Assets;

public final class ExchangeDialog extends BaseDialog {
    private UnlockConfig unlockConfig;
    private int levelIndex;

    public ExchangeDialog(int _levelIndex) {
        initDialog();

        GoldPanel gp = new GoldPanel();
        addActor(gp);
        gp.placeOnScreen();
        levelIndex = _levelIndex;
        // The same index is the UnlockConfig key and the value later stored in
        // GameState.challengeId.
        unlockConfig = ConfigTable.get(UnlockConfig.class, levelIndex);

        Image background = Assets.createImage("xpic/jinru-di.png");
        addActor(background);
        Assets.centerIn(background, this);

        Image closeButton = Assets.createImage("dialog/guanbi-anniu.png");
        addActor(closeButton);
        // The close button is centred 35 units in from the background's top-right corner.
        closeButton.setPosition(background.getX() + background.getWidth() - 35, background.getY() + background.getHeight() - 35, Align.center);

        // Inside the anonymous callbacks, this refers to the Callback, so the dialog is captured
        // here for them to use.
        final ExchangeDialog dialog = this;
        closeButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object object) {
                dialog.close();
            }
        }));

        // 消耗 图标
        final Image costIcon = Assets.createImage(ItemType.Banana.getIconPath());
        addActor(costIcon);
        // Aligned by its right edge 40 units left of the background's centre, so the icon and the
        // amount to its right sit around the middle.
        costIcon.setPosition(background.getX() + background.getWidth() / 2 - 40, background.getY() + background.getHeight() / 2 + 15,
                Align.right);
        // 消耗金额
        final Label costLabel = Util.label();
        costLabel.setText(Util.format("x%d", new Object[]{unlockConfig.getSpend()}));
        addActor(costLabel);
        Util.pack(costLabel);
        // The label's left edge starts 5 units after the icon, and it is centred on the icon's
        // height.
        costLabel.setPosition(costIcon.getX() + costIcon.getWidth() + 5, costIcon.getY() + costIcon.getHeight() / 2, Align.left);
        // ok按钮
        Image okButton = Assets.createImage("dialog/ok-anniu.png");
        addActor(okButton);
        okButton.setPosition(background.getX() + background.getWidth() / 2, background.getY() + 30, Align.bottom);
        okButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object object) {
                // 香蕉不够
                if (Util.bananaCount() < unlockConfig.getSpend()) {
                    // This dialog stays open underneath; the shop is added to the top layer so it
                    // draws above it.
                    final ShopDialog shop = new ShopDialog();
                    SceneManager.getTopLayer().addActor(shop);
                    shop.setItemType(ItemType.Banana);
                    // After a purchase the shop removes itself and makes this dialog visible
                    // again, so the player can press OK once more with the new balance.
                    shop.setPurchaseCallback(new Callback() {
                        @Override
                        public void call(Object object) {
                            dialog.setVisible(true);
                            shop.remove();
                        }
                    });
                }
                // 开始进入关卡
                else {
                    Util.bananaStock().spend(unlockConfig.getSpend());
                    ScreenEffects.play();
                    // Both GameState fields are assigned before new GameLayer() is built on the
                    // next line, so the new layer can read them while it is constructed.
                    GameState.challengeId = levelIndex;
                    // The level is entered with challengeRun set to true.
                    GameState.challengeRun = true;
                    SceneManager.switchTo(new GameLayer());
                }
            }
        }));
    }

    @Override
    protected void onClose() {
        // Closing just takes the dialog off its parent; nothing else is reset.
        this.remove();
    }

    @Override
    protected void onShow() {
    }
}
