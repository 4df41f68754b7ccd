/*
 * Flips the saved music flag and applies it to SoundManager. It shows the menu's music off mark
 * when music is off, then saves settings.
 */
package com.lanrario.g.jm2.level;

import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.manager.ScreenEffects;
import per.sunmes.lesrb.manager.SoundManager;

/**
 * Music button click callback
 * 
 *
 */
final class MusicToggleCallback implements Callback {

	private MenuScreen screen;
	
	MusicToggleCallback(MenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public void call(Object arg) {
		if(ScreenEffects.getInstance().musicOn) {
			ScreenEffects.getInstance().musicOn =false;
			SoundManager.setMusicEnabled(false);
			screen.musicOffMark.setVisible(true);
		}
		else {
			ScreenEffects.getInstance().musicOn =true;
			SoundManager.setMusicEnabled(true);
			screen.musicOffMark.setVisible(false);
		}
		
		//save settings
		ScreenEffects.save();
	}

}
