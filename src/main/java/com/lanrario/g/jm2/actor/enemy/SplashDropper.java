/*
 * An enemy that leaps out and falls back to where it was placed, once the player's left edge is
 * between 700 units left of it and its right edge. updateBehavior queues one action sequence on
 * the hidden anchor child and sets dropping, which blocks new sequences until the last step. The
 * sequence turns gravity on, sets vertical velocity 1250, and waits until the actor is at or below
 * startY. It then snaps the actor back, rebuilds its body, clears gravity and velocity and waits
 * 0.5 s. While dropping, the walk jump and fall events tilt the sprite −20 and 20 degrees.
 */
package com.lanrario.g.jm2.actor.enemy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.EnemyActor;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.manager.SoundManager;
import per.sunmes.lesrb.event.Trigger;
import per.sunmes.lesrb.util.Global;

public final class SplashDropper extends EnemyActor
{
	Image sprite;
	float startX, startY;
	boolean dropping;
	/**
	 * Carries the drop sequence separately from the sprite's rotation actions.
	 */
	private Actor anchor;
	
	public SplashDropper(World world, TextureRegion imageRegion)
	{
		super(world);
		setSize(95, 65);
		sprite = new Image(imageRegion);
		addActor(sprite);
		sprite.setPosition(this.getWidth()/ 2, this.getHeight() / 2, Align.center);
		sprite.setOrigin(Align.center);
		
		anchor = new Actor();
		addActor(anchor);
		
		this.grounded = false;
		walk.setMoveSpeed(0);
		sprite.setRotation(0);
		
		final SplashDropper owner = this;
		
		walk.setOnJumpListener(new Trigger() {
			@Override
			public void fire()
			{
				// Tilts only during a drop; jump and fall events outside the sequence leave the
				// sprite as it is.
				if(owner.dropping)
				{
					owner.sprite.addAction(Actions.rotateTo(-20, 0.2f));
				}
			}
		});
		
		walk.setOnFallListener(new Trigger() {
			@Override
			public void fire()
			{
				if(owner.dropping)
				{
					owner.sprite.addAction(Actions.rotateTo(20, 0.2f));
				}
			}
		});
	}
	
	@Override
	public void initBody2()
	{
		startX = this.getX();
		startY = this.getY();
		// Rebuilding the body after each drop also straightens the tilt left by the fall event.
		sprite.setRotation(0);
		super.initBody2();
		this.bodyFixture.setSensor(true);
		// Zero gravity keeps it hanging in place until the sequence turns gravity on.
		this.body.setGravityScale(0f);
	}
	
	@Override
	protected void updateBehavior(float delta)
	{
		if(!dropping && player.getX() + 700 > this.getX() && player.getX() < this.getX() + this.getWidth())
		{
			dropping = true;
			final SplashDropper owner = this;
			// jump out, then wait until it is back at the start height
			anchor.addAction(Actions.sequence(
					createGravityAction(1f),
					createVelocityAction(0, 1250),
					new Callback() {
						@Override
						public void run()
						{
							SoundManager.playSound("mfx/splash.mp3");
						}
					},
					new Action() {
						@Override
						public boolean act(float delta)
						{
							if(owner.getY() <= owner.startY)
							{
								// Stage position of the local origin, used only to decide whether
								// the landing splash is heard.
								Vector2 stagePos = new Vector2();
								owner.localToStageCoordinates(stagePos);
								// The sound plays only within one actor width of either stage
								// edge; with width 95 on a 1280-wide stage, x must lie between −95
								// and 1375.
								if(stagePos.x > -owner.getWidth() && stagePos.x < Global.stage.getWidth() + owner.getWidth())
								{
									SoundManager.playSound("mfx/splash.mp3");
								}
								owner.setPosition(owner.startX, owner.startY);
								owner.initBody2();
								return true;
							}
							return false;
						}
					},
					createGravityAction(0),
					createVelocityAction(0, 0),
					Actions.delay(0.5f),
					new Callback() {
						@Override
						public void run()
						{
							// Re-armed only after the 0.5 s pause, so drops are at least half a
							// second apart.
							owner.dropping = false;
						}
					}
			));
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
