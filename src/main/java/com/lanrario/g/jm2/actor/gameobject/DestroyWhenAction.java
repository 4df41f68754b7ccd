/*
 * Scene2d action that checks a condition on every act call and, once it holds, destroys the
 * actor's body and removes the actor.
 */
package com.lanrario.g.jm2.actor.gameobject;

import com.badlogic.gdx.scenes.scene2d.Action;

import per.sunmes.lesrb.event.Condition;

final class DestroyWhenAction extends Action {
	private PhysicActor actor;
	private Condition condition;

	DestroyWhenAction(PhysicActor actor, Condition condition) {
		this.actor = actor;
		this.condition = condition;
	}

	@Override
	public final boolean act(float delta) {
		if (this.condition.check()) {
			this.actor.destroy();
			// Returning true ends the action, so destroy runs only once.
			return true;
		}
		return false;
	}
}
