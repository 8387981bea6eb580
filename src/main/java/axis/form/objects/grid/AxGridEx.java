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

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Timer;

public class AxGridEx extends AxBaseGrid {
	public class GridFormListener implements piAxisFormListener {

		@Override
		public void onRecv(int kind, Message msg) {
			// Only the "closeView" event at index 1 of m_obj acts here; any other event is
			// ignored. The work is handed to mHandler so the layout changes run on the handler's
			// thread, not inside the listener.
			AxisEvents.evArgs ev = (AxisEvents.evArgs) msg.obj;
			if (ev.m_obj[1].equals("closeView")) {
				mHandler.sendEmptyMessage(1);
			}
		}

	}

	private AxisImageManager m_Imanager = null;

	private enum ImageType {
		DEFAULT, HIGHT, DISABLE
	}

	private float m_nHeadHeight = 0;
	private float m_nRowHeight = 0;

	// //////////////////////////////////////////////////////////////
	// grid drag관련
	// //////////////////////////////////////////////////////////////

	private int m_nDraggingRow = -1;
	private int m_nDraggingRowPosition = -1;
	boolean m_bRowDragged;
	private float m_fRowDragY = -1;
	private float m_fDraggingRowOriginY = -1;
	/** Y의 차이값 **/
	private float m_fDragDiffY = -1;

	private boolean m_bColumnDragMode = false;
	private int m_nDraggingColumn = -1;
	private int m_nDraggingColumnPosition = -1;
	boolean m_bColumnDragged = false;
	private float m_fColumnDragX = -1;

	// ///////////////////////////////////////

	private AxComboDialog m_comboDialog = null;

	private int m_nChartHPadding = (int) (AxisLayout.sharedLayout()
			.convertToWidth(4));
	private int m_nChartVPadding = (int) (AxisLayout.sharedLayout()
			.convertToHeight(4));

	float m_fAutoScrollUnit = (AxisLayout.sharedLayout().convertToHeight(2));
	float m_fAutoScrollFastUnit = (AxisLayout.sharedLayout()
			.convertToHeight(5));

	int m_nAppendRow = -1;
	int m_nAppendViewHeight = 0;
	Rect m_rectAppend = null;
	boolean m_bAppend = false;
	int m_nAppendKey = 0;

	boolean m_bMerge = false;
	private int m_nMergeHeadCount = 0;
	private boolean m_bMultiLine = false;
	private ArrayList<Integer> m_arrMultiLineCount = null;
	private boolean m_bInnerLine = false;
	private Timer m_timerAutoScroll = null;
	private boolean m_bAutoScroll = false;

	private GridFormListener m_pGridFormListener = new GridFormListener();

	private Handler mHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				// The row to act on comes from m_nAppendView_ScriptRow. The container and row
				// layouts are adjusted while m_nAppendRow still names the old append row, because
				// both calls read it. Only then is the old view closed, with layoutChange false so
				// the layout is not undone a second time.
				m_nScriptRow = m_nAppendView_ScriptRow;
				changeViewLayoutByAppend();
				moveRowsByAppendView(m_nAppendViewHeight,
						m_rectAppend.bottom);
				if (m_nAppendRow >= 0) {
					closeAppendView(false);

					// Append state is cleared only when the same row was toggled. Otherwise
					// m_nAppendRow and m_nAppendViewHeight stay set.
					if (m_nScriptRow == m_nAppendRow) {
						m_nAppendViewHeight = 0;
						m_nAppendRow = -1;
					}
				}
			}

			return false;
		}

	});

	/**
	 * Copied into m_nScriptRow when a "closeView" message is handled.
	 */
	int m_nAppendView_ScriptRow = 0;

	public AxGridEx(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);

		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(
				AxisLayout.AxClassType.axGridEx);

		m_pView = new axGridView(context, prop, rect);
	}

	private void addMergeOrderInfo(
			ArrayList<fmProperties.foLayoutProperties> m_arrDstProp,
			ArrayList<fmProperties.foLayoutProperties> arr) {
		// Moves every entry of arr into m_arrDstProp and then empties arr. An empty arr leaves
		// both lists unchanged.
		if (arr.size() > 0) {
			for (fmProperties.foLayoutProperties e : arr) {
				// clear the 0x10 attribute bit
				if ((e.m_attribute & 0x10L) > 0L) {
					e.m_attribute = e.m_attribute - 16L;
				}
				m_arrDstProp.add(e);
			}
			arr.clear();
		}
	}

	private void changeRowLayoutParams(int moveRowIndex, int toMoveRowIndex,
			int h) {
		// When the target row is in the scrolling area, the whole range is shifted, even if it
		// starts inside the fixed rows. Otherwise the range is capped at the last fixed row. h may
		// be negative. A start above the end shifts nothing.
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

	private void changeViewLayoutByAppend() {
		// Rows on the same side of m_nFixedRow share a container, so no container change is
		// needed. If the append row is absent or scrolling and the script row is scrolling, the
		// main container grows by the append height. If the script row is fixed, the scroll area
		// moves down by that height and shrinks by it. If the append row is fixed and the script
		// row is scrolling, the scroll area moves back up.
		if (m_nScriptRow != m_nAppendRow && m_nScriptRow >= 0) {
			if (m_nAppendRow >= 0
					&& ((m_nAppendRow < m_nFixedRow && m_nScriptRow < m_nFixedRow) || (m_nAppendRow >= m_nFixedRow && m_nScriptRow >= m_nFixedRow))) {
				// do nothing
				return;
			} else if (m_nAppendRow < 0 || m_nAppendRow >= m_nFixedRow) {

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
			// Reached when the script row equals the append row or is negative. It reverses
			// whichever growth the append row's area received.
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

	private void closeAppendView(boolean layoutChange) {
		// Fixed-row append views live in m_pView and scrolling ones in m_pContainerMain, so the
		// close has to target the matching parent.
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
					// The layout undo and the state reset are deferred through the run queue. The
					// reset must follow changeViewLayoutByAppend, which still reads m_nAppendRow
					// and m_nAppendViewHeight. The null check covers a view released before the
					// runnable runs.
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

	private void getImageDrawable(AxGridCellInfo aAxGridCellInfo,
			ImageType type, String resStr) {
		if (type == ImageType.DEFAULT) {
			aAxGridCellInfo.drawableNormal = m_Imanager.getImage(m_context,
					m_Prop.m_sdHome, resStr);

		} else if (type == ImageType.HIGHT) {

			aAxGridCellInfo.drawableDown = m_Imanager.getImage(m_context,
					m_Prop.m_sdHome, resStr);
			// The fallback copies drawableNormal, so DEFAULT must be loaded first or the fallback
			// is null.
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

	private void makeCustomItem(AxGridCellInfo aAxGridCellInfo, int i) {
		try {

			// Only m_data is taken from the column properties. The cell rect is the column cell
			// shrunk by its insets. For example, fLeft 10, fWidth 100, inset left 2 and right 3
			// give left 12 and right 107.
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

	private void moveRowsByAppendView(int h, int bottom) {
		int moveRowFrom = -1;
		int moveRowTo = -1;

		// h is the append view height. When the old append row is above the new script row, rows
		// between them move up by h as the old gap closes. When the two rows sit in different
		// areas, the fixed rows close up and the scrolling rows below the script row move down
		// instead.
		if ((m_nAppendRow != -1 && m_nAppendRow != m_nScriptRow)) {

			if (m_nAppendRow < m_nScriptRow) {
				int h2 = h;
				h = -h;
				boolean toMove = false;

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
				// The old append row is below the script row, so rows from just after the script
				// row through the append row move down to open the new gap.
				boolean toMove = false;
				if (m_nScriptRow < m_nFixedRow && m_nAppendRow >= m_nFixedRow) {
					toMove = true;
				}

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
				if (m_nAppendRow == m_nScriptRow) {

					// When the same row closes, it is raised above its neighbours and the rows
					// below it move up by h. With no append row open, the rows below the script
					// row move down by h within that row's area.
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

}
