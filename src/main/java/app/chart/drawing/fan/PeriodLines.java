/*
 * Draws two families of parallel 45-degree diagonals across the chart, spaced by the pixel
 * distance between the two anchors. drawGraph clips to the chart, computes that spacing and finds
 * a starting x from a diagonal through a left reference point. It then steps rightward, drawing
 * down-left lines from the top edge and up-left lines from the bottom edge until each family has
 * cleared the chart. In edit mode, handles at mid-height over both anchors go into leftPath and
 * rightPath, and isEditTouch reports which one was hit through selectedPointIndex.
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

/* 기간계산(주기선) */
public class PeriodLines extends EstimateBase {

	private Path leftPath = new Path();
    private Path rightPath =  new Path();

	public PeriodLines(ChartNode chart, Paint paint) {
		super(chart, paint);
	}

    @Override
    public int getEstimateID() {
        return 73;
    }

    @Override
    public boolean isEditTouch(Region hitRegion) {
        Region region = new Region();
        region.setPath(leftPath, new Region(chartRect.convertRect()));
        if(!hitRegion.quickReject(region))
            if(region.op(hitRegion, Region.Op.INTERSECT)) {
                selectedPointIndex = 0;
                return true;
            }

        region.setPath(rightPath, new Region(chartRect.convertRect()));
        if(!hitRegion.quickReject(region))
            if(region.op(hitRegion, Region.Op.INTERSECT)) {
                selectedPointIndex = 1;
                return true;
            }

        return false;
    }

    @Override
	public void drawGraph(Canvas canvas) {
		if(estimateData.m_arrData.size() != 2)
			return;
		super.drawGraph(canvas);

        leftPath.reset();
        rightPath.reset();
		canvas.save();
		canvas.clipRect(chartRect.convertRect());

		EstimatePoint leftData = estimateData.m_arrData.get(0);
		EstimatePoint rightData = estimateData.m_arrData.get(1);

		int diff = Math.abs(leftData.index - rightData.index);
		// Equal indexes give no spacing; the restore balances the earlier save.
		if (diff == 0) {
            canvas.restore();
            return;
        }

		// The reference x uses the bar index in step with both anchors, e.g. anchors 7 and 12 give
		// 2, while its y uses the first anchor's price.
		int index = Math.min(leftData.index, rightData.index) % diff;
		ChartLine line = estimateData.line;

        line.setPaint(paint2);

        // 두 점 사이의 x 간격(픽셀).
        int quadTerm = Math.max(1, Math.abs((int)(getMidPosX(rightData.index) - getMidPosX(leftData.index))));

        // 직선방정식. (y = mx + b ==> y-y1 = m(x-x1) ==> f(x)= mx -mx1 + y1)
        ChartPoint leftPoint = new ChartPoint(getMidPosX(index), getConvertPosition(leftData.price));
        ChartPoint oneUpPoint = new ChartPoint(leftPoint.x + 1, leftPoint.y - 1);

        // Projects an up-right diagonal from leftPoint to the bounds and reduces its x modulo the
        // gap, e.g. x 250 with gap 60 gives 10, so stepping from 10 by 60 passes through 250.
        double startIndex = clipLineToBounds(leftPoint, oneUpPoint).x % quadTerm; // 시작 x 좌표(왼쪽세로축 기준)

        Path path = new Path();

        // 왼쪽기준세로축의 위쪽라인을 그린다.
        while(true) {
            ChartPoint[] points = new ChartPoint[2];
            points[0] = new ChartPoint();
            points[0].x = startIndex;
            // 라인 시작점 Y는 차트의 최상단.
            points[0].y = chartRect.top;
            points[1] = new ChartPoint(points[0].x - 1, points[0].y + 1);
            points[1] = clipLineToBounds(points[0], points[1]);

            // 시작 x가 차트 오른쪽을 넘고 끝점이 차트 아래로 벗어나면 위쪽 라인 생성 끝이다.
            if(startIndex > chartRect.right && points[1].y > chartRect.bottom + chartRect.width)
                break;

            ChartDrawer.drawPath(canvas, chartRect, points, path, paint2);
            path.reset();
            startIndex += quadTerm;
        }

        ChartPoint oneDownPoint = new ChartPoint(leftPoint.x + 1, leftPoint.y + 1);
        oneDownPoint = clipLineToBounds(leftPoint, oneDownPoint);
        // The lower family repeats this with a down-right diagonal from leftPoint, so its phase is
        // set separately from the upper family.
        startIndex = oneDownPoint.x % quadTerm; // x 시작 좌표(왼쪽세로축 기준)

        // 왼쪽기준세로축의 아래쪽라인을 그린다.
        while(true) {
            ChartPoint[] points = new ChartPoint[2];
            points[0] = new ChartPoint();
            points[0].x = startIndex;
            // 라인 시작점 Y는 차트의 최하단.
            points[0].y = chartRect.bottom;
            points[1] = new ChartPoint(points[0].x - 1, points[0].y - 1);
            points[1] = clipLineToBounds(points[0], points[1]);

            // 시작 x가 차트 오른쪽을 넘고 끝점이 차트 위로 벗어나면 아래쪽 라인 생성 끝이다.
            if(startIndex > chartRect.right && points[1].y < chartRect.top - chartRect.width)
                break;

            ChartDrawer.drawPath(canvas, chartRect, points, path, paint2);
            path.reset();
            startIndex += quadTerm;
        }

        if(editMode) {
            Paint.Style pastStyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);

            ChartPoint point = new ChartPoint();
            point.x = getMidPosX(leftData.index);
            // Handles sit at half the chart height, independent of the anchors' prices.
            point.y = (chartRect.top + chartRect.bottom) / 2.0;
            ChartDrawer.drawCircle(canvas, chartRect, point, 10, leftPath, paint2);

            point.x = getMidPosX(rightData.index);
            point.y = (chartRect.top + chartRect.bottom) / 2.0;
            ChartDrawer.drawCircle(canvas, chartRect, point, 10, rightPath, paint2);

            paint2.setStyle(pastStyle);
        }

		line.restore(paint2);
		canvas.restore();
	}
}
