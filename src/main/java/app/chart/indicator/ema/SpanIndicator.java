/*
 * Percent change of the close's EMA (parameter 0, default 20) against its own value a lag of bars
 * earlier (parameter 1, default 9).
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Sonar: change (%) of EMA(close, period) against its value lag bars earlier.
 */
public class SpanIndicator extends FormulaIndicator {

    public SpanIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] close = MathUtil.column(rows, 3);
        double[] ema = MathUtil.CalcEMA(close, param(0, 20));
        double[] before = MathUtil.shift(ema, param(1, 9), ema.length);
        // Example: an EMA of 99 now against 100 nine bars earlier gives (99 - 100) / 100 x 100 =
        // -1.
        return MathUtil.scale(MathUtil.combine(MathUtil.combine(ema, before, '-'), before, '/'), 100);
    }

    @Override
    public int getIndicatorID() {
        return 5140;
    }
}
