/*
 * Declares the operations a session connection offers (connect, keyed connect, disconnect, send,
 * readiness wait, error report) and a nested StreamCallback that setStreamCallback registers.
 * State codes use 0 to 5 and result codes use 10 to 12 and 99, so one int can hold either without
 * overlap.
 */
package axis.session.define;

public interface SessionCallback {
	public static final int STATE_IDLE      = 0;
	public static final int STATE_OPENING   = 1;
	public static final int STATE_OPEN      = 2;
	public static final int STATE_SENDING   = 3;
	public static final int STATE_RECEIVING = 4;
	public static final int STATE_CLOSING   = 5;
	
	public static final int RESULT_OK       = 10;
	public static final int RESULT_FAIL     = 11;
	public static final int RESULT_TIMEOUT  = 12;
	public static final int RESULT_UNKNOWN  = 99;
	
	public abstract void connect(String host, int port, String key, int timeout);
	
	public abstract void disconnect();
	public abstract void connectWithKey(String host, int port, String key, String clientKey);

	public abstract void setStreamCallback(StreamCallback callback);
	public abstract void onError(int errorCode);
	
	public interface StreamCallback{
		public  void OnStream(int nOption, Object pObject, int nCode, int nBufferSize);
	}
	
	public abstract  boolean send(byte[] buffer, int dataLen, int cryptLen, boolean isClient) ;
	
	public abstract boolean	isReady(int nTimeOut);
}
