/*
 * An enemy fish that leaps and later sinks back to where it was placed, once the player's left
 * edge is between 700 units left of the fish and its right edge. updateBehavior queues one long
 * action sequence on the hidden anchor child and sets dropping, so nothing more is queued until
 * the sequence's last step clears it. The sequence turns gravity on, sets a vertical velocity of
 * 1050, waits for walk.isLanding and calls blink, waits two seconds and calls fallBack. It then
 * waits until the fish is at or below startY to snap it back and rebuild its body. startX and
 * startY come from initBody2.
 */
package com.lanrario.g.jm2.actor.enemy;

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
import per.sunmes.lesrb.util.Assets;

public final class FishFaller extends EnemyActor
{
	Image fishImage;
	private Image fishShadowImage;
	float startX, startY;
	boolean dropping;
	/**
	 * Runs the drop sequence on its own child actor, so actions added to fishImage and
	 * fishShadowImage do not share or replace it.
	 */
	private Actor anchor;
	
	public FishFaller(World world)
	{
		super(world);
		setSize(175, 140);
		fishImage = Assets.createImage("gfx/yu1.png");
		addActor(fishImage);
		fishImage.setPosition(this.getWidth()/ 2, this.getHeight() / 2, Align.center);
		fishImage.setOrigin(Align.center);
		fishShadowImage = Assets.createImage("gfx/yu2.png");
		addActor(fishShadowImage);
		fishShadowImage.setOrigin(Align.center);
		Assets.centerIn(fishShadowImage, this);
		fishShadowImage.setVisible(false);
		anchor = new Actor();
		addActor(anchor);
		
		this.grounded = false;
		walk.setMoveSpeed(0);
		fishImage.setRotation(0);
	}

	protected void fallBack()
	{
		fishImage.addAction(Actions.rotateTo(20, 0.2f));
		// Clearing the shadow's actions ends the endless flashing loop started in blink.
		fishShadowImage.clearActions();
		fishShadowImage.setVisible(false);
		// blink turned these flags off; fallBack turns them back on and zeroes any velocity the
		// body had.
		bodyControlled = true;
		active = true;
		if(body != null)
		{
			body.setLinearVelocity(0, 0);
		}
	}

	protected void blink()
	{
		fishShadowImage.setRotation(fishImage.getRotation());
		fishImage.addAction(Actions.rotateTo(0, 0.2f));
		fishShadowImage.addAction(Actions.rotateTo(0, 0.2f));
		// Repeats forever, toggling visibility every 0.025 s, so the shadow flashes 20 times a
		// second until fallBack clears it.
		fishShadowImage.addAction(Actions.repeat(-1,
				Actions.sequence(
						Actions.visible(true),
						Actions.delay(0.025f),
						Actions.visible(false),
						Actions.delay(0.025f)
						)));
		bodyControlled = false;
		active = false;
	}

	@Override
	public void initBody2()
	{
		// The spawn point recorded here is where the return step places the fish before calling
		// initBody2 again, which records the same point.
		startX = this.getX();
		startY = this.getY();
		fishImage.setRotation(0);
		super.initBody2();
		this.bodyFixture.setSensor(true);
		// Zero gravity holds the fish in place until the sequence's gravity action changes it.
		this.body.setGravityScale(0f);
	}
	
	@Override
	protected void updateBehavior(float delta)
	{
		if(!dropping && player.getX() + 700 > this.getX() && player.getX() < this.getX() + this.getWidth())
		{
			dropping = true;
			final FishFaller owner = this;
			anchor.addAction(Actions.sequence(
					createGravityAction(1f),
					createVelocityAction(0, 1050),
					new Callback() {
						@Override
						public void run()
						{
							SoundManager.playSound("mfx/splash.mp3");
							owner.fishImage.addAction(Actions.rotateTo(-20, 0.2f));
						}
					},
					new Action() {
						@Override
						public boolean act(float delta)
						{
							// Holds the sequence frame by frame until walk reports a landing.
							if(owner.walk.isLanding())
							{
								owner.blink();
								return true;
							}
							return false;
						}
					},
					new Action() {
						private float countdown = 2f;
						@Override
						public boolean act(float delta)
						{
							// The check comes before the subtraction, so fallBack runs on the
							// first frame after at least two seconds have passed.
							if(countdown <= 0)
							{
								owner.fallBack();
								return true;
							}
							countdown -= delta;
							return false;
						}
					},
					new Action() {
						@Override
						public boolean act(float delta)
						{
							// Once the fish is back at or below its start height, it is snapped to
							// the exact start point and its body is rebuilt.
							if(owner.getY() <= owner.startY)
							{
								SoundManager.playSound("mfx/splash.mp3");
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
							// Cleared only after the extra 0.5 s delay, so the next drop starts at
							// least half a second after the return.
							owner.dropping = false;
							owner.fishImage.addAction(Actions.rotateTo(0, 0.2f));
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
