/*
 * Draws price data as candlesticks, or as a single line when the realtime period equals 366. The
 * constructor loads the data-text labels, and `initialize` uses them to build the
 * open/high/low/close titles and an initial colour table. `calculate` then installs the chart's
 * unit data and rebuilds `candleColors`, which gives one colour index per row. `drawChart` reads
 * that table to choose the colour and fill style of each candle. The rows drawn are limited to the
 * range from `getStartPosition` up to the smaller of `baseEIndex` and the data length, and each
 * candle's path is added to `chartPath`.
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
import app.chart.indicator.CandleIndicator;
import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.settings.ChartStorage;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartDrawer;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

/**
 * 캔들 차트 클래스
 */
public class CandleChartIndicator extends CandleIndicator {
    
    /**
     * One entry per raw data row, each 0 to 3, used as an index into `colors` and the fill
     * options. It stays null when there is no raw data or when the realtime period is 366.
     */
    protected int[] candleColors;
    
    public CandleChartIndicator(ChartNode chartNode, Paint paint, int subGroupPosition, int count) {
        super(chartNode, paint, subGroupPosition, count);
        
        // The lookup key is the indicator ID with its units digit dropped, so ID 10 reads "10".
        // The volume subclass returns 60 here even during this constructor, so it reads "60".
        dataTexts = (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{ String.valueOf(getIndicatorID() - getIndicatorID() % 10), "DataText" });
        
        isAbsolute = true;
        // This must run after `dataTexts` is loaded, because `addDataFormat` reads four entries
        // from it.
        initialize();
    }
    
    /**
     * Draws the first column of each visible row as one stroked path. The width and colour come
     * from the shared "MAIN_LINE" node, not from this indicator's own node.
     */
    private void drawLine(Canvas canvas) {
        chartPath.reset();
        visible = (Boolean) chartNode.getAttribute("indicator_visible");
        
        double[][] rawdata = indicatorData.getMultiRawData();
        if (rawdata == null)
            return;
        if (rawdata.length == 0)
            return;
        
        ChartRect rect = chartRect;
        int start = getStartPosition(indicatorData);
        int rawLength = rawdata.length;
        
        // When the start index is at or past the last usable row, nothing is drawn and `chartPath`
        // stays empty.
        if (start >= Math.min(baseEIndex, rawLength))
            return;
        
        ChartNode referencedNode = ChartStorage.getInstance().getNewChartNodewithViewKindwithId(-1, 30, "MAIN_LINE");
        applyDashOption(referencedNode);
        
        // Example: `baseEIndex` 120, 100 rows and start 40 give 60 points, covering rows 40 to 99.
        int length = Math.min(baseEIndex, rawLength) - start;
        ChartPoint[] dest = new ChartPoint[length];
        for (int i = 0; i < length; i++)
            dest[i] = new ChartPoint(-1E20, -1E20);
        for (int i = 0; i < length; i++) {
            dest[i].x = getMidPosX(start + i);
            dest[i].y = getConvertPosition(rawdata[start + i][0]);
        }
        
        Path path = new Path();
        // The paint's style, colour and width are saved here and put back after drawing, so later
        // users of the same `Paint` object see their earlier settings.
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
        // `chartPath` keeps a copy of the drawn line before the local path is cleared.
        chartPath.set(path);
        path.reset();
        restoreDashOption();
    }
    
    /**
     * Colour indices: 0 for a rise, 1 for a rise whose compared price is at or below the previous
     * close, 2 for a fall whose compared price is at or above the previous close, 3 for a fall.
     * The compared price is the open when the tens part equals 10, otherwise the close.
     */
    private void computeCandleColors() {
        candleColors = null;

        if (indicatorData.getMultiRawData() == null)
            return;
        
        if (chartData.getRealtimePeriod() == 366) {
            return;
        } else {
            int option = 0;
            if (chartNode.getAttribute("indicator_option") != null)
                option = ((Number) chartNode.getAttribute("indicator_option")).intValue();
            int previousDayPriceSource = option % 10; // 일의 자리 옵션 (보합 시 처리)
            int todayOpenDiff = option - previousDayPriceSource; // 십의 자리 옵션 (10이면 시가, 아니면 종가를 전일 종가와 비교)
            
            candleColors = new int[indicatorData.getMultiRawData().length];
            int candle;
            
            // The first row has no previous close, so it is coloured only by its own open and
            // close: 3 if open exceeds close, otherwise 0.
            double[] prevData = indicatorData.getMultiRawData()[0];
            
            if (prevData[0] > prevData[3])
                candle = 3;
            else
                candle = 0;
            candleColors[0] = candle;
            double prevClose = prevData[3];
            
            for (int i = 1; i < indicatorData.getMultiRawData().length; i++) {
                double[] ohlc = indicatorData.getMultiRawData()[i];
                double close = ohlc[3];
                double open = ohlc[0];
                if (open < close) { // 양봉
                    // Example with option 10 and previous close 100: open 98, close 105 gives 1
                    // because 98 ≤ 100. With option 0 the same row gives 0 because 105 > 100.
                    if (todayOpenDiff == 10 ? open <= prevClose : close <= prevClose)
                        candle = 1;
                    else
                        candle = 0;
                } else if (open > close) { // 음봉
                    if (todayOpenDiff == 10 ? open >= prevClose : close >= prevClose)
                        candle = 2;
                    else
                        candle = 3;
                } else { // 보합
                    if (previousDayPriceSource == 1)
                        candle = 0;
                    else if (previousDayPriceSource == 2)
                        candle = 3;
                    else {
                        // With close comparison, a flat candle compares its close. A value equal
                        // to the previous close keeps the colour group of the prior candle.
                        if (todayOpenDiff != 10)
                            open = close;
                        // 전일 종가와 같은 경우에는 이전 candle 값이 2 미만이면 0, 아니면 3
                        if (open > prevClose || (!(open < prevClose) && candle < 2))
                            candle = 0;
                        else
                            candle = 3;
                    }
                }
                candleColors[i] = candle;
                // The previous close always advances to this row's close, whatever branch was
                // taken.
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
        
        // Four titles are set in open, high, low, close order, which matches columns 0 to 3 of the
        // raw rows.
        indicatorData.setTitle(list);
    }
    
    @Override
    protected void initialize() {
        this.isAutoScale = false;
        addDataFormat();
        // The colour table is built at construction from whatever raw data exists then, and
        // `calculate` rebuilds it.
        computeCandleColors();
    }
    
    @Override
    public void calculate() {
        UnitData[] unitData = chartData.getChartDataFormat().getUnitData();
        // The unit data is cleared first, so an early return leaves no stale data behind.
        indicatorData.setUnitData(null);
        
        if (unitData == null)
            return;
        int length = unitData.length;
        if (length == 0)
            return;
        
        indicatorData.setUnitData(unitData);
        // The colours are recomputed after new data is installed, so the table length matches the
        // rows that `drawChart` indexes.
        computeCandleColors();
    }
    
    @Override
    public void drawChart(Canvas canvas) {
        // In this mode `candleColors` is null, so candles cannot be drawn and the line path is
        // used.
        if (chartData.getRealtimePeriod() == 366) {
            drawLine(canvas);
            return;
        }
        
        chartPath.reset();
        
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
        
        Paint.Style style = Paint.Style.FILL;
        
        @SuppressWarnings("unchecked")
        ArrayList<Boolean> fillOptions = (ArrayList<Boolean>) chartNode.getAttribute("indicator_color_fill_option");
        // When no fill options are configured, every colour is filled. A shorter list is padded
        // with true, so any colour index has an entry.
        if (fillOptions == null) {
            fillOptions = new ArrayList<Boolean>();
            for (int i = 0; i < colors.size(); i++) {
                fillOptions.add(true);
            }
        }
        // 색상 개수보다 fillOptions의 개수가 적은 경우 채우기
        if (colors.size() - fillOptions.size() > 0) {
            int cntDiff = colors.size() - fillOptions.size();
            for (int i = 0; i < cntDiff; i++) {
                fillOptions.add(true); // true(채우기) 값으로
            }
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
            // `candleColors` must cover `start + i`, which holds after `calculate` has run on the
            // same data.
            int colorIndex = candleColors[start + i];
            
            // A true option fills the candle body; false draws only its outline.
            style = (fillOptions).get(colorIndex) ? Paint.Style.FILL : Paint.Style.STROKE;
            paint.setColor(ChartUtils.colorFromString(colors.get(colorIndex)));
            ChartDrawer.drawCandle(canvas, rect, candleEntry, path, paint, style);
            chartPath.addPath(path);
        }
    }
    
    @Override
    public int getIndicatorID() {
        return 10;
    }
    
    @Override
    public String getLabel() {
        String label = (String) chartNode.getAttribute("indicator_label");
        // The code name is used when the label is null, empty or the literal text "null".
        if (label != null && !label.equals("null") && label.length() != 0)
            return label;
        else
            return chartData.getCodeName();
    }
    
    
}
