/*
 * Base for collision callbacks. It holds the contact types it handles and offers empty begin, end
 * and preSolve hooks for subclasses to override.
 */
package com.lanrario.jm2.data;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Array;
import com.lanrario.g.jm2.data.types.ContactType;

/**
 * 碰撞处理实现
 */
public class ContactHandler
{
	private Array<ContactType> contactTypes = new Array<ContactType>();

	public ContactHandler(ContactType... types)
	{
		if (types != null) contactTypes.addAll(types);
	}

	public final boolean hasContactType(ContactType ct)
	{
		// Compares by identity, which is correct for enum constants.
		return contactTypes.contains(ct, true);
	}
	
	public void beginContact(Collidable other, Contact contact){}
	public void endContact(Collidable other){}

	public void preSolve(Collidable other, Contact contact, Manifold oldManifold){}

}
