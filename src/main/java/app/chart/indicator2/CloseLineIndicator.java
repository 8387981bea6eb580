/*
 * Shows only the closing price as a line indicator. `calculate` copies each unit's fourth value
 * (index 3), together with its date and time, into new single-value units and hands them to the
 * indicator data. The constructor loads data-text labels under key "20" before `initialize` builds
 * the single title. The label falls back to the chart's code name.
 */
package app.chart.indicator2;

import android.graphics.Paint;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;

import java.util.ArrayList;

/**
 * 종가만 라인형으로 표시하는 클래스
 */
public class CloseLineIndicator extends LineIndicator {

    public CloseLineIndicator(ChartNode chartNode, Paint paint, int subGroupPosition, int count) {
        super(chartNode, paint, subGroupPosition, count);

        // The ID 20 minus its units digit gives key "20". This is loaded before `initialize`,
        // which reads entry 0.
        dataTexts = (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{ String.valueOf(getIndicatorID() - getIndicatorID() % 10), "DataText" });

        isAbsolute = true;
        initialize();
    }

    @Override
    protected void addDataFormat() {
        ArrayList<ChartTitle> list = new ArrayList<ChartTitle>();
        ChartTitle title = new ChartTitle();
        title.label = dataTexts.get(0); // 종가
        list.add(title);

        indicatorData.setTitle(list);
    }

    @Override
    protected void initialize() {
        this.isAutoScale = false;
        addDataFormat();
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

        // New units are built rather than reusing the originals, so the chart's shared unit data
        // is not changed. Only index 3 (the close) and the timestamps carry over.
        UnitData[] temp = new UnitData[length];
        for (int i = 0; i < temp.length; i++) {
            UnitData line = new UnitData(unitData[i].m_arrData[3]);
            line.m_strDate = unitData[i].m_strDate;
            line.m_strTime = unitData[i].m_strTime;
            temp[i] = line;
        }
        // Any null or empty input clears the data instead of leaving the previous series.
        indicatorData.setUnitData(temp);
    }

    @Override
    public int getIndicatorID() {
        return 20;
    }

    @Override
    public String getLabel() {
        String label = (String) chartNode.getAttribute("indicator_label");
        // An empty string, null or the text "null" all fall back to `getCodeName()`.
        if (label != null && !label.equals("null") && label.length() != 0)
            return label;
        else
            return chartData.getCodeName();
    }


}
