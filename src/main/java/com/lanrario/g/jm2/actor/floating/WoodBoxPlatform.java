/*
 * Builds a breakable wooden box on top of StaticBlock. initBody2 adds a top edge fixture tagged as
 * a landing surface, and addContactListeners registers a Player handler whose preSolve decides on
 * each contact step whether the box holds or breaks. When it breaks, the contact is disabled and
 * the level and task counters go up, but only inside a GameLayer scene. A sprite action sequence
 * then removes the body, squashes the image, spawns splinter images and hides the sprite.
 * resetPosition undoes the visual changes and calls initBody2 again so the box can be hit anew.
 */
package com.lanrario.g.jm2.actor.floating;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.g.jm2.actor.gameobject.StaticBlock;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.jm2.data.ContactInfo;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.g.jm2.resource.PhysicsUnits;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import com.lanrario.g.jm2.level.GameLayer;
import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.action.MoveByAction;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.manager.SoundManager;
import per.sunmes.lesrb.util.Assets;
import per.sunmes.lesrb.util.MathUtil;

/**
 * Wooden box that can be landed on and breaks apart when the player hits it.
 */
public final class WoodBoxPlatform extends StaticBlock {
	/**
	 * The sprite is added after super, and the actor size is copied from the texture so that
	 * getWidth and getHeight, which initBody2 and the splinter code read, match the image.
	 */
	public WoodBoxPlatform(World world, TextureRegion textureRegion) {
		super(world, textureRegion);
		sprite = new Image(textureRegion);
		addActor(sprite);
		setSize(sprite.getWidth(), sprite.getHeight());
	}

	/**
	 * Box image; the break sequence scales and hides it, and resetPosition restores both.
	 */
	Image sprite;

	@Override
	public final void initBody2() {
		super.initBody2();
		FixtureDef fixtureDef = new FixtureDef();
		EdgeShape edgeShape = new EdgeShape();
		// The edge runs across the full width, centred on the body. edgeY sits one pixel above
		// half the height. For a 64×40 px box the edge spans ±32 px at 21 px, converted to meters.
		float halfWidth = PhysicsUnits.toMeters(getWidth()) / 2;
		float edgeY = PhysicsUnits.toMeters(getHeight() + 2) / 2;
		// landing edge along the top, with ghost vertices beyond both ends
		edgeShape.set(-halfWidth, edgeY, halfWidth, edgeY);
		// Ghost vertices sit three half-widths from centre, one full width past each end; for a 64
		// px box that is ±96 px.
		edgeShape.setVertex0(-halfWidth * 3, edgeY);
		edgeShape.setVertex3(halfWidth * 3, edgeY);

		fixtureDef.shape = edgeShape;
		// The rectangle in the ContactInfo is a zero-height strip in stage coordinates, one pixel
		// above the box top and spanning its full width. It uses the actor position at the moment
		// initBody2 runs.
		fixture = body.createFixture(fixtureDef);
		fixture.setUserData(new ContactInfo(ContactType.StageAirLandPhysic, new Rectangle(getX(), getY() + getHeight() + 1, getWidth(),
				0)));
		edgeShape.dispose();
	}

	@Override
	protected final void addContactListeners() {
		contactListeners.add(new ContactHandler(ContactType.Player) {
			@Override
			public final void preSolve(Collidable object, Contact contact, Manifold oldManifold) {
				// The cast relies on this handler being registered only for ContactType.Player.
				Player player = ((Player)object);
				// the box only holds against vertical contacts while the player is in its normal state
				if (!player.getMovement().isNormal() || (!(oldManifold.getLocalNormal().y > 0.2f) && !(oldManifold.getLocalNormal().y < -0.2f))) {
					// The box can break in any scene, but progress only advances when the current
					// scene is a GameLayer.
					if (SceneManager.getCurrentScene() instanceof GameLayer) {
						GameState.targetProgress[LevelTargetType.WoodBox.ordinal()]++;
						TaskRewardPanel.addProgress(TaskTargetType.WoodBox, 1);
						TaskRewardPanel.addProgress(TaskTargetType.TotalWoodBox, 1);
					}
					// Disabling the contact for this step lets the player pass through instead of
					// being stopped while the break plays.
					contact.setEnabled(false);
					// A bottom origin keeps the base on the ground while scaleTo widens the sprite
					// to 1.2 and flattens it to 0.9 over 0.1 s.
					sprite.setOrigin(Align.bottom);
					// The body is destroyed before any animation time passes, so no further
					// contacts arrive. Splinters appear after 0.2 s and the sprite is hidden last.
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
								// Pieces centred right of the box centre get a value in 0..10 and
								// the others one in -10..0, so they spread away from the middle.
								// On a 64 px box, a piece centred at 40 goes right.
								float xSpeed = item1.getX() + item1.getWidth() / 2 > getWidth() / 2 ? MathUtil.random(0f, 10f) : MathUtil.random(-10f, 0f);
								// Each piece fades over 0.5 s alongside its move, then removes
								// itself from the box.
								item1.addAction(sequence(parallel(new MoveByAction(xSpeed, 15.0F, -item1.getHeight()), Actions.fadeOut(0.5f)), Actions.removeActor()));
							}
							for (int i = 0; i < MathUtil.random(2f, 5f); i++) {
								Image item2 = Assets.createImage("gfx/mutou2.png");
								// These pieces start flush with the top edge at a random rotation,
								// unlike the first set, which start at the bottom tilted -45
								// degrees.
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
				}
			}
		});
	}

	/**
	 * Restores the scale and visibility changed by the break sequence, then rebuilds the physics
	 * so the box can land and break again.
	 */
	@Override
	public final void resetPosition() {
		sprite.setScale(1);
		sprite.setVisible(true);
		initBody2();
	}

	/**
	 * Landing-edge fixture, assigned anew on every initBody2 call.
	 */
	private Fixture fixture;
}
