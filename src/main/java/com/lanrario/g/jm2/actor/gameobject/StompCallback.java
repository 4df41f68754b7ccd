/*
 * Wraps EnemyActor.onStomped as a Callback, so the hook can run as a step of an action on the
 * enemy.
 */
package com.lanrario.g.jm2.actor.gameobject;

import per.sunmes.lesrb.action.Callback;

/**
 * Action callback that runs the enemy's onStomped hook when invoked.
 */
final class StompCallback extends Callback {
    private EnemyActor enemy;
    StompCallback(EnemyActor enemy) {
        this.enemy = enemy;
    }
    @Override
    public final void run() {
        enemy.onStomped();
    }
}
