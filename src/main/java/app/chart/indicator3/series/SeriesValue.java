package app.chart.indicator3.series;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * Ichimoku lagging span: the close drawn the second parameter (26) bars back when the option is
 * 0.
 */
public class SeriesValue extends FormulaIndicator {
    private final int option;

    public SeriesValue(ChartNode node, Paint paint, int n, int k, int option) {
        super(node, paint, n, k);
        this.option = option;
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        return MathUtil.shift(MathUtil.column(rows, 3), option == 0 ? -param(1, 26) : 0, rows.length);
    }

    @Override
    public int getIndicatorID() {
        return 2306;
    }
}
