/*
 * Draws several moving averages of one price series as a single indicator, with their periods
 * spaced evenly apart. The constructor calls initialize, which reads offset, step and count from
 * params and builds the title. calculate builds one averaged series per period and stores them as
 * multi raw data. calculateMaxMin widens the shared max and min from those series, and drawChart
 * strokes each series in one colour and adds it to chartPath. Both of those read what calculate
 * stored, so calculate must run first.
 */
package app.chart.indicator3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.data.ChartTitle;
import app.chart.model.ChartPoint;
import app.chart.indicator.BaseIndicator;
import app.chart.util.ChartDrawer;
import app.chart.util.ChartUtils;
import app.chart.util.MathUtil;

import java.util.ArrayList;

public class MultiMovingAverage extends BaseIndicator {
    /**
     * The default of 5 never shows, because the constructor always calls initialize, which
     * replaces it with params[1].
     */
    private int step = 5;
    private Path path;
    private int offset;
    private int count;

    public MultiMovingAverage(ChartNode configNode, Paint paint, int width, int height) {
        super(configNode, paint, width, height);
        // The config key drops the last digit of the ID, so ID 2200 looks up node 2200 for its
        // DataText labels.
        dataTexts = (ArrayList<String>)ConfigManager.getInstance()
                .getChildNode(configRoot, new String[] { String.valueOf(getIndicatorID() - getIndicatorID()%10), "DataText" });
        multiSeries = true;
        titled = true;
        initialize();
        path = new Path();
    }

    @Override
    protected void addDataFormat() {
        String strLabel = dataTexts.get(0);

        // The title carries the three settings, so offset 5, step 10 and count 3 append "[5 - 10 -
        // 3]" to the first label.
        strLabel += "[" + offset + " - "  + step + " - "  + count + "]";

        ArrayList<ChartTitle> titleList = new ArrayList<ChartTitle>();
        ChartTitle title = new ChartTitle();
        title.label = strLabel;
        titleList.add(title);
        indicatorData.setTitle(titleList);
    }

    @Override
    protected void initialize() {
        offset = params.get(0).intValue();
        step = params.get(1).intValue();
        count = params.get(2).intValue();

        addDataFormat();
    }

    @Override
    public void calculate() {
        double[] closeData = chartData.getChartDataFormat().getRawData(3);

        indicatorData.setUnitData(null);

        if (closeData == null) return;
        if (closeData.length == 0) return;
        // A count of zero leaves no series to build, and nothing is stored as multi raw data.
        if (count == 0) return;

        double[][] arrMulitResult = new double[count][];
        for (int i = 0; i < count; i++) {
            // Series i averages over offset + i*step bars, so offset 5, step 10 and count 3 give
            // periods 5, 15 and 25 over raw series 3.
            arrMulitResult[i] = MathUtil.MoveAverage(closeData, offset + i*step);
        }

        indicatorData.setMultiRawData(arrMulitResult);

    }

    /**
     * Calculate highest and lowest data of indicator.
     */
    @Override
    public void calculateMaxMin() {
        super.calculateMaxMin();

        if (indicatorData.getMultiRawData() == null) return;

        for ( int i = 0; i < indicatorData.getMultiRawData().length; i++ ) {
            if (indicatorData.getMultiRawData()[i] == null) continue;

            double highest = indicatorData.getMultiRawData()[i][0];
            double lowest = indicatorData.getMultiRawData()[i][0];

            for (int j = 0; j < indicatorData.getMultiRawData()[i].length; j++) {
                highest = Math.max(highest, indicatorData.getMultiRawData()[i][j]);
                lowest = Math.min(lowest, indicatorData.getMultiRawData()[i][j]);
            }

            // The scan covers every element, so a single -1E20 value in a series makes lowest
            // equal -1E20, and that whole series then adds nothing to max and min.
            if (highest != -1E20 && lowest != -1E20) {
                max = Math.max(max, highest);
                min = Math.min(min, lowest);
            }
        }
    }

    /**
     * The charting routine.
     */
    @Override
    public void drawChart(Canvas canvas) {
        super.drawChart(canvas);

        if (!visible) return;

        double[][] arrYData = indicatorData.getMultiRawData();

        if (arrYData == null) return;
        if (arrYData.length == 0) return;


        // Style and colour of the shared paint are saved here and put back at the end, so later
        // drawing with the same paint is unaffected.
        Paint.Style oldStyle = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);

        int nOldColor = paint.getColor();
        // Every series is drawn in the first configured colour.
        paint.setColor(ChartUtils.colorFromString(colors.get(0)));

        setDashOption();
        chartPath.reset();
        // The loop runs to count, not to the array length, so count must match the number of
        // series that calculate built.
        for (int j = 0; j < count; j++) {
            double[] draw = arrYData[j];

            if (draw == null) continue;

            int start = getStartPosition(draw);

            // Points run from the first drawable index up to the smaller of baseEIndex and the series
            // length. Nothing is drawn when that span is empty.
            if (start < Math.min(baseEIndex, draw.length)) {
                ChartPoint[] drawPoint = new ChartPoint[Math.min(baseEIndex, draw.length) - start];
                for (int i = 0; i < drawPoint.length; i++) {
                    drawPoint[i] = new ChartPoint(-1E20, -1E20);
                }

                // Each placeholder point is overwritten with the bar's mid x and the value
                // converted to a screen y.
                for (int i = 0; i < drawPoint.length; i++) {
                    drawPoint[i].x = getMidPosX(i+start);
                    drawPoint[i].y = getConvertPosition(draw[i+start]);
                }

                ChartDrawer.drawPath(canvas, chartRect, drawPoint, path, paint);
                // Each series is added to the hit path, so after the loop it holds every series
                // drawn.
                chartPath.addPath(path);
                path.reset();
            }
        }
        restoreDashOption();
        paint.setStyle(oldStyle);
        paint.setColor(nOldColor);
    }

    @Override
    public int getIndicatorID() {
        // This ID is also used to find the indicator's config node.
        return 2200;
    }

}
