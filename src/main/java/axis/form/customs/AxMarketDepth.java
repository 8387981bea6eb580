/*
 * Renders an order book: sell price rows sit above buy price rows, each with remaining volume and
 * optional order counts, rates, volume bars and a current-price box, between a title strip and a
 * totals strip. A fixed-width byte response arriving through setData and live updates arriving
 * through pushObject both fill shared two-slot String arrays, slot 0 raw and slot 1 formatted.
 * After that, setBottomData recomputes the totals and refresh redraws. Construction runs
 * setProperties, which ends in initHoga: initVariables derives column widths and allocates the
 * arrays, then createHoga builds the views and paints. Scrolling, sub forms and the price popup
 * are deferred through a Handler.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import kr.co.cyvero.StockPredictor.main.MainActivity;

/**
 * An AxisForm whose visible content is the subView container returned by getView. Most grid and
 * value overrides further down are empty or return fixed values, so the form is driven only
 * through setData, pushObject, refresh, free and the lu_ methods.
 */
public class AxMarketDepth extends AxisForm {

	/**
	 * Font name looked up through AxisFont in createHoga for the label, output and rate paints.
	 */
	private static final String COMMON_FONTNAME = "나눔바른고딕";
	/**
	 * Message codes for m_pHandler. Posting them instead of calling directly makes the work run
	 * after the current call has returned, on the thread whose looper the handler was bound to.
	 */
	private static final int HANDLER_KEY_CREATE_VIEW 			 	= 1;
	private static final int HANDLER_KEY_MAKE_SUB_FORM 				= 2;
	private static final int HANDLER_KEY_CODE_CHANGE_TO_SUB_FORM 	= 3;
	private static final int HANDLER_KEY_CLOSE_POPUP 				= 4;
	private static final int HANDLER_KEY_MAKE_POPUP 				= 5;
	/**
	 * Padding in layout units; the constructor converts it with convertToWidth into m_nPadding,
	 * which every drawText call receives.
	 */
	private static final int PADDING = 5; //상하좌우 패딩 값
	
	/**
	 * Keys passed to requestTR and handed back to setData as sMsgType, where they pick the parser:
	 * key 1 goes to dispatchStockTR and key 3 to dispatchOtimeTR.
	 */
	private final static int TRKEY_STOCK_OOP 		= 1;
	private final static int TRKEY_OTIME_OOP 		= 3;//시간외
	/**
	 * Packet type names sent with requestTR; STOCK and ELW both use the regular one, OTIME the
	 * after-hours one.
	 */
	private final static String TR_STOCK_HOGA 		= "PIWOHOGA";
	private final static String TR_OTIME_HOGA 		= "PIWOOVER";
	
	public class TrSymbol	{// Tr 프로토콜 심볼.
		public final static char subSEP			= (char)0x13;			// 서브 패킷간 구분
		/**SEP 는 Serialize Protocol(직렬화 전문) 끼리의 Delimiter(구분자)이다.*/
		public final static char lfCHAR 		= (char)0x0A;			// Protocol 끝 지시
		public final static char crCHAR 		= (char)0x0D;			// Protocol 끝 지시
		public final static char gridSEP		= 0x09;					// [그리드출력] 구분 기호 캐릭터와 Tab으로 Column을 구분한다.
		public final static char gnCHAR			= (char)0x7F;			// DEL(삭제문자) 키
	}

	public class HogaTypeDefine{
		public final static int HOGA_TYPE_STOCK = 1;	//주식
		public final static int HOGA_TYPE_ELW = 2;		//ELW
		public final static int HOGA_TYPE_FO = 3;		//선물
		public final static int HOGA_TYPE_OTIME = 4;	//시간외
	}

	// 리미트
	private final static int SELL_ONE_HOGA_INDEX 	= 9; //매도1호가

	// 속성
	private int m_nCurrentIndex 		= 0;
	/**
	 * Set from the Type property. It selects which request lu_requestTR sends, which field-id base
	 * pushObject uses, and whether the first-response popup is opened.
	 */
	private MarketType m_type 			= MarketType.STOCK;
	/**
	 * True makes setBottomData read the regular volume sums; false makes it read the m_opHogaOt*
	 * after-hours sums.
	 */
	private boolean m_bToggle 			= true; 	// Hoga
	// Controller
	private subView m_pView 			= null;
	// Rect
	private Rect m_rect;
	/**
	 * Origin and size copied from the construction rect. subView's constructor reads them for its
	 * own layout params, so they must be set before m_pView is created.
	 */
	private int m_nLeft;
	private int m_nTop;
	private float m_nWidth;
	private float m_nHeight;
	/**
	 * Padding in pixels, converted from PADDING once in the constructor.
	 */
	private float m_nPadding;
	// 프로퍼티
	private int m_nDownColor;
	/**
	 * Colours for prices by their leading sign: '+' uses up, '-' uses down, anything else uses
	 * equal. Equal is also the default text colour.
	 */
	private int m_nUpColor;
	private int m_nEqualColor;
	private int m_nFontSize;
	// Y
	private float m_fHogaY;
	// 호가
	private int m_nHogaCount;
	/**
	 * m_fDispCount is the number of rows per side that should fit on screen; m_nHogaCount is the
	 * number of rows per side held. Scrolling is enabled when the count exceeds the display count.
	 */
	private float m_fDispCount;
	private float m_fHogaItemHeight;
	private float m_fHogaWidth;
	/**
	 * After createHoga this holds the scroll viewport height when scrolling, but only one side's
	 * height (half the area) when not scrolling. That is why the drawing code multiplies it by 2
	 * in the non-scrolling case.
	 */
	private float m_fHogaHeight;
	private float m_fTopHeight;
	private float m_fBottomHeight;
	// 스크롤
	private boolean m_bHogaScroll;
	/**
	 * Created only when rows exceed the display count; null otherwise, and the scroll-dependent
	 * code checks for that.
	 */
	private HogaScrollView m_svHoga;
	// Layout
	private float m_f5Col1,m_f5Col2,m_f5Col3,m_f5Col4,m_f5Col5;
	/**
	 * Relative weights splitting the price column between the price text (L) and the rate text
	 * (R).
	 */
	private float m_f5Col3L,m_f5Col3R;
	/**
	 * Pixel widths of the five columns (sell count, sell volume, price, buy volume, buy count) and
	 * the cumulative x of each column's right edge, computed in initVariables.
	 */
	private float m_fhoga5Col1Width,m_fhoga5Col2Width,m_fhoga5Col3Width
		,m_fhoga5Col4Width,m_fhoga5Col5Width
		,m_fhoga5Col1X,m_fhoga5Col2X,m_fhoga5Col3X,m_fhoga5Col4X;
	/**
	 * Half of the price column width; the bottom strip puts the totals label in the left half and
	 * the signed difference in the right half.
	 */
	private float m_fhoga5Col3WidthL,m_fhoga5Col3WidthR,m_fhoga5Col3WidthHalf;
	// 서브 폼생성뷰
	private HogaView m_hogaView;
	// 보여주기
	private boolean m_bShowBottom;
	private boolean m_bShowTop;
	private boolean m_bShowVerLine;
	private boolean m_bShowChartContract;
	private boolean m_bShowHogaRate;
	private boolean m_bShowHogaSide;
	// 호가색상
	private int m_nSellBackColor;
	private int m_nBuyBackColor;
	private int m_nFocusColor;
	private int m_nSellBarColor;
	private int m_nBuyBarColor;
	private int m_nBackgroundColor;
	private int m_nLineColor;
	/**
	 * Colour of the separators between the price column and the volume columns, and of the strip
	 * borders.
	 */
	private int m_nMainLineColor 		= 0xFFA0A0A0;
	private int m_nCurrentLineColor;
	private int m_nHogaTopColor;
	private int m_nHogaBottomColor;
	private int m_nHogaBottomLabelColor;
	private int m_nLabelColor;
	private int m_nHeadColor			= (int) AxisColor.getColor(5L);
	// 선 두께.
	private int m_fLineThick 	= 1;
	/**
	 * Paints are created lazily in createHoga and reused if createHoga runs again. free sets them
	 * to null, after which drawing would fail.
	 */
	private Paint m_paintLine 	= null;
	private Paint m_paintCurrentBox = null;
	// Bottom 데이타
	private String m_strHogaTotalVolSum;
	// 기타
	private String m_strCode;						// 현재 종목코드
	/**
	 * Raw current price with its sign. getCurrentPositionY compares it against the row prices to
	 * place the current-price box.
	 */
	private String m_strCurrent;					// 현재가
	private String m_strStandardPrice;			// 기준가격
	// Paints
	private Paint m_paintTop 		= null;
	private Paint m_paintBottom	= null;
	private Paint m_paintBack		= null;
	private Paint m_paintBar		= null;
	private Paint m_paintFocus	= null;
	private Paint m_paintLabel	= null;
	private Paint m_paintOutput	= null;
	private Paint m_paintRateOutput	= null;
	private Paint m_paintBoldText = null;
	// 폼관련
	private int m_nLeftFormKey;
	/**
	 * Keys returned by createView and createPopup. closeView and getObjectForm use them to address
	 * the attached forms; closePopup resets the popup key to -1.
	 */
	private int m_nRightFormKey;
	private int m_nPopupFormKey;
	private String m_strLeftForm;
	private String m_strRightForm;
	private String m_strPopupForm;
	private boolean m_bLeftForm = false;
	private boolean m_bRightForm = false;
	private boolean m_bPopupForm = false;
	private boolean m_bLeftCreated = false;
	private boolean m_bRightCreated = false;
	private boolean m_bPopupCreated = false;
	private float m_fPopupHeight = 0;
	// 호가타이틀
	private String m_strTopText;
	private String[] m_arrBottomText;
	// 호가 데이터 배열
	private String[][] m_opHogaSell; 			// 매도호가
	/**
	 * Rate text per row, recomputed from the standard price on every draw. Allocated only when
	 * RateVisible is on.
	 */
	private String[]   m_opHogaSellRate; 	// 호가 비율(우측)
	/**
	 * Slot 0 holds the raw six-character time and slot 1 the masked text drawn in the title strip.
	 */
	private String[] m_opHogaTime = new String[2];		// 호가 시간
	private String[][] m_opHogaBuy; 			// 매수호가
	private String[]   m_opHogaBuyRate; 	// 호가 비율(우측)
	private String[] m_opHogaSellVolSum = new String[2];	// 매도 잔량 합
	private String[] m_opHogaBuyVolSum = new String[2];	// 매수 잔량 합
	/**
	 * The after-hours sums are filled only by the STOCK branch of pushObject, and read by
	 * setBottomData only when m_bToggle is false.
	 */
	private String[] m_opHogaOtSellVolSum = new String[2];	// 총매도호가잔량(시간외정규)
	private String[] m_opHogaOtBuyVolSum  = new String[2];	// 총매수호가잔량(시간외정규)
	private String[] m_opHogaSellSideSum = new String[2];	// 매도 호가건수합 합
	private String[] m_opHogaBuySideSum = new String[2];	// 매수 호가건수합 합
	private String[] m_opHogaOtSellSideSum = new String[2];	// 총매도호가건수합(시간외정규)
	private String[] m_opHogaOtBuySideSum  = new String[2];	// 총매수호가건수합(시간외정규)
	private String[][] m_opHogaSellVol; 	// 매도 잔량갯수
	private String[][] m_opHogaBuyVol; 		// 매수 잔량갯수
	private String[][] m_opHogaSellSide; 	// 매도 호가건수
	private String[][] m_opHogaBuySide; 	// 매수 호가건수
	// 잔량 데이터
	private String[] m_opValueLeft = new String[2];	// 매도 잔량갯수
	/**
	 * Bottom-strip side values. setBottomData overwrites slot 1 with the formatted sell and buy
	 * volume sums each time it succeeds.
	 */
	private String[] m_opValueRight= new String[2];	// 매수 잔량갯수
	// 팝업 정보
	private int m_nSelectIndex = 0;
	/**
	 * Guards the popup that dispatchStockTR opens once, on its first response.
	 */
	private boolean m_bInitPopup = false;
	//서브 폼과 MarketDepth와 연동(코드 자동 전달)
	private boolean m_bSubViewScroll = false;
	//핸들러
	private Handler m_pHandler = null;
//======================================================================
	public AxMarketDepth(Context context, fmProperties.foLayoutProperties prBlock, Rect rect) {
		// AxisForm's constructor runs before any field below is copied, so nothing here may be
		// read by it.
		super(context, prBlock, rect);

		// Geometry is copied before new subView(...) because that constructor sizes and positions
		// itself from m_nWidth, m_nHeight, m_nLeft and m_nTop.
		m_rect = rect;
		m_nLeft = rect.left;
		m_nTop = rect.top;
		m_nWidth = rect.width();
		m_nHeight = m_rect.height();
		m_pView = new subView(context);
		m_pView.setBackgroundColor(Color.WHITE);

		// Converted once here. Every text cell uses this value as its inner padding.
		m_nPadding = AxisLayout.sharedLayout().convertToWidth(PADDING);

		// The no-argument Handler binds to the looper of the thread constructing this form. Each
		// message code maps to one deferred action.
		m_pHandler = new Handler(){
			@Override
			public void handleMessage(final Message msg) {
				if (msg.what == HANDLER_KEY_CREATE_VIEW) {
					getObjects();}
				else if (msg.what == HANDLER_KEY_MAKE_SUB_FORM) {
					makeSubForm();}
				else if (msg.what == HANDLER_KEY_CODE_CHANGE_TO_SUB_FORM) {
					codeChangetoSubForm();}
				else if (msg.what == HANDLER_KEY_CLOSE_POPUP) {
					closePopup();
				}else if (msg.what == HANDLER_KEY_MAKE_POPUP){
					// The popup opens only for non-after-hours types. When no current-price row
					// was found, index 0 is replaced by 9, which with ten rows per side is the
					// lowest sell row, holding m_opHogaSell[0]. The popup then closes itself after
					// 3000 ms.
					if (m_type != MarketType.OTIME){
						if (m_nCurrentIndex == 0){
							m_nCurrentIndex = SELL_ONE_HOGA_INDEX;
						}
						makePopup(m_nCurrentIndex);
						m_bPopupCreated = true;
						m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_CLOSE_POPUP, 3000);
					}
				}
			}
		};

		// This must come after m_pHandler is assigned, because setProperties ends in initHoga,
		// which sends messages to the handler.
		setProperties(prBlock);
	}//MarketDepth
//----------------------------------------------------------------------
// 오버 라이딩 함수.
//----------------------------------------------------------------------
	@Override
	public View getView() {
		// The subView is the root. The HogaView, the optional scroll view and the sub forms are
		// nested inside it.
		return m_pView;
	}

	/**
	 * Builds the order-book layout from the parsed properties. It is called from setProperties, so
	 * it runs once during construction. Calling it again would reallocate the arrays and add
	 * another HogaView to m_pView.
	 */
	public void initHoga()
	{
		// Must precede createHoga: it sets m_fHogaHeight and resets m_fHogaY to 0, and createHoga
		// then shifts both for the title and bottom strips.
		initVariables(); //변수 초기화
		createHoga();

		/* 스크롤 가능한 호가인 경우 */
		if (m_bHogaScroll && m_svHoga != null)
		{
			// Scrolling is deferred so it runs after initHoga and the constructor have returned,
			// not while the views are still being built.
			m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
		}

		/*서브폼이 할당됐을때*/
		if (m_bLeftForm || m_bRightForm)
		{
			// Sub forms are placed inside m_hogaView using m_fHogaItemHeight, so this is posted
			// only after createHoga has fixed both.
			m_pHandler.sendEmptyMessage(HANDLER_KEY_MAKE_SUB_FORM);
		}
	}

	/**
	 * Shrinks the row area for the visible strips, picks scrolling or fixed layout, derives the
	 * row height, adds the HogaView to the hierarchy and configures the paints.
	 */
	private void createHoga()
	{
		//bottom,top 필요하면 포지션 변경
		if (m_bShowTop)
		{
			// The row area starts below the title strip and loses its height. The bottom strip
			// only reduces the height.
			m_fHogaY += m_fTopHeight;
			m_fHogaHeight -= m_fTopHeight;
		}

		if (m_bShowBottom)
		{
			m_fHogaHeight -= m_fBottomHeight;
		}

		// Example: height 600, top 40, bottom 40, count 10, display 5. The row area is 520 and
		// scrolls, and each row is 520 / (5*2) = 52. HogaView then measures 10*2*52 = 1040 inside
		// a 520-high viewport. With count 5 the area is halved to 260 per side and the row is 260
		// / 5 = 52.
		if (m_nHogaCount > m_fDispCount)
		{
			m_fHogaItemHeight = m_fHogaHeight / (m_fDispCount * 2);

			m_svHoga = new HogaScrollView(m_pView.getContext());
			m_svHoga.setVerticalFadingEdgeEnabled(false);
			m_svHoga.setFillViewport(true);
			// The viewport is one pixel shorter than the row area, and sits one pixel below the
			// title strip when that strip is shown.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)m_fHogaWidth, (int)m_fHogaHeight - 1, Gravity.TOP | Gravity.LEFT);

			if (m_bShowTop) lp.topMargin = (int)m_fTopHeight + 1;

			m_svHoga.setLayoutParams(lp);
			m_svHoga.setBackgroundColor(Color.TRANSPARENT);

			LinearLayout mLayoutVertical = new LinearLayout(m_pView.getContext());
			mLayoutVertical.setOrientation(LinearLayout.VERTICAL);
			mLayoutVertical.setLayoutParams(new LinearLayout.LayoutParams((int)m_nWidth, (int)m_fHogaHeight, 51.0f));

			m_hogaView = new HogaView(m_pView.getContext());
			FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams((int)m_fHogaWidth, (int)m_fHogaHeight, Gravity.TOP | Gravity.LEFT);
			m_hogaView.setLayoutParams(lp2);
			m_hogaView.setBackgroundColor(Color.TRANSPARENT);
			// HogaView goes inside the ScrollView, so sub forms attached to it scroll together
			// with the rows.
			m_svHoga.addView(m_hogaView);
			m_pView.addView(m_svHoga);
		}
		else
		{//스크롤 불가 호가인 경우
			// From here on m_fHogaHeight means one side's height. The layout below doubles it
			// again to cover both sides.
			m_fHogaHeight = m_fHogaHeight / 2;
			m_fHogaItemHeight = m_fHogaHeight / m_fDispCount;

			m_hogaView = new HogaView(m_pView.getContext());
			// Spans both sides, minus two pixels, and always starts one pixel below m_fTopHeight.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)m_fHogaWidth, (int)m_fHogaHeight * 2 - 2, Gravity.TOP | Gravity.LEFT);
			lp.topMargin = (int)(m_fTopHeight + 1);
			m_hogaView.setLayoutParams(lp);
			m_hogaView.setBackgroundColor(Color.TRANSPARENT);
			m_pView.addView(m_hogaView);
		}

		// 선(펜)
		if (m_paintLine == null)m_paintLine = new Paint();
		// Line thickness is an int, so the m_fLineThick / 2 offsets in the drawing code are
		// integer divisions: a thickness of 1 gives an offset of 0.
		m_paintLine.setStrokeWidth(m_fLineThick);

		// 호가박스
		if (m_paintCurrentBox == null) m_paintCurrentBox = new Paint();
		// A 3-pixel stroked rectangle is drawn around the row whose price equals the current
		// price.
		m_paintCurrentBox.setStrokeWidth(3);
		m_paintCurrentBox.setStyle(Paint.Style.STROKE);
		m_paintCurrentBox.setColor(m_nCurrentLineColor);
		// 상단
		if (m_paintTop == null) m_paintTop = new Paint();
		m_paintTop.setColor(m_nHogaTopColor);
		// 하단
		if (m_paintBottom == null) m_paintBottom = new Paint();
		m_paintBottom.setColor(m_nHogaBottomColor);
		// 백그라운드
		if (m_paintBack == null) m_paintBack = new Paint();
		// 호가바
		if (m_paintBar == null) m_paintBar = new Paint();
		// 포커스
		if (m_paintFocus == null) m_paintFocus = new Paint();
		m_paintFocus.setColor(m_nFocusColor);
		// 호가라벨
		Typeface fontLabel= AxisFont.getInstance().getFont(COMMON_FONTNAME, Typeface.NORMAL, Typeface.NORMAL);
		if (m_paintLabel == null) m_paintLabel = new Paint();
		m_paintLabel.setColor(m_nLabelColor);
		m_paintLabel.setTextSize(m_nFontSize);
		m_paintLabel.setTypeface(fontLabel);
		m_paintLabel.setAntiAlias(true);
		// 호가출력
		if (m_paintOutput == null) m_paintOutput = new Paint();
		m_paintOutput.setColor(m_nEqualColor);
		m_paintOutput.setTextSize(m_nFontSize);
		m_paintOutput.setTypeface(fontLabel);
		m_paintOutput.setAntiAlias(true);

		// 우측 비율
		if (m_paintRateOutput == null) m_paintRateOutput = new Paint();
		m_paintRateOutput.setColor(m_nEqualColor);
		// Rate text is drawn five pixels smaller than the price text so it fits in the narrower
		// right part of the price column.
		m_paintRateOutput.setTextSize(m_nFontSize -5);
		m_paintRateOutput.setTypeface(fontLabel);
		m_paintRateOutput.setAntiAlias(true);

		// 볼드
		Typeface fontBold= AxisFont.getInstance().getFont("", Typeface.BOLD | Typeface.ITALIC, Typeface.NORMAL);
		if (m_paintBoldText == null) m_paintBoldText = new Paint();
		m_paintBoldText.setTextSize(m_nFontSize);
		m_paintBoldText.setAntiAlias(true);
		// The bold-italic typeface is used for every price in drawHoga; its colour is set per row
		// from the price sign.
		m_paintBoldText.setTypeface(fontBold);
	}

	/**
	 * 컬럼사이즈 재계산 및 속성 초기화
	 */
	public void initVariables(){
		// A hidden bottom strip contributes zero height to later layout math and to the drawLine
		// positions.
		if (!m_bShowBottom) m_fBottomHeight = 0.0f;

		m_fHogaWidth = m_nWidth;
		m_fHogaHeight = m_nHeight;

		// With counts hidden the outer weights become 0, so those columns get no width and the
		// three middle columns share the whole width.
		if (!m_bShowHogaSide)
		{
			m_f5Col1 = 0;
			m_f5Col5 = 0;
		}

		// Example: weights 1,2,3,2,1 total 9. On 360 px the widths are 40,80,120,80,40, and the
		// right edges are Col1X 40, Col2X 120, Col3X 240, Col4X 320. A total of 0 would give NaN
		// widths.
		float w5total = (m_f5Col1 + m_f5Col2 + m_f5Col3 + m_f5Col4 + m_f5Col5);

		m_fhoga5Col1Width = m_nWidth * m_f5Col1 / w5total;
		m_fhoga5Col2Width = m_nWidth * m_f5Col2 / w5total;
		m_fhoga5Col3Width = m_nWidth * m_f5Col3 / w5total;
		m_fhoga5Col4Width = m_nWidth * m_f5Col4 / w5total;
		m_fhoga5Col5Width = m_nWidth * m_f5Col5 / w5total;

		// Example: price weight 3, RateWidth 1, so L = 2 and R = 1. A 120 px price column splits
		// into 80 px of price and 40 px of rate. When both weights are 0 the division yields NaN.
		float totalRateWidth = m_f5Col3L + m_f5Col3R;
		m_fhoga5Col3WidthL = m_fhoga5Col3Width * m_f5Col3L / totalRateWidth;
		m_fhoga5Col3WidthR = m_fhoga5Col3Width * m_f5Col3R / totalRateWidth;
		// Multiplying by 1 leaves the width unchanged; the result is plain half the price column.
		m_fhoga5Col3WidthHalf = (m_fhoga5Col3Width * 1) / 2;

		m_fhoga5Col1X = m_fhoga5Col1Width;
		m_fhoga5Col2X = m_fhoga5Col1Width + m_fhoga5Col2Width;
		m_fhoga5Col3X = m_fhoga5Col1Width + m_fhoga5Col2Width + m_fhoga5Col3Width;
		m_fhoga5Col4X = m_fhoga5Col1Width + m_fhoga5Col2Width + m_fhoga5Col3Width + m_fhoga5Col4Width;

		// Reset so createHoga can add the title height again from zero.
		m_fHogaY = 0;

		// Arrays are reallocated on each call, dropping any earlier data. Index 0 of the sell
		// arrays is the row nearest the buy side, drawn lowest in the sell block.
		m_opHogaSell = new String[2][m_nHogaCount];
		m_opHogaBuy = new String[2][m_nHogaCount];

		// Rate and count arrays exist only when their columns are shown. The drawing code reads
		// them under the same flags.
		if (m_bShowHogaRate)
		{
			m_opHogaSellRate = new String[m_nHogaCount];
			m_opHogaBuyRate = new String[m_nHogaCount];
		}

		m_opHogaSellVol = new String[2][m_nHogaCount];
		m_opHogaBuyVol = new String[2][m_nHogaCount];

		if (m_bShowHogaSide)
		{
			m_opHogaSellSide = new String[2][m_nHogaCount];
			m_opHogaBuySide = new String[2][m_nHogaCount];
		}
	}

	/**
	 * postInvalidate can be called off the UI thread, which matters because setData and pushObject
	 * call refresh right after parsing.
	 */
	@Override
	public void refresh()
	{
		m_pView.postInvalidate();
		m_hogaView.postInvalidate();
	}

//----------------------------------------------------------------------
// 스크롤 조절
//----------------------------------------------------------------------
	public void setScrollPosition() {
		//현재값에 따라 호가이동
		try {
			// Only the scrolling layout is repositioned; the fixed layout already shows every row.
			if (m_svHoga != null)
			{
				// Centers the boundary between sell and buy. Example: 10 rows, row 52, viewport
				// 520: the boundary is at 520, so pos = 520 - 260 + 1 = 261.
				int pos = (int) (m_nHogaCount * m_fHogaItemHeight - m_fHogaHeight / 2) + 1;
				m_svHoga.scrollTo(0, pos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handler target for HANDLER_KEY_CREATE_VIEW; it only scrolls to the middle.
	 */
	private void getObjects() {
		try {
			setScrollPosition();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
//----------------------------------------------------------------------
// Data 갱신, 최대 호가 정보
//----------------------------------------------------------------------
	private float getMaxVol() {
		// Largest raw volume across both sides, used to scale the bars. The loop stops at the
		// first row where either side is still null. A number that fails to parse returns 0, and
		// drawHogaBar then draws nothing.
		int nResult = 0;
		int nMax = 0;
		int nVol = 0;

		try {
			for (int i = 0;  i < m_nHogaCount; i++) {
				if (m_opHogaBuyVol[0][i] == null || m_opHogaSellVol[0][i] == null)
					break;

				if (m_opHogaBuyVol[0][i].trim().length() != 0)
					nVol = Integer.parseInt(m_opHogaBuyVol[0][i].trim());
				if (nMax <= nVol) {
					nMax = nVol;
				}

				if (m_opHogaSellVol[0][i].trim().length() != 0)
					nVol = Integer.parseInt(m_opHogaSellVol[0][i].trim());
				if (nMax <= nVol) {
					nMax = nVol;
				}
			}
			nResult = nMax;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return nResult;
	}

	/**
	 * Moves the popup's selected row one step and refreshes the popup's outputs. Screen rows
	 * 0..count-1 are sell rows from top to bottom, and count..2*count-1 are buy rows.
	 */
	public void lu_changePopupData(String changeType) // 1: ArrowUp, 2: ArrowDown
	{
		int currentIndex = m_nSelectIndex;
		int adjustVal = 1;

		// Any value other than "1" moves down.
		if (changeType.equals("1"))
		{//위로
			adjustVal = -1;
		}else{//아래로
			adjustVal = 1;
		}

		currentIndex = currentIndex + adjustVal;
		// Moving past either end leaves the selection and popup unchanged.
		if (currentIndex < 0 || currentIndex > m_nHogaCount * 2 - 1) return;

		String arrHoga[] = {"", "", ""};

		// Mapping example with count 10: screen 12 is buy index 2. Screen 8 is sell index |8 - 9|
		// = 1, one row above the best sell at screen 9.
		if (currentIndex > m_nHogaCount - 1)
		{//매수
			// A row with no formatted price has not received data yet, so the move is refused.
			if (m_opHogaBuy[1][currentIndex - m_nHogaCount] == null) return;

			arrHoga[0] = m_opHogaBuy[0][currentIndex - m_nHogaCount];
			arrHoga[1] = m_opHogaBuyRate[currentIndex - m_nHogaCount];
			arrHoga[2] = m_opHogaBuyVol[0][currentIndex - m_nHogaCount];
		}
		else if (currentIndex < m_nHogaCount){//매도
			if (m_opHogaSell[1][Math.abs(currentIndex - (m_nHogaCount - 1))] == null) return;

			arrHoga[0] = m_opHogaSell[0][Math.abs(currentIndex - (m_nHogaCount - 1))];
			arrHoga[1] = m_opHogaSellRate[Math.abs(currentIndex - (m_nHogaCount - 1))];
			arrHoga[2] = m_opHogaSellVol[0][Math.abs(currentIndex - (m_nHogaCount - 1))];
		}

		// The popup form must contain outputs named opCurr, opRate and opVol. They are looked up
		// anew on every move through the popup form key.
		axOutput opCurr = (axOutput)getObjectForm(AxMarketDepth.this, m_nPopupFormKey, "opCurr");
		axOutput opRate = (axOutput)getObjectForm(AxMarketDepth.this, m_nPopupFormKey, "opRate");
		axOutput opVol = (axOutput)getObjectForm(AxMarketDepth.this, m_nPopupFormKey, "opVol");

		opCurr.lu_setdata(arrHoga[0]);

		// getHogaRate returns an absolute percentage, so the sign is taken from the raw price and
		// prefixed to the rate.
		String prefix = "";
		char c = arrHoga[0].trim().charAt(0);
		switch (c) {
			case '+':
				prefix = "+";
				break;
			case '-':
				prefix = "-";
				break;
		}

		opRate.lu_setdata(prefix + arrHoga[1]);

		opVol.lu_setdata(arrHoga[2]);

		// The new index is stored only after every output has been updated.
		m_nSelectIndex = currentIndex; // select index 값 update;
	}

	public void lu_closePopup()
	{
		// The close is delayed 200 ms through the handler instead of closing at once.
		m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_CLOSE_POPUP, 200);
	}

	@Override
	public void setData(byte[] pbyBuf, int routingID, int sMsgType) {
		// An unknown message type skips parsing, but the message below is still posted.
		switch (sMsgType) {
			case TRKEY_STOCK_OOP:
				dispatchStockTR(pbyBuf);
				break;
			case TRKEY_OTIME_OOP:
				dispatchOtimeTR(pbyBuf);
				break;
		}
	
        // form change to other code
        m_pHandler.sendEmptyMessage(HANDLER_KEY_CODE_CHANGE_TO_SUB_FORM);
	}

	/**
	 * Parses the after-hours response in fixed-width MS949 fields. It skips a 12-byte header,
	 * reads a 6-byte time, then six blocks of m_nHogaCount 9-byte fields: sell price, buy price,
	 * sell volume, buy volume, sell count, buy count. Sums, the current price and the standard
	 * price follow.
	 */
	private void dispatchOtimeTR(byte[] pbyBuf)
	{
		int nStartPos = 0;
		try {
			//헤더
			getSubByteToString(pbyBuf, nStartPos, 12);
			// The header is read only to step past it; the result is discarded.
			nStartPos += 12;

			//호가시간
			m_opHogaTime[0] = getSubByteToString(pbyBuf, nStartPos, 6);
			// Example: with count 10 the six blocks start at byte 18 and end at 18 + 6*10*9 = 558,
			// where the sums begin.
			nStartPos += 6;
			// The time is formatted only when exactly six characters remain after trimming;
			// otherwise slot 1 keeps its earlier value.
			if (m_opHogaTime[0].trim().length() == 6){
				m_opHogaTime[1] = ObjectUtils.stringWithFormat("99:99:99", m_opHogaTime[0]);
			}

			//매도 호가
			for (int i = 0; i < m_nHogaCount; i++) {
				// A field past the buffer end comes back null. The next call then throws
				// NullPointerException, which ends parsing, leaving the remaining arrays with
				// their old contents.
				m_opHogaSell[0][i] = getSubByteToString(pbyBuf, nStartPos, 9);
				m_opHogaSell[1][i] = setPriceOutput(m_opHogaSell[0][i]);
				nStartPos +=  9;
			}

			//매수 호가
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaBuy[0][i] = getSubByteToString(pbyBuf, nStartPos, 9);
				m_opHogaBuy[1][i] = setPriceOutput(m_opHogaBuy[0][i]);
				nStartPos +=  9;
			}

			//매도 잔량
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaSellVol[0][i] = getSubByteToString(pbyBuf, nStartPos, 9);
				m_opHogaSellVol[1][i] = setVolumeOutput(m_opHogaSellVol[0][i]);
				nStartPos += 9;
			}

			//매수 잔량
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaBuyVol[0][i] = getSubByteToString(pbyBuf, nStartPos, 9);
				m_opHogaBuyVol[1][i] = setVolumeOutput(m_opHogaBuyVol[0][i]);
				nStartPos += 9;
			}

			//매도 호가 건수
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaSellSide[0][i] = getSubByteToString(pbyBuf, nStartPos, 9);
				m_opHogaSellSide[1][i] = setVolumeOutput(m_opHogaSellSide[0][i]);
				nStartPos += 9;
			}

			//매수 호가 건수
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaBuySide[0][i] = getSubByteToString(pbyBuf, nStartPos, 9);
				m_opHogaBuySide[1][i] = setVolumeOutput(m_opHogaBuySide[0][i]);
				nStartPos += 9;
			}

			// Every sum is stored both raw and through setVolumeOutput.
			m_opHogaSellVolSum[0] = getSubByteToString(pbyBuf, nStartPos, 9);
			m_opHogaSellVolSum[1] = setVolumeOutput(m_opHogaSellVolSum[0]);
			nStartPos += 9;

			//  총매도호가건수합(시간외정규)
			m_opHogaSellSideSum[0] = getSubByteToString(pbyBuf, nStartPos, 9);
			m_opHogaSellSideSum[1] = setVolumeOutput(m_opHogaSellSideSum[0]);

			m_opHogaBuyVolSum[0]  = getSubByteToString(pbyBuf, nStartPos, 9);
			m_opHogaBuyVolSum[1] = setVolumeOutput(m_opHogaBuyVolSum[0]);
			nStartPos += 9;

			// 총매수호가건수합(시간외정규)
			m_opHogaBuySideSum[0] = getSubByteToString(pbyBuf, nStartPos, 9);
			m_opHogaBuySideSum[1] = setVolumeOutput(m_opHogaBuySideSum[0]);

			//현재가
			m_strCurrent = getSubByteToString(pbyBuf, nStartPos, 9);
			// Steps over the current-price field and one more 9-byte field before the standard
			// price.
			nStartPos += 9 + 9;

			//기준가
			m_strStandardPrice = getSubByteToString(pbyBuf, nStartPos, 9);

			// Totals are recomputed from the new sums before the redraw request.
			setBottomData();

			refresh();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		// Outside the try, so an empty price event and the re-centering happen even when parsing
		// failed.
		pushPrice("");
        setScrollPosition();
	}

	/**
	 * Parses the regular-market response. The header, time and six row blocks have the same layout
	 * as the after-hours parser. It then reads the sums, the current price and the standard price.
	 */
	private void dispatchStockTR(byte[] pbyBuf){
		int nStartPos = 0;
		try {
			//헤더
			getSubByteToString(pbyBuf, nStartPos, 12);
			// Same 12-byte header skip and 6-byte time as the after-hours parser, so the row
			// blocks again start at byte 18.
			nStartPos += 12;

			//호가시간
			m_opHogaTime[0] = getSubByteToString(pbyBuf, nStartPos, 6);
			nStartPos += 6;
			if (m_opHogaTime[0].trim().length() == 6){
				m_opHogaTime[1] = ObjectUtils.stringWithFormat("99:99:99", m_opHogaTime[0]);
			}

			//매도 호가
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaSell[0][i] = getSubByteToString(pbyBuf, nStartPos, 9);
				m_opHogaSell[1][i] = setPriceOutput(m_opHogaSell[0][i]);
				nStartPos +=  9;
			}

			//매수 호가
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaBuy[0][i] = getSubByteToString(pbyBuf, nStartPos, 9);
				m_opHogaBuy[1][i] = setPriceOutput(m_opHogaBuy[0][i]);
				nStartPos +=  9;
			}

			//매도 잔량
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaSellVol[0][i] = getSubByteToString(pbyBuf, nStartPos, 9);
				m_opHogaSellVol[1][i] = setVolumeOutput(m_opHogaSellVol[0][i]);
				nStartPos += 9;
			}

			//매수 잔량
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaBuyVol[0][i] = getSubByteToString(pbyBuf, nStartPos, 9);
				m_opHogaBuyVol[1][i] = setVolumeOutput(m_opHogaBuyVol[0][i]);
				nStartPos += 9;
			}

			//매도 호가 건수
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaSellSide[0][i] = getSubByteToString(pbyBuf, nStartPos, 9);
				m_opHogaSellSide[1][i] = setVolumeOutput(m_opHogaSellSide[0][i]);
				nStartPos += 9;
			}

			//매수 호가 건수
			for (int i = 0; i < m_nHogaCount; i++) {
				m_opHogaBuySide[0][i] = getSubByteToString(pbyBuf, nStartPos, 9);
				m_opHogaBuySide[1][i] = setVolumeOutput(m_opHogaBuySide[0][i]);
				nStartPos += 9;
			}

			// Sums are stored raw and formatted, like the row blocks.
			m_opHogaSellVolSum[0] = getSubByteToString(pbyBuf, nStartPos, 9);
			m_opHogaSellVolSum[1] = setVolumeOutput(m_opHogaSellVolSum[0]);

			m_opHogaSellSideSum[0] = getSubByteToString(pbyBuf, nStartPos, 9);
			m_opHogaSellSideSum[1] = setVolumeOutput(m_opHogaSellSideSum[0]);
			nStartPos += 9 ;

			m_opHogaBuyVolSum[0]  = getSubByteToString(pbyBuf, nStartPos, 9);
			m_opHogaBuyVolSum[1] = setVolumeOutput(m_opHogaBuyVolSum[0]);


			m_opHogaBuySideSum[0] = getSubByteToString(pbyBuf, nStartPos, 9);
			m_opHogaBuySideSum[1] = setVolumeOutput(m_opHogaBuySideSum[0]);
			nStartPos += 9 ;

			//현재가
			m_strCurrent = getSubByteToString(pbyBuf, nStartPos, 9);
			// After the current price, only one 9-byte field is skipped before the standard price.
			nStartPos += 9;

			//기준가
			m_strStandardPrice = getSubByteToString(pbyBuf, nStartPos, 9);

			// Totals must follow the sums so the bottom strip and m_opValueLeft/Right match this
			// response.
			setBottomData();

			refresh();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		// Runs even after a parse failure, clearing any price shown elsewhere.
		pushPrice("");

        setScrollPosition();

		// Only the first regular response asks for the popup. The handler decides the row from
		// m_nCurrentIndex.
		if (!m_bInitPopup)
		{
			m_pHandler.sendEmptyMessage(HANDLER_KEY_MAKE_POPUP);
			m_bInitPopup = true;
		}
	}

    /**
     * The third parameter is a length, not an end index. Example: start 12, length 6 copies bytes
     * 12..17. It returns null when the buffer is shorter than start + length or the length is
     * below 1. MS949 is the Korean Windows code page, so a 9-byte field holding double-byte
     * characters decodes to fewer than nine chars.
     */
    public static String getSubByteToString(byte[] theByte, int start, int end)
    {
        if (theByte.length < start + end || end < 1) return null;

        byte[] tmpByte = new byte[end];
        int subIndex = 0;
        for(int i = start; i < start + end; i++) {
            tmpByte[subIndex++] = theByte[i];
        }
        String retStr = null;
		try {
			retStr = new String(tmpByte, "MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return retStr;
    }

	private void codeChangetoSubForm()
	{
		subView by = m_pView;
	}
//------------------------------------------------------------------
// Refresh HogaData
//------------------------------------------------------------------
	/**
	 * MarketData에서 현재가에 해당하는 매수/매도 호가 갯수 획득하여
	 * 오프셋 및 리턴값 전달
	 */
	private float getCurrentPositionY() {
		// Returns the y offset, in HogaView coordinates, of the row whose price equals the current
		// price, or -1. It also stores that row's screen index in m_nCurrentIndex for the popup.
		if (m_strCurrent == null) return -1;

		double curr;

		try {
			String strCur = m_strCurrent.trim();
			// A leading sign is removed before comparing, because row prices are compared without
			// their signs too.
			if (strCur.charAt(0) == '+' || strCur.charAt(0) == '-') {
				strCur = strCur.trim().substring(1).trim();
			}
			curr = Math.abs(Double.parseDouble(strCur));

			String strBuy = "0";

			// Buy rows are checked first. Buy index i is screen row count + i. Example: count 10,
			// row 52, match at buy[0] gives index 10 and y 520.
			for (int i = 0; i < m_nHogaCount; i++) {
				strBuy = m_opHogaBuy[0][i];
				// Blank rows are skipped so a row without data cannot match.
				if (strBuy.trim().length() < 1) continue;

				if (strBuy.trim().charAt(0) == '+' || strBuy.trim().charAt(0) == '-') {
					strBuy = strBuy.trim().substring(1);
				}

				if (curr == Double.parseDouble(strBuy.trim())) {
					int nIndex = i + m_nHogaCount;
					m_nCurrentIndex = nIndex;
					// 호가 위치정보 리턴
					return nIndex * m_fHogaItemHeight;
				}
			}

			String strSell = "0";

			// Sell index i is drawn at screen row count - 1 - i. Example: with count 10, sell[0]
			// is screen row 9, y = 9 * 52 = 468.
			for (int i = 0; i < m_nHogaCount; i++) {
				strSell = m_opHogaSell[0][i].trim();
				if (strSell.length() < 1) continue;

				if (strSell.charAt(0) == '+' || strSell.charAt(0) == '-') {
					strSell = strSell.substring(1);
				}
				if (curr == Double.parseDouble(strSell)) {
					int nIndex = m_nHogaCount - i - 1;
					m_nCurrentIndex = nIndex;
					// 호가 위치정보 리턴
					return nIndex * m_fHogaItemHeight;
				}
			}
		} catch (NumberFormatException e) {
		} catch (NullPointerException e) {
		} catch (IndexOutOfBoundsException e) {
		}
		// Parse failures, nulls and short strings fall through to -1, so no box is drawn.
		return -1;
	}
//------------------------------------------------------------------
// 호가 정보 링크
//------------------------------------------------------------------
	@Override
	public void pushObject(String pchKey, ArrayList<AxisPush> gridPush, AxisPush push) {
		// Applies a live update to the rows, sums and time. Field ids run 0..111 for regular data
		// and 700..811 for after hours. Only one push source is read: the first grid row when it
		// carries field 41, otherwise push.
		String value = null;
		String strCode = null;
		int fidStart = 0;

		try {
			// Updates are ignored until lu_requestTR has set a code.
			if (m_strCode == null || m_strCode.trim().length() < 1) return; // 초기 코드가 Null인 경우 필터링
			// The first character of the key is dropped and the rest must equal the current code.
			strCode = pchKey.substring(1);
			if (!m_strCode.trim().equals(strCode.trim())) return; // 코드가 틀린 경우 필터링

			if (m_type == MarketType.OTIME) {
				fidStart = 700;
			}else{
				fidStart = 0;
			}

			// Every id in the 112-id window is probed, and setBottomData runs after each stored
			// field as well as once after the loop.
			for (int j = fidStart; j < fidStart + 112; j++) { //FID0~FID111
				/* gridPush가 들어오면 타이틀과 데이터로 설정 */
				if (gridPush != null && gridPush.get(0).getData(41) != null) {
					// gridPush.get(0) requires a non-empty list. An empty list throws, and the
					// catch below ends this update.
					value = gridPush.get(0).getData(j);
				} else { // gridPush가 없는 경우는 Title에 의한 Value 셋팅
					value = push.getData(j);
				}

				//각 쓰임에 맞는 아이템별로 세팅
				if (value == null || value.trim().length() < 1) continue;

				// The current price is offset 23. Every other id below offset 40 is ignored, and
				// offset 40 is the time, which needs at least six characters.
				if (j == fidStart + 23) { //현재가
					m_strCurrent = value;
				}else if (j < fidStart + 40) {
					continue;
				}else if (j == fidStart + 40) { //시간
					if (value.trim().length() >= 6) {
						m_opHogaTime[0] = value.trim();
						m_opHogaTime[1] = ObjectUtils.stringWithFormat("99:99:99", m_opHogaTime[0]);
					}
				}else { //호가
					// Regular ids are absolute. Example: id 55 stores m_opHogaSell[4]. Ranges of
					// ten ids per block assume at least ten rows per side; with fewer rows an
					// index error stops the remaining fields of this update.
					if (m_type == MarketType.STOCK) {
						// ELW is neither STOCK nor OTIME, so for ELW only the current price and
						// time are stored from a push.
						if (j <= 50) { // 매도 잔량 41 ~ 50
							m_opHogaSellVol[0][j - 41] = value;
							m_opHogaSellVol[1][j - 41] = setVolumeOutput(m_opHogaSellVol[0][j - 41]);
						} else if (j <= 60) { // 매도 호가 51 ~ 60
							m_opHogaSell[0][j - 51] = value;
							m_opHogaSell[1][j - 51] = setPriceOutput(m_opHogaSell[0][j - 51]);
						} else if (j <= 70) { // 매수 잔량 61 ~ 70
							m_opHogaBuyVol[0][j - 61] = value;
							m_opHogaBuyVol[1][j - 61] = setVolumeOutput(m_opHogaBuyVol[0][j - 61]);
						} else if (j <= 80) { // 매수 호가 71 ~ 80
							m_opHogaBuy[0][j - 71] = value;
							m_opHogaBuy[1][j - 71] = setPriceOutput(m_opHogaBuy[0][j - 71]);
						} else if (j <= 90) { // 매도 호가건수 81 ~ 90
							m_opHogaSellSide[0][j - 81] = value;
							m_opHogaSellSide[1][j - 81] = setVolumeOutput(m_opHogaSellSide[0][j - 81]);
						} else if (j <= 100) { // 매수 호가건수 91 ~ 100
							m_opHogaBuySide[0][j - 91] = value;
							m_opHogaBuySide[1][j - 91] = setVolumeOutput(m_opHogaBuySide[0][j - 91]);
						} else { // 101 ~
							// Ids from 101 map to sums by their offset. Offsets not listed in the
							// switch, such as 2 and 7, are ignored.
							switch (j - 101) {
								case 0: // 매도 잔량 합
									m_opHogaSellVolSum[0] = value;
									m_opHogaSellVolSum[1] = setVolumeOutput(m_opHogaSellVolSum[0]);
									break;
								case 1: // 총매도호가잔량(시간외정규)
									m_opHogaOtSellVolSum[0] = value;
									m_opHogaOtSellVolSum[1] = setVolumeOutput(m_opHogaOtSellVolSum[0]);
									break;
								case 3: // 매도 호가건수 합
									m_opHogaSellSideSum[0] = value;
									m_opHogaSellSideSum[1] = setPriceOutput(m_opHogaSellSideSum[0]);
									break;
								case 4: // 총매도호가건수합(시간외정규)
									m_opHogaOtSellSideSum[0] = value;
									m_opHogaOtSellSideSum[1] = setVolumeOutput(m_opHogaOtSellSideSum[0]);
									break;
								case 5: // 매수 잔량 합
									m_opHogaBuyVolSum[0] = value;
									m_opHogaBuyVolSum[1] = setVolumeOutput(m_opHogaBuyVolSum[0]);
									break;
								case 6: // 총매수호가잔량(시간외정규)
									m_opHogaOtBuyVolSum[0] = value;
									m_opHogaOtBuyVolSum[1] = setVolumeOutput(m_opHogaOtBuyVolSum[0]);
									break;
								case 8: // 매수 호가건수 합
									m_opHogaBuySideSum[0] = value;
									m_opHogaBuySideSum[1] = setPriceOutput(m_opHogaBuySideSum[0]);
									break;
								case 9: // 총매수호가건수합(시간외정규)
									m_opHogaOtBuySideSum[0] = value;
									m_opHogaOtBuySideSum[1] = setVolumeOutput(m_opHogaOtBuySideSum[0]);
									break;
								// These side values are overwritten by setBottomData, which runs
								// right after this switch.
								case 10: // 잔량 데이터 왼쪽
									m_opValueLeft[0] = value;
									m_opValueLeft[1] = setPriceOutput(m_opValueLeft[0]);
									break;
								case 11: // 잔량 데이터 우측
									m_opValueRight[0] = value;
									m_opValueRight[1] = setVolumeOutput(m_opValueRight[0]);
									break;
							}
						}
					} else if (m_type == MarketType.OTIME) {
						// After-hours ids are relative to 700 with five rows per block. Example:
						// id 753 gives 753 - 700 - 51 = 2, so m_opHogaSell[2].
						if (j <= fidStart + 45) { // 매도 잔량 741 ~ 745
							m_opHogaSellVol[0][j - fidStart - 41] = value;
							m_opHogaSellVol[1][j - fidStart - 41] = setVolumeOutput(m_opHogaSellVol[0][j - fidStart - 41]);
						} else if (j <= fidStart + 55) { // 매도 호가 751 ~ 755
							m_opHogaSell[0][j - fidStart - 51] = value;
							m_opHogaSell[1][j - fidStart - 51] = setPriceOutput(m_opHogaSell[0][j - fidStart - 51]);
						} else if (j <= fidStart + 65) { // 매수 잔량 761 ~ 765
							m_opHogaBuyVol[0][j - fidStart - 61] = value;
							m_opHogaBuyVol[1][j - fidStart - 61] = setVolumeOutput(m_opHogaBuyVol[0][j - fidStart - 61]);
						} else if (j <= fidStart + 75) { // 매수 호가 771 ~ 775
							m_opHogaBuy[0][j - fidStart - 71] = value;
							m_opHogaBuy[1][j - fidStart - 71] = setPriceOutput(m_opHogaBuy[0][j - fidStart - 71]);
						} else if (j <= fidStart + 85) { // 매도 호가건수 781 ~ 785
							m_opHogaSellSide[0][j - fidStart - 81] = value;
							m_opHogaSellSide[1][j - fidStart - 81] = setVolumeOutput(m_opHogaSellSide[0][j - fidStart - 81]);
						} else if (j <= fidStart + 95) { // 매수 호가건수 791 ~ 795
							m_opHogaBuySide[0][j - fidStart - 91] = value;
							m_opHogaBuySide[1][j - fidStart - 91] = setVolumeOutput(m_opHogaBuySide[0][j - fidStart - 91]);
						} else { // 801 ~
							// Only the regular sums and counts are updated from after-hours ids;
							// the m_opHogaOt* arrays are untouched here.
							switch (j - fidStart - 101) {
								case 0: // 매도 잔량 합 801
									m_opHogaSellVolSum[0] = value;
									m_opHogaSellVolSum[1] = setVolumeOutput(m_opHogaSellVolSum[0]);
									break;
								case 3: // 매도 호가건수 합 804
									m_opHogaSellSideSum[0] = value;
									m_opHogaSellSideSum[1] = setPriceOutput(m_opHogaSellSideSum[0]);
									break;
								case 5: // 매수 잔량 합 806
									m_opHogaBuyVolSum[0] = value;
									m_opHogaBuyVolSum[1] = setVolumeOutput(m_opHogaBuyVolSum[0]);
									break;
								case 8: // 매수 호가건수 합 809
									m_opHogaBuySideSum[0] = value;
									m_opHogaBuySideSum[1] = setPriceOutput(m_opHogaBuySideSum[0]);
									break;
							}
						}
					}
				}
				// Recomputing here keeps the totals in step with each stored sum.
				setBottomData();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even after an exception, so totals and the redraw reflect whatever fields were
		// stored before it.
		setBottomData();
		refresh();
	}

	/**
	 * Asks both sub forms to refresh, then, for a code of at least five characters, stores it and
	 * sends the snapshot request for the current market type. Shorter codes leave m_strCode and
	 * the data as they were.
	 */
	public void lu_requestTR(String code)
	{
		triggerToFormObject(this, m_nLeftFormKey, "refresh", "");
		triggerToFormObject(this, m_nRightFormKey, "refresh", "");

		if (code.length() < 5) return;

		m_strCode = code;

		switch (m_type)
		{
			case STOCK:
			case ELW:
				requestStockOOPTR();
				break;
			case OTIME:
				requestOtimeOOPTR();
				break;
		}
	}

	@Override
	public void setFocus() {
	}

	/**
	 * Both flags report false whatever state the view is in; the setters are empty.
	 */
	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setGridHeader(String pchGridHeader) {
	}

	@Override
	public void setEnable(boolean bEnable) {
	}

	@Override
	public void setVisible(boolean bVisible) {
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setBackColor(long color) {
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public void setTextColor(long color) {
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public void setData(String pchValue, boolean bStringByte) {
	}

	@Override
	public void setAllData(String pchValue) {
	}

	@Override
	public void pushData(String pchValue) {
	}

	@Override
	public void pushItemData(String pchValue, int rowIndex, int colIndex) {
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public String getItemData(int rowIndex, int colIndex) {
		return null;
	}

	@Override
	public void setItemData(String pchValue, int rowIndex, int colIndex, boolean bStringByte) {
	}

	@Override
	public void reload() {
	}

	@Override
	public void insert(int rowIndex, String pchData) {
	}

	@Override
	public void remove(int rowIndex) {
	}

	@Override
	public int getRowCount() {
		return 0;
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
	public void setLayout(Rect pRect, boolean bFree) {
	}

	/**
	 * Returns the construction rect whatever nonClipping is.
	 */
	@Override
	public Rect getRect(boolean nonClipping) {
		return m_rect;
	}

	@Override
	public void setRect(Rect pRect) {
	}

	@Override
	public void clear() {
	}

	@Override
	public void setDomino() {
	}

	@Override
    public void timeout(int timerId) {
    }
   
	/**
	 * Closes both sub forms, drops all data, paints and views, and empties the containers. m_pView
	 * is null afterwards, so refresh or getView must not be used on this form again.
	 */
	@Override
	public void free(){
		closeView(m_nLeftFormKey, m_hogaView);
		closeView(m_nRightFormKey, m_hogaView);

		m_opHogaBuy=null;
		m_opHogaBuyRate=null;
		m_opHogaBuySide=null;
		m_opHogaBuySideSum=null;
		m_opHogaBuyVol=null;
		m_opHogaBuyVolSum=null;
		m_opHogaOtBuySideSum=null;
		m_opHogaOtBuyVolSum=null;
		m_opHogaOtSellSideSum=null;
		m_opHogaOtSellVolSum=null;
		m_opHogaSell=null;
		m_opHogaSellRate=null;
		m_opHogaSellSide=null;
		m_opHogaSellSideSum=null;
		m_opHogaSellVol=null;
		m_opHogaSellVolSum=null;
		m_opHogaTime=null;
		m_opValueLeft=null;
		m_opValueRight=null;
		m_strHogaTotalVolSum=null;
		m_strStandardPrice=null;
		m_strCode=null;
		m_strCurrent=null;
		m_strHogaTotalVolSum=null;
		m_strLeftForm=null;
		m_strPopupForm=null;
		m_strRightForm=null;
		m_strTopText=null;
		m_arrBottomText=null;
		m_rect=null;
		m_paintLine=null;
		m_paintCurrentBox=null;
		m_paintTop=null;
		m_paintBottom=null;
		m_paintBack=null;
		m_paintBar=null;
		m_paintFocus=null;
		m_paintLabel=null;
		m_paintOutput=null;
		m_paintRateOutput=null;
		m_paintBoldText=null;
		m_hogaView=null;

		if (m_svHoga != null){
			m_svHoga.removeAllViews();
			m_svHoga = null;
		}

		m_pView.removeAllViews();
		m_pView=null;
	}

//-----------------------------------------------------
// Property设定
//-----------------------------------------------------
	private void setProperties(fmProperties.foLayoutProperties prBlock) {
		// The property string has the form key=value:key=value. Entries without a value are
		// skipped and unknown keys are ignored. A number that fails to parse stops the remaining
		// entries and also skips the font size below.
		if (prBlock.m_data != null && prBlock.m_data.length() > 0) {
			try {
				// Order matters: RateWidth derives the left rate weight from m_f5Col3, so
				// HogaWidth must appear earlier in the string.
				String[] properties = prBlock.m_data.split(":");
				for(int i = 0; i < properties.length; i++) {
					String[] property = properties[i].split("=");
					if (property.length > 1) {
						//호가수
						if (property[0].equals("HogaCount")) m_nHogaCount = Integer.parseInt(property[1]);
						//한줄에 보여지는 개수
						else if (property[0].equals("DisplayCount")) m_fDispCount = Float.parseFloat(property[1]);
						else if (property[0].equals("Type"))
						{
							//종류
							if 			(property[1].equals("ELW")) m_type = MarketType.ELW;
							else if 	(property[1].equals("OTIME")){ System.out.println("시간외"); m_type = MarketType.OTIME;}
							else 										m_type = MarketType.STOCK;
						}
						//호가 너비
						else if (property[0].equals("HogaWidth"))	m_f5Col3 = Float.parseFloat(property[1]);
						// 잔량 너비
						else if (property[0].equals("VolumeWidth")) {
							// Both volume columns get the same weight, which lets drawHogaBar size
							// buy bars with the sell column width.
							m_f5Col2 = Float.parseFloat(property[1]);
							m_f5Col4 = Float.parseFloat(property[1]);
						}
						// 매도 배경색
						else if (property[0].equals("SellBackgroundColor"))m_nSellBackColor = (int)AxisColor.getColor(Integer.parseInt(property[1]));
						// 매수 배경색
						else if (property[0].equals("BuyBackgroundColor")) m_nBuyBackColor = (int)AxisColor.getColor(Integer.parseInt(property[1]));
						// 포커싱 색
						else if (property[0].equals("FocusColor")) m_nFocusColor = (int)AxisColor.getColor(Integer.parseInt(property[1]));
						// 하단바 출력 유무
						else if (property[0].equals("BottomVisible")) {
							if (Integer.parseInt(property[1]) > 0) m_bShowBottom = true;
							else m_bShowBottom = false;
						}
						// 하단 높이
						else if (property[0].equals("BottomHeight"))m_fBottomHeight = AxisLayout.sharedLayout().convertToHeight((float)Integer.parseInt(property[1]));
						// 하단 배경색
						else if (property[0].equals("BottomBackgroundColor"))	m_nHogaBottomColor = (int)AxisColor.getColor(Integer.parseInt(property[1]));
						// 하단 라벨색
						else if (property[0].equals("BottomLabelColor")) m_nHogaBottomLabelColor = (int)AxisColor.getColor(Integer.parseInt(property[1]));
						// 호가 타이틀 보여주기
						else if (property[0].equals("TopVisible")) {
							if (Integer.parseInt(property[1]) > 0) m_bShowTop = true;
							else m_bShowTop = false;
						}

						// 타이틀 높이
						else if (property[0].equals("TopHeight"))	m_fTopHeight = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(property[1]));
						// 타이틀 배경 색
						else if (property[0].equals("TopBackgroundColor"))	m_nHogaTopColor = (int)AxisColor.getColor(Integer.parseInt(property[1]));
						// 라인색
						else if (property[0].equals("LineColor"))	m_nLineColor = (int)AxisColor.getColor(Integer.parseInt(property[1]));
						// 호가 라인 보여주기(사용하지 않음)
						else if (property[0].equals("HorizontalLineVisible")) {
						}
						// 세로선 보여주기
						else if (property[0].equals("VerticalLineVisible")) {
							if (Integer.parseInt(property[1]) > 0) m_bShowVerLine= true;
							else m_bShowVerLine = false;
						}
						// 호가 현재 박스색
						else if (property[0].equals("CurrentBoxColor")) m_nCurrentLineColor = (int)AxisColor.getColor(Integer.parseInt(property[1]));
						// 호가 비율 보여주기
						else if (property[0].equals("RateVisible")) {
							if (Integer.parseInt(property[1]) > 0) m_bShowHogaRate = true;
							else m_bShowHogaRate = false;
						}
						// 비율너비
						else if (property[0].equals("RateWidth")){
							m_f5Col3R = Float.parseFloat(property[1]);
							// Example: HogaWidth 3 then RateWidth 1 gives L = 2, R = 1. If
							// HogaWidth has not been read yet, L becomes -1.
							m_f5Col3L = m_f5Col3 - m_f5Col3R;
						}
						// 호가 건수
						else if (property[0].equals("SideVisible")) {
							if (Integer.parseInt(property[1]) > 0)m_bShowHogaSide = true;
							else m_bShowHogaSide = false;
						}
						// 호가건수타이틀
						else if (property[0].equals("SideTitle"))m_strTopText = property[1];
						// 호가건수 너비
						else if (property[0].equals("SideWidth")) {
							// Both count columns get the same weight. They are zeroed again in
							// initVariables when SideVisible is off.
							m_f5Col1 = Float.parseFloat(property[1]);
							m_f5Col5 = Float.parseFloat(property[1]);
						}
						// 바차트 출력 유무
						else if (property[0].equals("ContractBarVisible")) {
							if (Integer.parseInt(property[1]) > 0) m_bShowChartContract = true;
							else m_bShowChartContract = false;
						}
						// 바차트 매수색상
						else if (property[0].equals("ContractBarBuyColor")) m_nBuyBarColor = (int)AxisColor.getColor(Integer.parseInt(property[1]));
						// 바차트 매도색상
						else if (property[0].equals("ContractBarSellColor")) m_nSellBarColor = (int)AxisColor.getColor(Integer.parseInt(property[1]));
						// 좌측서브폼
						else if (property[0].equals("LeftFormName")) {
							m_strLeftForm = property[1];
							if(m_strLeftForm != null && m_strLeftForm.trim().length() > 0) m_bLeftForm = true;
							else m_bLeftForm = false;
						}
						// 우측서브폼
						else if (property[0].equals("RightFormName")) {
							m_strRightForm = property[1];
							if (m_strRightForm != null && m_strRightForm.trim().length() > 0) m_bRightForm = true;
							else m_bRightForm = false;
						}
						// 호가 팝업
						else if (property[0].equals("PopupFormName"))	{
							m_strPopupForm = property[1];
							if (m_strPopupForm != null && m_strPopupForm.trim().length() > 0) m_bPopupForm = true;
							else m_bPopupForm = false;
						}
						// 호가 팝업 높이
						else if (property[0].equals("PopupHeight")) {
							m_fPopupHeight = AxisLayout.sharedLayout().convertToHeight((float)Integer.parseInt(property[1]));
						}
					}
				}
				//폰트 사이즈 설정
				m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prBlock.m_fontSize + 2);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// 색
		m_nUpColor = (int)AxisColor.getColor(prBlock.m_upColor);
		m_nDownColor = (int)AxisColor.getColor(prBlock.m_downColor);
		m_nEqualColor = (int)AxisColor.getColor(prBlock.m_textColor);
		//라벨 색
		m_nLabelColor = (int)AxisColor.getColor(prBlock.m_textColor);
		m_nBackgroundColor = (int)AxisColor.getColor(prBlock.m_paintColor);
		//스크롤 여부
		if (m_nHogaCount > m_fDispCount) {
			m_bHogaScroll = true;
		} else {
			m_bHogaScroll = false;
		}
		
		// Slot 0 later holds the signed difference, whose first character picks the colour; slot 1
		// holds its formatted text.
		m_arrBottomText = new String[3];
		if (m_type == MarketType.ELW) {
			m_arrBottomText[0] = "";
		} else {
			m_arrBottomText[0] = "총잔량";
		}
		
		m_arrBottomText[1] = "";
		m_arrBottomText[2] = "체결량";

		// Building the layout here means the form is complete when the constructor returns.
		initHoga();//변수 초기화
	}
//----------------------------------------------------
// 데이타 라인 설정
//----------------------------------------------------
	/**
	 * 체결량 데이터 라인 설정
	 * 총잔량 데이터 라인 설정
	 */
	private void setBottomData() {
		// Computes buy sum minus sell sum for the bottom strip and copies the formatted sums to
		// the side values. Example: buy 1500 and sell 2000 gives -500, so slot 0 is "-500" and
		// slot 1 is setRateOutput("-500"). A difference of 0 gives "" and a null slot 1, so no
		// value is drawn.
		int hogaBuy = 0;
		int hogaSell = 0;
		
		if (m_bToggle)// 정규호가 일때
		{
			// Until both sums have arrived nothing changes, so the strip keeps its earlier text.
			if(m_opHogaBuyVolSum == null) return;
			if(m_opHogaSellVolSum == null) return;

			if (m_opHogaBuyVolSum[0] == null || m_opHogaSellVolSum[0] == null) return;

			// A sum that fails ObjectUtils.isFloat counts as 0.
			if (ObjectUtils.isFloat(m_opHogaBuyVolSum[0].trim())) hogaBuy = Integer.parseInt(m_opHogaBuyVolSum[0].trim());
			if (ObjectUtils.isFloat(m_opHogaSellVolSum[0].trim())) hogaSell = Integer.parseInt(m_opHogaSellVolSum[0].trim());
			m_opValueLeft[1] = m_opHogaSellVolSum[1];
			m_opValueRight[1] = m_opHogaBuyVolSum[1];
		}else { // 시간외 호가일 때
			if(m_opHogaOtBuyVolSum == null) return;
			if(m_opHogaOtSellVolSum == null) return;

			if (ObjectUtils.isFloat(m_opHogaOtBuyVolSum[0].trim())) hogaBuy = Integer.parseInt(m_opHogaOtBuyVolSum[0].trim());
			if (ObjectUtils.isFloat(m_opHogaOtSellVolSum[0].trim())) hogaSell = Integer.parseInt(m_opHogaOtSellVolSum[0].trim());
			m_opValueLeft[1] = m_opHogaOtSellVolSum[1];
			m_opValueRight[1] = m_opHogaOtBuyVolSum[1];
		}

		// 총잔량 데이터
		int calVol = hogaBuy - hogaSell;

		if (calVol > 0) {
			m_strHogaTotalVolSum = "+" + calVol;
		} else if (calVol < 0) {
			m_strHogaTotalVolSum = "" + calVol;
		} else {
			m_strHogaTotalVolSum = "";
		}

		m_arrBottomText[0] = m_strHogaTotalVolSum;
		// setRateOutput removes only a leading '+', so a positive difference shows unsigned and is
		// coloured by the '+' kept in slot 0.
		m_strHogaTotalVolSum = setRateOutput(m_strHogaTotalVolSum);
		m_arrBottomText[1] = m_strHogaTotalVolSum;
	}

	private String setVolumeOutput(String outputString)
	{
		// Returns "" for null and for any numeric zero, such as "    0". Otherwise spaces are
		// removed and the text is passed to makeCommaFormat.
		if (outputString == null || isFloat(outputString.trim()) && Float.parseFloat(outputString.trim()) == 0) return "";
		return ObjectUtils.makeCommaFormat(outputString.replace(" ",""));
	}

	private String setPriceOutput(String pchData) { // 양수, 음수 부호표시
		// Unlike setVolumeOutput, blank input gives null, which the drawing code treats as no
		// data. One leading sign is dropped, so colour must be taken from the raw slot 0.
		if (pchData == null || pchData.trim().length() < 1) return null;
		String outputString = "";

		char chData = pchData.trim().charAt(0);
		if (chData == '+' || chData == '-')
			pchData = pchData.trim().substring(1);

		outputString = setVolumeOutput(pchData.trim());

		return outputString;
	}

	/**
	 * Keeps a leading '-' and drops a leading '+'. Example: "+1200" becomes "1200" before volume
	 * formatting.
	 */
	private String setRateOutput(String pchData) {
		if (pchData == null || pchData.trim().length() < 1) return null;
		String outputString = "";

		char chData = pchData.trim().charAt(0);
		if (chData == '+')pchData = pchData.trim().substring(1).trim() ;

		outputString = setVolumeOutput(pchData.trim());
		return outputString;
	}

	// 숫자, '.', '-' 로만 이루어진 문자열인지 검사
	public boolean isFloat(String str) {
		// Accepts digits, '.' and '-' in any position and in any number. "1-2" passes, while "",
		// null and "+5" fail.
		if (str == null || str.length() == 0) return false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if ((c < '0' || c > '9') && c != '.' && c != '-') return false;
		}
		return true;
	}
//----------------------------------------------------------------------
	private void toggleBottom(){
	}
//----------------------------------------------------------------------
// 잔량할당을 위한 서버 요청.(시간외 잔량)
//----------------------------------------------------------------------
	private void requestOtimeOOPTR() {
		// The code is converted to a 12-length string and sent as the after-hours request. The
		// response returns through setData with key 3.
		byte[] bCode = null;

		bCode = ObjectUtils.convertStringToNString(m_strCode, 12 ,true).getBytes();
		requestTR(TRKEY_OTIME_OOP, TR_OTIME_HOGA, bCode, 0);
	}
//----------------------------------------------------------------------
// 잔량할당을 위한 서버 요청.(정규 잔량)
//----------------------------------------------------------------------
	private void requestStockOOPTR() {
		// Same request shape with the regular key and packet name; the response comes back as key
		// 1.
		byte[] bCode = null;
		
		bCode = ObjectUtils.convertStringToNString(m_strCode, 12 ,true).getBytes();
		requestTR(TRKEY_STOCK_OOP, TR_STOCK_HOGA, bCode, 0);
	}
//----------------------------------------------------------------------
// Tr요청
//----------------------------------------------------------------------
	private void requestTR(int nTrKey, String packetType, byte[] bData, int nPrevNext) {
		// Packs the request into event args slots 1 to 5, with slot 0 left unset, and hands it to
		// OnObjectEvent under message code 134. Both callers pass 0 as nPrevNext.
		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs evt = new AxisEvents.evArgs();
		evt.m_countObj = 6;
		evt.m_obj = new Object[evt.m_countObj];
		evt.m_obj[1] = nTrKey;
		evt.m_obj[2] = packetType;
		evt.m_obj[3] = bData;
		evt.m_obj[4] = bData.length;
		evt.m_obj[5] = nPrevNext;
		msg.obj = evt;
		OnObjectEvent(msg, this);
	}
	
// 자식폼 생성.
	private void makeSubForm() {

		//좌측폼
		if (m_bLeftForm) {
			// An earlier left form is closed first so re-running does not stack forms.
			if (m_bLeftCreated) closeView(m_nLeftFormKey, m_hogaView);
			if(m_strLeftForm != null && m_strLeftForm.length() > 0){
				// The left form covers the sell-count and sell-volume columns of the buy half.
				// Example: count 10, row 52, Col2X 120 gives Rect(1, 522, 119, 1039) inside
				// HogaView.
				int nLeftFormTop  = (int)(m_nHogaCount * m_fHogaItemHeight);
				int nLeftFormLeft = 1;
				int nLeftFormBottom = (int)(m_nHogaCount * m_fHogaItemHeight * 2);
				int nLeftFormRight  = (int)m_fhoga5Col2X - 1;

				Rect rectFormLeft = new Rect(nLeftFormLeft, nLeftFormTop + 2, nLeftFormRight, nLeftFormBottom - 1);
				m_nLeftFormKey = createView(rectFormLeft, m_hogaView);
				attachForm(m_nLeftFormKey, m_strLeftForm);
				m_bLeftCreated = true;
			}
		}

		if (m_bRightForm) {
			if (m_bRightCreated) closeView(m_nRightFormKey, m_hogaView);

			String strRightFormName = m_strRightForm;
			if (strRightFormName != null && strRightFormName.length() > 0) {
				int nRightFormTop = 1;
				// The right form covers the buy columns of the sell half. Example: Col3X 240,
				// width 360, count 10, row 52 gives Rect(239, 1, 359, 519).
				int nRightFormLeft  	= (int)m_fhoga5Col3X - 1;
				int nRightFormBottom 	= (int)(m_nHogaCount * m_fHogaItemHeight) - 1;
				int nRightFormRight		= (int)(m_nWidth) - 1;

				Rect rectFormRight = new Rect(nRightFormLeft, nRightFormTop, nRightFormRight, nRightFormBottom);
				m_nRightFormKey = createView(rectFormRight, m_hogaView);
				attachForm(m_nRightFormKey, m_strRightForm);
				m_bRightCreated = true;
			}
		}
	}

	// 서브폼 스크롤 연동 여부 설정
	public void lu_setSubViewScroll(boolean actualLoad)
	{
		// When true, HogaScrollView lets touches on the lower left reach the left sub form instead
		// of scrolling.
		m_bSubViewScroll = actualLoad;
	}

	/**
	 * Closes only a popup that exists, and resets the key so a later lookup cannot reach the
	 * closed form.
	 */
	private void closePopup()
	{
		if (m_bPopupForm && m_bPopupCreated)
		{
			closeView(m_nPopupFormKey, m_hogaView);
			m_bPopupCreated = false;
			m_nPopupFormKey = -1;
		}
	}

	// Popup 생성. ( nStart : 호가 클릭 인덱스 )
	private void makePopup(int nStart) {
		// Opens the popup form at screen position: top = view screen y + (row - 1) * row height +
		// converted 6, minus the scroll offset. Example: screen y 200, row 9, height 52, offset 6,
		// scroll 261 gives 200 + 416 + 6 - 261 = 361. The popup spans the full width.
		if(m_bPopupForm && m_strPopupForm != null && m_strPopupForm.length() > 0){
			// Remembered so lu_changePopupData can step from this row.
			m_nSelectIndex = nStart;
			int left = 0;
			int top = 0;

			int[] loc = new int[] { 0, 0 };
			m_pView.getLocationOnScreen(loc);

			top  = (int)(loc[1] + (nStart - 1) * m_fHogaItemHeight) + (int)AxisLayout.sharedLayout().convertToHeight(6.0f);// +6 : 호가위 공백주는 형태
			int right = (int)m_nWidth;

			if (m_svHoga != null){
				top = top - m_svHoga.getScrollY();
			}

			int bottom = (int)(top + m_fPopupHeight);

			// 팝업 생성
			Rect rectPopup = new Rect(left, top, right, bottom);
			m_nPopupFormKey = MainActivity.getScreenInterface().getInterface().createPopup(m_strPopupForm, rectPopup, -2);
		}
	}

	/**
	 * Sends "MARKETDEPTHPRICE", a tab and the trimmed price under message code 130. Null or empty
	 * input sends the tag and tab only.
	 */
	private void pushPrice(String strPrice) {
		Message msg = new Message();
		msg.what = 130;
		if (strPrice != null && strPrice.length() >= 1) {
			msg.obj = "MARKETDEPTHPRICE" + "\t" + strPrice.trim();
		} else {
			msg.obj = "MARKETDEPTHPRICE" + "\t";
		}
		OnObjectEvent(msg, this);
	}
	
//=============================================
// Inner Class
//=============================================
	/**
	 * 서브폼 생성을위한 뷰.
	 * 상단 타이틀, 하단 정보, 라인을 그림.
	 */
	private class subView extends FrameLayout {
		// 버튼 눌림 상태 유무
		private boolean m_bPressed;
		// 생성자.
		public subView(Context context) {
			// Positioned with margins at the construction rect, so the parent must lay out
			// FrameLayout margins.
			super(context);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)m_nWidth, (int)m_nHeight, Gravity.TOP | Gravity.LEFT);
			lp.leftMargin = m_nLeft;
			lp.topMargin = m_nTop;
			setLayoutParams(lp);
			m_bPressed = false;
		}// Constructor

		// 그리기 오버라이딩.
		@Override
		protected void onDraw(Canvas canvas) {
			// 백그라운드 설정
			m_paintBack.setColor(m_nBackgroundColor);
			// Fills the whole area, then paints the title and bottom strips over it.
			canvas.drawRect(0, 0, m_nWidth, m_nHeight, m_paintBack);
			// 위쪽 타이틀 설정.
			if (m_bShowTop)
				canvas.drawRect(0, 0, m_nWidth, m_fTopHeight, m_paintTop);
			// 아래쪽 정보 설정.
			if (m_bShowBottom) {
				// Scrolling: the strip starts right under the viewport. Fixed: m_fHogaHeight is
				// one side, so it is doubled. Example: fixed layout with m_fHogaY 40 and 260 per
				// side places the strip from 560 to 600.
				if (m_fDispCount < m_nHogaCount) {
					canvas.drawRect(0, m_fHogaY + m_fHogaHeight, m_nWidth, (m_fHogaY + m_fHogaHeight + m_fBottomHeight), m_paintBottom);
				} else {
					canvas.drawRect(0, m_fHogaY + m_fHogaHeight * 2, m_nWidth, (m_fHogaY + m_fHogaHeight * 2 + m_fBottomHeight), m_paintBottom);
				}
			}

			if (m_bShowTop) // 타이틀 보여주기.
				drawTopData(canvas);
			if (m_bShowBottom) // 하단 보여주기.
				drawBottomData(canvas);

			// 선 그리기
			drawLine(canvas);
		} // onDraw

		// 선 그리기.
		private void drawLine(Canvas canvas) {
			// Strip borders use the main colour. The column separators in the title and bottom
			// strips use palette colour 1, and the main colour is restored at the end.
			m_paintLine.setColor(m_nMainLineColor);

			if (m_bShowTop) // 타이틀 아래쪽 선 그리기.
				canvas.drawLine(0, m_fTopHeight - m_fLineThick, m_nWidth,
						m_fTopHeight - m_fLineThick, m_paintLine);

			if (m_bShowBottom) // 하단 위쪽 선 그리기.
				canvas.drawLine(0, m_nHeight - m_fBottomHeight, m_nWidth,
						m_nHeight - m_fBottomHeight, m_paintLine);

			// 기본 선색지정
			m_paintLine.setColor(AxisColor.getARGB(1));

			// 패널 구분선 left
			canvas.drawLine(m_fhoga5Col2X - m_fLineThick / 2, 0, m_fhoga5Col2X
					- m_fLineThick / 2, m_fTopHeight - 1,
					m_paintLine);

			// 패널 구분선 right
			canvas.drawLine(m_fhoga5Col3X - m_fLineThick / 2, 0, m_fhoga5Col3X
					- m_fLineThick / 2, m_fTopHeight - 1,
					m_paintLine);

			// 패널 check label 구분선
			canvas.drawLine(m_fhoga5Col2X - m_fLineThick / 2, (m_nHeight
							- (m_fBottomHeight * 2 - 1) + 1),
					m_fhoga5Col2X - m_fLineThick / 2, m_nHeight + 1,
					m_paintLine);

			// 패널 v label 구분선
			canvas.drawLine(m_fhoga5Col3X - m_fLineThick / 2, (m_nHeight
							- (m_fBottomHeight * 2 - 1) + 1),
					m_fhoga5Col3X - m_fLineThick / 2, m_nHeight + 1, m_paintLine);

			// 건수, 비율
			canvas.drawLine(m_fhoga5Col1X - m_fLineThick / 2, 0,
					m_fhoga5Col1X - m_fLineThick / 2, m_fTopHeight - 1,

					m_paintLine);
			canvas.drawLine(m_fhoga5Col4X - m_fLineThick / 2, 0,
					m_fhoga5Col4X - m_fLineThick / 2, m_fTopHeight - 1,

					m_paintLine);

			// 원복
			m_paintLine.setColor(m_nMainLineColor);
		}

		// 하단 정보 보여주기.
		private void drawBottomData(Canvas canvas) {
			// Draws the totals label and signed difference in the price column, and the formatted
			// sell and buy sums in the volume columns.
			float height = m_fBottomHeight;
			float top;

			m_paintLabel.setColor(m_nHeadColor);

			if (m_fDispCount < m_nHogaCount) {
				top = m_fHogaY + m_fHogaHeight;

			} else {
				top = m_fHogaY + m_fHogaHeight * 2;
			}

			m_paintLabel.setColor(m_nHogaBottomLabelColor);// 총잔량 라벨 색상
			// 좌측에 총잔량 보여주기.
			ObjectUtils.drawText(canvas, m_paintLabel, "총잔량", m_fhoga5Col2X, top,
					m_fhoga5Col3WidthHalf, height, m_nPadding, 0, true);

			if (m_arrBottomText[1] != null && m_arrBottomText[1].length() > 0) {
				// 부호에 색상 설정.
				char c = m_arrBottomText[0].trim().charAt(0);
				int nColor;
				switch (c) {
					case '+':
						nColor = m_nUpColor;
						break;
					case '-':
						nColor = m_nDownColor;
						break;
					default:
						nColor = m_nEqualColor;
						break;
				}
				m_paintLabel.setColor(nColor);

				ObjectUtils.drawText(canvas, m_paintLabel, m_arrBottomText[1],
						m_fhoga5Col2X + m_fhoga5Col3WidthHalf, top,
						m_fhoga5Col3WidthHalf, height, m_nPadding, 0, true);

				m_paintLabel.setColor(m_nHeadColor);
			}

			// Label 설정.
			m_paintLabel.setTextSize(m_nFontSize);

			if (m_opValueLeft[1] != null){
				m_paintLabel.setColor(m_nHogaBottomLabelColor);
				ObjectUtils.drawText(canvas, m_paintLabel, m_opValueLeft[1], m_fhoga5Col1X, top, m_fhoga5Col2Width, height, m_nPadding, 1, true);
			}
			// 우측 호가.
			if (m_opValueRight[1] != null){
				m_paintLabel.setColor(m_nHogaBottomLabelColor);
				ObjectUtils.drawText(canvas, m_paintLabel, m_opValueRight[1], m_fhoga5Col3X, top, m_fhoga5Col4Width, height, m_nPadding, 2, true);
			}
			m_paintLabel.setColor(m_nEqualColor);
		}

		// 위쪽 정보 보여주기(호가, 건수, 비율 타이틀)
		private void drawTopData(Canvas canvas) {

			// Draws the count titles over the outer columns, the side titles over the volume
			// columns and, once available, the masked time over the price column.
			float height = m_fTopHeight;
			// Set색상
			m_paintLabel.setColor(m_nHeadColor);
			
			ObjectUtils.drawText(canvas, m_paintLabel, m_strTopText,0, 0, m_fhoga5Col1Width, height, m_nPadding, 0, true);
			ObjectUtils.drawText(canvas, m_paintLabel,m_strTopText,m_fhoga5Col4X, 0, m_fhoga5Col5Width, height, m_nPadding, 0, true);
			// 좌측 잔량.
			ObjectUtils.drawText(canvas, m_paintLabel, "매도잔량", m_fhoga5Col1X, 0, m_fhoga5Col2Width, height, m_nPadding, 0, true);
			// 우측 잔량.
			ObjectUtils.drawText(canvas, m_paintLabel, "매수잔량", m_fhoga5Col3X, 0, m_fhoga5Col4Width, height, m_nPadding, 0, true);

			// 시간
			if (m_opHogaTime[1] != null)
			{
				ObjectUtils.drawText(canvas, m_paintLabel, m_opHogaTime[1], m_fhoga5Col2X, 0, m_fhoga5Col3Width, height, m_nPadding, 0, true);
			}
			
			m_paintLabel.setColor(m_nEqualColor);
		}

		// 터치 이벤트 재정의
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A press and release inside the price column of the bottom strip calls toggleBottom.
			// When the strip is hidden, top stays 0 and the whole column height counts.
			float x = event.getX();
			float y = event.getY();

			float top = 0;
			if (m_bShowBottom){
				if (m_fDispCount < m_nHogaCount) top = m_fHogaY + m_fHogaHeight;
				else top = m_fHogaY + m_fHogaHeight * 2;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (x < m_fhoga5Col3X && x > m_fhoga5Col2X
						&& y < m_nHeight && y > top) {
					m_bPressed = true;
				}
				// Returning true on ACTION_DOWN is what lets this view receive the matching
				// ACTION_UP.
				return true;
			case MotionEvent.ACTION_UP:
				if (x < m_fhoga5Col3X && x > m_fhoga5Col2X
						&& y < m_nHeight && y > top) {
					if (m_bPressed) {
						toggleBottom();
					}
				}
				break;
			}
			return false;
		}// onTouch
	}
//----------------------------------------------------------------------
// 호가 뷰 ( 실제로는 잔량을 그림 )
//----------------------------------------------------------------------
	private class HogaView extends FrameLayout {
		// X & Y
		private float m_fXBottomButtonStart;
		private float m_fXBottomButtonEnd;
		// 클릭된 Top
		private int m_nClickedTop;
		private int m_nSelectHogaIndex;
		private String m_nSelectHogaPrice;

		// 생성자
		public HogaView(Context context) {
			// The tap column is fixed at construction to the price column as computed by
			// initVariables, which has already run by then.
			super(context);
			m_nClickedTop = -1;// 초기화
			m_nSelectHogaIndex = -1;
			m_nSelectHogaPrice = "";

			m_fXBottomButtonStart = m_fhoga5Col2X;
			m_fXBottomButtonEnd = m_fhoga5Col3X;
		}// Constructor---------------------------------

		// 그리기 이벤트.
		@Override
		protected void onDraw(Canvas canvas) {
			// Paints the price column backgrounds for the sell half and the buy half, then bars,
			// prices, volumes, counts and finally the lines and current-price box, so those stay
			// on top.
			float Y = 0;
			float totalheight = m_fHogaItemHeight * m_nHogaCount;

			m_paintBack.setColor(m_nSellBackColor);
			canvas.drawRect(m_fhoga5Col2X, Y, m_fhoga5Col3X, totalheight, m_paintBack);

			// 백그라운드 - 매수 (두번재 패널)------------------------------------------------------------start
			m_paintBack.setColor(m_nBuyBackColor);
			canvas.drawRect(m_fhoga5Col2X, totalheight, m_fhoga5Col3X, getHeight()-1, m_paintBack);
			// 기본잔량 배경색 ------------------------------------------------------------------------------ end

			// 호가 바 그리기.
			if(m_bShowChartContract) drawHogaBar(canvas);

			drawHoga(canvas); // 호가 그림.
			drawHogaVol(canvas); // 잔량 그림.
			if(m_bShowHogaSide) drawHogaSide(canvas); // 호가별 건수 그림.
			drawHogaLine(canvas);// 호가 선그림.
		}// onDraw---------------------------------

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The size ignores the measure spec: full width by 2 * count rows. Example: 10 rows of
			// 52 gives 1040, which is what the ScrollView scrolls through.
			setMeasuredDimension((int)m_nWidth, (int)(m_fHogaItemHeight * 2 * m_nHogaCount));
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					measureChild(child, widthMeasureSpec, heightMeasureSpec);
				}
			}
		}

		// 잔량 바 그리기
		private void drawHogaBar(Canvas canvas) {
			try {
				// Bars are scaled to the largest volume on either side. When that is 0 no bars are
				// drawn.
				float maxVol = getMaxVol();
				if (maxVol == 0) return;

				// Bars leave 10% of the row height free above and below.
				float margin = m_fHogaItemHeight * 0.1f;

				// 매도
				m_paintBar.setColor(m_nSellBarColor);
				for (int i = 0; i < m_nHogaCount; i++) {
					if (m_opHogaSellVol[0][m_nHogaCount - i - 1] != null && m_opHogaSellVol[0][m_nHogaCount - i - 1].trim().length() > 0) {
						float vol = Float.parseFloat(m_opHogaSellVol[0][m_nHogaCount - i - 1].trim());
						if (vol != 0) {
							float top = m_fHogaItemHeight * i + margin + 1;
							float bottom = m_fHogaItemHeight * (i + 1) - margin;
							// Sell bars grow leftward from the price column. Example: max 1000,
							// vol 250, Col1X 40, width 80 gives left = 40 + 80 * 0.75 = 100, a 20
							// px bar ending at 120.
							canvas.drawRect(m_fhoga5Col1X + m_fhoga5Col2Width * (1 - vol / maxVol), top, m_fhoga5Col2X, bottom, m_paintBar);
						}
					}
				}

				// 매수
				m_paintBar.setColor(m_nBuyBarColor);
				for (int i = 0; i < m_nHogaCount; i++) {
					if (m_opHogaBuyVol[0][i] != null && m_opHogaBuyVol[0][i].trim().length() > 0) {
						float vol = Float.parseFloat(m_opHogaBuyVol[0][i].trim());
						if (vol != 0) {
							// Buy rows are offset by the sell block height, and bars grow
							// rightward from Col3X.
							float top = m_fHogaItemHeight * m_nHogaCount + m_fHogaItemHeight * i + margin + 1;
							float bottom = m_fHogaItemHeight * m_nHogaCount + m_fHogaItemHeight * (i + 1) - margin;
							canvas.drawRect(m_fhoga5Col3X, top, m_fhoga5Col3X + m_fhoga5Col2Width * (vol / maxVol), bottom, m_paintBar);
						}
					}
				}
			} catch (NumberFormatException e) {
			}
		}

		// 호가 선
		private void drawHogaLine(Canvas canvas) {
			// 현재가 박스
			float currentPosition = getCurrentPositionY();

			// A box appears only for a positive y. It is inset 2.5 px so the 3 px stroke stays
			// inside the price column.
			if (currentPosition > 0){
				float borderWidth = 2.5f;
				canvas.drawRect(m_fhoga5Col2X + borderWidth,currentPosition + borderWidth,m_fhoga5Col3X - borderWidth,currentPosition + m_fHogaItemHeight - borderWidth,m_paintCurrentBox);
			}
			
			float fLineY = 0;
			// 가로선 그림.
			m_paintLine.setColor(m_nLineColor);
			// Row separators: sell rows span from the left edge to the end of the price column,
			// and buy rows span from the price column to the right edge.
			for (int i = 1; i < m_nHogaCount; i++) {
				fLineY = m_fHogaItemHeight * i;
				// 매도 부분 선 그리기.
				canvas.drawLine(0, fLineY - m_fLineThick / 2, m_fhoga5Col3X,fLineY - m_fLineThick / 2, m_paintLine);
				// 매수 부분에 선 그리기.
				canvas.drawLine(m_fhoga5Col2X,m_fHogaItemHeight * (m_nHogaCount + i) - m_fLineThick / 2,m_nWidth,m_fHogaItemHeight * (m_nHogaCount + i) - m_fLineThick / 2, m_paintLine);
			}

			m_paintLine.setColor(m_nMainLineColor);
			// 호가와 잔량 구분자 그어주기.
			canvas.drawLine(m_fhoga5Col2X - m_fLineThick / 2, 0, m_fhoga5Col2X - m_fLineThick / 2, m_fHogaHeight * 2, m_paintLine);
			canvas.drawLine(m_fhoga5Col3X - m_fLineThick / 2, 0, m_fhoga5Col3X - m_fLineThick / 2, m_fHogaHeight * 2, m_paintLine);
			m_paintLine.setColor(m_nLineColor);
			// 왼쪽, 오른쪽 선 하고 선그린다.
			if (m_bShowVerLine) {
				canvas.drawLine(m_fhoga5Col1X - m_fLineThick / 2, 0,m_fhoga5Col1X - m_fLineThick / 2, m_fHogaHeight,m_paintLine);
				canvas.drawLine(m_fhoga5Col4X - m_fLineThick / 2, m_fHogaHeight,m_fhoga5Col4X - m_fLineThick / 2, m_fHogaHeight * 2, m_paintLine);
				
				m_paintLine.setColor(m_nMainLineColor);
				canvas.drawLine(0, m_nHogaCount * m_fHogaItemHeight - m_fLineThick
						/ 2, m_nWidth, m_nHogaCount * m_fHogaItemHeight
						- m_fLineThick / 2, m_paintLine);
			}

		}// drawHogaLine---------------------------------

		// 호가 그리기
		private void drawHoga(Canvas canvas) {
			// 글씨
			float h = m_fHogaItemHeight;
			// 매도
			float width = 0;
			// For each index, the sell row i shows array index count - 1 - i and the buy row shows
			// index i, so the best prices meet in the middle.
			float top = 0;
			float left = 0;

			for (int i = 0; i < m_nHogaCount; i++) {
				left = m_fhoga5Col2X;

				if (m_bShowHogaRate)
				{
					width = m_fhoga5Col3WidthL;
				}
				else
				{
					width = m_fhoga5Col3Width;
				}

				// A row is drawn only when both raw and formatted values exist and the raw value
				// is not blank.
				if (m_opHogaSell[0][m_nHogaCount - i - 1] != null && m_opHogaSell[1][m_nHogaCount - i - 1] != null
						&& m_opHogaSell[0][m_nHogaCount - i - 1].trim().length() > 0) {
					char c = m_opHogaSell[0][m_nHogaCount - i - 1].trim().charAt(0);
					switch (c) {
						case '+':
							m_paintBoldText.setColor(m_nUpColor);
							break;
						case '-':
							m_paintBoldText.setColor(m_nDownColor);
							break;
						default:
							m_paintBoldText.setColor(m_nEqualColor);
							break;
					}

					top = m_fHogaItemHeight * i;

					ObjectUtils.drawText(canvas, m_paintBoldText, m_opHogaSell[1][m_nHogaCount - i - 1], left, top, width, h, m_nPadding, 0, true);


				}

				// 매수
				if (m_opHogaBuy[0][i] != null && m_opHogaBuy[1][i] != null
						&& m_opHogaBuy[0][i].trim().length() > 0) {
					char c = m_opHogaBuy[0][i].trim().charAt(0);
					switch (c) {
						case '+':
							m_paintBoldText.setColor(m_nUpColor);
							break;
						case '-':
							m_paintBoldText.setColor(m_nDownColor);
							break;
						default:
							m_paintBoldText.setColor(m_nEqualColor);
							break;
					}

					top = m_fHogaItemHeight * (m_nHogaCount + i);

					ObjectUtils.drawText(canvas, m_paintBoldText, m_opHogaBuy[1][i], left, top, width, h, m_nPadding, 0, true);
				}

				if(m_bShowHogaRate){
					int hogaRatePos = i;
					left = (m_fhoga5Col2X + m_fhoga5Col3WidthL);
					width = m_fhoga5Col3WidthR;

					// Rates are recalculated from the raw price on each draw, so a new standard
					// price shows up without touching the arrays.
					m_opHogaSellRate[m_nHogaCount - hogaRatePos - 1] = getHogaRate(m_opHogaSell[0][m_nHogaCount - hogaRatePos - 1]);

					if (m_opHogaSellRate[m_nHogaCount - hogaRatePos - 1] != null && m_opHogaSell[0][m_nHogaCount - hogaRatePos - 1] != null
							&& m_opHogaSell[0][m_nHogaCount - hogaRatePos - 1].trim().length() > 0) {
						char c = m_opHogaSell[0][m_nHogaCount - hogaRatePos - 1].trim().charAt(0);
						switch (c)
						{
							case '+':
								m_paintRateOutput.setColor(m_nUpColor);
								break;
							case '-':
								m_paintRateOutput.setColor(m_nDownColor);
								break;
							default:
								m_paintRateOutput.setColor(m_nEqualColor);
								break;
						}

						top = m_fHogaItemHeight * hogaRatePos;
						// The rate occupies the right part of the price column, after the left
						// price width.
						ObjectUtils.drawText(canvas, m_paintRateOutput, m_opHogaSellRate[m_nHogaCount - hogaRatePos - 1], left, top, width, h, m_nPadding, 2, true);
					}

					m_opHogaBuyRate[hogaRatePos] = getHogaRate(m_opHogaBuy[0][hogaRatePos]);

					if (m_opHogaBuyRate[hogaRatePos] != null && m_opHogaBuy[0][hogaRatePos] != null
							&& m_opHogaBuy[0][hogaRatePos].trim().length() > 0){
						char c = m_opHogaBuy[0][hogaRatePos].trim().charAt(0);
						switch (c)
						{
							case '+':
								m_paintRateOutput.setColor(m_nUpColor);
								break;
							case '-':
								m_paintRateOutput.setColor(m_nDownColor);
								break;
							default:
								m_paintRateOutput.setColor(m_nEqualColor);
								break;
						}

						top = m_fHogaItemHeight * (m_nHogaCount + hogaRatePos);
						ObjectUtils.drawText(canvas, m_paintRateOutput, m_opHogaBuyRate[hogaRatePos], left, top, width, h, m_nPadding, 2, true);
					}
				}
			}
		}// drawHoga---------------------------------

		// 잔량 그리기.
		private void drawHogaVol(Canvas canvas) {

			// Volumes use the equal colour throughout, with sell rows reversed like the prices.
			float width = 0;
			float left = 0;
			float top = 0;
			float h = m_fHogaItemHeight;

			m_paintOutput.setColor(m_nEqualColor);

			for (int i = 0; i < m_nHogaCount; i++) {

				width = m_fhoga5Col2Width;
				left = m_fhoga5Col1X;

				if (m_opHogaSellVol[0][m_nHogaCount - i - 1] != null	&& m_opHogaSellVol[1][m_nHogaCount - i - 1] != null) {
					top = m_fHogaItemHeight * i;
					ObjectUtils.drawText(canvas, m_paintOutput, m_opHogaSellVol[1][m_nHogaCount - i - 1], left, top, width, h, m_nPadding, 2, true);
				}

				width = m_fhoga5Col4Width;
				left = m_fhoga5Col3X;

				// 매수
				if (m_opHogaBuyVol[0][i] != null && m_opHogaBuyVol[1][i] != null) {
					top = m_fHogaItemHeight * (m_nHogaCount + i);
					ObjectUtils.drawText(canvas, m_paintOutput, m_opHogaBuyVol[1][i], left, top, width, h, m_nPadding, 2, true);
				}
			}
		}// drawHogaVol---------------------------------

		// 호가별 잔량 표시(건수)
		private void drawHogaSide(Canvas canvas) {

			// Count cells show the first character of the raw value (dropped when it is "0")
			// joined with the formatted value minus its first character.
			int nColor;
			float width = m_fhoga5Col1Width;
			float left = 0;
			float top = 0;
			float h = m_fHogaItemHeight;

			for (int i = 0; i < m_nHogaCount; i++) {

				width = m_fhoga5Col1Width;
				left = 0;

				if (m_opHogaSellSide[0][m_nHogaCount - i - 1] != null	&& m_opHogaSellSide[1][m_nHogaCount - i - 1] != null
						&& m_opHogaSellSide[0][m_nHogaCount - i - 1].trim().length() > 0) {

					char c = m_opHogaSellSide[0][m_nHogaCount - i - 1].trim().charAt(0);
					switch (c) {
						case '+':
							nColor = m_nUpColor;
							break;
						case '-':
							nColor = m_nDownColor;
							break;
						default:
							nColor = m_nEqualColor;
							break;
					}
					m_paintOutput.setColor(nColor);

					top = m_fHogaItemHeight * i;

					String sHigaSide;
					if (m_opHogaSellSide[0][m_nHogaCount - i - 1] != null && m_opHogaSellSide[0][m_nHogaCount - i - 1].trim().length() > 0) {
						sHigaSide = m_opHogaSellSide[0][m_nHogaCount - i - 1].substring(0, 1).trim();
					} else {
						sHigaSide = "";
					}

					if(sHigaSide.equals("0")) sHigaSide = "";

					// 호가 잔량 생성.
					String hogaVol = m_opHogaSellSide[1][m_nHogaCount - i - 1];

					// substring(1) needs a non-empty string; it is only taken when the trimmed
					// value has content.
					if(hogaVol.trim().length() > 0) hogaVol = hogaVol.substring(1, hogaVol.length());

					ObjectUtils.drawText(canvas, m_paintOutput, sHigaSide + hogaVol, left, top, width, h, m_nPadding, 2, true);
				}

				width = m_fhoga5Col5Width;
				left = m_fhoga5Col4X;

				// 매수
				if (m_opHogaBuySide[0][i] != null && m_opHogaBuySide[1][i] != null
						&& m_opHogaBuySide[0][i].trim().length() > 0) {

					char c = m_opHogaBuySide[0][i].trim().charAt(0);
					switch (c) {
						case '+':
							nColor = m_nUpColor;
							break;
						case '-':
							nColor = m_nDownColor;
							break;
						default:
							nColor = m_nEqualColor;
							break;
					}

					m_paintOutput.setColor(nColor);

					top = m_fHogaItemHeight * (m_nHogaCount + i);

					String sHigaSide;
					if (m_opHogaBuySide[0][i] != null && m_opHogaBuySide[0][i].trim().length() > 0) {
						sHigaSide = m_opHogaBuySide[0][i].substring(0, 1).trim();
					} else {
						sHigaSide = "";
					}

					if(sHigaSide.equals("0")) sHigaSide = "";

					String hogaVol = m_opHogaBuySide[1][i];

					if(hogaVol.trim().length() > 0) hogaVol = hogaVol.substring(1, hogaVol.length());

					// 호가 잔량 생성.
					ObjectUtils.drawText(canvas, m_paintOutput, sHigaSide + hogaVol, left, top, width, h, m_nPadding, 2, true);
				}
			}
		}

		/**
		 * Returns the absolute percentage difference from the standard price. Example: "+10500"
		 * against "10000" gives |500 * 100 / 10000| = 5.00%. An identical string gives "0.00%".
		 * Null, empty or "0" input and parse errors give "".
		 */
		public String getHogaRate(String price)
		{
			String tmp = "";

			try{
				if(m_strStandardPrice != null && price != null && !price.equals("") && !price.trim().equals("0")){
					if(price.equals(m_strStandardPrice)){
						return "0.00%";
					}
					// 호가 현재가 + 기준가격
					float fA = Integer.parseInt(price.substring(1).trim());	// 부호 때문에 한글자 삭제
					if(fA == 0) return tmp;
					float fB = Integer.parseInt(m_strStandardPrice.trim());
					float rate = (fA - fB) * 100;
					rate = rate / fB;
					rate = Math.abs(rate);		// 업다운 비율값이므로 절대화
					DecimalFormat df = new DecimalFormat("0.00");
					return df.format(rate) + "%";
				}
			}catch (Exception e) {
			}

			return tmp;
		}

		/**
		 * 호가 마우스 터치시
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Taps are handled only when the bottom strip is shown. The row is y / row height.
			// Example: row 52, y 470 gives screen row 9, which is sell[0] with ten rows.
			if (m_bShowBottom) {
				float x = event.getX();
				float y = event.getY();// 실제 좌표
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (x >= m_fXBottomButtonStart && x <= m_fXBottomButtonEnd) {
						// Y좌표로 배열인덱스 구함.
						m_nClickedTop = (int) (y / m_fHogaItemHeight);
						// Only presses in the price column are claimed, so the release of that
						// press arrives here.
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
					// Y좌표로 배열인덱스 구함.
					int top = (int) (y / m_fHogaItemHeight);// 아이템1개의 높이를 절대좌표의 y값으로 나눠줌(실제 타겟의 위치)

					// Selection changes only when press and release land on the same row.
					if (m_nClickedTop == top) // 클리어된 탑과 구해진 탑이 값이 같으면 이벤트를 발생.
					{
						if(m_nSelectHogaIndex != top)// 이전인덱스와 다를 경우만 점검
						{
							m_nSelectHogaIndex = top;

							String arrSplitString[] = {"", "", ""};

							if(m_nSelectHogaIndex > m_nHogaCount - 1) // >> 매수로 하기
							{
								if(m_opHogaBuy[1][m_nSelectHogaIndex - m_nHogaCount] == null) return false;

								arrSplitString[0] = m_opHogaBuy[1][m_nSelectHogaIndex - m_nHogaCount];// 매수호가
								m_nSelectHogaPrice = arrSplitString[0];
							}
							else if(m_nSelectHogaIndex < m_nHogaCount) // << 매도로 하기
							{
								if(m_opHogaSell[1][Math.abs(m_nSelectHogaIndex - (m_nHogaCount - 1))] == null) return false;
								arrSplitString[0] = m_opHogaSell[1][Math.abs(m_nSelectHogaIndex - (m_nHogaCount - 1))]; // 매도호가
								m_nSelectHogaPrice = arrSplitString[0];
							}

							// A popup opens for a new selection only when none is open and the row
							// has a formatted price.
							if (!m_bPopupCreated && m_nSelectHogaPrice != null && m_nSelectHogaPrice.trim().length() > 0) {
								makePopup(m_nSelectHogaIndex);
								m_bPopupCreated = true;
							}
						}
						else
						{//이전 호가버튼 리터치가 일어나면, 선택을 해제한다
							// Tapping the selected row again clears the selection if its formatted
							// price has not changed.
							if (top > m_nHogaCount - 1)// 인덱스가 m_nHogaCount보다 큰경우는 매수값
							{
								if(m_opHogaBuy[1][m_nSelectHogaIndex - m_nHogaCount] == null) return false;

								String arrSplitString = m_opHogaBuy[1][m_nSelectHogaIndex - m_nHogaCount];// 매수호가

								if (m_nSelectHogaPrice.equals(arrSplitString))
								{
									m_nSelectHogaPrice = "";
									m_nSelectHogaIndex = -1;
								}
							}
							else
							{
								if(top < m_nHogaCount)// 인덱스가 m_nHogaCount보다 작은경우는 매도값
								{
									if(m_opHogaSell[1][Math.abs(m_nSelectHogaIndex - (m_nHogaCount - 1))] == null) return false;

									String arrSplitString = m_opHogaSell[1][Math.abs(m_nSelectHogaIndex - (m_nHogaCount - 1))]; // 매도호가

									if (m_nSelectHogaPrice.equals(arrSplitString))
									{
										m_nSelectHogaPrice = "";
										m_nSelectHogaIndex = -1;
									}
								}
							}
						}

						// 시세 Push
						if(m_nSelectHogaIndex != -1)
						{
							// The raw, signed price of the touched row is sent when a row is
							// selected; otherwise an empty price clears it.
							if (top < m_nHogaCount) {
								pushPrice(m_opHogaSell[0][m_nHogaCount - top - 1]);
							} else {
								pushPrice(m_opHogaBuy[0][top - m_nHogaCount]);
							}
						}
						else // 호가 미 선택 상태
						{
							pushPrice("");
						}

						m_nClickedTop = -1;
						// m_nClickedTop is reset so a later release without a matching press is
						// ignored.
						m_hogaView.invalidate();
					}
					break;
				}
			}
			return false;
		}
	} // HogaView----------------------------------------------------------------------
//----------------------------------------------------------------------
// 호가 그리그
//----------------------------------------------------------------------
	private class HogaScrollView extends ScrollView {
		/**
		 * ScrollView for the rows in the scrolling layout. It intercepts touches as usual except
		 * in one region reserved for the left sub form.
		 */
		public HogaScrollView(Context context) {
			super(context);
		}

		/**
		 * When linking is on, touches left of the price column and more than a converted 50 below
		 * the viewport height, measured in content coordinates, are not intercepted. Example:
		 * viewport 520 gives content y above 570.
		 */
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			/*
			 * 호가와 서브폼간 터치간섭 해결
			 */
			if ( m_bSubViewScroll
				&& ev.getY() + getScrollY() > m_fHogaHeight + AxisLayout.sharedLayout().convertToHeight(50) 
				&& ev.getX() < m_fhoga5Col2X) {
				return false;
			}
			
			return super.onInterceptTouchEvent(ev);
		}
	}

	/**
	 * MarketType
	 * 현재마켓이 어딘지 나타내는 변수
	 */
	private enum MarketType
	{
		/**
		 * STOCK and ELW share the regular request; OTIME uses the after-hours request, parser and
		 * field ids.
		 */
		STOCK,//정규
		ELW,
		OTIME
	}

//----------------------------------------------------------------------
// 전체 폼끼리의 연동함수
//----------------------------------------------------------------------
	public static void triggerToFormObject(AxisForm myForm, int formID, String identifier, String command) {
		// Sends the form key, identifier and command under message code 135; lu_requestTR uses it
		// to tell each sub form to "refresh".
		Message msg = new Message();
		msg.what = 135;
		AxisEvents.evArgs evt = new AxisEvents.evArgs();
		evt.m_countObj = 3;
		evt.m_obj = new Object[evt.m_countObj];
		evt.m_obj[0] = formID;
		evt.m_obj[1] = identifier;
		evt.m_obj[2] = command;

		msg.obj = evt;

		myForm.OnObjectEvent(msg, myForm);
	}
	
	/**
	 * Puts the name in msg.obj and the key in arg1, sends message code 133, then reads msg.obj
	 * back. If it now holds an AxisForm that form is returned; otherwise the result is null.
	 */
	public static AxisForm getObjectForm(AxisForm myForm, int formID, String formName)
	{
		Message msg = new Message();
		msg.what = 133;
		msg.obj = formName;
		msg.arg1 = formID;
		myForm.OnObjectEvent(msg, myForm); // 차트폼 리턴
		Object obj = msg.obj;
		if(obj instanceof AxisForm) // 차트폼 차트객체 형태
			return (AxisForm)obj;

		return null;
	}
	//----------------------------------------------------
	// END
	//----------------------------------------------------
}
