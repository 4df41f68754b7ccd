/*
 * Static sensor trap that stacks a closed and an open shell image, both anchored at the bottom
 * centre of a 120 by 190 box. Each update checks where the player is and plays a
 * squash-and-stretch transition to the open image when the player is close on the left. It plays
 * the reverse transition when the player is not. fallDown credits one kill to both task counters
 * after the parent's handling.
 */
package com.lanrario.g.jm2.actor.enemy;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.EnemyActor;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import per.sunmes.lesrb.util.Assets;

public final class ShellTrap extends EnemyActor {
    private Image closedImage;
    /**
     * Starts hidden. Exactly one of the two images ends up visible once a transition finishes.
     */
    private Image openImage;

    public ShellTrap(World world) {
        super(world);
        setSize(120.0F, 190.0F);

        closedImage = Assets.createImage("gfx/beike1.png");
        addActor(closedImage);
        closedImage.setPosition(getWidth() / 2.0F, 0.0F, Align.bottom);
        openImage = Assets.createImage("gfx/beike2.png");
        addActor(openImage);
        openImage.setPosition(getWidth() / 2.0F, 0.0F, Align.bottom);
        openImage.setVisible(false);

        grounded = false;
        active = false;
    }

    @Override
    public final void initBody2() {
        super.initBody2();
        // Made static after super.initBody2 builds the body, so the trap never moves. As a sensor
        // it detects overlap without pushing anything.
        body.setType(BodyDef.BodyType.StaticBody);
        bodyFixture.setSensor(true);
    }

    @Override
    protected final void updateBehavior(float delta) {
        // Opens while the player is approaching from the left, closes otherwise
        if (player.getX() + player.getWidth() > getX() - 528.0F && player.getX() < getX()) {
            // Requiring both a hidden open image and no running actions stops the transition from
            // restarting every frame while it plays.
            if (!openImage.isVisible() && !openImage.hasActions()) {
                // Bottom origins make the scale pulses stretch upward from the ground line instead
                // of around the centre.
                closedImage.setOrigin(Align.bottom);
                openImage.setOrigin(Align.bottom);
                // The closed shell pulses for 0.3 s, fades over 0.2 s, then hides. The open shell
                // appears at 0.15 s and settles by 0.3 s, so the two overlap briefly.
                closedImage.addAction(Actions.sequence(Actions.scaleTo(1.1F, 0.9F, 0.15F),
                        Actions.scaleTo(0.9F, 1.1F, 0.15F),
                        Actions.fadeOut(0.2F),
                        Actions.visible(false)));
                // The open image is reset to transparent and pre-stretched, so fadeIn and scaleTo
                // have a start value to animate from.
                openImage.getColor().a = 0.0F;
                openImage.setScale(0.9F, 1.1F);
                openImage.addAction(Actions.sequence(Actions.delay(0.15F),
                        Actions.visible(true),
                        Actions.parallel(Actions.scaleTo(1.0F, 1.0F, 0.15F), Actions.fadeIn(0.15F))));
            }
        } else
            if (!closedImage.isVisible() && !closedImage.hasActions()) {
                closedImage.setOrigin(Align.bottom);
                openImage.setOrigin(Align.bottom);
                openImage.addAction(Actions.sequence(Actions.scaleTo(1.1F, 0.9F, 0.15F),
                        Actions.parallel(Actions.scaleTo(0.9F, 1.1F, 0.15F), Actions.fadeOut(0.15F)),
                        Actions.visible(false)));
                // Alpha is set back to 1 because the opening fadeOut left the closed image
                // transparent. The closing path has no fadeIn.
                closedImage.getColor().a = 1.0F;
                closedImage.setScale(0.9F, 1.1F);
                closedImage.addAction(Actions.sequence(Actions.delay(0.15F),
                        Actions.visible(true),
                        Actions.scaleTo(1.0F, 1.0F, 0.15F)));
            }
    }

    @Override
    public final void fallDown() {
        // Parent handling runs first, then both task counters get one kill.
        super.fallDown();
        TaskRewardPanel.addProgress(TaskTargetType.MonsterKills, 1);
        TaskRewardPanel.addProgress(TaskTargetType.TotalMonsterKills, 1);
    }
}
