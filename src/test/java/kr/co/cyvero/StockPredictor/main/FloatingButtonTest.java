/*
 * Builds a FloatingButton on a bare Robolectric activity. It checks that the builder attaches the
 * button to the content frame with the given background, gravity and density-scaled bottom margin.
 * It also checks that an animation runs only once the animation drawable is switched on.
 */
package kr.co.cyvero.StockPredictor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat button as MainActivity builds it: over the content, bottom right, blinking only with new chats. */
@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {

	@Test
	public void sitsOverTheContentAndBlinksOnlyWithNewChats() {
		// setup() takes the activity through create, start and resume, so android.R.id.content
		// exists before the builder attaches the button to it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ColorDrawable icon = new ColorDrawable(0xff3366cc);
		FloatingButton button = new FloatingButton.FloatingButtonBuilder(activity).withDrawable(icon)
				.withGravity(Gravity.BOTTOM | Gravity.RIGHT).withMargins(0, 0, 10, 90).create();

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(content, button.getParent());
		assertSame(icon, button.getBackground());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
		float density = activity.getResources().getDisplayMetrics().density;
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
		// The margin is given in dp and scaled by the builder: at density 1.0 the expected bottom
		// margin is 90 px, at 1.5 it is 135.
		assertEquals((int) (90 * density), params.bottomMargin);

		// With the animation drawable still off, asking for the animation leaves none set on the
		// view.
		button.setAnimation(true);
		assertNull(button.getAnimation());
		button.setFloatingActionButtonAnimationDrawable(true);
		button.setAnimation(true);
		assertNotNull(button.getAnimation());
		button.setAnimation(false);
		assertNull(button.getAnimation());
	}
}
