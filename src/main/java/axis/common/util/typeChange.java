package axis.common.util;

/**
 * Lenient number parsing for form and layout columns: surrounding blanks are dropped, then an
 * optional sign and the leading digits are read; null, blank or non-numeric text gives 0.
 */
public class typeChange {
	public static int getInt(String value) {
		return (int) getLong(value);
	}

	public static long getLong(String value) {
		if (value == null) return 0;
		String s = value.trim();
		int i = 0;
		boolean negative = false;
		if (s.length() > 0 && (s.charAt(0) == '-' || s.charAt(0) == '+')) {
			negative = s.charAt(0) == '-';
			i++;
		}
		long result = 0;
		for (; i < s.length() && Character.isDigit(s.charAt(i)); i++)
			result = result * 10 + (s.charAt(i) - '0');
		return negative ? -result : result;
	}
}
