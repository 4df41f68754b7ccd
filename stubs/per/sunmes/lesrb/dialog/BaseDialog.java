/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.util.Assets;

/**
 * A screen-sized dialog, hidden until show(). close() hides it and calls the close callback with
 * the dialog; hide() only hides it. A modal dialog takes the touches that miss its content.
 */
public class BaseDialog extends Group {
    protected String dialogName;
    protected boolean modal;
    protected boolean animated;
    protected boolean blockInput;

    private Callback showCallback;
    private Callback closeCallback;

    public BaseDialog() {
        Assets.fitToScreen(this);
        setVisible(false);
    }

    /** Modal, as well as screen-sized like every dialog. */
    protected void initDialog() {
        modal = true;
    }

    /** A screen-sized dark backdrop for the caller to add first. */
    protected Actor createMask() {
        Image mask = Assets.blankImage();
        mask.setColor(new Color(0, 0, 0, 0.6f));
        mask.setSize(getWidth(), getHeight());
        return mask;
    }

    /** Shows the dialog on top of its siblings, then onShow and the show callback. */
    @SuppressWarnings("unchecked")
    public void show() {
        setVisible(true);
        toFront();
        onShow();
        if (showCallback != null) {
            showCallback.call(this);
        }
    }

    public void hide() {
        setVisible(false);
        onHide();
    }

    @SuppressWarnings("unchecked")
    public void close() {
        hide();
        onClose();
        if (closeCallback != null) {
            closeCallback.call(this);
        }
    }

    /** Tries to close: closes and returns true unless a dialog refuses. */
    public boolean canBeClosed() {
        close();
        return true;
    }

    public boolean canCloseByBack() {
        return true;
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    protected void onClose() {
    }

    /** Called from onShow: puts the content back in place and, if animated, fades the dialog in. */
    protected void prepareShow() {
        slideIn();
        if (animated) {
            getColor().a = 0;
            addAction(fadeIn(0.2f));
        }
    }

    /** Moves the content aside; dialogs with content override it. */
    public void slideOut() {
    }

    /** Puts the content back in place; dialogs with content override it. */
    public void slideIn() {
    }

    /** The group this dialog is in. */
    public Group getContainer() {
        return getParent() != null ? getParent() : SceneManager.getTopLayer();
    }

    public void setOnShow(Callback showCallback) {
        this.showCallback = showCallback;
    }

    public void setOnClose(Callback closeCallback) {
        this.closeCallback = closeCallback;
    }

    public Callback getOnClose() {
        return closeCallback;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor hit = super.hit(x, y, touchable);
        return hit == this && !modal && !blockInput ? null : hit;
    }
}
