/*
 * Filters blade contacts: preSolve disables any contact whose other object begins above the
 * blade's centre line.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.g.jm2.data.types.ContactType;

final class BladeContact extends ContactHandler {
    private RotatingBlade blade;

    BladeContact(RotatingBlade blade, ContactType... types) {
        super(types);
        this.blade = blade;
    }

    @Override
    public void preSolve(Collidable collidable, Contact contact, Manifold oldManifold) {
        // For the 85-unit blade at y = 100 the centre is 142.5, so a block whose bounds bottom is
        // 150 is ignored.
        if (collidable.getBounds().y > blade.getY() + blade.getHeight() / 2) {
            // ignore collisions with objects above the center of the blade
            contact.setEnabled(false);
        }
    }
}
