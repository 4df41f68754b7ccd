/*
 * Approaches the first enemy of each type in a level that holds one, then checks after a short
 * wait that it moved, opened, fired or bit. approach wraps LevelTest's play and place, which also
 * makes a fresh layer each time. drawn records the image an actor would draw by handing it a Batch
 * that records calls.
 */
package com.lanrario.g.jm2.level;

import static com.lanrario.g.jm2.level.LevelTest.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lanrario.g.jm2.actor.enemy.BirdEnemy;
import com.lanrario.g.jm2.actor.enemy.BiteTrap;
import com.lanrario.g.jm2.actor.enemy.CrabEnemy;
import com.lanrario.g.jm2.actor.enemy.ScorpionEnemy;
import com.lanrario.g.jm2.actor.enemy.FishFaller;
import com.lanrario.g.jm2.actor.enemy.FrogJumper;
import com.lanrario.g.jm2.actor.enemy.ShellTrap;
import com.lanrario.g.jm2.actor.enemy.Shooter;
import com.lanrario.g.jm2.actor.enemy.SplashDropper;
import com.lanrario.g.jm2.actor.gameobject.EnemyActor;
import com.lanrario.g.jm2.actor.gameobject.PhysicActor;
import com.lanrario.g.jm2.actor.gameobject.Player.PlayerStatus;
import com.lanrario.game.jm2.GameTest;

import per.sunmes.lesrb.actor.FrameAnimationActor;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;

/** Each enemy goes into action when the player comes near. */
public class EnemyTest extends GameTest {
    /** Plays the level and puts the player on the ground, distance before its first enemy of that type. */
    static <T extends EnemyActor> T approach(int level, Class<T> type, float distance) {
        GameLayer layer = play(level);
        T enemy = all(layer, type).get(0);
        place(layer, enemy.getX() - distance, 146);
        return enemy;
    }

    /** The picture that actor draws now. */
    static String drawn(Actor actor) {
        // The one-slot array lets the lambda hand back the path it records.
        final String[] path = new String[1];
        // The proxy Batch does nothing and returns null; any call whose first argument is a
        // TextureRegion stores the region's file path, so the last region drawn is the one kept.
        actor.draw((Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] { Batch.class },
                (proxy, method, args) -> {
                    // args is null for calls that take no arguments.
                    if (args != null && args[0] instanceof TextureRegion) {
                        path[0] = ((FileTextureData) ((TextureRegion) args[0]).getTexture().getTextureData())
                                .getFileHandle().path();
                    }
                    return null;
                }), 1);
        return path[0];
    }

    @Test
    public void eachEnemyActsWhenThePlayerIsNear() {
        BirdEnemy bird = approach(14, BirdEnemy.class, 400);
        float x = bird.getX();
        seconds(0.9f);
        // The bird must move 480 px left in 0.9 s, within 30.
        assertEquals("the bird swoops", x - 480, bird.getX(), 30);

        ShellTrap shell = approach(23, ShellTrap.class, 500);
        frames(20);
        assertNotNull("the clam opens", image(shell, "gfx/beike2.png"));

        Shooter octopus = approach(13, Shooter.class, 700);
        GameLayer layer = (GameLayer) per.sunmes.lesrb.manager.SceneManager.getCurrentScene();
        // Snapshots the physic actors before two frames pass; whatever is new afterwards counts as
        // a shot.
        List<PhysicActor> before = all(layer, PhysicActor.class);
        frames(2);
        List<PhysicActor> after = all(layer, PhysicActor.class);
        after.removeAll(before);
        assertFalse("the octopus shoots", after.isEmpty());

        FishFaller fish = approach(25, FishFaller.class, 600);
        float y = fish.getY();
        seconds(0.3f);
        assertTrue("the fish leaps", fish.getY() > y + 150);

        SplashDropper lowFish = approach(12, SplashDropper.class, 600);
        y = lowFish.getY();
        seconds(0.3f);
        assertTrue("the low fish leaps", lowFish.getY() > y + 150);

        CrabEnemy crab = approach(8, CrabEnemy.class, 1000);
        x = crab.getX();
        seconds(0.5f);
        // A move of more than 20 px in either direction counts.
        assertNotEquals("the crab walks", x, crab.getX(), 20);

        ScorpionEnemy scorpion = approach(21, ScorpionEnemy.class, 400);
        x = scorpion.getX();
        seconds(0.6f);
        assertTrue("the scorpion rushes", scorpion.getX() < x - 300);

        FrogJumper frog = approach(19, FrogJumper.class, 600);
        y = frog.getY();
        float top = y;
        // The highest y over 120 frames is kept, because the jump can rise and land again inside
        // the window.
        for (int i = 0; i < 120; i++) {
            frames(1);
            top = Math.max(top, frog.getY());
        }
        assertTrue("the frog jumps", top > y + 100);

        // At only 180 px the player is near enough for the bite to reach it while running.
        BiteTrap flower = approach(11, BiteTrap.class, 180);
        // approach built a new scene, so the layer is fetched again to get the current player.
        layer = (GameLayer) per.sunmes.lesrb.manager.SceneManager.getCurrentScene();
        frames(8);
        assertEquals("the bite plays once to its end", "gfx/shirenhua-chi2.png",
                drawn(find(flower, actor -> actor instanceof FrameAnimationActor)));
        seconds(0.3f);
        assertEquals("a running player is bitten", PlayerStatus.deadAnimation, layer.player.getStatus());
    }
}
