package app.chart.indicator3.series;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * Ichimoku leading span 1: (conversion line + base line) / 2, drawn the second parameter (26)
 * bars ahead when the option is 0. It tells its listener how far the chart must reach beyond
 * the last bar (as a negative gap).
 */
public class IndicatorListenerHost extends FormulaIndicator {

    public interface ChartIndicatorListener {
        void onIlmokPrecede1ValueChanged(int ilmokGap);
    }

    private final ChartIndicatorListener listener;
    private final int option;

    public IndicatorListenerHost(ChartNode node, Paint paint, int n, int k, ChartIndicatorListener listener, int option) {
        super(node, paint, n, k);
        this.listener = listener;
        this.option = option;
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        int shift = option == 0 ? param(1, 26) : 0;
        listener.onIlmokPrecede1ValueChanged(-shift);
        double[] span = MathUtil.scale(MathUtil.combine(SeriesIndicator.midpoint(rows, param(0, 9)), SeriesIndicator.midpoint(rows, param(1, 26)), '+'), 0.5);
        return MathUtil.shift(span, shift, rows.length + shift);
    }

    @Override
    public int getIndicatorID() {
        return 2304;
    }
}
