/*
 * A small breakable block built on StoneBlock, placed by the inherited bounds logic. spawnDebris
 * replaces the inherited break effect with a sound and two batches of chip images added to the
 * parent group. Each chip starts at a random point inside the 52x66 box and drifts by
 * MoveByAction. A throwaway image of each chip kind is created only to read its size.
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
import per.sunmes.lesrb.manager.SoundManager;
import per.sunmes.lesrb.util.Assets;
import per.sunmes.lesrb.util.MathUtil;

/**
 * 52x66 block that scatters two kinds of wood chips when broken; it uses the inherited bounds
 * placement.
 */
public final class WoodBlock extends StoneBlock {

    private Image image;

    public WoodBlock(World world, TextureRegion imageRegion) {
        super(world, imageRegion);

        image = new Image(imageRegion);
        addActor(image);

        // Set before the image is placed, since the placement reads getWidth().
        setSize(52, 66);
        // Image bottom-center sits 65 px below the actor's bottom.
        image.setPosition(getWidth() / 2,-65, Align.bottom);
    }

    @Override
    public final void spawnDebris() {
        // super.spawnDebris() is not called, so this sound and the chips below are the only break
        // effects.
        SoundManager.playSound("mfx/hit_block.mp3");

        // Measured for its size only; this image is never added.
        Image debris_ = Assets.createImage("gfx/mutou2.png");
        // Block area is 52 by 66, or 3432.
        float debrisArea = getWidth() * getHeight();
        float debrisW = debris_.getWidth();
        float debrisH = debris_.getHeight();
        int minus = 2;
        int plus = 4;
        // Iterations = minus + plus = 6 for any area; the area only shifts the indices.
        int maxDebris = (int) (debrisArea / (debrisW*debrisH));
        // Example: a chip of 30 by 20 gives 3432 / 600 = 5, so i runs from 3 up to 8, six pieces.
        int minDebris = maxDebris - minus;
        maxDebris += plus;

        // i is not used inside the loop; it only counts the iterations.
        for (int i = minDebris; i < maxDebris; i++) {
            Image piece = Assets.createImage("gfx/mutou2.png");
            // Needs a parent at spawn time; chips go to the parent group.
            getParent().addActor(piece);

            // Random offsets keep each chip's start inside the block's box.
            float x = getX() + MathUtil.random(0, getWidth() - piece.getWidth());
            // With a 66-tall block, a chip taller than 66 gives a negative upper bound for the
            // random offset.
            float y = getY() + MathUtil.random(0, getHeight() - piece.getHeight());
            piece.setPosition(x, y);

            // Each chip drifts 10 to 30 px right and up.
            Action ac = Actions.sequence(new MoveByAction(MathUtil.random(10,30), MathUtil.random(10,30)));
            // The move is the chip's only action, so it stays in the parent after the drift.
            piece.addAction(ac);
        }

        // Second pass with the other chip image: 6 more pieces, 12 in total.
        Image debris_2 = Assets.createImage("gfx/mutou3.png");
        // Same derivation as the first pass, using the second chip image's size.
        float debrisArea_2 = getWidth() * getHeight();
        float debrisW_2 = debris_2.getWidth();
        float debrisH_2 = debris_2.getHeight();
        int minus_2 = 2;
        int plus_2 = 4;
        int maxDebris_2 = (int) (debrisArea_2 / (debrisW_2*debrisH_2));
        int minDebris_2 = maxDebris_2 - minus_2;
        maxDebris_2 += plus_2;

        // Again six iterations, whatever the chip size.
        for (int i = minDebris_2; i < maxDebris_2; i++) {
            Image piece = Assets.createImage("gfx/mutou3.png");
            // Same parent rule as the first pass.
            getParent().addActor(piece);

            float x = getX() + MathUtil.random(0, getWidth() - piece.getWidth());
            float y = getY() + MathUtil.random(0, getHeight() - piece.getHeight());
            piece.setPosition(x, y);

            // Each second-pass chip also drifts 10 to 30 units right and up.
            Action ac = Actions.sequence(new MoveByAction(MathUtil.random(10,30), MathUtil.random(10,30)));
            piece.addAction(ac);
        }
    }
}
