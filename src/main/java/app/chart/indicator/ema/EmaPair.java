package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.data.ChartDataFormat;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * One line of a stochastic: entry 0 is %K, entry 1 is %D (the moving average of %K). Fast
 * (parameters n, m): %K = (close - lowest low) / (highest high - lowest low) x 100 over n. Slow
 * (n, m1, m2): %K is the fast %K averaged over m1, %D that averaged over m2.
 */
public class EmaPair extends FormulaIndicator {
    private final int line;
    private final boolean fast;

    public EmaPair(ChartNode node, Paint paint, int n, int k, boolean fast) {
        super(node, paint, n, k);
        this.line = k;
        this.fast = fast;
        initialize();
    }

    static double[] fastK(double[][] rows, int period) {
        double[] close = MathUtil.column(rows, 3);
        double[] ll = MathUtil.lowest(MathUtil.column(rows, 2), period);
        return MathUtil.scale(MathUtil.combine(MathUtil.combine(close, ll, '-'), MathUtil.combine(MathUtil.highest(MathUtil.column(rows, 1), period), ll, '-'), '/'), 100);
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] k = fastK(rows, param(0, 5));
        if (!fast) {
            k = ChartDataFormat.MoveAverage(k, param(1, 3));
        }
        return line == 0 ? k : ChartDataFormat.MoveAverage(k, fast ? param(1, 3) : param(2, 3));
    }

    @Override
    public int getIndicatorID() {
        return (fast ? 4050 : 4060) + line;
    }
}
