/*
 * Opens GuideLayer when GuideLayer.isGuideNeeded() returns true, otherwise LevelMap; the screen
 * passed in is not kept.
 */
package com.lanrario.g.jm2.level;

import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.manager.SceneManager;

/**
 * Play button click callback
 * 
 *
 */
final class PlayClickCallback implements Callback {

	PlayClickCallback(MenuScreen screen) {
	}
	
	@Override
	public void call(Object arg) {
		if (GuideLayer.isGuideNeeded()) {
			SceneManager.switchTo(new GuideLayer());
		} else {
			SceneManager.switchTo(new LevelMap());
		}
	}
}
