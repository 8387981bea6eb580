/*
 * Williams %R: how far the close sits below the highest high of the period (parameter 0, default
 * 14), as a share of the period's high-low span. The result is scaled by -100, so it runs from 0
 * at the high to -100 at the low.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Williams %R: (highest high - close) / (highest high - lowest low) x -100.
 */
public class WaveSlow extends FormulaIndicator {

    public WaveSlow(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] high = MathUtil.column(rows, 1);
        double[] low = MathUtil.column(rows, 2);
        double[] close = MathUtil.column(rows, 3);
        int period = param(0, 14);
        double[] hh = MathUtil.highest(high, period);
        // Example: highest high 120, lowest low 100 and close 105 give (120 - 105) / 20 x -100 =
        // -75.
        return MathUtil.scale(MathUtil.combine(MathUtil.combine(hh, close, '-'), MathUtil.combine(hh, MathUtil.lowest(low, period), '-'), '/'), -100);
    }

    @Override
    public int getIndicatorID() {
        return 6210;
    }
}
