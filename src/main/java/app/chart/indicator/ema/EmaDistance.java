/*
 * Price oscillator built from closes. It takes a short and a long simple moving average (defaults
 * 5 and 10) and gives their difference as a percent of the short one.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Price oscillator: (MA(short) - MA(long)) / MA(short) x 100.
 */
public class EmaDistance extends FormulaIndicator {

    public EmaDistance(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] close = MathUtil.column(rows, 3);
        double[] shortMa = ChartDataFormat.MoveAverage(close, param(0, 5));
        // Example: a short MA of 102 and a long MA of 100 give (102 - 100) / 102 x 100 ≈ 1.96.
        return MathUtil.scale(MathUtil.combine(MathUtil.combine(shortMa, ChartDataFormat.MoveAverage(close, param(1, 10)), '-'), shortMa, '/'), 100);
    }

    @Override
    public int getIndicatorID() {
        return 4030;
    }
}
