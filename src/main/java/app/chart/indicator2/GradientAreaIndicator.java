/*
 * Draws the fourth value (index 3) of each bar as a line with a gradient-filled area between it
 * and a baseline. calculate copies that value into a one-value series that keeps each bar's date
 * and time. calculateMaxMin widens the inherited range with the series and clears the threshold.
 * drawChart then puts the threshold just below the minimum and splits both gradients at its y
 * position. The line is stroked first, and the same path is then extended down to the baseline and
 * filled, so the two shapes share one path that is reset afterwards.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.ArrayList;

import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.data.ChartTitle;
import app.chart.data.LineStyle;
import app.chart.data.UnitData;
import app.chart.model.ChartPoint;
import app.chart.model.ChartRect;
import app.chart.indicator.BaseIndicator;
import app.chart.util.ChartUtils;

public class GradientAreaIndicator extends BaseIndicator {
    /**
     * Value the area is filled toward; -1.0E20 marks it unset, and drawChart then derives it from
     * the current minimum.
     */
    private double threshold;

    public GradientAreaIndicator(final ChartNode configNode, final Paint paint, final int p_layoutID, final int p_orderIndex) {
        super(configNode, paint, p_layoutID, p_orderIndex);
        this.threshold = -1.0E20;
        // Display texts come from the config node named by the ID rounded down to a multiple of
        // ten; for ID 40 the key is "40".
        this.dataTexts = (ArrayList<String>)ConfigManager.getInstance().getChildNode(this.configRoot, new String[] { String.valueOf(this.getIndicatorID() - this.getIndicatorID() % 10), "DataText" });
        this.isAbsolute = true;
        this.initialize();
    }

    @Override
    protected void addDataFormat() {
        final ArrayList<ChartTitle> titles = new ArrayList<ChartTitle>();
        final ChartTitle title = new ChartTitle();
        // Only the first configured text is used, as the single title of the one-value series.
        title.label = this.dataTexts.get(0);
        titles.add(title);
        this.indicatorData.setTitle(titles);
    }

    @Override
    protected void initialize() {
        this.addDataFormat();
    }

    @Override
    public void calculate() {
        final UnitData[] unitData = chartData.getChartDataFormat().getUnitData();
        // Cleared first so that a null or empty source leaves no stale series behind.
        this.indicatorData.setUnitData(null);
        if (unitData == null) {
            return;
        }
        final int dataCount = unitData.length;
        if (dataCount == 0) {
            return;
        }
        final UnitData[] lineData = new UnitData[dataCount];
        for (int i = 0; i < dataCount; ++i) {
            (lineData[i] = new UnitData(unitData[i].m_arrData[3])).m_strDate = unitData[i].m_strDate;
            lineData[i].m_strTime = unitData[i].m_strTime;
        }
        this.indicatorData.setUnitData(lineData);
    }

    @Override
    public void calculateMaxMin() {
        // Starts from the base class range and widens it with each value from startIndex onward
        // that is not the -1.0E20 missing marker.
        super.calculateMaxMin();
        final double[][] multiRawData = this.indicatorData.getMultiRawData();
        for (int i = this.startIndex; i < this.dataCount; ++i) {
            final double data = multiRawData[i][0];
            if (data != -1.0E20) {
                this.max = Math.max(this.max, data);
                this.min = Math.min(this.min, data);
            }
        }
        // Clearing the threshold makes the next drawChart recompute it from the new minimum.
        this.threshold = -1.0E20;
    }

    @Override
    public void drawChart(final Canvas canvas) {
        super.drawChart(canvas);
        if (!this.visible) {
            return;
        }
        final double[][] multiRawData;
        if ((multiRawData = this.indicatorData.getMultiRawData()) == null) {
            return;
        }
        if (multiRawData.length < 1) {
            return;
        }
        final ChartRect rect = this.chartRect;
        final int startPosition = this.getStartPosition(this.indicatorData);
        final int dataCount = this.indicatorData.getDataCount();
        if (dataCount == 0) {
            return;
        }
        // Stops when the drawn range would be negative, for example startPosition 30 with
        // baseEIndex 20.
        if (Math.min(this.baseEIndex, dataCount) - startPosition < 0) {
            return;
        }
        final ChartPoint[] points = new ChartPoint[Math.min(this.baseEIndex, dataCount) - startPosition];
        for (int i = 0; i < points.length; ++i) {
            points[i] = new ChartPoint(-1.0E20, -1.0E20);
        }
        // Each point sits at its bar's horizontal centre and at the converted y position of its
        // value.
        for (int j = 0; j < points.length; ++j) {
            points[j].x = this.getMidPosX(startPosition + j);
            points[j].y = this.getConvertPosition(multiRawData[startPosition + j][0]);
        }
        this.paint.setStyle(Paint.Style.FILL);
        if (this.threshold == -1.0E20) {
            // One below the minimum, so the default threshold lies under every value and baseY
            // lands on rect.bottom. The area then fills from the line down to the bottom edge.
            this.threshold = this.min - 1.0;
        }
        // y position of the threshold, clamped to the plot area
        double baseY = this.getConvertPosition(this.threshold);
        if (this.threshold > this.max) {
            baseY = rect.top;
        }
        else if (this.threshold < this.min) {
            baseY = rect.bottom;
        }
        // With a flat range the baseline comes from the comparison alone: the edge away from the
        // value, or one pixel above mid-height when value and threshold are equal.
        if (this.max == this.min) {
            if (this.max < this.threshold) {
                baseY = rect.top;
            }
            else if (this.max > this.threshold) {
                baseY = rect.bottom;
            }
            else {
                baseY = rect.bottom - rect.height / 2.0 - 1.0;
            }
        }
        final int pointCount = Math.min(this.baseEIndex, dataCount) - startPosition;
        // Two equal middle stops give a hard colour change at baseY instead of a blend. With
        // rect.top 100, height 200 and baseY 200, both stops are 0.5, so the upper half takes the
        // first pair of colours and the lower half the second pair.
        final float[] positions = new float[] { 0.0f, (float)((baseY - rect.top) / rect.height), (float)((baseY - rect.top) / rect.height), 1.0f };
        // Fill colours run vertically along the right edge: entries 1 and 2 above the baseline,
        // entries 5 and 4 below it.
        final LinearGradient fillGradient = new LinearGradient((float)rect.right, (float)rect.top, (float)rect.right, (float)rect.bottom, new int[] { ChartUtils.colorFromString(this.colors.get(1)), ChartUtils.colorFromString(this.colors.get(2)), ChartUtils.colorFromString(this.colors.get(5)), ChartUtils.colorFromString(this.colors.get(4)) }, positions, Shader.TileMode.CLAMP);
        // The line uses colour 0 above the baseline and colour 3 below it.
        final LinearGradient lineGradient = new LinearGradient((float)rect.right, (float)rect.top, (float)rect.right, (float)rect.bottom, new int[] { ChartUtils.colorFromString(this.colors.get(0)), ChartUtils.colorFromString(this.colors.get(0)), ChartUtils.colorFromString(this.colors.get(3)), ChartUtils.colorFromString(this.colors.get(3)) }, positions, Shader.TileMode.CLAMP);
        if (this.max != this.min) {
            this.setDashOption();
            // Each quadTo uses the previous point as its control point, so each segment is a
            // straight line between two points.
            this.path.moveTo((float)points[0].x, (float)points[0].y);
            for (int k = 1; k < pointCount; ++k) {
                this.path.quadTo((float)points[k - 1].x, (float)points[k - 1].y, (float)points[k].x, (float)points[k].y);
            }
            // A single visible point gets a one-pixel horizontal segment so that there is
            // something to stroke.
            if (this.baseEIndex - startPosition == 1) {
                this.path.quadTo((float)points[0].x, (float)points[0].y, (float)points[0].x + 1.0f, (float)points[0].y);
            }
            // The stroke width is saved and restored so that the fill and later users of the
            // shared paint keep their width.
            final float strokeWidth = this.paint.getStrokeWidth();
            this.paint.setStrokeWidth(((Number)this.chartNode.getAttribute("indicator_line_width")).floatValue());
            this.paint.setShader((Shader)lineGradient);
            this.paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(this.path, this.paint);
            this.paint.setStrokeWidth(strokeWidth);
            this.paint.setShader((Shader)fillGradient);
            this.paint.setStyle(Paint.Style.FILL);
            // The same path continues down to baseY and back to the first point, closing the area
            // under the line before it is filled.
            if (this.baseEIndex - startPosition == 1) {
                this.path.quadTo((float)points[0].x + 1.0f, (float)points[0].y, (float)points[0].x + 1.0f, (float)baseY);
                this.path.quadTo((float)points[0].x + 1.0f, (float)baseY, (float)points[0].x, (float)baseY);
            }
            else {
                this.path.quadTo((float)points[pointCount - 1].x, (float)points[pointCount - 1].y, (float)points[pointCount - 1].x, (float)baseY);
                this.path.quadTo((float)points[pointCount - 1].x, (float)baseY, (float)points[0].x, (float)baseY);
                this.path.quadTo((float)points[0].x, (float)baseY, (float)points[0].x, (float)points[0].y);
            }
            canvas.drawPath(this.path, this.paint);
            // Clearing the shader keeps the gradient out of later drawing with this paint.
            this.paint.setShader(null);
            this.restoreDashOption();
        }
        else {
            // When all values are equal, a horizontal line across the middle of the plot replaces
            // the points.
            this.path.moveTo((float)rect.left, (float)(rect.bottom - rect.height / 2.0));
            this.path.quadTo((float)rect.left, (float)(rect.bottom - rect.height / 2.0), (float)rect.right, (float)(rect.bottom - rect.height / 2.0));
            // This path is drawn with the fill style set earlier, then extended down to baseY on
            // the right and back to the left edge before the final draw.
            if (this.max > this.threshold) {
                this.paint.setColor(ChartUtils.colorFromString(this.colors.get(0)));
                this.paint.setShader((Shader)fillGradient);
                canvas.drawPath(this.path, this.paint);
                this.path.quadTo((float)rect.right, (float)(rect.bottom - rect.height / 2.0), (float)rect.right, (float)baseY);
                this.path.quadTo((float)rect.right, (float)baseY, (float)rect.left, (float)baseY);
            }
            else if (this.max < this.threshold) {
                this.paint.setColor(ChartUtils.colorFromString(this.colors.get(3)));
                this.paint.setShader((Shader)fillGradient);
                canvas.drawPath(this.path, this.paint);
                this.path.quadTo((float)rect.right, (float)(rect.bottom - rect.height / 2.0), (float)rect.right, (float)baseY);
                this.path.quadTo((float)rect.right, (float)baseY, (float)rect.left, (float)baseY);
            }
            else {
                // Here the threshold equals the value, so the points are stroked undashed at width
                // 2 with the line gradient and no area is added.
                final Paint.Style style = this.paint.getStyle();
                this.paint.setPathEffect(null);
                this.path.reset();
                this.paint.setStyle(style);
                this.paint.setStrokeWidth(2.0f);
                this.path.moveTo((float)points[0].x, (float)points[0].y);
                for (int l = 1; l < pointCount; ++l) {
                    this.path.quadTo((float)points[l - 1].x, (float)points[l - 1].y, (float)points[l].x, (float)points[l].y);
                }
                if (this.baseEIndex - startPosition == 1) {
                    this.path.quadTo((float)points[0].x, (float)points[0].y, (float)points[0].x + 1.0f, (float)points[0].y);
                }
                this.paint.setShader((Shader)lineGradient);
                this.paint.setStyle(Paint.Style.STROKE);
            }
            canvas.drawPath(this.path, this.paint);
        }
        // The path is a shared field, so it is emptied for the next draw.
        this.path.reset();
    }

    @Override
    public int getIndicatorID() {
        return 40;
    }

    @Override
    public String getLabel() {
        final String s;
        // A missing, "null" or empty label falls back to the code name of the chart data.
        if ((s = (String)this.chartNode.getAttribute("indicator_label")) == null || s.equals("null") || s.length() == 0) {
            return chartData.getCodeName();
        }
        return s;
    }

    @Override
    public void setIndicatorColor() {
        super.setIndicatorColor();
        // Padding to six entries keeps drawChart's reads of colour indexes 0 to 5 in range; the
        // added entries are empty strings.
        final int size = this.colors.size();
        if (6 > size) {
            for (int i = 0; i < 6 - size; ++i) {
                this.colors.add("");
            }
        }
    }

    @Override
    public void setIndicatorPropertyData(final LineStyle lineStyle) {
        super.setIndicatorPropertyData(lineStyle);
        // Applies the same six-entry padding after properties are taken from a line style.
        final int size = this.colors.size();
        if (6 > size) {
            for (int i = 0; i < 6 - size; ++i) {
                this.colors.add("");
            }
        }
    }
}
