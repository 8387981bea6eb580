/*
 * Ratio of how far the high reaches above the previous close to how far the low falls below it.
 * Each series is averaged over parameter 1 (default 26), and the averages are divided times 100.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * B ratio: sum of (high - previous close) / sum of (previous close - low) x 100 over the period.
 */
public class OptionIndicatorB extends FormulaIndicator {

    public OptionIndicatorB(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected void addDataFormat() {
        super.addDataFormat();
        titleByLine();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] up = new double[rows.length];
        double[] down = new double[rows.length];
        // Bar 0 has no previous close, so both series start with -1e20, the empty-bar value used
        // across these indicators.
        up[0] = down[0] = -1e20;
        for (int i = 1; i < rows.length; i++) {
            up[i] = rows[i][1] - rows[i - 1][3];
            down[i] = rows[i - 1][3] - rows[i][2];
        }
        // The period is read from parameter 1 here, not parameter 0. Example: sums of 40 and 25
        // over the period give 160.
        return MathUtil.scale(MathUtil.combine(ChartDataFormat.MoveAverage(up, param(1, 26)), ChartDataFormat.MoveAverage(down, param(1, 26)), '/'), 100);
    }

    @Override
    public int getIndicatorID() {
        return 6301;
    }
}
