/*
 * Connects a cloud settings store (AxisCloud) and a push client (AxisPush) to a host, which is an
 * activity, a service or a broadcast receiver. Commands come in through onAnyTimeSend, keyed by
 * message.what. Push results come back through OnAnyTimeEvent, which compares the server's
 * errorGubn with the mode last stored in m_strPushGubn and passes a coded Message to onAnyTime.
 * onAnyTime has an empty body here. Command 2 fills the push address, user IDs, receive option and
 * raw setup JSON, and initializePush, startPush and startServiceBind then reuse them. The typed
 * load and save methods store values in the cloud as strings, or as MS949 bytes for saveData.
 */
package axis.anytime;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import axis.anytime.cloud.AxisCloud;
import axis.anytime.push.AxisPush;
import axis.anytime.service.piAnyTimeService;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.core.define.piAxisCloud;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class piAxisAnyTime implements piAxisCloud, AxisPush.AnyTimeEventListener {
	private static final int PUSH_MAX_COUNT = 9;
	private static final int POPUP_MAX_COUNT = 999;

	public static final int TRKEY_PUSH = 3;
	public static final int TRKEY_PUSH_COUNT = 4;
	
	/**
	 * requestPushCount sends PUSH_COUNT_TR together with TRKEY_PUSH_COUNT.
	 */
	public static final String PUSH_TR = "PIXORGID";
	public static final String PUSH_COUNT_TR = "PIXOPCNT";
	
	// Activity
	protected Activity m_pActivity = null;
	// Service
	protected piAnyTimeService m_pService = null;
	// BroadCastReceiver
	protected BroadcastReceiver m_pBroadcastReceiver = null;
	// 푸시 보낸이
	private String m_strSenderID = "";
	// 서비스 실행 패키지네임
	private String m_strPackageName = "";
	// 이름
	private String m_strClassName = "";

	// 클라우드
	private AxisCloud m_pAxisCloud = null;
	// 푸시
	private AxisPush m_pAxisPush = null;

	// 푸시서버 주소
	private String m_strPushIp = "";
	// 푸시서버 포트
	private int m_nPushPort = 0;

	// 사용자 그룹 id
	private String m_strUserID = "";
	// 사용자 id
	private String m_strUniqueUserID = "";
	// 푸시 상태 구분
	private String m_strPushGubn = "";
	// 수신 받을 정보
	private String m_strPushRecv = "";

	// 푸시 초기화 데이타
	private String m_strPushInitData = "";

	// Anytime Interface
	public interface OnAnyTimeEventListener {
		/**
		 * onAnyTimeSend handles a command only when the host implements this interface. Command 1
		 * checks only the activity and the service, not the receiver.
		 */
		void onAnyTime(Message message);
	};

	/**
	 * @param activity
	 * @param service
	 * @param _senderID
	 * @param packageName
	 * @param className
	 */
	public piAxisAnyTime(Activity activity, piAnyTimeService service, String _senderID, String packageName, String className) {
		Log.d("MAIN", "piAxisAnyTime m_pActivity : " + m_pActivity);
		// Both clients below are built with this activity. The push client also gets this object
		// as its listener, so its results arrive through OnAnyTimeEvent.
		m_pActivity = activity;
		m_pService = service;
		m_strSenderID = _senderID;
		m_strPackageName = packageName;
		m_strClassName = className;

		if (m_pAxisCloud == null) {
			m_pAxisCloud = new AxisCloud(m_pActivity);
		}
		
		if (m_pAxisPush == null) {
			m_pAxisPush = new AxisPush(m_pActivity, this, "P", m_strSenderID);
		}
	}

	/**
	 * @param broadcastReceiver
	 * @param service
	 * @param _senderID
	 * @param packageName
	 * @param className
	 */
	public piAxisAnyTime(BroadcastReceiver broadcastReceiver, piAnyTimeService service, String _senderID, String packageName, String className) {
		// m_pActivity is never set in this constructor, so it stays null. Both clients are created
		// with a null activity, and getStringLoadData, setStringSaveData and setPushBadge do
		// nothing until setActivity is called.
		m_pBroadcastReceiver = broadcastReceiver;
		m_pService = service;
		m_strSenderID = _senderID;
		m_strPackageName = packageName;
		m_strClassName = className;

		m_pAxisCloud = new AxisCloud(m_pActivity);
		
		if (m_pAxisPush == null) {
			m_pAxisPush = new AxisPush(m_pActivity, this, "P", m_strSenderID);
		}
	}

	/**
	 * 데이타 변환
	 * 
	 * @param byteData
	 * @param index
	 * @param end
	 * @param bMs949
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private String GetString(byte[] byteData, int index, int end, boolean bMs949) throws UnsupportedEncodingException {
		int i;
		// Copies bytes from index up to, but not including, end; for example index 2 and end 5
		// copy three bytes. An end below index gives a negative size and throws
		// NegativeArraySizeException.
		int length = end - index;
		byte[] strByte = new byte[length];

		for (i = 0; i < length; i++) {
			strByte[i] = byteData[index + i];
		}

		// MS949 is used when bMs949 is true; otherwise the platform default charset decodes the
		// bytes.
		if (bMs949 == true) {
			return new String(strByte, "MS949");
		} else {
			return new String(strByte);
		}
	}

	/**
	 * 클라우드 동기화
	 */
	private void cloudSync(String cloudUse, int autoCloud) {
		// The autoCloud mode is applied in both branches. A full sync runs only when cloudUse is
		// exactly "1"; null or any other value skips it.
		if (cloudUse != null && cloudUse.equals("1")) {
			this.cloudAutoCheck(autoCloud);
			this.cloudSync();
		} else {
			this.cloudAutoCheck(autoCloud);
		}
	}

	/**
	 * 푸시 카운트 처리
	 * 
	 * @param message
	 */
	private void dispatchPushCount(byte[] message) {
		try {
			String strData = null;

			// getSubByteToString returns null when message holds fewer than three bytes, which is
			// why the result is checked for null.
			strData = getSubByteToString(message, 0, 3);
			if (strData != null) {
				strData.trim().length();
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 현재 날짜 구하기
	 * 
	 * @return
	 */
	private String getDate() {
		Calendar rightNow = null;
		rightNow = Calendar.getInstance();

		SimpleDateFormat formatter = null;
		formatter = new SimpleDateFormat("yyyyMMdd");
		// Returns eight digits in the default time zone: a four-digit year, then a two-digit
		// month, then a two-digit day.
		return formatter.format(rightNow.getTime());
	}

	/**
	 * registration id 정보 가져오기
	 * 
	 * @return
	 */
	private String getRegistrationID() {
		String strRegistrationID = "";

		// Returns "" when the push client has been dropped by free().
		if (m_pAxisPush != null) {
			strRegistrationID = m_pAxisPush.getRegistrationID();
			strRegistrationID = strRegistrationID.trim();
		}

		return strRegistrationID;
	}

	/**
	 * 데이타 변환
	 * 
	 * @param byteData
	 * @param index
	 * @param length
	 * @return
	 */
	private String getSubByteToString(byte[] byteData, int index, int length) {

		int i;
		int data_len;

		try {

			data_len = byteData.length;

			// Rejects a range that runs past the array or has no bytes. For example, a 10-byte
			// array with index 8 and length 3 needs 11 bytes, so the method returns null.
			if (data_len >= index + length && length >= 1) {
				byte[] subByte = new byte[length];

				for (i = index; i < index + length; i++) {
					subByte[(i - index)] = byteData[i];
				}

				return new String(subByte, "MS949");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 클라우드 생성
	 * 
	 * @param strIP
	 * @param port
	 * @param userID
	 * @param uniqueUserID
	 */
	private void initializeCloud(String strIP, int port, String userID, String uniqueUserID) {
		if (m_pAxisCloud != null) {
			// initCloud runs before the server address and user ID are set.
			m_pAxisCloud.initCloud();
			m_pAxisCloud.setCloudServerIPwithPort(strIP, port);
			m_pAxisCloud.setUserID(userID);
		}
	}

	/**
	 * 초기 카운트
	 */
	private void requestPushCount(String uniqueUserID) {
		String strData = null;

		StringBuffer outData = new StringBuffer();
		// uniqueUserID is put into a 16-length field by ObjectUtils.convertStringToNString.
		// getBytes below then encodes it with the platform default charset.
		outData.append(ObjectUtils.convertStringToNString(uniqueUserID, 16, true));

		strData = outData.toString();
		byte[] sendBuffer = strData.getBytes();

		this.sendPacket(PUSH_COUNT_TR, TRKEY_PUSH_COUNT, sendBuffer, sendBuffer.length, 0, 0);
	}

	private boolean sendPacket(String PIXOPCNT, int TRKEY_PUSH_COUNT2, byte[] sendBuffer, int length, int i, int j) {
		return false;
	}

	/**
	 * AnyTime Handler
	 */
	@Override
	public Message OnAnyTimeEvent(Message message, Object sender) {
		try {

			String strJson = "";
			// message.obj must be a String or null. Any other type makes this cast throw, and only
			// JSONException is caught below.
			strJson = (String) message.obj;

			// A null or blank payload is reported as code 9 with an empty object, and the method
			// then returns.
			if (strJson == null || strJson.trim().length() < 1) {
				Log.d("anytime", "piAxisAnyTime-OnAnyTimeEvent-error");

				Message handlerMsg = new Message();
				handlerMsg.what = 9;
				handlerMsg.obj = "";
				this.onAnyTime(handlerMsg);

				return null;
			}

			Log.d("anytime", "piAxisAnyTime-OnAnyTimeEvent[" + strJson + "]");

			JSONObject jsonObj = new JSONObject(strJson);

			// getString throws JSONException when errorGubn is missing. That exception is caught
			// below and reported as code 9.
			String strErrorGubn = jsonObj.getString("errorGubn");

			Log.d("anytime", "piAxisAnyTime-OnAnyTimeEvent-m_strPushGubn[" + m_strPushGubn + "]");
			Log.d("anytime", "piAxisAnyTime-OnAnyTimeEvent-strErrorGubn[" + strErrorGubn + "]");

			// A reply counts only when errorGubn equals the mode set before the request. The pairs
			// are R→2, S→6, L→4, l→5, D→7 and LOOP→8, and the match is case-sensitive. For
			// example, mode "L" with errorGubn "S" falls to the else branch and gives code 9 with
			// the raw JSON.
			if (m_strPushGubn.equals("R") && strErrorGubn.equals("R")) {
				Log.d("anytime", "piAxisAnyTime-OnAnyTimeEvent-PUSH_GUBN_START");

				// 업데이트 날짜 저장
				String strDate = "";
				// The date is saved only when an activity is set. Its key also names the
				// preferences file (see setStringSaveData).
				strDate = getDate();
				setStringSaveData("AXISANYTIME_PUSH_VERSION", strDate);

				Message handlerMsg = new Message();
				handlerMsg.what = 2;
				handlerMsg.obj = "";
				this.onAnyTime(handlerMsg);
			} else if (m_strPushGubn.equals("S") && strErrorGubn.equals("S")) {
				Log.d("anytime", "piAxisAnyTime-OnAnyTimeEvent-PUSH_GUBN_MESSAGE");

				Message handlerMsg = new Message();
				handlerMsg.what = 6;
				handlerMsg.obj = strJson;
				this.onAnyTime(handlerMsg);
			} else if (m_strPushGubn.equals("L") && strErrorGubn.equals("L")) {
				Log.d("anytime", "piAxisAnyTime-OnAnyTimeEvent-PUSH_GUBN_LIST");

				Message handlerMsg = new Message();
				handlerMsg.what = 4;
				handlerMsg.obj = strJson;
				this.onAnyTime(handlerMsg);
			} else if (m_strPushGubn.equals("l") && strErrorGubn.equals("l")) {
				Log.d("anytime", "piAxisAnyTime-OnAnyTimeEvent-PUSH_GUBN_DAY_LIST");

				Message handlerMsg = new Message();
				handlerMsg.what = 5;
				handlerMsg.obj = strJson;
				this.onAnyTime(handlerMsg);
			} else if (m_strPushGubn.equals("D") && strErrorGubn.equals("D")) {
				Log.d("anytime", "piAxisAnyTime-OnAnyTimeEvent-PUSH_GUBN_DELETE");

				Message handlerMsg = new Message();
				handlerMsg.what = 7;
				handlerMsg.obj = strJson;
				this.onAnyTime(handlerMsg);
			} else if (m_strPushGubn.equals("LOOP") && strErrorGubn.equals("LOOP")) {
				Log.d("anytime", "piAxisAnyTime-OnAnyTimeEvent-PUSH_GUBN_LOOP");

				Message handlerMsg = new Message();
				handlerMsg.what = 8;
				handlerMsg.obj = strJson;
				this.onAnyTime(handlerMsg);
			} else {
				Log.d("anytime", "piAxisAnyTime-OnAnyTimeEvent-else");

				Message handlerMsg = new Message();
				handlerMsg.what = 9;
				handlerMsg.obj = strJson;
				this.onAnyTime(handlerMsg);
			}
		} catch (JSONException e) {

			Message handlerMsg = new Message();
			handlerMsg.what = 9;
			handlerMsg.obj = "";
			this.onAnyTime(handlerMsg);

			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 동기화 자동 구분
	 * 
	 * @param nAutoCloud
	 */
	public void cloudAutoCheck(int nAutoCloud) {
		// Each cloud wrapper below does nothing once free() has cleared m_pAxisCloud.
		if (m_pAxisCloud != null) {
			m_pAxisCloud.setAutoCloud(nAutoCloud);
		}
	}

	/**
	 * check 동기화 데이터
	 */
	public void cloudCheckServerData() {
		if (m_pAxisCloud != null) {
			m_pAxisCloud.checkCloud();
		}
	}

	/**
	 * 동기화 데이타 다운로드
	 */
	public void cloudDownloadServerData() {
		if (m_pAxisCloud != null) {
			m_pAxisCloud.syncServerCloud();
		}
	}

	/**
	 * 동기화
	 */
	public void cloudSync() {
		if (m_pAxisCloud != null) {
			m_pAxisCloud.syncCloud();
		}
	}

	/**
	 * 동기화 데이타 서버 적용
	 */
	public void cloudUpdateClientData() {
		if (m_pAxisCloud != null) {
			m_pAxisCloud.syncClientCloud();
		}
	}

	/**
	 * 클라우드 및 푸시 해제
	 */
	public void free() {
		if (m_pAxisCloud != null) {
			// The cloud client is released, but the push client is only dropped. Afterwards,
			// initializePush, startPush and push commands 2 to 7 dereference m_pAxisPush and would
			// throw NullPointerException, so call free() only when finished.
			m_pAxisCloud.release();
			m_pAxisCloud = null;
		}
		if (m_pAxisPush != null) {
			m_pAxisPush = null;
		}
	}

	/**
	 * 
	 * @return
	 */
	public String getMainClassName() {
		return m_strClassName;
	}

	/**
	 * 패키지네임
	 * 
	 * @return
	 */
	public String getMainPackageName() {
		return m_strPackageName;
	}

	/**
	 * 
	 * @return
	 */
	public int getMessageCount() {
		int nCount = 0;

		// Returns 0 when no push client is present.
		if (m_pAxisPush != null) {
			nCount = m_pAxisPush.getMessageCount();
		}

		return nCount;
	}

	/**
	 * 
	 * @return
	 */
	public String getPushGubn() {
		return m_strPushGubn;
	}

	/**
	 * 데이타 가져오기
	 * 
	 * @return
	 */
	public String getStringLoadData(String key, String defaultValue) {
		if (m_pActivity != null) {

			// The preferences file is named after the key, and the value is stored under that same
			// key inside it. Without an activity the method returns "", not defaultValue.
			SharedPreferences pref = m_pActivity.getSharedPreferences(key, Context.MODE_PRIVATE);

			if (pref != null) {
				String strData = pref.getString(key, defaultValue);
				return strData;
			}
		}

		return "";
	}

	/**
	 * 푸시 초기화
	 */
	public void initializePush() {
		// No null check is made here. The method relies on the address and IDs that command 2
		// stores, and it sets the address and IDs before initPush runs.
		m_pAxisPush.setPushServerIPwithPort(m_strPushIp, m_nPushPort);
		m_pAxisPush.setId(m_strUserID, m_strUniqueUserID);
		m_pAxisPush.initPush();
	}

	/**
	 * boolean 값 load
	 * 
	 * @param _key
	 * @param _defaultValue
	 * @return
	 */
	@Override
	public boolean loadBool(String _key, boolean _defaultValue) {
		String strFlag = "0";
		String strData = "";

		// The default is sent to the cloud as "1" or "0", the same encoding saveBool writes.
		if (_defaultValue == true) {
			strFlag = "1";
		} else {
			strFlag = "0";
		}

		boolean bData = false;

		if (m_pAxisCloud != null) {
			strData = m_pAxisCloud.getCloudDataStringwithDefaultData(_key, strFlag);

			// Only the exact string "1" reads as true. With no cloud client the result is false
			// whatever the default is.
			if (strData.equals("1")) {
				bData = true;
			} else {
				bData = false;
			}
		}

		return bData;
	}

	/**
	 * 데이타 load
	 */
	@Override
	public String loadData(String _key) {
		try {
			String strData = "";

			if (m_pAxisCloud != null) {
				// A missing file gives "". Otherwise the whole buffer is decoded as MS949,
				// matching saveData.
				byte[] dataBuffer = m_pAxisCloud.getCloudDataFile(_key);

				if (dataBuffer == null) {
					return "";
				}

				strData = GetString(dataBuffer, 0, dataBuffer.length, true);

				if (strData == null) {
					return "";
				}
			}

			return strData;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * flot 값 데이타 load
	 * 
	 * @param _key
	 * @param _defaultValue
	 * @return
	 */
	@Override
	public float loadFloat(String _key, float _defaultValue) {
		if (m_pAxisCloud != null) {
			// Locale.US keeps the decimal point a dot. "%f" writes six decimals, so 1.5f becomes
			// "1.500000", which parseFloat reads back. A stored value that is not a number throws
			// NumberFormatException, which is not caught. With no cloud client the result is 0,
			// not the default.
			String strData = m_pAxisCloud.getCloudDataStringwithDefaultData(_key, String.format(Locale.US, "%f", _defaultValue));
			float nData = Float.parseFloat(strData);

			return nData;
		}

		return 0;
	}

	/**
	 * int 값 데이타 load
	 * 
	 * @param _key
	 * @param _defaultValue
	 * @return
	 */
	@Override
	public int loadInt(String _key, int _defaultValue) {
		if (m_pAxisCloud != null) {
			// For example, a default of 42 is sent as "42". A stored value that is not a number
			// throws NumberFormatException. With no cloud client the result is 0.
			String strData = m_pAxisCloud.getCloudDataStringwithDefaultData(_key, String.format("%d", _defaultValue));
			int nData = Integer.parseInt(strData);

			return nData;
		}

		return 0;
	}

	/**
	 * String 로드
	 * 
	 * @param key
	 * @param defaultVlaue
	 * @return
	 */
	@Override
	public String loadString(String key, String defaultVlaue) {
		if (m_pAxisCloud != null) {
			// With no cloud client the result is "", not defaultVlaue.
			return m_pAxisCloud.getCloudDataStringwithDefaultData(key, defaultVlaue);
		}

		return "";
	}

	/**
	 * anytime handler
	 * 
	 * @param anytimeMessage
	 */
	public void onAnyTime(Message anytimeMessage) {
	}

	/**
	 * Anytime 실행
	 * 
	 * @param message
	 */
	public void onAnyTimeSend(Message message) {

		try {
			String strJson = "";

			// Codes other than 1 to 7 are ignored.
			switch (message.what) {
			case 1: // 초기 정보 (클라우드)

				if ((m_pActivity != null && m_pActivity instanceof OnAnyTimeEventListener) || (m_pService != null && m_pService instanceof OnAnyTimeEventListener)) {

					// obj must be a HashMap. "port" and "autoCloud" must be Integers: a missing
					// one unboxes null and throws NullPointerException.
					HashMap<String, Object> resultHashMap = (HashMap<String, Object>) message.obj;
					if (resultHashMap != null) {
						initializeCloud((String) resultHashMap.get("ip"), (Integer) resultHashMap.get("port"), (String) resultHashMap.get("userID"), (String) resultHashMap.get("uniqueUserID"));
						this.cloudSync((String) resultHashMap.get("cloudUse"), (Integer) resultHashMap.get("autoCloud"));
					}

					// The code 1 reply is sent even when the map is null.
					Message handlerMsg = new Message();
					handlerMsg.what = 1;
					handlerMsg.obj = null;

					this.onAnyTime(handlerMsg);
				}
				break;
			case 2: // 푸시 정보

				if ((m_pActivity != null && m_pActivity instanceof OnAnyTimeEventListener) || (m_pService != null && m_pService instanceof OnAnyTimeEventListener) || (m_pBroadcastReceiver != null && m_pBroadcastReceiver instanceof OnAnyTimeEventListener)) {

					strJson = (String) message.obj;

					if (strJson != null && strJson.trim().length() >= 1) {

						// The raw JSON is kept for startServiceBind.
						m_strPushInitData = strJson;

						JSONObject jsonObj = new JSONObject(strJson);

						// The keys ip, port, registrationInGubn, userID, uniqueUserID and receive
						// are required. If one is missing, the exception jumps to the catch block
						// with no reply, but the fields already assigned keep their new values.
						// For example, with "receive" absent, the address, mode and IDs are
						// updated while m_strPushRecv is not.
						m_strPushIp = jsonObj.getString("ip");
						m_nPushPort = jsonObj.getInt("port");
						// registrationInGubn becomes the mode that OnAnyTimeEvent matches against.
						m_strPushGubn = jsonObj.getString("registrationInGubn");
						m_strUserID = jsonObj.getString("userID");
						m_strUniqueUserID = jsonObj.getString("uniqueUserID");

						m_strPushRecv = jsonObj.getString("receive");

						m_pAxisPush.setPushServerIPwithPort(m_strPushIp, m_nPushPort);

						// 시작시 초기화 여부
						String strInitData = AxisAnyTimeFunction.getJsonString(jsonObj, "registrationInit");

						// 시작시 푸시 초기화
						this.initializePush();

						// registrationAlways 가 Y 이면 항상 등록, 아니면 조건에 의해서만 등록
						String alwaysReg = jsonObj.getString("registrationAlways");

						// When registrationAlways is "Y", registration starts with isInit true and
						// no reply is sent to onAnyTime.
						if (alwaysReg == null || alwaysReg.equals("Y")) {
							startPush(m_strPushRecv, true);
							return;
						}

						startPush(m_strPushRecv, false);

						// Otherwise push starts without init. If registrationInit is "Y", code 2
						// is reported at once. If not, a non-empty registrationID is handed to the
						// push client, and an empty one is reported as code 2.
						if (strInitData != null && strInitData.trim().equals("Y")) {
							Message handlerMsg = new Message();
							handlerMsg.what = 2;
							handlerMsg.obj = null;

							this.onAnyTime(handlerMsg);

							return;
						} else {
							// 기기의 등록 ID를 가져 옵니다.
							String strRegistrationID = jsonObj.getString("registrationID");

							if (strRegistrationID != null && strRegistrationID.length() >= 1) {
								m_pAxisPush.onRegistrationId(jsonObj);
							} else {
								Message handlerMsg = new Message();
								handlerMsg.what = 2;
								handlerMsg.obj = null;

								this.onAnyTime(handlerMsg);
							}
						}
					}
				}
				break;
			case 3: // 푸시 등록

				if ((m_pActivity != null && m_pActivity instanceof OnAnyTimeEventListener) || (m_pService != null && m_pService instanceof OnAnyTimeEventListener) || (m_pBroadcastReceiver != null && m_pBroadcastReceiver instanceof OnAnyTimeEventListener)) {

					strJson = (String) message.obj;

					if (strJson != null && strJson.trim().length() >= 1) {
						JSONObject jsonObj = new JSONObject(strJson);

						m_strPushRecv = jsonObj.getString("receive");
						// Mode "R" makes the next matching event report code 2 and save the date.
						m_strPushGubn = "R";

						startPush(m_strPushRecv, true);
					}
				}
				break;
			case 4: // 푸시 목록

				if ((m_pActivity != null && m_pActivity instanceof OnAnyTimeEventListener) || (m_pService != null && m_pService instanceof OnAnyTimeEventListener) || (m_pBroadcastReceiver != null && m_pBroadcastReceiver instanceof OnAnyTimeEventListener)) {

					strJson = (String) message.obj;

					if (strJson != null && strJson.trim().length() >= 1) {
						// Commands 4 to 7 all pass the JSON to onPushList. Only the mode set first
						// ("L", "l", "S" or "D") tells OnAnyTimeEvent which code (4, 5, 6 or 7)
						// the reply gets.
						m_strPushGubn = "L";

						m_pAxisPush.onPushList(strJson);
					}
				}
				break;
			case 5: // 일별 푸시 목록

				if ((m_pActivity != null && m_pActivity instanceof OnAnyTimeEventListener) || (m_pService != null && m_pService instanceof OnAnyTimeEventListener) || (m_pBroadcastReceiver != null && m_pBroadcastReceiver instanceof OnAnyTimeEventListener)) {

					strJson = (String) message.obj;

					if (strJson != null && strJson.trim().length() >= 1) {
						m_strPushGubn = "l";

						m_pAxisPush.onPushList(strJson);
					}
				}
				break;
			case 6: // 푸시 상세
				Log.d("anytime", "AxisAnyTimeDefine.whatPushDetail m_pActivity : " + m_pActivity + " m_pService : " + m_pService + " m_pBroadcastReceiver :" + m_pBroadcastReceiver);

				if ((m_pActivity != null && m_pActivity instanceof OnAnyTimeEventListener) || (m_pService != null && m_pService instanceof OnAnyTimeEventListener) || (m_pBroadcastReceiver != null && m_pBroadcastReceiver instanceof OnAnyTimeEventListener)) {

					strJson = (String) message.obj;

					if (strJson != null && strJson.trim().length() >= 1) {
						m_strPushGubn = "S";

						m_pAxisPush.onPushList(strJson);
					}
				}
				break;
			case 7: // 푸시 삭제

				if ((m_pActivity != null && m_pActivity instanceof OnAnyTimeEventListener) || (m_pService != null && m_pService instanceof OnAnyTimeEventListener) || (m_pBroadcastReceiver != null && m_pBroadcastReceiver instanceof OnAnyTimeEventListener)) {

					strJson = (String) message.obj;

					if (strJson != null && strJson.trim().length() >= 1) {
						m_strPushGubn = "D";

						m_pAxisPush.onPushList(strJson);
					}
				}
				break;
			}
		} catch (JSONException e) {
			// A JSON failure in any command sends no reply to onAnyTime.
			e.printStackTrace();
		}
	}

	/**
	 * 푸시 아이콘 추가
	 */
	public void onPushBadgeAdd() {
	}

	/**
	 * 푸시 아이콘 클리어
	 */
	public void onPushBadgeClear() {
	}

	/**
	 * boolean 데이타 저장
	 * 
	 * @param _key
	 * @param _value
	 */
	@Override
	public void saveBool(String _key, boolean _value) {
		String strFlag = "0";

		// Stored as "1" or "0", which loadBool reads back.
		if (_value == true) {
			strFlag = "1";
		} else {
			strFlag = "0";
		}

		if (m_pAxisCloud != null) {
			m_pAxisCloud.setCloudDataStringwithData(_key, strFlag);
		}
	}

	/**
	 * String 데이타 저장
	 * 
	 * @param _key
	 * @param _info
	 * @param _value
	 */
	@Override
	public void saveData(String _key, String _info, String _value) {
		if (m_pAxisCloud != null) {
			try {
				// The value is encoded as MS949, which loadData decodes. A null value throws
				// NullPointerException.
				m_pAxisCloud.setCloudDataFilewithInfowithData(_key, _info, _value.getBytes("MS949"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * float 데이타 저장
	 * 
	 * @param _key
	 * @param _value
	 */
	@Override
	public void saveFloat(String _key, float _value) {
		if (m_pAxisCloud != null) {
			// Uses the same Locale.US "%f" form that loadFloat parses.
			String strData = String.format(Locale.US, "%f", _value);
			m_pAxisCloud.setCloudDataStringwithData(_key, strData);
		}
	}

	/**
	 * int 데이타 저장
	 * 
	 * @param _key
	 * @param _value
	 */
	@Override
	public void saveInt(String _key, int _value) {
		if (m_pAxisCloud != null) {
			// Stored as decimal digits, which loadInt parses.
			String strData = String.format("%d", _value);
			m_pAxisCloud.setCloudDataStringwithData(_key, strData);
		}
	}

	/**
	 * String 데이타 저장
	 * 
	 * @param key
	 * @param value
	 */
	@Override
	public void saveString(String key, String value) {
		if (m_pAxisCloud != null) {
			m_pAxisCloud.setCloudDataStringwithData(key, value);
		}
	}

	/**
	 * Activity set
	 * 
	 * @param activiey
	 */
	public void setActivity(Activity activiey) {
		// The cloud and push clients are not rebuilt here; they keep the activity they were
		// constructed with.
		m_pActivity = activiey;
	}

	/**
	 * 푸시 카운트 구분
	 * 
	 * @param nCount
	 */
	public void setPushBadge(int nCount) {
		if (m_pActivity != null) {
			// Only sent when an activity is set. nCount goes into the broadcast as given, with the
			// package and class names from the constructor.
			Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra("badge_count_package_name", m_strPackageName);
			intent.putExtra("badge_count_class_name", m_strClassName);
			intent.putExtra("badge_count", nCount);
			m_pActivity.sendBroadcast(intent);
		}
	}

	/**
	 * 오류 구분
	 * 
	 * @param pushGubn
	 */
	public void setPushGubn(String pushGubn) {
		// Changes the mode that the next OnAnyTimeEvent reply is matched against.
		m_strPushGubn = pushGubn;
	}

	/**
	 * pService set
	 * 
	 * @param service
	 */
	public void setService(piAnyTimeService service) {
		m_pService = service;
	}

	/**
	 * 데이터 저장
	 * 
	 * @param key
	 * @param value
	 */
	public void setStringSaveData(String key, String value) {
		if (m_pActivity != null) {

			// commit writes synchronously. The key names both the preferences file and the entry,
			// matching getStringLoadData. Without an activity nothing is saved.
			SharedPreferences pref = m_pActivity.getSharedPreferences(key, Context.MODE_PRIVATE);

			if (pref != null) {
				SharedPreferences.Editor editor = pref.edit();

				if (editor != null) {
					editor.putString(key, value);
					editor.commit();
				}
			}
		}
	}

	/**
	 * 안드로이드 상단 노티바 아이콘 구분
	 * 
	 * @param strData
	 * @param activity
	 */
	public void showNotification(String strData, Context activity) {
	}

	/**
	 * 푸시시작
	 */
	public void startPush(String receive, boolean isInit) {
		// Uses the user IDs stored by command 2; before command 2 runs they are "".
		m_strPushRecv = receive;

		m_pAxisPush.setUserID(m_strUserID, m_strUniqueUserID, m_strPushRecv, isInit);
	}

	/**
	 * 푸시 서비스 시작
	 * 
	 * @param activity
	 * @param intent
	 */
	public void startServiceBind(Activity activity, Intent intent) {
		if (activity != null && intent != null) {
			try {
				// Returns without starting the service until command 2 has stored setup JSON.
				if (m_strPushInitData == null || m_strPushInitData.trim().length() < 1) {
					return;
				}

				JSONObject jsonObj = new JSONObject(m_strPushInitData);

				intent.putExtra("senderID", m_strSenderID);
				intent.putExtra("packageName", m_strPackageName);
				intent.putExtra("className", m_strClassName);

				intent.putExtra("ip", jsonObj.getString("ip"));
				// The port is passed as a string; for example 8080 becomes "8080". deviceID,
				// osGubn, deviceGubn, registrationID and registrationInit must also be in the
				// stored JSON, otherwise the catch block runs and the service does not start.
				intent.putExtra("port", "" + jsonObj.getInt("port"));
				intent.putExtra("registrationInGubn", jsonObj.getString("registrationInGubn"));
				intent.putExtra("registrationID", jsonObj.getString("registrationID"));
				intent.putExtra("userID", jsonObj.getString("userID"));
				intent.putExtra("uniqueUserID", jsonObj.getString("uniqueUserID"));
				intent.putExtra("deviceID", jsonObj.getString("deviceID"));
				intent.putExtra("osGubn", jsonObj.getString("osGubn"));
				intent.putExtra("deviceGubn", jsonObj.getString("deviceGubn"));
				// Passes the current receive value, which command 3 or startPush may have changed
				// since command 2, rather than the value in the stored JSON.
				intent.putExtra("receive", m_strPushRecv);
				intent.putExtra("registrationInit", jsonObj.getString("registrationInit"));

				activity.startService(intent);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 푸시 서비스 stop
	 * 
	 * @param activity
	 * @param intent
	 */
	public void stopServiceBind(Activity activity, Intent intent) {
		if (activity != null && intent != null) {
			// Does nothing when either argument is null.
			activity.stopService(intent);
		}
	}

}
