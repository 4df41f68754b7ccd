/*
 * Runs a single side-scrolling level. create loads a tiled map, builds the Box2D bodies, the
 * player, the parallax backgrounds and the HUD. Each frame act then steps the world, acts the
 * actors and calls updateCamera, which handles falls, checkpoints, the level end and scrolling.
 * The paused flag gates all of that. pauseGame, the countdown and the dialogs' show and close
 * callbacks set and clear it, while introActive blocks player gestures. Contacts reach the
 * fixtures' Collidable user data through collisionFilter and contactHandler. finishLevel scores
 * the level's targets from GameState, saves stars and bananas and opens the win dialog.
 */
package com.lanrario.g.jm2.level;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.CpuSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.ImageResolver;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactFilter;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.coolstudios.oldad.Logger;
import com.coolstudios.sdk.AdService;
import com.lanrario.g.jm2.actor.TiledMapActor;
import com.lanrario.g.jm2.actor.dialog.SkillSlot;
import com.lanrario.g.jm2.actor.gameobject.PhysicActor;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.g.jm2.actor.gameobject.StaticBlock;
import com.lanrario.g.jm2.actor.enemy.BirdEnemy;
import com.lanrario.g.jm2.actor.enemy.ScorpionEnemy;
import com.lanrario.g.jm2.actor.enemy.FrogJumper;
import com.lanrario.g.jm2.actor.g.obstacle.MovingPlatform;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.jm2.data.ContactInfo;
import com.lanrario.jm2.data.Lifecycle;
import com.lanrario.jm2.data.MapElemLoader;
import com.lanrario.g.jm2.data.config.TargetConfig;
import com.lanrario.g.jm2.data.types.ContactType;
import com.lanrario.g.jm2.data.types.ItemType;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.g.jm2.resource.PhysicsUnits;
import com.lanrario.g.jm2.dialog.BonusBoxDialog;
import com.lanrario.g.jm2.dialog.LevelTargetDialog;
import com.lanrario.g.jm2.dialog.LoseDialog;
import com.lanrario.g.jm2.dialog.PauseDialog;
import com.lanrario.g.jm2.dialog.ReviveDialog;
import com.lanrario.g.jm2.dialog.ShopDialog;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import com.lanrario.g.jm2.dialog.WinDialog;
import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.event.Condition;
import per.sunmes.lesrb.callback.VoidCallback;
import per.sunmes.lesrb.dialog.BaseDialog;
import per.sunmes.lesrb.screen.BaseScreen;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.manager.ConfigTable;
import per.sunmes.lesrb.manager.SaveManager;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.manager.SoundManager;
import per.sunmes.lesrb.manager.TextureCache;
import per.sunmes.lesrb.map.ResolverTmxMapLoader;
import per.sunmes.lesrb.util.Assets;
import per.sunmes.lesrb.util.Global;

/**
 * Level screen: it owns the layer groups, the Box2D world, the tiled map and the HUD, and each
 * frame steps physics and moves the camera. act steps physicsWorld without a null check, so create
 * must run before the layer becomes current and unpaused.
 */
public class GameLayer extends BaseScreen implements Lifecycle {
    /**
     * skyRoot holds the three parallax groups. viewport holds worldRoot, which holds
     * foregroundGroup, actorGroup and effectsGroup in that draw order. hudGroup is added last, so
     * it draws and takes touches above the world. The background groups are only created in
     * create, so updateBackgrounds must not run before it.
     */
    private Group skyRoot, worldRoot, foregroundGroup, actorGroup, effectsGroup, viewport, hudGroup,
            farBackground, midBackground, nearBackground;
    /**
     * Multiplies both the frame delta and the fixed physics step in act. The shown code never
     * changes it from 1.
     */
    private float timeScale;
    /**
     * Where restartLevel puts the player. It starts at the spawn point set in create and moves to
     * each checkpoint the player passes in updateCamera.
     */
    private float respawnX, respawnY;
    private TiledMap tiledMap;
    private World physicsWorld;
    private Box2DDebugRenderer debugRenderer;
    private float levelWidth, levelHeight;
    private OrthographicCamera gameCamera;
    Player player;
    private TiledMapActor levelActor;
    /**
     * touchHeld turns a fall into a glide in updateCamera. touchTime counts seconds since the
     * current gesture began; act only advances it while it is not negative, and touchUp sets it to
     * -1 to stop it.
     */
    private boolean touchHeld;
    private float touchTime, touchStartX, touchStartY;
    private PauseDialog pauseDialog;
    private ShopDialog shopDialog;
    private ReviveDialog reviveDialog;
    private BonusBoxDialog startDialog;
    private Image pauseButton;
    private SkillSlot[] skillSlots;
    private MapElemLoader levelData;
    /**
     * Limits for the camera centre in stage pixels. The level ends once the player is half a
     * viewport past cameraMaxX. slowdownTime counts down in act and keeps doubleBananas on while
     * positive.
     */
    private float cameraMinX, cameraMinY, cameraMaxX, cameraMaxY, slowdownTime;
    private int levelId;      // 当前关卡
    private Batch spriteBatch;
    /**
     * Static copy of the player's x, refreshed at the start of every act while a player exists, so
     * it can be read without a reference to this layer.
     */
    public static float lastPlayerX;
    /**
     * introActive blocks jumping and dropping in the touch handler and is held during the
     * countdown, the target dialog and the finish. paused stops physics, actor updates and the
     * camera in act.
     */
    boolean introActive, paused;

    /**
     * Creates only the fixed layer groups. The world, map, player and HUD are built in create.
     */
    public GameLayer() {
        skyRoot = new Group();
        worldRoot = new Group();
        foregroundGroup = new Group();
        actorGroup = new Group();
        effectsGroup = new Group();
        viewport = new Group();
        hudGroup = new Group();
        timeScale = 1f;

        new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (introActive) {
                }
            }
        };
    }

    /**
     * Set as the player's death callback in create. The revive dialog's onShow pauses the game.
     * Closing it leads to the lose dialog unless reviveCallback restarts the level.
     */
    private VoidCallback onPlayerDeath = new VoidCallback() {
        @Override
        public void call() {
            reviveDialog.show();
            reviveDialog.startCountdown();
        }
    };

    /**
     * A pair collides only when both fixtures carry Collidable user data and each side's
     * canContact accepts the other. A fixture with any other user data, or none, never collides
     * with anything.
     */
    private ContactFilter collisionFilter = new ContactFilter() {
        @Override
        public boolean shouldCollide(Fixture fixtureA, Fixture fixtureB) {
            boolean s = false;
            if (fixtureA.getUserData() instanceof Collidable && fixtureB.getUserData() instanceof Collidable) {
                Collidable a = (Collidable) fixtureA.getUserData();
                Collidable b = (Collidable) fixtureB.getUserData();
                s = a.canContact(b) && b.canContact(a);
            }
            return s;
        }
    };

    // контактные события
    private ContactListener contactHandler = new ContactListener() {
        // Box2D only creates contacts for pairs that collisionFilter accepted, so both user data
        // values here are Collidable and the casts hold. Each callback notifies both sides, A
        // first and then B, each getting the other as its partner.
        @Override
        public void preSolve(Contact contact, Manifold oldManifold) {
            Collidable userDataA = (Collidable) contact.getFixtureA().getUserData(),
                    userDataB = (Collidable) contact.getFixtureB().getUserData();
            userDataA.preSolve(userDataB, contact, oldManifold);
            userDataB.preSolve(userDataA, contact, oldManifold);
        }

        @Override
        public void postSolve(Contact contact, ContactImpulse impulse) {
            Collidable userDataA = (Collidable) contact.getFixtureA().getUserData(),
                    userDataB = (Collidable) contact.getFixtureB().getUserData();
            userDataA.postSolve(userDataB, contact, impulse);
            userDataB.postSolve(userDataA, contact, impulse);
        }

        @Override
        public void endContact(Contact contact) {
            Collidable userDataA = (Collidable) contact.getFixtureA().getUserData(),
                    userDataB = (Collidable) contact.getFixtureB().getUserData();
            userDataA.endContact(userDataB, contact);
            userDataB.endContact(userDataA, contact);
        }

        @Override
        public void beginContact(Contact contact) {
            Collidable userDataA = (Collidable) contact.getFixtureA().getUserData(),
                    userDataB = (Collidable) contact.getFixtureB().getUserData();
            userDataA.beginContact(userDataB, contact);
            userDataB.beginContact(userDataA, contact);
        }
    };

    @Override
    protected boolean onBack() {
        // When the game is running, pauses it and opens the pause dialog. That dialog's close
        // callback in buildHud clears paused and resumes the music.
        if (!paused) {
            pauseGame();
            pauseDialog.show();
            return false;
        } else return false;
    }

    // 暂停游戏
    private void pauseGame() {
        // Only sets paused and pauses the music; act then advances nothing but hudGroup and the
        // dialogs. introActive is left alone, and resuming is left to the dialog close callbacks
        // and the countdown.
        paused = true;

        if (SoundManager.getMusic() != null)
            SoundManager.getMusic().pause();
    }

    /**
     * GameState.challengeRun selects the challenge map in create. Its level-end event is logged with the
     * id offset by 1000, so level 7 logs 1007.
     */
    private void showResult(int starCount) {
        // paused stays true, so the world stays frozen behind the win dialog.
        paused = true;
        WinDialog dlg = new WinDialog(starCount);
        addActor(dlg);
        dlg.show();
        if (GameState.challengeRun) {
            AdService.logLevelEnd(GameState.levelId + 1000);
        } else {
            AdService.logLevelEnd(GameState.levelId);
        }
    }

    // 构建HUD
    private void buildHud() {
        // 全屏触摸层和目标背景
        Actor bg = new Actor();
        // This transparent full-screen actor receives the touch and key listeners added at the end
        // of buildHud. It is hudGroup's first child, so every later HUD actor sits above it.
        bg.setSize(getWidth(), getHeight());
        hudGroup.addActor(bg);
        // A semi-transparent black panel anchored at the top-left corner. It stays hidden, but its
        // position and height lay out the target rows below.
        com.badlogic.gdx.scenes.scene2d.ui.Image targetPanel = Assets.blankImage();
        targetPanel.setColor(Color.BLACK);
        targetPanel.getColor().a = 0.4f;
        hudGroup.addActor(targetPanel);
        targetPanel.setSize(380, 80);
        targetPanel.setPosition(0, getHeight(), Align.top | Align.left);
        targetPanel.setVisible(false);

        // Normal levels show one row per configured target. Challenge runs show a banana counter
        // instead.
        if (!GameState.challengeRun) {
            int[][] targets = ConfigTable
                    .get(TargetConfig.class, GameState.levelId)
                    .getTargetCounts();

            for (int i = 0; i < targets.length; i++) {
                // Each target row is {type id, required count}, and the type ids are 1-based, so
                // an id of 1 selects LevelTargetType.values()[0].
                final LevelTargetType targetType = LevelTargetType.values()[targets[i][0] - 1];
                com.badlogic.gdx.scenes.scene2d.ui.Image icon = LevelTargetDialog.createTargetIcon(targetType);
                hudGroup.addActor(icon);
                icon.setSize(70, 70);
                icon.setScaling(Scaling.fit);
                // Anchored at the left-centre point: row 0 is centred on the panel's middle, and
                // each later row sits 85 pixels lower (80 panel height plus 5).
                icon.setPosition(targetPanel.getX(), targetPanel.getY()
                                + targetPanel.getHeight() / 2 - i * (targetPanel.getHeight() + 5),
                        Align.left);

                // 构建一个字符串修改器
                final int targetCount = targets[i][1];
                final Label countLabel = android.support.graphics.drawable.GameHelper.Util.label();
                countLabel.setText(android.support.graphics.drawable.GameHelper.Util.format("%d/%d",
                        new Object[]{Integer.valueOf(GameState.targetProgress[targetType.ordinal()]),
                                Integer.valueOf(targetCount)}));
                android.support.graphics.drawable.GameHelper.Util.pack(countLabel);
                // Polls targetProgress every frame; returning false keeps the action alive.
                // lastValue starts at 0, so the text only changes once progress moves off 0. When
                // progress reaches the required count, for example 3/3, the label is removed and a
                // star image takes its place right of the icon.
                countLabel.addAction(new Action() {
                    private int lastValue;

                    @Override
                    public boolean act(float delta) {
                        if (lastValue != GameState.targetProgress[targetType.ordinal()]) {
                            lastValue = GameState.targetProgress[targetType.ordinal()];
                            countLabel.setText(android.support.graphics.drawable.GameHelper.Util.format("%d/%d",
                                    new Object[]{Integer.valueOf(lastValue), Integer.valueOf(targetCount)}));
                            if (lastValue >= targetCount) {
                                com.badlogic.gdx.scenes.scene2d.ui.Image image
                                        = Assets.newImage("dialog/xingxing-liang.png");
                                image.setSize(50, 50);
                                image.setScaling(Scaling.fill);
                                hudGroup.addActor(image);
                                // Gives the star the label's draw order before the label is
                                // removed.
                                image.setZIndex(countLabel.getZIndex());
                                image.setPosition(icon.getX() + icon.getWidth() + 10,
                                        icon.getY() + icon.getHeight() / 2, Align.left);
                                countLabel.remove();
                            }
                        }
                        return false;
                    }
                });
                hudGroup.addActor(countLabel);
                countLabel.setScale(0.7f);
                countLabel.setAlignment(Align.bottomLeft);
                countLabel.setPosition(icon.getX() + icon.getWidth(), icon.getY(), Align.bottomLeft);
            }
        } else {
            // Счётчик бананов в левом верхнем углу
            com.badlogic.gdx.scenes.scene2d.ui.Image icon = Assets.newImage(ItemType.Banana.getIconPath());
            hudGroup.addActor(icon);
            icon.setPosition(20, getHeight() - 20, Align.top | Align.left);
            final Label countLabel = android.support.graphics.drawable.GameHelper.Util.label();
            countLabel.setText("x0");
            hudGroup.addActor(countLabel);
            countLabel.setPosition(icon.getX() + icon.getWidth() + 5, icon.getY());
            // Same polling as the target labels: the text is rebuilt only when collectedBananas
            // changes, for example from x0 to x1.
            countLabel.addAction(new Action() {
                private int lastValue;

                @Override
                public boolean act(float delta) {
                    if (lastValue != GameState.collectedBananas.get()) {
                        lastValue = GameState.collectedBananas.get();
                        countLabel.setText(String.format("x%d", Integer.valueOf(lastValue)));
                    }
                    return false;
                }
            });
        }

        pauseButton = Assets.newImage("dialog/zanting.png");
        pauseButton.setPosition(getWidth() - 15, getHeight() - 20, Align.top | Align.right);
        hudGroup.addActor(pauseButton);
        pauseButton.addListener(new CallbackListener(new Callback() {
            @Override
            public void call(Object arg) {
                // Ignored while paused, so the button cannot open the pause dialog over itself or
                // over another dialog that paused the game.
                if (!paused) {
                    pauseGame();
                    pauseDialog.show();
                }
            }
        }));

        pauseDialog = new PauseDialog();
        addActor(pauseDialog);
        // The pause and shop dialogs pause the game on show and clear paused and resume music on
        // close. The revive and start dialogs have their own close paths below.
        pauseDialog.setOnShow(new Callback() {
            @Override
            public void call(Object arg) {
                pauseGame();
            }
        });

        pauseDialog.setOnClose(new Callback() {
            @Override
            public void call(Object arg) {
                paused = false;
                if (SoundManager.getMusic() != null)
                    SoundManager.resumeMusic();
            }
        });

        shopDialog = new ShopDialog();
        addActor(shopDialog);
        shopDialog.setOnShow(new Callback() {
            @Override
            public void call(Object arg) {
                pauseGame();
            }
        });

        shopDialog.setOnClose(new Callback() {
            @Override
            public void call(Object arg) {
                paused = false;
                if (SoundManager.getMusic() != null)
                    SoundManager.resumeMusic();

                // Refreshed so the slots reflect purchases made in the shop.
                for (SkillSlot slot : skillSlots)
                    slot.refresh();
            }
        });

        reviveDialog = new ReviveDialog();
        addActor(reviveDialog);
        reviveDialog.setOnShow(new Callback() {
            @Override
            public void call(Object arg) {
                pauseGame();
            }
        });

        // Closing without reviving keeps the game paused and opens the lose dialog. Reviving goes
        // through reviveCallback instead.
        reviveDialog.setOnClose(new Callback() {
            @Override
            public void call(Object arg) {
                paused = true;
                LoseDialog loseDialog = new LoseDialog();
                addActor(loseDialog);
                loseDialog.show();
            }
        });

        // Reviving calls reviveCallback, which hides the dialog and restarts at the last respawn
        // point.
        reviveDialog.reviveListener = reviveCallback;
        startDialog = new BonusBoxDialog();
        addActor(startDialog);
        startDialog.setOnShow(new Callback() {
            @Override
            public void call(Object arg) {
                // The music resumes here even though the game is paused while this dialog is
                // shown.
                pauseGame();
                SoundManager.resumeMusic();
            }
        });

        startDialog.setOnClose(new Callback() {
            @Override
            public void call(Object arg) {
                // Challenge runs go straight to the countdown. Normal levels first show the target
                // dialog, holding introActive and paused until it closes, and start without a
                // countdown.
                if (GameState.challengeRun) {
                    startCountdown();
                } else {
                    LevelTargetDialog dlg = new LevelTargetDialog();
                    addActor(dlg);
                    dlg.show();
                    introActive = true;
                    paused = true;
                    dlg.setOnClose(new Callback() {
                        @Override
                        public void call(Object arg) {
                            introActive = false;
                            paused = false;
                        }
                    });
                }

                if (GameState.selectedItem != null) {
                    for (SkillSlot slot : skillSlots) {
                        if (slot.getItemType() == GameState.selectedItem) {
                            slot.enableFreeOffer(true);
                            slot.refresh();
                        }
                    }
                }
            }
        });
        GameState.selectedItem = null;
        // Deferred through runLater. When no bonus is ready the dialog is skipped, and its close
        // callback runs directly, so both cases take the same path.
        addActor(Assets.runLater(new per.sunmes.lesrb.action.Callback() {
            @Override
            public void run() {
                if (AdService.isBonusReady()) {
                    startDialog.show();
                } else {
                    startDialog.getOnClose().call(startDialog);
                }
            }
        }));

        // The slots are laid out right to left from the pause button, in this order.
        ItemType[] slotTypes = new ItemType[]{ItemType.Shield, ItemType.ColorBanana,
                ItemType.SpeedUp, ItemType.GlideUp};
        skillSlots = new SkillSlot[slotTypes.length];
        for (int i = 0; i < skillSlots.length; i++) {
            final SkillSlot slot = new SkillSlot(slotTypes[i]);
            // costCheck decides whether the slot's item may be used now (see ItemUseCondition).
            // onPurchased applies the item through itemUseListener. onEmpty points the shop at
            // this slot's item.
            slot.costCheck = new ItemUseCondition(slot.getItemType());
            slot.onPurchased = itemUseListener;
            slot.onEmpty = new VoidCallback() {
                @Override
                public void call() {
                    shopDialog.setItemType(slot.getItemType());
                }
            };
            hudGroup.addActor(slot);
            // Anchored top-right at the pause button's top. Slot 0's right edge is 45 pixels left
            // of the button's left edge, and each next slot moves left by its width plus 30.
            slot.setPosition(pauseButton.getX() - i * (slot.getWidth() + 30)
                            - 45, pauseButton.getY() + pauseButton.getHeight(),
                    Align.top | Align.right);
            skillSlots[i] = slot;
        }

        // Only desktop builds give the background keyboard focus, so the key listener below only
        // receives keys there.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Global.stage.setKeyboardFocus(bg);
        }

        bg.addListener(new InputListener() {
            private Vector2 point = new Vector2();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A touch makes the player jump when input is not locked and the player can jump,
                // is flying on the blanket or is held by a spider net. Every touch also restarts
                // the gesture timer and origin.
                if (!introActive && (player.getMovement().canJump()
                        || player.getStatus() == Player.PlayerStatus.flyingWithBlanket
                        || player.getStatus() == Player.PlayerStatus.stopedBySpiderNet)) {
                    player.jump();
                }
                touchHeld = true;
                touchTime = 0;
                touchStartX = x;
                touchStartY = y;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // A drag can fire a gesture only within 0.5 seconds of the gesture start. After
                // that the origin and timer reset, so a later swipe is measured from the current
                // point.
                if (touchTime < 0.5f) {
                    point.set(x - touchStartX, touchStartY - y);
                    // In tap mode the touch is mapped into the player's local space, and it only
                    // counts when it lands inside the player's bounds.
                    if (player.isTapMode()) {
                        point.set(x, y);
                        event.getListenerActor().localToStageCoordinates(point);
                        player.stageToLocalCoordinates(point);
                        if (point.x > player.getWidth() || point.x < 0 ||
                                point.y < 0 || point.y > player.getHeight()) {
                            return;
                        }
                        player.onTapped();
                    } else {
                        // Distances are in local pixels with y pointing up, so touchStartY - y >=
                        // 150 is a swipe 150 pixels down. Down is checked first, so a diagonal
                        // swipe that is both 150 down and 150 right drops. dropDown is skipped
                        // while input is locked, but dash is not checked against introActive. Each
                        // gesture resets the origin so a continuing drag does not fire again at
                        // once.
                        if (touchStartY - y >= 150) {
                            touchTime = 0;
                            touchStartX = x;
                            touchStartY = y;
                            if (!introActive) {
                                player.dropDown();
                            }
                        } else if (x - touchStartX >= 150) {
                            touchTime = 0;
                            touchStartX = x;
                            touchStartY = y;
                            player.dash();
                        }
                    }
                } else {
                    touchTime = 0;
                    touchStartX = x;
                    touchStartY = y;
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Releasing ends any glide by switching the player to falling, and stops the
                // gesture timer.
                touchHeld = false;
                if (player.getStatus() == Player.PlayerStatus.gliding) {
                    player.setStatus(Player.PlayerStatus.falling);
                }
                touchTime = -1;
            }

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // The 1 key finishes the level at once.
                switch (keycode) {
                    case com.badlogic.gdx.Input.Keys.NUM_1:
                        finishLevel();
                        break;
                    default:
                        break;
                }

                return super.keyDown(event, keycode);
            }
        });
    }

    // 更新背景
    private void updateBackgrounds(float cameraX) {
        // Before the camera passes half a viewport, all layers stay at 0. Otherwise the offset is
        // scaled per layer (1/8, 1/4, 1/1.2), wrapped by the layer width with Java's remainder and
        // then halved. Example: with an 800-wide viewport and cameraX 1200 the offset is 800, so
        // the far layer moves to (-100 % width) / 2 = -50 when its width exceeds 100. Each layer
        // holds two copies of its image pair, so the wrapped shift stays within half its width.
        if (cameraX < viewport.getWidth() / 2) {
            farBackground.setX(0);
            midBackground.setX(0);
            nearBackground.setX(0);
        } else {
            float offset = cameraX - viewport.getWidth() / 2;

            farBackground.setX(-(offset / 8) % farBackground.getWidth() / 2);
            midBackground.setX(-(offset / 4) % midBackground.getWidth() / 2);
            nearBackground.setX(-(offset / 1.2f) % nearBackground.getWidth() / 2);
        }
    }

    /**
     * Puts the player back at the respawn point with 3 seconds of protection and restarts enemies
     * that are dead. storedRevives is zeroed first, so a ColorBanana revive is used up by the
     * restart.
     */
    private void restartLevel() {
        GameState.storedRevives.set(0);
        // scene2d's addActor detaches the actor from any parent first, so the player ends up
        // exactly once in actorGroup.
        actorGroup.addActor(player);
        player.setPosition(respawnX, respawnY);
        player.initBody2();
        player.reset();
        player.startProtection(3);
        // A z-index past the last child puts the player above every other actor in the group.
        player.setZIndex(player.getParent().getChildren().size + 1);
        player.getMovement().setGrounded(true);

        // Static blocks and moving platforms always reset. Birds, scorpions and frogs restart only
        // if they are dead, so live enemies keep their state.
        for (Actor segment : actorGroup.getChildren()) {
            if (segment instanceof StaticBlock) {
                ((StaticBlock) segment).resetPosition();
            } else if (segment instanceof MovingPlatform) {
                ((MovingPlatform) segment).reset();
            } else if (segment instanceof BirdEnemy) {
                if (!((BirdEnemy) segment).isAlive())
                    ((BirdEnemy) segment).reset();
            } else if (segment instanceof ScorpionEnemy) {
                if (!((ScorpionEnemy) segment).isAlive())
                    ((ScorpionEnemy) segment).restart();
            } else if (segment instanceof FrogJumper) {
                if (!((FrogJumper) segment).isAlive())
                    ((FrogJumper) segment).reset();
            }
        }

        // act(0) applies the new status and position without advancing time.
        player.setStatus(Player.PlayerStatus.falling);
        player.act(0);
        player.setVisible(true);

        // updateCamera recentres the view on the respawn point before the countdown pauses the
        // game.
        updateCamera();
        startCountdown();
    }

    private void startCountdown() {
        // Shows 3, 2, 1 and GO over about 3.7 seconds while the game is paused. The images go into
        // hudGroup because act only advances hudGroup and the dialogs while paused. The number 3
        // shows from 0 to 1 s, 2 from 1 to 2 s, 1 from 2 to 3 s, and GO from 3 s until it fades
        // after another 0.5 s.
        Image imageNumThree = Assets.newImage("gfx/3.png");
        hudGroup.addActor(imageNumThree);
        Assets.centerIn(imageNumThree, this);
        imageNumThree.addAction(Actions.sequence(Actions.delay(1)
                , Actions.fadeOut(0.2f), Actions.removeActor()));

        final Image imageNumTwo = Assets.newImage("gfx/2.png");
        hudGroup.addActor(imageNumTwo);
        Assets.centerIn(imageNumTwo, this);
        imageNumTwo.setVisible(false);
        imageNumTwo.addAction(Actions.sequence(Actions.delay(1)
                , Actions.visible(true), Actions.delay(1)
                , Actions.fadeOut(0.2f), Actions.removeActor()));

        final Image imageNumOne = Assets.newImage("gfx/1.png");
        hudGroup.addActor(imageNumOne);
        Assets.centerIn(imageNumOne, this);
        Assets.centerOrigin(imageNumOne);
        imageNumOne.setVisible(false);
        imageNumOne.addAction(Actions.sequence(Actions.delay(2)
                , Actions.visible(true), Actions.delay(1)
                , Actions.fadeOut(0.2f), Actions.removeActor()));

        final Image imageNumGo = Assets.newImage("gfx/go.png");
        hudGroup.addActor(imageNumGo);
        Assets.centerIn(imageNumGo, this);
        Assets.centerOrigin(imageNumGo);
        imageNumGo.setVisible(false);
        imageNumGo.addAction(Actions.sequence(Actions.delay(3)
                , Actions.visible(true), new per.sunmes.lesrb.action.Callback() {
                    @Override
                    public void run() {
                        // At GO, play resumes unless the shop is open, in which case the shop's
                        // close clears paused instead. Input unlocks either way.
                        if (!shopDialog.isVisible()) {
                            paused = false;
                            if (SoundManager.getMusic() != null) {
                                SoundManager.resumeMusic();
                            }
                        }
                        introActive = false;
                    }
                }, Actions.delay(0.5f)
                , Actions.fadeOut(0.2f), Actions.removeActor()));
        // Pausing after the actions are queued freezes the world for the whole countdown, and
        // introActive blocks jumps meanwhile.
        pauseGame();
        introActive = true;
    }

    // 结束关卡并显示结果
    final void finishLevel() {
        // Stars start at 1 for finishing, plus 1 per target met: with two targets and only one
        // met, the result is 2. The saved star count only rises, so a lower result is shown but
        // not stored. Challenge runs always show 3.
        if (!GameState.challengeRun) {
            int prevStar = android.support.graphics.drawable.GameHelper.Util.levelStars(GameState.levelId);
            int[][] targets = ConfigTable
                    .get(TargetConfig.class, GameState.levelId).getTargetCounts();

            int starCount = 1;
            for (int i = 0; i < targets.length; i++) {
                // Target ids are 1-based, so id - 1 indexes targetProgress by LevelTargetType
                // ordinal.
                if (GameState.targetProgress[targets[i][0] - 1] >= targets[i][1]) {
                    starCount++;
                }
            }

            if (starCount > prevStar)
                android.support.graphics.drawable.GameHelper.Util.setLevelStars(GameState.levelId, starCount);
            showResult(starCount);
        } else {
            showResult(3);
        }

        // Bananas from this run are added to the stored banana stock, and everything is saved once
        // at the end.
        int bananas = GameState.collectedBananas.get();
        if (bananas > 0) {
            android.support.graphics.drawable.GameHelper.Util.bananaStock().add(bananas);
        }

        SaveManager.save();
    }

    private void updateCamera() {
        // Runs after physics and the actors each frame. It handles gliding, falling out of the
        // level, checkpoints and the level end before it places the camera.
        if (player.getBody() != null) {
            // Holding the touch while falling turns the fall into a glide.
            if (touchHeld
                    && player.getStatus() == Player.PlayerStatus.falling) {
                player.glide();
            }
            // The player has fallen out once the body is lower than -1.5 player heights, converted
            // to meters. A stored revive is spent on restartLevel; otherwise finishDeath runs.
            // Both branches return, so the camera does not follow this frame.
            if (player.getBody().getPosition().y
                    < -PhysicsUnits.toMeters(player.getHeight() * 1.5f)) {
                if (GameState.storedRevives.get() > 0) {
                    // 有复活次数则复活
                    GameState.storedRevives.decrease(1);
                    restartLevel();
                    return;
                } else {
                    player.finishDeath();
                    return;
                }
            }
        }

        // checkpointIndex walks the revive points in their stored order. At most one is taken per
        // frame, when the player's x passes it, and it becomes the new respawn point.
        if (levelData.getRevivePoints().size > checkpointIndex) {
            Vector2 checkpoint = levelData.getRevivePoints().get(checkpointIndex);
            if (player.getX() > checkpoint.x) {
                respawnX = checkpoint.x;
                respawnY = checkpoint.y;
                checkpointIndex++;

                // toArray copies the children, so actors can be removed during the loop. Any
                // physics actor whose right edge is more than half a screen left of the new
                // respawn point loses its body and leaves the stage.
                for (Actor actor : actorGroup.getChildren().toArray(Actor.class)) {
                    if (actor instanceof PhysicActor) {
                        PhysicActor physicObj = (PhysicActor) actor;
                        if (physicObj.getX() + physicObj.getWidth() < respawnX
                                - getWidth() / 2) {
                            physicObj.destroyBody();
                            physicObj.remove();
                        }
                    }
                }
            }
        }

        // The level ends when the player passes half a viewport beyond the camera's right limit.
        if (player.getX() > cameraMaxX + viewport.getWidth() / 2) {
            finishLevel();
        }

        // The camera leads the player by 250 pixels, clamped to the limits. Example with an
        // 800-wide screen: cameraMinX is 400, so a player at x 100 gives 350, which is clamped to
        // 400.
        float x = player.getX() + 250;
        x = Math.min(cameraMaxX, x);
        x = Math.max(cameraMinX, x);

        float y = player.getY();
        y = Math.max(cameraMinY, y);
        y = Math.min(cameraMaxY, y);
        // The vertical centre ends up fixed at half the viewport height, so worldRoot's y offset
        // is always 0.
        y = viewport.getHeight() / 2;
        GameState.camera.position.set(x, y, 0);
        GameState.camera.update();
        levelActor.setCameraPosition(x, y);

        // worldRoot moves opposite to the camera so that x sits at the viewport's centre. The
        // backgrounds receive x minus half the viewport width.
        worldRoot.setPosition(-x + viewport.getWidth() / 2,
                -y + viewport.getHeight() / 2);
        updateBackgrounds(-worldRoot.getX());

        // gameCamera mirrors the stage camera in meters, matching the Box2D world's units.
        gameCamera.position.set(PhysicsUnits.toMeters(GameState.camera.position.x),
                PhysicsUnits.toMeters(GameState.camera.position.y), 0);
        gameCamera.update();
    }

    @Override
    protected void setParent(Group parent) {
        // Removing the layer from the stage passes a null parent, and that disposes its resources.
        super.setParent(parent);
        // 从舞台移除时释放资源
        if (parent == null) {
            dispose();
        }
    }

    // 释放资源
    @Override
    public void dispose() {
        // Each resource is null-checked and its field cleared, so a second call, such as from
        // finalize, disposes nothing twice.
        if (spriteBatch != null) {
            spriteBatch.dispose();
            spriteBatch = null;
        }

        if (physicsWorld != null) {
            physicsWorld.dispose();
        }
        physicsWorld = null;

        if (tiledMap != null) {
            tiledMap.dispose();
        }
        tiledMap = null;

        if (debugRenderer != null) {
            debugRenderer.dispose();
            debugRenderer = null;
        }

        System.out.println("GameLayerDisposed..");
    }

    // 回收时释放资源
    @Override
    protected void finalize() throws Throwable {
        dispose();
        super.finalize();
    }

    @Override
    public void act(float delta) {
        // The touch timer uses the real delta; everything after it uses the delta scaled by
        // timeScale.
        if (player != null) {
            lastPlayerX = player.getX();
        }
        if (touchTime >= 0) {
            touchTime += delta;
        }

        delta = delta * timeScale;
        // Nothing advances while another scene is current.
        if (SceneManager.getCurrentScene() == this) {
            if (paused) {
                hudGroup.act(delta);
                // While paused, only the HUD and the dialogs act, which lets countdown images and
                // dialog animations run.
                for (BaseDialog dlg : dialogs) {
                    if (dlg == null) {
                        Logger.log("dialog is null");
                    }
                    dlg.act(delta);
                }
            } else {
                // 图形帧速率为60，模拟迭代为一次
                physicsWorld.step(1 / 60f * timeScale, 20, 20);
                super.act(delta);
                // updateCamera runs after super.act, so it sees this frame's actor positions.
                updateCamera();
                // While slowdownTime stays positive, GameState.doubleBananas is held true. It is
                // cleared on the first frame after slowdownTime runs out.
                if (slowdownTime > 0) {
                    slowdownTime -= delta;
                    GameState.doubleBananas = true;
                } else if (GameState.doubleBananas) {
                    GameState.doubleBananas = false;
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    // 初始化关卡
    @Override
    public void create() {
        // Order matters here: groups, GameState reset, map, the world with its filter and
        // listener, level bodies, player, and then the HUD, whose listeners use player and
        // skillSlots.
        GameState.musicOn = false;
        Assets.fitToScreen(this);

        // viewport
        skyRoot.setTransform(false);
        // With transforms off, these groups draw their children with only a position offset, so
        // they must stay unrotated and unscaled.
        viewport.setTransform(false);
        worldRoot.setTransform(false);
        foregroundGroup.setTransform(false);
        actorGroup.setTransform(false);
        effectsGroup.setTransform(false);
        hudGroup.setTransform(false);

        // Children draw in the order they are added: sky, then the world viewport, then hudGroup
        // on top.
        addActor(skyRoot);
        addActor(viewport);
        Assets.fitToScreen(viewport);

        viewport.addActor(worldRoot);
        worldRoot.addActor(foregroundGroup);
        worldRoot.addActor(actorGroup);
        worldRoot.addActor(effectsGroup);

        // stage
        Assets.fitToScreen(hudGroup);
        addActor(hudGroup);
        // 选择关卡
        if (GameState.challengeRun) {
            // Challenge runs use challengeId to pick the map; normal runs use levelId.
            levelId = GameState.challengeId;
        } else {
            levelId = GameState.levelId;
        }

        // Per-run counters are reset, so progress, bananas and revives start from zero in each
        // level.
        GameState.soundOn = true;
        GameState.coins = 0;
        GameState.collectedBananas.set(0);
        GameState.storedRevives.set(0);
        GameState.shieldCounter.set(0);
        for (int i = 0; i < LevelTargetType.values().length; i++) {
            GameState.targetProgress[i] = 0;
        }
        TaskRewardPanel.resetProgress();

        // A stage-space camera sized to the viewport. updateCamera moves it and copies it into
        // gameCamera.
        GameState.camera = new OrthographicCamera(viewport.getWidth(), viewport.getHeight());

        // 视差
        farBackground = Assets.newGroup();
        midBackground = Assets.newGroup();
        nearBackground = Assets.newGroup();
        skyRoot.addActor(farBackground);
        skyRoot.addActor(midBackground);
        skyRoot.addActor(nearBackground);
        // Each background group holds its image pair twice, side by side, and its width is set to
        // cover both copies, which updateBackgrounds wraps against. Example: two 1000-pixel images
        // make a pair 2000 wide, with copies at 0 and 2000, in a group 4000 wide.
        Image bg = Assets.newImage("xpic/beijing3-1.png");
        Image bg2 = Assets.newImage("xpic/beijing3-2.png");
        farBackground.addActor(bg);
        farBackground.addActor(bg2);
        bg2.setX(bg.getWidth());
        float x = bg2.getX() + bg2.getWidth();
        bg = Assets.newImage("xpic/beijing3-1.png");
        bg2 = Assets.newImage("xpic/beijing3-2.png");
        farBackground.addActor(bg);
        farBackground.addActor(bg2);
        farBackground.setSize((bg.getWidth() + bg2.getWidth()) * 2, bg.getHeight());
        bg.setX(x);
        bg2.setX(bg.getX() + bg.getWidth());

        bg = Assets.newImage("xpic/beijing2-1.png");
        bg2 = Assets.newImage("xpic/beijing2-2.png");
        midBackground.addActor(bg);
        midBackground.addActor(bg2);
        bg2.setX(bg.getWidth());
        float x2 = bg2.getX() + bg2.getWidth();
        bg = Assets.newImage("xpic/beijing2-1.png");
        bg2 = Assets.newImage("xpic/beijing2-2.png");
        midBackground.addActor(bg);
        midBackground.addActor(bg2);
        midBackground.setSize((bg.getWidth() + bg2.getWidth()) * 2, bg.getHeight());
        bg.setX(x2);
        bg2.setX(bg.getX() + bg.getWidth());

        bg = Assets.newImage("xpic/beijing1-1.png");
        bg2 = Assets.newImage("xpic/beijing1-2.png");
        nearBackground.addActor(bg);
        nearBackground.addActor(bg2);
        bg2.setX(bg.getWidth());
        float x3 = bg2.getX() + bg2.getWidth();
        bg = Assets.newImage("xpic/beijing1-1.png");
        bg2 = Assets.newImage("xpic/beijing1-2.png");
        nearBackground.addActor(bg);
        nearBackground.addActor(bg2);
        nearBackground.setSize((bg.getWidth() + bg2.getWidth()) * 2, bg.getHeight());
        bg.setX(x3);
        bg2.setX(bg.getX() + bg.getWidth());

        // load tiled
        TmxMapLoader mapLoader = new ResolverTmxMapLoader(new ImageResolver() {
            @Override
            public TextureRegion getImage(String name) {
                return TextureCache.getRegion(name);
            }
        });

        // The map file is picked by run type, for example tmx/level_3.tmx for normal level 3 or
        // tmx/challenge_3.tmx for challenge 3.
        if (GameState.challengeRun) {
            tiledMap = mapLoader
                    .load(android.support.graphics.drawable.GameHelper.Util
                            .format("tmx/challenge_%d.tmx", new Object[]{Integer.valueOf(this.levelId)}));
        } else {
            tiledMap = mapLoader
                    .load(android.support.graphics.drawable.GameHelper.Util
                            .format("tmx/level_%d.tmx", new Object[]{Integer.valueOf(this.levelId)}));
        }

        // The world exists before levelActor.createBodies, which takes it. The filter and listener are
        // attached before any body is created.
        physicsWorld = new World(new Vector2(0, PhysicsUnits.gravity), true);
        physicsWorld.setContactFilter(collisionFilter);
        physicsWorld.setContactListener(contactHandler);

        // levelData is read from the map. TiledMapActor takes the CPU sprite batch and the world,
        // and createBodies runs before the actor joins actorGroup.
        levelData = new MapElemLoader(this.tiledMap, 0);
        spriteBatch = new CpuSpriteBatch();
        levelActor = new TiledMapActor(this.levelData, this.spriteBatch,
                this.physicsWorld, getWidth(), getHeight());
        levelActor.createBodies();
        actorGroup.addActor(levelActor);
        levelWidth = levelActor.getWidth();
        levelHeight = levelActor.getHeight();
        // cameraMaxX is replaced further down by a value from the map width; cameraMaxY stays as
        // computed here.
        cameraMaxX = levelWidth - viewport.getWidth();
        cameraMaxY = levelHeight - viewport.getHeight() / 2;

        System.out.println("Level [" + levelId + "] totalScore:" + GameState.coins);

        // Левый конец земли
        float wallHeight = levelActor.getHeight() * 2;
        // A static wall 10 pixels wide and twice the level height spans x -10 to 0 at the level's
        // left edge. Box2D places a box by its centre, so the centre is the left edge plus half
        // the width. Zero friction keeps bodies from catching on it, and its ContactInfo carries
        // the same rectangle in pixels.
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        float halfWidth = PhysicsUnits.toMeters(10) / 2;
        float halfHeight = PhysicsUnits.toMeters(wallHeight) / 2;
        bodyDef.position.set(PhysicsUnits.toMeters(-10) + halfWidth, PhysicsUnits.toMeters(0) + halfHeight);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(halfWidth, halfHeight);
        fixtureDef.shape = shape;
        Fixture fixture = physicsWorld.createBody(bodyDef).createFixture(fixtureDef);
        fixture.setFriction(0);
        fixture.setUserData(new ContactInfo(ContactType.StagePhysic, new Rectangle(-10, 0, 10, wallHeight)));
        // The fixture keeps its own copy of the shape, so the shape can be disposed now.
        shape.dispose();

        // camera
        GameState.camera.position.set(viewport.getWidth() / 2,
                viewport.getHeight() / 2, 0);
        GameState.camera.update();

        debugRenderer = new Box2DDebugRenderer();
        gameCamera = new OrthographicCamera(PhysicsUnits.toMeters(GameState.camera.viewportWidth),
                PhysicsUnits.toMeters(GameState.camera.viewportHeight));

        // 设置摄像机边界
        cameraMinX = getWidth() / 2;
        // This replaces the earlier cameraMaxX, so the right limit is the map width minus half the
        // screen.
        cameraMaxX = levelData.getMapWidth() - getWidth() / 2;
        cameraMinY = getHeight() / 2;

        // worldRoot is still at 0, so every background layer starts at x 0.
        updateBackgrounds(worldRoot.getX());
        gameCamera.position.set(PhysicsUnits.toMeters(GameState.camera.position.x),
                PhysicsUnits.toMeters(GameState.camera.position.y), 0);
        gameCamera.update();

        // The player spawns with its bottom centre at (160, 160), and that spot is the respawn
        // point until a checkpoint is passed.
        player = new Player(physicsWorld);
        player.setPosition(160, 160, Align.bottom);
        player.initBody2();
        player.setOnDeath(onPlayerDeath);
        respawnX = player.getX();
        respawnY = player.getY();
        actorGroup.addActor(player);
        // The player gets this layer as its Lifecycle, whose lockInput and unlockInput toggle
        // introActive.
        player.setBehavior(this);

        // Places the camera at the start before the level elements are added.
        updateCamera();

        GameState.score = 0;
        // Map elements are added after the player exists because addElems receives it.
        this.levelData.addElems(physicsWorld, actorGroup, 0, 0, this.player);
        // Only the texture of each tileset's first tile is switched to nearest filtering; empty
        // tilesets are skipped.
        for (TiledMapTileSet tileset : this.tiledMap.getTileSets()) {
            if (tileset.iterator().hasNext()) {
                tileset.iterator().next().getTextureRegion().getTexture().setFilter(Texture.TextureFilter.Nearest,
                        Texture.TextureFilter.Nearest);
            }
        }

        // Set after addElems, so the player draws above all level elements.
        player.setZIndex(actorGroup.getChildren().size);
        buildHud();

        // Touching the finish flag locks input and finishes the level through runLater rather than
        // inside the Box2D contact callback.
        player.getContactListeners().add(new ContactHandler(ContactType.FinishFlag) {
            @Override
            public void beginContact(Collidable target, Contact contact) {
                addActor(Assets.runLater(new per.sunmes.lesrb.action.Callback() {
                    @Override
                    public void run() {
                        introActive = true;
                        finishLevel();
                    }
                }));
            }
        });

        AdService.getInstance().startSession();

        player.getMovement().setEnabled(true);

        AdService.onLevelStart();

        SoundManager.playMusic("mfx/monkeyjungle.mp3");
    }

    @Override
    public void lockInput() {
        // Locks touch gestures by setting introActive; unlockInput clears it.
        introActive = true;
    }

    @Override
    public void unlockInput() {
        introActive = false;
    }

    // 复活回调
    private VoidCallback reviveCallback = new VoidCallback() {
        @Override
        public void call() {
            // restartLevel zeroes storedRevives, restores the respawn point and pauses for the
            // countdown.
            reviveDialog.hide();
            reviveDialog.setVisible(false);
            restartLevel();
        }
    };

    // 使用道具
    private Callback<SkillSlot> itemUseListener = new Callback<SkillSlot>() {
        @Override
        public void call(SkillSlot arg) {
            // ColorBanana stores one revive, which updateCamera spends when the player falls out
            // of the level. Shield, SpeedUp and GlideUp act on the player at once. Every use is
            // logged with the item id, including types the switch ignores.
            ItemType itemType = arg.getItemType();
            switch (itemType) {
                case ColorBanana:
                    GameState.storedRevives.set(1);
                    SoundManager.playSound("mfx/mushroom_appear.mp3");
                    break;
                case Shield:
                    player.addShield();
                    SoundManager.playSound("mfx/mushroom_catch.mp3");
                    break;
                case SpeedUp:
                    player.speedUp();
                    break;
                case GlideUp:
                    player.glideUp();
                    break;
                default:
                    break;
            }
            AdService.logItemUse(itemType.getItemId());
        }
    };

    /**
     * Index of the next revive point that updateCamera checks; it only grows during a level.
     */
    private int checkpointIndex = 0;

    // 判断道具当前是否可以使用
    final class ItemUseCondition implements Condition {
        private GameLayer outerLayer = GameLayer.this;
        private ItemType itemType;

        public ItemUseCondition(ItemType type) {
            this.itemType = type;
        }

        @Override
        public boolean check() {
            // Nothing can be used while the player is dead. ColorBanana is allowed only when no
            // revive is stored, and Shield only when the player has no shield. SpeedUp and GlideUp
            // are always allowed, and any other type never is.
            boolean result = false;
            if (!outerLayer.player.isDead()) {
                switch (itemType) {
                    case ColorBanana:
                        result = GameState.storedRevives.get() <= 0;
                        break;
                    case Shield:
                        result = !outerLayer.player.hasShield();
                        break;
                    case SpeedUp:
                        result = true;
                        break;
                    case GlideUp:
                        result = true;
                        break;
                    default:
                        break;
                }
            }
            return result;
        }
    }
}
