/*
 * Draws one row of a news list from a record of five strings: a type flag, semicolon-separated
 * code names, a title, a time text and an image URL. The constructor parses the record into an
 * InterestNewsInfo and prepares the Paint objects. When the flag is "2" it adds a NetworkImageView
 * loaded through the Volley image loader, and in every case it adds a NewsItemView that draws the
 * text. Flag "2" rows draw the title and date beside the thumbnail. Other rows draw up to three
 * boxed code names and the time on the top line, with the title below. refreshThumbnail requests
 * the image again for rows that have one.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class InterestNewsItem extends FrameLayout {
	/**
	 * The static Paints are created once, by the first call to initPaint, and all items share
	 * them. PAINT_TEXT_CODE is an instance field, so each item builds its own using its
	 * m_nCodeColor.
	 */
	private static Paint PAINT_TEXT_TITLE = null;
	private Paint PAINT_TEXT_CODE = null;
    private static Paint PAINT_CODE_BOX = null;
	private static Paint PAINT_TEXT_TIME = null;
	private static Paint PAINT_DIVIDER_LINE = null;
	private static final int TEXTCOLOR_TITLE =  (int)AxisColor.getColor(2L);
	private static final int TEXTCOLOR_REDCODE = 0xFFCC605D;
	private static final int CODE_BOX_COLOR =  (int)AxisColor.getColor(47L);
	private static final int TEXTCOLOR_BLUECODE =  (int)AxisColor.getColor(49L);
	private static final int TEXTCOLOR_TIME =  (int)AxisColor.getColor(7L);
	private static final int DEFAULT_LINE_COLOR = (int)AxisColor.getColor(47L);
	private static final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(10.0f);
	private static final int CODE_PADDING = (int)AxisLayout.sharedLayout().convertToWidth(3.0f);
	private static final int HORIZONTAL_MARGIN = (int)AxisLayout.sharedLayout().convertToWidth(20.0f);
	private static final int VERTICAL_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(8.0f);

	private static final int ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540.0f);
	private static final int ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80.0f);

	/**
	 * The title sits on the second line, 40 design units down. The code boxes and the time share
	 * the first line.
	 */
	private static final int TITLE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40.0f);
	private static final int TITLE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10.0f);
	private static final int TITLE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(520.0f);
	private static final int TITLE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(35.0f);
	/**
	 * Computed once at class load. A design size of 21 is scaled by the current layout width
	 * relative to 540, then by 1.2.
	 */
	private static final int TITLE_FONTSIZE = (int)ConvertPixelToLayoutPixel(21);

	private static final int TIME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30.0f);
	private static final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);

	private static final int CODE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40.0f);
	private static final int CODE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100.0f);
	private static final int CODE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	/**
	 * The time box spans design units 280–530 and is drawn with alignment 2.
	 */
	private static final int TIME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(280.0f);
	private static final int TIME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(250.0f);

	/**
	 * In flag "2" rows the thumbnail occupies design units 20–120 across and 10–70 down. The title
	 * starts at 120 and the date at 380.
	 */
	private static final int VOD_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20.0f);
	private static final int VOD_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10.0f);
	private static final int VOD_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100.0f);
	private static final int VOD_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(60.0f);

	private static final int VOD_TITLE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(120.0f);
	private static final int VOD_TITLE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(270.0f);
	private static final int DATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(380.0f);
	private static final int DATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(150.0f);

	private static final int DIVIDER_LINE_LEFT = 0;
	/**
	 * The divider rect runs from y = 79 to DIVIDER_LINE_HEIGHT, the full item height. In design
	 * units that is a strip 1 unit high at the bottom of an 80-unit row.
	 */
	private static final int DIVIDER_LINE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(79.0f);
	private static final int DIVIDER_LINE_WIDTH = ITEM_WIDTH;
	private static final int DIVIDER_LINE_HEIGHT = ITEM_HEIGHT;

	private InterestNewsInfo m_info = null;
	private NetworkImageView m_imageView = null;
	/**
	 * Set in the constructor before initPaint, because initPaint reads it when creating
	 * PAINT_TEXT_CODE.
	 */
	private int m_nCodeColor = 0;
	
	/**
	 * A null record, or one with fewer than five elements, leaves the item with no layout params,
	 * no children and the default info. Element 1 is split on ';', so "A;B;" gives ["A","B"],
	 * since String.split drops trailing empty strings. An empty title or URL is stored as "".
	 */
	public InterestNewsItem(Context context, ArrayList<String> arrData){
		super(context);

		m_info = new InterestNewsInfo();
		if(arrData != null && arrData.size() >= 5){
			m_info.m_arrCodeName = arrData.get(1).trim().split(";");
			if(arrData.get(2) != null && arrData.get(2).length() > 0){
				m_info.m_strTitle = arrData.get(2).trim();
			}else{
				m_info.m_strTitle = "";
			}
			m_info.m_strTime = arrData.get(3).trim();
			if(arrData.get(4) != null && arrData.get(4).length() > 0){
				m_info.m_strImageUrl = arrData.get(4).trim();
			}else{
				m_info.m_strImageUrl = "";
			}
			// Only the exact string "2" selects the thumbnail layout. Any other flag draws the
			// code-box layout.
			if(arrData.get(0).equals("2"))
				m_info.m_bVOD = true;
			else
				m_info.m_bVOD = false;
			m_nCodeColor = TEXTCOLOR_BLUECODE;
			setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
			initPaint();
			if(m_info.m_bVOD){
				addNetworkImageView();
			}
			addView(new NewsItemView(context));
		}
		
	}
	
	/**
	 * Scales a font size to the current layout width, with 540 as the reference width. For
	 * example, a width of 1080 and a size of 21 give 21 × 2 × 1.2 = 50.4.
	 */
	public static float ConvertPixelToLayoutPixel(int nFontSIze)
	{
		return nFontSIze * (AxisLayout.sharedLayout().getWidth()/540.0f) * 1.2f;
	}
	
	/**
	 * Places the thumbnail at the VOD offsets using top-left gravity and stretches the image to
	 * fill the box. It starts loading m_strImageUrl through the shared Volley ImageLoader before
	 * the view is added.
	 */
	private void addNetworkImageView(){
		m_imageView = new NetworkImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        		VOD_WIDTH, VOD_HEIGHT, Gravity.LEFT | Gravity.TOP);
        layoutParams.topMargin = VOD_TOP;
        layoutParams.leftMargin = VOD_LEFT;
        m_imageView.setLayoutParams(layoutParams);
        m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        m_imageView.setVisibility(View.VISIBLE);
        m_imageView.setImageUrl(m_info.m_strImageUrl, VolleySingleton.getImageLoader());
        addView(m_imageView);
	}
	
	/**
	 * Each Paint is created only when its field is still null. The static Paints keep the color
	 * and size from their first creation, even if a later item differs.
	 */
	private void initPaint(){
		if(PAINT_TEXT_TITLE == null){
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);        
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);        
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", Typeface.BOLD, 0));
		}
		if(PAINT_TEXT_CODE == null){
			PAINT_TEXT_CODE = new Paint();
			PAINT_TEXT_CODE.setColor(m_nCodeColor);
			PAINT_TEXT_CODE.setAntiAlias(true);        
			PAINT_TEXT_CODE.setTextSize(CODE_FONTSIZE);        
			PAINT_TEXT_CODE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}
		if(PAINT_CODE_BOX == null){
			PAINT_CODE_BOX = new Paint();
			PAINT_CODE_BOX.setColor(CODE_BOX_COLOR);
			PAINT_CODE_BOX.setAntiAlias(true);        
			PAINT_CODE_BOX.setTextSize(CODE_FONTSIZE);
			PAINT_CODE_BOX.setStyle(Paint.Style.STROKE);
			PAINT_CODE_BOX.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}
		if(PAINT_TEXT_TIME == null){
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
			PAINT_TEXT_TIME.setAntiAlias(true);        
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);        
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));			
		}
		if(PAINT_DIVIDER_LINE == null){
			PAINT_DIVIDER_LINE = new Paint();
			PAINT_DIVIDER_LINE.setColor(DEFAULT_LINE_COLOR);
			PAINT_DIVIDER_LINE.setAntiAlias(true);        
			PAINT_DIVIDER_LINE.setStrokeWidth(1);
			PAINT_DIVIDER_LINE.setStyle(Paint.Style.FILL);
		}
	}
	
	/**
	 * Does nothing for rows built without a thumbnail. Otherwise it hands the same URL to the
	 * loader again.
	 */
	public void refreshThumbnail(){
		if(m_imageView == null){
			return;
		}
		m_imageView.setImageUrl(m_info.m_strImageUrl, VolleySingleton.getImageLoader());
	}
	
	/**
	 * An inner, non-static class, so onDraw reads the enclosing item's m_info and the shared
	 * Paints directly.
	 */
	public class NewsItemView extends View{ 
		public NewsItemView(Context context){
			super(context);
	        this.setLayoutParams(new AbsListView.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	    protected void onDraw (Canvas canvas) {
	        super.onDraw(canvas);
	        if(m_info.m_bVOD){
		        ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE,
		        		m_info.m_strTitle, VOD_TITLE_LEFT, 0,
		        		VOD_TITLE_WIDTH, ITEM_HEIGHT-2, PADDING, 1, false);
		        ObjectUtils.drawText(canvas, PAINT_TEXT_TIME,
		        		m_info.m_strTime, DATE_LEFT, 0,
		        		DATE_WIDTH, ITEM_HEIGHT-2, PADDING, 2, false);
	        }else{
		        // Starting one CODE_WIDTH to the left means the first step lands the first box at
		        // HORIZONTAL_MARGIN. Each later box is placed HORIZONTAL_MARGIN + CODE_WIDTH
		        // further right, which gives design lefts of 20, 140 and 260.
		        int nCodeLeft = -CODE_WIDTH;
		        // stops at the first empty code name
		        for(int codeIdx = 0; codeIdx < m_info.m_arrCodeName.length && codeIdx < 3
		        		&& m_info.m_arrCodeName[codeIdx].trim().length() > 0; codeIdx ++){
		        	nCodeLeft += HORIZONTAL_MARGIN + CODE_WIDTH;
		        	// The box outline runs from VERTICAL_MARGIN down to CODE_HEIGHT + CODE_PADDING
		        	// − VERTICAL_MARGIN. The code text is then drawn inside it, offset by
		        	// CODE_PADDING.
		        	canvas.drawRect(nCodeLeft, VERTICAL_MARGIN, nCodeLeft+CODE_WIDTH, CODE_HEIGHT + CODE_PADDING - VERTICAL_MARGIN, PAINT_CODE_BOX);
		        	PAINT_TEXT_CODE.setStyle(Paint.Style.FILL);
			        ObjectUtils.drawText(canvas, PAINT_TEXT_CODE,
			        		m_info.m_arrCodeName[codeIdx].trim(), nCodeLeft, CODE_PADDING,
			        		CODE_WIDTH, CODE_HEIGHT, 0, 0, true);
		        }
		        ObjectUtils.drawText(canvas, PAINT_TEXT_TIME,
		        		m_info.m_strTime, TIME_LEFT, CODE_PADDING,
		        		TIME_WIDTH, TIME_HEIGHT, PADDING, 2, false);
		        ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE,
		        		m_info.m_strTitle, TITLE_LEFT, TITLE_TOP,
		        		TITLE_WIDTH, TITLE_HEIGHT-2, PADDING, 1, false);
	        }
	        
	        // Drawn after the text for both layouts. The right edge is the full item width and the
	        // bottom is the full item height.
	        canvas.drawRect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_WIDTH, DIVIDER_LINE_HEIGHT, PAINT_DIVIDER_LINE);
	    }
	    
	}
	/**
	 * Holds the parsed record. The defaults remain only when the constructor receives too few
	 * elements. m_strImageUrl stays null in that case, but refreshThumbnail is then a no-op
	 * because no image view exists.
	 */
	private class InterestNewsInfo{
		public boolean m_bVOD = false;
		public String m_strImageUrl = null;
		public String m_strTitle = "타이틀";
		public String m_strTime = "2014-01-20 07:07";
		public String[] m_arrCodeName = new String[]{"삼성전자","SK하이닉스"};
	}
}
