/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.manager.SoundManager;

/** A click plays clickSound and calls back with the clicked actor. */
public class CallbackListener extends ClickListener {
    public static String clickSound;

    private final Callback callback;

    public CallbackListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void clicked(InputEvent event, float x, float y) {
        if (clickSound != null) {
            SoundManager.playSound(clickSound);
        }
        callback.call(event.getListenerActor());
    }
}
