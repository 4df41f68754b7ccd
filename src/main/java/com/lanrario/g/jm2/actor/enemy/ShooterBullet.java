/*
 * An ink projectile that flies in a straight line, then drops and spins. Its image and its dynamic
 * sensor body are built in initBody2 rather than in the constructor, with zero gravity for the
 * straight flight. act counts flightTime down to zero, then switches the body to half gravity with
 * a fixed leftward speed and a damped spin. It removes the bullet once it is below y = −100.
 */
package com.lanrario.g.jm2.actor.enemy;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.PhysicActor;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.resource.PhysicsUnits;
import per.sunmes.lesrb.util.Assets;

final class ShooterBullet extends PhysicActor
{
	/**
	 * Serves both as the flight duration for the launch velocity and as the countdown in act.
	 */
	private float flightTime = 0.8f;
	private float distanceX = 288;
	private float distanceY = 144;
	private boolean falling;
	private Shooter shooter;
	private Image image;
	
	ShooterBullet(Shooter shooter, World world)
	{
		super(world);
		this.shooter = shooter;
	}
	
	@Override
	public void initBody2()
	{
		contactType = ContactType.EnemyBullet;
		setSize(32, 32);
		
		image = Assets.createImage("gfx/moshui.png");
		addActor(image);
		image.setOrigin(Align.center);
		Assets.centerIn(image, this);
		
		bodyControlled = true;
		// Each new bullet clears its shooter's active flag.
		shooter.deactivate();
		
		if(body != null)
		{
			// Any existing body is destroyed first, so a second call does not leave two bodies in
			// the world.
			destroyBody();
		}
		
		bounds.set(this.getX(), this.getY(), this.getWidth(), this.getHeight());
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type =  BodyType.DynamicBody;
		bodyDef.fixedRotation = false;
		// The body sits at the actor's centre, converted to meters.
		bodyDef.position.set(PhysicsUnits.toMeters(getX() + getWidth() / 2), PhysicsUnits.toMeters(getY() + getHeight() / 2));
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 10f;
		fixtureDef.restitution = 0;
		fixtureDef.isSensor = true;
		
		PolygonShape shape = new PolygonShape();
		// Four vertices within 15 units of the centre, inside the 32 × 32 actor.
		shape.set(new float[]{
			PhysicsUnits.toMeters(15), PhysicsUnits.toMeters(-15),
			0, PhysicsUnits.toMeters(15),
			PhysicsUnits.toMeters(-10), PhysicsUnits.toMeters(10),
			PhysicsUnits.toMeters(-15), 0,
		});
		
		fixtureDef.shape = shape;
		body = world.createBody(bodyDef);
		bodyFixture = body.createFixture(fixtureDef);
		bodyFixture.setUserData(this);
		body.resetMassData();
		// Box2D copies the shape into the fixture, so it can be disposed right after.
		shape.dispose();
		
		// 288 / 0.8 = 360 units per second left and 144 / 0.8 = 180 up, so the straight flight
		// covers 288 across and 144 up.
		body.setLinearVelocity(PhysicsUnits.toMeters(-distanceX / flightTime), PhysicsUnits.toMeters(distanceY / flightTime));
		body.setGravityScale(0);
		setOrigin(Align.center);
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
		if(this.getY() < -100)
		{
			this.destroyBody();
			this.remove();
		}
		// after the straight flight the ink drops and spins
		if(!falling)
		{
			flightTime -= delta;
			// After the flight, the ink moves left at a fixed 192 units per second under half
			// gravity, spinning at 20 rad/s that heavy damping slows.
			if(flightTime <= 0)
			{
				if(body != null)
				{
					body.setGravityScale(0.5f);
					body.setLinearVelocity(-PhysicsUnits.toMeters(192), 0);
					body.setAngularVelocity(20);
					body.setAngularDamping(10);
				}
				falling = true;
			}
		}
	}
	
}
