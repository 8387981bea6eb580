/*
 * Plots one series in a comparison group, and the node's `indicator_option` mode selects what is
 * plotted. Modes 0 and 1 show each close as a percent change from a base close. Mode 6 shows
 * column 0, and the other modes show the raw close. The group position and count from the
 * constructor fix the indicator ID, and they also decide which series in the group draw price
 * ticks. In mode 2 the min/max setters widen the current range by a margin instead of taking the
 * value passed in.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.config.ChartNode;

import java.util.ArrayList;

public class ComparisonIndicator extends LineIndicator {
    
    /**
     * The index within the comparison group; it gives the ID 901 + position.
     */
    private int position;
    /**
     * The number of series in the group; `count - 1` marks the last series for tick drawing.
     */
    private int count;
    private int mode;
    private boolean relative = false;
    /**
     * The row whose close is tried first as the base for percent change. It must be a valid index
     * into the unit data.
     */
    private int standardIndex = 0;
    
    public ComparisonIndicator(ChartNode chartNode, Paint paint, int subGroupPosition, int count, int groupListsCount) {
        super(chartNode, paint, subGroupPosition, count);
        
        this.position = subGroupPosition;
        this.count = groupListsCount;
        int mode = 0;
        if(chartNode.getAttribute("indicator_option") == null){
            mode = 0;
        }else {
            mode =  ((Number) chartNode.getAttribute("indicator_option")).intValue();
        }
        this.mode = mode;
        // Mode 2 turns on relative range widening. Modes 2 and 3 fix the scale and use absolute
        // number formats.
        if(this.mode == 2) {
            relative = true;
            isAutoScale = false;
            isAbsolute = true;
            
        }
        else if(this.mode == 3) {
            isAutoScale = false;
            isAbsolute = true;
        }
        else {
            if(this.mode <= 1)
                twoDecimals = true;
        }
        
        // The setters cap this margin at 1, so the widening is at most one full range.
        maxMarginRatio = 2;
        
        
        initialize();
    }
    
    @Override
    protected void addDataFormat() {
        ArrayList<ChartTitle> list = new ArrayList<ChartTitle>();
        ChartTitle title = new ChartTitle();
        title.label = chartNode.getAttribute("indicator_label") == null ? chartData.getCodeName() : (String) chartNode.getAttribute("indicator_label");
        list.add(title);
        indicatorData.setTitle(list);
    }
    
    
    @Override
    protected void initialize() {
        addDataFormat();
    }
    
    @Override
    public void calculate() {
        // The title is rebuilt on each calculation, so a changed label or code name shows up.
        addDataFormat();
        UnitData[] unitData = chartData.getChartDataFormat().getUnitData();
        indicatorData.setUnitData(null);
        if(unitData == null)
            return;
        int length = unitData.length;
        if(length == 0) {
            indicatorData.setUnitData(null);
            return;
        }
        if(unitData[0] == null)
        {
            indicatorData.setUnitData(null);
            return;
        }
        double[] temp = null;
        ArrayList<UnitData> unitDataList = new ArrayList<UnitData>();
        
        if(mode <= 1) { // 기준 시점 대비 비율
            temp = new double[length];
            // With a 4-character code, the original units go through unchanged and no percent is
            // computed.
            if(chartData.getCode().length() == 4) // 코드 길이가 4인 경우 원본 데이터를 그대로 사용
            {
                for(int i = 0; i < unitData.length; i++) {
                    unitDataList.add(unitData[i]);
                }
            }
            else {
                double base = unitData[standardIndex].m_arrData[3];
                if(base == 0 || base == -1E20) {// 기준이 0이거나 비어있는 경우
                    // When the base close is 0 or -1E20, the first later row with a usable close
                    // becomes the base.
                    for(int i = standardIndex + 1; i < unitData.length; i++) { // 기준 이후로 값이있으면 i
                        // 번째 값을 기준으로
                        double temp2 = unitData[i].m_arrData[3];
                        if(temp2 == 0 || temp2 == -1E20)
                            continue;
                        base = temp2;
                        break;
                    }
                }
                // If no row has a usable close, the series is cleared rather than divided by zero.
                if(base == 0 || base == -1E20) { // 기준이 되는 값 없이 데이터가 누락된 경우(모두 0이거나
                    // EMPTY인 경우)
                    indicatorData.setUnitData(null);
                    return;
                }
                else {
                   
                    for(int i = 0; i < unitData.length; i++) {
                        double temp2 = unitData[i].m_arrData[3];
                        if(temp2 == -1E20)
                            temp[i] = -1E20;
                        else
                            temp[i] = ((temp2 - base) / base) * 100;
                        UnitData unitDataTemp = new UnitData();
                        unitDataTemp.m_strDate = unitData[i].m_strDate;
                        unitDataTemp.m_strTime = unitData[i].m_strTime;
                        unitDataTemp.m_arrData = new double[2];
                        unitDataTemp.m_arrData[0] = temp[i];
                        // Slot 1 keeps the raw close beside the percent value in slot 0.
                        unitDataTemp.m_arrData[1] = unitData[i].m_arrData[3];
                        unitDataList.add(unitDataTemp);
                    }
                }
            }
            
        }
        else if(mode == 6) {
            // Mode 6 plots column 0 of each unit instead of the close.
            for(int i = 0; i < unitData.length; i++) {
                UnitData unitDataTemp = new UnitData(unitData[i].m_arrData[0]);
                unitDataTemp.m_strDate = unitData[i].m_strDate;
                unitDataTemp.m_strTime = unitData[i].m_strTime;
                unitDataList.add(unitDataTemp);
            }
        }
        else {
            for(int i = 0; i < unitData.length; i++) {
                UnitData unitDataTemp = new UnitData(unitData[i].m_arrData[3]);
                unitDataTemp.m_strDate = unitData[i].m_strDate;
                unitDataTemp.m_strTime = unitData[i].m_strTime;
                unitDataList.add(unitDataTemp);
            }
        }
        indicatorData.setUnitData(unitDataList.toArray(new UnitData[0]));
        
    }
    
    @Override
    public void drawTick(Canvas canvas, int scaleID, boolean rightScale) {
        
        // The tick flags come from the node three levels up, and both are cast directly from the
        // attribute.
        boolean showLeft = (Boolean) chartNode.getParentNode().getParentNode().getParentNode().getAttribute("view_manager_left_price_tick_width");
        boolean showRight = (Boolean) chartNode.getParentNode().getParentNode().getParentNode().getAttribute("view_manager_right_price_tick_width");
        
        // In mode 2 only the first and last series draw ticks. The first draws scale 0 on the
        // right; the last draws scale 1 on the left when both sides show, or with `rightScale`
        // true when only the left shows.
        if(this.mode == 2) {
            if(position != 0 && position != count - 1)
                return;
            if(position == 0 && showRight) {
                super.drawTick(canvas, 0, true);
            }
            else if((position == count - 1) && showRight && showLeft) {
                super.drawTick(canvas, 1, false);
                return;
            }
            else if((position == count - 1) && !showRight && showLeft) {
                super.drawTick(canvas, 1, true);
                return;
            }
            return;
            
        }
        // Odd modes draw ticks for every series, whatever its position.
        if(this.mode % 2 != 0) {
            if(showRight)
                super.drawTick(canvas, 0, true);
            if(showRight && showLeft)
                super.drawTick(canvas, 1, false);
            else if(!showRight && showLeft)
                super.drawTick(canvas, 1, true);
            return;
        }
        // The remaining even modes draw ticks only from the last series in the group.
        if(position != count - 1)
            return;
        if(showRight)
            super.drawTick(canvas, 0, true);
        if(showRight && showLeft)
            super.drawTick(canvas, 1, false);
        else if(!showRight && showLeft)
            super.drawTick(canvas, 1, true);
    }
    
    @Override
    public int getIndicatorID() {
        return 900 + position + 1;
    }
    
    // relative 모드에서는 최대/최소 범위를 여백 비율만큼 넓힌다
    @Override
    public void setMin(double argMin){
        // Outside relative mode, the value passed in is used as is.
        if(!relative)
            super.setMin(argMin);
        else {
            double margin = Math.min(1, getMaxMarginRatio());
            // Example: min 10, max 20 and margin 1 give min 10 - 10 × 1 = 0.
            min -= (max - min) * margin;
            super.setMin(min);
        }
    }
    
    @Override
    public void setMax(double argMax){
        if(!relative)
            super.setMax(argMax);
        else {
            double margin = Math.min(1, getMaxMarginRatio());
            // The widening uses the current min, which may already have been widened by `setMin`.
            max += (max - min) * margin;
            super.setMax(max);
        }
        
    }
    
    @Override
    public String getFormat() {
        // Absolute values print with grouping: "%,.2f" gives 1234.5 as "1,234.50". Other values
        // print as a percent, so 5.0 becomes "5.00%".
        if(isAbsolute) {
            if(twoDecimals)
                return "%,.2f";
            else
                return "%,.0f";
        }
        else
            return "%,.2f%%";
    }
    
    /**
     * This takes effect on the next `calculate`, which reads `unitData[standardIndex]` directly.
     */
    public void setStandardIndex(int index){
        this.standardIndex = index;
    }
    
}
