package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;

/**
 * A horizontal bar whose filled length shows a percentage. m_data "Type=SignIntensity:" shows a
 * trade intensity (100 is balanced, the bar spans 0-200, red from 100 up, blue below);
 * "Type=TradeVariation:" a signed change rate (the bar spans 0-100 of its size, red when
 * positive, blue when negative). Empty or unreadable data shows no bar.
 */
public class AxPercentageBarView extends axBaseObject {
	private static final int UP_COLOR = 5;
	private static final int DOWN_COLOR = 6;

	private final boolean m_bIntensity;
	private float m_fValue;
	private boolean m_bHasValue;

	public AxPercentageBarView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_bIntensity = prop.m_data != null && prop.m_data.contains("Type=SignIntensity");
		subView view = new subView(context, prop, rect);
		view.setRect(rect);
		m_pView = view;
	}

	public void lu_setBarData(String data) {
		try {
			m_fValue = Float.parseFloat(data.replace(",", "").replace("%", "").trim());
			m_bHasValue = true;
		} catch (Exception e) {
			m_bHasValue = false;
		}
		refresh();
	}

	private class subView extends axBaseView {
		private final Paint m_paintBar = new Paint();

		public subView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
			super(context, prop, rect);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (!m_bHasValue)
				return;
			float fScale = m_bIntensity ? 200f : 100f;
			boolean bUp = m_bIntensity ? m_fValue >= 100f : m_fValue >= 0f;
			float fRatio = Math.min(Math.abs(m_fValue), fScale) / fScale;
			m_paintBar.setColor((int) AxisColor.getColor(bUp ? UP_COLOR : DOWN_COLOR));
			canvas.drawRect(0, 0, getWidth() * fRatio, getHeight(), m_paintBar);
		}
	}
}
