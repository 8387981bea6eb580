package app.chart.assistance;

import java.util.HashMap;

/**
 * Maps the general tab's base-line ids to the assistance keys of the inner assistance settings.
 */
public class AssistanceItemLookup {
	private static AssistanceItemLookup instance;
	private final HashMap<Integer, String> items = new HashMap<Integer, String>();

	private AssistanceItemLookup() {
		items.put(0, "ASSISTANCE_PREV_CLOSE_LINE");
		items.put(20, "ASSISTANCE_OPEN_LINE");
		items.put(21, "ASSISTANCE_HIGH_LINE");
		items.put(22, "ASSISTANCE_LOW_LINE");
		items.put(23, "ASSISTANCE_CLOSE_LINE");
	}

	public static AssistanceItemLookup getInstance() {
		if (instance == null)
			instance = new AssistanceItemLookup();
		return instance;
	}

	public String getItem(int id) {
		return items.get(id);
	}
}
