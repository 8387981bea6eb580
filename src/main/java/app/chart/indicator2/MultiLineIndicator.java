/*
 * Plots the four price columns of each bar as separate lines, reusing the chart's own unit data
 * instead of computing a series. The constructor sets the absolute, non-auto-scaled, multi-series
 * flags and four titles. calculateMaxMin widens the base range with columns 1 and 2. drawChart
 * strokes each column as its own path and appends each path to chartPath.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.config.ChartNode;
import app.chart.data.ChartTitle;
import app.chart.indicator.BaseIndicator;
import app.chart.model.ChartPoint;
import app.chart.util.ChartDrawer;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

/**
 * Open, high, low and close each as a line (colours 0 to 3).
 */
public class MultiLineIndicator extends BaseIndicator {

    public MultiLineIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
        isAbsolute = true;
        isAutoScale = false;
        multiSeries = true;
        initialize();
    }

    @Override
    protected void initialize() {
        addDataFormat();
    }

    @Override
    protected void addDataFormat() {
        ArrayList<ChartTitle> titles = new ArrayList<>();
        for (String label : new String[]{"O", "H", "L", "C"}) {
            ChartTitle title = new ChartTitle();
            title.label = label;
            titles.add(title);
        }
        indicatorData.setTitle(titles);
    }

    @Override
    public void calculate() {
        // Nothing is computed: the series is the chart's unit data itself, so each row carries the
        // bar's own columns.
        indicatorData.setUnitData(chartData.getChartDataFormat().getUnitData());
    }

    @Override
    public void calculateMaxMin() {
        super.calculateMaxMin();
        // Only column 1 can raise max and only column 2 can lower min; rows with -1e20 in either
        // column are skipped.
        for (int i = startIndex; i < dataCount; i++) {
            double[] row = indicatorData.getMultiRawData()[i];
            if (row[1] == -1e20 || row[2] == -1e20) {
                continue;
            }
            max = Math.max(max, row[1]);
            min = Math.min(min, row[2]);
        }
    }

    @Override
    public void drawChart(Canvas canvas) {
        super.drawChart(canvas);
        double[][] rows = indicatorData.getMultiRawData();
        int start = getStartPosition(indicatorData);
        if (!visible || rows == null || start >= Math.min(baseEIndex, rows.length)) {
            return;
        }
        // size is the number of bars from start to the end of the view. For example, start 10 and
        // baseEIndex 40 give 30 points per line.
        int size = Math.min(baseEIndex, rows.length) - start;
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        // One line is drawn per column, capped by the number of configured colours: with two
        // colours only columns 0 and 1 are drawn.
        for (int c = 0; c < 4 && c < colors.size(); c++) {
            ChartPoint[] points = new ChartPoint[size];
            for (int j = 0; j < size; j++) {
                points[j] = new ChartPoint(getMidPosX(start + j), getConvertPosition(rows[start + j][c]));
            }
            Path line = new Path();
            paint.setColor(ChartUtils.colorFromString(colors.get(c)));
            ChartDrawer.drawPath(canvas, chartRect, points, line, paint);
            chartPath.addPath(line);
        }
        // The shared paint is put back to its saved colour and style so that later drawing is not
        // left in stroke mode or in the last column's colour.
        paint.setColor(color);
        paint.setStyle(style);
    }

    @Override
    public int getIndicatorID() {
        return 710;
    }
}
