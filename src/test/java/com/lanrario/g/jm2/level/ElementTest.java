/*
 * Plays chosen levels and moves the player onto each kind of map element, then checks the effect
 * through GameState.targetProgress counters, the player's status and speeds, and actor positions.
 * play, place, all, speedX and speedY come statically from LevelTest, and frames and seconds
 * advance the game. The level numbers follow which level holds each element, and the waits are
 * long enough for each effect to show.
 */
package com.lanrario.g.jm2.level;

import static com.lanrario.g.jm2.level.LevelTest.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lanrario.g.jm2.actor.enemy.CavemanEnemy;
import com.lanrario.g.jm2.actor.floating.Bubble;
import com.lanrario.g.jm2.actor.floating.Coconut;
import com.lanrario.g.jm2.actor.floating.EdgePlatform;
import com.lanrario.g.jm2.actor.floating.ElevatorPlatform;
import com.lanrario.g.jm2.actor.floating.FlowerPlatform;
import com.lanrario.g.jm2.actor.floating.FlyPad;
import com.lanrario.g.jm2.actor.floating.LeafPlatform;
import com.lanrario.g.jm2.actor.floating.RotatingBlade;
import com.lanrario.g.jm2.actor.floating.SpiderNet;
import com.lanrario.g.jm2.actor.floating.Vine;
import com.lanrario.g.jm2.actor.floating.WaterSurface;
import com.lanrario.g.jm2.actor.floating.WoodBoxPlatform;
import com.lanrario.g.jm2.actor.floating.WoodBucket;
import com.lanrario.g.jm2.actor.g.obstacle.MovingPlatform;
import com.lanrario.g.jm2.actor.gameobject.EnemyActor;
import com.lanrario.g.jm2.actor.gameobject.HomingBonus;
import com.lanrario.g.jm2.actor.gameobject.PhysicActor;
import com.lanrario.g.jm2.actor.gameobject.Player.PlayerStatus;
import com.lanrario.g.jm2.actor.gameobject.StaticBlock;
import com.lanrario.g.jm2.actor.gameobject.StoneBlock;
import com.lanrario.g.jm2.data.types.LevelTargetType;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.game.jm2.GameTest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The map's active elements, each met as a player would. */
public class ElementTest extends GameTest {
    /**
     * The progress array is indexed by the target enum's ordinal.
     */
    static int target(LevelTargetType type) {
        return GameState.targetProgress[type.ordinal()];
    }

    /** Puts the player just above the middle of actor's top, falling onto it. */
    static void dropOn(GameLayer layer, Actor actor) {
        // For example, an actor at (1000, 100), 200 wide and 50 high, puts the player at (1040,
        // 170).
        place(layer, actor.getX() + actor.getWidth() / 2 - 60, actor.getY() + actor.getHeight() + 20);
    }

    @Test
    public void flowersBounceLeavesCarryAndWaterPillarsThrowThePlayerUp() {
        GameLayer layer = play(1);
        dropOn(layer, all(layer, FlowerPlatform.class).get(0));
        // Twelve frames allow landing and the bounce, and the flower must throw the player upward
        // faster than 1000.
        frames(12);
        assertEquals(1, target(LevelTargetType.JumpFlower));
        assertTrue(speedY(layer) > 1000);

        layer = play(6);
        LeafPlatform leaf = all(layer, LeafPlatform.class).get(0);
        dropOn(layer, leaf);
        frames(12);
        assertEquals(PlayerStatus.onBigLeaf, layer.player.getStatus());
        assertEquals(1, target(LevelTargetType.Leaf));
        // The leaf's x is recorded to show it keeps moving while carrying the player.
        float x = leaf.getX();
        seconds(0.3f);
        assertTrue("the leaf sails to the shore", leaf.getX() > x + 20);
        assertEquals(PlayerStatus.runing, layer.player.getStatus());

        layer = play(7);
        WaterSurface pillar = all(layer, WaterSurface.class).get(0);
        place(layer, pillar.getX() - 100, 146);
        seconds(0.5f);
        assertEquals(1, target(LevelTargetType.JumpWater));
        // Above 200, the player has been thrown well clear of the 146 ground line.
        assertTrue(layer.player.getY() > 200);
    }

    @Test
    public void aFlyPadLetsThePlayerJumpInTheAirAndABubbleLiftsItAway() {
        GameLayer layer = play(11);
        FlyPad pad = all(layer, FlyPad.class).get(0);
        dropOn(layer, pad);
        frames(12);
        assertEquals(PlayerStatus.flyingWithBlanket, layer.player.getStatus());
        assertEquals(1, target(LevelTargetType.FlyTimes));

        layer = play(20);
        Bubble bubble = all(layer, Bubble.class).get(0);
        // The player is placed at the bubble's own position, so it is caught inside at once.
        place(layer, bubble.getX(), bubble.getY());
        frames(10);
        assertEquals(PlayerStatus.inBubble, layer.player.getStatus());
        assertFalse(layer.player.isVisible());
        seconds(1);
        // Within a second the bubble's centre must rise past 470.
        assertTrue(bubble.getY() + bubble.getHeight() / 2 > 470);
        // After about 7 s in all, the player must be out and visible again.
        seconds(6.2f);
        assertTrue(layer.player.isVisible());
        assertNotEquals(PlayerStatus.inBubble, layer.player.getStatus());
    }

    @Test
    public void woodBoxesAndBucketsBreakWhenRunInto() {
        GameLayer layer = play(3);
        WoodBoxPlatform box = all(layer, WoodBoxPlatform.class).get(0);
        // Children added after this count are the broken pieces, so the loop below starts at index
        // parts.
        int parts = box.getChildren().size;
        place(layer, box.getX() - 100, 146);
        seconds(0.4f);
        assertEquals(1, target(LevelTargetType.WoodBox));
        assertNull(box.getBody());
        // The pieces hop out; one whose height has stopped changing has landed and stays there.
        Map<Actor, Vector2> last = new HashMap<Actor, Vector2>();
        int landed = 0;
        // Watches 60 frames, checking every piece each frame against its position from the frame
        // before.
        for (int frame = 0; frame < 60; frame++) {
            frames(1);
            for (int i = parts; i < box.getChildren().size; i++) {
                Actor piece = box.getChildren().get(i);
                // HashMap.put returns the position stored in the previous frame, or null the first
                // time a piece is seen, and stores the current one.
                Vector2 was = last.put(piece, new Vector2(piece.getX(), piece.getY()));
                if (was != null && was.y == piece.getY()) {
                    // A piece that stopped falling must also keep its x, within 0.001.
                    assertEquals(was.x, piece.getX(), 0.001f);
                    landed++;
                }
            }
        }
        // At least one piece must have been still in some frame.
        assertTrue(landed > 0);

        layer = play(2);
        WoodBucket bucket = all(layer, WoodBucket.class).get(0);
        place(layer, bucket.getX() - 100, 146);
        seconds(0.4f);
        assertEquals(1, target(LevelTargetType.WoodBucker));
    }

    @Test
    public void aVineSwingsThePlayerAndASpiderNetHoldsItForTenTaps() {
        GameLayer layer = play(5);
        Vine vine = all(layer, Vine.class).get(0);
        // The player is placed on the vine's position, so it grabs the vine within five frames.
        place(layer, vine.getX(), vine.getY());
        frames(5);
        assertEquals(PlayerStatus.shiningVine, layer.player.getStatus());
        assertEquals(1, target(LevelTargetType.Vine));
        // 1.2 s is long enough for the swing to finish.
        seconds(1.2f);
        assertNotEquals("let go after the swing", PlayerStatus.shiningVine, layer.player.getStatus());

        layer = play(15);
        SpiderNet net = all(layer, SpiderNet.class).get(0);
        // 60 px before the net, the player runs into it within ten frames.
        place(layer, net.getX() - 60, net.getY());
        frames(10);
        assertEquals(PlayerStatus.stopedBySpiderNet, layer.player.getStatus());
        assertEquals("a caveman comes", 1, all(layer, CavemanEnemy.class).size());
        // Nine taps leave the player held, and the tenth frees it, so exactly ten taps are needed.
        for (int i = 0; i < 9; i++) {
            press(640, 150);
            release(640, 150);
        }
        assertEquals(PlayerStatus.stopedBySpiderNet, layer.player.getStatus());
        press(640, 150);
        release(640, 150);
        assertEquals(PlayerStatus.runing, layer.player.getStatus());
    }

    @Test
    public void fallingWoodAndLiftsMoveUnderThePlayer() {
        GameLayer layer = play(10);
        EdgePlatform wood = all(layer, EdgePlatform.class).get(0);
        float y = wood.getY();
        dropOn(layer, wood);
        seconds(1);
        assertTrue("the wood drops", wood.getY() < y - 50);

        // Starts challenge 6 by setting the static run flags, switching scenes and tapping start,
        // then waits 3.5 s before placing the player.
        GameState.challengeRun = true;
        GameState.challengeId = 6;
        layer = new GameLayer();
        per.sunmes.lesrb.manager.SceneManager.switchTo(layer);
        frames(2);
        tap("dialog/start-anniu.png");
        seconds(3.5f);
        // Each lift must move 100 px, give or take 5, within 1.5 s; the direction is not checked
        // because the absolute difference is taken.
        for (ElevatorPlatform lift : all(layer, ElevatorPlatform.class)) {
            y = lift.getY();
            dropOn(layer, lift);
            seconds(1.5f);
            assertEquals(100, Math.abs(lift.getY() - y), 5);
        }
    }

    @Test
    public void aRollingStoneRollsAtThePlayerAndHurtsIt() {
        // Challenge 4 holds the RotatingBlade that this test treats as a rolling stone.
        GameState.challengeRun = true;
        GameState.challengeId = 4;
        GameLayer layer = new GameLayer();
        per.sunmes.lesrb.manager.SceneManager.switchTo(layer);
        frames(2);
        tap("dialog/start-anniu.png");
        seconds(3.5f);
        RotatingBlade stone = all(layer, RotatingBlade.class).get(0);
        // With the player 900 px ahead, the stone must move more than 10 px in 0.5 s and reach the
        // player within 2 s more.
        place(layer, stone.getX() - 900, 146);
        float x = stone.getX();
        seconds(0.5f);
        assertNotEquals(x, stone.getX(), 10);
        seconds(2);
        assertTrue(layer.player.isDead());
    }

    @Test
    public void aCoconutFallsAndStonePillarsRiseOrSinkAsThePlayerNears() {
        GameLayer layer = play(28);
        Coconut coconut = all(layer, Coconut.class).get(0);
        float y = coconut.getY();
        // 500 px short of the coconut is close enough that it falls more than 50 px within 0.5 s.
        place(layer, coconut.getX() - 500, 146);
        seconds(0.5f);
        assertTrue(coconut.getY() < y - 50);

        // Levels 22 and 30 each hold a MovingPlatform, and any move over 50 px, up or down,
        // passes.
        for (int level : new int[] { 22, 30 }) {
            layer = play(level);
            MovingPlatform pillar = all(layer, MovingPlatform.class).get(0);
            y = pillar.getY();
            place(layer, pillar.getX() - 500, 146);
            seconds(1);
            assertNotEquals(y, pillar.getY(), 50);
        }
    }

    @Test
    public void whatLiesFarFromThePlayerStaysHidden() {
        // Counts, for each type, the actors found more than 1400 px from the player along x.
        Map<Class<?>, Integer> far = new HashMap<>();
        for (int level : new int[] { 2, 21 }) {
            GameLayer layer = play(level);
            for (int frame = 0; frame < 2; frame++) {
                frames(1);
                for (Class<? extends PhysicActor> type : Arrays.asList(EnemyActor.class, StaticBlock.class,
                        StoneBlock.class, HomingBonus.class)) {
                    for (PhysicActor actor : all(layer, type)) {
                        // 1400 px along x marks an actor as far, and every far actor must be
                        // invisible.
                        if (Math.abs(actor.getX() - layer.player.getX()) > 1400) {
                            far.merge(type, 1, Integer::sum);
                            assertFalse(type.getSimpleName(), actor.isVisible());
                        }
                    }
                }
            }
        }
        // All four types must have had at least one far actor across levels 2 and 21, so the check
        // really ran for each type.
        assertEquals(4, far.size());
    }

    @Test
    public void aSlowZoneHalvesTheRunningSpeed() {
        GameLayer layer = play(13);
        // The normal running speed is 500 along x, within 1.
        assertEquals(500, speedX(layer), 1);
        // In level 13, x 1700 lies in the slow zone, so the speed halves to 250.
        place(layer, 1700, 146);
        frames(10);
        assertEquals(250, speedX(layer), 1);
    }
}
