/*
 * Binds a reflectively built AxisCustom form to its owning axWorks: OnMessage serves the form's
 * requests, and the send and receive callbacks forward data back to it. A sent stream request
 * records its channel, sets bit 1 of owner.state, arms a per-channel timer and enters wait.
 * receiveStream or removeStream undo this per channel, and updateWait lifts the wait once nothing
 * is pending. setActive tears the form down.
 */
package axis.core.wizard;

import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.common.axCountDownTimer;
import axis.custom.define.AxisCustom;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class axCustom implements axWorks.FormHandler, AxisCustom.piAxisCustom{

    private axWorks owner;
    private AxisCustom customView;
	/**
	 * Channels with a request sent and no reply yet; once this is empty, bit 1 of owner.state is
	 * cleared.
	 */
	private SparseIntArray pendingStreams;
	private SparseArray<axWorks> childWorks;
	private SparseIntArray waitingChannels;
    SparseArray<axCountDownTimer> timers;

	public axCustom(axWorks owner){
		this.owner=owner;
		pendingStreams = new SparseIntArray();
		childWorks = new SparseArray<>();
		waitingChannels = new SparseIntArray();
        timers = new SparseArray<>();
	}

	void removeStream(int chn){
		// Only the low 8 bits name the channel, so 0x0105 deletes entry 5.
		pendingStreams.delete(chn & 0x000000ff);
        if(pendingStreams.size()<=0) owner.state&=~1; // don't wait the stream (state bit 1: waiting for stream)
        updateWait(false);

		// notify stream's timeout 
		customView.timeout(chn & 0x000000ff);
	}
    /**
     * Lifts the owner's wait only when bit 1 of owner.state is clear and no channel is held
     * through setWaitAt; checkPending true clears bit 1 first.
     */
    private void updateWait(boolean checkPending){
        if(checkPending) owner.state &= ~1;
        if((owner.state&1)==0){
            if(waitingChannels==null || waitingChannels.size()<=0) owner.setWait(false);
        }
    }
	@SuppressWarnings("unchecked")
	@Override public Message OnMessage(Message message) {
		switch(message.what){
		case 129:
			message.obj=owner;
			break;
		case 143:
			message.obj=owner.formName;
			return message;
		case 144:
			message.obj=owner.wizard.getUserName(true);
			return message;
		case 145:
			message.obj=owner.wizard.getUserName(false);
			return message;

        case 146:
            {
                // Seven-argument stream request; it differs from the six-argument case below only
                // in passing argv.m_obj[6] instead of 0. A wrong count returns the message unsent.
                if(message.obj!=null){
                    AxisEvents.evArgs argv = (AxisEvents.evArgs)message.obj;
                    if(argv.m_countObj==7){
                        int channel = (int)argv.m_obj[1];
                        String formName = owner.wizard.resolveTitle(owner.formName);
                        String param1 = (String)argv.m_obj[2];
                        byte[] param2 = (byte[])argv.m_obj[3];
                        int param3 = (int)argv.m_obj[4];
                        int param4 = (int)argv.m_obj[5];
                        int param5 = (int)argv.m_obj[6];
                        // Only a successful send records the channel, sets bit 1, arms the timer
                        // when timeoutMs is positive and enters wait.
                        if(owner.wizard.sendCrypted(32, owner.wizardId, channel, param1, param2, param3, param4, formName, param5)){
                            pendingStreams.put(channel, channel);
                            owner.state |= 1;
                            if(owner.wizard.timeoutMs>0) startTimer(channel);
                            owner.setWait(true);
                        }
                    }
                    return message;
                }
            }
            return null;
		case 134:
			{
				if(message.obj!=null){
					AxisEvents.evArgs argv = (AxisEvents.evArgs)message.obj;
					if(argv.m_countObj==6){
                        int channel = (int)argv.m_obj[1];
                        String formName = owner.wizard.resolveTitle(owner.formName);
                        String param1 = (String)argv.m_obj[2];
                        byte[] param2 = (byte[])argv.m_obj[3];
                        int param3 = (int)argv.m_obj[4];
                        int param4 = (int)argv.m_obj[5];
                        if(owner.wizard.sendCrypted(32, owner.wizardId, channel, param1, param2, param3, param4, formName, 0)){
                            pendingStreams.put(channel, channel);
                            owner.state |= 1;
                            if(owner.wizard.timeoutMs>0) startTimer(channel);
                            owner.setWait(true);
                        }
                    }
                    return message;
                }
            }
            return null;
        case 137:
			message.arg2=owner.wizardId;
			break;
		case 132:
			Rect r=null;
			if(message.obj!=null){
				AxisEvents.evArgs argv = (AxisEvents.evArgs)message.obj;
				if(argv.m_countObj==8){
					int style = (int)argv.m_obj[2];
					int left = (int)argv.m_obj[4];
					int top = (int)argv.m_obj[5];
					int width = (int)argv.m_obj[6];
					int height = (int)argv.m_obj[7];
					// Style -2 keeps the position, e.g. left 10, top 20, width 100, height 50
					// gives Rect(10,20,110,70); other styles place the size at 0,0.
					if(style==-2) r = new Rect(left, top, left+width, top+height);
					else r = new Rect(0,0, width, height);
					message.arg1 = owner.wizard.addWindow((int)argv.m_obj[1], style, (int)argv.m_obj[3], (String)argv.m_obj[0],r );
					return message;
				}
			}
			return null;
		// An arg1 of 1 clears bit 0x10; any other value sets it and sends arg2 to the wizard
		// windows, with no common handling.
		case 147:
			// state bit 0x10: child work
			if(message.arg1==1){
				owner.state&=~0x10;
			}else{
				owner.state|=0x10;
				owner.sendToWizardWindow(-1, "", message.arg2, false);
			}
			return message;
        }
		
		// common handler
        owner.wizard.event.onEvent(message);
        return message;
	}

	@Override public void detach() {

        // close the controls related to this form
        owner.sendToWizardWindow(-1, "", 0, true);
    }
	/**
	 * Cancels any earlier timer for chn so that each channel has only one. timeoutMs is both the
	 * length and the tick interval, and the key is chn in decimal, e.g. "5".
	 */
	public void startTimer(int chn){
		stopTimer(chn, false);
        axCountDownTimer timer = new KeyExpiryTimer(this, owner.wizard.timeoutMs, owner.wizard.timeoutMs, String.format("%d",chn));
        timers.put(chn, timer);
        timer.start();
    }
    /**
     * With clear true, every timer is cancelled and dropped and key is ignored; otherwise only the
     * timer for key goes, and a missing key does nothing.
     */
    public void stopTimer(int key, boolean clear){
        if(clear){
            for(int i=0; i<timers.size(); i++) timers.valueAt(i).cancel();
            timers.clear();
        }else{
            CountDownTimer timer = timers.get(key);
            if(timer!=null){
                timer.cancel();
                timers.remove(key);
            }
        }
    }
	@Override public void receiveStream(AxisStream aStream, byte[] buffer, int kind, int dataLen) {
		pendingStreams.delete(aStream.unit & 0x000000ff);
		if(customView!=null) customView.onStream(aStream, buffer, kind);

        // Timer
        stopTimer(aStream.unit & 0x000000ff, false);
        // The wait is reconsidered only after every pending channel has answered.
        if(pendingStreams.size()<=0){
			owner.state&=~1; // don't wait the stream
            updateWait(false);
        }
	}

	@Override public void sendText(String notice) {
		if(customView!=null) customView.onNotice(notice);
	}
	@Override public void sendKeyValue(String key, String value) {
		if(customView!=null) customView.trigger(key, value);
	}
	@Override public void sendKeyValueIndexed(String key, String value, int index){
		if(customView!=null) customView.onTrigger(key, value, index);
	}
	@Override public void sendCommand(String command) {
		if(customView!=null) customView.onAlert(command);
	}
	@Override public void sendPushes(String owner, ArrayList<AxisPush> pushArray, AxisPush target) {
		if(customView!=null) customView.onPush(owner, pushArray, target);
	}

	@Override public void setActive(boolean front) {
		if(customView!=null){
			customView.free();

            View rootView = customView.getView();
            if(rootView!=null) owner.removeView(rootView);
		}
		pendingStreams.clear();
		childWorks.clear();
		waitingChannels.clear();
		stopTimer(-1, true);
		// updateWait(false) does not touch bit 1, so the wait is lifted here only if bit 1 was
		// already clear.
		updateWait(false);
		// With front true the tables are nulled; getWait, setWaitAt, createView and closeView
		// check for that.
		if(front){
			pendingStreams =null;
			childWorks=null;
			waitingChannels=null;
            timers =null;
		}
	}
	@Override public boolean getWait() {
		// True while a channel is unanswered or a child work has bit 1 set; false with no form or
		// after setActive(true).
		if(customView!=null && pendingStreams!=null){
			if(childWorks!=null){
				for(int i=0;i< childWorks.size();i++) if((childWorks.valueAt(i).state & 1)!=0) return true;
			}
			return pendingStreams.size()>0;
		}
		return false;
	}
	@Override public void setWaitAt(int channel, boolean wait) {
		if(waitingChannels==null) return;
		if(wait){ waitingChannels.put(channel, channel); owner.setWait(true); }
		else{ waitingChannels.delete(channel); updateWait(false); }
	}
	@Override public void setWaitEnabled(boolean enabled) {
		updateWait(true);
	}
	@Override public String getTitle() {
		return null;
	}
	@Override public void dispatchCommand(int command, String arg) { }
	/**
	 * Without a parent ViewGroup, the owner serves as the parent. An id of 0 means no window was
	 * made; otherwise the window is given this owner and tracked in childWorks. The id is returned
	 * either way.
	 */
	@Override public int createView(Rect bounds, ViewGroup parentLayout) {
		axWorks work;
		if(parentLayout!=null && parentLayout instanceof ViewGroup){
			work = owner;
		}else{
			parentLayout= (work = owner);
		}
		int id = owner.wizard.addWorkWindow(bounds, parentLayout);
		if(id!=0){
			work = owner.wizard.getWindow(id, false);
			if(work!=null && childWorks!=null){
				work.setOwner(owner);
				childWorks.put(id, work);
			}
		}
		return id;
	}
	@SuppressWarnings("SuspiciousMethodCalls")
	@Override public void closeView(int work, ViewGroup parentLayout) {
		axWorks w;
		if(parentLayout!=null && parentLayout instanceof ViewGroup){ w = owner; }
        else{ w=owner; parentLayout = owner; }
		w.wizard.removeWindow(work, parentLayout);
		if(childWorks!=null) childWorks.remove(work);
	}
	@Override public Object getValue(String key) {
		return null;
	}
	@Override public boolean attachForm(int moduleID, String formID) {
		return owner.wizard.sendWork(moduleID, formID, 1);
	}
	@Override public boolean attachForm(String formID) {
		// Builds the form from the constructor the wizard loads for formID, sized to the owner's
		// bounds. A missing constructor or a failing construction returns false with nothing
		// attached.
		@SuppressWarnings({"unchecked","rawtypes"})
		Constructor<AxisCustom> ctor = (Constructor)owner.wizard.loadCustomCtor(formID);
		if(ctor==null) return false;
		try {
			customView = ctor.newInstance(owner.getContext(), new Rect(0,0, owner.bounds.width(), owner.bounds.height()));
		} catch (Exception e) { e.printStackTrace(); return false; }

		customView.m_custom = this;	// bind this instance to the custom form

		View view = customView.getView();
        if(view!=null) owner.addView(view);
        return true;

	}
}
