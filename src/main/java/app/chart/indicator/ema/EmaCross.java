/*
 * Builds a line from two other stochastic indicators rather than from the price rows. It subtracts
 * entry 0 of the second EmaPair's stored output from entry 0 of the first's.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * The gap between the two lines of a stochastic (%K - %D), from the pair's own outputs.
 */
public class EmaCross extends FormulaIndicator {
    private final EmaPair first;
    private final EmaPair second;

    public EmaCross(ChartNode node, Paint paint, int n, int k, EmaPair first, EmaPair second) {
        super(node, paint, n, k);
        this.first = first;
        this.second = second;
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        // The rows argument goes unused here; the result depends only on the data the two pairs
        // already hold. If either pair has none, compute returns null.
        double[] a = first.getIndicatorData().getRawData(0);
        double[] b = second.getIndicatorData().getRawData(0);
        return a == null || b == null ? null : MathUtil.combine(a, b, '-');
    }

    @Override
    public int getIndicatorID() {
        return 4052;
    }
}
