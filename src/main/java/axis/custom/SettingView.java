/*
 * Hooks the alarm label and button of a settings form to one handler that opens the system's
 * notification settings. The constructor registers this object as the form's listener, including
 * push events, then attaches the shared handler to both objects. On Android O and later, a tap
 * registers notification channel "1111" with high importance and gray lights, then opens that
 * channel's system settings screen. On older versions it runs the form script "alarmSetting"
 * instead. Event 5 clears the context and form references.
 */
package axis.custom;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.view.ViewGroup;

import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;

public class SettingView implements piAxisFormListener {
    private Context m_pContext = null;
    private AxisFormInterface m_pFormInterface = null;

    private NotificationManager m_pNotificationManager = null;
    NotificationChannel mChannel = null;

    private axLabel m_lbAlarm = null;
    private axButton m_btAlarm = null;

    private final String LABEL_ALARM = "lbItemTitle32";
    private final String BUTTON_ALARM = "btItem32";

    public SettingView(Context pContext, AxisFormInterface pInterface) {
        m_pContext = pContext;
        m_pFormInterface = pInterface;

        m_pFormInterface.m_Listener = this;
        m_pFormInterface.setListener("FMEVENT_LISTENER");
        m_pFormInterface.setListener("STREAM_LISTENER");
        m_pFormInterface.setListener("RUNMETHOD_LISTENER");
        m_pFormInterface.setListener("PUSH_LISTENER");

        initialize();
    }

    private void initialize() {
        m_lbAlarm = (axLabel)m_pFormInterface.m_FormInterface.getObject(LABEL_ALARM);
        m_btAlarm = (axButton)m_pFormInterface.m_FormInterface.getObject(BUTTON_ALARM);
        // Both objects share one listener, so tapping either the label or the button has the same
        // effect.
        m_lbAlarm.setOnObjectEventListener(m_objectListener);
        m_btAlarm.setOnObjectEventListener(m_objectListener);
    }

    public void onRecv(int Event, Message Msg) {
        switch (Event) {
            case 5: {
                m_pContext = null;
                m_pFormInterface = null;
                break;
            }
        }
    }

    private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {
        @Override
        public Message OnObject(Message msg, Object obj) {
            // Notification channels exist only from API 26 (O). The channel is created before the
            // intent is sent so the settings screen has a channel to show. Creating a channel id
            // that already exists keeps the user's existing settings for it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                m_pNotificationManager = (NotificationManager) m_pContext.getSystemService(Context.NOTIFICATION_SERVICE);
                mChannel = new NotificationChannel("1111", "\ubbf8\ub798\uc8fc\uac00", NotificationManager.IMPORTANCE_HIGH);
                mChannel.setLightColor(Color.GRAY);
                mChannel.enableLights(true);
                mChannel.setDescription("");
                if( m_pNotificationManager != null ) {
                    m_pNotificationManager.createNotificationChannel(mChannel);
                }
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, m_pContext.getPackageName());
                // This id must match the channel created above for the settings screen to open
                // that channel.
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, "1111");
                m_pContext.startActivity(intent);

            } else {
                m_pFormInterface.m_FormInterface.runScript("alarmSetting", "");
            }
            // Returns null, so no result message goes back to the form.
            return null;
        }

        // The remaining interface methods are empty defaults; this listener only reacts to object
        // events.
        @Override
        public void closeView(int i, ViewGroup viewGroup) {

        }

        @Override
        public int createView(Rect rect, ViewGroup viewGroup) {
            return 0;
        }

        @Override
        public Object getObject(String s) {
            return null;
        }

        @Override
        public boolean getWait() {
            return false;
        }

        @Override
        public boolean attachForm(int i, String s) {
            return false;
        }
    };
}
