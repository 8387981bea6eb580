/*
 * Serves the configuration trees as plain maps, loading the file on first use through
 * ChartFileManager and keeping the result for later calls. Each getter picks one top-level tree by
 * key, and the withKey getters look up one key inside it.
 */
package app.chart.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The chart's text and layout configuration, read once from "ChartConfig.json" (see
 * ChartFileManager): MainTitle plus the trees GeneralSetting, ChartSetting, SubIndiSetting,
 * SaveList and InfoBoard (indicator id → DataText / LabelText / InforBoardText lists).
 */
public class ConfigManager {
    public static final String CONFIG_FILE_NAME = "ChartConfig.json";

    private static ConfigManager instance;
    /**
     * Null until the first successful load; it stays null after a failed one.
     */
    private HashMap<String, Object> root;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private HashMap<String, Object> getRoot() {
        if (root == null) {
            root = ChartFileManager.getInstance().loadFileToHash(CONFIG_FILE_NAME);
            // A failed load is not cached: an empty map is returned and the file is tried again on
            // the next call.
            if (root == null) {
                return new HashMap<>();
            }
        }
        return root;
    }

    private HashMap<String, Object> getTree(String key) {
        Object tree = getRoot().get(key);
        // A missing or non-map tree gives a new empty map each time, so entries put into it are
        // not kept.
        return tree instanceof HashMap ? (HashMap<String, Object>) tree : new HashMap<String, Object>();
    }

    /**
     * Walks the nested maps from root along path; null as soon as a key is missing.
     */
    public Object getChildNode(Object root, String[] path) {
        Object node = root;
        for (String key : path) {
            // Stops with null when a step reaches a non-map, e.g. path {"a","b"} on {a:3} gives
            // null and on {a:{b:5}} gives 5; an empty path returns root itself.
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    public String getMainTitle() {
        return (String) getRoot().get("MainTitle");
    }

    public HashMap<String, Object> getGeneralSettingHash() {
        return getTree("GeneralSetting");
    }

    public HashMap<String, Object> getChartSettingHash() {
        return getTree("ChartSetting");
    }

    public HashMap<String, Object> getSubIndiSettingHash() {
        return getTree("SubIndiSetting");
    }

    public HashMap<String, Object> getSaveListHash() {
        return getTree("SaveList");
    }

    public HashMap<String, Object> getInfoBoardHash() {
        return getTree("InfoBoard");
    }

    public Object getGeneralSettingHashwithKey(String key) {
        return getGeneralSettingHash().get(key);
    }

    public Object getChartSettingHashwithKey(String key) {
        return getChartSettingHash().get(key);
    }

    public Object getSubIndiSettingHashwithKey(String key) {
        return getSubIndiSettingHash().get(key);
    }

    public Object getSaveListHashwithKey(String key) {
        return getSaveListHash().get(key);
    }
}
