/*
 * Holds the scale and viewport state that indicators use to turn data indexes and values into
 * screen positions and back. max and min bound the value range, baseSIndex and baseEIndex bound
 * the visible index window with the end exclusive, and chartRect is the drawing area. These must
 * be set before the conversion methods run, since those methods read chartRect and chartNode
 * directly. midPosXRects, one slot rectangle per index, and candleVolume are static, so every
 * instance shares them.
 */
package app.chart.indicator;

import android.graphics.Paint;

import app.chart.data.ChartData2;
import app.chart.data.ChartDataFormat;
import app.chart.model.ChartRect;
import app.chart.config.ChartNode;
import app.chart.settings.ChartStorage;

public class ChartState {
    /**
     * These start inverted so that the first real value compared with Math.max or Math.min
     * replaces them.
     */
    protected double max = -1e20;
    protected double min = 1e20;
    protected double maxMarginRatio = 0.1;
    protected double minMarginRatio = 0.1;
    protected int startIndex = 0;
    protected int dataCount = 0;

    protected int baseSIndex = 0;
    protected int baseEIndex = 0;
    protected int viewingCount = 0;
    protected int ilmokGap = 0;

    protected ChartRect rectTotal;
    protected ChartRect chartRect;
    protected static ChartRect[] midPosXRects;

    protected ChartData2 chartData;
    protected ChartDataFormat indicatorData;

    protected ChartStorage chartStorage;

    protected ChartNode chartNode;
    protected Paint paint;

    protected static boolean candleVolume = false;

    public ChartState(ChartNode chartNode, Paint paint) {
        chartStorage = ChartStorage.getInstance();

        this.paint = paint;

        // A non-null node is flagged as not initialized when it is attached.
        if (chartNode != null)
            chartNode.setInit(false);

        this.chartNode = chartNode;

        chartData = new ChartData2();
        indicatorData = new ChartDataFormat();
    }

    /**
     * 캔들에다 거래량 표시하기 여부를 설정한다.
     * @param setOn true : 캔들과 차트에 거래량 표시
     */
    static public void setCandleVolume(boolean setOn) {
        candleVolume = setOn;
    }
    public boolean getCandleVolume() {return candleVolume;}

    public void calculateMidPosXRect() {
    }

    public int convertLocationToPosition(float x) {
        // Points left of the area clamp to the first visible index, and points right of it clamp
        // to the last.
        if (x <= chartRect.left)
            return baseSIndex;
        else if (x >= chartRect.right)
            return baseEIndex - 1;

        int index = ilmokGap >0  ? baseSIndex : baseSIndex;

        if(index >= midPosXRects.length) return 0;
        // A linear scan finds the slot whose left edge is at or before x and whose next slot
        // starts after x; if none matches, the loop ends at baseEIndex - 1.
        for (; index < baseEIndex - 1; index++) {
            if ((index + 1) < midPosXRects.length && midPosXRects[index].left <= x
                    && x < midPosXRects[index+1].left)
                break;
        }

        return index;
    }

    public int getStartPosition(double[] data) {
        int count = data.length;

        // Returns the first index from baseSIndex whose value is not -1e20, or min(baseEIndex,
        // length) when every value in the window is -1e20.
        int i = baseSIndex;

        for (; i < Math.min(baseEIndex, count); i++) {
            if (data[i] != -1e20) {
                break;
            }
        }

        return i;
    }

    public int getBaseEIndex() {
        return baseEIndex;
    }

    public int getBaseSIndex() {
        return baseSIndex;
    }

    public ChartData2 getChartData() {
        return this.chartData;
    }

    public ChartNode getChartNode() {
        return chartNode;
    }

    public ChartRect getChartRect() {
        return chartRect;
    }

    public double getConvertPosition(double value) {
        // -1e20 passes through unchanged so callers can still recognize an empty value.
        if (value == -1e20)
            return value;

        // A flat range has no scale: a range of zero sits on the bottom edge, and any other flat
        // range sits on the vertical middle.
        if (max == min) {
            double pos = chartRect.bottom;

            if (max == 0)
                pos = chartRect.bottom;
            else
                pos = (chartRect.top + chartRect.bottom) / 2;

            return pos;
        } else {
            double pos = 0;

            boolean isLogChart = (chartNode.getAttributeFromParent("chartview_log") != null ?
                    (Boolean) chartNode.getAttributeFromParent("chartview_log") : false);
            // Linear example: bottom 200, height 100, min 10, max 20 and value 15 give 200 - 5 *
            // 100 / 10 = 150; the log branch does the same with log10 of each value.
            if (isLogChart == false)
                pos = chartRect.bottom - (value - min) * chartRect.height / (max - min);
            else
                pos = chartRect.bottom - (Math.log10(value) - Math.log10(min)) * chartRect.height / (Math.log10(max) - Math.log10(min));

            return pos;
        }
    }

    public double getMax() {
        return max;
    }

    public double getMaxMarginRatio() {
        return maxMarginRatio;
    }

    // 각 봉 영역의 중심 x 좌표
    public double getMidPosX(int i) {
        double pos = 0;
        // Returns 0 when the area or the slot array is unset, or when i is past the last slot.
        if (chartRect == null || midPosXRects == null)
            return pos;
        if (i < midPosXRects.length) {
            pos = midPosXRects[i].left + midPosXRects[i].width / 2.0;
        }
        return pos;
    }

    public ChartRect[] getMidPosXRect() {
        return midPosXRects;
    }

    public int getMidPosXRectCount() {
        int count = chartData.getChartDataFormat().getUnitData().length;
        // A positive gap leaves the count unchanged, while a negative gap of -3 adds 3 slots.
        count -= (ilmokGap > 0 ? 0 : ilmokGap);

        return count;
    }

    public double getMidPosXWidth(int i) {
        return (midPosXRects != null && midPosXRects.length > i ? midPosXRects[i].width : 0);
    }

    public double getMin() {
        return min;
    }

    public double getMinMarginRatio() {
        return minMarginRatio;
    }

    public double getOriginalPrice(double value) {
        double pos = 0;

        boolean isLogChart = (chartNode.getAttributeFromParent("chartview_log") != null ?
                (Boolean) chartNode.getAttributeFromParent("chartview_log") : false);
        // This is the inverse of getConvertPosition: with the same numbers as its example, y 150
        // gives (200 - 150) * 10 / 100 + 10 = 15.
        if (isLogChart == false)
            pos = (chartRect.bottom - value) * (max - min) / chartRect.height + min;
        else
            pos = Math.pow(10, (chartRect.bottom - value) *
                    (Math.log10(max) - Math.log10(min)) / chartRect.height + Math.log10(min));

        return pos;
    }

    public void setBaseEIndex(int index) {
        this.baseEIndex = index;
    }

    public void setBaseSIndex(int index) {
        this.baseSIndex = index;
    }

    public void setChartNode(ChartNode node) {
        this.chartNode = node;
    }

    public void setIlmokGap(int ilmokGap) {
        this.ilmokGap = ilmokGap;
    }

    public void setIndicatorData(ChartDataFormat data) {
        indicatorData = data;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setRectRegion(ChartRect rect) {
        chartRect = rect;
    }

    public void setRectTotal(ChartRect rect) {
        rectTotal = rect;
    }

    public void setViewingCount(int viewingCount) {
        this.viewingCount = viewingCount;
    }

    public void updateNode(ChartNode node) {
        // The incoming node's change flag is cleared before it replaces the current one.
        node.setChange(false);
        this.chartNode = node;
    }
}
