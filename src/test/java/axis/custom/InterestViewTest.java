/*
 * Runs the interest screens through AxisWizard against a test server, with this class playing the
 * host. connect binds the repository to a plain activity, builds the wizard over a root
 * FrameLayout and loads DataManager. It then installs a proxy ActionBridge listener as
 * MainActivity's static mainInterface, connects, and waits for event 1 before setting the
 * signed-in user. rows and codes read every ListView's cells, object finds a form object by name
 * through its views' outer-instance fields, and click waits until the form expects no reply before
 * tapping. close clears InterestView's static state and the singletons and MainActivity fields set
 * here, so each test starts without them.
 */
package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.data.menu.DataManager;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.core.define.AxisWizard;
import axis.custom.interest.InterestCellInfo;
import axis.custom.list.HomeInterestItem;
import axis.custom.list.InterestNextSise;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxCodeObj;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.services.login.axLogin;
import host.Device;
import host.Screen;
import host.Server;
import kr.co.cyvero.StockPredictor.external.ExternalBridge;
import kr.co.cyvero.StockPredictor.external.voice.VoiceController;
import kr.co.cyvero.StockPredictor.main.MainActivity;
import kr.co.cyvero.StockPredictor.main.bridge.ActionBridge;
import stubs.server.InterestTrs;
import stubs.server.StandInServer;

/**
 * The interest screens as the app opens them: InterestView created by the engine from the forms,
 * its TRs answered by the stand-in server. MainActivity's part (its ActionBridge listener over
 * DataManager, the signed-in user) is done here as the host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // home's tiles: their nine-patch assets need the real bitmap decoder
public class InterestViewTest {
	/**
	 * Returned by the listener proxy as the device UUID.
	 */
	static final String KEY = "3f0c2a8e-5b1d-4c7a-9e2f-1a6b8d4c0e21";
	/**
	 * The id the server's interest groups are looked up by, set on the login service once
	 * connected.
	 */
	static final String USER = "fsa000000001";

	private StandInServer server;
	private Activity activity;
	private AxisWizard wizard;
	private DataManager data;
	/**
	 * The what of every wizard message in arrival order; connect polls it for 1.
	 */
	private final List<Integer> events = new ArrayList<>();

	@Before
	public void connect() throws Exception {
		server = Server.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		axRepository.setInstance(activity); // as MainActivity does first
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		Device.onWifi(activity);
		// 540 by 923 matches every Rect the tests create views with.
		AxisLayout.initializeLayout(activity, 540, 923);
		wizard = new AxisWizard();
		wizard.setOnWizardEventListener(msg -> events.add(msg.what));
		wizard.createWizard(root, new Rect(0, 0, 540, 923));
		wizard.navigateAxis(2, 16, "kr.co.cyvero.StockPredictor", 0, 0);
		data = new DataManager(activity, true);
		data.LoadData();
		// The first getInstance call builds the code object; setConfigure on the next line reaches
		// it through the argument-less getInstance, which relies on this call having run.
		wizard.navigateAxis(2, 17, AxCodeObj.getInstance(activity, null, new Rect()), 0, 0);
		AxCodeObj.getInstance().setConfigure(data);
		wizard.setWizardLayout(0);
		// Only the four methods the screens need get real answers, taken from DataManager. Every
		// other call returns false, 0 or null according to its return type, because a proxy that
		// returned null for a primitive return type would throw.
		Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {ActionBridge.ActionListener.class}, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getDeviceUUID": return KEY;
					case "getCodeList": return data.getCodeList().getSortCodeData((Integer) args[0]);
					case "getCodeInfo": return data.getCodeList().getCodeInfo((Integer) args[0], (String) args[1]);
					case "getHistroyList": return data.getHistoryList().getCodeList((Integer) args[0]);
					default: return method.getReturnType() == boolean.class ? false
							: method.getReturnType() == int.class ? 0 : null;
					}
				});
		// No MainActivity runs here, so the bridge goes straight into its static field; close sets
		// the field back to null.
		ReflectionHelpers.setStaticField(MainActivity.class, "mainInterface", new ActionBridge((ActionBridge.ActionListener) listener));
		// Cleared before connecting as well as in close, so groups left by an earlier test in the
		// same JVM do not show.
		InterestView.clear();

		// Connects to the server's data port on loopback; the test goes on only after the listener
		// has seen a message whose what is 1, within 5 s.
		wizard.navigateAxis(1, 1, "127.0.0.1", server.dataPort(), 0);
		assertTrue(Device.until(() -> events.contains(1), 5000));
		// The user is set directly on the login service instead of going through a sign-in screen,
		// after the connection is up.
		axLogin.sharedService().m_user = USER;
	}

	@After
	public void close() {
		wizard.deleteWizard();
		InterestView.clear(); // the groups and views are static, as after a logout
		ReflectionHelpers.setStaticField(axRepository.class, "singleton", null); // bound to this test's activity
		ReflectionHelpers.setStaticField(AxCodeObj.class, "singleton", null);
		// These static fields are set here or by tests below; clearing them keeps a later test
		// from reaching this test's DataManager or bridges.
		for (String field : new String[] {"mainInterface", "configure", "externalInterface", "external"})
			ReflectionHelpers.setStaticField(MainActivity.class, field, null);
		server.close();
	}


	/** The cells of the rows the screens' lists show, in order. */
	private List<InterestCellInfo> rows() {
		// All lists under the decor view are read, home's and the interest screens' alike.
		List<ListView> lists = Screen.views(activity.getWindow().getDecorView(), ListView.class);
		List<InterestCellInfo> cells = new ArrayList<>();
		for (ListView list : lists) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				// Items that are not ListItemInfo, and rows of other view types, add nothing, so
				// headers and footers are not counted.
				View row = item instanceof ListItemInfo ? ((ListItemInfo) item).getView() : null;
				if (row instanceof HomeInterestItem) cells.add(((HomeInterestItem) row).getInfo());
				if (row instanceof InterestSiseItem) cells.add(((InterestSiseItem) row).getInfo());
			}
		}
		return cells;
	}

	private List<String> codes() {
		List<String> codes = new ArrayList<>();
		for (InterestCellInfo cell : rows()) codes.add(cell.m_strCode);
		return codes;
	}

	/** The form object of that name that shows last, found from its view. */
	private AxisForm object(String name) throws Exception {
		List<View> views = Screen.views(activity.getWindow().getDecorView(), View.class);
		// Dialog windows are searched after the activity's views, and a later match overwrites an
		// earlier one. So when several open forms hold an object of that name, the one reached
		// last is returned.
		for (Dialog window : ShadowDialog.getShownDialogs()) // the windows forms open (SYSTEM:createWindow)
			if (window.isShowing()) views.addAll(Screen.views(window.getWindow().getDecorView(), View.class));
		AxisForm found = null;
		for (View view : views) {
			for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					// A this$ field is the reference an inner-class instance keeps to its outer
					// object. The loop climbs superclasses because that field may be declared on a
					// parent view class.
					if (!f.getName().startsWith("this$")) continue;
					f.setAccessible(true);
					Object outer = f.get(view);
					if (outer instanceof AxisForm && name.equals(((AxisForm) outer).getName())) found = (AxisForm) outer;
				}
			}
		}
		// null when no shown view belongs to an object of that name, which the tests use to check
		// that a window has closed.
		return found;
	}

	/** Taps the object once the screen waits for no reply. */
	private void click(String name) throws Exception {
		AxisForm form = object(name);
		assertTrue(Device.until(() -> !form.getWait(), 5000));
		View view = form.getView();
		// The touch lands at (1, 1) in the view's own corner.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // past the button's click delay
	}

	private void open(String form) {
		// Each open adds a new view and leaves earlier forms attached, so object searches every
		// form opened so far in the test.
		int id = wizard.createView(new Rect(0, 0, 540, 923));
		assertTrue(wizard.attachForm(id, form, 1));
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // a frame: the form is laid out
	}

	@Test
	public void homeShowsTheUsersInterestRowsWithServerPrices() throws Exception {
		// Sets HOME_INTEREST_TAB to 1, key and value split by a tab, before home opens.
		wizard.navigateAxis(2, 9, "HOME_INTEREST_TAB\t1", 0, 0);
		open("HJ020000");

		// Three rows: the user's first group on the server holds these three codes in this order.
		assertTrue(Device.until(() -> rows().size() == 3, 5000));
		List<InterestCellInfo> rows = rows();
		assertEquals(List.of("005930", "000660", "035420"), codes());
		assertEquals("삼성전자", rows.get(0).m_strCodeName);
		// The regex accepts a signed price from +71500 to +71590 in steps of 10; the price itself
		// is the assertion message.
		assertTrue(rows.get(0).m_strCurrent, rows.get(0).m_strCurrent.matches("\\+715\\d0"));

		String before = rows.get(0).m_strCurrent;
		server.tick(); // one price step of the codes on screen, as real-time records
		// The wait also compares the row with the server's new price, so it passes only once the
		// real-time record reaches the row, not on any other change.
		assertTrue(Device.until(() -> !rows().get(0).m_strCurrent.equals(before)
				&& rows().get(0).m_strCurrent.equals(server.interest().current("005930")), 8000));
	}

	@Test
	public void homeOpenedBeforeTheGroupsWereKnownReloadsItsGroupOnRefresh() throws Exception {
		wizard.navigateAxis(2, 9, "HOME_INTEREST_TAB\t1", 0, 0);
		open("HJ020000"); // the first screen: no group is cached yet
		assertTrue(Device.until(() -> rows().size() == 3, 5000));
		// The code is added to the server's list directly, so only a reload from the server can
		// make the fourth row appear.
		server.interest().groups(USER).get(0).codes.add("005380"); // the group changed on another device
		android.os.Message refresh = new android.os.Message();
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_obj = new Object[] {"refresh", ""};
		refresh.obj = args;
		// The message carries evArgs whose objects are the method name and an empty argument. Home
		// is the only screen opened in this test, which is why VIEW_LIST's first entry is taken as
		// its view.
		ReflectionHelpers.<List<InterestView>>getStaticField(InterestView.class, "VIEW_LIST").get(0).onRecv(4, refresh); // as home's form runs its method
		assertTrue(Device.until(() -> rows().size() == 4, 5000));
	}

	@Test
	public void aTappedHomeRowPagesThroughTheCodesOfItsKindEachWithItsFlag() throws Exception {
		ReflectionHelpers.setStaticField(MainActivity.class, "configure", data); // the tap hands its code to the app's code list
		// The server's price rows are private, so reflection blanks element 9 of 0001's row before
		// home loads it.
		Map<String, Object> prices = ReflectionHelpers.getField(server.interest(), "prices");
		ReflectionHelpers.<String[]>getField(prices.get("0001"), "row")[9] = ""; // an index has no today's prediction
		// Inserted at the front, so 0001 becomes the first row and 삼성전자 the second, which is why
		// the click below adds 1 to the header count.
		server.interest().groups(USER).get(0).codes.add(0, "0001");
		wizard.navigateAxis(2, 9, "HOME_INTEREST_TAB\t1", 0, 0);
		open("HJ020000");
		assertTrue(Device.until(() -> rows().size() == 4, 5000));
		ListView home = Screen.views(activity.getWindow().getDecorView(), ListView.class).get(0);
		home.performItemClick(null, home.getHeaderViewsCount() + 1, 0); // 삼성전자, under the index
		// The flip data is read back through navigateAxis. Its expected code list holds the three
		// stocks without 0001, so paging stays within the tapped row's kind.
		assertEquals("1/005930,000660,035420/0/0,0,0", wizard.navigateAxis(2, 10, "CODE_FLIP_DATA", 0, 0));
	}

	/** The number of values each row of the 미래 tab charts. */
	private List<Integer> chartLengths() {
		List<Integer> lengths = new ArrayList<>();
		for (InterestNextSise row : Screen.views(activity.getWindow().getDecorView(), InterestNextSise.class))
			lengths.add(row.getChartData() == null ? 0 : row.getChartData().split("\t").length);
		return lengths;
	}

	@Test
	public void aPeriodPickedOnTheChartListAsksEveryRowsChartForIt() throws Exception {
		open("HJ040300");
		assertTrue(Device.until(() -> chartLengths().equals(List.of(30, 30, 30)), 5000)); // etPeriod's 1 month
		click("rdChart");
		assertTrue(object("lbTMChart").getView().isShown());
		click("lbTMChart");
		// After lbTMChart is picked, etPeriod holds 3 and every row's chart is expected to grow to
		// 90 values.
		assertEquals("3", object("etPeriod").getData());
		assertTrue(Device.until(() -> chartLengths().equals(List.of(90, 90, 90)), 5000));
	}

	@Test
	public void aPeriodPickedAfterAGroupChangeAsksTheChartsOfTheRowsShownNow() throws Exception {
		open("HJ040300");
		assertTrue(Device.until(() -> chartLengths().equals(List.of(30, 30, 30)), 5000));
		View tabs = object("tabGroup").getView();
		ListView list = Screen.views(activity.getWindow().getDecorView(), ListView.class).get(0);
		for (int tab : new int[] {2, 1}) { // 코스피 (7 rows), then 관심그룹 again (3 rows and the footer)
			// The strip is treated as four equal tabs and hit at the middle of one: tab 2 at 62.5%
			// of its width, tab 1 at 37.5%.
			float x = tabs.getWidth() * (tab + 0.5f) / 4;
			tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
			tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
			ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // past the tab's click delay
			// Each wait needs both the new row count and every row to carry a chart, so the period
			// pick below acts only on the rows shown after switching back.
			assertTrue(Device.until(() -> list.getCount() == (tab == 2 ? 7 : 4) && !chartLengths().contains(0), 5000));
		}
		click("rdChart");
		click("lbTMChart");
		assertTrue(Device.until(() -> chartLengths().equals(List.of(90, 90, 90)), 5000));
		for (InterestNextSise row : Screen.views(activity.getWindow().getDecorView(), InterestNextSise.class)) {
			// The expected yields come from the server's own static SecretTrs.yields, called by
			// reflection with its state, its interest data, the row's code and 90. The chart is
			// then checked value by value, with the code as the message that names a differing
			// row.
			List<String[]> yields = ReflectionHelpers.callStaticMethod(Class.forName("stubs.server.SecretTrs"), "yields",
					ReflectionHelpers.ClassParameter.from(stubs.server.State.class, server.state),
					ReflectionHelpers.ClassParameter.from(stubs.server.InterestTrs.class, server.interest()),
					ReflectionHelpers.ClassParameter.from(String.class, row.getInfo().m_strCode),
					ReflectionHelpers.ClassParameter.from(int.class, 90));
			List<String> chart = List.of(row.getChartData().split("\t"));
			for (int day = 0; day < 89; day++) // today's yield follows the ticking price
				assertEquals(row.getInfo().m_strCode, yields.get(day)[1], chart.get(day));
		}
	}

	@Test
	public void codesAddedOnAddCodeShowOnInterest() throws Exception {
		open("HJ040000");
		assertTrue(Device.until(() -> rows().size() == 3, 5000));

		open("HJ040001");
		axGridEx search = (axGridEx) object("gxSearch");
		// lu_getrows and lu_getGridData count rows from 1; column 2 holds the code and column 1
		// the check box.
		for (long row = 1; row <= search.lu_getrows(); row++) {
			String code = search.lu_getGridData(row, 2);
			if (code.equals("005380") || code.equals("051910")) search.lu_setCellChecked(row, 1, true);
		}

		click("btAdd");
		assertTrue(Device.until(() -> codes().size() == 5, 5000));
		assertEquals(List.of("005930", "000660", "035420", "051910", "005380"), codes());
		// The server's group grows to five as well, so the add reached the server and not only the
		// screen.
		assertEquals(5, server.interest().groups(USER).get(0).codes.size());
	}

	@Test
	public void aThirtyFirstCodeInAGroupIsRefused() throws Exception {
		List<String> group = server.interest().groups(USER).get(0).codes;
		// Three codes plus 27 copies of 068270 fill the group to 30; each copy shows as its own
		// row.
		group.addAll(Collections.nCopies(27, "068270"));
		open("HJ040000");
		assertTrue(Device.until(() -> rows().size() == 30, 5000));

		open("HJ040001");
		axGridEx search = (axGridEx) object("gxSearch");
		for (long row = 1; row <= search.lu_getrows(); row++) {
			if (search.lu_getGridData(row, 2).equals("005380")) search.lu_setCellChecked(row, 1, true);
		}
		click("btAdd");
		assertEquals("그룹당 최대 등록가능 종목수(30개) 초과", ShadowToast.getTextOfLatestToast());
		// The refusal leaves the server's group at 30 and keeps the add popup open, its btAdd
		// still shown.
		assertEquals(30, group.size());
		assertTrue(object("btAdd").getView().isShown());
	}

	@Test
	public void groupEditReordersOnTheServer() throws Exception { // its rename: InterestScreenTest
		open("HJ040000");
		assertTrue(Device.until(() -> rows().size() == 3, 5000));
		open("HJ040002");
		axGridEx groups = (axGridEx) object("gxGroup");
		// getItemData and setItemData count rows from 0, so index 1 is the second group.
		assertEquals("성장주", groups.getItemData(1, 0));

		// The two rows swap names and codes; only the last of the four calls passes true.
		groups.setItemData("장기투자", 0, 0, false);
		groups.setItemData("02", 0, 1, false);
		groups.setItemData("관심그룹1", 1, 0, false);
		groups.setItemData("01", 1, 1, true);
		click("btSave");
		// After saving, the server's first group has code 02 and seqn 01, and its second group is
		// named 관심그룹1.
		assertTrue(Device.until(() -> server.interest().groups(USER).get(0).code.equals("02"), 5000));
		assertEquals("01", server.interest().groups(USER).get(0).seqn);
		assertEquals("관심그룹1", server.interest().groups(USER).get(1).name);
	}

	/** The interest screen, whose start loads the groups the app holds from then on. */
	private void openInterest() throws InterruptedException {
		open("HJ040000");
		assertTrue(Device.until(() -> rows().size() == 3, 5000));
	}

	/** Taps row n (from 1) of the group list that shows last. */
	private void tapGroup(int n) throws Exception {
		axGrid groups = (axGrid) object("grGroupList");
		assertTrue(Device.until(() -> groups.lu_getrows() >= n, 5000));
		// The tap goes to the row view itself, taken from the grid's private m_arrRowMain list at
		// index n - 1, after waiting for at least n rows.
		View row = ReflectionHelpers.<List<View>>getField(groups, "m_arrRowMain").get(n - 1);
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// 400 ms of looper time lets the row's delayed click run.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}

	@Test
	public void theChartsInterestButtonAddsItsCodeToTheTappedGroup() throws Exception {
		openInterest();
		open("HJ033000");
		click("btInterest"); // GroupList in current mode for the chart's code
		// Row 1, column 2 reads 삭제 because the chart's code is already in the first group; the
		// test then picks group 2, which lacks it.
		assertEquals("삭제", ((axGrid) object("grGroupList")).lu_getGridData(1, 2)); // 005930 is in the first group

		tapGroup(2);
		assertTrue(Device.until(() -> server.interest().groups(USER).get(1).codes.contains("005930"), 5000));
		assertTrue(Device.until(() -> "관심종목으로 등록되었습니다.".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// object finds no shown grGroupList any more.
		assertEquals(null, object("grGroupList")); // the confirmation closes the list
	}

	@Test
	public void theGroupButtonOfAddCodeSwitchesTheGroupOfEveryInterestView() throws Exception {
		openInterest();
		open("HJ040001");
		click("btGroup");
		tapGroup(2);
		assertEquals("성장주", ((axButton) object("btGroup")).lu_gettext());
		// Picking group 2 also switches the interest list opened earlier to that group's two
		// codes.
		assertTrue(Device.until(() -> codes().equals(List.of("247540", "293490")), 5000));
	}

	@Test
	public void theInterestScreenOpensAgainOnTheFixedGroup() throws Exception {
		InterestTrs.Group fixed = new InterestTrs.Group(); // the server's own group, the only one this user has
		fixed.code = "99";
		fixed.seqn = "01";
		fixed.name = "비등록종목";
		fixed.codes.add("068270");
		server.interest().groups(USER).clear();
		// The user's groups are replaced by this single group before any screen opens.
		server.interest().groups(USER).add(fixed);
		open("HJ040000");
		assertTrue(Device.until(() -> codes().equals(List.of("068270")), 5000)); // the first group, now the current one
		open("HJ040000");
		// The second HJ040000 is the second screen attached here, so its list is the second
		// ListView found.
		ListView list = Screen.views(activity.getWindow().getDecorView(), ListView.class).get(1);
		assertTrue(Device.until(() -> list.getCount() > 0, 5000));
		assertTrue(list.getOnItemClickListener() != null); // its rows open the stock
	}

	@Test
	public void theAddPopupsGroupPickerListsTheUsersGroupsWithoutTheFixedOne() throws Exception {
		InterestTrs.Group fixed = new InterestTrs.Group(); // the server's own group, kept last
		fixed.code = "99";
		fixed.seqn = "09";
		fixed.name = "비등록종목";
		fixed.codes.add("068270");
		// Added after the user's two groups, with seqn 09.
		server.interest().groups(USER).add(fixed);
		openInterest();
		open("HJ040001");
		click("btGroup");
		axGrid groups = (axGrid) object("grGroupList");
		List<String> names = new ArrayList<>();
		for (int i = 0; i < groups.lu_getrows(); i++) names.add(groups.getItemData(i, 0));
		// Two names only: the group with code 99 is left out of the picker.
		assertEquals(List.of("관심그룹1", "성장주"), names);
	}

	@Test
	public void groupEditOpensFromCodeEditAndTheChartsCodeSearchFilters() throws Exception {
		openInterest();
		open("HJ040010");
		click("btGroupEdit");
		assertEquals("성장주", ((axGridEx) object("gxGroup")).getItemData(1, 0));
		open("HJ033000");
		click("btSearch");
		axGridEx found = (axGridEx) object("gxSearchedList");
		// Before any text is typed, the chart's search lists as many rows as DataManager's
		// getSortCodeData(1) holds.
		assertEquals(data.getCodeList().getSortCodeData(1).size(), found.lu_getrows());

		List<EditText> search = Screen.views(object("etSearchedText").getView(), EditText.class);
		search.get(0).setText("하이닉스"); // as typed: the list keeps the codes it names
		// One looper pass lets the text change filter the grid; in this grid the code sits in
		// column 1.
		ShadowLooper.idleMainLooper();
		assertEquals(1, found.lu_getrows());
		assertEquals("000660", found.lu_getGridData(1, 1));
	}

	@Test
	public void sortingByAHeaderReordersTheRows() throws Exception {
		open("HJ040000");
		assertTrue(Device.until(() -> rows().size() == 3, 5000));
		click("btCurr"); // a new column sorts descending
		// Polled up to 2 s, since the sort follows the click's delayed work.
		assertTrue(Device.until(() -> codes().equals(List.of("035420", "000660", "005930")), 2000));
		click("btCurr"); // the same column again turns the order
		assertTrue(Device.until(() -> codes().equals(List.of("005930", "000660", "035420")), 2000));
	}

	@Test
	public void aVoiceResultFillsTheSearchWithTheStockName() throws Exception {
		// MainActivity is only built, never started; it owns the voice controller and the external
		// bridge that btVoice reaches through MainActivity's static fields.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get(); // its start's part: the voice bridge over DataManager
		ReflectionHelpers.setStaticField(MainActivity.class, "configure", data);
		VoiceController voice = new VoiceController(main);
		ReflectionHelpers.setStaticField(MainActivity.class, "externalInterface", voice);
		ReflectionHelpers.setStaticField(MainActivity.class, "external", new ExternalBridge(main, voice));
		Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		open("HJ040001");

		click("btVoice");
		Intent asked = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("에스케이 하이닉스")));
		// The recogniser's answer is returned to main as RESULT_OK with one spoken phrase. The
		// search field must then show the stock's name as DataManager lists it, not the phrase
		// itself.
		Shadows.shadowOf(main).receiveResult(asked, Activity.RESULT_OK, heard);
		assertEquals("SK하이닉스", object("etSearch").getData());
	}
}
