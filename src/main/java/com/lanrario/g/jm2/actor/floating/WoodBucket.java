/*
 * Builds a wooden bucket that breaks as soon as the player touches it. initBody2 turns the
 * inherited body fixture into a sensor, and the Player handler's beginContact runs a break
 * sequence: destroy the body, squash the sprite from its base, spawn splinter images that scatter
 * and fade, play a hit sound and hide the sprite. The bucket target is counted on each begin
 * contact, with no scene check and no task progress. resetPosition restores the sprite and
 * rebuilds the body.
 */
package com.lanrario.g.jm2.actor.floating;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.StaticBlock;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.game.GameState;
import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.action.MoveByAction;
import per.sunmes.lesrb.manager.SoundManager;
import per.sunmes.lesrb.util.Assets;
import per.sunmes.lesrb.util.MathUtil;

public final class WoodBucket extends StaticBlock {
	public WoodBucket(World world, TextureRegion textureRegion) {
		super(world, textureRegion);
		sprite = new Image(textureRegion);
		addActor(sprite);
		// The size is fixed at 75 × 85 whatever the texture. The sprite is anchored by its bottom
		// centre at x 37.5, so any texture width stays centred on the actor.
		setSize(75, 85);

		sprite.setPosition(getWidth() / 2, 0, Align.bottom);
	}

	Image sprite;

	@Override
	public final void setPositionFromBounds(float zoneLeft, float zoneBottom, float zoneWidth, float zoneHeight) {
		// Places the actor's bottom centre at the zone's bottom centre; a zone with left 100 and
		// width 60 puts the bucket centre at x 130 on the zone bottom.
		setPosition(zoneLeft + zoneWidth / 2, zoneBottom, Align.bottom);
	}

	@Override
	public final void initBody2() {
		super.initBody2();
		// the player passes through; the bucket only reports the touch
		bodyFixture.setSensor(true);
	}
	@Override
	protected final void addContactListeners() {
		contactListeners.add(new ContactHandler(ContactType.Player) {
			@Override
			public final void beginContact(Collidable object, Contact contact) {
				// A bottom origin keeps the base fixed while the sprite widens to 1.2 and flattens
				// to 0.9 over 0.1 s.
				sprite.setOrigin(Align.bottom);
				// Removing the body first stops the sensor from firing again. Splinters and the
				// sound follow after 0.2 s, and the sprite is hidden last.
				sprite.addAction(sequence(new Callback() {
					@Override
					public final void run() {
						destroyBody();
					}
				}, scaleTo(1.2f, 0.9f, 0.1f), delay(0.1f), new Callback() {
					@Override
					public final void run() {
						// wood splinters scatter outward and fade
						for (int i = 0; i < MathUtil.random(2f, 3f); i++) {
							Image item1 = Assets.createImage("gfx/mutou1.png");
							item1.setPosition(MathUtil.random(0f, getWidth() - item1.getWidth()),0);
							item1.setOrigin(Align.center);
							item1.setRotation(-45);
							addActor(item1);
							// Pieces centred right of x 37.5 get a value in 0..10 and the others
							// one in -10..0, so they spread outward.
							float xSpeed = item1.getX() + item1.getWidth() / 2 > getWidth() / 2 ? MathUtil.random(0f, 10f) : MathUtil.random(-10f, 0f);
							item1.addAction(sequence(parallel(new MoveByAction(xSpeed, 15.0F, -item1.getHeight()), Actions.fadeOut(0.5f)), Actions.removeActor()));
						}
						for (int i = 0; i < MathUtil.random(2f, 5f); i++) {
							Image item2 = Assets.createImage("gfx/mutou2.png");
							// These start at the top, 85 px minus the piece height, at a random
							// rotation.
							item2.setPosition(MathUtil.random(0f, getWidth() - item2.getWidth()),getHeight() + 0 - item2.getHeight());
							item2.setOrigin(Align.center);
							item2.setRotation(MathUtil.random(0f, 360f));
							addActor(item2);
							float xSpeed = item2.getX() + item2.getWidth() / 2 > getWidth() / 2 ? MathUtil.random(0f, 10f) : MathUtil.random(-10f, 0f);
							item2.addAction(sequence(parallel(new MoveByAction(xSpeed, 15.0F, -item2.getHeight()), Actions.fadeOut(0.5f)), Actions.removeActor()));
						}
						for (int i = 0; i < MathUtil.random(2f, 5f); i++) {
							Image item3 = Assets.createImage("gfx/mutou3.png");
							item3.setPosition(MathUtil.random(0f, getWidth() - item3.getWidth()),getHeight() + 0 - item3.getHeight());
							item3.setOrigin(Align.center);
							item3.setRotation(MathUtil.random(0f, 360f));
							addActor(item3);
							float xSpeed = item3.getX() + item3.getWidth() / 2 > getWidth() / 2 ? MathUtil.random(0f, 10f) : MathUtil.random(-10f, 0f);
							item3.addAction(sequence(parallel(new MoveByAction(xSpeed, 15.0F, -item3.getHeight()), Actions.fadeOut(0.5f)), Actions.removeActor()));
						}
						SoundManager.playSound("mfx/hit_block.mp3");
					}
				}, visible(false)));
				// Counted right at the begin contact, while the animation is only queued.
				GameState.targetProgress[LevelTargetType.WoodBucker.ordinal()]++;
			}
		});
	}

	@Override
	public final void resetPosition() {
		// Restores the scale and visibility left by the break, then recreates the sensor body
		// through initBody2.
		sprite.setScale(1);
		sprite.setVisible(true);
		initBody2();
	}
}
