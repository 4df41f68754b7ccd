/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.item;

/** A counter. */
public class ItemStack {
    private int count;

    public ItemStack(int count) {
        this.count = count;
    }

    public int get() {
        return count;
    }

    public void set(int count) {
        this.count = count;
    }

    public void increase(int amount) {
        count += amount;
    }

    public void decrease(int amount) {
        count -= amount;
    }
}
