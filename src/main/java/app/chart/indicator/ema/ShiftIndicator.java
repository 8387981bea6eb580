/*
 * On-balance volume: a running total that starts at 0 on bar 0. Each later bar adds its volume
 * when the close rose, subtracts it when the close fell, and leaves the total unchanged on an
 * equal close.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * On-balance volume: running sum of the volume, added on rising and taken off on falling closes.
 */
public class ShiftIndicator extends FormulaIndicator {

    public ShiftIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] close = MathUtil.column(rows, 3);
        double[] volume = MathUtil.column(rows, 4);
        double[] out = new double[close.length];
        for (int i = 1; i < close.length; i++) {
            // signum gives +1, -1 or 0. Example: a total of 500 with a rising close on volume 200
            // becomes 700.
            out[i] = out[i - 1] + Math.signum(close[i] - close[i - 1]) * volume[i];
        }
        return out;
    }

    @Override
    public int getIndicatorID() {
        return 5150;
    }
}
