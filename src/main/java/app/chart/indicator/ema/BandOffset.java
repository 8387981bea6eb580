/*
 * %B from the closes: the band's full width and lower line are rebuilt from a moving average and a
 * standard deviation, then the close's place within the band is measured.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * %B: (close - lower) / (upper - lower) of the Bollinger band (period, factor).
 */
public class BandOffset extends FormulaIndicator {

    public BandOffset(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] close = MathUtil.column(rows, 3);
        double[] mid = ChartDataFormat.MoveAverage(close, param(0, 20));
        double[] width = MathUtil.scale(ChartDataFormat.StandardDeviation(close, param(0, 20)), 2 * param(1, 2));
        // The lower line is the middle minus half the full width, that is mid - factor x sd.
        double[] lower = MathUtil.combine(mid, MathUtil.scale(width, 0.5), '-');
        // Close 100, mid 100, sd 2, factor 2: width 8, lower 96, so %B is 4 / 8 = 0.5; 0 sits on
        // the lower line, 1 on the upper.
        return MathUtil.combine(MathUtil.combine(close, lower, '-'), width, '/');
    }

    @Override
    public int getIndicatorID() {
        return 7010;
    }
}
