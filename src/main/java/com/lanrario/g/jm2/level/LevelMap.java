/*
 * Map screen with two scroll panes: a world map (two joined backgrounds, an island, a daily boat)
 * and a level map that buildLevels fills. create() adds the shared overlay of gold panel,
 * reward-video, achievement, level-up and back buttons, then shows the level map. buildLevels lays
 * out 30 level buttons and 8 bonus portals from coordinate tables, unlocking each from saved star
 * counts, and their clicks start a GameLayer or open an ExchangeDialog. The reward video and the
 * daily boat both add bananas. The video reward also posts videoRewardEvent, which onGameEvent
 * uses to hide the reward button. onBack ignores back while the world map's zoom animation runs.
 */
package com.lanrario.g.jm2.level;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lanrario.g.jm2.actor.dialog.AchievementButton;
import com.lanrario.g.jm2.actor.dialog.GoldPanel;
import com.lanrario.g.jm2.actor.dialog.LevelUpButton;
import com.lanrario.jm2.data.PoolHolder;
import com.lanrario.g.jm2.data.config.UnlockConfig;
import com.lanrario.g.jm2.dialog.ExchangeDialog;
import com.lanrario.g.jm2.dialog.ShopDialog;
import com.lanrario.g.jm2.game.GameState;
import com.coolstudios.sdk.AdService;
import per.sunmes.lesrb.actor.ClickableImage;
import per.sunmes.lesrb.actor.FrameAnimationActor;
import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.manager.ConfigTable;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.manager.ScreenEffects;
import per.sunmes.lesrb.manager.SoundManager;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.screen.BaseScreen;
import per.sunmes.lesrb.screen.ObjectPool;
import per.sunmes.lesrb.util.Assets;

/**
 * Screen holding a world map and a level map. create() hides the world map and opens the level map
 * directly.
 */
public final class LevelMap extends BaseScreen {
	public static boolean mapVisible;
	/** 特殊关卡关底坐标 */
	private static float[][] bonusPositions = { { 597, 116, 451, 413, 832, 328,//先x后y
			1063, 251, 1166, 447, 1286, 264, 1515, 479,
			1575, 218 } };

	/** 关卡坐标 */
	private static float[][] levelPositions = { { 149, 329, 299, 247, 433, 137, 550,//关卡座位bg_guankaditu.jpg mapPanel 先x后y
			177, 516, 298, 321, 388, 424, 506, 576, 515, 553, 384, 651, 294,
			703, 173, 812, 226, 756, 346, 795, 455, 999, 473, 1120, 440, 1016,
			332, 935, 211, 1056, 194, 1192, 235, 1333, 210, 1374, 318, 1241,
			353, 1240, 460, 1369, 492, 1444, 395, 1490, 315, 1581, 347, 1636,
			440, 1759, 409 } };

	/**
	 * Package-visible and read inside the island click callback and onBack.
	 */
	ScrollPane mapScroll;
	private ScrollPane levelScroll;
	Image rewardButton;
	private Image backButton;
	private AchievementButton achievementButton;
	private LevelUpButton levelUpButton;
	private Group levelGroup;
	private Group worldGroup;

	@Override
	public void create() {
		// The level pane is added before the world pane, so whenever the world map is visible it
		// draws on top of the level map.
		levelGroup = Assets.newGroup();//out 关卡 ScrollPanel
		levelScroll = new ScrollPane(levelGroup);
		{
			Assets.setupScrollPane(levelScroll);
			levelScroll.setOverscroll(false, false);
			addActor(levelScroll);
		}
		
		worldGroup = Assets.newGroup();//In世界地图 scrolled
		mapScroll = new ScrollPane(worldGroup);
		{
			Assets.setupScrollPane(mapScroll);
			mapScroll.setOverscroll(false, false);
			addActor(mapScroll);
		}
		
		 //bg jpg
		worldGroup.clear();
		{
			Image mapBackground1 = Assets.newImage("xpic/ditu-di.jpg");//bg jpg
			Image mapBackground2 = Assets.newImage("xpic/ditu-di2.jpg");
			worldGroup.addActor(mapBackground1);
			worldGroup.addActor(mapBackground2);
			// The second background continues to the right of the first. The group is sized to
			// their combined width so the pane can scroll across both, and layout() makes the pane
			// pick up that size.
			mapBackground2.setX(mapBackground1.getWidth());
			worldGroup.setSize(mapBackground1.getWidth()
					+ mapBackground2.getWidth(), mapBackground1.getHeight());
			
			mapScroll.layout();
		}

		ClickableImage seaIsland = new ClickableImage("xpic/haidao1.png");//点击此处到关卡地图
		{
			worldGroup.addActor(seaIsland);
			seaIsland.setPosition(80, 120);
			seaIsland.onClick = new Callback() {
				@Override
				public final void call(Object sender) {
					// Zooms to 2× while fading over 0.3 s, then hides the world map and resets
					// alpha and scale to 1, so a later reveal starts normal. buildLevels runs at
					// once, so the level map is ready underneath while the animation plays.
					mapScroll.setOrigin(Align.center);
					mapScroll.addAction(Actions.sequence(
							Actions.parallel(Actions.scaleTo(2, 2, 0.3f),
									Actions.fadeOut(0.3f)), Actions.visible(false),
									Actions.alpha(1),
									Actions.scaleTo(1, 1)));
					buildLevels();
				}
			};
		}
		
		Image seaIsland2 = Assets.newImage("xpic/haidao2.png");//t2
		{
			worldGroup.addActor(seaIsland2);
			seaIsland2.setPosition(
					seaIsland.getX() + seaIsland.getWidth() + 50, 114
							);
		}
		
		Label comingSoon = android.support.graphics.drawable.GameHelper.Util.label("COMING\nSOON");//comingsoon
		{
			comingSoon.setAlignment(Align.center);
			android.support.graphics.drawable.GameHelper.Util.pack(comingSoon);
			worldGroup.addActor(comingSoon);
			comingSoon.setPosition(seaIsland2.getX() + 420,
					seaIsland2.getY() + 192);
		}
		
		Image linkRoad =Assets.newImage("dialog/lianjiedao.png");//LinkpPoint
		{
			worldGroup.addActor(linkRoad);
			// Centred 15 px (25 − 10) right of the island's right edge, at y 260.
			linkRoad.setPosition(seaIsland.getX()+seaIsland.getWidth()+25-10,260,Align.center);
		}

		Image tinyBridge = createAdBanner();
		{
			worldGroup.addActor(tinyBridge);
			tinyBridge.setPosition(30, 30);
			// Bobs back and forth, moving −5,+2 and then +5,−2 over 2 s each, forever with no net
			// drift.
			tinyBridge.addAction(Actions.repeat(-1,
					Actions.sequence(Actions.moveBy(-5, 2, 2),
							Actions.moveBy(5, -2, 2))));
		}

		//GoldPanel对象
		final GoldPanel counter = new GoldPanel();
		{
			addActor(counter);
			counter.placeOnScreen();
		}

		rewardButton = Assets.newImage("dialog/kandianshi-jiangli.png");
		{
			addActor(rewardButton);
			rewardButton.setPosition(counter.getX() + counter.getWidth() + 40,
					counter.getY() + counter.getHeight() / 2 - 7, Align.left);

			// Readiness is checked once at create time. If no video is ready, the button stays
			// hidden for this screen and never gets a listener.
			if (!AdService.isRewardedVideoReady()) {
				rewardButton.setVisible(false);
			} else {
				rewardButton.addListener(new CallbackListener(new Callback() {
					@Override
					public void call(Object p) {
						AdService.showRewardedVideo("Home", new Callback() {

							@Override
							public void call(Object p) {
								// The callback parameter is read as a Boolean reward flag; null or
								// false grants nothing.
								Boolean rewarded = (Boolean) p;
								
								if (rewarded != null && rewarded) {
									rewardButton.setVisible(false);
									
									android.support.graphics.drawable.GameHelper.Util.bananaStock().add(100);
									ScreenEffects.play();
									Group toast = ShopDialog.createToast("Get banana x 100!");
									addActor(toast);
									toast.setPosition(getWidth()/2, getHeight()/2,Align.center);
									
									AdService.logVideoReward("Home");
									// Posting videoRewardEvent makes onGameEvent hide rewardButton; any
									// other receiver of that event also sees it.
									SceneManager.postEvent(PoolHolder.videoRewardEvent);
								}
							}
						});
					}
				}));
			}
		}

		// The achievement and level-up buttons are chained rightwards with 20 px gaps, vertically
		// centred on the reward button's middle.
		achievementButton = new AchievementButton();
		{
			addActor(achievementButton );
			achievementButton.setPosition(rewardButton.getX() + rewardButton.getWidth() + 20,
					rewardButton.getY() + rewardButton.getHeight() / 2,Align.left);
		}
		
		levelUpButton = new LevelUpButton();
		{
			addActor(levelUpButton);
			levelUpButton.setPosition(achievementButton.getX() + achievementButton.getWidth() + 20,
					rewardButton.getY() + rewardButton.getHeight() / 2,Align.left);
		}

		backButton = Assets.newImage("dialog/fanhui.png");
		{
			addActor(backButton);
			// Top-right corner pinned 30 px from the right edge and 20 px from the top.
			backButton.setPosition(getWidth() - 30, getHeight() - 20,
					Align.topRight);
            backButton.addListener(new CallbackListener(new Callback() {
				@Override
				public void call(Object p) {
					back();
				}
			}));
		}

		AdService.showBanner();

		// The world map starts hidden and the level map is built straight away.
		mapScroll.setVisible(false);
		buildLevels();
		SoundManager.playMusic("mfx/map.mp3");
	}

	/**
	 * levelGroup is cleared first, so calling this from create and again from the island click does
	 * not duplicate actors.
	 */
	protected void buildLevels() {
		levelScroll.setVisible(true);
		levelGroup.clear();

		Image mapbg = Assets.newImage("xpic/guankaditu.jpg");
		{
			levelGroup.addActor(mapbg);
			// The group takes the background's size so the scroll range covers the whole image;
			// layout() applies it to the pane.
			levelGroup.setSize(mapbg.getWidth(), mapbg.getHeight());//guankadi

			levelScroll.layout();
		}
		
		Image tiny = createAdBanner();//localPoint
		{
			levelGroup.addActor(tiny);
			tiny.setPosition(0, 0);
			tiny.addAction(Actions.repeat(-1, Actions.sequence(
					Actions.moveBy(-5, 2, 2), Actions.moveBy(5, -2, 2))));
		}

		//guanka 30个
		float[] lps = levelPositions[0];
		// Level i uses pair i of levelPositions: x at index 2i (i << 1), y at 2i + 1. Level 1 (i =
		// 0) lands at (149, 329) and level 2 at (299, 247). The table holds 60 numbers, exactly 30
		// pairs.
		for (int i = 0; i < 30; i++) {
			final int levelNum = i + 1;
			boolean unlock = isLevelUnlocked(levelNum);
			Group level = Assets.newGroup();//kuang
			{
				level.setSize(55, 55);
				// The level number is stored on the group and read back by the click listener
				// below, instead of capturing the loop variable.
				level.setUserObject(levelNum);
			}
			
			{
				Image levelbg = Assets.newImage(unlock ? "dialog/jiesuoguanka.png"
					: "dialog/weijiesuo-guanka.png");
				level.addActor(levelbg);
				levelbg.setPosition(level.getWidth() / 2, 0,Align.bottom);
			}
			
			if (unlock) {
				int stars = android.support.graphics.drawable.GameHelper.Util.levelStars(levelNum);
				// Stars are drawn only for levels with stars. With 2 stars, j = 0 and 1 are lit
				// and j = 2 is dark. They sit centred at offsets −20, 0 and +20 px from the 27.5
				// px midpoint.
				if (stars > 0) {
					for (int j = 0; j < 3; j++) {
						Image star = Assets.newImage(j < stars ? "dialog/xingxing-liang.png" : "dialog/xingxing-an.png");
						star.setSize(20, 20);
						star.setScaling(Scaling.fit);
						star.setPosition(level.getWidth() / 2 + (j - 1) * 20, -5,Align.bottom);
						level.addActor(star);
					}
				}

				Label levelLabel = android.support.graphics.drawable.GameHelper.Util.yellowLabel();
				{
					levelLabel.setText(String.valueOf(levelNum));
					android.support.graphics.drawable.GameHelper.Util.pack(levelLabel);
					level.addActor(levelLabel);
					levelLabel.setPosition(level.getWidth() / 2, 15,Align.bottom);
				}
				
				//关卡点击监听
				level.addListener(new CallbackListener(new Callback() {
					@Override
					public void call(Object sender) {
						// The level is read from the user object set above, and challengeRun is reset
						// before the game screen starts.
						GameState.levelId = (Integer) ((Actor) sender)
								.getUserObject();
						GameState.challengeRun = false;
						SceneManager.switchTo(new GameLayer());
					}
				}));

			}
			levelGroup.addActor(level);
			level.setPosition(lps[i << 1], lps[(i << 1) + 1]);
		}

		float[] bps = bonusPositions[0];
		// Eight bonus portals, one per x,y pair of the 16-number bonusPositions table. Each
		// unlocks when the regular level named by its UnlockConfig entry would be unlocked.
		for (int i = 0; i < 8; i++) {
			int level = i + 1;
			int unlockLevel = ((UnlockConfig) ConfigTable.get(
					UnlockConfig.class, level)).getUnlockLevel();

			boolean unlock = isLevelUnlocked(unlockLevel);

			Group bonus = Assets.newGroup();
			bonus.setUserObject(level);

			Image cartoonRole = Assets.newImage(android.support.graphics.drawable.GameHelper.Util.format("dialog/tiaozhan%d.png",
					new Object[]{Integer.valueOf(level)}));
			Assets.applyFilter(cartoonRole);
			
			// The group is as wide as the character image but only 40 px high, and it is named
			// "EXLEVEL".
			bonus.setSize(cartoonRole.getWidth(), 40);
			bonus.setName("EXLEVEL");
			bonus.addActor(cartoonRole);
			cartoonRole.setPosition(bonus.getWidth() / 2, 0,Align.bottom);

			if (unlock) {
				// The portal animation is only built for unlocked bonuses, so only these get the
				// listener that opens ExchangeDialog.
				FrameAnimationActor exLevel = Assets.createAnimation(
						"dialog/chuansongmen.png", 8, 7, 0.08f);
				bonus.addActor(exLevel);
				Assets.setupAnimation(exLevel);
				exLevel.setUserObject(level);
				exLevel.setPosition(bonus.getWidth() / 2, 37,Align.bottom);
				exLevel.setLoop(true);

				// Per-portal vertical adjustments from the default 37 px height: cases 3 and 8
				// keep it, and 7 also shifts 6 px left.
				switch (level) {
				case 1:
					exLevel.moveBy(0, -34);
					break;
				case 2:
					exLevel.moveBy(0, -14);
					break;
				case 3:
					break;
				case 4:
				case 5:
					exLevel.moveBy(0, -30);
					break;
				case 6:
					exLevel.moveBy(0, -34);
					break;
				case 7:
					exLevel.moveBy(-6, -25);
					break;
				case 8:
					break;
				default:
					break;
				}

				exLevel.addListener(new CallbackListener(new Callback() {
					@Override
					public void call(Object sender) {
						// The bonus number comes from the animation's user object, and a new
						// ExchangeDialog is created on each click.
						int level = (Integer) ((Actor) sender).getUserObject();
						ExchangeDialog exchangeDialog = new ExchangeDialog(
								level);
						addActor(exchangeDialog);
						exchangeDialog.show();
					}
				}));
			}
			levelGroup.addActor(bonus);
			bonus.setPosition(bps[i << 1], bps[(i << 1) + 1]);
		}

	}

	/**
	 * Level 1 is always open. Any other level opens when it or the level before it has stars;
	 * level 5 opens once level 4 has at least one star. For level 1 the short-circuit skips the
	 * lookup of level 0.
	 */
	private static boolean isLevelUnlocked(int levelNum) {
		return levelNum == 1 || android.support.graphics.drawable.GameHelper.Util.levelStars(levelNum) > 0
				|| android.support.graphics.drawable.GameHelper.Util.levelStars(levelNum - 1) > 0;
	}

	// 每日奖励小船, 点击后一天内不可再领
	private Image createAdBanner() {
		// The boat is clickable only once the current time reaches the stored daily reward time;
		// otherwise it shows the used image with no listener.
		Image tiny;
		if (System.currentTimeMillis() >= android.support.graphics.drawable.GameHelper.Util.dailyRewardTime()) {
			tiny = Assets.newImage("dialog/xiaochuan-guanggao.png");
			tiny.addListener(new CallbackListener(new Callback() {
				@Override
				public void call(Object sender) {
					Image tiny = (Image) sender;
					tiny.setDrawable(Assets.loadDrawable("dialog/xiaochuan-guanggao2.png"));
					// One claim per day: the used boat takes no more clicks.
					tiny.clearListeners();
					// The next claim becomes possible 86,400,000 ms (24 h) after this click.
					android.support.graphics.drawable.GameHelper.Util.setDailyRewardTime(System.currentTimeMillis() + 86400000L);
					android.support.graphics.drawable.GameHelper.Util.bananaStock().add(1000);
					ScreenEffects.play();
					Group toast = ShopDialog.createToast("Get banana x 1000!");
					addActor(toast);
					toast.setPosition(getWidth()/2, getHeight()/2,Align.center);
				}
			}));
		} else {
			tiny = Assets.newImage("dialog/xiaochuan-guanggao2.png");
		}
		return tiny;
	}

	@Override
	protected boolean onBack() {
		// While the world map's zoom animation still runs, back is refused. Otherwise the screen
		// switches to MenuScreen and the base handling decides the result.
		if (mapScroll.hasActions()) {
			return false;
		} else {
			SceneManager.switchTo(new MenuScreen());
			return super.onBack();
		}
	}

	@Override
	protected void onGameEvent(ObjectPool e) {
		// Hides the reward button when the video reward event arrives. The null check covers
		// events received before create() has run.
		if(e==PoolHolder.videoRewardEvent){
			if(rewardButton!=null){
				rewardButton.setVisible(false);
			}
		}
	}

}
