/*
 * Defines an 85 by 70 stone block whose image is bottom-centred 15 units below the actor's bottom
 * edge; it adds no behaviour beyond StoneBlock.
 */
package com.lanrario.g.jm2.actor.g.obstacle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.StoneBlock;

public final class SmallStone extends StoneBlock {

    private Image image;

    public SmallStone(World world, TextureRegion imageRegion) {
        super(world, imageRegion);

        image = new Image(imageRegion);
        addActor(image);

        setSize(85, 70);
        image.setPosition(getWidth() / 2,-15, Align.bottom);
    }
}
