package axis.form.objects.formatter;

/**
 * The plain edit formatter: text stays as it is. The comma and edit-format formatters wrap one
 * another around it, so masking runs innermost first and removal outermost first.
 */
public class AxStrFormatter {
	/** Strips the display format, giving the bare value. */
	public String RemoveFormat(String text) {
		return text;
	}

	/** Applies the display format to a bare value. */
	public String MaskingFormat(String text) {
		return text;
	}
}
