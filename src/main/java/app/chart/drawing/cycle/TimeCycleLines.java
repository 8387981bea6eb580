/*
 * Draws evenly spaced vertical lines, spaced by the bar distance between two anchors, each
 * labelled at the bottom with its bar's time or date. drawGraph needs unit data and exactly two
 * anchors, stops when they share an index, then steps through bar indices in phase with the
 * anchors up to the end of the unit data. Each line is merged into linePath, and in edit mode two
 * handles at mid-height over the anchors are built into leftPath and rightPath. isEditTouch tests
 * those handles and records in selectedPointIndex which anchor was hit.
 */
package app.chart.drawing.cycle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import chart.estimate.EstimateBase;
import chart.estimate.EstimatePoint;
import app.chart.config.ChartFileManager;
import app.chart.config.ChartNode;
import app.chart.model.ChartLine;
import app.chart.model.ChartPoint;
import app.chart.util.ChartDrawer;

import java.util.HashMap;

/* 시간대밴드(simplecycle-x) */
public class TimeCycleLines extends EstimateBase {
	/**
	 * Handle paths for the left and right anchors; they are reset each draw and passed to
	 * drawCircle only in edit mode.
	 */
	private Path leftPath = new Path();
    private Path rightPath =  new Path();

	public TimeCycleLines(ChartNode chart, Paint paint) {
		super(chart, paint);
        selectedPointIndex = 1; // 초기 선택 UIPath 설정 Index : right.
	}

    @Override
    public int getEstimateID() {
        return 51;
    }

    @Override
    public boolean isEditTouch(Region hitRegion) {
        Region region = new Region();
        region.setPath(leftPath, new Region(chartRect.convertRect()));
        if(!hitRegion.quickReject(region)) {
            // The test runs on a copy because op overwrites the region it is called on; without
            // the copy, a miss here would change hitRegion before the right-handle test. Left is
            // checked first, so overlapping handles select anchor 0.
            if (new Region(hitRegion).op(region, Region.Op.INTERSECT)) {
                selectedPointIndex = 0;
                return true;
            }
        }

        region.setPath(rightPath, new Region(chartRect.convertRect()));
        if(!hitRegion.quickReject(region)) {
            if (new Region(hitRegion).op(region, Region.Op.INTERSECT)) {
                selectedPointIndex = 1;
                return true;
            }
        }

        return false;
    }

    @Override
	public void drawGraph(Canvas canvas) {
        // 단위데이터가 없으면 그리지 않는다.
        if(chartData.getChartDataFormat().getUnitData() == null)
            return;
		if(estimateData.m_arrData.size() != 2)
			return;
		super.drawGraph(canvas);
        leftPath.reset();
        rightPath.reset();

		canvas.save();
		canvas.clipRect(this.chartRect.convertRect());

		EstimatePoint leftData = estimateData.m_arrData.get(0);
		EstimatePoint rightData = estimateData.m_arrData.get(1);
		int diff = Math.abs(leftData.index - rightData.index);
		// Equal indexes give a zero step, which would make the modulo below divide by zero and the
		// loop never advance; the restore balances the earlier save.
		if (diff == 0) {
            canvas.restore();
            return;
        }
		// Starts at the smallest index in step with both anchors, e.g. anchors 7 and 12 give diff
		// 5 and start 2, so lines fall on 2, 7, 12, 17 and onward.
		int index = Math.min(leftData.index, rightData.index) % diff;
		ChartLine line = estimateData.line;
		// index indexes the unit data below, so it must stay under chartData.getChartDataFormat().getUnitData().length.
		while (index < chartData.getChartDataFormat().getUnitData().length) {
			line.setPaint(paint2);

            ChartPoint[] points;
            points = new ChartPoint[2];
            points[0] = new ChartPoint();
            points[0].x = getMidPosX(index); // 주기 인덱스의 x좌표
            // 라인 시작점 Y는 차트의 맨위.
            points[0].y = chartRect.top;
            points[1] = new ChartPoint();
            points[1].x = getMidPosX(index); // x좌표는 일치하고
            // 라인 끝점 Y는 차트의 맨아래.
            points[1].y = chartRect.bottom;

			Path path = new Path();
			ChartDrawer.drawPath(canvas, chartRect, points, path, paint2);
			// Two extra points 10 pixels to the right close the line into a thin band, so the
			// shape merged into linePath has area.
			path.lineTo((float) points[1].x + 10, (float) points[1].y);
			path.lineTo((float) points[0].x + 10, (float) points[0].y);
			path.close();
			linePath.addPath(path);

            // 시간대밴드설정선 하단 시간텍스트 표시
            ChartFileManager manager = ChartFileManager.getInstance();
            manager.convertHashtoChartFont((HashMap) chartNode.getAttributeFromParent("view_manager_bottom_tick_font"))
                    .setPaint(paint2);
            paint2.setColor(labelColor);

            String label = null;
            // Periods 361 through 365 label with date characters 4-5 and the rest as MM/DD; all
            // others use the first four time characters as HH:MM.
            if(chartData.getRealtimePeriod() >= 360 + 1 && chartData.getRealtimePeriod() < 365 + 1) {
                // 일/주/월.
                label = chartData.getChartDataFormat().getUnitData()[index].m_strDate;
                label = label.substring(4, 6) + "/" + label.substring(6);
            } else {
                // 분/시간.
                label = chartData.getChartDataFormat().getUnitData()[index].m_strTime;
                label = label.substring(0, 2) + ":" + label.substring(2, 4);
            }
            float labelWidth = paint2.measureText(label);

            // Subtracting half the measured width centres the label on the line at the chart's
            // bottom edge.
            ChartDrawer.drawText(canvas, label, (float)getMidPosX(index) - labelWidth / 2, (float)chartRect.bottom, paint2, Paint.Align.LEFT);

			index += diff;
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
