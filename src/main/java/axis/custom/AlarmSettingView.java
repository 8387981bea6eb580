/*
 * Edits the alarm settings for the most recent stock code taken from the main interface's history.
 * It loads the saved settings from the server into the form's check boxes and edit fields, keeps
 * related controls consistent while the user edits, and sends the settings back on save. At
 * construction it binds the form objects by name, registers their events and sends the alarm list
 * query. That reply fills m_pCodeList and queues a code search, whose reply m_pTRHandler decodes
 * field by field into the controls. Form events, script method calls and server replies all enter
 * through onRecv, and the dialogs and follow-up requests are posted through m_pHandler rather than
 * run inline.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import app.market.data.FixedRecordList;

import java.io.UnsupportedEncodingException;

import kr.co.cyvero.StockPredictor.main.MainActivity;
import kr.co.cyvero.StockPredictor.main.bridge.ActionBridge;

/**
 * Becomes the form interface's listener in its constructor, so onRecv receives this form's
 * callbacks. Its control fields stay bound until onRecv gets code 5.
 */
public class AlarmSettingView implements piAxisFormListener {
    
    /**
     * Each name must match an object in the loaded form. The constructor casts the looked-up
     * object to axCheck, axEdit, axOutput or axButton, so a name bound to another kind of object
     * fails with ClassCastException. onRecv compares event sources against these same strings.
     */
    public static final String OBJNAME_CHECK_ALARM_TODAY = "ckAlarmToday";
    public static final String OBJNAME_CHECK_ALARM_GONGSI = "ckAlarmGongsi";
    public static final String OBJNAME_CHECK_ALARM_NEWS = "ckAlarmNews";
    
    public static final String OBJNAME_CHECK_CATCH1 = "ckCatch1";
    public static final String OBJNAME_EDIT_CATCH1 = "etCatch1";
    public static final String OBJNAME_OUTPUT_CATCH1 = "opCatch1";
    
    public static final String OBJNAME_CHECK_CATCH2 = "ckCatch2";
    public static final String OBJNAME_EDIT_CATCH2 = "etCatch2";
    public static final String OBJNAME_OUTPUT_CATCH2 = "opCatch2";
    
    public static final String OBJNAME_CHECK_CATCH3 = "ckCatch3";
    public static final String OBJNAME_EDIT_CATCH3 = "etCatch3";
    
    public static final String OBJNAME_CHECK_CATCH4 = "ckCatch4";
    public static final String OBJNAME_CHECK_CATCH5 = "ckCatch5";
    
    public static final String OBJNAME_CHECK_CATCH6 = "ckCatch6";
    public static final String OBJNAME_EDIT_CATCH6 = "etCatch6";
    
    public static final String OBJNAME_CHECK_CATCH7 = "ckCatch7";
    public static final String OBJNAME_EDIT_CATCH7 = "etCatch7";
    
    public static final String OBJNAME_BUTTON_SAVE = "btSave";
    
    /**
     * PIKOPQRY is used only for the alarm list query. PIKOPSET carries both the code search
     * (status "Q") and the save (status "W").
     */
    private static final String TR_PIKOPQRY = "PIKOPQRY";
    private static final String TR_PIKOPSET = "PIKOPSET";
    
    /**
     * Request keys passed to requestTR. dispatchTR routes each reply by the same value, so the
     * three must stay distinct.
     */
    private static final int TRKEY_ALARM_CODE = 153;                // 알람 종목 조회
    private static final int TRKEY_ADD = 151;                       // 추가
    private static final int TRKEY_CODE_SEARCH = 152;               // 코드검색
    
    /**
     * Message.what values for m_pHandler. They share one handler, so they must stay distinct.
     */
    private static final int HANDLER_KEY_CLOSE = 1;                 // 창 닫기
    private static final int HANDLER_KEY_CHECK = 2;                 // 20개 체크
    private static final int HANDLER_KEY_COMPLETE = 3;              // 완료
    private static final int HANDLER_KEY_CODE_SEARCH = 4;           // 코드검색
    
    private Context m_pContext = null;
    /**
     * Source of the current stock code through getListener().getHistoryLastCodeType(8), read by
     * both the search and the save requests.
     */
    private ActionBridge m_pMainInterface = null;
    private AxisFormInterface m_pFormInterface = null;
    
    private axCheck m_ckAlarmToday = null;
    private axCheck m_ckAlarmGongsi = null;
    private axCheck m_ckAlarmNews = null;
    
    private axCheck m_ckCatch1 = null;
    private axEdit m_etCatch1 = null;
    private axOutput m_opCatch1 = null;
    
    private axCheck m_ckCatch2 = null;
    private axEdit m_etCatch2 = null;
    private axOutput m_opCatch2 = null;
    
    private axCheck m_ckCatch3 = null;
    private axEdit m_etCatch3 = null;
    
    private axCheck m_ckCatch4 = null;
    private axCheck m_ckCatch5 = null;
    
    private axCheck m_ckCatch6 = null;
    private axEdit m_etCatch6 = null;
    
    private axCheck m_ckCatch7 = null;
    private axEdit m_etCatch7 = null;
    
    private axButton m_btSave = null;
    
    /**
     * Created in the constructor with no Looper argument, so it is bound to the constructing
     * thread's looper, and the dialogs it opens show on that thread.
     */
    private Handler m_pHandler = null;
    
    /**
     * Current price and previous close, as last given by setSise. updateSise does nothing while
     * either is blank, and only the previous close enters the rate.
     */
    private String m_strCurr = "";
    private String m_strJyga = "";
    
    /**
     * Alarm list from the PIKOPQRY reply. It is recreated on each reply and is null until the
     * first one, and while it is null onCheck shows the limit dialog instead of saving.
     */
    private FixedRecordList m_pCodeList = null;
    
    /**
     * 생성자
     * @param context - Context
     * @param formInterface - AxisFormInterface
     */
    public AlarmSettingView(Context context, AxisFormInterface formInterface) {
        super();
        
        m_pContext = context;
        m_pMainInterface = MainActivity.getMainInterface();
        m_pFormInterface = formInterface;
        // Makes this object the receiver of onRecv. The three listener types registered next cover
        // the callback kinds that onRecv switches on.
        m_pFormInterface.m_Listener = this;
        
        m_pFormInterface.setListener("FMEVENT_LISTENER");
        m_pFormInterface.setListener("STREAM_LISTENER");
        m_pFormInterface.setListener("RUNMETHOD_LISTENER");
        
        // The lookups run after the listener setup and before any event registration, so every
        // field is bound before an event or reply can reach onRecv.
        m_ckAlarmToday = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TODAY);
        m_ckAlarmGongsi = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_GONGSI);
        m_ckAlarmNews = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_NEWS);
        
        m_ckCatch1 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH1);
        m_etCatch1 = (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH1);
        m_opCatch1 = (axOutput)m_pFormInterface.m_FormInterface.getObject(OBJNAME_OUTPUT_CATCH1);
        
        m_ckCatch2 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH2);
        m_etCatch2 = (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH2);
        m_opCatch2 = (axOutput)m_pFormInterface.m_FormInterface.getObject(OBJNAME_OUTPUT_CATCH2);
        
        m_ckCatch3 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH3);
        m_etCatch3 = (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH3);
        
        m_ckCatch4 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH4);
        m_ckCatch5 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH5);
        
        m_ckCatch6 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH6);
        m_etCatch6 = (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH6);
        
        m_ckCatch7 = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH7);
        m_etCatch7 = (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH7);
        
        m_btSave = (axButton)m_pFormInterface.m_FormInterface.getObject(OBJNAME_BUTTON_SAVE);
        
        // 101: 클릭, 104: 입력
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TODAY, 101);
        
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH1, 101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH1, 104);
        
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH2, 101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH2, 104);
        
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH3, 101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH3, 104);
        
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH4, 101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH5, 101);
        
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH6, 101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH6, 104);
        
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH7, 101);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH7, 104);
        
        // ckCatch8 is registered by its literal name with no field bound to it. Its click only
        // reaches onRecv, which runs the updateData script.
        m_pFormInterface.m_FormInterface.setFormEvent("ckCatch8", 101);
        
        // The save button click goes straight to onCheck, with no confirmation dialog.
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_BUTTON_SAVE, 101);
        
        // Overrides dispatchMessage, so every message sent to this handler goes to this switch.
        // Unknown what values are dropped.
        m_pHandler = new Handler() {
            
            @Override
            public void dispatchMessage(Message message) {
                
                switch (message.what) {
                
                case HANDLER_KEY_CLOSE:
                    // obj is the "Y" or "N" flag that sendMessageClose attached.
                    closeForm((String)message.obj);
                    break;
                    
                case HANDLER_KEY_CHECK:
                    showCheckView();
                    break;
                    
                case HANDLER_KEY_COMPLETE:
                    showCompleteView();
                    break;
                    
                case HANDLER_KEY_CODE_SEARCH:
                    lu_requestCodeSearchTR();
                    break;
                    
                }
            }
        };
        
        // Sent last, after the controls are bound and m_pHandler exists, because the reply writes
        // into the controls and posts to m_pHandler.
        lu_requestAlarmCodeTR();
    }
    
    /**
     * 창닫기
     */
    private void closeForm(String strComplete) {
        // The close script receives "Y" after a completed save and "N" after a cancel or the limit
        // dialog.
        m_pFormInterface.m_FormInterface.runScript("close",strComplete);
    }
    
    
    /**
     * TR 메시지 분기처리
     * @param dataBuffer - TR 데이터값
     * @param nDataLength - TR 데이터 코드
     * @param nRqId - TR 번호
     */
    private void dispatchTR(byte[] dataBuffer, int nDataLength, int nRqId) {
        
        // nRqId is msg.arg2 and nDataLength is msg.arg1 from onRecv. Replies with any other id are
        // ignored. None of the three handlers reads nDataLength; they use the buffer's own length.
        switch (nRqId) {
            
        case TRKEY_ALARM_CODE :     // 알람 등록된 종목 검색
            dispatchAlarmCodeTR(dataBuffer, nDataLength);
            break;
            
        case TRKEY_CODE_SEARCH :    // 코드 조회
            dispatchCodeSearchTR(dataBuffer, nDataLength);
            break;
            
        case TRKEY_ADD :            // 추가
            dispatchAddTR(dataBuffer, nDataLength);
            break;
        }
    }
    
    /**
     * Decodes the alarm list reply: bytes 80 to 83 hold the record count as text, and the records
     * start at byte 84. If the reply is null or empty, or the count is 0, the method returns early
     * and the code search is not queued.
     */
    private void dispatchAlarmCodeTR(byte[] dataBuffer, int nDataLength) {
        
        try {
            
            // A fresh list replaces the old one before any check, so an empty or rejected reply
            // leaves an empty list rather than the previous one.
            m_pCodeList = new FixedRecordList();
            
            if( dataBuffer == null || dataBuffer.length < 1 ) return;
            getSubByteToString(dataBuffer, 0, 80).trim();
            // A buffer shorter than 84 bytes makes the helper return null, and trim then throws.
            // Non-numeric count text throws NumberFormatException. Both exceptions are caught and
            // execution falls through to the code search.
            int count = Integer.parseInt( getSubByteToString(dataBuffer, 80, 4).trim() );
            
            if ( count == 0 || dataBuffer.length <= 80 ) return;
            m_pCodeList.set(dataBuffer, 84);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Reached after a successful parse or after any caught exception, but not after the early
        // returns above.
        sendMessageCodeSearch();
    }
    
    /**
     * Hands the raw reply to m_pTRHandler instead of decoding it here. what stays 0, which
     * m_pTRHandler never reads.
     */
    private void dispatchCodeSearchTR(byte[] dataBuffer, int nDataLength) {
        
        Message msg = new Message();
        msg.obj = (Object)dataBuffer;
        m_pTRHandler.sendMessage( msg );
    }
    
    
    /**
     * Treats any non-empty reply as success and queues the completion dialog without inspecting
     * the content. A null or empty reply returns inside the try and queues nothing, so the form
     * stays open.
     */
    private void dispatchAddTR(byte[] dataBuffer, int nDataLength) {
        
        try {
            
            if( dataBuffer == null || dataBuffer.length < 1 ) return;
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        sendMessageComplete();
    }
    
    
    
    /**
     * Decodes the code search reply into the form. As a field initializer it is created before the
     * constructor body runs, on the constructing thread. Fields start at byte 81, in the same
     * order and widths that lu_requestAddTR writes after its 25-character header. That is three
     * 1-byte flags; a 1-byte flag and a 9-byte value each for catch1, catch3, catch2 and catch3
     * again; the catch4 and catch5 flags; then a flag and a 2-byte value each for catch6 and
     * catch7, ending at byte 132.
     */
    private Handler m_pTRHandler = new Handler() {
        
        @Override
        public void dispatchMessage(Message msg) {
            
            try {
                
                byte[] dataBuffer = (byte[])msg.obj;
                
                // An empty reply changes nothing on the form.
                if( dataBuffer == null || dataBuffer.length < 1 ) return;
                
                int nOffset;
                
                // Any field that runs past the buffer makes the helper return null, and trim
                // throws. The catch ends decoding there, so fields already applied keep their new
                // values and later controls keep their old ones. For example, a 104-byte reply
                // applies everything through catch3's first value and stops at the catch2 flag at
                // byte 104.
                nOffset = 81;
                String alarm_today = getSubByteToString(dataBuffer, nOffset, 1).trim();     // 오늘 알람
                // A flag of exactly "1" checks the box; a blank, "0" or any other text unchecks
                // it.
                if( alarm_today != null && alarm_today.equals("1") ) m_ckAlarmToday.lu_setchecked(true);
                else m_ckAlarmToday.lu_setchecked(false);
                
                nOffset += 1;
                String alarm_gongsi = getSubByteToString(dataBuffer, nOffset, 1).trim();    // 공시 알람
                if( alarm_gongsi != null && alarm_gongsi.equals("1") ) m_ckAlarmGongsi.lu_setchecked(true);
                else m_ckAlarmGongsi.lu_setchecked(false);
                
                nOffset += 1;
                String alarm_news = getSubByteToString(dataBuffer, nOffset, 1).trim();      // 뉴스 알람
                if( alarm_news != null && alarm_news.equals("1") ) m_ckAlarmNews.lu_setchecked(true);
                else m_ckAlarmNews.lu_setchecked(false);
                
                nOffset += 1;
                String catch1_stat = getSubByteToString(dataBuffer, nOffset, 1).trim();     // 캐치1 체크
                // A catch1 flag of "1" also enables the catch3 controls. Any other flag leaves
                // their enabled state as it was.
                if( catch1_stat != null && catch1_stat.equals("1") ) {
                    
                    m_ckCatch1.lu_setchecked(true);     // 캐치1체크
                    m_ckCatch3.lu_setenable(true);      // 캐치3활성화
                    m_etCatch3.lu_setenable(true);      // 캐치3활성화
                    
                }else {
                    
                    m_ckCatch1.lu_setchecked(false);    // 캐치1체크 해제
                }
                
                nOffset += 1;
                String catch1_high = getSubByteToString(dataBuffer, nOffset, 9).trim();     // 캐치1 고가
                // A non-blank value other than "0" fills the edit and hides the rate output. A
                // blank or "0" empties the edit and shows the output.
                if( catch1_high != null && catch1_high.length() > 0 && !catch1_high.equals("0") ) {
                    m_etCatch1.lu_setdata(catch1_high);
                    m_opCatch1.lu_setvisible(false);
                }
                else {
                    
                    m_etCatch1.lu_setdata("");
                    m_opCatch1.lu_setvisible(true);
                }
                
                nOffset += 9;
                String catch3_stat = getSubByteToString(dataBuffer, nOffset, 1).trim();     // 캐치3 체크
                if( catch3_stat != null && catch3_stat.equals("1") ) {
                    m_ckCatch3.lu_setchecked(true);     // 캐치3체크
                }
                else {
                    m_ckCatch3.lu_setchecked(false);
                }
                
                nOffset += 1;
                String catch3_high = getSubByteToString(dataBuffer, nOffset, 9).trim();     // 캐치3 고가
                if( catch3_high != null && catch3_high.length() > 0 && !catch3_high.equals("0") ) m_etCatch3.lu_setdata(catch3_high);
                else {
                    
                    m_etCatch3.lu_setdata("");
                }
                
                nOffset += 9;
                // Catch2 follows the same rules as catch1, including enabling catch3.
                String catch2_stat = getSubByteToString(dataBuffer, nOffset, 1).trim();     // 캐치2 체크
                if( catch2_stat != null && catch2_stat.equals("1") ) {
                    
                    m_ckCatch2.lu_setchecked(true);     // 캐치2체크
                    m_ckCatch3.lu_setenable(true);      // 캐치3활성화
                    m_etCatch3.lu_setenable(true);      // 캐치3활성화
                    
                }else {
                    
                    m_ckCatch2.lu_setchecked(false);    // 캐치2체크 해제
                }
                
                nOffset += 1;
                String catch2_high = getSubByteToString(dataBuffer, nOffset, 9).trim();     // 캐치2 고가
                if( catch2_high != null && catch2_high.length() > 0 && !catch2_high.equals("0") ) {
                    
                    m_etCatch2.lu_setdata(catch2_high);
                    m_opCatch2.lu_setvisible(false);
                    
                } else {
                    
                    m_etCatch2.lu_setdata("");
                    m_opCatch2.lu_setvisible(true);
                }
                
                nOffset += 9;
                
                // The second catch3 copy only fills gaps. Its flag is applied only when the first
                // copy left the box unchecked, so the box ends up checked if either copy says "1".
                String catch3_stat1 = getSubByteToString(dataBuffer, nOffset, 1).trim();    // 캐치3 체크
                if( m_ckCatch3.lu_getchecked() == false ) {
                    
                    if( catch3_stat1 != null && catch3_stat1.equals("1") ) m_ckCatch3.lu_setchecked(true);
                    else m_ckCatch3.lu_setchecked(false);
                }
                
                nOffset += 1;
                String catch3_high1 = getSubByteToString(dataBuffer, nOffset, 9).trim();    // 캐치3 고가
                // Likewise, the second value is used only when getData() reports an empty edit, so
                // the first copy's value takes precedence.
                if( m_etCatch3.getData().length() == 0 ) {
                    
                    if( catch3_high1 != null && catch3_high1.length() > 0 && !catch3_high1.equals("0") ) m_etCatch3.lu_setdata(catch3_high1);
                    else m_etCatch3.lu_setdata("");
                }
                
                nOffset += 9;
                String catch4_stat = getSubByteToString(dataBuffer, nOffset, 1).trim();     // 캐치4 체크
                if( catch4_stat != null && catch4_stat.equals("1") ) m_ckCatch4.lu_setchecked(true);
                else m_ckCatch4.lu_setchecked(false);
                
                nOffset += 1;
                String catch5_stat = getSubByteToString(dataBuffer, nOffset, 1).trim();     // 캐치5 체크
                if( catch5_stat != null && catch5_stat.equals("1") ) m_ckCatch5.lu_setchecked(true);
                else m_ckCatch5.lu_setchecked(false);
                
                nOffset += 1;
                String catch6_stat = getSubByteToString(dataBuffer, nOffset, 1).trim();     // 캐치6 체크
                if( catch6_stat != null && catch6_stat.equals("1") ) m_ckCatch6.lu_setchecked(true);
                else m_ckCatch6.lu_setchecked(false);
                
                nOffset += 1;
                // Catch6 and catch7 values are 2 bytes wide, matching the 2-wide fields
                // lu_requestAddTR sends for them.
                String catch6_high = getSubByteToString(dataBuffer, nOffset, 2).trim();     // 캐치6 상승률
                if( catch6_high != null && catch6_high.length() > 0 && !catch6_high.equals("0") ) {
                    
                    m_etCatch6.lu_setdata(catch6_high);
                }
                
                else m_etCatch6.lu_setdata("");
                
                nOffset += 2;
                String catch7_stat = getSubByteToString(dataBuffer, nOffset, 1).trim();     // 캐치7 체크
                if( catch7_stat != null && catch7_stat.equals("1") ) m_ckCatch7.lu_setchecked(true);
                else m_ckCatch7.lu_setchecked(false);
                
                nOffset += 1;
                String catch7_high = getSubByteToString(dataBuffer, nOffset, 2).trim();     // 캐치7 하락률
                if( catch7_high != null && catch7_high.length() > 0 && !catch7_high.equals("0") ) {
                    
                    m_etCatch7.lu_setdata(catch7_high);
                    
                } else {
                    
                    m_etCatch7.lu_setdata("");
                }
                
            } catch (Exception e) {
                
                e.printStackTrace();
            }
        }
    };
    
    
    /**
     * 바이트 -> 문자형
     * @param buffer
     * @param offset
     * @param length
     * @return MS949 문자열, 범위를 벗어나면 null
     */
    private String getSubByteToString(byte[] buffer, int offset, int length){
        
        // Callers must pass a non-null buffer, since its length is read first. Each caller checks
        // for null before calling. A negative offset passes this check and then fails on the array
        // access.
        if(buffer.length < offset+length || length < 1) return null;
        
        byte[] temp = new byte[length];
        // Copies bytes offset to offset+length-1. For example, offset 80 and length 4 copies bytes
        // 80 to 83.
        for(int i=offset;i<offset+length;i++) temp[i-offset] = buffer[i];
        
        try {
            
            // MS949 is a Korean multi-byte charset, so field widths count bytes, not characters. A
            // value cut in the middle of a two-byte character decodes with a replacement
            // character.
            return new String(temp,"MS949");
            
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * TR 요청
     * @param nKey
     * @param nCommand
     * @param buffer
     * @param nOption
     */
    public void requestTR(int nKey, String nCommand, byte[] buffer, int nOption)
    {
        // Packs the request into a six-slot evArgs under message 134, leaving slot 0 null, and
        // passes it straight to the form's OnMessage. buffer must be non-null, since its length is
        // stored. The key given here is the value that dispatchTR switches on when the reply
        // arrives.
        Message msg = new Message();
        msg.what = 134;
        AxisEvents.evArgs inarg1 = new AxisEvents.evArgs();
        inarg1.m_countObj = 6;
        inarg1.m_obj = new Object[inarg1.m_countObj];
        inarg1.m_obj[1] = nKey;
        inarg1.m_obj[2] = nCommand;
        inarg1.m_obj[3] = buffer;
        inarg1.m_obj[4] = buffer.length;
        inarg1.m_obj[5] = nOption;
        msg.obj = (Object) inarg1;
        m_pFormInterface.m_FormInterface.OnMessage(msg);
    }
    
    
    
    
    /**
     * 요청(추가)
     */
    private void lu_requestAddTR() {
        
        // Builds the save record: status "W", the user ID (12 wide) and "A" plus the stock code
        // (12 wide), then the flags and values in the order m_pTRHandler reads them back; the
        // field widths total 76. An edit's value is sent only while its own box is checked.
        // Otherwise the value goes blank and the flag goes as "0".
        StringBuffer sb = new StringBuffer();
        sb.append( ObjectUtils.convertStringToNString("W", 1, true) );                      // 상태 [W]
        
        String user = axLogin.sharedService().m_user;                                       // 유저정보
        // A null or blank user ID is sent as an empty 12-wide field rather than failing.
        if( user != null && user.trim().length() > 0 ) sb.append( ObjectUtils.convertStringToNString(user.trim(), 12, true) );
        else sb.append( ObjectUtils.convertStringToNString("", 12, true) );
        
        // The stock code is sent here with an "A" prefix, while the search request sends it bare.
        String code = this.m_pMainInterface.getListener().getHistoryLastCodeType(8);        // 종목코드
        if( code != null && code.trim().length() > 0 )
            sb.append( ObjectUtils.convertStringToNString("A"+code.trim(), 12, true) );
        else sb.append( ObjectUtils.convertStringToNString("", 12, true) );
        
        if( m_ckAlarmToday != null && m_ckAlarmToday.lu_getchecked() == true)
            sb.append( ObjectUtils.convertStringToNString("1", 1, true) );
        else sb.append( ObjectUtils.convertStringToNString("0", 1, true) );
        
        if( m_ckAlarmGongsi != null && m_ckAlarmGongsi.lu_getchecked() == true)
            sb.append( ObjectUtils.convertStringToNString("1", 1, true) );
        else sb.append( ObjectUtils.convertStringToNString("0", 1, true) );
        
        if( m_ckAlarmNews != null && m_ckAlarmNews.lu_getchecked() == true )
            sb.append( ObjectUtils.convertStringToNString("1", 1, true) );
        else sb.append( ObjectUtils.convertStringToNString("0", 1, true) );
        
        if( m_ckCatch1 != null && m_ckCatch1.lu_getchecked() == true )
            sb.append( ObjectUtils.convertStringToNString("1", 1, true) );
        else sb.append( ObjectUtils.convertStringToNString("0", 1, true) );
        
        // The value widths, 9 here and 2 for catch6 and catch7, must match the widths that
        // m_pTRHandler decodes.
        if( m_ckCatch1 != null && m_ckCatch1.lu_getchecked() == true && m_etCatch1 != null )
            sb.append( ObjectUtils.convertStringToNString(m_etCatch1.lu_getdata(), 9, true) );
        else sb.append( ObjectUtils.convertStringToNString("", 9, true) );
        
        // The first catch3 copy goes out only while both catch1 and catch3 are checked.
        if( m_ckCatch1 != null && m_ckCatch1.lu_getchecked() == true && m_ckCatch3 != null && m_ckCatch3.lu_getchecked() == true )
            sb.append( ObjectUtils.convertStringToNString("1", 1, true) );
        else sb.append( ObjectUtils.convertStringToNString("0", 1, true) );
        
        if( m_ckCatch1 != null && m_ckCatch1.lu_getchecked() == true && m_ckCatch3 != null && m_ckCatch3.lu_getchecked() == true && m_etCatch3 != null )
            sb.append( ObjectUtils.convertStringToNString(m_etCatch3.lu_getdata(), 9, true) );
        else sb.append( ObjectUtils.convertStringToNString("", 9, true) );
        
        if( m_ckCatch2 != null && m_ckCatch2.lu_getchecked() == true )
            sb.append( ObjectUtils.convertStringToNString("1", 1, true) );
        else sb.append( ObjectUtils.convertStringToNString("0", 1, true) );
        
        if( m_ckCatch2 != null && m_ckCatch2.lu_getchecked() == true && m_etCatch2 != null )
            sb.append( ObjectUtils.convertStringToNString(m_etCatch2.lu_getdata(), 9, true) );
        else sb.append( ObjectUtils.convertStringToNString("", 9, true) );
        
        // The second catch3 copy goes out only while both catch2 and catch3 are checked. With both
        // parents checked, the same catch3 flag and value are written twice.
        if( m_ckCatch2 != null && m_ckCatch2.lu_getchecked() == true && m_ckCatch3 != null && m_ckCatch3.lu_getchecked() == true )
            sb.append( ObjectUtils.convertStringToNString("1", 1, true) );
        else sb.append( ObjectUtils.convertStringToNString("0", 1, true) );
        
        if( m_ckCatch2 != null && m_ckCatch2.lu_getchecked() == true && m_ckCatch3 != null && m_ckCatch3.lu_getchecked() == true && m_etCatch3 != null )
            sb.append( ObjectUtils.convertStringToNString(m_etCatch3.lu_getdata(), 9, true) );
        else sb.append( ObjectUtils.convertStringToNString("", 9, true) );
        
        if( m_ckCatch4 != null && m_ckCatch4.lu_getchecked() == true )
            sb.append( ObjectUtils.convertStringToNString("1", 1, true) );
        else sb.append( ObjectUtils.convertStringToNString("0", 1, true) );
        
        if( m_ckCatch5 != null && m_ckCatch5.lu_getchecked() == true )
            sb.append( ObjectUtils.convertStringToNString("1", 1, true) );
        else sb.append( ObjectUtils.convertStringToNString("0", 1, true) );
        
        if( m_ckCatch6 != null && m_ckCatch6.lu_getchecked() == true )
            sb.append( ObjectUtils.convertStringToNString("1", 1, true) );
        else sb.append( ObjectUtils.convertStringToNString("0", 1, true) );
        
        if( m_ckCatch6 != null && m_ckCatch6.lu_getchecked() == true && m_etCatch6 != null )
            sb.append( ObjectUtils.convertStringToNString(m_etCatch6.lu_getdata(), 2, true) );
        else sb.append( ObjectUtils.convertStringToNString("", 2, true) );
        
        if( m_ckCatch7 != null && m_ckCatch7.lu_getchecked() == true )
            sb.append( ObjectUtils.convertStringToNString("1", 1, true) );
        else sb.append( ObjectUtils.convertStringToNString("0", 1, true) );
        
        if( m_ckCatch7 != null && m_ckCatch7.lu_getchecked() == true && m_etCatch7 != null )
            sb.append( ObjectUtils.convertStringToNString(m_etCatch7.lu_getdata(), 2, true) );
        else sb.append( ObjectUtils.convertStringToNString("", 2, true) );
        
        // dispatchAddTR receives the reply under key 151.
        requestTR(TRKEY_ADD, TR_PIKOPSET, sb.toString().getBytes(), 0);
    }
    
    
    
    /**
     * 알람 종목리스트 조회
     */
    private void lu_requestAlarmCodeTR() {
        // The list query carries only the user ID in a 12-wide field. It is passed without the
        // trim and blank check that the other two requests apply.
        StringBuffer sb = new StringBuffer();
        String user = axLogin.sharedService().m_user;                                   // 유저정보
        sb.append( ObjectUtils.convertStringToNString(user, 12, true) );
        requestTR(TRKEY_ALARM_CODE, TR_PIKOPQRY, sb.toString().getBytes(), 0);
    }
    
    
    /**
     * 검색 요청
     */
    private void lu_requestCodeSearchTR() {
        
        // Asks for the saved settings of the current stock. It differs from the save in its "Q"
        // status, in sending the stock code without the "A" prefix, and in carrying no settings
        // after the 25-character header.
        StringBuffer sb = new StringBuffer();
        
        sb.append( ObjectUtils.convertStringToNString("Q", 1, true) );                      // 상태 [Q]
        
        String user = axLogin.sharedService().m_user;                                       // 유저정보
        if( user != null && user.trim().length() > 0 ) sb.append( ObjectUtils.convertStringToNString(user.trim(), 12, true) );
        else sb.append( ObjectUtils.convertStringToNString("", 12, true) );
        
        String code = this.m_pMainInterface.getListener().getHistoryLastCodeType(8);        // 종목코드
        if( code != null && code.trim().length() > 0 ) sb.append( ObjectUtils.convertStringToNString(code.trim(), 12, true) );
        else sb.append( ObjectUtils.convertStringToNString("", 12, true) );
        
        requestTR(TRKEY_CODE_SEARCH, TR_PIKOPSET, sb.toString().getBytes(), 0);
    }
    
    
    /**
     * 체크
     */
    private void onCheck() {
        
        // Runs the onRestoreView script before deciding. Saving requires m_pCodeList to accept the
        // current stock code through onAddCheck. If it refuses, or the list reply has not arrived
        // yet, the limit dialog is queued instead, and its OK closes the form with "N".
        m_pFormInterface.m_FormInterface.runScript("onRestoreView", "");
        
        if( m_pCodeList != null && m_pCodeList.onAddCheck( m_pMainInterface.getListener().getHistoryLastCodeType(8)) ) lu_requestAddTR();
        else sendMessageCheck();
    }
    
    /**
     * 데이터 업데이트
     */
    private void onUpdateData() {
        
        // Each form event branch in onRecv except save calls this first. The updateData script
        // therefore runs before this class adjusts any related controls.
        m_pFormInterface.m_FormInterface.runScript("updateData", "");
    }
    
    
    /**
     * 체크메시지 보내기
     */
    private void sendMessageCheck() {
        // Posting instead of calling showCheckView directly runs the dialog on m_pHandler's
        // thread, whether onCheck came from a dialog button, an event or a script call.
        Message msg = new Message();
        msg.what = HANDLER_KEY_CHECK;
        m_pHandler.sendMessage(msg);
    }
    
    /**
     * 종료메시지 보내기
     */
    private void sendMessageClose(String strComplete) {
        Message msg = new Message();
        msg.what = HANDLER_KEY_CLOSE;
        // The flag travels in obj and reaches closeForm unchanged.
        msg.obj = strComplete;
        m_pHandler.sendMessage(msg);
    }
    
    
    /**
     * 코드검색 메시지 보내기
     */
    private void sendMessageCodeSearch() {
        // Called from the alarm list reply path, so the code search always follows the list query
        // and never starts on its own.
        Message msg = new Message();
        msg.what = HANDLER_KEY_CODE_SEARCH;
        m_pHandler.sendMessage(msg);
    }
    
    
    /**
     * 완료메시지 보내기
     */
    private void sendMessageComplete() {
        Message msg = new Message();
        msg.what = HANDLER_KEY_COMPLETE;
        m_pHandler.sendMessage(msg);
    }
    
    
    /**
     * 시세 셋팅
     * @param sise - 현재가, 전일가
     */
    private void setSise(String sise) {
        
        // Expects a string in the form "current,previous". For example, "10500, 10000" gives
        // m_strCurr "10500" and m_strJyga "10000". Both fields are cleared first, so a blank
        // argument or one without a comma leaves them empty and returns without refreshing the
        // rates or catch3.
        m_strCurr = "";
        m_strJyga = "";
        
        if( sise == null || sise.trim().length() < 1 ) return;
        
        String[] pack = sise.split(",");
        
        if( pack == null || pack.length < 2 ) return;
        
        m_strCurr = pack[0];        //현재가
        // Only a non-blank part is trimmed. A blank part is kept as it is, and updateSise treats
        // it as missing.
        if( m_strCurr != null && m_strCurr.trim().length() > 0 ) m_strCurr = m_strCurr.trim();
        
        m_strJyga = pack[1];        //전일가
        if( m_strJyga != null && m_strJyga.trim().length() > 0 ) m_strJyga = m_strJyga.trim();
        
        // Recomputes the catch1 and catch2 rate outputs against the new previous close, then
        // reapplies the catch3 enabling rule.
        updateSise();
        updateCatch3();
    }
    
    
    
    /**
     * 20개 만료 메시지
     */
    private void showCheckView() {
        
        // Not cancelable, so the only way out is OK, which closes the form with "N".
        AlertDialog.Builder dialog = new AlertDialog.Builder(m_pContext);
        dialog.setTitle("알림");
        dialog.setMessage("시세알림은 최대 20개까지 저장이 가능합니다.");
        dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                
                dialoginterface.dismiss();
                sendMessageClose("N");
            }
        });
        
        dialog.setCancelable(false);
        dialog.show();
        
    }
    
    
    /**
     * 알람 등록 완료 메시지
     */
    private void showCompleteView() {
        
        // Not cancelable either. Its OK closes the form with "Y", the only path that passes "Y".
        AlertDialog.Builder dialog = new AlertDialog.Builder(m_pContext);
        dialog.setTitle("알림");
        dialog.setMessage("설정 내용이 추가/변경되었습니다. 시세감시를 시작합니다.");
        dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                
                dialogInterface.dismiss();
                sendMessageClose("Y");
            }
        });
        
        dialog.setCancelable(false);
        dialog.show();
    }
    
    
    /**
     * 저장창
     */
    private void showSaveView() {
        
        // Unlike the other two dialogs, this one keeps the default cancelable setting. Dismissing
        // it without a button sends nothing and leaves the form open.
        AlertDialog.Builder dialog = new AlertDialog.Builder(m_pContext);
        dialog.setTitle("알림");
        dialog.setMessage("저장하시겠습니까?");
        dialog.setPositiveButton("저장", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                
                dialogInterface.dismiss();
                // Confirming goes to onCheck, which can still end in the limit dialog instead of a
                // save.
                onCheck();
            }
        });
        
        dialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                sendMessageClose("N");
            }
        });
        
        dialog.show();
    }
    
    
    /**
     * 토스트
     * @param msg
     */
    private void showToastMessage(String msg) {
        
        Toast.makeText(m_pContext, msg, Toast.LENGTH_SHORT).show();
    }
    
    
    /**
     * 트리거전송
     * @param form
     * @param objIndex
     * @param key
     * @param value
     */
    public static void triggerToFormObject(AxisForm form, int objIndex, String key, String value) {
        
        // Static, so it works on any AxisForm. It packs the object index, key and value into a
        // three-slot evArgs under message 135 and delivers it through OnObjectEvent, with the form
        // as its own source.
        Message trigerMsg = new Message();
        trigerMsg.what = 135;
        
        AxisEvents.evArgs inargs = new AxisEvents.evArgs();
        inargs.m_countObj = 3;
        inargs.m_obj = new Object[inargs.m_countObj];
        inargs.m_obj[0] = objIndex;
        inargs.m_obj[1] = key;
        inargs.m_obj[2] = value;
        
        trigerMsg.obj = inargs;
        form.OnObjectEvent(trigerMsg, form);
    }
    
    
    
    /**
     * 수신결과
     */
    @Override
    public void onRecv(int nHandleMsg,Message msg) {
        
        // Receives every callback of the form. For code 1, arg1 is the data length and arg2 the
        // request key. For codes 3 and 4, m_obj[0] holds the event's object name or the script
        // method name. Other codes are ignored.
        switch(nHandleMsg) {
        
        case 1:     // TR 수신
          dispatchTR( (byte[])msg.obj, msg.arg1, msg.arg2);
            break;
            
        case 3:     // 폼 객체 이벤트
            // Events are matched by the object name in m_obj[0]. A name matching no branch does
            // nothing.
            AxisEvents.evArgs inarg3 = (AxisEvents.evArgs) msg.obj;
            
            // 거래알람 체크
            if( inarg3.m_obj[0].equals(OBJNAME_CHECK_ALARM_TODAY) ) {
                
                onUpdateData();
            }

            // 일대기 알람 체크
            else if( inarg3.m_obj[0].equals(OBJNAME_CHECK_CATCH1) ) {
                
                onUpdateData();
                
                // Unchecking catch1 clears its price and rate output. updateCatch3 then disables
                // and empties catch3 unless catch2 is still checked.
                if( !m_ckCatch1.lu_getchecked() ) {
                    
                    m_etCatch1.lu_setdata("");
                    m_opCatch1.lu_setdata("");
                }
                
                updateCatch3();
            }
            
            // 일대기 알람 가격
            else if( inarg3.m_obj[0].equals(OBJNAME_EDIT_CATCH1) ) {
                
                onUpdateData();
                
                // Typing a price checks the box, and clearing it unchecks the box. The rate output
                // is then shown and recomputed. For example, a price of 11000 against a previous
                // close of 10000 shows "+10.00".
                if( m_etCatch1.lu_getdata().length() > 0 ) m_ckCatch1.lu_setchecked(true);
                else m_ckCatch1.lu_setchecked(false);
                
                if( m_opCatch1 != null ) m_opCatch1.lu_setvisible(true);
                updateSise();
                
                updateCatch3();
            }
            
            // 이대기 알람 체크
            else if( inarg3.m_obj[0].equals(OBJNAME_CHECK_CATCH2) ) {
                
                onUpdateData();
                
                // Catch2 mirrors catch1: unchecking clears its price and output before the catch3
                // rule is reapplied.
                if( !m_ckCatch2.lu_getchecked() ) {
                    
                    m_etCatch2.lu_setdata("");
                    m_opCatch2.lu_setdata("");
                }
                
                updateCatch3();
            }
            
            // 이대기 알람 가격
            else if( inarg3.m_obj[0].equals(OBJNAME_EDIT_CATCH2) ) {
                
                onUpdateData();
                
                // As with catch1, the price text decides the box and the rate is recomputed
                // against the previous close.
                if( m_etCatch2.lu_getdata().length() > 0 ) m_ckCatch2.lu_setchecked(true);
                else m_ckCatch2.lu_setchecked(false);
                
                if( m_opCatch2 != null ) m_opCatch2.lu_setvisible(true);
                updateSise();
                
                updateCatch3();
            }
            
            // 강세종목 알람 체크
            else if( inarg3.m_obj[0].equals(OBJNAME_CHECK_CATCH3) ) {
                
                onUpdateData();
                
                // Unchecking catch3 only clears its edit. The controls stay enabled as long as
                // catch1 or catch2 is checked.
                if( !m_ckCatch3.lu_getchecked() ) m_etCatch3.lu_setdata("");
            }
            
            // 강세종목 알람 등급
            else if( inarg3.m_obj[0].equals(OBJNAME_EDIT_CATCH3) ) {
                
                onUpdateData();
                
                // Catch3's edit drives its box the same way as the price edits, but touches no
                // rate or enabling.
                if( m_etCatch3.lu_getdata().length() > 0 ) m_ckCatch3.lu_setchecked(true);
                else m_ckCatch3.lu_setchecked(false);
            }
            
            // 캐치4 / 캐치5 / 캐치6 체크
            else if( inarg3.m_obj[0].equals(OBJNAME_CHECK_CATCH4) ||
                    inarg3.m_obj[0].equals(OBJNAME_CHECK_CATCH5) ||
                    inarg3.m_obj[0].equals(OBJNAME_CHECK_CATCH6) ) {
                
                // Unlike catch1 to catch3, unchecking catch4 to catch7 keeps any edit value.
                // lu_requestAddTR still sends the value blank, because the box is unchecked.
                onUpdateData();
            }
            
            // 상승률
            else if( inarg3.m_obj[0].equals(OBJNAME_EDIT_CATCH6) ) {
                
                onUpdateData();
                
                // Entering a rise rate checks catch6, and an empty edit unchecks it.
                if( m_etCatch6.lu_getdata().length() > 0 ) m_ckCatch6.lu_setchecked(true);
                else m_ckCatch6.lu_setchecked(false);
            }
            
            // 하락률
            else if( inarg3.m_obj[0].equals(OBJNAME_CHECK_CATCH7) ) {
                
                onUpdateData();
            }
            
            // 하락률
            else if( inarg3.m_obj[0].equals(OBJNAME_EDIT_CATCH7) ) {
                
                onUpdateData();
                
                // The fall rate edit drives catch7 in the same way.
                if( m_etCatch7.lu_getdata().length() > 0 ) m_ckCatch7.lu_setchecked(true);
                else m_ckCatch7.lu_setchecked(false);
            }
            
            // 캐치8 체크
            else if( inarg3.m_obj[0].equals("ckCatch8") ) {
                
                onUpdateData();
            }
            
            // 저장
            else if( inarg3.m_obj[0].equals(OBJNAME_BUTTON_SAVE) ) {
                
                // The save button skips the confirmation dialog. Confirmation comes only through
                // the showSaveView script call.
                onCheck();
            }
            
            break;
            
        case 5:     // 해제
            // Drops every form and context reference so they can be released. Nothing sets them
            // again, so no method that uses them may run after this point, including queued
            // handler messages and open dialog buttons.
            m_pContext = null;
            m_pMainInterface = null;
            m_pFormInterface = null;
            
            m_ckAlarmToday = null;
            m_ckAlarmGongsi = null;
            m_ckAlarmNews = null;
            
            m_ckCatch1 = null;
            m_etCatch1 = null;
            m_opCatch1 = null;
            
            m_ckCatch2 = null;
            m_etCatch2 = null;
            m_opCatch2 = null;
            
            m_ckCatch3 = null;
            m_etCatch3 = null;
            
            m_ckCatch4 = null;
            m_ckCatch5 = null;
            
            m_ckCatch6 = null;
            m_etCatch6 = null;
            m_ckCatch7 = null;
            m_etCatch7 = null;
            m_btSave = null;
            
            m_pHandler = null;
            
            m_pCodeList = null;
            break;
            
        case 4:     // 스크립트 메소드 호출
            
            // m_obj[0] names the script method. For setSise, m_obj[1] carries the price string.
            // Unknown names are ignored.
            AxisEvents.evArgs inarg4 = (AxisEvents.evArgs) msg.obj;
            
            // 저장창
            if( inarg4.m_obj[0].equals("showSaveView") ) {
                showSaveView();
            }
            
            // 저장하기
            else if( inarg4.m_obj[0].equals("onCheck") ) {
                
                onCheck();
            }
            
            // 시세동기화
            else if( inarg4.m_obj[0].equals("setSise") ) {
                
                setSise( (String)inarg4.m_obj[1] );
            }
            
            break;
        }
    }
    
    
    /**
     * 캐치3 활성화 상태 갱신
     */
    private void updateCatch3() {
        
        // Catch3 stays usable only while catch1 or catch2 is checked. When both are off, its box
        // is disabled and unchecked and its edit is disabled and emptied, so a save then sends
        // both catch3 copies blank.
        if( m_ckCatch1.lu_getchecked() || m_ckCatch2.lu_getchecked() ) {
            
            m_ckCatch3.lu_setenable(true);
            m_etCatch3.lu_setenable(true);
            
        }else if( !m_ckCatch1.lu_getchecked() && !m_ckCatch2.lu_getchecked() ) {
            
            m_ckCatch3.lu_setenable(false);
            m_ckCatch3.lu_setchecked(false);
            
            m_etCatch3.lu_setenable(false);
            m_etCatch3.lu_setdata("");
        }
    }
    
    /**
     * 시세 업데이트(상승률, 하락률)
     */
    private void updateSise() {
        // Leaves the outputs unchanged until setSise has supplied both values. m_strCurr is
        // checked here but is not used in the rate.
        if( m_strCurr == null || m_strCurr.trim().length() < 1 ) return;
        if( m_strJyga == null || m_strJyga.trim().length() < 1 ) return;
        
        String strLimit1 = m_etCatch1.lu_getdata();
        // A blank or "0" price clears the output instead of computing a rate.
        if( strLimit1.length() > 0 && !strLimit1.equals("0") ) {
            
            // A price or previous close that is not a number leaves the rate blank, as a blank
            // price does. A previous close of 0 gives an infinite rate.
            try {
                double dCurOri = Double.parseDouble(strLimit1.trim());
                double dJyga = Double.parseDouble(m_strJyga.trim());
                
                // Computes the entered price's change against the previous close, in percent. For
                // example, a price of 9500 against a previous close of 10000 gives -5.0, shown as
                // "-5.00". Positive rates get a "+", and 0 shows as "0.00".
                double dRate = ( (dCurOri - dJyga) / dJyga ) * 100.0;
                
                if( dRate > 0 ) m_opCatch1.lu_setdata( String.format("+%.02f", dRate) );
                else m_opCatch1.lu_setdata( String.format("%.02f", dRate) );
            } catch (NumberFormatException e) {
                m_opCatch1.lu_setdata("");
            }
            
        } else m_opCatch1.lu_setdata("");
        
        // Catch2 follows the same steps with its own edit and output.
        String strLimit2 = m_etCatch2.lu_getdata();
        if( strLimit2.length() > 0 && !strLimit2.equals("0") ) {
            
            try {
                double dCurOri = Double.parseDouble(strLimit2.trim());
                double dJyga = Double.parseDouble(m_strJyga.trim());
                
                double dRate = ( (dCurOri - dJyga) / dJyga ) * 100.0;
                
                if( dRate > 0 ) m_opCatch2.lu_setdata( String.format("+%.02f", dRate) );
                else m_opCatch2.lu_setdata( String.format("%.02f", dRate) );
            } catch (NumberFormatException e) {
                m_opCatch2.lu_setdata("");
            }
            
        } else m_opCatch2.lu_setdata("");
    }

}
