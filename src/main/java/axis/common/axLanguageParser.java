package axis.common;

import android.content.Context;

import axis.common.util.axFile;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Reads the translation table of one language type ("KOR", "ENG", ...): the file
 * language/<type> (under the home folder, else in the assets), lines "origin=translation".
 * A missing file gives an empty table.
 */
public class axLanguageParser {
	private final Context context;

	public axLanguageParser(Context context) {
		this.context = context;
	}

	public HashMap<String, String> getLanguageMap(String type) {
		HashMap<String, String> map = new HashMap<String, String>();
		byte[] data = axFile.readFile(context, AxisEnvironments.sdHomePath, "language", type);
		if (data == null) return map;
		for (String line : new String(data, StandardCharsets.UTF_8).split("\r?\n")) {
			int index = line.indexOf('=');
			if (index > 0)
				map.put(line.substring(0, index), line.substring(index + 1));
		}
		return map;
	}
}
