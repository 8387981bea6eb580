package kr.co.cyvero.StockPredictor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.chart.data.ChartDataManager;
import axis.custom.list.NewsItem;
import axis.form.customs.AxMarketDepth;
import axis.form.objects.axGrid;
import axis.form.objects.axTab;
import chart.engine.base.core.view.ChartChannel;
import com.android.volley.toolbox.NetworkImageView;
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
		Screen.save(root, new File("target/screens/HJ030000.png"));
	}

	@Test
	public void itsArrowsReloadTheOpenTabForTheNextCodeAndItsVideoTabPlaysTheStocksVideo() throws Exception {
		View root = open(() -> app.tap("btSise"), "삼성전자"); // the recent codes: 005930, 000660, 005380
		MainActionsTest.until(() -> false, 500); // the tab takes no click for 300 ms after the start set it
		app.tap("btNext");
		assertTrue(MainActionsTest.until(() -> Screen.texts(root).contains("SK하이닉스"), 5000));
		assertTrue(MainActionsTest.until(() -> Screen.views(root, View.class).stream().map(Screen::objectOf) // the order book
				.filter(o -> o instanceof AxMarketDepth).map(o -> ReflectionHelpers.<String[][]>getField(o, "m_opHogaBuy")[0][0])
				.anyMatch(buy -> buy != null && Long.parseLong("0" + buy.replaceAll("\\D", "")) > 170000), 5000)); // SK하이닉스's 179,500, not 71,500
		MainActionsTest.until(() -> false, 500); // the tab takes no click for 300 ms after the flip reloaded it
		((axTab) Screen.find(root, "tabMenu")).lu_setid(7); // the stock's videos (PIWOJMOV) above the player
		assertTrue(MainActionsTest.until(() -> Screen.views(root, ListView.class).stream().anyMatch(list -> list.getCount() == 1), 5000));
		ListView list = Screen.views(root, ListView.class).stream().filter(l -> l.getCount() == 1).findFirst().get();
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(MainActionsTest.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000)); // the player asks about data charges
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 실행
		assertTrue(MainActionsTest.until(() -> Screen.views(root, NetworkImageView.class).stream().filter(v -> ((ViewGroup) v.getParent()).getChildAt(0) instanceof VideoView)
				.anyMatch(poster -> ("" + ReflectionHelpers.getField(poster, "mUrl")).endsWith("thumbs/vod.png")), 2000)); // the row's picture over the player
	}

	@Test
	public void aTappedNewsPushOpensTheScreenOnItsCodeAndTheNewsTab() throws Exception {
		View root = open(() -> app.controller.newIntent(new Intent(Intent.ACTION_VIEW) // as StockPushNotifier builds it for msgGubn 130
				.putExtra("PUSH_SEARCH_KEY", "2026121700002").putExtra("PUSH_CODE", "000660")
				.putExtra("PUSH_VIEW", "0300").putExtra("PUSH_VIEW_TAB", "4")), "SK하이닉스");
		assertEquals(4, ((axTab) Screen.find(root, "tabMenu")).lu_getid());
		assertTrue(MainActionsTest.until(() -> Screen.views(root, NewsItem.class).stream() // the stand-in's news of 000660
				.anyMatch(row -> ReflectionHelpers.<NewsItem.NewsInfo>getField(row, "m_newsInfo").m_strTitle.equals("SK하이닉스, HBM 공급 계약 확대")), 5000));
		Screen.save(root, new File("target/screens/HJ030400.png"));
	}

	@Test
	public void aNewsRowOpensItsPopupWithTheItemsTitleAndText() throws Exception {
		View root = open(() -> app.tap("btSise"), "삼성전자");
		MainActionsTest.until(() -> false, 500); // the tab takes no click for 300 ms after the start set it
		((axTab) Screen.find(root, "tabMenu")).lu_setid(4);
		assertTrue(MainActionsTest.until(() -> !Screen.views(root, NewsItem.class).isEmpty(), 5000));
		NewsItem row = Screen.views(root, NewsItem.class).get(0);
		ListView list = (ListView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		View popup = app.popup("HJ170400").getWindow().getDecorView(); // PIWOBODY's title, date and text of the row's key
		assertTrue(MainActionsTest.until(() -> Screen.texts(popup).contains("삼성전자, 4분기 영업이익 전망 상향")
				&& Screen.texts(popup).stream().anyMatch(t -> t.startsWith("증권가가 삼성전자의 4분기 영업이익 전망을")), 5000));
		Screen.save(popup, new File("target/screens/HJ170400.png"));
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

	@Test
	public void anIndexPickedOnTheChartTabShowsThatIndexsChart() throws Exception {
		View root = open(() -> app.tap("btSise"), "삼성전자");
		MainActionsTest.until(() -> false, 500); // the tab takes no click for 300 ms after the start set it
		((axTab) Screen.find(root, "tabMenu")).lu_setid(2); // 차트 (HJ033000 in objSub)
		assertTrue(MainActionsTest.until(() -> !Screen.views(root, ChartChannel.class).isEmpty(), 5000));
		ChartChannel chart = Screen.views(root, ChartChannel.class).get(0);
		assertTrue(MainActionsTest.until(() -> chart.getChartDataPropertyList(0).size() > 0 && !Screen.find(root, "btIndex").getWait(), 20000)); // its own replies in first
		app.tap("btIndex");
		app.tapRow(app.popup("HJ042000").getWindow().getDecorView(), "gxSearchedList", 1); // 국내's 종합(KOSPI)
		assertTrue(MainActionsTest.until(() -> chart.getChartDataPropertyList(0).size() > 0
				&& chart.getChartDataPropertyList(0).get(0).codeName.equals("종합(KOSPI)"), 5000));
		assertEquals("0001", chart.getChartDataPropertyList(0).get(0).code);
		MainActionsTest.until(() -> false, 1000); // a second request's reply would be in by now
		ChartDataManager data = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(chart, "getView",
				ReflectionHelpers.ClassParameter.from(int.class, 0)), "dataManager");
		String[] days = data.getChartData(true, 0).getChartDataFormat().getDate();
		assertEquals(days.length, new java.util.HashSet<>(List.of(days)).size()); // each day once: the pick asked once
	}
}
