/*
 * Computes a line indicator whose value at each bar is an EMA of one raw data series minus that
 * same EMA lag bars earlier. The constructor loads display texts from the configuration and then
 * calls initialize, which reads the period and lag parameters and builds the title. calculate
 * later fills the raw data from the chart's current data.
 */
package app.chart.indicator.ema;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.util.MathUtil;

import java.util.ArrayList;

public class EmaDifference extends LineIndicator
{
    private int emaPeriod;
    private int lag;

    public EmaDifference(ChartNode _context, Paint _pen, int nIndicatorID, int nDrawMode) {
        super(_context, _pen, nIndicatorID, nDrawMode);
        // The config key is the indicator ID rounded down to a multiple of ten; with
        // getIndicatorID returning 5170, the lookup path is "5170" then "DataText".
        ArrayList arrNodes = (ArrayList) ConfigManager.getInstance().getChildNode(configRoot, new String[]{String.valueOf(this.getIndicatorID() - (this.getIndicatorID() % 10)), "DataText"});

        this.dataTexts = arrNodes;
        // Must run after dataTexts is set, because initialize builds the title from
        // dataTexts.get(0).
        this.initialize();
    }

    @Override
    protected void addDataFormat() {
        // With period 12 and lag 3, the label is the first data text followed by "[12, 3]".
        String text = String.format("%s[%d, %d]", this.dataTexts.get(0), this.emaPeriod, this.lag);
        ArrayList<ChartTitle> arrTitles = new ArrayList<>();
        ChartTitle ct = new ChartTitle();
        ct.label = text;
        arrTitles.add(ct);
        this.indicatorData.setTitle(arrTitles);
    }

    @Override
    protected void initialize() {
        // params must hold at least two entries: index 0 is the EMA period and index 1 is the lag.
        this.emaPeriod = this.params.get(0).intValue();
        this.lag = this.params.get(1).intValue();
        this.addDataFormat();
    }

    // Difference between the EMA and its value lag bars earlier.
    @Override
    public void calculate()
    {

        UnitData[] arrUnits = chartData.getChartDataFormat().getUnitData();
        // Unit data is cleared before the guards, so every early return leaves it null while the
        // raw data keeps its previous value.
        this.indicatorData.setUnitData(null);
        if (arrUnits == null) return;
        int n = arrUnits.length;

        if (n == 0) return;
        if (this.emaPeriod < 1) return;
        if (this.lag < 1) return;

        double[] rawData = chartData.getChartDataFormat().getRawData(3);
        if (rawData == null) return;

        double[] arrEma = MathUtil.CalcEMA(rawData, this.emaPeriod);
        if (arrEma == null) return;

        double[] result = new double[n];
        // -1E20 marks an empty point. The first max(lag, emaPeriod) bars have no difference.
        for (int i = 0; i < Math.min(Math.max(this.lag, this.emaPeriod), n); ++i) {
            result[i] = -1E20;
        }

        // For period 12 and lag 3, the loop starts at bar 12 and sets bar 12 to arrEma[12] minus
        // arrEma[9]; a lag larger than the period moves the start to the lag, so i - lag never
        // goes negative.
        int lookback = Math.max(this.lag, this.emaPeriod);
        for (int i = lookback; i < n; ++i) {
            if (arrEma[i - this.lag] == -1E20) {
                result[i] = -1E20;
            } else {
                result[i] = arrEma[i] - arrEma[i - this.lag];
            }
        }

        this.indicatorData.setRawData(result);
    }

    @Override
    public int getIndicatorID() {
        return 5170;
    }
}
