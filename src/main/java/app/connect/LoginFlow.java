/*
 * Runs a staged connect-and-login sequence over the host connection interface, driven by events
 * that arrive through OnRecv. A ConnectStep counter selects what runStep does next: connect, check
 * the version, open a secondary connection, check the device key, log in, make follow-up connects,
 * sync in-app purchases, and finish. Reply handlers cut fixed-width byte records apart and store
 * the results through the host interface. They then advance the step and call runStep again with a
 * zero result. Reconnects are counted and abandoned after maxReconnects. The device key is written
 * to a file on external storage and read back before login.
 */
package app.connect;

import android.content.Context;
import android.os.Environment;
import android.os.Message;

import axis.core.define.piAxisWizard;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import app.connect.message.ConnectMessage;
import app.dialog.util.AppLog;
import app.format.TextFormat;
import kr.co.cyvero.StockPredictor.main.MainActivity;

public class LoginFlow implements ConnectMessage.ConnectListener {

	private Context context = null;
	private ConnectMessage host = null;
	/**
	 * Static, so it is shared by every instance; with 3, the fourth consecutive retryConnect
	 * reports through connect 18 instead of reconnecting.
	 */
	private static int maxReconnects = 3;
	private int reconnectCount = 0;
	/**
	 * While set, retryConnect does nothing; only resetConnection and event 52 clear it.
	 */
	private boolean reconnectGivenUp = false;
	/**
	 * Set by serverConnectAxis and cleared by closePrimary; a repeat connect while set is only
	 * logged.
	 */
	private boolean connecting = false;
	private ConnectStep stepState;
	private piAxisWizard wizard = null;
	/**
	 * Holds the device key read from file or returned by the key check; it becomes the login id in
	 * requestLogin and the fallback user in onStartGoogleInApp.
	 */
	private String userId = "";

	public LoginFlow(Context context, piAxisWizard wizard, ConnectMessage host) {
		this.context = context;
		this.wizard = wizard;
		this.host = host;
		// Registering as listener also creates a fresh step state flagged as the first connect.
		attachListener();
	}

	/**
	 * Returns s with every c removed, or "" for null; for example "04.01.05" with '.' gives
	 * "040105".
	 */
	private String removeChar(String s, char c) {
		String str = "";
		if (s != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) != c) {
					sb.append(s.charAt(i));
				}
			}
			str = sb.toString();
		}
		return str;
	}

	/**
	 * Copies bytes from start up to but not including end, then decodes them as MS949 or in the
	 * platform default charset.
	 */
	private String decodeSlice(byte[] value, int start, int end, boolean isMS949) throws UnsupportedEncodingException {
		int length = end - start;
		byte[] buffer = new byte[length];
		for (int i = 0; i < length; i++) {
			buffer[i] = value[start + i];
		}
		if (isMS949) {
			return new String(buffer, "MS949");
		}
		return new String(buffer);
	}

	/**
	 * The device string 65 counts only when it is non-null and non-blank after trimming.
	 */
	private boolean hasDeviceId() {
		String deviceId = host.getInterface().getDevice(65);
		if (deviceId != null) {
			deviceId = deviceId.trim();
		}
		return deviceId != null && deviceId.length() > 0;
	}

	/**
	 * After each match only one character is skipped, so the separator acts as a single character;
	 * "04.01.05" on "." adds "04", "01", "05" and returns 3, and a string without the separator is
	 * added whole and returns 1.
	 */
	private int splitToList(String source, ArrayList<String> dest, String separator) {
		int position;
		int count;
		position = source.indexOf(separator);
		if (position < 0) {
			dest.add(source);
			count = 1;
		} else {
			count = 0;
			while (position >= 0) {
				dest.add(source.substring(0, position));
				position += 1;
				source = source.substring(position);
				position = source.indexOf(separator);
				if (position < 0 && source.length() > 0) {
					dest.add(source.substring(0, source.length()));
					count += 1;
				}
				count += 1;
			}
		}
		return count;
	}

	/**
	 * Empty input gives 0.0; a leading '.' gets a '0' and a leading '+' is dropped; other
	 * non-numeric text makes Double.parseDouble throw NumberFormatException; "040104" gives
	 * 40104.0.
	 */
	private double parseVersionNumber(String version) {
		if (version.length() <= 0) {
			return 0.0;
		}
		char prefix = version.charAt(0);
		if (prefix == '.') {
			version = "0" + version;
		}
		if (prefix == '+') {
			version = version.substring(1);
		}
		return Double.parseDouble(version);
	}

	/**
	 * Only result 3 closes the secondary link and lets step 3 move on; any other result keeps
	 * waiting.
	 */
	private boolean shouldContinue(int result) {
		if (result == 3) {
			closeSecondary();
			return false;
		}
		return true;
	}

	/**
	 * Cases that break fall to the setNextStep at the bottom, so the next event runs the next
	 * step; cases that return either wait or advance and recurse on their own.
	 */
	private void runStep(int result, Message msg) {
		switch (stepState.getCurrentStep()) {
		// A positive result at step 0 is a reply handled in place without advancing (4 user info,
		// 10 purchase data); zero or below restarts the primary connection and advances.
		case 0:
			if (result > 0) {
				if (result == 4) {
					handleUserInfoReply((byte[]) msg.obj);
				} else if (result == 10) {
					forwardPurchaseData((byte[]) msg.obj);
				}
				return;
			}
			resetConnection();
			break;
		// A zero result sends the version request; the later reply with result 1 is parsed, and
		// handleVersionReply does the advancing.
		case 1:
			if (result > 0) {
				if (result == 1) {
					handleVersionReply((byte[]) msg.obj);
				}
			} else {
				requestVersion();
			}
			return;
		case 2:
			connectSecondary();
			break;
		// Once result 3 arrives, step 4 runs at once with result 0, which sends the key check.
		case 3:
			if (!shouldContinue(result)) {
				stepState.setNextStep();
				runStep(0, null);
			}
			return;
		case 4:
			if (result > 0) {
				if (result == 2) {
					handleAuthResponse((byte[]) msg.obj);
				}
			} else {
				requestCheckKey();
			}
			return;
		case 5:
			requestLogin();
			break;
		// The extra connects happen only on the first connect; on a reconnect the step is skipped
		// by recursing straight into the next one.
		case 6:
			if (stepState.isFirstConnect) {
				host.getInterface().connect(8, "", 0, null);
			} else {
				stepState.setNextStep();
				runStep(0, null);
			}
			return;
		case 7:
			if (stepState.isFirstConnect) {
				host.getInterface().connect(9, getServerIp(37),
						getServerPort(37), null);
			} else {
				stepState.setNextStep();
				runStep(0, null);
			}
			return;
		// Starting the in-app list and moving on means step 9 runs in the same call.
		case 8:
			startInAppStep();
			stepState.setNextStep();
			runStep(0, null);
			return;
		// sendPurchaseList advances only when a user is set and the request returned true; the
		// reply is then handled at step 10.
		case 9:
			sendPurchaseList();
			return;
		// Forwards the purchase reply carried in msg.obj and goes directly to the completion step.
		case 10:
			if (stepState.isFirstConnect) {
				forwardPurchaseData((byte[]) msg.obj);
				stepState.setNextStep();
				runStep(0, null);
			} else {
				forwardPurchaseData((byte[]) msg.obj);
				stepState.setNextStep();
				runStep(0, null);
			}
			return;
		// Completion resets the counter for the next cycle and reports connect 16 on first connect
		// or 17 otherwise. It requests the notice only the first time, then clears the
		// first-connect flag and the retry count.
		case 11:
			stepState.initStep();
			if (stepState.isFirstConnect) {
				host.getInterface().connect(16, "", 0, msg);
			} else {
				host.getInterface().connect(17, "", 0, msg);
			}
			if (stepState.isFirstConnect) {
				requestNotice();
			}
			stepState.isFirstConnect = false;
			reconnectCount = 0;
			return;
		default:
			break;
		}
		stepState.setNextStep();
	}

	/**
	 * Layout, all MS949: 36 bytes device key, 20 bytes user key, 1 status byte, and optional
	 * trailing detail; anything under 57 bytes is reported through connect 22.
	 */
	private void handleAuthResponse(byte[] response) {
		if (response == null || response.length < 57) {
			host.getInterface().connect(22, "", 0, null);
			return;
		}
		try {
			decodeSlice(response, 0, response.length, true);
			String deviceKey = decodeSlice(response, 0, 36, true).trim();
			String userKey = decodeSlice(response, 36, 56, true).trim();
			String statusCode = decodeSlice(response, 56, 57, true);
			String detail = "";
			if (response.length > 57) {
				detail = decodeSlice(response, 57, response.length, true);
			}
			host.getInterface().getUserInfo(81, 129, deviceKey);
			host.getInterface().getUserInfo(82, 129, userKey);
			userId = deviceKey;
			// Statuses "1" and "3" proceed unless there is no device id and the version changed,
			// which shows view 1 instead; "3" and "0" also save the key; "B", "e" and unknown
			// codes end the sequence here.
			if (statusCode.equals("1")) {
				if (!hasDeviceId() && host.getInterface().getVersionChanged()) {
					host.getInterface().changeView(1);
					return;
				}
				stepState.setNextStep();
			} else if (statusCode.equals("3")) {
				saveDeviceKey(deviceKey);
				if (!hasDeviceId() && host.getInterface().getVersionChanged()) {
					host.getInterface().changeView(1);
					return;
				}
				stepState.setNextStep();
			} else if (statusCode.equals("B")) {
				if (response.length > 57) {
					// This trailing text is decoded in the default charset, not MS949.
					String withdrawDate = decodeSlice(response, 57, response.length, false);
					MainActivity.getMainInterface().getListener()
							.setPushData("WITHDRAWDATE", withdrawDate);
				}
				saveDeviceKey(deviceKey);
				host.getInterface().changeView(5);
				return;
			} else if (statusCode.equals("e")) {
				host.getInterface().connect(23, detail, 0, null);
				return;
			} else if (statusCode.equals("0")) {
				saveDeviceKey(deviceKey);
				stepState.setNextStep();
			} else {
				host.getInterface().connect(21, "", 0, null);
				return;
			}
			// Only the proceeding statuses reach this point, so the login step runs immediately.
			runStep(0, null);
		} catch (UnsupportedEncodingException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Layout: 120 bytes account, 8 name, 6 type, and when longer than 134 bytes, 1 id and 120
	 * email.
	 */
	private void handleUserInfoReply(byte[] response) {
		if (response == null || response.length < 1) {
			return;
		}
		String account = "";
		String name = "";
		String userType = "";
		String userId = "";
		String userEmail = "";
		try {
			account = decodeSlice(response, 0, 120, true).trim();
			name = decodeSlice(response, 120, 128, true).trim();
			userType = decodeSlice(response, 128, 134, true).trim();
			if (response.length > 134) {
				userId = decodeSlice(response, 134, 135, true).trim();
				userEmail = decodeSlice(response, 135, 255, true).trim();
			}
		} catch (UnsupportedEncodingException exception) {
			exception.printStackTrace();
		}
		// A blank account, name or type drops the reply; a decoding exception leaves them "" and
		// so drops it too.
		if (account.equals("") || name.equals("") || userType.equals("")) {
			return;
		}
		host.getInterface().connect(20,
				account + "," + name + "," + userType + "," + userId + ","
						+ userEmail, 0, null);
	}

	/**
	 * The payload must be exactly 273 bytes: 1 flag, 16 version, 128 address, 128 trailing; the
	 * default store address is set first and replaced only when the flag is "1".
	 */
	private void handleVersionReply(byte[] payload) {
		String major = "";
		String minor = "";
		String url = "";
		try {
			if (payload == null || payload.length != 273) {
				host.getInterface().connect(22, "", 0, null);
				return;
			}
			String decoded = decodeSlice(payload, 0, payload.length, true);
			String flag = decoded.substring(0, 1).trim();
			host.getInterface().getUserInfo(83, 129,
					"market://details?id=kr.co.cyvero.StockPredictor");
			if (flag.equals("1")) {
				String version = decoded.substring(1, 17).trim();
				String parsed = removeChar(version, '.');
				url = decoded.substring(17, 145).trim();
				host.getInterface().getUserInfo(83, 129, url);
				decoded.substring(145, 273).trim();
				MainActivity.getMainInterface().getListener().setRecvVersion(version);
				// Example: remote "04.01.05" becomes "040105", or 40105.0, which is above the
				// local 40104.0, so the update path is taken; an equal or older remote version
				// advances to step 2 at once.
				double localVersion = parseVersionNumber("040104");
				double remoteVersion = parseVersionNumber(parsed);
				if (localVersion >= remoteVersion) {
					stepState.setNextStep();
					runStep(0, null);
					return;
				}
				// "04.01.05" splits into "04", "01", "05", which matches and gives versionCheck 98
				// without a step reset; other major or minor values reset the step and give 99.
				ArrayList<String> split = new ArrayList<String>();
				if (splitToList(version, split, ".") > 0) {
					major = split.get(0);
					minor = split.get(1);
				}
				if (major.equals("04") && minor.equals("01")) {
					host.getInterface().versionCheck(98);
					return;
				}
				resetStep();
				host.getInterface().versionCheck(99);
			} else {
				// Any flag other than "1" resets the step and reports 100.
				resetStep();
				host.getInterface().versionCheck(100);
			}
		} catch (UnsupportedEncodingException exception) {
			exception.printStackTrace();
		}
	}

	private String getServerIp(int type) {
		return host.getInterface().getIP(type);
	}

	private int getServerPort(int type) {
		return host.getInterface().getPort(type);
	}

	private void attachListener() {
		host.setListener(this);
		stepState = new ConnectStep();
		stepState.isFirstConnect = true;
	}

	/**
	 * On first connect a logged-in user is required; on reconnect a non-blank device UUID is
	 * required; otherwise the data is dropped.
	 */
	private void forwardPurchaseData(byte[] data) {
		boolean ready = false;
		if (stepState.isFirstConnect) {
			ready = axLogin.sharedService().m_user != null
					&& axLogin.sharedService().m_user.trim().length() > 0;
		} else {
			String deviceUUID = MainActivity.getMainInterface().getListener()
					.getDeviceUUID();
			ready = deviceUUID != null && deviceUUID.trim().length() > 0;
		}
		if (ready) {
			MainActivity.getMainInterface().getListener()
					.dispatchPurchaseDataList(data);
		}
	}

	private void sendPurchaseList() {
		if (axLogin.sharedService().m_user != null
				&& axLogin.sharedService().m_user.trim().length() > 0) {
			if (MainActivity.getMainInterface().getListener()
					.requestPurchaseDataList(wizard)) {
				stepState.setNextStep();
			}
		}
	}

	private void startInAppStep() {
		onStartGoogleInApp();
	}

	/**
	 * Closes secondary before primary, resets the step and counts the attempt before deciding
	 * whether to reconnect; the advance afterwards lets the connect result land on the following
	 * stage.
	 */
	private void retryConnect() {
		if (reconnectGivenUp) {
			return;
		}
		closeSecondary();
		closePrimary();
		stepState.initStep();
		reconnectCount += 1;
		if (reconnectCount > maxReconnects) {
			reconnectGivenUp = true;
			reconnectCount = 0;
			host.getInterface().connect(18, "", 0, null);
			return;
		}
		serverConnectAxis();
		stepState.setNextStep();
	}

	private void connectSecondary() {
		host.getInterface().connect(3, getServerIp(34),
				getServerPort(34), null);
	}

	private void closeSecondary() {
		host.getInterface().close(4, getServerIp(34),
				getServerPort(34));
	}

	private void closePrimary() {
		connecting = false;
		host.getInterface().close(2, getServerIp(33),
				getServerPort(33));
	}

	/**
	 * Unlike retryConnect, this clears the give-up flag and does not count an attempt.
	 */
	private void resetConnection() {
		reconnectGivenUp = false;
		closeSecondary();
		closePrimary();
		stepState.initStep();
		serverConnectAxis();
	}

	private void resetStep() {
		stepState.initStep();
	}

	/**
	 * Overwrites the key file with the KSC5601 bytes of key; failures are only printed, so the
	 * login sequence continues.
	 */
	private void saveDeviceKey(String key) {
		File root = Environment.getExternalStorageDirectory();
		File keyFile = new File(root, DeviceKeyPaths.PATH_UUID);
		try {
			FileOutputStream out = new FileOutputStream(keyFile);
			byte[] keyBytes = key.getBytes("KSC5601");
			out.write(keyBytes);
			out.flush();
			out.close();
		} catch (FileNotFoundException exception) {
			exception.printStackTrace();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void OnRecv(int where, int result, Message msg) {
		switch (where) {
		case 49:
			attachListener();
			break;
		case 50:
			runStep(result, msg);
			break;
		// Having no break, 52 falls into 51, so it retries even after retries were given up.
		case 52:
			reconnectGivenUp = false;
		case 51:
			retryConnect();
			break;
		case 53:
			closePrimary();
			closeSecondary();
			break;
		case 54:
			host.getInterface().setVersionChanged(false);
			host.getInterface().saveVersion();
			userId = host.getInterface().getUserInfo(81, 130, "");
			stepState.setCurrentStep(5);
			runStep(0, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void resetReconnectCnt() {
		reconnectCount = 0;
	}

	@Override
	public void setNextStep() {
		stepState.setNextStep();
	}

	/**
	 * An empty login user is filled from userId before the purchase list is requested; the request
	 * is made only if a user then exists.
	 */
	public void onStartGoogleInApp() {
		if (axLogin.sharedService().m_user == null || axLogin.sharedService().m_user.trim().length() < 1) {
			axLogin.sharedService().m_user = this.userId;
		}

		if (axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0) {
			MainActivity.getMainInterface().getListener().requestInAppPurchaseList();
		}
	}

	/**
	 * Reads the first line of the key file as EUC-KR; a missing file, or a key that is not exactly
	 * 36 characters after trimming, shows view 1, and the bad file is deleted.
	 */
	public void requestCheckKey() {
		FileInputStream is;
		InputStreamReader isr;
		BufferedReader br;
		userId = "";
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + DeviceKeyPaths.PATH_UUID;
		File a = new File(path);
		if (true == a.exists()) {
			is = null;
			String newUuid = null;
			//FileInputStream(String path); 생성자는
			// 빈 문자열("")이면 자동으로 FileNotFoundException 예외를 발생 시킵니다.
			try {
				is = new FileInputStream(path);
				isr = new InputStreamReader(is, "euc-kr");
				br = new BufferedReader(isr);
				newUuid = br.readLine();
				try {
					if (br != null)
						br.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if( newUuid != null && newUuid.trim().length() > 0 )
				userId = newUuid.trim();
			if( userId.length() != 36 ) {
				a.delete();
				host.getInterface().changeView(1);
			} else {
				// The check request has fields of widths 8, 36 and 12: app id, key and device
				// string 65.
				StringBuffer vs = new StringBuffer();
				vs.append(TextFormat.ConvertStringToNString("fsa", 8));
				vs.append(TextFormat.ConvertStringToNString(userId, 36));
				vs.append(TextFormat.ConvertStringToNString(host.getInterface().getDevice(65), 12));
				host.getInterface().connect(6, vs.toString(), vs.length(), null);
			}
		} else {
			host.getInterface().changeView(1);
		}
	}

	public void requestLogin() {
		// Login uses the key in userId with an empty password; the packet bytes go through a
		// default-charset String, and the byte count is sent with them.
		PacketBuilder packet = new PacketBuilder();
		packet.setId(userId);
		packet.setPassword("");
		packet.setOptn("G11");
		packet.setAppName("fsa");
		packet.setPhoneFlag(host.getInterface().getDevice(65));
		packet.setMapAddress(host.getInterface().getDevice(66));
		packet.setDeviceID(host.getInterface().getDevice(67));
		packet.setFiller("040104");
		packet.setEmail(host.getInterface().getDevice(68));
		packet.setPushkey(host.getInterface().getPushKey());
		byte[] payload = packet.getByte();
		host.getInterface().connect(7, new String(payload), payload.length, null);
	}

	@Override
	public void requestNotice() {
		// The notice request body is a single space of length 1.
		String tr = " ";
		host.getInterface().connect(19, tr, 1, null);
	}

	/**
	 * takes the current version and sends it with the TR request buffer.
	 */
	public void requestVersion() {
		// The request joins the app id at width 3 and the local version at width 16, then sends it
		// through connect 5.
		String appId = "fsa";
		StringBuffer vs = new StringBuffer();
		vs.append(ObjectUtils.convertStringToNString(appId, 3, true));
		vs.append(ObjectUtils.convertStringToNString("040104", 16, true));
		host.getInterface().connect(5, vs.toString(), vs.length(), null);
	}

	public void serverConnectAxis() {
		// A duplicate call is only logged; the connect still goes ahead.
		if (connecting) {
			AppLog.d("connect", "DupConnect");
		}
		connecting = true;
		// call for connect server.
		host.getInterface().connect(1, getServerIp(33),
				getServerPort(33), null);
	}
}
