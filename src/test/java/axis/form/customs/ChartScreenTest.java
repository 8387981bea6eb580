package axis.form.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;


import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.chart.data.ChartDataManager;
import app.chart.data.ChartDataProperty;
import app.chart.data.UnitData;
import app.chart.setting.ChartSettingView;
import app.chart.settings2.SavedChartListView;
import app.chart.setting.widget.ChartTabView;
import app.chart.setting.widget.CheckableIndexButton;
import app.chart.setting.widget.CollapsibleSection;
import app.chart.settings2.GeneralSettingView;
import app.data.menu.DataManager;
import axis.core.define.AxisWizard;
import axis.form.objects.axButton;
import chart.engine.base.core.view.ChartChannel;
import chart.engine.base.core.view.ChartChannelTest;
import host.Device;
import host.Engine;
import host.Screen;
import kr.co.cyvero.StockPredictor.main.MainActivity;
import host.Server;
import stubs.server.StandInServer;

/** The chart screen (HJ033000) and the other price controls from their forms through the engine, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartScreenTest {
	private Activity activity;
	private AxisWizard wizard;
	private StandInServer server;
	private Engine engine;

	@Before
	public void connect() throws Exception {
		ChartChannelTest.clearStorage();
		server = Server.start();
		engine = new Engine(server);
		activity = engine.activity;
		wizard = engine.wizard;
		Field configure = MainActivity.class.getDeclaredField("configure"); // what MainActivity sets up at its start
		configure.setAccessible(true);
		DataManager data = new DataManager(activity, false);
		data.LoadData();
		configure.set(null, data);
	}

	/** Opens a sub-form of the current-price screen (HJ030000) on a code, as its tab does; the view id. */
	private int openOn(String form, String code) {
		wizard.navigateAxis(2, 9, "CURRENT_CODE\t" + code, 0, 0);
		return engine.open(form);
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

	/** Whether done holds within 3 s while the chart's real-time records come in and are applied. */
	private static boolean realTime(BooleanSupplier done) throws InterruptedException {
		return Device.until(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return done.getAsBoolean();
		}, 3000);
	}

	private static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Taps the n-th button of the form (0 request, 1 day, 2 minute, 3 settings, 4 save, 5 week, 6 month, 7 tick). */
	private void tap(int n) {
		List<View> found = Screen.views(activity.getWindow().getDecorView(), View.class);
		found.removeIf(view -> view.getClass().getEnclosingClass() != axButton.class);
		found.get(n).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		found.get(n).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void showsTheServersDayBarsRequestsMinutesSavesAndOpensTheSettings() throws Exception {
		engine.open("HJ033000");
		ChartChannel chart = axChartView.getInstance().getChart();
		assertEquals("삼성전자", await(361).codeName);
		Bitmap days = draw(chart);

		tap(2);
		assertEquals("삼성전자", await(1).codeName);
		assertFalse(ChartChannelTest.same(days, draw(chart)));

		tap(3); // settings
		ShadowLooper.idleMainLooper();
		assertTrue(chart.isSettingViewShow());
	}

	/** The bars of the base series the chart's first view draws. */
	private static UnitData[] bars() {
		try {
			Field views = ChartChannel.class.getDeclaredField("views");
			views.setAccessible(true);
			Object view = ((List<?>) views.get(axChartView.getInstance().getChart())).get(0);
			Field data = view.getClass().getDeclaredField("dataManager");
			data.setAccessible(true);
			return ((ChartDataManager) data.get(view)).getChartData(true, 0).getChartDataFormat().getUnitData();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void weekShowsTheCodesWeekBarsAndAServerTickMovesTheLastBar() throws Exception {
		engine.open("HJ033000");
		await(361);
		tap(5);
		assertEquals("삼성전자", await(362).codeName);
		UnitData[] weeks = bars();
		for (int i = 1; i < weeks.length; i++) { // one bar a week, oldest first
			LocalDate a = LocalDate.parse(weeks[i - 1].m_strDate, DateTimeFormatter.BASIC_ISO_DATE), b = LocalDate.parse(weeks[i].m_strDate, DateTimeFormatter.BASIC_ISO_DATE);
			assertTrue(weeks[i].m_strDate, b.isAfter(a.with(DayOfWeek.SUNDAY)));
		}
		double close = weeks[weeks.length - 1].m_arrData[UnitData.CLOSE];
		assertEquals(Math.abs(Long.parseLong(server.interest().current("005930"))), close, 0);

		server.tick(); // the next price step, as the chart's real-time records
		String moved = server.interest().current("005930");
		double price = Math.abs(Long.parseLong(moved));
		assertTrue(realTime(() -> bars()[bars().length - 1].m_arrData[UnitData.CLOSE] == price));
		assertEquals(weeks.length, bars().length);
	}

	@Test
	public void aServerTickMakesOneTickBarWithItsVolumeOnce() throws Exception {
		engine.open("HJ033000");
		await(361);
		tap(7);
		await(366);
		int count = bars().length;
		double volume = bars()[count - 1].m_arrData[UnitData.VOLUME];
		server.tick(); // the first live tick makes its own bar, the reply's last bar keeps its volume
		assertTrue(realTime(() -> bars().length > count));
		assertEquals(count + 1, bars().length);
		assertEquals(volume, bars()[count - 1].m_arrData[UnitData.VOLUME], 0);
		server.tick();
		assertTrue(realTime(() -> bars().length > count + 1));
		UnitData[] ticks = bars(); // each tick moves the price a step: a tick counted twice makes two bars of one price
		for (int i = count; i < ticks.length; i++)
			assertTrue(ticks[i].m_arrData[UnitData.CLOSE] != ticks[i - 1].m_arrData[UnitData.CLOSE]);
	}

	@Test
	@Config(qualifiers = "w540dp-h960dp-mdpi") // the app's width: room for the dates of 15 months
	public void monthDatesStandApartUnderTheBarsAndTheVolumeLegendNamesEachAverage() throws Exception {
		engine.open("HJ033000");
		await(361);
		tap(6); // 15 months: fewer bars than the window holds
		await(363);
		axChartView.getInstance().getChart().addSubIndicatorwithKey(-2, "SUB_MACD");
		axChartView.getInstance().getChart().addSubIndicatorwithKey(-2, "SUB_OBV");
		List<String> texts = new ArrayList<>(), legends = new ArrayList<>();
		List<float[]> dates = new ArrayList<>(); // left and right of each date under the bars
		axChartView.getInstance().getChart().draw(new Canvas(Bitmap.createBitmap(540, 780, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				if (text.matches("\\d{8}"))
					dates.add(new float[] {x - paint.measureText(text) / 2, x + paint.measureText(text) / 2});
			}

			@Override // the legend's lines
			public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
				texts.add(text.subSequence(start, end).toString());
				legends.add(text.subSequence(start, end).toString());
			}
		});
		assertTrue(dates.size() > 1);
		for (int i = 1; i < dates.size(); i++)
			assertTrue(dates.get(i)[0] > dates.get(i - 1)[1]);
		assertTrue(texts.toString(), texts.contains("VOLUME_MA[5]") && texts.contains("VOLUME_MA[20]"));
		assertEquals(legends.toString(), new java.util.HashSet<>(legends).size(), legends.size()); // each legend once
	}

	/** The date labels the chart draws under its bars. */
	private static List<String> dates() {
		List<String> dates = new ArrayList<>();
		axChartView.getInstance().getChart().draw(new Canvas(Bitmap.createBitmap(540, 780, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				if (text.matches("\\d{8}"))
					dates.add(text);
			}
		});
		return dates;
	}

	@Test
	public void aDragToTheOldestBarAsksForAndDrawsTheNextPageAndANewRequestShowsItsNewestBars() throws Exception {
		engine.open("HJ033000");
		await(361);
		List<String> newest = dates();
		axChartView.getInstance().lu_refreshChart("035420", "", 0); // NAVER
		assertEquals("NAVER", await(361).codeName);
		ChartChannel chart = axChartView.getInstance().getChart();
		int first = bars().length;
		String oldest = bars()[0].m_strDate;
		Bitmap before = draw(chart);
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		for (int x = 20; x <= 1000; x += 10) { // to the right, to older bars, as far as they go, a frame a move
			chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 300, 0));
			Thread.sleep(16);
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		}
		assertTrue(Device.until(() -> {
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			return bars().length > first;
		}, 3000));
		Device.until(() -> { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); return false; }, 1000); // time for a second request's reply
		assertEquals(bars().length, java.util.Arrays.stream(bars()).map(bar -> bar.m_strDate).distinct().count()); // the page asked once
		assertTrue(bars()[0].m_strDate.compareTo(oldest) < 0);
		assertEquals(oldest, bars()[bars().length - first].m_strDate);
		assertFalse(ChartChannelTest.same(before, draw(chart)));

		axChartView.getInstance().lu_refreshChart("005930", "", 0);
		await(361);
		assertEquals(newest, dates());
	}

	@Test
	public void savingTwiceKeepsTwoChartsAndLoadingOneShowsItsStock() throws Exception {
		engine.open("HJ033000");
		ChartChannel chart = axChartView.getInstance().getChart();
		await(361);
		tap(4); // save, under the name the app makes
		ShadowLooper.idleMainLooper();
		assertEquals(1, chart.getSavedFileInfoList().size());
		String toast = ShadowToast.getTextOfLatestToast();
		assertNotNull(toast);
		axChartView.getInstance().lu_refreshChart("000660", "", 0);
		await(361);
		tap(5);
		assertEquals("SK하이닉스", await(362).codeName);
		Thread.sleep(1000); // the app's name for a chart holds the second
		tap(4);
		ShadowLooper.idleMainLooper();
		assertEquals(2, chart.getSavedFileInfoList().size());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertEquals("005930", chart.getSavedFileInfoList().get(0).pArray.get(0).get(0).code);

		tap(3); // settings, its saved charts, the first
		ShadowLooper.idleMainLooper();
		ChartSettingView dialog = ChartSettingView.sharedChartSetting();
		for (ChartTabView tab : Screen.views(dialog, ChartTabView.class))
			if (tab.getViewKind() == ChartSettingView.TAG_SAVEDCHART)
				tab.forceClick();
		Screen.views(dialog, SavedChartListView.class).get(0).onListItemSelect(0);
		assertEquals("삼성전자", await(361).codeName);
		assertEquals("005930", axChartView.getInstance().lu_getCode());
		assertEquals("005930", Screen.textOf(Screen.find(activity.getWindow().getDecorView(), "edCode")));
	}

	@Test
	public void upperLowerBarsTickedInTheSettingsMarkTheServersLimitDays() throws Exception {
		engine.open("HJ033000");
		await(361);
		axChartView.getInstance().lu_refreshChart("000660", "", 0); // data/limits.tsv: an upper and a lower limit day
		await(361);
		int plain = paths();
		tap(3); // settings, 일반, 기본 설정, 상하한바
		ShadowLooper.idleMainLooper();
		ChartSettingView dialog = ChartSettingView.sharedChartSetting();
		for (ChartTabView tab : Screen.views(dialog, ChartTabView.class))
			if (tab.getViewKind() == ChartSettingView.TAG_GENERALSETUP)
				tab.forceClick();
		GeneralSettingView general = Screen.views(dialog, GeneralSettingView.class).get(0);
		Screen.views(Screen.views(general, CollapsibleSection.class).get(0), Button.class).get(0).performClick();
		Screen.views(general, CheckableIndexButton.class).get(0).performClick();
		dialog.onCloseView();
		ShadowLooper.idleMainLooper();
		assertEquals(plain + 2, paths()); // a mark on each limit day
	}

	/** How many shapes the chart draws. */
	private static int paths() {
		int[] paths = {0};
		axChartView.getInstance().getChart().draw(new Canvas(Bitmap.createBitmap(540, 780, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawPath(Path path, Paint paint) {
				paths[0]++;
			}
		});
		return paths[0];
	}

	@Test
	public void aCodeWithoutDataShowsAnEmptyChartWithoutThrowing() throws Exception {
		engine.open("HJ033000");
		await(361);
		ChartChannel chart = axChartView.getInstance().getChart();
		Bitmap days = draw(chart);
		axChartView.getInstance().lu_refreshChart("999999", "", 0);
		ChartDataProperty none = await(361);
		assertEquals("999999", none.code);
		assertFalse(ChartChannelTest.same(days, draw(chart)));
		tap(4); // save: the form's own check answers with its toast, whichever way
		assertTrue(realTime(() -> ShadowToast.getTextOfLatestToast() != null));
	}

	@Test
	public void dayAndMiniChartsOfTheCurrentPriceScreenDrawTheServersPricesAndNothingForACodeWithout() throws Exception {
		Bitmap[] none = new Bitmap[2];
		for (String code : new String[] {"999999", "005930"}) { // the tab HJ030200 of HJ030000: an axChartDay and an axChartMini
			openOn("HJ030200", code);
			List<View> found = Screen.views(activity.getWindow().getDecorView(), View.class);
			found.removeIf(view -> view.getClass().getEnclosingClass() != axChartDay.class && view.getClass().getEnclosingClass() != axChartMini.class);
			List<View> charts = found.subList(found.size() - 2, found.size()); // the view opened last
			if (none[0] == null) {
				Device.until(() -> {
					ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
					return false; // the empty replies' time
				}, 1000);
				none = new Bitmap[] {draw(charts.get(0)), draw(charts.get(1))};
				continue;
			}
			for (int i = 0; i < 2; i++) {
				View chart = charts.get(i);
				Bitmap empty = none[i];
				Device.until(() -> {
					ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
					return !ChartChannelTest.same(draw(chart), empty);
				}, 3000);
				assertFalse(chart.getClass().getSimpleName(), ChartChannelTest.same(draw(chart), empty));
			}
		}
	}

	@Test
	public void theFinancialChartTabDrawsTheServersSeriesOfTheCode() throws Exception {
		Bitmap none = null;
		for (String code : new String[] {"999999", "005930", "035720"}) { // the tab HJ030300: EPS (piko0330) and the week closes (PIBOMGOP); each priced stock has its EPS
			openOn("HJ030300", code);
			List<View> found = Screen.views(activity.getWindow().getDecorView(), View.class);
			found.removeIf(view -> !(view instanceof axis.form.customs.custom.chart.CustomChartView));
			View chart = found.get(found.size() - 1);
			Device.until(() -> {
				ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
				return false; // the replies' time
			}, 1500);
			if (none == null)
				none = draw(chart);
			else
				assertFalse(ChartChannelTest.same(draw(chart), none));
		}
	}

	/** The texts a view draws, row by row from the top (rows of its child views by their own y). */
	private static List<String> drawn(View view) {
		TreeMap<Float, List<String>> rows = new TreeMap<>();
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				rows.computeIfAbsent(y, k -> new ArrayList<>()).add(text);
			}
		});
		List<String> texts = new ArrayList<>();
		rows.values().forEach(texts::addAll);
		return texts;
	}

	@Test
	public void marketDepthShowsTheServersTenLevelBookAndSendsNoCodeUnderFiveCharacters() throws Exception {
		openOn("HJ030100", "005930"); // the order book tab of HJ030000: an AxMarketDepth of ten levels, asked for the code
		List<View> found = Screen.views(activity.getWindow().getDecorView(), View.class);
		found.removeIf(view -> view.getClass().getEnclosingClass() != AxMarketDepth.class);
		View depth = found.get(0);
		List<String> prices = new ArrayList<>(), volumes = new ArrayList<>();
		for (int i = 0; i < 20; i++) { // 005930 at 71,500 (tick 100), volume 12,034,500: sells above, then buys from it down
			prices.add(String.format(Locale.ROOT, "%,d", 72500 - 100 * i));
			volumes.add(String.format(Locale.ROOT, "%,d", 12034 * (i < 10 ? i + 1 : 22 - i) / 10));
		}

		assertTrue(Device.until(() -> drawn(depth).containsAll(prices), 3000));
		List<String> shown = drawn(depth), shownVolumes = new ArrayList<>(shown);
		shown.retainAll(prices);
		shownVolumes.retainAll(volumes);
		assertEquals(prices, shown);
		assertEquals(volumes, shownVolumes);

		((AxMarketDepth) Screen.objectOf(depth)).lu_requestTR("0059"); // under five characters: no request, the book stays
		assertFalse(Screen.objectOf(depth).getWait());
		assertEquals(prices, drawn(depth).stream().filter(prices::contains).collect(Collectors.toList()));
	}
}
