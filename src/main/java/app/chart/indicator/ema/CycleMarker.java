/*
 * RSI from the closes: each bar's rise or fall against the bar before is split into gain and loss
 * series, both Wilder-smoothed over the period and turned into a value from 0 to 100.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * RSI (Wilder): 100 - 100 / (1 + average gain / average loss).
 */
public class CycleMarker extends FormulaIndicator {

    public CycleMarker(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] close = MathUtil.column(rows, 3);
        int period = param(0, 14);
        double[] gain = new double[close.length];
        double[] loss = new double[close.length];
        // Bar 0 has no close before it, so it is marked -1e20 rather than counted as a move of
        // zero.
        gain[0] = loss[0] = -1e20;
        for (int i = 1; i < close.length; i++) {
            gain[i] = Math.max(close[i] - close[i - 1], 0);
            loss[i] = Math.max(close[i - 1] - close[i], 0);
        }
        double[] avgGain = MathUtil.Wilder(gain, period);
        double[] avgLoss = MathUtil.Wilder(loss, period);
        double[] out = new double[close.length];
        for (int i = 0; i < close.length; i++) {
            // No average loss gives 100 rather than a division by zero; avgGain 2 and avgLoss 1
            // give 100 - 100 / 3 = 66.67.
            out[i] = avgGain[i] == -1e20 ? -1e20 : avgLoss[i] == 0 ? 100 : 100 - 100 / (1 + avgGain[i] / avgLoss[i]);
        }
        return out;
    }

    @Override
    public int getIndicatorID() {
        return 5110;
    }
}
