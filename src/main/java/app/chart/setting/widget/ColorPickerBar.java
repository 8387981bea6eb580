/*
 * Compact color field that shows the current color and opens the shared ColorPalette over a parent
 * layout when tapped. A tap calls onBeforeSetColor, then attaches the palette with this bar as
 * both its close listener and its swatch click handler. A swatch tap samples that swatch's color,
 * stores it, reports onAfterSetColor and detaches the palette. A backdrop tap detaches the palette
 * and reports onCancelSetColor. setParentFrameLayoutwithYPosition must be called before a tap does
 * anything.
 */
package app.chart.setting.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.chart.util.ChartUtils;

public class ColorPickerBar extends FrameLayout implements View.OnClickListener, ColorPalette.PaletteListener {
	public interface ColorSetListener {
		void onBeforeSetColor(ColorPickerBar aPickerBar);
		void onAfterSetColor(int aIndex);	
		void onCancelSetColor(int aIndex);
	}
	
	String leftImageName = "colorbar_left";
	String rightImageName = "colorbar_right";
	ImageView leftBar;
	ImageView rightBar;
	ImageView colorPreview;
	Button pickerButton;		
	FrameLayout parentLayout = null;
	ColorPalette palette = null;
	ColorSetListener listener;
	/**
	 * Passed back through every ColorSetListener callback so one listener can serve several bars.
	 */
	int index = 0;
	String color = "";
		
	public ColorPickerBar (Context context) {
		super(context);
		// Fetched here so the Y position setters can reach the palette before it is first shown.
		palette = ColorPalette.getInstance(context);	
		// ColorPreview
		colorPreview = new ImageView(getContext());
		colorPreview.setVisibility(VISIBLE);
		colorPreview.setBackgroundColor(Color.RED);
		addView(colorPreview);
		ChartUtils.setFLayoutAuto(colorPreview, 0, 0, 79, 24);		
		
		
		// Left Bar
		leftBar = new ImageView(getContext());
		leftBar.setVisibility(VISIBLE);
		leftBar.setBackgroundDrawable(DrawableCache.getInstance().getImage(leftImageName));
		addView(leftBar);
		ChartUtils.setFLayoutAuto(leftBar, 0, 0, 10, 24);
		
		// Right Bar
		rightBar = new ImageView(getContext());
		rightBar.setVisibility(VISIBLE);
		rightBar.setBackgroundDrawable(DrawableCache.getInstance().getImage(rightImageName));
		addView(rightBar);
		// The preview is drawn 79 wide, with 10-wide end caps at x 0 and x 70 framing it.
		ChartUtils.setFLayoutAuto(rightBar, 70, 0, 10, 24);
		
		// Picker Button
		pickerButton = new Button(getContext());
		pickerButton.setVisibility(VISIBLE);
		pickerButton.setBackgroundColor(Color.TRANSPARENT);
		pickerButton.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {

					// Without a parent there is nowhere to attach the palette, so the tap is
					// ignored and no callback fires.
					if (parentLayout == null) return;
					
					if (listener != null ) 
						listener.onBeforeSetColor(ColorPickerBar.this);
						
					showColorPaleteView();
					
				}
			});
	    addView(pickerButton);
	    ChartUtils.setFLayoutAuto(pickerButton, 0, 0, 80, 24);
	}
	
	public void closePaleteView() {
		parentLayout.removeView(palette);
	}
	
	public String getColor() {
		return color;
	}
	
	public int getIndex() {
		return index;
	}

	@Override
	public int getIndexFromColorButton() {
		return index;
	}

	@Override
	public void onClick(View v) {
		// The top-left pixel of a swatch's drawing cache is its solid background color; the cache
		// is freed once it has been read.
		v.buildDrawingCache();
		Bitmap bitmap = v.getDrawingCache();
		int color = bitmap.getPixel(0, 0);		
		v.destroyDrawingCache();		
		
		setColor(ChartUtils.stringFromColor(color));		
		if (listener != null ) 
			listener.onAfterSetColor(index);
		
		closePaleteView();
	}
	
	@Override
	public void requestClosePaleteView() {
		// The palette is detached before the cancel callback, so the listener sees it already
		// closed.
		closePaleteView();
		if (listener != null ) 
			listener.onCancelSetColor(index);
	}

	@Override
	public OnClickListener setClickListener() {
		return this;
	}

	public void setColor(String aColor) {
		colorPreview.setBackgroundColor(ChartUtils.colorFromString(aColor));
		color = aColor;
	}
	
	public void setIndex(int aIndex) {
		index = aIndex;
	}
	
	public void setOnSetColorListener(ColorSetListener aListener) {
		listener = aListener;
	}
	
	public void setParentFrameLayoutwithYPosition (FrameLayout aParentLayout, int ypositon) {	
		parentLayout = aParentLayout;
		if (palette != null) palette.setYPosition(ypositon);
	}

	public void setYPosition(int ypositon) {	
		if (palette != null) palette.setYPosition(ypositon);
	}
	
	public void showColorPaleteView() {
		palette = ColorPalette.getInstance(getContext());
		// Registered again on every show because getInstance may return a new palette, and several
		// bars share one palette; the last bar shown receives the callbacks.
		palette.setOnColorPletteLisetener(this);

	       if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {        	
	           	  ChartUtils.setFLayoutAuto(palette, 0, 0, 540, 1800);       	  
	        } else if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        	  ChartUtils.setFLayoutAuto(palette, 0, 0, 943, 1800);
	         } 
		palette.setOnPletteButtonClickListener(this);
		// Android refuses to add a view that already has a parent, so closePaleteView must detach
		// the palette between shows.
		parentLayout.addView(palette);
	}
}
