/*
 * A button that floats over an activity's content and can blink. FloatingButtonBuilder collects a
 * background drawable, a gravity (bottom-right unless changed) and margins in dp. create turns
 * those into a button and adds it to the activity's android.R.id.content frame. Blinking needs two
 * calls in order: setFloatingActionButtonAnimationDrawable(true) sets a flag, and setAnimation
 * reads that flag only at the moment it is called.
 */
package kr.co.cyvero.StockPredictor.main;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * 화면 위에 떠 있는 버튼 (채팅 버튼) 입니다. FloatingButtonBuilder 가 만들어 액티비티의 content 영역에 붙입니다.
 * 새 글이 있으면 (setFloatingActionButtonAnimationDrawable(true)) setAnimation(true) 로 깜빡입니다.
 */
public class FloatingButton extends Button {
	/**
	 * Allows blinking; setAnimation(true) does nothing but clear the animation while this is
	 * false.
	 */
	private boolean animationDrawable = false;

	public FloatingButton(Activity activity) {
		super(activity);
	}

	public void setFloatingActionButtonAnimationDrawable(boolean enable) {
		this.animationDrawable = enable;
	}

	public void setAnimation(boolean enable) {
		// Alpha goes from 1.0 to 0.3 in 500 ms and back, repeating forever, so one full blink
		// takes one second; any other case stops a running blink.
		if (enable && animationDrawable) {
			Animation blink = new AlphaAnimation(1.0f, 0.3f);
			blink.setDuration(500);
			blink.setRepeatMode(Animation.REVERSE);
			blink.setRepeatCount(Animation.INFINITE);
			startAnimation(blink);
		} else {
			clearAnimation();
		}
	}

	public static class FloatingButtonBuilder {
		private final Activity activity;
		private Drawable drawable;
		/**
		 * Used unless withGravity is called; it becomes the gravity of the FrameLayout params in
		 * create.
		 */
		private int gravity = Gravity.BOTTOM | Gravity.RIGHT;
		private int left, top, right, bottom;

		public FloatingButtonBuilder(Activity activity) {
			this.activity = activity;
		}

		public FloatingButtonBuilder withDrawable(Drawable drawable) {
			this.drawable = drawable;
			return this;
		}

		public FloatingButtonBuilder withGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		/**
		 * Margins in dp.
		 */
		public FloatingButtonBuilder withMargins(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			return this;
		}

		public FloatingButton create() {
			FloatingButton button = new FloatingButton(activity);
			button.setBackgroundDrawable(drawable);
			// Scales dp to pixels: a 16 dp margin at density 2.0 becomes 32 px, and the int cast
			// drops any fraction (density 1.5 and 5 dp give 7 px).
			float density = activity.getResources().getDisplayMetrics().density;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
			params.setMargins((int) (left * density), (int) (top * density), (int) (right * density), (int) (bottom * density));
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, params);
			return button;
		}
	}
}
