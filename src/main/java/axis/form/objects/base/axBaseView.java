package axis.form.objects.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import axis.common.fmProperties;

/**
 * The plain view of a form object. The constructor does not call setProperties: each subclass
 * calls it once its own fields exist.
 */
public class axBaseView extends View implements axBaseViewInterface {
	private final BaseViewState m_State;

	public axBaseView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context);
		m_State = new BaseViewState(prop);
	}

	/** The margin of the properties ("top,left,bottom,right"), or null when it has none. */
	public Rect getRectInset() {
		return m_State.getRectInset();
	}

	/** No form property asks for it, so every click keeps the 300 ms guard. */
	public boolean isPressNodelay() {
		return false;
	}

	@Override
	public int getBackARGB() {
		return m_State.getBackARGB();
	}

	@Override
	public long getBackColor() {
		return m_State.m_backColor;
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
		return m_State.m_bEnable;
	}

	@Override
	public boolean isMargin() {
		return getRectInset() != null;
	}

	@Override
	public boolean isVisible() {
		return m_State.m_bVisible;
	}

	@Override
	public void setBackColor(long color) {
		m_State.setBackColor(this, color);
	}

	@Override
	public void setEnable(boolean bEnable) {
		m_State.setEnable(this, bEnable);
	}

	@Override
	public void setProperties(fmProperties.foLayoutProperties prop) {
		m_State.setProperties(this, prop);
	}

	@Override
	public void setRatio(fmProperties.foLayoutProperties prop, Rect rect) {}

	@Override
	public void setRect(Rect rect) {
		setLayoutParams(BaseViewState.layoutParams(rect));
	}

	@Override
	public void setVisible(boolean bVisible) {
		m_State.setVisible(this, bVisible);
	}
}
