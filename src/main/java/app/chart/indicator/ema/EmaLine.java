/*
 * MACD line built from closes: the EMA over parameter 0 (default 12) minus the EMA over parameter
 * 1 (default 26).
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * MACD: EMA(close, short) - EMA(close, long); parameters short, long (, signal).
 */
public class EmaLine extends FormulaIndicator {

    public EmaLine(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] close = MathUtil.column(rows, 3);
        // Positive while the short EMA is above the long one; for example 105 - 103 = 2.
        return MathUtil.combine(MathUtil.CalcEMA(close, param(0, 12)), MathUtil.CalcEMA(close, param(1, 26)), '-');
    }

    @Override
    public int getIndicatorID() {
        return 4000;
    }
}
