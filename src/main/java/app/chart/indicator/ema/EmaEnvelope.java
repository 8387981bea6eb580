/*
 * TRIX built from closes. It applies the EMA three times with the same period (parameter 0,
 * default 12) and returns the one-bar percent change of the result.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * TRIX: one-bar rate of change (%) of the triple EMA of the close.
 */
public class EmaEnvelope extends FormulaIndicator {

    public EmaEnvelope(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] close = MathUtil.column(rows, 3);
        int period = param(0, 12);
        double[] triple = MathUtil.CalcEMA(MathUtil.CalcEMA(MathUtil.CalcEMA(close, period), period), period);
        // Shifting by 1 gives the previous bar's triple EMA: 101 now and 100 before give (101 -
        // 100) / 100 x 100 = 1.
        return MathUtil.scale(MathUtil.combine(MathUtil.combine(triple, MathUtil.shift(triple, 1, triple.length), '-'), MathUtil.shift(triple, 1, triple.length), '/'), 100);
    }

    @Override
    public int getIndicatorID() {
        return 4020;
    }
}
