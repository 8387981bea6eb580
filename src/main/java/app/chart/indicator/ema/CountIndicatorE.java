package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * The individual investors' net buying volume: value 0 of each bar of its own series (data index n, an
 * investor TR's reply).
 */
public class CountIndicatorE extends FormulaIndicator {

    public CountIndicatorE(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        return MathUtil.column(rows, 0);
    }

    @Override
    public int getIndicatorID() {
        return 9030;
    }
}
