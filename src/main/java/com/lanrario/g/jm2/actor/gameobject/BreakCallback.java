/*
 * Callback that, when run, breaks its stone block apart through StoneBlock.breakApart.
 */
package com.lanrario.g.jm2.actor.gameobject;

import per.sunmes.lesrb.action.Callback;

final class BreakCallback extends Callback {
	private StoneBlock stone;

	BreakCallback(StoneBlock stone) {
		this.stone = stone;
	}

	@Override
	public final void run() {
		this.stone.breakApart();
	}
}
