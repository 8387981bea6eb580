/*
 * Draws price data as OHLC bars, or as one line from the first column when the realtime period
 * equals 366. The constructor loads the labels under key "30", and `initialize` builds the four
 * open/high/low/close titles and the bar colour table. `calculate` installs the chart's unit data
 * and recomputes `barColors`. `drawChart` uses that table to pick each bar's colour from `colors`,
 * then adds every bar path to `chartPath`. Both drawing paths return early when the node's visible
 * flag is off, when there is no data, or when the start index is past the last usable row.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.model.CandleEntry;
import app.chart.model.ChartPoint;
import app.chart.model.ChartRect;
import app.chart.indicator.BarIndicator;
import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.settings.ChartStorage;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartDrawer;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

/**
 * 바차트 클래스
 */
public class OhlcBarIndicator extends BarIndicator {
    
    /**
     * One colour index from 0 to 3 per raw row. It is null when there is no raw data or in
     * realtime period 366.
     */
    protected int[] barColors;
    
    public OhlcBarIndicator(ChartNode chartNode, Paint paint, int subGroupPosition, int count) {
        super(chartNode, paint, subGroupPosition, count);
        
        // ID 30 with its units digit removed gives "30". The labels must load before `initialize`,
        // which reads four of them.
        dataTexts = (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{ String.valueOf(getIndicatorID() - getIndicatorID() % 10), "DataText" });
        
        isAbsolute = true;
        initialize();
    }
    
    /**
     * Line mode uses the width and colour of the shared "MAIN_LINE" node, not this node's
     * settings.
     */
    private void drawLine(Canvas canvas) {
        chartPath.reset();
        visible = (Boolean) chartNode.getAttribute("indicator_visible");
        if (!visible)
            return;
        
        double[][] rawdata = indicatorData.getMultiRawData();
        if (rawdata == null)
            return;
        if (rawdata.length == 0)
            return;
        
        ChartRect rect = chartRect;
        int start = getStartPosition(indicatorData);
        int rawLength = rawdata.length;
        
        if (start >= Math.min(baseEIndex, rawLength))
            return;
        
        ChartNode referencedNode = ChartStorage.getInstance().getNewChartNodewithViewKindwithId(-1, 30, "MAIN_LINE");
        applyDashOption(referencedNode);
        
        // Example: 100 rows, `baseEIndex` 80 and start 20 give 60 points from rows 20 to 79.
        int length = Math.min(baseEIndex, rawLength) - start;
        ChartPoint[] dest = new ChartPoint[length];
        for (int i = 0; i < length; i++)
            dest[i] = new ChartPoint(-1E20, -1E20);
        for (int i = 0; i < length; i++) {
            dest[i].x = getMidPosX(start + i);
            dest[i].y = getConvertPosition(rawdata[start + i][0]);
        }
        
        Path path = new Path();
        // The paint's style, colour and width are saved so they can be put back after the line is
        // stroked.
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        int color = paint.getColor();
        float width = paint.getStrokeWidth();
        
        paint.setStrokeWidth(((Number) referencedNode.getAttribute("indicator_line_width")).floatValue());
        ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray((ArrayList<String>) referencedNode.getAttribute("indicator_color"), (ArrayList<String>) referencedNode.getAttribute("indicator_custom_color"));
        paint.setColor(ChartUtils.colorFromString(colors.get(0)));
        ChartDrawer.drawPath(canvas, rect, dest, path, paint);
        
        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setStyle(style);
        // The drawn line is copied into `chartPath` before the local path is cleared.
        chartPath.set(path);
        path.reset();
        restoreDashOption();
    }
    
    /**
     * Uses the same rule as the candle chart: 0 rise, 1 rise whose compared price is at or below
     * the previous close, 2 fall whose compared price is at or above it, 3 fall. The tens part of
     * the option decides whether the open or the close is compared.
     */
    private void computeCandleColors() {
        barColors = null;
        
        if (indicatorData.getMultiRawData() == null)
            return;
        
        if (chartData.getRealtimePeriod() == 366) {
            return;
        } else {
            int option = 0;
            if (chartNode.getAttribute("indicator_option") != null)
                option = ((Number) chartNode.getAttribute("indicator_option")).intValue();
            // 일의 자리 옵션 (보합 시 처리)
            int previousDayPriceSource = option % 10;
            // 십의 자리 옵션 (10이면 시가, 아니면 종가를 전일 종가와 비교)
            int todayOpenDiff = option - previousDayPriceSource;
            
            barColors = new int[indicatorData.getMultiRawData().length];
            int candle;
            
            double[] prevData = indicatorData.getMultiRawData()[0];
            
            // The first row has no prior close, so open above close gives 3 and anything else
            // gives 0.
            if (prevData[0] > prevData[3])
                candle = 3;
            else
                candle = 0;
            barColors[0] = candle;
            double prevClose = prevData[3];
            
            for (int i = 1; i < indicatorData.getMultiRawData().length; i++) {
                double[] ohlc = indicatorData.getMultiRawData()[i];
                double close = ohlc[3];
                double open = ohlc[0];
                if (open < close) {
                    // Example with option 0 and previous close 50: open 48, close 49 gives 1
                    // because 49 ≤ 50.
                    if (todayOpenDiff == 10 ? open <= prevClose : close <= prevClose)
                        candle = 1;
                    else
                        candle = 0;
                } else if (open > close) {
                    if (todayOpenDiff == 10 ? open >= prevClose : close >= prevClose)
                        candle = 2;
                    else
                        candle = 3;
                } else {
                    // For a flat bar, units digit 1 forces 0 and 2 forces 3. Otherwise the bar's
                    // price is compared with the previous close.
                    if (previousDayPriceSource == 1)
                        candle = 0;
                    else if (previousDayPriceSource == 2)
                        candle = 3;
                    else {
                        if (todayOpenDiff != 10)
                            open = close;
                        // 전일 종가와 같은 경우에는 이전 candle 값이 2 미만이면 0, 아니면 3
                        if (open > prevClose || (!(open < prevClose) && candle < 2))
                            candle = 0;
                        else
                            candle = 3;
                    }
                }
                // Each row's close becomes the reference for the next row.
                barColors[i] = candle;
                prevClose = close;
            }
        }
    }
    
    @Override
    protected void addDataFormat() {
        ArrayList<ChartTitle> list = new ArrayList<ChartTitle>();
        ChartTitle title = new ChartTitle();
        title.label = dataTexts.get(0); // 시
        list.add(title);
        
        title = new ChartTitle();
        title.label = dataTexts.get(1); // 고
        list.add(title);
        
        title = new ChartTitle();
        title.label = dataTexts.get(2); // 저
        list.add(title);
        
        title = new ChartTitle();
        title.label = dataTexts.get(3); // 종
        list.add(title);
        
        // The titles follow column order 0 to 3 of the raw rows: open, high, low, close.
        indicatorData.setTitle(list);
    }
    
    @Override
    protected void initialize() {
        this.isAutoScale = false;
        addDataFormat();
        computeCandleColors();
    }
    
    @Override
    public void calculate() {
        UnitData[] unitData = chartData.getChartDataFormat().getUnitData();
        if (unitData == null) {
            indicatorData.setUnitData(null);
            return;
        }
        int length = unitData.length;
        if (length == 0) {
            indicatorData.setUnitData(null);
            return;
        }
        
        // The colour table is rebuilt only when new data is installed, so it stays as long as the
        // rows being drawn.
        indicatorData.setUnitData(unitData);
        computeCandleColors();
    }
    
    @Override
    public void drawChart(Canvas canvas) {
        if (chartData.getRealtimePeriod() == 366) {
            drawLine(canvas);
            return;
        }
        
        chartPath.reset();
        // A hidden node clears `chartPath` and draws nothing.
        visible = (Boolean) chartNode.getAttribute("indicator_visible");
        if (!visible)
            return;
        
        double[][] rawdata = indicatorData.getMultiRawData();
        if (rawdata == null)
            return;
        if (rawdata.length == 0)
            return;
        
        ChartRect rect = chartRect;
        int start = getStartPosition(indicatorData);
        int rawLength = rawdata.length;
        
        if (start >= Math.min(baseEIndex, rawLength))
            return;
        
        int[] colorValues = new int[colors.size()];
        for (int i = 0; i < colors.size(); i++) {
            colorValues[i] = ChartUtils.colorFromString(colors.get(i));
        }
        for (int i = 0; i < Math.min(baseEIndex, rawLength) - start; i++) {
            
            double[] data = rawdata[start + i];
            Path path = new Path();
            CandleEntry candleEntry = new CandleEntry();
            candleEntry.x = getMidPosX(start + i);
            candleEntry.open = getConvertPosition(data[0]);
            candleEntry.high = getConvertPosition(data[1]);
            candleEntry.low = getConvertPosition(data[2]);
            candleEntry.close = getConvertPosition(data[3]);
            candleEntry.width = (int) getMidPosXWidth(start + i);
            // `barColors` must cover this row, which holds when `calculate` has run on the current
            // data.
            int colorIndex = barColors[start + i];
            paint.setColor(ChartUtils.colorFromString(colors.get(colorIndex)));
            ChartDrawer.drawBar(canvas, rect, candleEntry, path, paint);
            chartPath.addPath(path);
        }
    }
    
    @Override
    public int getIndicatorID() {
        return 30;
    }
    
    @Override
    public String getLabel() {
        // Null, empty or the text "null" fall back to the chart's code name.
        String label = (String) chartNode.getAttribute("indicator_label");
        if (label != null && !label.equals("null") && label.length() != 0)
            return label;
        else
            return chartData.getCodeName();
    }
    
    
}
