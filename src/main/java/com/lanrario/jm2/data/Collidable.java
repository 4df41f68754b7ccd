/*
 * Interface that each physics object's fixtures point back to, so Box2D callbacks reach game
 * objects along with the other party and the Box2D contact data.
 */
package com.lanrario.jm2.data;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.lanrario.g.jm2.data.types.ContactType;

/**
 * 碰撞体: the user data of every fixture. The contact filter lets two fixtures collide only when
 * each accepts the other, and the contact listener tells both sides of each contact.
 */
public interface Collidable
{
	ContactType getContactType();

	Rectangle getBounds();

	boolean canContact(Collidable other);

	void beginContact(Collidable other, Contact contact);

	void endContact(Collidable other, Contact contact);

	/**
	 * Box2D's phases are kept: begin and end bracket a touch, while preSolve and postSolve run
	 * around each solver step for as long as it lasts.
	 */
	void preSolve(Collidable other, Contact contact, Manifold oldManifold);

	void postSolve(Collidable other, Contact contact, ContactImpulse impulse);
}
