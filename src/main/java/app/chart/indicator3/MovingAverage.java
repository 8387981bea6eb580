/*
 * Computes one moving average of closes. The color index passed to the constructor picks which
 * parameter supplies the period and is also added to the ID, so instances built with different
 * indexes read different periods and report different IDs.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.data.ChartDataFormat;

import java.util.ArrayList;

public class MovingAverage extends LineIndicator {
    private int period;
    /**
     * Taken from the color argument; it is both the position in params that holds the period and
     * the offset added to the ID.
     */
    private int paramIndex;

	
	public MovingAverage(ChartNode chartNode, Paint paint, int param, int color) {
		super(chartNode, paint, param, color);
        // paramIndex is still 0 at this point, so the ID used for the key is 2001, which rounds
        // down to "2000".
        dataTexts 		= (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{String.valueOf(getIndicatorID() - getIndicatorID()%10), "DataText"});
        paramIndex =  color;
        titled 			= true;
        
		initialize();
	}
	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle>  titles = new ArrayList<ChartTitle>();

		ChartTitle title = new ChartTitle();
		title.label = dataTexts.get(0) + "[" + period +"]";
		titles.add(title);
		indicatorData.setTitle(titles);
	}
	@Override
	protected void initialize() {
	    period = params.get(paramIndex).intValue();
		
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
		if (dataCount == 0) {
		    indicatorData.setUnitData(null); 
			return;
		}
		if (period == 0) {
		    indicatorData.setUnitData(null); 
			return;
		}

		double[] indData 	= null;
		// Close is raw index 3; a null result leaves the series cleared.
		indData = ChartDataFormat.MoveAverage(chartData.getChartDataFormat().getRawData(3), period);
		if (indData == null)
			return;

		indicatorData.setRawData(indData);

    }
	@Override
	public int getIndicatorID() {
		// For example, paramIndex 2 gives 2003.
		return paramIndex + 2000 + 1;
	}
	
	@Override
	public String getLabel() {
		return super.getLabel();
	}
}
