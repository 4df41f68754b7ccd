package com.lanrario.g.jm2.level;

import static com.lanrario.g.jm2.level.LevelTest.*;
import static org.junit.Assert.*;

import com.lanrario.g.jm2.actor.enemy.BirdEnemy;
import com.lanrario.g.jm2.actor.enemy.BiteTrap;
import com.lanrario.g.jm2.actor.enemy.CrabEnemy;
import com.lanrario.g.jm2.actor.enemy.FallingMonster;
import com.lanrario.g.jm2.actor.enemy.FishFaller;
import com.lanrario.g.jm2.actor.enemy.FrogJumper;
import com.lanrario.g.jm2.actor.enemy.ShellTrap;
import com.lanrario.g.jm2.actor.enemy.Shooter;
import com.lanrario.g.jm2.actor.enemy.SplashDropper;
import com.lanrario.g.jm2.actor.gameobject.EnemyActor;
import com.lanrario.g.jm2.actor.gameobject.PhysicActor;
import com.lanrario.g.jm2.actor.gameobject.Player.PlayerStatus;
import com.lanrario.game.jm2.GameTest;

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

    @Test
    public void eachEnemyActsWhenThePlayerIsNear() {
        BirdEnemy bird = approach(14, BirdEnemy.class, 400);
        float x = bird.getX();
        seconds(0.9f);
        assertEquals("the bird swoops", x - 480, bird.getX(), 30);

        ShellTrap shell = approach(23, ShellTrap.class, 500);
        frames(20);
        assertNotNull("the clam opens", image(shell, "gfx/beike2.png"));

        Shooter octopus = approach(13, Shooter.class, 700);
        GameLayer layer = (GameLayer) per.sunmes.lesrb.manager.SceneManager.getCurrentScene();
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
        assertNotEquals("the crab walks", x, crab.getX(), 20);

        FallingMonster scorpion = approach(21, FallingMonster.class, 400);
        x = scorpion.getX();
        seconds(0.6f);
        assertTrue("the scorpion rushes", scorpion.getX() < x - 300);

        FrogJumper frog = approach(19, FrogJumper.class, 600);
        y = frog.getY();
        float top = y;
        for (int i = 0; i < 120; i++) {
            frames(1);
            top = Math.max(top, frog.getY());
        }
        assertTrue("the frog jumps", top > y + 100);

        BiteTrap flower = approach(11, BiteTrap.class, 180);
        layer = (GameLayer) per.sunmes.lesrb.manager.SceneManager.getCurrentScene();
        seconds(0.4f);
        assertEquals("a running player is bitten", PlayerStatus.deadAnimation, layer.player.getStatus());
    }
}
