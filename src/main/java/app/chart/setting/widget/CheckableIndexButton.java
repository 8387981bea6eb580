/*
 * Button that swaps its background between two cached checkbox images according to a chosen flag,
 * and carries an integer index that callers use to tell buttons apart.
 */
package app.chart.setting.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

public class CheckableIndexButton extends Button {
	private boolean chosen = false; 
	private Drawable normalDrawable;
	private Drawable chosenDrawable;
	int index = 0;
	
	public CheckableIndexButton(Context context) {
		super(context);
		// Both images are fetched once here, so setChosen only swaps references; a new button
		// starts unchosen with the normal image.
		normalDrawable = DrawableCache.getInstance().getImage("checkbox");
		chosenDrawable = DrawableCache.getInstance().getImage("checkbox_dn");
		
		setBackgroundDrawable(normalDrawable);
	}
	
	public boolean getChosen() {
		return chosen;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setChosen(boolean aChosen) {
		chosen = aChosen;
		Drawable d;
		if (chosen) {
			d = chosenDrawable;
		} else {
			d = normalDrawable;
		}
		setBackgroundDrawable(d);
	}

	public void  setIndex (int aIndex) {
		index = aIndex;
	}
}
