/*
 * Scene2d group bound to a Box2D body. It builds a dynamic box or circle body from pixel
 * coordinates, optionally with a ground sensor fixture under the box, and each act either copies
 * the body's position into the actor or pushes the actor's position into the body. Collidable
 * callbacks are forwarded to every registered ContactHandler that accepts the other side's contact
 * type. The sensor's GroundCheckListener fills groundContacts, which isGrounded reads. Subclasses
 * register handlers by overriding addContactListeners, which the constructor calls.
 */
package com.lanrario.g.jm2.actor.gameobject;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.jm2.data.Lifecycle;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.resource.PhysicsUnits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.event.Trigger;
import per.sunmes.lesrb.util.Assets;

public class PhysicActor extends Group implements Collidable {

	/**
	 * Contact types that GroundCheckListener counts as ground; the list is static and mutable, so
	 * every actor shares it.
	 */
	public static final List<ContactType> solidTypes = new ArrayList<ContactType>(Arrays.asList(ContactType.StageAirLandPhysic, ContactType.StagePhysic));

	public Body body;

	protected ContactType contactType;
	protected Lifecycle behavior;

	/**
	 * Read only inside createBoxBody, so it must be set before the body is built; circle bodies
	 * never get a sensor, so isGrounded stays false for them.
	 */
	protected boolean hasGroundSensor = false;
	protected float groundSensorWidthRatio = .9f;
	/**
	 * Sensor height in pixels; the sensor's width is groundSensorWidthRatio times the actor width.
	 */
	private float groundSensorHeight = 8;
	protected boolean useChamferedShape = false;
	/**
	 * When true, act moves the actor to the body. When false, act pushes the actor's position into
	 * the body.
	 */
	protected boolean bodyControlled = true;
	protected boolean useVelocityMove = false;
	protected boolean fixedRotation = true;

	private Collidable groundCheckListener;

	/**
	 * Size in meters of the cut taken off each bottom corner of the chamfered box.
	 */
	private float chamfer = PhysicsUnits.toMeters(5);

	protected Rectangle bounds = new Rectangle();
	/**
	 * Offset in meters between the body center and the actor center; act adds it and
	 * syncBodyTransform subtracts it.
	 */
	private Vector2 offset = new Vector2();

	protected Fixture bodyFixture;
	private Fixture landCheckFixture;

	protected HashSet<Collidable> groundContacts = new HashSet<Collidable>();
	protected Array<ContactHandler> contactListeners = new Array<ContactHandler>();

	public World world;
	protected Trigger landListener;

	public PhysicActor(World world) {
		this.world = world;

		setTransform(false);

		groundCheckListener = new GroundCheckListener(this, ContactType.OnLandCheckSession, bounds);

		// Called from the constructor, so an override runs before the subclass's own field
		// initializers and constructor body.
		addContactListeners();
	}

	public final void setBehavior(Lifecycle behavior) {
		this.behavior = behavior;
	}

	public final Lifecycle getBehavior() {
		return this.behavior;
	}

	public final Array<ContactHandler> getContactListeners() {
		return this.contactListeners;
	}

	protected void addContactListeners() {
	}

	/**
	 * Velocities are in pixels per second; the callback does nothing if the body was destroyed
	 * before it runs.
	 */
	public final Callback createVelocityAction(final float velocityX, final float velocityY) {
		return new Callback() {
			@Override
			public final void run() {
				if (PhysicActor.this.body != null) {
					PhysicActor.this.body.setLinearVelocity(PhysicsUnits.toMeters(velocityX), PhysicsUnits.toMeters(velocityY));
				}
			}
		};
	}

	public final Callback createGravityAction(final float gravityScale) {
		return new Callback() {
			@Override
			public final void run() {
				if (PhysicActor.this.body != null) {
					PhysicActor.this.body.setGravityScale(gravityScale);
				}
			}
		};
	}

	public final void disableBodySync(boolean paramBoolean) {
		this.bodyControlled = false;
	}

	/**
	 * x and y are the bottom-left corner in pixels, and the body is centered from them: x 100, y
	 * 50, width 64, height 32 put the center at pixel 132, 66 before conversion to meters. Any
	 * earlier body is destroyed first.
	 */
	public final Fixture createBoxBody(float x, float y, float width, float height) {
		if (this.body != null) {
			destroyBody();
		}
		this.bounds.set(x, y, width, height);
		BodyDef localBodyDef = new BodyDef();
		localBodyDef.type = BodyDef.BodyType.DynamicBody;
		localBodyDef.fixedRotation = this.fixedRotation;
		float halfWidth = PhysicsUnits.toMeters(width) / 2.0F;
		float halfHeight = PhysicsUnits.toMeters(height) / 2.0F;
		localBodyDef.position.set(PhysicsUnits.toMeters(x) + halfWidth, PhysicsUnits.toMeters(y) + halfHeight);
		FixtureDef localFixtureDef = new FixtureDef();
		localFixtureDef.density = 1.0F;
		localFixtureDef.restitution = 0.0F;
		PolygonShape localPolygonShape = new PolygonShape();
		if (!this.useChamferedShape) {
			localPolygonShape.setAsBox(halfWidth, halfHeight);
		} else {
			// Six vertices: the top corners stay square and each bottom corner is cut diagonally
			// by chamfer in both x and y.
			localPolygonShape.set(new float[] { -halfWidth, halfHeight, halfWidth, halfHeight, halfWidth, -halfHeight + this.chamfer, halfWidth - this.chamfer, -halfHeight, -halfWidth + this.chamfer, -halfHeight, -halfWidth,
					-halfHeight + this.chamfer });
		}
		localFixtureDef.shape = localPolygonShape;
		this.body = this.world.createBody(localBodyDef);
		this.bodyFixture = this.body.createFixture(localFixtureDef);
		this.bodyFixture.setUserData(this);
		localPolygonShape.dispose();
		// Thin sensor box just below the body, used to detect standing on ground
		if ((this.hasGroundSensor) && (this.body != null)) {
			localFixtureDef = new FixtureDef();
			localFixtureDef.density = 10.0F;
			localPolygonShape = new PolygonShape();
			// The sensor is sized from getWidth and getHeight, not from the arguments, so the
			// actor's size must match them. Its center is 2 px below the body's bottom, so with
			// height 8 it reaches from 6 px below the bottom to 2 px inside it.
			localPolygonShape.setAsBox(PhysicsUnits.toMeters(getWidth() * this.groundSensorWidthRatio) / 2.0F,
					PhysicsUnits.toMeters(this.groundSensorHeight) / 2.0F, new Vector2(0.0F, PhysicsUnits.toMeters(-getHeight() / 2.0F - 2)), 0);
			localFixtureDef.shape = localPolygonShape;
			this.landCheckFixture = this.body.createFixture(localFixtureDef);
			localPolygonShape.dispose();
			this.landCheckFixture.setUserData(this.groundCheckListener);
		}
		return this.bodyFixture;
	}

	public final Fixture createCircleBody(float x, float y, float radius) {
		if (this.body != null) {
			destroyBody();
		}
		// Bounds are the enclosing square; the circle's density of 10 differs from the box's 1.
		this.bounds.set(x, y, 2.0F * radius, 2.0F * radius);
		BodyDef localBodyDef = new BodyDef();
		localBodyDef.type = BodyDef.BodyType.DynamicBody;
		localBodyDef.fixedRotation = this.fixedRotation;
		float radiusMeters = PhysicsUnits.toMeters(radius);
		localBodyDef.position.set(PhysicsUnits.toMeters(x) + radiusMeters, PhysicsUnits.toMeters(y) + radiusMeters);
		FixtureDef localFixtureDef = new FixtureDef();
		localFixtureDef.density = 10.0F;
		localFixtureDef.restitution = 0.0F;
		CircleShape localCircleShape = new CircleShape();
		localCircleShape.setRadius(radiusMeters);
		localFixtureDef.shape = localCircleShape;
		this.body = this.world.createBody(localBodyDef);
		this.bodyFixture = this.body.createFixture(localFixtureDef);
		this.bodyFixture.setUserData(this);
		localCircleShape.dispose();
		return this.bodyFixture;
	}

	public final boolean isGrounded() {
		// Always false without a sensor, whatever groundContacts holds.
		return (this.hasGroundSensor) && (this.groundContacts.size() > 0);
	}

	/**
	 * A body must exist when this is called. Its velocity is copied now and set back when the
	 * runLater actor runs, if the body still exists then.
	 */
	public final void addRestoreVelocityAction() {
		final Vector2 localVector2 = new Vector2(this.body.getLinearVelocity());
		addActor(Assets.runLater(new Callback() {
			@Override
			public final void run() {
				if (PhysicActor.this.body != null) {
					PhysicActor.this.body.setLinearVelocity(localVector2);
				}
			}
		}));
	}

	/**
	 * In meters, and requires a body to exist.
	 */
	public final float getBodyY() {
		return this.body.getPosition().y;
	}

	public final Body getBody() {
		return this.body;
	}

	public void destroyBody() {
		if (this.body != null) {
			this.world.destroyBody(this.body);
			this.body = null;
			this.bodyFixture = null;
			this.landCheckFixture = null;
			// Clearing groundContacts makes isGrounded false until a new sensor touches ground.
			this.groundContacts.clear();
		}
	}

	@Override
	public void act(float delta) {
		if (this.body != null) {
			if (this.bodyControlled) {
				if (this.body != null) {
					// Centers the actor on the body, then shifts it by the offset. Rotation is
					// copied only for bodies that can rotate, and it turns about the point over
					// the body center.
					setPosition(PhysicsUnits.toPixels(this.body.getPosition().x), PhysicsUnits.toPixels(this.body.getPosition().y), Align.center);
					moveBy(PhysicsUnits.toPixels(this.offset.x), PhysicsUnits.toPixels(this.offset.y));
					if (!this.body.isFixedRotation()) {
						setOrigin(getWidth() / 2.0F - PhysicsUnits.toPixels(this.offset.x), getHeight() / 2.0F - PhysicsUnits.toPixels(this.offset.y));
						setRotation((float) Math.toDegrees(this.body.getAngle()));
					}
				}
			} else {
				syncBodyTransform();
			}
		}
		// Bounds follow the actor in pixels on every frame after the sync, and super.act then runs
		// the actor's actions and children.
		this.bounds.set(getX(), getY(), getWidth(), getHeight());
		super.act(delta);
	}

	public final void syncBodyTransform() {
		if (this.body != null) {
			if (this.useVelocityMove) {
				// Drive the body toward the actor's position within one 60 fps step
				float velocityX = (PhysicsUnits.toMeters(getX() + getWidth() / 2.0F) - this.offset.x - this.body.getPosition().x) * 60.0F;
				float velocityY = (PhysicsUnits.toMeters(getY() + getHeight() / 2.0F) - this.offset.y - this.body.getPosition().y) * 60.0F;
				this.body.setLinearVelocity(velocityX, velocityY);
				this.body.setAngularVelocity((getRotation() * MathUtils.degreesToRadians - this.body.getAngle()) / 0.016666668F);
			} else {
				// Otherwise the body is placed there directly with setTransform, with the angle
				// converted from degrees.
				this.body.setTransform(PhysicsUnits.toMeters(getX() + getWidth() / 2.0F) - this.offset.x,
						PhysicsUnits.toMeters(getY() + getHeight() / 2.0F) - this.offset.y, (float) Math.toRadians(getRotation()));
			}
		}
	}

	/**
	 * Destroys the body first, then removes the actor from its parent group.
	 */
	public void destroy() {
		destroyBody();
		remove();
	}

	@Override
	public final Rectangle getBounds() {
		return this.bounds;
	}

	@Override
	public ContactType getContactType() {
		return this.contactType;
	}

	@Override
	public boolean canContact(Collidable other) {
		return true;
	}

	@Override
	public final void beginContact(Collidable other, Contact contact) {
		// Each handler whose hasContactType accepts the other side's type gets the call, in
		// registration order.
		for (ContactHandler localContactHandler : contactListeners) {
			if (localContactHandler.hasContactType(other.getContactType())) {
				localContactHandler.beginContact(other, contact);
			}
		}
	}

	@Override
	public final void endContact(Collidable other, Contact contact) {
		for (ContactHandler localContactHandler : contactListeners) {
			if (localContactHandler.hasContactType(other.getContactType())) {
				// Handlers receive only the other collidable here, not the contact.
				localContactHandler.endContact(other);
			}
		}
	}

	@Override
	public final void preSolve(Collidable other, Contact contact, Manifold oldManifold) {
		for (ContactHandler localContactHandler : contactListeners) {
			if (localContactHandler.hasContactType(other.getContactType())) {
				localContactHandler.preSolve(other, contact, oldManifold);
			}
		}
	}

	@Override
	public final void postSolve(Collidable other, Contact contact, ContactImpulse impulse) {
		for (ContactHandler localContactHandler : contactListeners) {
			if (localContactHandler.hasContactType(other.getContactType()))
				;
		}
	}

	public void setPositionFromBounds(float x, float y, float width, float height) {
		// Only positions the actor so its center is the center of the given rectangle; width and
		// height are not applied to the actor's size.
		setPosition(x + width / 2.0F, y + height / 2.0F, Align.center);
	}

	/**
	 * Subclasses override this to build their body; StoneBlock.reset calls it.
	 */
	public void initBody2() {
		throw new RuntimeException("Child of PhysicActor must override initBody()!");
	}
}
