package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.objects.base.axBaseObject;
import kr.co.cyvero.StockPredictor.main.MainActivity;
import stubs.server.StandInServer;

/**
 * The start command's host (./run): starts the stand-in server on its ports, points the app at it
 * with the dev setting, launches MainActivity as a launcher does and keeps its main looper running.
 * It does a person's part on the way in (allows the permissions the app asks for on its permission
 * screen, agrees to the terms with a phone number), prints each screen that shows (its forms and
 * texts) and saves a PNG of it under target/screens/. It stops after -Dstart.seconds (60).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class StartApp {

	@Test
	public void run() throws Exception {
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 60);
		Application app = RuntimeEnvironment.getApplication();
		try (StandInServer server = new StandInServer(StandInServer.DATA).start(15301, 15701, 15801)) {
			File home = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockPredictor");
			home.mkdirs();
			try (FileWriter dev = new FileWriter(new File(home, "dev"))) {
				dev.write("127.0.0.1\n");
			}
			Device.keepPushToken(app);
			Device.startProcess();
			Device.onWifi(app);
			MainActivity activity = Robolectric.buildActivity(MainActivity.class,
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			View root = activity.getWindow().getDecorView();
			File shots = new File("target/screens");
			shots.mkdirs();
			String shown = "";
			int count = 0;
			while (System.currentTimeMillis() < end && !activity.isFinishing()) {
				Device.until(() -> false, 250);
				List<String> forms = Screen.forms(root);
				if (forms.isEmpty() || forms.toString().equals(shown)) continue;
				shown = forms.toString();
				System.out.println("screen " + shown + " " + Screen.texts(root));
				Screen.save(root, new File(shots, String.format("%02d-%s.png", ++count, String.join("-", forms))));
				actAsUser(activity, root, forms);
			}
		}
	}

	/** What a person does on the screens that wait for one. */
	private static void actAsUser(MainActivity activity, View root, List<String> forms) throws InterruptedException {
		if (forms.contains("HJ000400")) {
			Screen.tap(Screen.find(root, "btOk"));
			Device.until(() -> false, 100);
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			if (request != null) {
				shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
				int[] granted = new int[request.requestedPermissions.length];
				Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
				activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
			}
		} else if (forms.contains("HJ000100")) {
			((axEdit) Screen.find(root, "etPhone")).lu_setdata("01012345678");
			for (String box : new String[] {"ckUse", "ckPrivacy", "ckPhoneNum"})
				((axCheck) Screen.find(root, box)).lu_setchecked(true);
			Screen.tap(Screen.find(root, "btOk"));
		} else if (forms.contains("HJ000200")) {
			axBaseObject start = Screen.find(root, "btStart");
			if (start != null) Screen.tap(start);
		}
	}
}
