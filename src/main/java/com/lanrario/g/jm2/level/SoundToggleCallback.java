/*
 * Flips the saved sound flag and applies it to SoundManager. It shows the menu's sound off mark
 * when sound is off, then saves settings.
 */
package com.lanrario.g.jm2.level;

import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.manager.ScreenEffects;
import per.sunmes.lesrb.manager.SoundManager;

/**
 * Sound button click callback
 * 
 *
 */
final class SoundToggleCallback implements Callback {

	private MenuScreen screen;
	
	SoundToggleCallback(MenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void call(Object arg) {
		if(ScreenEffects.getInstance().soundOn) {
			ScreenEffects.getInstance().soundOn = false;
			SoundManager.setSoundEnabled(false);
			screen.soundOffMark.setVisible(true);
		}
		else {
			ScreenEffects.getInstance().soundOn = true;
			SoundManager.setSoundEnabled(true);
			screen.soundOffMark.setVisible(false);
		}
		
		//save settings
		ScreenEffects.save();
	}

}
