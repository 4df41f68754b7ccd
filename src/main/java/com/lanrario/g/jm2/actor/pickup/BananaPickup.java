/*
 * Banana collectible built on HomingBonus. act keeps the tilted copy behind the banana in step
 * with the double-banana flag. When collected, it drops a peel effect into the parent group, plays
 * a sound, and outside GuideLayer adds one or two bananas to the level target, the collected total
 * and both task counters.
 */
package com.lanrario.g.jm2.actor.pickup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.HomingBonus;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.g.jm2.level.GuideLayer;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import per.sunmes.lesrb.action.MoveByAction;
import per.sunmes.lesrb.manager.SoundManager;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.util.Assets;
import per.sunmes.lesrb.util.MathUtil;

/**
 * Banana pickup. A tilted copy of its own image sits behind it and is shown only while
 * GameState.doubleBananas is set.
 */
public final class BananaPickup extends HomingBonus {

    private Image bananaImage;
    private Image glowImage;

    public BananaPickup(World world, TextureRegion textureRegion) {
        super(world, textureRegion);
        bananaImage = new Image(textureRegion);
        addActor(bananaImage);
        // The size is set after the image is added, and the image is centred in the resulting 75
        // by 70 box.
        setSize(75.0F, 70.0F);
        bananaImage.setPosition(getWidth() / 2.0F, getHeight() / 2.0F, Align.center);

        glowImage = new Image(bananaImage.getDrawable());
        addActor(glowImage);
        // The copy is placed 2 right and 2 down from the banana's lower-left corner and tilted -15
        // degrees about its top-right corner. setZIndex(0) draws it beneath the banana.
        glowImage.setPosition(bananaImage.getX() + 2.0F, bananaImage.getY() - 2.0F);
        glowImage.setOrigin(Align.topRight);
        glowImage.setRotation(-15.0F);
        glowImage.setZIndex(0);
        glowImage.setVisible(false);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // setVisible is only called when the flag and the copy's visibility disagree.
        if(GameState.doubleBananas != glowImage.isVisible())
            glowImage.setVisible(GameState.doubleBananas);
    }

    @Override
    protected final void onCollected() {
        Image effectActor = Assets.createImage("gfx/xiangjiaopi.png");
        // The peel is added to the parent, not to this pickup, so it is a sibling placed at the
        // pickup's centre in parent coordinates.
        getParent().addActor(effectActor);
        effectActor.setPosition(getX() + getWidth() / 2.0F, getY() + getHeight() / 2.0F, Align.center);
        effectActor.setOrigin(Align.center);
        // After 0.1 s a MoveByAction runs with a random value in -10..-40, a random value in
        // 20..40 and -1.5 times the peel height, and then the peel removes itself.
        effectActor.addAction(Actions.sequence(
                Actions.delay(0.1F),
                new MoveByAction(MathUtil.random(-10.0F, -40.0F),
                        MathUtil.random(20.0F, 40.0F),
                        -effectActor.getHeight() * 1.5F),
                Actions.removeActor()));
        SoundManager.playSound("mfx/banana.mp3");
        // In GuideLayer a banana only plays its effect and sound. Elsewhere it counts 2 while
        // doubleBananas is set, otherwise 1, and that same count goes to the level target, the
        // collected bananas and both task counters.
        if(!(SceneManager.getCurrentScene() instanceof GuideLayer)) {
            int addCount = GameState.doubleBananas ? 2 : 1;
            GameState.targetProgress[LevelTargetType.Banana.ordinal()] += addCount;
            GameState.collectedBananas.increase(addCount);
            TaskRewardPanel.addProgress(TaskTargetType.Banana, addCount);
            TaskRewardPanel.addProgress(TaskTargetType.TotalBanana, addCount);
        }
    }
}
