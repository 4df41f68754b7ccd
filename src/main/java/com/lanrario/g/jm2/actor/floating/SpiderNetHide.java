/*
 * A Callback that SpiderNetContact adds to the trigger, so the body is destroyed when the
 * trigger's actions update and not inside the contact callback.
 */
package com.lanrario.g.jm2.actor.floating;

import per.sunmes.lesrb.action.Callback;

/**
 * Destroys the trigger body and hides the trigger; resetPosition undoes both.
 */
final class SpiderNetHide extends Callback{
    private SpiderNet trigger;

    SpiderNetHide(SpiderNet trigger) {
        this.trigger = trigger;
    }

    @Override
    public void run() {
        trigger.destroyBody();
        trigger.setVisible(false);
    }
}
