/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.util;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.actor.FrameAnimationActor;
import per.sunmes.lesrb.manager.AssetLoader;

/**
 * Images by asset path ("gfx/x.png"): from the loaded atlas (region "gfx/x") when there is one,
 * else from the file, each texture loaded once with textureFilter. Also layout helpers.
 */
public final class Assets {
    public static Texture.TextureFilter textureFilter = Texture.TextureFilter.Nearest;

    private static final ObjectMap<String, Texture> textures = new ObjectMap<String, Texture>();
    private static Texture white;

    public static Texture loadTexture(String path) {
        Texture texture = textures.get(path);
        if (texture == null) {
            texture = new Texture(Gdx.files.internal(path));
            texture.setFilter(textureFilter, textureFilter);
            textures.put(path, texture);
        }
        return texture;
    }

    public static TextureRegion getRegion(String path) {
        TextureAtlas atlas = AssetLoader.getAtlas();
        if (atlas != null) {
            TextureRegion region = atlas.findRegion(path.substring(0, path.lastIndexOf('.')));
            if (region != null) {
                return region;
            }
        }
        return new TextureRegion(loadTexture(path));
    }

    public static Drawable loadDrawable(String path) {
        return new TextureRegionDrawable(getRegion(path));
    }

    /** A new Image of the picture at path, at the picture's size. */
    public static Image image(String path) {
        return new Image(getRegion(path));
    }

    public static Image newImage(String path) {
        return image(path);
    }

    public static Image createImage(String path) {
        return image(path);
    }

    public static Image loadImage(String path) {
        return image(path);
    }

    /** A plain white image as large as the screen, for callers to tint and size. */
    public static Image blankImage() {
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new Texture(pixmap);
            pixmap.dispose();
        }
        Image image = new Image(white);
        fitToScreen(image);
        return image;
    }

    /** Smooth filtering for an image that is drawn scaled. */
    public static void applyFilter(Image image) {
        ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture()
                .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    public static Group newGroup() {
        return new Group();
    }

    /** Centres actor inside parent's own box. */
    public static void centerIn(Actor actor, Actor parent) {
        actor.setPosition(parent.getWidth() / 2, parent.getHeight() / 2, Align.center);
    }

    /** Centres actor on target, a sibling in the same parent. */
    public static void alignTo(Actor actor, Actor target) {
        actor.setPosition(target.getX(Align.center), target.getY(Align.center), Align.center);
    }

    public static void centerOrigin(Actor actor) {
        actor.setOrigin(Align.center);
    }

    /** Gives actor the screen's size at (0, 0). */
    public static void fitToScreen(Actor actor) {
        if (Global.stage != null) {
            actor.setBounds(0, 0, Global.stage.getWidth(), Global.stage.getHeight());
        } else {
            actor.setBounds(0, 0, ScreenConfig.designWidth, ScreenConfig.designHeight);
        }
    }

    public static void fitToGroup(Actor actor, Actor group) {
        actor.setBounds(0, 0, group.getWidth(), group.getHeight());
    }

    public static void disableTouch(Actor actor) {
        actor.setTouchable(Touchable.disabled);
    }

    /** An endless pulse around the actor's centre that leaves its position alone. */
    public static void playPop(Actor actor) {
        actor.setOrigin(Align.center);
        actor.addAction(forever(sequence(scaleTo(1.15f, 1.15f, 0.3f), scaleTo(1, 1, 0.3f))));
    }

    /** Screen-sized at (0, 0), scrolled by flicking. */
    public static void setupScrollPane(ScrollPane pane) {
        fitToScreen(pane);
        pane.setFlickScroll(true);
    }

    /** Frames of the sheet at path, cut into cols x rows cells, row by row. */
    public static FrameAnimationActor createAnimation(String path, int cols, int rows, float frameDuration) {
        return createAnimation(path, cols, rows, 0, cols * rows - 1, frameDuration);
    }

    /** Frames first..last (inclusive) of the sheet at path, cut into cols x rows cells. */
    public static FrameAnimationActor createAnimation(String path, int cols, int rows, int first, int last,
            float frameDuration) {
        TextureRegion sheet = getRegion(path);
        TextureRegion[][] cells = sheet.split(sheet.getRegionWidth() / cols, sheet.getRegionHeight() / rows);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        for (int i = first; i <= last; i++) {
            frames.add(cells[i / cols][i % cols]);
        }
        return new FrameAnimationActor(frames, frameDuration);
    }

    public static void setupAnimation(FrameAnimationActor animation) {
        animation.setOrigin(Align.center);
        animation.play();
    }

    /** An invisible actor that runs callback on its next act, then removes itself. */
    public static Actor runLater(Callback callback) {
        Actor actor = new Actor();
        actor.addAction(sequence(callback, removeActor()));
        return actor;
    }
}
