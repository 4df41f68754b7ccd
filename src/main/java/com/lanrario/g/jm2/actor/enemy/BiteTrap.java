/*
 * An enemy plant that bites when the player is in the 100-unit strip just left of it. Each
 * updateBehavior call compares the player's left and right edges with that strip. It swaps between
 * a looping idle animation and a one-shot bite animation, and eaten records which one is showing.
 * attackPlayer passes through to the base attack only while the bite is showing, then sets
 * cooldown for one second, and while cooldown is set updateBehavior changes nothing. The body is a
 * static sensor, and killing the plant adds one to both monster-kill task counters.
 */
package com.lanrario.g.jm2.actor.enemy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lanrario.g.jm2.actor.gameobject.EnemyActor;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.actor.FrameAnimationActor;
import per.sunmes.lesrb.manager.SoundManager;
import per.sunmes.lesrb.util.Assets;

public final class BiteTrap extends EnemyActor
{
	private boolean eaten;
	/**
	 * Set by attackPlayer and cleared one second later by the delayed callback; while true, the
	 * idle or bite state shown is frozen.
	 */
	boolean cooldown;
	private FrameAnimationActor idleSprite;
	private FrameAnimationActor eatenSprite;

	public BiteTrap(World world)
	{
		super(world);
		setSize(55, 105);
		idleSprite = new FrameAnimationActor();
		Array<TextureRegion> frames = new Array<TextureRegion>();
		// Frames 1 to 4 and then 3 down to 1 make a seven-frame back-and-forth loop, 7 × 0.07 =
		// 0.49 s per cycle.
		for(int i = 1; i <= 4; i++)
		{
			frames.add(Assets.getRegion(android.support.graphics.drawable.GameHelper.Util.format("gfx/shirenhua%d.png", new Object[]{i})));
		}
		for(int i = 3; i > 0; i--)
		{
			frames.add(Assets.getRegion(android.support.graphics.drawable.GameHelper.Util.format("gfx/shirenhua%d.png", new Object[]{i})));
		}
		idleSprite.setFrames(frames, 0.07f);
		idleSprite.setLoop(true);
		eatenSprite = new FrameAnimationActor();
		frames.clear();
		for(int i = 1; i <= 2; i++)
		{
			frames.add(Assets.getRegion(android.support.graphics.drawable.GameHelper.Util.format("gfx/shirenhua-chi%d.png", new Object[]{i})));
		}
		// The bite plays its two frames once, 0.1 s in total, and starts only when showEaten calls
		// play.
		eatenSprite.setFrames(frames, 0.05f);
		eatenSprite.setLoop(false);
		eatenSprite.setAutoPlay(false);
		addActor(idleSprite);
		addActor(eatenSprite);
		idleSprite.setPosition(this.getWidth()/ 2, this.getHeight() / 2, Align.center);
		eatenSprite.setPosition(this.getWidth()/ 2, this.getHeight() / 2, Align.center);
		// Starting in idle also sets eaten to false, so the first entry into the strip triggers a
		// bite.
		showIdle();
		grounded = false;
		active = false;
	}
	
	private void showIdle()
	{
		idleSprite.setVisible(true);
		idleSprite.play();
		eatenSprite.setVisible(false);
		eatenSprite.stop(false);
		eaten = false;
	}

	private void showEaten()
	{
		SoundManager.playSound("mfx/eated.mp3");
		eaten = true;
		idleSprite.setVisible(false);
		idleSprite.stop(false);
		eatenSprite.setVisible(true);
		eatenSprite.play();
	}

	@Override
	public void initBody2()
	{
		super.initBody2();
		body.setType(BodyType.StaticBody);
		// A sensor reports overlaps without pushing the player, and a static body stays where the
		// level placed it.
		bodyFixture.setSensor(true);
	}
	
	@Override
	protected void updateBehavior(float delta)
	{
		// During cooldown the bite stays on screen even if the player leaves the strip.
		if(!cooldown)
		{
			// bite while the player is just in front of the trap, once until it is idle again
			if((player.getX() + player.getWidth()) > (this.getX() - 100) && player.getX() < this.getX())
			{
				if(!eaten)
				{
					showEaten();
				}
			}
			else if(eaten)
			{
				showIdle();
			}
		}
	}

	@Override
	public void attackPlayer()
	{
		// Hits count only while the bite animation is showing; a call in the idle state does
		// nothing.
		if(eaten)
		{
			super.attackPlayer();
			cooldown = true;
			// Calling showEaten again plays the bite sound and animation for this hit.
			showEaten();
			final BiteTrap owner = this;
			// After one second the callback clears cooldown, so updateBehavior returns to idle if
			// the player has left the strip or keeps the bite while they remain.
			addAction(Actions.sequence(Actions.delay(1), new Callback() {
				@Override
				public void run()
				{
					owner.cooldown = false;
				}
			}));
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
