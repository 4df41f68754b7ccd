/*
 * Edge fixture data that starts an elevator. The first time a player touching it is on the ground
 * or landing, preSolve sets the platform's triggered flag, and ElevatorPlatform.act reads that
 * flag to begin moving.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactInfo;
import com.lanrario.g.jm2.data.types.ContactType;

final class ElevatorContact extends ContactInfo {
    private ElevatorPlatform platform;

    ElevatorContact(ElevatorPlatform platform, ContactType selfType, Rectangle bounds) {
        super(selfType, bounds);
        this.platform = platform;
    }

    @Override
    public void preSolve(Collidable collidable, Contact contact, Manifold oldManifold) {
        // The contact is never disabled, so the edge keeps holding the player; only resetPosition
        // clears the flag again.
        if (collidable.getContactType() == ContactType.Player && !platform.triggered) {
            Player player = (Player) collidable;
            // start moving once the player stands or falls onto it
            if (player.getMovement().isOnGround() || player.getMovement().isLanding()) {
                platform.triggered = true;
            }
        }
    }
}
