/*
 * Popup that shows a 5 by 9 grid of color buttons over a full-screen transparent close button. The
 * constructor builds everything: the close button sits underneath, so a tap outside the grid asks
 * the listener to close, and a framed layer on top holds eight border images around a dark center
 * plus the 45 swatches. One instance is shared through getInstance. A PaletteListener must be
 * registered before the backdrop is tapped, and a click listener must be attached to the swatches,
 * which is where a pick is handled.
 */
package app.chart.setting.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import app.chart.util.ChartUtils;

public class ColorPalette extends FrameLayout {
	/**********************************
	 interface
	 **********************************/	
	interface PaletteListener {		
		/**
		 * Invoked by the full-screen close button when the user taps outside the grid.
		 */
		void requestClosePaleteView();
		int getIndexFromColorButton();
		OnClickListener setClickListener();
	}
	
	/**********************************
	 	Fields
	 **********************************/
	ImageView swatch1, swatch2, swatch3, swatch4, swatch5, swatch6, swatch7, swatch8;
	Button centerSwatch;
	private PaletteListener listener;
	/**
	 * Shared instance handed out by getInstance and rebuilt when the context or orientation no
	 * longer matches.
	 */
	private static ColorPalette instance;
	private int orientation;
	
	/**
	 * Five rows of nine hex ARGB strings passed to ChartUtils.colorFromString; row i, column j
	 * becomes entry i * 9 + j of paletteButtons.
	 */
	private String colors[][] = {	{"0xffc3fdba", "0xfffdf4b5", "0xffffcbca", "0xfffebeea", "0xffcbdbff", "0xffc1f8ff", "0xffdac3ff", "0xffffbe88", "0xffe8e8e8"},
									{"0xff88fb75", "0xffffec69", "0xffff9190", "0xffff87d9", "0xff8caeff", "0xff6dddea", "0xffac77fe", "0xffd68544", "0xffb4b4b4"},
									{"0xff2ede11", "0xffffd200", "0xffff5d5b", "0xffff3bc1", "0xff5f8efb", "0xff0fc6db", "0xff8e56e3", "0xffb7621d", "0xff7f7f7f"},
									{"0xff0f9802", "0xffff9910", "0xffdd2a26", "0xffff00a2", "0xff386eea", "0xff07a2b4", "0xff703bc1", "0xff964a0c", "0xff565656"},
									{"0xff0a6601", "0xffff5a00", "0xffd30400", "0xffbf006c", "0xff0040d6", "0xff027685", "0xff541aad", "0xff693305", "0xff131313"},
							};
	private ArrayList<Button> paletteButtons = new ArrayList<Button>();
	/**
	 * Field initializers run after super(context), so getContext() is already valid here.
	 */
	private Button closeButton = new Button(getContext());;
	private FrameLayout paletteLayer;
	
	/**********************************
	 	Methods
	 **********************************/
	public ColorPalette(final Context context) {	
		super(context);	
		orientation = context.getResources().getConfiguration().orientation;
			
		//Close Button
		closeButton.setVisibility(VISIBLE);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {					
					// Needs setOnColorPletteLisetener to have been called before the first tap.
					listener.requestClosePaleteView();
				}
			});
	    // Added first, so it lies beneath the palette layer and receives only touches that fall
	    // outside the grid.
	    addView(closeButton);

       if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {        	
       		ChartUtils.setFLayoutAuto(closeButton, 0, 0, 540, 1800);			
       	} else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
       		ChartUtils.setFLayoutAuto(closeButton, 0, 0, 943, 1800);
           }

		// Palette Layer
		paletteLayer = new FrameLayout(getContext());
		addView(paletteLayer);		
		// The 420 by 240 layer is made of 10-unit border pieces around a 400 by 220 center, with
		// the swatches placed on top.
		ChartUtils.setFLayoutAuto(paletteLayer, 29, 250, 420, 240);

		// Corners are 10 by 10, top and bottom edges are 400 wide and the side edges are 220 tall.
		swatch1 = new ImageView(getContext());
		swatch1.setVisibility(VISIBLE);
		swatch1.setBackgroundDrawable(DrawableCache.getInstance().getImage("popup_color1"));
		paletteLayer.addView(swatch1);
		ChartUtils.setFLayoutAuto(swatch1, 0, 0, 10, 10);		
		
		swatch2 = new ImageView(getContext());
		swatch2.setVisibility(VISIBLE);
		swatch2.setBackgroundDrawable(DrawableCache.getInstance().getImage("popup_color2"));
		paletteLayer.addView(swatch2);
		ChartUtils.setFLayoutAuto(swatch2, 10, 0, 400, 10);
		
		swatch3 = new ImageView(getContext());
		swatch3.setVisibility(VISIBLE);
		swatch3.setBackgroundDrawable(DrawableCache.getInstance().getImage("popup_color3"));
		paletteLayer.addView(swatch3);
		ChartUtils.setFLayoutAuto(swatch3, 410, 0, 10, 10);
		
		swatch4 = new ImageView(getContext());
		swatch4.setVisibility(VISIBLE);
		swatch4.setBackgroundDrawable(DrawableCache.getInstance().getImage("popup_color4"));
		paletteLayer.addView(swatch4);
		ChartUtils.setFLayoutAuto(swatch4, 0, 10, 10, 220);
		
		// The dark center is added before the swatches, so it stays beneath them.
		centerSwatch = new Button(getContext());
		centerSwatch.setVisibility(VISIBLE);
		centerSwatch.setBackgroundColor(0xFF292929);
		paletteLayer.addView(centerSwatch);
		ChartUtils.setFLayoutAuto(centerSwatch, 10, 10, 400, 220);
		
		swatch5 = new ImageView(getContext());
		swatch5.setVisibility(VISIBLE);
		swatch5.setBackgroundDrawable(DrawableCache.getInstance().getImage("popup_color5"));
		paletteLayer.addView(swatch5);
		ChartUtils.setFLayoutAuto(swatch5, 410, 10, 10, 220);
		
		swatch6 = new ImageView(getContext());
		swatch6.setVisibility(VISIBLE);
		swatch6.setBackgroundDrawable(DrawableCache.getInstance().getImage("popup_color6"));
		paletteLayer.addView(swatch6);
		ChartUtils.setFLayoutAuto(swatch6, 0, 229, 10, 10);
		
		swatch7 = new ImageView(getContext());
		swatch7.setVisibility(VISIBLE);
		swatch7.setBackgroundDrawable(DrawableCache.getInstance().getImage("popup_color7"));
		paletteLayer.addView(swatch7);
		ChartUtils.setFLayoutAuto(swatch7, 10, 229, 400, 10);
		
		swatch8 = new ImageView(getContext());
		swatch8.setVisibility(VISIBLE);
		swatch8.setBackgroundDrawable(DrawableCache.getInstance().getImage("popup_color8"));
		paletteLayer.addView(swatch8);
		ChartUtils.setFLayoutAuto(swatch8, 410, 229, 10, 10);
		
		for (int i = 0; i < 5; i++) {  //palette 팔레트 각줄에 9개씩 색 표본틀을 만든다.
			for (int j = 0; j < 9; j++) {
				Button paletteButton = new Button(getContext());
				paletteButton.setBackgroundColor(ChartUtils.colorFromString(colors[i][j]));
				paletteLayer.addView(paletteButton);
				paletteButtons.add(paletteButton);
				// Cells are 40 wide on a 45-unit step, offset 10 for the border. For example, row
				// 2, column 3 lands at x = 3*45+10 = 145 and y = 2*45+10 = 100, and the last cell
				// ends at x 410 and y 230.
				ChartUtils.setFLayoutAuto(paletteButton, j * 45 + 10, i * 45 + 10, 40, 40);
			}
		}		
	}
	
	/**
	 * Created on first call and then reused while callers pass the same context and the
	 * orientation is unchanged.
	 */
	public static ColorPalette getInstance(Context context) {
		// A rebuilt instance has no listeners, so callers register them again;
		// ColorPickerBar.showColorPaleteView does this on every show.
		if (instance == null || instance.getContext() != context
				|| instance.orientation != context.getResources().getConfiguration().orientation) 
			instance = new ColorPalette(context);
		return instance;
	}
	
	public void setOnColorPletteLisetener(PaletteListener aListener) {
		listener = aListener;
	}
	
	/**
	 * The same handler goes on all 45 swatches; it tells colors apart by reading the clicked view,
	 * as ColorPickerBar.onClick does.
	 */
	public void setOnPletteButtonClickListener(OnClickListener aClickListener) {
		for (int i =0; i < paletteButtons.size(); i++) {
			paletteButtons.get(i).setOnClickListener(aClickListener); 
		}
	}

	public void setYPosition(int ypositon) {
		// Only the vertical offset changes; x stays 29 and the size stays 420 by 240, as in the
		// constructor.
		ChartUtils.setFLayoutAuto(paletteLayer, 29, ypositon, 420, 240);
	}
}
