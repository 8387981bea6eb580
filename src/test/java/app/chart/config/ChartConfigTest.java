/*
 * Robolectric tests that read the shipped chart assets through the chart's managers. setUp
 * initialises ChartColorManager before each test, because colour lookups go through it. The first
 * test loads the default chart node file as a tree and checks attribute lookups. It then saves an
 * edit, checks that reloading returns the edit and deletes the saved file. The second test checks
 * config path lookups, the indicator key table and theme colours. The third checks that decimal
 * text is cut to its whole part.
 */
package app.chart.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.chart.indicator.IndicatorInfoManager;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.format.ChartSiteConfig;

/** The shipped chart data (assets/chart) as the chart's managers read it. */
@RunWith(RobolectricTestRunner.class)
public class ChartConfigTest {

	@Before
	public void setUp() {
		ChartColorManager.initChartColorManager(RuntimeEnvironment.getApplication());
	}

	@Test
	public void defaultChartNodeLoadsAsATreeAndSavedCopiesComeFirst() {
		String name = ChartSiteConfig.DEFAULT_CHARTNODE + "." + ChartSiteConfig.FILE_EXTENSION;
		ChartNode root = ChartFileManager.getInstance().convertHashtoChartNode(ChartFileManager.getInstance().loadFileToHash(name));
		// The root's first child's first child is the region, and the region's first child is the
		// candle indicator with id 10.
		ChartNode region = root.getChildNode(0).getChildNode(0);
		ChartNode candle = region.getChildNode(0);
		assertEquals(10, ((Number) candle.getAttribute("indicator_id")).intValue());
		// The candle holds no chartview_log of its own; the lookup climbs to an ancestor that has
		// it, and a key that no ancestor holds gives null.
		assertEquals(Boolean.FALSE, candle.getAttributeFromParent("chartview_log"));
		assertNull(candle.getAttributeFromParent("no_such_key"));
		assertEquals(3, root.getInfoArray(30).size());

		// Edits the candle, then saves the whole tree under the same file name as the default.
		candle.putAttributewithData("indicator_line_width", 3);
		ChartFileManager.getInstance().saveHashtoFilewithFileName(ChartFileManager.getInstance().convertChartNodeToHash(root), name);
		ChartNode saved = ChartFileManager.getInstance().convertHashtoChartNode(ChartFileManager.getInstance().loadFileToHash(name));
		// Reloading by that name returns the edited width 3, so the saved file is read rather than
		// the asset.
		assertEquals(3, ((Number) saved.getChildNode(0).getChildNode(0).getChildNode(0).getAttribute("indicator_line_width")).intValue());
		ChartFileManager.getInstance().deleteFile(name);
		// Once the saved copy is deleted, loading by that name as an array gives null.
		assertNull(ChartFileManager.getInstance().loadFileToArray(name));
	}

	@Test
	public void configTreesKeyTableAndColoursAnswerTheCodesQuestions() {
		HashMap<String, Object> board = ConfigManager.getInstance().getInfoBoardHash();
		// The path ends at a four-element list; one more step into that list gives null rather
		// than an element.
		assertEquals(4, ((List<?>) ConfigManager.getInstance().getChildNode(board, new String[]{"3100", "DataText", "Bollinger"})).size());
		assertNull(ConfigManager.getInstance().getChildNode(board, new String[]{"3100", "DataText", "Bollinger", "x"}));

		IndicatorInfoManager keys = IndicatorInfoManager.getInstance();
		// A "+n" name adds n to its base id: OVERRAY_MA+2 is 2000 + 2.
		assertEquals(2002, keys.getKey("OVERRAY_MA+2"));
		assertEquals(4001, keys.getKey("SUB_MACD+2")); // the id of the line its entry names
		assertEquals(3102, keys.getKey("OVERRAY_BOLLINGER_BAND/LOWER"));
		// getOriginalKey gives 6010 for SUB_VOLUME_MA+1 and 6000 for SUB_VOLUME_AVG.
		assertEquals(6010, keys.getOriginalKey("SUB_VOLUME_MA+1"));
		assertEquals(6000, keys.getOriginalKey("SUB_VOLUME_AVG"));
		assertEquals("OVERRAY_BOLLINGER_BAND", keys.getItem(3100));
		assertEquals(2, keys.getIndicatorKind("SUB_MACD"));
		// A name the table lacks gives -1.
		assertEquals(-1, keys.getKey("SUB_NONE"));

		ChartColorManager colors = ChartColorManager.sharedChartColorManager();
		// For the first position the second list is empty, so the name "UPPER" resolves to its
		// table colour ffe0312e; for the second position the second list's ff00ff00 wins over
		// ff123456.
		ArrayList<String> picked = colors.getColorArray(new ArrayList<>(Arrays.asList("UPPER", "ff123456")), new ArrayList<>(Arrays.asList("", "ff00ff00")));
		assertEquals(Arrays.asList("ffe0312e", "ff00ff00"), picked);
		colors.setThemeState(ChartColorManager.BLACK_COLOR);
		// In the black theme the boundary fill is ff111111; after switching back to white it must
		// differ from what an unknown key returns.
		assertEquals(ChartUtils.colorFromString("ff111111"), colors.getIntColor("view_manager_boundary_fill_color", ""));
		colors.setThemeState(ChartColorManager.WHITE_COLOR);
		assertFalse(colors.getIntColor("view_manager_boundary_fill_color", "") == colors.getIntColor("no_such_colour", ""));
	}

	@Test
	public void decimalTextGivesItsWholePart() {
		// Text with a fraction is cut to its whole part, so "1.5" gives 1 and "0.00" gives 0.
		assertEquals(1, ChartUtils.StringToInt("1.5"));
		assertEquals(0, ChartUtils.StringToInt("0.00"));
	}
}
