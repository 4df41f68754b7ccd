/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** A bar that draws its fill picture cut to the part of its range that its value reaches. */
public class HpBar extends Actor {
    public enum BarType {
        Horizon
    }

    private final TextureRegion fill;
    private final TextureRegion part = new TextureRegion();
    private float min = 0;
    private float max = 1;
    private float value = 1;
    private float percent = 1;

    public HpBar(TextureRegion fill, BarType type) {
        this.fill = fill;
        setSize(fill.getRegionWidth(), fill.getRegionHeight());
    }

    public void setMinValue(float min) {
        this.min = min;
    }

    /** update: show the current value against the new maximum at once. */
    public void setMaxValue(float max, boolean update) {
        this.max = max;
        if (update) {
            setValue(value);
        }
    }

    public void setValue(float value) {
        this.value = value;
        setPercent((value - min) / (max - min), true);
    }

    public void setPercent(float percent, boolean immediate) {
        this.percent = MathUtils.clamp(percent, 0, 1);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        int width = (int) (fill.getRegionWidth() * percent);
        if (width <= 0) {
            return;
        }
        part.setRegion(fill, 0, 0, width, fill.getRegionHeight());
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(part, getX(), getY(), getWidth() * percent, getHeight());
    }
}
