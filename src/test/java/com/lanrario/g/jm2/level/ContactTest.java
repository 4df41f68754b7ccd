/*
 * Plays levels through LevelTest's play and place helpers, puts the player a set distance before a
 * crab, stone or water, then runs fixed frames or seconds and checks what the contact did. Level 8
 * holds the crab, level 2 the stone and level 3 the water used here. Each play builds a fresh
 * layer, so the cases inside one test do not share state.
 */
package com.lanrario.g.jm2.level;

import static com.lanrario.g.jm2.level.LevelTest.*;
import static org.junit.Assert.*;

import com.lanrario.g.jm2.actor.enemy.CrabEnemy;
import com.lanrario.g.jm2.actor.gameobject.Player.PlayerStatus;
import com.lanrario.g.jm2.actor.gameobject.StoneBlock;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.game.jm2.GameTest;

import org.junit.Test;

/** What the player's contacts with monsters, stones and water do. */
public class ContactTest extends GameTest {
    static CrabEnemy crab(GameLayer layer) {
        return all(layer, CrabEnemy.class).get(0);
    }

    @Test
    public void landingOnACrabStompsItAndBouncesThePlayer() {
        GameLayer layer = play(8);
        CrabEnemy crab = crab(layer);
        // The player starts 40 px behind the crab and 10 px above its top, so it falls onto the
        // crab instead of running into its side.
        place(layer, crab.getX() - 40, crab.getY() + crab.getHeight() + 10);
        frames(15);
        assertTrue(crab.isDead());
        assertEquals(1, GameState.targetProgress[LevelTargetType.CavemanKill.ordinal()]);
        assertEquals(PlayerStatus.jumping, layer.player.getStatus());
        assertTrue(speedY(layer) > 300);
    }

    @Test
    public void runningIntoACrabKillsThePlayerUnlessAShieldTakesTheHit() {
        GameLayer layer = play(8);
        CrabEnemy crab = crab(layer);
        // Starting 120 px short at y 146, the ground height the tests run along, sends the player
        // straight into the crab.
        place(layer, crab.getX() - 120, 146);
        seconds(0.5f);
        assertTrue(layer.player.isDead());
        assertFalse(crab.isDead());

        layer = play(8);
        crab = crab(layer);
        layer.player.addShield();
        place(layer, crab.getX() - 120, 146);
        seconds(0.5f);
        assertFalse(layer.player.isDead());
        // The counter drops to 0, which shows the single shield was used up.
        assertEquals(0, GameState.shieldCounter.get());
        assertTrue("the used shield leaves the player blinking", layer.player.isProtected());
    }

    @Test
    public void anInvinciblePlayerKillsMonstersAndBreaksStones() {
        GameLayer layer = play(8);
        CrabEnemy crab = crab(layer);
        layer.player.startInvincible();
        place(layer, crab.getX() - 120, 146);
        seconds(0.5f);
        assertTrue(crab.isDead());
        assertFalse(layer.player.isDead());

        layer = play(2);
        StoneBlock stone = all(layer, StoneBlock.class).get(0);
        layer.player.startInvincible();
        place(layer, stone.getX() - 120, 146);
        seconds(0.5f);
        assertFalse(stone.isVisible());
        assertNull(stone.getBody());
        // The player ends past the stone's x, so breaking the stone cleared the way.
        assertTrue(layer.player.getX() > stone.getX());
    }

    @Test
    public void runningIntoAStoneOrFallingIntoWaterIsDeath() {
        GameLayer layer = play(2);
        StoneBlock stone = all(layer, StoneBlock.class).get(0);
        place(layer, stone.getX() - 120, 146);
        seconds(0.5f);
        assertEquals(PlayerStatus.deadAnimation, layer.player.getStatus());

        layer = play(3);
        // y 110 is below the 146 ground line, and at x 1120 in level 3 the test expects water.
        place(layer, 1120, 110);
        seconds(0.5f);
        assertEquals(PlayerStatus.deadAnimation, layer.player.getStatus());
        assertNull(layer.player.getBody());
    }
}
