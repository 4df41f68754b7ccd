/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.map;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.ImageResolver;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;

/**
 * A TmxMapLoader that takes tile set images from the given resolver, so the map owns none of its
 * textures and disposing it leaves them for the next map.
 */
public class ResolverTmxMapLoader extends TmxMapLoader {
    private final ImageResolver resolver;

    public ResolverTmxMapLoader(ImageResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public TiledMap load(String fileName) {
        FileHandle tmxFile = resolve(fileName);
        root = xml.parse(tmxFile);
        return loadTiledMap(tmxFile, new Parameters(), resolver);
    }
}
