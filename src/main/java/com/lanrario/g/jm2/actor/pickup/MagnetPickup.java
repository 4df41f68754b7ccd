/*
 * A collectible built on HomingBonus. It has a 75x70 body image and a glow image centred on it,
 * and the glow pulses forever through a repeating fade action. On collection it calls startMagnet
 * on the inherited player field.
 */
package com.lanrario.g.jm2.actor.pickup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.HomingBonus;
import per.sunmes.lesrb.util.Assets;

public final class MagnetPickup extends HomingBonus {
    private Image bodyImage;
    private Image glowImage;

    public MagnetPickup(World world, TextureRegion textureRegion) {
        super(world, textureRegion);
        bodyImage = new Image(textureRegion);
        addActor(bodyImage);
        // Set before the body image is centred, since that placement reads getWidth and getHeight.
        setSize(75.0F, 70.0F);
        bodyImage.setPosition(getWidth() / 2.0F, getHeight() / 2.0F, Align.center);
        glowImage = Assets.createImage("gfx/citie-guang.png");
        // Added after the body image, so the glow draws on top of it.
        addActor(glowImage);
        // The glow is centered on the body image's center, whatever the glow's own size.
        glowImage.setPosition(bodyImage.getX() + bodyImage.getWidth() / 2.0F, bodyImage.getY() + bodyImage.getHeight() / 2.0F, Align.center);
        // repeat(-1) loops forever. A 0.25 s fade-out plus a 0.25 s fade-in gives a 0.5 s pulse.
        glowImage.addAction(Actions.repeat(-1, Actions.sequence(Actions.fadeOut(0.25F), Actions.fadeIn(0.25F))));
    }

    @Override
    protected final void onCollected() {
        // The effect is handled by the player. No sound is played here.
        player.startMagnet();
    }
}
