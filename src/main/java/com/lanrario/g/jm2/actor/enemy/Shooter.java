/*
 * A stationary enemy that fires an ink ShooterBullet whenever the player overlaps the 768-unit
 * strip to its left and its two-second cooldown has run out. Each bullet is added to the shooter's
 * parent and placed relative to the shooter, and only then given its body. The shooter itself is a
 * static sensor.
 */
package com.lanrario.g.jm2.actor.enemy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lanrario.g.jm2.actor.gameobject.EnemyActor;
import com.lanrario.g.jm2.actor.gameobject.PhysicActor;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import per.sunmes.lesrb.actor.FrameAnimationActor;
import per.sunmes.lesrb.util.Assets;

public final class Shooter extends EnemyActor
{
	private FrameAnimationActor shooterAnim;
	private float cooldownTimer;
	
	public Shooter(World world)
	{
		super(world);
		
		setSize(75, 100);
		
		Array<TextureRegion> frames = new Array<TextureRegion>();
		
		for(int i = 1; i <= 4; i++)
		{
			frames.add(Assets.getRegion(android.support.graphics.drawable.GameHelper.Util.format("gfx/xzy%d.png", new Object[]{i})));
		}
		
		shooterAnim = new FrameAnimationActor(frames, 0.08f);
		shooterAnim.setLoop(true);
		addActor(shooterAnim);
		Assets.centerIn(shooterAnim, this);
		
		grounded = false;
		active = false;
	}
	
	void deactivate()
	{
		// Called by each new bullet from its initBody2.
		active = false;
	}
	
	@Override
	public void setPositionFromBounds(float x, float y, float width, float height)
	{
		// Stands the shooter on the bottom centre of the given rectangle.
		setPosition(x + width / 2, y, Align.bottom);
	}
	
	@Override
	public void initBody2()
	{
		super.initBody2();
		body.setType(BodyType.StaticBody);
		bodyFixture.setSensor(true);
	}
	
	@Override
	protected void updateBehavior(float delta)
	{
		if((player.getX() + player.getWidth()) > (this.getX() - 768) && player.getX() < this.getX())
		{
			if(cooldownTimer <= 0f)
			{
				// Setting the timer here, before the countdown below, gives one shot per 2 s while
				// the player stays in range.
				cooldownTimer = 2f;
				PhysicActor bullet = new ShooterBullet(this, world);
				this.getParent().addActor(bullet);
				// The bullet's centre sits 11 units left of the shooter's x and 24 above its y.
				bullet.setPosition(this.getX() + 32 - 43, this.getY() + 57 - 33, Align.center);
				// initBody2 places the body from getX and getY, so the position must be set first.
				bullet.initBody2();
			}
		}
		// The timer runs down on every update even with the player out of range, so leaving and
		// re-entering does not reset it.
		if(cooldownTimer > 0f)
		{
			cooldownTimer -= delta;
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
