/*
 * Draws a Fibonacci-ratio construction from two anchor points. The anchors are mapped to screen
 * positions, seven further points are derived by stepping along the anchor leg with 0.382 and
 * 1.618 factors, and all nine are drawn as one path clipped to the chart. The drawn path is kept
 * in linePath. In edit mode the anchors get filled circles, whose paths let isEditTouch choose
 * which anchor editEstimate moves.
 */
package chart.estimate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.model.ChartLine;
import app.chart.model.ChartPoint;
import app.chart.config.ChartNode;
import app.chart.util.ChartDrawer;

/**
 * A estimate class for fibonacci estimate.
 */
public class FibonacciEstimate extends EstimateBase {
    /**
     * Hit areas of the anchor circles; they are reset on each full draw and refilled only in edit
     * mode.
     */
    private Path point1Path = new Path();
    private Path point2Path = new Path();
    public FibonacciEstimate(ChartNode chartNode, Paint paint) {
        super(chartNode, paint);
        // Without a touch on an anchor, editEstimate moves the second point.
        selectedPointIndex = 1;

    }

    /**
     * Draws the graph of current Estimate.
     * @param canvas
     */
    @Override 
    public void drawGraph(Canvas canvas) {
        int size = estimateData.m_arrData.size();

        // While an anchor is missing nothing is drawn, and linePath and the circle paths keep
        // their last contents because the resets below are skipped.
        if (size != 2) {
            return;
        }

        // Must run before estimateData.line is read, because super replaces that object and sets
        // its dash for edit mode.
        super.drawGraph(canvas);  //reset paths and reload the line option

        point1Path.reset();
        point2Path.reset();

        canvas.save();
        canvas.clipRect(chartRect.convertRect());

        //get EstimatePoints to draw.
        EstimatePoint point1 = estimateData.m_arrData.get(0);
        EstimatePoint point2 = estimateData.m_arrData.get(1);
        ChartLine line = estimateData.line;
        line.setPaint(paint2);

        ChartPoint points[] = new ChartPoint[9];
        points[0] = new ChartPoint();
        points[0].x = getMidPosX(point1.index);
        points[0].y = getConvertPosition(point1.price);
        points[1] = new ChartPoint();
        points[1].x = getMidPosX(point2.index);
        points[1].y = getConvertPosition(point2.price);

        // dy is measured as first y minus second y, so a rise on screen is positive; e.g. anchors
        // (100,200) and (150,150) give dx 50, dy 50, points[2] (169.1,169.1) and points[3]
        // (250,88.2).
        double dx = points[1].x - points[0].x;
        double dy = points[0].y - points[1].y;
        points[2] = new ChartPoint();
        points[2].x = points[1].x + dx*0.382;
        points[2].y = points[1].y + dy*0.382;
        points[3] = new ChartPoint();
        points[3].x = points[2].x + dx*1.6179999999999999;
        points[3].y = points[2].y - dy*1.6179999999999999;
        // The leg is now points[2] to points[3] (80.9, 80.9 in the example), and points[4]
        // retraces 0.382 of it.
        dx = points[3].x - points[2].x;
        dy = points[2].y - points[3].y;
        points[4] = new ChartPoint();
        points[4].x = points[3].x + dx*0.382;
        points[4].y = points[3].y + dy*0.382;

        // points[5] repeats the first anchor leg starting from points[4].
        dx = points[1].x - points[0].x;
        dy = points[0].y - points[1].y;
        points[5] = new ChartPoint();
        points[5].x = points[4].x + dx;
        points[5].y = points[4].y - dy;

        dx = points[3].x - points[2].x;
        dy = points[2].y - points[3].y;
        points[6] = new ChartPoint();
        points[6].x = points[5].x + dx;
        points[6].y = points[5].y + dy;
        points[7] = new ChartPoint();
        points[7].x = points[6].x + dx*0.382;
        points[7].y = points[6].y - dy*0.382;
        points[8] = new ChartPoint();
        // points[8] shares the first anchor's height; its x uses the last leg's dx and dy, and
        // when dy is 0 the division is skipped and points[7].x is kept.
        points[8].y = points[0].y;
        points[8].x = dy == 0 ? points[7].x : points[7].x + (points[8].y - points[7].y)*dx/dy;

        Path tempPath = new Path();
        ChartDrawer.drawPath(canvas, chartRect, points, tempPath, paint2);
        // set replaces linePath's contents, so getPath returns only the lines of this draw.
        linePath.set(tempPath);
        tempPath.reset();

        // The fill style is only for the radius-10 anchor circles; the previous style is put back
        // so the line style is not left filled.
        if (editMode) {
            Paint.Style cstyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);
            ChartDrawer.drawCircle(canvas, chartRect, points[0], 10, point1Path, paint2);
            ChartDrawer.drawCircle(canvas, chartRect, points[1], 10, point2Path, paint2);
            paint2.setStyle(cstyle);
        }

        // Undoes setPaint before the clip is dropped by canvas.restore.
        line.restore(paint2);
        canvas.restore();
    }
    @Override
    public int getEstimateID() {
        // Stored as estimate_id so a saved estimate can be recognised as this type.
        return 100;
    }
    @Override
    public boolean isEditTouch(Region touch){
        // Each anchor path becomes a Region limited to the chart; quickReject drops touches whose
        // bounds miss, and the intersection runs on a copy so the touch region is not altered.
        // Anchor 0 is tested first and wins where circles overlap.
        Region reg1 = new Region();
        reg1.setPath(point1Path, new Region(chartRect.convertRect()));
        if (!touch.quickReject(reg1) && new Region(touch).op(reg1, Region.Op.INTERSECT)) {
            selectedPointIndex = 0;
            return true;
        }
        reg1.setPath(point2Path, new Region(chartRect.convertRect()));
        if (!touch.quickReject(reg1) && new Region(touch).op(reg1, Region.Op.INTERSECT)) {
            selectedPointIndex = 1;
            return true;
        }
        return false;
    }
}
