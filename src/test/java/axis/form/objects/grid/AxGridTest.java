package axis.form.objects.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import axis.common.AxisEnvironments;
import axis.common.fmProperties.foLayoutProperties;
import axis.core.define.AxisWizard;
import axis.form.customs.AxPercentageBarItem;
import axis.form.objects.axGrid;

/** The grids in a form the engine opens (parsed form file, objects made by class name), fed as replies and pushes feed them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // nine-patch images (the settings button) decode only here
public class AxGridTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final AxisWizard wizard = new AxisWizard();

	/** The form file, where the engine reads it (external storage under the home path). */
	private void install() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), AxisEnvironments.sdHomePath + "/form/GRIDFORM");
		file.getParentFile().mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/grid/GRIDFORM")) {
			Files.write(file.toPath(), in.readAllBytes());
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View view, int action, float x) {
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 5, 0);
		view.dispatchTouchEvent(e);
	}

	/** The whole engine: the wizard opens GRIDFORM in a window (axParser, axView.loadForm, the grid made by class name). */
	private AxBaseGrid openForm(String name) throws Exception {
		install();
		// the wizard asks which network is up; Robolectric's NetworkInfo has no type names
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		Field typeName = NetworkInfo.class.getDeclaredField("mTypeName");
		typeName.setAccessible(true);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		typeName.set(wifi, "WIFI");
		typeName.set(mobile, "MOBILE");
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setActiveNetworkInfo(wifi);

		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		wizard.createWizard(root, new Rect(0, 0, 320, 470));
		assertTrue(wizard.attachForm(wizard.createView(new Rect(0, 0, 320, 470)), "GRIDFORM", 1));
		idle();
		return findGrid(root, name);
	}

	private static AxBaseGrid findGrid(View view, String name) {
		if (view instanceof AxGridContainer && ((AxGridContainer) view).m_pGrid.getName().equals(name)) return ((AxGridContainer) view).m_pGrid;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			AxBaseGrid grid = findGrid(((ViewGroup) view).getChildAt(i), name);
			if (grid != null) return grid;
		}
		return null;
	}

	@Test
	public void aReplyFillsRowsAndColumnsAndAnEmptyReplyEmptiesTheGrid() throws Exception {
		AxBaseGrid grid = openForm("grList");
		assertTrue(grid instanceof axGrid);
		// as axView decodes a TR reply for a grid: its header, then its rows
		StringBuilder reply = new StringBuilder(" 10000   ");
		while (reply.length() < grid.getGridHeaderLength()) reply.append('s');
		grid.setGridHeader(reply.toString());
		grid.setAllData("005930\tSamsung\t+70000\t0\t\n000660\tHynix\t-120000\t0\t\n");
		idle();

		assertEquals(4, grid.getColCount());
		assertEquals(2, grid.lu_getrows());
		assertEquals("Hynix", grid.lu_getGridData(2, 2));
		assertEquals("+70000", grid.getItemData(0, 2));
		assertEquals(2, grid.m_arrRowMain.size());
		assertSame(grid.m_pContainerMain, grid.m_arrRowMain.get(1).getParent());
		// four columns of 100 in 300 scroll sideways past the fixed first one; the settings button sits on the right
		assertSame(grid.m_pContainerHorData, grid.m_arrRowHor.get(1).getParent());
		assertTrue(grid.m_imageArrowRight.isVisible());
		assertSame(grid.m_pHorHead, grid.m_btSetting.getView().getParent());
		assertEquals(grid.getGridHeaderLength(), grid.getGridHeader().length());
		assertTrue(grid.getGridHeader().endsWith(reply.substring(reply.length() - 80)));

		// a column hidden: the grid is laid out anew and keeps its rows
		grid.lu_setColumnVisible(2, false);
		idle();
		assertTrue(!grid.lu_isColumnVisible(2));
		assertEquals(2, grid.m_arrRowMain.size());

		grid.setAllData(null);
		idle();
		assertEquals(0, grid.lu_getrows());
		assertEquals(0, grid.m_arrRowMain.size());
		assertNull(grid.lu_getGridData(1, 1));
	}

	/** A real-time record as the push channel hands it to the wizard: the field list ('I'), then the record ('D'). */
	@Test
	public void aRealTimeRecordUpdatesItsRowAndBlinks() throws Exception {
		AxBaseGrid grid = openForm("grList");
		grid.setAllData("005930\tSamsung\t+70000\t0\t\n000660\tHynix\t-120000\t0\t\n");
		idle();
		ByteArrayOutputStream records = new ByteArrayOutputStream();
		for (String record : new String[] { "I23", "D005930\t+71000" }) {
			records.write(new byte[] { (byte) record.charAt(0), 0, 1, 0, 0, (byte) (record.length() - 1) });
			records.write(record.substring(1).getBytes());
		}
		wizard.OnStream(11, records.toByteArray(), records.size(), 0);
		idle();

		// RTSINFO grList.code|price: the row whose code is the record's key gets field 23 in its price
		AxGridCellInfo cell = grid.m_arrGridInfo.get(0)[2];
		assertEquals("+71000", grid.getItemData(0, 2));
		assertEquals("-120000", grid.getItemData(1, 2));
		assertTrue(cell.bBlink);
		assertEquals(grid.m_nBlinkColor, cell.nBackColor);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AxGridValue.BLINK_TIME));
		assertTrue(!cell.bBlink);
		assertNotEquals(grid.m_nBlinkColor, cell.nBackColor);
	}

	@Test
	public void sortingByAColumnReordersTheRows() throws Exception {
		AxBaseGrid grid = openForm("grList");
		grid.setAllData("A\ta\t2 500\t0\t\nB\tb\t5 700\t0\t\nC\tc\t3 300\t0\t\n");
		idle();

		// a tap on a sortable head (in the scrolling part) sorts descending first, by magnitude;
		// price is a sign column: its data leads with a sign code (2 up, 3 flat, 5 down)
		touch(grid.m_pHorHead, MotionEvent.ACTION_DOWN, 150);
		touch(grid.m_pHorHead, MotionEvent.ACTION_UP, 150);
		idle();
		assertEquals("B", grid.lu_getGridData(1, 1));
		assertEquals("C", grid.lu_getGridData(3, 1));

		grid.lu_sortWithSign(3, 0);
		assertEquals("B", grid.lu_getGridData(1, 1));
		assertEquals("C", grid.lu_getGridData(2, 1));
		assertEquals("A", grid.lu_getGridData(3, 1));
	}

	@Test
	public void aRowClickRunsTheFormsLuaEvent() throws Exception {
		AxBaseGrid grid = openForm("grList");
		grid.setAllData("A\ta\t1\t0\t\nB\tb\t2\t0\t\n");
		idle();

		View row = grid.m_arrRowMain.get(1);
		touch(row, MotionEvent.ACTION_DOWN, 10);
		touch(row, MotionEvent.ACTION_UP, 10);
		idle();
		// grList:setGridData(grList.row, 2, "clicked " .. grList.hitPos)
		assertEquals("clicked " + AxGridValue.HP_ITEM, grid.lu_getGridData(2, 2));
		assertEquals("a", grid.lu_getGridData(1, 2));
	}

	@Test
	public void anInsertThatIsRejectedKeepsTheRowViews() throws Exception {
		AxBaseGrid grid = openForm("grList");
		grid.setAllData("A\ta\t1\t0\t\nB\tb\t2\t0\t\n");
		idle();

		grid.insert(5, "C\tc\t3\t0\t"); // past the rows held: rejected
		grid.insert(0, "  ");               // blank: rejected
		idle();
		assertEquals(2, grid.lu_getrows());
		assertEquals(2, grid.m_arrRowMain.size());
		assertSame(grid.m_pContainerMain, grid.m_arrRowMain.get(1).getParent());
	}

	private static foLayoutProperties column(String name, String hint) {
		foLayoutProperties p = new foLayoutProperties();
		p.m_name = name;
		p.m_head = name;
		p.m_hint = hint;
		p.m_rect = new Rect(0, 0, 100, 20);
		p.m_properties = 2; // visible
		return p;
	}

	/** An extended grid made as the engine makes it (by class name), with the given columns, in the activity. */
	private AxBaseGrid gridEx(long subAttribute, foLayoutProperties... columns) throws Exception {
		return grid("axis.form.objects.axGridEx", subAttribute, columns);
	}

	private AxBaseGrid grid(String kind, long subAttribute, foLayoutProperties... columns) throws Exception {
		foLayoutProperties p = column("gxTest", null);
		p.m_rect = new Rect(0, 0, 300, 200);
		p.m_properties = 3;
		p.m_subAttribute = subAttribute;
		p.m_sdHome = "gx";
		p.m_fontSize = 12;
		p.m_alpha = 100;
		p.m_cellHeight = 20;
		p.m_headHeight = 20;
		p.m_item = new ArrayList<foLayoutProperties>(java.util.Arrays.asList(columns));
		AxBaseGrid grid = (AxBaseGrid) Class.forName(kind)
				.getConstructor(Context.class, foLayoutProperties.class, Rect.class).newInstance(activity, p, new Rect(p.m_rect));
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		root.addView(grid.getView());
		idle();
		return grid;
	}

	/** Two lines, the second column stacked below the first (its hint names it); only the upper column has a head icon. */
	@Test
	public void aMultiLineMergeWhoseUpperColumnAloneHasAHeadIconIsMade() throws Exception {
		File icon = new File(Environment.getExternalStorageDirectory(), "gx/images/head_icon.png");
		icon.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(icon)) {
			Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		foLayoutProperties upper = column("price", "rate");
		upper.m_attribute = 0x10;       // ends the first line
		upper.m_backImage = "box1.png"; // the head icon is looked up beside a back image
		upper.m_optionImage = "head.png";

		AxBaseGrid grid = gridEx(0x1, upper, column("rate", null)); // multi-line
		assertTrue(grid.m_arrColumnInfo[0].drawableHeadIconImage != null);
		assertNull(grid.m_arrColumnInfo[1].drawableHeadIconImage);
		assertEquals(1, grid.m_arrColumnInfo[0].nMergeBelowColumn);
		assertEquals(0, grid.m_arrColumnInfo[1].nMergeUpperColumn);
	}

	@Test
	public void theExtendedGridShowsACustomCellObject() throws Exception {
		AxBaseGrid grid = openForm("gxList");
		grid.setAllData("005930\t-4.5\t\n");
		idle();

		AxCustomGridItem item = grid.m_arrGridInfo.get(0)[1].customGridItem;
		assertTrue(item instanceof AxPercentageBarItem);
		assertEquals("-4.5", grid.m_arrGridInfo.get(0)[1].strData);
		assertSame(grid, item.getGrid());
		assertSame(grid.m_arrRowMain.get(0), item.getView().getParent());

		// a reply row whose last cell, the custom one, is empty ends early (split drops it): no item
		grid.setAllData("005930\t-4.5\t\n000660\t\t\n");
		idle();
		assertNull(grid.m_arrGridInfo.get(1)[1].customGridItem);
		grid.lu_refresh();
		grid.lu_removeRow(5);
		grid.lu_removeRow(1);
		idle();
		assertEquals(1, grid.lu_getrows());
		assertEquals(1, grid.m_arrRowMain.size());
	}

	/** A written row past the rows held, then an append before the queued row work runs: a refresh builds the missing views. */
	@Test
	public void aRefreshBuildsTheMissingRowViewsWithoutCountingPastTheData() throws Exception {
		AxBaseGrid grid = gridEx(0, column("code", null), column("name", null));
		grid.setItemData("a", 2, 0, false);
		grid.insert(-1, "d\te");
		idle();
		grid.lu_refresh();
		idle();
		assertEquals(4, grid.m_arrRowMain.size());
		assertEquals(4, grid.m_nValidRowCount);
	}

	/** Rows made by writing past the rows held take each column's own disable flag (0x8000). */
	@Test
	public void rowsMadeByAWriteAreDisabledOnlyInTheFlaggedColumn() throws Exception {
		foLayoutProperties locked = column("name", null);
		locked.m_properties |= 0x8000;
		AxBaseGrid grid = gridEx(0, column("code", null), locked);
		grid.setItemData("x", 1, 1, false);
		grid.setItemData("y", 2, 0, false);
		idle();
		assertTrue(grid.m_arrGridInfo.get(0)[0].bEnable);
		assertTrue(!grid.m_arrGridInfo.get(0)[1].bEnable);
		assertTrue(grid.m_arrGridInfo.get(2)[0].bEnable);
		assertTrue(!grid.m_arrGridInfo.get(2)[1].bEnable);
	}

	/** A merged head (0x800) where one column has no head text. */
	@Test
	public void aMergedHeadWithAColumnWithoutHeadTextIsMade() throws Exception {
		foLayoutProperties bare = column("name", null);
		bare.m_head = null;
		AxBaseGrid grid = gridEx(0x800, column("code", null), bare);
		assertEquals("code", grid.m_arrColumnInfo[0].arrMergeHeadText[0]);
		assertNull(grid.m_arrColumnInfo[1].arrMergeHeadText[0]);
	}

	@Test
	public void aSecondColumnOrderTakesEachNamedColumn() throws Exception {
		AxBaseGrid grid = gridEx(0, column("a", null), column("b", null), column("c", null));
		grid.lu_setOrderInfo("0:b:1,1:a:1,2:c:1");
		grid.lu_setOrderInfo("0:c:1,1:b:1,2:a:1");
		idle();
		assertEquals("c", grid.m_arrColumnInfo[0].prop.m_name);
		assertEquals("b", grid.m_arrColumnInfo[1].prop.m_name);
		assertEquals("a", grid.m_arrColumnInfo[2].prop.m_name);
	}

	/** After a reorder, a written cell blinks by its own column's blink switch. */
	@Test
	public void aWriteAfterAReorderBlinksByItsOwnColumn() throws Exception {
		AxBaseGrid grid = gridEx(0, column("a", null), column("b", null));
		grid.lu_setOrderInfo("0:b:1,1:a:1");
		idle();
		grid.m_nBlinkColor = 0xFFFF0000;
		grid.lu_setColumnBlink(2, true);
		grid.setItemData("3", 0, 1, true);
		grid.setItemData("4", 0, 0, true);
		assertTrue(grid.m_arrGridInfo.get(0)[0].bBlink);
		assertTrue(!grid.m_arrGridInfo.get(0)[1].bBlink);
	}

	/** A write past the rows held in a grid with a fixed row: the new fixed row's view stays in the grid frame. */
	@Test
	public void aWritePastTheRowsKeepsTheFixedRowInTheFrame() throws Exception {
		AxBaseGrid grid = gridEx(0, column("a", null), column("b", null));
		grid.m_nFixedRow = 1;
		grid.setItemData("x", 2, 0, false);
		idle();
		assertEquals(3, grid.m_arrRowMain.size());
		assertSame(grid.m_pView, grid.m_arrRowMain.get(0).getParent());
		assertSame(grid.m_pContainerMain, grid.m_arrRowMain.get(1).getParent());
	}

	/** A reorder that moves the custom cell (a percentage bar) first keeps every column's data, and the first form column still reads its own. */
	@Test
	public void aReorderOfACustomCellKeepsEachColumnsData() throws Exception {
		AxBaseGrid grid = openForm("gxList");
		grid.setAllData("005930\t-4.5\t\n");
		idle();
		grid.lu_setOrderInfo("0:rate:1,1:code:1");
		idle();
		assertEquals("rate", grid.m_arrColumnInfo[0].prop.m_name);
		assertEquals("-4.5", grid.m_arrGridInfo.get(0)[0].strData);
		assertEquals("005930", grid.m_arrGridInfo.get(0)[1].strData);
		assertEquals("005930", grid.lu_getGridData(1, 1));
	}

	/** Data set after a reorder that put the custom cell (a percentage bar) first. */
	@Test
	public void dataAfterAReorderOfACustomCellFillsEachColumn() throws Exception {
		AxBaseGrid grid = openForm("gxList");
		grid.lu_setOrderInfo("0:rate:1,1:code:1");
		idle();
		grid.setAllData("005930\t-4.5\t\n");
		idle();
		assertTrue(grid.m_arrGridInfo.get(0)[0].customGridItem instanceof AxPercentageBarItem);
		assertEquals("-4.5", grid.m_arrGridInfo.get(0)[0].strData);
		assertEquals("005930", grid.m_arrGridInfo.get(0)[1].strData);
	}

	/** An order string for a grid one of whose columns has no head text (the order info names it "null"), in both grids. */
	@Test
	public void anOrderPastAColumnWithoutHeadTextIsApplied() throws Exception {
		for (String kind : new String[] {"axis.form.objects.axGridEx", "axis.form.objects.axGrid"}) {
			foLayoutProperties bare = column("a", null);
			bare.m_head = null;
			AxBaseGrid grid = grid(kind, 0, bare, column("b", null));
			grid.lu_setOrderInfo("0:b:1,1:null:1");
			idle();
			assertEquals(kind, "b", grid.m_arrColumnInfo[0].prop.m_name);
			assertEquals(kind, "a", grid.m_arrColumnInfo[1].prop.m_name);
		}
	}
}
