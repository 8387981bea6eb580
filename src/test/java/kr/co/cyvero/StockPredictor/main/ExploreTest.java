package kr.co.cyvero.StockPredictor.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import host.Device;
import host.Screen;
import host.Server;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreTest {
	@Test
	public void explore() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		StandInServer server = Server.start();
		Application app = RuntimeEnvironment.getApplication();
		Device.startProcess();
		Device.onWifi(app);
		shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		View root = c.get().getWindow().getDecorView();
		Device.until(() -> Screen.forms(root).contains("HJ000100"), 8000);
		System.out.println("SCREEN " + Screen.forms(root) + " " + Screen.texts(root));
		((axEdit) Screen.find(root, "etPhone")).lu_setdata("01012345678");
		((axCheck) Screen.find(root, "ckUse")).lu_setchecked(true);
		((axCheck) Screen.find(root, "ckPrivacy")).lu_setchecked(true);
		((axCheck) Screen.find(root, "ckPhoneNum")).lu_setchecked(true);
		Screen.tap(Screen.find(root, "btOk"));
		Device.until(() -> Screen.forms(root).contains("HJ000200"), 8000);
		System.out.println("SCREEN " + Screen.forms(root) + " " + Screen.texts(root));
		Screen.tap(Screen.find(root, "btStart"));
		Device.until(() -> Screen.forms(root).contains("HJ020000"), 10000);
		System.out.println("SCREEN " + Screen.forms(root) + " " + Screen.texts(root));
		server.close();
	}
}
