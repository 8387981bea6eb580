package app.prefs;

import axis.common.util.axRepository;

import app.market.data.PrefKeys;

/**
 * The app's saved settings: the SAVE_KEY section of the app's repository (the same store that
 * InterestView and the form scripts read). getValue returns null for a key that is not set; the
 * defaults ship in assets/user/SAVE_KEY.json and are copied out on first use.
 */
public class PrefStore {
	private static final String HOME_PATH = "kr.co.cyvero.StockPredictor";

	public static String getValue(String group, String key) {
		return axRepository.getInstance(HOME_PATH).getValue(PrefKeys.SAVE_KEY_FILE_NAME, group, key);
	}

	public static void setValue(String group, String key, String value) {
		axRepository.getInstance(HOME_PATH).setValue(PrefKeys.SAVE_KEY_FILE_NAME, group, key, value);
	}

	/**
	 * Loads the section: the saved file, else the shipped defaults.
	 */
	public void loadSettingKey() {
		getValue(null, null);
	}

	/**
	 * Drops the saved settings; the next read starts again from the shipped defaults.
	 */
	public void initSettingKey() {
		axRepository.getInstance(HOME_PATH).deleteFile(PrefKeys.SAVE_KEY_FILE_NAME);
	}
}
