package app.chart.util;

import android.content.Context;

import app.chart.config.ChartFileManager;
import app.chart.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The chart's colour themes, from "ChartColor.json" (see ChartFileManager): per theme ("WHITE",
 * "BLACK") a map of colour key → colour string in a form ChartUtils.colorFromString reads.
 */
public class ChartColorManager {
    public static final int WHITE_COLOR = 0;
    public static final int BLACK_COLOR = 1;
    private static final String[] THEMES = {"WHITE", "BLACK"};

    private static ChartColorManager instance;
    private HashMap<String, Object> themes;
    private int themeState = WHITE_COLOR;

    /**
     * Readies the chart's shared managers: file access for ChartFileManager (and so
     * ConfigManager) and the colour table.
     */
    public static void initChartColorManager(Context context) {
        ChartFileManager.getInstance().setContext(context);
        sharedChartColorManager();
    }

    public static ChartColorManager sharedChartColorManager() {
        if (instance == null || instance.themes == null) {
            instance = new ChartColorManager();
            instance.themes = ChartFileManager.getInstance().loadFileToHash("ChartColor.json");
        }
        return instance;
    }

    public void setThemeState(int state) {
        themeState = state;
    }

    public int getThemeState() {
        return themeState;
    }

    /**
     * The theme's colour for key; a key that is itself a colour string gives that colour; any
     * other key gives opaque black.
     */
    public int getIntColor(String key, String extra) {
        Object color = ConfigManager.getInstance().getChildNode(themes, new String[]{THEMES[themeState], key});
        try {
            return ChartUtils.colorFromString(color instanceof String ? (String) color : key);
        } catch (RuntimeException e) {
            return 0xff000000;
        }
    }

    /**
     * Per entry the user's colour (custom[i], when set and not empty), else the theme colour of
     * defaults[i], each as a colour string.
     */
    public ArrayList<String> getColorArray(ArrayList<String> defaults, ArrayList<String> custom) {
        ArrayList<String> colors = new ArrayList<>();
        int count = defaults != null ? defaults.size() : (custom != null ? custom.size() : 0);
        for (int i = 0; i < count; i++) {
            if (custom != null && i < custom.size() && custom.get(i) != null && custom.get(i).length() > 0) {
                colors.add(custom.get(i));
            } else {
                colors.add(ChartUtils.stringFromColor(getIntColor(defaults != null ? defaults.get(i) : "", "")));
            }
        }
        return colors;
    }
}
