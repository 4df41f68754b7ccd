/*
 * Bonus that, once collected, releases five BananaPickups from its centre. They fan out to the
 * right and step downward, each arriving a little later than the one before. Each banana gets this
 * wave's player and only builds its physics body once its move ends.
 */
package com.lanrario.g.jm2.actor.pickup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.HomingBonus;
import com.lanrario.jm2.data.MapElemLoader;
import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.manager.SoundManager;

public final class BananaWave extends HomingBonus {

    private Image bodyImage;

    public BananaWave(World world, TextureRegion textureRegion) {
        super(world, textureRegion);
        bodyImage = new Image(textureRegion);
        addActor(bodyImage);
        setSize(75.0F, 70.0F);
        bodyImage.setPosition(getWidth() / 2.0F, getHeight() / 2.0F, Align.center);
    }

    @Override
    protected final void onCollected() {
        // Every spawned banana uses the texture that MapElemLoader maps to bananaElem.
        TextureRegion bananaTextureRegion = MapElemLoader.getTextures().get(MapElemLoader.bananaElem);
        for (int i = 0; i < 5; i++) {
            BananaPickup bananaPickup = new BananaPickup(world, bananaTextureRegion);
            getParent().addActor(bananaPickup);
            // Each spawned banana is given this wave's player.
            bananaPickup.setPlayer(player);
            // With pickup width 75 the spacing is 105: i = 0 lands at x + 105, y - 15, and i = 4
            // lands at x + 525, y - 75.
            final float targetX = getX() + getWidth() + 30.0F + i * (bananaPickup.getWidth() + 30.0F),
                    targetY = getY() - 15.0F - i * 15;
            // All five start at the wave's centre. Move times run 0.2, 0.3, 0.4, 0.5 and 0.6 s, so
            // they land one after another.
            bananaPickup.setPosition(getX() + getWidth() / 2.0F, getY() + getHeight() / 2.0F, Align.center);
            bananaPickup.addAction(Actions.sequence(
                    Actions.moveTo(targetX, targetY, 0.2F + i * 0.1F),
                    new Callback(bananaPickup) {
                        @Override
                        public final void run() {
                            ((BananaPickup) boundActor).initBody2();
                        }
                    }));
        }

        // One sound plays for the whole wave, not one per banana.
        SoundManager.playSound("mfx/banana.mp3");
    }
}
