/*
 * Builds one fixed-size list row that shows a FamousCellIfo record as seven axOutput text cells
 * laid out on a FrameLayout. Sizes and positions are given on a 540 by 80 design grid and turned
 * into pixels once, when the class loads, through the shared AxisLayout. The constructor chooses
 * the name colour, creates and adds the cells with makeOutput, then fills them through updateInfo.
 * updateInfo can be called again later to rebind the row to another record. Its m_strVal6 field
 * works as a mode that decides which values go to which column and which one drops into a
 * bracketed second line.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.axOutput;

public class FamousItem extends FrameLayout {
    /**
     * Plain record for one row; every field starts as "" so the trim and equals calls in the
     * constructor and updateInfo meet no null unless a caller assigns one.
     */
    public static class FamousCellIfo {
        public String m_strScore = "";
        public String m_strCode = "";
        public String m_strName = "";
        public String m_strVal1 = "";
        public String m_strVal2 = "";
        public String m_strVal3 = "";
        public String m_strVal4 = "";
        public String m_strVal5 = "";
        public String m_strGubn = "";
        public String m_strVal6 = "";
    }

    private static final int FONTSIZE = 24;
    private static final int SUB_FONTSIZE = 18;

    /**
     * Public so callers can size the row; the cell rects below use the same design units and so
     * scale with it.
     */
    public static final int	FAMOUSE_ITEM_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
    public static final int	FAMOUSE_ITEM_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(80);

    private static final int SCORE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(14.0f);
    private static final int SCORE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(0);
    private static final int SCORE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(50);
    private static final int SCORE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40);
    private static final Rect   SCORE_RECT = new Rect(SCORE_LEFT, SCORE_TOP, SCORE_LEFT + SCORE_WIDTH, SCORE_TOP + SCORE_HEIGHT);

    /**
     * Top-line columns on the 540-unit grid: name 10 to 210, VAL1 205 to 285, VAL2 290 to 370,
     * VAL3 375 to 455 and VAL4 455 to 535, all from 14 to 54 high.
     */
    private static final int NAME_TOP = (int) AxisLayout.sharedLayout().convertToHeight(14.0f);
    private static final int NAME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(10);
    private static final int NAME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(200);
    private static final int NAME_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40);
    private static final Rect   NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT + NAME_WIDTH, NAME_TOP + NAME_HEIGHT);

    private static final int VAL1_TOP = (int) AxisLayout.sharedLayout().convertToHeight(14.0f);
    private static final int VAL1_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(205);
    private static final int VAL1_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(80);
    private static final int VAL1_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40);
    private static final Rect   VAL1_RECT = new Rect(VAL1_LEFT, VAL1_TOP, VAL1_LEFT + VAL1_WIDTH, VAL1_TOP + VAL1_HEIGHT);

    private static final int VAL2_TOP = (int) AxisLayout.sharedLayout().convertToHeight(14.0f);
    private static final int VAL2_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(290);
    private static final int VAL2_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(80);
    private static final int VAL2_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40);
    private static final Rect   VAL2_RECT = new Rect(VAL2_LEFT, VAL2_TOP, VAL2_LEFT + VAL2_WIDTH, VAL2_TOP + VAL2_HEIGHT);


    private static final int VAL3_TOP = (int) AxisLayout.sharedLayout().convertToHeight(14.0f);
    private static final int VAL3_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(375);
    private static final int VAL3_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(80);
    private static final int VAL3_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40);
    private static final Rect   VAL3_RECT = new Rect(VAL3_LEFT, VAL3_TOP, VAL3_LEFT + VAL3_WIDTH, VAL3_TOP + VAL3_HEIGHT);

    private static final int VAL4_TOP = (int) AxisLayout.sharedLayout().convertToHeight(14.0f);
    private static final int VAL4_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(455);
    private static final int VAL4_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(80);
    private static final int VAL4_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40);
    private static final Rect   VAL4_RECT = new Rect(VAL4_LEFT, VAL4_TOP, VAL4_LEFT + VAL4_WIDTH, VAL4_TOP + VAL4_HEIGHT);


    /**
     * VAL5 and VAL6 use the smaller font and sit lower, VAL5 under VAL1 and VAL6 under VAL4. Both
     * start at 54, where the values above them end, so their backgrounds cover none of those
     * values' commas. VAL6 spans 54 to 74 of the 80-unit height.
     */
    private static final int VAL5_TOP = (int) AxisLayout.sharedLayout().convertToHeight(54.0f);
    private static final int VAL5_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(205);
    private static final int VAL5_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(78);
    private static final int VAL5_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(24);;
    private static final Rect   VAL5_RECT = new Rect(VAL5_LEFT, VAL5_TOP, VAL5_LEFT + VAL5_WIDTH, VAL5_TOP + VAL5_HEIGHT);

    private static final int VAL6_TOP = (int) AxisLayout.sharedLayout().convertToHeight(54.0f);
    private static final int VAL6_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(455);
    private static final int VAL6_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(78);
    private static final int VAL6_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(20);;
    private static final Rect   VAL6_RECT = new Rect(VAL6_LEFT, VAL6_TOP, VAL6_LEFT + VAL6_WIDTH, VAL6_TOP + VAL6_HEIGHT);

    /**
     * Colours are read from the AxisColor palette by index at class load; EQUAL_COLOR also serves
     * as the default name colour and the text colour of every value cell.
     */
    private static int EQUAL_COLOR = (int) AxisColor.getColor(0x3f);
    private static int UP_COLOR = (int) AxisColor.getColor(0x05);
    private static int DOWN_COLOR = (int) AxisColor.getColor(0x06);
    private static int RED_COLOR = (int) AxisColor.getColor(0x34);
    private static int ORANGE_COLOR = (int) AxisColor.getColor(0x66);

    private FamousCellIfo m_cellInfo = null;

    private axOutput m_opScore = null;
    private axOutput m_opName = null;
    private axOutput m_opVal1 = null;
    private axOutput m_opVal2 = null;
    private axOutput m_opVal3 = null;
    private axOutput m_opVal4 = null;
    private axOutput m_opVal5 = null;
    private axOutput m_opVal6 = null;

    private Context m_context = null;
    /**
     * Must hold the final name colour before initializeItems runs, since the name cell is created
     * with it.
     */
    private  int m_nNameColor = EQUAL_COLOR;

    public FamousItem(Context context, FamousCellIfo info){
        super(context);

        m_context = context;
        setLayoutParams(new AbsListView.LayoutParams(FAMOUSE_ITEM_WIDTH, FAMOUSE_ITEM_HEIGHT));

        m_cellInfo = info;
        // A blank or all-space m_strGubn keeps EQUAL_COLOR; otherwise " 0 " trims to "0" and gives
        // RED_COLOR, and any other text such as "2" gives ORANGE_COLOR.
        if (!m_cellInfo.m_strGubn.trim().equals("")) {
            m_nNameColor = m_cellInfo.m_strGubn.trim().equals("0") ? RED_COLOR : ORANGE_COLOR;
        }

        // The cells have to exist first, because updateInfo calls setTextColor and setData on
        // them.
        initializeItems();
        updateInfo(info);
    }

    /**
     * The name cell uses data type 0 and alignment code 1, the value cells data type 1 and
     * alignment code 2, each with border and blink turned on.
     */
    private void initializeItems(){
        m_opName = makeOutput(NAME_RECT, FONTSIZE, 0, 0, 1, null, null, 0, m_nNameColor, true, true);
        m_opVal1 = makeOutput(VAL1_RECT, FONTSIZE, 1, 0, 2, null, null, 0, EQUAL_COLOR, true, true);
        m_opVal2 = makeOutput(VAL2_RECT, FONTSIZE, 1, 0, 2, null, null, 0, EQUAL_COLOR, true, true);
        m_opVal3 = makeOutput(VAL3_RECT, FONTSIZE, 1, 0, 2, null, null, 0, EQUAL_COLOR, true, true);
        m_opVal4 = makeOutput(VAL4_RECT, FONTSIZE, 1, 0, 2, null, null, 0, EQUAL_COLOR, true, true);
        m_opVal5 = makeOutput(VAL5_RECT, SUB_FONTSIZE, 1, 0, 2, null, null, 0, EQUAL_COLOR, true, true);
        m_opVal6 = makeOutput(VAL6_RECT, SUB_FONTSIZE, 1, 0, 2, null, null, 0, EQUAL_COLOR, true, true);

        // FrameLayout draws children in the order added, so where rects overlap a later cell
        // paints over an earlier one, as VAL1 (from 205) does over the name's last five units.
        addView(m_opName.getView());
        addView(m_opVal1.getView());
        addView(m_opVal2.getView());
        addView(m_opVal3.getView());
        addView(m_opVal4.getView());
        addView(m_opVal5.getView());
        addView(m_opVal6.getView());
    }

    /**
     * Builds the layout properties one axOutput needs and returns the new cell; the caller still
     * has to add its view.
     */
    private axOutput makeOutput(Rect	rect, int fontH, long dataType, long subType, int align, String pattern, String nullEditor, long aBColor, long aFColor, boolean border, boolean reverse)
    {
        fmProperties.foLayoutProperties layoutProperties;

        layoutProperties = new fmProperties.foLayoutProperties();
        // m_properties starts at 2 and becomes 0x802 when border is set; m_subAttribute ends up as
        // subType, here always 0, since it is assigned again below.
        layoutProperties.m_properties = 2L;
        layoutProperties.m_subAttribute = 65536L;

        // 테두리 그리기
        if(border)
            layoutProperties.m_properties |= 0x800L;

        // 깜빡거리기
        if(reverse)
        {
            layoutProperties.m_blinkStyle = 1;
            layoutProperties.m_bPaintColor = 5;
        }

        // Every call here passes null for pattern and nullEditor and 0 for aBColor, so
        // m_editFormat and m_Margin are null and m_paintColor is 0; up and down colours are the
        // same for every cell.
        layoutProperties.m_rect = rect;
        layoutProperties.m_fontSize = fontH;
        layoutProperties.m_fontStyle = 3;
        layoutProperties.m_fontName = "나눔바른고딕";
        layoutProperties.m_attribute = dataType;
        layoutProperties.m_subAttribute = subType;
        layoutProperties.m_editFormat = pattern;
        layoutProperties.m_dataAlignment = align;
        layoutProperties.m_textColor = aFColor;
        layoutProperties.m_upColor = UP_COLOR;
        layoutProperties.m_downColor = DOWN_COLOR;
        layoutProperties.m_paintColor = aBColor;
        layoutProperties.m_Margin = nullEditor;
        return new axOutput(m_context, layoutProperties, rect);
    }

    /**
     * Returns the record last bound by the constructor or updateInfo, the same object that was
     * passed in.
     */
    public FamousCellIfo getInfo(){
        return m_cellInfo;
    }

    /**
     * Rebinds the row in place; info and its m_strGubn and m_strVal6 must be non-null, since trim
     * and equals are called on them.
     */
    public void updateInfo(FamousCellIfo info){
        // The name takes the colour of the new info's m_strGubn, as the constructor chooses it.
        m_cellInfo = info;
        m_nNameColor = info.m_strGubn.trim().equals("") ? EQUAL_COLOR : info.m_strGubn.trim().equals("0") ? RED_COLOR : ORANGE_COLOR;
        m_opName.setTextColor(m_nNameColor);
        // Each call fills only one of m_opVal5 and m_opVal6 and clears the other; with "0" it
        // clears both.
        if (info.m_strVal6.equals("0")) {
            // Mode "0": the four columns show m_strVal1 to m_strVal4 in order.
            m_opName.setData(info.m_strName, true);
            m_opVal1.setData(info.m_strVal1, true);
            m_opVal2.setData(info.m_strVal2, true);
            m_opVal3.setData(info.m_strVal3, true);
            m_opVal4.setData(info.m_strVal4, true);
            m_opVal5.setData("", true);
            m_opVal6.setData("", true);
        } else {
            if (info.m_strVal6.equals("1")) {
                // Mode "1": m_strVal5 takes the third column and m_strVal3 moves into brackets
                // under VAL4, so an m_strVal3 of "12" shows as "(12)".
                m_opName.setData(info.m_strName, true);
                m_opVal1.setData(info.m_strVal1, true);
                m_opVal2.setData(info.m_strVal2, true);
                m_opVal3.setData(info.m_strVal5, true);
                m_opVal4.setData(info.m_strVal4, true);

                m_opVal5.setData("", true);
                m_opVal6.setData("(" + info.m_strVal3 + ")", true);
            } else {
                // Any other mode, "" included: m_strVal2 leaves the top line for brackets under
                // VAL1, and the columns shift to m_strVal1, m_strVal3, m_strVal4 and m_strVal5.
                m_opName.setData(info.m_strName, true);
                m_opVal1.setData(info.m_strVal1, true);
                m_opVal2.setData(info.m_strVal3, true);
                m_opVal3.setData(info.m_strVal4, true);
                m_opVal4.setData(info.m_strVal5, true);

                m_opVal5.setData("(" + info.m_strVal2 + ")", true);
                m_opVal6.setData("", true);
            }

        }

    }

}
