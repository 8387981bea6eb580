/*
 * Runs indicators on short series built here and checks their outputs against values worked out by
 * hand. The last test lets an IndicatorManager build indicators from a region node. node builds a
 * ChartNode with an id, a parameter list (indicator_index), data index 0 and a number of style
 * entries. bars builds one UnitData per row with consecutive date strings. closes builds flat bars
 * whose open, high, low and close are equal, with volume 100. out feeds the data to an indicator
 * and returns its first raw series. Positions an indicator cannot fill yet hold E.
 */
package app.chart.indicator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.chart.config.ChartNode;
import app.chart.data.ChartData2;
import app.chart.data.ChartDataManager;
import app.chart.data.UnitData;
import app.chart.indicator.ema.ArcIndicator;
import app.chart.indicator.ema.CycleMarker;
import app.chart.indicator.ema.EmaLine;
import app.chart.indicator.ema.EmaPair;
import app.chart.indicator.ema.LinkedEmaIndicator;
import app.chart.indicator2.GradientAreaIndicator;
import app.chart.indicator2.PointFigureIndicator;
import app.chart.indicator2.ZigZagIndicator;
import app.chart.indicator3.BollingerBand;
import app.chart.indicator3.BollingerMiddle;
import app.chart.indicator3.Envelope;
import app.chart.indicator3.EnvelopeLimit;
import app.chart.indicator3.MovingAverage;
import app.chart.indicator3.ParabolicSar;
import app.chart.indicator3.PivotPoints;
import app.chart.model.ChartRect;
import app.chart.util.ChartColorManager;

/** Indicators computed from short series made here, and the region's IndicatorManager building them from nodes. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorTest {
	/**
	 * The value the indicators leave at bars with too little history, e.g. the first two bars of a
	 * three-bar average.
	 */
	private static final double E = -1e20;
	private final Paint paint = new Paint();

	@Before
	public void setUp() {
		ChartColorManager.initChartColorManager(RuntimeEnvironment.getApplication());
	}

	/** A node with parameters and n style entries, as the chart files hold them. */
	private static ChartNode node(int id, int entries, Number... index) {
		HashMap<String, Object> attributes = new HashMap<>();
		attributes.put("indicator_id", id);
		// The parameters, in order: node(2000, 1, 3) gives an average whose period is 3.
		attributes.put("indicator_index", new ArrayList<>(Arrays.asList(index)));
		attributes.put("indicator_data_index", 0);
		ArrayList<HashMap<String, Object>> array = new ArrayList<>();
		for (int i = 0; i < entries; i++) {
			HashMap<String, Object> entry = new HashMap<>();
			// Each style entry carries two colours, black and red.
			entry.put("indicator_color", new ArrayList<>(Arrays.asList("ff000000", "ffff0000")));
			array.add(entry);
		}
		attributes.put("indicator_array", array);
		ChartNode node = new ChartNode();
		node.setAttributes(attributes);
		return node;
	}

	/** Bars of (open, high, low, close, volume). */
	private static ChartData2 bars(double[]... rows) {
		ChartData2 data = new ChartData2();
		UnitData[] units = new UnitData[rows.length];
		for (int i = 0; i < rows.length; i++) {
			units[i] = new UnitData();
			// Date text counts up by one per row from 20240101, giving each bar a distinct,
			// ascending date.
			units[i].m_strDate = String.valueOf(20240101 + i);
			units[i].m_arrData = rows[i];
		}
		data.getChartDataFormat().setUnitData(units);
		return data;
	}

	private static ChartData2 closes(double... closes) {
		double[][] rows = new double[closes.length][];
		for (int i = 0; i < closes.length; i++) {
			// Open, high, low and close all equal the close, so range-based indicators see no
			// intraday range.
			rows[i] = new double[]{closes[i], closes[i], closes[i], closes[i], 100};
		}
		return bars(rows);
	}

	private static double[] out(BaseIndicator indicator, ChartData2 data) {
		// receiveChartData computes the indicator; series 0 holds its main line.
		indicator.receiveChartData(data);
		return indicator.getIndicatorData().getRawData(0);
	}

	@Test
	public void averagesAndBandsGiveTheHandComputedValues() {
		ChartData2 data = closes(1, 2, 3, 4, 5);
		// Three-bar average of 1..5: (1+2+3)/3 = 2, then 3 and 4; the first two bars have no full
		// window.
		assertArrayEquals(new double[]{E, E, 2, 3, 4}, out(new MovingAverage(node(2000, 1, 3), paint, 0, 0), data), 1e-9);

		// Period 3 and width 2: each three-bar window of evenly spaced values has population
		// deviation sqrt(2/3), so the bands sit 2 × sqrt(2/3) above and below the middle.
		ChartNode bollinger = node(3100, 3, 3, 2);
		BollingerMiddle middle = new BollingerMiddle(bollinger, paint, 0, 0);
		assertArrayEquals(new double[]{E, E, 2, 3, 4}, out(middle, data), 1e-9);
		double band = 2 * Math.sqrt(2 / 3.0);
		assertArrayEquals(new double[]{E, E, 2 + band, 3 + band, 4 + band}, out(new BollingerBand(bollinger, paint, 0, 1, middle, true), data), 1e-9);
		assertArrayEquals(new double[]{E, E, 2 - band, 3 - band, 4 - band}, out(new BollingerBand(bollinger, paint, 0, 2, middle, false), data), 1e-9);

		ChartData2 hundred = closes(100, 100, 100);
		// Period 2 and 5 percent: on a flat 100 the limits are 100 × 1.05 and 100 × 0.95.
		ChartNode envelope = node(3000, 3, 2, 5);
		Envelope mid = new Envelope(envelope, paint, 0, 0);
		assertEquals(100, out(mid, hundred)[2], 1e-9);
		assertEquals(105, out(new EnvelopeLimit(envelope, paint, 0, 1, mid, true), hundred)[2], 1e-9);
		assertEquals(95, out(new EnvelopeLimit(envelope, paint, 0, 2, mid, false), hundred)[2], 1e-9);
	}

	@Test
	public void sarPivotZigzagAndPointFigureFollowTheirRules() {
		// Parameters 0.02 and 0.2; bar 1 gives 9 + 0.02 × (11 − 9) = 9.04, the first low moved
		// toward the first high, and bar 3 plots 8.8, the low of bar 2.
		ChartData2 sar = bars(new double[]{10, 11, 9, 10, 0}, new double[]{10, 10.5, 8.5, 9, 0}, new double[]{9, 10, 8.8, 9, 0}, new double[]{9, 12, 9.5, 11, 0});
		// trend up after two closes that don't rise; reversals at bars 2 and 3 plot the target
		assertArrayEquals(new double[]{E, 9.04, 11, 8.8}, out(new ParabolicSar(node(2100, 1, 0.02, 0.2), paint, 0, 0), sar), 1e-9);

		// From bar 0 (high 12, low 10, close 11), bar 1 gets pivot (12+10+11)/3 = 11, 2 × 11 − 10
		// = 12, 11 + 2 = 13, 2 × 11 − 12 = 10 and 11 − 2 = 9.
		ChartData2 pivot = bars(new double[]{11, 12, 10, 11, 0}, new double[]{11, 11, 11, 11, 0});
		ChartNode pivots = node(3200, 5);
		double[] expected = {11, 12, 13, 10, 9};
		for (int k = 0; k < 5; k++) {
			assertEquals(expected[k], out(new PivotPoints(pivots, paint, 0, k), pivot)[1], 1e-9);
		}

		// No-op listener given to the zigzag and point-and-figure indicators before they receive
		// data.
		BaseIndicator.IndicatorEditListener view = new BaseIndicator.IndicatorEditListener() {
			public void onIndicatorEdit() { }
			public void onIndicatorRemove(BaseIndicator indicator) { }
			public void onSetBaseSIndexwithEIndexwithCount(int s, int e, int count) { }
		};
		// swing 10 x 0.2 = 2: the dip 105 -> 104 is ignored and 110 extends the first leg
		ZigZagIndicator zigzag = new ZigZagIndicator(node(140, 1, 0.2), paint, 0, 0);
		zigzag.setOnIndicatorEditListener(view);
		zigzag.receiveChartData(closes(100, 105, 104, 110));
		// A single leg from 100 to 110, stored as its start and end.
		assertEquals(1, zigzag.getIndicatorData().getDataCount());
		assertArrayEquals(new double[]{100, 110}, zigzag.getIndicatorData().getMultiRawData()[0], 1e-9);

		// range 125 gives boxes of 2.5; the two finished columns are 100 up to 225, then 222.5 down to 207.5,
		// and the current one 210 up to 220
		PointFigureIndicator pnf = new PointFigureIndicator(node(130, 1), paint, 0, 0);
		pnf.setOnIndicatorEditListener(view);
		pnf.receiveChartData(closes(100, 225, 210, 220));
		double[][] columns = pnf.getIndicatorData().getMultiRawData();
		assertEquals(3, columns.length);
		assertArrayEquals(new double[]{100, 225}, columns[0], 1e-9);
		assertArrayEquals(new double[]{222.5, 207.5}, columns[1], 1e-9);
		assertArrayEquals(new double[]{210, 220}, columns[2], 1e-9);
	}

	/**
	 * Draws a flat series on a real bitmap and checks which pixels the area fill covers.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void flatAreaAboveItsThresholdFillsDownInTheUpperColours() {
		// colours: line and fill above the threshold red, below it blue
		ChartNode node = node(40, 0);
		node.putAttributewithData("indicator_color", new ArrayList<>(Arrays.asList("ffff0000", "ffff0000", "ffff0000", "ff0000ff", "ff0000ff", "ff0000ff")));
		GradientAreaIndicator area = new GradientAreaIndicator(node, paint, 0, -1);
		// A 100 by 100 region showing three bars that end at index 3.
		area.setRectRegion(new ChartRect(0, 0, 100, 100));
		area.setBaseEIndex(3);
		area.setViewingCount(3);
		area.receiveChartData(closes(100, 100, 100));
		area.calculateMidPosXRect();
		area.calculateMaxMin();
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		area.drawChart(new Canvas(bitmap));
		// the default threshold lies just below the values: the line sits at mid-height, filled down to the bottom
		assertEquals(0xffff0000, bitmap.getPixel(50, 75));
		assertEquals(0, bitmap.getPixel(50, 25));
	}

	@Test
	public void subIndicatorsFollowTheirStandardFormulas() {
		ChartData2 data = closes(1, 2, 3, 2, 3);
		// Wilder's RSI, period 2: average gains 1, 0.5, 0.75 against losses 0, 0.5, 0.25
		assertArrayEquals(new double[]{E, E, 100, 50, 75}, out(new CycleMarker(node(5110, 2, 2), paint, 0, 0), data), 1e-9);

		// Stochastic parameters 3 and 2: a close of 3 in the range 1..3 gives 100, and a close of
		// 2 in the range 2..3 gives 0; the second line averages two of these, (100+0)/2 = 50.
		ChartNode stochastic = node(4050, 3, 3, 2);
		assertArrayEquals(new double[]{E, E, 100, 0, 100}, out(new EmaPair(stochastic, paint, 0, 0, true), data), 1e-9);
		assertArrayEquals(new double[]{E, E, E, 50, 50}, out(new EmaPair(stochastic, paint, 0, 1, true), data), 1e-9);

		// MACD parameters 2, 3 and 2; the third is the signal period.
		ChartNode macd = node(4000, 2, 2, 3, 2);
		EmaLine line = new EmaLine(macd, paint, 0, 0);
		assertArrayEquals(new double[]{E, E, 0.5, 1 / 6.0, 2 / 9.0}, out(line, data), 1e-9);
		// The signal starts at (0.5 + 1/6) / 2 = 1/3, the mean of the first two line values, then
		// moves 2/3 of the way toward the next value, 2/9.
		double signal = 1 / 3.0 + 2 / 3.0 * (2 / 9.0 - 1 / 3.0);
		assertArrayEquals(new double[]{E, E, E, 1 / 3.0, signal}, out(new LinkedEmaIndicator(macd, paint, 0, 1, line), data), 1e-9);
	}

	@Test
	public void volumeColumnsFollowTheKeptKindAndColourCondition() {
		// (open, high, low, close, volume, trading value); a rising column is (value, 0), any other (0, value)
		ChartData2 data = bars(new double[]{10, 10, 10, 10, 100, 1}, new double[]{10, 12, 9, 11, 50, 2}, new double[]{12, 12, 9, 11, 80, 3});
		// Each option code is paired with the expected rows in the same position below.
		int[] options = {4, 25, 14, 34};
		double[][][] expected = {
				{{0, 100}, {50, 0}, {0, 80}},	// volume, close against the bar before
				{{0, 1}, {2, 0}, {0, 3}},		// trading value, close against open
				{{0, 100}, {0, 50}, {80, 0}},	// volume against the bar before
				{{100, 0}, {50, 0}, {80, 0}}};	// one colour
		for (int i = 0; i < options.length; i++) {
			ChartNode node = node(6000, 0, 2);
			node.putAttributewithData("indicator_option", options[i]);
			// Each bar's row holds two values, and only one of them is non-zero.
			ArcIndicator columns = new ArcIndicator(node, paint, 0, -1);
			columns.receiveChartData(data);
			for (int bar = 0; bar < 3; bar++)
				assertArrayEquals("option " + options[i], expected[i][bar], columns.getIndicatorData().getMultiRawData()[bar], 0);
		}
	}

	@Test
	public void volumeLabelShowsTheLastColumnInItsColourWhicheverWayTheBarWent() {
		ChartData2 data = bars(new double[]{10, 10, 10, 10, 100, 1}, new double[]{12, 12, 9, 9, 80, 3});
		for (int option : new int[]{4, 34}) {	// the last close falls against the bar before; one colour draws it rising
			ChartNode node = node(6000, 0, 2);
			node.putAttributewithData("indicator_option", option);
			node.putAttributewithData("indicator_color", new ArrayList<>(Arrays.asList("ffff0000", "ff0000ff")));
			BaseIndicator columns = new ArcIndicator(node, paint, 0, -1);
			columns.setIndicatorColor();
			columns.receiveChartData(data);
			// The label takes the last volume, 80; option 4 compares the last close, 9, with the
			// one before, 10, and so uses the second colour, while option 34 always uses the
			// first.
			assertEquals(80, columns.lastValue(), 0);
			assertEquals(option == 4 ? 0xff0000ff : 0xffff0000, columns.lastValueColor());
		}
	}

	@Test
	public void managerBuildsEveryIndicatorItsTablesNameAndShortSeriesGiveNoValues() {
		// One id for each indicator the manager is expected to build from a region.
		int[] ids = {10, 20, 30, 40, 50, 60, 70, 100, 110, 120, 130, 140, 700, 710, 1010, 2000, 2100, 2200, 2300, 2400, 2500,
				3000, 3100, 3200, 3300, 4000, 4010, 4020, 4030, 4040, 4050, 4060, 4070, 4080, 4090, 4100, 5000, 5100, 5110,
				5120, 5130, 5140, 5150, 5160, 5170, 5180, 5190, 6000, 6010, 6200, 6210, 6220, 6230, 6240, 6300, 7000, 7010,
				9010, 9020, 9030, 901};
		ChartNode region = new ChartNode();
		for (int id : ids) {
			// Six style entries and six parameters, enough for indicators that read several of
			// each.
			region.addChildNode(node(id, 6, 5, 10, 3, 2, 1, 4));
		}
		IndicatorManager manager = new IndicatorManager(paint, RuntimeEnvironment.getApplication());
		manager.setOnIndicatorListRemoveListener(new IndicatorManager.OnRemoveAllListener() {
			public void onSetBaseSIndexwithEIndexwithCount(int s, int e, int count) { }
			public void onRemoveAll() { }
		});
		manager.setChartNode(region);

		Set<Integer> built = new HashSet<>();
		List<BaseIndicator> all = new ArrayList<>();
		// Reads indicators by position until get throws, as a count of what the manager built.
		for (int i = 0; ; i++) {
			try {
				all.add(manager.get(i));
			} catch (IndexOutOfBoundsException end) {
				break;
			}
			// Rounds ids down to tens, e.g. 2001 to 2000, so each built line counts for the id of
			// its group.
			built.add(all.get(i).getIndicatorID() / 10 * 10);
		}
		for (int id : ids) {
			// A volume node with id 6000 may be built as indicator 6010.
			assertTrue("id " + id, built.contains(id / 10 * 10) || (id == 6000 && built.contains(6010)));
		}
		// Building from the region neither adds nor removes child nodes.
		assertEquals(ids.length, region.getChildCount());

		// four bars: every average longer than that stays empty, and nothing throws
		ChartDataManager data = new ChartDataManager();
		ChartData2 series = closes(10, 11, 12, 13);
		series.setCode("005930");
		data.setChartData(series);
		manager.receiveChartData(data);
		for (BaseIndicator indicator : all) {
			// Each average line takes the parameter at position id − 2001: 2001 takes 5 and 2002
			// takes 10, and any period longer than four bars must leave only E.
			if (indicator instanceof MovingAverage && indicator.getIndicatorIndex().get(indicator.getIndicatorID() - 2001).intValue() > 4) {
				double[] values = indicator.getIndicatorData().getRawData(0);
				for (double v : values) assertEquals(E, v, 0);
			}
		}
		manager.calculateMaxMin();

		// and a longer series runs through every formula
		double[] longer = new double[80];
		// Closes move between 90 and 110 in a sine wave about 31 bars long, so every formula gets
		// a full cycle.
		for (int i = 0; i < longer.length; i++) longer[i] = 100 + 10 * Math.sin(i / 5.0);
		ChartData2 wave = closes(longer);
		wave.setCode("005930");
		data.setChartData(wave);
		manager.setBaseSIndex(0);
		// Widens the view to all 80 bars before recomputing, so calculateMaxMin covers the whole
		// wave.
		manager.setBaseEIndex(80);
		manager.receiveChartData(data);
		manager.calculateMaxMin();
		assertTrue(manager.getMax() > manager.getMin());
		// A five-bar average on four bars has no full window, so every value is E.
		assertArrayEquals(new double[]{E, E, E, E}, out(new MovingAverage(node(2000, 1, 5), paint, 0, 0), series), 0);
	}
}
