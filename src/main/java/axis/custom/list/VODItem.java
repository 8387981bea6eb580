/*
 * Builds one video list row as a frame holding a drawn text view and a network thumbnail image.
 * The constructor reads the image URL, title, date, category, remaining days and a code from a
 * six-entry string list. It replaces an empty remaining value with a fixed label and inserts a
 * line break into the title where the title stops fitting its width. The inner view paints the
 * title, date, category and a remaining-days badge with a rectangle outline, coloured red or grey
 * depending on whether the remaining value parses as a non-negative integer. The paints are static
 * and shared by all rows, and the badge paints are recoloured on every draw.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class VODItem extends FrameLayout {
	
	/**
	 * Draws all of the row's text over the full frame, reading the outer item's m_info and static
	 * paints.
	 */
	public class VODItemView extends View {
		
		public VODItemView(Context context) {
			super(context);
			
			setLayoutParams(new AbsListView.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		// a non-numeric value (such as the purchase label) counts as no remaining days
		private boolean isRemaining(String days) {
			try {
				// Zero counts as remaining: "0" and "5" give true, while "-1" gives false.
				return Integer.parseInt(days) >= 0;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		/**
		 * Produces the badge text: a non-negative numeric value is passed with the shown pattern
		 * to stringWithFormat, and anything else becomes the fixed label.
		 */
		public String getDate(String days) {
			if (isRemaining(days)) {
				return ObjectUtils.stringWithFormat("D-9999", days);
			}
			else {
				return "구매하기";
			}
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			// The badge paints are static and shared, so each draw sets their colour for this
			// row's value before using them; otherwise a row would keep the colour left by
			// whichever row was drawn before it.
			if(isRemaining(m_info.m_strRemainDate))
			{
				PAINT_TEXT_REMAINDATE.setARGB(255,255,80,80);
				PAINT_RACT.setARGB(255,255,80,80);
			}
			else
			{
				PAINT_TEXT_REMAINDATE.setARGB(255,127,127,127);
				PAINT_RACT.setARGB(255,191,191,191);
			}
			
			// The vertical bands are fractions of ITEM_HEIGHT, multiplied before the integer
			// division. For a 120-pixel row the title starts at 24 and is 80 tall, the category
			// starts at 53, the date at 80 and the badge at 15, and each of the smaller boxes is
			// 40 tall.
			ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, 		TITLE_LEFT, 		ITEM_HEIGHT* 1/5, 	TITLE_WIDTH, 		ITEM_HEIGHT*2/3, 	PADDING, 1,   	false);
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, 	m_info.m_strDate, 			DATE_LEFT, 			ITEM_HEIGHT*2/3, 	DATE_WIDTH, 		ITEM_HEIGHT/3, 		PADDING, 0, 		false);
			ObjectUtils.drawText(canvas, PAINT_TEXT_CATEGORY, 	m_info.m_strCaterogy, 		CATEGORY_LEFT, 		ITEM_HEIGHT*4/9, 	CATEGORY_WIDTH, 	ITEM_HEIGHT / 3, 	PADDING, 0, 		false);
			ObjectUtils.drawText(canvas, PAINT_TEXT_REMAINDATE, getDate(m_info.m_strRemainDate),	REMAINDATE_LEFT, 	ITEM_HEIGHT/8,		REMAINDATE_WIDTH, 	ITEM_HEIGHT / 3,	PADDING, 0, 		false);

			// Outlines exactly the badge text box, using the same left, top, width and height as
			// the drawText call above, with the 1-pixel stroke from PAINT_RACT.
			canvas.drawRect(REMAINDATE_LEFT, ITEM_HEIGHT/8, REMAINDATE_LEFT + REMAINDATE_WIDTH, ITEM_HEIGHT/8 + ITEM_HEIGHT / 3, PAINT_RACT);

		}
	}
	
	/**
	 * m_strSCode is never drawn; it is only exposed through getSCode.
	 */
	private class VODInfo {
		public String 	m_strImageUrl 	= null;
		public String 	m_strTitle 		= null;
		public String 	m_strDate 		= null;
		public String 	m_strCaterogy 	= null;
		public String 	m_strRemainDate	= null;
		public String 	m_strSCode		= null;
	}
	
	private static final int	PADDING			=  (int) AxisLayout.sharedLayout().convertToWidth(0.0f);
	private static final int	ITEM_WIDTH		=  (int) AxisLayout.sharedLayout().convertToWidth(540.0f);
	private static final int	ITEM_HEIGHT		=  (int) AxisLayout.sharedLayout().convertToHeight(120.0f);
	
	private static final int	TITLE_FONTSIZE		=  	AxisFont.getInstance().getFontSizePixelsFromPoints(27);
	private static final int	TIME_FONTSIZE		=  	AxisFont.getInstance().getFontSizePixelsFromPoints(22);

	private static final int	VOD_LEFT			= 	(int) AxisLayout.sharedLayout().convertToWidth(10.0f);
	private static final int	VOD_TOP				= 	(int) AxisLayout.sharedLayout().convertToHeight(10.0f);
	private static final int	VOD_WIDTH			=  	(int) AxisLayout.sharedLayout().convertToWidth(100.0f);
	private static final int	VOD_HEIGHT			=  	(int) AxisLayout.sharedLayout().convertToHeight(100.0f);
	private static final int	TITLE_LEFT			= 	(int) AxisLayout.sharedLayout().convertToWidth(120.0f);
	private static final int	TITLE_WIDTH			=  	(int) AxisLayout.sharedLayout().convertToWidth(250.0f);
	private static final int	DATE_LEFT			= 	(int) AxisLayout.sharedLayout().convertToWidth(370.0f);
	private static final int	DATE_WIDTH			=  	(int) AxisLayout.sharedLayout().convertToWidth(160.0f);
	private static final int	CATEGORY_LEFT		= 	(int) AxisLayout.sharedLayout().convertToWidth(370.0f);
	private static final int	CATEGORY_WIDTH		=  	(int) AxisLayout.sharedLayout().convertToWidth(160.0f);
	/**
	 * The badge box spans 390 to 510 units, inside the date and category column that starts at
	 * 370.
	 */
	private static final int	REMAINDATE_LEFT		= 	(int) AxisLayout.sharedLayout().convertToWidth(390.0f);
	private static final int	REMAINDATE_WIDTH	=  	(int) AxisLayout.sharedLayout().convertToWidth(120.0f);
	
	
	/**
	 * Hold the split title buffer and the TextView whose paint measures the title; neither is
	 * added to the layout.
	 */
	private StringBuffer m_opSubjectCopy = null;
	private TextView	m_pTextView	=null;
	
	private static Paint    PAINT_TEXT_TITLE    = null;
	private static Paint    PAINT_TEXT_TIME 	= null;
	private static Paint    PAINT_TEXT_CATEGORY = null;
	/**
	 * Have no fixed colour here; VODItemView.onDraw sets their colour on each draw.
	 */
	private static Paint    PAINT_TEXT_REMAINDATE = null;
	private static Paint    PAINT_RACT 			= null;
	
	private VODInfo m_info = null;
	private NetworkImageView m_imageView;
	
	public VODItem(Context context, ArrayList<String> arrText) {
		super(context);
		
	    m_info 				= new VODInfo();
	    m_imageView			= null;
	    // Null input or fewer than six entries returns early, leaving the m_info fields and
	    // m_imageView null and adding no children.
	    if (arrText == null || arrText.size() < 6) {
			return;
		}
	    
	    m_info.m_strImageUrl	= arrText.get(0);
		m_info.m_strTitle		= arrText.get(1);
		m_info.m_strDate        = arrText.get(2);
		m_info.m_strCaterogy	= arrText.get(3);
		m_info.m_strRemainDate  = arrText.get(4);
		m_info.m_strSCode		= arrText.get(5);
		
	    // Replaced with the label so that getRemainDate returns it and isRemaining treats the row
	    // as not remaining.
	    if(m_info.m_strRemainDate.isEmpty())
		{
			m_info.m_strRemainDate = "구매하기";
		}
		
		TextView textView = new TextView(context);;
		m_pTextView = textView;
		// This paint is set up like PAINT_TEXT_TITLE, so the measured break point matches the
		// title's drawn size and typeface.
		Paint pPaint = textView.getPaint();
		pPaint.setARGB(255,127,127,127);
		pPaint.setAntiAlias(true);
		pPaint.setTextSize(TITLE_FONTSIZE);  
		pPaint.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD_ITALIC, 0));

		pPaint.setSubpixelText(true);
		
		// breakText counts how many leading characters fit in TITLE_WIDTH minus 10 units, and the
		// title is split there with a newline. When the whole title fits, the count equals its
		// length and the result is the title followed by an empty second line.
		int nMeasureChar = pPaint.breakText(m_info.m_strTitle, true, (TITLE_WIDTH  - (int) AxisLayout.sharedLayout().convertToWidth(10.0f)), null);

		m_opSubjectCopy = new StringBuffer();
		m_opSubjectCopy.append(m_info.m_strTitle.substring(0, nMeasureChar));
		m_opSubjectCopy.append("\n");
		m_opSubjectCopy.append(m_info.m_strTitle.substring(nMeasureChar, m_info.m_strTitle.length()));

		m_info.m_strTitle = m_opSubjectCopy.toString();
		
	    
	    setLayoutParams(new AbsListView.LayoutParams (ITEM_WIDTH, ITEM_HEIGHT));
	    
	    // Must run before addView, because the child view draws with these static paints.
	    initPaint();
	    
	    addView(new VODItemView(context));
	    // The image is added last so it is drawn above the text view.
	    addNetworkImageView();
	}
	
	private void addNetworkImageView() {
		m_imageView = new NetworkImageView(getContext());
		// A 100 by 100 unit box at 10,10 units from the top-left, leaving the title column from
		// 120 units clear; FIT_XY stretches the image to fill it.
		LayoutParams params = new LayoutParams(VOD_WIDTH, VOD_HEIGHT, Gravity.TOP | Gravity.LEFT);
		params.topMargin 	= VOD_TOP;
		params.leftMargin	= VOD_LEFT;
		m_imageView.setLayoutParams(params);
		m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_imageView.setVisibility(View.VISIBLE);
		m_imageView.setImageUrl(m_info.m_strImageUrl, VolleySingleton.getImageLoader());
		addView(m_imageView);
	}
	
	private void initPaint() {
		if (PAINT_TEXT_TITLE == null) {
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setARGB(255,127,127,127);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);  
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD_ITALIC, 0));
		}
		
		if (PAINT_TEXT_TIME == null) {
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setARGB(255,127,127,127);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD_ITALIC, 0));
		}
		
		if (PAINT_TEXT_CATEGORY == null) {
			PAINT_TEXT_CATEGORY = new Paint();
			PAINT_TEXT_CATEGORY.setARGB(255,127,127,127);			
			PAINT_TEXT_CATEGORY.setAntiAlias(true);
			PAINT_TEXT_CATEGORY.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_CATEGORY.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD_ITALIC, 0));
		}
		
		if (PAINT_TEXT_REMAINDATE == null) {
			PAINT_TEXT_REMAINDATE = new Paint();		
			PAINT_TEXT_REMAINDATE.setAntiAlias(true);
			PAINT_TEXT_REMAINDATE.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_REMAINDATE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD_ITALIC, 0));
		}
		
		// Stroke-only, so drawRect draws an outline rather than a filled box that would cover the
		// badge text.
		if (PAINT_RACT == null) {
			PAINT_RACT = new Paint();		
			PAINT_RACT.setStyle (Paint.Style.STROKE);
			PAINT_RACT.setStrokeWidth (1);
		}
	}
	
	/**
	 * Returns the raw fifth entry, or the label substituted for an empty value; returns null after
	 * an early return.
	 */
	public String getRemainDate() {
		return m_info.m_strRemainDate;
	}
	
	public String getSCode() {
		return m_info.m_strSCode;
	}
	
	/**
	 * Requests the thumbnail again with the stored URL through the shared image loader; does
	 * nothing when the constructor returned before creating the image view.
	 */
	public void refreshThumbnail(){
		if (m_imageView == null) {
			return;
		}
		m_imageView.setImageUrl(m_info.m_strImageUrl, VolleySingleton.getImageLoader());
	}
	
}
