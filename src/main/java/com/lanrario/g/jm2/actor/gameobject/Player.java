/*
 * Runs the player character: a scene2d actor backed by a Box2D body that moves right on its own
 * while act advances a MoveController and several countdown timers (magnet, invincibility,
 * protection, growth, speed-up and glide lift). Input methods such as jump, dropDown, glide and
 * dash change the PlayerStatus through setStatus, which first runs exit steps for the old status
 * and then picks the body animation for the new one. Handlers registered in addContactListeners
 * react to Box2D contacts by ContactType: they disable contacts for pass-through cases, kill the
 * player in water and stomp or get hit by monsters. Death ends in a call to the death listener,
 * and reset brings the actor back for reuse. Shields and level progress live in the shared
 * GameState counters.
 */
package com.lanrario.g.jm2.actor.gameobject;

import android.support.graphics.drawable.GameHelper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.floating.Bubble;
import com.lanrario.g.jm2.actor.floating.SpiderNet;
import com.lanrario.g.jm2.actor.floating.Vine;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.data.types.LevelUpPropType;
import com.lanrario.g.jm2.data.types.TaskTargetType;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.g.jm2.resource.PhysicsUnits;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;

import per.sunmes.lesrb.action.MoveByAction;
import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.actor.BlinkImage;
import per.sunmes.lesrb.actor.FrameAnimationActor;
import per.sunmes.lesrb.actor.HpBar;
import per.sunmes.lesrb.manager.SoundManager;
import per.sunmes.lesrb.callback.VoidCallback;
import per.sunmes.lesrb.event.Trigger;
import per.sunmes.lesrb.util.Assets;
import per.sunmes.lesrb.util.MathUtil;

public final class Player extends PhysicActor {
    /**
     * Struggle taps made while held by a spider net; jump compares it to spiderNetEscapeTaps,
     * hitSpiderNet zeroes it, and the net image's shake action watches it for changes.
     */
    int spiderNetTaps;
    boolean magnetActive;
    /**
     * Set by hit, by the water contact, by the death-animation callback and by finishDeath, and
     * cleared only in reset; while true, input is ignored and most of act is skipped.
     */
    boolean dead;
    /**
     * Seconds spent off the ground; the land and fall triggers zero it, and after 0.35 s in the
     * falling status act switches to the spinning animation.
     */
    float airTime;
    VoidCallback deathListener;
    /**
     * Set to 1 by dropDown. The next preSolve against a one-way platform uses it up and adds that
     * platform to ignoredPlatforms. endJumpDown clears it if no platform was reached.
     */
    int dropThroughRequest;
    private PlayerAnimate currentAnimate;
    private FrameAnimationActor currentAnimation;
    /**
     * Seconds of glide charging counted after glideChargeDelay runs out; reaching 3 s starts a
     * lift.
     */
    private float glideChargeTime;
    /**
     * Seconds of running counted while speedCharging is set; reaching 2 s starts a speed-up.
     */
    private float speedChargeTime;
    /**
     * Seconds left of the current glide lift; while it is above zero and the player glides,
     * gravity is off and vertical speed is fixed upwards.
     */
    private float glideUpTimer;
    private Action blinkAction;
    private float speedUpTimer;
    /**
     * Grace period counted down before glide charging starts; resetGlideCharge and glide both set
     * it to 0.5 s.
     */
    private float glideChargeDelay;
    private float magnetTimer;
    private float invincibleTimer;
    private float growTimer;
    private float protectedTimer;
    /**
     * previousY and currentY are shifted on every position change, so getY() - previousY is the
     * last vertical step, which isStomping uses to tell that the player is coming down.
     */
    private float previousY;
    private float currentY;
    private Bubble bubble;
    /**
     * X position when the current glide began; once the glide ends, act turns the distance covered
     * into GlideLength task progress.
     */
    private float glideStartX;
    private boolean glideTracking;
    /**
     * Countdown until the next speed trail effect; refilled to 0.2 s each time one is spawned.
     */
    private float trailTimer;
    Vine vine;
    boolean killed;
    boolean speedUp;
    PlayerStatus status = PlayerStatus.runing;
    /**
     * One slot per PlayerAnimate constant, indexed by ordinal; animationCount has ordinal 9 and
     * only sets the length, so slots 0 to 8 hold run through sprint.
     */
    private FrameAnimationActor[] animations = new FrameAnimationActor[PlayerAnimate.animationCount.ordinal()];
    /**
     * Pool of trail effects; an effect whose parent is null has finished, removed itself and can
     * be played again.
     */
    private Array<FrameAnimationActor> speedEffects = new Array<>();
    private float frameDuration = 0.06F;
    boolean controlEnabled = true;
    private boolean glideCharging = false;
    boolean speedCharging = false;
    /**
     * How many charged glide lifts are still allowed; startSpeedCharge sets it to 1 and a charged
     * lift uses it up, so each landing allows one.
     */
    private int glideUpCharges = 0;
    /**
     * Set to 1 when a lift starts; act clears it on the first lift frame and counts the lift once
     * in task and level progress.
     */
    private int pendingGlideUp = 0;
    /**
     * These four values are read once when the Player is built, from the current level of each
     * upgrade, and are not read again in this class.
     */
    private float glideUpDuration = LevelUpPropType.GlideUpDelayTime.getCurrentLevelValue();
    private float speedUpDuration = LevelUpPropType.SpeedUpDelayTime.getCurrentLevelValue();
    private float glideSpeed = LevelUpPropType.GlideSpeed.getCurrentLevelValue();
    private float sprintLength = LevelUpPropType.SprintLength.getCurrentLevelValue();
    private int spiderNetEscapeTaps = 10;
    private int maxJumpCount = 1;
    private float magnetDuration = 6.0F;
    private float invincibleDuration = 6.0F;
    float gravityScale = 1.5F;
    private float density = 1.0F;
    /**
     * Platforms whose contacts preSolve disables; entries are added during drop-through or
     * pass-through and removed when the contact ends.
     */
    Array<Collidable> ignoredPlatforms = new Array<>();
    private FrameAnimationActor vineAnimation;
    private FrameAnimationActor jumpDownAnimation;
    private FrameAnimationActor dizzyAnimation;
    FrameAnimationActor sprintEffect;
    MoveController motion;
    private Image shieldImage;
    Image magnetImage;
    private Image glideBarBackground;
    private HpBar glideBar;
    private Image speedBarBackground;
    private CircleProgressBar speedBar;
    private BlinkImage speedBarFull;
    private FrameAnimationActor riseEffect;

    public Player(World world) {
        super(world);
        // Every slot is filled first, because loadAnimation configures the actor already stored in
        // a slot rather than creating one.
        for (int i = 0; i < animations.length; i++) {
            animations[i] = new FrameAnimationActor();
        }
        // The size is set before any animation loads, because loadAnimation centres each actor
        // using getWidth and getHeight.
        setSize(80.0F, 70.0F);
        FrameAnimationActor runAnimation = loadAnimation(PlayerAnimate.run, "gfx/armatureName_run_%d.png", 0, 9);
        // Run overrides the 0.06 s default frame time; stopSpeedUp restores this 0.035 s value
        // after a speed-up shortened it to 0.02 s.
        runAnimation.setFrameDuration(0.035F);
        runAnimation.moveBy(0.0F, 10.0F);
        FrameAnimationActor tumbleAnimation = loadAnimation(PlayerAnimate.dead_tumble, "gfx/armatureName_died1_%d.png", 0, 15);
        // The tumble plays once and stays attached on its last frame; when it ends, horizontal
        // movement stops and finishDeath calls the death listener after a short delay.
        tumbleAnimation.setLoop(false);
        tumbleAnimation.setRemoveOnFinish(false);
        tumbleAnimation.moveBy(0.0F, 25.0F);
        tumbleAnimation.setOnFinish(new per.sunmes.lesrb.callback.Callback() {
            @Override
            public void call(Object o) {
                motion.stopMoving();
                finishDeath();
            }
        });
        // Single-frame animation; playAnimation also shows the dizzy overlay whenever this one
        // becomes current.
        loadAnimation(PlayerAnimate.dead_stopped, "gfx/siwang2.png", 1, 1).moveBy(35.0F, 0.0F);
        loadAnimation(PlayerAnimate.flyWithBlanket, "gfx/feitan%d.png", 1, 2);
        loadAnimation(PlayerAnimate.glide, "gfx/huaxiang.png", 1, 1);
        vineAnimation = loadAnimation(PlayerAnimate.shinVine, "gfx/qiuqian.png", 1, 1);
        vineAnimation.moveBy(40.0F, 90.0F);
        vineAnimation.setVisible(false);
        jumpDownAnimation = loadAnimation(PlayerAnimate.jumpDown, "gfx/houzixuanzhuan.png", 1, 1);
        jumpDownAnimation.setOrigin(Align.center);
        // repeat(-1) loops forever, so the single jump-down frame spins one full turn every 0.3 s.
        jumpDownAnimation.addAction(Actions.repeat(-1, Actions.rotateBy(-360.0F, 0.3F)));
        loadAnimation(PlayerAnimate.jump, "gfx/armatureName_jump_%d.png", 0, 7);
        FrameAnimationActor sprintAnimation = loadAnimation(PlayerAnimate.sprint, "gfx/houzixuanzhuan.png", 1, 1);
        sprintAnimation.setOrigin(Align.center);
        // The sprint uses the same frame as jump-down, but it spins three times as fast.
        sprintAnimation.addAction(Actions.repeat(-1, Actions.rotateBy(-360.0F, 0.1F)));
        // The dizzy overlay is built outside the animations array, so playAnimation never swaps it
        // out and it can sit on top of another animation.
        dizzyAnimation = new FrameAnimationActor();
        Array<TextureRegion> frames = new Array<>();
        for (int i = 1; i <= 3; i++) {
            frames.add(Assets.getRegion(GameHelper.Util.format("gfx/xuanyun%d.png", new Object[]{Integer.valueOf(i)})));
        }
        dizzyAnimation.setFrames(frames, 0.07F);
        dizzyAnimation.setLoop(true);
        addActor(dizzyAnimation);
        dizzyAnimation.setPosition(getWidth() / 2.0F + 50.0F, getHeight() + 30.0F, Align.center);
        dizzyAnimation.play();
        dizzyAnimation.setVisible(false);
        sprintEffect = Assets.createAnimation("gfx/congci-texiao.png", 2, 2, 0, 3, 0.06F);
        sprintEffect.setLoop(true);
        addActor(sprintEffect);
        // Z index 0 draws the sprint effect behind every other child of the player.
        sprintEffect.setZIndex(0);
        Assets.centerIn(sprintEffect, this);
        sprintEffect.moveBy(-60.0F, 10.0F);
        sprintEffect.setVisible(false);
        setOrigin(Align.center);
        // status already equals runing, so no exit step runs, but the animation switch still
        // attaches the run animation as the first current one.
        setStatus(PlayerStatus.runing);
        contactType = ContactType.Player;
        hasGroundSensor = true;
        motion = new MoveController();
        motion.moveSpeed = 500.0F;
        motion.jumpSpeed = 1000.0F;
        // With maxJumps 1 only one jump is possible between landings, except while flying with the
        // blanket, where jump resets jumpCount before each jump.
        motion.maxJumps = maxJumpCount;
        // The player always runs right.
        motion.setMoveLeft(false);
        // Landing zeroes air time, starts filling the speed bar again (not on a big leaf) and
        // returns to running, which also ends any drop-down through setStatus.
        motion.setOnLandListener(new Trigger() {
            @Override
            public void fire() {
                if (!dead) {
                    airTime = 0.0F;
                    if (status != PlayerStatus.onBigLeaf) {
                        startSpeedCharge();
                    }
                    setStatus(PlayerStatus.runing);
                }
            }
        });
        // Leaving the ground without jumping only changes the status from jumping or running, so
        // gliding, sprinting and the other states keep theirs; any speed charge in progress stops.
        motion.setOnFallListener(new Trigger() {
            @Override
            public void fire() {
                if (!dead) {
                    airTime = 0.0F;
                    if (status == PlayerStatus.jumping || status == PlayerStatus.runing) {
                        setStatus(PlayerStatus.falling);
                    }
                    speedCharging = false;
                }
            }
        });
        shieldImage = Assets.createImage("gfx/hudun.png");
        addActor(shieldImage);
        shieldImage.setPosition(getWidth() / 2.0F, getHeight() / 2.0F, Align.center);
        // The shield ring turns 60 degrees a second for as long as the actor exists; act only
        // toggles its visibility.
        shieldImage.addAction(Actions.repeat(-1, Actions.rotateBy(60.0F, 1.0F)));
        shieldImage.setOrigin(Align.center);
        magnetImage = Assets.createImage("gfx/ef_citie.png");
        addActor(magnetImage);
        magnetImage.setPosition(getWidth() / 2.0F, getHeight() / 2.0F, Align.center);
        magnetImage.setOrigin(Align.center);
        // Magnet ring: random rotation, then shrinks inwards and restarts
        magnetImage.addAction(Actions.repeat(-1,
                Actions.sequence(new Callback() {
                    @Override
                    public void run() {
                        Player.this.magnetImage.setRotation(MathUtil.random(0.0F, 360.0F));
                    }
                },
                Actions.parallel(Actions.fadeIn(0.2F), Actions.scaleTo(0.0F, 0.0F, 0.4F, Interpolation.circleIn)),
                Actions.fadeOut(0.0F), Actions.scaleTo(1.2F, 1.2F))));
        glideBarBackground = Assets.createImage("gfx/jingdutiao-di.png");
        addActor(glideBarBackground);
        glideBarBackground.setPosition(getWidth() / 2.0F, getHeight() + 45.0F, Align.center);
        glideBar = new HpBar(Assets.getRegion("gfx/jingdutiao.png"), HpBar.BarType.Horizon);
        addActor(glideBar);
        Assets.alignTo(glideBar, glideBarBackground);
        // The glide bar starts empty and hidden; act shows it only during the counted part of a
        // glide charge.
        glideBar.setValue(0.0F);
        glideBarBackground.setVisible(false);
        glideBar.setVisible(false);
        speedBarBackground = Assets.createImage("gfx/jiasu-di.png");
        addActor(speedBarBackground);
        speedBarBackground.setPosition(getWidth() / 2.0F, getHeight() + 30.0F, Align.bottom);
        // act draws this ring's arc by setting endAngle from the speed charge progress.
        speedBar = new CircleProgressBar();
        addActor(speedBar);
        Assets.alignTo(speedBar, speedBarBackground);
        speedBarFull = new BlinkImage("gfx/jiasu-man.png");
        addActor(speedBarFull);
        Assets.alignTo(speedBarFull, speedBarBackground);
        // The full indicator blinks all the time but is shown only once a speed-up is active.
        speedBarFull.setBlinking(true);
        speedBarFull.setVisible(false);
        riseEffect = Assets.createAnimation("gfx/houzi-shangshengtexiao.png", 6, 5, 0.08F);
        addActor(riseEffect);
        riseEffect.setLoop(true);
        riseEffect.setPosition(getWidth() / 2.0F, -20.0F, Align.bottom);
        riseEffect.setOrigin(Align.bottom);
        riseEffect.setScale(3.0F);
        // The rise effect stays hidden until act sees a glide lift in progress.
        riseEffect.setVisible(false);
    }

    public final void ignorePlatform(Collidable platform) {
        // The identity check keeps each platform in the list at most once, so the single
        // removeValue in endContact is enough to make it solid again.
        if (!ignoredPlatforms.contains(platform, true)) {
            ignoredPlatforms.add(platform);
        }
    }

    public final PlayerStatus getStatus() {
        return status;
    }

    public final void cancelSpeedCharge() {
        speedCharging = false;
    }

    public final void startSpeedCharge() {
        // A landing during a speed-up does not restart the bar. Otherwise it starts a fresh 2 s
        // charge, allows one more glide lift and clears any half-done glide charge.
        if (!speedUp) {
            speedCharging = true;
            speedChargeTime = 0.0F;
            glideUpCharges = 1;
            resetGlideCharge();
        }
    }

    public final void resetGlideCharge() {
        glideCharging = false;
        glideChargeTime = 0.0F;
        glideChargeDelay = 0.5F;
    }

    @Override
    protected final void positionChanged() {
        // Runs on every setPosition or moveBy, including moves made by actions such as the dash
        // moveBy. It records the two latest Y values and passes the new position to
        // syncBodyTransform while a body exists.
        super.positionChanged();
        previousY = currentY;
        currentY = getY();
        if (body != null) {
            syncBodyTransform();
        }
    }

    public final boolean isDead() {
        return dead;
    }

    public final void addShield() {
        // Shields are counted in the shared GameState counter, not on the player. hit and
        // takeDamage use one up.
        GameState.shieldCounter.increase(1);
    }

    public final boolean hasShield() {
        return GameState.shieldCounter.get() > 0;
    }

    /**
     * The animation now playing.
     */
    public final FrameAnimationActor getAnimate() {
        return currentAnimation;
    }

    public final void setOnDeath(VoidCallback listener) {
        deathListener = listener;
    }

    public final MoveController getMovement() {
        return motion;
    }

    public final void jump() {
        // While caught in a net, a jump tap counts as a struggle; with spiderNetEscapeTaps at 10,
        // the tenth tap returns the player to running, and setStatus then restores control.
        if (status == PlayerStatus.stopedBySpiderNet) {
            // Each tap struggles against the net until enough taps free the player
            spiderNetTaps++;
            if (spiderNetEscapeTaps <= spiderNetTaps) {
                setStatus(PlayerStatus.runing);
            }
        } else if (!dead && controlEnabled && status != PlayerStatus.jumping) {
            SoundManager.playSound("mfx/jump.mp3");
            // On the blanket the jump count goes back to 0, so every tap jumps again without
            // leaving the flying status; for example jumpCount 1 becomes 0, the jump applies and
            // the count returns to 1.
            if (status == PlayerStatus.flyingWithBlanket) {
                motion.jumpCount = 0;
            } else if (motion.jumpCount < motion.maxJumps) {
                setStatus(PlayerStatus.jumping);
            }
            if (motion.jumpCount < motion.maxJumps) {
                motion.applyJump();
                motion.jumpCount++;
            }
            // Any jump stops the speed charge; the land trigger restarts it.
            speedCharging = false;
        }
    }

    public final void dropDown() {
        // A second press while already dropping is ignored. The 20-degree tilt gives the spinning
        // frame a fixed starting angle, and the request flag makes the next one-way platform
        // touched pass-through.
        if (!dead && controlEnabled && !isJumpingDown()) {
            setStatus(PlayerStatus.jumpingDown);
            jumpDownAnimation.setRotation(20.0F);
            dropThroughRequest = 1;
            addAction(createGravityAction(10.0F));
            speedCharging = false;
        }
    }

    public final void endJumpDown() {
        // Runs when the player leaves the jumpingDown status; it restores the normal gravity scale
        // and drops a request that was never used.
        dropThroughRequest = 0;
        if (body != null) {
            body.setGravityScale(gravityScale);
        }
    }

    public final void setStatus(PlayerStatus newStatus) {
        // The exit steps run only on a real change. Setting the same status again skips them, but
        // still reaches the animation switch, where playAnimation ignores an unchanged animation.
        if (status != newStatus) {
            // Leave the previous status
            switch (status) {
                // Returning here, before status is assigned, makes deadAnimation final: no other
                // status can replace it, and only reset escapes by writing status directly.
                case deadAnimation:
                    return;
                case jumpingDown:
                    endJumpDown();
                    break;
                // grabVine destroyed the body, so leaving the vine must hide the vine ball,
                // rebuild the body through initBody2 and hand control back to the MoveController.
                case shiningVine:
                    vine.clearActions();
                    vine.hideBall();
                    initBody2();
                    controlEnabled = true;
                    motion.setPaused(false);
                    break;
                case stopedBySpiderNet:
                    // The frozen animation is resumed, undoing setStatusFrozen from hitSpiderNet.
                    currentAnimation.play();
                    controlEnabled = true;
                    motion.setPaused(false);
                    break;
                default:
                    break;
            }
        }
        // runing, onBigLeaf, inBubble and stopedBySpiderNet all fall to the run animation, which
        // setStatusFrozen then freezes for the last two; deadAnimation keeps the current animation
        // so the deferred death callback can choose the tumble.
        switch (newStatus) {
            case deadAnimation:
                break;
            case jumpingDown:
                playAnimation(PlayerAnimate.jumpDown);
                break;
            case shiningVine:
                playAnimation(PlayerAnimate.shinVine);
                break;
            case fallingDown:
                playAnimation(PlayerAnimate.jumpDown);
                break;
            case falling:
                playAnimation(PlayerAnimate.jump);
                break;
            case flyingWithBlanket:
                playAnimation(PlayerAnimate.flyWithBlanket);
                break;
            case gliding:
                playAnimation(PlayerAnimate.glide);
                break;
            case jumping:
                playAnimation(PlayerAnimate.jump);
                break;
            case sprint:
                playAnimation(PlayerAnimate.sprint);
                break;
            default:
                playAnimation(PlayerAnimate.run);
                break;
        }
        status = newStatus;
    }

    public final void bounce(float velocity) {
        // Sets a fixed upward speed of 800 units and keeps the horizontal speed. jumpCount is set
        // to 1, so with one allowed jump no further jump is possible until the player lands.
        setStatus(PlayerStatus.jumping);
        motion.jumpCount = 1;
        body.setLinearVelocity(body.getLinearVelocity().x, PhysicsUnits.toMeters(800.0F));
    }

    public final void startMagnet() {
        // Only the timer is set here; act turns magnetActive on while the timer counts down and
        // off once it runs out.
        magnetTimer = magnetDuration;
        SoundManager.playSound("mfx/mushroom_appear.mp3");
    }

    private void stopMagnet() {
        // The timer is zeroed only when the magnet was active; act already handles the case where
        // the timer runs out on its own.
        if (magnetActive) {
            magnetActive = false;
            magnetTimer = 0.0F;
        }
    }

    /**
     * Formats the pattern with each index from first to last inclusive, so the run pattern with 0
     * and 9 gives ten frames. The slot is then set to loop, centred on the player and drawn at 85
     * % scale.
     */
    private FrameAnimationActor loadAnimation(PlayerAnimate animate, String pathPattern, int first, int last) {
        Array<TextureRegion> frames = new Array<>();
        for (; first <= last; first++) {
            frames.add(Assets.getRegion(GameHelper.Util.format(pathPattern, new Object[]{Integer.valueOf(first)})));
        }
        int ordinal = animate.ordinal();
        animations[ordinal].setFrames(frames, frameDuration);
        animations[ordinal].setLoop(true);
        animations[ordinal].setOrigin(Align.center);
        animations[ordinal].setPosition(getWidth() / 2.0F, getHeight() / 2.0F, Align.center);
        animations[ordinal].setScale(0.85F);
        return animations[ordinal];
    }

    public final void playAnimation(PlayerAnimate animate) {
        // Asking for the current animation again does nothing, so it keeps playing from its
        // current frame instead of restarting.
        if (currentAnimate != animate) {
            if (currentAnimation != null) {
                // Only one body animation is attached at a time; the old one is detached and the
                // new one is started and added.
                currentAnimation.remove();
            }
            currentAnimation = animations[animate.ordinal()];
            currentAnimation.play();
            addActor(currentAnimation);
            currentAnimate = animate;
            if (animate == PlayerAnimate.dead_stopped) {
                dizzyAnimation.setVisible(true);
            } else if (dizzyAnimation.isVisible()) {
                dizzyAnimation.setVisible(false);
            }
            // Keep the overlays above the body animation
            if (shieldImage != null) {
                shieldImage.setZIndex(getChildren().size);
            }
            if (riseEffect != null) {
                riseEffect.setZIndex(getChildren().size);
            }
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // With control off, the MoveController is skipped, and during a vine swing the player is
        // pinned to the vine's anchor each frame instead.
        if (controlEnabled) {
            motion.update(this, delta);
        } else if (status == PlayerStatus.shiningVine) {
            Vector2 handle = vine.getAnchorPosition();
            setPosition(handle.x, handle.y, Align.center);
        }
        if (!motion.isOnGround()) {
            airTime += delta;
            // The status stays falling; only the picture changes to the spinning frame, and
            // landing returns it to running.
            if (airTime > 0.35F && status == PlayerStatus.falling) {
                playAnimation(PlayerAnimate.jumpDown);
            }
        }
        // The shield ring follows the shared counter: it is shown only while the count is exactly
        // 1.
        if (GameState.shieldCounter.get() == 1 && !shieldImage.isVisible()) {
            shieldImage.setVisible(true);
        } else if (GameState.shieldCounter.get() != 1 && shieldImage.isVisible()) {
            shieldImage.setVisible(false);
        }
        if (magnetActive && !magnetImage.isVisible()) {
            magnetImage.setVisible(true);
        } else if (!magnetActive && magnetImage.isVisible()) {
            magnetImage.setVisible(false);
        }
        // Timers, bars and glide handling all pause once the player is dead.
        if (!dead) {
            // magnetActive stays true while the timer is above zero; on the first frame after it
            // reaches zero or below, stopMagnet clears it.
            if (magnetTimer > 0.0F) {
                magnetTimer -= delta;
                magnetActive = true;
            } else if (magnetActive) {
                stopMagnet();
            }
            // Invincible: flash a random colour every frame
            if (isInvincible() && currentAnimation != null) {
                // Any value outside cases 0 to 5 leaves the colour as it was for that frame;
                // stopInvincible later sets every animation back to white.
                switch (MathUtil.random(6)) {
                    case 0:
                        currentAnimation.setColor(1.0F, 0.0F, 0.0F, 1.0F);
                        break;
                    case 1:
                        currentAnimation.setColor(0.0F, 1.0F, 0.0F, 1.0F);
                        break;
                    case 2:
                        currentAnimation.setColor(0.0F, 0.0F, 1.0F, 1.0F);
                        break;
                    case 3:
                        currentAnimation.setColor(0.0F, 1.0F, 1.0F, 1.0F);
                        break;
                    case 4:
                        currentAnimation.setColor(1.0F, 1.0F, 0.0F, 1.0F);
                        break;
                    case 5:
                        currentAnimation.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                        break;
                    default:
                        break;
                }
            }
            if (growTimer > 0.0F) {
                growTimer -= delta;
                // Growth ends the frame its timer reaches zero, and resetGrow restores scale 1
                // with a bottom origin.
                if (growTimer <= 0.0F) {
                    resetGrow();
                }
            }
            if (protectedTimer > 0.0F) {
                protectedTimer -= delta;
                if (protectedTimer <= 0.0F) {
                    // stopProtection removes the blinking action and makes sure the player is
                    // visible again, even if the blink stopped half-way.
                    stopProtection();
                }
            }
            if (invincibleTimer > 0.0F) {
                invincibleTimer -= delta;
                if (invincibleTimer <= 0.0F) {
                    stopInvincible();
                }
            }
            // Running without interruption for 2 seconds fills the speed bar
            if (speedCharging && status == PlayerStatus.runing) {
                speedBarBackground.setVisible(true);
                speedBar.setVisible(true);
                speedBarFull.setVisible(false);
                speedChargeTime += delta;
                // On the frame the charge reaches 2 s, the charge stops and a speed-up starts with
                // a full timer, speed 575 and a faster run animation; trailTimer 0 spawns a trail
                // on that same frame.
                if (speedChargeTime >= 2.0F) {
                    speedCharging = false;
                    speedUpTimer = speedUpDuration;
                    speedUp = true;
                    motion.moveSpeed = 575.0F;
                    animations[PlayerAnimate.run.ordinal()].setFrameDuration(0.02F);
                    trailTimer = 0.0F;
                    speedBarFull.setVisible(true);
                }
                // Charge time becomes the angle of the ring; for example 1 s gives 0.5 and an arc
                // of pi radians, which is half a circle, and any time over 2 s is held at a full
                // circle.
                float progress = speedChargeTime / 2.0F;
                if (progress < 0.0F) {
                    progress = 0.0F;
                } else if (progress > 1.0F) {
                    progress = 1.0F;
                }
                speedBar.endAngle = progress * MathUtils.PI2;
            } else if (!speedUp) {
                speedBarBackground.setVisible(false);
                speedBar.setVisible(false);
                speedBarFull.setVisible(false);
            }
            if (speedUp) {
                speedBarBackground.setVisible(true);
                speedBar.setVisible(true);
                speedBarFull.setVisible(true);
                speedUpTimer -= delta;
                // Speed rises in a straight line over the first second: elapsed time is
                // speedUpDuration - speedUpTimer and speed is 500 + 75 x elapsed. For a duration
                // of 5 s and a timer at 4.6, that is 500 + 75 x 0.4 = 530. From elapsed 1 s on,
                // the speed stays at 575.
                if (speedUpTimer <= speedUpDuration - 1.0F) {
                    motion.moveSpeed = 575.0F;
                } else {
                    motion.moveSpeed = 75.0F * (speedUpDuration - speedUpTimer) + 500.0F;
                }
                // A trail is spawned every 0.2 s and only on the ground; the countdown still runs
                // in the air, so the first grounded frame after it expires spawns one.
                if (trailTimer <= 0.0F) {
                    trailTimer = 0.2F;
                    if (motion.isOnGround()) {
                        // Reuse a detached effect from the pool, or create a new one
                        int i = 0;
                        FrameAnimationActor effect;
                        while (true) {
                            if (i >= speedEffects.size) {
                                effect = Assets.createAnimation("gfx/jiasu-texiao.png", 8, 7, 0.06F);
                                speedEffects.add(effect);
                                break;
                            }
                            if (speedEffects.get(i).getParent() == null) {
                                effect = speedEffects.get(i);
                                break;
                            }
                            i++;
                        }
                        // Each use sets loop off and remove-on-finish on, so the effect detaches
                        // itself when done and the pool scan can find it again.
                        effect.setLoop(false);
                        effect.setRemoveOnFinish(true);
                        effect.play();
                        // The effect goes into the player's parent, so it stays where it was
                        // spawned while the player moves on; its z index is one below the
                        // player's.
                        getParent().addActor(effect);
                        effect.setZIndex(getZIndex() - 1);
                        effect.setPosition(getX() - 30.0F, getY() + 10.0F, Align.center);
                    }
                }
                trailTimer -= delta;
                // When the boost runs out on the ground, the speed charge starts again at once, so
                // running without a break can chain boosts.
                if (speedUpTimer <= 0.0F) {
                    stopSpeedUp();
                    if (motion.isOnGround()) {
                        startSpeedCharge();
                    }
                }
            }
            // Both glide bar parts are hidden every frame, and the charge branch below shows them
            // again only while it is counting.
            glideBarBackground.setVisible(false);
            glideBar.setVisible(false);
            if (glideUpTimer > 0.0F) {
                riseEffect.setVisible(true);
            } else {
                riseEffect.setVisible(false);
            }
            // glideEnded is false only on frames spent gliding with a live body; the first frame
            // it is true closes the distance tracking opened at the start of the glide.
            boolean glideEnded;
            if (body != null && !dead && !isJumpingDown()) {
                if (status == PlayerStatus.gliding) {
                    if (!glideTracking) {
                        glideTracking = true;
                        glideStartX = getX();
                    }
                    // Gliding for 3 seconds charges a lift upwards
                    if (glideCharging && glideUpCharges > 0 && glideUpTimer <= 0.0F) {
                        // The first 0.5 s of a glide only counts down the delay. After that, the
                        // charge fills the bar over 3 s, so a glide of 3.5 s starts a lift and
                        // uses up the single lift allowed since the last landing.
                        if (glideChargeDelay <= 0.0F) {
                            glideChargeTime += delta;
                            glideBarBackground.setVisible(true);
                            glideBar.setVisible(true);
                            glideBar.setPercent(glideChargeTime / 3.0F, true);
                            if (glideChargeTime >= 3.0F) {
                                glideCharging = false;
                                glideUpTimer = glideUpDuration;
                                glideUpCharges--;
                                pendingGlideUp = 1;
                            }
                        } else {
                            glideChargeDelay -= delta;
                        }
                    }
                    if (glideUpTimer > 0.0F) {
                        glideUpTimer -= delta;
                        // A lift turns gravity off and holds vertical speed at 80 units upwards,
                        // whatever the speed was before.
                        body.setGravityScale(0.0F);
                        body.setLinearVelocity(body.getLinearVelocity().x, PhysicsUnits.toMeters(80.0F));
                        // The pending flag counts each lift once, whether it was charged by
                        // gliding or started through glideUp.
                        if (pendingGlideUp > 0) {
                            pendingGlideUp = 0;
                            TaskRewardPanel.addProgress(TaskTargetType.GlideUpTimes, 1);
                            GameState.targetProgress[LevelTargetType.SlideUpTimes.ordinal()]++;
                        }
                        glideEnded = false;
                    } else {
                        // The first frame after a lift brings gravity back; gravity set to zero
                        // anywhere else while gliding is also restored here.
                        if (body.getGravityScale() == 0.0F) {
                            body.setGravityScale(gravityScale);
                        }
                        // Limit the falling speed while gliding
                        float maxFallSpeed = -glideSpeed;
                        if (body.getLinearVelocity().y < PhysicsUnits.toMeters(maxFallSpeed)) {
                            body.setLinearVelocity(body.getLinearVelocity().x, PhysicsUnits.toMeters(maxFallSpeed));
                        }
                        glideEnded = false;
                    }
                } else if (status == PlayerStatus.stopedBySpiderNet) {
                    // Turning gravity off keeps the player hanging in the net, where hitSpiderNet
                    // has already stopped its movement.
                    body.setGravityScale(0.0F);
                    glideEnded = true;
                } else {
                    if (body.getGravityScale() != gravityScale) {
                        body.setGravityScale(gravityScale);
                    }
                    glideEnded = true;
                }
            } else {
                glideEnded = true;
            }
            if (glideEnded && glideTracking) {
                glideTracking = false;
                // The distance is changed to physics units and cut to a whole number, so a glide
                // worth 3.7 adds 3 and a backward or very short glide adds nothing.
                int glideLength = (int) PhysicsUnits.toMeters(getX() - glideStartX);
                if (glideLength > 0) {
                    TaskRewardPanel.addProgress(TaskTargetType.GlideLength, glideLength);
                }
            }
        }
        // The ground contact list is emptied at the end of every act, whether the player is alive
        // or dead.
        groundContacts.clear();
    }

    @Override
    public final void initBody2() {
        // Builds a box body over the current actor bounds. Zero friction lets it slide along
        // floors and walls, and bullet mode makes Box2D check collisions continuously so fast
        // moves do not skip through thin platforms.
        createBoxBody(getX(), getY(), getWidth(), getHeight());
        bodyFixture.setFriction(0.0F);
        body.setBullet(true);
        bodyFixture.setDensity(density);
        // resetMassData applies the density just set. Turning sleep off keeps the body simulated
        // even when it stands still.
        body.resetMassData();
        body.setSleepingAllowed(false);
        body.setGravityScale(gravityScale);
    }

    @Override
    public final String toString() {
        return "{Player}";
    }

    @Override
    public final void destroyBody() {
        super.destroyBody();
        // The MoveController is reset with the body, and moving right is set again because the
        // reset may clear the direction.
        motion.reset();
        motion.setMoveLeft(false);
    }

    public final void scheduleHit() {
        // The hit is wrapped in an action so it runs in the next act. hit can destroy the body,
        // and Box2D does not allow bodies to be destroyed inside its contact callbacks, where this
        // is called from.
        addAction(new Callback() {
            @Override
            public void run() {
                Player.this.hit();
            }
        });
    }

    public final void startInvincible() {
        // Protection ends first, so its blinking does not run during the colour flashing of
        // invincibility.
        stopProtection();
        invincibleTimer = invincibleDuration;
        SoundManager.playSound("mfx/mushroom_catch.mp3");
    }

    public final void startProtection(float duration) {
        // Protection always lasts 3 s. Any earlier blink action is removed before a new one
        // toggles visibility every 0.1 s.
        protectedTimer = 3.0F;
        removeAction(blinkAction);
        blinkAction = Actions.repeat(-1,
                Actions.sequence(Actions.visible(false), Actions.delay(0.1F), Actions.visible(true),
                Actions.delay(0.1F)));
        // The current velocity (zero when there is no body) is copied before initBody2 rebuilds
        // the body, and then put back on the new body.
        Vector2 velocity = body != null ? new Vector2(body.getLinearVelocity()) : new Vector2();
        initBody2();
        body.setLinearVelocity(velocity);
        addAction(blinkAction);
    }

    public final boolean isStomping(EnemyActor monster) {
        boolean stomping = false;
        if (monster.canBeStomped()) {
            // descending is true when the last change of position moved the player down.
            boolean descending = getY() - previousY < 0.0F;
            if (isProtected()) {
                // While protected, a stomp also needs horizontal overlap: the player's left edge
                // lies inside the monster, or it lies left of the monster while the right edge
                // reaches past the monster's left edge.
                if (previousY > monster.getY() + monster.getHeight() && descending && (getX() > monster.getX()
                        && getX() < monster.getX() + monster.getWidth()
                        || getX() < monster.getX() && getX() + getWidth() > monster.getX())) {
                    stomping = true;
                }
            } else if (previousY > monster.getY() + monster.getHeight() - 1.0F && descending) {
                stomping = true;
            }
        }
        return stomping;
    }

    public final float getPreviousY() {
        return previousY;
    }

    @Override
    public final boolean canContact(Collidable other) {
        boolean collide = true;
        // Decides whether a contact with another Collidable takes part at all. Stage, bonus, flag
        // and sign types always do, bullets are ignored while protected or invincible, and any
        // type not listed is ignored.
        switch (other.getContactType()) {
            case StagePhysic:
            case StageAirLandPhysic:
            case StageWater:
            case StageSlowDownZone:
            case Bonus:
            case FinishFlag:
            case HintSign:
                break;
            case ActiveElem:
            case Obstacle:
                if (dead) {
                    collide = false;
                }
                break;
            case EnemyBullet:
                if (!isProtected() && !isInvincible()) {
                    break;
                }
                collide = false;
                break;
            case EnemyMonster:
                {
                    if (dead) {
                        collide = false;
                        break;
                    }
                    EnemyActor monster = (EnemyActor) other;
                    // A solid, live monster collides unless the player is protected and not
                    // stomping it. Non-solid monsters fall through to the Player case and are
                    // ignored, like other players.
                    if (monster.isSolid()) {
                        if (monster.isDead()) {
                            collide = false;
                            break;
                        }
                        if (isProtected() && !isStomping(monster)) {
                            collide = false;
                        }
                        break;
                    }
                }
                // falls through
            case Player:
                collide = false;
                break;
            default:
                collide = false;
                break;
        }
        return collide;
    }

    private void stopProtection() {
        protectedTimer = 0.0F;
        // The blink may have stopped on its hidden step, so the player is made visible again.
        removeAction(blinkAction);
        setVisible(true);
    }

    private void stopInvincible() {
        invincibleTimer = 0.0F;
        // Invincibility may have left any animation tinted, so every slot is set back to white,
        // not only the current one.
        for (int i = 0; i < animations.length; i++) {
            animations[i].setColor(Color.WHITE);
        }
    }

    public final boolean isInvincible() {
        return invincibleTimer > 0.0F;
    }

    public final boolean isProtected() {
        return protectedTimer > 0.0F;
    }

    public final void hit() {
        // A hit does nothing while dead, protected or invincible; otherwise it either kills the
        // player or uses up a shield.
        if (!dead && !isProtected() && !isInvincible()) {
            SoundManager.playSound("mfx/pipe_enter.mp3");
            if (GameState.shieldCounter.get() <= 0) {
                // Without a shield, the player dies at once: the body is removed, the current
                // animation freezes, a MoveByAction carries the actor down past its own height,
                // and then the death listener is called directly, without finishDeath's delay.
                dead = true;
                destroyBody();
                setOrigin(Align.center);
                animations[currentAnimate.ordinal()].setPlaying(false);
                addAction(Actions.sequence(new MoveByAction(-10.0F, 50.0F, -getHeight() - 30.0F),
                        new Callback() {
                            @Override
                            public void run() {
                                if (Player.this.deathListener != null) {
                                    Player.this.deathListener.call();
                                }
                            }
                        }));
            } else {
                // A shield absorbs the hit
                GameState.shieldCounter.decrease(1);
                // The shield absorbs the hit and gives 3 s of blinking protection, with a rebuilt
                // body; the MoveController is also unpaused.
                startProtection(3.0F);
                motion.setPaused(false);
            }
        }
    }

    public final void finishDeath() {
        // Hides any glide bar left on screen and calls the death listener after 0.5 s. The tumble
        // animation's end and the water sinking both end here.
        dead = true;
        glideBarBackground.setVisible(false);
        glideBar.setVisible(false);
        setOrigin(Align.center);
        addAction(Actions.sequence(Actions.delay(0.5F), new Callback() {
            @Override
            public void run() {
                if (Player.this.deathListener != null) {
                    Player.this.deathListener.call();
                }
            }
        }));
    }

    public final void reset() {
        // Clearing actions first drops any pending death, sprint or vine callbacks, so they cannot
        // fire after the reset.
        clearActions();
        dead = false;
        controlEnabled = true;
        motion.reset();
        motion.setMoveLeft(false);
        setVisible(true);
        setScale(1.0F);
        setRotation(0.0F);
        stopMagnet();
        stopInvincible();
        resetGrow();
        // Force a status change so the running animation is applied again
        status = PlayerStatus.falling;
        setStatus(PlayerStatus.runing);
        // The speed-up is stopped after the status change, and the glide lift timer and normal
        // speed 500 are set again; the physics body is not rebuilt here.
        stopSpeedUp();
        glideUpTimer = 0.0F;
        motion.moveSpeed = 500.0F;
    }

    @Override
    protected final void addContactListeners() {
        // Touching or leaving ground uses one handler per contact type. Leaving solid ground
        // restores normal gravity, and touching it ends a drop-down.
        contactListeners.add(new ContactHandler(ContactType.StagePhysic) {
            @Override
            public void endContact(Collidable other) {
                Player.this.body.setGravityScale(Player.this.gravityScale);
            }

            @Override
            public void preSolve(Collidable other, Contact contact, Manifold manifold) {
                if (Player.this.isJumpingDown()) {
                    Player.this.setStatus(PlayerStatus.runing);
                }
            }
        });
        // One-way platforms: a contact begun while the MoveController allows passing through is
        // ignored until it ends, and endContact makes the platform solid again for later.
        contactListeners.add(new ContactHandler(ContactType.StageAirLandPhysic) {
            @Override
            public void beginContact(Collidable other, Contact contact) {
                if (Player.this.motion.passThroughPlatforms) {
                    Player.this.ignorePlatform(other);
                }
            }

            @Override
            public void endContact(Collidable other) {
                Player.this.ignoredPlatforms.removeValue(other, true);
            }

            @Override
            public void preSolve(Collidable other, Contact contact, Manifold manifold) {
                // Box2D enables contacts again at every step, so an ignored platform must be
                // disabled in each preSolve call, not once.
                if (Player.this.ignoredPlatforms.contains(other, true)) {
                    contact.setEnabled(false);
                } else if (manifold.getLocalNormal().len() == 1.0F && manifold.getLocalNormal().y == 0.0F) {
                    // Side contacts with one-way platforms are ignored
                    contact.setEnabled(false);
                } else if (Player.this.dropThroughRequest > 0) {
                    Player.this.dropThroughRequest = 0;
                    Player.this.ignorePlatform(other);
                }
            }
        });
        contactListeners.add(new ContactHandler(ContactType.StageWater) {
            @Override
            public void beginContact(Collidable other, Contact contact) {
                // Water kills at once: deadAnimation locks the status, setting jumpCount to the
                // maximum blocks further jumps, and z index 0 draws the player behind the splash.
                Player.this.setStatus(PlayerStatus.deadAnimation);
                Player.this.dead = true;
                Player.this.motion.jumpCount = Player.this.motion.maxJumps;
                Player.this.motion.stopMoving();
                Player.this.killed = true;
                Player.this.setZIndex(0);
                Group parent = Player.this.getParent();
                Image splash = Assets.createImage("gfx/shuihua.png");
                parent.addActor(splash);
                splash.setScale(0.7F, 0.0F);
                splash.setOrigin(Align.bottom);
                // The splash is placed under the player's centre, on the top edge of the water's
                // bounds.
                splash.setPosition(Player.this.getX() + Player.this.getWidth() / 2.0F,
                        other.getBounds().y + other.getBounds().height, Align.bottom);
                // The splash grows to 1.2 in 0.15 s, then flattens to zero height while widening
                // and fading over 0.15 s, and then removes itself.
                splash.addAction(Actions.sequence(Actions.scaleTo(1.2F, 1.2F, 0.15F),
                        Actions.parallel(Actions.scaleTo(1.5F, 0.0F, 0.15F), Actions.fadeOut(0.15F)), Actions.removeActor()));
                SoundManager.playSound("mfx/splash.mp3");
                // The body is destroyed one act later, outside the Box2D callback. Then the actor
                // sinks to y -300 in 0.4 s and finishDeath ends the run.
                Player.this.addAction(new Callback() {
                    @Override
                    public void run() {
                        Player.this.destroyBody();
                        Player.this.clearActions();
                        Player.this.addAction(Actions.sequence(Actions.moveTo(Player.this.getX(), -300.0F, 0.4F),
                                new Callback() {
                                    @Override
                                    public void run() {
                                        Player.this.finishDeath();
                                    }
                                }));
                    }
                });
            }
        });
        contactListeners.add(new ContactHandler(ContactType.StageSlowDownZone) {
            @Override
            public void beginContact(Collidable other, Contact contact) {
                // Entering the zone sets speed to 250 and leaving it sets 500. Both overwrite any
                // speed-up value, and act sets the boost speed again on its next frame.
                Player.this.motion.moveSpeed = 250.0F;
            }

            @Override
            public void endContact(Collidable other) {
                Player.this.motion.moveSpeed = 500.0F;
            }
        });
        contactListeners.add(new ContactHandler(ContactType.Bonus) {
            @Override
            public void beginContact(Collidable other, Contact contact) {
                // HomingBonus pickups are collected on first touch. Every bonus contact is also
                // disabled in preSolve, so bonuses never push the player.
                if (other instanceof HomingBonus) {
                    ((HomingBonus) other).onCollect();
                    contact.setEnabled(false);
                }
            }

            @Override
            public void preSolve(Collidable other, Contact contact, Manifold manifold) {
                contact.setEnabled(false);
            }
        });
        contactListeners.add(new ContactHandler(ContactType.EnemyBullet) {
            @Override
            public void beginContact(Collidable other, Contact contact) {
                // Bullet hits are deferred like every hit, so the body is never destroyed during
                // the contact callback.
                Player.this.scheduleHit();
            }
        });
        contactListeners.add(new ContactHandler(ContactType.ActiveElem) {
            @Override
            public void beginContact(Collidable other, Contact contact) {
                if (other instanceof StaticBlock) {
                    StaticBlock element = (StaticBlock) other;
                    // Invincibility destroys a StaticBlock on contact; protection only lets the
                    // player pass through it, and preSolve keeps that contact disabled at every
                    // step.
                    if (Player.this.isInvincible()) {
                        element.destroy();
                        contact.setEnabled(false);
                    } else if (Player.this.isProtected()) {
                        contact.setEnabled(false);
                    }
                }
            }

            @Override
            public void preSolve(Collidable other, Contact contact, Manifold manifold) {
                if (other instanceof StaticBlock && Player.this.isProtected()) {
                    contact.setEnabled(false);
                }
            }
        });
        contactListeners.add(new ContactHandler(ContactType.Obstacle) {
            @Override
            public void beginContact(Collidable other, Contact contact) {
                // Only an invincible player breaks an obstacle, through a deferred BreakCallback.
                // Otherwise canContact lets the obstacle block the player normally.
                if (Player.this.isInvincible()) {
                    StoneBlock obstacle = (StoneBlock) other;
                    obstacle.addAction(new BreakCallback(obstacle));
                    contact.setEnabled(false);
                }
            }
        });
        contactListeners.add(new ContactHandler(ContactType.EnemyMonster) {
            private Array<Collidable> stompedMonsters = new Array<>();

            @Override
            public void beginContact(Collidable other, Contact contact) {
                EnemyActor monster = (EnemyActor) other;
                // For a live monster: invincibility schedules its death, a stomp bounces the
                // player and queues a StompCallback when the monster has no actions pending, and
                // any other touch makes the monster attack the player.
                if (!monster.isDead()) {
                    if (Player.this.isInvincible()) {
                        monster.scheduleDeath();
                    } else if (Player.this.isStomping(monster)) {
                        Player.this.bounce(800.0F);
                        if (monster.getActions().size == 0) {
                            monster.addAction(new StompCallback(monster));
                        }
                        stompedMonsters.add(other);
                    } else {
                        monster.attackPlayer();
                    }
                }
            }

            @Override
            public void preSolve(Collidable other, Contact contact, Manifold manifold) {
                // Monster contacts never push the player or the monster; every effect comes from
                // beginContact above.
                contact.setEnabled(false);
            }
        });
    }

    public final boolean isJumpingDown() {
        return status == PlayerStatus.jumpingDown;
    }

    public final void glide() {
        // Each call to glide restarts the charge from zero with the 0.5 s delay, so gliding again
        // discards any progress made before.
        setStatus(PlayerStatus.gliding);
        glideCharging = true;
        glideChargeTime = 0.0F;
        glideChargeDelay = 0.5F;
    }

    public final void setStatusFrozen(PlayerStatus newStatus, int frame) {
        // Freezes whichever animation setStatus chose on the given frame; the spider net uses
        // frame 5 and the bubble frame 2, both of the run animation.
        setStatus(newStatus);
        int ordinal = currentAnimate.ordinal();
        animations[ordinal].setPlaying(false);
        animations[ordinal].setFrame(frame);
    }

    public final void enterBubble(Bubble bubble) {
        // Protection is ended so its blinking cannot hide the player inside the bubble.
        if (isProtected()) {
            stopProtection();
        }
        setStatusFrozen(PlayerStatus.inBubble, 2);
        // The bubble takes over movement: body control and player input are turned off, velocity
        // movement is turned on and any speed-up ends. The bubble is kept so onTapped can release
        // it.
        bodyControlled = false;
        useVelocityMove = true;
        controlEnabled = false;
        stopSpeedUp();
        this.bubble = bubble;
    }

    public final void leaveBubble() {
        // Leaving a bubble starts a fall. Ground contacts are cleared so that contacts left from
        // inside the bubble are not taken as a landing.
        motion.setGrounded(false);
        setStatus(PlayerStatus.falling);
        groundContacts.clear();
        bodyControlled = true;
        controlEnabled = true;
        bubble = null;
    }

    public final void playDeathAnimation() {
        // Only the first call has an effect, because setStatus refuses to leave deadAnimation.
        if (status != PlayerStatus.deadAnimation) {
            setStatus(PlayerStatus.deadAnimation);
            // The status changes at once to lock out other transitions. The body and fixture
            // changes wait for the next act, because this may be called from a contact callback.
            // A hit in the same step may have ended the player and its body first.
            addAction(new Callback() {
                @Override
                public void run() {
                    if (Player.this.body == null) {
                        return;
                    }
                    Player.this.body.setGravityScale(Player.this.gravityScale);
                    Player.this.controlEnabled = false;
                    Player.this.playAnimation(PlayerAnimate.dead_tumble);
                    Player.this.killed = true;
                    Player.this.dead = true;
                    // Friction goes from zero to 0.3 so the tumbling body slows down; when the
                    // tumble ends, its callback stops movement and runs finishDeath.
                    Player.this.bodyFixture.setFriction(0.3F);
                    SoundManager.playSound("mfx/pipe_enter.mp3");
                }
            });
        }
    }

    public final void takeDamage() {
        // Invincibility ignores the damage. With a shield it becomes a deferred hit, which also
        // respects protection; without one the tumble death plays directly.
        if (!isInvincible()) {
            if (GameState.shieldCounter.get() > 0) {
                scheduleHit();
            } else {
                playDeathAnimation();
            }
        }
    }

    private void resetGrow() {
        // Transform is turned off and scale set back to 1, with a bottom origin; reset and the
        // grow timer both end growth here.
        setTransform(false);
        setScale(1.0F);
        setOrigin(Align.bottom);
        growTimer = 0.0F;
    }

    public final void grabVine(Vine vine) {
        // Entering shiningVine plays the vine animation, and act pins the player to the vine
        // anchor while control is off. The body is destroyed in a deferred action, outside any
        // contact callback.
        setStatus(PlayerStatus.shiningVine);
        vine.showBall();
        this.vine = vine;
        controlEnabled = false;
        addAction(new Callback() {
            @Override
            public void run() {
                Player.this.destroyBody();
            }
        });
        Vector2 handle = vine.getAnchorPosition();
        // Move to the handle, then swing the vine and let go
        addAction(Actions.sequence(Actions.moveToAligned(handle.x, handle.y, Align.center), new Callback() {
            @Override
            public void run() {
                // The vine swings to 120 degrees in 0.8 s. Setting falling then runs the
                // shiningVine exit, which rebuilds the body and restores control before jump
                // throws the player off.
                Player.this.vine.addAction(Actions.sequence(Actions.rotateTo(120.0F, 0.8F), new Callback() {
                    @Override
                    public void run() {
                        Player.this.setStatus(PlayerStatus.falling);
                        Player.this.jump();
                    }
                }));
            }
        }));
    }

    public final void flyWithBlanket() {
        setStatus(PlayerStatus.flyingWithBlanket);
    }

    public final void hitSpiderNet(SpiderNet net) {
        // When invincible, the net is not held: a copy of its picture fades out and drifts away,
        // and the player keeps moving.
        if (isInvincible()) {
            Image image = new Image(net.getRegion());
            getParent().addActor(image);
            image.setPosition(net.getX(), net.getY() + net.getHeight() / 2.0F, Align.center);
            image.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(0.4F),
                    new MoveByAction(MathUtil.random(-5.0F, -10.0F),
                    MathUtil.random(10.0F, 20.0F), -image.getHeight())), Actions.removeActor()));
        } else {
            // Otherwise the player hangs at run frame 5 with control off, movement stopped and the
            // struggle count at zero; any speed-up also ends.
            setStatusFrozen(PlayerStatus.stopedBySpiderNet, 5);
            controlEnabled = false;
            spiderNetTaps = 0;
            addAction(createVelocityAction(0.0F, 0.0F));
            final Image image = new Image(net.getRegion());
            getParent().addActor(image);
            image.setPosition(net.getX(), net.getY() + net.getHeight() / 2.0F, Align.center);
            // The net falls away once the player has broken free
            image.addAction(Actions.sequence(new Action() {
                        @Override
                        public boolean act(float delta) {
                            // A scene2d sequence moves on when an action returns true, so this
                            // step holds the net picture in place until the status leaves
                            // stopedBySpiderNet, and then it falls and is removed.
                            return Player.this.status != PlayerStatus.stopedBySpiderNet;
                        }
                    },
                    Actions.parallel(Actions.fadeOut(0.4F),
                    new MoveByAction(MathUtil.random(-5.0F, -10.0F),
                    MathUtil.random(10.0F, 20.0F), -image.getHeight())), Actions.removeActor()));
            // Shake the net on every struggle tap
            image.addAction(new Action() {
                private int lastTaps = Player.this.spiderNetTaps;

                @Override
                public boolean act(float delta) {
                    // Returning false keeps this watcher alive until the image is removed. Each
                    // new tap queues four quick moves of 8 units to the left and back.
                    if (lastTaps != Player.this.spiderNetTaps) {
                        lastTaps = Player.this.spiderNetTaps;
                        float x = image.getX();
                        float y = image.getY();
                        image.addAction(Actions.repeat(4, Actions.sequence(Actions.moveTo(x - 8.0F, y), Actions.moveTo(x, y))));
                    }
                    return false;
                }
            });
            stopSpeedUp();
        }
    }

    public final boolean isTapMode() {
        return status == PlayerStatus.inBubble;
    }

    public final void onTapped() {
        // A tap releases the bubble only when the bubble reports it is finished; taps at other
        // times are ignored.
        if (isTapMode() && bubble != null && bubble.isFinished()) {
            bubble.release();
        }
    }

    public final boolean dash() {
        boolean sprinted = false;
        // A dash uses up an active speed-up and counts in both level and task progress; without
        // one it does nothing and returns false.
        if (this.speedUp) {
            GameState.targetProgress[LevelTargetType.SprintTimes.ordinal()]++;
            TaskRewardPanel.addProgress(TaskTargetType.SprintTimes, 1);
            this.speedUp = false;
            setStatus(PlayerStatus.sprint);
            // The dash covers 576 units in sprintLength / 1152 seconds; with a sprintLength of 576
            // it lasts 0.5 s, and the player stays invincible for that time.
            float duration = sprintLength / 1152.0F;
            invincibleTimer = duration;
            sprintEffect.setVisible(true);
            sprintEffect.clearActions();
            sprintEffect.setOrigin(Align.right);
            sprintEffect.setScale(1.0F, 0.0F);
            // After 0.04 s, the effect grows from zero height to full size over 0.4 s, anchored on
            // its right edge.
            sprintEffect.addAction(Actions.sequence(Actions.delay(0.04F), Actions.scaleTo(1.0F, 1.0F, 0.4F, Interpolation.pow4In)));
            // The colour steps of 0.1 s, duration - 0.2 s and 0.1 s add up to the dash duration,
            // so the end callback runs as the moveBy finishes; for 0.5 s that is 0.1 + 0.3 + 0.1.
            addAction(Actions.sequence(Actions.color(Color.BLACK, 0.1F), Actions.delay(duration - 0.2F),
                    Actions.color(Color.WHITE, 0.1F), new Callback() {
                        @Override
                        public void run() {
                            Player.this.speedUp = true;
                            Player.this.stopSpeedUp();
                            // When the dash ends, gravity is restored, velocity zeroed and jumps
                            // reset, and the body is moved to the actor's new position, because
                            // the moveBy action moved only the actor.
                            if (Player.this.body != null) {
                                Player.this.body.setGravityScale(Player.this.gravityScale);
                                Player.this.body.setLinearVelocity(0.0F, 0.0F);
                                Player.this.motion.jumpCount = 0;
                                Player.this.useVelocityMove = false;
                                Player.this.syncBodyTransform();
                            }
                            // A dash that ends on the ground starts a new speed charge; one that
                            // ends in the air falls and is marked as ungrounded.
                            if (Player.this.motion.isOnGround()) {
                                Player.this.startSpeedCharge();
                                Player.this.setStatus(PlayerStatus.runing);
                            } else {
                                Player.this.setStatus(PlayerStatus.falling);
                                Player.this.motion.setGrounded(false);
                            }
                            Player.this.bodyControlled = true;
                            Player.this.controlEnabled = true;
                            Player.this.sprintEffect.clearActions();
                            Player.this.sprintEffect.addAction(Actions.sequence(Actions.scaleTo(0.0F, 0.0F, 0.2F), Actions.visible(false)));
                        }
                    }));
            // Body control and input are off during the dash, and gravity is off so the straight
            // moveBy is not pulled down.
            bodyControlled = false;
            useVelocityMove = true;
            controlEnabled = false;
            addAction(Actions.moveBy(576.0F, 0.0F, duration, Interpolation.sine));
            if (body != null) {
                body.setGravityScale(0.0F);
            }
            sprinted = true;
        }
        return sprinted;
    }

    public final void stopSpeedUp() {
        // Ends a speed-up at once, back to the base speed of 500 and the normal run frame time,
        // without restarting the charge.
        speedUpTimer = 0.0F;
        speedUp = false;
        motion.moveSpeed = 500.0F;
        animations[PlayerAnimate.run.ordinal()].setFrameDuration(0.035F);
    }

    public final void speedUp() {
        if (!speedUp) {
            speedUp = true;
        }
        // The timer starts at duration - 1, which skips the one-second ramp in act: with a
        // duration of 5 the timer is 4, and 4 <= 4 gives speed 575 right away.
        speedUpTimer = speedUpDuration - 1.0F;
    }

    public final void glideUp() {
        // Starts a lift without charging. act applies it and counts it only while the status is
        // gliding; in any other status the timer just keeps the rise effect shown.
        glideUpTimer = glideUpDuration;
        pendingGlideUp = 1;
    }

    public final boolean isGlidingUp() {
        return glideUpTimer > 0.0F;
    }

    /**
     * Each value picks a body animation in setStatus; runing, onBigLeaf, inBubble and
     * stopedBySpiderNet all share the run animation.
     */
    public enum PlayerStatus {
        runing,
        stopedBySpiderNet,
        onBigLeaf,
        inBubble,
        deadAnimation,
        jumping,
        falling,
        fallingDown,
        gliding,
        shiningVine,
        jumpingDown,
        flyingWithBlanket,
        sprint
    }

    /**
     * Ordinals index the animations array, and animationCount must stay last because its ordinal
     * sets the array length.
     */
    public enum PlayerAnimate {
        run,
        dead_tumble,
        dead_stopped,
        jump,
        glide,
        flyWithBlanket,
        jumpDown,
        shinVine,
        sprint,
        animationCount
    }
}
