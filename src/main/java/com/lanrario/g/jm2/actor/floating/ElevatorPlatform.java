/*
 * A one-edge kinematic lift that rises or sinks a short way once a player lands on it. The actor
 * is moved in act, and the Box2D body follows it through a velocity computed from the gap between
 * the two, so the physics edge stays with the drawn image. ElevatorContact sets triggered, and
 * resetPosition clears it along with the travel timer.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.StaticBlock;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.resource.PhysicsUnits;

public final class ElevatorPlatform extends StaticBlock {
    boolean triggered;
    private boolean movesUp;

    private float width = 100;
    private float speed = 200;
    /**
     * Seconds of travel left. At speed 200 this gives about 100 units of movement, plus up to one
     * frame more, since timer is checked before it is decreased.
     */
    private float timer = 0.5f;

    private Body liftBody;

    private Image image;

    public ElevatorPlatform(World world, TextureRegion region, boolean movesUp) {
        super(world, region);
        this.movesUp = movesUp;

        image = new Image(region);
        setSize(width, 0);
        addActor(image);
        image.setPosition(getWidth() / 2, 20, Align.top);

    }
    @Override
    public void initBody2() {

        startX = getX();
        startY = getY();
        bounds.set(getX(), getY(), getWidth(), getHeight());

        // Keeps a second initBody2 call from creating another body; the start position and bounds
        // are still refreshed.
        if (liftBody != null) return;

        BodyDef bd = new BodyDef();

        bd.type = BodyDef.BodyType.KinematicBody;
        bd.fixedRotation = true;
        bd.gravityScale = 0;
        bd.position.set(PhysicsUnits.toMeters(getX() + getWidth() / 2), PhysicsUnits.toMeters(getY()));

        liftBody = world.createBody(bd);

        EdgeShape edge = new EdgeShape();
        edge.set(PhysicsUnits.toMeters(-width / 2), 0, PhysicsUnits.toMeters(width / 2), 0);

        FixtureDef fd = new FixtureDef();
        fd.shape = edge;
        bodyFixture = liftBody.createFixture(fd);
        bodyFixture.setUserData(new ElevatorContact(this, ContactType.StageAirLandPhysic, bounds));

        edge.dispose();
    }
    @Override
    public void act(float delta) {
        super.act(delta);

        if (triggered && timer>0) {
            timer-=delta;
            if (movesUp) {
                moveBy(0, speed * delta);
            } else {
                moveBy(0, -speed * delta);
            }
        }

        // The velocity is chosen so the body reaches the actor's y within one step: a 3.2-unit
        // move in a 0.016 s frame gives toMeters(200). The cap only limits upward speed, and a
        // delta of 0 is skipped to avoid dividing by zero.
        if (liftBody != null && delta != 0) {
            float y = PhysicsUnits.toMeters(getY());
            float vy = y - liftBody.getPosition().y;
            vy /= delta;
            vy = Math.min(vy, PhysicsUnits.toMeters(600));

            liftBody.setLinearVelocity(0, vy);
        }
        bounds.set(getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public void resetPosition() {
        triggered=false;
        timer=0.5f;
        super.resetPosition();
    }
}
