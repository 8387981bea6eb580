package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * ADX: Wilder's average of DX = |+DI - -DI| / (+DI + -DI) x 100 over the period (entry 0); entries
 * 1 and 2 are the +DI and -DI it is made of.
 */
public class EmaTrend extends FormulaIndicator {
    private final int line;

    public EmaTrend(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        this.line = k;
        initialize();
    }

    @Override
    protected void addDataFormat() {
        super.addDataFormat();
        titleByLine();
    }

    @Override
    protected double[] compute(double[][] rows) {
        int period = param(0, 14);
        double[] plus = CyclePair.directional(rows, period, true);
        double[] minus = CyclePair.directional(rows, period, false);
        if (line > 0) {
            return line == 1 ? plus : minus;
        }
        double[] dx = MathUtil.scale(MathUtil.combine(MathUtil.combine(plus, minus, '-'), MathUtil.combine(plus, minus, '+'), '/'), 100);
        for (int i = 0; i < dx.length; i++) {
            dx[i] = dx[i] == -1e20 ? -1e20 : Math.abs(dx[i]);
        }
        return MathUtil.Wilder(dx, period);
    }

    @Override
    public int getIndicatorID() {
        return 4080 + line;
    }
}
