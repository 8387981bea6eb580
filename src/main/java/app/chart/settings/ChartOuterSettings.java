/*
 * Keeps an in-memory map from integer keys, such as the KEY_ constants, to Object arrays; the
 * setter stores the caller's array reference and nothing here is written to disk.
 */
package app.chart.settings;

import java.util.HashMap;

public class ChartOuterSettings {

    public static final int KEY_CURRENT_PRICE 			= 0;
    public static final int KEY_UPPER_LOWER_BAR	 		= 100;
    public static final int KEY_INFORMATION_BOARD		= 200;
    public static final int KEY_PRICE_STANDARD_LINE  	= 300;
    public static final int KEY_EXPAND_REDUCTION  		= 400;
    public static final int KEY_LOG_CHART				= 500;
    public static final int KEY_SHOW_MAXMIN				= 600;

    private final HashMap<Integer, Object[]> settingsByKey = new HashMap<>();

    public ChartOuterSettings(int anIdx) { super(); }

    /**
     * Gives null both for a key never set and for a key set to null, because containsKey is true
     * in the second case and get then yields null.
     */
    public Object[] getChartOuterSettingKey(int aKey) {
        if(this.settingsByKey.containsKey(aKey))	return this.settingsByKey.get(aKey);
        return null;
    }

    public void setChartOuterSettingKeywithData(int aKey, Object[] anData) {
        this.settingsByKey.put(aKey, anData);
    }
}
