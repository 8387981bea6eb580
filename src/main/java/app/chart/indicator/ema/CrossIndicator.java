/*
 * Chaikin oscillator: the accumulation series from TrendLine is smoothed by a short and a long
 * EMA, and their difference is returned.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Chaikin oscillator: EMA(A/D line, short) - EMA(A/D line, long).
 */
public class CrossIndicator extends FormulaIndicator {

    public CrossIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] adl = TrendLine.accumulation(rows);
        // Parameter 0 is the short period (default 3) and parameter 1 the long one (default 10),
        // so a node with no parameters gets 3 and 10.
        return MathUtil.combine(MathUtil.CalcEMA(adl, param(0, 3)), MathUtil.CalcEMA(adl, param(1, 10)), '-');
    }

    @Override
    public int getIndicatorID() {
        return 5130;
    }
}
