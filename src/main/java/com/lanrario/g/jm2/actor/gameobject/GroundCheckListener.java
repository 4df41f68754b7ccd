/*
 * Contact data for an actor's ground sensor fixture. While the sensor touches a collidable whose
 * type is in PhysicActor.solidTypes, that collidable is kept in the owner's groundContacts set,
 * which isGrounded reads, and the owner's land trigger fires. endContact drops the collidable
 * again.
 */
package com.lanrario.g.jm2.actor.gameobject;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactInfo;
import com.lanrario.g.jm2.data.types.ContactType;

final class GroundCheckListener extends ContactInfo {
	private PhysicActor owner;

	GroundCheckListener(PhysicActor owner, ContactType contactType, Rectangle bounds) {
		super(contactType, bounds);
		this.owner = owner;
	}

	@Override
	public final void preSolve(Collidable other, Contact contact, Manifold oldManifold) {
		if (PhysicActor.solidTypes.contains(other.getContactType())) {
			if (!this.owner.groundContacts.contains(other)) {
				this.owner.groundContacts.add(other);
			}
			// The trigger fires on every preSolve call with solid ground, not only on the first
			// touch.
			if(owner.landListener != null) owner.landListener.fire();
		}
		// The sensor only detects ground, it never collides
		contact.setEnabled(false);
	}

	@Override
	public final void endContact(Collidable other, Contact contact) {
		if (this.owner.groundContacts.contains(other)) {
			this.owner.groundContacts.remove(other);
		}
	}
}
