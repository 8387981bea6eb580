/*
 * Computes a midpoint line over the bar count from param(1, 26) by reusing
 * SeriesIndicator.midpoint, and reports 2303 as its id.
 */
package app.chart.indicator3.series;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * Ichimoku base line: (highest high + lowest low) / 2 over the second parameter (26).
 */
public class SeriesHeader extends FormulaIndicator {

    public SeriesHeader(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        // The period goes straight to the shared helper, so this line differs from SeriesIndicator
        // only in which parameter sets the window.
        return SeriesIndicator.midpoint(rows, param(1, 26));
    }

    @Override
    public int getIndicatorID() {
        return 2303;
    }
}
