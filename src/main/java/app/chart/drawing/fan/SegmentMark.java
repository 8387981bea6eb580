/*
 * Draws one 45-degree ray from the second anchor, rising to the right on screen and carried to the
 * chart edge through clipLineToBounds, then merges it into linePath as a thin wedge. Exactly two
 * anchors must be set, but only the second one places the ray. In edit mode a handle at the origin
 * is built into linePath2, the only shape isEditTouch tests.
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

/* 구간표시선 */
public class SegmentMark extends EstimateBase {

	/**
	 * Handle path; it is reset each draw and filled only in edit mode, so outside edit mode it
	 * stays empty and no touch hits.
	 */
	private Path linePath2 = new Path();

	public SegmentMark(ChartNode chart, Paint paint) {
		super(chart, paint);
        selectedPointIndex = 1; // 초기 선택 UIPath 설정 Index : right.
	}

    @Override
    public int getEstimateID() {
        return 72;
    }

    @Override
    public boolean isEditTouch(Region hitRegion) {
        Region region = new Region();
        region.setPath(linePath2, new Region(chartRect.convertRect()));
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
        linePath2.reset();

		EstimatePoint data = estimateData.m_arrData.get(1);

		ChartLine line = estimateData.line;
        line.setPaint(paint2);

        Path path = new Path();
        ChartPoint point = new ChartPoint();
        point.x = getMidPosX(data.index);
        point.y = getConvertPosition(data.price);

        ChartPoint[] points = new ChartPoint[2];
        points[0] = point;
        points[1] = new ChartPoint();
        points[1].x = point.x + 1;
        // One pixel right and one up gives a slope of 1 on screen; the result of clipLineToBounds
        // replaces this point as the far end.
        points[1].y = point.y - 1;
        points[1] = clipLineToBounds(points[0], points[1]);
        ChartDrawer.drawPath(canvas, chartRect, points, path, paint2);
        // A point 10 pixels below the far end turns the segment into a wedge, so the path merged
        // into linePath has area.
        path.lineTo((float)points[1].x, (float)points[1].y + 10);
        linePath.addPath(path);
        path.reset();

        if(editMode) {
            Paint.Style pastStyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);
            ChartDrawer.drawCircle(canvas, chartRect, point, 10, linePath2, paint2);
            paint2.setStyle(pastStyle);
        }
		line.restore(paint2);
	}
}
