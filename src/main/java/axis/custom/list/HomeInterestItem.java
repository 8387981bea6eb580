/*
 * Draws one fixed-size row of a watch list as a custom View: item name, current price, change rate
 * with a sign glyph, a today-forecast label, a next-day forecast value with its rate, and a bottom
 * divider. updateInfo turns the raw strings of an InterestCellInfo into display strings, a sign
 * code and colors held in fields, then requests a redraw; onDraw draws from those fields. The
 * constructor runs updateInfo once, so m_cellInfo and the display strings are set before the first
 * draw. All Paint objects are static and shared by every row, so onDraw sets their colors again on
 * each pass. Passing true for blink outlines the price until a Handler message, queued about 250
 * ms later, clears the flag and redraws.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.InterestView;
import axis.custom.interest.InterestCellInfo;
import axis.form.customs.AxCodeObj;
import axis.form.util.ObjectUtils;

public class HomeInterestItem extends View {
	/**
	 * Shared by every instance and created once by initPaint; because rows share them, any color
	 * or style one draw changes stays on the paint for the next row, which is why onDraw sets
	 * colors before use and restores the blink stroke afterwards.
	 */
	private static Paint PAINT_TEXT_NAME = null;	
	private static Paint PAINT_TEXT_CURR = null;
	private static Paint PAINT_TEXT_RATE = null;	
	private static Paint PAINT_TEXT_TODAY = null;
	private static Paint PAINT_TEXT_FUTRE = null;	
	private static Paint PAINT_TEXT_FUTRE_RATE = null;
	private static Paint PAINT_DIVIDER_LINE = null;
	private static Paint PAINT_TEXT_ESTIMATE = null;
	private InterestCellInfo m_cellInfo = null;				//!< 관심 항목 정보 struct 변수
	/**
	 * Set only by setSign through setRateOutput; updateInfo reads it afterwards to choose
	 * m_nTextColor. An empty rate leaves it at its previous value.
	 */
	private DataSign m_dataSign = DataSign.EQUAL;
	private String m_strCurrent = null;						//!< 현재가 디스플레이 데이터
	/**
	 * Normalized sign code handed to drawSign: setSign stores only "0", "1", "2", "4" or "5",
	 * mapping '+' to "2" and '-' to "5".
	 */
	private String m_strSign = null;
	private String m_strRate = null;						//!< 등락률 디스플레이 데이터
	private String m_strTodayPredict = null;				//!< 금일 예상 디스플레이 데이터
	private String m_strFuturePredict = null;				//!< 내일 예상 디스플레이 데이터
	private String m_strFutreRate = null;					//!< 내일 예상 등락률 디스플레이 데이터
	private int m_nTextColor = EQUAL_COLOR;					//!< 텍스트 색
	private int m_nTodayTextColor = EQUAL_COLOR;			//!< 금일예상 텍스트 색
	private int m_nFutureTextColor = EQUAL_COLOR;			//!< 내일예상 텍스트 색
	private int m_nLineColor = DEFAULT_LINE_COLOR;			//!< 분리선 색
	/**
	 * Area in which drawSign paints the glyph; built once per instance in the constructor.
	 */
	private Rect m_rectSign = null;
	private fmProperties.foLayoutProperties m_propSign = null;
	private boolean m_bBlink = false;						//!< 깜빡 유무
	/**
	 * Code type from AxCodeObj; updateInfo replaces a negative result with 7, and onDraw skips the
	 * "****" placeholders for type 7.
	 */
	private int m_nCodeType = 0;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the view, so the
	 * blink reset runs on that thread.
	 */
	private Handler m_handlerBlink = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Clearing the flag and repainting removes the price outline drawn by onDraw.
				m_bBlink = false;
				postInvalidate();
			} catch (NullPointerException e) {}
		}
	};	

	/**
	 * ctor 아이템뷰를 만든다.
	 */
	public HomeInterestItem(Context context, InterestCellInfo cellInfo, int lineColor) {
		super(context);
		// Fixed width and height come from InterestView; AbsListView.LayoutParams is used because
		// the view is a list row.
		setLayoutParams(new AbsListView.LayoutParams(InterestView.INTEREST_ITEM_WIDTH, InterestView.INTEREST_ITEM_HEIGHT));
		
		// Spans horizontally from 30 raw pixels left of RATE_LEFT to the right end of the rate
		// column, vertically between the converted RATE_TOP and RATE_BOTTOM.
		m_rectSign = new Rect(RATE_LEFT - 30, RATE_TOP, RATE_LEFT + RATE_WIDTH, RATE_BOTTOM); 	// 부호 Rect
		m_propSign = new fmProperties.foLayoutProperties();
		// The color indices 5 and 6 are the same AxisColor indices used for UP_COLOR and
		// DOWN_COLOR.
		m_propSign.m_upColor = 5; // 상승 AXIS 색값
		m_propSign.m_downColor = 6; // 하락 AXIS 색값
		m_propSign.m_dataAlignment = 2;
		m_propSign.m_subAttribute = 64L;
		
		// Must be stored before initPaint, which reads it when creating the shared divider paint.
		m_nLineColor = lineColor;
		initPaint();	
		updateInfo(cellInfo, false);
	}

	/**
	 * 표시 paint를 초기화한다.
	 */
	private void initPaint() {
		// Each shared paint is created only while still null, so only the first instance builds
		// them and later constructors change nothing here.
		if(PAINT_TEXT_NAME == null) {
			PAINT_TEXT_NAME = new Paint();
			PAINT_TEXT_NAME.setColor(EQUAL_COLOR);
			PAINT_TEXT_NAME.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 
					3, 0));
			PAINT_TEXT_NAME.setAntiAlias(true);
			PAINT_TEXT_NAME.setTextSize(ConvertPixelToLayoutPixel(NAME_FONTSIZE));	
		}
		
		if(PAINT_TEXT_CURR == null) {
			PAINT_TEXT_CURR = new Paint();
			PAINT_TEXT_CURR.setColor(EQUAL_COLOR);
			PAINT_TEXT_CURR.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 
					3, 0));
			PAINT_TEXT_CURR.setAntiAlias(true);
			PAINT_TEXT_CURR.setTextSize(ConvertPixelToLayoutPixel(CURR_FONTSIZE));	
		}
		
		if(PAINT_TEXT_RATE == null) {
			PAINT_TEXT_RATE = new Paint();
			PAINT_TEXT_RATE.setColor(EQUAL_COLOR);
			PAINT_TEXT_RATE.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 
					1, 0));
			PAINT_TEXT_RATE.setAntiAlias(true);
			PAINT_TEXT_RATE.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));
		}
		
		if(PAINT_TEXT_TODAY == null) {
			PAINT_TEXT_TODAY = new Paint();
			PAINT_TEXT_TODAY.setColor(EQUAL_COLOR);
			PAINT_TEXT_TODAY.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 
					3, 0));
			PAINT_TEXT_TODAY.setAntiAlias(true);
			PAINT_TEXT_TODAY.setFakeBoldText(true);
			PAINT_TEXT_TODAY.setTextSize(ConvertPixelToLayoutPixel(TODAY_FONTSIZE));	
		}
		
		if(PAINT_TEXT_FUTRE == null) {
			PAINT_TEXT_FUTRE = new Paint();
			PAINT_TEXT_FUTRE.setColor(EQUAL_COLOR);
			PAINT_TEXT_FUTRE.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 
					3, 0));
			PAINT_TEXT_FUTRE.setAntiAlias(true);
			PAINT_TEXT_FUTRE.setFakeBoldText(true);
			PAINT_TEXT_FUTRE.setTextSize(ConvertPixelToLayoutPixel(TODAY_FONTSIZE));	
		}
		
		if(PAINT_TEXT_FUTRE_RATE == null) {
			PAINT_TEXT_FUTRE_RATE = new Paint();
			PAINT_TEXT_FUTRE_RATE.setColor(EQUAL_COLOR);			
			PAINT_TEXT_FUTRE_RATE.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕",
					1, 0));
			PAINT_TEXT_FUTRE_RATE.setAntiAlias(true);
			PAINT_TEXT_FUTRE_RATE.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));
		}
		
		// The raw line color of the first instance is only an initial value; onDraw resets this
		// paint's color from AxisColor on every draw.
		if(PAINT_DIVIDER_LINE == null) {
			PAINT_DIVIDER_LINE = new Paint();
			PAINT_DIVIDER_LINE.setColor(m_nLineColor);
			PAINT_DIVIDER_LINE.setAntiAlias(true);
			PAINT_DIVIDER_LINE.setStrokeWidth(1.0f);
			PAINT_DIVIDER_LINE.setStyle(Paint.Style.FILL);
		}
		// Colored from AxisColor index 53; used only for the label shown when no next-day value
		// exists.
		if(PAINT_TEXT_ESTIMATE == null) {
			PAINT_TEXT_ESTIMATE = new Paint();
			PAINT_TEXT_ESTIMATE.setColor((int)AxisColor.getColor(53L));
			PAINT_TEXT_ESTIMATE.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕",
					1, 0));
			PAINT_TEXT_ESTIMATE.setAntiAlias(true);
			PAINT_TEXT_ESTIMATE.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));
		}
	}	
	
	/**
	 * Sign states parsed by setSign; updateInfo maps UP and UPPER to the up color and DOWN and
	 * LOWER to the down color.
	 */
	private enum DataSign {
		EQUAL,
		UP,
		DOWN,
		UPPER,	//!< 상한
		LOWER	//!< 하한
	}
	
	/**
	 * Delay in milliseconds before the blink outline is removed.
	 */
	private static final long BLINK_PERIOD = 250;
	
	/**
	 * Reference form width for ConvertPixelToLayoutPixel; font sizes are scaled by the actual
	 * layout width over this.
	 */
	private static final int FORM_WIDTH = 540;
	
	/**
	 * Resolved from AxisColor indices 45, 5 and 6 once at class load and shared by every row.
	 */
	private static int EQUAL_COLOR = (int)AxisColor.getColor(45L);
	private static int UP_COLOR = (int)AxisColor.getColor(5L);
	private static int DOWN_COLOR = (int)AxisColor.getColor(6L);
	/**
	 * An AxisColor index rather than a color value, since onDraw passes m_nLineColor to
	 * AxisColor.getColor.
	 */
	private static int DEFAULT_LINE_COLOR = 47;
	
	/*                                 */
	/**********For Drawing Paint*******/
	/*								   */	
	private static final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(10);
	/**
	 * Positions below are design units converted by AxisLayout once at class load, so a later
	 * change in the shared layout does not move them; font sizes stay raw and go through
	 * ConvertPixelToLayoutPixel instead.
	 */
	private static final int DIVIDER_LINE_LEFT = 0;
	private static final int NAME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10);
	private static final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(150);
	private static final Rect NAME_INSET = new Rect(PADDING, 10, 0, 0);
	private static final int CURR_TOP = (int)AxisLayout.sharedLayout().convertToHeight(14);		// 현재가 시작위치
	private static final int CURR_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(150);
	private static final int CURR_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(140);
	private static final int CURR_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(23);
	private static final int NAME_FONTSIZE = 20;
	private static final int CURR_FONTSIZE = 20;
	private static final int RATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(200);
	private static final int RATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(90);
	private static final int RATE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(15);
	private static final int RATE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(50);
	private static final int RATE_BOTTOM = (int)AxisLayout.sharedLayout().convertToHeight(62);
	
	private static final int RATEDIFF_FONTSIZE = 16;
	private static final int ESTIMATE_FONTSIZE = 16;
	private static final int TODAY_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10);
	private static final int TODAY_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(285);
	private static final int TODAY_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(140);
	private static final int TODAY_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(65);
	private static final int TODAY_FONTSIZE = 20;
	private static final int FUTURE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(14);		// 내일예상 시작위치
	private static final int FUTURE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(410);
	private static final int FUTURE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(110);
	private static final int FUTURE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(23);
	private static final int FUTURE_BLOCK_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(418);
	private static final int FUTURE_BLOCK_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(65);
	private static final int FUTURE_RATE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(50);
	private static final int FUTURE_RATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(410);
	private static final int FUTURE_RATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(110);
	private static final int FUTURE_RATE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(23);
	/**
	 * Top and bottom of the divider rectangle; the converted 79 and 80 give a line about one unit
	 * high across the full item width.
	 */
	private static final int DIVIDER_LINE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(79);
	private static final int DIVIDER_LINE_WIDTH = InterestView.INTEREST_ITEM_WIDTH;
	private static final int DIVIDER_LINE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
	/*							       */
	/***********FINISH FOR PAINT*******/
	/*								   */		

	/**
	 * 편의성 함수
	 * Pixel을 LayoutPixel으로 변환한다.
	 * @param e		: 변환할 Pixel
	 * @return		: 변환된 LayoutPixel 
	 */
	public float ConvertPixelToLayoutPixel(int e) {
		// Scales by layout width over FORM_WIDTH and a further 1.2; for a layout width of 1080 the
		// ratio is 2, so a size of 20 becomes 20 × 2 × 1.2 = 48.
		float fLayoutPixel = (float)e * ((float)AxisLayout.sharedLayout().getWidth()/FORM_WIDTH) * 1.2f;
		return fLayoutPixel;
	}
	
	/**
	 * 아이템의 종목코드를 반환한다.
	 * @return cellInfo의 종목코드
	 */
	public String getCode() {
		// m_cellInfo is set by the constructor's updateInfo call, so it is non-null once
		// construction completes.
		return m_cellInfo.m_strCode;
	}
	
	/**
	 * 아이템의 정보를 반환한다.
	 * @return cellInfo의 정보
	 */
	public InterestCellInfo getInfo() {
		return m_cellInfo;
	}

	/**
	 * 문자열이 float값인지 여부를 반환한다. (true면 float)
	 */
	public boolean isFloat(String strC) {
		// Only single characters are checked: each must be a digit, '.' or '-', at any position
		// and count, so "+5" or "1,000" give false, as do null and empty.
		if(strC == null) return false;
		else if(strC.length()==0) return false;
		
		for(int i = 0; i < strC.length(); i++)
			if(strC.charAt(i) < '0' || strC.charAt(i) > '9')
				if(strC.charAt(i) != '.')
					if(strC.charAt(i) != '-')
						return false;
		
		return true;
	}
		
	/**
	 * Draws only from fields prepared by updateInfo; order matters because the "****" placeholders
	 * are painted over the forecast columns, and the divider comes last.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// 이름
		ObjectUtils.drawTextWithInset(canvas, PAINT_TEXT_NAME, m_cellInfo.m_strCodeName, NAME_LEFT, 0, NAME_WIDTH, getHeight(), NAME_INSET, 1, 3, false);		
		
		// 현재가
		PAINT_TEXT_CURR.setColor(m_nTextColor);
		ObjectUtils.drawText(canvas, PAINT_TEXT_CURR, m_strCurrent, CURR_LEFT, CURR_TOP, CURR_WIDTH, CURR_HEIGHT,
				0, 2, 3, true);		

		// The blink outline reuses the shared price paint in stroke mode, framing roughly the top
		// half of the row from just right of CURR_LEFT.
		if(m_bBlink) {
			float padding = AxisLayout.sharedLayout().convertToHeight(2);
			float offset = AxisLayout.sharedLayout().convertToHeight(4);
			float lineWidth = AxisLayout.sharedLayout().convertToWidth(2);
			PAINT_TEXT_CURR.setStrokeWidth(lineWidth);
			PAINT_TEXT_CURR.setStyle(Paint.Style.STROKE);
			canvas.drawRect(CURR_LEFT + lineWidth + offset, lineWidth + padding, 
					CURR_LEFT + CURR_WIDTH - lineWidth + offset, getHeight()/2 - lineWidth + padding, PAINT_TEXT_CURR);
			// Restoring the fill style and zero stroke is required because the same paint draws
			// the price text of the next row.
			PAINT_TEXT_CURR.setStrokeWidth(0);
			PAINT_TEXT_CURR.setStyle(Paint.Style.FILL);
		}

		// 등락률		
		PAINT_TEXT_RATE.setColor(m_nTextColor);
		PAINT_TEXT_TODAY.setColor(m_nTodayTextColor);
		PAINT_TEXT_FUTRE.setColor(m_nFutureTextColor);
		PAINT_TEXT_FUTRE_RATE.setColor(m_nFutureTextColor);
		// The color comes from the AxisColor index in m_nLineColor, replacing anything set by
		// setLineColor or initPaint.
		if(PAINT_DIVIDER_LINE != null)
			PAINT_DIVIDER_LINE.setColor((int)AxisColor.getColor(m_nLineColor));
		
		// For a stored rate "+1.50" this gives "(+1.50%)"; it stays empty when there is no rate.
		String strFutureRate = "";
		if(!m_strFutreRate.trim().isEmpty())
			strFutureRate = "(" + m_strFutreRate.trim() + "%)";		
		
		// The sign width is measured from the raw rate string, and the rate text starts that width
		// plus PADDING right of RATE_LEFT so it does not overlap the glyph.
		float fSignWidth = ObjectUtils.getSignWidth(getContext(), m_cellInfo.m_strRate, PAINT_TEXT_RATE.getTextSize(), AxisEnvironments.sdHomePath);
		float fOffsetSign = fSignWidth + (float)PADDING; 
		ObjectUtils.drawText(canvas, PAINT_TEXT_RATE, m_strRate, RATE_LEFT + fOffsetSign, RATE_TOP, RATE_WIDTH - fOffsetSign, RATE_HEIGHT,
				0, 2, true);
		ObjectUtils.drawSign(getContext(), canvas, m_strSign, m_strSign, false, PAINT_TEXT_RATE, m_rectSign, PADDING * 2.5f, PAINT_TEXT_RATE.getTextSize(), m_propSign);
		
		// 금일예상
		ObjectUtils.drawText(canvas, PAINT_TEXT_TODAY, m_strTodayPredict, TODAY_LEFT, TODAY_TOP, TODAY_WIDTH, TODAY_HEIGHT,
				0, 0, true);		
		
		// 내일예상
		if((m_strFutreRate.trim().isEmpty()) && m_nCodeType!=7 ) {
			// With no next-day rate and a code type other than 7, the whole forecast column shows
			// "****"; otherwise a value of "0" or empty shows the fixed estimate label with empty
			// value and rate slots, and any other value is drawn with its bracketed rate.
			ObjectUtils.drawText(canvas, PAINT_TEXT_NAME, "****", FUTURE_LEFT, 0, FUTURE_WIDTH, getHeight(),
					0, 0, false);
		} else if(m_strFuturePredict.trim().equals("0") || m_strFuturePredict.isEmpty()) {	// 내일 추정치가 없는 경우
			ObjectUtils.drawText(canvas, PAINT_TEXT_ESTIMATE, "추정불가", FUTURE_BLOCK_LEFT, TODAY_TOP, FUTURE_WIDTH, FUTURE_BLOCK_HEIGHT,
					0, 0, false);		
			ObjectUtils.drawText(canvas, PAINT_TEXT_FUTRE, "", FUTURE_LEFT, FUTURE_TOP, FUTURE_WIDTH, FUTURE_HEIGHT,
					0, 2, true);		
			ObjectUtils.drawText(canvas, PAINT_TEXT_FUTRE_RATE, "", FUTURE_RATE_LEFT, FUTURE_RATE_TOP, FUTURE_RATE_WIDTH, FUTURE_RATE_HEIGHT, 
					0, 2, true);
		} else {
			ObjectUtils.drawText(canvas, PAINT_TEXT_FUTRE, m_strFuturePredict.trim(), FUTURE_LEFT, FUTURE_TOP, FUTURE_WIDTH, FUTURE_HEIGHT,
					0, 2, true);		
			ObjectUtils.drawText(canvas, PAINT_TEXT_FUTRE_RATE, strFutureRate, FUTURE_RATE_LEFT, FUTURE_RATE_TOP, FUTURE_RATE_WIDTH, FUTURE_RATE_HEIGHT, 
					0, 2, true);		
		}
		// Drawn after the today label, so for an empty forecast on a code type other than 7 the
		// column shows "****".
		if((m_strTodayPredict.trim().isEmpty()) && m_nCodeType!=7) {
			ObjectUtils.drawText(canvas, PAINT_TEXT_NAME, "****", TODAY_LEFT, 0, TODAY_WIDTH, getHeight(),
					0, 0, false);
		}

		// The divider uses PAINT_DIVIDER_LINE in fill style across the full item width.
		canvas.drawRect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_WIDTH, DIVIDER_LINE_HEIGHT, PAINT_DIVIDER_LINE);
	}
	
	/**
	 * 데이터를 출력 포맷에 맞게 정리한다. (현재가)
	 * @param strOutput 정리할 데이터
	 * @return 정리된 데이터
	 */
	private String setPriceOutput(String strOutput) {
		// Returns "" for null or blank input. One leading '+' or '-' is removed before formatting,
		// so the sign is carried only by color; e.g. "+0.00" becomes "0.00", which parses to zero
		// and yields "0". A result that isFloat rejects also gives "".
		String strResult = "";
		if(strOutput != null && strOutput.trim().length() >= 1) {
			strResult = strOutput.trim();
			strResult = strResult.trim().charAt(0) == '+' || strResult.trim().charAt(0) == '-'  ? strResult.trim().substring(1).trim() : strResult.trim();
			strResult = setVolumeOutput(strResult);
		}

		return strResult;
	}

	/**
	 * 데이터를 출력 포맷에 맞게 정리한다. (등락율)
	 * @param strOutput 정리할 데이터
	 * @return 정리된 데이터
	 */
	private String setRateOutput(String strOutput) {
		String strResult = "";
		
		if(strOutput != null && strOutput.trim().length() >= 1) {
			if(strOutput != null && strOutput.trim().length() >= 1) {
				// setSign must run first: it sets m_dataSign and m_strSign, which this method and
				// the color choice in updateInfo depend on.
				setSign(strOutput);
				if(m_dataSign == DataSign.EQUAL) {
					// Any first character outside the sign set, including '0' or '3', counts as
					// EQUAL and the value is replaced by "0.00%".
					return "0.00%";
				}
					strResult = strOutput.trim();
					strResult = strResult.trim().charAt(0) == '+' || strResult.trim().charAt(0) == '-' ? strResult.trim().substring(1) : strResult.trim();
					strResult = setVolumeOutput(strResult);
					strResult += "%";
					// Keeps at most the last seven characters; "-12.34" becomes "12.34%" (six,
					// unchanged), while a longer formatted value loses characters from the left.
					strResult = strResult.length() > 7 ? strResult.substring(strResult.length() - 7) : strResult;
			}
		}

		return strResult;
	}

	/**
	 * Precondition: the trimmed string is non-empty, which setRateOutput checks; charAt(0) would
	 * throw otherwise.
	 */
	private void setSign(String strOutput) {
		// 부호 초기화
		switch(strOutput.trim().charAt(0)) {
		case '4' :
			m_dataSign = DataSign.LOWER;
			m_strSign = "4";
			break;
		case '5' :
			m_dataSign = DataSign.DOWN;
			m_strSign = "5";
			break;
		case '-' :
			m_dataSign = DataSign.DOWN;
			m_strSign = "5";
			break;
		case '1' :
			m_dataSign = DataSign.UPPER;
			m_strSign = "1";
			break;
		case '2' :
			m_dataSign = DataSign.UP;
			m_strSign = "2";
			break;
		case '+' :
			m_dataSign = DataSign.UP;
			m_strSign = "2";
			break;
		default:
			m_dataSign = DataSign.EQUAL;
			m_strSign = "0";
			break;
		}

	}
	
	/**
	 * 데이터를 출력 포맷에 맞게 정리한다. (금일예상)
	 * @param strOutput 정리할 데이터
	 * @return 정리된 데이터
	 */
	private String setTodayPredictOutput(String strOutput) {
		// Maps the first character '0' to '9' to a fixed label and color: '1' to '4' up, '6' to
		// '9' down, '0' and '5' equal. Any other first character returns the input unchanged and
		// keeps the previous color; two of the labels contain a newline.
		String strResult = "";
		if(strOutput != null && strOutput.trim().length() >= 1) {
			strResult = strOutput;
			if(strResult.trim().charAt(0) == '0') {
				strResult = "집계중";
				m_nTodayTextColor = EQUAL_COLOR;
			} else if(strResult.trim().charAt(0) == '1') {
				strResult = "급등";
				m_nTodayTextColor = UP_COLOR;
			} else if(strResult.trim().charAt(0) == '2') {
				strResult = "강한\n상승";
				m_nTodayTextColor = UP_COLOR;
			} else if(strResult.trim().charAt(0) == '3') {
				strResult = "상승";
				m_nTodayTextColor = UP_COLOR;
			} else if(strResult.trim().charAt(0) == '4') {
				strResult = "강보합";
				m_nTodayTextColor = UP_COLOR;
			} else if(strResult.trim().charAt(0) == '5') {
				strResult = "보합";
				m_nTodayTextColor = EQUAL_COLOR;
			} else if(strResult.trim().charAt(0) == '6') {
				strResult = "약보합";
				m_nTodayTextColor = DOWN_COLOR;
			} else if(strResult.trim().charAt(0) == '7') {
				strResult = "하락";
				m_nTodayTextColor = DOWN_COLOR;
			} else if(strResult.trim().charAt(0) == '8') {
				strResult = "강한\n하락";
				m_nTodayTextColor = DOWN_COLOR;
			} else if(strResult.trim().charAt(0) == '9') {
				strResult = "급락";
				m_nTodayTextColor = DOWN_COLOR;
			}
		}

		return strResult;
	}
	
	/**
	 * 숫자 데이터를 출력 포맷(콤마)에 맞게 정리한다.
	 * @param strOutput 정리할 데이터
	 * @return 정리된 데이터
	 */
	private String setVolumeOutput(String strOutput) {
		// Empty or non-numeric input gives ""; a value that parses to zero, such as "0.00" or
		// "-0", gives "0", and anything else is passed trimmed to ObjectUtils.makeCommaFormat.
		String strResult = "";
		if(strOutput != null && strOutput.length() >= 1 && isFloat(strOutput.trim())) {
			if(Float.parseFloat(strOutput.trim()) == 0.0f) {
				strResult = "0";
			} else {
				strResult = ObjectUtils.makeCommaFormat(strOutput.trim());
			}
		}
		return strResult;
	}
	
	/**
	 * Sets the next-day color from the first character ('1', '2' down, '3' equal, '4', '5' up;
	 * others keep the previous color) and formats the value through setPriceOutput. updateInfo
	 * calls setFutureRateOutput next, which replaces this color whenever a rate is present.
	 */
	private String setFuturePredictOutput(String strOutput) {
		String strResult = "";
		if(strOutput != null && strOutput.trim().length() >= 1) {
			if(strOutput.trim().charAt(0) == '1') {
				m_nFutureTextColor = DOWN_COLOR;
			} else if(strOutput.trim().charAt(0) == '2') {
				m_nFutureTextColor = DOWN_COLOR;
			} else if(strOutput.trim().charAt(0) == '3') {
				m_nFutureTextColor = EQUAL_COLOR;
			} else if(strOutput.trim().charAt(0) == '4') {
				m_nFutureTextColor = UP_COLOR;
			} else if(strOutput.trim().charAt(0) == '5') {
				m_nFutureTextColor = UP_COLOR;
			}
			strResult = setPriceOutput(strOutput);
			
		}
		return strResult;
	}
	
	/**
	 * 내일예상등락률은 부호(+,-)에 따라 색상이 변경 된다.
	 * 색상을 여기서 처리하고, 부호가 없는 양수에는 "+"를 붙인다.
	 */
	public String setFutureRateOutput(String strOutput) {
		// Precondition: the argument is non-null. Exactly "0.00" gives the equal color, a leading
		// '-' the down color, and any other value the up color with '+' prefixed when missing, so
		// "1.5" becomes "+1.5"; blank input gives "" and keeps the color from
		// setFuturePredictOutput.
		String strResult;
		if(!strOutput.trim().isEmpty()) {
			if(strOutput.trim().equals("0.00")) {	// 0.00일때는 보합 색상
				m_nFutureTextColor = EQUAL_COLOR;
			} else {
				if(strOutput.trim().charAt(0) == '-') {
					m_nFutureTextColor = DOWN_COLOR;
				} else {
					m_nFutureTextColor = UP_COLOR;
					if(strOutput.trim().charAt(0) != '+') {
						strOutput =  Character.toString('+') + strOutput;
					}
				}
			}
			strResult = strOutput;
		} else {
			strResult = "";
		}

		return strResult;
	}
	
	/**
	 * PAINT_DIVIDER_LINE 객체의 색상을 변경한다.
	 * 
	 * @param aColor 라인 색상으로 지정할 색상 값.
	 */
	public void setLineColor(int aColor) {
		// Changes the static paint shared by every row, which exists once any instance has been
		// constructed; onDraw resets its color from m_nLineColor on each draw.
		PAINT_DIVIDER_LINE.setColor(aColor);
	}

	/**
	 * 아이템뷰의 현재 정보를 수정한다.
	 * @param aCellInfo 수정할 정보 객체
	 * @param aBlink 수정할 깜빡 유무
	 */
	public void updateInfo(InterestCellInfo aCellInfo, boolean aBlink) {		
		// Call order matters: setRateOutput sets m_dataSign before the switch below reads it, and
		// setFutureRateOutput runs after setFuturePredictOutput so its color wins. aCellInfo must
		// be non-null, as must the next-day rate string that setFutureRateOutput trims.
		m_bBlink = aBlink;	//!< 깜빡 유무 저장
		
		m_cellInfo = null;
		m_cellInfo = aCellInfo;
		
		m_strCurrent = setPriceOutput(aCellInfo.m_strCurrent);
		m_strRate = setRateOutput(aCellInfo.m_strRate);
		m_strTodayPredict = setTodayPredictOutput(aCellInfo.m_strTPredict);
		m_strFuturePredict = setFuturePredictOutput(aCellInfo.m_strFPredict);
		m_strFutreRate = setFutureRateOutput(aCellInfo.m_strNextDisRate);
		
		m_nCodeType = AxCodeObj.getInstance().getCodeType(aCellInfo.m_strCode);
		// Negative types are stored as 7, which exempts the row from the "****" placeholders in
		// onDraw.
		if(m_nCodeType < 0) m_nCodeType = 7;
		
		// 텍스트 설정
		switch(m_dataSign) {
		case DOWN:
		case LOWER:
			m_nTextColor = DOWN_COLOR;
			break;
		case UP:
		case UPPER:
			m_nTextColor = UP_COLOR;
			break;
		case EQUAL:
			m_nTextColor = EQUAL_COLOR;
			break;
		}

		// postInvalidate may be called from any thread. The reset message is queued on every call,
		// blinking or not, and clears the flag after BLINK_PERIOD.
		postInvalidate();
		
		//깜빡임 처리
		m_handlerBlink.sendEmptyMessageDelayed(0, BLINK_PERIOD);
	}
}
