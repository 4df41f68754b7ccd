/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.res;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

/** Shared resources by key, and text files. */
public final class ResourceCache {
    private static final ObjectMap<String, Object> cache = new ObjectMap<String, Object>();

    /** The resource kept under key, or null. */
    public static Object get(String key) {
        return cache.get(key);
    }

    /** Keeps resource under key for later get calls. */
    public static void put(String key, Object resource) {
        cache.put(key, resource);
    }

    public static String readText(String path) {
        return Gdx.files.internal(path).readString("UTF-8");
    }
}
