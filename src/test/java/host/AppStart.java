package host;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import kr.co.cyvero.StockPredictor.main.MainActivity;
import stubs.server.StandInServer;

/** A phone that starts the app as its launcher does, against the stand-in server: what the app-level test classes share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppStart {
	protected static final String[] PERMISSIONS = {Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	protected final Application app = RuntimeEnvironment.getApplication();
	protected StandInServer server;
	protected MainActivity activity;
	protected View root;

	@Before
	public void startServer() throws IOException {
		server = Server.start();
		Device.keepPushToken(app);
		Device.startProcess();
		Device.onWifi(app);
	}

	@After
	public void stopServer() {
		server.close();
	}

	protected void launch() {
		activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		root = activity.getWindow().getDecorView();
	}

	protected boolean shows(String form) throws InterruptedException {
		return Device.until(() -> Screen.forms(root).contains(form), 20000);
	}
}
