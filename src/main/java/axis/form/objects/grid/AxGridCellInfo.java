/*
 * Holds the state of one grid cell: its value and display text, colors, check, enable and
 * visibility flags, image names with their drawables, combo lists, chart values, blink state and
 * an optional custom item. The column-based constructor seeds a cell from its column's layout
 * properties according to the cell kind. free drops the larger references once the cell is no
 * longer needed.
 */
package axis.form.objects.grid;

import android.graphics.drawable.Drawable;

import axis.common.fmProperties;

class AxGridCellInfo {
    /**
     * Delimiter for splitting both the combo display text and the combo data values.
     */
    private final static String SEPERATOR_COMMA = ",";

    public String      strData = null;
    public String      strText = null;
    public int         nTextColor = 0;
    public long        lTextColor = 0;
    public int         nBackColor = 0;
    public long        lBackColor = 0;

    public int         nSaveBackColor;
    public boolean     bCheck = false;
    public boolean     bVisible = true;
    public boolean     bEnable = true;
    public String      strImage = null;
    public String      strDownImage = null;
    public String      strDisableImage = null;
    public Drawable    drawableNormal = null;
    public Drawable    drawableDown = null;
    public Drawable    drawableDisable = null;
    public boolean     bDragEnable = false;

    public int         nSelIndex = 0;
    public int         nComboDataCount = 0;
    public String []   arrComboData = null;
    public String []   arrComboText = null;

    public boolean     bChartVisible = false;
    public boolean     bLastDayBarVisible = false;
    public boolean     bHorizontalChart = false;
    public float       fChartInitData = -1;
    public float       fChartHighData = -1;
    public float       fChartLowData = -1;
    public float       fChartCloseData = -1;
    public float       fChartLastDayData = -1;
    public float       fChartUpperData = -1;
    public float       fChartLowerData = -1;
    public int         nChartSign = 0;
    public float       fChartHighPosition = -1;
    public float       fChartLowPosition = -1;
    public float       fChartRectTopPosition = -1;
    public float       fChartRectBottomPosition = -1;
    public float       fChartRectLeftPosition = -1;
    public float       fChartRectRightPosition = -1;

    public boolean     bBlink = false;

    public AxCustomGridItem customGridItem = null;

    public AxGridCellInfo() {

    }

    /**
     * Cell kinds 1 and 3 copy m_data as the display text, kind 2 builds the combo lists, and any
     * other kind leaves the text null; the check state always comes from the column.
     */
    public AxGridCellInfo(AxGridColumnInfo pColumnInfo) {
        bCheck = pColumnInfo.bCheck;

        switch (pColumnInfo.prop.m_cellKind) {
        case 1 :
            strText = pColumnInfo.prop.m_data;
            break;

        case 2 :
            // combo 인 경우 콤보 텍스트와 데이터를 나눈다.
            if (pColumnInfo.prop.m_gridComboText != null) {
                // String.split drops trailing empty items, so "A,B,C" yields three entries but
                // "A,B," yields only two.
                arrComboText = pColumnInfo.prop.m_gridComboText.split(SEPERATOR_COMMA);
            }

            if (pColumnInfo.prop.m_data != null) {
                arrComboData = pColumnInfo.prop.m_data.split(SEPERATOR_COMMA);
            }

            // The count follows the text list, not the data list, so it can differ from
            // arrComboData's length when the two strings hold different numbers of items.
            nComboDataCount = (arrComboText != null) ? arrComboText.length : 0;
            break;

        case 3 :
            strText = pColumnInfo.prop.m_data;
            break;
        }

        // Bit 0x400 of the column's property flags turns on dragging; any other bits leave
        // bDragEnable false.
        if ((pColumnInfo.prop.m_properties & 0x400L) > 0)
            bDragEnable = true;
    }

    /**
     * Clears each combo entry, then the arrays, strImage, the three drawables and the two strings;
     * flags, colors, chart values, the down and disable image names and customGridItem keep their
     * values.
     */
    public void free() {
        if (arrComboData != null) {
            for (int i = 0; i < arrComboData.length; i++)
                arrComboData[i] = null;
            arrComboData = null;
        }

        if (arrComboText != null) {
            for (int i = 0; i < arrComboText.length; i++)
                arrComboText[i] = null;
            arrComboText = null;
        }

        strImage = null;

        drawableNormal = null;
        drawableDown = null;
        drawableDisable = null;

        strData = null;
        strText = null;
    }
}
