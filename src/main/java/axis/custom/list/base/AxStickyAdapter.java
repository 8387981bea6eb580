/*
 * Same adapter pattern without thumbnail refresh: rows are the views stored in each ListItemInfo,
 * returned as they are with convertView ignored, and updateList replaces the list reference and
 * notifies observers.
 */
package axis.custom.list.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class AxStickyAdapter extends BaseAdapter {

	private List<ListItemInfo> m_itemList = null;

	public AxStickyAdapter() {
		super();
	}

	public void clear() {
		if (m_itemList != null && m_itemList.size() > 0) {
			m_itemList.clear();
		}
	}

	@Override
	public int getCount() {
		return m_itemList == null ? 0 : m_itemList.size();
	}

	@Override
	public Object getItem(int position) {

		// Only a null list is guarded here; the position goes straight to List.get.
		return m_itemList == null ? null : m_itemList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are positions, so they shift whenever updateList supplies a new list.
		return position;
	}

	public List<ListItemInfo> getList() {
		return m_itemList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (m_itemList != null && m_itemList.size() > position) {

			m_itemList.get(position).getView();

			return m_itemList.get(position).getView();
		}

		return null;
	}
	
	public void updateList(List<ListItemInfo> list) {
		m_itemList = null;
		m_itemList = list;
		notifyDataSetChanged();
	}

}
