/*
 * Draws a multi-series financial chart inside a FrameLayout, with one ChartIndicator per named
 * series, a left value axis, an optional right axis and a band of date labels below. The
 * constructor splits the view rect into chart, left-tick and bottom-tick rects, and setType builds
 * a fixed set of indicators for the chart ID. receiveChartData copies the incoming series, pads
 * the working copies in modifyData, sets each indicator's value range in calculateMaxMin and hands
 * each indicator its series; it then derives the slot width and resizes the "주가" line.
 * dispatchDraw paints nothing until data has arrived, then draws background, frame, estimate
 * shade, ticks, series and date labels, in an order that differs for the 40s chart IDs.
 * setChartPeriod is expected before the first receiveChartData, since the period string is passed
 * to indicators and compared while labels are drawn.
 */
package axis.form.customs.custom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.widget.FrameLayout;

import app.chart.util.ChartUtils;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps the layout rects, the indicator map, both data maps and the derived positions as fields,
 * because receiveChartData computes them once and dispatchDraw reads them again on every frame.
 */
public class CustomChartView extends FrameLayout{

	/**
	 * Chooses, in drawPredictionRegion, between a three-stop horizontal gradient and a flat
	 * translucent fill for the estimate shade; it starts false.
	 */
	private boolean m_bGradation = false;
	
	/**
	 * Series as last received, keyed by the same names as m_pHashIndicator. Without a "주가"
	 * indicator this is the caller's own map, otherwise a shallow HashMap clone, so in both cases
	 * the lists and ChartData objects are shared with the caller. Dates and estimate flags are
	 * read from here rather than from the padded copy.
	 */
	private HashMap<String, ArrayList<ChartData>> m_pDataList;					// 모든 종목의 data
	/**
	 * Working copy that modifyData pads: each list is a new ArrayList holding the same ChartData
	 * objects as m_pDataList, so appended or prepended padding never reaches the received lists.
	 * calculateMaxMin and the indicators read their values from this map.
	 */
	private HashMap<String, ArrayList<ChartData>> m_pModifyDataList;			// 일주일치가 추가된 data
	/**
	 * Only its width, height and right edge are used, so the derived rects are laid out from a 0,0
	 * origin whatever this rect's own left and top are.
	 */
	private RectF m_pRect = null;
	/**
	 * Some indicators in setType receive this very instance and others a new RectF copy of it.
	 * Right-axis cases shrink its right edge to five sixths of the width before any indicator is
	 * built, so both kinds start from the shrunken edge.
	 */
	private RectF m_pChartRect = null;				// chart 그려질 부분 rect
	/**
	 * Column over the left sixth of the view for the left-axis ticks; its bottom sits 51.5 scaled
	 * units above the view bottom.
	 */
	private RectF m_pLeftTickRect = null;			// left tick 그려질 부분 rect
	/**
	 * Band under the chart for date labels, from the left sixth to the full width; drawBottomTick
	 * anchors every label on its top edge.
	 */
	private RectF m_pBottomTickRect = null;				// bottom tick 그려질 부분 rect
	/**
	 * calculateMaxMin refills both lists on each receive; index 1 is only added when an indicator
	 * with chart index 1 had data, and setMaxMin looks the lists up by each indicator's
	 * getChartIndex.
	 */
	private ArrayList<Double> m_arrMax;				//  max 값 저장(0 : 왼쪽 max값, 1 : 오른쪽 max값)
	private ArrayList<Double> m_arrMin;				//  min 값 저장(0 : 왼쪽 min값, 1 : 오른쪽 min값)
	/**
	 * The caller's list of tick formats. setType reads index 0 for most chart IDs and index 1 for
	 * several right-axis ones, so it must already hold that many entries when the constructor
	 * runs; free clears this same list object.
	 */
	private ArrayList<String> m_arrTickFormat = null;
	/**
	 * Indicators keyed by series name; a key must match the data map's key for that indicator to
	 * receive a series, and the keys "주가" and "예상밴드" get special handling throughout.
	 */
	private HashMap<String, ChartIndicator> m_pHashIndicator = null;	// chartIndicator store
	/**
	 * Fixed in the constructor. setType switches on the whole value while layout and label code
	 * test the tens digit, so IDs 40 to 49 share one layout and 50 to 59 another.
	 */
	private int m_nChartID = 0;					// 현재 chart
	/**
	 * Compared with "0" and "1" when date labels are drawn and passed to each indicator on
	 * receive; it stays null until setChartPeriod runs.
	 */
	private String m_strChartPeriod = null;
	private boolean m_bSetData = false;			// setData를 한번 받은 후에만 그려지게
	/**
	 * Stroke for the chart border, 3 scaled units wide; on the 40s charts it is drawn last, over
	 * the series.
	 */
	private Paint m_pFramePaint;
	/**
	 * Shared by every date label; drawBottomTick changes its alignment, and that change persists
	 * between frames because it lives on the paint, not the canvas.
	 */
	private Paint m_pBtTxtPaint = null;

	private boolean m_bPredictionShade;						// 미래 예상 밴드 그릴까말까
	private boolean m_bBottomTickRotate;					// 확대된 형태의 년도 month 적는 부분 그릴까 말까
	private boolean m_bRightTick;							// 오른쪽 축 그려야하는거냐?	
	
	/**
	 * Year and month of the last non-estimate entry, parsed from a yyyyMM date by modifyData and
	 * getFutureRect, and -1 until then. modifyStockPriceLine uses them as the start date for its
	 * week count and, on non-40s charts, overwrites the month with 11.
	 */
	private int m_pCalcMonth = -1;
	private int m_pCalcYear = -1;
	/**
	 * Written by modifyStockPriceLine and, on 40s charts, by drawBottomTick; getFutureRect uses it
	 * as the left edge of the estimate shade for those charts.
	 */
	private float m_pLastCalcXPos = 0;						// 마지막 봉의 x값
	/**
	 * Slot width copied from one indicator by calcBongWidth; it scales month offsets in twelfths
	 * of a slot and week offsets in fifty-seconds of a slot, and stays 0 if no indicator
	 * qualifies.
	 */
	private float m_pBongWidth = 0;							// 한 봉의 간격
	
	/**
	 * Rects are derived before initialize, because setType inside it hands these rect objects to
	 * the new indicators and switches on m_nChartID, which must already be set.
	 */
	public CustomChartView(Context context, RectF r, int id, ArrayList<String> arrTick) {
		super(context);
		m_pRect = r;
		m_arrTickFormat = arrTick;
		// Chart area from one sixth of the width to the right edge less 1.5 units, leaving 50
		// scaled units at the bottom for labels; a 600-wide view puts the chart's left edge at x
		// 100.
		m_pChartRect = new RectF(m_pRect.width() / 6.0f, 						
							   AxisLayout.sharedLayout().convertToWidth(1.5f), 
							   m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), 
							   m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(50.0f)); //그래프 패널 정보
		
		m_pLeftTickRect = new RectF(0, //leftChartRect
								   AxisLayout.sharedLayout().convertToWidth(1.5f), 
								   m_pRect.width() / 6.0f, 
								   m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
		
		// Its top lies 1.5 units above the chart's bottom edge, and every label is placed a few
		// units below that top.
		m_pBottomTickRect = new RectF(m_pRect.width() / 6.0f,  
									m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f), 
									m_pRect.width(), 
									m_pRect.height());
		m_nChartID = id;
		// 40s IDs reserve 60 scaled units under the chart and 61.5 for the label band instead of
		// 50 and 51.5; the left tick rect keeps the height set above.
		if(m_nChartID / 10 == 4) {
			m_pChartRect = new RectF(m_pRect.width() / 6.0f,
				     (int)AxisLayout.sharedLayout().convertToWidth(1.5f), 
					  m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), 
					  m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(60.0f)); 
			m_pBottomTickRect = new RectF(m_pRect.width() / 6.0f,  
										m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(61.5f), 	//bottomRect
										m_pRect.width(), 
										m_pRect.height());
		}
		// Must follow the rect setup, since setType passes these objects to the indicator
		// constructors.
		initialize();
	}

	/********************************************************************************************
	 *	@brief	봉의 폭을 구해오는 함수
	 *
	 *	@param	 	
	 *
	 *	@return 	void
	 ********************************************************************************************/
	private void calcBongWidth() {
		
		// Takes the slot width from the first indicator, in HashMap order, whose class is exactly
		// FuturePriceLine or FuturePriceRegion, or exactly CompareLine under a key other than
		// "주가"; subclasses do not match the class test. When several qualify, hash order decides
		// which one is used, and when none does, m_pBongWidth keeps its earlier value.
		for(String key : m_pHashIndicator.keySet()) {
			if(m_pHashIndicator.get(key).getClass().equals(FuturePriceLine.class)) {		// futurePriceLine이고
				m_pBongWidth = ((FuturePriceLine)m_pHashIndicator.get(key)).getBongWidth();
				break;
			} else if(m_pHashIndicator.get(key).getClass().equals(FuturePriceRegion.class)) {	// futurePriceRegion
				m_pBongWidth = ((FuturePriceRegion)m_pHashIndicator.get(key)).getBongWidth();
				break;
			} else if(m_pHashIndicator.get(key).getClass().equals(CompareLine.class)) {	
				// The "주가" line is passed over; modifyStockPriceLine later sizes that line using
				// this width, so the width is taken from another series.
				if(!key.equals("주가")) {					
					m_pBongWidth = ((CompareLine)m_pHashIndicator.get(key)).getBongWidth();	// compareLine이고 주가가 아닐때
					break;
				}
			}
		}
	}
	
	/********************************************************************************************
	 *	@brief	최대 최소값을 계산하는 함수
	 *
	 *	@param	 	
	 *
	 *	@return 	void
	 ********************************************************************************************/		
	private void calculateMaxMin() {
		Iterator<String> iter = m_pModifyDataList.keySet().iterator();
		// The starting sentinels are replaced by the first real value seen.
		double maxVal = -1e20;
		double minVal = 1e20;
		m_arrMax.clear();
		m_arrMin.clear();
		
		// Two-axis path: one pass over keys whose indicator has chart index 0, then one over index
		// 1; keys without an indicator are skipped in both.
		if(m_bRightTick) {		// 오른쪽 축에 대한 값도 계산
			int type = 0;
			// 왼쪽 축에 대한 정보 계산
			maxVal = -1e20;
			minVal = 1e20;
			while (iter.hasNext()) {
				String key = iter.next();
				if(m_pHashIndicator.get(key) == null)
					continue;
				if(m_pHashIndicator.get(key).getChartIndex() != type)		// 왼쪽 축일때만 계산
					continue;
				for(int i = 0;i < m_pModifyDataList.get(key).size();i++) {
					// Values exactly equal to -1e20 or 1e20 are the padding markers modifyData
					// writes, so they never set the range.
					if(m_pModifyDataList.get(key).get(i).m_dVal == -1e20 || m_pModifyDataList.get(key).get(i).m_dVal == 1e20)
						continue;
					if(maxVal < m_pModifyDataList.get(key).get(i).m_dVal) {
						maxVal = m_pModifyDataList.get(key).get(i).m_dVal;
					}
					if(minVal > m_pModifyDataList.get(key).get(i).m_dVal) {
						minVal = m_pModifyDataList.get(key).get(i).m_dVal;
					}
				}
				// The 20% widening sits inside the per-series loop, so it runs after each series
				// and later series compare against already widened values. With a first left
				// series spanning 20 to 100 the range becomes 116 and 0; a second series spanning
				// 50 to 80 changes neither, and the max is then widened again to 139.2.
				maxVal = maxVal + ((maxVal - minVal) * 0.2);
				if(minVal < 0)
					minVal = minVal - ((maxVal - minVal) * 0.2);
				else
					minVal = 0;
			}
			// Index 0 is always added here; when no left series had data it keeps the starting
			// sentinels.
			m_arrMax.add(maxVal);
			m_arrMin.add(minVal);
			
			// 오른쪽에 대한 계산
			maxVal = -1e20;
			minVal = 1e20;
			type = 1;
			// isSet guards index 1, so the lists have one entry when no indicator with chart index
			// 1 had data and two otherwise.
			boolean isSet = false;
			for(String key : m_pModifyDataList.keySet()) {
				if(m_pHashIndicator.get(key) == null)
					continue;
				if(type != m_pHashIndicator.get(key).getChartIndex())		// 오른쪽 축일때만 계산
					continue;
				type = m_pHashIndicator.get(key).getChartIndex();
				isSet = true;
				for(int i = 0;i < m_pModifyDataList.get(key).size();i++) {
					if(m_pModifyDataList.get(key).get(i).m_dVal == -1e20 || m_pModifyDataList.get(key).get(i).m_dVal == 1e20)
						continue;
					if(maxVal < m_pModifyDataList.get(key).get(i).m_dVal) {
						maxVal = m_pModifyDataList.get(key).get(i).m_dVal;
					}
					if(minVal > m_pModifyDataList.get(key).get(i).m_dVal) {
						minVal = m_pModifyDataList.get(key).get(i).m_dVal;
					}
				}
				maxVal = maxVal + ((maxVal - minVal) * 0.2);
				if(minVal < 0)
					minVal = minVal - ((maxVal - minVal) * 0.2);
				else
					minVal = 0;
			}
			if(isSet) {
				m_arrMax.add(maxVal);
				m_arrMin.add(minVal);
			}
			
			// Hands each indicator the range of its own axis; an indicator with chart index 1
			// finds an entry because the right pass above set isSet for that same key.
			for(String key : m_pModifyDataList.keySet()) {		// 각 indicator에 max min 값 설정
				if(m_pHashIndicator.get(key) == null)
					break;
				int type2 = m_pHashIndicator.get(key).getChartIndex();
				m_pHashIndicator.get(key).setMaxMin(m_arrMax.get(type2), m_arrMin.get(type2));
			}
		} else {								// 오른쪽 축에 대한 값이 없을 경우
			// Single-axis path: every data key counts, including keys with no indicator, and the
			// widening is applied once after all series rather than per series.
			while (iter.hasNext()) {
				String key = iter.next();
				for(int i = 0;i < m_pModifyDataList.get(key).size();i++) {
					
					if(m_pModifyDataList.get(key).get(i).m_dVal == -1e20 || m_pModifyDataList.get(key).get(i).m_dVal == 1e20)
						continue;

					if(maxVal < m_pModifyDataList.get(key).get(i).m_dVal) {
						maxVal = m_pModifyDataList.get(key).get(i).m_dVal;
					}
					if(minVal > m_pModifyDataList.get(key).get(i).m_dVal) {
						minVal = m_pModifyDataList.get(key).get(i).m_dVal;
					}

				}
			}
			// Max gets 20% of the range added. Min drops to 0 when non-negative, otherwise by 20%
			// of the already widened range. For example, max 100 and min 20 give 116 and 0; max
			// 100 and min -10 give 122 and -10-26.4 = -36.4. The price charts (4x) widen min as well, so that their
			// prices fill the height instead of its top above a 0.
			maxVal = maxVal + ((maxVal - minVal) * 0.2);
			if(minVal < 0 || m_nChartID / 10 == 4)
				minVal = minVal - ((maxVal - minVal) * 0.2);
			else
				minVal = 0;
			
			// All indicators get this one range, so every series on the chart shares one vertical
			// scale.
			for(String key : m_pModifyDataList.keySet()) {
				if(m_pHashIndicator.get(key) == null)
					continue;
				m_pHashIndicator.get(key).setMaxMin(maxVal, minVal);
			}
		}
	}
	
	/********************************************************************************************
	 *	@brief	아래에 날짜 각각의 정보를 보여주는 지표를 위한 그리기 함수
	 *
	 *	@param	 	
	 *
	 *	@return 	void
	 ********************************************************************************************/		
	private void drawBottomTick(Canvas canvas) {
		// Draws the date labels under the chart from the longest series and, on 40s charts, a
		// vertical divider per entry; it returns at once when no data has been received.
		if(m_pDataList == null || m_pDataList.size() == 0)
			return;
		
		Iterator<String> iter = m_pHashIndicator.keySet().iterator();
		double cnt = 0;
		String key = "";
		String tmpDate = "";
		
		// Chooses the series whose dates label the axis. "예상밴드" counts half its length and
		// overwrites any earlier count, while "주가" is never chosen. With a 14-entry series and a
		// 24-entry "예상밴드" (counted as 12), whichever of the two the hash order visits last wins.
		while (iter.hasNext()) {			// indicator를 돌면서 가장 긴 데이터를 찾음
			String strKey = iter.next();
			if(strKey.equals("예상밴드")) {
				// An indicator named "예상밴드" without data stops all label drawing for this frame.
				if(m_pDataList.get("예상밴드") == null)
					return;
				cnt = m_pDataList.get("예상밴드").size() / 2;
				key = "예상밴드";
				continue;
			}
			else if(strKey.equals("주가")){
				continue;
			}
			
			if(m_pDataList.get(strKey) == null)
				continue;
			if(cnt < m_pDataList.get(strKey).size()) {
				cnt = m_pDataList.get(strKey).size();
				key = strKey;
			}
		}
		
		ArrayList<String> array = new ArrayList<String>();
		// No series with data means nothing to label.
		if(key.length() < 1)
			return;
		if(m_pDataList.get(key) == null)
			return;
		if(key.equals("예상밴드")) {
			if(m_pDataList.get(key) == null)
				return;
			for(int i = 0;i < m_pDataList.get(key).size() / 2;i++) {	// 예상밴드는 확대된 부분 제외
				array.add(m_pDataList.get(key).get(i).m_strDate);
			}
		} else {	
			if(m_pDataList.get(key) == null)
				return;
			for(int i = 0;i < m_pDataList.get(key).size();i++) {
				array.add(m_pDataList.get(key).get(i).m_strDate);
			}
		}
		float dateBefore = m_pBottomTickRect.left;
		
		Rect spSize = new Rect();
		// Label x positions come from the chosen indicator's laid-out slots, so they are only
		// current once its layout has run.
		ArrayList<Float> arrtmp = m_pHashIndicator.get(key).getXPositions();		// 각 날짜의 xPos
		float rightLimit = m_pBottomTickRect.left;	// 이전에 그린 날짜의 오른쪽 끝
		// Minimum gap kept between unrotated month-day labels on 50s charts.
		float graphInterval = AxisLayout.sharedLayout().convertToWidth(40.0f);
		// right is the furthest start for middle labels on 50s charts: the band's right edge less
		// the last raw date string's width and 5 units, which keeps them clear of the last label
		// pinned there.
		String drawDate = array.get(array.size() - 1);
		m_pBtTxtPaint.getTextBounds(drawDate, 0, drawDate.length(), spSize);
		float right = m_pBottomTickRect.right - spSize.width() - AxisLayout.sharedLayout().convertToWidth(5.0f);
		ArrayList<Float> xPos = null;
		// On 40s charts each label moves left by the part of a slot its year still has to run: a
		// date with month 06 moves back (12 - 6) / 12 = 0.5 slot, month 12 not at all. Dates must
		// hold the month in characters 4 and 5.
		if(m_nChartID / 10 == 4) {
			xPos = new ArrayList<Float>();
			for(int i = 0;i < arrtmp.size();i++) {
				float tmp = (12.0f - Float.parseFloat(m_pDataList.get(key).get(i).m_strDate.substring(4, 6))) / 12.0f * m_pBongWidth;
				xPos.add(arrtmp.get(i) - tmp);
			}
		}
		// One pass per date; each branch tracks rightLimit, the right end of the last drawn label,
		// to drop labels that would overlap it.
		for(int i = 0;i < array.size();i++) {
			// Rotated labels: the text is built per chart group, measured, placed on its slot and
			// drawn turned by 270 degrees.
			if(m_bBottomTickRotate) {
				String date = ""; 
				// 40s charts: estimates show the four-digit year with (E), actual entries show
				// yy/MM, so 201312 becomes the five-character label 13/12.
				if(m_nChartID / 10 == 4) {
					if(m_pDataList.get(key) == null)
						return;
					if(m_pDataList.get(key).get(i) == null)
						return;
					if(m_pDataList.get(key).size() <= i)
						return;
					if(m_pDataList.get(key).get(i).m_bEstimate) {
						date = String.format("%s(E)", array.get(i).substring(0, 4));
					} else {
						date = String.format("%s/%s", array.get(i).substring(2, 4), array.get(i).substring(4, 6));
					}
				} else {
					// Period "0": one two-digit year per entry, keeping (E) when the date contains
					// it, so 2013(E) gives 13(E).
					if(m_strChartPeriod.equals("0")) {
						if(array.get(i).contains("(E)")) {
							date = array.get(i).substring(2,4) + "(E)";	
						} else {
							date = array.get(i).substring(2, 4);						
						}
					} else {
						if(tmpDate.equals(array.get(i).substring(2, 4)))
							continue;
						tmpDate = array.get(i).substring(2, 4);
						if(m_pDataList.get(key).get(i).m_bEstimate) {
							date = String.format("%s(E)", tmpDate);
						} else {
							date = String.format("%s", tmpDate);
						}
					}
				}
				
				m_pBtTxtPaint.getTextBounds(date, 0, date.length(), spSize);
				float tickLen = spSize.width();
				// Entries beyond the indicator's positions get no label but the pass goes on.
				if(arrtmp.size() <= i)
					continue;
				float xValue;
				// Non-40s labels centre on their slot; 40s labels use the month-shifted x less
				// half the text height, which becomes the horizontal extent once the text is
				// rotated.
				if(m_nChartID / 10 != 4) {
					xValue = arrtmp.get(i) - tickLen / 2.0f;
				} else {
					xValue = xPos.get(i) - spSize.height() / 2;
					m_pBtTxtPaint.setTextAlign(Paint.Align.CENTER);
				}
				// With period "1", a label after the first is dropped if it starts left of where
				// the previous label ended.
				if(m_nChartID / 10 != 4) {
					if(m_strChartPeriod.equals("1")) {
						if(!(i == 0) && xValue < rightLimit) {
							continue;
						}
					}
				}
				rightLimit = xValue + tickLen;
				// 아래의 tick을 90도 회전해 문자열 표시하는 부분
				canvas.save();		// 90도 회전시키는 식이라서 save restore해야함
				// After the 270-degree rotation the text runs upward on screen, and right
				// alignment makes it end level with the pivot, so it hangs down from there. The
				// alignment stays RIGHT on the paint after restore; charts with unrotated labels
				// never reach this line, since setType fixes m_bBottomTickRotate per chart ID.
				m_pBtTxtPaint.setTextAlign(Paint.Align.RIGHT);
				// Two-character labels pivot 5 units below the band top; the y offset of one text
				// height, given in the rotated frame, shifts the text right on screen by that
				// amount.
				if(date.length() == 2) {		// 글자가 2개일때
					canvas.rotate(270, xValue, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(5.0f));
					canvas.drawText(date, xValue, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(5.0f) + spSize.height(), m_pBtTxtPaint);
				} else if(date.length() == 5) {		// 5개일때 월보기
					if(m_nChartID / 10 >= 4) {
						canvas.rotate(270, xValue,  m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(2.0f));
						// For the last 40s label, if its measured width past xValue would cross
						// the view's right edge, only half the offset is used, which moves it left
						// on screen by half a text height.
						if(m_nChartID / 10 == 4 && i == array.size() - 1) {
							if(xValue + spSize.width() > m_pRect.right) {
								canvas.drawText(date, xValue - spSize.height() / 2, m_pBottomTickRect.top + spSize.height() / 2 , m_pBtTxtPaint);
							} else {
								canvas.drawText(date, xValue - spSize.height() / 2, m_pBottomTickRect.top + spSize.height() , m_pBtTxtPaint);
							}
						} else {
							canvas.drawText(date, xValue - spSize.height() / 2, m_pBottomTickRect.top + spSize.height() , m_pBtTxtPaint);
						}
					} else {
						canvas.rotate(270, xValue,  m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(2.0f));
						canvas.drawText(date, xValue - spSize.height() / 2, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(9.0f) + spSize.height(), m_pBtTxtPaint);
					}
				} else {					// 그 외의 길이일때
					
					// Other lengths, such as yyyy(E); 50s charts draw nothing here. The last label
					// gets the same half offset when it would cross the right edge.
					if(m_nChartID / 10 != 5) {
						canvas.rotate(270, xValue, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(2.0f));
						if(i == array.size() -1) {
							if(spSize.width() / 2 + xValue > m_pRect.right) {
								canvas.drawText(date, xValue , m_pBottomTickRect.top + spSize.height() / 2, m_pBtTxtPaint);
							} else {								
								canvas.drawText(date, xValue , m_pBottomTickRect.top + spSize.height(), m_pBtTxtPaint);
							}
						} else {							
							canvas.drawText(date, xValue , m_pBottomTickRect.top + spSize.height(), m_pBtTxtPaint);
						}
					}
				}
				canvas.restore();
			} else if(m_nChartID / 10 == 5) {		// 90도 회전시키지 않는 월-일 표시
				String date = String.format("%s-%s", array.get(i).substring(4, 6), array.get(i).substring(6, 8));
				m_pBtTxtPaint.getTextBounds(date, 0, date.length(), spSize);
				float tickLen = spSize.width();
				float xValue = arrtmp.get(i) - tickLen / 2.0f;
				if(i == 0) {
					canvas.drawText(date, xValue, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(5.0f) + spSize.height(), m_pBtTxtPaint);	
					rightLimit = xValue + tickLen;
				} else if(i == array.size() - 1) {
					right = m_pBottomTickRect.right - spSize.width() - AxisLayout.sharedLayout().convertToWidth(5.0f) - graphInterval;
					canvas.drawText(date, m_pBottomTickRect.right - spSize.width() - AxisLayout.sharedLayout().convertToWidth(5.0f), m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(5.0f) + spSize.height(), m_pBtTxtPaint);
					rightLimit = xValue + tickLen;
				} else {
					if(xValue < rightLimit + graphInterval || tickLen / 2.0f + xValue > right) 
						continue;
					if(xValue >= AxisLayout.sharedLayout().convertToWidth(5.0f) + rightLimit) {
						canvas.drawText(date, xValue, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(5.0f) + spSize.height(), m_pBtTxtPaint);
						rightLimit = xValue + tickLen;
					}
				}
			} else {		// 90도 회전시키지 않는 나머지 부분
				String date = "";
				if(m_pDataList.get(key).get(i).m_bEstimate) {
					if(m_strChartPeriod.equals("0")) {
						date = array.get(i).substring(2);
					} else {
						if(tmpDate.equals(array.get(i).substring(2, 4)))
							continue;
						tmpDate = array.get(i).substring(2, 4);
						date = String.format("%s(E)", tmpDate);
					}
				} else {
					if(m_strChartPeriod.equals("0")) {		// 기간별이면
						date = array.get(i).substring(array.get(i).length() - 2, array.get(i).length());
					} else {
						if(tmpDate.equals(array.get(i).substring(2, 4)))
							continue;
						tmpDate = array.get(i).substring(2, 4);
						date = String.format("%s", tmpDate);
					}
				}
				m_pBtTxtPaint.getTextBounds(date, 0, date.length(), spSize);
				float tickLen = spSize.width();
				// Unlike the rotated branch, running out of positions ends the whole pass here.
				if(arrtmp.size() <= i)
					return;
				float xValue = arrtmp.get(i) - tickLen / 2.0f;
				// Labels after the first need 5 units of space after the previous one.
				if(i != 0) {
					if(xValue < rightLimit + AxisLayout.sharedLayout().convertToWidth(5.0f))
						continue;
				}
				canvas.drawText(date, xValue, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(5.0f) + spSize.height(), m_pBtTxtPaint);
				rightLimit = xValue + tickLen;
			}
			
			// 각 데이터의 달을 기준으로 봉 안의 위치에 구분선을 그리고 마지막 실적 위치를 저장
			if(m_nChartID / 10 == 4) {
				// Runs for every entry of a 40s chart that has a position, at the same
				// month-shifted x as its label. The stored m_pLastCalcXPos ends at the last actual
				// entry, and getFutureRect uses it as the shade's left edge; dispatchDraw calls
				// this method before the shade on 40s charts for that reason.
				Paint tmpPaint = new Paint();
				tmpPaint.setColor(AxisColor.getARGB(105));
				tmpPaint.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth(1.0f));
				tmpPaint.setAntiAlias(true);
				tmpPaint.setStyle(Paint.Style.STROKE);
				float tmpVal = (12.0f - Float.parseFloat(m_pDataList.get(key).get(i).m_strDate.substring(4, 6))) / 12.0f * m_pBongWidth;
				if(arrtmp.get(i) == null)
					return;
				float curPos = arrtmp.get(i) - tmpVal;
				if(!m_pDataList.get(key).get(i).m_bEstimate) 
					m_pLastCalcXPos = curPos;
				canvas.drawLine(curPos, m_pChartRect.top, curPos, m_pChartRect.bottom, tmpPaint);
			}
		}
	}
	
	/********************************************************************************************
	 *	@brief	차트 그리는 함수
	 *
	 *	@param	 	
	 *
	 *	@return 	void
	 ********************************************************************************************/		
	private void drawChart(Canvas canvas) {
		// Draws ticks first, then every indicator's series, in HashMap order within each group.
		if(m_pDataList == null || m_pDataList.size() == 0)			// 데이터가 없으면
			return;
		
		// If any indicator reports isMain, only main indicators draw ticks, otherwise all do; the
		// first loop finishes before the second starts, so bPriority is final when it is read.
		boolean bPriority = false;
		Iterator<String> iter = m_pHashIndicator.keySet().iterator();
		while (iter.hasNext()) {			// 해쉬의 키값을 얻어옴
			String key = iter.next();
			if(m_pHashIndicator.get(key).isMain()) {
				bPriority = true;
				m_pHashIndicator.get(key).drawTick(canvas);
			}
		}
		iter = m_pHashIndicator.keySet().iterator();
		while (iter.hasNext()) {			// 해쉬의 키값을 얻어옴
			String key = iter.next();
			if(m_pHashIndicator.get(key).isMain())
				continue;
			if(!bPriority)		// main 지표가 없을 때만 tick을 그린다.
				m_pHashIndicator.get(key).drawTick(canvas);
		}
		// 마지막에 chart를 돌면서 그리기
		if(m_nChartID == 41) {	// main이 아닌 지표부터 그린다
			// Chart 41 draws the non-main series first, so the main series ends up on top of them.
			Iterator<String> iterChart = m_pHashIndicator.keySet().iterator();
			while (iterChart.hasNext()) {
				String key = iterChart.next();
				if(!m_pHashIndicator.get(key).isMain()) {
					m_pHashIndicator.get(key).drawChart(canvas);
				}
			}
			Iterator<String> iterChart2 = m_pHashIndicator.keySet().iterator();
			while (iterChart2.hasNext()) {
				String key = iterChart2.next();
				if(m_pHashIndicator.get(key).isMain()) {
					m_pHashIndicator.get(key).drawChart(canvas);
				}
			}
		} else if(m_nChartID == 10) {
			// Chart 10 draws its three series in a fixed order; setType creates all three keys for
			// it, so these lookups find them.
			m_pHashIndicator.get("매출액").drawChart(canvas);
			m_pHashIndicator.get("영업이익").drawChart(canvas);
			m_pHashIndicator.get("순이익(지배)").drawChart(canvas);
		} else {
			// Other charts draw the main series first and the rest over them.
			Iterator<String> iterChart = m_pHashIndicator.keySet().iterator();		// main 지표
			while (iterChart.hasNext()) {
				String key = iterChart.next();
				if(m_pHashIndicator.get(key).isMain()) {
					m_pHashIndicator.get(key).drawChart(canvas);
				}
			}
			Iterator<String> iterChart2 = m_pHashIndicator.keySet().iterator();		// 보조 지표
			while (iterChart2.hasNext()) {
				String key = iterChart2.next();
				if(!m_pHashIndicator.get(key).isMain()) {
					m_pHashIndicator.get(key).drawChart(canvas);
				}
			}
		}
	}
	
	/********************************************************************************************
	 *	@brief	차트의 frame을 그리는 함수
	 *
	 *	@param	 	
	 *
	 *	@return 	void
	 ********************************************************************************************/		
	private void drawChartFrame(Canvas canvas) {
		canvas.drawRect(m_pChartRect, m_pFramePaint);	// 차트 그리는 부분
	}

	/********************************************************************************************
	 *	@brief	오늘 기준 미래예상 밴드를 그리는 함수
	 *
	 *	@param	 	
	 *
	 *	@return 	void
	 ********************************************************************************************/		
	private void drawPredictionRegion(Canvas canvas) {
		// Shades the area to the right of the last actual entry, where the estimates sit.
		if(m_pDataList == null || m_pDataList.size() == 0)			// 데이터가 없으면
			return;
		
		RectF region = getFutureRect();
		if(region == null)
			return;
		// A shade less than 5 scaled units wide is not drawn.
		if(region.width() < AxisLayout.sharedLayout().convertToWidth(5.0f))
			return;
		Paint pContext = new Paint();
		// The gradient runs horizontally across the shade with stops at 0, 30% and 100% of its
		// width, and CLAMP holds the end colours outside it.
		if(m_bGradation) {
			pContext.setColor(Color.YELLOW);
			float[] fPosition= new float[3];
			fPosition[0] = 0.0f;
			fPosition[1] = 0.3f;
			fPosition[2] = 1.0f;
			int[] dwColor = new int[3];
			dwColor[0] = ChartUtils.colorFromString("0x00ffffff");
			dwColor[1] = ChartUtils.colorFromString("0x77ffff36");
			dwColor[2] = ChartUtils.colorFromString("0xffffff36");
			Shader s = new LinearGradient(region.left, region.bottom, region.right, region.bottom, dwColor, fPosition, Shader.TileMode.CLAMP);
			pContext.setShader(s);
		} else {
			pContext.setColor(0x66FFFF36);
		}
		canvas.drawRect(region, pContext);
	}
	
	/********************************************************************************************
	 *	@brief	예상값 띄우는 부분 구하는 함수(★ y값은 chart rect의 exposition 정보 이용)
	 *
	 *	@param	 	
	 *
	 *	@return 	RectF : 예상 영역, 없으면 null
	 ********************************************************************************************/		
	private RectF getFutureRect() {
		// 먼저 데이터가 긴 데이터를 먼저 찾아야 한다.
		Iterator<String> iter = m_pHashIndicator.keySet().iterator();
		// Same choice of labelling series as drawBottomTick, except that any other indicator key
		// without data makes the whole result null.
		double cnt = 0;
		String key = "";
		while (iter.hasNext()) {
			String strKey = iter.next();
			if(strKey.equals("예상밴드")) {
				if(m_pDataList.get("예상밴드") == null)
					return null;
				cnt = m_pDataList.get("예상밴드").size() / 2;
				key = "예상밴드";
				continue;
			} else if(strKey.equals("주가")) {
				continue;
			} else if(m_pDataList.get(strKey) == null) {
				return null;
			}
			if(m_pDataList.get(strKey) == null)
				return null;
			if(cnt < m_pDataList.get(strKey).size()) {
				cnt = m_pDataList.get(strKey).size();
				key = strKey;
			}
		}

		if(key.length() < 1)
			return null;
		if(m_pDataList.get(key) == null)
			return null;

		// 해당 데이터에서 estimate가 아닌 가장 최신날짜를 갖는 index를 얻어오는 부분
		int data = 0;
		// data ends at the last index before the first estimate, and estimate ends true only when
		// no entry is an estimate. Flags F,F,F,T,T give data 2 and estimate false; F,F,F give data
		// 2 and estimate true; a list starting with T gives data 0 and estimate false.
		boolean estimate = false;
		for(int i = 0;i < m_pDataList.get(key).size() && !m_pDataList.get(key).get(i).m_bEstimate;i++) {
			if(m_pDataList == null || m_pDataList.get(key) == null)
				return null;
			if(i == m_pDataList.get(key).size() - 1) {		// 전부 estimate가 없어서 estimate부분을 그리지 않아도 될 경우
				estimate = true;
			}
			data = i;
		}
		
		// 40s charts also record that entry's year and month from its yyyyMM date.
		if(m_nChartID / 10 == 4) {					// 기업지표인 경우에만 estimate부분의 달을 구해오면 된다.
			m_pCalcYear = Integer.parseInt(m_pDataList.get(key).get(data).m_strDate.substring(0, 4));
			m_pCalcMonth = Integer.parseInt(m_pDataList.get(key).get(data).m_strDate.substring(4, 6));
		}
		
		float xMin = 0;
		// For an exact CompareBar the shade starts after data + 1 bar slots: a bar width of 30,
		// data 2 and a chart left of 100 give 190.
		if(m_pHashIndicator.get(key).getClass().equals(CompareBar.class)) {
			xMin = ((CompareBar)m_pHashIndicator.get(key)).getOneBongWidth() * (data + 1) + m_pChartRect.left;
		} else {
			// Non-40s: with data 0 the shade starts at the first slot; when data + 1 equals the
			// counted length it starts at that slot's x, or there is none if every entry is
			// actual; otherwise it starts at the first estimate's slot.
			if(m_nChartID / 10 != 4) {
				if(data + 1 > m_pHashIndicator.get(key).getXPositions().size())
					return null;
				if(data == 0) { 
					xMin = m_pHashIndicator.get(key).getXPositions().get(data);
				} else {
					if(data + 1 == cnt) {		// 최대 길이와 같은 경우
						if(estimate) {
							return null;
						} else {
							return new RectF(m_pHashIndicator.get(key).getXPositions().get(data), m_pChartRect.top + AxisLayout.sharedLayout().convertToWidth(2.0f), 
									m_pChartRect.right - AxisLayout.sharedLayout().convertToWidth(2.0f), 
									m_pChartRect.bottom - AxisLayout.sharedLayout().convertToWidth(2.0f));
						}
					} else {				
						xMin = m_pHashIndicator.get(key).getXPositions().get(data + 1);
					}
				}
			} else {
				// 40s charts start the shade at m_pLastCalcXPos, the month-shifted position of the
				// last actual entry.
				if(data + 1 > m_pHashIndicator.get(key).getXPositions().size())
					return null;
				xMin = m_pLastCalcXPos;
			}
		}
		// Null when every entry is actual, so drawPredictionRegion skips the shade.
		RectF region = null;
		if(!estimate)
			region = new RectF(xMin, m_pChartRect.top + AxisLayout.sharedLayout().convertToWidth(2.0f), 
								m_pChartRect.right - AxisLayout.sharedLayout().convertToWidth(2.0f), 
								m_pChartRect.bottom - AxisLayout.sharedLayout().convertToWidth(2.0f));
		return region;
	}
	
	/********************************************************************************************
	 *	@brief	각종 변수 초기화 하는 함수
	 *
	 *	@param	 	
	 *
	 *	@return 	void
	 ********************************************************************************************/	
	private void initialize() {
		// Fresh maps and lists per view; m_pModifyDataList stays null until the first
		// receiveChartData.
		m_pHashIndicator = new HashMap<String, ChartIndicator>();
		m_pDataList = new HashMap<String, ArrayList<ChartData>>();
		m_arrMax = new ArrayList<Double>();
		m_arrMin = new ArrayList<Double>();
		
		m_pFramePaint = new Paint();
		m_pFramePaint.setStyle(Paint.Style.STROKE);
		m_pFramePaint.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth(3.0f));
		m_pFramePaint.setColor(AxisColor.getARGB(105));
		m_pFramePaint.setAntiAlias(true);
		m_pBtTxtPaint = new Paint();
		m_pBtTxtPaint.setAntiAlias(true);
		// Label text is 14 points converted to pixels, in bold.
		m_pBtTxtPaint.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(14));
		Typeface tf = AxisFont.getInstance().getFont("", 3, 0);
		m_pBtTxtPaint.setTypeface(Typeface.create(tf, Typeface.BOLD));
		m_pBtTxtPaint.setColor(0xff666666);
		// Runs last, because setType fills m_pHashIndicator and reads m_arrTickFormat.
		setType();
	}

	/********************************************************************************************
	 *	@brief	그리기 이전 동기화 시켜주는 부분
	 *
	 *	@param	oneWeekCount : 주가 앞쪽에 추가할 빈 데이터 개수
	 *
	 *	@return 	void
	 ********************************************************************************************/	
	// 그리기전에 데이터 조작하는 부분
	private void modifyData(int oneWeekCount) {
		// cnt ends as the longest length among series other than "주가" and "예상밴드", and key as that
		// series' name.
		double cnt = 0;
		String key = "";
		boolean bAll = false;
		Iterator<String> iter = m_pModifyDataList.keySet().iterator();
		while (iter.hasNext()) {
			String strKey = iter.next();
			if(!strKey.equals("주가") && !strKey.equals("예상밴드") && cnt < m_pModifyDataList.get(strKey).size()) {
				cnt = m_pModifyDataList.get(strKey).size();
				key = strKey;
				bAll = true;
			}
			// Chart 42 uses half of the "예상밴드" length instead and stops at the first key; it
			// requires a "예상밴드" list in the received data.
			if(m_nChartID == 42) {
				cnt = m_pModifyDataList.get("예상밴드").size() / 2;
				key = "예상밴드";
				bAll = true;
				break;
			}
		}
		
		// For 40s charts and IDs 34 to 37, stores the year (and for 40s the month) of the last
		// entry before the first estimate. This runs before padding, so idx lies within the
		// received list and m_pDataList holds the same entries there: flags F,F,T with second date
		// 201312 give 2013 and 12.
		if(m_nChartID / 10 == 4 || m_nChartID == 34 || m_nChartID == 35 || m_nChartID == 36 || m_nChartID == 37) {
			if(key.equals(""))
				return;
			int idx = 0;
			for(int i = 0;i < m_pModifyDataList.get(key).size();i++) {
				if(!m_pModifyDataList.get(key).get(i).m_bEstimate) {
					idx = i;
				} else {
					break;
				}
			}
			m_pCalcYear = Integer.parseInt(m_pDataList.get(key).get(idx).m_strDate.substring(0, 4));
			if(m_nChartID / 10 == 4) {
				m_pCalcMonth = Integer.parseInt(m_pDataList.get(key).get(idx).m_strDate.substring(4, 6));					
			}
		}

		// Pads every series except "주가" at its end up to cnt with entries valued -1e20 with empty
		// dates, so all series get the same slot count; a 5-entry series with cnt 8 gains 3. A
		// list already at least cnt long, such as a full "예상밴드", is left as is.
		if(bAll) {
			iter = m_pModifyDataList.keySet().iterator();
			while (iter.hasNext()) {
				String strKey = iter.next();
				for(int i = 0;i < cnt;i++) {
					if(strKey.equals("주가")) {
						continue;
					}
					if(i >= m_pModifyDataList.get(strKey).size())
					{
						ChartData data = new ChartData();
						data.m_strDate = "";
						data.m_dVal = -1e20;
						m_pModifyDataList.get(strKey).add(data);
					}
				}
				// The "주가" list instead gets oneWeekCount entries of 1e20 inserted at its front,
				// pushing its real values right by that many slots; calculateMaxMin ignores both
				// markers.
				if(strKey.equals("주가")) {
					for(int i = 0;i < oneWeekCount;i++) {
						ChartData data = new ChartData();
						data.m_strDate = "";
						data.m_dVal = 1e20;
						m_pModifyDataList.get(strKey).add(0, data);
					}
				}
			}
		}
	}
	
	/********************************************************************************************
	 *	@brief	미래 예상치 수정해주는 부분
	 *
	 *	@param	 	
	 *
	 *	@return 	void
	 ********************************************************************************************/	
	private void modifyStockPriceLine() {
		if(m_pHashIndicator == null || m_pHashIndicator.size() < 1)
			return;

		if(m_pDataList == null || m_pDataList.size() < 1)
			return;

		// Every non-"주가" indicator key needs a list in m_pDataList here, since its size is read
		// without a null check; the longest such list picks the positions used below.
		String key = "";	// 가장 데이터가 긴 곳 찾아야한다.
		int cnt = 0;
		Iterator<String> iter = m_pHashIndicator.keySet().iterator();
		while (iter.hasNext()) {
			String strKey = iter.next();
			if(strKey.equals("주가"))
				continue;
			if(cnt < m_pDataList.get(strKey).size()) {
				cnt = m_pDataList.get(strKey).size();
				key = strKey;
			}
		}

		if(key.equals(""))
			return;

		ArrayList<Float> arrX = m_pHashIndicator.get(key).getXPositions();

		// 예상 밴드 부분은 12월 + 1달어치 이므로 12월에다가 몇달을 더 추가한것인지 계산
		float tmpVal = (12.0f - m_pCalcMonth) / 12.0f * m_pBongWidth;
		// Keeps the position of the last entry before the first estimate, less that offset; the
		// catch skips indexes the data list lacks.
		for(int i = 0;i < arrX.size();i++) {
			try {
				if(m_pDataList.get(key).get(i).m_bEstimate)
					break;
				m_pLastCalcXPos = arrX.get(i) - tmpVal;
			} catch (Exception e) {
				continue;
			}
		}
		// 주가 부분 예외처리
		Iterator<String> iter2 = m_pHashIndicator.keySet().iterator();
		while (iter2.hasNext()) {
			String strKey = iter2.next();
			// The "주가" indicator is a CompareLine in every setType case that creates it, so the
			// casts below hold. getFutureRect is called only after m_pLastCalcXPos was set above,
			// which the 40s case reads.
			if(strKey.equals("주가")) {
				// 예상밴드가 존재하는 부분
				RectF rt = getFutureRect();
				// 12월에 대해 예외처리
				if(m_nChartID / 10 != 4) {
					// Non-40s: counts weeks from 31 December of the last actual year to today, a
					// partial week rounding away from zero. 74 days give 10 weeks plus 4 days, so
					// 11 weeks, and with a 52-unit slot tmpVa = 11 / 52 * 52 = 11.
					Calendar cal = Calendar.getInstance();
					int calcMonth = cal.get(Calendar.MONTH);
					int calcDay = cal.get(Calendar.DAY_OF_MONTH);
					int calcYear = cal.get(Calendar.YEAR);
					Calendar stDate = Calendar.getInstance();		// 해당 년도의 12월
					Calendar ndDate = Calendar.getInstance();

					m_pCalcMonth = 11;
					stDate.set(m_pCalcYear, 11, 31);
					ndDate.set(calcYear, calcMonth, calcDay);

					long stMs = stDate.getTime().getTime();
					long ndMs = ndDate.getTime().getTime();
					int days = (int)((ndMs - stMs) / 1000 / 60 / 60 / 24);
					int week = days / 7;
					
					if(days % 7 != 0) {
						if(week > 0)
							week++;
						else if(week < 0)
							week--;
					}
					float week4Day = (float)(week) / 52;
					float tmpVa = week4Day * m_pBongWidth;

					// Without a shade the line gets the chart width less 1.5 units; with one it
					// gets the width left of the shade plus tmpVa, less 1.5 units, so it runs
					// tmpVa into the shade. A chart 500 wide, a shade of 100 and tmpVa 11 give 411
					// less 1.5 units.
					if(rt == null) {
						((CompareLine) m_pHashIndicator.get(strKey)).setRectWidth(m_pChartRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f));
					} else {
						((CompareLine) m_pHashIndicator.get(strKey)).setRectWidth(m_pChartRect.width() - rt.width() + tmpVa - AxisLayout.sharedLayout().convertToWidth(1.5f));
					}
					((CompareLine) m_pHashIndicator.get(strKey)).calculate();
				} else {
					// 40s: counts weeks, rounding any partial week up, from day 1 of m_pCalcMonth
					// in m_pCalcYear, passed straight to Calendar's month field, to today.
					Calendar cal = Calendar.getInstance();
					int calcMonth = cal.get(Calendar.MONTH);
					int calcDay = cal.get(Calendar.DAY_OF_MONTH);
					int calcYear = cal.get(Calendar.YEAR);
					Calendar stDate = Calendar.getInstance();
					Calendar ndDate = Calendar.getInstance();
					
					stDate.set(m_pCalcYear, m_pCalcMonth, 1);
					ndDate.set(calcYear, calcMonth, calcDay);
					
					long stMs = stDate.getTime().getTime();
					long ndMs = ndDate.getTime().getTime();
					long ms = ndMs - stMs;
					int days = (int)(ms / 1000 / 60 / 60 / 24);
					int week = days / 7;
					if(days % 7 != 0) {
						week++;
					}
					
					float week4Day = (float)(week) / 52;
					float tmpVa = week4Day * m_pBongWidth;

					// Without a shade, the line widens by tmpVa if today's zero-based month is
					// below m_pCalcMonth; otherwise it shrinks by the weeks left until month 12 of
					// this year, which a lenient Calendar rolls to 1 January of the next year. 73
					// days left give 10 weeks plus 3 days, so 11 weeks.
					if(rt == null) {
						if(calcMonth < m_pCalcMonth) {
							((CompareLine) m_pHashIndicator.get(strKey)).setRectWidth(m_pChartRect.width() + tmpVa  - AxisLayout.sharedLayout().convertToWidth(1.5f));
						} else {
							stDate.set(calcYear, 12, 1);
							int daysToEnd = (int)((stDate.getTime().getTime() - ndMs) / 1000 / 60 / 60 / 24);
							week = daysToEnd / 7;
							if(daysToEnd % 7 != 0) {
								week++;
							}
							
							week4Day = (float)(week) / 52;
							tmpVa = week4Day * m_pBongWidth;
							((CompareLine) m_pHashIndicator.get(strKey)).setRectWidth(m_pChartRect.width() - tmpVa  - AxisLayout.sharedLayout().convertToWidth(1.5f));
						}
					} else {
						((CompareLine) m_pHashIndicator.get(strKey)).setRectWidth(m_pChartRect.width() - rt.width() + tmpVa  - AxisLayout.sharedLayout().convertToWidth(1.5f));
					}
					((CompareLine) m_pHashIndicator.get(strKey)).calculate();
				}
			}
		}
	}
	
	/********************************************************************************************
	 *	@brief	chartID 기준으로 필요한 지표 객체 생성
	 *
	 *	@param	 	
	 *
	 *	@return 	void
	 ********************************************************************************************/			
	private void setType() {

		// Each case sets the three draw flags and fills m_pHashIndicator with the indicators for
		// that chart ID; an ID with no case leaves the map empty, so later passes find nothing to
		// draw.
		switch(m_nChartID)
		{
		case 0:
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			// Case 0 builds one CompareBar and four CompareLines, all on the left tick rect and
			// all sharing m_pChartRect itself.
			m_pHashIndicator.put("장기자본", new CompareBar("장기자본", m_pLeftTickRect, m_pChartRect, 0, true, 1, AxisColor.getARGB(94)));
			m_pHashIndicator.put("자기자본", new CompareLine("자기자본", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(90)));
			m_pHashIndicator.put("비유동자산", new CompareLine("비유동자산", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(93)));
			m_pHashIndicator.put("투자자산", new CompareLine("투자자산", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(95)));
			m_pHashIndicator.put("유형자산", new CompareLine("유형자산", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(97)));
			// Index 0 of the caller's tick formats is required here. Circle colours are given as
			// three AxisColor entries, the first being 92 in every case.
			m_pHashIndicator.get("장기자본").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("자기자본")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(91),AxisColor.getARGB(90) });
			((CompareLine)m_pHashIndicator.get("비유동자산")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(93),AxisColor.getARGB(94) });
			((CompareLine)m_pHashIndicator.get("투자자산")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(96),AxisColor.getARGB(95) });
			((CompareLine)m_pHashIndicator.get("유형자산")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(98),AxisColor.getARGB(97) });
			break;
		case 1:
			m_bPredictionShade = false;
			m_bBottomTickRotate = false;
			m_bRightTick = false;
			m_pHashIndicator.put("이익잉여금", new CompareBar("이익잉여금", m_pLeftTickRect, m_pChartRect, 0, true, 1, AxisColor.getARGB(90)));
			m_pHashIndicator.put("당좌자산", new CompareLine("당좌자산", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(99)));
			m_pHashIndicator.put("투자자산", new CompareLine("투자자산", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(95)));
			m_pHashIndicator.put("유형자산", new CompareLine("유형자산", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(97)));
			m_pHashIndicator.put("투자부동산", new CompareLine("투자부동산", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(93)));
			m_pHashIndicator.get("이익잉여금").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("당좌자산")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(100),AxisColor.getARGB(99) });
			((CompareLine)m_pHashIndicator.get("투자자산")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(96),AxisColor.getARGB(95) });
			((CompareLine)m_pHashIndicator.get("유형자산")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(98),AxisColor.getARGB(97) });
			((CompareLine)m_pHashIndicator.get("투자부동산")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(93),AxisColor.getARGB(94) });
			break;
		case 2:
			m_bPredictionShade = false;
			m_bBottomTickRotate = false;
			m_bRightTick = false;
			m_pHashIndicator.put("매출채권 회전기간", new CompareLine("매출채권 회전기간", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(94)));
			m_pHashIndicator.put("재고자산 회전기간", new CompareLine("재고자산 회전기간", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(99)));
			m_pHashIndicator.put("매입채무 회전기간", new CompareLine("매입채무 회전기간", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(95)));
			m_pHashIndicator.get("매출채권 회전기간").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("매출채권 회전기간")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(101),AxisColor.getARGB(94) });
			((CompareLine)m_pHashIndicator.get("재고자산 회전기간")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(100),AxisColor.getARGB(99) });
			((CompareLine)m_pHashIndicator.get("매입채무 회전기간")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(96),AxisColor.getARGB(95) });
			break;
		case 3:
			m_bPredictionShade = false;
			m_bBottomTickRotate = false;
			m_bRightTick = false;
			m_pHashIndicator.put("현금 회전기간", new CompareLine("현금 회전기간", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(90)));
			m_pHashIndicator.get("현금 회전기간").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("현금 회전기간")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(91),AxisColor.getARGB(90) });
			break;
		// Case 4 uses two CompareBars with 0 and 1 in the same argument position but one left tick
		// rect; with m_bRightTick false, calculateMaxMin gives both one shared range.
		case 4:
			m_bPredictionShade = false;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			m_pHashIndicator.put("유동비율", new CompareBar("유동비율", m_pLeftTickRect, m_pChartRect, 0, true, 2, AxisColor.getARGB(99)));
			m_pHashIndicator.put("부채비율", new CompareBar("부채비율", m_pLeftTickRect, m_pChartRect, 1, false, 2, AxisColor.getARGB(94)));
			m_pHashIndicator.get("유동비율").setTickFormat(m_arrTickFormat.get(0));
			break;
		// Right-axis layout: rightRect spans from five sixths of the width to the right edge less
		// 1.5 units, from y 0 down to the same bottom as the left tick rect.
		case 5:
		{
			m_bPredictionShade = false;
			m_bBottomTickRotate = false;
			m_bRightTick = true;
			// 오른쪽 rect 만들기
			RectF rightRect = new RectF(m_pRect.width() - m_pRect.width() / 6.0f,  
					0,
					m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), 
					m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
			// The chart's right edge moves to five sixths of the width before the indicators are
			// built, so a 600-wide view has its chart span 100 to 500 with the right ticks
			// starting at 500.
			m_pChartRect.right = m_pRect.width() - m_pRect.width() / 6.0f;
			m_pHashIndicator.put("차입금비중", new CompareLine("차입금비중", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(95)));
			m_pHashIndicator.put("금융비용", new CompareLine("금융비용", rightRect, m_pChartRect, 1, true, true, AxisColor.getARGB(90)));
			m_pHashIndicator.get("차입금비중").setTickFormat(m_arrTickFormat.get(0));
			// This case also needs index 1 of the tick formats.
			m_pHashIndicator.get("금융비용").setTickFormat(m_arrTickFormat.get(1));
			((CompareLine)m_pHashIndicator.get("차입금비중")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(96),AxisColor.getARGB(95) });
			((CompareLine)m_pHashIndicator.get("금융비용")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(91),AxisColor.getARGB(90) });
			break;
		}
		case 6:
			m_bPredictionShade = false;
			m_bBottomTickRotate = false;
			m_bRightTick = false;
			m_pHashIndicator.put("이자보상배율", new CompareLine("이자보상배율", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(94)));
			m_pHashIndicator.get("이자보상배율").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("이자보상배율")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(101),AxisColor.getARGB(94) });
			break;
		case 7:
			m_bPredictionShade = false;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			m_pHashIndicator.put("영업이익", new CompareBar("영업이익", m_pLeftTickRect, m_pChartRect, 0, true, 2, AxisColor.getARGB(99)));
			m_pHashIndicator.put("이자비용", new CompareBar("이자비용", m_pLeftTickRect, m_pChartRect, 1, false, 2, AxisColor.getARGB(94)));
			break;
		// Case 10 gives each indicator its own copy of the chart rect and sets no tick format, so
		// it reads nothing from m_arrTickFormat; drawChart draws these three by name.
		case 10:
		{
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = true;
			// 오른쪽 rect 만들기
			RectF rightRect = new RectF(m_pRect.width() - m_pRect.width() / 6.0f,  
					0,
					m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), 
					m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
			m_pChartRect.right = m_pRect.width() - m_pRect.width() / 6.0f;
			m_pHashIndicator.put("매출액", new CompareBar("매출액", m_pLeftTickRect, new RectF(m_pChartRect), 0, true, 1, AxisColor.getARGB(94)));
			m_pHashIndicator.put("순이익(지배)", new CompareLine("순이익(지배)", rightRect, new RectF(m_pChartRect), 1, false, true, AxisColor.getARGB(90)));
			m_pHashIndicator.put("영업이익", new CompareLine("영업이익", rightRect, new RectF(m_pChartRect), 1, false, true, AxisColor.getARGB(95)));
			
			((CompareLine)m_pHashIndicator.get("영업이익")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(96),AxisColor.getARGB(95) });
			((CompareLine)m_pHashIndicator.get("순이익(지배)")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(91),AxisColor.getARGB(90) });
			break;
		}
		case 11:
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			m_pHashIndicator.put("영업이익율", new CompareBar("영업이익율", m_pLeftTickRect, m_pChartRect, 0, true, 2, AxisColor.getARGB(95)));
			m_pHashIndicator.put("순이익율", new CompareBar("순이익율", m_pLeftTickRect, m_pChartRect, 1, false, 2, AxisColor.getARGB(91)));
			m_pHashIndicator.get("영업이익율").setTickFormat(m_arrTickFormat.get(0));
			break;
		case 12:
			m_bPredictionShade = false;
			m_bBottomTickRotate = false;
			m_bRightTick = false;
			m_pHashIndicator.put("매출원가율", new CompareBar("매출원가율", m_pLeftTickRect, m_pChartRect, 0, true, 2, AxisColor.getARGB(94)));
			m_pHashIndicator.put("판관비율", new CompareBar("판관비율", m_pLeftTickRect, m_pChartRect, 1, false, 2, AxisColor.getARGB(99)));
			m_pHashIndicator.get("매출원가율").setTickFormat(m_arrTickFormat.get(0));
			break;
		case 13:
		{
			m_bPredictionShade = false;
			m_bBottomTickRotate = false;
			m_bRightTick = true;
			// 오른쪽 rect 만들기
			RectF rightRect = new RectF(m_pRect.width() - m_pRect.width() / 6.0f,  
					0,
					m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), 
					m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
			m_pChartRect.right = m_pRect.width() - m_pRect.width() / 6.0f;
			// Case 13: the five lines share leftChartRect and the bar has rightChartRect, both
			// copies taken after the right edge moved.
			RectF leftChartRect = new RectF(m_pChartRect);
			RectF rightChartRect = new RectF(m_pChartRect);
			m_pHashIndicator.put("비영업", new CompareLine("비영업", m_pLeftTickRect, leftChartRect, 0, true, true, AxisColor.getARGB(94)));
			m_pHashIndicator.put("관계기업", new CompareBar("관계기업", rightRect, rightChartRect, 1, true, 1, AxisColor.getARGB(90)));
			m_pHashIndicator.put("외환관련", new CompareLine("외환관련", m_pLeftTickRect, leftChartRect, 0, false, true, AxisColor.getARGB(95)));
			m_pHashIndicator.put("파생상품", new CompareLine("파생상품", m_pLeftTickRect, leftChartRect, 0, false, true, AxisColor.getARGB(99)));
			m_pHashIndicator.put("투자자산", new CompareLine("투자자산", m_pLeftTickRect, leftChartRect, 0, false, true, AxisColor.getARGB(97)));
			m_pHashIndicator.put("이자비용", new CompareLine("이자비용", m_pLeftTickRect, leftChartRect, 0, false, true, AxisColor.getARGB(93)));
			m_pHashIndicator.get("비영업").setTickFormat(m_arrTickFormat.get(0));
			m_pHashIndicator.get("관계기업").setTickFormat(m_arrTickFormat.get(1));
			((CompareLine)m_pHashIndicator.get("비영업")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(101),AxisColor.getARGB(94) });
			((CompareLine)m_pHashIndicator.get("외환관련")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(96),AxisColor.getARGB(95) });
			((CompareLine)m_pHashIndicator.get("파생상품")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(100),AxisColor.getARGB(99) });
			((CompareLine)m_pHashIndicator.get("투자자산")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(98),AxisColor.getARGB(97) });
			((CompareLine)m_pHashIndicator.get("이자비용")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(93),AxisColor.getARGB(94) });
			break;
		}
		case 14:
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			m_pHashIndicator.put("총자산이익률(ROA)", new CompareLine("총자산이익률(ROA)", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(94)));
			m_pHashIndicator.put("자기자산이익률(ROE)", new CompareLine("자기자산이익률(ROE)", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(90)));
			m_pHashIndicator.put("투자자본순이익률(ROIC)", new CompareLine("투자자본순이익률(ROIC)", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(95)));
			m_pHashIndicator.get("총자산이익률(ROA)").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("총자산이익률(ROA)")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(101),AxisColor.getARGB(94) });
			((CompareLine)m_pHashIndicator.get("자기자산이익률(ROE)")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(91),AxisColor.getARGB(90) });
			((CompareLine)m_pHashIndicator.get("투자자본순이익률(ROIC)")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(96),AxisColor.getARGB(95) });
			break;
		case 15:
		{
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = true;
			// 오른쪽 rect 만들기
			RectF rightRect = new RectF(m_pRect.width() - m_pRect.width() / 6.0f,  
					0,
					m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), 
					m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
			m_pChartRect.right = m_pRect.width() - m_pRect.width() / 6.0f;
			RectF leftChartRect = new RectF(m_pChartRect);
			RectF rightChartRect = new RectF(m_pChartRect);
			m_pHashIndicator.put("순이익률", new CompareLine("순이익률", m_pLeftTickRect, leftChartRect, 0, true, true, AxisColor.getARGB(94)));
			m_pHashIndicator.put("총자산회전률", new CompareLine("총자산회전률", rightRect, rightChartRect, 1, true, true, AxisColor.getARGB(90)));
			// 재무레버리지 gets m_pChartRect itself while the other two lines get copies.
			m_pHashIndicator.put("재무레버리지", new CompareLine("재무레버리지", rightRect, m_pChartRect, 1, false, true, AxisColor.getARGB(95)));
			m_pHashIndicator.get("순이익률").setTickFormat(m_arrTickFormat.get(0));
			m_pHashIndicator.get("총자산회전률").setTickFormat(m_arrTickFormat.get(1));
			((CompareLine)m_pHashIndicator.get("순이익률")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(101),AxisColor.getARGB(94) });
			((CompareLine)m_pHashIndicator.get("총자산회전률")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(91),AxisColor.getARGB(90) });
			((CompareLine)m_pHashIndicator.get("재무레버리지")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(96),AxisColor.getARGB(95) });
			break;
		}
		case 20:
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			m_pHashIndicator.put("영업활동 현금흐름", new CompareLine("영업활동 현금흐름", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(99)));
			m_pHashIndicator.put("투자활동 현금흐름", new CompareLine("투자활동 현금흐름", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(95)));
			m_pHashIndicator.put("재무활동 현금흐름", new CompareLine("재무활동 현금흐름", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(94)));
			m_pHashIndicator.get("영업활동 현금흐름").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("영업활동 현금흐름")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(100),AxisColor.getARGB(99) });
			((CompareLine)m_pHashIndicator.get("투자활동 현금흐름")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(96),AxisColor.getARGB(95) });
			((CompareLine)m_pHashIndicator.get("재무활동 현금흐름")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(101),AxisColor.getARGB(94) });
			break;
		case 21:
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			m_pHashIndicator.put("주당영업현금흐름", new CompareLine("주당영업현금흐름", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(99)));
			m_pHashIndicator.get("주당영업현금흐름").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("주당영업현금흐름")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(100),AxisColor.getARGB(99) });
			break;
		case 22:
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			m_pHashIndicator.put("잉여현금흐름", new CompareLine("잉여현금흐름", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(95)));
			m_pHashIndicator.put("당기순이익", new CompareLine("당기순이익", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(90)));
			m_pHashIndicator.get("잉여현금흐름").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("잉여현금흐름")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(96),AxisColor.getARGB(95) });
			((CompareLine)m_pHashIndicator.get("당기순이익")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(91),AxisColor.getARGB(90) });
			break;
		case 23:
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			m_pHashIndicator.put("잉여현금흐름비율", new CompareLine("잉여현금흐름비율", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(95)));
			m_pHashIndicator.get("잉여현금흐름비율").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("잉여현금흐름비율")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(96),AxisColor.getARGB(95) });
			break;
		case 30:
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			m_pHashIndicator.put("주가수익배수(PER)", new CompareLine("주가수익배수(PER)", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(94)));
			m_pHashIndicator.put("주가순자산배수(PBR)", new CompareLine("주가순자산배수(PBR)", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(99)));
			m_pHashIndicator.get("주가수익배수(PER)").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("주가수익배수(PER)")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(101),AxisColor.getARGB(94) });
			((CompareLine)m_pHashIndicator.get("주가순자산배수(PBR)")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(100),AxisColor.getARGB(99) });
			break;
		case 31:
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			m_pHashIndicator.put("주가매출액배수(PSR)", new CompareLine("주가매출액배수(PSR)", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(90)));
			m_pHashIndicator.put("주가현금흐름배수(PCR)", new CompareLine("주가현금흐름배수(PCR)", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(95)));
			m_pHashIndicator.get("주가매출액배수(PSR)").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("주가매출액배수(PSR)")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(91),AxisColor.getARGB(90) });
			((CompareLine)m_pHashIndicator.get("주가현금흐름배수(PCR)")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(96),AxisColor.getARGB(95) });
			break;
		case 32:
		{
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = true;
			// 오른쪽 rect 만들기
			RectF rightRect = new RectF(m_pRect.width() - m_pRect.width() / 6.0f,  
					0,
					m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), 
					m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
			m_pChartRect.right = m_pRect.width() - m_pRect.width() / 6.0f;
			m_pHashIndicator.put("자기자본이익률(ROE)", new CompareLine("자기자본이익률(ROE)", m_pLeftTickRect, new RectF(m_pChartRect), 0, true, true, AxisColor.getARGB(90)));
			m_pHashIndicator.put("주가순자산배수(PBR)", new CompareLine("주가순자산배수(PBR)", rightRect, new RectF(m_pChartRect), 1, true, true, AxisColor.getARGB(99)));
			m_pHashIndicator.get("자기자본이익률(ROE)").setTickFormat(m_arrTickFormat.get(0));
			m_pHashIndicator.get("주가순자산배수(PBR)").setTickFormat(m_arrTickFormat.get(1));
			((CompareLine)m_pHashIndicator.get("자기자본이익률(ROE)")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(91),AxisColor.getARGB(90) });
			((CompareLine)m_pHashIndicator.get("주가순자산배수(PBR)")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(100),AxisColor.getARGB(99) });
			break;
		}
		case 33:
		{
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = true;
			// 오른쪽 rect 만들기
			RectF rightRect = new RectF(m_pRect.width() - m_pRect.width() / 6.0f,  
					0,
					m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), 
					m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
			m_pChartRect.right = m_pRect.width() - m_pRect.width() / 6.0f;
			m_pHashIndicator.put("배당성향", new CompareLine("배당성향", m_pLeftTickRect, new RectF(m_pChartRect), 0, true, true, AxisColor.getARGB(94)));
			m_pHashIndicator.put("배당수익률", new CompareLine("배당수익률", rightRect, new RectF(m_pChartRect), 1, true, true, AxisColor.getARGB(99)));
			m_pHashIndicator.get("배당성향").setTickFormat(m_arrTickFormat.get(0));
			m_pHashIndicator.get("배당수익률").setTickFormat(m_arrTickFormat.get(1));
			((CompareLine)m_pHashIndicator.get("배당성향")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(93),AxisColor.getARGB(94) });
			((CompareLine)m_pHashIndicator.get("배당수익률")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(100),AxisColor.getARGB(99) });
			break;
		}
		case 34:
		{
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = true;
			// 오른쪽 rect 만들기
			RectF rightRect = new RectF(m_pRect.width() - m_pRect.width() / 6.0f,  
					0,
					m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), 
					m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
			m_pChartRect.right = m_pRect.width() - m_pRect.width() / 6.0f;
			m_pHashIndicator.put("주당순이익(EPS)", new CompareLine("주당순이익(EPS)", m_pLeftTickRect, new RectF(m_pChartRect), 0, true, true, AxisColor.getARGB(94)));
			// The "주가" line sits on the right tick rect with its own copy of the chart rect;
			// modifyStockPriceLine later resets its width, and modifyData inserts oneWeekCount
			// markers at the front of its list.
			m_pHashIndicator.put("주가", new CompareLine("주가", rightRect, new RectF(m_pChartRect), 1, true, false, AxisColor.getARGB(65)));
			m_pHashIndicator.get("주당순이익(EPS)").setTickFormat(m_arrTickFormat.get(0));
			m_pHashIndicator.get("주가").setTickFormat(m_arrTickFormat.get(1));
			((CompareLine)m_pHashIndicator.get("주당순이익(EPS)")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(101),AxisColor.getARGB(94) });
			break;
		}
		case 35:
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			m_pHashIndicator.put("주당순자산(BPS,연결지배)", new CompareLine("주당순자산(BPS,연결지배)", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(99)));
			// Case 35 keeps a single axis, so "주가" shares the left tick rect and one range with
			// the other line.
			m_pHashIndicator.put("주가", new CompareLine("주가", m_pLeftTickRect, new RectF(m_pChartRect), 0, false, false, AxisColor.getARGB(65)));
			m_pHashIndicator.get("주당순자산(BPS,연결지배)").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("주당순자산(BPS,연결지배)")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(100),AxisColor.getARGB(99) });
			break;
		case 36:
		{
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = true;
			// 오른쪽 rect 만들기
			RectF rightRect = new RectF(m_pRect.width() - m_pRect.width() / 6.0f,  
					0,
					m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), 
					m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
			m_pChartRect.right = m_pRect.width() - m_pRect.width() / 6.0f;
			m_pHashIndicator.put("주당영업현금흐름", new CompareLine("주당영업현금흐름", m_pLeftTickRect, new RectF(m_pChartRect), 0, true, true, AxisColor.getARGB(99)));
			m_pHashIndicator.put("주가", new CompareLine("주가", new RectF(rightRect), new RectF(m_pChartRect), 1, true, false, AxisColor.getARGB(65)));
			m_pHashIndicator.get("주당영업현금흐름").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("주당영업현금흐름")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(100),AxisColor.getARGB(99) });
			break;
		}
		// m_bRightTick is true here although every indicator uses the left tick rect and the chart
		// keeps its full width, so calculateMaxMin takes the two-axis branch and separates the
		// series by getChartIndex.
		case 37:
			m_bPredictionShade = true;
			m_bBottomTickRotate = false;
			m_bRightTick = true;
			m_pHashIndicator.put("주당순운전자본", new CompareLine("주당순운전자본", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(95)));
			m_pHashIndicator.put("그레이엄의 매수가격", new CompareLine("그레이엄의 매수가격", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(90)));
			m_pHashIndicator.put("주가", new CompareLine("주가", m_pLeftTickRect, new RectF(m_pChartRect), 0, false, false, AxisColor.getARGB(65)));
			m_pHashIndicator.get("주당순운전자본").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("주당순운전자본")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(96),AxisColor.getARGB(95) });
			((CompareLine)m_pHashIndicator.get("그레이엄의 매수가격")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(91),AxisColor.getARGB(90) });
			break;
		case 38:
			m_bPredictionShade = false;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			m_pHashIndicator.put("EV/EBITDA", new CompareLine("EV/EBITDA", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(94)));
			m_pHashIndicator.get("EV/EBITDA").setTickFormat(m_arrTickFormat.get(0));
			((CompareLine)m_pHashIndicator.get("EV/EBITDA")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(101),AxisColor.getARGB(94) });
			break;
		case 39:
		{
			m_bPredictionShade = false;
			m_bBottomTickRotate = true;
			m_bRightTick = true;
			// 오른쪽 rect 만들기
			RectF rightRect = new RectF(m_pRect.width() - m_pRect.width() / 6.0f,  
					0,
					m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), 
					m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
			m_pChartRect.right = m_pRect.width() - m_pRect.width() / 6.0f;
			m_pHashIndicator.put("PEG", new CompareLine("PEG", m_pLeftTickRect, new RectF(m_pChartRect), 0, true, true, AxisColor.getARGB(95)));
			m_pHashIndicator.put("네프상수", new CompareLine("네프상수", rightRect, new RectF(m_pChartRect), 1, true, true, AxisColor.getARGB(90)));
			m_pHashIndicator.get("PEG").setTickFormat(m_arrTickFormat.get(0));
			// No tick format for 네프상수; it only gets red for negative ticks.
			m_pHashIndicator.get("네프상수").setMinusTickColor(Color.RED);
			((CompareLine)m_pHashIndicator.get("PEG")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(96),AxisColor.getARGB(95) });
			((CompareLine)m_pHashIndicator.get("네프상수")).setCircleColor(new int[] { AxisColor.getARGB(92),AxisColor.getARGB(91),AxisColor.getARGB(90) });
			break;
		}
		// The 40s cases mix FuturePriceLine, FuturePriceRegion and a "주가" CompareLine, so
		// calcBongWidth takes the slot width from one of the future-price indicators.
		case 40:
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			m_pHashIndicator.put("BPS", new FuturePriceLine("BPS", m_pLeftTickRect, m_pChartRect, 0, true, AxisColor.getARGB(6)));
			m_pHashIndicator.put("주가", new CompareLine("주가", m_pLeftTickRect, new RectF(m_pChartRect), 0, false, false, AxisColor.getARGB(65)));
			m_pHashIndicator.put("미래주가", new FuturePriceLine("미래주가", m_pLeftTickRect, m_pChartRect, 0, false, AxisColor.getARGB(5)));
			m_pHashIndicator.put("예상밴드", new FuturePriceRegion("예상밴드", m_pLeftTickRect, m_pChartRect, 1, false, AxisColor.getARGB(106)));
			m_pHashIndicator.get("BPS").setTickFormat(m_arrTickFormat.get(0));
			break;
		// drawChart gives chart 41 its own order, non-main series first.
		case 41:
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			m_pHashIndicator.put("BPS", new FuturePriceLine("BPS", m_pLeftTickRect, m_pChartRect, 0, true, AxisColor.getARGB(5)));
			m_pHashIndicator.put("주가", new CompareLine("주가", m_pLeftTickRect, new RectF(m_pChartRect), 0, false, false, AxisColor.getARGB(65)));
			m_pHashIndicator.put("적정PER밴드", new FuturePriceLine("적정PER밴드", m_pLeftTickRect, m_pChartRect, 0, false, AxisColor.getARGB(95)));
			m_pHashIndicator.put("PER밴드1", new FuturePriceLine("PER밴드1", m_pLeftTickRect, m_pChartRect, 0, false, AxisColor.getARGB(104)));
			m_pHashIndicator.put("PER밴드2", new FuturePriceLine("PER밴드2", m_pLeftTickRect, m_pChartRect, 0, false, AxisColor.getARGB(104))); 
			m_pHashIndicator.put("PER밴드4", new FuturePriceLine("PER밴드4", m_pLeftTickRect, m_pChartRect, 0, false, AxisColor.getARGB(104)));
			m_pHashIndicator.put("PER밴드5", new FuturePriceLine("PER밴드5", m_pLeftTickRect, m_pChartRect, 0, false, AxisColor.getARGB(104)));
			m_pHashIndicator.get("BPS").setTickFormat(m_arrTickFormat.get(0));
			break;
		// Case 42 makes modifyData use half the "예상밴드" length, and with m_bRightTick true
		// calculateMaxMin takes the two-axis branch.
		case 42:
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = true;
			m_pHashIndicator.put("예상밴드", new FuturePriceRegion("예상밴드", m_pLeftTickRect, m_pChartRect, 0, true, AxisColor.getARGB(106)));
			m_pHashIndicator.put("주가", new CompareLine("주가", m_pLeftTickRect, new RectF(m_pChartRect), 0, false, false, AxisColor.getARGB(65)));
			m_pHashIndicator.get("예상밴드").setTickFormat(m_arrTickFormat.get(0));
			break;
		case 43:
			m_bPredictionShade = true;
			m_bBottomTickRotate = true;
			m_bRightTick = false;
			m_pHashIndicator.put("미래주가", new FuturePriceLine("미래주가", m_pLeftTickRect, m_pChartRect, 0, true, AxisColor.getARGB(5)));
			m_pHashIndicator.put("예상밴드", new FuturePriceRegion("예상밴드", m_pLeftTickRect, m_pChartRect, 0, false, AxisColor.getARGB(106)));
			m_pHashIndicator.put("주가", new CompareLine("주가", m_pLeftTickRect, new RectF(m_pChartRect), 0, false, false, AxisColor.getARGB(65)));
			m_pHashIndicator.get("미래주가").setTickFormat(m_arrTickFormat.get(0));
			break;
		// 50s charts label the axis with unrotated month-day dates and draw no shade.
		case 50:
			m_bPredictionShade = false;
			m_bBottomTickRotate = false;
			m_bRightTick = false;
			m_pHashIndicator.put("TOP1", new CompareLine("TOP1", m_pLeftTickRect, m_pChartRect, 0, true, false, AxisColor.getARGB(102)));
			m_pHashIndicator.put("TOP2", new CompareLine("TOP2", m_pLeftTickRect, m_pChartRect, 0, false, false, AxisColor.getARGB(90)));
			m_pHashIndicator.put("TOP3", new CompareLine("TOP3", m_pLeftTickRect, m_pChartRect, 0, false, false, AxisColor.getARGB(95)));
			m_pHashIndicator.get("TOP1").setTickFormat(m_arrTickFormat.get(0));
			break;
		case 51:
			m_bPredictionShade = false;
			m_bBottomTickRotate = false;
			m_bRightTick = false;
			m_pHashIndicator.put("TOP1", new CompareLine("TOP1", m_pLeftTickRect, m_pChartRect, 0, true, false, AxisColor.getARGB(5)));
			m_pHashIndicator.get("TOP1").setTickFormat(m_arrTickFormat.get(0));
			break;
		// No indicators are created; received data is stored but nothing is charted.
		default : 
			break;
		}
	}	

	/********************************************************************************************
	 *	@brief	차트 데이터를 비우는 함수
	 *
	 *	@param 	void
	 *
	 *	@return 	void
	 ********************************************************************************************/	
	public void clearChartData() {
		// Clears only the received map, which on charts without "주가" is the caller's own map; the
		// next draw then finds no data and paints just the background and frame.
		if(m_pDataList != null)
			m_pDataList.clear();
	}
		
	/********************************************************************************************
	 *	@brief	onDraw 함수
	 *
	 *	@param	Canvas canvas : 그림 그리기위한 canvas
	 *
	 *	@return 	void
	 ********************************************************************************************/	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the chart paints over them.
		super.dispatchDraw(canvas);
		// Nothing is drawn before the first receiveChartData.
		if(!m_bSetData)
			return;
		
		// White fill under the chart area only; the label band and tick columns are left
		// untouched.
		if(m_pChartRect != null) {
			Paint pContext = new Paint();
			pContext.setColor(Color.WHITE);
			pContext.setStyle(Paint.Style.FILL);
			canvas.drawRect(m_pChartRect, pContext);
		}
		
		// Order matters on 40s charts: drawBottomTick sets m_pLastCalcXPos before
		// drawPredictionRegion uses it, and the frame comes last over the series. Other charts
		// draw the frame first and the labels last.
		if(m_nChartID / 10 != 4)
			drawChartFrame(canvas);
		else
			drawBottomTick(canvas);
		
		if(m_bPredictionShade)
			drawPredictionRegion(canvas);
		drawChart(canvas);

		if(m_nChartID / 10 == 4)
			drawChartFrame(canvas);
		else
			drawBottomTick(canvas);
	}

	/********************************************************************************************
	 *	@brief	메모리 정리하는 함수
	 *
	 *	@param 	void
	 *
	 *	@return 	void
	 ********************************************************************************************/	
	public void free() {
		
		// Frees each indicator and drops every map and list; the view must not be drawn or fed
		// data afterwards, since those paths dereference them.
		Iterator<String> iter = m_pHashIndicator.keySet().iterator();
		while (iter.hasNext()) {
			String strKey = iter.next();
			m_pHashIndicator.get(strKey).free();
		}
		m_pHashIndicator.clear();
		m_pHashIndicator = null;
		m_pDataList.clear();
		m_pDataList = null;
		if(m_pModifyDataList != null) {
			m_pModifyDataList.clear();
			m_pModifyDataList = null;
		}
		m_arrMax.clear();
		m_arrMax = null;
		m_arrMin.clear();
		m_arrMin = null;
		// This is the caller's list from the constructor, so the caller sees it emptied.
		m_arrTickFormat.clear();
		m_arrTickFormat = null;
	}
	
	/********************************************************************************************
	 *	@brief	setData 함수
	 *
	 *	@param	HashMap<String, ArrayList<ChartData>> arrChartData : 한개 이상의 종목에 대한 데이터
	 *
	 *	@return 	void
	 ********************************************************************************************/	
	public void receiveChartData(HashMap<String, ArrayList<ChartData>> arrChartData, int oneWeekCount) {
		// Set first; dispatchDraw draws only once this is true.
		m_bSetData = true;
		m_pDataList.keySet().iterator();
		// Without a "주가" indicator the caller's map is kept as is; with one, a shallow clone is
		// kept. Either way each list is copied into a new ArrayList for m_pModifyDataList, so
		// padding stays out of the received lists.
		if(!m_pHashIndicator.containsKey("주가")) {
			// The previous map is cleared before being replaced; in this branch it is the map from
			// the last call, so passing that same map object again empties it before it is used.
			m_pDataList.clear();
			m_pDataList = arrChartData;
			m_pModifyDataList = new HashMap<String, ArrayList<ChartData>>();
			Iterator<String> iter = m_pDataList.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next(); 
				ArrayList<ChartData> tmpBongData = new ArrayList<ChartData>();
				// This branch expects every list to be non-null; the other branch skips null ones.
				for(int i = 0;i < m_pDataList.get(key).size();i++) {
					tmpBongData.add(m_pDataList.get(key).get(i));
				}
				m_pModifyDataList.put(key, tmpBongData);
			}
		} else {
			if(m_pModifyDataList != null) {
				m_pModifyDataList.clear();				
			} else {
				m_pModifyDataList = new HashMap<String, ArrayList<ChartData>>();
			}
			m_pDataList.clear();
			ArrayList<ChartData> tmpBongData = null;
			m_pDataList = (HashMap<String, ArrayList<ChartData>>)arrChartData.clone();
			Iterator<String> iter = m_pDataList.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next(); 
				tmpBongData = new ArrayList<ChartData>();
				if(m_pDataList.get(key) == null)
					continue;
				for(int i = 0;i < m_pDataList.get(key).size();i++) {
					tmpBongData.add(m_pDataList.get(key).get(i));
				}
				m_pModifyDataList.put(key, tmpBongData);
			}
		}
		
		// Order: pad, compute ranges from the padded values, then pass each indicator its padded
		// list.
		modifyData(oneWeekCount);
		calculateMaxMin();
		Iterator<String> iter = m_pHashIndicator.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next(); 
			// Indicators with no matching key are skipped and get no new series here; only "주가"
			// gets false as the third argument.
			if(m_pModifyDataList.get(key) == null)
				continue;
			if(key.equals("주가")) 
				m_pHashIndicator.get(key).receiveChartData(m_pModifyDataList.get(key), m_strChartPeriod, false);
			else
				m_pHashIndicator.get(key).receiveChartData(m_pModifyDataList.get(key), m_strChartPeriod, true);
		}
		// The lines lay out their slots' x positions here, before calcBongWidth and modifyStockPriceLine read them;
		// the first draw reads them for the estimate shade before drawChart lays them out again.
		for(String key : m_pHashIndicator.keySet()) {
			// Uses instanceof, so CompareLine subclasses are laid out too, unlike the exact class
			// tests in calcBongWidth and setChartPeriod.
			if(m_pHashIndicator.get(key) instanceof CompareLine)
				((CompareLine)m_pHashIndicator.get(key)).layoutSlots();
		}
		// Needs the slot layout just done; modifyStockPriceLine then needs m_pBongWidth and the
		// year and month stored by modifyData.
		calcBongWidth();
		modifyStockPriceLine();
		// postInvalidate schedules a redraw and may be called off the UI thread.
		postInvalidate();
	}

	/********************************************************************************************
	 *	@brief	확대된 차트의  경우 period에 따라서 y좌표의 값이 달라야하기때문에 이 과정이 추가되야한다. 둘다 설정
	 *
	 *	@param	cp : dayper or weekper or monthper 에 따라서~
	 *
	 *	@return 	void
	 ********************************************************************************************/		
	public void setChartPeriod(String cp) {
		// Stores the period and forwards it only to indicators whose class is exactly CompareLine;
		// call it before receiveChartData, which passes the stored period on to every indicator.
		m_strChartPeriod = cp;
		Iterator<String> iter = m_pHashIndicator.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			if(m_pHashIndicator.get(key).getClass().equals(CompareLine.class)) {
				((CompareLine)m_pHashIndicator.get(key)).setChartPeriod(m_strChartPeriod);
			}
		}
	}
}
