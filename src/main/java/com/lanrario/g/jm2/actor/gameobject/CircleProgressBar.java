/*
 * Draws a shared image through a shader fed with a centre point and start and end angles. The
 * shader program is read from the resource cache under one key. It is compiled from two source
 * files and stored there only when the cache has none, so later bars reuse it. A setup callback
 * pushes the current field values as uniforms each time the shader is applied, so changing
 * endAngle alters what is drawn.
 */
package com.lanrario.g.jm2.actor.gameobject;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import per.sunmes.lesrb.actor.ShaderActor;
import per.sunmes.lesrb.func.ShaderSetup;
import per.sunmes.lesrb.res.ResourceCache;
import per.sunmes.lesrb.util.Assets;
import per.sunmes.lesrb.util.Global;

/**
 * 圆形进度条
 */
public final class CircleProgressBar extends ShaderActor {

    /**
     * Loaded once when the class is initialised and passed to every instance as its image.
     */
    private static Image barImage = Assets.image("gfx/jiasu-jindu.png");
    /**
     * Taken from the cache first; the shader is compiled from source and cached only when the cache
     * has none.
     */
    private ShaderProgram circleShader = (ShaderProgram) ResourceCache.get("CIRCLE_SHADER");

    public CircleProgressBar() {
        super(barImage);

        if (circleShader == null) {
            circleShader = new ShaderProgram(
                    ResourceCache.readText("shader/defaultVertex.vert"),
                    ResourceCache.readText("shader/FragmentCircleBar.frag"));
            ResourceCache.put("CIRCLE_SHADER", circleShader);
            // The compile log is printed whenever a new program is built; a failed compile is also
            // reported through the error log.
            String log = circleShader.getLog();
            System.out.println("Shader RESULT:" + log);
            if (!circleShader.isCompiled()) {
                Global.log.error("Shader compile error.:>" + log);
            }
        }

        setShader(circleShader);

        // Defaults for the centre uniforms cx and cy.
        centerX = 0.5f;
        centerY = 0.5f;

        // Captured so the callback reads the bar's live field values at apply time.
        final CircleProgressBar bar = this;
        setShaderSetup(new ShaderSetup() {
            @Override
            public final void apply(ShaderProgram shader) {
                shader.setUniformf("cx", bar.centerX);
                shader.setUniformf("cy", bar.centerY);
                // The start angle is fixed at zero and offR adds a quarter turn (π/2), so only ep
                // varies; e.g. endAngle = π asks for half of the full 2π.
                shader.setUniformf("sp", 0);

                shader.setUniformf("ep", bar.endAngle);
                shader.setUniformf("offR", (float) Math.PI / 2f);
            }
        });
    }

    float endAngle;                //2*PI之间

    float centerX;
    float centerY;
}
