/*
 * An enemy whose behaviour is one latched trigger. updateBehavior checks the player against a band
 * to its left and, the first time it matches, queues a StartWalkAction, a 0.5 s delay and a
 * StopWalkAction. initBody2 records the start position and makes the body dynamic. restart resets
 * the latch, drops pending actions, moves back to that position, rebuilds the body and stops any
 * walk already running.
 */
package com.lanrario.g.jm2.actor.enemy;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.EnemyActor;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import per.sunmes.lesrb.actor.FrameAnimationActor;
import per.sunmes.lesrb.util.Assets;

/**
 * Enemy that waits until the player enters the 432-pixel band left of its x, then moves for 0.5 s
 * and stops.
 */
public final class ScorpionEnemy extends EnemyActor {

    /**
     * Latched on the first trigger; only restart clears it.
     */
    private boolean triggered;
    private FrameAnimationActor animation;
    private float startX;
    private float startY;

    public ScorpionEnemy(World world) {
        super(world);

        setSize(130, 55);

        animation = Assets.createAnimation("gfx/xiezi-texiao2.png", 4, 3, 0.04f);
        animation.setLoop(true);
        addActor(animation);
        Assets.centerIn(animation, this);

        grounded = false;
        active = true;

        // Only sets the speed; moving begins later, when StartWalkAction runs.
        walk.setMoveSpeed(1000);
    }

    @Override
    public final void setPositionFromBounds(float startX, float startY, float width, float height) {
        // snap bottom
        setPosition(startX + width / 2, startY, Align.bottom);
    }

    // Make the body dynamic.
    @Override
    public final void initBody2() {
        // Start position is captured before the body is built; restart() restores it before
        // calling this again, so the values stay unchanged.
        startX = getX();
        startY = getY();
        super.initBody2();
        // Runs after super.initBody2(), which must leave body non-null here.
        body.setType(BodyDef.BodyType.DynamicBody);
    }

    @Override
    protected final void updateBehavior(float delta) {
        // see player, activate
        if (!triggered && player.getX() + player.getWidth() > getX() - 108*4 && player.getX() < getX()) {
            // Set before queuing so the sequence is queued only once until restart().
            triggered = true;

            // With getX() = 1000, this fires once the player's right edge passes 568 while the
            // player's x is still under 1000.
            addAction(Actions.sequence(new StartWalkAction(this), Actions.delay(0.5f), new StopWalkAction(this)));
        }
    }

    /**
     * clearActions() drops a pending StopWalkAction, so a restart during the 0.5 s delay cannot
     * stop the walk later.
     */
    public final void restart() {
        // The latch is cleared first so the next updateBehavior can trigger again.
        triggered = false;
        clearActions();
        // Must come before initBody2, which reads getX and getY as the start position.
        setPosition(startX, startY);
        initBody2();
        // Stops a walk that StartWalkAction already began, since clearing actions does not stop
        // movement.
        walk.stopMoving();
    }

    @Override
    public final void fallDown() {
        // Freezes the looping animation before the inherited fall.
        animation.setPlaying(false);
        super.fallDown();

        // One death counts toward both task targets.
        TaskRewardPanel.addProgress(TaskTargetType.MonsterKills, 1);
        TaskRewardPanel.addProgress(TaskTargetType.TotalMonsterKills, 1);
    }
}
