/*
 * An animated water spout block whose sensor body carries a thin solid edge just above its top.
 * Players touching that edge while running jump again with their jump count reset, which counts
 * toward the water-jump target. Other contacts with the edge are left enabled.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.g.jm2.actor.gameobject.StaticBlock;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactInfo;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.resource.PhysicsUnits;
import com.lanrario.g.jm2.game.GameState;
import per.sunmes.lesrb.actor.FrameAnimationActor;
import per.sunmes.lesrb.util.Assets;

public final class WaterSurface extends StaticBlock {
    private FrameAnimationActor waterAnimation;
    private Fixture edgeFixture;


    public WaterSurface(World world, TextureRegion region) {
        super(world, region);

        // very simple animation
        Array<TextureRegion> array = new Array<TextureRegion>();
        // Frames 1 to 3 in order, 0.07 s each, looping.
        for (int i = 1; i <= 3; i++) {
            array.add(Assets.getRegion(android.support.graphics.drawable.GameHelper.Util.format("gfx/shuizhu%d.png",
                    new Object[]{Integer.valueOf(i)})));
        }

        waterAnimation = new FrameAnimationActor();
        waterAnimation.setFrames(array, 0.07f);
        waterAnimation.setLoop(true);
        waterAnimation.setPlaying(true);
        addActor(waterAnimation);

        setSize(65, 80);
        waterAnimation.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    }

    @Override
    public void initBody2() {
        super.initBody2();

        // The main fixture only senses, so solid contact comes from the edge created next.
        bodyFixture.setSensor(true);

        FixtureDef fixtureDef = new FixtureDef();
        EdgeShape edge = new EdgeShape();
        float x = PhysicsUnits.toMeters(getWidth()) / 2;
        // For the 65 by 80 block, x is half of 65 and y is half of 82 units, so the edge sits one
        // unit above the 40-unit half height.
        float y = PhysicsUnits.toMeters(getHeight() + 2) / 2;
        edge.set(-x, y, x, y);
        // Ghost vertices three half-widths out let Box2D treat the edge as part of a longer line,
        // smoothing contacts at its ends.
        edge.setVertex0(-x * 3, y);
        edge.setVertex3(x * 3, y);
        fixtureDef.shape = edge;

        edgeFixture = body.createFixture(fixtureDef);

        edgeFixture.setUserData(new ContactInfo(ContactType.StageAirLandPhysic,
                new Rectangle(getX(), getY() + getHeight() + 1, getWidth(), 0)) {
            @Override
            public void preSolve(Collidable collidable, Contact contact, Manifold oldManifold) {
                if(collidable.getContactType()== ContactType.Player){
                    Player player = (Player) collidable;
                    // setJumpCount(0) runs before jump(), so the bounce is made with a zeroed jump
                    // count.
                    if (player.getStatus() == Player.PlayerStatus.runing) {
                        GameState.targetProgress[LevelTargetType.JumpWater.ordinal()]++;
                        player.getMovement().setJumpCount(0);
                        player.jump();
                    }
                }
            }
        });

        edge.dispose();
    }

    @Override
    public void setPositionFromBounds(float left, float bottom, float width, float height) {
        // Places the block's bottom-centre at the middle of the bounds' bottom edge; the bounds'
        // size is not used.
        setPosition(left + width / 2, bottom, Align.bottom);
    }
}
