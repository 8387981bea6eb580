/*
 * Numeric codes that DataManager.OnRecv switches on, plus the relative path of the device key file
 * that getDeviceUUID reads. The codes used as nCmd share one switch, so their values must stay
 * distinct.
 */
package app.data.menu;

public class MessageCodes {
    public final static String PATH_UUID = "/kr.co.cyvero.StockTalk/deviceKey.txt";
	/**
	 * These two are passed as subCmd to choose between storing and reading a user field; they are
	 * not commands themselves.
	 */
	public final static int cf_DATA_SET = 129;
	public final static int cf_DATA_GET = 130;
	public final static int cf_USER_ID = 81;
	public final static int cf_USER_UUID = 82;
	public final static int cf_DEVICE_PHONE_NUMBER = 113;
	public final static int cf_DEVICE_MAC_ADDRESS = 114;
	public final static int cf_DEVICE_DEVICE_ID = 115;
	public final static int cf_DEVICE_EMAIL = 116;
	public final static int cf_DEVICE_PHONE_NUMBER2 = 118;
	public final static int cf_DEVICE_UUID = 117;
	public final static int cf_USER_TEMP_NAME = 83;
	public final static int cf_USER_UPDATE_URL = 84;
	public final static int cf_SENDER_ID = 16;	
	public final static int cf_CLOUD_IP = 17;
	public final static int cf_CLOUD_PORT = 18;
	public final static int cf_PUSH_IP = 19;
	public final static int cf_PUSH_PORT = 20;
	/**
	 * Server setting codes 1 to 6 and 16 to 20 only read ServerConfig fields; OnRecv offers no
	 * setter for them.
	 */
	public final static int cf_SERVER_IP = 1;	
	public final static int cf_SERVER_PORT = 4;
	public final static int cf_ASSET_IP = 2;
	public final static int cf_ASSET_PORT = 5;
	public final static int cf_GLB_IP = 3;
	public final static int cf_GLB_PORT = 6;
	public final static int cf_FORMNAME = 7;
	public final static int cf_LAND_FORMNAME = 9;
	public final static int cf_MENU_HISTROY = 97;
	public final static int cf_MENU_IS_MENU_BAR = 98;
	public final static int cf_MENU_USE_MENU_BAR = 99;
	public final static int cf_MENU_LIST = 8;
	public final static int cf_HISTORY_ADD = 145;
}
