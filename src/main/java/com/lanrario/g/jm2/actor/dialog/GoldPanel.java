/*
 * Displays the player's banana balance next to an icon, with a buy button at the right end. act
 * polls bananaCount every frame and rewrites the label only when the value differs from
 * displayedGold, so a change made anywhere shows on the next frame. Tapping buy hides the panel
 * and opens a new ShopDialog. Closing that dialog shows the panel again, removes the dialog and
 * runs onPurchase if it is set, whether or not anything was bought.
 */
package com.lanrario.g.jm2.actor.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.dialog.ShopDialog;
import com.lanrario.g.jm2.data.types.ItemType;

import per.sunmes.lesrb.callback.VoidCallback;
import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.util.Assets;

/**
 * Shows the value of bananaCount() beside an icon. The buy button opens a ShopDialog for bananas.
 */
public final class GoldPanel extends Group {
    /**
     * Optional, and read at close time, so it can be set after construction.
     */
    VoidCallback onPurchase;
    private Image buyButton;
    private Image background;
    private com.badlogic.gdx.scenes.scene2d.ui.Label goldLabel;
    /**
     * Starts at 0 and is not set by the constructor, so the first act with a nonzero balance
     * rewrites the label with the same value.
     */
    private int displayedGold;

    public GoldPanel() {
        setTransform(false);

        background = Assets.createImage("dialog/shuju-di.png");
        buyButton = Assets.createImage("dialog/xiangjiao-goumai.png");

        addActor(background);
        setSize(background.getWidth(), background.getHeight());
        Image icon = Assets.createImage("dialog/xiangjiao-icon.png");
        addActor(icon);
        // The icon's left edge sits 10 pixels left of the background.
        icon.setPosition(-10, getHeight() / 2, Align.left);
        addActor(buyButton);
        // Centred 10 pixels in from the right edge.
        buyButton.setPosition(getWidth()  - 10, getHeight() / 2, Align.center);
        buyButton.addListener(new CallbackListener(new Callback() {
            @Override
            public final void call(Object data) {
                setVisible(false);
                // A new dialog for each tap, removed again when it closes.
                final ShopDialog shop = new ShopDialog();
                SceneManager.getStage().addActor(shop);
                shop.setItemType(ItemType.Banana);
                shop.setOnClose(new Callback() {
                    @Override
                    public final void call(Object data) {
                        setVisible(true);
                        shop.remove();
                        VoidCallback purchaseAction = onPurchase;
                        if (purchaseAction != null) {
                            purchaseAction.call();
                        }
                    }
                });

            }
        }));

        goldLabel = android.support.graphics.drawable.GameHelper.Util.label();
        // Packing with six digits fixes the label width; right alignment then keeps shorter values
        // flush against the right side of that box.
        goldLabel.setText("999999");
        goldLabel.setFontScale(0.8f);
        addActor(goldLabel);
        goldLabel.setAlignment(Align.right);
        android.support.graphics.drawable.GameHelper.Util.pack(goldLabel);
        // The label starts at the icon's right edge.
        goldLabel.setPosition(icon.getX() + icon.getWidth(), getHeight() / 2, Align.left);

        goldLabel.setText(String.valueOf(android.support.graphics.drawable.GameHelper.Util.bananaCount()));
    }

    /**
     * Shows the current balance at once.
     */
    public final void refresh() {
        // Also updates displayedGold, so the next act sees no change.
        displayedGold = android.support.graphics.drawable.GameHelper.Util.bananaCount();
        goldLabel.setText(String.valueOf(displayedGold));
    }

    public final void removeBuyButton() {
        buyButton.remove();
    }

    public final void placeOnScreen() {
        // Puts the top-left corner 20 pixels in from the stage's top-left.
        setPosition(20, SceneManager.getStage().getHeight() - 20, Align.topLeft);
    }

    @Override
    public final void act(float delta) {
        // With displayedGold 120 and a balance of 150, the label becomes "150" and stays until the
        // balance moves again.
        if (displayedGold != android.support.graphics.drawable.GameHelper.Util.bananaCount()) {
            displayedGold = android.support.graphics.drawable.GameHelper.Util.bananaCount();
            goldLabel.setText(String.valueOf(displayedGold));
        }
        super.act(delta);
    }
}
