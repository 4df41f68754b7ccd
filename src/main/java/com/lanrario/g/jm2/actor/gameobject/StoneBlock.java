/*
 * Builds a static block from two Box2D edges. The top edge is tagged StageAirLandPhysic, so actors
 * can stand on it and ground sensors count it as solid. The left edge carries the block itself,
 * typed Obstacle. A player meeting that edge side-on dies, through a death animation when the two
 * overlap mostly in height. Blocks more than a block width from the player's last x are hidden and
 * their body put to sleep. breakApart removes the body and scatters debris; reset rebuilds the
 * block.
 */
package com.lanrario.g.jm2.actor.gameobject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.jm2.data.ContactInfo;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.level.GameLayer;
import com.lanrario.g.jm2.resource.PhysicsUnits;

import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.action.MoveByAction;
import per.sunmes.lesrb.manager.SoundManager;
import per.sunmes.lesrb.util.Assets;
import per.sunmes.lesrb.util.MathUtil;
import per.sunmes.lesrb.util.Regions;

public class StoneBlock extends PhysicActor {

	/**
	 * Set by breakApart so act does not show a broken block again; reset clears it.
	 */
	private boolean hidden;
	private Fixture topFixture;

	public StoneBlock(World world, TextureRegion region) {
		super(world);
		// Assigned after the super constructor, which has already registered the Player handler.
		contactType = ContactType.Obstacle;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// With a block region 64 px wide, a block at x 500 is hidden while the player's last x is
		// 600, and shown again once it is within 64 px.
		if (isVisible() && Math.abs(getX() - GameLayer.lastPlayerX) > Regions.block.getWidth()) {
			setVisible(false);
			if (body != null) {
				body.setAwake(false);
			}
		} else if (!isVisible() && !hidden && Math.abs(getX() - GameLayer.lastPlayerX) <= Regions.block.getWidth()) {
			setVisible(true);
			if (body != null) {
				body.setAwake(true);
			}
		}
	}

	@Override
	public void initBody2() {
		createBoxBody(getX(), getY(), getWidth(), getHeight());
		// The dynamic box from createBoxBody is made static and its box fixture removed, so the
		// edges added below form the block.
		body.setType(BodyDef.BodyType.StaticBody);
		body.destroyFixture(bodyFixture);

		// Top edge is a landing surface; its ghost vertices keep sliding actors from catching on the corners
		FixtureDef fixtureDef = new FixtureDef();
		EdgeShape edge = new EdgeShape();
		float halfBodyWidth = PhysicsUnits.toMeters(getWidth()) / 2;
		// The extra 2 px put both edge ends 1 px beyond the box: for height 64 the top edge sits
		// 33 px above the body center.
		float edgeHalfHeight = PhysicsUnits.toMeters(getHeight() + 1 * 2) / 2;
		edge.set(-halfBodyWidth, edgeHalfHeight, halfBodyWidth, edgeHalfHeight);
		edge.setVertex0(-halfBodyWidth * 3, edgeHalfHeight);
		edge.setVertex3(halfBodyWidth * 3, edgeHalfHeight);
		fixtureDef.shape = edge;
		topFixture = body.createFixture(fixtureDef);
		topFixture.setUserData(new ContactInfo(ContactType.StageAirLandPhysic,
				new Rectangle(getX(), getY() + getHeight(), getWidth(), 0)));
		bodyFixture = topFixture;

		// Left edge is the obstacle the player runs into
		edge.set(-halfBodyWidth, -edgeHalfHeight, -halfBodyWidth, edgeHalfHeight);
		edge.setHasVertex0(false);
		edge.setHasVertex3(false);
		bodyFixture = body.createFixture(fixtureDef);
		bodyFixture.setUserData(this);

		edge.dispose();
	}

	@Override
	protected final void addContactListeners() {
		contactListeners.add(new ContactHandler(ContactType.Player) {

			@Override
			public final void preSolve(Collidable other, Contact contact, Manifold oldManifold) {
				// Only near-horizontal contacts count, with the manifold normal within about 26
				// degrees of negative x.
				if (oldManifold.getLocalNormal().x <= -0.9f) {
					Player player = (Player) other;
					// Vertical overlap in pixels: a block from 0 to 64 and a player from 40 to 100
					// overlap by 24, which is 0.38 and 0.4 of their heights, so finishDeath is
					// called at once.
					float intersect = Math.min(getY() + getHeight(), player.getY() + player.getHeight()) - Math.max(getY(), player.getY());
					if (intersect / player.getHeight() >= .7f || intersect / getHeight() >= .7f) {
						// The status check keeps the death animation from restarting on later
						// preSolve calls while the contact lasts.
						if (!player.isInvincible() && player.status != Player.PlayerStatus.deadAnimation) {
							player.setStatus(Player.PlayerStatus.deadAnimation);
							player.addAction(new Callback() {

								@Override
								public void run() {
									player.finishDeath();
								}
							});
						}
					} else if (!player.isInvincible()) {
						player.finishDeath();
					}
				}

			}

		});
	}

	public void reset() {
		hidden = false;
		setVisible(true);
		initBody2();
	}

	public final void breakApart() {
		setVisible(false);
		destroyBody();
		spawnDebris();
		hidden = true;
	}

	public void spawnDebris() {
		SoundManager.playSound("mfx/stone_block.mp3");
		final Image img = Assets.loadImage("gfx/shitou2.png");
		float mainArea = getWidth() * getHeight();
		int unitRows = (int) (mainArea / (img.getWidth() * img.getHeight()));
		// The loop runs from n-2 to n+3, so each image type yields six pieces whatever the area
		// ratio. Each piece goes into the block's parent, which must exist, at a random spot
		// inside the block, with a MoveByAction of random 10 to 30 arguments.
		for (int i = unitRows - 2; i < unitRows + 4; i++) {
			final Image unit = Assets.loadImage("gfx/shitou2.png");
			getParent().addActor(unit);
			unit.setPosition(getX() + MathUtil.random(0, getWidth() - unit.getWidth()), getY() + MathUtil.random(0, getHeight() - unit.getHeight()));
			unit.addAction(Actions.sequence(new MoveByAction(MathUtil.random(10, 30), MathUtil.random(10, 30))));
		}
		final Image img2 = Assets.loadImage("gfx/shitou3.png");
		float mainArea2 = getWidth() * getHeight();
		int unitRows2 = (int) (mainArea2 / (img2.getWidth() * img2.getHeight()));
		for (int i = unitRows2 - 2; i < unitRows2 + 4; i++) {
			final Image unit = Assets.loadImage("gfx/shitou3.png");
			getParent().addActor(unit);
			unit.setPosition(getX() + MathUtil.random(0, getWidth() - unit.getWidth()), getY() + MathUtil.random(0, getHeight() - unit.getHeight()));
			unit.addAction(Actions.sequence(new MoveByAction(MathUtil.random(10, 30), MathUtil.random(10, 30))));
		}
	}

}
