/*
 * Flying enemy that plays a seven-frame looping animation and waits until the player comes near
 * from the left, then dives down-left along a fixed two-leg path. initBody2 stores the spawn point
 * before building a gravity-free dynamic sensor body moved by velocity, and reset returns the bird
 * there. Only the player can make contact, and fallDown stops the animation and credits one kill
 * to both task counters.
 */
package com.lanrario.g.jm2.actor.enemy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.lanrario.g.jm2.actor.gameobject.EnemyActor;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import per.sunmes.lesrb.actor.FrameAnimationActor;
import per.sunmes.lesrb.util.Assets;

public final class BirdEnemy extends EnemyActor {

    private FrameAnimationActor animation;
    /**
     * Spawn position as it was when initBody2 last ran; reset moves the bird back here before
     * rebuilding the body.
     */
    private float startX, startY;
    private boolean triggered;

    public BirdEnemy(World world) {
        super(world);
        setSize(64.0F, 64.0F);

        Array<TextureRegion> textureRegions = new Array<>();
        for (int i = 1; i <= 7; i++) {
            textureRegions.add(Assets.getRegion(android.support.graphics.drawable.GameHelper.Util.format("gfx/niao%d.png", new Object[]{i})));
        }
        animation = new FrameAnimationActor(textureRegions, 0.08F);
        animation.setLoop(true);
        addActor(animation);
        Assets.centerIn(animation, this);

        grounded = false;
        active = false;
    }

    @Override
    public final void initBody2() {
        // Read before super.initBody2 so the body is built where the bird stands. After reset's
        // setPosition these reads give back the same spawn values.
        startX = getX();
        startY = getY();
        super.initBody2();
        body.setType(BodyDef.BodyType.DynamicBody);
        body.setGravityScale(0);
        bodyFixture.setSensor(true);
        bodyControlled = false;
        useVelocityMove = true;
    }

    @Override
    public final boolean canContact(Collidable target) {
        // Only the Player contact type returns true; every other type falls through to false.
        switch (target.getContactType()) {
            case Player:
                return true;
        }
        return false;
    }

    @Override
    protected final void updateBehavior(float delta) {
        // Bird at x = 1000: the player's right edge must pass 568 while the player's left edge is
        // still below 1000. Once triggered is set the check is skipped until reset.
        if(!triggered && player.getX() + player.getWidth() > getX() - 432.0F) {
            if(player.getX() < getX()) {
                triggered = true;
                // Total drift is (-480, -192) over 0.80 s: a 192-by-192 diagonal in 0.32 s, then
                // 288 straight left in 0.48 s.
                addAction(Actions.sequence(Actions.moveBy(-192.0F, -192.0F, 0.32F),
                        Actions.moveBy(-288.0F, 0.0F, 0.48F)));
            }
        }
    }

    public final void reset() {
        triggered = false;
        // Pending moves are cleared before repositioning, otherwise an unfinished dive would keep
        // shifting the bird away from its spawn point.
        clearActions();
        setPosition(startX, startY);
        initBody2();
    }

    @Override
    public final void fallDown() {
        // The animation is stopped first, so the falling bird shows a frozen frame.
        animation.setPlaying(false);
        super.fallDown();
        TaskRewardPanel.addProgress(TaskTargetType.MonsterKills, 1);
        TaskRewardPanel.addProgress(TaskTargetType.TotalMonsterKills, 1);
    }
}
