/*
 * Psychological line: scores each bar 100 if its close rose from the previous close and 0
 * otherwise. It then averages the scores over parameter 0 (default 10), giving the percent of
 * rising bars.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Psychological line: share (%) of rising closes over the period.
 */
public class TrendLevelIndicator extends FormulaIndicator {

    public TrendLevelIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] close = MathUtil.column(rows, 3);
        int period = param(0, 10);
        double[] up = new double[close.length];
        for (int i = 1; i < close.length; i++) {
            up[i] = close[i] > close[i - 1] ? 100 : 0;
        }
        // Bar 0 has no previous close, so it gets the -1e20 empty-bar value instead of a 0 score.
        // Example: 6 rises in 10 bars give 60.
        up[0] = -1e20;
        return ChartDataFormat.MoveAverage(up, period);
    }

    @Override
    public int getIndicatorID() {
        return 4100;
    }
}
