/*
 * Draws one list row for a strategy entry: a title across the full width and, beneath it, a name,
 * a date and a time in smaller grey text. The constructor copies the first four strings of the
 * given list into a StrategyInfo. Only then does it set the row's layout params and create the
 * shared paints. onDraw renders the four strings with ObjectUtils.drawText at fixed scaled
 * positions. Both Paint objects are static, so the first row to be built creates them and later
 * rows reuse them.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class InvestStrategyItem extends View
{
	private static final int TEXTCOLOR_TITLE = 0xff444444;
	private static final int TEXTCOLOR_TIME = 0xff888888;
	
	private static final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(10);
	private static final int ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private static final int ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
	private static final int TITLE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(50);
	private static final int TITLE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	private static final int TIME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
	private static final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	private static final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(290);
	private static final int DATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(280);
	private static final int DATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(150);
	private static final int TIME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(430);
	private static final int TIME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(110);
	
	/**
	 * Shared by every instance and created lazily in initPaint; they stay null until a row is
	 * built with at least four data entries.
	 */
	private static Paint PAINT_TEXT_TITLE = null;
	private static Paint PAINT_TEXT_TIME = null;
	
	private StrategyInfo m_info = null;
	
	public InvestStrategyItem(Context context, ArrayList<String> data)
	{
		super(context);
		
		m_info = new StrategyInfo();
		// With a null list or fewer than four entries, the StrategyInfo fields stay null, and
		// neither layout params nor paints are set up.
		if(data != null && data.size() >= 4)
		{
			m_info.m_strTitle = data.get(0);
			m_info.m_strName = data.get(1);
			m_info.m_strDate = data.get(2);
			m_info.m_strTime = data.get(3);
			
			this.setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
			
			initPaint();
		}
	}
	
	private void initPaint()
	{
		// The null checks mean that only the first call creates each paint; later rows skip
		// straight through.
		if(PAINT_TEXT_TITLE == null)
		{
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD,0));
		}
		
		if(PAINT_TEXT_TIME == null)
		{
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD,0));
		}
	}
	
	@Override
    protected void onDraw(Canvas canvas)
	{
        super.onDraw(canvas);
        
        // The title fills the top band, from 0 to TITLE_HEIGHT. The three lower texts start at
        // TITLE_HEIGHT, in columns whose left edges are at 0, 280 and 430 layout units; the time
        // column ends at 540, which is the item width.
        ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, 0.f, 0.f, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
        ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strName, 0.f, TITLE_HEIGHT, NAME_WIDTH, TIME_HEIGHT, PADDING, 1, false);
        ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strDate, DATE_LEFT, TITLE_HEIGHT, DATE_WIDTH, TIME_HEIGHT, PADDING, 1, false);
        ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, TIME_LEFT, TITLE_HEIGHT, TIME_WIDTH, TIME_HEIGHT, PADDING, 1, false);
	}
	
	/**
	 * A non-static inner class holding the four display strings, in the list order of title, name,
	 * date and time.
	 */
	public class StrategyInfo
	{
		public String m_strTitle = null;
		public String m_strName = null;
		public String m_strDate = null;
		public String m_strTime = null;
	}
}
