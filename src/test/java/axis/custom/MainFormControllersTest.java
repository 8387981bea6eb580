package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import axis.common.AxisColor;
import axis.core.define.AxisWizard;
import axis.core.view.axView;
import axis.custom.list.FamousItem;
import axis.custom.list.VODItem;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axCheck;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;
import axis.form.objects.grid.AxBaseGrid;
import host.Device;
import host.Engine;
import host.Screen;
import host.Server;
import kr.co.cyvero.StockPredictor.main.MainActivity;
import stubs.server.StandInServer;

/** The form controllers that call MainActivity, each from its shipped form through the running app's engine, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainFormControllersTest {
	private StandInServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private AxisWizard wizard;
	private View root;
	private Engine engine;

	@Before
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Device.startProcess();
		Device.onWifi(app);
		shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		server = Server.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		root = activity.getWindow().getDecorView();
		assertTrue(Device.until(() -> Screen.find(root, "btOk") != null, 5000)); // the first screen is up
		engine = new Engine(server); // the screens under test, on an engine of their own
		root = engine.activity.getWindow().getDecorView();
		wizard = engine.wizard;
		MainActivity.getConfigure().LoadData(); // what the app does once logged in: the code lists
	}

	@After
	public void stop() {
		wizard.deleteWizard();
		controller.pause().stop().destroy();
		server.close();
	}

	private int open(String form) {
		return engine.open(form);
	}

	/** A grid's first two columns, row by row. */
	private String rows(String name) {
		AxBaseGrid grid = (AxBaseGrid) Screen.find(root, name);
		StringBuilder rows = new StringBuilder();
		for (int row = 0; row < grid.getValidRowCount(); row++)
			rows.append(grid.getItemData(row, 0)).append('|').append(grid.getItemData(row, 1)).append(' ');
		return rows.toString();
	}

	/** A finger's tap at x on the view. */
	private static void tap(View view, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 1, 0));
	}

	/** The first list on the screen that holds at least rows rows, once it does. */
	private ListView list(int rows) throws InterruptedException {
		ArrayList<View> found = new ArrayList<>();
		assertTrue(Device.until(() -> {
			found.clear();
			found.addAll(Screen.views(root, View.class));
			found.removeIf(view -> !(view instanceof ListView) || ((ListView) view).getCount() < rows);
			return !found.isEmpty();
		}, 5000));
		return (ListView) found.get(0);
	}

	@Test
	public void indexSearchFiltersByTab() {
		open("HJ042000");
		assertEquals("0001|종합(KOSPI) 0002|대형주 1001|종합(KOSDAQ) 2001|KOSPI200 ", rows("gxSearchedList"));
		View strip = ((ViewGroup) ((ViewGroup) Screen.find(root, "tabGubn").getView()).getChildAt(0)).getChildAt(0);
		tap(strip, strip.getWidth() / 2f); // 해외
		ShadowLooper.idleMainLooper();
		assertEquals("SPI@SPX|S&P 500 NAS@IXIC|나스닥 종합 DJI@DJI|다우 산업 ", rows("gxSearchedList"));
	}

	@Test
	public void stockWindowListOpensAnItemsPopup() throws Exception {
		wizard.navigateAxis(2, 9, "CURRENT_CODE\t005930", 0, 0); // the stock the window shows
		open("HJ034000");
		ListView list = list(2); // its two info notes
		list.performItemClick(list.getChildAt(1), 1, 1); // the VOD note
		ShadowLooper.idleMainLooper();
		assertTrue(Device.until(() -> ShadowDialog.getLatestDialog() != null, 5000)); // the popup's window
		View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("[HJ170100]", Screen.forms(popup).toString());
	}

	@Test
	public void vodListOpensTheBuyPopupForAVodNotBought() throws Exception {
		open("HJ060400");
		ListView list = list(2); // the server's VODs, its first page
		assertEquals("005930 30", ((VODItem) list.getChildAt(0)).getSCode() + " " + ((VODItem) list.getChildAt(0)).getRemainDate());
		assertEquals("000660 구매하기", ((VODItem) list.getChildAt(1)).getSCode() + " " + ((VODItem) list.getChildAt(1)).getRemainDate());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(Device.until(() -> ShadowDialog.getLatestDialog() != null
				&& Screen.forms(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("HJ060410"), 5000));
		View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		axLabel code = (axLabel) Screen.views(popup, View.class).stream().map(Screen::objectOf)
				.filter(o -> o instanceof axLabel && ((axLabel) o).getName().equals("lbCode")).findFirst().get();
		assertEquals("000660", code.lu_gettext()); // SCODE, held
		assertFalse(Screen.texts(popup).contains("000660")); // out of sight
		assertEquals(10, list.getCount()); // the first page, taller than the list
		list.setSelection(list.getCount() - 1); // a scroll to its end asks for the next page
		assertTrue(Device.until(() -> list.getCount() == 13, 5000)); // its three rows added under the first page's
		assertEquals("035420", ((VODItem) ((ListItemInfo) list.getAdapter().getItem(12)).getView()).getSCode()); // the last VOD
	}

	@Test
	public void famousListOpensAStock() throws Exception {
		open("HJ070000");
		ListView list = list(4); // two headers, then the stocks
		list.performItemClick(list.getChildAt(3), 3, 3); // the second stock
		assertTrue(Device.until(() -> !Screen.forms(activity.getWindow().getDecorView()).contains("HJ000100"), 5000)); // the app leaves its screen for screen 300 (HJ030000)
		assertEquals("000660", MainActivity.getMainInterface().getListener().getHistoryLastCodeType(8).trim()); // the stock it shows
	}

	@Test
	public void aFamousRowUpdatedWithAnotherStockShowsThatStockAlone() throws Exception {
		open("HJ070000");
		FamousItem row = (FamousItem) list(4).getChildAt(3); // SK하이닉스 (orange), the first sub-tab's layout
		FamousItem.FamousCellIfo before = row.getInfo();
		FamousItem.FamousCellIfo info = new FamousItem.FamousCellIfo();
		info.m_strCode = "005380";
		info.m_strName = "현대차";
		info.m_strGubn = "0";
		info.m_strVal1 = "245000";
		info.m_strVal2 = "3500";
		info.m_strVal3 = "1.45";
		info.m_strVal4 = "812334";
		info.m_strVal5 = "250000";
		info.m_strVal6 = "2"; // the layout with val2 in parentheses under the first column
		row.updateInfo(info);
		assertEquals("005380", row.getInfo().m_strCode);
		assertTrue(Screen.texts(row).toString(), Screen.texts(row).contains("(3500)"));
		axOutput name = (axOutput) Screen.views(row, View.class).stream().map(Screen::objectOf)
				.filter(o -> o instanceof axOutput && "현대차".equals(o.getData())).findFirst().get();
		assertEquals((int) AxisColor.getColor(0x34), name.getTextColor()); // red, as its gubn 0 asks
		row.updateInfo(before);
		assertEquals(List.of("SK하이닉스", "182000", "-1500", "-0.82", "3021554"), Screen.texts(row));
	}

	private boolean checked(String name) {
		return ((axCheck) Screen.find(root, name)).lu_getchecked();
	}

	@Test
	public void alarmSettingsAreSavedAndReadBack() throws Exception {
		MainActivity.getConfigure().OnRecv(145, 0, "005930"); // the stock last shown
		int id = open("HJ080200");
		Device.until(() -> false, 500); // its settings asked for
		Screen.tap(Screen.find(root, "ckAlarmToday"));
		Screen.tap(Screen.find(root, "ckAlarmNews"));
		Screen.tap(Screen.find(root, "btSave"));
		assertTrue(Device.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 저장
		assertTrue(Device.until(() -> "설정 내용이 추가/변경되었습니다. 시세감시를 시작합니다."
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 5000));
		wizard.closeView(id);
		open("HJ080200");
		assertTrue(Device.until(() -> checked("ckAlarmToday"), 5000)); // read back from the server
		assertTrue(checked("ckAlarmNews"));
		assertFalse(checked("ckAlarmGongsi"));
	}

	@Test
	public void anAlarmPriceThatIsNoNumberLeavesItsRateBlank() throws Exception {
		MainActivity.getConfigure().OnRecv(145, 0, "005930");
		open("HJ080200");
		axView form = ReflectionHelpers.getField(Screen.find(root, "etCatch1"), "m_onObject");
		form.m_formInterface.runMethod("setSise", "71500,71000"); // the quote, as a script's FORM:runCustomMethod hands it
		EditText price = Screen.views(Screen.find(root, "etCatch1").getView(), EditText.class).get(0);
		price.setText("78,100"); // a target price written with its thousands separator
		ShadowLooper.idleMainLooper();
		assertEquals("", Screen.find(root, "opCatch1").getData());
		price.setText("78100");
		ShadowLooper.idleMainLooper();
		assertEquals("+10.00", Screen.find(root, "opCatch1").getData());
	}

}
