package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Rect;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The base of the grids' views. setProperties fills the grid's metrics from the layout before the
 * grid's own view lays out its columns; the constructor runs it, because the grids' views don't.
 *
 * Grid sub-attribute bits read here: 0x2 vertical lines, 0x4 horizontal lines, 0x8 stripes, 0x20
 * data-only style (no drawn head), 0x40 no local sort, 0x100 pull to refresh, 0x400 scroll edges
 * always ask for more, 0x1000 bounce. (The engine reads 0x10, new rows on top, and 0x200, replies
 * carry the grid header; AxGridEx reads 0x1, 0x800, 0x4000 and 0x8000.)
 */
class AxGridView extends axBaseLayout {

	private AxBaseGrid m_pGrid = null;

	public AxGridView(Context context, fmProperties.foLayoutProperties prop, Rect rect, AxBaseGrid grid) {
		super(context, prop, rect);
		m_pGrid = grid;
		setWillNotDraw(false);
		setProperties(prop);
	}

	@Override
	public void setProperties(fmProperties.foLayoutProperties prop) {
		super.setProperties(prop);
		AxBaseGrid grid = m_pGrid;
		int nColumns = (prop.m_item == null) ? 0 : prop.m_item.size();

		// The first call keeps the form's column order; later calls (a new order) keep the map.
		if (grid.m_arrOriginItems == null || grid.m_arrOriginItems.size() != nColumns) {
			grid.m_arrOriginItems = new ArrayList<fmProperties.foLayoutProperties>();
			if (prop.m_item != null) grid.m_arrOriginItems.addAll(prop.m_item);
			grid.m_hashColumnOrderIndex = new HashMap<Integer, Integer>();
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < nColumns; i++) {
				grid.m_hashColumnOrderIndex.put(i, i);
				builder.append(i).append(':').append(prop.m_item.get(i).m_head).append(':').append((prop.m_item.get(i).m_properties & 2L) > 0 ? 1 : 0);
				if (i < nColumns - 1) builder.append(',');
			}
			grid.m_strInitialInfo = builder.toString();
		}
		if (grid.m_arrColumnInfo == null || grid.m_arrColumnInfo.length != nColumns) grid.m_arrColumnInfo = new AxGridColumnInfo[nColumns];
		if (grid.m_arrSort == null || grid.m_arrSort.length != nColumns) grid.m_arrSort = new int[nColumns];
		if (grid.m_arrHeaderSort == null || grid.m_arrHeaderSort.length != nColumns) grid.m_arrHeaderSort = new char[nColumns];
		grid.m_strGridOrderInfo = "";
		// the grid's setRect builds the row views anew: none stands until the next refresh
		grid.m_nValidRowCount = 0;

		grid.m_nColumnCount = nColumns;
		grid.m_nRowTotalHeight = (int) AxisLayout.sharedLayout().convertToHeight(prop.m_cellHeight);
		grid.m_nHeadTotalHeight = (int) AxisLayout.sharedLayout().convertToHeight(prop.m_headHeight);
		grid.m_nFixedRow = prop.m_fixedRow;
		grid.m_nFixedColumn = prop.m_fixedColumn;
		grid.m_nRowCount = (prop.m_entryCount > 0) ? prop.m_entryCount : AxGridValue.MAX_ROW_COUNT;
		grid.m_nVisibleRowCount = (prop.m_visibleCount > 0) ? prop.m_visibleCount : AxGridValue.DEFAULT_ROW_COUNT;
		grid.m_nSelectionStyle = prop.m_selectionStyle;
		grid.m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize);
		grid.m_nLineColor = (int) AxisColor.getColor(prop.m_hPaintColor, prop.m_alpha);
		grid.m_nHeadLineColor = grid.m_nLineColor;
		grid.m_nBlinkColor = (prop.m_bPaintColor == 0) ? 0 : (int) AxisColor.getColor(prop.m_bPaintColor, prop.m_alpha);
		grid.m_nBlinkStyle = prop.m_blinkStyle;

		grid.m_bVerLine = (prop.m_subAttribute & 0x2L) != 0;
		grid.m_bHorLine = (prop.m_subAttribute & 0x4L) != 0;
		grid.m_bStripe = (prop.m_subAttribute & 0x8L) != 0;
		grid.m_style = ((prop.m_subAttribute & 0x20L) != 0) ? AxGridValue.GridStyle.DATA : AxGridValue.GridStyle.COMBINE;
		grid.m_bNoLocalSort = (prop.m_subAttribute & 0x40L) != 0;
		grid.m_bPullToRefresh = (prop.m_subAttribute & 0x100L) != 0;
		grid.m_bScrollBounceEffect = (prop.m_subAttribute & 0x1000L) != 0;
		grid.m_bScrollAlwaysEnable = (prop.m_subAttribute & 0x400L) != 0;
	}
}
