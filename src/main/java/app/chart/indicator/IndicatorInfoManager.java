package app.chart.indicator;

import app.chart.config.ChartFileManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The indicator key ↔ id table ("IndicatorKey.json", see ChartFileManager): MAIN_* keys are
 * chart types, OVERRAY_* overlays and SUB_* sub-indicators. A line's name ("SUB_MACD+2",
 * "OVERRAY_BOLLINGER_BAND/UPPER") stands for the id its entry in the indicator defaults
 * ("InnerSettingIndicator.json") gives that line.
 */
public class IndicatorInfoManager {
    private static IndicatorInfoManager instance;
    private final HashMap<String, Object> table;
    private final HashMap<String, Object> lines = new HashMap<String, Object>();

    private IndicatorInfoManager() {
        HashMap<String, Object> loaded = ChartFileManager.getInstance().loadFileToHash("IndicatorKey.json");
        table = loaded != null ? loaded : new HashMap<String, Object>();
        HashMap<String, Object> defaults = ChartFileManager.getInstance().loadFileToHash("InnerSettingIndicator.json");
        if (defaults != null)
            for (Object indicator : defaults.values())
                if (((Map<String, Object>) indicator).get("indicator_array") instanceof List)
                    for (Object line : (List<?>) ((Map<String, Object>) indicator).get("indicator_array"))
                        lines.put((String) ((Map<String, Object>) line).get("indicator_name"), ((Map<String, Object>) line).get("indicator_id"));
    }

    public static IndicatorInfoManager getInstance() {
        if (instance == null || instance.table.isEmpty()) {
            instance = new IndicatorInfoManager();
        }
        return instance;
    }

    /** The id of a key or a line's name, or -1 when neither the table nor the defaults hold it. */
    public int getKey(String name) {
        Object id = table.containsKey(name) ? table.get(name) : lines.get(name);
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
