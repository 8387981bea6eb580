/*
 * Reuses MultiLineIndicator's data, titles and range, but replaces its drawing with one vertical
 * line per bar between the column 1 and column 2 values, clipped to the chart rectangle. The
 * parent's drawChart is never called, so none of the four lines appear.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.util.ChartUtils;

/**
 * Shadows only: a vertical line from each bar's low to its high, colour 0 for a rising bar
 * (close above open) and colour 1 otherwise.
 */
public class ShadowIndicator extends MultiLineIndicator {

    public ShadowIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
    }

    @Override
    public void drawChart(Canvas canvas) {
        // chartPath is emptied and nothing is added to it, so this indicator leaves no path
        // behind.
        chartPath.reset();
        double[][] rows = indicatorData.getMultiRawData();
        int start = getStartPosition(indicatorData);
        if (!visible || rows == null || colors.size() < 2) {
            return;
        }
        int color = paint.getColor();
        canvas.save();
        canvas.clipRect(chartRect.convertRect());
        for (int i = start; i < Math.min(baseEIndex, rows.length); i++) {
            if (rows[i][1] == -1e20) {
                continue;
            }
            float x = (float) getMidPosX(i);
            // When open equals close the bar does not count as rising, so it takes colour 1.
            paint.setColor(ChartUtils.colorFromString(colors.get(rows[i][3] > rows[i][0] ? 0 : 1)));
            canvas.drawLine(x, (float) getConvertPosition(rows[i][1]), x, (float) getConvertPosition(rows[i][2]), paint);
        }
        canvas.restore();
        paint.setColor(color);
    }

    @Override
    public int getIndicatorID() {
        return 700;
    }
}
