/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.screen;

/**
 * An event token posted to the current screen through SceneManager.postEvent; screens recognise it
 * by identity, so its code is not kept.
 */
public class ObjectPool {
    public ObjectPool(int code) {
    }
}
