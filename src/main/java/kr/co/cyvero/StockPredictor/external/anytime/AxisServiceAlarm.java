/*
 * Receives the five-minute alarm scheduled by AnyTimeRequest. Between 08:00 and 19:59 it creates
 * an AnyTimePushService from the ip and port extras on first use. It then sends a loop request
 * (message 5) carrying userID and uniqueUserID. A reply whose gridData array is non-empty opens
 * MainActivity or PushActivity with the key LOOP. At any hour it restarts the work manager with
 * the same intent, which keeps the alarm chain going. onReceive sets context and intent first, and
 * initializePush and openPushActivity rely on them.
 */
package kr.co.cyvero.StockPredictor.external.anytime;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import app.dialog.util.AppLog;
import app.prefs.PrefStore;

import axis.common.util.axRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import kr.co.cyvero.StockPredictor.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AxisServiceAlarm extends BroadcastReceiver implements AnyTimePushService.AnyTimeListener {

	private AnyTimePushService mAnyTimeLib = null;

	private Context context = null;
	protected Intent intent = null;

	private SimpleDateFormat hour = new SimpleDateFormat("HH");
	private Calendar calendar = Calendar.getInstance();
	private int cnt = 0;

	private boolean isDaytime(){
		// The hour comes from the calendar field, filled when this object was created; for
		// example, hour 7 gives false, 8 and 19 give true, and 20 gives false.
		int time = Integer.parseInt(hour.format(this.calendar.getTime()));
		return (time >= 8) && (time < 20);
	}

	private void handleWake(){
	}

	private void handlePushResponse(Message msg){
		try {
			String output = (String) msg.obj;
			if (output == null) return;
			// Null, blank or non-JSON replies, and replies whose gridData is missing or empty, end
			// without opening anything.
			if (output.trim().length() < 1) return;

			JSONObject json = new JSONObject(output);
			if (json.isNull("gridData")) return;
			JSONArray dataList = (JSONArray)json.get("gridData");
			if (dataList.length() < 1) return;
			openPushActivity("LOOP");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void sendPushRegistration(){
		try{
			if (intent == null) return;
			String check = PrefStore.getValue("ALRAM", "ALRAM_RECV");
			// Sending is skipped only when ALRAM_RECV exists and is not "Y"; a missing setting
			// counts as opted in.
			if (check != null && !check.equals("Y")) return;

			String userID = intent.getStringExtra("userID");
			String uniqueUserID = intent.getStringExtra("uniqueUserID");
			if (userID == null || uniqueUserID == null) return;

			JSONObject json = new JSONObject();
			// This is the same loop request body that ReceiverEX.sendPushLoop builds, with "l" as
			// the type and an empty continueKey.
			json.put("registrationInGubn", "l");
			json.put("userID", userID);
			json.put("uniqueUserID", uniqueUserID);
			json.put("continueKey", "");
			sendMessage(5, json.toString());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void sendMessage(int what, String data){
		if (mAnyTimeLib != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = data;
			mAnyTimeLib.onAnyTimeSend(msg);
		}
	}

	private void openPushActivity(final String skey){
		if (skey == null) return;
		if (skey.trim().length() < 1) return;
		if (context == null) return;

		Intent it;
		// MainActivity is reopened when it is already on top; otherwise PushActivity is opened.
		if (isForegroundActivity(context, MainActivity.class))
		{
			it = new Intent(Intent.ACTION_VIEW);
			it.setClassName("kr.co.cyvero.StockPredictor", "kr.co.cyvero.StockPredictor.main.MainActivity");
		}
		else
		{
			it = new Intent(Intent.ACTION_VIEW);
			it.setClassName("kr.co.cyvero.StockPredictor", "kr.co.cyvero.StockPredictor.main.PushActivity");
		}

		// NEW_TASK is required because a receiver's context is not an Activity.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("PUSH_SEARCH_KEY", skey);
		context.startActivity(it);
	}

	public static boolean isForegroundActivity(Context context, Class<?> _class) {

		if (_class == null) {
			return false;
		}

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is asked for; on recent Android, getRunningTasks reports only the
		// caller's own tasks.
		List<ActivityManager.RunningTaskInfo> procInfos = activityManager.getRunningTasks(1);
		if (procInfos == null || procInfos.isEmpty()) {
			return false;
		}
		ComponentName topActivity = procInfos.get(0).topActivity;
		return _class.getName().equals(topActivity.getClassName());
	}

	// Context을 필요로 하는 AnyTime의 초기화 멤버함수
	public void initializePush(){
		axRepository.setInstance(context);
		// intent must be non-null here, and a port that is not numeric throws
		// NumberFormatException from onReceive.
		String ip = intent.getStringExtra("ip");
		String port = intent.getStringExtra("port");
		if (ip == null || port == null) return;

		Integer pushPort = Integer.valueOf(Integer.parseInt(port));
		// The service is created once and reused, but its server address is set again on every
		// call.
		if (mAnyTimeLib == null) mAnyTimeLib = new AnyTimePushService(this);
		mAnyTimeLib.setPushServerIPwithPort(ip, pushPort);
	}

	@Override
	public void onAnyTime(Message msg) {

		AppLog.d("anytime", (context == null) ? "AnyTimeService Context is null " : "AnyTimeService Context is not null ");

		//Push Event
		switch (msg.what) {
		// Anytime 푸쉬로부터 받은 결과
		case 5: //Loop
			handlePushResponse(msg);
			return;
		case 9:
			handleWake();
			return;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("anytime", "Alarm Receive");
		this.context = context;
		this.intent = intent;

		if (isDaytime()) {
			if (mAnyTimeLib == null) {
				initializePush();
			}
			sendPushRegistration();
		}
		// Rescheduling happens outside the daytime check, so the alarm keeps firing overnight
		// without sending requests.
		if (this.intent != null) {
			AnyTimeWorkManager workapp = new AnyTimeWorkManager(this.context, this.intent);
			workapp.RunWorkManager();
		}
	}
}
