/*
 * A Callback run 0.5 s after StartWalkAction; restart clears it if it is still pending.
 */
package com.lanrario.g.jm2.actor.enemy;

import per.sunmes.lesrb.action.Callback;

/**
 * Sequence step that stops the owner's walk after the delay.
 */
final class StopWalkAction extends Callback {

    private ScorpionEnemy owner;

    StopWalkAction(ScorpionEnemy owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.walk.stopMoving();
    }
}
