/*
 * Mushroom collectible built on HomingBonus that draws its texture centred in a 65 by 60 box and,
 * when collected, banks one revive and plays a sound.
 */
package com.lanrario.g.jm2.actor.pickup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.HomingBonus;
import com.lanrario.g.jm2.game.GameState;
import per.sunmes.lesrb.manager.SoundManager;

public final class MushroomPickup extends HomingBonus {
    private Image bodyImage;

    public MushroomPickup(World world, TextureRegion textureRegion) {
        super(world, textureRegion);
        bodyImage = new Image(textureRegion);
        addActor(bodyImage);
        // The size is set after the image is added, so the centring below uses the 65 by 60 box.
        setSize(65.0F, 60.0F);
        bodyImage.setPosition(getWidth() / 2.0F, getHeight() / 2.0F, Align.center);
    }

    /**
     * Collecting adds one to GameState.storedRevives and plays the appear sound. Nothing is applied to
     * the player here.
     */
    @Override
    protected final void onCollected() {
        GameState.storedRevives.increase(1);
        SoundManager.playSound("mfx/mushroom_appear.mp3");
    }
}
