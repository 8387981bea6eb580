package axis.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axTab;
import axis.form.util.ObjectUtils;

import app.market.data.CodeInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import kr.co.cyvero.StockPredictor.R;
import kr.co.cyvero.StockPredictor.main.MainActivity;

public class InterestView implements piAxisFormListener
{
	/**
	 * These sizes are converted once, when the class is loaded, using the shared layout at that
	 * time.
	 */
	private static final int HOME_WIDTH    		= (int)AxisLayout.sharedLayout().convertToWidth(540.0f);
	private static final int HOME_BOTTOM_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(80.0f);
	private static final int HOME_VIEW_TOP_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(10.0f);
	private static final int HOME_SCROLL_TOP_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(3.0f);

	private static final int INTEREST_LIST_TOP = (int)AxisLayout.sharedLayout().convertToHeight(50.0f);
	private static final int INTEREST_LIST_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540.0f);
	private static final int INTEREST_LIST_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(585.0f);
		
	public enum InterestType{Home, Interest, AddCode, CodeEdit, GroupEdit, GroupList, CodeList, HistoryEdit};
	
	/**
	 * These static fields are shared by every InterestView instance, so a change made from one
	 * screen is seen by the others.
	 */
	private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;	// Group 정보
	private static ArrayList<String> GROUP_LIST = null;					// Group 순서
	private static String CURRENT_GROUPCODE = null;						// 현재 Group
	
	private AxisFormInterface		m_Interface = null;
	private InterestType			m_type = InterestType.Home;
	private InterestFooterView.InterestFooterType		m_Tab = InterestFooterView.InterestFooterType.Recent;		// 관심 Code 탭 상태
	/**
	 * This flag is also static, so it holds across instances; it selects the Recent packet layout
	 * in makeRequestInputData.
	 */
	private static boolean			m_bInitGroupCodeList = false;			// GroupCodeList 조회 상태 저장
	
	private Context					m_context = null;			// parent Context
	private ViewGroup 				m_viewForm = null;
	private ListView				m_listHome = null;
	private AxListAdapter			m_HomeAdapter = null;
	private ArrayList<ListItemInfo> m_pArrFormList = new ArrayList<ListItemInfo>();
	private ArrayList<String> 		m_pArrFormHeight = new ArrayList<String>();
	private axForm 					m_pRegionScroll = null;
	private axForm 					m_pRegionTab = null;
	private View 					m_pPlaceHolderView = null;
	
	private ListView				m_listInterest = null;
	private axButton				m_btnInterestAdd = null;
	private axButton				m_btnInterestEdit = null;
	
	private axButton					m_btGroupCombo = null;		// Group ComboBox
	
	private axEdit					m_etCodeListSearchedText = null;
	private axGridEx				m_gxCodeListSearch = null;
	private axGridEx				m_gxHistoryList = null;
	private SearchType				m_codeListType = SearchType.Stock;			// 검색의 대상 Type
	
	private axGridEx				m_gxGroupEditGroup = null;
	private axGrid					m_grGroupList= null;
	
	private int						m_nTabBottom = 0;
	private int						m_nActionBarHeight = 0;
	
	private String					m_strUserId = null;
	private String					m_strPageNum = "1";		// 호출한 페이지의 수
	
	private int						m_nBlankHeight = 0;		// Tab 영역의 Height 계산용
	private int						m_nScrollHeight = 0;	// Scroll 영역의 Height 계산용
	
	private ArrayList<CodeInfo>		m_arrStockList = null;
	private ArrayList<CodeInfo>		m_arrETFList = null;
	private ArrayList<CodeInfo>		m_arrHistoryList = null;
	private ArrayList<CodeInfo>		m_arrInterestList = null;
	
	private boolean					m_bHomeInit = false;
	private boolean					m_bShowNewsList = true;
	
	
	/*╔═════════════════════╗
	  ║				검색 Grid의 종목 목록을 초기화한다	
	  ╚═════════════════════╝*/
	private void initializeDataInGrid()
	{
		m_etCodeListSearchedText.setData("", true);
		m_gxCodeListSearch.clear();
		
		ArrayList<CodeInfo> arrInitList = null;
		
		switch(m_codeListType)
		{
		case Stock:		arrInitList = m_arrStockList;		break;
		case ETF:		arrInitList = m_arrETFList;			break;
		case History:	arrInitList = m_arrHistoryList;		break;
		case Interest:
		{
			// GROUP_INFO must hold CURRENT_GROUPCODE and m_arrInterestList must be non-null. If
			// the group has no code list, m_arrInterestList keeps whatever it held before.
			if(GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList != null)
			{
				m_arrInterestList.clear();
				for (int nCount = 0; nCount < GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList.size(); nCount++) 
				{
					String strCode = GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList.get(nCount);
					int nCodeType = 0;
					// 숫자 5자리 이상의 코드와 그 밖의 코드를 구분
					if(isNumber(strCode))
					{
						if(strCode.length() >= 5)
							nCodeType = 0;
						else
						{
							if(strCode.length() < 3)
							{
								// Codes shorter than three digits are zero-padded to three, so "7"
								// becomes "007" and "12" becomes "012"; three- and four-digit
								// codes are kept as they are.
								strCode = String.format("%03d", Integer.parseInt(strCode));
							}
							nCodeType = 1;
						}
					}
					else
					{
						nCodeType = 1;
					}
					// Numeric codes of five or more digits are looked up with 8 and every other
					// code with 7. The order of the rows follows the group's m_arrCodeList.
					m_arrInterestList.add(MainActivity.getMainInterface().getListener().getCodeInfo(nCodeType == 0 ? 8 : 7, strCode));
				}
			}
			arrInitList = m_arrInterestList;
		}
		break;
		default:		arrInitList = null;
		}
		
		// The list chosen above must be non-null; Stock, ETF and History read their fields without
		// a check.
		for (int nCount = 0; nCount < arrInitList.size(); nCount++)
		{
			CodeInfo codeValue = arrInitList.get(nCount);
			// Rows are written without a refresh, so the grid is redrawn only once, after the
			// loop.
			m_gxCodeListSearch.setItemData(codeValue.strCode, nCount, 0, false);
			m_gxCodeListSearch.setItemData(codeValue.strCodeName, nCount, 1, false);
		}
		m_gxCodeListSearch.refresh();
	}
	
	/*╔═════════════════════╗
	 	 initializeGroupEdit
	   	-----------------------
	   	 : 관심 그룹 편집
	  ╚═════════════════════╝*/
	private void initializeGroupEdit()
	{
		for (int nCount = 0; nCount < GROUP_LIST.size(); nCount++)
		{
			// Group "99" is skipped, but rows are indexed by list position, so its row is left
			// unset rather than closed up.
			if(GROUP_LIST.get(nCount).equals("99"))	continue;
			m_gxGroupEditGroup.setItemData(GROUP_INFO.get(GROUP_LIST.get(nCount)).m_strGroupName, nCount, 0, false);
			m_gxGroupEditGroup.setItemData(GROUP_INFO.get(GROUP_LIST.get(nCount)).m_strGroupCode, nCount, 1, false);
		}
		m_gxGroupEditGroup.refresh();
	}
	
	/*╔═════════════════════╗
	  ║				그룹 목록 리스트 띄우기
	  ╚═════════════════════╝*/
	private void initializeGroupList()
	{
		String strViewCode = popData("NOWVIEW");
		String strGroupPopCode = popData("CURRENT_CODE");
		
		for(int nCount = 0; nCount < GROUP_LIST.size(); nCount++)
		{
			String strText = "";
			if
			(
					strViewCode.trim().equals("HJ030000") ||
					strViewCode.trim().equals("HJ031100") ||
					strViewCode.trim().equals("HJ031300") ||
					strViewCode.trim().equals("HJ032000")	||
					strViewCode.trim().equals("HJ033000")
			)
			{
				// 그룹명과 종목 수, 추가 / 삭제 버튼 표시
				strText = GROUP_INFO.get(GROUP_LIST.get(nCount)).m_strGroupName + " ("+GROUP_INFO.get(GROUP_LIST.get(nCount)).m_arrCodeList.size()+"/30)";
				m_grGroupList.setItemData(strText, nCount, 0, false);
				if(checkDuplicatedCode(nCount, strGroupPopCode))
				{
					m_grGroupList.setItemData("삭제", nCount, 1, true);
					// The row and column given here are each one higher than the setItemData
					// indexes used for the same button cell.
					m_grGroupList.lu_setTextColor(nCount+1, 2, 5);
				}
				else
				{
					m_grGroupList.setItemData("추가", nCount, 1, true);
					m_grGroupList.lu_setTextColor(nCount+1, 2, 232);
				}
			}
			else
			{
				strText = GROUP_INFO.get(GROUP_LIST.get(nCount)).m_strGroupName;
				m_grGroupList.setItemData(strText, nCount, 0, false);
				m_grGroupList.refresh();
			}
		}
	}
	
	
	/*╔═════════════════════╗
	  ║				이력 초기화
	  ╚═════════════════════╝*/
	private void initializeHistoryEdit()
	{
		m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);
		if(m_arrHistoryList != null)
		{
			for (int nCount = 0; nCount < m_arrHistoryList.size(); nCount++) 
			{
				m_gxHistoryList.setItemData(m_arrHistoryList.get(nCount).strCodeName, nCount, 1, false);
				m_gxHistoryList.setItemData(m_arrHistoryList.get(nCount).strCode, nCount, 2, false);
			}
			
			m_gxHistoryList.refresh();
		}
		
	}
	
	
	/*╔═════════════════════╗
	  ║				Init List Home
	  ╚═════════════════════╝*/
	private void initializeHome(boolean bGroupCodeListValid)
	{
		// m_bHomeInit is true only when the group code list was not yet valid.
		m_bHomeInit = !bGroupCodeListValid;
		
		m_pRegionScroll = (axForm)m_Interface.m_FormInterface.getObject("objScroll");
		m_pRegionTab = (axForm)m_Interface.m_FormInterface.getObject("objTab");
		axForm axFormScr = (axForm)m_pRegionScroll.lu_getParent();
		
		// Sticky 관심 설정
		createStickyFormItem();
		
		// 8: bottom, 4: top
		m_nTabBottom = axFormScr.lu_getAbsCoord("TAB0", 8);
		m_nBlankHeight = axFormScr.lu_getAbsCoord("objTab", 8) - axFormScr.lu_getAbsCoord("objTab", 4);
		m_nScrollHeight = axFormScr.lu_getAbsCoord("objScroll", 8) - axFormScr.lu_getAbsCoord("objScroll", 4);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(HOME_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		params.setMargins(0, m_nTabBottom, 0, HOME_BOTTOM_MARGIN);
		
		m_HomeAdapter = new AxListAdapter();
		m_listHome = new ListView(m_context);
		m_listHome.setAnimationCacheEnabled(false);
		m_listHome.setScrollingCacheEnabled(false);
		m_listHome.setLayoutParams(params);
		m_listHome.setBackgroundColor(0);
		m_listHome.setDivider(new ColorDrawable(AxisColor.getARGB(0x00000000)));
		m_listHome.setSelector(R.drawable.item_selector);
		m_listHome.setSmoothScrollbarEnabled(true);
		m_listHome.setVerticalFadingEdgeEnabled(false);
		m_viewForm.addView(m_listHome);
		
		// Remove View
		m_viewForm.removeView(m_pRegionScroll.getView());
		m_viewForm.removeView(m_pRegionTab.getView());
		
		// Add Sticky Group
		for(int i = 0; i < m_pArrFormList.size(); i++)
		{
			// Action Bar Size Calculation
			if(m_pArrFormList.get(i).bActionBar)
			{
				FrameLayout.LayoutParams paramsTemp = new FrameLayout.LayoutParams(HOME_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(m_pArrFormHeight.get(i))), Gravity.TOP | Gravity.LEFT);
				// Each form is placed below the ones before it. With heights "40" and "30", the
				// second form sits at m_nTabBottom plus the converted 40, and the total becomes
				// 70. The total is kept in unconverted units and converted only where it is used.
				paramsTemp.setMargins(0, m_nTabBottom + (int)AxisLayout.sharedLayout().convertToHeight((float)m_nActionBarHeight), 0, 0);
				m_pArrFormList.get(i).getView().setLayoutParams(paramsTemp);
				m_viewForm.addView(m_pArrFormList.get(i).getView());
				// m_nActionBarHeight is not reset here, so it starts from its current value.
				m_nActionBarHeight += Integer.parseInt(m_pArrFormHeight.get(i));
			}
			else
				break;
		}
		
		m_pRegionTab.getView().setTranslationY(HOME_VIEW_TOP_MARGIN);
		m_pRegionScroll.getView().setTranslationY(HOME_SCROLL_TOP_MARGIN);
		m_pRegionScroll.getView().setPadding((int)AxisLayout.sharedLayout().convertToWidth(10), 0,(int)AxisLayout.sharedLayout().convertToWidth(10), 0);
		
		AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)AxisLayout.sharedLayout().convertToHeight((float)m_nBlankHeight), Gravity.TOP | Gravity.LEFT);
		m_pRegionTab.getView().setLayoutParams(params1);
		
		AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)AxisLayout.sharedLayout().convertToHeight((float)m_nScrollHeight), Gravity.TOP | Gravity.LEFT);
		m_pRegionScroll.getView().setLayoutParams(params2);
		
		LinearLayout layout = new LinearLayout(m_context);
		layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0);
		layout.addView(m_pRegionTab.getView());
		layout.addView(m_pRegionScroll.getView());
		layout.setClickable(false);
		
		m_pPlaceHolderView = new View(m_context);
		m_pPlaceHolderView.setBackgroundColor(0);
		// The placeholder matches the stacked action bars in height, so list content starts below
		// them.
		AbsListView.LayoutParams params4 = new AbsListView.LayoutParams(HOME_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight((float)m_nActionBarHeight));
		m_pPlaceHolderView.setLayoutParams(params4);
		
		m_listHome.setCacheColorHint(0);
		m_listHome.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		// The tab and scroll layout comes first and the placeholder second; neither header is
		// selectable.
		m_listHome.addHeaderView(layout, null, false);
		m_listHome.addHeaderView(m_pPlaceHolderView, null, false);
		
		m_listHome.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				onScrollChanged(firstVisibleItem, visibleItemCount, totalItemCount);
				
			}
		});
		
		m_listHome.setAdapter(m_HomeAdapter);
		m_bShowNewsList = true;
		
		String strTab = popData("HOME_INTEREST_TAB");
		// A missing tab defaults to "0"; a non-numeric value makes parseInt throw.
		if(strTab == null || strTab.isEmpty()) strTab = "0";
		m_Tab = setTab(Integer.parseInt(strTab));
		
		if(bGroupCodeListValid)	requestCodeListTR(CURRENT_GROUPCODE, 150);
		
		m_listHome.setOnItemClickListener(m_listItemClickListener);
		
		// Home 화면에서 GroupBtn을 초기화합니다
		if(m_type == InterestType.Home)
		{
			if(m_btGroupCombo != null)
			{
				// If the current group is unknown, the button falls back to the name of the first
				// group in GROUP_LIST.
				if(CURRENT_GROUPCODE != null && CURRENT_GROUPCODE != null && GROUP_INFO != null && GROUP_INFO.containsKey(CURRENT_GROUPCODE))
					m_btGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());
				else
				{
					if( GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO != null && GROUP_INFO.containsKey(GROUP_LIST.get(0)) )
						m_btGroupCombo.lu_settext(GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim());
				}
			}
		}
		
		// The title and TAB0 are raised after the list and sticky forms are added, so they draw
		// above them.
		if( ((axForm)m_Interface.m_FormInterface.getObject("objTitle")) != null && ((axTab)m_Interface.m_FormInterface.getObject("TAB0")) != null)
		{
			((axForm)m_Interface.m_FormInterface.getObject("objTitle")).getView().bringToFront();
			((axTab)m_Interface.m_FormInterface.getObject("TAB0")).getView().bringToFront();
		}
		
	}
	
	
	/*╔═════════════════════╗
	  ║				Init List Interest
	  ╚═════════════════════╝*/
	private void initializeInterest(boolean bGroupCodeListValid)
	{
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(INTEREST_LIST_WIDTH, INTEREST_LIST_HEIGHT, Gravity.TOP | Gravity.LEFT);
		params1.topMargin = INTEREST_LIST_TOP;
		
		AxListAdapter adapter = new AxListAdapter();
		m_listInterest = new ListView(m_context);
		m_listInterest.setScrollingCacheEnabled(false);
		m_listInterest.setAdapter(adapter);
		m_listInterest.setOnScrollListener(m_listScrollListener);
		m_listInterest.setLayoutParams(params1);
		m_listInterest.setBackgroundColor(0xFFFFFFFF);
		m_listInterest.setDivider(new ColorDrawable(0x00000000));
		m_listInterest.setSelector(R.drawable.item_selector);
		m_listInterest.setSmoothScrollbarEnabled(true);
		m_listInterest.setVerticalFadingEdgeEnabled(false);
		m_viewForm.addView(m_listInterest);
		
		String strTab = popData("INTEREST_TAB");
		if(strTab == null || strTab.isEmpty()) strTab = "0";
		
		m_Tab = setTab(Integer.parseInt(strTab));
		
		// 그룹종목을 초기화 합니다
		if(bGroupCodeListValid && CURRENT_GROUPCODE != null)
			requestCodeListTR(CURRENT_GROUPCODE, 150);
		
		// CURRENT_GROUPCODE must be non-null here even though the request above checks it. Group
		// "99" hides the add and edit buttons.
		if(CURRENT_GROUPCODE.equals("99")) {
			m_btnInterestAdd.setVisible(false);
			m_btnInterestEdit.setVisible(false);
		}
		m_listInterest.setOnItemClickListener(m_listItemClickListener);
	}
	/*-------------------------------------------------------------------------------------------
								각종 Method Function define 
	------------------------------------------------------------------------------------------- */
	/*╔═════════════════════╗
 	 	 fn boolean isNumber(string text)
   	-----------------------
   	 : 입력받은 Text가 숫자로만 이루어져 있는지 확인하는 함수 
  ╚═════════════════════╝*/
	private boolean isNumber(String text)
	{
		// An empty string also matches, because * allows zero digits. In initializeDataInGrid an
		// empty code therefore takes the padding path and reaches Integer.parseInt("").
		return Pattern.matches("^[0-9]*$", text);
	}
	
	
	/*╔═════════════════════╗
      ║					TR Request Make Packet
      ╚═════════════════════╝*/
	private String makeRequestInputData(String strTabType, String strPageNum, String strQueryValue)
	{
		StringBuffer strMsg = new StringBuffer();
		// [Tab Type]
		strMsg.append(ObjectUtils.convertStringToNString(strTabType,1, true));
		// [페이지 No]
		strMsg.append(ObjectUtils.convertStringToNString(strPageNum,1, true));
		
		// Building the packet also changes m_Tab, the state that decides the rest of the layout
		// below.
		m_Tab = setTab(Integer.parseInt(strTabType));
		
		// Recent uses the history layout only after the group code list has been loaded; before
		// that it falls through to the page-number layout.
		if(m_Tab == InterestFooterView.InterestFooterType.Recent && m_bInitGroupCodeList)
		{
			strMsg.append(ObjectUtils.convertStringToNString("",4, true));
			strMsg.append(ObjectUtils.convertStringToNString("",12, true));
			strMsg.append(ObjectUtils.convertStringToNString("",2, true));
			
			// [조회할 종목 수]와 [조회 종목 코드]
			m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);
			// The field widths are 1, 1, then 4, 12, 2, then a 4-wide count and 12 per code. Three
			// history codes give 1+1+4+12+2+4+3×12 = 60.
			if(m_arrHistoryList != null && m_arrHistoryList.size() > 0)
			{
				strMsg.append(ObjectUtils.convertStringToNString(Integer.toString(m_arrHistoryList.size()),4, true));
				
				for (int nCount = 0; nCount < m_arrHistoryList.size(); nCount++)
				{
					strMsg.append(ObjectUtils.convertStringToNString(m_arrHistoryList.get(nCount).strCode,12, true));
				}
			}
			else
			{
				strMsg.append(ObjectUtils.convertStringToNString("",4, true));
				strMsg.append(ObjectUtils.convertStringToNString("",12, true));
			}
		}
		else
		{
			if(m_Tab == InterestFooterView.InterestFooterType.Interest)
			{
				strMsg.append(ObjectUtils.convertStringToNString("",4, true));
				// 유저 ID
				strMsg.append(ObjectUtils.convertStringToNString(m_strUserId,12, true));
				// strQueryValue is used only for the Interest tab.
				strMsg.append(ObjectUtils.convertStringToNString(strQueryValue,2, true));
			}
			else
			{
				// [페이지 No]
				strMsg.append(ObjectUtils.convertStringToNString(m_strPageNum,4, true));
				strMsg.append(ObjectUtils.convertStringToNString("",12, true));
				strMsg.append(ObjectUtils.convertStringToNString("",2, true));
			}
			strMsg.append(ObjectUtils.convertStringToNString("",4, true));
			strMsg.append(ObjectUtils.convertStringToNString("",12, true));
		}
		
		
		return strMsg.toString();
	}
}
