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

import com.app.lib.data.code.item.CodeItem;
import java.util.ArrayList;
import java.util.HashMap;

public class InterestView implements piAxisFormListener{

    /**
     * InterestType lists the screen kinds an instance can show. m_type starts as Home.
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
    enum InterestSubType{
        Basic,
        Trade,
        Today,
        Future,
        Invest
    }
    enum SearchType{
        Stock,
        ETF,
        History,
        Interest
    }

    /**
     * Every layout constant is computed once, when the class is initialized, from
     * AxisLayout.sharedLayout(). The shared layout must be ready before this class loads, and
     * later changes to it are not seen. The int casts drop fractional pixels.
     */
    private static final int SHOWBODY_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    private static final int SHOWBODY_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(923);

    private static final int HOME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    private static final int HOME_BOTTOM_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(80);
    private static final int HOME_VIEW_TOP_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(10);
    private static final int HOME_SCROLL_TOP_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(3);

    private static final int INTEREST_LIST_TOP = (int)AxisLayout.sharedLayout().convertToHeight(50);
    private static final int INTEREST_LIST_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    /**
     * At 80 design units per item, the 585-unit list shows 7 whole rows with 25 units of an eighth
     * row.
     */
    private static final int INTEREST_LIST_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(585);
    /**
     * These two are public, so other classes sizing interest rows depend on them.
     */
    public static final int INTEREST_ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    public static final int INTEREST_ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);

    /**
     * Both AddCode grids end at design height 854. The history grid starts at 205 rather than 275,
     * so it is 649 units tall against 579.
     */
    private static final Rect ADDCODE_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(205), SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(854));
    private static final Rect ADDCODE_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(275), SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(854));
    /**
     * Both CodeList grids run to the bottom of the show body, 923. The history grid starts at 154
     * rather than 235, which gives 769 units against 688.
     */
    private static final Rect CODELIST_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(154), SHOWBODY_WIDTH, SHOWBODY_HEIGHT);
    private static final Rect CODELIST_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(235), SHOWBODY_WIDTH, SHOWBODY_HEIGHT);

    /**
     * The group caches are static and start as null. Every InterestView instance shares them, so a
     * change made through one view is seen by all.
     */
    private static  HashMap<String, InterestGroupInfo> GROUP_INFO = null;
    private static  InterestGroupInfo RECENT_GROUP_INFO = null;
    private static  InterestGroupInfo KOSPI_GROUP_INFO = null;
    private static  InterestGroupInfo KOSDAQ_GROUP_INFO = null;
    private static  ArrayList<String> GROUP_LIST = null;

    /**
     * VIEW_LIST, CURRENT_GROUPCODE and m_bInitGroupCodeList are also static, so there is one copy
     * per process, not one per view.
     */
    private static  ArrayList<InterestView> VIEW_LIST = null;
    private static  String CURRENT_GROUPCODE = null;
    private static  boolean m_bInitGroupCodeList = false;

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

    /**
     * The code-type constants are distinct values 0 to 5. A new type needs a value not already
     * used here.
     */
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



    private static final int HANDLER_CODEINFO         = 1;
    private static final int HANDLER_SENDNEWS         = 2;
    private static final int HANDLER_NEXTNEWS         = 3;
    private static final int HANDLER_SHOWMSG         = 4;
    private static final int HANDLER_SETGROUPNAME         = 5;
    private static final int HANDLER_SHOWCHARTLIST         = 6;
    private static final int HANDLER_KEY_CHARTTR = 80;
    private static final int HANDLER_KEY_CHANGE_PERIOD = 81;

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

    private static final String DEFAULT_HOME_GROUPCODE  = "00";	// 기본 그룹
    private static final String FIXED_GROUPCODE         = "99" ;	// 고정된 그룹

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

    private axEdit m_etChartPeriod;

    private AxisFormInterface m_Interface = null;
    /**
     * A new instance starts on the Home screen, the Recent footer tab and the Basic sub-tab until
     * these fields are changed.
     */
    private InterestType m_type = InterestType.Home;
    private InterestFooterView.InterestFooterType m_Tab = InterestFooterView.InterestFooterType.Recent;
    private InterestSubType m_SubtTab = InterestSubType.Basic;

    private Context m_context = null;
    private ViewGroup m_viewForm = null;
    private InterestView m_pFormController = null;

    private axButton m_btnGroupCombo = null;

    // *** SHOWBODY_HOME
    private ListView m_listHome = null;

    private axGrid m_grHomeNewsList = null;
    private AxListAdapter m_HomeAdapter = null;
    /**
     * Both lists are created empty with the instance, so they are never null here.
     */
    private ArrayList<ListItemInfo> m_pArrFormList = new ArrayList<ListItemInfo>();
    private ArrayList<String> m_pArrFormHeight = new ArrayList<String>();

    private axForm m_pRegionScroll = null;
    private axForm m_pRegionTab = null;
    private View m_pPlaceHolderView = null;
    // *** SHOWBODY_HOME END -----------------------------------------

    // *** SHOWBODY_INTEREST
    private ListView m_listInterest = null;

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
    private axButton m_btHRecent = null;
    private axButton m_btHKospi = null;
    private axButton m_btHKosdak = null;
    private axButton m_btnTopList = null;
    private axButton m_btnPrevList = null;
    private axButton m_btnNextList = null;

    // *** ADD CODE
    private axGridEx m_gxAddCodeSearch = null;

    private axEdit m_etAddCodeSearch = null;

    private axTab m_tabAddCodeType = null;
    private axTab m_tabIndex = null;

    private axButton m_btAddCodeAdd = null;
    private axButton m_btAddCodeVoice = null;
    // *** ADD CODE END -----------------------------------------

    // *** HISTORY LIST
    private axTab m_tbCodeListGubn = null;

    private axEdit m_etCodeListSearchedText = null;

    private axButton m_btCodeListVoice = null;
    private axImageView m_ivCodeListVoice = null;
    private axImageView m_ivCodeListArrow = null;

    private axGridEx m_gxCodeListSearch = null;
    private axGridEx m_gxHistoryList = null;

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

    private boolean m_bGroupListCurrent = false;
    private boolean m_bGroupCodeListDelete = false;

    private String m_strRequestedGroupCode = null;
    private int m_nRequestedGroupCodeIndex = 0;
    private int m_nListLastIndex = 0;					// 초기 로딩 행과 차 트랜젝션으로 로딩된 데이터들을 추가하기 위한 변수 (HomeTable Form에서만)
    private int m_nNewsDataCount = 0;					// 차 트랜젝션에서 보여진 마지막 뉴스
    private int m_nTabBottom = 0;						// Scroll Form Tab 부분 Y 좌표값

    private String m_strUserId = null;
    private String m_strSearchedText = null;
    /**
     * The page number and the next-page flag are held as strings, not as int and boolean.
     */
    private String m_strPageNum  = "1";
    private String m_strNextPage = "n";					// 다음 페이지 데이터 여부

    private int m_nSearchedType = -1;					// 검색형태
    private int m_nBlankHeight = 0;
    private int m_nScrollHeight = 0;

    private ArrayList<CodeItem> m_arrStockList = null;
    private ArrayList<CodeItem> m_arrETFList = null;
    private ArrayList<CodeItem> m_arrHistoryList = null;
    private ArrayList<CodeItem> m_arrInterestList = null;
    private ArrayList<CodeItem> m_arrIndexList = null;
    private ArrayList<CodeItem> m_arrForeignList = null;
    private ArrayList<CodeItem> m_arrExchangeList = null;

    private HashMap<Integer, String> m_pChartHash;
    private Runnable m_runnable = null;

    private boolean m_isLastOfList = false;				// 스크롤뷰 최하단 도달 여부
    private boolean m_bWait = false;
    private boolean m_bShowNewsList = true;				// 뉴스 더보기 여부 스크롤러-> 첫번째 뉴스 더보기 -> 관심종목 불출시 : false, 관심종목 출력시 : true

    private boolean m_bHomeInit = false;
    private boolean m_bHomeFlicking = false;				// 터치 핸들 변환시 자동 스크롤 여부
    private boolean m_bSticked = false;					// 탭 붙음 여부

    private int m_nActionBarHeight = 0;                // 상단 floatView 처리시 필요한 높이

    // 폼 스크립트 호출 및 종목정보 재조회를 UI 스레드에서 처리
    private Handler m_pHandler = new Handler(new Handler.Callback() {
        // The Handler wrapping this callback takes the looper of the thread that constructs this
        // InterestView, so the object must be built on a thread with a looper, normally the UI
        // thread. On a thread without one the Handler constructor throws. Runs on that thread are
        // what let these cases touch form views.
        public boolean handleMessage(Message msg) {
            // Any exception inside a case is caught and dropped. The rest of that case is skipped
            // and nothing reports it. For example, if one label is missing, the labels after it
            // are not raised and showChartList is not run.
            try
            {
                // The what codes handled here are 1 to 6 and 134. A new code must not reuse any of
                // them, or it will be routed to the existing case.
                int Msg = msg.what;
                switch (Msg)
                {
                    case HANDLER_CODEINFO:
                        // CURRENT_GROUPCODE is static and is read when the message is handled, not
                        // when it is posted. A group change made in between is the one requested.
                        requestCodeListTR(InterestView.CURRENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);
                        break;
                    case HANDLER_SENDNEWS:
                        // msg.obj must be a String or null. Any other type fails the cast, and the
                        // script call is skipped silently.
                        m_Interface.m_FormInterface.runScript(METHOD_SENDNEWS,(String) msg.obj);
                        break;
                    case HANDLER_NEXTNEWS:
                        m_Interface.m_FormInterface.runScript(METHOD_SENDNEXT,"");
                        break;
                    case HANDLER_SHOWMSG:
                        m_Interface.m_FormInterface.runScript("showMessage",(String)msg.obj);
                        break;
                    case HANDLER_SETGROUPNAME:
                        m_Interface.m_FormInterface.runScript(METHOD_SETGROUPNAME,(String)msg.obj);
                        break;
                    // bringToFront moves a view to the end of its parent's child list, so the call
                    // order sets the stacking. lbSMChart ends on top, then lbTMChart, lbOMChart
                    // and lbChartList. The labels are raised before showChartList runs.
                    case HANDLER_SHOWCHARTLIST:
                        ((axLabel)m_Interface.m_FormInterface.getObject("lbChartList")).getView().bringToFront();
                        ((axLabel)m_Interface.m_FormInterface.getObject("lbOMChart")).getView().bringToFront();
                        ((axLabel)m_Interface.m_FormInterface.getObject("lbTMChart")).getView().bringToFront();
                        ((axLabel)m_Interface.m_FormInterface.getObject("lbSMChart")).getView().bringToFront();

                        m_Interface.m_FormInterface.runScript("showChartList","");
                        break;
                    case 134:
                        m_Interface.m_FormInterface.OnMessage(msg);
                        break;
                }
            }
            catch (Exception e)
            {

            }
            // Returning false lets Handler.handleMessage run as well. This Handler does not
            // override it, so nothing more happens.
            return false;
        }
    });
}
