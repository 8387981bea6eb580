package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * The individual investors' net buying amount: value 1 of each bar of its own series (data index n, an
 * investor TR's reply).
 */
public class CountIndicatorF extends FormulaIndicator {

    public CountIndicatorF(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        return MathUtil.column(rows, 1);
    }

    @Override
    public int getIndicatorID() {
        return 9030;
    }
}
