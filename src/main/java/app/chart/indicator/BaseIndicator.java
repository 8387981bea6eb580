package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.data.ChartData2;
import app.chart.data.ChartDataFormat;
import app.chart.data.ChartTitle;
import app.chart.data.LineStyle;
import app.chart.data.UnitData;
import app.chart.model.ChartRect;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One indicator of a chart region: reads its input series (chartData), computes its output
 * series (indicatorData) and draws it. Its node is the indicator node, or, when k names an entry
 * of the node's indicator_array, that entry (whose parent is the indicator node); the
 * parameters (indicator_index) always come from the indicator node. Subclasses call
 * initialize() at the end of their constructors.
 */
public abstract class BaseIndicator extends ChartState {

    public interface IndicatorEditListener {
        void onIndicatorEdit();

        void onIndicatorRemove(BaseIndicator indicator);

        void onSetBaseSIndexwithEIndexwithCount(int sIndex, int eIndex, int viewingCount);
    }

    protected HashMap<String, Object> configRoot;
    protected ArrayList<String> dataTexts;
    protected ArrayList<String> labelTexts;
    protected ArrayList<String> infoBoardTexts;
    protected ArrayList<Number> params;
    protected ArrayList<String> colors;
    protected boolean visible = true;
    protected boolean isAbsolute;
    protected boolean isAutoScale = true;
    protected boolean twoDecimals;
    protected boolean titled;
    protected boolean hasInfoBoard;
    protected boolean labelVisible = true;
    protected boolean multiSeries;
    protected boolean dirty;
    public boolean isBaseIndicator;
    protected Path chartPath = new Path();
    protected Path path = new Path();
    protected IndicatorEditListener editListener;

    private ChartNode indicatorNode;
    private final int entryIndex;
    private PathEffect savedPathEffect;
    private boolean dashSet;

    public BaseIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint);
        entryIndex = k;
        useNode(node);
        chartData.setDataIndex(n);
        configRoot = ConfigManager.getInstance().getInfoBoardHash();
        isBaseIndicator = getIndicatorID() < 1000;
    }

    private void useNode(ChartNode node) {
        indicatorNode = node;
        chartNode = node;
        ArrayList<HashMap<String, Object>> entries = (ArrayList<HashMap<String, Object>>) node.getAttribute("indicator_array");
        if (entries != null && entryIndex >= 0 && entryIndex < entries.size()) {
            ChartNode entry = new ChartNode();
            entry.setAttributes(entries.get(entryIndex));
            entry.setParentNode(node);
            chartNode = entry;
        }
        ArrayList<Number> list = (ArrayList<Number>) node.getAttribute("indicator_index");
        params = list != null ? new ArrayList<>(list) : new ArrayList<Number>();
        setIndicatorColor();
        readVisible();
    }

    private void readVisible() {
        Object v = chartNode.getAttribute("indicator_visible");
        visible = v == null || (Boolean) v;
    }

    protected abstract void initialize();

    protected abstract void addDataFormat();

    public abstract void calculate();

    public abstract int getIndicatorID();

    /**
     * Starts the range afresh over the visible window; subclasses widen it with their values.
     */
    public void calculateMaxMin() {
        max = -1e20;
        min = 1e20;
        startIndex = baseSIndex;
        dataCount = Math.min(baseEIndex, indicatorData.getDataCount());
    }

    /**
     * Bar rectangles for the whole series: each bar is chartRect.width / viewingCount wide, bar
     * baseSIndex at the left edge; with candle volume on, the visible bars share the width in
     * proportion to their volume.
     */
    @Override
    public void calculateMidPosXRect() {
        int count = getMidPosXRectCount();
        midPosXRects = new ChartRect[Math.max(count, 0)];
        if (chartRect == null || viewingCount <= 0) {
            return;
        }
        double width = chartRect.width / viewingCount;
        UnitData[] bars = chartData.getChartDataFormat().getUnitData();
        double volumeSum = 0;
        if (candleVolume && bars != null) {
            for (int i = baseSIndex; i < Math.min(baseEIndex, bars.length); i++) {
                volumeSum += Math.max(bars[i].m_arrData[UnitData.VOLUME], 0);
            }
        }
        double left = chartRect.left - baseSIndex * width;
        for (int i = 0; i < count; i++) {
            double w = width;
            if (volumeSum > 0 && i >= baseSIndex && i < Math.min(baseEIndex, bars.length)) {
                w = chartRect.width * Math.max(bars[i].m_arrData[UnitData.VOLUME], 0) / volumeSum;
            }
            midPosXRects[i] = new ChartRect(left, chartRect.top, w, chartRect.height);
            left += w;
        }
    }

    public void drawGraph(Canvas canvas) {
        readVisible();
        drawChart(canvas);
    }

    public void drawChart(Canvas canvas) {
        chartPath.reset();
    }

    /**
     * Price labels beside the chart: scaleID 0 in the right tick area, 1 in the left; with
     * rightScale the grid line of each label crosses the chart. A label sits on its line, the top
     * one no higher than its whole text below the region's top.
     */
    public void drawTick(Canvas canvas, int scaleID, boolean rightScale) {
        if (chartRect == null || rectTotal == null || max == -1e20 || min == 1e20) {
            return;
        }
        int color = paint.getColor();
        Paint.Align align = paint.getTextAlign();
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ChartColorManager.sharedChartColorManager().getIntColor("view_manager_bottom_tick_font", ""));
        paint.setTextAlign(scaleID == 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float x = (float) (scaleID == 0 ? chartRect.right + 2 : chartRect.left - 2), size = paint.getTextSize(), marker = lastValueY(size);
        final int ticks = Math.max(1, Math.min(4, (int) (chartRect.height / (size * 2)))); // as many as fit two lines apart
        for (int i = 0; i <= ticks; i++) {
            double value = min + (max - min) * i / ticks;
            float y = (float) getConvertPosition(value);
            String text = String.format(getFormat(), value);
            fitText(text, (float) (scaleID == 0 ? rectTotal.right - x : x - rectTotal.left) - 2, size);
            // the label inside its own pane: the top one under the pane's top, the bottom one over its bottom
            float base = Math.min(Math.max(y, (float) rectTotal.top - paint.ascent()), (float) rectTotal.bottom - paint.descent());
            if (!(Math.abs(base + (paint.ascent() + paint.descent()) / 2 - marker) < size)) // none under the last-value marker (NaN: none shown)
                canvas.drawText(text, x, base, paint);
            paint.setTextSize(size);
            if (rightScale) {
                paint.setColor(ChartColorManager.sharedChartColorManager().getIntColor("view_manager_price_tick_line", ""));
                canvas.drawLine((float) chartRect.left, y, (float) chartRect.right, y, paint);
                paint.setColor(ChartColorManager.sharedChartColorManager().getIntColor("view_manager_bottom_tick_font", ""));
            }
        }
        paint.setColor(color);
        paint.setTextAlign(align);
        paint.setStyle(style);
    }

    /**
     * A filled box with the last value of the output series at its height, on side 0 (right) or
     * 1 (left).
     */
    public void drawCurrentPriceTickBar(Canvas canvas, int side) {
        double[][] rows = indicatorData.getMultiRawData();
        if (chartRect == null || rows == null || rows.length == 0 || colors == null || colors.isEmpty()) {
            return;
        }
        double value = lastValue();
        if (value == -1e20) {
            return;
        }
        String text = String.format(getFormat(), value);
        float size = paint.getTextSize();
        fitText(text, (float) (side == 0 ? rectTotal.right - chartRect.right : chartRect.left - rectTotal.left) - 4, size);
        float width = paint.measureText(text) + 4;
        float height = paint.getTextSize();
        float y = lastValueY(height);
        float left = (float) (side == 0 ? chartRect.right : chartRect.left - width);
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lastValueColor());
        canvas.drawRect(left, y - height / 2, left + width, y + height / 2, paint);
        paint.setColor(0xffffffff);
        canvas.drawText(text, left + 2, y + height / 3, paint);
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setStyle(style);
    }

    /** The last value of the output series (the close of a price series), or -1e20. */
    protected double lastValue() {
        double[][] rows = indicatorData.getMultiRawData();
        double[] last = rows == null || rows.length == 0 ? new double[]{-1e20} : rows[rows.length - 1];
        return last.length > UnitData.CLOSE && isBaseIndicator ? last[UnitData.CLOSE] : last[0];
    }

    /** The colour of the last-value box: the label's, else the first colour. */
    protected int lastValueColor() {
        return getLabelColor() != 0 ? getLabelColor() : ChartUtils.colorFromString(colors.get(0));
    }

    /** The middle of the last-value marker of that height: inside its own pane, at its edge when the value lies outside the bars shown. */
    private float lastValueY(float height) {
        double value = lastValue();
        return value == -1e20 ? Float.NaN : Math.min(Math.max((float) getConvertPosition(value), (float) rectTotal.top + height / 2), (float) rectTotal.bottom - height / 2);
    }

    /** The paint's text size to size, or smaller where the text would be wider than width. */
    private void fitText(String text, float width, float size) {
        paint.setTextSize(size);
        float measured = paint.measureText(text);
        if (measured > width && width > 0)
            paint.setTextSize(size * width / measured);
    }

    /**
     * The node's label when set, else the titles of the output series.
     */
    public String getLabel() {
        Object label = chartNode.getAttribute("indicator_label");
        if (label instanceof String && ((String) label).length() > 0) {
            return (String) label;
        }
        StringBuilder sb = new StringBuilder();
        for (ChartTitle title : indicatorData.getTitle()) {
            if (title.label == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(title.label);
        }
        return sb.toString();
    }

    public int getLabelColor() {
        if (!labelVisible || colors == null || colors.isEmpty()) {
            return 0;
        }
        return ChartUtils.colorFromString(colors.get(0));
    }

    public boolean isVisible() {
        return visible;
    }

    public String getFormat() {
        return chartData.getChartDataProperty().m_isJisuType || twoDecimals ? "%,.2f" : "%,.0f";
    }

    public String[] getInformationBoardTitle() {
        ArrayList<String> labels = new ArrayList<>();
        for (ChartTitle title : indicatorData.getTitle()) {
            labels.add(title.label);
        }
        return labels.toArray(new String[0]);
    }

    public ChartDataFormat getIndicatorData() {
        return indicatorData;
    }

    /** The indicator node this indicator was built from (its entry's parent for an entry). */
    public ChartNode getIndicatorNode() {
        return indicatorNode;
    }

    public ArrayList<Number> getIndicatorIndex() {
        return params;
    }

    /**
     * New parameters: stored on the indicator node and applied at once.
     */
    public void setIndicatorIndex(ArrayList<Number> index) {
        indicatorNode.putAttributewithData("indicator_index", index);
        params = new ArrayList<>(index);
        initialize();
    }

    public void setIndicatorColor() {
        colors = ChartColorManager.sharedChartColorManager().getColorArray((ArrayList<String>) chartNode.getAttribute("indicator_color"), (ArrayList<String>) chartNode.getAttribute("indicator_custom_color"));
    }

    public void setIndicatorPropertyData(LineStyle property) {
        chartNode.putAttributewithData("indicator_label", property.label);
        chartNode.putAttributewithData("indicator_visible", property.visible);
        chartNode.putAttributewithData("indicator_line_width", property.width);
        chartNode.putAttributewithData("indicator_option", property.option);
        chartNode.putAttributewithData("indicator_custom_color", property.color);
        chartNode.putAttributewithData("indicator_line_dash_option", property.dashOption);
        visible = property.visible;
        setIndicatorColor();
    }

    public void setOnIndicatorEditListener(IndicatorEditListener listener) {
        editListener = listener;
    }

    /**
     * Puts the node's dash pattern on the shared paint, keeping the effect it replaces until
     * restoreDashOption; a second call before the restore keeps the first saved effect.
     */
    public void setDashOption() {
        applyDashOption(chartNode);
    }

    public void applyDashOption(ChartNode node) {
        if (!dashSet) {
            savedPathEffect = paint.getPathEffect();
            dashSet = true;
        }
        ArrayList<Number> dash = node != null ? (ArrayList<Number>) node.getAttribute("indicator_line_dash_option") : null;
        if (dash == null || dash.size() < 2) {
            paint.setPathEffect(null);
            return;
        }
        float[] intervals = new float[dash.size() - dash.size() % 2];
        for (int i = 0; i < intervals.length; i++) {
            intervals[i] = dash.get(i).floatValue();
        }
        paint.setPathEffect(new DashPathEffect(intervals, 0));
    }

    public void restoreDashOption() {
        if (dashSet) {
            paint.setPathEffect(savedPathEffect);
            dashSet = false;
        }
    }

    /**
     * First bar of the visible window whose first value is not -1e20; the window's end when none.
     */
    public int getStartPosition(ChartDataFormat data) {
        double[][] rows = data.getMultiRawData();
        int count = rows == null ? 0 : rows.length;
        int i = baseSIndex;
        for (; i < Math.min(baseEIndex, count); i++) {
            if (rows[i][0] != -1e20) {
                break;
            }
        }
        return i;
    }

    public void receiveChartData(ChartData2 data) {
        if (data != null) {
            chartData = data;
        }
        calculate();
    }

    @Override
    public void updateNode(ChartNode node) {
        super.updateNode(node);
        useNode(node);
        initialize();
    }
}
