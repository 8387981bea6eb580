package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * ADX: Wilder's average of DX = |+DI - -DI| / (+DI + -DI) x 100 over the period.
 */
public class EmaTrend extends FormulaIndicator {

    public EmaTrend(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected double[] compute(double[][] rows) {
        int period = param(0, 14);
        double[] plus = CyclePair.directional(rows, period, true);
        double[] minus = CyclePair.directional(rows, period, false);
        double[] dx = MathUtil.scale(MathUtil.combine(MathUtil.combine(plus, minus, '-'), MathUtil.combine(plus, minus, '+'), '/'), 100);
        for (int i = 0; i < dx.length; i++) {
            dx[i] = dx[i] == -1e20 ? -1e20 : Math.abs(dx[i]);
        }
        return MathUtil.Wilder(dx, period);
    }

    @Override
    public int getIndicatorID() {
        return 4080;
    }
}
