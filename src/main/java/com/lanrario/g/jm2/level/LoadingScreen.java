/*
 * Shows the loading screen, queues the game's audio and optional atlas, loads config tables and
 * starts ads, then moves to the menu. A white background, a blue progress bar along the bottom
 * edge and a centred logo are built first. The logo carries one action sequence that drives the
 * whole flow. It fades in, then polls the asset manager each frame and widens the bar. It then
 * waits out the rest of one second and switches to MenuScreen. All loads are queued later in
 * create(), but polling only starts on later frames after the fade, so the queue is full before
 * the first update().
 */
package com.lanrario.g.jm2.level;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.data.config.AchievementConfig;
import com.lanrario.g.jm2.data.config.LevelUpConfig;
import com.lanrario.g.jm2.data.config.MapElemConfig;
import com.lanrario.g.jm2.data.config.GuideConfig;
import com.lanrario.g.jm2.data.config.TargetConfig;
import com.lanrario.g.jm2.data.config.UnlockConfig;
import com.lanrario.g.jm2.dialog.TaskRewardPanel;
import com.coolstudios.sdk.AdService;
import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.manager.AssetLoader;
import per.sunmes.lesrb.manager.ConfigTable;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.screen.BaseScreen;
import per.sunmes.lesrb.util.Assets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loading assets(it may include loading screen resources, graphic music resources)
 * 
 *
 */
public final class LoadingScreen extends BaseScreen {
	private Image logo;
	/**
	 * Seconds spent polling the asset manager. Counting starts after the fade-in, because only the
	 * polling action adds to it.
	 */
	float elapsed;
	Image progressBar;
	
	@Override
	public void create() {
		{
			Image bg = Assets.blankImage();
			bg.setColor(Color.WHITE);
			addActor(bg);
		}
		
		progressBar = Assets.blankImage();
		progressBar.setOrigin(Align.bottomLeft);
		progressBar.setColor(Color.BLUE);
		// Starts 0 wide and 5 high; the polling action sets the width to progress times screen
		// width, so 0.5 progress on an 800-wide screen gives 400.
		progressBar.setSize(0, 5);
		addActor(progressBar);
		
		logo = Assets.image("logo.png");
		addActor(logo);
		logo.setPosition(getWidth()/2, getHeight()/2, Align.center);
		// Alpha starts at 0 so that fadeIn(0.5f) actually fades the logo in from invisible.
		logo.getColor().a = 0;
		
		final LoadingScreen screen = this;
		// The wait after loading is what is left of one second, set once loading has ended.
		final DelayAction wait = delay(1);
		// Each step of the sequence runs only after the one before it finishes: fade, poll until
		// loaded, wait, switch screen.
		logo.addAction(sequence(fadeIn(0.5f), new Action() {
			@Override
			public boolean act(float delta) {
				// update() returns true once every queued asset is loaded; elapsed and the bar are
				// still updated on that last frame.
				if(AssetLoader.getManager().update()) {
					screen.elapsed += delta;
					screen.progressBar.setWidth(AssetLoader.getManager().getProgress()*screen.getWidth());
					// Loading done at elapsed 0.3 gives a 0.7 s wait; done at 1.4 gives max(-0.4,
					// 0) = 0, so there is no extra wait.
					wait.setDuration(Math.max(1-screen.elapsed, 0));
					// Returning true ends this action so the sequence moves on to the wait.
					return true;
				}
				else {
					screen.elapsed += delta;
					screen.progressBar.setWidth(AssetLoader.getManager().getProgress()*screen.getWidth());
				}
				// Returning false keeps the action running on the next frame.
				return false;
			}
		}, wait, new Callback() {
			@Override
			public void run() {
				SceneManager.switchTo(new MenuScreen());
			}
		}));
		
		// The atlas is queued only when its file exists; otherwise loading goes on without it.
		if(AssetLoader.file("PAK/pack.png.atlas").exists()) {
			AssetLoader.loadAtlas("PAK/pack.png.atlas");
		}
		
		List<String> musics = new ArrayList<String>(Arrays.asList(new String[] {
			"mfx/monkeyjungle.mp3"
		}));
		
		List<String> sounds = new ArrayList<String>(Arrays.asList(new String[] {
			"mfx/btn.mp3", "mfx/dead_block.mp3", "mfx/pipe_enter.mp3", "mfx/eated.mp3", 
			"mfx/snowman.mp3", "mfx/gameover.mp3", "mfx/high_score.mp3", 
			"mfx/trampoline_jump.mp3", "mfx/mushroom_appear.mp3", "mfx/mushroom_catch.mp3", 
			"mfx/jump.mp3", "mfx/stone_block.mp3", "mfx/hit_block.mp3", 
			"mfx/banana.mp3", "mfx/slow.mp3", "mfx/splash.mp3"
		}));
		
		loadMusic(musics);
		loadSounds(sounds);
		
		// The click sound path is also in the sounds list above, so it is queued with the others.
		CallbackListener.clickSound = "mfx/btn.mp3";
		
		ConfigTable.convertDataFromFile = true;
		ConfigTable.load(MapElemConfig.class, "config/mapElem.txt");
		ConfigTable.load(TargetConfig.class, "config/levelConfig.txt");
		
		ConfigTable.load(AchievementConfig.class, "config/tasks.txt");
		ConfigTable.load(LevelUpConfig.class, "config/value.txt");
		ConfigTable.load(UnlockConfig.class, "config/exLevelConfig.txt");
		ConfigTable.load(GuideConfig.class, "config/guide.txt");
		
		// Runs after all the config tables above have been loaded.
		TaskRewardPanel.refreshDisplayedIds();
		
		// Only sets the menu flag to true when level 1 reports more than zero stars; it is never
		// cleared here.
		if(android.support.graphics.drawable.GameHelper.Util.levelStars(1) > 0) MenuScreen.start_diamond = true;
		
		AdService.initAds();
		AdService.preloadAds();
	}

	/**
	 * Only queues the files; they load through the update() calls made by the polling action.
	 */
	private static void loadMusic(List<String> music) {
		for (String m : music) {
			AssetLoader.getManager().load(m, Music.class);
		}
	}
	
	private static void loadSounds(List<String> sounds) {
		for (String s : sounds) {
			AssetLoader.getManager().load(s, Sound.class);
		}
	}
}
