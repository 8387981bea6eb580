/*
 * Button that keeps its own copy of a background drawable and paints it after the button's normal
 * drawing, sized to the width and height from its latest layout params.
 */
package app.chart.setting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.Button;

public class DrawableButton extends Button {
	private Rect bounds;
	private Drawable background;

	public DrawableButton(Context context) {
		super(context);
	}

	@Override
	protected void onDraw (Canvas canvas) {
		super.onDraw(canvas);

		// Both bounds and background must be set, through setLayoutParams and
		// setBackgroundDrawable, before the first draw.
		background.setBounds(0, 0, bounds.width(), bounds.height());
		background.draw(canvas);
	}

	@Override
	public void setBackgroundDrawable(Drawable d) {
		// The copy is separate, so setBounds in onDraw does not resize the same image elsewhere;
		// the platform background itself is never set.
		background = d.mutate().getConstantState().newDrawable();
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		bounds = new Rect(0, 0, params.width, params.height);
	}
}
