package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.data.ChartTitle;
import app.chart.indicator.BaseIndicator;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * The signal line of another indicator: the EMA of its output over the node's last parameter.
 * Its style is entry k of the node.
 */
public class LinkedEmaIndicator extends FormulaIndicator {
    private final BaseIndicator base;
    private final int line;

    public LinkedEmaIndicator(ChartNode node, Paint paint, int n, int k, BaseIndicator base) {
        super(node, paint, n, k);
        this.base = base;
        this.line = k;
        initialize();
    }

    /** The title names the signal line and its own period (MACD_SIGNAL[9]), not its base's title again. */
    @Override
    protected void addDataFormat() {
        super.addDataFormat();
        ChartTitle title = indicatorData.getTitle().get(0);
        title.label = title.label.replace(params.toString(), "_SIGNAL[" + param(params.size() - 1, 9) + "]");
    }

    @Override
    protected double[] compute(double[][] rows) {
        double[] source = base.getIndicatorData().getRawData(0);
        return source == null ? null : MathUtil.CalcEMA(source, param(params.size() - 1, 9));
    }

    @Override
    public int getIndicatorID() {
        return base == null ? 0 : base.getIndicatorID() + line;
    }
}
