/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.action;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * A hop: the actor is thrown with a horizontal and an upward speed (pixels per 1/60 s) and falls
 * under constant gravity until, on the way down, it reaches its start height plus endDy. A hop
 * that has landed stays where it landed, though a parallel action goes on calling it.
 */
public class MoveByAction extends Action {
    private static final float GRAVITY = 2f;
    private final float speedX, startSpeedY, endDy;
    private float speedY, endY;
    private boolean started, landed;

    public MoveByAction(float speedX, float speedY, float endDy) {
        this.speedX = speedX;
        this.startSpeedY = speedY;
        this.endDy = endDy;
    }

    /** Lands back at the start height. */
    public MoveByAction(float speedX, float speedY) {
        this(speedX, speedY, 0);
    }

    @Override
    public boolean act(float delta) {
        if (landed) {
            return true;
        }
        if (!started) {
            started = true;
            speedY = startSpeedY;
            endY = target.getY() + endDy;
        }
        float frames = delta * 60;
        target.moveBy(speedX * frames, speedY * frames);
        speedY -= GRAVITY * frames;
        if (speedY < 0 && target.getY() <= endY) {
            target.setY(endY);
            landed = true;
            return true;
        }
        return false;
    }

    @Override
    public void restart() {
        started = false;
        landed = false;
    }
}
