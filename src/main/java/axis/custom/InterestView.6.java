package axis.custom;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import axis.common.util.axRepository;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView;
import axis.custom.list.InterestInvestSise;
import axis.custom.list.InterestNextSise;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.InterestTodaySise;
import axis.custom.list.InterestTradeSise;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import axis.services.login.axLogin;

import app.market.data.CodeInfo;

import kr.co.cyvero.StockPredictor.main.MainActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class InterestView implements piAxisFormListener {
    /**
     * These group fields are static, so every InterestView shares them. GROUP_INFO stays null
     * until the group data is loaded, and initialize treats null as a reason to request it.
     */
    private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;
    private static InterestGroupInfo RECENT_GROUP_INFO = null;
    private static InterestGroupInfo KOSPI_GROUP_INFO = null;
    private static InterestGroupInfo KOSDAQ_GROUP_INFO = null;
    private static ArrayList<String> GROUP_LIST = null;
    private static String CURRENT_GROUPCODE = null;
    private AxisFormInterface m_Interface = null;

    private InterestType m_type = InterestType.Home;        // 현재 타입
    private InterestFooterView.InterestFooterType m_Tab = InterestFooterView.InterestFooterType.Recent;
    private InterestSubType m_SubtTab = InterestSubType.Basic;
    private Context m_context = null;                       // 컨택스트
    private ViewGroup m_viewForm = null;                    // 부모 뷰
    private axButton m_btnGroupCombo = null;                // 그룹 콤보
    private axGrid m_grHomeNewsList = null;                 // 홈 뉴스 그리드
    private axButton m_btnTopList = null;
    private axButton m_btnPrevList = null;
    private axButton m_btnNextList = null;
    private axGridEx m_gxAddCodeSearch = null;              // 추가하기 검색 그리드
    private axEdit m_etAddCodeSearch = null;                // 추가하기 검색 에딧
    private axTab m_tabAddCodeType = null;                  // 추가하기 탭
    private axTab m_tabIndex = null;                        // 추가하기 인덱스 탭
    private axButton m_btAddCodeAdd = null;                 // 추가하기 추가 버튼
    private axButton m_btAddCodeVoice = null;               // 추가하기 음성 버튼
    private axTab m_tbCodeListGubn = null;                  // 검색하기 탭
    private axEdit m_etCodeListSearchedText = null;         // 검색하기 에딧
    private axButton m_btCodeListVoice = null;              // 검색하기 음성 버튼
    private axImageView m_ivCodeListVoice = null;           // 검색하기 음성 아이콘
    private axImageView m_ivCodeListArrow = null;           // 검색하기 화살표 아이콘
    private axGridEx m_gxCodeListSearch = null;             // 검색하기 그리드
    private axGridEx m_gxHistoryList = null;                // 최근 종목 그리드
    private axGridEx m_gxCodeEditCode = null;               // 코드 편집 그리드
    private axGridEx m_gxGroupEditGroup = null;             // 그룹 편집 그리드
    private axGrid m_grGroupList = null;
    private String m_strUserId = null;                      // 사용자 아이디

    // 종목 리스트
    private ArrayList<CodeInfo> m_arrStockList = null;
    private ArrayList<CodeInfo> m_arrETFList = null;
    private ArrayList<CodeInfo> m_arrHistoryList = null;
    private ArrayList<CodeInfo> m_arrInterestList = null;
    private ArrayList<CodeInfo> m_arrIndexList = null;
    private ArrayList<CodeInfo> m_arrForeignList = null;
    private ArrayList<CodeInfo> m_arrExchangeList = null;

    enum InterestSubType {
        Basic,
        Trade,
        Today,
        Future,
        Invest
    }

    public enum InterestType {
        Home,
        Interest,
        AddCode,
        CodeEdit,
        GroupEdit,          // 그룹 편집
        GroupList,          // 그룹 목록 화면
        CodeList,
        HistoryEdit
    }

    /**
     * The history is cleared first and then rewritten in grid row order. That way rows removed or
     * reordered in the grid replace the stored order. Column 2 holds the code and the row index
     * becomes its position.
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
     * The key and type travel in a Message that is only handed to the form's OnObjectEvent, never
     * sent to a Handler. The form must swap message.obj for the matching object. If obj is still
     * the key string or anything other than an AxisForm, null is returned.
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
     * The footer tab gives a first choice. The edit, add and list screen types then replace it
     * with the current group, whatever the tab is. Null is returned when no branch matches.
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
     * Each sub type maps to its own row view class. All five values are covered, so the result is
     * non-null for any non-null type.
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
     * Returns null when count < 1 or start + count runs past the array. It also returns null when
     * MS949 decoding is unsupported. Example: a 10-byte array with start 4 and count 6 decodes
     * bytes 4 to 9, while count 7 returns null.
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
     * lbType must be read first, because every later step branches on m_type. The label's parent
     * is taken as the form container.
     */
    private void initialize() {
        m_strUserId = axLogin.sharedService().m_user;
        // 1. Interest 화면 설정
        axLabel lbType = (axLabel) m_Interface.m_FormInterface.getObject("lbType");
        m_type = setType(lbType);

        m_viewForm = (ViewGroup) lbType.getView().getParent();

        // 2. TR 요청을 하지 않아도 될 뷰일지를 결정
        boolean isCheck = false;
        switch (m_type) {
            case Home: {
                // The saved group code is read only while the static value is null. Later Home
                // screens reuse the value already in memory, and "00" is the fallback when nothing
                // is saved.
                if (CURRENT_GROUPCODE == null) {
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
                // The previous and next buttons start hidden after the sub tab is initialized.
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
                // Only GroupList and AddCode attach m_objectListener directly here.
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
                // etSearchedText is registered for two separate events, 104 and 103. CodeList
                // wires its controls through setFormEvent rather than m_objectListener.
                m_Interface.m_FormInterface.setFormEvent("tabGubn", 101);
                m_Interface.m_FormInterface.setFormEvent("etSearchedText", 104);
                m_Interface.m_FormInterface.setFormEvent("etSearchedText", 103);
                m_Interface.m_FormInterface.setFormEvent("btVoice", 101);
                break;
            }
        }

        // The top button starts hidden on every screen type that has one.
        if (m_btnTopList != null) {
            m_btnTopList.getView().setVisibility(View.GONE);
        }

        // Screens other than Home and Interest show the group name on the combo button, while
        // Interest uses setGroupName. When the current code is absent from GROUP_INFO, the first
        // entry of GROUP_LIST is shown instead.
        if (m_type != InterestType.Home && m_type != InterestType.Interest &&
                m_btnGroupCombo != null) {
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
            // The "00" default is set only after the name lookup. On a first visit the label
            // therefore shows the first listed group.
            if (CURRENT_GROUPCODE == null) {
                CURRENT_GROUPCODE = "00";
            }
        }

        // isCheck is true only when cached group data can be reused. Home also needs the recent
        // group's code list to be loaded. initializeHome and initializeInterest receive this flag,
        // so they can skip their own request when the cache is valid.
        if (GROUP_INFO == null) {
            requestGroupTR();
        } else if (m_type == InterestType.Home && RECENT_GROUP_INFO.m_arrCodeList == null) {
            requestGroupTR();
        } else {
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

        // Case-sensitive ordering by strCodeName. A null name throws during sort.
        Comparator<CodeInfo> cmp = new Comparator<CodeInfo>() {
            @Override
            public int compare(CodeInfo p1, CodeInfo p2) {
                return p1.strCodeName.compareTo(p2.strCodeName);
            }
        };

        // This local refers to the same list as the field; it is not a copy.
        ArrayList<CodeInfo> m_arrStockList = this.m_arrStockList;

        // strGubn "1" goes to the index list. After that, strSubGubn sorts the rest: "8" is
        // exchange (names with "/" kept apart), "0" is foreign, "9" goes to the China list and all
        // others go to the world list. The checks run in this order, so a "1" row with sub code
        // "8" still counts as an index.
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

        // Final foreign order: sub code "0" rows in source order, then the remaining rows sorted
        // by name, then the "9" rows sorted by name.
        Collections.sort(arrChina, cmp);
        Collections.sort(arrWorld, cmp);

        // 외국 [나머지]
        for (CodeInfo stock : arrWorld) { m_arrForeignList.add(stock); }

        // 외국 [구분 9]
        for (CodeInfo stock : arrChina) { m_arrForeignList.add(stock); }

        // m_arrExchangeList is sorted before the names without "/" are appended. Each part stays
        // sorted within itself, and the "/" names come first.
        Collections.sort(m_arrExchangeList, cmp);
        Collections.sort(arrExchange, cmp);

        // 환율 나머지
        for (CodeInfo stock : arrExchange) { m_arrExchangeList.add(stock); }

        // Column 2 holds the name and column 1 holds the code. The false argument defers drawing
        // until refresh, which runs once after all rows are set.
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
        m_arrStockList = MainActivity.getMainInterface().getListener().getCodeList(1);
        m_arrETFList = MainActivity.getMainInterface().getListener().getCodeList(3);
        m_arrHistoryList = MainActivity.getMainInterface().getListener().getHistroyList(8);
        m_arrInterestList = new ArrayList<>();
        // The interest list keeps the current group's code order. Each stored code is expanded
        // through getCodeInfo.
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
}
