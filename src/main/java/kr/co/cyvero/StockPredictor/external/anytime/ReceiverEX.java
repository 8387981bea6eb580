/*
 * Handles AnyTime push broadcasts of three actions. A registration broadcast stores the
 * registration id and result in static fields and passes them to the shared AxisPush. A receive
 * broadcast copies all extras into a string map and records msgSkey in the static m_SKey. It gives
 * the push to AxisPush when the Activity held by axStorage is still running. Otherwise it opens
 * PushActivity below API 29, or from API 29 builds its own StockPushNotifier and sends an init
 * request (2). The notifier answers through onAnyTime: init (2) leads to a detail request for
 * m_SKey, or a loop request when the key is LOOP. Loop (8) resends the loop request, and detail
 * (6) is shown as a notification. The third action only logs its extras.
 */
package kr.co.cyvero.StockPredictor.external.anytime;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.data.menu.DataManager;
import app.market.data.ServerConfig;
import app.dialog.util.AppLog;
import app.prefs.PrefStore;

import axis.anytime.piAxisAnyTime;
import axis.anytime.push.AxisPush;
import axis.common.util.axStorage;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import kr.co.cyvero.StockPredictor.main.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverEX extends BroadcastReceiver implements piAxisAnyTime.OnAnyTimeEventListener {

	// ANDROID A-Push 인텐트 액션 
	public static String PUSH_RECEIVE_ACTION = "axis.anytime.push.RECEIVE";
	public static String PUSH_REGISTRATION_ACTION = "axis.anytime.push.REGISTRATION";

	// 레지스트레이션 정보 초기화
	private static String m_Registration_ID = "";
	private static String m_Registration_Result = "";

	// WAKE LOCK 객체
	private static PowerManager.WakeLock m_Wakelock;
	private static boolean m_Wakelock_Entered = false;

	private static String m_SKey = "";
	private Context m_Context = null;

	private ServerConfig m_PushConfig = null;

	private StockPushNotifier m_AnyTimePush = null;
	
	/**
	 * Returns "" when the telephony service is unavailable or the call throws SecurityException
	 * because phone-state access is not granted.
	 */
	private String getDeviceId(){
		String id = "";
		try {
			TelephonyManager m_Telephony = (TelephonyManager) m_Context.getSystemService(Context.TELEPHONY_SERVICE);
			if (m_Telephony != null) id = m_Telephony.getDeviceId();
		}
		catch (SecurityException se){
		}
		return id;
	}

	// 이벤트 핸들러
	private void handleRegistration(Context context, Intent intent) {
		String registration = "";
		// The id is stored even when an error is present. The result becomes the error text if
		// there is one, "SUCCESS" if there is an id and no error, and otherwise keeps its previous
		// value.
		m_Registration_ID = intent.getStringExtra("registration_id");
		if (intent.getStringExtra("error") != null) {
			// The two named errors get no special handling; like any other error text, they are
			// stored as the result.
			if ("SERVICE_NOT_AVAILABLE".equals(intent.getStringExtra("error"))) {
			}
			else if ("ACCOUNT_MISSING".equals(intent.getStringExtra("error"))) {
			}
			registration = intent.getStringExtra("error");
			m_Registration_Result = registration;
		}
		else if (m_Registration_ID != null) {
			registration = "SUCCESS";
			m_Registration_Result = registration;
		}

		AxisPush axisPush = AxisPush.sharedAxisPush();
		if (axisPush != null) {
			axisPush.SetRegistrationID(m_Registration_Result, m_Registration_ID);
		}
	}

	private void showPushDetail(Message msg){
		if (m_AnyTimePush == null) return;
		try {
			// JSON 형식 확인
			JSONObject json = new JSONObject((String) msg.obj);
			m_AnyTimePush.showNotification((String)(msg.obj) , m_Context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handlePushInit(){
		// The key saved by the last receive broadcast chooses the request: "LOOP" asks for the
		// loop list, and any other key is sent as a searchKey.
		if (m_SKey.equals("LOOP")) {
			sendPushLoop();
		}
		else {
			sendPushDetailRequest(m_SKey);
		}
	}

	private void sendPushLoop(){
		try {
			JSONObject json = new JSONObject();
			json.put("registrationInGubn", "l");
			json.put("userID", PrefStore.getValue("LOGIN", "LOGIN_ID"));
			// The body shape matches AxisServiceAlarm's loop request, but the user ID and UUID
			// come from PrefStore and DataManager instead of intent extras.
			json.put("uniqueUserID", DataManager.getDeviceUUID());
			json.put("continueKey", "");
			sendToAnyTime(5, json.toString());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void sendToAnyTime(int what, Object data){
		// Requests are dropped until onPushInit has created the notifier.
		if (m_AnyTimePush != null) m_AnyTimePush.onAnyTimeSend(what, data);
	}

	// 푸시 디테일 요청
	private void sendPushDetailRequest(String skey){
		try {
			// A null or blank key sends nothing.
			if (skey == null) return;
			if (skey.trim().length() < 1) return;
			JSONObject json = new JSONObject();
			json.put("registrationInGubn", "S");
			json.put("uniqueUserID", DataManager.getDeviceUUID());
			json.put("searchKey", skey);
			sendToAnyTime(6, json.toString());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 푸시 화면 실행
	private void launchPushActivity(Context context, String msgType, String msgSkey) {
		if (msgSkey == null) return;
		if (msgSkey.trim().length() < 1) return;

		// m_Context must be set before onPushInit, because getStringLoadData and getDeviceId read
		// it.
		m_Context = context;
		// OS 버전이 P 버전 이하일때
		if (Build.VERSION.SDK_INT < 29) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName("kr.co.cyvero.StockPredictor", "kr.co.cyvero.StockPredictor.main.PushActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("msgType", msgType);
			intent.putExtra("msgSkey", msgSkey);
			// ISHOME tells PushActivity whether a launcher was the top app when the push arrived.
			if (isHomeScreenForeground(context)) {
				intent.putExtra("ISHOME", true);
			} else {
				intent.putExtra("ISHOME", false);
			}
			context.startActivity(intent);
		}
		else
		{
			onPushInit();
		}
	}

	boolean isHomeScreenForeground(Context context) {
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
			// Compares the top task's package with every package that handles the HOME intent; any
			// exception, including a missing ActivityManager, yields false.
			if (taskInfo.size() > 0) {
				ComponentName topActivity = taskInfo.get(0).topActivity;
				Intent intent = new Intent(Intent.ACTION_MAIN, null);
				intent.addCategory(Intent.CATEGORY_HOME);
				List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
				for (int i = 0; i < resolveInfoList.size(); i++) {
					ResolveInfo resolveInfo = resolveInfoList.get(i);
					if (topActivity.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
						return true;
					}
				}
			}
		} catch (Exception e) {

		}
		return false;
	}

	// 저장된 문자열 값 조회
    public String getStringLoadData(String saveKey, String defaultVal) {
		// The same key names both the preferences file and the entry inside it; for example,
		// AXISANYTIME_PUSH_KEY is read from a file also named AXISANYTIME_PUSH_KEY.
		SharedPreferences lPref = m_Context.getSharedPreferences(saveKey, Context.MODE_PRIVATE);

        if (lPref != null) {
        	return lPref.getString(saveKey, defaultVal);
        } else {
	        return "";
        }
    }
	
	// 푸시 수신 대기 루프 이벤트 핸들러
	@Override
	public void onAnyTime(Message msg) {
		switch (msg.what) {
		case 6:
			AppLog.d("anytime", "PushActivity-onAnyTime-whatPushDetail");
			showPushDetail(msg);
			break;
		case 8: // loop
			AppLog.d("anytime", "PushActivity-onAnyTime-whatPushLoop");
			sendPushLoop();
			return;
		case 2: // init
			AppLog.d("anytime", "PushActivity-onAnyTime-whatPushInit");
			handlePushInit();
			break;
		}
	}
	
	public void onPushInit(){
		
		File Dir = new File(AppConstants.getStrResourcePath(), "dev");
		m_PushConfig = new ServerConfig(Dir.exists());
		// Passing this as the listener sends the notifier's replies to onAnyTime. A new notifier
		// and config are built on each call.
		m_AnyTimePush = new StockPushNotifier(this, null, m_PushConfig.m_strSenderId, "kr.co.cyvero.StockPredictor", "kr.co.cyvero.StockPredictor.main.MainActivity");

		try {
			String ip = m_PushConfig.m_strPushIp;
			int port = Integer.valueOf(m_PushConfig.m_nPushPort);
			String registrationID = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
			String appVer = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");

			String registrationInit = "N";

			// registrationInit is "Y" only when both the stored version and the stored
			// registration id are non-blank; for example, id "abc" with an empty version gives
			// "N".
			if ((appVer != null && appVer.trim().length() > 0) && (registrationID != null && registrationID.trim().length() > 0))
				registrationInit = "Y";

			JSONObject json = new JSONObject();
			json.put("ip", ip);
			json.put("port", port);
			json.put("registrationInGubn", "R");
			json.put("registrationID", registrationID);
			json.put("userID", PrefStore.getValue("LOGIN", "LOGIN_ID"));
			json.put("uniqueUserID", DataManager.getDeviceUUID());
			json.put("deviceID", getDeviceId());
			json.put("osGubn", "A");
			json.put("deviceGubn", "P");
			json.put("receive", PrefStore.getValue("ALRAM", "ALRAM_RECV"));
			json.put("registrationInit", registrationInit);
			json.put("registrationAlways", "N");
			// onAnyTime's case 2 then issues the detail or loop request chosen by m_SKey.
			sendToAnyTime(2, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ReceiverEX.PUSH_REGISTRATION_ACTION))
			handleRegistration(context, intent);
		else if (intent.getAction().equals(ReceiverEX.PUSH_RECEIVE_ACTION)) {
			Bundle bundle = intent.getExtras();
			HashMap<String, String> data = new HashMap<>();
			for (String key : bundle.keySet())
				data.put(key, bundle.get(key).toString());
			String msgType = intent.getExtras().getString("msgType");
			String msg = intent.getExtras().getString("msg");
			String skey = intent.getStringExtra("msgSkey");
			m_SKey = skey;
			boolean isFinishing = true;

			Activity activity = axStorage.getActivity();
			if (activity != null) {
				// With no stored Activity, isFinishing stays true, so the push takes the launch
				// route.
				isFinishing = activity.isFinishing();
			}

			// not Active context
			AxisPush axisPush = AxisPush.sharedAxisPush();
			if (axisPush != null && (!isFinishing)) {
				axisPush.onReceivePush(msg, data);
			} else {
				// A push without msgSkey is neither passed on nor launched.
				if (m_SKey != null) {
					launchPushActivity(context, msgType ,m_SKey);
				}
			}
		} else if (intent.getAction().equals("kr.co.cyvero.StockTalk.push.SEND")) {
			Log.d("anytime", "kr.co.cyvero.StockTalk.push.SEND");
			Bundle extras = intent.getExtras();
			if (extras != null) {
				for (String key : extras.keySet()) {
					// This action only logs each extra as key and value.
					Log.d("anytime", "getExtras[" + key + "][" + extras.get(key).toString() + "]");
				}
			}
		}
	}
}
