/*
 * Computes a parabolic stop-and-reverse series from the bar data and draws it as dots coloured by
 * trend. calculate first finds a starting trend from two consecutive moves of field 3 and seeds
 * the stop from the bars before that point. It then walks the remaining bars, moving the stop
 * toward the extreme point and reversing when price crosses it. It records per bar in trendFlags
 * which trend was active, and drawChart reads both arrays, so calculate must run before drawChart.
 */
package app.chart.indicator3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.model.ChartPoint;
import app.chart.model.ChartRect;
import app.chart.indicator.BaseIndicator;
import app.chart.util.ChartDrawer;
import app.chart.util.ChartUtils;

import java.util.ArrayList;

public class ParabolicSar extends BaseIndicator {
    /**
     * These trend codes are only compared with each other; trendFlags instead stores 1 for up and
     * 0 for down, and drawChart uses those as colour indices.
     */
    private final int upTrend = 1;
    private final int downTrend = 3;

    // Parameter Setting
    private double acceleration;
    private double maxAcceleration;

    private int[] trendFlags;

    /**
     * These are sentinels for the seed search: if no earlier bar beats them, the seed point is
     * plotted as -1E20.
     */
    private final double initialMin = 99999999;
    private final double initialMax = 0;

    /**
     * Holds the current trend while calculate walks the bars; the trend search sets it before it
     * is read.
     */
    private int trend;

    public ParabolicSar(ChartNode configNode, Paint paint, int width, int height) {
        super(configNode, paint, width, height);
        dataTexts = (ArrayList<String>)ConfigManager.getInstance()
                .getChildNode(configRoot, new String[] { String.valueOf(getIndicatorID() - getIndicatorID()%10), "DataText" });

        titled = true;

        initialize();
    }

    @Override
    protected void addDataFormat() {
        String strLabel = dataTexts.get(0);

        // Both factors are formatted to two decimals, for example 0.02 and 0.20.
        strLabel += "[" + dataTexts.get(1) + ":" + String.format("%.2f", acceleration) + ", "
                + dataTexts.get(2) + ": " + String.format("%.2f", maxAcceleration) + "]";

        ArrayList<ChartTitle> titleList = new ArrayList<ChartTitle>();
        ChartTitle title = new ChartTitle();
        title.label = strLabel;
        titleList.add(title);

        indicatorData.setTitle(titleList);
    }

    @Override
    protected void initialize() {
        acceleration = params.get(0).doubleValue();
        maxAcceleration = params.get(1).doubleValue();

        addDataFormat();
    }

    /**
     * Calculates the elements of the array of the raw data.
     */
    @Override
    public void calculate() {
        UnitData[] data = chartData.getChartDataFormat().getUnitData();

        indicatorData.setUnitData(null);

        if ( data == null ) return;

        int nNumData = data.length;
        if ( nNumData == 0 ) {
            return;
        }

        double[] arrData = new double[nNumData];

        trendFlags = new int[nNumData];

        // Calculation
        if ( nNumData > 0 &&
                acceleration != 0 && maxAcceleration != 0 ) {
            for ( int i = 0; i < nNumData; i++ ) {
                arrData[i] = -1E20;
                trendFlags[i] = Integer.MIN_VALUE;
            }

            if ( nNumData >= 2 ) {
                UnitData prevItem = null;
                int nRnIncDec = 0;
                int nRnDecDec = 0;
                int nIncInc = 1;

                // Find trend from two consecutive moves of the closing price
                int i = 0;
                // A move where field 3 does not rise counts toward upTrend, and a rise counts
                // toward downTrend; each kind resets the other count, so the loop stops at the
                // second move in a row of one kind. For example, field 3 values of 10, 9, 9 stop
                // the loop at i = 2 with upTrend.
                for ( ; i < nNumData; i++ ) {
                    UnitData item = data[i];

                    if ( i > 0 ) {
                        if ( prevItem.m_arrData[3] >= item.m_arrData[3] ) {
                            if ( ++nRnIncDec >= 2 ) {
                                trend = upTrend;
                                break;
                            }
                            nRnDecDec = 0;
                        }
                        else {
                            if ( ++nRnDecDec >= 2 ) {
                                trend = downTrend;
                                nIncInc = 0;
                                break;
                            }
                            nRnIncDec = 0;
                        }
                    }

                    prevItem = item;
                }

                // If no two like moves occur in a row, no raw data is stored.
                if ( i >= nNumData ) return;

                // Forecast start index
                int n = i - 1;

                double extreme;
                if ( trend == upTrend ) {
                    extreme = initialMin;
                } else {
                    extreme = initialMax;
                }
                double target = 0;

                // Scans the bars before n for the seed. In upTrend it takes the lowest positive
                // field 2, with that bar's field 1 as target; in downTrend it takes the highest
                // non-negative field 1, with that bar's field 2 as target.
                for ( int nLoop = 0; nLoop < n; nLoop++ ) {
                    UnitData item = data[ nLoop ];

                    if ( trend == upTrend ) {
                        if ( item.m_arrData[2] > 0 && item.m_arrData[2] < extreme ) {
                            extreme = item.m_arrData[2];
                            target = item.m_arrData[1];
                        }
                    }
                    else if ( trend == downTrend ) {
                        if ( item.m_arrData[1] >= 0 && item.m_arrData[1] > extreme ) {
                            extreme = item.m_arrData[1];
                            target = item.m_arrData[2];
                        }
                    }
                }

                double af = acceleration;
                // With acceleration 0.02, extreme 100 and target 110 give 100 + 10 * 0.02 = 100.2.
                // extreme itself is not moved here, so the first step of the next loop gives bar n
                // + 1 the same 100.2.
                arrData[n] = extreme + ( target - extreme ) * af;

                if ( trend == upTrend ) {
                    trendFlags[n] = 1;
                } else {
                    trendFlags[n] = 0;
                }

                if ( extreme == initialMin || extreme == initialMax ) {
                    arrData[n] = -1E20;
                }

                // extreme is the stop and target the extreme point; each bar moves the stop a
                // fraction af of the gap toward target and plots it before checking for a
                // reversal.
                for ( i = n + 1; i < nNumData; i++ ) {
                    extreme += ( target - extreme ) * af;
                    arrData[i] = extreme;
                    trendFlags[i] = nIncInc;

                    double[] values = data[i].m_arrData;

                    if ( trend == upTrend ) {
                        // A reversal plots the target and swaps the trend. The factor restarts at
                        // `acceleration`.
                        if ( extreme > values[2] ) {
                            // Trend reversal
                            arrData[i] = target;
                            trendFlags[i] = 0;
                            trend = downTrend;
                            extreme = target;
                            nIncInc = 0;
                            target = values[2];
                            af = acceleration;
                            continue;
                        }
                        // Bars that set no new target skip the af increment at the bottom of the
                        // loop.
                        if ( !(values[1] > target) ) continue;
                        target = values[1];
                    }
                    else {
                        // This mirrors the up case: a stop below field 1 plots the old target,
                        // switches to upTrend and takes field 1 as the new target.
                        if ( extreme < values[1] ) {
                            // Trend reversal
                            arrData[i] = target;
                            trendFlags[i] = 1;
                            trend = upTrend;
                            extreme = target;
                            nIncInc = 1;
                            target = values[1];
                            af = acceleration;
                            continue;
                        }
                        if ( !(values[2] < target) ) continue;
                        target = values[2];
                    }

                    // The factor grows by acceleration for each new extreme up to the cap, for
                    // example 0.02, 0.04 and so on up to 0.20 with a cap of 0.2.
                    af = Math.min( af + acceleration, maxAcceleration );
                }
            }

            indicatorData.setRawData(arrData);
        }
    }

    /**
     * The charting routine.
     */
    @Override
    public void drawChart(Canvas canvas) {
        super.drawChart(canvas);

        if (!visible) return;

        // Drawing needs both the multi raw data and its row 0.
        if (indicatorData.getMultiRawData() == null) return;

        double[] arrData = indicatorData.getRawDataAtIndex(0);

        if ( arrData == null ) return;
        if ( baseEIndex - baseSIndex <= 0) return;

        ChartRect rectDraw = chartRect;

        int nStartIndex = getStartPosition(arrData);

        if ( nStartIndex < Math.min(baseEIndex, arrData.length) ) {
            int nLen = Math.min(baseEIndex, arrData.length) - nStartIndex;

            ChartPoint[] drawPoint = new ChartPoint[nLen];

            // Index 0 colours down-trend bars and index 1 up-trend bars; with one configured
            // colour, both use it.
            int[] color = new int[2];
            color[0] = ChartUtils.colorFromString(colors.get(0));
            if (colors.size() > 1) {
                color[1] = ChartUtils.colorFromString(colors.get(1));
            }
            else {
                color[1] = ChartUtils.colorFromString(colors.get(0));
            }

            for ( int i = 0; i < nLen; i++ ) {
                int nIndex = nStartIndex + i;
                drawPoint[i] = new ChartPoint(getMidPosX(nIndex), getConvertPosition(arrData[nIndex]));
            }

            Paint.Style oldStyle = paint.getStyle();
            int nOldColor = paint.getColor();

            paint.setStyle(Paint.Style.FILL);

            canvas.save();
            // Dots are clipped to the chart rectangle, and the canvas is restored once all dots
            // are drawn.
            canvas.clipRect(rectDraw.convertRect());

            Path path = new Path();
            for ( int k = 0; k < baseEIndex-nStartIndex; k++ ) {
                // trendFlags has one entry per bar, like arrData, so this check also keeps k below
                // nLen, the length of drawPoint, when baseEIndex runs past the data.
                if (trendFlags.length > nStartIndex+k) {
                    paint.setColor(color[trendFlags[nStartIndex+k]]);

                    // The cast applies before the halving, so a bar width of 13.0 gives 6 and a
                    // dot radius of 3.0.
                    int nHalfWidth = (int) getMidPosXWidth(nStartIndex+k) / 2;

                    ChartDrawer.drawCircle(canvas, chartRect, drawPoint[k], nHalfWidth/2.0f, path, paint);
                    // Every dot is collected into chartPath, and path is cleared so the next dot
                    // starts empty.
                    chartPath.addPath(path);
                    path.reset();
                }
            }

            canvas.restore();

            paint.setColor(nOldColor);
            paint.setStyle(oldStyle);
        }
    }

    @Override
    public int getIndicatorID() {
        return 2100;
    }

    @Override
    public String[] getInformationBoardTitle() {
        // Board labels come from the InforBoardText node, found the same way as the data texts:
        // node 2100.
        infoBoardTexts = (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[] { String.valueOf(getIndicatorID() - getIndicatorID()%10), "InforBoardText" });

        return new String[] { infoBoardTexts.get(0) + "[" + String.format("%.2f", acceleration) + ", " + String.format("%.2f", maxAcceleration) + "]" };
    }

}
