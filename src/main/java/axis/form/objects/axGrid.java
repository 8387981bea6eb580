package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.form.objects.grid.AxGrid;

/**
 * The name forms and scripts give the grid: the engine creates "axis.form.objects." + class name,
 * and the script's method table is looked up by this simple name.
 */
public class axGrid extends AxGrid {
	public axGrid(Context context, fmProperties.foLayoutProperties properties, Rect rect) {
		super(context, properties, rect);
	}
}
