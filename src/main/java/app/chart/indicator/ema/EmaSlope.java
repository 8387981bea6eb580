/*
 * Momentum: the current close as a percent of the close n bars back, with n from parameter 0
 * (default 10).
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Momentum: close / close n bars ago x 100.
 */
public class EmaSlope extends FormulaIndicator {

    public EmaSlope(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] close = MathUtil.column(rows, 3);
        // A value of 100 means unchanged; a close of 95 against 100 gives 95.
        return MathUtil.scale(MathUtil.combine(close, MathUtil.shift(close, param(0, 10), close.length), '/'), 100);
    }

    @Override
    public int getIndicatorID() {
        return 4090;
    }
}
