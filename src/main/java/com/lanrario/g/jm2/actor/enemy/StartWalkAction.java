/*
 * A Callback run as the first step of ScorpionEnemy's trigger sequence; it sets the owner's walk
 * moving at the speed set in the constructor.
 */
package com.lanrario.g.jm2.actor.enemy;

import per.sunmes.lesrb.action.Callback;

/**
 * Sequence step that starts the owner's walk moving.
 */
final class StartWalkAction extends Callback {

    private ScorpionEnemy owner;

    StartWalkAction(ScorpionEnemy owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.walk.setMoving(true);
    }
}
