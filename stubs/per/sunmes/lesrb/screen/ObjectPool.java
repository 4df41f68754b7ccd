/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.screen;

/** An event token posted to the current screen through SceneManager.postEvent. */
public class ObjectPool {
    private final int value;

    public ObjectPool(int value) {
        this.value = value;
    }
}
