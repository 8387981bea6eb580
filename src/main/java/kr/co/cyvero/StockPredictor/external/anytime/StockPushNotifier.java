/*
 * Turns incoming push payloads (JSON text) into Android status-bar notifications for stock alerts,
 * and passes framework messages on to whichever screen or receiver hosts it. showNotification
 * clears the per-push fields and unwraps a search key and a nested PushData string.
 * showNotificationData then reads msgGubn to build the title and message, and calls
 * postNotification. postNotification builds the tap intent, picks a channel or legacy builder, and
 * may download an image on a background thread before notifying. The instance fields carry one
 * push across these calls and into that thread. A static wake lock, a badge counter kept in
 * PrefStore and link-URL placeholder filling complete it.
 */
package kr.co.cyvero.StockPredictor.external.anytime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import axis.anytime.piAxisAnyTime;
import axis.anytime.service.piAnyTimeService;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.form.util.ObjectUtils;

import app.prefs.PrefStore;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.cyvero.StockPredictor.R;
import kr.co.cyvero.StockPredictor.main.MainActivity;
import kr.co.cyvero.StockPredictor.main.PushActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts are either an Activity or a BroadcastReceiver, as given to the base constructor; the
 * dispatch methods below test m_pActivity first and fall back to m_pBroadcastReceiver.
 */
public class StockPushNotifier extends piAxisAnyTime {

    /**
     * Static, so every instance shares one lock: toggleWakeLock acquires it while null and
     * releases it otherwise, and releaseWakeLock resets it to null so the next toggle acquires
     * again.
     */
    private static PowerManager.WakeLock wakeLock = null;

    /**
     * Per-push state, reset at the start of showNotification and read later by the image-download
     * thread and the main-thread runnable it posts.
     */
    private Bitmap image = null;
    private String searchKey = "";
    private String title = "";
    private String message = "";
    private String imageUrl = "";

    /**
     * Set to 1111 in postNotification and also used as the PendingIntent request code, so each new
     * push replaces the previous notification instead of adding another.
     */
    private int notificationId = 0;
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder compatBuilder = null;

    /**
     * Activity-hosted variant; onAnyTime, onPushInit and finishPushActivity act only when that
     * activity is a MainActivity or PushActivity.
     */
    public StockPushNotifier(Activity activity , piAnyTimeService anyTimeService , String gcmInitFunc , String pushRecvFunc , String pushSendFunc) {
        super(activity , anyTimeService , gcmInitFunc , pushRecvFunc , pushSendFunc);
    }

    /**
     * Receiver-hosted variant; onAnyTime forwards to it only when it is a ReceiverEX.
     */
    public StockPushNotifier(BroadcastReceiver m_pBroadcastReceiver , piAnyTimeService anyTimeService , String gcmInitFunc , String pushRecvFunc , String pushSendFunc) {
        super(m_pBroadcastReceiver, anyTimeService, gcmInitFunc, pushRecvFunc, pushSendFunc);
    }

    public void startWorkManager(final Context context, final Intent intent) {

        // A new manager is built on every call and no reference is kept.
        AnyTimeWorkManager anyTimeWorkManager = new AnyTimeWorkManager(context , intent);
        anyTimeWorkManager.RunWorkManager();

    }

    /**
     * Works on its own fresh manager, calling RunWorkManager, then StopWorkManager, then
     * freeManager on that same instance in this order.
     */
    public void StopWorkManager(final Context context, final Intent intent) {

        AnyTimeWorkManager anyTimeWorkManager = new AnyTimeWorkManager(context , intent);
        anyTimeWorkManager.RunWorkManager();
        anyTimeWorkManager.StopWorkManager();
        anyTimeWorkManager.freeManager();

    }

    /**
     * Swaps a leading sign for a triangle: "+1,200" gives "▲1,200" and "-3.5" gives "▼3.5". Null
     * or empty input maps to ' ', which matches no case, so the input comes back unchanged (null
     * stays null).
     */
    private String formatChange(final String sValue) {
        String sResult = sValue;
        switch(sValue == null || sValue.isEmpty() ? ' ' : sValue.charAt(0)) {
            case '+' :
                sResult = "\u25B2" + sValue.substring(1);
                break;
            case '-' :
                sResult = "\u25BC" + sValue.substring(1);
                break;
        }
        return sResult;
    }

    /**
     * Returns the first line of a text file on external storage, decoded as EUC-KR. Returns ""
     * when the file cannot be opened (FileNotFoundException is an IOException and lands in the
     * outer catch), and null when the file is empty, since readLine returns null at end of stream.
     */
    private String readDeviceKey() {

        String strContent = "";

        try {
            FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/kr.co.cyvero.StockTalk/deviceKey.txt");
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "euc-kr"));
                strContent = reader.readLine();
                reader.close();
            } catch(FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
        return strContent;

    }

    /**
     * Returns null on any failure (bad URL, connection error, non-HTTP connection, undecodable
     * data) because every exception is caught. The stream and connection are closed in finally
     * whether or not decoding worked. Callers run it off the main thread, since Android forbids
     * network access there.
     */
    private Bitmap downloadImage(final String url) {

        URL fileUrl;
        HttpURLConnection conn = null;
        BufferedInputStream biStream = null;
        Bitmap bmImg = null;

        try {

            fileUrl = new URL(url);

            conn = (HttpURLConnection) fileUrl.openConnection();
            conn.connect();

            // getContentLength is -1 when the server sends no length, so the buffer is sized to
            // the body only when it is known and positive.
            int nSize = conn.getContentLength();

            biStream = nSize > 0 ? new BufferedInputStream(conn.getInputStream(),nSize) : new BufferedInputStream(conn.getInputStream());

            bmImg = BitmapFactory.decodeStream(biStream);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (biStream != null) {
                try {
                    biStream.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }

        }

        return bmImg;

    }

    /**
     * ALRAM_MUSIC holds a 1-based position in the notification ringtone list: "3" gives
     * getRingtoneUri(2). A missing, empty or non-positive value yields null, and a non-numeric
     * value throws NumberFormatException out of this method.
     */
    private Uri getAlarmSound(Context context) {

        String sRingGubn = PrefStore.getValue("ALRAM" , "ALRAM_MUSIC");
        int nRingGubn = -1;
        if(sRingGubn != null && sRingGubn.length() > 0)
            nRingGubn = Integer.parseInt(sRingGubn);

        RingtoneManager ringManager = new RingtoneManager(context);
        ringManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        // The cursor is loaded first so that getRingtoneUri has a list to index into.
        ringManager.getCursor();

        Uri uRingtoneUri = null;
        if(nRingGubn > 0) {
            uRingtoneUri =  ringManager.getRingtoneUri(nRingGubn-1);
        }

        return uRingtoneUri;

    }

    // 폰번호 반환
    private String getPhoneNumber() {

        // A stored number wins. Without one and without a host activity, the null from PrefStore
        // is returned. Otherwise the SIM line number is used: fewer than 9 characters gives "", a
        // leading '+' or '-' is dropped, and a leading "82" becomes "0". For example
        // "+821012345678" becomes "821012345678" and then "01012345678".
        String sPhoneNo = PrefStore.getValue("USER_INFO", "KEY_USER_PHONE");

        if (sPhoneNo != null) {

            return sPhoneNo;

        } else if (this.m_pActivity == null) {

            return sPhoneNo;

        } else {

            TelephonyManager telManager = (TelephonyManager)this.m_pActivity.getSystemService(Context.TELEPHONY_SERVICE);
            if(telManager != null) {
                sPhoneNo = telManager.getLine1Number();
                if (sPhoneNo == null || sPhoneNo.length() < 9)
                    return "";


                switch(sPhoneNo.charAt(0)) {
                    case '+' :
                    case '-' :
                        sPhoneNo = sPhoneNo.substring(1);
                }

                if(sPhoneNo.substring(0,2).equals("82"))
                    sPhoneNo = "0" + sPhoneNo.substring(2);

                return sPhoneNo;
            }

            return "";
        }

    }

    /**
     * Closes only a PushActivity host; a MainActivity host is left open on purpose by the empty
     * branch. Called at the end of every notify path and after parse failures.
     */
    private void finishPushActivity() {

        // 안드로이드 기본 MainActivity 인경우
        if(this.m_pActivity != null && this.m_pActivity instanceof MainActivity) {

        } else if(this.m_pActivity != null && this.m_pActivity instanceof PushActivity)
            ((PushActivity) this.m_pActivity).finish();

    }

    /**
     * sTicker is the status-bar ticker text and nIcon the small icon. sCode, sView, sViewTab and
     * sLinkUrl become intent extras that tell the main screen where to go when the notification is
     * tapped.
     */
    private void postNotification(Context context, String sTicker, int nIcon, String sCode, String sView, String sViewTab, String sLinkUrl) {

        // ALRAM_SET selects alert behaviour ("1" vibrate, "2" sound, "3" both), but it is applied
        // only in the pre-Oreo branch below.
        String sRing = PrefStore.getValue("ALRAM" , "ALRAM_SET");
        Uri uRingTone = getAlarmSound(context);

        this.notificationId = 1111;

        // Targets the main component named by the base class. CLEAR_TOP with SINGLE_TOP reuses an
        // existing instance at the top of the task instead of stacking a new one.
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        notificationIntent.setClassName(getMainPackageName(), getMainClassName());
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Each extra is added trimmed and only when non-blank, so the receiving screen can test
        // for its presence instead of checking for empty strings.
        if(this.searchKey != null && this.searchKey.trim().length() > 0)
            notificationIntent.putExtra("PUSH_SEARCH_KEY", this.searchKey.trim());
        if(sCode != null && sCode.trim().length() > 0)
            notificationIntent.putExtra("PUSH_CODE", sCode.trim());
        if(sView != null && sView.trim().length() > 0)
            notificationIntent.putExtra("PUSH_VIEW", sView.trim());
        if(sViewTab != null && sViewTab.trim().length() > 0)
            notificationIntent.putExtra("PUSH_VIEW_TAB", sViewTab.trim());
        if(sLinkUrl != null && sLinkUrl.trim().length() > 0)
            notificationIntent.putExtra("PUSH_LINK_URL", sLinkUrl.trim());

        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // With a fixed request code and FLAG_UPDATE_CURRENT, the existing PendingIntent's extras
        // are overwritten with this push's values.
        final PendingIntent detailsPendingIntent = PendingIntent.getActivity(context, this.notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From Android 8.0 a notification needs a channel. Channel "1111" takes this push's title
        // as its name and its message as its description, and re-creating an existing channel id
        // updates those texts.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel("1111", this.title, NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.GRAY);
            channel.enableLights(true);
            channel.setDescription(this.message);

            // With an image URL, the notification is finished on a background thread; without one,
            // it is posted immediately through the framework builder.
            if (this.imageUrl != null && this.imageUrl.trim().length() > 0) {
                this.notificationManager.createNotificationChannel(channel);
                this.compatBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "1111")
                        .setSmallIcon(nIcon).setContentTitle(this.title).setContentText(this.message)
                        .setAutoCancel(true).setTicker(sTicker).setContentIntent(detailsPendingIntent);

                // 이미지를 백그라운드 스레드에서 다운로드 후 상단바에 구성
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {

                        // downloadImage already catches its own errors and returns null, so in
                        // practice the finally block decides between a picture and a text-only
                        // notification.
                        try {
                            image = downloadImage(imageUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishPushActivity();
                        } finally {

                            // The picture style is built and posted on the main looper. Both paths
                            // call finishPushActivity only after notifying, so a PushActivity host
                            // stays open until the notification is shown.
                            if (image != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void run() {
                                        // Constructing BigPictureStyle with the builder attaches
                                        // the style to it, and build() then returns the builder's
                                        // notification with the large image, its own title and a
                                        // summary line.
                                        NotificationCompat.BigPictureStyle styleBigPicture = new NotificationCompat.BigPictureStyle(compatBuilder);
                                        styleBigPicture.bigPicture(image);
                                        styleBigPicture.setBigContentTitle(title);
                                        styleBigPicture.setSummaryText(message);
                                        notificationManager.notify(notificationId, styleBigPicture.build());
                                        finishPushActivity();
                                    }
                                });
                            } else {
                                notificationManager.notify(notificationId, compatBuilder.build());
                                finishPushActivity();
                            }

                        }

                    }

                });
                thread.start();
                // Returns early so that the trailing finishPushActivity does not close the host
                // before the thread has posted the notification.
                return;

            } else {

            // Text-only Oreo path using the framework builder. Sound and vibration come from the
            // channel, not from ALRAM_SET.
            if (this.notificationManager != null) {
                this.notificationManager.createNotificationChannel(channel);
                Notification.Builder builder = new Notification.Builder(context.getApplicationContext() , "1111")
                        .setSmallIcon(nIcon) // 아이콘
                        .setContentTitle(this.title) // 제목이 들어갈 자리
                        .setContentText(this.message) // 내용이 들어갈 자리
                        .setAutoCancel(true)
                        .setTicker(sTicker) // 노티가 올때 상태바에 잠시 나타나는 문구
                        .setContentIntent(detailsPendingIntent);
                Notification nfc = builder.build();
                this.notificationManager.notify(this.notificationId , nfc);
            }

        }

        } else {

            // Before Oreo no channel id is used, and the ALRAM_SET choice is applied directly to
            // the builder.
            this.compatBuilder = new NotificationCompat.Builder(context.getApplicationContext());

            this.compatBuilder.setContentTitle(this.title);
            this.compatBuilder.setContentText(this.message);
            this.compatBuilder.setSmallIcon(nIcon); // 아이콘
            this.compatBuilder.setContentIntent(detailsPendingIntent);
            this.compatBuilder.setTicker(sTicker);
            this.compatBuilder.setAutoCancel(true);

            if (sRing != null && sRing.equals("1"))
            {
                // "1" and "3" both switch on default vibration and also set a one-element pattern.
                this.compatBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                this.compatBuilder.setVibrate(new long[]{100});
            }
            else if (sRing != null && sRing.equals("2"))
            {
                // uRingTone is null when no tone is chosen in ALRAM_MUSIC.
                this.compatBuilder.setSound(uRingTone);
            }
            else if (sRing != null && sRing.equals("3"))
            {
                this.compatBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                this.compatBuilder.setVibrate(new long[]{100});
                this.compatBuilder.setSound(uRingTone);
            }

            // Same background download and picture or text fallback as in the Oreo branch, reusing
            // the builder configured just above.
            if (this.imageUrl != null && this.imageUrl.trim().length() > 0) {

                // 이미지를 백그라운드 스레드에서 다운로드 후 상단바에 구성
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            image = downloadImage(imageUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishPushActivity();
                        } finally {

                            if (image != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void run() {
                                        NotificationCompat.BigPictureStyle styleBigPicture = new NotificationCompat.BigPictureStyle(compatBuilder);
                                        styleBigPicture.bigPicture(image);
                                        styleBigPicture.setBigContentTitle(title);
                                        styleBigPicture.setSummaryText(message);
                                        notificationManager.notify(notificationId, styleBigPicture.build());
                                        finishPushActivity();
                                    }
                                });
                            } else {
                                notificationManager.notify(notificationId, compatBuilder.build());
                                finishPushActivity();
                            }

                        }

                    }

                });
                thread.start();
                return;

            } else {
                // No image, so the notification is posted at once and control falls through to
                // finishPushActivity.
                this.notificationManager.notify(this.notificationId, this.compatBuilder.build());
            }

        }

        finishPushActivity();

    }

    /**
     * The first call acquires a wake lock that turns the screen on and keeps it bright, with no
     * timeout. The next call releases it, so successive pushes alternately acquire and release.
     */
    void toggleWakeLock(final Context context)
    {
		// An instance is already running, so this call releases it instead of acquiring another.
		if (wakeLock != null) {
			// an instance is already running, clean up
            releaseWakeLock();
		} else {
			
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			
			wakeLock = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "PushWakeLock");
            wakeLock.acquire();
		}
		
    }

    /**
     * Handle message
     */
    @Override
    public void onAnyTime(Message msg)
    {
        // Sends the message to the first live target: a MainActivity host that is not finishing,
        // then a PushActivity host that is not finishing, then a ReceiverEX receiver. With none of
        // these the message is dropped.
        if(this.m_pActivity != null && this.m_pActivity instanceof MainActivity && !this.m_pActivity.isFinishing()) {

            ((MainActivity) this.m_pActivity).onAnyTime(msg);

        } else if(this.m_pActivity != null && this.m_pActivity instanceof PushActivity && !this.m_pActivity.isFinishing()) {

            ((PushActivity) this.m_pActivity).onAnyTime(msg);

        } else if(this.m_pBroadcastReceiver != null && this.m_pBroadcastReceiver instanceof ReceiverEX)
            ((ReceiverEX) this.m_pBroadcastReceiver).onAnyTime(msg);
    }

    public void onAnyTimeSend(int nWhat , Object pObject) {
        // Packs the code and payload into a Message and hands it to the base class overload that
        // takes one.
        Message msg = new Message();
        msg.what = nWhat;
        msg.obj = pObject;
        onAnyTimeSend(msg);
    }

    /**
     * Adds one to the stored badge count and shows the new total: "4" becomes 5 and is saved as
     * "5", while a missing or blank value starts at 0, so the first push gives 1. A non-numeric
     * stored value throws NumberFormatException.
     */
    @Override
    public void onPushBadgeAdd() {

        super.onPushBadgeAdd();

        String sAlarmCount = PrefStore.getValue("ALRAM", "ALRAM_COUNT");
        int nAlarmCount = 0;
        if(sAlarmCount != null && sAlarmCount.trim().length() > 0)
            nAlarmCount = Integer.parseInt(sAlarmCount);
        nAlarmCount++;
        PrefStore.setValue("ALRAM" , "ALRAM_COUNT" , String.format("%d" , nAlarmCount));
        this.setPushBadge(nAlarmCount);

    }

    @Override
    public void onPushBadgeClear() {

        super.onPushBadgeClear();

        // Stored as the string "0", which onPushBadgeAdd later parses back as zero.
        PrefStore.setValue("ALRAM" , "ALRAM_COUNT" , "0");
        this.setPushBadge(0);

    }

    /**
     * Only a PushActivity host receives the init call; the MainActivity branch is empty.
     */
    public void onPushInit() {

        // 안드로이드 기본 MainActivity 인경우
        if(this.m_pActivity != null && this.m_pActivity instanceof MainActivity) {

        } else if(this.m_pActivity != null && this.m_pActivity instanceof PushActivity)
            ((PushActivity) this.m_pActivity).onPushInit();

    }

    public String onUrlLoading(String sUrl) {

        if(sUrl.contains("http")){
            int nIO = sUrl.indexOf("?");
            if(nIO > 0 && nIO + 1 < sUrl.length()){
                // sValue keeps everything up to and including '?', and '&' is put back before
                // every segment but the first, so the original separators are rebuilt.
                String sValue = sUrl.substring(0 , nIO + 1);
                String sParam = sUrl.substring(nIO + 1);
                // String.split drops trailing empty strings, so a trailing "&" is lost while an
                // empty segment in the middle ("a&&b") is kept.
                String[] sSplit = sParam.split("&");
                String sDevk = "";
                String sPhno = "";
                String sNick = "";
                String sVer = "";
                if(sSplit.length > 0){
                    for(int i = 0; i < sSplit.length; i++){
                        if(sSplit[i].equals("devk=")){
                            sDevk = readDeviceKey();

                            if(i != 0) sValue += "&";
                            sValue += sSplit[i];
                            sValue += sDevk;

                        } else if(sSplit[i].equals("nick=")){
                            sNick = PrefStore.getValue("LOGIN" , "LOGIN_NAME");

                            if(i != 0) sValue += "&";
                            sValue += sSplit[i];
                            // Only the nickname is URL-encoded; the other values are appended as
                            // they are.
                            sValue += Uri.encode(sNick);
                        } else if(sSplit[i].equals("phno=")){
                            sPhno = getPhoneNumber();

                            if(i != 0) sValue += "&";
                            sValue += sSplit[i];
                            sValue += sPhno;
                        } else if(sSplit[i].equals("ver=")){
                            sVer = PrefStore.getValue("LOGIN" , "LOGIN_ID_NO");

                            if(i != 0) sValue += "&";
                            sValue += sSplit[i];
                            sValue += sVer;
                        }else{
                            if(i != 0) sValue += "&";
                            sValue += sSplit[i];
                        }
                    }
                    sUrl = sValue;
                }
            }
        }

        return sUrl.trim();
    }

    /**
     * Checking isHeld first avoids releasing a lock that is not held. Setting the field to null
     * lets toggleWakeLock acquire a fresh lock next time.
     */
    public void releaseWakeLock()
    {
        if (wakeLock != null) {
            if (wakeLock.isHeld())
                wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void showNotification(String sData, Context context)
    {
        // The base handling runs first; all per-push fields are then reset so that values from an
        // earlier push cannot leak into this one.
        super.showNotification(sData, context);

        this.image = null;
        this.searchKey = "";
        this.title = "";
        this.message = "";
        this.imageUrl = "";

        this.notificationId = 0;
        this.notificationManager = null;
        this.compatBuilder = null;

        try {

            // Blank data still closes a PushActivity host, so that screen does not stay open with
            // nothing to show.
            if(sData == null || sData.trim().length() < 1) {
                finishPushActivity();
                return;
            }

            JSONObject jsonResponse = new JSONObject(sData);

            this.searchKey = AxisAnyTimeFunction.getJsonString(jsonResponse, "searchKey");

            // PushData is itself a JSON string, so showNotificationData parses it a second time.
            sData = AxisAnyTimeFunction.getJsonString(jsonResponse, "PushData");

            this.showNotificationData(sData , context);

        } catch(JSONException e) {
            e.printStackTrace();
            finishPushActivity();
        }

    }

    public void showNotificationData(String sData, Context context)
    {
        // A receiver-hosted instance has no activity, so this fallback leaves context null when
        // the caller passes none.
        if(context == null)
            context = this.m_pActivity;

        // On Android 10 and later the wake lock is toggled before the blank check, so even empty
        // data flips it.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
            toggleWakeLock(context);

        try {

            if(sData == null || sData.trim().length() < 1) {
                finishPushActivity();
                return;
            }

            // The badge is incremented before parsing, so a malformed or unrecognised payload
            // still raises the count.
            this.onPushBadgeAdd();

            JSONObject jsonPush = new JSONObject(sData);

            // 메시지 구분 코드(100: 실시간 현재가, 110: 실시간 미래예상가)
            String sMsgGubn = AxisAnyTimeFunction.getJsonString(jsonPush, "msgGubn");
            // Read for every message kind; a non-blank value sends postNotification down the
            // image-download path.
            this.imageUrl = AxisAnyTimeFunction.getJsonString(jsonPush, "imageURL");
            // For "100", the current price has every sign removed before formatting. The change
            // keeps its first sign, so diff "-300" becomes "-" plus the formatted "300", and
            // formatChange turns that into "▼" plus the formatted value. The rate gets "%"
            // appended unchanged.
            if(sMsgGubn.equals("100")) { // 실시간 현재가 영역
                this.title = AxisAnyTimeFunction.getJsonString(jsonPush, "context");
                String sCurr = AxisAnyTimeFunction.getJsonString(jsonPush, "curr");
                if(sCurr != null && sCurr.trim().length() > 0)
                    sCurr = ObjectUtils.makeCommaFormat(sCurr.replace("+", "").replace("-", ""));
                String sDiff = AxisAnyTimeFunction.getJsonString(jsonPush, "diff");
                if(sDiff != null && sDiff.trim().length() > 0)
                    sDiff = (sDiff.trim().charAt(0) == '-' ? "-" : sDiff.trim().charAt(0) == '+' ? "+" : "") + ObjectUtils.makeCommaFormat(sDiff.replace("+", "").replace("-", ""));
                String sRate = AxisAnyTimeFunction.getJsonString(jsonPush, "rate");

                this.message = String.format("현재가 %s원 (%s %s)", sCurr, this.formatChange(sDiff), sRate + "%");

                String sCode = AxisAnyTimeFunction.getJsonString(jsonPush, "code");

                // View "0300" with the stock code; the empty view tab and link URL are not added
                // as extras.
                this.postNotification(context, "미래주가", R.drawable.app_icon, sCode, "0300", "", "");

            } else if(sMsgGubn.equals("110")) { // 미래 예상가 영역
                this.title = AxisAnyTimeFunction.getJsonString(jsonPush, "context");
                // For "110", when the formatted future price is exactly "0", the message shows
                // only today's estimate and says the future value cannot be estimated. Otherwise
                // it adds the price and the change with a triangle and "%".
                String sFutureYS = AxisAnyTimeFunction.getJsonString(jsonPush, "future_ys");
                if(sFutureYS != null && sFutureYS.trim().length() > 0)
                    sFutureYS = ObjectUtils.makeCommaFormat(sFutureYS.replace("+", "").replace("-", ""));
                String sFutureDiff = AxisAnyTimeFunction.getJsonString(jsonPush, "future_diff");
                this.message = sFutureYS.trim().equals("0") ? String.format("오늘예상: %s 미래예상: 추정불가", AxisAnyTimeFunction.getJsonString(jsonPush, "today_ys")) : String.format("오늘예상: %s 미래예상: %s원(%s)", AxisAnyTimeFunction.getJsonString(jsonPush, "today_ys"), sFutureYS , this.formatChange(sFutureDiff) + "%");

                String sCode = AxisAnyTimeFunction.getJsonString(jsonPush, "code");
                this.postNotification(context, "미래주가", R.drawable.app_icon , sCode, "0300", "", "");

            } else if(sMsgGubn.equals("120")) {
                this.title = AxisAnyTimeFunction.getJsonString(jsonPush, "context");
                this.message = AxisAnyTimeFunction.getJsonString(jsonPush, "title");
                String sCode = AxisAnyTimeFunction.getJsonString(jsonPush, "code");
                this.postNotification(context, "미래주가", R.drawable.app_icon, sCode, "0300", "6", "" );

            } else if(sMsgGubn.equals("130")) {
                this.title = AxisAnyTimeFunction.getJsonString(jsonPush, "context");
                this.message = AxisAnyTimeFunction.getJsonString(jsonPush, "title");
                String sCode = AxisAnyTimeFunction.getJsonString(jsonPush, "code");
                this.postNotification(context, "미래주가", R.drawable.app_icon, sCode, "0300", "4", "");

            } else if(sMsgGubn.equals("210")) { //실시간표 미래예상가격 변동 PUSH
                this.title = AxisAnyTimeFunction.getJsonString(jsonPush, "context");
                String sBf_mrjg = AxisAnyTimeFunction.getJsonString(jsonPush, "bf_mrjg");
                if(sBf_mrjg != null && sBf_mrjg.trim().length() > 0)
                    sBf_mrjg = ObjectUtils.makeCommaFormat(sBf_mrjg.replace("+", "").replace("-", ""));
                this.message = String.format("변경전 미래주가: %s원(%s)", sBf_mrjg , this.formatChange(AxisAnyTimeFunction.getJsonString(jsonPush, "bf_diff")) + "%");
                String sAf_mrjg = AxisAnyTimeFunction.getJsonString(jsonPush, "af_mrjg");
                if(sAf_mrjg != null && sAf_mrjg.trim().length() > 0)
                    sAf_mrjg = ObjectUtils.makeCommaFormat(sAf_mrjg.replace("+", "").replace("-", ""));
                this.message += "\n" + String.format("변경후 미래주가: %s원(%s)", sAf_mrjg , this.formatChange(AxisAnyTimeFunction.getJsonString(jsonPush, "af_diff")) + "%");

                String sCode = AxisAnyTimeFunction.getJsonString(jsonPush, "code");
                this.postNotification(context, "미래주가", R.drawable.app_icon, sCode, "0320", "", "" );

            } else if(sMsgGubn.equals("220")) {
                this.title = AxisAnyTimeFunction.getJsonString(jsonPush, "context");
                this.message = "신규 종목진단 동영상이 업데이트 되었습니다.(현재가 화면에서 확인하세요.)";

                String sCode = AxisAnyTimeFunction.getJsonString(jsonPush, "code");
                this.postNotification(context, "미래주가", R.drawable.app_icon, sCode, "0300", "", "" );

            } else if(sMsgGubn.equals("230")) {
                this.title = AxisAnyTimeFunction.getJsonString(jsonPush, "context");
                this.message = "신규 일급비밀 종목에 고객님의 관심종목이 포함되어 있습니다.";

                this.postNotification(context, "미래주가", R.drawable.app_icon , "", "0600", "", "" );

            } else if(sMsgGubn.equals("240")) {
                this.title = AxisAnyTimeFunction.getJsonString(jsonPush, "context");
                this.message = AxisAnyTimeFunction.getJsonString(jsonPush, "title");

                this.postNotification(context, "미래주가", R.drawable.app_icon , "", "0700", "", "" );

            } else if(sMsgGubn.equals("300")) { // 문자 단순 전송용 영역
                this.title = AxisAnyTimeFunction.getJsonString(jsonPush, "context");
                this.message = AxisAnyTimeFunction.getJsonString(jsonPush, "msgBody");
                this.postNotification(context, "미래주가", R.drawable.app_icon, "", "", "", "");
            }  else if(sMsgGubn.equals("400")) { // 단순 전송용 영역
                this.title = AxisAnyTimeFunction.getJsonString(jsonPush, "title");
                this.message = AxisAnyTimeFunction.getJsonString(jsonPush, "context").replace("||", "\n");

                String sLinkUrl = AxisAnyTimeFunction.getJsonString(jsonPush, "linkUrl");
                sLinkUrl = this.onUrlLoading(sLinkUrl);

                this.postNotification(context, "미래주가", R.drawable.app_icon, "", "", "", sLinkUrl);
            }

        } catch (JSONException e) {
            // A parse failure closes a PushActivity host, but the badge count has already been
            // raised.
            e.printStackTrace();
            finishPushActivity();
        }

    }

}
