package kr.co.cyvero.StockPredictor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import axis.form.objects.axGrid;
import axis.form.objects.axTab;
import host.Screen;

/** The current-price screen (0300, HJ030000) as a user reaches it: the bottom bar, a tapped push, its 관심 button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CurrentPriceTest {
	final MainActionsTest app = new MainActionsTest();

	@After
	public void stop() {
		app.stop();
	}

	interface Action {
		void run() throws Exception;
	}

	/** Logs in, opens the screen as given and waits until it shows that text. */
	View open(Action how, String text) throws Exception {
		app.login();
		how.run();
		View root = app.main.getWindow().getDecorView();
		assertTrue(MainActionsTest.until(() -> app.forms().contains("HJ030000") && Screen.texts(root).contains(text), 20000));
		return root;
	}

	@Test
	public void theBottomBarsCurrentPriceShowsTheCurrentCodesQuoteAndOrderBook() throws Exception {
		View root = open(() -> app.tap("btSise"), "삼성전자");
		assertTrue(Screen.texts(root).stream().anyMatch(t -> t.startsWith("+715"))); // 71,500, a step of the server's ticks off
		assertEquals(0, ((axTab) Screen.find(root, "tabMenu")).lu_getid());
		File png = new File("target/screens/HJ030000.png");
		png.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void aTappedNewsPushOpensTheScreenOnItsCodeAndTheNewsTab() throws Exception {
		View root = open(() -> app.controller.newIntent(new Intent(Intent.ACTION_VIEW) // as StockPushNotifier builds it for msgGubn 130
				.putExtra("PUSH_SEARCH_KEY", "2026121700002").putExtra("PUSH_CODE", "000660")
				.putExtra("PUSH_VIEW", "0300").putExtra("PUSH_VIEW_TAB", "4")), "SK하이닉스");
		assertEquals(4, ((axTab) Screen.find(root, "tabMenu")).lu_getid());
		assertTrue(MainActionsTest.until(() -> Screen.texts(root).contains("000660"), 5000)); // the news list's code
	}

	@Test
	public void theInterestButtonAddsTheCodeToTheTappedGroupOnTheServer() throws Exception {
		open(() -> app.tap("btSise"), "삼성전자");
		app.tap("btAddInterest"); // the group list (HJ040003) for 005930, which only the first group holds
		assertTrue(MainActionsTest.until(() -> ShadowDialog.getLatestDialog() != null
				&& Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "grGroupList") != null, 5000));
		axGrid groups = (axGrid) Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "grGroupList");
		assertTrue(MainActionsTest.until(() -> groups.lu_getrows() >= 2, 5000));
		View row = ReflectionHelpers.<List<View>>getField(groups, "m_arrRowMain").get(1);
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(MainActionsTest.until(() -> app.server.interest().groups("fsa000000001").get(1).codes.contains("005930"), 5000));
	}
}
