package axis.custom.define;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisPush;
import axis.common.AxisStream;

import java.util.ArrayList;

/**
 * Base of a custom (kind 2) form: a class axis.custom.&lt;form name&gt; with a (Context, Rect)
 * constructor, which axCustom creates and then binds through m_custom. The engine hands it
 * streams, notices, triggers and pushes; every handler does nothing unless the form overrides it.
 */
public abstract class AxisCustom {
	public piAxisCustom m_custom = null;
	protected Context m_context;
	protected Rect m_rect;

	public interface piAxisCustom {
		Message OnMessage(Message message);
		boolean getWait();
		int createView(Rect bounds, ViewGroup parentLayout);
		void closeView(int work, ViewGroup parentLayout);
		boolean attachForm(int moduleID, String formID);
	}

	public AxisCustom(Context context, Rect rect) {
		m_context = context;
		m_rect = rect;
	}

	abstract public View getView();

	public void timeout(int channel) {}
	public void onStream(AxisStream stream, byte[] data, int size) {}
	public void onNotice(String notice) {}
	public void trigger(String key, String value) {}
	public void onTrigger(String key, String value, int index) {}
	public void onAlert(String command) {}
	public void onPush(String owner, ArrayList<AxisPush> pushes, AxisPush target) {}
	public void free() {}
}
