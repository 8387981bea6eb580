/*
 * Drives a consent form where the user enters a phone number and ticks three agreement boxes, then
 * starts a device-key check with the server. The form framework calls onRecv, which routes each
 * event kind to a handler. OK-button events run validation. Stream replies are parsed by TR key
 * and may queue further requests or a view change through m_pHandler. A device UUID is kept in a
 * file on external storage. Some check-key result codes write that file, and requestCheckKey reads
 * it back to build the next request. After onRecvFREE, the form references are cleared.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import app.connect.message.ConnectMessage;
import app.prefs.PrefStore;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.util.ObjectUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import kr.co.cyvero.StockPredictor.main.MainActivity;
import kr.co.cyvero.StockPredictor.main.bridge.ActionBridge;

public class AccessTermsView implements piAxisFormListener{
	/**
	 * These names must match the objects in the form layout, because initialize looks them up by
	 * these strings.
	 */
	private static final String OBJNAME_BUTTON_OK = "btOk";
	private static final String OBJNAME_CHECK_USE = "ckUse";
	private static final String OBJNAME_CHECK_PRIVACY = "ckPrivacy";
	private static final String OBJNAME_CHECK_PHONE_NUM = "ckPhoneNum";
	private static final String OBJNAME_EDIT_PHONE = "etPhone";
	
	/**
	 * These are the what codes for m_pHandler: one switches the main view, and the other sends a
	 * TR chosen by arg1.
	 */
	private static final int HANDLE_MSG_CHANGE_MAIN_VIEW = 1;
	private static final int HANDLE_MSG_REQUEST_TR = 2;
	
	/**
	 * The TR key is sent with each request in requestTR and comes back as the key argument of
	 * onRecvSTREAM, where it picks the reply parser.
	 */
	private static final int TRKEY_CHECK_KEY = 1;
	private static final int TRKEY_RECOVERY_ACCOUNT_KEY = 2;
	
	private Context m_pContext = null;
	private AccessTermsView m_pFormController = null;
	private AxisFormInterface m_pFormInterface = null;
	private ActionBridge m_pMainInterface = null;
	private ConnectMessage m_pConnectInterface = null;
	
	private axCheck						m_pUse = null;
	private axCheck						m_pPrivacy = null;
	private axCheck						m_pPhoneNum = null;
	private axEdit						m_pPhone = null;
	
	private Handler						m_pHandler = null;
	
	
	/**
	 * The constructor registers this object for four listener kinds before initialize runs.
	 * initialize needs m_pFormInterface already set, because it reads the form objects through it.
	 */
	public AccessTermsView(Context context, AxisFormInterface formInterface)
	{
		m_pContext         = context;
		m_pFormController  = this;
		m_pFormInterface   = formInterface;
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("PUSH_LISTENER");
		
		m_pMainInterface = MainActivity.getMainInterface();
		m_pConnectInterface = MainActivity.getConnectInterface();
		
		initialize();
	}
	
	/**
	 * nLen is an end index, not a length. The copy covers bytes offset up to nLen-1, so (36, 56)
	 * yields 20 bytes. When bEucKr is true the bytes are decoded as MS949; otherwise the platform
	 * default charset is used.
	 */
	private String GetString(byte[] buffer, int offset, int nLen, boolean bEucKr) throws UnsupportedEncodingException
	{
		byte[] tmpBuffer = new byte[nLen - offset];
		int i;
		for(i=0; i<tmpBuffer.length; i++)
			tmpBuffer[i] = buffer[offset + i];
		String charset = null;

		if(bEucKr)
			charset = "MS949";

		if(charset!=null)
			return new String(tmpBuffer, charset);
		return new String(tmpBuffer);
	}
	
	private void dispatchCheckKeyTR(byte[] buffer, int len)
	{
		try
		{			
			// The reply layout is 36 bytes of UUID, 20 bytes of device token and a 1-byte result
			// code, followed by an optional message from byte 57 on. That is why at least 57 bytes
			// are required.
			if(buffer != null && buffer.length >= 36+20+1)
			{
				GetString(buffer, 0, buffer.length, true);
				String pikoUUID = GetString(buffer, 0, 36, true).trim();
				String deviceToken = GetString(buffer, 36, 56, true).trim();
				String resultCode = GetString(buffer, 56, 57, true);
				String message = "";
				if(buffer.length > 57)
					message = GetString(buffer, 57, buffer.length, true);
				
				// The parsed UUID and token go to the connect interface under IDs 81 and 82 before
				// the result code is examined, so they are stored whatever the result.
				m_pConnectInterface.getInterface().getUserInfo(81, 129, pikoUUID);
				m_pConnectInterface.getInterface().getUserInfo(82, 129, deviceToken);
				
				// For result codes "1" and "3", both call OnRecv(54), and "3" writes the UUID file
				// first. "0" writes the file and switches to main view 2. "e" forwards the server
				// message text, and "B" shows the recovery-failure dialog. Any other code calls
				// connect(21), and a reply shorter than 57 bytes calls connect(22).
				if(resultCode.equals("1"))
				{
					m_pConnectInterface.getListener().OnRecv(54, 0, null);
				}
				else if(resultCode.equals("3"))
				{
					writeUUIDtoFile(pikoUUID);					
					m_pConnectInterface.getListener().OnRecv(54, 0, null);
				}
				else if(resultCode.equals("e")) //Error : 에러메시지 전달
				{
					m_pConnectInterface.getInterface().connect(23, message, 0, null);
				}
				else if(resultCode.equals("0"))
				{
					writeUUIDtoFile(pikoUUID);
					changeMainView("2");
				}
				else if(resultCode.equals("B")) 
				{
					showDialog("계정 복구에 실패하였습니다.");
				}
				else
				{
					m_pConnectInterface.getInterface().connect(21, "", 0, null);
				}
			}
			else
			{
				m_pConnectInterface.getInterface().connect(22, "", 0, null);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	/** 계정 복구 TR 응답 처리 */
	private void dispatchRecoveryAccountTR(byte[] buffer, int len)
	{
		try
		{
			if(buffer != null && buffer.length >= 1)
			{
				// Only the first byte is read. "0" queues a check-key request through the handler,
				// so it runs after this reply has finished processing. Any other byte, or an empty
				// buffer, shows the failure dialog.
				String result = GetString(buffer, 0, 1, true);
				
				if(result.equals("0"))
				{
					Message msg = Message.obtain();
					msg.what = HANDLE_MSG_REQUEST_TR;
					msg.arg1 = TRKEY_CHECK_KEY;
					m_pHandler.sendMessage(msg);
				}
				else
					showDialog("계정 복구에 실패하였습니다.");
			}
			else
				showDialog("계정 복구에 실패하였습니다.");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	
	private void initialize()
	{
		m_pUse               = (axCheck) m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_USE);
		m_pPrivacy           = (axCheck) m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_PRIVACY);
		m_pPhoneNum          = (axCheck) m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_PHONE_NUM);
		
		m_pPhone             = (axEdit) m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_PHONE);
		
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_BUTTON_OK, 101);			
		
		// A Handler built without a Looper binds to the current thread's looper, so initialize
		// must run on a thread that has one.
		m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) 
			{				
				switch(msg.what)
				{
				case HANDLE_MSG_CHANGE_MAIN_VIEW:
					// msg.obj must be a numeric string; changeMainView("2") ends in changeView(2).
					m_pMainInterface.getListener().changeView(Integer.parseInt((String)msg.obj));
					break;					
					
				case HANDLE_MSG_REQUEST_TR:	
				{
					switch(msg.arg1)
					{
					case TRKEY_RECOVERY_ACCOUNT_KEY:
					{
						requestRecoveryAccount((String)msg.obj);
					}
					break;
					
					case TRKEY_CHECK_KEY:
					{
						requestCheckKey();
					}
					break;
					}
					break;
				}
				}
				
				super.handleMessage(msg);
			}
	    };
	}
	
	private boolean isPhoneNumber(String strPhone)
	{
		// The pattern requires 01, then one of 0, 1, 6, 7, 8 or 9, then 3 or 4 digits, then 4
		// digits, giving 10 or 11 digits in all. matches tests the whole string, so "01012345678"
		// passes and "010-1234-5678" fails.
		String pattern = "01[016789]\\d{3,4}\\d{4}";
	
		return strPhone.matches(pattern);
	}
	
	private void onComplete()
	{
		String strPhoneNum = m_pPhone.lu_getdata();
		
		setHintNumber(strPhoneNum);
		
		//푸시에서 계정 복구 요청이 온 경우
		String strRecovery = MainActivity.getMainInterface().getListener().getPushData("RECOVERY_ACC");
		// The flag is cleared before the request is queued, so a push-driven recovery happens
		// once. The device UUID, not the typed phone number, is passed as the argument to
		// requestRecoveryAccount.
		if(strRecovery != null && strRecovery.trim().length() > 0 && strRecovery.equals("Y"))
		{
			MainActivity.getMainInterface().getListener().setPushData("RECOVERY_ACC", "");
			
			Message msg = Message.obtain();
			msg.what = HANDLE_MSG_REQUEST_TR;
			msg.arg1 = TRKEY_RECOVERY_ACCOUNT_KEY;
			String strUUID = MainActivity.getMainInterface().getListener().getDeviceUUID();
			msg.obj = strUUID;
			m_pHandler.sendMessage(msg);
		}
		else
		{
			requestCheckKey();
		}
	}
	
	private void onRecvFMEVENT(Message msg)
	{
		AxisEvents.evArgs args = (AxisEvents.evArgs)msg.obj;
		
		Object strObject   = args.m_obj[0];
		
		// Event 101 is the code that initialize registers for the OK button.
		if(strObject.equals(OBJNAME_BUTTON_OK))
		{
			if(msg.arg1 == 101)
			{				
				m_pFormInterface.m_FormInterface.runScript("onRestoreView", "");				
				
				String strPhoneNum = m_pPhone.lu_getdata();
				
				if(strPhoneNum != null)
					strPhoneNum = strPhoneNum.trim();
				
				// Checks run in this order: empty number, then length and format, then the three
				// consents. The first failure shows a dialog and stops, and onComplete runs only
				// when every check passes.
				if(strPhoneNum == null || strPhoneNum.length() < 1)
				{
					showDialog("전화번호를 입력해주세요");				
				}
				else if(strPhoneNum.length() < 9 || !isPhoneNumber(strPhoneNum))
				{
					showDialog("유효한 전화번호가 아닙니다.\n(숫자만 입력 가능합니다.)\n다시 입력해 주십시요.");
					
				}
				else if(!m_pUse.lu_getchecked())
				{
					showDialog("서비스 이용약관에 동의하셔야 합니다");
				}
				else if(!m_pPrivacy.lu_getchecked())
				{
					showDialog("개인정보 취급방침에 동의하셔야 합니다");
				}
				else if(!m_pPhoneNum.lu_getchecked())
				{
					showDialog("서비스 관리를 위한 전화번호 수집에 동의하셔야 합니다");
				}
				else
				{
					onComplete();
				}
			}
		}
	}
	
	private void onRecvFREE(Message msg)
	{
		m_pContext         = null;
		m_pFormController  = null;
		m_pFormInterface   = null;
		m_pMainInterface = null;
		
		m_pUse               = null;
		m_pPrivacy           = null;
		m_pPhoneNum          = null;
		m_pPhone             = null;
		
		m_pHandler = null;
	}
	
	private void onRecvPUSH(Message msg)
	{
	}
	
	private void onRecvRUNMETHOD(Message msg)
	{
	}
	
	private void onRecvSTREAM(byte[] buffer, int len, int key)
	{
		// Keys other than the two TR keys are ignored.
		switch(key)
		{
			case TRKEY_CHECK_KEY:
				dispatchCheckKeyTR(buffer, len);
				break;				
			case TRKEY_RECOVERY_ACCOUNT_KEY:
				dispatchRecoveryAccountTR(buffer, len);
				break;
		}
	}
	
	private void setHintNumber(String strHint)
	{
		// The number is saved only when its trimmed length is at least 9.
		if(strHint.trim().length() >= 9)
			PrefStore.setValue("USER_INFO", "KEY_USER_PHONE", strHint.trim());
	}
	
	
	private void showDialog(String message)
	{
		// The message is stored under NOTI_CHECK before the popup opens. The popup's 540 by 923
		// size is scaled through the shared layout.
		MainActivity.getMainInterface().getListener().setPushData("NOTI_CHECK", message);
		
		int width = (int)AxisLayout.sharedLayout().convertToWidth(540);
		int height = (int)AxisLayout.sharedLayout().convertToHeight(923);

		MainActivity.getScreenInterface().getInterface().createPopup("HJ000101", new Rect(0,0,width, height), -2);
	}
	
	/**
	 * This overwrites the UUID file with KSC5601 bytes, and I/O errors are only printed.
	 * requestCheckKey reads the same file with euc-kr.
	 */
	private void writeUUIDtoFile(String str)
	{
		File root = Environment.getExternalStorageDirectory();
		File uuidFile = new File(root, "/kr.co.cyvero.StockTalk/deviceKey.txt");
		FileOutputStream output;
		try {
			output = new FileOutputStream(uuidFile);
			
			output.write(str.getBytes("KSC5601"));
			output.flush();
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * The view change is sent through m_pHandler, so it runs on the handler's thread rather than
	 * inside the caller.
	 */
	public void changeMainView(String nextView)
	{
		Message msg = new Message();
		msg.what = HANDLE_MSG_CHANGE_MAIN_VIEW;
		msg.obj = nextView;
		m_pHandler.sendMessage(msg);
	}
	
	@Override
	public void onRecv(int msgID, Message msg) {
		
		// The message IDs map as follows: 1 is a stream reply (arg1 is the length and arg2 the TR
		// key), 2 is push, 3 is a form event, 4 is run-method and 5 is free. Other IDs are
		// ignored.
		switch(msgID)
		{
		case 3:
			onRecvFMEVENT(msg);
			break;
			
		case 5:
			onRecvFREE(msg);
			break;
			
		case 2:
			onRecvPUSH(msg);
			break;
			
		case 4:
			onRecvRUNMETHOD(msg);
			break;
			
		case 1:
			onRecvSTREAM((byte[]) msg.obj, msg.arg1, msg.arg2);
			break;
		}
	}
	
	
	public void requestCheckKey()
	{		
		String uuidStr = "";
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/kr.co.cyvero.StockTalk/deviceKey.txt";
		File uuidFile = new File(filePath);
		
		// If the file is missing or unreadable, or readLine returns null, uuidStr ends up as an
		// empty string.
		if(uuidFile.exists())
		{
			try {
				FileInputStream fis = new FileInputStream(filePath);
				try {
					BufferedReader r = new BufferedReader(new InputStreamReader(fis, "euc-kr"));
					uuidStr = r.readLine();
					r.close();
					
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			if(uuidStr != null)
			{
				int len = uuidStr.trim().length();
			}
		}
		
		if(uuidStr != null)
			uuidStr = uuidStr.trim();
		else
			uuidStr = "";
		
		// The device token comes from getDevice(65) and may still be null when it is passed on.
		String deviceToken = m_pConnectInterface.getInterface().getDevice(65);
		if(deviceToken != null)
			deviceToken = deviceToken.trim();
		
		// The request body is "fsa", the UUID and the token, converted to widths 8, 36 and 12 and
		// encoded with the default charset.
		byte[] pTmp = (ObjectUtils.convertStringToNString("fsa", 8, true)+ObjectUtils.convertStringToNString(uuidStr, 36, true) + ObjectUtils.convertStringToNString(deviceToken, 12, true)).getBytes();
		
		requestTR(TRKEY_CHECK_KEY, "PIKOUUID", pTmp, 0);
	}
	
	public void requestRecoveryAccount(String strPhoneNum)
	{
		if(strPhoneNum != null)
			strPhoneNum = strPhoneNum.trim();
		else
			strPhoneNum = "";
		
		// The recovery body uses widths 3 and 36.
		byte[] pTmp = (ObjectUtils.convertStringToNString("fsa", 3, true)+ObjectUtils.convertStringToNString(strPhoneNum, 36, true)).getBytes(); 
		requestTR(TRKEY_RECOVERY_ACCOUNT_KEY, "PIWORSTR", pTmp, 0);
	}
	
	public void requestTR(int key, String trcode, byte[] buffer, int len)
	{
		// The request travels as message 134 holding six argument slots. Slot 0 is left null, slot
		// 4 carries buffer.length and slot 5 carries len, which callers pass as 0. buffer must not
		// be null, because its length is read. OnMessage is called directly, on the caller's
		// thread.
		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		
		args.m_countObj = 6;
		args.m_obj      = new Object[args.m_countObj];
		args.m_obj[1] = key;
		args.m_obj[2] = trcode;
		args.m_obj[3] = buffer;
		args.m_obj[4] = buffer.length;
		args.m_obj[5] = len;
		msg.obj         = args;
		
		m_pFormInterface.m_FormInterface.OnMessage(msg);
	}
}
