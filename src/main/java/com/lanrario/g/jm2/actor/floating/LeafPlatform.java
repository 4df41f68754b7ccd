/*
 * Makes a floating leaf that holds its height like a spring and slides the player right while
 * carrying them. It is a weightless dynamic body whose velocity act() sets each frame. Player
 * contact starts carrying; touching stage geometry, or the end of any contact with the small
 * sensor on its right edge, stops it. The Leaf level target is counted once per reset.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.g.jm2.actor.gameobject.StaticBlock;
import com.lanrario.g.jm2.actor.g.obstacle.MovingPlatform;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.g.jm2.resource.PhysicsUnits;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.jm2.data.ContactInfo;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.data.types.TaskTargetType;

public final class LeafPlatform extends StaticBlock
{
	boolean carryingPlayer;
	
	private Image image;
	
	boolean leafCounted = false;
	
	public LeafPlatform(World world, TextureRegion region)
	{
		super(world, region);
		
		image = new Image(region);
		addActor(image); 
		// The collider is a thin strip 10 px tall and 20 px narrower than the art, which is drawn
		// 5 px above its centre.
		this.setSize(image.getWidth() - 20, 10);
		
		image.setPosition(getWidth()/2, getHeight()/2 + 5, Align.center);
		
		contactType = ContactType.StageAirLandPhysic;
	}
	
	public void initBody2()
	{
		super.initBody2();
		
		body.setType(BodyDef.BodyType.DynamicBody);
		
		bodyFixture.setDensity(100);
		// A fixture's new density only changes the body's mass after resetMassData(). The high
		// density makes the leaf hard for the player's weight to push, and with zero gravity scale
		// only act() moves it.
		body.resetMassData();
		body.setGravityScale(0);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.isSensor = true;

		PolygonShape shape = new PolygonShape();
		// A 6 x 8 px box centred 1.5 px past the right edge. With width 180 its centre is 91.5 px
		// from the body centre, so it spans 88.5 to 94.5 px and sticks out 4.5 px beyond the edge
		// at 90.
		shape.setAsBox(PhysicsUnits.toMeters(3),
				PhysicsUnits.toMeters(4),
				new Vector2(
						PhysicsUnits.toMeters(getWidth() / 2 + 1.5f),
						PhysicsUnits.toMeters(0)
				),
				0);
		fixtureDef.shape = shape;
		sensorFixture = body.createFixture(fixtureDef);
		shape.dispose();
		sensorFixture.setUserData(new ContactInfo(ContactType.OnLandCheckSession, bounds) {

			@Override
			public boolean canContact(Collidable other) {
				// The sensor ignores players and monsters and, among obstacles, only reacts to
				// moving platforms; any other type counts.
				switch (other.getContactType())
				{
					case EnemyMonster:
					case Player:
						return false;

					case Obstacle:
						return other instanceof MovingPlatform;

					default:
						return true;
				}
			}

			@Override
			public void endContact(Collidable other, Contact contact) {
				// The end of any contact with this sensor stops the horizontal carry.
				carryingPlayer = false;
			}
		});
	}
	
	private Fixture sensorFixture;
	
	@Override
	public void resetPosition() {
		super.resetPosition();
		carryingPlayer = false;
		leafCounted = false;
	}

	@Override
	public void act(float delta)
	{
		// The vertical speed is proportional to the offset from startY. A leaf 20 px below its
		// start rises at toMeters(20) per second and slows as it closes the gap.
		float velocityY = PhysicsUnits.toMeters(startY - getY());
		// Velocity is set before super.act() every frame, replacing whatever the physics step
		// left. While carrying, the leaf moves 500 px/s to the right; otherwise it has no
		// horizontal speed.
		if (carryingPlayer)
		{
			body.setLinearVelocity(PhysicsUnits.toMeters(500), velocityY);
		}
		else
			body.setLinearVelocity(0, velocityY);
		
		super.act(delta);
	}
	
	@Override
	protected void addContactListeners()
	{
		contactListeners.add(new ContactHandler(ContactType.Player) {
			
			@Override
			public void beginContact(Collidable other, Contact contact)
			{
				carryingPlayer = true;
				
				// leafCounted is cleared only in resetPosition(), so the Leaf target rises once
				// per reset, while TotalBigLeaf rises on every contact.
				if (!leafCounted)
				{
					GameState.targetProgress[LevelTargetType.Leaf.ordinal()]++;
					leafCounted = true;
				}

				TaskRewardPanel.addProgress(TaskTargetType.TotalBigLeaf, 1);
				
				Player player = (Player) other;
				player.setStatusFrozen(Player.PlayerStatus.onBigLeaf, 2);
				player.stopSpeedUp();
				player.cancelSpeedCharge();
			}
			
			@Override
			public void preSolve(Collidable other, Contact contact, Manifold oldManifold) {
				Player target = (Player) other;
				// Disabling the contact in preSolve turns off collision for this step, so a dead
				// player falls through the leaf instead of resting on it.
				if (target.isDead())
					contact.setEnabled(false);
			}

			@Override
			public void endContact(Collidable other) {
				Player player = (Player) other;
				if (player.getStatus() == Player.PlayerStatus.onBigLeaf)
				{
					// Changes the status only if the player is still marked as on the leaf, so a
					// status set elsewhere is left alone.
					player.setStatus(Player.PlayerStatus.falling);
					player.setStatus(Player.PlayerStatus.runing);
				}
			}
		});
		
		contactListeners.add(new ContactHandler(ContactType.StagePhysic) {
			@Override
			public void beginContact(Collidable other, Contact contact) {
				System.out.println("Contact with Stage");
				// Touching stage geometry stops the slide so the leaf no longer drives the player
				// into it.
				carryingPlayer = false;
			}
		});
	}
	
	@Override
	public boolean canContact(Collidable other) {
		switch (other.getContactType())
		{
			// The leaf's main body never collides with obstacles or other air-land platforms,
			// which includes other leaves and edge platforms.
			case Obstacle:
			case StageAirLandPhysic:
				return false;
			default:
				return super.canContact(other);
		}
	}
}
