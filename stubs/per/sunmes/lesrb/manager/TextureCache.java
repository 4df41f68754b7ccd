/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.manager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;

import per.sunmes.lesrb.util.Assets;

/** Whole-image regions of tile set images, loaded once and shared by every map. */
public final class TextureCache {
    private static final ObjectMap<String, TextureRegion> regions = new ObjectMap<String, TextureRegion>();

    public static TextureRegion getRegion(String path) {
        TextureRegion region = regions.get(path);
        if (region == null) {
            region = new TextureRegion(Assets.loadTexture(path));
            regions.put(path, region);
        }
        return region;
    }
}
