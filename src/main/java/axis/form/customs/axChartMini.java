/*
 * Draws a small candlestick chart with 5, 10 and 20 period moving averages for one code, placed
 * inside a form layout. lu_requestTR sets the code, and requestTR builds a chart TR through
 * TrManager and hands it to OnObjectEvent. The reply comes back through setData(byte[], int, int),
 * which posts it to a Handler so that dispatchTR parses it into m_arrData on the handler's thread.
 * Real-time pushes rewrite only the last candle. After either, refresh makes the inner view's
 * setData compute colors, averages, the price range and pixel geometry into each entry, and
 * postInvalidate then lets onDraw paint from those cached values. The inner view reads the outer
 * form's fields directly, so sizes and colors must be set before its setData runs.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import app.chart.data.ChartDataProperty;
import app.chart.util.ChartColorManager;
import app.format.ChartRequest;
import app.format.PriceTextUtils;
import app.format.TrManager;
import chart.tr.TrChartParser;
import chart.tr.TrInput;
import chart.tr.TrScreenInfo;

import java.util.ArrayList;

public class axChartMini extends AxisForm {
	/**
	 * One candle, holding open, high, low and close already divided by the price unit, plus the
	 * derived averages and the pixel positions the view fills in. A moving average of 0 means it
	 * was not computed for that index.
	 */
	private class axChartMiniData {
		public float			m_nOpen			= 0;																//	시가
		public float			m_nHigh			= 0;																//	고가
		public float			m_nLow			= 0;																//	저가
		public float			m_nClose		= 0;																//	종가
		public float			m_fMA5;
		public float			m_fMA10;
		public float			m_fMA20;
		public int				m_nColor;
		public Rect				m_rectBong;
		public float			m_fX;
		public float			m_fHighY;
		public float			m_fLowY;
		public float			m_fMA5Y;
		public float			m_fMA10Y;
		public float			m_fMA20Y;

		public axChartMiniData(float nOpen, float nHigh, float nLow, float nClose, float nUnit){
			setData(nOpen, nHigh, nLow, nClose, nUnit);
		}

		/**
		 * Divides each price by nUnit, so 12345 with unit 100 becomes 123.45, then widens high or
		 * low so the close lies inside them. All derived values are reset, so a candle changed by
		 * a push has wrong geometry until the view's setData runs again.
		 */
		public void setData(float nOpen, float nHigh, float nLow, float nClose, float nUnit){
			m_nOpen			= nOpen / nUnit;
			m_nHigh			= nHigh / nUnit;
			m_nLow			= nLow / nUnit;
			m_nClose		= nClose / nUnit;

			if(m_nClose > m_nHigh)	m_nHigh = m_nClose;
			else if(m_nClose < m_nLow)	m_nLow = m_nClose;
			m_fMA5			= 0;
			m_fMA10			= 0;
			m_fMA20			= 0;
			m_nColor		= 0;
			m_rectBong		= new Rect();
			m_fX			= 0;
			m_fHighY		= 0;
			m_fLowY			= 0;
			m_fMA5Y			= 0;
			m_fMA10Y		= 0;
			m_fMA20Y		= 0;
		}
	}

	/**
	 * View that draws the candles. setData does all the computation, and onDraw only paints the
	 * cached rectangles, lines and paths.
	 */
	private class axChartMiniSubView extends View {
		private Paint			m_paintBack		= null;
		private Paint			m_paintBong		= null;
		private Paint			m_paintLine		= null;
		private Paint			m_paintMA5		= null;
		private Paint			m_paintMA10		= null;
		private Paint			m_paintMA20		= null;
		private Rect			m_rectBack		= null;
		private Path			m_pathGraph		= null;

		public axChartMiniSubView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Sizes itself to the form's rectangle whatever the parent offers.
			setMeasuredDimension((int)m_nWidth, (int)m_nHeight);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// While m_bInvalidData is set, only the background and frame are painted, so an empty
			// or cleared chart still shows its box.
			if(m_bVisible == false)	return;
			if(m_rectBack != null)	canvas.drawRect(m_rectBack, m_paintBack);
			if(m_bInvalidData == false)	{
				drawCandle(canvas);
				drawMALine(canvas);
			}
			drawOutLine(canvas);
		}

		/**
		 * The right and bottom frame lines sit one pixel inside the edge so the stroke stays
		 * within the view.
		 */
		private void drawOutLine(Canvas canvas){
			canvas.drawLine(0,					0,							0,					getHeight(), 				m_paintLine);
			canvas.drawLine(getWidth() - 1,		0,							getWidth() - 1,		getHeight(), 				m_paintLine);
			canvas.drawLine(0,					0,							getWidth(),			0,							m_paintLine);
			canvas.drawLine(0,					getHeight() - 1,			getWidth(),			getHeight() - 1,			m_paintLine);
		}

		private void drawCandle(Canvas canvas){
			// Only the last m_nDataCount entries are drawn. With fewer entries the start clamps to
			// 0, and the x positions computed in setData right-align them.
			int							nStartIdx		= m_arrData.size() - m_nDataCount;
			if(nStartIdx < 0)	nStartIdx = 0;

			for(int i=nStartIdx; i<m_arrData.size(); i++){
				m_paintBong.setColor(m_arrData.get(i).m_nColor);
				canvas.drawRect(m_arrData.get(i).m_rectBong.left, m_arrData.get(i).m_rectBong.top, m_arrData.get(i).m_rectBong.right, m_arrData.get(i).m_rectBong.bottom, m_paintBong);
				// The wick runs from high to low at the body's center x, using the same paint and
				// color as the body.
				canvas.drawLine(m_arrData.get(i).m_fX, m_arrData.get(i).m_fHighY, m_arrData.get(i).m_fX, m_arrData.get(i).m_fLowY, m_paintBong);
			}
		}

		/**
		 * Each average becomes one path that starts at the first visible entry whose Y is nonzero.
		 * A zero Y marks an entry with no average, so entries without enough history are skipped
		 * rather than drawn at the top edge.
		 */
		private void drawMALine(Canvas canvas){
			boolean						bStart			= false;
			int							nStartIdx		= m_arrData.size() - m_nDataCount;
			if(nStartIdx < 0)	nStartIdx = 0;

			m_pathGraph.reset();
			bStart		= false;
			for(int i=nStartIdx; i<m_arrData.size(); i++){
				if(m_arrData.get(i).m_fMA5Y != 0){
					if(bStart == false){
						m_pathGraph.moveTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fMA5Y);
						bStart = true;
					} else{
						m_pathGraph.lineTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fMA5Y);
					}
				}
			}
			canvas.drawPath(m_pathGraph, m_paintMA5);

			m_pathGraph.reset();
			bStart		= false;
			for(int i=nStartIdx; i<m_arrData.size(); i++){
				if(m_arrData.get(i).m_fMA10Y != 0){
					if(bStart == false){
						m_pathGraph.moveTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fMA10Y);
						bStart = true;
					} else{
						m_pathGraph.lineTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fMA10Y);
					}
				}
			}
			canvas.drawPath(m_pathGraph, m_paintMA10);

			m_pathGraph.reset();
			bStart		= false;
			for(int i=nStartIdx; i<m_arrData.size(); i++){
				if(m_arrData.get(i).m_fMA20Y != 0){
					if(bStart == false){
						m_pathGraph.moveTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fMA20Y);
						bStart = true;
					} else{
						m_pathGraph.lineTo(m_arrData.get(i).m_fX, m_arrData.get(i).m_fMA20Y);
					}
				}
			}
			canvas.drawPath(m_pathGraph, m_paintMA20);
		}


		/**
		 * Rebuilds the paints from the current outer colors and thicknesses on each call, then
		 * lays out the visible window. It needs the outer sizes, m_nDrawHeight and m_fBongWidth,
		 * which is why the constructor derives them before calling setProperties.
		 */
		private void setData(){
			if(m_paintBack == null)	m_paintBack = new Paint();
			m_paintBack.setAntiAlias(true);
			m_paintBack.setColor(m_nBackColor);
			if(m_paintBong == null)	m_paintBong = new Paint();
			m_paintBong.setAntiAlias(true);
			m_paintBong.setColor(m_nEqualColor);
			m_paintBong.setStrokeWidth(m_nBongLineThick);
			if(m_paintLine == null)	m_paintLine = new Paint();
			m_paintLine.setAntiAlias(true);
			m_paintLine.setColor(m_nLineColor);
			m_paintLine.setStyle(Paint.Style.STROKE);
			m_paintLine.setStrokeWidth(m_nOutLineThick);
			if(m_paintMA5 == null)	m_paintMA5 = new Paint();
			m_paintMA5.setAntiAlias(true);
			m_paintMA5.setColor(m_nMA5Color);
			m_paintMA5.setStyle(Paint.Style.STROKE);
			m_paintMA5.setStrokeWidth(m_nMALineThick);
			if(m_paintMA10 == null)	m_paintMA10 = new Paint();
			m_paintMA10.setAntiAlias(true);
			m_paintMA10.setColor(m_nMA10Color);
			m_paintMA10.setStyle(Paint.Style.STROKE);
			m_paintMA10.setStrokeWidth(m_nMALineThick);
			if(m_paintMA20 == null)	m_paintMA20 = new Paint();
			m_paintMA20.setAntiAlias(true);
			m_paintMA20.setColor(m_nMA20Color);
			m_paintMA20.setStyle(Paint.Style.STROKE);
			m_paintMA20.setStrokeWidth(m_nMALineThick);
			m_rectBack		= new Rect(0, 0, (int)m_nWidth, (int)m_nHeight);
			if(m_pathGraph == null)	m_pathGraph	= new Path();

			if(m_bInvalidData == false){
				int						nStartIdx		= m_arrData.size() - m_nDataCount;
				if(nStartIdx < 0)		nStartIdx = 0;

				// The price range starts from the first visible candle's high and low and grows
				// across the window.
				m_nMax			= 0;
				m_nMin			= 0;
				for(int i=nStartIdx; i<m_arrData.size(); i++){
					if(i == nStartIdx){
						m_nMax		= m_arrData.get(nStartIdx).m_nHigh;
						m_nMin		= m_arrData.get(nStartIdx).m_nLow;
					}
					if(m_arrData.get(i).m_nHigh > m_nMax)	m_nMax = m_arrData.get(i).m_nHigh;
					if(m_arrData.get(i).m_nLow < m_nMin)	m_nMin = m_arrData.get(i).m_nLow;
				}
				for(int i=nStartIdx; i<m_arrData.size(); i++){
					// A moving average reads the closes before it, including entries before
					// nStartIdx. With 40 rows requested and 10 shown, the visible indices are 30
					// to 39, and each has all three averages. The tests i > 4, i > 9 and i > 19
					// leave the average at 0 for lower indices.
					if(i > 4){
						float			nTmp		= 0;
						for(int j=i-4; j<=i; j++){
							nTmp	+= m_arrData.get(j).m_nClose;
						}
						m_arrData.get(i).m_fMA5	= nTmp / 5;
					}
					if(i > 9){
						float			nTmp		= 0;
						for(int j=i-9; j<=i; j++){
							nTmp	+= m_arrData.get(j).m_nClose;
						}
						m_arrData.get(i).m_fMA10	= nTmp / 10;
					}
					if(i > 19){
						float			nTmp		= 0;
						for(int j=i-19; j<=i; j++){
							nTmp	+= m_arrData.get(j).m_nClose;
						}
						m_arrData.get(i).m_fMA20	= nTmp / 20;
					}
					// A close above the open is the up color and a close below it is the down
					// color. On a tie, the open is compared with the previous close, and index 0
					// gets the equal color.
					if(m_arrData.get(i).m_nClose > m_arrData.get(i).m_nOpen)				m_arrData.get(i).m_nColor	= m_nUpColor;
					else if(m_arrData.get(i).m_nClose < m_arrData.get(i).m_nOpen)			m_arrData.get(i).m_nColor	= m_nDownColor;
					else{
						if(i != 0){
							if(m_arrData.get(i).m_nOpen > m_arrData.get(i - 1).m_nClose)		m_arrData.get(i).m_nColor	= m_nUpColor;
							else if(m_arrData.get(i).m_nOpen < m_arrData.get(i - 1).m_nClose)	m_arrData.get(i).m_nColor	= m_nDownColor;
							else														m_arrData.get(i).m_nColor	= m_nEqualColor;
						}else{
							m_arrData.get(i).m_nColor	= m_nEqualColor;
						}
					}
				}
				// The averages widen the range so their lines stay inside the box. Zero averages
				// are skipped for the minimum because 0 means not computed and would pull the
				// minimum down to 0.
				for(int i=nStartIdx; i<m_arrData.size(); i++){
					if(m_arrData.get(i).m_fMA5 > m_nMax)	m_nMax		= m_arrData.get(i).m_fMA5;
					if(m_arrData.get(i).m_fMA10 > m_nMax)	m_nMax		= m_arrData.get(i).m_fMA10;
					if(m_arrData.get(i).m_fMA20 > m_nMax)	m_nMax		= m_arrData.get(i).m_fMA20;

					if(m_arrData.get(i).m_fMA5 != 0 && m_arrData.get(i).m_fMA5 < m_nMin)	m_nMin	= m_arrData.get(i).m_fMA5;
					if(m_arrData.get(i).m_fMA10 != 0 && m_arrData.get(i).m_fMA10 < m_nMin)	m_nMin	= m_arrData.get(i).m_fMA10;
					if(m_arrData.get(i).m_fMA20 != 0 && m_arrData.get(i).m_fMA20 < m_nMin)	m_nMin	= m_arrData.get(i).m_fMA20;
				}

				// When fewer candles exist than m_nDataCount, the first one is shifted right by
				// the empty slots. For example, width 104 gives a drawing width of 100 and
				// m_fBongWidth 10; with 6 candles x starts at 2 + 10 * 4 = 42, so the last candle
				// ends at the right margin.
				float				nX				= m_fWidthPadding;
				if(m_arrData.size() - nStartIdx < m_nDataCount){
					nX		+= (m_fBongWidth * (m_nDataCount - (m_arrData.size() - nStartIdx)));
				}

				float				nDiff			= m_nMax - m_nMin;
				// A flat window, where max equals min, would divide by zero. Using 1 puts every
				// value on the bottom line.
				if(nDiff == 0)		nDiff			= 1;
				for(int i=nStartIdx; i<m_arrData.size(); i++){
					float			nY1				= (m_arrData.get(i).m_nOpen - m_nMin);
					// Maps a price to y with the minimum at the bottom. For example, height 100
					// gives m_nDrawHeight 92; with min 10 and max 20, a price of 15 maps to 4 + 92
					// - 0.5 * 92 = 50.
					nY1 = m_fHeightPadding + m_nDrawHeight - (nY1 / nDiff) * m_nDrawHeight;
					float			nY2				= (m_arrData.get(i).m_nClose - m_nMin);
					nY2 = m_fHeightPadding + m_nDrawHeight - (nY2 / nDiff) * m_nDrawHeight;
					// Screen y grows downward, so the higher price has the smaller y. Swapping
					// keeps nY1 as the top of the body.
					if(nY2 < nY1){
						float		nTmp		= nY1;
						nY1							= nY2;
						nY2							= nTmp;
					}
					// A body at least one pixel tall keeps a candle whose open equals its close
					// visible.
					if(nY2 - nY1 < 1)	nY2		= nY1 + 1;
					m_arrData.get(i).m_rectBong		= new Rect((int)(nX + m_fBongPadding), (int)nY1, (int)(nX + m_fBongWidth - m_fBongPadding), (int)nY2);
					m_arrData.get(i).m_fX			= m_arrData.get(i).m_rectBong.left + (m_arrData.get(i).m_rectBong.width() / 2);
					nY1				= (m_arrData.get(i).m_nHigh - m_nMin);
					m_arrData.get(i).m_fHighY	= m_fHeightPadding + m_nDrawHeight - (nY1 / nDiff) * m_nDrawHeight;
					nY2				= (m_arrData.get(i).m_nLow - m_nMin);
					m_arrData.get(i).m_fLowY	= m_fHeightPadding + m_nDrawHeight - (nY2 / nDiff) * m_nDrawHeight;
					// A zero average keeps a zero Y, which drawMALine treats as a gap.
					if(m_arrData.get(i).m_fMA5 != 0){
						nY1			= (m_arrData.get(i).m_fMA5 - m_nMin);
						m_arrData.get(i).m_fMA5Y	= m_fHeightPadding + m_nDrawHeight - (nY1 / nDiff) * m_nDrawHeight;
					} else m_arrData.get(i).m_fMA5Y = 0;
					if(m_arrData.get(i).m_fMA10 != 0){
						nY1			= (m_arrData.get(i).m_fMA10 - m_nMin);
						m_arrData.get(i).m_fMA10Y	= m_fHeightPadding + m_nDrawHeight - (nY1 / nDiff) * m_nDrawHeight;
					} else m_arrData.get(i).m_fMA10Y = 0;
					if(m_arrData.get(i).m_fMA20 != 0){
						nY1			= (m_arrData.get(i).m_fMA20 - m_nMin);
						m_arrData.get(i).m_fMA20Y	= m_fHeightPadding + m_nDrawHeight - (nY1 / nDiff) * m_nDrawHeight;
					} else m_arrData.get(i).m_fMA20Y = 0;

					nX			+= m_fBongWidth;
				}
			}

			// postInvalidate may be called from any thread and schedules onDraw on the UI thread.
			postInvalidate();
		}

		/**
		 * Releases the drawing objects; setData recreates any that are null.
		 */
		public void free(){
			m_paintBack		= null;
			m_paintBong		= null;
			m_paintLine		= null;
			m_paintMA5		= null;
			m_paintMA10		= null;
			m_paintMA20		= null;
			m_rectBack		= null;
			m_pathGraph		= null;
		}
	}

	/**
	 * Selects the reply layout: field 11 or field 10 of the TR reply, and for 8-character codes,
	 * price columns 2 to 5 or 1 to 4.
	 */
	private boolean			m_bCodeGubn		= false;
	/**
	 * The code sent in the TR and matched against push names. lu_requestTR strips a leading J or A
	 * from 7-character codes.
	 */
	private String			m_strCode		= "";

	private axChartMiniSubView			m_pView				= null;
	private Rect					m_rectSelf			= null;
	private Rect					m_rectDraw			= null;
	private float					m_nLeft				= 0;
	private float					m_nTop				= 0;
	private float					m_nWidth			= 0;
	private float					m_nHeight			= 0;
	private float					m_nDrawWidth		= 0;
	private float					m_nDrawHeight		= 0;
	private boolean					m_bVisible			= true;
	/**
	 * The number of candles shown, which also divides the drawing width into candle slots.
	 */
	private int						m_nDataCount		= 10;

	private int						m_nBackColor;
	private int						m_nUpColor;
	private int						m_nEqualColor;
	private int						m_nDownColor;
	private int						m_nLineColor;
	private ArrayList<axChartMiniData>	m_arrData			= new ArrayList<axChartMiniData>();

	/**
	 * The range of the visible window in divided price units, set by the view's setData.
	 */
	private float					m_nMax				= 0;
	private float					m_nMin				= 0;
	private int						m_nMA5Color;
	private int						m_nMA10Color;
	private int						m_nMA20Color;
	private float					m_fBongWidth		= 0;
	private float					m_fXUnit			= 0;
	/**
	 * The gap in pixels on each side of a candle body within its slot. The two paddings below are
	 * the chart's margins inside the frame.
	 */
	private float					m_fBongPadding		= 1;
	private float					m_fWidthPadding		= 2;
	private float					m_fHeightPadding	= 4;
	private int						m_nOutLineThick		= 1;
	private int						m_nBongLineThick	= 2;
	private int						m_nMALineThick		= 2;
	/**
	 * True until a reply or push leaves at least one candle; clear sets it again.
	 */
	private boolean					m_bInvalidData		= true;
	private int						m_nRealTimePeriod	= 361;

	/**
	 * Rows requested per TR. This is more than m_nDataCount so the visible candles have the
	 * history their averages need.
	 */
	private final int				SEND_TR_DATACOUNT	= 40;

	private Handler					m_pHandler			= null;

	/**
	 * The color manager and TrManager are set up first. Sizes and slot widths are derived before
	 * setProperties, because setProperties ends by calling the view's setData, which needs them.
	 */
	public axChartMini(Context context, fmProperties.foLayoutProperties pProperties, Rect rectDraw) {
		super(context, pProperties, rectDraw);

		ChartColorManager.initChartColorManager(context);
		TrManager.getInstance().setContext(context);
		m_rectDraw	= rectDraw;
		m_rectSelf	= pProperties.m_rect;

		m_nLeft			= rectDraw.left;
		m_nTop			= rectDraw.top;
		m_nWidth		= rectDraw.width();
		m_nHeight		= rectDraw.height();

		m_pView		= new axChartMiniSubView(context);

		m_pView.setBackgroundColor(0);
		// For example, width 104 leaves 100 for drawing after 2 pixels on each side, giving 10
		// slots of 10 pixels.
		m_nDrawWidth		= m_nWidth - (m_fWidthPadding * 2);
		m_nDrawHeight		= m_nHeight - (m_fHeightPadding * 2);

		m_fBongWidth		= m_nDrawWidth / m_nDataCount;
		m_fXUnit			= m_nDrawWidth / m_nDataCount;

		// A Handler made with no Looper binds to the constructing thread's Looper, so dispatchTR
		// runs on that thread.
		m_pHandler			= new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// 200 is the message code that setData(byte[], int, int) posts.
				if(msg.what == 200){
					dispatchTR((byte[])msg.obj);
				}
			}
		};


		setProperties(pProperties);
	}

	private void dispatchTR(byte[] data){
		// Any reply first drops the old candles, so a reply that fails the checks below leaves
		// m_arrData empty.
		clear();

		if(data == null || data.length < 1 || m_strCode == null)		return;

		ArrayList<String> 		strParsingList 		= new ArrayList<String>();
		// Splits the reply on the 0x13 byte. The data block is field 11, or field 10 when
		// m_bCodeGubn is set, and a shorter reply is ignored.
		PriceTextUtils.ParsingCharByte(data, strParsingList, '\u0013');
		int						nCount				= 0;
		if(m_bCodeGubn == false){
			if(strParsingList.size() < 12)		return;
			else{
				nCount	= 11;
			}
		}else{
			if(strParsingList.size() < 11)		return;
			else nCount	= 10;
		}

		String					strData				= strParsingList.get(nCount);
		// The block starts with ChartRequest.LENGTH header characters. The rest holds one row per
		// line with tab-separated columns, and rows with fewer than six columns are skipped.
		if(strData != null && strData.length() > ChartRequest.LENGTH){
			String					strValue			= strData.substring(ChartRequest.LENGTH);
			if(strValue == null || strValue.length() < 1)					return;

			ArrayList<String>			items			= new ArrayList<String>();
			PriceTextUtils.ParsingCharByte(strValue.getBytes(), items, '\n');
			if(items.size() < 1)										return;

			for(int i=0; i<items.size(); i++){
				float					nOpen			= 0;
				float					nHigh			= 0;
				float					nLow			= 0;
				float					nClose			= 0;
				final String			value			= items.get(i);
				String[]				cols			= value.split("\t");
				if(cols.length < 6)								continue;

				float					fUnit			= 0;
				// The column layout and unit follow the code. 6 characters read columns 1 to 4 as
				// open, high, low and close with unit 1. 8 characters use unit 100 and columns 2
				// to 5, or 1 to 4 when m_bCodeGubn is set. Other codes starting with J use columns
				// 1 to 4 and unit 1, and the rest use columns 2 to 5 and unit 100.
				if(m_strCode.length() == 6){
					nOpen			= axChartSingleTrProperty.parseFloat(cols[1].trim());
					nHigh			= axChartSingleTrProperty.parseFloat(cols[2].trim());
					nLow			= axChartSingleTrProperty.parseFloat(cols[3].trim());
					nClose			= axChartSingleTrProperty.parseFloat(cols[4].trim());
					fUnit			= 1;
				} else if(m_strCode.length() == 8){
					if(m_bCodeGubn == false){
						nOpen			= axChartSingleTrProperty.parseFloat(cols[2].trim());
						nHigh			= axChartSingleTrProperty.parseFloat(cols[3].trim());
						nLow			= axChartSingleTrProperty.parseFloat(cols[4].trim());
						nClose			= axChartSingleTrProperty.parseFloat(cols[5].trim());
					}else{
						nOpen			= axChartSingleTrProperty.parseFloat(cols[1].trim());
						nHigh			= axChartSingleTrProperty.parseFloat(cols[2].trim());
						nLow			= axChartSingleTrProperty.parseFloat(cols[3].trim());
						nClose			= axChartSingleTrProperty.parseFloat(cols[4].trim());
					}
					fUnit			= 100;
				} else if(m_strCode.charAt(0) == 'J'){
					nOpen			= axChartSingleTrProperty.parseFloat(cols[1].trim());
					nHigh			= axChartSingleTrProperty.parseFloat(cols[2].trim());
					nLow			= axChartSingleTrProperty.parseFloat(cols[3].trim());
					nClose			= axChartSingleTrProperty.parseFloat(cols[4].trim());
					fUnit			= 1;
				}else{
					nOpen			= axChartSingleTrProperty.parseFloat(cols[2].trim());
					nHigh			= axChartSingleTrProperty.parseFloat(cols[3].trim());
					nLow			= axChartSingleTrProperty.parseFloat(cols[4].trim());
					nClose			= axChartSingleTrProperty.parseFloat(cols[5].trim());
					fUnit			= 100;
				}
				// Absolute values are stored, so a sign on a price field does not reach the chart.
				// Rows are appended in reply order, and the view treats the last entry as the
				// newest.
				m_arrData.add(new axChartMiniData(Math.abs(nOpen), Math.abs(nHigh), Math.abs(nLow), Math.abs(nClose), fUnit));
			}
		}

		// free leaves m_arrData null; otherwise, any parsed row makes the data drawable.
		if(m_arrData != null && m_arrData.size() > 0)	m_bInvalidData = false;
		else											m_bInvalidData = true;

		refresh();
	}

	/**
	 * Reads push fields 29, 30, 31 and 23 as open, high, low and close, and ignores the push if
	 * any of them is not above zero. The last candle is overwritten in place with unit 1, or an
	 * empty list gets a first candle. Redrawing is left to the caller's refresh.
	 */
	private void pushObject(AxisPush pPush){
		if(pPush == null)	return;
		float fOpen = axChartSingleTrProperty.parseFloat(pPush.getData(29));
		float fHigh = axChartSingleTrProperty.parseFloat(pPush.getData(30));
		float fLow = axChartSingleTrProperty.parseFloat(pPush.getData(31));
		float fClose = axChartSingleTrProperty.parseFloat(pPush.getData(23));
		if (fOpen <= 0 || fHigh <= 0 || fLow <= 0 || fClose <= 0) return;

		if(m_arrData != null && m_arrData.size() > 0){
			axChartMiniData Data	= m_arrData.get(m_arrData.size() - 1);
			Data.setData(Math.abs(fOpen), Math.abs(fHigh), Math.abs(fLow), Math.abs(fClose), 1);
		}else{
			if(m_arrData == null)	m_arrData	= new ArrayList<axChartMiniData>();
			m_arrData.add(new axChartMiniData(Math.abs(fOpen), Math.abs(fHigh), Math.abs(fLow), Math.abs(fClose), 1));
		}
	}

	private void requestTR(){
		// Old candles are dropped from m_arrData before sending, and an empty code sends nothing.
		clear();
		if(m_strCode.length() == 0){
			return;
		}
		ChartDataProperty ChartDataProperty 		= new ChartDataProperty();
		ChartDataProperty.realTimePeriod			= m_nRealTimePeriod;
		ChartDataProperty.code 						= m_strCode;

		// The TR property supplies the major key, code index, next key and base flag for the
		// request. TrManager registers the screen info and returns the sub key used below.
		axChartSingleTrProperty 	dataProperty 	= new axChartSingleTrProperty(102, 0, ChartDataProperty);
		String 						strNextKey		= dataProperty.getChartDataProperty().nextKey;
		TrScreenInfo				pInfo			= new TrScreenInfo();
		pInfo.m_nMajorKey							= dataProperty.getMajorKey();
		pInfo.m_nMinorKey							= dataProperty.getCodeIndex();
		TrManager.getInstance().setTRScreenInformation(pInfo);
		int							nSubKey			= TrManager.getInstance().getTRSubKey(pInfo);
		TrInput 					trInfo			= new TrInput();
		trInfo.m_strCode							= m_strCode;
		trInfo.m_nRealTimePeriod					= m_nRealTimePeriod;
		trInfo.m_strNextKey							= strNextKey;
		trInfo.m_bTRData							= dataProperty.getChartDataProperty().bBase;
		trInfo.m_nTRSubKey							= nSubKey;
		trInfo.m_bAdjustedPrice						= ChartRequest.GUI_DEF;
		trInfo.m_nTRDataCount						= SEND_TR_DATACOUNT;
		// TrManager builds the request for m_strCode asking for SEND_TR_DATACOUNT rows. Its name
		// and bytes fill slots 2 and 3 of the event arguments, with the sub key in slot 1 and the
		// byte length in slot 4.
		TrChartParser 				StockChartTR 	= TrManager.getInstance().getTRInfo(trInfo);
		String 						szTrName 		= StockChartTR.m_strTRName;
		byte[] 						btResult 		= PriceTextUtils.ConvertStringToBytes(StockChartTR.getTRData());

		Message 					msg 			= new Message();
		msg.what 									= 134;
		AxisEvents.evArgs 			args			= new AxisEvents.evArgs();
		args.m_countObj								= 6;
		args.m_obj									= new Object[args.m_countObj];
		args.m_obj[1] 								= nSubKey;
		args.m_obj[2] 								= szTrName;
		args.m_obj[3]								= btResult;
		args.m_obj[4]								= btResult.length;
		args.m_obj[5]								= 4;
		msg.obj 									= args;
		OnObjectEvent(msg, this);

	}
	private void setProperties(fmProperties.foLayoutProperties pProperties){
		// Visibility comes from bit value 2 of m_properties. m_data holds colon-separated
		// key=value pairs, and each recognised value replaces a default color key that
		// ChartColorManager resolves to an int. Pairs without '=' and unknown keys are ignored.
		if((pProperties.m_properties & 2L) > 0)		m_bVisible		= true;
		else 											m_bVisible		= false;
		String					strLine1		= "LINE1";
		String					strLine2		= "LINE2";
		String					strLine3		= "LINE3";
		String					strBackColor	= "view_manager_boundary_fill_color";
		String					strUpColor		= "UPPER";
		String					strDownColor	= "LOWER";
		String					strEqualColor	= "STEADY";
		String					strLineColor	= "view_manager_boundary_stroke_line";

		String m_data = pProperties.m_data;
		if(m_data != null && m_data.length() > 0){
			String[] properties = m_data.split(":");
			for(	 int i=0; i<properties.length; i++){
				String[] property = properties[i].split("=");
				if (property.length < 2) continue;

				if (property[0].equals("BackColor"))
				{
					if (property[1] != null)	strBackColor = property[1].trim();
				}
				else if (property[0].equals("UpColor"))
				{
					if (property[1] != null) strUpColor = property[1].trim();
				}
				else if (property[0].equals("EqualColor"))
				{
					if (property[1] != null) strEqualColor = property[1].trim();
				}
				else if (property[0].equals("DownColor"))
				{
					if (property[1] != null) strDownColor = property[1].trim();
				}
				else if (property[0].equals("LineColor"))
				{
					if (property[1] != null) strLineColor = property[1].trim();
				}
				else if (property[0].equals("MA5Color"))
				{
					if (property[1] != null) strLine1 = property[1].trim();
				}
				else if (property[0].equals("MA10Color"))
				{
					if (property[1] != null) strLine2 = property[1].trim();
				}
				else if (property[0].equals("MA20Color"))
				{
					if (property[1] != null) strLine3 = property[1].trim();
				}
			}
		}

		// A value that trims to empty gives color 0 for the background and frame line, but leaves
		// the other color fields unchanged.
		if(strBackColor != null && strBackColor.length() > 0)		m_nBackColor	= ChartColorManager.sharedChartColorManager().getIntColor(strBackColor, "");
		else														m_nBackColor	= 0;
		if(strUpColor != null && strUpColor.length() > 0)			m_nUpColor		= ChartColorManager.sharedChartColorManager().getIntColor(strUpColor, "");
		if(strEqualColor != null && strEqualColor.length() > 0)		m_nEqualColor	= ChartColorManager.sharedChartColorManager().getIntColor(strEqualColor, "");
		if(strDownColor != null && strDownColor.length() > 0)		m_nDownColor	= ChartColorManager.sharedChartColorManager().getIntColor(strDownColor, "");
		if(strLineColor != null && strLineColor.length() > 0)		m_nLineColor	= ChartColorManager.sharedChartColorManager().getIntColor(strLineColor, "");
		else														m_nLineColor	= 0;
		if(strLine1 != null && strLine1.length() > 0)				m_nMA5Color		= ChartColorManager.sharedChartColorManager().getIntColor(strLine1, "");
		if(strLine2 != null && strLine2.length() > 0)				m_nMA10Color	= ChartColorManager.sharedChartColorManager().getIntColor(strLine2, "");
		if(strLine3 != null && strLine3.length() > 0)				m_nMA20Color	= ChartColorManager.sharedChartColorManager().getIntColor(strLine3, "");

		if (m_pView != null) {
			// Positions the view at the draw rectangle's left and top inside a FrameLayout parent,
			// then recomputes it with the new colors.
			FrameLayout.LayoutParams		params			= new FrameLayout.LayoutParams((int)m_nWidth, (int)m_nHeight, Gravity.LEFT | Gravity.TOP);
			params.leftMargin		= (int)m_nLeft;
			params.topMargin		= (int)m_nTop;
			m_pView.setLayoutParams(params);

			m_pView.setData();
		}
	}

	public void lu_requestTR(final String strCode){
		// A null or empty argument keeps the previous code. For example, "J123456" becomes
		// "123456", which matches the 6-character layout in dispatchTR.
		if(strCode != null && strCode.length() > 0){
			m_strCode	= strCode.trim();
		}
		if (m_strCode != null && m_strCode.length() == 7 && 
			(m_strCode.charAt(0) == 'J' || m_strCode.charAt(0) == 'A')) {
			m_strCode		= m_strCode.substring(1);
		}
		requestTR();
	}
	/**
	 * Unlike setVisible, this also sets the view's Android visibility; GONE removes the view from
	 * layout.
	 */
	public void lu_setVisible(boolean bVisible){
		m_bVisible								= bVisible;
		if(bVisible){
			m_pView.invalidate();
			m_pView.setVisibility(View.VISIBLE);
		} else{
			m_pView.setVisibility(View.GONE);
		}
	}
	/**
	 * dispatchTR reads this flag while parsing, so it must be set before the reply arrives.
	 */
	public void lu_setCodeGubn(boolean bCodeGubn){
		m_bCodeGubn								= bCodeGubn;
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void free() {
		if(m_pView != null){
			m_pView.free();
			m_pView								= null;
		}
		m_rectDraw			= null;
		m_rectSelf			= null;
		m_strCode			= null;
		if(m_arrData != null){
			m_arrData.clear();
			m_arrData		= null;
		}
	}

	@Override
	public Rect getRect(boolean bSelf) {
		// The self rectangle comes from the properties or setRect; the draw rectangle comes from
		// the constructor.
		if(bSelf)	return m_rectSelf;
		else		return m_rectDraw;
	}

	@Override
	public View getView() {
		return m_pView;
	}

	@Override
	public boolean isEnable() {
		return false;
	}

    @Override
    public void setRect(final Rect pRect){
		m_rectSelf	= pRect;
	}
	
	@Override
	public void setBackColor(long nColor){
		// Narrows the long to an int color and recomputes the view with it.
		m_nBackColor	= (int)nColor;
		if(m_pView != null)	m_pView.setData();
	}
	@Override
	public long getBackColor(){
		return 0;
	}
	@Override
	public void setTextColor(long nColor){
	}
	@Override
	public long getTextColor(){
		return 0;
	}

    @Override
    public void setLayout(Rect rect, boolean bRedraw){}

    @Override
    public void pushData(String value){
    	setData(value, true);
    }

    @Override
    public void pushObject(String szTrName, ArrayList<AxisPush> arrPush, AxisPush pPush){
		// A 7-character name loses its first character, as lu_requestTR does to codes, and a name
		// that does not contain the current code is ignored. When arrPush is non-empty, only its
		// first element is used.
		if(szTrName != null && szTrName.trim().length() == 7)
			szTrName	= szTrName.substring(1);
    	if(szTrName == null || szTrName.contains(m_strCode) == false)		return;

    	if(arrPush != null && arrPush.size() > 0){
			pushObject(arrPush.get(0));
    	} else{
    		pushObject(pPush);
    	}

		if(m_arrData != null && m_arrData.size() > 0)	m_bInvalidData = false;
		else											m_bInvalidData = true;
		refresh();
    }

    @Override
    public void setVisible(boolean bVisible){
		// onDraw checks m_bVisible, so hiding leaves the view laid out but blank.
		m_bVisible	= bVisible;
		refresh();
	}
	@Override
	public boolean isVisible(){
		return m_bVisible;
	}
	@Override
	public void refresh(){
		// Does nothing after free, because m_pView is null by then.
		if(m_pView != null)		m_pView.setData();
	}
	@Override
	public void setFocus(){
	}
	@Override
	public void insert(int index, String value){
	}
	@Override
	public void remove(int index){
	}
	@Override
	public void setItemData(String pData, int row, int col, boolean bInvalidate){
	}
	@Override
	public void pushItemData(String pData, int row, int col){
	}
	@Override
	public int getRowCount(){
		return 0;
	}
	@Override
	public int getValidRowCount(){
		return 0;
	}
	@Override
	public void setData(String value, boolean bAnimation){
	}
	@Override
	public void setAllData(String value){
	}
    @Override
    public void setEnable(boolean bEnable){
    }
	@Override
	public void reload(){
		// After clear, refresh leaves m_bInvalidData set, so only the background and frame are
		// drawn.
		clear();
		refresh();
	}
	@Override
	public void timeout(int nCount){
	}
	@Override
	public void setDomino(){
	}

	@Override
	public void clear(){
		m_bInvalidData	= true;
		// Recreates the list if free has nulled it.
		if(m_arrData != null)	m_arrData.clear();
		else					m_arrData			= new ArrayList<axChartMiniData>();
	}

	@Override
	public void	setData(byte[] pData, int nSize, int nIndex){
		// Posts the result of AllocMemCopy over the first nSize bytes of pData as message 200, so
		// parsing happens on the Handler's thread rather than the caller's.
		Message				message			= new Message();
		message.what							= 200;
		message.arg1							= nIndex;
		message.obj								= PriceTextUtils.AllocMemCopy(pData, 0, nSize);
		m_pHandler.sendMessage(message);
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public String getItemData(int row, int col) {
		return null;
	}
	@Override
	public String getGridHeader() {
		return null;
	}
	@Override
	public void setGridHeader(String header) {
	}
	@Override
	public int getGridHeaderLength() {
		return 0;
	}
}
