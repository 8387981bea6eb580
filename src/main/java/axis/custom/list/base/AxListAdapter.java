/*
 * Feeds prebuilt row views to an Android list: each ListItemInfo holds its own View, which getView
 * returns while ignoring convertView, so no row is inflated or recycled here. updateList adopts
 * the caller's list by reference and calls notifyDataSetChanged, and clear empties that same list
 * in place.
 */
package axis.custom.list.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import axis.custom.list.InterestNewsItem;
import axis.custom.list.VODItem;

import java.util.List;

public class AxListAdapter extends BaseAdapter {

	private List<ListItemInfo> m_itemList = null;

    public AxListAdapter() {
		super();
	}

	public void clear() {
    	if (m_itemList != null && m_itemList.size() > 0) {
    		m_itemList.clear();
    	}
    }
	@Override
	public int getCount() {
		// A null list, as before the first updateList, reports zero rows.
		return m_itemList == null ? 	0 : m_itemList.size();
	}

	@Override
	public Object getItem(int position) {
		
		if ( m_itemList != null && m_itemList.size() > position)
			return m_itemList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<ListItemInfo> getList() {
    	return m_itemList;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if ( m_itemList != null && m_itemList.size() > position)
		{
			// item views are prebuilt; thumbnails are refreshed each time they are shown
			View v = m_itemList.get(position).getView();
			// The casts rely on the type field matching the view's class; other types need no
			// refresh and fall through.
			switch ( m_itemList.get(position).type )
			{
			case VOD:
				((VODItem)v).refreshThumbnail();
				break;
			case InterestNews:
				((InterestNewsItem)v).refreshThumbnail();
				break;
			}
		
			return m_itemList.get(position).getView();
		}
		
		return null;
	}

    public void updateList( List<ListItemInfo> list ) {
    	m_itemList = null;
		m_itemList = list;

		notifyDataSetChanged();
    }

}
