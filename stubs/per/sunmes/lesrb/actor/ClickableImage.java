/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.util.Assets;

/** An image that calls onClick, when set, with itself on a click. */
public class ClickableImage extends Image {
    public Callback onClick;

    public ClickableImage(String path) {
        super(Assets.getRegion(path));
        addListener(new CallbackListener(new Callback<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void call(Object image) {
                if (onClick != null) {
                    onClick.call(image);
                }
            }
        }));
    }
}
