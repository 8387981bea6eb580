/*
 * Builds a settings panel for an indicator known only by its config key. describeFromConfig reads
 * the sub-indicator settings tree and turns it into the description map that the generic panel
 * takes. The constructor passes that map straight to initCommonViewwithSubIndicatorData.
 * DisparityView uses the same helper with its own key.
 */
package app.chart.indicator.ma;

import android.content.Context;

import app.chart.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings of the investor-volume indicators (foreign, organization): their variables and lines
 * as the sub-indicator settings list them.
 */
public class ForeignIndicatorView extends IndicatorSettingBaseView {

	public ForeignIndicatorView(Context context, String key) {
		super(context);
		initCommonViewwithSubIndicatorData(describeFromConfig(key));
	}

	/**
	 * The generic panel description for key: one variable per VariableTitleTexts entry and one
	 * line ("key+n") per AppearanceSetting OptionTitleTexts entry.
	 */
	static HashMap<String, Object> describeFromConfig(String key) {
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("strKey", key);
		// The lookup path is IndicatorSub and then the key. The loops below treat a title list
		// that comes back null as empty.
		Object sub = ConfigManager.getInstance().getChildNode(ConfigManager.getInstance().getSubIndiSettingHash(), new String[]{"IndicatorSub", key});
		ArrayList<String> variableTitles = (ArrayList<String>) ConfigManager.getInstance().getChildNode(sub, new String[]{"VariablesSetting", "VariableTitleTexts"});
		ArrayList<String> lineTitles = (ArrayList<String>) ConfigManager.getInstance().getChildNode(sub, new String[]{"AppearanceSetting", "OptionTitleTexts"});

		ArrayList<HashMap<String, Object>> variables = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; variableTitles != null && i < variableTitles.size(); i++) {
			HashMap<String, Object> variable = new HashMap<String, Object>();
			variable.put("name", variableTitles.get(i));
			// Every variable read from config gets a slider maximum of 300, and no displayScale
			// entry is added.
			variable.put("max", 300);
			variables.add(variable);
		}
		hash.put("variables", variables);

		ArrayList<HashMap<String, Object>> appearance = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; lineTitles != null && i < lineTitles.size(); i++) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("name", lineTitles.get(i));
			// Row keys are 1-based, so "SUB_DISPARITY" gives "SUB_DISPARITY+1" for row 0. This is
			// the same form that propertyKeyWithIndex produces.
			row.put("strKey", String.format("%s+%d", key, i + 1));
			appearance.add(row);
		}
		hash.put("appearance", appearance);
		return hash;
	}
}
