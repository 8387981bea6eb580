/*
 * Implements a grid form object on top of AxBaseGrid. It supports text, combo, checkbox, pressable
 * image, custom-object and candle-chart cells, merged multi-line heads, a horizontally scrolling
 * column region, fixed rows, row and column drag reordering, and a form view opened beneath a row.
 * Cell data lives in m_arrGridInfo, one AxGridCellInfo array per row, and columns are described by
 * m_arrColumnInfo. Each row is drawn by an axGridRow in m_arrRowMain, plus a twin in m_arrRowHor
 * for the scrolling columns when horizontal scrolling is on. Data changes apply at once, while
 * view changes are queued on m_runQueue and posted to m_handler. axGridView.setProperties builds
 * column geometry, paints and the view tree, so it must run before rows are inserted or drawn.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import axis.common.AxisEvents;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axGridEx;
import axis.form.objects.combo.AxComboDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.form.util.ObjectUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps append-view, drag, merge and auto-scroll state in fields shared by the outer grid, its
 * inner view classes, a Timer task and handler callbacks. The inner classes also read and write
 * base-class fields such as m_bPressed, m_nSelectedRow, m_nScriptRow and m_nHitPos directly, so a
 * touch in one view changes what the other views draw.
 */
public class AxGridEx extends AxBaseGrid {
	/**
	 * Listener registered on the form attached by appendView. When an event's second argument
	 * equals "closeView", it posts message 1 to mHandler, so the append view is closed and the
	 * rows are shifted back on the handler's thread instead of the caller's.
	 */
	public class GridFormListener implements piAxisFormListener {

		@Override
		public void onRecv(int kind, Message msg) {
			// Assumes msg.obj is an AxisEvents.evArgs whose m_obj array has at least two entries;
			// any other message shape would throw here.
			AxisEvents.evArgs ev = (AxisEvents.evArgs) msg.obj;
			if (ev.m_obj[1].equals("closeView")) {
				mHandler.sendEmptyMessage(1);
			}
		}

	}

	/**
	 * Created in axGridView.setProperties and released in free; column and cell images are loaded
	 * through it, so image lookups only work after properties have been set.
	 */
	private AxisImageManager m_Imanager = null;

	/**
	 * Selects which drawable slot getImageDrawable fills on a cell: the normal image, the pressed
	 * image or the disabled image.
	 */
	private enum ImageType {
		DEFAULT, HIGHT, DISABLE
	}

	/**
	 * Height of one head line and of one data line, copied from the base totals in setProperties
	 * before multi-line layout multiplies m_nHeadTotalHeight and m_nRowTotalHeight by the number
	 * of lines.
	 */
	private float m_nHeadHeight = 0;
	private float m_nRowHeight = 0;

	// //////////////////////////////////////////////////////////////
	// grid drag관련
	// //////////////////////////////////////////////////////////////

	private int m_nDraggingRow = -1;
	/**
	 * Index the dragged row would drop into, recomputed on each move from m_fRowDragY; it equals
	 * m_nDraggingRow at press and is -1 when no drag is running.
	 */
	private int m_nDraggingRowPosition = -1;
	boolean m_bRowDragged;
	/**
	 * Current top margin, in container coordinates, given to the dragged row view by
	 * moveRowsByDrag.
	 */
	private float m_fRowDragY = -1;
	/**
	 * Touch Y at press, measured from the grid view's position in the window. It is combined with
	 * later raw Y values to track the drag.
	 */
	private float m_fDraggingRowOriginY = -1;
	/** Y의 차이값 **/
	private float m_fDragDiffY = -1;

	/**
	 * Set from sub-attribute bit 0x8000 in setProperties. When true, a press on the fixed head
	 * starts a column drag instead of the long-tap timer.
	 */
	private boolean m_bColumnDragMode = false;
	private int m_nDraggingColumn = -1;
	private int m_nDraggingColumnPosition = -1;
	boolean m_bColumnDragged = false;
	private float m_fColumnDragX = -1;

	// ///////////////////////////////////////

	private AxComboDialog m_comboDialog = null;

	/**
	 * Inset of the candle body from the cell edges: horizontal padding for vertical charts,
	 * vertical padding for horizontal charts (kind 10).
	 */
	private int m_nChartHPadding = (int) (AxisLayout.sharedLayout()
			.convertToWidth(4));
	private int m_nChartVPadding = (int) (AxisLayout.sharedLayout()
			.convertToHeight(4));

	/**
	 * Scroll steps applied by AutoScrollTimerTask on each 25 ms tick: the slow unit near an edge,
	 * the fast unit closest to it.
	 */
	float m_fAutoScrollUnit = (AxisLayout.sharedLayout().convertToHeight(2));
	float m_fAutoScrollFastUnit = (AxisLayout.sharedLayout()
			.convertToHeight(5));

	/**
	 * Append-view state. m_nAppendRow is the row the view hangs under (-1 when none).
	 * m_nAppendViewHeight is how far rows were shifted. m_rectAppend holds the view bounds, and
	 * m_nAppendKey is the key from createView that closeView needs later.
	 */
	int m_nAppendRow = -1;
	int m_nAppendViewHeight = 0;
	Rect m_rectAppend = null;
	boolean m_bAppend = false;
	int m_nAppendKey = 0;

	/**
	 * Merged-head mode, set from sub-attribute bit 0x800. When true, drawHeadMerge paints the
	 * fixed head using the per-line texts built by setMergeInfo.
	 */
	boolean m_bMerge = false;
	private int m_nMergeHeadCount = 0;
	private boolean m_bMultiLine = false;
	/**
	 * Number of visible columns on each line of a multi-line layout, appended per line by
	 * setColumnInfo. setGridOrderInfo uses these counts to decide where line-closing 0x10 bits go.
	 */
	private ArrayList<Integer> m_arrMultiLineCount = null;
	private boolean m_bInnerLine = false;
	/**
	 * Auto-scroll timer, created by touchRowMove when a dragged row nears an edge.
	 * AutoScrollTimerTask cancels it and nulls it once m_bAutoScroll turns false.
	 */
	private Timer m_timerAutoScroll = null;
	private boolean m_bAutoScroll = false;

	private GridFormListener m_pGridFormListener = new GridFormListener();

	/**
	 * Runs the close requested by the attached form. It first restores m_nScriptRow to the row the
	 * view was opened on, so m_nScriptRow equals m_nAppendRow. With that, changeViewLayoutByAppend
	 * gives the reserved height back, moveRowsByAppendView shifts the following rows up, and the
	 * append state is reset.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				m_nScriptRow = m_nAppendView_ScriptRow;
				changeViewLayoutByAppend();
				moveRowsByAppendView(m_nAppendViewHeight,
						m_rectAppend.bottom);
				if (m_nAppendRow >= 0) {
					closeAppendView(false);

					if (m_nScriptRow == m_nAppendRow) {
						m_nAppendViewHeight = 0;
						m_nAppendRow = -1;
					}
				}
			}

			// Returning false tells Handler the message was not fully consumed, so the handler's
			// own handleMessage may still see it.
			return false;
		}

	});

	/**
	 * m_nScriptRow at the moment the append view was created; mHandler restores it because later
	 * touches may have moved m_nScriptRow.
	 */
	int m_nAppendView_ScriptRow = 0;

	/**
	 * Builds the grid, reads the default insets for axGridEx objects, then creates the axGridView
	 * that holds the head, fixed rows and scroll containers.
	 */
	public AxGridEx(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);

		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(
				AxisLayout.AxClassType.axGridEx);

		m_pView = new axGridView(context, prop, rect);
	}

	/**
	 * Moves every property from arr to the end of m_arrDstProp and then empties arr. It clears
	 * each one's 0x10 line-closing bit, so columns merged below others never end a line in the
	 * rebuilt order. An empty arr leaves both lists unchanged.
	 */
	private void addMergeOrderInfo(
			ArrayList<fmProperties.foLayoutProperties> m_arrDstProp,
			ArrayList<fmProperties.foLayoutProperties> arr) {
		if (arr.size() > 0) {
			for (fmProperties.foLayoutProperties e : arr) {
				// clear the 0x10 attribute bit
				if ((e.m_attribute & 0x10L) > 0L) {
					// Subtracting 16 clears bit 0x10 only because the test above proved it is set.
					e.m_attribute = e.m_attribute - 16L;
				}
				m_arrDstProp.add(e);
			}
			arr.clear();
		}
	}

	/**
	 * Adds h to the top margin of row views moveRowIndex through toMoveRowIndex, and of their
	 * m_arrRowHor twins when horizontal scrolling is on. For example, rows 3..5 with h = 60 each
	 * move 60 pixels down. A range with from greater than to changes nothing, and both indexes
	 * must exist in the row lists.
	 */
	private void changeRowLayoutParams(int moveRowIndex, int toMoveRowIndex,
			int h) {
		if (toMoveRowIndex >= m_nFixedRow) {
			for (int i = moveRowIndex; i <= toMoveRowIndex; i++) {
				// layout main view
				FrameLayout.LayoutParams flp = (android.widget.FrameLayout.LayoutParams) m_arrRowMain
						.get(i).getLayoutParams();
				flp.topMargin += h;
				m_arrRowMain.get(i).setLayoutParams(flp);

				if (m_bHorScroll) {
					// layout hor view
					FrameLayout.LayoutParams flp2 = (android.widget.FrameLayout.LayoutParams) m_arrRowHor
							.get(i).getLayoutParams();
					flp2.topMargin += h;
					m_arrRowHor.get(i).setLayoutParams(flp2);
				}
			}
		} else {
			// Rows in the fixed region stop at m_nFixedRow - 1, because fixed rows and scrolling
			// rows live in different parents.
			for (int i = moveRowIndex; i < m_nFixedRow
					&& i <= toMoveRowIndex; i++) {
				// layout main view
				FrameLayout.LayoutParams flp = (android.widget.FrameLayout.LayoutParams) m_arrRowMain
						.get(i).getLayoutParams();
				flp.topMargin += h;
				m_arrRowMain.get(i).setLayoutParams(flp);

				if (m_bHorScroll) {
					// layout hor view
					FrameLayout.LayoutParams flp2 = (android.widget.FrameLayout.LayoutParams) m_arrRowHor
							.get(i).getLayoutParams();
					flp2.topMargin += h;
					m_arrRowHor.get(i).setLayoutParams(flp2);
				}
			}

		}
	}

	/**
	 * Resizes the scroll area and containers to make room for, move or remove the append view. The
	 * change depends on whether the requested row (m_nScriptRow) and the open row (m_nAppendRow)
	 * lie in the fixed region or the scrolling region. Growing m_pContainerMain adds room inside
	 * the scrolled content. Moving m_pScrollMain down opens a gap in the fixed region above it.
	 */
	private void changeViewLayoutByAppend() {
		if (m_nScriptRow != m_nAppendRow && m_nScriptRow >= 0) {
			// Both rows are in the same region, so the space already reserved there is reused and
			// only the rows are moved by moveRowsByAppendView.
			if (m_nAppendRow >= 0
					&& ((m_nAppendRow < m_nFixedRow && m_nScriptRow < m_nFixedRow) || (m_nAppendRow >= m_nFixedRow && m_nScriptRow >= m_nFixedRow))) {
				// do nothing
				return;
			} else if (m_nAppendRow < 0 || m_nAppendRow >= m_nFixedRow) {

				// The new row scrolls, so the scroll content grows by the view height; for example
				// a 400 pixel container becomes 460 for a 60 pixel view.
				if (m_nScriptRow >= m_nFixedRow) {
					// small view
					FrameLayout.LayoutParams flp = (android.widget.FrameLayout.LayoutParams) m_pContainerMain
							.getLayoutParams();
					flp.height += m_nAppendViewHeight;
					m_pContainerMain.setLayoutParams(flp);

					if (m_bHorScroll) {
						FrameLayout.LayoutParams flp2 = (android.widget.FrameLayout.LayoutParams) m_pContainerHorData
								.getLayoutParams();
						flp2.height += m_nAppendViewHeight;
						m_pContainerHorData.setLayoutParams(flp2);

						FrameLayout.LayoutParams flp3 = (android.widget.FrameLayout.LayoutParams) m_pHorScrollData
								.getLayoutParams();
						flp3.height += m_nAppendViewHeight;
						m_pHorScrollData.setLayoutParams(flp3);
					}
				} else {
					// big view
					FrameLayout.LayoutParams flp = (android.widget.FrameLayout.LayoutParams) m_pScrollMain
							.getLayoutParams();
					flp.topMargin += m_nAppendViewHeight;
					flp.height -= m_nAppendViewHeight;
					m_pScrollMain.setLayoutParams(flp);

					if (m_bHorScroll) {
						FrameLayout.LayoutParams flp2 = (android.widget.FrameLayout.LayoutParams) m_pHorScrollHead
								.getLayoutParams();
						flp2.height += m_nAppendViewHeight;
						m_pHorScrollHead.setLayoutParams(flp2);

						FrameLayout.LayoutParams flp3 = (android.widget.FrameLayout.LayoutParams) m_pHorHead
								.getLayoutParams();
						flp3.height += m_nAppendViewHeight;
						m_pHorHead.setLayoutParams(flp3);
					}
				}
			} else {

				// The open view was in the fixed region and the new one is in the scrolling
				// region. This undoes the push-down of the scroll area and grows the scroll
				// content instead.
				FrameLayout.LayoutParams flp = (android.widget.FrameLayout.LayoutParams) m_pScrollMain
						.getLayoutParams();
				flp.topMargin -= m_nAppendViewHeight;
				flp.height += m_nAppendViewHeight;
				m_pScrollMain.setLayoutParams(flp);

				FrameLayout.LayoutParams flpMain = (android.widget.FrameLayout.LayoutParams) m_pContainerMain
						.getLayoutParams();
				flpMain.height += m_nAppendViewHeight;
				m_pContainerMain.setLayoutParams(flpMain);

				if (m_bHorScroll) {
					FrameLayout.LayoutParams flp2 = (android.widget.FrameLayout.LayoutParams) m_pHorHead
							.getLayoutParams();
					flp2.height -= m_nAppendViewHeight;
					m_pHorHead.setLayoutParams(flp2);

					FrameLayout.LayoutParams flp3 = (android.widget.FrameLayout.LayoutParams) m_pHorScrollHead
							.getLayoutParams();
					flp3.height -= m_nAppendViewHeight;
					m_pHorScrollHead.setLayoutParams(flp3);

					FrameLayout.LayoutParams flp4 = (android.widget.FrameLayout.LayoutParams) m_pHorScrollData
							.getLayoutParams();
					flp4.height += m_nAppendViewHeight;
					m_pHorScrollData.setLayoutParams(flp4);

					FrameLayout.LayoutParams flp5 = (android.widget.FrameLayout.LayoutParams) m_pContainerHorData
							.getLayoutParams();
					flp5.height += m_nAppendViewHeight;
					m_pContainerHorData.setLayoutParams(flp5);
				}
			}
		} else {
			// Same row again (or no requested row): the reserved space is handed back in whichever
			// region the open view used.
			if (m_nAppendRow < m_nFixedRow) {

				// big view
				FrameLayout.LayoutParams flp = (android.widget.FrameLayout.LayoutParams) m_pScrollMain
						.getLayoutParams();
				flp.topMargin -= m_nAppendViewHeight;
				flp.height += m_nAppendViewHeight;
				m_pScrollMain.setLayoutParams(flp);

				if (m_bHorScroll) {
					FrameLayout.LayoutParams flp2 = (android.widget.FrameLayout.LayoutParams) m_pHorHead
							.getLayoutParams();
					flp2.height -= m_nAppendViewHeight;
					m_pHorHead.setLayoutParams(flp2);

					FrameLayout.LayoutParams flp3 = (android.widget.FrameLayout.LayoutParams) m_pHorScrollHead
							.getLayoutParams();
					flp3.height -= m_nAppendViewHeight;
					m_pHorScrollHead.setLayoutParams(flp3);
				}

			} else {
				// small view
				FrameLayout.LayoutParams flp = (android.widget.FrameLayout.LayoutParams) m_pContainerMain
						.getLayoutParams();
				flp.height -= m_nAppendViewHeight;
				m_pContainerMain.setLayoutParams(flp);

				if (m_bHorScroll) {
					FrameLayout.LayoutParams flp2 = (android.widget.FrameLayout.LayoutParams) m_pContainerHorData
							.getLayoutParams();
					flp2.height -= m_nAppendViewHeight;
					m_pContainerHorData.setLayoutParams(flp2);

					FrameLayout.LayoutParams flp3 = (android.widget.FrameLayout.LayoutParams) m_pHorScrollData
							.getLayoutParams();
					flp3.height -= m_nAppendViewHeight;
					m_pHorScrollData.setLayoutParams(flp3);
				}
			}
		}
	}

	/**
	 * Closes the open append view from the parent that holds it: the grid view for fixed rows, the
	 * main container for scrolling rows. It then redraws the row and clears m_bAppend. With
	 * layoutChange the layout restore and state reset are queued. Without it the caller must undo
	 * the layout and reset m_nAppendRow itself. Nothing happens when no view is open.
	 */
	private void closeAppendView(boolean layoutChange) {
		if (m_nAppendRow >= 0) {
			if (m_nAppendRow < m_nFixedRow) {
				closeView(m_nAppendKey, (ViewGroup) m_pView);
			} else {
				closeView(m_nAppendKey, m_pContainerMain);
			}
			drawRow(m_nAppendRow);
			m_bAppend = false;
			if (layoutChange) {
				if (m_pView != null) {
					// The queued restore calls changeViewLayoutByAppend, which decides its change
					// from m_nScriptRow and m_nAppendRow as they stand when the runnable runs.
					m_runQueue.queue(new Runnable() {
						@Override
						public void run() {
							if (m_pView == null)
								return;
							changeViewLayoutByAppend();
							m_nAppendRow = -1;
							m_rectAppend = null;
							m_nAppendViewHeight = 0;
						}
					});
					m_handler.post(m_runQueue);
				}
			}
		}
	}

	/**
	 * Loads resStr from m_Prop.m_sdHome into the slot chosen by type. Pressed and disabled slots
	 * fall back to the cell's normal drawable when no image is found. The normal slot is simply
	 * overwritten, possibly with null.
	 */
	private void getImageDrawable(AxGridCellInfo aAxGridCellInfo,
			ImageType type, String resStr) {
		if (type == ImageType.DEFAULT) {
			aAxGridCellInfo.drawableNormal = m_Imanager.getImage(m_context,
					m_Prop.m_sdHome, resStr);

		} else if (type == ImageType.HIGHT) {

			aAxGridCellInfo.drawableDown = m_Imanager.getImage(m_context,
					m_Prop.m_sdHome, resStr);
			if (aAxGridCellInfo.drawableDown == null) { // 없으면 Default적용
				aAxGridCellInfo.drawableDown = aAxGridCellInfo.drawableNormal;
			}

		} else if (type == ImageType.DISABLE) {
			aAxGridCellInfo.drawableDisable = m_Imanager.getImage(m_context,
					m_Prop.m_sdHome, resStr);
			if (aAxGridCellInfo.drawableDisable == null) { // 없으면 Default적용
				aAxGridCellInfo.drawableDisable = aAxGridCellInfo.drawableNormal;
			}
		}
	}

	/**
	 * Creates the custom item for column i by reflection, using the constructor stored in
	 * customObjectConstructor. The item gets a fresh property set that carries only the column's
	 * m_data, and a rectangle equal to the column's cell rectangle minus its insets. For example,
	 * fLeft 100, width 80 and insets 2/2 give x 102..178. Reflection failures are printed and
	 * leave customGridItem unchanged.
	 */
	private void makeCustomItem(AxGridCellInfo aAxGridCellInfo, int i) {
		try {

			fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
			prop.m_data = m_arrColumnInfo[i].prop.m_data;
			aAxGridCellInfo.customGridItem = (AxCustomGridItem) m_arrColumnInfo[i].customObjectConstructor
					.newInstance(
							m_context,
							prop,
							new Rect(
									(int) m_arrColumnInfo[i].fLeft + m_arrColumnInfo[i].rectInset.left,
									(int) (m_arrColumnInfo[i].fCellTop + m_arrColumnInfo[i].rectInset.top),
									(int) (m_arrColumnInfo[i].fLeft
											+ m_arrColumnInfo[i].fWidth - m_arrColumnInfo[i].rectInset.right),
									(int) (m_arrColumnInfo[i].fCellTop
											+ m_arrColumnInfo[i].fCellHeight - m_arrColumnInfo[i].rectInset.bottom)));
			// Binds the item to this grid and column; its row is set later (remove renumbers it
			// with setRow).
			aAxGridCellInfo.customGridItem.setGrid((axGridEx) m_pSelf);
			aAxGridCellInfo.customGridItem.setColumn(i);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shifts row views so that a gap of height h opens under m_nScriptRow and any gap under the
	 * old m_nAppendRow closes. For example, with h = 60, the view under row 2 and row 5 requested
	 * (all scrolling), rows 3..5 move up 60. Rows from 6 on stay where they are, since they were
	 * already shifted down. Positive h moves rows down, negative moves them up.
	 */
	private void moveRowsByAppendView(int h, int bottom) {
		int moveRowFrom = -1;
		int moveRowTo = -1;

		if ((m_nAppendRow != -1 && m_nAppendRow != m_nScriptRow)) {

			if (m_nAppendRow < m_nScriptRow) {
				int h2 = h;
				h = -h;
				boolean toMove = false;

				// The old view sits in the fixed region and the new one in the scrolling region.
				// Fixed rows after the old view move up, and scrolling rows after the new row move
				// down, because each region has its own parent and coordinates.
				if (m_nAppendRow < m_nFixedRow && m_nScriptRow >= m_nFixedRow) {
					toMove = true;
				}

				// upper row direction
				if (toMove) {
					// fixedRow area
					moveRowFrom = m_nAppendRow + 1;
					moveRowTo = m_nFixedRow - 1;
					changeRowLayoutParams(moveRowFrom, moveRowTo, h);

					// varying row area
					moveRowFrom = m_nScriptRow + 1;
					moveRowTo = m_nValidRowCount - 1;
					changeRowLayoutParams(moveRowFrom, moveRowTo, h2);
				} else {
					moveRowFrom = m_nAppendRow + 1;
					moveRowTo = m_nScriptRow;
					changeRowLayoutParams(moveRowFrom, moveRowTo, h);
				}

			} else {
				boolean toMove = false;
				if (m_nScriptRow < m_nFixedRow && m_nAppendRow >= m_nFixedRow) {
					toMove = true;
				}

				// Mirror case: scrolling rows after the old view move up (-h) and fixed rows after
				// the new row move down.
				if (toMove) {
					// varying row area
					moveRowFrom = m_nAppendRow + 1;
					moveRowTo = m_nValidRowCount - 1;
					changeRowLayoutParams(moveRowFrom, moveRowTo, -h);

					// fixedRow area
					moveRowFrom = m_nScriptRow + 1;
					moveRowTo = m_nFixedRow - 1;
					changeRowLayoutParams(moveRowFrom, moveRowTo, h);
				} else {
					// below row direction
					moveRowFrom = m_nScriptRow + 1;
					moveRowTo = m_nAppendRow;
					changeRowLayoutParams(moveRowFrom, moveRowTo, h);
				}
			}
		} else {
			if (m_nAppendRow >= 0) {
				// Same row requested again: the view is closing, so rows after it move up to the
				// end of their region, and the row is brought to front so it draws above the
				// shifted rows during the change.
				if (m_nAppendRow == m_nScriptRow) {

					m_arrRowMain.get(m_nAppendRow).bringToFront();

					h = -h;

					if (m_nAppendRow < m_nFixedRow) {
						moveRowFrom = m_nAppendRow + 1;
						moveRowTo = m_nFixedRow - 1;
					} else {
						moveRowFrom = m_nAppendRow + 1;
						moveRowTo = m_nValidRowCount - 1;
					}
				} else {
					return;
				}
			} else {
				// No view open yet: rows after the requested row, up to the end of its region,
				// move down to open the gap.
				if (m_nScriptRow < m_nFixedRow) {
					moveRowFrom = m_nScriptRow + 1;
					moveRowTo = m_nFixedRow - 1;
				} else {
					moveRowFrom = m_nScriptRow + 1;
					moveRowTo = m_nValidRowCount - 1;
				}
			}
			changeRowLayoutParams(moveRowFrom, moveRowTo, h);
		}
	}

	/**
	 * Stores the arrow image names, size and padding in static AxGridValue fields, so the values
	 * are shared by every grid rather than set per instance.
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
	 * Places the dragged row at m_fRowDragY and lays out the other drawn scrolling rows as if the
	 * dragged row already sat at m_nDraggingRowPosition. With 40-pixel rows, no fixed rows and row
	 * 2 dragged to 5, rows 3..5 get margins 80, 120 and 160. That moves each up one slot, and
	 * every other row keeps 40 × index.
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
			
			// Fixed rows are not in the scroll container and never move during a row drag, so
			// layout starts at the first scrolling row.
			final int nStartIndex = (m_nDrawStartIndex > m_nFixedRow) ? m_nDrawStartIndex : m_nFixedRow;
			for (int nRowIndex = nStartIndex; nRowIndex <= m_nDrawEndIndex && nRowIndex < m_arrRowMain.size(); nRowIndex++)
			{
				if (nRowIndex == m_nDraggingRow)
					continue;
				
				lp = (FrameLayout.LayoutParams) m_arrRowMain.get(nRowIndex).getLayoutParams();
				// Rows between the source and the target shift one slot toward the source: up when
				// dragging down, down when dragging up. All others sit at their natural slot.
				if (m_nDraggingRow < m_nDraggingRowPosition && nRowIndex > m_nDraggingRow && nRowIndex <= m_nDraggingRowPosition)
					lp.topMargin = m_nRowTotalHeight * (nRowIndex - m_nFixedRow - 1);
				else if (m_nDraggingRow > m_nDraggingRowPosition && nRowIndex < m_nDraggingRow && nRowIndex >= m_nDraggingRowPosition)
					lp.topMargin = m_nRowTotalHeight * (nRowIndex - m_nFixedRow + 1);
				else
					lp.topMargin = m_nRowTotalHeight * (nRowIndex - m_nFixedRow);
				
				m_arrRowMain.get(nRowIndex).setLayoutParams(lp);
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

	/**
	 * Reapplies setItemBackColor to every cell with its current row index. touchRowUp calls it
	 * after a drop so colours that depend on the row index match the new order.
	 */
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
			// Shrinks the drawing box by one layout-converted unit on each side so the chart does
			// not touch the cell border.
			int left = (int) (nLeft + AxisLayout.sharedLayout().convertToWidth(1.0F));
			int top = (int) (nTop + AxisLayout.sharedLayout().convertToHeight(1.0F));
			int right = (int) (nRight - AxisLayout.sharedLayout().convertToWidth(1.0F));
			int bottom = (int) (nBottom - AxisLayout.sharedLayout().convertToHeight(1.0F));
			
			boolean bLastDay = m_arrColumnInfo[col].bUseLastDay;
			boolean bLimitRange = m_arrColumnInfo[col].bUseLimitPrice;
			
			// arrChartData holds 0-based column indexes, built in setColumnInfo from the 1-based
			// numbers in m_domino. Entries 0..3 give the init, high, low and close values read
			// from the same row.
			float fInitData = ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[0]].strData.trim());
			float fHighData = ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[1]].strData.trim());
			float fLowData = ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[2]].strData.trim());
			float fCloseData = ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[3]].strData.trim());
			// With a limit range, entries 4 and 5 give the top and bottom of the scale; otherwise
			// the scale runs from the row's high to its low.
			float fLimitHigh = bLimitRange ? ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[4]].strData.trim()) : fHighData;
			float fLimitLow = bLimitRange ? ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[5]].strData.trim()) : fLowData;
			float fLastDayData = -1;
			
			// Custom-chart columns join every referenced value into the cell's strData, separated
			// by tabs. For example, sources "100","110","95","105","98" become
			// "100\t110\t95\t105\t98". The method then returns without computing positions, since
			// the custom item reads that string.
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

			// Last-day charts read the reference value from entry 4, which limit-range charts use
			// for the upper bound.
			if (bLastDay)
				fLastDayData = ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[4]].strData.trim());
			
			// The high and low are widened to include the close, so the body always fits inside
			// the wick.
			fHighData = fCloseData > fHighData ? fCloseData : fHighData;
			fLowData = fCloseData < fLowData ? fCloseData : fLowData;
			
			// Positions are recomputed only when an input value changed. Otherwise the stored
			// positions and bChartVisible from the earlier call stay as they are, because this
			// runs on every row draw.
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
			
			// Zero or negative values throw into the catch, which hides the chart for this cell.
			if (fInitData <= 0 || fHighData <= 0 || fLowData <= 0 || fCloseData <= 0)
				throw new Exception();
			
			float fMinMax = fHighData - fLowData;
			if (fMinMax < 0)
				throw new Exception();
			
			if (bLimitRange)
				fMinMax = fLimitHigh - fLimitLow;
			
			float fPriceBasis = bottom - top;
			float fPriceLength = right - left;
			
			// Last-day charts centre the scale on the reference value, using the larger distance
			// to the high or the low as the half range. For example, last 100, high 110 and low 96
			// give range 10, scale top 110 and span 20, so the scale covers 90..110.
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
				// Vertical charts map higher values nearer the top: position = top + (scaleTop -
				// value) / span × height. With top 0, height 100, scale top 110 and span 20, the
				// high 110 lands at 0, the low 96 at 70 and the close 105 at 25.
				fHighPos = top + (fLimitHigh - fHighData) / fMinMax * fPriceBasis;
				fLowPos = top + (fLimitHigh  - fLowData) / fMinMax * fPriceBasis;
				fRectTopPos = top + (fLimitHigh - fCloseData) / fMinMax * fPriceBasis;
				fRectBottomPos = top + (fLimitHigh - fInitData) / fMinMax * fPriceBasis;
				fRectLeftPos = left;
				fRectRightPos = right;
			}
			else
			{
				// Horizontal charts (kind 10) measure the same fraction leftwards from the right
				// edge, so higher values lie further right.
				fHighPos = right - (fLimitHigh - fHighData) / fMinMax * fPriceLength;
				fLowPos = right - (fLimitHigh - fLowData) / fMinMax * fPriceLength;
				fRectTopPos = top;
				fRectBottomPos = bottom;
				fRectLeftPos = right - (fLimitHigh - fCloseData) / fMinMax * fPriceLength;
				fRectRightPos = right - (fLimitHigh - fInitData) / fMinMax * fPriceLength;
			}
			
			// A zero span makes the float divisions above give infinity or NaN rather than throw,
			// so the body is placed explicitly at the centre of the box.
			if (fMinMax == 0)
			{
				if (!bHorizontal)
					fRectTopPos = fRectBottomPos = top + (fPriceBasis / 2);
				else
					fRectLeftPos = fRectRightPos = left + (fPriceLength / 2);
			}
			
			// When the edges are in order, the lower or right edge grows by one converted unit, so
			// a body whose two values are equal still has a visible size.
			if (fRectTopPos <= fRectBottomPos)
			{
				fRectBottomPos += AxisLayout.sharedLayout().convertToHeight(1.0F);
			}
			
			if (fRectLeftPos <= fRectRightPos)
			{
				fRectRightPos += AxisLayout.sharedLayout().convertToWidth(1.0F);
			}
									
			// 1 when the init value is above the close, 2 when below, 3 when equal with a zero
			// span, 0 when equal otherwise. drawRowChart draws 1 in m_downColor, 3 and 0 in the
			// text colour, and any other value in m_upColor; 3 also skips the wick.
			m_arrGridInfo.get(row)[col].nChartSign = fInitData > fCloseData ? 1 : ( fInitData < fCloseData ? 2 : (fMinMax == 0 ? 3 : 0));
			
			// Only the horizontal edges are put in order here. Vertical sign-1 bodies keep top
			// below bottom, and drawRowChart swaps them when it draws.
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

	/**
	 * Opens the form strFormName beneath m_nScriptRow. It works only after a row touch has set
	 * m_nHitPos to 3 and the row has a view. nRightDP and nBottomDP are a width and a height added
	 * to the left and top, not edge coordinates. Calling it again for the row that already has a
	 * view closes that view and returns, so repeated calls toggle.
	 */
	public void appendView(final String strFormName, int nLeftDP, int nTopDP, int nRightDP, int nBottomDP)
	{
		if (m_nHitPos == 3 && m_nScriptRow >= 0 && m_nScriptRow < m_arrRowMain.size())
		{
			float fLeft = AxisLayout.sharedLayout().convertToWidth(nLeftDP);
			// Fixed rows are measured from the grid top, including the head; scrolling rows from
			// the container top. With 40-pixel rows and no fixed rows, row 2 gives 120.
			int row = (m_nScriptRow < m_nFixedRow ? (m_nScriptRow + 1) * m_nRowTotalHeight + m_nHeadTotalHeight : 
						((m_nScriptRow - m_nFixedRow + 1) * m_nRowTotalHeight));
			float fTop = row + AxisLayout.sharedLayout().convertToHeight(nTopDP);
			float fRight = fLeft + AxisLayout.sharedLayout().convertToWidth(nRightDP);
			float fBottom = fTop + AxisLayout.sharedLayout().convertToHeight(nBottomDP);
			m_rectAppend = new Rect((int)fLeft, (int)fTop, (int)fRight, (int)fBottom);
			// The reserved height is the top offset twice plus the view height, leaving equal
			// space above and below the form.
			m_nAppendViewHeight = (int)(AxisLayout.sharedLayout().convertToHeight(nTopDP * 2 + nBottomDP));
			
			changeViewLayoutByAppend();
			moveRowsByAppendView(m_nAppendViewHeight, (int) fBottom);
			
			if (m_nAppendRow >= 0)
			{
				closeAppendView(false);
				if (m_nScriptRow == m_nAppendRow)
				{
					m_nAppendViewHeight = 0;
					m_nAppendRow = -1;
					return;
				}
			}
			
			// Creation is queued, so the form is attached only after the layout changes above have
			// been applied.
			m_runQueue.queue(new Runnable() {

				@Override
				public void run() {
					m_nAppendKey = createView(m_nScriptRow < m_nFixedRow ? m_rectAppend : m_rectAppend, m_nScriptRow < m_nFixedRow ? (ViewGroup) m_pView : m_pContainerMain);
					attachForm(m_nAppendKey, strFormName);
					setGridFromListener(m_nAppendKey, m_pGridFormListener);
					// m_nAppendRow still names the previously open row (or -1) at this point, so
					// that row is redrawn without its view before the new row is recorded.
					if (m_nAppendRow >= 0)
						drawRow(m_nAppendRow);
					m_bAppend = true;
					m_nAppendRow = m_nScriptRow;
					m_nAppendView_ScriptRow = m_nScriptRow;
					updateGridLayout();
					m_handler.post(new Runnable(){ @Override public void run() {
							// After layout, scrolls so the form's bottom comes into view when it
							// lies below the visible part of the scroll area.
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
		// Closes the append view first, with a queued layout restore, so the base class clears
		// rows while no form view is attached.
		closeAppendView(true);
		
		super.clear();
	}

	@Override
	protected void clearData()
	{
		// Here the base data is cleared first and the append view closed afterwards.
		super.clearData();
		closeAppendView(true);
	}

	/**
	 * Draws the single-line head for one region: scrolling columns when bFixedRegionScrollable is
	 * true, fixed ones otherwise. Columns merged under another column and the column being dragged
	 * are skipped. The dragged column is drawn last as a translucent copy centred on
	 * m_fColumnDragX.
	 */
	@Override
	protected void drawHead(Canvas canvas, boolean bFixedRegionScrollable) {
		float x,y = 0,w,h = m_nHeadHeight;
        int j;
        String str;

        m_paintLine.setColor(m_nHeadLineColor);


        for(j=0;j<m_nColumnCount;j++)
        {
            if(j != m_nDraggingColumn && m_arrColumnInfo[j].bVisible && m_arrColumnInfo[j].nMergeUpperColumn < 0)
            {
            	if(bFixedRegionScrollable != m_arrColumnInfo[j].bHorizontalScroll)
            		continue;
                y = m_arrColumnInfo[j].fHeadTop;
                // the height of a multi-line merged head is kept for the following columns
                if(m_arrColumnInfo[j].nMultiLineMergeCount > 0)
                    h = m_arrColumnInfo[j].fHeadHeight;
                w = m_arrColumnInfo[j].fWidth;
                // During a column drag, columns between the source and the target shift by the
                // dragged width. For example, dragging column 4 (width 50) to position 1 draws
                // columns 1..3 fifty pixels further right.
                if(m_nDraggingColumn >= 0 && j < m_nDraggingColumn && j >= m_nDraggingColumnPosition)
                    x = m_arrColumnInfo[j].fLeft + m_arrColumnInfo[m_nDraggingColumn].fWidth;
                else if(j > m_nDraggingColumn && j <= m_nDraggingColumnPosition)
                    x = m_arrColumnInfo[j].fLeft - m_arrColumnInfo[m_nDraggingColumn].fWidth;
                else
                    x = m_arrColumnInfo[j].fLeft;
               
                //head background color
                m_paintBack.setColor(m_arrColumnInfo[j].nHeadBackColor);
                // With inner lines, the fill starts one pixel lower so the line drawn above the
                // head line stays visible.
                if(m_bInnerLine)
                	canvas.drawRect(x, y + 1, x + w, y + h, m_paintBack);
                else
                	canvas.drawRect(x, y, x + w, y + h, m_paintBack);
                
	            //head background image drawing
	            if(m_arrColumnInfo[j].drawableHeadImage != null)
	            {
	            	if(m_bInnerLine)
	            		m_arrColumnInfo[j].drawableHeadImage.setBounds((int)x, (int)(y + 1), (int)(x + w), (int)(y + h));
	            	else
	            		m_arrColumnInfo[j].drawableHeadImage.setBounds((int)x, (int)y, (int)(x + w), (int)(y + h));
	                m_arrColumnInfo[j].drawableHeadImage.draw(canvas);
	            }
                
                if(m_arrColumnInfo[j].drawableHeadIconImage != null)
	            {
                	if(m_bInnerLine)
                		m_arrColumnInfo[j].drawableHeadIconImage.setBounds((int)(m_arrColumnInfo[j].fHeadIconLeft), (int)(y + 1), (int)(x + w), (int)(y + h));
                	else
                		m_arrColumnInfo[j].drawableHeadIconImage.setBounds((int)(m_arrColumnInfo[j].fHeadIconLeft), (int)(y), (int)(x + w), (int)(y + h));
	                m_arrColumnInfo[j].drawableHeadIconImage.draw(canvas);
	            }

                str = "";
                
                if(m_arrColumnInfo[j].prop.m_head != null)
                    str = m_arrColumnInfo[j].strHead;
                if (m_arrSort[j] == 0)
                    str += "";
                else if (m_arrSort[j] == 1)
                    str += "";
                //head color
                m_arrColumnInfo[j].paintHeadText.setColor(m_arrColumnInfo[j].nHeadTextColor);

                ObjectUtils.drawText(canvas, m_arrColumnInfo[j].paintHeadText, str, x, y, w, h, 0.0f, m_arrColumnInfo[j].prop.m_headAlignment, m_arrColumnInfo[j].nHeadFontStyle, m_arrColumnInfo[j].bResize);
                // In the non-scrolling region the separator above a lower head line starts one
                // pixel further left.
                if(!bFixedRegionScrollable)
            		x -= 1;
                if(m_bMultiLine && m_bInnerLine && m_arrColumnInfo[j].nMergeUpperColumn < 0)
                {
                	if(y > 0)
                	canvas.drawLine(x, y - 1, x + w, y - 1, m_paintLine);
                }
                
            }
        }
        //vertical line drawing for head
        if(m_bVerLine)
        {
                // Second pass draws a vertical line at each column's right edge, skipping edges
                // beyond the visible width of the region.
                for(j=0;j<m_nColumnCount;j++)
                {
                    if(j != m_nDraggingColumn && m_arrColumnInfo[j].bVisible && m_arrColumnInfo[j].nMergeUpperColumn < 0)
                    {
                        if(bFixedRegionScrollable != m_arrColumnInfo[j].bHorizontalScroll)
                            continue;

                        y = m_arrColumnInfo[j].fHeadTop;
                        x = (int)(m_arrColumnInfo[j].fLeft + m_arrColumnInfo[j].fWidth);
                        //no vertical line outside the visible area
                        if(!bFixedRegionScrollable && x >= m_nWidth)
                            continue;
                        else if(bFixedRegionScrollable && x >= m_nHorScrollContainerWidth)
                            continue;

                        // The last fixed column before a scrolling one puts its line one pixel
                        // left so it stays inside the fixed region.
                        if(!bFixedRegionScrollable && m_bHorScroll && j < m_nColumnCount - 1 && m_arrColumnInfo[j+1].bHorizontalScroll)
                            x -= 1;
                        
                        // In multi-line mode a line covers one head line from the column's head
                        // top; otherwise it spans the whole head height.
                        if(m_bMultiLine)
                        	canvas.drawLine(x, y, x, y + m_nHeadHeight, m_paintLine);
                        else
                        	canvas.drawLine(x, 0, x, m_nHeadTotalHeight - 1, m_paintLine);

                    }

                }
        }
        
        if (m_bColumnDragged)
        {
            m_paintBack.setColor(m_arrColumnInfo[m_nDraggingColumn].nHeadBackColor);
            // m_paintBack is shared with row drawing, so its alpha is lowered only for the ghost
            // fill and set back to 255 straight after.
            m_paintBack.setAlpha(100);

            w = m_arrColumnInfo[m_nDraggingColumn].fWidth;
            x = m_fColumnDragX - (w / 2);
            h = m_nHeadTotalHeight;
            canvas.drawRect(x, y, x+w, y+h, m_paintBack);
            m_paintBack.setAlpha(255);

            if (m_arrColumnInfo[m_nDraggingColumn].strHead != null)
                str = m_arrColumnInfo[m_nDraggingColumn].strHead;
            else
                str = "";

            x = m_fColumnDragX - (w / 2);

            m_arrColumnInfo[m_nDraggingColumn].paintHeadText.setColor(m_arrColumnInfo[m_nDraggingColumn].nHeadTextColor);
            ObjectUtils.drawText(canvas, m_arrColumnInfo[m_nDraggingColumn].paintHeadText, str, x, 0.0f, w, h, 0.0f, m_arrColumnInfo[m_nDraggingColumn].prop.m_headAlignment, m_arrColumnInfo[m_nDraggingColumn].nDataFontStyle, m_arrColumnInfo[m_nDraggingColumn].bResize);
            
        }

        
        // Restores the grid line colour, because m_paintLine is shared with the row views.
        m_paintLine.setColor(m_nLineColor);
	}

	/**
	 * Draws merged heads for columns iStartColumn..iEndColumn. Each visible column has
	 * m_nMergeHeadCount lines, and a line flagged HMerge or VMerge is covered by an earlier cell.
	 * A cell extends right over the following columns flagged HMerge on that line, and down over
	 * the following lines flagged VMerge. For example, heads "A,B" and "A,C" draw one "A" across
	 * both columns, then separate "B" and "C".
	 */
	void drawHeadMerge(Canvas canvas, int iStartColumn, int iEndColumn, boolean bFixedRegionScrollable)
    {
        int i,j,k,l, m;
        float x,y,w,h;


        m_paintLine.setColor(m_nHeadLineColor);

        for(j=iStartColumn;j<=iEndColumn;j++)
        {
            if(m_arrColumnInfo[j].bVisible)
            {
                x = m_arrColumnInfo[j].fLeft;
            
                for(i=0;i<m_nMergeHeadCount;i++) 
                {
                    h = m_nHeadHeight;
                    y = i * h;

                    if ((m_arrColumnInfo[j].arrMergeHeadVMerge[i])||(m_arrColumnInfo[j].arrMergeHeadHMerge[i]))
                        continue;

                    w = m_arrColumnInfo[j].fWidth;
                    l = j + 1;
                    // k and l move together, so l is always k; the width grows while the next
                    // column is flagged as merged on this line.
                    for (k = j + 1; k <= iEndColumn; k++, l++)
                    {
                        if (m_arrColumnInfo[l].arrMergeHeadHMerge[i])
                            w += m_arrColumnInfo[l].fWidth;
                        else
                            break;
                    }

                    m = i;
                    // The height grows by one head line for each following line of this column
                    // flagged VMerge; m ends on the last covered line.
                    for (m = i; m < m_nMergeHeadCount - 1; m++)
                    {
                        if (m_arrColumnInfo[j].arrMergeHeadVMerge[m + 1])
                            h += m_nHeadHeight;
                        else
                            break;
                    }

                    m_paintBack.setColor(m_arrColumnInfo[j].nHeadBackColor);

                    if(bFixedRegionScrollable)
                    	canvas.drawRect(x, y + 1, x + w, y + h, m_paintBack);
                    else
                    	canvas.drawRect(x, y, x + w, y + h, m_paintBack);
                    
                    //head background image draw
                    if(m_arrColumnInfo[j].drawableHeadImage != null)
    				{
    				    if(bFixedRegionScrollable)
    		    			m_arrColumnInfo[j].drawableHeadImage.setBounds((int)x, (int)(y + 1), (int)(x + w), (int)(y + h));
    		    		else
    		    			m_arrColumnInfo[j].drawableHeadImage.setBounds((int)x, (int)(y), (int)(x + w), (int)(y + h));
                        m_arrColumnInfo[j].drawableHeadImage.draw(canvas);
    				}
                
                    if(m_arrColumnInfo[j].drawableHeadIconImage != null)
                    {
                    	if(bFixedRegionScrollable)
    		    			m_arrColumnInfo[j].drawableHeadIconImage.setBounds((int)(m_arrColumnInfo[j].fHeadIconLeft), (int)(y + 1), (int)(x + w), (int)(y + h));
    		    		else
    		    			m_arrColumnInfo[j].drawableHeadIconImage.setBounds((int)(m_arrColumnInfo[j].fHeadIconLeft), (int)(y), (int)(x + w), (int)(y + h));
                        m_arrColumnInfo[j].drawableHeadIconImage.draw(canvas);
                    }

                    m_arrColumnInfo[j].paintHeadText.setColor(m_arrColumnInfo[j].nHeadTextColor);

                    // Text comes from line m, the last line of a vertical span; merged lines hold
                    // equal text, so this is the shared label.
                    ObjectUtils.drawText(canvas, m_arrColumnInfo[j].paintHeadText, m_arrColumnInfo[j].arrMergeHeadText[m], x, y, w, h, 0.0f, m_arrColumnInfo[j].prop.m_headAlignment, m_arrColumnInfo[j].nHeadFontStyle, m_arrColumnInfo[j].bResize);


                    // Fixed columns draw their bottom line one pixel higher than scrolling
                    // columns.
                    if(j >= m_nFixedColumn)
                    	y += h;
                    else
                    	y += h-1;

                    canvas.drawLine(x, y, x + w, y, m_paintLine);

                    // Setting i to m makes the loop's increment move to the first line after the
                    // vertical span, so covered lines are not drawn twice.
                    i = m;
                }
            }
        }

        // Vertical separators are drawn at each column's left edge, one segment per uncovered head
        // line and spanning its vertical merge.
        if(m_bVerLine)
        {
                for(j=iStartColumn;j<=iEndColumn;j++)
                {
                    if(j != m_nDraggingColumn && m_arrColumnInfo[j].bVisible && m_arrColumnInfo[j].nMergeUpperColumn < 0)
                    {
                    	if(bFixedRegionScrollable == m_arrColumnInfo[j].bHorizontalScroll)
                    	{
	                        x = (int)(m_arrColumnInfo[j].fLeft + 0);
	
	                        //no vertical line outside the visible area
	                        if(!bFixedRegionScrollable && x >= m_nWidth)
	                            continue;
	                        else if(bFixedRegionScrollable && x >= m_nHorScrollContainerWidth)
	                            continue;
	
	                        if(!bFixedRegionScrollable && m_bHorScroll && j < m_nColumnCount - 1 && m_arrColumnInfo[j+1].bHorizontalScroll)
	                            x -= 1;
	                        
	                        for(i=0;i<m_nMergeHeadCount;i++) 
	                        {
	                        	if(!(m_arrColumnInfo[j].arrMergeHeadVMerge[i]) && !(m_arrColumnInfo[j].arrMergeHeadHMerge[i]))
	                        	{
	                        		y = i * m_nHeadHeight;
	                        		h = m_nHeadHeight;
	                                for(k=i;k<m_nMergeHeadCount-1;k++) 
	                                {
	                                	if(m_arrColumnInfo[j].arrMergeHeadVMerge[k+1])
	                                		h += m_nHeadHeight;
	                                	else
	                                		break;
	                                }
	                                i = k;
	                                canvas.drawLine(x, y, x, y + h, m_paintLine);
	                        	}
	                        }
                    	}
                    }
                }
            
        }
        
        m_paintLine.setColor(m_nLineColor);
        
    }

	/**
	 * Saves the column order if it changed, drops the listener and clears rows (which closes the
	 * append view). It then releases the image manager before the base class frees its own
	 * resources.
	 */
	@Override
	public void free() 
    {
    	if(m_bOrderInfoChanged)
    		saveGridOrderInfo();
    	
    	m_pGridFormListener = null;
    	clear();
    	m_Imanager.release();
    	super.free();
    }

    /**
     * Returns null for out-of-range indexes or a column without properties. The column is first
     * mapped through getDisplayColumn; custom-object cells (kind 4) with an item return the item's
     * data, and all other cells use the base lookup.
     */
    @Override
    public String getItemData(int nRow, int nColumn) 
    {
    	String strData = "";
    	
    	if(nRow < 0 || nRow >= m_arrGridInfo.size() ||
    			nColumn < 0 || nColumn >= m_nColumnCount)
    		return null;
    	
    	if(m_arrColumnInfo[nColumn].prop == null)
    		return null;
    	
        int nDisplay = getDisplayColumn(nColumn);
        if (m_arrColumnInfo[nDisplay].prop.m_cellKind == 4 && m_arrGridInfo.get(nRow)[nDisplay].customGridItem != null)
            strData = m_arrGridInfo.get(nRow)[nDisplay].customGridItem.getData();
        else
            strData = super.getItemData(nRow, nColumn);
        
        return strData;
    }

    /**
     * Like the two-argument form but without mapping the column. Non-custom cells return the raw
     * strData, which is passed through ObjectUtils.convertStringToNString when nCodeCount is zero
     * or more. Columns with m_kind 1 pass false with a "0" argument, and other kinds pass true.
     */
    @Override
    public String getItemData(int nRow, int nColumn, int nCodeCount)
    {
    	String strData = "";
    	
    	if(nRow < 0 || nRow >= m_arrGridInfo.size() ||
    			nColumn < 0 || nColumn >= m_nColumnCount)
    		return null;
    	
    	if(m_arrColumnInfo[nColumn].prop == null)
    		return null;
    	
        if (m_arrColumnInfo[nColumn].prop.m_cellKind == 4 && m_arrGridInfo.get(nRow)[nColumn].customGridItem != null)
            strData = m_arrGridInfo.get(nRow)[nColumn].customGridItem.getData();
        else
        {
            strData = m_arrGridInfo.get(nRow)[nColumn].strData;

            if (nCodeCount < 0)
                return strData;

            if (m_arrColumnInfo[nColumn].prop.m_kind == 1)
                strData = ObjectUtils.convertStringToNString(strData, nCodeCount, false, "0");
            else
            	strData = ObjectUtils.convertStringToNString(strData, nCodeCount, true);
        }

        return strData;
    }

	/**
	 * Parses rows separated by "\n" and fields separated by "\t" into new cell arrays. The arrays
	 * are appended (v_nTargetRow < 0) or inserted from the target row onward. It returns the
	 * number of inserted rows left after trimming to m_nRowCount, or -1 when the input is
	 * rejected. Only data changes here; insertWithBlink creates the row views.
	 */
	@Override
	protected int insertData(int v_nTargetRow, String v_strValue, boolean v_bBlink, boolean Reorder) {
		// Null input and blank input are rejected, except that a string containing a tab passes
		// and yields empty fields.
		if(v_strValue == null || (v_strValue != null && v_strValue.trim().length() < 1 && v_strValue.contains("\t") == false))
			return -1;
		// A target equal to the row count is allowed and inserts at the end.
		if(v_nTargetRow > m_arrGridInfo.size())	return -1;
		
		// 블링크를 보여줄 필요가 없다면
		if(m_nBlinkColor == 0)	v_bBlink	= false;
		
		AxGridCellInfo[] arrCell;
		String[] arrRow = v_strValue.split("\n");
		m_nValidRowCount = m_arrGridInfo.size();
		for(int j=0;j < arrRow.length; j++) {
			arrCell		= new AxGridCellInfo[m_nColumnCount];
			String[] arrValue = arrRow[j].split("\t");
			arrRow[j]	= null;
			
			int rowIdx = v_nTargetRow; 
			if(v_nTargetRow < 0)
			{
				m_arrGridInfo.add(arrCell);
				rowIdx = m_arrGridInfo.size()-1; 
			}
			else {
				rowIdx = v_nTargetRow + j;
				//기존 Row 카운트 초과시 오류처리
				if(rowIdx > m_arrGridInfo.size()) {
					return -1;
				}
				
				m_arrGridInfo.add(rowIdx, arrCell); 
			}
			
			for(int i=0; i<m_nColumnCount; i++) {
				int nColIndex = i;
				// Column Order 기능 사용되었을 경우 
				if(Reorder == true) {
					// Field i goes to the cell at the mapped display index; with no mapping the
					// field is skipped and that cell stays null.
					if(m_hashColumnOrderIndex.get(i) != null) {						
						nColIndex = m_hashColumnOrderIndex.get(i);
					}
					else {
						nColIndex = -1;
					}
				}

				if(nColIndex < 0)	continue;

				// Every mapped cell gets column defaults first, so columns beyond the supplied
				// fields still get cells.
				arrCell[nColIndex]	= new AxGridCellInfo(m_arrColumnInfo[nColIndex]);

				// 블링크 기능 사용될 경우
				if(v_bBlink == true && m_arrColumnInfo[nColIndex].bBlinkOn == true && !arrCell[nColIndex].bBlink) {
					arrCell[nColIndex].nSaveBackColor    = arrCell[nColIndex].nBackColor;
					arrCell[nColIndex].nBackColor        = m_nBlinkColor;
					arrCell[nColIndex].bBlink            = true;
				}

				// 속성 플래그 0x8000이 설정된 컬럼의 셀은 비활성화한다.
				if((m_arrColumnInfo[nColIndex].prop.m_properties & 0x8000L) > 0L) {
					arrCell[nColIndex].bEnable	= false;
				}

				if(i >= arrValue.length) continue;

				// Kinds 1 to 3 store no value here: blank values break at once, and others fall
				// through to the chart case, which only creates custom chart items. Kind 4 passes
				// the value to a new custom item. Any other kind stores the raw value and its
				// formatted text.
				switch(m_arrColumnInfo[nColIndex].prop.m_cellKind) {
					case 2:
					case 3:
					case 1: {
						if(arrValue[i].trim().length() <= 0) break;
						}
					case 10:					
					case 9:
						if(this.m_arrColumnInfo[nColIndex].bCustomChart == true) {
							if(arrCell[nColIndex].customGridItem == null) {
								this.makeCustomItem(arrCell[nColIndex], nColIndex);
							}
						}
						break;
					case 4:						
						this.makeCustomItem(arrCell[nColIndex], nColIndex);
						arrCell[nColIndex].customGridItem.setData(arrValue[i], true);
						arrCell[nColIndex].strData	= arrValue[i];
						break;

					default: {
						arrCell[nColIndex].strData	= arrValue[i];
						// strText is the display form: the value passed through getTranslate, then
						// formatted by ObjectUtils.setOutput with the column properties.
						arrCell[nColIndex].strText            = ObjectUtils.setOutput(getTranslate(arrValue[i]), m_arrColumnInfo[nColIndex].prop);
					}
				}
				// Colours depend on the row index, so they are set after the row's final position
				// is known.
				setItemColor(arrCell[nColIndex], rowIdx, nColIndex);

				// 스트라이프 사용 시 이후 행들의 배경색을 다시 설정한다.
				if(m_bStripe == true) {
					for(int l = rowIdx + 1; l < m_arrGridInfo.size(); l++) {
					    setItemBackColor(m_arrGridInfo.get(l)[nColIndex], l, nColIndex);
					}
				}
			} // for column
			
			// 블링크 사용될 경우 데이터 처리에 대한 핸들러 실행
			if(v_bBlink == true) {
				// Posts message 1 to m_handlerBlink after 500 ms, with the inserted row index and
				// its cell array, so the blink handler can act on that row later.
				Message msg = new Message();
				msg.what	= 1;
				msg.arg1 = (v_nTargetRow < 0) ? m_arrGridInfo.size()-1 : v_nTargetRow+j;	// insert index
				msg.obj = m_arrGridInfo.get(msg.arg1);
				m_handlerBlink.sendMessageDelayed(msg, 500);
			}
		} // for row

		int nCount = arrRow.length;
		m_nValidRowCount = m_arrGridInfo.size();
		// Rows past m_nRowCount are dropped from the side opposite the insertion, and the return
		// value shrinks to match. For example, a limit of 100 with 98 rows and 5 appended drops 3
		// rows from the front and returns 2.
		if(m_nValidRowCount > m_nRowCount) {
			// 최대 행 개수를 넘는 행은 삽입 방향의 반대쪽에서 제거한다.
			for (int k = m_nRowCount; k < m_nValidRowCount; k++) {
				if (v_nTargetRow < 0)
					m_arrGridInfo.remove(0);
				else
					m_arrGridInfo.remove(m_arrGridInfo.size() - 1);
			}
			nCount = nCount - (m_nValidRowCount - m_nRowCount);
			m_nValidRowCount	= m_nRowCount;
		}

		return nCount;
    }

	/**
	 * Inserts the data immediately, then queues the view work. That work creates one row view per
	 * inserted row, parents each in the fixed region or the main container, and renumbers the rows
	 * after them. If m_bDataClean is set, every existing row view is removed first.
	 * IllegalStateException and IndexOutOfBoundsException are logged and end the update.
	 */
	@Override
	protected void insertWithBlink(final int v_nTargetRow, String v_strValue, boolean v_bBlink, final boolean Reorder)
    {
		final int addRowCount = insertData(v_nTargetRow, v_strValue, v_bBlink, Reorder);
		m_runQueue.queue(new Runnable() {
			@Override
			public void run() {
				if(m_pView == null)
					return;

				try {
					if(m_bDataClean) {
						for(int j = 0; j < m_arrRowMain.size(); j++) {
							if(j < m_nFixedRow) {
								((FrameLayout)m_pView).removeView(m_arrRowMain.get(j));
								if(m_bHorScroll && j < m_arrRowHor.size()) m_pHorHead.removeView(m_arrRowHor.get(j));
							}
							else {					
								m_pContainerMain.removeView(m_arrRowMain.get(j));
								if(m_bHorScroll && j < m_arrRowHor.size()) m_pContainerHorData.removeView(m_arrRowHor.get(j));
							}
						}
						m_arrRowMain.clear();
						if(m_bHorScroll) m_arrRowHor.clear();
						m_bDataClean = false;
					}

					int nRowIndex	= 0;

					int nVisibleCount = m_arrRowMain.size();
					for(int n=0; n<addRowCount; n++) {
						axGridRow rowHor = null;
						axGridRow rowData = null;

						// 추가된 데이터 행마다 행 뷰를 생성한다.
						if(v_nTargetRow < 0) {
							rowData = new axGridRow(m_context, m_arrRowMain.size(), AxGridValue.DataType.VERTICAL);				
							m_arrRowMain.add(rowData);
							if(m_bHorScroll) 
							{
								rowHor	= new axGridRow(m_context, m_arrRowHor.size(), AxGridValue.DataType.HORIZONTAL);
								m_arrRowHor.add(rowHor);
							}
						}
						else {							
							rowData = new axGridRow(m_context, v_nTargetRow+n, AxGridValue.DataType.VERTICAL);
							m_arrRowMain.add(v_nTargetRow+n, rowData);
							if(m_bHorScroll) 
							{
								rowHor	= new axGridRow(m_context, v_nTargetRow+n, AxGridValue.DataType.HORIZONTAL);
								m_arrRowHor.add(v_nTargetRow+n, rowHor);
							}
						}
						// A new view goes to the fixed region when its target index, or for
						// appends the new list size, is still within the m_nFixedRow fixed rows.
						if(m_nFixedRow > 0 && ((v_nTargetRow >= 0 && v_nTargetRow+n < m_nFixedRow) ||
							(v_nTargetRow < 0 && (m_arrRowMain.size() <= m_nFixedRow))) )
						{
							((FrameLayout)m_pView).addView(rowData);
							if(m_bHorScroll) m_pHorHead.addView(rowHor);
						}
						else {					
							m_pContainerMain.addView(rowData);
							if(m_bHorScroll) m_pContainerHorData.addView(rowHor);
						}
					}

					// Extends the draw range to 50 rows past the top visible row so the new rows
					// are drawn.
					m_nDrawEndIndex	= m_pScrollMain.getDisplayTopRowIndex() + 50;
					if(v_nTargetRow < 0)
						nRowIndex	= nVisibleCount + addRowCount;
					else nRowIndex	= v_nTargetRow + addRowCount;
					if(nRowIndex < 0) nRowIndex = 0;
					for(int i=nRowIndex; i<m_nValidRowCount && i < m_arrRowMain.size(); i++) {
						// Rows pushed from the fixed region into the scrolling region are moved to
						// the main container. For example, with 2 fixed rows and one row inserted
						// at 0, old row 1 becomes row 2 and changes parent.
						if(m_nFixedRow > 0 && (i >= m_nFixedRow && i-addRowCount < m_nFixedRow)) {
                            ((ViewGroup) m_arrRowMain.get(i).getParent()).removeView(m_arrRowMain.get(i));
                            m_pContainerMain.addView(m_arrRowMain.get(i));

                            if(m_bHorScroll) {
                                ((ViewGroup) m_arrRowHor.get(i).getParent()).removeView(m_arrRowHor.get(i));
                                m_pContainerHorData.addView(m_arrRowHor.get(i));

                            }
                        }
						m_arrRowMain.get(i).setRow(i);
						m_arrRowMain.get(i).invalidate();
						if(m_bHorScroll) {
							m_arrRowHor.get(i).setRow(i);
							m_arrRowHor.get(i).invalidate();
						}
					}

				} catch(IllegalStateException e) {
					Log.w("Axis", "axGridEx insert IllegalStateException");
					e.printStackTrace();
				} catch(IndexOutOfBoundsException e) {
					Log.w("Axis", "axGridEx insert IndexOutOfBoundsException");
					e.printStackTrace();
				}
			}
		});
		m_handler.post(m_runQueue);
    }

	/**
	 * Script-facing wrapper; the lu_ methods take 1-based row and column numbers.
	 */
	public void lu_appendView(String param,
	        int x, int y, int w, int h) {
		appendView(param, x, y, w, h);
	}

	public void lu_closeAppendView() {
		closeAppendView(true);
	}

	/**
	 * Returns the cell's own image name, or the column's back image when the cell has none; a
	 * blank name yields null.
	 */
	public String lu_getCellImage(long nRow, long nCol) {
		if (nRow <= 0 || nCol <= 0 || nRow > m_arrGridInfo.size() || nCol > m_nColumnCount)
			return null;

		AxGridCellInfo cellInfo = m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1];
		String strImageName = cellInfo.strImage;
		if (strImageName == null) {
			strImageName = m_arrColumnInfo[(int) nCol - 1].prop.m_backImage;
		}

		if (strImageName == null || strImageName.trim().length() > 0)
			return strImageName;
		return null;
	}

	public boolean lu_isCellChecked(long nRow, long nCol) {
		if (nRow <= 0 || nCol <= 0 || nRow > m_arrGridInfo.size() || nCol > m_nColumnCount)
			return false;

		return m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1].bCheck;
	}

	public boolean lu_isCellEnable(long nRow, long nCol) {
		if (nRow <= 0 || nCol <= 0 || nRow > m_arrGridInfo.size() || nCol > m_nColumnCount)
			return false;

		return m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1].bEnable;
	}

	public boolean lu_isCellVisible(long nRow, long nCol) {
		if (nRow <= 0 || nCol <= 0 || nRow > m_arrGridInfo.size() || nCol > m_nColumnCount)
			return false;

		return m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1].bVisible;
	}

	/**
	 * Row 0 is rejected, but a negative row is accepted: it sets the column's default check state
	 * and then each row 1..m_arrRowMain.size() through a recursive call.
	 */
	public void lu_setCellChecked(long nRow, long nCol, boolean bCheck) {
		if (nRow == 0 || nCol <= 0 || nRow > m_arrGridInfo.size() || nCol > m_nColumnCount)
			return;

		// 음수 행은 해당 컬럼의 모든 행에 적용한다.
		if (nRow < 0) {
			m_arrColumnInfo[(int) nCol - 1].bCheck = bCheck;
			for (int i = 1; i <= m_arrRowMain.size(); i++) {
				lu_setCellChecked(i, nCol, bCheck);
			}
			return;
		}

		m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1].bCheck = bCheck;

		// The data is updated even when the row has no view yet; only the redraw is skipped.
		if (m_arrRowMain.size() < nRow)
			return;

		drawRow((int) nRow - 1);
	}

	public void lu_setCellEnable(long nRow, long nCol, boolean bEnable) {
		if (nRow <= 0 || nCol <= 0 || nRow > m_arrGridInfo.size() || nCol > m_nColumnCount)
			return;

		m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1].bEnable = bEnable;

		if (m_arrRowMain.size() < nRow)
			return;

		drawRow((int) nRow - 1);
	}

	/**
	 * Replaces the cell image and its drawables. If the new image cannot be loaded, the name is
	 * kept but the drawables stay null and the row is not redrawn. Otherwise the pressed and
	 * disabled names are derived from it. For example, "icon.png" gives "icon_dn.png" and
	 * "icon_ds.png", while "btn.9.png" gives "btn_dn.9.png".
	 */
	public void lu_setCellImage(long nRow, long nCol, String strImage) {
		if (nRow <= 0 || nCol <= 0 || nRow > this.m_arrGridInfo.size() || nCol > this.m_nColumnCount)
			return;

		AxGridCellInfo cellInfo = m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1];

		if (cellInfo == null)
			return;

		cellInfo.strImage		= null;
		cellInfo.strDownImage	= null;
		cellInfo.strDisableImage	= null;
		
		// Image 설정
		cellInfo.strImage = strImage;
		cellInfo.drawableNormal = null;
		cellInfo.drawableDown = null;
		cellInfo.drawableDisable = null;
		this.getImageDrawable(cellInfo, ImageType.DEFAULT, strImage);
		if (cellInfo.drawableNormal == null)
			return;

		if(strImage.contains(".9.png")) {
			cellInfo.strDownImage	= strImage.substring(0, strImage.length()-6) + "_dn.9.png";
			cellInfo.strDisableImage	= strImage.substring(0, strImage.length()-6) + "_ds.9.png";			
		}
		else {
			cellInfo.strDownImage	= strImage.substring(0, strImage.length()-4) + "_dn.png";
			cellInfo.strDisableImage	= strImage.substring(0, strImage.length()-4) + "_ds.png";
		}

		drawRow((int) nRow - 1);
	}

	public void lu_setCellVisible(long nRow, long nCol, boolean bVisible) {
		if (nRow <= 0 || nCol <= 0 || nRow > m_arrGridInfo.size() || nCol > m_nColumnCount)
			return;

		m_arrGridInfo.get((int) nRow - 1)[(int) nCol - 1].bVisible = bVisible;

		drawRow((int)nRow-1);
	}

	/**
	 * Sets the drag flag on every cell of the row; touchRowDown checks the flag of the cell under
	 * the finger before starting a row drag.
	 */
	public void lu_setRowDragEnable(long nRow, boolean bDragEnable) {
		if (nRow <= 0 || nRow > m_arrGridInfo.size())
			return;

		for (int i = 0; i < m_nColumnCount; i++)
			m_arrGridInfo.get((int) nRow- 1)[i].bDragEnable = bDragEnable;
	}

	/**
	 * Recomputes font sizes, formatted text and colours for every cell, creating any null cells,
	 * and re-sends the data of custom-object cells. The queued part shifts rows back for an open
	 * append view and closes it. It then creates views for rows that have data but no view, and
	 * redraws every row. Any exception there is logged and the remaining steps are skipped.
	 */
	@Override
	public void refresh() {
		m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);

		for (int i = 0; i < m_nColumnCount; i++) {			
			m_arrColumnInfo[i].fFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_item.get(i).m_fontSize);
			if (m_arrColumnInfo[i].fFontSize <= 0.0f) {
				m_arrColumnInfo[i].fFontSize = m_nFontSize;
			}
			m_arrColumnInfo[i].paintDataText.setTextSize(m_arrColumnInfo[i].fFontSize);
			// Head paints use the grid font size; data paints use the column size, or the grid
			// size when the column gives zero or less.
			m_arrColumnInfo[i].paintHeadText.setTextSize(m_nFontSize);
	
		}
		for (int i = 0; i < m_arrGridInfo.size(); i++) {
			for (int k = 0; k < m_nColumnCount; k++) {
				if (m_arrGridInfo.get(i)[k] == null) m_arrGridInfo.get(i)[k] = new AxGridCellInfo(m_arrColumnInfo[k]);
				m_arrGridInfo.get(i)[k].strText = ObjectUtils.setOutput(getTranslate(m_arrGridInfo.get(i)[k].strData), m_arrColumnInfo[k].prop);
				setItemColor(m_arrGridInfo.get(i)[k], i, k);			
				// Custom cells resend their data with drawing on and blinking off, using the row
				// their custom item reports. A row that ended before this column has no item.
				if (m_arrColumnInfo[k].prop.m_cellKind == 4 && m_arrGridInfo.get(i)[k].customGridItem != null) {
					int row = m_arrGridInfo.get(i)[k].customGridItem.getRow();
					// m_arrOriginItems.indexOf gives the column's original index, which
					// setItemDataWithBlink maps back to the display index through
					// m_hashColumnOrderIndex.
					setItemDataWithBlink(m_arrGridInfo.get(row)[k].strData, i, m_arrOriginItems.indexOf(m_arrColumnInfo[k].prop), true, false);				
				}
			}
		}
		m_nDrawStartIndex = -1;
		m_nDrawEndIndex = -1;

		m_runQueue.queue(new Runnable() {
			@Override
			public void run() {
				if (m_pView == null) return;
				try {
					// Shifts rows by the append height using the current m_nScriptRow and
					// m_nAppendRow, then closes the view and queues its layout restore.
					moveRowsByAppendView(m_nAppendViewHeight, 0);
					closeAppendView(true);

					// When the valid count lags the data, views are created for the indexes that
					// have none, each parented by its region.
					if (m_nValidRowCount < m_arrGridInfo.size()) {
						m_nValidRowCount = m_arrGridInfo.size();
						if (m_arrRowMain.size() < m_nValidRowCount) {
							for (int j = m_arrRowMain.size(); j < m_nValidRowCount; j++) {
								axGridRow newRow = new axGridRow(m_context, j, AxGridValue.DataType.VERTICAL);
								m_arrRowMain.add(newRow);

								if (m_bHorScroll) {
									axGridRow newRow2 = new axGridRow(m_context, j, AxGridValue.DataType.HORIZONTAL);
									m_arrRowHor.add(newRow2);
								}

								if (j < m_nFixedRow) {
									((FrameLayout)m_pView).addView(m_arrRowMain.get(j));
									if (m_bHorScroll) m_pHorHead.addView(m_arrRowHor.get(j));
								}
								else {
									m_pContainerMain.addView(m_arrRowMain.get(j));
									if (m_bHorScroll) m_pContainerHorData.addView(m_arrRowHor.get(j));
								}
							}
						}
					}
					else if (m_arrGridInfo.size() > m_arrRowMain.size()) {
						m_nValidRowCount = m_arrRowMain.size();

						for (int i = m_arrRowMain.size(); i < m_arrGridInfo.size(); i++) {
							axGridRow newRow = new axGridRow(m_context, i, AxGridValue.DataType.VERTICAL);
							m_arrRowMain.add(newRow);

							if (m_bHorScroll) {
								axGridRow newRow2 = new axGridRow(m_context, i, AxGridValue.DataType.HORIZONTAL);
								m_arrRowHor.add(newRow2);
							}

							if (i < m_nFixedRow) {
								((FrameLayout)m_pView).addView(m_arrRowMain.get(i));
								if (m_bHorScroll) m_pHorHead.addView(m_arrRowHor.get(i));
							}
							else {
								m_pContainerMain.addView(m_arrRowMain.get(i));
								if (m_bHorScroll) m_pContainerHorData.addView(m_arrRowHor.get(i));
							}

							m_arrRowMain.get(i).setRow(i);
							if (m_bHorScroll) m_arrRowHor.get(i).setRow(i);

							m_nValidRowCount++;
						}
						m_nDrawEndIndex = m_nValidRowCount - 1;
						updateGridLayout();
					}
					drawRows();
				}
				catch (Exception e) {
					Log.w("Axis", "axGridEx refresh Exception");
				}
			}
		});
		m_handler.post(m_runQueue);
	}

	/**
	 * Reloads through the base class, then refreshes so text, colours and row views follow the
	 * reloaded state.
	 */
	@Override
	public void reload() {			
		super.reload();
		refresh();
	}

	@Override
	public void remove(int row) {
		if (row >= m_arrGridInfo.size() || row < 0) return;
		for (int i = 0; i < m_nColumnCount; i++) {
			// Only columns with a custom-object constructor can hold custom items, so the others
			// are skipped.
			if (m_arrColumnInfo[i].customObjectConstructor == null) continue;
			// Custom items of later rows are renumbered one lower before the base class removes
			// the row. Removing row 2 of 5 renumbers rows 3 and 4 to 2 and 3. A row that ended
			// before this column has no item.
			if (m_arrGridInfo.get(row)[i].customGridItem != null) m_arrGridInfo.get(row)[i].customGridItem.free();
			for (int k = row + 1; k < m_arrGridInfo.size(); k++) {
				if (m_arrGridInfo.get(k)[i].customGridItem != null) m_arrGridInfo.get(k)[i].customGridItem.setRow(k - 1);
			}
		}
		super.remove(row);
	}

	/**
	 * Applies a column order written as comma-separated "index:head:show" entries. Each head is
	 * matched to an original column, which moves to the entry's position; show > 0 makes it
	 * visible. Unlisted columns are appended afterward. Prop, column and cell arrays are rebuilt,
	 * the view properties are reapplied and the grid refreshed. Any parse or validation failure
	 * returns false.
	 */
	@Override
	protected boolean setGridOrderInfo(String strGridOrderInfo, boolean bSetOrderingHeaderProperty) {
		if (! super.setGridOrderInfo(strGridOrderInfo, bSetOrderingHeaderProperty)) return false;

		boolean bResult = false;
		String[] arrSplitInfo1 = strGridOrderInfo.split(",");
		ArrayList<fmProperties.foLayoutProperties> arrProp = new ArrayList<fmProperties.foLayoutProperties>();
		ArrayList<AxGridCellInfo[]> arrColumnInfo = new ArrayList<AxGridCellInfo[]>();
		AxGridColumnInfo[] arrGridColumnInfo = new AxGridColumnInfo[m_nColumnCount];

		for (int i = 0; i < m_arrGridInfo.size(); i++) {
			arrColumnInfo.add(new AxGridCellInfo[m_nColumnCount]);
		}

		try {
			String[] arrSplitInfo2 = null;
			int j = 0;
			ArrayList<Integer> arrColumnLast = new ArrayList<Integer>();
			for (int i = 0; i < m_nColumnCount; i++) {
				// Inserting each index at the front lists the columns in descending order, so
				// unlisted columns are appended highest original index first.
				arrColumnLast.add(0, i);
			}
			ArrayList<fmProperties.foLayoutProperties> arrBelowMergeProp = new ArrayList<fmProperties.foLayoutProperties>();

			int nStart = 0;
			if (m_bMultiLine) {
				// In multi-line mode, a first column with a column merged below it makes
				// merged-below columns go in after each line end; otherwise they go in after the
				// last entry.
				if (m_arrColumnInfo.length > 0 && m_arrColumnInfo[0].nMergeBelowColumn > 0) nStart = 1;
			}

			for (int k = 0, nMultiLineIndex = 0, nSplitCount = 0 ; k < arrSplitInfo1.length ; k++) {
				if (k >= m_nColumnCount) break;

				arrSplitInfo2 = arrSplitInfo1[k].split(":");

				String strID = arrSplitInfo2[1];
				int nShow = Integer.parseInt(arrSplitInfo2[2]);
				int i = 0;
				for (i = 0; i < m_nColumnCount; i++) {
					if (strID.equals(m_arrOriginItems.get(i).m_head)) break;
				}
				if (i >= m_nColumnCount) continue;

				// j is the column's current display position, whose column info and cells move to
				// the new position k. The map is updated as parsing runs, before the validation at
				// the end.
				j = m_hashColumnOrderIndex.get(i);
				m_hashColumnOrderIndex.put(i, k);
				arrProp.add(m_arrOriginItems.get(i));
				arrProp.get(arrProp.size()-1).m_head = null;
				arrProp.get(arrProp.size()-1).m_head = arrSplitInfo2[1];
				arrColumnLast.remove(Integer.valueOf(i));
				arrGridColumnInfo[k] = m_arrColumnInfo[j];
				for (int nRow = 0; nRow < m_arrGridInfo.size(); nRow++) {
					arrColumnInfo.get(nRow)[k] = m_arrGridInfo.get(nRow)[j];
				}

				if (m_bMultiLine) {
					// Columns merged under another are not listed themselves; they come back
					// through arrBelowMergeProp after their upper column.
					if (m_arrColumnInfo[i].nMergeUpperColumn >= 0) arrProp.remove(arrProp.size() - 1);

					nSplitCount++;
					// When the number of entries on the current line reaches the count recorded in
					// m_arrMultiLineCount, the last property gets 0x10 to close the line. Any 0x10
					// it had elsewhere is cleared.
					if (nMultiLineIndex < m_arrMultiLineCount.size() - 1 && nSplitCount == m_arrMultiLineCount.get(nMultiLineIndex)) {
						arrProp.get(arrProp.size() - 1).m_attribute |= 0x10L;
						nMultiLineIndex++;
						if (nStart > 0) addMergeOrderInfo(arrProp, arrBelowMergeProp);
						nSplitCount = 0;
					}
					else if ((arrProp.get(arrProp.size() - 1).m_attribute & 0x10L) > 0) {
						arrProp.get(arrProp.size() - 1).m_attribute -= 0x10L;
					}

					if (this.m_arrColumnInfo[i].nMergeBelowColumn >= 0) {
						arrBelowMergeProp.add(m_arrOriginItems.get(this.m_arrColumnInfo[i].nMergeBelowColumn));
						arrColumnLast.remove(Integer.valueOf(this.m_arrColumnInfo[i].nMergeBelowColumn));
					}
				}

				// The show flag sets visibility bit 2 or clears it. For example, properties 6 give
				// 6 ^ 2 = 4, and 6 & 4 = 4, which drops bit 2.
				if (nShow > 0) arrProp.get(arrProp.size() - 1).m_properties |= 2L;
				else arrProp.get(arrProp.size() - 1).m_properties &= (arrProp.get(arrProp.size() - 1).m_properties ^ 2L);
			}

			if (nStart == 0) addMergeOrderInfo(arrProp, arrBelowMergeProp);

			if (m_bMultiLine) {
				if ((arrProp.get(arrProp.size() - 1).m_attribute & 0x10L) > 0)
					arrProp.get(arrProp.size() - 1).m_attribute -= 0x10L;
			}

			// Each unlisted column takes the next free display index, and its column info and
			// cells fill the remaining slots at the end.
			for (int k = 0 ; k < arrColumnLast.size() ; k++) {
				m_hashColumnOrderIndex.put(arrColumnLast.get(k), arrProp.size());
				arrProp.add(m_arrOriginItems.get(arrColumnLast.get(k)));
				arrGridColumnInfo[k + m_nColumnCount - arrColumnLast.size()] = m_arrColumnInfo[arrColumnLast.get(k)];
				for (j = 0; j < m_arrGridInfo.size(); j++) {
					arrColumnInfo.get(j)[k + m_nColumnCount - arrColumnLast.size()] = m_arrGridInfo.get(j)[arrColumnLast.get(k)];
				}
			}

			// Within the first line, counts where hint presence changes between adjacent
			// properties; more than one change aborts the reorder through the catch.
			if (m_bMultiLine) {
				int nSplitCount = 0;
				for (int k = 0; k < arrProp.size() - 1; k++) {
					if (ObjectUtils.isStringExist(arrProp.get(k).m_hint) != ObjectUtils.isStringExist(arrProp.get(k + 1).m_hint)) {
						nSplitCount++;
					}
					if ((arrProp.get(k + 1).m_attribute & 0x10L) > 0) {
						break;
					}
				}
				if (nSplitCount > 1) {
					throw new Exception();
				}
			}

			if (m_Prop.m_item != null) m_Prop.m_item.clear();
			m_Prop.m_item = null;
			m_Prop.m_item = arrProp;

			if (m_arrGridInfo != null) m_arrGridInfo.clear();
			m_arrGridInfo = null;
			m_arrGridInfo = arrColumnInfo;

			m_arrColumnInfo = null;
			m_arrColumnInfo = arrGridColumnInfo;

			m_strGridOrderInfo = null;
			m_strGridOrderInfo = strGridOrderInfo;		
			m_bOrderInfoChanged = true;		
			if (m_pView != null) {
				m_pView.setProperties(m_Prop);		
				refresh();
			}
			bResult = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.w("Axis", "axGridEx setGridOrderInfo Exception");			
			arrProp.clear();
			bResult = false;
		}
		return bResult;
	}

	/**
	 * Stores one cell value. column is an original index and is mapped to the display index first.
	 * Missing rows up to row are created with column defaults. Kind 2 selects or rebuilds its
	 * combo items, kind 4 passes data to the custom item, and kinds 9 and 10 ensure a custom chart
	 * item. Other kinds store the text unless it is unchanged. With bDraw the row is then redrawn,
	 * or views are created up to it.
	 */
	@Override
	protected void setItemDataWithBlink(final String strData, final int row, int column, final boolean bDraw, boolean bBlink) {
		if (row < 0 || row >= m_nRowCount || column < 0 || column >= m_nColumnCount) return;
		final int i = m_hashColumnOrderIndex.get(column);
		if (m_nBlinkColor == 0) bBlink = false;

		// Cell arrays are changed while holding the m_arrGridInfo list's lock, so other code
		// synchronised on the same list sees complete rows.
		synchronized (m_arrGridInfo) {
			if (m_arrGridInfo.size() <= row) {
				for (int k = m_arrGridInfo.size(); k <= row; k++) {
					AxGridCellInfo[] newRowItem = new AxGridCellInfo[m_nColumnCount];
					for (int j = 0; j < m_nColumnCount; j++) {
						newRowItem[j] = new AxGridCellInfo(m_arrColumnInfo[j]);
						if ((m_arrColumnInfo[j].prop.m_properties & 0x8000L) > 0) {
							newRowItem[j].bEnable = false;
						}
						setItemBackColor(newRowItem[j], k, j);
					}
					m_arrGridInfo.add(newRowItem);
				}
			}

			// kinds 1 and 3 skip blank data; any kind not listed always stores the data
			switch (m_arrColumnInfo[i].prop.m_cellKind) {
			case 2:
				int nId = m_arrGridInfo.get(row)[i].nComboDataCount;
				int j;
				// The loop runs to nId inclusive only so that j equals nId when no stored combo
				// data matches strData.
				for (j = 0; j <= nId; j++) {
					if (j < nId && strData.trim().equals(m_arrGridInfo.get(row)[i].arrComboData[j])) {
						m_arrGridInfo.get(row)[i].nSelIndex = j;
						break;
					}
				}
				if (j == nId) {
					// m_gridComboText lists items separated by commas; the first m_length
					// characters of each are the data and the rest the shown text. For example,
					// length 2 and "01Apple,02Pear" give data "01","02" and text "Apple","Pear".
					// Items no longer than m_length get text only, and their data stays null.
					String[] arrItem = m_arrColumnInfo[i].prop.m_gridComboText.split(",");
					m_arrGridInfo.get(row)[i].arrComboData = null;
					m_arrGridInfo.get(row)[i].arrComboText = null;
					m_arrGridInfo.get(row)[i].nComboDataCount = arrItem.length;
					m_arrGridInfo.get(row)[i].arrComboData = new String[arrItem.length];
					m_arrGridInfo.get(row)[i].arrComboText = new String[arrItem.length];
					int nLength = m_arrColumnInfo[i].prop.m_length;

					for (int k = 0; k < arrItem.length; k++) {
						if (nLength > arrItem[k].length()) m_arrGridInfo.get(row)[i].arrComboText[k] = arrItem[k];
						else {
							m_arrGridInfo.get(row)[i].arrComboData[k] = arrItem[k].substring(0, nLength);
							m_arrGridInfo.get(row)[i].arrComboText[k] = arrItem[k].substring(nLength);
						}
					}
				}
				break;

			case 4:
				if (m_arrGridInfo.get(row)[i].customGridItem == null) {
					makeCustomItem(m_arrGridInfo.get(row)[i], i);
				}
				m_arrGridInfo.get(row)[i].customGridItem.setData(strData, true);
				break;

			case 9:
			case 10:
				if (m_arrColumnInfo[i].bCustomChart && m_arrGridInfo.get(row)[i].customGridItem == null) {
					makeCustomItem(m_arrGridInfo.get(row)[i], i);
				}
				break;

			case 1:
			case 3:
				if (strData.trim().length() <= 0) break;
				// fall through
			default:
				// An unchanged value returns at once, skipping the colour reset, blink and redraw.
				if (m_arrGridInfo.get(row)[i].strData != null && m_arrGridInfo.get(row)[i].strData.equals(strData)) return;
				m_arrGridInfo.get(row)[i].strData = strData;
				m_arrGridInfo.get(row)[i].strText = ObjectUtils.setOutput(getTranslate(strData), m_arrColumnInfo[i].prop);
				
				// Text colour is reset to the column colour before setItemColor, so a colour from
				// an earlier value does not linger.
				m_arrGridInfo.get(row)[i].nTextColor = (int)AxisColor.getColor(m_arrColumnInfo[i].prop.m_textColor, m_Prop.m_alpha);
				break;
			}
			setItemColor(m_arrGridInfo.get(row)[i], row, i);

			if (bBlink && m_arrColumnInfo[i].bBlinkOn) {		
				if (!m_arrGridInfo.get(row)[i].bBlink) {
					m_arrGridInfo.get(row)[i].nSaveBackColor = m_arrGridInfo.get(row)[i].nBackColor;
					m_arrGridInfo.get(row)[i].nBackColor = m_nBlinkColor;
					m_arrGridInfo.get(row)[i].bBlink = true;			
				}
				// Message 2 carries the row, the display column and the row's cells, and reaches
				// m_handlerBlink after 500 ms.
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = row;
				msg.arg2 = i;
				msg.obj = m_arrGridInfo.get(row);
				m_handlerBlink.sendMessageDelayed(msg, 500L);
			}
		}
		if (bDraw) {
			m_runQueue.queue(new Runnable() {
				@Override
				public void run() {
					if (m_pView == null) return;
					// A row beyond the views gets views for every missing index. For example, with
					// 3 valid rows and row 5 set, rows 3, 4 and 5 get views and the valid count
					// becomes 6.
					if (m_nValidRowCount <= row) {
						for (int j = m_nValidRowCount; j <= row; j++) {
							axGridRow newRow = new axGridRow(m_context, row, AxGridValue.DataType.VERTICAL);
							m_arrRowMain.add(newRow);
							if (m_bHorScroll) {
								axGridRow newRow2 = new axGridRow(m_context, row, AxGridValue.DataType.HORIZONTAL);
								m_arrRowHor.add(newRow2);
							}

							ObjectUtils.removeFromParent(m_arrRowMain.get(j));
							if (m_bHorScroll) ObjectUtils.removeFromParent(m_arrRowHor.get(j));

							if (j < m_nFixedRow) {
								((FrameLayout)m_pView).addView(m_arrRowMain.get(j));
								if (m_bHorScroll) m_pHorHead.addView(m_arrRowHor.get(j));
							}
							else {
								m_pContainerMain.addView(m_arrRowMain.get(j));
								if (m_bHorScroll) m_pContainerHorData.addView(m_arrRowHor.get(j));
							}
							m_arrRowMain.get(j).setRow(j);
							if (m_bHorScroll) m_arrRowHor.get(j).setRow(j);

							m_nValidRowCount++;
						}
						m_nDrawEndIndex = m_nValidRowCount - 1;
						updateGridLayout();
					}
					else {
						drawRow(row);
					}
				}
			});
			m_handler.post(m_runQueue);
		}
	}

    /**
     * @class	가로 헤더
     */
    private class axGridHorHead extends AxGridHorizontalHead {
        public axGridHorHead(Context context) {
            super(context, (AxBaseGrid) m_pSelf);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (m_bHorScrolling) return false;
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    int i;
                    if (!m_bPressed) {
                        // 터치 위치 저장
                        m_nPressX = event.getX();
                        m_nPressY = event.getY();
                        // Column 위치 계산
                        for (i = m_nFixedColumn; i < m_nColumnCount; i++) {
                            // This runs only while m_nSelectedColumn is still -1 from the last
                            // reset; a hit keeps it at the matched column.
                            if (m_arrColumnInfo[i].bHorizontalScroll && m_arrColumnInfo[i].bVisible && m_nPressX >= (m_arrColumnInfo[i].fLeft) && m_nPressX < (m_arrColumnInfo[i].fLeft) + m_arrColumnInfo[i].fWidth
                                    && m_nPressY >= (m_arrColumnInfo[i].fHeadTop) && m_nPressY < (m_arrColumnInfo[i].fHeadTop) + m_arrColumnInfo[i].fHeadHeight) {
                                m_nSelectedColumn = i;
                                m_nScriptColumn = i;
                                break;
                            }
                        }
                        if (m_nSelectedColumn < 0) {
                            return true;
                        }
                        // Row 위치 계산
                        if (m_nFixedRow != 0) {
                            if (m_nPressY <= m_nHeadTotalHeight) m_nHitPos = 4;
                            else {
                                m_nSelectedRow = (int) ((m_nPressY - m_nHeadTotalHeight) / m_nRowTotalHeight);
                                m_nScriptRow = m_nSelectedRow;
                                m_nHitPos = 3;
                            }
                        } else m_nHitPos = 4;

                        m_bPressed = true;
                        m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    m_handlerLongTab.removeMessages(0);

                    if (!m_bPressed) {
                        break;
                    }
                    int sel = m_nSelectedColumn;
                    if (sel >= 0) {
                        if (m_nPressY <= m_nHeadTotalHeight) {

                            // Columns with property bit 0x40 sort on each head click, alternating
                            // between sort argument 1 and 0; m_arrSort keeps the last direction.
                            if ((m_arrColumnInfo[sel].prop.m_properties & 0x40L) > 0L) {
                                if (m_arrSort[sel] > 0) {
                                    sort(sel, false, 0);
                                    m_arrSort[m_nSelectedColumn] = 0;
                                } else {
                                    sort(sel, false, 1);
                                    m_arrSort[m_nSelectedColumn] = 1;
                                }

                                for (int i = 0; i < m_nColumnCount; i++) {
                                    m_arrHeaderSort[m_nSelectedColumn] = '2';
                                }
                            } else {
                                if (m_nHeaderColumn != sel) {
                                    m_arrHeaderSort[sel] = '2';
                                }
                                m_nHeaderKey = 6;
                                m_nHeaderColumn = sel;
                            }
                        }
                    }
                    if (m_bLongPressed) {
                        m_bLongPressed = false;
                    } else {
                        ObjectUtils.eventCall(m_pSelf, 101);

                        // Clicks are disabled after the event; m_handlerClickDelay receives
                        // message 0 after 300 ms.
                        m_bClickEventDisable = true;
                        m_handlerClickDelay.sendEmptyMessageDelayed(0, 300L);
                    }
                }
                // fall through: 눌림 상태 초기화
                default:
                    m_bPressed = false;
                    m_nPressX = -1;
                    m_nPressY = -1;
                    m_nSelectedColumn = -1;
                    m_nSelectedRow = -1;

                    if (m_nSelectionStyle != 0 && m_nHitPos == 3) {
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves are consumed so this view keeps getting the gesture until release.
                    return true;
            }

            return false;
        }
    }

    /**
     * View for one data row. m_nRow is its index in the row lists and m_type picks its columns:
     * VERTICAL draws non-scrolling columns, HORIZONTAL the scrolling ones. Each row view handles
     * its own touches for clicks, combo dialogs, check toggles and row drags.
     */
    private class axGridRow extends AxGridRow {
        public axGridRow(Context context, int row, AxGridValue.DataType type) {
            super(context, (AxBaseGrid) m_pSelf, row, type);
        }

        /**
         * Draws a chart cell (kinds 9 and 10; kind 10 is horizontal) inside a one-pixel inset. It
         * first refreshes the cached positions through setChartData. Custom-chart columns instead
         * give their item the cell's visibility and joined data.
         */
        private void drawRowChart(
                int col, int left, int top, int right, int bottom,
                Canvas canvas
        ) {
            top++;
            left++;
            bottom--;
            right--;
            boolean tranverse = false;
            if (m_arrColumnInfo[col].prop.m_cellKind == 10)
                tranverse = true;
            setChartData(m_nRow, col, left, top, right, bottom, tranverse);

            if (m_arrColumnInfo[col].bCustomChart) {
                if (m_arrColumnInfo[col].customObjectConstructor != null &&
                        m_arrGridInfo.get(m_nRow)[col].customGridItem != null) {
                    m_arrGridInfo.get(m_nRow)[col].customGridItem.setVisible(m_arrGridInfo.get(m_nRow)[col].bVisible);
                    m_arrGridInfo.get(m_nRow)[col].customGridItem.setData(m_arrGridInfo.get(m_nRow)[col].strData, true);
                }
            } else if (m_arrGridInfo.get(m_nRow)[col].bChartVisible) {
                // Last-day charts draw a bar one converted unit tall across the cell's vertical
                // centre, in the text colour.
                if (m_arrColumnInfo[col].bUseLastDay && m_arrGridInfo.get(m_nRow)[col].bLastDayBarVisible) {
                    float fHalf = AxisLayout.sharedLayout().convertToHeight(1) / 2;
                    float fYCenter = (top + bottom) / 2;
                    m_arrColumnInfo[col].paintDataText.setColor((int) AxisColor.getColor(m_arrColumnInfo[col].prop.m_textColor, m_Prop.m_alpha));
                    canvas.drawRect(left, fYCenter - fHalf, right, fYCenter + fHalf, m_arrColumnInfo[col].paintDataText);
                }

                float fChartLeftPosition, fChartTopPosition, fChartRightPosition, fChartBottomPosition;
                Paint paintColor;
                // The sign picks the colour and the body edges. Vertical sign-1 bodies swap top
                // and bottom, since setChartData leaves them reversed.
                if (m_arrGridInfo.get(m_nRow)[col].nChartSign == 0 || m_arrGridInfo.get(m_nRow)[col].nChartSign == 3) {
                    m_arrColumnInfo[col].paintDataText.setColor((int) AxisColor.getColor(m_arrColumnInfo[col].prop.m_textColor, m_Prop.m_alpha));
                    if (tranverse) {
                        fChartLeftPosition = m_arrGridInfo.get(m_nRow)[col].fChartRectLeftPosition;
                        fChartTopPosition = (float) (top + m_nChartVPadding);
                        fChartRightPosition = m_arrGridInfo.get(m_nRow)[col].fChartRectRightPosition;
                        fChartBottomPosition = (float) (bottom - m_nChartVPadding);
                        paintColor = m_arrColumnInfo[col].paintDataText;
                    } else {
                        fChartLeftPosition = (float) (left + m_nChartHPadding);
                        fChartTopPosition = m_arrGridInfo.get(m_nRow)[col].fChartRectTopPosition;
                        fChartRightPosition = (float) (right - m_nChartHPadding);
                        fChartBottomPosition = m_arrGridInfo.get(m_nRow)[col].fChartRectBottomPosition;
                        paintColor = m_arrColumnInfo[col].paintDataText;
                    }
                } else if (m_arrGridInfo.get(m_nRow)[col].nChartSign == 1) {
                    m_arrColumnInfo[col].paintDataText.setColor((int) AxisColor.getColor(m_arrColumnInfo[col].prop.m_downColor, m_Prop.m_alpha));
                    if (tranverse) {
                        fChartLeftPosition = m_arrGridInfo.get(m_nRow)[col].fChartRectLeftPosition;
                        fChartTopPosition = (float) (top + m_nChartVPadding);
                        fChartRightPosition = m_arrGridInfo.get(m_nRow)[col].fChartRectRightPosition;
                        fChartBottomPosition = (float) (bottom - m_nChartVPadding);
                        paintColor = m_arrColumnInfo[col].paintDataText;
                    } else {
                        fChartLeftPosition = (float) (left + m_nChartHPadding);
                        fChartTopPosition = m_arrGridInfo.get(m_nRow)[col].fChartRectBottomPosition;
                        fChartRightPosition = (float) (right - m_nChartHPadding);
                        fChartBottomPosition = m_arrGridInfo.get(m_nRow)[col].fChartRectTopPosition;
                        paintColor = m_arrColumnInfo[col].paintDataText;
                    }
                } else {
                    m_arrColumnInfo[col].paintDataText.setColor((int) AxisColor.getColor(m_arrColumnInfo[col].prop.m_upColor, m_Prop.m_alpha));
                    if (tranverse) {
                        fChartLeftPosition = m_arrGridInfo.get(m_nRow)[col].fChartRectLeftPosition;
                        fChartTopPosition = (float) (top + m_nChartVPadding);
                        fChartRightPosition = m_arrGridInfo.get(m_nRow)[col].fChartRectRightPosition;
                        fChartBottomPosition = (float) (bottom - m_nChartVPadding);
                        paintColor = m_arrColumnInfo[col].paintDataText;
                    } else {
                        fChartLeftPosition = (float) (left + m_nChartHPadding);
                        fChartTopPosition = m_arrGridInfo.get(m_nRow)[col].fChartRectTopPosition;
                        fChartRightPosition = (float) (right - m_nChartHPadding);
                        fChartBottomPosition = m_arrGridInfo.get(m_nRow)[col].fChartRectBottomPosition;
                        paintColor = m_arrColumnInfo[col].paintDataText;
                    }
                }

                canvas.drawRect(
                        fChartLeftPosition,
                        fChartTopPosition,
                        fChartRightPosition,
                        fChartBottomPosition,
                        paintColor
                );

                // The wick is drawn with stroke width 2, then the width goes back to 1 because the
                // paint is shared with the text of the whole column.
                m_arrColumnInfo[col].paintDataText.setStrokeWidth(2);
                if (m_arrGridInfo.get(m_nRow)[col].nChartSign != 3) {
                    if (tranverse) {
                        fChartLeftPosition = m_arrGridInfo.get(m_nRow)[col].fChartHighPosition;
                        fChartTopPosition = (float) ((top + bottom) / 2);
                        fChartRightPosition = m_arrGridInfo.get(m_nRow)[col].fChartLowPosition;
                        fChartBottomPosition = (float) ((top + bottom) / 2);

                        canvas.drawLine(
                                fChartLeftPosition,
                                fChartTopPosition,
                                fChartRightPosition,
                                fChartBottomPosition,
                                m_arrColumnInfo[col].paintDataText
                        );
                    } else {
                        fChartLeftPosition = (float) ((left + right) / 2);
                        fChartTopPosition = m_arrGridInfo.get(m_nRow)[col].fChartHighPosition;
                        fChartRightPosition = (float) ((left + right) / 2);
                        fChartBottomPosition = m_arrGridInfo.get(m_nRow)[col].fChartLowPosition;

                        canvas.drawLine(
                                fChartLeftPosition,
                                fChartTopPosition,
                                fChartRightPosition,
                                fChartBottomPosition,
                                m_arrColumnInfo[col].paintDataText
                        );
                    }
                }
                m_arrColumnInfo[col].paintDataText.setStrokeWidth(1);
            }
        }

        /**
         * Draws the control part of a visible cell inside its insets. Kind 3 is pressed only when
         * this exact cell is pressed, kind 2 whenever its column is pressed, and kind 1 follows
         * the check state. Kind 4 only syncs its custom item's visibility, and kinds 9 and 10 draw
         * a chart. Other kinds draw nothing here.
         */
        private void drawRowControl(Canvas canvas, int col, float left, float top, float width, float height) {
            float fLineStartX = left + m_arrColumnInfo[col].rectInset.left;
            float fLineStartY = top + m_arrColumnInfo[col].rectInset.top;
            float fLineWidth = width - (m_arrColumnInfo[col].rectInset.left + m_arrColumnInfo[col].rectInset.right);
            float fLineHeight = height - (m_arrColumnInfo[col].rectInset.top + m_arrColumnInfo[col].rectInset.bottom);
            boolean bPress = false;
            if (m_arrGridInfo.get(m_nRow)[col].bVisible) {
                switch (m_arrColumnInfo[col].prop.m_cellKind) {
                    case 0:
                        bPress = false;
                        break;
                    case 3:
                        if (m_bPressed && m_nSelectedColumn == col && m_nSelectedRow == m_nRow) {
                            bPress = true;
                        } else {
                            bPress = false;
                        }
                        break;
                    case 2:
                        if (m_bPressed && m_nSelectedColumn == col) {
                            bPress = true;
                        } else {
                            bPress = false;
                        }
                        break;
                    case 1:
                        bPress = m_arrGridInfo.get(m_nRow)[col].bCheck;
                        break;
                    case 4:
                        if (m_arrColumnInfo[col].customObjectConstructor != null &&
                                m_arrGridInfo.get(m_nRow)[col].customGridItem != null) {
                            m_arrGridInfo.get(m_nRow)[col].customGridItem.setVisible(m_arrGridInfo.get(m_nRow)[col].bVisible);
                        }
                        return;
                    case 9:
                    case 10:
                        drawRowChart(col, (int) fLineStartX, (int) fLineStartY, (int) (fLineStartX + fLineWidth), (int) (fLineStartY + fLineHeight), canvas);
                        return;
                    default:
                        return;
                }
                drawRowControlImage(col, fLineStartX, fLineStartY, fLineWidth, fLineHeight, bPress, canvas);
            }
        }

        /**
         * vertical is the left edge, horizental the top, tableHeight the width and tableWidth the
         * height, as passed by drawRowControl. The locals named bottom and top hold the top and
         * bottom edges, and setBounds receives them in that order.
         */
        private void drawRowControlImage(int col, float vertical, float horizental, float tableHeight, float tableWidth, boolean bPressed, Canvas canvas) {
            int left = (int) vertical;
            int right = (int) (vertical + tableHeight);
            int bottom = (int) horizental;
            int top = (int) (horizental + tableWidth);

            // Pressed and disabled images are reloaded from the cell's strImage before each draw
            // of that state.
            if (!m_arrGridInfo.get(m_nRow)[col].bEnable) {
                getImageDrawable(m_arrGridInfo.get(m_nRow)[col], ImageType.DISABLE, m_arrGridInfo.get(m_nRow)[col].strImage);
            }

            if (bPressed) {
                getImageDrawable(m_arrGridInfo.get(m_nRow)[col], ImageType.HIGHT, m_arrGridInfo.get(m_nRow)[col].strImage);
            }

            // Lookup order: cell disabled, cell pressed, cell normal, then the column's disabled,
            // pressed and normal images. Nothing is drawn when all are null.
            Drawable image = null;

            if (!m_arrGridInfo.get(m_nRow)[col].bEnable && m_arrGridInfo.get(m_nRow)[col].drawableDisable != null) {
                image = m_arrGridInfo.get(m_nRow)[col].drawableDisable;
            } else if (bPressed && m_arrGridInfo.get(m_nRow)[col].drawableDown != null) {
                image = m_arrGridInfo.get(m_nRow)[col].drawableDown;
            } else if (m_arrGridInfo.get(m_nRow)[col].drawableNormal != null) {
                image = m_arrGridInfo.get(m_nRow)[col].drawableNormal;
            } else if (!m_arrGridInfo.get(m_nRow)[col].bEnable && m_arrColumnInfo[col].drawableDisable != null) {
                image = m_arrColumnInfo[col].drawableDisable;
            } else if (bPressed && m_arrColumnInfo[col].drawableDown != null) {
                image = m_arrColumnInfo[col].drawableDown;
            } else if (m_arrColumnInfo[col].drawableNormal != null) {
                image = m_arrColumnInfo[col].drawableNormal;
            }

            if (image != null) {
                image.setBounds(left, bottom, right, top);
                image.draw(canvas);
            }
        }

        /**
         * Draws a cell's text. horizental is the left edge, tableWidth the top, tableHeight the
         * width and top the height, as passed by drawRow.
         */
        private void drawRowText(Canvas canvas, int col, float horizental, float tableWidth, float tableHeight, float top) {
            // The sub-attribute bits in 0xFF0 select the sign styles; values 64, 80, 96 and 112
            // draw a sign beside the text before the text pass.
            int nPropAlign = (int) (m_arrColumnInfo[col].prop.m_subAttribute & 0xFF0);
            boolean bAlreadyDrawnText = false;

            // these sub-attribute values draw a sign in front of the text
            switch (nPropAlign) {
                case 64:
                case 80:
                case 96:
                case 112:
                    ObjectUtils.drawSignWithInset(
                            m_context,
                            canvas,
                            m_arrGridInfo.get(m_nRow)[col].strData,
                            m_arrGridInfo.get(m_nRow)[col].strText,
                            false,
                            m_arrColumnInfo[col].paintDataText,
                            new Rect((int) horizental, (int) tableWidth, (int) (horizental + tableHeight), (int) (tableWidth + top)),
                            m_arrColumnInfo[col].rectInset,
                            AxisFont.getInstance().getFontSizePixelsFromPoints(m_arrColumnInfo[col].prop.m_fontSize),
                            m_arrColumnInfo[col].prop
                    );
                    bAlreadyDrawnText = true;
                    break;

                default:
                    break;
            }

            if (m_arrGridInfo.get(m_nRow)[col].strText != null) {
                // The column paint is reused for every cell, so each cell's own text colour is set
                // before drawing.
                m_arrColumnInfo[col].paintDataText.setColor(m_arrGridInfo.get(m_nRow)[col].nTextColor);
            }

            switch (m_arrColumnInfo[col].prop.m_cellKind) {
                default:
                    String text = m_arrGridInfo.get(m_nRow)[col].strText;
                    // With a sign drawn and data alignment 1, the text starts after the sign's
                    // width so the two do not overlap.
                    if (bAlreadyDrawnText && m_arrColumnInfo[col].prop.m_dataAlignment == 1) {
                        horizental += ObjectUtils.getSignWidth(
                                m_context,
                                m_arrGridInfo.get(m_nRow)[col].strData,
                                AxisFont.getInstance().getFontSizePixelsFromPoints(m_arrColumnInfo[col].prop.m_fontSize), m_Prop.m_sdHome);
                    }

                    ObjectUtils.drawTextWithInset(
                            canvas,
                            m_arrColumnInfo[col].paintDataText,
                            text,
                            horizental,
                            tableWidth,
                            tableHeight,
                            top,
                            m_arrColumnInfo[col].rectInset,
                            m_arrColumnInfo[col].prop.m_dataAlignment,
                            m_arrColumnInfo[col].nDataFontStyle,
                            m_arrColumnInfo[col].bResize
                    );
                    break;

                case 2:
                    // The shown text is the combo item at nSelIndex, so arrComboText must already
                    // be filled for this cell.
                    String comboData = m_arrGridInfo.get(m_nRow)[col].arrComboText[m_arrGridInfo.get(m_nRow)[col].nSelIndex];
                    // A paint colour of 0 falls back to the column text colour.
                    if (m_arrColumnInfo[col].paintDataText.getColor() == 0) {
                        m_arrColumnInfo[col].paintDataText.setColor((int) AxisColor.getColor(m_arrColumnInfo[col].prop.m_textColor, m_Prop.m_alpha));
                    }

                    ObjectUtils.drawTextWithInset(
                            canvas,
                            m_arrColumnInfo[col].paintDataText,
                            comboData,
                            horizental,
                            tableWidth,
                            tableHeight,
                            top,
                            m_arrColumnInfo[col].rectInset,
                            m_arrColumnInfo[col].prop.m_dataAlignment,
                            m_arrColumnInfo[col].nDataFontStyle,
                            m_arrColumnInfo[col].bResize
                    );
                    break;

                case 3:
                    String data = null;

                    // Kind 3 cells show the column's fixed m_data when set, otherwise the cell's
                    // own text.
                    if (ObjectUtils.isEmpty(m_arrColumnInfo[col].prop.m_data)) {
                        data = m_arrGridInfo.get(m_nRow)[col].strText;
                    } else {
                        data = m_arrColumnInfo[col].prop.m_data;
                    }

                    if (m_arrColumnInfo[col].paintDataText.getColor() == 0) {
                        m_arrColumnInfo[col].paintDataText.setColor((int) AxisColor.getColor(m_arrColumnInfo[col].prop.m_textColor, m_Prop.m_alpha));
                    }

                    ObjectUtils.drawTextWithInset(
                            canvas,
                            m_arrColumnInfo[col].paintDataText,
                            data,
                            horizental,
                            tableWidth,
                            tableHeight,
                            top,
                            m_arrColumnInfo[col].rectInset,
                            m_arrColumnInfo[col].prop.m_dataAlignment,
                            m_arrColumnInfo[col].nDataFontStyle,
                            m_arrColumnInfo[col].bResize
                    );
                    break;

                // these cell kinds draw no text
                case 1:
                case 4:
                case 9:
                case 10:
                    break;
            }
        }

        /**
         * Opens a combo dialog over the cell. Its bounds run from the column's left edge, shifted
         * by the horizontal scroll for scrolling rows, and from the head bottom plus row offset,
         * minus the vertical scroll for scrolling rows. With a 40-pixel head, 30-pixel rows, row 5
         * and scroll 60, the top is 40 + 150 - 60 = 130. On dismiss a changed selection updates
         * the cell's index, data and text, and event 101 is raised.
         */
        private void makeComboDialog(int row, int col) {
            float horizental = m_arrColumnInfo[col].fLeft;
            float tableHeight = 0;
            float top = 0;

            if (m_type == AxGridValue.DataType.HORIZONTAL) {
                horizental = horizental + (m_nHorScrollStartX - m_pHorScrollData.getScrollX());
            }

            tableHeight = m_arrColumnInfo[col].fWidth;

            if (row < m_nFixedRow) {
                top = m_nHeadTotalHeight +
                        m_nRowTotalHeight * row;
            } else {
                top = m_nHeadTotalHeight +
                        m_nRowTotalHeight * row -
                        m_pScrollMain.getScrollY();
            }

            Rect rcBound = new Rect(
                    (int) horizental,
                    (int) top,
                    (int) (horizental + tableHeight),
                    (int) (top + m_nRowTotalHeight)
            );

            int comboCnt = m_arrGridInfo.get(row)[col].nComboDataCount;
            String[] arrSplits = m_arrGridInfo.get(row)[col].arrComboText;

            m_comboDialog = new AxComboDialog((FrameLayout) m_pView, rcBound, m_arrColumnInfo[col].rectInset, comboCnt, arrSplits);
            m_comboDialog.setAlpha(m_Prop.m_alpha);
            m_comboDialog.setBackgroundColor(m_pView.getBackARGB());
            m_comboDialog.setSelectedItemBackgroundColor(m_Prop.m_sPaintColor);
            m_comboDialog.setFont(m_Prop.m_fontName, m_arrColumnInfo[col].nDataFontStyle, m_arrColumnInfo[col].prop.m_dataAlignment);
            m_comboDialog.setFontSize(m_arrColumnInfo[col].paintDataText.getTextSize());
            m_comboDialog.setTextColor((int) AxisColor.getColor(m_arrColumnInfo[col].prop.m_textColor, m_Prop.m_alpha));
            m_comboDialog.setSelectedIndex(m_arrGridInfo.get(row)[col].nSelIndex);
            m_comboDialog.createDialog();

            m_comboDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (m_comboDialog == null) {
                        return;
                    }

                    if (m_comboDialog.getSelectionChanged()) {
                        m_arrGridInfo.get(row)[col].nSelIndex = m_comboDialog.getSelectedIndex();

                        m_arrGridInfo.get(row)[col].strData = null;
                        // The stored data is the combo's data part; the shown text is that same
                        // data passed through getTranslate.
                        m_arrGridInfo.get(row)[col].strData = m_arrGridInfo.get(row)[col].arrComboData[m_comboDialog.getSelectedIndex()];

                        m_arrGridInfo.get(row)[col].strText = null;
                        m_arrGridInfo.get(row)[col].strText = getTranslate(m_arrGridInfo.get(row)[col].arrComboData[m_comboDialog.getSelectedIndex()]);
                    }

                    m_arrRowMain.get(row).invalidate();

                    if (m_bHorScroll) {
                        m_arrRowHor.get(row).invalidate();
                    }

                    m_comboDialog = null;
                    m_nHitPos = 3;

                    if (m_bLongPressed) {
                        m_bLongPressed = false;
                    }

                    ObjectUtils.eventCall(m_pSelf, 101);
                }
            });
        }

        /**
         * Handles the first press on a row. It hit-tests the column within this row view's region,
         * using nTopCount lines of one-line height for multi-line layouts, and falls back to
         * column 0 when nothing matches. If the cell allows dragging and the row scrolls, a row
         * drag starts. Otherwise the row is redrawn pressed and the 500 ms long-tap timer starts.
         */
        private void touchRowDown(MotionEvent e) {
            if (m_pTouchedRow != this)
                m_bTouchCancelCalled = false;

            m_pTouchedRow = this;
            if (!m_bPressed) {
                m_bPressed = true;
                m_nPressX = e.getX();
                m_nPressY = e.getY();

                // falls back to the first column when no column was hit
                int i, col = 0;
                // Multi-line rows hit-test one line at a time, so the line height replaces the
                // full row height.
                float top = m_nRowTotalHeight;

                if (m_bMultiLine) {
                    top = m_nRowHeight;
                }

                for (i = 0; i < m_nColumnCount; ++i) {
                    if (!m_arrColumnInfo[i].bVisible)
                        continue;

                    if (m_arrColumnInfo[i].bHorizontalScroll && m_type == AxGridValue.DataType.VERTICAL)
                        continue;

                    if (!m_arrColumnInfo[i].bHorizontalScroll && m_type == AxGridValue.DataType.HORIZONTAL)
                        continue;

                    float horizental = m_arrColumnInfo[i].nTopCount * top;
                    int left = (int) m_arrColumnInfo[i].fLeft;
                    int right = (int) m_arrColumnInfo[i].fWidth;

                    if (m_nPressX >= left && m_nPressX < left + right) {
                        if (m_nPressY >= horizental && m_nPressY < horizental + top) {
                            col = i;
                            break;
                        }
                    }
                }

                // columns with attribute bit 0x8 ignore the press
                if (col >= 0 && (m_arrColumnInfo[col].prop.m_attribute & 8) > 0) {
                    m_bPressed = false;
                    m_nPressX = -1;
                    m_nPressY = -1;
                    return;
                }

                m_nSelectedColumn = col;
                m_nScriptColumn = col;
                m_nSelectedRow = m_nRow;
                m_nScriptRow = m_nSelectedRow;

                if (col >= 0 && m_arrGridInfo.size() >= m_nRow) {
                    if (m_arrGridInfo.get(m_nRow)[col].bDragEnable && m_nRow >= m_nFixedRow) {
                        // Any open append view is closed first, so the rows drag without its gap.
                        closeAppendView(true);
                        m_bRowDragged = true;
                        m_nDraggingRow = m_nSelectedRow;
                        m_nDraggingRowPosition = m_nSelectedRow;

                        int[] viewOffset = new int[2];
                        ((FrameLayout) m_pView).getLocationInWindow(viewOffset);

                        // The press Y is stored relative to the grid view's window position, the
                        // same reference touchRowMove uses with later raw Y values.
                        m_fDraggingRowOriginY = e.getRawY() - viewOffset[1];
                        m_fDragDiffY = 0;
                        m_fRowDragY = getTop();

                        ViewGroup vg = (ViewGroup) this.getParent();
                        // The row is moved to the end of its container's children so it draws
                        // above the rows it passes during the drag.
                        vg.removeView(this);

                        if (m_bHorScroll && m_nSelectedColumn > m_nFixedColumn)
                            m_pContainerHorData.addView(this);
                        else
                            m_pContainerMain.addView(this);

                        // Stops ancestors, such as the vertical scroll view, from intercepting the
                        // move events that follow.
                        vg.requestDisallowInterceptTouchEvent(true);

                        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) this.getLayoutParams();
                        lParams.topMargin = (int) m_fRowDragY;
                        this.setLayoutParams(lParams);

                        // The twin view of the same row is moved with it: a scrolling-region row
                        // moves its main row, and a main row moves its scrolling twin when
                        // horizontal scrolling is on.
                        switch (m_type) {
                            case HORIZONTAL:
                                vg = (ViewGroup) m_arrRowMain.get(this.m_nRow).getParent();
                                vg.removeView(m_arrRowMain.get(this.m_nRow));
                                m_pContainerMain.addView(m_arrRowMain.get(this.m_nRow));
                                lParams = (FrameLayout.LayoutParams) m_arrRowMain.get(this.m_nRow).getLayoutParams();
                                lParams.topMargin = (int) m_fRowDragY;
                                m_arrRowMain.get(this.m_nRow).setLayoutParams(lParams);
                                break;

                            case VERTICAL:
                                if (!m_bHorScroll) {
                                    return;
                                }

                                vg = (ViewGroup) m_arrRowHor.get(this.m_nRow).getParent();
                                vg.removeView(m_arrRowHor.get(this.m_nRow));
                                m_pContainerHorData.addView(m_arrRowHor.get(this.m_nRow));
                                vg.requestDisallowInterceptTouchEvent(true);
                                lParams = (FrameLayout.LayoutParams) m_arrRowHor.get(this.m_nRow).getLayoutParams();
                                lParams.topMargin = (int) m_fRowDragY;
                                m_arrRowHor.get(this.m_nRow).setLayoutParams(lParams);
                                break;

                            default:
                                m_nHitPos = 3;
                                return;
                        }

                        m_nHitPos = 3;
                        return;
                    }
                }

                switch (m_type) {
                    case HORIZONTAL:
                        this.invalidate();
                        m_arrRowMain.get(this.m_nRow).invalidate();
                        break;

                    case VERTICAL:
                        this.invalidate();

                        if (m_bHorScroll) {
                            m_arrRowHor.get(this.m_nRow).invalidate();
                        }
                        break;

                    default:
                        break;
                }

                m_handlerLongTab.sendEmptyMessageDelayed(0, 500);

                m_nHitPos = 3;
                return;
            }
        }

        /**
         * Tracks a moving finger. It finds the cell under it, using y modulo the row height and
         * whole-row offsets for y outside this view. Leaving the area raises event 109 once. A
         * changed cell, when not scrolling, raises event 108. During a row drag it moves the rows
         * and may start auto-scroll.
         */
        private void touchRowMove( MotionEvent event )
        {
            // After the cancel event, later moves are ignored until the release clears
            // m_bSendCancelEvent.
            if( m_bSendCancelEvent )
                return;

            // Until a cancel arrives, the latest Y and the scroll position are kept so a click
            // position can be recovered after the scroll view takes the gesture.
            if ( !m_bTouchCancelCalled ) // 가장 최초의 위치를 기억한다. 스크롤 되는 범위를 기억해야 스크롤 위치로 클릭 위치를 알 수 있다.
            {
                m_fTouchBeforeCancelY = event.getY();
                if ( m_nRow >= m_nFixedRow )
                    m_fScrollPosYBeforeCancel = m_pScrollMain.getScrollY();
            }

            float fRowHeight       = m_nRowTotalHeight;
            int nClickColumn       = m_nScriptColumn;
            int nClickRow          = m_nRow;
            float x                = event.getX();
            float y                = event.getY();
            float yPos             = y % fRowHeight;


            for ( int i = 0; i < m_nColumnCount; i++ )
            {
                if ( m_arrColumnInfo[ i ].bVisible )
                {
                    float fYPos      = (int) ( m_arrColumnInfo[ i ].fCellTop );
                    float fXPos      = (int) ( m_arrColumnInfo[ i ].fLeft );
                    float fWidth     = (int) ( m_arrColumnInfo[ i ].fWidth );
                    float fCellHeight = (int) ( m_arrColumnInfo[ i ].fCellHeight );

                    if( (m_arrColumnInfo[ i ].bHorizontalScroll == true && m_type == AxGridValue.DataType.VERTICAL )
                            || (m_arrColumnInfo[ i ].bHorizontalScroll == false && m_type == AxGridValue.DataType.HORIZONTAL) )
                    {
                        continue;
                    }

                    if ( x >= fXPos && x < (fXPos + fWidth) )
                    {
                        if ( yPos >= fYPos && yPos < (fYPos + fCellHeight) )
                        {
                            nClickColumn = i;
                            break;
                        }
                    }
                }
            }

            if ( x < 0 || x > (m_nHorScrollStartX+m_nHorScrollContainerWidth) )
            {
                m_bSendCancelEvent = true;
            }

            if ( y < 0 )
            {
                // y outside the view counts whole rows past it. With 40-pixel rows on row 5, y =
                // -10 gives row 4 and y = 90 gives row 7. Going past either end clamps the row and
                // sets the cancel flag.
                nClickRow -= (int) ( ( y * -1 ) / fRowHeight ) + 1;
                if ( nClickRow < 0 )
                {
                    m_bSendCancelEvent = true;
                    nClickRow = 0;
                }
            }
            else if ( y > fRowHeight )
            {
                nClickRow += (int) ( y / fRowHeight );
                if ( nClickRow >= m_arrRowMain.size() )
                {
                    nClickRow = m_arrRowMain.size() - 1;
                    m_bSendCancelEvent = true;
                }
            }

            if ( m_bSendCancelEvent )
            {
                m_nScriptColumn = nClickColumn;
                m_nScriptRow = nClickRow;
                ObjectUtils.eventCall( m_pSelf, 109 );
            }
            else
            {
                if ( m_nScriptColumn != nClickColumn || m_nScriptRow != nClickRow )
                {
                    if ( m_bVerScrolling == false && m_bHorScrolling == false )
                    {
                        m_nScriptColumn = nClickColumn;
                        m_nScriptRow = nClickRow;
                        ObjectUtils.eventCall( m_pSelf, 108 ); // SPEC: mousemove 이벤트를 콜한다.
                    }
                }
            }

            // SPEC: 그리드 로우 드래그
            if ( m_bRowDragged )
            {
                int[] loc = new int[2];
                ((FrameLayout)m_pView).getLocationInWindow(loc);

                // 움직임을 현재 해동하는 로우에 반영한다.
                m_fDragDiffY = event.getRawY() - loc[1] - m_fDraggingRowOriginY + m_pScrollMain.getScrollY() - m_nRowTotalHeight;
                m_fRowDragY = m_fDraggingRowOriginY + m_fDragDiffY;

                // 드래그 로우의 현재 위치를 구해서 드래그 로우 포지션을 잡는다.
                m_nDraggingRowPosition = (int) ( ( m_fRowDragY + (m_nRowTotalHeight/2) ) / (m_nRowTotalHeight )) + m_nFixedRow;
                // 포지션이 잘못 되었다.
                if( m_nDraggingRowPosition < m_nFixedRow )
                    m_nDraggingRowPosition = m_nFixedRow;


                // 드래그에 따라 로우를 이동시킨다
                moveRowsByDrag();

                // 오토 스크롤 처리
                float fdrawingY = m_fRowDragY - m_pScrollMain.getScrollY();
                // Auto-scroll starts when the dragged row is within three rows of the top or four
                // of the bottom of the visible area, with at most one timer running.
                if( (fdrawingY < m_nRowTotalHeight*3 || fdrawingY > m_pScrollMain.getHeight()-m_nRowTotalHeight*4)
                        && m_timerAutoScroll == null )
                {
                    m_bAutoScroll = true;
                    m_timerAutoScroll = new Timer();
                    m_timerAutoScroll.schedule( new AutoScrollTimerTask(), 0, 25 ); // 25ms 마다 실행
                }

            }
        }

        /**
         * Handles release. After a row drag that changed position, the dragged row's cells move to
         * the target in m_arrGridInfo and the rows between are renumbered. The views are reordered
         * in the lists and containers, then the row's final margin is set. Event 101 is raised
         * with hit position 5 and the colours are recomputed. Otherwise an enabled pressed cell
         * opens its combo, toggles its check or raises the click event.
         */
        private void touchRowUp( )
        {
            m_handlerLongTab.removeMessages( 0 );

            if( m_bRowDragged )
            {
                // SPEC: 로우 드래그 끝.. 로우 위치 변경
                // 로우의 드래그 이벤트가 끝났다.

                // 로우위치가 변경되었다면?
                if ( m_nDraggingRow != m_nDraggingRowPosition )
                {
                    // 잘못된 위치라면 재지정
                    if( m_nDraggingRowPosition < m_nFixedRow )
                        m_nDraggingRowPosition = m_nFixedRow;
                    else if ( m_nDraggingRowPosition >= m_arrGridInfo.size() )
                        m_nDraggingRowPosition = m_arrGridInfo.size() - 1;

                    // 실제 데이터를 변경 시킨다

                    // 원래 위치에서 드래그 로우 정보 삭제
                    AxGridCellInfo[] strRows = m_arrGridInfo.get(m_nDraggingRow);
                    // The cell array is removed and reinserted at the target. For example,
                    // dragging row 2 to 5 puts it at 5, and old rows 3..5 become 2..4.
                    m_arrGridInfo.remove(strRows);

                    // 새로운 위치로 삽입
                    int posInsert = m_nDraggingRowPosition;
                    int oriTemp = m_nDraggingRow;
                    m_arrGridInfo.add(m_nDraggingRowPosition, strRows);

                    // 배열 인덱스 재설정
                    if ( m_nDraggingRow < m_nDraggingRowPosition )
                    {
                        for (int i = m_nDraggingRow + 1; i <= m_nDraggingRowPosition; i++)
                        {
                            m_arrRowMain.get(i).setRow(i - 1);    // 해당 로우 객체
                            ((ViewGroup) m_arrRowMain.get(i).getParent()).removeView(m_arrRowMain.get(i));
                            m_pContainerMain.addView(m_arrRowMain.get(i), i - m_nFixedRow - 1);

                            if( m_bHorScroll )
                            {
                                m_arrRowHor.get(i).setRow( i - 1 );    // 해당 로우 객체
                                ((ViewGroup)m_arrRowHor.get(i).getParent()).removeView( m_arrRowHor.get(i) );
                                m_pContainerHorData.addView( m_arrRowHor.get(i), i-m_nFixedRow-1 );
                            }
                        }
                    }
                    else if ( m_nDraggingRow > m_nDraggingRowPosition )
                    {
                        for (int i = m_nDraggingRowPosition; i < m_nDraggingRow; i++)
                        {
                            m_arrRowMain.get(i).setRow( i + 1 );    // 해당 로우 객체
                            if( m_bHorScroll )
                                m_arrRowHor.get(i).setRow( i + 1 );    // 해당 로우 객체
                        }

                    }

                    // The dragged row's own view moves to the target index in the list and the
                    // container, with its child position counted from the first scrolling row.
                    AxGridRow row = m_arrRowMain.get(m_nRow);
                    m_arrRowMain.remove(row);
                    m_arrRowMain.add(m_nDraggingRowPosition, row);
                    m_pContainerMain.removeView(row);
                    m_pContainerMain.addView(row, m_nDraggingRowPosition-m_nFixedRow);
                    row.setRow(m_nDraggingRowPosition);

                    if( m_bHorScroll )
                    {
                        AxGridRow horRow = m_arrRowHor.get(m_nRow);
                        m_arrRowHor.remove(horRow);
                        m_arrRowHor.add(m_nDraggingRowPosition, horRow);
                        ((ViewGroup)horRow.getParent()).removeView(horRow);
                        m_pContainerHorData.addView(horRow, m_nDraggingRowPosition-m_nFixedRow);
                        horRow.setRow(m_nDraggingRowPosition);
                    }
                }

                // 실제 레이아웃의 위치를 이동 시킨다
                int nTopMargin = (m_nRowTotalHeight*(m_nDraggingRowPosition-m_nFixedRow));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();
                layoutParams.topMargin = nTopMargin;
                setLayoutParams( layoutParams );
                if( m_bHorScroll )
                {
                    // Both row types (VERTICAL and HORIZONTAL) move the horizontal row along with
                    // this one.
                    switch( m_type )
                    {
                        case VERTICAL:
                        case HORIZONTAL:
                            FrameLayout.LayoutParams layoutHor = (FrameLayout.LayoutParams)m_arrRowHor.get(m_nRow).getLayoutParams();
                            layoutHor.topMargin = nTopMargin;
                            m_arrRowHor.get(m_nRow).setLayoutParams( layoutHor );
                            break;
                    }
                }
                m_nScriptRow = m_nRow;

                // 그리드 부모를 다시 원래대로 한다..로우 포지션 변경 완료
                ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);

                // Hit position 5 and the click event tell script code a row drop happened.
                m_nHitPos = 5;
                m_bLongPressed = false;
                ObjectUtils.eventCall( m_pSelf, 101 );

                m_nDraggingRowPosition = -1;
                m_nDraggingRow = -1;
                m_bRowDragged = false;

                resetItemBackColor();
            }
            else if ( m_bPressed && ( m_nSelectedColumn >= 0 && m_nSelectedColumn < m_nColumnCount ) )
            {
                if ( m_arrGridInfo.get(m_nRow)[m_nSelectedColumn].bEnable )
                {
                    switch ( m_arrColumnInfo[ m_nSelectedColumn ].prop.m_cellKind )
                    {
                        // 콤보 셀인 경우
                        case 2:
                        {
                            makeComboDialog( m_nRow, m_nSelectedColumn );
                            break;
                        }

                        // 체크박스 셀인 경우 체크 상태를 바꾼 뒤 클릭 처리로 이어진다
                        case 1:
                        {
                            if ( m_bLongPressed == false )
                            {
                                if ( !m_bClickEventDisable )
                                {
                                    if ( m_arrGridInfo.get(m_nRow)[m_nSelectedColumn].bCheck )
                                        m_arrGridInfo.get(m_nRow)[ m_nSelectedColumn ].bCheck = false;
                                    else
                                        m_arrGridInfo.get(m_nRow)[ m_nSelectedColumn ].bCheck = true;
                                }
                            }
                        }

                        case 0:
                        case 3:
                        case 4:
                        case 9:
                        case 10:
                        {
                            if ( m_bLongPressed == true )
                            {
                                m_bLongPressed = false;
                            }
                            else
                            {
                                m_nScriptRow = m_nSelectedRow = m_nRow;
                                ObjectUtils.eventCall( m_pSelf, 101 );
                                // 이벤트 콜 후 잠시 클릭 이벤트를 막는다
                                m_bClickEventDisable = true;
                                m_handlerClickDelay.sendEmptyMessageDelayed( 0, 300 );
                            }
                            break;
                        }

                        default:
                            break;
                    }

                    // This view and its twin in the other region are redrawn so both halves show
                    // the release.
                    invalidate();

                    if( m_bHorScroll )
                    {
                        switch( m_type )
                        {
                            case VERTICAL:
                                if ( m_arrRowHor.size() > m_nRow )
                                    m_arrRowHor.get(m_nRow).invalidate();
                                break;
                            case HORIZONTAL:
                                if ( m_arrRowMain.size() > m_nRow )
                                    m_arrRowMain.get(m_nRow).invalidate();
                                break;
                        }
                    }
                }
            }

            // Press state is cleared on every release; m_nPressY is not reset here.
            m_bPressed = false;
            m_nPressX = -1;
            m_nSelectedColumn = -1;
            m_nSelectedRow = -1;

            m_pTouchedRow = null;
        }

		/**
		 * Routes touches: a press also raises event 106. A cancel records its Y and clears the
		 * press, so touchRowMove can recover the click position. A release raises event 107 unless
		 * a cancel event was sent during the move. With a selection style set, the row and its
		 * twin are redrawn.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				touchRowDown(event);
				ObjectUtils.eventCall(m_pSelf, 106);
				return true;
			case MotionEvent.ACTION_MOVE:
				touchRowMove(event);
				return true;
			case MotionEvent.ACTION_CANCEL:
				m_bTouchCancelCalled = true;
				m_fTouchCancelY = event.getY(); 
				invalidate();
				m_bPressed = false;
				m_nPressX = -1;
				m_nSelectedColumn = m_nSelectedRow = -1;
				break;
			case MotionEvent.ACTION_UP:
				touchRowUp();
				if(m_bSendCancelEvent)
					m_bSendCancelEvent = false;
				else
					ObjectUtils.eventCall(m_pSelf, 107);
				break;
			}
			
			if(m_nSelectionStyle != 0)
				switch(m_type)
				{
				case VERTICAL:
					invalidate();
					m_arrRowMain.get(m_nRow).invalidate();
					break;
				case HORIZONTAL:
					invalidate();
					if(m_bHorScroll) m_arrRowHor.get(m_nRow).invalidate();
					break;
				default:
					return false;
				}
			
			return false;
		}

		/**
		 * Draws the dragged column's cell for this row as a copy centred on m_fColumnDragX, over
		 * the cell's background colour. Sign values 0x40 to 0x70 match the 64 to 112 cases of
		 * drawRowText.
		 */
		@Override
		protected void drawRowDragColumn(Canvas canvas)
		{
			float fwidth = m_arrColumnInfo[m_nDraggingColumn].fWidth;
			float x = m_fColumnDragX - fwidth/2;
			m_paintBack.setColor(m_arrGridInfo.get(m_nRow)[m_nDraggingColumn].nBackColor);
			canvas.drawRect(x+1 ,0, x+fwidth-1, getHeight(), m_paintBack);
			
			int hAlign = (int) (m_arrColumnInfo[m_nDraggingColumn].prop.m_subAttribute & 0xFF0L);
			if(hAlign == 0x40 || hAlign == 0x60 || hAlign == 0x50 || hAlign == 0x70)
			{
				ObjectUtils.drawSignWithInset(m_context, canvas,
						m_arrGridInfo.get(m_nRow)[m_nDraggingColumn].strData,
						m_arrGridInfo.get(m_nRow)[m_nDraggingColumn].strText,
						false, m_paintBack, new Rect((int)x,0,(int)(x+fwidth),m_nRowTotalHeight),
						m_arrColumnInfo[m_nDraggingColumn].rectInset, m_arrColumnInfo[m_nDraggingColumn].paintDataText.getTextSize(),
						m_arrColumnInfo[m_nDraggingColumn].prop);
			}
			ObjectUtils.drawTextWithInset(canvas, m_arrColumnInfo[m_nDraggingColumn].paintDataText,
					m_arrGridInfo.get(m_nRow)[m_nDraggingColumn].strText, x, 0,
					fwidth,
					getHeight(), m_arrColumnInfo[m_nDraggingColumn].rectInset,
					m_arrColumnInfo[m_nDraggingColumn].prop.m_dataAlignment, m_arrColumnInfo[m_nDraggingColumn].nDataFontStyle, m_arrColumnInfo[m_nDraggingColumn].bResize);
		}

		/**
		 * Draws the row in two passes. The first paints backgrounds, controls and text for each
		 * column drawn in this view's region. The second draws inner lines and column separators.
		 * Selection style 1 fills the whole row in the selection colour and skips cell
		 * backgrounds, while style 2 outlines the row. A bottom line follows unless the row is
		 * being dragged, holds the append view or is outlined.
		 */
		@Override
		protected void drawRow(Canvas canvas)
		{
			AxGridColumnInfo[] pColumnInfo = m_arrColumnInfo;
			float height = m_nRowTotalHeight;
			boolean bDataOut = (m_type == AxGridValue.DataType.HORIZONTAL);
			boolean running = false;

			if (m_nRow == m_nSelectedRow && m_nSelectionStyle == 1) {
				running = true;
				m_paintBack.setColor((int) AxisColor.getColor(m_Prop.m_sPaintColor, m_Prop.m_alpha));
				canvas.drawRect(0, 0, getWidth(), getHeight(), m_paintBack);
			}

			float drawX = 0;
			// once a merged multi-line column is met, its cell height is kept for the following columns
			float fHeight = height;

			for (int nColumn = 0; nColumn < m_nColumnCount; ++nColumn)
			{
				if (nColumn == m_nDraggingColumn || pColumnInfo[nColumn].bVisible == false
						|| pColumnInfo[nColumn].nMergeUpperColumn >= 0
						|| bDataOut != pColumnInfo[nColumn].bHorizontalScroll)
				{
					// Skipped columns still set their custom item's visibility to the column's, so
					// hidden or other-region items stay hidden.
					if (pColumnInfo[nColumn].customObjectConstructor != null && m_arrGridInfo.get(m_nRow)[nColumn].customGridItem != null)
						m_arrGridInfo.get(m_nRow)[nColumn].customGridItem.setVisible(m_arrColumnInfo[nColumn].bVisible);
					continue;
				}

				float fTop = pColumnInfo[nColumn].fCellTop;
				if (pColumnInfo[nColumn].nMultiLineMergeCount > 0)
					fHeight = pColumnInfo[nColumn].fCellHeight;
				float fWidth = pColumnInfo[nColumn].fWidth;

				// Same drag shift as the head, so the cells stay under their moving head.
				if (m_nDraggingColumn >= 0 && nColumn < m_nDraggingColumn && nColumn >= m_nDraggingColumnPosition)
					drawX = m_arrColumnInfo[nColumn].fLeft + m_arrColumnInfo[m_nDraggingColumn].fWidth;
				else if (nColumn > m_nDraggingColumn && nColumn <= m_nDraggingColumnPosition)
					drawX = m_arrColumnInfo[nColumn].fLeft - m_arrColumnInfo[m_nDraggingColumn].fWidth;
				else
					drawX = m_arrColumnInfo[nColumn].fLeft;

				if (!running && m_arrGridInfo.get(m_nRow)[nColumn] != null)
				{
					// Blink style 1 keeps the saved background and draws an outline two converted
					// units wide in the text colour, inset by half its width so it stays inside
					// the cell. The paint then goes back to fill mode.
					if(m_arrGridInfo.get(m_nRow)[nColumn].bBlink && m_nBlinkStyle == 1)
					{
						m_paintBack.setColor(m_arrGridInfo.get(m_nRow)[nColumn].nSaveBackColor);
						float fRight = drawX + fWidth;
						float fBottom = fTop + fHeight;
						canvas.drawRect(drawX, fTop, fRight, fBottom, m_paintBack);
						m_paintBack.setColor(m_arrGridInfo.get(m_nRow)[nColumn].nTextColor);
						float fRectangleLineWidth = AxisLayout.sharedLayout().convertToWidth(2);
						float fHalfLineWidth = fRectangleLineWidth/2;
						m_paintBack.setStrokeWidth(fRectangleLineWidth);
						m_paintBack.setStyle(Paint.Style.STROKE);
						canvas.drawRect(drawX + fHalfLineWidth, fTop + fHalfLineWidth, fRight - fHalfLineWidth, fBottom - fHalfLineWidth, m_paintBack);
						m_paintBack.setStrokeWidth(0);
						m_paintBack.setStyle(Paint.Style.FILL);
					}
					else
					{
						m_paintBack.setColor(m_arrGridInfo.get(m_nRow)[nColumn].nBackColor);
						canvas.drawRect(drawX, fTop, drawX + fWidth, fTop + fHeight, m_paintBack);
					}
				}

				drawRowControl(canvas, nColumn, drawX, fTop, fWidth, fHeight);
				drawRowText(canvas, nColumn, drawX, fTop, fWidth, fHeight);
			}

			for(int nColumn = 0; nColumn < m_nColumnCount; ++nColumn)
			{
				if (nColumn == m_nDraggingColumn)
					continue;
				if (pColumnInfo[nColumn].bVisible == false || pColumnInfo[nColumn].nMergeUpperColumn >= 0)
					continue;
				if (bDataOut != pColumnInfo[nColumn].bHorizontalScroll)
					continue;
				float fTop = pColumnInfo[nColumn].fCellTop;
				float fWidth = pColumnInfo[nColumn].fWidth;

				if (m_nDraggingColumn >= 0 && nColumn < m_nDraggingColumn && nColumn >= m_nDraggingColumnPosition)
					drawX = m_arrColumnInfo[nColumn].fLeft + m_arrColumnInfo[m_nDraggingColumn].fWidth;
				else if (nColumn > m_nDraggingColumn && nColumn <= m_nDraggingColumnPosition)
					drawX = m_arrColumnInfo[nColumn].fLeft - m_arrColumnInfo[m_nDraggingColumn].fWidth;
				else
					drawX = m_arrColumnInfo[nColumn].fLeft;

				if (m_arrGridInfo.get(m_nRow)[nColumn] == null)
					continue;

				if (m_bMultiLine)
				{
					if (m_bInnerLine && m_arrColumnInfo[nColumn].nMergeUpperColumn < 0 && fTop > 0)
						canvas.drawLine(drawX, fTop - 1, drawX + fWidth, fTop - 1, m_paintLine);
				}

				// Separators are drawn only for columns starting inside the visible part of this
				// view's region.
				if (m_type == AxGridValue.DataType.VERTICAL && drawX >= m_nHorScrollStartX) continue;
				if (m_type == AxGridValue.DataType.HORIZONTAL && drawX >= m_nHorScrollContainerWidth) continue;

				//세퍼레이터 장 그리기
				if (m_bVerLine && m_nVerticalLineOption == 0)
				{
					// The separator x is reset to the column's right edge; in multi-line mode it
					// spans only the column's own line.
					drawX = (int) (m_arrColumnInfo[nColumn].fLeft + m_arrColumnInfo[nColumn].fWidth);
					if (m_type == AxGridValue.DataType.VERTICAL && drawX >= m_nWidth) continue;
					if (m_type == AxGridValue.DataType.HORIZONTAL && drawX >= m_nHorScrollContainerWidth) continue;
					if (m_bMultiLine)
					{
						canvas.drawLine(drawX, fTop, drawX, fTop + m_arrColumnInfo[nColumn].fCellHeight - 1, m_paintLine);
						canvas.drawLine(0, 0, 0, fTop + m_arrColumnInfo[nColumn].fCellHeight - 1, m_paintLine);
					}
					else
					{
						canvas.drawLine(drawX, 0, drawX, fTop + m_nRowTotalHeight - 1, m_paintLine);
						canvas.drawLine(0, 0, 0, fTop + m_nRowTotalHeight - 1, m_paintLine);
					}
				}
			}

			if (m_nRow == m_nSelectedRow && m_nSelectionStyle == 2)
			{
				float endY = getHeight() - 1;
				if (m_nRow == m_nValidRowCount - 1)
					--endY;
				m_paintBack.setColor((int) AxisColor.getColor(m_Prop.m_sPaintColor, m_Prop.m_alpha));
				if (m_type == AxGridValue.DataType.VERTICAL)
				{
					canvas.drawLine(1, 1, getWidth() - 1, 1, m_paintBack);
					canvas.drawLine(1, endY, getWidth() - 1, endY, m_paintBack);
					canvas.drawLine(1, 1, 1, endY, m_paintBack);
					if (!m_bHorScroll)
						canvas.drawLine(getWidth() - 1, 1, getWidth() - 1, endY, m_paintBack);
				}
				else
				{
					// In scrolling-region rows the right border goes at the scrolled position of
					// the visible right edge, two pixels in.
					float _drawX = m_pHorScrollData.getScrollX() + (m_nWidth - m_nHorScrollStartX) - 2.0f;
					if (m_nFixedColumn == 0)
						canvas.drawLine(1, 1, 1, endY, m_paintBack);
					canvas.drawLine(1, 1, getWidth() - 1, 1, m_paintBack);
					canvas.drawLine(1, endY, getWidth() - 1, endY, m_paintBack);
					canvas.drawLine(_drawX, 1, _drawX, endY, m_paintBack);
				}
			}

			if (m_bVerLine && m_nVerticalLineOption == 0 && m_bHorScroll)
			{
				if (m_type == AxGridValue.DataType.VERTICAL)
				{
					// drawX still holds the last separator position from the loop, and a line is
					// drawn one pixel left of it.
					drawX = drawX - 1;
					canvas.drawLine(drawX, 0, drawX, getHeight(), m_paintLine);
				}
			}

			if(m_bHorLine)
			{
				if((m_nDraggingRow != m_nRow && m_nAppendRow != m_nRow))
				{
					if(m_nSelectedRow != m_nRow || m_nSelectionStyle != 2)
					{
						float endY = getHeight() - 1;
						if(m_nRow == m_nValidRowCount-1)
							endY--;
						canvas.drawLine(0, endY, getWidth(), endY, m_paintLine);
					}
					
				}
			}
		}
    }

    /**
     * @class	자동 스크롤 타이머 태스크
     */
    private class AutoScrollTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                if (!m_bAutoScroll) {
                    m_timerAutoScroll.cancel();
                    m_timerAutoScroll = null;
                }

                if (m_bRowDragged) {
                    if (m_pView != null) {
                        m_runQueue.queue(new Runnable() {
                            @Override
                            public void run() {
                                // 드래그 위치가 화면 위/아래 가장자리에 가까울수록 빠르게 스크롤하고,
                                // 가장자리에서 벗어나면 자동 스크롤을 멈춘다.
                                float fDiff = m_fRowDragY - m_pScrollMain.getScrollY();
                                if (fDiff < m_nRowTotalHeight * 1) {
                                    m_pScrollMain.scrollTo(
                                            m_pScrollMain.getScrollX(),
                                            (int) (m_pScrollMain.getScrollY() - m_fAutoScrollFastUnit)
                                    );
                                } else if (fDiff < m_nRowTotalHeight * 3) {
                                    m_pScrollMain.scrollTo(
                                            m_pScrollMain.getScrollX(),
                                            (int) (m_pScrollMain.getScrollY() - m_fAutoScrollUnit)
                                    );
                                } else if (fDiff > m_pScrollMain.getHeight() - m_nRowTotalHeight * 2) {
                                    m_pScrollMain.scrollTo(
                                            m_pScrollMain.getScrollX(),
                                            (int) (m_pScrollMain.getScrollY() + m_fAutoScrollFastUnit)
                                    );
                                } else if (fDiff > m_pScrollMain.getHeight() - m_nRowTotalHeight * 4) {
                                    m_pScrollMain.scrollTo(
                                            m_pScrollMain.getScrollX(),
                                            (int) (m_pScrollMain.getScrollY() + m_fAutoScrollUnit)
                                    );
                                } else {
                                    m_bAutoScroll = false;
                                }

                                moveRowsByDrag();
                            }
                        });
                        m_handler.post(m_runQueue);
                    }
                } else {
                    m_bAutoScroll = false;
                }
            } catch (Exception e) {
            }
        }
    }

	//==================================================================================================================
	//	axGridView class. Grid 화면(Header + Body)을 담당하는 View.
	//	Paint는 Parent object(AxGridEx)의 변수에 저장한다.
	//==================================================================================================================
	// 그리드 뷰 클래스
	private class axGridView extends AxGridView 
	{
		public axGridView(Context context, fmProperties.foLayoutProperties prop,
				Rect rect)
		{
			super(context, prop, rect, (AxBaseGrid)AxGridEx.this.m_pSelf);
			
		}

		/**
		 * Builds the horizontal scroll parts. The head scroller starts at m_nHorScrollStartX with
		 * height caption_height, which covers the head and fixed rows. The data scroller holds
		 * m_pContainerHorData and goes inside m_pContainerMain, so scrolling rows move vertically
		 * with the main rows and horizontally on their own. With width 400 and scroll start 120,
		 * both scrollers are 278 pixels wide.
		 */
		private void addHorizontalScroll(int caption_height)
		{
			m_pHorScrollHead = null;
			m_pHorScrollHead = new AxGridHorizontalScrollView(m_context, AxGridValue.HorScrollType.HEAD, (AxBaseGrid)m_pSelf);		
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(m_nWidth-m_nHorScrollStartX-2,caption_height, Gravity.TOP|Gravity.LEFT);    
			params1.leftMargin = m_nHorScrollStartX;	
			m_pHorScrollHead.setLayoutParams(params1);
			
			m_pHorHead = null;
			m_pHorHead = new axGridHorHead(m_context);
			FrameLayout.LayoutParams params1_1 = new FrameLayout.LayoutParams(m_nHorScrollContainerWidth,caption_height, Gravity.TOP|Gravity.LEFT);
			m_pHorHead.setLayoutParams(params1_1);
			m_pHorHead.setBackgroundColor(Color.TRANSPARENT);
			
			int nHeight = m_nHeight - caption_height;
			m_pHorScrollData = null;
			m_pHorScrollData = new AxGridHorizontalScrollView(m_context, AxGridValue.HorScrollType.DATA, (AxBaseGrid)m_pSelf);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(m_nWidth-m_nHorScrollStartX-2, m_nHeight-caption_height, Gravity.TOP|Gravity.LEFT);
			params2.leftMargin = m_nHorScrollStartX;
			m_pHorScrollData.setLayoutParams(params2);
			
			m_pContainerHorData = null;
			m_pContainerHorData = new AxGridContainer(m_context, (AxBaseGrid)m_pSelf, AxGridValue.DataType.HORIZONTAL,
					AxGridValue.GridType.GridEx);
			FrameLayout.LayoutParams params2_1 = new FrameLayout.LayoutParams(m_nHorScrollContainerWidth,nHeight, Gravity.TOP|Gravity.LEFT);
			m_pContainerHorData.setLayoutParams(params2_1);
			m_pContainerHorData.setBackgroundColor(Color.TRANSPARENT);
			
			m_pHorScrollData.addView(m_pContainerHorData);
			
			m_pHorScrollHead.addView(m_pHorHead);
			m_pContainerMain.addView(m_pHorScrollData);
			addView(m_pHorScrollHead);
			addArrowImageView();
		}

		// Paint
		private void initPaint()
		{
			int i;
			
			if(m_paintLine == null) m_paintLine = new Paint();
			m_paintLine.setColor(m_nLineColor);					// Grid Line 색상
			m_paintLine.setStyle(Paint.Style.STROKE);			// Line Style
			
			// m_paintBack
			if(m_paintBack == null) m_paintBack = new Paint();
			
			// Text
			Paint paintText;
			
			// Column 별로 데이터 출력에 사용되는 Paint 를 저장
			for ( i = 0; i < m_nColumnCount; i++)
			{
				paintText = new Paint();
				Typeface font = AxisFont.getInstance().getFont( m_arrColumnInfo[i].prop.m_fontName, m_arrColumnInfo[i].nDataFontStyle, 0 );
				paintText.setTextSize( m_arrColumnInfo[i].fFontSize );
				paintText.setColor( (int)AxisColor.getColor(m_arrColumnInfo[i].prop.m_hTextColor, m_Prop.m_alpha ) );
				paintText.setAntiAlias(true);		// 글씨를 부드럽게 표현
				paintText.setTypeface( font );
				
				m_arrColumnInfo[i].paintDataText = paintText;
			}
				
			// Column 별로 헤더 출력에 사용되는 Paint 를 저장
			for ( i = 0; i < m_nColumnCount; i++)
			{
				paintText = new Paint();
				Typeface font = AxisFont.getInstance().getFont( m_Prop.m_fontName, m_arrColumnInfo[i].nHeadFontStyle, 0 );
				paintText.setTextSize( m_nFontSize );
				paintText.setColor( (int)AxisColor.getColor( m_arrColumnInfo[i].prop.m_hTextColor, m_Prop.m_alpha ) );
				paintText.setAntiAlias(true);		// 글씨를 부드럽게 표현
				paintText.setTypeface( font );

				m_arrColumnInfo[i].paintHeadText = paintText;
			}
			
		}

        // 컬럼에 대한 정보 설정함수
        private void setColumnInfo(fmProperties.foLayoutProperties Layout) {
            int nColumnWidth = 0;
            for (int i = 0; i < m_nColumnCount; i++) {
                m_arrColumnInfo[i] = null;					// 컬럼관련 정보
                m_arrColumnInfo[i] = new AxGridColumnInfo();
            }
            int fSumWidth = 0;
            int firstTopItemCount = 0;
            int nTopCount = 0;
            for (int j = 0; j < m_nColumnCount; j++) {
                m_strGridOrderInfo += m_hashColumnOrderIndex.get(j) + ":";
                m_strGridOrderInfo += Layout.m_item.get(j).m_head + ":";
                if (m_arrColumnInfo[j].bVisible)
                    m_strGridOrderInfo += "1";
                else
                    m_strGridOrderInfo += "0";
                if (j < m_nColumnCount - 1)
                    m_strGridOrderInfo += ",";
                m_arrSort[j] = -1;
                m_arrHeaderSort[j] = '2';
                m_arrColumnInfo[j].prop = Layout.m_item.get(j);				// 속성 값의 포인터를 할당
                m_arrColumnInfo[j].strHead = getTranslate(Layout.m_item.get(j).m_head);
                m_arrColumnInfo[j].nHeadBackColor = (int) AxisColor.getColor(Layout.m_item.get(j).m_hPaintColor, Layout.m_alpha);
                m_arrColumnInfo[j].nHeadTextColor = (int) AxisColor.getColor(Layout.m_item.get(j).m_hTextColor, Layout.m_alpha);
                // Property bit 2 marks a visible column and bit 0x800 a resizable one; a column of
                // zero width is hidden below.
                m_arrColumnInfo[j].bVisible = (Layout.m_item.get(j).m_properties & 2L) > 0;
                m_arrColumnInfo[j].bResize = (Layout.m_item.get(j).m_properties & 0x800L) > 0;
                m_arrColumnInfo[j].nDataFontStyle = Layout.m_item.get(j).m_fontStyle;
                m_arrColumnInfo[j].nHeadFontStyle = Layout.m_fontStyle;
                m_arrColumnInfo[j].strHeadImage = Layout.m_item.get(j).m_optionImage;
                m_arrColumnInfo[j].drawableHeadImage = m_Imanager.getImage(m_context, Layout.m_sdHome, m_arrColumnInfo[j].strHeadImage);
                m_arrColumnInfo[j].rectInset = ObjectUtils.getInsets(Layout.m_item.get(j).m_Margin);
                if (m_arrColumnInfo[j].rectInset == null) {
                    m_arrColumnInfo[j].rectInset = m_RectInsets;
                }
                // customobject 이고 dominoname, dominoto 가 있으면
                if (Layout.m_item.get(j).m_cellKind == 4 && ObjectUtils.isStringExist(Layout.m_item.get(j).m_domino)) {
                    String strLogMsg = null;
                    try {
                        m_arrColumnInfo[j].customObjectConstructor = Class.forName("axis.form.customs." + Layout.m_item.get(j).m_domino.trim()).getConstructor(new Class[]{Context.class, fmProperties.foLayoutProperties.class, Rect.class});
                    } catch (NoSuchMethodException e) {
                        strLogMsg = "axGridEx setColumnInfo NoSuchMethodException";
                    } catch (ClassNotFoundException e) {
                        strLogMsg = "axGridEx setColumnInfo ClassNotFoundException";
                    }
                    if (strLogMsg != null) {
                        Log.w("Axis", strLogMsg);
                        Layout.m_item.get(j).m_cellKind = 0;
                    }
                }
                m_arrColumnInfo[j].fHeadHeight = m_nHeadHeight;
                m_arrColumnInfo[j].fCellHeight = m_nRowHeight;
                m_arrColumnInfo[j].fFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(Layout.m_item.get(j).m_fontSize);
                if (m_arrColumnInfo[j].fFontSize <= 0)
                    m_arrColumnInfo[j].fFontSize = m_nFontSize;

                String strDominoTo = Layout.m_item.get(j).m_domino;
                // cell의 종류가 차트종류일 때는 dominoto 를 쓰지 않고 분석으로 차트 종류를 만든다.
                if (Layout.m_item.get(j).m_cellKind == 9 || Layout.m_item.get(j).m_cellKind == 10) {
                    if (strDominoTo != null && strDominoTo.length() > 0) {
                        // 콤마로 구분된 차트 데이터 인덱스 분석
                        String[] strTemp = strDominoTo.split(",");
                        m_arrColumnInfo[j].arrChartData = new int[strTemp.length];
                        if (strTemp.length == 4) {
                            m_arrColumnInfo[j].bUseLastDay = false;
                            m_arrColumnInfo[j].bUseLimitPrice = false;
                            for (int z = 0; z < strTemp.length; z++) {
                                m_arrColumnInfo[j].arrChartData[z] = Integer.parseInt(strTemp[z]) - 1;//1베이스 아니라 0베이스로..
                            }
                        } else if (strTemp.length == 5) {//daily chart
                            m_arrColumnInfo[j].bUseLastDay = true;
                            m_arrColumnInfo[j].bUseLimitPrice = false;

                            try {
                                m_arrColumnInfo[j].bCustomChart = true;
                                m_arrColumnInfo[j].customObjectConstructor = Class.forName("axis.form.customs.AxDailyCandleItem").getConstructor(new Class[]{Context.class, fmProperties.foLayoutProperties.class, Rect.class});
                                for (int z = 0; z < strTemp.length; z++) {
                                    m_arrColumnInfo[j].arrChartData[z] = Integer.parseInt(strTemp[z]) - 1;//1베이스 아니라 0베이스로..
                                }
                            } catch (Exception ex) {
                                m_arrColumnInfo[j].bCustomChart = false;
                                m_arrColumnInfo[j].customObjectConstructor = null;
                                for (int z = 0; z < strTemp.length; z++) {
                                    m_arrColumnInfo[j].arrChartData[z] = Integer.parseInt(strTemp[z]) - 1;//1베이스 아니라 0베이스로..
                                }
                            }
                        } else if (strTemp.length == 6) {//limit price chart
                            m_arrColumnInfo[j].bUseLastDay = false;
                            m_arrColumnInfo[j].bUseLimitPrice = true;

                            try {
                                m_arrColumnInfo[j].bCustomChart = true;
                                m_arrColumnInfo[j].customObjectConstructor = Class.forName("axis.form.customs.AxDailyCandleItem").getConstructor(new Class[]{Context.class, fmProperties.foLayoutProperties.class, Rect.class});
                                for (int z = 0; z < strTemp.length; z++) {
                                    m_arrColumnInfo[j].arrChartData[z] = Integer.parseInt(strTemp[z]) - 1;//1베이스 아니라 0베이스로..
                                }
                            } catch (Exception ex) {
                                m_arrColumnInfo[j].bCustomChart = false;
                                m_arrColumnInfo[j].customObjectConstructor = null;
                                for (int z = 0; z < strTemp.length; z++) {
                                    m_arrColumnInfo[j].arrChartData[z] = Integer.parseInt(strTemp[z]) - 1;//1베이스 아니라 0베이스로..
                                }
                            }
                        }
                    }
                } else {
                    // Other columns may name a partner column by m_name in m_domino; only the
                    // first match is linked.
                    if (ObjectUtils.isStringExist(strDominoTo)) {
                        for (int k = 0; k < m_nColumnCount; k++) {
                            if (j != k && strDominoTo.equals(Layout.m_item.get(k).m_name)) {
                                m_arrColumnInfo[k].nDominoTo = j;
                                m_arrColumnInfo[j].nDominoFrom = k;
                                break;
                            }
                        }
                    }
                }

                m_arrColumnInfo[j].fWidth = AxisLayout.sharedLayout().convertToWidth(m_arrColumnInfo[j].prop.m_rect.width());
                m_arrColumnInfo[j].nTopCount = nTopCount;
                if (m_arrColumnInfo[j].fWidth == 0)
                    m_arrColumnInfo[j].bVisible = false;
                // Left offsets restart at 0 once the fixed columns of a line are placed, so
                // scrolling columns are positioned from the start of the scroll container. With 2
                // fixed columns and widths 50, 60, 70, 80, the lefts are 0, 50, 0 and 70. The
                // scroll region starts at the converted 110, and the container width is the
                // converted 150.
                if (firstTopItemCount == m_nFixedColumn)
                    nColumnWidth = 0;
                m_arrColumnInfo[j].fLeft = AxisLayout.sharedLayout().convertToWidth(nColumnWidth);
                if (m_arrColumnInfo[j].bVisible) {
                    nColumnWidth += m_arrColumnInfo[j].prop.m_rect.width();
                    firstTopItemCount++;
                }

                if (firstTopItemCount == m_nFixedColumn) {
                    int fixWidth = (int) AxisLayout.sharedLayout().convertToWidth(nColumnWidth);

                    if (m_nFixedColumn > 0) {
                        if (firstTopItemCount == m_nFixedColumn) {
                            if (fixWidth > m_nHorScrollStartX)
                                m_nHorScrollStartX = fixWidth;
                        }
                    }
                } else if (firstTopItemCount > m_nFixedColumn) {
                    m_arrColumnInfo[j].bHorizontalScroll = true;
                    if (m_arrColumnInfo[j].bVisible)
                        fSumWidth += m_arrColumnInfo[j].prop.m_rect.width();
                }

                // A line ends at the last column or, in multi-line mode, at a column flagged 0x10.
                // Its visible count is recorded, the container width may grow, and offsets
                // restart.
                if (j == (m_nColumnCount - 1) || (m_bMultiLine && (m_arrColumnInfo[j].prop.m_attribute & 0x10L) > 0)) {
                    if (m_arrMultiLineCount == null)
                        m_arrMultiLineCount = new ArrayList<Integer>();
                    if (fSumWidth > m_nHorScrollContainerWidth)
                        m_nHorScrollContainerWidth = (int) AxisLayout.sharedLayout().convertToWidth(fSumWidth);
                    m_arrMultiLineCount.add(firstTopItemCount);
                    nTopCount++;
                    firstTopItemCount = 0;
                    nColumnWidth = 0;
                    fSumWidth = 0;
                }

                // Without a back image, kind 1 uses platform checkbox drawables and kinds 2 and 3
                // use the default button images tinted with the column paint colour. With one,
                // pressed and disabled names are derived from it and fall back to it when they are
                // not found.
                String strImageName = Layout.m_item.get(j).m_backImage;
                m_arrColumnInfo[j].drawableNormal = m_Imanager.getImage(m_context, Layout.m_sdHome, strImageName);
                if (m_arrColumnInfo[j].drawableNormal == null) {
                    switch (m_arrColumnInfo[j].prop.m_cellKind) {
                        case 1:
                            m_arrColumnInfo[j].drawableNormal = m_context.getResources().getDrawable(android.R.drawable.checkbox_off_background);
                            m_arrColumnInfo[j].drawableDown = m_context.getResources().getDrawable(android.R.drawable.checkbox_on_background);
                            m_arrColumnInfo[j].drawableDisable = m_context.getResources().getDrawable(android.R.drawable.checkbox_off_background);
                            break;
                        case 2:
                        case 3:
                            m_arrColumnInfo[j].drawableNormal = m_Imanager.getImage(m_context, Layout.m_sdHome, "default/btn_default.9.png");
                            m_arrColumnInfo[j].drawableDown = m_Imanager.getImage(m_context, Layout.m_sdHome, "default/btn_default_dn.9.png");
                            m_arrColumnInfo[j].drawableDisable = m_Imanager.getImage(m_context, Layout.m_sdHome, "default/btn_default_ds.9.png");
                            m_arrColumnInfo[j].drawableNormal.setColorFilter((int) AxisColor.getColor(m_arrColumnInfo[j].prop.m_paintColor, m_Prop.m_alpha), PorterDuff.Mode.MULTIPLY);
                            m_arrColumnInfo[j].drawableDown.setColorFilter((int) AxisColor.getColor(m_arrColumnInfo[j].prop.m_paintColor, m_Prop.m_alpha), PorterDuff.Mode.MULTIPLY);
                            m_arrColumnInfo[j].drawableDisable.setColorFilter((int) AxisColor.getColor(m_arrColumnInfo[j].prop.m_paintColor, m_Prop.m_alpha), PorterDuff.Mode.MULTIPLY);
                            break;
                    }
                } else {
                    if (!strImageName.contains(".9.png")) {
                        m_arrColumnInfo[j].drawableDown = m_Imanager.getImage(m_context, Layout.m_sdHome, strImageName.substring(0, strImageName.length() - 4) + "_dn.png");
                        m_arrColumnInfo[j].drawableDisable = m_Imanager.getImage(m_context, Layout.m_sdHome, strImageName.substring(0, strImageName.length() - 4) + "_ds.png");
                    } else {
                        m_arrColumnInfo[j].drawableDown = m_Imanager.getImage(m_context, Layout.m_sdHome, strImageName.substring(0, strImageName.length() - 6) + "_dn.9.png");
                        m_arrColumnInfo[j].drawableDisable = m_Imanager.getImage(m_context, Layout.m_sdHome, strImageName.substring(0, strImageName.length() - 6) + "_ds.9.png");
                    }

                    if (m_arrColumnInfo[j].drawableDown == null)
                        m_arrColumnInfo[j].drawableDown = m_arrColumnInfo[j].drawableNormal;
                    if (m_arrColumnInfo[j].drawableDisable == null)
                        m_arrColumnInfo[j].drawableDisable = m_arrColumnInfo[j].drawableNormal;

                    // The head icon lookup runs only in this branch, for columns with a back
                    // image: "_icon.png" replaces the head image's extension. The icon is scaled
                    // to the head height and placed at the right edge. With head height 40 and a
                    // 20×10 icon it is 80 wide.
                    if (ObjectUtils.isStringExist(m_arrColumnInfo[j].strHeadImage)) {

                        String m_strHeadIconCut = "";
                        if (m_arrColumnInfo[j].strHeadImage.contains(".9.png")) {
                            m_strHeadIconCut = m_arrColumnInfo[j].strHeadImage.substring(0, m_arrColumnInfo[j].strHeadImage.length() - 6);
                            m_strHeadIconCut += "_icon.png";
                        } else {
                            if (m_arrColumnInfo[j].strHeadImage.trim().length() > 4) {
                                m_strHeadIconCut = m_arrColumnInfo[j].strHeadImage.substring(0, m_arrColumnInfo[j].strHeadImage.length() - 4);
                                m_strHeadIconCut += "_icon.png";
                            }
                        }

                        m_arrColumnInfo[j].drawableHeadIconImage = m_Imanager.getImage(m_context, Layout.m_sdHome, m_strHeadIconCut);
                        if (m_arrColumnInfo[j].drawableHeadIconImage != null) {
                            float m_fWidth = m_nHeadTotalHeight * m_arrColumnInfo[j].drawableHeadIconImage.getMinimumWidth() / m_arrColumnInfo[j].drawableHeadIconImage.getMinimumHeight();
                            m_arrColumnInfo[j].fHeadIconLeft = m_arrColumnInfo[j].fWidth - m_fWidth;
                        }
                    }
                }
            }
        }

		/**
		 * Splits each head text on commas into lines, sets the line count to the largest split,
		 * and multiplies the head height by it (30 × 2 = 60). For each visible column and line, it
		 * flags following columns with equal text on that line and in the same region as
		 * horizontally merged. Following equal lines in the same column are flagged as vertically
		 * merged.
		 */
		private void setMergeInfo()
		{
			for( int i=0; i<m_nColumnCount; i++ )
			{
				if( ObjectUtils.isEmpty(m_arrColumnInfo[i].prop.m_head) == false )
				{
					String[] szHead = m_arrColumnInfo[i].prop.m_head.split(",");
					
					if( m_nMergeHeadCount < szHead.length )
						m_nMergeHeadCount = szHead.length;
				}
			}
			
			m_nHeadTotalHeight = m_nHeadTotalHeight * m_nMergeHeadCount;
			
			for( int i=0; i<m_nColumnCount; i++ )
			{
				m_arrColumnInfo[i].arrMergeHeadText = new String[m_nMergeHeadCount];
				m_arrColumnInfo[i].arrMergeHeadVMerge = new boolean[m_nMergeHeadCount];
				m_arrColumnInfo[i].arrMergeHeadHMerge = new boolean[m_nMergeHeadCount];
				
				String[] szHead = (m_arrColumnInfo[i].prop.m_head == null) ? new String[0] : m_arrColumnInfo[i].prop.m_head.split(",");
				
				for( int j=0; j<m_nMergeHeadCount; j++ )
				{
					if( j < szHead.length )
						m_arrColumnInfo[i].arrMergeHeadText[j] = getTranslate(szHead[j]);
				}				
			}
			
			for( int i=0; i<m_nColumnCount; i++ )
			{
				if( m_arrColumnInfo[i].bVisible == false )
					continue;
				
				for( int j=0; j<m_nMergeHeadCount; j++ )
				{
					for( int k=i+1; k<m_nColumnCount; k++ )
					{
						if( m_arrColumnInfo[i].arrMergeHeadText[j] == null )
							break;
						
						if( m_arrColumnInfo[k].arrMergeHeadText[j] == null )
							break;
						
						if( m_arrColumnInfo[i].arrMergeHeadText[j].equals(m_arrColumnInfo[k].arrMergeHeadText[j]) )
						{
							if( m_arrColumnInfo[i].bHorizontalScroll == m_arrColumnInfo[k].bHorizontalScroll )
							{
								m_arrColumnInfo[k].arrMergeHeadHMerge[j] = true;
							}
							else
							{
								break;
							}
						}
						else
						{
							break;
						}
					}
					
					// Vertical merge continues from the current head line
					for( ; j<m_nMergeHeadCount-1; j++ )
					{
						if( m_arrColumnInfo[i].arrMergeHeadText[j] == null )
							break;
						
						if( m_arrColumnInfo[i].arrMergeHeadText[j+1] == null )
							break;
						
						if( m_arrColumnInfo[i].arrMergeHeadText[j].equals(m_arrColumnInfo[i].arrMergeHeadText[j+1]) )
						{
							m_arrColumnInfo[i].arrMergeHeadVMerge[j+1] = true;
						}
						else
						{
							break;
						}
					}
				}
			}
		}

		/**
		 * Merges the columns whose m_name equals this column's hint, within the same region, under
		 * it. Each match is linked both ways, adds its cell and head height to the upper column,
		 * and adds them to the top of the chain when the upper column is itself merged under
		 * another. A matched column's head icon is placed at the right edge of its own head.
		 */
		private void setMultiLineMerge(int nMergeUpperColumn)
		{
			String strHint = m_arrColumnInfo[nMergeUpperColumn].prop.m_hint.trim();
			
			for( int i=nMergeUpperColumn+1; i<m_nColumnCount; i++ )
			{
				if( (m_arrColumnInfo[nMergeUpperColumn].bHorizontalScroll == m_arrColumnInfo[i].bHorizontalScroll ))
				{
					// 속성이 다르면 Merge 안됨
					if( ObjectUtils.isStringExist(m_arrColumnInfo[i].prop.m_name) == false || strHint.equals(m_arrColumnInfo[i].prop.m_name) == false )
						continue;
					
					m_arrColumnInfo[nMergeUpperColumn].nMultiLineMergeCount++;
					m_arrColumnInfo[nMergeUpperColumn].nMergeBelowColumn = i;
					m_arrColumnInfo[i].nMergeUpperColumn = nMergeUpperColumn;
					
					m_arrColumnInfo[nMergeUpperColumn].fCellHeight += m_arrColumnInfo[i].fCellHeight;
					m_arrColumnInfo[nMergeUpperColumn].fHeadHeight += m_arrColumnInfo[i].fHeadHeight;
					
					// 기존에 3개 이상 Merge 되었던 Column일 경우
					if( m_arrColumnInfo[nMergeUpperColumn].nMergeUpperColumn >= 0 )
					{
						int nTmpColumn = m_arrColumnInfo[nMergeUpperColumn].nMergeUpperColumn;
						int nTmpColumn2;
						
						// Walks up nMergeUpperColumn links while each link's upper column points
						// back through nMergeBelowColumn, stopping at index 0 or below.
						while( true )
						{
							if( nTmpColumn <= 0 )
								break;
							
							if( m_arrColumnInfo[nTmpColumn].nMergeUpperColumn <= 0 )
								break;
							
							nTmpColumn2 = m_arrColumnInfo[nTmpColumn].nMergeUpperColumn;
							
							if( m_arrColumnInfo[nTmpColumn2].nMergeBelowColumn != nTmpColumn )
								break;
							
							nTmpColumn = m_arrColumnInfo[nTmpColumn].nMergeUpperColumn;
						}
						
						m_arrColumnInfo[nTmpColumn].nMultiLineMergeCount++;
						m_arrColumnInfo[nTmpColumn].fCellHeight += m_arrColumnInfo[i].fCellHeight;
						m_arrColumnInfo[nTmpColumn].fHeadHeight += m_arrColumnInfo[i].fHeadHeight;
					}
					
					// 상단 Merge - Column의 Head Icon 처리
					if( m_arrColumnInfo[i].drawableHeadIconImage != null )
					{
						float fHeadWidth = m_arrColumnInfo[i].fHeadHeight * (float)m_arrColumnInfo[i].drawableHeadIconImage.getMinimumWidth() / (float)m_arrColumnInfo[i].drawableHeadIconImage.getMinimumHeight();
						
						int right = (int)(m_arrColumnInfo[i].fLeft + m_arrColumnInfo[i].fWidth);
						int top = (int)m_arrColumnInfo[i].fHeadTop;
						int bottom = (int)(m_arrColumnInfo[i].fHeadTop + m_arrColumnInfo[i].fHeadHeight);
						
						// 자식 Cell에서 보이도록 Position Setting
						int left = (int)(right - fHeadWidth);
						
						m_arrColumnInfo[i].drawableHeadIconImage.setBounds(left, top, right, bottom);
					}
				}
			}
		}

		/**
		 * Gives later columns whose m_name matches this column's hint the same visibility bit as
		 * this column, so merged lines show or hide together.
		 */
		private void setMultiLineMergeVisible(int nColumn)
		{
			String strHint = m_Prop.m_item.get(nColumn).m_hint.trim();
			
			for( int i=nColumn+1; i<m_nColumnCount; i++ )
			{
				if( ObjectUtils.isStringExist(m_Prop.m_item.get(i).m_name) == false || strHint.equals(m_Prop.m_item.get(i).m_name) == false )
					continue;
				
				// Copy property bit 0x2 from the upper column
				if( (m_Prop.m_item.get(i).m_properties & 2L) > 0 )
					m_Prop.m_item.get(i).m_properties -= 2L;
				
				m_Prop.m_item.get(i).m_properties += (m_Prop.m_item.get(nColumn).m_properties & 2L);
			}
		}

		/**
		 * Handles a press on the grid view. Below the head it selects a fixed row (hit position
		 * 3); with a 40-pixel head and 30-pixel rows, y = 100 gives row 2. Otherwise the press
		 * counts as a head press (4). Only fixed columns are hit-tested when horizontal scrolling
		 * is on, defaulting to 0. In column drag mode a head press starts a drag; other presses
		 * start the 500 ms long-tap timer.
		 */
		private void touchHeadDown(MotionEvent event)
		{
			if( m_bPressed == false )
			{
				m_bPressed = true;

				m_nPressX = event.getX();
				m_nPressY = event.getY();
			}
			
			if( m_nPressY > m_nHeadTotalHeight )
			{
				m_nHitPos = 3;
				m_nSelectedRow = m_nScriptRow = (int)(m_nPressY - m_nHeadTotalHeight) / m_nRowTotalHeight;
			}
			else
			{
				m_nHitPos = 4;
			}
			
			int nColumnCount = m_nColumnCount;
			
			if( m_bHorScroll )
				nColumnCount = m_nFixedColumn;
			
			int nHitColumn = 0;
			
			for( int i=0; i<nColumnCount; i++ )
			{
				if( m_arrColumnInfo[i].bVisible == false )
					continue;
				if(
					(m_nPressX >= m_arrColumnInfo[i].fLeft ) &&
					(m_nPressX < m_arrColumnInfo[i].fLeft + m_arrColumnInfo[i].fWidth) &&
					(m_nPressY >= m_arrColumnInfo[i].fHeadTop ) &&
					(m_nPressY < m_arrColumnInfo[i].fHeadTop + m_arrColumnInfo[i].fHeadHeight) )
				{
					nHitColumn = i;
					break;
				}
			}
			
			m_nSelectedColumn = nHitColumn;
			m_nScriptColumn = nHitColumn;
			
			if( m_nPressY < m_nHeadTotalHeight )
			{
				if( m_bColumnDragMode )
				{
					m_bColumnDragged = true;
					m_nDraggingColumn = nHitColumn;
					m_nDraggingColumnPosition = nHitColumn;
					m_fColumnDragX = m_nPressX;
				}
				else
				{
					m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
				}
			}
			else
				m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
		}

		/**
		 * During a column drag, the target is the array index of the visible fixed column under
		 * the finger. With widths 50, 60, 70 and x = 80 it is 1. Past the last column, the last
		 * visible index is used, and the head and all valid rows are redrawn.
		 */
		private boolean touchHeadMove(MotionEvent event)
		{
			if( m_bColumnDragged )
			{
				m_fColumnDragX = event.getX();
				
				int nColumnCount = m_nColumnCount;
				
				if( m_bHorScroll )
					nColumnCount = m_nFixedColumn;
				
				int nLeft = 0;
				int nCnt = 0;
				int nTempColumnPosition = 0;
				
				for( int i=0; i<nColumnCount; i++ )
				{
					if( m_arrColumnInfo[i].bVisible )
					{
						int nWidth = (int)m_arrColumnInfo[i].fWidth;
						
						if( (m_fColumnDragX >= nLeft) && (m_fColumnDragX < nLeft+nWidth) )
						{
							nTempColumnPosition = nCnt;
							break;
						}
						
						if( i == nColumnCount-1 )
							nTempColumnPosition = nCnt;
						
						nLeft += nWidth;
					}
					
					nCnt++;
				}
				
				m_nDraggingColumnPosition = nTempColumnPosition;
				
				invalidate();
				
				for( int i=0; i<m_nValidRowCount; i++ )
					m_arrRowMain.get(i).invalidate();
				
				return true;
			}
			
			return true;
		}

		/**
		 * Ends a column drag by rotating the column info, and each valid row's cells, from the
		 * source to the target. Dragging 3 to 1 turns A,B,C,D into A,D,B,C. Otherwise, a release
		 * over the same fixed column as the press, inside the fixed head or rows, raises the
		 * click. Sortable heads toggle the sort first.
		 */
		private void touchHeadUp(MotionEvent event)
		{
			m_handlerLongTab.removeMessages(0);
			
			if( m_bColumnDragged )
			{
				if( m_nDraggingColumn != m_nDraggingColumnPosition )
				{
					// Column Array 처리
					AxGridColumnInfo pTempItem = m_arrColumnInfo[m_nDraggingColumn];
					
					if( m_nDraggingColumn > m_nDraggingColumnPosition )
					{
						for( int i=m_nDraggingColumn; i>m_nDraggingColumnPosition; i-- )
							m_arrColumnInfo[i] = m_arrColumnInfo[i-1];
					}
					else
					{
						for( int i=m_nDraggingColumn; i<m_nDraggingColumnPosition; i++ )
							m_arrColumnInfo[i] = m_arrColumnInfo[i+1];
					}
					
					m_arrColumnInfo[m_nDraggingColumnPosition] = pTempItem;
					
					// Cell Array 처리
					for( int i=0; i<m_nValidRowCount; i++ )
					{
						AxGridCellInfo pTempCell = m_arrGridInfo.get(i)[m_nDraggingColumn];
						
						if( m_nDraggingColumn < m_nDraggingColumnPosition )
						{
							for( int j=m_nDraggingColumn; j<m_nDraggingColumnPosition; j++ )
								m_arrGridInfo.get(i)[j] = m_arrGridInfo.get(i)[j+1];
						}
						else
						{
							for( int j=m_nDraggingColumn; j>m_nDraggingColumnPosition; j-- )
								m_arrGridInfo.get(i)[j] = m_arrGridInfo.get(i)[j-1];
						}
						
						m_arrGridInfo.get(i)[m_nDraggingColumnPosition] = pTempCell;
					}
				}
				
				m_nHitPos = 6;
				
				if( m_bLongPressed )
					m_bLongPressed = false;
				
				ObjectUtils.eventCall(m_pSelf, 101);
				
				m_bColumnDragged = false;
				m_nDraggingColumn = -1;
				m_nDraggingColumnPosition = -1;
				
				invalidate();
				
				for( int i=0; i<m_nValidRowCount; i++ )
					m_arrRowMain.get(i).invalidate();
				
				m_bPressed = false;
				
				return;
			}
			
			if( m_bPressed )
			{
				float fX = event.getX();
				float fY = event.getY();
				
				if( (fX <= m_nHorScrollStartX) && (fY <= m_nHeadTotalHeight + (m_nFixedRow * m_nRowTotalHeight)) )
				{
					int nColumnCount = m_nColumnCount;
					
					if( m_bHorScroll )
						nColumnCount = m_nFixedColumn;
					
					int nHitColumn = 0;
					
					for( int i=0; i<nColumnCount; i++ )
					{
						if( m_arrColumnInfo[i].bVisible == false )
							continue;
						
						if(
							(fX >= m_arrColumnInfo[i].fLeft ) &&
							(fX < m_arrColumnInfo[i].fLeft + m_arrColumnInfo[i].fWidth) )
						{
							nHitColumn = i;
							break;
						}
					}
					
					if( m_nSelectedColumn == nHitColumn )
					{
						// Sort
						if( (m_nSelectedColumn >= 0) && (fY <= m_nHeadTotalHeight) && ((m_arrColumnInfo[m_nSelectedColumn].prop.m_properties & 0x40L) > 0) )
						{
							// Local sorting is skipped when m_bNoLocalSort is set, but the header
							// sort state below is still toggled and reported.
							if( m_bNoLocalSort == false )
							{
								if( m_arrSort[m_nSelectedColumn] > 0 )
								{
									sort(m_nSelectedColumn, false, 0);
									m_arrSort[m_nSelectedColumn] = 0;
								}
								else
								{
									sort(m_nSelectedColumn, false, 1);
									m_arrSort[m_nSelectedColumn] = 1;
								}
							}

							if( m_arrHeaderSort[m_nSelectedColumn] == '1' )
								m_arrHeaderSort[m_nSelectedColumn] = '2';
							else
								m_arrHeaderSort[m_nSelectedColumn] = '1';
							
							// Header key 6 and the column name are set for the event call and
							// reset to 0 once the press ends below.
							m_nHeaderKey = 6;
							m_nHeaderColumn = m_nSelectedColumn;
							m_strHeaderSortColumn = m_arrColumnInfo[m_nSelectedColumn].prop.m_name;
						}
						
						ObjectUtils.eventCall(m_pSelf, 101);
						
						m_bClickEventDisable = true;
						m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
					}
					
					if( m_bLongPressed )
						m_bLongPressed = false;
				}
				
				m_bPressed = false;
				m_nPressX = -1;
				m_nPressY = -1;
				m_nSelectedRow = -1;
				m_nSelectedColumn = -1;
				
				m_nHeaderKey = 0;
				
				invalidate();
			}
		}

		/**
		 * After a horizontal scroll ends, the next event goes to the parent's
		 * onInterceptTouchEvent once, and its result is returned without dispatching to children.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent event)
		{
			if( m_bHorScrollEnd )
			{
				m_bHorScrollEnd = false;
				return ((ViewGroup)getParent()).onInterceptTouchEvent(event);
			}
			
			return super.dispatchTouchEvent(event);
		}

        /**
         * Fills the background. In COMBINE style with fixed columns and a head, it draws the fixed
         * part of the head, merged or plain, with a line under it and a border round the grid.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            int color = (int) AxisColor.getColor(m_Prop.m_paintColor, m_Prop.m_alpha);
            canvas.drawColor(color);

            if(m_style == AxGridValue.GridStyle.COMBINE && m_nFixedColumn > 0 && m_nHeadTotalHeight > 0){
                if(m_bMerge){
                    drawHeadMerge(canvas, 0, m_nFixedColumn -1, false);
                }else{
                    drawHead(canvas, false);
                }
                canvas.drawLine(0, m_nHeadTotalHeight-1, m_nWidth, m_nHeadTotalHeight-1, m_paintLine);

            }

            if(m_style == AxGridValue.GridStyle.COMBINE){
                canvas.drawLine(0, 0, m_nWidth-1, 0, m_paintLine);

                canvas.drawLine(0, 0, 0, m_nHeight-1, m_paintLine);
                canvas.drawLine(m_nWidth-1, 0, m_nWidth-1, m_nHeight, m_paintLine);
                canvas.drawLine(0, m_nHeight-1, m_nWidth, m_nHeight-1, m_paintLine);
            }
        }

        /**
         * Touches are ignored while either scroll view is scrolling, so a scroll never registers
         * as a head press.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if(m_bHorScrolling || m_bVerScrolling){
                return false;
            }
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN: // 처음 눌렀을때
                    touchHeadDown(event);
                    return true;
                case MotionEvent.ACTION_MOVE: // 움직일때
                    return touchHeadMove(event);
                case MotionEvent.ACTION_UP: // 뗄때
                    touchHeadUp(event);
                    break;
            }
            return false;
        }

        /**
         * Reads merge, multi-line, inner-line and column-drag mode from sub-attribute bits 0x800,
         * 0x1, 0x4000 and 0x8000. It captures the one-line heights and decides horizontal
         * scrolling. It then builds column info, merges and multi-line geometry, creates paints
         * and builds the views through setRect. A NumberFormatException is logged and ends the
         * setup.
         */
        @Override
        public void setProperties(fmProperties.foLayoutProperties properties) {
            if(getRectInset() != null){
                m_RectInsets = getRectInset();
            }
            
            super.setProperties(properties);

            try{
                m_bMerge = (properties.m_subAttribute & 0x00000800) > 0;
                
                m_bMultiLine = (properties.m_subAttribute & 0x00000001) > 0;
                
                m_bInnerLine = (properties.m_subAttribute & 0x00004000) > 0;
                
                m_bColumnDragMode = (properties.m_subAttribute & 0x00008000) > 0;

                m_nRowHeight = m_nRowTotalHeight;
                m_nHeadHeight = m_nHeadTotalHeight;

                m_Imanager = new AxisImageManager();

                if(m_bMultiLine == true){
                    for(int i = 0 ; i < m_nColumnCount;  i++){
                        if(ObjectUtils.isStringExist(properties.m_item.get(i).m_hint) == true){
                            setMultiLineMergeVisible(i);
                        }
                    }
                }
                int mainWidth = 0;
                int tmpWidth = 0;
                for(int idx=0; idx<m_nColumnCount; idx++){
                    if((properties.m_item.get(idx).m_properties & 2L) > 0){
                        tmpWidth += properties.m_item.get(idx).m_rect.width();
                    }

                    if(idx == m_nColumnCount -1 || (properties.m_item.get(idx).m_attribute & 0x10L) > 0){
                        if(tmpWidth > mainWidth){
                            mainWidth = tmpWidth;
                        }
                        tmpWidth = 0;
                    }
                }

                if (mainWidth > properties.m_rect.width()) m_bHorScroll = true;
                else{
                    m_bHorScroll = false;
                    m_nFixedColumn = m_nColumnCount;
                }

                setColumnInfo(properties);

                if (m_bMerge) setMergeInfo();

                if (m_bMultiLine) {
                    // A column flagged 0x10 closes a line; columns after the last such one fill the remaining height.
                    int sx = 0;
                    // Counts lines from 1. Each 0x10 column closes a line, giving the columns
                    // since the previous close its own head and cell height, or the one-line
                    // defaults when zero. Remaining columns take what is left of the totals after
                    // they are multiplied by the count. For example, one close with 30-pixel lines
                    // doubles the head to 60, and the trailing columns get 30.
                    int row = 1;
                    float top = 0.0f;
                    float height = 0.0f;
                    for (int i = 0; i < m_nColumnCount; i++) {
                        if ((properties.m_item.get(i).m_attribute & 0x10L) > 0) {
                            row++;
                            float tmpTop = AxisLayout.sharedLayout().convertToHeight(
                                    properties.m_item.get(i).m_headHeight);

                            if (tmpTop == 0.0f) tmpTop = m_nHeadHeight;

                            float tmpHeight = AxisLayout.sharedLayout().convertToHeight(
                                    properties.m_item.get(i).m_cellHeight);

                            if (tmpHeight == 0.0f) tmpHeight = m_nRowHeight;

                            for (int j = sx; j <= i; j++){
                                m_arrColumnInfo[j].fHeadTop = top;
                                m_arrColumnInfo[j].fCellTop = height;
                                m_arrColumnInfo[j].fHeadHeight = tmpTop;
                                m_arrColumnInfo[j].fCellHeight = tmpHeight;
                            }

                            top += tmpTop;
                            height += tmpHeight;
                            sx = i + 1;
                        }
                    }

                    m_nHeadTotalHeight *= row;
                    m_nRowTotalHeight *= row;

                    for(int idx=sx; idx<m_nColumnCount; idx++){
                        m_arrColumnInfo[idx].fHeadTop = top;
                        m_arrColumnInfo[idx].fCellTop = height;
                        m_arrColumnInfo[idx].fHeadHeight = m_nHeadTotalHeight - top;
                        m_arrColumnInfo[idx].fCellHeight = m_nRowTotalHeight - height;
                    }

                    // Merging runs after the line geometry is set because it adds the merged
                    // columns' cell and head heights.
                    for(int i = 0 ; i < m_nColumnCount;  i++){
                        if(ObjectUtils.isStringExist(properties.m_item.get(i).m_hint) == true){
                            setMultiLineMerge(i);
                        }
                    }
                }

                initPaint();
                
                setRect(m_Rect);
                
            } catch(NumberFormatException e) {
                Log.w("Axis", "axGridEx "
                        + "setProperties NumberFormatException");
            }
        }

        /**
         * Rebuilds the view tree for the given rectangle. The vertical scroll area starts below
         * the head and fixed rows; a 40-pixel head, 30-pixel rows and 2 fixed rows in 400 pixels
         * give start 100 and height 300. The scroll view and container are created once and
         * reused. The row lists are replaced with empty ones, so row views must be created again.
         */
        @Override
        public void setRect(Rect rect) {
            m_Rect = null;
            m_Rect = rect;

            m_nHeight = rect.height();
            m_nWidth = rect.width();

            removeAllViews();
            setBackgroundColor(Color.TRANSPARENT);

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(m_nWidth, m_nHeight, Gravity.TOP | Gravity.LEFT);
            param.topMargin = rect.top;
            param.leftMargin = rect.left;

            setLayoutParams(param);

            int nScrollStartY = m_nHeadTotalHeight + (m_nRowTotalHeight * m_nFixedRow);
            m_nVScrollHeight = m_nHeight - nScrollStartY;
             
            if (m_pScrollMain == null) {
                m_pScrollMain = new AxGridScrollView(m_context, (AxBaseGrid) m_pSelf);
            }

            FrameLayout.LayoutParams sparam = new FrameLayout.LayoutParams(m_nWidth, m_nVScrollHeight, Gravity.TOP | Gravity.LEFT);
            sparam.topMargin = nScrollStartY;

            m_pScrollMain.setLayoutParams(sparam);
            m_pScrollMain.setVerticalFadingEdgeEnabled(false);

            if (m_pContainerMain == null) {
                m_pContainerMain = new AxGridContainer(m_context, (AxBaseGrid) m_pSelf, AxGridValue.DataType.VERTICAL, AxGridValue.GridType.GridEx);
            }

            FrameLayout.LayoutParams cparam = new FrameLayout.LayoutParams(m_nWidth, m_nVScrollHeight, Gravity.TOP | Gravity.LEFT);
            m_pContainerMain.setLayoutParams(cparam);
            m_pContainerMain.setBackgroundColor(Color.TRANSPARENT);

            removeAllViews();
            m_pScrollMain.removeAllViews();
            m_pContainerMain.removeAllViews();

            m_arrRowMain = null;
            m_arrRowMain = new ArrayList<AxGridRow>();

            m_arrRowHor = null;
            m_arrRowHor = new ArrayList<AxGridRow>();

            // Without horizontal scrolling, the scroll start is set to the full width so that no
            // column falls in a scrolling region.
            if (m_bHorScroll)  addHorizontalScroll(nScrollStartY);
            else m_nHorScrollStartX = m_nWidth;

            m_pScrollMain.addView(m_pContainerMain);
            addView(m_pScrollMain);

            if(m_arrRowMain != null && m_arrRowMain.size() > 0){
                AxGridEx.this.updateGridLayout();
            }
        }
	}
}
