package app.chart.indicator;

import app.chart.config.ChartFileManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The indicator key ↔ id table ("IndicatorKey.json", see ChartFileManager): MAIN_* keys are
 * chart types, OVERRAY_* overlays and SUB_* sub-indicators. A per-line name "KEY+n" stands for
 * line n of KEY (id + n).
 */
public class IndicatorInfoManager {
    private static IndicatorInfoManager instance;
    private final HashMap<String, Object> table;

    private IndicatorInfoManager() {
        HashMap<String, Object> loaded = ChartFileManager.getInstance().loadFileToHash("IndicatorKey.json");
        table = loaded != null ? loaded : new HashMap<String, Object>();
    }

    public static IndicatorInfoManager getInstance() {
        if (instance == null || instance.table.isEmpty()) {
            instance = new IndicatorInfoManager();
        }
        return instance;
    }

    /** The id of name, or -1 when the table doesn't hold it. */
    public int getKey(String name) {
        int plus = name.lastIndexOf('+');
        if (plus > 0) {
            int base = getKey(name.substring(0, plus));
            return base < 0 ? -1 : base + Integer.parseInt(name.substring(plus + 1));
        }
        Object id = table.get(name);
        return id instanceof Number ? ((Number) id).intValue() : -1;
    }

    /** The key of id, or null. */
    public String getItem(int id) {
        for (Map.Entry<String, Object> e : table.entrySet()) {
            if (e.getValue() instanceof Number && ((Number) e.getValue()).intValue() == id) {
                return e.getKey();
            }
        }
        return null;
    }

    /**
     * The id of the indicator a line name belongs to: "+n" and then trailing "_PART"s are dropped
     * until a key matches, so "SUB_VOLUME_MA+1" gives the id of SUB_VOLUME_MA. -1 when none does.
     */
    public int getOriginalKey(String name) {
        String key = name.indexOf('+') > 0 ? name.substring(0, name.indexOf('+')) : name;
        while (!table.containsKey(key) && key.lastIndexOf('_') > 0) {
            key = key.substring(0, key.lastIndexOf('_'));
        }
        return getKey(key);
    }

    /** 0 chart type, 1 overlay, 2 sub-indicator, -1 other. */
    public int getIndicatorKind(String key) {
        if (key == null) return -1;
        if (key.startsWith("MAIN_")) return 0;
        if (key.startsWith("OVERRAY_")) return 1;
        if (key.startsWith("SUB_")) return 2;
        return -1;
    }
}
