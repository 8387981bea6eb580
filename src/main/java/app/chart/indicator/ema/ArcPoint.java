package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.data.ChartDataFormat;
import app.chart.data.ChartTitle;
import app.chart.indicator.FormulaIndicator;
import app.chart.util.MathUtil;

/**
 * A moving average of the volume (or trading value), one an entry: MA(volume, parameter k).
 */
public class ArcPoint extends FormulaIndicator {
    private final int line;

    public ArcPoint(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        this.line = k;
        initialize();
    }

    /** The title names this entry's own period: VOLUME_MA[5], VOLUME_MA[20]. */
    @Override
    protected void addDataFormat() {
        super.addDataFormat();
        ChartTitle title = indicatorData.getTitle().get(0);
        title.label = title.label.replace(params.toString(), "[" + param(line, 5) + "]");
    }

    @Override
    protected double[] compute(double[][] rows) {
        Object option = chartNode.getAttribute("indicator_option"); // the volume's, as its columns read it
        return ChartDataFormat.MoveAverage(MathUtil.column(rows, ArcIndicator.valueColumn(option instanceof Number ? ((Number) option).intValue() : 0)), param(line, 5));
    }

    @Override
    public int getIndicatorID() {
        return 6010 + line;
    }
}
