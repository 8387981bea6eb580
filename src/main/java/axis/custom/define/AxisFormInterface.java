/*
 * Keeps track of which kinds of form listener are switched on, in two forms at once: a bitmask in
 * LISTENER_FLAG and a map from key to 1 or 0. setListener and removeListener each take one of the
 * six key strings, flip its bit and record the new state in the map. free drops the map and then
 * notifies m_Listener. The nested piAxisFormInterface lists what a host hands a custom form: its
 * activity and views, form attachment, key/value push and pop, scripts and message handling.
 */
package axis.custom.define;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class AxisFormInterface {
    public static final String STREAM_LISTENER = "STREAM_LISTENER";
    public static final String PUSH_LISTENER = "PUSH_LISTENER";
    public static final String FMEVENT_LISTENER = "FMEVENT_LISTENER";
    public static final String RUNMETHOD_LISTENER ="RUNMETHOD_LISTENER";
    public static final String NOTICE_LISTENER = "NOTICE_LISTENER";
    public static final String FORMEVENT_LISTENER = "FORMEVENT_LISTENER";

    /**
     * Each key has its own power-of-two bit, so any mix can be on in LISTENER_FLAG at once and
     * each can be cleared without touching the rest.
     */
    public final static int fi_STREAM_ON    = 0x00000001;
    public final static int fi_PUSH_ON      = 0x00000002;
    public final static int fi_FMEVENT_ON   = 0x00000004;
    public final static int fi_RUNMETHOD_ON = 0x00000008;
    public final static int fi_NOTICE_ON = 0x00000010;
    public final static int fi_FORMEVENT_ON = 0x00000020;

    /**
     * Starts with every bit off; for example setListener(PUSH_LISTENER) then
     * setListener(NOTICE_LISTENER) gives 0x12, and removeListener(PUSH_LISTENER) then leaves 0x10.
     */
    public int LISTENER_FLAG = 0x00000000;

    public piAxisFormInterface m_FormInterface = null;
    public piAxisFormListener m_Listener = null;

    /**
     * Holds the last state set for each key, 1 or 0; unlike the bitmask it also records non-empty
     * keys that match none of the six constants.
     */
    public HashMap<String,Integer> m_ListenerList = null;

    public AxisFormInterface(){
        m_ListenerList = new HashMap<String,Integer>();
    }

    /**
     * After this the map is null, so setListener and removeListener can no longer be called;
     * m_Listener must be set beforehand because it is notified last.
     */
    public void free(){
        m_ListenerList.clear();
        m_ListenerList = null;

        m_Listener.onRecv(5, null);
    }

    /**
     * Clears only the matching bit with AND NOT, so removing a key that was never set changes
     * nothing; an empty key returns at once, and the key must not be null since its length() is
     * read first.
     */
    public void removeListener(String listenerKey) {
        if(listenerKey.length() <= 0)
            return;
        if(AxisFormInterface.STREAM_LISTENER.equals(listenerKey)){
            LISTENER_FLAG = LISTENER_FLAG & ~(AxisFormInterface.fi_STREAM_ON);
        }
        else if(AxisFormInterface.PUSH_LISTENER.equals(listenerKey)){
            LISTENER_FLAG = LISTENER_FLAG & ~(AxisFormInterface.fi_PUSH_ON);
        }
        else if(AxisFormInterface.FMEVENT_LISTENER.equals(listenerKey)){
            LISTENER_FLAG = LISTENER_FLAG & ~(AxisFormInterface.fi_FMEVENT_ON);
        }
        else if(AxisFormInterface.RUNMETHOD_LISTENER.equals(listenerKey)){
            LISTENER_FLAG = LISTENER_FLAG & ~(AxisFormInterface.fi_RUNMETHOD_ON);
        }
        else if(AxisFormInterface.NOTICE_LISTENER.equals(listenerKey)){
            LISTENER_FLAG = LISTENER_FLAG & ~(AxisFormInterface.fi_NOTICE_ON);
        }
        else if(AxisFormInterface.FORMEVENT_LISTENER.equals(listenerKey)){
            LISTENER_FLAG = LISTENER_FLAG & ~(AxisFormInterface.fi_FORMEVENT_ON);
        }
        m_ListenerList.put(listenerKey, 0);

    }

    /**
     * Mirror of removeListener: the OR makes a repeated call harmless, and a key outside the six
     * leaves LISTENER_FLAG as it was while still being stored as 1.
     */
    public void setListener(String listenerKey){
        if(listenerKey.length() <= 0)
            return;
        if(AxisFormInterface.STREAM_LISTENER.equals(listenerKey)){
            LISTENER_FLAG = LISTENER_FLAG | (AxisFormInterface.fi_STREAM_ON);
        }
        else if(AxisFormInterface.PUSH_LISTENER.equals(listenerKey)){
            LISTENER_FLAG = LISTENER_FLAG | (AxisFormInterface.fi_PUSH_ON);
        }
        else if(AxisFormInterface.FMEVENT_LISTENER.equals(listenerKey)){
            LISTENER_FLAG = LISTENER_FLAG | (AxisFormInterface.fi_FMEVENT_ON);
        }
        else if(AxisFormInterface.RUNMETHOD_LISTENER.equals(listenerKey)){
            LISTENER_FLAG = LISTENER_FLAG | (AxisFormInterface.fi_RUNMETHOD_ON);
        }
        else if(AxisFormInterface.NOTICE_LISTENER.equals(listenerKey)){
            LISTENER_FLAG = LISTENER_FLAG | (AxisFormInterface.fi_NOTICE_ON);
        }
        else if(AxisFormInterface.FORMEVENT_LISTENER.equals(listenerKey)){
            LISTENER_FLAG = LISTENER_FLAG | (AxisFormInterface.fi_FORMEVENT_ON);
        }
        m_ListenerList.put(listenerKey, 1);
    }
    /**
     * The int returned by createView is the key later passed to attachForm and closeView for that
     * view.
     */
    public interface piAxisFormInterface {
        Activity getActivity();
        View getFormView();
        int createView(Rect bounds, ViewGroup parent);
        void closeView(int key,ViewGroup parent);
        boolean attachForm(final int key, final String filename) ;
        String getFormName();
        String getSubViewName(final String message);
        void setFormEvent(String event,int key);
        Object getObject(String name);
        void changeSubView(String subViewName,String formName);
        void push(String key,String value);
        void pushObj(String key,Object value);
        String pop(String key);
        Object popObj(String key);
        void runScript(String scriptName,String param);
        Message OnMessage(Message msg);
    }

}
