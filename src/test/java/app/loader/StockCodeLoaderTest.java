/*
 * Robolectric tests for StockCodeLoader, which builds a map from an integer kind to a map from
 * code to CodeInfo. The first test reads the shipped files and checks names, initials, market and
 * group fields across several kinds. The second test writes its own code file to external storage
 * and checks that a full-width letter is carried unchanged into the initials.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Environment;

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
		// One code can sit under several kinds at once; here it is under both 1 and 10.
		assertTrue(map.get(10).containsKey("005930"));
		assertTrue(map.get(11).containsKey("247540"));

		assertEquals("6", map.get(3).get("069500").strMarketGubn);
		assertTrue(map.get(8).containsKey("069500"));

		HashMap<String, CodeInfo> indices = map.get(7);
		// The first key iterated must be 0001, so the loader gives this map an order rather than
		// leaving it to hashing.
		assertEquals("0001", indices.keySet().iterator().next());
		assertEquals("1", indices.get("0001").strGubn);
		assertEquals("2", indices.get("DJI@DJI").strGubn);
	}

	@Test
	public void aNameWithAFullWidthLetterKeepsItInItsInitials() throws Exception {
		File codes = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockPredictor/tab/stkcode.cod");
		codes.getParentFile().mkdirs();
		// Each line holds tab-separated code, name and kind fields, ends in CRLF and is
		// MS949-encoded. As the lookups show, the leading letter of the code is dropped from the
		// map key.
		Files.write(codes.toPath(), "A005930\t삼성전자\t1\r\nA999990\t삼성Ｆ\t1\r\n".getBytes("MS949"));
		try {
			HashMap<String, CodeInfo> stocks = new StockCodeLoader(RuntimeEnvironment.getApplication()).getCodeList().get(1);
			assertEquals("ㅅㅅＦ", stocks.get("999990").strInitial);
			assertEquals("ㅅㅅㅈㅈ", stocks.get("005930").strInitial);
		} finally {
			// Deleted in finally, so this external file cannot take the shipped files' place in
			// later tests.
			codes.delete();
		}
	}
}
