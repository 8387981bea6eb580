/*
 * Computes the middle line of an envelope as a moving average of closes over the configured
 * period, and supplies the title and info board text that show the period and factor.
 * EnvelopeLimit reads the series stored here, so the limits only reflect this object's latest
 * calculate.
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

public class Envelope extends LineIndicator {
	private int period;
	/**
	 * Used only in the title and info board text; the limits take their own percent parameter.
	 */
	private double factor;	
	
	public Envelope(ChartNode chartNode, Paint paint, int param, int color) {
		super(chartNode, paint, param, color);
        dataTexts 		= (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{String.valueOf(getIndicatorID() - getIndicatorID()%10), "DataText", "Envelope"});
        infoBoardTexts 	= (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{String.valueOf(getIndicatorID() - getIndicatorID()%10), "InforBoardText", "Envelope"});
		titled 			= true;
		hasInfoBoard 	= true;

		initialize();
	}	
	
	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle>  titles = new ArrayList<ChartTitle>();

		ChartTitle title = new ChartTitle();
		// %.01f prints the factor with one decimal, so 5 appears as 5.0.
		title.label = String.format("%s[%s:%d, %s:%.01f] %s", dataTexts.get(0), dataTexts.get(1), period, dataTexts.get(2), factor, dataTexts.get(3));
		titles.add(title);
		indicatorData.setTitle(titles);
		
	}

	@Override
	protected void initialize() {
	    period = params.get(0).intValue();
	    factor = params.get(1).doubleValue();
		
		addDataFormat();
	}
	
	@Override
	public void calculate() {
		UnitData[] 	unitDatas 	= null;
		double[] 	indData 	= null;
 		
		unitDatas = chartData.getChartDataFormat().getUnitData(); 
		// The old series is cleared first, so every early return leaves no line.
		indicatorData.setUnitData(null);	// first set null;
		
		if (unitDatas == null)
			return;
		
		int unitSize = unitDatas.length;
		if (unitSize == 0) {	
			indicatorData.setUnitData(null); 
			return;
		}

		if (period == 0) {
			indicatorData.setUnitData(null); 
			return;
		}
		// Close is raw index 3; a period of 0 was already rejected above.
		indData = ChartDataFormat.MoveAverage(chartData.getChartDataFormat().getRawData(3), period);
		
		indicatorData.setRawData(indData);
    }


	@Override
	public int getIndicatorID() {
		return 3000;
	}
	
	@Override
	public String[] getInformationBoardTitle() {
        // The info board texts were loaded once in the constructor and are not read again here.
        return new String[]{String.format("%s[%d, %.01f] %s", 
                                          infoBoardTexts.get(0), 
                                          period, 
                                          factor, 
                                          infoBoardTexts.get(1))};
	}
}
