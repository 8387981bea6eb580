package kr.co.cyvero.StockPredictor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import axis.custom.interest.InterestCellInfo;
import axis.custom.list.InterestFooterView;
import axis.custom.list.InterestNewsItem;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axButton;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axTab;
import host.Screen;

/** The interest screens from the start (MainActionsTest's logged-in app): the interest screen's tabs and footer, its sub-tabs, code edit, home's news. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi") // the app's size, which InterestView's list takes once (a page of 7 rows runs past its end)
public class InterestScreenTest {
	final MainActionsTest app = new MainActionsTest();

	@After
	public void stop() {
		app.stop();
		axis.custom.InterestView.clear(); // the groups and the saved group live in statics: the next test starts as a new process
		ReflectionHelpers.setStaticField(axis.common.util.axRepository.class, "singleton", null);
	}

	List<InterestCellInfo> rows() {
		List<InterestCellInfo> cells = new ArrayList<>();
		for (ListView list : Screen.views(app.main.getWindow().getDecorView(), ListView.class))
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				View row = item instanceof ListItemInfo ? ((ListItemInfo) item).getView() : null;
				if (row instanceof InterestSiseItem) cells.add(((InterestSiseItem) row).getInfo());
			}
		return cells;
	}

	/** The news rows of the lists. */
	int news() {
		int n = 0;
		for (ListView list : Screen.views(app.main.getWindow().getDecorView(), ListView.class))
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (list.getAdapter().getItem(i) instanceof ListItemInfo && ((ListItemInfo) list.getAdapter().getItem(i)).type == ListItemInfo.ItemType.InterestNews) n++;
		return n;
	}

	/** The interest screen from the bottom bar, once its rows show. */
	void openInterest() throws Exception {
		app.login();
		app.tap("btInterest");
		assertTrue(MainActionsTest.until(() -> app.forms().contains("HJ040000"), 20000));
		assertTrue(MainActionsTest.until(() -> rows().size() == 3, 10000));
	}

	/** The footer row's add button (InterestFooterView's hit area over "+ 관심종목추가"). */
	axButton footerAdd() {
		List<InterestFooterView> footers = Screen.views(app.main.getWindow().getDecorView(), InterestFooterView.class);
		return footers.isEmpty() ? null : ReflectionHelpers.getField(footers.get(0), "m_btAdd");
	}

	@Test
	public void theFooterAddsACodeThatThenFollowsTheServersTicks() throws Exception {
		openInterest();
		assertTrue(MainActionsTest.until(() -> footerAdd() != null, 5000)); // the interest tab, chosen as the screen starts
		Screen.save(app.main.getWindow().getDecorView(), new java.io.File("target/screens/interest.png"));
		Screen.tap(footerAdd());
		View add = app.popup("HJ040001").getWindow().getDecorView();
		axGridEx search = (axGridEx) Screen.find(add, "gxSearch");
		for (long row = 1; row <= search.lu_getrows(); row++)
			if (search.lu_getGridData(row, 2).matches("035720|293490")) search.lu_setCellChecked(row, 1, true);
		Screen.tap(Screen.find(add, "btAdd"));
		assertTrue(MainActionsTest.until(() -> app.server.interest().groups("fsa000000001").get(0).codes.contains("035720"), 5000));
		assertTrue(MainActionsTest.until(() -> rows().size() == 5, 5000));
		String before = cell("293490").m_strCurrent; // added after the screen started
		app.server.tick();
		assertTrue(MainActionsTest.until(() -> !cell("293490").m_strCurrent.equals(before)
				&& cell("293490").m_strCurrent.equals(app.server.interest().current("293490")), 8000));
	}

	/** A finger's tap on tab n (from 0) of the tab strip. */
	void tapTab(String name, int n) {
		View tab = Screen.find(app.main.getWindow().getDecorView(), name).getView();
		float x = tab.getWidth() * (n + 0.5f) / (name.equals("tabSub") ? 5 : 4), y = tab.getHeight() / 2f;
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	InterestCellInfo cell(String code) {
		for (InterestCellInfo cell : rows()) if (cell.m_strCode.equals(code)) return cell;
		return null;
	}

	@Test
	public void theFutureSubTabShowsItsForm() throws Exception {
		openInterest();
		tapTab("tabSub", 3);
		assertTrue(MainActionsTest.until(() -> app.forms().contains("HJ040300"), 10000));
		assertTrue(MainActionsTest.until(() -> Screen.texts(app.main.getWindow().getDecorView()).containsAll(List.of("FutureSise", "순가격", "NAVER")), 10000));
		Screen.save(app.main.getWindow().getDecorView(), new java.io.File("target/screens/interest-future.png"));
	}

	@Test
	public void deletingACodeInCodeEditLeavesTheServersGroupWithoutIt() throws Exception {
		openInterest();
		assertTrue(MainActionsTest.until(() -> footerAdd() != null, 5000));
		Screen.tap(ReflectionHelpers.getField(Screen.views(app.main.getWindow().getDecorView(), InterestFooterView.class).get(0), "m_btEdit"));
		View edit = app.popup("HJ040010").getWindow().getDecorView();
		axGridEx codes = (axGridEx) Screen.find(edit, "gxCode");
		assertTrue(MainActionsTest.until(() -> codes.lu_getrows() == 3, 5000));
		View row = ReflectionHelpers.<List<View>>getField(codes, "m_arrRowMain").get(0);
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)); // its delete cell
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(MainActionsTest.until(() -> codes.lu_getrows() == 2, 5000));
		Screen.save(edit, new java.io.File("target/screens/code-edit.png"));
		Screen.tap(Screen.find(edit, "btSave"));
		assertTrue(MainActionsTest.until(() -> app.server.interest().groups("fsa000000001").get(0).codes.equals(List.of("000660", "035420")), 5000));
	}

	/** Renames the group of that row of group edit (from the interest footer's edit) to the name, once the server holds it. */
	View rename(int group, String name) throws Exception {
		openInterest();
		assertTrue(MainActionsTest.until(() -> footerAdd() != null, 5000));
		Screen.tap(ReflectionHelpers.getField(Screen.views(app.main.getWindow().getDecorView(), InterestFooterView.class).get(0), "m_btEdit"));
		Screen.tap(Screen.find(app.popup("HJ040010").getWindow().getDecorView(), "btGroupEdit"));
		View edit = app.popup("HJ040002").getWindow().getDecorView();
		Screen.views(Screen.find(edit, "etName").getView(), EditText.class).get(0).setText(name);
		View row = ReflectionHelpers.<List<View>>getField(Screen.find(edit, "gxGroup"), "m_arrRowMain").get(group);
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		Screen.tap(Screen.find(edit, "btRename"));
		assertTrue(MainActionsTest.until(() -> app.server.interest().groups("fsa000000001").get(group).name.equals(name), 5000));
		return edit;
	}

	@Test
	public void aNameTypedInGroupEditRenamesTheServersGroupAndHomesButton() throws Exception {
		View edit = rename(0, "장기투자"); // the shown group
		Screen.save(edit, new java.io.File("target/screens/group-edit.png"));
		ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
		app.tap("btHome");
		assertTrue(MainActionsTest.until(() -> Screen.texts(app.main.getWindow().getDecorView()).contains("장기투자"), 10000));
	}

	@Test
	public void renamingAnotherGroupKeepsTheShownOne() throws Exception {
		rename(1, "장기투자");
		ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
		app.tap("btHome");
		assertTrue(MainActionsTest.until(() -> Screen.texts(app.main.getWindow().getDecorView()).contains("관심그룹1"), 10000));
	}

	@Test
	public void homesNewsGridShowsTheServersNewsOfTheInterestCodes() throws Exception {
		app.login();
		View home = app.main.getWindow().getDecorView();
		axGrid news = (axGrid) Screen.find(home, "grNews");
		assertTrue(MainActionsTest.until(() -> news.getValidRowCount() == 5, 10000)); // the first page of the news of the codes home lists (005930, 000660, 005380)
		assertEquals("SK하이닉스, HBM 공급 계약 확대", news.getItemData(1, 7).trim());
		Screen.save(home, new java.io.File("target/screens/home-news.png"));
		InterestNewsItem first = Screen.views(home, InterestNewsItem.class).get(0); // the list's news rows, made from the grid
		ListView list = (ListView) first.getParent();
		list.performItemClick(first, list.getPositionForView(first), 0);
		View popup = app.popup("HJ170100").getWindow().getDecorView(); // the item of the row's key (PIWOBODY)
		assertTrue(MainActionsTest.until(() -> Screen.texts(popup).contains("삼성전자, 4분기 영업이익 전망 상향"), 5000));
	}

	@Test
	public void homeSwitchedToAGroupWithoutNewsListsNone() throws Exception {
		app.login();
		assertTrue(MainActionsTest.until(() -> news() == 5, 10000));
		app.tap("btGroup"); // home's interest group, its footer's add button
		for (ListView list : Screen.views(app.main.getWindow().getDecorView(), ListView.class)) list.setSelection(list.getCount() - 1); // down to the footer
		pickSecondGroup(); // 성장주, whose codes have no news
		MainActionsTest.until(() -> false, 3000); // the new group's rows and news reply in
		assertEquals(0, news());
	}

	/** The second group, picked from the footer's add popup (its group button's list). */
	void pickSecondGroup() throws Exception {
		assertTrue(MainActionsTest.until(() -> footerAdd() != null, 5000));
		Screen.tap(footerAdd());
		Screen.tap(Screen.find(app.popup("HJ040001").getWindow().getDecorView(), "btGroup"));
		axGrid groups = (axGrid) Screen.find(app.popup("HJ040003").getWindow().getDecorView(), "grGroupList");
		View row = ReflectionHelpers.<List<View>>getField(groups, "m_arrRowMain").get(1);
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
	}

	@Test
	public void homeMarksTheListOfTheTappedButton() throws Exception {
		app.login();
		app.tap("btKospi");
		View home = app.main.getWindow().getDecorView();
		for (String button : List.of("btRecent", "btGroup", "btKospi", "btKosdaq")) // blue for the pick, as the tab strips mark theirs; white for the rest
			assertEquals(button, button.equals("btKospi") ? 18766504L : 33554431L, ((axButton) Screen.find(home, button)).lu_getbackgroundColor());
	}

	@Test
	public void leavingHomeFreesTheWindowOfItsHeaderForm() throws Exception {
		app.login();
		android.util.SparseArray<View> works = ReflectionHelpers.getField(Screen.views(app.main.getWindow().getDecorView(), axis.core.wizard.axWizard.class).get(0), "worksById");
		int header = -1;
		for (int i = 0; i < works.size(); i++) if (Screen.forms(works.valueAt(i)).contains("HJ022000")) header = works.keyAt(i);
		assertTrue(header > 0);
		app.tap("btInterest");
		assertTrue(MainActionsTest.until(() -> app.forms().contains("HJ040000"), 20000));
		assertTrue(works.indexOfKey(header) < 0);
		app.tap("btHome"); // home again opens its header form anew
		assertTrue(MainActionsTest.until(() -> app.forms().contains("HJ022000"), 20000));
	}

	@Test
	public void theInterestScreensGroupTabNamesThePickedGroup() throws Exception {
		openInterest();
		axTab tabs = (axTab) Screen.find(app.main.getWindow().getDecorView(), "tabGroup");
		assertTrue(MainActionsTest.until(() -> tabs.lu_getText(1).equals("관심그룹1"), 5000));
		pickSecondGroup();
		assertTrue(MainActionsTest.until(() -> tabs.lu_getText(1).equals("성장주"), 5000));
	}

	/** The shown list, dragged up by a finger: at its end it shows TOP, 이전 and 다음. */
	ListView dragUp() throws Exception {
		MainActionsTest.until(() -> false, 300); // its new rows laid out: a list takes no drag before
		ListView list = Screen.views(app.main.getWindow().getDecorView(), ListView.class).stream().filter(View::isShown).findFirst().get();
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, list.getHeight() * 0.9f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, list.getHeight() * 0.1f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 100, list.getHeight() * 0.1f, 0)); // held still: no fling
		return list;
	}

	List<String> codes() {
		List<String> codes = new ArrayList<>();
		for (InterestCellInfo cell : rows()) codes.add(cell.m_strCode);
		return codes;
	}

	@Test
	public void theMarketsPageButtonsTurnItsPagesAndTopScrollsUp() throws Exception {
		openInterest();
		tapTab("tabGroup", 2); // 코스피, 7 codes a page
		List<String> first = List.of("005930", "000660", "035420", "005380", "051910", "035720", "068270");
		assertTrue(MainActionsTest.until(() -> codes().equals(first), 10000));
		dragUp();
		app.tap("btnNext");
		assertTrue(MainActionsTest.until(() -> codes().equals(List.of("000270", "005490", "006400", "066570", "105560", "055550", "012330")), 10000));
		ListView list = dragUp();
		assertTrue(list.getChildAt(0).getTop() < 0);
		app.tap("btTop");
		assertEquals(0, list.getChildAt(0).getTop());
		dragUp();
		app.tap("btnPrev");
		assertTrue(MainActionsTest.until(() -> codes().equals(first), 10000));
	}

	@Test
	public void theBasicSubTabAgainFromTheBottomBarAsksForItsOwnRows() throws Exception {
		openInterest();
		tapTab("tabSub", 1); // 동향 pushes its sub-tab for the requests
		assertTrue(MainActionsTest.until(() -> Screen.texts(app.main.getWindow().getDecorView()).containsAll(List.of("TrendSise", "NAVER")), 10000));
		MainActionsTest.until(() -> false, 2000); // the screen's replies in (a waiting form takes no tap)
		app.tap("btInterest");
		assertTrue(MainActionsTest.until(() -> app.forms().contains("HJ040000"), 10000));
		assertTrue(MainActionsTest.until(() -> rows().size() == 3, 10000)); // not the trend rows, which the basic form can't read
	}
}
