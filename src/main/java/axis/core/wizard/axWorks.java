/*
 * A FrameLayout that hosts one form inside the wizard window at a position and size taken from a
 * Rect, and routes commands, text, key-value pairs, pushes and stream data to a FormHandler.
 * setForm picks the handler by type, FormViewManager for 1 and axCustom for 2, keeps it while the
 * type stays the same, and sets FLAG_FORM_ATTACHED once attachForm succeeds; until then the text,
 * key-value, push, title and value calls do nothing or return null. A ReentrantLock serialises
 * dispatch, stream assembly, text, pushes, reset and setForm, and reset(true) drops both the
 * handler and the lock. A works with FLAG_DELEGATED hands layout and wait requests up its owner
 * chain to the first owner without that flag.
 */
package axis.core.wizard;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;

import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.common.util.axMisc;
import axis.custom.define.piAxisFormListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class axWorks extends FrameLayout {
	static public final int FLAG_LOCKED			=0b00000000001;  // setForm is refused while set
	static public final int FLAG_DELEGATED		=0b00000000010;  // layout and wait requests go to the top owner
	static public final int FLAG_FORM_ATTACHED	=0b00000000100;
	static public final int FLAG_BUFFERED		=0b00000001000;
	static public final int FLAG_RTS_OFF		=0b00000010000;
	
	/**
	 * Built with a zero origin in the shown code; its size is what counts, while the position
	 * lives in origin and the layout margins.
	 */
	protected Rect	bounds;

	public axWizard wizard;
	public Point	origin;
	public int wizardId;
	public int			state; 
	
	// form infomation
	private FormHandler		form = null;
	private int				formType = 0;	// 1: FormViewManager / 2: axCustom
	public String			formName = null;  // name of the custom form
	public piAxisFormListener	formListener = null;

	private Lock			lock;
	private axWorks			owner;				// owner's work
	
	// partial stream support :
	public byte []		pendingBytes = null;
	public int			pendingLength = 0;
	/**
	 * Depth of dispatch calls currently inside the form; nested dispatches from the same thread
	 * raise it above one, and reset sets it back to zero.
	 */
	private int			busyCount = 0;

	public axWorks(Context context) {
		super(context);
	}

	/**
	 * Rect(10, 20, 110, 220) gives a 100 by 200 view placed with top-left margins of 10 and 20.
	 */
	public axWorks(axWizard win, Rect rect, int id) {
		super(win.getContext());
		this.wizard = win;
		bounds = new Rect(0, 0, rect.width(), rect.height());  // zero origin
		origin = new Point(rect.left, rect.top);
		wizardId = id;  
        lock = new ReentrantLock();
        state = 0;
        owner = null;
        busyCount = 0;
		
		FrameLayout.LayoutParams m = new FrameLayout.LayoutParams(rect.width(), rect.height());
		m.gravity = Gravity.TOP | Gravity.LEFT;
		m.setMargins(rect.left, rect.top, 0, 0);
		setLayoutParams(m);
	}
	
	/*Top most Form in hierarchy
	 * 
	 */
	public axWorks getTopOwner() {
		// Walks up owners while FLAG_DELEGATED is set: if A delegates to B and B is not delegated,
		// A returns B; a delegated works with no owner returns null.
		if ((state & FLAG_DELEGATED) == 0) return this;
		if (owner != null) {
			if ((owner.state & FLAG_DELEGATED) == 0) return owner;
			return owner.getTopOwner();
		}
		return null;
	}
	
	///< dispatch a command to the form
	public void dispatch(int inCmd, String szData) {
		// busyCount counts nested calls; the reentrant lock is taken and released by every
		// dispatch. A form must be set before dispatching.
		lock.lock();  // reentrant, so nested dispatch relocks safely
		//
		busyCount++;
		form.dispatchCommand(inCmd, szData);
		busyCount--;
		lock.unlock();
	}
	
	public void sendToWizardWindow(int inCode, String szData, int inSrc, boolean bNow) {
		wizard.sendMessage(wizardId, inCode, szData, inSrc, bNow);
	}
	
	public void appendStreamData(AxisStream h, byte [] ioBytes, int inLength, int structSize, int inSource) {
		lock.lock();
		// Continuing a split stream: the buffer grows by inLength plus one byte and the bytes
		// gathered so far are copied across.
		if (pendingLength > 0) {
			byte [] buff = pendingBytes;
			pendingBytes = new byte[pendingLength + inLength + 1];
			axMisc.copyMemory(pendingBytes, 0, buff, 0, pendingLength);
		}
		else {
			// First chunk: the 24 bytes just before the payload in ioBytes, at structSize - 24,
			// become the start of the buffer.
			pendingLength = 24;
			pendingBytes = new byte[pendingLength + inLength + 1];
			// axisH is prepended
			axMisc.copyMemory(pendingBytes, 0, ioBytes, structSize - 24, 24);
		}
		// append the stream
		axMisc.copyMemory(pendingBytes, pendingLength, ioBytes, structSize, inLength);
		
		pendingLength += inLength; 
		// While bit value 8 of h.stat is set the data only accumulates; once it is clear the
		// header is parsed, the payload is shifted down over it and delivered. Chunks of 100 then
		// 50 bytes give pendingLength 124, then 174, and the form receives 150 bytes.
		if ((h.stat & 8) == 0) {
			h.constructAxisH(pendingBytes, 0);
			pendingLength = pendingLength - 24;
			ByteBuffer b = ByteBuffer.wrap(pendingBytes, 24, pendingLength);
			b.get(pendingBytes, 0, pendingLength);
			form.receiveStream(h, pendingBytes, pendingLength, inSource);
			pendingBytes = null;
			pendingLength = 0;
		}
		lock.unlock();
	}
	
	public void sendText(String szKey) {
		if (form == null) return;
		if ((state & FLAG_FORM_ATTACHED) == 0) return;
		lock.lock();
		form.sendText(szKey);
		lock.unlock();
	}

	// sendKeyValue는 lock걸 필요가 없음
	public void sendKeyValue(String key, String value) {
		if (form == null) return;
		if ((state & FLAG_FORM_ATTACHED) == 0) return;
		form.sendKeyValue(key, value);
	}
	
	public void sendPushes(String szGroup, ArrayList<AxisPush> m_pushes, AxisPush myself) {
		if (form == null) return;
		if ((state & FLAG_FORM_ATTACHED) == 0) return;
		lock.lock();
		form.sendPushes(szGroup, m_pushes, myself);
		lock.unlock();
	}
	
	// bReset true : destroy self 
	public void reset(boolean bReset) {
		lock.lock();
		// Clearing state drops every flag, including FLAG_LOCKED and FLAG_FORM_ATTACHED, so the
		// senders stay quiet until the next successful setForm.
		state = 0;
		busyCount = 0;
		if (bReset && (form != null)) {
			form.detach();
			form.setActive(bReset);
			if (bReset) form = null;
		}
		formName = null;
		removeAllViews();
		// After reset(true) the lock is null, so no locking method may be called on this works
		// again; reset(false) keeps the lock and releases the hold taken above.
		if (bReset) lock = null;
		else lock.unlock();
	}
	
	public boolean setForm(String name, int nType) {
		// A locked works refuses before taking the lock.
		if ((state & FLAG_LOCKED) != 0) return false;
		lock.lock();
		if (formName != null) {
			// reset(false) runs while the lock is held, which works because it is reentrant, and
			// clears flags and child views; the old handler then gets setActive(true) only when it
			// is about to be replaced by another type.
			reset(false);
			if (form != null) {
				form.detach();
				form.setActive(formType == nType ? false : true);
			}
		}
		// A handler is created only when the type changes. Types other than 1 and 2 return false
		// and clear formType.
		if (formType != nType) {
			if (form != null) {
				form = null;
			}
			if (nType == 1) {
				form = new FormViewManager(this);
			}
			else if (nType == 2) {
				form = new axCustom(this);
			}
			else {
				formType = 0;
				lock.unlock();
				return false;
			}
		}
		formType = nType;
		// formName is set before attaching and cleared again if attachForm fails, so getName
		// returns null after a failed switch.
		formName = new String(name);
		if (form.attachForm(name)) {
			state |= FLAG_FORM_ATTACHED;
			lock.unlock();
			return true;
		}
		formName = null;
		lock.unlock();
		return false;
	}
	
	public String getName() {
		return formName;
	}

	public interface FormHandler {
		void detach();
		void receiveStream(AxisStream h, byte [] ioBytes, int inLength, int inSource);
		void sendText(String szKey);
		void sendPushes(String name, ArrayList<AxisPush> m_pushes, AxisPush myself);
		void sendKeyValue(String key, String value);
		void setActive(boolean bActive);
		boolean attachForm(String name);
		void dispatchCommand(int inCmd, String szData);
		void sendCommand(String direct);
		Object getValue(String szCmd);
		void setWaitAt(int formId, boolean bWait);
		void setWaitEnabled(boolean bWait);
		String getTitle();
		void sendKeyValueIndexed(String szKey, String szValue, int inIndex);
	}
	
	public boolean sendBytesToWizard(byte [] ioBytes, int inLength, int inSource, boolean bPriority) {
		return(wizard.sendRaw(ioBytes, inLength, inSource, bPriority));
	}

	public void setRtsOn(boolean nAll) {
		// true clears FLAG_RTS_OFF without a refresh; false sets it and, for a FormViewManager
		// handler, refreshes its root view.
		if (nAll) state &= ~FLAG_RTS_OFF;
		else {
			state |= FLAG_RTS_OFF;
			if ( form instanceof FormViewManager ) {
				FormViewManager viewM = (FormViewManager)form;
				viewM.refreshRoot();
			}
		}
	}
	
	public void setRect(Rect rect) {
		// As in the constructor, bounds keeps a zero origin while origin and the layout margins
		// take the new position.
		bounds = null;
		origin = null;
		bounds = new Rect(0, 0, rect.width(), rect.height());
		origin = new Point(rect.left, rect.top);
		FrameLayout.LayoutParams m = new FrameLayout.LayoutParams(rect.width(), rect.height());
		m.gravity = Gravity.TOP | Gravity.LEFT;
		m.setMargins(rect.left, rect.top, 0, 0);
		setLayoutParams(m);
	}
	public void setRect(Rect rect, boolean wz) {
		// A delegated works passes the request to its top owner and leaves its own layout
		// unchanged.
		if ((state & FLAG_DELEGATED) != 0) {
			axWorks top = getTopOwner();
			top.setRect(rect, wz);
			return;
		}
		// 위와 왼쪽 초과는 음수
		FrameLayout.LayoutParams m = new FrameLayout.LayoutParams(bounds.width(), bounds.height());
		m.gravity = Gravity.TOP | Gravity.LEFT;
		// The size always comes from the current bounds, not from rect. With wz a positive top or
		// left is negated, then a positive bottom or right replaces it: Rect(10, 20, 0, 0) gives
		// margins of -10 and -20, Rect(10, 20, 30, 40) gives 30 and 40.
		if (wz) {
			if (rect.top > 0) rect.top  = -rect.top;
			if (rect.left > 0) rect.left = -rect.left;
			if (rect.bottom > 0) rect.top = rect.bottom;
			if (rect.right > 0) rect.left = rect.right;
			m.setMargins(rect.left, rect.top, 0, 0);
		}
		else m.setMargins(bounds.left, bounds.top, 0, 0);
		setLayoutParams(m);
	}
	
	public void setWait(int formId, boolean bWait) {
		if (form == null) return;
		form.setWaitAt(formId, bWait);
	}

	public void setWait(boolean bWait) {
		// A delegated works asks its top owner's form to wait on this works' wizardId, but only
		// while the wizard still contains that owner; a works that is not delegated posts message
		// 64 with 1 or 0 instead.
		if ((state & FLAG_DELEGATED) != 0) {
			axWorks top = getTopOwner();
			if ((top != null) && (wizard.containsWorks(top))) {
				top.setWait(wizardId, bWait);
			}
		}
		else {
			wizard.postMessage(64, null, (bWait ? 1 : 0), 0);
		}
	}
	
	///< clearWait
	public void clearWait(boolean hard) {  // hard unused
		if (form == null) return;
		form.setWaitEnabled(false);
	}
	
	public String getTitle() {
		if (form == null) return null;
		if ((state & FLAG_FORM_ATTACHED) == 0) return null;
		return form.getTitle();
	}
	
	public void goToForm(String szFormName) {
		// Posts message 33 carrying the target form name and this works' wizardId.
		wizard.postMessage(33, szFormName, wizardId, 0);
	} 
	
	public Object getValue(String szCmd) {
		if (form == null) return null;
		if ((state & FLAG_FORM_ATTACHED) == 0) return null;
		return form.getValue(szCmd);
	}
	
	public void sendKeyValueIndexed(String szKey, String szValue) {
		if (form == null) return;
		if ((state & FLAG_FORM_ATTACHED) == 0) return;
		// The index passed to the handler is always 0 from this entry point.
		form.sendKeyValueIndexed(szKey, szValue, 0);
	}
	
	public void setOwner(axWorks owner) {
		// getTopOwner walks the owner set here, but only when FLAG_DELEGATED is also set in this
		// works' state.
		this.owner = owner;
	}

}
