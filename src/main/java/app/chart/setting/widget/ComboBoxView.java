/*
 * Shows the chosen line-style image inside a drop-down control and builds the popup list the user
 * picks it from. The constructor sizes the popup by screen orientation and loads five image names.
 * setParentFramewithXPositionwithYPosition must then be called to store the parent frame, place
 * the popup and create one ComboItemView per name. showAppendedView and closeAppendView add and
 * remove the popup on that parent frame. A tap on an item selects its index, which swaps the shown
 * image, notifies the selection listener and closes the popup.
 */
package app.chart.setting.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

import java.util.ArrayList;

public class ComboBoxView extends DropDownView {
	/**
	 * The default is overwritten in the constructor by the number of image names, which also sets
	 * the popup list height at 50 units per item.
	 */
	private int itemCount = 5;
	
	private ArrayList<String> itemImageNames;

	private ImageView selectedImageView;
	
	public ComboBoxView(Context context) 
	{
		super(context);
		
		popup = new DropDownPopup(getContext());
		// Portrait gets a 540-wide popup box and landscape a 943-wide one; for any other
		// orientation value neither branch runs and the popup keeps its default layout.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			ChartUtils.setFLayoutAuto(popup, 0, 0, 540, 1800);
		}
		else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// forLandscape
			ChartUtils.setFLayoutAuto(popup, 0, 0, 943, 1800);
		}
		
		
		itemImageNames = new ArrayList<String>();
		
		itemImageNames.add("combo_line1");
		itemImageNames.add("combo_line2");
		itemImageNames.add("combo_line3");
		itemImageNames.add("combo_line4");
		itemImageNames.add("combo_line5");
		// Keeps the count in step with the list, so adding a name here is enough to grow the menu;
		// with five names the list height becomes 5 * 50 = 250.
		this.itemCount = itemImageNames.size();
		
		// Starts without an image; one appears on the first selectIndex call with an index
		// different from the current one.
		this.selectedImageView = new ImageView(getContext());
		this.selectedImageView.setVisibility(VISIBLE);
		this.addView(selectedImageView);
	}
	
	public void closeAppendView()
	{
		// Relies on parentFrame having been stored by setParentFramewithXPositionwithYPosition.
		parentFrame.removeView(popup);
	}
	
	@Override
	public int getItemCount() {
		return this.itemCount;
	}

	@Override
	public void selectIndex(int idx)
	{
		// Re-selecting the current index does nothing, so the image is reloaded only on a real
		// change; idx must lie in 0..itemCount-1 or the list lookup throws
		// IndexOutOfBoundsException.
		if(this.selectedIndex == idx)
		{
			//same	
		}
		else
		{
			this.selectedImageView.setBackgroundDrawable(DrawableCache.getInstance().getImage(itemImageNames.get(idx)));
			this.selectedIndex = idx;
			
		}
	}

	public void setParentFramewithXPositionwithYPosition(FrameLayout mainFrame, int xPos, int yPos, int popupHeight) 
	{
		this.initX = xPos;
		this.parentFrame = mainFrame;
		// Passes itemCount * 50 as the list height, matching the 50-unit row height used for the
		// preview below.
		this.popup.setXPositionwithYPositionwithHeight(xPos, yPos, popupHeight, this.itemCount * 50);
		
		// The preview width follows popupHeight: the converted value is scaled to 80%, so a
		// converted 200 gives 160 pixels, with a converted height of 50 and a left margin of 10.
		double width = FontUtil.changeUnit(popupHeight, true);
		int height = (int) FontUtil.changeUnit(50, false);
		width = width * 0.8;
		FrameLayout.LayoutParams selectSetLayoutParams = new FrameLayout.LayoutParams((int)width, height, Gravity.LEFT);
		
		int locX = (int) FontUtil.changeUnit(10, true);
		selectSetLayoutParams.setMargins(locX, 0, 0, 0);
		
		this.selectedImageView.setLayoutParams(selectSetLayoutParams);	
		
		ArrayList<View> items = new ArrayList<View>();
		
		// Builds a new set of row views on each call, one per image name, in list order.
		for(int i = 0; i < this.itemCount; i++)
		{
			Context tmpContext = getContext();
			ComboItemView tmpItem = new ComboItemView(tmpContext);
			tmpItem.setIndex(i);
			tmpItem.setItemImage(this.itemImageNames.get(i));
			
			// The first row gets the top background, the last row the bottom one and the rest the
			// middle one; with a single item only the top background is used.
			if(i == 0)
			{
				tmpItem.makeTopImage();
			}
			else if(i == this.itemCount - 1)
			{
				tmpItem.makeBottomImage();
			}
			else
			{
				tmpItem.makeMidImage();
			}
			items.add(tmpItem);
		}
		
		this.popup.addDropDownButton(items, popupHeight);
	}
	
	
	/**
	 * Repeats the preview sizing from setParentFramewithXPositionwithYPosition and moves the
	 * popup, without rebuilding its rows.
	 */
	@Override
	public void setXPositionwithYPosition(int xPos, int yPos, int height) 
	{
		// set view
		double width = FontUtil.changeUnit(height, true);
		int ht = (int) FontUtil.changeUnit(50, false);
		width = width * 0.8;
		FrameLayout.LayoutParams selectSetLayoutParams = new FrameLayout.LayoutParams((int)width, ht, Gravity.LEFT);
		
		int locX = (int) FontUtil.changeUnit(10, true);
		selectSetLayoutParams.setMargins(locX, 0, 0, 0);
		
		this.selectedImageView.setLayoutParams(selectSetLayoutParams);
		
		this.popup.setXPositionwithYPositionwithHeight(xPos, yPos, height, this.itemCount * 50);
	}
	
	@Override
	public void showAppendedView()
	{
		// Android's addView throws if the popup already has a parent, so calls must alternate with
		// closing it.
		parentFrame.addView(popup);
	}
	
	public class ComboItemView extends FrameLayout
	{
		/**
		 * Set by setIndex after construction; the click listener reads it at tap time, so the
		 * later value is the one selected.
		 */
		private int index = 0;	
		private ImageView itemImageView;
		private Button clickButton;
		
		public ComboItemView(Context context) 
		{
			super(context);
			this.clickButton = new Button(getContext());
			this.clickButton.setVisibility(VISIBLE);
			this.clickButton.setBackgroundColor(Color.TRANSPARENT);
			this.clickButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Selection comes first so the preview is updated before the listener is told
					// and the popup is closed.
					ComboBoxView.this.selectIndex(index);
					
					selectListener.onAfterSetSelectIndex(ComboBoxView.this.index);
					
					ComboBoxView.this.closeAppendedView();
				}
			});
			
			// The transparent full-size button is added before the image, so the image draws on
			// top while taps anywhere on the row still reach the button.
			FrameLayout.LayoutParams btnLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			this.clickButton.setLayoutParams(btnLayoutParams);
			this.addView(this.clickButton);
			
			// item image
			itemImageView = new ImageView(getContext());
			itemImageView.setVisibility(VISIBLE);
			FrameLayout.LayoutParams itemImageLayoutParams = new FrameLayout.LayoutParams((int)FontUtil.changeUnit(90, true), FrameLayout.LayoutParams.FILL_PARENT,  Gravity.LEFT);
			
			int locX = (int) FontUtil.changeUnit(10, true);
			itemImageLayoutParams.setMargins(locX, 0, 0, 0);
			itemImageView.setLayoutParams(itemImageLayoutParams);
			this.addView(itemImageView);
		}
		
		public int getIndex() {
			return index;
		}
		
		public void makeBottomImage()
		{
			// Nine-patch backgrounds from the image/ path through DrawableCache, stretched to the
			// row size.
			Drawable bottomImage = DrawableCache.getInstance().getImage(getContext(), "image/", "dropboxlist_bg_b.9.png");
			this.setBackgroundDrawable(bottomImage);
		}
		
		public void makeMidImage()
		{
			Drawable midImage = DrawableCache.getInstance().getImage(getContext(), "image/", "dropboxlist_bg_m.9.png");
			this.setBackgroundDrawable(midImage);
		}
		
		public void makeTopImage()
		{
			Drawable topImage = DrawableCache.getInstance().getImage(getContext(), "image/", "dropboxlist_bg_t.9.png");
			this.setBackgroundDrawable(topImage);
		}
		
		public void setIndex(int index)
		{
			this.index = index;
		}
		
		public void setItemImage(String imgName)
		{
			// Looks up the line-style image by name alone, unlike the row backgrounds, which pass
			// a context and folder.
			Drawable itemDrawable = DrawableCache.getInstance().getImage(imgName);
			this.itemImageView.setBackgroundDrawable(itemDrawable);
		}
	}
}
