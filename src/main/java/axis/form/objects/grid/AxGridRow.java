/*
 * A FrameLayout that holds one grid row, either the fixed-column part (VERTICAL) or the
 * scrolling-column part (HORIZONTAL). setRow places the row with a top margin built from the
 * grid's shared header and row sizes. For an AxGridEx it also attaches custom item views or
 * applies item colours for its column range. Both draw paths run the drawRow and drawRowDragColumn
 * hooks only for fixed rows or rows inside the grid's current draw window, and only while the row
 * index is below both row-data list sizes.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.form.util.ObjectUtils;

class AxGridRow extends FrameLayout {

	/**
	 * VERTICAL rows use the fixed-column width m_nHorScrollStartX, and HORIZONTAL rows use
	 * m_nHorScrollContainerWidth. The type also decides which column range the row covers.
	 */
	protected AxGridValue.DataType	m_type	= AxGridValue.DataType.VERTICAL;

	protected int m_nRow = 0;
	/**
	 * The half-open column range [m_nStartColumn, m_nEndColumn) is assigned in setRow only when
	 * the grid is not an AxGridEx.
	 */
	protected int m_nStartColumn = 0;
	protected int m_nEndColumn = 0;

	protected boolean m_bSendCancelEvent = false;
	protected boolean m_bTouchCancelCalled = false;
	/**
	 * AxGridScrollView reads these three values when it forwards a touch to this row. It shifts
	 * the event Y by -m_fTouchCancelY + m_fTouchBeforeCancelY - m_fScrollPosYBeforeCancel +
	 * current scrollY.
	 */
	float m_fTouchCancelY;
	float m_fTouchBeforeCancelY;
	float m_fScrollPosYBeforeCancel;

	private AxBaseGrid m_pGrid = null;

	/**
	 * setRow runs last because it reads m_pGrid and m_type, so both must already be assigned.
	 */
	public AxGridRow(Context context, AxBaseGrid grid, int nRow, AxGridValue.DataType type) {
		super(context);

		m_type = type;
		m_nRow = nRow;
		m_pGrid = grid;

		setRow(nRow);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		try {
			// The fixed-row test uses <=, so row m_nFixedRow itself always passes. Example: with 1
			// fixed row and a draw window of 20..70, rows 0, 1 and 30 draw and row 10 does not,
			// provided both list sizes exceed the row index.
			if ((m_nRow <= m_pGrid.m_nFixedRow || (m_nRow <= m_pGrid.m_nDrawEndIndex && m_nRow >= m_pGrid.m_nDrawStartIndex)) && m_nRow < m_pGrid.m_arrGridInfo.size() && m_nRow < m_pGrid.m_arrRowMain
					.size()) {
				drawRow(canvas);

				if (m_pGrid instanceof AxGridEx) {
					if (((AxGridEx) m_pGrid).m_bColumnDragged)
						drawRowDragColumn(canvas);
				}
			} else {
				// Rows outside the drawing range skip child drawing as well
				return;
			}
		} catch (Exception e) {
			// After an exception the method falls through, so super.dispatchDraw still draws the
			// children.
			e.printStackTrace();
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		try {
			// Uses the same range test as dispatchDraw, but there is no early return, because
			// onDraw has nothing after it to skip.
			if ((m_nRow <= m_pGrid.m_nFixedRow || (m_nRow <= m_pGrid.m_nDrawEndIndex && m_nRow >= m_pGrid.m_nDrawStartIndex)) && m_nRow < m_pGrid.m_arrGridInfo.size() && m_nRow < m_pGrid.m_arrRowMain
					.size()) {
				drawRow(canvas);

				if (m_pGrid instanceof AxGridEx) {
					if (((AxGridEx) m_pGrid).m_bColumnDragged)
						drawRowDragColumn(canvas);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty in this class. Both draw methods call it only for rows that pass the draw-window test,
	 * so row painting belongs in an override.
	 */
	protected void drawRow(Canvas canvas) {

	}

	protected void drawRowDragColumn(Canvas canvas) {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The row's own size comes from the grid, not from the incoming specs. The children are
		// still measured with the parent's specs.
		switch (m_type) {
		case VERTICAL:
			setMeasuredDimension(m_pGrid.m_nHorScrollStartX, m_pGrid.m_nRowTotalHeight);
			break;
		case HORIZONTAL:
			setMeasuredDimension(m_pGrid.m_nHorScrollContainerWidth, m_pGrid.m_nRowTotalHeight);
			break;
		}

		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	public void setRow(int nRow) {

		try {
			boolean isGridEx = m_pGrid instanceof AxGridEx;

			m_nRow = nRow;

			FrameLayout.LayoutParams params = null;
			switch (m_type) {
			case VERTICAL:
				params = new FrameLayout.LayoutParams(m_pGrid.m_nHorScrollStartX, m_pGrid.m_nRowTotalHeight, Gravity.TOP | Gravity.LEFT);
				if (!isGridEx) {
					m_nStartColumn = 0;
					// With horizontal scrolling on, this part covers only the fixed columns;
					// otherwise it covers all of them. Example: with 2 fixed of 8 columns the
					// range is 0..2 or 0..8.
					m_nEndColumn = m_pGrid.m_bHorScroll ? m_pGrid.m_nFixedColumn : m_pGrid.m_nColumnCount;
				}
				break;
			case HORIZONTAL:
				params = new FrameLayout.LayoutParams(m_pGrid.m_nHorScrollContainerWidth, m_pGrid.m_nRowTotalHeight, Gravity.TOP | Gravity.LEFT);
				if (!isGridEx) {
					m_nStartColumn = m_pGrid.m_nFixedColumn;
					m_nEndColumn = m_pGrid.m_nColumnCount;
				}
				break;
			}

			// Fixed rows sit below the header: with a header of 40 and a row height of 30, row 1
			// gets margin 40 + 30 = 70. Other rows count from the first non-fixed row: with 2
			// fixed rows, row 5 gets (5-2)*30 = 90. Rows at or after m_nAppendRow in an AxGridEx
			// with m_bAppend add m_nAppendViewHeight.
			if (m_nRow < m_pGrid.m_nFixedRow)
				params.topMargin = m_pGrid.m_nHeadTotalHeight + m_nRow * m_pGrid.m_nRowTotalHeight;
			else
				if ((isGridEx) && (((AxGridEx) m_pGrid).m_bAppend) && (m_nRow >= ((AxGridEx) m_pGrid).m_nAppendRow))
					params.topMargin = ((AxGridEx) m_pGrid).m_nAppendViewHeight + (m_nRow - m_pGrid.m_nFixedRow) * m_pGrid.m_nRowTotalHeight;
				else
					params.topMargin = (m_nRow - m_pGrid.m_nFixedRow) * m_pGrid.m_nRowTotalHeight;

			setLayoutParams(params);

			setBackgroundColor(Color.TRANSPARENT);

			if (isGridEx) {
				int nStart = 0, nEnd = 0;
				switch (m_type) {
				case VERTICAL:
					nStart = 0;
					nEnd = m_pGrid.m_nFixedColumn;
					break;
				case HORIZONTAL:
					nStart = m_pGrid.m_nFixedColumn;
					nEnd = m_pGrid.m_nColumnCount;
					break;
				}

				// The item's view is detached from its previous parent before addView, since an
				// Android View can have only one parent. Items without a custom view are coloured
				// through setItemColor instead.
				if (m_pGrid.m_arrGridInfo.size() > m_nRow) {
					for (int nColumn = nStart; nColumn < nEnd; nColumn++) {
						if (m_pGrid.m_arrGridInfo.get(m_nRow) != null && m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn] != null) {
							if (m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].customGridItem != null) {
								m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].customGridItem.setRow(m_nRow);
								m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].customGridItem.setColumn(nColumn);

								ObjectUtils.removeFromParent(m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].customGridItem.getView());
								addView(m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].customGridItem.getView());
							} else
								m_pGrid.setItemColor(m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn], m_nRow, nColumn);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
