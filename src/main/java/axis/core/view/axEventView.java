package axis.core.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Root layout of a form that has a swipe event: it feeds the touches to a gesture detector whose
 * listener fires the owner view's swipe event.
 */
class axEventView extends FrameLayout {
	final axView ownerView;
	private final GestureDetector detector;

	axEventView(Context context, axView owner) {
		super(context);
		this.ownerView = owner;
		this.detector = new GestureDetector(context, new ViewGestureListener(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
