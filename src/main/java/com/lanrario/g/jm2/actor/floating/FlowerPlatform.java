/*
 * A static trampoline block drawn as a flower, with a hidden snowman image that FlowerContact
 * swaps in during a bounce. The platform sizes itself to the flower image and registers
 * FlowerContact for players only.
 */
package com.lanrario.g.jm2.actor.floating;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lanrario.g.jm2.actor.gameobject.StaticBlock;
import com.lanrario.g.jm2.data.types.ContactType;
import per.sunmes.lesrb.util.Assets;

public final class FlowerPlatform extends StaticBlock {
    Image snowmanImage,flowerImage;

    public FlowerPlatform(World world, TextureRegion region) {
        super(world, region);
        snowmanImage =new Image(region);
        addActor(snowmanImage);
        flowerImage =Assets.loadImage("gfx/tantiaohua2.png");
        addActor(flowerImage);
        setSize(flowerImage.getWidth(),flowerImage.getHeight());
        snowmanImage.setPosition(getWidth()/2,0,Align.bottom);
        snowmanImage.setVisible(false);
    }

    @Override
    public void initBody2() {
        super.initBody2();
        body.setType(BodyDef.BodyType.StaticBody);
    }

    @Override
    protected void addContactListeners() {
        contactListeners.add(new FlowerContact(this, ContactType.Player));
    }

    @Override
    public void setPositionFromBounds(float left, float bottom, float width, float height) {
        // The bounds only locate the block: its bottom-centre goes to the bounds' horizontal
        // middle and bottom, while its size stays that of the flower image.
        setPosition(left+width/2,bottom, Align.bottom);
    }


}
