package com.lanrario.g.jm2.actor.gameobject;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactInfo;
import com.lanrario.g.jm2.data.types.ContactType;

/**
 * User data of the ground-sensor fixture, which maintains its owner's groundContacts.
 */
final class GroundCheckListener extends ContactInfo {
	private PhysicActor paramPhysicActor;

	GroundCheckListener(PhysicActor paramPhysicActor, ContactType paramContactType, Rectangle paramRectangle) {
		super(paramContactType, paramRectangle);
		this.paramPhysicActor = paramPhysicActor;
	}

	@Override
	public final void preSolve(Collidable other, Contact contact, Manifold oldManifold) {
		// Only solid types count, and the HashSet keeps repeated preSolve calls to one entry.
		// landListener fires on every preSolve while touching, not only the first.
		if (PhysicActor.solidTypes.contains(other.getContactType())) {
			if (!this.paramPhysicActor.groundContacts.contains(other)) {
				this.paramPhysicActor.groundContacts.add(other);
			}
			if(paramPhysicActor.landListener != null) paramPhysicActor.landListener.fire();
		}
		// The sensor only detects ground, it never collides
		contact.setEnabled(false);
	}

	@Override
	public final void endContact(Collidable other, Contact contact) {
		if (this.paramPhysicActor.groundContacts.contains(other)) {
			this.paramPhysicActor.groundContacts.remove(other);
		}
	}
}
