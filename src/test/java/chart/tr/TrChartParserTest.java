/*
 * Tests the chart TR layer through TrManager. A TrInput picks a parser from the shipped
 * definitions; the parser builds the request string, parses reply bytes into a ChartData2, and
 * real-time pushes then update the bars. Requests are name and value pairs split by 0x7f and
 * separated by 0x13, with the fixed-width ChartRequest header plus output names as the chart
 * value. setUp clears TrManager's cache, since a cached parser keeps its paging state from one
 * test to the next.
 */
package chart.tr;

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

import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.chart.data.ChartData2;
import app.chart.data.RealTimeData;
import app.chart.data.UnitData;
import app.format.ChartRequest;
import app.format.PriceTextUtils;
import app.format.TextFormat;
import app.format.TrManager;
import axis.common.AxisPush;

/** Chart requests built and replies parsed through TrManager and the shipped TR definitions (chart/TrDefine.json), and the PriceTextUtils helpers beside them. */
@RunWith(RobolectricTestRunner.class)
public class TrChartParserTest {
	/**
	 * Closes each reply output and the block of rows, as in the chart view's tests.
	 */
	private static final char SEP = 0x13;

	@Before
	public void setUp() {
		TrManager.getInstance().setContext(RuntimeEnvironment.getApplication());
		// Drops cached parsers, so each test gets a fresh one for each map.
		TrManager.getInstance().clearTRHash();
	}

	private static TrChartParser parser(int period, String nextKey) {
		return TrManager.getInstance().getTRInfo(input(period, nextKey));
	}

	private static TrInput input(int period, String nextKey) {
		TrInput in = new TrInput();
		in.m_strCode = "005930";
		in.m_nRealTimePeriod = period;
		in.m_strNextKey = nextKey;
		in.m_bTRData = true;
		in.m_bAdjustedPrice = ChartRequest.GUI_MOD;
		// Three bars are requested; the count shows as "000003" at the start of the header.
		in.m_nTRDataCount = 3;
		return in;
	}

	/** The reply of the OOP price TRs: 11 outputs, then the 136-byte header and the rows. */
	private static byte[] reply(byte xpos, String save, String... rows) {
		// ltic, the position byte and the save key padded to 80 bytes, written out by getGridH
		// after the outputs.
		ChartRequest h = new ChartRequest();
		h.ltic = "0000".getBytes();
		h.xpos[0] = xpos;
		h.save = app.format.PriceTextUtils.ConvertStringToBytes(save, 80);
		StringBuilder sb = new StringBuilder();
		for (String v : new String[]{"S005930", "005930", "삼성전자", "100", "110", "90", "105", "1000", "130", "70", "100"}) {
			sb.append(v).append(SEP);
		}
		sb.append(h.getGridH()).append(String.join("\n", rows)).append(SEP);
		return sb.toString().getBytes(Charset.forName("MS949"));
	}

	@Test
	public void dayRequestAndReplyGiveTheBars() {
		TrChartParser tr = parser(361, "");
		// The request: code and rts_code fields, then a chart field whose value is the header
		// followed by the output names.
		String req = tr.getTRData();
		assertEquals("chartstock", tr.m_strTRName);
		assertTrue(req.startsWith("code\u007f005930\u0013rts_code\u0013"));
		// +7 skips "?chart" and the 0x7f after it.
		String header = req.substring(req.indexOf("?chart\u007f") + 7);
		assertEquals("000003", header.substring(0, 6));
		// Offset 23 holds the kind of period and 24..28 its four-digit gap: "0000" for the day
		// chart, "0005" in the minute test.
		assertEquals(ChartRequest.GI_DAY, header.charAt(23));
		assertEquals("0000", header.substring(24, 28));
		// Output names follow right after the header's LENGTH bytes.
		assertTrue(header.substring(ChartRequest.LENGTH).startsWith("date\nstart\nhigh\n"));

		ChartData2 data = new ChartData2();
		// Two rows; the value returned is the first output, the RTS code.
		String rtsCode = TrManager.getInstance().receiveTRDatawithByteDatawithChartData(0, reply(ChartRequest.statEND, "", "20240102\t100\t110\t90\t105\t1000", "20240103\t105\t120\t101\t118\t2000"), data);
		UnitData[] bars = data.getChartDataFormat().getUnitData();
		assertEquals(2, bars.length);
		assertEquals("20240103", bars[1].m_strDate);
		// Only the first five values are compared, since m_arrData may hold more.
		assertArrayEquals(new double[]{105, 120, 101, 118, 2000}, java.util.Arrays.copyOf(bars[1].m_arrData, 5), 0);
		assertEquals("삼성전자", data.getCodeName());
		assertEquals("S005930", rtsCode);
		assertTrue(data.isBaseData());
		assertFalse(data.getChartDataProperty().bNext);
	}

	@Test
	public void nextPageIsRequestedWithTheKeyAndPrependsOlderBars() {
		TrChartParser tr = parser(361, "");
		ChartData2 data = new ChartData2();
		// Position byte 0x20 with save key K20240102: bNext becomes true and the key becomes the
		// data's next key.
		tr.parseReceiveData(reply((byte) 0x20, "K20240102", "20240102\t100\t110\t90\t105\t1000"), data);
		assertTrue(data.getChartDataProperty().bNext);

		// TrManager keeps one parser per map, so the next request goes through the same one
		assertTrue(tr == parser(361, data.getNextKey().trim()));
		// Third 0x7f piece: "code", then the value running up to "?chart", then the header.
		String header = tr.getTRData().split("\u007f")[2];
		// Offset 50 holds the page state, statNEXT now; 56..136 is the 80-byte save key.
		assertEquals(ChartRequest.statNEXT, header.charAt(50));
		assertEquals("K20240102", header.substring(56, 136).trim());

		// The older page's two bars go in front of the kept one: 20231228, 20231229, then
		// 20240102, three in all, and statEND clears bNext.
		tr.parseReceiveData(reply(ChartRequest.statEND, "", "20231228\t90\t95\t88\t93\t500", "20231229\t93\t99\t92\t98\t700"), data);
		UnitData[] bars = data.getChartDataFormat().getUnitData();
		assertEquals(3, bars.length);
		assertEquals("20231228", bars[0].m_strDate);
		assertEquals("20240102", bars[2].m_strDate);
		assertFalse(data.getChartDataProperty().bNext);
	}

	@Test
	public void minuteRequestUsesTheMinuteGapAndReadsTheTime() {
		TrChartParser tr = parser(5, "");
		String header = tr.getTRData().split("\u007f")[2];
		assertEquals(ChartRequest.GI_MINUTE, header.charAt(23));
		assertEquals("0005", header.substring(24, 28));

		ChartData2 data = new ChartData2();
		// Minute rows carry a time column after the date, read into m_strTime.
		tr.parseReceiveData(reply(ChartRequest.statEND, "", "20240102\t090500\t100\t101\t99\t100\t10"), data);
		assertEquals("090500", data.getChartDataFormat().getUnitData()[0].m_strTime);
		assertEquals(5, data.getRealtimePeriod());
	}

	@Test
	public void realTimeRecordsUpdateTheLastBarOrStartTheNext() {
		TrChartParser tr = parser(361, "");
		ChartData2 data = new ChartData2();
		tr.parseReceiveData(reply(ChartRequest.statEND, "", "20240102\t100\t110\t90\t105\t1000"), data);

		RealTimeData rts = new RealTimeData();
		rts.code = "005930";
		java.util.ArrayList<AxisPush> pushes = new java.util.ArrayList<>();
		// Worked case: high becomes 112 with the sign dropped, low and close are 89, volume 1000 +
		// 30 + 50 = 1080, and the open stays 100.
		pushes.add(push("100001", "89", "30"));
		pushes.add(push("100000", "+112", "50"));
		TrManager.getInstance().receiveRTSObjectData(pushes, rts);
		for (RealTimeData tick : rts.m_arrSibling) {
			// Dated to the last bar's day, so the ticks update that bar.
			tick.date = "20240102";
		}
		data.updateData(rts);
		double[] last = data.getChartDataFormat().getUnitData()[0].m_arrData;
		assertArrayEquals(new double[]{100, 112, 89, 89, 1080}, java.util.Arrays.copyOf(last, 5), 0);

		// A new date starts a bar with open, high, low and close all at the price and with the
		// tick's volume.
		RealTimeData nextDay = new RealTimeData();
		nextDay.date = "20240103";
		nextDay.price = 95;
		nextDay.volume = 10;
		data.updateData(nextDay);
		UnitData[] bars = data.getChartDataFormat().getUnitData();
		assertEquals(2, bars.length);
		assertArrayEquals(new double[]{95, 95, 95, 95, 10}, java.util.Arrays.copyOf(bars[1].m_arrData, 5), 0);
	}

	/** A push record with fields 23 (price), 32 (volume) and 34 (time). */
	private static AxisPush push(String time, String price, String volume) {
		// Fields in one string split by '|', and setData marks each field's start and end. For
		// "+112", "50", "100000": field 23 spans 0..4, field 32 spans 5..7, and field 34 spans 14
		// - 6 = 8..14.
		String record = price + "|" + volume + "|" + time;
		AxisPush p = new AxisPush(record);
		p.setData(23, 0, price.length());
		p.setData(32, price.length() + 1, price.length() + 1 + volume.length());
		p.setData(34, record.length() - time.length(), record.length());
		return p;
	}

	@Test
	public void fixedWidthSectorReplyGivesItsRecords() {
		TrInput in = input(361, "");
		in.m_strCode = "0001";
		in.m_strTRName = "bm4110q1";
		in.m_bTRData = false;
		TrChartParser tr = TrManager.getInstance().getTRInfo(in);
		assertEquals("bm4110", tr.m_strTRName);
		// This fixed-width map asks for the code alone.
		assertEquals("0001", tr.getTRData());

		// count[4], then records of date[8], SMSU[12], close[9], oldest first
		ChartData2 data = new ChartData2();
		// Count 0002, then two records of 8 + 12 + 9 = 29 bytes; SMSU lands in m_arrData[0] and
		// close in m_arrData[3].
		tr.parseReceiveData(String.format("0002%8s%12s%9s%8s%12s%9s", "20240102", "150", "1000", "20240103", "-200", "1015").getBytes(), data);
		UnitData[] bars = data.getChartDataFormat().getUnitData();
		assertEquals(2, bars.length);
		assertEquals("20240103", bars[1].m_strDate);
		assertEquals(-200, bars[1].m_arrData[0], 0);
		assertEquals(1015, bars[1].m_arrData[3], 0);
		// Unlike the price TR replies, this is not base data.
		assertFalse(data.isBaseData());

		// the program TR for a plain stock code: the 107 bytes of outputs (count at 70), then date[8], NSMS[12], close[9]
		in = input(361, "");
		in.m_strTRName = "bm2010c0";
		in.m_bTRData = false;
		tr = TrManager.getInstance().getTRInfo(in);
		data = new ChartData2();
		// Outputs of 40, 9, 12 and 9 bytes put the count at 70; with 4 bytes of count and 33 of
		// filler they end at 107.
		tr.parseReceiveData(String.format("%-40s%9s%12s%9s%4s%33s%8s%12s%9s%8s%12s%9s", "SAMSUNG", "105", "1000", "100", "0002", "",
				"20240102", "150", "1000", "20240103", "-200", "1015").getBytes(), data);
		bars = data.getChartDataFormat().getUnitData();
		assertEquals(2, bars.length);
		assertEquals("20240102", bars[0].m_strDate);
		assertEquals(-200, bars[1].m_arrData[0], 0);
		assertEquals(1015, bars[1].m_arrData[3], 0);
	}

	@Test
	public void priceTextHelpersHandleZeroZipAndInitials() throws Exception {
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		view.setText("x");
		// "000" is zero, and zero shows as empty text, replacing "x".
		PriceTextUtils.SetCommaText(view, "000");
		assertEquals("", view.getText().toString());

		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
			zip.putNextEntry(new ZipEntry("list"));
			zip.write("005930\t100".getBytes());
		}
		// One entry, whose text comes back as a string.
		assertEquals("005930\t100", PriceTextUtils.unzipStringFromBytes(zipped.toByteArray()));

		// a syllable's initial consonant, and a syllable is no initial
		assertEquals(0x3134, PriceTextUtils.getInitial('나'));
		assertFalse(PriceTextUtils.isInitial("삼성"));
	}

	@Test
	public void formatHelpersTakeTheirEdgeInput() {
		assertEquals(100, PriceTextUtils.GetNextPrice(true, 50000, 2)); // down from 50,000 as from above it
		assertEquals(123, TextFormat.ByteArrayToInt(new byte[] {9, 1, 2, 3}, 1, 3)); // a field at the buffer's end
		// The fraction is cut: "1.5" gives 1.
		assertEquals(1, TextFormat.StringToInt("1.5"));
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		// A leading dot is kept as written.
		PriceTextUtils.SetDotIndexText(view, ".5");
		assertEquals(".5", view.getText().toString());
	}

	@Test
	public void trNamesChooseTheirMaps() {
		TrInput program = input(361, "");
		program.m_strTRName = "bm2010c1";
		// bm2010c1 takes the same bm2010c0 map.
		assertEquals("bm2010c0", TrManager.getInstance().getTRInfo(program).m_strTRName);
		TrInput future = input(361, "");
		future.m_strCode = "10100000";
		assertEquals("chartfuture", TrManager.getInstance().getTRInfo(future).m_strTRName);
		// getTRInfo sets the float flag on the input it is given.
		assertTrue(future.m_bFloatType);
	}

	@Test
	public void emptyOrShortRepliesGiveNoBars() {
		TrChartParser tr = parser(361, "");
		ChartData2 data = new ChartData2();
		// A header with no rows leaves the bars null.
		tr.parseReceiveData(reply(ChartRequest.statEND, ""), data);
		assertNull(data.getChartDataFormat().getUnitData());
		// An empty array, and a reply cut after two outputs, are taken without throwing and add no
		// bars.
		tr.parseReceiveData(new byte[0], data);
		tr.parseReceiveData("S005930\u0013005930".getBytes(), data);
		assertNull(data.getChartDataFormat().getUnitData());
	}
}
