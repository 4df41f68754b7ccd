package com.lanrario.game.jm2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.CpuSpriteBatch;
import com.lanrario.g.jm2.dialog.RateDialog;
import com.lanrario.g.jm2.level.LoadingScreen;

import per.sunmes.lesrb.BaseGame;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.util.Assets;
import per.sunmes.lesrb.util.ScreenConfig;

public final class GameApplication extends BaseGame {
    @Override
    public final void initConfig() {
        // Fixed 1280x720 design size, a 16:9 layout that screens are positioned against.
        ScreenConfig.designWidth = 1280;
        ScreenConfig.designHeight = 720;
        Assets.textureFilter = Texture.TextureFilter.Linear;
        // Assigns the inherited batch field.
        batch = new CpuSpriteBatch();
    }

    @Override
    public final void showFirstScreen() {
        SceneManager.switchTo(new LoadingScreen());
    }

    @Override
    public final void resume() {
        // Every backend calls this when the game comes back to the front (on the desktop, when the
        // minimized window is restored), as on the return from the rate page.
        RateDialog.onResume();
    }
}
