package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * The institutional investors' net buying volume: value 0 of each bar of its own series (data index n, an
 * investor TR's reply).
 */
public class CountIndicatorC extends FormulaIndicator {

    public CountIndicatorC(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        return MathUtil.column(rows, 0);
    }

    @Override
    public int getIndicatorID() {
        return 9020;
    }
}
