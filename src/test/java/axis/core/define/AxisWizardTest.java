/*
 * Drives AxisWizard after setUp has prepared everything. Setup copies the HJTEST01 form from test
 * resources into the form folder on external storage and lays out a 540 by 923 root on a fresh
 * activity. It then creates the wizard, navigates it and sets layout 0. Each test creates a view
 * of the same size and attaches a form by name and kind: kind 1 reads a form file from the form
 * folder, and kind 2 looks up a custom form by name. attachForm returns false when the named form
 * cannot be found.
 */
package axis.core.define;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import axis.common.AxisLayout;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;
import host.Device;
import host.Screen;

/** The engine reached as MainActivity reaches it: through the AxisWizard facade. */
@RunWith(RobolectricTestRunner.class)
public class AxisWizardTest {
	private Activity activity;
	private AxisWizard wizard;

	@Before
	public void createWizard() throws Exception {
		File form = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockPredictor/form/HJTEST01");
		form.getParentFile().mkdirs();
		// getResourceAsStream returns null for an absent resource, so a missing test resource
		// fails here with a NullPointerException.
		try (InputStream in = getClass().getResourceAsStream("/engine/HJTEST01")) {
			Files.write(form.toPath(), in.readAllBytes());
		}
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		Device.onWifi(activity);
		// Initialised at the same 540 by 923 used for the wizard's rect and for each created view.
		AxisLayout.initializeLayout(activity, 540, 923);
		wizard = new AxisWizard();
		wizard.createWizard(root, new Rect(0, 0, 540, 923));
		wizard.navigateAxis(2, 16, "kr.co.cyvero.StockPredictor", 0, 0);
		wizard.setWizardLayout(0);
	}


	@Test
	public void attachesABuilderFormAndRunsItsScript() {
		int id = wizard.createView(new Rect(0, 0, 540, 923));
		assertTrue(wizard.attachForm(id, "HJTEST01", 1));
		// Idling runs the form script's posted work; its toast must show the form's name.
		ShadowLooper.idleMainLooper();

		assertEquals("HJTEST01", ShadowToast.getTextOfLatestToast());
		List<View> views = Screen.views(activity.getWindow().getDecorView(), View.class);
		int labels = 0, buttons = 0;
		for (View view : views) {
			// Form controls are inner classes, so labels and buttons are recognised through
			// getEnclosingClass.
			if (view.getClass().getEnclosingClass() == axLabel.class) labels++;
			if (view.getClass().getEnclosingClass() == axButton.class) {
				buttons++;
				// A down event followed by an up event at (1,1) makes a tap, which the button's
				// script answers with the toast "clicked".
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
			}
		}
		assertEquals(1, labels);
		assertEquals(1, buttons);
		ShadowLooper.idleMainLooper();
		assertEquals("clicked", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void attachesACustomFormByName() {
		int id = wizard.createView(new Rect(0, 0, 540, 923));
		assertTrue(wizard.attachForm(id, "TestCustomForm", 2));
		List<TextView> texts = Screen.views(activity.getWindow().getDecorView(), TextView.class);
		// Once attached, the custom form's first TextView must show its text.
		assertEquals("custom form", texts.get(0).getText().toString());
	}

	@Test
	public void refusesAMissingForm() {
		int id = wizard.createView(new Rect(0, 0, 540, 923));
		// Both kinds return false for a name with no form rather than throwing.
		assertFalse(wizard.attachForm(id, "HJNOFORM", 1));
		assertFalse(wizard.attachForm(id, "NoSuchCustomForm", 2));
	}
}
