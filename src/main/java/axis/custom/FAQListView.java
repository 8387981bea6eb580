/*
 * Requests the FAQ list once, on construction, and splits the reply into two grids: one for rows
 * flagged important and one for the rest. The stream reply is passed to a Handler, whose callback
 * parses the rows. The callback then resizes the important grid, the divider box and the general
 * grid to fit the number of important rows. Request state lives in a gridHIn object set up by
 * initialize, and each reply's header is kept in a gridHOut object. On release, pending dispatch
 * messages are removed and every reference is dropped.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.header.gridHIn;
import axis.custom.header.gridHOut;
import axis.form.objects.axBox;
import axis.form.objects.axGridEx;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;

/**
 * FAQ 목록 화면 관리
 *
 * FAQ 목록을 요청하여 중요 항목과 일반 항목을 각각의 그리드에 표시한다.
 */
public class FAQListView implements piAxisFormListener 
{
	/** 목록 TR 요청 키 */
	private final static int TRKEY_NOTICE 						= 1;
	
	/** 목록 TR 이름 */
	private final static String TR_NOTICE 						= "PIKOFLST";	// FAQ 리스트

	/** 핸들러 키 */
	private final static int HANDLER_KEY_DISPATCH_NOTICE_TR		= 1;	// 공지사항 데이터 처리

	/** 개체 키 */
	private final static String BOX_LINE						= "boxLine";
	private final static String GRID_IMPORTANT					= "gxImportant";
	private final static String GRID_LIST						= "gxList";

	/** 인터페이스 */
	private AxisFormInterface	m_pInterface				= null;
	
	/** 박스 */
	private axBox 				m_boxLine					= null;
	
	/** 목록 그리드 */
	private axGridEx 			m_gxImportant				= null;
	private axGridEx 			m_gxList					= null;
	
	/** 페이지 */
	private String 				m_strPage					= null;

	/** gridHI 개체 */
	private gridHIn 			m_pGridHIn 					= null;

	/** gridHO 개체 */
	private gridHOut 			m_pGridHOut 				= null;

	
	/**
	 * 핸들러(for UI change by TR)
	 */
	private Handler 			m_pHandler 					= new Handler(new Handler.Callback()
	{
		// The Handler is built without a Looper argument, so it uses the looper of the thread that
		// constructs this view, and parsing and layout both run on that thread.
		@Override
		public boolean handleMessage(Message msg) 
		{
			switch(msg.what)
			{
				case HANDLER_KEY_DISPATCH_NOTICE_TR :
				{
					// Rows are parsed before layout because the heights below depend on the
					// important grid's new valid row count.
					dispatchNoticeTR((byte[])msg.obj, msg.arg1, msg.arg2);
					
            		//박스 사이즈 재 정의 
        			m_gxImportant.setRect(new Rect(0, 0, (int)AxisLayout.sharedLayout().convertToWidth(540), (int)AxisLayout.sharedLayout().convertToHeight(60 * m_gxImportant.getValidRowCount())));
					// The important grid is 540 wide and 60 tall per valid row. The general grid
					// starts one pixel below the divider and ends at a converted height of 703.
					m_gxList.setRect(new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight((60 * m_gxImportant.getValidRowCount()) - 3) + 1, (int)AxisLayout.sharedLayout().convertToWidth(540), (int)AxisLayout.sharedLayout().convertToHeight(703)));						
					// The divider is a one-pixel line placed at 60 per important row minus 3: with
					// two important rows, its top is the converted height of 117.
					m_boxLine.setRect(new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight((60 * m_gxImportant.getValidRowCount()) - 3), (int)AxisLayout.sharedLayout().convertToWidth(540), (int)AxisLayout.sharedLayout().convertToHeight((60 * m_gxImportant.getValidRowCount()) - 3) + 1));
					m_boxLine.getView().bringToFront();
						
					m_gxImportant.refresh();
					m_gxList.refresh();		                
				}
				break;
			}
			
			// Returning false lets the Handler also run its own handleMessage after this callback.
			return false;
		}
	});	

	
	/**
	 * 생성자 
	 */	
	public FAQListView(Context context, AxisFormInterface formInterface)
	{
		m_pInterface = formInterface;		
		m_pInterface.m_Listener = this;
		m_pInterface.setListener("FMEVENT_LISTENER");
		m_pInterface.setListener("STREAM_LISTENER");
		m_pInterface.setListener("RUNMETHOD_LISTENER");
		
		//	컨트롤 및 멤버 변수 초기화
		initialize();
		
		//	현재 등록된 FAQ목록 요청
		requestTR();
	}
	
	
	/**
	 * 폼 이벤트 수신 처리
	 */
	@Override
	public void onRecv(int nMessage, Message msg) 
	{
    	switch(nMessage)
    	{
			// 소켓 스트리밍
    		case 1:
    		{
				//	응답 패킷 분리
                msg.what = HANDLER_KEY_DISPATCH_NOTICE_TR;
                // The incoming message is reused with its what changed to the dispatch key, which
                // keeps the payload in obj, the size in arg1 and the key in arg2.
                m_pHandler.sendMessage(msg);
    		}
    		break;

			// 런타임 메소드
			case 4:
			{
				((AxisEvents.evArgs)msg.obj).m_obj[0].equals("requestNextTR");
			}
			break;
    		
			// 해제
    		case 5:
    		{
				m_boxLine = null;				
				m_gxImportant = null;
				m_gxList = null;
    			
				m_pGridHIn = null;
				m_pGridHOut = null;
    			
                // Pending dispatch messages are removed before the handler and grids are dropped,
                // so no queued dispatch runs against the nulled fields.
                m_pHandler.removeMessages(HANDLER_KEY_DISPATCH_NOTICE_TR);
                m_pHandler = null;

				m_pInterface = null;
				
				m_strPage = null;
			}
			break;
    	}
	}

	/**
	 * 멤버 변수, 컨터롤 변수 초기화
	 */	
	private void initialize()
	{
		// 컨트롤 초기화
		m_boxLine = (axBox) m_pInterface.m_FormInterface.getObject(BOX_LINE);
		m_gxImportant = (axGridEx) m_pInterface.m_FormInterface.getObject(GRID_IMPORTANT);
		m_gxList = (axGridEx) m_pInterface.m_FormInterface.getObject(GRID_LIST);
		
		// 멤버 변수 초기화
		if (m_pGridHIn == null)
		{
			m_pGridHIn = new gridHIn();
		}
		
		if (m_pGridHIn != null)
		{
            // Key, page and save all start at "0" for the first request.
            m_pGridHIn.key		= "0";
            m_pGridHIn.page		= "0";
            m_pGridHIn.save		= "0";
		}
	}	

	/**
	 * FAQ 목록 TR 요청 (gridHi)
	 */	
	private void requestTR()
	{
		StringBuffer		strText	= new StringBuffer();
		
			// Direction "2" is set on the header before it is serialized.
			m_pGridHIn.dir = "2";
		
		// The request is a "0" character followed by the gridHIn header text.
		byte[]				arrReq 	= strText.append('0').append(m_pGridHIn.getGridHi()).toString().getBytes();
		
		Message msg 	= new Message();
			msg.what 	= 134;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
			args.m_countObj = 6;
			args.m_obj = new Object[6];
			// Slot 1 holds key 1 and slot 5 holds option 0; slot 0 stays null.
			args.m_obj[1] = TRKEY_NOTICE;
			args.m_obj[2] = TR_NOTICE;
			args.m_obj[3] = arrReq;
			args.m_obj[4] = arrReq.length;
			args.m_obj[5] = 0;
		msg.obj 	= args;
		m_pInterface.m_FormInterface.OnMessage(msg);
	}
	
	/**
	 * FAQ 목록 TR 응답(gridHO) 처리
	 */
	private void dispatchNoticeTR(byte[] arrData, int nSize, int nKey)
	{
		try
		{
			// bPage is true only when m_strPage is non-empty; it decides nRow below.
			boolean bPage = ObjectUtils.isEmpty(m_strPage) ? false : true;
			
        	// The first gridHOut.LENGTH bytes form the reply header and the rest is the row body.
        	// A reply shorter than the header throws, and the catch below absorbs the exception.
        	byte[] desByte 			= AllocMemCopy(arrData, 0, gridHOut.LENGTH);
		   	m_pGridHOut 			= new gridHOut(desByte);
		   	
        	desByte 				= AllocMemCopy(arrData, gridHOut.LENGTH, arrData.length);
        	
			if( desByte == null || desByte.length < 1 )
				return;

			int nRowPos = 0;
			int nRow = 0;
			int startPos = 0;
			int nDataLen = 0;
			
			nDataLen = 4;
			// The body starts with a 4-character row count, for example "0003" for three rows.
			nRowPos= Integer.parseInt(getSubByteToString(desByte, startPos, nDataLen).trim());
			startPos += nDataLen;

			//	이전 페이지에 의한 데이터 들을 그대로 유지하기 위해서 페이지 넘버(m_strPage)를 이용하여 다음 그리드의 위치를 설정한다.
			if ( !bPage )
			{
				nRow = 0;
			}
			else
			{
				nRow = m_gxList.getValidRowCount();
			}
			
			// The counts start at each grid's current valid rows, so new rows are appended after
			// the existing ones.
			int nGeneralCount = m_gxList.getValidRowCount();
			int nImportantCount = m_gxImportant.getValidRowCount();
			
   			// Each record is 527 bytes: a 1-byte flag, an 8-byte date, a 6-byte time and 512 bytes
   			// of content.
   			for (int i=nRow,nCount=0; nCount<nRowPos; i++,nCount++)
   			{
				String strColumnData;
				// The flag is peeked here without advancing startPos, then read again below as the
				// first column.
				String strFirstColumn = getSubByteToString(desByte, startPos, 1);
				
				// Flag "1" sends the record to the important grid; any other value sends it to the
				// general list.
				axGridEx pTarget = (strFirstColumn.equals("1")) ? m_gxImportant : m_gxList;
				
				//	중요 0: 0, 중요 1: 0
   				nDataLen = 1;			// 중요
   				strColumnData = getSubByteToString(desByte, startPos, nDataLen);
   				// Grid columns are 0 for the flag, 2 for the date, 3 for the time and 1 for the
   				// trimmed content, all written at the target grid's running count.
   				pTarget.setItemData(strColumnData, (strFirstColumn.equals("1")) ? nImportantCount : nGeneralCount, 0, false);
   				startPos += nDataLen;   				
   				
   				//	날짜
   				nDataLen = 8;
   				strColumnData = getSubByteToString(desByte, startPos, nDataLen);
   				pTarget.setItemData(strColumnData, (strFirstColumn.equals("1")) ? nImportantCount : nGeneralCount, 2, false);
   				startPos += nDataLen;
   				
   				//	시간
   				nDataLen = 6;
   				strColumnData = getSubByteToString(desByte, startPos, nDataLen);
   				pTarget.setItemData(strColumnData, (strFirstColumn.equals("1")) ? nImportantCount : nGeneralCount, 3, false);
   				startPos += nDataLen;   				  				

   				//	내용
   				nDataLen = 512;
   				strColumnData = getSubByteToString(desByte, startPos, nDataLen).trim();
   				pTarget.setItemData(strColumnData, (strFirstColumn.equals("1")) ? nImportantCount : nGeneralCount, 1, false);
   				startPos += nDataLen;

   				// Only the target grid's count advances, so the two grids fill independently.
   				if (strFirstColumn.equals("1"))
   					nImportantCount++;
   				else
   					nGeneralCount++;
   			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	
	
	/**
	 * 시작 위치로부터 byte를 잘라 String 으로 변환한다.
	 */
	private String getSubByteToString(byte[] arrAr, int startPos, int nDataLen)
	{
		String strRet = null;
		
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

	/**
	 * 받은 패킷에서 지정한 길이 만큼 잘라서 분리
	 */
	private byte[] AllocMemCopy(byte[] arrPointer , int nStart , int nEnd)
	{
		byte[] arrReturn = null;
		
		// Copies bytes from nStart up to but not including nEnd: nStart 0 and nEnd 4 yield 4
		// bytes.
		arrReturn = new byte[nEnd - nStart];
		
		for(int nIn =0 , nSum = nStart ; nSum < nEnd ; nIn++, nSum++)
		{
			arrReturn[nIn] = arrPointer[nSum];
		}
		return arrReturn;
	}
}
