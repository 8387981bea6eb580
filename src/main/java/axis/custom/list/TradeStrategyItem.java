/*
 * Builds one trade-strategy list row as a frame with two children: a view that paints the title
 * and date, and a network image view that loads a thumbnail through Volley's shared image loader.
 * The constructor reads the image URL, title and date from a string list, trims the URL and cuts
 * anything after its first ".gif". It then sets the row size, creates the shared paints, and adds
 * the text view before the image view. The inner view reads the outer item's m_info and static
 * paints when it draws, so both must be set before the first draw.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class TradeStrategyItem extends FrameLayout {
	/**
	 * Fills the whole frame and paints only text; the thumbnail is a separate child stacked above
	 * it because it is added later.
	 */
	public class TradeStrategyView extends View {
		
		public TradeStrategyView(Context context) {
			super(context);
			
			setLayoutParams(new AbsListView.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			// The title box runs from 120 to 390 units, to the right of the thumbnail at 10 to 110
			// units, and the date box runs from 390 to 530 units; both span the full row height
			// from top 0.
			ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, TITLE_LEFT, 0, TITLE_WIDTH, ITEM_HEIGHT, PADDING, 1, false);
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strDate, DATE_LEFT, 0, DATE_WIDTH, ITEM_HEIGHT, PADDING, 2, false);
		}
	}
	
	
	private class TradeStrategyInfo {
		public String 	m_strImageUrl 	= null;
		public String 	m_strTitle 		= null;
		public String 	m_strDate 		= null;
	}
	
	/**
	 * Title and date share one grey colour and differ only in text size.
	 */
	private static final int TEXTCOLOR = Color.GRAY;
	private static final int	PADDING			=  (int) AxisLayout.sharedLayout().convertToWidth(0.0f);
	private static final int	ITEM_WIDTH		=  (int) AxisLayout.sharedLayout().convertToWidth(540.0f);
	private static final int	ITEM_HEIGHT		=  (int) AxisLayout.sharedLayout().convertToHeight(80.0f);
	
	private static final int	TITLE_FONTSIZE		=  	AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	private static final int	TIME_FONTSIZE		=  	AxisFont.getInstance().getFontSizePixelsFromPoints(22);

	private static final int	VOD_LEFT			= 	(int) AxisLayout.sharedLayout().convertToWidth(10.0f);
	private static final int	VOD_TOP				= 	(int) AxisLayout.sharedLayout().convertToHeight(10.0f);
	private static final int	VOD_WIDTH			=  	(int) AxisLayout.sharedLayout().convertToWidth(100.0f);
	private static final int	VOD_HEIGHT			=  	(int) AxisLayout.sharedLayout().convertToHeight(60.0f);
	private static final int	TITLE_LEFT			= 	(int) AxisLayout.sharedLayout().convertToWidth(120.0f);
	private static final int	TITLE_WIDTH			=  	(int) AxisLayout.sharedLayout().convertToWidth(270.0f);
	
	private static final int	DATE_LEFT			= 	(int) AxisLayout.sharedLayout().convertToWidth(390.0f);
	private static final int	DATE_WIDTH			=  	(int) AxisLayout.sharedLayout().convertToWidth(140.0f);
	
	/**
	 * Static and shared across rows, created lazily by initPaint.
	 */
	private static Paint    PAINT_TEXT_TITLE    = null;
	private static Paint    PAINT_TEXT_TIME 	= null;
	
	private TradeStrategyInfo m_info = null;

	public TradeStrategyItem(Context context, ArrayList<String> arrText) {
		super(context);
		
	    m_info 				= new TradeStrategyInfo();
	    
	    // Null or too-short input leaves m_info empty and returns before the size, paints or
	    // children are set, so such a row has no children.
	    if (arrText == null || arrText.size() < 3) {
			return;
		}
	    
	    m_info.m_strImageUrl	= arrText.get(0);
	    
	    if(m_info.m_strImageUrl != null) {
	    	
	    	m_info.m_strImageUrl = m_info.m_strImageUrl.trim();
	    	
	    	// Drops everything after the first ".gif": for "img/a.gif?v=2", indexOf gives 5, so
	    	// substring(0, 9) keeps "img/a.gif".
	    	if (m_info.m_strImageUrl.contains(".gif")) {
	    		int nIndex = m_info.m_strImageUrl.indexOf(".gif");
	    		m_info.m_strImageUrl = m_info.m_strImageUrl.substring(0, nIndex+4);
	    	}
	    }
		m_info.m_strTitle		= arrText.get(1);
		m_info.m_strDate        = arrText.get(2);
	    
	    setLayoutParams(new AbsListView.LayoutParams (ITEM_WIDTH, ITEM_HEIGHT));
	    
	    // Paints must exist before the child view draws, because its onDraw passes them straight
	    // to drawText.
	    initPaint();
	    
	    // The order sets the stacking: FrameLayout draws later children on top, so the image
	    // covers the text view where they overlap.
	    addView(new TradeStrategyView(context));
	    addNetworkImageView();
	}
	
	private void addNetworkImageView() {
		NetworkImageView imageview = new NetworkImageView(getContext());
	    
		// A fixed box anchored top-left with margins places the image at 10,10 units with a size
		// of 100 by 60; FIT_XY stretches the loaded image to that box regardless of aspect ratio.
		LayoutParams params = new LayoutParams(VOD_WIDTH, VOD_HEIGHT, Gravity.TOP | Gravity.LEFT);
		params.topMargin 	= VOD_TOP;
		params.leftMargin	= VOD_LEFT;
		imageview.setLayoutParams(params);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		imageview.setVisibility(View.VISIBLE);
		// Loads the URL through the shared ImageLoader; the URL is passed on exactly as read from
		// the list, including when it is null.
		imageview.setImageUrl(m_info.m_strImageUrl, VolleySingleton.getImageLoader());
		addView(imageview);
	}
	
	private void initPaint() {
		if (PAINT_TEXT_TITLE == null) {
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}
		
		if (PAINT_TEXT_TIME == null) {
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}
	}
}
