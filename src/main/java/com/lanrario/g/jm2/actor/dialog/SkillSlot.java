/*
 * Shows one skill item as a framed icon with a corner marker: "Free" while a free offer is active,
 * the stock count when it is positive, and a buy icon otherwise. refresh chooses among these and
 * runs after every tap and after enableFreeOffer. A tap first asks costCheck, then uses up either
 * the free offer or one unit of stock before calling onPurchased with this slot. costCheck must be
 * set before any tap that reaches it; onPurchased and onEmpty may stay null.
 */
package com.lanrario.g.jm2.actor.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lanrario.g.jm2.data.types.ItemType;

import per.sunmes.lesrb.callback.VoidCallback;
import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.event.Condition;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.util.Assets;

/**
 * Handles a tap in this order: a free offer first, then a positive itemCount(itemType). Only
 * when neither applies does onEmpty run.
 */
public final class SkillSlot extends Group {
    /**
     * Consulted on free and stocked taps; when it returns false nothing is used up and no callback
     * runs.
     */
    public Condition costCheck;
    public Callback<SkillSlot> onPurchased;
    public VoidCallback onEmpty;
    ItemType itemType;
    /**
     * Set only through enableFreeOffer and cleared by the first free use that passes costCheck.
     */
    boolean freeOffer;
    private Image frame;
    private Image icon;
    private Image countBackground;
    private Label countLabel;
    private Image buyIcon;

    public SkillSlot(ItemType itemType) {
        this.itemType = itemType;
        setTransform(false);

        frame = Assets.createImage("dialog/jineng-di.png");
        addActor(frame);
        setSize(frame.getWidth(), frame.getHeight());

        icon = Assets.createImage(this.itemType.getIconPath());
        addActor(icon);

        // The icon is inset 15 pixels on each side and centred; fit scaling keeps its aspect
        // ratio.
        icon.setSize(getWidth() - 30, getHeight() - 30);
        icon.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        icon.setScaling(Scaling.fit);
        Assets.disableTouch(icon);

        countBackground = Assets.createImage("dialog/jinengshuliang-di.png");
        addActor(countBackground);
        countBackground.setPosition(getWidth(), 0, Align.bottomRight);
        Assets.disableTouch(countBackground);

        countLabel = android.support.graphics.drawable.GameHelper.Util.label("99");
        addActor(countLabel);
        countLabel.setAlignment(Align.center);
        Assets.alignTo(countLabel, countBackground);

        // refresh at the end of the constructor sets the real text.
        countLabel.setText("Free");

        buyIcon = Assets.createImage("dialog/goumaijineng.png");
        addActor(buyIcon);
        Assets.alignTo(buyIcon, countBackground);
        Assets.disableTouch(buyIcon);

        final SkillSlot slot = this;
        frame.addListener(new CallbackListener(new Callback() {
            @Override
            public final void call(Object data) {
                if (freeOffer) {
                    if (costCheck.check()) {
                        // The flag is cleared before onPurchased, so the callback and the refresh
                        // below already see the offer as used.
                        freeOffer = false;
                        if (onPurchased != null) {
                            onPurchased.call(slot);
                        }
                    }
                } else if (android.support.graphics.drawable.GameHelper.Util.itemCount(itemType) > 0) {
                    if (costCheck.check()) {
                        // Stock drops by one only after costCheck passes, and before onPurchased
                        // runs.
                        android.support.graphics.drawable.GameHelper.Util.itemStock(itemType.getItemId()).spend(1);
                        if (onPurchased != null) {
                            onPurchased.call(slot);
                        }
                    }
                } else {
                    if (onEmpty != null) {
                        onEmpty.call();
                    }
                }
                refresh();
            }
        }));
        refresh();
    }

    public final ItemType getItemType() {
        return itemType;
    }

    public final void refresh() {
        int count = android.support.graphics.drawable.GameHelper.Util.itemCount(itemType);
        // A count of zero or less with no free offer shows the buy icon; a count of 3 shows "3",
        // and an active free offer shows "Free" whatever the count.
        if (!freeOffer && count <= 0) {
            buyIcon.setVisible(true);
            countBackground.setVisible(false);
            countLabel.setVisible(false);
        } else {
            buyIcon.setVisible(false);
            countBackground.setVisible(true);
            countLabel.setVisible(true);
            if (freeOffer) {
                countLabel.setText("Free");
            } else {
                countLabel.setText(String.valueOf(count));
            }
        }
    }

    public final void enableFreeOffer(boolean enableFreeOffer) {
        freeOffer = enableFreeOffer;
        refresh();
    }
}
