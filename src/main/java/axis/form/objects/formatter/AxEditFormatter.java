package axis.form.objects.formatter;

import axis.form.util.ObjectUtils;

/** Masks the value with an edit format ("999-9999" shows "1234567" as "123-4567"). */
public class AxEditFormatter extends AxStrFormatter {
	private final AxStrFormatter m_inner;
	private final String m_strFormat;

	public AxEditFormatter(AxStrFormatter inner, String format) {
		m_inner = inner;
		m_strFormat = format;
	}

	@Override
	public String RemoveFormat(String text) {
		if (text == null)
			return null;
		return m_inner.RemoveFormat(ObjectUtils.deleteEditFormat(m_strFormat, text));
	}

	@Override
	public String MaskingFormat(String text) {
		return ObjectUtils.stringWithFormat(m_strFormat, m_inner.MaskingFormat(text));
	}

	/**
	 * A backspace over a separator of the format would only have it masked back in, so the
	 * character in front of the separator goes with it. Returns the text before the change with
	 * both removed, or null when the removed character at pos was no separator.
	 */
	public String removeCharacterOnEditText(String format, String before, int pos) {
		if (before == null || pos <= 0 || pos >= before.length() || !ObjectUtils.hasSeparator(format, before, pos))
			return null;
		return before.substring(0, pos - 1) + before.substring(pos + 1);
	}
}
