/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/** Draws another group once more, at this actor's position. */
public class GroupCopy extends Actor {
    private final Group source;

    public GroupCopy(Group source) {
        this.source = source;
        setSize(source.getWidth(), source.getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float x = source.getX(), y = source.getY();
        source.setPosition(getX(), getY());
        source.draw(batch, parentAlpha * getColor().a);
        source.setPosition(x, y);
    }
}
