/*
 * Moves focus to a view when it is touched, then returns false so the touch still reaches the
 * view's other handlers.
 */
package axis.core.view;

import android.view.MotionEvent;
import android.view.View;

class ViewTouchListener implements View.OnTouchListener {
	final axView view;
	
	ViewTouchListener(axView v) {
		this.view = v;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.requestFocusFromTouch();
		return false;
	}
}
