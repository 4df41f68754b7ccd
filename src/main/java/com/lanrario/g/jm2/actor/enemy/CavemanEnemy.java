/*
 * Ground enemy built on TurnBackMonster that walks at speed 100 with a six-frame looping
 * animation. initBody2 locks the body's rotation after the parent builds it. Both being stomped
 * and fallDown end in a kill, which plays a sound, adds one to the CavemanKill level target and
 * adds one to each task kill counter.
 */
package com.lanrario.g.jm2.actor.enemy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import per.sunmes.lesrb.actor.FrameAnimationActor;
import per.sunmes.lesrb.manager.SoundManager;
import per.sunmes.lesrb.util.Assets;

public final class CavemanEnemy extends TurnBackMonster {
    private FrameAnimationActor animation;

    public CavemanEnemy(World world) {
        super(world);
        setSize(70.0F, 90.0F);

        Array<TextureRegion> regions = new Array<>();
        for(int i=1;i<=6;i++) {
            regions.add(Assets.getRegion(android.support.graphics.drawable.GameHelper.Util.format("gfx/yeren%d.png", new Object[]{i})));
        }
        animation = new FrameAnimationActor();
        animation.setFrames(regions, 0.07F);
        animation.setLoop(true);
        animation.setRemoveOnFinish(false);
        addActor(animation);
        // The sprite centre sits at (35 - 15, 45 + 25) = (20, 70) inside the 70 by 90 box, so the
        // art is drawn left of and above the box centre.
        animation.setPosition(getWidth() / 2.0F - 15.0F, getHeight() / 2.0F + 25.0F, Align.center);

        grounded = true;
        turnable = false;
        fixedRotation = false;

        animation.play();
        animation.setVisible(true);

        walk.setEnabled(true);
        walk.setMoveSpeed(100.0F);
    }

    @Override
    public final void initBody2() {
        super.initBody2();
        // Runs after super.initBody2 so the body exists. Rotation is locked on the body itself,
        // whatever the fixedRotation field was set to in the constructor.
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
        // The level target is raised before super.fallDown runs. The task counters are raised
        // after it.
        GameState.targetProgress[LevelTargetType.CavemanKill.ordinal()]++;
        super.fallDown();
        TaskRewardPanel.addProgress(TaskTargetType.MonsterKills, 1);
        TaskRewardPanel.addProgress(TaskTargetType.TotalMonsterKills, 1);
    }
}
