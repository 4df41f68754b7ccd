/*
 * Runs the tutorial as a GameLayer. The constructor sets level id 0 and turns challenge mode off
 * before create runs. create loads every GuideConfig row as a step and shows the current step's
 * hint in a centred black label. act watches the player's status and counts each change into the
 * step's status as one action. Finishing the last step sets the done flag, saves and switches to
 * the level map. isGuideNeeded reads that same flag.
 */
package com.lanrario.g.jm2.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.g.jm2.data.config.GuideConfig;
import com.lanrario.g.jm2.game.GameState;

import java.util.ArrayList;
import java.util.List;

import per.sunmes.lesrb.manager.ConfigTable;
import per.sunmes.lesrb.manager.SaveManager;
import per.sunmes.lesrb.manager.SceneManager;

/**
 * 新手引导: level 0 played as a GameLayer, walking through the GuideConfig steps in order. A
 * step's hint shows until the player has done its action (its task content: 1 jump, 2 glide,
 * 3 drop down, 4 sprint) its number of times. After the last step the guide is marked done in the
 * save and the player goes on to the level map.
 */
public final class GuideLayer extends GameLayer {
	/**
	 * The one preferences key for the done flag; both the read and the write use it.
	 */
	private static final String GUIDE_DONE = "guideDone";
	/**
	 * The player status each action kind leads to, by kind - 1.
	 */
	private static final Player.PlayerStatus[] actionStatus = {
			Player.PlayerStatus.jumping, Player.PlayerStatus.gliding,
			Player.PlayerStatus.jumpingDown, Player.PlayerStatus.sprint };

	private List<GuideConfig> steps;
	/**
	 * Advanced only in act; once it reaches steps.size() the scene switches away.
	 */
	private int stepIndex;
	/**
	 * Actions done in the current step; reset to 0 when the step advances.
	 */
	private int actionCount;
	/**
	 * Starts null, so the first status seen always counts as a change.
	 */
	private Player.PlayerStatus lastStatus;
	private Label hintLabel;

	public static boolean isGuideNeeded() {
		// False by default, so a fresh save needs the guide.
		return !SaveManager.getPreferences().getBoolean(GUIDE_DONE, false);
	}

	public GuideLayer() {
		GameState.levelId = 0;
		GameState.challengeRun = false;
	}

	@Override
	public void create() {
		super.create();
		// Steps follow the iteration order of the map's values.
		steps = new ArrayList<GuideConfig>(ConfigTable.getAll(GuideConfig.class).values());
		hintLabel = android.support.graphics.drawable.GameHelper.Util.label();
		hintLabel.setColor(Color.BLACK);
		addActor(hintLabel);
		showHint();
	}

	private void showHint() {
		hintLabel.setText(steps.get(stepIndex).getHint());
		android.support.graphics.drawable.GameHelper.Util.pack(hintLabel);
		// Packed before placing, so Align.center centres the measured text at 70% of the layer
		// height.
		hintLabel.setPosition(getWidth() / 2, getHeight() * 0.7f, Align.center);
	}

	/**
	 * Each time the player's status turns into the current step's action, the step counts one.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		Player.PlayerStatus status = player.getStatus();
		// Only changes count, so holding one status for many frames counts once.
		if (status == lastStatus) {
			return;
		}
		lastStatus = status;
		GuideConfig step = steps.get(stepIndex);
		// Example: kind 2 with count 3 needs three separate changes into gliding. actionCount is
		// only incremented when the status matches.
		if (status == actionStatus[step.getActionKind() - 1] && ++actionCount >= step.getActionCount()) {
			actionCount = 0;
			stepIndex++;
			if (stepIndex < steps.size()) {
				showHint();
			} else {
				// Saved before switching scenes, so isGuideNeeded returns false from then on.
				SaveManager.getPreferences().putBoolean(GUIDE_DONE, true);
				SaveManager.save();
				SceneManager.switchTo(new LevelMap());
			}
		}
	}
}
