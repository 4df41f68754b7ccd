/*
 * Makes a static sensor pad that launches the player into blanket flight on contact and then
 * disappears. Removing the body is deferred to an action, and the first contact for each instance
 * adds level and task progress. resetPosition() rebuilds the body and shows the pad again.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.g.jm2.actor.gameobject.StaticBlock;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import per.sunmes.lesrb.action.Callback;

public final class FlyPad extends StaticBlock
{
	private Image image;
	
	public FlyPad(World world, TextureRegion region)
	{
		super(world, region);
		
		image = new Image(region);
		addActor(image);
		setSize(170, 45);
		
		// Centres the art 5 px above the centre of the 170 x 45 hit box.
		image.setPosition(getWidth()/2, getHeight()/2 + 5, Align.center);
	}

	@Override
	public void initBody2()
	{
		super.initBody2();
		
		body.setType(BodyDef.BodyType.StaticBody);
		bodyFixture.setSensor(true);
	}

	boolean flown;
	
	@Override
	protected void addContactListeners()
	{
		contactListeners.add(new ContactHandler(ContactType.Player) {

			@Override
			public void beginContact(Collidable other, Contact contact)
			{
				Player player = (Player) other;
				player.flyWithBlanket();
				
				final FlyPad flyPad = FlyPad.this;
				// Run as an action, the body is destroyed in the next stage act, outside the
				// physics step in which Box2D keeps the world locked.
				addAction(new Callback()
				{
					@Override
					public void run() {
						flyPad.destroyBody();
						flyPad.setVisible(false);
						flyPad.autoReappear = false;
					}
				});
				
				// flown is never cleared, not even by resetPosition(), so each instance counts at
				// most one flight.
				if (!flown)
				{
					flown = true;
					
					GameState.targetProgress[LevelTargetType.FlyTimes.ordinal()] ++;
					TaskRewardPanel.addProgress(TaskTargetType.FlyTimes, 1);
					TaskRewardPanel.addProgress(TaskTargetType.TotalFlyTimes, 1);
				}
			}
		});
	}
	
	@Override
	public void resetPosition() {
		// Calls initBody2() to build a new body for the one destroyed on contact, instead of
		// calling super.resetPosition().
		initBody2();
		autoReappear = true;
		setVisible(true);
	}
}
