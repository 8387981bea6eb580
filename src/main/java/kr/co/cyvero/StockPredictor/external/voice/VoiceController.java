/*
 * Links voice features to their host in two directions. A VoiceInterface, fixed at construction,
 * answers permission checks and data requests by event id. A VoiceCallback, set later, receives
 * events by integer id. The int constants give those ids.
 */
package kr.co.cyvero.StockPredictor.external.voice;

public class VoiceController {
	
	public static final int resultVOICESEARCH = 1;
	public static final int et_MAIN_ACTIVITY = 17;
	public static final int et_SENDER_ID = 18;
	public static final int et_VOICE_RUN = 19;
	public static final int et_VOICE_REQUEST_CODE = 20;
	public static final int et_VOICE_RES = 21;
	public static final int et_PLAY_VIDEO = 22;
	public static final int et_PLAY_AUDIO = 23;
	public static final int et_STOP_AUDIO = 24;
	public static final int et_IS_AUDIO_PLAYING = 25;
	
	public static final int et_FREE_AUDIO = 32;
	
	public static final int et_PUSH_BADGE_CLEAR = 33;
	public static final int et_PUSH_BADGE_ADD = 34;
	
	public static final int et_SHOW_NOTIFICATION = 35;

	public VoiceInterface m_Interface = null;

	/**
	 * Null until setListener is called, so callers of getListener must handle null.
	 */
	public VoiceCallback m_Listener = null;
	
	public interface VoiceCallback {
		public int OnRecv(int eventid, Object obj);
		public void onAnyTimeSend(int eventid, Object obj);
	}

	public interface VoiceInterface {
		public boolean checkVoicePermission();
		public void reqVoicePermission();
		/**
		 * Returns an untyped Object per event id, and callers cast it.
		 */
		public Object getData(int eventid);
	}
	
	public VoiceController(VoiceInterface listener) {
		this.m_Interface = listener;
	}
	
	public VoiceInterface getInterface() {
		return m_Interface;
	}
	
	public VoiceCallback getListener() {
		return m_Listener;
	}
	
	public void setListener(VoiceCallback listener) {
		this.m_Listener = listener;
	}
}
