/*
 * Requests a trade number for a purchasable item and, when that number comes back, starts the
 * purchase through the main activity's billing listener. The form sets the item code, method,
 * category and optional product code through runtime methods. Once item code and method are set
 * while the category is still empty, requestTR_PIBOGJNO sends a PIBOGJNO request. The streamed
 * reply is matched by key and parsed into a result code, a trade number and a message. A result of
 * "0" calls one of two onBuyingVoucher variants with a payload built from the trade number, the
 * user and the device UUID.
 */
package axis.custom;

import android.content.Context;
import android.os.Message;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;

import kr.co.cyvero.StockPredictor.main.MainActivity;

/**
 * 상품 거래번호를 요청하고 구매를 수행한다
 */

public class BuyVoucher implements piAxisFormListener
{
    /**
     * Trade number from the last reply; set by dispatchTR_PIBOGJNO and used in the purchase
     * payload.
     */
    private String m_strVoucherBillingJuno = "";
    /**
     * Item code sent in the last request, or empty; it becomes the code passed to the billing
     * purchase.
     */
    private String m_strVoucherBillingCode = "";
    /**
     * Optional product code; when it is non-empty after trimming, the purchase uses the
     * three-argument onBuyingVoucher.
     */
    private String m_strProductCode = "";
    private String m_strItemCode = "";
    private String m_strUUID = "";
    private String m_strMethod = "";
    private String m_strGubn = "";

	private final static String TR_PIBOGJNO 	= "PIBOGJNO";		// 상품 거래번호
	
	private final static byte TRKEY_PIBOGJNO    = 0x01;				// 거래번호 TR KEY

	private AxisFormInterface 			 		m_Interface = null;

    /**
     * 생성자
     */
    public BuyVoucher(Context context, AxisFormInterface formInterface)
    {
        m_Interface = formInterface;

		// Registers as the form's listener for form events, streams and runtime methods.
		m_Interface.m_Listener = this;
		m_Interface.setListener("FMEVENT_LISTENER");
		m_Interface.setListener("STREAM_LISTENER");

		m_Interface.setListener("RUNMETHOD_LISTENER");
 	}

    @Override
    public void onRecv(int nMessage, Message msg)
    {
    	switch(nMessage)
    	{
			case 1:		// 소켓 스트리밍
				dispatchTR((byte[])msg.obj, msg.arg1, msg.arg2);
			break;

			case 4:		// 런타임 메소드
			{
				AxisEvents.evArgs args = (AxisEvents.evArgs)msg.obj;

				// Each runtime call sets one field; the product code is trimmed and the others are
				// stored as given.
				if( args.m_obj[0].equals("getProductCode") )		m_strProductCode = ((String)args.m_obj[1]).trim();
				else if( args.m_obj[0].equals("getItemCode") )		m_strItemCode = (String)args.m_obj[1];
				else if( args.m_obj[0].equals("getMethod") )		m_strMethod = (String)args.m_obj[1];
				else if( args.m_obj[0].equals("getGubn") )		m_strGubn = (String)args.m_obj[1];

				// Checked after every runtime call, so the request goes out on whichever call
				// completes item code and method while the category is empty.
				if( !m_strItemCode.equals("") && !m_strMethod.equals("") && m_strGubn.equals("") )
					requestTR_PIBOGJNO();
			}
			break;
    	}
    }
    
    /**
	 * [ 필드 스크립트 ]
	 * @param int nKey = TR KEY
	 * @param String strTRName = TR 이름
	 * @param byte[] arrByteData = 전송 데이터
	 * @param int nOption = 전송 옵션
	 */	
	public void requestTR(int nKey, String strTRName, byte[] arrByteData, int nOption)
	{
		Message msg 	= new Message();
			msg.what 	= 134;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
			args.m_countObj = 6;
			args.m_obj = new Object[6];
			// Slot 0 is left null; slot 1 is the key that the stream reply later returns in arg2.
			args.m_obj[1] = nKey;
			args.m_obj[2] = strTRName;
			args.m_obj[3] = arrByteData;
			args.m_obj[4] = arrByteData.length;
			args.m_obj[5] = nOption;
		msg.obj 	= args;

		m_Interface.m_FormInterface.OnMessage(msg);
	}	
	
	/**
	 * [ 필드 스크립트 ]
	 * 폼 스크립트의 메소드 실행 요청
	 */
	public void runScriptMethod(int nKey, String strBaseID, String strArg)
	{
		Message msg 	= new Message();
		// Message 135 asks the form script to run a method, with slot 0 the key, slot 1 the base
		// ID and slot 2 the argument.
		msg.what 	= 135;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 3;
		args.m_obj = new Object[3];
		args.m_obj[0] = nKey;
		args.m_obj[1] = strBaseID;
		args.m_obj[2] = strArg;

		msg.obj = args;

		m_Interface.m_FormInterface.OnMessage(msg);
	}
	
	public static void clear() {}

    /****************************************************************************
	 * 상품 거래번호 요청(PIBOGJNO)
	 ****************************************************************************/
	
	public void requestTR_PIBOGJNO()
	{
		// Both billing fields are reset first so values from an earlier purchase are not carried
		// into this one.
		m_strVoucherBillingCode = "";
		m_strVoucherBillingJuno = "";
		
		StringBuilder strBuilder = new StringBuilder();

		if( m_strItemCode != null && m_strItemCode.trim().length() > 0 )
		{
			// A present item code is converted with width 16 and kept as the billing code; without
			// one, an 8-wide empty field is sent instead.
			strBuilder.append(ObjectUtils.convertStringToNString(m_strItemCode.trim(), 16, true));
			m_strVoucherBillingCode = m_strItemCode.trim();
		}
		else
		{
			strBuilder.append(ObjectUtils.convertStringToNString("", 8, true));
			m_strVoucherBillingCode = "";
		}

		// Method and category take one character each, then the device UUID takes 36, in that
		// order.
		strBuilder.append(ObjectUtils.convertStringToNString(m_strMethod, 1, true));				// 구매방법
		strBuilder.append(ObjectUtils.convertStringToNString(m_strGubn.trim(), 1, true));			// 상품구분

		//	단말기 고유 값은 이곳에서
		m_strUUID = MainActivity.getMainInterface().getListener().getDeviceUUID();
		
		strBuilder.append(ObjectUtils.convertStringToNString(m_strUUID, 36, true));

		requestTR(TRKEY_PIBOGJNO, TR_PIBOGJNO, strBuilder.toString().getBytes(), 0);
		
		// Clearing the item code and method means both must be set again through runtime calls
		// before the next request goes out.
		m_strItemCode = "";
		m_strMethod = "";
	}
	
	private void dispatchTR(byte[] arrMsg, int nMsgSize, int nCurTRKey)
	{
		// Only replies with key 1 are handled; replies with any other key are ignored.
		if (nCurTRKey == TRKEY_PIBOGJNO)
		{
			dispatchTR_PIBOGJNO(arrMsg, nMsgSize);
		}
	}
	
	private String getSubByteToString(byte[] arrAr, int startPos, int nDataLen)
	{
		String strRet = null;
		
		// Returns null when the slice runs past the array or the length is below 1; otherwise the
		// bytes are decoded as MS949.
		if( arrAr.length < (startPos + nDataLen) )
			return null;
		
		if( nDataLen < 1 )
			return null;
		
		byte[] arrTmp = new byte[nDataLen];
		
		for(int i = startPos; i < (startPos + nDataLen); i++)
		{
			arrTmp[(i-startPos)] = arrAr[i];
		}
		
		try {
			strRet = new String(arrTmp, "MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return strRet;
	}
	
	private void dispatchTR_PIBOGJNO(byte[] arrMsg, int nMsgSize)
	{
		try
		{
			if( arrMsg == null || arrMsg.length < 1 )
				return;
			
			int startPos = 0;
			int nDataLen = 0;
			
			// The reply is read in order as a 1-byte result code, a 9-byte trade number and an
			// 80-byte message, each offset advancing by the previous length; any field that runs
			// past the end of a short reply comes back null.
			nDataLen = 1;				// 결과코드
			String strResCode 	= getSubByteToString(arrMsg, startPos, nDataLen);	startPos += nDataLen;

			nDataLen = 9;				// 거래번호
			m_strVoucherBillingJuno = getSubByteToString(arrMsg, startPos, nDataLen);	startPos += nDataLen;
			
			nDataLen = 80;				// 결과메시지
			String strResMsg	= getSubByteToString(arrMsg, startPos, nDataLen);			startPos += nDataLen;
			
			// A reply too short for the result code leaves it null; the exception that follows is
			// caught below, and no purchase starts.
			if( strResCode.trim().equals("0") )
			{
				// 정상적으로 거래번호를 조회했기때문에 구매 수행을 한다.
				if( !m_strProductCode.trim().isEmpty() )
					onBuyingVoucher(m_strVoucherBillingCode, m_strProductCode, m_strVoucherBillingJuno);
				else
					onBuyingVoucher(m_strVoucherBillingCode, m_strVoucherBillingJuno);
			}
			else
			{
				if (strResMsg != null)
				{
					strResMsg.trim().length();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void onBuyingVoucher(String strBuyingCode, String strJuno)
	{
		// The payload is the trimmed trade number, the user and the device UUID joined by
		// underscores: "A1", "u" and "d" give "A1_u_d".
		String strVoucherBillingUuid = String.format("%s_%s_%s", strJuno.trim(), axLogin.sharedService().m_user, MainActivity.getMainInterface().getListener().getDeviceUUID());

		// This variant clears the billing interface and buys by code alone; the three-argument
		// variant registers this form's interface and also passes the product code.
		MainActivity.getMainInterface().getListener().setBillingInterface(null);
		MainActivity.getMainInterface().getListener().getVoucherBilling().setDeveloperPayload(strVoucherBillingUuid );
		MainActivity.getMainInterface().getListener().buyingVoucher(strBuyingCode);
	}
	
	private void onBuyingVoucher(String strBuyingCode, String strProdCode, String strJuno)
	{
		String strVoucherBillingUuid = String.format("%s_%s_%s", strJuno.trim(), axLogin.sharedService().m_user, MainActivity.getMainInterface().getListener().getDeviceUUID());

		MainActivity.getMainInterface().getListener().setBillingInterface(m_Interface);
		MainActivity.getMainInterface().getListener().getVoucherBilling().setDeveloperPayload(strVoucherBillingUuid);
		MainActivity.getMainInterface().getListener().buyingVoucher(strBuyingCode, strProdCode);
	}

	/**
	 * Pads with spaces or cuts to exactly nLen characters: ("AB", 4) gives "AB  " and ("ABCDE", 3)
	 * gives "ABC".
	 */
	private String ConvertStringToNString(String strText, int nLen)
	{
		StringBuffer strRet = new StringBuffer();
		char cChar = ' ';
		
		for(int i=0; i<nLen; i++)
		{
			if( strText.length() <= i )
				cChar = ' ';
			else
				cChar = strText.charAt(i);
			
			strRet.append(cChar);
		}
		
		return strRet.toString();
	}
}
