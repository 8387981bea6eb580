package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import axis.common.AxisLayout;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.util.axRepository;
import axis.custom.interest.InterestCellInfo;
import axis.custom.list.FormItem;
import axis.custom.list.HomeInterestItem;
import axis.custom.list.InterestInvestSise;
import axis.custom.list.InterestNewsItem;
import axis.custom.list.InterestNextSise;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.InterestTodaySise;
import axis.custom.list.InterestTradeSise;
import axis.form.customs.AxCodeObj;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import app.market.data.CodeInfo;
import java.util.ArrayList;
import java.util.HashMap;
import app.format.ChartRequest;
import app.format.PriceTextUtils;
import app.format.TextFormat;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import kr.co.cyvero.StockPredictor.R;
import kr.co.cyvero.StockPredictor.main.MainActivity;

/**
 * Form listener shared by the interest screens. All instances are registered in VIEW_LIST and
 * share the group list, group info and current group code through static fields.
 * Group data, the group order and the current group code are static, so every InterestView
 * instance shares them until clear() resets them.
 */
public class InterestView implements piAxisFormListener{

    /**
     * Screen kinds. setType maps the lbType label's text to one of these and falls back to Home
     * for unknown text. The value decides which form objects initialize() looks up, which parser
     * dispatchCodeTR uses, and which views are told to reload after group updates.
     */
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
    /**
     * Column sets of the Interest screen, read from the lbSubType label by setSubType. The
     * sub-type decides the record layout dispatchInterestTr expects after the common prefix, the
     * item view class built for each row, the field that supplies the flip flag on a tap, and how
     * sortInterestData reads a row's info.
     */
    enum InterestSubType{
        Basic,
        Trade,
        Today,
        Future,
        Invest
    }
    /**
     * What the CodeList screen's search grid lists. selectCodeListTab sets it from tab ids 1
     * (History), 2 (Stock), 3 (ETF) and 4 (Interest); any other id leaves the previous value.
     */
    enum SearchType{
        Stock,
        ETF,
        History,
        Interest
    }

    /**
     * Size of the body popup opened by createBodyShowPopUp, converted from design units to pixels
     * once, when the class loads.
     */
    private static final int SHOWBODY_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    private static final int SHOWBODY_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(923);

    /**
     * Pixel width shared by the home list, the sticky header form items and the home placeholder
     * header.
     */
    private static final int HOME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    /**
     * Bottom margin of the home list, so that the list stops 80 design units above the form's
     * bottom edge.
     */
    private static final int HOME_BOTTOM_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(80);
    private static final int HOME_VIEW_TOP_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(10);
    private static final int HOME_SCROLL_TOP_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(3);

    /**
     * The interest list is placed this far below the form's top; with INTEREST_LIST_HEIGHT and
     * INTEREST_LIST_WIDTH it gives the list's fixed pixel rectangle.
     */
    private static final int INTEREST_LIST_TOP = (int)AxisLayout.sharedLayout().convertToHeight(90);
    private static final int INTEREST_LIST_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    /**
     * The list starts under the forms' sort header (50-90) and ends above the group tabs (640).
     * At 80 design units per item, the 545-unit list shows 6 whole rows with 65 units of a
     * seventh row.
     */
    private static final int INTEREST_LIST_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(545);
    /**
     * Pixel size of one interest row, 540 by 80 design units; INTEREST_LIST_HEIGHT's row count is
     * based on the same 80-unit height.
     */
    public static final int INTEREST_ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    public static final int INTEREST_ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);

    /**
     * Add-code search grid bounds. The history tab (id 2) starts the grid at 205 design units and
     * every other tab at 275, both ending at 854; one is chosen on each tabType change.
     */
    private static final Rect ADDCODE_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(205), SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(854));
    private static final Rect ADDCODE_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(275), SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(854));
    /**
     * CodeList search grid bounds. The history tab starts at 154 and the others at 235, both
     * ending at the popup height; selectCodeListTab swaps them only when the selection enters or
     * leaves the history tab.
     */
    private static final Rect CODELIST_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(154), SHOWBODY_WIDTH, SHOWBODY_HEIGHT);
    private static final Rect CODELIST_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(235), SHOWBODY_WIDTH, SHOWBODY_HEIGHT);

    /**
     * Group code (two characters from the group response) mapped to its info, codes and cell data.
     * dispatchGroupTR rebuilds it and clear() nulls it, so code that can run before the first
     * group response has to check it for null.
     */
    private static  HashMap<String, InterestGroupInfo> GROUP_INFO = null;
    /**
     * Pseudo groups for the Recent, Kospi and Kosdaq tabs. getGroupInfo returns them in place of a
     * GROUP_INFO entry, so code responses and pushes on those tabs fill them. dispatchGroupTR
     * creates each one once, and clear() leaves them as they are.
     */
    private static  InterestGroupInfo RECENT_GROUP_INFO = null;
    private static  InterestGroupInfo KOSPI_GROUP_INFO = null;
    private static  InterestGroupInfo KOSDAQ_GROUP_INFO = null;
    /**
     * Group codes in the order the group response listed them. The group-list grid's 1-based row r
     * maps to index r-1, and the startup chain requests codes for each entry in this order.
     */
    private static  ArrayList<String> GROUP_LIST = null;

    /**
     * Every constructed instance until its form closes; onRecv message 5 removes it. Used to
     * broadcast reloads and to pick the first Home or Interest view to send update requests from.
     */
    private static  ArrayList<InterestView> VIEW_LIST = null;
    /**
     * Selected group code, shared by all screens. A Home view restores it from the repository when
     * it is null, and message 5 saves it back. dispatchGroupTR replaces it with the first group
     * when the response no longer contains it.
     */
    private static  String CURRENT_GROUPCODE = null;
    /**
     * False while the startup chain of key-152 requests walks GROUP_LIST. While it is false,
     * requestCodeListTR ignores the saved tab values and always asks for the group tab;
     * dispatchCodeTR sets it true after the last group.
     */
    private static  boolean m_bInitGroupCodeList = false;

    /**
     * Map name of the body popup; createBodyShowPopUp passes the same text as a literal.
     */
    private static final String SHOWBODY_MAPNAME = "HJ170100" ;

    private static final String HOME_FORM_PREV = "btnPrev";		// 이전 페이지
    private static final String HOME_FORM_NEXT  = "btnNext";	// 다음 페이지
    private static final String HOME_FORM_TAB = "objTab";		// Tab 변경이벤트
    private static final String HOME_FORM_SCROLL = "objScroll";	// 위치 변경 이벤트
    private static final String HOME_GRID_NEWS = "grNews";		// 뉴스 객체
    private static final String HOME_FORM_TOP = "btTop";

    private static final String BUTTON_GROUP_COMBO = "btGroup" ;
    private static final String INTEREST_RADIO_CHART = "rdChart";	// 기간차트 출력 컨트롤

    private static final String METHOD_SENDNEWS = "sendNewsList";
    private static final String METHOD_SENDNEXT = "sendNextList";

    private static final String GROUPEDIT_GRIDEX_GROUP = "gxGroup" ;
    private static final String CODEEDIT_GRIDEX_CODE = "gxCode";
    // ADD CODE
    private static final String ADDCODE_BUTTON_ADD = "btAdd";
    private static final String ADDCODE_BUTTON_VOICE = "btVoice";
    private static final String ADDCODE_TAB_TYPE = "tabType";
    private static final String ADDCODE_TAB_INDEX = "indexTAB";
    private static final String ADDCODE_EDIT_SEARCH = "etSearch";
    private static final String ADDCODE_GRIDEX_SEARCH = "gxSearch";

    // LIST CODE
    private static final String GROUPLIST_GRID_GROUP= "grGroupList";
    private static final int CODELIST_COLUMN_CODE = 0;
    private static final int CODELIST_COLUMN_NAME = 1;
    private static final String HISTORYLIST_GRID_GROUP = "gxHistoryList";

    private static final int ADDCODE_CODETYPE_STOCK = 0;
    private static final int ADDCODE_CODETYPE_ETF = 1;
    private static final int ADDCODE_CODETYPE_HISTORY = 2;
    private static final int ADDCODE_CODETYPE_INDEX = 3;
    private static final int ADDCODE_CODETYPE_FOREIGN = 4;
    private static final int ADDCODE_CODETYPE_EXCHANGE = 5;

    // CODELIST_FORM
    private static final String CODELIST_BUTTON_VOICE = "btVoice";
    private static final String CODELIST_TAB_GUBN = "tabGubn";
    private static final String CODELIST_EDIT_SEARCH = "etSearchedText";
    private static final String CODELIST_GRIDEX_SEARCH = "gxSearchedList";

    private static final String CODELIST_IMAGE_VOICE = "ivVoice";
    private static final String CODELIST_IMAGE_ARROW = "ivArrow";



    /**
     * what codes of m_pHandler. Callers post the literal values 1 to 6, which match these names;
     * handleMessage also accepts 134 for queued requests.
     */
    private static final int HANDLER_CODEINFO         = 1;
    private static final int HANDLER_SENDNEWS         = 2;
    private static final int HANDLER_NEXTNEWS         = 3;
    private static final int HANDLER_SHOWMSG         = 4;
    private static final int HANDLER_SETGROUPNAME         = 5;
    private static final int HANDLER_SHOWCHARTLIST         = 6;
    /**
     * what codes of m_pChartHandler: 80 requests one row's chart, and 81 re-requests every stored
     * row after the period changes.
     */
    private static final int HANDLER_KEY_CHARTTR = 80;
    private static final int HANDLER_KEY_CHANGE_PERIOD = 81;

    /**
     * Request keys. Each is sent as the request index and comes back as msg.arg2 in onRecv, where
     * dispatchTR routes on it. Chart requests use 256 plus the row position instead.
     */
    private static final int TRKEY_INTEREST_GROUP       = 153;		// 그룹 조회 트랜젝션
    private static final int TRKEY_INTEREST_CODEINFO    = 150;		// 종목정보 조회 트랜젝션
    private static final int TRKEY_INTEREST_GROUPNAMEEDIT    = 149;		// 그룹별 그룹명수정 트랜젝션
    private static final int TRKEY_INTEREST_GROUPEDIT    = 148;		// 그룹별 그룹추가, 삭제,순서편집 트랜젝션
    private static final int TRKEY_INTEREST_CODEEDIT    = 151;
    private static final int TRKEY_INTEREST_CODELIST    = 152;
    private static final int TRKEY_INTEREST_CHART    = 256;		// 기간차트 조회 트랜젝션

    private static final String TR_INTEREST_GROUP       = "PIWO2001";		// 그룹 조회 트랜젝션
    private static final String TR_INTEREST_CODE        = "PIKOGRID";		// 종목정보 조회 트랜젝션
    private static final String TR_INTEREST_GROUPEDIT   = "PIWO2003";	// 그룹 관리 트랜젝션 (그룹편집)

    /**
     * Fallback group code; initialize() assigns the same literal "00" when no group is saved or
     * selected.
     */
    private static final String DEFAULT_HOME_GROUPCODE  = "00";	// 기본 그룹
    /**
     * Group code with special handling: editGroup keeps it at the end of the order and sends it as
     * a trailing flag, initializeGroupEdit leaves it out of the edit grid, and initializeInterest
     * checks it to hide the add and edit buttons.
     */
    private static final String FIXED_GROUPCODE         = "99" ;	// 고정된 그룹

    /**
     * Delay before the top, previous and next buttons hide; the scroll code posts m_runnable with
     * the same literal 3000 ms.
     */
    private static final int DURATION_GONE_TOPBTN     = 3000;	// 상단 버튼이 사라지는 시간.

    private static final String TRNAME_PERIODCHART = "PIBOMGOP";

    private static final String PUSHKEY_CODEFILP      = "CODE_FLIP_DATA";

    private static final String INTEREST_EDIT_CHARTPERIOD = "etPeriod";

    private static final String INTEREST_BUTTON_NAME = "btName";
    private static final String INTEREST_BUTTON_CURR = "btCurr";
    private static final String INTEREST_BUTTON_RATE = "btRate";
    private static final String INTEREST_BUTTON_VARIATION = "btVariation";
    private static final String INTEREST_BUTTON_VALUE = "btValue";
    private static final String INTEREST_BUTTON_PROFIT = "btProfit";
    private static final String INTEREST_BUTTON_FOREIGN = "btForeign";
    private static final String INTEREST_BUTTON_INSTITUTION = "btInstitution";
    private static final String INTEREST_BUTTON_PREDICT = "btTodayPredict";
    private static final String INTEREST_BUTTON_STRENGTH = "btStrength";
    private static final String INTEREST_BUTTON_ROE = "btROE";
    private static final String INTEREST_BUTTON_ROA = "btROA";
    private static final String INTEREST_BUTTON_PBR = "btPBR";
    private static final String INTEREST_BUTTON_PER = "btPER";


    private static final String METHOD_SETGROUPNAME = "setGroupName";
    private static final String METHOD_SHOWCHARTLIST = "showChartList";

    /**
     * Edit on the Future sub-type form whose text is the chart period code; getTRCount turns "1",
     * "3" or "6" into 30, 90 or 180 requested records.
     */
    private axEdit m_etChartPeriod;

    /**
     * Bridge to the hosting form. Nearly every request, script call and data push goes through its
     * m_FormInterface; message 5 nulls it at the end of closing.
     */
    private AxisFormInterface m_Interface = null;
    /**
     * setType overwrites this during initialize(); Home is only the value before that runs.
     */
    private InterestType m_type = InterestType.Home;
    /**
     * Data source of the current list: Recent, group (Interest), Kospi or Kosdaq. It is set from
     * popped tab keys and, as a side effect, by every makeRequestInputData call, so the response
     * parser and getGroupInfo follow the last requested tab.
     */
    private InterestFooterView.InterestFooterType m_Tab = InterestFooterView.InterestFooterType.Recent;
    /**
     * Only meaningful on the Interest screen; setSubType sets it during setType.
     */
    private InterestSubType m_SubtTab = InterestSubType.Basic;

    private Context m_context = null;
    private ViewGroup m_viewForm = null;
    /**
     * Always this instance after construction. The group-list handler compares against it to skip
     * itself when it tells the other views to reload.
     */
    private InterestView m_pFormController = null;

    /**
     * Group-name button on the CodeEdit, AddCode and CodeList forms. The Home screen's group
     * button is m_btGroupCombo, which is found inside the sticky header form instead.
     */
    private axButton m_btnGroupCombo = null;

    // *** SHOWBODY_HOME
    private ListView m_listHome = null;

    /**
     * News grid on the Home form; setNewsList copies its rows into the home list as news items.
     */
    private axGrid m_grHomeNewsList = null;
    private AxListAdapter m_HomeAdapter = null;
    /**
     * Parallel lists holding each sticky header form item and its height in design units as text.
     * initializeHome reads both by the same index to place the forms and to size the placeholder
     * header.
     */
    private ArrayList<ListItemInfo> m_pArrFormList = new ArrayList<ListItemInfo>();
    private ArrayList<String> m_pArrFormHeight = new ArrayList<String>();

    /**
     * The form's tab and scroll regions. initializeHome moves their views out of the form into a
     * header of the home list, so they scroll with it.
     */
    private axForm m_pRegionScroll = null;
    private axForm m_pRegionTab = null;
    private View m_pPlaceHolderView = null;
    // *** SHOWBODY_HOME END -----------------------------------------

    // *** SHOWBODY_INTEREST
    private ListView m_listInterest = null;

    /**
     * Sort header buttons of the Interest sub-type forms. Only the ones on the current sub-type's
     * form are looked up and the rest stay null; m_objectListener compares the event source
     * against each one by identity.
     */
    private axButton m_btnInterestName = null;
    private axButton m_btnInterestCurr = null;
    private axButton m_btnInterestRate = null;
    private axButton m_btnInterestVol = null;
    private axButton m_btnForeign = null;
    private axButton m_btnKG = null;
    private axButton m_btnTodayPredict = null;
    private axButton m_btnIntensity = null;
    private axButton m_btnVariation = null;
    private axButton m_btnValue = null;
    private axButton m_btnProfit = null;
    private axCheck m_rdChart = null;
    private axButton m_btnPBR = null;
    private axButton m_btnPER = null;
    private axButton m_btnROE = null;
    private axButton m_btnROA = null;

    private axButton m_btnInterestAdd = null;
    private axButton m_btnInterestEdit = null;

    private axGrid m_grInterestNewsList = null;
    // *** SHOWBODY_INTEREST END -----------------------------------------

    // *** BOTTOM BUTTON TABLE
    private axButton m_btGroupCombo = null;
    /**
     * Home tab buttons inside the sticky header form: Recent (tab 0), Kospi (2) and Kosdaq (3).
     * m_btGroupCombo is the group tab (1).
     */
    private axButton m_btHRecent = null;
    private axButton m_btHKospi = null;
    private axButton m_btHKosdak = null;
    /**
     * Floating buttons: top on Home and Interest, previous and next only on Interest. They appear
     * once six or more rows are scrolled past, and m_runnable hides them after 3000 ms.
     */
    private axButton m_btnTopList = null;
    private axButton m_btnPrevList = null;
    private axButton m_btnNextList = null;

    // *** ADD CODE
    private axGridEx m_gxAddCodeSearch = null;

    /**
     * AddCode search edit; event codes 103 and 104 on it re-run the search for the stock or ETF
     * tab.
     */
    private axEdit m_etAddCodeSearch = null;

    /**
     * AddCode type tab, whose ids 0 to 5 match the ADDCODE_CODETYPE values passed to searchCode.
     * The index sub-tab is shown only for type 3, and its ids 3, 4 and 5 select the index, foreign
     * and exchange lists.
     */
    private axTab m_tabAddCodeType = null;
    private axTab m_tabIndex = null;

    private axButton m_btAddCodeAdd = null;
    private axButton m_btAddCodeVoice = null;
    // *** ADD CODE END -----------------------------------------

    // *** HISTORY LIST
    private axTab m_tbCodeListGubn = null;

    /**
     * CodeList search edit; searchCodeList filters the grid by its text.
     */
    private axEdit m_etCodeListSearchedText = null;

    private axButton m_btCodeListVoice = null;
    private axImageView m_ivCodeListVoice = null;
    private axImageView m_ivCodeListArrow = null;

    /**
     * CodeList result grid (code in column 0, name in column 1) and the HistoryEdit grid (name in
     * column 1, code in column 2).
     */
    private axGridEx m_gxCodeListSearch = null;
    private axGridEx m_gxHistoryList = null;

    /**
     * Starts as Stock. selectCodeListTab compares the old value with the new tab id before
     * replacing it, to decide whether the grid rectangle must change.
     */
    private SearchType m_codeListType = SearchType.Stock;

    // *** HISTORY LIST END -----------------------------------------

    // CODE EDIT
    private axGridEx m_gxCodeEditCode = null;
    // CODE EDIT END -----------------------------------------

    // GROUP EDIT
    private axGridEx m_gxGroupEditGroup = null;
    // GROUP EDIT END -----------------------------------------

    // ETC
    private axGrid m_grGroupList = null;

    /**
     * Set by the "currentMode" script call. When true, a group-list tap adds or removes the popped
     * CURRENT_CODE in the tapped group; when false, the tap makes that group current for all
     * screens.
     */
    private boolean m_bGroupListCurrent = false;
    /**
     * Set by delCodeToSelectedGroup so that the next 149 or 151 response on a GroupList form shows
     * the removal message instead of the registration message; dispatchTR resets it after use.
     */
    private boolean m_bGroupCodeListDelete = false;

    /**
     * Group the last code-list request was for; dispatchCodeTR passes it to getGroupInfo to find
     * where to store the parsed records.
     */
    private String m_strRequestedGroupCode = null;
    /**
     * Position in GROUP_LIST of the group the startup chain is loading. dispatchGroupTR resets it
     * to 0, and dispatchCodeTR advances it before each next request.
     */
    private int m_nRequestedGroupCodeIndex = 0;
    /**
     * onScrollChanged compares this with the current end index, so that the more-news message
     * fires only once for each new end position.
     */
    private int m_nListLastIndex = 0;					// 초기 로딩 행과 차 트랜젝션으로 로딩된 데이터들을 추가하기 위한 변수 (HomeTable Form에서만)
    private int m_nNewsDataCount = 0;					// 차 트랜젝션에서 보여진 마지막 뉴스
    private int m_nTabBottom = 0;						// Scroll Form Tab 부분 Y 좌표값

    /**
     * Login user id, written as the 12-character user field of group-tab code requests.
     */
    private String m_strUserId = null;
    private String m_strSearchedText = null;
    /**
     * Kospi/Kosdaq page number as text, written as the 4-character page field of the request. Tab
     * changes reset it to "1", and setPrevList and setNextList step it, e.g. "3" becomes "2" or
     * "4".
     */
    private String m_strPageNum  = "1";
    private String m_strNextPage = "n";					// 다음 페이지 데이터 여부

    private int m_nSearchedType = -1;					// 검색형태
    /**
     * Heights in design units of the objTab and objScroll regions. initializeHome measures them on
     * the parent form and uses them to size those regions once they become a list header.
     */
    private int m_nBlankHeight = 0;
    private int m_nScrollHeight = 0;

    /**
     * Code lists for the AddCode and CodeList searches, loaded when those screens initialize;
     * message 5 drops them.
     */
    private ArrayList<CodeInfo> m_arrStockList = null;
    private ArrayList<CodeInfo> m_arrETFList = null;
    private ArrayList<CodeInfo> m_arrHistoryList = null;
    private ArrayList<CodeInfo> m_arrInterestList = null;
    private ArrayList<CodeInfo> m_arrIndexList = null;
    private ArrayList<CodeInfo> m_arrForeignList = null;
    private ArrayList<CodeInfo> m_arrExchangeList = null;

    /**
     * Row position mapped to code for the Future sub-type's chart requests. Handler message 80
     * fills it, each list rebuild clears it, and message 81 re-requests every stored row.
     */
    private HashMap<Integer, String> m_pChartHash;
    /**
     * Hides the floating top, previous and next buttons. The scroll code posts it with a 3000 ms
     * delay, and close removes it.
     */
    private Runnable m_runnable = null;

    private boolean m_isLastOfList = false;				// 스크롤뷰 최하단 도달 여부
    /**
     * True from sendNewsListTR until setNewsList's posted runnable has appended the news, so a
     * second news request is not started meanwhile.
     */
    private boolean m_bWait = false;
    private boolean m_bShowNewsList = true;				// 뉴스 더보기 여부 스크롤러-> 첫번째 뉴스 더보기 -> 관심종목 불출시 : false, 관심종목 출력시 : true

    /**
     * True when a Home screen opened before the group code lists were loaded. The startup chain
     * clears it at its end; until then a "refresh" script call does not reload the group.
     */
    private boolean m_bHomeInit = false;
    private boolean m_bHomeFlicking = false;				// 터치 핸들 변환시 자동 스크롤 여부
    /**
     * Becomes true once the first visible position is past both list headers; the Home tab buttons
     * then jump the list to position 1.
     */
    private boolean m_bSticked = false;					// 탭 붙음 여부

    /**
     * Running sum of the sticky forms' heights in design units. It is also the next sticky form's
     * offset below the tab bottom and the source of the placeholder header's height.
     */
    private int m_nActionBarHeight = 0;                // 상단 floatView 처리시 필요한 높이

    // 폼 스크립트 호출 및 종목정보 재조회를 UI 스레드에서 처리
    private Handler m_pHandler = new Handler(new Handler.Callback() {
        // Runs on the looper of the thread that built this instance. Exceptions, such as a missing
        // form object, are swallowed so that one failed script call does not stop later messages.
        // Returning false passes the message on to the Handler's own handleMessage, which does
        // nothing here.
        public boolean handleMessage(Message msg) {
            try
            {
                int Msg = msg.what;
                switch (Msg)
                {
                    // dispatchTR posts this to each Home and Interest view after a 149 or 151
                    // response, so every open list reloads the current group with key 150 once the
                    // update is stored.
                    case HANDLER_CODEINFO:
                        requestCodeListTR(InterestView.CURRENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);
                        break;
                    // msg.obj holds the current group's codes joined by ';', built by
                    // sendNewsListTR.
                    case HANDLER_SENDNEWS:
                        m_Interface.m_FormInterface.runScript(METHOD_SENDNEWS,(String) msg.obj);
                        break;
                    // onScrollChanged posts this when the home list reaches its end, asking the
                    // form script for the next news page.
                    case HANDLER_NEXTNEWS:
                        m_Interface.m_FormInterface.runScript(METHOD_SENDNEXT,"");
                        break;
                    // Used after 149 and 151 responses on a GroupList form to show the
                    // registration or removal message.
                    case HANDLER_SHOWMSG:
                        m_Interface.m_FormInterface.runScript("showMessage",(String)msg.obj);
                        break;
                    case HANDLER_SETGROUPNAME:
                        m_Interface.m_FormInterface.runScript(METHOD_SETGROUPNAME,(String)msg.obj);
                        break;
                    // The four chart labels are raised above the list view, which was added after
                    // them and would otherwise cover the chart list the script shows next.
                    case HANDLER_SHOWCHARTLIST:
                        ((axLabel)m_Interface.m_FormInterface.getObject("lbChartList")).getView().bringToFront();
                        ((axLabel)m_Interface.m_FormInterface.getObject("lbOMChart")).getView().bringToFront();
                        ((axLabel)m_Interface.m_FormInterface.getObject("lbTMChart")).getView().bringToFront();
                        ((axLabel)m_Interface.m_FormInterface.getObject("lbSMChart")).getView().bringToFront();

                        m_Interface.m_FormInterface.runScript("showChartList","");
                        break;
                    // requestTR queues its message here instead of calling the form directly.
                    // Requests built during a dispatch therefore reach the form only after the
                    // current call stack returns, in the order they were posted.
                    case 134:
                        m_Interface.m_FormInterface.OnMessage(msg);
                        break;
                }
            }
            catch (Exception e)
            {

            }
            return false;
        }
    });

	/**
	 * Handles object events by comparing the source with the stored controls. The fifteen sort
	 * buttons map to columns 0 to 14 of sortInterestData; the other branches serve the AddCode
	 * form, the group-list grid and the Home tab buttons. Only OnObject does work; the other
	 * members return neutral values.
	 */
	private AxisForm.OnObjectEventListener	m_objectListener		= new AxisForm.OnObjectEventListener() {
																@Override
																public Message OnObject(Message m, Object obj) {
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
																		// Event codes 103 and 104 re-run the search only for
																		// the stock (0) and ETF (1) tabs; the edit is hidden
																		// on the other tabs.
																		if (m.what == 103 || m.what == 104) {
																			if (m_tabAddCodeType.lu_getid() == 0)
																				searchCode(0, m_etAddCodeSearch.getData());
																			else if (m_tabAddCodeType.lu_getid() == 1)
																				searchCode(1, m_etAddCodeSearch.getData());
																		}
																	} else if (obj == m_tabAddCodeType) {
																		// Event 101 is a tab change. The code name column
																		// (2) is hidden only for the index tab (3).
																		if (m.what == 101) {
																			long tabnum = m_tabAddCodeType.lu_getid();
																			m_gxAddCodeSearch.lu_setColumnVisible(2, (tabnum != 3));
																			// The history tab uses the taller grid rectangle;
																			// the other tabs leave room below the type tab.
																			Rect rect = (tabnum == 2) ? ADDCODE_RECT_GRIDHISTORY : ADDCODE_RECT_GRIDOTHER;
																			m_gxAddCodeSearch.setRect(rect);

																			m_tabIndex.lu_setvisible(tabnum == 3);
																			// Tabs 0 and 1 filter by the edit's text. Tabs 2 to
																			// 5 hide the edit and the voice button and pass an
																			// empty filter, which makes searchCode list every
																			// entry of that tab's list.
																			if (tabnum <= 1) {
																				m_etAddCodeSearch.lu_setvisible(true);
																				m_btAddCodeVoice.lu_setvisible(true);
																				searchCode((int) tabnum, m_etAddCodeSearch.getData());
																			} else {
																				m_etAddCodeSearch.lu_setvisible(false);
																				m_btAddCodeVoice.lu_setvisible(false);
																				// The index tab first selects index sub-tab id 3 and
																				// then lists type 3, the index list.
																				if (tabnum == 3)
																					m_tabIndex.lu_setid(3);
																				searchCode((int) tabnum, "");
																			}
																		}
																	} else if (obj == m_tabIndex) {
																		// The index sub-tab's id doubles as the searchCode
																		// type: 3 is index, 4 foreign and 5 exchange. The
																		// empty filter lists the whole chosen list.
																		long lIdx = m_tabIndex.lu_getid();
																		searchCode((int) lIdx, "");
																	} else if (obj == m_btAddCodeAdd) {
																		if (m.what == 101) {
																			// Any validation message (duplicate, over 30,
																			// nothing checked) is shown, and the form stays
																			// open.
																			String strRet = checkCodesForAdding(m_gxAddCodeSearch);
																			if (strRet != null) {
																				m_Interface.m_FormInterface.runScript("showErrorMessage", strRet);
																				return null;
																			}

																			// When a CodeEdit form is open, the checked codes go
																			// into its unsaved grid instead of straight to the
																			// server. If any is already in the group,
																			// addCodesToEditView returns false and this form
																			// stays open without a message.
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
																				if (!pInterestView.addCodesToEditView(m_gxAddCodeSearch)) {
																					return null;
																				}
																			} else
																				addCodesToSelectedGroup(m_gxAddCodeSearch);

																			// Closes the AddCode form once the codes were added
																			// to the edit grid or sent.
																			closeForm();
																		}
																	} else if (obj == m_btAddCodeVoice) {
																		// Passes the search edit to the external object's
																		// OnRecv with 19, which does the voice button's
																		// work; the event ends here.
																		MainActivity.getExternal().OnRecv(19, m_etAddCodeSearch);
																		return null;
																	} else if (obj == m_grGroupList) {
																		// -- Group Item selected
																		if (m.what != 101)
																			return null;

																		// Grid rows are 1-based. Only hit position 3 within
																		// a row acts; taps elsewhere in the row are ignored.
																		long szRow = m_grGroupList.lu_getrow();
																		long hitPos = m_grGroupList.lu_gethitPos();
																		if (hitPos != 3)
																			return null;

																		final String strSelectedGroupCode = GROUP_LIST.get((int) szRow - 1);

																		if (m_bGroupListCurrent) {
																			// -- Group select : check if current code exists
																			String strCode = popData("CURRENT_CODE");
																			// Without a popped current code there is nothing to
																			// add or remove, so the list just closes.
																			if (strCode != null && strCode.trim().length() > 0) {
																				// -- if selected item is "add"
																				if (GROUP_INFO.get(strSelectedGroupCode).m_arrCodeList != null
																														&& m_grGroupList.getItemData((int) szRow - 1, 1)
																																						.trim().equals("추가")
																														&& GROUP_INFO.get(strSelectedGroupCode).m_arrCodeList
																																												.size() >= 30) {
																					// A row reading "add" on a group that already holds
																					// 30 codes shows the limit message and closes
																					// instead of adding a 31st code.
																					m_Interface.m_FormInterface.runScript("showErrorMessage", "그룹당 최대 등록가능 종목수(30개) 초과");
																					closeForm();
																					return null;
																				}
																				// A row whose column 2 reads "delete" already holds
																				// the code, so the code is removed from that group;
																				// any other row adds it.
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
																			// The old code is copied before switching, so a
																			// CodeEdit view can still save its grid into the
																			// previous group.
																			String strPrevCode = new String(CURRENT_GROUPCODE);
																			CURRENT_GROUPCODE = strSelectedGroupCode;

																			Iterator<InterestView> iter = VIEW_LIST.iterator();
																			while (iter.hasNext()) {
																				InterestView pInterestView = iter.next();

																				if (pInterestView == m_pFormController)
																					continue;

																				// editCodesToSelectedGroup writes to
																				// CURRENT_GROUPCODE, so the value is set back to the
																				// old group for the save and then forward again.
																				// Without this, the old group's edits would land in
																				// the newly selected group.
																				if (pInterestView.m_type == InterestType.CodeEdit) {
																					CURRENT_GROUPCODE = strPrevCode;
																					pInterestView.editCodesToSelectedGroup(pInterestView.m_gxCodeEditCode);
																					CURRENT_GROUPCODE = strSelectedGroupCode;
																				}

																				// Every other view reloads for the new group; views
																				// of types that refreshGroup does not handle are
																				// left as they are.
																				pInterestView.refreshGroup();
																			}
																			closeForm();
																		}
																	} else if (obj == m_btHRecent) {
																		// Each tab button stores its tab id under
																		// HOME_INTEREST_TAB, which is read back when the
																		// request is built and when the list is rebuilt. It
																		// also saves the id as HOME_VIEW_TAB, calls the
																		// sticky header form's setTabId script, and requests
																		// key 150. The ids follow setTab: 0 Recent, 1 group,
																		// 2 Kospi, 3 Kosdaq.
																		pushData("HOME_INTEREST_TAB", "0");
																		setCurrentTabID("0");
																		triggerToFormObject(	(AxisForm) m_Interface.m_FormInterface
																								.getObject("lbType"),
																								((FormItem) m_pArrFormList.get(0).getView()).getViewKey(), "setTabId",
																								"0");
																		// While the header is pinned, the list moves to
																		// position 1, the placeholder header, so the new
																		// tab's rows start from the top of the list.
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
																		// Kospi and Kosdaq restart paging from page 1, with
																		// no next page known until the response sets the
																		// flag.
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

	/**
	 * Scroll listener of the Interest list. It decides when the floating top, previous and next
	 * buttons appear and flags when the end of the list is on screen.
	 */
	private AbsListView.OnScrollListener m_listScrollListener = new AbsListView.OnScrollListener()
	{
		@Override  
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)   
        {
			if(m_btnTopList == null)
				return;
			
			// End-of-list test. For example, 10 items with first visible 4 and 6 visible gives 10
			// - 4 = 6 <= 6, so the end is shown. Lists under 7 items never count as being at the
			// end.
			if((totalItemCount - firstVisibleItem) <= visibleItemCount && totalItemCount >= 7)
			{
				m_isLastOfList = true;
			}
			else
			{
				m_isLastOfList = false;
			}
			
			// The top button appears once six or more rows are above the view. The pending hide is
			// removed first, so the 3000 ms delay restarts.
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
			
			// Previous and next buttons apply only to the paged Kospi and Kosdaq tabs; on other
			// tabs both are hidden on every scroll callback.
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
			// On any scroll-state change while the end is on screen, the buttons reappear and the
			// hide timer restarts, so the user can page from the bottom.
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

	/**
	 * Handles row taps on either list. Price rows open the code view with a flip list of codes of
	 * the same kind; news rows open a video view or the body popup. Afterwards every news row
	 * reloads its thumbnail.
	 */
	private AdapterView.OnItemClickListener m_listItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// dispatchTR clears m_bHomeFlicking when a 150 response arrives; while it is set, Home
			// ignores taps.
			if(m_type == InterestType.Home && m_bHomeFlicking == true)
			{
				return;
			}
			
			ListAdapter adapter = (m_type == InterestType.Interest) ? m_listInterest.getAdapter() : m_listHome.getAdapter();
			List<ListItemInfo> arrList = null;
			ListItemInfo info = null;
			if(m_type == InterestType.Home)
			{
				arrList = m_HomeAdapter.getList();
				// The home list has two header views (the tab/scroll layout and the placeholder),
				// so the tap position is shifted by the header count to index the adapter's list.
				position -= m_listHome.getHeaderViewsCount();
			}
			else
			{
				arrList = ((AxListAdapter)adapter).getList();
			}
			info = arrList.get(position);
			
			switch(info.type)
			{
				case Sise:
				{
					String arrData[] = info.getData();
					StringBuffer buffCodes = new StringBuffer();
					StringBuffer buffFlag = new StringBuffer();
					ArrayList<String> listCodes = new ArrayList<String>();
					ArrayList<String> listFlag = new ArrayList<String>();
					String strCode = "";

					// The flip list comes from the Interest list when it has an adapter, otherwise
					// from the Home list. Each code gets a flag from setCodeBlockFlag on a
					// sub-type-specific field ("1" when blank, "0" otherwise); the Basic sub-type
					// always gives "0".
					if(m_listInterest != null && m_listInterest.getAdapter() != null)
					{
						AxListAdapter listAdapter = (AxListAdapter)m_listInterest.getAdapter();
						arrList = listAdapter.getList();
						for(ListItemInfo arrInfo : arrList)
						{
							if(arrInfo.type == ListItemInfo.ItemType.Sise)
							{
								if(m_SubtTab == InterestSubType.Basic)
								{
									listCodes.add(((InterestSiseItem)arrInfo.getView()).getInfo().m_strCode);
									listFlag.add("0");
								}
								else if(m_SubtTab == InterestSubType.Trade)
								{
									listCodes.add(((InterestTradeSise)arrInfo.getView()).getInfo().m_strCode);
									listFlag.add(setCodeBlockFlag(((InterestTradeSise)arrInfo.getView()).getInfo().m_strTradeFlag));
								}
								else if(m_SubtTab == InterestSubType.Today)
								{
									listCodes.add(((InterestTodaySise)arrInfo.getView()).getInfo().m_strCode);
									listFlag.add(setCodeBlockFlag(((InterestTodaySise)arrInfo.getView()).getInfo().m_strTPredict));
								}
								else if(m_SubtTab == InterestSubType.Future)
								{
									listCodes.add(((InterestNextSise)arrInfo.getView()).getInfo().m_strCode);
									listFlag.add(setCodeBlockFlag(((InterestNextSise)arrInfo.getView()).getInfo().m_strNStockPrice));
								}
								else if(m_SubtTab == InterestSubType.Invest)
								{
									listCodes.add(((InterestInvestSise)arrInfo.getView()).getInfo().m_strCode);
									listFlag.add(setCodeBlockFlag(((InterestInvestSise)arrInfo.getView()).getInfo().m_strPBR));
								}
							}
						}
					}
					else if(m_listHome != null && m_listHome.getAdapter() != null)
					{
						arrList = m_HomeAdapter.getList();
						for(ListItemInfo arrInfo : arrList)
						{
							if(arrInfo.type == ListItemInfo.ItemType.Sise)
							{
								listCodes.add(((HomeInterestItem)arrInfo.getView()).getInfo().m_strCode);
								listFlag.add(setCodeBlockFlag(((HomeInterestItem)arrInfo.getView()).getInfo().m_strTPredict));
							}
						}
					}
					
					// arrData[1] holds the row's code, because rows are created with {position,
					// code}.
					strCode = arrData[1];
										
					ArrayList<String> listCodes2 = new ArrayList<String>();
					ArrayList<String> listFlag2 = new ArrayList<String>();
					int nMarketType = AxCodeObj.getInstance().getCodeType(strCode);
					// A code the code table does not know (negative type) is treated as type 7, so
					// it joins the same group as real type-7 codes.
					nMarketType = (nMarketType < 0) ? 7 : nMarketType;				
					boolean bFuture = nMarketType == 7;
					
					// Short numeric type-7 codes are left-padded to three characters, e.g. "5"
					// becomes "005" and "12" becomes "012", so they match the padded list entries
					// below.
					if(isNumber(strCode) && bFuture && strCode.length() <= 2)
					{
						strCode = ((strCode.length() == 2) ? "0" : "00") + strCode;
					}
					for(int nInfo = 0; nInfo < listCodes.size(); nInfo++)
					{
						String strInfo = listCodes.get(nInfo);
						nMarketType = AxCodeObj.getInstance().getCodeType(strInfo);	
						nMarketType = (nMarketType < 0) ? 7 : nMarketType;
						boolean bInfoFuture = (nMarketType == 7);
						
						if(isNumber(strInfo) && bInfoFuture && strInfo.length() <= 2)
						{
							strInfo = ((strInfo.length() == 2) ? "0" : "00") + strInfo;
						}
						
						// Only codes of the same kind as the tapped one enter the flip list, so a
						// kind-7 tap pages only through kind-7 codes. Each keeps its own flag.
						if(bFuture == bInfoFuture)
						{
							listCodes2.add(strInfo);
							listFlag2.add(listFlag.get(nInfo));
						}
					}
					
					int nIndex = 0;
								
					// Joins the kept codes and flags with commas and remembers where the tapped
					// code sits; when the tapped code is not in the list, nIndex stays 0.
					for(int nLoop = 0 ; nLoop < listCodes2.size(); nLoop++)
					{
						if(nLoop > 0)
						{
							buffCodes.append(",");
							buffFlag.append(",");
						}
						if(strCode.equals(listCodes2.get(nLoop)))
						{
							nIndex = nLoop;
						}
						buffCodes.append(listCodes2.get(nLoop));
						buffFlag.append(listFlag2.get(nLoop));
					}

					MainActivity.getConfigure().OnRecv(145, 0, strCode);
					
					// Example: tapping B among kept codes A, B, C with flags 0, 1, 0 stores
					// "1/A,B,C/1/0,1,0".
					pushData("CODE_FLIP_DATA", 	"1" 
												+ "/" 
												+ buffCodes
												+ "/" 
												+ nIndex
												+ "/" 
												+ buffFlag	);

					// 인덱스 또는 업종일때 선물옵션로 이동
					MainActivity.getMainInterface().getListener().changeView(bFuture ? 901 : 300);
					break;
				}
				case InterestNews:
				{
					String arrData[] = info.getData();
					// arrData holds grid columns 4, 3, 11 and 12. A first field of "2" opens the
					// video view with fields 3 and 2; anything else opens the body popup for the
					// key in field 1.
					if(arrData[0].equals("2"))	// 동영상인경우
					{
						MainActivity.getMainInterface().getListener().showLandViedoView(arrData[3], arrData[2], false, true);
					}
					else	// 그외
					{
						// The ITEM_ values must be pushed before the popup is created, so its form
						// can read them.
						pushDataToShowBody(arrData[1]);
						createBodyShowPopUp();
					}
					break;
				}
			}

			// Runs after any tap, including footer rows that match no case above.
			if(m_type == InterestType.Home)
			{
				if(m_HomeAdapter != null)
				{
					arrList = m_HomeAdapter.getList();
					for(ListItemInfo liInfo : arrList)
					{
						if(liInfo.getView() instanceof InterestNewsItem)
						{
							((InterestNewsItem)liInfo.getView()).refreshThumbnail();
						}
					}
				}
			}
			else
			{
				arrList = ((AxListAdapter)adapter).getList();
				for(ListItemInfo liInfo : arrList)
				{
					if(liInfo.getView() instanceof InterestNewsItem)
					{
						((InterestNewsItem)liInfo.getView()).refreshThumbnail();
					}
				}	
			}
		}
	};

	/**
	 * Created without a looper argument, so it runs on the thread that built this instance.
	 */
	private Handler m_pChartHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Stores the row's code by position and requests its chart with key 256 +
				// position, so dispatchChartTR can find the row again as key - 256.
				case 80 :	// 차트 TR 요청
				{
					String strCode = (String)msg.obj;
					String strPeriod = m_etChartPeriod.lu_getdata();
					
					int nPos = msg.arg1;
					
					m_pChartHash.put(nPos, strCode);
					
					requestChartTR(strCode, strPeriod, nPos + 256);
				}
				break;
				// Re-requests every row's chart with the current period. It stops at the first
				// position with no stored code, e.g. a footer row, or when the period is null.
				case 81 :	// 전체 차트 TR 재요청
				{
					int nCount = m_listInterest.getCount();
					
					for(int nPos = 0; nPos < nCount; nPos++)
					{
						String strCode = m_pChartHash.get(new Integer(nPos));
						String strPeriod = m_etChartPeriod.lu_getdata();
						
						if(strCode == null || strPeriod == null)
						{
							return;
						}
						
						requestChartTR(strCode, strPeriod, nPos + 256);
					}
				}
				break;
			}
		}
	};

	/**
	 * Sort state: the last sorted column (-1 before any sort) and the direction, 1 ascending and 0
	 * descending. Tapping the same column twice toggles the direction; a new column keeps the
	 * current direction, so the first sort is descending.
	 */
	private int m_nSortedColumn = -1;

	private int 										m_nSortedAscend = 0;

	/**
	 * Order matters here. The refresh flag can clear the shared state, which nulls VIEW_LIST, so
	 * it is checked before this instance registers. m_Interface must be set before popData runs,
	 * and initialize() runs last, once the listener and m_runnable exist.
	 */
	public InterestView(Context context, AxisFormInterface formInterface)
	{
		m_Interface = formInterface;
		
		String strRefresh = popData("INTERESTVIEW_REFRESH");
		if(strRefresh != null && strRefresh.equals("1"))
		{
			// The flag is reset before clearing, so the next screen does not clear again.
			pushData("INTERESTVIEW_REFRESH", "0");
			clear();
		}
		
		m_pFormController = this;
		m_context = context;
		
		if(VIEW_LIST == null)
		{
			VIEW_LIST = new ArrayList<InterestView>();
		}
		VIEW_LIST.add(this);
		
		// The form interface delivers responses and events to onRecv through this listener
		// reference.
		m_Interface.m_Listener = this;
		m_Interface.setListener("FMEVENT_LISTENER");
		m_Interface.setListener("STREAM_LISTENER");
		m_Interface.setListener("RUNMETHOD_LISTENER");
		m_Interface.setListener("PUSH_LISTENER");
		
		// 목록 이동 버튼 숨김
		m_runnable = new Runnable()
		{
			@Override
			public void run()
			{
				if(m_btnTopList != null)
				{
					m_btnTopList.setVisible(false);
				}
				if(m_btnPrevList != null)
				{
					m_btnPrevList.setVisible(false);
				}
				if(m_btnNextList != null)
				{
					m_btnNextList.setVisible(false);
				}
			}
		};
		
		initialize();
	}

	// 원본과 길이를 받아 원본길이에 맞게 값변경
	private String ConvertStringToNString(String strData, int nLength)
	{
		// Pads with spaces or truncates to exactly nLength characters, e.g. ("AB", 4) gives "AB  "
		// and ("ABCDE", 3) gives "ABC".
		StringBuffer strBuff = new StringBuffer();
		
		for(int nLoop = 0; nLoop < nLength; nLoop++)
		{
			if(strData.length() <= nLoop)
			{
				strBuff.append(' ');
			}
			else
			{
				strBuff.append(strData.charAt(nLoop));
			}
		}
		
		return strBuff.toString();
	}

	// 기본관심종목 기능 초기화
	private void InitializeBasicInterest()
	{
		// Each Initialize*Interest method looks up the header buttons of one sub-type form and
		// routes them through m_objectListener. The form must contain all of them, since a missing
		// one throws when its listener is set.
		m_btnInterestName 	= 	(axButton)m_Interface.m_FormInterface.getObject("btName");
		m_btnInterestCurr 	= 	(axButton)m_Interface.m_FormInterface.getObject("btCurr");
		m_btnInterestRate 	= 	(axButton)m_Interface.m_FormInterface.getObject("btRate");
		
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnInterestCurr.setOnObjectEventListener(m_objectListener);
		m_btnInterestRate.setOnObjectEventListener(m_objectListener);
	}

	// 수급 기능 초기화
	private void InitializeTrendInterest()
	{
		m_btnInterestName 	= 	(axButton)m_Interface.m_FormInterface.getObject("btName");
		m_btnForeign 			= 	(axButton)m_Interface.m_FormInterface.getObject("btForeign");
		m_btnKG 				= 	(axButton)m_Interface.m_FormInterface.getObject("btInstitution");
		
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnForeign.setOnObjectEventListener(m_objectListener);
		m_btnKG.setOnObjectEventListener(m_objectListener);
	}

	// 금투 기능 초기화
	private void InitializeTodayInterest()
	{
		m_btnInterestName 	= 	(axButton)m_Interface.m_FormInterface.getObject("btName");
		m_btnInterestRate 	= 	(axButton)m_Interface.m_FormInterface.getObject("btRate");
		m_btnTodayPredict 	= 	(axButton)m_Interface.m_FormInterface.getObject("btTodayPredict");
		m_btnIntensity 		= 	(axButton)m_Interface.m_FormInterface.getObject("btStrength");
		m_btnVariation     	= 	(axButton)m_Interface.m_FormInterface.getObject("btVariation");
		
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnInterestRate.setOnObjectEventListener(m_objectListener);
		m_btnTodayPredict.setOnObjectEventListener(m_objectListener);
		m_btnIntensity.setOnObjectEventListener(m_objectListener);
		m_btnVariation.setOnObjectEventListener(m_objectListener);						
	}

	// 예상체결 기능 초기화
	private void InitializeFutureInterest()
	{
		// Besides its sort buttons, the Future sub-type needs the period edit and the row-to-code
		// hash that the chart handler fills.
		m_etChartPeriod    	= 	(axEdit)m_Interface.m_FormInterface.getObject("etPeriod");
		m_pChartHash			=	new HashMap<Integer, String>();
		
		m_btnInterestName 	= 	(axButton)m_Interface.m_FormInterface.getObject("btName");
		m_btnValue			=	(axButton)m_Interface.m_FormInterface.getObject("btValue");
		m_btnProfit			=	(axButton)m_Interface.m_FormInterface.getObject("btProfit");
		m_rdChart 				= 	(axCheck)m_Interface.m_FormInterface.getObject("rdChart");

		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnValue.setOnObjectEventListener(m_objectListener);
		m_btnProfit.setOnObjectEventListener(m_objectListener);
		m_rdChart.setOnObjectEventListener(m_objectListener);
	}

	// INVEST 기능 초기화
	private void InitializeInvestInterest()
	{
		m_btnInterestName 	= 	(axButton)m_Interface.m_FormInterface.getObject("btName");
		m_btnPBR 				= 	(axButton)m_Interface.m_FormInterface.getObject("btPBR");
		m_btnPER   				= 	(axButton)m_Interface.m_FormInterface.getObject("btPER");
		m_btnROE             	= 	(axButton)m_Interface.m_FormInterface.getObject("btROE");
		m_btnROA             	= 	(axButton)m_Interface.m_FormInterface.getObject("btROA");
			
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnPBR.setOnObjectEventListener(m_objectListener);
		m_btnPER.setOnObjectEventListener(m_objectListener);
		m_btnROE.setOnObjectEventListener(m_objectListener);
		m_btnROA.setOnObjectEventListener(m_objectListener);
	}

	// 값을 넣어 주기 위해
	private byte[] SetTRByte(byte[] bData, String strData, int nPos, int nLength, boolean bKSC)
	{
		// Writes exactly nLength bytes into bData starting at nPos and returns the same array.
		// With bKSC, the text is encoded as KSC5601 and counted in bytes, so a two-byte character
		// uses two slots and a longer text is cut at the byte limit. If the encoding is
		// unavailable, the field becomes all spaces.
		if(bKSC)
		{			
			byte[] bTemp = new byte[0];
			try
			{
				bTemp = strData.getBytes("KSC5601");
			} 
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
				
			for(int nLoop = 0; nLoop < nLength; nLoop++)
			{
				if(nLoop < bTemp.length)
				{
					bData[nPos + nLoop] = bTemp[nLoop];
				}
				else
				{
					bData[nPos + nLoop] = ' ';
				}
			}
		}
		else
		{
			// Without bKSC each char is cast to a byte, which keeps only its low 8 bits, so this
			// path suits single-byte text such as codes and counts.
			String strTemp = ConvertStringToNString(strData, nLength);
			
			for(int nLoop = 0; nLoop < nLength; nLoop++)
			{
				if(strTemp.charAt(nLoop) == ' ')
				{
					bData[nPos + nLoop] = (byte)' ';
				}
				else
				{
					bData[nPos + nLoop] = (byte)strTemp.charAt(nLoop);
				}
			}
		}
		
		return bData;
	}

	/**
	 * Makes the tapped group current, appends the code to the cached list before the server
	 * confirms, and sends the whole list. The 151 response then makes every list reload.
	 */
	private void addCodeToSelectedGroup(String strGroupCode, String strCode)
	{
		CURRENT_GROUPCODE = strGroupCode;
		InterestGroupInfo groupInfo = GROUP_INFO.get(CURRENT_GROUPCODE);
		ArrayList<String> listCodes = groupInfo.m_arrCodeList;
		listCodes.add(strCode);
	
		String strCodes[] = new String[listCodes.size()];

		for(int nLoop = 0; nLoop < listCodes.size(); nLoop++)
		{
			strCodes[nLoop] = listCodes.get(nLoop);
		}
		
		requestGroupCodeUpdateTR(strCodes);
	}

	/**
	 * Called on the CodeEdit view from the AddCode form. It collects the checked rows (check in
	 * column 1, code in column 2, name in column 3); if any checked code is already in the current
	 * group, it returns false before changing the grid.
	 */
	private boolean addCodesToEditView(axGridEx gxCodes)
	{
		InterestGroupInfo groupInfo = GROUP_INFO.get(CURRENT_GROUPCODE);
		ArrayList<String> listCodes = groupInfo.m_arrCodeList;
		ArrayList<String> listSelectedCodes = new ArrayList<String>();
		ArrayList<String> listSelectedNames = new ArrayList<String>();
		
		for(int nIndex = 1 ; nIndex <= gxCodes.lu_getrows() ; nIndex++)
		{
			if(gxCodes.lu_isCellChecked(nIndex, 1) == true)
			{
				String strTemp = gxCodes.lu_getGridData(nIndex, 2);
				for(int nLoop = 0 ; nLoop < listCodes.size() ; nLoop++)
				{
					if(strTemp.equals(listCodes.get(nLoop)))
					{
						return false;
					}
				}
				listSelectedNames.add(gxCodes.lu_getGridData(nIndex, 3));
				listSelectedCodes.add(gxCodes.lu_getGridData(nIndex, 2));
			}
		}
		
		// Each selected code becomes one tab-separated row "\tname\tcode\t\n"; for example, two
		// codes give two such lines, inserted together at the top of the grid.
		StringBuffer strCodeList = new StringBuffer();

		for(int nIndex = 0 ; nIndex < listSelectedCodes.size() ; nIndex++)
		{
			strCodeList.append("\t");
			strCodeList.append(listSelectedNames.get(nIndex));
			strCodeList.append("\t");
			strCodeList.append(listSelectedCodes.get(nIndex));
			strCodeList.append("\t\n");
		}
		
		m_gxCodeEditCode.insert(0, strCodeList.toString());
		
		return true;
	}

	/**
	 * Sends the current group's codes followed by the checked ones; for example, 3 existing plus 2
	 * checked give an array of 5 in that order. The request goes out from the first Home or
	 * Interest view in VIEW_LIST; with none open, nothing is sent.
	 */
	private void addCodesToSelectedGroup(axGridEx gxCodes)
	{
		InterestGroupInfo groupInfo = GROUP_INFO.get(CURRENT_GROUPCODE);
		ArrayList<String> listCodes = groupInfo.m_arrCodeList;
		ArrayList<String> listSelectedCodes = new ArrayList<String>();
		
		for(int nIndex = 1 ; nIndex <= gxCodes.lu_getrows() ; nIndex++)
		{
			if(gxCodes.lu_isCellChecked(nIndex, 1) == true)
			{
				listSelectedCodes.add(gxCodes.lu_getGridData(nIndex, 2));
			}
		}
		
		String strCodes[] = new String[listCodes.size() + listSelectedCodes.size()];
		
		for(int nIndex = 0; nIndex < listCodes.size(); nIndex++)
		{
			strCodes[nIndex] = listCodes.get(nIndex);
		}
		
		for(int nIndex = 0; nIndex < listSelectedCodes.size(); nIndex++)
		{
			strCodes[listCodes.size() + nIndex] = listSelectedCodes.get(nIndex);
		}

		for(InterestView interest : VIEW_LIST)
		{
			if(interest.m_type == InterestType.Interest || interest.m_type == InterestType.Home)
			{
				interest.requestGroupCodeUpdateTR(strCodes);
				break;
			}
		}
	}

	/**
	 * Reports whether strCode is in the group at position nGroupPos of GROUP_LIST;
	 * initializeGroupList uses it to label each row delete or add.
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
	 * Makes the group current, removes the code from the cached list and sends the remaining
	 * codes, comparing trimmed values; for example, codes A, B, C with B removed sends A, C.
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

		// Makes the response's message read as a removal.
		m_bGroupCodeListDelete = true;
		requestGroupCodeUpdateTR(pstrCodes);
	}

	/**
	 * Returns the first problem as a message, or null when the checked rows can be added.
	 * Duplicates are checked first, then the 30-code limit, then whether anything is checked. For
	 * example, 28 codes plus 3 checked gives 31 > 30 and the limit message.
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
					if ( strGridCode.equals(strCode) )
					{
						return "이미 등록된 종목이 포함되어 있습니다.";
					}
				}
				nSelectedCount++;
			}
		}
		
		if ( (GREG.size() + nSelectedCount) > 30 )
			return "그룹당 최대 등록가능 종목수(30개) 초과";
		
		if ( nSelectedCount <= 0 )
			return "선택하신 종목이 존재하지 않습니다.";
		
		return null;
	}

	/**
	 * Sends message 129 to the form interface; every caller invokes it as the last step of a
	 * finished action.
	 */
	private void closeForm()
	{
		Message message = new Message();
		message.what = 129;
		m_Interface.m_FormInterface.OnMessage(message);
	}

	/**
	 * Builds message 132 with eight arguments, the body map name first and the popup size last.
	 * pushDataToShowBody must run first, so the popup can read its ITEM_ values.
	 */
	private void createBodyShowPopUp()
	{
		Message msg = new Message();
		msg.what = 132;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 8;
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

	/**
	 * Creates the sticky header form items from tab-separated name, height and action-bar index
	 * lists; here that is a single form HJ022000 of 110 design units, marked as action bar at
	 * index 0. It then finds the four Home tab buttons inside that form by its view key and routes
	 * them through m_objectListener.
	 */
	private void createStickyFormItem()
	{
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
			// An action-bar index beyond the list built so far is ignored.
			if ( Integer.parseInt(arrActionBarIndex[i]) < m_pArrFormList.size() )
				m_pArrFormList.get(Integer.parseInt(arrActionBarIndex[i])).bActionBar = true;
		}
		
		AxisForm pForm = (AxisForm) m_Interface.m_FormInterface.getObject("lbType");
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

	/**
	 * Handles a chart response. Text shorter than the fixed ChartRequest header is dropped. The
	 * last segment split on character 0x13 loses its header, its newline-separated rows are
	 * trimmed and tab-joined, and the result goes to the Future row at position nId - 256.
	 */
	private void dispatchChartTR(byte[] pbyData, int nLen, int nId)
	{
		try
		{
			String chartData = TextFormat.GetString(pbyData, 0, nLen, true);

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
			
			// Position nId - 256 matches the key the chart handler chose for that row.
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

	/**
	 * Clears or creates the target group's code list, real-time code list and cell map, then
	 * parses the response by screen type. With bDispatchUI, the visible list is rebuilt on its UI
	 * thread; without it, the call is one step of the startup chain.
	 */
	private void dispatchCodeTR(byte[] pbyData, int nLen, boolean bDispatchUI)
	{
		try
		{
			// Nothing happens when getGroupInfo finds no group for this request.
			final InterestGroupInfo groupInfo = getGroupInfo(m_strRequestedGroupCode);
			if ( groupInfo == null ) return;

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
						    // Chart positions are reassigned below, so stale row-to-code entries
						    // are dropped first.
						    if ( m_SubtTab == InterestSubType.Future ) m_pChartHash.clear();
						    
						    //Create list items
						    for(int i = 0; i < groupInfo.m_arrRTSCodeList.size(); i++)
						    {  
						    	InterestCellInfo pCellInfo = groupInfo.m_hashCellData.get(groupInfo.m_arrRTSCodeList.get(i));
						        // A code with no parsed cell ends the rebuild before the adapter
						        // is updated, so the previous rows stay on screen.
						        if ( pCellInfo == null ) return;
						        cellList.add(pCellInfo);
						        ListItemInfo item = new ListItemInfo();
						        item.type = ListItemInfo.ItemType.Sise;
						        String[] arrData = new String[2];
						        arrData[0] = "" + arrItem.size();
						        arrData[1] = pCellInfo.m_strCode;
						        item.setData(arrData);
						        // The third argument is 47 for every fifth row and for the last
						        // row (never row 0), and 54 otherwise; for example, with 6 rows,
						        // rows 4 and 5 get 47.
						        View view = getItemView(m_SubtTab, pCellInfo, (i != 0 && (((i+1) % 5 == 0) || i == (groupInfo.m_arrRTSCodeList.size()-1)))? 47 : 54);
						        item.setView(view);
						        arrItem.add(item);
						        // Each Future row queues a chart request for its position through
						        // the chart handler.
						        if ( m_SubtTab == InterestSubType.Future )
						        {
						        	Message msg = new Message();
									msg.what = 80;
									msg.arg1 = i;
									msg.obj = pCellInfo.m_strCode;
									m_pChartHandler.sendMessage(msg);
						        }
						    }   
						    
						    // Only the group tab (1) gets a footer row; Recent, Kospi and Kosdaq
						    // lists do not.
						    String strTab = popData("INTEREST_TAB");
						    
						    if ( strTab == null || strTab.isEmpty() ) strTab = "0";
							m_Tab = setTab(Integer.parseInt(strTab));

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

						    // The list view was added to the form after these buttons, so they are
						    // raised again to stay above it.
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
							// Home skips codes with no cell instead of stopping, and numbers only
							// the rows it keeps.
							if ( m_listHome == null  || m_listHome.getAdapter() == null ) return;
							if ( m_Interface == null ) return;
							
							ArrayList<InterestCellInfo> cellList = new ArrayList<InterestCellInfo>();
							ArrayList<ListItemInfo> arrItem = new ArrayList<ListItemInfo>();

							// The news list starts over after each rebuild; sendNewsListTR below
							// requests it again.
							m_nNewsDataCount = 0;

							int nCount = 0;
							for(int i = 0; i < groupInfo.m_arrRTSCodeList.size(); i++)
							{
								InterestCellInfo cellInfo = groupInfo.m_hashCellData.get(groupInfo.m_arrRTSCodeList.get(i));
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
							// Unlike Interest, Home adds the footer on every tab.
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
						    // The news request follows the rebuilt price rows, so news rows are
						    // appended after them.
						    sendNewsListTR();
						}
					});
				}
			}
			else
			{
				// Without UI dispatch this is the startup chain: it requests each group in
				// GROUP_LIST order with 0x98. After the last group it sets the init flags and
				// requests the current group with 0x96.
				if ( m_nRequestedGroupCodeIndex < (GROUP_LIST.size()-1) )
					requestCodeListTR(GROUP_LIST.get(++m_nRequestedGroupCodeIndex), 0x98);
				else
				{
					// Example with GROUP_LIST 00, 01, 02: key 152 for 00 (sent by
					// dispatchGroupTR), then 01 and 02, then 150 for the current group. The
					// home-init flag is cleared, so "refresh" calls reload again.
					m_bInitGroupCodeList = true;
					m_bHomeInit = false;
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
	 * Drops the shared group data, the instance list and the current group, so the next screen
	 * starts with a group request. The Recent, Kospi and Kosdaq pseudo groups are not reset. The
	 * constructor calls this when INTERESTVIEW_REFRESH is "1".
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

    /**
     * Group response layout: a 1-byte continuation flag that must be "1", a 4-byte record count
     * that must be non-zero, then 28-byte records of 2-byte code, 2-byte sequence, 20-byte name
     * and 4-byte code count. For example, 3 groups need 5 + 3 x 28 = 89 bytes. A failed check
     * throws into the catch, leaving the map and list cleared and empty.
     */
    private void dispatchGroupTR(byte[] out, int outlen) {
        int nSize = 0;
        int nPos = 0;

        try {
            if (GROUP_INFO == null) {
                GROUP_INFO = new HashMap<>();
            } else {
                GROUP_INFO.clear();
            }

            // The pseudo groups are built once, with codes RC, KP and KD, which never enter
            // GROUP_LIST or GROUP_INFO.
            if (RECENT_GROUP_INFO == null) {
                RECENT_GROUP_INFO = new InterestGroupInfo();
                RECENT_GROUP_INFO.m_strGroupCode = "RC";
                RECENT_GROUP_INFO.m_strGroupName = "최근조회";
                RECENT_GROUP_INFO.m_strSeqn = "00";
                RECENT_GROUP_INFO.m_nCodeCount = 0;
            }

            if (KOSPI_GROUP_INFO == null) {
                KOSPI_GROUP_INFO = new InterestGroupInfo();
                KOSPI_GROUP_INFO.m_strGroupCode = "KP";
                KOSPI_GROUP_INFO.m_strGroupName = "코스피";
                KOSPI_GROUP_INFO.m_strSeqn = "00";
                KOSPI_GROUP_INFO.m_nCodeCount = 30;
            }

            if (KOSDAQ_GROUP_INFO == null) {
                KOSDAQ_GROUP_INFO = new InterestGroupInfo();
                KOSDAQ_GROUP_INFO.m_strGroupCode = "KD";
                KOSDAQ_GROUP_INFO.m_strGroupName = "코스닥";
                KOSDAQ_GROUP_INFO.m_strSeqn = "00";
                KOSDAQ_GROUP_INFO.m_nCodeCount = 30;
            }

            if (GROUP_LIST == null) {
                GROUP_LIST = new ArrayList<>();
            } else {
                GROUP_LIST.clear();
            }

            // An empty response also leaves both collections empty and starts no code requests.
            if (out == null || out.length < 1) {
                return;
            }

            String strNextPage = getSubByteToString(out, nPos, 1).trim(); //연속여부
            nPos += 1;

            if (strNextPage == null || strNextPage.equals("1") == false) {
                throw new Exception();
            }

            nSize = Integer.parseInt(getSubByteToString(out, nPos, 4).trim()); //레코드건수
            nPos += 4;

            if (nSize == 0) {
                throw new Exception();
            }

            boolean bFindCode = false;
            InterestGroupInfo info = null;
            for (int i = 0; i < nSize; i++) {
                info = new InterestGroupInfo();
                info.m_strGroupCode = getSubByteToString(out, nPos, 2); //그룹코드
                nPos += 2;
                info.m_strSeqn = getSubByteToString(out, nPos, 2); //순번
                nPos += 2;
                info.m_strGroupName = getSubByteToString(out, nPos, 20).trim(); //그룹명
                nPos += 20;

                String strTemp = getSubByteToString(out, nPos, 4).trim(); //그룹이 담고있는 종목수
                nPos += 4;
                // A code count that is not numeric is stored as 0.
                if (ObjectUtils.isFloat(strTemp)) {
                    info.m_nCodeCount = Integer.parseInt(strTemp);
                } else {
                    info.m_nCodeCount = 0;
                }
                // Remembers whether the selected group is still listed, so it stays selected
                // across reloads.
                if(ObjectUtils.isStringExist(CURRENT_GROUPCODE)) {
                    if (CURRENT_GROUPCODE.equals(info.m_strGroupCode)) {
                        bFindCode = true;
                    }
                }

                GROUP_INFO.put(info.m_strGroupCode, info);
                GROUP_LIST.add(info.m_strGroupCode);
            }

            if (GROUP_LIST.size() == 0) {
                return;
            }

            // A missing or vanished selection falls back to the first listed group.
            if (ObjectUtils.isEmpty(CURRENT_GROUPCODE)) {
                CURRENT_GROUPCODE = GROUP_LIST.get(0);
            } else if (bFindCode == false) {
                CURRENT_GROUPCODE = GROUP_LIST.get(0);
            }

            if (m_type == InterestType.Interest) {
                setGroupName(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());
            }

            // On Home, the group button lives in the sticky form built by initializeHome. Because
            // requestTR only queues the request, that form exists before any response arrives.
            if (m_btGroupCombo != null) {
                if (m_type == InterestType.Home) {
                    m_btGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());
                }
            }

            // Starts the chain at GROUP_LIST index 0; dispatchCodeTR walks the rest.
            m_nRequestedGroupCodeIndex = 0;
            m_bInitGroupCodeList = false;

            requestCodeListTR(GROUP_LIST.get(0), 152);

        } catch (Exception e) {
            // Any parse failure ends here, with no code requests sent.
            e.printStackTrace();
            return;
        }
    }

    /**
     * Home record layout, after a 1-byte next-page flag and a 4-byte count: 12-byte real-time
     * code, 12-byte code, 40-byte name, then 9-byte value, current, difference and rate, a 1-byte
     * predict flag and two 9-byte fields, 119 bytes per record. Blank fields keep the cell's
     * defaults, and each cell is keyed by its real-time code.
     */
    private void dispatchHomeTr(byte[] out, InterestGroupInfo info) {
        int nSize = 0;
        int nPos = 0;

        String strNextPage = getSubByteToString(out, nPos, 1).trim(); //연속여부
        nPos += 1;

        nSize = Integer.parseInt(getSubByteToString(out, nPos, 4).trim()); //레코드건수
        nPos += 4;

        // The next-page flag only matters on the paged tabs, where setNextList checks it for "y".
        if (m_Tab == InterestFooterView.InterestFooterType.Kosdaq || m_Tab == InterestFooterView.InterestFooterType.Kospi) {
            m_strNextPage = strNextPage;
        }

        InterestCellInfo cellData = null;

        for (int i = 0; i < nSize; i++) {
            cellData = new InterestCellInfo();
            String strTemp = getSubByteToString(out, nPos, 12).trim();
            nPos += 12;

            if (!(strTemp == null || strTemp.length() <= 0)) {
                // The real-time code list gives the row order used when the list is built and the
                // codes that pushes are matched against; the code list is what update requests
                // send.
                info.m_arrRTSCodeList.add(strTemp);
                cellData.m_strRTSCode = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 12).trim();
            nPos += 12;
            if (!(strTemp == null || strTemp.length() <= 0)) {
                info.m_arrCodeList.add(strTemp);
                cellData.m_strCode = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 40).trim();
            nPos += 40;
            if (!(strTemp == null || strTemp.length() <= 0)) {
                cellData.m_strCodeName = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 9).trim();
            nPos += 9;
            if(!(strTemp == null || strTemp.length() <=0 )){
                cellData.m_strValue = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 9).trim();
            nPos += 9;
            if(!(strTemp == null || strTemp.length() <=0 )){
                cellData.m_strCurrent = strTemp;        //현재가
            }

            strTemp = getSubByteToString(out, nPos, 9).trim();
            nPos += 9;
            if(!(strTemp == null || strTemp.length() <=0 )){
                cellData.m_strDiff = strTemp;           //전일대비 & 부호
            }

            strTemp = getSubByteToString(out, nPos, 9).trim();
            nPos += 9;
            if(!(strTemp == null || strTemp.length() <=0 )){
                cellData.m_strRate = strTemp;           //등락율
            }

            strTemp = getSubByteToString(out, nPos, 1).trim();
            nPos += 1;
            if(!(strTemp == null || strTemp.length() <=0 )){
                cellData.m_strTPredict = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 9).trim();
            nPos += 9;
            if(!(strTemp == null || strTemp.length() <=0 )){
                cellData.m_strFPredict = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 9).trim();
            nPos += 9;
            if(!(strTemp == null || strTemp.length() <=0 )){
                cellData.m_strNextDisRate = strTemp;
            }

            info.m_hashCellData.put(cellData.m_strRTSCode, cellData);
        }
    }

    /**
     * Interest record layout: the same 64-byte prefix as Home (real-time code, code, name), then
     * sub-type fields. Basic adds 11 x 9 bytes (163 per record), Trade 9 + 9 + 1 (83), Today 9 + 1
     * + 9 + 9 (92), Future 5 x 9 (109) and Invest 4 x 9 (100). The layout must match the sub-type
     * sent in the request, which requestCodeListTR takes from INTEREST_SUBTAB.
     */
    private void dispatchInterestTr(byte[] out, InterestGroupInfo info) {
        int nSize = 0;
        int nPos = 0;

        String strNextPage = getSubByteToString(out, nPos, 1).trim(); //연속여부
        nPos += 1;
        nSize = Integer.parseInt(getSubByteToString(out, nPos, 4).trim()); //레코드건수
        nPos += 4;

        if (m_Tab == InterestFooterView.InterestFooterType.Kosdaq || m_Tab == InterestFooterView.InterestFooterType.Kospi) {
            m_strNextPage = strNextPage;
        }

        InterestCellInfo cellData = null;

        for (int i = 0; i < nSize; i++) {
            cellData = new InterestCellInfo();
            String strTemp = getSubByteToString(out, nPos, 12).trim();
            nPos += 12;

            if (!(strTemp == null || strTemp.length() <= 0)) {
                info.m_arrRTSCodeList.add(strTemp);
                cellData.m_strRTSCode = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 12).trim();
            nPos += 12;
            if (!(strTemp == null || strTemp.length() <= 0)) {
                info.m_arrCodeList.add(strTemp);
                cellData.m_strCode = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 40).trim();
            nPos += 40;
            if (!(strTemp == null || strTemp.length() <= 0)) {
                cellData.m_strCodeName = strTemp;
            }

            if(m_SubtTab == InterestSubType.Basic) {
                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strValue = strTemp;
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strCurrent = strTemp;         //현재가
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strVolume = strTemp;         //거래량
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strDiff = strTemp;         //전일대비 & 부호
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strRate = strTemp;         //등락율
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strStart = strTemp;         //시가
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strHigh = strTemp;         //고가
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strLow = strTemp;         //저가
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strLastPrice = strTemp;         //전일종가
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strUpper = strTemp;         //상한가
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strLower = strTemp;         //하한가
                }
            } else {
                if(m_SubtTab == InterestSubType.Trade) {
                    strTemp = getSubByteToString(out, nPos, 9).trim();
                    nPos += 9;
                    if (!(strTemp == null || strTemp.length() <= 0)) {
                        cellData.m_strFGVol = strTemp;         //외국인잔량
                    }

                    strTemp = getSubByteToString(out, nPos, 9).trim();
                    nPos += 9;
                    if (!(strTemp == null || strTemp.length() <= 0)) {
                        cellData.m_strKGVol = strTemp;         //기관계잔량
                    }

                    strTemp = getSubByteToString(out, nPos, 1).trim();
                    nPos += 1;
                    if (!(strTemp == null || strTemp.length() <= 0)) {
                        cellData.m_strTradeFlag = strTemp;
                    }
                }else{
                    if(m_SubtTab == InterestSubType.Today){
                        strTemp = getSubByteToString(out, nPos, 9).trim();
                        nPos += 9;
                        if (!(strTemp == null || strTemp.length() <= 0)) {
                            cellData.m_strRate = strTemp;         //등락율
                        }

                        strTemp = getSubByteToString(out, nPos, 1).trim();
                        nPos += 1;
                        if (!(strTemp == null || strTemp.length() <= 0)) {
                            cellData.m_strTPredict = strTemp;
                        }

                        strTemp = getSubByteToString(out, nPos, 9).trim();
                        nPos += 9;
                        if (!(strTemp == null || strTemp.length() <= 0)) {
                            cellData.m_strIntensity = strTemp;         //매수호가잔량체결강도
                        }

                        strTemp = getSubByteToString(out, nPos, 9).trim();
                        nPos += 9;
                        if (!(strTemp == null || strTemp.length() <= 0)) {
                            cellData.m_strVariation = strTemp;         //변화율
                        }
                    }else{
                        if(m_SubtTab == InterestSubType.Future){
                            strTemp = getSubByteToString(out, nPos, 9).trim();
                            nPos += 9;
                            if (!(strTemp == null || strTemp.length() <= 0)) {
                                cellData.m_strCurrent = strTemp;          //현재가
                            }

                            strTemp = getSubByteToString(out, nPos, 9).trim();
                            nPos += 9;
                            if (!(strTemp == null || strTemp.length() <= 0)) {
                                cellData.m_strNStockPrice = strTemp;         //순가격
                            }

                            strTemp = getSubByteToString(out, nPos, 9).trim();
                            nPos += 9;
                            if (!(strTemp == null || strTemp.length() <= 0)) {
                                cellData.m_strDisRate = strTemp;         //근월물이격도
                            }

                            strTemp = getSubByteToString(out, nPos, 9).trim();
                            nPos += 9;
                            if (!(strTemp == null || strTemp.length() <= 0)) {
                                cellData.m_strNProfit = strTemp;         //순이익
                            }

                            strTemp = getSubByteToString(out, nPos, 9).trim();
                            nPos += 9;
                            if (!(strTemp == null || strTemp.length() <= 0)) {
                                cellData.m_strNextDisRate = strTemp;         //차월물이격도
                            }
                        }else{
                            if(m_SubtTab == InterestSubType.Invest){
                                strTemp = getSubByteToString(out, nPos, 9).trim();
                                nPos += 9;
                                if (!(strTemp == null || strTemp.length() <= 0)) {
                                    cellData.m_strPBR = strTemp;          //PBR
                                }

                                strTemp = getSubByteToString(out, nPos, 9).trim();
                                nPos += 9;
                                if (!(strTemp == null || strTemp.length() <= 0)) {
                                    cellData.m_strPER = strTemp;         //PER
                                }

                                strTemp = getSubByteToString(out, nPos, 9).trim();
                                nPos += 9;
                                if (!(strTemp == null || strTemp.length() <= 0)) {
                                    cellData.m_strROE = strTemp;         //ROE
                                }

                                strTemp = getSubByteToString(out, nPos, 9).trim();
                                nPos += 9;
                                if (!(strTemp == null || strTemp.length() <= 0)) {
                                    cellData.m_strROA = strTemp;         //ROA
                                }
                            }
                        }
                    }
                }
            }

            info.m_hashCellData.put(cellData.m_strRTSCode, cellData);
        }
    }

    /**
     * Routes a response by its request key: 153 is the group list, 152 a chain step without UI,
     * 150 a list rebuild, 149 and 151 update confirmations, and 148 does nothing. Any other key,
     * such as a chart key, goes to dispatchChartTR.
     */
    private void dispatchTR(byte[] out, int outlen, int id) {
        if (id == 153) {
            dispatchGroupTR(out, outlen);
        } else if (id == 152) {
            dispatchCodeTR(out, outlen, false);
        } else if (id == 150) {
            dispatchCodeTR(out, outlen, true);
            // The home list accepts taps again once fresh prices have arrived.
            if (m_type == InterestType.Home) {
                m_bHomeFlicking = false;
            }
        } else if (id == 149) {
            // Each Home and Interest view gets message 1 on its own handler, so all open lists
            // reload the current group after a rename or code update.
            for (InterestView view : VIEW_LIST) {
                if ((view.m_type == InterestType.Interest || view.m_type == InterestType.Home)) {
                    view.m_pHandler.sendEmptyMessageDelayed(1, 0);
                }
            }

            // Only a GroupList form reports the result; the message flag is read once and reset.
            if (m_type == InterestType.GroupList) {
                String msg = "관심종목으로 등록되었습니다.";

                if(m_bGroupCodeListDelete)
                    msg="관심종목에서 삭제되었습니다.";

                m_bGroupCodeListDelete = false;
                Message message = new Message();
                message.what = 4;
                message.obj = msg;
                m_pHandler.sendMessage(message);
            }
        } else if (id == 151) {
            for (InterestView view : VIEW_LIST) {
                if ((view.m_type == InterestType.Interest || view.m_type == InterestType.Home)) {
                    view.m_pHandler.sendEmptyMessageDelayed(1, 0);
                }
            }

            if (m_type == InterestType.GroupList) {
                String msg = "관심종목으로 등록되었습니다.";

                if(m_bGroupCodeListDelete)
                    msg="관심종목에서 삭제되었습니다.";

                m_bGroupCodeListDelete = false;
                Message message = new Message();
                message.what = 4;
                message.obj = msg;
                m_pHandler.sendMessage(message);
            }
        } else if (id == 148) {
            // nothing to dispatch for this TR
        } else {
            dispatchChartTR(out, outlen, id);
        }
    }

    /**
     * Saves the CodeEdit grid order (code in column 3, name in column 2) into the current group.
     * The cached cells and real-time order are rebuilt with only code and name, and the codes are
     * sent from the first Home or Interest view; m_arrCodeList is left unchanged here.
     */
    private  void editCodesToSelectedGroup(axGridEx gridData) {
        ArrayList<String> arrCodes = new ArrayList<>();//arrCodes는 수정후 코드 리스트

        for(long i = 1; i <= gridData.lu_getrows(); i++) {
            String strCode = gridData.lu_getGridData(i, 3);
            arrCodes.add(strCode);
        }

        String[] codes = new String[arrCodes.size()];
        for (int i = 0; i < arrCodes.size(); i++) {
            codes[i] = arrCodes.get(i);
        }

        InterestGroupInfo info = GROUP_INFO.get(CURRENT_GROUPCODE);
        if (info != null) {
            info.m_hashCellData.clear();
            info.m_arrRTSCodeList.clear();

            for (long i = 1; i <= gridData.lu_getrows(); i++) {
                InterestCellInfo cellInfo = new InterestCellInfo();

                cellInfo.m_strCode = gridData.lu_getGridData(i, 3);
                cellInfo.m_strCodeName = gridData.lu_getGridData(i, 2);
                info.m_arrRTSCodeList.add(cellInfo.m_strCode);
                info.m_hashCellData.put(cellInfo.m_strCode, cellInfo);
            }
        }

        for (InterestView view : VIEW_LIST) {
            if (view.m_type == InterestType.Interest || view.m_type == InterestType.Home) {
                view.requestGroupCodeUpdateTR(codes);
                break;
            }
        }
    }

    /**
     * Rebuilds the group order from grid column 1 in row order, keeping a "99" group last and
     * sending it as a flag. For example, rows 01, 03, 02 with 99 present give GROUP_LIST 01, 03,
     * 02, 99.
     */
    private void editGroup(axGridEx gridData) {
        int nRows = (int) gridData.lu_getrows();
        String[] strGroupCode = new String[nRows];
        boolean bAllGroup = GROUP_LIST.contains("99");

        GROUP_LIST.clear();
        for (int i = 0; i < nRows; i++) {
            strGroupCode[i] = gridData.getItemData(i, 1);
            GROUP_LIST.add(strGroupCode[i]);
        }

        if (bAllGroup)
            GROUP_LIST.add("99");

        requestGroupEditTR(strGroupCode, bAllGroup);
    }

    /**
     * Renames the group in the selected grid row (code in column 1, new name in column 0). The
     * request is sent first, then the labels are updated, then the cached name. A blank or
     * non-numeric row index does nothing.
     */
    private void editGroupName(axGridEx gridData, String seletedIndex) {
        if (seletedIndex == null || seletedIndex.trim().length() <= 0)
            return;

        try {
            int nSelected = Integer.parseInt(seletedIndex.trim());
            String strGroupCode = gridData.getItemData(nSelected, 1);
            String strGroupName = gridData.getItemData(nSelected, 0);

            requestGroupNameUpdateTR(strGroupCode, strGroupName);
            // Combo labels and the interest screen's group name are updated only when the renamed
            // group is the selected one. The fallback button is updated only when this view, not
            // the iterated view, is Home.
            if (CURRENT_GROUPCODE.equals(strGroupCode)) {
                for (InterestView view : VIEW_LIST) {
                    if (view.m_btnGroupCombo != null) {
                        view.m_btnGroupCombo.lu_settext(strGroupName);
                    } else {
                        if (view.m_type == InterestType.Interest) view.setGroupName(strGroupName);
                        if (m_type == InterestType.Home) {
                            if (view.m_btGroupCombo != null) {
                                view.m_btGroupCombo.lu_settext(strGroupName);
                            }
                        }
                    }
                }
            }

            // The cached name changes only after the request was built; the request reads the new
            // name from its argument, not from the cache.
            InterestGroupInfo info = null;

            info = GROUP_INFO.get(strGroupCode);
            info.m_strGroupName = strGroupName;
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Replaces the stored history with the grid's order. The whole history is cleared, each row's
     * code (column 2) is re-added at its row position, and every view reloads its recent list.
     */
    private void editHistoryCode(axGridEx item) {
        // Memory(전체갱신)
        MainActivity.getMainInterface().getListener().clearHisotry(0);
        for (int i = 0; i < item.lu_getrows(); i++) {
            MainActivity.getMainInterface().getListener().
                    editHisotry(8, item.getItemData(i, 2), i);
        }

        refeshRecentHistoryList();
    }

    /**
     * Sends message 133 carrying the key and the view key to the form, which is expected to
     * replace msg.obj with the found object. When the reply is not an AxisForm, the result is
     * null.
     */
    public static AxisForm getFormObjectByViewKey(AxisForm Form, int type, String strKey) {
        AxisForm formObject = null;
        Message message = new Message();
        message.what = 133;
        message.obj = strKey;
        message.arg1 = type;
        Form.OnObjectEvent(message, Form);
        if (message.obj instanceof AxisForm) {
            formObject = (AxisForm)message.obj;
        }
        return formObject;
    }

    /**
     * First picks a group by tab. The group tab returns the entry for strTabId, but only when the
     * current group is known in GROUP_INFO; Recent, Kospi and Kosdaq return their pseudo group
     * whatever the argument. Editing and list screens then always use the current group. For
     * example, Home on the Kospi tab stores a 150 response in the Kospi pseudo group.
     */
    private InterestGroupInfo getGroupInfo(String strTabId) {
        InterestGroupInfo groupInfo = null;
        switch (m_Tab) {
            case Interest: {
                if (CURRENT_GROUPCODE != null) {
                    if (GROUP_INFO.containsKey(CURRENT_GROUPCODE)) {
                        groupInfo = GROUP_INFO.get(strTabId);
                    }
                }
                break;
            }
            case Recent: {
                groupInfo = RECENT_GROUP_INFO;
                break;
            }
            case Kospi: {
                groupInfo = KOSPI_GROUP_INFO;
                break;
            }
            case Kosdaq: {
                groupInfo = KOSDAQ_GROUP_INFO;
                break;
            }
        }

        switch (m_type) {
            case CodeEdit:
            case GroupEdit:
            case AddCode:
            case GroupList:
            case CodeList: {
                if (CURRENT_GROUPCODE != null) {
                    if (GROUP_INFO.containsKey(CURRENT_GROUPCODE)) {
                        groupInfo = GROUP_INFO.get(CURRENT_GROUPCODE);
                    }
                }
                break;
            }
        }
        return groupInfo;
    }

    /**
     * Picks the row view class for the sub-type; the int is the 47 or 54 value chosen by the
     * caller.
     */
    private View getItemView(InterestSubType type, InterestCellInfo item, int position) {
        View view = null;
        switch (type) {
            case Basic: {
                view = new InterestSiseItem(m_context, item, position);
                break;
            }
            case Trade: {
                view = new InterestTradeSise(m_context, item, position);
                break;
            }
            case Today: {
                view = new InterestTodaySise(m_context, item, position);
                break;
            }
            case Future: {
                view = new InterestNextSise(m_context, item, position);
                break;
            }
            case Invest: {
                view = new InterestInvestSise(m_context, item, position);
                break;
            }
        }
        return view;
    }

    /**
     * Copies count bytes from start and decodes them as MS949. It returns null when the range
     * passes the array end or count is below 1. Most callers trim the result, so a response
     * shorter than its declared records throws, and dispatchGroupTR or dispatchCodeTR catches the
     * exception.
     */
    private String getSubByteToString(byte[] bytedata, int start, int count) {
        String retStar = null;
        if (bytedata.length >= start + count &&
                count >= 1) {
            byte[] bytes = new byte[count];
            for (int i = start; i < start + count; i++) {
                bytes[i - start] = bytedata[i];
            }

            try {
                retStar = new String(bytes, "MS949");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return retStar;
    }

    // 기간 코드에 따른 TR 요청 건수
    private int getTRCount(String str) {
        // Period code from etPeriod: "1" gives 30 requested records, "3" gives 90, "6" gives 180,
        // and anything else gives 0.
        int trcount = 0;
        if (str.equals("1")) {
            trcount = 30;
        } else if (str.equals("3")) {
            trcount = 90;
        } else if (str.equals("6")) {
            trcount = 180;
        }
        return trcount;
    }

    /**
     * Sets up in three steps: resolve the screen type from lbType, look up that type's controls,
     * then either request the group list or, when the shared group data is already loaded, let the
     * screen request its current group directly (isCheck true).
     */
    private void initialize() {
        m_strUserId = axLogin.sharedService().m_user;
        // 1. Interest 화면 설정
        axLabel lbType = (axLabel) m_Interface.m_FormInterface.getObject("lbType");
        m_type = setType(lbType);

        // The label's parent is the form view that the home and interest lists are added to.
        m_viewForm = (ViewGroup) lbType.getView().getParent();

        // 2. TR 요청을 하지 않아도 될 뷰일지를 결정
        boolean isCheck = false;
        switch (m_type) {
            case Home: {
                if (CURRENT_GROUPCODE == null) {
                    // A Home screen restores the group saved on close, falling back to "00".
                    CURRENT_GROUPCODE = axRepository.getInstance("kr.co.cyvero.StockPredictor").getValue("SAVE_KEY",
                            "HOME", "HOME_INTEREST_GROUPCODE");
                }

                if (CURRENT_GROUPCODE == null) {
                    CURRENT_GROUPCODE = "00";
                }

                m_btnTopList = (axButton) m_Interface.m_FormInterface.getObject("btTop");
                m_grHomeNewsList = (axGrid) m_Interface.m_FormInterface.getObject("grNews");
                break;
            }

            case Interest: {
                m_btnTopList = (axButton) m_Interface.m_FormInterface.getObject("btTop");
                m_btnPrevList = (axButton) m_Interface.m_FormInterface.getObject("btnPrev");
                m_btnNextList = (axButton) m_Interface.m_FormInterface.getObject("btnNext");

                if (m_SubtTab == InterestSubType.Basic) {
                    InitializeBasicInterest(); // 기본정보
                } else if (m_SubtTab == InterestSubType.Trade) {
                    InitializeTrendInterest(); // 거래동향
                } else if (m_SubtTab == InterestSubType.Today) {
                    InitializeTodayInterest(); // 당일수급
                } else if (m_SubtTab == InterestSubType.Future) {
                    InitializeFutureInterest(); // 미래지표
                } else if (m_SubtTab == InterestSubType.Invest) {
                    InitializeInvestInterest(); // 투자자정보
                }
                if (m_btnPrevList != null) {
                    m_btnPrevList.setVisible(false);
                }
                if (m_btnNextList != null) {
                    m_btnNextList.setVisible(false);
                }
                break;
            }

            case CodeEdit: {
                m_btnGroupCombo = (axButton) m_Interface.m_FormInterface.getObject("btGroup");
                m_gxCodeEditCode = (axGridEx) m_Interface.m_FormInterface.getObject("gxCode");
                break;
            }

            case GroupEdit: {
                m_gxGroupEditGroup = (axGridEx) m_Interface.m_FormInterface.getObject("gxGroup");
                break;
            }

            case GroupList: {
                m_grGroupList = (axGrid) m_Interface.m_FormInterface.getObject("grGroupList");
                m_grGroupList.setOnObjectEventListener(m_objectListener);
                break;
            }

            case HistoryEdit: {
                m_gxHistoryList = (axGridEx) m_Interface.m_FormInterface.getObject("gxHistoryList");
                break;
            }

            case AddCode: {
                m_btnGroupCombo = (axButton) m_Interface.m_FormInterface.getObject("btGroup");
                m_gxAddCodeSearch = (axGridEx) m_Interface.m_FormInterface.getObject("gxSearch");
                m_tabAddCodeType = (axTab) m_Interface.m_FormInterface.getObject("tabType");
                m_etAddCodeSearch = (axEdit) m_Interface.m_FormInterface.getObject("etSearch");
                m_btAddCodeAdd = (axButton) m_Interface.m_FormInterface.getObject("btAdd");
                m_btAddCodeVoice = (axButton) m_Interface.m_FormInterface.getObject("btVoice");
                m_tabIndex = (axTab) m_Interface.m_FormInterface.getObject("indexTAB");
                m_tabAddCodeType.setOnObjectEventListener(m_objectListener);
                m_tabIndex.setOnObjectEventListener(m_objectListener);
                m_etAddCodeSearch.setOnObjectEventListener(m_objectListener);
                m_btAddCodeAdd.setOnObjectEventListener(m_objectListener);
                m_btAddCodeVoice.setOnObjectEventListener(m_objectListener);
                break;
            }

            case CodeList: {
                m_btnGroupCombo = (axButton) m_Interface.m_FormInterface.getObject("btGroup");
                m_tbCodeListGubn = (axTab) m_Interface.m_FormInterface.getObject("tabGubn");
                m_etCodeListSearchedText = (axEdit) m_Interface.m_FormInterface.getObject("etSearchedText");
                m_btCodeListVoice = (axButton) m_Interface.m_FormInterface.getObject("btVoice");
                m_ivCodeListVoice = (axImageView) m_Interface.m_FormInterface.getObject("ivVoice");
                m_ivCodeListArrow = (axImageView) m_Interface.m_FormInterface.getObject("ivArrow");
                m_gxCodeListSearch = (axGridEx) m_Interface.m_FormInterface.getObject("gxSearchedList");
                // CodeList controls report through registered form events, which arrive as onRecv
                // message 3, instead of through the object listener.
                m_Interface.m_FormInterface.setFormEvent("tabGubn", 101);
                m_Interface.m_FormInterface.setFormEvent("etSearchedText", 104);
                m_Interface.m_FormInterface.setFormEvent("etSearchedText", 103);
                m_Interface.m_FormInterface.setFormEvent("btVoice", 101);
                break;
            }
        }

        if (m_btnTopList != null) {
            // The top button starts hidden; the scroll code shows it.
            m_btnTopList.getView().setVisibility(View.GONE);
        }

        if (m_type != InterestType.Home && m_type != InterestType.Interest &&
                m_btnGroupCombo != null) {
            // Non-list screens label the group button with the current group, or with the first
            // group when the current one is unknown.
            if (CURRENT_GROUPCODE != null && GROUP_INFO.containsKey(CURRENT_GROUPCODE)) {
                m_btnGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());
            } else {
                if (GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO.containsKey(GROUP_LIST.get(0))) {
                    m_btnGroupCombo.lu_settext(GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim());
                }
            }
        } else if (m_type == InterestType.Interest) {
            if (CURRENT_GROUPCODE != null && GROUP_INFO.containsKey(CURRENT_GROUPCODE)) {
                setGroupName(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());
            } else {
                if (GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO.containsKey(GROUP_LIST.get(0))) {
                    setGroupName(GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim());
                }
            }
            // Guarantees a group code for initializeInterest, which compares it with "99".
            if (CURRENT_GROUPCODE == null) {
                CURRENT_GROUPCODE = "00";
            }
        }

        // Group data is requested when nothing is loaded, or on Home when the Recent pseudo group
        // has never received codes. In both cases the screen waits for the startup chain instead
        // of requesting its list.
        if (GROUP_INFO == null) {
            requestGroupTR();
        } else if (m_type == InterestType.Home && RECENT_GROUP_INFO.m_arrCodeList == null) {
            requestGroupTR();
        } else {
            // The shared data is ready, so the list screens request the current group themselves.
            isCheck = true;
        }
        // 3. View Setting
        switch (m_type) {
            case Home: {
                initializeHome(isCheck);
                break;
            }

            case Interest: {
                initializeInterest(isCheck);
                break;
            }

            case CodeEdit: {
                initializeCodeEdit();
                break;
            }

            case GroupEdit: {
                initializeGroupEdit();
                break;
            }

            case GroupList: {
                initializeGroupList();
                break;
            }

            case HistoryEdit: {
                initializeHistoryEdit();
                break;
            }

            case AddCode: {
                initializeAddCode();
                break;
            }

            case CodeList: {
                initializeCodeList();
                break;
            }
        }
    }

    // 종목 추가
    private void initializeAddCode() {
        // Loads the search lists and splits the kind-7 list. strGubn "1" goes to the index list,
        // sub-kind "8" to exchange, "0" to foreign, and "9" and the rest to separate temporary
        // lists. Foreign ends up as sub-kind 0 in source order, then the rest by name, then
        // sub-kind 9 by name; exchange holds names containing "/" sorted by name, then the others
        // by name.
        m_arrStockList = MainActivity.getMainInterface().getListener().getCodeList(1);
        m_arrETFList = MainActivity.getMainInterface().getListener().getCodeList(3);
        m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);
        ArrayList<CodeInfo> arrIndexList =  MainActivity.getMainInterface().getListener().getCodeList(7);
        m_arrIndexList = new ArrayList<>();
        m_arrForeignList = new ArrayList<>();
        m_arrExchangeList = new ArrayList<>();

        // 임시 리스트 (정렬을 위해서)
        ArrayList<CodeInfo> arrExchange = new ArrayList<>();
        ArrayList<CodeInfo> arrChina = new ArrayList<>();
        ArrayList<CodeInfo> arrWorld = new ArrayList<>();

        Comparator<CodeInfo> cmp = new Comparator<CodeInfo>() {
            @Override
            public int compare(CodeInfo p1, CodeInfo p2) {
                return p1.strCodeName.compareTo(p2.strCodeName);
            }
        };

        ArrayList<CodeInfo> m_arrStockList = this.m_arrStockList;

        for (CodeInfo stock : arrIndexList) {
            if (stock.strGubn.equals("1")) {
                m_arrIndexList.add(stock);
            } else if (stock.strSubGubn.equals("8")) {
                if (stock.strCodeName.contains("/")) {
                    m_arrExchangeList.add(stock);
                } else {
                    arrExchange.add(stock);
                }
            } else if (stock.strSubGubn.equals("0")) {
                m_arrForeignList.add(stock);
            } else if (stock.strSubGubn.equals("9")) {
                arrChina.add(stock);
            } else {
                arrWorld.add(stock);
            }
        }

        Collections.sort(arrChina, cmp);
        Collections.sort(arrWorld, cmp);

        // 외국 [나머지]
        for (CodeInfo stock : arrWorld) { m_arrForeignList.add(stock); }

        // 외국 [구분 9]
        for (CodeInfo stock : arrChina) { m_arrForeignList.add(stock); }

        Collections.sort(m_arrExchangeList, cmp);
        Collections.sort(arrExchange, cmp);

        // 환율 나머지
        for (CodeInfo stock : arrExchange) { m_arrExchangeList.add(stock); }

        // The grid starts filled with the stock list, with name in column 2 and code in column 1.
        for (int i = 0; i < m_arrStockList.size(); i++) {
            m_gxAddCodeSearch.setItemData(m_arrStockList.get(i).strCodeName, i, 2,   false);
            m_gxAddCodeSearch.setItemData(m_arrStockList.get(i).strCode    , i, 1,  false);
        }

        m_gxAddCodeSearch.refresh();
    }

    // 코드 편집
    private void initializeCodeEdit() {
        refreshCodeList();
    }

    // 종목 조회
    private void initializeCodeList() {
        // The Interest search list resolves each current-group code with getCodeInfo(8, code);
        // selectCodeListTab then sets the list type and fills the grid.
        m_arrStockList = MainActivity.getMainInterface().getListener().getCodeList(1);
        m_arrETFList = MainActivity.getMainInterface().getListener().getCodeList(3);
        m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);
        m_arrInterestList = new ArrayList<>();
        if (GROUP_INFO != null && GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList != null) {
            CodeInfo info;
            for (int i = 0; i < GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList.size(); i++) {
                info = MainActivity.getMainInterface().getListener().
                        getCodeInfo(8, GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList.get(i));
                m_arrInterestList.add(info);
            }
        }

        selectCodeListTab();
    }

	/*╔═════════════════════╗
	  ║				검색 Grid의 종목 목록을 초기화한다	
	  ╚═════════════════════╝*/
	private void initializeDataInGrid()
	{
		// Clears the search text and the grid, then lists the chosen list in full.
		m_etCodeListSearchedText.setData("", true);
		m_gxCodeListSearch.clear();
		
		ArrayList<CodeInfo> arrInitList = null;
		
		switch(m_codeListType)
		{
		case Stock:		arrInitList = m_arrStockList;		break;
		case ETF:		arrInitList = m_arrETFList;			break;
		case History:	arrInitList = m_arrHistoryList;		break;
		// The Interest list is rebuilt on each call, so codes added since the screen opened
		// appear.
		case Interest:
		{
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
						// Numeric codes of five or more digits are looked up as kind 8. Shorter
						// numeric codes are zero-padded to three digits ("7" becomes "007", "12"
						// becomes "012", "1234" stays unchanged) and, like non-numeric codes, are
						// looked up as kind 7.
						if(strCode.length() >= 5)
							nCodeType = 0;
						else
						{
							if(strCode.length() < 3)
							{
								strCode = String.format("%03d", Integer.parseInt(strCode));
							}
							nCodeType = 1;
						}
					}
					else
					{
						nCodeType = 1;
					}
					m_arrInterestList.add(MainActivity.getMainInterface().getListener().getCodeInfo(nCodeType == 0 ? 8 : 7, strCode));
				}
			}
			arrInitList = m_arrInterestList;
		}
		break;
		default:		arrInitList = null;
		}
		
		for (int nCount = 0; nCount < arrInitList.size(); nCount++)
		{
			CodeInfo codeValue = arrInitList.get(nCount);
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
		// Rows are written at their GROUP_LIST position, with name in column 0 and code in column
		// 1; the "99" group gets no row.
		for (int nCount = 0; nCount < GROUP_LIST.size(); nCount++)
		{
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
		// Screens HJ030000, HJ031100, HJ031300, HJ032000 and HJ033000 get rows like "name (12/30)"
		// with an add or delete action for the popped current code; other screens list group names
		// only.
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
				// Groups already holding the code offer delete, the others offer add; the colour
				// indexes 5 and 232 are passed as given.
				if(checkDuplicatedCode(nCount, strGroupPopCode))
				{
					m_grGroupList.setItemData("삭제", nCount, 1, true);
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
		// Lists history entries with name in column 1 and code in column 2; a null history leaves
		// the grid untouched.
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
		// Builds the Home screen. The list sits under the tab bar, the form's tab and scroll
		// regions become its first header, a transparent placeholder is its second, and the sticky
		// header forms float over the placeholder. m_bHomeInit is true while group data is still
		// loading.
		m_bHomeInit = !bGroupCodeListValid;
		
		m_pRegionScroll = (axForm)m_Interface.m_FormInterface.getObject("objScroll");
		m_pRegionTab = (axForm)m_Interface.m_FormInterface.getObject("objTab");
		axForm axFormScr = (axForm)m_pRegionScroll.lu_getParent();
		
		// Sticky 관심 설정
		createStickyFormItem();
		
		// 8: bottom, 4: top
		m_nTabBottom = axFormScr.lu_getAbsCoord("TAB0", 8);
		// The region sizes are measured before their views are moved out of the form.
		m_nBlankHeight = axFormScr.lu_getAbsCoord("objTab", 8) - axFormScr.lu_getAbsCoord("objTab", 4);
		m_nScrollHeight = axFormScr.lu_getAbsCoord("objScroll", 8) - axFormScr.lu_getAbsCoord("objScroll", 4);
		
		// The list starts at the tab bar's bottom and leaves HOME_BOTTOM_MARGIN free below it.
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
				// Only the leading action-bar forms are stacked; the first other item ends the
				// loop.
				FrameLayout.LayoutParams paramsTemp = new FrameLayout.LayoutParams(HOME_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(m_pArrFormHeight.get(i))), Gravity.TOP | Gravity.LEFT);
				// Each sticky form goes below the ones before it: top margin = tab bottom +
				// converted sum of earlier heights. For example, the single 110-unit form sits
				// exactly at the tab bottom.
				paramsTemp.setMargins(0, m_nTabBottom + (int)AxisLayout.sharedLayout().convertToHeight((float)m_nActionBarHeight), 0, 0);
				m_pArrFormList.get(i).getView().setLayoutParams(paramsTemp);
				m_viewForm.addView(m_pArrFormList.get(i).getView());
				// The running height grows by the raw design height; the placeholder's pixel
				// height is converted from it later.
				m_nActionBarHeight += Integer.parseInt(m_pArrFormHeight.get(i));
			}
			else
				break;
		}
		
		// Small shifts of the moved regions; the padding keeps 10 design units free on each side
		// of the scroll region.
		m_pRegionTab.getView().setTranslationY(HOME_VIEW_TOP_MARGIN);
		m_pRegionScroll.getView().setTranslationY(HOME_SCROLL_TOP_MARGIN);
		m_pRegionScroll.getView().setPadding((int)AxisLayout.sharedLayout().convertToWidth(10), 0,(int)AxisLayout.sharedLayout().convertToWidth(10), 0);
		
		AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)AxisLayout.sharedLayout().convertToHeight((float)m_nBlankHeight), Gravity.TOP | Gravity.LEFT);
		m_pRegionTab.getView().setLayoutParams(params1);
		
		AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)AxisLayout.sharedLayout().convertToHeight((float)m_nScrollHeight), Gravity.TOP | Gravity.LEFT);
		m_pRegionScroll.getView().setLayoutParams(params2);
		
		// The two regions share one vertical header row, so they scroll as a unit.
		LinearLayout layout = new LinearLayout(m_context);
		layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0);
		layout.addView(m_pRegionTab.getView());
		layout.addView(m_pRegionScroll.getView());
		layout.setClickable(false);
		
		m_pPlaceHolderView = new View(m_context);
		m_pPlaceHolderView.setBackgroundColor(0);
		// The placeholder reserves the sticky forms' total height, so the first rows are not
		// hidden under them.
		AbsListView.LayoutParams params4 = new AbsListView.LayoutParams(HOME_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight((float)m_nActionBarHeight));
		m_pPlaceHolderView.setLayoutParams(params4);
		
		m_listHome.setCacheColorHint(0);
		m_listHome.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		// Header order matters: the region layout is position 0 and the placeholder position 1.
		// onScrollChanged and the tab buttons' setSelection(1) rely on this, and the tap handler
		// subtracts both headers.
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
		// News loading is enabled for each new home list.
		m_bShowNewsList = true;
		
		String strTab = popData("HOME_INTEREST_TAB");
		if(strTab == null || strTab.isEmpty()) strTab = "0";
		m_Tab = setTab(Integer.parseInt(strTab));
		
		// With valid group data the list loads now; otherwise the startup chain ends with the 150
		// request.
		if(bGroupCodeListValid)	requestCodeListTR(CURRENT_GROUPCODE, 150);
		
		m_listHome.setOnItemClickListener(m_listItemClickListener);
		
		// Home 화면에서 GroupBtn을 초기화합니다
		if(m_type == InterestType.Home)
		{
			if(m_btGroupCombo != null)
			{
				if(CURRENT_GROUPCODE != null && CURRENT_GROUPCODE != null && GROUP_INFO != null && GROUP_INFO.containsKey(CURRENT_GROUPCODE))
					m_btGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());
				else
				{
					if( GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO != null && GROUP_INFO.containsKey(GROUP_LIST.get(0)) )
						m_btGroupCombo.lu_settext(GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim());
				}
			}
		}
		
		// The title and TAB0 views were covered by the list added above, so they are raised back
		// on top.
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
		// The list has a fixed rectangle and a white background and sits in the form below the
		// sort header.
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
		
		// A missing or empty INTEREST_TAB means tab 0, Recent.
		String strTab = popData("INTEREST_TAB");
		if(strTab == null || strTab.isEmpty()) strTab = "0";
		
		m_Tab = setTab(Integer.parseInt(strTab));
		
		// 그룹종목을 초기화 합니다
		if(bGroupCodeListValid && CURRENT_GROUPCODE != null)
			requestCodeListTR(CURRENT_GROUPCODE, 150);
		
		// CURRENT_GROUPCODE must be non-null here even though the request above checks it. Group
		// "99" hides the add and edit buttons where they are set; nothing looks them up, as the
		// interest forms have none (this screen's add and edit sit on the list's footer row).
		if(CURRENT_GROUPCODE.equals("99")) {
			if(m_btnInterestAdd != null) m_btnInterestAdd.setVisible(false);
			if(m_btnInterestEdit != null) m_btnInterestEdit.setVisible(false);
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
		// Matches text made only of digits; the empty string also matches, since the pattern
		// allows zero digits.
		return Pattern.matches("^[0-9]*$", text);
	}

	/*╔═════════════════════╗
      ║					TR Request Make Packet
      ╚═════════════════════╝*/
	private String makeRequestInputData(String strTabType, String strPageNum, String strQueryValue)
	{
		// Builds the PIKOGRID input: a 1-character tab and a 1-character page flag, then
		// tab-specific fields whose widths ObjectUtils.convertStringToNString applies. Recent
		// after the startup chain sends 18 blank characters, the history count (4) and 12
		// characters per history code. The group tab sends 4 blank characters, the user id (12)
		// and the group code (2); Kospi and Kosdaq send the page number (4) and 14 blank
		// characters. Every tab but post-chain Recent then ends with 16 more blank characters,
		// e.g. a group request is 36 characters.
		StringBuffer strMsg = new StringBuffer();
		// [Tab Type]
		strMsg.append(ObjectUtils.convertStringToNString(strTabType,1, true));
		// [페이지 No]
		strMsg.append(ObjectUtils.convertStringToNString(strPageNum,1, true));
		
		// As a side effect, m_Tab follows the requested tab, so the parser and getGroupInfo store
		// the response for that tab.
		m_Tab = setTab(Integer.parseInt(strTabType));
		
		if(m_Tab == InterestFooterView.InterestFooterType.Recent && m_bInitGroupCodeList)
		{
			strMsg.append(ObjectUtils.convertStringToNString("",4, true));
			strMsg.append(ObjectUtils.convertStringToNString("",12, true));
			strMsg.append(ObjectUtils.convertStringToNString("",2, true));
			
			// [조회할 종목 수]와 [조회 종목 코드]
			m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);
			// With no history entries, the count and one code field are sent blank.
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

	/**
	 * Keeps the sticky form in place while scrolling, and handles the top button and news paging.
	 * While position 0 or 1 (the two headers) is first, the form follows the placeholder's top;
	 * for example, a placeholder at 120 px gives translation 120. Once the placeholder scrolls
	 * above the top, the form is pinned at the tab bottom.
	 */
	private void onScrollChanged(int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		int nEndIndex = firstVisibleItem + visibleItemCount;
		if (m_listHome != null) {
			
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
							// Pinning sets translation = tab bottom - layout top (+ the previous
							// stacked form's height), which moves the form's visible top to the
							// tab bottom whatever its layout position.
							m_pArrFormList.get(nI).getView().setTranslationY(m_nTabBottom - m_pArrFormList.get(nI).getView().getTop() + offset);
							offset = m_pArrFormList.get(nI).getView().getHeight();
						}
						
						
					}
				}
			}
			else
			{
				// Past both headers, the forms are pinned once, and m_bSticked stops this from
				// repeating on every scroll.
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
			// Same six-row rule as on the Interest list, applied to the view's visibility
			// directly.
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
		
		// At the list's end, Home asks for more news only when the end index changed since the
		// last callback, news is enabled, and the list is longer than the screen.
		if(nEndIndex == totalItemCount){
			switch (m_type) {
			case Home:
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
		// Remembers the end index, so repeated callbacks at the same end do not request news
		// again.
		if(m_nListLastIndex != nEndIndex)
		{
			m_nListLastIndex = nEndIndex;
		}
	}

	/**
	 * Sends message 131 with the key and returns whatever the form interface left in msg.obj, so
	 * OnMessage must answer the lookup synchronously.
	 */
	private String popData(String strName){
		Message msg = new Message();
		msg.what = 131;
		msg.obj = strName;
		m_Interface.m_FormInterface.OnMessage(msg);
		
		return (String)msg.obj;		
	}

	/**
	 * Values read by the body popup that createBodyShowPopUp opens next; strCode is the news key.
	 */
	private void pushDataToShowBody(String strCode){
		pushData("ITEM_TYPE", "뉴스");
		pushData("ITEM_DATATYPE", "관심종목");		
		pushData("ITEM_SKEY", strCode);
	}

	/**
	 * Applies a push to the cached cell, then updates the matching visible rows. On Interest every
	 * price row is passed to updateSiseInfo, which checks the code; on Home the rows are matched
	 * by code here.
	 */
	private void pushInterestCellData(InterestGroupInfo groupInfo, String strCode, AxisPush pData){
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

	/**
	 * Applies pushes whose first argument is a real-time code in the current group's list. The
	 * last entry of the argument list wins, or argument 2 when that list is empty or null; any
	 * failure is ignored.
	 */
	private void pushInterestSiseData(AxisEvents.evArgs e){
		try{
			// Uses getGroupInfo, so on the Recent, Kospi or Kosdaq tab the pushes update the
			// pseudo group.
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

	/**
	 * Every view in VIEW_LIST, of any type, re-requests with tab "0" and page flag "0", the Recent
	 * tab, so the new history order appears.
	 */
	private void refeshRecentHistoryList(){
		
		for(InterestView view : VIEW_LIST )
			view.requestTR(150, "PIKOGRID", view.makeRequestInputData("0", "0", CURRENT_GROUPCODE).getBytes(), 0);
	}

	/**
	 * Only CodeEdit has a code grid to refill: name in column 1, code in column 2, in real-time
	 * list order.
	 */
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

	/**
	 * Reloads a view after the current group changed. Home and Interest re-request and relabel the
	 * group; CodeEdit refills its grid and falls through to relabel like AddCode; CodeList
	 * relabels and refills its grid. Other types are left alone.
	 */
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

	/**
	 * Records the requested group for the response, builds the input, and sends it as PIKOGRID
	 * with the given key, which decides how the response is dispatched.
	 */
	private void requestCodeListTR(String strGroupeCode, int trId){
		m_strRequestedGroupCode = strGroupeCode;
		String strSubTab;
		String strTab;
		String str2ndSubTab = "0";
		// During the startup chain the group tab is always requested, with page flag "0" on Home
		// and "1" elsewhere.
		if(!m_bInitGroupCodeList){
			if(m_type == InterestType.Home)
				strTab = makeRequestInputData("1", "0", strGroupeCode);
			else	
				strTab = makeRequestInputData("1", "1", strGroupeCode);
		}
		else{
			// After the chain, Home uses the saved home tab with page flag "0".
			if(m_type == InterestType.Home){
				strTab = popData("HOME_INTEREST_TAB");
				if(strTab == null)
					strTab = "0";
			}
			else{
				// Interest uses the saved tab (default "1") and sends the saved sub-tab plus one;
				// for example, sub-tab "3" sends "4", and a missing sub-tab sends "2".
				strTab = popData("INTEREST_TAB");				
				strSubTab = popData("INTEREST_SUBTAB");
				
				if(strTab == null)
					strTab = "1";
				if(strSubTab == null)
					strSubTab = "1";
				
				int nSubTabValue = Integer.parseInt(strSubTab);
				
				str2ndSubTab = Integer.toString(nSubTabValue+1);
			}
			strTab = makeRequestInputData(strTab, str2ndSubTab, strGroupeCode);
		}
			
		// getBytes uses the platform default charset.
		requestTR(trId, "PIKOGRID", strTab.getBytes(), 0);
	}

	/**
	 * Code update request: 36-byte device id, "U", 2-byte group code, 20-byte name, 4-byte count,
	 * then 30 bytes per code (12 for the code, 18 spaces), 63 + 30n bytes in all; for example, 2
	 * codes give 123 bytes. It uses CURRENT_GROUPCODE, so callers set that first.
	 */
	private void requestGroupCodeUpdateTR(String[] arrstrCode) {
		byte[] pResult = null;
		byte[] pGroupResult = new byte[63+(arrstrCode.length * 30)];

		pGroupResult = SetTRByte(pGroupResult, ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(),36,true), 0, 36, false);
		pGroupResult = SetTRByte(pGroupResult, ObjectUtils.convertStringToNString("U",1,true), 36, 1, false);
		pGroupResult = SetTRByte(pGroupResult, ObjectUtils.convertStringToNString(CURRENT_GROUPCODE,2,true), 37, 2, false);

		String strGroupName = GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName;
		// The name is written as its KSC5601 bytes into a 20-byte field, cut or space-padded by
		// byte count.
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
		// Sent with key 151, whose response makes every Home and Interest view reload.
		requestTR(151, "PIWO2001", pResult, 0);
	}

	/**
	 * Group order request: device id (36), then 2 characters per group code, then "99" when
	 * bNoGubn is set; for example, 01, 03, 02 with the flag give 36 + 8 = 44 characters. It is
	 * sent with key 148 from the first Home or Interest view, and dispatchTR does nothing with the
	 * response.
	 */
	private void requestGroupEditTR(String[] arrCode, boolean bNoGubn) {
		StringBuffer dataBuff = new StringBuffer();
		dataBuff.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(),36,true));
		for(int nI=0;nI<arrCode.length;nI++){
			dataBuff.append(ObjectUtils.convertStringToNString(arrCode[nI],2,true));			
		}
		if(bNoGubn)
			dataBuff.append(ObjectUtils.convertStringToNString("99",2,true));
		
		for(InterestView InterestView : VIEW_LIST)
		{
			if(InterestView.m_type == InterestType.Interest || InterestView.m_type == InterestType.Home){
				InterestView.requestTR(148, "PIWO2003", dataBuff.toString().getBytes(), 0);
				break;
			}				
		}
	}

	/**
	 * Rename request with the same layout as a code update, built from the group's cached codes,
	 * so its code list is resent unchanged; sent with key 149.
	 */
	private void requestGroupNameUpdateTR(String strGroupCode, String strGroupName) {
		byte[] pResult = null;
		InterestGroupInfo groupInfo = GROUP_INFO.get(strGroupCode);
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

	/**
	 * Group list request: device id (36), "L", "00", 20 blank characters and "0000", 63 characters
	 * in all, sent with key 153.
	 */
	private void requestGroupTR() {
		String strGroupeCode = "L";

		StringBuffer dataBuff = new StringBuffer();
		dataBuff.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(),36,true));
		dataBuff.append(ObjectUtils.convertStringToNString(strGroupeCode,1,true));
		dataBuff.append(ObjectUtils.convertStringToNString("00",2,true));
		dataBuff.append(ObjectUtils.convertStringToNString("",20,true));
		dataBuff.append(ObjectUtils.convertStringToNString("0000",4,true));

		requestTR(153, "PIWO2001", dataBuff.toString().getBytes(), 0);
	}

	/**
	 * Refills the AddCode grid from the list for nType (0 stock, 1 ETF, 2 history, 3 index, 4
	 * foreign, 5 exchange, any other value stock). Repeating the same text and type does nothing.
	 */
	private void searchCode(int nType, String strValue) {
		if(m_strSearchedText != null && m_strSearchedText.equals(strValue) && m_nSearchedType == nType){
			return; 
		}
		
		m_strSearchedText = strValue;
		m_nSearchedType = nType;
		m_gxAddCodeSearch.clear();
		
		int nItem = 0;
		// Matching is case-insensitive, on upper-cased text.
		strValue = strValue.trim().toUpperCase();
		ArrayList<CodeInfo> arrCode = null;
		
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

		// An entry is kept when the text is a prefix of its code, or is contained in its name or
		// initials; empty text keeps every entry. For example, "0059" keeps code "005930", and
		// "SAM" keeps names containing SAM.
		for(CodeInfo cInfo : arrCode){
			if(strValue != null && strValue.trim().length() != 0 &&
					((strValue.length() <= cInfo.strCode.length() && strValue.equals(cInfo.strCode.toUpperCase().substring(0, strValue.length()))) ||
					cInfo.strCodeName.toUpperCase().contains(strValue)||cInfo.strInitial.toUpperCase().contains(strValue)) == false)
				continue;

			// Name goes to column 2, code to column 1.
			m_gxAddCodeSearch.setItemData(cInfo.strCodeName, nItem, 2, false);
			m_gxAddCodeSearch.setItemData(cInfo.strCode, nItem, 1, false);
			nItem++;
		}

		m_gxAddCodeSearch.refresh();
	}

	/**
	 * Unlike searchCode, a match anywhere in the code counts, and the grid is rebuilt on every
	 * event; empty text lists everything. Rows hold code in column 0 and name in column 1.
	 */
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

	/**
	 * Applies the selected CodeList tab. It moves the grid only when entering or leaving the
	 * history tab, sets the list type, swaps the search edit for the group button on the Interest
	 * tab (4), and refills the grid.
	 */
	private void selectCodeListTab(){
		int nSelectIndex = (int) this.m_tbCodeListGubn.lu_getid();
		
		if(m_codeListType == SearchType.History && nSelectIndex != 1)
		{
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDOTHER);
		}
		else if(m_codeListType != SearchType.History && nSelectIndex == 1)
		{
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDHISTORY);
		}
		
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

	private void sendNewsListTR() {
		// Reset first, so setNewsList appends from the top of the news grid.
		m_nNewsDataCount = 0;
		// Skipped while a news append is pending or while news is disabled.
		if(m_bWait || m_bShowNewsList == false) return;
		m_bWait = true;
		// 관심과 관련된 뉴스를 요청한다
		ArrayList<String> arr = getGroupInfo(CURRENT_GROUPCODE).m_arrCodeList;
		// Joins the current group's codes with ';', e.g. "A;B;C", for the form's sendNewsList
		// script.
		StringBuffer buf = new StringBuffer();
		for(int i=0; i<arr.size(); i++) {
			buf.append(arr.get(i));
			if(i < arr.size()-1)
				buf.append(";");
		}

		Message msg = new Message();
		msg.what = 2;
		msg.obj = buf.toString();
		m_pHandler.sendMessage(msg);
	}

	/**
	 * Returns "1" for a blank flag value and "0" otherwise, e.g. "  " gives "1" and "Y" gives "0".
	 */
	private String setCodeBlockFlag(String strFlag) {
		String strRet = "1";
		if(strFlag.trim().isEmpty())
			strRet = "1";
		else
			strRet = "0";

		return strRet;
	}

	/**
	 * Stores the tab id under HOME_VIEW_TAB in the main interface's saved data.
	 */
	private void setCurrentTabID(String strTabID) {
		MainActivity.getMainInterface().getListener().setIntSaveData("HOME_VIEW_TAB", strTabID);
	}

	/**
	 * Queues the label update as handler message 5, so the setGroupName script runs on the
	 * handler's thread.
	 */
	private void setGroupName(String strGroupName) {
		Message msg = new Message();
		msg.what = 5;
		msg.obj = strGroupName;
		m_pHandler.sendMessage(msg);
	}

	/**
	 * Appends news rows from the news grid to the visible list on its UI thread. Only rows from
	 * m_nNewsDataCount on are added; for example, a count of 10 with 15 grid rows adds rows 10 to
	 * 14, then the count moves to 15 and the wait flag clears.
	 */
	private void setNewsList() {
		if(m_bShowNewsList == false) return;
		(m_type == InterestType.Home? m_listHome : m_listInterest).post(new Runnable() {
			@Override
			public void run() {
				axGrid grid = m_type == InterestType.Home? m_grHomeNewsList : m_grInterestNewsList;
				ListView list = m_type == InterestType.Home? m_listHome : m_listInterest;
				if(list == null || list.getAdapter() == null) return;
				if(m_Interface == null) return;
				AxListAdapter adapter = m_type == InterestType.Home? m_HomeAdapter : (AxListAdapter) list.getAdapter();

				ArrayList<ListItemInfo> arr = (ArrayList<ListItemInfo>) adapter.getList();
				if(grid == null) return;

				for(int i = m_nNewsDataCount; i<grid.getValidRowCount(); i++) {
					ListItemInfo info = new ListItemInfo();
					info.type = ListItemInfo.ItemType.InterestNews;
					// Row data is grid columns 4, 3, 11 and 12, which the tap handler reads as
					// kind, body key and video arguments; the news view shows columns 4, 2, 7, 9
					// and 11.
					String[] arrData = new String[] {grid.getItemData(i, 4), grid.getItemData(i, 3), grid.getItemData(i, 11), grid.getItemData(i, 12)};
					info.setData(arrData);
					ArrayList<String> arrNewsInfo = new ArrayList<>();
					arrNewsInfo.add(grid.getItemData(i, 4));
					arrNewsInfo.add(grid.getItemData(i, 2));
					arrNewsInfo.add(grid.getItemData(i, 7));
					arrNewsInfo.add(grid.getItemData(i, 9));
					arrNewsInfo.add(grid.getItemData(i, 11));
					InterestNewsItem item = new InterestNewsItem(m_context, arrNewsInfo);
					info.setView(item);
					// Rows are appended to the adapter's own list, which is then handed back
					// through updateList.
					arr.add(info);
				}
				m_nNewsDataCount = grid.getValidRowCount();
				adapter = m_type == InterestType.Home? m_HomeAdapter : (AxListAdapter) list.getAdapter();
				adapter.updateList(arr);
				// Clearing the flag here lets sendNewsListTR run again.
				m_bWait = false;
			}
		});

	}

	/**
	 * Unknown label text leaves the sub-type at Basic.
	 */
	private void setSubType() {
		String strTextobjectName = "lbSubType";
		axLabel objLb = (axLabel) m_Interface.m_FormInterface.getObject(strTextobjectName);

		if(objLb.lu_gettext().equals("BasicSise"))
			m_SubtTab = InterestSubType.Basic;
		else if(objLb.lu_gettext().equals("TrendSise"))
			m_SubtTab = InterestSubType.Trade;
		else if(objLb.lu_gettext().equals("TodaySise"))
			m_SubtTab = InterestSubType.Today;
		else if(objLb.lu_gettext().equals("FutureSise"))
			m_SubtTab = InterestSubType.Future;
		else if(objLb.lu_gettext().equals("InvestSise"))
			m_SubtTab = InterestSubType.Invest;
	}

	/**
	 * 0 gives Recent, 1 the group tab (Interest), 2 Kospi and 3 Kosdaq; any other id gives Recent.
	 */
	private InterestFooterView.InterestFooterType setTab(int nTabID) {
		InterestFooterView.InterestFooterType type = InterestFooterView.InterestFooterType.Recent;

		switch(nTabID) {
			case 0:
				type = InterestFooterView.InterestFooterType.Recent;
				break;
			case 1:
				type = InterestFooterView.InterestFooterType.Interest;
				break;
			case 2:
				type = InterestFooterView.InterestFooterType.Kospi;
				break;
			case 3:
				type = InterestFooterView.InterestFooterType.Kosdaq;
				break;
		}

		return type;
	}

	/**
	 * Unknown label text gives Home. The Interest branch also reads the sub-type, which must be
	 * known before initialize() looks up the sort buttons.
	 */
	private InterestType setType(axLabel objLb) {
		InterestType type = InterestType.Home;

		String strText = objLb.lu_gettext();
		if(strText.equals("Home")) type = InterestType.Home;
		else if(strText.equals("Interest")) {
			type = InterestType.Interest;
			setSubType();
		} else if(strText.equals("CodeEdit")) type = InterestType.CodeEdit;
		else if(strText.equals("GroupEdit")) type = InterestType.GroupEdit;
		else if(strText.equals("AddCode")) type = InterestType.AddCode;
		else if(strText.equals("GroupList")) type = InterestType.GroupList;
		else if(strText.equals("CodeList")) type = InterestType.CodeList;
		else if(strText.equals("HistoryEdit")) type = InterestType.HistoryEdit;

		return type;
	}

	/**
	 * Queued as handler message 6, so the chart labels are raised before the script runs.
	 */
	private void showChartList() {
		Message msg = new Message();
		msg.what = 6;

		m_pHandler.sendMessage(msg);
	}

	/**
	 * Sorts the Interest rows by a column and writes the sorted infos back into the same row views
	 * in order. Signed columns 2, 4, 5, 9 and 10 keep only a leading minus, e.g. "-1.50" stays
	 * "-1.50" and "+2.10" becomes "2.10"; columns 1, 7 and 8 drop all signs; the others are only
	 * trimmed.
	 */
	private void sortInterestData(final int col) {
		if(m_nSortedColumn == col)
			m_nSortedAscend = m_nSortedAscend == 0? 1: 0;
		m_nSortedColumn = col;

		Comparator<InterestCellInfo> comparator = new Comparator<InterestCellInfo>() {
			@Override
			public int compare(InterestCellInfo o1, InterestCellInfo o2) {
				if(o1 == null || o2 == null) return 0;

				int nAscend = m_nSortedAscend;
				String s1=null, s2=null;
				if(col == 0) {
					s1 = o1.m_strCodeName;
					s2 = o2.m_strCodeName;
				} else if(col == 1) {
					s1 = o1.m_strCurrent.trim().replace("-", "").replace("+", "").trim();
					s2 = o2.m_strCurrent.trim().replace("-", "").replace("+", "").trim();
				} else if(col == 2) {
					s1 = o1.m_strRate.trim().replace("-", "").replace("+", "").trim();
					if(o1.m_strRate.trim().length() > 0 && o1.m_strRate.trim().charAt(0) == '-') {
						s1 = "-" + s1;
					}
					s2 = o2.m_strRate.trim().replace("-", "").replace("+", "").trim();
					if(o2.m_strRate.trim().length() > 0 && o2.m_strRate.trim().charAt(0) == '-') {
						s2 = "-" + s2;
					}
				} else if(col == 3) {
					s1 = o1.m_strVolume.trim();
					s2 = o2.m_strVolume.trim();
				} else if(col == 4) {
					s1 = o1.m_strFGVol.trim().replace("-", "").replace("+", "").trim();
					if(o1.m_strFGVol.trim().length() > 0 && o1.m_strFGVol.trim().charAt(0) == '-') {
						s1 = "-" + s1;
					}
					s2 = o2.m_strFGVol.trim().replace("-", "").replace("+", "").trim();
					if(o2.m_strFGVol.trim().length() > 0 && o2.m_strFGVol.trim().charAt(0) == '-') {
						s2 = "-" + s2;
					}
				} else if(col == 5) {
					s1 = o1.m_strKGVol.trim().replace("-", "").replace("+", "").trim();
					if(o1.m_strKGVol.trim().length() > 0 && o1.m_strKGVol.trim().charAt(0) == '-') {
						s1 = "-" + s1;
					}
					s2 = o2.m_strKGVol.trim().replace("-", "").replace("+", "").trim();
					if(o2.m_strKGVol.trim().length() > 0 && o2.m_strKGVol.trim().charAt(0) == '-') {
						s2 = "-" + s2;
					}
				} else if(col == 6) {
					s1 = o1.m_strTPredict.trim();
					s2 = o2.m_strTPredict.trim();
				} else if(col == 7) {
					s1 = o1.m_strIntensity.trim().replace("-", "").replace("+", "").trim();
					s2 = o2.m_strIntensity.trim().replace("-", "").replace("+", "").trim();
				} else if(col == 8) {
					s1 = o1.m_strVariation.trim().replace("-", "").replace("+", "").trim();
					s2 = o2.m_strVariation.trim().replace("-", "").replace("+", "").trim();
				} else if(col == 9) {
					s1 = o1.m_strDisRate.trim().replace("-", "").replace("+", "").trim();
					if(o1.m_strDisRate.trim().length() > 0 && o1.m_strDisRate.trim().charAt(0) == '-') {
						s1 = "-" + s1;
					}
					s2 = o2.m_strDisRate.trim().replace("-", "").replace("+", "").trim();
					if(o2.m_strDisRate.trim().length() > 0 && o2.m_strDisRate.trim().charAt(0) == '-') {
						s2 = "-" + s2;
					}
				} else if(col == 10) {
					s1 = o1.m_strNextDisRate.trim().replace("-", "").replace("+", "").trim();
					if(o1.m_strNextDisRate.trim().length() > 0 && o1.m_strNextDisRate.trim().charAt(0) == '-') {
						s1 = "-" + s1;
					}
					s2 = o2.m_strNextDisRate.trim().replace("-", "").replace("+", "").trim();
					if(o2.m_strNextDisRate.trim().length() > 0 && o2.m_strNextDisRate.trim().charAt(0) == '-') {
						s2 = "-" + s2;
					}
				} else if(col == 11) {
					s1 = o1.m_strPBR.trim();
					s2 = o2.m_strPBR.trim();
				} else if(col == 12) {
					s1 = o1.m_strPER.trim();
					s2 = o2.m_strPER.trim();
				} else if(col == 13) {
					s1 = o1.m_strROE.trim();
					s2 = o2.m_strROE.trim();
				} else if(col == 14) {
					s1 = o1.m_strROA.trim();
					s2 = o2.m_strROA.trim();
				}

				// Two numeric values compare as floats. Otherwise an empty value sorts last in
				// either direction, and other text compares as strings.
				if(ObjectUtils.isFloat(s1) && ObjectUtils.isFloat(s2)) {
					float f1 = Float.parseFloat(s1);
					float f2 = Float.parseFloat(s2);
					if(f1 == f2) return 0;
					else if(nAscend > 0) return f1 - f2 > 0? 1: -1;
					else return f2 - f1 > 0? 1: -1;
				} else {
					if(ObjectUtils.isEmpty(s1)) return 1;
					else if(ObjectUtils.isEmpty(s2)) return -1;
					else if(nAscend > 0) return s1.compareTo(s2);
					else return s2.compareTo(s1);
				}
			}
		};

		// Collects the info of each price row and skips the footer. Because price rows come first
		// in the adapter, the sorted infos go back into positions 0 to n-1.
		ArrayList arr = new ArrayList();
		for(ListItemInfo aInfo: ((AxListAdapter)m_listInterest.getAdapter()).getList()) {
			if(aInfo.type == ListItemInfo.ItemType.Sise){
				InterestCellInfo info = null;

				if(m_SubtTab == InterestSubType.Basic) {
					info = ((InterestSiseItem) aInfo.getView()).getInfo();
				} else if(m_SubtTab == InterestSubType.Trade) {
					info = ((InterestTradeSise) aInfo.getView()).getInfo();
				} else if(m_SubtTab == InterestSubType.Today) {
					info = ((InterestTodaySise) aInfo.getView()).getInfo();
				} else if(m_SubtTab == InterestSubType.Future) {
					info = ((InterestNextSise) aInfo.getView()).getInfo();
					// Future rows keep their chart data with the info, so each chart moves with
					// its row.
					info.m_strChartData = ((InterestNextSise) aInfo.getView()).getChartData();
					arr.add(info);
					continue;
				} else if(m_SubtTab == InterestSubType.Invest) {
					info = ((InterestInvestSise) aInfo.getView()).getInfo();
				} else continue;

				arr.add(info);
			}
		}
		InterestCellInfo[] arrInfo = new InterestCellInfo[arr.size()];
		for(int i=0; i<arr.size(); i++)
			arrInfo[i] = (InterestCellInfo) arr.get(i);
		Arrays.sort(arrInfo, comparator);

		for(int i=0; i<arr.size(); i++) {
			// Row data becomes {new position, code}, matching how rows are created.
			String[] arrData = new String[]{""+i, arrInfo[i].m_strCode};
			((AxListAdapter) m_listInterest.getAdapter()).getList().get(i).setData(arrData);
			if(m_SubtTab == InterestSubType.Basic) {
				((InterestSiseItem) ((AxListAdapter) m_listInterest.getAdapter()).getList().get(i).getView()).updateInfo(arrInfo[i], false);
			}
			else if(m_SubtTab == InterestSubType.Trade) {
				((InterestTradeSise) ((AxListAdapter) m_listInterest.getAdapter()).getList().get(i).getView()).updateInfo(arrInfo[i]);
			}
			else if(m_SubtTab == InterestSubType.Today) {
				((InterestTodaySise) ((AxListAdapter) m_listInterest.getAdapter()).getList().get(i).getView()).updateInfo(arrInfo[i]);
			}
			else if(m_SubtTab == InterestSubType.Future) {
				((InterestNextSise) ((AxListAdapter) m_listInterest.getAdapter()).getList().get(i).getView()).updateInfo(arrInfo[i]);
				// An empty chart string leaves the row's current chart as it is.
				if(!arrInfo[i].m_strChartData.isEmpty())
					((InterestNextSise) ((AxListAdapter) m_listInterest.getAdapter()).getList().get(i).getView()).setChartData(arrInfo[i].m_strChartData);
			}
			else if(m_SubtTab == InterestSubType.Invest) {
				((InterestInvestSise) ((AxListAdapter) m_listInterest.getAdapter()).getList().get(i).getView()).updateInfo(arrInfo[i]);
			}
		}
	}

	// 폼 오브젝트 이벤트 발동 시키는 함수.
	public static void triggerToFormObject(AxisForm form, int nRow, String nColRow, String strPackName) {
		// Sends message 135 with three arguments to the form's own OnObjectEvent; callers here
		// pass the sticky form's view key, the script method name and its argument.
		Message msg = new Message();
		msg.what = 135;
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		arg.m_countObj = 3;
		arg.m_obj = new Object[3];
		arg.m_obj[0] = nRow;
		arg.m_obj[1] = nColRow;
		arg.m_obj[2] = strPackName;

		msg.obj = arg;
		form.OnObjectEvent(msg, form);
	}

	/**
	 * Updates the row only when its code equals the pushed cell's code; the Basic view also gets
	 * true as its second argument.
	 */
	private void updateSiseInfo(InterestSubType type, ListItemInfo aInfo, InterestGroupInfo sortedGroupInfo, String strCode) {
		if (type == InterestSubType.Basic) {
			InterestSiseItem view = (InterestSiseItem) aInfo.getView();

			if (sortedGroupInfo.m_hashCellData.get(strCode).m_strCode.equals(view.getCode())) {
				view.updateInfo(sortedGroupInfo.m_hashCellData.get(strCode), true);
			}

		} else if (type == InterestSubType.Trade) {
			InterestTradeSise view = (InterestTradeSise) aInfo.getView();

			if (sortedGroupInfo.m_hashCellData.get(strCode).m_strCode.equals(view.getCode())) {
				view.updateInfo(sortedGroupInfo.m_hashCellData.get(strCode));
			}
		} else if (type == InterestSubType.Today) {
			InterestTodaySise view = (InterestTodaySise) aInfo.getView();

			if (sortedGroupInfo.m_hashCellData.get(strCode).m_strCode.equals(view.getCode())) {
				view.updateInfo(sortedGroupInfo.m_hashCellData.get(strCode));
			}
		} else if (type == InterestSubType.Future) {
			InterestNextSise view = (InterestNextSise) aInfo.getView();

			if (sortedGroupInfo.m_hashCellData.get(strCode).m_strCode.equals(view.getCode())) {
				view.updateInfo(sortedGroupInfo.m_hashCellData.get(strCode));
			}

		} else if (type == InterestSubType.Invest) {
			InterestInvestSise view = (InterestInvestSise) aInfo.getView();

			if (sortedGroupInfo.m_hashCellData.get(strCode).m_strCode.equals(view.getCode())) {
				view.updateInfo(sortedGroupInfo.m_hashCellData.get(strCode));
			}
		}
	}

    /**
     * Releases list content on close. The Home adapter's rows are cleared, each Interest price
     * view is freed according to the sub-type, and then the lists are dropped.
     */
    public void InterestItemFree()
    {
        if( m_listHome != null && m_HomeAdapter != null && m_HomeAdapter.getList() != null) {
            m_HomeAdapter.getList().clear();
            m_listHome = null;
        }

        if( m_listInterest != null && m_listInterest.getAdapter() != null
                && ((AxListAdapter)m_listInterest.getAdapter()).getList() != null )
        {
            Iterator it = (( AxListAdapter )m_listInterest.getAdapter()   ).getList().iterator();
            while(it.hasNext())
            {
                ListItemInfo info = (ListItemInfo)it.next();
                if(info.type == ListItemInfo.ItemType.Sise){
                    if(m_SubtTab == InterestSubType.Basic){
                        ((InterestSiseItem) info.getView()).free();
                    }
                    else if(m_SubtTab == InterestSubType.Trade){
                        ((InterestTradeSise) info.getView()).free();
                    }
                    else if(m_SubtTab == InterestSubType.Today){
                        ((InterestTodaySise) info.getView()).free();
                    }
                    else if(m_SubtTab == InterestSubType.Future){
                        ((InterestNextSise) info.getView()).free();
                    }
                     else if (m_SubtTab == InterestSubType.Invest){
                        ((InterestInvestSise) info.getView()).free();
                     }
                }
            }
            ((AxListAdapter)m_listInterest.getAdapter()).getList().clear();
            m_listInterest = null;
        }
    }

    /**
     * Entry point for the form interface: 1 is a TR response, 2 a real-time push, 3 a registered
     * form event, 4 a script method call, 5 form close.
     */
    @Override
    public void onRecv(int nMessage, Message msg) {
        switch (nMessage) {
            case 1:
                // Keys 256 to 286 cover chart requests for row positions 0 to 30; msg.arg1 is the
                // data length.
                if (msg.arg2 >= 256 && msg.arg2 <= 286) {
                    dispatchChartTR((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else {
                    dispatchTR((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
                break;
            case 2:
                pushInterestSiseData((AxisEvents.evArgs) msg.obj);
                break;
            case 3: {
                AxisEvents.evArgs args = (AxisEvents.evArgs) msg.obj;

                // Events that initialize() registered for the CodeList controls.
                if (args.m_obj[0].equals("tabGubn")) {
                    selectCodeListTab();
                } else if (args.m_obj[0].equals("etSearchedText")) {
                    searchCodeList();
                } else if (args.m_obj[0].equals("btVoice")) {
                    MainActivity.getExternal().OnRecv(19, m_etCodeListSearchedText);
                }
            }
            break;
            case 4: {
                AxisEvents.evArgs args = (AxisEvents.evArgs) msg.obj;
                switch (m_type) {
                    case Home:
                        if (args.m_obj[0].equals("refresh")) {
                            if (m_HomeAdapter != null && m_HomeAdapter.getList() != null) {
                                // Only the first sticky header form (HJ022000) is sent
                                // "refresh", because the loop breaks after it.
                                for (ListItemInfo info : m_pArrFormList) {
                                    if (info.type == ListItemInfo.ItemType.Form) {
                                        FormItem item = (FormItem) info.getView();
                                        runScriptMethod(item.getViewKey(), "refresh", "");
                                        break;
                                    }
                                }
                                if (m_listHome != null) {
                                    m_listHome.setSelection(0);
                                }
                                // The group is refreshed here only when the home adapter has a
                                // list, and not while the group chain of a home opened before the
                                // groups were known still runs (m_bHomeInit).
                                if (!m_bHomeInit) {
                                    refreshGroup();
                                }
                            }
                        } else if (args.m_obj[0].equals("setNewsList")) {
                            // Appends news rows once the form's news grid is filled.
                            setNewsList();
                        } else if (args.m_obj[0].equals("setListTop")
                                || args.m_obj[0].equals("setTop")) {
                            // Scrolls back to the first header.
                            m_listHome.setSelection(0);
                        }
                        break;
                    case Interest:
                        // On Interest, refresh reloads through refreshGroup. changeTab,
                        // setPrevList and setNextList clear the list and fall through to the
                        // reload at the end; other names return without reloading.
                        if (args.m_obj[0].equals("refresh")) {
                            if (m_listInterest != null) {
                                m_listInterest.setSelection(0);
                            }
                            refreshGroup();
                            return;
                        } else if (args.m_obj[0].equals("setListTop")) {
                            m_listInterest.setSelection(0);
                            return;
                        } else if (args.m_obj[0].equals("changeTab")) {
                            // Kospi (2) and Kosdaq (3) restart at page 1 and store the tab under
                            // HOME_INTEREST_TAB; every tab change empties the list before
                            // reloading.
                            int selectedSub = Integer.parseInt(args.m_obj[1].toString());
                            if (selectedSub == 2 || selectedSub == 3) {
                                m_strPageNum = "1";
                                m_strNextPage = "n";
                                pushData("HOME_INTEREST_TAB", String.valueOf(selectedSub));
                                setCurrentTabID(String.valueOf(selectedSub));
                            }
                            ((AxListAdapter) m_listInterest.getAdapter()).clear();
                            ((AxListAdapter) m_listInterest.getAdapter()).notifyDataSetChanged();
                        } else if (args.m_obj[0].equals("changeChartPeriod")) {
                            // A new period re-requests every row's chart; the price list itself is
                            // not reloaded.
                            Message msg_r = new Message();
                            msg_r.what = 81;
                            m_pChartHandler.sendMessage(msg_r);
                            return;
                        } else if (args.m_obj[0].equals("setPrevList")) {
                            int oldPageNum = Integer.parseInt(m_strPageNum);

                            // At page 1 there is no previous page, so nothing reloads; otherwise
                            // the page steps back, e.g. "3" becomes "2".
                            if (oldPageNum > 1) {
                                ((AxListAdapter) m_listInterest.getAdapter()).clear();
                                ((AxListAdapter) m_listInterest.getAdapter()).notifyDataSetChanged();
                                m_strPageNum = Integer.toString(--oldPageNum);
                            } else return;
                        } else if (args.m_obj[0].equals("setNextList")) {
                            int oldPageNum = Integer.parseInt(m_strPageNum);

                            // Next is allowed only when the last paged response set the flag to
                            // "y".
                            if (oldPageNum > 0 && m_strNextPage.equals("y")) {
                                ((AxListAdapter) m_listInterest.getAdapter()).clear();
                                ((AxListAdapter) m_listInterest.getAdapter()).notifyDataSetChanged();
                                m_strPageNum = Integer.toString(++oldPageNum);
                            } else return;
                        } else return;

                        // The reload shared by tab and page changes.
                        requestCodeListTR(CURRENT_GROUPCODE, 150);
                        break;
                    case CodeEdit:
                        // Saves the CodeEdit grid to the current group.
                        if (args.m_obj[0].equals("editCode")) {
                            editCodesToSelectedGroup(m_gxCodeEditCode);
                        }
                        break;
                    case HistoryEdit:
                        if (args.m_obj[0].equals("editHistoryCode")) {
                            editHistoryCode(m_gxHistoryList);
                        }
                        break;
                    case GroupEdit:
                        // Saves the group order, or one group's new name.
                        if (args.m_obj[0].equals("editGroup")) {
                            editGroup(m_gxGroupEditGroup);
                        } else if (args.m_obj[0].equals("editGroupName")) {
                            editGroupName(m_gxGroupEditGroup, (String)(args.m_obj[1]));
                        }
                        break;
                    case GroupList:
                        if (args.m_obj[0].equals("currentMode")) {
                            m_bGroupListCurrent = true;
                        } else if (args.m_obj[0].equals("editMode")) {
                            //그룹편집의 리스트에는 비등록종목이 추가되지 않도록 한다.
                            for (int i = 0; i < GROUP_LIST.size(); i++) {
                                // In edit mode, rows whose name equals the "99" group's name are
                                // removed from the grid.
                                if (GROUP_INFO.containsKey("99")) {
                                    if (m_grGroupList.getItemData(i, 0).equals(GROUP_INFO.get("99").m_strGroupName)) {
                                        m_grGroupList.remove(i);
                                    }
                                }
                            }
                        }
                        break;
                }
            }
            break;
            case 5:   //폼종료
                // Saves the current group, so the next Home screen starts with it.
                axRepository savelist =  axRepository.getInstance("kr.co.cyvero.StockPredictor");
                savelist.setValue("SAVE_KEY","HOME","HOME_INTEREST_GROUPCODE",CURRENT_GROUPCODE);

                // Home closes each sticky form's view.
                if(m_type == InterestType.Home) {
                    ListView nMainTag = m_listHome;
                    if (nMainTag != null && m_listHome.getAdapter() != null) {
                        if (m_HomeAdapter != null && m_HomeAdapter.getList() != null) {
                            // Unlike refresh, which stops at the first Form row, every sticky
                            // header form's view is closed.
                            for (ListItemInfo info : m_pArrFormList) {
                                if (info.type == ListItemInfo.ItemType.Form) {
                                    FormItem item = (FormItem) info.getView();
                                    m_Interface.m_FormInterface.closeView(item.getViewKey(), item);
                                }
                            }
                        }
                    }
                }

                // Leaving VIEW_LIST first keeps later broadcasts and request senders from picking
                // this view.
                VIEW_LIST.remove(this);
                // The pending hide is removed while the handler still exists.
                m_pHandler.removeCallbacks(m_runnable);

                m_arrETFList = null;
                m_arrHistoryList = null;
                m_arrInterestList = null;
                m_arrStockList = null;
                m_arrIndexList = null;
                m_arrForeignList = null;
                m_arrExchangeList = null;

                // Frees the row views before the references below are dropped.
                InterestItemFree();

                if (m_pRegionScroll != null) {
                    m_pRegionScroll.lu_close();
                    m_pRegionScroll = null;
                }
                if (m_pRegionTab != null) {
                    m_pRegionTab.lu_close();
                    m_pRegionTab = null;
                }
                m_pPlaceHolderView = null;

                m_pArrFormList = null;
                m_pArrFormHeight = null;

                m_btAddCodeAdd = null;
                m_btAddCodeVoice = null;
                m_btCodeListVoice = null;
                m_btnGroupCombo = null;
                m_btnInterestCurr = null;
                m_btnInterestName = null;
                m_btnInterestRate = null;
                m_btnInterestVol = null;
                m_btGroupCombo = null;
                m_etAddCodeSearch = null;
                m_etCodeListSearchedText = null;
                m_grGroupList = null;
                m_grHomeNewsList = null;
                m_grInterestNewsList = null;
                m_gxAddCodeSearch = null;
                m_gxCodeEditCode = null;
                m_gxCodeListSearch = null;
                m_gxGroupEditGroup = null;
                m_ivCodeListArrow = null;
                m_ivCodeListVoice = null;
                m_listItemClickListener = null;
                m_listScrollListener = null;
                m_objectListener = null;
                m_tabAddCodeType = null;
                m_pFormController = null;
                m_pHandler = null;
                m_strRequestedGroupCode = null;
                m_strSearchedText = null;
                m_strUserId = null;
                m_viewForm = null;
                m_HomeAdapter = null;

                // Nulled last, after the sticky forms were closed through it.
                m_Interface = null;
                break;
        }
    }

    /**
     * Sends message 0x82 with "key\tdata", the counterpart of popData's message 131.
     */
    public void pushData(String key, String data) {
        Message msg = new Message();
        msg.what = 0x82;
        msg.obj = key + "\t" + data;

        m_Interface.m_FormInterface.OnMessage(msg);
    }

    /**
     * Chart request for one code. trNO is the period code from etPeriod, turned into a count; for
     * example, "3" gives 90, written as "000090". The request text joins fields with characters
     * 127 and 19, adds the ChartRequest grid header, and is sent directly to the form, not through
     * m_pHandler.
     */
    public void requestChartTR(String code, String trNO, int trKey) {
        int reqCnt = getTRCount(trNO);

        StringBuffer requestData = new StringBuffer();
        char div = 127;
        requestData.append(String.format("%s%c%s%c", "5301", div, code, (char) 19));

        ChartRequest cr = new ChartRequest();
        cr.dindex[0] = ChartRequest.GI_DAY;

        Calendar calendar = Calendar.getInstance();

        // pday gets eight zeros, the length of a yyyyMMdd date.
        cr.pday = PriceTextUtils.ConvertStringToBytes("00000000", new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()).length());
        cr.count = PriceTextUtils.ConvertStringToBytes(String.format("%06d", reqCnt), cr.count.length);

        cr.dkey[0] = 1;
        cr.dunit[0] = 1;
        // lgap is written as "0010".
        cr.lgap = PriceTextUtils.ConvertStringToBytes(String.format("%04d", 10), cr.lgap.length);
        cr.option1[0] = ChartRequest.GUI_MOD;

        String option = String.format("?%s%c", "5501", div) + cr.getGridH() + String.format("%s%c", "5023", (char) 10) + (char) 19;
        requestData.append(option);
        byte[] bReq = PriceTextUtils.ConvertStringToBytes(requestData.toString());

        Message msg = new Message();
        msg.what = 134;
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = 6;
        args.m_obj = new Object[args.m_countObj];
        args.m_obj[1] = trKey;
        args.m_obj[2] = "PIBOMGOP";
        args.m_obj[3] = bReq;
        args.m_obj[4] = bReq.length;
        // Argument slots: 0 stays unset, 1 holds the key, 2 the TR name, 3 the data, 4 its length,
        // 5 the extra value 4.
        args.m_obj[5] = 4;

        msg.obj = args;

        m_Interface.m_FormInterface.OnMessage(msg);
    }

    /**
     * Queues a request as message 134 on m_pHandler, which forwards it to the form interface.
     * Argument slot 0 stays null; the key goes in slot 1 and comes back as msg.arg2 in onRecv.
     */
    public void requestTR(int index, String trNo, byte[] data, int extraData) {
        Message msg = new Message();
        msg.what = 134;
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = 6;
        args.m_obj = new Object[args.m_countObj];
        args.m_obj[1] = index;
        args.m_obj[2] = trNo;
        args.m_obj[3] = data;
        args.m_obj[4] = data.length;
        args.m_obj[5] = extraData;

        msg.obj = args;

        m_pHandler.sendMessage(msg);
    }

    /**
     * Same three-argument message 135 as triggerToFormObject (view key, method name, data), but
     * sent to the form interface instead of a form object.
     */
    public void runScriptMethod(int viewKey, String methodName, String data) {
        Message m = new Message();
        m.what = 135;
        AxisEvents.evArgs args_r = new AxisEvents.evArgs();
        args_r.m_countObj = 3;
        args_r.m_obj = new Object[args_r.m_countObj];
        args_r.m_obj[0] = viewKey;
        args_r.m_obj[1] = methodName;
        args_r.m_obj[2] = data;
        m.obj = args_r;

        m_Interface.m_FormInterface.OnMessage(m);
    }
}
