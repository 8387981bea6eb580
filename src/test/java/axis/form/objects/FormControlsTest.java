/*
 * Builds form controls by reflection, the way the engine does, and checks what they show, return
 * and report. Each control gets its Context, its foLayoutProperties and a Rect, and gets the host
 * listener below, which stands in for the engine: it records every message code in events and
 * answers code 151 with a fake encryption. Its view is added to a FrameLayout that is then
 * measured and laid out at 540 by 900. Each test drives one control through taps, text edits or
 * its lu_ methods, then compares its text or data and the recorded codes.
 */
package axis.form.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.core.view.axParser;
import axis.common.util.axStorage;
import axis.form.define.AxisForm;
import host.Screen;

/**
 * Controls made as the engine makes them: by class name with (Context, foLayoutProperties, Rect),
 * listener set, view added to the form's FrameLayout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // nine-patch assets need the real bitmap decoder
public class FormControlsTest {
	private Activity activity;
	private FrameLayout root;
	/**
	 * Each message code the host receives, in arrival order; tests read its first or last entry,
	 * or compare the whole list.
	 */
	private final ArrayList<Integer> events = new ArrayList<Integer>();

	private final AxisForm.OnObjectEventListener host = new AxisForm.OnObjectEventListener() {
		public void closeView(int viewID, ViewGroup parent) {}
		public int createView(Rect dsRect, ViewGroup parent) { return 0; }
		public Message OnObject(Message msg, Object pSource) {
			events.add(msg.what);
			// Example: encrypting "4321" gives "E(4321)", and decrypting "E(4321)" gives "4321"; a
			// decrypted string without the E( ) wrapper matches nothing and comes back unchanged.
			if (msg.what == 151) // the engine's encrypt (arg1 0) and decrypt (arg1 1) of secure text
				msg.obj = msg.arg1 == 0 ? "E(" + msg.obj + ")" : ((String) msg.obj).replaceAll("^E\\((.*)\\)$", "$1");
			return msg;
		}
		// The other answers are fixed: no form attaches, no object is found by name and no request
		// is ever pending.
		public boolean attachForm(int foIndex, String name) { return false; }
		public Object getObject(String objectName) { return null; }
		public boolean getWait() { return false; }
	};

	@Before
	public void setUp() {
		// setup takes the activity through create, start and resume, so it can hold a content
		// view.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		axStorage.initStorage(activity); // as the app's start does
		root = new FrameLayout(activity);
		activity.setContentView(root);
	}

	/**
	 * A minimal layout at the origin; m_item starts as an empty list so a table can have its rows
	 * appended.
	 */
	private static foLayoutProperties layout(String name, int w, int h) {
		foLayoutProperties p = new foLayoutProperties();
		p.m_name = name;
		p.m_rect = new Rect(0, 0, w, h);
		p.m_properties = 3; // visible, enabled
		p.m_fontSize = 12;
		p.m_item = new ArrayList<foLayoutProperties>();
		return p;
	}

	/**
	 * The name is resolved inside axis.form.objects; the control gets its own copy of the rect,
	 * while the layout params below read p.m_rect.
	 */
	private AxisForm create(String className, foLayoutProperties p) throws Exception {
		AxisForm form = (AxisForm) Class.forName("axis.form.objects." + className)
				.getConstructor(Context.class, foLayoutProperties.class, Rect.class)
				.newInstance(activity, p, new Rect(p.m_rect));
		form.setOnObjectEventListener(host);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(p.m_rect.width(), p.m_rect.height(), Gravity.LEFT | Gravity.TOP);
		// Margins with LEFT|TOP gravity place the view at the rect's corner inside the root.
		lp.setMargins(p.m_rect.left, p.m_rect.top, 0, 0);
		root.addView(form.getView(), lp);
		// Posted work runs first, then an explicit measure and layout give every view a size,
		// which drawing and touch targeting rely on.
		ShadowLooper.idleMainLooper();
		root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 540, 900);
		return form;
	}

	/**
	 * Down and up share the same point and downTime, 50 ms apart; idling afterwards runs any
	 * handler the click posted.
	 */
	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void buttonClickReachesTheHostAsClickAndIsGuardedFor300ms() throws Exception {
		AxisForm button = create("axButton", layout("btOk", 100, 40));
		tap(button.getView(), 10, 10);
		assertEquals(AxisForm.EV_CLICK, (int) events.get(0));

		// The test advances no time between the two taps.
		tap(button.getView(), 10, 10); // within the click delay: swallowed
		assertEquals(1, events.size());
	}

	@Test
	public void editWithCommaFormatMasksTypedDigitsAndRejectsOverLength() throws Exception {
		foLayoutProperties p = layout("edAmount", 200, 40);
		p.m_kind = 1;       // numeric: the watcher keeps the bare value
		p.m_length = 7;
		p.m_attribute = 1;  // comma grouping
		AxisForm edit = create("axEdit", p);
		EditText text = Screen.views(edit.getView(), EditText.class).get(0);

		// Seven digits fit m_length 7: the text shows groups of three, while getData returns the
		// bare digits.
		text.setText("1234567");
		assertEquals("1,234,567", text.getText().toString());
		assertEquals("1234567", edit.getData());

		text.append("8"); // an eighth digit is over m_length: the text as it was stays
		assertEquals("1,234,567", text.getText().toString());
		assertEquals("1234567", edit.getData());
	}

	@Test
	public void editFormatMasksAndBackspaceOverSeparatorTakesTheDigitBeforeIt() throws Exception {
		foLayoutProperties p = layout("edPhone", 200, 40);
		p.m_kind = 1;
		p.m_length = 8;
		// Each 9 is a digit slot, so eight digits fill both groups: "1234-5678".
		p.m_editFormat = "9999-9999";
		AxisForm edit = create("axEdit", p);
		EditText text = Screen.views(edit.getView(), EditText.class).get(0);

		text.setText("12345678");
		assertEquals("1234-5678", text.getText().toString());

		text.getText().delete(4, 5); // backspace over the '-'
		// The delete removes the '4' as well, and the seven digits left, 1235678, refill the mask
		// as "1235-678".
		assertEquals("1235-678", text.getText().toString());
		assertEquals("1235678", edit.getData());
	}


	@Test
	public void comboOpensItsListAndAPickSelectsAndRaisesChange() throws Exception {
		foLayoutProperties p = layout("cbMarket", 200, 40);
		p.m_entryCount = 3;
		p.m_head = "KOSPI,KOSDAQ,ETF";
		// Labels and values pair by position, so picking "ETF" sets the data to "3".
		p.m_data = "1,2,3";
		axCombo combo = (axCombo) create("axCombo", p);

		tap(combo.getView(), 20, 20);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof axis.form.objects.combo.AxComboDialog && dialog.isShowing());

		// The dialog's first content child scrolls the rows; the tap at y 85 assumes rows as tall
		// as the combo's 40, so it lands in the third.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		tap(scroll.getChildAt(0), 10, 2 * 40 + 5); // third row
		assertTrue(!dialog.isShowing());
		assertEquals("3", combo.getData());
		assertEquals("ETF", combo.lu_gettext());
		assertEquals(AxisForm.EV_CHANGE, (int) events.get(events.size() - 1));

		// With three entries, 3 is one past the last index.
		combo.setIndex(3); // out of range: ignored
		assertEquals("3", combo.getData());
	}

	@Test
	public void tabTapSwitchesTheSelectedTab() throws Exception {
		foLayoutProperties p = layout("tbMenu", 300, 40);
		// The number after each colon is the tab's id: 10 for A at the start, 30 for C after the
		// tap.
		p.m_data = "1:10,1:20,1:30";
		p.m_head = "A,B,C";
		axTab tab = (axTab) create("axTab", p);
		assertEquals(10, tab.lu_getid());

		// With three tabs sharing 300 px, x 250 falls on the third.
		tap(Screen.views(tab.getView(), android.widget.HorizontalScrollView.class).get(0), 250, 20);
		assertEquals(30, tab.lu_getid());
		assertTrue(events.contains(AxisForm.EV_CLICK));
	}

	@Test
	public void outputAndTableShowFormattedData() throws Exception {
		foLayoutProperties po = layout("opPrice", 120, 30);
		po.m_attribute = 1; // comma
		axOutput output = (axOutput) create("axOutput", po);
		// The output shows grouped digits, but getData keeps the value as it was set.
		output.setData("1234500", true);
		assertEquals("1,234,500", output.lu_gettext());
		assertEquals("1234500", output.getData());

		foLayoutProperties pt = layout("tbInfo", 200, 60);
		for (String head : new String[] { "Open", "High" }) {
			foLayoutProperties row = layout(null, 200, 30);
			row.m_head = head;
			row.m_attribute = 1;
			pt.m_item.add(row);
		}
		axTable table = (axTable) create("axTable", pt);
		// Item 1, counted from 0, is the second row, High, which lu_getText counts from 1 as 2.
		table.setItemData("73000", 1, 0, true);
		assertEquals("73,000", table.lu_getText(2));

		table.pushItemData("  ", 1, 0); // a blank push leaves the row as it is
		assertEquals("73,000", table.lu_getText(2));
		assertNull(table.lu_getText(0)); // rows count from 1
		assertNull(table.lu_getText(3));
	}

	@Test
	public void radiosOfOneGroupKeepOneChecked() throws Exception {
		foLayoutProperties pa = layout("rdBuy", 100, 40);
		// Radios with the same m_domino form one group.
		pa.m_domino = "side";
		pa.m_properties = 3 | 4; // checked at start
		foLayoutProperties pb = layout("rdSell", 100, 40);
		pb.m_domino = "side";
		pb.m_rect.offset(0, 50);
		pb.m_properties = 3 | 4; // a second checked radio of the group starts unchecked
		axRadio buy = (axRadio) create("axRadio", pa);
		axRadio sell = (axRadio) create("axRadio", pb);
		assertTrue(buy.lu_getchecked() && !sell.lu_getchecked());

		tap(sell.getView(), 10, 10);
		assertTrue(!buy.lu_getchecked() && sell.lu_getchecked());
		tap(buy.getView(), 10, 10); // the click guard of the first tap holds only for sell
		assertTrue(buy.lu_getchecked() && !sell.lu_getchecked());

		buy.free();
		sell.free();
	}

	@Test
	public void passwordEditKeepsItsTextEncryptedByTheHost() throws Exception {
		foLayoutProperties p = layout("edPass", 200, 40);
		p.m_length = 8;
		p.m_attribute = 2; // password
		AxisForm edit = create("axEdit", p);
		Screen.views(edit.getView(), EditText.class).get(0).setText("4321");

		// The stored field holds only what the host encrypted; getData asks the host to decrypt it
		// on each read.
		java.lang.reflect.Field raw = axEdit.class.getDeclaredField("m_strRawData");
		raw.setAccessible(true);
		assertEquals("E(4321)", raw.get(edit));
		assertEquals("4321", edit.getData());

		edit.setOnObjectEventListener(null); // no host to decrypt: no text comes out
		assertNull(edit.getData());
	}

	@Test
	public void webViewLoadsItsUrlWithASchemeAdded() throws Exception {
		foLayoutProperties p = layout("wvNews", 300, 300);
		p.m_data = "localhost/news";
		axWebView web = (axWebView) create("axWebView", p);
		android.webkit.WebView view = (android.webkit.WebView) web.getView();
		assertEquals("http://localhost/news", org.robolectric.Shadows.shadowOf(view).getLastLoadedUrl());

		web.lu_navigate("https://localhost/a.pdf");
		assertEquals("https://localhost/a.pdf", org.robolectric.Shadows.shadowOf(view).getLastLoadedUrl());
	}

	/** A sheet's download waits on the network: the page's finish returns at once, before the server answers. */
	@Test
	public void webViewDownloadsASheetOffTheMainThread() throws Exception {
		axWebView web = (axWebView) create("axWebView", layout("wvSheet", 300, 300));
		android.webkit.WebView view = (android.webkit.WebView) web.getView();
		// The server may answer only after onPageFinished has returned and released the latch;
		// answered shows whether it answered earlier.
		java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
		java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
		// Port 0 picks a free port on loopback, with a backlog of one connection.
		try (java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			Thread serve = new Thread(() -> {
				try (java.net.Socket socket = server.accept()) {
					// If the download ran inside onPageFinished, that call would block until this
					// wait timed out after 3 s, so answered would already be true when it
					// returned.
					release.await(3, java.util.concurrent.TimeUnit.SECONDS);
					answered.set(true);
					// A 404 with an empty body, so no sheet is saved.
					socket.getOutputStream().write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes()); // no file is written
				} catch (Exception e) {
				}
			});
			serve.start();
			view.getWebViewClient().onPageFinished(view, "http://127.0.0.1:" + server.getLocalPort() + "/report.xls");
			boolean answeredBeforeReturn = answered.get();
			release.countDown();
			// The join is bounded, so a server thread that never gets a connection cannot hang the
			// test.
			serve.join(5000);
			assertTrue(!answeredBeforeReturn);
		}
	}

	/**
	 * Live threads with the timer's name; getAllStackTraces lists only threads that are alive.
	 */
	private static java.util.Set<Thread> loadingTimers() {
		java.util.Set<Thread> timers = new java.util.HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().equals("LOADING_TIMER")) timers.add(thread);
		return timers;
	}

	/** Each load starts a 5 s timeout timer; a finished page and a freed view end its thread. */
	@Test
	public void webViewLoadTimerEndsWhenThePageFinishesOrTheViewIsFreed() throws Exception {
		// Timers left by earlier loads are subtracted, so started holds only the one this load
		// began.
		java.util.Set<Thread> before = loadingTimers();
		foLayoutProperties p = layout("wvNews", 300, 300);
		p.m_data = "localhost/news";
		axWebView web = (axWebView) create("axWebView", p);
		android.webkit.WebView view = (android.webkit.WebView) web.getView();
		java.util.Set<Thread> started = loadingTimers();
		started.removeAll(before);
		assertEquals(1, started.size());
		view.getWebViewClient().onPageFinished(view, "http://localhost/news");
		// Each join waits at most 2 s, well under the 5 s timeout, so a dead thread here means the
		// finish ended it, not the timeout.
		for (Thread timer : started) timer.join(2000);
		assertTrue(started.stream().noneMatch(Thread::isAlive));

		before = loadingTimers();
		web.lu_navigate("localhost/next");
		started = loadingTimers();
		started.removeAll(before);
		assertEquals(1, started.size());
		// Freeing the view while the load is still running must end the new timer the same way.
		web.free();
		for (Thread timer : started) timer.join(2000);
		assertTrue(started.stream().noneMatch(Thread::isAlive));
	}

	/** A stream's http or https address plays as rtsp from the same server: only the scheme changes. */
	@Test
	public void videoTurnsOnlyTheSchemeOfItsUrlIntoRtsp() throws Exception {
		foLayoutProperties p = layout("video", 300, 200);
		// The video view is built by name but not added to the root; it gets the layout's own
		// rect.
		axis.form.customs.AxVideoView video = (axis.form.customs.AxVideoView) Class.forName("axis.form.customs.AxVideoView")
				.getConstructor(Context.class, foLayoutProperties.class, Rect.class).newInstance(activity, p, p.m_rect);
		video.setOnObjectEventListener(host);
		video.onPlay("https://localhost:1935/vod/a.mp4/playlist.m3u8", null, false);
		assertEquals("rtsp://localhost:1935/vod/a.mp4", video.lu_getVideoUrl());

		// The "http" inside the path stays; only the leading scheme is replaced.
		video.lu_loadUrl("http://localhost/http/b.mp4", null, false);
		assertEquals("rtsp://localhost/http/b.mp4", video.lu_getVideoUrl());
	}

	@Test
	public void timerRaisesChangeMaxTimesThenStops() throws Exception {
		foLayoutProperties p = layout("tmRefresh", 1, 1);
		// Max=3 is the number of events the test expects before the timer stops.
		p.m_data = "Max=3:Delay=0:Period=1";
		AxisForm timer = (AxisForm) Class.forName("axis.form.customs.AxTimer") // a custom (type 104)
				.getConstructor(Context.class, foLayoutProperties.class, Rect.class).newInstance(activity, p, p.m_rect);
		timer.setOnObjectEventListener(host);
		// lu_start is called by reflection because the type is loaded only by name.
		timer.getClass().getMethod("lu_start").invoke(timer);

		// Polls up to 40 times at 50 ms, about 2 s, idling so events posted to the main thread
		// reach the host.
		for (int i = 0; i < 40 && events.size() < 3; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// A further 200 ms lets a fourth event arrive if the timer failed to stop; the list must
		// hold exactly three codes.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(java.util.Arrays.asList(103, 103, 103), events);
	}

	@Test
	public void controlsFromAParsedFormFileWork() throws Exception {
		// The file goes where the parser looks when given the names ctl and CTLFORM.
		File file = new File(Environment.getExternalStorageDirectory(), "ctl/form/CTLFORM");
		file.getParentFile().mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/controls/CTLFORM")) {
			Files.write(file.toPath(), in.readAllBytes());
		}
		fmProperties form = new axParser(activity).readMap("ctl", "CTLFORM");
		ArrayList<AxisForm> objects = new ArrayList<AxisForm>();
		// Each parsed object is made from its own class name and layout, in file order; the test
		// expects a button, then a comma edit, then an object whose data is "1".
		for (fmProperties.foProperties object : form.m_object)
			objects.add(create(object.m_className, object.m_layout));

		tap(objects.get(0).getView(), 10, 10);
		assertEquals(AxisForm.EV_CLICK, (int) events.get(0));

		EditText text = Screen.views(objects.get(1).getView(), EditText.class).get(0);
		text.setText("1234567");
		assertEquals("1,234,567", text.getText().toString());

		assertEquals("1", objects.get(2).getData());
	}

	@Test
	public void dateObjectRollsOverMonthAndYearAndShowsItsFormat() throws Exception {
		foLayoutProperties p = layout("dtFrom", 200, 40);
		// Settings are colon-separated key=value pairs.
		p.m_data = "iconUse=1:mode=false:displaymode=year,month,day";
		axis.form.customs.AxDateObj date = (axis.form.customs.AxDateObj) Class.forName("axis.form.customs.AxDateObj")
				.getConstructor(Context.class, foLayoutProperties.class, Rect.class).newInstance(activity, p, p.m_rect);
		date.setOnObjectEventListener(host);
		date.lu_DATEsetDate("20261231");
		// One day after 2026-12-31 crosses both the month and the year, giving 20270101.
		date.lu_DATEaddDayDate(1, false);

		assertEquals("20270101", date.lu_DATEgetDate());
		// The shown format joins the year, month and day of displaymode with slashes.
		assertEquals("2027/01/01", date.lu_DATEgetFormatDate());
		assertEquals(AxisForm.EV_CHANGE, (int) events.get(0));
	}
}
