package app.chart.settings;

import app.chart.config.ChartFileManager;
import app.format.ChartSiteConfig;

import java.util.HashMap;

/**
 * Tells which node attributes follow the user's inner settings: the info file maps an attribute
 * key to "1" (take the inner setting's value) or "0" (keep the node's own).
 */
public class ChartInfoSetting {
	public static final String INFOSETTING_FILE_NAME = "InnerSettingInfo";

	private HashMap<String, Object> infoSettings;

	public ChartInfoSetting(int majorKey) {
		infoSettings = ChartFileManager.getInstance().loadFileToHash(String.format("%s.%s", INFOSETTING_FILE_NAME, ChartSiteConfig.FILE_EXTENSION));
		if (infoSettings == null)
			infoSettings = new HashMap<String, Object>();
	}

	public String getChartInfoSetting(String key) {
		Object value = infoSettings.get(key);
		return value == null ? null : String.valueOf(value);
	}
}
