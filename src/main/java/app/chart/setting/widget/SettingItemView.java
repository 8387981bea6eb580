/*
 * Builds one collapsible row of a settings list: a title bar with a title, side text, a delete
 * button and an expand button, and below it a content area that starts at zero height. The
 * constructor runs createView, which adds the title bar and then the content area to this vertical
 * layout, so the title stays on top. Callers fill the content with setSubView, which also records
 * the open height, and react to taps through SettingItemListener, which receives the row's index
 * for selection or deletion. The expand button toggles the content between zero height and that
 * recorded height.
 */
package app.chart.setting.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

public class SettingItemView extends LinearLayout
{
	ImageView titleBackground;
	TextView titleView;
	ImageView titleButtonBackground;
	TextView sideView;	
	Button titleButton;
	
	SelectableItemView deleteButton;
	SelectableItemView expandButton;
	
	FrameLayout titleLayout;
	LinearLayout contentLayout;
	
	/**
	 * Read at tap time, so setIndex can be called after the row is built and the listener still
	 * gets the current value.
	 */
	int index = 0;
	/**
	 * Open height of the content area in units before FontUtil.changeUnit; it stays 0 until
	 * setSubView is called.
	 */
	int subViewUnit = 0;
	
	/**
	 * Image names for the expand button's open and closed states.
	 */
	String upImageName;
	String downImageName;
	
	SettingItemListener listener;
	
	public interface SettingItemListener
	{
		public void onListItemSelect(int index);
		public void onListItemDelete(int index);		
	}
	
	public SettingItemView(Context context) 
	{
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);

		createView();
	}
	
	public void createContent()
	{
		contentLayout = new LinearLayout(getContext());
		// Height 0 keeps the content hidden until the expand button gives it the subview height;
		// the width fills the row.
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(contentLayoutParams);
		// The background colour is looked up in ChartColorManager under a named key.
		contentLayout.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
		
		this.addView(contentLayout);
	}
	
	public void createTitle()
	{
		FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		titleLayout = new FrameLayout(getContext());
		titleLayout.setLayoutParams(titleLayoutParams);
		
		titleBackground = new ImageView(getContext());
		titleBackground.setVisibility(VISIBLE);
		
		Drawable titleDraw = DrawableCache.getInstance().getImage("bg_chart_setting01");
		titleBackground.setBackgroundDrawable(titleDraw);
		titleLayout.addView(titleBackground);
		
		upImageName = "btn_up_en";
		downImageName = "btn_down";
		titleButtonBackground = new ImageView(getContext());
		titleButtonBackground.setVisibility(VISIBLE);
		Drawable titleBtnDraw = DrawableCache.getInstance().getImage("bg_grey_02");
		titleButtonBackground.setBackgroundDrawable(titleBtnDraw);
		titleLayout.addView(titleButtonBackground);
		
		titleView = new TextView(getContext());
		
		titleLayout.addView(titleView);
		
		sideView = new TextView(getContext());
		
		titleLayout.addView(sideView);
		
		titleButton = new Button(getContext());
		titleButton.setVisibility(VISIBLE);
		titleButton.setBackgroundColor(Color.TRANSPARENT);
		// Title taps reach the listener only when one is set.
		titleButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(listener != null)
				{
					listener.onListItemSelect(index);
				}
			}
		});
		titleLayout.addView(titleButton);
		
		deleteButton = new SelectableItemView(getContext());
		deleteButton.setVisibility(VISIBLE);
		deleteButton.setImgName("btn_x");
		deleteButton.setTitleText("삭제");
		deleteButton.setTitleGravity(Gravity.CENTER);
		deleteButton.setTitleTextColor(Color.WHITE);
		deleteButton.setTitleTextSize(FontUtil.changeFontSize(14));
		deleteButton.setClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(listener != null)
				{
					listener.onListItemDelete(index);
				}
			}
		});
		titleLayout.addView(deleteButton);
		
		expandButton = new SelectableItemView(getContext());
		expandButton.setVisibility(VISIBLE);
		// Starts in the closed state with the down arrow, matching the zero-height content.
		expandButton.setImgName(downImageName);
		expandButton.setTitleText("열기");
		expandButton.setTitleGravity(Gravity.CENTER);
		expandButton.setTitleTextColor(Color.BLACK);
		expandButton.setTitleTextSize(FontUtil.changeFontSize(14));
		expandButton.setClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The cast assumes the clicked view is a direct child of the SelectableItemView,
				// so its parent is the expand button itself.
				SelectableItemView tmpBtn = (SelectableItemView)v.getParent();
				LinearLayout.LayoutParams tmpParam;
				// The chosen flag means open, so a tap on an open row closes it to height 0 and
				// swaps the label and arrow back. Otherwise it opens to the converted subViewUnit:
				// subViewUnit 300 becomes FontUtil.changeUnit(300, false) pixels.
				if(tmpBtn.getChosen())
				{
					tmpBtn.setChosen(false);
					tmpBtn.setTitleText("열기");
					Drawable uncheckedDrawable = DrawableCache.getInstance().getImage(downImageName);
					tmpBtn.setBackgroundDrawable(uncheckedDrawable);
					tmpParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
				}
				else
				{
					tmpBtn.setChosen(true);
					tmpBtn.setTitleText("닫기");
					Drawable checkedDrawable = DrawableCache.getInstance().getImage(upImageName);
					tmpBtn.setBackgroundDrawable(checkedDrawable);
					int changedHeight = (int) FontUtil.changeUnit(subViewUnit, false);
					tmpParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, changedHeight);
				}
				// New LayoutParams replace the old ones, which makes the parent lay out the
				// content at the new height.
				contentLayout.setLayoutParams(tmpParam);
			}
		});
		titleLayout.addView(expandButton);
		
		//rect
		ChartUtils.setFLayoutAuto(titleBackground, 0, 0, 440, 50);
		// The title bar spans 540 units, all 50 high: background 0-440, delete button at 440-490
		// over the grey button background, and expand button at 490-540.
		ChartUtils.setFLayoutAuto(titleButtonBackground, 440, 0, 50, 50);
		ChartUtils.setFLayoutAuto(titleView, 10, 0, 265, 50); // left of the side text, on one line
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		ChartUtils.setFLayoutAuto(sideView, 280, 0, 150, 50);
		// The transparent title button covers only the 0-440 text area and is added after the text
		// views, so it sits on top and takes taps there while the delete and expand buttons keep
		// their own.
		ChartUtils.setFLayoutAuto(titleButton, 0, 0, 440, 50);
		ChartUtils.setFLayoutAuto(deleteButton, 440, 0, 50, 50);
		ChartUtils.setFLayoutAuto(expandButton, 490, 0, 50, 50);
		
		// Added before createContent adds the content area, keeping the title first in the
		// vertical layout.
		this.addView(titleLayout);
	}
	
	public void createView()
	{
		createTitle();
		createContent();
	}
	
	public int getIndex() {
		return this.index;
	}
	
	/**
	 * Replaces the handler set in createTitle, so onListItemSelect is no longer called for title
	 * taps.
	 */
	public void setClickListener(OnClickListener onClickListener) 
	{
		this.titleButton.setOnClickListener(onClickListener);
	}
	
	public void setIndex(int index) {
		this.index = index;	
	}

	public void setOnListItemSelectListener(SettingItemListener listener) {
		this.listener = listener;
	}
	
	public void setSideGravity(int gravity) {
		this.sideView.setGravity(gravity);
	}
	
	public void setSideText(String str) {
		this.sideView.setText(str);
	}

	public void setSideTextColor(int color) {
		this.sideView.setTextColor(color);
	}

	public void setSideTextSize(int size) {
		this.sideView.setTextSize(size);
	}

	public void setSideTypeface(Typeface tf) {
		this.sideView.setTypeface(tf);
	}

	/**
	 * Appends the subview and stores length as the next open height; a call while the row is open
	 * does not resize it until the button is toggled again.
	 */
	public void setSubView(FrameLayout subView, int length) {
		this.contentLayout.addView(subView);
		this.subViewUnit = length;
	}
	
	public void setTitleGravity(int gravity) {
		this.titleView.setGravity(gravity);
	}

	public void setTitleText(String str) {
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
}
