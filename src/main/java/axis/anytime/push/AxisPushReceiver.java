/*
 * Handles push broadcasts for two actions: registration results and incoming messages. A
 * registration broadcast stores the id and a result code in static fields, then hands both to the
 * AxisPush singleton when one exists. A message broadcast copies every extra into a string map and
 * passes it, with the message text, to that singleton. When no singleton exists, the receiver
 * instead opens a push activity itself, but only if a message key is present. A third action only
 * logs its extras, and the static fields persist across broadcasts, so each registration
 * overwrites the previous one.
 */
package axis.anytime.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AxisPushReceiver extends BroadcastReceiver {
    public static String PUSH_REGISTRATION_ACTION = "axis.anytime.push.REGISTRATION";
    public static String PUSH_RECEIVE_ACTION = "axis.anytime.push.RECEIVE";
    /**
     * Last registration id, read from the registration_id extra; each registration broadcast
     * replaces it, with null when the extra is absent.
     */
    private static String m_strRegistrationID = "";
    /**
     * Holds either the error extra text or SUCCESS; when a broadcast carries neither an error nor
     * an id, the previous value is kept.
     */
    private static String m_strPushResult = "";
    private static boolean m_bFlag = false;

    private static PowerManager.WakeLock sCpuWakeLock;

    /**
     * An error extra takes precedence over an id, so a broadcast carrying both reports the error
     * while still passing the id along.
     */
    private void handleRegistration(final Context context, Intent intent) {
        m_strRegistrationID = intent.getStringExtra("registration_id");

        if (intent.getStringExtra("error") != null) {

            if ("SERVICE_NOT_AVAILABLE".equals(intent.getStringExtra("error"))) {

            } else if ("ACCOUNT_MISSING".equals(intent.getStringExtra("error"))) {

            }
            m_strPushResult = intent.getStringExtra("error");
        }
        else if (m_strRegistrationID != null) {
            m_strPushResult = "SUCCESS";
        }

        // Until an AxisPush instance exists, the result stays only in the static fields.
        AxisPush pAxisPush = AxisPush.sharedAxisPush();
        if(pAxisPush != null)
            pAxisPush.SetRegistrationID(m_strPushResult, m_strRegistrationID);
    }


    /**
     * A null or blank key returns before any activity is started, so a message type alone never
     * opens a screen.
     */
    private void showMessage(Context context, String strMsgType, String strMsgSKey) {
        if(strMsgSKey == null || strMsgSKey.trim().length() < 1)
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("kr.co.cyvero.StockPredictor", "kr.co.cyvero.StockPredictor.main.PushActivity");

        // The context here belongs to a receiver, not an activity, so starting an activity from it
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msgType", strMsgType);
        intent.putExtra("msgSkey", strMsgSKey);

        if (IsHomeScreen(context)) {
            intent.putExtra("ISHOME",true);
        } else {
            intent.putExtra("ISHOME",false);
        }
        context.startActivity(intent);
    }

    /**
     * Takes the top activity of the most recent task and compares its package with each package
     * that answers the HOME intent; a match means a launcher is in front.
     */
    boolean IsHomeScreen(Context context){

        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        ComponentName topviewActivity = am.getRunningTasks(1).get(0).topActivity;

        Intent intent = new Intent(Intent.ACTION_MAIN,null);
        intent.addCategory(Intent.CATEGORY_HOME);

        List<ResolveInfo> deshActivity = context.getPackageManager().queryIntentActivities(intent,0);

        for(int i=0; i<deshActivity.size(); i++){
            ResolveInfo dAct = deshActivity.get(i);
            Log.d("PUSH", "PACKAGE NAME~~~~ "+dAct.activityInfo.packageName+", Current "+topviewActivity.getPackageName());
            if(topviewActivity.getPackageName().equals(dAct.activityInfo.packageName)){
                Log.e("PUSH", "ONHOMESCREEN");
                return true;
            }
        }

        return false;

    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(PUSH_REGISTRATION_ACTION)) {
            Log.d("anytime", "com.google.android.c2dm.intent.REGISTRATION");
            handleRegistration(context, intent);
        } else if (intent.getAction().equals(PUSH_RECEIVE_ACTION)) {
            Log.d("anytime", "com.google.android.c2dm.intent.RECEIVE");

            // Each extra value is turned into text with toString, so numbers and other types
            // arrive in the map as strings.
            Set<String> keySet = intent.getExtras().keySet();
            Bundle mBundle = intent.getExtras();

            HashMap<String, String> data = new HashMap<String, String>();
            for (String key : keySet) {
                data.put(key, mBundle.get(key).toString());
            }

            String strType = intent.getExtras().getString("msgType");
            String strMessage = intent.getExtras().getString("msg");
            String strSkey = intent.getStringExtra("msgSkey");
            Log.d("anytime", "RECEIVE[" + strSkey + "]");
            Log.d("anytime", "RECEIVE MSG[" + strMessage + "]");
            Log.d("anytime", "RECEIVE TYPE[" + strType + "]");
            AxisPush pAxisPush = AxisPush.sharedAxisPush();
            Log.d("anytime", "AxisPush[" + pAxisPush + "]");

            // A live AxisPush handles the message alone; the direct activity launch is only the
            // fallback when no instance exists.
            if(pAxisPush != null)
                pAxisPush.onReceivePush(strMessage, data);
            else
            {
                if (strSkey != null)
                {
                    showMessage(context, strType, strSkey);
                }
            }

        } else if (intent.getAction().equals("kr.co.cyvero.StockTalk.push.SEND")) {
            Log.d("anytime", "kr.co.cyvero.StockTalk.push.SEND");
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Set<String> keys = extras.keySet();
                Iterator<String> iterate = keys.iterator();
                while (iterate.hasNext()) {
                    String key = iterate.next();
                    Log.d("anytime", "getExtras[" + key + "][" + extras.get(key).toString() + "]");
                }
            }

        }
    }
}
