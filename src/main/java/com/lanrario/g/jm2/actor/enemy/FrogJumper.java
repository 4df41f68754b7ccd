/*
 * A frog enemy that repeats fixed jump arcs once its origin is on screen. act drives the body
 * velocity from phaseTime in three phases: a 0.6 s rise, a 0.4 s descent, and a rest with no
 * horizontal speed until 2.0 s. After the rest, phaseTime wraps to zero. The walk listeners swap
 * sprite frames for jumping, falling and landing, and a landing moves phaseTime forward to the
 * rest phase. Its contact handler lets it pass through platforms touched while rising and drops
 * side-on contacts, and it never contacts other enemy monsters.
 */
package com.lanrario.g.jm2.actor.enemy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lanrario.g.jm2.actor.gameobject.EnemyActor;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import per.sunmes.lesrb.actor.FrameAnimationActor;
import per.sunmes.lesrb.event.Trigger;
import per.sunmes.lesrb.util.Assets;
import per.sunmes.lesrb.util.Box2dScale;
import per.sunmes.lesrb.util.Global;

public final class FrogJumper extends EnemyActor
{
	FrameAnimationActor frogSprite;

	/**
	 * In stage units: 16 × 15 = 240 forward while rising and 16 × 12 = 192 while descending, so
	 * one uninterrupted arc moves 432 sideways.
	 */
	private float upDistanceX = 16 * 15;
	private float jumpHeight = 16 * 12;
	private float downDistanceX = 16 * 12;
	
	/**
	 * jumpUpTime is static and already set when this runs: 192 / 0.6 = 320 and −192 / 0.4 = −480
	 * units per second.
	 */
	private float upSpeed = jumpHeight / jumpUpTime;
	private float downSpeed = -jumpHeight / 0.4f;
	
	private boolean jumpCycleStarted;
	private float startX, startY;
	private Vector2 localPoint = new Vector2();

	/**
	 * Phase boundaries in seconds: the rise ends at 0.6, the descent at 1.0 and the rest at 2.0.
	 */
	private static float jumpUpTime = 0.6f;
	static float jumpTotalTime = jumpUpTime + 0.4f;
	private static float jumpEndTime = jumpTotalTime + 1f;

	float phaseTime;

	/**
	 * Platforms touched while rising; preSolve disables their contacts until endContact removes
	 * them.
	 */
	Array<Collidable> hitContacts = new Array<Collidable>();

	public FrogJumper(World world, boolean jumpLeft)
	{
		super(world);
		setSize(75, 60);
		
		frogSprite = Assets.createAnimation("gfx/qingwa-texiao.png", 5, 4, 10);
		frogSprite.setLoop(true);
		frogSprite.stop(false);
		addActor(frogSprite);
		frogSprite.setPosition(this.getWidth()/ 2, this.getHeight() / 2, Align.center);
		frogSprite.setOrigin(Align.center);
		if(!jumpLeft)
		{
			frogSprite.setOrigin(Align.center);
			// The mirrored sprite faces right, matching the positive distances left in place.
			frogSprite.setScaleX(-1f);
		}
		else
		{
			// A left jump negates both horizontal distances. A right jump only mirrors the sprite.
			upDistanceX = -upDistanceX;
			downDistanceX = -downDistanceX;
		}
		
		grounded = false;
		active = true;
		hasGroundSensor = true;
		
		final FrogJumper owner = this;
		
		walk.setOnJumpListener(new Trigger() {
			@Override
			public void fire()
			{
				owner.frogSprite.setFrame(3);
			}
		});
		
		walk.setOnFallListener(new Trigger() {
			@Override
			public void fire()
			{
				owner.frogSprite.setFrame(4);
			}
		});
		
		walk.setOnLandListener(new Trigger() {
			@Override
			public void fire()
			{
				owner.frogSprite.setFrame(0);
				// Landing moves phaseTime to 1.0 s, the start of the rest phase, even if the
				// descent window has time left.
				owner.phaseTime = jumpTotalTime;
			}
		});
	}
	
	@Override
	protected final void addContactListeners()
	{
		super.addContactListeners();
		
		final FrogJumper owner = this;
		
		contactListeners.add(new ContactHandler(ContactType.StageAirLandPhysic) {

			@Override
			public void beginContact(Collidable contactActor, Contact contact)
			{
				// platforms touched while rising are passed through
				if(owner.walk.isJumping())
				{
					// Matched by identity so each platform is listed once. It stays passable until
					// endContact removes it.
					if(!owner.hitContacts.contains(contactActor, true))
					{
						owner.hitContacts.add(contactActor);
					}
				}
			}

			@Override
			public void endContact(Collidable contactActor)
			{
				owner.hitContacts.removeValue(contactActor, true);
			}

			@Override
			public void preSolve(Collidable contactActor, Contact contact, Manifold oldManifold)
			{
				if(owner.hitContacts.contains(contactActor, true))
				{
					contact.setEnabled(false);
				}
				else if(oldManifold.getLocalNormal().len() == 1 && oldManifold.getLocalNormal().y == 0)
				{
					// A unit normal with no vertical part is a side-on touch, so such contacts are
					// dropped; contacts with any vertical normal stay enabled.
					contact.setEnabled(false);
				}
			}
		});
	}
	
	@Override
	public void setPositionFromBounds(float x, float y, float width, float height)
	{
		// Aligns the frog's bottom centre with the bottom centre of the given rectangle; for
		// bounds x = 100, width = 50 it stands at x = 125 on y.
		setPosition(x + width / 2, y, Align.bottom);
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
		if(jumpCycleStarted && body != null)
		{
			if(phaseTime < jumpUpTime)
			{
				// Vertical speed falls linearly from 640 to 0 over the rise, so the area under it
				// is 640 × 0.6 / 2 = 192, exactly jumpHeight; horizontal speed is 240 / 0.6 = 400.
				body.setLinearVelocity(Box2dScale.toMeters(upDistanceX / jumpUpTime), Box2dScale.toMeters(upSpeed * ((1 - phaseTime / jumpUpTime) * 2)));
			}
			else if(phaseTime < jumpTotalTime)
			{
				// The descent mirrors the rise: vertical speed goes from 0 to −960 over 0.4 s,
				// covering −192, while horizontal speed is 192 / 0.4 = 480.
				body.setLinearVelocity(Box2dScale.toMeters(downDistanceX / (jumpTotalTime - jumpUpTime)), Box2dScale.toMeters(downSpeed * ((phaseTime - jumpUpTime) / 0.4f * 2)));
			}
			else if(phaseTime < jumpEndTime)
			{
				// In the rest phase only horizontal speed is zeroed, so gravity still moves the
				// body vertically.
				body.setLinearVelocity(0, body.getLinearVelocity().y);
			}
			else
			{
				// Wrapping to zero and then adding delta starts the next rise with this frame.
				phaseTime = 0;
			}
			phaseTime += delta;
		}
	}
	
	@Override
	public void initBody2()
	{
		startX = this.getX();
		startY = this.getY();
		super.initBody2();
		// Full gravity acts during the rest phase, when act leaves vertical speed alone.
		this.body.setGravityScale(1.0f);
	}
	
	public void reset()
	{
		jumpCycleStarted = false;
		phaseTime = 0;
		this.clearActions();
		// initBody2 records startX and startY from this restored position, so they stay the same
		// across resets.
		this.setPosition(startX, startY);
		initBody2();
		frogSprite.setFrame(0);
	}
	
	@Override
	public boolean canContact(Collidable actor)
	{
		// Other enemy monsters are never contacted, so frogs pass through them.
		return (actor.getContactType() == ContactType.EnemyMonster) ? false : super.canContact(actor);
	}

	@Override
	protected void updateBehavior(float delta)
	{
		if(!jumpCycleStarted)
		{
			// Converts the actor's local origin, its bottom-left corner, to stage space;
			// jumpCycleStarted is cleared again only by reset.
			localPoint.set(0, 0);
			this.localToStageCoordinates(localPoint);
			
			// start jumping once on screen
			if(localPoint.x > 0 && localPoint.x < Global.stage.getWidth())
			{
				jumpCycleStarted = true;
			}
		}
	}

	@Override
	public void fallDown()
	{
		super.fallDown();
		TaskRewardPanel.addProgress(TaskTargetType.MonsterKills, 1);
		TaskRewardPanel.addProgress(TaskTargetType.TotalMonsterKills, 1);
	}
	

}
