/*
 * Abstract base for form objects that hold a layout description (m_foLayout). View creation,
 * closing, object lookup, form attachment and event messages are handed to an
 * OnObjectEventListener, supplied by the constructor or by setOnObjectEventListener. Subclasses
 * supply data, grid, layout and colour behaviour through the abstract methods. The concrete
 * helpers here resolve item names and rts values from the layout's item list, and move data in and
 * out of JSON through getData, setData and setItemData.
 */
package axis.form.define;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisPush;
import axis.common.fmProperties;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class AxisForm {
	public static final int EV_CLICK		= 101;
	public static final int EV_LONGTAP	= 102;
	public static final int EV_CHANGE	= 103;
	public static final int EV_CHARCHANGE = 104;
	public static final int EV_SCROLL		= 105;
	public static final int EV_TAPDOWN	= 106;
	public static final int EV_TAPUP		= 107;
	public static final int EV_MOVE		= 108;
	public static final int EV_CANCEL = 109;
	
	public static final int EV_KEYBOARD  = 201;
	
	public static final int AE_ENTER = 1;
	public static final int AE_ABPOSITION = 2;
	
	
	/**
	 * Receives every delegated call. When it is null, attachForm returns false, OnObjectEvent
	 * returns null, closeView does nothing and createView returns 0.
	 */
	private OnObjectEventListener m_onObject = null;
	
	public interface OnObjectEventListener {
		void closeView(int viewID, ViewGroup parent);
		int createView(Rect dsRect, ViewGroup parent);
		Message OnObject(Message msg, Object pSource);
		boolean attachForm(int foIndex, String AxiswndHandle);
		Object getObject(String objectName);
		boolean getWait();
	}
	
	abstract public void clear();
	abstract public void free();
	
	abstract public Rect getRect(boolean bEmpty);
	abstract public View getView();
	
	abstract public String getData();
	abstract public void setData(String szItemData, boolean bNoti);
	abstract public void setData(byte[] buffer, int arrPos, int dataSize);
	abstract public String getItemData(int nRow, int nCol);
	abstract public void setItemData(String szItemData, int nRow, int nCol, boolean bNoti);
	
	abstract public void insert(int rowIdx, String dataRecord);
	abstract public void remove(int nIdx);

	abstract public int getGridHeaderLength();
	abstract public String getGridHeader();
	abstract public int getColCount();
	abstract public int getRowCount();
	abstract public int getValidRowCount();
	abstract public void setGridHeader(String gridHeader);

	abstract public void reload();
    abstract public void refresh();
    abstract public void pushData(String m_data);
    abstract public void pushItemData(String m_data, int rowId, int colId);
    abstract public void pushObject(String pushSta, ArrayList<AxisPush> AxisPush, AxisPush Axisobject);

    abstract public void setRect(Rect srRect);
    abstract public void setLayout(Rect srRect, boolean bRe);
    abstract public void setFocus();
    
    public int m_foIndex;
	public fmProperties.foLayoutProperties m_foLayout;
	public View m_formView;

	public String filterSymbol;
	public String filterValue;
	public int filterOperator;

	public int[] m_eventPass;
	
	abstract public long getBackColor();
	abstract public long getTextColor();
	abstract public boolean isEnable();
	abstract public boolean isVisible();
	
	abstract	public void setBackColor(long color);
	abstract	public void setTextColor(long color);	
	abstract public void setEnable(boolean bEnable);
	abstract public void setVisible(boolean bVisible);
	abstract public void setDomino();
	abstract public void timeout(int spaceTime);

	/**
	 * Both overloads ignore their extra argument by default and fall back to the plain getter;
	 * subclasses may override them.
	 */
	public String getData(int nType) {
		return getData();
	}
	public String getItemData(int nRow, int nCol, int nLen) {
		return getItemData(nRow, nCol);
	}
	abstract public void	setAllData(String _szData);
	public void 	setAllCurrentData(String _szData) {}
	
	/**
	 * Searches the layout items in order for an exact, case-sensitive compareTo match. Returns the
	 * first matching index, or -1 when none matches.
	 */
	public int getIndexbyName(String szName){
		int nCnt=m_foLayout.m_item.size();
		for (int i=0;i<nCnt;i++)
		{
			if(szName.compareTo(m_foLayout.m_item.get(i).m_name)==0)
				return i;
		}
		return -1;
	}
	
	/**
	 * nCol indexes the layout item list directly, so it must lie between 0 and size-1.
	 */
	public String getItemName(int nCol){
		
		return m_foLayout.m_item.get(nCol).m_name;
	}

	public int getItemRtsName(int nCol){
		
		return m_foLayout.m_item.get(nCol).m_rts;
	}

	public String getName() {
		return m_foLayout.m_name;
	}

	public int getRtsName() {
		return m_foLayout.m_rts;
	}

	public Object getObject(String szObject) {
		return m_onObject.getObject(szObject);
	}
	
	public boolean attachForm(int nIdx, String szName) {
		if(m_onObject == null) return false;
		
		return m_onObject.attachForm(nIdx, szName);
		
	}
	public boolean getWait() {
		return m_onObject.getWait();
	}
	
	public Message OnObjectEvent(Message msg, Object pSource) {
		Message returnmsg = null;

		if(m_onObject != null)
			returnmsg = m_onObject.OnObject(msg, pSource);
		
		return returnmsg;
	}
	
	public void closeView(int viewID, ViewGroup parent) {
		if(m_onObject == null) return;
		
		if (parent == null || !(parent instanceof ViewGroup ))
			parent = null;
		m_onObject.closeView(viewID, parent);
	}
	
	public int createView(Rect dsRect, ViewGroup parent) {
		if(m_onObject == null) return 0;
		
		int viewID = 0;
		// A null parent is forwarded as null. A non-null ViewGroup always passes the instanceof
		// test and is forwarded as given.
		if (parent == null || !(parent instanceof ViewGroup))
			viewID = m_onObject.createView(dsRect, null);
		else
			viewID = m_onObject.createView(dsRect, parent);
		
		return viewID;
	}
	
	public void setOnObjectEventListener(OnObjectEventListener oel) {
		m_onObject = oel;
	}
	
	/**
	 * Needs m_formView to be set, and returns the view's visible area in root-view coordinates as
	 * filled by getGlobalVisibleRect.
	 */
	public Rect getGlobalPosition(){
		Rect gRect = new Rect();
		m_formView.getGlobalVisibleRect(gRect);
		return gRect;
	}
	
	public Message getHitPos(){
		return null;
	}

	/**
	 * context and rect are not used here. Both constructors start with filterSymbol and
	 * filterValue null, and this one leaves the listener null until setOnObjectEventListener is
	 * called.
	 */
	public AxisForm(Context context, fmProperties.foLayoutProperties layout, Rect rect){
		m_foLayout = layout;
		
		filterSymbol = null;
		filterValue = null;
	}

	public AxisForm(Context context, fmProperties.foLayoutProperties layout, Rect rect, OnObjectEventListener listener) {
		m_foLayout = layout;
		
		filterSymbol = null;
		filterValue = null;
		
		setOnObjectEventListener(listener);
	}
	
	public void getJSONData(JSONObject object,String szKey){
		try {
			// Stores getData() under szKey; a JSONException is printed and not rethrown.
			object.put(szKey, getData());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void setJSONData(JSONObject object,String szKey,int nRow){

		String szData=null;
		try {
			// A missing key makes getString throw; the exception is printed and the form is left
			// unchanged.
			szData=object.getString(szKey);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if(szData==null)
			return;
		// An nRow of -1 replaces the whole form data. Any other value writes column 0 of that row;
		// for example, nRow 3 calls setItemData(szData, 3, 0, true). Both paths pass true for
		// notification.
		if(nRow!=-1)
			setItemData(szData, nRow, 0, true);
		else
			setData(szData,true);
	}
}
