/*
 * Drives a PhysicActor's body from input flags and tracks jump state with three flags, onGround,
 * jumping and landing, which jump, startFall and land switch between while firing the matching
 * triggers. update runs per frame: it reads the body's velocity, replaces the horizontal part from
 * movingLeft and movingRight, and changes state by comparing the body's height with the previous
 * update. It then writes the velocity back. Speeds are in pixels per second and are converted
 * through PhysicsUnits.
 */
package com.lanrario.g.jm2.actor.gameobject;

import com.lanrario.g.jm2.resource.PhysicsUnits;

import per.sunmes.lesrb.event.Trigger;

public final class MoveController {

	private PhysicActor actor;
	/**
	 * canJump compares these two; land and reset set jumpCount back to 0.
	 */
	int maxJumps = 1;
	int jumpCount = 0;

	boolean onGround = true;
	boolean enabled = true;

	float moveSpeed = 400;
	float jumpSpeed = 800;

	boolean movingLeft;
	boolean movingRight;
	boolean jumping;
	boolean jumpStarted;
	boolean landing;

	private float baseSpeed = 0;
	private float moveX;
	private float moveY;
	/**
	 * Body Y in meters at the end of the previous update; it starts at 0, so the first deltaY is
	 * measured from 0.
	 */
	private float lastY;
	private boolean paused = false;
	/**
	 * While set, the player falls through every one-way platform it touches.
	 */
	boolean passThroughPlatforms;

	Trigger onJumpListener;
	Trigger onFallListener;
	Trigger onLandListener;

	public final void setOnJumpListener(Trigger listener) {
		this.onJumpListener = listener;
	}

	public final void setOnFallListener(Trigger listener) {
		this.onFallListener = listener;
	}

	public final void setOnLandListener(Trigger listener) {
		this.onLandListener = listener;
	}

	public final void update(PhysicActor actor, float delta) {
		if (!this.enabled || this.paused) {
			return;
		}
		this.actor = actor;

		if ((this.actor == null) || (this.actor.getBody() == null)) {
			return;
		}

		// Vertical movement since the last update, in pixels
		int deltaY = (int) PhysicsUnits.toPixels(this.actor.getBodyY() - lastY);
		this.actor.body.setAwake(true);
		moveX = PhysicsUnits.toPixels(this.actor.getBody().getLinearVelocity().x);
		moveY = PhysicsUnits.toPixels(this.actor.getBody().getLinearVelocity().y);

		if ((this.movingLeft) && (!this.movingRight)) {
			moveX = (-this.moveSpeed + this.baseSpeed);
		} else if ((this.movingRight) && (!this.movingLeft)) {
			moveX = (this.moveSpeed + this.baseSpeed);
		} else if(onGround) {
			moveX = 0;
		}

		if (this.jumping) {
			// applyJump leaves jumpStarted false, so the first update afterwards sets the upward
			// jumpSpeed; later updates start the fall once the body stops rising.
			if (!this.jumpStarted) {
				moveY = this.jumpSpeed;
				this.jumpStarted = true;
			} else if (deltaY <= 0) {
				startFall();
			}
		} else if (this.landing) {
			if (this.actor.isGrounded()) {
				land();
			} else if (deltaY > 0) {
				jump();
			}
		} else if (this.onGround) {
			// The sensor has lost the ground: rising means a jump began, otherwise the actor
			// walked off an edge.
			if (!this.actor.isGrounded()) {
				if (deltaY > 0) {
					jump();
				} else {
					startFall();
				}
			}
		} else System.out.println("MOVE STATUS ERROR!!.");

		lastY = this.actor.getBodyY();

		if ((moveX != this.actor.body.getLinearVelocity().x) || (!this.onGround))
			this.actor.body.setLinearVelocity(PhysicsUnits.toMeters(moveX), PhysicsUnits.toMeters(moveY));
	}

	private void startFall() {
		// Returns early while already landing, so onFall fires once per fall.
		if (landing) return;
		this.onGround = false;
		this.jumping = false;
		this.landing = true;
		if(onFallListener != null) onFallListener.fire();
	}

	public final void jump() {
		this.jumping = true;
		this.jumpStarted = true;
		this.landing = false;
		this.onGround = false;
		if(onJumpListener != null) onJumpListener.fire();
	}

	/**
	 * Starts a jump; the next update gives it jumpSpeed.
	 */
	public final void applyJump() {
		jump();
		this.jumpStarted = false;
	}

	public final boolean canJump() {
		return this.jumpCount < this.maxJumps;
	}

	/**
	 * Lands at once, or starts falling.
	 */
	public final void setGrounded(boolean grounded) {
		if (grounded) {
			land();
		} else {
			startFall();
		}
	}

	public final void land() {
		// Returns early when already grounded, so onLand fires once per landing.
		if (this.onGround) return;
		this.onGround = true;
		this.landing = false;
		this.jumping = false;
		this.jumpCount = 0;
		if(onLandListener != null) onLandListener.fire();
	}

	public final void setMoveLeft(boolean left) {
		this.movingLeft = left;
		// setMoveLeft(false) selects moving right, never neither direction.
		this.movingRight = (!left);
	}

	public final void moveLeft(boolean moving) {
		this.movingLeft = moving;
	}

	public final void moveRight(boolean moving) {
		this.movingRight = moving;
	}

	public final void setJumpCount(int jumpCount) {
		this.jumpCount = jumpCount;
	}

	public final boolean isJumping() {
		return this.jumping;
	}

	public final boolean isLanding() {
		return this.landing;
	}

	public final boolean isOnGround() {
		return this.onGround;
	}

	public final void setMoveSpeed(float moveSpeed) {
		this.moveSpeed = moveSpeed;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Not held still by setPaused.
	 */
	public final boolean isNormal() {
		return !this.paused;
	}

	public final boolean isMoving() {
		return this.movingLeft || this.movingRight;
	}

	/**
	 * Moving starts in the direction the actor faces (scaleX below 0 means right) unless a
	 * direction is already set.
	 */
	public final void setMoving(boolean moving) {
		if (!moving) {
			stopMoving();
		} else if (!isMoving()) {
			setMoveLeft(this.actor == null || this.actor.getScaleX() >= 0);
		}
	}

	/**
	 * Listeners, speeds, jumpStarted and lastY are kept, and no trigger fires.
	 */
	public final void reset() {
		this.movingLeft = false;
		this.movingRight = false;
		this.landing = false;
		this.jumping = false;
		this.onGround = true;
		this.jumpCount = 0;
	}

	public final void stopMoving() {
		this.movingLeft = false;
		this.movingRight = false;
	}
}
