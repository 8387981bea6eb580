/*
 * Accumulation/distribution line: weights each bar's volume by where the close sits in the
 * high-low range, from -1 at the low to +1 at the high. The weighted volumes are summed from bar
 * 0. The static accumulation helper holds the whole calculation.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Accumulation/distribution line: running sum of ((close - low) - (high - close)) / (high - low) x volume.
 */
public class TrendLine extends FormulaIndicator {

    static double[] accumulation(double[][] rows) {
        double[] out = new double[rows.length];
        for (int i = 0; i < rows.length; i++) {
            double range = rows[i][1] - rows[i][2];
            // A bar with no range adds 0 instead of dividing by zero. High 12, low 10, close 11.5
            // and volume 100 give (1.5 - 0.5) / 2 x 100 = 50.
            double flow = range == 0 ? 0 : ((rows[i][3] - rows[i][2]) - (rows[i][1] - rows[i][3])) / range * rows[i][4];
            out[i] = (i > 0 ? out[i - 1] : 0) + flow;
        }
        return out;
    }

    public TrendLine(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        return accumulation(rows);
    }

    @Override
    public int getIndicatorID() {
        return 5180;
    }
}
