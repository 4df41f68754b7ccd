/*
 * A swing vine: a sensor block that hands itself to the player through VineContact and draws a
 * tilted rope image. showBall and hideBall swap that image for a swing image. The group is
 * transformed so it can rotate about its origin, and getAnchorPosition reports the grab point in
 * the parent's coordinates.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.StaticBlock;
import com.lanrario.g.jm2.data.types.ContactType;
import per.sunmes.lesrb.util.Assets;

public final class Vine extends StaticBlock {
    private float startAngle = -50;
    private float ropeOffset = -45;
    private Vector2 anchorPoint = new Vector2();

    private Image vineImage, ballImage;
    private Actor anchorActor;

    public Vine(World world, TextureRegion region) {
        super(world, region);

        setTransform(true); // set true in order to rotate/scale ropes

        vineImage = Assets.loadImage("gfx/shuteng.png");
        vineImage.setOrigin(Align.bottom);
        // ropeOffset is both the rope's tilt in degrees and its position shift in units.
        vineImage.setRotation(ropeOffset);
        addActor(vineImage);

        setSize(60, 60);

        vineImage.moveBy(ropeOffset, ropeOffset);

        // Rotation pivot is at (195, 195), since ropeOffset is -45.
        setOrigin(ropeOffset + 240, ropeOffset + 240);

        anchorActor = new Actor();
        addActor(anchorActor);
        anchorActor.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        // Centring the zero-size actor in the 60 by 60 group puts it at (30, 30); the shift leaves
        // the anchor at (5, 50).
        anchorActor.moveBy(-25, 20);

        ballImage = Assets.loadImage("gfx/qiuqian.png");
        addActor(ballImage);
        ballImage.setOrigin(getWidth()-24, getHeight());
        ballImage.setRotation(startAngle);
        ballImage.moveBy(-70, ropeOffset+30);
        ballImage.setVisible(false);

    }

    @Override
    public void setPositionFromBounds(float left, float bottom, float width, float height) {
        // Width and height are ignored and the offset is undone, so left 100 gives x 145.
        setPosition(left - ropeOffset, bottom - ropeOffset);
    }

    @Override
    public void initBody2() {
        super.initBody2();
        body.setType(BodyDef.BodyType.StaticBody);
        // A sensor reports contacts to VineContact without stopping the player.
        bodyFixture.setSensor(true);
    }

    @Override
    protected void addContactListeners() {
        contactListeners.add(new VineContact(this, ContactType.Player));
    }

    public void showBall() {
        ballImage.setVisible(true);
        vineImage.setVisible(false);
    }

    public void hideBall() {
        ballImage.setVisible(false);
        vineImage.setVisible(true);
    }


    public Vector2 getAnchorPosition() {
        // Returns the same Vector2 on each call, overwritten next time. The conversion applies the
        // group's rotation because transform is on.
        anchorPoint.set(anchorActor.getX(), anchorActor.getY());
        localToParentCoordinates(anchorPoint);
        return anchorPoint;
    }

    @Override
    public void resetPosition() {
        clearActions();
        // Only rotation and actions are reset; the position set at load time stays.
        setRotation(0);
    }
}
