package com.lanrario.g.jm2.actor.gameobject;

import per.sunmes.lesrb.action.Callback;

/**
 * Action callback that runs the enemy's onStart hook when invoked.
 */
final class StartCallback extends Callback {
    private EnemyActor enemy;
    StartCallback(EnemyActor enemy) {
        this.enemy = enemy;
    }
    @Override
    public final void run() {
        enemy.onStart();
    }
}
