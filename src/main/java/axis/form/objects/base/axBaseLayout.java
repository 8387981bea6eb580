package axis.form.objects.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.form.util.ObjectUtils;

/**
 * The view of a form object that holds child views. The constructor does not call
 * setProperties: each subclass calls it once its own fields exist.
 */
public class axBaseLayout extends FrameLayout implements axBaseViewInterface {
	private fmProperties.foLayoutProperties m_Prop;
	private boolean m_bEnable = true;
	private boolean m_bVisible = true;
	private long m_backColor;

	public axBaseLayout(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context);
		m_Prop = prop;
	}

	/** The margin of the properties ("top,left,bottom,right"), or null when it has none. */
	public Rect getRectInset() {
		return ObjectUtils.getInsets(m_Prop.m_Margin);
	}

	@Override
	public int getBackARGB() {
		return (int) AxisColor.getColor(m_backColor, m_Prop.m_alpha);
	}

	@Override
	public long getBackColor() {
		return m_backColor;
	}

	@Override
	public float getXRatio() {
		return 1.0f;
	}

	@Override
	public float getYRatio() {
		return 1.0f;
	}

	@Override
	public boolean isEnable() {
		return m_bEnable;
	}

	@Override
	public boolean isMargin() {
		return getRectInset() != null;
	}

	@Override
	public boolean isVisible() {
		return m_bVisible;
	}

	@Override
	public void setBackColor(long color) {
		m_backColor = color;
		postInvalidate();
	}

	@Override
	public void setEnable(boolean bEnable) {
		m_bEnable = bEnable;
		setEnabled(bEnable);
		postInvalidate();
	}

	@Override
	public void setProperties(fmProperties.foLayoutProperties prop) {
		m_Prop = prop;
		// 2: visible, 1: enabled
		setVisible((prop.m_properties & 2L) == 2L);
		setEnable((prop.m_properties & 1L) == 1L);
		m_backColor = prop.m_paintColor;
	}

	@Override
	public void setRatio(fmProperties.foLayoutProperties prop, Rect rect) {}

	@Override
	public void setRect(Rect rect) {
		setLayoutParams(axBaseView.layoutParams(rect));
	}

	@Override
	public void setVisible(boolean bVisible) {
		m_bVisible = bVisible;
		// INVISIBLE keeps the view's place in the layout.
		setVisibility(bVisible ? View.VISIBLE : View.INVISIBLE);
	}
}
