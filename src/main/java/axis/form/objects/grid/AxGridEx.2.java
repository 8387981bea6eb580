package axis.form.objects.grid;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

public class AxGridEx extends AxBaseGrid {

	/**
	 * -1 means no row is being dragged.
	 */
	private int m_nDraggingRow = -1;
	private int m_nDraggingRowPosition = -1;
	private float m_fRowDragY = -1;
	
	/**
	 * -1 means no append view is open.
	 */
	int m_nAppendRow = -1;
	int m_nAppendViewHeight = 0;
	Rect m_rectAppend = null;
	boolean m_bAppend = false;
	int m_nAppendKey = 0;
	
	private GridFormListener m_pGridFormListener = new GridFormListener();
	int m_nAppendView_ScriptRow = 0;
	
	/**
	 * These are static, so they change the arrows of every grid.
	 */
	public static void setArrowImage(String strLeft, String strRight, int nWidth, int nHeight, int nPadding)
	{
		AxGridValue.GRIDEX_ARROW_LEFT = strLeft;
		AxGridValue.GRIDEX_ARROW_RIGHT = strRight;
		AxGridValue.GRIDEX_ARROW_PADDING = nPadding;
		AxGridValue.GRIDEX_ARROW_WIDTH = nWidth;
		AxGridValue.GRIDEX_ARROW_HEIGHT = nHeight;
	}
	
	/**
	 * Shows the drag in progress. The dragged row follows the touch at m_fRowDragY, and every row
	 * between its old index and m_nDraggingRowPosition moves one row height toward the gap it
	 * left. Dragging row 2 to position 5 with no fixed rows and 40-px rows puts rows 3 to 5 at 80,
	 * 120 and 160 px, one slot up.
	 */
	private void moveRowsByDrag() {
		if (m_nDraggingRow >= 0 && m_nDraggingRow < m_arrRowMain.size())
		{
			FrameLayout.LayoutParams lp;
			lp = (FrameLayout.LayoutParams) m_arrRowMain.get(m_nDraggingRow).getLayoutParams();
			lp.topMargin = (int)m_fRowDragY;
			m_arrRowMain.get(m_nDraggingRow).setLayoutParams(lp);
			if (m_bHorScroll)
			{
				lp = (FrameLayout.LayoutParams) m_arrRowHor.get(m_nDraggingRow).getLayoutParams();
				lp.topMargin = (int)m_fRowDragY;
				m_arrRowHor.get(m_nDraggingRow).setLayoutParams(lp);
			}
			
			// Fixed rows are never shifted, so repositioning starts at the first scrollable row.
			final int nStartIndex = (m_nDrawStartIndex > m_nFixedRow) ? m_nDrawStartIndex : m_nFixedRow;
			for (int nRowIndex = nStartIndex; nRowIndex <= m_nDrawEndIndex && nRowIndex < m_arrRowMain.size(); nRowIndex++)
			{
				if (nRowIndex == m_nDraggingRow)
					continue;
				
				lp = (FrameLayout.LayoutParams) m_arrRowMain.get(nRowIndex).getLayoutParams();
				if (m_nDraggingRow < m_nDraggingRowPosition && nRowIndex > m_nDraggingRow && nRowIndex <= m_nDraggingRowPosition)
					lp.topMargin = m_nRowTotalHeight * (nRowIndex - m_nFixedRow - 1);
				else if (m_nDraggingRow > m_nDraggingRowPosition && nRowIndex < m_nDraggingRow && nRowIndex >= m_nDraggingRowPosition)
					lp.topMargin = m_nRowTotalHeight * (nRowIndex - m_nFixedRow + 1);
				else
					lp.topMargin = m_nRowTotalHeight * (nRowIndex - m_nFixedRow);
				
				m_arrRowMain.get(nRowIndex).setLayoutParams(lp);
				// The horizontally scrolled half must get the same margins, or the two halves of a
				// row would drift apart.
				if (m_bHorScroll)
				{
					lp = (FrameLayout.LayoutParams) m_arrRowHor.get(nRowIndex).getLayoutParams();
					if (m_nDraggingRow < m_nDraggingRowPosition && nRowIndex > m_nDraggingRow && nRowIndex <= m_nDraggingRowPosition)
						lp.topMargin = m_nRowTotalHeight  * (nRowIndex - m_nFixedRow - 1);
					else if (m_nDraggingRow > m_nDraggingRowPosition && nRowIndex < m_nDraggingRow && nRowIndex >= m_nDraggingRowPosition)
						lp.topMargin = m_nRowTotalHeight * (nRowIndex - m_nFixedRow + 1);
					else
						lp.topMargin = m_nRowTotalHeight * (nRowIndex - m_nFixedRow);
					m_arrRowHor.get(nRowIndex).setLayoutParams(lp);
				}
			}
		}
	}
	
	private void resetItemBackColor() {
		for (int i = 0; i < m_arrGridInfo.size(); i++) {
			for (int k = 0; k < m_nColumnCount; k++) {
				setItemBackColor(m_arrGridInfo.get(i)[k], i, k);
			}
		}
	}

	// Computes the candle chart positions of a cell; on invalid data the chart is hidden.
	private void setChartData(int row, int col, int nLeft, int nTop, int nRight, int nBottom, boolean bHorizontal) {
		try {
			int left = (int) (nLeft + AxisLayout.sharedLayout().convertToWidth(1.0F));
			int top = (int) (nTop + AxisLayout.sharedLayout().convertToHeight(1.0F));
			int right = (int) (nRight - AxisLayout.sharedLayout().convertToWidth(1.0F));
			int bottom = (int) (nBottom - AxisLayout.sharedLayout().convertToHeight(1.0F));
			
			boolean bLastDay = m_arrColumnInfo[col].bUseLastDay;
			boolean bLimitRange = m_arrColumnInfo[col].bUseLimitPrice;
			
			// The source columns are fixed by arrChartData order: 0 open, 1 high, 2 low, 3 close,
			// then either limit high and low or the last-day value at 4.
			float fInitData = ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[0]].strData.trim());
			float fHighData = ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[1]].strData.trim());
			float fLowData = ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[2]].strData.trim());
			float fCloseData = ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[3]].strData.trim());
			float fLimitHigh = bLimitRange ? ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[4]].strData.trim()) : fHighData;
			float fLimitLow = bLimitRange ? ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[5]].strData.trim()) : fLowData;
			float fLastDayData = -1;
			
			// A custom chart joins its source values with tabs into the cell text and computes no
			// positions.
			if (m_arrColumnInfo[col].bCustomChart)
			{
				int nSize = m_arrColumnInfo[col].arrChartData.length;
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < nSize; i++)
				{
					builder.append(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[i]].strData.trim());
					if (i < nSize - 1)
						builder.append("\t");
				}
				m_arrGridInfo.get(row)[col].strData = builder.toString();
				return;
			}

			if (bLastDay)
				fLastDayData = ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[4]].strData.trim());
			
			// The close price widens the high/low span if it falls outside it.
			fHighData = fCloseData > fHighData ? fCloseData : fHighData;
			fLowData = fCloseData < fLowData ? fCloseData : fLowData;
			
			// If nothing changed since the last call, the earlier positions and visibility are
			// kept as they are.
			if (m_arrGridInfo.get(row)[col].fChartInitData != fInitData || m_arrGridInfo.get(row)[col].fChartHighData != fHighData ||
					m_arrGridInfo.get(row)[col].fChartLowData != fLowData || m_arrGridInfo.get(row)[col].fChartCloseData != fCloseData
					|| m_arrGridInfo.get(row)[col].fChartLastDayData != fLastDayData)
			{
				m_arrGridInfo.get(row)[col].fChartInitData = fInitData;
				m_arrGridInfo.get(row)[col].fChartHighData = fHighData;
				m_arrGridInfo.get(row)[col].fChartLowData = fLowData;
				m_arrGridInfo.get(row)[col].fChartCloseData = fCloseData;
				m_arrGridInfo.get(row)[col].fChartLastDayData = fLastDayData;
			}
			else
			{
				return;
			}
			
			// Any exception thrown in this block, including these, hides the chart in the catch
			// below.
			if (fInitData <= 0 || fHighData <= 0 || fLowData <= 0 || fCloseData <= 0)
				throw new Exception();
			
			float fMinMax = fHighData - fLowData;
			if (fMinMax < 0)
				throw new Exception();
			
			if (bLimitRange)
				fMinMax = fLimitHigh - fLimitLow;
			
			float fPriceBasis = bottom - top;
			float fPriceLength = right - left;
			
			// With a last-day value the scale is centred on it. With last day 100, high 110 and
			// low 95, the half range is 10, so the scale runs from 90 to 110.
			if (fLastDayData > 0)
			{
				float fLastDayRange = Math.max(Math.abs(fLastDayData - fHighData), Math.abs(fLastDayData - fLowData));
				fLimitHigh = fLastDayData + fLastDayRange;
				
				m_arrGridInfo.get(row)[col].bLastDayBarVisible = true;
				
				fMinMax = fLimitHigh - (fLastDayData - fLastDayRange);
			}
			else
				m_arrGridInfo.get(row)[col].bLastDayBarVisible = false;
			
			float fHighPos = 0;
			float fLowPos = 0; 
			float fRectTopPos = 0; 
			float fRectBottomPos = 0;
			float fRectLeftPos = 0;
			float fRectRightPos = 0;
			
			if (!bHorizontal)
			{
				// Prices map linearly into the inset cell, with higher prices nearer the top, or
				// nearer the right when horizontal.
				fHighPos = top + (fLimitHigh - fHighData) / fMinMax * fPriceBasis;
				fLowPos = top + (fLimitHigh  - fLowData) / fMinMax * fPriceBasis;
				fRectTopPos = top + (fLimitHigh - fCloseData) / fMinMax * fPriceBasis;
				fRectBottomPos = top + (fLimitHigh - fInitData) / fMinMax * fPriceBasis;
				fRectLeftPos = left;
				fRectRightPos = right;
			}
			else
			{
				fHighPos = right - (fLimitHigh - fHighData) / fMinMax * fPriceLength;
				fLowPos = right - (fLimitHigh - fLowData) / fMinMax * fPriceLength;
				fRectTopPos = top;
				fRectBottomPos = bottom;
				fRectLeftPos = right - (fLimitHigh - fCloseData) / fMinMax * fPriceLength;
				fRectRightPos = right - (fLimitHigh - fInitData) / fMinMax * fPriceLength;
			}
			
			// Float division by zero does not throw, so a flat span is replaced here by a body
			// centred in the cell.
			if (fMinMax == 0)
			{
				if (!bHorizontal)
					fRectTopPos = fRectBottomPos = top + (fPriceBasis / 2);
				else
					fRectLeftPos = fRectRightPos = left + (fPriceLength / 2);
			}
			
			// The one-unit extension keeps a zero-height body visible.
			if (fRectTopPos <= fRectBottomPos)
			{
				fRectBottomPos += AxisLayout.sharedLayout().convertToHeight(1.0F);
			}
			
			if (fRectLeftPos <= fRectRightPos)
			{
				fRectRightPos += AxisLayout.sharedLayout().convertToWidth(1.0F);
			}
									
			// 1 means open above close, 2 means open below close, and 3 means a flat candle with
			// zero span. Otherwise the value is 0.
			m_arrGridInfo.get(row)[col].nChartSign = fInitData > fCloseData ? 1 : ( fInitData < fCloseData ? 2 : (fMinMax == 0 ? 3 : 0));
			
			// When horizontal, an open above the close gives a left edge past the right edge, so
			// the two are swapped.
			if (fRectRightPos < fRectLeftPos)
			{
				float fTempPos = fRectRightPos;
				fRectRightPos = fRectLeftPos;
				fRectLeftPos = fTempPos;
			}
		
			m_arrGridInfo.get(row)[col].fChartHighPosition = fHighPos;
			m_arrGridInfo.get(row)[col].fChartLowPosition = fLowPos;
			m_arrGridInfo.get(row)[col].fChartRectTopPosition = fRectTopPos;
			m_arrGridInfo.get(row)[col].fChartRectBottomPosition = fRectBottomPos;
			m_arrGridInfo.get(row)[col].fChartRectLeftPosition = fRectLeftPos;
			m_arrGridInfo.get(row)[col].fChartRectRightPosition = fRectRightPos;
			m_arrGridInfo.get(row)[col].bChartVisible = true;
		}
		catch (Exception e) {
			m_arrGridInfo.get(row)[col].bChartVisible = false;
		}
	}
	
	public void appendView(final String strFormName, int nLeftDP, int nTopDP, int nRightDP, int nBottomDP)
	{
		// For a row in the fixed area, the offset also adds the header height. Scrolled rows are
		// measured within the main container. With row 5, one fixed row and 40-px rows, the view
		// starts at 200 px.
		if (m_nHitPos == 3 && m_nScriptRow >= 0 && m_nScriptRow < m_arrRowMain.size())
		{
			float fLeft = AxisLayout.sharedLayout().convertToWidth(nLeftDP);
			int row = (m_nScriptRow < m_nFixedRow ? (m_nScriptRow + 1) * m_nRowTotalHeight + m_nHeadTotalHeight : 
						((m_nScriptRow - m_nFixedRow + 1) * m_nRowTotalHeight));
			float fTop = row + AxisLayout.sharedLayout().convertToHeight(nTopDP);
			float fRight = fLeft + AxisLayout.sharedLayout().convertToWidth(nRightDP);
			float fBottom = fTop + AxisLayout.sharedLayout().convertToHeight(nBottomDP);
			m_rectAppend = new Rect((int)fLeft, (int)fTop, (int)fRight, (int)fBottom);
			m_nAppendViewHeight = (int)(AxisLayout.sharedLayout().convertToHeight(nTopDP * 2 + nBottomDP));
			
			changeViewLayoutByAppend();
			moveRowsByAppendView(m_nAppendViewHeight, (int) fBottom);
			
			if (m_nAppendRow >= 0)
			{
				closeAppendView(false);
				// Calling this again for the row that is already open closes its view and stops
				// there.
				if (m_nScriptRow == m_nAppendRow)
				{
					m_nAppendViewHeight = 0;
					m_nAppendRow = -1;
					return;
				}
			}
			
			// View creation is queued to run later on the handler. The scroll adjustment is posted
			// once more so it runs after the layout update.
			m_runQueue.queue(new Runnable() {

				@Override
				public void run() {
					m_nAppendKey = createView(m_nScriptRow < m_nFixedRow ? m_rectAppend : m_rectAppend, m_nScriptRow < m_nFixedRow ? (ViewGroup) m_pView : m_pContainerMain);
					attachForm(m_nAppendKey, strFormName);
					setGridFromListener(m_nAppendKey, m_pGridFormListener);
					if (m_nAppendRow >= 0)
						drawRow(m_nAppendRow);
					m_bAppend = true;
					m_nAppendRow = m_nScriptRow;
					m_nAppendView_ScriptRow = m_nScriptRow;
					updateGridLayout();
					m_handler.post(new Runnable(){ @Override public void run() {
							int nHeight = m_pScrollMain.getScrollY() + m_pScrollMain.getHeight();
							int nRow = (int)fBottom;
							nHeight = m_bAppend ? nHeight : (nHeight - m_nAppendViewHeight);
							if (m_pScrollMain != null && ((m_bAppend && nRow > nHeight) || (!m_bAppend && nRow > m_pContainerMain.getHeight()))) {
								m_pScrollMain.smoothScrollBy(0, nRow - (m_nHeight + m_nHeadTotalHeight) - m_pScrollMain.getScrollY() + (m_nHeight / m_nVisibleRowCount));
							}
					}});
				}});
			
			m_handler.post(m_runQueue);
		}
	}
	
	@Override
	public void clear() {
		closeAppendView(true);
		
		super.clear();
	}
	
	@Override
	protected void clearData()
	{
		super.clearData();
		closeAppendView(true);
	}
}
