/*
 * Draws one series of vertical bars from a zero baseline, placed as one of several bars in each
 * data point's slot, together with a value axis of tick labels. Data arrives through
 * receiveChartData, which also sets the period. setMaxMin stores the range, and calculate turns
 * each value into a cached y pixel through getConvertPosition. drawChart lays out the bars from
 * those cached positions and records each bar's center x. drawTick chooses a tick step and draws
 * the labels and grid lines.
 */
package axis.form.customs.custom.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;

import java.util.ArrayList;

public class CompareBar implements ChartIndicator {

	private String m_pTickFormat;			// 틱 스트링

	protected RectF		m_pRect;
	protected RectF		m_pLeftRect;			// 틱 출력할 부분

	private double 		m_dMax;
	private double		m_dMin;
	/**
	 * Y pixel per value, in the same order as m_pData.
	 */
	protected ArrayList<Double>		m_pYPosition;
	protected ArrayList<Float> m_arrXPositions;
	protected Paint		m_pChartPaint;
	
	protected ArrayList<ChartData>		m_pData;
	boolean m_bMain;
	private String m_strCode;

	/**
	 * Bars sharing one slot; m_nIndex picks this series' place among them.
	 */
	private int m_nBarCount;
	protected String m_strPeriod;
	
	private int m_nIndex = 0;

	/**
	 * This starting gap holds until drawChart recomputes it from the period.
	 */
	protected int m_nIndexGap = (int) AxisLayout.sharedLayout().convertToWidth(12);

	public CompareBar(String strCode, RectF leftRect, RectF rect, int nIndex, boolean bMain, int nBarCount, int nColor) {
		m_strCode = strCode;
		m_pLeftRect = leftRect;
		m_pRect = rect;
		m_bMain = bMain;
		m_nBarCount = nBarCount;
		m_pData = new ArrayList<ChartData>();
		m_pYPosition = new ArrayList<Double>();
		m_arrXPositions = new ArrayList<Float>();
		m_nIndex = nIndex;
		
		m_pChartPaint = new Paint();
		m_pChartPaint.setColor(nColor);
		m_pChartPaint.setAntiAlias(true);
	}

	/**
	 * Returns the value unchanged when it is empty, at most three characters long, or contains a
	 * dot. Otherwise it strips a leading minus. If any non-digit occurs, it drops the final
	 * character and re-appends the last non-digit found. For example, "1234567" gives "1,234,567"
	 * and "1234%" gives "1,234%".
	 */
	public String FormatComma(String value) {
		int i, k = -1;
		int len = 0;
		
		String temp = "";
		String sign = "";
		
		if (value.equals("")) return "";
		
		if (value.length() <= 3) return value;
		
		k = value.indexOf('.');
		if(k != -1)	return value;
		
		if(value.charAt(0) == '-') {
			sign = "-";
			value = value.substring(1);
		}
		
		k = 0;
		
		for(i = 0; i < value.length(); i++) {
			if( !isNumber(value.charAt(i)) ) {
				k = 1;
				temp = String.format("%c", value.charAt(i));
			}
		}
		
		value = value.substring(0, value.length()-k);
		
		StringBuffer dest = new StringBuffer();
		dest.append("");
		len = value.length();
		
		int o = len%3;
		
		for(int j=0; j<len; j++) {
			if( (j+1)%3 == o && (j != len-1) ) {
				dest.append(value.charAt(j));
				dest.append(",");
			} else {
				dest.append(value.charAt(j));
			}
		}
		
		if(k == 1) {
			dest.append(temp);
		}
		
		if(!sign.equals("")) {
			return sign + dest.toString();
		}
		
		return dest.toString();
	}

	@Override
	public void calculate() {
		// With no data the previous positions are kept.
		if(m_pData != null && m_pData.size()>=1) {
			if(m_pYPosition != null) m_pYPosition.clear();
			else m_pYPosition = new ArrayList<Double>();
			double dYVal;
			for (int i=0; i < m_pData.size(); i++) {
				dYVal = getConvertPosition(m_pData.get(i).m_dVal);
				m_pYPosition.add(dYVal);
			}
		}
	}

	@Override
	public void drawChart(Canvas canvas) {
		if (m_pYPosition == null || m_pYPosition.size() < 1 || m_pData.size() == 0)
			return;
		
		if (m_arrXPositions != null && m_arrXPositions.size() != 0) {
			m_arrXPositions.clear();
		}
		
		// Period "0" uses a 12-unit gap; any other period uses 2 units.
		m_nIndexGap = (int) ((m_strPeriod.equals("0")) ? AxisLayout.sharedLayout().convertToWidth(12) : AxisLayout.sharedLayout().convertToWidth(2));

		// Example: width 600, 5 points, gap 12 and 2 bars give (600-60)/(5*2) = 54 per bar and a
		// slot stride of 54*2+12 = 120.
		float fOneBongWidth = ((m_pRect.width() - (m_nIndexGap * m_pData.size()))/(m_pData.size()*m_nBarCount));

		float fStartX = m_pLeftRect.width() + (m_nIndexGap / 2) + (m_nIndex * fOneBongWidth);

		float fHalfWidth = fOneBongWidth / 2;
		float fCurrentXPosition = fStartX + fHalfWidth;

		m_pChartPaint.setStyle(Paint.Style.FILL);

		// Clamped to the rect height when zero lies below the range, so the bars then rise from
		// the bottom.
		float fBottomY = (float)getConvertPosition(0.f);
		
		if (fBottomY > m_pRect.height())
			fBottomY = m_pRect.height();
		
		m_arrXPositions.add(fCurrentXPosition);
		RectF rect;
		
		// Positive values span from their y down to the baseline; zero and negative values span
		// from the baseline down to their y.
		if (m_pData.get(0).m_dVal > 0)
			rect = new RectF(fStartX, m_pYPosition.get(0).intValue(), fStartX
					+ fOneBongWidth, fBottomY);
		else
			rect = new RectF(fStartX, fBottomY,
					fStartX + fOneBongWidth, m_pYPosition.get(0).intValue());
		
		canvas.drawRect(rect, m_pChartPaint);

		float fCurrentX = fStartX + (fOneBongWidth * m_nBarCount + m_nIndexGap);

		for (int i = 1; i < m_pYPosition.size(); i++) {
			if (m_pData.get(i).m_dVal > 0)
				rect = new RectF(fCurrentX, m_pYPosition.get(i).floatValue(), fCurrentX
						+ fOneBongWidth, fBottomY);
			else
				rect = new RectF(fCurrentX, fBottomY,
						fCurrentX + fOneBongWidth, m_pYPosition.get(i).intValue());
			
			canvas.drawRect(rect, m_pChartPaint);

			m_arrXPositions.add(fCurrentX + fHalfWidth);

			fCurrentX += (fOneBongWidth * m_nBarCount + m_nIndexGap);
		}
	}

	@Override
	public void drawTick(Canvas canvas) {
		// Skips drawing while the range still holds the unused sentinels.
		if (m_dMax == ChartIndicator.CHART_UNUSED || m_dMin == ChartIndicator.CHART_UNUSED2)
			return;
		
		// max, min에 따라 tick 간격 정하기(정수형으로 간격 만들어서 테스트 하기)
		double term = m_dMax-m_dMin;
		
		// tick follows the range width and tick2 follows the minimum, and the larger wins.
		// Example: max 1200 and min 800 give term 400, tick 50 and tick2 1, so nDraw =
		// ceil(400/50) = 8.
		double tick, tick2;
		if(term < 0.5)
		{
			tick = 0.05;
		}
		else if(term < 1)
		{
			tick = 0.3;
		}
		else if(term < 2)
		{
			tick = 1;
		}
		else if(term < 5)
		{
			tick = 1.5;
		}
		else if(term < 50)
		{
			tick = 5;
		}
		else if(term < 200)
		{
			tick = 20;
		}
		else if(term < 500)
		{
			tick = 50;
		}
		else if(term < 2000)
		{
			tick = 200;
		}
		else if(term < 5000)
		{
			tick = 500;
		}
		else if(term < 20000)
		{
			tick = 2000;
		}
		else if(term < 50000)
		{
			tick = 5000;
		}
		else if(term < 200000)
		{
			tick = 10000;
		}
		else if(term < 500000)
		{
			tick = 50000;
		}
		else if(term < 2000000)
		{
			tick = 200000;
		}
		else if(term < 5000000)
		{
			tick = 500000;
		}
		else if(term < 20000000)
		{
			tick = 1000000;
		}
		else if(term < 50000000)
		{
			tick = 5000000;
		}
		else if(term < 200000000)
		{
			tick = 10000000;
		}
		else if(term < 500000000)
		{
			tick = 50000000;
		}
		else if(term < 2000000000)
		{
			tick = 100000000;
		}
		else
		{
			tick = 500000000;
		}
		
		//가격별 tick
		if(m_dMin < 5)
		{
			tick2 = 0.005;
		}
		else if(m_dMin < 10)
		{
			tick2 = 0.01;
		}
		else if(m_dMin < 100)
		{
			tick2 = 0.1;
		}
		else if(m_dMin < 1000)
		{
			tick2 = 1;
		}
		else if(m_dMin < 5000)
		{
			tick2 = 5;
		}
		else if(m_dMin < 10000)
		{
			tick2 = 10;
		}
		else if(m_dMin < 50000)
		{
			tick2 = 50;
		}
		else if(m_dMin < 100000)
		{
			tick2 = 100;
		}
		else if(m_dMin < 500000)
		{
			tick2 = 500;
		}
		else
		{
			tick2 = 1000;
		}
		
		if(tick2 > tick)
		{
			tick = tick2;
		}
		
		int nDraw = (int) Math.ceil(Math.abs(m_dMax-m_dMin)/tick);
		if (Math.abs(m_dMax-m_dMin) <= tick)
			nDraw = 1;

		Paint pTickPaint = new Paint();
		pTickPaint.setColor(0xff666666);
		pTickPaint.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(14));
		
		pTickPaint.setTypeface(Typeface.create(AxisFont.getInstance().getFont("", 3, 0), Typeface.BOLD));
		pTickPaint.setAntiAlias(true);

		int nTextHeight = (int) (Math.ceil(pTickPaint.descent()) - Math.ceil(pTickPaint.ascent()));
		
		// Tick이 너무 많이 표시되는 것을 막기 위해 간격을 넓힘
		int nMaxTickCnt = (int) Math.round((m_pRect.bottom - m_pRect.top) / (nTextHeight * 1.5));
		// When the labels would not fit at 1.5 text heights each, tick is multiplied by the needed
		// factor rounded up to one significant digit. Example: a factor of 3 stays 3, and 13
		// becomes 20.
		if (nDraw > nMaxTickCnt) {
			
			int nTickUnit = (nMaxTickCnt != 0)?(nDraw + nMaxTickCnt - 1)/nMaxTickCnt : 1;
			
			double dTickUpDivide = Math.pow(10, (int)Math.log10(nTickUnit));
			double dTickDownDivide = Math.pow(10, (int)Math.log10(nTickUnit));
			
			int nTickUpDivide = (int) Math.ceil(nTickUnit/dTickUpDivide);
			
			tick *= (int) (nTickUpDivide * dTickDownDivide);
		}

		// Rounds min to the nearest multiple of tick, then moves strictly past it. With min 800
		// and tick 50, the labels run from 850 to 1150.
		double dDrawTickVal = (int) Math.floor((int) ((m_dMin + tick/2.0)/tick) * tick);
		
		pTickPaint.setTextAlign(Paint.Align.LEFT);

		Paint major = new Paint();
		major.setColor(AxisColor.getARGB(105));
		major.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth(1));
		major.setAntiAlias(true);
		

		while(dDrawTickVal <= m_dMin)
		{
			dDrawTickVal += tick;
		}

		// 레벨 구분 선 그려주기
		String strPrice = "";
		
		while(dDrawTickVal < m_dMax)
		{
			strPrice = String.valueOf(dDrawTickVal);
			if (m_pTickFormat != null) {
				strPrice = String.format(m_pTickFormat, dDrawTickVal);
			}else {
				if((int)dDrawTickVal-dDrawTickVal != 0.f) {
					strPrice = String.format("%.2f", dDrawTickVal);
				}else {
					strPrice = String.format("%.0f", dDrawTickVal);
				}
			}
			strPrice = FormatComma(strPrice);
			
			//진짜로 tick간격 그려주기
			double fTickHeight = getConvertPosition(dDrawTickVal);
			
			Rect rc = new Rect();
			pTickPaint.getTextBounds(strPrice, 0, strPrice.length(), rc);
			// Labels whose text would leave the plot rect are skipped, but the value still
			// advances.
			if ((Math.ceil(rc.height()) + fTickHeight - m_pRect.top) > m_pRect.height()	||	// 영역 벗어난 경우
				Math.ceil(rc.height()) + fTickHeight < 0													// 위쪽 위치 벗어난 경우
				||
				fTickHeight - rc.height()/2 < m_pRect.top
				) {															// 그리지 않음.
				dDrawTickVal += tick;
				continue;
			}

			// When the plot lies to the right of the tick strip, labels are right-aligned inside
			// the strip and a grid line crosses the plot. Otherwise labels start near the strip's
			// left edge and no line is drawn.
			if(m_pRect.left >= m_pLeftRect.right) {//가운데 있는 경우 오른쪽에 틱 표시해주기
				//오른쪽에 Tick 그리기
				canvas.drawText(strPrice, m_pLeftRect.width() - (rc.width()+AxisLayout.sharedLayout().convertToWidth(10)), (float) fTickHeight + rc.height()/2, pTickPaint);
				
				canvas.drawLine(m_pLeftRect.width(), (float) fTickHeight, m_pRect.width()+m_pLeftRect.width(), (float) fTickHeight, major);
			} else {//왼쪽에 있는 경우 왼쪽에 틱 표시해주기
				canvas.drawText(strPrice, m_pLeftRect.left+AxisLayout.sharedLayout().convertToWidth(10), (float) fTickHeight + rc.height()/2, pTickPaint);
			}

			dDrawTickVal += tick;
		}
		
		//0표시
		if(m_dMin == 0.0) {
			String str = "0";
			int nWidth = (int) pTickPaint.measureText(str);
			
			canvas.drawText(str, 	m_pRect.left >= m_pLeftRect.right ? m_pLeftRect.width() - (nWidth+AxisLayout.sharedLayout().convertToWidth(10)) : m_pLeftRect.left+AxisLayout.sharedLayout().convertToWidth(10), 	(float)getConvertPosition(0), pTickPaint);
		}
	}

	@Override
	public void free() {
		// Afterwards drawChart and calculate return early, since their lists are null.
		m_pData.clear();
		m_pData = null;
		
		m_arrXPositions.clear();
		m_arrXPositions = null;
		
		m_pYPosition.clear();
		m_pYPosition = null;
		
		m_pChartPaint = null;
	}
	

	public int getChartIndex() {
		return m_nIndex;
	}

	public String getCode(){ 
		return m_strCode;
	}

	@Override
	public double  getConvertPosition(double dSrcVal) {
		// A flat range maps to the bottom when it is zero and to the middle otherwise.
		if(dSrcVal == CHART_UNUSED)
			return dSrcVal;
		
		if(m_dMax == m_dMin) {
			return (m_dMax == 0.0)?m_pRect.height():m_pRect.height()/2;
		}

		double fResultVal = 0.0;
		// Maps max to 0 and min to the height, without adding top. Example: height 300 and range
		// 800..1200 put 1000 at 150.
		fResultVal = m_pRect.height() - (m_pRect.height()*((dSrcVal - m_dMin))/(m_dMax-m_dMin));

		return fResultVal;
	}
	
	public boolean getFill() {
		return false;
	}

	/**
	 * Returns the whole slot stride: (600-60)/5+12 = 120 with the numbers above.
	 */
	public float getOneBongWidth() {
		float fOneBongWidth = ((m_pRect.width() - (m_nIndexGap * m_pData.size()))/(m_pData.size()));
		return fOneBongWidth + m_nIndexGap;
	}

	public ArrayList<Float> getXPositions() {
		return m_arrXPositions;
	}

	public boolean isMain() {
		return m_bMain;
	}

	public boolean isNumber(char c) {
		return ('0' <= c && c <= '9') ? true : false;
	}

	@Override
	public void receiveChartData(ArrayList<ChartData> arvData,
			String strPeriod, boolean bDraw) {
		
		// Clears the old list in place and keeps arvData by reference, so passing the same list
		// object again leaves it empty.
		if(m_pData != null && m_pData.size()>0)
			m_pData.clear();
		
		m_strPeriod = strPeriod;
		m_pData = arvData;
		
		if(bDraw) {
			calculate();
		}
	}

	@Override
	public void setMaxMin(double dMax, double dMin) {
		m_dMax = dMax;
		m_dMin = dMin;

		// Recomputes every y position against the new range at once.
		calculate();
	}

	@Override	//차트Form 공통 함수라서 빈함수 넣어줌.
	public void setMinusTickColor(int gridColor) {
	}

	@Override
	public void setTickFormat(String strFmt) {
		m_pTickFormat = strFmt;
	}
}
