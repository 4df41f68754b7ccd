/*
 * Turns a sensor block into a bubble that captures the player on first contact, carries them along
 * a fixed path and then pops. The contact handler records task progress, hands the player to the
 * bubble, and queues three actions: the bubble's flight ending in release(), a short snap of the
 * player to the bubble centre before hiding them, and a per-frame action that keeps the player
 * aligned and adds hint images after four seconds. release() undoes the capture and spawns a burst
 * animation, while resetPosition() restores the bubble for reuse. The triggered flag blocks a
 * second capture until release() or resetPosition() clears it.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.g.jm2.actor.gameobject.StaticBlock;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.actor.FrameAnimationActor;
import per.sunmes.lesrb.util.Assets;

public final class Bubble extends StaticBlock
{
	public Bubble(World world, TextureRegion region)
	{
		super(world, region);
		
		setSize(100, 100);
		
		image = new Image(region);
		addActor(image);
		
		Assets.centerIn(image, this);
	}

	Image image; 
	
	@Override
	public void initBody2()
	{
		super.initBody2();
		// As a sensor the player overlaps the bubble instead of bouncing off it, and a kinematic
		// body is moved only by set velocities, not by gravity or impacts.
		bodyFixture.setSensor(true);
		body.setType(BodyDef.BodyType.KinematicBody);
		bodyControlled = false;
		useVelocityMove = true;
	}

	boolean triggered;
	boolean finished;
	Player player;
	
	@Override
	protected void addContactListeners()
	{
		contactListeners.add(new ContactHandler(ContactType.Player) {
			
			@Override
			public void beginContact(Collidable other, Contact contact)
			{
				// Contact keeps reporting while the player overlaps, so this guard makes the
				// capture run once per trip.
				if (!triggered)
				{
					TaskRewardPanel.addProgress(TaskTargetType.BubbleTimes, 1);
					TaskRewardPanel.addProgress(TaskTargetType.TotalBubbleTimes, 1);
					
					player = (Player) other;
					player.enterBubble(Bubble.this);
					
					triggered = true;
					
					final Bubble bubble = Bubble.this;
					
					// Raises or lowers the bubble so its centre reaches y = 480; a bubble centred
					// at 300 gets deltaY 180. It takes 0.96 s to get there and 6.04 s for the long
					// horizontal leg, so release() runs 7 s after capture.
					float deltaY = 480 - (bubble.getY() + bubble.getHeight() / 2);
					bubble.addAction(
						Actions.sequence(
							Actions.moveBy(288, deltaY, 0.96f),
							Actions.moveBy(2416, 0, 6.04f),
							new Callback()
							{
								@Override
								public void run() {
									bubble.release();
								}
							}
						));
					
					player.addAction(
						Actions.sequence(
							Actions.moveToAligned(bubble.getX() + bubble.getWidth()/2,
								bubble.getY() + bubble.getHeight() / 2,
									Align.center, 0.1f),
							new Callback() {
								
								@Override
								public void run() {
									bubble.image.setDrawable(Assets.loadDrawable("gfx/paopaozong.png"));
								}
							},
							Actions.visible(false)
						)
					);
					
					// This action always returns false, so it stays attached until clearActions()
					// in release() or resetPosition() removes it. Its 0.1 s delay matches the
					// player's 0.1 s snap move; the countdown starts at the same time, so the
					// hints appear 4 s after capture.
					bubble.addAction(new Action()
					{
						private float countdown = 4.0f;
						private float delay = 0.1f;
						
						@Override
						public boolean act(float delta)
						{
							countdown -= delta;
							
							final Player target = bubble.player; 
							if (target != null)
								Assets.alignTo(target, bubble);
							
							if (delay > 0)
							{
								delay -= delta;
								return false;
							}
							
							if (countdown <= 0)
							{
								// The finished flag keeps the hint images from being added again
								// on every later frame.
								if (!bubble.finished)
								{
									bubble.finished = true;
									target.getAnimate().stop(false);
									
									{
										Image guang = Assets.loadImage("gfx/huapo-guang.png");
										bubble.addActor(guang);
										guang.setPosition(bubble.getWidth() / 2, bubble.getHeight() / 2, Align.center);
										// Alpha starts at 0 so the first fadeIn rises from
										// invisible; repeat(-1) loops the pulse without end.
										guang.getColor().a = 0;
										guang.addAction(Actions.repeat(-1, 
											Actions.sequence(
												Actions.fadeIn(0.5f),
												Actions.fadeOut(0.3f)
											)
										));
									}
									
									{
										Image shouzhi = Assets.loadImage("gfx/huapo-shouzhi.png");
										bubble.addActor(shouzhi);
										
										// The right edge of the finger starts one finger width
										// left of the bubble. Moving by 2 widths plus the bubble
										// width puts its left edge on the bubble's right edge; it
										// then fades, jumps back and fades in again.
										shouzhi.setPosition(
												-shouzhi.getWidth(), bubble.getHeight() / 2 - 47,
												Align.right);
										
										shouzhi.addAction(Actions.repeat(-1,
											Actions.sequence(
												Actions.moveBy(shouzhi.getWidth() * 2 + bubble.getWidth(), 0, 0.5f),
												Actions.fadeOut(0.3f),
												Actions.moveBy(- shouzhi.getWidth() * 2 - bubble.getWidth(), 0),
												Actions.fadeIn(0.3f)
											)
										));
									}
								}
							}
							
							return false;
						}
					});
					
					player.getAnimate().play();
					// Reset after the countdown action is queued, but that action first runs on a
					// later frame, so it always sees false.
					bubble.finished = false;
				}
			}
		});
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * clearActions() first stops the flight sequence and the countdown action, so neither keeps
	 * moving the bubble or the player once it has popped.
	 */
	public void release() {
		clearActions();
		this.triggered = false;
		destroyBody();
		
		addAction(Actions.fadeOut(0.2f));
		player.leaveBubble();
		player.setVisible(true);
		
		FrameAnimationActor animate = Assets.createAnimation("gfx/paopaopolie.png", 8, 7, 0.04f);
		// The burst is added to the parent, not to the bubble, so the bubble's 0.2 s fade-out does
		// not also fade the burst.
		this.getParent().addActor(animate);
		Assets.alignTo(animate, this);
		animate.setOrigin(Align.center);
		animate.setScale(5);
		animate.setLoop(false);
		animate.setAutoHide(true);
		animate.play();
	}
	
	@Override
	public void resetPosition() {
		// Removes the glow and finger images along with the main image; the main image is added
		// back with the normal texture, and alpha is reset after the earlier fade-out.
		clearChildren();
		clearActions();
		triggered = false;
		getColor().a = 1;
		image.setDrawable(Assets.loadDrawable("gfx/paopao.png"));
		addActor(image);
		super.resetPosition();
	}
}
