package axis.custom.define;

import android.os.Message;

/**
 * A form controller: receives the form's events (1 stream, 2 push, 3 form event, 4 run method,
 * 5 free, 6 timeout, 7 notice, 8 keyboard scroll).
 */
public interface piAxisFormListener {
	void onRecv(int code, Message msg);
}
