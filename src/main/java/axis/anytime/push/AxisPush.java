/*
 * Runs a push-registration client over the connection inherited from AxisAnyTimeMgr. Public calls
 * for token changes, user IDs, incoming pushes and server replies become Messages tagged with a
 * TM_* code in arg1 and are appended to m_arrMsgList. A single MessageThread polls that list,
 * takes entries in FIFO order, builds a JSON request for each and sends it through sendPushTr.
 * Replies come back through onReceiveTR, are queued as TM_Receive, and after parsing are passed to
 * the UI side as HM_AnyTime events on m_pPushHandler. IDs and the instance reference are static,
 * so every instance shares them. Push data from the activity's launch intent is kept in m_strInit*
 * and replayed by RequestInitPush once all IDs are known.
 */
package axis.anytime.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.AxisAnyTimeMgr;
import axis.anytime.socket.DataHeader;
import app.dialog.util.AppLog;

import com.google.android.gms.tasks.OnSuccessListener;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class AxisPush extends AxisAnyTimeMgr {

    /**
     * HM_* codes go in Message.what for m_pPushHandler, while TM_* codes go in arg1 for the work
     * queue. The two sets overlap in value (1001 to 1003) without clashing because they are read
     * from different fields.
     */
    public static final int HM_CompletePush = 1001;
    public static final int HM_StartQueryPush = 1002;
    public static final int HM_AnyTime = 1003;

    public static final int TM_ReqRegistration = 1001;
    public static final int TM_ReqQuery = 1002;
    public static final int TM_ReqConfirm = 1003;
    public static final int TM_Receive = 1004;
    public static final int TM_RegistrationId = 1005;
    public static final int TM_PushList = 1006;

    // Header Key
    public static final String PUSHMSG_MSG = "msg";
    /**
     * These keys name both the launch-intent extras and the HashMap entries passed between the
     * handler and the request builders.
     */
    public static final String PUSHMSG_MSGSKEY = "msgSkey";
    public static final String PUSHMSG_QUERY = "query";
    public static final String PUSHMSG_QKEY = "qKey";
    public static final String PUSHMSG_QTIME = "qTime";
    public static final String PUSHMSG_MSGTYPE = "msgType";
    public static final String PUSHMSG_TITLE = "title";

    /**
     * PUSH_KEY is used as both the preferences file name and the key inside it for the saved
     * registration token.
     */
    public static final String PUSH_KEY = "AXISANYTIME_PUSH_KEY";
    public static final String PUSH_VERSION = "AXISANYTIME_PUSH_VERSION";
    public static final String PUSH_CHECKHOME = "ISHOME";

    public static final String MSG_End = "\n";
    public static final String MSG_Gubn = "\t";

    /**
     * These fields are static, so user IDs, token, device ID and push flag persist across
     * instances and are overwritten by each new constructor or setter.
     */
    private static String m_strUserID = "";
    private static String m_strSenderID = "";
    private static String m_strUniqueUserID = "";
    private static String m_strRegID = "";
    private static String m_strMediaKind = "";
    private static String m_strDeviceID = "";
    private static String m_strPushRecv = "";
    /**
     * Only one wake lock is tracked at a time; acquireCpuWakeLock replaces it and releaseWakeLock
     * clears it.
     */
    private static PowerManager.WakeLock sCpuWakeLock;

    // Local
    private Activity m_pActivity = null;
    private piAxisAnyTime m_pAxisAnyTime = null;
    private static AxisPush m_pAxisPush = null;
    /**
     * RequestRegistration sends a registration request only while this is true; otherwise it falls
     * back to RequestInitPush.
     */
    private boolean m_bReqRegID = true;
    /**
     * Caller threads add to this list and MessageThread reads from it. The overrides make each
     * single call synchronized, and only MessageThread removes entries.
     */
    private ArrayList<Message> m_arrMsgList = null;
    /**
     * Each message MessageThread takes is appended here, and a TM_Receive step removes the last
     * entry, which is that same receive message.
     */
    private ArrayList<Message> m_arrSendMsgList = null;
    private MessageThread m_pMsgThread = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs AxisPush, so that
     * thread must have a Looper and handleMessage runs on it.
     */
    private Handler m_pPushHandler = new Handler() {
        @Override
        public void handleMessage (Message msg)
        {
            super.handleMessage(msg);
            Log.d("anytime" , "m_pPushHandler msg.what : " + msg.what);

            switch (msg.what)
            {
                case HM_CompletePush:
                {
                    Log.d("anytime" , "HM_CompletePush");
                    // The message is forwarded only when the activity implements
                    // PushEventListener; otherwise HM_CompletePush is dropped.
                    if (m_pActivity != null && m_pActivity instanceof AxisPush.PushEventListener) {
                        ((AxisPush.PushEventListener)m_pActivity).OnPushEvent (msg, this);
                    }
                }
                break;

                case HM_StartQueryPush:
                {
                    Log.d("anytime" , "HM_StartQueryPush");
                    // The map comes from RequestInitPush. Passing "" makes onReceivePush take its
                    // query branch, which queues a TM_ReqQuery.
                    HashMap<String, String> push = (HashMap<String, String>)msg.obj;
                    onReceivePush("", push);
                }
                break;

                case HM_AnyTime:
                {
                    Log.d("anytime" , "HM_AnyTime : " + m_pAxisAnyTime);
                    // msg.obj is the decoded reply text from ReceiveTR, or null when a send
                    // failed, the reply carried an error, or init data was incomplete.
                    if (m_pAxisAnyTime != null && m_pAxisAnyTime instanceof AxisPush.AnyTimeEventListener) {
                        Log.d("anytime" , "HM_AnyTime OnAnyTimeEvent");
                        m_pAxisAnyTime.OnAnyTimeEvent (msg, this);
                    }
                }
                break;
            }
        }
    };


    public AxisPush(Activity activity, piAxisAnyTime axisAnyTime, String strMediaKind, String strSenderID)
    {
        super (1, "PIXOKPSH");
        // Anonymous subclass whose add, get, remove and size are synchronized so producer threads
        // and MessageThread do not interleave inside one call.
        m_arrMsgList = new ArrayList<Message>() {
            @Override
            public synchronized boolean add(Message m) { return super.add(m); }
            @Override
            public synchronized Message get(int i) { return super.get(i); }
            @Override
            public synchronized Message remove(int i) { return super.remove(i); }
            @Override
            public synchronized int size() { return super.size(); }
        };
        m_arrSendMsgList = new ArrayList<Message>();
        m_pMsgThread = new MessageThread();
        m_pMsgThread.start();
        m_pActivity = activity;
        m_pAxisAnyTime = axisAnyTime;

        m_strSenderID = strSenderID;
        m_strMediaKind = strMediaKind;
        // getDeviceID reads m_pActivity, so it has to run after the activity is assigned; with a
        // null activity it returns "".
        m_strDeviceID = getDeviceID();
        // The push-receive flag stays "N" until setUserID supplies another value.
        m_strPushRecv = "N";

        // The most recently constructed instance becomes the shared one returned by
        // sharedAxisPush, until release clears it.
        m_pAxisPush = this;

        String strMsg = "";
        String strQKey = "";
        String strQTime = "";
        Intent intent;

        if (m_pActivity != null)
        {
            intent = m_pActivity.getIntent();
            // Without a launch intent the constructor stops here and no pending push is recorded.
            if(intent == null) return;
            strMsg = intent.getStringExtra(PUSHMSG_MSG);
            strQKey = intent.getStringExtra(PUSHMSG_QKEY);
            strQTime = intent.getStringExtra(PUSHMSG_QTIME);
        }

        // Either a msg or a qKey extra marks a pending push, but RequestInitPush later also needs
        // msg. For example, qKey "K1" with no msg is stored and then rejected there.
        if( (strMsg != null && !strMsg.isEmpty()) || (strQKey != null && !strQKey.isEmpty()))
        {
            // Field initializers for m_strInit* run before this constructor body, so these
            // assignments are not overwritten. The values stay until a successful RequestInitPush
            // clears them, which lets a later RequestRegistration replay them.
            m_strInitMsg = strMsg;
            m_strInitQKey = strQKey;
            m_strInitQTime = strQTime;
            RequestInitPush();
        }

    }
    public static AxisPush sharedAxisPush()
    {
        return m_pAxisPush;
    }

    public String GetStringLoadData(String strKey, String strDefValue){
        String strValue = "";

        if (m_pActivity != null) {
            // Each key gets its own preferences file named after it. With no activity the method
            // returns "" rather than strDefValue.
            SharedPreferences pref = m_pActivity.getSharedPreferences (strKey, 0);
            if (pref != null) {
                strValue = pref.getString (strKey, strDefValue);
            }
        }

        return strValue;
    }

    public void SetRegistrationID (String strMsg, String dataMsg)
    {
        if (strMsg != null) {
            if (strMsg.equals ("SUCCESS")) {
                String preRegID = m_strRegID;
                // Only a changed token is stored and re-registered. For example, a saved token "A"
                // and an incoming "A" do nothing, while "B" saves B and queues TM_ReqRegistration.
                if (preRegID.equals (dataMsg) == false) {
                    m_strRegID = dataMsg;
                    SetStringSaveData (PUSH_KEY, dataMsg);
                    m_bReqRegID = true;

                    Message message = new Message ();
                    message.arg1 = AxisPush.TM_ReqRegistration;
                    m_arrMsgList.add (message);
                }

            } else if (strMsg.equals ("SERVICE_NOT_AVAILABLE")) {

            } else if (strMsg.equals ("ACCOUNT_MISSING")) {

            }
        }

        // A null status is treated as a service failure and shows a short toast, but only when an
        // activity is available.
        if (strMsg == null && m_pActivity != null) {
            Toast.makeText(m_pActivity, "구글 Push서비스 서버 오류가 발생하였습니다.잠시후 다시 시도해주시기 바랍니다.", Toast.LENGTH_SHORT).show();
        }
    }

    public void SetStringSaveData (String strKey, String strData) {
        if (m_pActivity != null)
        {
            SharedPreferences pref = m_pActivity.getSharedPreferences (strKey, 0);
            if (pref  != null)
            {
                SharedPreferences.Editor editor = pref.edit ();
                if (editor != null)
                {
                    editor.putString (strKey, strData);
                    // commit writes synchronously and blocks the calling thread until the value is
                    // on disk.
                    editor.commit ();
                }
            }
        }
    }

    /**
     * A call while a lock exists releases that lock and then acquires a new one.
     */
    void acquireCpuWakeLock (Context ctx) {
        if (sCpuWakeLock != null) {
            this.releaseWakeLock();
        }

        PowerManager pm = (PowerManager)ctx.getSystemService(Context.POWER_SERVICE);
        // The lock is acquired without a timeout, so it stays held until releaseWakeLock runs on a
        // server reply or a failed send, or until the next acquire replaces it.
        sCpuWakeLock = pm.newWakeLock(805306378, "PushWakeLock");
        sCpuWakeLock.acquire();
    }

    public void cancelNotificationBar() {
        /*do platform specific processing to remove the notification*/
    }

    public int getMessageCount() {
        if (m_arrMsgList == null) return 0;
        return m_arrMsgList.size();
    }

    public String getRegistrationID()
    {
        return m_strRegID;
    }

    public void initPush()
    {
        // The saved token becomes current at once. The freshly fetched token is not applied here;
        // it is broadcast to AxisPushReceiver instead.
        m_strRegID = GetStringLoadData (PUSH_KEY, "");
        if (m_pActivity != null)
        {
            //***Setting Activity and Push RegService
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener (m_pActivity, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String strToken = instanceIdResult.getToken();
                    AppLog.d("anytime", "GET FCM TOKEN : " + strToken);
                    Intent mPushIntent = new Intent(m_pActivity, AxisPushReceiver.class);
                    mPushIntent.setAction(AxisPushReceiver.PUSH_REGISTRATION_ACTION);
                    mPushIntent.putExtra("registration_id", strToken);

                    m_pActivity.sendBroadcast (mPushIntent);
                }
            });
        }
    }

    public void onPush(String strMsg)
    {
        // Forwards the push text to the activity as an HM_CompletePush event on the handler
        // thread.
        onMessageSend (HM_CompletePush, strMsg, 0);
    }

    public void onPushList(Object pushList) {
        Message message = new Message();
        message.arg1 = AxisPush.TM_PushList;
        message.obj = pushList;
        // PushListTR casts obj to String, so callers must pass the JSON text.
        m_arrMsgList.add (message);
    }

    public void onReceivePush(String strMsg, HashMap<String, String> obj)
    {
        // Only a null or empty strMsg starts a server query; a non-empty value is ignored.
        if (strMsg == null || strMsg.equals (""))
        {
            if (m_pAxisAnyTime != null) m_pAxisAnyTime.setPushGubn ("S");
            if (m_pActivity != null)
            {
                // The wake lock keeps the CPU running while the query is queued and sent, until
                // the reply or a send failure releases it.
                acquireCpuWakeLock(m_pActivity.getApplicationContext());
            }
            Message message = new Message ();
            message.arg1 = AxisPush.TM_ReqQuery;
            message.obj = obj;
            m_arrMsgList.add (message);
        }
    }

    @Override
    public void onReceiveTR (DataHeader hdr)
    {
        // Replies are queued rather than handled here, so parsing happens on MessageThread in
        // order with the queued requests.
        Message message = new Message ();
        message.arg1 = AxisPush.TM_Receive;
        message.obj = hdr;
        m_arrMsgList.add (message);
    }

    public void onRegistrationId(JSONObject regIdData) {
        Message message = new Message ();
        message.arg1 = AxisPush.TM_RegistrationId;
        message.obj = regIdData;
        m_arrMsgList.add (message);
    }

    public void release() {
        // The loop ends after its current pass. The wake lock and the static IDs are left as they
        // are.
        m_pMsgThread.setAlive(false);
        m_pAxisPush = null;
    }

    public void releaseWakeLock()
    {
        if (sCpuWakeLock != null) {
            if (sCpuWakeLock.isHeld()) {
                sCpuWakeLock.release();
            }

            sCpuWakeLock = null;
        }
    }

    public void setId(String strID, String uniqueID)
    {
        m_strUserID = strID;
        m_strUniqueUserID = uniqueID;
    }

    public void setPushServerIPwithPort (String strIP, int nPort){
        super.setServerIp(strIP, nPort);
    }

    public void setUserID(String strID, String uniqueID, String strPush, boolean bRegReq)
    {
        // This re-enables registration even if m_bReqRegID was false, but a request is queued only
        // when bRegReq is true.
        m_bReqRegID = true;
        m_strUserID = strID;
        m_strUniqueUserID = uniqueID;
        m_strPushRecv = strPush;

        if (bRegReq == true)
        {
            Message message = new Message ();
            message.arg1 = AxisPush.TM_ReqRegistration;
            m_arrMsgList.add (message);
        }
    }
    private void PushListTR(Object obj) {
        String pushJSON = (String)obj;

        DataHeader hdr = new DataHeader();
        hdr.byteCtrl = 1;   // AxisPush Request
        hdr.byteData = AxisAnyTimeFunction.ConvertStringToBytes(pushJSON);

        sendPushTr(hdr);
    }

    private boolean ReceiveTR(DataHeader hdr) {
        String strData = "";
        try {
            // The payload is decoded as MS949, and again the same way at the point where it is
            // forwarded.
            strData = new String (hdr.byteData, "MS949");
            // A transport error sends the listener a null HM_AnyTime event instead of parsing.
            if (hdr.bError)
            {
                onMessageSend (HM_AnyTime, null, 0);
                return false;
            }

            JSONObject jObj = new JSONObject (strData);
            // getString throws a JSONException when errorGubn is absent, so only replies that
            // carry errorGubn reach the listener as text; others end in a null event.
            String strErrGubn = jObj.getString ("errorGubn");
            onMessageSend (HM_AnyTime, new String (hdr.byteData, "MS949"), 0);
            if (strErrGubn.equals ("Q")) {

            } else if (strErrGubn.equals ("N")) {

            } else {

            }
            return true;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after an exception; the listener still gets a completion event, with no
        // data.
        onMessageSend (HM_AnyTime, null, 0);
        return false;
    }

    private void RegistrationIdTR(Object obj) {
        JSONObject regJson = (JSONObject)obj;
        String pushJSON = regJson.toString();
        DataHeader hdr = new DataHeader();
        hdr.byteCtrl = 1;   // AxisPush Request
        hdr.byteData = AxisAnyTimeFunction.ConvertStringToBytes(pushJSON);

        sendPushTr(hdr);
    }

    private void RequestConfirmTR(Object obj) {
        HashMap<String, String> map;
        map = (HashMap<String, String>)obj;

        String qKey = map.get(AxisPush.PUSHMSG_QKEY);
        String qTime = map.get(AxisPush.PUSHMSG_QTIME);
        String str = "";

        // AnyTime TR 전송
        try {
            JSONObject jObj = new JSONObject();
            // Request type "C" carries the device ID and the message's qKey and qTime from the
            // map.
            jObj.put("registrationInGubn", "C");
            jObj.put("deviceID", m_strDeviceID);
            jObj.put("QKey", qKey);
            jObj.put("QTime", qTime);
            str = jObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        DataHeader hdr = new DataHeader ();
        hdr.byteCtrl = 1;   // AxisPush Request
        hdr.byteData = AxisAnyTimeFunction.ConvertStringToBytes (str);

        sendPushTr(hdr);
    }

    /**
     * Hold launch-intent push data captured by the constructor until RequestInitPush can use it.
     */
    private String m_strInitMsg = "";
    private String m_strInitQKey = "";
    private String m_strInitQTime = "";

    /**
     * lSec is handed straight to the Handler, which counts delays in milliseconds. Every call
     * shown passes 0, so, for example, onMessageSend(HM_AnyTime, null, 0) becomes
     * sendEmptyMessage(1003).
     */
    private void onMessageSend(int manage, Object obj, long lSec) {
        Log.d("anytime", "HM_StartQueryPush[" + manage +"][" + obj + "][" + lSec + "]");
        // With a null obj an empty message is sent, so the handler sees msg.obj as null.
        if (obj == null) {
            if (lSec < 1) m_pPushHandler.sendEmptyMessage (manage);
            else m_pPushHandler.sendEmptyMessageDelayed (manage, lSec);
        } else {
            Message message = new Message ();
            message.what = manage;
            message.obj = obj;
            if (lSec < 1) m_pPushHandler.sendMessage (message);
            else m_pPushHandler.sendMessageDelayed (message, lSec);
        }
    }

    private void sendPushTr(DataHeader hdr) {

        // On a failed send the wake lock is released and a null HM_AnyTime event tells the
        // listener the exchange is over.
        if (sendTR(hdr) == false)
        {
            releaseWakeLock();
            onMessageSend (HM_AnyTime, null, 0);
        }
        return;
    }

    private boolean RequestInitPush() {

        // The replay needs the message text and every ID. If any is empty, the listener gets a
        // null event and m_strInit* is kept for a later attempt.
        if (m_strInitMsg == null || m_strInitMsg.isEmpty() || m_strDeviceID.isEmpty() || m_strUserID.isEmpty() || m_strUniqueUserID.isEmpty() || m_strRegID.isEmpty())
        {
            onMessageSend (HM_AnyTime, null, 0);
            return false;
        }

        HashMap<String, String> map;
        map = new HashMap<String, String>();
        map.put (PUSHMSG_MSG, m_strInitMsg);
        // qKey and qTime are optional and are added only when non-empty. For example, msg "hi"
        // with qKey "" gives the map {msg=hi}.
        if(m_strInitQKey != null && !m_strInitQKey.isEmpty())
            map.put (PUSHMSG_QKEY, m_strInitQKey);
        if(m_strInitQTime != null && !m_strInitQTime.isEmpty())
            map.put (PUSHMSG_QTIME, m_strInitQTime);

        onMessageSend (HM_StartQueryPush, map, 0);
        // Clearing the fields after posting means a launch push is replayed only once.
        m_strInitMsg = "";
        m_strInitQKey = "";
        m_strInitQTime = "";
        return true;
    }

    private void RequestQueryTR(Object obj) {
        HashMap<String, String> map;
        map = (HashMap<String, String>)obj;

        String msgSkey = map.get(AxisPush.PUSHMSG_MSGSKEY);
        String str = "";

        // AnyTime TR 전송
        try {
            JSONObject jObj = new JSONObject();
            // Request type "S" asks the server for the message identified by the map's msgSkey
            // value, on behalf of the unique user ID.
            jObj.put("registrationInGubn", "S");
            jObj.put("uniqueUserID", m_strUniqueUserID);
            jObj.put("searchKey", msgSkey);
            str = jObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        DataHeader hdr = new DataHeader ();
        hdr.byteCtrl = 1;   // AxisPush Request
        hdr.byteData = AxisAnyTimeFunction.ConvertStringToBytes (str);

        sendPushTr(hdr);
    }

    private void RequestRegistration() {
        // Without the flag or any ID, no registration is sent; RequestInitPush then either replays
        // a pending launch push or posts a null HM_AnyTime event.
        if (m_bReqRegID == false || m_strUserID.equals ("") || m_strUniqueUserID.equals ("") || m_strRegID.equals (""))
        {
            RequestInitPush();
            return;
        }
        String str = "";
        try {
            JSONObject jObj = new JSONObject ();
            jObj.put ("registrationInGubn", "R");
            // The user ID is read from the static field shared by all instances.
            jObj.put ("userID", AxisPush.m_strUserID);
            jObj.put ("uniqueUserID", m_strUniqueUserID);
            jObj.put ("deviceID", m_strDeviceID);

            jObj.put ("registrationID", m_strRegID);
            jObj.put ("deviceGubn", m_strMediaKind);
            // The OS code is fixed at "A", and receive carries the flag given to setUserID ("N" by
            // default).
            jObj.put ("osGubn", "A");
            jObj.put ("receive", m_strPushRecv);

            str = jObj.toString ();
        } catch (JSONException e) {
            e.printStackTrace ();
        }

        DataHeader hdr = new DataHeader ();
        hdr.byteCtrl = 1;   // AxisPush Request
        hdr.byteData = AxisAnyTimeFunction.ConvertStringToBytes (str);

        sendPushTr(hdr);
    }

    private String getDeviceID() {

        String retDeviceID = "";

        try {
            if (m_pActivity == null)
            {
                return retDeviceID;
            }

            // Below API 28 the telephony device ID is used. If it is missing or blank, the method
            // returns "" without trying ANDROID_ID.
            if (Build.VERSION.SDK_INT < 28) {
                TelephonyManager tm = (TelephonyManager)m_pActivity.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    String deviceId = tm.getDeviceId();
                    if (deviceId != null && deviceId.trim().length() > 0) {
                        Log.d("anytime", "Telephony DEVICE ID : " + deviceId);
                        retDeviceID = deviceId.trim();
                        return retDeviceID;
                    }
                }
            } else {
                String android_id = Settings.Secure.getString(m_pActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (android_id != null && android_id.trim().length() > 0) {
                    Log.d("anytime", "ANDROID_ID DEVICE ID : " + android_id);
                    retDeviceID = android_id.trim();
                    return retDeviceID;
                }
            }
        } catch (SecurityException exc) {

        }

        return "";
    }

    private class MessageThread extends Thread {
        /**
         * volatile so that a setAlive call from another thread is seen by the run loop.
         */
        private volatile boolean m_bAlive = true;

        public MessageThread ()
        {
            super ();
            m_bAlive = true;
        }

        @Override
        public void run() {

            while (m_bAlive == true)
            {
                if (m_arrMsgList.size () > 0)
                {
                    Message applyMsg = m_arrMsgList.get (0);
                    // The message is recorded in m_arrSendMsgList before it is removed from the
                    // queue; removing index 0 keeps the order FIFO.
                    m_arrSendMsgList.add (applyMsg);
                    m_arrMsgList.remove (0);

                    switch (applyMsg.arg1)
                    {
                        case AxisPush.TM_ReqRegistration:
                        {
                            RequestRegistration();
                        }
                        break;

                        case AxisPush.TM_RegistrationId:
                        {
                            RegistrationIdTR(applyMsg.obj);
                        }
                        break;

                        case AxisPush.TM_ReqQuery:
                        {
                            RequestQueryTR(applyMsg.obj);
                        }
                        break;

                        case AxisPush.TM_ReqConfirm:
                        {
                            RequestConfirmTR (applyMsg.obj);
                        }
                        break;

                        case AxisPush.TM_Receive:
                        {
                            // A reply ends the exchange the wake lock was covering, so the lock is
                            // released before the reply is parsed.
                            releaseWakeLock();
                            ReceiveTR((DataHeader)applyMsg.obj);

                            // This removes the entry added at the top of this pass, which is this
                            // TM_Receive message. For example, [ReqQuery, Receive] becomes
                            // [ReqQuery].
                            if (m_arrSendMsgList.size () > 0)  m_arrSendMsgList.remove (m_arrSendMsgList.size () - 1);

                            for (int nCnt = 0; nCnt < m_arrMsgList.size (); nCnt++)
                            {
                                Message apply = m_arrMsgList.get (nCnt);
                                if (apply.arg1 == AxisPush.TM_ReqQuery)
                                {

                                }
                                else if (apply.arg1 == AxisPush.TM_ReqConfirm)
                                {

                                }
                            }

                            // Close the connection once no more messages are queued
                            if (m_arrMsgList.size () < 1)
                            {
                                if (m_pSocket != null) m_pSocket.close ();
                            }
                        }
                        break;
                        case AxisPush.TM_PushList:
                        {
                            PushListTR(applyMsg.obj);
                        }
                        break;
                    }
                }
                else
                {
                    // When the queue is empty the thread sleeps 30 ms before polling again, so new
                    // work waits up to about that long.
                    try { sleep ((long)30); } catch (InterruptedException e) { e.printStackTrace (); }
                }
            }
        }

        public void setAlive (boolean bAlive)
        {
            m_bAlive = bAlive;
        }
    }

    /**
     * The activity receives HM_CompletePush through PushEventListener. m_pAxisAnyTime receives
     * HM_AnyTime only when it also implements AnyTimeEventListener.
     */
    public static interface PushEventListener {
        Message OnPushEvent(Message msg, Object Event);
    }
    public static interface AnyTimeEventListener {
        Message OnAnyTimeEvent(Message msg, Object Event);
    }

}
