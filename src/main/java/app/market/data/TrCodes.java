/*
 * Shared constants with no logic: the string request codes, the integer request keys, and
 * version-check values.
 */
package app.market.data;

public class TrCodes
{
 	public static final String GLB_TR = "PIMOGLBX";
	public final static String VERSION_TR = "PIWOMVER";
	public final static String LOGIN_TR = "FSLOGON";
	public final static String ORDER_TR = "PIKORDER";
	public final static String PUSH_TR = "PIXORGID";
	public final static String PUSH_COUNT_TR = "PIXOPCNT";	
	public final static String CHECKKEY_TR = "PIKOUUID";
	public final static String CLOUD_TR = "PIWOCLUD";
	public final static String NOTICE_TR = "PIKOMPOP";
	public final static String CHATLIST_TR = "PICO1000";
	
	public final static String GLB_SERVER_GUBN = "D";
	
	public final static int TRKEY_VERSION = 1;
	public final static int TRKEY_CHECKKEY = 2;
	public final static int TRKEY_CLOUD = 3;
	public final static int TRKEY_NOTICE = 4;
	public final static int TRKEY_ORDER = 5;
	public final static int TRKEY_CHATLIST = 9;

	/**
	 * Both classify constants hold the same string.
	 */
	public final static String VERSION_CLASSIFY = "fsa";
	public final static String VERSION_CLASSIFY_FSA = "fsa";
	
	/**
	 * These are the string flags "1" and "0", distinct from the integer VERSION_CHECK_ values
	 * below.
	 */
	public final static String VERSION_SUCC = "1";
	public final static String VERSION_ERROR = "0";
	
	public final static String RECOVERY_ACCOUNT = "PIWORSTR";
	
	public static final int VERSION_CHECK_HIGH		= 1;
	public static final int VERSION_CHECK_NORMAL	= 0;
	public static final int VERSION_CHECK_LOW		= -1;
}
