/*
 * Routes numbered requests from a VoiceController to device features: speech recognition into an
 * input field, a landscape video screen, an AudioPlayer, and push badge and notification calls on
 * a StockPushNotifier. The constructor registers this object as the controller's listener, so
 * OnRecv and onAnyTimeSend arrive here. Each feature that launches a screen fetches the Activity
 * from the controller interface at that moment. The field chosen for voice search is remembered
 * until its text arrives under code 21. free clears every reference, so no request should be
 * routed here after it.
 */
package kr.co.cyvero.StockPredictor.external;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import axis.form.objects.axEdit;

import java.util.ArrayList;

import kr.co.cyvero.StockPredictor.external.anytime.StockPushNotifier;
import kr.co.cyvero.StockPredictor.external.voice.VoiceController;
import kr.co.cyvero.StockPredictor.external.voice.VoiceController.VoiceCallback;
import kr.co.cyvero.StockPredictor.main.MainActivity;

/**
 * 외부 기능(음성 검색, 동영상 화면, AnyTime 푸시 등)과의 중개 역할을 하는 컨트롤러
 */
public class ExternalBridge implements VoiceCallback {

	private Context m_VoiceContext = null;
	private VoiceController m_Voice = null;
	private StockPushNotifier m_AnyTimeLib = null;
	private AudioPlayer m_Player = null;
	private axEdit m_InputField = null;

	public ExternalBridge(Context context, VoiceController voice)
	{
		m_VoiceContext = context;
		m_Voice = voice;
		m_Voice.setListener(this);
		m_AnyTimeLib  = new StockPushNotifier((Activity)m_Voice.getInterface().getData(17), null, (String)m_Voice.getInterface().getData(18), "kr.co.cyvero.StockPredictor", "kr.co.cyvero.StockPredictor.main.MainActivity");
	}

	private void releasePlayer() {
		if (m_Player != null) {
			m_Player.stop();
			m_Player = null;
		}
	}

	private int getPlayingState(){
		// Returns 1 only when a player exists and reports it is playing, else 0, so OnRecv code 25
		// can hand back an int.
		return ((m_Player != null) && m_Player.isPlaying()) ? 1 : 0;
	}

	private void notifyBadgeAdd(){
		if (m_AnyTimeLib != null) m_AnyTimeLib.onPushBadgeAdd();
	}

	private void notifyBadgeClear(){
		if (m_AnyTimeLib != null) m_AnyTimeLib.onPushBadgeClear();
	}

	private void showNotification(String titleAndMessage){
		if (m_AnyTimeLib != null) m_AnyTimeLib.showNotification(titleAndMessage, null);
	}

	private void startVoiceSearch(axEdit uiTarget){
		// The target field is stored before recognition starts so a later code 21 knows which
		// field to fill; it stays set even if launching fails.
		m_InputField = uiTarget;
		try {
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, "종목 음성검색");
			((Activity) m_Voice.getInterface().getData(17)).startActivityForResult(i, 1);
		}
		catch (ActivityNotFoundException e) {
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			// The toast appears only when no activity at all resolves speech recognition; if one
			// does resolve, the exception is dropped silently.
			if (m_VoiceContext.getPackageManager().queryIntentActivities(i, 0).size() == 0){
				MainActivity.getMainInterface().getListener().makeToast("구글 음성검색이 [사용안함]으로 설정되어 있습니다. [사용]으로 변경 후 다시 이용해주세요.");
			}
		}
	}

	private void playAudio(String filename){
		// The player is created lazily and reused, so stopPlayer keeps it for the next start while
		// releasePlayer discards it.
		if (m_Player == null) m_Player = new AudioPlayer(m_VoiceContext);
		m_Player.start(filename);
	}

	private void stopPlayer(){
		if (m_Player != null) m_Player.stop();
	}

	private void openLandVideo(Object param){
		@SuppressWarnings("unchecked")
		ArrayList<Object> v_Param = (ArrayList<Object>)param;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName("kr.co.cyvero.StockPredictor", "kr.co.cyvero.StockPredictor.external.LandVideoActivity");
		// These flags reuse an existing top instance, and the screen leaves no history or recents
		// entry behind.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_SINGLE_TOP |
						Intent.FLAG_ACTIVITY_NO_HISTORY |
						Intent.FLAG_ACTIVITY_NO_USER_ACTION |
						Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.putExtra("VIDEO_URL", (String)v_Param.get(0));
		intent.putExtra("IMAGE_URL", (String)v_Param.get(1));
		intent.putExtra("LIVE", (boolean)v_Param.get(2));
		((Activity)m_Voice.getInterface().getData(17)).startActivity(intent);
	}

	// 음성 이벤트 처리
	//    - 음성검색 시작
	//    - 선택된 에딧박스 값 갱신
	//    - 랜드스케이프 동영상 화면 실행
	//    - 오디오 콘트롤
	//    - 푸시 기능(AnyTime)
	@Override
	public int OnRecv(int code, Object param) {
		// Only codes 20 and 25 return their own values; every other handled code returns 0 after
		// acting, and unknown codes do nothing.
		switch (code){
		case 20:
			return 1;
		case 21:
			if (m_InputField != null) m_InputField.lu_setdata((String) param);
			break;
		case 19:
			// Without permission only a request is made; the search is not retried here, so the
			// caller must send 19 again.
			if (m_Voice.getInterface().checkVoicePermission()) startVoiceSearch((axEdit) param);
			else m_Voice.getInterface().reqVoicePermission();
			break;
		case 22:
			openLandVideo(param);
			break;
		case 23:
			playAudio((String) param);
			break;
		case 24:
			stopPlayer();
			break;
		case 25:
			return getPlayingState();
		case 32:
			releasePlayer();
			break;
		case 33:
			notifyBadgeClear();
			break;
		case 34:
			notifyBadgeAdd();
			break;
		case 35:
			showNotification((String)param);
			break;
		}
		return 0;
	}

	// ============================================================================================
	// === 기능 함수 (위임)
	// ============================================================================================

	/**
	 * AnyTime Work Manager 구동함수
	 * @param pushServer 푸시서버정보
	 */
	public void RunWorkManager(Intent pushServer){
		// Both work-manager calls use the context stored at construction and do nothing once free
		// has cleared the notifier.
		if (m_AnyTimeLib != null) m_AnyTimeLib.startWorkManager(m_VoiceContext, pushServer);
	}
	/**
	 * Work Manager 종료함수
	 * @param pushServer 푸시서버정보
	 */
	public void StopWorkManager(Intent pushServer){
		if (m_AnyTimeLib != null) m_AnyTimeLib.StopWorkManager(m_VoiceContext, pushServer);
	}

	// AnyTime 요청 전송
	@Override
	public void onAnyTimeSend(int what, Object obj){
		if (m_AnyTimeLib != null) m_AnyTimeLib.onAnyTimeSend(what, obj);
	}

	// 해제
	public void free(){
		m_VoiceContext = null;
		m_Voice = null;
		if (m_AnyTimeLib != null){
			m_AnyTimeLib.free();
			m_AnyTimeLib = null;
		}
		releasePlayer();
		m_InputField = null;
	}
}
