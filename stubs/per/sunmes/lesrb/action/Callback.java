/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** A one-shot action: runs run() on its first act and is done. */
public class Callback extends Action {
    protected Actor boundActor;

    public Callback() {
    }

    /** Keeps actor in boundActor for run() to use. */
    public Callback(Actor actor) {
        boundActor = actor;
    }

    public void run() {
    }

    @Override
    public boolean act(float delta) {
        run();
        return true;
    }
}
