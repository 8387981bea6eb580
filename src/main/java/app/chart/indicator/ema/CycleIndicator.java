/*
 * CCI: the typical price is averaged over the period, and each bar's distance from that average is
 * divided by 0.015 x the window's mean absolute deviation.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * CCI: (TP - MA(TP)) / (0.015 x mean deviation), TP = (high + low + close) / 3.
 */
public class CycleIndicator extends FormulaIndicator {

    public CycleIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] high = MathUtil.column(rows, 1);
        double[] low = MathUtil.column(rows, 2);
        double[] close = MathUtil.column(rows, 3);
        int period = param(0, 20);
        double[] tp = MathUtil.scale(MathUtil.combine(MathUtil.combine(high, low, '+'), close, '+'), 1 / 3.0);
        double[] ma = ChartDataFormat.MoveAverage(tp, period);
        double[] out = new double[tp.length];
        for (int i = 0; i < tp.length; i++) {
            out[i] = -1e20;
            // The window below reaches period-1 bars back, so it depends on ma being -1e20 until
            // that many bars exist.
            if (ma[i] == -1e20) {
                continue;
            }
            double dev = 0;
            for (int j = i - period + 1; j <= i; j++) {
                dev += Math.abs(tp[j] - ma[i]);
            }
            // A flat window gives dev 0 and an output of 0 instead of a division by zero. Period
            // 3, tp 10, 11, 12: ma 11, dev 2, so (12 - 11) / (0.015 x 2 / 3) = 100.
            out[i] = dev == 0 ? 0 : (tp[i] - ma[i]) / (0.015 * dev / period);
        }
        return out;
    }

    @Override
    public int getIndicatorID() {
        return 5100;
    }
}
