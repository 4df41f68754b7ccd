/*
 * Minimal Collidable that carries a fixed contact type and a bounds rectangle. It accepts contact
 * with any other object, and its callbacks do nothing unless a subclass overrides them.
 */
package com.lanrario.jm2.data;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.lanrario.g.jm2.data.types.ContactType;

/**
 * 碰撞信息
 */
public class ContactInfo implements Collidable
{
	private ContactType contactType;
	private Rectangle bounds;

	public ContactInfo(ContactType contactType, Rectangle bounds)
	{
		this.contactType = contactType;
		// The rectangle is kept by reference, so later changes the caller makes to it show through
		// getBounds.
		this.bounds = bounds;
	}

	@Override
	public final Rectangle getBounds()
	{
		return bounds;
	}

	@Override
	public final ContactType getContactType()
	{
		return contactType;
	}

	@Override
	public boolean canContact(Collidable other)
	{
		return true;
	}

	@Override
	public void endContact(Collidable other, Contact contact)
	{
	}

	@Override
	public void beginContact(Collidable other, Contact contact)
	{
	}

	@Override
	public void preSolve(Collidable other, Contact contact, Manifold oldManifold)
	{
	}

	@Override
	public final void postSolve(Collidable other, Contact contact, ContactImpulse impulse)
	{
	}

}
