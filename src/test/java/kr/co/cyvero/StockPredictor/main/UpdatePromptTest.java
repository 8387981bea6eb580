package kr.co.cyvero.StockPredictor.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.services.login.axLogin;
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
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private View root;

	@Before
	public void startServer() throws IOException {
		server = Server.start();
		// the push token Google's service keeps on the phone, registered once with the push server
		app.getSharedPreferences("com.google.firebase.iid", 0).edit().putString("token", "token-1").commit();
		app.getSharedPreferences("AXISANYTIME_PUSH_KEY", 0).edit().putString("AXISANYTIME_PUSH_KEY", "token-1").commit();
		Device.startProcess();
		Device.onWifi(app);
	}

	@After
	public void stopServer() {
		if (controller != null) controller.pause().stop().destroy(); // the app's sessions close with it
		server.close();
	}

	private void launch() {
		controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		activity = controller.get();
		root = activity.getWindow().getDecorView();
	}

	private boolean shows(String form) throws InterruptedException {
		return Device.until(() -> Screen.forms(root).contains(form), 20000);
	}

	private static void deviceKey(String key) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/deviceKey.txt");
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(key);
		}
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
