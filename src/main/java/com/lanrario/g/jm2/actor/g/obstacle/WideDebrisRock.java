/*
 * Defines a 160 by 75 breakable stone block whose image sits 2 units below its bottom edge. It is
 * snapped by its bottom centre to the bottom of its bounds and scatters six debris pieces when it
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

public final class WideDebrisRock extends StoneBlock {

    private Image image;

    public WideDebrisRock(World world, TextureRegion imageRegion) {
        super(world, imageRegion);

        image = new Image(imageRegion);
        addActor(image);

        // Sized before the image is placed, since the image's x is half the new width, 80.
        setSize(160, 75);
        image.setPosition(getWidth() / 2,-2, Align.bottom);
    }

    @Override
    public final void setPositionFromBounds(float startX, float startY, float width, float height) {
        // snap bottom
        setPosition(startX + width / 2, startY, Align.bottom);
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
        // The area, 160 times 75 or 12000, divided by one piece's area and rounded down, only
        // offsets the loop. The loop always runs minus plus plus times, which is 6.
        int maxDebris = (int) (debrisArea / (debrisW*debrisH));
        int minDebris = maxDebris - minus;
        maxDebris += plus;

        for (int i = minDebris; i < maxDebris; i++) {
            Image piece = Assets.createImage("gfx/shitou1.png");
            getParent().addActor(piece);

            // x and y stay inside the block's rectangle, in the coordinates of the parent that
            // received the piece.
            float x = getX() + MathUtil.random(0, getWidth() - piece.getWidth());
            float y = getY() + MathUtil.random(0, getHeight() - piece.getHeight());
            piece.setPosition(x, y);

            Action ac = Actions.sequence(new MoveByAction(MathUtil.random(10,30), MathUtil.random(10,30)));
            piece.addAction(ac);
        }
    }
}
