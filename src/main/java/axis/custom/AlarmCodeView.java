/*
 * Shows the current user's alarm codes as a list of form cells. It registers itself as the form's
 * listener so that onRecv receives transaction replies (what 1), script events (what 4) and
 * teardown (what 5). The query reply is parsed in onRecv and posted to m_pHandler, which rebuilds
 * one cell per record. A delete reply clears the list and posts a fresh query. Requests are
 * fixed-width strings packed into a form message by requestTR.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.list.FormItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxListView;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import app.market.data.FixedRecordList;
import app.prefs.PrefStore;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.StockPredictor.main.MainActivity;
import kr.co.cyvero.StockPredictor.main.bridge.ActionBridge;

public class AlarmCodeView implements piAxisFormListener{

	// ActionBridge 인터페이스
	private Context m_pContext = null;
	private ActionBridge m_pMainInterface = null;
	private AxisFormInterface m_pFormInterface = null;
	
	/**
	 * Form name used to create every list cell in updateList.
	 */
	private final String CELL_FORMNAME = "HJ080110";
	
	private final static String TR_ALARM_CODE = "PIKOPQRY";
	/**
	 * TR keys travel out in requestTR and come back as arg2 of the reply, where dispatchTR routes
	 * on them; keys 2 and 3 share the PIKOPSET transaction.
	 */
	private final static int TRKEY_ALARM_CODE = 1;
	
	private final static String TR_PIKOPSET = "PIKOPSET";
	private final static int TRKEY_ALARM_DELETE = 2;
	private final static int TRKEY_ALARM_GUBN = 3;
	
	/**
	 * Function names sent to each cell through triggerToFormObject.
	 */
	public static final String FUNCTION_SETSISE = "setSise";
	public static final String FUNCTION_SETGUBN = "setGubn";
	public static final String FUNCTION_UPDATEOPTION = "setOption";
	
	public static final String OBJNAME_LIST_LIST = "ctList";
	
	public static final String OBJNAME_BUTTON_ADD = "btAdd";
	
	private AxListView m_pList = null;
	private ListView m_plistAlarm = null;
	
	/**
	 * Last parsed alarm list; null stands for an empty result.
	 */
	private FixedRecordList m_pCodeList = null;
	// Thread 핸들 관련
	private Handler m_pHandler = null;
	/**
	 * Message codes handled by m_pHandler's dispatchMessage.
	 */
	private final static int HANDLER_KEY_DISPATCH_ALARM_CODE = 1;
	private final static int HANDLER_KEY_DISPATCH_ALARM_DELETE = 2;
	private final static int HANDLER_KEY_REQUEST_ALARM_CODE = 3;
	
	
	public AlarmCodeView(Context pContext, AxisFormInterface pForm){
		m_pContext = pContext;
		
		m_pMainInterface = MainActivity.getMainInterface();
		
		m_pFormInterface = pForm;
		// The listener is assigned before the setListener calls so that registered events reach
		// onRecv.
		m_pFormInterface.m_Listener = this;
		
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		
		// Requires an object named ctList in the form whose view is a ListView; otherwise these
		// casts fail.
		m_pList = (AxListView) m_pFormInterface.m_FormInterface.getObject(OBJNAME_LIST_LIST);
		m_plistAlarm = (ListView)m_pList.getView();
		
		// The no-argument Handler binds to the constructing thread's Looper, so list rebuilds and
		// follow-up requests run on that thread.
		m_pHandler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_KEY_DISPATCH_ALARM_CODE:
					FixedRecordList ptr1 = (FixedRecordList)msg.obj;
					updateList(ptr1);
					break;
				// Any delete reply first empties the list, then re-queries so the view matches the
				// server.
				case HANDLER_KEY_DISPATCH_ALARM_DELETE:
					m_pCodeList = null;
					updateList(m_pCodeList);
					m_pHandler.sendEmptyMessage(HANDLER_KEY_REQUEST_ALARM_CODE);
					break;
				case HANDLER_KEY_REQUEST_ALARM_CODE:
					requestAlarmCodeTR();
					break;
				}
			}
		};
	}
	
	/**
	 * Routes a reply by TR key; only the query reply's bytes are read, and a delete reply is
	 * handled by its key alone.
	 */
	private void dispatchTR(byte[] pBytes, int pSize, int pTRKey) {
		switch (pTRKey) {
		case TRKEY_ALARM_CODE:
			dispatchAlarmCodeTR(pBytes, pSize);
			break;
		case TRKEY_ALARM_DELETE:
			m_pHandler.sendEmptyMessage(HANDLER_KEY_DISPATCH_ALARM_DELETE);
			break;
		case TRKEY_ALARM_GUBN:

			break;
		default:
			break;
		}
	}
	
	/**
	 * Reply layout: an 80-byte header, a 4-byte count at offsets 80 to 83, then records from
	 * offset 84. An 84-byte reply with a blank count, or a count of 0, posts null. A reply of 80
	 * to 83 bytes makes getSubByteToString return null, which also posts null. A non-numeric count
	 * throws inside the try, so nothing is posted and the list keeps its old rows.
	 */
	private void dispatchAlarmCodeTR(byte[] pBytes, int pSize){
		try {
			if ((pBytes == null) || (pBytes.length < 1) || (pBytes.length < 80))
				return;
			
			String pstrCount = getSubByteToString(pBytes, 80, 4);
			if (pstrCount == null || pstrCount.trim().length() < 1){
				m_pCodeList = null;
				Message msg = new Message();
				msg.what = HANDLER_KEY_DISPATCH_ALARM_CODE;
				msg.obj = m_pCodeList;
				m_pHandler.sendMessage(msg);
			} else {
				int nCount = Integer.parseInt(pstrCount.trim());
				if (nCount == 0 || pBytes.length <= 80){
					m_pCodeList = null;
					Message msg = new Message();
					msg.what = HANDLER_KEY_DISPATCH_ALARM_CODE;
					msg.obj = m_pCodeList;
					m_pHandler.sendMessage(msg);
				} else {
					m_pCodeList = null;
					// Splitting the records from offset 84 is left to FixedRecordList.
					m_pCodeList = new FixedRecordList(pBytes, 84);	// 80 + 4(pstrCount)
					// 결과 handler로 post
					Message msg = new Message();
					msg.what = HANDLER_KEY_DISPATCH_ALARM_CODE;
					msg.obj = m_pCodeList;
					m_pHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Closes the form view held by each Form-type cell in the current adapter, so replacing the
	 * items does not leave their views open.
	 */
	private void freeViewKey(){
		if (m_plistAlarm != null && m_plistAlarm.getAdapter() != null && ((AxListAdapter)m_plistAlarm.getAdapter()).getList() != null){
			for(ListItemInfo item : ((AxListAdapter)m_plistAlarm.getAdapter()).getList()){
				if (item.type == ListItemInfo.ItemType.Form){
					FormItem child = (FormItem)item.getView();
					if (child != null){
						m_pFormInterface.m_FormInterface.closeView(child.getViewKey(), child);
					}
				}
			}
		}
	}
	
	/**
	 * Copies pLen bytes from pStartIndex and decodes them as MS949. For example, a 82-byte source
	 * with start 80 and length 4 needs 84 bytes and returns null. A length below 1 also returns
	 * null.
	 */
	private String getSubByteToString(byte[] pSrc, int pStartIndex, int pLen)
	{
		// 서버에서 오는 스트림을 스트레이트 문자열로 리턴함
		if ((pSrc.length < (pStartIndex + pLen)) ||	// 데이터 길이 검증
				(pLen < 1))		// 길이는 1 이상
			return null;
		
		byte[] ret = new byte[pLen];
		for(int i = pStartIndex; i < (pStartIndex + pLen); i++)
			ret[i - pStartIndex] = pSrc[i];
		
		try {
			return new String(ret, "MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private void lu_refresh(){
		refresh();
	}
	
	/**
	 * Packs the view key, function name and option into an evArgs with what 135 and hands it
	 * straight to pForm.OnObjectEvent.
	 */
	public static void triggerToFormObject(AxisForm pForm, int pViewKey, String pFunction, String pOption)
	{
		Message m = new Message();
    	AxisEvents.evArgs pMerge = new AxisEvents.evArgs();
    	pMerge.m_countObj = 3;
    	pMerge.m_obj = new Object[3];
    	pMerge.m_obj[0] = pViewKey;
    	pMerge.m_obj[1] = pFunction;
    	pMerge.m_obj[2] = pOption;
    	
    	m.obj = pMerge;
    	m.what = 135;
    	
    	pForm.OnObjectEvent(m, pForm);

	}
	
	/**
	 * Creates the adapter on the first call and reuses it afterwards. Each record becomes a
	 * FormItem sized from 510 by 200 through AxisLayout, with getData1 as the item's data. Index j
	 * in pArray matches record j in pList.
	 */
	private void updateList(FixedRecordList pList){
		// 기존 리스트 목록 삭제
		// 삭제 ( 새로 적용 )
		if (m_plistAlarm.getAdapter() == null)
		{
			AxListAdapter adapter = new AxListAdapter();
			m_plistAlarm.setAdapter(adapter);
			
			ArrayList<ListItemInfo> aList = new ArrayList<ListItemInfo>();
			ArrayList<FormItem> pArray = new ArrayList<FormItem>();
			ListItemInfo info = null;
			
			// On the first call a null list leaves the new adapter empty.
			if(pList == null)
				return;
			// 기존 아이템 뷰안에 formInterface 파기
			freeViewKey();
			for (int i = 0; i < pList.size(); i++)
			{
				info = new ListItemInfo();
				FormItem child = new FormItem(m_pContext, m_pFormInterface.m_FormInterface, CELL_FORMNAME, 
						(int)AxisLayout.sharedLayout().convertToWidth(510f),
						(int)AxisLayout.sharedLayout().convertToHeight(200f));

				info.setView(child);
				info.type = ListItemInfo.ItemType.Form;
				pArray.add(child);
				info.setData(new String[]{ pList.get(i).getData1()});
				aList.add(info);
			}
			// Values are pushed into the cells only after the adapter holds the new items. Each
			// cell gets three calls, carrying the code, gubn and data of its record.
			adapter.updateList(aList);
           for(int j = 0 ; j < pArray.size(); j++){
              // LABEL0 is looked up again for each cell and receives the object events.
              AxisForm pForm0 = (AxisForm) m_pFormInterface.m_FormInterface.getObject("LABEL0");
  			  triggerToFormObject(pForm0, pArray.get(j).getViewKey(), FUNCTION_SETSISE, pList.get(j).getCode());
  			  triggerToFormObject(pForm0, pArray.get(j).getViewKey(), FUNCTION_SETGUBN, pList.get(j).getGubn());
			  triggerToFormObject(pForm0, pArray.get(j).getViewKey(), FUNCTION_UPDATEOPTION, pList.get(j).getData());
           }
		} else {
			AxListAdapter adapter = (AxListAdapter)m_plistAlarm.getAdapter();
			// A null list closes every cell's view and swaps in an empty item list.
			if (pList == null){
				for(ListItemInfo item : ((AxListAdapter)m_plistAlarm.getAdapter()).getList()){
					if (item.type == ListItemInfo.ItemType.Form){
						FormItem child = (FormItem)item.getView();
						m_pFormInterface.m_FormInterface.closeView(child.getViewKey(), child);
					}
				}
				adapter.updateList(new ArrayList<ListItemInfo>());
				return;
			}
			// 기존 아이템 뷰안에 formInterface 파기
			freeViewKey();
			ArrayList<ListItemInfo> aList = new ArrayList<ListItemInfo>();
			ArrayList<FormItem> pArray = new ArrayList<FormItem>();
			ListItemInfo info = null;
			
			for (int i = 0; i < pList.size(); i++)
			{
				info = new ListItemInfo();
				FormItem child = new FormItem(m_pContext, m_pFormInterface.m_FormInterface, CELL_FORMNAME, 
						(int)AxisLayout.sharedLayout().convertToWidth(510f),
						(int)AxisLayout.sharedLayout().convertToHeight(200f));

				info.setView(child);
				info.type = ListItemInfo.ItemType.Form;
				pArray.add(child);
				info.setData(new String[]{ pList.get(i).getData1()});
				aList.add(info);
			}
			adapter.updateList(aList);
           for(int j = 0 ; j < pArray.size(); j++){
              AxisForm pForm0 = (AxisForm) m_pFormInterface.m_FormInterface.getObject("LABEL0");
  			  triggerToFormObject(pForm0, pArray.get(j).getViewKey(), FUNCTION_SETSISE, pList.get(j).getCode());
  			  triggerToFormObject(pForm0, pArray.get(j).getViewKey(), FUNCTION_SETGUBN, pList.get(j).getGubn());
			  triggerToFormObject(pForm0, pArray.get(j).getViewKey(), FUNCTION_UPDATEOPTION, pList.get(j).getData());
           }
		}
	}
	
	
	/**
	 * pOption is expected as "state,code"; see requestAlarmGubnTR.
	 */
	public void changeGubnData(String pOption){
		requestAlarmGubnTR(pOption.trim());
	}

	/**
	 * The setting script runs only when the stored ALRAM_RECV value is exactly "Y". Otherwise the
	 * main listener shows the receive view instead.
	 */
	private void showAddView(String pCode){
		String pStr = PrefStore.getValue("ALRAM", "ALRAM_RECV");
		if(pStr != null && pStr.equals("Y")) {
			showSettingView(pCode);
		} else {
			m_pMainInterface.getListener().showAlarmRecvView();
		}
		
	}
	private void showSettingView(String pCode){
		m_pFormInterface.m_FormInterface.runScript("showSettingView", pCode);
	}
	
	// 종목 삭제 요청
	public void deleteCode(String pCode){
		// The trimmed code is captured in a final variable for the dialog listener; a delete
		// request goes out only from the positive button.
		final String fCode = pCode.trim();
		new AlertDialog.Builder(m_pContext)
		.setTitle("알림").setMessage("삭제하시겠습니까?")
		.setPositiveButton("삭제", new android.content.DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				requestAlarmCodeDeleteTR(fCode);
			}
		})
		.setNegativeButton("취소", new android.content.DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	// 알람 종목 삭제 TR
	private void requestAlarmCodeDeleteTR(String pCode)
	{
		// Request body: action "D" (1 wide), user id (12 wide) and code (12 wide), each sized by
		// convertStringToNString. A missing user or code becomes an empty field.
		StringBuffer sbuf = new StringBuffer();
		
		sbuf.append(ObjectUtils.convertStringToNString("D", 1, true));

		String pstrUser = axLogin.sharedService().m_user;	// user
		if(pstrUser != null && pstrUser.trim().length() > 0)
			sbuf.append(ObjectUtils.convertStringToNString(pstrUser.trim(), 12, true));
		else
			sbuf.append(ObjectUtils.convertStringToNString("", 12, true));

		if(pCode != null && pCode.trim().length() > 0)
			sbuf.append(ObjectUtils.convertStringToNString(pCode.trim(), 12, true));
		else
			sbuf.append(ObjectUtils.convertStringToNString("", 12, true));
		
		requestTR(TRKEY_ALARM_DELETE, TR_PIKOPSET, sbuf.toString().getBytes(), 0);
	}
	
	

	// 알람 코드 구분 변경 TR
	private void requestAlarmGubnTR(String pValue)
	{
		// State,Code
		String[] pArrays = pValue.split(",");
		
		StringBuffer sbuf = new StringBuffer();

		if(pArrays[0].equals("1"))
			sbuf.append(ObjectUtils.convertStringToNString("R", 1, true));
		else if(pArrays[0].equals("0"))
			sbuf.append(ObjectUtils.convertStringToNString("S", 1, true));
		
		
		String pstrUser = axLogin.sharedService().m_user;	// user
		if(pstrUser != null && pstrUser.trim().length() > 0)
			sbuf.append(ObjectUtils.convertStringToNString(pstrUser.trim(), 12, true));
		else
			sbuf.append(ObjectUtils.convertStringToNString("", 12, true));

		if(pArrays[1] != null && pArrays[1].trim().length() > 0)
			sbuf.append(ObjectUtils.convertStringToNString(pArrays[1].trim(), 12, true));
		else
			sbuf.append(ObjectUtils.convertStringToNString("", 12, true));
		
		requestTR(TRKEY_ALARM_GUBN, TR_PIKOPSET, sbuf.toString().getBytes(), 0);
	}
	
	// 알람 목록 조회 TR
	private void requestAlarmCodeTR()
	{
		// The query body is only the 12-wide user id.
		StringBuffer sbuf = new StringBuffer();

		String pstrUser = axLogin.sharedService().m_user;	// user
		sbuf.append(ObjectUtils.convertStringToNString(pstrUser, 12, true));
		
		requestTR(TRKEY_ALARM_CODE, TR_ALARM_CODE, sbuf.toString().getBytes(), 0);
	}
	
	// refresh
	public void refresh(){
		// Posting the request through the handler sends it from the handler's thread.
		m_pHandler.sendEmptyMessage(HANDLER_KEY_REQUEST_ALARM_CODE);
	}
	@Override
	public void onRecv(int pWhat, Message pMessage) {
		switch (pWhat) {
		case 1:
			if (m_pHandler != null)
				dispatchTR((byte[])pMessage.obj, pMessage.arg1, pMessage.arg2);
			break;
		case 4:
			AxisEvents.evArgs pMerge = (AxisEvents.evArgs)pMessage.obj;
			// m_obj[0] carries the script function name and m_obj[1] its argument.
			if (pMerge.m_obj[0].equals("refresh")){ // 새로고침
				lu_refresh();
			} else if (pMerge.m_obj[0].equals("deleteCode")){ // 종목 삭제
				deleteCode(String.valueOf(pMerge.m_obj[1]));
			} else if (pMerge.m_obj[0].equals("changeGubnData")){ // 구분 설정변경
				changeGubnData(String.valueOf(pMerge.m_obj[1]));
			} else if(pMerge.m_obj[0].equals("showAddView")) // 새 알람 받을 종목 추가 팝업
				showAddView((String)pMerge.m_obj[1]);
			break;
		case 5:
			// Pending handler messages are removed before the fields are nulled, so a queued
			// rebuild cannot run against a null list view. freeViewKey runs while m_plistAlarm is
			// still set.
			if (m_pHandler != null)
				m_pHandler.removeCallbacksAndMessages(null);
			freeViewKey();
			m_pContext = null;
			m_pMainInterface = null;
			m_pList = null;
			m_plistAlarm = null;
			m_pCodeList = null;
			m_pHandler = null;
			

			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends what 134 to the form, with evArgs slots 1 to 5 holding the key, TR name, body, body
	 * length and attribute; slot 0 stays unset. Every caller here passes 0 as the attribute.
	 */
	public void requestTR(int pTRKEY, String pTR, byte[] pBytes, int pAttrib)
	{
		Message message = new Message();
		message.what = 134;
		AxisEvents.evArgs pMerge = new AxisEvents.evArgs();
		pMerge.m_countObj = 6;
		pMerge.m_obj = new Object[6];
		pMerge.m_obj[1] = pTRKEY;
		pMerge.m_obj[2] = pTR;
		pMerge.m_obj[3] = pBytes;
		pMerge.m_obj[4] = pBytes.length;
		pMerge.m_obj[5] = pAttrib;
		message.obj = pMerge;
		m_pFormInterface.m_FormInterface.OnMessage(message);
	}

}
