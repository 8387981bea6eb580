package chart.estimate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.data.ChartData2;
import app.chart.data.UnitData;
import app.chart.indicator.ChartState;
import app.chart.model.ChartLine;
import app.chart.model.ChartPoint;
import app.chart.config.ChartFileManager;
import app.chart.config.ChartNode;
import app.chart.util.ChartColorManager;
import app.chart.util.MathUtil;

import java.util.HashMap;

/**
 * Base class for each estimate class.
 */
public abstract class EstimateBase extends ChartState {

    /**
     * Holds the points, line option and id that are saved for this estimate.
     */
    protected EstimateData estimateData;       //contains EstimatePoints.

    protected final int labelPaddingX = 10;     //X-Padding for Label to draw around the line.
    protected final int labelPaddingY = 10;     //Y-Padding for Label to draw around the line.

    protected Paint paint2;
    protected Path linePath;
    protected Path auxPath;
    protected int selectedPointIndex;

    protected boolean editMode = false;         //edit mode for MULTI-touch event to set the point.
    protected final int labelColor = ChartColorManager.sharedChartColorManager().getIntColor("estimate_label_color", "");

    /**
     * Number of points to place before the estimate is complete. Subclasses override it in their
     * constructor.
     */
    protected int needPointCount = 2;

    public EstimateBase(ChartNode chartNode, Paint paint) {
        super(chartNode,paint);
        // paint2 is the caller's Paint itself, so drawing code restores any style it changes.
        this.paint2 = paint;
        linePath = new Path();
        // WINDING lets overlapping subpaths added to linePath all count as inside.
        linePath.setFillType(Path.FillType.WINDING);
        auxPath = new Path();
        estimateData = new EstimateData();

        //construct an EstimateData to contains all points.
        ChartLine line;
        // A saved "estimate_line" option takes precedence over the parent's default
        // "chartview_estimate_line".
        if(this.chartNode.getAttribute("estimate_line") == null)
            line = ChartFileManager.getInstance().convertHashtoChartLine((HashMap<String, Object>) this.chartNode.getAttributeFromParent("chartview_estimate_line"));
        else    //Already exists(Loaded options)
            line = ChartFileManager.getInstance().convertHashtoChartLine((HashMap<String, Object>) this.chartNode.getAttribute("estimate_line"));
        estimateData.line = line;
        // getEstimateID runs here, before subclass fields are initialised, so overrides must not
        // depend on them.
        estimateData.estimate_id = getEstimateID();
    }

    /**
     * Draws the graph of current Estimate.
     * @param canvas
     */
    public void drawGraph(Canvas canvas) {
        // Subclasses call this before appending to linePath, otherwise shapes from earlier frames
        // accumulate.
        linePath.reset();
        auxPath.reset();

        //Get estimate line info from Parent Node.
        ChartLine line;
        if(chartNode.getAttribute("estimate_line") == null) { //No own line option, use the default option.
            // The default option is read from the node four levels up, so the node must sit at
            // that depth.
            line = ChartFileManager.getInstance()
                    .convertHashtoChartLine((HashMap<String, Object>) chartNode.getAttributeFromParent("chartview_estimate_line"));
        } else
            line = ChartFileManager.getInstance().convertHashtoChartLine((HashMap<String, Object>) chartNode.getAttribute("estimate_line"));
        // A new ChartLine replaces the old one each draw. References taken before this call still
        // point to the previous object.
        estimateData.line = line;

        if(editMode == true) {
            line.dashOption = new float[] {4, 4, 4, 4}; //Draw dashed lines while editing
        } else
            line.dashOption = null;
    }

    /**
     * Clips the line between two points to inside of chartview with keeping the line's slope.
     * @param from Original point
     * @param to Clipping target
     * @return converted ChartPoint
     */
    protected ChartPoint clipLineToBounds(ChartPoint from, ChartPoint to) {
        // Moves `to` onto the chart edge in the direction from `from`. x goes to left or right and
        // y to top or bottom. When both change, y is recomputed from x to keep the slope.
        double left = chartRect.left;
        double right = chartRect.right;
        double top = chartRect.top;
        double bottom = chartRect.bottom;

        ChartPoint result = new ChartPoint();
        double oldX = from.x;
        double oldY = from.y;
        double newX = to.x;
        double newY = to.y;

        if (oldX > newX)
            result.x = left;
        else if (oldX < newX)
            result.x = right;
        else
            result.x = oldX;

        if (oldY > newY)
            result.y = top;
        else if (oldY < newY)
            result.y = bottom;
        else
            result.y = oldY;

        // Example: from (100,100), to (101,99), rect 0..500 by 0..300. x becomes 500 and y = 100 +
        // (-1)(400)/1 = -300, so y is not kept within top..bottom. A purely horizontal or vertical
        // direction keeps the unchanged coordinate.
        if (result.x != oldX && result.y != oldY){
            result.y = oldY + (newY - oldY) * (result.x - oldX) / (newX - oldX) ;
        }
        return result;
    }

    public void addPointwithIndex(ChartPoint p,int index) {
        EstimatePoint ep = new EstimatePoint();

        // Price rather than pixel y is stored, so the point keeps its value when the scale
        // changes. An index beyond the data has no date or time.
        ep.index = convertLocationToPosition((float)p.x);
        if (ep.index < chartData.getChartDataFormat().getUnitData().length) {
            UnitData ud = chartData.getChartDataFormat().getUnitData()[ep.index];
            ep.date = ud.m_strDate;
            ep.time = ud.m_strTime == null ? null : ud.m_strTime;
        } else {    // it's possible that date is not known correctly.(NOT set)
            ep.date = null;
            ep.time = null;
        }
        ep.price = getOriginalPrice(p.y);        //store price, not position
        // index may be at most the current size, because ArrayList.add throws beyond it. An
        // existing slot is overwritten.
        if(estimateData.m_arrData.size() <= index)
            estimateData.m_arrData.add(index,ep);           //store the EstimatePoint in current EstimateData instance.
        else
            estimateData.m_arrData.set(index, ep);
    }

    /**
     * Re-resolves each point's bar from its date and time, so points follow their bar when new
     * data shifts indices.
     */
    public void calculate() {
        for (int i = 0; i < estimateData.m_arrData.size(); i++) {
            estimateData.m_arrData.get(i).setDateIndex(chartData);
        }
    }

    public void receiveChartData(ChartData2 chartData) {
        this.chartData = null;
        this.chartData = chartData;
        calculate();
    }

    public void drawBaseGraph(Canvas canvas) {}

    public abstract int getEstimateID();
    public Path getPath() {
        return linePath;
    }       // get Path generated while drawing estimate.
    public abstract boolean isEditTouch(Region region);

    public ChartNode getEstimateSaveChartNode() {
        estimateData.getChartNode(chartNode);
        return chartNode;
    }       // This chartNode contains. "estimate_id" and "estimate_data" and "estimate_line"

    /**
     * Moves the whole estimates to cursor location.
     * @param p cursor location
     */
    public void moveEstimate(ChartPoint p) {
        // p is treated as a pixel offset. x is truncated to whole bars, e.g. 20 px with grid width
        // 8 shifts by 2. y is added to each point's pixel position.
        double oldx = p.x;
        double oldy = p.y;
        //convert the horizontal move distance into an index shift.
        int tmpIndex = (int)oldx / MathUtil.getGridWidth(chartRect, viewingCount);

        int unitDataLen = chartData.getChartDataFormat().getUnitData().length;
        // Extra empty slots to the right of the data. Example: 100 units, viewingCount 50, base
        // range 40 gives 10 slots and a highest index of 109.
        int clippingArrLen = viewingCount - (baseEIndex - baseSIndex);
        int tempind = 0;

        //Clamp the shift so that the points stay within the data range.
        for(int i = 0;i < estimateData.m_arrData.size();i ++) {
            tempind = estimateData.m_arrData.get(i).index;
            tempind += tmpIndex;
            if(tempind < 0) {
                tmpIndex -= tempind;
                tempind = baseSIndex;
            }
            if(tempind > unitDataLen + clippingArrLen - 1)
                tmpIndex += unitDataLen + clippingArrLen - 1 - tempind;
        }

        for(int i = 0;i < estimateData.m_arrData.size();i ++) {
            EstimatePoint epoint = estimateData.m_arrData.get(i);
            epoint.index += tmpIndex;
            // Points beyond the data get null date and time, like in addPointwithIndex.
            if(epoint.index >= unitDataLen || epoint.index < 0) {
                epoint.date = null;
                epoint.time = null;
            } else {
                epoint.date = chartData.getChartDataFormat().getUnitData()[epoint.index].m_strDate;
                epoint.time = chartData.getChartDataFormat().getUnitData()[epoint.index].m_strTime;
            }
            // The price moves by converting it to pixels, adding the y offset and converting back.
            epoint.price = getOriginalPrice(getConvertPosition(epoint.price) + oldy);
            estimateData.m_arrData.set(i,epoint);
        }
    }

    /**
     * Moves some part of estimates to cursor location.
     * @param p cursor location
     */
    public void editEstimate(ChartPoint p) {
        // Same offset handling as moveEstimate, applied only to the point at selectedPointIndex.
        double oldx = p.x;
        double oldy = p.y;
        //convert the horizontal move distance into an index shift.
        int tmpIndex = (int)oldx / MathUtil.getGridWidth(chartRect, viewingCount);

        int unitDataLen = chartData.getChartDataFormat().getUnitData().length;
        int clippingArrLen = viewingCount - (baseEIndex - baseSIndex);

        EstimatePoint epoint = estimateData.m_arrData.get(selectedPointIndex);
        int tempind = epoint.index + tmpIndex;
        //If the new position is left of the first index, clamp the shift so the index becomes 0(left)
        if(tempind < 0) {
            tmpIndex -= tempind;
            tempind = baseSIndex;
        }
        //If the new position is right of the max index, clamp the shift to the max index(right)
        if(tempind > unitDataLen + clippingArrLen - 1)
            tmpIndex += unitDataLen + clippingArrLen - 1 - tempind;

        epoint.index += tmpIndex;

        if(epoint.index >= unitDataLen || epoint.index < 0) {
            epoint.date = null;
            epoint.time = null;
        } else {
            epoint.date = chartData.getChartDataFormat().getUnitData()[epoint.index].m_strDate;
            epoint.time = chartData.getChartDataFormat().getUnitData()[epoint.index].m_strTime;
        }
        epoint.price = getOriginalPrice(getConvertPosition(epoint.price) + oldy);

        estimateData.m_arrData.set(selectedPointIndex, epoint);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
    public int getNeedPointCount() {
        return needPointCount;
    }
    public EstimateData getEstimateData() {
        return estimateData;
    }
    public void setEstimateData(EstimateData ed) {
        estimateData = ed;
    }
}
