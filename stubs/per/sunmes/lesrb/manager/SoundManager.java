/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.manager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectSet;

/** Sounds and looping music through AssetLoader's manager, loaded there on first use. */
public final class SoundManager {
    private static boolean musicEnabled = true;
    private static boolean soundEnabled = true;
    private static Music music;
    private static String musicPath;
    private static final ObjectSet<Sound> played = new ObjectSet<Sound>();

    private static <T> T get(String path, Class<T> type) {
        AssetManager manager = AssetLoader.getManager();
        if (!manager.isLoaded(path, type)) {
            manager.load(path, type);
            manager.finishLoadingAsset(path);
        }
        return manager.get(path, type);
    }

    public static void playSound(String path) {
        if (soundEnabled) {
            Sound sound = get(path, Sound.class);
            sound.play();
            played.add(sound);
        }
    }

    /** Loops the music at path in place of the current one; it stays silent while music is off. */
    public static void playMusic(String path) {
        if (!path.equals(musicPath)) {
            stopMusic();
            musicPath = path;
            music = get(path, Music.class);
            music.setLooping(true);
        }
        resumeMusic();
    }

    public static Music getMusic() {
        return music;
    }

    public static void resumeMusic() {
        if (music != null && musicEnabled && !music.isPlaying()) {
            music.play();
        }
    }

    public static void stopMusic() {
        if (music != null) {
            music.stop();
        }
    }

    public static void stopSounds() {
        for (Sound sound : played) {
            sound.stop();
        }
    }

    public static void setMusicEnabled(boolean enabled) {
        musicEnabled = enabled;
        if (!enabled && music != null) {
            music.pause();
        }
        resumeMusic();
    }

    public static void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        if (!enabled) {
            stopSounds();
        }
    }
}
