package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import axis.custom.define.AxisCustom;

/** A custom (kind 2) form for the engine test: axCustom creates it by name. */
public class TestCustomForm extends AxisCustom {
	private final TextView view;

	public TestCustomForm(Context context, Rect rect) {
		super(context, rect);
		view = new TextView(context);
		view.setText("custom form");
	}

	@Override
	public View getView() {
		return view;
	}
}
