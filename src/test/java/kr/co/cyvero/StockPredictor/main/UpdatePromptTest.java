package kr.co.cyvero.StockPredictor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Device;
import host.Screen;
import host.Server;
import stubs.server.StandInServer;

/** The app started against a server that offers a newer version (a process of its own: the app keeps its interfaces in statics). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdatePromptTest {
	private static final String[] PERMISSIONS = {Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;
	private MainActivity activity;
	private View root;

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

	private void launch() {
		activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		root = activity.getWindow().getDecorView();
	}

	@Test
	public void aNewerServerVersionAsksForTheUpdate() throws Exception {
		server.state.setVersion("fsa", "05.00.00");
		shadowOf(app).grantPermissions(PERMISSIONS);
		launch();
		assertTrue(Device.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
		assertEquals("업데이트 버전이있습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(Screen.forms(root).contains("HJ000100"));
	}
}
