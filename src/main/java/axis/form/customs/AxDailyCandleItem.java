/*
 * Draws one grid cell's daily candlestick. setData splits a tab-separated row into open, high,
 * low, close and reference prices and stores them in the outer item's fields. It then asks the
 * inner view to rebuild its paints, the candle body and the high–low line, and to redraw. onDraw
 * reads that shared state to paint the background, the body, the vertical line and a horizontal
 * baseline at mid-height. setData must not be called after free, because m_pView is then null.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.form.objects.grid.AxCustomGridItem;

public class AxDailyCandleItem extends AxCustomGridItem
{
	private final static int EQUAL_COLOR = (int)AxisColor.getColor(2);		// 보합
	private final static int UP_COLOR = (int)AxisColor.getColor(107);		// 상승
	private final static int DOWN_COLOR = (int)AxisColor.getColor(108);		// 하락
	
	/**
	 * Positions of the fields in the tab-split row string, so a row needs at least five fields.
	 */
	private final int INITPRICE_INDEX = 0;			// 시가
	private final int HIGHPRICE_INDEX = 1;			// 고가
	private final int LOWPRICE_INDEX = 2;			// 저가
	private final int CURRPRICE_INDEX = 3;			// 종가
	private final int STANDARDPRICE_INDEX = 4;		// 기준가
	
	private float m_fWidth = 0;
	private float m_fHeight = 0;
	/**
	 * Starts true, so the sub-view setup run by the constructor computes no candle.
	 */
	private boolean m_bInvalidData = true;
	/**
	 * Horizontal inset of the body and baseline, which span from padding+1 to width-padding-1; for
	 * a width of 40 that is x 4 to 36.
	 */
	private int m_nPadding = 3;
	private Rect m_rectDraw;
	
	private float m_fHighPrice = 0;
	private float m_fLowPrice = 0;
	private float m_fCurrPrice = 0;
	private float m_fInitPrice = 0;
	private float m_fStandardPrice = 0;
	
	private boolean m_bVisible = true;
	
	private DailyCandleSubView m_pView = null;
	
	private final String TAG = getClass().getCanonicalName();
	
	public AxDailyCandleItem(Context context, fmProperties.foLayoutProperties properties, Rect rectDraw)
	{
		super(context, properties, rectDraw);
		m_rectDraw = rectDraw;
		m_fWidth = rectDraw.width();
		m_fHeight = m_rectDraw.height();
		
		// The sub-view is sized to the cell rect and placed by top-left margins inside a
		// FrameLayout parent.
		m_pView = new DailyCandleSubView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)m_fWidth, (int)m_fHeight, Gravity.LEFT | Gravity.TOP);
		params.setMargins(m_rectDraw.left, m_rectDraw.top, 0, 0);
		m_pView.setLayoutParams(params);
		// Creates the paints before any draw; drawOutLine uses m_paintBack on every draw, so
		// drawing earlier would throw.
		m_pView.setData();
	}
	
	@Override
	public void free()
	{
		if(m_pView != null)
		{
			m_pView.free();
			m_pView = null;
		}
	}
	
	@Override
	public String getData()
	{
		return null;
	}
	
	@Override
	public Rect getRect(boolean bAbsolutePos)
	{
		return null;
	}
	
	@Override
	public View getView()
	{
		return m_pView;
	}
	
	/**
	 * ROW별 데이터 세팅 함수
	 */
	@Override
	public void setData(String strData, boolean bHasFocus)
	{
		// A blank row marks the data invalid, refreshes the sub-view and returns.
		if(strData.trim().length() < 1)
		{
			m_bInvalidData = true;
			m_pView.setData();
			return;
		}
		else
		{
			// Signs become spaces and are trimmed away, so "-1500" parses as 1500 and every price
			// is used as a magnitude.
			strData = strData.replace('+', ' ');
			strData = strData.replace('-', ' ');
			
			// Too few fields or a non-numeric field throws here. Fields parsed before the failure
			// are already overwritten, while the validity flag keeps its previous value.
			String[] arData = strData.split("\t");
			m_fInitPrice = Float.parseFloat(arData[INITPRICE_INDEX].trim());				// 시가
			m_fHighPrice = Float.parseFloat(arData[HIGHPRICE_INDEX].trim());			// 고가
			m_fLowPrice = Float.parseFloat(arData[LOWPRICE_INDEX].trim());				// 저가
			m_fCurrPrice = Float.parseFloat(arData[CURRPRICE_INDEX].trim());			// 종가
			m_fStandardPrice = Float.parseFloat(arData[STANDARDPRICE_INDEX].trim());	// 전일종가(기준가)
			
			// Only stored on the sub-view; no drawing step reads it.
			m_pView.setRowIndex(m_nRow);	// 행번호 세팅 ***
			
			m_bInvalidData = false;
		}
		
		// Recomputes the colours and geometry from the new prices and schedules a redraw.
		m_pView.setData();
	}
	
	/** 
	 * 그리드에서는 요구하지 않아도
	 * 각각의 아이템들은 기준rect를 가진다 그러므로 필요함수
	 */
	@Override
	public void setRect(Rect rect)
	{
		// 해당 컨트롤은 각 cell에서 하나씩 만들므로 메서드 구현부 미구현
	}
	
	/**
	 * row별 데이터를 그리는 부분 
	 */
	private class DailyCandleSubView extends View
	{
		private Paint m_paintBack = null;
		private Paint m_paintBong = null;
		private Paint m_paintLine = null;
		
		private Rect m_rectBack = null;
		private Rect m_rectBong = null;
		
		private float m_fChartLineTop = 0;		//  line of chart drawing min/max value
		private float m_fChartLineBottom = 0;		//  line of chart drawing min/max value
		
		private int m_nRowIndex = -1;
		
		public DailyCandleSubView(Context context)
		{
			super(context);
		}
		
		private void drawOutLine(Canvas canvas)
		{
			m_paintBack.setColor(Color.BLACK);
			
			// The mid-height y stands for the reference price, i.e. 0% change.
			int 	halfDown 	= (m_rectDraw.height() / 2);
			float 	 halfLeft 	= (float)(m_rectDraw.width() / 2);
			
			// Vertical line from the high's y to the low's y, drawn with m_paintLine at 5 px in
			// the trend colour.
			canvas.drawLine (halfLeft, m_fChartLineTop, halfLeft, m_fChartLineBottom, m_paintLine);
			
			float fStartX = (float)m_nPadding + 1;
			float fEndX = (m_fWidth - (float)m_nPadding - 1);
			float fY = (float)halfDown;
			
			canvas.drawLine(fStartX, fY, fEndX, fY, m_paintBack);
			// Restored to transparent so that the background rect drawn at the start of the next
			// onDraw stays invisible.
			m_paintBack.setColor(Color.TRANSPARENT);
		}
		
		/**
		 * Maps a price to scaled chart units. With a reference of 1000 and a value of 1050, the
		 * percent is 5.00 and the result is 5 × (1 + 0.03 × 25) = 8.75. At ±30% the factor is 1,
		 * so ±30% gives ±30 units; smaller moves are stretched.
		 */
		private float getGraphResult(float val) 
		{
			float target = 0.0f;
			float percent = 0.0f;
			float ret = 0.0f;
			target = val;
			// 기준가 대비 등락률(%), 소수 둘째 자리까지 반올림
			double tmp1 = Math.round(((target - m_fStandardPrice) / m_fStandardPrice) * 100 * 100);
			tmp1 = tmp1 / 100;
			percent = (float) tmp1;
			ret = percent * (1.0f + (0.03f * (30.0f - Math.abs(percent))));
			return ret;
		}
		
		public void free()
		{
			m_paintBack = null;
			m_paintBong = null;
			m_paintLine = null;
			m_rectBack = null;
			m_rectBong = null;
		}
		
		@Override
		protected void onDraw(Canvas canvas)
		{
			// Setting the visibility flag to false skips all drawing for this cell.
			if(m_bVisible == false)
			{
				return;
			}
			
			if(m_rectBack != null)
			{
				canvas.drawRect(m_rectBack, m_paintBack);
			}
			
			if(m_bInvalidData == false)
			{
				// When the high equals the low, no body is drawn and only the lines remain.
				if (m_fHighPrice > m_fLowPrice) 
				{
					if(m_rectBong != null)
					{
						canvas.drawRect(m_rectBong, m_paintBong);
					}
				}
			}
		
			drawOutLine(canvas);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// Ignores the parent's measure specs and always reports the cell's fixed size.
			setMeasuredDimension((int)m_fWidth, (int)m_fHeight);
		}
		
		public void setData()
		{
			if(m_paintBack == null)
			{
				m_paintBack = new Paint();
			}
			m_paintBack.setColor(Color.TRANSPARENT);
			m_paintBack.setAntiAlias(true);
			
			if(m_paintBong == null)
			{
				m_paintBong = new Paint();
			}
			m_paintBong.setStrokeWidth(2);
			m_paintBong.setAntiAlias(true);
			
			if (m_paintLine == null) 
			{
				m_paintLine = new Paint();
			}
			m_paintLine.setStrokeWidth(5);
			m_paintLine.setColor(Color.BLACK);
			m_paintLine.setAntiAlias(true);

			// Geometry is reset on each call, so invalid data leaves no stale body or line.
			m_rectBack = new Rect(0, 0, (int)m_fWidth, (int)m_fHeight);
			m_rectBong = null;
			m_fChartLineTop = 0;
			m_fChartLineBottom = 0;
			
			if(m_bInvalidData == false)
			{
				// The colour compares close with open: up, down, or unchanged.
				if(m_fCurrPrice > m_fInitPrice)
				{
					m_paintBong.setColor(UP_COLOR);
					m_paintLine.setColor(UP_COLOR);
				}
				else if(m_fCurrPrice < m_fInitPrice)
				{
					m_paintBong.setColor(DOWN_COLOR);
					m_paintLine.setColor(DOWN_COLOR);
				}
				else
				{
					m_paintBong.setColor(EQUAL_COLOR);
					m_paintLine.setColor(EQUAL_COLOR);
				}
				
				float cv= 0;	//m_fCurrPrice, 종가 
				float mv= 0;	//m_fInitPrice, 시가
				float hv= 0;	// m_fHighPrice, 고가
				float lv= 0;	// m_fLowPrice; 저가
				int ntop= 0;
				int nbot= 0;
				float ctop = 0; //고*저가 선 구분선
				float cbot= 0; //고*저가 선 구분선
			
				int nTopOfBong= 0;
				int nBottomOfBong= 0;
		
				
				cv =  getGraphResult(m_fCurrPrice);	// 종가의 기준가 대비 상승율
				mv =  getGraphResult(m_fInitPrice);	// 시가의 기준가 대비 상승율
				hv =  getGraphResult(m_fHighPrice);   // 고가의 기준가 대비 상승율
				lv =  getGraphResult(m_fLowPrice);    // 저가의 기준가 대비 상승율
				   
				int nHalf = m_rectDraw.height() / 2;
							 
				// Converts units to y as nHalf − (nHalf/30) × v; the two branches give the same
				// value. With a height of 60 (nHalf 30) and v = 8.75, y = 30 − 8.75 = 21.25,
				// truncated to 21. A value of 30 reaches the top edge.
				if(cv >= 0) 
				{
					ntop = (int) ( (float) nHalf - ( (float)nHalf / (float)30 ) * cv);
				}
				else 
				{
					ntop = (int) ( (float) nHalf + ( (float)nHalf / (float)30 ) * Math.abs(cv) );
				}
				if(mv >= 0) 
				{
					nbot = (int) ( (float) nHalf - ( (float)nHalf / (float)30 ) * mv);	
				}
				else 
				{
					nbot = (int) ( (float) nHalf + ( (float)nHalf / (float)30 ) * Math.abs(mv) );
				}
							
				if (lv >= 0) 
				{
		    		cbot =  (float) nHalf - ( (float)nHalf / (float)30 ) * lv;
				}
				else 
				{
		        	cbot =  (float) nHalf + ( (float)nHalf / (float)30 ) * Math.abs(lv);
				}
				
				if (hv >= 0) 
				{
					ctop =  (float) nHalf - ( (float)nHalf / (float)30 ) * hv;
				}
				else 
				{
			        ctop =  (float) nHalf + ( (float)nHalf / (float)30 ) * Math.abs(hv);
				}
							
				nTopOfBong = ntop;
				nBottomOfBong = nbot;
				
				
				// A close below the open lies lower on screen, so ntop > nbot. Swapping the two
				// keeps the Rect's top above its bottom.
				if(ntop > nbot) 
				{
					nTopOfBong = nbot;
					nBottomOfBong = ntop;
				}
				
				m_fChartLineTop = ctop;       // 고가 선 그리기 구간
				m_fChartLineBottom = cbot;     // 저가 선 그리기 구간
				
				m_rectBong = new Rect((m_nPadding + 1), nTopOfBong, (int)(m_fWidth - (float)m_nPadding - 1), nBottomOfBong);
			}
		
			// Only schedules a redraw; onDraw then uses the fields set above.
			invalidate();
		}
		
		public void setRowIndex(int nRowIndex)
		{
			m_nRowIndex = nRowIndex;
		}
	}
}
