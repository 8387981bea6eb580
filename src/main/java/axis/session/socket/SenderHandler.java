/*
 * Runs on the sender looper thread and applies each message to the socket in its payload:
 * WHAT_CLOSE closes it, WHAT_DATA sends its bytes.
 */
package axis.session.socket;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

class SenderHandler extends Handler {
	final SocketSession.LooperThread sender;

	SenderHandler(SocketSession.LooperThread owner) {
		sender = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		SocketClient.MessagePayload ev = (SocketClient.MessagePayload) msg.obj;
		
		switch (msg.what) {
		case SocketSession.WHAT_CLOSE:
			try {
				((SocketClient) ev.sender).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case SocketSession.WHAT_DATA:
			((SocketClient) ev.sender).sendData( (byte[])ev.data, msg.arg1, msg.arg2==1 ? true : false);
			break;
		}
	}
}
