/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import per.sunmes.lesrb.func.ShaderSetup;

/** Draws an image's picture through a shader whose uniforms a ShaderSetup sets. */
public class ShaderActor extends Actor {
    private final Image image;
    private ShaderProgram shader;
    private ShaderSetup setup;

    /** The image is only drawn from, never added, so one image may serve many actors. */
    public ShaderActor(Image image) {
        this.image = image;
        setSize(image.getWidth(), image.getHeight());
    }

    public void setShader(ShaderProgram shader) {
        this.shader = shader;
    }

    public void setShaderSetup(ShaderSetup setup) {
        this.setup = setup;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        ShaderProgram previous = batch.getShader();
        boolean shaded = shader != null && shader.isCompiled();
        if (shaded) {
            batch.setShader(shader);
            if (setup != null) {
                setup.apply(shader);
            }
        }
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        image.getDrawable().draw(batch, getX(), getY(), getWidth(), getHeight());
        if (shaded) {
            batch.setShader(previous);
        }
    }
}
