/*
 * A static physics block that hides and sleeps when far from the player. initBody2 records the
 * block's position as its start and builds a static box body there. resetPosition moves it back
 * and builds the body again. Each act hides the block and sleeps its body when its x is more than
 * a stage width from GameLayer.lastPlayerX.
 */
package com.lanrario.g.jm2.actor.gameobject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.lanrario.g.jm2.level.GameLayer;
import com.lanrario.g.jm2.data.types.ContactType;

import per.sunmes.lesrb.util.Global;

public class StaticBlock extends PhysicActor {
    // 是否自动复位
    public boolean autoReappear;

    protected TextureRegion region;

    protected float startX;
    protected float startY;

    public StaticBlock(World world, TextureRegion region) {
        super(world);
        this.autoReappear = true;
        this.region = region;
        contactType = ContactType.ActiveElem;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // 距离player 太远，自动不可见，防止占用过多物理计算
        if (isVisible() && Math.abs(getX() - GameLayer.lastPlayerX) > Global.stage.getWidth()) {
            setVisible(false);
            if (body != null) {
                body.setAwake(false);
            }

        } else if (!isVisible() && autoReappear && Math.abs(getX() - GameLayer.lastPlayerX) <= Global.stage.getWidth()) {
            setVisible(true);
            if (body != null) {
                body.setAwake(true);
            }
        }

    }

    @Override
    public void initBody2() {
        // Recorded on every call, so resetPosition records the same start it just moved to.
        startX = getX();
        startY = getY();
        createBoxBody(getX(), getY(), getWidth(), getHeight());
        body.setType(BodyDef.BodyType.StaticBody);
    }

    /**
     * 复位到初始位置，并重新创建物理体
     */
    public void resetPosition() {
        setPosition(startX, startY);
        initBody2();
    }

}
