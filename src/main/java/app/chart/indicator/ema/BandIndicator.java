/*
 * Bollinger band width from the closes: a moving average and a standard deviation over one period
 * form the middle line and the spread.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;
import app.chart.data.ChartDataFormat;

/**
 * Band width: (upper - lower) / middle x 100 of the Bollinger band (period, factor).
 */
public class BandIndicator extends FormulaIndicator {

    public BandIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] close = MathUtil.column(rows, 3);
        double[] mid = ChartDataFormat.MoveAverage(close, param(0, 20));
        double[] sd = ChartDataFormat.StandardDeviation(close, param(0, 20));
        // Upper minus lower is 2 x factor x sd, so the width reduces to sd / mid x 2 x factor x
        // 100; factor 2, sd 1 and mid 50 give 8.
        return MathUtil.scale(MathUtil.combine(sd, mid, '/'), 2 * param(1, 2) * 100);
    }

    @Override
    public int getIndicatorID() {
        return 7000;
    }
}
