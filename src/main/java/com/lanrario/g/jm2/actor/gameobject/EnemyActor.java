/*
 * A walking monster driven by a MoveController and a Box2D body. Each act hides it and sleeps its
 * body when it is farther than a stage width from the player. When alive, act then steps the walk,
 * re-arms walking if needed, rechecks the player distance and runs the updateBehavior hook while
 * in range. It ends by clearing groundContacts, so checkEdgeAhead sees only contacts gathered
 * since the last act. Turnable monsters get thin sensors on each side that reverse direction on
 * touch. die and scheduleDeath lead to fallDown, which drops the body, flips the sprite and plays
 * a knock-back before removal. A child actor removes the monster once it falls below y = -800.
 */
package com.lanrario.g.jm2.actor.gameobject;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.resource.PhysicsUnits;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;

import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.action.MoveByAction;
import per.sunmes.lesrb.event.Condition;
import per.sunmes.lesrb.util.Global;

/**
 * 怪物，最基础的移动逻辑
 */
public class EnemyActor extends PhysicActor {
    // 是否已死
    private boolean dead;

    // 是否启用移动逻辑
    public boolean active;

    protected Player player;
    protected boolean grounded;
    /**
     * Starts true so updateBehavior runs even before a player is set.
     */
    protected boolean playerInRange;

    // 玩家中心进入此距离范围时，执行怪物的行为逻辑
    private float detectRange;

    // 怪物左右移动逻辑控制
    public MoveController walk;
    
    protected boolean attackable;
    
    // 可被障碍物逼迫转向
    protected boolean turnable;

    private Collidable leftSensor;
    private Collidable rightSensor;
    // 转向传感器的半宽
    private float sensorHalfWidth = 2;
    // 转向传感器的纵向偏移量
    private float sensorInset = 2;

    public EnemyActor(World world) {
        super(world);
        active = true;
        playerInRange = true;
        detectRange = 1500;

        attackable = true;
        turnable = false;


        contactType = ContactType.EnemyMonster;

        walk = new MoveController();

        final EnemyActor enemy = this;
        // Checked through a DestroyWhenAction held by a separate child actor, so clearActions on
        // the monster itself does not cancel it.
        Condition removeCondition = new Condition() {
            @Override
            public final boolean check() {
                return enemy.getY() < -800;
            }
        };

        Actor control = new Actor();
        addActor(control);
        control.addAction(new DestroyWhenAction(this, removeCondition));

    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // A centred origin makes the scale flips in turnAround and fallDown mirror the sprite in
        // place.
        setOrigin(Align.center);
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Marks the monster dead, which stops the walk logic in act and excludes it from
        // monster-to-monster contacts.
        dead = true;
    }

    public final void setPlayer(Player player) {
        this.player = player;
    }

    public final boolean isDead() {
        return dead;
    }

    /**
     * A monster the player may attack can be stomped from above.
     */
    public final boolean canBeStomped() {
        return attackable;
    }

    /**
     * A monster with a body can be touched.
     */
    public final boolean isSolid() {
        // False once the body has been destroyed, as it is in fallDown.
        return body != null;
    }

    protected void updatePlayerRange() {
        if (player == null) {
            return;
        }

        // E.g. player centre (1000, 0) and monster centre (0, 0) give 1000 ≤ 1500, so the monster
        // is in range.
        playerInRange = Vector2.len(player.getX() + player.getWidth() / 2 - getX() - getWidth() / 2, player.getY() + player.getHeight() / 2 - getY() - getHeight() / 2) <= detectRange;
    }

    protected void updateBehavior(float dt) {
    }

    public final boolean isGrounded2() {
        return grounded;
    }

    public void onStomped() {
    }

    public static void onBumpedByMonster() {
    }

    /**
     * Turns the monster when no ground contact supports a probe point ahead of it. Any
     * StageAirLandPhysic contact counts as support wherever it is. A StagePhysic contact counts
     * only if the probe's x lies within its bounds. It does nothing when not grounded or not
     * walking.
     */
    public final void checkEdgeAhead() {
        if (!isGrounded()) {
            return;
        }
        if (!walk.movingLeft && !walk.movingRight) {
            return;
        }

        boolean edgeAhead = true;

        // The probe sits 6/8 of the half-width ahead of centre; e.g. width 64 gives 24, so a
        // centre at x = 100 probes x = 124 moving right or 76 moving left.
        float x = walk.movingLeft ? (-getWidth() / 2 / 8 * 6) : (getWidth() / 2 / 8 * 6);
        float supportX = getX() + getWidth() / 2 + x;

        for (Collidable contact : groundContacts) {
            boolean support = contact.getContactType() == ContactType.StageAirLandPhysic || contact.getContactType() == ContactType.StagePhysic;
            if (support) {
                if (contact.getContactType() == ContactType.StageAirLandPhysic) {
                    edgeAhead = false;
                    break;
                } else {
                    Rectangle rect = contact.getBounds();
                    boolean probeOutside = (supportX < rect.x || supportX > (rect.x + rect.width));
                    if (!probeOutside) {
                        edgeAhead = false;
                        break;
                    }
                }
            }
        }

        if (edgeAhead) {
            turnAround();
        }
    }

    @Override
    public void initBody2() {
        createBoxBody(getX(), getY(), getWidth(), getHeight());
        // Density 1 and no restitution give the body mass without bounce; resetMassData below
        // recomputes the mass after the density change.
        bodyFixture.setDensity(1);
        bodyFixture.setRestitution(0);

        body.setFixedRotation(fixedRotation);
        body.resetMassData();

        if (turnable) {
            final EnemyActor enemy = this;
            leftSensor = new Collidable() {
                @Override
                public ContactType getContactType() {
                    return ContactType.OnLandCheckSession;
                }

                @Override
                public Rectangle getBounds() {
                    return new Rectangle();
                }

                @Override
                public boolean canContact(Collidable other) {
                    // Sensors ignore pickups, bullets, signs, other sensors and the player, so
                    // only stage and other bodies can turn the monster.
                    switch (other.getContactType()) {
                        case Bonus:
                        case EnemyBullet:
                        case FinishFlag:
                        case HintSign:
                        case OnLandCheckSession:
                        case Player:
                            return false;
                        default:
                            return true;
                    }
                }

                @Override
                public void postSolve(Collidable other, Contact contact, ContactImpulse impulse) {
                }

                @Override
                public void beginContact(Collidable other, Contact contact) {
                }

                @Override public void preSolve(Collidable other, Contact contact, Manifold oldManifold) {
                    // Reacts only when walking toward this side. A non-attackable monster that
                    // meets another monster keeps its direction instead of turning.
                    if (enemy.walk.movingLeft) {
                        if (other.getContactType() == ContactType.EnemyMonster && !enemy.attackable) {
                            onBumpedByMonster();
                            contact.setEnabled(false);
                            return;
                        }
                        enemy.turnAround();
                    }
                    // Every sensor contact is disabled, so the sensor steers but never pushes.
                    contact.setEnabled(false);
                }

                @Override
                public void endContact(Collidable other, Contact contact) {
                }
            };

            rightSensor = new Collidable() {
                @Override
                public ContactType getContactType() {
                    return ContactType.OnLandCheckSession;
                }

                @Override
                public Rectangle getBounds() {
                    return new Rectangle();
                }

                @Override
                public boolean canContact(Collidable other) {
                    switch (other.getContactType()) {
                        case Bonus:
                        case EnemyBullet:
                        case FinishFlag:
                        case HintSign:
                        case OnLandCheckSession:
                        case Player:
                            return false;
                        default:
                            return true;
                    }
                }

                @Override
                public void postSolve(Collidable other, Contact contact, ContactImpulse impulse) {
                }

                @Override
                public void beginContact(Collidable other, Contact contact) {
                }

                @Override public void preSolve(Collidable other, Contact contact, Manifold oldManifold) {
                    if (enemy.walk.movingRight) {
                        if (other.getContactType() == ContactType.EnemyMonster && !enemy.attackable) {
                            onBumpedByMonster();
                            contact.setEnabled(false);
                            return;
                        }
                        enemy.turnAround();
                    }
                    contact.setEnabled(false);
                }

                @Override
                public void endContact(Collidable other, Contact contact) {
                }
            };
            FixtureDef fixtureDef = new FixtureDef();
            PolygonShape polygonShape = new PolygonShape();
            fixtureDef.shape = polygonShape;
            // Each box is centred on the body's left or right edge, raised by sensorInset. E.g. 64
            // × 64 gives half-extents 2 by 30, spanning y from -28 to 32 relative to the body
            // origin.
            polygonShape.setAsBox(PhysicsUnits.toMeters(sensorHalfWidth), PhysicsUnits.toMeters(getHeight() / 2 - sensorInset), new com.badlogic.gdx.math.Vector2(PhysicsUnits.toMeters(-getWidth() / 2), PhysicsUnits.toMeters(sensorInset)), 0);
            // Box2D copies the shape into each fixture, which is why one shape can be reset for
            // the second sensor and then disposed.
            body.createFixture(fixtureDef).setUserData(leftSensor);
            polygonShape.setAsBox(PhysicsUnits.toMeters(sensorHalfWidth), PhysicsUnits.toMeters(getHeight() / 2 - sensorInset), new com.badlogic.gdx.math.Vector2(PhysicsUnits.toMeters(getWidth() / 2), PhysicsUnits.toMeters(sensorInset)), 0);
            body.createFixture(fixtureDef).setUserData(rightSensor);
            polygonShape.dispose();
        }
    }

    @Override
    public boolean canContact(Collidable other) {
        switch (other.getContactType()) {
            case StageAirLandPhysic:
            case StagePhysic:
            case Player:
            case OnLandCheckSession:
                return true;
            case EnemyMonster:
                // Dead monsters stop colliding with other monsters.
                if (dead) {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    public void fallDown() {
        dead = true;
        walk.reset();
        // 掉落死亡

        destroyBody();

        // A vertical flip around the centred origin turns the sprite upside down.
        setScaleY(-1);

        // 击退反方向
        float moveX = player.getX() > getX() ? -15 : 15;
        float moveY = 40;

        // Drops any pending actions on the monster before the death animation is queued.
        clearActions();

        // 提升到上层节点中播放
        if (getParent() != null && getParent().getParent() != null) {
            getParent().getParent().addActor(this);
        }

        // The monster removes itself from the stage once the move finishes.
        addAction(Actions.sequence(new MoveByAction(moveX, moveY, -100), Actions.removeActor()));
    }
    
    @Override
    public void act(float dt) {
        super.act(dt);
        
        // 距离player 太远，自动不可见，防止占用过多物理计算
        if (player != null) {
            // E.g. with a stage 1280 wide, a monster 1300 away on x is hidden and its body put to
            // sleep; it comes back at 1280 or less.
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

        if (!dead) {
            if (active) {
                walk.update(this, dt);
            }

            updatePlayerRange();

            if (active) {
                // Re-arming after a pause wakes the body and picks a direction from the facing:
                // negative scaleX means walking right, matching turnAround.
                if (!walk.enabled) {
                    body.setAwake(true);
                    walk.enabled = true;
                    if (getScaleX() < 0) {
                        walk.movingRight = true;
                    } else {
                        walk.movingLeft = true;
                    }
                }

            } else {
                // An inactive monster stands still and its walker is disabled, so it is re-armed
                // when active is set again.
                walk.stopMoving();
                walk.enabled = false;
            }

            if (playerInRange) {
                updateBehavior(dt);
            }
        }
        // Cleared every frame, dead or alive, so ground contacts never carry over to the next act.
        groundContacts.clear();
    }

    public final boolean isAlive() {
        return !dead;
    }

    /**
     * Queues die as an action on this actor, so it runs during a later act rather than at the call
     * site.
     */
    public final void scheduleDeath() {
        if (!dead) {
            final EnemyActor enemy = this;
            addAction(new Callback() {
                @Override
                public final void run() {
                    enemy.die();
                }
            });
        }
    }

    @Override
    protected void addContactListeners() {
        super.addContactListeners();
        contactListeners.add(new ContactHandler(ContactType.EnemyMonster) {
            @Override
            public final void preSolve(Collidable other, Contact contact, Manifold oldManifold) {
                // Monster-to-monster contacts are disabled, so monsters pass through each other.
                onBumpedByMonster();

                contact.setEnabled(false);
            }
        });
    }

    public final void die() {
        dead = true;
        fallDown();
    }
    
    /**
     * Swaps both direction flags when walking; when standing they stay as they are. Facing is then
     * set from movingLeft: scaleX 1 when walking left, -1 otherwise.
     */
    public final void turnAround() {
        if (walk != null) {
            MoveController walk = this.walk;
            if (walk.movingLeft || walk.movingRight) {
                walk.movingLeft = !walk.movingLeft;
                walk.movingRight = !walk.movingRight;
            }
        }
        setScaleX(walk.movingLeft ? 1 : -1);
    }
    
    public void attackPlayer() {
        player.takeDamage();
    }
}
