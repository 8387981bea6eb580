/*
 * Builds a midpoint line from price rows by adding a rolling highest of column 1 to a rolling
 * lowest of column 2 and halving the sum. The static helper is package-visible so SeriesHeader can
 * call it with its own period.
 */
package app.chart.indicator3.series;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * Ichimoku conversion line: (highest high + lowest low) / 2 over the first parameter (9).
 */
public class SeriesIndicator extends FormulaIndicator {

    public SeriesIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    /** (highest high + lowest low) / 2 over period. */
    static double[] midpoint(double[][] rows, int period) {
        // For example, a window high of 110 and low of 90 add to 200 and halve to 100.
        return MathUtil.scale(MathUtil.combine(MathUtil.highest(MathUtil.column(rows, 1), period), MathUtil.lowest(MathUtil.column(rows, 2), period), '+'), 0.5);
    }

    @Override
    protected double[] compute(double[][] rows) {
        return midpoint(rows, param(0, 9));
    }

    @Override
    public int getIndicatorID() {
        return 2301;
    }
}
