/*
 * Fills a grid of items with return time-series chart data and marks rows whose estimates are
 * zero. The form triggers this through the runtime methods requestChartTR and checkEnable.
 * requestChartTR sends one PIBOMGOP request per grid row, tagging each request with a key of 112
 * plus the row number. Each streamed reply reaches onRecv, where dispatchTR turns the key back
 * into the row, joins the series lines with tabs and writes them to columns 4 and 8. The release
 * message drops the list of requested codes.
 */
package axis.custom;

import android.content.Context;
import android.os.Message;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axEdit;
import axis.form.objects.grid.AxGridEx;

import app.format.TextFormat;
import app.format.PriceTextUtils;
import app.format.ChartRequest;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AxTopSecretDetailView implements piAxisFormListener 
{
	private AxisFormInterface			m_pFormInterface;			// 폼 인터페이스

	private AxGridEx					m_pGridEx;					// 그리드
	private axEdit						m_pEtPeriod;				// 보기주기
	
	/**
	 * Codes read from column 14 in row order; rebuilt on each requestChartTR call and dropped on
	 * release.
	 */
	private ArrayList<String>			m_arrChartCodeList;			// 차트 요청 종목코드 목록
	
	private final static String TRNAME_PERIODCHART 	= "PIBOMGOP";	// 수익률 시계열차트

	private final static int HANLDER_KEY_TR			= 17;
	/**
	 * Base for per-row request keys: row r is sent as 112 + r and dispatchTR subtracts this value
	 * again, so row 3 travels as key 115.
	 */
	private final static int TRKEY_PERIODCHART      = 112;			// 수익률 시계열차트
	
	/**
	 * 생성자 
	 */	
	public AxTopSecretDetailView(Context context, AxisFormInterface formInterface)
	{
		m_pFormInterface = formInterface;
		
		// Registers this object as the form's listener and subscribes to runtime-method and stream
		// messages, which onRecv handles as cases 4 and 1.
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");

		m_pGridEx   = (AxGridEx) m_pFormInterface.m_FormInterface.getObject("gxTopSecret");
		m_pEtPeriod	= (axEdit) m_pFormInterface.m_FormInterface.getObject("etPeriod");		
	}
	
	private int getTRCount(String count)
	{
		// Maps the period text to a record count: "1" gives 30, "3" gives 90, "6" gives 180, and
		// any other text gives 0, which requestTR sends as "000000".
		if( count.equals("1") ) return 30;
		if( count.equals("3") ) return 90;
		if( count.equals("6") ) return 180;
		
		return 0;
	}
	/**
	 * Enable/Disable 체크
	 */
	private void checkEnable()
	{
		// Grid rows are 1-based, so the loop runs from 1 up to and including the row count.
		for (int i=1; i<=m_pGridEx.lu_getrows(); i++)
		{
			// When column 2 holds exactly "0", it is replaced by a fixed label, its paired column
			// 6 is blanked with a tab and hidden, and the row is redrawn before the label's color
			// is changed.
			if (m_pGridEx.lu_getGridData(i, 2).trim().equals("0"))
			{
				m_pGridEx.lu_setGridData(i, 2, "추정불가");
				m_pGridEx.lu_setGridData(i, 6, "\t");

				m_pGridEx.lu_setCellVisible(i, 6, false);
				m_pGridEx.drawRow(i);
				
				m_pGridEx.lu_setTextColor(i, 2, 66);
			}
			
			// Column 3 and its paired column 7 get the same treatment independently, so a row can
			// have one, both or neither column marked.
			if (m_pGridEx.lu_getGridData(i, 3).trim().equals("0"))
			{
				m_pGridEx.lu_setGridData(i, 3, "추정불가");
				m_pGridEx.lu_setGridData(i, 7, "\t");

				m_pGridEx.lu_setCellVisible(i, 7, false);
				m_pGridEx.drawRow(i);
				
				m_pGridEx.lu_setTextColor(i, 3, 66);
			}
		}			
	}

	/**
	 * 상세뷰 그리드 종목들의 수익률 시계열 차트 데이터 요청  
	 */		
	private void requestChartTR()
	{
	    // The list is created on first use and emptied on later calls, so it mirrors the rows of
	    // the latest request.
	    if( m_arrChartCodeList == null )
	        m_arrChartCodeList = new ArrayList<String>();
	    else
	        m_arrChartCodeList.clear();
	    
		for(long i=1; i<=m_pGridEx.lu_getrows();i++)
        {
            m_arrChartCodeList.add(m_pGridEx.lu_getGridData(i, 14).trim());
				
			// Each row is requested with the current period from etPeriod; the key carries the row
			// number so that dispatchTR can place the reply.
			requestTR(m_pGridEx.lu_getGridData(i, 14).trim(),m_pEtPeriod.lu_getdata(),(int)i + TRKEY_PERIODCHART);
        }		
	}

	private void setGridRateData(final int index)
	{
		// Copies the tab-joined series from column 4 into column 8 of the same row.
		String rate = m_pGridEx.lu_getGridData(index, 4);
		
		m_pGridEx.lu_setGridData(index, 8, rate);
	}

	/**
	 * 수익률 시계열 데이터를 줄 단위로 파싱하여 탭으로 연결한 뒤 그리드에 설정
	 */	
	private void dispatchTR(byte[] data, int size, int trkey)
	{
		String strRet;
		
		try 
		{
			// Decodes size bytes of the payload; a reply shorter than one ChartRequest header is
			// ignored.
			strRet = TextFormat.GetString(data, 0, size, true);
			
			if(strRet.length() < ChartRequest.LENGTH)
			{
				return;
			}
			
			ArrayList<String> arrTmp = new ArrayList<String>();
			// The reply is split on the 0x13 break character, and only the last segment is used as
			// the series.
			TextFormat.ParsingCharString(strRet, arrTmp , '\u0013');    // 분리자로 파싱
			
        String strData = arrTmp.get(arrTmp.size()-1);
        
        if(strData.length() < ChartRequest.LENGTH)
        {
            return;
        }
        
        ArrayList<String> arrData = new ArrayList<String>();
        
        // That segment starts with a ChartRequest header; the text after the header holds one
        // value per line.
        TextFormat.ParsingCharString(strData.substring(ChartRequest.LENGTH), arrData , '\n');    // 분리자로 파싱
        
		StringBuffer		strText	= new StringBuffer();
        
        // Lines are trimmed and joined with tabs, so lines " 1.5" and "2.0" become "1.5\t2.0" with
        // no trailing tab.
        for (int i=0; i<arrData.size(); i++)
        {
         	strText.append(arrData.get(i).trim());

			if (i!=arrData.size()-1)
            	strText.append("\t");
        }
        
			// Recovers the grid row from the key: key 115 gives row 3.
			int Index = trkey - TRKEY_PERIODCHART;
			
			m_pGridEx.lu_setGridData(Index, 4, strText.toString());

			setGridRateData(Index);
        
			arrTmp.clear();
        arrData.clear();
		}
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
    public void onRecv(int nMessage, Message msg)
    {
    	// Case 1 carries the payload in obj, its length in arg1 and the request key in arg2. Case
    	// 4 names a runtime method in m_obj[0]. Case 5 is release.
    	switch(nMessage)
    	{
    		case 1:		// 소켓 스트리밍
    		{
    			dispatchTR((byte[])msg.obj, msg.arg1, msg.arg2);
    		}
    		break;

			case 4:		// 런타임 메소드
			{
				AxisEvents.evArgs args = (AxisEvents.evArgs)msg.obj;
				
				if( args.m_obj[0].equals("requestChartTR") )
				{
					requestChartTR();
				}
				else if( args.m_obj[0].equals("checkEnable") )
				{
					checkEnable();
				}
			}
			break;			

			case 5:		// 해제
			{
                if( m_arrChartCodeList != null )
                    m_arrChartCodeList.clear();
                m_arrChartCodeList = null;
			}
			break;
    	}
    }
	
	/**
	 * TR 데이터 요청
	 */    	
	public void requestTR( String strgubun, String strperiod, int trkey)
	{
		// Builds the text request in order: the item field and a break, then a ChartRequest header
		// set for daily data with a six-digit count and a four-digit gap, then the closing fields
		// and a final break.
		int 				nTrCount 			= getTRCount(strperiod);
		char 				nSeperator 			= (char)0x7F;
		char 				fmbreak				= (char)0x13;
		StringBuffer		strText	= new StringBuffer();		

		strText.append(String.format("%s%c%s%c", "5301", nSeperator, strgubun, fmbreak));
            
        ChartRequest sendRequest = new ChartRequest();

			sendRequest.dindex[0]= ChartRequest.GI_DAY;

		Calendar cal 	= Calendar.getInstance();
		SimpleDateFormat sfr = new SimpleDateFormat("yyyyMMdd");
		String strCurrentDate = sfr.format(cal.getTime());
		
			// Only the length of today's yyyyMMdd string is used, so pday becomes eight zero
			// characters.
			sendRequest.pday = PriceTextUtils.ConvertStringToBytes("00000000", strCurrentDate.length());
			
			// Period "1" gives 30, formatted as "000030".
			sendRequest.count = PriceTextUtils.ConvertStringToBytes(String.format("%06d", nTrCount), sendRequest.count.length);
			sendRequest.dkey[0] = 1;
			sendRequest.dunit[0] = 1;
			
			sendRequest.lgap = PriceTextUtils.ConvertStringToBytes(String.format("%04d", 10), sendRequest.lgap.length);
			sendRequest.option1[0] = ChartRequest.GUI_MOD;

			strText.append(String.format("?%s%c%s", "5501", nSeperator, sendRequest.getGridH()));
			strText.append(String.format("%s%c", "5023", '\n'));	

		strText.append(fmbreak);

		byte[] request 	= PriceTextUtils.ConvertStringToBytes(strText.toString());
		// Message 134 hands the request to the form. Slot 1 is the key, slot 2 the TR name, slot 3
		// the bytes, slot 4 their length and slot 5 the option 4; slot 0 stays null.
		Message msg 	= new Message();
			msg.what 	= 134;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
			args.m_countObj = 6;
			args.m_obj = new Object[6];
			args.m_obj[1] = trkey;
			args.m_obj[2] = TRNAME_PERIODCHART;
			args.m_obj[3] = request;
			args.m_obj[4] = request.length;
			args.m_obj[5] = 4;
		msg.obj 	= args;
		m_pFormInterface.m_FormInterface.OnMessage(msg);
	}

}
