package stubs.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chart.data.ChartData2;
import app.chart.data.UnitData;
import app.format.ChartRequest;
import app.format.PriceTextUtils;
import app.format.TrManager;
import chart.tr.TrChartParser;
import chart.tr.TrInput;

/** Chart requests that TrManager builds, answered by the server's chart TRs and parsed back into bars. */
@RunWith(RobolectricTestRunner.class)
public class ChartTrsTest {
	private Trs trs;

	@Before
	public void setUp() throws Exception {
		trs = new Trs(new State(StandInServer.DATA));
		TrManager.getInstance().setContext(RuntimeEnvironment.getApplication());
		TrManager.getInstance().clearTRHash();
	}

	private ChartData2 request(String code, int period, int count, ChartData2 data) {
		TrInput in = new TrInput();
		in.m_strCode = code;
		in.m_nRealTimePeriod = period;
		in.m_strNextKey = data.getNextKey() == null ? "" : data.getNextKey().trim();
		in.m_bTRData = true;
		in.m_bAdjustedPrice = ChartRequest.GUI_MOD;
		in.m_nTRDataCount = count;
		TrChartParser tr = TrManager.getInstance().getTRInfo(in);
		tr.parseReceiveData(trs.answer(tr.m_strTRName, PriceTextUtils.ConvertStringToBytes(tr.getTRData())), data);
		return data;
	}

	/** The server's bars of a kind ("D" or "M") for a code: date, time, open, high, low, close, volume. */
	private List<String[]> rows(String code, String kind) throws Exception {
		List<String[]> rows = new ArrayList<>(new State(StandInServer.DATA).rows("chart.tsv"));
		rows.removeIf(row -> !row[0].equals(code) || !row[1].equals(kind));
		return rows;
	}

	private static double[] values(String[] row) {
		return Arrays.stream(row, 4, 9).mapToDouble(Double::parseDouble).toArray();
	}

	@Test
	public void dayBarsRoundTripAndTheNextPagePrependsTheOlderOnes() throws Exception {
		List<String[]> rows = rows("A005930", "D");
		ChartData2 data = request("005930", 361, 20, new ChartData2());
		UnitData[] bars = data.getChartDataFormat().getUnitData();
		assertEquals(20, bars.length);
		assertEquals("삼성전자", data.getCodeName());
		String[] last = rows.get(rows.size() - 1);
		assertEquals(last[2], bars[19].m_strDate);
		assertArrayEquals(values(last), Arrays.copyOf(bars[19].m_arrData, 5), 0);
		assertTrue(data.getChartDataProperty().bNext);

		request("005930", 361, 20, data);
		bars = data.getChartDataFormat().getUnitData();
		assertEquals(rows.size(), bars.length);
		assertEquals(rows.get(0)[2], bars[0].m_strDate);
		assertArrayEquals(values(rows.get(0)), Arrays.copyOf(bars[0].m_arrData, 5), 0);
		assertFalse(data.getChartDataProperty().bNext);
	}

	@Test
	public void minuteBarsTakeInTheBarsOfTheirGap() throws Exception {
		List<String[]> rows = rows("A005930", "M");
		UnitData[] bars = request("005930", 5, 100, new ChartData2()).getChartDataFormat().getUnitData();
		assertEquals(rows.size() / 5, bars.length);
		assertEquals("090500", bars[1].m_strTime);
		double high = 0, volume = 0;
		for (String[] row : rows.subList(5, 10)) {
			high = Math.max(high, Double.parseDouble(row[5]));
			volume += Double.parseDouble(row[8]);
		}
		assertArrayEquals(new double[]{Double.parseDouble(rows.get(5)[4]), high, Double.parseDouble(rows.get(9)[7]), volume},
				new double[]{bars[1].m_arrData[0], bars[1].m_arrData[1], bars[1].m_arrData[3], bars[1].m_arrData[4]}, 0);
	}

	@Test
	public void aCodeWithoutDataGivesNoBars() {
		assertNull(request("999999", 361, 20, new ChartData2()).getChartDataFormat().getUnitData());
	}
}
