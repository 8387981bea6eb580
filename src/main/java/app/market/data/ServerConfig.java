/*
 * Holds the host and port pairs the client connects to, the sender id, an optional web base URL,
 * and version, storage and default-history constants. The constructor sets the public fields to
 * the built-in defaults. In dev mode it then overrides hosts and ports from a "dev" file in the
 * resource path. Callers read the public fields after construction.
 */
package app.market.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import kr.co.cyvero.StockPredictor.main.AppConstants;

/**
 * 서버 접속 정보(IP, Port, Sender ID)를 갖고 있다.
 */
public class ServerConfig
{
	public static final String VERSION = "04";
	public static final String VERSION_TEXT = "v 4.1.04";
	public static final String VER_LEVEL1 = "01";
	public static final String VER_LEVEL2 = "04";
	
	public static final String RM_VER = "RM_DIR_VER";
	public static final String RM_FLAG = "RM_DIR_FLAG";
	public static final String RM_DIR_INFO = "0100001";
	public static final String RM_DIR_INFO_DELETE = "1";
	public static final String PDF_COPY = "AccessTerms2.pdf";
	public static final String TEST_FORMNAME = "FO000001";

	private static final String GLB_IP = "203.0.113.10";
	private static final int GLB_PORT = 15706;
	private static final String GLB_IP_ALT = "203.0.113.10";
	private static final int GLB_PORT_ALT = 15706;

	private static final String SERVER_IP = "203.0.113.20";
	private static final int SERVER_PORT = 15301;
	private static final String SERVER_IP_ALT = "203.0.113.20";
	private static final int SERVER_PORT_ALT = 15301;

	private static final String ASSET_IP = "203.0.113.20";
	private static final int ASSET_PORT = 15701;
	private static final String ASSET_IP_ALT = "203.0.113.20";
	private static final int ASSET_PORT_ALT = 15701;

	private static final String SENDER_ID = "YOUR_SENDER_ID";
	private static final String SENDER_ID_ALT = "YOUR_SENDER_ID";

	private static final String CLOUD_IP = "203.0.113.20"; 
	private static final int CLOUD_PORT = 15801;
	private static final String CLOUD_IP_ALT = "203.0.113.20";
	private static final int CLOUD_PORT_ALT = 15801;	
	
	private static final String PUSH_IP = "203.0.113.20"; 
	private static final int PUSH_PORT = 15801; 
	private static final String PUSH_IP_ALT = "203.0.113.20";	
	private static final int PUSH_PORT_ALT = 15801;
	
	/**
	 * The comma-separated codes HistoryList seeds an empty history with.
	 */
	public static final String DEFUALT_HISTORY_CODELIST = "001,201,005930,000660,005380";
	
	/**
	 * These initializers already hold the defaults. The constructor assigns the same values again
	 * in both branches before dev mode overrides them.
	 */
	public String m_strGlbIp = GLB_IP;
	public int m_nGlbPort = GLB_PORT;
	public String m_strServerIp = SERVER_IP;
	public int m_nServerPort = SERVER_PORT;
	public String m_strAssetIp = ASSET_IP;
	public int m_nAssetPort = ASSET_PORT;
	
	public String strUpdate_Url = "";
	public String strLibrary_Url = "";

	public String m_strSenderId = SENDER_ID;
	public String m_strCloudIp = CLOUD_IP;
	public int m_nCloudPort = CLOUD_PORT;	
	public String m_strPushIp = PUSH_IP;	
	public int m_nPushPort = PUSH_PORT;
	/** The web pages' base, "http://host:port/", where the dev file names a fifth (web) port; else null. */
	public String m_strWebUrl = null;
	
	public ServerConfig(boolean isDEV)
	{
		if (isDEV)
		{
			m_strGlbIp = GLB_IP;
			m_nGlbPort = GLB_PORT;
			m_strServerIp = SERVER_IP;
			m_nServerPort = SERVER_PORT;
			m_strAssetIp = ASSET_IP;
			m_nAssetPort = ASSET_PORT;
			m_strSenderId = SENDER_ID;
			m_strCloudIp = CLOUD_IP;
			m_nCloudPort = CLOUD_PORT;
			m_strPushIp = PUSH_IP;
			m_nPushPort = PUSH_PORT;
			// The dev file's one line names the host of every endpoint, optionally followed by the
			// data, asset and push ports and the web port, e.g. "127.0.0.1 15301 15701 15801 15901".
			try (BufferedReader reader = new BufferedReader(new FileReader(new File(AppConstants.getStrResourcePath(), "dev")))) {
				// A missing file raises FileNotFoundException, an IOException, and leaves the
				// defaults. An empty file gives a null line and an empty token array, so nothing
				// changes.
				String line = reader.readLine();
				String[] dev = line == null ? new String[0] : line.trim().split("\\s+");
				// The first token replaces the host for the GLB, data, asset, cloud and push
				// endpoints. The GLB port and the sender id are never changed by the file.
				if (dev.length > 0 && dev[0].length() > 0) m_strGlbIp = m_strServerIp = m_strAssetIp = m_strCloudIp = m_strPushIp = dev[0];
				// Ports are read only when at least four tokens are present, so a line of two or
				// three tokens changes the host alone. A non-numeric port throws
				// NumberFormatException, which the IOException handler does not catch, so it
				// leaves the constructor.
				if (dev.length > 3) {
					m_nServerPort = Integer.parseInt(dev[1]);
					m_nAssetPort = Integer.parseInt(dev[2]);
					// Cloud and push share the fourth token's port. For "h 1 2 3", both become 3.
					m_nCloudPort = m_nPushPort = Integer.parseInt(dev[3]);
				}
				if (dev.length > 4) m_strWebUrl = "http://" + dev[0] + ":" + dev[4] + "/";
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else
		{
			m_strGlbIp = GLB_IP;
			m_nGlbPort = GLB_PORT;
			m_strServerIp = SERVER_IP;
			m_nServerPort = SERVER_PORT;
			m_strAssetIp = ASSET_IP;
			m_nAssetPort = ASSET_PORT;
			m_strSenderId = SENDER_ID;
			m_strCloudIp = CLOUD_IP;
			m_nCloudPort = CLOUD_PORT;
			m_strPushIp = PUSH_IP;
			m_nPushPort = PUSH_PORT;
		}
	}
}
