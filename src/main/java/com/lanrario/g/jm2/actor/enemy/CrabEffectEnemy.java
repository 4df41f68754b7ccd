/*
 * Crab enemy built on TurnBackMonster that walks at speed 150 and shows an animation from the
 * sprite sheet "gfx/pangxie-texiao2.png". act skips all updates while the crab is off screen and
 * puts its body to sleep. Being stomped leads straight to fallDown, which plays a sound and
 * credits the Carb2Kill level target and both task kill counters.
 */
package com.lanrario.g.jm2.actor.enemy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import per.sunmes.lesrb.actor.FrameAnimationActor;
import per.sunmes.lesrb.manager.SoundManager;
import per.sunmes.lesrb.util.Assets;
import per.sunmes.lesrb.util.Global;

public final class CrabEffectEnemy extends TurnBackMonster {
    private FrameAnimationActor animation;
    /**
     * Scratch vector reused every frame, so act allocates nothing.
     */
    private Vector2 localPos = new Vector2();

    public CrabEffectEnemy(World world) {
        super(world);
        setSize(105.0F, 70.0F);

        animation = Assets.createAnimation("gfx/pangxie-texiao2.png", 4, 3, 0.08F);
        animation.setLoop(true);
        animation.setRemoveOnFinish(false);
        addActor(animation);
        animation.setPosition(getWidth() / 2.0F, getHeight() / 2.0F, Align.center);

        grounded = true;
        turnable = false;
        fixedRotation = false;

        animation.play();
        animation.setVisible(true);

        walk.setEnabled(true);
        walk.setMoveSpeed(150.0F);
    }

    @Override
    public final void act(float delta) {
        localPos.set(0.0F, 0.0F);
        // Converts the crab's local origin to stage coordinates. With width 105 and a stage 800
        // wide, the crab only acts while its left edge lies between -105 and 800. Outside that
        // range super.act is not called, so actions and behaviour stop too.
        localToStageCoordinates(localPos);
        // Off-screen enemies sleep instead of acting
        if(localPos.x < -getWidth() || localPos.x > Global.stage.getWidth()) {
            // body stays null until initBody2 runs, so an off-screen crab that has no body yet is
            // simply skipped.
            if(body != null)
                body.setAwake(false);
        } else
            super.act(delta);
    }

    @Override
    public final void initBody2() {
        super.initBody2();
        // Rotation is locked on the body after the parent creates it, overriding the constructor's
        // fixedRotation = false.
        body.setFixedRotation(true);
    }

    @Override
    public final void onStomped() {
        // Being stomped goes straight to fallDown, so it counts as a kill.
        fallDown();
    }

    @Override
    public final void fallDown() {
        SoundManager.playSound("mfx/pipe_enter.mp3");
        // Unlike CavemanEnemy, all three counters are raised before super.fallDown runs.
        GameState.targetProgress[LevelTargetType.Carb2Kill.ordinal()]++;
        TaskRewardPanel.addProgress(TaskTargetType.MonsterKills, 1);
        TaskRewardPanel.addProgress(TaskTargetType.TotalMonsterKills, 1);
        super.fallDown();
    }
}
