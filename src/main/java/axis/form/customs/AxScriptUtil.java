/*
 * Exposes app-level actions to form scripts as lu_ methods, mostly by forwarding each call to the
 * listener of the main-activity bridge captured in the constructor. The constructor also captures
 * the push-activity launcher, and the push-related methods do nothing or return false when it was
 * null at that moment. Several methods work without the bridge: phone numbers kept in preferences,
 * a timestamp, fixed strings, index-code names, text masking and wrapping, and filling a URL's
 * query with device values. The inherited form members are empty or return neutral values. free
 * drops the bridge and handler, so it must come after the last bridge-forwarding call.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.services.login.axLogin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.data.menu.DataManager;
import app.prefs.PrefStore;
import app.launcher.ActivityLauncher;
import kr.co.cyvero.StockPredictor.main.MainActivity;
import kr.co.cyvero.StockPredictor.main.PushActivity;
import kr.co.cyvero.StockPredictor.main.bridge.ActionBridge;

public class AxScriptUtil extends AxisForm
{
	//. MESSAGE
	private static final int HANDLE_MSG_CHANGE_MAIN_VIEW = 1;
	
	//. INTERFACE
	private ActionBridge m_pMainInterface = null;
	private ActivityLauncher m_pPushInterface = null;
	
	//. HANDLER
	private Handler m_pHandler = null;
	
	public AxScriptUtil (Context pContext, fmProperties.foLayoutProperties pProps, Rect rtRect)
	{
		super(pContext, pProps, rtRect);
		
		//. INTERFACE
		m_pPushInterface = PushActivity.getPushInterface();
		m_pMainInterface = MainActivity.getMainInterface();
		
		//. HANDLER
		m_pHandler = new Handler()
		{
			public void handleMessage(Message pMsg)
			{
				switch(pMsg.what)
				{
					case HANDLE_MSG_CHANGE_MAIN_VIEW:
					{
						// Checks both the bridge and its listener before use, then parses obj as a
						// decimal string; a non-numeric obj throws NumberFormatException on the
						// handler thread.
						if(m_pMainInterface!=null&&m_pMainInterface.getListener()!=null)
							m_pMainInterface.getListener().changeView(Integer.parseInt((String) pMsg.obj));
					}	break;
				}
				super.handleMessage(pMsg);
			}
		};
	}

	
	/**
	 * The grid, data and style members from here to setAllData do nothing or return 0, null or
	 * false; the working behaviour is in free and the lu_ methods.
	 */
	public int getColCount()
	{
		return 0;
	}

	public int getRowCount()
	{
		return 0;
	}

	public String getData() 
	{
		return null;
	}

	public String getItemData(int nRowIdx, int nColIdx)
	{
		return null;
	}

	public void pushData(String strData)
	{
		
	}

	public void pushItemData(String strVal, int nRowIndex, int nFieldIndex)
	{
		
	}

	public void setData(String strVal, boolean bSelect)
	{
		
	}

	public void setItemData(String strVal, int nRowIndex, int nFieldIndex, boolean bSelect)
	{
		
	}

	public long getBackColor()
	{
		return 0;
	}

	public long getTextColor()
	{
		return 0;
	}

	public boolean isEnable()
	{
		return false;
	}

	public boolean isVisible()
	{
		return false;
	}

	public void setBackColor(long lColor)
	{
		
	}


	public void setEnable(boolean bEnable)
	{
		
	}

	public void setTextColor(long lColor)
	{
		
	}

	public void setVisible(boolean bVisible)
	{
		
	}

	@Override
	public String getGridHeader()
	{
		return null;
	}

	@Override
	public void setGridHeader(String strHeader)
	{
		
	}

	@Override
	public void pushObject(String objName, ArrayList<AxisPush> arrObject, AxisPush pushObject)
	{
		
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public int getValidRowCount()
	{
		return 0;
	}

	@Override
	public void setData(byte[] btDataBuffer, int nOffset, int nLength)
	{
		
	}

	@Override
	public void clear() {
		
	}
	
	@Override
	public void remove(int nRowIndex) {
		
	}

	@Override
	public void insert(int nRowIndex, String strHeader) {
		
	}

	@Override
	public Rect getRect(boolean isViewRect) {
		return null;
	}

	@Override
	public void setLayout(Rect pRect, boolean bVisible) {
	}

	@Override
	public void timeout(int nTimeID) {
	}

	/**
	 * Only the bridge and handler are cleared; the push launcher reference is kept, so the push
	 * methods still act after free while each method that dereferences m_pMainInterface throws
	 * NullPointerException.
	 */
	@Override
	public void free() {
		m_pMainInterface = null;
		m_pHandler = null;
	}

	@Override
	public void setRect(Rect rect) {
	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void reload() {
	}

	@Override
	public void setAllData(String strData) {
	}

	/**
	 * From here most lu_ methods call m_pMainInterface.getListener() with no null check, so they
	 * need both the bridge and its listener to be present.
	 */
	public void lu_moveMainView(int nViewIndex){
		m_pMainInterface.getListener().moveMainView(nViewIndex);

	}

	public String lu_getVersion(){
		return m_pMainInterface.getListener().getVersion();
	}
	public String lu_getRecvVersion(){
		return m_pMainInterface.getListener().getRecvVersion();
	}
	public String lu_getUUID(){
		return m_pMainInterface.getListener().getDeviceUUID();
	}
	public void lu_onPackageRun(String strPackageName, String strUrl, boolean bInstall){
		m_pMainInterface.getListener().onPackageRun(strPackageName, strUrl, bInstall);

	}
	public void lu_startMainActivity(String strKey,String strMsg,String strLink,String strDateTime){

		// Does nothing when no push launcher was captured at construction.
		if(m_pPushInterface!=null){
			m_pPushInterface.getListener().startMainActivityWithIntent(strKey, strMsg, strLink, strDateTime);
		}
	}

	public boolean lu_isPushActivity(){
		// True exactly when PushActivity.getPushInterface() returned non-null at construction; the
		// listener is not consulted.
		if(m_pPushInterface!=null){
			return true;
		}
		return false;
	}
	public void lu_exitPushActivity(){
		if(m_pPushInterface!=null&&m_pPushInterface.getListener()!=null){
			m_pPushInterface.getListener().exitActivity();
		}
	}

	public void lu_exitActivity(){
		m_pMainInterface.getListener().exitActivity();
	}

	public void lu_changeMainView(String strKey){
		// Unlike the handler path, this runs on the caller's thread with no checks; a key of "3"
		// selects view 3, while " 3" or "" throws NumberFormatException.
		m_pMainInterface.getListener().changeView(Integer.parseInt(strKey));

	}

	public void lu_setOrientation(int nOrientation)
	{
		// The orientation value travels in arg1 of a fresh Message; what, obj and arg2 keep their
		// defaults.
		Message pMsg = new Message();
		pMsg.arg1 = nOrientation;
		m_pMainInterface.getListener().setOrientation(pMsg);
	}
	
	public void lu_setOrientationUse(boolean bEnable)
	{
		m_pMainInterface.getListener().setOrientationUse(bEnable);
	}
	
	public void lu_checkPermission(){
		m_pMainInterface.getListener().checkPermission();
	}

	public void lu_onCreateKeyComplete(){
		m_pMainInterface.getListener().onCreateKeyComplete();
	}


	public int lu_getMainView(){
		return m_pMainInterface.getListener().getMainView();
	}

	public String lu_getUserTempName(){
		return m_pMainInterface.getListener().getUserTempName();
	}

	public void lu_showAlarmRecvView(){
		m_pMainInterface.getListener().showAlarmRecvView();
	}

	public boolean lu_getRadioState(){
		return m_pMainInterface.getListener().getRadioState();
	}
	public void lu_onDropOut(){
		m_pMainInterface.getListener().onDropOut();
	}

	public void lu_setIgnorePowerOptimization(){
		m_pMainInterface.getListener().setIgnorePowerOptimization();
	}


	public void lu_setPhoneNumber(String strPhoneNumber){
		// Null or empty input is ignored; anything else, even blank or short, overwrites the
		// stored number as given, untrimmed.
		if(strPhoneNumber!=null&&strPhoneNumber.length()>0)
			PrefStore.setValue("USER_INFO", "KEY_USER_PHONE", strPhoneNumber);
	}
	
	public void lu_setHintNumber(String strPhoneNumber){
		// Stores the trimmed value only when it has at least 9 characters, so "12345678" is
		// dropped; a null argument throws NullPointerException.
		if(strPhoneNumber.trim().length()>=9)
			PrefStore.setValue("USER_INFO", "KEY_USER_PHONE", strPhoneNumber.trim());
	}
	
	public String lu_getPhoneNumber2(){
		String strNumber = "";
		// The listener's number takes priority; the stored preference is used only when that
		// number is null or empty.
		strNumber = m_pMainInterface.getListener().getPhoneNumber();
		if(strNumber==null||strNumber.length()==0){
			strNumber = PrefStore.getValue("USER_INFO", "KEY_USER_PHONE");
		}
		return strNumber;
	}
	
	public String lu_getPhoneNumber(){
		String strNumber = "";
		// Same lookup as lu_getPhoneNumber2.
		strNumber = m_pMainInterface.getListener().getPhoneNumber();
		if(strNumber==null||strNumber.length()==0){
			strNumber = PrefStore.getValue("USER_INFO", "KEY_USER_PHONE");
		}
		return strNumber;
	}
	
	public String lu_getUserInputNumber(){
		String strNumber = "";
		// Reads only the stored preference and applies the same 9-character rule as
		// lu_setHintNumber, so a short value saved by lu_setPhoneNumber comes back as an empty
		// string.
		strNumber = PrefStore.getValue("USER_INFO", "KEY_USER_PHONE"); 
		if(strNumber!=null&&strNumber.trim().length()>=9){
			return strNumber.trim();
		}
		return "";
	}
	public String lu_showHintNumber(){
		return m_pMainInterface.getListener().showHintNumber();
	}
	
	public void lu_showDial(String strPhoneNumber){
		m_pMainInterface.getListener().showDial(strPhoneNumber);
	}
	
	public String lu_getDeviceGubn(){
		// Returns a fixed identifier with no lookup.
		return "fsa";
	}
	
	public String lu_getDate(){
		Calendar currentCalendar = Calendar.getInstance();
		// The pattern gives a 14-digit string, year through seconds, in the device's default time
		// zone; a new formatter is built on each call.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String strDatetime = formatter.format(currentCalendar.getTime());
		return strDatetime;
	}


	public void lu_deleteDeviceKeyFile(){
		String strPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The path is relative to the external storage root; deletion is tried only when the file
		// exists, and its boolean result is ignored.
		strPath += "/com.example.talkapp/deviceKey.txt";
		File pFile = new File(strPath);
		if(true==pFile.exists()){
			pFile.delete();
		}
	}
	public boolean lu_isBatteryOptimization(){
		return m_pMainInterface.getListener().isBatteryOptimization();
	}

	public void lu_onAudioPlay(int nPosition){
		m_pMainInterface.getListener().onAudioPlay(nPosition);
	}
	public void lu_loadUrl(String url){
		// Null and empty URLs are skipped; others are trimmed before loading.
		if(url!=null&&url.length()>0)
		m_pMainInterface.getListener().loadUrl(url.trim());

	}
	public boolean lu_onPackageCheck(String packageName){
		return m_pMainInterface.getListener().onPackageCheck(packageName);
	}
	public void lu_showPdfView(String url){
		m_pMainInterface.getListener().showPdfFile(url);
	}
	public String lu_getCurrentVersion(){
		// A fixed string, independent of lu_getVersion, which asks the bridge.
		return "04.01.04";
	}
	
	public String lu_getAudioList(){
		return m_pMainInterface.getListener().getAudioList();
	}
	public void lu_onRadioPlay(String url){
		m_pMainInterface.getListener().onRadioPlay(true, url);

	}
	public void lu_onRadioStop(){
		// Start and stop share one listener call; stop passes false with an empty URL.
		m_pMainInterface.getListener().onRadioPlay(false, "");
	}

	public void lu_onSettingAlramRecv(){
		m_pMainInterface.getListener().onSettingAlramRecv();
	}

	public void lu_onSettingAlwaysOn(){m_pMainInterface.getListener().onSettingAlwaysOn(); }

	public void lu_onWithDraw(String url){
		m_pMainInterface.getListener().onWithDraw(url);

	}

	public boolean lu_isCodeNewKey(String strType,String strCode)
	{
		// Arguments are passed as given, not trimmed as in lu_setCodeNewKey.
		return m_pMainInterface.getListener().getNewKeyList().isNewKey(strType,strCode);
	}

	public void lu_setCodeNewKey(String strType,String strCode)
	{
		// Trimming tolerates null; a null type or code is forwarded as null.
		if(strType != null)
			strType = strType.trim();
		if(strCode != null)
			strCode = strCode.trim();

		m_pMainInterface.getListener().getNewKeyList().setNewKey(strType,strCode);
	}

	public String lu_changeJisuName(String strjongCode, String strjongName)
	{
		// Each branch trims the code before comparing; some names cover several codes ("001" and
		// "1", and 1009 through 1012), and an unmatched code returns strjongName unchanged. A null
		// code throws NullPointerException.
		if(strjongCode.trim().equals("001") || strjongCode.trim().equals("1"))
			strjongName = "코스피";
		else if(strjongCode.trim().equals("201"))
			strjongName = "코스닥";
		else if(strjongCode.trim().equals("1009") || strjongCode.trim().equals("1010") || strjongCode.trim().equals("1011") || strjongCode.trim().equals("1012"))
			strjongName = "선물";
		else if(strjongCode.trim().equals("USDKRW"))
			strjongName = "미국USD";
		else if(strjongCode.trim().equals("NII@NI225"))
			strjongName = "니케이225";
		else if(strjongCode.trim().equals("XTR@DAX30"))
			strjongName = "독일DAX";
		else if(strjongCode.trim().equals("SHS@000001"))
			strjongName = "상해종합";
		else if(strjongCode.trim().equals("PAS@CAC40"))
			strjongName = "프랑스CAC";
		else if(strjongCode.trim().equals("WTI"))
			strjongName = "유가WTI";
		else if(strjongCode.trim().equals("GC"))
			strjongName = "금";
		else if(strjongCode.trim().equals("EURKRW"))
			strjongName = "유럽EUR";
		else if(strjongCode.trim().equals("JPYKRW"))
			strjongName = "일본JPY";
		else if(strjongCode.trim().equals("CNYKRW"))
			strjongName = "중국CNY";
		return strjongName;
	}

	public String lu_removeEnterString(String strContent)
	{
		String attdtm = strContent;
		StringBuffer sb = new StringBuffer();
		sb.append("");
		// Searches for the two-character text backslash followed by n, not a newline character;
		// only the first occurrence becomes a space, so "ab\ncd" with a literal backslash gives
		// "ab cd" and any later pair stays.
		int cnt = attdtm.indexOf("\\n");
		if(cnt != -1)
		{
			String temp = attdtm.substring(0,cnt);
			sb.append(temp).append(" ");
			// cnt+2 skips both characters of the pair.
			attdtm = attdtm.substring(cnt+2, attdtm.length());
		}
		sb.append(attdtm);
		return sb.toString();
	}

	public String lu_secondTextHidden(String strBuffer){
		// to ○○	lu_secondTextHidden
		StringBuffer sb = new StringBuffer();
		// Keeps the first character and replaces each remaining one with ○, so "abc" becomes
		// "a○○"; an empty string throws StringIndexOutOfBoundsException.
		String strFirstText = strBuffer.substring(0, 1);
		sb.append(strFirstText);

		int n = 1;
		for (int i = n; i < strBuffer.length(); i++) {
			sb.append("○");
		}
		strBuffer = sb.toString();

		return strBuffer;
	}
	
	/**
	 * nWidth must be at least 24, or the division on the next line throws. Only one break is ever
	 * inserted. With nWidth 240 (10 characters) and 25 characters of text, the result is the first
	 * 10, a newline, then the other 15. Exactly 10 characters stays on one line.
	 */
	public String lu_subTitle(int nWidth, String strBuffer){
		// split into two lines when the text is longer than one line (24px per character)
		int nWordSize = 24;
		int nMaxLineWord = nWidth/nWordSize;
		int fullLen = strBuffer.length();
		// Ceiling division: with 10 per line, 25 characters give 24/10+1 = 3 and 10 give 1; an
		// empty string gives 0+1 = 1 because Java truncates -1/10 to 0, so empty input returns
		// empty.
		int nLine = (fullLen-1)/nMaxLineWord+1;
		StringBuffer sbLine = new StringBuffer();
		if(nLine>1){
			String strword = strBuffer.substring(0, nMaxLineWord);
			sbLine.append(strword).append("\n");
			strword = strBuffer.substring(nMaxLineWord,strBuffer.length());
			sbLine.append(strword);
		}
	
		if(nLine==1){
			String strword = strBuffer.substring(0,strBuffer.length());
			sbLine.append(strword);	
		}		
		return sbLine.toString();
	}
	
	public void lu_showLandViedoView(String strUrl, String strMsg,boolean bSsgCustom){
		// The fourth argument is always true from this entry point.
		m_pMainInterface.getListener().showLandViedoView(strUrl, strMsg,bSsgCustom,true);
	}
	
	public String lu_GetUrlLoading(String strOut) {

		String OldOut = strOut;
		String AddOut = "";
		// Rewriting happens only for text containing "http" with a "?" after position 0 and at
		// least one character after it.
		if ( strOut.contains ("http") )
		{
			int InstrOut = strOut.indexOf("?");
			if(InstrOut > 0){
				InstrOut += 1;
				if(InstrOut < strOut.length()){
					AddOut = strOut.substring(0, InstrOut);
					strOut = strOut.substring(InstrOut);
					// split drops trailing empty parts, so a query of only ampersands gives no
					// parts and the method falls through to the trimmed original; empty parts in
					// the middle are kept and rejoined.
					String[] strArData = strOut.split("&");
					if(strArData.length > 0)
					{
						// When this configuration object is null, the devk, nick and phno parts
						// keep an empty value.
						DataManager pSettingInterface = MainActivity.getConfigure();
						// Only parameters that exactly equal "devk=", "nick=", "phno=" or "ver="
						// get a value appended; others, including "devk=abc", are copied as they
						// are. For example, query "devk=&p=1" becomes "devk=" + key + "&p=1".
						// Values are URL-encoded, and a null value is appended as the text "null".
						for(int i = 0; i < strArData.length; i++)			
						{	String strAddVar = "";
							if(strArData[i].equals("devk="))
							{	if(pSettingInterface != null)
									strAddVar = Uri.encode((String) pSettingInterface.OnRecv(82, 130, null)); // deviceKey read
								if(i==0)
									AddOut += (strArData[i] + strAddVar);
								else
									AddOut += ("&" + strArData[i] + strAddVar);
							}
							else if(strArData[i].equals("nick="))
							{	if(pSettingInterface != null)
									strAddVar = Uri.encode((String) pSettingInterface.OnRecv(83, 130, null)); // nick read
								if(i==0)
									AddOut += (strArData[i] + strAddVar);
								else
									AddOut += ("&" + strArData[i] + strAddVar);
							}
							else if(strArData[i].equals("phno="))
							{	if(pSettingInterface != null)
									strAddVar = Uri.encode((String) pSettingInterface.OnRecv(113, 0, null)); // phone num read
								if(i==0)
									AddOut += (strArData[i] + strAddVar);
								else
									AddOut += ("&" + strArData[i] + strAddVar);
							}
							else if(strArData[i].equals("ver=")) 
							{	
								// Unlike the other three, ver= does not depend on the
								// configuration object.
								strAddVar = Uri.encode(axLogin.sharedService().lu_getidNo());
								if(i==0)
									AddOut += (strArData[i] + strAddVar);
								else
									AddOut += ("&" + strArData[i] + strAddVar);
							}
							else
							{	if(i==0)
									AddOut += strArData[i];
								else
									AddOut += ("&" + strArData[i]);
							}
						}

						// Trims only the outer whitespace of the whole rebuilt URL.
						AddOut = AddOut.trim();
						return AddOut;
					}
				}
			}
		}
		
		// Reached for text without "http", with no "?" or one at position 0, with "?" as the last
		// character, or with a query that split into no parts.
		OldOut = OldOut.trim();
		
		 return OldOut;
	}


}
