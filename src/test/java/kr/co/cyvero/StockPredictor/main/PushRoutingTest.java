package kr.co.cyvero.StockPredictor.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import host.Device;
import host.Server;
import stubs.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A notification's tap (PUSH_* extras) and a deep link (?scrno=&tabno=) open their screens once the login is
 * complete. The login does not reach its last step here yet, so the test makes the call LoginFlow's last step makes
 * (connect 16); the screens the app asks for are recorded (only some screens have forms yet).
 */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {
	public static class RoutedMain extends MainActivity {
		final List<Integer> asked = new ArrayList<>();

		@Override
		public void changeView(int nView) {
			asked.add(nView);
			super.changeView(nView);
		}
	}

	@Test
	public void pushExtrasAndADeepLinkOpenTheirScreens() throws Exception {
		try (StandInServer server = Server.start()) {
			File key = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/deviceKey.txt");
			key.getParentFile().mkdirs();
			try (FileWriter writer = new FileWriter(key)) {
				writer.write("3f0c2a8e-5b1d-4c7a-9e2f-1a6b8d4c0e21");
			}
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
					Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE);
			Device.onWifi(RuntimeEnvironment.getApplication());

			Intent tap = new Intent(Intent.ACTION_VIEW) // as StockPushNotifier builds it for a news message
					.setClassName("kr.co.cyvero.StockPredictor", RoutedMain.class.getName())
					.putExtra("PUSH_SEARCH_KEY", "2026121700002").putExtra("PUSH_CODE", "005930")
					.putExtra("PUSH_VIEW", "0300").putExtra("PUSH_VIEW_TAB", "4");
			ActivityController<RoutedMain> controller = Robolectric.buildActivity(RoutedMain.class, tap).setup();
			RoutedMain main = controller.get();
			main.connect(16, "", 0, null);
			assertEquals(300, (int) main.asked.get(main.asked.size() - 1));

			controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("stockpredictor://main?scrno=400&tabno=1&etc=")));
			Device.until(() -> false, 200);
			assertEquals(400, main.getMainView());
		}
	}
}
