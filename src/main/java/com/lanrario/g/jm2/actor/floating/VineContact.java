/*
 * On a player's touch, hands this vine to the player and counts one vine use toward the level
 * target.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.physics.box2d.Contact;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.game.GameState;

final class VineContact extends ContactHandler {
    private Vine vine;

    VineContact(Vine vine, ContactType... types) {
        super(types);
        this.vine = vine;
    }

    @Override
    public void beginContact(Collidable collidable, Contact contact) {
        // Counts again on every new touch, and the cast relies on Vine registering this handler
        // only for players.
        Player player = (Player) collidable;
        player.grabVine(vine);

        GameState.targetProgress[LevelTargetType.Vine.ordinal()]++;
    }
}
