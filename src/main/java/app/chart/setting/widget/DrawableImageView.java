/*
 * Image view that paints a stored drawable after its normal drawing, stretched to the width and
 * height from its latest layout params.
 */
package app.chart.setting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DrawableImageView extends ImageView {
	private Rect bounds;
	private Drawable drawable;

	public DrawableImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw (Canvas canvas) {
		super.onDraw(canvas);

		drawable.setBounds(0, 0, bounds.width(), bounds.height());
		drawable.draw(canvas);
	}

	@Override
	public void setBackgroundDrawable(Drawable d) {		
		// The reference is kept as given, so setBounds in onDraw changes the same drawable object
		// that any other holder has.
		drawable = d;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// Uses the requested layout width and height, not the measured size.
		bounds = new Rect(0, 0, params.width, params.height);
	}
}
