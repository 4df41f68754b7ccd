/*
 * Turns the owning monster around when it begins touching a body of the given contact types, at
 * most once per ongoing contact; each collidable is held in a list until its contact ends.
 */
package com.lanrario.g.jm2.actor.enemy;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.g.jm2.data.types.ContactType;

final class TurnBackContactListener extends ContactHandler {

    private TurnBackMonster owner;
    private Array<Collidable> hitContacts = new Array<Collidable>();

    TurnBackContactListener(TurnBackMonster owner, ContactType... contactTypes) {
        super(contactTypes);
        this.owner = owner;
    }

    @Override
    public final void beginContact(Collidable other, Contact contact) {
        // Compared by identity, so another flip happens only after endContact has removed this
        // collidable.
        if (!hitContacts.contains(other, true)) {
            owner.turnAround();

            hitContacts.add(other);
        }
    }

    @Override
    public final void endContact(Collidable other) {
        hitContacts.removeValue(other, true);
    }
}
