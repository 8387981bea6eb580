/*
 * A horizontal scroll view in one of two roles, HEAD for the header and fixed rows and DATA for
 * the scrolled rows. Its size is taken from the grid's fields. A horizontal scroll in either role
 * is copied to the other so the header and data stay aligned; the HEAD role also shows or hides
 * the left and right arrow images. Each horizontal move clears the grid's press and selection
 * state and raises event 105 with the scroll position. Touches can be switched off, and in the
 * DATA role they are also passed to the touched row.
 */
package axis.form.objects.grid;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import axis.form.objects.base.axBaseObject;
import axis.form.objects.grid.AxGridValue.HorScrollType;
import axis.form.util.ObjectUtils;

class AxGridHorizontalScrollView extends HorizontalScrollView {
	protected HorScrollType m_scrollType;
	private AxBaseGrid m_pGrid = null;
	private boolean m_bScrollEnable = true;


	@TargetApi(9)
	public AxGridHorizontalScrollView(Context context, HorScrollType type, AxBaseGrid pGrid) {
		super(context);

		m_pGrid = pGrid;
		m_scrollType = type;
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		// setOverScrollMode exists only from API 9 (GINGERBREAD), hence the version check; the
		// bars and fading edge are turned off on every version.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public boolean isScrollEnable() {
		return m_bScrollEnable;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = 0;
		int measuredHeight = 0;

		// Both roles share this width: grid width minus the scroll start x, minus one pixel.
		measuredWidth = m_pGrid.m_nWidth - m_pGrid.m_nHorScrollStartX - 1;

		boolean bGridEx = m_pGrid instanceof AxGridEx;
		switch (m_scrollType) {
			case HEAD:
				// Matches AxGridHorizontalHead's height, so the strip and its content line up.
				measuredHeight = m_pGrid.m_nHeadTotalHeight + (m_pGrid.m_nRowTotalHeight * m_pGrid.m_nFixedRow);
				if (bGridEx && ((AxGridEx)m_pGrid).m_bAppend && (((AxGridEx)m_pGrid).m_nAppendRow < m_pGrid.m_nFixedRow)) measuredHeight += ((AxGridEx)m_pGrid).m_nAppendViewHeight;
				break;

			case DATA:
				int nRows = m_pGrid.m_nValidRowCount;

				if (nRows == 0) measuredHeight = 0;
				else {
					// Example: row height 30, 12 valid rows, 2 fixed gives 300; the append view is
					// added here only when the append row is past the fixed rows.
					measuredHeight = (m_pGrid.m_nRowTotalHeight * (nRows - m_pGrid.m_nFixedRow));
					if (bGridEx && ((AxGridEx)m_pGrid).m_bAppend && (((AxGridEx)m_pGrid).m_nAppendRow >= m_pGrid.m_nFixedRow)) measuredHeight += ((AxGridEx)m_pGrid).m_nAppendViewHeight;
				}
				break;
		}

		setMeasuredDimension(measuredWidth, measuredHeight);

		// Children are brought to their size.
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// An unchanged X means a vertical-only change; the scroll end is marked and nothing is
		// synced and no event is sent.
		if (l == oldl) {
			m_pGrid.m_bHorScrollEnd = true;
			return;
		}
		else if (m_pGrid.m_bHorScrollEnd) m_pGrid.m_bHorScrollEnd = false;

		// Stays true only while the other view is being scrolled to match.
		m_pGrid.m_bHorScrolling = true;

		switch(m_scrollType){
			case HEAD:
				axBaseObject pLeft = m_pGrid.m_imageArrowLeft;
				axBaseObject pRight = m_pGrid.m_imageArrowRight;

				// The data view takes this X but keeps its own Y.
				m_pGrid.m_pHorScrollData.scrollTo(this.getScrollX(), m_pGrid.m_pHorScrollData.getScrollY());

				// Example: a header 800 wide in a view 300 wide shows the right arrow while
				// scrollX is below 499.
				if(this.getScrollX() > 0)  pLeft.setVisible(true);
				else pLeft.setVisible(false);

				if(this.getScrollX() < (m_pGrid.m_pHorHead.getWidth() - this.getWidth() - 1))  pRight.setVisible(true);
				else pRight.setVisible(false);

				break;

			case DATA:
				m_pGrid.m_pHorScrollHead.scrollTo(this.getScrollX(), m_pGrid.m_pHorScrollHead.getScrollY());
				break;
		}


		m_pGrid.m_bHorScrolling = false;
		// A horizontal scroll drops any press and row selection before event 105 reports the new
		// scroll X and Y.
		m_pGrid.m_bPressed = false;
		m_pGrid.m_nSelectedRow = -1;
		ObjectUtils.eventCallWithArguments(m_pGrid, 105, m_pGrid.lu_getscrollX(), m_pGrid.lu_getscrollY());
	}



	/**
	 * When scrolling is off, super is not called and false is returned, but row forwarding and the
	 * cancel event still run.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean bTouch = false;

		if (m_bScrollEnable)
		{
			bTouch = super.onTouchEvent(event);
		}

		if (m_scrollType == HorScrollType.DATA && m_pGrid.m_pTouchedRow != null)
		{
			// Moves the event's Y by the difference between the touched row's cancel and
			// before-cancel positions, less its scroll position before the cancel, plus this
			// view's scroll Y; the event is changed in place after super has seen it.
			event.setLocation(event.getX(), event.getY() - m_pGrid.m_pTouchedRow.m_fTouchCancelY + m_pGrid.m_pTouchedRow.m_fTouchBeforeCancelY - m_pGrid.m_pTouchedRow.m_fScrollPosYBeforeCancel + getScrollY());
			m_pGrid.m_pTouchedRow.onTouchEvent(event);
		}

		if (event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			// Event 109 fires on ACTION_CANCEL whether or not scrolling is enabled.
			ObjectUtils.eventCall(m_pGrid, 109);
		}

		return bTouch;

	}

	/**
	 * Only touch scrolling is gated; scrollTo calls from the mirrored view still move this one and
	 * run onScrollChanged.
	 */
	public void setScrollEnable(boolean bEnable){
		m_bScrollEnable = bEnable;
	}
}
