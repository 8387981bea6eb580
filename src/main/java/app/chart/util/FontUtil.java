package app.chart.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

/**
 * Converts the chart's design units to pixels. The design is 540 x 943 in portrait and 943 x
 * 540 in landscape; a value scales with the screen's width or height.
 */
public class FontUtil {
    public static Typeface tfNormal = Typeface.DEFAULT;
    public static Typeface tfBold = Typeface.DEFAULT_BOLD;

    private static final float DESIGN_SHORT = 540f;
    private static final float DESIGN_LONG = 943f;

    private static float scale(boolean isWidth) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        boolean landscape = metrics.widthPixels > metrics.heightPixels;
        if (isWidth) {
            return metrics.widthPixels / (landscape ? DESIGN_LONG : DESIGN_SHORT);
        }
        return metrics.heightPixels / (landscape ? DESIGN_SHORT : DESIGN_LONG);
    }

    public static float changeUnit(float value, boolean isWidth) {
        return value * scale(isWidth);
    }

    public static float changeInverseUnit(float value, boolean isWidth) {
        return value / scale(isWidth);
    }

    /**
     * A design font size in pixels, as the sp value TextView.setTextSize expects.
     */
    public static int changeFontSize(float size) {
        return (int) (changeUnit(size, true) / Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    public static float getDensityRation(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
