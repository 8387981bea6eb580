/*
 * Robolectric tests that drive the chart settings dialog through a test chart channel. They check
 * the results in the channel's chart list, in its default indicator properties and in the files
 * kept in storage. Each test starts from cleared storage with a fresh activity and a channel built
 * over a feed made from "OOP_STOCK_DAY" and 361. It then opens the dialog through open(), which
 * asks the channel to show it and fetches the shared instance. Single-indicator panels are built
 * directly as SubIndicatorView, and their edits are read back from the channel and from the stored
 * chart node.
 */
package app.chart.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.chart.config.ChartFileManager;
import app.chart.indicator.ma.IndicatorSettingBaseView;
import app.chart.indicator.ma.SubIndicatorView;
import app.chart.indicator.ma.VolumeSettingView;
import app.chart.setting.widget.ChartTabView;
import app.chart.setting.widget.ComboBoxView;
import app.chart.setting.widget.CheckableIndexButton;
import app.chart.setting.widget.IndicatorItemView;
import app.chart.setting.widget.RadioButtonView;
import app.chart.setting.widget.SliderView;
import app.chart.settings2.GeneralSettingView;
import app.chart.settings2.IndicatorSettingView;
import app.chart.settings2.SavedChartListView;
import app.chart.settings.ChartStorage;
import app.format.ChartSiteConfig;
import chart.engine.base.core.view.ChartChannel;
import chart.engine.base.core.view.ChartChannelTest;
import host.Screen;
import chart.tr.DefineValues;

/** The settings dialog opened from the chart: its tabs, an indicator's panel and the saved charts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartSettingViewTest {
	private Activity activity;
	/**
	 * Rebuilt in setUp, so each test works on a chart with no edits left over from another test.
	 */
	private ChartChannel channel;
	/**
	 * Its requested field stays null until the channel asks the feed for data; the adjusted-price
	 * test relies on that to see when a request is made.
	 */
	private ChartChannelTest.Feed feed;

	@Before
	public void setUp() {
		// Storage is cleared before the activity and channel are built, so indicator settings or
		// saved charts kept by an earlier test cannot leak into this one.
		ChartChannelTest.clearStorage();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The DefineValues singleton is given this test's activity as its context before the
		// channel is created on the next lines.
		DefineValues.getInstance().setContext(activity);
		feed = new ChartChannelTest.Feed("OOP_STOCK_DAY", 361);
		channel = ChartChannelTest.newChannel(activity, feed, "");
	}


	/**
	 * Shows the dialog through the channel and returns the shared instance. A positive tab forces
	 * a click on each tab whose view kind matches it. With 0, no tab is clicked and the dialog
	 * stays on whatever tab it opens with, which is how the tests see the remembered tab.
	 */
	private ChartSettingView open(int tab) {
		channel.showChartSettingView();
		ChartSettingView dialog = ChartSettingView.sharedChartSetting();
		for (ChartTabView tabView : Screen.views(dialog, ChartTabView.class))
			if (tab > 0 && tabView.getViewKind() == tab)
				tabView.forceClick();
		return dialog;
	}

	@Test
	public void chartTypeRedrawsTheChartAndTheLastTabIsRemembered() {
		// Chart type 2 must put MAIN_LINE into the chart list for -2 and take MAIN_CANDLE out,
		// while every tab stays enabled.
		ChartSettingView dialog = open(ChartSettingView.TAG_CHARTSETUP);
		assertTrue(channel.isSettingViewShow());
		Screen.views(dialog, IndicatorSettingView.class).get(0).onSetChartType(2);
		assertTrue(channel.getCurrentChartList(-2).containsKey("MAIN_LINE"));
		assertFalse(channel.getCurrentChartList(-2).containsKey("MAIN_CANDLE"));
		for (ChartTabView tabView : Screen.views(dialog, ChartTabView.class))
			assertTrue(tabView.isEnabled());

		// Closing must clear the channel's shown flag before the dialog is opened again.
		dialog.onCloseView();
		assertFalse(channel.isSettingViewShow());
		// open(0) clicks nothing. A visible indicator panel and no general panel therefore show
		// that the dialog reopened on the tab used last.
		dialog = open(0);
		assertEquals(View.VISIBLE, Screen.views(dialog, IndicatorSettingView.class).get(0).getVisibility());
		assertEquals(0, Screen.views(dialog, GeneralSettingView.class).size());
		dialog.onCloseView();
	}

	@Test
	public void adjustedPriceChangeAsksForTheDataAgainOnClose() {
		ChartSettingView dialog = open(ChartSettingView.TAG_GENERALSETUP);
		GeneralSettingView general = Screen.views(dialog, GeneralSettingView.class).get(0);
		// Builds sub-view 0 of the general panel so that its CheckableIndexButtons exist to be
		// found.
		general.createSubView(0);
		// The flag is read first, so the test holds whichever value it starts with; clicking the
		// second button must flip it.
		Boolean adjusted = (Boolean) channel.getChartPropertywithRegionKeywithKey(-2, "", "view_manager_modified_price");
		Screen.views(general, CheckableIndexButton.class).get(1).performClick();
		assertEquals(!adjusted, channel.getChartPropertywithRegionKeywithKey(-2, "", "view_manager_modified_price"));
		// Toggling alone sends no request. Only closing the dialog makes the channel ask the feed,
		// and it does so exactly once.
		assertNull(feed.requested);
		dialog.onCloseView();
		assertEquals(1, feed.requested.size());
	}

	@Test
	public void subIndicatorIsAddedAndItsPanelChangesItsPeriod() {
		ChartSettingView dialog = open(ChartSettingView.TAG_SUBINDICATOR);
		// Clicks the indicator row whose title text equals the display name given for SUB_RSI.
		for (IndicatorItemView item : Screen.views(dialog, IndicatorItemView.class))
			for (TextView title : Screen.views(item, TextView.class))
				if (title.getText().toString().equals(ChartSettingView.subIndexNameFromKey("SUB_RSI")))
					item.performClick();
		// Adding puts SUB_RSI into the chart list for -2 with a value above 1.
		assertTrue(channel.getCurrentChartList(-2).get("SUB_RSI") > 1);

		// the row's ">" opens this panel
		SubIndicatorView panel = new SubIndicatorView(activity);
		panel.setIndicatorView("SUB_RSI");
		// The SeekBar inside the panel's first SliderView drives the first indicator_index value.
		SeekBar bar = Screen.views(Screen.views(panel, SliderView.class).get(0), SeekBar.class).get(0);
		// Read before the key press, so the assertions can show that the value rose and where the
		// new value went.
		int period = channel.getDefaultIndicatorIndexwithKey("SUB_RSI").get(0).intValue();
		// A DPAD_RIGHT key press raises the progress as a user's arrow key would. The new progress
		// must then appear both in the channel's defaults and in the indicator settings file.
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(bar.getProgress() > period);
		assertEquals(bar.getProgress(), channel.getDefaultIndicatorIndexwithKey("SUB_RSI").get(0).intValue());
		// kept in the storage's indicator settings file
		Object saved = ChartFileManager.getInstance().loadFileToHash(ChartSiteConfig.INNERSETTING_INDICATOR_FILE_NAME + ".json").get("SUB_RSI");
		// The file maps the indicator name to a map whose indicator_index list holds this value
		// first.
		assertEquals(bar.getProgress(), ((Number) ((ArrayList<?>) ((java.util.Map<?, ?>) saved).get("indicator_index")).get(0)).intValue());
		dialog.onCloseView();
	}

	@Test
	public void panelRowsChangeTheirOwnLineWithTheLimitBarsOn() {
		// The limit bars are added before MACD is added and the panel is opened, so the kept node
		// list holds an entry with no indicator id. The panel's edits must still land on MACD's
		// own entry.
		channel.addAssistancewithKey(-1, "ASSISTANCE_UPPER_LOWER_BAR"); // a node without an indicator id in the price region
		channel.addSubIndicatorwithKey(-2, "SUB_MACD");
		ChartSettingView dialog = open(ChartSettingView.TAG_SUBINDICATOR);
		SubIndicatorView panel = new SubIndicatorView(activity); // MACD's ">"
		panel.setIndicatorView("SUB_MACD");
		SeekBar bar = Screen.views(Screen.views(panel, SliderView.class).get(0), SeekBar.class).get(0);
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		Screen.views(panel, ComboBoxView.class).get(1).selectIndex(1); // the Signal row's width 2
		// The change is then reported to the first setting view for row 1, as the row's own
		// handler would report it.
		Screen.views(panel, IndicatorSettingBaseView.class).get(0).onAfterSetSelectIndex(1);

		// Read from the stored chart node rather than from the channel, so this checks what was
		// kept.
		Map<?, ?> macd = kept("SUB_MACD");
		assertEquals(bar.getProgress(), ((Number) ((List<?>) macd.get("indicator_index")).get(0)).intValue());
		List<?> lines = (List<?>) macd.get("indicator_array");
		assertEquals(1, ((Number) ((Map<?, ?>) lines.get(0)).get("indicator_line_width")).intValue());
		assertEquals(2, ((Number) ((Map<?, ?>) lines.get(1)).get("indicator_line_width")).intValue());
		// kept for the Signal line alone, as the panel reads its rows when it opens again
		assertEquals(1, channel.getDefaultIndicatorPropertywithKey("SUB_MACD").width, 0);
		// The second line's default properties are keyed by the indicator name plus "+2".
		assertEquals(2, channel.getDefaultIndicatorPropertywithKey("SUB_MACD+2").width, 0);
		dialog.onCloseView();
	}

	/** The indicator as the chart was kept. */
	private static Map<?, ?> kept(String name) {
		// Loads the chart node for -1 with period kind 361 and 0, walks its info array for 30 and
		// returns the first entry whose indicator_name matches. It returns null if no entry
		// matches, and callers dereference the result, so a missing indicator fails the test with
		// a NullPointerException.
		for (Object info : ChartStorage.getInstance().loadChartNodewithPeriodKind(-1, 361, 0).getInfoArray(30))
			if (name.equals(((Map<?, ?>) info).get("indicator_name")))
				return (Map<?, ?>) info;
		return null;
	}

	private static int width(Object line) {
		// The width is cast through Number, so a stored integer and a stored double both read as
		// an int.
		return ((Number) ((Map<?, ?>) line).get("indicator_line_width")).intValue();
	}

	@Test
	public void volumePanelKeepsItsAverageRowsApartFromTheBarsAndItsOption() {
		ChartSettingView dialog = open(ChartSettingView.TAG_SUBINDICATOR);
		SubIndicatorView panel = new SubIndicatorView(activity); // the volume's ">"
		panel.setIndicatorView("SUB_VOLUME");
		// The volume panel holds a VolumeSettingView that takes the radio clicks and the row
		// changes itself.
		VolumeSettingView volume = Screen.views(panel, VolumeSettingView.class).get(0);
		// Radios are addressed by their position among all the panel's RadioButtonViews.
		List<RadioButtonView> radios = Screen.views(panel, RadioButtonView.class);
		volume.onClickRadioBtn(radios.get(1)); // 거래대금
		volume.onClickRadioBtn(radios.get(4)); // 시가 대비
		Screen.views(panel, ComboBoxView.class).get(1).selectIndex(2); // 이평2's width 3
		// Row 1 is reported to the volume view after the combo box with index 1 is set.
		volume.onAfterSetSelectIndex(1);

		Map<?, ?> bars = kept("SUB_VOLUME");
		// The bars keep width 1, and the radios' choice is kept on the same entry as
		// indicator_option 25.
		assertEquals(1, width(bars));
		assertEquals(25, ((Number) bars.get("indicator_option")).intValue());
		List<?> lines = (List<?>) bars.get("indicator_array");
		// The first average line stays at width 1 and the second takes width 3 from combo index 2.
		assertEquals(1, width(lines.get(0)));
		assertEquals(3, width(lines.get(1)));
		// as the panel reads them when it opens again
		assertEquals(1, channel.getDefaultIndicatorPropertywithKey("SUB_VOLUME").width, 0);
		// The averages' defaults are kept under SUB_VOLUME_MA with the "+2" suffix, apart from the
		// bars' defaults under SUB_VOLUME.
		assertEquals(3, channel.getDefaultIndicatorPropertywithKey("SUB_VOLUME_MA+2").width, 0);
		assertEquals(25, channel.getDefaultIndicatorPropertywithKey("SUB_VOLUME").option);
		dialog.onCloseView();
	}

	@Test
	public void adxRowsChangeTheLinesTheyName() {
		channel.addSubIndicatorwithKey(-2, "SUB_ADX");
		ChartSettingView dialog = open(ChartSettingView.TAG_SUBINDICATOR);
		SubIndicatorView panel = new SubIndicatorView(activity); // ADX's ">"
		panel.setIndicatorView("SUB_ADX");
		Screen.views(panel, ComboBoxView.class).get(0).selectIndex(2); // 라인1, +DI, width 3
		// Row 0 is reported, matching the first combo box that was set.
		Screen.views(panel, IndicatorSettingBaseView.class).get(0).onAfterSetSelectIndex(0);

		// Only the line named SUB_ADX/DMI_PLUS may take width 3; every other line in the stored
		// array must stay at 1.
		for (Object line : (List<?>) kept("SUB_ADX").get("indicator_array"))
			assertEquals("SUB_ADX/DMI_PLUS".equals(((Map<?, ?>) line).get("indicator_name")) ? 3 : 1, width(line));
		// Defaults are keyed by each line's own name, so the +DI entry changes while the SUB_ADX
		// key stays at 1.
		assertEquals(3, channel.getDefaultIndicatorPropertywithKey("SUB_ADX/DMI_PLUS").width, 0);
		assertEquals(1, channel.getDefaultIndicatorPropertywithKey("SUB_ADX").width, 0);
		dialog.onCloseView();
	}

	@Test
	public void savedChartIsLoadedBackAndDeletedAfterTheConfirmation() {
		// Counted before saving, so the new save is expected at index before, the end of the list.
		int before = channel.getSavedFileInfoList().size();
		assertTrue(channel.saveChartwithFileNamewithDescription("mine", "candles"));
		// Saving again under a name already in use returns false and adds nothing.
		assertFalse(channel.saveChartwithFileNamewithDescription("mine", "again"));
		// MACD is added after saving, so loading the save must remove it again.
		channel.addSubIndicatorwithKey(-2, "SUB_MACD");

		ChartSettingView dialog = open(ChartSettingView.TAG_SAVEDCHART);
		// Selecting a saved chart loads it and closes the dialog.
		Screen.views(dialog, SavedChartListView.class).get(0).onListItemSelect(before);
		assertFalse(channel.getCurrentChartList(-2).containsKey("SUB_MACD"));
		assertFalse(channel.isSettingViewShow());

		dialog = open(0);
		// By the assertions that follow, the positive button leaves the list at before + 1 and the
		// negative button removes the entry.
		Screen.views(dialog, SavedChartListView.class).get(0).onListItemDelete(before);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posted before the list is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, channel.getSavedFileInfoList().size());
		Screen.views(dialog, SavedChartListView.class).get(0).onListItemDelete(before);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, channel.getSavedFileInfoList().size());
		// Once deleted, the file named mine can no longer be loaded.
		assertTrue(ChartFileManager.getInstance().loadFileToHash("mine") == null);
		dialog.onCloseView();

		// an empty name takes the generated one
		assertTrue(channel.saveChartwithFileNamewithDescription("", ""));
		ArrayList<app.chart.settings.SavedFileInfo> infos = channel.getSavedFileInfoList();
		// The generated name begins with the site name followed by _storage_forced_, and the new
		// save is the last entry in the list.
		assertTrue(infos.get(infos.size() - 1).fileName.startsWith(ChartSiteConfig.SITE_NAME + "_storage_forced_"));
	}
}
