package axis.custom;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.FormItem;
import axis.custom.list.InterestFooterView;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axTab;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import kr.co.cyvero.StockPredictor.main.MainActivity;

/**
 * Form listener shared by the interest screens. All instances are registered in VIEW_LIST and
 * share the group list, group info and current group code through static fields.
 */
public class InterestView implements piAxisFormListener {
	private AxisFormInterface	m_Interface				= null;

	private InterestType		m_type						= InterestType.Home;
	private InterestFooterView.InterestFooterType	m_Tab	= InterestFooterView.InterestFooterType.Recent;

	/**
	 * Heights are given in design units and converted for the screen once, when the class loads.
	 */
	private static final Rect	ADDCODE_RECT_GRIDHISTORY	= new Rect(0, (int) AxisLayout.sharedLayout().convertToHeight(205), InterestView.SHOWBODY_WIDTH,
																	(int) AxisLayout.sharedLayout().convertToHeight(854));
	private static final Rect	ADDCODE_RECT_GRIDOTHER		= new Rect(0, (int) AxisLayout.sharedLayout().convertToHeight(275), InterestView.SHOWBODY_WIDTH,
																	(int) AxisLayout.sharedLayout().convertToHeight(854));

	public enum InterestType {
		Home, Interest, AddCode, CodeEdit, GroupEdit, GroupList, CodeList, HistoryEdit
	}

	// ---------------------------------------------------------------------------------------------------------
	// ----- CODE LIST MEMBERS
	// ---------------------------------------------------------------------------------------------------------

	private static ArrayList<String>	GROUP_LIST				= null;
	private static String				CURRENT_GROUPCODE		= null;
	private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;

	private static ArrayList<InterestView> VIEW_LIST			= null;

	private InterestView		m_pFormController				= null;
	private ListView			m_listHome						= null;
	private ArrayList<ListItemInfo>	m_pArrFormList				= new ArrayList<ListItemInfo>();

	private axButton			m_btnInterestName				= null;
	private axButton			m_btnInterestCurr				= null;
	private axButton			m_btnInterestRate				= null;
	private axButton			m_btnInterestVol				= null;
	private axButton			m_btnForeign					= null;
	private axButton			m_btnKG							= null;
	private axButton			m_btnTodayPredict				= null;
	private axButton			m_btnIntensity					= null;

	private axButton			m_btnVariation					= null;
	private axButton			m_btnValue						= null;
	private axButton			m_btnProfit						= null;
	private axCheck				m_rdChart						= null;
	private axButton			m_btnPBR						= null;
	private axButton			m_btnPER						= null;
	private axButton			m_btnROE						= null;
	private axButton			m_btnROA						= null;

	
	private axButton			m_btGroupCombo				= null;
	private axButton			m_btHRecent					= null;
	private axButton			m_btHKospi					= null;
	private axButton			m_btHKosdak					= null;
	private axButton			m_btnTopList					  = null;
	private axButton			m_btnPrevList					  = null;
	private axButton			m_btnNextList					  = null;

	private axGridEx			m_gxAddCodeSearch			= null;
	private axEdit				m_etAddCodeSearch			= null;
	private axTab				m_tabAddCodeType				= null;
	private axTab				m_tabIndex					= null;
	private axButton			m_btAddCodeAdd				= null;
	private axButton			m_btAddCodeVoice				= null;

	private axGridEx			m_gxCodeEditCode			= null;
	private axGrid				m_grGroupList				= null;
	

	private boolean				m_bGroupListCurrent			= false;
	private String				m_strPageNum				= "1";
	private String				m_strNextPage				= "n";

	private Runnable			m_runnable					= null;
	private boolean				m_isLastOfList				= false;
	private boolean				m_bSticked					= false;

	
	private AxisForm.OnObjectEventListener	m_objectListener		= new AxisForm.OnObjectEventListener() {
																@Override
																public Message OnObject(Message m, Object obj) {
																	// Each header button sorts by its own fixed column
																	// index, 0 through 14, in the order checked here.
																	if (obj == m_btnInterestName)
																		sortInterestData(0);
																	else if (obj == m_btnInterestCurr)
																		sortInterestData(1);
																	else if (obj == m_btnInterestRate)
																		sortInterestData(2);
																	else if (obj == m_btnInterestVol)
																		sortInterestData(3);
																	else if (obj == m_btnForeign)
																		sortInterestData(4);
																	else if (obj == m_btnKG)
																		sortInterestData(5);
																	else if (obj == m_btnTodayPredict)
																		sortInterestData(6);
																	else if (obj == m_btnIntensity)
																		sortInterestData(7);
																	else if (obj == m_btnVariation)
																		sortInterestData(8);
																	else if (obj == m_btnValue)
																		sortInterestData(9);
																	else if (obj == m_btnProfit)
																		sortInterestData(10);
																	else if (obj == m_btnPBR)
																		sortInterestData(11);
																	else if (obj == m_btnPER)
																		sortInterestData(12);
																	else if (obj == m_btnROE)
																		sortInterestData(13);
																	else if (obj == m_btnROA)
																		sortInterestData(14);
																	else if (obj == m_rdChart)	//chart
																		showChartList();
																	else if (obj == m_etAddCodeSearch) {
																		// Only message codes 103 and 104 from the edit box
																		// start a search, using the selected tab as the
																		// search type.
																		if (m.what == 103 || m.what == 104) {
																			if (m_tabAddCodeType.lu_getid() == 0)
																				searchCode(0, m_etAddCodeSearch.getData());
																			else if (m_tabAddCodeType.lu_getid() == 1)
																				searchCode(1, m_etAddCodeSearch.getData());
																		}
																	} else if (obj == m_tabAddCodeType) {
																		if (m.what == 101) {
																			long tabnum = m_tabAddCodeType.lu_getid();
																			// Column 2 is hidden only on tab 3.
																			m_gxAddCodeSearch.lu_setColumnVisible(2, (tabnum != 3));
																			// Tab 2 uses a grid starting at design height 205;
																			// the other tabs start at 275, and both end at 854.
																			Rect rect = (tabnum == 2) ? ADDCODE_RECT_GRIDHISTORY : ADDCODE_RECT_GRIDOTHER;
																			m_gxAddCodeSearch.setRect(rect);

																			m_tabIndex.lu_setvisible(tabnum == 3);
																			// Tabs 0 and 1 search by typed text, so the edit box
																			// and voice button are shown. Tabs 2 and 3 hide them
																			// and search with an empty string.
																			if (tabnum <= 1) {
																				m_etAddCodeSearch.lu_setvisible(true);
																				m_btAddCodeVoice.lu_setvisible(true);
																				searchCode((int) tabnum, m_etAddCodeSearch.getData());
																			} else {
																				m_etAddCodeSearch.lu_setvisible(false);
																				m_btAddCodeVoice.lu_setvisible(false);
																				if (tabnum == 3)
																					m_tabIndex.lu_setid(3);
																				searchCode((int) tabnum, "");
																			}
																		}
																	} else if (obj == m_tabIndex) {
																		long lIdx = m_tabIndex.lu_getid();
																		searchCode((int) lIdx, "");
																	} else if (obj == m_btAddCodeAdd) {
																		if (m.what == 101) {
																			// A non-null result is an error message; the form
																			// then stays open and nothing is added.
																			String strRet = checkCodesForAdding(m_gxAddCodeSearch);
																			if (strRet != null) {
																				m_Interface.m_FormInterface.runScript("showErrorMessage", strRet);
																				return null;
																			}

																			// If a code-edit view is open, the chosen codes go
																			// into that view's pending list instead of straight
																			// into the group.
																			InterestView pInterestView = null;
																			boolean bExists = false;
																			Iterator<InterestView> iter = VIEW_LIST.iterator();
																			while (iter.hasNext()) {
																				InterestView pView = iter.next();
																				if (pView.m_type == InterestType.CodeEdit) {
																					pInterestView = pView;
																					bExists = true;
																					break;
																				}
																			}

																			if (bExists) {
																				// If the edit view rejects the codes, the form stays
																				// open.
																				if (!pInterestView.addCodesToEditView(m_gxAddCodeSearch)) {
																					return null;
																				}
																			} else
																				addCodesToSelectedGroup(m_gxAddCodeSearch);

																			closeForm();
																		}
																	} else if (obj == m_btAddCodeVoice) {
																		// Returns at once, leaving the search to whatever
																		// fills the edit box later.
																		MainActivity.getExternal().OnRecv(19, m_etAddCodeSearch);
																		return null;
																	} else if (obj == m_grGroupList) {
																		// -- Group Item selected
																		if (m.what != 101)
																			return null;

																		long szRow = m_grGroupList.lu_getrow();
																		long hitPos = m_grGroupList.lu_gethitPos();
																		// Only a hit at position 3 of a row acts; taps
																		// elsewhere in the row are ignored.
																		if (hitPos != 3)
																			return null;

																		// Grid rows are 1-based while GROUP_LIST is 0-based,
																		// so row 1 maps to GROUP_LIST.get(0).
																		final String strSelectedGroupCode = GROUP_LIST.get((int) szRow - 1);

																		// In this mode the list adds or removes the current
																		// code in the tapped group; otherwise a tap switches
																		// the current group for all views.
																		if (m_bGroupListCurrent) {
																			// -- Group select : check if current code exists
																			String strCode = popData("CURRENT_CODE");
																			// Adding to a group that already holds 30 or more
																			// codes shows an error and closes the form without
																			// adding.
																			if (strCode != null && strCode.trim().length() > 0) {
																				// -- if selected item is "add"
																				if (GROUP_INFO.get(strSelectedGroupCode).m_arrCodeList != null
																														&& m_grGroupList.getItemData((int) szRow - 1, 1)
																																						.trim().equals("추가")
																														&& GROUP_INFO.get(strSelectedGroupCode).m_arrCodeList
																																												.size() >= 30) {
																					m_Interface.m_FormInterface.runScript("showErrorMessage", "그룹당 최대 등록가능 종목수(30개) 초과");
																					closeForm();
																					return null;
																				}
																				// A delete label in column 2 means the code is
																				// already in this group, so the tap removes it
																				// instead of adding it.
																				if (m_grGroupList.lu_getGridData(szRow, 2).trim().equals("삭제")) {
																					delCodeToSelectedGroup(strSelectedGroupCode, strCode);
																					return null;
																				}

																				addCodeToSelectedGroup(strSelectedGroupCode, strCode);
																				return null;
																			} else {
																				closeForm();
																				return null;
																			}
																		} else {
																			// Restore the previous group code while the
																			// code-edit view saves, so pending edits go to the
																			// group being left rather than the newly selected
																			// one. The new code is set again right after, before
																			// that view refreshes.
																			String strPrevCode = new String(CURRENT_GROUPCODE);
																			CURRENT_GROUPCODE = strSelectedGroupCode;

																			Iterator<InterestView> iter = VIEW_LIST.iterator();
																			while (iter.hasNext()) {
																				InterestView pInterestView = iter.next();

																				// The controller form is skipped here; every other
																				// registered view refreshes against the new
																				// CURRENT_GROUPCODE.
																				if (pInterestView == m_pFormController)
																					continue;

																				if (pInterestView.m_type == InterestType.CodeEdit) {
																					CURRENT_GROUPCODE = strPrevCode;
																					pInterestView.editCodesToSelectedGroup(pInterestView.m_gxCodeEditCode);
																					CURRENT_GROUPCODE = strSelectedGroupCode;
																				}

																				pInterestView.refreshGroup();
																			}
																			closeForm();
																		}
																	} else if (obj == m_btHRecent) {
																		// Each tab button stores the chosen tab, updates the
																		// tab label in the first list item and re-requests
																		// the list. If the header is stuck, the list first
																		// jumps to position 1.
																		pushData("HOME_INTEREST_TAB", "0");
																		setCurrentTabID("0");
																		triggerToFormObject(	(AxisForm) m_Interface.m_FormInterface
																								.getObject("lbType"),
																								((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), "setTabId",
																								"0");
																		if(m_bSticked)
																		{
																			m_listHome.setSelection(1);
																		}
																		requestCodeListTR(CURRENT_GROUPCODE, 150);
																	} else if (obj == m_btGroupCombo) {
																		pushData("HOME_INTEREST_TAB", "1");
																		setCurrentTabID("1");
																		triggerToFormObject(	(AxisForm) m_Interface.m_FormInterface
																								.getObject("lbType"),
																								((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), "setTabId",
																								"1");
																		if(m_bSticked)
																		{
																			m_listHome.setSelection(1);
																		}
																		requestCodeListTR(CURRENT_GROUPCODE, 150);
																	} else if (obj == m_btHKospi) {
																		// Market tabs are paged, so switching to one always
																		// restarts at page 1 with the next-page flag reset.
																		m_strPageNum = "1";
																		m_strNextPage = "n";
																		pushData("HOME_INTEREST_TAB", "2");
																		setCurrentTabID("2");
																		triggerToFormObject(	(AxisForm) m_Interface.m_FormInterface
																								.getObject("lbType"),
																								((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), "setTabId",
																								"2");
																		if(m_bSticked)
																		{
																			m_listHome.setSelection(1);
																		}
																		requestCodeListTR(CURRENT_GROUPCODE, 150);
																	} else if (obj == m_btHKosdak) {
																		m_strPageNum = "1";
																		m_strNextPage = "n";
																		pushData("HOME_INTEREST_TAB", "3");
																		setCurrentTabID("3");
																		
																		triggerToFormObject(	(AxisForm) m_Interface.m_FormInterface
																								.getObject("lbType"),
																								((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), "setTabId",
																								"3");
																		
																		if(m_bSticked)
																		{
																			m_listHome.setSelection(1);
																		}
																		requestCodeListTR(CURRENT_GROUPCODE, 150);
																	}
																	return null;
																}

																@Override
																public void closeView(int i, ViewGroup p) {
																}

																@Override
																public int createView(Rect r, ViewGroup vParent) {
																	return 0;
																}

																@Override
																public boolean attachForm(int i, String h) {
																	return false;
																}

																@Override
																public Object getObject(String h) {
																	return null;
																}

																@Override
																public boolean getWait() {
																	return false;
																}
															};

	private AbsListView.OnScrollListener m_listScrollListener = new AbsListView.OnScrollListener()
	{
		@Override  
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)   
        {
			// Scroll events before the top button exists are ignored.
			if(m_btnTopList == null)
				return;
			
			// The end of the list counts only when the remaining items fit on screen and there are
			// at least 7 items.
			if((totalItemCount - firstVisibleItem) <= visibleItemCount && totalItemCount >= 7)
			{
				m_isLastOfList = true;
			}
			else
			{
				m_isLastOfList = false;
			}
			
			// The top button appears once the first visible item is 6 or more. Any pending hide is
			// cancelled and re-posted, so m_runnable runs 3000 ms after it appears.
			if(firstVisibleItem >= 6){
				if(!m_btnTopList.isVisible()){
					m_btnTopList.setVisible(true);					
					m_pHandler.removeCallbacks(m_runnable);
					m_pHandler.postDelayed(m_runnable, 3000);
				}
			}
			else if(firstVisibleItem < 6){
				if(m_btnTopList.isVisible()){
					m_btnTopList.setVisible(false);
				}
 			} 
			
			// Prev and next page buttons are used only on the Kospi and Kosdaq tabs, which are
			// paged; other tabs keep them hidden.
			if(m_Tab == InterestFooterView.InterestFooterType.Kospi || m_Tab == InterestFooterView.InterestFooterType.Kosdaq)
			{
				if(m_btnPrevList != null){
					if(firstVisibleItem >= 6){
						if(!m_btnPrevList.isVisible()){
							m_btnPrevList.setVisible(true);					
							m_pHandler.postDelayed(m_runnable, 3000);
						}
					}
					else if(firstVisibleItem < 6){
						if(m_btnPrevList.isVisible()){
							m_btnPrevList.setVisible(false);
						}
					}
				}
				
				if(m_btnNextList != null){
					if(firstVisibleItem >= 6){
						if(!m_btnNextList.isVisible()){
							m_btnNextList.setVisible(true);					
							m_pHandler.postDelayed(m_runnable, 3000);
						}
					}
					else if(firstVisibleItem < 6){
						if(m_btnNextList.isVisible()){
							m_btnNextList.setVisible(false);
						}
					}						
				}	
			}
			else
			{
				// If either page button is missing, neither is hidden.
				if(m_btnPrevList == null){
					return;
				}
				
				if(m_btnNextList == null){
					return;
				}
				
				m_btnPrevList.setVisible(false);
				m_btnNextList.setVisible(false);
			}
        }

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// At the end of the list, a change in scroll state brings the buttons back and
			// restarts the 3000 ms timer, even when the first visible item is below 6.
			if(m_isLastOfList)
			{
				if(m_btnTopList != null)
					m_btnTopList.setVisible(true);
				
				if(m_Tab == InterestFooterView.InterestFooterType.Kospi || m_Tab == InterestFooterView.InterestFooterType.Kosdaq)
				{
					if(m_btnPrevList != null)
						m_btnPrevList.setVisible(true);
					
					if(m_btnNextList != null)
						m_btnNextList.setVisible(true);
				}
				m_pHandler.removeCallbacks(m_runnable);
				m_pHandler.postDelayed(m_runnable, 3000);
			}				
		}
	};
}
