/*
 * Builds a line in which each slot comes from the previous bar: a weighted price, chosen by
 * whether that bar closed up, down or flat, minus its low or its high depending on useHigh. The
 * first slot has no previous bar and holds the -1e20 empty marker.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;

import java.util.ArrayList;

public class TypicalPriceDiff extends LineIndicator {
    private boolean     useHigh;
	
	public TypicalPriceDiff(ChartNode chartNode, Paint paint, int paramCount, int colorCount, boolean useHighValue) {
		super(chartNode, paint, paramCount, colorCount);
        // useHigh is still false here, so the ID is 2402 and the key rounds down to "2400".
        dataTexts 		= (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{String.valueOf(getIndicatorID() - getIndicatorID()%10), "DataText"});
        // True subtracts the low and false subtracts the high; the flag also selects the title
        // text and the ID, 2401 or 2402.
        useHigh         = useHighValue;
        titled          = true;
        
		initialize();
	}	
	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle>  titles = new ArrayList<ChartTitle>();
		
		String title = useHigh ? dataTexts.get(0) : dataTexts.get(1);
		ChartTitle ctitle = new ChartTitle();
		ctitle.label = title;
		titles.add(ctitle);

		indicatorData.setTitle(titles);		
	}

	@Override
	protected void initialize() {
		addDataFormat();
	}
	
	@Override
	public void calculate() {
		UnitData[] unitDatas;
		
		unitDatas = chartData.getChartDataFormat().getUnitData(); 
		indicatorData.setUnitData(null);	// first set null;
		
		if (unitDatas == null)
			return;
		int dataCount = unitDatas.length;
		if (dataCount == 0)
			return;

		double[] highDatas = new double[dataCount];
		highDatas[0] = -1e20;
		for (int i=1; i<dataCount; i++) {
		    // Slot i uses bar i-1, so the series is shifted one bar to the right.
		    double [] values = chartData.getChartDataFormat().getUnitData()[i-1].m_arrData;
			double open = values[0];
			double high = values[1];
			double low = values[2];
			double close = values[3];
			double typical;
			
			// For example, open 10, high 12, low 9 and close 11 closed up, giving (24 + 9 + 11) /
			// 2 = 22; with useHigh the value is 22 - 9 = 13, otherwise it is 22 - 12 = 10.
			if (close > open)
				typical = (2 * high + low + close) / 2;
			else if (close < open)
				typical = (2 * low + high + close) / 2;
			else typical = (high + low + 2 * close) / 2;
			if (useHigh)
				highDatas[i] = typical - low;
			else highDatas[i] = typical - high;
		}
		
		indicatorData.setRawData(highDatas);
	}
	@Override
	public int getIndicatorID() {
		return (useHigh) ? 2401 : 2402;
	}
}
