/*
 * Victory dialog that is built once in the constructor and then shown. The constructor lights the
 * first starCount of three stars and shows the collected banana count. Its menu and next buttons
 * each show an interstitial and switch to the level map or to a new GameLayer. onShow plays the
 * win sound, then decides between a one-time rate dialog and an interstitial, and refills the
 * icon-ad column. In a challenge run it also hides next and centres menu. slideOut and slideIn
 * only move contentGroup horizontally.
 */
package com.lanrario.g.jm2.dialog;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lanrario.jm2.data.MapElemLoader;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.g.jm2.level.GameLayer;
import com.lanrario.g.jm2.level.LevelMap;
import com.coolstudios.ad.IconAdBtns;
import com.coolstudios.oldad.EventLogger;
import com.coolstudios.oldad.OldAdManager;
import com.coolstudios.sdk.AdService;
import per.sunmes.lesrb.dialog.BaseDialog;
import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.manager.SoundManager;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.util.Assets;

/**
 * Back cannot close this dialog; it is left through the menu or next button, or through the
 * dialog's own hide path.
 */
public final class WinDialog extends BaseDialog{
	/** 内容组 */
	private Group contentGroup= new Group();
	private Image background;
	private Image menuButton;
	private Image nextButton;
	private Image glowImage;
	/**
	 * Exactly three stars: index 1 is the centre star, 0 the left one and 2 the right one.
	 */
	private Image[] stars =new Image[3]; 
	private Image scoreBackground;
	private Image coinIcon;
	private Label coinLabel;
	private Group adContainer=new Group();

	/**
	 * starCount picks the lit stars: with 2, stars[0] and stars[1] get the lit image and stars[2]
	 * the dark one. Values of 3 or more light all three, and 0 or less light none.
	 */
	public WinDialog(int starCount) {
		dialogName ="WinDialog";
		modal =true;
		blockInput =true;

		setVisible(false);
		
		// Without transform the group's own scale and rotation are not applied when drawing, so
		// slideOut and slideIn only move it by X. Children still rotate individually.
		contentGroup.setTransform(false);
		addActor(createMask()); //backdomPanel
		addActor(contentGroup);//填充部分
		{
		glowImage =Assets.newImage("dialog/shengliguang.png");
		contentGroup.addActor(glowImage); //光效
		
		background= Assets.newImage("xpic/tongyong-diban1.png");  //特殊的底板_dialog
		contentGroup.addActor(background);//dialogbg
		background.setPosition(getWidth() / 2,getHeight() / 2, Align.center); //dialogbgact居中

		// The glow is added before the background so it draws behind it, but it is placed
		// afterwards because its Y depends on the background's top edge.
		glowImage.setPosition(getWidth() / 2,background.getY() + background.getHeight()-100,Align.center);//光效 修正
		glowImage.setOrigin(Align.center); //光效 旋转缩放中心
		// A repeat count of -1 repeats forever: one full turn every 2 seconds.
		glowImage.addAction(Actions.repeat(-1, Actions.rotateBy(360, 2))); 

		Image ribbon=Assets.newImage("dialog/piaodai-hong.png");//飘带
		contentGroup.addActor(ribbon);
		ribbon.setPosition(getWidth()/2,background.getY() + background.getHeight()-28,Align.top);

        for (int i = 0; i < stars.length; i++){//星星
            if (i < starCount) {
            	stars[i]=Assets.newImage("dialog/xingxing-liang.png");
            }else{
            	stars[i]=Assets.newImage("dialog/xingxing-an.png");
            }
            contentGroup.addActor(stars[i]);
        }
		// Both side stars are placed relative to this centre star, so it must be positioned first.
		stars[1].setPosition(getWidth()/2,ribbon.getHeight()+ribbon.getY()-25,Align.center);
		
		// The left star's bottom-right corner sits 3 px inside the centre star's left edge and 5
		// px lower, so the two overlap slightly.
		stars[0].setPosition(stars[1].getX()+ 3, stars[1].getY()-5,Align.bottomRight);//左
		
		// The right star's bottom-left corner sits on the centre star's right edge, at the left
		// star's Y.
		stars[2].setPosition(stars[1].getX()+stars[1].getWidth(), stars[0].getY());//右
		
		// A bottom origin makes the 0.8 scale and the ±10 degree tilt pivot on each side star's
		// base, so the bases stay in place.
		stars[0].setOrigin(Align.bottom);
		stars[2].setOrigin(Align.bottom);//stars origin
		
		stars[0].setScale(0.8f);
		stars[2].setScale(0.8f);
		
		stars[0].setRotation(10);
		stars[2].setRotation(-10);//stars style
		
		Image victoryText = Assets.newImage("dialog/victory.png");//胜利文字
		contentGroup.addActor(victoryText);
		victoryText.setPosition(getWidth()/2,background.getY() + background.getHeight() - 130, Align.top);
		
		
		scoreBackground = Assets.newImage("dialog/huodeshuju-di.png");	//分数底板		
		contentGroup.addActor(scoreBackground);
		scoreBackground.setPosition(getWidth()/2, victoryText.getY()-30, Align.top);
		
		//coin section
		coinIcon = MapElemLoader.newElemImage(MapElemLoader.bananaElem);
		contentGroup.addActor(coinIcon);
		// The icon's right edge sits 114 px in from the score plate's left edge, centred on the
		// plate's height.
		coinIcon.setPosition(scoreBackground.getX()+114, scoreBackground.getY() + scoreBackground.getHeight() / 2, Align.right);
		
		coinLabel = android.support.graphics.drawable.GameHelper.Util.label();
		contentGroup.addActor(coinLabel);
		// The banana count is read once, here, so later changes to collectedBananas are not
		// reflected in the label.
		coinLabel.setText(android.support.graphics.drawable.GameHelper.Util.format("x%d",
				new Object[]{Integer.valueOf(GameState.collectedBananas.get())}));
		coinLabel.setAlignment(Align.left);
		coinLabel.setPosition(coinIcon.getX() + coinIcon.getWidth() + 15, coinIcon.getY() + coinIcon.getHeight()/2,Align.left);
		
		menuButton = Assets.newImage("dialog/menu-anniu.png");//menyButton
		contentGroup.addActor(menuButton);
		// The menu's bottom-right corner sits 15 px left of centre and next's bottom-left corner
		// 15 px right of it, at the same Y, which leaves a 30 px gap.
		menuButton.setPosition(getWidth() / 2-15, background.getY() + 75,Align.bottomRight);
		menuButton.addListener(new CallbackListener(new Callback() {
			@Override
			public void call(Object p) {
				openMap();
			}
		}));

		nextButton = Assets.newImage("dialog/next-anniu.png");
		contentGroup.addActor(nextButton);
		nextButton.setPosition(getWidth() / 2+15, menuButton.getY());
		nextButton.addListener(new CallbackListener(new Callback() {
			@Override
			public void call(Object p) {
				startNextLevel();
			}
		}));
		}
		
		
	}

	protected void startNextLevel() {
		AdService.showInterstitial();
		GameState.levelId++;
		// The records run from the guide's level 0 to the last level, so advancing past the last
		// level keeps the id at it.
		if (GameState.levelId >= ProgressDialog.countRecords()) {
			GameState.levelId = ProgressDialog.countRecords() - 1;
		}
		SceneManager.switchTo(new GameLayer());
	}
	
	protected void openMap(){
		AdService.showInterstitial();
		SceneManager.switchTo(new LevelMap());
	}
	
	@Override
	public boolean canCloseByBack() {
		return false; //button禁用back
	}
	
	@Override
	protected void onShow() {
		// Music and sounds are stopped first so the win sound plays alone.
		SoundManager.stopMusic(); //停止musiic
		SoundManager.stopSounds(); //关闭声音

		SoundManager.playSound("mfx/high_score.mp3");
		
		prepareShow();
		
		

		
		// When ads are not removed, past level 5 either the rate dialog (enabled and never shown)
		// or an interstitial is used, never both. Level 5 and below get neither here.
		if (!AdService.getInstance().isAdsRemoved()) {
			final Preferences prefs = OldAdManager.getPreferences();
			boolean star5RateDialogShowed = prefs.getBoolean("isShowedStar5RateDialog", false);
			if (GameState.levelId > 5 && OldAdManager.isRateDialogEnabled() && !star5RateDialogShowed) {
				EventLogger.log("showStar5RateDialog");
				final RateDialog rateDialog = new RateDialog();
				addActor(rateDialog);
				// The 0.1 s delay defers showing the rate dialog. The flag is written and flushed
				// only once it actually shows, so it is offered at most once.
				rateDialog.addAction(Actions.sequence(Actions.delay(0.1f),new per.sunmes.lesrb.action.Callback() {
					@Override
					public void run() {
						rateDialog.show();
						prefs.putBoolean("isShowedStar5RateDialog", true).flush();
					}
				}));
	        	
			}else{
				if (GameState.levelId > 5) {
					AdService.showInterstitial();
				}
	        	
			}
		}		
		
		// The container is attached on the first show only; clear() then drops earlier icon
		// buttons so repeated shows don't stack them.
		if(adContainer.getParent()==null){
			addActor(adContainer);
			adContainer.setPosition(20, getHeight() / 2);
		}
		
		adContainer.clear();
        if (AdService.isIconAdEnabled()) {
            IconAdBtns iconAdBtns = new IconAdBtns("WinDialog");
            iconAdBtns.setLayout(IconAdBtns.IconAdLayout.Vertical, 120);
            adContainer.addActor(iconAdBtns);
        }

		// In a challenge run, next is hidden and menu is centred horizontally on the board.
		if(GameState.challengeRun){
			nextButton.setVisible(false);
			// The left edge is the board's centre minus half the button width. For example, a
			// board at x 100 with width 600 and a 200 px button gives 100 + 300 − 100 = 300.
			menuButton.setX(background.getX()+background.getWidth()/2-menuButton.getWidth()/2);
		}
	}

	@Override
	protected void onHide() {
		AdService.showInterstitial();
	}
	
	@Override
	public void slideOut() {
		// Moves the content left by half the board width plus 40 px; slideIn restores X to 0.
		contentGroup.setX(-background.getWidth()/2-40);
	}
	
	@Override
	public void slideIn() {
		contentGroup.setX(0);
	}
	

	
	

}
