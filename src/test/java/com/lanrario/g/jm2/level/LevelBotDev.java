package com.lanrario.g.jm2.level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lanrario.g.jm2.dialog.BonusBoxDialog;
import com.lanrario.g.jm2.dialog.WinDialog;
import com.lanrario.g.jm2.game.GameState;
import com.lanrario.game.jm2.GameTest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

import per.sunmes.lesrb.manager.SceneManager;

/** Dev tool (not committed): searches a tap schedule that finishes each map. */
public class LevelBotDev extends GameTest {
    static class Result { java.util.Set<String> seen = new java.util.TreeSet<>(); boolean won; float x; int frame; String why; int[] targets; }

    Result play(boolean challenge, int id, TreeSet<Integer> taps, int maxFrames) {
        GameState.paused = challenge;
        if (challenge) GameState.levelCount = id; else GameState.levelId = id;
        GameLayer layer = new GameLayer();
        SceneManager.switchTo(layer);
        frames(2);
        for (Actor a : layer.getChildren().toArray()) if (a instanceof BonusBoxDialog && a.isVisible()) ((BonusBoxDialog) a).canBeClosed();
        int guard = 0;
        while (layer.paused && guard++ < 600) frames(1);
        Result r = new Result();
        Vector2 c = stage().stageToScreenCoordinates(new Vector2(640, 150));
        for (int f = 0; f < maxFrames; f++) {
            boolean net = layer.player.getStatus() == com.lanrario.g.jm2.actor.gameobject.Player.PlayerStatus.stopedBySpiderNet;
            if (taps.contains(f) || (net && f % 6 == 0)) { stage().touchDown((int) c.x, (int) c.y, 0, 0); }
            if (taps.contains(f - 1) || (net && f % 6 == 1)) { stage().touchUp((int) c.x, (int) c.y, 0, 0); }
            frames(1);
            r.seen.add(layer.player.getStatus().name());
            if (layer.player.getX() > r.x + 0.5f) { r.x = layer.player.getX(); r.frame = f; }
            if (f - r.frame > 120) { r.why = "stuck"; break; }
            for (Actor a : layer.getChildren().toArray()) if (a instanceof WinDialog) { r.won = true; r.why = "win"; }
            if (r.won) break;
            if (layer.player.isDead() || layer.paused) { r.why = "dead"; break; }
        }
        r.targets = GameState.targetProgress.clone();
        if (r.why == null) r.why = "timeout";
        return r;
    }

    void solve(boolean challenge, int id) {
        TreeSet<Integer> taps = new TreeSet<>();
        String given = System.getProperty("taps", "");
        for (String t : given.split(",")) if (!t.isEmpty()) taps.add(Integer.parseInt(t));
        Result best = play(challenge, id, taps, 6000);
        int iter = 0;
        while (!best.won && iter++ < 40) {
            Result bestTry = null; TreeSet<Integer> bestTaps = null;
            for (int back = -30; back <= 90; back += 5) {
                int t = best.frame - back;
                if (t < 0) break;
                TreeSet<Integer> trial = new TreeSet<>(taps);
                trial.add(t);
                Result r = play(challenge, id, trial, 6000);
                if (bestTry == null || r.won || r.x > bestTry.x + 1) { bestTry = r; bestTaps = trial; }
                if (r.won) break;
            }
            if (bestTry == null || (!bestTry.won && bestTry.x <= best.x + 1)) {
                // shift the last tap
                if (taps.isEmpty()) break;
                int last = taps.last();
                for (int d = -40; d <= 40 && (bestTry == null || !bestTry.won); d += 2) {
                    TreeSet<Integer> trial = new TreeSet<>(taps);
                    trial.remove(last);
                    if (last + d < 0) continue;
                    trial.add(last + d);
                    Result r = play(challenge, id, trial, 6000);
                    if (r.won || r.x > best.x + 1) { if (bestTry == null || r.won || r.x > bestTry.x) { bestTry = r; bestTaps = trial; } }
                }
                if (bestTry == null || (!bestTry.won && bestTry.x <= best.x + 1)) break;
            }
            best = bestTry; taps = bestTaps;
        }
        StringBuilder t = new StringBuilder();
        for (int i = 0; i < best.targets.length; i++) if (best.targets[i] > 0) t.append(i + 1).append('=').append(best.targets[i]).append(' ');
        System.err.println("BOT " + (challenge ? "challenge_" : "level_") + id + " " + best.why + " x=" + best.x + " taps=" + taps + " frames=" + best.frame + " targets " + t + " seen " + best.seen);
    }

    @Test
    public void all() {
        String only = System.getProperty("maps", "");
        for (int i = 1; i <= 30; i++) if (only.isEmpty() || only.contains("L" + i + ",")) solve(false, i);
        for (int i = 1; i <= 8; i++) if (only.isEmpty() || only.contains("C" + i + ",")) solve(true, i);
    }
}
