package axis.custom;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import axis.common.AxisEvents;
import axis.common.util.axRepository;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.FormItem;
import axis.custom.list.InterestInvestSise;
import axis.custom.list.InterestNextSise;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.InterestTodaySise;
import axis.custom.list.InterestTradeSise;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axTab;
import app.format.PriceTextUtils;
import app.format.ChartRequest;

import app.market.data.CodeInfo;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import kr.co.cyvero.StockPredictor.main.MainActivity;

public class InterestView implements piAxisFormListener {

    /**
     * These four fields are static and shared by every InterestView, so one instance changing them
     * affects the others.
     */
    private static String CURRENT_GROUPCODE = null;
    private static ArrayList<String> GROUP_LIST = null;
    private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;
    private static ArrayList<InterestView> VIEW_LIST = null;
    private AxisFormInterface m_Interface = null;
    private InterestType m_type = InterestType.Home;
    private InterestSubType m_SubtTab = InterestSubType.Basic;
    private ViewGroup m_viewForm = null;
    private InterestView m_pFormController = null;
    private axButton m_btnGroupCombo = null;
    private ListView m_listHome = null;
    private axGrid m_grHomeNewsList = null;
    private Runnable m_runnable = null;
    private AxListAdapter m_HomeAdapter = null;
    private axForm m_pRegionScroll = null;
    private axForm m_pRegionTab = null;
    private View m_pPlaceHolderView = null;
    private ListView m_listInterest = null;
    private axButton m_btnInterestName = null;
    private axButton m_btnInterestCurr = null;
    private axButton m_btnInterestRate = null;
    private axButton m_btnInterestVol = null;
    private axGrid m_grInterestNewsList = null;
    private axButton m_btGroupCombo = null;
    private axGridEx m_gxAddCodeSearch = null;
    private axEdit m_etAddCodeSearch = null;
    private axTab m_tabAddCodeType = null;
    private axButton m_btAddCodeAdd = null;
    private axButton m_btAddCodeVoice = null;
    private axEdit m_etCodeListSearchedText = null;
    private axButton m_btCodeListVoice = null;
    private axImageView m_ivCodeListVoice = null;
    private axImageView m_ivCodeListArrow = null;
    private axGridEx m_gxCodeListSearch = null;
    private axGridEx m_gxHistoryList = null;
    private axGridEx m_gxCodeEditCode = null;
    private axGridEx m_gxGroupEditGroup = null;
    private axGrid m_grGroupList = null;
    private boolean m_bGroupListCurrent = false;
    private String m_strRequestedGroupCode = null;
    private String m_strUserId = null;
    private String m_strSearchedText = null;
    private String m_strPageNum = "1";
    private String m_strNextPage = "n";
    private ArrayList<CodeInfo> m_arrStockList = null;
    private ArrayList<CodeInfo> m_arrETFList = null;
    private ArrayList<CodeInfo> m_arrHistoryList = null;
    private ArrayList<CodeInfo> m_arrInterestList = null;
    private ArrayList<CodeInfo> m_arrIndexList = null;
    private ArrayList<CodeInfo> m_arrForeignList = null;
    private ArrayList<CodeInfo> m_arrExchangeList = null;
    private boolean m_bHomeInit = false;
    /**
     * Each Sise row is freed through the class that matches the current m_SubtTab. Rows built for
     * a different sub tab would fail the cast. Other row types are only cleared from the list.
     */
    public void InterestItemFree()
    {
        // m_listHome is set to null only when the home adapter and its list exist.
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

    private ArrayList<ListItemInfo> m_pArrFormList = new ArrayList<ListItemInfo>();
    private ArrayList<String> m_pArrFormHeight = new ArrayList<>();

    @Override
    public void onRecv(int nMessage, Message msg) {
        switch (nMessage) {
            case 1:
                // Only arg2 values from 256 to 286, inclusive, go to the chart dispatcher. Every
                // other value goes to dispatchTR.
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
                                // Only the first Form row is sent "refresh", because the loop
                                // breaks after it.
                                for (ListItemInfo info : m_HomeAdapter.getList()) {
                                    if (info.type == ListItemInfo.ItemType.Form) {
                                        FormItem item = (FormItem) info.getView();
                                        runScriptMethod(item.getViewKey(), "refresh", "");
                                        break;
                                    }
                                }
                                if (m_listHome != null) {
                                    m_listHome.setSelection(0);
                                }
                                // The group is refreshed here only until m_bHomeInit is set, and
                                // only when the home adapter has a list.
                                if (!m_bHomeInit) {
                                    refreshGroup();
                                }
                            }
                        } else if (args.m_obj[0].equals("setNewsList")) {
                            setNewsList();
                        } else if (args.m_obj[0].equals("setListTop")
                                || args.m_obj[0].equals("setTop")) {
                            m_listHome.setSelection(0);
                        }
                        break;
                    case Interest:
                        if (args.m_obj[0].equals("refresh")) {
                            if (m_listInterest != null) {
                                m_listInterest.setSelection(0);
                            }
                            refreshGroup();
                            // Returning here leaves onRecv, so requestCodeListTR at the end of
                            // this case is skipped.
                            return;
                        } else if (args.m_obj[0].equals("setListTop")) {
                            m_listInterest.setSelection(0);
                            return;
                        } else if (args.m_obj[0].equals("changeTab")) {
                            // m_obj[1] must hold an integer string. Only tabs 2 and 3 reset paging
                            // and store the tab. Any other value still clears the list and falls
                            // through to the request.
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
                            Message msg_r = new Message();
                            msg_r.what = 81;
                            m_pChartHandler.sendMessage(msg_r);
                            return;
                        } else if (args.m_obj[0].equals("setPrevList")) {
                            // The page is kept as a decimal string. Going back from "3" gives "2".
                            // On page 1 or lower, nothing is cleared or requested.
                            int oldPageNum = Integer.parseInt(m_strPageNum);

                            if (oldPageNum > 1) {
                                ((AxListAdapter) m_listInterest.getAdapter()).clear();
                                ((AxListAdapter) m_listInterest.getAdapter()).notifyDataSetChanged();
                                m_strPageNum = Integer.toString(--oldPageNum);
                            } else return;
                        } else if (args.m_obj[0].equals("setNextList")) {
                            // Moving forward is allowed only while m_strNextPage is "y". For
                            // example, "2" becomes "3". Otherwise this case returns without a
                            // request.
                            int oldPageNum = Integer.parseInt(m_strPageNum);

                            if (oldPageNum > 0 && m_strNextPage.equals("y")) {
                                ((AxListAdapter) m_listInterest.getAdapter()).clear();
                                ((AxListAdapter) m_listInterest.getAdapter()).notifyDataSetChanged();
                                m_strPageNum = Integer.toString(++oldPageNum);
                            } else return;
                        } else return;

                        // This is reached only from changeTab, setPrevList or setNextList. Every
                        // other command has already returned.
                        requestCodeListTR(CURRENT_GROUPCODE, 150);
                        break;
                    case CodeEdit:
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
                                // Group code "99" is looked up on every pass, and grid rows whose
                                // first column equals its name are removed.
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
                // The shared current group code is stored under HOME / HOME_INTEREST_GROUPCODE
                // before this instance releases its fields.
                axRepository savelist =  axRepository.getInstance("kr.co.cyvero.StockPredictor");
                savelist.setValue("SAVE_KEY","HOME","HOME_INTEREST_GROUPCODE",CURRENT_GROUPCODE);

                if(m_type == InterestType.Home) {
                    ListView nMainTag = m_listHome;
                    if (nMainTag != null && m_listHome.getAdapter() != null) {
                        if (m_HomeAdapter != null && m_HomeAdapter.getList() != null) {
                            // Unlike refresh, which stops at the first Form row, every Form row's
                            // view is closed.
                            for (ListItemInfo info : m_HomeAdapter.getList()) {
                                if (info.type == ListItemInfo.ItemType.Form) {
                                    FormItem item = (FormItem) info.getView();
                                    m_Interface.m_FormInterface.closeView(item.getViewKey(), item);
                                }
                            }
                        }
                    }
                }

                // VIEW_LIST is static and shared by all instances, so only this instance is
                // removed.
                VIEW_LIST.remove(this);
                // The handler is still needed here, so pending callbacks must be removed before
                // m_pHandler is set to null further down.
                m_pHandler.removeCallbacks(m_runnable);

                m_arrETFList = null;
                m_arrHistoryList = null;
                m_arrInterestList = null;
                m_arrStockList = null;
                m_arrIndexList = null;
                m_arrForeignList = null;
                m_arrExchangeList = null;

                // This must run before m_HomeAdapter is cleared below, because it reads the
                // adapter to empty the home list.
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

                // This is cleared last. After this case, pushData, runScriptMethod and
                // requestChartTR on this instance throw NullPointerException.
                m_Interface = null;
                break;
        }
    }

    /**
     * The payload is the key and the value joined by a tab, for example "HOME_INTEREST_TAB\t2",
     * sent with what = 0x82 (130).
     */
    public void pushData(String key, String data) {
        Message msg = new Message();
        msg.what = 0x82;
        msg.obj = key + "\t" + data;

        m_Interface.m_FormInterface.OnMessage(msg);
    }

    /**
     * Each field is written as an id, a char 127 separator, a value, and a char 19 terminator. The
     * request is sent directly through m_Interface, not through m_pHandler.
     */
    public void requestChartTR(String code, String trNO, int trKey) {
        int reqCnt = getTRCount(trNO);

        StringBuffer requestData = new StringBuffer();
        char div = 127;
        requestData.append(String.format("%s%c%s%c", "5301", div, code, (char) 19));

        ChartRequest cr = new ChartRequest();
        cr.dindex[0] = ChartRequest.GI_DAY;

        Calendar calendar = Calendar.getInstance();

        // A yyyyMMdd string always has length 8, so pday becomes eight '0' bytes. The current date
        // is used only for that length.
        cr.pday = PriceTextUtils.ConvertStringToBytes("00000000", new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()).length());
        // The count is zero-padded to six digits, so 120 becomes "000120".
        cr.count = PriceTextUtils.ConvertStringToBytes(String.format("%06d", reqCnt), cr.count.length);

        cr.dkey[0] = 1;
        cr.dunit[0] = 1;
        // The gap is zero-padded to four digits, which gives "0010".
        cr.lgap = PriceTextUtils.ConvertStringToBytes(String.format("%04d", 10), cr.lgap.length);
        cr.option1[0] = ChartRequest.GUI_MOD;

        String option = String.format("?%s%c", "5501", div) + cr.getGridH() + String.format("%s%c", "5023", (char) 10) + (char) 19;
        requestData.append(option);
        byte[] bReq = PriceTextUtils.ConvertStringToBytes(requestData.toString());

        Message msg = new Message();
        msg.what = 134;
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        // Slot 0 is left null. Slots 1 to 5 carry the key, TR name, payload, payload length and
        // extra value.
        args.m_countObj = 6;
        args.m_obj = new Object[args.m_countObj];
        args.m_obj[1] = trKey;
        args.m_obj[2] = "PIBOMGOP";
        args.m_obj[3] = bReq;
        args.m_obj[4] = bReq.length;
        args.m_obj[5] = 4;

        msg.obj = args;

        m_Interface.m_FormInterface.OnMessage(msg);
    }

    /**
     * This uses the same six-slot layout as requestChartTR but goes through m_pHandler. The data
     * argument must not be null, because its length is read.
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
     * Uses what = 135 with three slots: view key, method name and data.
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

    /**
     * The value of m_type decides which command names case 4 of onRecv accepts.
     */
    public enum InterestType {
        Home, Interest, AddCode, CodeEdit, GroupEdit, GroupList, CodeList, HistoryEdit
    }

    /**
     * The value of m_SubtTab decides which row class InterestItemFree casts Sise rows to.
     */
    enum InterestSubType {
        Basic, Trade, Today, Future, Invest
    }

    enum SearchType {
        Stock, ETF, History, Interest
    }
}
