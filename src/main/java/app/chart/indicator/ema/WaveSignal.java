/*
 * Volume ratio. A bar's volume goes to the up side on a rising close and to the down side on a
 * falling one; on an unchanged close, half goes to each side. Both sides are averaged over
 * parameter 0 (default 20), and up is divided by down times 100.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Volume ratio: (rising volume + half the flat volume) / (falling volume + half the flat volume) x 100 over the period.
 */
public class WaveSignal extends FormulaIndicator {

    public WaveSignal(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] close = MathUtil.column(rows, 3);
        double[] volume = MathUtil.column(rows, 4);
        int period = param(0, 20);
        double[] up = new double[close.length];
        double[] down = new double[close.length];
        // Bar 0 has no previous close, so both sides start with the -1e20 empty-bar value.
        up[0] = down[0] = -1e20;
        for (int i = 1; i < close.length; i++) {
            // Example: an unchanged close on volume 300 adds 150 to each side.
            double flat = close[i] == close[i - 1] ? volume[i] / 2 : 0;
            up[i] = (close[i] > close[i - 1] ? volume[i] : 0) + flat;
            down[i] = (close[i] < close[i - 1] ? volume[i] : 0) + flat;
        }
        return MathUtil.scale(MathUtil.combine(ChartDataFormat.MoveAverage(up, period), ChartDataFormat.MoveAverage(down, period), '/'), 100);
    }

    @Override
    public int getIndicatorID() {
        return 6230;
    }
}
