/*
 * Builds one list row as a FrameLayout: a name and current value on the left, two value columns
 * that each hold a value over a bracketed rate, a small line chart and a divider line. The
 * constructor sizes the row, creates every child at a fixed scaled rectangle, then fills them from
 * an InterestCellInfo through updateInfo, which can be called again to refill the same row. For
 * each column, updateInfo shows one of three states by toggling the visibility of outputs that
 * overlap: a "****" placeholder, the value with its rate, or a fixed text in palette color 53.
 * Chart data arrives separately through setChartData, and free releases the children.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.InterestView;
import axis.custom.interest.InterestCellInfo;
import axis.form.customs.AxCodeObj;
import axis.form.customs.AxPeriodLineChartView;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class InterestNextSise extends FrameLayout {
    /**
     * Each rectangle is given in design units and scaled by the shared AxisLayout once, when the
     * class loads. The top row starts at 8 and the bottom row at 44, and both are 40 tall. Columns
     * start at 20 for the name, 160 for the stock values, 280 for the profit values and 420 for
     * the chart.
     */
    private static final int NAME_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8.0f);
    private static final int NAME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(20.0f);
    private static final int NAME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(140.0f);
    private static final int NAME_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40.0f);
    private static final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT + NAME_WIDTH, NAME_TOP + NAME_HEIGHT);

    private static final int CURR_TOP = (int) AxisLayout.sharedLayout().convertToHeight(44.0f);
    private static final int CURR_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(20.0f);
    private static final int CURR_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(140.0f);
    private static final int CURR_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40.0f);
    private static final Rect CURR_RECT = new Rect(CURR_LEFT, CURR_TOP, CURR_LEFT + CURR_WIDTH, CURR_TOP + CURR_HEIGHT);

    private static final int STOCK_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8.0f);
    private static final int STOCK_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(160.0f);
    private static final int STOCK_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(120.0f);
    private static final int STOCK_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40.0f);
    private static final Rect STOCK_RECT = new Rect(STOCK_LEFT, STOCK_TOP, STOCK_LEFT + STOCK_WIDTH, STOCK_TOP + STOCK_HEIGHT);

    /**
     * Narrower than STOCK_RECT and placed inside it. Its bottom is at 79 rather than TOP + 40, so
     * one output covers both the price row and the rate row when a column shows a single
     * placeholder text.
     */
    private static final int STOCK_BLOCK_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(172.0f);
    private static final int STOCK_BLOCK_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(105.0f);
    private static final Rect STOCK_BLOCK_RECT = new Rect(STOCK_BLOCK_LEFT, STOCK_TOP, STOCK_BLOCK_LEFT + STOCK_BLOCK_WIDTH, (int) AxisLayout.sharedLayout().convertToHeight(79.0f));

    private static final int STOCK_RATE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(44.0f);
    private static final int STOCK_RATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(160.0f);
    private static final int STOCK_RATE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(120.0f);
    private static final int STOCK_RATE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40.0f);
    private static final Rect STOCK_RATE_RECT = new Rect(STOCK_RATE_LEFT, STOCK_RATE_TOP, STOCK_RATE_LEFT + STOCK_RATE_WIDTH, STOCK_RATE_TOP + STOCK_RATE_HEIGHT);

    private static final int PROFIT_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8.0f);
    private static final int PROFIT_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(280.0f);
    private static final int PROFIT_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(120.0f);
    private static final int PROFIT_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40.0f);
    private static final Rect PROFIT_RECT = new Rect(PROFIT_LEFT, PROFIT_TOP, PROFIT_LEFT + PROFIT_WIDTH, PROFIT_TOP + PROFIT_HEIGHT);

    /**
     * Same scheme as STOCK_BLOCK_RECT, shifted into the profit column: it spans from 295 to 400
     * across and from 8 to 79 down.
     */
    private static final int PROFIT_BLOCK_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(295.0f);
    private static final int PROFIT_BLOCK_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(105.0f);
    private static final Rect PROFIT_BLOCK_RECT = new Rect(PROFIT_BLOCK_LEFT, PROFIT_TOP, PROFIT_BLOCK_LEFT + PROFIT_BLOCK_WIDTH, (int) AxisLayout.sharedLayout().convertToHeight(79.0f));

    private static final int PROFIT_RATE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(44.0f);
    private static final int PROFIT_RATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(280.0f);
    private static final int PROFIT_RATE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(120.0f);
    private static final int PROFIT_RATE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40.0f);
    private static final Rect PROFIT_RATE_RECT = new Rect(PROFIT_RATE_LEFT, PROFIT_RATE_TOP, PROFIT_RATE_LEFT + PROFIT_RATE_WIDTH, PROFIT_RATE_TOP + PROFIT_RATE_HEIGHT);

    /**
     * The chart is taller than the text rows. Its 64 units run from 8 down to 72, just above the
     * divider at 79.
     */
    private static final int CHART_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8.0f);
    private static final int CHART_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(420.0f);
    private static final int CHART_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100.0f);
    private static final int CHART_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(64.0f);
    private static final Rect CHART_RECT = new Rect(CHART_LEFT, CHART_TOP, CHART_LEFT + CHART_WIDTH, CHART_TOP + CHART_HEIGHT);

    private static final int DIVIDER_LINE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(79.0f);
    private static final int DIVIDER_LINE_LEFT = 0;
    private static final int DIVIDER_LINE_WIDTH = InterestView.INTEREST_ITEM_WIDTH;
    private static final int DIVIDER_LINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(80.0f);
    /**
     * Starts at 79 and is 80 tall in design units, as wide as the row.
     */
    private static final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT + DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP + DIVIDER_LINE_HEIGHT);

    /**
     * Font size for the top-row outputs and the "****" placeholders. BOTTOM_FONTSIZE is used for
     * the rate rows and the fixed-text blocks.
     */
    private static final int TOP_FONTSIZE = 25;

    /**
     * The cell currently shown. updateInfo replaces it, and getCode and getInfo read from it.
     */
    private InterestCellInfo m_cellInfo = null;

    private axOutput m_opName = null;
    private axOutput m_opCurr = null;
    private axOutput m_opNStockPrice = null;
    private axOutput m_opNStockPriceRate = null;
    private axOutput m_opProfit = null;
    private axOutput m_opProfitRate = null;
    /**
     * The block and star-block outputs share one rectangle per column. Only visibility keeps them
     * from drawing over each other or over the value outputs.
     */
    private axOutput m_opStockBlock = null;
    private axOutput m_opStockStarBlock = null;
    private axOutput m_opProfitBlock = null;
    private axOutput m_opProfitStarBlock = null;
    private axLabel m_lbLine = null;

    private static final int BOTTOM_FONTSIZE = 21;
    private static final int STOCK_FONTSIZE = 23;
    /**
     * Resolved once at class load. Outputs created with bTextForUp false use UP_COLOR and
     * DOWN_COLOR as their up and down colors.
     */
    private static int EQUAL_COLOR = (int) AxisColor.getColor(63);
    private static int UP_COLOR = (int) AxisColor.getColor(5);
    private static int DOWN_COLOR = (int) AxisColor.getColor(6);

    /**
     * Set by each updateInfo call. A negative lookup result is stored as 7, and 7 changes how both
     * columns handle empty or rate data.
     */
    private int m_nCodeType = 0;

    private AxPeriodLineChartView m_LineChart = null;
    private Context m_context = null;
    private String m_chartData = null;

    /**
     * Replaced by the constructor argument before initializeItems runs, so the default is never
     * used for the divider.
     */
    private int m_nLineColor = 47;

    /**
     * m_context and m_nLineColor must be assigned before initializeItems, because makeOutput and
     * makeLabel read them. updateInfo must come after it, because it writes into the outputs that
     * initializeItems creates.
     */
    public InterestNextSise(Context context, InterestCellInfo info, int nLineColor) {
        super(context);

        m_context = context;
        setLayoutParams(new AbsListView.LayoutParams(InterestView.INTEREST_ITEM_WIDTH, InterestView.INTEREST_ITEM_HEIGHT));
        m_cellInfo = info;
        m_nLineColor = nLineColor;

        initializeItems();
        updateInfo(info);
    }

    /**
     * Moves a leading sign up against the number and drops the spaces after it. It also adds '+'
     * when the color equals palette index 5, the index UP_COLOR comes from. Example: "- 1.23%"
     * with any color becomes "-1.23%" and then "(-1.23%)". Example: "1.5%" with the up color
     * becomes "(+1.5%)". data must be non-empty because charAt(0) is read first; callers append
     * "%", so it never is empty. A value already negative but drawn in the up color would become
     * "+-…".
     */
    private String getStrFormat(String format, String data, long color) {
        if(data.charAt(0) == '+' || data.charAt(0) == '-') {
            char nSign = data.charAt(0);
            data = data.substring(1).trim();
            data = Character.toString(nSign) + data;
        }

        // getARGB is compared here while UP_COLOR uses getColor. The match depends on both
        // returning the same value for index 5.
        if(color == AxisColor.getARGB(5)) {
            if(data.charAt(0) != '+') {
                data = Character.toString('+') + data;
            }
        }
        return String.format(format, data);
    }

    /**
     * Name and current use bTextForUp true, so their up and down colors equal their text color.
     * The price, profit and rate outputs use bTextForUp false and get UP_COLOR and DOWN_COLOR.
     */
    private void initializeItems() {
        m_opName = makeOutput(NAME_RECT, TOP_FONTSIZE, 3,
                0, 0,
                1, null,
                null, 0,
                EQUAL_COLOR,
                false, true, false);

        m_opCurr = makeOutput(CURR_RECT, BOTTOM_FONTSIZE, 1,
                65, 32,
                1, null,
                null, 0,
                EQUAL_COLOR,
                true, true, false);

        m_opNStockPrice = makeOutput(STOCK_RECT, TOP_FONTSIZE, 3,
                65, 96,
                2, null,
                null, 0,
                EQUAL_COLOR,
                true, false, false);

        m_opNStockPriceRate = makeOutput(STOCK_RATE_RECT, BOTTOM_FONTSIZE, 1,
                64, 16,
                2, null,
                null, 0,
                EQUAL_COLOR,
                true, false, false);

        m_opProfit = makeOutput(PROFIT_RECT, TOP_FONTSIZE, 3,
                65, 96,
                2, null,
                null, 0,
                EQUAL_COLOR,
                true, false, false);

        m_opProfitRate = makeOutput(PROFIT_RATE_RECT, BOTTOM_FONTSIZE, 1,
                64, 16,
                2, null,
                null, 0,
                EQUAL_COLOR,
                true, false, false);

        m_opStockBlock = makeOutput(STOCK_BLOCK_RECT, BOTTOM_FONTSIZE, 1,
                65, 96,
                0, null,
                null, 0,
                EQUAL_COLOR,
                true, false, false);

        m_opProfitBlock = makeOutput(PROFIT_BLOCK_RECT, BOTTOM_FONTSIZE, 1,
                65, 96,
                0, null,
                null, 0,
                EQUAL_COLOR,
                true, false, false);

        m_opStockStarBlock = makeOutput(STOCK_BLOCK_RECT, TOP_FONTSIZE, 1,
                65, 96,
                0, null,
                null, 0,
                EQUAL_COLOR,
                true, false, false);

        m_opProfitStarBlock = makeOutput(PROFIT_BLOCK_RECT, TOP_FONTSIZE, 1,
                65, 96,
                0, null,
                null, 0,
                EQUAL_COLOR,
                true, false, false);


        // The chart gets default properties from makeProperties. It has no data until setChartData
        // is called.
        m_LineChart = new AxPeriodLineChartView(m_context, makeProperties(), CHART_RECT);
        // The divider label has empty text. Its visible color comes from m_nLineColor, which
        // makeLabel sets as the paint color.
        m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", BOTTOM_FONTSIZE, (int) AxisColor.getColor(5), 2, null, null, 2);

        // The profit outputs and all four block outputs start hidden. The stock price and rate
        // start visible, and updateInfo then decides the final visibility for each column.
        m_opProfit.setVisible(false);
        m_opProfitRate.setVisible(false);
        m_opStockBlock.setVisible(false);
        m_opProfitBlock.setVisible(false);
        m_opStockStarBlock.setVisible(false);
        m_opProfitStarBlock.setVisible(false);

        // In a FrameLayout, later children draw on top. The star blocks are added after the plain
        // blocks, and the chart and divider are added last.
        addView(m_opName.getView());
        addView(m_opCurr.getView());
        addView(m_opNStockPrice.getView());
        addView(m_opNStockPriceRate.getView());
        addView(m_opProfit.getView());
        addView(m_opProfitRate.getView());
        addView(m_opStockBlock.getView());
        addView(m_opProfitBlock.getView());
        addView(m_opStockStarBlock.getView());
        addView(m_opProfitStarBlock.getView());
        addView(m_LineChart.getView());
        addView(m_lbLine.getView());
    }

    /**
     * ORs 0x800 and 2 into the caller's types, matching what makeOutput sets when blend is true.
     * The font style is fixed at 3 and alpha at 100.
     */
    private axLabel makeLabel(Rect rect, String Data, int fontSize, int fontColor, int align, String margin, String image, int types) {
        fmProperties.foLayoutProperties op = new fmProperties.foLayoutProperties();

        op.m_properties = types | 0x800 | 2;
        op.m_rect = rect;
        op.m_fontSize = fontSize;
        op.m_fontStyle = 3;
        op.m_dataAlignment = align;
        op.m_textColor = fontColor;
        op.m_alpha = 100;

        op.m_paintColor = m_nLineColor;

        op.m_data = Data;
        op.m_Margin = margin;
        op.m_backImage = image;

        axLabel label = new axLabel(m_context, op, rect);
        return label;
    }

    /**
     * Without blend, the properties stay at 2. bTwinkle sets a blink style and paint color index
     * 5, but every call in this class passes false.
     */
    private axOutput makeOutput(Rect rect, int fontSize, int fontStyle,
                                long attribute, long subAttribute,
                                int dataAlignment, String editFormat,
                                String Margin, long paintColor, long textColor,
                                boolean blend, boolean bTextForUp, boolean bTwinkle) {
        fmProperties.foLayoutProperties op = new fmProperties.foLayoutProperties();

        op.m_properties = 2L;
        op.m_subAttribute = 65536L;

        if (blend)
            op.m_properties = 2L | 0x800L;
        if (bTwinkle) {
            op.m_blinkStyle = 1;
            op.m_bPaintColor = 5L;
        }
        op.m_rect = rect;
        op.m_fontSize = fontSize;
        op.m_fontStyle = fontStyle;
        op.m_fontName = "나눔바른고딕";
        op.m_attribute = attribute;
        // This overwrites the 65536 set a few lines above, so the caller's subAttribute is what
        // the output receives.
        op.m_subAttribute = subAttribute;
        op.m_editFormat = editFormat;
        op.m_dataAlignment = dataAlignment;
        op.m_textColor = textColor;
        // When bTextForUp is true, all three colors are the same, so the text keeps one color
        // whatever the sign of the value.
        op.m_upColor          = bTextForUp ? textColor : UP_COLOR;
        op.m_downColor        = bTextForUp ? textColor : DOWN_COLOR;
        op.m_paintColor       = paintColor;
        op.m_Margin = Margin;

        axOutput output = new axOutput(m_context, op, rect);
        return output;
    }

    private fmProperties.foLayoutProperties makeProperties() {
        fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
        return prop;
    }

    /**
     * Releases all ten outputs, the chart and the divider label. It does not remove their views
     * from this layout.
     */
    public void free() {
        m_opName.free();
        m_opCurr.free();
        m_opNStockPrice.free();
        m_opNStockPriceRate.free();
        m_opProfit.free();
        m_opProfitRate.free();
        m_opStockBlock.free();
        m_opStockStarBlock.free();
        m_opProfitBlock.free();
        m_opProfitStarBlock.free();
        m_LineChart.free();
        m_lbLine.free();
    }

    public String getChartData() {
        return m_chartData;
    }

    public String getCode() {
        return m_cellInfo.m_strCode;
    }

    public InterestCellInfo getInfo() {
        return m_cellInfo;
    }

    /**
     * Caches the string so getChartData can return it, then hands it to the chart.
     */
    public void setChartData(String chartData) {
        m_chartData = chartData;
        m_LineChart.lu_setChartLineData(chartData);
    }

    public void updateInfo(InterestCellInfo info) {
        m_cellInfo = null;
        m_cellInfo = info;

        // Name and current are written without any checks. The two value columns below each choose
        // one of three states.
        m_opName.setData(m_cellInfo.m_strCodeName, true);
        m_opCurr.setData(m_cellInfo.m_strCurrent, true);

        // unknown codes fall back to code type 7
        m_nCodeType = AxCodeObj.getInstance().getCodeType(info.m_strCode);
        if(m_nCodeType < 0)
            m_nCodeType = 7;

        // Blank or whitespace-only price with a code type other than 7 shows "****". For type 7,
        // an exactly empty string falls to the last branch. A whitespace-only string passes the
        // next test, because the untrimmed string is not empty, and is shown as a value.
        if(info.m_strNStockPrice.trim().isEmpty() && (m_nCodeType != 7)) {
            m_opStockStarBlock.setData("****", true);
            m_opStockStarBlock.setVisible(true);
            m_opStockBlock.setVisible(false);
            m_opNStockPrice.setVisible(false);
            m_opNStockPriceRate.setVisible(false);
        } else if(!info.m_strNStockPrice.trim().equals("0") && !info.m_strNStockPrice.isEmpty()) {
            m_opStockBlock.setVisible(false);
            m_opStockStarBlock.setVisible(false);
            m_opNStockPrice.setVisible(true);
            m_opNStockPriceRate.setVisible(true);

            m_opNStockPrice.setData(info.m_strNStockPrice, true);
            // The price output's text color is read back after setData and copied onto the rate
            // output. It also decides whether getStrFormat forces a '+' sign.
            long textcolor = m_opNStockPrice.getTextColor();

            // For code type 7 the rate text is cleared,
            // yet the output is still shown and recolored.
            if(m_nCodeType != 7) {
                String second = getStrFormat("(%s)", info.m_strDisRate + "%", textcolor);
                m_opNStockPriceRate.setData(second, true);
            } else {
                m_opNStockPriceRate.setData("", true);
            }

            m_opNStockPriceRate.setTextColor(textcolor);
        } else {
            // Shows the fixed text in palette color 53 across the full block rectangle, with the
            // price, rate and star outputs hidden.
            m_opStockBlock.setData("추정불가", true);
            m_opStockBlock.setTextColor((int) AxisColor.getColor(53));
            m_opStockBlock.setVisible(true);
            m_opStockStarBlock.setVisible(false);
            m_opNStockPrice.setVisible(false);
            m_opNStockPriceRate.setVisible(false);
        }

        // Repeats the stock column logic for the profit column. It uses m_strNProfit for the value
        // and m_strNextDisRate for the rate.
        if(info.m_strNProfit.trim().isEmpty() && (m_nCodeType != 7)) {
            m_opProfitStarBlock.setData("****", true);
            m_opProfitStarBlock.setVisible(true);
            m_opProfit.setVisible(false);
            m_opProfitRate.setVisible(false);
            m_opProfitBlock.setVisible(false);
        } else if(!info.m_strNProfit.trim().equals("0") && !info.m_strNProfit.isEmpty()) {
            m_opProfit.setVisible(true);
            m_opProfitRate.setVisible(true);
            m_opProfitBlock.setVisible(false);
            m_opProfitStarBlock.setVisible(false);

            m_opProfit.setData(info.m_strNProfit, true);
            // As in the stock column, the rate takes the profit output's color after setData, and
            // that color drives the '+' prefix.
            long textcolor = m_opProfit.getTextColor();

            if(m_nCodeType != 7) {
                String second = getStrFormat("(%s)", info.m_strNextDisRate + "%", textcolor);
                m_opProfitRate.setData(second, true);
            } else {
                m_opProfitRate.setData("", true);
            }

            m_opProfitRate.setTextColor(textcolor);
        } else {
            // The "0" or empty-string case for profit. It hides both value outputs and shows the
            // fixed-text block.
            m_opProfit.setVisible(false);
            m_opProfitRate.setVisible(false);
            m_opProfitBlock.setData("추정불가", true);
            m_opProfitBlock.setTextColor((int) AxisColor.getColor(53));
            m_opProfitBlock.setVisible(true);
            m_opProfitStarBlock.setVisible(false);
        }
    }
}
