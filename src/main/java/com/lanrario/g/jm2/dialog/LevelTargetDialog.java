/*
 * Shows the current level's goals as a brief overlay: a black band across the middle of the screen
 * with two icon-and-count rows, which closes itself after a timed fade. createTargetIcon maps each
 * LevelTargetType to its sprite. The constructor reads TargetConfig for GameState.levelId once, so
 * the dialog reflects the level set when it was built. canBeClosed returns false, leaving closing
 * to the timer, and hide also detaches the dialog.
 */
package com.lanrario.g.jm2.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lanrario.g.jm2.data.config.TargetConfig;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.game.GameState;
import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.manager.ConfigTable;
import per.sunmes.lesrb.dialog.BaseDialog;
import per.sunmes.lesrb.util.Assets;

public final class LevelTargetDialog extends BaseDialog {
	private Image background;

	private Group targetRow;

	/**
	 * Static and needs no dialog instance. Any type without a case gets a blank 50x50 image, so
	 * callers still receive a sized actor.
	 */
	public static Image createTargetIcon(LevelTargetType type) {
		Image image;
		switch (type) {
		case Banana:
			image = Assets.loadImage("gfx/xiangjiao1.png");
			break;
		case CavemanKill:
			image = Assets.loadImage("gfx/pangxie6.png");
			break;
		case JumpFlower:
			image = Assets.loadImage("gfx/hua7.png");
			break;
		case Leaf:
			image = Assets.loadImage("gfx/luwei5.png");
			break;
		case Vine:
			image = Assets.loadImage("gfx/qiuqian4.png");
			break;
		case WoodBox:
			image = Assets.loadImage("gfx/muxiang3.png");
			break;
		case WoodBucker:
			image = Assets.loadImage("gfx/mutong2.png");
			break;
		case JumpWater:
			image = Assets.loadImage("gfx/penquan8.png");
			break;
		case Carb2Kill:
			image = Assets.loadImage("gfx/pangxie12.png");
			break;
		case FlyTimes:
			image = Assets.loadImage("gfx/feitan11.png");
			break;
		case SprintTimes:
			image = Assets.loadImage("gfx/congci9.png");
			break;
		case SlideUpTimes:
			image = Assets.loadImage("gfx/shangsheng10.png");
			break;
		default:
			image = Assets.blankImage();
			image.setSize(50, 50);
			break;
		}
		return image;
	}

	public LevelTargetDialog() {
		initDialog();

		background = Assets.blankImage();
		background.setColor(Color.BLACK);
		background.setSize(getWidth(), 160f);
		addActor(background);
		background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

		targetRow = new Group();
		addActor(targetRow);
		// The row origin sits at screen centre. Icons end 10 units left of it and labels start to
		// their right.
		targetRow.setPosition(getWidth() / 2, getHeight() / 2);

		TargetConfig cfg = ConfigTable.get(TargetConfig.class,
				GameState.levelId);

		// Each entry is {target type id, count}. Ids are 1-based, so id 1 maps to the first
		// LevelTargetType constant. Entries 0 and 1 are read, so the config needs at least two.
		int[][] targets = cfg.getTargetCounts();
		{
			int index = 0;

			Image itemIcon;
			itemIcon = createTargetIcon(LevelTargetType.values()[targets[index][0] - 1]);
			targetRow.addActor(itemIcon);
			itemIcon.setSize(70f, 70f);
			itemIcon.setScaling(Scaling.fit);
			// The first row sits just above the centre line (bottom at y=5); the second mirrors it
			// below (top at y=-5).
			itemIcon.setPosition(-10f, 5f, Align.right | Align.bottom);

			Label itemLabel = android.support.graphics.drawable.GameHelper.Util.label();
			// Count label, so a count of 12 shows as x12.
			itemLabel.setText(android.support.graphics.drawable.GameHelper.Util.format("x%d",
					new Object[] { targets[index][1] }));

			targetRow.addActor(itemLabel);
			itemLabel.setAlignment(Align.left);
			// The label's left edge is 15 units past the icon's right edge, vertically centred on
			// the icon.
			itemLabel.setPosition(itemIcon.getX() + itemIcon.getWidth() + 15f,
					itemIcon.getY() + itemIcon.getHeight() / 2,
					Align.left);
		}

		{
			int index = 1;

			Image itemIcon;
			itemIcon = createTargetIcon(LevelTargetType.values()[targets[index][0] - 1]);
			targetRow.addActor(itemIcon);
			itemIcon.setSize(70f, 70f);
			itemIcon.setScaling(Scaling.fit);
			itemIcon.setPosition(-10f, -5f, Align.right | Align.top);

			Label itemLabel = android.support.graphics.drawable.GameHelper.Util.label();
			itemLabel.setText(android.support.graphics.drawable.GameHelper.Util.format("x%d",
					new Object[] { targets[index][1] }));

			targetRow.addActor(itemLabel);
			itemLabel.setAlignment(Align.left);
			itemLabel.setPosition(itemIcon.getX() + itemIcon.getWidth() + 15f,
					itemIcon.getY() + itemIcon.getHeight() / 2,
					Align.left);
		}

		final LevelTargetDialog self = this;

		// 1.4s pause plus 0.3s fade, then close. The countdown only runs while the dialog is on a
		// stage and acting.
		addAction(Actions.sequence(Actions.delay(1.4f), Actions.fadeOut(0.3f),
				new Callback() {

					@Override
					public void run() {
						self.close();
					}
				}));
	}

	@Override
	public boolean canBeClosed() {
		// Returns false in every case; closing comes from the timed action set up in the
		// constructor.
		return false;
	}

	@Override
	protected void onShow() {
	}

	@Override
	protected void onHide() {
	}

	@Override
	public void hide() {
		super.hide();
		// Detaches the dialog from its parent after BaseDialog's hide has run.
		this.remove();
	}
}
