/*
 * Defines a 140 by 90 breakable stone block. Its image hangs 45 units below the actor, and the
 * block is placed 48 units above the bottom edge of its bounds. It scatters debris pieces when it
 * breaks.
 */
package com.lanrario.g.jm2.actor.g.obstacle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.StoneBlock;
import per.sunmes.lesrb.action.MoveByAction;
import per.sunmes.lesrb.util.Assets;
import per.sunmes.lesrb.util.MathUtil;

public final class DebrisBoulder extends StoneBlock {

    private Image image;

    public DebrisBoulder(World world, TextureRegion imageRegion) {
        super(world, imageRegion);

        image = new Image(imageRegion);
        addActor(image);

        setSize(140, 90);
        image.setPosition(getWidth() / 2,-45, Align.bottom);
    }

    @Override
    public final void setPositionFromBounds(float startX, float startY, float width, float height) {
        // snap bottom
        float offset = 48;
        // Anchors the actor's bottom centre at the middle of the bounds, raised by the offset.
        setPosition(startX + width / 2, startY + offset, Align.bottom);
    }

    @Override
    public final void spawnDebris() {
        super.spawnDebris();

        Image debris_ = Assets.createImage("gfx/shitou1.png");
        float debrisArea = getWidth() * getHeight();
        float debrisW = debris_.getWidth();
        float debrisH = debris_.getHeight();
        int minus = 2;
        int plus = 4;
        // Number of pieces that fit in the block's area, rounded down. The loop below only uses it
        // to set its range, which always spans minus plus plus, here 6 pieces.
        int maxDebris = (int) (debrisArea / (debrisW*debrisH));
        int minDebris = maxDebris - minus;
        maxDebris += plus;

        for (int i = minDebris; i < maxDebris; i++) {
            Image piece = Assets.createImage("gfx/shitou1.png");
            // Pieces are added to the parent, the same coordinate space getX and getY use, so the
            // random offsets below land inside the block's bounds.
            getParent().addActor(piece);

            float x = getX() + MathUtil.random(0, getWidth() - piece.getWidth());
            float y = getY() + MathUtil.random(0, getHeight() - piece.getHeight());
            piece.setPosition(x, y);

            Action ac = Actions.sequence(new MoveByAction(MathUtil.random(10,30), MathUtil.random(10,30)));
            piece.addAction(ac);
        }
    }
}
