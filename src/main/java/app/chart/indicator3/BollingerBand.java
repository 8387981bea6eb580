/*
 * Computes one Bollinger band line, upper or lower, from the series of a paired BollingerMiddle
 * and the standard deviation of the closes over the same period. calculate reads whatever series
 * the middle band holds at that moment, so the middle band must first be calculated for the same
 * data. Where the middle value is the -1e20 empty marker, the band keeps that marker.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.data.ChartTitle;
import app.chart.data.ChartDataFormat;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.data.ChartDataFormat;

import java.util.ArrayList;

public class BollingerBand extends LineIndicator {
    private boolean upper;
    private float factor;
    private int period;
    private BollingerMiddle middleBand;
	
	public BollingerBand(ChartNode chartNode, Paint paint, int paramCount, int colorCount, BollingerMiddle middle, boolean upperFlag) {
		super(chartNode, paint, paramCount, colorCount);
        // upper is still false here, so getIndicatorID gives 3102; rounding down to tens makes the
        // key "3100" for either band.
        dataTexts 		= (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{String.valueOf(getIndicatorID() - getIndicatorID()%10), "DataText", "BollingerLimit"});
        upper = upperFlag;
        middleBand = middle;
        titled 			= true;
        
		initialize();
	}
	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle>  titles = new ArrayList<ChartTitle>();

		String title = upper ? dataTexts.get(0) : dataTexts.get(1);
		ChartTitle ctitle = new ChartTitle();
		ctitle.label = title;
		titles.add(ctitle);
		indicatorData.setTitle(titles);		
	}

	@Override
	protected void initialize() {
	    period = params.get(0).intValue();
	    factor = params.get(1).floatValue();
	    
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
		if (period == 0)
			return;
		
	    // This local hides the inherited field of the same name, which is why the result is stored
	    // through this.indicatorData.
	    ChartDataFormat indicatorData = middleBand.getIndicatorData();
	    if (indicatorData == null)
	        return;
	    
	    double []data = indicatorData.getRawDataAtIndex(0);
	    if (data == null)
	        return;
	    
        double [] middleData = data;
	    
	    double min = -1e20;
	    int count = middleData.length;
	    // Every slot starts as the -1e20 empty marker, and only slots that have a middle value are
	    // overwritten.
	    double[] upperData = new double[count];
	    for (int i=0; i<count; i++)
	        upperData[i] = -1e20;

	    // Standard deviation of the closes (raw index 3) over period. For example, middle 100,
	    // factor 2 and deviation 3 give 106 for the upper band and 94 for the lower.
	    double [] other = ChartDataFormat.StandardDeviation(chartData.getChartDataFormat().getRawData(3), period);	        
	    if (upper) {
	        for (int j=0; j<count; j++) {
	            if (middleData[j] == min)
	                continue;
	            upperData[j] = middleData[j] + factor * other[j];
	        }
	    }
	    else {
	        for (int j=0; j<count; j++) {
	            if (middleData[j] == min)
	                continue;
	            upperData[j] = middleData[j] - factor * other[j];
	        }
	    }

		this.indicatorData.setRawData(upperData);
	}
	@Override
	
	public int getIndicatorID() {
		// 3101 for the upper band and 3102 for the lower.
		return 3100 + 
				(upper ? 1 : 2);
	}
}
