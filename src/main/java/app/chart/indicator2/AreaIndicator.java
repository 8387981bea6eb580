/*
 * Takes the close column of the raw rows as its single series, then draws a filled area under it
 * before the base class draws the line itself. The fill starts at the bottom edge under the first
 * drawable bar, follows the close values, and drops back to the bottom at the last bar reached. It
 * is clipped to the chart rectangle.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.ChartUtils;
import app.chart.util.MathUtil;

/**
 * Area chart: the close line (colour 0) with the area down to the chart's bottom filled in
 * colour 1.
 */
public class AreaIndicator extends FormulaIndicator {

    public AreaIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        isAbsolute = true;
        isAutoScale = false;
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        // Column 3 of each raw row becomes the single plotted series.
        return MathUtil.column(rows, 3);
    }

    @Override
    public void drawChart(Canvas canvas) {
        double[][] rows = indicatorData.getMultiRawData();
        int start = getStartPosition(indicatorData);
        // The fill needs a second colour and at least one bar in view; without them only the base
        // drawing runs.
        if (visible && rows != null && colors.size() > 1 && start < Math.min(baseEIndex, rows.length)) {
            Path area = new Path();
            area.moveTo((float) getMidPosX(start), (float) chartRect.bottom);
            int last = start;
            // The loop stops at the first row holding -1e20, so only the leading unbroken run is
            // filled, and last records the bar where the area drops back to the bottom. For
            // example, start 5 with a gap at bar 9 fills bars 5 to 8.
            for (int i = start; i < Math.min(baseEIndex, rows.length) && rows[i][0] != -1e20; i++) {
                area.lineTo((float) getMidPosX(i), (float) getConvertPosition(rows[i][0]));
                last = i;
            }
            area.lineTo((float) getMidPosX(last), (float) chartRect.bottom);
            area.close();
            // Colour and style are saved and restored because super.drawChart draws the line with
            // this same paint.
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ChartUtils.colorFromString(colors.get(1)));
            canvas.save();
            canvas.clipRect(chartRect.convertRect());
            canvas.drawPath(area, paint);
            canvas.restore();
            paint.setColor(color);
            paint.setStyle(style);
        }
        super.drawChart(canvas);
    }

    @Override
    public int getIndicatorID() {
        return 100;
    }
}
