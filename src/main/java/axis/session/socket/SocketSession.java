/*
 * Owns a session's sockets and the two looper threads that serve them. Socket events arrive on
 * this object's own thread through SessionHandler and are routed to the data or asset
 * UpdateManager. Sends and closes requested here are posted to a LooperThread, whose SenderHandler
 * runs them. Data sockets are pooled by key, while the one asset socket is kept apart under key
 * -1. Both constructors block until their handler exists.
 */
package axis.session.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.CountDownLatch;

import axis.common.util.axMisc;
import axis.session.define.SessionCallback;

public class SocketSession extends Thread implements SessionCallback {
	public static final int WHAT_DATA = 1;
	public static final int WHAT_CLOSE = 2;

	private SparseArray<SocketClient> sockets;
	private SocketClient assetSocket;
	UpdateManager dataManager;
	UpdateManager assetManager;
	
	private Handler handler;
	private LooperThread looper;
	private final CountDownLatch ready = new CountDownLatch(1);

	public SocketSession() {
		sockets = null;
		assetSocket = null;
		dataManager = new UpdateManager();
		assetManager = new UpdateManager();
		looper = new LooperThread();
		
		sockets = new SparseArray<SocketClient>();
		setDaemon(true);
		start();
		
		// Blocks until run has created the SessionHandler, because connect hands handler to every
		// new socket and would otherwise pass null.
		awaitHandler();
	}
	
	private void postClose(SocketClient socket) {
		SocketClient.MessagePayload ev;
		Message msg;
		
		if (socket == null) return;
		
		ev = new SocketClient.MessagePayload();
		msg = new Message();
		
		msg.obj = ev;
		msg.what = WHAT_CLOSE;

		ev.sender = socket;

		looper.handler.sendMessage(msg);
	}
	
	private void awaitHandler() {
		try {
			ready.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private SocketClient getSocket( int key ) {
		return sockets.get(key);
	}
	
	private void signalReady() {
		ready.countDown();
	}	

	@Override
	public void disconnect() {
		Log.d("axis", " asset Sock "+assetSocket);
		postClose( assetSocket );
	}
	
	@Override
	public void onError(int key) {
		SocketClient socket;
		
		// Any key below -1 closes and forgets every pooled socket; other keys close only their own
		// socket, and an unknown key does nothing. The asset socket is not in the pool.
		if (key < -1) {
			for (int i = 0; i < sockets.size(); i++) {
				postClose( sockets.valueAt(i) );
			}
			sockets.clear();
		}
		else {
			socket = getSocket(key);
			if (socket != null) {
				postClose( socket );
				sockets.delete(key);
			}
		}
	}
	
	@Override
	public void setStreamCallback(StreamCallback callback) {
		dataManager.setListener( callback );
		assetManager.setListener( callback );
	}	

	@Override
	public void connect(String host, int port, String rootDir, int key) {
		SocketClient s;
		
		// A connect for a key already in the pool is ignored and the existing socket is kept.
		if (getSocket(key) == null) {
			s = new SocketClient();
			dataManager.open(rootDir, null);
			// channel 1: data
			s.open(host, port, handler, (byte) 1, key);
			sockets.put(key, s);
		}
	}

	// asset connection do not use socket pool
	@Override
	public void connectWithKey(String host, int port, String rootDir, String appKey) {
		// The old asset socket is closed later on the sender thread; the close message holds its
		// own reference, so the field can be replaced at once.
		postClose( assetSocket );
		assetSocket = null;
		assetSocket = new SocketClient();
		// open only takes effect the first time, so later root directories and app keys are
		// ignored.
		assetManager.open(rootDir, appKey);
		Log.d("AXIS", String.format("openAssetSock [%s] [%d] [%s] [%s]", host, port, rootDir, appKey));
		// channel 2: asset
		assetSocket.open(host, port, handler, (byte) 2, -1 );
	}	
	
	@Override
	public boolean send(byte[] buffer, int bufferSize, int key, boolean doWait) {
		SocketClient socket = getSocket( key );
		if (socket == null) return false;

		SocketClient.MessagePayload ev = new SocketClient.MessagePayload();
		Message msg = new Message();
		
		msg.obj = ev;
		msg.what = WHAT_DATA;

		ev.sender = socket;
		
		// The bytes are copied so the caller may reuse buffer as soon as send returns; true means
		// the message was queued, not that it was sent.
		byte[] cpy = new byte[ bufferSize ];
		
		axMisc.copyMemory(cpy, 0, buffer, 0, bufferSize);
		
		ev.data = cpy;
		msg.arg1 = bufferSize;
		if (doWait) msg.arg2 = 1;
		else msg.arg2 = 0;
		
		looper.handler.sendMessage(msg);
		
		return true;
	}
	
	@Override
	public boolean isReady(int key) {
		return false;
	}	
	
	@Override
	public void run() {
		Looper.prepare();
		handler = new SessionHandler(this);
		signalReady();
		
		Looper.loop();
	}	
	
	static public class LooperThread extends Thread {
		public Handler handler;
		private final CountDownLatch ready = new CountDownLatch(1);

		public LooperThread() {
			handler = null;

			setDaemon(true);
			start();

			awaitHandler();
		}
		
		private void awaitHandler() {
			try {
				ready.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		private void signalReady() {
			ready.countDown();
		}
		
		@Override
		public void run() {
			Looper.prepare();
			handler = new SenderHandler(this);
			signalReady();

			Looper.loop();
		}
	}
}
