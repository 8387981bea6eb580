/*
 * Dialog placed at chosen window coordinates that closes when touched outside its window, unless
 * pass-through is turned on.
 */
package axis.core.wizard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class OutsideTouchDialog extends Dialog {

	private View			decorView;
	
	public int				anchorId;
	
	private boolean			touchPassThrough = false;
	
	public OutsideTouchDialog(Context context, int theme, int id) {
		super(context, theme);
		anchorId = id;
	}

	public void setPassThrough() {
		touchPassThrough = true;
	}
	
	public void showAt(View v, FrameLayout.LayoutParams p, int gravity) {
		// Margins become the window position and size, then are zeroed so the offset is not
		// applied twice; decorView is set here, so showAt must run before touches.
		super.setContentView(v, p);
		decorView = getWindow().getDecorView();
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		// !Override Layout Gravity
		attr.gravity 	= gravity;
		attr.x			= p.leftMargin;
		attr.y			= p.topMargin;
		attr.width		= p.width;
		attr.height		= p.height;
		getWindow().setAttributes(attr);
		p.setMargins(0,0,0,0);
		v.setLayoutParams(p);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ( touchPassThrough == true ) return super.onTouchEvent(event);
		// Touches inside the decor view's hit rectangle go to the default handling; others dismiss
		// the dialog and are consumed.
		final Rect  tempRect = new Rect();
		decorView.getHitRect(tempRect);
		if ( tempRect.contains((int) event.getX(), (int) event.getY()) ) {
			return super.onTouchEvent(event);
		}
		dismiss();
        return true;
	}
}
