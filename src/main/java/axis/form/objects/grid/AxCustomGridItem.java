/*
 * An abstract base for objects hosted inside grid cells. It fills the AxisForm contract with empty
 * bodies or zero/null/false results, so a subclass overrides only what it needs. Only visibility
 * does real work: it maps to the view's VISIBLE or INVISIBLE state. The cell's row, column and
 * owning grid are kept in fields whose setters are package-private, so only code in this grid
 * package can place an item.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.objects.axGridEx;

import java.util.ArrayList;

public abstract class AxCustomGridItem extends AxisForm{
    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public void setTextColor(long lTextColor) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void setVisible(boolean bVisible) {
        // INVISIBLE rather than GONE, so a hidden item keeps its layout space inside the cell.
        if (bVisible) {
            this.getView().setVisibility(View.VISIBLE);
        }
        else {
            this.getView().setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void setEnable(boolean bEnable) {

    }

    @Override
    public void setFocus() {

    }

    @Override
    public boolean isVisible() {
        // Reports true only for VISIBLE; both INVISIBLE and GONE read as hidden.
        return this.getView().getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isEnable() {
        // Always false, because setEnable stores nothing for this method to read back.
        return false;
    }

    @Override
    public void clear() {

    }

    @Override
    public void insert(int nRow, String strData) {

    }

    @Override
    public void remove(int nRow) {

    }

    @Override
    public void setAllData(String strAllData) {

    }

    @Override
    public void pushData(String strAllData) {

    }

    @Override
    public int getColCount() {
        return 0;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public int getValidRowCount() {
        return 0;
    }

    @Override
    public String getItemData(int nRow, int nCol) {
        // Returns null rather than an empty string, so callers that read cell data from an item
        // must handle null.
        return null;
    }

    @Override
    public void setItemData(String strData, int nRow, int nCol, boolean bRefreshInordered) {
    }

    @Override
    public void pushItemData(String strData, int nRow, int nCol) {
    }

    @Override
    public String getGridHeader() {
        return null;
    }

    @Override
    public int getGridHeaderLength() {
        return 0;
    }

    @Override
    public void setGridHeader(String strHead) {

    }

    @Override
    public void setBackColor(long lBackColor) {

    }

    @Override
    public long getBackColor() {
        return 0;
    }

    @Override
    public void setDomino() {
    }

    @Override
    public void reload() {
    }

    @Override
    public void setData(byte[] pData, int nPos, int nSize) {
    }

    /**
     * Both indices stay 0 until setRow and setColumn are called.
     */
    protected int m_nRow = 0;    // 수정금지 - 그리드 내부에서 할당
    protected int m_nColumn = 0; // 수정금지 - 그리드 내부에서 할당

    /**
     * These accessors have package access, so position can only be read or changed from inside
     * this grid package.
     */
    int getRow() {
        return m_nRow;
    }

    int getColumn() {
        return m_nColumn;
    }

    void setRow(int nRow) {
        m_nRow = nRow;
    }

    void setColumn(int nColumn) {
        m_nColumn = nColumn;
    }

    public AxCustomGridItem(Context context, fmProperties.foLayoutProperties layoutProperties, Rect parentLayout) {
        super(context, layoutProperties, parentLayout);
    }

    @Override
    public void timeout(int nRowIdx) {

    }

    @Override
    public void setLayout(Rect layout, boolean bLock) {

    }

    /**
     * Null until setGrid is called, so getGrid returns null for an item not yet attached to a
     * grid.
     */
    private axGridEx m_pParentGrid = null; // 수정금지 - 그리드 내부에서 할당

    public axGridEx getGrid() {
        return m_pParentGrid;
    }

    void setGrid(axGridEx grid) {
        m_pParentGrid = grid;
    }

    @Override
    public void pushObject(String strFieldName, ArrayList<AxisPush> pObjArrayList, AxisPush pPush) {

    }
}
