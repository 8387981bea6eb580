/*
 * Ratio of upward to downward push inside each bar. For every bar it takes high - open and open -
 * low, averages each over parameter 0 (default 26), and divides the averages times 100.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * A ratio: sum of (high - open) / sum of (open - low) x 100 over the period.
 */
public class OptionIndicatorA extends FormulaIndicator {

    public OptionIndicatorA(ChartNode node, Paint paint, int n, int k) {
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
        for (int i = 0; i < rows.length; i++) {
            up[i] = rows[i][1] - rows[i][0];
            down[i] = rows[i][0] - rows[i][2];
        }
        // Both averages use the same period, so their ratio equals the ratio of the sums: sums of
        // 30 and 20 give 150.
        return MathUtil.scale(MathUtil.combine(ChartDataFormat.MoveAverage(up, param(0, 26)), ChartDataFormat.MoveAverage(down, param(0, 26)), '/'), 100);
    }

    @Override
    public int getIndicatorID() {
        return 6300;
    }
}
