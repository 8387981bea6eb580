/*
 * Computes, for each bar, either the highest value of raw series 1 or the lowest value of raw
 * series 2 over the preceding period bars; LineIndicator draws the result. The constructor flag
 * picks which one, along with the title label and the ID.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;

import java.util.ArrayList;

public class RollingExtreme extends LineIndicator {
    private int period;
    private boolean useHighest;

    public RollingExtreme(ChartNode configNode, Paint paint, int width, int height, boolean isHighest) {
        super(configNode, paint, width, height);
        // useHighest is still false here, giving ID 3302; dropping the last digit reads node 3300
        // in either mode.
        dataTexts = (ArrayList<String>)ConfigManager.getInstance()
                .getChildNode(configRoot, new String[] { String.valueOf(getIndicatorID() - getIndicatorID()%10), "DataText" });
        useHighest = isHighest;
        titled = true;

        initialize();
    }

    @Override
    protected void addDataFormat() {
        String strLabel = useHighest ? dataTexts.get(0) : dataTexts.get(1);

        ArrayList<ChartTitle> titleList = new ArrayList<ChartTitle>();
        ChartTitle title = new ChartTitle();
        title.label = strLabel;
        titleList.add(title);
        indicatorData.setTitle(titleList);
    }

    @Override
    protected void initialize() {
        period = params.get(0).intValue();
        addDataFormat();
    }

    @Override
    public void calculate() {
        UnitData[] data = chartData.getChartDataFormat().getUnitData();

        indicatorData.setUnitData(null);

        if (data == null) return;

        int nNumData = data.length;
        if (nNumData == 0) return;

        // A zero period stores no raw data.
        if (period == 0) return;

        double[] arrData = new double[nNumData];

        double[] original;
        if (useHighest) {
            original = chartData.getChartDataFormat().getRawData(1);
            for (int i = 0; i < nNumData; i++) {
                // The window covers the period bars before i and excludes bar i itself: with
                // period 3, bar 5 uses bars 2, 3 and 4. Bars before index period hold the -1E20
                // marker.
                if (i >= period) {
                    double dMove = -1E20;
                    for (int k = i - period; k < i; k++) {
                        dMove = Math.max(dMove, original[k]);
                    }
                    arrData[i] = dMove;
                } else {
                    arrData[i] = -1E20;
                }
            }
        }
        else {
            original = chartData.getChartDataFormat().getRawData(2);
            for (int i = 0; i < nNumData; i++) {
                if (i >= period) {
                    // The minimum starts high so that the window's values replace it.
                    double dMove = 1E20;
                    for (int k = i - period; k < i; k++) {
                        dMove = Math.min(dMove, original[k]);
                    }
                    arrData[i] = dMove;
                } else {
                    arrData[i] = -1E20;
                }
            }
        }

        indicatorData.setRawData(arrData);
    }

    @Override
    public int getIndicatorID() {
        // Returns 3301 for highest and 3302 for lowest.
        return useHighest ? 3301 : 3302;
    }
}
