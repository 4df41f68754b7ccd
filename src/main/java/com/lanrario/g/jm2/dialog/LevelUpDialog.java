/*
 * Lists four upgradable props in a scrolling panel. Each row shows an icon, a description, a level
 * bar and, below the cap of 4, an upgrade button priced in bananas. The constructor lays out the
 * panel, close button and four empty row groups. onShow and each successful upgrade call
 * rebuildRows, which clears and refills every row from LevelUpConfig (ids 1 to 4) and the saved
 * prop level. A cost button passes its config to upgradeProp, which either spends bananas and
 * raises the level or opens a banana ShopDialog when funds are short.
 */
package com.lanrario.g.jm2.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lanrario.g.jm2.data.config.LevelUpConfig;
import com.lanrario.g.jm2.data.types.ItemType;
import com.lanrario.g.jm2.data.types.LevelUpPropType;
import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.manager.ConfigTable;
import per.sunmes.lesrb.manager.SceneManager;
import per.sunmes.lesrb.manager.ScreenEffects;
import per.sunmes.lesrb.dialog.BaseDialog;
import per.sunmes.lesrb.listener.CallbackListener;
import per.sunmes.lesrb.util.Assets;

public final class LevelUpDialog extends BaseDialog {

	private Image panel;
	private Group listContent;
	private ScrollPane scrollPane;
	/**
	 * Fixed at four rows; rebuildRows pairs row i with LevelUpConfig id i+1 and LevelUpPropType
	 * constant i.
	 */
	private Group[] rows = new Group[4];
	private Image closeButton;

	public LevelUpDialog() {
		initDialog();

		panel = Assets.loadImage("xpic/tongyongdiban-da.png");
		addActor(panel);
		panel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

		Image powerUpLabel = Assets.loadImage("dialog/powerup.png");
		addActor(powerUpLabel);
		powerUpLabel.setPosition(panel.getX() + panel.getWidth() / 2,
				panel.getY() + panel.getHeight() - 40f, Align.top);

		closeButton = Assets.loadImage("dialog/guanbi-anniu.png");
		addActor(closeButton);
		closeButton.setPosition(panel.getX() + panel.getWidth() - 25f,
				panel.getY() + panel.getHeight() - 75f, Align.center);

		final LevelUpDialog self = this;
		closeButton.addListener(new CallbackListener(new Callback() {

			@Override
			public void call(Object result) {
				self.canBeClosed();
			}
		}));

		// Rows live in listContent, which the ScrollPane scrolls when it is taller than the
		// 740x390 viewport.
		listContent = Assets.newGroup();
		scrollPane = new ScrollPane(listContent);
		scrollPane.setSize(740f, 390f);

		listContent.setWidth(scrollPane.getWidth());

		addActor(scrollPane);
		scrollPane.setPosition(getWidth() / 2, panel.getY() + 80f - 15f,
				Align.bottom);

		for (int i = 0; i < rows.length; i++) {
			Group optionRow = Assets.newGroup();
			optionRow.setSize(730f, 115f);
			listContent.addActor(optionRow);

			rows[i] = optionRow;

			// Row i sits at y = (3 - i) * 135 (115 height plus a 20 gap), so row 0 is highest at
			// 405 and row 3 sits at 0.
			optionRow.setPosition(listContent.getWidth() / 2, (3 - i)
					* (optionRow.getHeight() + 20f), Align.bottom);
		}

		// Height 405 + 115 + 5 = 525 covers the top row. That exceeds the 390 viewport, so the
		// list scrolls; layout() makes the pane pick up the new size.
		listContent.setHeight(rows[0].getY() + rows[0].getHeight() + 5f);
		scrollPane.layout();
	}

	/**
	 * Maps the config id back to its prop type (id - 1, the inverse of rebuildRows) and reads the
	 * next level's cost from column 1 of levelValues[level + 1].
	 */
	protected void upgradeProp(LevelUpConfig levelUpConfig) {
		LevelUpPropType type = LevelUpPropType
				.values()[levelUpConfig.getId() - 1];
		int level = android.support.graphics.drawable.GameHelper.Util.propLevel(type);

		int upgradeCost = (int) levelUpConfig.getLevelValues()[level + 1][1];

		// Nothing happens at level 4 or above. With too few bananas, a banana ShopDialog is put on
		// the top layer, and its purchase callback removes the dialog it receives; the upgrade is
		// not retried.
		if (level < 4) {
			if (android.support.graphics.drawable.GameHelper.Util.bananaCount() < upgradeCost) {
				ShopDialog dialog = new ShopDialog();
				SceneManager.getTopLayer().addActor(dialog);
				dialog.setItemType(ItemType.Banana);
				dialog.setPurchaseCallback(new Callback() {

					@Override
					public void call(Object result) {
						BaseDialog d = (BaseDialog) result;
						d.remove();
					}
				});
			} else {
				// Spends the bananas, raises and saves the level, plays the effect, then rebuilds
				// so the bar, price and hint marker show the new state.
				android.support.graphics.drawable.GameHelper.Util.bananaStock().spend(upgradeCost);
				level++;
				android.support.graphics.drawable.GameHelper.Util.setPropLevel(type, level);
				ScreenEffects.play();
				rebuildRows();
			}
		}
	}

	@Override
	protected void onShow() {
		// Rebuilt on every show so levels and affordability reflect the current banana count.
		rebuildRows();
	}

	private void rebuildRows() {
		for (int i = 0; i < rows.length; i++) {
			Group row = rows[i];
			// Clearing first keeps repeated rebuilds from stacking duplicate actors.
			row.clear();

			// The nine-patch keeps 60-unit left and right caps unstretched while the middle fills
			// the row width.
			NinePatch np = new NinePatch(Assets.loadTexture("dialog/ditiao.png"),
					60, 60, 0, 0);
			Image background = new Image(np);

			background.setSize(row.getWidth(), row.getHeight());
			row.addActor(background);
			Assets.fitToGroup(background, row);
			background.moveBy(0, -2);

			LevelUpConfig cfg = ConfigTable.get(LevelUpConfig.class,
					i + 1);

			LevelUpPropType type = LevelUpPropType.values()[i];
			int propLevel = android.support.graphics.drawable.GameHelper.Util.propLevel(type);

			Image leftIcon = Assets.loadImage(type.getPic());
			row.addActor(leftIcon);
			leftIcon.setPosition(5f, row.getHeight() / 2, Align.left);

			Label descriptionLabel = android.support.graphics.drawable.GameHelper.Util
					.label(cfg.getDescription());
			row.addActor(descriptionLabel);
			android.support.graphics.drawable.GameHelper.Util.pack(descriptionLabel);
			descriptionLabel.setPosition(115f, 70f);
			descriptionLabel.setWidth(400f);
			descriptionLabel.setWrap(true);

			Image progressBar = Assets.loadImage("dialog/shengji-diban.png");
			row.addActor(progressBar);
			progressBar.setPosition(descriptionLabel.getX(), 16f, Align.left
					| Align.bottom);

			// One filled unit per level, each placed width + 6 after the previous one, starting 6
			// in from the bar's left. At level 2, units sit at +6 and +12 + width.
			for (int j = 0; j < propLevel; j++) {
				Image progressBarUnit = Assets.loadImage("dialog/shengji-tiao.png");
				row.addActor(progressBarUnit);
				progressBarUnit.setPosition(progressBar.getX() + 6f + j
						* (progressBarUnit.getWidth() + 6f), progressBar.getY()
						+ progressBar.getHeight() / 2, Align.left);
			}

			// Below level 4 there is a cost button. Its config is stored as the user object and
			// read back in the listener from the actor passed as the callback result.
			if (propLevel < 4) {
				Image costButton = Assets.loadImage("dialog/shengji-anniu.png");
				row.addActor(costButton);
				costButton.setPosition(row.getWidth() - 20f, row.getHeight() / 2,
						Align.right);
				costButton.setUserObject(cfg);

				costButton.addListener(new CallbackListener(new Callback() {

					@Override
					public void call(Object result) {
						Actor actor = (Actor) result;
						upgradeProp((LevelUpConfig) actor.getUserObject());
					}
				}));
				
				Image bananaIcon = Assets.loadImage(ItemType.Banana
						.getIconPath());
				bananaIcon.setSize(35f, 35f);
				bananaIcon.setScaling(Scaling.fit);
				row.addActor(bananaIcon);
				Assets.playPop(bananaIcon);

				bananaIcon.setPosition(
						costButton.getX(),
						costButton.getY() + costButton.getHeight() / 2 - 5f,
						Align.left | Align.bottom);

				// Uses the same cost lookup as upgradeProp, so the shown price matches what is
				// spent.
				int upgradeCost = (int) cfg.getLevelValues()[propLevel + 1][1];
				Label costLabel = android.support.graphics.drawable.GameHelper.Util
						.label(String.valueOf(upgradeCost));
				row.addActor(costLabel);
				android.support.graphics.drawable.GameHelper.Util.pack(costLabel);
				// Shifts the icon so that icon plus label are centred on the button. With a
				// 150-wide button, a 35-wide icon and a 40-wide label, it moves (150 - 75) / 2 =
				// 37.5 right.
				bananaIcon.moveBy(
						costButton.getWidth() / 2
								- (bananaIcon.getWidth() + costLabel.getWidth())
								/ 2, 0f);
				costLabel.setPosition(
						bananaIcon.getX() + bananaIcon.getWidth(),
						bananaIcon.getY() + bananaIcon.getHeight() / 2,
						Align.left);

				// hint marker when the upgrade is affordable
				int totalCoins = android.support.graphics.drawable.GameHelper.Util.bananaCount();
				// The marker is centred 10 units in from the button's top-right corner.
				if (totalCoins >= upgradeCost) {
					Image canUpgradeIcon = Assets.loadImage("dialog/tisheng-tishi.png");
					Assets.playPop(canUpgradeIcon);
					row.addActor(canUpgradeIcon);
					canUpgradeIcon.setPosition(costButton.getX()
							+ costButton.getWidth() - 10f, costButton.getY()
							+ costButton.getHeight() - 10f, Align.center);
				}
			}
		}
	}

	@Override
	protected void onHide() {
	}

}
