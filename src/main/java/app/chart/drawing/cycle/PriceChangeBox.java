/*
 * Draws a price-change bracket between two anchors on the chart and labels it with the bar span
 * and the price change. drawGraph runs only when unit data exists and exactly two anchors are set.
 * It clips to the chart rectangle, builds four corners from a data series and the second anchor's
 * price, strokes them through ChartDrawer, and writes two text lines near the box level. In edit
 * mode it draws handles at the two box-level corners, passing hitPath to those calls, and
 * isEditTouch intersects hitPath with the touch region. The shared paint2 is set to the line
 * style, then the bottom-tick font, then label and up/down colours, and its style is restored
 * after the handles.
 */
package app.chart.drawing.cycle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.data.UnitData;
import chart.estimate.EstimateBase;
import chart.estimate.EstimatePoint;
import app.chart.config.ChartFileManager;
import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.model.ChartLine;
import app.chart.model.ChartPoint;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartDrawer;

import java.util.HashMap;

// 가격변화폭 Box
public class PriceChangeBox extends EstimateBase {

    /**
     * Touch target for editing; it is reset on each draw and passed only to the two edit-mode
     * handle circles, so outside edit mode it stays empty.
     */
    private Path hitPath = new Path();
    /**
     * Info-board configuration read once at construction; drawGraph takes the interval unit text
     * from its ESTIMATE_INTERVAL/DataText child.
     */
    private HashMap<String, Object> infoBoardHash;

    // ---------------------- Constructor ----------------------//
    public PriceChangeBox(ChartNode chart, Paint paint) {
        super(chart, paint);
        // 초기 선택 Index : 1.
        selectedPointIndex = 1;

        infoBoardHash = ConfigManager.getInstance().getInfoBoardHash();
    }

    @Override
    public int getEstimateID() {
        return 50;
    }

    @Override
    public boolean isEditTouch(Region hitRegion) {
        Region region = new Region();
        // Turns the handle path into a region clipped to the chart rectangle, so handle parts
        // outside the plot cannot be hit.
        region.setPath(hitPath, new Region(chartRect.convertRect()));
        // quickReject cheaply skips regions that cannot overlap; op then overwrites hitRegion with
        // the intersection, which the caller sees afterwards, and returns true only when that
        // intersection is non-empty.
        if(!hitRegion.quickReject(region))
            if(hitRegion.op(region, Region.Op.INTERSECT))
                return true;

        return false;
    }

    @Override
    public void drawGraph(Canvas canvas) {
        // 단위데이터가 없으면 그리지 않는다.
        if(chartData.getChartDataFormat().getUnitData().length == 0)
            return;
        // Both anchors are read by position below; this keeps get(1) in range and skips drawings
        // with any other point count.
        if(estimateData.m_arrData.size() != 2)
            return;
        super.drawGraph(canvas);

        hitPath.reset();

        canvas.save(); // Canvas Save.
        canvas.clipRect(chartRect.convertRect());

        EstimatePoint leftData = estimateData.m_arrData.get(0);
        EstimatePoint rightData = estimateData.m_arrData.get(1);

        double value1 = 0;
        double value2 = 0;
        double[] rawDataArr = null;
        indicatorData.getRawDataAtIndex(1);
        // Series choice by column count: one column uses series 0, and any wider layout uses
        // series 1, which gives the y of the left and right data corners.
        if (indicatorData.getMultiRawData()[0].length == 1)
            // 단일 데이터.
            rawDataArr = indicatorData.getRawDataAtIndex(0);
        else if (indicatorData.getMultiRawData()[0].length >= 4)
            // 캔들차트로 간주.
            rawDataArr = indicatorData.getRawDataAtIndex(1);
        else if (indicatorData.getMultiRawData()[0].length < 4)
            // 라인차트.
            rawDataArr = indicatorData.getRawDataAtIndex(1);
        // Corners in order: left data value, left at box level, right at box level, right data
        // value; the box level is always the second anchor's price, so the shape hangs from that
        // level to the two data values.
        ChartPoint[] points = new ChartPoint[4];
        // 왼쪽교차점(1).
        points[0] = new ChartPoint();
        points[0].x = getMidPosX(leftData.index);
        value1 = rawDataArr[leftData.index];
        points[0].y = getConvertPosition(value1);
        // 왼쪽교차점(2).
        points[1] = new ChartPoint();
        points[1].x = getMidPosX(leftData.index);
        points[1].y = getConvertPosition(rightData.price);
        // 오른쪽교차점(2).
        points[2] = new ChartPoint();
        points[2].x = getMidPosX(rightData.index);
        points[2].y = getConvertPosition(rightData.price);
        // 오른쪽교차점(1).
        points[3] = new ChartPoint();
        points[3].x = getMidPosX(rightData.index);
        value2 = rawDataArr[rightData.index];
        points[3].y = getConvertPosition(value2);

        // Line Type Setting.
        ChartLine line = estimateData.line;
        line.setPaint(paint2);

        Path path = new Path();
        ChartDrawer.drawPath(canvas, chartRect, points, path, paint2);
        // linePath keeps a copy of the stroked bracket for the base class before the local path is
        // cleared.
        linePath.set(path);
        path.reset();
        line.restore(paint2);

        // 하단 눈금 폰트로 텍스트를 그린다.
        ChartFileManager manager = ChartFileManager.getInstance();
        manager.convertHashtoChartFont((HashMap) chartNode.getAttributeFromParent("view_manager_bottom_tick_font"))
                .setPaint(paint2);

        paint2.setColor(labelColor);
        // Android font ascent is negative, so labelHeight = descent - ascent is the full line
        // height, e.g. ascent -12 and descent 4 give 16.
        int ascent = (int) Math.ceil(paint2.ascent());
        int labelHeight;
        labelHeight = (int) Math.ceil(paint2.descent()) - ascent;
        String value;

        int leftIndex = 0;
        int rightIndex = 0;
        leftIndex = leftData.index;
        rightIndex = rightData.index;
        // 가격변화폭설정
        double[] opens_new = indicatorData.getRawDataAtIndex(3);
        if (indicatorData.getMultiRawData()[0].length == 1)
            // 단일 데이터.
            opens_new = indicatorData.getRawDataAtIndex(0);
        else if (indicatorData.getMultiRawData()[0].length < 4)
            // 라인차트.
            opens_new = indicatorData.getRawDataAtIndex(1);
        double from = opens_new[leftIndex];
        double to = opens_new[rightIndex];

        String intervalText = (String) ConfigManager.getInstance().getChildNode(infoBoardHash, new String[]{"ESTIMATE_INTERVAL", "DataText"});
        // Periods 361 through 365 take the date branch; every other period, including those above
        // 365, takes the time branch.
        if((chartData.getRealtimePeriod() < 360 + 1) || chartData.getRealtimePeriod() >= 365 + 1) {
            // 분/시간
            String _leftTime = "";
            String _rightTime = "";
            String[] times = indicatorData.getTime();
            if(times == null) {
                UnitData[] unitData = chartData.getChartDataFormat().getUnitData();
                _leftTime = unitData[leftIndex].m_strTime;
                _rightTime = unitData[rightIndex].m_strTime;
            } else {
                _leftTime = times[leftIndex];
                _rightTime = times[rightIndex];
            }
            // Time strings are split into the first two characters, the next two and the rest,
            // joined with slashes; strings shorter than four characters throw here.
            String time1 = _leftTime.substring(0, 2) + "/" + _leftTime.substring(2, 4) + "/" + _leftTime.substring(4);
            String time2 = _rightTime.substring(0, 2) + "/" + _rightTime.substring(2, 4) + "/" + _rightTime.substring(4);
            // The count is the absolute bar distance and the arrow shows direction, e.g. left
            // index 10 and right 25 give "15" + interval text + "(time1->time2)", and swapping
            // them gives "<-".
            value = leftIndex < rightIndex
                    ? String.format("%d%s(%s->%s)", Math.abs(rightIndex - leftIndex), intervalText, time1, time2)
                    : String.format("%d%s(%s<-%s)", Math.abs(rightIndex - leftIndex), intervalText, time1, time2);
        } else {
            // 일/주/월
            String _leftDate = "";
            String _rightDate = "";
            String[] dates = indicatorData.getDate();
            if(dates == null) {
                UnitData[] tempDates = chartData.getChartDataFormat().getUnitData();
                _leftDate = tempDates[leftIndex].m_strDate;
                _rightDate = tempDates[rightIndex].m_strDate;
            } else {
                _leftDate = dates[leftIndex];
                _rightDate = dates[rightIndex];
            }
            // 일/주/월
            String date1 = _leftDate.substring(2, 4) + "/" + _leftDate.substring(4, 6) + "/" + _leftDate.substring(6);
            String date2 = _rightDate.substring(2, 4) + "/" + _rightDate.substring(4, 6) + "/" + _rightDate.substring(6);
            value = leftIndex < rightIndex
                    ? String.format("%d%s(%s->%s)", Math.abs(rightIndex - leftIndex), intervalText, date1, date2)
                    : String.format("%d%s(%s<-%s)", Math.abs(rightIndex - leftIndex), intervalText, date1, date2);
        }
        // Both text lines start at the x of the earlier anchor and are placed from the box-level
        // y; this interval line is offset by the ascent from the change line drawn next.
        ChartDrawer.drawText(canvas, value, (float)getMidPosX(Math.min(leftIndex, rightIndex)), (float) (getConvertPosition(rightData.price) - labelHeight - ascent), paint2, Paint.Align.LEFT);

        // 가격변화율설정
        double z = to - from;
        double z2 = to - from;

        z = z / from;

        // "%,.0f" rounds the change to a whole number with grouping separators, so fractional
        // price changes lose their decimals in this label.
        String metrics = String.format("%,.0f", z2);
        String metrics2 = String.format("%,.2f", z * 100);
        value = metrics + "(" + metrics2 + "%" + ")";

        // 등락에 따른 색상
        if (z2 > 0) {
            paint2.setColor(ChartColorManager.sharedChartColorManager().getIntColor("UPPER", ""));

        } else if (z2 < 0) {
            paint2.setColor(ChartColorManager.sharedChartColorManager().getIntColor("LOWER", ""));

        } else {
            paint2.setColor(ChartColorManager.sharedChartColorManager().getIntColor("STEADY", ""));
        }

        ChartDrawer.drawText(canvas, value, (float) getMidPosX(Math.min(leftIndex, rightIndex)), (float) (getConvertPosition(rightData.price) - labelHeight), paint2, Paint.Align.LEFT);

        // 좌/우상단 관련된 도형을 그린다.
        if(editMode) {
            // Handles are drawn as filled size-10 circles at the two box-level corners; the
            // previous style is restored afterwards so later drawing with paint2 keeps its stroke.
            Paint.Style pastStyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);
            // 왼쪽교차점
            ChartDrawer.drawCircle(canvas, chartRect, points[1], 10, hitPath, paint2);
            // 오른쪽교차점
            ChartDrawer.drawCircle(canvas, chartRect, points[2], 10, hitPath, paint2);

            paint2.setStyle(pastStyle);
        }

        canvas.restore(); // Canvas Restore.
    } // End of drawGraph(Canvas canvas).
}
