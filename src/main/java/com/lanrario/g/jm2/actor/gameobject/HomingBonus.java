/*
 * A pickup with a static sensor body that can fly itself into the player. Each act checks whether
 * the player's magnet or invincibility is on and this bonus has not yet been triggered. If its
 * centre is then within 400 units of the player's centre, it drops its body and moves toward the
 * player. A repeating 0.25 s move is retargeted every frame and staggered by the shared
 * activeHomingCount. Collection happens either on arrival or through onCollect. Both paths use the
 * collected flag, so onCollected fires at most once. Like the monsters, it hides and sleeps when
 * more than a stage width from the player.
 */
package com.lanrario.g.jm2.actor.gameobject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.jm2.data.Collidable;

import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.util.Assets;
import per.sunmes.lesrb.util.Global;

/**
 * 在玩家无敌状态时，大范围吸取道具; the player's magnet draws them in the same way.
 */
public class HomingBonus extends PhysicActor {

    /**
     * 正在吸附中的道具个数，用于错开各道具吸附的开始时间
     */
    static int activeHomingCount;

    public HomingBonus(World world, TextureRegion skin) {
        super(world);
        setSize(48, 48);
        contactType = ContactType.Bonus;
    }

    // 尚未触发吸附时为 true
    private boolean awaitingTrigger = true;

    // 触发吸附
    private boolean triggered = false;

    private Vector2 bonusCenter = new Vector2();
    private Vector2 playerCenter = new Vector2();
    @Override
    public void act(float delta) {
        super.act(delta);

        // awaitingTrigger and triggered both flip on the first trigger, so this branch starts
        // homing at most once per bonus.
        if ((player.magnetActive || player.isInvincible()) && awaitingTrigger) {
            // 无敌状态下，大范围吸取道具
            bonusCenter.set(getX() + getWidth() / 2, getY() + getHeight() / 2);
            playerCenter.set(player.getX() + player.getWidth() / 2, player.getY() + player.getHeight() / 2);
            float dis = Vector2.len(bonusCenter.x - playerCenter.x, bonusCenter.y - playerCenter.y);
            // Distance between the two centres; e.g. 300 units triggers homing, 400 or more does
            // not.
            if (dis < 400 && !triggered) {
                // 进入吸引范围
                triggered = true;
                awaitingTrigger = false;

                // The target given here is replaced every frame by the retargeting action below.
                final MoveToAction action = Actions.moveToAligned(player.getWidth() / 2, player.getHeight() / 2, Align.center, 0.25f,
                        Interpolation.pow3In);

                disableBodySync(false);
                destroyBody();

                // repeat(-1) repeats the move forever, each run starting from the current
                // position. The move stops only when remove takes the bonus off the stage.
                addAction(Actions.sequence(Actions.delay(activeHomingCount * 0.02f), Actions.repeat(-1, action)));

                activeHomingCount++;

                addAction(new Action() {
                    @Override
                    public final boolean act(float delta) {
                        action.setPosition(player.getX() + player.getWidth() / 2, player.getY() + player.getHeight() / 2, Align.center);

                        // Arrival means the centres are within half the player's width; e.g. a
                        // 64-wide player collects at 32 units or less.
                        boolean collected = Vector2.len(player.getX() + player.getWidth() / 2 - getX() - getWidth() / 2,
                                player.getY() + player.getHeight() / 2 - getY() - getHeight() / 2) <= player.getWidth() / 2;

                        if (collected) {
                            if (!HomingBonus.this.collected) {
                                HomingBonus.this.collected = true;
                                onCollected();
                            }

                            HomingBonus.this.remove();

                            // Frees a slot in the shared count, shortening the delay for bonuses
                            // triggered later.
                            activeHomingCount--;

                            return true;
                        }
                        return false;
                    }
                });
            }
        }
        // 距离player 太远，自动不可见，防止占用过多物理计算
        if (player != null) {
            if (isVisible() && Math.abs(getX() - player.getX()) > Global.stage.getWidth()) {
                setVisible(false);
                if (body != null) {
                    body.setAwake(false);
                }

            } else if (!isVisible() && Math.abs(getX() - player.getX()) <= Global.stage.getWidth()) {
                setVisible(true);
                if (body != null) {
                    body.setAwake(true);
                }
            }
        }
    }

    @Override
    public final boolean canContact(Collidable other) {
        switch (other.getContactType()) {
            case Player:
            case StagePhysic:
            case StageAirLandPhysic:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void initBody2() {
        createBoxBody(getX(), getY(), getWidth(), getHeight());
        bodyFixture.setSensor(true);
        // A static sensor body reports touches but neither falls nor pushes.
        body.setType(BodyDef.BodyType.StaticBody);
    }

    protected Player player;

    public final void setPlayer(Player player) {
        this.player = player;
    }

    protected boolean collected;
    /**
     * Direct pickup, ignored once homing has begun so the homing action finishes the collection
     * itself. The body and actor are removed through runLater, after this call returns.
     */
    public final void onCollect() {
        if (triggered) {
            // 已经在吸附中
            return;
        }
        if (!collected) {
            collected = true;
            onCollected();
        }
        final HomingBonus bonus = this;
        addActor(Assets.runLater(new Callback() {
            @Override
            public final void run() {
                bonus.destroyBody();
                bonus.remove();
            }
        }));
    }

    protected void onCollected() {
    }
}
