/*
 * Money flow index. Each bar's flow is the typical price, (high + low + close) / 3, times volume.
 * It counts as positive when the typical price rose and negative when it fell. Both flows are
 * averaged over parameter 0 (default 14), and their ratio is mapped onto 0 to 100.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Money flow index: 100 - 100 / (1 + positive / negative money flow) over the period.
 */
public class WaveBand extends FormulaIndicator {

    public WaveBand(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] high = MathUtil.column(rows, 1);
        double[] low = MathUtil.column(rows, 2);
        double[] close = MathUtil.column(rows, 3);
        double[] volume = MathUtil.column(rows, 4);
        int period = param(0, 14);
        double[] tp = MathUtil.scale(MathUtil.combine(MathUtil.combine(high, low, '+'), close, '+'), 1 / 3.0);
        double[] positive = new double[tp.length];
        double[] negative = new double[tp.length];
        // Bar 0 has no previous typical price, so both sides start with the -1e20 empty-bar value.
        // A bar whose typical price is unchanged adds 0 to both sides.
        positive[0] = negative[0] = -1e20;
        for (int i = 1; i < tp.length; i++) {
            positive[i] = tp[i] > tp[i - 1] ? tp[i] * volume[i] : 0;
            negative[i] = tp[i] < tp[i - 1] ? tp[i] * volume[i] : 0;
        }
        double[] pos = ChartDataFormat.MoveAverage(positive, period);
        double[] neg = ChartDataFormat.MoveAverage(negative, period);
        double[] out = new double[tp.length];
        for (int i = 0; i < tp.length; i++) {
            // A bar whose positive average is -1e20 stays empty. A negative average of zero gives
            // 100 instead of dividing by zero. Averages of 300 and 100 give 100 - 100 / (1 + 3) =
            // 75.
            out[i] = pos[i] == -1e20 ? -1e20 : neg[i] == 0 ? 100 : 100 - 100 / (1 + pos[i] / neg[i]);
        }
        return out;
    }

    @Override
    public int getIndicatorID() {
        return 6220;
    }
}
