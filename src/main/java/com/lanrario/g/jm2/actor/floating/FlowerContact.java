/*
 * Makes a flower platform a one-way trampoline for the player: contacts count only when the player
 * is falling and was above the platform top on the previous frame. A valid landing plays a snowman
 * squash animation and a sound, and adds level and task progress. It also queues a callback on the
 * player that sets an upward velocity and the jumping status. Every other contact is disabled in
 * both beginContact and preSolve.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import com.lanrario.g.jm2.resource.PhysicsUnits;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.manager.SoundManager;

final class FlowerContact extends ContactHandler {
    private FlowerPlatform platform;

    FlowerContact(FlowerPlatform platform, ContactType... types) {
        super(types);
        this.platform = platform;
    }

    @Override
    public void beginContact(final Collidable collidable, Contact contact) {
        // The cast relies on FlowerPlatform registering this handler only for ContactType.Player.
        final Player player = (Player) collidable;

        if (player.getMovement().isLanding() && player.getPreviousY() > platform.getY() + platform.getHeight()) {
            // jump up

            platform.flowerImage.setVisible(false);
            platform.snowmanImage.setVisible(true);
            platform.snowmanImage.setOrigin(Align.bottom);
            // The scale steps last 0.1 + 0.2 + 0.3 = 0.6 s, matching the flower's 0.6 s delay, so
            // one image reappears as the other hides.
            platform.snowmanImage.addAction(Actions.sequence(Actions.scaleTo(.9f, 1.1f, 0.1f),
                    Actions.scaleTo(1.2f, 0.8f, 0.2f),
                    Actions.scaleTo(1f, 1f, 0.3f),
                    Actions.visible(false)));
            platform.flowerImage.addAction(Actions.sequence(Actions.delay(0.6f),Actions.visible(true)));
            SoundManager.playSound("mfx/snowman.mp3");

            // Counted once per valid landing, since beginContact fires once per new touch.
            GameState.targetProgress[LevelTargetType.JumpFlower.ordinal()]++;
            TaskRewardPanel.addProgress(TaskTargetType.JumpFlower, 1);

            player.addAction(new Callback() {
                @Override
                public void run() {
                    if (player.isJumpingDown()) {
                        player.getMovement().land();
                        // a little higher if player is jumping down
                        player.getBody().setLinearVelocity(0, PhysicsUnits.toMeters(1800));
                    } else {
                        player.getBody().setLinearVelocity(0, PhysicsUnits.toMeters(1400));
                    }

                    player.setStatus(Player.PlayerStatus.jumping);
                }
            });

        } else {
            contact.setEnabled(false);
        }
    }

    @Override
    public void preSolve(Collidable collidable, Contact contact, Manifold oldManifold) {
        // Rerun on each step while touching, so the contact stays solid only while the same
        // landing test holds.
        Player player = (Player) collidable;
        // no collision if player is below the trampoline
        if (player.getMovement().isLanding() && player.getPreviousY() > platform.getY() + platform.getHeight()) {
            // no action
        } else {
            contact.setEnabled(false);
        }
    }



}
