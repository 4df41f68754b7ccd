/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.callback;

/** A call back with one argument: the clicked actor, the dialog, a reward flag or a product id. */
public interface Callback<T> {
    void call(T arg);
}
