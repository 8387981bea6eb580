/*
 * Tab item built on SelectableItemView that resizes its title and click button for the current
 * orientation. It recolors the title from the shared color manager whenever the chosen state
 * changes, and carries an integer kind tag that callers set and read.
 */
package app.chart.setting.widget;

import android.content.Context;
import android.content.res.Configuration;

import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;

public class ChartTabView extends SelectableItemView {
	private int viewKind = -1;

	public ChartTabView(Context context) {
		super(context);
		// Replaces the 50 by 50 sizes set by the superclass constructor; any other orientation
		// value keeps those sizes.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	    	ChartUtils.setFLayoutAuto(m_tvTitle, 0, 0, 135, 56); 
	    	ChartUtils.setFLayoutAuto(m_btSelf, 0, 0, 135, 65);
	    } else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    {
	    	ChartUtils.setFLayoutAuto(m_tvTitle, 0, 0, 230, 56);     
	    	ChartUtils.setFLayoutAuto(m_btSelf, 0, 0, 230, 65);
	    }
	}
	
	public int getViewKind(){
		return viewKind;
	}
	
	@Override
	public void setChosen(boolean aChosen) {
		super.setChosen(aChosen);
		if (aChosen) {
			// The super call runs first so the background swap happens before the title color
			// changes.
			m_tvTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_chosen_color", ""));
		} else {
			m_tvTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_not_chosen_color", ""));
		}		
	}
	
	public void setViewKind(int aViewKind){
		viewKind = aViewKind;
	}
}
