/*
 * Builds one fixed-size list row that shows a name and four figure fields (PBR, PER, ROE, ROA)
 * side by side, with a divider label underneath. The constructor sizes the row and creates the
 * five outputs and the label through makeOutput and makeLabel. It then fills them with updateInfo,
 * which can be called again later to show another cell's data in the same row. updateInfo looks up
 * the code type first because setBlockData reads it to pick the placeholder for a missing figure.
 * free releases each child widget.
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
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class InterestInvestSise extends FrameLayout {
	private static final int DIVIDER_LINE_LEFT = 0;
	private static final int FONTSIZE = 25;
	/**
	 * Each Rect is built as left, top, left+width, top+height from sizes converted from design
	 * units. In design units the columns run name 20–160, PBR 170–250, PER 260–340, ROE 350–430
	 * and ROA 440–520, with a 10-unit gap between columns.
	 */
	private static final int NAME_TOP = (int)AxisLayout.sharedLayout().convertToHeight(8.0f);
	private static final int NAME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20.0f);
	private static final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(140.0f);
	private static final int NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(64.0f);
	private static final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_WIDTH+NAME_LEFT, NAME_HEIGHT+NAME_TOP);
	
	private static final int PBR_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20.0f);
	private static final int PBR_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(170.0f);
	private static final int PBR_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(80.0f);
	private static final int PBR_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40.0f);
	private static final Rect PBR_RECT = new Rect(PBR_LEFT, PBR_TOP, PBR_WIDTH+PBR_LEFT, PBR_HEIGHT+PBR_TOP);
	
	private static final int PER_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20.0f);
	private static final int PER_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(260.0f);
	private static final int PER_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(80.0f);
	private static final int PER_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40.0f);
	private static final Rect PER_RECT = new Rect(PER_LEFT, PER_TOP, PER_WIDTH+PER_LEFT, PER_HEIGHT+PER_TOP);
	
	private static final int ROE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20.0f);
	private static final int ROE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(350.0f);
	private static final int ROE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(80.0f);
	private static final int ROE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40.0f);
	private static final Rect ROE_RECT = new Rect(ROE_LEFT, ROE_TOP, ROE_WIDTH+ROE_LEFT, ROE_HEIGHT+ROE_TOP);
	
	private static final int ROA_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20.0f);
	private static final int ROA_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(440.0f);
	private static final int ROA_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(80.0f);
	private static final int ROA_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40.0f);
	private static final Rect ROA_RECT = new Rect(ROA_LEFT, ROA_TOP, ROA_WIDTH+ROA_LEFT, ROA_HEIGHT+ROA_TOP);
	
	/**
	 * The divider starts at design height 79 and spans the full item width. Its bottom edge is its
	 * top plus the converted 80 units.
	 */
	private static final int DIVIDER_LINE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(79.0f);
	private static final int DIVIDER_LINE_WIDTH = InterestView.INTEREST_ITEM_WIDTH;
	private static final int DIVIDER_LINE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80.0f);
	private static final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_WIDTH+DIVIDER_LINE_LEFT, DIVIDER_LINE_HEIGHT+DIVIDER_LINE_TOP);
	
	/**
	 * These colors are read from AxisColor once, when the class loads, and every row shares them.
	 * makeOutput passes UP_COLOR and DOWN_COLOR as the up and down colors of each output.
	 */
	private static int EQUAL_COLOR = (int)AxisColor.getColor(63L);  // 보합 색상 
	private static int UP_COLOR = (int)AxisColor.getColor(5L);  
	private static int DOWN_COLOR = (int)AxisColor.getColor(6L);
	
	private InterestCellInfo m_cellInfo = null;
	private axOutput m_opName = null;
	private axOutput m_opPBR = null;
	private axOutput m_opPER = null;
	private axOutput m_opROE = null;
	private axOutput m_opROA = null;
	private axLabel m_lbLine = null;
	
	/**
	 * Holds the code type of the current cell's code. updateInfo sets it, forcing 7 when the
	 * lookup returns a negative value, and setBlockData reads it.
	 */
	private int m_nCodeType = 0;
	
	private Context m_context = null;
	/**
	 * Passed in by the constructor and used by makeLabel as the divider label's paint color. It
	 * must be assigned before initializeItems runs.
	 */
	private int m_nLineColor = 47;
	/**
	 * The order here matters: m_context and m_nLineColor must be set before initializeItems builds
	 * the children, and the children must exist before updateInfo writes to them.
	 */
	public InterestInvestSise(Context context, InterestCellInfo data, int lineColor) {
		super(context);

		m_context = context;
		setLayoutParams(new AbsListView.LayoutParams(InterestView.INTEREST_ITEM_WIDTH,
				InterestView.INTEREST_ITEM_HEIGHT));
		m_cellInfo = data; 
		m_nLineColor = lineColor;
		initializeItems();
		updateInfo(data);
	}
	
	/**
	 * The name output uses alignment 1 with no line or blink. The four figure outputs use
	 * alignment 2 with the line flag and blinking enabled. Views are added in this order, so the
	 * divider label is drawn last, on top.
	 */
	private void initializeItems(){
		m_opName = makeOutput(NAME_RECT, FONTSIZE, 0,0, 1, null, null, 0,EQUAL_COLOR, false, false);
		m_opPBR = makeOutput(PBR_RECT, FONTSIZE, 0,0, 2, null, null,0, EQUAL_COLOR, true, true);
		m_opPER = makeOutput(PER_RECT, FONTSIZE, 0,0, 2, null, null,0, EQUAL_COLOR, true, true);
		m_opROE = makeOutput(ROE_RECT, FONTSIZE, 0,0, 2, null, null,0, EQUAL_COLOR, true, true);
		m_opROA = makeOutput(ROA_RECT, FONTSIZE, 0,0, 2, null, null,0, EQUAL_COLOR, true, true);
		m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int)AxisColor.getColor(5L), 2, null, null, 2);
		
		addView(m_opName.getView());
		addView(m_opPBR.getView());
		addView(m_opPER.getView());
		addView(m_opROE.getView());
		addView(m_opROA.getView());
		addView(m_lbLine.getView());
	}
	
	/**
	 * The properties word is 0x800 | 2 with the border value ORed in. Because the constructor
	 * passes border 2, the result stays 0x802.
	 */
	private axLabel makeLabel(Rect rect, String data, int fontSize, int nFontColor, int nDataAlign, String margin, String bgImg, int border) {
		fmProperties.foLayoutProperties m_Props = new fmProperties.foLayoutProperties();
		// 0x800: line paint flag
		long lProperties = 0x800 | 2;
		
		lProperties = lProperties | border;
		m_Props.m_properties = lProperties;
		
		m_Props.m_rect				= rect;
		m_Props.m_fontSize			= fontSize;
		m_Props.m_fontStyle			= 3;
		m_Props.m_dataAlignment		= nDataAlign;		
		m_Props.m_textColor			= nFontColor;
		m_Props.m_alpha				= 100;
		m_Props.m_paintColor		= m_nLineColor;
		
		m_Props.m_data = data;
		m_Props.m_Margin = margin;
		m_Props.m_backImage = bgImg;
		
		return new axLabel(m_context, m_Props, rect);
	}
	
	
	/**
	 * Builds an output's layout properties. bLine ORs the 0x800 line-paint flag into the base
	 * value 2. bBlink sets blink style 1 and paint color index 5. The up and down colors always
	 * come from the class statics, whatever is passed in.
	 */
	private axOutput makeOutput(Rect rect, int fontSize, long lAttribute, long lSubAttribute, int nDataAlign, String strFormat, String margin, long lPaintColor, long dwTextColor, boolean bLine, boolean bBlink) {
		fmProperties.foLayoutProperties m_Props = new fmProperties.foLayoutProperties();
		long lProperties = 2;
		String strDefFont = "나눔바른고딕";

		m_Props.m_subAttribute = 65536;

		if (bLine)
		{
			// line paint flag
			lProperties |= 0x800;
		}
		if (bBlink)
		{
			m_Props.m_blinkStyle	= 1;
			m_Props.m_bPaintColor	= 5;	
		}
		m_Props.m_properties = lProperties;
		m_Props.m_rect				= rect;
		m_Props.m_fontSize			= fontSize;
		m_Props.m_fontName			= strDefFont;
		m_Props.m_fontStyle			= 3;
		m_Props.m_attribute			= lAttribute;
		m_Props.m_subAttribute		= lSubAttribute;
		m_Props.m_editFormat		= strFormat;
		m_Props.m_dataAlignment		= nDataAlign;	
		m_Props.m_textColor			= dwTextColor;
		m_Props.m_upColor			= UP_COLOR; 
		m_Props.m_downColor			= DOWN_COLOR;
		m_Props.m_paintColor		= lPaintColor;
		
		m_Props.m_Margin = margin;
		return new axOutput(m_context, m_Props, rect);
	}
	
	/**
	 * Chooses the text for one figure field. Empty or blank input becomes "****" unless the code
	 * type is 7. When the code type is 7, an empty string becomes the fixed placeholder text
	 * instead. Any other input is returned unchanged, untrimmed.
	 */
	private String setBlockData(String strData) {
		String strText = strData;
		
		// code type 7 is also used when the code lookup fails
		if (strText.trim().isEmpty() && m_nCodeType != 7 )
			strText = "****";
		else if (strText.isEmpty())
			strText = "추정불가";

		return strText;
	}
	
	/**
	 * Frees all six child widgets. The row should not be updated after this call.
	 */
	public void free() {
		m_opName.free();
		m_opPBR.free();
		m_opPER.free();
		m_opROE.free();
		m_opROA.free();
		m_lbLine.free();
	}
	
	/**
	 * Returns the code of the cell most recently passed to the constructor or to updateInfo.
	 */
	public String getCode() {
		return m_cellInfo.m_strCode;
	}
	
	public InterestCellInfo getInfo() {
		return m_cellInfo;
	}

	/**
	 * Replaces the shown cell. The name is set first. The code type is then looked up so
	 * setBlockData can choose placeholders for the four figures.
	 */
	public void updateInfo(final InterestCellInfo data) {
		m_cellInfo = null;
		m_cellInfo = data;
		m_opName.setData(data.m_strCodeName, true);
		// A negative result from the code lookup is mapped to 7. From here on, setBlockData treats
		// a failed lookup the same as code type 7.
		m_nCodeType = AxCodeObj.getInstance().getCodeType(data.m_strCode);
		if (m_nCodeType < 0)
			m_nCodeType = 7;
		
		m_opPBR.setData(setBlockData(data.m_strPBR), true);
		m_opPER.setData(setBlockData(data.m_strPER), true);
		m_opROE.setData(setBlockData(data.m_strROE), true);
		m_opROA.setData(setBlockData(data.m_strROA), true);
		
		// Only fields that are exactly empty switch to the alternate text color. A field that
		// already has this color is not switched back when later data is non-empty.
		if (data.m_strPBR.isEmpty())
			m_opPBR.setTextColor((int)AxisColor.getColor(53L));
		if (data.m_strPER.isEmpty())
			m_opPER.setTextColor((int)AxisColor.getColor(53L));
		if (data.m_strROE.isEmpty())
			m_opROE.setTextColor((int)AxisColor.getColor(53L));
		if (data.m_strROA.isEmpty())
			m_opROA.setTextColor((int)AxisColor.getColor(53L));
	}
}
