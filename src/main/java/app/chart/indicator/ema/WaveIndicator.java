/*
 * Stochastic oscillator: the fast %K from EmaPair.fastK (period parameter 0, default 5) minus its
 * moving average (parameter 1, default 3).
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Stochastic oscillator: fast %K - its moving average.
 */
public class WaveIndicator extends FormulaIndicator {

    public WaveIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] k = EmaPair.fastK(rows, param(0, 5));
        // Example: a %K of 80 with an average of 70 gives 10.
        return MathUtil.combine(k, ChartDataFormat.MoveAverage(k, param(1, 3)), '-');
    }

    @Override
    public int getIndicatorID() {
        return 6200;
    }
}
