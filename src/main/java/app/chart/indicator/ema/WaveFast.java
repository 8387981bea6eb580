/*
 * Volume oscillator: the short (parameter 0, default 5) and long (parameter 1, default 20) moving
 * averages of volume, with their difference given as a percent of the short one.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Volume oscillator: (MA(volume, short) - MA(volume, long)) / MA(volume, short) x 100.
 */
public class WaveFast extends FormulaIndicator {

    public WaveFast(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] volume = MathUtil.column(rows, 4);
        double[] shortMa = ChartDataFormat.MoveAverage(volume, param(0, 5));
        // Example: a short average of 1200 and a long one of 1000 give 200 / 1200 x 100 ≈ 16.7.
        return MathUtil.scale(MathUtil.combine(MathUtil.combine(shortMa, ChartDataFormat.MoveAverage(volume, param(1, 20)), '-'), shortMa, '/'), 100);
    }

    @Override
    public int getIndicatorID() {
        return 6240;
    }
}
