/*
 * Builds a labelled numeric entry field: a title on the left and an editable value framed by left
 * and right cap images, laid out in fixed units. Digits can be typed through the soft keyboard or
 * pushed in one at a time by setValuewithKeypadGubn, which applies length and leading-zero rules.
 * Before-edit and after-edit events from the inner KeyboardAwareEditText are forwarded to a
 * KeypadValueListener with this view or its index. Keyboard state changes are relayed the same
 * way.
 */
package app.chart.setting.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

public class KeypadInputView extends FrameLayout implements KeyboardAwareEditText.KeyboardStateListener {
	
	/**
	 * This key code means delete the last character in setValuewithKeypadGubn; any other code is
	 * appended as a digit.
	 */
	final private int unusedId = -1;
	
	private TextView titleView;
	private KeyboardAwareEditText valueView;
	private ImageView leftIcon;
	private ImageView rightIcon;
	
	FrameLayout parentLayout = null;
	
	/**
	 * Callbacks receive either the index set through setIndex or this view itself, so one listener
	 * can serve several fields.
	 */
	public interface KeypadValueListener
	{
		public void onAfterSetValue(int index);
		public void onBeforeSetValue(KeypadInputView keypadInputView);
		public void showDummyView();		
		public void onKeyboardStateChange(int state, KeypadInputView v, boolean keyboardVisible, int keyboardHeightInPixels);		
	}
	
	
	KeypadValueListener valueListener;
	
	int index = 0;
	/**
	 * Limit on the text length, checked only in setValuewithKeypadGubn; the default allows three
	 * digits.
	 */
	int maxLength = 3;
	
	public KeypadInputView(Context context) {
		super(context);
		
		initViews();
	}
	
	private void initViews() {
		titleView = new TextView(getContext());
		titleView.setTypeface(FontUtil.tfNormal);
		this.addView(titleView); 
		
		leftIcon = new ImageView(getContext());
		
		Drawable leftDraw = DrawableCache.getInstance().getImage("input_left");
		leftIcon.setBackgroundDrawable(leftDraw);
		this.addView(leftIcon);
		
		rightIcon = new ImageView(getContext());
		Drawable rightDraw = DrawableCache.getInstance().getImage("input_right");
		rightIcon.setBackgroundDrawable(rightDraw);
		this.addView(rightIcon);
		
		valueView = new KeyboardAwareEditText(getContext());
		valueView.setTypeface(FontUtil.tfBold);
		valueView.setTextSize(FontUtil.changeFontSize(18));
		valueView.setTextColor(ChartUtils.colorFromString("0xff423e3e"));
		
		// This view registers itself so keyboard changes are passed on with a reference to this
		// field.
		valueView.setOnKeyboardStateChangeListener(this);
		
		// Both callbacks are skipped while no valueListener is set.
		valueView.setEditDataListener(new KeyboardAwareEditText.EditDataListener() {
			
			@Override
			public void onBeforeSetValue() {
				if(KeypadInputView.this.valueListener != null)
				{
					KeypadInputView.this.valueListener.onBeforeSetValue(KeypadInputView.this);
				}
			}

			@Override
			public void onAfterSetValue() {
				if(KeypadInputView.this.valueListener != null)
				{
					KeypadInputView.this.valueListener.onAfterSetValue(KeypadInputView.this.index);
				}
			}
		});
		
		valueView.setBackgroundDrawable(DrawableCache.getInstance().getImage("input_center"));
		valueView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.addView(valueView);
		
		// Fixed layout, all 60 high: title 0-120, left cap 120-130, value 130-230, right cap
		// 229-239, so the right cap overlaps the value's last unit.
		ChartUtils.setFLayoutAuto(titleView, 0, 0, 120, 60);
		ChartUtils.setFLayoutAuto(valueView, 130, 0, 100, 60);
		ChartUtils.setFLayoutAuto(leftIcon, 120, 0, 10, 60);
		ChartUtils.setFLayoutAuto(rightIcon, 229, 0, 10, 60);
	}
	
	public int getIndex() {
		return index;
	}
	
	public String getValue() {
		return valueView.getText().toString();
	}

	public void setIndex(int index) 
	{
		this.index = index;
		// The index is kept both here and in the inner field.
		this.valueView.setIndex(index);
	}
	
	public void setInputType(int type)
	{
		this.valueView.setInputType(type);
	}
	
	public void setMaxLength(int length)
	{
		this.maxLength = length;
	}

	public void setOnSetValueListener(KeypadValueListener listener) {
		this.valueListener = listener;
	}
	
	public void setParentFrameLayout(FrameLayout frameLayout) {
		this.parentLayout = frameLayout;
	}
	
	public void setTitleGravity(int gravity) {
		this.titleView.setGravity(gravity);
	}

	public void setTitleText(String str)
	{
		this.titleView.setText(str);
	}

	public void setTitleTextColor(int color) {
		this.titleView.setTextColor(color);
	}

	public void setTitleTextSize(int size) {
		this.titleView.setTextSize(size);
	}

	public void setTitleTypeface(Typeface tf) {
		this.titleView.setTypeface(tf);
	}
	
	public void setValueGravity(int gravity) {
		this.valueView.setGravity(gravity);
	}
	
	public void setValueInit(String value)
	{
		this.valueView.setText(value);
	}

	public void setValueTextColor(int color) {
		this.valueView.setTextColor(color);
	}

	public void setValueTextSize(int size) {
		this.valueView.setTextSize(size);
	}
	
	public void setValueTypeface(Typeface tf) {
		this.valueView.setTypeface(tf);
	}
	
	public void setValuewithKeypadGubn(int keyType)
	{
		String tmpVal = this.valueView.getText().toString();
		// Delete does nothing on empty text and otherwise drops the last character, so 125 becomes
		// 12.
		if(keyType == unusedId)
		{
			if(tmpVal.equals(""))
			{
				return;
			}
			
			tmpVal = tmpVal.substring(0, tmpVal.length() - 1);
		}
		else
		{
			// At maxLength the key is ignored, except when maxLength is 1, where the new digit
			// replaces the old one: 4 then key 7 gives 7.
			if(tmpVal.length() >= this.maxLength)
			{
				if(this.maxLength == 1)
				{
					tmpVal = String.format("%d", keyType);
				}
				else
				{
					return;
				}
			}
			else
			{
				// A zero never adds a second leading zero: empty becomes 0, 0 stays 0, and 12
				// becomes 120.
				if(keyType == 0)
				{
					if(tmpVal.equals(""))
					{
						tmpVal = "0";
					}
					else
					{
						if(tmpVal.equals("0"))
						{
							tmpVal = "0";
						}
						else
						{
							tmpVal = String.format("%s%d", tmpVal, keyType);
						}
					}
				}
				else
				{
					// A nonzero digit replaces a lone 0, so 0 then key 3 gives 3 rather than 03.
					if(tmpVal.equals("0"))
					{
						tmpVal = "";
					}
					tmpVal = String.format("%s%d", tmpVal, keyType);
				}
			}
		}
		
		// Reached only when the text changed or was replaced; the early returns above leave the
		// field untouched.
		this.valueView.setText(tmpVal);
		
	}
	
	public boolean getFlag() {
		
		return valueView.getFlag();		
	}
	
	public KeyboardAwareEditText.KeyboardStateListener getKeyBoardStatechangeListener() {
		
		return valueView.mListener;
		
	}
	
	public boolean onEditorAction(TextView exampleView, int actionId,
			KeyEvent event) {
		
		return valueView.onEditorAction(exampleView, actionId, event);
	}
			
	@Override
	public void onKeyboardStateChange(int state, boolean keyboardVisible, int keyboardHeightInPixels) {
		
		// Unlike the edit callbacks, this and showDummyView call valueListener without a check, so
		// a listener must be set before keyboard events arrive.
		valueListener.onKeyboardStateChange(state,this, keyboardVisible, keyboardHeightInPixels);
		
	}
	

	
	public void setOnKeyboardStateChangeListener(KeyboardAwareEditText.KeyboardStateListener listener) {
        valueView.setOnKeyboardStateChangeListener(listener);
	}
	
	@Override
	public void showDummyView() {
		
		valueListener.showDummyView();
	}
}
