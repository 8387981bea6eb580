/*
 * Keeps a grid's cell data as one AxGridCellInfo array per row in m_arrGridInfo, beside the row
 * views in m_arrRowMain and m_arrRowHor, which draw whichever data row matches their index. Clear,
 * remove and sort change the arrays at once, then queue the matching view work in m_runQueue and
 * post it to the main-thread m_handler, so the views catch up later in queue order. A blink swaps
 * a cell's back colour and hands the row array to m_handlerBlink, which restores the colour after
 * BLINK_TIME. Script methods convert 1-based rows and form columns into 0-based rows and displayed
 * columns through getDisplayColumn before they touch any cell.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axButton;
import axis.form.objects.axImageView;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The grid engine shared by AxGrid and AxGridEx: the cell data, the data interface of AxisForm,
 * the blink, the sort, the column order and the script (lu_) API. Script rows and columns are
 * 1-based. Columns handed to the data interface are the form's own (original) column indexes;
 * m_hashColumnOrderIndex maps them to the displayed position.
 *
 * The grid header (getGridHeader/setGridHeader) is laid out by the HEADER_* lengths of AxGridValue:
 * direction 1, sort direction 1, sort column 16, x position 1 (at HEADER_XPOS_POSITION), key 1,
 * page 4, save area 80.
 */
public abstract class AxBaseGrid extends axBaseObject {

	/**
	 * Column settings indexed by displayed position, the same index the cell arrays use.
	 */
	AxGridColumnInfo[] m_arrColumnInfo = null;
	/**
	 * One cell array per data row, indexed by displayed column; the first m_nFixedRow rows are
	 * fixed and sort leaves them where they are.
	 */
	ArrayList<AxGridCellInfo[]> m_arrGridInfo = new ArrayList<AxGridCellInfo[]>();
	/**
	 * Row views by position: view i draws data row i, so after any reordering or removal
	 * updateGridLayout has to renumber them.
	 */
	ArrayList<AxGridRow> m_arrRowMain = new ArrayList<AxGridRow>();
	/**
	 * Views of the horizontally scrolling part, kept in step with m_arrRowMain and only used while
	 * m_bHorScroll is set.
	 */
	ArrayList<AxGridRow> m_arrRowHor = new ArrayList<AxGridRow>();
	/**
	 * Sort direction character per displayed column; getGridHeader writes the entry of
	 * m_nHeaderColumn.
	 */
	char[] m_arrHeaderSort = null;
	int[] m_arrSort = null;
	ArrayList<fmProperties.foLayoutProperties> m_arrOriginItems = null;
	/**
	 * Form column to displayed column; while it is null, getDisplayColumn gives -1 and every
	 * script call taking a column does nothing.
	 */
	HashMap<Integer, Integer> m_hashColumnOrderIndex = null;

	AxGridScrollView m_pScrollMain = null;
	AxGridContainer m_pContainerMain = null;
	AxGridContainer m_pContainerHorData = null;
	AxGridHorizontalScrollView m_pHorScrollHead = null;
	AxGridHorizontalScrollView m_pHorScrollData = null;
	AxGridHorizontalHead m_pHorHead = null;
	AxGridRow m_pTouchedRow = null;
	axButton m_btSetting = null;
	axBaseObject m_imageArrowLeft = null;
	axBaseObject m_imageArrowRight = null;

	boolean m_bHorScroll = false;
	boolean m_bHorScrollEnd = false;
	boolean m_bHorScrolling = false;
	boolean m_bVerScrolling = false;
	/**
	 * Set by clearData; the queued view cleanup only runs while it is still set and resets it
	 * afterwards.
	 */
	boolean m_bDataClean = false;
	boolean m_bOrderInfoChanged = false;
	boolean m_bStripe = false;
	boolean m_bVerLine = false;
	boolean m_bHorLine = false;
	boolean m_bNoLocalSort = false;
	boolean m_bPullToRefresh = false;
	boolean m_bScrollBounceEffect = false;
	boolean m_bScrollAlwaysEnable = false;
	boolean m_bDataTopEnd = false;
	boolean m_bDataBottomEnd = false;
	/**
	 * Passed as the notify flag by pushItemData, so pushed real-time updates blink only while this
	 * is on.
	 */
	boolean m_bRtsBlink = true;

	/**
	 * Every view change of this class is posted here so that it runs on the main thread, whatever
	 * thread called in.
	 */
	Handler m_handler = new Handler(Looper.getMainLooper());
	/**
	 * Collects view work; it is posted to m_handler as one Runnable after each change is queued.
	 */
	AxGridQueue m_runQueue = new AxGridQueue();

	/**
	 * Ends a blink: what 1 a whole row (insert), what 2 one cell (arg2). obj is the row's cells, so
	 * the row is found again even when rows moved meanwhile.
	 */
	Handler m_handlerBlink = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The row array sent by lu_blink or a subclass; the handler depends on getting that
			// same array instance back.
			AxGridCellInfo[] arrCell = (AxGridCellInfo[]) msg.obj;
			if (arrCell == null || m_arrGridInfo == null) return true;
			for (int i = 0; i < arrCell.length; i++) {
				// For what 2 only the cell at index arg2 is restored; for what 1 every blinking
				// cell in the row is.
				if (msg.what == 2 && i != msg.arg2) continue;
				if (arrCell[i] == null || !arrCell[i].bBlink) continue;
				// setItemBackColor writes into nSaveBackColor while a cell blinks, so a colour
				// change made during the blink shows up here.
				arrCell[i].nBackColor = arrCell[i].nSaveBackColor;
				arrCell[i].bBlink = false;
			}
			// indexOf compares arrays by identity, so the row is found wherever a sort moved it;
			// after a remove or clear it is -1 and no redraw happens.
			int nRow = m_arrGridInfo.indexOf(arrCell);
			if (nRow >= 0) drawRow(nRow);
			return true;
		}
	});

	/**
	 * Zero means no blink colour has been set, and then lu_blink does nothing.
	 */
	int m_nBlinkColor = 0;
	int m_nBlinkStyle = 0;
	int m_nColumnCount = 0;
	int m_nRowCount = 0;
	int m_nValidRowCount = 0;
	int m_nVisibleRowCount = AxGridValue.DEFAULT_ROW_COUNT;
	/**
	 * Range of rows repainted by the last drawRows call; -1 until it first runs.
	 */
	int m_nDrawStartIndex = -1;
	int m_nDrawEndIndex = -1;
	int m_nFixedRow = 0;
	int m_nFixedColumn = 0;
	int m_nHeadTotalHeight = 0;
	int m_nRowTotalHeight = 0;
	int m_nHeadLineColor = 0;
	/**
	 * Null until a script sets the head line colour; lu_getheadLineColor then falls back to the
	 * int colour.
	 */
	Long m_lHeadLineColor = null;
	int m_nLineColor = 0;
	int m_nHeight = 0;
	int m_nWidth = 0;
	int m_nVScrollHeight = 0;
	int m_nHorScrollContainerWidth = 0;
	int m_nHorScrollStartX = 0;
	int m_nSelectedRow = -1;
	int m_nSelectedColumn = -1;
	/**
	 * Current script row (0-based) and displayed column; -1 means unset, and lu_setdata then does
	 * nothing.
	 */
	int m_nScriptRow = -1;
	int m_nScriptColumn = -1;
	int m_nSelectionStyle = 0;
	int m_nHitPos = AxGridValue.HP_NONE;
	/**
	 * Written as a single digit character into the header, so only values 0 to 9 keep it to one
	 * character.
	 */
	int m_nHeaderKey = AxGridValue.HEADER_KEY_ENTER;
	int m_nHeaderColumn = -1;
	int m_nVerticalLineOption = AxGridValue.VERTICAL_LINE_ALL;
	int m_nFontSize = 0;
	long m_lRealtm = 0;

	float m_nPressX = -1;
	float m_nPressY = -1;

	Paint m_paintBack = null;
	Paint m_paintLine = null;

	String m_strGridOrderInfo = "";
	String m_strGridOutHeader = null;
	String m_strInitialInfo = null;
	String m_strHeaderSortColumn = "";
	String m_strHeaderDirection = " ";

	AxGridValue.GridStyle m_style = AxGridValue.GridStyle.COMBINE;

	public AxBaseGrid(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
	}

	/**
	 * Empty hooks that do nothing here; the grid subclasses override them to draw heads, insert
	 * rows and update cells.
	 */
	protected void drawHead(Canvas canvas, boolean bHor) {
	}

	protected int insertData(int nRow, String strData, boolean bNoti, boolean bColumnId) {
		return 0;
	}

	protected void insertWithBlink(int nRow, String strData, boolean bNoti, boolean bColumnId) {
	}

	protected void setItemDataWithBlink(String strData, int nRow, int nColumn, boolean bEvent, boolean bNoti) {
	}

	/**
	 * Checks an order string ("index:head:visible,..."); the subclasses apply it.
	 */
	protected boolean setGridOrderInfo(String strOrderInfo, boolean bUpdate) {
		// Returns true only for a non-empty string once the original items and a column count
		// exist; nothing gets parsed here.
		return !ObjectUtils.isEmpty(strOrderInfo) && m_arrOriginItems != null && m_nColumnCount > 0;
	}

	/**
	 * Drops the data only. The row views are removed by the next insert (m_bDataClean).
	 */
	protected void clearData() {
		// Pending blink ends belong to rows that are about to be dropped, so they are cancelled
		// before the list is emptied.
		m_handlerBlink.removeMessages(1);
		m_handlerBlink.removeMessages(2);
		if (m_arrGridInfo != null) m_arrGridInfo.clear();
		m_nValidRowCount = 0;
		m_nSelectedRow = -1;
		m_nScriptRow = -1;
		// The row views are still attached at this point; this flag tells the queued cleanup, or
		// the next insert, to remove them.
		m_bDataClean = true;
	}

	@Override
	public void clear() {
		clearData();
		// Runs later on the main thread; if m_bDataClean was reset before then, the views are left
		// as they are.
		m_runQueue.queue(new Runnable() {
			@Override
			public void run() {
				if (m_pView == null || m_arrRowMain == null || !m_bDataClean) return;
				for (int i = 0; i < m_arrRowMain.size(); i++) {
					ObjectUtils.removeFromParent(m_arrRowMain.get(i));
					if (m_bHorScroll && i < m_arrRowHor.size()) ObjectUtils.removeFromParent(m_arrRowHor.get(i));
				}
				m_arrRowMain.clear();
				m_arrRowHor.clear();
				m_bDataClean = false;
				// With no row views left, this re-measures the empty containers and repaints
				// nothing.
				updateGridLayout();
			}
		});
		// Posting after queueing keeps the cleanup in order behind any view work queued earlier.
		m_handler.post(m_runQueue);
	}

	@Override
	public void free() {
		// Pending layout work and blink ends are dropped before the base class frees the object,
		// so none of them runs against a freed grid.
		m_handler.removeCallbacksAndMessages(null);
		m_handlerBlink.removeCallbacksAndMessages(null);
		m_runQueue.clear();
		super.free();
	}

	void drawRows() {
		if (m_arrRowMain == null) return;
		// nTop is the topmost visible data row counted from 0 including fixed rows; e.g.
		// m_nFixedRow 2 and scroller top 10 give 12.
		int nTop = (m_pScrollMain != null) ? m_pScrollMain.getDisplayTopRowIndex() + m_nFixedRow : m_nFixedRow;
		// Repaints start 2*REDRAW_OFFSET_ROWCOUNT rows above the visible top and end DRAW_COUNT
		// rows below it, but never go into the fixed rows.
		m_nDrawStartIndex = Math.max(m_nFixedRow, nTop - AxGridValue.REDRAW_OFFSET_ROWCOUNT * 2);
		m_nDrawEndIndex = nTop + AxGridValue.DRAW_COUNT;
		for (int i = 0; i < m_arrRowMain.size(); i++) {
			// Fixed rows always repaint; with nTop 12 and 2 fixed rows, rows 0 and 1 plus rows
			// max(2, 12 - 2*REDRAW_OFFSET_ROWCOUNT) through 12 + DRAW_COUNT are invalidated.
			if (i < m_nFixedRow || (i >= m_nDrawStartIndex && i <= m_nDrawEndIndex)) drawRow(i);
		}
	}

	/**
	 * postInvalidate lets this be called from any thread; an index past the views is ignored, so
	 * data rows without a view yet cost nothing.
	 */
	public void drawRow(int nRow) {
		if (m_arrRowMain == null || nRow < 0) return;
		if (nRow < m_arrRowMain.size()) m_arrRowMain.get(nRow).postInvalidate();
		if (m_bHorScroll && m_arrRowHor != null && nRow < m_arrRowHor.size()) m_arrRowHor.get(nRow).postInvalidate();
	}

	/**
	 * Places every row view at its index again and re-measures the containers.
	 */
	void updateGridLayout() {
		if (m_arrRowMain == null) return;
		for (int i = 0; i < m_arrRowMain.size(); i++) {
			// Renumbering is what makes a moved or shifted data row show in the right view after a
			// sort or remove.
			m_arrRowMain.get(i).setRow(i);
			if (m_bHorScroll && i < m_arrRowHor.size()) m_arrRowHor.get(i).setRow(i);
		}
		if (m_pContainerMain != null) m_pContainerMain.requestLayout();
		if (m_pContainerHorData != null) m_pContainerHorData.requestLayout();
		if (m_pScrollMain != null) m_pScrollMain.requestLayout();
		drawRows();
	}

	/**
	 * The two arrows at the ends of the horizontally scrolling header, put beside the head scroller;
	 * the header scroller shows and hides them.
	 */
	void addArrowImageView() {
		boolean bEx = this instanceof AxGridEx;
		int nWidth = bEx ? AxGridValue.GRIDEX_ARROW_WIDTH : AxGridValue.GRID_ARROW_WIDTH;
		int nHeight = bEx ? AxGridValue.GRIDEX_ARROW_HEIGHT : AxGridValue.GRID_ARROW_HEIGHT;
		int nPadding = (int) AxisLayout.sharedLayout().convertToWidth(bEx ? AxGridValue.GRIDEX_ARROW_PADDING : AxGridValue.GRID_ARROW_PADDING);
		// A configured size of 0 or less falls back to half the header height; e.g. a 60 px header
		// gives 30 x 30 arrows drawn at top 15.
		nWidth = (nWidth > 0) ? (int) AxisLayout.sharedLayout().convertToWidth(nWidth) : m_nHeadTotalHeight / 2;
		nHeight = (nHeight > 0) ? (int) AxisLayout.sharedLayout().convertToHeight(nHeight) : m_nHeadTotalHeight / 2;
		int nTop = (m_nHeadTotalHeight - nHeight) / 2;

		// Any earlier arrows are detached first, so calling this again replaces them rather than
		// stacking new ones.
		if (m_imageArrowLeft != null) ObjectUtils.removeFromParent(m_imageArrowLeft.getView());
		if (m_imageArrowRight != null) ObjectUtils.removeFromParent(m_imageArrowRight.getView());
		m_imageArrowLeft = makeArrow(bEx ? AxGridValue.GRIDEX_ARROW_LEFT : AxGridValue.GRID_ARROW_LEFT,
				new Rect(m_nHorScrollStartX + nPadding, nTop, m_nHorScrollStartX + nPadding + nWidth, nTop + nHeight));
		m_imageArrowRight = makeArrow(bEx ? AxGridValue.GRIDEX_ARROW_RIGHT : AxGridValue.GRID_ARROW_RIGHT,
				new Rect(m_nWidth - nPadding - nWidth, nTop, m_nWidth - nPadding, nTop + nHeight));
		m_imageArrowLeft.setVisible(false);
		// The right arrow shows only when content is hidden to the right; e.g. width 400, start x
		// 100 and container 500 gives 500 > 300, so it is shown.
		m_imageArrowRight.setVisible(m_nHorScrollContainerWidth > m_nWidth - m_nHorScrollStartX);
	}

	private axBaseObject makeArrow(String strImage, Rect rect) {
		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
		prop.m_properties = 3L;
		prop.m_backImage = strImage;
		prop.m_rect = rect;
		prop.m_sdHome = m_Prop.m_sdHome;
		// The arrow takes the grid's m_sdHome, presumably so its image name resolves against the
		// same home as the grid's.
		axImageView arrow = new axImageView(m_context, prop, rect);
		// The grid view is being built (m_pView may not be set yet); the head scroller is already in it.
		((ViewGroup) m_pHorScrollHead.getParent()).addView(arrow.getView());
		return arrow;
	}

	/**
	 * Sorts the rows below the fixed rows by one displayed column: nOrder 0 ascending, 1
	 * descending. Numbers compare as numbers and come before text. A leading sign ('+', '-', or
	 * the sign codes '1'-'5' of sign columns) is dropped; with bSign, '-', '4' and '5' make the
	 * value negative.
	 */
	void sort(final int nColumn, final boolean bSign, final int nOrder) {
		// A missing column (getDisplayColumn gives -1) or fewer than two rows below the fixed ones
		// leaves the data untouched.
		if (nColumn < 0 || nColumn >= m_nColumnCount || m_arrGridInfo.size() <= m_nFixedRow + 1) return;
		// as ObjectUtils.setOutput reads them: numeric columns of sub-attribute 64-112 lead with a sign code
		fmProperties.foLayoutProperties prop = m_arrColumnInfo[nColumn].prop;
		// The mask keeps bits 4 to 11 of the sub-attribute; e.g. 0x45 & 0xff0 is 0x40 = 64, a
		// sign-code column when attribute bit 0x40 is set too.
		long lSignType = prop.m_subAttribute & 0xff0L;
		final boolean bSignCode = (prop.m_attribute & 0x40L) != 0 && (lSignType == 64 || lSignType == 80 || lSignType == 96 || lSignType == 112);
		// Collections.sort on the subList reorders the backing list in place and is stable, so
		// equal rows keep their order and the fixed rows stay on top.
		Collections.sort(m_arrGridInfo.subList(m_nFixedRow, m_arrGridInfo.size()), new Comparator<AxGridCellInfo[]>() {
			@Override
			public int compare(AxGridCellInfo[] a, AxGridCellInfo[] b) {
				String s1 = (a[nColumn] == null || a[nColumn].strData == null) ? "" : a[nColumn].strData.trim();
				String s2 = (b[nColumn] == null || b[nColumn].strData == null) ? "" : b[nColumn].strData.trim();
				Double d1 = sortValue(s1, bSign, bSignCode), d2 = sortValue(s2, bSign, bSignCode);
				int nResult;
				// Two numbers compare by value ("1,200" after "300"); one number against text puts
				// the number first; two texts compare by character code.
				if (d1 != null && d2 != null) nResult = d1.compareTo(d2);
				else if (d1 != null || d2 != null) nResult = (d1 != null) ? -1 : 1;
				else nResult = s1.compareTo(s2);
				// Descending reverses the whole result, so in that order text rows come before
				// number rows.
				return (nOrder == 1) ? -nResult : nResult;
			}
		});
		// Records the sorted column so getGridHeader writes its sort direction.
		m_nHeaderColumn = nColumn;
		for (int i = m_nFixedRow; i < m_arrGridInfo.size(); i++) {
			for (int j = 0; j < m_nColumnCount; j++) {
				AxGridCellInfo cell = m_arrGridInfo.get(i)[j];
				if (cell == null) continue;
				// Custom cell items track their row index, so they have to be told where they
				// moved.
				if (cell.customGridItem != null) cell.customGridItem.setRow(i);
				// Stripe colours depend on row parity, and a row that moved may now have the other
				// parity.
				if (m_bStripe) setItemBackColor(cell, i, j);
			}
		}
		// Only the views are refreshed here; the data is already in sorted order before this runs.
		m_runQueue.queue(new Runnable() {
			@Override
			public void run() {
				if (m_pView == null) return;
				updateGridLayout();
			}
		});
		m_handler.post(m_runQueue);
	}

	/**
	 * Example with bSignCode and bSign: "4 1,234" loses the '4', parses as 1234 and returns -1234;
	 * without bSign it returns 1234. Empty text, or a lone "+", returns null and sorts as text.
	 */
	private static Double sortValue(String s, boolean bSign, boolean bSignCode) {
		if (s.length() < 1) return null;
		char c = s.charAt(0);
		boolean bMinus = c == '-' || (bSignCode && (c == '4' || c == '5'));
		if (c == '+' || c == '-' || (bSignCode && c >= '1' && c <= '5')) s = s.substring(1).trim();
		try {
			double d = Double.parseDouble(s.replace(",", ""));
			return (bSign && bMinus) ? -d : d;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Stores the column order and the initial order it was made from, through the host's
	 * repository (140), under the key GRID for this form and grid.
	 */
	void saveGridOrderInfo() {
		// Event 143 asks the host for the form name, returned in msg.obj; anything that is not a
		// String gives null.
		Message msg = new Message();
		msg.what = 143;
		OnObjectEvent(msg, this);
		String strFormName = (msg.obj instanceof String) ? (String) msg.obj : null;
		saveRepository(strFormName, m_Prop.m_name, m_strGridOrderInfo);
		// The initial order goes under the grid name plus ORDERINFO_INIT_KEY, so both can be
		// stored for the same grid.
		saveRepository(strFormName, m_Prop.m_name + AxGridValue.ORDERINFO_INIT_KEY, m_strInitialInfo);
		// Cleared only after both values were handed to the host; there is no check that storing
		// succeeded.
		m_bOrderInfoChanged = false;
	}

	private void saveRepository(String strFormName, String strKey, String strValue) {
		Message msg = new Message();
		msg.what = 140;
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		// Five arguments in fixed positions: 2, the order file name, form name, key and value.
		ev.m_countObj = 5;
		ev.m_obj = new Object[ev.m_countObj];
		ev.m_obj[0] = 2;
		ev.m_obj[1] = AxGridValue.ORDERINFO_FILENAME;
		ev.m_obj[2] = strFormName;
		ev.m_obj[3] = strKey;
		ev.m_obj[4] = strValue;
		msg.obj = ev;
		OnObjectEvent(msg, this);
	}

	String getTranslate(String str) {
		return getTranslate(m_context, str);
	}

	/**
	 * Text colour by the sign of the cell's data, or of its domino column's data in the same row.
	 */
	void setItemColor(AxGridCellInfo cell, int nRow, int nColumn) {
		if (cell == null || nColumn < 0 || nColumn >= m_nColumnCount) return;
		fmProperties.foLayoutProperties prop = m_arrColumnInfo[nColumn].prop;
		String strSign = cell.strData;
		// With a domino column set (nDominoFrom >= 0), the colour follows that column's data in
		// the same row instead of this cell's own data.
		int nFrom = m_arrColumnInfo[nColumn].nDominoFrom;
		if (nFrom >= 0 && nRow >= 0 && nRow < m_arrGridInfo.size() && m_arrGridInfo.get(nRow)[nFrom] != null)
			strSign = m_arrGridInfo.get(nRow)[nFrom].strData;
		cell.lTextColor = ObjectUtils.getOutputColor(strSign, prop);
		cell.nTextColor = (int) AxisColor.getColor(cell.lTextColor, m_Prop.m_alpha);
		// The back colour is recomputed along with the text colour, so one call refreshes both.
		setItemBackColor(cell, nRow, nColumn);
	}

	/**
	 * The column's paint colour; odd rows of a striped grid take the column's m_sPaintColor. A
	 * blinking cell keeps the blink colour and gets the new colour when the blink ends.
	 */
	void setItemBackColor(AxGridCellInfo cell, int nRow, int nColumn) {
		if (cell == null || nColumn < 0 || nColumn >= m_nColumnCount) return;
		fmProperties.foLayoutProperties prop = m_arrColumnInfo[nColumn].prop;
		// Row parity counts from 0 including fixed rows, so rows 1, 3, 5 take m_sPaintColor when
		// striping is on.
		cell.lBackColor = (m_bStripe && nRow % 2 == 1) ? prop.m_sPaintColor : prop.m_paintColor;
		int nColor = (int) AxisColor.getColor(cell.lBackColor, m_Prop.m_alpha);
		// While a cell blinks, its new colour waits in nSaveBackColor, which the blink handler
		// copies back when the blink ends.
		if (cell.bBlink) cell.nSaveBackColor = nColor;
		else cell.nBackColor = nColor;
	}

	boolean isLongPressed() {
		return m_bLongPressed;
	}

	void setLongPressed(boolean bLongPressed) {
		m_bLongPressed = bLongPressed;
	}

	void setPressed(boolean bPressed) {
		m_bPressed = bPressed;
	}

	/**
	 * Hands a listener to the host (150), which makes it the listener of the form opened under
	 * nKey.
	 */
	void setGridFromListener(int nKey, piAxisFormListener listener) {
		Message msg = new Message();
		msg.what = 150;
		msg.arg1 = nKey;
		msg.obj = listener;
		OnObjectEvent(msg, this);
	}

	/** The displayed position of a form column, -1 when there is none. */
	int getDisplayColumn(int nColumn) {
		// A column missing from the map, or no map yet, gives -1, which every caller treats as no
		// column.
		if (m_hashColumnOrderIndex == null || m_hashColumnOrderIndex.get(nColumn) == null) return -1;
		return m_hashColumnOrderIndex.get(nColumn).intValue();
	}

	private AxGridCellInfo getCell(long nRow, long nColumn) {
		// Takes a 1-based row and 1-based form column; e.g. (1, 3) reads data row 0 at the
		// displayed position of form column 2.
		int nDisplay = getDisplayColumn((int) nColumn - 1);
		if (nRow < 1 || nRow > m_arrGridInfo.size() || nDisplay < 0) return null;
		return m_arrGridInfo.get((int) nRow - 1)[nDisplay];
	}

	// ---------------------------------------------------------------- AxisForm data interface

	@Override
	public void setData(String strData, boolean bNoti) {
		// Null data drops both the data and the row views; other data drops the data only and lets
		// the insert below rebuild the views.
		if (strData == null) {
			clear();
			return;
		}
		clearData();
		// Row -1 with bColumnId set asks insertWithBlink to append the whole data.
		insertWithBlink(-1, strData, bNoti, true);
	}

	@Override
	public void setAllData(String strData) {
		setData(strData, false);
	}

	@Override
	public String getItemData(int nRow, int nColumn) {
		// Row is 0-based, column a 0-based form column; it returns null for unmapped columns, rows
		// out of range or empty cells.
		int nDisplay = getDisplayColumn(nColumn);
		if (nRow < 0 || nRow >= m_arrGridInfo.size() || nDisplay < 0) return null;
		AxGridCellInfo cell = m_arrGridInfo.get(nRow)[nDisplay];
		return (cell == null) ? null : cell.strData;
	}

	@Override
	public void setItemData(String strData, int nRow, int nColumn, boolean bNoti) {
		// bEvent is true, so a change made through the data interface is raised as an event.
		setItemDataWithBlink(strData, nRow, nColumn, true, bNoti);
	}

	@Override
	public void insert(int nRow, String strData) {
		insertWithBlink(nRow, strData, true, true);
	}

	/**
	 * Removes one data row. The row views are positional, so the last view goes and the rest show
	 * the rows that follow.
	 */
	@Override
	public void remove(int nRow) {
		if (nRow < 0 || nRow >= m_arrGridInfo.size()) return;
		// The data row goes at once; views past the new end are dropped later on the main thread.
		m_arrGridInfo.remove(nRow);
		m_runQueue.queue(new Runnable() {
			@Override
			public void run() {
				if (m_pView == null || m_arrRowMain == null) return;
				// Trims from the end until there are no more views than data rows; e.g. 10 views
				// and 9 rows removes only the last view.
				while (m_arrRowMain.size() > m_arrGridInfo.size()) {
					ObjectUtils.removeFromParent(m_arrRowMain.remove(m_arrRowMain.size() - 1));
					if (m_bHorScroll && m_arrRowHor.size() > 0) ObjectUtils.removeFromParent(m_arrRowHor.remove(m_arrRowHor.size() - 1));
				}
				// The valid count follows the row views, which the queued row work before this
				// one builds up to the rows it was given.
				m_nValidRowCount = Math.min(m_nValidRowCount, m_arrGridInfo.size());
				updateGridLayout();
			}
		});
		m_handler.post(m_runQueue);
	}

	@Override
	public int getGridHeaderLength() {
		// The sum of all header parts; the page and save areas are located by counting back from
		// this total.
		return AxGridValue.HEADER_DIR_LENGTH + AxGridValue.HEADER_SDIR_LENGTH + AxGridValue.HEADER_SCOL_LENGTH + AxGridValue.HEADER_XPOS_LENGTH
				+ AxGridValue.HEADER_KEY_LENGTH + AxGridValue.HEADER_PAGE_LENGTH + AxGridValue.HEADER_SAVE_LENGTH;
	}

	@Override
	public String getGridHeader() {
		StringBuilder builder = new StringBuilder();
		// Parts are fitted to fixed lengths; e.g. direction " " stays one space and a sort column
		// "CODE" is padded with spaces to HEADER_SCOL_LENGTH.
		builder.append(fit(m_strHeaderDirection, AxGridValue.HEADER_DIR_LENGTH));
		builder.append((m_nHeaderColumn >= 0 && m_arrHeaderSort != null && m_nHeaderColumn < m_arrHeaderSort.length) ? m_arrHeaderSort[m_nHeaderColumn] : ' ');
		builder.append(fit(m_strHeaderSortColumn, AxGridValue.HEADER_SCOL_LENGTH));
		// The x position slot is always written as a space.
		builder.append(' ');
		// The key is written as one digit; e.g. m_nHeaderKey 2 becomes '2'.
		builder.append((char) ('0' + m_nHeaderKey));
		// The page and save areas echo the last header received through setGridHeader, or defaults
		// when there was none.
		builder.append(fit(lu_getheaderPage(), AxGridValue.HEADER_PAGE_LENGTH));
		builder.append(fit(lu_getheaderSave(), AxGridValue.HEADER_SAVE_LENGTH));
		return builder.toString();
	}

	private String outHeader(int nPos, int nLength) {
		// Gives null when no header has been received or the one received is too short for the
		// requested range.
		if (m_strGridOutHeader == null || m_strGridOutHeader.length() < nPos + nLength) return null;
		return m_strGridOutHeader.substring(nPos, nPos + nLength);
	}

	private static String fit(String str, int nLength) {
		// Pads with spaces or cuts to the exact length; e.g. fit("AB", 4) gives "AB  ",
		// fit("ABCDE", 4) gives "ABCD", and null gives four spaces.
		StringBuilder builder = new StringBuilder(str == null ? "" : str);
		while (builder.length() < nLength) builder.append(' ');
		return builder.substring(0, nLength);
	}

	@Override
	public void setGridHeader(String strHeader) {
		// The stored header is only read back for its page and save areas, and the setters for
		// those rewrite it.
		m_strGridOutHeader = strHeader;
	}

	/** The grid view paints m_Prop.m_paintColor behind the cells. */
	@Override
	public long getBackColor() {
		return m_Prop.m_paintColor;
	}

	@Override
	public void setBackColor(long lColor) {
		// The colour lives in the shared properties, so the grid view picks it up when it
		// repaints.
		m_Prop.m_paintColor = lColor;
		((View) m_pView).postInvalidate();
	}

	@Override
	public int getColCount() {
		return m_nColumnCount;
	}

	@Override
	public int getRowCount() {
		// m_nRowCount is only what lu_setrows last set; the number of data rows comes from
		// getValidRowCount.
		return m_nRowCount;
	}

	@Override
	public int getValidRowCount() {
		return m_arrGridInfo.size();
	}

	@Override
	public void pushItemData(String strData, int nRow, int nColumn) {
		// Same as setItemData, except the blink flag follows m_bRtsBlink.
		setItemDataWithBlink(strData, nRow, nColumn, true, m_bRtsBlink);
	}

	// ---------------------------------------------------------------- script methods

	public void lu_clear() {
		clear();
	}

	public void lu_refresh() {
		refresh();
	}

	public String lu_getHead(long nColumn) {
		// nColumn is a 1-based form column; 0 or an unmapped column gives null.
		int nDisplay = getDisplayColumn((int) nColumn - 1);
		return (nDisplay < 0) ? null : m_arrColumnInfo[nDisplay].strHead;
	}

	public void lu_setHead(long nColumn, String strHead) {
		int nDisplay = getDisplayColumn((int) nColumn - 1);
		if (nDisplay < 0) return;
		m_arrColumnInfo[nDisplay].strHead = strHead;
		((View) m_pView).postInvalidate();
		if (m_pHorHead != null) m_pHorHead.postInvalidate();
	}

	public long lu_getBackColor(long nRow, long nColumn) {
		AxGridCellInfo cell = getCell(nRow, nColumn);
		return (cell == null) ? 0 : cell.lBackColor;
	}

	public void lu_setBackColor(long nRow, long nColumn, long lColor) {
		AxGridCellInfo cell = getCell(nRow, nColumn);
		if (cell == null) return;
		cell.lBackColor = lColor;
		// The grid's alpha is applied just as when colours come from the column settings.
		cell.nBackColor = (int) AxisColor.getColor(lColor, m_Prop.m_alpha);
		drawRow((int) nRow - 1);
	}

	public long lu_getTextColor(long nRow, long nColumn) {
		AxGridCellInfo cell = getCell(nRow, nColumn);
		return (cell == null) ? 0 : cell.lTextColor;
	}

	public void lu_setTextColor(long nRow, long nColumn, long lColor) {
		AxGridCellInfo cell = getCell(nRow, nColumn);
		if (cell == null) return;
		cell.lTextColor = lColor;
		cell.nTextColor = (int) AxisColor.getColor(lColor, m_Prop.m_alpha);
		drawRow((int) nRow - 1);
	}

	public String lu_getGridData(long nRow, long nColumn) {
		return getItemData((int) nRow - 1, (int) nColumn - 1);
	}

	public void lu_setGridData(long nRow, long nColumn, String strData) {
		// Script writes still raise the event but never blink.
		setItemDataWithBlink(strData, (int) nRow - 1, (int) nColumn - 1, true, false);
	}

	public boolean lu_isColumnVisible(long nColumn) {
		int nDisplay = getDisplayColumn((int) nColumn - 1);
		return nDisplay >= 0 && m_arrColumnInfo[nDisplay].bVisible;
	}

	public void lu_setColumnVisible(long nColumn, boolean bVisible) {
		int nDisplay = getDisplayColumn((int) nColumn - 1);
		if (nDisplay < 0) return;
		// Sets or clears bit 2L of the matching item's properties, then hands the whole properties
		// to the view again and refreshes.
		if (bVisible) m_Prop.m_item.get(nDisplay).m_properties |= 2L;
		else m_Prop.m_item.get(nDisplay).m_properties &= ~2L;
		m_pView.setProperties(m_Prop);
		refresh();
	}

	public boolean lu_isCellEnable(long nRow, long nColumn) {
		AxGridCellInfo cell = getCell(nRow, nColumn);
		return cell != null && cell.bEnable;
	}

	public void lu_setCellEnable(long nRow, long nColumn, boolean bEnable) {
		AxGridCellInfo cell = getCell(nRow, nColumn);
		if (cell == null) return;
		cell.bEnable = bEnable;
		drawRow((int) nRow - 1);
	}

	public String lu_getColumnName(long nColumn) {
		int nDisplay = getDisplayColumn((int) nColumn - 1);
		return (nDisplay < 0) ? null : m_arrColumnInfo[nDisplay].prop.m_name;
	}

	/** Row 0 appends. */
	public void lu_insertRow(long nRow, String strData) {
		// Row 0 becomes index -1, which insert takes as the end.
		insert((int) nRow - 1, strData);
	}

	public void lu_removeRow(long nRow) {
		remove((int) nRow - 1);
	}

	/** Where the data ends: HEADER_DIR_TOP (1) no earlier rows, HEADER_DIR_BOTTOM (2) no later ones. */
	public void lu_setDataPosition(int nPosition) {
		// Both bits can be set at once; e.g. 3 marks data as ending at both top and bottom.
		m_bDataTopEnd = (nPosition & AxGridValue.HEADER_DIR_TOP) != 0;
		m_bDataBottomEnd = (nPosition & AxGridValue.HEADER_DIR_BOTTOM) != 0;
	}

	public void lu_setOrderInfo(String strOrderInfo) {
		setGridOrderInfo(strOrderInfo, true);
	}

	public String lu_getOrderInfo(boolean bInitial) {
		return bInitial ? m_strInitialInfo : m_strGridOrderInfo;
	}

	public void lu_scrollToRow(long nRow) {
		// Scroll offset in pixels below the fixed rows, never negative; e.g. row 5 with 1 fixed
		// row and 40 px rows gives (5-1-1)*40 = 120.
		final int nY = (int) Math.max(0, (nRow - 1 - m_nFixedRow) * m_nRowTotalHeight);
		// Posted so that it runs after any layout work posted before it.
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				if (m_pScrollMain != null) m_pScrollMain.scrollTo(0, nY);
			}
		});
	}

	public void lu_setFilter(String strSymbol, String strValue, int nOperator) {
		// The filter values are only stored here.
		filterSymbol = strSymbol;
		filterValue = strValue;
		filterOperator = nOperator;
	}

	public void lu_clearFilter() {
		filterSymbol = null;
		filterValue = null;
		filterOperator = 0;
	}

	/** No more rows beyond the bottom: the bottom edge stops asking for more. */
	public void lu_setScrollEnd(boolean bEnd) {
		m_bDataBottomEnd = bEnd;
	}

	public void lu_setBlinkColor(long lColor) {
		m_nBlinkColor = (int) AxisColor.getColor(lColor, m_Prop.m_alpha);
	}

	public void lu_blink(long nRow) {
		// Ignored when the row is out of range or no blink colour has been set yet.
		if (nRow < 1 || nRow > m_arrGridInfo.size() || m_nBlinkColor == 0) return;
		AxGridCellInfo[] arrCell = m_arrGridInfo.get((int) nRow - 1);
		for (int i = 0; i < arrCell.length; i++) {
			// A cell that is already blinking is skipped, so its saved colour is not overwritten
			// with the blink colour.
			if (arrCell[i] == null || arrCell[i].bBlink) continue;
			arrCell[i].nSaveBackColor = arrCell[i].nBackColor;
			arrCell[i].nBackColor = m_nBlinkColor;
			arrCell[i].bBlink = true;
		}
		Message msg = new Message();
		// What 1 makes the handler restore every blinking cell of this row; arg1 is not read
		// there.
		msg.what = 1;
		msg.arg1 = (int) nRow - 1;
		msg.obj = arrCell;
		m_handlerBlink.sendMessageDelayed(msg, AxGridValue.BLINK_TIME);
		drawRow((int) nRow - 1);
	}

	public void lu_setColumnInsets(long nColumn, int nTop, int nLeft, int nBottom, int nRight) {
		int nDisplay = getDisplayColumn((int) nColumn - 1);
		if (nDisplay < 0) return;
		// The script gives top, left, bottom, right, while Rect takes left, top, right, bottom;
		// the result is scaled to the screen.
		m_arrColumnInfo[nDisplay].rectInset = AxisLayout.sharedLayout().convertToRect(new Rect(nLeft, nTop, nRight, nBottom));
		drawRows();
	}

	public void lu_sort(int nColumn, int nOrder) {
		// nColumn is a 1-based form column; an unmapped one gives -1, which sort ignores.
		sort(getDisplayColumn(nColumn - 1), false, nOrder);
	}

	public void lu_sortWithSign(int nColumn, int nOrder) {
		sort(getDisplayColumn(nColumn - 1), true, nOrder);
	}

	public void lu_setArrowImage(String strLeft, String strRight, int nWidth, int nHeight, int nPadding) {
		// The static setter goes to the grid's own class, so the images are not held by this
		// instance.
		if (this instanceof AxGridEx) AxGridEx.setArrowImage(strLeft, strRight, nWidth, nHeight, nPadding);
		else AxGrid.setArrowImage(strLeft, strRight, nWidth, nHeight, nPadding);
	}

	public void lu_setScrollUp() {
		if (m_pScrollMain != null) m_pScrollMain.pageScroll(View.FOCUS_UP);
	}

	public void lu_setScrollDown() {
		if (m_pScrollMain != null) m_pScrollMain.pageScroll(View.FOCUS_DOWN);
	}

	public void lu_setHeadFontStyle(int nStyle) {
		// Every column gets the style, then the grid view and horizontal head repaint.
		for (int i = 0; i < m_nColumnCount; i++) m_arrColumnInfo[i].nHeadFontStyle = nStyle;
		((View) m_pView).postInvalidate();
		if (m_pHorHead != null) m_pHorHead.postInvalidate();
	}

	public void lu_setDataFontStyle(int nStyle) {
		for (int i = 0; i < m_nColumnCount; i++) m_arrColumnInfo[i].nDataFontStyle = nStyle;
		drawRows();
	}

	public void lu_setColumnBlink(long nColumn, boolean bBlink) {
		int nDisplay = getDisplayColumn((int) nColumn - 1);
		if (nDisplay >= 0) m_arrColumnInfo[nDisplay].bBlinkOn = bBlink;
	}

	// ---------------------------------------------------------------- script properties

	public boolean lu_getvisible() {
		return isVisible();
	}

	public void lu_setvisible(boolean bVisible) {
		setVisible(bVisible);
	}

	/** The shown text of the script cell (row, column). */
	public String lu_gettext() {
		// Reads the shown text (strText) rather than the data; the row is converted back to
		// 1-based for getCell.
		AxGridCellInfo cell = getCell(m_nScriptRow + 1, lu_getcolumn());
		return (cell == null) ? null : cell.strText;
	}

	public void lu_settext(String strText) {
		lu_setdata(strText);
	}

	public String lu_getdata() {
		return getItemData(m_nScriptRow, (int) lu_getcolumn() - 1);
	}

	public void lu_setdata(String strData) {
		// A write needs both a script row and a mapped script column.
		if (m_nScriptRow < 0 || m_nScriptColumn < 0) return;
		setItemDataWithBlink(strData, m_nScriptRow, (int) lu_getcolumn() - 1, true, false);
	}

	public long lu_getrow() {
		return m_nScriptRow + 1;
	}

	public void lu_setrow(long nRow) {
		m_nScriptRow = (int) nRow - 1;
	}

	public String lu_gethead() {
		return lu_getHead(lu_getcolumn());
	}

	public void lu_sethead(String strHead) {
		lu_setHead(lu_getcolumn(), strHead);
	}

	public long lu_gethitPos() {
		return m_nHitPos;
	}

	public void lu_sethitPos(long nHitPos) {
		m_nHitPos = (int) nHitPos;
	}

	public long lu_getrows() {
		return getValidRowCount();
	}

	public void lu_setrows(long nRows) {
		// Changes only the reported row count; the data and views stay the same.
		m_nRowCount = (int) nRows;
	}

	/** The form column of the script column (the displayed one mapped back), 1-based. */
	public long lu_getcolumn() {
		// Reverse lookup of the script column; e.g. map {0->2, 1->0, 2->1} with script column 0
		// finds key 1 and returns 2.
		if (m_hashColumnOrderIndex != null) {
			for (Integer key : m_hashColumnOrderIndex.keySet()) {
				if (m_hashColumnOrderIndex.get(key).intValue() == m_nScriptColumn) return key.intValue() + 1;
			}
		}
		// Without a map, or without a match, the displayed column is returned as it is, plus 1.
		return m_nScriptColumn + 1;
	}

	public void lu_setcolumn(long nColumn) {
		// An unmapped column stores -1, which switches off lu_setdata until another column is set.
		m_nScriptColumn = getDisplayColumn((int) nColumn - 1);
	}

	public long lu_getcolumns() {
		return m_nColumnCount;
	}

	public long lu_getaction() {
		return m_nHeaderKey;
	}

	public void lu_setaction(long nAction) {
		m_nHeaderKey = (int) nAction;
	}

	public long lu_getrealtm() {
		return m_lRealtm;
	}

	public void lu_setrealtm(long lRealtm) {
		m_lRealtm = lRealtm;
	}

	public String lu_getheaderDirection() {
		return m_strHeaderDirection;
	}

	public void lu_setheaderDirection(String strDirection) {
		m_strHeaderDirection = strDirection;
	}

	public String lu_getheaderSortDirection() {
		// Empty when no sort column is recorded or it lies outside the sort array.
		if (m_nHeaderColumn < 0 || m_arrHeaderSort == null || m_nHeaderColumn >= m_arrHeaderSort.length) return "";
		return String.valueOf(m_arrHeaderSort[m_nHeaderColumn]);
	}

	public void lu_setheaderSortDirection(String strDirection) {
		if (ObjectUtils.isEmpty(strDirection) || m_nHeaderColumn < 0 || m_arrHeaderSort == null || m_nHeaderColumn >= m_arrHeaderSort.length) return;
		// Stores only the first character left after trimming; e.g. " D " stores 'D'.
		m_arrHeaderSort[m_nHeaderColumn] = strDirection.trim().charAt(0);
	}

	public String lu_getheaderSortColumn() {
		return m_strHeaderSortColumn;
	}

	public void lu_setheaderSortColumn(String strColumn) {
		m_strHeaderSortColumn = strColumn;
	}

	/** The save area of the last received header, handed back with the next request. */
	public String lu_getheaderSave() {
		// The save area is the last HEADER_SAVE_LENGTH characters of the header received; empty
		// when there is none.
		String str = outHeader(getGridHeaderLength() - AxGridValue.HEADER_SAVE_LENGTH, AxGridValue.HEADER_SAVE_LENGTH);
		return (str == null) ? "" : str;
	}

	public void lu_setheaderSave(String strSave) {
		String strHeader = getGridHeader();
		// Rebuilds the whole outgoing header from the current state with the new save area; the
		// page part still comes from the header stored before.
		m_strGridOutHeader = strHeader.substring(0, strHeader.length() - AxGridValue.HEADER_SAVE_LENGTH) + fit(strSave, AxGridValue.HEADER_SAVE_LENGTH);
	}

	public String lu_getheaderPage() {
		String str = outHeader(getGridHeaderLength() - AxGridValue.HEADER_SAVE_LENGTH - AxGridValue.HEADER_PAGE_LENGTH, AxGridValue.HEADER_PAGE_LENGTH);
		// HEADER_PAGE_DEFAULT stands in when no usable header has been received yet.
		return (str == null) ? AxGridValue.HEADER_PAGE_DEFAULT : str;
	}

	public void lu_setheaderPage(String strPage) {
		String strHeader = getGridHeader();
		int nPos = strHeader.length() - AxGridValue.HEADER_SAVE_LENGTH - AxGridValue.HEADER_PAGE_LENGTH;
		// Splices the fitted page into the rebuilt header, keeping the save area that sits after
		// it.
		m_strGridOutHeader = strHeader.substring(0, nPos) + fit(strPage, AxGridValue.HEADER_PAGE_LENGTH) + strHeader.substring(nPos + AxGridValue.HEADER_PAGE_LENGTH);
	}

	public int lu_getscrollX() {
		// Without horizontal scrolling the offset is always 0.
		return (m_bHorScroll && m_pHorScrollData != null) ? m_pHorScrollData.getScrollX() : 0;
	}

	public void lu_setscrollX(final int nX) {
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				// The scroll is only applied if horizontal scrolling is on at the moment the post
				// runs.
				if (m_bHorScroll && m_pHorScrollData != null) m_pHorScrollData.scrollTo(nX, 0);
			}
		});
	}

	public int lu_getscrollY() {
		return (m_pScrollMain != null) ? m_pScrollMain.getScrollY() : 0;
	}

	public void lu_setscrollY(final int nY) {
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				if (m_pScrollMain != null) m_pScrollMain.scrollTo(0, nY);
			}
		});
	}

	public boolean lu_getrtsBlink() {
		return m_bRtsBlink;
	}

	public void lu_setrtsBlink(boolean bBlink) {
		m_bRtsBlink = bBlink;
	}

	public int lu_getverticalLineOption() {
		return m_nVerticalLineOption;
	}

	public void lu_setverticalLineOption(int nOption) {
		m_nVerticalLineOption = nOption;
		drawRows();
	}

	public long lu_getheadLineColor() {
		// Before any script colour is set, this returns the int colour widened to long rather than
		// the form's long colour.
		return (m_lHeadLineColor != null) ? m_lHeadLineColor.longValue() : m_nHeadLineColor;
	}

	public void lu_setheadLineColor(long lColor) {
		m_lHeadLineColor = lColor;
		// The long value is kept for lu_getheadLineColor; the int, with the grid's alpha, is what
		// gets drawn.
		m_nHeadLineColor = (int) AxisColor.getColor(lColor, m_Prop.m_alpha);
		((View) m_pView).postInvalidate();
		if (m_pHorHead != null) m_pHorHead.postInvalidate();
	}
}
