/*
 * MACD histogram built from closes. The MACD line is EMA(short) - EMA(long), and the result is
 * that line minus its own EMA over the signal period. The periods come from parameters 0 to 2,
 * with defaults 12, 26 and 9.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * MACD oscillator: MACD - EMA(MACD, signal); parameters short, long, signal.
 */
public class EmaHistogram extends FormulaIndicator {

    public EmaHistogram(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] close = MathUtil.column(rows, 3);
        double[] macd = MathUtil.combine(MathUtil.CalcEMA(close, param(0, 12)), MathUtil.CalcEMA(close, param(1, 26)), '-');
        // Example: a MACD of 1.5 and a signal of 1.2 give a bar of 0.3. A bar is positive while
        // the MACD is above its signal.
        return MathUtil.combine(macd, MathUtil.CalcEMA(macd, param(2, 9)), '-');
    }

    @Override
    public int getIndicatorID() {
        return 4070;
    }
}
