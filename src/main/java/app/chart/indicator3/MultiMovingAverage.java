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

/**
 * Draws `count` moving averages of the close prices on one chart. Their periods start at `offset`
 * and grow by `step`. All lines share the first configured color.
 */
public class MultiMovingAverage extends BaseIndicator {
    private int step = 5;
    private Path path;
    private int offset;
    private int count;

    public MultiMovingAverage(ChartNode configNode, Paint paint, int width, int height) {
        super(configNode, paint, width, height);
        // The config key is the indicator ID rounded down to a multiple of ten, so 2200 looks up
        // node "2200".
        dataTexts = (ArrayList<String>)ConfigManager.getInstance()
                .getChildNode(configRoot, new String[] { String.valueOf(getIndicatorID() - getIndicatorID()%10), "DataText" });
        multiLine = true;
        showTitle = true;
        loadParams();
        path = new Path();
    }

    @Override
    protected void addDataFormat() {
        String strLabel = dataTexts.get(0);

        // With offset 5, step 5 and count 3 the title gets the suffix "[5 - 5 - 3]".
        strLabel += "[" + offset + " - "  + step + " - "  + count + "]";

        ArrayList<ChartTitle> titleList = new ArrayList<ChartTitle>();
        ChartTitle title = new ChartTitle();
        title.label = strLabel;
        titleList.add(title);
        chartData.setTitle(titleList);
    }

    @Override
    protected void loadParams() {
        offset = params.get(0).intValue();
        step = params.get(1).intValue();
        count = params.get(2).intValue();

        addDataFormat();
    }

    @Override
    public void calculate() {
        double[] closeData = dataSource.getChartDataFormat().getRawData(3);

        chartData.setUnitData(null);

        if (closeData == null) return;
        if (closeData.length == 0) return;
        // A count of zero leaves no series to compute, so the method returns before building the
        // array.
        if (count == 0) return;

        double[][] arrMulitResult = new double[count][];
        for (int i = 0; i < count; i++) {
            // Series i uses period offset + i*step. Offset 5, step 5 and count 3 give periods 5,
            // 10 and 15.
            arrMulitResult[i] = MathUtil.MoveAverage(closeData, offset + i*step);
        }

        chartData.setMultiRawData(arrMulitResult);

    }

    /**
     * Calculate highest and lowest data of indicator.
     */
    @Override
    public void calculateMaxMin() {
        super.calculateMaxMin();

        if (chartData.getMultiRawData() == null) return;

        for ( int i = rangeStart; i < rangeEnd; i++ ) {
            if (chartData.getMultiRawData()[i] == null) continue;

            double highest = chartData.getMultiRawData()[i][0];
            double lowest = chartData.getMultiRawData()[i][0];

            for (int j = 0; j < chartData.getMultiRawData()[i].length; j++) {
                highest = Math.max(highest, chartData.getMultiRawData()[i][j]);
                lowest = Math.min(lowest, chartData.getMultiRawData()[i][j]);
            }

            // -1E20 marks positions with no value. A series whose highest or lowest equals that
            // marker is left out of the range.
            if (highest != -1E20 && lowest != -1E20) {
                maxValue = Math.max(maxValue, highest);
                minValue = Math.min(minValue, lowest);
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

        double[][] arrYData = chartData.getMultiRawData();

        if (arrYData == null) return;
        if (arrYData.length == 0) return;


        // Style and color are saved here and restored at the end, so the shared paint is left as
        // it was found.
        Paint.Style oldStyle = chartPaint.getStyle();
        chartPaint.setStyle(Paint.Style.STROKE);

        int nOldColor = chartPaint.getColor();
        chartPaint.setColor(ChartUtils.colorFromString(colors.get(0)));

        setDashOption();
        for (int j = 0; j < count; j++) {
            double[] draw = arrYData[j];

            if (draw == null) continue;

            int start = getStartPosition(draw);

            // Points run from the first drawable index up to the smaller of drawEnd and the series
            // length. Nothing is drawn when that span is empty.
            if (start < Math.min(drawEnd, draw.length)) {
                ChartPoint[] drawPoint = new ChartPoint[Math.min(drawEnd, draw.length) - start];
                for (int i = 0; i < drawPoint.length; i++) {
                    drawPoint[i] = new ChartPoint(-1E20, -1E20);
                }

                for (int i = 0; i < drawPoint.length; i++) {
                    drawPoint[i].x = getMidPosX(i+start);
                    drawPoint[i].y = getConvertPosition(draw[i+start]);
                }

                ChartDrawer.drawPath(canvas, chartRect, drawPoint, path, chartPaint);
                // set replaces the hit path, so after the loop it holds only the last series
                // drawn.
                hitPath.set(path);
                // The path is cleared so the next series starts from an empty path.
                path.reset();
            }
        }
        restoreDashOption();
        chartPaint.setStyle(oldStyle);
        chartPaint.setColor(nOldColor);
    }

    @Override
    public int getIndicatorID() {
        return 2200;
    }

}
