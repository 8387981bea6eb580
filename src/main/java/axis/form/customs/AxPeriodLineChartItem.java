/*
 * Grid-cell adapter around an AxPeriodLineChartView. It builds the chart with a slightly inset
 * rect, then lays the chart's view out over the whole cell rect. Non-empty cell data is forwarded
 * as chart data, and getData reads it back from the chart.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.grid.AxCustomGridItem;

public class AxPeriodLineChartItem extends AxCustomGridItem 
{
	private AxPeriodLineChartView m_pChart;
	
	public AxPeriodLineChartItem(Context context, fmProperties.foLayoutProperties property, Rect rect) 
	{
		super(context, property, rect);
		
		// The chart rect is inset by 2 layout units on each side. For example, if the conversion
		// yields 4 pixels and the cell is 300 wide, the chart rect spans 4 to 296 horizontally.
		m_pChart = new AxPeriodLineChartView(context,property,new Rect((int) AxisLayout.sharedLayout().convertToWidth(2),
																	   (int) AxisLayout.sharedLayout().convertToHeight(2),
																	   rect.width()-(int) AxisLayout.sharedLayout().convertToWidth(2),
																	   rect.height()-(int) AxisLayout.sharedLayout().convertToHeight(2)));
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.LEFT 	| Gravity.TOP);
		// The view itself is placed at the cell's left and top with the full cell size, replacing
		// whatever layout params the chart set.
		param.setMargins(rect.left,rect.top, 0, 0);
		m_pChart.getView().setLayoutParams(param);
	}

	@Override
	public String getData() 
	{
		return m_pChart.getData();
	}

	@Override
	public void setData(String data, boolean bSave) 
	{
		// An empty string is ignored, so the chart keeps its previous data.
		if(data.length()<1) return;
		
		m_pChart.setChartData(data);
	}

	@Override
	public void free() 
	{

	}

	@Override
	public Rect getRect(boolean bInScreen) 
	{
		return null;
	}

	@Override
	public View getView() 
	{
		return m_pChart.getView();
	}

	@Override
	public void setRect(Rect rect) 
	{

	}
}
