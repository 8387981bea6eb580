/*
 * Drives a ChartChannel under Robolectric with native graphics the way a host view would. It
 * attaches a TR parser and a listener, lays out one full-size view, loads a chart file and sets a
 * stock code with period 361, then feeds it byte replies built like the price TR's reply. Feed
 * sits between the channel and its parser: it turns reply bytes into bars and records the request
 * lists and next-page requests the channel raises. Assertions read the chart list (indicator key
 * to region number), the data properties, and pixel comparisons of 540×600 drawings.
 */
package chart.engine.base.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import app.chart.ReceiveDataListener;
import app.chart.config.ChartFileManager;
import app.chart.data.ChartData2;
import app.chart.data.ChartDataProperty;
import app.chart.data.LineStyle;
import app.chart.data.RealTimeData;
import app.chart.model.ChartRect;
import app.format.ChartRequest;
import app.format.ChartSiteConfig;
import chart.tr.DefineValues;
import chart.tr.TrChartParser;
import chart.tr.TrInput;

/** The chart view as axChartView drives it: views, a code and period, TR replies, sub-indicators and tools. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartChannelTest {
	/**
	 * Field separator of a reply: each of the eleven leading outputs, and the block of rows, ends
	 * with it.
	 */
	private static final char SEP = 0x13;

	/** Parses replies with the map's TrChartParser, as TrManager does, and records the requests. */
	public static class Feed implements ReceiveDataListener, ChartChannel.ChartChannelListener {
		/**
		 * One parser per Feed, holding the TrInput and the map loaded in the constructor; every
		 * reply the channel hands over goes through it, so its RTS code reflects the last reply
		 * parsed.
		 */
		TrChartParser parser = new TrChartParser();
		/**
		 * Filled by onRequestChartData when requestChartData runs: one list of data properties per
		 * view. Null until then.
		 */
		public ArrayList<ArrayList<ChartDataProperty>> requested;
		/**
		 * Filled by onSendTRwithChartDataProperty when the channel asks for an older page; the
		 * paging test reads bNext and nextKey from its first entry. It stays null while no older
		 * page is asked for.
		 */
		ArrayList<ChartDataProperty> paged;

		/**
		 * map names the TR definition DefineValues loads into the parser, so DefineValues needs
		 * its context set before this runs; period goes into the TrInput ahead of the load (361 in
		 * setUp).
		 */
		public Feed(String map, int period) {
			TrInput in = new TrInput();
			in.m_strCode = "005930";
			in.m_nRealTimePeriod = period;
			in.m_strNextKey = "";
			in.m_bTRData = true;
			parser.setTRInput(in);
			DefineValues.getInstance().loadFile(map, parser);
		}

		/**
		 * Called by the channel for each TR reply: it parses the bytes into chartData and returns
		 * the parser's RTS code, which the first test sees come back from
		 * receiveTRDatawithMajorKeywithDatawithCode as "S005930".
		 */
		public String receiveTRDatawithByteDatawithChartData(int subKey, byte[] data, ChartData2 chartData) {
			parser.parseReceiveData(data, chartData);
			return parser.m_strRTSCode;
		}
		public void receiveSimpleDatawithTRDatawithReceiveData(int n, Object o, Object t) {}
		public void receiveSimpleRTSObjectDataTRDatawithReceiveData(int n, Object o, Object t) {}
		/**
		 * Real-time records arrive as a list of RealTimeData and are added as siblings of rts for
		 * the channel to apply; the unchecked cast assumes obj is such a list.
		 */
		public void receiveRTSObjectData(Object obj, RealTimeData rts) { rts.m_arrSibling.addAll((ArrayList<RealTimeData>) obj); }
		public void onSendTRwithChartDataProperty(int regionID, ArrayList<ChartDataProperty> p) { paged = p; }
		public void onRequestChartData(ArrayList<ArrayList<ChartDataProperty>> p) { requested = p; }
		public void onViewManagerTouchwithChartDataProperty(int regionID, ArrayList<ChartDataProperty> p) {}
		public void onChartSettingChange() {}
		public void onIndicatorEditwithRegionIDwithIndicatoriIDwithData(int r, String i, String c, LineStyle l) {}
	}

	private Activity activity;
	private ChartChannel channel;
	private Feed feed;

	/**
	 * statEND in the position byte marks the reply as the last page, so no next key is kept.
	 */
	static byte[] reply(String... rows) {
		return reply(ChartRequest.statEND, rows);
	}

	/** xpos other than statEND: older bars follow under the save key. */
	static byte[] reply(byte xpos, String... rows) {
		// Header written by getGridH between the outputs and the rows: ltic, the position byte and
		// an 80-byte save key.
		ChartRequest h = new ChartRequest();
		h.ltic = "0000".getBytes();
		h.xpos[0] = xpos;
		// The save key is the next key the parser keeps when the position byte asks for more; the
		// paging test expects it back, trimmed, in nextKey.
		h.save = app.format.PriceTextUtils.ConvertStringToBytes("K20240102", 80);
		StringBuilder sb = new StringBuilder();
		// Eleven outputs, each closed by SEP: the RTS code, the code, the code name, then numbers.
		// The tests read back only the first and the third.
		for (String v : new String[]{"S005930", "005930", "삼성전자", "100", "110", "90", "105", "1000", "130", "70", "100"})
			sb.append(v).append(SEP);
		// Each row is a date and five tab-separated numbers; rows are joined by newlines and the
		// block is closed by one SEP.
		sb.append(h.getGridH()).append(String.join("\n", rows)).append(SEP);
		// Encoded in MS949, the Korean code page, so the code name arrives in the form the parser
		// reads.
		return sb.toString().getBytes(Charset.forName("MS949"));
	}

	/**
	 * Listeners are set before the chart is loaded. One view with rect (0, 0, 1.0, 1.0) covers the
	 * whole channel. Measure and layout at 540×600 give the drawings their size. Setting the data
	 * property last selects the code and the period.
	 */
	public static ChartChannel newChannel(Activity activity, Feed feed, String chartFile) {
		ChartChannel channel = new ChartChannel(activity);
		channel.setAxChartTrParserListsner(feed);
		channel.setOnAxisChartChannelListener(feed);
		channel.setViewwithRect(new int[]{0}, new ChartRect[]{new ChartRect(0, 0, 1.0, 1.0)});
		channel.loadChart(chartFile, false);
		channel.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		channel.layout(0, 0, 540, 600);
		ChartDataProperty property = new ChartDataProperty();
		property.code = "005930";
		// Period 361 is the day chart, whose own auto-saved layout the channel opens; period 5
		// opens another, as anotherPeriodSwitchesItsChartAndIsRequestedAgain shows.
		property.realTimePeriod = 361;
		channel.setChartDataPropertywithData(0, property);
		return channel;
	}

	static Bitmap draw(View view) {
		// Same 540×600 as the layout, so same() and changed() compare whole drawings.
		Bitmap bitmap = Bitmap.createBitmap(540, 600, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Each test starts from the shipped default chart: the auto-saved and saved charts of earlier tests go. */
	public static void clearStorage() {
		// listFiles gives null when the folder is absent, and the loop guard then does nothing.
		// Only names starting with SITE_NAME are deleted, the prefix auto-save names carry, such
		// as SITE_NAME + "_storage_auto_0_minute.json".
		File[] files = new File(ChartSiteConfig.STORAGE_OUT_PATH_TOTAL).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			if (files[i].getName().startsWith(ChartSiteConfig.SITE_NAME))
				files[i].delete();
	}

	@Before
	public void setUp() {
		clearStorage();
		// The channel needs an Activity context, and DefineValues needs its context set before
		// Feed loads the map through it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		DefineValues.getInstance().setContext(activity);
		feed = new Feed("OOP_STOCK_DAY", 361);
		channel = newChannel(activity, feed, "");
	}

	@Test
	public void replyGivesTheBarsAndAnEmptyChartDrawsWithoutThem() {
		// Drawn before any data: the reference the cleared chart must match again.
		Bitmap empty = draw(channel);
		// Major key 100 and view index 0; two day bars, the last closing at 118.
		assertEquals("S005930", channel.receiveTRDatawithMajorKeywithDatawithCode(100, 0,
				reply("20240102\t100\t110\t90\t105\t1000", "20240103\t105\t120\t101\t118\t2000"), "005930", true));
		assertEquals("삼성전자", channel.getChartDataPropertyList(0).get(0).codeName);
		// Key -2 lists every indicator of the current chart with its region; the default chart has
		// the candle and the moving average in region 1.
		HashMap<String, Integer> list = channel.getCurrentChartList(-2);
		assertEquals(Integer.valueOf(1), list.get("MAIN_CANDLE"));
		assertEquals(Integer.valueOf(1), list.get("OVERRAY_MA"));
		assertFalse(same(empty, draw(channel)));

		// Clearing view 0 drops its data properties, so the drawing returns to the empty image.
		channel.clearChartData(0);
		assertEquals(0, channel.getChartDataPropertyList(0).size());
		assertTrue(same(empty, draw(channel)));
		// a view index the chart doesn't have takes nothing
		assertEquals("", channel.receiveTRDatawithMajorKeywithDatawithCode(100, 3, reply(), "005930", true));
	}

	/** Whether two drawings match, every other pixel compared. */
	public static boolean same(Bitmap a, Bitmap b) {
		// Steps by 2 on both axes, checking a quarter of the pixels, so a change on odd rows or
		// columns alone goes unseen; b must be at least as large as a.
		for (int x = 0; x < a.getWidth(); x += 2)
			for (int y = 0; y < a.getHeight(); y += 2)
				if (a.getPixel(x, y) != b.getPixel(x, y))
					return false;
		return true;
	}

	@Test
	public void realTimeRecordOfTheCodeMovesTheLastBar() {
		channel.receiveTRDatawithMajorKeywithDatawithCode(100, 0,
				reply("20240102\t100\t110\t90\t105\t1000", "20240103\t105\t120\t101\t118\t2000"), "005930", true);
		Bitmap before = draw(channel);
		ArrayList<RealTimeData> pushes = new ArrayList<RealTimeData>();
		RealTimeData tick = new RealTimeData();
		tick.code = "005930";
		tick.date = "20240103";
		tick.price = 150;
		tick.volume = 10;
		pushes.add(tick);
		// A push under another code leaves the drawing as it was; only the channel's own code
		// moves the last bar, here to a price of 150.
		channel.receiveRTSObjectDatawithCode(pushes, "000660");
		assertTrue(same(before, draw(channel)));
		channel.receiveRTSObjectDatawithCode(pushes, "005930");
		assertFalse(same(before, draw(channel)));
	}

	@Test
	public void anotherPeriodSwitchesItsChartAndIsRequestedAgain() {
		channel.addSubIndicatorwithKey(-2, "SUB_RSI");
		// Region RSI gets in the day chart, compared after switching back.
		Integer region = channel.getCurrentChartList(-2).get("SUB_RSI");
		ChartDataProperty minute = new ChartDataProperty();
		minute.code = "005930";
		minute.realTimePeriod = 5;
		// Period 5 makes the same code a minute chart, which loads its own auto-saved layout.
		channel.setChartDataPropertywithData(0, minute);
		// the minute chart is its own auto-saved chart: the day chart's sub-indicator stays there
		assertFalse(channel.getCurrentChartList(-2).containsKey("SUB_RSI"));
		channel.requestChartData();
		// One list for the single view, holding one property with the new period.
		assertEquals(1, feed.requested.get(0).size());
		assertEquals(5, feed.requested.get(0).get(0).realTimePeriod);
		// Auto-save name: site name, view index 0 and the kind of period.
		assertEquals(ChartSiteConfig.SITE_NAME + "_storage_auto_0_minute.json", channel.getAutoSaveFileName(minute));

		minute.realTimePeriod = 361;
		// Back on 361, the day chart's auto-save returns with RSI in its old region.
		channel.setChartDataPropertywithData(0, minute);
		assertEquals(region, channel.getCurrentChartList(-2).get("SUB_RSI"));
	}

	@Test
	public void subIndicatorsGetTheirOwnRegionAndChartTypesReplaceEachOther() {
		// Highest region the default chart uses; new sub-indicators go below it in the order they
		// are added.
		int regions = java.util.Collections.max(channel.getCurrentChartList(-2).values());
		channel.addSubIndicatorwithKey(-2, "SUB_RSI");
		channel.addSubIndicatorwithKey(-2, "SUB_MACD");
		assertEquals(Integer.valueOf(regions + 1), channel.getCurrentChartList(-2).get("SUB_RSI"));
		assertEquals(Integer.valueOf(regions + 2), channel.getCurrentChartList(-2).get("SUB_MACD"));
		// Removing RSI moves MACD up one region, so regions stay packed: regions + 1 after being
		// regions + 2.
		channel.removeSubIndicatorwithKey(-2, "SUB_RSI");
		assertFalse(channel.getCurrentChartList(-2).containsKey("SUB_RSI"));
		assertEquals(Integer.valueOf(regions + 1), channel.getCurrentChartList(-2).get("SUB_MACD"));

		// the zigzag sets its own window through the channel
		channel.addSubIndicatorwithKey(-2, "OVERRAY_ZIGZAG");
		// Three bars, the last falling from 118 to 96; the draw itself is the check and must not
		// throw.
		channel.receiveTRDatawithMajorKeywithDatawithCode(100, 0,
				reply("20240102\t100\t110\t90\t105\t1000", "20240103\t105\t120\t101\t118\t2000", "20240104\t118\t119\t95\t96\t900"), "005930", true);
		draw(channel);

		// A MAIN_ key replaces the current main type in region 1 while overlays stay.
		channel.addSubIndicatorwithKey(-2, "MAIN_LINE");
		HashMap<String, Integer> list = channel.getCurrentChartList(-2);
		assertEquals(Integer.valueOf(1), list.get("MAIN_LINE"));
		assertFalse(list.containsKey("MAIN_CANDLE"));
		assertTrue(list.containsKey("OVERRAY_MA"));
	}

	private void drag(float from, float to) {
		// Down, move and up share one timestamp on the middle row (y 300); moving right by 300
		// pixels pulls the oldest bar into view.
		long t = SystemClock.uptimeMillis();
		channel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
		channel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, 300, 0));
		channel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, 300, 0));
	}

	@Test
	public void draggingToTheOldestBarAsksForTheOlderPage() {
		// One bar with statEND leaves no next key, so the drag asks for nothing.
		channel.receiveTRDatawithMajorKeywithDatawithCode(100, 0, reply(ChartRequest.statEND, "20240102\t100\t110\t90\t105\t1000"), "005930", true);
		draw(channel);
		drag(100, 400);
		assertEquals(null, feed.paged);

		// Copied before clearing, so the same code and period can be set back.
		ChartDataProperty property = new ChartDataProperty(channel.getChartDataPropertywithIndex(0, 0));
		channel.clearChartData(0);
		channel.setChartDataPropertywithData(0, property);
		// Position byte 0x20 marks more data, so the parser keeps K20240102 as the next key.
		channel.receiveTRDatawithMajorKeywithDatawithCode(100, 0, reply((byte) 0x20, "20240103\t105\t120\t101\t118\t2000"), "005930", true);
		drag(100, 400);
		assertTrue(feed.paged.get(0).bNext);
		assertEquals("K20240102", feed.paged.get(0).nextKey.trim());
	}

	private void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		// A lone ACTION_UP at (x, y); the tool tests use two of them as the tool's two points.
		channel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A channel on the default chart with one drawing tool in its first region, fed 60 day bars; the chart drawn before any tap. */
	private Bitmap chartWithTool(String name, int estimateId) {
		// The shipped default chart as a map, edited and saved under name so that a new channel
		// loads it with the tool in place.
		HashMap<String, Object> chart = ChartFileManager.getInstance().loadFileToHash(ChartSiteConfig.DEFAULT_CHARTNODE + ".json");
		// First entry of the chart's child_nodes, then that entry's first child: the region whose
		// child_nodes receive the tool node.
		HashMap<String, Object> region = (HashMap<String, Object>) ((ArrayList<Object>) ((HashMap<String, Object>) ((ArrayList<Object>) chart.get("child_nodes")).get(0)).get("child_nodes")).get(0);
		HashMap<String, Object> tool = new HashMap<String, Object>();
		// The node holds only estimate_id, which picks the tool.
		tool.put("estimate_id", estimateId);
		((ArrayList<Object>) region.get("child_nodes")).add(tool);
		ChartFileManager.getInstance().saveHashtoFilewithFileName(chart, name);
		channel = newChannel(activity, feed, name);
		ArrayList<String> rows = new ArrayList<String>();
		// Day numbers cycle by i % 28 + 1, so dates repeat from i = 28 (20240101 again); prices
		// rise by 1 a bar, so i = 59 gives 159, 169, 149, 164.
		for (int i = 0; i < 60; i++)
			rows.add(String.format("202401%02d\t%d\t%d\t%d\t%d\t1000", i % 28 + 1, 100 + i, 110 + i, 90 + i, 105 + i));
		channel.receiveTRDatawithMajorKeywithDatawithCode(100, 0, reply(rows.toArray(new String[0])), "005930", true);
		return draw(channel);
	}

	/** How many pixels of the box (x0..x1, y0..y1) differ between two drawings. */
	private static int changed(Bitmap before, Bitmap after, int x0, int x1, int y0, int y1) {
		// Both bounds are inclusive: 233..243 by 233..243 covers 11×11 pixels.
		int changed = 0;
		for (int x = x0; x <= x1; x++)
			for (int y = y0; y <= y1; y++)
				if (after.getPixel(x, y) != before.getPixel(x, y))
					changed++;
		return changed;
	}

	@Test
	public void fibonacciToolOnTwoPointsDrawsItsLevels() {
		Bitmap before = chartWithTool("fibonacci.json", 100);

		// First point at (100, 300), second at (200, 200).
		tap(100, 300);
		tap(200, 200);
		// rebuilding the regions keeps the tool's points
		channel.addSubIndicatorwithKey(-2, "SUB_RSI");
		channel.removeSubIndicatorwithKey(-2, "SUB_RSI");
		Bitmap after = draw(channel);
		// p2 = p1 + 0.382 (dx, y0 - y1) = (238, 238) lies on the second level's segment
		assertNotEquals(0, changed(before, after, 233, 243, 233, 243));
	}

	@Test
	public void timeCycleToolRepeatsItsSpanWithTimeLabels() {
		Bitmap before = chartWithTool("timecycle.json", 51);

		// Both points sit on y 300, so only the span in x, 100 pixels, matters.
		tap(100, 300);
		tap(200, 300);
		Bitmap after = draw(channel);
		// the span from 100 to 200 repeats: a line near 300 in the upper part of the chart
		assertNotEquals(0, changed(before, after, 290, 310, 20, 120));
	}
}
