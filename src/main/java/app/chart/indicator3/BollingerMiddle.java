/*
 * Computes the middle Bollinger line as a moving average of closes over the configured period, and
 * supplies the title and info board text that show the period and the width factor. factor is read
 * here only for display; BollingerBand reads the same parameter itself and applies it to this
 * series.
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

public class BollingerMiddle extends LineIndicator {
    private int period;
    private double factor;

	
	public BollingerMiddle(ChartNode chartNode, Paint paint, int paramCount, int colorCount) {
		super(chartNode, paint, paramCount, colorCount);
        dataTexts 		= (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{String.valueOf(getIndicatorID() - getIndicatorID()%10), "DataText", "Bollinger"});
        titled 			= true;
        hasInfoBoard 	= true;
        
		initialize();
	}
	@Override
	protected void addDataFormat() {
		ArrayList<ChartTitle>  titles = new ArrayList<ChartTitle>();

		ChartTitle title = new ChartTitle();
		// The factor is printed with no decimals, so a fractional factor appears rounded to a
		// whole number.
		title.label = String.format("%s[%s:%d, %s:%.0f] %s", dataTexts.get(0), dataTexts.get(1), period, dataTexts.get(2), factor, dataTexts.get(3));
		titles.add(title);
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
		if (unitDatas == null) {
			indicatorData.setUnitData(null);
			return;
		}
		int unitSize = unitDatas.length;
		if (unitSize == 0) {	
			indicatorData.setUnitData(null); 
			return;
		}

		// Every early return clears the stored series, so nothing from an earlier calculation
		// stays drawn.
		if (period == 0) {
			indicatorData.setUnitData(null); 
			return;
		}

		double[] indData 	= null;
		// Raw index 3 is the close.
		indData = ChartDataFormat.MoveAverage(chartData.getChartDataFormat().getRawData(3), period);

		indicatorData.setRawData(indData);
    }
	@Override
	public int getIndicatorID() {
		return 3100;
	}

	@Override
	public String[] getInformationBoardTitle() {
	    // The texts are read again from the config node "3100" on every call.
	    infoBoardTexts = (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{String.valueOf(getIndicatorID() - getIndicatorID()%10), "InforBoardText"});
	    return new String[]{String.format("%s[%d, %.0f] %s", infoBoardTexts.get(0), period, factor, infoBoardTexts.get(1))};
	}
}
