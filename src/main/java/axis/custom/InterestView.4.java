package axis.custom;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.FormItem;
import axis.custom.list.HomeInterestItem;
import axis.custom.list.InterestFooterView;
import axis.custom.list.InterestNextSise;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axGridEx;

import app.format.TextFormat;
import app.format.ChartRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Group data, the group order and the current group code are static, so every InterestView
 * instance shares them until clear() resets them.
 */
public class InterestView implements piAxisFormListener
{
	private AxisFormInterface m_Interface = null;
	
	enum InterestSubType
	{
		Basic,
		Trade,
		Today,
		Future,
		Invest
	}
	
	public enum InterestType
	{
		Home,
		Interest,
		AddCode,
		CodeEdit,
		GroupEdit,
		GroupList,
		CodeList,
		HistoryEdit
	}
	
	private static final int SHOWBODY_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
	private static final int SHOWBODY_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(923);

	private static final int HOME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);

	private InterestType m_type = InterestType.Home;
	private InterestFooterView.InterestFooterType m_Tab = InterestFooterView.InterestFooterType.Recent;
	private InterestSubType m_SubtTab = InterestSubType.Basic;
	
	private Context m_context = null;
	private ListView m_listHome = null;
	private AxListAdapter m_HomeAdapter = null;
	private ArrayList<ListItemInfo> m_pArrFormList = new ArrayList<ListItemInfo>();
	private ArrayList<String> m_pArrFormHeight = new ArrayList<String>();

	private ListView m_listInterest = null;
	
	private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;
	private static ArrayList<String> GROUP_LIST = null;
	private static ArrayList<InterestView> VIEW_LIST = null;
	private static String CURRENT_GROUPCODE = null;
	private static boolean m_bInitGroupCodeList = false;
		
	private axButton m_btGroupCombo = null;
	private axButton m_btHRecent = null;
	private axButton m_btHKospi = null;
	private axButton m_btHKosdak = null;
	
	private axButton m_btnTopList = null;
	private axButton m_btnPrevList = null;
	private axButton m_btnNextList = null;
	
	private boolean m_bGroupCodeListDelete = false;

	private String m_strRequestedGroupCode = null;
	private int	   m_nRequestedGroupCodeIndex = 0;
	
	private int m_nNewsDataCount = 0;
	
	/**
	 * Returns true if strCode already appears in the group at position nGroupPos of GROUP_LIST.
	 */
	private boolean checkDuplicatedCode(int nGroupPos, String strCode)
	{
		ArrayList<String> arrCodeList = GROUP_INFO.get(GROUP_LIST.get(nGroupPos)).m_arrCodeList;
		for(int i = 0; i < arrCodeList.size(); i++)
		{
			if ( arrCodeList.get(i) == null || arrCodeList.get(i).isEmpty() ) continue;
			for(String strGridCode : arrCodeList)
			{
				if ( strGridCode.equals(strCode) ) return true;
			}
		}
		return false;
	}
	
	/**
	 * Makes strSelectedGroup the current group and sends the group's codes with strSelectGroupCode
	 * left out, comparing trimmed values. m_bGroupCodeListDelete marks the update as a deletion.
	 */
	private void delCodeToSelectedGroup(String strSelectedGroup, String strSelectGroupCode)
	{
		CURRENT_GROUPCODE = strSelectedGroup;
		ArrayList<String> arrCodeList = GROUP_INFO.get(strSelectedGroup).m_arrCodeList;
		ArrayList<String> arrNewList = new ArrayList<String>();
		for(int nSelectIndex = 0; nSelectIndex < arrCodeList.size(); nSelectIndex++)
		{
			if ( arrCodeList.get(nSelectIndex).trim().equals(strSelectGroupCode.trim())  )
			{
				// step back so the element shifted into this slot is still visited
				if ( arrCodeList.remove(strSelectGroupCode) ) nSelectIndex--;
			}
			else
				arrNewList.add(arrCodeList.get(nSelectIndex));
		}
		String[] pstrCodes = new String[arrNewList.size()];
		
		for(int i = 0; i < arrNewList.size() ; i++)
		{
			pstrCodes[i] = arrNewList.get(i);
		}

		m_bGroupCodeListDelete = true;
		requestGroupCodeUpdateTR(pstrCodes);
	}
	
	/**
	 * Returns a user-facing message when the checked rows cannot be added, or null when they can.
	 * Grid rows are read from 1 through lu_getrows(): column 1 holds the checkbox and column 0x2
	 * holds the code.
	 */
	private String checkCodesForAdding(axGridEx grid)
	{
		ArrayList<String> GREG = GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList;
		long nSelectedCount = 0;
		for(long nRow = 1; nRow <= grid.lu_getrows(); nRow++)
		{
			if ( grid.lu_isCellChecked(nRow, 1) )
			{
				String strCode = grid.lu_getGridData(nRow, 0x2);
				//check Duplication
				for(String strGridCode : GREG)
				{
					// Any checked code already in the group fails at once, before the count
					// checks.
					if ( strGridCode.equals(strCode) )
					{
						return "이미 등록된 종목이 포함되어 있습니다.";
					}
				}
				nSelectedCount++;
			}
		}
		
		// The limit counts existing plus newly checked codes. For example, 28 existing and 3
		// checked gives 31, which is rejected.
		if ( (GREG.size() + nSelectedCount) > 30 )
			return "그룹당 최대 등록가능 종목수(30개) 초과";
		
		// This check comes after the limit check, so an over-full group reports the limit even
		// when nothing is checked.
		if ( nSelectedCount <= 0 )
			return "선택하신 종목이 존재하지 않습니다.";
		
		return null;
	}
	
	private void closeForm()
	{
		Message message = new Message();
		message.what = 129;
		m_Interface.m_FormInterface.OnMessage(message);
	}
	
	private void createBodyShowPopUp()
	{
		Message msg = new Message();
		msg.what = 132;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 8;
		// m_countObj must equal the array length. Slots 6 and 7 carry the popup size already
		// converted by AxisLayout.
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[0] = "HJ170100";
		args.m_obj[1] = 1;
		args.m_obj[2] = 0;
		args.m_obj[3] = 1;
		args.m_obj[4] = 0;
		args.m_obj[5] = 0;
		args.m_obj[6] = SHOWBODY_WIDTH;
		args.m_obj[7] = SHOWBODY_HEIGHT;
		msg.obj = args;
		m_Interface.m_FormInterface.OnMessage(msg);
	}
	
	private void createStickyFormItem()
	{
		// The three strings are parallel tab-separated lists. The loop runs over the heights, so
		// every index must also exist in the names and action-bar lists.
		String[] arrFormName = "HJ022000".split("\t");
		String[] arrFormHeight = "110".split("\t");
		String[] arrActionBarIndex = "0".split("\t");
		for(int i = 0; i < arrFormHeight.length; i++)
		{
			m_pArrFormHeight.add(arrFormHeight[i]);
			FormItem formItem = new FormItem(m_context, m_Interface.m_FormInterface, arrFormName[i], HOME_WIDTH,
					(int) AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrFormHeight[i])));
			ListItemInfo itemInfo = new ListItemInfo();
			itemInfo.type = ListItemInfo.ItemType.Form;
			itemInfo.setView(formItem);
			m_pArrFormList.add(itemInfo);
			// An action-bar index marks an item only after that item has been added.
			if ( Integer.parseInt(arrActionBarIndex[i]) < m_pArrFormList.size() )
				m_pArrFormList.get(Integer.parseInt(arrActionBarIndex[i])).bActionBar = true;
		}
		
		AxisForm pForm = (AxisForm) m_Interface.m_FormInterface.getObject("lbType");
		// All four header buttons are looked up under the view key of item 0, so at least one form
		// item must be created first.
		m_btGroupCombo = (axButton) getFormObjectByViewKey(pForm,
				((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), "btGroup");
		m_btHRecent = (axButton) getFormObjectByViewKey(pForm,
				((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), "btRecent");
		m_btHKospi = (axButton) getFormObjectByViewKey(pForm,
				((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), "btKospi");
		m_btHKosdak = (axButton) getFormObjectByViewKey(pForm,
				((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), "btKosdaq");
		
		m_btHRecent.setOnObjectEventListener(m_objectListener);
		m_btGroupCombo.setOnObjectEventListener(m_objectListener);
		m_btHKospi.setOnObjectEventListener(m_objectListener);
		m_btHKosdak.setOnObjectEventListener(m_objectListener);
	}
	
	private void dispatchChartTR(byte[] pbyData, int nLen, int nId)
	{
		try
		{
			String chartData = TextFormat.GetString(pbyData, 0, nLen, true);

			// Anything shorter than the ChartRequest header is ignored.
			if ( chartData.length() < ChartRequest.LENGTH ) return;

			ArrayList<String> arrList = new ArrayList<String>();
			TextFormat.ParsingCharString(chartData, arrList, '\u0013');
			
			chartData = arrList.get(arrList.size()-1);
			if ( chartData.length() < ChartRequest.LENGTH ) return;
			chartData = chartData.substring(ChartRequest.LENGTH);
			
			arrList.clear();
			
			TextFormat.ParsingCharString(chartData, arrList, '\n');
			
			StringBuffer buffer = new StringBuffer();
			
			for(int i = 0; i < arrList.size(); i++)
			{
				buffer.append(arrList.get(i).trim());
				if ( i != (arrList.size()-1) ) buffer.append("\t");
			}
			
			// nId is 256 plus the list position, so nId 259 updates row 3.
			ListItemInfo pItem = (ListItemInfo) m_listInterest.getAdapter().getItem(nId-256);
			if ( pItem == null ) return;
			
			InterestNextSise view = (InterestNextSise) pItem.getView();
			view.setChartData(buffer.toString());
		}
		catch( UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}		
	}

	private void dispatchCodeTR(byte[] pbyData, int nLen, boolean bDispatchUI)
	{
		try
		{
			final InterestGroupInfo groupInfo = getGroupInfo(m_strRequestedGroupCode);
			if ( groupInfo == null ) return;

			// Existing containers are cleared rather than replaced, so other holders of these
			// references see the reset. Missing ones are created fresh.
			HashMap<String, InterestCellInfo> cellData = groupInfo.m_hashCellData;
			if ( cellData == null ) groupInfo.m_hashCellData = new HashMap<String, InterestCellInfo>();
			else
				cellData.clear();

			ArrayList<String> strCodeList = groupInfo.m_arrCodeList;
			if ( strCodeList == null ) groupInfo.m_arrCodeList = new ArrayList<String>();
			else
				strCodeList.clear();
			
			ArrayList<String> realCodeList = groupInfo.m_arrRTSCodeList;
			if ( realCodeList == null ) groupInfo.m_arrRTSCodeList = new ArrayList<String>();
			else
				realCodeList.clear();

			if ( m_type == InterestType.Home )
			{
				this.dispatchHomeTr(pbyData, groupInfo);
			}
			else
			{
				this.dispatchInterestTr(pbyData, groupInfo);
			}

			// The list is rebuilt on the UI thread through post(), not on the thread that received
			// the data.
			if ( bDispatchUI )
			{
				if ( m_type == InterestType.Interest )
				{
					m_listInterest.post(new Runnable()
					{
						@Override
						public void run() {
							if ( m_context == null ) return;
							
						    ArrayList<ListItemInfo> arrItem = new ArrayList<ListItemInfo>();
						    ArrayList<InterestCellInfo> cellList = new ArrayList<InterestCellInfo>();
						    
						    //Create list items
						    for(int i = 0; i < groupInfo.m_arrRTSCodeList.size(); i++)
						    {  
						    	InterestCellInfo pCellInfo = groupInfo.m_hashCellData.get(groupInfo.m_arrRTSCodeList.get(i));
						        // A missing cell stops the whole rebuild, leaving the previous
						        // list in place.
						        if ( pCellInfo == null ) return;
						        cellList.add(pCellInfo);
						        ListItemInfo item = new ListItemInfo();
						        item.type = ListItemInfo.ItemType.Sise;
						        String[] arrData = new String[2];
						        arrData[0] = "" + arrItem.size();
						        arrData[1] = pCellInfo.m_strCode;
						        item.setData(arrData);
						        // Rows at every fifth position and the last row use height 47, and
						        // all others use 54. Row 0 always uses 54. With 7 codes, rows 4
						        // and 6 get 47.
						        View view = getItemView(m_SubtTab, pCellInfo, (i != 0 && (((i+1) % 5 == 0) || i == (groupInfo.m_arrRTSCodeList.size()-1)))? 47 : 54);
						        item.setView(view);
						        arrItem.add(item);
						        // In the Future sub-tab, each row requests its chart through the
						        // handler, with arg1 set to the row index.
						        if ( m_SubtTab == InterestSubType.Future )
						        {
						        	Message msg = new Message();
									msg.what = 80;
									msg.arg1 = i;
									msg.obj = pCellInfo.m_strCode;
									m_pChartHandler.sendMessage(msg);
						        }
						    }   
						    
						    String strTab = popData("INTEREST_TAB");
						    
						    // A missing or empty saved tab falls back to tab 0.
						    if ( strTab == null || strTab.isEmpty() ) strTab = "0";
							m_Tab = setTab(Integer.parseInt(strTab));

							// In Interest mode a footer is added only for the Interest tab. Home
							// mode always adds one.
							if ( m_Tab == InterestFooterView.InterestFooterType.Interest )
							{
							    //Create Footer
							    InterestFooterView footer = new InterestFooterView(m_context, m_Interface, m_type, m_Tab);
							    ListItemInfo itemInfo = new ListItemInfo();
							    itemInfo.type = ListItemInfo.ItemType.Footer;
							    itemInfo.setView(footer);
							    arrItem.add(itemInfo);
							}
						    
						    AxListAdapter adapter = (AxListAdapter)m_listInterest.getAdapter();
						    adapter.updateList(arrItem);

						    // The buttons are raised after the list update so they stay drawn
						    // above the rows.
						    if ( m_btnTopList != null )
						    	m_btnTopList.getView().bringToFront();

						    if ( m_btnPrevList != null )
						    	m_btnPrevList.getView().bringToFront();
						    
						    if ( m_btnNextList != null )
						    	m_btnNextList.getView().bringToFront();
						}
					});
				}
				else if ( m_type == InterestType.Home )
				{
					m_listHome.post(new Runnable()
					{
						@Override
						public void run() {
							if ( m_listHome == null  || m_listHome.getAdapter() == null ) return;
							if ( m_Interface == null ) return;
							
							ArrayList<InterestCellInfo> cellList = new ArrayList<InterestCellInfo>();
							ArrayList<ListItemInfo> arrItem = new ArrayList<ListItemInfo>();

							// The news count is reset before the list is rebuilt. The news request
							// is sent only after the adapter is updated.
							m_nNewsDataCount = 0;

							int nCount = 0;
							for(int i = 0; i < groupInfo.m_arrRTSCodeList.size(); i++)
							{
								InterestCellInfo cellInfo = groupInfo.m_hashCellData.get(groupInfo.m_arrRTSCodeList.get(i));
								// Unlike the Interest rebuild, a missing cell here only skips that
								// row. nCount keeps the indices contiguous.
								if ( cellInfo == null ) continue;
								cellList.add(cellInfo);

								ListItemInfo item = new ListItemInfo();
								item.type = ListItemInfo.ItemType.Sise;
								String[] arrData = new String[2];
								arrData[0] = "" + nCount++;
								arrData[1] = cellInfo.m_strCode;
								item.setData(arrData);
								HomeInterestItem view = new HomeInterestItem(m_context, cellInfo, (i != 0 && (((i+1) % 5 == 0) || i == (groupInfo.m_arrRTSCodeList.size()-1)))? 47 : 54);
								item.setView(view);
								arrItem.add(item);
							}
							
						    //Create Footer
							String strHome = popData("HOME_INTEREST_TAB");
							if ( strHome == null || strHome.isEmpty() ) strHome = "0";
							m_Tab = setTab(Integer.parseInt(strHome));
							InterestFooterView footer = new InterestFooterView(m_context, m_Interface, m_type, m_Tab);
							ListItemInfo itemInfo = new ListItemInfo();
						    itemInfo.type = ListItemInfo.ItemType.Footer;
						    itemInfo.setView(footer);
						    arrItem.add(itemInfo);
						    
						    if ( m_btnTopList != null )
						    	m_btnTopList.getView().bringToFront();
						    
						    m_HomeAdapter.updateList(arrItem);
						    sendNewsListTR();
						}
					});
				}
			}
			else
			{
				// Without UI dispatch this is the startup chain: it requests each group in
				// GROUP_LIST order with 0x98. After the last group it sets the init flag and
				// requests the current group with 0x96.
				if ( m_nRequestedGroupCodeIndex < (GROUP_LIST.size()-1) )
					requestCodeListTR(GROUP_LIST.get(++m_nRequestedGroupCodeIndex), 0x98);
				else
				{
					m_bInitGroupCodeList = true;
					requestCodeListTR(CURRENT_GROUPCODE, 0x96);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Resets all shared static state. Collections are emptied before being dropped, so anyone
	 * still holding them sees empty lists. The init flag is reset so the group chain runs again on
	 * the next load.
	 */
	public static void clear()
	{
		if ( GROUP_INFO != null )
		{
			GROUP_INFO.clear();
			GROUP_INFO = null;
		}
		
		if ( GROUP_LIST != null )
		{
			GROUP_LIST.clear();
			GROUP_LIST = null;
		}
		
		if ( VIEW_LIST != null )
		{
			VIEW_LIST.clear();
			VIEW_LIST = null;
		}
		CURRENT_GROUPCODE = null;
		m_bInitGroupCodeList = false;
	}
}
