/*
 * A fixed-size list row for one stock. The constructor builds positioned output fields for the
 * name, the rate, a forecast text and two bar values, plus two percentage bars and a divider
 * label, then fills them from an InterestCellInfo. Every position comes from static rects scaled
 * once through AxisLayout when the class loads. updateInfo can be called again to refill the same
 * row; it first looks up a code type, which decides whether blank forecast data shows "****"
 * placeholders. free releases the output and label widgets.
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
import axis.form.customs.AxPercentageBarView;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class InterestTodaySise extends FrameLayout {

	/**
	 * Font sizes for the upper line (name, forecast) and the lower line (rate, bar values).
	 */
	private static final int TOP_FONTSIZE = 25;
	private static final int BOTTOM_FONTSIZE = 21;
	private static final String BOTTOM_OP_MARGIN = "-10,5,0,0";
	
	// 종목명
	private static final int NAME_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8);
	private static final int NAME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(17+3);
	private static final int NAME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(140+0);
	private static final int NAME_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(36+4);
	/**
	 * Each edge is converted on its own and then summed, so the name box is 20 wide-units in from
	 * the left, 8 height-units down, and 140 by 40 units in size. The rate rect below reuses the
	 * same left and width at top 44, so the two stack in one column.
	 */
	private static final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT+NAME_WIDTH, NAME_TOP+NAME_HEIGHT);
	
	// 등락률
	private static final int VALUE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(44);
	private static final int VALUE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(17+3);
	private static final int VALUE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(140+0);
	private static final int VALUE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(36+4);
	private static final Rect VALUE_RECT = new Rect(VALUE_LEFT, VALUE_TOP, VALUE_LEFT+VALUE_WIDTH, VALUE_TOP+VALUE_HEIGHT);
	
	// 예상
	private static final int PREDICT_TOP = (int) AxisLayout.sharedLayout().convertToHeight(4+4);
	private static final int PREDICT_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(156);
	private static final int PREDICT_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(120+0);
	private static final int PREDICT_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(60+12);
	/**
	 * The forecast box is 72 units tall, almost the full row height, so a label split by a newline
	 * fits on two lines.
	 */
	private static final Rect PREDICT_RECT = new Rect(PREDICT_LEFT, PREDICT_TOP, PREDICT_LEFT+PREDICT_WIDTH, PREDICT_TOP+PREDICT_HEIGHT);
	
	// 강도
	private static final int INTENSITY_TOP = (int) AxisLayout.sharedLayout().convertToHeight(10);
	private static final int INTENSITY_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(295);
	private static final int INTENSITY_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100+0);
	private static final int INTENSITY_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(25+0);
	private static final Rect INTENSITY_RECT = new Rect(
			INTENSITY_LEFT, INTENSITY_TOP, INTENSITY_LEFT+INTENSITY_WIDTH, INTENSITY_TOP+INTENSITY_HEIGHT);
	
	// 강도 수치
	private static final int INTENSITY_VALUE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(40+4);
	private static final int INTENSITY_VALUE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(295);
	private static final int INTENSITY_VALUE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100+0);
	private static final int INTENSITY_VALUE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(36+4);
	private static final Rect INTENSITY_VALUE_RECT = new Rect(
			INTENSITY_VALUE_LEFT, INTENSITY_VALUE_TOP, INTENSITY_VALUE_LEFT+INTENSITY_VALUE_WIDTH, INTENSITY_VALUE_TOP+INTENSITY_VALUE_HEIGHT);
	
	// 거래변화율
	private static final int VARIATION_TOP = (int) AxisLayout.sharedLayout().convertToHeight(10);
	private static final int VARIATION_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(417);
	private static final int VARIATION_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100+0);
	private static final int VARIATION_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(25+0);
	private static final Rect VARIATION_RECT = new Rect(
			VARIATION_LEFT, VARIATION_TOP, VARIATION_LEFT+VARIATION_WIDTH, VARIATION_TOP+VARIATION_HEIGHT);
	
	// 거래변화율 수치
	private static final int VARIATION_VALUE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(40+4);
	private static final int VARIATION_VALUE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(417);
	private static final int VARIATION_VALUE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100+0);
	private static final int VARIATION_VALUE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(36+4);
	private static final Rect VARIATION_VALUE_RECT = new Rect(
			VARIATION_VALUE_LEFT, VARIATION_VALUE_TOP, VARIATION_VALUE_LEFT+VARIATION_VALUE_WIDTH, VARIATION_VALUE_TOP+VARIATION_VALUE_HEIGHT);
	
	// 선
	private static final int DIVIDER_LINE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(79);
	private static final int DIVIDER_LINE_LEFT = 0;
	private static final int DIVIDER_LINE_WIDTH = InterestView.INTEREST_ITEM_WIDTH;
	private static final int DIVIDER_LINE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
	/**
	 * Spans the whole item width, starting 79 scaled height-units down.
	 */
	private static final Rect DIVIDER_LINE_RECT = new Rect(
			DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT+DIVIDER_LINE_WIDTH, DIVIDER_LINE_HEIGHT+DIVIDER_LINE_TOP);
	// 색
	private static int EQUAL_COLOR = (int)AxisColor.getColor(63L);
	private static int UP_COLOR = (int)AxisColor.getColor(5L);
	private static int DOWN_COLOR = (int)AxisColor.getColor(6L);
	private static int VOL_COLOR = (int)AxisColor.getColor(53L);
	
	/**
	 * Last data passed to updateInfo; getInfo and getCode read it.
	 */
	private InterestCellInfo	m_cellInfo = null;
	private axOutput	m_opName = null;
	private axOutput	m_opRate = null;
	private axOutput	m_opPredict = null;
	private axOutput	m_opIntensityV = null;
	private axOutput	m_opVariationV = null;
	private axLabel		m_lbLine = null;
	/**
	 * Code type from AxCodeObj for the current stock, or 7 when the lookup returns a negative
	 * value. setBlockData and updateInfo treat 7 as the case where blank forecasts are not masked.
	 */
	private int m_nCodeType = 0;
	
	/**
	 * Selects which type string makeProperties writes for a bar view.
	 */
	private enum PercentBarType {
		SignIntensity,			// 체결강도
		TradeVariation			// 거래변화율
	}
	private AxPercentageBarView	m_pbIntensity	= null;
	private AxPercentageBarView	m_pbVariation	= null;
	
	private Context m_context = null;
	
	/**
	 * Used as the divider label's paint colour. It is read inside initializeItems, so it has to be
	 * set before that call.
	 */
	private int m_nLineColor = 47;
	
	/**
	 * Order matters here. m_context and m_nLineColor must be assigned before initializeItems,
	 * because the make helpers read both. updateInfo comes last because it writes into widgets
	 * that initializeItems creates.
	 */
	public InterestTodaySise(Context context, InterestCellInfo data, int nLineColor) 
	{
		super(context);
		m_context = context;
		setLayoutParams(new AbsListView.LayoutParams(
				InterestView.INTEREST_ITEM_WIDTH,
				InterestView.INTEREST_ITEM_HEIGHT));
		this.m_cellInfo = data;
		this.m_nLineColor = nLineColor;
		initializeItems();
		updateInfo(data);
	}

	/**
	 * Creates all widgets with the static rects and attaches their views. Only the forecast and
	 * the two bar-value outputs get blinking. Only the two bar-value outputs keep one colour
	 * regardless of sign.
	 */
	private void initializeItems() 
	{	
		// 종목명
		m_opName = makeOutput(NAME_RECT, TOP_FONTSIZE, 0, 0, 1, 3, null, null, 0, EQUAL_COLOR, false, false, false);
		// 등락률
		m_opRate = makeOutput(VALUE_RECT, BOTTOM_FONTSIZE, 65, 16, 1, 1, "0%", BOTTOM_OP_MARGIN, 0, EQUAL_COLOR, true, false, false);
		// 예상
		m_opPredict = makeOutput(PREDICT_RECT, TOP_FONTSIZE, 65, 32, 0, 3, null, null, 0, EQUAL_COLOR, false, false, true);
		// 강도값
		m_opIntensityV = makeOutput(INTENSITY_VALUE_RECT, BOTTOM_FONTSIZE, 64, 32, 0, 1, null, BOTTOM_OP_MARGIN, 0, EQUAL_COLOR, false, true, true);
		// 거래
		m_opVariationV = makeOutput(VARIATION_VALUE_RECT, BOTTOM_FONTSIZE, 64, 32, 0, 1, null, BOTTOM_OP_MARGIN, 0, EQUAL_COLOR, false, true, true);
		
		// 선
		m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", BOTTOM_FONTSIZE, (int)AxisColor.getColor(5L), 2, null, null, 2);
		
		// 체결강도 프로그레스바
		m_pbIntensity = new AxPercentageBarView(m_context, makeProperties(PercentBarType.SignIntensity), INTENSITY_RECT);
		// 거래변화율 프로그레스바
		m_pbVariation = new AxPercentageBarView(m_context, makeProperties(PercentBarType.TradeVariation), VARIATION_RECT);
		
		// Children added later draw over earlier ones, so the divider, added last, is painted on
		// top.
		addView(m_opName.getView());
		addView(m_opRate.getView());
		
		addView(m_opPredict.getView());
		
		addView(m_pbIntensity.getView());
		addView(m_opIntensityV.getView());
		addView(m_pbVariation.getView());
		addView(m_opVariationV.getView());
		addView(m_lbLine.getView());
	}

	public void free(){
		m_opName.free();
		m_opRate.free();
		m_opPredict.free();
		
		m_opIntensityV.free();
		m_opVariationV.free();
		
		m_lbLine.free();
	}
	
	/**
	 * With subAttribute 2, as initializeItems passes it, the properties word is 2 | 0x800 | 2 =
	 * 0x802. Font style is fixed at 3 and alpha at 100.
	 */
	private axLabel makeLabel(Rect rt_label, String data, int fontSize, int color, int alignment, String margin, String backImg, int subAttribute){
		fmProperties.foLayoutProperties foProperties =  new fmProperties.foLayoutProperties();
		foProperties.m_properties = subAttribute | 0x800 | 2;
		foProperties.m_rect = rt_label;
		foProperties.m_fontSize = fontSize;
		foProperties.m_fontStyle = 3;
		foProperties.m_dataAlignment = alignment;
		foProperties.m_textColor = color;
		foProperties.m_alpha = 100;
		foProperties.m_paintColor = m_nLineColor;
		foProperties.m_data = data;
		foProperties.m_Margin = margin;
		foProperties.m_backImage = backImg;
		
		return new axLabel(m_context, foProperties, rt_label);
	}
	
	private axOutput makeOutput(
			Rect rt_output, 
			int p_fontSize, 
			long p_p_attribute, 
			long p_s_attribute, 
			int p_align, 
			int p_fontstyle, 
			String p_editFormat, 
			String p_margin,
			long paintColor,
			long textColor,
			boolean bBackImage,
			boolean bText,
			boolean bBlink
			) {
		fmProperties.foLayoutProperties foProperties =  new fmProperties.foLayoutProperties();
		foProperties.m_properties = 2;
		foProperties.m_subAttribute = 65536;
		if(bBackImage)
			foProperties.m_properties |= 0x800;
		// Blinking sets blink style 1 and a blink paint colour index of 5.
		if(bBlink) {
			foProperties.m_blinkStyle = 1;
			foProperties.m_bPaintColor = 5;
		}
		
		foProperties.m_rect = rt_output;
		foProperties.m_fontSize = p_fontSize;
		foProperties.m_fontStyle = p_fontstyle;
		foProperties.m_fontName = "나눔바른고딕";

		foProperties.m_attribute = p_p_attribute;
		foProperties.m_subAttribute = p_s_attribute;
		foProperties.m_editFormat = p_editFormat;
		foProperties.m_dataAlignment = p_align;
		foProperties.m_textColor = textColor;
		
		// When bText is true, the up and down colours both equal textColor, so the value never
		// changes colour with its sign. Otherwise the shared UP_COLOR and DOWN_COLOR are used.
		foProperties.m_upColor = bText == true ? textColor : UP_COLOR;
		foProperties.m_downColor = bText == false ? DOWN_COLOR : textColor;
		foProperties.m_paintColor = paintColor;
		foProperties.m_Margin = p_margin;
		
		return new axOutput(m_context, foProperties, rt_output);
	}
	

	/**
	 * Data must be non-null. Blank or whitespace-only input gives "****" unless the code type is
	 * 7. For type 7, only a truly empty string gives "추정불가", so " " with type "" returns " ".
	 * Otherwise the suffix is appended: "3" with "" gives "3".
	 */
	private String setBlockData(String data, String type){
		if(data.trim().isEmpty() && m_nCodeType != 7) {
			return "****";
		} else if (data.isEmpty()) {
			return "추정불가";
		} else {
			return data+type;
		}
	}
	
	/**
	 * Only the first non-blank character is checked. For example, "12" maps to "+급등" and "2" maps
	 * to "+강한\n상승". Input from setBlockData such as "****" or "추정불가" matches no digit, so it
	 * passes through unchanged. Null or blank input gives an empty string.
	 */
	private String setTodayPredictOutput(String data){
		if(data == null || data.trim().length() < 1)
			return "";
		
		// 알 수 없는 코드는 입력값을 그대로 표시
		String str = data;
		if(data.trim().charAt(0) == '0'){
			str = "집계중";
		}
		else if(data.trim().charAt(0) == '1'){
			str = "+급등";
		}
		else if(data.trim().charAt(0) == '2'){
			str = "+강한\n상승";
		}
		else if(data.trim().charAt(0) == '3'){
			str = "+상승";
		}
		else if(data.trim().charAt(0) == '4'){
			str = "+강보합";
		}
		else if(data.trim().charAt(0) == '5'){
			str = "보합";
		}
		else if(data.trim().charAt(0) == '6'){
			str = "-약보합";
		}
		else if(data.trim().charAt(0) == '7'){
			str = "-하락";
		}
		else if(data.trim().charAt(0) == '8'){
			str = "-강한\n하락";
		}
		else if(data.trim().charAt(0) == '9'){
			str = "-급락";
		}
		
		return str;
	}
	
	public void updateInfo(InterestCellInfo data) {
		m_cellInfo = null;
		m_cellInfo = data;
		
		m_opName.setData(data.m_strCodeName, true);
		m_opRate.setData(data.m_strRate, true);
		// The code type has to be set before the setBlockData call below, because that call reads
		// it.
		if((m_nCodeType = AxCodeObj.getInstance().getCodeType(data.m_strCode)) < 0 ) {
			m_nCodeType = 7;
		}
		
		// The forecast text passes through setBlockData first (masking or "추정불가") and then through
		// the digit-to-label mapping.
		m_opPredict.setData(setTodayPredictOutput(setBlockData(data.m_strTPredict, "")), true);
		// m_strTPredict, m_strIntensity and m_strVariation must be non-null, since this method
		// calls string methods on each.
		if(data.m_strTPredict.isEmpty())
			m_opPredict.setTextColor((int)AxisColor.getColor(53L));
		// Same condition as setBlockData's masking branch. When the forecast is blank for a non-7
		// code type, both bars are cleared and both values show "****", and the intensity and
		// variation fields are ignored.
		if(data.m_strTPredict.trim().isEmpty() && m_nCodeType != 7){
			// bar값 초기화
			m_pbIntensity.lu_setBarData("");
			
			// output값 초기화
			m_opIntensityV.setData("****", true);
			
			m_pbVariation.lu_setBarData("");
			
			// output값 초기화
			m_opVariationV.setData("****", true);
		}else{
			
			if(data.m_strIntensity.trim().equals("0")){
				// bar값 초기화
				m_pbIntensity.lu_setBarData("");
			}
			
			if(data.m_strVariation.trim().equals("0")){
				// bar값 초기화
				m_pbVariation.lu_setBarData("");
			}
			// Bars receive the raw strings. Blank values are treated as empty text below.
			m_pbIntensity.lu_setBarData(data.m_strIntensity);
			m_pbVariation.lu_setBarData(data.m_strVariation);
			
			// A non-blank value gets a percent sign appended, for example "123.5" becomes
			// "123.5%". A blank value clears the output.
			if(data.m_strIntensity.trim().isEmpty())
				m_opIntensityV.setData("", true);
			else
				m_opIntensityV.setData(data.m_strIntensity+"%", true);
			
			if(data.m_strVariation.trim().isEmpty())
				m_opVariationV.setData("", true);
			else
				m_opVariationV.setData(data.m_strVariation+"%", true);
		}
	}

	public InterestCellInfo getInfo() {
		return m_cellInfo;
	}

	/**
	 * Reads the stored cell's code. m_cellInfo is set in the constructor, so this is available
	 * from construction on.
	 */
	public String getCode() {
		return m_cellInfo.m_strCode;
	}
	
	/**
	 * Only m_data is filled, with the "Type=...:" string the bar view receives. All other layout
	 * properties keep their defaults.
	 */
	private fmProperties.foLayoutProperties makeProperties(PercentBarType type) {
		fmProperties.foLayoutProperties tempProperties = new fmProperties.foLayoutProperties();
		tempProperties.m_data = (type == PercentBarType.SignIntensity) ? "Type=SignIntensity:" : "Type=TradeVariation:";
		return tempProperties;
	}
}
