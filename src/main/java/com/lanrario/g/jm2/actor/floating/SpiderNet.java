/*
 * A small trigger built on StaticBlock. initBody2 builds the inherited body, then makes its
 * fixture a static sensor. SpiderNetContact handles the player touching it and queues
 * SpiderNetHide, which destroys the body and hides the actor. resetPosition rebuilds the body and
 * shows the trigger again, so the net can fire once per reset.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.StaticBlock;
import com.lanrario.g.jm2.data.types.ContactType;

/**
 * Sensor the player runs into to spawn a caveman; it is hidden afterwards and restored by
 * resetPosition.
 */
public final class SpiderNet extends StaticBlock {
    private Image image;

    public SpiderNet(World world, TextureRegion region) {
        super(world, region);

        setSize(25, 30);
        image = new Image(region);
        addActor(image);
        // The image is centred on the actor's left edge, x = 0.
        image.setPosition(0, getHeight() / 2, Align.center);
    }

    @Override
    public void initBody2() {
        super.initBody2();
        // A sensor reports contacts but gives no collision response, so the player runs straight
        // through.
        bodyFixture.setSensor(true);
        body.setType(BodyDef.BodyType.StaticBody);
    }

    public TextureRegion getRegion() {
        // Exposes the region that StaticBlock holds.
        return region;
    }

    @Override
    public void setPositionFromBounds(float left, float bottom, float width, float height) {
        // Moves the left edge right by half the trigger width, 12.5 units for the 25-wide trigger.
        super.setPositionFromBounds(left + getWidth() / 2, bottom, width, height);
    }

    @Override
    protected void addContactListeners() {
        // Reacts to the player only.
        contactListeners.add(new SpiderNetContact(this, ContactType.Player));
    }


    @Override
    public void resetPosition() {
        // Rebuilds the body that SpiderNetHide destroyed and shows the trigger again.
        initBody2();
        setVisible(true);
    }
}
