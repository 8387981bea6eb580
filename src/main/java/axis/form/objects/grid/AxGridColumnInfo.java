/*
 * A plain field holder describing one grid column. It carries the column's layout properties,
 * header text and images, position and width, fonts and paints, domino links, chart options,
 * multi-line merge header data and vertical geometry. It also holds a reflective constructor for
 * building custom cell objects. It has no behaviour of its own; other grid code reads and writes
 * these fields directly.
 */
package axis.form.objects.grid;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import axis.common.fmProperties;

import java.lang.reflect.Constructor;

class AxGridColumnInfo {
    /**
     * AxGridCellInfo's constructor reads the cell kind, m_data, m_gridComboText and the property
     * bits from here, so this must be set before cells are built from the column.
     */
    public fmProperties.foLayoutProperties prop = null;
    public String      strHead = null;
    public String      strHeadImage = null;
    public Drawable    drawableHeadImage = null;
    public Drawable    drawableHeadIconImage = null;       // 헤더 아이콘
    public float       fHeadIconLeft = 0;
    public float       fLeft = 0;
    public float       fWidth = 0;
    public boolean     bVisible = true;
    public boolean     bResize = false;
    public float       fFontSize = 0;
    public int         nHeadBackColor = 0;
    public int         nHeadTextColor = 0;
    /**
     * Both domino links start at -1.
     */
    public int         nDominoTo = -1;
    public int         nDominoFrom = -1;
    public boolean     bHorizontalScroll = false;
    public Rect        rectInset = null;
    public Paint       paintDataText = null;
    public Paint       paintHeadText = null;
    public int         nDataFontStyle = Typeface.NORMAL;
    public int         nHeadFontStyle = Typeface.NORMAL;

    public boolean     bBlinkOn = false;
    public Drawable    drawableNormal = null;
    public Drawable    drawableDown = null;
    public Drawable    drawableDisable = null;
    /**
     * Copied into each AxGridCellInfo built from this column as that cell's starting check state.
     */
    public boolean     bCheck = false;

    // 차트데이터
    public int []      arrChartData = null;
    public boolean     bUseLastDay = false;
    public boolean     bUseLimitPrice = false;
    public boolean     bCustomChart = false;
    /**
     * -1 until a last-day column is assigned.
     */
    public int         nLastDayCol = -1;

    // 그리드 머지 기능
    public String []   arrMergeHeadText = null;
    public boolean []  arrMergeHeadVMerge = null;    // 세로 머지
    public boolean []  arrMergeHeadHMerge = null;    // 가로 머지
    public int         nTopCount = 0;                // 다중 라인 헤더에 있을경우, 가장 상위 헤더의 개수.
    public int         nMultiLineMergeCount = 1;     // 멀티헤더의 라인 수 카운트
    public int         nMergeUpperColumn = -1;       // 상단 멀티헤더에서 가장 상단 컬럼 인덱스
    public int         nMergeBelowColumn = -1;       // 하단 멀티헤더에서 가장 하단 컬럼 인덱스

    public float       fHeadTop = 0;                 // 헤더의 시작 위치
    public float       fCellTop = 0;                 // 셀의 시작 위치
    public float       fHeadHeight = 0;              // 헤더의 높이
    public float       fCellHeight = 0;              // 셀의 높이

    /**
     * Held as an unbound Constructor<?>, so the type of the object it builds is only known at run
     * time; it stays null unless assigned.
     */
    public Constructor<?> customObjectConstructor = null;
}
