/*
 * Opens each shipped form on an engine connected to a freshly started test server and checks what
 * its controller shows or starts. Before creates the server and the engine for each test, and
 * After deletes the wizard before closing the server. awaitToast polls by advancing the main
 * looper, re-running a script function through the wizard and reading the latest toast. view finds
 * a control through the class that encloses its view, in the form's order. tap sends a down and an
 * up at a given x.
 */
package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import axis.core.define.AxisWizard;
import axis.form.objects.axButton;
import axis.form.objects.axTab;
import host.Device;
import host.Engine;
import host.Screen;
import host.Server;
import stubs.server.StandInServer;

/** The form controllers of axis.custom, each from its shipped form through the engine, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FormControllersTest {
	private Activity activity;
	private AxisWizard wizard;
	private StandInServer server;
	private Engine engine;

	@Before
	public void connect() throws Exception {
		server = Server.start();
		engine = new Engine(server);
		activity = engine.activity;
		wizard = engine.wizard;
	}

	@After
	public void close() {
		wizard.deleteWizard();
		server.close();
	}

	private int open(String form) {
		return engine.open(form);
	}

	/** Runs a function of the form's script until the toast it shows reads expected. */
	private void awaitToast(int id, String function, String argument, String expected) throws InterruptedException {
		Device.until(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the clock of the controllers' delayed work
			// The function runs again on each poll, so a reply that arrives late still produces a
			// fresh toast. The loop gives up after 5000 ms, and the assert below then reports the
			// last text seen.
			wizard.trigger(id, function, argument);
			return expected.equals(ShadowToast.getTextOfLatestToast());
		}, 5000);
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	/** The n-th view of a form control's class on the screen, in the form's order. */
	private View view(Class<?> control, int n) {
		List<View> found = Screen.views(activity.getWindow().getDecorView(), View.class);
		// Only views whose class is nested inside the control's class are kept. A top-level view
		// class has a null enclosing class and is dropped. found.get(n) throws when fewer than n +
		// 1 views match.
		found.removeIf(view -> view.getClass().getEnclosingClass() != control);
		return found.get(n);
	}

	/** A finger's tap at x on the view. */
	private static void tap(View view, float x) {
		// x is in the view's own coordinates because the events go straight to the view; y is
		// fixed at 1 and the down time at 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 1, 0));
	}


	@Test
	public void faqAndNoticeListsSplitImportantFromGeneral() throws Exception {
		awaitToast(open("HJ162000"), "count", "", "1/1 알림은 어떻게 받나요?");
		awaitToast(open("HJ161000"), "count", "", "1/2 시스템 점검 안내");
	}

	@Test
	public void timeTableShowsTheDaysProgrammesAndMovesToTheNextDay() throws Exception {
		int id = open("HJ062000");
		// The calendar is fixed to Asia/Seoul so the expected date does not depend on the
		// machine's zone, which near midnight could be a day apart.
		GregorianCalendar day = new GregorianCalendar(Locale.KOREA);
		day.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		String date = "";
		// Step 0 checks today; step 1 taps the next-date button and moves the calendar on one day,
		// so the screen and the expectation advance together.
		for (int step = 0; step < 2; step++) {
			if (step > 0) {
				tap(view(axButton.class, 1), 1); // btnRightDate
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
			// seven-character string; a Tuesday, 3, takes the character at index 2.
			String weekday = "일월화수목금토".substring(day.get(Calendar.DAY_OF_WEEK) - 1, day.get(Calendar.DAY_OF_WEEK));
			// Calendar months start at 0, hence the + 1, and nothing is zero-padded, so month 3
			// day 5 appears as 3-5.
			date = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH) + "-" + weekday;
			awaitToast(id, "show", "", date + " 2 " + weekday + "요일 모닝 마켓");
		}
		View tabs = view(axTab.class, 2); // the strip inside the tab control's frame and scroll view
		tap(tabs, tabs.getWidth() * 3 / 4f); // 오후
		// date still holds the second day from the loop's last pass.
		awaitToast(id, "show", "", date + " 1 장 마감 분석");
	}

	@Test
	public void settingsOpensTheNotificationSettings() {
		open("HJ160000");
		tap(view(axButton.class, 0), 1); // btItem32
		// One second of looper time lets the button's delayed click run before the started
		// activity is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, intent.getAction());
		assertEquals("1111", intent.getStringExtra(Settings.EXTRA_CHANNEL_ID));
	}

	@Test
	public void everyShippedFormAttaches() throws Exception {
		String[] forms = activity.getAssets().list("form");
		// Requiring at least 12 entries keeps the loop from passing on an empty listing. Each
		// form's name is the assertion message, so a failure names the form that would not attach.
		assertTrue(forms.length >= 12);
		for (String form : forms)
			assertTrue(form, wizard.attachForm(wizard.createView(new Rect(0, 0, 540, 923)), form, 1));
	}
}
