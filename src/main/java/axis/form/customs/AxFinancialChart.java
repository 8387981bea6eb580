/*
 * Wraps a CustomChartView as a form control that requests financial, future-price and ranked
 * series over the host's transaction channel and feeds the parsed replies back into the chart.
 * Form properties give a category and a number, which setProperties folds into one integer chart
 * id used by both the view and the request builders. Each request method builds a fixed-width
 * packet and hands it to OnObjectEvent; the reply comes back through setData, keyed by the
 * transaction key, which fills m_pListData and forwards it to the chart. For chart ids 34 to 37,
 * and for every complete future-price reply, a weekly close-price request is then posted through
 * m_pHandler, and its reply adds the price series to the same map before the chart is fed.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.customs.custom.chart.ChartData;
import axis.form.customs.custom.chart.CustomChartView;
import axis.form.define.AxisForm;

import app.format.TextFormat;
import app.format.PriceTextUtils;
import app.format.ChartRequest;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.cyvero.StockPredictor.main.MainActivity;

/**
 * Most AxisForm overrides below are empty or return fixed values; the behaviour lives in getView,
 * the request methods and the setData parser.
 */
public class AxFinancialChart extends AxisForm {
    /**
     * Number of 40-byte series-name slots in a financial or future-price reply; all slots are
     * skipped even when fewer names are used, so the offset of the value block depends on this
     * count.
     */
    private static final int MAX_ITEM_COUNT = 8;

    /**
     * Keys placed in slot 1 of each request's event args; setData compares the key it gets back
     * against these to pick a parser.
     */
    private static final int TRKEY_CLOSE_PRICE = 80;
    private static final int TRKEY_FINANCIAL_CHART = 81;
    private static final int TRKEY_TOP_SCRET_CHART = 82;
    private static final int TRKEY_FUTUREPRICE_CHART = 112;

    /**
     * Message codes for m_pHandler; sending them runs the close-price request or the change event
     * later on the handler's looper instead of inside setData.
     */
    private static final int HANDLER_KEY_PRICE = 152;
    private static final int HANDLER_KEY_CHANGE = 153;

    /**
     * Transaction names sent in slot 2 of the request args, paired with the keys above in the same
     * order.
     */
    private static final String TRNAME_STOCK_SISE = "PIBOMGOP";
    private static final String TRNAME_FINANCIAL_CHART = "piko0330";
    private static final String TRNAME_TOPSCRET_CHART = "KO060330";
    private static final String TRNAME_FUTUREPRICE_CHART = "piko0321";

    /**
     * Values accepted for the ChartCategory property; matching is exact after trimming, and an
     * unmatched value leaves the category unset.
     */
    private static final String STR_CATEGORY_STABILITY = "Stability";
    private static final String STR_CATEGORY_PROFITABILITY = "Profitability";
    private static final String STR_CATEGORY_CASHFLOW = "CashFlow";
    private static final String STR_CATEGORY_VALUATION = "Valuation";
    private static final String STR_FUTUREPRICE_CHART = "FuturePrice";
    private static final String STR_TOPSECRET_CHART = "TopSecret";

    /**
     * Keys read from the colon-separated key=value list in the form data.
     */
    private static final String PROPERTY_CHART_CATEGORY = "ChartCategory";
    private static final String PROPERTY_CHART_NUMBER = "ChartNumber";
    private static final String PROPERTY_CHART_TICKFORMAT = "TickFormat";

    /**
     * Keys for values sent to the host with the private two-argument pushData.
     */
    private static final String PUSH_KEY_TOP_SECRET = "TOP_SECRET_DATA";
    private static final String PUSH_KEY_UPDATE_DATE = "UPDATE_DATE";

    /**
     * STR_CODE_POP_KEY is handed to popData to fetch the current code; STR_STOCK_PRICE_KEY is the
     * map key under which the weekly close series is stored.
     */
    private static final String STR_CODE_POP_KEY = "CURRENT_CODE";
    public static final String STR_STOCK_PRICE_KEY = "주가";

    /**
     * setProperties maps each category to a leading digit of the chart id, from none for
     * StabilityChart up to 5 for TopSecretChart.
     */
    private enum ChartCategory {
        StabilityChart, ProfitabilityChart, CashFlowChart, ValuationChart, FuturePriceChart, TopSecretChart
    }

    private Context m_pContext;
    private CustomChartView m_pChart;

    /**
     * Series name to data points; setData rebuilds or extends it and hands the whole map to the
     * chart.
     */
    private HashMap<String, ArrayList<ChartData>> m_pListData;
    /**
     * Tick formats from the TickFormat property, passed to the chart at construction; stays null
     * when the property is absent.
     */
    private ArrayList<String> m_arrTickFormat;

    /**
     * Category digit followed by the chart number, parsed as an integer; for example Profitability
     * with number 3 gives 13.
     */
    private int m_nChartID;
    private String m_strChartNumber;
    /**
     * Period code from the last financial request; "0" makes setData keep only four characters of
     * each date label, anything else keeps six.
     */
    private String m_strChartPeriod;
    private ChartCategory m_pChartCategory;
    /**
     * Holds the first record of the close-price reply under the stock price key.
     */
    private HashMap<String, String> m_pHashRTSCode;
    private String m_strUpdateDate;
    /**
     * Requested week count minus the number of close prices returned, passed to the chart as an
     * offset.
     */
    private int m_nDiffrence = 0;
    /**
     * Week count sent in the last close-price request, as computed by getTRCount.
     */
    private int m_nRequestCount = 0;

    private Rect m_pRect;

    /**
     * Runs deferred work posted from setData; HANDLER_KEY_PRICE sends the close-price request and
     * HANDLER_KEY_CHANGE raises the change event, in the order they were sent.
     */
    private Handler m_pHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_KEY_PRICE:
                    requestJonggaTR();
                    break;

                case HANDLER_KEY_CHANGE:
                    performChangeEvent();
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * Year of the first row in the latest financial or future-price reply, starting at 2001;
     * getTRCount counts weeks from it.
     */
    private int FIRST_DATA_YEAR = 2001;

    /**
     * Order matters: setProperties must fill m_nChartID and m_arrTickFormat before createChart
     * passes them to the view.
     */
    public AxFinancialChart(Context context, fmProperties.foLayoutProperties form, Rect rtBound) {
        super(context, form, rtBound);

        m_pContext = context;
        m_pRect = rtBound;
        m_pHashRTSCode = new HashMap<String, String>();
        setProperties(form);
        createChart();
    }

    private void createChart() {
        // The chart takes the form's bound rectangle as its own drawing area.
        m_pChart = new CustomChartView(m_pContext, new RectF(m_pRect), m_nChartID, m_arrTickFormat);

        // The view is sized to the full bound and pinned to the top-left of its FrameLayout parent
        // with no margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_pRect.width(), m_pRect.height(),
                Gravity.LEFT | Gravity.TOP);
        params.setMargins(0, 0, 0, 0);
        m_pChart.setLayoutParams(params);
    }

    /**
     * Approximates the weeks from the first data year to now as the current week of the year plus
     * 52 per whole year in between; with the current year five after FIRST_DATA_YEAR and week 10,
     * this gives 10 + 4 * 52 = 218.
     */
    private int getTRCount() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        int difference = year - FIRST_DATA_YEAR;
        // Subtracting one counts only the whole years strictly between the first data year and the
        // current one; the current year's weeks come from weekOfYear.
        difference--;

        return weekOfYear + (difference * 52);
    }

    /**
     * Raises the form's change event through OnObjectEvent; setData reaches it through the handler
     * once a reply has been stored.
     */
    private void performChangeEvent() {
        Message m = new Message();
        m.what = 103;
        OnObjectEvent(m, this);
    }

    /**
     * Reads a value from the host by sending the key in msg.obj; the result is whatever msg.obj
     * holds when OnObjectEvent returns, so if the host leaves it untouched the key itself comes
     * back.
     */
    private String popData(String key) {
        Message msg = new Message();
        msg.what = 131;
        msg.obj = key;
        OnObjectEvent(msg, this);

        return (String) msg.obj;
    }

    /**
     * Sends key and value to the host in one string joined by a tab character.
     */
    private void pushData(String key, String value) {
        Message msg = new Message();
        msg.what = 130;
        msg.obj = key + String.valueOf((char) 9) + value;
        OnObjectEvent(msg, this);
    }

    /**
     * Builds the weekly close-price request for the current code; fields pair an id with a value,
     * using char 127 between them and char 19 after each, and the ChartRequest grid header follows
     * a question mark.
     */
    private void requestJonggaTR() {
        String strCode = popData(STR_CODE_POP_KEY);
        // Stored so the reply parser can compare it with the number of prices actually returned.
        m_nRequestCount = getTRCount();

        StringBuffer sb = new StringBuffer();
        sb.append(String.format("%s%c%s%c", "1301", (char) 127, strCode, (char) 19));
        sb.append(String.format("%s%c", "5021", (char) 19));
        byte[] packet = null;

        ChartRequest chart = new ChartRequest();
        // Requests one weekly series; each ChartRequest field is a fixed-width byte array filled
        // from a padded string.
        chart.dindex[0] = ChartRequest.GI_WEEK;

        Calendar date = Calendar.getInstance();
        // The end-day field is eight zero characters, its width taken from the length of today's
        // date formatted as yyyyMMdd.
        chart.pday = PriceTextUtils.ConvertStringToBytes("00000000",
                (new SimpleDateFormat("yyyyMMdd")).format(date.getTime()).length());

        // Count is zero-padded to six digits, so 218 weeks becomes 000218.
        chart.count = PriceTextUtils
                .ConvertStringToBytes(String.format("%06d", m_nRequestCount), chart.count.length);
        chart.dkey[0] = 1;
        chart.dunit[0] = 1;
        // The gap value 10 is padded to four digits, 0010.
        chart.lgap = PriceTextUtils.ConvertStringToBytes(String.format("%04d", 10), chart.lgap.length);
        chart.option1[0] = ChartRequest.GUI_MOD;
        sb.append(String.format("?%s%c%s", "5500", (char) 127, chart.getGridH()));

        sb.append(String.format("%s%c", "5023", (char) 10)).append((char) 19);

        packet = PriceTextUtils.ConvertStringToBytes(sb.toString());

        // Slot 0 of the args stays null; slot 5 carries 4 here while the other requests pass 0.
        Message msgRequest = new Message();
        msgRequest.what = 134;

        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = 6;
        args.m_obj = new Object[args.m_countObj];
        args.m_obj[1] = TRKEY_CLOSE_PRICE;
        args.m_obj[2] = TRNAME_STOCK_SISE;
        args.m_obj[3] = packet;
        args.m_obj[4] = packet.length;
        args.m_obj[5] = 4;
        msgRequest.obj = args;
        OnObjectEvent(msgRequest, this);
    }

    /**
     * Asks the host to call setBlurImageVisible with "true" or "false"; the target is the integer
     * parsed from the screen listener's reply, so a non-numeric reply throws
     * NumberFormatException.
     */
    private void setBlurImageVisible(String value) {
        Message msg = new Message();
        msg.what = 135;

        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = 3;
        args.m_obj = new Object[args.m_countObj];
        String strTrnum = (String) MainActivity.getScreenInterface().getListener().OnRecv(8, 0);
        args.m_obj[0] = Integer.parseInt(strTrnum);
        args.m_obj[1] = "setBlurImageVisible";
        args.m_obj[2] = value;

        msg.obj = args;
        OnObjectEvent(msg, this);
    }

    /**
     * Parses form data of the form ChartCategory=Profitability:ChartNumber=3:TickFormat=a,b; later
     * entries for the same key overwrite earlier ones and unknown keys are ignored.
     */
    private void setProperties(fmProperties.foLayoutProperties form) {
        if (form.m_data != null && form.m_data.length() > 0) {
            String[] arr = form.m_data.split(":");

            for (int i = 0; i < arr.length; i++) {
                String[] arrPro = arr[i].split("=");

                if (arrPro[0].equals(PROPERTY_CHART_CATEGORY)) {
                    if (arrPro[1].trim().equals(STR_CATEGORY_STABILITY)) {
                        m_pChartCategory = ChartCategory.StabilityChart;
                    } else if (arrPro[1].trim().equals(STR_CATEGORY_PROFITABILITY)) {
                        m_pChartCategory = ChartCategory.ProfitabilityChart;
                    } else if (arrPro[1].trim().equals(STR_CATEGORY_CASHFLOW)) {
                        m_pChartCategory = ChartCategory.CashFlowChart;
                    } else if (arrPro[1].trim().equals(STR_CATEGORY_VALUATION)) {
                        m_pChartCategory = ChartCategory.ValuationChart;
                    } else if (arrPro[1].trim().equals(STR_FUTUREPRICE_CHART)) {
                        m_pChartCategory = ChartCategory.FuturePriceChart;
                    } else if (arrPro[1].trim().equals(STR_TOPSECRET_CHART)) {
                        m_pChartCategory = ChartCategory.TopSecretChart;
                    }
                } else if (arrPro[0].equals(PROPERTY_CHART_NUMBER)) {
                    m_strChartNumber = arrPro[1].trim();
                } else if (arrPro[0].equals(PROPERTY_CHART_TICKFORMAT)) {
                    // Each TickFormat entry replaces the whole list, so only the last one counts;
                    // items are kept untrimmed.
                    m_arrTickFormat = new ArrayList<String>();
                    String[] splitFormat = arrPro[1].split(",");

                    for (int j = 0; j < splitFormat.length; j++) {
                        m_arrTickFormat.add(splitFormat[j]);
                    }
                }
            }
        }

        // The category becomes a leading digit: number 3 gives 3 for Stability, 13 for
        // Profitability, 23 for CashFlow, 33 for Valuation, 43 for FuturePrice and 53 for
        // TopSecret.
        String chartID;

        switch (m_pChartCategory) {
            case StabilityChart:
                chartID = m_strChartNumber;
                break;

            case ProfitabilityChart:
                chartID = "1" + m_strChartNumber;
                break;

            case CashFlowChart:
                chartID = "2" + m_strChartNumber;
                break;

            case ValuationChart:
                chartID = "3" + m_strChartNumber;
                break;

            case FuturePriceChart:
                chartID = "4" + m_strChartNumber;
                break;

            case TopSecretChart:
                chartID = "5" + m_strChartNumber;
                break;

            default:
                return;
        }

        // A missing or non-numeric chart number makes this parse throw NumberFormatException.
        m_nChartID = Integer.parseInt(chartID);
    }

    /**
     * Clears the chart and sends a financial request built from fields of width 12, 1, 1 and 1:
     * code, period, category type and the chart number recovered from the id; id 23 sends type 2
     * and number 3.
     */
    public void lu_requestFinancialTR(String strPeriod) {
        m_pChart.clearChartData();

        String strCode = popData(STR_CODE_POP_KEY);
        // Stored because setData uses it to shape the date labels of the reply.
        m_strChartPeriod = strPeriod;

        StringBuffer sb = new StringBuffer();
        sb.append(PriceTextUtils.ConvertStringToNString(strCode, 12)).append(
                PriceTextUtils.ConvertStringToNString(m_strChartPeriod, 1));

        m_pChart.setChartPeriod(m_strChartPeriod);
        int nType = 0;
        // Subtracting the tens added by setProperties gives back single-digit chart numbers; for
        // Stability the id already is the number.
        int nID = m_nChartID;

        switch (m_pChartCategory) {
            case StabilityChart:
                nType = 0;
                break;

            case ProfitabilityChart:
                nType = 1;
                nID = nID - 10;
                break;

            case CashFlowChart:
                nType = 2;
                nID = nID - 20;
                break;

            case ValuationChart:
                nType = 3;
                nID = nID - 30;

                break;

            // FuturePrice and TopSecret send -1 as the type and the unchanged id.
            default:
                nType = -1;
                break;
        }

        sb.append(PriceTextUtils.ConvertStringToNString(String.valueOf(nType), 1));

        sb.append(PriceTextUtils.ConvertStringToNString(String.valueOf(nID), 1));

        byte[] packet = PriceTextUtils.ConvertStringToBytes(sb.toString());

        Message msgRequest = new Message();
        msgRequest.what = 134;

        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = 6;
        args.m_obj = new Object[args.m_countObj];
        args.m_obj[1] = TRKEY_FINANCIAL_CHART;
        args.m_obj[2] = TRNAME_FINANCIAL_CHART;
        args.m_obj[3] = packet;
        args.m_obj[4] = packet.length;
        args.m_obj[5] = 0;
        msgRequest.obj = args;
        OnObjectEvent(msgRequest, this);
    }

    /**
     * Only codes whose sixth character is 0 are requested; for any other code the change event
     * fires at once and the now-empty chart is redrawn, so no future-price reply follows.
     */
    public void lu_requestFuturePriceTR() {
        m_pChart.clearChartData();

        String strCode = popData(STR_CODE_POP_KEY);
        // Unlike the financial request, the raw chart number goes into the type field.
        String nType = m_strChartNumber;

        if (!strCode.substring(5, 6).equals("0")) {
            performChangeEvent();
            m_pChart.postInvalidate();
        } else {

            StringBuffer sb = new StringBuffer();
            sb.append(PriceTextUtils.ConvertStringToNString(strCode, 12)).append(
                    PriceTextUtils.ConvertStringToNString(nType, 1));

            byte[] packet = PriceTextUtils.ConvertStringToBytes(sb.toString());

            Message msgRequest = new Message();
            msgRequest.what = 134;

            AxisEvents.evArgs args = new AxisEvents.evArgs();
            args.m_countObj = 6;
            args.m_obj = new Object[args.m_countObj];
            args.m_obj[1] = TRKEY_FUTUREPRICE_CHART;
            args.m_obj[2] = TRNAME_FUTUREPRICE_CHART;
            args.m_obj[3] = packet;
            args.m_obj[4] = packet.length;
            args.m_obj[5] = 0;
            msgRequest.obj = args;
            OnObjectEvent(msgRequest, this);
        }

    }

    /**
     * Sends the caller's fields at widths 1, 2, 4 and 1; the chart is not cleared here, and the
     * reply parser replaces the whole map.
     */
    public void lu_requestTopSecretTR(String strDate, String strTimeStamp, String strCount, String strType) {
        StringBuffer sb = new StringBuffer();
        sb.append(PriceTextUtils.ConvertStringToNString(strDate, 1))
                .append(PriceTextUtils.ConvertStringToNString(strTimeStamp, 2))
                .append(PriceTextUtils.ConvertStringToNString(strCount, 4))
                .append(PriceTextUtils.ConvertStringToNString(strType, 1));

        byte[] packet = PriceTextUtils.ConvertStringToBytes(sb.toString());

        Message msgRequest = new Message();
        msgRequest.what = 134;

        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = 6;
        args.m_obj = new Object[args.m_countObj];
        args.m_obj[1] = TRKEY_TOP_SCRET_CHART;
        args.m_obj[2] = TRNAME_TOPSCRET_CHART;
        args.m_obj[3] = packet;
        args.m_obj[4] = packet.length;
        args.m_obj[5] = 0;
        msgRequest.obj = args;
        OnObjectEvent(msgRequest, this);

    }

    /**
     * Fixed values: the form reports no colours, no rectangle, and reports itself as disabled and
     * hidden.
     */
    @Override
    public long getBackColor() {
        return 0;
    }

    @Override
    public Rect getRect(boolean bAdjust) {
        return null;
    }

    @Override
    public long getTextColor() {
        return 0;
    }

    /**
     * The only view the form exposes; it is null after free.
     */
    @Override
    public View getView() {
        return m_pChart;
    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setBackColor(long clr) {
    }

    @Override
    public void setLayout(Rect rt, boolean bAdjust) {
    }

    @Override
    public void setRect(Rect rt) {
    }

    @Override
    public void setTextColor(long clr) {

    }

    @Override
    public void setVisible(boolean bVisible) {

    }

    @Override
    public void remove(int nRow) {
    }

    /**
     * Releases the chart and drops every collection; setData dereferences m_pChart, so no reply
     * may be delivered after this.
     */
    @Override
    public void free() {
        if (m_pChart != null) {
            m_pChart.free();
            m_pChart = null;
        }

        if (m_arrTickFormat != null) {
            m_arrTickFormat.clear();
            m_arrTickFormat = null;
        }

        if (m_pHashRTSCode != null) {
            m_pHashRTSCode.clear();
            m_pHashRTSCode = null;
        }

        if (m_pListData != null) {
            m_pListData.clear();
            m_pListData = null;
        }

        m_strUpdateDate = null;
        m_strChartPeriod = null;

    }

    /**
     * The grid-style methods below have no effect here; data enters only through setData with a
     * packet and TR key.
     */
    @Override
    public void clear() {

    }

    @Override
    public void setGridHeader(String strHeader) {

    }

    @Override
    public void insert(int nRow, String szKey) {

    }

    @Override
    public int getValidRowCount() {
        return 0;
    }

    @Override
    public int getColCount() {
        return 0;
    }

    @Override
    public int getGridHeaderLength() {
        return 0;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public String getItemData(int nRow, int nCol) {
        return null;
    }

    @Override
    public String getGridHeader() {
        return null;
    }

    @Override
    public void pushItemData(String szData, int nRow, int nCol) {

    }

    /**
     * Distinct from the private two-argument pushData, which sends values to the host; this
     * inherited one does nothing.
     */
    @Override
    public void pushData(String szData) {
    }

    @Override
    public void setAllData(String szData) {

    }

    @Override
    public void setItemData(String szData, int nRow, int nCol, boolean bPush) {

    }

    @Override
    public void setData(String szData, boolean bPush) {

    }

    @Override
    public void setEnable(boolean bEnable) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void setDomino() {

    }

    /**
     * Dispatches a reply by its TR key, reading fixed-width fields with TextFormat.GetString
     * between start and end offsets and trimming them; only UnsupportedEncodingException is
     * caught, so a malformed number propagates to the caller.
     */
    @Override
    public void setData(byte[] packet, int nSize, int nTrKey) {
        try {
            if (nTrKey == TRKEY_FINANCIAL_CHART) {
                // Ids 34 to 37 keep the existing map so the close-price series can be added to it
                // later, while a series with a reused name gets a fresh list; every other id
                // starts from an empty map.
                if (m_nChartID != 34 && m_nChartID != 35 && m_nChartID != 36 && m_nChartID != 37) {
                    if (m_pListData != null) {
                        m_pListData.clear();
                    }

                    m_pListData = new HashMap<String, ArrayList<ChartData>>();
                } else if (m_pListData == null) {
                    m_pListData = new HashMap<String, ArrayList<ChartData>>();
                }

                String strOffset;
                int nSearchIndex = 12;
                // Byte 12 is a one-character flag; with a non-zero chart number a 0 flag shows the
                // blur image, and this branch only ever sends "true".
                strOffset = TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 1, true).trim();

                if (!m_strChartNumber.equals("0") && strOffset.equals("0")) {
                    setBlurImageVisible("true");
                }

                // Skips the flag and the four bytes after it to reach the four-character update
                // date at offset 17; the series count follows at 21.
                nSearchIndex += 5;
                m_strUpdateDate = TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 4, true).trim();

                nSearchIndex += 4;

                int nLength = 0;

                // The two-character series count; blank means zero, and it must not exceed
                // MAX_ITEM_COUNT, because only that many names are collected for the value loop.
                if (TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 2, true).trim().length() < 1) {
                    nLength = 0;
                } else {
                    nLength = Integer.parseInt(TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 2, true)
                            .trim());
                }
                nSearchIndex += 2;

                ArrayList<String> nameSet = new ArrayList<String>();

                // Walks all eight 40-byte name slots but keeps only the first nLength names; with
                // 3 series they start at 23, 63 and 103, and the row count sits at 343. Duplicate
                // names share one list, so their values interleave.
                for (int x = 0; x < MAX_ITEM_COUNT; x++) {

                    if (x < nLength) {
                        String strKey = TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 40, true).trim();
                        m_pListData.put(strKey, new ArrayList<ChartData>());
                        nameSet.add(strKey);

                    }

                    nSearchIndex += 40;
                }

                // A blank row count ends parsing without notifying the chart or the host.
                if (TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 4, true).trim().length() < 1)
                    return;

                int nItemCount = Integer.parseInt(TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 4,
                        true).trim());
                nSearchIndex += 4;

                int nEstimateCandle = 0;
                double nLength2 = 0;
                String strDate;
                ChartData packetData;

                // Each row is a 6-character date, a 1-character estimate flag and one 8-character
                // value per series, so with 3 series a row spans 7 + 24 = 31 bytes starting at
                // offset 347.
                for (int d = 0; d < nItemCount; d++) {
                    strDate = TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 6, true).trim();

                    // The first row's date sets FIRST_DATA_YEAR from its first four characters,
                    // which getTRCount later uses to size the close-price request.
                    if (d == 0) {
                        FIRST_DATA_YEAR = Integer.parseInt(strDate.substring(0, 4));
                    }

                    nSearchIndex += 6;

                    // 1자리 : 추정구분
                    if (TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 1, true).trim().length() < 1)
                        return;

                    nEstimateCandle = Integer.parseInt(TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 1,
                            true).trim());

                    nSearchIndex += 1;

                    for (int x = 0; x < nLength; x++) {

                        packetData = new ChartData();

                        // Flag 1 marks the row's points as estimated; any other digit counts as
                        // actual.
                        if (nEstimateCandle == 1)
                            packetData.m_bEstimate = true;
                        else
                            packetData.m_bEstimate = false;

                        // strDate is reassigned inside the series loop, so later series see the
                        // label already cut and tagged; because substring keeps the same prefix,
                        // each series ends up with the same label, for example the first six
                        // characters plus (E).
                        if (packetData.m_bEstimate) {
                            if (m_strChartPeriod.equals("0")) {
                                // 추정 및 연도
                                strDate = strDate.substring(0, 4) + "(E)";

                            } else {
                                strDate = strDate.substring(0, 6) + "(E)";
                            }
                        } else {
                            if (m_strChartPeriod.equals("0")) {
                                // 일반 및 연도
                                strDate = strDate.substring(0, 4);

                            } else {
                                strDate = strDate.substring(0, 6);
                            }

                        }
                        packetData.m_strDate = strDate;

                        // A blank 8-character value is stored as -1E20 instead of being skipped,
                        // so every series keeps one point per row.
                        if (TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 8, true).trim().length() == 0) {
                            packetData.m_dVal = -1E20;
                        } else {
                            nLength2 = Double.parseDouble(TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 8,
                                    true).trim());
                            packetData.m_dVal = nLength2;
                        }

                        // Points go to the list of the x-th name, keeping the series aligned row
                        // by row.
                        m_pListData.get(nameSet.get(x)).add(packetData);

                        nSearchIndex += 8;
                    }

                }

                // For ids 34 to 37 the chart is not fed yet; it gets the map only when the
                // close-price reply adds the price series.
                if (m_nChartID != 34 && m_nChartID != 35 && m_nChartID != 36 && m_nChartID != 37) {
                    m_pChart.receiveChartData(m_pListData, 0);
                }

                // The update date is pushed and the change event posted for every id.
                pushData(PUSH_KEY_UPDATE_DATE, m_strUpdateDate);
                m_pHandler.sendEmptyMessage(HANDLER_KEY_CHANGE);
                // Sent after the change event, so the handler raises that event before it builds
                // the close-price request.
                if (m_nChartID == 34 || m_nChartID == 35 || m_nChartID == 36 || m_nChartID == 37) {
                    m_pHandler.sendEmptyMessage(HANDLER_KEY_PRICE);
                }

            } else if (nTrKey == TRKEY_TOP_SCRET_CHART) {

                // Always starts a fresh map; the header holds three 8-character values at offsets
                // 7, 15 and 23.
                m_pListData = new HashMap<String, ArrayList<ChartData>>();

                String strBohapValue = "";
                // Blank header fields become empty strings, which leave empty parts in the
                // comma-joined string pushed below.
                if (TextFormat.GetString(packet, 7, 15, true).trim().length() < 1) {
                    strBohapValue = "";
                } else {
                    strBohapValue = TextFormat.GetString(packet, 7, 15, true).trim();
                }

                String strValueAverage = "";
                if (TextFormat.GetString(packet, 15, 23, true).trim().length() < 1) {
                    strValueAverage = "";
                } else {
                    strValueAverage = TextFormat.GetString(packet, 15, 23, true).trim();
                }

                String strTouchingValue = "";
                if (TextFormat.GetString(packet, 23, 31, true).trim().length() < 1) {
                    strTouchingValue = "";
                } else {
                    strTouchingValue = TextFormat.GetString(packet, 23, 31, true).trim();
                }

                // Records begin at offset 31: a 12-character field, a 40-character field, then 60
                // pairs of an 8-character date and an 8-character value, so each record spans 52 +
                // 960 = 1012 bytes.
                int nLoopIndex = 31;
                int nAddr;
                int nTOPValueIndex = 1;
                String strTabValue;
                ArrayList<ChartData> listData;
                ChartData data;

                while (true) {
                    // The loop stops once the offset reaches nSize or either leading field is
                    // blank; the leading fields are only tested, never stored.
                    if (nLoopIndex < nSize) {
                        nAddr = nLoopIndex + 12;
                        if (TextFormat.GetString(packet, nLoopIndex, nAddr, true).trim().equals("")) {
                            break;
                        }
                        nLoopIndex = nAddr + 40;

                        if (TextFormat.GetString(packet, nAddr, nLoopIndex, true).trim().equals("")) {
                            break;
                        }
                    } else {
                        break;
                    }

                    listData = new ArrayList<ChartData>();

                    // Exactly 60 points are read per record once its leading fields are present;
                    // blank values become 0 here.
                    for (int i = 0; i < 60; i++) {
                        data = new ChartData();
                        nAddr = nLoopIndex + 8;
                        data.m_strDate = TextFormat.GetString(packet, nLoopIndex, nAddr, true).trim();
                        nLoopIndex = nAddr + 8;

                        if (TextFormat.GetString(packet, nAddr, nLoopIndex, true).trim().length() < 1) {
                            data.m_dVal = 0;
                        } else {
                            data.m_dVal = Double.parseDouble(TextFormat.GetString(packet, nAddr, nLoopIndex, true)
                                    .trim());
                        }

                        listData.add(data);

                    }

                    // Records are keyed TOP1, TOP2 and so on in arrival order, not by their
                    // leading fields.
                    strTabValue = String.format("TOP%d", nTOPValueIndex);
                    m_pListData.put(strTabValue, listData);

                    nTOPValueIndex++;
                }

                // The chart is fed at once with no offset, and the three header values go to the
                // host as one string.
                m_pChart.receiveChartData(m_pListData, 0);
                pushData(PUSH_KEY_TOP_SECRET, String.format("%s,%s,%s", strBohapValue, strValueAverage, strTouchingValue));
                m_pHandler.sendEmptyMessage(HANDLER_KEY_CHANGE);

            } else if (nTrKey == TRKEY_CLOSE_PRICE) {
                // 주가데이터
                String strBohapValue = TextFormat.GetString(packet, 0, nSize, true);

                // Replies shorter than ChartRequest.LENGTH are ignored and leave the map
                // unchanged.
                if (strBohapValue.length() < ChartRequest.LENGTH) {
                    return;
                }

                ArrayList<String> element = new ArrayList<String>();
                // Splits on char 19 into records; the first is stored in m_pHashRTSCode and the
                // last carries a ChartRequest.LENGTH header followed by the prices.
                TextFormat.ParsingCharString(strBohapValue, element, (char) 19);

                m_pHashRTSCode.put(STR_STOCK_PRICE_KEY, element.get(0));

                String strTemp = element.get(element.size() - 1);

                if (strTemp.length() < ChartRequest.LENGTH) {
                    return;
                }

                // Drops the header; what remains is split on char 10 into one price per line.
                strTemp = strTemp.substring(ChartRequest.LENGTH);

                element = new ArrayList<String>();
                TextFormat.ParsingCharString(strTemp, element, (char) 10);

                ArrayList<ChartData> data = new ArrayList<ChartData>();
                // Requesting 218 weeks and receiving 200 prices gives an offset of 18 for the
                // chart.
                m_nDiffrence = m_nRequestCount - element.size();
                ChartData packetData;

                for (int i = 0; i < element.size(); i++) {
                    packetData = new ChartData();
                    packetData.m_strDate = "";
                    // Each line must parse as a double; the point dates are left empty.
                    packetData.m_dVal = Double.parseDouble(element.get(i));
                    data.add(packetData);
                }

                // Adds the prices to the map kept from the financial reply for ids 34 to 37 or
                // from the future-price reply, then hands the whole map to the chart with the
                // offset.
                m_pListData.put(STR_STOCK_PRICE_KEY, data);
                m_pChart.receiveChartData(m_pListData, m_nDiffrence);
            } else if (nTrKey == TRKEY_FUTUREPRICE_CHART) {
                // Uses the same header and row layout as the financial reply, but the blur flag is
                // sent as either value, blank values become 0, and labels keep the raw date.
                m_pListData = new HashMap<String, ArrayList<ChartData>>();

                String strOffset;
                int nSearchIndex = 12;
                strOffset = TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 1, true).trim();
                setBlurImageVisible(strOffset.equals("0") ? "true" : "false");
                nSearchIndex += 5;
                m_strUpdateDate = TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 4, true).trim();

                nSearchIndex += 4;

                int nLength = 0;

                if (TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 2, true).trim().length() < 1) {
                    nLength = 0;
                } else {
                    nLength = Integer.parseInt(TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 2, true)
                            .trim());
                }
                nSearchIndex += 2;

                ArrayList<String> nameSet = new ArrayList<String>();

                for (int x = 0; x < MAX_ITEM_COUNT; x++) {

                    if (x < nLength) {
                        String strKey = TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 40, true).trim();
                        m_pListData.put(strKey, new ArrayList<ChartData>());
                        nameSet.add(strKey);

                    }

                    nSearchIndex += 40;
                }

                if (TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 4, true).trim().length() < 1)
                    return;

                int nItemCount = Integer.parseInt(TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 4,
                        true).trim());
                nSearchIndex += 4;

                int nEstimateCandle = 0;
                double nLength2 = 0;
                String strDate;
                ChartData packetData;

                for (int d = 0; d < nItemCount; d++) {
                    strDate = TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 6, true).trim();

                    if (d == 0) {
                        FIRST_DATA_YEAR = Integer.parseInt(strDate.substring(0, 4));
                    }

                    nSearchIndex += 6;

                    // 1자리 : 추정구분
                    if (TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 1, true).trim().length() < 1)
                        return;

                    nEstimateCandle = Integer.parseInt(TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 1,
                            true).trim());

                    nSearchIndex += 1;

                    for (int x = 0; x < nLength; x++) {

                        packetData = new ChartData();

                        if (nEstimateCandle == 1)
                            packetData.m_bEstimate = true;
                        else
                            packetData.m_bEstimate = false;

                        // (E) is stripped rather than added, so estimated points differ from
                        // others only through m_bEstimate.
                        if (strDate.contains("(E)")) {
                            strDate = strDate.replace("(E)", "");
                        }
                        packetData.m_strDate = strDate;

                        if (TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 8, true).trim().length() == 0) {
                            packetData.m_dVal = 0;
                        } else {
                            nLength2 = Double.parseDouble(TextFormat.GetString(packet, nSearchIndex, nSearchIndex + 8,
                                    true).trim());
                            packetData.m_dVal = nLength2;
                        }

                        m_pListData.get(nameSet.get(x)).add(packetData);

                        nSearchIndex += 8;
                    }

                }

                // Collects all points from keys containing an upper-band name first, then from
                // keys containing a lower-band name, into one list; HashMap iteration decides the
                // order among several matching keys.
                boolean isPRED = false;
                ArrayList<ChartData> commonPRED = new ArrayList();
                Iterator<String> iteratorKeySet = m_pListData.keySet().iterator() ;
                // 상단/하단 밴드를 하나의 예상밴드로 합침
                while(iteratorKeySet.hasNext()) {
                    String strKey = iteratorKeySet.next();
                    if (strKey.contains("예상밴드상단") || strKey.contains("상단밴드")) {
                        isPRED = true;
                        for (int i = 0; i < m_pListData.get(strKey).size(); i++) {
                            commonPRED.add(m_pListData.get(strKey).get(i));
                        }
                    }
                }

                for(String strKey : m_pListData.keySet()){
                    if (strKey.contains("예상밴드하단") || strKey.contains("하단밴드")) {
                        for (int i = 0; i < m_pListData.get(strKey).size(); i++) {
                            commonPRED.add(m_pListData.get(strKey).get(i));
                        }
                    }
                }

                // Merging happens only when an upper band was found, so a lone lower band stays as
                // it is; only the four exact names are removed, and other matching keys stay in
                // the map although their points were copied.
                if(isPRED == true) {
                    if (m_pListData.get("예상밴드상단") != null) {
                        m_pListData.remove("예상밴드상단");
                    }
                    if (m_pListData.get("예상밴드하단") != null) {
                        m_pListData.remove("예상밴드하단");
                    }
                    if (m_pListData.get("상단밴드") != null) {
                        m_pListData.remove("상단밴드");
                    }
                    if (m_pListData.get("하단밴드") != null) {
                        m_pListData.remove("하단밴드");
                    }

                    // The merged list replaces the band keys under one key and holds the upper
                    // points first, then the lower ones.
                    m_pListData.put("예상밴드", commonPRED);
                }

                // Instead of feeding the chart or raising the change event, this queues the
                // close-price request, whose reply adds the price series to this map and hands it
                // to the chart.
                m_pHandler.sendEmptyMessage(HANDLER_KEY_PRICE);
            }

        } catch (UnsupportedEncodingException e) {
            // Encoding failures are only logged; whatever was stored before the failure stays in
            // m_pListData.
            e.printStackTrace();
        }
    }

    /**
     * Timeouts are ignored, so if a close-price reply never arrives, ids 34 to 37 and the
     * future-price chart are never fed.
     */
    @Override
    public void timeout(int nTrKey) {
    }

    @Override
    public void setFocus() {
    }

    @Override
    public void reload() {
    }

    /**
     * Pushed real-time data is ignored; the chart changes only through replies to its own
     * requests.
     */
    @Override
    public void pushObject(String szData, ArrayList<AxisPush> push, AxisPush target) {
    }
}
