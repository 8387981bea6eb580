/*
 * Adapts an axView to the AxisFormInterface.piAxisFormInterface contract, with a helper
 * AxisFormInterface on the other side. Calls arriving through the interface are forwarded to the
 * view. View events are packed into android Message objects and passed to helper.m_Listener.onRecv
 * with a type code. Each event method first tests one bit of helper.LISTENER_FLAG and drops the
 * event when that bit is clear: 1 covers stream and timeout, 2 push, 4 form events, 8 custom
 * methods and 16 notices.
 */
package axis.core.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.util.axStorage;
import axis.core.script.axScript;
import axis.custom.define.AxisFormInterface;

import java.util.ArrayList;

public class axFormInterface implements AxisFormInterface.piAxisFormInterface {
	public axView view;
	public AxisFormInterface helper;

	public axFormInterface(axView v) {
		view = v;
		helper = new AxisFormInterface();
	}

	/**
	 * helper is null afterwards, so any later call that reads helper throws NullPointerException.
	 */
	public void free() {
		helper.free();
		helper = null;
	}

	public void setListener() {
		helper.m_FormInterface = this;
	}

	@Override
	public String getFormName() {
		return view.property.m_formName;
	}

	@Override
	public String getSubViewName(String base) {
		if (base == null)
			return null;
		// A name is returned only when the object at base is an axForm; passing 0L asks for that
		// form's own name, not the main one.
		Object o = view.getObject(base);
		if (o instanceof axForm)
			return ((axForm) o).lu_getFormName(0L);
		return null;
	}

	@Override
	public Activity getActivity() {
		return axStorage.getActivity();
	}

    @Override
    public View getFormView() {
        return view.getContentView();
    }

    @Override
	public void setFormEvent(String formName, int resId) {
		helper.setListener("FMEVENT_LISTENER");
		view.setFormEventPass(formName, resId);
	}

	@Override
	public void runScript(String name, String param) {
		String p = param == null ? null : axScript.toLuaStringContent(param);
		// As in axForm, a null param runs name("null"), because String.format writes null as that
		// word.
		view.runScript(String.format("%s(\"%s\")", name, p));
	}

	@Override
	public Object getObject(String name) {
		return view.getObjectByPath(name);
	}

	@Override
	public boolean attachForm(int resId, String name) {
		return view.attachForm(resId, name);
	}

	@Override
	public void changeSubView(String base, String formName) {
		if (base == null || formName == null)
			return;
		view.pushToSubForm(base, formName);
	}

	@Override
	public void push(String name, String value) {
		view.pushText(name, value);
	}

	@Override
	public String pop(String name) {
		return view.popText(name);
	}

	@Override
	public void pushObj(String name, Object value) {
		view.pushObject(name, value);
	}

	@Override
	public Object popObj(String name) {
		return view.popObject(name);
	}

	@Override
	public int createView(Rect rect, ViewGroup root) {
		return view.createView(rect, root);
	}

	@Override
	public void closeView(int id, ViewGroup root) {
		view.closeView(id, root);
	}

	public void onFormEvent(String formName, Object data, int event) {
		// Type 3 carries objs as [formName, data], with the event code in arg1.
		if ((helper.LISTENER_FLAG & 4) != 4)
			return;
		Message msg = new Message();
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		Object[] objs = new Object[2];
		arg.m_obj = objs;
		objs[0] = formName;
		objs[1] = data;
		arg.m_countObj = 2;
		msg.obj = arg;
		msg.arg1 = event;
		helper.m_Listener
				.onRecv(3, msg);
	}

	@Override
	public Message OnMessage(Message pcm) {
		return view.dispatchMessage(pcm);
	}

	public void onPush(String key, ArrayList<AxisPush> pushes, AxisPush push) {
		if ((helper.LISTENER_FLAG & 2) != 2)
			return;
		// Type 2 carries objs as [key, pushes, push].
		Message msg = new Message();
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		Object[] objs = new Object[3];
		arg.m_obj = objs;
		objs[0] = key;
		objs[1] = pushes;
		objs[2] = push;
		arg.m_countObj = 3;
		msg.obj = arg;
		helper.m_Listener
				.onRecv(2, msg);
	}

	public void onStream(byte[] buff, int bytesRead, int trNumber) {
		if ((helper.LISTENER_FLAG & 1) != 1)
			return;
		// Type 1 passes the raw buffer as obj, the byte count in arg1 and the transaction number
		// in arg2.
		Message msg = new Message();
		msg.obj = buff;
		msg.arg1 = bytesRead;
		msg.arg2 = trNumber;
		helper.m_Listener.onRecv(1,
				msg);
	}

	public void onTimeout(int trNumber) {
		if ((helper.LISTENER_FLAG & 1) != 1)
			return;
		// Shares bit 1 with onStream, so turning off stream delivery also stops timeouts; type 6
		// carries only the transaction number.
		Message msg = new Message();
		msg.arg1 = trNumber;
		helper.m_Listener
				.onRecv(6, msg);
	}

	public void onNotice(String cmd) {
		// 0x10 equals 16; type 7 passes the command string as obj.
		if ((helper.LISTENER_FLAG & 0x10) != 16)
			return;
		Message msg = new Message();
		msg.obj = cmd;
		helper.m_Listener
				.onRecv(7, msg);
	}

	public void runMethod(String n, String p) {
		if ((helper.LISTENER_FLAG & 8) != 8)
			return;
		// Type 4 carries objs as [name, parameter].
		Message msg = new Message();
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		Object[] objs = new Object[2];
		arg.m_obj = objs;
		objs[0] = n;
		objs[1] = p;
		arg.m_countObj = 2;
		msg.obj = arg;
		helper.m_Listener
				.onRecv(4, msg);
	}
}
