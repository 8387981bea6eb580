/*
 * Draws an indicator as one polyline through the first value of each row. calculateMaxMin widens
 * the inherited range with those values. drawChart collects screen points for the first unbroken
 * run of values in the visible window and strokes them with ChartDrawer.drawPath into linePath,
 * using the node's line width and first color, then copies the result into chartPath. Paint width,
 * style and color are saved before drawing and put back afterwards, and setDashOption is paired
 * with restoreDashOption.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.model.ChartPoint;
import app.chart.model.ChartRect;
import app.chart.config.ChartNode;
import app.chart.util.ChartDrawer;
import app.chart.util.ChartUtils;

public abstract class LineIndicator extends BaseIndicator {
    protected boolean dashed = false;
    /**
     * Reused across draws; it is reset once its content has been handed to chartPath.
     */
    private Path linePath = new Path();

    public LineIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
    }

    @Override
    protected abstract void addDataFormat();

    @Override
    public abstract void calculate();

    @Override
    public void calculateMaxMin() {
        super.calculateMaxMin();

        double d = 0;
        for (int i = startIndex; i < dataCount; i++) {
            d = indicatorData.getMultiRawData()[i][0];
            if (d == -1e20)
                continue;

            max = Math.max(max, d);
            min = Math.min(min, d);
        }
    }

    @Override
    public void drawChart(Canvas canvas) {
        super.drawChart(canvas);
        if (!visible)
            return;

        double[][] multiRawData = indicatorData.getMultiRawData();

        if (multiRawData == null)
            return;
        else if (multiRawData.length == 0)
            return;

        int count = multiRawData.length;
        ChartPoint[] extremeArray;
        ChartRect rect = this.chartRect;
        int i = getStartPosition(indicatorData);

        if (i >= Math.min(baseEIndex, count))
            return;

        int startPos = i;

        // Stops at the first -1e20 after the start, so only one contiguous run is drawn and
        // anything after a gap is dropped.
        for (i = startPos; i < Math.min(baseEIndex, count); i++) {
            if (multiRawData[i][0] == -1e20) {
                break;
            }
        }

        // 0일때 return
        if (Math.min(Math.min(baseEIndex, count), i) - startPos == 0) {
            return;
        }

        // Example: start 3, baseEIndex 10, 8 rows and a gap at index 6 give size min(8, 6) - 3 =
        // 3, which covers indices 3 to 5.
        int size = Math.min(Math.min(baseEIndex, count), i) - startPos;
        extremeArray = new ChartPoint[size];
        for (int k = 0; k < size; k++) {
            extremeArray[k] = new ChartPoint(-1e20, -1e20);
        }

        for (int j = 0; j < size; j++) {
            int idx = startPos + j;
            extremeArray[j].x = getMidPosX(idx);
            extremeArray[j].y = getConvertPosition(multiRawData[idx][0]);
        }

        float strokeWidth = paint.getStrokeWidth();
        Paint.Style strokeStyle = paint.getStyle();
        int strokeColor = paint.getColor();

        setDashOption();
        paint.setStyle(Paint.Style.STROKE);
        // The node's indicator_line_width attribute must be a Number, since it is cast before use.
        paint.setStrokeWidth(((Number) chartNode.getAttribute("indicator_line_width")).floatValue());
        paint.setColor(ChartUtils.colorFromString(colors.get(0)));
        ChartDrawer.drawPath(canvas, rect, extremeArray, linePath, paint);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        paint.setStyle(strokeStyle);

        // chartPath.set has to run before reset, because reset clears linePath.
        chartPath.set(linePath);
        linePath.reset();

        restoreDashOption();
    }

}
