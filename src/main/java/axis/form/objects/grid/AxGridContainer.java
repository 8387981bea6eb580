/*
 * A FrameLayout that holds scrolled grid content and sizes itself from the grid's fields rather
 * than from the measure specs it is given. Width comes from the grid width in the vertical role
 * and from the horizontal scroll container width in the horizontal role. Height in both roles is
 * one row height per non-fixed valid row plus one pixel, plus the append view height when that
 * view lies in the scrolled part. The vertical role also toggles the main scroll view's vertical
 * scroll bar.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import axis.form.objects.grid.AxGridValue.DataType;
import axis.form.objects.grid.AxGridValue.GridType;

class AxGridContainer extends FrameLayout {
	protected DataType m_type = DataType.VERTICAL;
	protected GridType m_gridType = GridType.Grid;
	protected AxBaseGrid m_pGrid = null;

	public AxGridContainer(Context context, AxBaseGrid pGrid, DataType type, GridType gridType) {
		super(context);
		m_type = type;
		m_gridType = gridType;
		m_pGrid = pGrid;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = 0;
		int measuredHeight = 0;

		// The measure specs play no part in this view's own size; only the grid's fields do.
		switch (m_type) {
			case VERTICAL: // 세로 스크롤 컨테이너
				measuredWidth = m_pGrid.m_nWidth - 1;
				int nRows = m_pGrid.m_nValidRowCount;
		
				// Zero rows give height 0, but the final clamp still raises it to
				// m_nVScrollHeight.
				if (nRows == 0) measuredHeight = 0;
				else {
					if ((m_gridType == GridType.GridEx) && (((AxGridEx)m_pGrid).m_bAppend)) {
						// Example: row height 30, 12 valid rows, 2 fixed gives 30*10+1 = 301; with
						// the append row at index 2 or later and an append view of 50 it becomes
						// 351. An append row among the fixed rows is instead counted by the header
						// views.
						if (((AxGridEx)m_pGrid).m_nAppendRow >= m_pGrid.m_nFixedRow) measuredHeight = (m_pGrid.m_nRowTotalHeight * (nRows - m_pGrid.m_nFixedRow) + 1) + ((AxGridEx)m_pGrid).m_nAppendViewHeight;
						else measuredHeight = (m_pGrid.m_nRowTotalHeight * (nRows - m_pGrid.m_nFixedRow) + 1);
					}
					else measuredHeight = (m_pGrid.m_nRowTotalHeight * (nRows - m_pGrid.m_nFixedRow) + 1);
				}

				// The sizes are ints, so this is an exact match: the scroll bar turns off when
				// content equals the viewport, turns on when it is taller, and stays as it was
				// when it is shorter.
				if (Math.abs(measuredHeight - m_pGrid.m_nVScrollHeight) < 1) {
					m_pGrid.m_pScrollMain.setVerticalScrollBarEnabled(false);
				}
				else if (measuredHeight > m_pGrid.m_nVScrollHeight) {
					m_pGrid.m_pScrollMain.setVerticalScrollBarEnabled(true);
				}
				break;

			case HORIZONTAL: // 가로 스크롤 컨테이너
				measuredWidth = m_pGrid.m_nHorScrollContainerWidth - 1;
				int nRowsValidCount = m_pGrid.m_nValidRowCount;
		
				if (nRowsValidCount == 0) {
					measuredHeight = 0;
				}
				else {
					if ((m_gridType == GridType.GridEx) && (((AxGridEx)m_pGrid).m_bAppend)) {
						if (((AxGridEx)m_pGrid).m_nAppendRow >= m_pGrid.m_nFixedRow) measuredHeight = (m_pGrid.m_nRowTotalHeight * (nRowsValidCount - m_pGrid.m_nFixedRow)) + ((AxGridEx)m_pGrid).m_nAppendViewHeight + 1;
						else measuredHeight = (m_pGrid.m_nRowTotalHeight * (nRowsValidCount - m_pGrid.m_nFixedRow)) + 1;
					}
					else measuredHeight = (m_pGrid.m_nRowTotalHeight * (nRowsValidCount - m_pGrid.m_nFixedRow)) + 1;
				}
				break;
		}

		// The height never falls below the viewport height m_nVScrollHeight.
		setMeasuredDimension(measuredWidth, Math.max(m_pGrid.m_nVScrollHeight, measuredHeight));

		// Children are brought to their size.
		for (int i = 0; i < getChildCount(); i++) {
			// Children are measured with the incoming specs, not with the size set above.
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
}
