/*
 * Builds the title screen: three background layers and a ground strip scroll left in endless
 * loops, with a running player, logo, a pulsing play button, music and sound toggles, and optional
 * icon ads. Each scrolling strip is trailed by a copy that an every-frame action keeps at its
 * right edge, so the strip and its copy cover the view as a loop. Toggle state comes from the
 * saved ScreenEffects flags at creation. The click callbacks then flip those flags and read the
 * package-visible off-mark fields. Actors added earlier are drawn behind later ones, so the
 * slowest layer sits furthest back.
 */
package com.lanrario.g.jm2.level;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.coolstudios.sdk.AdService;
import com.coolstudios.ad.IconAdBtns;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.g.jm2.game.GameState;
import per.sunmes.lesrb.actor.GroupCopy;
import per.sunmes.lesrb.screen.BaseScreen;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.manager.ScreenEffects;
import per.sunmes.lesrb.manager.SoundManager;
import per.sunmes.lesrb.util.Assets;

public final class MenuScreen extends BaseScreen {
	/**
	 * Set when level 1 has stars.
	 */
	static boolean start_diamond;
	private Image musicButton;
	private Image soundButton;
	Image musicOffMark;
	Image soundOffMark;
	private Image playButton;
	Image groundImage;
	Image groundCopy;
	private Image logoImage;
	private Group buttonGroup;

	Group bgLayer1;
	Group bgLayer2;
	Group bgLayer3;
	
	@Override
	public void create() {
		
		final MenuScreen screen = this;
		bgLayer1 = Assets.newGroup();
		Image bg1 = Assets.image("xpic/beijing3-1.png");
		Image bg2 = Assets.image("xpic/beijing3-2.png");
		bgLayer1.addActor(bg1);
		bgLayer1.addActor(bg2);
		// The layer is as wide as both images side by side and as tall as the first.
		bgLayer1.setSize(bg1.getWidth()+bg2.getWidth(), bg1.getHeight());
		bg2.setX(bg1.getWidth());
		addActor(bgLayer1);

		GroupCopy copyLayer1 = new GroupCopy(bgLayer1);
		addActor(copyLayer1);
		// The action always returns false, so it runs every frame and places the copy exactly one
		// layer width to the right.
		copyLayer1.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				target.setPosition(screen.bgLayer1.getX() + screen.bgLayer1.getWidth(), screen.bgLayer1.getY());
				return false;
			}
		});
		// The layer moves one full width left over 300 s, then snaps back to x = 0. By then the
		// copy stands at 0 where the layer started, so the jump cannot be seen. A 1600-wide layer
		// moves about 5.3 units per second.
		bgLayer1.addAction(repeat(-1, sequence(moveTo(-bgLayer1.getWidth(), 0, 300), moveTo(0, 0))));
		
		bgLayer2 = Assets.newGroup();
		Image bg3 = Assets.image("xpic/beijing2-1.png");
		Image bg4 = Assets.image("xpic/beijing2-2.png");
		bgLayer2.addActor(bg3);
		bgLayer2.addActor(bg4);
		bgLayer2.setSize(bg3.getWidth()+bg4.getWidth(), bg3.getHeight());
		bg4.setX(bg3.getWidth());
		addActor(bgLayer2);
		
		GroupCopy copyLayer2 = new GroupCopy(bgLayer2);
		addActor(copyLayer2);
		copyLayer2.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				target.setPosition(screen.bgLayer2.getX() + screen.bgLayer2.getWidth(), screen.bgLayer2.getY());
				return false;
			}
		});
		// 200 s per width: faster than the back layer and slower than the front one.
		bgLayer2.addAction(repeat(-1, sequence(moveTo(-bgLayer2.getWidth(), 0, 200), moveTo(0, 0))));
		
		bgLayer3 = Assets.newGroup();
		Image bg5 = Assets.image("xpic/beijing1-1.png");
		Image bg6 = Assets.image("xpic/beijing1-2.png");
		bgLayer3.addActor(bg5);
		bgLayer3.addActor(bg6);
		bgLayer3.setSize(bg5.getWidth() + bg6.getWidth(), bg5.getHeight());
		bg6.setX(bg5.getWidth());
		addActor(bgLayer3);
		
		GroupCopy copyLayer3 = new GroupCopy(bgLayer3);
		addActor(copyLayer3);
		copyLayer3.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				target.setPosition(screen.bgLayer3.getX() + screen.bgLayer3.getWidth(), screen.bgLayer3.getY());
				return false;
			}
		});
		
		// 50 s per width, the fastest background layer.
		bgLayer3.addAction(repeat(-1, sequence(moveTo(-bgLayer3.getWidth(), 0, 50), moveTo(0, 0))));
		
		groundImage = Assets.image("xpic/paodao.png");
		addActor(groundImage);
		// Shares the ground drawable so the copy looks the same.
		groundCopy = new Image(groundImage.getDrawable());
		addActor(groundCopy);
		groundCopy.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				screen.groundCopy.setPosition(screen.groundImage.getX() + screen.groundImage.getWidth(),
						screen.groundImage.getY());
				return false;
			}
		});
		// The ground loops every 3 s, much faster than any background layer.
		groundImage.addAction(repeat(-1, sequence(moveTo(-groundImage.getWidth(), 0, 3f), moveTo(0, 0))));
		
		// Sets GameState.storedRevives back to 0 each time the menu is created.
		GameState.storedRevives.set(0);
		final Player player = new Player(null);
		player.playAnimation(Player.PlayerAnimate.run);
		addActor(player);
		// The player stands 15 units below the ground image's top edge, x = 160.
		player.setPosition(160, groundImage.getHeight() - 15);
		
		buttonGroup = new Group();
		addActor(buttonGroup);
		// With transform off the group applies no matrix of its own, so the group itself must stay
		// unscaled and unrotated.
		buttonGroup.setTransform(false);
		addIconAds();
		
		logoImage = Assets.image("xpic/logo.png");
		buttonGroup.addActor(logoImage);
		logoImage.setPosition(getWidth()/2, getHeight(), Align.top);

		playButton = Assets.image("dialog/PLAY.png");
		buttonGroup.addActor(playButton);
		// Centred 85 units below mid-height: 480 high gives y = 155.
		playButton.setPosition(getWidth()/2, getHeight()/2 - 165 + 80, Align.center);
		playButton.addListener(new CallbackListener(new PlayClickCallback(this)));
		// Origin at centre so the pulse grows from the middle; 1 to 1.2 and back takes 2 s per
		// cycle.
		playButton.setOrigin(Align.center);
		playButton.addAction(repeat(-1, sequence(
				scaleTo(1.2f, 1.2f, 1, Interpolation.sineOut), scaleTo(1, 1, 1, Interpolation.sineOut))));
		
		musicButton = Assets.image("dialog/yinyue.png");
		buttonGroup.addActor(musicButton);
		musicButton.setPosition(getWidth() - 15, getHeight() - 20, Align.topRight);
		
		soundButton = Assets.image("dialog/laba.png");
		buttonGroup.addActor(soundButton);
		// Sits 15 units left of the music button, with its bottom edge on the music button's y.
		soundButton.setPosition(musicButton.getX() - 15, musicButton.getY(), Align.bottomRight);
		
		musicOffMark = Assets.image("dialog/sign_guanbi.png");
		soundOffMark = new Image(musicOffMark.getDrawable());
		buttonGroup.addActor(musicOffMark);
		buttonGroup.addActor(soundOffMark);
		
		Assets.alignTo(musicOffMark, musicButton);
		Assets.alignTo(soundOffMark, soundButton);
		Assets.disableTouch(musicOffMark);
		Assets.disableTouch(soundOffMark);
		
		// Off marks stay visible unless the saved flag is on, and SoundManager is set to match the
		// saved flag either way.
		if(ScreenEffects.getInstance().musicOn) {
			musicOffMark.setVisible(false);
			SoundManager.setMusicEnabled(true);
		}
		else {
			SoundManager.setMusicEnabled(false);
		}
		
		if(ScreenEffects.getInstance().soundOn) {
			soundOffMark.setVisible(false);
			SoundManager.setSoundEnabled(true);
		}
		else {
			SoundManager.setSoundEnabled(false);
		}
		
		musicButton.addListener(new CallbackListener(new MusicToggleCallback(this)));
		soundButton.addListener(new CallbackListener(new SoundToggleCallback(this)));
		
		SoundManager.playMusic("mfx/title.mp3");
		
		LevelMap.mapVisible = true;
	}

	@Override
	public void dispose() {
		
	}
	
	/**
	 * Ads are refreshed before the check. When enabled, a vertical strip with 150 spacing is added
	 * over the buttons, at x = 15 and centred vertically.
	 */
	private void addIconAds() {
		AdService.refreshIconAds();
		
		if(AdService.isIconAdEnabled()) {
			IconAdBtns ad = new IconAdBtns("Home");
			ad.setLayout(IconAdBtns.IconAdLayout.Vertical, 150);
			addActor(ad);
			ad.setPosition(15, getHeight()/2, Align.left);
		}
	}
}
