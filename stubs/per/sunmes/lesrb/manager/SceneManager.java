/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.manager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.SnapshotArray;

import per.sunmes.lesrb.dialog.BaseDialog;
import per.sunmes.lesrb.screen.BaseScreen;
import per.sunmes.lesrb.screen.ObjectPool;
import per.sunmes.lesrb.util.Global;

/** Installs one screen at a time on the stage, synchronously. */
public final class SceneManager {
    private static BaseScreen current;

    /**
     * Removes and disposes the current screen, with what it put on the stage root (its dialogs),
     * then sizes the new one to the stage, puts it on the root, and builds it.
     */
    public static void switchTo(BaseScreen screen) {
        BaseScreen old = current;
        current = screen;
        Stage stage = Global.stage;
        if (old != null) {
            old.onStop();
            stage.getRoot().clearChildren();
            old.dispose();
        }
        screen.setSize(stage.getWidth(), stage.getHeight());
        stage.getRoot().addActorAt(0, screen);
        screen.create();
        screen.onStart();
    }

    public static BaseScreen getCurrentScene() {
        return current;
    }

    public static Stage getStage() {
        return Global.stage;
    }

    /** The stage root, drawn above the screen. */
    public static Group getTopLayer() {
        return Global.stage.getRoot();
    }

    public static void postEvent(ObjectPool event) {
        if (current != null) {
            current.post(event);
        }
    }

    /** The back key: the top visible dialog closes if it allows it, else the screen handles it. */
    public static void back() {
        BaseDialog dialog = topDialog(Global.stage.getRoot());
        if (dialog != null) {
            if (dialog.canCloseByBack()) {
                dialog.canBeClosed();
            }
        } else if (current != null) {
            current.back();
        }
    }

    private static BaseDialog topDialog(Group group) {
        SnapshotArray<Actor> children = group.getChildren();
        for (int i = children.size - 1; i >= 0; i--) {
            Actor child = children.get(i);
            if (!child.isVisible()) {
                continue;
            }
            if (child instanceof BaseDialog) {
                return (BaseDialog) child;
            }
            if (child == current) {
                return topDialog(current);
            }
        }
        return null;
    }
}
