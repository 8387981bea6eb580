/*
 * Builds one fixed-size list row that shows a name and two volume values taken from an
 * InterestCellInfo. The constructor sizes the row to the InterestView item size and creates three
 * axOutput fields and one divider axLabel through makeOutput and makeLabel. It adds their views to
 * this FrameLayout and then fills them through updateInfo. All positions come from static
 * rectangles that AxisLayout scales once, when the class loads. updateInfo can be called again to
 * show another cell in the same row, and free calls free on each of the four child objects.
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
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class InterestTradeSise extends FrameLayout 
{
	private static final int DIVIDER_LINE_LEFT = 0;
	
	private static final int FONTSIZE = 25;
	
	private static final int NAME_TOP				= (int)AxisLayout.sharedLayout().convertToHeight(8);
	private static final int NAME_LEFT				= (int)AxisLayout.sharedLayout().convertToWidth(20);
	private static final int NAME_WIDTH				= (int)AxisLayout.sharedLayout().convertToWidth(140);
	private static final int NAME_HEIGHT			= (int)AxisLayout.sharedLayout().convertToHeight(64);
	/**
	 * Rect takes left, top, right and bottom, so right and bottom are built by adding the
	 * converted width and height to the converted left and top.
	 */
	private static final Rect NAME_RECT				= new Rect(NAME_LEFT, NAME_TOP, NAME_WIDTH+NAME_LEFT, NAME_HEIGHT+NAME_TOP);
	
	private static final int FGVOL_TOP				= (int)AxisLayout.sharedLayout().convertToHeight(20);
	private static final int FGVOL_LEFT				= (int)AxisLayout.sharedLayout().convertToWidth(230);
	private static final int FGVOL_WIDTH			= (int)AxisLayout.sharedLayout().convertToWidth(115);
	private static final int FGVOL_HEIGHT			= (int)AxisLayout.sharedLayout().convertToHeight(40);
	private static final Rect FGVOL_RECT			= new Rect(FGVOL_LEFT, FGVOL_TOP, FGVOL_WIDTH+FGVOL_LEFT, FGVOL_HEIGHT+FGVOL_TOP);
	
	private static final int KGVOL_TOP				= (int)AxisLayout.sharedLayout().convertToHeight(20);
	private static final int KGVOL_LEFT				= (int)AxisLayout.sharedLayout().convertToWidth(410);
	private static final int KGVOL_WIDTH			= (int)AxisLayout.sharedLayout().convertToWidth(110);
	private static final int KGVOL_HEIGHT			= (int)AxisLayout.sharedLayout().convertToHeight(40);
	private static final Rect KGVOL_RECT			= new Rect(KGVOL_LEFT, KGVOL_TOP, KGVOL_WIDTH+KGVOL_LEFT, KGVOL_HEIGHT+KGVOL_TOP);
	
	private static final int DIVIDER_LINE_TOP		= (int)AxisLayout.sharedLayout().convertToHeight(79);
	private static final int DIVIDER_LINE_WIDTH		= InterestView.INTEREST_ITEM_WIDTH;
	private static final int DIVIDER_LINE_HEIGHT	= (int)AxisLayout.sharedLayout().convertToHeight(80);
	private static final Rect DIVIDER_LINE_RECT		= new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_WIDTH+DIVIDER_LINE_LEFT, DIVIDER_LINE_HEIGHT+DIVIDER_LINE_TOP);
	
	/**
	 * These colours are read from AxisColor once, at class load; every output gets the up and down
	 * colours, and the text colour starts as the equal colour.
	 */
	private static int EQUAL_COLOR = (int)AxisColor.getColor(63);
	private static int UP_COLOR = (int)AxisColor.getColor(5);
	private static int DOWN_COLOR = (int)AxisColor.getColor(6);
	
	private InterestCellInfo m_cellInfo = null;
	
	private axOutput m_opName = null;
	private axOutput m_opFGVol = null;
	private axOutput m_opKGVol = null;
	private axLabel m_lbLine = null;
	
	private Context m_context = null;
	/**
	 * Overwritten in the constructor before any child is built; makeLabel uses it as the divider
	 * label's paint colour.
	 */
	private int m_nLineColor = 47;
	
	public InterestTradeSise(Context context, InterestCellInfo cellinfo, int nLineColor)
	{
		super(context);
		
		this.m_context = context;
		
		this.setLayoutParams(new AbsListView.LayoutParams(InterestView.INTEREST_ITEM_WIDTH, InterestView.INTEREST_ITEM_HEIGHT));
		
		m_cellInfo = cellinfo;
		// The line colour must be stored before initializeItems runs, because makeLabel reads
		// m_nLineColor while building the divider.
		m_nLineColor = nLineColor;
		
		// initializeItems must come before updateInfo, since updateInfo writes into the outputs
		// that it creates.
		this.initializeItems();
		this.updateInfo(m_cellInfo);
	}
	
	private void initializeItems()
	{
		m_opName = makeOutput(NAME_RECT, FONTSIZE, 0, 0, 1, null, null, 0, EQUAL_COLOR, false, false);
		// Unlike the name, the two volume outputs ask for auto-size and blinking.
		m_opFGVol = makeOutput(FGVOL_RECT, FONTSIZE, 65, 96, 2, null, null, 0, EQUAL_COLOR, true, true);
		m_opKGVol = makeOutput(KGVOL_RECT, FONTSIZE, 65, 96, 2, null, null, 0, EQUAL_COLOR, true, true);
		// The divider label carries empty text, so only its painted area shows.
		m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int)AxisColor.getColor(5), 2, null, null, 2);
		
		this.addView(m_opName.getView());
		this.addView(m_opFGVol.getView());
		this.addView(m_opKGVol.getView());
		this.addView(m_lbLine.getView());
	}
	
	private axLabel makeLabel(Rect rect, String strData, int fontsize, int nFontColor, int nAlign, String strMargin, String strImage, int nProperties)
	{
		fmProperties.foLayoutProperties lblInfo = new fmProperties.foLayoutProperties();
		// Bits 0x800 and 2 are always ORed in, so the caller's nProperties can only add flags,
		// never clear these two.
		lblInfo.m_properties = nProperties | 0x800 | 2;
		lblInfo.m_rect = rect;
		lblInfo.m_fontSize = fontsize;
		lblInfo.m_fontStyle = 3;
		lblInfo.m_dataAlignment = nAlign;
		lblInfo.m_textColor = nFontColor;
		lblInfo.m_alpha = 100;
		lblInfo.m_paintColor = m_nLineColor;
		lblInfo.m_data = strData;
		lblInfo.m_Margin = strMargin;
		lblInfo.m_backImage = strImage;
		
		return new axLabel(m_context, lblInfo, rect);
	}
	
	private axOutput makeOutput(Rect rect, int fontsize, long dataType, long maxLen, int nAlign, String strMask, String strMargin, long nBkColor, long nFontColor, boolean bAutoSize, boolean bBlink)
	{
		fmProperties.foLayoutProperties opInfo = new fmProperties.foLayoutProperties();
		// The base flag is 2, and bAutoSize adds bit 0x800, which matches the two bits that
		// makeLabel always sets.
		opInfo.m_properties = 2;
		opInfo.m_subAttribute = 65536;
		if (bAutoSize) opInfo.m_properties |= 0x800;
		// Blinking sets a blink style of 1 and a blink paint colour index of 5.
		if (bBlink)
		{
			opInfo.m_blinkStyle = 1;
			opInfo.m_bPaintColor = 5;
		}
		opInfo.m_rect = rect;
		opInfo.m_fontSize = fontsize;
		opInfo.m_fontStyle = 3;
		opInfo.m_fontName = "나눔바른고딕";
		opInfo.m_attribute = dataType;
		opInfo.m_subAttribute = maxLen;
		opInfo.m_editFormat = strMask;
		opInfo.m_dataAlignment = nAlign;
		opInfo.m_textColor = nFontColor;
		opInfo.m_upColor = UP_COLOR;
		opInfo.m_downColor = DOWN_COLOR;
		opInfo.m_paintColor = nBkColor;
		opInfo.m_Margin = strMargin;
		
		return new axOutput(m_context, opInfo, rect);
	}
	
	/**
	 * All four children are created in the constructor, so each one is non-null here after
	 * construction.
	 */
	public void free()
	{
		m_opName.free();
		m_opFGVol.free();
		m_opKGVol.free();
		m_lbLine.free();
	}
	
	public String getCode()
	{
		// Reads the cell currently held, so after updateInfo this returns the new cell's code.
		return m_cellInfo.m_strCode;
	}
	
	public InterestCellInfo getInfo()
	{
		return m_cellInfo;
	}
	
	/**
	 * Replaces the held cell and pushes its name and two volume strings into the outputs; the
	 * divider label is left as it is. The argument's fields are read directly, so a null cellInfo
	 * throws.
	 */
	public void updateInfo(InterestCellInfo cellInfo)
	{
		m_cellInfo = null;
		m_cellInfo = cellInfo;
		
		m_opName.setData(m_cellInfo.m_strCodeName, true);
		m_opFGVol.setData(m_cellInfo.m_strFGVol, true);
		m_opKGVol.setData(m_cellInfo.m_strKGVol, true);
	}
}
