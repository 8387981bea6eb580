package app.chart.setting;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Scrolling content of one settings tab. Subclasses add their rows to m_loRoot and build
 * themselves in createView(). Showing a tab tells the dialog that its content is complete,
 * which enables the tabs again.
 */
public class ChartSettingBase extends ScrollView {

	public static interface CreateCompleteListener {
		void createComplete();
	}

	protected LinearLayout m_loRoot;
	protected CreateCompleteListener m_completeListener;

	public ChartSettingBase(Context context) {
		super(context);
		m_loRoot = new LinearLayout(context);
		m_loRoot.setOrientation(LinearLayout.VERTICAL);
		addView(m_loRoot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void createView() {
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == VISIBLE && m_completeListener != null)
			m_completeListener.createComplete();
	}
}
