/*
 * Working replacement for the lesrb helper framework (per.sunmes.lesrb), which can't be had;
 * written from the game's calls, on libGDX.
 */
package per.sunmes.lesrb.manager;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import per.sunmes.lesrb.config.ConfigRow;

/**
 * Config tables by row class. A table file is UTF-8 text, tab-separated, its first row the column
 * names; each further row becomes one row object, kept by its id in file order.
 */
public final class ConfigTable {
    /** Tables are read from their text files. */
    public static boolean convertDataFromFile;

    private static final Map<Class<?>, Map<Integer, ? extends ConfigRow>> tables = new HashMap<Class<?>, Map<Integer, ? extends ConfigRow>>();

    public static <T extends ConfigRow> Map<Integer, T> load(Class<T> rowClass, String path) {
        Map<Integer, T> table = new LinkedHashMap<Integer, T>();
        String[] header = null;
        for (String line : Gdx.files.internal(path).readString("UTF-8").replace("\uFEFF", "").split("\r?\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, String> cellsByName = new HashMap<String, String>();
            for (int i = 0; i < header.length && i < cells.length; i++) {
                cellsByName.put(header[i].trim(), cells[i].trim());
            }
            T row;
            try {
                row = rowClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            if (row.parse(cellsByName)) {
                table.put(row.getId(), row);
            }
        }
        tables.put(rowClass, table);
        return table;
    }

    /** The loaded table of rowClass. */
    @SuppressWarnings("unchecked")
    public static <T extends ConfigRow> Map<Integer, T> getAll(Class<T> rowClass) {
        return (Map<Integer, T>) tables.get(rowClass);
    }

    /** The row with that id, or null. */
    public static <T extends ConfigRow> T get(Class<T> rowClass, int id) {
        return getAll(rowClass).get(id);
    }
}
