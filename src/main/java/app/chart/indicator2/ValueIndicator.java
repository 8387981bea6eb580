/*
 * Averages columns 1, 2 and 3 of each raw row into one series, drawn on the absolute price scale
 * without auto scaling.
 */
package app.chart.indicator2;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * Typical-value line: (high + low + close) / 3 of each bar.
 */
public class ValueIndicator extends FormulaIndicator {

    public ValueIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        isAbsolute = true;
        isAutoScale = false;
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        // Columns 1 and 2 are added, then column 3, and the sum is scaled by one third. For
        // example, 12, 8 and 10 give 10.
        return MathUtil.scale(MathUtil.combine(MathUtil.combine(MathUtil.column(rows, 1), MathUtil.column(rows, 2), '+'), MathUtil.column(rows, 3), '+'), 1 / 3.0);
    }

    @Override
    public int getIndicatorID() {
        return 120;
    }
}
