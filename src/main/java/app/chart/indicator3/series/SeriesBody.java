/*
 * Joins two leading-span indicators into the Ichimoku cloud, computing them itself from the chart
 * data it receives and pairing their first series row by row. calculateMaxMin widens the range by
 * both spans. drawChart fills one four-sided slice per pair of neighbouring bars, so the colour
 * can change where the spans cross.
 */
package app.chart.indicator3.series;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.config.ChartNode;
import app.chart.data.ChartTitle;
import app.chart.indicator.BaseIndicator;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

/**
 * The Ichimoku cloud: rows (leading span 1, leading span 2) taken from the two span indicators,
 * filled in colour 0 where span 1 is above and colour 1 where it is below.
 */
public class SeriesBody extends BaseIndicator {
    private final SeriesIndicator conversion;
    /**
     * The two spans whose first series become the cloud's columns 0 and 1.
     */
    private final IndicatorListenerHost span1;
    private final SeriesLabel span2;
    private final SeriesHeader base;
    private final SeriesValue lagging;

    public SeriesBody(ChartNode node, Paint paint, int n, int k, SeriesIndicator conversion, IndicatorListenerHost span1, SeriesLabel span2, SeriesHeader base, SeriesValue lagging) {
        super(node, paint, n, k);
        this.conversion = conversion;
        this.span1 = span1;
        this.span2 = span2;
        this.base = base;
        this.lagging = lagging;
        initialize();
    }

    @Override
    protected void initialize() {
        addDataFormat();
    }

    @Override
    protected void addDataFormat() {
        ArrayList<ChartTitle> titles = new ArrayList<>();
        ChartTitle title = new ChartTitle();
        title.label = "";
        titles.add(title);
        indicatorData.setTitle(titles);
    }

    @Override
    public void calculate() {
        // Cleared first, so that if either span has no series the body is left with no rows
        // instead of old ones.
        indicatorData.setMultiRawData(null);
        // The body comes first in the region's list, so the spans are computed here from its series.
        span1.receiveChartData(chartData);
        span2.receiveChartData(chartData);
        double[] a = span1.getIndicatorData().getRawData(0);
        double[] b = span2.getIndicatorData().getRawData(0);
        if (a == null || b == null) {
            return;
        }
        // The row count is the shorter of the two series lengths; for example, 126 and 100 values
        // give 100 rows.
        double[][] cloud = new double[Math.min(a.length, b.length)][];
        for (int i = 0; i < cloud.length; i++) {
            cloud[i] = new double[]{a[i], b[i]};
        }
        indicatorData.setMultiRawData(cloud);
    }

    @Override
    public void calculateMaxMin() {
        super.calculateMaxMin();
        for (int i = startIndex; i < dataCount; i++) {
            double[] row = indicatorData.getMultiRawData()[i];
            // A row where either span is -1e20 is skipped; otherwise both values can extend max
            // and min.
            if (row[0] == -1e20 || row[1] == -1e20) continue;
            max = Math.max(max, Math.max(row[0], row[1]));
            min = Math.min(min, Math.min(row[0], row[1]));
        }
    }

    @Override
    public void drawChart(Canvas canvas) {
        super.drawChart(canvas);
        double[][] rows = indicatorData.getMultiRawData();
        if (!visible || rows == null || colors.size() < 2) {
            return;
        }
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.clipRect(chartRect.convertRect());
        // The loop starts at index 1 or later because each slice joins bar i-1 to bar i. A -1e20
        // value at either bar skips that slice, so one missing value leaves a hole of two slices.
        for (int i = Math.max(baseSIndex, 1); i < Math.min(baseEIndex, rows.length); i++) {
            double[] p = rows[i - 1];
            double[] q = rows[i];
            if (p[0] == -1e20 || p[1] == -1e20 || q[0] == -1e20 || q[1] == -1e20) continue;
            Path piece = new Path();
            // The vertices run span 1 at i-1, span 1 at i, span 2 at i, span 2 at i-1, closing a
            // slice of the band between the two bars.
            piece.moveTo((float) getMidPosX(i - 1), (float) getConvertPosition(p[0]));
            piece.lineTo((float) getMidPosX(i), (float) getConvertPosition(q[0]));
            piece.lineTo((float) getMidPosX(i), (float) getConvertPosition(q[1]));
            piece.lineTo((float) getMidPosX(i - 1), (float) getConvertPosition(p[1]));
            piece.close();
            // The colour is chosen from bar i only: span 1 at or above span 2 takes colour 0, so a
            // slice where the spans cross takes the colour of its right end.
            paint.setColor(ChartUtils.colorFromString(colors.get(q[0] >= q[1] ? 0 : 1)));
            canvas.drawPath(piece, paint);
            // Each slice is also added to chartPath, so that path covers the whole cloud that was
            // drawn.
            chartPath.addPath(piece);
        }
        canvas.restore();
        paint.setColor(color);
        paint.setStyle(style);
    }

    @Override
    public int getIndicatorID() {
        return 2302;
    }
}
