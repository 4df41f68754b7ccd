/*
 * The player's contact with a SpiderNet. It reports the hit to the player, spawns a CavemanEnemy
 * that rises into place before it gets its body, and queues SpiderNetHide on the trigger.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.g.jm2.actor.enemy.CavemanEnemy;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.g.jm2.data.types.ContactType;
import per.sunmes.lesrb.action.Callback;

final class SpiderNetContact extends ContactHandler {
    /**
     * The net this handler belongs to; its world, parent and position place the caveman.
     */
    private SpiderNet trigger;

    SpiderNetContact(SpiderNet trigger, ContactType... types) {
        super(types);
        this.trigger = trigger;
    }

    @Override
    public void beginContact(Collidable collidable, Contact contact) {
        // The cast holds because the handler is only built with ContactType.Player.
        Player player = (Player) collidable;

        player.hitSpiderNet(trigger);

        // A new caveman is created on every beginContact.
        final CavemanEnemy caveman = new CavemanEnemy(trigger.world);
        caveman.setPlayer(player);
        // Added to the trigger's parent, so its position uses the same coordinates as the trigger.
        trigger.getParent().addActor(caveman);
        // Starts 494 units right of the trigger with its top at y = 0, then rises to the trigger's
        // height over 0.3 s.
        caveman.setPosition(trigger.getX() + 494f, -caveman.getHeight());
        // Example: a trigger at (1000, 300) puts the caveman at x = 1494 and moves it from y =
        // -height up to 300.
        caveman.addAction(Actions.sequence(Actions.moveTo(trigger.getX() + 494f, trigger.getY(), 0.3f),
                new Callback(caveman) {
                    @Override
                    public void run() {
                        // The body is created only after the rise, so the caveman has no physics
                        // while moving up.
                        caveman.initBody2();
                    }
                }));

        // Hiding is deferred because bodies can't be destroyed while Box2D is inside a contact
        // callback.
        trigger.addAction(new SpiderNetHide(trigger));
    }
}
