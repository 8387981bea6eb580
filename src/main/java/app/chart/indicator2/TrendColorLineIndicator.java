/*
 * Draws a stepped line through each bar's close (index 3) and colours each step with a per-bar
 * colour index from 0 to 3. That index comes from comparing the bar's open (index 0) with its
 * close and with the previous bar's close. calculate passes the source units through unchanged and
 * recomputes the colour indexes, which drawChart reads by bar position, so calculate has to run
 * before drawing. The value range comes from indexes 1 and 2 of each bar. Nothing is coloured or
 * drawn when the realtime period is 366.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.BaseIndicator;
import app.chart.util.ChartUtils;

public class TrendColorLineIndicator extends BaseIndicator {
    /**
     * One colour index per bar, parallel to the indicator data; null until computed, or when
     * computing was skipped.
     */
    private int[] colorIndexes;

    public TrendColorLineIndicator(final ChartNode configNode, final Paint paint, final int p_layoutID, final int p_orderIndex) {
        super(configNode, paint, p_layoutID, p_orderIndex);
        this.dataTexts = (ArrayList<String>)ConfigManager.getInstance().getChildNode(this.configRoot, new String[] { String.valueOf(this.getIndicatorID() - this.getIndicatorID() % 10), "DataText" });
        this.colorIndexes = null;
        this.multiSeries = true;
        this.initialize();
    }

    private void computeTrendColors() {
        this.colorIndexes = null;
        if (this.indicatorData.getMultiRawData() == null) {
            return;
        }
        // Period 366 skips colouring; drawChart checks the same value and draws nothing.
        if (chartData.getRealtimePeriod() == 366) {
            return;
        }
        int intValue;
        if (this.chartNode.getAttribute("indicator_option") != null) {
            intValue = ((Number)this.chartNode.getAttribute("indicator_option")).intValue();
        }
        else {
            intValue = 0;
        }
        // ones digit: color of bars whose open equals the close; tens digit 10: compare the open instead of the close
        final int flatOption = intValue % 10;
        // Example: option 12 gives flatOption 2 and compareOption 10, while option 7 gives 7 and
        // 0.
        final int compareOption = intValue - flatOption;
        this.colorIndexes = new int[this.indicatorData.getDataCount()];
        final double[] firstData = this.indicatorData.getMultiRawData()[0];
        int colorIndex;
        // Seeds the index carried into the loop, where bar 0 is recoloured.
        if (firstData[0] >= firstData[3] && firstData[0] > firstData[3]) {
            colorIndex = 3;
        }
        else {
            colorIndex = 0;
        }
        double prevClose = firstData[3];
        this.colorIndexes[0] = colorIndex;
        // The loop starts again at bar 0 with prevClose set to that bar's own close, so bar 0 is
        // compared with itself.
        for (int i = 0; i < this.indicatorData.getDataCount(); ++i) {
            final double[] data = this.indicatorData.getMultiRawData()[i];
            final double close = data[3];
            final double open = data[0];
            // Rising bars (open below close) get 1 when the compared value is at or below the
            // previous close, else 0. Falling bars get 2 when it is at or above the previous
            // close, else 3.
            if (!(open < close)) {
                if (open > close) {
                    if (compareOption == 10 ? open >= prevClose : close >= prevClose) {
                        colorIndex = 2;
                    }
                    else {
                        colorIndex = 3;
                    }
                }
                else if (flatOption == 1) {
                    colorIndex = 0;
                }
                else if (flatOption != 2) {
                    double compared = open;
                    if (compareOption != 10) {
                        compared = close;
                    }
                    if (compared > prevClose || !(compared < prevClose) && colorIndex < 2) {
                        colorIndex = 0;
                    }
                    else {
                        colorIndex = 3;
                    }
                }
                else {
                    colorIndex = 3;
                }
            }
            else if (compareOption == 10 ? open <= prevClose : close <= prevClose) {
                colorIndex = 1;
            }
            else {
                colorIndex = 0;
            }
            this.colorIndexes[i] = colorIndex;
            // The close becomes the reference for the next bar whichever compare option is set.
            prevClose = close;
        }
    }

    @Override
    protected void addDataFormat() {
        final ArrayList<ChartTitle> titles = new ArrayList<ChartTitle>();
        final ChartTitle title = new ChartTitle();
        title.label = this.dataTexts.get(0);
        titles.add(title);
        final ChartTitle title2 = new ChartTitle();
        title2.label = this.dataTexts.get(1);
        titles.add(title2);
        final ChartTitle title3 = new ChartTitle();
        title3.label = this.dataTexts.get(2);
        titles.add(title3);
        final ChartTitle title4 = new ChartTitle();
        title4.label = this.dataTexts.get(3);
        titles.add(title4);
        this.indicatorData.setTitle(titles);
    }

    @Override
    protected void initialize() {
        // Labels are hidden, and colours are computed once at construction; they stay null if no
        // data is loaded yet.
        this.labelVisible = false;
        this.addDataFormat();
        this.computeTrendColors();
    }

    @Override
    public void calculate() {
        final UnitData[] unitData = chartData.getChartDataFormat().getUnitData();
        // Cleared first so that a null source leaves no stale series behind.
        this.indicatorData.setUnitData(null);
        if (unitData == null) {
            return;
        }
        this.indicatorData.setUnitData(unitData);
        // Recomputed after each data change so the index array matches the bar count that
        // drawChart indexes into.
        this.computeTrendColors();
    }

    @Override
    public void calculateMaxMin() {
        super.calculateMaxMin();
        final double[][] multiRawData = this.indicatorData.getMultiRawData();
        for (int i = this.startIndex; i < this.dataCount; ++i) {
            // The range uses index 1 as the high and index 2 as the low, skipping bars where
            // either holds the -1.0E20 missing marker.
            final double high = multiRawData[i][1];
            final double low = multiRawData[i][2];
            if (high == -1e20 || low == -1e20) {
                continue;
            }
            this.max = Math.max(this.max, high);
            this.min = Math.min(this.min, low);
        }
    }

    @Override
    public void drawChart(final Canvas canvas) {
        if (chartData.getRealtimePeriod() == 366) {
            return;
        }
        final double[][] multiRawData;
        if ((multiRawData = this.indicatorData.getMultiRawData()) == null) {
            return;
        }
        final int dataCount;
        if ((dataCount = this.indicatorData.getDataCount()) == 0) {
            return;
        }
        final int startPosition;
        // Nothing is drawn when the first visible bar is at or past the end of the drawn range.
        if ((startPosition = this.getStartPosition(this.indicatorData)) >= Math.min(this.baseEIndex, dataCount)) {
            return;
        }
        this.paint.setStrokeWidth(1.0f);
        // Anti-aliasing is off for the one-pixel steps and is switched back on at the end.
        this.paint.setAntiAlias(false);
        final int firstColor = this.colorIndexes[startPosition];
        this.paint.setColor(ChartUtils.colorFromString(this.colors.get(firstColor)));
        this.paint.setStyle(Paint.Style.STROKE);
        // The first segment is horizontal at the first bar's close, from its centre to the next
        // bar's centre, in the first bar's colour.
        double convertPosition = this.getConvertPosition(multiRawData[startPosition][3]);
        double midPosX = this.getMidPosX(startPosition);
        this.path.moveTo((float)midPosX, (float)convertPosition);
        double midPosX2 = this.getMidPosX(startPosition + 1);
        this.path.lineTo((float)midPosX2, (float)convertPosition);
        canvas.drawPath(this.path, this.paint);
        this.path.reset();
        // step line: vertical to the next close, then horizontal to the next bar
        for (int i = 0; i < Math.min(this.baseEIndex, dataCount) - startPosition - 1; ++i) {
            final double convertPosition2 = this.getConvertPosition(multiRawData[startPosition + i][3]);
            final double midPosX3 = this.getMidPosX(startPosition + i + 1);
            // Each step gets its own path so that it can take its own bar's colour. It rises or
            // falls at the current x from the previous close level, then runs to the next centre.
            final int stepColor = this.colorIndexes[startPosition + i];
            this.paint.setColor(ChartUtils.colorFromString(this.colors.get(stepColor)));
            this.paint.setStyle(Paint.Style.STROKE);
            this.path.moveTo((float)midPosX2, (float)convertPosition);
            this.path.lineTo((float)midPosX2, (float)convertPosition2);
            this.path.lineTo((float)midPosX3, (float)convertPosition2);
            canvas.drawPath(this.path, this.paint);
            this.path.reset();
            // Carrying y and x forward makes each step start where the previous one ended.
            convertPosition = convertPosition2;
            midPosX2 = midPosX3;
        }
        this.path.reset();
        // The index reduces to min(baseEIndex, dataCount) - 1, the last drawn bar; baseEIndex 50
        // with 40 bars gives 39.
        final int lastColor = this.colorIndexes[Math.min(this.baseEIndex, dataCount) + startPosition - startPosition - 1];
        this.paint.setColor(ChartUtils.colorFromString(this.colors.get(lastColor)));
        this.paint.setStyle(Paint.Style.STROKE);
        // The closing vertical stands at the last drawn bar's x and runs from the previous close
        // level to that bar's close.
        this.path.moveTo((float)midPosX2, (float)convertPosition);
        final double convertPosition3 = this.getConvertPosition(multiRawData[Math.min(this.baseEIndex, dataCount) + startPosition - startPosition - 1][3]);
        this.path.lineTo((float)midPosX2, (float)convertPosition3);
        canvas.drawPath(this.path, this.paint);
        this.path.reset();
        this.paint.setAntiAlias(true);
    }

    @Override
    public int getIndicatorID() {
        return 70;
    }

    @Override
    public String getLabel() {
        final String string;
        // String.valueOf turns a missing attribute into "null", which the check catches so the
        // label falls back to the code name.
        if ((string = String.valueOf(this.chartNode.getAttribute("indicator_label"))) == null || string.equals("null") || string.length() == 0) {
            return chartData.getCodeName();
        }
        return string;
    }
}
