/*
 * Turns Firebase Cloud Messaging callbacks into broadcasts. An incoming message is logged and then
 * forwarded, with all of its fields as intent extras, to a receiver named by class in another
 * package. A refreshed token goes to AxisPushReceiver under the registration action.
 */
package axis.anytime.push;

import android.content.Intent;

import app.dialog.util.AppLog;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class AxisFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage mRemoteMessage){
        // Log data to Log Cat: kiem --> tim theo tag
        AppLog.d("anytime", "From: " + mRemoteMessage.getFrom());
        // If message contains payload
        if(mRemoteMessage.getData().size() > 0){
            AppLog.d("anytime", "Message data payload: " + mRemoteMessage.getData());
        }

        if(mRemoteMessage.getNotification() != null){
            AppLog.d("anytime", "Message Notification Body: " + mRemoteMessage.getNotification().getBody());
        }

        AppLog.d("anytime","AxisFirebaseMessagingService onMessageReceived");
        Intent mPushIntent = new Intent();
        // The target is set by package and class name, so the broadcast is explicit and only that
        // component receives it.
        mPushIntent.setClassName("kr.co.cyvero.StockPredictor", "kr.co.cyvero.StockPredictor.external.anytime.ReceiverEX");

        mPushIntent.setAction(AxisPushReceiver.PUSH_RECEIVE_ACTION);
        // toIntent copies the message's fields into the extras, so the receiver gets the full
        // payload and not just the logged parts.
        mPushIntent.putExtras(mRemoteMessage.toIntent());
        sendBroadcast(mPushIntent);
    }

    /**
     * On New Token
     * @param mToken
     */
    @Override
    public void onNewToken(String mToken){
        AppLog.d("anytime", "Refreshed token: " + mToken);

        sendRegistrationToServer(mToken);
    }

    /**
     * Send Registration ID to Server
     * @param mRegistrationID
     */
    private void sendRegistrationToServer(String mRegistrationID){
        AppLog.d("anytime", "AxisFirebaseMessagingService sendRegistrationID");

        // This uses the same action and "registration_id" extra that AxisPush.initPush sends after
        // it fetches a token, so both token sources reach AxisPushReceiver the same way.
        Intent mPushIntent = new Intent(this, AxisPushReceiver.class);
        mPushIntent.setAction(AxisPushReceiver.PUSH_REGISTRATION_ACTION);
        mPushIntent.putExtra("registration_id", mRegistrationID);

        this.sendBroadcast(mPushIntent);

    }

}
