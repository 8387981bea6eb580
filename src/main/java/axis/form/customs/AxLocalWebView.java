/*
 * Provides an AxisForm in which every override is empty or returns a fixed default such as null, 0
 * or false, so it keeps no state beyond what AxisForm holds. getView returns null, so the form
 * adds no view to its parent. lu_loadUrl accepts a URL but performs no action.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class AxLocalWebView extends AxisForm {

	/**
	 * Passes everything to the AxisForm constructor and creates no child views.
	 */
	public AxLocalWebView(Context context, fmProperties.foLayoutProperties _layout,
			Rect _rtParent) {
		super(context, _layout, _rtParent);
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
	public void setEnable(boolean _bFlag) {
		
	}

	@Override
	public boolean isEnable() {
		return false;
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
	public void setData(byte[] _b, int _nLen, int _nOption) {
		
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
	public void pushData(String _strData) {
		
	}

	@Override
	public void setAllData(String _strData) {
		
	}

	@Override
	public void insert(int _index, String _strData) {
		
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

	/**
	 * Returns null, so callers get no size for this form.
	 */
	@Override
	public Rect getRect(boolean realSize) {
		return null;
	}

	@Override
	public void setRect(Rect rect) {
		
	}

	/**
	 * With a null view there is nothing to lay out or show, and setVisible, setLayout and setRect
	 * have no effect either.
	 */
	@Override
	public View getView() {
		return null;
	}

	/**
	 * Has nothing to release, since the form holds no resources of its own.
	 */
	@Override
	public void free() {
		
	}
	
	/**
	 * Ignores the given URL, so calling it has no visible effect.
	 */
	public void lu_loadUrl(String _strUrl) {
		
	}
}
