/*
 * Mass index: the EMA of the high-low range divided by an EMA of that EMA, summed over the period.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Mass index: sum over the period of EMA(high - low, 9) / EMA(EMA(high - low, 9), 9).
 */
public class TrendWave extends FormulaIndicator {

    public TrendWave(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] high = MathUtil.column(rows, 1);
        double[] low = MathUtil.column(rows, 2);
        // Parameter 1 (default 9) sets both EMA periods.
        double[] single = MathUtil.CalcEMA(MathUtil.combine(high, low, '-'), param(1, 9));
        double[] ratio = MathUtil.combine(single, MathUtil.CalcEMA(single, param(1, 9)), '/');
        // A moving average times its own period equals the sum: 25 ratios averaging 1.02 give
        // 25.5.
        return MathUtil.scale(ChartDataFormat.MoveAverage(ratio, param(0, 25)), param(0, 25));
    }

    @Override
    public int getIndicatorID() {
        return 5190;
    }
}
