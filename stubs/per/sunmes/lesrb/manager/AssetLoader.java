/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/** The one AssetManager that sounds, music and the optional atlas are loaded through. */
public final class AssetLoader {
    private static AssetManager manager;
    private static String atlasPath;

    public static AssetManager getManager() {
        if (manager == null) {
            manager = new AssetManager();
        }
        return manager;
    }

    public static FileHandle file(String path) {
        return Gdx.files.internal(path);
    }

    /** Queues the atlas; once it is loaded, Assets takes images from it. */
    public static void loadAtlas(String path) {
        atlasPath = path;
        getManager().load(path, TextureAtlas.class);
    }

    /** The loaded atlas, or null while there is none. */
    public static TextureAtlas getAtlas() {
        return atlasPath != null && getManager().isLoaded(atlasPath) ? getManager().get(atlasPath, TextureAtlas.class) : null;
    }
}
