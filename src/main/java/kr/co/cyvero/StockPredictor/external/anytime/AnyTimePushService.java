/*
 * Sends a JSON request string to a push server through the AxisAnyTime socket manager and passes
 * each reply to a listener as an Android Message. onAnyTimeSend takes only messages whose what is
 * 5 and whose body is a non-blank string. It sets requestType to "l" and executes a DataHeader
 * holding the string's bytes. onReceiveTR later cancels the task, decodes the reply as MS949 and
 * closes the socket. dispatchResult then builds a single Message: what is 5 when the reply's
 * errorGubn and the stored requestType are both "l", and 9 otherwise.
 */
package kr.co.cyvero.StockPredictor.external.anytime;

import android.os.Message;

import axis.anytime.service.piAnyTimeService;
import axis.anytime.service.socket.AxisAnyTimeServiceMgr;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.DataHeader;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AnyTimePushService extends AxisAnyTimeServiceMgr {
    
    protected piAnyTimeService service = null;
    protected AnyTimePushService.AnyTimeListener listener = null;
    /**
     * Stays "" until the first onAnyTimeSend sets it to "l", and nothing here resets it, so every
     * later reply is checked against "l".
     */
    private String requestType = "";

    /**
     * With a null listener the field stays null, so onAnyTime drops every result.
     */
    public AnyTimePushService(AnyTimePushService.AnyTimeListener listener) {
        super(1, "PIXOKPSH");
        if (listener != null) {
            this.listener = listener;
        }
    }

    private boolean cancelRequest() {
        return this.cancel(true);
    }

    /**
     * obj must be a String, or the cast throws ClassCastException.
     */
    private void sendData(Object obj) {
        String sendJson = (String)obj;
        DataHeader header = new DataHeader();
        header.byteCtrl = 1;
        header.byteData = AxisAnyTimeFunction.ConvertStringToBytes(sendJson);
        this.execute(new DataHeader[]{header});
    }

    /**
     * Returns true only when the reply is not flagged bError and parses as JSON that has an
     * errorGubn string. Every failure path still calls dispatchResult(""), so the listener gets
     * one message per reply either way.
     */
    private boolean handleResponse(DataHeader dataHeader) {
        try {
            String text = new String(dataHeader.byteData, "MS949");
            if (dataHeader.bError) {
                this.dispatchResult("");
                return false;
            }

            // fails with JSONException when the response has no "errorGubn" field
            new JSONObject(text).getString("errorGubn");
            this.dispatchResult(new String(dataHeader.byteData, "MS949"));
            return true;
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        this.dispatchResult("");
        return false;
    }

    /**
     * Example: after a send, {"errorGubn":"l"} gives what 5. {"errorGubn":"x"} gives 9. Text that
     * is not JSON also gives 9, with the raw text kept in obj. Null or empty data gives 9 with obj
     * "".
     */
    private void dispatchResult(String data) {
        Message msg = new Message();
        if(data != null && data.length() > 0) {
            try {
                JSONObject json = new JSONObject(data);
                String errorGubn = json.getString("errorGubn");
                msg.what = (errorGubn.equals("l") && this.requestType.equals("l") ? 5 : 9);
                msg.obj = data;
            } catch (JSONException ex) {
                ex.printStackTrace();
                msg.what = 9;
                msg.obj = data;
            }
        } else {
            msg.what = 9;
            msg.obj = "";
        }

        this.onAnyTime(msg);
    }

    public void onAnyTime(Message message) {
        if(this.listener != null && this.listener instanceof AnyTimePushService.AnyTimeListener) {
            this.listener.onAnyTime(message);
        }
    }

    /**
     * Any other what value, or a null or blank body, returns without sending anything.
     */
    public void onAnyTimeSend(Message message) {
        if(message.what != 5) {
            return;
        }

        if(this.listener != null && this.listener instanceof AnyTimePushService.AnyTimeListener) {
            String data = (String)message.obj;
            if(data != null && data.trim().length() >= 1) {
                this.requestType = "l";
                this.sendData(data);
            }
        }
    }

    /**
     * The task is cancelled before the reply is handled. The socket is closed only after the
     * result has been dispatched, and only when one exists.
     */
    @Override
    public void onReceiveTR(DataHeader dataHeader) {
        this.cancelRequest();
        this.handleResponse(dataHeader);
        if(this.m_pSocket != null) {
            this.m_pSocket.close();
        }

    }

    public void setPushServerIPwithPort(String serverIP, int port) {
        super.setServerIp(serverIP, port);
    }

    public interface AnyTimeListener {
        void onAnyTime(Message message);
    }

}
