/*
 * Defines a walking enemy that moves at a constant speed, treats the player as always in range,
 * and reverses direction at edges or when it meets a turn-back sign. Turn-back signs are allowed
 * as contacts and handled by a dedicated listener. A timer in act periodically pushes a tilted
 * body back towards level.
 */
package com.lanrario.g.jm2.actor.enemy;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.EnemyActor;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.g.jm2.data.types.ContactType;

public class TurnBackMonster extends EnemyActor {
    /**
     * Seconds until the next tilt correction; act resets it to shakeInterval when it runs out.
     */
    private float shakeTimer = 0.2f;
    private float shakeInterval = 0.2f;

    public TurnBackMonster(World world) {
        super(world);

        hasGroundSensor = true;
        useChamferedShape = true;
        turnable = true;
        fixedRotation = false;

        setSize(50, 50);

        setOrigin(Align.center);

        walk.setMoveSpeed(100);
        walk.setMoving(true);
    }

    @Override
    public final boolean canContact(Collidable other) {
        if (other.getContactType() == ContactType.EnemyMonsterTurnBackSign) {
            return true;
        }

        return super.canContact(other);
    }

    @Override
    protected final void addContactListeners() {
        super.addContactListeners();
        contactListeners.add(new TurnBackContactListener(this, ContactType.EnemyMonsterTurnBackSign));
    }

    @Override
    public void initBody2() {
        super.initBody2();
        // Zero friction removes frictional drag between the body and any surface it slides along.
        bodyFixture.setFriction(0);
    }

    // Override player detection: Always in range
    @Override
    protected final void updatePlayerRange() {
        playerInRange = true;
    }

    @Override
    protected final void updateBehavior(float delta) {
        checkEdgeAhead();
    }

    @Override
    public void act(float delta) {
        if (shakeTimer > 0f) {
            shakeTimer -= delta;
        }
        else {
            shakeTimer = shakeInterval;

            // Fixing rotation: keep it horizontal
            if (body != null && !body.isFixedRotation()) {
                if (body != null && body.getAngle() != 0 && walk.isMoving()) {
                    // Angular velocity opposite in sign to the tilt and ten times its size: an
                    // angle of 0.1 rad gives -1 rad/s, rotating back toward 0.
                    body.setAngularVelocity(-body.getAngle() * 10);
                }
            }
        }

        super.act(delta);
    }
}
