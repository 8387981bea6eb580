/*
 * Declares the cloud key/value calls the scripts use. Each typed load and save pair covers a bool,
 * float, int or string, and every typed load takes a default value.
 */
package axis.core.define;

/**
 * Cloud key/value storage as SYSTEM:load.../save... in the scripts use it.
 */
public interface piAxisCloud {
	boolean loadBool(String key, boolean defaultValue);
	/**
	 * Unlike the typed loads, this one takes no default.
	 */
	String loadData(String key);
	float loadFloat(String key, float defaultValue);
	int loadInt(String key, int defaultValue);
	String loadString(String key, String defaultValue);
	void saveBool(String key, boolean value);
	void saveData(String key, String info, String value);
	void saveFloat(String key, float value);
	void saveInt(String key, int value);
	void saveString(String key, String value);
}
