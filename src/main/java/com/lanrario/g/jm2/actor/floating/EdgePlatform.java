/*
 * Builds a platform the player can land on from above that drops away shortly after being landed
 * on. initBody2() replaces the default fixture with one edge along the top surface, and the
 * contact handler starts a timed sequence that turns the edge into a sensor and the body dynamic.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanrario.g.jm2.actor.gameobject.StaticBlock;
import com.lanrario.g.jm2.resource.PhysicsUnits;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.g.jm2.data.types.ContactType;
import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.manager.SoundManager;

public final class EdgePlatform extends StaticBlock
{
	private Image image;
	boolean triggered;
	
	public EdgePlatform(World world, TextureRegion region)
	{
		super(world, region);
		
		contactType = ContactType.StageAirLandPhysic;
		
		image = new Image(region);
		addActor(image);
		
		setSize(image.getWidth(), image.getHeight());
	}

	@Override
	public void initBody2()
	{
		super.initBody2();
		
		body.setType(BodyDef.BodyType.StaticBody);
		body.destroyFixture(bodyFixture);
		FixtureDef fixtureDef = new FixtureDef();
		EdgeShape edgeShape = new EdgeShape();
		// Half the width in metres; y puts the edge 1 px above the top, because (h + 2) / 2 = h /
		// 2 + 1 px from the centre.
		float x = PhysicsUnits.toMeters(getWidth()) / 2;
		float y = PhysicsUnits.toMeters(getHeight() + 2) / 2;
		edgeShape.set(- x, y, x, y);
		
		// Ghost vertices three half-widths out on each side, so Box2D treats the edge as part of a
		// longer flat line when resolving contacts near its ends.
		edgeShape.setVertex0(-3 * x, y);
		edgeShape.setVertex3(3 * x, y);
		
		fixtureDef.shape = edgeShape;
		edgeFixture = body.createFixture(fixtureDef);
		edgeFixture.setUserData(this);
		// The old fixture was destroyed, so bodyFixture is pointed at the edge for any later use
		// of it. Box2D copies the shape into the fixture, so disposing the shape right after is
		// fine.
		bodyFixture = edgeFixture;
		edgeShape.dispose();
	}

	Fixture edgeFixture;
	
	@Override
	protected void addContactListeners()
	{
		contactListeners.add(new ContactHandler(ContactType.Player)
		{
			@Override
			public void beginContact(Collidable other, Contact contact)
			{
				if (other.getContactType() == ContactType.Player)
				if (other.getBounds().getY() >= getY() + getHeight() || getY() + getHeight() - other.getBounds().getY() < 1)
				{
					final EdgePlatform platform = EdgePlatform.this;
					if (!triggered)
					{
						triggered = true;
						addAction(
							Actions.sequence(
								Actions.delay(0.3f),
								new Callback() {
									
									@Override
									public void run() {
										// disable the edges
										edgeFixture.setSensor(true);
										platform.body.setType(BodyDef.BodyType.DynamicBody);
										SoundManager.playSound("mfx/slow.mp3");
									}
								},
								Actions.delay(1),
								new Callback() {
									
									@Override
									public void run() {
										// Only the trigger guard is cleared; the body stays
										// dynamic and the edge stays a sensor.
										triggered = false;
									}
								}
							)
						);
					}
				}
			}
		});
	}
}
