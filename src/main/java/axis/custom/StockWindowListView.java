/*
 * Shows one of several stock-related lists (news, disclosures, info notes, strategies, videos) in
 * a ListView laid over a box on a form, and acts on that form's script commands. Rows arrive in
 * one of two ways. For grid-backed types, the form script fills a grid and then calls setList,
 * which appends the grid rows not yet shown. For TR-backed types, a request message is sent and
 * onRecv rebuilds the whole list from the fixed-width bytes of the reply. Scrolling to the bottom
 * asks for the next page through the handler, and the m_bWait flag blocks a second request until
 * rows arrive. A tap pushes the row's keys to the form and then opens a body popup or video; the
 * close event clears the form, view, grid and handler references.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.list.InfoNoteItem;
import axis.custom.list.InvestStrategyItem;
import axis.custom.list.NetInfoNoteItem;
import axis.custom.list.NewsItem;
import axis.custom.list.TradeStrategyItem;
import axis.custom.list.VODItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axBox;
import axis.form.objects.axGrid;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.StockPredictor.R;
import kr.co.cyvero.StockPredictor.main.MainActivity;

public class StockWindowListView implements piAxisFormListener{

    /**
     * Handler message codes. NEXT_TR comes from the scroll listener, SEND_LIST from sendListTR,
     * SET_LIST from setList, WAIT_OFF after a TR reply and ITEM_CLICK after a tap, where it is
     * sent as the literal 5.
     */
    private static final int HANDLE_MESSAGE_NEXT_TR = 1;
    private static final int HANDLE_MESSAGE_WAIT_OFF = 2;
    private static final int HANDLE_MESSAGE_SEND_LIST = 3;
    private static final int HANDLE_MESSAGE_SET_LIST = 4;
    private static final int HANDLE_MESSAGE_ITEM_CLICK = 5;

    /**
     * Item-type labels sent to the body popup as ITEM_TYPE or ITEM_DATATYPE values by
     * pushDataToShowBody.
     */
    public static final String ITEMTYPE_CODEOFFICIAL = "종목공시";
    public static final String ITEMTYPE_INFONOTE = "정보노트";
    public static final String ITEMTYPE_NEWS = "뉴스";
    public static final String ITEMTYPE_OFFICIAL = "공시";
    public static final String ITEMTYPE_STRATEGY = "투자전략";
    public static final String ITEMTYPE_NETINFONOTE = "알짜정보노트";

    /**
     * Names the form script passes to setListType; each maps to one ListType value, and an unknown
     * name leaves the current type in place.
     */
    public static final String LISTTYPE_INFONOTE = "InfoNote";
    public static final String LISTTYPE_INVESTSTRATEGY = "InvestStrategy";
    public static final String LISTTYPE_TRADESTRATEGY = "TradeStrategy";
    public static final String LISTTYPE_NEWS = "News";
    public static final String LISTTYPE_NOTICE = "Notice";
    public static final String LISTTYPE_VOD = "VOD";
    public static final String LISTTYPE_CODEOFFICIAL = "CodeOfficial";
    public static final String LISTTYPE_OFFICIAL = "Official";
    public static final String LISTTYPE_NETINFONOTE = "NetInfoNote";

    /**
     * Request keys placed in slot 1 of requestTR's args; onRecv matches msg.arg2 against these
     * values to choose the reply parser. CodeOfficial requests use the OFFICIAL key and code, so
     * their replies go through dispatchOfficialTR.
     */
    private static final int TRKEY_OFFICIAL = 64;
    private static final int TRKEY_INFONOTE = 144;
    private static final int TRKEY_TRADESTRATEGY = 80;

    /**
     * Names of objects and script functions on the form: the box whose parent hosts the list and
     * whose rect sizes it, the grids the script fills, and the scripts run for the first and later
     * grid pages.
     */
    private static final String OBJNAME_BOXLISTRECT = "boxListRect";
    private static final String OBJNAME_GRIDLIST = "grList";
    private static final String OBJNAME_GRIDLIST2 = "grList2";
    private static final String METHOD_SENDLIST = "sendList";
    private static final String METHOD_SENDNEXT = "sendNextList";
    private static final String TRCODE_OFFICIAL = "PIWOTITL";
    private static final String TRCODE_INFONOTE = "PIWOINOT";
    private static final String TRCODE_TRADESTRATEGY = "PIWOJMOV";

    /**
     * Full body popup size, converted from design units through the shared layout when the
     * instance is built; createPopUp computes the same size again.
     */
    public final  int SHOWBODY_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
    public final  int SHOWBODY_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(923);

    public final  int LINECOLOR_LISTVIEW = AxisColor.getARGB(9);

    private enum ListType {InfoNote, InvestStrategy, TradeStrategy, Notice, News, VOD,NetInfoNote,
                            CodeOfficial, Official}

    private Context mContext = null;

    private AxisFormInterface mFormInterface = null;

    private Rect mRect = null;

    private ListView mListView = null;
    private AxListAdapter mAdapter = null;

    /**
     * Position (first visible + visible count) seen on the last scroll callback. The end-of-list
     * check fires only when this changes, and clearList sets it to -1 so the next bottom position
     * counts as new.
     */
    private int m_nListLastIndex = 0;

    /**
     * Stays News until setListType picks another type; the request, parse, set and tap paths all
     * switch on it.
     */
    private ListType mListType = ListType.News;

    /**
     * Stock code used as TR input. requestCodeOfficialTR and requestInfoNoteTR send nothing while
     * it is empty.
     */
    private String mEventCode = null;

    /**
     * A null mCurrentPage means no request has been made yet; requestList advances the pair.
     * InfoNote and TradeStrategy replies overwrite mCurrentPage with bytes 1-4 of the reply.
     */
    private String mCurrentPage = null;
    private String mNextPage = "0001";

    /**
     * Keyword from the last requestList, reused when a bottom scroll asks for the next TR page.
     */
    private String mKeyword = "";

    private Handler mHandler = null;

    /**
     * True while a list request is pending; sendListTR and the NEXT_TR handler do nothing while it
     * is set. Each set*List that reaches its end clears it, and so does WAIT_OFF 100 ms after a TR
     * reply is parsed.
     */
    private boolean m_bWait = false;

    /**
     * Grid the form script fills for grid-backed types, fetched by name in setListType.
     */
    private axGrid m_grList = null;

    /**
     * Second grid, fetched only for the Official type; setOfficialList reads it when the script
     * passes the official TR code.
     */
    private axGrid m_grList2 = null;

    /**
     * Number of grid rows already turned into list items. set*List appends rows from here up to
     * the grid's valid count, and it is reset to 0 before each script run because the script
     * refills the grid from row 0.
     */
    private int m_nListDataCount = 0;

    private ViewGroup mParentView = null;

    /**
     * Set by the setVideoView command and never cleared. While set, a video tap fires an
     * onVideoPlay trigger instead of opening the landscape video view.
     */
    private boolean m_bVideoView = false;

    /**
     * Registers itself as the form's listener before asking for the three listener kinds, so form
     * events reach onRecv. The handler is built before initializeObjects attaches the list view,
     * because the scroll listener posts to it.
     */
    public StockWindowListView(Context cx, AxisFormInterface fo) {

        mContext = cx;

        mFormInterface = fo;
        mFormInterface.m_Listener = this;

        mFormInterface.setListener("FMEVENT_LISTENER");
        mFormInterface.setListener("STREAM_LISTENER");
        mFormInterface.setListener("RUNMETHOD_LISTENER");

        // The box only marks the area: the list is added to the box view's parent and sized and
        // offset from the box's layout rect.
        mParentView = (ViewGroup) ((axBox) mFormInterface.m_FormInterface.getObject(OBJNAME_BOXLISTRECT)).getView().getParent();

        mRect = ((axBox) mFormInterface.m_FormInterface.getObject(OBJNAME_BOXLISTRECT)).m_foLayout.m_rect;

        initializeHandler();
        initializeObjects();
    }

    /**
     * Empties the adapter's list and resets both counters, so the next setList reads grid rows
     * from 0. If onScroll then reports the empty list (0 + 0 == 0 items) and no request is
     * pending, -1 differs from 0 and a NEXT_TR is sent.
     */
    private void clearList() {
        m_nListDataCount = 0;
        m_nListLastIndex = -1;

        ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) ((AxListAdapter)mListView.getAdapter()).getList();
        if (list == null) list = new ArrayList<ListItemInfo>();
        else list.clear();

        ((AxListAdapter)mListView.getAdapter()).updateList(list);
    }

    /**
     * Opens a popup screen by code at the full body size (540 x 923 design units, converted). Used
     * for VOD rows that have no usable period.
     */
    private void createPopUp(String mrtsCode) {

        int width = (int) AxisLayout.sharedLayout().convertToWidth(540);
        int height = (int) AxisLayout.sharedLayout().convertToHeight(923);

        MainActivity.getScreenInterface().getInterface().createPopup(mrtsCode, new Rect(0, 0, width, height), -2);
    }

    /**
     * Sends message 132 asking the form to open the body screen for the current list type. It runs
     * from the ITEM_CLICK handler, after pushDataToShowBody has already sent the row's values. The
     * click listener queues it only for the six types that set a code here; TradeStrategy, VOD and
     * Notice would leave slot 0 null.
     */
    private void createBodyShowPopUp() {
        // 바디 팝업 화면 생성요청 mrtsCode,mlayoutmode,barea,bparam,cvalue,cocx,coxy,nwidth,nheight
        Message msPack = new Message();
        msPack.what = 132;
        AxisEvents.evArgs argsCode = new AxisEvents.evArgs();
        argsCode.m_countObj = 8;
        argsCode.m_obj = new Object[argsCode.m_countObj];
        switch (mListType) {
            case InvestStrategy:
                argsCode.m_obj[0] = "HJ170300";
                break;
            case NetInfoNote:
                argsCode.m_obj[0] = "HJ170600";
                break;
            case TradeStrategy:
                break;
            case VOD:
                break;
            case CodeOfficial:
                argsCode.m_obj[0] = "HJ170500";
                break;
            case Official:
                argsCode.m_obj[0] = "HJ170200";
                break;
            case InfoNote:
                argsCode.m_obj[0] = "HJ170100";
                break;
            case Notice:
                break;
            case News:
                argsCode.m_obj[0] = "HJ170400";
                break;
        }
        // Slots 1-5 are fixed values and slots 6-7 the body size, in the order listed in the
        // comment above.
        argsCode.m_obj[1] = 1;
        argsCode.m_obj[2] = 0;
        argsCode.m_obj[3] = 1;
        argsCode.m_obj[4] = 0;
        argsCode.m_obj[5] = 0;
        argsCode.m_obj[6] = SHOWBODY_WIDTH;
        argsCode.m_obj[7] = SHOWBODY_HEIGHT;
        msPack.obj = argsCode;
        mFormInterface.m_FormInterface.OnMessage(msPack);
    }

    /**
     * Parses an InfoNote reply and replaces the list with it. The header holds the page in bytes
     * 1-4 and the record count as text in bytes 103-106, and records start at byte 107. Each
     * record is 100 bytes: a 16-byte key, a 1-byte kind, a 64-byte title and a 19-byte time. With
     * a count of 2, the records occupy bytes 107-206 and 207-306.
     */
    private void dispatchInfoNoteTR(byte[] data, int length) {

        try {

            mCurrentPage = getSubByteToString(data, 1, 4);

            int count = Integer.parseInt(getSubByteToString(data, 103, 4).trim());

            // 100 + 3 + 4 = 107, the first byte after the count field.
            int index = (1 * 100) + 3 + 4;

            ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) mAdapter.getList();
            if (list == null) list = new ArrayList<ListItemInfo>();
            else list.clear();

            for (int i = 0; i < count; i++) {

                ListItemInfo item = new ListItemInfo();
                item.type = ListItemInfo.ItemType.InfoNote;

                ArrayList<String> dpDatas = new ArrayList<String>();

                String[] iKey = new String[2];

                iKey[0] = getSubByteToString(data, index, 16).trim();
                index += 16;

                // The kind byte is read twice without advancing the index. It becomes key entry 1,
                // which pushDataToShowBody checks for "1", and also the first display value.
                iKey[1] = getSubByteToString(data, index, 1).trim();

                dpDatas.add(getSubByteToString(data, index, 1).trim());
                index ++;

                dpDatas.add(getSubByteToString(data, index, 64).trim());
                index += 64;

                dpDatas.add(getSubByteToString(data, index, 19).trim());
                index += 19;

                // The first record's time, with '-', ':' and spaces removed, is stored as the
                // newest key for this stock code; for example "12-34 56:78" becomes "12345678".
                if (i == 0) MainActivity.getMainInterface().getListener().getNewKeyList().setNewKey(mEventCode,
                        dpDatas.get(dpDatas.size() - 1).replace("-", "").replace(":", "").replace(" ", ""));

                item.setView(new InfoNoteItem(mContext, dpDatas));
                item.setData(iKey);
                list.add(item);
            }

            mAdapter.updateList(list);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a reply to the TRKEY_OFFICIAL request and replaces the list. The header is a 4-byte
     * count, and records start at byte 4, each 179 bytes long: a 9-byte key, a 100-byte title, 50
     * skipped bytes, a 12-byte code and an 8-byte date. Rows use the News item type and view, with
     * an empty second display value.
     */
    private void dispatchOfficialTR(byte[] data, int length) {

        try {

            int count = Integer.parseInt(getSubByteToString(data, 0, 4).trim());

            int index = 4;

            ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) mAdapter.getList();
            if (list == null) list = new ArrayList<ListItemInfo>();
            else list.clear();

            for (int i = 0; i < count; i++) {

                ListItemInfo item = new ListItemInfo();
                item.type = ListItemInfo.ItemType.News;

                ArrayList<String> dpDatas = new ArrayList<String>();

                String[] iKey = new String[3];
                iKey[0] = getSubByteToString(data, index, 9).trim();
                index += 9;

                dpDatas.add(getSubByteToString(data, index, 100).trim());
                index += 100;

                // These 50 bytes are stepped over and are not placed in the row.
                index += 50;

                iKey[1] = getSubByteToString(data, index, 12).trim();
                index += 12;

                dpDatas.add("");
                iKey[2] = getSubByteToString(data, index, 8).trim();
                index += 8;


                // The date is read from index - 8 because index has already moved past it. The
                // same 8 bytes are key entry 2 and, passed through the 9999-99-99 mask, the shown
                // date.
                dpDatas.add(ObjectUtils.stringWithFormat("9999-99-99", getSubByteToString(data, index - 8, 8).trim()));

                item.setView(new NewsItem(mContext, dpDatas));
                item.setData(iKey);

                list.add(item);
            }
            mAdapter.updateList(list);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a TradeStrategy reply with the same header as InfoNote: page in bytes 1-4, count in
     * bytes 103-106, records from byte 107. Each record is 587 bytes: 256, 64, 11 and 256. The
     * first 256-byte field is both key entry 0 and the first display value, and the last field
     * becomes key entry 1. The tap handler passes these two keys on for video playback.
     */
    private void dispatchTradeStrategyTR(byte[] data, int length) {

        try {

            mCurrentPage = getSubByteToString(data, 1, 4);

            int count = Integer.parseInt(getSubByteToString(data, 103, 4).trim());

            int index = (1 * 100) + 3 + 4;

            ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) mAdapter.getList();
            if (list == null) list = new ArrayList<ListItemInfo>();
            else list.clear();

            for (int i = 0; i < count; i++) {

                ListItemInfo item = new ListItemInfo();
                item.type = ListItemInfo.ItemType.TradeStrategy;

                ArrayList<String> dpDatas = new ArrayList<String>();

                String[] iKey = new String[2];

                String vDate = getSubByteToString(data, index, 256).trim();
                dpDatas.add(getSubByteToString(data, index, 256).trim());
                index += 256;

                dpDatas.add(getSubByteToString(data, index, 64).trim());
                index += 64;

                dpDatas.add(getSubByteToString(data, index, 11).trim());
                index += 11;

                iKey[1] = getSubByteToString(data, index, 256).trim();
                index+=256;

                iKey[0] = vDate;

                item.setView(new TradeStrategyItem(mContext, dpDatas));
                item.setData(iKey);
                list.add(item);
            }
            mAdapter.updateList(list);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies length bytes starting at index and decodes them as MS949. Returns null when the range
     * runs past the array or length is below 1; for example, index 103 with length 4 needs at
     * least 107 bytes. Callers trim the result, so a short buffer shows up as a
     * NullPointerException in the caller.
     */
    private String getSubByteToString(byte[] array, int index, int length) {

        if (array.length < (index + length) || length < 1) return null;

        byte[] subArray = new byte[length];
        for (int i = index; i < (index + length); i++) subArray[i - index] = array[i];

        try {
            return new String(subArray, "MS949");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Every list action runs on this handler, which serializes them on the looper of the thread
     * that built this object.
     */
    private void initializeHandler() {

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case HANDLE_MESSAGE_NEXT_TR:
                        // While a request is pending, the page request is dropped rather than
                        // queued; a later scroll to a new bottom position asks again.
                        if (m_bWait) return;

                        switch (mListType) {

                            // Grid-backed lists page through the form script, whose reply refills
                            // the grid: its rows are read from row 0 again. TR-backed lists
                            // below issue their own request with the last keyword.
                            case News:
                            case VOD:
                            case NetInfoNote:
                            case Official:
                            case InvestStrategy:
                                m_nListDataCount = 0;
                                mFormInterface.m_FormInterface.runScript(METHOD_SENDNEXT, "");
                                break;

                            case Notice:
                            case CodeOfficial:
                            case InfoNote:
                            case TradeStrategy:
                                requestList(mKeyword);
                                break;
                        }
                        break;
                    // Posted 100 ms after a TR reply is parsed, so scroll callbacks that arrive
                    // right after the list is rebuilt still see the wait flag.
                    case HANDLE_MESSAGE_WAIT_OFF:
                        m_bWait = false;
                        break;
                    // msg.obj from sendListTR is null, so the script runs with a null argument.
                    // The row count is reset because the script refills the grid.
                    case HANDLE_MESSAGE_SEND_LIST:
                        m_nListDataCount = 0;
                        mFormInterface.m_FormInterface.runScript(METHOD_SENDLIST, (String) msg.obj);
                        break;
                    // setList carries the script's argument in msg.obj; only Official and
                    // CodeOfficial read it, to choose a grid. TradeStrategy, InfoNote and Notice
                    // add nothing here.
                    case HANDLE_MESSAGE_SET_LIST:
                        switch (mListType) {
                            case TradeStrategy:

                                break;
                            case CodeOfficial:
                                setOfficialList((String) msg.obj);
                                break;
                            case InfoNote:

                                break;
                            case Notice:

                                break;
                            case News:
                                setNewsList();
                                break;
                            case VOD:
                                setVODList();
                                // With the grid unchanged, setInvestStrategyList starts at the row
                                // count setVODList just stored, so it adds no rows; it only
                                // refreshes the adapter and clears the wait flag again.
                                setInvestStrategyList();
                                break;
                            case NetInfoNote:
                                setNetInfoNoteList();
                                break;
                            case Official:
                                setOfficialList((String) msg.obj);
                                break;
                            case InvestStrategy:
                                setInvestStrategyList();
                                break;
                        }
                        break;
                    case HANDLE_MESSAGE_ITEM_CLICK:
                        // pushDataToShowBody already ran in the click listener, so this popup
                        // request follows the pushed values.
                        createBodyShowPopUp();
                        break;
                }
            }
        };
    }

    // 바디팝업에 필요한 정보 송신 메소드
    private void pushData(String pType, String pValue) {
        // Sends message 130 whose obj is type, a tab, then value; for example
        // pushData("ITEM_SKEY", "A1") sends "ITEM_SKEY\tA1". Each value goes out as its own
        // message.
        Message msgData = new Message();
        msgData.what = 130;
        msgData.obj = pType + '\t' + pValue;

        mFormInterface.m_FormInterface.OnMessage(msgData);
    }

    /**
     * Builds the ListView over the box's rect and attaches it to the box's parent. Width, height
     * and top margin come from the rect through the shared layout; the rect's left edge is not
     * applied.
     */
    private void initializeObjects() {

        mAdapter = new AxListAdapter();

        int width = (int) AxisLayout.sharedLayout().convertToWidth(mRect.width());
        int height = (int) AxisLayout.sharedLayout().convertToHeight(mRect.height());

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
        param.topMargin = (int) AxisLayout.sharedLayout().convertToHeight(mRect.top);

        mListView = new ListView(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(new ColorDrawable(LINECOLOR_LISTVIEW));
        mListView.setDividerHeight(1);
        mListView.setBackgroundColor(0xFFFFFFFF);
        mListView.setSelector(R.drawable.item_selector);
        mListView.setLayoutParams(param);
        mListView.setScrollingCacheEnabled(false);


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // scrollPosition is one past the last visible row, so it equals totalItemCount
                // only when the last row is in view; for example, first 10 + visible 5 == total
                // 15. The comparison with m_nListLastIndex sends NEXT_TR once per new bottom
                // position, not on every callback while the list rests there.
                int scrollPosition = firstVisibleItem + visibleItemCount;
                if (scrollPosition == totalItemCount) {
                    if (m_nListLastIndex != scrollPosition) {
                        if (!m_bWait)
                            mHandler.sendEmptyMessage(HANDLE_MESSAGE_NEXT_TR);
                    }
                }
                // Recorded after the check, so scrolling away and back to the bottom sends another
                // NEXT_TR.
                if (m_nListLastIndex != scrollPosition) m_nListLastIndex = scrollPosition;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The six body-popup types push the row's keys first and then queue ITEM_CLICK, so
                // the popup opens after the pushes. Taps on Notice rows do nothing.
                switch (mListType) {
                    case News:
                    case NetInfoNote:
                    case Official:
                    case InvestStrategy:
                    case CodeOfficial:
                    case InfoNote:
                        pushDataToShowBody(position);
                        // 5 is HANDLE_MESSAGE_ITEM_CLICK.
                        mHandler.sendEmptyMessage(5);
                        break;
                    case Notice:
                        break;
                    case TradeStrategy:
                        // For TradeStrategy rows, data[0] is the first 256-byte reply field and
                        // data[1] the last. With video view on, they go out as "data1,data0" in an
                        // onVideoPlay trigger; otherwise they are passed in the same order to
                        // showLandViedoView.
                        String[] data= mAdapter.getList().get(position).getData();
                        if(m_bVideoView){
                            {
                                String str = String.format("%s,%s", data[1].trim(),data[0].trim());
                                MainActivity.getMainInterface().getListener().onTrigger("onVideoPlay",str);
                            }
                        } else MainActivity.getMainInterface().getListener().showLandViedoView(data[1],data[0], false, true);

                        break;
                    case VOD: {
                        // VOD keys come from setVODList: entry 0 is grid column 1 and entry 1 is
                        // column 5. remainDate and sCode are read from the row's VODItem view. For
                        // example, "3" and "0" play the video, while "-1" opens the popup.
                        String[] vodData = mAdapter.getList().get(position).getData();
                        String remainDate = ((VODItem) mAdapter.getList().get(position).getView()).getRemainDate();
                        String sCode = ((VODItem) mAdapter.getList().get(position).getView()).getSCode();
                        // Zero still counts as a usable period. A negative value, null or the
                        // item's purchase label (no period) sends the stock code and opens the
                        // popup.
                        if (remainDate != null && remainDate.matches("-?\\d+") && Integer.parseInt(remainDate) >= 0) {
                            if (m_bVideoView) {
                                String str = String.format("%s,%s", vodData[1].trim(), vodData[0].trim());
                                MainActivity.getMainInterface().getListener().onTrigger("onVideoPlay", str);
                            } else MainActivity.getMainInterface().getListener().showLandViedoView(vodData[1], vodData[0], false, true);
                        } else {
                            // 이용 기간이 없으면 종목코드 전달 후 팝업 표시
                            MainActivity.getMainInterface().getListener().setPushData("SCODE", sCode);
                            createPopUp("HJ060410");
                        }
                        break;
                    }
                }
            }
        });

        // Attached only after its adapter and listeners are in place.
        mParentView.addView(mListView);
    }

    // 바디팝업에 필요한 정보 송신
    private void pushDataToShowBody(int position) {

        // Sends the row's values to the body popup: an item type chosen by list type, extra fields
        // for some types, and finally key entry 0. For InfoNote, key entry 1 is the reply's kind
        // byte: "1" sends the info-note type, and anything else sends the news type with the
        // info-note type as ITEM_DATATYPE. Official and CodeOfficial rows hold three entries (grid
        // columns 0, 2 and 3, or the parsed key, code and date), and entries 1 and 2 go out as
        // code and date.
        String[] data= mAdapter.getList().get(position).getData();

        switch (mListType) {
            case News:
                pushData("ITEM_TYPE", ITEMTYPE_NEWS);
                break;

            case Notice:
                break;

            case InfoNote:
                if(data[1].equals("1")){
                    pushData("ITEM_TYPE", ITEMTYPE_INFONOTE);
                }else {
                    pushData("ITEM_TYPE", ITEMTYPE_NEWS);
                    pushData("ITEM_DATATYPE", ITEMTYPE_INFONOTE);
                }
                break;

            case Official:
                pushData("ITEM_TYPE", ITEMTYPE_OFFICIAL);
                pushData("ITEM_OFFICIAL_CODE", data[1]);
                pushData("ITEM_OFFICIAL_DATE", data[2]);
                break;

            case TradeStrategy:
                break;

            case InvestStrategy:
                pushData("ITEM_TYPE", ITEMTYPE_STRATEGY);
                break;

            case VOD:
                break;

            case NetInfoNote:
                pushData("ITEM_TYPE", ITEMTYPE_NETINFONOTE);
                break;

            case CodeOfficial:
                pushData("ITEM_TYPE", ITEMTYPE_CODEOFFICIAL);
                pushData("ITEM_OFFICIAL_CODE", data[1]);
                pushData("ITEM_OFFICIAL_DATE", data[2]);
                break;

            default:
                break;
        }

        // Sent for every type, after the type-specific values.
        pushData("ITEM_SKEY", data[0]);
    }

    /**
     * Requests disclosures for the current stock code under the official TR key, so the reply is
     * parsed by dispatchOfficialTR. The only input is the code passed through
     * convertStringToNString with width 6, and nothing is sent while the code is empty.
     */
    private void requestCodeOfficialTR(String moveTime) {

        if (ObjectUtils.isEmpty(mEventCode)) return;

        String shcode = ObjectUtils.convertStringToNString(mEventCode, 6, true);
        requestTR(TRKEY_OFFICIAL, TRCODE_OFFICIAL, ((new StringBuffer()).append(shcode)).toString().getBytes(), 0);

    }

    /**
     * The input is "T" in a 1-wide field followed by the code in a 6-wide field, sent under the
     * info-note key; nothing is sent while the code is empty.
     */
    private void requestInfoNoteTR() {

        if (ObjectUtils.isEmpty(mEventCode)) return;

        String button = ObjectUtils.convertStringToNString("T", 1, true);
        String shcode = ObjectUtils.convertStringToNString(mEventCode, 6, true);

        requestTR(TRKEY_INFONOTE, TRCODE_INFONOTE, ((new StringBuffer()).append(button).append(shcode)).toString().getBytes(), 0);
    }

    /**
     * Sends the same single 6-wide code input under the trade-strategy key; unlike the two
     * requests above, it has no empty-code check.
     */
    private void requestTradeStrategyTR() {

        String shcode = ObjectUtils.convertStringToNString(mEventCode, 6, true);
        requestTR(TRKEY_TRADESTRATEGY, TRCODE_TRADESTRATEGY, ((new StringBuffer()).append(shcode)).toString().getBytes(), 0);
    }

    /**
     * Starts a grid-backed first page by setting m_bWait and queuing SEND_LIST, which runs the
     * sendList script. A call made while a request is pending does nothing.
     */
    private void sendListTR() {
        if (m_bWait) return;
        m_bWait = true;
        Message msg = new Message();
        msg.what = HANDLE_MESSAGE_SEND_LIST;
        mHandler.sendMessage(msg);
    }

    /**
     * Appends InvestStrategy rows for grid rows from m_nListDataCount up to the valid count: the
     * key is column 0, and the display values are columns 1-4, trimmed. A row whose read throws,
     * such as a null cell before trim, is skipped, but the count still moves to the full row
     * count, so that row is not read again. A missing grid returns before m_bWait is cleared.
     */
    private void setInvestStrategyList() {

        String[] data = null;
        ArrayList<String> list = null;

        ArrayList<ListItemInfo> listData = (ArrayList<ListItemInfo>) ((AxListAdapter)mListView.getAdapter()).getList();
        if (listData == null) listData = new ArrayList<ListItemInfo>();

        if (m_grList == null) return;

        for (int i = m_nListDataCount; i < m_grList.getValidRowCount(); i++) {

            try {
                data = new String[] { m_grList.getItemData(i, 0) };

                list = new ArrayList<String>();
                list.add(m_grList.getItemData(i, 1).trim());
                list.add(m_grList.getItemData(i, 2).trim());
                list.add(m_grList.getItemData(i, 3).trim());
                list.add(m_grList.getItemData(i, 4).trim());

                ListItemInfo info = new ListItemInfo();
                info.type = ListItemInfo.ItemType.InvestStrategy;
                info.setData(data);
                info.setView(new InvestStrategyItem(mContext, list));

                listData.add(info);

            } catch (Exception e) {
            }
        }

        m_nListDataCount = m_grList.getValidRowCount();

        ((AxListAdapter)mListView.getAdapter()).updateList(listData);
        m_bWait = false;
    }

    /**
     * Queues SET_LIST with the script's argument, so the grid is read on the handler rather than
     * inside onRecv.
     */
    private void setList(String data) {
        Message msg = new Message();
        msg.what = HANDLE_MESSAGE_SET_LIST;
        msg.obj = data;

        mHandler.sendMessage(msg);
    }

    /**
     * Uses the same append scheme, with the key from column 3 and the display values from columns
     * 0-2, untrimmed. There is no per-row catch, so a read that throws leaves handleMessage before
     * the count or wait flag changes.
     */
    private void setNetInfoNoteList() {

        String[] data = null;
        ArrayList<String> list = null;

        ArrayList<ListItemInfo> listData = (ArrayList<ListItemInfo>) ((AxListAdapter)mListView.getAdapter()).getList();
        if (listData == null) listData = new ArrayList<ListItemInfo>();

        if (m_grList == null) return;

        for (int i = m_nListDataCount; i < m_grList.getValidRowCount(); i++) {

            data = new String[] { m_grList.getItemData(i, 3)};

            list = new ArrayList<String>();
            list.add(m_grList.getItemData(i, 0));
            list.add(m_grList.getItemData(i, 1));
            list.add(m_grList.getItemData(i, 2));

            ListItemInfo info = new ListItemInfo();
            info.type = ListItemInfo.ItemType.NetInfoNote;
            info.setData(data);
            info.setView(new NetInfoNoteItem(mContext, list));

            listData.add(info);
        }

        m_nListDataCount = m_grList.getValidRowCount();

        ((AxListAdapter)mListView.getAdapter()).updateList(listData);
        m_bWait = false;
    }

    /**
     * Appends News rows with the key from column 0 and the display values from columns 1-3,
     * trimmed; the inner catch skips bad rows. The outer catch swallows a NullPointerException
     * from the adapter or grid lookups, leaving the wait flag set.
     */
    private void setNewsList() {
        try {
            String[] data = null;
            ArrayList<String> list = null;

            ArrayList<ListItemInfo> listData = (ArrayList<ListItemInfo>) ((AxListAdapter)mListView.getAdapter()).getList();
            if (listData == null) listData = new ArrayList<ListItemInfo>();

            if (m_grList == null) return;

            for (int i = m_nListDataCount; i < m_grList.getValidRowCount(); i++) {

                try
                {
                    data = new String[] { m_grList.getItemData(i, 0)};

                    list = new ArrayList<String>();
                    list.add(m_grList.getItemData(i, 1).trim());
                    list.add(m_grList.getItemData(i, 2).trim());
                    list.add(m_grList.getItemData(i, 3).trim());

                    ListItemInfo info = new ListItemInfo();
                    info.type = ListItemInfo.ItemType.News;
                    info.setData(data);
                    info.setView(new NewsItem(mContext, list));

                    listData.add(info);

                } catch (Exception e) {
                }
            }

            m_nListDataCount = m_grList.getValidRowCount();

            ((AxListAdapter)mListView.getAdapter()).updateList(listData);
            m_bWait = false;

        } catch (NullPointerException e) {
        }
    }

    /**
     * Appends disclosure rows, from m_grList2 when trCode equals the official TR code and from
     * m_grList otherwise. Key entries are columns 0, 2 and 3. Rows with a null column 1 are
     * skipped but still counted, and the shown date is column 3 passed through the 9999-99-99
     * mask. A null trCode throws at equals.
     */
    private void setOfficialList(String trCode) {

        String[] data = null;
        ArrayList<String> list = null;

        ArrayList<ListItemInfo> listData = (ArrayList<ListItemInfo>) ((AxListAdapter)mListView.getAdapter()).getList();
        if (listData == null) listData = new ArrayList<ListItemInfo>();

        axGrid grid;
        if (trCode.equals(TRCODE_OFFICIAL)) grid = m_grList2;
        else grid = m_grList;

        if (grid == null) return;

        for (int i = m_nListDataCount; i < grid.getValidRowCount(); i++) {

            data = new String[] { grid.getItemData(i, 0), grid.getItemData(i, 2), grid.getItemData(i, 3)  };

            list = new ArrayList<String>();

            if (grid.getItemData(i, 1) != null) {
                list.add(grid.getItemData(i, 1).trim());
                list.add("");
                list.add(ObjectUtils.stringWithFormat("9999-99-99", grid.getItemData(i, 3)));

                ListItemInfo info = new ListItemInfo();
                info.type = ListItemInfo.ItemType.News;
                info.setData(data);
                info.setView(new NewsItem(mContext, list));

                listData.add(info);
            }
        }

        m_nListDataCount = grid.getValidRowCount();

        ((AxListAdapter)mListView.getAdapter()).updateList(listData);
        m_bWait = false;
    }

    /**
     * Appends VOD rows with key entries from columns 1 and 5. The display values are columns 1, 2,
     * 3 (through the 99-99 99:99 mask), 4, 6 and 7, all trimmed. A row whose read throws is
     * skipped.
     */
    private void setVODList() {
        String[] data = null;
        ArrayList<String> list = null;

        ArrayList<ListItemInfo> listData = (ArrayList<ListItemInfo>) ((AxListAdapter)mListView.getAdapter()).getList();
        if (listData == null) listData = new ArrayList<ListItemInfo>();

        if (m_grList == null) return;

        for (int i = m_nListDataCount; i < m_grList.getValidRowCount(); i++) {

            try{

                data = new String[] { m_grList.getItemData(i, 1), m_grList.getItemData(i, 5) };

                list = new ArrayList<String>();
                list.add(m_grList.getItemData(i, 1).trim());
                list.add(m_grList.getItemData(i, 2).trim());
                list.add(ObjectUtils.stringWithFormat("99-99 99:99", m_grList.getItemData(i, 3).trim()));
                list.add(m_grList.getItemData(i, 4).trim());
                list.add(m_grList.getItemData(i, 6).trim());
                list.add(m_grList.getItemData(i, 7).trim());

                ListItemInfo info = new ListItemInfo();
                info.type = ListItemInfo.ItemType.VOD;
                info.setData(data);
                info.setView(new VODItem(mContext, list));

                listData.add(info);

            } catch (Exception e) {
            }
        }

        m_nListDataCount = m_grList.getValidRowCount();

        ((AxListAdapter)mListView.getAdapter()).updateList(listData);
        m_bWait = false;
    }

    /**
     * Receives form events by flag: 1 carries a TR reply (byte array in obj, length in arg1,
     * request key in arg2), 4 a script command, and 5 the form closing.
     */
    @Override
    public void onRecv(int flag, Message msg) {

        switch (flag) {
            case 1:
                // The reply is parsed on the list view's thread via post; the null checks cover a
                // close (flag 5) that ran before the runnable.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter == null || mHandler == null) return;
                        switch (msg.arg2) {
                            case TRKEY_OFFICIAL:
                                dispatchOfficialTR((byte[]) msg.obj, msg.arg1);
                                break;
                            case TRKEY_INFONOTE:
                                dispatchInfoNoteTR((byte[]) msg.obj, msg.arg1);
                                break;
                            case TRKEY_TRADESTRATEGY:
                                dispatchTradeStrategyTR((byte[]) msg.obj, msg.arg1);
                                break;
                        }

                        // Sent even when arg2 matches no key, so the wait flag is cleared after
                        // every reply that reaches this point.
                        mHandler.sendEmptyMessageDelayed(HANDLE_MESSAGE_WAIT_OFF, 100);
                    }
                });
                break;
            case 4:
                // The command name is in m_obj[0] and the string argument in m_obj[1]; unknown
                // names are ignored, and setVideoView takes no argument.
                AxisEvents.evArgs args = (AxisEvents.evArgs) msg.obj;

                if (args.m_obj[0].equals("setListType")) setListType((String) args.m_obj[1]);
                else if (args.m_obj[0].equals("setEventCode")) setEventCode((String) args.m_obj[1]);
                else if (args.m_obj[0].equals("requestList")) requestList((String) args.m_obj[1]);
                else if (args.m_obj[0].equals("setList")) setList((String) args.m_obj[1]);
                else if (args.m_obj[0].equals("clearList")) clearList();
                else if (args.m_obj[0].equals("setVideoView")) m_bVideoView = true;
                break;
            case 5:

                // After this runs, any flag 1 runnable still pending finds mAdapter or mHandler
                // null and returns.
                m_grList = null;
                mAdapter = null;
                mContext = null;
                mCurrentPage = null;
                mEventCode = null;
                mFormInterface = null;
                mHandler.removeCallbacksAndMessages(null); // a list request still queued would reach the form after it closed
                mHandler = null;
                mKeyword = null;
                mListView = null;
                mNextPage = null;
                mParentView = null;
                mRect = null;
                break;
        }
    }

    /**
     * Stores the keyword, marks a request as pending and advances the page pair. The first call
     * (mCurrentPage null) keeps mNextPage at "0001" and makes it current; each later call adds
     * one, giving "2", "3" and so on without zero padding. Only InfoNote, TradeStrategy and
     * CodeOfficial send a request; for the other types only these fields change.
     */
    public void requestList(String keyword) {
        mKeyword = keyword;

        m_bWait = true;

        if (mCurrentPage != null) mNextPage = String.valueOf(Integer.parseInt(mNextPage) + 1);
        mCurrentPage = mNextPage;

        switch (mListType) {
            case News:
            case Official:
            case InvestStrategy:
                break;
            case Notice:
                break;
            case InfoNote:
                requestInfoNoteTR();
                break;
            case TradeStrategy:
                requestTradeStrategyTR();
                break;
            case VOD:
                break;
            case CodeOfficial:
                requestCodeOfficialTR("");
                break;
        }
    }

    /**
     * Wraps a request in message 134 with six slots: 1 is the request key that onRecv later
     * switches on, 2 the TR code, 3 the input bytes, 4 their length and 5 the realTime value. Slot
     * 0 stays null, and every caller here passes 0 for realTime.
     */
    void requestTR(int rqst, String trCode, byte[] inputData, int realTime) {
        Message msg = new Message();

        msg.what = 134;

        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = 6;
        args.m_obj = new Object[6];
        args.m_obj[1] = rqst;
        args.m_obj[2] = trCode;
        args.m_obj[3] = inputData;
        args.m_obj[4] = inputData.length;
        args.m_obj[5] = realTime;

        msg.obj = args;
        mFormInterface.m_FormInterface.OnMessage(msg);
    }

    /**
     * Only stores the code; the next requestList uses it.
     */
    public void setEventCode(String code) {
        mEventCode = code;
    }

    /**
     * Switches the type and, for grid-backed types, fetches the grid by name. InvestStrategy,
     * News, VOD and Official also start their first page at once through sendListTR. NetInfoNote
     * only fetches its grid and waits for setList. InfoNote, TradeStrategy and CodeOfficial get
     * rows through requestList, and Notice only sets the type. Existing rows and m_nListDataCount
     * are kept, and a null type throws at equals.
     */
    public void setListType(String type) {
        if (type.equals(LISTTYPE_INFONOTE)) {
            mListType = ListType.InfoNote;
        } else if (type.equals(LISTTYPE_INVESTSTRATEGY)) {
            mListType = ListType.InvestStrategy;
            m_grList = (axGrid) mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST);
            sendListTR();
        } else if (type.equals(LISTTYPE_NEWS)) {
            mListType = ListType.News;
            m_grList = (axGrid) mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST);
            sendListTR();
        } else if (type.equals(LISTTYPE_NOTICE)) {
            mListType = ListType.Notice;
        } else if (type.equals(LISTTYPE_VOD)) {
            mListType = ListType.VOD;
            m_grList = (axGrid) mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST);
            sendListTR();
        } else if (type.equals(LISTTYPE_TRADESTRATEGY)) {
            mListType = ListType.TradeStrategy;
        }else if (type.equals(LISTTYPE_NETINFONOTE)) {
            mListType = ListType.NetInfoNote;
            m_grList = (axGrid) mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST);
        }else if (type.equals(LISTTYPE_CODEOFFICIAL)) {
            mListType = ListType.CodeOfficial;
        }else if (type.equals(LISTTYPE_OFFICIAL)) {
            mListType = ListType.Official;
            m_grList = (axGrid) mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST);
            m_grList2 = (axGrid) mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST2);
            sendListTR();
        }
    }
}
