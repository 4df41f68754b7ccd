/*
 * Shop dialog that sells four pack sizes of one item type at a time: power-ups paid for with
 * bananas, or banana packs bought with real money through AdService. setItemType builds the four
 * cards from the parallel price and amount tables and shows the dialog, and each buy button
 * reports its index through ItemClickCallback to buyItem. Banana-priced purchases complete at
 * once, while store purchases complete later through purchaseCallback. Both reach
 * completePurchase, which adds the items, shows a "Buy success!" banner and notifies the listener.
 * A rewarded-video button, handled by AdRewardCallback, grants bananas separately.
 */
package com.lanrario.g.jm2.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.coolstudios.sdk.AdService;
import com.lanrario.g.jm2.actor.dialog.GoldPanel;
import com.lanrario.g.jm2.data.types.ItemType;
import com.lanrario.g.jm2.resource.DialogImages;
import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.manager.ScreenEffects;
import per.sunmes.lesrb.dialog.BaseDialog;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.util.Assets;

public final class ShopDialog extends BaseDialog {

    private Group itemGroup = new Group();
    private Image background;
    private Image closeButton;
    private Image tipImage;
    private Image shopTitle;
    private ItemType itemType;
    private int selectedIndex;
    /**
     * Row order for the tables below: a type's index here selects its row in prices, amounts,
     * itemImages and descriptions.
     */
    private ItemType[] itemTypes = new ItemType[]{
            ItemType.Shield,
            ItemType.ColorBanana,
            ItemType.SpeedUp,
            ItemType.GlideUp,
            ItemType.Banana
    };
    /**
     * Banana cost per card, one row per non-banana type and one column per card; for example
     * GlideUp, row 3, card 1 costs 1425.
     */
    private int[][] prices = new int[][]{
           {100 , 285  , 810  , 1275},
           {500 , 1425 , 4050 , 6375},
           {30  , 85   , 243  , 382},
           {500 , 1425 , 4050 , 6375},
    };
    /**
     * Displayed store price of each banana card, by card index.
     */
    private float[] dollarPrices = new float[]{
        0.99f , 1.99f , 4.99f , 9.99f
    };
    /**
     * Units granted per card; the last row holds the banana packs, so card 2 of the banana shop
     * grants 6500.
     */
    private int[][] amounts = new int[][]{
            {1 , 3 , 9 , 15},
            {1 , 3 , 9 , 15} ,
            {1 , 3 , 9 , 15} ,
            {1 , 3 , 9 , 15},
            {1100 , 3500 , 6500 , 15000}
    };
    private String[] itemImages = new String[]{
            "dialog/hudun-zi.png" ,
            "dialog/colorbanana-zi.png",
            "dialog/sprint.png",
            "dialog/glide.png",
            "dialog/xiangjiao-zi.png"
    };
    private String[] descriptions = new String[]{
            "Immune to all obstacles and monsters.",
            "Immunity 1 times monster damage.",
            "Enter the state of acceleration and can use a single sprint",
            "The role will rise when gliding"
    };
    /**
     * Package-private so AdRewardCallback can hide it after a reward.
     */
    Image adButton;
    /**
     * Maps the store product id back to its position in AdService.getProductIds(), which is the
     * card index; an id not in the list completes nothing.
     */
    private Callback<String> purchaseCallback = new Callback<String>() {
        @Override
        public void call(String id) {
            for (int i = 0; i < AdService.getProductIds().length; i++) {
                if (AdService.getProductIds()[i].equals(id)) {
                    completePurchase(i);
                    break;
                }
            }
        }
    };

    /**
     * Optional; when it is null, no one is notified.
     */
    private Callback purchaseListener;

    /**
     * Called with this dialog after each completed purchase.
     */
    public void setPurchaseCallback(Callback callback) {
        purchaseListener = callback;
    }

    public ShopDialog() {
        initDialog();
        background = Assets.image("xpic/tongyongdiban-da.png");
        addActor(background);
        background.setPosition(getWidth() / 2 , getHeight() / 2, Align.center);

        tipImage = Assets.image("dialog/shangdian-tishi.png");
        addActor(tipImage);
        tipImage.setPosition(getWidth() / 2 , background.getY() + 62 , Align.bottom);

        closeButton = Assets.image("dialog/guanbi-anniu.png");
        addActor(closeButton);
        closeButton.setPosition(background.getX() + background.getWidth() - 25, background.getY() + background.getHeight() - 75, Align.center);
        closeButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object data) {
                close();
            }
        }));

        GoldPanel goldPanel = new GoldPanel();
        addActor(goldPanel);
        goldPanel.removeBuyButton();
        goldPanel.placeOnScreen();

        adButton = Assets.image("dialog/kandianshi-jiangli.png");
        addActor(adButton);
        adButton.setPosition(background.getX() + background.getWidth() + 130,  background.getY() + 510, Align.bottom);
        adButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object data) {
                // Starts a rewarded video; AdRewardCallback receives the result along with this
                // dialog, and the begin event pairs with its trackComplete("Home").
                AdService.showRewardedVideo("Game" , new AdRewardCallback(ShopDialog.this));
                AdService.trackBegin("Home");
            }
        }));


        // Added after the fixed decorations, so the item cards draw above them; setItemType fills
        // it.
        addActor(itemGroup);
    }

    @Override
    protected void onShow() {
        // The tip is hidden once any purchase has been made, and the ad button shows only while a
        // video is ready.
        if (AdService.hasPurchased()) {
            tipImage.setVisible(false);
        }
        if (AdService.isRewardedVideoReady()) {
            adButton.setVisible(true);
        } else {
            adButton.setVisible(false);
        }
    }

    @Override
    protected void onHide() {

    }


    /**
     * The index is the card position, 0 to 3. Banana packs go to the store and finish in
     * purchaseCallback; other items are paid in bananas from the current type's price row.
     */
    public void buyItem(int index) {
        if (itemType == ItemType.Banana) {
            AdService.purchase(AdService.getProductIds()[index] , purchaseCallback);
            // Tracking uses 1-based levels, so card 0 is level 1.
            AdService.trackBegin("Level" , index + 1);
        } else {
            // For example SpeedUp (row 2), card 3 costs 382; with 300 bananas the banana shop
            // opens instead.
            int price = prices[selectedIndex][index];
            if (android.support.graphics.drawable.GameHelper.Util.bananaCount() < price) {
                // Not enough bananas: open the banana shop on top of this one
                setVisible(false);
                // The nested shop shares this dialog's container; closing it shows this dialog
                // again and removes the nested one, and nothing is bought here.
                final ShopDialog shop = new ShopDialog();
                getContainer().addActor(shop);
                shop.setItemType(ItemType.Banana);
                shop.setOnClose(new Callback() {
                    @Override
                    public void call(Object data) {
                        setVisible(true);
                        shop.remove();
                    }
                });
            } else {
                // Bananas are spent before the items are granted, and only after the count check
                // above.
                android.support.graphics.drawable.GameHelper.Util.bananaStock().spend(price);
                completePurchase(index);
            }
        }
    }

    private void completePurchase(int index) {
        // Out-of-range indexes grant nothing and skip the banner and the listener.
        if (index < 0 || index >= itemTypes.length) {
            return;
        }
        // The type comes from selectedIndex and the quantity from the card column; for example
        // Shield card 2 adds 9 shields, and banana card 3 adds 15000 to the banana item's stock.
        android.support.graphics.drawable.GameHelper.Util.itemStock(itemTypes[selectedIndex].getItemId()).add(amounts[selectedIndex][index]);

        ScreenEffects.play();

        // Only store purchases report completion, matching the trackBegin in buyItem.
        if (itemType == ItemType.Banana) {
            AdService.trackComplete("Level" , index + 1);
        }

        // The banner is a child of this dialog and removes itself after a 1.5 s delay plus a 0.3 s
        // fade.
        Group effectGroup = new Group();
        addActor(effectGroup);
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
        textLabel.setText("Buy success!");
        textLabel.setAlignment(Align.center);
        effectGroup.addActor(textLabel);
        textLabel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);


        effectGroup.addAction(Actions.sequence(
                Actions.delay(1.5f),
                Actions.fadeOut(0.3f),
                Actions.removeActor()));

        // The listener receives this dialog as its data.
        if (purchaseListener != null) {
            purchaseListener.call(this);
        }
    }

    /**
     * Builds a self-removing full-screen toast sized by Assets.fitToScreen rather than by a
     * dialog; the caller adds and positions it, and it fades out after 1.5 s and then detaches.
     */
    public static Group createToast(String message) {
        Group effectGroup = new Group();
        Assets.fitToScreen(effectGroup);
        Image filledImage = Assets.blankImage();
        filledImage.setSize(effectGroup.getWidth(), effectGroup.getHeight());
        filledImage.setColor(Color.BLACK);
        filledImage.getColor().a = 0.5f;
        effectGroup.addActor(filledImage);

        Image bg = Assets.blankImage();
        bg.setColor(Color.BLACK);
        bg.getColor().a = 0.7f;
        bg.setSize(effectGroup.getWidth(), 80);
        effectGroup.addActor(bg);
        bg.setPosition(effectGroup.getWidth() / 2, effectGroup.getHeight() / 2, Align.center);

        Label textLabel = android.support.graphics.drawable.GameHelper.Util.label("");
        textLabel.setText(message);
        textLabel.setAlignment(Align.center);
        effectGroup.addActor(textLabel);
        textLabel.setPosition(effectGroup.getWidth() / 2, effectGroup.getHeight() / 2, Align.center);


        effectGroup.addAction(Actions.sequence(
                Actions.delay(1.5f),
                Actions.fadeOut(0.3f),
                Actions.removeActor()));
        return effectGroup;
    }

    public void setItemType(ItemType itemType) {
        // Choosing the same type again only reshows the dialog; the cards are not rebuilt.
        if (this.itemType == itemType) {
            show();
            return;
        }
        this.itemType = itemType;

        // The previous title is removed before the new one is added, so titles do not pile up.
        if (shopTitle != null) {
            shopTitle.remove();
        }
        if (this.itemType == ItemType.Banana) {
            shopTitle = Assets.image("dialog/shop-zi.png");
        } else {
            shopTitle = Assets.image("dialog/shop-zi.png");
        }
        addActor(shopTitle);
        shopTitle.setPosition(getWidth() / 2 , background.getY() + background.getHeight() - 30 , Align.top);

        // Clears the old cards and description before rebuilding.
        itemGroup.clear();

        // Only banana shops keep the tip; this method never makes it visible again once hidden.
        if (this.itemType != ItemType.Banana) {
            tipImage.setVisible(false);
        }

        // Falls back to row 0 when the type is not in itemTypes.
        selectedIndex = 0;
        for (int i = 0; i < itemTypes.length; i++) {
            if (itemTypes[i] == this.itemType) {
                selectedIndex = i;
                break;
            }
        }

        // Each pass builds one card; i is both the column into the tables and the index stored on
        // the card's buy button.
        for (int i = 0; i < 4; i++) {
            Group item = new Group();
            item.setTransform(false);

            Image itemBackground = Assets.image("dialog/shangpin-di.png");
            item.addActor(itemBackground);
            item.setSize(itemBackground.getWidth() , itemBackground.getHeight());

            Label amountLabel = null;
            if (this.itemType == ItemType.Banana) {
                amountLabel = android.support.graphics.drawable.GameHelper.Util.label();
                amountLabel.setText(android.support.graphics.drawable.GameHelper.Util.format("%d", new Object[]{amounts[selectedIndex][i]}));
                item.addActor(amountLabel);
                amountLabel.setAlignment(Align.top);
                amountLabel.setOrigin(Align.top);
                amountLabel.setFontScale(0.7f);
                amountLabel.setPosition(item.getWidth() / 2 , item.getHeight() - 20 , Align.top);

                Image image = Assets.image(DialogImages.bananaImages[i]);
                item.addActor(image);
                image.setPosition(item.getWidth() / 2 , item.getHeight() / 2 + 15 , Align.center);

                // Cards 1 to 3 get a bonus badge from bonusImages[i - 1]; card 0 has none.
                if (i > 0) {
                    Image bonusImage = Assets.image(DialogImages.bonusImages[i - 1]);
                    item.addActor(bonusImage);
                    bonusImage.setPosition(itemBackground.getWidth() + 10 , itemBackground.getHeight() - 80 , Align.right);
                }
            } else {
                // Item image
                Image itemImage = Assets.image(itemImages[selectedIndex]);
                item.addActor(itemImage);
                itemImage.setPosition(item.getWidth() / 2 , item.getHeight() - 35 , Align.top);
                itemImage.setOrigin(Align.top);
                itemImage.setScale(0.7f);

                // Item type image
                Image itemTypeImage = Assets.image(itemTypes[selectedIndex].getIconPath());
                item.addActor(itemTypeImage);
                itemTypeImage.setPosition(item.getWidth() / 2 , item.getHeight() / 2 + 10 , Align.center);
                itemTypeImage.setOrigin(Align.center);
                itemTypeImage.setScale(0.8f);

                // Amount image
                Image amountImage = Assets.image("dialog/shuzi-di.png");
                item.addActor(amountImage);
                amountImage.setPosition(item.getWidth() / 2 + 40, 105 , Align.bottom);

                // Amount label
                amountLabel = android.support.graphics.drawable.GameHelper.Util.label();
                amountLabel.setText(android.support.graphics.drawable.GameHelper.Util.format("%d", new Object[]{amounts[selectedIndex][i]}));
                item.addActor(amountLabel);
                amountLabel.setFontScale(0.7f);
                android.support.graphics.drawable.GameHelper.Util.pack(amountLabel);
                amountLabel.setPosition(amountImage.getX() + amountImage.getWidth() / 2 ,
                                        amountImage.getY() + amountImage.getHeight() / 2 + 2 , Align.center);
            }

            // Buy button
            Image buyButton = Assets.image("dialog/shangpin-anniu.png");
            item.addActor(buyButton);
            buyButton.setPosition(item.getWidth() / 2 , 35, Align.bottom);

            // Price label
            Label priceLabel = android.support.graphics.drawable.GameHelper.Util.label();
            priceLabel.setAlignment(Align.center);

            if (this.itemType == ItemType.Banana) {
                // For example, card 2 shows "$4.99".
                priceLabel.setText(android.support.graphics.drawable.GameHelper.Util.format("$%.2f", new Object[]{dollarPrices[i]}));
                priceLabel.setOrigin(Align.center);
                priceLabel.setPosition(buyButton.getX() + buyButton.getWidth() / 2 , buyButton.getY() + buyButton.getHeight() / 2 , Align.center);
                priceLabel.setFontScale(0.5f);
            } else {
                // Non-banana prices show a 40 by 40 banana icon followed by the banana cost.
                Image image = Assets.image(DialogImages.bananaImages[0]);
                item.addActor(image);
                Assets.applyFilter(image);
                image.setSize(40 , 40);
                image.setPosition(buyButton.getX() + 10 , buyButton.getY() + buyButton.getHeight() / 2, Align.left);

                priceLabel.setText(String.valueOf(prices[selectedIndex][i]));
                priceLabel.setFontScale(0.5f);
                android.support.graphics.drawable.GameHelper.Util.pack(priceLabel);
                priceLabel.setPosition(image.getX() + image.getWidth() + 5 , buyButton.getY() + buyButton.getHeight() / 2, Align.left);
            }

            item.addActor(priceLabel);

            itemGroup.addActor(item);
            // Centers the four cards at offsets of -1.5 to +1.5 times (card width + 20) from the
            // middle, so card 0 sits 1.5 * (w + 20) left of center.
            item.setPosition((i - 1.5f) * (item.getWidth() + 20) + getWidth() / 2 , background.getY() + 140 , Align.bottom);

            // Read back by ItemClickCallback as the card index for buyItem.
            buyButton.setUserObject(i);
            buyButton.addListener(new CallbackListener(new ItemClickCallback(this)));
        }

        // Descriptions exist only for non-banana types and are shown in a box below the cards.
        if (this.itemType != ItemType.Banana) {
            Image introImage = Assets.image("dialog/miaoshu-di.png");
            itemGroup.addActor(introImage);
            introImage.setPosition(background.getX() + background.getWidth() / 2 , background.getY() + 50, Align.bottom);

            Label introLabel = android.support.graphics.drawable.GameHelper.Util.label(descriptions[selectedIndex]);
            android.support.graphics.drawable.GameHelper.Util.pack(introLabel);
            // Shrinks the text to fit 30 less than the box width; for example, a 600-wide label in
            // a 500-wide box gets a scale of 470 / 600, about 0.78.
            if (introLabel.getWidth() > introImage.getWidth() - 30) {
                introLabel.setFontScale((introImage.getWidth() - 30)  / introLabel.getWidth());
            }
            android.support.graphics.drawable.GameHelper.Util.pack(introLabel);
            itemGroup.addActor(introLabel);
            Assets.alignTo(introLabel, introImage);
        }

        // Every rebuild ends by showing the dialog, so callers need no separate show().
        show();
    }
}
