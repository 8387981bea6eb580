/*
 * Builds one fixed-size list row that shows a cell's fields in positioned output views next to a
 * small candle drawn by the inner BongChartItem view. The constructor stores the cell info and
 * line colour, creates and adds every child in initializeItems, and then fills them through
 * updateInfo. Later updates call updateInfo again with the next InterestCellInfo, optionally
 * pushing only the current price. updateInfo also passes open, high, low, current, upper, lower
 * and last price to setChartData, which maps them to pixel positions around a centre band and
 * requests a redraw. free releases every child view and the chart image.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.custom.InterestView;
import axis.custom.interest.InterestCellInfo;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;

public class InterestSiseItem extends FrameLayout
{
	////////////////////////////////////////////////////////////////////
	// Layout 
	////////////////////////////////////////////////////////////////////
	private InterestCellInfo m_cellInfo = null;

	private String TAG = getClass().getName();
	
	/**
	 * Kept so the make* helpers and the chart view can be built with the same context the frame
	 * received.
	 */
	private Context m_context = null;

	// Items 
	private axOutput m_opName 	= null;
	private axOutput m_opValue 	= null;
	private axOutput m_opCurr 	= null;
	private axOutput m_opRate 	= null;
	private axOutput m_opDiff 	= null;
	private axOutput m_opVol 	= null;
	/**
	 * Inner candle view, added as a child like the outputs and positioned by BONG_CHART_RECT
	 * through its own layout margins.
	 */
	private BongChartItem m_bongChart 	= null;
	
	private axLabel m_lbLine = null;

	/**
	 * Static, so each colour is looked up once when the class is initialised and then shared by
	 * all rows, the output fields and the candle paints.
	 */
	private static int EQUAL_COLOR = (int) AxisColor.getColor(63); 		// 보합 
	private static int UP_COLOR    = (int) AxisColor.getColor(05); 		// 상승 
	private static int DOWN_COLOR  = (int) AxisColor.getColor(06); 	// 하락 

	//************************************************************************************************//
	// int
	//************************************************************************************************//
	private static final int TOP_FONTSIZE = 25;
	/**
	 * Top-row fields use TOP_FONTSIZE and bottom-row fields use BOTTOM_FONTSIZE.
	 */
	private static final int BOTTOM_FONTSIZE = 21;
	
	// default margins
	private static final String DEFAULT_MARGIN = "2,2,2,2";

	/**
	 * All rectangles below are static and convert form units through the shared layout once, when
	 * the class is first initialised, so they reflect the layout scaling in effect at that moment.
	 */
	private static final int BONG_CHART_IMG_TOP = (int) AxisLayout.sharedLayout().convertToHeight(16);
	private static final int BONG_CHART_IMG_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(495);	
	private static final int BONG_CHART_IMG_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(17);
	private static final int BONG_CHART_IMG_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(45);
	private static final Rect BONG_CHART_RECT = new Rect(BONG_CHART_IMG_LEFT, BONG_CHART_IMG_TOP, 
			BONG_CHART_IMG_LEFT + BONG_CHART_IMG_WIDTH, BONG_CHART_IMG_TOP + BONG_CHART_IMG_HEIGHT); 
	
	/**
	 * Fields sit in two rows at form tops 8 and 40, in columns starting at form x 20, 215 and 350,
	 * with the candle at x 495.
	 */
	private static final int NAME_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8);
	private static final int NAME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(20);	
	private static final int NAME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(190);
	private static final int NAME_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(32);
	private static final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT + NAME_WIDTH, NAME_TOP + NAME_HEIGHT);

	private static final int VALUE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(40);
	private static final int VALUE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(20);	
	private static final int VALUE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(190);
	private static final int VALUE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40);
	private static final Rect VALUE_RECT = new Rect(VALUE_LEFT, VALUE_TOP, VALUE_LEFT + VALUE_WIDTH, VALUE_TOP + VALUE_HEIGHT);

	private static final int CURR_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8);
	private static final int CURR_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(215);	
	private static final int CURR_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(130);
	private static final int CURR_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(32);
	private static final Rect CURR_RECT = new Rect(CURR_LEFT, CURR_TOP, CURR_LEFT + CURR_WIDTH, CURR_TOP + CURR_HEIGHT);

	private static final int VOL_TOP = (int) AxisLayout.sharedLayout().convertToHeight(40);
	private static final int VOL_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(215);	
	private static final int VOL_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(130);
	private static final int VOL_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(32);
	private static final Rect VOL_RECT = new Rect(VOL_LEFT, VOL_TOP, VOL_LEFT + VOL_WIDTH, VOL_TOP + VOL_HEIGHT);

	private static final int DIFF_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8);
	private static final int DIFF_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(350);	
	private static final int DIFF_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(110);
	private static final int DIFF_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(32);
	private static final Rect DIFF_RECT = new Rect(DIFF_LEFT, DIFF_TOP, DIFF_LEFT + DIFF_WIDTH, DIFF_TOP + DIFF_HEIGHT);

	private static final int RATE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(40);
	private static final int RATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(350);	
	private static final int RATE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(110);
	private static final int RATE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40);
	private static final Rect RATE_RECT = new Rect(RATE_LEFT, RATE_TOP, RATE_LEFT + RATE_WIDTH, RATE_TOP + RATE_HEIGHT);

	/**
	 * The divider's width is the row width itself rather than a converted form value, so it spans
	 * the whole item.
	 */
	private static final int DIVIDER_LINE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(79);
	private static final int DIVIDER_LINE_LEFT = 0;	
	private static final int DIVIDER_LINE_WIDTH = InterestView.INTEREST_ITEM_WIDTH;
	private static final int DIVIDER_LINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(80);
	private static final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT + DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP + DIVIDER_LINE_HEIGHT);

	/**
	 * Replaced by the constructor argument; makeLabel reads it as the divider's paint colour.
	 */
	private int m_nLineColor = 47;
	
	////////////////////////////////////////////////////////////////////
	// Constructor
	////////////////////////////////////////////////////////////////////
	public InterestSiseItem(Context context, InterestCellInfo cellinfo, int lineColor) {
		super(context);
		m_context = context;

		// AbsListView.LayoutParams lets the row be returned directly as a list child of size
		// INTEREST_ITEM_WIDTH by INTEREST_ITEM_HEIGHT.
		this.setLayoutParams(new AbsListView.LayoutParams(InterestView.INTEREST_ITEM_WIDTH, InterestView.INTEREST_ITEM_HEIGHT));
		
		m_cellInfo 	= cellinfo; 
		// Must be assigned before initializeItems runs, because makeLabel copies m_nLineColor into
		// the divider's properties.
		m_nLineColor	= lineColor;
		
		// Initialize items
		initializeItems();
		
		// update information 
		updateInfo(m_cellInfo, false);
	}
	
	////////////////////////////////////////////////////////////////////
	// Implementation of initializeItems 
	////////////////////////////////////////////////////////////////////
	private void initializeItems() {
		
		// Name 
		m_opName = makeOutput(NAME_RECT, TOP_FONTSIZE, 3, 0, 0, 1, null, null, 0, EQUAL_COLOR, false, true, false);
		
		// Value
		m_opValue = makeOutput(VALUE_RECT, BOTTOM_FONTSIZE, 1, 65L, 32L, 1, "0억", DEFAULT_MARGIN, 0, EQUAL_COLOR, true, true, false);	

		// Current
		m_opCurr = makeOutput(CURR_RECT, TOP_FONTSIZE, 3, 65, 32, 2, null, DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, true);	

		// Volume 
		m_opVol = makeOutput(VOL_RECT, BOTTOM_FONTSIZE, 1, 65, 16, 2, null, DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, true);	
		
		// Diff 
		m_opDiff = makeOutput(DIFF_RECT, TOP_FONTSIZE, 3, 65, 64, 2, null, DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, true);	
		
		// Rate
		m_opRate = makeOutput(RATE_RECT, BOTTOM_FONTSIZE, 1, 64, 16, 2, "0%", DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, false);	

		// Bong chart item
		m_bongChart = new BongChartItem(m_context, BONG_CHART_RECT); 
		
		// Line		
		m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", BOTTOM_FONTSIZE, (int) AxisColor.getColor(05), 2, null, null, 2);

		// add views 
		this.addView(m_opName.getView());
		this.addView(m_opValue.getView());
		this.addView(m_opCurr.getView());
		this.addView(m_opRate.getView());
		this.addView(m_opDiff.getView());
		this.addView(m_opVol.getView());
		// FrameLayout draws children in the order they are added, so the candle draws over the
		// outputs and the divider label, added last, draws on top of everything.
		this.addView(m_bongChart); 
		this.addView(m_lbLine.getView());  
		 
	}
	
	////////////////////////////////////////////////////////////////////
	// Implementation of makeLabel 
	////////////////////////////////////////////////////////////////////
	private axLabel makeLabel(Rect rect, String data, int fontsize, int textColor, int textAlignment, String margen, String back, int flag800 )
	{
		// Builds a label from a fresh property set; flag800 is ORed into the fixed property bits,
		// so the divider call with 2 sets that bit twice with no extra effect.
		fmProperties.foLayoutProperties property = new fmProperties.foLayoutProperties();
		property.m_properties			= 	0x00000002 | 0x00000800 | flag800;
		property.m_rect 			= 	rect;
		property.m_fontSize 		= 	fontsize;
		property.m_fontStyle 		= 	3;
		property.m_dataAlignment 	= 	textAlignment;	
		property.m_textColor 		= 	textColor;
		property.m_alpha 			= 	100;
		// The label's paint colour is the row-wide line colour, not a parameter, so every label
		// made here shares it.
		property.m_paintColor 		= 	m_nLineColor;
		property.m_data				= 	data;
		property.m_Margin 			= 	margen;
		property.m_backImage 		= 	back;
		
		return new axLabel(m_context, property, rect);
	}
	
	////////////////////////////////////////////////////////////////////
	// Implementation of makeOutput 
	////////////////////////////////////////////////////////////////////
	private axOutput makeOutput(Rect rect, int fontsize, int fontstyle, long attr, long sub, int textAlignment, 
			String userFormat, String margen, long paintColor, long textColor, boolean bo800, boolean textAsUp, boolean blink) 
	{
		// Builds one output field; bo800 decides whether the 0x00000800 property bit is added to
		// the fixed 0x00000002 bit.
		fmProperties.foLayoutProperties property = new fmProperties.foLayoutProperties();
		property.m_properties			= 	0x00000002 | (( bo800 )? 0x00000800 : 0);
		property.m_subAttribute 	= 	0x00010000;
		
		if( blink )
		{
			// Only fields created with blink true get blink style 1; here those are current,
			// volume and diff.
			property.m_blinkStyle = 1;
			property.m_bPaintColor = 05;
		}

		property.m_rect 			= 	rect;
		property.m_fontSize 		= 	fontsize;
		property.m_fontStyle 		= 	fontstyle;
		property.m_fontName 		= 	"나눔바른고딕";	
		property.m_attribute 		= 	attr;
		property.m_subAttribute 	= 	sub;
		property.m_editFormat 		= 	userFormat;
		property.m_dataAlignment 	= 	textAlignment;	
		property.m_textColor 		= 	textColor;	
		// With textAsUp true both up and down colours equal textColor, so the field never changes
		// colour with direction (name and value); otherwise up and down use the shared UP_COLOR
		// and DOWN_COLOR.
		property.m_upColor 			= 	(textAsUp) ? textColor : UP_COLOR;
		property.m_downColor 		= 	(!textAsUp) ? DOWN_COLOR : textColor;
		property.m_paintColor 		= 	paintColor;	
		property.m_Margin 			= 	margen;
		
		return new axOutput(m_context, property, rect);
	}
	
	////////////////////////////////////////////////////////////////////
	// Implementation of free
	////////////////////////////////////////////////////////////////////
	public void free() 
	{
		// Frees each output, the divider label and the candle; the fields keep their references
		// afterwards, and the candle's image is dropped so its onDraw skips it.
		m_opName.free();
		m_opValue.free();
		m_opCurr.free();
		m_opRate.free();
		m_opDiff.free();
		m_opVol.free();

		m_lbLine.free();
		m_bongChart.free();
	}

	////////////////////////////////////////////////////////////////////
	// Implementation of getCode
	////////////////////////////////////////////////////////////////////
	public String getCode() 
	{
		// Reads from the cell info most recently passed to the constructor or to updateInfo.
		return m_cellInfo.m_strCode;
	}

	////////////////////////////////////////////////////////////////////
	// Implementation of getInfo
	////////////////////////////////////////////////////////////////////
	public InterestCellInfo getInfo() 
	{
		return m_cellInfo;
	}

	////////////////////////////////////////////////////////////////////
	// Implementation of updateInfo
	////////////////////////////////////////////////////////////////////
	public void updateInfo(InterestCellInfo info, boolean bPush) {
		
		m_cellInfo = null;
		// The row keeps the caller's object as is, so getInfo and getCode return whatever info was
		// last supplied.
		m_cellInfo = info; 

		// info must be non-null, since its fields are read straight away.
		m_opName.setData(info.m_strCodeName, true);
		
		// A push update sends the current price through pushData, while the first fill from the
		// constructor and other non-push updates use setData; every other field always uses
		// setData.
		if( bPush )
		{
			m_opCurr.pushData(info.m_strCurrent);	
		}
		else
		{
			m_opCurr.setData(info.m_strCurrent, true);	
		}
		
		m_opValue.setData(info.m_strValue, true);
		m_opDiff.setData(info.m_strDiff, true);
		m_opRate.setData(info.m_strRate, true);
		m_opVol.setData(info.m_strVolume, true);
	
		// m_strLastPrice is the reference price that setChartData measures every percentage
		// against.
		m_bongChart.setChartData(info.m_strStart, info.m_strHigh, info.m_strLow, info.m_strCurrent, info.m_strUpper, info.m_strLower, info.m_strLastPrice);
	}

	
	////////////////////////////////////////////////////////////////////
	// 캔들 그래프
	////////////////////////////////////////////////////////////////////

	class BongChartItem extends View
	{
		/**
		 * Loaded from AxisEnvironments.sdHomePath in initialize and drawn behind the candle.
		 */
		private final String CHART_BACKIMAGE	= "icon_bar.png";
		private Drawable m_drawableChart;
		
		/**
		 * Per-view paints created in initialize; PAINT_CHART_LINE has its colour reset in every
		 * onDraw.
		 */
		private Paint PAINT_CHART_CENTER;
		private Paint PAINT_CHART_LINE;
		private Paint PAINT_CHART_STANDARD_LINE;

		/**
		 * Coordinates are local to this view, whose own top-left corner is already placed at the
		 * rect passed to the constructor.
		 */
		private final int CHART_IMG_LEFT;
		private final int CHART_IMG_TOP;
		private final int CHART_IMG_WIDTH;
		private final int CHART_IMG_HEIGHT;
		
		/**
		 * A horizontal band across the full chart width, centred vertically and two form units
		 * high, marking the zero-percent level.
		 */
		private final int STANDARD_LINE_LEFT;
		private final int STANDARD_LINE_TOP;
		private final int STANDARD_LINE_RIGHT;
		private final int STANDARD_LINE_BOTTOM;
		
		// Bong Chart 
		private float m_fChartLeft ;
		/**
		 * m_fChartTop and m_fChartBottom both start at the vertical centre, so the fallback
		 * midpoint in setChartData lands on the centre line.
		 */
		private float m_fChartRight ;
		private float m_fChartTop ;
		private float m_fChartBottom ;
		private float m_fChartHeight ;
		
		/**
		 * High and low ends of the wick in local y pixels, filled by setChartData.
		 */
		private float m_fChartLineLeft ;
		private float m_fChartLineRight ;
		private float m_fChartLineTop ;
		private float m_fChartLineBottom ;

		/**
		 * Top and bottom of the candle body, the higher and lower of the open and current
		 * positions.
		 */
		private float m_fChartRectTop ;
		private float m_fChartRectBottom ;
		
		/**
		 * Body and wick colour: DOWN_COLOR, UP_COLOR or EQUAL_COLOR.
		 */
		private int m_nChartColor ;
		
		/**
		 * The rect's size becomes the view's size and its left and top become margins inside the
		 * parent FrameLayout.
		 */
		public BongChartItem(Context context, Rect rect) 
		{
			super(context);
			
			CHART_IMG_LEFT 		= 	(int)AxisLayout.sharedLayout().convertToWidth(0);
			CHART_IMG_TOP 		= 	(int)AxisLayout.sharedLayout().convertToHeight(0);
			CHART_IMG_WIDTH 	= 	BONG_CHART_IMG_WIDTH;
			CHART_IMG_HEIGHT 	= 	BONG_CHART_IMG_HEIGHT;
			
			STANDARD_LINE_LEFT 		= CHART_IMG_LEFT;	
			// The band runs from one form unit above to one below the centre; STANDARD_LINE_TOP,
			// not the exact centre, is the zero level used by setChartData.
			STANDARD_LINE_TOP 		= (int)(CHART_IMG_HEIGHT/2 + CHART_IMG_TOP - AxisLayout.sharedLayout().convertToFormHeight(1));
			STANDARD_LINE_RIGHT 	= STANDARD_LINE_LEFT + CHART_IMG_WIDTH;
			STANDARD_LINE_BOTTOM 	= (int)(CHART_IMG_HEIGHT/2 + CHART_IMG_TOP + AxisLayout.sharedLayout().convertToFormHeight(1));
			
			m_fChartLeft 		 = STANDARD_LINE_LEFT;
			m_fChartRight 		= STANDARD_LINE_LEFT + CHART_IMG_WIDTH;
			m_fChartTop 		= CHART_IMG_HEIGHT/2 + CHART_IMG_TOP;
			m_fChartBottom 		= CHART_IMG_TOP + CHART_IMG_HEIGHT/2;
			m_fChartHeight 		= CHART_IMG_HEIGHT;
			
			m_fChartLineLeft 	= 0;
			m_fChartLineRight 	= 0;
			m_fChartLineTop 	= 0;
			m_fChartLineBottom 	= 0;

			m_fChartRectTop 	= 0;
			m_fChartRectBottom 	= 0;
			
			m_nChartColor 		= 0;
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
			params.setMargins(rect.left, rect.top, 0, 0);
			
			setLayoutParams(params);	
			setBackgroundColor(Color.CYAN);
			
			// Loads the image and paints; the draw code needs the paints to exist before any
			// onDraw.
			initialize();
		}
		
		/**
		 * Returns the percent change of curr against lastClose, rounded to two decimals and
		 * stretched by the factor 1 + (30 - |p|) * 0.03. For example, 10500 against 10000 gives p
		 * = 5.0, factor 1.75 and result 8.75; -10 gives factor 1.6 and -16; exactly ±30 stays ±30,
		 * which setChartData maps to half the chart height. lastClose must be non-zero, which the
		 * positive-value check in setChartData ensures.
		 */
		private float getGraphResult(float curr, float lastClose)
		{	
			// Multiplying by 100, rounding and then dividing by 100 keeps two decimals, so 5.1234
			// becomes 5.12.
			double tempurate = Math.round(((curr - lastClose)/lastClose*100)*100); 
			tempurate = tempurate / 100;
			float base = (float)tempurate * (1 + (30-Math.abs((float)tempurate)) * 0.03f);
			
			return base;
		}
		
		private void initialize()
		{
			// May yield null, in which case onDraw simply draws no background image.
			m_drawableChart = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, CHART_BACKIMAGE);
			
			// Each paint is created only if still null.
			if( PAINT_CHART_CENTER == null )
			{
				PAINT_CHART_CENTER = new Paint();				
				PAINT_CHART_CENTER.setColor(EQUAL_COLOR);
				PAINT_CHART_CENTER.setAntiAlias(true);
			}
			
			if( PAINT_CHART_LINE == null )
			{
				PAINT_CHART_LINE = new Paint();
				PAINT_CHART_LINE.setColor(EQUAL_COLOR);
				PAINT_CHART_LINE.setAntiAlias(true);
			}
			
			if( PAINT_CHART_STANDARD_LINE == null )
			{
				PAINT_CHART_STANDARD_LINE = new Paint();
				PAINT_CHART_STANDARD_LINE.setColor((int) AxisColor.getColor(252));
				PAINT_CHART_STANDARD_LINE.setAntiAlias(true);
			}
		}
		
		public void free() 
		{
			// Recycles the bitmap only when the image is a BitmapDrawable, and clears the field so
			// onDraw stops drawing it.
			if( m_drawableChart != null )
			{
				if (m_drawableChart instanceof BitmapDrawable) 
				{
					((BitmapDrawable)m_drawableChart).getBitmap().recycle();
				}
				
				m_drawableChart = null;
			}
		}
		
		@Override
		protected void onDraw(Canvas canvas) 
		{
			super.onDraw(canvas);
			
			// The image is stretched to the chart area at local origin, CHART_IMG_WIDTH by
			// CHART_IMG_HEIGHT.
			if( m_drawableChart != null )
			{
				m_drawableChart.setBounds(CHART_IMG_LEFT, CHART_IMG_TOP, CHART_IMG_LEFT+CHART_IMG_WIDTH, CHART_IMG_TOP+CHART_IMG_HEIGHT);
				m_drawableChart.draw(canvas);
			}
			
			// Body between the open and current y positions, across the full chart width, in the
			// colour chosen by setChartData.
			PAINT_CHART_LINE.setColor(m_nChartColor);
			canvas.drawRect(m_fChartLeft, m_fChartRectTop, m_fChartRight, m_fChartRectBottom, PAINT_CHART_LINE);
			
			PAINT_CHART_LINE.setStrokeWidth(5);
			// Wick from the high y to the low y at the horizontal centre of the chart.
			canvas.drawLine((int)m_fChartLeft+CHART_IMG_WIDTH/2, m_fChartLineTop, (int)m_fChartLeft+CHART_IMG_WIDTH/2, m_fChartLineBottom, PAINT_CHART_LINE);
			
			// The zero band is drawn last so it stays visible over the body and wick.
			canvas.drawRect(STANDARD_LINE_LEFT, STANDARD_LINE_TOP, STANDARD_LINE_RIGHT, STANDARD_LINE_BOTTOM, PAINT_CHART_STANDARD_LINE);
		}

		/**
		 * Parses the seven strings, rejects unusable data and stores candle positions for onDraw;
		 * any exception in the try block leads to the flat fallback drawn in EQUAL_COLOR.
		 */
		public void setChartData(String start, String high, String low, String current, String upper, String lower, String base)
		{
			float fstart ;
			float fhigh ;
			float flow ;
			float fcurrent ;
			float fupper ;
			float flower ; 
			float fbase ;
			
			try
			{
				fstart = ObjectUtils.parseAbsFloat(start);
				fhigh = ObjectUtils.parseAbsFloat(high);
				flow = ObjectUtils.parseAbsFloat(low);
				fcurrent = ObjectUtils.parseAbsFloat(current);
				fupper = ObjectUtils.parseAbsFloat(upper);
				flower = ObjectUtils.parseAbsFloat(lower);
				fbase = ObjectUtils.parseAbsFloat(base);
				
				// Validation check
				if ( fstart <= 0 || fhigh <= 0 || flow <= 0 || fcurrent <= 0 || fbase <= 0 || fupper <= 0 || flower <= 0)
				{
					// A zero or negative value, including a zero base that getGraphResult would
					// divide by, switches to the fallback.
					throw new Exception();
				}
								
				// A high below the low also falls back. Past this check, an open above current
				// picks DOWN_COLOR and anything else picks UP_COLOR, so an open equal to current
				// is drawn as up.
				if ( fhigh < flow )
				{
					throw new Exception();
				}
				
				// Color set 
				m_nChartColor = (fstart > fcurrent) ? DOWN_COLOR : UP_COLOR;
				
				///////////////////////////////////////////////////////////////////////
				/// Bong chart setting
				///////////////////////////////////////////////////////////////////////
				float fcurr_base = getGraphResult(fcurrent, fbase);
				// Open, high and low are measured against the same base as current, so all four
				// share one vertical scale.
				float fstart_base = getGraphResult(fstart, fbase);
				float fhigh_base = getGraphResult(fhigh, fbase);
				float flow_base = getGraphResult(flow, fbase);
				
				int currBaseYPos = 0;
				int startBaseYPos = 0;
				
				// Pixels per scaled percent, so that 30 reaches half the image height;
				// CHART_IMG_HEIGHT/2 uses integer division first. For a 45-pixel image, fArc = 22
				// / 30 ≈ 0.733, so the +5% example (8.75) sits about 6 pixels above
				// STANDARD_LINE_TOP.
				float fArc = (CHART_IMG_HEIGHT/2)/30.0f;
				
				// Both branches work out to STANDARD_LINE_TOP - fArc * value; positive changes
				// move up because screen y grows downward.
				if( fcurr_base >= 0 ) {
					currBaseYPos = (int)(STANDARD_LINE_TOP - (fArc * fcurr_base));
				}
				else {
					currBaseYPos = (int)(STANDARD_LINE_TOP+(fArc * Math.abs(fcurr_base)));
				}
				
				if( fstart_base >= 0 ) {
					startBaseYPos = (int)(STANDARD_LINE_TOP - (fArc * fstart_base));
				}
				else {
					startBaseYPos = (int)(STANDARD_LINE_TOP+(fArc * Math.abs(fstart_base)));
				}
				
				// The low sets the wick's bottom end and the high its top end, through the same
				// mapping as open and current.
				if( flow_base >= 0 ) {
					m_fChartLineBottom = STANDARD_LINE_TOP - (fArc * flow_base);
				}
				else {
					m_fChartLineBottom = STANDARD_LINE_TOP+(fArc * Math.abs(flow_base));
				}

				if( fhigh_base >= 0 ) {
					m_fChartLineTop = STANDARD_LINE_TOP - (fArc * fhigh_base);
				}
				else {
					m_fChartLineTop = STANDARD_LINE_TOP + (fArc * Math.abs(fhigh_base));
				}
				
				m_fChartLineLeft = CHART_IMG_LEFT + CHART_IMG_WIDTH/2;
				m_fChartLineRight = CHART_IMG_LEFT + CHART_IMG_WIDTH/2 + AxisLayout.sharedLayout().convertToWidth(1);

				// The smaller y becomes the body top, so the body draws correctly whether current
				// is above or below open.
				m_fChartRectTop = (currBaseYPos > startBaseYPos) ? startBaseYPos : currBaseYPos;
				m_fChartRectBottom = (currBaseYPos > startBaseYPos) ? currBaseYPos : startBaseYPos;
			}
			catch(Exception e)
			{
				// 예외가 발생하는 경우 기본적으로 보합을 표시한다.
				m_fChartLineTop = (m_fChartBottom+m_fChartTop)/2f;
				// Because m_fChartTop equals m_fChartBottom, the wick and body collapse to zero
				// height at the centre line.
				m_fChartLineBottom = (m_fChartBottom+m_fChartTop)/2f;
				
				m_fChartRectTop = (m_fChartBottom+m_fChartTop)/2f;
				m_fChartRectBottom = (m_fChartBottom+m_fChartTop)/2f;
				
				m_nChartColor = EQUAL_COLOR;
			}
			
			// postInvalidate can be called from a non-UI thread and schedules onDraw with the new
			// positions and colour.
			postInvalidate();
		}
	}// class BongChartItem
}// class InterestSiseItem
