/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import per.sunmes.lesrb.dialog.BaseDialog;

/**
 * A full-screen group that SceneManager installs: create runs once it is sized to the stage and on
 * it; dispose runs when it is removed.
 */
public class BaseScreen extends Group implements Disposable {
    /** The dialogs among this screen's children, kept up to date as children change. */
    protected final Array<BaseDialog> dialogs = new Array<BaseDialog>();

    public void create() {
    }

    @Override
    public void dispose() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /** The back key; returns whether it was used up. */
    protected boolean onBack() {
        return false;
    }

    public void back() {
        onBack();
    }

    /** Hands a posted event to onGameEvent. */
    public void post(ObjectPool event) {
        onGameEvent(event);
    }

    protected void onGameEvent(ObjectPool event) {
    }

    public void lockInput() {
        setTouchable(Touchable.disabled);
    }

    public void unlockInput() {
        setTouchable(Touchable.enabled);
    }

    @Override
    protected void childrenChanged() {
        dialogs.clear();
        for (int i = 0; i < getChildren().size; i++) {
            Actor child = getChildren().get(i);
            if (child instanceof BaseDialog) {
                dialogs.add((BaseDialog) child);
            }
        }
    }
}
