/*
 * Defines a stone block in three variants chosen by type: 0 stays put, 1 rises and 2 sinks. Types
 * 1 and 2 use a kinematic body and start moving once the platform is within 480 units of the
 * player's right edge. act then moves the actor for a limited time and sets the body's velocity so
 * it follows. initBody2 records the start position that reset restores, so it must run before
 * reset.
 */
package com.lanrario.g.jm2.actor.g.obstacle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.g.jm2.actor.gameobject.StoneBlock;
import com.lanrario.g.jm2.resource.PhysicsUnits;
import per.sunmes.lesrb.util.Assets;

public final class MovingPlatform extends StoneBlock {

    private float timer;
    private float speed; // pixels per second
    private boolean moving;
    private float startX;
    private float startY;

    private int type;
    private Image image;
    private Player player;

    public MovingPlatform(World world, TextureRegion imageRegion, int type, Player player) {
        super(world, imageRegion);

        timer = 1.5f;
        // Computed while timer is 1.5, giving about 126.7 per second. Type 2 keeps this speed for
        // 3 seconds, so type 1 travels 190 and type 2 travels 380.
        speed = 190 / timer;
        moving = false;

        image = new Image(imageRegion);
        addActor(image);

        setSize(150, 210);
        image.setPosition(getWidth() / 2, -50, Align.bottom);

        this.type = type;
        this.player = player;

        if (type == 2) {
            timer = 3.0f;
        }
        else if (type == 0) {
            setSize(135, 110);
            // Type 0 uses a smaller box with the image centred, and act returns early for it.
            Assets.centerIn(image, this);
        }
    }

    @Override
    public final void initBody2() {
        super.initBody2();
        if (type == 1 || type == 2) {
            body.setType(BodyDef.BodyType.KinematicBody);
        }

        startX = getX();
        startY = getY();
    }

    @Override
    public final void setPositionFromBounds(float startX, float startY, float width, float height) {
        if (type == 1) {
            // top
            setPosition(startX + width / 2, startY + height, Align.top);
        }
        else if (type == 2) {
            // top
            setPosition(startX + width / 2, startY + height, Align.top);
        }
        else {
            super.setPositionFromBounds(startX, startY, width, height);
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        if (type == 0) return;

        // Kinematic body
        if (moving) {
            // Move till timeout
            if (timer > 0) {
                if (type == 1) {
                    moveBy(0, speed * delta);
                }
                else if (type == 2) {
                    moveBy(0, -speed * delta);
                }
            }

            // timer reduce
            timer -= delta;

            // linear velocity
            if (body != null && delta != 0f) {
                float targetY = getY() + getHeight() / 2;
                targetY = PhysicsUnits.toMeters(targetY);
                float velocityY = targetY - body.getPosition().y;
                // This velocity closes the gap between the body and the actor's centre in one step
                // of length delta. Once the actor stops moving, the gap and the velocity fall to
                // zero.
                velocityY = velocityY / delta;

                body.setLinearVelocity(0, velocityY);
            }
        }
        else {
            // Gap from the player's right edge to this actor's x. A player already past the
            // platform gives a negative gap, which also starts the movement.
            if (getX() - (player.getX() + player.getWidth()) <= 480) {
                moving = true;
            }
        }
    }

    @Override
    public final void reset() {
        moving = false;
        timer = 1.5f;

        if (type == 2) {
            timer = 3.0f;
        }

        setPosition(startX, startY);

        super.reset();
    }
}
