/*
 * Drives MainActivity under Robolectric through its startup paths and checks which forms, popups
 * and dialogs appear. Before each test a fresh server is started and the device is prepared with a
 * push token, a process and Wi-Fi. After each test the teardown waits, closes the server, then
 * waits again. launch() builds the activity from a launcher intent and keeps its decor view in
 * root, and shows() polls root for a named form. The tests differ only in what they set up before
 * launching: granted permissions, a deviceKey.txt file, the phone's line-1 number, or a su file.
 */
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
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.services.login.axLogin;
import host.Device;
import host.Screen;
import host.Server;
import stubs.server.StandInServer;

/** The app started as a launcher starts it, against the stand-in server: its checks, the login steps and their screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * Most tests grant these four permissions, and the permission-screen test compares them with
	 * what the app requested, so this order must match the request's order.
	 */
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
	public void stopServer() throws InterruptedException {
		// the push session's last replies and its end reach this start's activity, not the next test's
		Device.until(() -> false, 1000);
		server.close();
		// The 500 ms wait after closing keeps the handling of the closed connection inside this
		// test.
		Device.until(() -> false, 500);
	}

	private void launch() {
		// setup() runs create, start, resume and visible, so the first form is laid out before
		// root is read.
		activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		root = activity.getWindow().getDecorView();
	}

	private boolean shows(String form) throws InterruptedException {
		// Returns what Device.until gives back: the caller asserts it is true once the form's name
		// is found under root within 20000 ms.
		return Device.until(() -> Screen.forms(root).contains(form), 20000);
	}

	/**
	 * Writes key where the app looks for an existing device key, creating the folder on first use;
	 * FileWriter replaces any earlier contents.
	 */
	private static void deviceKey(String key) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/deviceKey.txt");
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(key);
		}
	}

	@Test
	public void aNewDeviceAgreesToTheTermsGetsAKeyAndReachesHome() throws Exception {
		shadowOf(app).grantPermissions(PERMISSIONS);
		launch();

		assertTrue(shows("HJ000100"));
		Screen.tap(Screen.find(root, "btOk")); // no phone number yet
		// The popup opens asynchronously, so the test waits up to 5000 ms for a dialog before
		// reading its window.
		assertTrue(Device.until(() -> ShadowDialog.getLatestDialog() != null, 5000));
		View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("[HJ000101]", Screen.forms(popup).toString());
		assertEquals("[전화번호를 입력해주세요, 확인]", Screen.texts(popup).toString());
		Screen.tap(Screen.find(popup, "btClose"));
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // btOk's click delay runs out
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		((axEdit) Screen.find(root, "etPhone")).lu_setdata("01055556666");
		((axCheck) Screen.find(root, "ckUse")).lu_setchecked(true);
		((axCheck) Screen.find(root, "ckPrivacy")).lu_setchecked(true);
		((axCheck) Screen.find(root, "ckPhoneNum")).lu_setchecked(true);
		Screen.tap(Screen.find(root, "btOk"));
		// With a number entered and all three boxes checked, the same btOk tap now leads to
		// HJ000200 instead of the popup.
		assertTrue(shows("HJ000200"));
		// the resource update at the start fetched the server's newer copy of this form, and it shows
		assertArrayEquals(Files.readAllBytes(StandInServer.DATA.resolve("rsc/form/HJ000200")),
				Files.readAllBytes(new File(AppConstants.getStrResourcePath(), "form/HJ000200").toPath()));
		assertTrue(Screen.texts(root).contains("가입이 완료되었습니다. 환영합니다!"));
		// A successful sign-up leaves a device key file behind, the same file deviceKey() writes
		// for the other tests.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/deviceKey.txt").exists());

		Screen.tap(Screen.find(root, "btStart"));
		assertTrue(shows("HJ020000"));
		// Home shows HJ020000 with HJ010100 among its forms at the same time.
		assertTrue(Screen.forms(root).contains("HJ010100"));
	}

	@Test
	public void aKnownDeviceLogsStraightIn() throws Exception {
		deviceKey("3f0c2a8e-5b1d-4c7a-9e2f-1a6b8d4c0e21");
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("01012345678"); // the phone's own number
		shadowOf(app).grantPermissions(PERMISSIONS);
		launch();
		// Success is read from the login service's m_user field rather than from a form, polled
		// for up to 20000 ms.
		assertTrue(Device.until(() -> "fsa000000001".equals(axLogin.sharedService().m_user), 20000));
		assertFalse(Screen.forms(root).contains("HJ000100"));
	}

	@Test
	public void aWithdrawnDeviceKeyShowsTheWithdrawnScreen() throws Exception {
		deviceKey("7b9e4d10-2c3a-4f5e-8d6b-0a1c2e3f4a5b");
		shadowOf(app).grantPermissions(PERMISSIONS);
		launch();
		assertTrue(shows("HJ000500"));
	}

	@Test
	public void withoutPermissionsThePermissionScreenAsksForThem() throws Exception {
		launch();
		assertTrue(shows("HJ000400"));
		Screen.tap(Screen.find(root, "btOk"));
		// The short wait lets btOk's handler make its permission request before the last request
		// is read.
		Device.until(() -> false, 200);
		assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

		shadowOf(app).grantPermissions(PERMISSIONS);
		// Robolectric does not answer the request by itself, so the test grants the permissions
		// and delivers the result, four grants with code 1001, to the activity directly.
		activity.onRequestPermissionsResult(1001, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED,
				PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertTrue(shows("HJ000100"));
	}

	@Test
	public void aRootedDeviceIsRefused() throws Exception {
		File su = new File(Environment.getExternalStorageDirectory(), "system/bin/su");
		su.getParentFile().mkdirs();
		su.createNewFile();
		shadowOf(app).grantPermissions(PERMISSIONS);
		// Only create() runs, with no launcher intent; the refusal alert is already there and no
		// form is laid out.
		activity = Robolectric.buildActivity(MainActivity.class).create().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("루팅된 기기에서는 사용할 수 없습니다. 루팅을 해제한 후 사용해주십시요.", shadowOf(dialog).getMessage().toString());
		assertTrue(Screen.forms(activity.getWindow().getDecorView()).isEmpty());
	}
}
