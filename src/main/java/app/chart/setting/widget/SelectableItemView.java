/*
 * Selectable tile made of a title TextView under a transparent full-size button that takes the
 * clicks. Its background comes from one of two setups: setImgName looks up a name and its "_dn"
 * variant in DrawableCache, while setImgsName loads two images from the image/ folder once.
 * setChosen switches between the pair, and for names containing .png it also swaps the title
 * between normal and bold fonts. One of the two setters must run before setChosen.
 */
package app.chart.setting.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

public class SelectableItemView extends FrameLayout {
	public Button m_btSelf;
	public TextView m_tvTitle;
	private Context context;
	private boolean chosen = false;

	private String imageName = null;
	private String pressedImageName = null;

	private Drawable normalBackground = null;
	private Drawable chosenBackground = null;

	public SelectableItemView(Context context) {
		super(context);
		this.context = context;
		m_tvTitle = new TextView(getContext());
		m_tvTitle.setTypeface(FontUtil.tfNormal);
	    addView(m_tvTitle);
	
		//Button
		m_btSelf = new Button(getContext());
		m_btSelf.setVisibility(VISIBLE);
		m_btSelf.setBackgroundColor(Color.TRANSPARENT);
	    // Added after the title, so it is drawn on top and receives touches; forceClick also goes
	    // through it.
	    addView(m_btSelf);
		
	    // Both orientations get the same 50 by 50 size; subclasses such as ChartTabView resize
	    // afterwards.
	    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ||     
           context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE    )
   		{
	    	ChartUtils.setFLayoutAuto(m_tvTitle, 0, 0, 50, 50); 
        	ChartUtils.setFLayoutAuto(m_btSelf, 0, 0, 50, 50);
   		}
	}
	
	public void forceClick() {
		m_btSelf.performClick();
	}
	
	public boolean getChosen() {
		return chosen;
	}
	
	public void setChosen(boolean aChosen) {  
		chosen = aChosen;
		Drawable d;
		// Names without .png are looked up by name on each call, with the _dn variant for chosen;
		// names with .png use the two drawables that setImgsName loaded.
		if (!imageName.contains(".png")) {
			if (chosen) {
				d = DrawableCache.getInstance().getImage(pressedImageName);
			} else {
				d = DrawableCache.getInstance().getImage(imageName);
			}
		} else {
			if (chosen) {
				m_tvTitle.setTypeface(FontUtil.tfBold);
				d = chosenBackground;
			} else {
				m_tvTitle.setTypeface(FontUtil.tfNormal);
				d = normalBackground;
			}
		}		
		setBackgroundDrawable(d);
	}
	
	public void setClickListener(OnClickListener l) {
		m_btSelf.setOnClickListener(l);
	}
	
	public void setImgName(String aImageName) {
		imageName = aImageName;
		// For example, "btn" gives the pressed name "btn_dn".
		pressedImageName = String.format("%s_dn", aImageName);	
		setBackgroundDrawable(DrawableCache.getInstance().getImage(imageName));
	}
	
	public void setImgsName(String aNormalImgName, String aPressedImgName) {
		// Only the first call loads each image; later calls with other names keep the first images
		// and names but still reset the background to normal.
		if (normalBackground == null) {
			imageName = aNormalImgName;
			normalBackground = DrawableCache.getInstance().getImage(context, "image/", imageName);
		}
		if (chosenBackground == null) {
			pressedImageName = aPressedImgName;
			chosenBackground = DrawableCache.getInstance().getImage(context, "image/", pressedImageName);
		}
		setBackgroundDrawable(normalBackground);
	}
	
	public void setTitleGravity(int gravity) {
		
		m_tvTitle.setGravity(gravity);
	}
	
	public void setTitleText(String str) {
		m_tvTitle.setText(str);
	}
	
	public void setTitleTextColor(int color) {
		m_tvTitle.setTextColor(color);
	}
	
	public void setTitleTextSize(int size) {
		m_tvTitle.setTextSize(size);
	}
	
	public void setTitleTypeface(Typeface typeface) {
		m_tvTitle.setTypeface(typeface);
	}
}
