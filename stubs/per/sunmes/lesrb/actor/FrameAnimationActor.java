/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import per.sunmes.lesrb.callback.Callback;

/** Plays frames one after another, sized to one frame; draws nothing until it has frames. */
public class FrameAnimationActor extends Actor {
    private Array<TextureRegion> frames;
    private float frameDuration;
    private float time;
    private int frame;
    private boolean loop = true;
    private boolean playing = true;
    private boolean autoPlay = true;
    private boolean removeOnFinish;
    private boolean autoHide;
    private Callback onFinish;

    public FrameAnimationActor() {
    }

    public FrameAnimationActor(Array<TextureRegion> frames, float frameDuration) {
        setFrames(frames, frameDuration);
    }

    public void setFrames(Array<TextureRegion> frames, float frameDuration) {
        this.frames = frames;
        this.frameDuration = frameDuration;
        time = 0;
        frame = 0;
        playing = autoPlay;
        if (frames.size > 0) {
            setSize(frames.first().getRegionWidth(), frames.first().getRegionHeight());
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** A run that is not looped removes the actor when it ends. */
    public void setRemoveOnFinish(boolean removeOnFinish) {
        this.removeOnFinish = removeOnFinish;
    }

    /** A run that is not looped hides the actor when it ends. */
    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    /** false: the animation stays on its frame until play(). */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        playing = autoPlay;
    }

    /** Called with this actor when a run that is not looped ends. */
    public void setOnFinish(Callback onFinish) {
        this.onFinish = onFinish;
    }

    /** Plays from the first frame. */
    public void play() {
        time = 0;
        frame = 0;
        playing = true;
    }

    public void stop(boolean reset) {
        playing = false;
        if (reset) {
            time = 0;
            frame = 0;
        }
    }

    /** Pauses or resumes where it is. */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setFrameDuration(float frameDuration) {
        this.frameDuration = frameDuration;
    }

    public void setFrame(int index) {
        frame = Math.max(0, Math.min(index, frames.size - 1));
        time = frame * frameDuration;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void act(float delta) {
        super.act(delta);
        if (!playing || frames == null || frames.size == 0) {
            return;
        }
        time += delta;
        int index = (int) (time / frameDuration);
        if (index < frames.size) {
            frame = index;
        } else if (loop) {
            frame = index % frames.size;
        } else {
            frame = frames.size - 1;
            playing = false;
            if (autoHide) {
                setVisible(false);
            }
            if (onFinish != null) {
                onFinish.call(this);
            }
            if (removeOnFinish) {
                remove();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (frames == null || frames.size == 0) {
            return;
        }
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(frames.get(frame), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
    }
}
