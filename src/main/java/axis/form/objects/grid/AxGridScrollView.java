/*
 * A vertical ScrollView for the grid body that turns scroll position into grid state and events.
 * onScrollChanged clears press and selection state. At the top or bottom edge it sets a hit
 * position and header key and fires event 101, debounced by LINE_END_TIMEDELAY. It calls drawRows
 * when the visible rows near the draw window's edges, then reports the position through event 105.
 * overScrollBy records the last vertical delta and, with pull-to-refresh, fires a pull-up hit once
 * per touch. onTouchEvent snaps overscroll back on release and forwards remapped events to the
 * touched row.
 */
package axis.form.objects.grid;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.ScrollView;

import axis.form.util.ObjectUtils;

import java.util.Calendar;

class AxGridScrollView extends ScrollView {

	/**
	 * In density-independent units; the constructor scales it, e.g. 100 * 2.0 = 200 px at density
	 * 2.
	 */
	private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;

	private boolean m_bScrollEnable = true;
	private long m_lLineEndTime = 0L;

	private AxBaseGrid m_pGrid = null;

	/**
	 * Passed to super.overScrollBy as maxOverScrollY. It stays 0, meaning no vertical overscroll,
	 * unless pull-to-refresh or the bounce effect is on.
	 */
	private int m_nMaxYOverscroll = 0;

	private boolean m_bPullEnable = true;
	private boolean m_bIsPulling = false;

	/**
	 * Its sign picks which edge to snap back to on ACTION_UP.
	 */
	private int m_nDeltaY = 0;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public AxGridScrollView(Context context, AxBaseGrid grid) {
		super(context);

		// setOverScrollMode exists only from API 9, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			setOverScrollMode(ScrollView.OVER_SCROLL_IF_CONTENT_SCROLLS);

		m_pGrid = grid;

		float scale = context.getResources().getDisplayMetrics().density;

		m_nMaxYOverscroll = (m_pGrid.m_bPullToRefresh || m_pGrid.m_bScrollBounceEffect) ? (int) (MAX_Y_OVERSCROLL_DISTANCE * scale) : 0;
	}

	public int getDisplayBottomRowIndex() {

		// Example: scrollY 300, height 500, header 40, 1 fixed row and row height 30 give
		// (300+500-70)/30 = 24.33, truncated to 24.
		return (int) ((float) (getScrollY() + m_pGrid.m_nHeight - (m_pGrid.m_nHeadTotalHeight + m_pGrid.m_nFixedRow * m_pGrid.m_nRowTotalHeight)) / m_pGrid.m_nRowTotalHeight);
	}

	public int getDisplayTopRowIndex() {

		// Example: scrollY 300 with a row height of 30 gives 10.
		return (int) (getScrollY() / (float) m_pGrid.m_nRowTotalHeight);
	}

	public boolean isScrollEnable() {

		return m_bScrollEnable;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		m_pGrid.m_bVerScrolling = true;
		m_pGrid.setPressed(false);

		m_pGrid.m_nPressX = -1.0f;
		m_pGrid.m_nPressY = -1.0f;

		// During an AxGridEx row drag the selected row is kept; in every other case it is cleared.
		if (m_pGrid instanceof AxGrid || !((AxGridEx) m_pGrid).m_bRowDragged)
			m_pGrid.m_nSelectedRow = -1;

		float curPos = getScrollY();
		// Scroll offset at which the content bottom meets the view bottom; curPos equals it only
		// at the bottom edge.
		float maxPos = m_pGrid.m_pContainerMain.getHeight() - getHeight();

		boolean bOverScroll = false;
		if (m_pGrid instanceof AxGridEx) {
			bOverScroll = (((AxGridEx) m_pGrid).m_bRowDragged) || m_bIsPulling;
		}

		if (curPos == maxPos) {
			// m_lLineEndTime is shared by both edges and refreshed on every edge hit. Repeated
			// hits less than 300 ms apart therefore keep returning early, which skips the redraw
			// and event 105.
			if ((Calendar.getInstance().getTimeInMillis() - m_lLineEndTime) < AxGridValue.LINE_END_TIMEDELAY) {
				m_lLineEndTime = Calendar.getInstance().getTimeInMillis();
				m_pGrid.m_bVerScrolling = false;
				return;
			}
			m_lLineEndTime = Calendar.getInstance().getTimeInMillis();

			// A row drag or a pull in progress suppresses paging; in that case only the pulling
			// flag is cleared.
			if (!bOverScroll) {
				m_pGrid.m_nHitPos = AxGridValue.HP_SCROLL_DOWN;

				// The first edge hit after a long press only clears the long-press flag and fires
				// nothing.
				if (m_pGrid.isLongPressed())
					m_pGrid.setLongPressed(false);
				else {
					if ((m_pGrid.m_bScrollAlwaysEnable) || (!m_pGrid.m_bDataBottomEnd)) {
						m_pGrid.m_nHeaderKey = AxGridValue.HEADER_KEY_SCRDN;
						ObjectUtils.eventCall(m_pGrid, 101);
					} else
						m_pGrid.m_nHitPos = AxGridValue.HP_NONE;
				}
			} else {
				if (m_bIsPulling)
					m_bIsPulling = false;
			}
		}

		if (curPos == 0) {
			if ((Calendar.getInstance().getTimeInMillis() - m_lLineEndTime) < AxGridValue.LINE_END_TIMEDELAY) {
				m_lLineEndTime = Calendar.getInstance().getTimeInMillis();
				m_pGrid.m_bVerScrolling = false;
				return;
			}
			m_lLineEndTime = Calendar.getInstance().getTimeInMillis();

			if (!bOverScroll) {
				m_pGrid.m_nHitPos = AxGridValue.HP_SCROLL_UP;

				if (m_pGrid.isLongPressed())
					m_pGrid.setLongPressed(false);
				else {
					if ((m_pGrid.m_bScrollAlwaysEnable) || (!m_pGrid.m_bDataTopEnd)) {
						// Paging up additionally needs at least one valid row.
						if (m_pGrid.getValidRowCount() > 0) {
							m_pGrid.m_nHeaderKey = AxGridValue.HEADER_KEY_SCRUP;
							ObjectUtils.eventCall(m_pGrid, 101);
						} else
							m_pGrid.m_nHitPos = AxGridValue.HP_NONE;

					} else
						m_pGrid.m_nHitPos = AxGridValue.HP_NONE;
				}
			} else {
				if (m_bIsPulling)
					m_bIsPulling = false;
			}
		}

		// Example with draw window 20..70, offset 5 and 200 valid rows: bottom 66 is not below 65,
		// so drawRows runs. With bottom 50 and top 24, 24 <= 25 and 20 exceeds the fixed rows, so
		// drawRows also runs.
		if ((getDisplayBottomRowIndex() < (m_pGrid.m_nDrawEndIndex - AxGridValue.REDRAW_OFFSET_ROWCOUNT)) || (m_pGrid.m_nDrawEndIndex >= m_pGrid.getValidRowCount() - 1)) {
			int nStartRow = getDisplayTopRowIndex();

			if ((nStartRow <= m_pGrid.m_nDrawStartIndex + AxGridValue.REDRAW_OFFSET_ROWCOUNT) && (m_pGrid.m_nDrawStartIndex > m_pGrid.m_nFixedRow))
				m_pGrid.drawRows();
		} else
			m_pGrid.drawRows();

		m_pGrid.m_bVerScrolling = false;
		m_pGrid.m_bPressed = false;

		if (m_pGrid.getValidRowCount() > 0)
			ObjectUtils.eventCallWithArguments(m_pGrid, 105, m_pGrid.lu_getscrollX(), t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// On release, a negative delta above the top snaps to 0, and a positive delta past the
		// bottom snaps to the child height minus the view height.
		if (m_pGrid.m_bPullToRefresh || m_pGrid.m_bScrollBounceEffect) {
			if (ev.getAction() == MotionEvent.ACTION_UP && m_bPullEnable) {
				if (m_nDeltaY < 0 && getScrollY() < 0) {
					smoothScrollTo(getScrollX(), 0);
				} else if (m_nDeltaY > 0 && getScrollY() > getChildAt(0).getHeight() - getHeight()) {
					smoothScrollTo(getScrollX(), getChildAt(0).getHeight() - getHeight());
				}
			}
			return super.onTouchEvent(ev);
		} else {
			boolean result = false;

			// With scrolling disabled, super.onTouchEvent is skipped and false is returned, so the
			// event is not consumed here.
			if (m_bScrollEnable) {
				result = super.onTouchEvent(ev);
				m_pGrid.m_bVerScrolling = true;
			}

			AxGridRow touchedRow = m_pGrid.m_pTouchedRow;
			if (touchedRow != null) {
				// setLocation changes ev in place. This runs after super.onTouchEvent, so the
				// ScrollView saw the original coordinates.
				ev.setLocation(ev.getX(), ev.getY() - touchedRow.m_fTouchCancelY + touchedRow.m_fTouchBeforeCancelY - touchedRow.m_fScrollPosYBeforeCancel + getScrollY());
				touchedRow.onTouchEvent(ev);
			}

			if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
				ObjectUtils.eventCall(m_pGrid, 109);
			}

			m_pGrid.m_bVerScrolling = false;

			return result;
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		m_nDeltaY = deltaY;

		// A touch-driven overscroll re-arms the pull. A fling overscroll moving down while above
		// the top fires HP_PULL_UP once, then disarms until the next touch. It also sets
		// m_bIsPulling so the next edge hit in onScrollChanged skips paging.
		if (m_pGrid.m_bPullToRefresh) {
			if (isTouchEvent) {
				m_bPullEnable = true;
			} else {
				if (m_bPullEnable && !isTouchEvent && deltaY != 0 && m_pGrid.m_bPullToRefresh) {
					if (deltaY > 0 && scrollY < 0) {
						m_pGrid.m_nHitPos = AxGridValue.HP_PULL_UP;
						ObjectUtils.eventCall(m_pGrid, 101);
						m_bPullEnable = false;
						m_bIsPulling = true;
					}
				}
			}
		}

		// The caller's maxOverScrollY is replaced by m_nMaxYOverscroll.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, m_nMaxYOverscroll, isTouchEvent);
	}

	/**
	 * Has an effect only when neither pull-to-refresh nor the bounce effect is on, since that
	 * branch alone checks the flag.
	 */
	public void setScrollEnable(boolean enable) {

		m_bScrollEnable = enable;
	}
}
