/*
 * Drives the real MainActivity under Robolectric against a StandInServer, logging a known device
 * in and then using screens much as a user opens them. prepare seeds the phone and the server:
 * permissions, line number, push token, the device key file, and the offered version. start then
 * launches the activity, and login waits for the home form. Helpers find forms and views through
 * Screen, tap buttons, answer alert dialogs and wait with until, which advances the main looper
 * while polling. stop restores the default time zone, tears the activity down and closes the
 * server after each test.
 */
package kr.co.cyvero.StockPredictor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.android.vending.billing.PurchaseActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.market.data.PushMessage;
import app.prefs.PrefStore;
import axis.anytime.push.AxisFirebaseMessagingService;
import axis.anytime.push.AxisPush;
import axis.core.view.axView;
import axis.core.wizard.axWorks;
import axis.custom.AlarmReceiveView;
import axis.form.customs.AxFinancialChart;
import axis.form.customs.axChartView;
import axis.form.objects.axButton;
import axis.form.objects.axImageView;
import axis.form.objects.axOutput;
import axis.form.objects.base.axBaseView;
import axis.form.objects.grid.AxBaseGrid;
import axis.form.objects.grid.AxGridEx;
import chart.engine.base.core.view.ChartChannel;
import host.Device;
import host.Screen;
import host.Server;
import kr.co.cyvero.StockPredictor.external.LandVideoActivity;
import stubs.server.StandInServer;

/** What the screens ask of the app, each from the screen a user opens (settings 1600, alarms 800, the buy popup), with a known device logged in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActionsTest {
	/**
	 * The device key that prepare writes to the key file and the server knows; later assertions
	 * expect it in the server's registration and order records, in the chat and board URLs and in
	 * the purchase payload.
	 */
	static final String KEY = "3f0c2a8e-5b1d-4c7a-9e2f-1a6b8d4c0e21";
	/**
	 * Captured when the test object is built, so stop can put back the zone that the chat test
	 * replaces.
	 */
	final TimeZone zone = TimeZone.getDefault();
	StandInServer server;
	/**
	 * Set by start, or by the push test directly from a notification's intent; stop drives it
	 * through pause, stop and destroy.
	 */
	ActivityController<MainActivity> controller;
	MainActivity main;
	Application app;
	/**
	 * prepare writes KEY into this file under external storage; the drop-out test expects the file
	 * to be gone afterwards.
	 */
	File deviceKey = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/deviceKey.txt");
	/**
	 * start launches with this intent; the push test replaces it with the notification's saved
	 * intent before building the activity itself.
	 */
	Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	/** Starts the app with the device key the server knows; the server offers that version. */
	void start(String version) throws Exception {
		// The phone and server must be ready first, because setup() runs create through resume at
		// once and the app starts talking to the server during it.
		prepare(version);
		controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		main = controller.get();
	}

	/** The phone and the server before the app starts: the device key the server knows, that version offered. */
	void prepare(String version) throws Exception {
		app = RuntimeEnvironment.getApplication();
		Device.startProcess();
		Device.onWifi(app);
		// Granted before launch, so the app finds these permissions already held.
		shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// This line number comes back later as the phno value in the board URL.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
		Device.keepPushToken(app);
		// FileWriter cannot create missing folders, so the package folder under external storage
		// is made first.
		deviceKey.getParentFile().mkdirs();
		// try-with-resources closes the writer, so the key is on disk before the app reads it.
		try (FileWriter writer = new FileWriter(deviceKey)) {
			writer.write(KEY);
		}
		server = Server.start();
		// The version the server offers for "fsa": login uses 04.01.04, which lets home open,
		// while the update test uses 04.01.05 to raise the update prompt.
		server.state.setVersion("fsa", version);
	}

	/** Logs in to home, then opens the settings screen. */
	void openSettings() throws Exception {
		login();
		// show turns 1600 into the menu button name btMenu1600 and waits for the settings form.
		show(1600, "HJ160000");
	}

	void login() throws Exception {
		start("04.01.04");
		// HJ020000 is the home form; the whole login can take long, hence the 60-second limit.
		assertTrue(until(() -> forms().contains("HJ020000"), 60000));
		// until with a check that is always false simply runs the looper for the given time and
		// returns false.
		until(() -> false, 2000); // the login's last replies (notice, home tab)
	}

	/** The latest shown dialog that shows that form, once there is one. */
	Dialog popup(String form) throws Exception {
		// A one-slot array lets the lambda store what it finds, since a captured local must be
		// effectively final.
		Dialog[] found = new Dialog[1];
		assertTrue(until(() -> {
			// The loop keeps overwriting found[0], so the last matching dialog in Robolectric's
			// shown list wins; isShowing skips dialogs already dismissed but still recorded.
			for (Dialog dialog : ShadowDialog.getShownDialogs())
				if (dialog.isShowing() && Screen.forms(dialog.getWindow().getDecorView()).contains(form)) found[0] = dialog;
			return found[0] != null;
		}, 5000));
		return found[0];
	}

	/** Opens a screen from the bottom bar's full menu (0100). */
	void show(int view, String form) throws Exception {
		tap("btMenu");
		// HJ010000 is the full menu form, whose screen buttons exist only once it shows.
		assertTrue(until(() -> forms().contains("HJ010000"), 20000));
		// %04d zero-pads the number: view 800 becomes btMenu0800, and 1600 stays btMenu1600.
		tap(String.format("btMenu%04d", view));
		assertTrue(until(() -> forms().contains(form), 20000));
	}

	java.util.List<String> forms() {
		// The form names under the main window's decor view, which the tests use to tell which
		// screen is showing.
		return Screen.forms(main.getWindow().getDecorView());
	}

	Intent tap(String button) throws Exception {
		Screen.tap(Screen.find(main.getWindow().getDecorView(), button));
		// A short looper run lets the click's posted work happen before the started intent is
		// read.
		until(() -> false, 200);
		// Consumes the next started intent, or returns null when the tap started nothing, as with
		// the video button before its dialog is answered.
		return shadowOf(app).getNextStartedActivity();
	}

	void answer(int button) throws Exception {
		// Only the latest alert dialog is answered, so the tap that raises it must come first.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(button).performClick();
		until(() -> false, 200);
	}

	/** Device.until, with the phone's clock running too: delayed messages come due. */
	static boolean until(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
		// Wall-clock time bounds the wait, while each pass advances the looper's clock by 10 ms,
		// so postDelayed messages come due as well.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
			// The check runs after each advance; the first pass that passes returns true at once.
			if (done.getAsBoolean()) return true;
			// Gives other threads real time between passes.
			Thread.sleep(10);
		}
		// False on timeout; callers assert on it, or ignore it when they only want the looper to
		// run.
		return false;
	}

	@After
	public void stop() {
		// Restored first, since the chat test changes the process-wide default zone.
		TimeZone.setDefault(zone);
		controller.pause().stop().destroy();
		// Each test starts its own server in prepare, so it is closed here.
		server.close();
	}

	@Test
	public void settingsAreSavedAppliedAndTheServerKeepsTheReceiveFlag() throws Exception {
		openSettings();
		tap("btPush");
		// The preference changes at once on the tap, but the server's receive flag follows later,
		// hence the wait.
		assertEquals("N", PrefStore.getValue("ALRAM", "ALRAM_RECV"));
		assertTrue(until(() -> "N".equals(server.state.registration(KEY).get("receive")), 5000));

		tap("btAlwaysOn");
		assertEquals("Y", PrefStore.getValue("SETTING", "SETTING_ALWAYS_ON"));
		// FLAG_KEEP_SCREEN_ON is one bit of the window's attribute flags, tested by masking.
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		Intent battery = tap("btBattery");
		assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
		// The package URI names this app itself.
		assertEquals("package:kr.co.cyvero.StockPredictor", battery.getDataString());
	}

	@Test
	public void documentsAndLinksOpenTheirApps() throws Exception {
		openSettings();
		Intent pdf = tap("btTerms");
		assertEquals("application/pdf", pdf.getType());
		// The PDF must exist as a real file for the viewer the intent opens.
		assertTrue(new File(pdf.getData().getPath()).isFile());
		assertEquals("tel:15880000", tap("btDial").getDataString());
		assertEquals("http://www.example.com/", tap("btHomepage").getDataString());
	}

	@Test
	public void anOrderGoesToTheBrokerAppAndTheServerRecordsIt() throws Exception {
		openSettings();
		// A fake broker package with one activity and a MAIN/LAUNCHER filter, so the package
		// manager can resolve a launch intent for it.
		PackageInfo broker = new PackageInfo();
		broker.packageName = "com.example.broker";
		broker.applicationInfo = new android.content.pm.ApplicationInfo();
		broker.applicationInfo.packageName = broker.packageName;
		shadowOf(app.getPackageManager()).installPackage(broker);
		ComponentName launch = new ComponentName(broker.packageName, broker.packageName + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launch);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launch, filter);

		Intent order = tap("btOrder");
		assertEquals(launch, order.getComponent());
		// trim allows padding around the user id in the extra.
		assertEquals("fsa000000001", order.getStringExtra("ORDER_USERID").trim());
		assertTrue(order.hasExtra("ORDER_CODE"));
		// The server records orders as strings; one of them must carry the device key.
		assertTrue(until(() -> server.state.orders.stream().anyMatch(o -> o.contains(KEY)), 5000));
	}

	@Test
	public void withoutTheBrokerAppTheStorePageOpens() throws Exception {
		openSettings();
		// The broker package is not installed here, so the same button opens its store page
		// instead.
		assertEquals("market://details?id=com.example.broker", tap("btOrder").getDataString());
	}

	@Test
	public void videoAndRadioAskAboutDataChargesFirst() throws Exception {
		openSettings();
		// The video button first asks about data charges, so the tap itself starts no activity.
		assertEquals(null, tap("btVideo"));
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(LandVideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://video.example/clip.mp4", video.getStringExtra(LandVideoActivity.VIDEO_URL));

		// Registers a 60-second stream with no preparation delay, so ShadowMediaPlayer can play
		// the radio URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://radio.example/live"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		tap("btRadio");
		// Playback waits for the answer to the data-charge question.
		assertFalse(main.getRadioState());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(until(() -> main.getRadioState(), 5000));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // a second later
		tap("btRadio"); // stops it, without asking
		// The latest alert dialog is still the one already answered, now dismissed, so the second
		// tap raised no new question.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(main.getRadioState());
	}

	/** The media store of a phone with one notification sound, "Chime" (id 7). */
	public static class Sounds extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++)
				row[i] = columns[i].equals("_id") ? 7 : columns[i].startsWith("\"") ? columns[i].replace("\"", "") : "Chime";
			if (uri.toString().contains("internal")) cursor.addRow(row);
			return cursor;
		}
		/**
		 * Returning true marks the provider as loaded.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Test
	public void theSoundButtonPlaysTheFirstNotificationSound() throws Exception {
		openSettings();
		Robolectric.setupContentProvider(Sounds.class, "media");
		Uri chime = Uri.parse("content://media/internal/audio/media/7");
		// The player needs a known data source to play: 1000 ms long, no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, chime), new ShadowMediaPlayer.MediaInfo(1000, 0));
		tap("btSound");
		// The activity's player is private, so it is read by reflection.
		MediaPlayer player = ReflectionHelpers.getField(main, "mediaPlayer");
		assertEquals(DataSource.toDataSource(app, chime), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
	}

	@Test
	public void theChatButtonShowsInChatHoursWithTheUnreadCount() throws Exception {
		openSettings();
		// The phone's time zone puts the wall clock at noon, inside the chat hours (09:00 to 15:30).
		int utc = (int) (System.currentTimeMillis() / 60000 % (24 * 60));
		// Adding 720 before floorMod and taking 720 off afterwards keeps the offset within -12:00
		// to +11:59.
		int offset = Math.floorMod(12 * 60 - utc + 720, 24 * 60) - 720;
		// %+03d always writes the sign and two digits, as in +09 or -08; the minutes use the
		// absolute remainder.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:%02d", offset / 60, Math.abs(offset % 60))));
		// Home is opened after the zone change, and the chat button is looked for there.
		tap("btHome");
		FloatingButton chat = Screen.views(main.getWindow().getDecorView(), FloatingButton.class).get(0);
		// The button must be laid out with a size before a tap at its middle can hit it.
		assertTrue(until(() -> chat.getVisibility() == View.VISIBLE && chat.getAnimation() != null && chat.getWidth() > 0 && chat.getHeight() > 0, 5000));
		int[] at = new int[2];
		chat.getLocationInWindow(at); // a finger's tap on its middle, through the window
		// Dispatching through the decor view at window coordinates, rather than calling
		// performClick, sends the tap through the view tree as a finger's would.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + chat.getWidth() / 2f, at[1] + chat.getHeight() / 2f, 0));
		until(() -> false, 200);
		// Only the part before the first & is compared, so the later query parameters can vary.
		assertEquals("http://chat.example/chat/chatListView.html?userUUID=" + KEY,
				shadowOf(app).getNextStartedActivity().getDataString().split("&")[0]);
	}


	@Test
	public void backWalksTheVisitedScreensInReverse() throws Exception {
		login();
		show(700, "HJ070000");
		show(1610, "HJ161000");
		// Visited were home, menu, HJ070000, menu and HJ161000, so back walks menu, HJ070000, menu
		// and then home.
		for (String form : new String[] {"HJ010000", "HJ070000", "HJ010000", "HJ020000"}) {
			main.onBackPressed();
			assertTrue(form, until(() -> forms().contains(form), 5000));
		}
	}

	@Test
	public void theShortcutButtonOpensTheBoardWithTheUsersValues() throws Exception {
		login();
		// The filter takes the exact class, so subclasses of Button are skipped and the first
		// plain Button is used.
		android.widget.Button shortcut = Screen.views(main.getWindow().getDecorView(), android.widget.Button.class).stream()
				.filter(b -> b.getClass() == android.widget.Button.class).findFirst().get();
		assertTrue(shortcut.isShown());
		shortcut.performClick();
		// Carries KEY, the user id as both nick and ver, and the line number set in prepare.
		assertEquals("https://m.stockboard.example/board/happy/list.asp?devk=" + KEY + "&nick=fsa000000001&phno=01012345678&ver=fsa000000001&hidden=1",
				shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void dropOutDeletesTheKeyAndReturnsToTheTerms() throws Exception {
		openSettings();
		tap("btDropOut");
		answer(DialogInterface.BUTTON_POSITIVE);
		// Checked right after the answer, so the key file must be gone by the time the positive
		// button's click returns.
		assertFalse(deviceKey.exists());
		assertTrue(until(() -> forms().contains("HJ000100"), 20000));
	}

	@Test
	public void aNewerVersionOnTheServerPromptsTheUpdate() throws Exception {
		// A version that differs from the one login uses, so the app asks for an update instead of
		// going home.
		start("04.01.05");
		assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
		assertEquals("업데이트 버전이있습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Home does not open while the update prompt waits.
		assertFalse(forms().contains("HJ020000"));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=kr.co.cyvero.StockPredictor", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void aReceivedAlarmOpensItsDetailAndDeletes() throws Exception {
		login();
		// send returns the new message's key, which is compared with each stored message's second
		// field after the delete.
		String key = server.state.send(KEY, "130", "005930", "삼성전자", "실적 발표", "", "삼성전자 뉴스", "");
		show(800, "HJ080000");
		ListView list = Screen.views(main.getWindow().getDecorView(), ListView.class).get(0);
		assertTrue(until(() -> list.getChildCount() == 2, 5000)); // the server's two messages, the new one first
		AlarmReceiveView.AlarmReceiveItemView row = (AlarmReceiveView.AlarmReceiveItemView) list.getChildAt(0);
		assertEquals("[뉴스] 실적 발표", ((TextView) ReflectionHelpers.getField(row, "m_tvName")).getText().toString()); // the kind of message before its title
		row.m_pNameLayout.performClick();
		View detail = popup("HJ190130").getWindow().getDecorView();
		assertTrue(Screen.texts(detail).containsAll(Arrays.asList("실적 발표", "005930", "삼성전자 뉴스")));

		// Screen.objectOf maps the row's first axBaseView back to its form object, which is the
		// row's delete button.
		Screen.tap((axButton) Screen.objectOf(Screen.views(list.getChildAt(0), axBaseView.class).get(0))); // the row's delete button
		// Element 1 of each server message is its key.
		assertTrue(until(() -> server.state.messages(KEY).stream().noneMatch(m -> m[1].equals(key)), 5000));
		assertTrue(until(() -> list.getChildCount() == 1, 5000)); // the list asked for again
		assertEquals("2026120100001", ((PushMessage) list.getChildAt(0).getTag()).getSearchKey()); // the other one stays
	}

	/** The latest alert dialog's message, once it shows. */
	String alert() throws Exception {
		// Also checks isShowing, so an alert that was already dismissed does not end the wait.
		assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void aStocksAlarmIsAddedFromTheAlarmBoxThenSwitchedOffAndDeleted() throws Exception {
		login();
		MainActivity.getConfigure().OnRecv(145, 0, "000660"); // the stock last shown
		show(800, "HJ080000");
		tap("btCodes");
		View codes = popup("HJ080100").getWindow().getDecorView();
		ListView list = Screen.views(codes, ListView.class).get(0);
		assertTrue(until(() -> list.getAdapter() != null, 5000)); // its codes asked for: none yet
		Screen.tap(Screen.find(codes, "btAdd"));
		View settings = popup("HJ080200").getWindow().getDecorView();
		Screen.tap(Screen.find(settings, "ckAlarmNews"));
		Screen.views(Screen.find(settings, "etCatch1").getView(), TextView.class).get(0).setText("61000"); // 목표가's 가격 입력
		Screen.save(settings, new File("target/screens/alarm-settings.png"));
		Screen.tap(Screen.find(settings, "btSave"));
		assertEquals("설정 내용이 추가/변경되었습니다. 시세감시를 시작합니다.", alert());
		// Joining with spaces and keeping six characters compares element 0 and the first four
		// characters of element 1: "1", a space, then "0011".
		assertEquals("1 0011", String.join(" ", server.state.alarm("fsa000000001", "000660")).substring(0, 6)); // receiving; news and a target price
		// Ten characters from index 3 of element 1, with the padding trimmed.
		assertEquals("161000", server.state.alarm("fsa000000001", "000660")[1].substring(3, 13).trim()); // 목표가 on (1), its price
		answer(DialogInterface.BUTTON_POSITIVE);
		// The settings popup must be gone and the codes popup rebuilt before its row's checkbox
		// can be found.
		assertTrue(until(() -> !settings.isShown() && Screen.find(codes, "ckRecv") != null, 5000)); // the codes asked for again: its row
		assertTrue(Screen.texts(codes).containsAll(Arrays.asList("SK하이닉스", "뉴스, 목표가 61,000"))); // the row in words
		Screen.save(codes, new File("target/screens/alarm-codes.png"));

		Screen.tap(Screen.find(codes, "ckRecv")); // off
		// Element 0 is the receive flag: 1 when the alarm was added, 0 after the tap.
		assertTrue(until(() -> server.state.alarm("fsa000000001", "000660")[0].equals("0"), 5000));
		Screen.tap(Screen.find(codes, "btDelete"));
		assertEquals("삭제하시겠습니까?", alert());
		answer(DialogInterface.BUTTON_POSITIVE);
		// null once the server holds no alarm for that user and code.
		assertTrue(until(() -> server.state.alarm("fsa000000001", "000660") == null, 5000));
		assertTrue(until(() -> Screen.find(codes, "ckRecv") == null, 5000)); // asked for again: no row
	}

	@Test
	public void theNoticeBoardDrawsItsRows() throws Exception {
		login();
		show(1610, "HJ161000");
		AxBaseGrid list = (AxBaseGrid) Screen.find(main.getWindow().getDecorView(), "gxList");
		assertTrue(until(() -> list.getValidRowCount() > 0, 5000)); // the server's notices (PIKOGLST)
		assertEquals(100, list.m_Prop.m_alpha);
		assertTrue(list.getItemData(0, 1).startsWith("추석 연휴"));
		View view = list.getView();
		// The grid is drawn into an ARGB bitmap, and the opaque pixels with red below 0x80 are
		// counted; more than 100 shows that text was drawn, not just the background.
		Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		int text = 0; // dark pixels: the rows' letters, black on white
		for (int y = 0; y < drawn.getHeight(); y++)
			for (int x = 0; x < drawn.getWidth(); x++)
				if (Color.alpha(drawn.getPixel(x, y)) > 0 && Color.red(drawn.getPixel(x, y)) < 0x80) text++;
		assertTrue(text > 100);
	}

	@Test
	public void aVoucherPurchaseEndsUnpaid() throws Exception {
		login();
		// Opened straight from the activity, with the popup's size given as a Rect of 540 by 923.
		main.createPopup("HJ060410", new Rect(0, 0, 540, 923), -2); // the buy popup, as a VOD list opens it
		Dialog buy = popup("HJ060410");
		Screen.tap(Screen.find(buy.getWindow().getDecorView(), "btBuy1"));
		// peek leaves the request in place for the get on the next line.
		assertTrue(until(() -> shadowOf(main).peekNextStartedActivityForResult() != null, 5000)); // a trade number, then the store
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("ps_premium1m", request.intent.getStringExtra("sku"));
		// Nine digits, then the user id and KEY, joined by underscores.
		assertTrue(request.intent.getStringExtra("developerPayload").matches("\\d{9}_fsa000000001_" + KEY));
		// create alone runs PurchaseActivity on the request; its result code and intent are then
		// handed back to main as the store's answer.
		Activity store = Robolectric.buildActivity(PurchaseActivity.class, request.intent).create().get(); // the store answers
		shadowOf(main).receiveResult(request.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
		assertTrue(until(() -> !buy.isShowing(), 5000)); // the popup closes without the voucher
		// A further second for any late report, before checking that none reached the server.
		until(() -> false, 1000);
		assertTrue(server.state.purchases.isEmpty()); // no paid voucher sent to the server
	}

	/** The grid's row n (from 1) tapped, once the grid holds it. */
	void tapRow(View root, String grid, int n) throws Exception {
		// n counts from 1 here, so row n is element n - 1 of m_arrRowMain.
		AxBaseGrid rows = (AxBaseGrid) Screen.find(root, grid);
		assertTrue(until(() -> rows.getValidRowCount() >= n, 5000));
		View row = ReflectionHelpers.<java.util.List<View>>getField(rows, "m_arrRowMain").get(n - 1);
		// The touch lands at (1, 1), the row's top-left corner.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// Lets the screen change that the tap starts get going before the caller waits on it.
		until(() -> false, 400);
	}

	@Test
	public void aWideNoticeAtLoginShowsItsMessage() throws Exception {
		login();
		View notice = popup("HJ170004").getWindow().getDecorView();
		assertTrue(Screen.texts(notice).containsAll(Arrays.asList("오늘 오후 6시부터 30분간 서버 점검이 있습니다.", "08:30"))); // wide.tsv
		assertFalse(Screen.texts(notice).contains("W0001")); // its key held out of sight
	}

	@Test
	public void aFuturePricePushOpensItsCodesFuturePriceChart() throws Exception {
		prepare("04.01.04"); // the app not running: a message from the push service ends as a notification
		if (AxisPush.sharedAxisPush() != null) AxisPush.sharedAxisPush().release(); // none left from an earlier test's start
		axis.common.util.axRepository.setInstance(app); // the settings an earlier start left: the shipped defaults, then these
		PrefStore.setValue("LOGIN", "LOGIN_ID", "fsa000000001");
		PrefStore.setValue("ALRAM", "ALRAM_RECV", "Y");
		String key = server.state.send(KEY, "210", "035420", "NAVER", "", "", "NAVER 미래주가 변경", ""); // a code without rows in future.tsv
		// The service is created and started with the message key in its intent, as a push
		// delivery would arrive.
		Robolectric.buildService(AxisFirebaseMessagingService.class, new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
				.putExtra("msgSkey", key)).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(until(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 5000));
		Notification notification = shadowOf(manager).getAllNotifications().get(0); // its estimates made from 205,000 toward 206,000
		assertEquals("변경전 미래주가: 206,000원(▲0.49%)\n변경후 미래주가: 207,000원(▲0.98%)", shadowOf(notification).getContentText().toString());

		// Launching with the notification's saved intent opens the app at HJ032000 for the
		// message's code.
		launcher = shadowOf(notification.contentIntent).getSavedIntent(); // its tap
		controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		main = controller.get();
		assertTrue(until(() -> forms().contains("HJ032000"), 60000));
		View root = main.getWindow().getDecorView();
		assertTrue(Screen.texts(root).contains("035420 NAVER"));
		java.util.Map<String, java.util.List<?>> series = new java.util.HashMap<>();
		// Each pass looks through every axWorks, takes its form's first view, reads the "chart"
		// entry and merges any series data; the wait ends once both series are present.
		assertTrue(until(() -> { // the chart's series from the server's piko0321 reply (future.tsv)
			for (axWorks works : Screen.views(root, axWorks.class)) {
				android.util.SparseArray<axView> views = ReflectionHelpers.getField(ReflectionHelpers.getField(works, "form"), "m_View");
				Object chart = ReflectionHelpers.<java.util.Map<String, ?>>getField(views.valueAt(0), "m_formTable").get("chart");
				if (chart instanceof AxFinancialChart && ReflectionHelpers.getField(chart, "m_pListData") != null)
					series.putAll(ReflectionHelpers.getField(chart, "m_pListData"));
			}
			return series.containsKey("미래주가") && series.containsKey("주가");
		}, 5000));
		assertEquals(7, series.get("미래주가").size()); // five years' closes, two years' estimates
		assertEquals(14, series.get("예상밴드").size()); // the upper edges, then the lower ones
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888))); // its date ticks drawn
	}

	@Test
	public void aTileOpensItsCategoryWhosePickOpensItsStocks() throws Exception {
		login();
		View root = main.getWindow().getDecorView();
		java.util.List<axImageView> covers = new java.util.ArrayList<>(); // the home tiles' covers, first tile first
		// A cover is an image object whose view's parent class name ends in $ssubView; views come
		// in tree order, so index 0 is the first tile.
		for (View view : Screen.views(root, View.class))
			if (Screen.objectOf(view) instanceof axImageView && view.getParent().getClass().getName().endsWith("$ssubView"))
				covers.add((axImageView) Screen.objectOf(view));
		// The rate output belongs to the object of the cover view's parent.
		axOutput rate = ReflectionHelpers.getField(Screen.objectOf((View) covers.get(0).getView().getParent()), "m_opRate");
		assertEquals("12.5%", rate.lu_gettext()); // +12.5 (tiles.tsv): the sign drawn before it, the format's one %
		Screen.tap(covers.get(0)); // category SEMI (tiles.tsv)
		assertTrue(until(() -> forms().contains("HJ060300"), 20000));
		AxBaseGrid picks = (AxBaseGrid) Screen.find(root, "gxList");
		assertTrue(until(() -> picks.getValidRowCount() == 2, 5000)); // secret.tsv's SEMI picks
		assertEquals("메모리 반등 수혜주", picks.getItemData(0, 0).trim());
		assertEquals("시총 상위 분산", picks.getItemData(1, 0).trim());

		tapRow(root, "gxList", 1);
		assertTrue(until(() -> forms().contains("HJ051000"), 20000));
		AxGridEx stocks = (AxGridEx) Screen.find(root, "gxTopSecret");
		// Waits for the data in column 4 as well as the row count, since the rows can exist before
		// their values arrive.
		assertTrue(until(() -> stocks.lu_getrows() == 2 && stocks.lu_getGridData(2, 4).length() > 0, 5000));
		// Four fields joined by |: the name, two estimates that are each a number or 추정불가, then
		// tab-separated two-decimal values starting at 0.00 with 29 more after it.
		assertTrue(row(stocks, 1).matches("삼성전자\\|12\\.5\\|추정불가\\|0\\.00(\t-?\\d+\\.\\d\\d){29}")); // its estimates and 30 days' yields (column 8 draws it)
		assertTrue(row(stocks, 2).matches("SK하이닉스\\|추정불가\\|7\\.1\\|0\\.00(\t-?\\d+\\.\\d\\d){29}"));
		// it draws: the pick list left behind gave back only its own uses of the images the grids share
		root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Columns 1 to 3 are trimmed; column 4 is kept as it is, because its tab-separated values are
	 * matched by the callers' patterns.
	 */
	private static String row(AxGridEx grid, long row) {
		return grid.lu_getGridData(row, 1).trim() + "|" + grid.lu_getGridData(row, 2).trim() + "|" + grid.lu_getGridData(row, 3).trim()
				+ "|" + grid.lu_getGridData(row, 4);
	}

	@Test
	public void anIndexSearchRowShowsThatIndexsChart() throws Exception {
		login();
		MainActivity.getMainInterface().getListener().changeView(330); // the chart screen
		assertTrue(until(() -> forms().contains("HJ033000"), 20000));
		ChartChannel chart = axChartView.getInstance().getChart();
		// The index button is tapped only once the chart holds data and the button no longer
		// waits.
		assertTrue(until(() -> chart.getChartDataPropertyList(0).size() > 0 && !Screen.find(main.getWindow().getDecorView(), "btIndex").getWait(), 20000)); // its own replies in first: the screen waits while a request is out
		tap("btIndex");
		View search = popup("HJ042000").getWindow().getDecorView();
		View strip = ((ViewGroup) ((ViewGroup) Screen.find(search, "tabGubn").getView()).getChildAt(0)).getChildAt(0);
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, strip.getWidth() / 2f, 1, 0)); // 해외
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, strip.getWidth() / 2f, 1, 0));
		tapRow(search, "gxSearchedList", 1); // S&P 500
		assertTrue(until(() -> chart.getChartDataPropertyList(0).size() > 0 && chart.getChartDataPropertyList(0).get(0).codeName.equals("S&P 500")
				&& ReflectionHelpers.<Boolean>getField(chart, "abroadJisu"), 5000)); // its reply drawn, in the abroad-index branch
		// The chart's code after the pick is the S&P 500 row's code.
		assertEquals("SPI@SPX", axChartView.getInstance().lu_getCode());
	}
}
