/*
 * Handles the result of a rewarded video started from the shop dialog's ad button: a true result
 * grants 100 bananas, hides the button, shows a centered toast and reports completion.
 */
package com.lanrario.g.jm2.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.coolstudios.sdk.AdService;
import com.lanrario.jm2.data.PoolHolder;
import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.manager.ScreenEffects;

final class AdRewardCallback implements Callback {
    private ShopDialog shopDialog;

    AdRewardCallback(ShopDialog dialog) {
        shopDialog = dialog;
    }

    @Override
    public void call(Object data) {
        Boolean rewarded = (Boolean) data;
        // A null or false result leaves everything unchanged.
        if (rewarded != null && rewarded) {
            shopDialog.adButton.setVisible(false);
            android.support.graphics.drawable.GameHelper.Util.bananaStock().add(100);
            ScreenEffects.play();
            Group group = ShopDialog.createToast("Get banana x 100!");
            shopDialog.addActor(group);
            group.setPosition(shopDialog.getWidth() / 2, shopDialog.getHeight() / 2, Align.center);
            // Pairs with the trackBegin("Home") call made when the ad button is clicked.
            AdService.trackComplete("Home");
            SceneManager.postEvent(PoolHolder.videoRewardEvent);
        }
    }
}
