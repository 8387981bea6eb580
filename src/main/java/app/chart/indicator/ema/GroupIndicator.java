/*
 * Disparity line for one moving-average period: the close divided by its simple moving average,
 * times 100. k chooses both the parameter that holds the period and the line this is.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.data.ChartDataFormat;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * Disparity, one line an entry: close / MA(close, parameter k) x 100.
 */
public class GroupIndicator extends FormulaIndicator {
    private final int line;

    public GroupIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        this.line = k;
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] close = MathUtil.column(rows, 3);
        // Example: a close of 105 over a moving average of 100 gives 105. The period is read from
        // parameter `line`, with 20 as the default.
        return MathUtil.scale(MathUtil.combine(close, ChartDataFormat.MoveAverage(close, param(line, 20)), '/'), 100);
    }

    @Override
    public int getIndicatorID() {
        // IDs start at 5001 for k = 0.
        return 5000 + line + 1;
    }
}
