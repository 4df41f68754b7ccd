/*
 * Collects each kind of pickup by putting the player on the first one of its type in a chosen
 * level, then checks its effect. The effects checked are banana counts and targets, thrown
 * bananas, stored revives, magnet pull, invincibility, run speed and glide lift. It reuses
 * LevelTest's play, place, all and speed helpers, and collected pickups are expected to leave the
 * map.
 */
package com.lanrario.g.jm2.level;

import static com.lanrario.g.jm2.level.LevelTest.*;
import static org.junit.Assert.*;

import com.lanrario.g.jm2.actor.gameobject.HomingBonus;
import com.lanrario.g.jm2.actor.gameobject.Player.PlayerStatus;
import com.lanrario.g.jm2.actor.pickup.BananaPickup;
import com.lanrario.g.jm2.actor.pickup.BananaWave;
import com.lanrario.g.jm2.actor.pickup.MagnetPickup;
import com.lanrario.g.jm2.actor.pickup.MushroomPickup;
import com.lanrario.g.jm2.actor.pickup.GlideUpPickup;
import com.lanrario.g.jm2.actor.pickup.SpeedUpPickup;
import com.lanrario.g.jm2.actor.pickup.ShieldPickup;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.game.jm2.GameTest;

import java.util.List;

import org.junit.Test;

/** Each pickup, collected by running into it. */
public class PickupTest extends GameTest {
    /** Plays the level and puts the player on its first pickup of that type. */
    static <T extends HomingBonus> T collect(GameLayer layer, Class<T> type) {
        // get(0) throws if the level has no pickup of that type, so each test picks a level that
        // has one.
        T pickup = all(layer, type).get(0);
        place(layer, pickup.getX(), pickup.getY());
        frames(3);
        // A collected pickup is detached from the map within three frames.
        assertNull("collected", pickup.getParent());
        return pickup;
    }

    @Test
    public void aBananaCountsForTheRunAndItsTarget() {
        GameLayer layer = play(1);
        int bananas = GameState.collectedBananas.get();
        int left = all(layer, BananaPickup.class).size();
        collect(layer, BananaPickup.class);
        // The count is taken as the drop in bananas on the map, because bananas next to the first
        // one may be picked up in the same frames.
        int collected = left - all(layer, BananaPickup.class).size();
        assertEquals(bananas + collected, GameState.collectedBananas.get());
        assertEquals(bananas + collected, GameState.targetProgress[LevelTargetType.Banana.ordinal()]);
    }

    @Test
    public void aBananaLineThrowsFiveBananasAhead() {
        GameLayer layer = play(3);
        List<BananaPickup> before = all(layer, BananaPickup.class);
        BananaWave line = collect(layer, BananaWave.class);
        List<BananaPickup> thrown = all(layer, BananaPickup.class);
        // What is left after removing the bananas that were there before is exactly the bananas
        // the line threw.
        thrown.removeAll(before);
        assertEquals(5, thrown.size());
        // After 0.7 s, which is 42 frames, every thrown banana lies ahead of the line's position.
        seconds(0.7f);
        for (BananaPickup banana : thrown) {
            assertTrue(banana.getX() > line.getX());
        }
    }

    @Test
    public void aColorfulBananaGivesARevive() {
        GameLayer layer = play(5);
        collect(layer, MushroomPickup.class);
        assertEquals(1, GameState.storedRevives.get());
    }

    @Test
    public void aMagnetDrawsNearbyBananas() {
        GameLayer layer = play(8);
        collect(layer, MagnetPickup.class);
        int bananas = GameState.collectedBananas.get();
        seconds(1);
        // Within one second the magnet pulls in at least three bananas.
        assertTrue("bananas within reach fly in", GameState.collectedBananas.get() >= bananas + 3);
    }

    @Test
    public void aSuperShieldMakesInvincible() {
        GameLayer layer = play(8);
        collect(layer, ShieldPickup.class);
        assertTrue(layer.player.isInvincible());
    }

    @Test
    public void aSpeedUpBuffSpeedsUpAndAGlideUpBuffLiftsTheNextGlide() {
        GameLayer layer = play(10);
        collect(layer, SpeedUpPickup.class);
        seconds(0.2f);
        // The buff brings the run to 575 px/s instead of 500.
        assertEquals(575, speedX(layer), 1);

        layer = play(14);
        collect(layer, GlideUpPickup.class);
        press(640, 150);
        seconds(0.8f);
        assertEquals(PlayerStatus.gliding, layer.player.getStatus());
        // After the buff the glide rises at 80 px/s instead of sinking at 200, and it counts once
        // toward the SlideUpTimes target.
        assertEquals(80, speedY(layer), 1);
        assertEquals(1, GameState.targetProgress[LevelTargetType.SlideUpTimes.ordinal()]);
        release(640, 150);
    }
}
