package com.lanrario.g.jm2.actor.floating;

import per.sunmes.lesrb.action.Callback;

/**
 * Destroys the trigger body and hides the trigger; resetPosition undoes both.
 */
final class SpawnTriggerHide extends Callback{
    private SpawnTrigger trigger;

    SpawnTriggerHide(SpawnTrigger trigger) {
        this.trigger = trigger;
    }

    @Override
    public void run() {
        trigger.destroyBody();
        trigger.setVisible(false);
    }
}
