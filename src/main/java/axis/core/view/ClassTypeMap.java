package axis.core.view;

import java.util.HashMap;

/**
 * Form object class names and the type numbers the parser and axView switch on.
 */
public class ClassTypeMap extends HashMap<String, Integer> {
	public ClassTypeMap() {
		put("axEdit", 1);
		put("axOutput", 2);
		put("axLabel", 3);
		put("axImageView", 4);
		put("axGrid", 5);
		put("axTable", 6);
		put("axTab", 7);
		put("axButton", 8);
		put("axWebView", 9);
		put("axCombo", 10);
		put("axRadio", 11);
		put("axCheck", 12);
		put("axBox", 14);
		put("axGridEx", 15);
		put("axObject", 101);
		put("axControl", 104);
	}
}
