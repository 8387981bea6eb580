package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.data.ChartTitle;
import app.chart.indicator.ColumnIndicator;
import app.chart.util.MathUtil;

import java.util.ArrayList;

/**
 * Volume columns, each from zero up to the bar's volume.
 */
public class ArcIndicator extends ColumnIndicator {

    public ArcIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected void initialize() {
        minMarginRatio = 0; // a volume is never negative: the scale starts at zero
        addDataFormat();
    }

    @Override
    protected void addDataFormat() {
        ArrayList<ChartTitle> titles = new ArrayList<>();
        ChartTitle title = new ChartTitle();
        title.label = "VOLUME";
        titles.add(title);
        indicatorData.setTitle(titles);
    }

    @Override
    public void calculate() {
        double[][] rows = chartData.getChartDataFormat().getMultiRawData();
        indicatorData.setUnitData(null);
        if (rows == null || rows.length == 0) {
            return;
        }
        double[] volume = MathUtil.column(rows, 4);
        double[][] columns = new double[volume.length][];
        for (int i = 0; i < volume.length; i++) {
            columns[i] = new double[]{volume[i], 0};
        }
        indicatorData.setMultiRawData(columns);
    }

    @Override
    public int getIndicatorID() {
        return 6000;
    }
}
