package app.chart.indicator3.series;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * Ichimoku leading span 2: (highest high + lowest low) / 2 over the third parameter (52), drawn
 * the second parameter (26) bars ahead when the option is 0.
 */
public class SeriesLabel extends FormulaIndicator {
    private final int option;

    public SeriesLabel(ChartNode node, Paint paint, int n, int k, int option) {
        super(node, paint, n, k);
        this.option = option;
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        int shift = option == 0 ? param(1, 26) : 0;
        return MathUtil.shift(SeriesIndicator.midpoint(rows, param(2, 52)), shift, rows.length + shift);
    }

    @Override
    public int getIndicatorID() {
        return 2305;
    }
}
