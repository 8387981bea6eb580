/*
 * Turns horizontal flings on an axEventView into swipe notices. A fling that moves more than 120
 * px sideways at more than 200 px/s, in either direction, has its start and end points stored on
 * the owner's form in form units, and then notifyClosing is called. Both directions are handled
 * the same way. Every callback returns false, so no gesture is marked consumed.
 */
package axis.core.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ViewGestureListener implements GestureDetector.OnGestureListener {
	final axEventView view;
	
	ViewGestureListener(axEventView v) {
		this.view = v;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Vertical travel over 250 px rules a fling out whatever its horizontal travel; a fling
		// from (0,0) to (300,260) is ignored.
		if(Math.abs(e1.getY() - e2.getY()) > 250) {
			/* out of range */

		} else if((e1.getX() - e2.getX()) > 120 && Math.abs(velocityX) > 200) {
			/* right To left */
			view.ownerView.m_form.m_meSx = (int) (e1.getX() / view.ownerView.widthRatio);
			view.ownerView.m_form.m_meSy = (int) (e1.getY() / view.ownerView.heightRatio);
			view.ownerView.m_form.m_meEx = (int) (e2.getX() / view.ownerView.widthRatio);
			view.ownerView.m_form.m_meEy = (int) (e2.getY() / view.ownerView.heightRatio);
			// Points are stored in form units before notifying, so swipe handlers can read them; a
			// widthRatio of 1.5 turns x 300 into 200.
			view.ownerView.notifyClosing();

		} else if((e2.getX() - e1.getX()) > 120 && Math.abs(velocityX) > 200) {
			/* Left To Right */
			view.ownerView.m_form.m_meSx = (int) (e1.getX() / view.ownerView.widthRatio);
			view.ownerView.m_form.m_meSy = (int) (e1.getY() / view.ownerView.heightRatio);
			view.ownerView.m_form.m_meEx = (int) (e2.getX() / view.ownerView.widthRatio);
			view.ownerView.m_form.m_meEy = (int) (e2.getY() / view.ownerView.heightRatio);
			view.ownerView.notifyClosing();

		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
	
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
