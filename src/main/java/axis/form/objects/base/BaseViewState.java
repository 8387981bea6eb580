package axis.form.objects.base;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.form.util.ObjectUtils;

/**
 * What axBaseView and axBaseLayout keep for their form object: the properties, the enabled and
 * visible flags and the back colour, applied to the view that holds them.
 */
final class BaseViewState {
	fmProperties.foLayoutProperties m_Prop;
	boolean m_bEnable = true;
	boolean m_bVisible = true;
	long m_backColor;

	BaseViewState(fmProperties.foLayoutProperties prop) {
		m_Prop = prop;
	}

	/** The margin of the properties ("top,left,bottom,right"), or null when it has none. */
	Rect getRectInset() {
		return ObjectUtils.getInsets(m_Prop.m_Margin);
	}

	int getBackARGB() {
		return (int) AxisColor.getColor(m_backColor, m_Prop.m_alpha);
	}

	void setBackColor(View view, long color) {
		m_backColor = color;
		view.postInvalidate();
	}

	void setEnable(View view, boolean bEnable) {
		m_bEnable = bEnable;
		view.setEnabled(bEnable);
		view.postInvalidate();
	}

	void setProperties(View view, fmProperties.foLayoutProperties prop) {
		m_Prop = prop;
		// 2: visible, 1: enabled. Set here without the overridable setters: subclasses call this
		// before their own children exist, and read isEnable() afterwards.
		m_bVisible = (prop.m_properties & 2L) == 2L;
		view.setVisibility(m_bVisible ? View.VISIBLE : View.INVISIBLE);
		m_bEnable = (prop.m_properties & 1L) == 1L;
		view.setEnabled(m_bEnable);
		m_backColor = prop.m_paintColor;
	}

	void setVisible(View view, boolean bVisible) {
		m_bVisible = bVisible;
		// INVISIBLE keeps the view's place in the layout.
		view.setVisibility(bVisible ? View.VISIBLE : View.INVISIBLE);
	}

	/** Places a view absolutely inside the form's FrameLayout. */
	static FrameLayout.LayoutParams layoutParams(Rect rect) {
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.LEFT | Gravity.TOP);
		param.setMargins(rect.left, rect.top, 0, 0);
		return param;
	}
}
