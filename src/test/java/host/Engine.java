package host;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import axis.common.AxisLayout;
import axis.core.define.AxisWizard;
import stubs.server.StandInServer;

/** The form engine on an activity of its own, connected to the stand-in server's data session, as the app runs its screens. */
public final class Engine {
	public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	public final AxisWizard wizard = new AxisWizard();
	private boolean connected;

	public Engine(StandInServer server) throws InterruptedException {
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		Device.onWifi(activity);
		AxisLayout.initializeLayout(activity, 540, 923);
		wizard.setOnWizardEventListener(msg -> connected |= msg.what == 1 && msg.arg2 > 0);
		wizard.createWizard(root, new Rect(0, 0, 540, 923));
		wizard.navigateAxis(2, 16, "kr.co.cyvero.StockPredictor", 0, 0);
		wizard.setWizardLayout(0);
		wizard.navigateAxis(1, 1, "127.0.0.1", server.dataPort(), 0);
		assertTrue(Device.until(() -> connected, 5000));
	}

	/** Opens a form in a view of its own, laid out; the view id. */
	public int open(String form) {
		int id = wizard.createView(new Rect(0, 0, 540, 923));
		assertTrue(wizard.attachForm(id, form, 1));
		ShadowLooper.idleMainLooper();
		return id;
	}
}
