/*
 * Draws the horizontally scrolling header strip of a grid. It uses merged-header drawing for an
 * AxGridEx with merging on, and plain header drawing otherwise, then adds border lines. Its size
 * comes from the grid: the horizontal container width, and a height covering the header, the fixed
 * rows and, when the append row is among the fixed rows, the append view.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

class AxGridHorizontalHead extends FrameLayout {
	private AxBaseGrid m_pGrid = null;

	public AxGridHorizontalHead(Context context, AxBaseGrid pGrid) {
		super(context);
		m_pGrid = pGrid;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no header height nothing is drawn, not even the border lines.
		if (m_pGrid.m_nHeadTotalHeight <= 0) return;

		// 헤드 그리드 드로잉
		if (m_pGrid instanceof AxGridEx && ((AxGridEx)m_pGrid).m_bMerge) ((AxGridEx)m_pGrid).drawHeadMerge(canvas, m_pGrid.m_nFixedColumn, m_pGrid.m_nColumnCount - 1, true);
		else m_pGrid.drawHead(canvas, true);

		// 헤더 하단과 상단에 라인을 그린다.
		canvas.drawLine(0, m_pGrid.m_nHeadTotalHeight - 1, getWidth(), m_pGrid.m_nHeadTotalHeight - 1, m_pGrid.m_paintLine);
		// The bottom border, drawn just before this, uses height-1 so it lands on the last pixel
		// row inside the header; this one draws the top edge at y 0.
		canvas.drawLine(0, 0, getWidth(), 0, m_pGrid.m_paintLine);

		// 고정 열 없을 경우 드로잉
		if (m_pGrid.m_nFixedColumn == 0) canvas.drawLine(0, 0, 0, m_pGrid.m_nHeadTotalHeight - 1, m_pGrid.m_paintLine);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: header 40, 2 fixed rows of 30 and an append view of 50 at row 1 give 40+60+50 =
		// 150; with the append row at 2 or later the height is 100.
		if (m_pGrid instanceof AxGridEx && ((AxGridEx)m_pGrid).m_bAppend && (((AxGridEx)m_pGrid).m_nAppendRow < m_pGrid.m_nFixedRow)) {
			setMeasuredDimension(m_pGrid.m_nHorScrollContainerWidth, m_pGrid.m_nHeadTotalHeight + m_pGrid.m_nFixedRow * m_pGrid.m_nRowTotalHeight + ((AxGridEx)m_pGrid).m_nAppendViewHeight);
		}
		else setMeasuredDimension(m_pGrid.m_nHorScrollContainerWidth, m_pGrid.m_nHeadTotalHeight + m_pGrid.m_nFixedRow * m_pGrid.m_nRowTotalHeight);

		// Children are brought to their size.
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
}
