/*
 * Builds a zigzag series from each bar's fourth value (index 3). Each entry holds a pivot value
 * and a new value, dated with the bar where the move was seen. calculate walks the bars once with
 * a state of 1 (rising), -1 (falling) or 0 (none). Moves in the current direction extend it, while
 * a move against it is accepted only when it breaks a bound taken from recent swing values. The
 * bound for the next reversal is kept as swingLevel for getLabel, and the visible range is reset
 * to the entry count after each run.
 */
package app.chart.indicator2;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.ColumnIndicator;

public class ZigZagIndicator2 extends ColumnIndicator {
    private final int STATE_UP;
    private final int STATE_NONE;
    private final int STATE_DOWN;
    /**
     * Level the next reversal has to cross, set at the end of calculate; it is 0.0 when no
     * reversal check ran.
     */
    private double swingLevel;

    private UnitData createUnitData(String m_strDate, String m_strTime, double swingData, double data) {
        UnitData unitData = new UnitData();
        // Index 0 holds the pivot or previous value and index 1 the new value; calculateMaxMin
        // reads both.
        unitData.m_arrData = new double[] { swingData, data };
        unitData.m_strDate = m_strDate;
        unitData.m_strTime = m_strTime;
        return unitData;
    }

    /**
     * Returns -1 when the value fell from price1 to price2, 1 when it rose and 0 when it is
     * unchanged; compareValues(10, 8) is -1.
     */
    private int compareValues(double price1, double price2) {
        if (price1 > price2) {
            return -1;
        }
        if (price1 < price2) {
            return 1;
        }
        return 0;
    }

    public ZigZagIndicator2(ChartNode configNode, Paint paint, int p_layoutID, int p_orderIndex) {
        super(configNode, paint, p_layoutID, p_orderIndex);
        this.STATE_UP = 1;
        this.STATE_NONE = 0;
        this.STATE_DOWN = -1;
        // Texts and label texts come from config nodes keyed by the ID rounded down to a multiple
        // of ten, "110" here.
        this.dataTexts = (ArrayList<String>)ConfigManager.getInstance().getChildNode(this.configRoot, new String[] { String.valueOf(this.getIndicatorID() - this.getIndicatorID() % 10), "DataText" });
        this.labelTexts = (ArrayList<String>)ConfigManager.getInstance().getChildNode(this.configRoot, new String[] { String.valueOf(this.getIndicatorID() - this.getIndicatorID() % 10), "LabelText" });
        this.multiSeries = true;
        this.initialize();
    }

    @Override
    public void addDataFormat() {
        final ArrayList<ChartTitle> titles = new ArrayList<ChartTitle>();
        final ChartTitle title = new ChartTitle();
        title.label = this.dataTexts.get(0);
        titles.add(title);
        final ChartTitle title2 = new ChartTitle();
        title2.label = this.dataTexts.get(1);
        titles.add(title2);
        this.indicatorData.setTitle(titles);
    }

    @Override
    protected void initialize() {
        this.labelVisible = false;
        this.addDataFormat();
    }

    @Override
    public void calculate() {
        final ArrayList<UnitData> zigzagData = new ArrayList<UnitData>();
        final UnitData[] unitData;
        if ((unitData = chartData.getChartDataFormat().getUnitData()) == null) {
            this.indicatorData.setUnitData(null);
            return;
        }
        final int dataCount = unitData.length;
        if (dataCount == 0) {
            this.indicatorData.setUnitData(null);
            return;
        }
        // Bars before startPosition are skipped, and at least two bars from it are needed to form
        // a move.
        final int startPosition = this.getStartPosition(chartData.getChartDataFormat().getRawData(3));
        if (startPosition > dataCount - 2) {
            this.indicatorData.setUnitData(null);
            return;
        }
        if (startPosition > dataCount - 2) {
            this.indicatorData.setUnitData(null);
            return;
        }
        // Buffers of the last three values that down moves and up moves started from, with their
        // fill counts; once full, each new value shifts the oldest out.
        final double[] lowPriceArray = new double[3];
        final double[] highPriceArray = new double[3];
        double price = unitData[startPosition].m_arrData[3];
        // Value the current move started from; it becomes the first value of a reversal entry.
        double pivotPrice = 0.0;
        int state = 0;
        int lowNumCount = 0;
        int highNumCount = 0;
        // lowest recent swing value a falling price has to break through
        double lowerBound = 0.0;
        // highest recent swing value a rising price has to break through
        double upperBound = 0.0;
        for (int i = startPosition + 1; i < dataCount; ++i) {
            final double price2;
            switch (this.compareValues(price, price2 = unitData[i].m_arrData[3])) {
            case -1: {
                final double lastPrice = price;
                if (state != -1 && state != 0) {
                    if (state != 1) {
                        price = lastPrice;
                    }
                    else {
                        // A drop while rising reverses only below lowerBound. That bound is the
                        // oldest of three recorded up-move starts, or else the lowest value in the
                        // last four entries. Example: entries (5, 7) and (7, 9) give a bound of 5,
                        // so a drop to 4 reverses and a drop to 6 is ignored with the reference
                        // value kept.
                        if (highNumCount == 3) {
                            lowerBound = highPriceArray[0];
                        }
                        else {
                            lowerBound = 1.0E20;
                            for (int j = zigzagData.size() - 1; j != -1 && j >= zigzagData.size() - 1 - 3; --j) {
                                lowerBound = Math.min(Math.min(lowerBound, zigzagData.get(j).m_arrData[0]), zigzagData.get(j).m_arrData[1]);
                            }
                        }
                        if (lowerBound > price2) {
                            zigzagData.add(this.createUnitData(unitData[i].m_strDate, unitData[i].m_strTime, pivotPrice, price2));
                            lowPriceArray[0] = pivotPrice;
                            price = price2;
                            state = -1;
                            // A reversal restarts the low buffer with the pivot as its only value.
                            lowNumCount = 1;
                        }
                        else {
                            price = lastPrice;
                        }
                    }
                }
                else {
                    // A drop while falling or with no state yet records the previous value and
                    // adds an entry that extends the down move.
                    if (lowNumCount != 3) {
                        lowPriceArray[lowNumCount++] = lastPrice;
                    }
                    else {
                        lowPriceArray[0] = lowPriceArray[1];
                        lowPriceArray[1] = lowPriceArray[2];
                        lowPriceArray[2] = lastPrice;
                    }
                    zigzagData.add(this.createUnitData(unitData[i].m_strDate, unitData[i].m_strTime, lastPrice, price2));
                    price = price2;
                    pivotPrice = lastPrice;
                    state = -1;
                }
                break;
            }
            case 1: {
                if (state != -1) {
                    if (state == 0 || state == 1) {
                        // A rise with no state or while rising records the previous value and
                        // extends the up move.
                        if (highNumCount != 3) {
                            highPriceArray[highNumCount++] = price;
                        }
                        else {
                            highPriceArray[0] = highPriceArray[1];
                            highPriceArray[1] = highPriceArray[2];
                            highPriceArray[2] = price;
                        }
                        zigzagData.add(this.createUnitData(unitData[i].m_strDate, unitData[i].m_strTime, price, price2));
                        pivotPrice = price;
                        price = price2;
                        state = 1;
                    }
                }
                else {
                    // A rise while falling mirrors the drop case. The oldest of three recorded
                    // values, or else the highest value in the last four entries, must be exceeded
                    // for the trend to turn up; otherwise nothing changes.
                    if (lowNumCount == 3) {
                        upperBound = lowPriceArray[0];
                    }
                    else {
                        upperBound = -1.0E20;
                        for (int j = zigzagData.size() - 1; j != -1 && j >= zigzagData.size() - 1 - 3; --j) {
                            upperBound = Math.max(Math.max(upperBound, zigzagData.get(j).m_arrData[0]), zigzagData.get(j).m_arrData[1]);
                        }
                    }
                    if (upperBound < price2) {
                        zigzagData.add(this.createUnitData(unitData[i].m_strDate, unitData[i].m_strTime, pivotPrice, price2));
                        highPriceArray[0] = pivotPrice;
                        price = price2;
                        state = 1;
                        highNumCount = 1;
                    }
                }
                break;
            }
            default: {
                // An unchanged value leaves the state and the entries as they are.
                price = price2;
                break;
            }
            }
        }
        // While falling the next reversal is upward, so upperBound is kept; otherwise lowerBound
        // is kept.
        if (state == -1) {
            this.swingLevel = upperBound;
        }
        else {
            this.swingLevel = lowerBound;
        }
        this.indicatorData.setUnitData(zigzagData.toArray(new UnitData[0]));
        // The series length is the number of entries, not bars, so the listener gets a range from
        // 0 to that count.
        this.editListener.onSetBaseSIndexwithEIndexwithCount(0, zigzagData.size(), zigzagData.size());
    }

    @Override
    public void calculateMaxMin() {
        // Widened with both values of every entry, not only the visible ones.
        super.calculateMaxMin();
        final double[][] multiRawData;
        if ((multiRawData = this.indicatorData.getMultiRawData()) == null) {
            return;
        }
        for (int i = 0; i < multiRawData.length; ++i) {
            final double maxTmp = Math.max(multiRawData[i][0], multiRawData[i][1]);
            final double minTmp = Math.min(multiRawData[i][0], multiRawData[i][1]);
            this.max = Math.max(this.max, maxTmp);
            this.min = Math.min(this.min, minTmp);
        }
    }

    @Override
    public int getIndicatorID() {
        return 110;
    }

    @Override
    public String getLabel() {
        final double price = this.swingLevel;
        // Shows the first label text followed by swingLevel in brackets, in the indicator's number
        // format.
        return String.format(" %s[%s]", this.labelTexts.get(0), String.format(this.getFormat(), price));
    }
}
