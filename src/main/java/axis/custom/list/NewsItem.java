/*
 * Draws one news list row entirely on its own canvas. The constructor copies title, date and time
 * from a string list, derives whether the row uses the official layout from the length of the time
 * text, and sizes the row for a list. onDraw paints the title across the top band, then in the
 * lower band either the time alone or the date and time side by side. The two Paint objects are
 * static, so all rows share them and the first row that finishes construction creates them.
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

public class NewsItem extends View {
	/**
	 * Holds one row's texts; m_bOfficial picks which lower-band layout onDraw uses.
	 */
	public class NewsInfo {
		public boolean 	m_bOfficial = false;
		public String 	m_strTitle 	= null;
		public String 	m_strDate 	= null;
		public String 	m_strTime 	= null;
	}
	
	private static final int TEXTCOLOR_TITLE = 0xff444444;
	private static final int TEXTCOLOR_TIME	 = 0xff888888;
	/**
	 * Layout-unit values are converted to pixels once, at class load, through the shared layout,
	 * so every row uses the same geometry.
	 */
	private static final int	PADDING			=  (int) AxisLayout.sharedLayout().convertToWidth(10.0f);
	private static final int	ITEM_WIDTH		=  (int) AxisLayout.sharedLayout().convertToWidth(540.0f);
	private static final int	ITEM_HEIGHT		=  (int) AxisLayout.sharedLayout().convertToHeight(80.0f);
	
	/**
	 * The title band fills the top TITLE_HEIGHT pixels and the time band starts at TITLE_HEIGHT;
	 * 50 plus 30 units matches the 80-unit row height.
	 */
	private static final int	TITLE_HEIGHT		= 	(int) AxisLayout.sharedLayout().convertToHeight(50.0f);
	private static final int	TITLE_FONTSIZE		=  	AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	private static final int	TIME_HEIGHT			= 	(int) AxisLayout.sharedLayout().convertToHeight(30.0f);
	private static final int	TIME_FONTSIZE		=  	AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	
	private static final int	DATE_LEFT			= 	(int) AxisLayout.sharedLayout().convertToWidth(280.0f);
	private static final int	DATE_WIDTH			=  	(int) AxisLayout.sharedLayout().convertToWidth(150.0f);
	private static final int	TIME_LEFT			= 	(int) AxisLayout.sharedLayout().convertToWidth(430.0f);
	private static final int	TIME_WIDTH			=  	(int) AxisLayout.sharedLayout().convertToWidth(110.0f);
	/**
	 * Used only when m_bOfficial is set: one wider box takes the place of the separate date and
	 * time boxes.
	 */
	private static final int	DATEOFFICIAL_LEFT	= 	(int) AxisLayout.sharedLayout().convertToWidth(390.0f);
	private static final int	DATEOFFICIAL_WIDTH	=  	(int) AxisLayout.sharedLayout().convertToWidth(160.0f);
	
	/**
	 * Shared by all rows and null until initPaint runs in the first fully constructed row.
	 */
	private static Paint    PAINT_TEXT_TITLE    = null;
	private static Paint    PAINT_TEXT_TIME 	= null;
	
	private NewsInfo m_newsInfo = null;
	
	public NewsItem(Context context, ArrayList<String> arrTexts) {
		super(context);
		
		m_newsInfo = new NewsInfo();
		// With a null list or fewer than three entries the row keeps null texts and returns before
		// the layout params and paints are set.
		if (arrTexts == null || arrTexts.size() < 3) {
			return;
		}
		m_newsInfo.m_strTitle	= arrTexts.get(0);
		m_newsInfo.m_strDate	= arrTexts.get(1);
		m_newsInfo.m_strTime	= arrTexts.get(2);
		// A time longer than eight characters selects the official layout. "12:30" (5 characters)
		// gives false, so the row shows both date and time; any longer text shows only the time
		// string, in the wider box.
		m_newsInfo.m_bOfficial	= (m_newsInfo.m_strTime.length()>8);
		
		setLayoutParams(new AbsListView.LayoutParams (ITEM_WIDTH, ITEM_HEIGHT));
		
		initPaint();
	}
	
	private void initPaint() {
		// The null checks create each paint once per process; later rows reuse the same objects.
		if (PAINT_TEXT_TITLE == null) {
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}
		
		if (PAINT_TEXT_TIME == null) {
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//draw text
		ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_newsInfo.m_strTitle, 0, 0, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
		// Follows the flag set in the constructor. Official rows draw m_strTime in one box
		// starting at DATEOFFICIAL_LEFT. Other rows draw the date at DATE_LEFT and the time at
		// TIME_LEFT, which starts where the date box ends (280 + 150 = 430 units).
		if(m_newsInfo.m_bOfficial)
		{
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_newsInfo.m_strTime, DATEOFFICIAL_LEFT, TITLE_HEIGHT, DATEOFFICIAL_WIDTH, TIME_HEIGHT, PADDING, 1, false);
		}
		else
		{
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_newsInfo.m_strDate, DATE_LEFT, TITLE_HEIGHT, DATE_WIDTH, TIME_HEIGHT, PADDING, 1, false);
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_newsInfo.m_strTime, TIME_LEFT, TITLE_HEIGHT, TIME_WIDTH, TIME_HEIGHT, PADDING, 1, false);
		}		
	}
}
