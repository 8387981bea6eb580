package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import axis.common.fmProperties;
import axis.form.objects.grid.AxCustomGridItem;

/** A grid cell object as a form names one (m_domino of a cell-kind-4 column): a text view. */
public class TestGridCell extends AxCustomGridItem {
	private final TextView m_view;
	private final Rect m_rect;

	public TestGridCell(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_view = new TextView(context);
		m_rect = rect;
	}

	@Override public void free() {}
	@Override public Rect getRect(boolean bEmpty) { return m_rect; }
	@Override public View getView() { return m_view; }
	@Override public String getData() { return m_view.getText().toString(); }
	@Override public void setData(String data, boolean bNoti) { m_view.setText(data); }
	@Override public void setRect(Rect rect) {}
}
