/*
 * Turns a buy-button click into a purchase: the clicked actor's Integer user object, the card
 * index 0 to 3 set in setItemType, goes to ShopDialog.buyItem.
 */
package com.lanrario.g.jm2.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import per.sunmes.lesrb.callback.Callback;

final class ItemClickCallback implements Callback {
    private ShopDialog shopDialog;

    ItemClickCallback(ShopDialog dialog) {
        shopDialog = dialog;
    }

    @Override
    public void call(Object data) {
        Actor actor = (Actor) data;
        shopDialog.buyItem((Integer) actor.getUserObject());
    }
}
