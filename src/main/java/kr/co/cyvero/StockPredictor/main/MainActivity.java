/*
 * Runs the main screen. On create it stops on rooted devices or a missing network, lays out the
 * wizard engine views and builds the connection, screen, menu and configuration helpers. Once the
 * four storage, account and phone permissions are granted, it reads the launch data and starts the
 * staged connection flow. Wizard messages enter through OnWizard and dispatchMessage and go to the
 * connection or screen listeners, while connect() handles each connection step with packets,
 * progress triggers and dialogs. Push-server replies return through onAnyTime, which shows popups,
 * fills the push list and sends a grid's search keys one request at a time. The helpers sit in
 * static fields read by static getters, so they are null before createInterfaces and
 * initFromIntent run and again after onDestroy.
 */
package kr.co.cyvero.StockPredictor.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.common.util.axRepository;
import axis.common.util.axStorage;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.custom.InterestView;
import axis.custom.chat.TimeUtils;
import axis.custom.define.AxisFormInterface;
import axis.form.customs.AxBannerView;
import axis.form.customs.AxCodeObj;
import axis.form.customs.data.ByteUtils;
import axis.form.objects.axTab;
import axis.form.objects.grid.AxGrid;
import axis.form.objects.grid.AxGridEx;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import app.billing.VoucherBilling;
import app.connect.LoginFlow;
import app.connect.NetworkChecker;
import app.connect.PurchaseSync;
import app.connect.message.ConnectMessage;
import app.data.menu.DataManager;
import app.market.data.CodeInfo;
import app.market.data.NewKeyStore;
import app.market.data.PushMessagePage;
import app.dialog.util.AppLog;
import app.dialog.util.ProgressDialog2;
import app.menu.MenuBar;
import app.prefs.PrefStore;
import app.screen.ScreenRouter;
import app.screen.host.ScreenHost;
import kr.co.cyvero.StockPredictor.R;
import kr.co.cyvero.StockPredictor.external.ExternalBridge;
import kr.co.cyvero.StockPredictor.external.root.RootChecker;
import kr.co.cyvero.StockPredictor.external.voice.VoiceController;
import kr.co.cyvero.StockPredictor.main.bridge.ActionBridge;

import com.android.volley.VolleySingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메인 엑티비티 입니다.
 */
@SuppressLint("UseSparseArrays")
public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener, ConnectMessage.ConnectService,
									ScreenHost.ScreenActions, VoiceController.VoiceInterface,
									ActionBridge.ActionListener, piAxisAnyTime.OnAnyTimeEventListener{
	/**
	 * Set false by connect events 16 and 17 and set true again when OnWizard sees message 2, 23 or
	 * 24. While it is false, onResume turns real-time updates back on and refreshes the current
	 * view.
	 */
	private static boolean		isPageReady = true;
	
	/** 메세지 인터페이스 */
	private static ConnectMessage					connectInterface;
	/** 스크린 관리 인터페이스 */
	private static ScreenHost 						screenInterface;
	/** 각종 외부 인터페이스 */
	private static VoiceController				externalInterface;
	/** 메인 인터페이스 */
	private static ActionBridge 						mainInterface;
	/**
	 * Set through setBillingInterface. closeBillingPopup runs the form's "FormClose" script on it
	 * when both it and its form interface are non-null.
	 */
	private static AxisFormInterface 			billingInterface;
	
	/**
	 * Created in initFromIntent around the voice controller. Connect event 9, onDropOut and
	 * onWithDraw stop its work manager with pushIntent, onAnyTime 2 runs it, and onDestroy frees
	 * it and clears the field.
	 */
	private static ExternalBridge external;


	/** 환경설정 데이터 */
	private static DataManager						configure;
	/** 연결 서비스 */
	private static LoginFlow						connect;
	/** 스크린 서비스 */
	private static ScreenRouter							screen;
	/** 메뉴바 서비스 */
	private static MenuBar								frame;
	/** 사용자 설정 */
	private static PrefStore	userSetting;
	/** 서비스 엑티비티 */
	private Intent										serviceIntent;
	/**
	 * Stays null until connect event 9 fills it with ip, port, user ID and device UUID. The same
	 * intent is then handed to the external bridge to stop and later restart its work manager.
	 */
	private Intent pushIntent;
	/** 와이드 엔진 핸들 */
	private piAxisWizard								wizard = null;
	
	/** 최대 재시도 갯수 */
	private final int							maxRetry = 10;
	/** 시장 패키지 */
	private String 										marketPackage = null;
	/** 와이드 Rect 정보 */
	private HashMap<Integer, Rect>  					rectMap = new HashMap<Integer, Rect>();


	/** 메인 레이아웃 */
	private ViewGroup									rootView = null;
	/** 와이드 엔진 윈도우 핸들 */
	private int											wizardId = 0;
	/** 연결중 다이얼로그 */
	private ProgressDialog2								progressDialog = null;
	/** 연결중 다이얼로그 카운트 */
	private int											progressCount = 0;
	/**
	 * Read only by createWizard2, where each flag that is true sends a navigateAxis 153 request
	 * whose last argument is 1 for this flag and 2 for the next one.
	 */
	private boolean										hasFirstPending = false;
	private boolean										hasSecondPending = false;
	/** 동영상 파라미터 */
	private ArrayList<Object>							videoArgs = new ArrayList<Object>();
	/** 연결 중지 */
	private AlertDialog									notConnectDialog = null;
	/** 스크린 동작 여부 */
	private boolean										isInForeground = true;
	/** 메시지 백업 */
	private Message										pendingMessage = null;
	/** 바로가기 설정 */
	private String pushSearchKey = "";
	/**
	 * The push fields and scrNo, tabNo and etcParam hold navigation targets read from the launch
	 * intent. Connect event 16, or onNewIntent when a user is logged in, acts on them and then
	 * resets them to empty so the same target is not opened twice.
	 */
	private String pushCode      = "";
	private String pushView      = "";
	private String pushViewTab   = "";
	private String pushLinkUrl   = "";
	private String scrNo = "";
	private String tabNo = "";
	private String etcParam = "";	
	private String recvVersion = "";
	private boolean isLoaded = false;
	/** 메인 이탈 마진 */
	private int mainViewOffset = 0;
	/** 푸시 이벤트 타입 */
	private int pendingType = 0;
	/** MediaPlayer */
	private MediaPlayer mediaPlayer = null;
	/** 버전첵 */ 
	private boolean	versionChanged = false;
	/**voucher 구매*/
	private VoucherBilling voucherBilling = null;
	/**
	 * Last item-list URL passed to either buyingVoucher overload.
	 */
	private String voucherCode = "";
	private PurchaseSync purchaseManager = null;
	private String	pendingTab = "0";
	
	/**
	 * JSON text holding a "gridData" array, plus the index of the next entry to send.
	 * sendNextSearchKey sends one entry's searchKey per call and clears both fields once the array
	 * is used up.
	 */
	private String pendingGridData = "";
	private int pendingGridIndex = 0;
	
	/**
	 * Built once by createChatButton during login. changeView, onBackPressed and the reply to the
	 * device info packet show or hide it.
	 */
	private FloatingButton chatButton = null;
	private ShortCutButton shortCutButton = null;
	/**
	 * Set true when view 200 is attached or shown and false when another view replaces it. The
	 * reply handled in dispatchMessage case 16 only makes the button visible while this flag is
	 * true.
	 */
	private boolean chatButtonEnabled = false;
	private boolean chatButtonHidden = false;
	private int lastTaskId = -1;
	private int lastIndexW = -1;
	private String chatUrl = "http://chat.example/chat/chatListView.html?userUUID=";
	/**
	 * True only after all four runtime permissions are granted. It gates initFromIntent in
	 * onCreate and the storage save in exitActivity.
	 */
	private boolean isStorageReady = false;
	/** 권한 획득 요청 코드 */
	private final int permissionRequestCode = 1001;
	/** 음성 권한 획득 요청 코드 */
	private final int voicePermissionRequestCode = 1002;
	/**
	 * -1 means no exit popup is open. showExitDialog stores the created view's id here, so a
	 * second back press shows the confirm dialog instead of a new popup. closeExitView resets it.
	 */
	private int	exitPopupId = -1;
	
	/** 재접속, 종료, 연결 메세지, 화면 변경을 처리하는 핸들러 */
	@SuppressLint("HandlerLeak")
	public Handler mmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1001 is posted 1 or 5 seconds later by onReconnect and restarts the reconnect with
			// event 2, which ends in connection event 51. 1002 is posted 3 seconds after a toast
			// notice and closes the activity. 10 comes from changeView and hands the new view id
			// to the screen listener.
			if(msg.what == 1001){
				onReconnect(2, null);
			}else if(msg.what == 1002){
				exitActivity();
			}else if(msg.what == 1003){
				hideProgressDialog();
				connectInterface.getListener().OnRecv(51, 0, msg);
			}else if(msg.what == 10){
				screenInterface.getListener().OnRecv(1, msg.arg1);
			}
		}
	};
	
	public MainActivity() { }
	
	
	/**
	 * 리소스 폴더를 삭제합니다.
	 */
	private void clearResources(){
		// Called by checkVersion when the stored resource version or flag does not match.
		// createDirectories runs afterwards, so the form folder is remade and infoRSC is copied
		// again from the assets.
		deleteRecursive(AppConstants.getStrResourcePath()+"form");
		deleteRecursive(AppConstants.getStrResourcePath()+"infoRSC");
	}
	
	/**
	 * 등락 기호 환경을 설정합니다.
	 */
	private void initEnvironment(){
		
		//등락 기호 설정
		HashMap<String, String> sysText = new HashMap<String, String>();
		// Maps single-character sign codes to the arrow symbols shown next to price changes. It is
		// registered together with the MS949 encoding, the same charset decodeBytes uses for
		// server text.
		sysText.put("1", "↑");
		sysText.put("2", "▲");
		sysText.put("3", " ");
		sysText.put("4", "↓");
		sysText.put("5", "▼");
		sysText.put("0", " ");
		sysText.put("+", "▲");
		sysText.put("-", "▼");
		AxisEnvironments.setEnvironment("kr.co.cyvero.StockPredictor", "MS949", sysText);
	}

	 /**
	  * 공지를 표시 합니다.
	  * @param msg 원시 메세지
	  */
	private void showNotice(Message msg){
		// Null or blank text is ignored. With arg1 0 a centred toast is shown and the activity
		// closes 3 seconds later through handler message 1002. With arg1 1 a dismissible dialog is
		// shown, and any other arg1 shows nothing.
		String strMsg = (String)msg.obj;
		if(strMsg == null) return;
		if(strMsg.trim().length() < 1) return;
		
		if(msg.arg1 == 0){
			Toast toast = Toast.makeText(this, strMsg.trim(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			
			mmHandler.sendEmptyMessageDelayed(1002, 3*1000);
			
		}else if(msg.arg1 == 1){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("알림");
			builder.setMessage(strMsg.trim());
			builder.setPositiveButton("확인", null);
			builder.show();	
		}
	}
	
	/**
	 * 상태 바 높이를 가져옵니다.
	 */
	private int getStatusBarHeight() {
		// Looks up the platform's "status_bar_height" dimension by name. It returns 0 when the
		// identifier is not found, so layout code then subtracts nothing.
		int height = 0;
		int resourceId = getResources()
				.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			height = getResources().getDimensionPixelSize(resourceId);
		}
		return height;
	}
	
	/**
	 * 인텐트 수신 정보를 처리하고 초기화합니다.
	 */
	@SuppressWarnings("deprecation")
	private void initFromIntent() {
	
		// Works on a copy of the launch intent. URI query values scrno, tabno and etc fill the
		// deep-link fields, and known PUSH_* extras fill the push fields; each extra is turned
		// into text with toString. It then initialises libraries and the external bridges and
		// starts the connection through initMainView. That last step needs the interfaces from
		// setupViews, so this must run after it.
		Intent intent = new Intent(this.getIntent());

		Uri data = intent.getData();
		if (data != null) {

			// 1. screen NO
			scrNo = data.getQueryParameter("scrno");
			// 2. tabIndex
			tabNo = data.getQueryParameter("tabno");
			// 3. etcParam
			etcParam = data.getQueryParameter("etc");
		}

		Bundle bundle = intent.getExtras();

		if (bundle != null) {

			Set<String> keyvalue = bundle.keySet();
			Iterator<String> it = keyvalue.iterator();

			while (it.hasNext()) {
				String key = it.next();
				String value = bundle.get(key).toString();

				if (key.equals("PUSH_SEARCH_KEY")) {
					pushSearchKey = value;
				} else if (key.equals("PUSH_CODE")) {
					pushCode = value;
				} else if (key.equals("PUSH_VIEW")) {
					pushView = value;
				} else if (key.equals("PUSH_VIEW_TAB")) {
					pushViewTab = value;
				} else if (key.equals("PUSH_LINK_URL")) {
					pushLinkUrl = value;
				}
			}
		}
		
		// Runs before the bridges are built because it checks the resource version, may wipe
		// folders, recreates the directories and copies assets that later screens read.
		initLibraries();
		
		// 외부 인터페이스 생성
		externalInterface = new VoiceController(this);
		
		external = new ExternalBridge(getContext(), externalInterface);
		
		// Switches to view 0 and sends connection events 49 and 50, which begin the login steps
		// that arrive back in connect().
		initMainView();
		
		// The billing helper is created once and kept across later initFromIntent calls from
		// onRequestPermissionsResult.
		if ( voucherBilling == null ) {
			voucherBilling = new VoucherBilling(this);
		}
	}
	
	/**
	 * 메인 뷰를 초기화합니다.
	 */
	@SuppressLint("NewApi")
	private void setupViews() {
		
		// The order matters. initLayout sets the AxisLayout ratios that initRects scales by, the
		// rects must exist before createWizard2 reads rects 0 and 3, and the wizard must exist
		// before createInterfaces hands it to LoginFlow.
		rootView = (ViewGroup) findViewById(R.id.main_root);
		
		//폰트 설정
		initFont();
		
		//해상도 값 설정
		initLayout(3);
		
		//Rect 사각영역 설정
		initRects();
		
		//색상 설정
		paletteSetting();
		
		createWizard2();
		
		// 독립적 외부 인터페이스 생성 
		createInterfaces();
		
		//스토리지 갱신
		axStorage.initStorage(this);
	}
	
	/**
	 * 각종 라이브러리를 초기화합니다.
	 */
	private void initLibraries() {
		
		// The purchase sync helper is created first, because dispatchPurchaseDataList and the
		// purchase-list requests call it without a null check.
		purchaseManager = new PurchaseSync();
				
		//앱스토리지 설정
		axRepository.setInstance(this);
		
		// Must run before createDirectories: when the stored version differs, the form and infoRSC
		// folders are deleted here and then recreated and refilled just below.
		checkVersion();
		
		//각각 디렉터리 생성(폼,트렌젝션,이미지,탭)
		createDirectories();
		createStockTalkDir();
		initEnvironment();
		
		//로컬 로그 파일 생성
		AppLog.initLog(true);
		
		//화살표(좌,우) 아이콘 설정
		axTab.setArrowImage("img_more_left.png", "img_more_right.png"
				, 9, 22, 3);
		
		AxGrid.setArrowImage("img_more_left.png", "img_more_right.png"
				, 9, 22, 3);
		
		AxGridEx.setArrowImage("img_more_left.png", "img_more_right.png"
				, 9, 22, 3);
		
		VolleySingleton.initVolley(this);
	}
	
	/**
	 * Layout 정보를 설정합니다.
	 * @param nMode 3: 세로, 4: 가로
	 */
	private void initLayout(int nMode) {
		
		// Base logical sizes are 540x923 for portrait (mode 3) and 865x540 for landscape (mode 4).
		// AxisLayout derives its width and height ratios by comparing the real screen with these
		// bases.
		int baseX, baseY ;
		if(nMode == 4)
		{
			baseX = 865 ;
			baseY = 540 ;
		}
		else
		{
			baseX = 540 ;
			baseY = 923 ;			
		}
		
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display dp = wm.getDefaultDisplay();
		int type=this.getScreenType();
		
		// For screen type 2 the layout uses the raw display size minus the status bar. For
		// example, a 1080x1920 display with a 63 px bar is laid out as 1080x1857 against the base
		// size. Other types use the activity-based initializer.
		int height = getStatusBarHeight();
		if (type == 2)
		{	
			AxisLayout.initializeLayout(dp.getWidth(), dp.getHeight() - (height), baseX, baseY);
		}
		else
		{
			AxisLayout.initializeLayout(this, baseX, baseY);
		}
	}
	
	/**
	 * 화면 타입을 구합니다.
	 */
	private int getScreenType()
	{  
		// Divides the shorter pixel side by densityDpi to get a physical width in inches. At 2.0
		// or less the type is 1; otherwise it is 2 when the status bar and navigation bar heights
		// differ, else 0. For example, 1080 px at 480 dpi gives 2.25, and with a 63 px status bar
		// and a 126 px navigation bar the type is 2.
		float widthDp = Math.min(this.getResources().getDisplayMetrics().widthPixels, this.getResources().getDisplayMetrics().heightPixels) / (float) this.getResources().getDisplayMetrics().densityDpi;  
	    int Root = 0;    
	    int statusBarHeight = 0;  
	    int MenuBarHeight = 0;  
	    //식별자로 접근  
	    int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");  
	    if (resourceId > 0) {  
	        statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);  
	    }  
	    resourceId = this.getResources().getIdentifier("navigation_bar_height", "dimen", "android");  
	    if (resourceId > 0) {  
	        MenuBarHeight = this.getResources().getDimensionPixelSize(resourceId);  
	    }  
	    if (widthDp <= 2.0) {  
	        Root = 1;  
	    }  
	    else if (statusBarHeight != MenuBarHeight) {
	        Root = 2; 
	    }
	    else  
	    {    Root = 0;  
	    }    
	    return Root; 
	}
	
	/** 폴더 생성
	 */
	private void createDirectories()
	{
	    // Makes sure the form, trlayout, images and tab folders exist under the resource path.
	    // Existing folders are left as they are, so repeated launches are harmless.
	    File stbFolder = new File(AppConstants.getStrResourcePath(), "form");
	    if(!stbFolder.exists()){
	        stbFolder.mkdirs();
	    }
	    
	    File stbFolder2 = new File(AppConstants.getStrResourcePath(), "trlayout");
	    if(!stbFolder2.exists()){
	        stbFolder2.mkdirs();
	    }
	    
	    File stbFolder3 = new File(AppConstants.getStrResourcePath(), "images");
	    if(!stbFolder3.exists()){
	        stbFolder3.mkdirs();
	    }
	    
	    File saveFile = new File(stbFolder3.getAbsolutePath() + "/.nomedia");
		if(saveFile.exists() == false){
			saveFile.mkdir();
		}
		
	    File stbFolder4 = new File(AppConstants.getStrResourcePath(), "tab");
	    if(!stbFolder4.exists()){
	        stbFolder4.mkdirs();
	    }
	    
	    // infoRSC is copied from the assets only when it is missing. After clearResources deletes
	    // it, the next launch therefore copies it again.
	    File stbInfo = new File(AppConstants.getStrResourcePath()+"infoRSC");
	    if(!stbInfo.exists()){
	    	try {
	    		InputStream rawFile = getAssets().open("infoRSC");
	    		
	    		// The buffer is sized by available(), and the loop keeps writing whatever each
	    		// read returns until read reports -1.
	    		byte[] b = new byte[rawFile.available()];
	    		File filename = new File("" + stbInfo);
	    		FileOutputStream fos = new FileOutputStream(filename);
	    		
	    		int read = -1;
	    		while((read = rawFile.read(b)) != -1){
	    			fos.write(b, 0, read);
	    		}
	    		rawFile.close();
	    		fos.close();
	    		
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	    }
	    
	    // Copies the tab asset folder's PDF files out to storage through copyAssetFile, which
	    // skips files that already exist.
	    final String copySrcFolderName = "tab";
	    copyAssetDir(copySrcFolderName);
	}
	
	
	/** 스탁톡 디렉토리 생성
	 */
	private void createStockTalkDir()
	{
		// Ensures a companion app folder exists under the root path. onDropOut deletes a device
		// key file from the StockTalk resource path.
		File resFolder= new File(AppConstants.getStrRootPath(),"kr.co.cyvero.StockTalk/");
		if (resFolder.exists()==false)
		{
			resFolder.mkdirs();
		}
	}
	
	/**
	 * 와이드 엔진 message를 처리합니다.
	 * @param msg
	 */
	private void dispatchMessage(Message msg) {
		// The local variable shadows the static field but is loaded from getConnectInterface, so
		// it holds the same object. Every case that needs it skips its work when it is null.
		ConnectMessage connectInterface;
		
		switch (msg.what) {
		
		case 1:
			// Message 1 with a positive arg2 is a success path that resets the reconnect counter
			// and advances the flow with event 50. With arg2 of 0 or less it is handed to
			// onReconnect, which sends event 51.
			if (msg.arg2 > 0) {
				connectInterface = getConnectInterface();
				if(connectInterface != null) {
					connectInterface.getListener().resetReconnectCnt();
					connectInterface.getListener().OnRecv(50, 0, msg);
				}
				break;
			}
			onReconnect(msg.what, msg);
			break;
			
		// These disconnect-style codes all go to onReconnect. There, 22 schedules a retry after 5
		// seconds and 2, 23 and 24 forward event 51 to the connection listener.
		case 2:
		case 22:
		case 23:
		case 24:
			onReconnect(msg.what, msg);
			break;
			
		case 3:
			connectInterface = getConnectInterface();
			if(connectInterface == null) break;
			connectInterface.getListener().OnRecv(50, msg.what, msg);
			break;
			
		case 4:
			connectInterface = getConnectInterface();
			if(connectInterface == null) break;
			connectInterface.getListener().OnRecv(50, 0, msg);
			break;
			
		case 5:
			showNotice(msg);
			break;
			
		case 6:
			updateProgressText((String)msg.obj);
			break;
			
		case 16:
			// arg2 9 matches the number that sendDeviceInfoPacket passes to sendPacket. The first
			// payload byte, with spaces removed, is read as an integer: a value above 0 turns on
			// the button's animated drawable and 0 turns it off. Visibility then follows
			// chatButtonEnabled and chatButtonHidden. Any other arg2 is forwarded as event 50
			// carrying arg2.
			if(msg.arg2 == 9) {
				String sVersion = ByteUtils.getSubByteToString((byte[])msg.obj, 0, 1).replaceAll(" ", "");
				if(sVersion == null) break;
				if(sVersion.equals("")) break;
				int version = Integer.valueOf(sVersion);
				if(chatButton != null) {
					if(version > 0) {
						chatButton.setFloatingActionButtonAnimationDrawable(true);
					} else {
						chatButton.setFloatingActionButtonAnimationDrawable(false);
					}
					
					if(chatButtonEnabled == true) {
						if(chatButtonHidden == true) {
							chatButton.setAnimation(false);
							chatButton.setVisibility(View.INVISIBLE);
						} else {
							chatButton.setAnimation(true);
							chatButton.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			}
			connectInterface = getConnectInterface();
			if(connectInterface == null) break;
			connectInterface.getListener().OnRecv(50, msg.arg2, msg);
			break;
			
		case 18:
			onWizardNotice((String)msg.obj);
			break;
			
		case 33:
			// The message object carries the target view id as decimal text, which is parsed and
			// passed to the screen listener as command 1.
			int viewId = Integer.parseInt((String)msg.obj);
			if(screenInterface != null) {
				screenInterface.getListener().OnRecv(1, viewId);
			}
			break;
			
		case 34:
			this.onBackPressed();
			break;
			
		// Lets the engine show (arg1 1) or hide (arg1 0) the shared progress dialog; the counter
		// in show and hide keeps the calls balanced.
		case 64:
			if(msg.arg1 == 1){
				showProgressDialog();
			}else if(msg.arg1 == 0){
				hideProgressDialog();
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 연결 다음 단계를 진행합니다.
	 */
	private void proceedNextStep(){
		
		// 연결 완료 
		this.getConnectInterface().getListener().setNextStep();
		// After setNextStep advances the connection flow, event 50 with a null message makes the
		// connection listener run the next step, which comes back through connect().
		this.getConnectInterface().getListener().OnRecv(50, 0, null);
	}
	
	/**
	 * 오류 이벤트를 전달합니다.
	 */
	private void onAnyTimeError(){
		// Hides the progress dialog opened by onAnyTimeSend and tells the current window, via its
		// onAnyTime script, that the push request failed.
		hideProgressDialog();
		this.wizard.trigger(this.wizardId, "onAnyTime", "whatError");
	}
	
	/**
	 * 데이터 그리드 메세지를 수신합니다.
	 * @param msg
	 */
	private void onGridData(Message msg){
		// The grid reply replaces any grid still in progress, because setGridData resets the
		// cursor before it stores the new data.
		hideProgressDialog();	
		String jsonStr = (String)msg.obj;
		setGridData(jsonStr);
	}
	
	/**
	 * push 삭제 이벤트를 전달합니다.
	 */
	private void onPushDeleted(){
		hideProgressDialog();
		this.wizard.trigger(this.wizardId, "onAnyTime", "whatPushDelete");
	}
	
	/**
	 * push 상세정보를 수신합니다.
	 * @param msg
	 */
	private void onPushDetail(Message msg){
		// Shows the payload's PushData popup and triggers the detail handler on the current
		// window. pendingType still holds the type of the last request this activity sent. When
		// that was not a detail request (6), the reply is unsolicited, so the alarm bubble is
		// updated and the count refreshed.
		showProgressDialog();
		String strJson = (String)msg.obj;
		try {
			JSONObject JsonObject = new JSONObject(strJson);
			handlePushData(JsonObject.getString("PushData"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//다이얼로그 실행
		this.wizard.trigger(this.wizardId, "onAnyTime", "whatPushDetail");
		//말풍선 갱신
		if(this.pendingType != msg.what){
			externalInterface.getListener().OnRecv(35, strJson);
			this.wizard.trigger(this.wizardId, "refreshAlarmCount", "");
		}
		this.pendingType = 0;
		
		hideProgressDialog();
		bringToFront();
		// Each detail reply releases the next queued grid search key, so the grid's keys go out
		// one after another and each waits for the previous reply.
		sendNextSearchKey();
	}
	
	/**
	 * push 데이터 정보를 팝업으로 표시합니다.
	 * @param strPushData
	 */
	private void handlePushData(String strPushData){
		// Chooses a popup form from the payload's msgGubn code. Each popup is created over the
		// main portrait rect with popup flag -2 and filled through wizard triggers. An unknown
		// code creates nothing, and malformed JSON is only logged.
		showProgressDialog();
		if(strPushData == null) 
			return;
		
		try{
			if(strPushData.trim().length() < 1) 
				return;
			
			JSONObject jobj =new JSONObject(strPushData);
			Rect rect = getRectInfo(3);
			String msgGubn = AxisAnyTimeFunction.getJsonString(jobj, "msgGubn");
						
			int nWindowId = 0;
			//급등 급락 
			if(msgGubn.equals("100")){
				// Every popup below is opened through createPopup, so a missing wizard or empty
				// form code yields -1 and the triggers that follow go to that id.
				nWindowId = createPopup("HJ190100", rect, -2);
				
				this.wizard.trigger(nWindowId, "setContext", AxisAnyTimeFunction.getJsonString(jobj, "context"));
				this.wizard.trigger(nWindowId, "setCode", AxisAnyTimeFunction.getJsonString(jobj, "code"));
				this.wizard.trigger(nWindowId, "setCurr", AxisAnyTimeFunction.getJsonString(jobj, "curr"));
				this.wizard.trigger(nWindowId, "setDiff", AxisAnyTimeFunction.getJsonString(jobj, "diff"));
				this.wizard.trigger(nWindowId, "setRate", AxisAnyTimeFunction.getJsonString(jobj, "rate"));
				this.wizard.trigger(nWindowId, "setVol", AxisAnyTimeFunction.getJsonString(jobj, "gvol"));
				String time = AxisAnyTimeFunction.getJsonString(jobj, "time");
				// A six-digit time is read as HHMMSS, so "093015" becomes "09시 30분 15초". A
				// four-digit value is read as MMSS, so "3015" becomes "30분 15초". Anything else
				// only gets the seconds suffix. The same formatting repeats for the other
				// time-bearing codes.
				if(time.length() == 6){
					time = time.substring(0,2) + "시 " + time.substring(2,4) + "분 " + time.substring(4) + "초";
				}
				else if(time.length() == 4){
					time = time.substring(0,2) + "분 " + time.substring(2) + "초";
				}
				else{
					time = time + "초";
				}
				this.wizard.trigger(nWindowId, "setTime", time);
			}
			//예상 등락률 
			else if(msgGubn.equals("110")){
				nWindowId = createPopup("HJ190110", rect, -2);
				
				String futureYS = AxisAnyTimeFunction.getJsonString(jobj, "future_ys");
				this.wizard.trigger(nWindowId, "setContext", AxisAnyTimeFunction.getJsonString(jobj, "context"));
				this.wizard.trigger(nWindowId, "setCode", AxisAnyTimeFunction.getJsonString(jobj, "code"));
				this.wizard.trigger(nWindowId, "setTodayYS", AxisAnyTimeFunction.getJsonString(jobj, "today_ys"));
				// A future value of exactly "0" after trimming is shown as a fixed not-available
				// text with an empty difference instead of the number.
				if (futureYS.trim().equals("0")) {
					this.wizard.trigger(nWindowId, "setFutureYS","추정불가");
					this.wizard.trigger(nWindowId, "setFutureDiff","");
				} else {
					this.wizard.trigger(nWindowId, "setFutureYS",futureYS);
					this.wizard.trigger(nWindowId, "setFutureDiff", AxisAnyTimeFunction.getJsonString(jobj, "future_diff"));
				}
				String time = AxisAnyTimeFunction.getJsonString(jobj, "time");
				if(time.length() == 6){
					time = time.substring(0,2) + "시 " + time.substring(2,4) + "분 " + time.substring(4) + "초";
				}
				else if(time.length() == 4){
					time = time.substring(0,2) + "분 " + time.substring(2) + "초";
				}
				else{
					time = time + "초";
				}
				this.wizard.trigger(nWindowId, "setTime", time);
			}
			//특징주 
			else if(msgGubn.equals("120")){
				nWindowId = createPopup("HJ190120", rect, -2);
				
				this.wizard.trigger(nWindowId, "setContext", AxisAnyTimeFunction.getJsonString(jobj, "context"));
				this.wizard.trigger(nWindowId, "setCode", AxisAnyTimeFunction.getJsonString(jobj, "code"));
				this.wizard.trigger(nWindowId, "setTitle", AxisAnyTimeFunction.getJsonString(jobj, "title"));
				String time = AxisAnyTimeFunction.getJsonString(jobj, "time");
				if(time.length() == 6){
					time = time.substring(0,2) + "시 " + time.substring(2,4) + "분 " + time.substring(4) + "초";
				}
				else if(time.length() == 4){
					time = time.substring(0,2) + "분 " + time.substring(2) + "초";
				}
				else{
					time = time + "초";
				}
				this.wizard.trigger(nWindowId, "setTime", time);
			}
			else if(msgGubn.equals("130")){
				nWindowId = createPopup("HJ190130", rect, -2);
				
				this.wizard.trigger(nWindowId, "setContext", AxisAnyTimeFunction.getJsonString(jobj, "context"));
				this.wizard.trigger(nWindowId, "setCode", AxisAnyTimeFunction.getJsonString(jobj, "code"));
				this.wizard.trigger(nWindowId, "setTitle", AxisAnyTimeFunction.getJsonString(jobj, "title"));
				String time = AxisAnyTimeFunction.getJsonString(jobj, "time");
				if(time.length() == 6){
					time = time.substring(0,2) + "시 " + time.substring(2,4) + "분 " + time.substring(4) + "초";
				}
				else if(time.length() == 4){
					time = time.substring(0,2) + "분 " + time.substring(2) + "초";
				}
				else{
					time = time + "초";
				}
				this.wizard.trigger(nWindowId, "setTime", time);
			}
			else if(msgGubn.equals("210")){
				nWindowId = createPopup("HJ190210", rect, -2);
				
				this.wizard.trigger(nWindowId, "setContext", AxisAnyTimeFunction.getJsonString(jobj, "context"));
				this.wizard.trigger(nWindowId, "setCode", AxisAnyTimeFunction.getJsonString(jobj, "code"));
				this.wizard.trigger(nWindowId, "setBFValue", AxisAnyTimeFunction.getJsonString(jobj, "bf_mrjg"));
				this.wizard.trigger(nWindowId, "setAFValue", AxisAnyTimeFunction.getJsonString(jobj, "af_mrjg"));
				this.wizard.trigger(nWindowId, "setBFDiff", AxisAnyTimeFunction.getJsonString(jobj, "bf_diff"));
				this.wizard.trigger(nWindowId, "setAFDiff", AxisAnyTimeFunction.getJsonString(jobj, "af_diff"));
			} 
			else if(msgGubn.equals("220")){
				nWindowId = createPopup("HJ190220", rect, -2);
				
				this.wizard.trigger(nWindowId, "setContext", AxisAnyTimeFunction.getJsonString(jobj, "context"));
				this.wizard.trigger(nWindowId, "setCode", AxisAnyTimeFunction.getJsonString(jobj, "code"));
				String time = AxisAnyTimeFunction.getJsonString(jobj, "time");
				if(time.length() == 6){
					time = time.substring(0,2) + "시 " + time.substring(2,4) + "분 " + time.substring(4) + "초";
				}
				else if(time.length() == 4){
					time = time.substring(0,2) + "분 " + time.substring(2) + "초";
				}
				else{
					time = time + "초";
				}
				this.wizard.trigger(nWindowId, "setTime", time); 
			}
			else if(msgGubn.equals("230")){
				nWindowId = createPopup("HJ190230", rect, -2);
				
				// The four fields are joined with tabs into one context string, for example
				// "c\td\ts\tu", which the popup's setContext script receives whole.
				String context = AxisAnyTimeFunction.getJsonString(jobj, "context") + "\t"
						       + AxisAnyTimeFunction.getJsonString(jobj, "dgbn")	 + "\t"
						       + AxisAnyTimeFunction.getJsonString(jobj, "sgbn")	 + "\t"
						       + AxisAnyTimeFunction.getJsonString(jobj, "ukey");
				this.wizard.trigger(nWindowId, "setContext", context);
			}
			else if(msgGubn.equals("240")){
				nWindowId = createPopup("HJ190240", rect, -2);
				
				String context = AxisAnyTimeFunction.getJsonString(jobj, "context");
				String title   = AxisAnyTimeFunction.getJsonString(jobj, "title");
				this.wizard.trigger(nWindowId, "setContext", context);
				this.wizard.trigger(nWindowId, "setTitle", title);
			}
			//메시지+URL팝업+버튼
			else if(msgGubn.equals("300")){
				nWindowId = createPopup("HJ190300", rect, -2);
				
				this.wizard.trigger(nWindowId, "setContext", AxisAnyTimeFunction.getJsonString(jobj, "context"));
				this.wizard.trigger(nWindowId, "setMsgBody", AxisAnyTimeFunction.getJsonString(jobj, "msgBody"));
				this.wizard.trigger(nWindowId, "setUrl", AxisAnyTimeFunction.getJsonString(jobj, "linkUrl"));
				this.wizard.trigger(nWindowId, "setBtn1Text", AxisAnyTimeFunction.getJsonString(jobj, "btn1Text"));
				this.wizard.trigger(nWindowId, "setBtn1Map", AxisAnyTimeFunction.getJsonString(jobj, "btn1Map"));
			}
			else if(msgGubn.equals("400")){
				nWindowId = createPopup("HJ190400", rect, -2);
				
			    this.wizard.trigger(nWindowId, "setContext", AxisAnyTimeFunction.getJsonString(jobj, "context"));
				this.wizard.trigger(nWindowId, "setTitle", AxisAnyTimeFunction.getJsonString(jobj, "title"));
				this.wizard.trigger(nWindowId, "setUrl", AxisAnyTimeFunction.getJsonString(jobj, "linkUrl"));
			}		
		}
		catch(JSONException e){
			e.printStackTrace();
		}
	
	}
	
	/**
	 * 연결 완료 후 알림 수신 시간대이면 푸시 목록을 요청합니다.
	 */
	private void sendScheduledAlarm(){
		// Advances the connection flow first, so login continues even when no alarm request
		// follows. The push list is then requested only from 08:00 to 19:59 local time and only
		// when the alarm preference is "Y". At hour 20, for example, it returns right after
		// advancing.
		try{
			hideProgressDialog();
			
			// 연결 완료 
			this.getConnectInterface().getListener().setNextStep();
			this.getConnectInterface().getListener().OnRecv(50, 0, null);
				
			SimpleDateFormat sdfNow = new SimpleDateFormat("HH");
			String time = sdfNow.format(Calendar.getInstance().getTime());
			int nTime = Integer.parseInt(time);
			if(nTime < 8 || nTime >= 20) return;
			
			// 알림수신 여부
			String recv = PrefStore.getValue("ALRAM", "ALRAM_RECV");
			// The list request uses type 5, login user, device UUID and an empty continueKey,
			// which asks for the list from its start.
			if(recv.equals("Y") == false) return;
	
			JSONObject jobj = new JSONObject();
			jobj.put("registrationInGubn", "l");
			jobj.put("userID", axLogin.sharedService().m_user);
			jobj.put("uniqueUserID", mainInterface.getListener().getDeviceUUID());
			jobj.put("continueKey", "");
			onAnyTimeSend(5, jobj.toString(), "");
		}
		catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * push 리스트 메세지를 받습니다.
	 * @param msg
	 */
	private void onPushList(Message msg){
		hideProgressDialog();
		String jsonStr = (String)msg.obj;
		PushMessagePage.getInstance().set(jsonStr);
		//푸시리스트 갱신
		this.wizard.trigger(this.wizardId, "onAnyTime", "whatPushList");
	}
	
	/**
	 * 알림 수신 설정 시 푸시 목록을 요청합니다.
	 */
	private void requestPushRegistration(){
		
		// Same push-list request as sendScheduledAlarm, without the hour check and without
		// advancing the connection flow. It returns quietly while the main interface or its
		// listener is not yet built.
		try{
			ActionBridge mainInterface = getMainInterface();
			if(mainInterface == null) return;
			if(mainInterface.getListener() == null) return;
			
			this.hideProgressDialog();
			
			// 알림수신 여부
			String recv = PrefStore.getValue("ALRAM", "ALRAM_RECV");
			if(recv.equals("Y") == false) return;
			JSONObject jobj = new JSONObject();
			jobj.put("registrationInGubn", "l");
			jobj.put("userID", axLogin.sharedService().m_user);
			jobj.put("uniqueUserID", mainInterface.getListener().getDeviceUUID());
			jobj.put("continueKey", "");
			onAnyTimeSend(5, jobj.toString(), "");
		}
		catch(JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * 메인 태스크를 앞으로 가져옵니다.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void bringToFront(){

		 // Scans the recent tasks for one whose base component is in this package and whose class
		 // name contains MainActivity. The first match is moved to the front together with the
		 // home stack, so a push detail comes to view even from the background.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		     int RECENT_APPS_COUNT = Integer.MAX_VALUE;

		     ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		     List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(RECENT_APPS_COUNT, ActivityManager.RECENT_IGNORE_UNAVAILABLE);

		     ActivityManager.RecentTaskInfo main = null;

		     if (recentTasks.size() > 0) {

		         for (int i = 0; i < recentTasks.size(); i++) {
		             if (recentTasks.get(i).baseIntent.getComponent().getPackageName().equals(getPackageName()) &&
		                 recentTasks.get(i).baseIntent.getComponent().getShortClassName().contains("MainActivity")) {

		                 main = recentTasks.get(i);
		                 break;
		             }

		         }
		     }
		     if (main != null && main.id > -1)
		    	 am.moveTaskToFront(main.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);
		 }
	    
	}
	
	/**
	 * 파일을 재귀적으로 삭제합니다.
	 * @param fileName
	 * @return
	 */
	private boolean deleteRecursive(String fileName)
	{
		// Deletes depth-first, children before the folder, because File.delete only removes empty
		// directories. It returns false when the path did not exist, otherwise the result of
		// deleting the path itself.
		File file = new File(fileName);
		if(file.isDirectory())
		{
			String[] files = file.list();
			for(int i=0;i<files.length;i++)
			{
				String str = fileName+File.separator+files[i];
				deleteRecursive(str);
			}
		}
		
		if(file.exists() == false){
			return false;
		}
		else{
			return file.delete();
		}
	}
	
	/**
	 * 프로그래스 text값을 지정합니다.
	 * @param progress
	 */
	private void updateProgressText(String progress){
		
		 // Expects tab-separated caption, current count and total. The rate is current / total *
		 // 100, rounded: "Loading\t3\t8" gives 37.5, then 38, and the caption "Loading[3/8]38%" is
		 // sent to the current window's onMessageEvent.
		 String strCaption = "";
		 int nRate = 0;
		 
		 ArrayList<String> list = new ArrayList<String>();
		 splitBytes(progress.getBytes(), list, '\t');
		 
		 nRate = (int) Math.round(Double.parseDouble(list.get(1)) / Double.parseDouble(list.get(2)) * 100);
		 
		 //<caption[progress/total]rate%>
		 strCaption = list.get(0)+ "[" +list.get(1)+ "/" +list.get(2)+"]"+ nRate + "%" ;
		 
		if(this.wizard != null)
			this.wizard.trigger(wizardId, "onMessageEvent", strCaption);
		
	}
	
	/**
	 * 검색 키를 서버에 전달합니다.
	 * @param searchKey
	 */
	private void sendSearchKey(String searchKey){
		try{
			// Blank keys are skipped. Otherwise a type 6 request with registration type "S" and
			// the device UUID is sent, and its reply comes back to onPushDetail.
			if(searchKey == null) return;
			if(searchKey.trim().length() < 1) return;
			
			JSONObject jobj = new JSONObject();
			jobj.put("registrationInGubn", "S");
			jobj.put("uniqueUserID", DataManager.getDeviceUUID());
			jobj.put("searchKey", searchKey);
			onAnyTimeSend(6, jobj.toString(), "");
		}
		catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 디바이스 정보 전송 합니다.
	 */
	@SuppressWarnings("deprecation")
	private void sendDeviceInfoPacket() {
		
		// Builds a fixed 41-byte record: the device UUID padded to 36 bytes at offset 0, four
		// blank bytes at offset 36 and "1" at offset 40. Each SetTRByte call writes one field at
		// the running offset.
		byte[] pData = new byte[41];
		int nStart = 0;
		int nLength = 36;
		pData = ByteUtils.SetTRByte(pData, 
				ObjectUtils.convertStringToNString(mainInterface.getListener().getDeviceUUID(),nLength,true), nStart, nLength, false);
		nStart = nStart + nLength;
		nLength = 4;
		pData = ByteUtils.SetTRByte(pData, 
				ObjectUtils.convertStringToNString("",nLength,true), nStart, nLength, false);
		nStart = nStart + nLength;
		nLength = 1;
		pData = ByteUtils.SetTRByte(pData, 
				ObjectUtils.convertStringToNString("1",nLength,true), nStart, nLength, false);

		if(wizard == null) return;
		this.wizard.sendPacket("PICO1000", 9, pData, pData.length, 0, 0);
	}
	
	/**
	 * 주문 패킷을 전송합니다.
	 * @param packageName
	 */
	private void sendOrderPacket(String packageName) {
		
		// For the one order package matched by name, the packet starts with a 16-character tag, a
		// 6-character stock code and a 1-character flag taken from the stored ORDER_VIEW
		// parameter. Every packet ends with the 36-character device UUID.
		StringBuffer OrderPacket = new StringBuffer();		

		if( packageName.equals("com.ebest.mine") ){
			OrderPacket.append(ObjectUtils.convertStringToNString("ebest", 16, true));			
			// 종목코드
			OrderPacket.append(ObjectUtils.convertStringToNString( getPushData("ORDER_CODE") , 6, true));
			String orderView = getPushData("ORDER_VIEW");
			// Only these two exact parameter strings produce the flag character; any other stored
			// value leaves the flag out of the packet.
			if( orderView.equals("&param=2^^")){
				OrderPacket.append(ObjectUtils.convertStringToNString("1", 1, true));
			} else if( orderView.equals("&param=1^^")){
				OrderPacket.append(ObjectUtils.convertStringToNString("0", 1, true));
			}
		}  
		// uuid 
		OrderPacket.append(ObjectUtils.convertStringToNString(getDeviceUUID(), 36, true));
		
		// Sent as PIKORDER with number 5. The length passed is the string's character count.
		this.wizard.sendPacket("PIKORDER", 5, OrderPacket.toString().getBytes(), OrderPacket.toString().length(), 0, 0);
	}
	
	/**
	 * 구분자 위치를 찾습니다.
	 * @param aBytes
	 * @param anFind 검색 시작 위치
	 * @param aFrom 구분자
	 * @return 찾지 못하면 -10
	 */
	private int indexOfByte(byte[] aBytes, int anFind, char aFrom) {

		// Returns -10 instead of -1 for a negative start or when the separator is absent; callers
		// only test for a negative result.
		if (anFind < 0) return -10;
		
		for (int index = anFind; index < aBytes.length; index++)
			if (aBytes[index] == aFrom)
				return index;
		return -10;
	}
	
	
	/**
	 * 바이트 배열 구간을 문자열로 변환합니다.
	 * @param aBytes
	 * @param anFrom
	 * @param anTo
	 * @param abUnicode true이면 MS949로 변환
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private String decodeBytes(byte[] aBytes, int anFrom, int anTo, boolean abUnicode) throws UnsupportedEncodingException
	{
		// Copies bytes from anFrom up to, but not including, anTo, then decodes them as MS949 when
		// the flag is set, otherwise with the platform default charset.
		int index;
		int size = anTo - anFrom;

		byte[] subBytes = new byte[size];
		
		for (index = 0; index < size; index++)
			subBytes[index] = aBytes[anFrom + index];
	
		if (abUnicode)
			return new String(subBytes, "MS949");
		else
			return new String(subBytes);
	}
	
	/**
	 * 그리드 데이터 json을 설정합니다.
	 * @param jsonData
	 */
	private void setGridData(String jsonData){
		// Clears the cursor first, so empty, invalid or gridData-less input leaves no stale grid.
		// Valid data is stored and its first search key is sent at once; later keys follow on each
		// detail reply.
		try {
			pendingGridData = "";
			pendingGridIndex = 0;
			if(jsonData == null) return;
			if(jsonData.trim().length() < 1) return;
			JSONObject jobj = new JSONObject(jsonData);
			if(jobj.isNull("gridData")) return;
			pendingGridData = jsonData;
			pendingGridIndex = 0;
			sendNextSearchKey();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 바이트를 스플릿합니다.
	 * @param abBuffer
	 * @param aCollection
	 * @param aSeperator
	 * @return
	 */
	private int splitBytes(byte[] abBuffer, ArrayList<String> aCollection, char aSeperator)
	{
		// Only text before a separator and the non-blank tail after the last one are kept.
		// "a\tb\tc" yields a, b, c and returns 3. "a\t" yields only a. Text without any separator
		// adds nothing and returns 0. Each piece is decoded as MS949 and trimmed.
		int from = 0, to = 0, nItem = 0;

		try
		{
			to = indexOfByte(abBuffer, from, aSeperator);
			
			while (to >= 0)
			{
				aCollection.add(decodeBytes(abBuffer, from, to, true).trim());
				from = to + 1;
				to = indexOfByte(abBuffer, from, aSeperator);
			
				// Runs only after the final separator has been found, to pick up the trailing
				// field that has no separator after it.
				if (to < 0 && from < abBuffer.length)
				{
					String value = decodeBytes(abBuffer, from, abBuffer.length, true).trim();
					if (value.length() > 0)
					{
						aCollection.add(value);
						nItem++;
					}
				}
				
				nItem++;
			}
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		
		return nItem;
	}
	/**
	 * 폰트를 설정합니다.
	 */
	private void initFont() {
		// The font singleton is created once with the base context, then given base size 0 and the
		// default typeface that forms draw with.
		AxisFont.getInstance(getBaseContext(), "kr.co.cyvero.StockPredictor");
		AxisFont.getInstance().setFontBaseSize(0);
		AxisFont.getInstance().setDefaultFont("나눔바른고딕");
	}
	
	/**
	 * 관심탭을 오픈 합니다.
	 */
	private void openHomeTab() {
		// The saved home tab index defaults to "0" and is sent to the wizard as
		// "HOME_INTEREST_TAB\t<index>" through navigateAxis 2/9, the same key-value channel
		// setPushData uses.
		String nHomeTabIndex = getIntLoadData("HOME_VIEW_TAB", "0");
		String data = "";
		data = "HOME_INTEREST_TAB" + '\t' + nHomeTabIndex ;
		wizard.navigateAxis(2, 9, data, 0, 0);
	}

	/**
	 * 화면 영역 Rect 정보를 설정합니다.
	 */
	private void initRects() {
		// Scales fixed base values by the AxisLayout ratios. With heightRatio 2 and widthRatio 2
		// on a 1080 px wide display: v is 1846, the frame is 156, and the shortcut box is 240 high
		// starting at 1352, so y is 1394 and rect 4 becomes (912, 1394, 1068, 1550). Keys: 0 main
		// portrait, 1 bottom frame, 2 empty, 3 landscape, 4 shortcut.
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display dp = wm.getDefaultDisplay();
		
		float heightRatio = AxisLayout.sharedLayout().getHeightRatio();
		float widthRatio = AxisLayout.sharedLayout().getWidthRatio();
		
		int v = (int)(923.0f * heightRatio);
		int frameHeight = (int)(78.0f * heightRatio);
		int sizeOfShoutCutBottom = (int)(676 * heightRatio);
		int sizeOfShoutCutHeight = (int)(120 * heightRatio);
		int y = (sizeOfShoutCutHeight - frameHeight) / 2 + sizeOfShoutCutBottom;
		int btnPaddingRight = (int)(6.0f * widthRatio);
		
		// 하단 Frame Rect
		rectMap.put(1, new Rect(0, v - frameHeight, dp.getWidth(), v));
		// 메인 레이아웃 Rect
		rectMap.put(0, new Rect(0, 0, dp.getWidth(), v));
		rectMap.put(2, new Rect(0, 0, 0, 0));
		// 가로 레이아웃 Rect
		rectMap.put(3, new Rect(0, 0, v + frameHeight, dp.getWidth()));
		
		// 바로가기 Rect
		rectMap.put(4, new Rect(dp.getWidth() - frameHeight - btnPaddingRight , y , dp.getWidth() - btnPaddingRight , frameHeight + y));
	}
	
	/**
	 * 그리드 리시브 후 다음 searchkey를 보냅니다.
	 */
	private void sendNextSearchKey(){
		
		// Each call sends at most one search key and advances the index. When the data is blank,
		// lacks gridData or is exhausted, both fields are reset, so later calls do nothing until
		// setGridData stores new data.
		try{
			if(pendingGridData == null || pendingGridData.trim().length() < 1){
				pendingGridData = "";
				pendingGridIndex = 0;
				return;
			}
			JSONObject jobj = new JSONObject(pendingGridData);
			if(jobj.isNull("gridData") == true){
				pendingGridData = "";
				pendingGridIndex = 0;
				return;
			}
			
			JSONArray jarray = (JSONArray) jobj.get("gridData");
			if(pendingGridIndex >= jarray.length()){
				pendingGridData = "";
				pendingGridIndex = 0;
				return;
			}
			
			JSONObject TempObj = new JSONObject(jarray.get(pendingGridIndex).toString());
			String strSearchKey = AxisAnyTimeFunction.getJsonString(TempObj, "searchKey");
			sendSearchKey(strSearchKey);
			
			// The index advances after the send, so the next detail reply sends the following
			// array entry.
			pendingGridIndex++;
		}
		catch(JSONException e){
			e.printStackTrace();
		}
	}
	/**
	 * 루팅 관련 메세지 다이얼로그를 표시합니다.
	 */
	private void showRootingDialog(){
		// The dialog cannot be cancelled, so its confirm button, which closes the activity, is the
		// only way out.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("알림");
		builder.setMessage("루팅된 기기에서는 사용할 수 없습니다. 루팅을 해제한 후 사용해주십시요.");
		builder.setCancelable(false);
		builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitActivity();
			}
		});
		builder.show();
	}
	

	/**
	 * 컨피규레이션 정보를 가져옵니다.
	 */
	public static DataManager getConfigure() {
		// These static getters return fields set in createInterfaces or initFromIntent and nulled
		// in onDestroy, so callers outside that span receive null.
		return configure;
	}
	/**
	 * 연결 정보를 가져옵니다.
	 */
	public static LoginFlow getConnect() {
		return connect;
	}
	/**
	 * 커넥션 인터페이스를 가져옵니다.
	 */
	public static ConnectMessage getConnectInterface() {
		return connectInterface;
	}

	public static ExternalBridge getExternal() {
		return external;
	}

	/**
	 * 외부 인터페이스를 가져옵니다.
	 */
	public static VoiceController getExternalInterface() {
		return externalInterface;
	}

	/**
	 * 프레임 인터페이스를 가져옵니다.
	 */
	public static MenuBar getFrame() {
		return frame;
	}

	/**
	 * 메인 인터페이스를 가져옵니다.
	 */
	public static ActionBridge getMainInterface() {
		return mainInterface;
	}

	/**
	 * 스크린 객체를 가져옵니다.
	 */
	public static ScreenRouter getScreen() {
		return screen;
	}

	/**
	 * 스크린 인터페이스를 가져옵니다.
	 */
	public static ScreenHost getScreenInterface() {
		return screenInterface;
	}

	/**
	 * 유저 설정 객체를 가져옵니다.
	 */
	public static PrefStore getUserSetting() {
		return userSetting;
	}
	
	/**
	 * Shows view 0, then sends connection events 49 and 50 to restart the login steps. onDropOut
	 * calls it again to begin a fresh session after user data is wiped.
	 */
	private void initMainView() {
		mainInterface.getListener().changeView(0);

		this.getConnectInterface().getListener().OnRecv(49, 0, null);
		this.getConnectInterface().getListener().OnRecv(50, 0, null);
		
	}

	/**
	 * 코드에 따른 form 종류를 가져옵니다.
	 * @param code
	 * @return
	 */
	private int getFormKind(String code){
				
		// Codes longer than two characters starting with FO, ST or HJ are kind 1, and other such
		// codes kind 2. Null or codes of two characters or fewer give 0. For example, "HJ190100"
		// is kind 1.
		if(code != null && code.length() > 2){
			
			if(code.substring(0, 2).equals("FO") || code.substring(0, 2).equals("ST") || code.substring(0, 2).equals("HJ"))
				return 1;
			else
				return 2;
		}
		return 0;
	}
	
	/**
	 * 레이아웃을 적용합니다.
	 * @param nData 3: 세로, 4: 가로
	 */
	private void applyLayout(int nData){
		// 1. Layout 모드 설정 
		initLayout(nData);
		
		// 2. 와이드 레이아웃 설정
		// 3. 스크린 인터페이스 업데이트
		if(nData == 4){
			// Landscape (mode 4) switches the wizard to layout 1 and sends screen command 4; any
			// other mode uses layout 0 and command 3. The layout ratios are recomputed first for
			// the new mode.
			wizard.setWizardLayout(1);
			screenInterface.getListener().OnRecv(4, 0);
		}
		else{
			wizard.setWizardLayout(0);
			screenInterface.getListener().OnRecv(3, 0);			
		}		
	}
	
	/** 저장된 버전이 다르면 리소스 폴더를 삭제합니다.
	 */
	private void checkVersion(){
		// Reads the stored resource version and flag. A missing value, a version other than the
		// one compiled in or a flag other than "0" wipes the cached resource folders. saveVersion
		// writes the matching pair after login, so the next start keeps them.
		String ver = (String)axStorage.getValue("RM_DIR_VER" , "");
		String flag = (String)axStorage.getValue("RM_DIR_FLAG" , "");
		
		if(ver == null || flag == null || ver.equals("040104") == false  || flag.equals("0") == false){
			clearResources();
		}
		// Only the version counts here; a flag mismatch alone clears resources but does not mark
		// the version as changed.
		boolean  versionChanged = ( ver == null || ver.equals("040104") == false );
		this.setVersionChanged(versionChanged);
	}
	
	/**
	 * 채팅 시간인지 체크합니다.
	 * @return
	 */
	private boolean isChatTime() {
		// HHMM strings have a fixed width, so plain string comparison orders them by time. The
		// window is inclusive: "0900" and "1530" are chat time, "0859" and "1531" are not.
		String time = TimeUtils.getCurrentTimeHHMM();
		int comp1 = time.compareTo("0900");
		if(comp1 >= 0) {
			int comp2 = "1530".compareTo(time);
			if (comp2 >= 0) {
				Log.d("main","@@ checkTimeChattingButton true");
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * assets 디렉토리의 pdf 파일을 외부 저장소로 복사합니다.
	 * 
	 * @param folderName
	 * @param fileName
	 */
	private void copyAssetFile(String folderName, String fileName) {
		
		// Ignores blank names and files without ".pdf". The asset is copied to the external
		// storage folder for this app and the given subfolder.
		if(folderName == null || folderName.length() < 1) return;
		if(fileName == null || fileName.length() < 1) return;
		
		if(fileName.contains(".pdf") == false) return;

		AssetManager am = getAssets();

		if (am == null) return;

		String storagePath = "";

		storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();		

		File copyFile = new File(storagePath + "/kr.co.cyvero.StockPredictor/"+folderName+"/" + fileName);
		// An existing file larger than one byte is left alone unless it is AccessTerms2.pdf. That
		// file is overwritten once more and then marked in storage, and the mark blocks any later
		// copy.
		boolean is3G = fileName.equals("AccessTerms2.pdf");

		long size = copyFile.length();

		if (size > 1) {
			if(is3G == false) return;

			String TagName = (String)axStorage.getValue("AccessTerms2.pdf", "");
			if(TagName != null && TagName.equals("AccessTerms2.pdf")) return;
			axStorage.setValue("AccessTerms2.pdf", "AccessTerms2.pdf", false);

		}else{
			if ( is3G ) {// AccessTerms2.pdf 일경우
				axStorage.setValue("AccessTerms2.pdf", "AccessTerms2.pdf", false);
			}
		}


		try {
			InputStream is = am.open(folderName + "/" + fileName);
			// The asset is read into a buffer sized by available(). The old copy is deleted and
			// recreated before writing, so the file holds exactly the asset bytes.
			byte[] b = new byte[is.available()];
			is.read(b);
			is.close();		
			
			copyFile.delete();					
			copyFile.createNewFile();

			FileOutputStream fos = new FileOutputStream(copyFile);
			fos.write(b);
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * assets내 디렉토리 전부 read하여 내용복사.
	 * 
	 * @param folderName
	 */
	private void copyAssetDir(final String folderName) {
		
		// Lists the asset folder and passes each entry to copyAssetFile; an empty or unreadable
		// folder copies nothing.
		if(folderName == null || folderName.length() < 1) return;
		AssetManager am = getAssets();

		if (am == null) return;

		try {
			String[] assets = am.list(folderName);			

			if(assets == null || assets.length < 1) return;			

			for(int i=0 ; i<assets.length ; i++){

				copyAssetFile(folderName, assets[i]);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 인터페이스 설정 입니다.
	 */
	private void createInterfaces(){
		
		// The connection, screen and main interfaces must exist first, because LoginFlow,
		// ScreenRouter and MenuBar are built from them. These assignments set the static fields,
		// despite the this prefix.
		this.connectInterface = new ConnectMessage(this);
		this.screenInterface = new ScreenHost(this);
		this.mainInterface = new ActionBridge(this);		
		
		// Whether a "dev" file exists in the resource folder is passed to DataManager as a flag.
		File file = new File(AppConstants.getStrResourcePath(), "dev");
			
		this.configure = new DataManager(this.getContext(),file.exists());
		
		// LoginFlow receives the wizard, which is why createWizard2 runs before this method in
		// setupViews.
		this.connect = new LoginFlow(getContext(), this.wizard, this.connectInterface);
		
		this.screen = new ScreenRouter(getContext(), this.screenInterface);
		this.frame   = new MenuBar(getContext(), mainInterface, this.screenInterface);
		
		this.userSetting = new PrefStore();
		
		AxCodeObj.getInstance().setConfigure(configure);
		
	}

	
	/**
	 * 채팅 버튼을 생성합니다.
	 */
	private void createChatButton() {
		// The button is built once and starts hidden and still. Whether it shows later depends on
		// changeView and on the reply to the device info packet.
		Drawable floatingActionButtonDrawable = axImageManager.getImage(getApplicationContext(),"images/","btn_chatt0.png");
		if(chatButton == null) {
			chatButton = new FloatingButton.FloatingButtonBuilder(this).withDrawable(floatingActionButtonDrawable).withGravity(Gravity.BOTTOM | Gravity.RIGHT).withMargins(0, 0, 10, 90).create();
			chatButton.setText("채팅");
			chatButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chat address is the fixed base URL with the device UUID appended, passed
					// through AxBannerView.onUrlLoading before a viewer is launched.
					String url = chatUrl + getDeviceUUID();
					url = AxBannerView.onUrlLoading(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
			});
			chatButton.setAnimation(false);
			chatButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Creates the engine with a portrait wizard on rect 0 and a landscape wizard on rect 3, both
	 * in rootView. It registers this activity so engine messages arrive in OnWizard, and starts in
	 * portrait layout 0.
	 */
	private void createWizard2(){
		// 1. 와이드 엔진 생성
		this.wizard = new AxisWizard();
		this.wizard.createWizard(rootView, rectMap.get(0));
		this.wizard.createLandscapeWizard(rootView, rectMap.get(3));
		
		
		this.wizard.navigateAxis(2, 16, "kr.co.cyvero.StockPredictor", 0, 0);
		this.wizard.navigateAxis(2, 17, AxCodeObj.getInstance( getApplicationContext() , null , new Rect(0, 0, 0, 0) ), 0, 0);
		this.wizard.setOnWizardEventListener(this);
		this.wizard.setWizardLayout(0);
		
		// Each pending flag sends navigateAxis 2/153 with 1 or 2 as its last argument once the
		// engine exists.
		if(this.hasFirstPending)
			this.wizard.navigateAxis(2, 153, null, 0, 1);
		if(this.hasSecondPending)
			this.wizard.navigateAxis(2, 153, null, 0, 2);
		
		
		// The login service is given this activity as its context after the engine is set up.
		axLogin.sharedService().setContext(this);
	}
	
	
	/**
	 * start Activity 입니다.
	 */
	@Override
	public void ActivityStart(Intent intent) {
		this.startActivity(intent);
	}

	/**
	 * 와이드 엔진 메세지를 처리합니다.
	 * 백그라운드 상태에서는 연결 메세지를 보관합니다.
	 */
	@Override
	public void OnWizard(Message msg) {
		
		// While the activity is stopped, messages 2, 23 and 24 are not handled. The newest one is
		// copied into pendingMessage, recycling any older copy, and onResume replays it. All other
		// messages are dispatched right away.
		if(!isInForeground){
			if(
					msg.what == 2 || 
					msg.what == 24   ||
					msg.what == 23
					)
			{
				if(this.pendingMessage != null) this.pendingMessage.recycle();
				this.pendingMessage = new Message();
				this.pendingMessage.copyFrom(msg);
				
				return;
			}
		}
		
		if(
				(msg.what == 2  ||
				msg.what == 24  ||
				msg.what == 23)
		){
			// Arrival of these codes marks the page ready again, so onResume stops forcing
			// refreshes.
			isPageReady = true;
		}

		this.dispatchMessage(msg);
	}

	/**
	 * 메인 엑티비티에 form을 attach 합니다.
	 */
	@Override
	public boolean attachForm(int windowId, int viewID, String formName, int dataRows) {
		// The form kind comes from the form name's prefix. Nothing else changes if the engine
		// refuses the attach.
		boolean result = false;

		int nKind = getFormKind(formName);
		
		if(this.wizard != null)
			result = this.wizard.attachForm(windowId, formName, nKind);
		
		if(result == false) return false;
		if(viewID == 200 ) chatButtonEnabled = true;
		
		// A successful attach makes this window the target of later triggers sent with wizardId,
		// such as progress events and refreshes.
		wizardId = windowId;
		
		if(viewID == 800){
			externalInterface.getListener().OnRecv(33, null);
		}
		
		updateMenuBar(viewID, dataRows);
				
		return result;
	}

	/**
	 * 이용권 결제 처리를 합니다.
	 */
	@Override
	public void buyingVoucher(String strItemListURL){
		// Stores the URL and starts a purchase through the billing helper.
		voucherCode = strItemListURL;
		if ( voucherBilling != null ) {			
			voucherBilling.BuyVoucher(strItemListURL);
		}else{
			voucherBilling = new VoucherBilling(this);
		}
	}
	
	/**
	 * 이용권 결제 처리를 합니다.
	 */
	@Override
	public void buyingVoucher(String strItemListURL,String strPID){
		voucherCode = strItemListURL;
		if ( voucherBilling != null ) {
			voucherBilling.BuyVoucher(strItemListURL,strPID);
		}else{
			voucherBilling = new VoucherBilling(this);
		}
	}
	
	
	/**
	 * 뷰를 변경합니다.
	 */
	@Override
	public void changeView(int nView) {
		// View 200 enables the chat button. Outside chat hours it hides the button; inside them it
		// sends the device info packet, whose reply shows it. View 100 from an enabled state also
		// rechecks chat hours. Any other view disables and hides the button.
		if ( chatButton != null ) {
			
			if(nView == 200){
				chatButtonEnabled = true;
				chatButtonHidden = false;
				if(isChatTime() == false) {
					chatButton.setAnimation(false);
					chatButton.setVisibility(View.INVISIBLE);
				} else {
					sendDeviceInfoPacket();
				}
			} else {
				if(chatButtonEnabled == true) {
					if(nView == 100) {
						chatButtonEnabled = false;
						if(isChatTime() == false) {
							chatButton.setAnimation(false);
							chatButton.setVisibility(View.INVISIBLE);
						} else {
							sendDeviceInfoPacket();
						}
					} else {
						chatButtonEnabled = false;
						chatButton.setAnimation(false);
						chatButton.setVisibility(View.INVISIBLE);
					}
				} else {
					chatButtonEnabled = false;
					chatButton.setAnimation(false);
					chatButton.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		// The screen switch is posted to mmHandler as message 10, so it runs after the current
		// call returns instead of inside it.
		Message msg = new Message();
		msg.what = 10;
		msg.arg1 = nView;
		mmHandler.sendMessage(msg);
	}
	
	
	public void checkExitActivity(){
		// The negative "확인" button closes the app; the positive home button closes the exit popup
		// and shows view 200.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
		
		builder .setTitle("종료하시겠습니까?")
	        .setNegativeButton("확인", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {
    				exitActivity();
	            }
	        })
	        .setPositiveButton("홈화면", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					closeExitView();
					changeView(200);
	            }
	        })
	        ;
	        

	    builder.show();
	}
	/**
	 * 권한을 요청합니다.
	 */
	@Override
	public void checkPermission(){
		
		// Asks for the same four permissions onCreate checks. The answer arrives in
		// onRequestPermissionsResult with request code 1001.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			
			String[] permission = {
					Manifest.permission.GET_ACCOUNTS,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE
			};
			
			requestPermissions(permission, permissionRequestCode);
		}
	}
	
	@Override
	public boolean checkVoicePermission(){
		// Before Android M, runtime permissions do not exist, so true is returned; from M on, only
		// the current RECORD_AUDIO grant state counts.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
			   checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * 히스토리 정리 합니다.
	 */
	@Override
	public void clearHisotry(int code) {
		this.configure.getHistoryList().clearHistory(code);
	}

	/**
	 * 창을 클로즈 합니다.
	 */
	@Override
	public void close(int nWndID, String featureID, int cmdIndex) {

		// Window id 2 closes through navigateAxis 1/4 and window id 4 through 1/7, both with the
		// feature id and command index; other ids are ignored.
		switch(nWndID){
		case 2:
			if(this.wizard != null)
				this.wizard.navigateAxis(1, 4, featureID, cmdIndex, 0);
			break;
			
		case 4:
			if(this.wizard != null)
				this.wizard.navigateAxis(1, 7, featureID, cmdIndex, 0);
			break;
		}		
	}

	@Override
	public void closeBillingPopup() {
		if(billingInterface != null)
		{
			if(billingInterface.m_FormInterface != null){
				billingInterface.m_FormInterface.runScript("FormClose", "");
			}
		}		
	}
	
	/** 종료 팝업을 닫습니다.
	 */
	public void closeExitView(){
		this.wizard.closeView(exitPopupId);
		exitPopupId = -1;
	}

	/**
	 * 창을 닫습니다.
	 */
	@Override
	public void closeView(int windowId) {
		if(windowId < 0) return;
		this.wizard.closeView(windowId);
	}

	/**
	 * 연결 단계별 이벤트를 처리합니다.
	 */
	@Override
	public void connect(int nEvent, final String arg1, int arg2, Message msg) {
		// Handles each login step from the connection flow. Most steps first send onProgressEvent
		// with a stage number ("0" to "7") to the current window and then issue the step's request
		// through the engine. The request's reply returns through OnWizard, which moves the flow
		// to its next step.
		AlertDialog.Builder builder;
		Runnable runnable;
		
		switch (nEvent) {
		case 1:
			if(this.wizard == null) return;
			this.wizard.trigger(wizardId, "onProgressEvent", "0");
			this.wizard.navigateAxis(1, 1, arg1, arg2, 0);
			break;
			
		case 3:
			if(this.wizard == null) return;
			this.wizard.trigger(wizardId, "onProgressEvent", "2");
			this.wizard.navigateAxis(2, 18, "fsa", 6, 0);
			this.wizard.navigateAxis(1, 6, arg1, arg2, 0);
			break;
			
		case 5:
			if(this.wizard != null)
				this.wizard.trigger(wizardId, "onProgressEvent", "1");
			this.wizard.sendPacket("PIWOMVER", 1, arg1.getBytes(), arg2, 0, 0);
			break;
			
		case 6:
			if(this.wizard != null) {
				this.wizard.trigger(wizardId, "onProgressEvent", "3");
				this.wizard.sendPacket("PIKOUUID", 2, arg1.getBytes(), arg2, 0, 0);
			}
			break;
			
		case 7:
			if(this.wizard != null) {
				this.wizard.trigger(wizardId, "onProgressEvent", "4");
				this.wizard.navigateAxis(1, 9, "FSLOGON", arg2, 0);
				this.wizard.navigateAxis(1, 2, arg1.getBytes(), arg2, 0);
			}
			break;
			
		// Event 8 loads the saved settings keys, then advances the flow directly without an engine
		// request.
		case 8:
			if(this.wizard != null)
				this.wizard.trigger(wizardId, "onProgressEvent", "5");
			if(userSetting != null) {
				userSetting.loadSettingKey();
			}
			connectInterface.getListener().setNextStep();
			connectInterface.getListener().OnRecv(50, 0, null);
			break;
			
		// Builds the push registration request. The reply comes through onAnyTime 2, which runs
		// sendScheduledAlarm and restarts the background work with the same pushIntent.
		case 9:
			if(this.wizard != null)
				this.wizard.trigger(wizardId, "onProgressEvent", "6");
			try {
				String recv = PrefStore.getValue("ALRAM", "ALRAM_RECV");
				String pushKey = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
				String pushVersion = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");
				// "Y" only when both a saved push key and a push version are non-blank; after
				// onDropOut or onWithDraw clears them, the next registration reports "N".
				String registrationInit = (pushKey != null && pushKey.trim().length() > 0
						&& pushVersion != null && pushVersion.trim().length() > 0) ? "Y" : "N";
				
				JSONObject jobj = new JSONObject();
				jobj.put("ip", arg1);
				jobj.put("port", arg2);
				jobj.put("registrationInGubn", "R");
				jobj.put("registrationID", pushKey);
				jobj.put("userID", axLogin.sharedService().m_user);
				jobj.put("uniqueUserID", configure.OnRecv(117, 0, null));
				jobj.put("deviceID", configure.OnRecv(115, 0, null));
				jobj.put("osGubn", "A");
				jobj.put("deviceGubn", "P");
				jobj.put("receive", recv);
				jobj.put("registrationInit", registrationInit);
				jobj.put("registrationAlways", "Y");
				
				pushIntent = new Intent();
				pushIntent.putExtra("ip", arg1);
				pushIntent.putExtra("port", Integer.toString(arg2));
				pushIntent.putExtra("userID", axLogin.sharedService().m_user);
				pushIntent.putExtra("uniqueUserID", getDeviceUUID());
				
				// The background work manager is stopped before registration and restarted in
				// onAnyTime case 2 once the server answers.
				if (external != null) {
					external.StopWorkManager(pushIntent);
				}
				onAnyTimeSend(2, jobj.toString(), "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		// Login completion. It loads configuration, applies the keep-screen-on setting, saves the
		// login ID, opens the home tab and builds the chat and shortcut buttons. It then opens the
		// launch target and saves the resource version.
		case 16:
			if(this.wizard != null)
				this.wizard.trigger(wizardId, "onProgressEvent", "7");
			// Marks the page not ready, so until the engine reports message 2, 23 or 24 each
			// onResume refreshes the view.
			isPageReady = false;
			configure.LoadData();
			this.onSettingAlwaysOn();
			
			PrefStore.setValue("LOGIN", "LOGIN_ID", axLogin.sharedService().m_user);
			PrefStore.setValue("LOGIN", "LOGIN_ID_NO", axLogin.sharedService().lu_getidNo());
			//관심탭 오픈
			openHomeTab();
			
			//chat button 생성
			createChatButton();
			
			//바로가기 버튼 생성 (시장 상태는 받지 않으므로 updateShortCut 없이 보입니다)
			if(shortCutButton == null)
				shortCutButton = new ShortCutButton(this, mainInterface);
			
			if (pushSearchKey != null && pushSearchKey.trim().length() > 0) {
			}
			
			if (pushCode != null && pushCode.trim().length() > 0) {
				configure .OnRecv(145, 0, pushCode.trim());				
			}
			
			if (pushView != null && pushView.equals("0300") ) {
				if (pushViewTab != null && pushViewTab.trim().length() > 0) {
					wizard.navigateAxis(2, 9, "STOCK_CURRENT_TAB" + "\t" + pushViewTab, 0, 0);
				}
			}
			
			//조회화면으로 뷰 오픈
			if (pushView != null && pushView.trim().length() > 0) {
				
				//체결,잔고 경우 --> 종목 세팅
				if ( pushView.equals("0320") ) {
					
					wizard.navigateAxis(2, 9, "CURRENT_CODE" + "\t" + pushCode.trim(), 0, 0);
				}
				
				// A push view code wins over a deep link; with neither, view 200 is shown. The
				// push view is parsed as a decimal view id, so "0320" opens view 320.
				mainInterface.getListener().changeView(Integer.parseInt(pushView));				
			} 
			else if ( ( scrNo!= null && scrNo.length() > 0 ) ) {	
				
				if( tabNo !=null && tabNo.length() > 0 ) {
					wizard.navigateAxis(2, 9, "FORCE_TAB" + "\t" + tabNo, 0, 0);
				}
				
				// A deep-link screen number that fails to parse falls back to view 200, so "abc"
				// opens the same view as no link.
				int nScrNo = 200;
				try {
					nScrNo = Integer.parseInt(scrNo);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				mainInterface.getListener().changeView(nScrNo);
				
			} else {
				mainInterface.getListener().changeView(200);
			}			
			
		
			//푸시에서 링크로 넘겨왔다면 LINK URL을 불러온다. 
			if (pushLinkUrl != null && pushLinkUrl.trim().length() > 0) {
				loadUrl(pushLinkUrl);
			}
			
			// Clearing all targets here means a later reconnect reaching event 16 again does not
			// repeat the same navigation.
			scrNo = "";
			tabNo = "";
			etcParam = "";
			
			pushSearchKey = "";
			pushCode = "";
			pushView = "";
			pushViewTab = "";
			pushLinkUrl = "";
						
			saveVersion();
			
			break;
			
		// Reconnect completion: real-time updates are turned on again and the current window is
		// refreshed instead of repeating the full login.
		case 17:
			isPageReady = false;
			
			hideProgressDialog();
			
			onReconnect(0, null);
			this.refreshView();
			this.setRts(true);
			
			break;
			
		// Offers a retry, which sends connection event 52, or exit. The dialog cannot be
		// cancelled, so one of the two must be chosen.
		case 18:
			hideProgressDialog();
			builder = new AlertDialog.Builder(this);
			builder.setTitle("알림");
			builder.setMessage("통신상태가 원활하지 않습니다.\n\n이동통신사 혹은 와이파이의 상태를\n확인하시기 바랍니다.");
			builder.setPositiveButton("재접속", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					connectInterface.getListener().OnRecv(52, 0, null);
				}
			});
			
			builder.setNegativeButton("종료", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exitActivity();
				}
			});
			
			builder.setCancelable(false);
			builder.show();
			break;
			
		case 19:
			if(this.wizard != null)
				this.wizard.sendPacket("PIKOMPOP", 4, arg1.getBytes() , arg2, 0, 0);
		
			break;

			
		case 20:
			String value = PrefStore.getValue("CONNECTNOTICE", "CONNECTNOTICE_NOTODAY");
			String urlValue = PrefStore.getValue("CONNECTNOTICE", "CONNECTNOTICE_URL");
			String idxValue = PrefStore.getValue("CONNECTNOTICE", "CONNECTNOTICE_SEQN");
			
			// arg1 holds a URL and two more comma-separated parts, and the parts after the URL are
			// joined as the notice index, so "u,3,A" gives index "3A". The notice is skipped only
			// when URL and index match the stored ones and the not-today flag is "1".
			String[] notice = arg1.split(",");
			String currentURL = notice[0];
			String currentIDX = notice[1]+notice[2];
			
			//오늘 다시 보지 않기로 설정된 공지는 표시하지 않는다.
			if((urlValue != null && urlValue.equals(currentURL)) 
				&& (idxValue != null && idxValue.equals(currentIDX))
				&& (value != null && value.equals("1"))){
				return;
			}
			
			// The notice popup opens over the main portrait rect and receives the full argument
			// text through setURL.
			int nCreate = createPopup("HJ150001", getRectInfo(3), -2);
			this.wizard.trigger(nCreate, "setURL", arg1);
			break;
			
		// Events 21 and 23 build their dialogs inside runOnUiThread, so they work even when this
		// method is called from another thread.
		case 21: //alert 우선순위 위해서 ui쓰레드에서 처리
			runnable = new Runnable()
	        {
	            @Override
	            public void run()
	            { 
	            	AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
	            	builder1.setCancelable(false);
	            	builder1.setTitle("알림");
	            	builder1.setMessage("잠시후 접속하세요!");
	            	builder1.setPositiveButton("확인", new DialogInterface.OnClickListener() {
	    				@Override
	    				public void onClick(DialogInterface dialog, int which) {
	    					exitActivity();										
	    				}
	    			});
	            	builder1.show();
	            	
	            }
	        };
	        MainActivity.this.runOnUiThread(runnable);
			break;
			
		// Event 22 goes to onReconnect with 153, which takes the generic branch and retries after
		// 1 second.
		case 22:
			this.onReconnect(153, null);
			break;
			
		case 23:
	        runnable = new Runnable()
	        {
	            @Override
	            public void run()
	            {
	            	// Skips the dialog when the activity is already finishing, because showing one
	            	// on a finishing activity would fail.
	            	if(!MainActivity.this.isFinishing()) {
		    			AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
		    			builder1.setTitle("알림");
		    			builder1.setMessage(arg1);
		    			builder1.setPositiveButton("확인", new DialogInterface.OnClickListener() {
		    				@Override
		    				public void onClick(DialogInterface dialog, int which) {
		    					dialog.dismiss();
			    				
			    				// Confirming checks for a fixed companion package and then asks
			    				// the main interface to run it, which launches it if installed or
			    				// opens its store page, before this app closes.
			    				MainActivity.this.onPackageCheck("kr.co.cyvero.StockWin_hana");
			    				MainActivity.getMainInterface().getListener().onPackageRun("kr.co.cyvero.StockWin_hana",null,false);
			    				exitActivity();										
		    				}
		    			});
		    			
		    			builder1.setNegativeButton("종료", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								exitActivity();	
								
							}
						});
		    			
		    			builder1.show();
	            	}
	            	
	            }
	        };
	        MainActivity.this.runOnUiThread(runnable);
			break;
			
		// Shows the given text with a single button that closes the app; the dialog cannot be
		// cancelled.
		case 24:
			builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle("알림");
			builder.setMessage(arg1);
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exitActivity();										
				}
			});
			
			builder.setCancelable(false);
			builder.show();
			break;
			
		default:
			break;
		}
	}

	/**
	 * 팝업을 생성합니다.
	 */
	@Override
	public int createPopup(String code, Rect boundsRect, int popupFlags) {
		// Returns -1 without a wizard or for an empty code. Otherwise the form kind comes from the
		// code prefix and the engine returns the new window id.
		if(this.wizard == null) return -1;
		int nType;
		if(code.length() < 1) return -1;
		
		nType = getFormKind(code);
				
		return this.wizard.createPopup(1, -2, nType, code, boundsRect);
	}

	
	@Override
	public int createView(Rect rect) {
		return this.wizard.createView(rect);
	}
	
	@Override
	public void dispatchPurchaseDataList(byte[] data) {
		purchaseManager.dispatchPurchaseDataList(data);
	}

	/**
	 * 히스토리를 편집 합니다.
	 */
	@Override
	public void editHisotry(int nEvent, String code, int nKind) {
		this.configure.getHistoryList().addHistory(nEvent, code, nKind);
	}
	
	/**
	 * 액티비티를 종료 합니다.
	 */
	@Override
	public void exitActivity() {
		// Storage is saved and the keep-screen-on flag cleared only when permissions were granted
		// and the engine exists; finish is called in every case.
		if(this.isStorageReady && this.wizard != null){
			axStorage.saveStorage();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		finish();
	}

	@Override
	public String getAudioList() {
		// Joins the titles of the notification sounds with newlines, so "A" and "B" become "A\nB".
		// With no sounds or no cursor it returns "".
		RingtoneManager manager=new RingtoneManager(this);
		manager.setType(RingtoneManager.TYPE_NOTIFICATION);
		Cursor cursor=manager.getCursor();
		String strList="";
		if(cursor!=null&&cursor.moveToFirst()){
		do {
		String title=cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
		if(strList!=null&&strList.trim().length()>=1){
		strList=strList+String.format("\n%s",title.trim());
		}else {
		strList=title.trim();
		}
		}while(cursor.moveToNext());
		}
		return strList;
	}

	@Override
	public CodeInfo getCodeInfo(int position, String code) {

		return this.configure.getCodeList().getCodeInfo(position, code);
	}
	
	@Override
	public ArrayList<CodeInfo> getCodeList(int Type) {
		ArrayList<CodeInfo> list = this.configure.getCodeList().getSortCodeData(Type);
		return list;
	}
	
	public Context getContext(){
		return getApplicationContext();
	}

	@Override
	public Object getData(int dataType) {
		
		// Type 17 returns this activity and 18 a configuration string; any other type returns
		// null.
		switch (dataType) {
		case 17:
			return this;		
		case 18:
			return (String) this.configure.OnRecv(16, 0, "");
		
		default:
			break;
		}
		
		return null;
	}

	@Override
	public String getDevice(int device) {
		String result = "";
		
		// Device queries 65 to 69 map to configuration requests 113 to 117 in order. Unknown codes
		// return "". Code 69 reads the same value as getDeviceUUID.
		switch (device) {
		case 65:
			return (String)this.configure.OnRecv(113, 0, null);
		case 66:
			return (String)this.configure.OnRecv(114, 0, null);
		case 67:
			return (String)this.configure.OnRecv(115, 0, null);
		case 68:
			return (String)this.configure.OnRecv(116, 0, null);
		case 69:
			return (String)this.configure.OnRecv(117, 0, null);
		}
		return result;
	}

	@Override
	public String getDeviceUUID() {
		return (String)this.configure.OnRecv(117, 0, null);
	}

	@Override
	public String getFormName(int position, int formID) {
		String result = "";
		
		// Form id 3 reads configuration entry 7 and form id 4 entry 9 at the given position; other
		// ids give "".
		switch (formID) {
			case 3:
				result = (String)this.configure.OnRecv(7, position, "");
				break;

			case 4:
				result = (String)this.configure.OnRecv(9, position, "");
				break;
		}		

		return result;
	}

	@Override
	public Rect getFrameRect() {
		return rectMap.get(1);
	}

	@Override
	public String getHistoryLastCodeType(int index) {
		return this.configure.getHistoryList().getHistoryLastCodeType(index);
	}

	@Override
	public ArrayList<CodeInfo> getHistroyList(int index) {
		ArrayList<CodeInfo> list = this.configure.getHistoryList().getCodeList(index);
		
		return list;
	}

	@Override
	public String getIP(int system) {
		String result = "";
		
		// Systems 33 to 37 map to configuration IP entries 1, 2, 3, 17 and 19; getPort maps the
		// same systems to 4, 5, 6, 18 and 20. Unknown systems give "" or 0.
		switch(system){
			case 33:
				return (String)this.configure.OnRecv(1, 0, "");
			case 34:
				return (String)this.configure.OnRecv(2, 0, "");
			case 35:
				return (String)this.configure.OnRecv(3, 0, "");
			case 36:
				return (String)this.configure.OnRecv(17, 0, "");
			case 37:
				return (String)this.configure.OnRecv(19, 0, "");
		}
		
		return result;
	}

	@Override
	public String getIntLoadData(String tag, String defaultValue) {
		// Each tag is its own private preferences file holding one string under the same tag.
		// Despite the method name, the value is returned as text.
		SharedPreferences pref = getSharedPreferences(tag, Activity.MODE_PRIVATE);
		String value = "0";
		if(pref != null)
		{
			value = pref.getString(tag, defaultValue);
		}
		
		return value;
	}
	
	public Rect getMainRect() {
		Rect sizeRect = new Rect();
		
		// Fills the rect with the part of the window not covered by system bars or the keyboard.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(sizeRect);
		
		return sizeRect;
	}

	@Override
	public int getMainView() {
		
		// Screen query 9 must return an Integer; the cast unboxes it to the current view id.
		return (Integer)screenInterface.getListener().OnRecv(9, 0);
	}

	@Override
	public Object getMenuInfo(int info, int data) {
		Object result = null;

		switch (info) {

		case 17:
			result = this.configure.OnRecv(97, data, null);
			break;			
			
		case 18:
			result = this.configure.OnRecv(98, data, null);
			break;
			
		case 19:
			result = this.configure.OnRecv(99, data, null);
			break;
		}
		
		return result;
	}

	@Override
	public Object getMenuList(String strParam) {
		return this.configure.OnRecv(8, 0, strParam);
	}

	@Override
	public NewKeyStore getNewKeyList() {
		return this.configure.getNewKeyList();
	}

	@Override
	public String getPhoneNumber() {
		return (String)this.configure.OnRecv(118, 0, null);
	}

	@Override
	public int getPort(int system) {
		int port = 0;
		
		switch(system){
			case 33:
				port = (Integer)this.configure.OnRecv(4, 0, "");
				break;
			case 34:
				port = (Integer)this.configure.OnRecv(5, 0, "");
				break;
			case 35:
				port = (Integer)this.configure.OnRecv(6, 0, "");
				break;
			case 36:
				port = (Integer)this.configure.OnRecv(18, 0, "");
				break;
			case 37:
				port = (Integer)this.configure.OnRecv(20, 0, "");
				break;
		}
		
		return port;
	}

	@Override
	public String getPushData(String key) {
		String value = "";
		// Push values live inside the wizard. Reads go through navigateAxis 2/10 with the key, and
		// setPushData writes "name\tvalue" through 2/9. A null read becomes "".
		value = (String)this.wizard.navigateAxis(2, 10, key, 0, 0);
		if(value != null) return value;
		
		return "";
	}
	
	@Override
	public String getPushKey() {
		String key = "";
		key = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
		
		return key;
	}
	/**
	 * radio 상태를 반환 합니다.
	 */
	@Override
	public boolean getRadioState() {
		// The external listener reports radio state through query 25; only 1 means playing.
		return externalInterface.getListener().OnRecv(25, 0) == 1? true : false;
	}
	
	/**
	 * RECT 정보를 취득 합니다.
	 */
	@Override
	public Rect getRectInfo(int nInfo) {
		// Info 3 is the main portrait rect, 4 the landscape rect and 6 the bottom frame; any other
		// value returns null.
		Rect result = null;
		
		switch (nInfo) {
		case 3:
			result = rectMap.get(0);
			break;
		case 4:
			result = rectMap.get(3);
			break;
		case 6:
			result = rectMap.get(1);
			break;
		}
		
		return result;
	}
	
	@Override
	public String getRecvVersion() {
		return recvVersion;
	}
	
	@Override
	public Rect getShortCutRect() {		
		return rectMap.get(4);
	}
	
	public String getStringLoadData(String tag, String defaultValue) {
		// Same storage scheme as getIntLoadData, one preferences file per tag, but falls back to
		// "" when no preferences object is returned.
		SharedPreferences pref = getSharedPreferences(tag, Activity.MODE_PRIVATE);
		String value = "";
		if(pref != null)
		{
			value = pref.getString(tag, defaultValue);
		}
		
		return value;
	}

	@Override
	public String getUserInfo(int config, int position, Object strValue) {
		String result = "";
		
		switch (config) {
		case 81:
			result = (String)this.configure.OnRecv(82, position, strValue);
			break;
		case 82:
			result = (String)this.configure.OnRecv(83, position, strValue);
			break;
		case 83:
			result  = (String)this.configure.OnRecv(84, position, strValue);
			break;
		}
		
		return result;
	}
	
	@Override
	public String getUserTempName() {
		return (String)this.configure.OnRecv(83, 130, null);
	}
	
	@Override
	public String getVersion() {		
		return "v 4.1.04";		
	}
	
	@Override
	public boolean getVersionChanged() {
		return this.versionChanged;
	}
	
	@Override
	public ViewGroup getView() {
		return rootView;
	}
	
	@Override
	public VoucherBilling getVoucherBilling() {
		return voucherBilling;
	}
		
	public void hideProgressDialog(){
		// Paired with showProgressDialog. The count never drops below 0 and the dialog is
		// dismissed once it reaches 0. For example, show, show again while visible (ignored, count
		// stays 1), then hide gives 0 and dismisses.
		progressCount--;
		if(progressCount < 0) progressCount = 0;
		
		if(progressDialog != null && progressCount < 1){
			progressDialog.dismiss();
		}
		
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public boolean isBatteryOptimization(){
		// True means the app is still subject to battery optimisation. Below Android M the setting
		// does not exist, so false is returned.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			return !pm.isIgnoringBatteryOptimizations(getPackageName());
		}
		
		return false;
	}
	
	/**
	 * 메뉴바 여부 체크 합니다.
	 */
	@Override
	public boolean isMenuBar(int viewID) {
		// Menu info 18 must return a Boolean for this view; the cast unboxes it. useMenuBar does
		// the same with info 19.
		return (Boolean)getMenuInfo(18, viewID);
	}
	
	public boolean isProgressDialog(){
		if (progressDialog != null) {
			
			return progressDialog.isShowing();
		}
		
		return false;
		
	}
	/**
	 * url load를 합니다.
	 */
	@Override
	public void loadUrl(String strUrl) {
					
			// Opens the address with any app that handles ACTION_VIEW; connect event 16 and
			// onNewIntent use it for push link URLs.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
			startActivity(intent);
	}
	
	/**
	 * toast 메세지를 띄웁니다.
	 */
	@Override
	public void makeToast(final String strMessage) {
	    
		// Posted to the UI thread, so callers on other threads can show the toast too.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    Toast toast =  Toast.makeText(getContext(), strMessage, Toast.LENGTH_LONG);
			    toast.setGravity(Gravity.CENTER, 0, 0);
			    toast.show();
			}
		});
	}
	
	/**
	 * main view를 이동합니다.
	 */
	@Override
	public void moveMainView(int offsetY) {
		
		// A positive offset lifts the root view by lowering its top margin, and a later zero or
		// negative call restores the stored offset. For example, move(120) changes the top margin
		// from 0 to -120, and move(0) brings it back to 0 and clears the offset.
		if(offsetY > 0){
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin - offsetY, layoutParams.rightMargin, layoutParams.bottomMargin);
			rootView.setLayoutParams(layoutParams);
		}
		else{
			// Nothing to restore when no offset is stored, so repeated reset calls leave the
			// layout unchanged.
			if(mainViewOffset <= 0) return;
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + mainViewOffset, layoutParams.rightMargin, layoutParams.bottomMargin);
			rootView.setLayoutParams(layoutParams);
			offsetY = 0;
		}
		
		mainViewOffset = offsetY;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//음성검색
		if(data == null) return;
		// The voice request code comes from the external listener's query 20. The first
		// recognition result, with spaces removed, is looked up as a voice stock name. The match,
		// or else the raw text, is sent back as event 21.
		if(requestCode == externalInterface.getListener().OnRecv(20, 0) &&
				resultCode == Activity.RESULT_OK){
			     ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			     if(results != null && results.size() > 0){
			    	 
			    	 //종목명 음성검색 
			    	 String voiceName = results.get(0).replaceAll(" ", "");
			    	 String temp = configure.findVoiceName (voiceName);
			    	 if (temp != null && temp.length() > 0) {
			    		 externalInterface.getListener().OnRecv(21, temp);
			    	 } else {
			    		 externalInterface.getListener().OnRecv(21, voiceName);
			    	 }
			     }
		}
		
		// Request code 1001 with RESULT_OK is offered to the billing helper first; the superclass
		// sees it only when the helper does not handle it.
		if(requestCode == 1001 && resultCode == RESULT_OK){
			if(data == null) return;
			
			if(voucherBilling == null) return;
			
			if(voucherBilling.getIabHelper() == null) return;
			
			if (!voucherBilling.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	@Override
	public void onAnyTime(Message msg){
		// Routes push-server replies: 1 advances the connection, 2 finishes registration, 4 push
		// list, 5 grid data, 6 push detail, 7 deletion, 8 list request, 9 error. Other codes are
		// ignored.
		switch(msg.what){
		case 1:
			this.proceedNextStep();
			break;
		case 2:
			this.sendScheduledAlarm();
			if (external != null) {
				this.external.RunWorkManager(pushIntent);							
			}
			break;
		case 4:
			this.onPushList(msg);
			break;
		case 5:
			this.onGridData(msg);
			break;
		case 6:
			this.onPushDetail(msg);
			break;
		case 7:
			this.onPushDeleted();
			break;
		case 8:
			this.requestPushRegistration();
			break;
		case 9:
			this.onAnyTimeError();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onAnyTimeSend(int what, String json, String text){
		// Remembers the request type so onPushDetail can tell a requested detail from an
		// unsolicited one, and shows progress until the reply handler hides it.
		pendingType = what;
		showProgressDialog();
		externalInterface.getListener().onAnyTimeSend(what, json);
	}
	
	@Override
	public void onAudioPlay(int index) {
		try{
			// The index is 1-based, so index 1 plays the first notification sound. getCursor is
			// called first so the position lookup has a cursor to read.
			RingtoneManager manager=new RingtoneManager(this);
			manager.setType(RingtoneManager.TYPE_NOTIFICATION);
			manager.getCursor();
			Uri uri=manager.getRingtoneUri(index-1);
			
			// Any previous player is stopped and released first, so only one sound plays and its
			// resources are freed.
			if(mediaPlayer != null){
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			
			mediaPlayer = MediaPlayer.create(this, uri);
			mediaPlayer.setLooping(false);
			mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					mp.stop();
				}
			});
			
			mediaPlayer.start();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		
		// Inside chat hours a back press resends the device info packet to refresh the chat
		// button; outside them the button is hidden.
		if (chatButton != null) {
			
			if(isChatTime()) {
				sendDeviceInfoPacket();
			} else {
				chatButton.setAnimation(false);
				chatButton.setVisibility(View.INVISIBLE);
			}			
		}
		
		// When screen query 7 returns null, back only requests portrait orientation and goes no
		// further.
		if (screenInterface != null && screenInterface.getListener() != null
				&& screenInterface.getListener().OnRecv(7, 0) == null) {
			Message msg = new Message();
			msg.arg1 = 0;
			mainInterface.getListener().setOrientation(msg);
			return;
		}
		
		if (screenInterface != null && screenInterface.getListener() != null) {
			// With the exit popup already open, a second back press asks for confirmation instead
			// of opening another popup.
			if ( exitPopupId != -1 ){
				checkExitActivity();
				return;
			}
			// The exit popup opens only when screen state 5 is null or "0"; any other state makes
			// back do nothing more here.
			String nState = (String) screenInterface.getListener().OnRecv(5, 0);			
			if (nState == null || nState.equals("0")) {		
				showExitDialog();
			}	
					
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration config)
	{		
		super.onConfigurationChanged(config);
		
		// Portrait and landscape switch the layout mode and wizard layout; other orientation
		// values leave both unchanged.
		switch(config.orientation)
		{
			case Configuration.ORIENTATION_PORTRAIT:
				applyLayout(3);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				applyLayout(4);
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The root is painted white first, so the rooting or network dialogs appear over a blank
		// screen when startup stops early.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		FrameLayout layout = (FrameLayout)findViewById(R.id.main_root);
		layout.setBackgroundColor(Color.WHITE);
		
		// 루팅하는 기기를 체크한다.
		if(RootChecker.checkRooting() == true){		
			this.showRootingDialog();
			return;
		}
		
		// Without a network, the dialog closes the app and nothing else is set up.
		if (NetworkChecker.checkNetwork(this) == false) {

			this.showNotConnectDialog();
			return;
		}
		// Views and interfaces are built before the permission check, because the permission
		// branch below already calls the main interface.
		this.setupViews();
		
		int nVersion = Build.VERSION.SDK_INT;
		
        // On Android 6 (API 23) and later, if any of the four permissions is missing, view 4 is
        // shown and initFromIntent waits for onRequestPermissionsResult.
        if(nVersion >= 23 &&(checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED ||
		   checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
		   checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
		   checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)){
        	isStorageReady = false;
        	this.mainInterface.getListener().changeView(4);
        } else {
        	isStorageReady = true;
        	if(this.isStorageReady){
        		this.initFromIntent();
        	}
        }        
	}
	
	/**
	 * UUID 수신 완료 시 호출됩니다.
	 */
	@Override
	public void onCreateKeyComplete() {
		// Tells the connection listener, with event 54, that the device key has been created so
		// the flow can continue.
		this.connectInterface.getListener().OnRecv(54, 0, null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases billing, then the engine, whose removal also sends the external listener
		// commands 33 and 32 and saves the new-key list. Pending handler messages and the stored
		// message go next, then the static helpers are cleared.
		if(voucherBilling != null)
		{
			voucherBilling.DestroyVoucherBilling();
			
			voucherBilling = null;
		}
		
		if(this.wizard != null)
		{
			
			this.wizard.deleteLandscapeWizard();
			this.wizard.deleteWizard();
			this.wizard = null;
			
			if(MainActivity.externalInterface != null) {
				MainActivity.externalInterface.getListener().OnRecv(33, 0);				
				MainActivity.externalInterface.getListener().OnRecv(32, 0);
			}
			
			if(MainActivity.configure != null) {
				NewKeyStore keyStore = MainActivity.configure.getNewKeyList();
				if(keyStore != null) {
					keyStore.saveNewKey();
				}
			}
		}
		
		// Removing 1001 and 1002 stops a scheduled reconnect or exit from running after the
		// activity is gone.
		if(this.mmHandler != null){
			this.mmHandler.removeMessages(1001);
			this.mmHandler.removeMessages(1002);
			this.mmHandler = null;
		}
		
		if(this.pendingMessage != null){
			this.pendingMessage.recycle();
			this.pendingMessage = null;
		}
		
		this.connectInterface = null;
		this.screenInterface = null;
		this.externalInterface = null;
		this.mainInterface = null;
		this.configure = null;
		this.connect = null;
		this.screen = null;
		if(this.external != null){
			this.external.free();
			this.external = null;
		}
		this.frame   = null;
		this.userSetting = null;

		if(this.chatButton != null) {
			this.chatButton.setAnimation(false);
		}
		
		if(this.mediaPlayer != null) {
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
		
		if(this.serviceIntent != null) {
			stopService(serviceIntent);
			this.serviceIntent = null;
		}
		
	}

	@Override
	public void onDropOut() {
		// After confirmation, the background work stops and the device key file and User folder
		// are deleted. Settings keys are reset and the saved push key and version are blanked.
		// Interests are cleared and the connection restarts through initMainView.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("알림");
		builder.setMessage("탈퇴 처리가 완료되었습니다.");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if (external != null) {
					external.StopWorkManager(pushIntent);
				}
				
				//각종 폴더 및 환경설정 삭제
				MainActivity.this.deleteRecursive(AppConstants.getStrStockTalkResourcePath()+ "deviceKey.txt");		                                
				MainActivity.this.deleteRecursive(AppConstants.getStrResourcePath() + "User");
				if(userSetting != null){
					userSetting.initSettingKey();
				}
				
				//푸시 정보 저장 초기화
				MainActivity.this.setStringSaveData("AXISANYTIME_PUSH_KEY", "");
				MainActivity.this.setStringSaveData("AXISANYTIME_PUSH_VERSION", "");

				// CLEAR INTEREST
				InterestView.clear();				 
				
				MainActivity.this.initMainView();
			}
		});
		
		builder.setCancelable(false);
		builder.show();
	}
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// A long back press opens the exit popup directly, or the confirm dialog when the popup is
		// already open.
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			showExitDialog();
			return false;
		}
		return super.onKeyLongPress(keyCode, event);
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		
		// Opening the options menu shows view 100 instead, and returning false keeps the system
		// menu from appearing.
		mainInterface.getListener().changeView(100);
		
		return false;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		
		// Parses the new intent the same way as initFromIntent. With a logged-in user it acts at
		// once; otherwise only a deep-link screen is opened and push fields stay stored for
		// connect event 16.
		if(intent == null) return;
		
		Uri data = intent.getData();
		
		
		if (data != null) {			
			scrNo = data.getQueryParameter("scrno");
			tabNo = data.getQueryParameter("tabno");	
			etcParam = data.getQueryParameter("etc");
		}		
		
		Bundle bundle = intent.getExtras();
		if (bundle != null) {

			Set<String> keyvalue = bundle.keySet();
			Iterator<String> it = keyvalue.iterator();

			while (it.hasNext()) {
				String key = it.next();
				String value = bundle.get(key).toString();				
				
				if (key.equals("PUSH_SEARCH_KEY")) {
					pushSearchKey = value;
				} 
				else if (key.equals("PUSH_CODE")) {
					pushCode = value;
				} 
				else if (key.equals("PUSH_VIEW")) {
					pushView = value;
				} 
				else if (key.equals("PUSH_VIEW_TAB")) {
					pushViewTab = value;
				} 
				else if (key.equals("PUSH_LINK_URL"))
				{
					pushLinkUrl = value;
				}				
			}
		}	
		
		//로그인 되어 있는 경우
		if(axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0){
			// Only the exact search key "LOOP" triggers a push-list request here; other keys are
			// stored and cleared without being sent.
			if (pushSearchKey != null && pushSearchKey.trim().length() > 0 && pushSearchKey.equals("LOOP") ) {				
				this.requestPushRegistration();
			}
			if (pushCode != null && pushCode.trim().length() > 0) {				
				configure .OnRecv(145, 0, pushCode.trim());				
			}
			if (pushView != null && pushView.equals("0300") ) {
				if (pushViewTab != null && pushViewTab.trim().length() > 0) {
					wizard.navigateAxis(2, 9, "STOCK_CURRENT_TAB" + "\t" + pushViewTab, 0, 0);
				}
			}
			
			//조회화면으로 뷰 오픈
			if (pushView != null && pushView.trim().length() > 0) {
				
				//체결,잔고 경우 --> 종목 세팅
				if ( pushView.equals("0320") ) {
					
					wizard.navigateAxis(2, 9, "CURRENT_CODE" + "\t" + pushCode.trim(), 0, 0);
				}				
				
				mainInterface.getListener().changeView(Integer.parseInt(pushView));				
			} 
			else if ( ( scrNo!= null && scrNo.length() > 0 ) ) {
				
				if( tabNo !=null && tabNo.length() > 0 ) {
					wizard.navigateAxis(2, 9, "FORCE_TAB" + "\t" + tabNo, 0, 0);
				}
				
				mainInterface.getListener().changeView(Integer.parseInt(scrNo));					
			} 			
			
			//푸시에서 링크로 넘겨왔다면 LINK URL을 불러온다.
			if (pushLinkUrl != null && pushLinkUrl.trim().length() > 0) {
				loadUrl(pushLinkUrl);
			}
			
			scrNo = "";
			tabNo = "";
			etcParam = "";
			
			pushSearchKey = "";
			pushCode = "";
			pushView = "";
			pushViewTab = "";
			pushLinkUrl = "";			
		}
		else //미로그인 시
		{
			// Without a login only the deep link is handled, and the push fields are kept so login
			// completion in connect event 16 can apply them.
			if ( ( scrNo!= null && scrNo.length() > 0 ) ) {
				
				if( tabNo !=null && tabNo.length() > 0 ) {
					
					wizard.navigateAxis(2, 9, "FORCE_TAB" + "\t" + tabNo, 0, 0);
				}				
				
				mainInterface.getListener().changeView(Integer.parseInt(scrNo));					
			} 			
			
			scrNo = "";
			tabNo = "";
			etcParam = "";
		}
	}
	
	@Override
	public boolean onPackageCheck(String packageName) {
		
		// Scans every installed application for an exact package name match; true on the first
		// hit.
		PackageManager pManager = this.getPackageManager();
		List<ApplicationInfo> apps = pManager.getInstalledApplications(0);
		Iterator<ApplicationInfo>it = apps.iterator();
		
		while(it.hasNext()){
			ApplicationInfo info = it.next();			
			if(info.packageName.equals(packageName)){
				return true;
			}
		}		
		return false;		
	}
	
	@Override
	public void onPackageRun(final String packageName, String message, boolean ask) {
		// An installed package is launched, after a confirm dialog when ask is true, and the
		// stored order push values are then cleared. A missing package sends the user to its store
		// page instead.
		PackageManager pManager = this.getPackageManager();
		List<ApplicationInfo> apps = pManager.getInstalledApplications(0);
		Iterator<ApplicationInfo>it = apps.iterator();
		
		while(it.hasNext()){
			ApplicationInfo info = it.next();			
			if(info.packageName.equals(packageName)){
				// One package matched by name is launched through a custom URL scheme. Its scrno
				// value joins the stored view, tab and code with no separator, so view V, tab T
				// and code C give "VTC". Other packages get their launch intent with the ORDER_*
				// extras and the user ID.
				if(ask == true){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("알림");
					builder.setMessage(message);
					builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
							//ebest일 경우 URL 스킴으로 실행
							if(packageName.equals("com.ebest.mine"))
							{
								
								String servicesUrl = getPushData("ORDER_VIEW");
								String popupUrl    = getPushData("ORDER_VIEW_TAB");
								String stockCode   = getPushData("ORDER_CODE");	
								
								servicesUrl = String.format("ebest://com.ebest.mine?scrno=%s%s%s", servicesUrl.trim(),popupUrl.trim(),stockCode.trim());				
								
								Intent mobileIntent	   =		
										new Intent(Intent.ACTION_VIEW,Uri.parse(servicesUrl));		
								
								mobileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mobileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
								mobileIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								
								try { 
									startActivity(mobileIntent);				
								} catch (ActivityNotFoundException e) { 
									Toast.makeText( getApplicationContext(),"[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.",Toast.LENGTH_LONG).show(); 
								} catch (Exception e) { 
									Toast.makeText( getApplicationContext(), "[이베스트] 주문 연동 오류 입니다 ERROR : "+e.getMessage(),Toast.LENGTH_LONG).show(); 
								} 
							} else {
								
								Intent intent = getPackageManager()
										.getLaunchIntentForPackage(packageName);						
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.putExtra("ORDER_CODE" , getPushData("ORDER_CODE") ); // 종목 코드	
								intent.putExtra("ORDER_VIEW" , getPushData("ORDER_VIEW") ); // param
								intent.putExtra("ORDER_VIEW_TAB" ,getPushData("ORDER_VIEW_TAB") ); // tab 
								intent.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE") ); // 체결가
								intent.putExtra("ORDER_USERID", axLogin.sharedService().m_user ); // 사용자 아이디
								startActivity(intent);											
							}							
							
							// Clearing the four order values stops a later launch from reusing
							// this order's data.
							setPushData("ORDER_CODE","");	
					        setPushData("ORDER_VIEW","");
					        setPushData("ORDER_VIEW_TAB","");
					        setPushData("ORDER_PRICE","");																							          							        
						}
					});
					builder.show();
				}
				else{
					
					//ebest일 경우 URL 스킴으로 실행
					if(packageName.equals("com.ebest.mine"))
					{
						
						String servicesUrl = getPushData("ORDER_VIEW");
						String popupUrl    = getPushData("ORDER_VIEW_TAB");
						String stockCode   = getPushData("ORDER_CODE");	
						
						servicesUrl = String.format("ebest://com.ebest.mine?scrno=%s%s%s", servicesUrl.trim(),popupUrl.trim(),stockCode.trim());				
						
						Intent mobileIntent	   =		
								new Intent(Intent.ACTION_VIEW,Uri.parse(servicesUrl));		
						
						mobileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mobileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
						mobileIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						
						try { 
							startActivity(mobileIntent);				
						} catch (ActivityNotFoundException e) { 
							Toast.makeText( getApplicationContext(),"[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.",Toast.LENGTH_LONG).show(); 
						} catch (Exception e) { 
							Toast.makeText( getApplicationContext(), "[이베스트] 주문 연동 오류 입니다 ERROR : "+e.getMessage(),Toast.LENGTH_LONG).show(); 
						} 
					} else {					
						Intent intent = getPackageManager()
								.getLaunchIntentForPackage(packageName);						
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						
						intent.putExtra("ORDER_CODE" , getPushData("ORDER_CODE") ); // 종목 코드	
						intent.putExtra("ORDER_VIEW" , getPushData("ORDER_VIEW") ); // param
						intent.putExtra("ORDER_VIEW_TAB" ,getPushData("ORDER_VIEW_TAB") ); // tab 
						intent.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE") ); // 체결가
						intent.putExtra("ORDER_USERID", axLogin.sharedService().m_user ); // 사용자 아이디
						startActivity(intent);
					}		
					
					// Only the no-question path sends the order packet to the server, after the
					// launch attempt.
					sendOrderPacket(packageName);
					
					setPushData("ORDER_CODE","");	
			        setPushData("ORDER_VIEW","");
			        setPushData("ORDER_VIEW_TAB","");
			        setPushData("ORDER_PRICE","");
							
				}									
				
				return;
			}
		}
		
		// Kept in a field so the dialog's click handler, which runs later, can build the store
		// URI.
		this.marketPackage = packageName;
		if(ask == true){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("알림");
			builder.setMessage(message);
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Uri marketUri = Uri.parse("market://details?id=" + marketPackage);
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
					startActivity(marketIntent);
				}
			});
			builder.show();
		}
		else{
			Uri marketUri = Uri.parse("market://details?id=" + marketPackage);
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
			startActivity(marketIntent);
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Real-time updates stop while paused; onResume turns them back on only when the page is
		// not marked ready.
		this.setRts(false);
	}

	@Override
	public void onRadioPlay(boolean isPlay , final String url) {
		// Starting asks first with a data-charge warning, then sends the stream URL to the
		// external listener as 23 and reports state "1". Stopping sends 24 and reports "0" without
		// asking.
		if(isPlay == true){
			new AlertDialog.Builder(this)
			   								.setTitle("알림")
			   								.setMessage("와이파이 연결이 아닌 경우 별도의 데이터 이용료가 부과될 수 있습니다.")
			   								.setPositiveButton("실행", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													externalInterface.getListener().OnRecv(23, url);
													
													if(wizard != null)
														wizard.trigger(wizardId, "onRadioState", "1");
												}
											})
											.setNegativeButton("중지", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											})
											.setCancelable(false)
			   								.show();
		}
		else{
			externalInterface.getListener().OnRecv(24, "");
			
			if(wizard != null)
				wizard.trigger(wizardId, "onRadioState", "0");
		}	
	}
	
	public void onReconnect(int nEvent, Message msg)
	{
		// Codes 1, 2, 23 and 24 forward event 51 with the message. 22 sends 53 and schedules a
		// retry in 5 seconds. Any other positive code sends 53 and retries in 1 second, and 0 or
		// below only hides progress. The retry posts 1001, which calls back with 2.
		if(nEvent == 2		||
		   nEvent == 23			   ||
		   nEvent == 1	||
		   nEvent == 24)
		{
			hideProgressDialog();
			if(getConnectInterface() != null)
				this.getConnectInterface().getListener().OnRecv(51, 0, msg);
			return;
		}
		
		hideProgressDialog();
		if(nEvent == 22){
			if(getConnectInterface() != null)
				getConnectInterface().getListener().OnRecv(53, 0, null);
			
			if(this.mmHandler == null) return;
			this.mmHandler.sendEmptyMessageDelayed(1001, 5 * 1000);
			
		} else {
			if(nEvent <= 0) return;
			
			if(getConnectInterface() != null)
				getConnectInterface().getListener().OnRecv(53, 0, null);
			
			if(this.mmHandler == null) return;
			this.mmHandler.sendEmptyMessageDelayed(1001, 1 * 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results){
		
		// Every result must be granted for setup to continue; one denial closes the app. An empty
		// result array, as when the request is interrupted, does nothing.
		if(requestCode == permissionRequestCode){
			if(results.length > 0){
				boolean granted = true;
				for(int i = 0; i < results.length; i++){
					if(results[i] != PackageManager.PERMISSION_GRANTED)
						granted = false;
				}
				
				if(granted){
					//실행
					isStorageReady = true;
					this.initFromIntent();
					
				}else{
					//종료
					finish();
				}
			}
			
		}else if(requestCode == voicePermissionRequestCode){
			// Only the first result is checked, since the voice request asks for the single
			// RECORD_AUDIO permission.
			if(results.length > 0 && results[0] != PackageManager.PERMISSION_GRANTED){
				makeToast("음성 검색을 이용하려면 먼저 마이크 권한을 허용해주세요.");
			}
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop clears the foreground flag and only onRestart sets it again, so a first launch
		// counts as foreground through the field's initial true.
		isInForeground = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A stored reconnect message is replayed once with progress shown and then recycled; any
		// other stored message is dropped unused.
		if(isInForeground && connect != null){
			//보관된 연결 메세지가 있으면 처리
			if(pendingMessage != null){
				
				if(pendingMessage.what == 2 || 
						pendingMessage.what == 23 || 
						pendingMessage.what == 24){
					this.showProgressDialog();
					this.dispatchMessage(pendingMessage);
					
					this.pendingMessage.recycle();
					this.pendingMessage = null;
					
					return;
				}else{
					this.pendingMessage.recycle();
					this.pendingMessage = null;
				}
			}
		}
		
		// While login or reconnect has not been confirmed by the engine, every resume turns
		// real-time updates on and refreshes the current window.
		if(isPageReady == false)
		{
			this.setRts(true);
			this.refreshView();
			
		}
	}

	@Override
	public void onSettingAlramRecv() {
		// Sends the current alarm preference as a type 3 registration update; the progress dialog
		// stays up until a reply handler hides it.
		String alarmRecv = PrefStore.getValue("ALRAM", "ALRAM_RECV");
		
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("registrationInGubn", "R");
			jobj.put("receive", alarmRecv);
			
			onAnyTimeSend(3, jobj.toString(), "");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSettingAlwaysOn() {
		// Read on login and whenever the setting changes; "Y" keeps the screen on and any other
		// value clears the flag.
		if(PrefStore.getValue("SETTING", "SETTING_ALWAYS_ON").equals("Y"))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		isInForeground = false;
	}

	@Override
	public void onTrigger(String type, String action) {
		// Forwards the script event to whichever window wizardId currently names.
		wizard.trigger(wizardId, type, action);
	}
	
	/**
	 * 회원탈퇴 처리 합니다.
	 */
	@Override
	public void onWithDraw(String userID) {
		
		// Same cleanup as onDropOut without a dialog and without deleting the device key file, and
		// the app closes at the end instead of restarting the connection.
		if (external != null) {
			this.external.StopWorkManager(pushIntent);			
		}
		
		//각종 폴더 및 환경설정 삭제
		MainActivity.this.deleteRecursive(AppConstants.getStrResourcePath() + "User");		
		if(userSetting != null){
			userSetting.initSettingKey();
		}
		
		//푸시 정보 저장 초기화
		this.setStringSaveData("AXISANYTIME_PUSH_KEY", "");
		this.setStringSaveData("AXISANYTIME_PUSH_VERSION", "");		
		
		// CLEAR INTEREST
		InterestView.clear();
		this.exitActivity();
	}

	/**
	 * 와이드 공지 텍스트를 처리합니다.
	 * @param strValue 탭으로 구분된 키, 메세지, 키 값, 시간
	 */
	public void onWizardNotice(String strValue) {
		// The value is tab-separated: key, message and an optional third and fourth field. Both
		// key and message must be non-blank or nothing happens.
		if(strValue == null) return;
		if(strValue.trim().length() < 1) return;
		
		String tokenNotice[] =  strValue.split("\t");
		if(tokenNotice == null || tokenNotice.length < 2) return;
		if(tokenNotice[0] == null || tokenNotice[0].trim().length() < 1) return;
		if(tokenNotice[1] == null || tokenNotice[1].trim().length() < 1) return;
				
		final String DEFAULT_TIME = "";
		final String notice_key = tokenNotice[0];
		final String notice_msg = tokenNotice[1];
		// Missing optional fields fall back to "", so "WMSG\tHello\tK1" gives "K1" as the third
		// value and "" as the fourth.
		String notice_time = ( tokenNotice.length >= 3 ) ? tokenNotice[2].trim() : DEFAULT_TIME;
		String notice_tm_num = ( tokenNotice.length >= 4 ) ? tokenNotice[3].trim() : DEFAULT_TIME;
						
		// WOUT shows the message and closes the app on confirm. WMSG opens a notice popup; other
		// keys are ignored.
		if (notice_key.trim().equals("WOUT")) 
		{			
			// 메시지 출력후 종료
			new AlertDialog.Builder(this).setTitle("알림").setMessage(notice_msg)
			.setNeutralButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlg, int arg1) {
					dlg.dismiss();
					exitActivity();
				}
			}).setCancelable(false).show();
		}
		else if(notice_key.trim().equals("WMSG"))
		{
			// The third field is sent to the popup through setKey and the fourth through setTime.
			int winID = createPopup("HJ170004", getRectInfo(3), -2);
			
			wizard.trigger(winID, "setMessage", notice_msg);
			wizard.trigger(winID, "setKey", notice_time);
			wizard.trigger(winID, "setTime", notice_tm_num);
		}
			
	}
	
	/**
	 * 색상 팔레트를 설정합니다.
	 */
	public void paletteSetting() {
 		// Loads the colour palette file for the app's package using the "White" scheme.
 		AxisColor.loadPalette(getContext(), "kr.co.cyvero.StockPredictor", 
								"PALETTE.INI", "White");
	}
	
	/**
	 * 화면을 새로고침 합니다.
	 */
	@Override
	public void refreshView() {
		if(screenInterface == null) return;
		if(screenInterface.getListener()== null) return;
		
		// Screen query 8 returns the current window id as text. It becomes wizardId, so later
		// triggers reach the refreshed window.
		wizardId = Integer.parseInt((String)screenInterface.getListener().OnRecv(8, 0));
		this.wizard.trigger(wizardId, "refresh", "");
	}
	
	@Override
	public void reqVoicePermission(){
		// Only asks from Android M on; the answer arrives in onRequestPermissionsResult with code
		// 1002.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
									voicePermissionRequestCode);
		}
	}
	
	@Override
	public void requestInAppPurchaseList() {
		this.purchaseManager.requestInAppPurchaseList();
	}
	
	@Override
	public void requestPurchaseDataList() {
		purchaseManager.requestPurchaseDataList(wizard);
	}
	
	/**
	 * Issues the same request as the no-argument form.
	 */
	public void requestPurchaseDataList(String param) {
		purchaseManager.requestPurchaseDataList(wizard);
	}
	
	@Override
	public boolean requestPurchaseDataList(piAxisWizard axWizard){
		return purchaseManager.requestPurchaseDataList(wizard);
	}
	
	/**
	 * version 정보를 저장합니다.
	 */
	@Override
	public void saveVersion() {	
		
		// Writes the version and flag that checkVersion compares against, then saves storage, so
		// the next launch keeps the resource folders.
		axStorage.setValue("RM_DIR_VER", "040104", false);
		axStorage.setValue("RM_DIR_FLAG", "0", false);
		
		axStorage.saveStorage();		
	}
	
	@Override
	public void setBillingInterface(AxisFormInterface inter) {
		MainActivity.billingInterface = inter;
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void setIgnorePowerOptimization(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			
			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			// Opens the system request screen only while the app is not yet exempt from battery
			// optimisation; request code 1234 is not handled in onActivityResult.
			if(pm.isIgnoringBatteryOptimizations(this.getPackageName()) == false){
				//화이트목록에 없음
				final int requestCode = 1234;
				final Intent intent = new Intent();
				intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				final Uri data = Uri.parse("package:" + getPackageName());
				intent.setData(data);
				startActivityForResult(intent, requestCode);
			}
		}
	}
	
	/**
	 * 설정 파일에 데이터를 저장 합니다.
	 */
	@Override
	public void setIntSaveData(String tag, String text) {
		// Stored like setStringSaveData: one private preferences file per tag, written with commit
		// so the value is on disk before returning.
		SharedPreferences pref = getSharedPreferences(tag, Activity.MODE_PRIVATE);
		if(pref != null)
		{
			SharedPreferences.Editor edit = pref.edit(); 
			if(edit != null)
			{
				edit.putString(tag, text);
				edit.commit();
			}
		}	
	}
	
	/**
	 * orientation 설정 합니다.
	 */
	@Override
	public void  setOrientation(Message msg)
	{
		
		// arg1 0 locks portrait and 1 locks landscape; other values leave the requested
		// orientation unchanged.
		if (msg.arg1 == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (msg.arg1 == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
	}
	
	@Override
	public void setOrientationUse(boolean param1){
	}
	
	@Override
	public void setPushData(String name, String value) {
		wizard.navigateAxis
		(2 , 9, name+ "\t"+value , 0, 0);
		
	}
	
	@Override
	public void setRecvVersion(String value) {
		recvVersion = value;
	}
	
	public void setRts(boolean isOn){
		if(wizard == null) return;
		
		// navigateAxis 2/11 with 1 turns real-time updates on and 0 off; without an engine the
		// call is skipped.
		wizard.navigateAxis(2, 11, null, 0, isOn? 1 : 0);
	}
	
	/**
	 * 문자열을 키와 함께 저장 합니다.
	 */
	public void setStringSaveData(String tag, String text) {
		SharedPreferences pref = getSharedPreferences(tag, Activity.MODE_PRIVATE);
		if(pref != null)
		{
			SharedPreferences.Editor edit = pref.edit(); 
			if(edit != null)
			{
				edit.putString(tag, text);
				edit.commit();
			}
		}
	}
	
	@Override
	public void setVersionChanged(boolean param1) {
		if(param1 == true){
			versionChanged = true;
		}else{
			versionChanged = false;
		}
	}
	
	@Override
	public void showAlarmRecvView() {
		// Only when alarm receipt is off, a dialog offers to open view 1600 to change it; when it
		// is already "Y", nothing is shown.
		String alarmRecv = PrefStore.getValue("ALRAM", "ALRAM_RECV");
		if(alarmRecv == null || alarmRecv.equals("Y") == false){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("알림");
			builder.setMessage("좌측 하단 메뉴에서 설정으로 들어가셔서 알림메시지 수신을 ON으로 변경해주세요.");
			builder.setPositiveButton("변경하기", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mainInterface.getListener().changeView(1600);
				}
			});
			
			builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});			
			
			builder.show();
		}
	}
	
	@Override
	public void showDial(String number) {
		// Opens the dialer with the number filled in; the user still places the call.
		Intent intent = new Intent("android.intent.action.DIAL");
		intent.setData(Uri.parse("tel:"+number));
		this.startActivity(intent);
	}
	
	/**
	 * 종료 팝업 창을 띄웁니다.
	 */
	public void showExitDialog(){
		
		// The first call creates a view over the main portrait rect and attaches the exit form,
		// remembering its id. Later calls go straight to the confirm dialog.
		if(exitPopupId == -1){
			Rect rc = getRectInfo(3);
			exitPopupId = this.wizard.createView(rc);
			
			this.wizard.attachForm(exitPopupId , "HJ170003", 1);			
		}
		else{
			checkExitActivity();
		}
	}
	
	@Override
	public String showHintNumber() {
		return getDevice(65);
	}
	
	/**
	 * 동영상을 플레이 합니다.
	 */
	@Override
	public void showLandViedoView(String adress, String uuid, boolean token, boolean show) {
		String addr = adress != null ? adress.trim() : adress;
		String uuid2 = uuid != null ? uuid.trim() : uuid;
		
		// The list is a field and is refilled in place, so the dialog's click handler sends the
		// latest address, UUID and token as event 22.
		videoArgs.clear();
		videoArgs.add(addr);
		videoArgs.add(uuid2);
		videoArgs.add(token);
		
		if(show == true){
			new AlertDialog.Builder(this)
	   								.setTitle("알림")
	   								.setMessage("와이파이 연결이 아닌 경우 별도의 데이터 이용료가 부과될 수 있습니다.")
	   								.setPositiveButton("실행", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											externalInterface.getListener().OnRecv(22, videoArgs);
										}
									})
									.setNegativeButton("중지", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.setCancelable(false)
	   								.show();			
		}
		else{
			externalInterface.getListener().OnRecv(22, videoArgs);
		}
	}
	
	/**
	 * 네트워크 연결이 없는 경우 종료 다이얼로그를 띄웁니다.
	 */
	public void showNotConnectDialog(){
		
		// Any earlier dialog is dismissed first, so repeated calls leave a single non-cancellable
		// dialog on screen.
		if(this.notConnectDialog != null)
		{
			this.notConnectDialog.dismiss();
			this.notConnectDialog = null;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("알림");
		builder.setMessage("Network 연결이 되어 있지 않아 어플리케이션을 종료합니다.");
		builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitActivity();
			}
		});	
		notConnectDialog =  builder.show();
	}
	
	/**
	 * pdf 파일을 보여줍니다.
	 */
	@Override
	public void showPdfFile(String filename) {
		
		try 
		{
			// Opens the named file from the tab folder under the resource path with any PDF
			// viewer; a missing viewer only logs the exception.
			Uri uri = Uri.fromFile(new File(AppConstants.getStrResourcePath()+ "/tab/"+filename));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(uri, "application/pdf");
			startActivity(intent);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void showProgressDialog(){
		
		// The counter grows only when the dialog becomes visible, so nested show calls while it is
		// showing need a single hide.
		if(progressDialog == null){
			progressDialog = new ProgressDialog2(this);
		}
		if(progressDialog != null && progressDialog.isShowing() == false){
			progressCount++;
			progressDialog.show();
		}
	}
	
	/**
	 * MenuBar 갱신 합니다.
	 */
	@Override
	public void updateMenuBar(int viewID, int dataRows) {
		if(frame == null) return;
		
		// MenuBar decides whether the bar changed for this view; the menu window is triggered only
		// when it did.
		if(frame.updateMenuBar(viewID, dataRows)){
			if(wizard == null) return;
			
			wizard.trigger(frame.getMenuKey(), "updateMenuBar", String.format("%d", viewID));
		}
	}
	
	@Override
	public boolean useMenuBar(int viewID) {
		return (Boolean)getMenuInfo(19, viewID);
	}
	
	/**
	 * 버전체크 결과를 처리합니다.
	 */
	@Override
	public void versionCheck(int code) {
		AlertDialog.Builder builder = null;
		
		// 98 offers an optional update, 99 forces one and 100 reports an update error; any other
		// code returns without a dialog. All of these dialogs cannot be cancelled.
		switch (code) {
		case 98: //업데이트 옵션
			
			builder = new AlertDialog.Builder(this).setTitle("알림").setMessage("업데이트 버전이있습니다.")
				    						.setPositiveButton("업데이트", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													
													// The update address comes from configuration entry
													// 84 at position 130; after opening it the app
													// closes.
													String url = (String)configure.OnRecv(84, 130, "");
													
											  		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
												  	startActivity(intent);
												  	
												  	exitActivity();
												}
				    						})
				    						.setNegativeButton("확인", new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();		
													// Declining the optional update continues the login
													// by advancing the connection flow, just like a
													// normal step.
													getConnectInterface().getListener().setNextStep();
									        		getConnectInterface().getListener().OnRecv(50, 0, null);
												}
											})
											;
			break;
			
		case 99: // 강제업데이트
			
			builder = new AlertDialog.Builder(this).setTitle("알림")
										.setMessage("업데이트 버전이있습니다.")
										.setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
											
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();		
													
													String url = (String)configure.OnRecv(84, 130, "");
													
											  		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
												  	startActivity(intent);
												  	
												  	exitActivity();
												}
										     });
			break;
			
		case 100: // 업데이트 오류
			builder = new AlertDialog.Builder(this).setTitle("알림")
										.setMessage("업데이트 오류입니다.")
										.setPositiveButton("확인", new DialogInterface.OnClickListener() {
											@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();		
													exitActivity();											
												}
										     });
			break;

		default:
			return;
		}		
		
		builder.setCancelable(false).show();				
	}
}
