/*
 * Draws one list row for a note entry, with up to three boxed code names and a time string on the
 * top line and a title below them. The constructor splits the first list entry on commas to get
 * the code names, and it trims the title and the time. ItemInfo supplies sample values that stay
 * in place when the data is too short. Three static paints are created once by initPaint and
 * shared by all rows. onDraw reuses the code paint for both box outline and text by switching its
 * style.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class NetInfoNoteItem extends View 
{
	private static final int TEXTCOLOR_TITLE = (int)AxisColor.getColor(2);
	private static final int TEXTCOLOR_CODE = 0xff22446a;
	private static final int TEXTCOLOR_TIME = (int)AxisColor.getColor(7);
	
	private static final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(10);
	private static final int HORIZONTAL_MARGIN = (int)AxisLayout.sharedLayout().convertToWidth(10);
	private static final int VERTICAL_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(3);
	
	private static final int ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private static final int ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
	
	private static final int TITLE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(50);
	private static final int TITLE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	
	private static final int TIME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
	private static final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	
	private static final int CODE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
	private static final int CODE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100);
	private static final int CODE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	
	private static final int TIME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(290);
	private static final int TIME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(250);
	
	/**
	 * Static, so each paint is built once and then shared by all rows.
	 */
	private static Paint PAINT_TEXT_TITLE = null;
	private static Paint PAINT_TEXT_TIME = null;
	private static Paint PAINT_TEXT_CODE = null;
	
	private ItemInfo m_info = null;
	
	public NetInfoNoteItem(Context context, ArrayList<String> data)
	{
		super(context);
		
		m_info = new ItemInfo();
		// Called before the data check so the paints exist even when the sample defaults are
		// drawn.
		initPaint();
		// With fewer than three entries, ItemInfo's defaults stay in place, and layout
		// params are not set up.
		if(data != null && data.size() >= 3)
		{
			// The whole string is trimmed before the split, but the pieces are not; e.g. " X,Y "
			// gives {"X","Y"}, while ",X" gives {"","X"}, and onDraw then stops at the empty first
			// piece and draws no box.
			m_info.m_arrCodeName = data.get(0).trim().split(",");
			// A null or empty title becomes "", so onDraw never gets a null title.
			m_info.m_strTitle = (data.get(1) != null && data.get(1).length() > 0)? data.get(1).trim() : "";
			m_info.m_strTime = (data.get(2) != null)? data.get(2).trim() : "";
			
			this.setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
			
			initPaint();
		}
	}
	
	private void initPaint()
	{
		if(PAINT_TEXT_TITLE == null)
		{
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD,0));
		}
		
		if(PAINT_TEXT_CODE == null)
		{
			PAINT_TEXT_CODE = new Paint();
			PAINT_TEXT_CODE.setColor(TEXTCOLOR_CODE);
			PAINT_TEXT_CODE.setAntiAlias(true);
			PAINT_TEXT_CODE.setTextSize(CODE_FONTSIZE);
			PAINT_TEXT_CODE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD,0));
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
        
        // Starting one width to the left means the first iteration lands at HORIZONTAL_MARGIN.
        // With unscaled values of 10 and 100, the boxes start at 10, 120 and 230.
        int left = -CODE_WIDTH;
        // boxed code names, at most three, stopping at the first empty one
        for(int i = 0; i < m_info.m_arrCodeName.length && i < 3; i++)
		{
			left += HORIZONTAL_MARGIN + CODE_WIDTH;
			
			if(m_info.m_arrCodeName[i].trim().length() > 0)
			{
				// The code paint is shared between box and text, so it is set to stroke for the
				// outline and then back to fill; if it were left as stroke, the text would be
				// drawn hollow.
				PAINT_TEXT_CODE.setStyle(Paint.Style.STROKE);
		        
		        // The box is inset by VERTICAL_MARGIN at both top and bottom within the code band.
		        canvas.drawRect(left, VERTICAL_MARGIN, left + CODE_WIDTH, CODE_HEIGHT - VERTICAL_MARGIN, PAINT_TEXT_CODE);
		        
		        PAINT_TEXT_CODE.setStyle(Paint.Style.FILL);
		        ObjectUtils.drawText(canvas, PAINT_TEXT_CODE, m_info.m_arrCodeName[i], left, 0, CODE_WIDTH, CODE_HEIGHT, 0, 0, true);
			}
			else
				break;
		}
           
        // The time sits at the right of the top line, and the title takes the full width below it,
        // starting at TIME_HEIGHT.
        ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, TIME_LEFT, 0, TIME_WIDTH, TIME_HEIGHT, PADDING, 2, false);
        ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, 0, TIME_HEIGHT, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
	}
	
	/**
	 * Supplies the defaults that are drawn when the constructor gets fewer than three entries.
	 */
	private class ItemInfo
	{
		public String m_strTitle = "타이틀";
		public String m_strTime = "2014-01-20 07:07";
		public String[] m_arrCodeName = {
				"삼성전자",
				"SK하이닉스"};
	}
}
