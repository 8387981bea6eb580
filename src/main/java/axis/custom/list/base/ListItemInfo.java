/*
 * Pairs a row type with a prebuilt View and a string array for the list adapters, which read type
 * to decide per-row handling and return the stored view.
 */
package axis.custom.list.base;

import android.view.View;

public class ListItemInfo {
	
	public enum ItemType {
		ItemTiles,Sise,Banner,InterestNews,InterestHead,Form,News,InvestStrategy,
		VOD,InfoNote,TradeStrategy,NetInfoNote,Footer,Famous
	};
	
	public ItemType type;
	public boolean bActionBar = false;
	
	private View m_view;
	private String[] m_data; 
	
	public String[] getData() {
		return m_data;
	}
	
	public View getView() {
		return m_view;
	}
	
	public void setData(String[] data) {
		m_data = data;
	}
	
	public void setView(View v) {
		m_view = v;
	}
	
	@Override
	public String toString() {
		String s = "";
		
		// Missing m_data entries are shown as null.
		String d0 = (m_data != null && m_data.length > 0) ? m_data[0] : null;
		String d1 = (m_data != null && m_data.length > 1) ? m_data[1] : null;
		// Only the first two data entries appear, so data {"a","b","c"} prints as [a;b].
		s = "type [" + type + "] view [" + m_view + "] data [" + d0 + ";" + d1 + "]";
		
		return s;
	}
}
