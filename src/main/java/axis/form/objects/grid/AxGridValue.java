/*
 * Constants and enums shared by the grid classes. They cover row-part types, hit positions written
 * to m_nHitPos, header keys sent with scroll events, header field lengths, asset paths, timing
 * values and row-count limits. Most fields are static final. The arrow sizes, paths and paddings
 * and REDRAW_OFFSET_ROWCOUNT are plain static, so changing them affects every grid at runtime.
 */
package axis.form.objects.grid;

class AxGridValue {

	public static enum GridType {
		Grid, GridEx
	}

	/**
	 * AxGridRow uses VERTICAL for the fixed-column part of a row and HORIZONTAL for the scrolling
	 * part.
	 */
	public static enum DataType {
		VERTICAL, HORIZONTAL
	}

	public static enum GridStyle {
		COMBINE, DATA
	}

	public static enum HorScrollType {
		DATA, HEAD
	}

	public static enum InsertType {
		CLEAR, TOP, BOTTOM
	}

	public static enum SettingPos {
		LEFT, RIGHT
	}

	public static final int HEADER_SAVE_LENGTH = 80;

	public static final int HEADER_DIR_LENGTH = 1;

	public static final int HEADER_SDIR_LENGTH = 1;

	public static final int HEADER_XPOS_LENGTH = 1;

	public static final int HEADER_XPOS_POSITION = 18;

	public static final int HEADER_KEY_LENGTH = 1;

	public static final int HEADER_PAGE_LENGTH = 4;

	public static final int HEADER_SCOL_LENGTH = 16;

	public static final String HEADER_PAGE_DEFAULT = "0000";

	public static final int HEADER_DIR_TOP = 1;

	public static final int HEADER_DIR_BOTTOM = 2;

	public static final int SELECTION_BAR = 1;

	public static final int SELECTION_BOX = 2;

	public static int GRID_ARROW_WIDTH = 0;
	public static int GRID_ARROW_HEIGHT = 0;
	public static int GRIDEX_ARROW_WIDTH = 0;
	public static int GRIDEX_ARROW_HEIGHT = 0;
	public static String GRIDEX_ARROW_LEFT = "default/default_arrow_left.png";
	public static String GRIDEX_ARROW_RIGHT = "default/default_arrow_right.png";
	public static String GRID_ARROW_LEFT = "default/default_arrow_left.png";
	public static String GRID_ARROW_RIGHT = "default/default_arrow_right.png";
	public static int GRID_ARROW_PADDING = 8;

	/**
	 * Copies GRID_ARROW_PADDING (8) once, at class initialisation; later changes to
	 * GRID_ARROW_PADDING do not carry over.
	 */
	public static int GRIDEX_ARROW_PADDING = GRID_ARROW_PADDING;

	public static final String ORDERINFO_FILENAME = "GRID";
	public static final String ORDERINFO_INIT_KEY = "INIT";

	public static final float AUTOSCROLL_FAST_UNIT = 5.0f;
	public static final float AUTOSCROLL_UNIT = 2.0f;
	public static final int AUTOSCROLL_FAST_START_ROWCOUNT = 1;

	public static final int AUTOSCROLL_START_ROWCOUNT = 3;

	public static final int AUTOSCROLL_TIMER_UNIT = 25;

	public static final int BLINK_TIME = 500;

	public static final String CUSTOM_CLASS_NAME = "axis.form.customs.";
	public static final String CUSTOM_CHART_CLASS_NAME = "AxDailyCandleItem";

	public static final String SEPERATOR_COLON = ":";
	public static final String SEPERATOR_COMMA = ",";

	/**
	 * AxGridScrollView writes HP_SCROLL_UP, HP_SCROLL_DOWN, HP_PULL_UP and HP_NONE into m_nHitPos
	 * before or instead of firing event 101.
	 */
	public static final int HP_NONE = 0;
	public static final int HP_SCROLL_UP = 1;
	public static final int HP_SCROLL_DOWN = 2;
	public static final int HP_ITEM = 3;
	public static final int HP_HEAD = 4;
	public static final int HP_DRAGROW = 5;
	public static final int HP_DRAGCOLUMN = 6;
	public static final int HP_SETTING = 8;
	public static final int HP_PULL_UP = 11;
	public static final int HP_PULL_DOWN = 12;

	/**
	 * AxGridScrollView stores SCRUP at the top edge and SCRDN at the bottom edge in m_nHeaderKey
	 * before firing event 101.
	 */
	public static final int HEADER_KEY_ENTER = 0;
	public static final int HEADER_KEY_SCRUP = 3;
	public static final int HEADER_KEY_SCRDN = 4;
	public static final int HEADER_KEY_SORT = 6;

	public static final String SORT_ASCEND = "";
	public static final String SORT_DESCEND = "";

	public static final int DEFAULT_ROW_COUNT = 10;
	public static final int SCROLL_DELAY_MAXCOUNT = 10;
	public static final int SCROLL_DELAY_UNIT = 100;

	public static final int DRAW_COUNT = 50;
	/**
	 * Row margin AxGridScrollView keeps between the visible rows and the draw window's edges
	 * before calling drawRows. It is not final, so changing it alters redraw frequency for all
	 * grids.
	 */
	public static int REDRAW_OFFSET_ROWCOUNT = 5;

	/**
	 * Evaluates to 10 * 10 - 1 = 99.
	 */
	public static final int MAX_VISIBLE_ROW_COUNT = SCROLL_DELAY_MAXCOUNT * 10 - 1;
	public static final int MAX_ROW_COUNT = 9999;

	public static final String BUTTON_DEFAULT_NORMAL = "default/btn_default.9.png";
	public static final String BUTTON_DEFAULT_HIGHLIGHT = "default/btn_default_dn.9.png";
	public static final String BUTTON_DEFAULT_DISABLE = "default/btn_default_ds.9.png";

	/**
	 * Alpha on Android's 0-255 scale: 255 is fully opaque and 100 is about 39 percent.
	 */
	public static final int ALPHA_OPAQUE = 255;
	public static final int ALPHA_SEMI = 100;

	/**
	 * The values 1, 2 and 4 are distinct bits, so they can be combined with OR and tested with
	 * AND.
	 */
	public static final byte statPREV = 1;
	public static final byte statNEXT = 2;
	public static final byte statXLOCAL_SORT = 4;

	public static final int CHART_HORIZONTAL_PADDING = 4;

	public static final int VERTICAL_LINE_ALL = 0;

	public static final int BLINK_ROW = 1;
	public static final int BLINK_CELL = 2;

	/**
	 * Compared against differences of Calendar millisecond times, so it means 300 ms.
	 */
	public static final int LINE_END_TIMEDELAY = 300;
}
