/*
 * Grid-cell adapter around an AxPercentageBarView: setData forwards the cell string as bar data,
 * and getView exposes that view for placement in the grid.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import axis.common.fmProperties;
import axis.form.objects.grid.AxCustomGridItem;

public class AxPercentageBarItem extends AxCustomGridItem{

	private AxPercentageBarView m_pPercentageView;
	
	public AxPercentageBarItem(Context context, fmProperties.foLayoutProperties property, Rect rect) 
	{
		super(context, property, rect);
		
		m_pPercentageView =  new AxPercentageBarView(context,property,rect);
	}

	@Override
	public String getData() 
	{
		return null;
	}

	@Override
	public void setData(String data, boolean bSave) 
	{
		// Passes the string through unchanged; parsing and any error handling happen in
		// lu_setBarData.
		m_pPercentageView.lu_setBarData(data);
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
		return m_pPercentageView.getView();
	}

	@Override
	public void setRect(Rect rect) 
	{
	}

}
