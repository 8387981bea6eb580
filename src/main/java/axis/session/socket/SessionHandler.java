/*
 * Runs on the SocketSession looper thread and hands each socket event, with its bytes, arg1 length
 * and sending socket, to the data or asset update manager, which queues it for its own worker
 * thread.
 */
package axis.session.socket;

import android.os.Handler;
import android.os.Message;

class SessionHandler extends Handler {
	final SocketSession session;

	SessionHandler(SocketSession owner) {
		session = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		SocketClient.MessagePayload ev = (SocketClient.MessagePayload) msg.obj;
		
		switch (msg.what) {
		// these events always go to the asset manager
		case 2:
		case 6:
			if (session.assetManager != null)
				session.assetManager.enqueueEvent(msg.what, (byte[]) ev.data, msg.arg1, (SocketClient) ev.sender);
			break;
		default:
			// arg2 2: asset channel
			if (msg.arg2 == 2) {
				if (session.assetManager != null)
					session.assetManager.enqueueEvent(msg.what, (byte[]) ev.data, msg.arg1, (SocketClient) ev.sender);
			}
			else {
				if (session.dataManager != null)
					session.dataManager.enqueueEvent(msg.what, (byte[]) ev.data, msg.arg1, (SocketClient) ev.sender);
			}
		}
	}
}
