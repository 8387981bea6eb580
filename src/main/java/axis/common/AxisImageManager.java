package axis.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import axis.common.util.axImageManager;

import java.util.ArrayList;

/**
 * One object's share of the shared image cache (axImageManager): it remembers every image it
 * handed out, and release() gives them all back.
 */
public class AxisImageManager {
	private final ArrayList<Drawable> images = new ArrayList<Drawable>();

	public Drawable getImage(Context context, String home, String name) {
		Drawable d = axImageManager.getImage2(context, home, name);
		if (d != null)
			images.add(d);
		return d;
	}

	public void release() {
		for (Drawable d : images)
			axImageManager.release(d);
		images.clear();
	}
}
