/*
 * A dialog whose show and hide only toggle visibility. show hides the back image unless a rewarded
 * video ad is ready. countRecords reports how many TargetConfig entries exist.
 */
package com.lanrario.g.jm2.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.coolstudios.sdk.AdService;
import com.lanrario.g.jm2.data.config.TargetConfig;
import per.sunmes.lesrb.manager.ConfigTable;
import per.sunmes.lesrb.dialog.BaseDialog;

public final class ProgressDialog extends BaseDialog {
	public static int countRecords() {
		return ConfigTable.getAll(TargetConfig.class).size();
	}

	private Image back;

	@Override
	protected void onShow() {
	}

	@Override
	public void hide() {
		setVisible(false);
	}

	@Override
	public void show() {
		this.setVisible(true);
		if (!AdService.isRewardedVideoReady())
			back.setVisible(false);
		else
			back.setVisible(true);
	}

	@Override
	protected void onHide() {
	}

}
