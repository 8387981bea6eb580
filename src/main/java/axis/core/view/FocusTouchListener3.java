package axis.core.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Requests focus on every delivered touch event, before the view's own touch handling.
 */
class FocusTouchListener3 implements View.OnTouchListener{
    final axis.core.view.axView owner;
    FocusTouchListener3(axis.core.view.axView _owner){owner=_owner;}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        v.requestFocusFromTouch();    //터치 시 포커스 유도
        return false;				    //이벤트를 소모하지 않음
	}
}
