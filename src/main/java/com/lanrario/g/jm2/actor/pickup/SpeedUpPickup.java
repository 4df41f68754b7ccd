/*
 * A collectible built on HomingBonus, with an 80x80 box and its image centred in it. On collection
 * it calls speedUp on the inherited player field.
 */
package com.lanrario.g.jm2.actor.pickup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.HomingBonus;

public final class SpeedUpPickup extends HomingBonus {

    private Image bodyImage;

    public SpeedUpPickup(World world, TextureRegion textureRegion) {
        super(world, textureRegion);
        bodyImage = new Image(textureRegion);
        addActor(bodyImage);
        setSize(80.0F, 80.0F);
        bodyImage.setPosition(getWidth() / 2.0F, getHeight() / 2.0F, Align.center);
    }

    @Override
    protected final void onCollected() {
        // The boost itself lives in the player's speedUp.
        player.speedUp();
    }
}
