package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.data.ChartDataFormat;
import app.chart.data.ChartTitle;
import app.chart.indicator.ColumnIndicator;
import app.chart.util.ChartUtils;
import app.chart.util.MathUtil;

import java.util.ArrayList;

/**
 * Volume columns, each from zero up to the bar's volume (or trading value).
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

    /**
     * The option the volume panel keeps: ones digit 5 draws the trading value (거래대금), else the
     * volume; tens digit the colour condition: 0 close against the bar before, 1 volume against the
     * bar before, 2 close against open, 3 one colour, 4 volume against its first average. A rising
     * bar is (value, 0) and a falling or steady one (0, value), as ColumnIndicator colours a row.
     */
    @Override
    public void calculate() {
        double[][] rows = chartData.getChartDataFormat().getMultiRawData();
        indicatorData.setUnitData(null);
        if (rows == null || rows.length == 0) {
            return;
        }
        Object o = chartNode.getAttribute("indicator_option");
        int option = o instanceof Number ? ((Number) o).intValue() : 0;
        double[] volume = MathUtil.column(rows, valueColumn(option));
        double[] average = option / 10 == 4 ? ChartDataFormat.MoveAverage(volume, params.isEmpty() ? 5 : params.get(0).intValue()) : null;
        double[][] columns = new double[volume.length][];
        for (int i = 0; i < volume.length; i++) {
            int before = Math.max(i - 1, 0);
            boolean up;
            switch (option / 10) {
                case 1: up = volume[i] > volume[before]; break;
                case 2: up = rows[i][3] > rows[i][0]; break;
                case 3: up = true; break;
                case 4: up = volume[i] > average[i]; break;
                default: up = rows[i][3] > rows[before][3]; break;
            }
            columns[i] = up ? new double[]{volume[i], 0} : new double[]{0, volume[i]};
        }
        indicatorData.setMultiRawData(columns);
    }

    /** The last column's value, whichever place of its row holds it. */
    @Override
    protected double lastValue() {
        double[][] rows = indicatorData.getMultiRawData();
        return rows == null || rows.length == 0 ? -1e20 : Math.max(rows[rows.length - 1][0], rows[rows.length - 1][1]);
    }

    /** The last column's colour, picked as ColumnIndicator picks it by the order of the row's values. */
    @Override
    protected int lastValueColor() {
        double[] last = indicatorData.getMultiRawData()[indicatorData.getMultiRawData().length - 1];
        return ChartUtils.colorFromString(colors.get(last[0] > last[1] ? 0 : 1));
    }

    /** The bars' column that the kept option draws: the trading value for 5 in its ones digit, else the volume. */
    static int valueColumn(int option) {
        return option % 10 == 5 ? 5 : 4;
    }

    @Override
    public int getIndicatorID() {
        return 6000;
    }
}
