package axis.core.define;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import axis.common.util.axStorage;
import axis.core.wizard.axWizard;
import axis.core.wizard.axWorks;
import axis.form.define.piAxisCode;
import axis.session.define.SessionCallback;

/**
 * The engine's facade for the host: creates the axWizard, maps the host's navigateAxis commands
 * onto it, and relays the engine's messages (postMessage) and the session's stream events to the
 * main thread, the former to the host's OnWizardEventListener, the latter into the engine.
 *
 * navigateAxis(kind 1 = session): 1 connect the data server (data = host, arg1 = port),
 * 6 connect the asset server, 9 logon TR code, 2 send the logon (data = bytes, arg1 = length),
 * 4 / 7 close the data / asset session.
 * navigateAxis(kind 2 = engine values): 9 push "key\tvalue" on the shared stack, 10 pop a key,
 * 11 real-time on (arg2 = 1) or off for every window, 16 home folder, 17 the code provider,
 * 18 the asset channel's client key.
 */
public class AxisWizard extends android.os.Handler implements piAxisWizard, SessionCallback.StreamCallback {
	private axWizard wizard = null;
	private ViewGroup landscapeParent = null;
	private OnWizardEventListener listener = null;

	public AxisWizard() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (listener != null) listener.OnWizard(msg);
	}

	/** Called synchronously by the engine; the answer is the message's obj after the host saw it. */
	public Object onWizard(Message msg) {
		if (listener != null) listener.OnWizard(msg);
		return msg.obj;
	}

	@Override
	public void OnStream(final int event, final Object data, final int extra, final int key) {
		post(new Runnable() {
			@Override
			public void run() {
				if (wizard != null) wizard.handleEvent(event, data, extra, key);
			}
		});
	}

	@Override
	public void createWizard(ViewGroup parent, Rect rect) {
		if (parent.getContext() instanceof Activity) axStorage.initStorage((Activity) parent.getContext());
		wizard = new axWizard(this, parent, rect);
		wizard.session.setStreamCallback(this);
	}

	@Override
	public void createLandscapeWizard(ViewGroup parent, Rect rect) {
		landscapeParent = parent;
		wizard.createLayer(parent, rect);
	}

	@Override
	public void deleteWizard() {
		if (wizard == null) return;
		wizard.closeAll();
		((ViewGroup) wizard.getParent()).removeView(wizard);
		wizard = null;
	}

	@Override
	public void deleteLandscapeWizard() {
		if (wizard == null || wizard.secondaryLayer == null) return;
		wizard.resetWindows();
		landscapeParent.removeView(wizard.secondaryLayer);
		wizard.secondaryLayer = null;
	}

	@Override
	public void setWizardLayout(int mode) {
		wizard.setWizardLayout(mode);
	}

	@Override
	public void setOnWizardEventListener(OnWizardEventListener listener) {
		this.listener = listener;
	}

	@Override
	public Object navigateAxis(int kind, int cmd, Object data, int arg1, int arg2) {
		if (wizard == null) return null;
		if (kind == 1) {
			switch (cmd) {
			case 1: return wizard.sendWorkRequest((String) data, arg1, false, 0);
			case 6: return wizard.sendWorkRequest((String) data, arg1, true, 0);
			case 9: wizard.trxCode = (String) data; break;
			case 2:
				wizard.state = axWizard.SessionState.esSIGN;
				return wizard.sendLogon(data, arg1, 0);
			case 4: wizard.setSessionMode(false, 0); break;
			case 7: wizard.setSessionMode(true, 0); break;
			}
		} else if (kind == 2) {
			switch (cmd) {
			case 9: {
				String text = (String) data;
				int pos = text.indexOf('\t');
				if (pos != -1) wizard.system.lu_push(text.substring(0, pos), text.substring(pos + 1));
				break;
			}
			case 10: return wizard.system.lu_pop((String) data);
			case 11:
				for (int id = 0; id < 192; id++) {
					axWorks works = wizard.getWindow(id, false);
					if (works != null) works.setRtsOn(arg2 == 1);
				}
				break;
			case 16: wizard.homePath = (String) data; break;
			case 17: wizard.system.m_piCode = (piAxisCode) data; break;
			case 18: wizard.groupName = (String) data; break;
			}
		}
		return null;
	}

	@Override
	public boolean sendPacket(String trx, int unit, byte[] data, int len, int option, int session) {
		return wizard != null && wizard.sendData(30, unit, trx, data, len, option, session);
	}

	@Override
	public void trigger(int workId, String function, String argument) {
		if (wizard != null) wizard.setWorkValue(workId, function, argument);
	}

	@Override
	public int createView(Rect rect) {
		return wizard.addWorkWindow(rect, null);
	}

	@Override
	public int createPopup(int type, int loc, int kind, String formName, Rect rect) {
		return wizard.addWindow(type, loc, kind, formName, rect);
	}

	@Override
	public void closeView(int workId) {
		if (wizard != null) wizard.removeWindow(workId, null);
	}

	@Override
	public boolean attachForm(int workId, String formName, int kind) {
		return wizard.sendWork(workId, formName, kind);
	}
}
