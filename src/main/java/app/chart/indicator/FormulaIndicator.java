package app.chart.indicator;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.data.ChartTitle;

import java.util.ArrayList;

/**
 * A line indicator whose one output series is a formula of the input bars (rows of open, high,
 * low, close, volume ...). Its title is its key from IndicatorInfoManager with its parameters.
 */
public abstract class FormulaIndicator extends LineIndicator {

    public FormulaIndicator(ChartNode node, Paint paint, int n, int k) {
        super(node, paint, n, k);
    }

    /** The output series, one value a bar (-1e20 where there is none). */
    protected abstract double[] compute(double[][] rows);

    /** Parameter i of the node, or def when the node has fewer. */
    protected int param(int i, int def) {
        return params.size() > i ? params.get(i).intValue() : def;
    }

    @Override
    protected void initialize() {
        addDataFormat();
    }

    @Override
    protected void addDataFormat() {
        ArrayList<ChartTitle> titles = new ArrayList<>();
        ChartTitle title = new ChartTitle();
        String key = IndicatorInfoManager.getInstance().getItem(getIndicatorID());
        if (key == null) {
            key = IndicatorInfoManager.getInstance().getItem(getIndicatorID() / 10 * 10);
        }
        title.label = (key == null ? "" : key.substring(key.indexOf('_') + 1)) + params;
        titles.add(title);
        indicatorData.setTitle(titles);
    }

    /** A line named KEY/LINE (SUB_ADX/DMI_PLUS) is titled LINE with the parameters, as its panel row names it. */
    protected void titleByLine() {
        String name = (String) chartNode.getAttribute("indicator_name");
        if (name != null && name.contains("/")) {
            indicatorData.getTitle().get(0).label = name.substring(name.indexOf('/') + 1) + params;
        }
    }

    @Override
    public void calculate() {
        double[][] rows = chartData.getChartDataFormat().getMultiRawData();
        indicatorData.setUnitData(null);
        if (rows == null || rows.length == 0) {
            return;
        }
        indicatorData.setRawData(compute(rows));
    }
}
