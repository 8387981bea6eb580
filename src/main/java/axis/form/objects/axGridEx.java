package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.form.objects.grid.AxGridEx;

/**
 * The name forms and scripts give the extended grid: the engine creates "axis.form.objects." + class name,
 * and the script's method table is looked up by this simple name.
 */
public class axGridEx extends AxGridEx {
	public axGridEx(Context context, fmProperties.foLayoutProperties properties, Rect rect) {
		super(context, properties, rect);
	}
}
