/*
 * Rate of change of the close, in percent, against the close n bars earlier. n comes from
 * parameter 0, with a default of 12.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Price rate of change: (close - close n bars ago) / close n bars ago x 100.
 */
public class EmaRatio extends FormulaIndicator {

    public EmaRatio(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] close = MathUtil.column(rows, 3);
        double[] before = MathUtil.shift(close, param(0, 12), close.length);
        // Example: a close of 110 against 100 twelve bars earlier gives (110 - 100) / 100 x 100 =
        // 10.
        return MathUtil.scale(MathUtil.combine(MathUtil.combine(close, before, '-'), before, '/'), 100);
    }

    @Override
    public int getIndicatorID() {
        return 4040;
    }
}
