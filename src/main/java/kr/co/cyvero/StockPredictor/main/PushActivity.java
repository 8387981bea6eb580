/*
 * Shows stock-alert pushes from a screen that is started by push intents. onCreate reads the
 * search key, message type and ISHOME flag from the intent extras, builds the Axis wizard only
 * when the type is "1", creates a StockPushNotifier and sends a type-2 registration through it.
 * onAnyTime then routes the helper's messages to the handlers below. A gridData list is walked one
 * search request at a time, and each reply becomes either a wizard popup with sound and a badge,
 * or a system notification. The pending-request fields and the static wake lock are shared across
 * these callbacks, and exitActivity finishes the activity only once the helper reports no queued
 * messages.
 */
package kr.co.cyvero.StockPredictor.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.common.util.axStorage;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.form.customs.AxCodeObj;
import axis.services.login.axLogin;

import app.launcher.ActivityLauncher;
import app.market.data.ServerConfig;
import app.data.menu.DataManager;
import app.prefs.PrefStore;
import kr.co.cyvero.StockPredictor.external.anytime.StockPushNotifier;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kr.co.cyvero.StockPredictor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushActivity extends Activity implements piAxisWizard.OnWizardEventListener, ActivityLauncher.LauncherListener, piAxisAnyTime.OnAnyTimeEventListener {

    /**
     * Set by initialize and cleared in onDestroy, so it stays null unless msgType was "1" and the
     * activity is still alive.
     */
    private static ActivityLauncher pushInterface;

    private ViewGroup rootView = null;
    /**
     * Holds the search key from the "msgSkey" or "PUSH_SEARCH_KEY" extra. The value "LOOP" selects
     * a loop request instead of a single search.
     */
    private String pushKey = "";
    /**
     * Only "1", after trimming, builds the wizard and allows popups. Any other value leaves wizard
     * null, so every push becomes a notification.
     */
    private String msgType = "";
    /**
     * JSON text whose gridData array is being walked. It is reset to "" after the last element has
     * been dispatched.
     */
    private String pushData = "";
    /**
     * Index of the next gridData element to request.
     */
    private int gridIndex = 0;
    /**
     * Taken from the ISHOME extra in onCreate only, and true only for the exact text "true".
     * onNewIntent does not change it.
     */
    private boolean isHome = false;
    /**
     * Kept so that a later ringtone or exitActivity can stop the one still playing.
     */
    private Ringtone ringtone = null;

    private piAxisWizard wizard = null;
    private ServerConfig pushConfig = null;

    private StockPushNotifier anyTimeHelper = null;

    /**
     * Static, so every instance of this activity shares one lock. releaseWakeLock nulls it, which
     * lets the next acquireWakeLock create a fresh one.
     */
    private static PowerManager.WakeLock wakeLock;


    @TargetApi(23)
    private boolean checkPermissions() {

        int result1;
        int result2;
        int result3;
        int result4;

        int MIN_SDK_VERSION = 23;


        // Below API 23, permissions are granted at install time, so there is nothing to check at
        // runtime.
        if(Build.VERSION.SDK_INT < MIN_SDK_VERSION){
            return true;
        } else {

            result1 = checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS);
            result2 = checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
            result3 = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            result4 = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);

            // Returns true only when all four permissions are granted. A single denial makes
            // onCreate call finish.
            return result1 == PackageManager.PERMISSION_GRANTED &&
                    result2 == PackageManager.PERMISSION_GRANTED &&
                    result3 == PackageManager.PERMISSION_GRANTED &&
                    result4 == PackageManager.PERMISSION_GRANTED;

        }
    }

    private void setupWizard() {
        // rootView comes from activity_push, so setContentView must run first. getRectInfo reads
        // AxisLayout.sharedLayout, so initialize must already have set up the layout.
        rootView = (ViewGroup)findViewById(R.id.push_root);
        wizard = new AxisWizard();
        wizard.createWizard(rootView, getRectInfo());
        wizard.navigateAxis(2, 16, "kr.co.cyvero.StockPredictor", 0, 0);
        // The two navigateAxis calls hand the wizard the package name and a shared code object
        // before the event listener and layout are set.
        wizard.navigateAxis(2, 17, AxCodeObj.getInstance(getApplicationContext(), null, new Rect(0, 0, 0, 0)), 0, 0);
        wizard.setOnWizardEventListener(this);
        wizard.setWizardLayout(0);
    }

    private void setupEnvironment() {
        // Maps sign and direction codes to the symbols the Axis screens draw. The codes "0" and
        // "3" map to a blank space.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("1", "↑");
        hashMap.put("2", "▲");
        hashMap.put("3", " ");
        hashMap.put("4", "↓");
        hashMap.put("5", "▼");
        hashMap.put("0", " ");
        hashMap.put("+", "▲");
        hashMap.put("-", "▼");

        AxisEnvironments.setEnvironment("kr.co.cyvero.StockPredictor", "MS949", hashMap);
    }

    private String getPushDeviceId() {
        String did = "";
        try {
            // Both a missing telephony service and a SecurityException leave the device id as an
            // empty string.
            TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null)
                did = telManager.getDeviceId();
        } catch (SecurityException e) {
            // 권한이 없으면 빈 값을 사용
        }

        return did;
    }

    private int getStatusBarHeight() {
        // Returns 0 when the platform has no status_bar_height resource.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }

        return 0;
    }

    private void initialize() {
        // Storage and repository are set up before the font, layout and palette steps that may use
        // them.
        axStorage.initStorage(this);
        axRepository.setInstance(this);

        initFont();
        initLayout(3);
        paletteSetting();
        setupEnvironment();

        // Publishes this activity through the static getter so other code can reach its launcher.
        pushInterface = new ActivityLauncher(this);
    }

    public static ActivityLauncher getPushInterface() {
        return pushInterface;
    }


    private void initLayout(int nDeviceCode) {
        // Design canvas is 540 by 923. Device code 4 swaps it to 865 by 540, but initialize always
        // passes 3.
        int axisWidth = 540;
        int axisHeight = 923;

        if (nDeviceCode == 4) {
            axisWidth = 865;
            axisHeight = 540;
        }

        Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

        int nType = getScreenType();
        int nBarHeight = getStatusBarHeight();
        // Screen type 2 scales the canvas to the raw display size minus the status bar. Every
        // other type lets AxisLayout measure the activity itself.
        if (nType != 2) {
            AxisLayout.initializeLayout(this, axisWidth, axisHeight);
        } else {
            AxisLayout.initializeLayout(display.getWidth(), display.getHeight() - nBarHeight, axisWidth, axisHeight);
        }
    }

    // 1: 작은 화면, 2: 상태바와 내비게이션바 높이가 다른 화면, 0: 그 외
    private int getScreenType() {
        // Uses the shorter side, so rotating the device does not change the result.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int nSmallestWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int nDPI = displayMetrics.densityDpi;
        // For example, 1080 px at 480 dpi gives 2.25 and 1200 px at 320 dpi gives 3.75.
        float nInch = nSmallestWidth / (float) nDPI;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int nBarHeight = 0;
        if (resourceId > 0) {
            nBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = 0;
        if (resourceId > 0) {
            navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // A shorter side of 2.25 inches, as in the existing example, is above 2, so the screen
        // type is decided by comparing the two bar heights. Equal heights, or both missing (both
        // 0), give type 0.
        if (nInch <= 2) {
            return 1;
        } else {
            if (nBarHeight != navigationBarHeight) {
                return 2;
            } else {
                return 0;
            }
        }
    }


    @Override
    public void OnWizard(Message msg) {

    }

    private void handleDataMessage(Message message) {
        // message.obj is expected to be a String holding the loop reply. A different type would
        // throw ClassCastException.
        String data = (String)message.obj;
        handlePushData(data);
    }

    private void handlePushMessage(Message message) {
        // A popup is drawn only when msgType is "1", ISHOME was "true" and a wizard exists; every
        // other case falls back to a system notification.
        if(this.msgType != null && this.msgType.trim().equals("1") && this.isHome && this.wizard != null) {
            try {
                // The popup path reads only the "PushData" member of the reply. It does not
                // advance the grid walk, so the remaining gridData items are not requested from
                // here.
                JSONObject obj = new JSONObject((String)message.obj);
                String data = AxisAnyTimeFunction.getJsonString(obj, "PushData");
                playNotiPopupSound();
                ShowPushPopup(data);
                if(this.anyTimeHelper != null)
                    this.anyTimeHelper.onPushBadgeAdd();

            } catch (JSONException e) {
                // On a parse error, no popup, sound or badge is produced and no further request is
                // sent.
                e.printStackTrace();
            }
        } else {
            if(this.anyTimeHelper != null)
                this.anyTimeHelper.showNotification((String)message.obj, null);

            this.processNextGridItem();

        }
    }

    private void dispatchPendingRequest() {
        // Runs after a what of 2. "LOOP" fetches the list, and any other key is searched directly.
        // An empty key sends nothing.
        if(this.pushKey.equals("LOOP")) {
            this.sendLoopRequest();
        } else {
            this.sendSearchRequest(this.pushKey);
        }
    }

    private void sendLoopRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Sent as type 5 with an empty continueKey, so the request always starts from the
            // beginning of the list.
            jsonObject.put("registrationInGubn", "l");
            jsonObject.put("userID", PrefStore.getValue("LOGIN", "LOGIN_ID"));
            jsonObject.put("uniqueUserID", DataManager.getDeviceUUID());
            jsonObject.put("continueKey", "");
            sendAnyTimeMessage(5, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendAnyTimeMessage(int nType, Object objData) {
        // When no helper exists the request is dropped silently.
        if (this.anyTimeHelper != null){
            this.anyTimeHelper.onAnyTimeSend(nType, objData);
        }
    }

    private void playRingtone() {
        // ALRAM_MUSIC is a 1-based index into the notification ringtone list. An empty value means
        // none, and non-numeric text throws NumberFormatException.
        String value = PrefStore.getValue("ALRAM", "ALRAM_MUSIC");

        int nRingTone = -1;
        if(value != null && value.length() > 0)
            nRingTone = Integer.parseInt(value);

        // Stops a ringtone that is still playing before another is chosen, even when the new
        // setting turns out to be "no ringtone".
        if (this.ringtone != null && this.ringtone.isPlaying())
            this.ringtone.stop();

        RingtoneManager ringtoneManager = new RingtoneManager(this);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        // The cursor is loaded before getRingtoneUri, which looks the position up in that cursor.
        ringtoneManager.getCursor();

        // For example, "3" plays the sound at cursor position 2. A value of 0, or a negative one,
        // returns without playing anything.
        if (nRingTone > 0)
            this.ringtone = RingtoneManager.getRingtone(this, ringtoneManager.getRingtoneUri(nRingTone-1));
        else
            return;

        this.ringtone.play();
    }

    private void vibrate2() {
        // 대기, 진동, 대기, 진동 순서(ms), 반복 없음
        long[] patternArray = {100, 100,100,100};
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A repeat index of -1 plays the pattern once.
        v.vibrate(patternArray, -1);
    }

    private void sendSearchRequest(String pushKey) {
        try {
            // Blank keys are skipped, so an empty grid element or pushKey sends no request.
            if(pushKey != null && pushKey.trim().length() >= 1) {
                JSONObject jsonObject = new JSONObject();
                // Search requests go out as type 6, which is also the what code onAnyTime treats
                // as a push message.
                jsonObject.put("registrationInGubn", "S");
                jsonObject.put("uniqueUserID", DataManager.getDeviceUUID());
                jsonObject.put("searchKey", pushKey);
                sendAnyTimeMessage(6, jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handlePushData(String data) {
        try {
            // Clears any earlier walk before the new data is checked, so failed input leaves no
            // stale list behind.
            this.pushData = "";
            this.gridIndex = 0;
            if(data != null && data.trim().length() >= 1) {
                JSONObject jsonObject = new JSONObject(data);
                // A reply without gridData, an empty reply and unparsable JSON all end in
                // exitActivity.
                if(!jsonObject.isNull("gridData")) {
                    this.pushData = data;
                    this.gridIndex = 0;
                    this.processNextGridItem();
                } else {
                    exitActivity();
                }
            } else {
                exitActivity();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitActivity();
        }
    }

    private void initFont() {
        // The instance is created once with the context and package name. The no-argument
        // getInstance calls below reuse it.
        AxisFont.getInstance(this.getBaseContext(), "kr.co.cyvero.StockPredictor");
        AxisFont.getInstance().setFontBaseSize(0);
        AxisFont.getInstance().setDefaultFont("나눔바른고딕");
        AxisFont.getInstance().setDefaultBoldFont("나눔바른고딕Bold");
    }

    private void processNextGridItem() {
        try {
            // Each call requests one element. With two elements, the first call sends item 0 and
            // sets the index to 1. The second sends item 1, sees that the index of 2 has reached
            // the length, and resets the state. A third call then finds pushData empty and exits.
            if(this.pushData != null && this.pushData.trim().length() >= 1) {
                JSONObject jsonObject = new JSONObject(this.pushData);
                if(jsonObject.isNull("gridData")) {
                    this.pushData = "";
                    this.gridIndex = 0;
                    exitActivity();
                    return;
                }

                // A gridData that is not a JSON array causes a ClassCastException, which the
                // JSONException catch does not handle.
                JSONArray gridData = (JSONArray)jsonObject.get("gridData");
                if(this.gridIndex >= gridData.length()) {
                    this.pushData = "";
                    this.gridIndex = 0;
                    exitActivity();
                } else {
                    // Each element is re-parsed from its string form, so elements must themselves
                    // be JSON objects.
                    JSONObject gridObject = new JSONObject(gridData.get(this.gridIndex).toString());
                    String searchKey = AxisAnyTimeFunction.getJsonString(gridObject, "searchKey");
                    this.sendSearchRequest(searchKey);
                    this.gridIndex++;
                    // The state is cleared as soon as the last element is sent, so the next call
                    // goes straight to exitActivity instead of indexing past the end.
                    if(this.gridIndex >= gridData.length()) {
                        this.pushData = "";
                        this.gridIndex = 0;
                    }
                }
            } else {
                exitActivity();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitActivity();
        }

    }

    private void stopRingtone(){
        // Only stops a ringtone that is still playing.
        if(this.ringtone != null && this.ringtone.isPlaying())
            this.ringtone.stop();
    }

    // 코드가 없으면 0, FO/ST/HJ 로 시작하면 1, 그 외는 2
    private int getPopupType(String code){

        int nType = 2;

        // A code of exactly two characters also returns 0. All the popup codes used here are eight
        // characters and start with "HJ", so they get type 1.
        if(code ==null || code.length()<=2)
            return 0;

        if(code.substring(0, 2).equals("FO") || code.substring(0, 2).equals("ST") || code.substring(0, 2).equals("HJ"))
            nType = 1;
        return nType;

    }

    public void ShowPushPopup ( String data )
    {
        // The lock is released before any popup is drawn, so the screen follows normal timeouts
        // from here on.
        releaseWakeLock();
        // After exitActivity the method continues, but the guard below skips all popup work for
        // empty data.
        if ( data == null || data.trim().length()<1 )
            exitActivity();

        try
        {
            // msgGubn selects the wizard screen, named "HJ190" plus the code. An unknown msgGubn
            // creates no popup at all.
            if ( data != null && data.trim().length()>=1 )
            {
                int popupId = -1;
                JSONObject jsonObject = new JSONObject(data);
                Rect rect = getRectInfo();
                String msgGubn = AxisAnyTimeFunction.getJsonString(jsonObject, "msgGubn");
                if (msgGubn.equals("100")) {
                    popupId= createPopup("HJ190100", rect, -2);
                    wizard.trigger(popupId, "setContext", AxisAnyTimeFunction.getJsonString(jsonObject, "context"));
                    wizard.trigger(popupId, "setCode", AxisAnyTimeFunction.getJsonString(jsonObject, "code"));
                    wizard.trigger(popupId, "setCurr", AxisAnyTimeFunction.getJsonString(jsonObject, "curr"));
                    wizard.trigger(popupId, "setDiff", AxisAnyTimeFunction.getJsonString(jsonObject, "diff"));
                    wizard.trigger(popupId, "setRate", AxisAnyTimeFunction.getJsonString(jsonObject, "rate"));
                    wizard.trigger(popupId, "setVol", AxisAnyTimeFunction.getJsonString(jsonObject, "gvol"));
                    String time = AxisAnyTimeFunction.getJsonString(jsonObject, "time");
                    // Six digits such as "093015" show as "09시 30분 15초". Four digits such as
                    // "3015" show as "30분 15초". Any other length is shown whole, followed by "초".
                    if(time.length() == 6)
                        wizard.trigger(popupId, "setTime", time.substring(0, 2) + "시 " + time.substring(2, 4) + "분 " + time.substring(4) + "초");
                    else if(time.length() == 4)
                        wizard.trigger(popupId, "setTime", time.substring(0, 2) + "분 " + time.substring(2) + "초");
                    else
                        wizard.trigger(popupId, "setTime", time + "초");
                } else if (msgGubn.equals("110")) {
                    popupId= createPopup("HJ190110", rect, -2);
                    String futureYS = AxisAnyTimeFunction.getJsonString(jsonObject, "future_ys");
                    wizard.trigger(popupId, "setContext", AxisAnyTimeFunction.getJsonString(jsonObject, "context"));
                    wizard.trigger(popupId, "setCode", AxisAnyTimeFunction.getJsonString(jsonObject, "code"));
                    wizard.trigger(popupId, "setTodayYS", AxisAnyTimeFunction.getJsonString(jsonObject, "today_ys"));
                    // A future_ys of "0" shows the fixed text "추정불가" and an empty difference
                    // instead of the numbers.
                    if(futureYS.trim().equals("0")){
                        wizard.trigger(popupId, "setFutureYS", "추정불가");
                        wizard.trigger(popupId, "setFutureDiff", "");
                    } else {
                        wizard.trigger(popupId, "setFutureYS", futureYS);
                        wizard.trigger(popupId, "setFutureDiff", AxisAnyTimeFunction.getJsonString(jsonObject, "future_diff"));
                    }
                    String time = AxisAnyTimeFunction.getJsonString(jsonObject, "time");
                    if(time.length() == 6)
                        wizard.trigger(popupId, "setTime", time.substring(0, 2) + "시 " + time.substring(2, 4) + "분 " + time.substring(4) + "초");
                    else if(time.length() == 4)
                        wizard.trigger(popupId, "setTime", time.substring(0, 2) + "분 " + time.substring(2) + "초");
                    else
                        wizard.trigger(popupId, "setTime", time + "초");
                } else if (msgGubn.equals("120")) {
                    popupId= createPopup("HJ190120", rect, -2);
                    wizard.trigger(popupId, "setContext", AxisAnyTimeFunction.getJsonString(jsonObject, "context"));
                    wizard.trigger(popupId, "setCode", AxisAnyTimeFunction.getJsonString(jsonObject, "code"));
                    wizard.trigger(popupId, "setTitle", AxisAnyTimeFunction.getJsonString(jsonObject, "title"));
                    String time = AxisAnyTimeFunction.getJsonString(jsonObject, "time");
                    if(time.length() == 6)
                        wizard.trigger(popupId, "setTime", time.substring(0, 2) + "시 " + time.substring(2, 4) + "분 " + time.substring(4) + "초");
                    else if(time.length() == 4)
                        wizard.trigger(popupId, "setTime", time.substring(0, 2) + "분 " + time.substring(2) + "초");
                    else
                        wizard.trigger(popupId, "setTime", time + "초");
                } else if (msgGubn.equals("130")) {
                    popupId= createPopup("HJ190130", rect, -2);
                    wizard.trigger(popupId, "setContext", AxisAnyTimeFunction.getJsonString(jsonObject, "context"));
                    wizard.trigger(popupId, "setCode", AxisAnyTimeFunction.getJsonString(jsonObject, "code"));
                    wizard.trigger(popupId, "setTitle", AxisAnyTimeFunction.getJsonString(jsonObject, "title"));
                    String time = AxisAnyTimeFunction.getJsonString(jsonObject, "time");
                    if(time.length() == 6)
                        wizard.trigger(popupId, "setTime", time.substring(0, 2) + "시 " + time.substring(2, 4) + "분 " + time.substring(4) + "초");
                    else if(time.length() == 4)
                        wizard.trigger(popupId, "setTime", time.substring(0, 2) + "분 " + time.substring(2) + "초");
                    else
                        wizard.trigger(popupId, "setTime", time + "초");
                } else if (msgGubn.equals("210")) {
                    popupId= createPopup("HJ190210", rect, -2);
                    wizard.trigger(popupId, "setContext", AxisAnyTimeFunction.getJsonString(jsonObject, "context"));
                    wizard.trigger(popupId, "setCode", AxisAnyTimeFunction.getJsonString(jsonObject, "code"));
                    wizard.trigger(popupId, "setBFValue", AxisAnyTimeFunction.getJsonString(jsonObject, "bf_mrjg"));
                    wizard.trigger(popupId, "setAFValue", AxisAnyTimeFunction.getJsonString(jsonObject, "af_mrjg"));
                    wizard.trigger(popupId, "setBFDiff", AxisAnyTimeFunction.getJsonString(jsonObject, "bf_diff"));
                    wizard.trigger(popupId, "setAFDiff", AxisAnyTimeFunction.getJsonString(jsonObject, "af_diff"));


                } else if (msgGubn.equals("220")) {
                    popupId= createPopup("HJ190220", rect, -2);
                    wizard.trigger(popupId, "setContext", AxisAnyTimeFunction.getJsonString(jsonObject, "context"));
                    wizard.trigger(popupId, "setCode", AxisAnyTimeFunction.getJsonString(jsonObject, "code"));
                    String time = AxisAnyTimeFunction.getJsonString(jsonObject, "time");
                    if(time.length() == 6)
                        wizard.trigger(popupId, "setTime", time.substring(0, 2) + "시 " + time.substring(2, 4) + "분 " + time.substring(4) + "초");
                    else if(time.length() == 4)
                        wizard.trigger(popupId, "setTime", time.substring(0, 2) + "분 " + time.substring(2) + "초");
                    else
                        wizard.trigger(popupId, "setTime", time + "초");
                } else if (msgGubn.equals("230")) {
                    popupId= createPopup("HJ190230", rect, -2);

                    // Four fields are joined with tab characters into one context string. The
                    // screen receives them as a single setContext value.
                    String context = AxisAnyTimeFunction.getJsonString(jsonObject, "context")+"\t"+
                            AxisAnyTimeFunction.getJsonString(jsonObject, "dgbn")+"\t"+
                            AxisAnyTimeFunction.getJsonString(jsonObject, "sgbn")+"\t"+
                            AxisAnyTimeFunction.getJsonString(jsonObject, "ukey")
                            ;
                    wizard.trigger(popupId, "setContext", context);
                } else if (msgGubn.equals("240")) {
                    popupId= createPopup("HJ190240", rect, -2);
                    String context = AxisAnyTimeFunction.getJsonString(jsonObject, "context");
                    String title = AxisAnyTimeFunction.getJsonString(jsonObject, "title");
                    wizard.trigger(popupId, "setContext", context);
                    wizard.trigger(popupId, "setTitle", title);
                } else if (msgGubn.equals("300")) {
                    popupId= createPopup("HJ190300", rect, -2);
                    wizard.trigger(popupId, "setContext", AxisAnyTimeFunction.getJsonString(jsonObject, "context"));
                    wizard.trigger(popupId, "setMsgBody", AxisAnyTimeFunction.getJsonString(jsonObject, "msgBody"));
                    wizard.trigger(popupId, "setUrl", AxisAnyTimeFunction.getJsonString(jsonObject, "linkUrl"));
                    wizard.trigger(popupId, "setBtn1Text", AxisAnyTimeFunction.getJsonString(jsonObject, "btn1Text"));
                    wizard.trigger(popupId, "setBtn1Map", AxisAnyTimeFunction.getJsonString(jsonObject, "btn1Map"));
                } else if (msgGubn.equals("400")) {
                    popupId = createPopup("HJ190400", rect, -2);

                    wizard.trigger(popupId, "setContext", AxisAnyTimeFunction.getJsonString(jsonObject, "context"));
                    wizard.trigger(popupId, "setTitle", AxisAnyTimeFunction.getJsonString(jsonObject, "title"));

                    String url = AxisAnyTimeFunction.getJsonString(jsonObject, "linkUrl");
                    // The link is passed through the helper before use. This branch calls
                    // anyTimeHelper without the null check used elsewhere.
                    url = anyTimeHelper.onUrlLoading(url);
                    wizard.trigger(popupId, "setUrl", url);
                }

            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }


    void acquireWakeLock ( Context ctx )
    {
        // When a lock already exists, the call releases it and returns without acquiring a new
        // one.
        if ( wakeLock!=null ) {
            releaseWakeLock();
            return;
        }
        PowerManager pm = ( PowerManager ) ctx.getSystemService ( Context.POWER_SERVICE );
        // These flags turn the screen on when the lock is acquired and keep it lit briefly after
        // release.
        wakeLock = pm.newWakeLock ( PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "PushWakeLock" );
        wakeLock.acquire();
    }



    public int createPopup( String code, Rect rect, int nYOffset )
    {
        // Returns -1 when no wizard was built (msgType not "1") or when the code is empty.
        // nYOffset is not passed on.
        if ( wizard!=null && code.length()>=1 )
        {
            int type = getPopupType(code);
            int popupID = -1;
            popupID = wizard.createPopup ( 1, -2, type, code, rect );
            return popupID;
        }

        return -1;
    }

    @Override
    public void exitActivity () {
        // The lock and ringtone are always dropped, even when the activity stays open.
        releaseWakeLock();
        stopRingtone();

        // The activity stays alive while the helper still reports queued messages, so those
        // messages can still reach onAnyTime.
        if(anyTimeHelper == null) {
            finish();

        } else {
            if(anyTimeHelper != null)
                if(anyTimeHelper.getMessageCount() <= 0)
                    finish();
        }
    }

    public Context getContext () {
        return getApplicationContext();
    }

    public Rect getRectInfo () {
        Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

        // Height is the 923-unit design height scaled by the layout ratio. For example, a ratio of
        // 2.0 gives 1846 pixels, while the width is the raw display width.
        int height = (int)( AxisLayout.sharedLayout().getHeightRatio() * 923.0F );
        int width  = display.getWidth();

        return new Rect(0, 0, width, height);
    }

    public String getStringLoadData(String name, String defValue) {
        // The preference file name is also used as the key inside it. An empty string is returned
        // only if no preferences object comes back.
        SharedPreferences prefs = this.getSharedPreferences(name, MODE_PRIVATE);
        if(prefs != null)
            return prefs.getString(name, defValue);

        return "";
    }

    @Override
    public void onAnyTime(Message msg) {
        // The outgoing request types 2, 5 and 6 share their numbers with the what codes handled
        // here. Any what code not listed is ignored.
        switch (msg.what) {
            case 6:
                this.handlePushMessage(msg);
                break;
            case 5:
                this.handleDataMessage(msg);
                break;
            case 2:
                this.dispatchPendingRequest();
                break;
            case 8:
                this.sendLoopRequest();
                break;
            case 9:
                this.exitActivity();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);


        // The lock is acquired before anything else, so the screen wakes while the push is
        // processed. ShowPushPopup and exitActivity release it.
        PushActivity.this.acquireWakeLock(this.getContext());

        // The background is made transparent and, from API 11, the decor view's alpha is set to 0.
        getWindow().getDecorView().setBackgroundColor(0);
        if ( android.os.Build.VERSION.SDK_INT > 10 )
            getWindow().getDecorView().setAlpha(0.f); // api level 11 이상

        // The extras are read from a copy of the launch intent. Non-null values are turned into
        // strings before the keys are compared.
        Bundle bdl = new Intent(getIntent()).getExtras();
        if(bdl != null) {
            Iterator keyIterator = bdl.keySet().iterator();
            while(keyIterator.hasNext()) {
                String key = (String)keyIterator.next();
                if(bdl.get(key) != null) {
                    String value = bdl.get(key).toString();
                    if(key.equals("msgSkey") || key.equals("PUSH_SEARCH_KEY")) {
                        this.pushKey = value;
                    }

                    if(key.equals("msgType")) {
                        this.msgType = value;
                    }
                    if(key.equals("ISHOME")) {
                        if(value.equals("true")) {
                            this.isHome = true;
                        } else {
                            this.isHome = false;
                        }
                    }
                }
            }
        }


        // finish only marks the activity to close. The rest of onCreate, including registration,
        // still runs in this call.
        if(!this.checkPermissions()) {
            this.finish();
        }


        // Wizard setup depends on initialize having prepared storage, fonts and the layout, so the
        // two calls must stay in this order.
        if(this.msgType != null && this.msgType.trim().equals("1")) {
            this.initialize();
            this.setupWizard();
        }

        axLogin.sharedService().setContext(this);

        // A "dev" file in the resource path makes ServerConfig use its development settings.
        File devFile = new File(AppConstants.getStrResourcePath(), "dev");
        pushConfig = new ServerConfig(devFile.exists());

        anyTimeHelper = new StockPushNotifier(this, null, pushConfig.m_strSenderId,
                "kr.co.cyvero.StockPredictor", "kr.co.cyvero.StockPredictor.main.MainActivity");

        // Registration is sent last, once the helper exists to carry it.
        this.onPushInit();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseWakeLock();

        // The helper is detached from the activity before it is freed, and the field is nulled so
        // the null checks elsewhere skip it.
        if (this.anyTimeHelper != null) {
            this.anyTimeHelper.setActivity(null);
            this.anyTimeHelper.free();
            this.anyTimeHelper = null;
        }

        // Clearing the static reference stops getPushInterface from handing out the destroyed
        // activity.
        pushInterface = null;

        if(wizard != null){
            wizard.deleteLandscapeWizard();
            wizard.deleteWizard();
            wizard = null;
        }
        if(rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }


        pushConfig = null;
        // pushKey becomes null here, unlike the empty string it starts with.
        pushKey = null;
        pushData = null;
        gridIndex = 0;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the key and the type are refreshed. ISHOME is not read again, so isHome keeps its
        // value from onCreate.
        Bundle bdl = intent.getExtras();
        if(bdl != null) {
            Iterator keyIterator = bdl.keySet().iterator();
            while(keyIterator.hasNext()) {
                String key = (String)keyIterator.next();
                if(bdl.get(key) != null) {
                    String value = bdl.get(key).toString();
                    if(key.equals("msgSkey") || key.equals("PUSH_SEARCH_KEY")) {
                        this.pushKey = value;
                    }

                    if(key.equals("msgType")) {
                        this.msgType = value;
                    }
                }
            }
        }
        // A new intent sends its request immediately, using the same LOOP-or-search choice as
        // dispatchPendingRequest.
        if(this.pushKey.equals("LOOP")) {
            this.sendLoopRequest();
        } else {
            this.sendSearchRequest(this.pushKey);
        }
    }


    public void onPushInit () {

        try {
            ServerConfig config = this.pushConfig;
            // The push server address and port come from the dev or production ServerConfig chosen
            // in onCreate.
            String pushIp = config.m_strPushIp;
            int nPort = Integer.valueOf(config.m_nPushPort);
            String regID = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
            String vrsID = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");
            String regInit = "N";
            // registrationInit is "Y" only when both a stored push key and a stored version are
            // non-blank. Otherwise it is "N".
            if(regID != null && regID.trim().length() > 0 && vrsID != null && vrsID.trim().length() > 0)
                regInit = "Y";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ip", pushIp);
            jsonObject.put("port", nPort);
            jsonObject.put("registrationInGubn", "R");
            jsonObject.put("registrationID", regID);
            jsonObject.put("userID", PrefStore.getValue("LOGIN", "LOGIN_ID"));
            jsonObject.put("uniqueUserID", DataManager.getDeviceUUID());
            jsonObject.put("deviceID", getPushDeviceId());
            jsonObject.put("osGubn", "A");
            jsonObject.put("deviceGubn", "P");
            jsonObject.put("receive", PrefStore.getValue("ALRAM", "ALRAM_RECV"));
            jsonObject.put("registrationInit", regInit);
            jsonObject.put("registrationAlways", "N");
            // Sent as type 2. A what of 2 in onAnyTime then dispatches the pending search or loop
            // request.
            this.sendAnyTimeMessage(2, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void paletteSetting () {

        // Loads the "White" palette from PALETTE.INI for the package.
        AxisColor.loadPalette(getContext(), "kr.co.cyvero.StockPredictor", "PALETTE.INI", "White");

    }

    public void playNotiPopupSound () {

        // ALRAM_SET "1" vibrates, "2" plays the ringtone and "3" does both. Any other value, or no
        // value, stays silent.
        String alramSet = PrefStore.getValue("ALRAM", "ALRAM_SET");
        if(alramSet != null && alramSet.equals("1")) {
            vibrate2();
        } else if (alramSet != null && alramSet.equals("2")) {
            playRingtone();
        } else if (alramSet != null && alramSet.equals("3")) {
            vibrate2();
            playRingtone();
        } else {
            return;
        }
    }

    public void releaseWakeLock () {


        if ( wakeLock!=null ) {

            // The isHeld check avoids releasing a lock that is not held. The reference is cleared
            // in either case.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }

    public void requestKillProcess (final Context ctx) {

        // Below SDK 8 the package is restarted directly. From SDK 8 on, a background thread waits
        // for the process to leave the foreground first.
        if ( Integer.parseInt ( Build.VERSION.SDK ) < 8 )
            ((ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(getPackageName());
            else
            {
                Runnable killer = new Runnable() {
                    @Override
                    public void run() {
                        ActivityManager actMgr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
                        String procName = getApplicationInfo().processName;
                        while ( true ) {
                            // Each pass finds this app's own entry. At background importance or
                            // lower it restarts the package. Otherwise it yields, and the outer
                            // loop polls again.
                            List<ActivityManager.RunningAppProcessInfo> list = actMgr.getRunningAppProcesses();
                            for (ActivityManager.RunningAppProcessInfo info : list) {
                                if (info.processName.equals(procName)) {
                                    if (info.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                                        actMgr.restartPackage(getPackageName());
                                        break;
                                    }
                                    Thread.yield();
                                    break;
                                }
                            }
                        }
                    }
                };
                new Thread ( killer, "Process Killer" ).start();
            }
        }

    @Override
    public void startMainActivityWithIntent (String code, String view, String viewTap, String linkUrl) {

        // The flags reuse an existing MainActivity in its own task instead of stacking a new copy.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("kr.co.cyvero.StockPredictor", "kr.co.cyvero.StockPredictor.main.MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Only non-blank values are added, and they are trimmed, so MainActivity sees each extra
        // either missing or non-empty.
        if(code != null && code.trim().length() > 0)
            intent.putExtra("PUSH_CODE", code.trim());
        if(view != null && view.trim().length() > 0)
            intent.putExtra("PUSH_VIEW", view.trim());
        if(viewTap != null && viewTap.trim().length() > 0)
            intent.putExtra("PUSH_VIEW_TAB", viewTap.trim());
        if(linkUrl != null && linkUrl.trim().length() > 0)
            intent.putExtra("PUSH_LINK_URL", linkUrl.trim());

        startActivity(intent);
        // exitActivity still finishes this screen only once the helper has no queued messages
        // left.
        this.exitActivity();
    }

}
