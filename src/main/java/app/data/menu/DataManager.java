/*
 * Holds the app's session, server settings, menu tables and helper stores, and answers get and set
 * requests that arrive through OnRecv as numeric codes from MessageCodes. The constructor builds
 * the session, the server settings and the menu maps at once, and it posts the voice store to be
 * built a moment later. LoadData builds the code, history and new-key stores, and it must run
 * before their getters return anything but null. Device facts are read fresh on each request: the
 * stored or SIM phone number, the Wi-Fi address, the device id, a key file on external storage and
 * the first Google account.
 */
package app.data.menu;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;

import app.loader.MenuLoader;
import app.market.data.CodeManager;
import app.market.data.HistoryList;
import app.market.data.MenuGroup;
import app.market.data.MenuInfo;
import app.market.data.NewKeyStore;
import app.market.data.ServerConfig;
import app.market.data.UserSession;
import app.market.data.VoiceCodeStore;
import app.prefs.PrefStore;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class DataManager {
	private Context context = null;
	private UserSession userInfo = null;	
	private ServerConfig serverConfig = null;
	private CodeManager codeList = null;
	private HistoryList historyList = null;
	private VoiceCodeStore voiceList = null;
	private NewKeyStore newKeyList = null;	
    /**
     * OnRecv looks up formMap by the menu number padded to four digits and looks up menuMap by a
     * group id string; initMenus fills all three maps once through MenuLoader.
     */
    private HashMap<String, MenuInfo> formMap = null, landFormMap = null;
    private HashMap<String, MenuGroup> menuMap = null;
    private MenuLoader menuDatabase = null;
    /**
     * Runs init at once, so the session, the server settings and the menu maps exist when the
     * constructor returns; debug is passed on to ServerConfig. init creates a Handler, which needs
     * a Looper on the calling thread, such as the main thread.
     */
    public DataManager( Context ctx, boolean debug ) {
    	context = ctx;
    	init( debug );
    }
    private void initCodeList( Context ctx ) {
    	codeList = new CodeManager( ctx );
    }
    private void initHistoryList() {
    	historyList = new HistoryList( this );
    }
    private void initMenus(Context ctx) {
        formMap = new HashMap<String, MenuInfo>();
        landFormMap = new HashMap<String, MenuInfo>();
        menuMap = new HashMap<String, MenuGroup>();
        // The maps must exist before getMenus, which receives the three empty instances to fill.
        menuDatabase = new MenuLoader( ctx );
        menuDatabase.getMenus( formMap, landFormMap, menuMap );
    }
    private void initNewKeyList( Context ctx ) {
    	newKeyList = new NewKeyStore( ctx );
    }
    private void initVoiceList(Context ctx) {
		voiceList = new VoiceCodeStore( ctx );		
    }
    /**
     * Reads only the first line of a key file under the external storage root, decoded as EUC-KR.
     * Returns an empty string when the file cannot be opened or read, and null when the file is
     * empty, because readLine gives null then.
     */
    public static String getDeviceUUID() {
        String sDeviceKey = "";
        try {
    		FileInputStream inputStream = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + MessageCodes.PATH_UUID);
    		try {
				BufferedReader br = new BufferedReader( new InputStreamReader( inputStream, "euc-kr" ) );
				sDeviceKey = br.readLine();
				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
        } catch( IOException ex) {
            ex.printStackTrace();
        }
        return sDeviceKey;
    }
    private String getDeviceId() {
    	String deviceId = "";
    	try {
    	    // A missing phone permission surfaces as SecurityException and leaves the empty
    	    // string.
    	    TelephonyManager operatorInfo = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
    	    if (operatorInfo != null)
    	        deviceId = operatorInfo.getDeviceId();
    	} catch(SecurityException e) {
    		// SecurityException for getDeviceId()
    	}
		return deviceId;
    }
    private String getAccountEmail() {
    	String email = "";    	
    	AccountManager accountManager = (AccountManager)context.getSystemService(Context.ACCOUNT_SERVICE);
    	if (accountManager != null) {
	    	// Only the first account of the Google type is used; with none, the result is empty.
	    	Account[] accounts = accountManager.getAccountsByType("com.google");
	    	if (accounts.length > 0)
	    		email = accounts[0].name;
    	}
    	return email;
    }
    private String getMacAddress2() {
    	String macAddress = "";
    	
    	WifiManager mngr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    	if (mngr != null) {
    		macAddress = mngr.getConnectionInfo().getMacAddress();
    		// Colons are stripped, so AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
    		if (macAddress != null && macAddress.contains(":"))
    			macAddress = macAddress.replaceAll(":", "");
    	}
    	
    	return macAddress;
    }
    private String getStoredPhoneNumber() {
    	// A number saved in preferences wins; the SIM line number is read only when none is
    	// stored.
    	String phoneNumber = PrefStore.getValue("USER_INFO", "KEY_USER_PHONE");
    	if (phoneNumber != null)
    		return phoneNumber;
    	
    	TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			String lineNumber = null;
			try {
				lineNumber = manager.getLine1Number();
			} catch (Exception e) {
			}
			// Numbers shorter than nine characters count as missing. A leading sign is dropped and
			// a leading 82 becomes 0, so +821012345678 turns into 821012345678 and then
			// 01012345678.
			if (lineNumber != null && lineNumber.length() >= 9) {
				if (lineNumber.charAt(0) == '+' || lineNumber.charAt(0) == '-')
					lineNumber = lineNumber.substring(1);
				
				if (lineNumber.substring(0, 2).equals("82"))
					lineNumber = "0" + lineNumber.substring(2);
				return lineNumber;
			}
		}
		return "";
    }
    private String getLine1PhoneNumber() {
    	TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			// Same normalization as getStoredPhoneNumber, but the stored preference is never
			// consulted.
			String phoneNumber = manager.getLine1Number();
			if (phoneNumber != null && phoneNumber.length() >= 9) {
				if (phoneNumber.charAt(0) == '+' || phoneNumber.charAt(0) == '-')
					phoneNumber = phoneNumber.substring(1);
				
				if (phoneNumber.substring(0, 2).equals("82"))
					phoneNumber = "0" + phoneNumber.substring(2);
				return phoneNumber;
			}
		}
		return "";
    }
    
    private void init( boolean bTest ) {
        userInfo = new UserSession();
		serverConfig = new ServerConfig( bTest );
		initMenus( context );
		// The voice store is built by a task posted 10 ms later on this thread's looper, so
		// voiceList, and with it findVoiceName, is unusable until that task has run.
		new Handler().postDelayed( new Runnable() {			
			@Override
			public void run() {	  
				initVoiceList( context );
			}
		}, 10 );		
    }
    /**
     * Builds the code, history and new-key stores; their getters return null until this has been
     * called.
     */
    public void LoadData() {
    	initCodeList( context );
		initHistoryList();
		initNewKeyList( context );  	    	
    }
    /**
     * Dispatches on nCmd. For user fields, subCmd chooses set or get; for menu lookups, subCmd is
     * the menu number; server settings ignore both subCmd and objValue. Setters, history adds and
     * unknown commands return null.
     */
    public Object OnRecv( int nCmd, int subCmd, Object objValue ) {
        Object objRet = null;
        Boolean bRet = false;
        switch( nCmd ) {
        case MessageCodes.cf_USER_ID:
        	switch( subCmd ) {
        	case MessageCodes.cf_DATA_SET:
        		userInfo.setUserId( (String)objValue );
        		break;
        	case MessageCodes.cf_DATA_GET:
        		objRet = userInfo.getUserId();
        		break;
        	}        	
        	break;
        case MessageCodes.cf_USER_UPDATE_URL:
        	switch( subCmd ) {
        	case MessageCodes.cf_DATA_SET:
        		userInfo.setUpdateUrl( (String)objValue );
        		break;
        	case MessageCodes.cf_DATA_GET:
        		objRet = userInfo.getUpdateUrl();
        		break;
        	}        	
        	break;
        case MessageCodes.cf_USER_UUID:
        	switch( subCmd ) {
        	case MessageCodes.cf_DATA_SET:
        		userInfo.setUUID( (String)objValue );
        		break;
        	case MessageCodes.cf_DATA_GET:
        		objRet = userInfo.getUUID();
        		break;
        	}        	
        	break;
        case MessageCodes.cf_USER_TEMP_NAME:
        	switch( subCmd ) {
        	case MessageCodes.cf_DATA_SET:
        		// The temp name is also saved to preferences, so it outlives this session object.
        		String szTempName = (String)objValue;
        		userInfo.setTempName( szTempName );
        		PrefStore.setValue( "LOGIN", "LOGIN_NAME", szTempName );
        		break;
        	case MessageCodes.cf_DATA_GET:
        		objRet = userInfo.getTempName();
        		break;
        	}        	
        	break;        
        case MessageCodes.cf_SERVER_IP:
        	objRet = serverConfig.m_strServerIp;
        	break;
        case MessageCodes.cf_GLB_IP:
        	objRet = serverConfig.m_strGlbIp;
        	break;
        case MessageCodes.cf_SENDER_ID:
        	objRet = serverConfig.m_strSenderId;
        	break;
        case MessageCodes.cf_CLOUD_IP:
        	objRet = serverConfig.m_strCloudIp;
        	break;
        case MessageCodes.cf_CLOUD_PORT:
        	objRet = serverConfig.m_nCloudPort;
        	break;
        case MessageCodes.cf_PUSH_IP:
        	objRet = serverConfig.m_strPushIp;
        	break;
        case MessageCodes.cf_PUSH_PORT:
        	objRet = serverConfig.m_nPushPort;
        	break;        
        case MessageCodes.cf_SERVER_PORT:
        	objRet = serverConfig.m_nServerPort;
        	break;
        case MessageCodes.cf_ASSET_IP:
        	objRet = serverConfig.m_strAssetIp;
        	break;
        case MessageCodes.cf_ASSET_PORT:
        	objRet = serverConfig.m_nAssetPort;
        	break;
        case MessageCodes.cf_GLB_PORT:
        	objRet = serverConfig.m_nGlbPort;
        	break;
        case MessageCodes.cf_FORMNAME:
        	// The menu number is zero-padded to four digits to form the key, so subCmd 12 looks up
        	// 0012; an unknown number yields null.
        	objRet = formMap.get( String.format("%04d", subCmd ) );
        	if( objRet != null )
        		objRet = ((MenuInfo)objRet).formName;
        	break;
        case MessageCodes.cf_LAND_FORMNAME:
        	objRet = formMap.get( String.format("%04d", subCmd ) );
        	if( objRet != null )
        		objRet = ((MenuInfo)objRet).landFormName;
        	break;
        case MessageCodes.cf_MENU_HISTROY:
        	// Unlike the form name lookups, an unknown menu number here returns Boolean false
        	// instead of null.
        	objRet = formMap.get( String.format("%04d", subCmd ) );
        	if( objRet != null )
        		objRet = ((MenuInfo)objRet).histroy;
        	else
        		objRet = bRet;
        	break;
        case MessageCodes.cf_DEVICE_PHONE_NUMBER:
        	objRet = getStoredPhoneNumber();
        	break;
        case MessageCodes.cf_DEVICE_PHONE_NUMBER2:
        	objRet = getLine1PhoneNumber();
        	break;
        case MessageCodes.cf_DEVICE_MAC_ADDRESS:
        	objRet = getMacAddress2();
        	break;
        case MessageCodes.cf_DEVICE_DEVICE_ID:
        	objRet = getDeviceId();
        	break;
        case MessageCodes.cf_DEVICE_UUID:
        	objRet = getDeviceUUID();
        	break;
        case MessageCodes.cf_DEVICE_EMAIL:
        	objRet = getAccountEmail();
        	break;        		
        case MessageCodes.cf_MENU_IS_MENU_BAR:
        	// Only whether the menu entry exists is tested, giving true or false.
        	objRet = formMap.get( String.format("%04d", subCmd ) );
        	if( objRet != null )
        		bRet = true;
        	objRet = bRet;
        	break;
        case MessageCodes.cf_MENU_USE_MENU_BAR:
        	objRet = formMap.get( String.format("%04d", subCmd ) );
        	if( objRet != null )
        		objRet = ((MenuInfo)objRet).useMenuBar;
        	else
        		objRet = bRet;
        	break;
        case MessageCodes.cf_MENU_LIST:
            // objValue must be a String group id that is present in menuMap.
            objRet = getMenuLists( (String)objValue );
        	break;
        case MessageCodes.cf_HISTORY_ADD:
            historyList.addHistory( (String)objValue );
        	break;
        default:
        	break;
        }
        return objRet;
    }
    
    public String findVoiceName( String szName ) {
    	return voiceList.findVoice( szName );
    }

	public CodeManager getCodeList() {
		return codeList;
	}

    public HistoryList getHistoryList() {
        return historyList;
    }
    /**
     * Returns the group's sub-lists when it has any, otherwise its plain menu list. nId must be a
     * key of menuMap.
     */
    public Object getMenuLists( String nId ) {
        MenuGroup group = menuMap.get( nId );
        if( group.m_arrSubLists.size() == 0 )
            return group.m_arrMenus;
        return menuMap.get( nId ).m_arrSubLists;
    }
    
    public NewKeyStore getNewKeyList() {
    	return newKeyList;
    }
}
