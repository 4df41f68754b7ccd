/*
 * A hazard built on StaticBlock with a circular body that starts static. act switches it to
 * dynamic the first time the player comes within range, so physics then moves it. canContact
 * limits it to the player and stage ground. The player handler hits an unprotected player and
 * disables the contact. resetPosition destroys the body, clears the flag, moves back to the
 * recorded start and builds a static body again.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.g.jm2.actor.gameobject.StaticBlock;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.g.jm2.data.types.ContactType;

/**
 * A round hazard that stays static until the player comes near, then falls as a dynamic body.
 * Touching it hurts the player but never pushes them.
 */
public final class Coconut extends StaticBlock
{
	/**
	 * Makes the type switch happen once; only resetPosition clears it.
	 */
	private boolean moving;

	private Image image;
	
	/**
	 * Used only for the range check in act; the contact handler acts on the player it is given.
	 */
	private Player player;
	
	public Coconut(World world, TextureRegion region, Player player)
	{
		super(world, region);
		this.player = player;
		
		image = new Image(region);
		addActor(image);
		setSize(90, 90);
		image.setPosition(getWidth()/2, getHeight()/2, Align.center);
		image.setOrigin(Align.center);
	}
	
	@Override
	public boolean canContact(Collidable other) {
		// Any other contact type returns false, so the coconut does not collide with enemies,
		// bonuses or water.
		switch (other.getContactType())
		{
			case Player:
			case StageAirLandPhysic:
			case StagePhysic:
				return true;
			default:
				return false;
		}
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		
		// start falling once the player comes within range
		if (!moving &&
			player.getX() + player.getWidth() > getX() - 528)
		{
			// Example: at x = 2000 it drops once the player's right edge passes 1472. There is no
			// bound on the far side, so a player already past it also sets it off.
			body.setType(BodyDef.BodyType.DynamicBody);
			moving = true;
		}
	}
	
	@Override
	public void initBody2() {
		// Records the start position here because resetPosition moves back to it before rebuilding
		// the body.
		startX = getX();
		startY = getY();
		// A circle centred in the 90x90 actor with radius 45.
		createCircleBody(getX() + getWidth() / 2, getY() + getHeight() / 2,
				getWidth() / 2);
		body.setType(BodyDef.BodyType.StaticBody);
	}

	@Override
	protected void addContactListeners()
	{
		contactListeners.add(new ContactHandler(ContactType.Player) {

			@Override
			public void beginContact(Collidable other, Contact contact)
			{
				// The cast holds because this handler is registered for ContactType.Player only.
				Player player = (Player) other;
				if (!player.isProtected())
					player.scheduleHit();
				
				contact.setEnabled(false);
			}

			@Override
			public void preSolve(Collidable other, Contact contact,
					Manifold oldManifold) {
				// Contacts are disabled on every step as well as at begin, so the player passes
				// through and only takes the hit.
				contact.setEnabled(false);
			}
		});
	}

	@Override
	public void resetPosition() {
		// Drops any queued actions before the body and position are reset.
		clearActions();
		// The old body must go first, since initBody2 creates a new one.
		destroyBody();
		moving = false;
		setPosition(startX, startY);
		initBody2();
	}
}
