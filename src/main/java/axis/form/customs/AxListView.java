/*
 * Wraps an Android ListView as an AxisForm. The constructor creates the list and sizes it to the
 * parent rect, and rows come only from the adapter passed to lu_setAdapter. The data, grid and
 * state overrides are empty or return defaults, so the adapter alone drives the list, and free
 * drops the references.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

import kr.co.cyvero.StockPredictor.R;

public class AxListView extends AxisForm {
	private Context m_pContext = null;
	/**
	 * Holds the parent rect passed to the constructor; its width and height size the list.
	 */
	private Rect m_Rect = null;

	private ListView m_pList = null;

	public AxListView(Context context, fmProperties.foLayoutProperties _layout,
			Rect _rtParent) {
		super(context, _layout, _rtParent);
		m_pContext = context;
		m_Rect = _rtParent;
		m_pList = new ListView(m_pContext);
		setProperties(_layout);
	}

	/**
	 * Fixes the list at the parent rect's size, anchored top-left with no margins. It uses the
	 * item_selector drawable for touched rows and colour 0, a fully transparent background.
	 */
	private void setProperties(fmProperties.foLayoutProperties _layout) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(m_Rect.width(),
				m_Rect.height(), Gravity.TOP | Gravity.LEFT);
		lp.setMargins(0, 0, 0, 0);
		m_pList.setLayoutParams(lp);
		m_pList.setSelector(R.drawable.item_selector);
		m_pList.setBackgroundColor(0);
		m_pList.setVisibility(View.VISIBLE);
	}

	@Override
	public View getView() {
		return m_pList;
	}

	@Override
	public Rect getRect(boolean realSize) {
		return null;
	}

	@Override
	public void pushData(String _strData) {

	}

	@Override
	public void insert(int _index, String _strData) {

	}

	@Override
	public void setEnable(boolean _bFlag) {

	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void reload() {

	}

	@Override
	public void timeout(int _cmd) {

	}

	@Override
	public void setLayout(Rect _rtParent, boolean _bObject) {

	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setVisible(boolean _bVisible) {

	}

	@Override
	public void setFocus() {

	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public void setTextColor(long color) {

	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public void setBackColor(long color) {

	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setData(String _strData, boolean _bRefresh) {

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
	public int getColCount() {
		return 0;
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
	public String getItemData(int _row, int _col) {
		return null;
	}

	@Override
	public void setGridHeader(String _strData) {

	}

	@Override
	public void setItemData(String _strData, int _row, int _col, boolean _bReFresh) {

	}

	@Override
	public void pushItemData(String _strData, int _row, int _col) {

	}

	@Override
	public void setAllData(String _strData) {

	}

	@Override
	public void remove(int _row) {

	}

	@Override
	public void clear() {

	}

	@Override
	public void setDomino() {

	}

	@Override
	public void pushObject(String _name, ArrayList<AxisPush> _arr, AxisPush _ep) {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void setData(byte[] _b, int _nLen, int _nOption) {

	}

	@Override
	public void setRect(Rect _rect) {

	}

	@Override
	public void free() {
		m_pContext = null;
		m_Rect = null;

		m_pList = null;
	}

	/**
	 * Replaces any earlier adapter, and the ListView then draws its rows from the new one.
	 */
	public void lu_setAdapter(ListAdapter adapter) {
		m_pList.setAdapter(adapter);
	}
}
