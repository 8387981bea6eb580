/*
 * Checks how ServerConfig fills its endpoints from a one-line dev file: an address followed by up
 * to four ports. With three ports, the address serves both server and push, and the ports map to
 * server, asset and push in that order. A fourth port adds a web URL. With the address alone, the
 * server port is 15301, the same value ServerConfig(false) gives.
 */
package app.market.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.cyvero.StockPredictor.main.AppConstants;

/** The development configuration: the dev file under the app's home folder points the endpoints. */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

	/**
	 * Overwrites the dev file on each call, so each config built afterwards sees only the latest
	 * line.
	 */
	private static void writeDev(String line) throws IOException {
		File home = new File(AppConstants.getStrResourcePath());
		home.mkdirs();
		try (FileWriter writer = new FileWriter(new File(home, "dev"))) {
			writer.write(line);
		}
	}

	@Test
	public void devFileNamesHostAndPorts() throws IOException {
		writeDev("127.0.0.1 40001 40002 40003\n");
		ServerConfig config = new ServerConfig(true);
		assertEquals("127.0.0.1", config.m_strServerIp);
		assertEquals("127.0.0.1", config.m_strPushIp);
		assertEquals(40001, config.m_nServerPort);
		assertEquals(40002, config.m_nAssetPort);
		assertEquals(40003, config.m_nPushPort);
		assertNull(config.m_strWebUrl); // the web pages keep their own address

		writeDev("127.0.0.1 40001 40002 40003 40004\n");
		assertEquals("http://127.0.0.1:40004/", new ServerConfig(true).m_strWebUrl);

		writeDev("127.0.0.1");
		config = new ServerConfig(true);
		assertEquals("127.0.0.1", config.m_strAssetIp);
		assertEquals(15301, config.m_nServerPort);

		assertEquals(15301, new ServerConfig(false).m_nServerPort);
	}
}
