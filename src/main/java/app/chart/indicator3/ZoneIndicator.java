/*
 * Builds a band from moving averages of the high and low columns and fills the area between them.
 * calculate produces the (upper, lower) rows, and calculateMaxMin widens the base range with them.
 * drawChart traces the upper edge left to right, then the lower edge right to left, into one
 * closed path that is also kept in chartPath.
 */
package app.chart.indicator3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.config.ChartNode;
import app.chart.data.ChartDataFormat;
import app.chart.data.ChartTitle;
import app.chart.indicator.BaseIndicator;
import app.chart.util.ChartUtils;
import app.chart.util.MathUtil;

import java.util.ArrayList;

/**
 * Zone between MA(high, period) and MA(low, period), filled in colour 0. Rows are (upper,
 * lower).
 */
public class ZoneIndicator extends BaseIndicator {
    /**
     * The averaging window, read from the first node parameter, with 20 as the default.
     */
    private int period;

    public ZoneIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        initialize();
    }

    @Override
    protected void initialize() {
        // The period is set before addDataFormat so that the title shows the period in use.
        period = params.size() > 0 ? params.get(0).intValue() : 20;
        addDataFormat();
    }

    @Override
    protected void addDataFormat() {
        ArrayList<ChartTitle> titles = new ArrayList<>();
        ChartTitle title = new ChartTitle();
        title.label = "ZONE[" + period + "]";
        titles.add(title);
        indicatorData.setTitle(titles);
    }

    @Override
    public void calculate() {
        double[][] rows = chartData.getChartDataFormat().getMultiRawData();
        // The series is cleared first, so empty input leaves no stale zone behind.
        indicatorData.setMultiRawData(null);
        if (rows == null || rows.length == 0) {
            return;
        }
        double[] upper = ChartDataFormat.MoveAverage(MathUtil.column(rows, 1), period);
        double[] lower = ChartDataFormat.MoveAverage(MathUtil.column(rows, 2), period);
        double[][] zone = new double[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            // Each zone row pairs the two averages at the same bar index, so the band lines up
            // with the bars.
            zone[i] = new double[]{upper[i], lower[i]};
        }
        indicatorData.setMultiRawData(zone);
    }

    @Override
    public void calculateMaxMin() {
        super.calculateMaxMin();
        for (int i = startIndex; i < dataCount; i++) {
            double[] row = indicatorData.getMultiRawData()[i];
            // Only column 0 is tested for -1e20. max is taken from the upper column and min from
            // the lower.
            if (row[0] == -1e20) continue;
            max = Math.max(max, row[0]);
            min = Math.min(min, row[1]);
        }
    }

    @Override
    public void drawChart(Canvas canvas) {
        super.drawChart(canvas);
        double[][] rows = indicatorData.getMultiRawData();
        int start = getStartPosition(indicatorData);
        int end = rows == null ? 0 : Math.min(baseEIndex, rows.length);
        if (!visible || start >= end || colors.isEmpty()) {
            return;
        }
        Path zone = new Path();
        // The outline runs along the upper values, then back along the lower ones. For bars 3 to 5
        // the vertices are upper 3, 4, 5, then lower 5, 4, 3.
        zone.moveTo((float) getMidPosX(start), (float) getConvertPosition(rows[start][0]));
        for (int i = start + 1; i < end; i++) {
            zone.lineTo((float) getMidPosX(i), (float) getConvertPosition(rows[i][0]));
        }
        for (int i = end - 1; i >= start; i--) {
            zone.lineTo((float) getMidPosX(i), (float) getConvertPosition(rows[i][1]));
        }
        zone.close();
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ChartUtils.colorFromString(colors.get(0)));
        canvas.save();
        canvas.clipRect(chartRect.convertRect());
        canvas.drawPath(zone, paint);
        canvas.restore();
        // chartPath is replaced, not appended to, so after each draw it holds only this zone.
        chartPath.set(zone);
        paint.setColor(color);
        paint.setStyle(style);
    }

    @Override
    public int getIndicatorID() {
        return 2500;
    }
}
