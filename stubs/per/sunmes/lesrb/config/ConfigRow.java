/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.config;

import java.util.Map;

/** One row of a config table, filled from its cells by column name. */
public interface ConfigRow {
    int getId();

    /** Returns false to leave the row out. */
    boolean parse(Map<String, String> configRow);
}
