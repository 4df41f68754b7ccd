/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.func;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/** Sets a shader's uniforms each time it draws. */
public interface ShaderSetup {
    void apply(ShaderProgram shader);
}
