/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;

import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.util.Global;
import per.sunmes.lesrb.util.ScreenConfig;

/**
 * The application: one Stage on a viewport of the design size, on which SceneManager installs the
 * screens. The back key (Escape on the desktop) goes to SceneManager.back.
 */
public abstract class BaseGame extends ApplicationAdapter {
    protected Batch batch;

    /** Runs first in create, before the stage exists. */
    public abstract void initConfig();

    /** Runs last in create, once the stage is ready. */
    public abstract void showFirstScreen();

    @Override
    public void create() {
        initConfig();
        if (batch == null) {
            batch = new SpriteBatch();
        }
        Stage stage = new Stage(new FitViewport(ScreenConfig.designWidth, ScreenConfig.designHeight), batch);
        Global.stage = stage;
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    SceneManager.back();
                    return true;
                }
                return false;
            }
        });
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        Gdx.input.setInputProcessor(stage);
        showFirstScreen();
    }

    @Override
    public void render() {
        ScreenUtils.clear(0, 0, 0, 1);
        // A long frame (a load, a window drag) is not replayed as one big step.
        Global.stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
        Global.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        Global.stage.getViewport().update(width, height, true);
    }
}
