/*
 * Wraps another formatter with thousands grouping: masking runs the inner formatter first and then
 * inserts commas, while removal strips the commas first and then lets the inner formatter remove
 * its own format.
 */
package axis.form.objects.formatter;

import axis.form.util.ObjectUtils;

/** Groups the integer part with commas ("1234567" shows as "1,234,567"). */
public class AxCommaFormatter extends AxStrFormatter {
	private final AxStrFormatter m_inner;

	public AxCommaFormatter(AxStrFormatter inner) {
		m_inner = inner;
	}

	@Override
	public String RemoveFormat(String text) {
		if (text == null)
			return null;
		return m_inner.RemoveFormat(ObjectUtils.removeCommaFormat(text));
	}

	@Override
	public String MaskingFormat(String text) {
		return ObjectUtils.makeCommaFormat(m_inner.MaskingFormat(text));
	}
}
