/*
 * Draws three parallel lines, one through each of three anchor points, sharing the slope of the
 * line from the first anchor to the midpoint of the other two. Each line is extended both ways to
 * the chart edges with clipLineToBounds, and its segment is closed into a thin band added to
 * linePath. Until three points exist, only circles at the placed points are drawn. In edit mode
 * circles mark all three anchors, and isEditTouch uses their paths to pick which one editEstimate
 * moves.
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
 * A estimate class for pitchfork estimate.
 */
public class PitchforkEstimate extends EstimateBase {
    /**
     * Hit areas of the anchor circles, filled only in edit mode; during placement every circle is
     * drawn with point1Path.
     */
    private Path point1Path = new Path();
    private Path point2Path = new Path();
    private Path point3Path = new Path();
    public PitchforkEstimate(ChartNode chartNode, Paint paint) {
        super(chartNode, paint);
        // Tells callers three points must be collected before the lines can be drawn.
        needPointCount = 3;
    }

    /**
     * Draws the estimate to the canvas.
     * @param canvas
     */
    @Override 
    public void drawGraph(Canvas canvas) {
        int size = estimateData.m_arrData.size();
        ChartLine line = estimateData.line;

        // Placement phase: only circles are drawn, without clipping or path resets, and the method
        // returns before any lines.
        if (size != 3) {
            line.setPaint(paint2);
            Paint.Style cstyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);
            for (int i = 0; i < size; ++i) {
                EstimatePoint point = estimateData.m_arrData.get(i);
                ChartPoint cpoint = new ChartPoint();
                cpoint.x = getMidPosX(point.index);
                cpoint.y = getConvertPosition(point.price);
                ChartDrawer.drawCircle(canvas, chartRect, cpoint, 10, point1Path, paint2);
            }
            line.restore(paint2);
            paint2.setStyle(cstyle);
            return;
        }

        // Resets linePath so the three bands below are not added on top of the previous draw's.
        super.drawGraph(canvas);  //reset paths and reload the line option

        canvas.save();
        point1Path.reset();
        point2Path.reset();
        point3Path.reset();

        line = estimateData.line;
        line.setPaint(paint2);

        Path tempPath = new Path();

        //get EstimatePoints to draw.
        EstimatePoint point1 = estimateData.m_arrData.get(0);
        EstimatePoint point2 = estimateData.m_arrData.get(1);
        EstimatePoint point3 = estimateData.m_arrData.get(2);

        ChartPoint[] cpoints = new ChartPoint[3];
        cpoints[0] = new ChartPoint();
        cpoints[0].x = getMidPosX(point1.index);
        cpoints[0].y = getConvertPosition(point1.price);
        cpoints[1] = new ChartPoint();
        cpoints[1].x = getMidPosX(point2.index);
        cpoints[1].y = getConvertPosition(point2.price);
        cpoints[2] = new ChartPoint();
        cpoints[2].x = getMidPosX(point3.index);
        cpoints[2].y = getConvertPosition(point3.price);

        //calculates midpoint of Real point2 and point3
        ChartPoint p23 = new ChartPoint((cpoints[1].x + cpoints[2].x)/2, (cpoints[1].y + cpoints[2].y)/2);
        //calculates slope of the graph.
        double slope = (p23.y - cpoints[0].y)*(-1.0)/(p23.x - cpoints[0].x);

        //draw the line and save the Path to linePath.
        for (int i = 0; i < 3; i ++) {
            ChartPoint cpoint_p[] = new ChartPoint[2];
            // A step of one pixel right (y minus slope) and one pixel left (y plus slope) gives
            // the line's direction each way; clipLineToBounds then pushes each end to the chart
            // edge along it, e.g. from (100,300) with slope 1.5 to the right edge at y = 300 -
            // 1.5*(right - 100).
            cpoint_p[0] =  new ChartPoint(cpoints[i].x+1, cpoints[i].y - slope);
            cpoint_p[0] = clipLineToBounds(cpoints[i], cpoint_p[0]);
            cpoint_p[1] =  new ChartPoint(cpoints[i].x-1, cpoints[i].y + slope);
            cpoint_p[1] = clipLineToBounds(cpoints[i], cpoint_p[1]);

            ChartDrawer.drawPath(canvas, chartRect, cpoint_p, tempPath, paint2);

            // Continuing tempPath after drawPath, these offsets of labelPaddingX close the segment
            // into a band of some width, so linePath covers an area rather than bare lines.
            tempPath.lineTo((float)cpoint_p[1].x + labelPaddingX, (float)cpoint_p[1].y);
            tempPath.lineTo((float)cpoint_p[0].x + labelPaddingX, (float)cpoint_p[0].y);
            tempPath.close();
            linePath.addPath(tempPath);
            // Cleared so each of the three lines builds its own band.
            tempPath.reset();
        }

        // Filled radius-10 circles at the anchors also fill the hit paths; the previous style is
        // restored afterwards.
        if (editMode) {
            Paint.Style cstyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);
            ChartDrawer.drawCircle(canvas, chartRect, cpoints[0], 10, point1Path, paint2);
            ChartDrawer.drawCircle(canvas, chartRect, cpoints[1], 10, point2Path, paint2);
            ChartDrawer.drawCircle(canvas, chartRect, cpoints[2], 10, point3Path, paint2);
            paint2.setStyle(cstyle);
        }
        line.restore(paint2);
        canvas.restore();
    }
    @Override
    public int getEstimateID() {
        // Stored as estimate_id so a saved estimate can be recognised as this type.
        return 90;
    }
    @Override
    public boolean isEditTouch(Region touch) {
        // Anchors are tested in order 0, 1, 2 against the touch, each clipped to the chart; the
        // first overlap sets selectedPointIndex for editEstimate, and the touch region itself is
        // not altered.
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
        reg1.setPath(point3Path, new Region(chartRect.convertRect()));
        if (!touch.quickReject(reg1) && new Region(touch).op(reg1, Region.Op.INTERSECT)) {
            selectedPointIndex = 2;
            return true;
        }
        return false;
    }
}
