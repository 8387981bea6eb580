package axis.form.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.chart.data.ChartDataProperty;
import app.data.menu.DataManager;
import axis.common.AxisLayout;
import axis.core.define.AxisWizard;
import axis.form.objects.axButton;
import chart.engine.base.core.view.ChartChannel;
import chart.engine.base.core.view.ChartChannelTest;
import host.Device;
import kr.co.cyvero.StockPredictor.main.MainActivity;
import host.Server;
import stubs.server.StandInServer;

/** The chart screen (HJ033000) from its form through the engine, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartScreenTest {
	private Activity activity;
	private AxisWizard wizard;
	private StandInServer server;
	private boolean connected;

	@Before
	public void connect() throws Exception {
		ChartChannelTest.clearStorage();
		server = Server.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		Device.onWifi(activity);
		AxisLayout.initializeLayout(activity, 540, 923);
		wizard = new AxisWizard();
		wizard.setOnWizardEventListener(msg -> connected |= msg.what == 1 && msg.arg2 > 0);
		wizard.createWizard(root, new Rect(0, 0, 540, 923));
		wizard.navigateAxis(2, 16, "kr.co.cyvero.StockPredictor", 0, 0);
		wizard.setWizardLayout(0);
		wizard.navigateAxis(1, 1, "127.0.0.1", server.dataPort(), 0);
		assertTrue(Device.until(() -> connected, 5000));
		Field configure = MainActivity.class.getDeclaredField("configure"); // what MainActivity sets up at its start
		configure.setAccessible(true);
		DataManager data = new DataManager(activity, false);
		data.LoadData();
		configure.set(null, data);
	}

	private void open(String form) {
		assertTrue(wizard.attachForm(wizard.createView(new Rect(0, 0, 540, 923)), form, 1));
		ShadowLooper.idleMainLooper();
	}

	@After
	public void close() {
		wizard.deleteWizard();
		server.close();
	}

	/** The chart's first data property once a reply of a code with a name has come for period, or what it is after 2 s. */
	private ChartDataProperty await(int period) throws InterruptedException {
		ChartChannel chart = axChartView.getInstance().getChart();
		Device.until(() -> {
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the view parses a reply 200 ms after it came
			ArrayList<ChartDataProperty> list = chart.getChartDataPropertyList(0);
			return list.size() > 0 && list.get(0).realTimePeriod == period && !"".equals(list.get(0).codeName);
		}, 2000);
		return chart.getChartDataPropertyList(0).get(0);
	}

	private static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Taps the n-th button of the form (0 request, 1 day, 2 minute, 3 settings, 4 save). */
	private void tap(int n) {
		ArrayList<View> found = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), found);
		found.removeIf(view -> view.getClass().getEnclosingClass() != axButton.class);
		found.get(n).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		found.get(n).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static void collect(View view, ArrayList<View> found) {
		found.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
	}

	private static boolean blank(Bitmap a, Bitmap b) {
		for (int x = 0; x < a.getWidth(); x += 2)
			for (int y = 0; y < a.getHeight(); y += 2)
				if (a.getPixel(x, y) != b.getPixel(x, y))
					return false;
		return true;
	}

	@Test
	public void showsTheServersDayBarsRequestsMinutesSavesAndOpensTheSettings() throws Exception {
		open("HJ033000");
		ChartChannel chart = axChartView.getInstance().getChart();
		assertEquals("삼성전자", await(361).codeName);
		Bitmap days = draw(chart);

		tap(2);
		assertEquals("삼성전자", await(1).codeName);
		assertFalse(blank(days, draw(chart)));

		tap(4); // save: the chart and its code under the name the form gives
		ShadowLooper.idleMainLooper();
		assertEquals("chart1", chart.getSavedFileInfoList().get(0).fileName);
		assertEquals("005930", chart.getSavedFileInfoList().get(0).pArray.get(0).get(0).code);
		tap(3); // settings
		ShadowLooper.idleMainLooper();
		assertTrue(chart.isSettingViewShow());
	}

	@Test
	public void aCodeWithoutDataShowsAnEmptyChartWithoutThrowing() throws Exception {
		open("HJ033000");
		await(361);
		ChartChannel chart = axChartView.getInstance().getChart();
		Bitmap days = draw(chart);
		axChartView.getInstance().lu_refreshChart("999999", "", 0);
		ChartDataProperty none = await(361);
		assertEquals("999999", none.code);
		assertFalse(blank(days, draw(chart)));
	}

	@Test
	public void dayAndMiniChartsOfAFormDrawTheServersPricesAndNothingForACodeWithout() throws Exception {
		File form = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockPredictor/form/HJTEST02");
		form.getParentFile().mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/engine/HJTEST02")) {
			Files.write(form.toPath(), in.readAllBytes());
		}
		int id = wizard.createView(new Rect(0, 0, 540, 923));
		assertTrue(wizard.attachForm(id, "HJTEST02", 1)); // an axChartDay and an axChartMini; show(code) requests both
		ShadowLooper.idleMainLooper();
		ArrayList<View> found = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), found);
		found.removeIf(view -> view.getClass().getEnclosingClass() != axChartDay.class && view.getClass().getEnclosingClass() != axChartMini.class);
		assertEquals(2, found.size());
		wizard.trigger(id, "show", "999999");
		Device.until(() -> {
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			return false; // the empty replies' time
		}, 1000);
		Bitmap[] none = {draw(found.get(0)), draw(found.get(1))};
		wizard.trigger(id, "show", "005930");
		for (int i = 0; i < 2; i++) {
			View chart = found.get(i);
			Bitmap empty = none[i];
			Device.until(() -> {
				ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
				return !blank(draw(chart), empty);
			}, 3000);
			assertFalse(chart.getClass().getSimpleName(), blank(draw(chart), empty));
		}
	}
}
