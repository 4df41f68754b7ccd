/*
 * Boots the whole game once per test run on libGDX's headless backend and then drives it from the
 * test thread. The backend's own loop is stopped, GL is a proxy, and the loading screen is stepped
 * until the menu shows. Every frame first delivers posted runnables and then acts the stage.
 * Before each test the save is cleared on disk and every stage child but the current scene is
 * removed, while screens and static state otherwise carry over. Tests find pictures and actors
 * among visible descendants and tap them through the stage's touch input at the centre of the
 * actor.
 */
package com.lanrario.game.jm2;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lanrario.g.jm2.level.MenuScreen;

import java.lang.reflect.Proxy;
import java.util.function.Predicate;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.BeforeClass;

import per.sunmes.lesrb.manager.SaveManager;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.screen.BaseScreen;
import per.sunmes.lesrb.util.Global;

/**
 * Runs the game from its start on libGDX's headless backend, with a GL20 that only hands out ids.
 * The test thread drives the stage and delivers posted runnables (the ad callbacks); each test
 * begins from an empty save.
 */
public abstract class GameTest {
    private static Backend backend;
    private static GameApplication game;
    /** Under the home folder, apart from the game's own saves. */
    protected static final String SAVES = ".prefs-test/";

    /** The headless application with its own loop stopped. */
    private static final class Backend extends HeadlessApplication {
        /**
         * Creating the application starts its loop thread. exit() and join() stop that thread, so
         * only the test thread ever advances the game.
         */
        Backend() throws InterruptedException {
            super(new ApplicationAdapter() {
            }, config());
            exit();
            mainLoopThread.join();
        }

        static HeadlessApplicationConfiguration config() {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.preferencesDirectory = SAVES;
            return config;
        }
    }

    @BeforeClass
    public static void startGame() throws Exception {
        // The game is built only once, for all test classes, so later classes reuse the running
        // game.
        if (backend != null) {
            return;
        }
        backend = new Backend();
        final AtomicInteger ids = new AtomicInteger(1);
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
                (proxy, method, args) -> {
                    String name = method.getName();
                    // Shader and program status queries report 1, meaning success, so that
                    // compiling and linking never fail.
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    Class<?> type = method.getReturnType();
                    // Generated and created objects get ids counting up from 1, so no two share an
                    // id and none is 0. Other calls return false, zero or null according to their
                    // return type, and void methods get null.
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                        return ids.getAndIncrement();
                    }
                    if (type == String.class) {
                        return "";
                    }
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    return type == float.class ? 0f : null;
                });
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        // The Box2D native library is loaded before the game builds any world.
        Box2D.init();
        game = new GameApplication();
        game.create();
        // A 1280×720 viewport with a centred camera is the frame that tests' stage coordinates
        // refer to; for example, x 640 is the middle.
        stage().getViewport().update(1280, 720, true);
        // The loading screen queues the sounds and reads the tables, then opens the menu.
        while (!(SceneManager.getCurrentScene() instanceof MenuScreen)) {
            frames(1);
        }
    }

    @Before
    public void emptySave() {
        // The save is written back after clearing, so a HeadlessPreferences that reads the folder
        // afresh also sees an empty save.
        SaveManager.getPreferences().clear();
        SaveManager.save();
        // Dialogs and other leftovers on the stage root from the last test are removed. The
        // current scene is kept.
        for (Actor actor : stage().getRoot().getChildren().toArray()) {
            if (actor != SceneManager.getCurrentScene()) {
                actor.remove();
            }
        }
    }

    protected static Stage stage() {
        return Global.stage;
    }

    /** Runs frames of 1/60 s, delivering posted runnables before each. */
    protected static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Runnables posted during the previous frame are delivered before this frame acts.
            backend.executeRunnables();
            stage().act(1 / 60f);
        }
    }

    protected static void seconds(float seconds) {
        // Seconds are rounded to whole frames; for example, 0.7 s gives 42 frames and 3.3 s gives
        // 198.
        frames(Math.round(seconds * 60));
    }

    /** The application comes back to the front, as the desktop backend reports a restored window. */
    protected static void resumeApp() {
        game.resume();
    }

    /** The first visible descendant of root, in drawing order, that test accepts, or null. */
    protected static Actor find(Group root, Predicate<Actor> test) {
        // The search is depth-first in child order. An invisible actor is skipped together with
        // all of its children.
        for (Actor child : root.getChildren().toArray()) {
            if (!child.isVisible()) {
                continue;
            }
            if (test.test(child)) {
                return child;
            }
            if (child instanceof Group) {
                Actor found = find((Group) child, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible image drawn from the picture at path among root's descendants, or null. */
    protected static Image image(Group root, final String path) {
        return (Image) find(root, actor -> {
            if (!(actor instanceof Image) || !(((Image) actor).getDrawable() instanceof TextureRegionDrawable)) {
                return false;
            }
            TextureRegion region = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
            // Only textures loaded from a file can match; a null region or any other texture data
            // is not a match.
            TextureData data = region == null ? null : region.getTexture().getTextureData();
            return data instanceof FileTextureData && ((FileTextureData) data).getFileHandle().path().equals(path);
        });
    }

    /** Installs screen as the current one, as the game switches screens, and runs a frame. */
    protected static <T extends BaseScreen> T open(T screen) {
        SceneManager.switchTo(screen);
        frames(1);
        return screen;
    }

    /** The first child of root of that type, or null. */
    protected static <T> T child(Group root, Class<T> type) {
        for (Actor actor : root.getChildren().toArray()) {
            if (type.isInstance(actor)) {
                return type.cast(actor);
            }
        }
        return null;
    }

    /** Taps the picture at path on the stage. */
    protected static void tap(String path) {
        Image button = image(stage().getRoot(), path);
        if (button == null) {
            // A missing picture fails the test with its path, instead of a NullPointerException.
            throw new AssertionError("no " + path + " on the stage");
        }
        tap(button);
    }

    /** Presses and releases the middle of actor through the stage's touch input. */
    protected static void tap(Actor actor) {
        // The actor's centre goes from its local coordinates to stage coordinates and then to
        // screen pixels, and it is pressed and released with no frame in between.
        Vector2 point = stage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        stage().touchDown((int) point.x, (int) point.y, 0, 0);
        stage().touchUp((int) point.x, (int) point.y, 0, 0);
    }
}
