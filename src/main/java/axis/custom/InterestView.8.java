package axis.custom;

import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.HomeInterestItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axTab;
import axis.form.util.ObjectUtils;

import app.market.data.CodeInfo;
import java.util.ArrayList;
import java.util.HashMap;
import kr.co.cyvero.StockPredictor.main.MainActivity;

/**
 * Shares group data, the open view list and the current group code across every InterestView
 * instance through static fields, so a change made in one view is seen by all of them.
 */
public class InterestView implements piAxisFormListener{
	
	/**
	 * The History tab shows its grid from converted height 154; the other code-list tabs start it
	 * at 235.
	 */
	private static final Rect CODELIST_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(154), SHOWBODY_WIDTH, SHOWBODY_HEIGHT );
	private static final Rect CODELIST_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(235), SHOWBODY_WIDTH, SHOWBODY_HEIGHT );
	
	/**
	 * Keyed by group code and read through CURRENT_GROUPCODE, which is static and therefore the
	 * same selection for every view.
	 */
	private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;
	private static ArrayList<InterestView> VIEW_LIST = null;
	private static String CURRENT_GROUPCODE = null;
	private static boolean m_bInitGroupCodeList = false;
	
	public enum InterestType{
		Home,
		Interest,
		AddCode,
		CodeEdit,
		GroupEdit,
		GroupList,
		CodeList,
		HistoryEdit
	}
	enum SearchType{
		Stock,
		ETF, 
		History,
		Interest
	}
	
	private AxisFormInterface m_Interface = null;
	
	private InterestType m_type = InterestType.Home;
	private InterestSubType m_SubtTab = InterestSubType.Basic;
	
	private axButton m_btnGroupCombo = null;

	private ListView m_listHome = null;
	private AxListAdapter m_HomeAdapter = null;
	
	private ArrayList<ListItemInfo> m_pArrFormList = new ArrayList<ListItemInfo>();

	private View m_pPlaceHolderView = null;
	
	private ListView m_listInterest = null;
	
	private axButton m_btGroupCombo = null;
	private axButton m_btnTopList = null;
	
	private axGridEx m_gxAddCodeSearch = null;
	
	private axTab m_tbCodeListGubn = null;
	private axEdit m_etCodeListSearchedText = null;
	private axImageView m_ivCodeListArrow = null;
	private axGridEx m_gxCodeListSearch = null;
	private SearchType m_codeListType = SearchType.Stock;
	private axGridEx m_gxCodeEditCode = null;
	private String m_strRequestedGroupCode = null;

	private int m_nListLastIndex = 0;
	private int m_nTabBottom = 0;
	
	private String m_strSearchedText = null;
	private int m_nSearchedType = -1;
	
	private ArrayList<CodeInfo> m_arrStockList = null;
	private ArrayList<CodeInfo> m_arrETFList = null;
	private ArrayList<CodeInfo> m_arrHistoryList = null;
	private ArrayList<CodeInfo> m_arrInterestList = null;
	private ArrayList<CodeInfo> m_arrIndexList = null;
	private ArrayList<CodeInfo> m_arrForeignList = null;
	private ArrayList<CodeInfo> m_arrExchangeList = null;
	
	private Runnable m_runnable = null;
	private boolean m_bShowNewsList = true;
	private boolean m_bSticked = false;
	
	private void onScrollChanged(int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		int nEndIndex = firstVisibleItem + visibleItemCount;
		if (m_listHome != null) {
			
			// Near the top, the bars follow the placeholder while it is on screen; otherwise they
			// are pinned, each one below the height of the bar pinned just before it.
			if(m_listHome.getFirstVisiblePosition() == 0 || m_listHome.getFirstVisiblePosition() == 1)
			{
				m_bSticked = false; 
				int offset = 0;
				for(int nI=0; nI<m_pArrFormList.size(); nI++)
				{

					if(m_pArrFormList.get(nI).bActionBar)
					{
						if (m_pPlaceHolderView.getTop() >= 0) {
							m_pArrFormList.get(nI).getView().setTranslationY(Math.max(0, m_pPlaceHolderView.getTop()));
						}
						else
						{
							m_pArrFormList.get(nI).getView().setTranslationY(m_nTabBottom - m_pArrFormList.get(nI).getView().getTop() + offset);
							offset = m_pArrFormList.get(nI).getView().getHeight();
						}
						
						
					}
				}
			}
			else
			{
				// Further down, every form row is pinned once; m_bSticked stops this from
				// repeating on every scroll event until the list comes back to the top.
				if(m_bSticked == false)
				{
					for(int nI=0; nI<m_pArrFormList.size(); nI++)
						m_pArrFormList.get(nI).getView().setTranslationY(m_nTabBottom - m_pArrFormList.get(nI).getView().getTop());
					m_bSticked = true;
				}
			}
		}
		
		if(m_btnTopList != null)
		{
			// The top button appears from the sixth row on, and m_runnable is posted to run 3 s
			// after it is shown.
			if(firstVisibleItem >= 6 && m_btnTopList.getView().getVisibility() != View.VISIBLE)
			{
				m_btnTopList.getView().setVisibility(View.VISIBLE);
				m_pHandler.postDelayed(m_runnable, 3000);
			}
			else if(firstVisibleItem < 6 && m_btnTopList.getView().getVisibility() == View.VISIBLE)
			{
				m_btnTopList.getView().setVisibility(View.GONE);
			}
		}
		
		if(nEndIndex == totalItemCount){
			switch (m_type) {
			case Home:
				// Sends message 3 only when the end index changed since the last call, so reaching
				// the bottom asks for more once. It is skipped when the whole list already fits on
				// screen.
				if(m_nListLastIndex != nEndIndex)
				{
					if(m_bShowNewsList && visibleItemCount < totalItemCount)
						m_pHandler.sendEmptyMessage(3);
				}
				break;

			default:
				break;
			}
		}
		// Updated after the end check so that the comparison above sees the previous end index.
		if(m_nListLastIndex != nEndIndex)
		{
			m_nListLastIndex = nEndIndex;
		}
	}
	
	private String popData(String strName){
		// The value is read back from the same message's obj, so the OnMessage handler for 131
		// must replace the name with a String. If it leaves obj alone, the key name itself is
		// returned.
		Message msg = new Message();
		msg.what = 131;
		msg.obj = strName;
		m_Interface.m_FormInterface.OnMessage(msg);
		
		return (String)msg.obj;		
	}
	
	private void pushDataToShowBody(String strCode){
		pushData("ITEM_TYPE", "뉴스");
		pushData("ITEM_DATATYPE", "관심종목");		
		pushData("ITEM_SKEY", strCode);
	}
	
	private void pushInterestCellData(InterestGroupInfo groupInfo, String strCode, AxisPush pData){
		// Stores the push in the group's cell data first, so the rows refreshed below read the new
		// values.
		groupInfo.m_hashCellData.get(strCode).pushData(pData);
		
		switch(m_type){
		case Interest:
			for(ListItemInfo info : ((AxListAdapter)m_listInterest.getAdapter()).getList()){
				if(info.type == ListItemInfo.ItemType.Sise)
					updateSiseInfo(m_SubtTab, info, groupInfo, strCode);
			}
			break;
		case Home:
			for(ListItemInfo info : m_HomeAdapter.getList()){
				if(info.type == ListItemInfo.ItemType.Sise){
					HomeInterestItem pItem = (HomeInterestItem)info.getView();
					if(groupInfo.m_hashCellData.get(strCode).m_strCode.equals(pItem.getCode()))
						pItem.updateInfo(groupInfo.m_hashCellData.get(strCode), true);	
				}
			}
			break;
		}
	}
	
	private void pushInterestSiseData(AxisEvents.evArgs e){
		// Expects m_obj[0] to be the code, [1] a list of pushes and [2] a single push. The last
		// push in a non-empty list wins over [2]. Any exception drops the update silently.
		try{
			InterestGroupInfo groupInfo = getGroupInfo(CURRENT_GROUPCODE);
			
			for( String strCode : groupInfo.m_arrRTSCodeList ){
				if(e.m_obj[0].equals(strCode))
				{
					ArrayList<AxisPush> listPush = null;
					if(e.m_obj[1] != null)
						listPush =(ArrayList<AxisPush>) e.m_obj[1];
							
					pushInterestCellData(groupInfo, strCode, listPush!=null&&listPush.size()>0?
							listPush.get(listPush.size()-1):(AxisPush)e.m_obj[2]);
				}
			}			
		}catch(Exception ex){
			
		}
	}	
	
	private void refeshRecentHistoryList(){
		
		// Every registered view sends its own TR 150 for the current group with tab fields
		// "0","0".
		for(InterestView view : VIEW_LIST )
			view.requestTR(150, "PIKOGRID", view.makeRequestInputData("0", "0", CURRENT_GROUPCODE).getBytes(), 0);
	}
	
	private void refreshCodeList(){
		
		switch(m_type){
		case CodeEdit:
			if(m_gxCodeEditCode == null) break;

			InterestGroupInfo groupInfo = GROUP_INFO.get(CURRENT_GROUPCODE);
			if(groupInfo == null) break;
			m_gxCodeEditCode.clear();
			
			for(int nI=0; nI<groupInfo.m_arrRTSCodeList.size(); nI++){
				String strCode = groupInfo.m_arrRTSCodeList.get(nI);
				m_gxCodeEditCode.setItemData(groupInfo.m_hashCellData.get(strCode).m_strCodeName, nI, 1, false);
				m_gxCodeEditCode.setItemData(groupInfo.m_hashCellData.get(strCode).m_strCode, nI, 2, false);
			}
			
			m_gxCodeEditCode.refresh();
			break;
		}
	}
	
	private void refreshGroup(){
		switch(m_type){
		case Home:
		case Interest:
			requestCodeListTR(CURRENT_GROUPCODE, 150);
			if(m_type == InterestType.Home){
				m_btGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName);
			}
			else			
				setGroupName(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName);
			
			break;
		case CodeEdit:
			// CodeEdit continues into AddCode so the group combo label is set as well.
			refreshCodeList();
		case AddCode:
			m_btnGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName);
			break;
		case CodeList:
			m_btnGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName);
			initializeDataInGrid();
			break;
		}
	}
	
	private void requestCodeListTR(String strGroupeCode, int trId){
		// Remembers which group this request was for.
		m_strRequestedGroupCode = strGroupeCode;
		String strSubTab;
		String strTab;
		String str2ndSubTab = "0";
		// Before the group list is initialised, fixed tabs are used: "1","0" for Home and "1","1"
		// otherwise.
		if(!m_bInitGroupCodeList){
			if(m_type == InterestType.Home)
				strTab = makeRequestInputData("1", "0", strGroupeCode);
			else	
				strTab = makeRequestInputData("1", "1", strGroupeCode);
		}
		else{
			if(m_type == InterestType.Home){
				strTab = popData("HOME_INTEREST_TAB");
				if(strTab == null)
					strTab = "0";
			}
			else{
				strTab = popData("INTEREST_TAB");				
				strSubTab = popData("INTEREST_SUBTAB");
				
				if(strTab == null)
					strTab = "1";
				if(strSubTab == null)
					strSubTab = "1";
				
				// Throws if the stored sub-tab is not numeric. The second field is the sub-tab
				// plus one, e.g. a saved "1" is sent as "2". Home always sends "0".
				int nSubTabValue = Integer.parseInt(strSubTab);
				
				str2ndSubTab = Integer.toString(nSubTabValue+1);
			}
			strTab = makeRequestInputData(strTab, str2ndSubTab, strGroupeCode);
		}
			
		requestTR(trId, "PIKOGRID", strTab.getBytes(), 0);
	}

	private void requestGroupCodeUpdateTR(String[] arrstrCode) {
		byte[] pResult = null;
		// Layout: UUID 36, action 1 at 36, group code 2 at 37, name 20 at 39, count 4 at 59,
		// giving a 63-byte header. Each code then takes 12 bytes plus 18 blank bytes, so 3 codes
		// give 63 + 90 = 153 bytes.
		byte[] pGroupResult = new byte[63+(arrstrCode.length * 30)];

		pGroupResult = SetTRByte(pGroupResult, ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(),36,true), 0, 36, false);
		pGroupResult = SetTRByte(pGroupResult, ObjectUtils.convertStringToNString("U",1,true), 36, 1, false);
		pGroupResult = SetTRByte(pGroupResult, ObjectUtils.convertStringToNString(CURRENT_GROUPCODE,2,true), 37, 2, false);

		String strGroupName = GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName;
		pGroupResult = SetTRByte(pGroupResult, ObjectUtils.convertStringToNString(strGroupName,strGroupName.length(),true), 39, 20, true);
		pGroupResult = SetTRByte(pGroupResult, ObjectUtils.convertStringToNString(""+arrstrCode.length,4,true), 59, 4, false);
		
		pResult = pGroupResult;
		int nOffset = 63;
		for(String strCode : arrstrCode){
			pResult = SetTRByte(pResult, ObjectUtils.convertStringToNString(strCode,12,true), nOffset, 12, false);
			nOffset += 12;
			
			pResult = SetTRByte(pResult, ObjectUtils.convertStringToNString("" ,18,true), nOffset, 18, false);
			nOffset += 18;
		}
		requestTR(151, "PIWO2001", pResult, 0);
	}
	
	private void requestGroupEditTR(String[] arrCode, boolean bNoGubn) {
		StringBuffer dataBuff = new StringBuffer();
		dataBuff.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(),36,true));
		// Payload is the UUID followed by 2 characters per group code, with "99" appended when
		// bNoGubn is set.
		for(int nI=0;nI<arrCode.length;nI++){
			dataBuff.append(ObjectUtils.convertStringToNString(arrCode[nI],2,true));			
		}
		if(bNoGubn)
			dataBuff.append(ObjectUtils.convertStringToNString("99",2,true));
		
		// Sent only once, through the first Interest or Home view. If neither is open, nothing is
		// sent.
		for(InterestView InterestView : VIEW_LIST)
		{
			if(InterestView.m_type == InterestType.Interest || InterestView.m_type == InterestType.Home){
				InterestView.requestTR(148, "PIWO2003", dataBuff.toString().getBytes(), 0);
				break;
			}				
		}
	}
	
	private void requestGroupNameUpdateTR(String strGroupCode, String strGroupName) {
		// Changes the shared current group before the lookup, so all views now point at
		// strGroupCode.
		CURRENT_GROUPCODE = strGroupCode;
		byte[] pResult = null;
		InterestGroupInfo groupInfo = GROUP_INFO.get(CURRENT_GROUPCODE);
		// A group without a code list sends count 0 and only the 63-byte header.
		int nSize = groupInfo.m_arrCodeList == null ? 0 : groupInfo.m_arrCodeList.size();
		
		byte[] pGroupResult = new byte[63+(nSize * 30)];
		pGroupResult = SetTRByte(pGroupResult, ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(),36,true), 0, 36, false);
		pGroupResult = SetTRByte(pGroupResult, ObjectUtils.convertStringToNString("U",1,true), 36, 1, false);
		pGroupResult = SetTRByte(pGroupResult, ObjectUtils.convertStringToNString(strGroupCode,2,true), 37, 2, false);
		pGroupResult = SetTRByte(pGroupResult, ObjectUtils.convertStringToNString(strGroupName,strGroupName.length(),true), 39, 20, true);
		pGroupResult = SetTRByte(pGroupResult, ObjectUtils.convertStringToNString(""+nSize,4,true), 59, 4, false);

		pResult = pGroupResult;
		int nOffset = 63;
		if(nSize > 0){
			for(String strCode : groupInfo.m_arrCodeList){
				pResult = SetTRByte(pResult, ObjectUtils.convertStringToNString(strCode,12,true), nOffset, 12, false);
				nOffset += 12;
				
				pResult = SetTRByte(pResult, ObjectUtils.convertStringToNString("" ,18,true), nOffset, 18, false);
				nOffset += 18;
			}
			
		}
		
		requestTR(149, "PIWO2001", pResult, 0);
	}

	private void requestGroupTR() {
		// The same 63-character header with action "L", group "00", a blank name and count "0000".
		String strGroupeCode = "L";

		StringBuffer dataBuff = new StringBuffer();
		dataBuff.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(),36,true));
		dataBuff.append(ObjectUtils.convertStringToNString(strGroupeCode,1,true));
		dataBuff.append(ObjectUtils.convertStringToNString("00",2,true));
		dataBuff.append(ObjectUtils.convertStringToNString("",20,true));
		dataBuff.append(ObjectUtils.convertStringToNString("0000",4,true));

		requestTR(153, "PIWO2001", dataBuff.toString().getBytes(), 0);
	}

	private void searchCode(int nType, String strValue) {
		// Repeating the same untrimmed text and type does nothing, so the grid keeps its current
		// rows.
		if(m_strSearchedText != null && m_strSearchedText.equals(strValue) && m_nSearchedType == nType){
			return; 
		}
		
		m_strSearchedText = strValue;
		m_nSearchedType = nType;
		m_gxAddCodeSearch.clear();
		
		int nItem = 0;
		strValue = strValue.trim().toUpperCase();
		ArrayList<CodeInfo> arrCode = null;
		
		// Types 0 to 5 pick stock, ETF, history, index, foreign or exchange. Any other value falls
		// back to stock.
		switch (nType) {
		case 0:
			arrCode = m_arrStockList;
			break;
		case 1:
			arrCode = m_arrETFList;	
			break;
		case 2 :
			arrCode = m_arrHistoryList;	
			break;
		case 3 :
			arrCode = m_arrIndexList;
			break;
		case 4 :
			arrCode = m_arrForeignList;
			break;
		case 5 :
			arrCode = m_arrExchangeList;
			break;
		default:
			arrCode = m_arrStockList;	
			break;
		}

		for(CodeInfo cInfo : arrCode){
			// Blank text lists every entry. Otherwise an entry matches by a case-insensitive code
			// prefix, or by its name or initials containing the text.
			if(strValue != null && strValue.trim().length() != 0 &&
					((strValue.length() <= cInfo.strCode.length() && strValue.equals(cInfo.strCode.toUpperCase().substring(0, strValue.length()))) ||
					cInfo.strCodeName.toUpperCase().contains(strValue)||cInfo.strInitial.toUpperCase().contains(strValue)) == false)
				continue;

			m_gxAddCodeSearch.setItemData(cInfo.strCodeName, nItem, 2, false);
			m_gxAddCodeSearch.setItemData(cInfo.strCode, nItem, 1, false);
			nItem++;
		}

		m_gxAddCodeSearch.refresh();
	}
	
	private void searchCodeList(){
		
		m_gxCodeListSearch.clear();
		ArrayList<CodeInfo> arrCode = null;
		int nRow = 0;
		
		String strSearchText = m_etCodeListSearchedText.getData().toUpperCase();
		
		switch(m_codeListType){
		case Stock:
			arrCode = m_arrStockList;	
			
			break;
		case ETF:
			arrCode = m_arrETFList;	
			
			break;
		case History:
			arrCode = m_arrHistoryList;	
			
			break;
		case Interest:
			arrCode = m_arrInterestList;
			break;
		}
		
		// Unlike searchCode, the code is matched anywhere rather than as a prefix. Empty text
		// matches every entry, because contains("") is true.
		for(CodeInfo cInfo: arrCode){
			if( cInfo.strCode.toUpperCase().contains(strSearchText) ||
					cInfo.strCodeName.toUpperCase().contains(strSearchText)||
					cInfo.strInitial.toUpperCase().contains(strSearchText)){
				m_gxCodeListSearch.setItemData(cInfo.strCode, nRow, 0, false);
				m_gxCodeListSearch.setItemData(cInfo.strCodeName, nRow, 1, false);
				
				nRow++;
			}
		}
		m_gxCodeListSearch.refresh();
	}
	
	private void selectCodeListTab(){
		int nSelectIndex = (int) this.m_tbCodeListGubn.lu_getid();
		
		// The grid rect is chosen by comparing the previous type with the new tab, so it is only
		// reset when moving into or out of History.
		if(m_codeListType == SearchType.History && nSelectIndex != 1)
		{
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDOTHER);
		}
		else if(m_codeListType != SearchType.History && nSelectIndex == 1)
		{
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDHISTORY);
		}
		
		// Tab ids 1 to 4 map to History, Stock, ETF and Interest. Any other id keeps the previous
		// type.
		switch(nSelectIndex){
		case 1:
			m_codeListType = SearchType.History;
			break;
		case 2:
			m_codeListType = SearchType.Stock;
			break;
		case 3:
			m_codeListType = SearchType.ETF;
			break;
		case 4:
			m_codeListType = SearchType.Interest;
			break;
		}

		// The Interest tab swaps the search box for the group combo and its arrow.
		if(this.m_tbCodeListGubn.lu_getid() == 4){
			this.m_etCodeListSearchedText.lu_setvisible(false);	
			this.m_btnGroupCombo.lu_setvisible(true);
			this.m_ivCodeListArrow.lu_setvisible(true);			
		}
		else{
			this.m_etCodeListSearchedText.lu_setvisible(true);	
			this.m_btnGroupCombo.lu_setvisible(false);
			this.m_ivCodeListArrow.lu_setvisible(false);
		}
		
		initializeDataInGrid();
	}
}
