/*
 * Computes the upper or lower envelope line by scaling the paired Envelope's moving-average series
 * by a percentage. The base is whatever series the Envelope stored on its last calculate. Slots
 * that hold the -1e20 empty marker stay empty. The upper flag also picks the first or second
 * configured text for the title and the label.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.config.ChartNode;
import app.chart.config.ConfigManager;
import app.chart.data.ChartTitle;
import app.chart.data.ChartDataFormat;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;

import java.util.ArrayList;

public class EnvelopeLimit extends LineIndicator {
    /**
     * True scales the base up by percent, and false scales it down.
     */
    boolean     upper;
    /**
     * Only checked to be at least 1; the values come from the Envelope's series.
     */
    int         period;
    double      percent;
    private Envelope envelope;

	
	public EnvelopeLimit(ChartNode chartNode, Paint paint, int param, int color, Envelope env, boolean upperFlag) {
		super(chartNode, paint, param, color);
        // upper is still false here, so the ID is 3002 and the config key rounds down to "3000".
        dataTexts 		= (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{String.valueOf(getIndicatorID() - getIndicatorID()%10), "DataText", "EnvelopeLimit"});
        infoBoardTexts 	= (ArrayList<String>) ConfigManager.getInstance().getChildNode(configRoot, new String[]{String.valueOf(getIndicatorID() - getIndicatorID()%10), "InforBoardText", "EnvelopeLimit"});
		titled 			= true;
		hasInfoBoard 	= true;
		upper           = upperFlag;
		envelope		= env;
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
	    period  = params.get(0).intValue();
	    percent = params.get(1).doubleValue();
		
		addDataFormat();
	}
	@Override
	public void calculate() {
		UnitData[] unitDatas = null;
		
		unitDatas = chartData.getChartDataFormat().getUnitData(); 
		indicatorData.setUnitData(null);				// first set null;
		if (unitDatas == null)
			return;
		if (unitDatas.length == 0)				
			return;
		// A period or percent below 1 produces no line, so a fractional percent such as 0.5 draws
		// nothing.
		if (period < 1 || percent < 1)
			return;
		
	    // This local hides the inherited field, so the result is stored through
	    // this.indicatorData.
	    ChartDataFormat indicatorData = envelope.getIndicatorData();
	    if (indicatorData == null)
	        return;
	    
        double[] data = indicatorData.getRawDataAtIndex(0);
        if (data == null)
            return;
        double[] baseData = data;
        
        double minValue = -1e20;
        int count = baseData.length;
        double[] envelopeLimit = new double[count];

        for (int i=0; i<count; i++)
            envelopeLimit[i] = minValue;
        if (upper) {
            for (int i=0; i<count; i++) {
                if (baseData[i] == minValue)
                    continue;
                // For example, a base of 200 and percent 5 give 210 here and 190 in the lower
                // branch.
                envelopeLimit[i] = baseData[i] * (1 + percent / 100);
            }
        }
        else {
            for (int i=0; i<count; i++) {
                if (baseData[i] == minValue)
                    continue;
                envelopeLimit[i] = baseData[i] * (1 - percent / 100);
            }
        }
        this.indicatorData.setRawData(envelopeLimit);
	}

	@Override
	public int getIndicatorID() {
		// 3001 for the upper limit and 3002 for the lower.
		return 3000 +
                (upper ? 1 : 2);
	}

	@Override
	public String getLabel() {
        return upper ? infoBoardTexts.get(0) : infoBoardTexts.get(1);
	}
}
