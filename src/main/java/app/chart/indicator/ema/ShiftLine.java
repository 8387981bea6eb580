/*
 * Negative volume index: starts at 1000 on bar 0. On a bar whose volume is below the previous
 * bar's, the index is multiplied by the close ratio; on any other bar it carries the previous
 * value.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Negative volume index: from 1000, moves with the close only on bars whose volume falls.
 */
public class ShiftLine extends FormulaIndicator {

    public ShiftLine(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] close = MathUtil.column(rows, 3);
        double[] volume = MathUtil.column(rows, 4);
        double[] out = new double[close.length];
        out[0] = 1000;
        for (int i = 1; i < close.length; i++) {
            // A previous close of zero skips the division and carries the value. Example: 1000 on
            // falling volume with the close going from 100 to 102 gives 1020.
            out[i] = volume[i] < volume[i - 1] && close[i - 1] != 0 ? out[i - 1] * close[i] / close[i - 1] : out[i - 1];
        }
        return out;
    }

    @Override
    public int getIndicatorID() {
        return 5160;
    }
}
