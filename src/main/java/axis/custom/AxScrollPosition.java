/*
 * Lets a form be scrolled vertically from a script. It registers itself as the form's run-method
 * listener and, when a setPosition call arrives, scrolls the form's view.
 */
package axis.custom;

import android.content.Context;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;

public class AxScrollPosition implements piAxisFormListener
{
	private Context	m_pContext		= null;
	private AxisFormInterface mFormInterface = null;
	private View m_view = null;
	
	View.OnTouchListener mTouch = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			return false;
		}
	};
	
	AbsListView.OnScrollListener mScroll = new AbsListView.OnScrollListener()
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
		}
	};
	
	public AxScrollPosition (Context _con, AxisFormInterface form)
	{
		this.m_pContext = _con;
		mFormInterface = form;
		mFormInterface.m_Listener = this;
		// The form view is captured once here, and every later setPosition call scrolls this view.
		this.m_view = form.m_FormInterface.getFormView(); 
		mFormInterface.setListener ("RUNMETHOD_LISTENER");
	}

	@Override
	public void onRecv (int why, Message msg)
	{
		switch (why)
		{
			// run method
			case 4:
			{
				AxisEvents.evArgs _env = (AxisEvents.evArgs)msg.obj;
				
				String method = (String)_env.m_obj[0];
				
				// The name is trimmed so that it still matches when sent with surrounding spaces;
				// any other method name is ignored.
				method = method.trim();
				
				if (method.equals("setPosition"))
				{
					String str = (String)_env.m_obj[1];
					// The argument is text in layout units, and a non-numeric value throws
					// NumberFormatException here. For example, 100 scrolls to convertToHeight(100)
					// pixels, and x is always reset to 0.
					int position = Integer.parseInt(str);
					this.m_view.scrollTo(0, (int)AxisLayout.sharedLayout().convertToHeight(position));
				}
			}
			break;
		}
		
	}

}
