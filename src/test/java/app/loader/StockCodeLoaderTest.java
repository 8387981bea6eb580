package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.market.data.CodeInfo;

/** The code master shipped in assets/tab, read as the app reads it (MS949, external copy first). */
@RunWith(RobolectricTestRunner.class)
public class StockCodeLoaderTest {

	@Test
	public void loadsTheShippedCodeFilesIntoTheirMaps() {
		HashMap<Integer, HashMap<String, CodeInfo>> map = new StockCodeLoader(RuntimeEnvironment.getApplication()).getCodeList();

		CodeInfo samsung = map.get(1).get("005930");
		assertEquals("삼성전자", samsung.strCodeName);
		assertEquals("ㅅㅅㅈㅈ", samsung.strInitial);
		assertTrue(map.get(10).containsKey("005930"));
		assertTrue(map.get(11).containsKey("247540"));

		assertEquals("6", map.get(3).get("069500").strMarketGubn);
		assertTrue(map.get(8).containsKey("069500"));

		HashMap<String, CodeInfo> indices = map.get(7);
		assertEquals("0001", indices.keySet().iterator().next());
		assertEquals("1", indices.get("0001").strGubn);
		assertEquals("2", indices.get("DJI@DJI").strGubn);
	}
}
