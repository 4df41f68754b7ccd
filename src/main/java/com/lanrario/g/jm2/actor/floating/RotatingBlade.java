/*
 * A circular hazard that starts spinning once the player comes near and hurts an unprotected
 * player on touch without pushing them. It can be knocked loose with fallOff. The drawn image
 * copies the body's angle each frame, resetPosition rebuilds the body at the start point, and
 * BladeContact lets ground fixtures hold the blade only from below.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.Player;
import com.lanrario.g.jm2.actor.gameobject.StaticBlock;
import com.lanrario.jm2.data.Collidable;
import com.lanrario.jm2.data.ContactHandler;
import com.lanrario.g.jm2.data.types.ContactType;
import per.sunmes.lesrb.action.Callback;
import per.sunmes.lesrb.action.MoveByAction;
import per.sunmes.lesrb.util.MathUtil;

public final class RotatingBlade extends StaticBlock {
    private Player player;
    private boolean spinning;

    private Image bladeImage;

    public RotatingBlade(World world, TextureRegion region, Player player) {
        super(world, region);

        this.player = player;

        bladeImage = new Image(region);
        addActor(bladeImage);

        setSize(85,85);

        bladeImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        bladeImage.setOrigin(Align.center);
    }

    @Override
    public boolean canContact(Collidable contactItem) {
        switch (contactItem.getContactType()) {
            case Player:
            case StageAirLandPhysic:
            case StagePhysic:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // No body exists before initBody2 or after fallOff destroys it, which also freezes the
        // image's rotation.
        if (body == null) return;

        // Spin starts when the player's x passes 1000 units left of the blade, for example x 2000
        // for a blade at 3000. Once started, 30 rad/s is reapplied every frame.
        if (spinning) {
            // radians to degrees
            bladeImage.setRotation(body.getAngle() * MathUtils.radiansToDegrees);

            body.setAngularVelocity(30);
        } else if (player.getX() > getX() - 1000) {
            spinning = true;
        }
    }

    @Override
    public void initBody2() {
        startX = getX();
        startY = getY();

        createCircleBody(getX() + getWidth() / 2, getY() + getHeight() / 2, getWidth() / 2);
        // Box2D does not update a body's mass after a density change until resetMassData is
        // called.
        bodyFixture.setDensity(100);
        body.resetMassData();
    }

    @Override
    protected void addContactListeners() {
        contactListeners.add(new ContactHandler(ContactType.Player) {
            @Override
            public void preSolve(Collidable collidable, Contact contact, Manifold oldManifold) {
                // Disabling the contact means the blade never physically pushes the player; a hit
                // is scheduled instead.
                if (!((Player) collidable).isProtected()) ((Player) collidable).scheduleHit();
                contact.setEnabled(false);
            }
        });
        contactListeners.add(new BladeContact(this, ContactType.StageAirLandPhysic));
    }

    @Override
    public void resetPosition() {
        clearActions();
        destroyBody();
        spinning=false;
        setPosition(startX,startY);
        // initBody2 records the start position again, here the same point, and creates a fresh
        // body.
        initBody2();
    }

    public void fallOff(){
        // Named so the anonymous Callback can reach the blade, since this inside it would mean the
        // Callback.
        final RotatingBlade blade=this;
        blade.addAction(new Callback() {
            @Override
            public void run() {
                blade.destroyBody();
                blade.setOrigin(Align.center);
                blade.addAction(new MoveByAction(MathUtil.random(10, 30), MathUtil.random(20, 40),
                        -blade.getHeight() * 1.5f));
            }
        });
    }
}
