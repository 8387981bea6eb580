package axis.form.objects.base;

import android.graphics.Rect;

import axis.common.fmProperties;

/**
 * What a form object asks of its view: state, colour, ratio and place.
 */
public interface axBaseViewInterface {
	int getBackARGB();
	long getBackColor();
	float getXRatio();
	float getYRatio();
	boolean isEnable();
	boolean isMargin();
	boolean isVisible();
	void setBackColor(long color);
	void setEnable(boolean bEnable);
	void setProperties(fmProperties.foLayoutProperties prop);
	void setRatio(fmProperties.foLayoutProperties prop, Rect rect);
	void setRect(Rect rect);
	void setVisible(boolean bVisible);
}
