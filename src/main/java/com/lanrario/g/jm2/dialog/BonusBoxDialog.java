/*
 * Shows a bonus box that the player taps to watch an ad and receive a random power-up item. The
 * constructor builds a panel group (background, level label, close and start buttons) and a
 * separate box group whose lid shakes and hand pointer loops to invite a tap. The first touch on
 * the box group sets tapped and hands tapCallback to AdService.showAd. When that callback runs it
 * fades the panel, opens the lid, stores the chosen item in GameState.selectedItem, animates its
 * icon and then closes the dialog. Once tapped is set, canBeClosed returns false.
 */
package com.lanrario.g.jm2.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.coolstudios.sdk.AdService;
import com.lanrario.g.jm2.data.types.ItemType;
import com.lanrario.g.jm2.game.GameState;
import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.callback.VoidCallback;
import per.sunmes.lesrb.dialog.BaseDialog;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.util.Assets;
import per.sunmes.lesrb.util.MathUtil;

public final class BonusBoxDialog extends BaseDialog {
	private Image background;
	private Image startButton;
	private Label levelLabel;
	private Image lever;
	private Image closeButton;
	Image box;
	Image lid;
	Image ads;
	Image hand;

	Group content = new Group();
	/**
	 * Set by the first touch on the box group and never cleared, so showAd is requested at most
	 * once per dialog instance and canBeClosed returns false from then on.
	 */
	boolean tapped;

	private VoidCallback tapCallback;

	{
		// opens the box and reveals a randomly chosen item
		tapCallback = new VoidCallback() {
			@Override
			public void call() {
				// The instance initializer only builds this callback, and it reads lid, ads, hand
				// and box only when called, by which time the constructor has filled them. Fading
				// and removing content takes away the panel, buttons and label.
				content.addAction(Actions.sequence(Actions.fadeOut(0.3f),
						Actions.removeActor()));
				// Stops the looping shake before the open animation is added, so the two rotations
				// do not fight over the lid.
				lid.clearActions();
				ads.addAction(Actions.sequence(Actions.fadeOut(0.3f),
						Actions.removeActor()));
				hand.addAction(Actions.sequence(Actions.fadeOut(0.3f),
						Actions.removeActor()));

				// The lid tilts to -45 degrees and slides 80 units up and right over 0.4s while
				// fading over 0.6s, so it is still partly visible when the move ends.
				lid.addAction(Actions.sequence(Actions.parallel(
						Actions.rotateTo(-45f, 0.4f),
						Actions.moveBy(80, 80, 0.4f),
						Actions.fadeOut(0.6f))));

				GameState.selectedItem = (new ItemType[] { ItemType.GlideUp,
						ItemType.SpeedUp, ItemType.Shield, ItemType.ColorBanana })[MathUtil
						.random(4)];
				final Image image = Assets.loadImage(GameState.selectedItem
						.getIconPath());
				// Added to the lid's parent, the box group, so its position uses the same local
				// coordinates as the lid.
				lid.getParent().addActor(image);
				// Centred horizontally on the lid, at the lid's Y plus its origin Y (120, set in
				// the constructor), which is the shake pivot.
				image.setPosition(lid.getX() + lid.getWidth() / 2, lid.getY()
						+ lid.getOriginY(), Align.center);

				// Starts at scale 0 around its centre so the first scaleTo makes it pop in.
				image.setScale(0);
				image.setOrigin(Align.center);
				// Grows to 1.3 in 0.2s, holds 0.3s, settles to 1 in 0.2s, holds 0.2s, then shrinks
				// and fades in 0.2s. That is about 1.1s before close() ends the dialog.
				image.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f,
						0.2f), Actions.delay(0.3f),
						Actions.scaleTo(1, 1, 0.2f), Actions.delay(0.2f),
						Actions.parallel(Actions.scaleTo(0, 0, 0.2f),
								Actions.fadeOut(0.2f)),
						new per.sunmes.lesrb.action.Callback() {

							@Override
							public void run() {
								close();
							}
						}));
				// The box waits 0.4s, matching the lid's move, then fades over 0.2s.
				box.addAction(Actions.sequence(Actions.delay(0.4f,
						Actions.fadeOut(0.2f))));
			}
		};
	}

	public BonusBoxDialog() {
		initDialog();

		content.setTransform(false);

		addActor(content);

		background = Assets.loadImage("xpic/tongyong-diban1.png");
		content.addActor(background);
		background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

		lever = Assets.loadImage("dialog/lever.png");
		content.addActor(lever);
		// The lever hangs from the top edge of the background; the label is placed 125 units left
		// of the lever's right edge and 10 above its middle.
		lever.setPosition(getWidth() / 2,
				background.getY() + background.getHeight(), Align.top);
		lever.moveBy(0, 0);

		levelLabel = android.support.graphics.drawable.GameHelper.Util.label();
		content.addActor(levelLabel);
		// Placeholder text; onShow replaces it with the challenge or level number, or hides the
		// label for level 0.
		levelLabel.setText("999");
		levelLabel.setAlignment(Align.center);
		levelLabel.setPosition(
				lever.getX() + lever.getWidth() - 125,
				lever.getY() + lever.getHeight() / 2 + 10f,
				Align.left);

		closeButton = Assets.loadImage("dialog/guanbi-anniu.png");
		content.addActor(closeButton);
		closeButton.setPosition(background.getX() + background.getWidth()
				- 10, background.getY() + background.getHeight() - 60,
				Align.center);

		closeButton.addListener(new CallbackListener(new Callback() {

			@Override
			public void call(Object result) {
				canBeClosed();
			}
		}));

		startButton = Assets.loadImage("dialog/start-anniu.png");
		content.addActor(startButton);
		startButton.setPosition(getWidth() / 2,
				background.getY() + 50, Align.bottom);

		startButton.addListener(new CallbackListener(new Callback() {

			@Override
			public void call(Object result) {
				canBeClosed();
			}
		}));

		// The box group is added to the dialog itself, not to content, so it survives the content
		// fade; its children are faded one by one when the box opens.
		Group content2 = new Group();
		content2.setSize(200f, 180f);
		box = Assets.loadImage("dialog/hezi.png");
		lid = Assets.loadImage("dialog/gaizi.png");
		ads = Assets.loadImage("dialog/ads.png");
		hand = Assets.loadImage("dialog/shouzhi.png");
		content2.addActor(box);
		content2.addActor(lid);
		content2.addActor(ads);
		content2.addActor(hand);

		addActor(content2);
		content2.setPosition(getWidth() / 2, background.getY() + 275f,
				Align.center);
		// Box and lid share the same bottom-centre anchor 15 units up, so the lid sits over the
		// box.
		box.setPosition(content2.getWidth() / 2, 15f, Align.bottom);
		lid.setPosition(content2.getWidth() / 2, 15f, Align.bottom);
		hand.setPosition(content2.getWidth() / 2, content2.getHeight() / 2,
				Align.topLeft);

		// The pointer moves 60 right and 40 down and back, one second per cycle, forever.
		hand.addAction(Actions.repeat(-1, Actions.sequence(
				Actions.moveBy(60, -40, 0.5f), Actions.moveBy(-60, 40, 0.5f))));

		Assets.playPop(hand);

		// Pivot 120 up from the lid's bottom. Each cycle shakes between -5 and 5 degrees four
		// times (0.2s), snaps back to 0, then rests 2s.
		lid.setOrigin(lid.getWidth() / 2, 120);
		lid.addAction(Actions.repeat(-1, Actions.sequence(
				Actions.repeat(
						4,
						Actions.sequence(Actions.rotateTo(-5f, 0.025f),
								Actions.rotateTo(5f, 0.025f))),
				Actions.rotateTo(0f), Actions.delay(2f))));

		// Returning false leaves the touch unhandled, so this listener gets no further drag or up
		// events for that touch.
		content2.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (!tapped) {
					tapped = true;
					AdService.showAd(tapCallback);
				}
				return false;
			}
		});

	}

	@Override
	public boolean canBeClosed() {
		// Returns false once the box has been tapped; otherwise defers to BaseDialog.
		return tapped ? false : super.canBeClosed();
	}

	@Override
	protected void onShow() {
		// Challenge runs show the challenge id; level 0 hides both label and lever; any other
		// level shows its own number.
		if (GameState.challengeRun) {
			levelLabel.setText(String.valueOf(GameState.challengeId));
		} else if (GameState.levelId == 0) {
			levelLabel.setVisible(false);
			lever.setVisible(false);
		} else {
			levelLabel.setText(String.valueOf(GameState.levelId));
		}
	}

	@Override
	protected void onHide() {
	}

}
