/*
 * Plots the standard deviation of the closes over a period taken from parameter 0, with 20 as the
 * default. The calculation is handed to ChartDataFormat.StandardDeviation.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Standard deviation of the close over the period.
 */
public class EmaBand extends FormulaIndicator {

    public EmaBand(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        // Column 3 of each row is the close.
        double[] close = MathUtil.column(rows, 3);
        return ChartDataFormat.StandardDeviation(close, param(0, 20));
    }

    @Override
    public int getIndicatorID() {
        return 4010;
    }
}
