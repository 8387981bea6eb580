/*
 * Shows one integer setting as a name label, a seek bar and a value label side by side. The seek
 * bar only runs from 0 to max − min, and getSliderValue and setSliderValue add or subtract
 * minValue to move between that offset and the real value. Every progress change refreshes the
 * value label, but the listener hears only changes whose fromUser flag is set. A value set in code
 * therefore updates the display without a callback.
 */
package app.chart.setting.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

/**
 * One named variable of an indicator: its name, a seek bar from min to max and the value. The
 * value shown and stored is the slider value times the display scale. A change made by the user
 * is reported with the slider's index.
 */
public class SliderView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

	public interface OnSetSliderValueListener {
		void onAfterSetSliderValue(int index);
	}

	private TextView nameView;
	private TextView valueView;
	private SeekBar seekBar;
	private int minValue = 0;
	private int index = 0;
	private float displayScale = 1.0f;
	private OnSetSliderValueListener listener;

	public SliderView(Context context) {
		super(context);
		int color = ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", "");

		nameView = new TextView(context);
		nameView.setTextSize(FontUtil.changeFontSize(24));
		nameView.setTextColor(color);
		nameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(nameView);
		ChartUtils.setFLayoutAuto(nameView, 0, 0, 150, 74);

		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		addView(seekBar);
		ChartUtils.setFLayoutAuto(seekBar, 150, 0, 240, 74);

		valueView = new TextView(context);
		valueView.setTextSize(FontUtil.changeFontSize(24));
		valueView.setTextColor(color);
		valueView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(valueView);
		ChartUtils.setFLayoutAuto(valueView, 390, 0, 80, 74);
	}

	public void setName(String name) {
		nameView.setText(name);
	}

	/**
	 * Call this before setSliderValue, because minValue is used to convert the value. For min 5
	 * and max 20 the bar runs 0 to 15, and a value of 8 becomes progress 3.
	 */
	public void setMinValueandMaxValue(int min, int max) {
		minValue = min;
		seekBar.setMax(max - min);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public float getDisplayScale() {
		return displayScale;
	}

	public void setDisplayScale(float scale) {
		displayScale = scale;
	}

	public Integer getSliderValue() {
		return seekBar.getProgress() + minValue;
	}

	public void setSliderValue(int value) {
		seekBar.setProgress(value - minValue);
		// The seek bar does not report a progress that did not change, so the label is refreshed
		// here as well.
		showValue();
	}

	public void setOnSetSliderValueListener(OnSetSliderValueListener listener) {
		this.listener = listener;
	}

	private void showValue() {
		// A scale of 1 shows the plain integer. Any other scale shows two decimals, so a value of
		// 25 with a scale of 0.1 shows 2.50.
		if (displayScale == 1.0f)
			valueView.setText(String.valueOf(getSliderValue()));
		else
			valueView.setText(String.format("%.2f", getSliderValue() * displayScale));
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		showValue();
		if (fromUser && listener != null)
			listener.onAfterSetSliderValue(index);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
