/*
 * Draws a fan of nine rays from the second anchor, one for each slope in rates, each rising to the
 * right on screen because y is reduced. Exactly two anchors must be set, but only anchor 1 is
 * used. Each ray is stroked, given a thin wedge shape and merged into linePath. In edit mode a
 * handle at the origin is built into anchorPath, the only shape isEditTouch tests.
 */
package app.chart.drawing.fan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import chart.estimate.EstimateBase;
import chart.estimate.EstimatePoint;
import app.chart.config.ChartNode;
import app.chart.model.ChartLine;
import app.chart.model.ChartPoint;
import app.chart.util.ChartDrawer;

/* 부채형 추세선 - 상회 */
public class FanDown extends EstimateBase {

    private Path anchorPath = new Path();

    public FanDown(ChartNode chart, Paint paint) {
        super(chart, paint);
        selectedPointIndex = 1; // 초기 선택 UIPath 설정 Index : right.
    }

    @Override
    public int getEstimateID() {
        return 70;
    }

    @Override
    public boolean isEditTouch(Region hitRegion) {
        Region region = new Region();
        region.setPath(anchorPath, new Region(chartRect.convertRect()));
        if(!hitRegion.quickReject(region))
            if(hitRegion.op(region, Region.Op.INTERSECT))
                return true;

        return false;
    }

    @Override
    public void drawGraph(Canvas canvas) {
        if(estimateData.m_arrData.size() != 2)
            return;
        super.drawGraph(canvas);

        anchorPath.reset();
        EstimatePoint data = estimateData.m_arrData.get(1);
        ChartLine line = estimateData.line;
        line.setPaint(paint2);

        Path path = new Path();
        ChartPoint point = new ChartPoint();
        point.x = getMidPosX(data.index);
        point.y = getConvertPosition(data.price);

        // Each rate is pixels of rise per pixel of run, e.g. 0.125 gives a shallow ray and 8 a
        // steep one; the direction point one pixel right goes to clipLineToBounds, whose result
        // becomes the ray's far end.
        double[] rates = new double[]{0.125, 0.25, 0.333, 0.5, 1, 2, 3, 4, 8};
        for(double rate : rates) {
            ChartPoint[] points = new ChartPoint[2];
            points[0] = point;
            points[1] = new ChartPoint();
            points[1].x = point.x + 1;
            points[1].y = point.y - rate;
            points[1] = clipLineToBounds(points[0], points[1]);
            ChartDrawer.drawPath(canvas, chartRect, points, path, paint2);
            // A point 10 pixels below the far end turns the segment into a wedge, so the path
            // merged into linePath has area.
            path.lineTo((float) points[1].x, (float) points[1].y + 10);
            linePath.addPath(path);
            path.reset();
        }

        if(editMode) {
            Paint.Style pastStyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);
            ChartDrawer.drawCircle(canvas, chartRect, point, 10, anchorPath, paint2);
            paint2.setStyle(pastStyle);
        }
        line.restore(paint2);
    }
}
