/*
 * Draws a one-day intraday price line for a single code, colored by whether each stretch sits
 * above or below the previous close. requestTR raises a request to the host form as event 134. The
 * reply comes back through setData(byte[], int, int), is copied and posted to m_pHandler, which
 * chooses the domestic or global-index parser by the code's CodeInfo.strGubn, fills m_arrData with
 * time and price points, trims it to m_nDataCount and calls refresh. refresh makes the inner view
 * compute the price range, the drawing mode and every point's x and y; its onDraw then paints the
 * grid, time labels, graph and dashed previous-close line. Real-time pushes update or append
 * five-minute points the same way and are ignored while a request is outstanding (m_bSend), and
 * setProperties must size the layout before any coordinates are computed.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import app.chart.data.ChartDataProperty;
import app.format.ChartRequest;
import app.format.PriceTextUtils;
import app.format.TrManager;
import chart.tr.TrChartParser;
import chart.tr.TrInput;
import chart.tr.TrScreenInfo;
import app.chart.util.ChartColorManager;
import app.market.data.CodeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.co.cyvero.StockPredictor.main.MainActivity;

/**
 * Form component wrapping axChartDaySubView; the outer fields hold layout sizes, colors, points
 * and range, and the inner view reads and writes them directly, so both work on one shared set of
 * state.
 */
public class axChartDay extends AxisForm {
    
    //==============================================================================
    private axChartDaySubView   m_pView    = null;
    /**
     * Rect from the layout properties; returned by getRect(true) and replaced by setRect, but not
     * used for drawing.
     */
    private Rect                m_rectSelf = null;
    /**
     * Rect passed to the constructor; its width and height size the view in onMeasure and form the
     * base of the chart area computed in setProperties.
     */
    private Rect                m_rectDraw = null;
    
    /** 차트 이미지 시작 x 좌표 */
    private float               m_nLeft   = 0;
    /** 차트 이미지 시작 y 좌표 */
    private float               m_nTop    = 0;
    /** 차트 이미지 넓이 */
    private float               m_nWidth  = 0;
    /** 차트 이미지 높이 */
    private float               m_nHeight = 0;
    /** 하단 시간 높이 */
    private float               m_fBottomHeight = 0;
    /** 차트 높이 */
    private float               m_fChartHeight            = 0;
    /** 차트 상단 Gap 높이 */
    private float               m_fChartGapHeightTop      = 0;
    /** 차트 하단 Gap 높이 */
    private float   			m_fChartGapHeightBottom   = 0;
    /** x축 단위 값 */
    private float               m_fXUnit        = 0;
    /** 해외지수 체크 */
    private boolean      		m_bGrobalIdx		= false;
    //==============================================================================

    /** 배경색 */
    private int     			m_nBackColor       = 0;
    /** 상승 라인색 */
    private int     			m_nUpColor         = 0;
    /** 상승 위쪽 Shade 컬러 값 */
    private int     			m_nShadeUpTColor   = 0;
    /** 상승 아래쪽 Shade 컬러 값 */
    private int     			m_nShadeUpBColor   = 0;
    /** 하락 라인색 */
    private int     			m_nDownColor       = 0;
    /** 하락 위쪽 Shade 컬러 값 */
    private int     			m_nShadeDownTColor = 0;
    /** 하락 아래쪽 Shade 컬러 값 */
    private int     			m_nShadeDownBColor = 0;
    /** text color 값 */
    private int     			m_nTextColor       = 0;
    /** 전일 Line color */
    private int     			m_nYesterdayLineColor = 0;
    /** 시간 Line color */
    private int     			m_nTimeLineColor      = 0;
    /** 외곽선 Line color */
    private int     			m_nOutLineColor       = 0;

    //==============================================================================
    /** 그래프 라인 두께 */
    private int         		m_nGraphLineThick     = 1;
    /** 전일 라인 두께 */
    private int         		m_nYesterdayLineThick = 2;
    /** 시간 라인 두께 */
    private int         		m_nTimeLineThick      = 2;
    /** 외곽선 라인 두께 */
    private int         		m_nOutLineThick       = 1;

    //==============================================================================
    /** 보이는 여부 */
    private boolean     		m_bVisible   = true;
    /** 그래디션 여부 */
    private boolean     		m_bGradation = false;
    
    /**
     * Copied into both the ChartDataProperty and the TrInput built in requestTR.
     */
    private int         		m_nRealTimePeriod = 5;
    
    //==============================================================================
    /** 데이터 최고가 */
    private float   			m_nHighPrice  = 0;
    /** 데이터 최저가 */
    private float   			m_nLowPrice   = 0;
    /** 전일가 */
    private float   			m_nYesterday  = 0;
    /** 차트 최소 기준 값 */
    private float   			m_nMin        = 0;
    /** 차트 최대 기준 값 */
    private float   			m_nMax        = 0;
    /** 시간, 가격, 위치 정보를 갖고 있는 list */
    private ArrayList<axChartDayData> m_arrData = new ArrayList<axChartDayData>();
    /**
     * Code used for requests and code-list lookups; lu_requestTR strips a leading J or A from
     * seven-character codes, and free sets it to null.
     */
    private String      		m_strCode      = "";
    /**
     * Key that push topics must equal in pushObject; taken from the first field of each reply, or
     * from m_strCode when that field is blank.
     */
    private String      		m_strRtsCode   = "";
    /** 장 시작 시간 */
    private String      		m_strStartTime = "";
    /** 장 종료 시간 */
    private String      		m_strEndTime   = "";
    /** 차트 데이터 개수 */
    private int					m_nDataCount = 72;
    /** 기준 날짜 이후 차트 데이터 개수 */
    private int     			m_nDataCount_second = 78;
    
    /** 현재 날짜 */
    private Date				m_pToday = null;
    /** 데이터 개수/시간축 변경 기준 날짜 */
    private Date				m_pTransDate = null;
    /** 기준 날짜 값 */
    private String				m_strTransDate = "20160801";
    /** 기준 날짜 경과 여부 */
    private boolean				m_bTransDate = false;
    
    //==============================================================================
    /** 데이터 비정상적인 상태 체크 */
    private boolean				m_bInvalidData = true;
    
    /**
     * Receives message 100 to request data again for the code held in obj, and message 200 to
     * parse a reply held in obj.
     */
    private Handler  			m_pHandler = null;
    /**
     * True from lu_requestTR until the reply has been parsed in message 200; while set, pushObject
     * drops ticks so they are not merged into a list that the reply will clear and rebuild.
     */
    private boolean 			m_bSend    = false;
    
    /**
     * When false, setProperties gives the time strip zero height and drawTimeLine draws neither
     * grid lines nor labels.
     */
    private boolean				m_bUseGrid = true;
    /**
     * Selects the padded layout branch in setProperties; the gap fields take the padding values in
     * both branches.
     */
    private boolean				m_bUsePadding = false;
    
    /** 차트에서 여백 - 좌 */
    private int         		m_nPaddingLeft   = 0;
    /** 차트에서 여백 - 상 */
    private int         		m_nPaddingTop    = 0;
    /** 차트에서 여백 - 우 */
    private int         		m_nPaddingRight  = 0;
    /** 차트에서 여백 - 하 */
    private int         		m_nPaddingBottom = 0;
    
    /** 외곽선 checking */
    private boolean				m_bDrawOutLine = false;
    //==============================================================================
    public axChartDay(Context context, fmProperties.foLayoutProperties properties, Rect rect) {
        // Order matters here: the view and the data count must exist before setProperties runs,
        // because it computes the x step from m_nDataCount and calls the view's setData.
        super(context, properties, rect);
        ChartColorManager.initChartColorManager(context);
        TrManager.getInstance().setContext(context);
        
        m_rectDraw = rect;
        m_rectSelf = properties.m_rect;
        
        m_pView = new axChartDaySubView(context);
        m_pView.setBackgroundColor(Color.TRANSPARENT);
        
        // Compares today with the fixed switch date in m_strTransDate: on or after it, 78 points
        // are kept instead of 72 and drawTimeLine uses the 13-part grid; if parsing fails, the
        // defaults stay.
        SimpleDateFormat transFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        m_pToday = new Date();
        try {
	        m_pTransDate = transFormat.parse(m_strTransDate);
			if(m_pToday.compareTo(m_pTransDate) >= 0) {
				m_nDataCount = m_nDataCount_second;
				m_bTransDate = true;
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
        
        
        // Handler() binds to the looper of the thread running the constructor, so that thread
        // needs one, and all parsing and redrawing triggered by messages runs there.
        m_pHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);

                switch(msg.what) {
                // Posted by pushObject one second after a SMARTRTS open notice; obj carries the
                // code to request again.
                case 100 : // TR 재요청
                	lu_requestTR((String)msg.obj);
                	break;
                // Reply bytes copied in setData(byte[], int, int); codes whose CodeInfo.strGubn is
                // "2" use the global-index parser, all others the domestic one.
                case 200 : {//TR_Data 처리

					final byte[] pData = (byte[]) msg.obj;
					CodeInfo codeInfo = MainActivity.getConfigure().getCodeList().getCodeInfo(7, m_strCode);
					if (codeInfo != null && codeInfo.strGubn != null && codeInfo.strGubn.trim().equals("2")) {
						dispatchTR_GlobalIndex(pData);
					} else {
						dispatchTR(pData);
					}

                    // Cleared only after parsing, so pushes stay blocked until the new list is
                    // complete.
                    m_bSend = false;
                    }
                    break;
                }
            }
        };
        
        
        
        
        setProperties(properties);
    }
    
    /**
     * 일간 TR_Data 처리
     * @param pData
     */
    private void dispatchTR(byte[] pData) {
        // Parses a domestic reply into m_arrData and m_nYesterday, then refreshes; m_strCode is
        // null only after free, so a reply arriving later is dropped here.
        if (m_strCode == null) {
            return;
        }
        
        // Clearing first means every early return below leaves an empty list with m_bInvalidData
        // set, so the view draws only the grid.
        this.clear();
        
        // Top-level fields of the reply are separated by this byte; the chart rows inside one
        // field use newlines and tabs instead.
        final char CHAR_TAB = 0x13;
        final String strCode = m_strCode;
        
        if (pData == null || pData.length < 1) {
            return;
        }
        
        ArrayList<String> linelist = new ArrayList<String>();
        PriceTextUtils.ParsingCharByte(pData, linelist, CHAR_TAB);
        // At least three fields are required because the previous close and the chart block are
        // read from the third-last and second-last positions.
        if (linelist.size() < 3) {
            return;
        }
        // The first field holds the real-time key; a blank one falls back to the requested code.
        String strRts = linelist.get(0);
        if (strRts == null || strRts.trim().length() <= 0) {
            strRts = strCode;
        }
        
        m_strRtsCode = strRts.trim();
        final int CODE_INDEX = 1;
        // Previous close from the third-last field; a blank field gives 0, and a non-numeric one
        // throws NumberFormatException out of handleMessage. Example: with five fields, index 2 is
        // the close and index 3 the chart block.
        float price = linelist.get(linelist.size() - (2 + CODE_INDEX)) != null && linelist.get(linelist.size() -(2+1)).trim().length() > 0 ? Float.parseFloat(linelist.get(linelist.size() - (2+1))) : 0;
        m_nYesterday = price;

        ArrayList<String> chartlist = new ArrayList<String>();
        final char CHAR_NEWLINE = 0x0A;
        final char CHAR_TAB_2   = 0x09;
        final int  FIELDLEN     = 9;
        // Second-last field: a fixed ChartRequest.LENGTH header followed by the rows; a field no
        // longer than the header yields no points.
        String strProp = linelist.get(linelist.size() - (1+1));
        if (strProp != null && strProp.length() > ChartRequest.LENGTH) {
            String strData = strProp.substring(ChartRequest.LENGTH);
            if (strData == null || strData.length() < 1) {
                return;
            }
            // Rows are split on newlines; when the splitter returns nothing, the whole block is
            // tried as one row.
            PriceTextUtils.ParsingCharByte(strData.getBytes(), chartlist, CHAR_NEWLINE);
            if (chartlist.size() < 1) {
                chartlist.add(strData);
            }
            for (int i = 0; i < chartlist.size(); i++) {
                String str = chartlist.get(i);
                // Only rows for which FindTab returns 8 are parsed, others are skipped silently;
                // within a row, field 1 is the time and field 2 the price.
                if (PriceTextUtils.FindTab(str.getBytes(), 0) == FIELDLEN - 1) {
                    ArrayList<String> tmplist = new ArrayList<String>();
                    PriceTextUtils.ParsingCharByte(str.getBytes(), tmplist, CHAR_TAB_2);
                    
                    // Times are normalised to six digits so they match push times: 93500 becomes
                    // "093500".
                    String strTime = String.format("%06d", Integer.parseInt(tmplist.get(1)));
                    float v = axChartSingleTrProperty.parseFloat(tmplist.get(2));
                    // Prices are divided by 100 for eight-character codes and for codes that are
                    // neither six characters long nor start with J; six-character codes keep the
                    // raw value. Example: an eight-character code with raw 25350 gives 253.5.
                    if (strCode.length() == 8 || (strCode.length() != 6 && strCode.charAt(0) != 'J')) {
                        v /= 100f;
                    }
                    // Points are appended in reply order; setData spaces them by index, so this
                    // order is also the left-to-right order on screen.
                    m_arrData.add(new axChartDayData(strTime, v));
                }
            }
        }

    	// m_bInvalidData gates all range and coordinate work in the view's setData and the graph
    	// drawing in onDraw.
    	if (m_arrData != null) {
    		if (m_arrData.size() > 0) {
    			m_bInvalidData = false;
    		} else {
    			m_bInvalidData = true;
    		}
		} else {
			m_bInvalidData = true;
		}

        // Drops the oldest points from the front until at most m_nDataCount remain; 80 parsed rows
        // with a count of 78 lose the first two.
        boolean bRemove = true;
        while (bRemove) {
            bRemove = false;
            if (m_arrData != null && m_arrData.size() > m_nDataCount) {
                m_arrData.remove(0);
                bRemove = true;
            }
        }
        
        // Recomputes range and coordinates and schedules a redraw.
        refresh();
    }
    
    /**
     * axChartDay GlobalIndex TR_Data 처리
     * @param pData
     */
    private void dispatchTR_GlobalIndex(byte[] pData) {

        // Same layout as dispatchTR, with three differences: prices are always divided by 100, a
        // zero previous close is replaced by the first price, and m_bGrobalIdx is set so the view
        // uses its own x-step rule.
        this.clear();

        final char CHAR_TAB = 0x13;

        if (pData == null || pData.length < 1) {
            return;
        }

        ArrayList<String> linelist = new ArrayList<String>();
        PriceTextUtils.ParsingCharByte(pData, linelist, CHAR_TAB);
        if (linelist.size() < 3) {
            return;
        }
        String strRts = linelist.get(0);
        if (strRts == null || strRts.trim().length() <= 0) {
            strRts = m_strCode;
        }

        m_strRtsCode = strRts.trim();
        final int CODE_INDEX = 1;
        float price = linelist.get(linelist.size() - (2 + CODE_INDEX)) != null && linelist.get(linelist.size() -(2+1)).trim().length() > 0 ? Float.parseFloat(linelist.get(linelist.size() - (2+1))) : 0;
        m_nYesterday = price;

        ArrayList<String> chartlist = new ArrayList<String>();
        final char CHAR_NEWLINE = 0x0A;
        final char CHAR_TAB_2   = 0x09;
        final int  FIELDLEN     = 9;
        String strProp = linelist.get(linelist.size() - (1+1));
        if (strProp != null && strProp.length() > ChartRequest.LENGTH) {
            String strData = strProp.substring(ChartRequest.LENGTH);
            if (strData == null || strData.length() < 1) {
                return;
            }
            PriceTextUtils.ParsingCharByte(strData.getBytes(), chartlist, CHAR_NEWLINE);
            if (chartlist.size() < 1) {
                chartlist.add(strData);
            }
            for (int i = 0; i < chartlist.size(); i++) {
                String str = chartlist.get(i);
                if (PriceTextUtils.FindTab(str.getBytes(), 0) == FIELDLEN - 1) {
                    ArrayList<String> tmplist = new ArrayList<String>();
                    PriceTextUtils.ParsingCharByte(str.getBytes(), tmplist, CHAR_TAB_2);

                    String strTime = String.format("%06d", Integer.parseInt(tmplist.get(1)));
                    // Example: raw 245012 becomes 2450.12.
                    float v = axChartSingleTrProperty.parseFloat(tmplist.get(2)) / 100f;
                    // When the close field was blank or zero, the first point becomes the
                    // reference, so the baseline sits at the opening value and later points are
                    // colored against it.
                    if(m_nYesterday == 0f){
                    	m_nYesterday = v;
                    }
                    m_arrData.add(new axChartDayData(strTime, v));
                }
            }
        }

    	if (m_arrData != null) {
    		if (m_arrData.size() > 0) {
    			m_bInvalidData = false;
    		} else {
    			m_bInvalidData = true;
    		}
		} else {
			m_bInvalidData = true;
		}

        boolean bRemove = true;
        while (bRemove) {
            bRemove = false;
            if (m_arrData != null && m_arrData.size() > m_nDataCount) {
                m_arrData.remove(0);
                bRemove = true;
            }
        }

    	// Nothing in this class resets this flag, so once a global-index reply is parsed, the view
    	// keeps that x-step rule for this instance.
    	m_bGrobalIdx = true;
        refresh();
    }
    
    /**
     * 종목 코드로 종목 구분 코드를 구함
     * @param strCode
     * @return 구분 코드
     */
    public static String getStockGubn(String strCode) {
        // Maps code length and first character to a symbol. Six characters starting with 5, 6 or 7
        // give "4", other six-character codes Stock_Chart. Eight characters starting with 1 or 4
        // give First_Chart, 2 or 3 Option_Chart, and any other eight-character code an empty
        // string. Every other length, the empty string included, gives Jisu_Chart, and a null code
        // throws NullPointerException.
        String strGubn;
        if (strCode.length() == 6) {
            if (strCode.charAt(0) == '5' || strCode.charAt(0) == '6' || strCode.charAt(0) == '7') {
                strGubn = "4";
            } else {
                strGubn = ChartGubunSymbol.Stock_Chart;
            }
        } else if (strCode.length() == 8) {
            char cFirst = strCode.charAt(0);
            if (cFirst == '1' || cFirst == '4') {
                strGubn = ChartGubunSymbol.First_Chart;
            } else if (cFirst == '2' || cFirst == '3') {
                strGubn = ChartGubunSymbol.Option_Chart;
            } else {
                strGubn = "";
            }
        } else {
            strGubn = ChartGubunSymbol.Jisu_Chart;
        }
        return strGubn;
    }
    
    /**
     * One chart point: time text as HHMMSS, price, and the view coordinates that setData fills in;
     * pushObject may overwrite the price in place.
     */
    private class axChartDayData {
        /** 시간 */
        public String m_strTime = "";
        /** 시간의 x 좌표값 */
        public float  m_fX = 0;
        /** 시간의 y 좌표값 */
        public float  m_fY = 0;
        /** 값 */
        public float m_nPrice = 0;
        
        public axChartDayData(String strTime, float nPrice) {
                m_strTime = strTime;
                m_nPrice  = nPrice;
                
                // Coordinates stay zero until the view's setData places the point.
                m_fX = 0;
                m_fX = 0;
        }
    }
    
    /**
     * Inner view that turns the outer data into pixel positions in setData and paints them in
     * onDraw; its paints and paths are created once and reused across frames.
     */
    private class axChartDaySubView extends View {
        /** View - 배경 색 */
        private Paint   m_paintBack        = null;
        /** View - 그래프 정보 */
        private Paint   m_paintGraph       = null;
        /** View - 그래프 UP 정보 */
        private Paint   m_paintGraphUp     = null;
        /** View - 그래프 Down 정보 */
        private Paint   m_paintGraphDown   = null;
        /** View - 그래프 Shade 정보 */
        private Paint   m_paintShade       = null;
        /** View - 그래프 Shade UP 정보 */
        private Paint   m_paintShadeUp     = null;
        /** View - 그래프 Shade Down  정보 */
        private Paint   m_paintShadeDown   = null;
        /** View - 시간 Text 정보 */
        private Paint   m_paintText        = null;
        /** View - 시간 Line 정보 */
        private Paint   m_paintLine        = null;
        /** View - 배경 영역 */
        private Rect    m_rectBack         = null;
        /** View 그래프 그리는 상태 값 */
        private GraphStatus m_nDrawStatus = null;
        /** View 점선 그리기 */
        private DashPathEffect m_dashPathEffect = null;
        /** 그래프 생성 Path */
        private Path    m_pathGraph        = null;
        /** Shader 생성 Path */
        private Path    m_pathShader       = null;
           
        public axChartDaySubView(Context context) {
            super(context);
        }
        
        /**
         * Runs on every refresh; paints are created lazily, but their colors and widths are
         * reapplied each time, so property changes take effect at the next call.
         */
        private void setData() {
            if (m_paintBack == null) {
                m_paintBack = new Paint();
            }
            m_paintBack.setAntiAlias(true);
            m_paintBack.setColor(m_nBackColor);
            
            if (m_paintGraph == null) {
                m_paintGraph = new Paint();
            }
            m_paintGraph.setAntiAlias(true);
            m_paintGraph.setStyle(Style.STROKE);
            m_paintGraph.setStrokeWidth(m_nGraphLineThick);
            
            if (m_paintGraphUp == null) {
                m_paintGraphUp = new Paint();
            }
            m_paintGraphUp.setAntiAlias(true);
            m_paintGraphUp.setColor(m_nUpColor);
            m_paintGraphUp.setStyle(Style.STROKE);
            m_paintGraphUp.setStrokeWidth(m_nGraphLineThick);
            
            if (m_paintGraphDown == null) {
                m_paintGraphDown = new Paint();
            }
            m_paintGraphDown.setAntiAlias(true);
            m_paintGraphDown.setColor(m_nDownColor);
            m_paintGraphDown.setStyle(Style.STROKE);
            m_paintGraphDown.setStrokeWidth(m_nGraphLineThick);
            
            if (m_paintShade == null) {
                m_paintShade = new Paint();
            }
            m_paintShade.setAntiAlias(true);
            m_paintShade.setStyle(Style.FILL);
            
            if (m_paintShadeUp == null) {
                m_paintShadeUp = new Paint();
            }
            m_paintShadeUp.setAntiAlias(true);
            m_paintShadeUp.setStyle(Style.FILL);
            
            if (m_paintShadeDown == null) {
                m_paintShadeDown = new Paint();
            }
            m_paintShadeDown.setAntiAlias(true);
            m_paintShadeDown.setStyle(Style.FILL);
            
            Typeface tf = AxisFont.getInstance().getFont(null, 0, 0);
            
            if (m_paintText == null) {
                m_paintText = new Paint();
            }
            m_paintText.setAntiAlias(true);
            m_paintText.setColor(m_nTextColor);
            m_paintText.setTypeface(tf);
            // Text is 60% of the time strip height: a 50 px strip gives 30 px text, and with the
            // grid off the size is 0.
            m_paintText.setTextSize(m_fBottomHeight * 0.6f);
            m_paintText.setTextAlign(Align.CENTER);
            
            if (m_paintLine == null) {
                m_paintLine = new Paint();
            }
            m_paintLine.setAntiAlias(true);
            m_paintLine.setStyle(Style.STROKE);
            
            // The background covers the chart width and height from the view origin; padding
            // offsets are not added.
            m_rectBack = new Rect(0,0,(int)m_nWidth, (int)m_nHeight);
            
            if (m_dashPathEffect == null) {
            	// Dashes of 2 px on and 2 px off, phase 1, for the previous-close line.
            	m_dashPathEffect = new DashPathEffect(new float[] {2, 2}, 1);
            }
            
            if (m_pathGraph == null) {
            	m_pathGraph = new Path();
            }
            if (m_pathShader == null) {
            	m_pathShader = new Path();
            }
            
            // With invalid data the old coordinates are left untouched and only a redraw is
            // scheduled.
            if (!m_bInvalidData) {
        		m_nHighPrice = 0;
                m_nLowPrice  = 0;
                
                // Finds high and low over the kept points; the list is already trimmed to
                // m_nDataCount.
                for (int i = 0; i < m_arrData.size() && i < m_nDataCount; i++) {
                        float nPrice = m_arrData.get(i).m_nPrice;
                        
                        // 초기값
                        if (i == 0) {
                                m_nHighPrice = nPrice;
                                m_nLowPrice  = nPrice;
                        }
                        
                        if (nPrice > m_nHighPrice) {
                                m_nHighPrice = nPrice;
                        }
                        if (nPrice < m_nLowPrice) {
                                m_nLowPrice = nPrice;
                        }
                }
                // The range is widened to include the previous close when all prices sit on one
                // side of it. All at or above gives UP with min = close, all at or below gives
                // DOWN with max = close, otherwise BOTH. Example: close 100 and prices 101 to 105
                // give min 100, max 105, UP. Prices all equal to the close take the UP branch and
                // leave min = max.
                m_nMin = m_nLowPrice;
                m_nMax = m_nHighPrice;
                // m_pView is this same view, so this sets its own m_nDrawStatus.
                m_pView.m_nDrawStatus = GraphStatus.BOTH;
                // 차트 기준 가격을 잡기 위함
                if (m_nLowPrice >= m_nYesterday) {  // 최저가가 전일 가보다 높을 경우
                        m_nMin = m_nYesterday;
                        m_pView.m_nDrawStatus = GraphStatus.UP;
                } else if (m_nHighPrice <= m_nYesterday) {  //  최고가가 전일 가보다 낮을 경우
                        m_nMax = m_nYesterday;
                        m_pView.m_nDrawStatus = GraphStatus.DOWN;
                }
                
                // x starts at the left padding in the padded layout and at 0 otherwise.
                float x = m_nLeft;
                int nTmpSize = m_nDataCount;
                
                // 해외지수일 때 x축 단위 재계산
                if(m_bGrobalIdx){
					// Global-index x step: with a count of 91 or more and at most 83 points, 83
					// slots are used; with a count under 72, 72 slots; otherwise m_nDataCount.
					// Example: width 820 and 83 slots give a step of 10.
					if(m_nDataCount >= 91 && m_arrData.size() <= 83){
						nTmpSize = 83;
					}else if(m_nDataCount < 72){
						nTmpSize = 72;
					}
					m_fXUnit = m_nWidth / (nTmpSize - 1);						
				}
                
                // A single point has no range, so its y comes from the same comparison as the
                // mode: the top gap when at or above the close, the chart height less the top gap
                // when at or below, the middle otherwise.
                if(m_arrData.size() == 1){                    	
                	m_arrData.get(0).m_fX = x;
                	if (m_nLowPrice >= m_nYesterday) {  // 최저가가 전일 가보다 높을 경우
                        m_arrData.get(0).m_fY = m_fChartGapHeightTop;
                    } else if (m_nHighPrice <= m_nYesterday) {  //  최고가가 전일 가보다 낮을 경우
                    	m_arrData.get(0).m_fY = m_fChartHeight - m_fChartGapHeightTop;
                    }else{ // 전일가가 최고가와 최저가 사이일 경우
                    	m_arrData.get(0).m_fY = m_fChartHeight/2f;
                    }
                }else{
                	for (int i = 0; i < m_arrData.size(); i++) {
                        m_arrData.get(i).m_fX = x;
                        // Linear map from price to y, with max at the top gap and min at the chart
                        // height less the bottom gap; a flat range falls to the middle. Example:
                        // max 105, min 100, price 102, chart height 200 and no gaps give y = 3/5 ×
                        // 200 = 120.
                        m_arrData.get(i).m_fY = (m_nMax == m_nMin) ? m_fChartHeight/2f : (m_nMax - m_arrData.get(i).m_nPrice) / (m_nMax - m_nMin)
                                        * (m_fChartHeight - (m_fChartGapHeightTop+m_fChartGapHeightBottom)) + m_fChartGapHeightTop;
                        // x advances one fixed step per point, so positions follow list index, not
                        // the point's time.
                        x += m_fXUnit;
                	}
                }
            }
            
            
            // postInvalidate schedules onDraw on the UI thread from whichever thread calls it.
            postInvalidate();
        }
        
        /**
         * Drops paints and paths; a later setData recreates them lazily.
         */
        public void free() {
            m_paintBack = null;
            m_paintGraph = null;
            m_paintGraphUp = null;
            m_paintGraphDown = null;
            m_paintShade = null;
            m_paintShadeUp = null;
            m_paintShadeDown = null;
            m_paintText = null;
            m_paintLine = null;
            m_rectBack  = null;
            m_nDrawStatus = null;
            m_dashPathEffect = null;
            m_pathGraph = null;
            m_pathShader = null;
        }
        
        /**
         * Paints in this order: background, grid and time labels, graph, the dashed previous-close
         * line in BOTH mode, and the outline last so it lies on top.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            if (!m_bVisible) {
                return;
            }
            
            if (m_rectBack != null) {
                    canvas.drawRect(m_rectBack, m_paintBack);
            }
            
            //==============================================================================
            drawTimeLine(canvas);
            //==============================================================================
            
            if(!m_bInvalidData){
            	//==============================================================================
                m_pathGraph.reset();
                m_pathShader.reset();
                // Both paths were just reset; the Up and Down drawers append to them without
                // resetting m_pathShader themselves.
                drawGraph(canvas);                
                //==============================================================================
                if(this.m_nDrawStatus == GraphStatus.BOTH){
                	// Same price-to-y map as setData, applied to the previous close; in BOTH mode
                	// low < close < high, so the divisor is positive. Example: min 95, max 105,
                	// close 100, height 200 and no gaps give y = 100.
                	float nY = m_fChartGapHeightTop + (m_fChartHeight-(m_fChartGapHeightTop+m_fChartGapHeightBottom)) * ((m_nMax - m_nYesterday) / (m_nMax - m_nMin));
                	
                	m_pathGraph.reset();
                	// The line spans the chart width starting from the left padding.
                	m_pathGraph.moveTo(m_nPaddingLeft , nY);
                	m_pathGraph.lineTo(m_nPaddingLeft + m_nWidth , nY);
                	
    				m_paintLine.setColor(m_nYesterdayLineColor);
    				m_paintLine.setStrokeWidth(m_nYesterdayLineThick);
    				m_paintLine.setPathEffect(m_dashPathEffect);
    				canvas.drawPath(m_pathGraph, m_paintLine);
    				// m_paintLine is shared with the grid and outline, so the dash effect is
    				// removed after use.
    				m_paintLine.setPathEffect(null);
    				m_pathGraph.reset();                	
                }
                //==============================================================================
            }
            
            
            drawOutLine(canvas, m_bDrawOutLine);
        }
        
        /**
         * When the grid is on, the bottom line and three quarter lines are always drawn. Hour
         * labels depend on the code's strGubn: "1" gets fixed labels 09 to 15, "2" gets labels
         * built from the session times, and any other value gets no vertical lines.
         */
        private void drawTimeLine(Canvas canvas) {
        	if (!m_bUseGrid) {
        		return;
        	}
        	m_paintLine.setColor(m_nTimeLineColor);
            m_paintLine.setStrokeWidth(m_nTimeLineThick);
            
            canvas.drawLine(0, m_fChartHeight, m_nWidth, m_fChartHeight, m_paintLine);
            
            canvas.drawLine(0, m_fChartHeight/4.0f * 1, m_nWidth, m_fChartHeight/4.0f * 1, m_paintLine);
            canvas.drawLine(0, m_fChartHeight/4.0f * 2, m_nWidth, m_fChartHeight/4.0f * 2, m_paintLine);
            canvas.drawLine(0, m_fChartHeight/4.0f * 3, m_nWidth, m_fChartHeight/4.0f * 3, m_paintLine);
            
            // Looked up on every frame; a missing entry falls through to the case with no labels.
            CodeInfo codeInfo = MainActivity.getConfigure().getCodeList().getCodeInfo(7, m_strCode);

        	ArrayList<String> m_strList = new ArrayList<String>();		
        	 
        	if (codeInfo != null && codeInfo.strGubn != null && codeInfo.strGubn.trim().equals("1")) {      	
            	 m_strList.add("09");
            	 m_strList.add("10");
            	 m_strList.add("11");
            	 m_strList.add("12");
            	 m_strList.add("13");
            	 m_strList.add("14");
            	 m_strList.add("15");                
                 
                 // The widths of the first and last label keep those labels clear of the left and
                 // right edges.
                 int nFontWidthFirst = (int)Math.ceil(m_paintText.measureText(m_strList.get(0)));    
                 int nFontWidthLast = (int)Math.ceil(m_paintText.measureText(m_strList.get(6)));    
            		                
                 // After the switch date the width is cut into 13 equal parts, with lines at the
                 // even parts 2 to 12; before it, into 6 parts with lines at 1 to 5. Example: a
                 // width of 650 gives a line every 100 px after the switch.
                 if(m_bTransDate) {
	                 canvas.drawLine(m_nWidth/13.0f * 2, 0, m_nWidth/13.0f * 2, m_fChartHeight, m_paintLine);
	                 canvas.drawLine(m_nWidth/13.0f * 4, 0, m_nWidth/13.0f * 4, m_fChartHeight, m_paintLine);
	                 canvas.drawLine(m_nWidth/13.0f * 6, 0, m_nWidth/13.0f * 6, m_fChartHeight, m_paintLine);
	                 canvas.drawLine(m_nWidth/13.0f * 8, 0, m_nWidth/13.0f * 8, m_fChartHeight, m_paintLine);
	                 canvas.drawLine(m_nWidth/13.0f * 10, 0, m_nWidth/13.0f * 10, m_fChartHeight, m_paintLine);
	                 canvas.drawLine(m_nWidth/13.0f * 12, 0, m_nWidth/13.0f * 12, m_fChartHeight, m_paintLine);

	                 // The text baseline sits three quarters of the way down the time strip; the
	                 // 09 label is centered at its own width, so its left half stays inside the
	                 // view.
	                 canvas.drawText(m_strList.get(0), nFontWidthFirst, m_fChartHeight + m_fBottomHeight*1.5F/2, m_paintText);
	                 canvas.drawText(m_strList.get(1), m_nWidth/13.0f * 2, m_fChartHeight + m_fBottomHeight*1.5F/2, m_paintText);
	                 canvas.drawText(m_strList.get(2), m_nWidth/13.0f * 4, m_fChartHeight + m_fBottomHeight*1.5F/2, m_paintText);
	                 canvas.drawText(m_strList.get(3), m_nWidth/13.0f * 6, m_fChartHeight + m_fBottomHeight*1.5F/2, m_paintText);
	                 canvas.drawText(m_strList.get(4), m_nWidth/13.0f * 8, m_fChartHeight + m_fBottomHeight*1.5F/2, m_paintText);
	                 canvas.drawText(m_strList.get(5), m_nWidth/13.0f * 10, m_fChartHeight + m_fBottomHeight*1.5F/2, m_paintText);
	                 canvas.drawText(m_strList.get(6), m_nWidth/13.0f * 12, m_fChartHeight + m_fBottomHeight*1.5F/2, m_paintText);		    
                 }else{
	                 canvas.drawLine(m_nWidth/6.0f * 1, 0, m_nWidth/6.0f * 1, m_fChartHeight, m_paintLine);
	                 canvas.drawLine(m_nWidth/6.0f * 2, 0, m_nWidth/6.0f * 2, m_fChartHeight, m_paintLine);
	                 canvas.drawLine(m_nWidth/6.0f * 3, 0, m_nWidth/6.0f * 3, m_fChartHeight, m_paintLine);
	                 canvas.drawLine(m_nWidth/6.0f * 4, 0, m_nWidth/6.0f * 4, m_fChartHeight, m_paintLine);
	                 canvas.drawLine(m_nWidth/6.0f * 5, 0, m_nWidth/6.0f * 5, m_fChartHeight, m_paintLine);
	                 
	                 canvas.drawText(m_strList.get(0), nFontWidthFirst, m_fChartHeight + m_fBottomHeight*1.5F/2, m_paintText);
	                 canvas.drawText(m_strList.get(1), m_nWidth/6.0f * 1, m_fChartHeight + m_fBottomHeight*1.5F/2, m_paintText);
	                 canvas.drawText(m_strList.get(2), m_nWidth/6.0f * 2, m_fChartHeight + m_fBottomHeight*1.5F/2, m_paintText);
	                 canvas.drawText(m_strList.get(3), m_nWidth/6.0f * 3, m_fChartHeight + m_fBottomHeight*1.5F/2, m_paintText);
	                 canvas.drawText(m_strList.get(4), m_nWidth/6.0f * 4, m_fChartHeight + m_fBottomHeight*1.5F/2, m_paintText);
	                 canvas.drawText(m_strList.get(5), m_nWidth/6.0f * 5, m_fChartHeight + m_fBottomHeight*1.5F/2, m_paintText);
	                 // The last label is centered one text width in from the right edge.
	                 canvas.drawText(m_strList.get(6), m_nWidth - nFontWidthLast, m_fChartHeight + m_fBottomHeight*1.5F/2, m_paintText);		    
                 }
        	} else if (codeInfo != null && codeInfo.strGubn != null && codeInfo.strGubn.trim().equals("2")) { //해외지수
                // Both session times empty means no labels; otherwise each must hold at least four
                // digits as HHMM, set through lu_setDataTime.
                if(m_strStartTime != null && m_strStartTime.length() == 0 && m_strEndTime != null && m_strEndTime.length() == 0){
                	return;
                }
                int nStartTime = Integer.parseInt(m_strStartTime.substring(0, 2));
                int nEndTime   = Integer.parseInt(m_strEndTime.substring(0, 2));
                int nStartMin = Integer.parseInt(m_strStartTime.substring(2, 4));
                int nEndMin = Integer.parseInt(m_strEndTime.substring(2, 4));
                
                ArrayList<String> nTimeList = new ArrayList<String>();
                
                // Builds one label per whole hour between start and end, starting at the next hour
                // when the start minute is not zero. Example: start "0930" and end "1600" give 10
                // through 16. An end hour at or before the start hour gives no labels, and labels
                // carry no leading zero.
                int nSize = nEndTime - nStartTime;

                for(int i=0; i<nSize; i++){
                    if(i == 0){
                        if(nStartMin == 0){
                            nTimeList.add(Integer.toString(nStartTime));
                        }else{
                            nTimeList.add(Integer.toString(nStartTime+1));
                        }
                    }else{
                        if(nTimeList.size() > 0){
                            int nTime = Integer.parseInt(nTimeList.get(i-1))+1;
                            nTimeList.add(Integer.toString(nTime));
                        }
                    }
                }
                // Slot count for label positions, raised to 72 when fewer points are held.
                int nTmp = m_arrData.size();

                // 첫 데이터가 9시 정각이 아니면 첫 시간 표시를 건너뜀
                int nTimeIndex = (m_arrData.size() > 0 && nTimeList.size() > 0 && nTimeList.get(0).equals("9") && !m_arrData.get(0).m_strTime.equals("090000")) ? 1 : 0;

                //데이터 개수가 72 미만이면 72로 설정
                if(nTmp < 72){
                    nTmp = 72;
                }

                if(nTimeList.size() > 0){
                    for(int j=0; j< m_arrData.size(); j++){
                        // A label is placed at the first remaining point whose time equals the
                        // label plus "0000", e.g. label "10" matches "100000"; its x is that
                        // point's index times width / (slots − 1).
                        if(m_arrData.get(j).m_strTime.equals(nTimeList.get(nTimeIndex)+"0000")){
                            Rect r = new Rect();
                            m_paintText.getTextBounds(nTimeList.get(nTimeIndex), 0, nTimeList.get(nTimeIndex).length(), r);
                            // Alignment flips to RIGHT when a label would run past the right edge;
                            // the setting stays on m_paintText until the next setData resets it to
                            // CENTER.
                            if((m_nWidth/(nTmp-1))*j + r.width() > m_nWidth){
                            	m_paintText.setTextAlign(Align.RIGHT);
                            }else if((m_nWidth/(nTmp-1))*j + r.width() < 0){
                            	m_paintText.setTextAlign(Align.LEFT);
                            }else{
                            	m_paintText.setTextAlign(Align.CENTER);
                            }
                            canvas.drawText(nTimeList.get(nTimeIndex), ((m_nWidth/(nTmp-1))*j), m_fChartHeight + (m_fBottomHeight*1.5F)/2, m_paintText);
                            canvas.drawLine((m_nWidth/(nTmp-1))*j, 0, ((m_nWidth/(nTmp-1))*j), m_fChartHeight, m_paintLine);
                            // Labels are consumed in order, so each point is only matched against
                            // the next pending label.
                            nTimeIndex++;
                            if(nTimeList.size() <= nTimeIndex){
                                break;
                            }
                        }
                    }
                }

                //7개 미만일경우 그림
                if(nTmp <= 72 && nTimeIndex < 7){
                    // With at most 72 slots and fewer than seven labels placed, the remaining
                    // labels up to the seventh are placed by time instead of by a matching point.
                    for(; nTimeIndex<7; nTimeIndex++){
                        int nTime = 0;
                        if(nStartMin == 0){
                            nTime = nStartTime + nTimeIndex;
                        }else{
                            nTime = (nStartTime+1) + nTimeIndex;
                        }
                        int nMinGab = 0;
                        // Slot of the label: 12 five-minute slots per hour plus the slots left in
                        // the starting hour. Example: a 09:30 start and label index 2 give hour 12
                        // at slot 24 + 6 = 30, which is x = 710 / 71 × 30 = 300 for width 710.
                        nMinGab = (12*nTimeIndex+((60-nStartMin)/5));
                        nTimeList.add(Integer.toString(nTime));
                        Rect r = new Rect();
                        m_paintText.getTextBounds(nTimeList.get(nTimeIndex), 0, nTimeList.get(nTimeIndex).length(), r);
                        if((m_nWidth/(nTmp-1))*nMinGab + r.width() > m_nWidth){
                        	m_paintText.setTextAlign(Align.RIGHT);
                        }else if((m_nWidth/(nTmp-1))*nMinGab + r.width() < 0){
                        	m_paintText.setTextAlign(Align.LEFT);
                        }else{
                        	m_paintText.setTextAlign(Align.CENTER);
                        }
                        canvas.drawText(nTimeList.get(nTimeIndex), (m_nWidth/(nTmp-1))*nMinGab, m_fChartHeight + (m_fBottomHeight*1.5F)/2, m_paintText);
                        canvas.drawLine((m_nWidth/(nTmp-1))*nMinGab, 0, ((m_nWidth/(nTmp-1))*nMinGab), m_fChartHeight, m_paintLine);
                    }
                }
        	}
        }
        
        /**
         * 읽어온 데이터를 통해 그래프 그리는 로직(좌 -> 우)
         * @param canvas
         */
        private void drawGraph(Canvas canvas) {
            // Chooses the drawer from m_nDrawStatus, which setData sets from the range and clear
            // resets to UP.
            if(m_arrData == null || m_arrData.size() <= 0){
        		return;
        	}
            
            switch(this.m_nDrawStatus) {
                case UP: {
                    drawGraphUp(canvas);
                    break; 
                }
                case DOWN: {
                    drawGraphDown(canvas);
                    break; 
                }
                case BOTH: {
                	drawGraphBoth(canvas);
                	break;
                }
            }
        }
        
        /**
         * Rising mode: the line path follows the points, and the shade path follows them too, then
         * closes along the chart bottom to fill the area beneath.
         */
        private void drawGraphUp(Canvas canvas) {
            if(m_arrData == null || m_arrData.size() < 1) {
                return;
            }
            
            Rect rect = null;
            for(int i = 0; i < m_arrData.size(); i++) {
                if(i == 0) {
                    // Points are drawn at their stored y plus the top gap.
                    m_pathGraph.moveTo(m_arrData.get(i).m_fX, m_fChartGapHeightTop + m_arrData.get(i).m_fY);
                    m_pathShader.moveTo(m_arrData.get(i).m_fX, m_fChartGapHeightTop + m_arrData.get(i).m_fY);
                } else {
                    m_pathGraph.lineTo(m_arrData.get(i).m_fX, m_fChartGapHeightTop + m_arrData.get(i).m_fY);
                    m_pathShader.lineTo(m_arrData.get(i).m_fX, m_fChartGapHeightTop + m_arrData.get(i).m_fY);
                }
            }
            
            // A lone point is stretched one x step to the right so the line and shade have width.
            if (m_arrData.size() == 1) { //1개일때 
            	m_pathGraph.lineTo(m_arrData.get(0).m_fX + m_fXUnit, m_arrData.get(0).m_fY + m_fChartGapHeightTop);
            	m_pathShader.lineTo(m_arrData.get(0).m_fX + m_fXUnit, m_arrData.get(0).m_fY + m_fChartGapHeightTop);
            	m_pathShader.lineTo(m_arrData.get(0).m_fX + m_fXUnit, (m_fChartHeight) + m_fChartGapHeightTop);
            } else { 
            	m_pathShader.lineTo(m_arrData.get(m_arrData.size() - 1).m_fX, (m_fChartHeight) + m_fChartGapHeightTop);
            }            
            
            m_pathShader.lineTo(m_arrData.get(0).m_fX, (m_fChartHeight) + m_fChartGapHeightTop);
            m_pathShader.lineTo(m_arrData.get(0).m_fX, m_arrData.get(0).m_fY + m_fChartGapHeightTop);
            
            // The gradient spans the chart rectangle from the top color to the bottom color; CLAMP
            // holds the end colors outside it.
            rect = new Rect(0, (int)m_fChartGapHeightTop, (int)m_nWidth, (int)(m_fChartGapHeightTop + m_fChartHeight));
            
            m_paintShade.setShader(new LinearGradient(  0, rect.top, 
                                                        0, rect.bottom,
                                                        m_nShadeUpTColor, m_nShadeUpBColor, Shader.TileMode.CLAMP));
            m_paintGraph.setColor(m_nUpColor);
            
            // The shade is painted first so the line sits on top of it.
            if (m_bGradation) {
            	canvas.drawPath(m_pathShader, m_paintShade);  
            }
            canvas.drawPath(m_pathGraph, m_paintGraph);  
            m_pathGraph.reset();
        }
        
        /**
         * Falling mode: same as drawGraphUp, but the shade closes upward along the top gap,
         * filling the area above the line.
         */
        private void drawGraphDown(Canvas canvas) {  				 
            if(m_arrData == null || m_arrData.size() < 1) {
                return;
            }
            
            Rect rect = null;
            for(int i = 0; i < m_arrData.size(); i++) {
                if(i == 0) {
                    m_pathGraph.moveTo(m_arrData.get(i).m_fX, m_fChartGapHeightTop + m_arrData.get(i).m_fY);
                    m_pathShader.moveTo(m_arrData.get(i).m_fX, m_fChartGapHeightTop+ m_arrData.get(i).m_fY);
                } else {
                    m_pathGraph.lineTo(m_arrData.get(i).m_fX, m_fChartGapHeightTop + m_arrData.get(i).m_fY);
                    m_pathShader.lineTo(m_arrData.get(i).m_fX, m_fChartGapHeightTop+ m_arrData.get(i).m_fY);
                }
            }

            if (m_arrData.size() == 1) { //1개일때 
            	m_pathGraph.lineTo(m_arrData.get(0).m_fX + m_fXUnit, m_arrData.get(0).m_fY + m_fChartGapHeightTop);
            	m_pathShader.lineTo(m_arrData.get(0).m_fX + m_fXUnit, m_arrData.get(0).m_fY + m_fChartGapHeightTop);
            	m_pathShader.lineTo(m_arrData.get(0).m_fX + m_fXUnit, (0)+ m_fChartGapHeightTop);
            } else {
            	m_pathShader.lineTo(m_arrData.get(m_arrData.size() - 1).m_fX, (0)+ m_fChartGapHeightTop);
            }
            
            m_pathShader.lineTo(m_arrData.get(0).m_fX, (0)+ m_fChartGapHeightTop);
            m_pathShader.lineTo(m_arrData.get(0).m_fX, m_arrData.get(0).m_fY + m_fChartGapHeightTop);
            
            rect = new Rect(0, (int)m_fChartGapHeightTop, (int)m_nWidth, (int)(m_fChartGapHeightTop +m_fChartHeight));
            
            m_paintShade.setShader(new LinearGradient(  0, rect.top, 
                                                        0, rect.bottom,
                                                        m_nShadeDownTColor, m_nShadeDownBColor, Shader.TileMode.CLAMP));
            m_paintGraph.setColor(m_nDownColor);
            
            if (m_bGradation) {
            	canvas.drawPath(m_pathShader, m_paintShade);  	
            }
            canvas.drawPath(m_pathGraph, m_paintGraph);  			
            m_pathGraph.reset();
        }
        
        /**
         * Splits the line into runs that stay on one side of the previous close and draws each run
         * through the three-argument overload in its own color.
         */
        private void drawGraphBoth(Canvas canvas) {
            float nPrice = 0;
            float nNextPrice = 0;
            
            GraphColor bfColor = GraphColor.EQUAL;
            GraphColor nColor = GraphColor.EQUAL;
            ArrayList<axChartDayGraph> graphList = new ArrayList<axChartDayGraph>();
            axChartDayGraph graph = null;
            // y of the previous close, used as the meeting point wherever the line crosses it.
            float y = m_fChartGapHeightTop + (m_fChartHeight-(m_fChartGapHeightTop+m_fChartGapHeightBottom)) * ((m_nMax - m_nYesterday) / (m_nMax - m_nMin));
            // Each pass looks at a point and its successor; the successor's side decides whether
            // the current run continues, ends at a crossing, or ends on a point equal to the
            // close.
            for (int i = 0; i < m_arrData.size() - 1; i++) {
                nPrice = m_arrData.get(i).m_nPrice;
                nNextPrice = m_arrData.get(i + 1).m_nPrice;
                
                /*
                 1. 현재 위치 상승, 하락
                 2. 다음 위치 상승, 하락
                */
                
                if(nPrice > m_nYesterday) { // 현재 시간대 데이터 상승
                        nColor = GraphColor.UP;
                } else if(nPrice == m_nYesterday) { // 현재 시간대 데이터 동일
                        nColor = GraphColor.EQUAL;
                } else { // 현재 시간대 데이터 하락
                        nColor = GraphColor.DOWN;
                }
                
                // 다음 시간대 데이터 상승, 동일, 하락
                if(nNextPrice > m_nYesterday) {
                    bfColor = GraphColor.UP;
                } else if(nNextPrice == m_nYesterday) {
                    bfColor = GraphColor.EQUAL;
                } else {
                    bfColor = GraphColor.DOWN;
                }
                
                if(nColor == GraphColor.UP) {
                    if(nColor != bfColor) { // 상 -> 하, 상 -> 동
                        // Up to equal: the run ends at the next point, which lies on the close,
                        // and is drawn now; continue skips the add below.
                        if(bfColor == GraphColor.EQUAL) { // 상 -> 동
                                graphList.add(new axChartDayGraph(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY));
                                graph = new axChartDayGraph(m_arrData.get(i + 1).m_fX, m_arrData.get(i + 1).m_fY);
                                graphList.add(graph);
                                    
                                drawGraphBoth(canvas, nColor, graphList);
                                    
                                graphList.clear();
                                continue;
                        } else { // 상 -> 하
                                // Up to down: the run ends half an x step to the right on the
                                // close line, and that same point starts the next run, so the
                                // crossing sits at the midpoint instead of being interpolated.
                                graphList.add(new axChartDayGraph(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY));
                                graphList.add(new axChartDayGraph(m_arrData.get(i).m_fX +m_fXUnit/2, y));
                                
                                drawGraphBoth(canvas, nColor, graphList);
                            
                                graphList.clear();
                                
                                graph = new axChartDayGraph(m_arrData.get(i).m_fX +m_fXUnit/2, y);
                            }
                    } else { // 상 -> 상
                                graph = new axChartDayGraph(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY);
                    }
                } else if(nColor == GraphColor.EQUAL) {
                        // An equal point starts a new run only when the next point leaves the
                        // close; consecutive equal points are skipped.
                        if(nColor != bfColor) {
                                graph = new axChartDayGraph(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY);
                        } else {
                                continue;
                        }
                } else if(nColor == GraphColor.DOWN){
                        if(nColor != bfColor) { // 하 -> 상, 하 -> 동
                                if(bfColor == GraphColor.EQUAL) { // 하 -> 동
                                    graphList.add(new axChartDayGraph(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY));
                                    graph = new axChartDayGraph(m_arrData.get(i + 1).m_fX, m_arrData.get(i + 1).m_fY);
                                    graphList.add(graph);
                                    
                                    drawGraphBoth(canvas, nColor, graphList);
                                    
                                    graphList.clear();
                                    continue;
                                } else { // 하 -> 상
                                    graphList.add(new axChartDayGraph(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY));
                                    graphList.add(new axChartDayGraph(m_arrData.get(i).m_fX  +m_fXUnit/2, y));
                                
                                    drawGraphBoth(canvas, nColor, graphList);
                            
                                    graphList.clear();
                                    
                                    graph = new axChartDayGraph(m_arrData.get(i).m_fX  +m_fXUnit/2, y);
                                }
                            } else { // 하 -> 하
                                    graph = new axChartDayGraph(m_arrData.get(i).m_fX, m_arrData.get(i).m_fY);
                            }
                    }
                    
                    // Appends the current point, or the crossing point, to the run being built.
                    graphList.add(graph);
            }
                
            if(graphList.size() > 0) {
                GraphColor endColor = GraphColor.EQUAL;
                    
                nPrice = m_arrData.get(m_arrData.size() - 1).m_nPrice;
                if(nPrice > m_nYesterday) {
                    endColor = GraphColor.UP;
                } else if(nPrice == m_nYesterday) {
                    endColor = GraphColor.EQUAL;
                } else {
                    endColor = GraphColor.DOWN;
                }
                    
                // The final point closes the open run, which is drawn in that point's color.
                // Example: close 100 and prices 102, 98 draw [p0, crossing] in the up color, then
                // [crossing, p1] in the down color.
                graphList.add(new axChartDayGraph(m_arrData.get(m_arrData.size() - 1).m_fX, m_arrData.get(m_arrData.size() - 1).m_fY));
                drawGraphBoth(canvas, endColor, graphList);
            }
                
            graphList.clear();
        }
        
        /**
         * 전일가 기준 상승 또는 하락 구간 하나를 그림
         * @param canvas
         * @param nColor
         * @param list
         */
        private void drawGraphBoth(Canvas canvas, GraphColor nColor, ArrayList<axChartDayGraph> list) {
            // Empty runs and runs classed as equal are not drawn.
            if (list == null || list.size() < 1) {
                return;
            } else if (nColor == GraphColor.EQUAL) {
                return;
            }
            
            Rect rect = null;
            
            // Both paths are reset here because this overload runs several times per frame.
            m_pathShader.reset();
            m_pathGraph.reset();
            for(int i = 0; i < list.size(); i++) {
                    float x, y;
                    
                    x = list.get(i).m_fX;
                    y = list.get(i).m_fY;
                    
                    if(i == 0) {
                            m_pathGraph.moveTo(x, y);
                            m_pathShader.moveTo(list.get(i).m_fX, list.get(i).m_fY);
                    } else {
                            m_pathGraph.lineTo(x, y);
                            m_pathShader.lineTo(list.get(i).m_fX, list.get(i).m_fY);
                    }
            }
            
            float y = m_fChartGapHeightTop + (m_fChartHeight-(m_fChartGapHeightTop+m_fChartGapHeightBottom)) * ((m_nMax - m_nYesterday) / (m_nMax - m_nMin));
            // Up runs shade from the top gap down to the close line; down runs shade from the
            // close line to the chart height.
            if(nColor == GraphColor.UP) {
                rect = new Rect(0, (int)m_fChartGapHeightTop, (int)m_nWidth, (int) (y));
                m_paintShade.setShader(new LinearGradient(  0, rect.top, 
                                                            0, rect.bottom,
                                                            m_nShadeUpTColor, m_nShadeUpBColor, Shader.TileMode.CLAMP));
                m_paintGraph.setColor(m_nUpColor);
            } else if (nColor == GraphColor.DOWN){
                rect = new Rect(0, (int)y, (int)m_nWidth, (int) ((m_fChartHeight)));
                m_paintShade.setShader(new LinearGradient(  0, rect.top, 
                                                            0, rect.bottom,
                                                            m_nShadeDownTColor, m_nShadeDownBColor, Shader.TileMode.CLAMP));
                m_paintGraph.setColor(m_nDownColor);
            }
            
            // The shade closes along the close line, so it fills the space between the run and the
            // previous close.
            m_pathShader.lineTo(list.get(list.size()-1).m_fX, y);
            m_pathShader.lineTo(list.get(0).m_fX, y);
            
            if (m_bGradation) {
            	canvas.drawPath(m_pathShader, m_paintShade);  
            }
            canvas.drawPath(m_pathGraph, m_paintGraph);  
        }
        
        /**
         * Draws the border at the view's own size; the right and bottom lines sit one pixel in so
         * they stay inside the view.
         */
        private void drawOutLine(Canvas canvas, boolean bFlag) {
        	if(bFlag) {
                m_paintLine.setColor(m_nOutLineColor);
                m_paintLine.setStrokeWidth(m_nOutLineThick);

                canvas.drawLine(0, 0, 0, getHeight() , m_paintLine);
                canvas.drawLine(getWidth() - 1, 0, getWidth() - 1 , getHeight() , m_paintLine);
                canvas.drawLine(0, 0, getWidth() , 0 , m_paintLine);
                canvas.drawLine(0, getHeight() - 1, getWidth() , getHeight() - 1 , m_paintLine);	
        	}
        }
        
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The view always takes the size of m_rectDraw, whatever the parent offers.
                setMeasuredDimension(m_rectDraw.width(), m_rectDraw.height());
        }
    }
    
    
    /**
     * Empties the points and resets the mode; m_nYesterday and the layout are kept, and nothing is
     * redrawn until refresh.
     */
    @Override
    public void clear() {
        m_bInvalidData = true;
        if (m_arrData != null) {
            m_arrData.clear();
        } else {
            m_arrData = new ArrayList<axChartDayData>();
        }
        
        if (m_pView != null) {
            m_pView.m_nDrawStatus = GraphStatus.UP;
        }
    }
    
    @Override
    public void free() {
        // After free, m_strCode is null, so dispatchTR returns at once for any later reply.
        if (m_pView != null) {
            m_pView.free();
            m_pView = null;
        }
        
        m_rectDraw = null;
        m_rectSelf = null;
        
        m_strCode      = null;
        m_strRtsCode   = null;
        
        if (m_arrData != null) {
            m_arrData.clear();
            m_arrData = null;
        }
        
    }
    
    @Override
    public long getBackColor() {
        return 0;
    }
    
    @Override
    public int getColCount() {
        return 0;
    }
    
    @Override
    public String getData() {
        return null;
    }
    
    @Override
    public String getGridHeader() {
        return null;
    }
    
    @Override
    public int getGridHeaderLength() {
        return 0;
    }
    
    @Override
    public String getItemData(int row, int col) {
        return null;
    }
    
    @Override
    public Rect getRect(boolean bRealRect) {
        // true returns the properties rect, false the drawing rect.
        if (bRealRect) {
            return m_rectSelf;
        }
        return m_rectDraw;
    }
    
    @Override
    public int getRowCount() {
        return 0;
    }
    
    @Override
    public long getTextColor() {
        return 0;
    }
    
    @Override
    public int getValidRowCount() {
        return 0;
    }
    
    @Override
    public View getView() {
        return m_pView;
    }
    
    @Override
    public void insert(int keyCode, String o) {
        
    }
    
    @Override
    public boolean isEnable() {
        return false;
    }
    
    @Override
    public boolean isVisible() {
        return m_bVisible;
    }
    
    @Override
    public void pushData(String o) {
        setData(o, true);
    }
    
    @Override
    public void pushItemData(String o, int row, int col) {
        
    }
    
    @Override
    public void pushObject(String topic, ArrayList<AxisPush> listPush, AxisPush objPush) {
        // Only the first push of a list is used.
        if (listPush != null && listPush.size() > 0) {
            pushObject(topic, listPush.get(0));
        } else {
            pushObject(topic, objPush);
        }
    }
    
    @Override
    public void refresh() {
        if (m_pView != null) {
            m_pView.setData();
        }
    }
    
    @Override
    public void reload() {
        // Leaves the view with no points, so the next frame shows only the grid.
        this.clear();
        refresh();
    }
    
    @Override
    public void remove(int keyCode) {
        
    }
    
    @Override
    public void setAllData(String strData) {
        
    }
    
    @Override
    public void setBackColor(long nColor) {
        m_nBackColor = (int)nColor;
        if (m_pView != null) {
            m_pView.postInvalidate();
        }
    }
    
    @Override
    public void setData(String strData, boolean bType) {
    }
    
    @Override
    public void setData(byte[] pData, int nSize, int nSubKey) {
        // Parsing is deferred to m_pHandler, on a copy of the nSize bytes of the reply.
        Message msg = new Message();
		// Matches case 200 in m_pHandler.
		msg.what = 200;
		msg.arg1 = nSubKey;
		msg.obj = PriceTextUtils.AllocMemCopy(pData, 0, nSize);
		// sendMessage returns at once; parsing runs later on the handler's thread.
		m_pHandler.sendMessage(msg);
    }
    
    @Override
    public void setDomino() {
        
    }
    
    @Override
    public void setEnable(boolean bFlag) {
        
    }
    
    @Override
    public void setFocus() {
        
    }
    
    @Override
    public void setGridHeader(String strData) {
        
    }
    
    @Override
    public void setItemData(String o, int row, int col, boolean bPush) {
        
    }
    
    @Override
    public void setLayout(Rect rectItem, boolean bUseWidth) {
        
    }
    
    @Override
    public void setRect(Rect rect) {
        // Only the properties rect changes; the drawing rect and layout stay as they were.
        m_rectSelf = rect;
    }
    
    @Override
    public void setTextColor(long nColor) {
        
    }
    
    /**
     * Changes only the flag read by onDraw; unlike lu_setVisible, it leaves the View's visibility
     * unchanged.
     */
    @Override
    public void setVisible(boolean bFlag) {
        m_bVisible = bFlag;
        refresh();
    }
    
    @Override
    public void timeout(int evid) {
        
    }
    
    /**
     * 종목 코드를 설정하고 TR을 요청
     */
    public void lu_requestTR(String strCode) {
        // Set before the request so pushes are ignored until message 200 has parsed the reply.
        m_bSend = true;
        // A blank argument keeps the previous code.
        if(strCode != null && strCode.trim().length() > 0) {
            m_strCode = strCode.trim();
        }
        
        // 7자리 코드의 접두 문자(J, A) 제거
        if(m_strCode != null && m_strCode.length() == 7 && ((m_strCode.charAt(0) == 'J') || (m_strCode.charAt(0) == 'A'))) {
            // A seven-character code starting with J or A loses that letter, e.g. "A123456"
            // becomes "123456".
            m_strCode = m_strCode.substring(1);
        }

        requestTR();
    }
    
    /**
     * 차트 데이터 개수 설정 (최소 72)
     */
    public void lu_setDataCount(int nDataCount) {
        // Counts below 72 are raised to 72, and the x step is recomputed: width 710 with count 72
        // gives 10. The new count applies to the next request, trim and setData.
        if (nDataCount < 72) {
            nDataCount = 72;
        }
        m_nDataCount = nDataCount;
        m_fXUnit = m_nWidth / (nDataCount - 1);
    }
    
    /**
     * Session start and end as HHMM strings, read only by the global-index labels in drawTimeLine.
     */
    public void lu_setDataTime(String strStartTime, String strEndTime) {
        m_strStartTime = strStartTime;
        m_strEndTime   = strEndTime;
    }
    
    /**
     * Unlike setVisible, this also changes the View's visibility; GONE removes it from layout.
     */
    public void lu_setVisible(boolean bFlag) {
        m_bVisible = bFlag;
        if (bFlag) {
            m_pView.invalidate();
            m_pView.setVisibility(View.VISIBLE);
        } else {
            m_pView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Clears the chart, builds the request input from the code and m_nDataCount, and raises it to
     * the host form as event 134; the reply returns through setData(byte[], int, int).
     */
    private void requestTR() {
        this.clear();
        
        // With no code, the chart stays cleared and nothing is raised.
        if(m_strCode == null || m_strCode.length() == 0) {
            return;
        }
        
        String nextKey = "";
        ChartDataProperty pro = new ChartDataProperty();
        pro.realTimePeriod = m_nRealTimePeriod;
        pro.code = m_strCode;
        axChartSingleTrProperty prop = new axChartSingleTrProperty(100, 0, pro);
        nextKey = prop.getChartDataProperty().nextKey;
        TrScreenInfo tsi = new TrScreenInfo();
        tsi.m_nMajorKey = prop.getMajorKey();
        tsi.m_nMinorKey = prop.getCodeIndex();
        TrManager.getInstance().setTRScreenInformation(tsi);
        // The screen info is registered before its sub key is read.
        int nSubKey = TrManager.getInstance().getTRSubKey(tsi);
        TrInput trInput = new TrInput();
        trInput.m_strCode    = m_strCode;
        trInput.m_nRealTimePeriod = m_nRealTimePeriod;
        trInput.m_strNextKey = nextKey;
        trInput.m_bTRData    = prop.getChartDataProperty().bBase;
        trInput.m_nTRSubKey  = nSubKey;
        trInput.m_bAdjustedPrice = ChartRequest.GUI_TODAY;
        // The number of points asked for equals the number kept.
        trInput.m_nTRDataCount = m_nDataCount;

        // Codes whose strGubn is "2" get m_bAbroadJisu set, the same test message 200 uses to
        // choose the global-index parser.
        CodeInfo codeInfo = MainActivity.getConfigure().getCodeList().getCodeInfo(7, m_strCode);
        if (codeInfo != null && codeInfo.strGubn != null && codeInfo.strGubn.trim().equals("2")) {
            trInput.m_bAbroadJisu = true;
        } else {
            trInput.m_bAbroadJisu = false;
        }

        TrChartParser parser = TrManager.getInstance().getTRInfo(trInput);
            
        final String strTRName = parser.m_strTRName;
        // The TR data string is packed into bytes, and its length travels with it in the event
        // arguments.
        final byte[] pPack = PriceTextUtils.ConvertStringToBytes(parser.getTRData());
        final int nSubkey = nSubKey;
        
        Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs pArg = new AxisEvents.evArgs();
		pArg.m_countObj = 6;
		pArg.m_obj = new Object[pArg.m_countObj];
		// Slots 1 to 5 carry the sub key, TR name, packed bytes, their length and a constant; slot
		// 0 is left null.
		pArg.m_obj[1] = nSubkey;
		pArg.m_obj[2] = strTRName;
		pArg.m_obj[3] = pPack;
		pArg.m_obj[4] = pPack.length;
		pArg.m_obj[5] = 4;
		msg.obj = pArg;
		
		OnObjectEvent(msg, this);

    }
    
    /**
     * Reads visibility, colors, flags and padding from the layout properties, then derives the
     * chart geometry and applies it to the view.
     */
    private void setProperties(fmProperties.foLayoutProperties pInfo) {
        //visible 처리
        if((pInfo.m_properties & 0x02) > 0L){
        	// Bit 0x02 of m_properties decides visibility.
        	m_bVisible = true;
        }else {
        	m_bVisible = false;
        }
        
        // Defaults are color keys looked up in ChartColorManager; each may be overridden from
        // m_data below.
        String strBackColorCode     = "view_manager_boundary_fill_color";
        String strUpColorCode       = "UPPER";
        String strTopColorCode      = "day_chart_upper_start_color";
        String strBottomColorCode   = "day_chart_upper_end_color";
        String strDownColorCode     = "LOWER";
        String strTopColorCode1     = "day_chart_lower_start_color";
        String strBottomColorCode1  = "day_chart_lower_end_color";
        String strTextCode          = "view_manager_bottom_tick_font";
        String strYesterdayLineCode = "view_manager_price_tick_line";
        String strTimeLineCode      = "view_manager_time_grid_line";
        String strOutLineCode       = "view_manager_boundary_stroke_line";
        String strGradation         = "FALSE";
        String strUseGrid        	= "TRUE";
        String strUsePadding        = "FALSE";
        String strPaddingLeft       = "0";
        String strPaddingTop        = "0";
        String strPaddingRight      = "0";
        String strPaddingBottom     = "0";
        String strOutLine           = "FALSE";
        
        String[] sArrData = null;
        String[] sData = null;
        if(pInfo.m_data != null && pInfo.m_data.length() > 0) {
            try {
                // m_data holds Key=Value pairs separated by colons, e.g.
                // "UpColor=UPPER:Gradation=TRUE"; a pair without '=' is skipped and unknown keys
                // are ignored.
                sArrData = pInfo.m_data.split(":");
                
                for(int i = 0; i < sArrData.length; i++) {
                    sData = sArrData[i].split("=");
                    if(sData.length < 2 || sData[0] == null || sData[1] == null) {
                        continue;
                    }
                    
                    if(sData[0].equals("BackColor")) {
                        strBackColorCode = sData[1].trim();
                    } else if(sData[0].equals("UpColor")) {
                        strUpColorCode = sData[1].trim();
                    } else if(sData[0].equals("ShadeUpTColor")) {
                        strTopColorCode = sData[1].trim();
                    } else if(sData[0].equals("ShadeUpBColor")) {
                        strBottomColorCode = sData[1].trim();
                    } else if(sData[0].equals("DownColor")) {
                        strDownColorCode = sData[1].trim();
                    } else if(sData[0].equals("ShadeDownTColor")) {
                        strTopColorCode1 = sData[1].trim();
                    } else if(sData[0].equals("ShadeDownBColor")) {
                        strBottomColorCode1 = sData[1].trim();
                    } else if(sData[0].equals("TextColor")) {
                        strTextCode = sData[1].trim();
                    } else if(sData[0].equals("YesterdayLineColor")) {
                        strYesterdayLineCode = sData[1].trim();
                    } else if(sData[0].equals("TimeLineColor")) {
                        strTimeLineCode = sData[1].trim();
                    } else if(sData[0].equals("OutLineColor")) {
                        strOutLineCode = sData[1].trim();
                    } else if(sData[0].equals("Gradation")) {
                        strGradation = sData[1].trim();
                    } else if(sData[0].equals("UseGrid")) {
                    	strUseGrid = sData[1].trim();
                    } else if(sData[0].equals("UsePadding")) {
                    	strUsePadding = sData[1].trim();
                    } else if(sData[0].equals("PaddingLeft")) {
                    	strPaddingLeft = sData[1].trim();
                    } else if(sData[0].equals("PaddingTop")) {
                    	strPaddingTop = sData[1].trim();
                    } else if(sData[0].equals("PaddingRight")) {
                    	strPaddingRight = sData[1].trim();
                    } else if(sData[0].equals("PaddingBottom")) {
                    	strPaddingBottom = sData[1].trim();
                    } else if(sData[0].equals("DrawOutLine")) {
                    	strOutLine = sData[1].trim();
                    }

                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        //==============================================================================
        if(strBackColorCode != null && strBackColorCode.length() > 0) {
            // An empty background key gives 0; empty up, down, shade and text keys leave the
            // current value; empty line keys give transparent.
            m_nBackColor = ChartColorManager.sharedChartColorManager().getIntColor(strBackColorCode, "");
        } else {
            m_nBackColor = 0;
        }


        
        if(strUpColorCode != null && strUpColorCode.length() > 0) {
            m_nUpColor = ChartColorManager.sharedChartColorManager().getIntColor(strUpColorCode, "");
        }
        
        if(strTopColorCode != null && strTopColorCode.length() > 0) {
            m_nShadeUpTColor = ChartColorManager.sharedChartColorManager().getIntColor(strTopColorCode, "");
        }
        
        if(strBottomColorCode != null && strBottomColorCode.length() > 0) {
            m_nShadeUpBColor = ChartColorManager.sharedChartColorManager().getIntColor(strBottomColorCode, "");
        }
        
        if(strDownColorCode != null && strDownColorCode.length() > 0) {
            m_nDownColor = ChartColorManager.sharedChartColorManager().getIntColor(strDownColorCode, "");
        }
        
        if(strTopColorCode1 != null && strTopColorCode1.length() > 0) {
            m_nShadeDownTColor = ChartColorManager.sharedChartColorManager().getIntColor(strTopColorCode1, "");
        }
        
        if(strBottomColorCode1 != null && strBottomColorCode1.length() > 0) {
            m_nShadeDownBColor = ChartColorManager.sharedChartColorManager().getIntColor(strBottomColorCode1, "");
        }
        
        if(strTextCode != null && strTextCode.length() > 0) {
            m_nTextColor = ChartColorManager.sharedChartColorManager().getIntColor(strTextCode, "");
        }
        
        if(strYesterdayLineCode != null && strYesterdayLineCode.length() > 0) {
            m_nYesterdayLineColor = ChartColorManager.sharedChartColorManager().getIntColor(strYesterdayLineCode, "");
        } else {
        	m_nYesterdayLineColor = Color.TRANSPARENT;
        }
        
        if(strTimeLineCode != null && strTimeLineCode.length() > 0) {
            m_nTimeLineColor = ChartColorManager.sharedChartColorManager().getIntColor(strTimeLineCode, "");
        } else {
        	m_nTimeLineColor = Color.TRANSPARENT;
        }
        
        if(strOutLineCode != null && strOutLineCode.length() > 0) {
            m_nOutLineColor = ChartColorManager.sharedChartColorManager().getIntColor(strOutLineCode, "");
        } else {
        	m_nOutLineColor = Color.TRANSPARENT;
        }
        
        // Flags are true only for the exact uppercase text TRUE.
        if(strGradation != null && strGradation.equals("TRUE")) {
            m_bGradation = true;
        } else {
            m_bGradation = false;
        }
        
        if(strUseGrid != null && strUseGrid.equals("TRUE")) {
        	m_bUseGrid = true;
        }else{
        	m_bUseGrid = false;
        }

        
        if(strUsePadding != null && strUsePadding.equals("TRUE")) {
        	m_bUsePadding = true;
        }else{
        	m_bUsePadding = false;
        }
        
        // Padding values must be decimal integers; AxisLayout scales them to screen units, by
        // width for left and right and by height for top and bottom.
        if(strPaddingLeft != null && strPaddingLeft.length() > 0) {
            m_nPaddingLeft = (int) AxisLayout.sharedLayout().convertToWidth(Integer.parseInt(strPaddingLeft));
        } else {
            m_nPaddingLeft = 0;
        }
        
        if(strPaddingTop != null && strPaddingTop.length() > 0) {
            m_nPaddingTop = (int) AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(strPaddingTop));
        } else {
            m_nPaddingTop = 0;
        }
        
        if(strPaddingRight != null && strPaddingRight.length() > 0) {
            m_nPaddingRight = (int) AxisLayout.sharedLayout().convertToWidth(Integer.parseInt(strPaddingRight));
        } else {
            m_nPaddingRight = 0;
        }
        
        if(strPaddingBottom != null && strPaddingBottom.length() > 0) {
            m_nPaddingBottom = (int) AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(strPaddingBottom));
        } else {
            m_nPaddingBottom = 0;
        }
        
        if(strOutLine != null && strOutLine.equals("TRUE")) {
            m_bDrawOutLine = true;
        } else {
            m_bDrawOutLine = false;
        }

      //==============================================================================
        
        if(m_bUsePadding) {
        	m_nLeft = m_nPaddingLeft;
        	m_nTop = m_nPaddingTop;
        	// Padded layout: the chart is inset by the paddings. Example: a 600 × 300 rect with 20
        	// px on each side gives width 560 and height 260.
        	m_nWidth = m_rectDraw.width() - (m_nPaddingLeft + m_nPaddingRight);
        	m_nHeight = m_rectDraw.height() - (m_nPaddingTop + m_nPaddingBottom);

        	if(m_bUseGrid){
        		// The time strip takes one sixth of the height when the grid is on; a height of
        		// 300 gives a strip of 50 and a chart of 250.
        		m_fBottomHeight = m_nHeight/6.0f;	
        	}else{
        		m_fBottomHeight = 0;
        	}
            
            
            m_fChartHeight = m_nHeight - m_fBottomHeight;
            // The gaps keep the price line away from the top and bottom of the chart area in the y
            // map used by setData and onDraw.
            m_fChartGapHeightTop = m_nPaddingTop;
            m_fChartGapHeightBottom = m_nPaddingBottom;
        }else {
        	m_nLeft = 0;
        	// Unpadded layout: full rect width and height, starting at x 0.
        	m_nTop = m_rectDraw.top;
        	m_nWidth = m_rectDraw.width();
        	m_nHeight = m_rectDraw.height();

        	if(m_bUseGrid){
	        	m_fBottomHeight = m_nHeight/6.0f;
        	}else{
        		m_fBottomHeight = 0;
        	}
            
            
            m_fChartHeight = m_nHeight - m_fBottomHeight;
            m_fChartGapHeightTop = m_nPaddingTop;
            m_fChartGapHeightBottom = m_nPaddingBottom;
        }
        
        // x step between points: width 770 with 78 points gives 10.
        m_fXUnit = m_nWidth/(m_nDataCount-1);
        
        if (m_pView != null) {
        	// Fixed-size layout params at the top left, then the view recomputes coordinates with
        	// the new sizes.
        	FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(m_rectDraw.width(), m_rectDraw.height(), Gravity.TOP | Gravity.LEFT);
            layout.setMargins(0, 0, 0, 0);
            m_pView.setLayoutParams(layout);
            m_pView.setData();
        }
    }
    
    /**
     * Push에 의해 차트 데이터 처리 로직
     * @param strCode
     * @param pObj
     */
    private void pushObject(String strCode, AxisPush pObj) {
        // Applies one real-time tick: its time is rounded up to the next five-minute mark, the
        // point with that time is updated or a new one appended, then the list is trimmed and
        // refreshed.
        if (pObj == null) return;
        
        // SMARTRTS messages never update prices; an open notice in field 620 schedules a new
        // request one second later through message 100.
        if(strCode.equals("SMARTRTS")) {
            if(pObj.getData(620).equals("JINFO|OPEN")) {
                Message msg = new Message();
                msg.what = 100;
                msg.obj = m_strCode;
                m_pHandler.sendMessageDelayed(msg, 1000);
            }
            return ;
        }
        
        // Ticks are dropped while a request is outstanding.
        if (m_bSend) {
            return;
        }		
        
        // Only ticks whose topic equals m_strRtsCode are applied.
        if (strCode == null || !m_strRtsCode.equals(strCode.trim())) {
            return;
        }
        
        //==============================================================================
		String strTime = "";
		boolean bRefresh = false;
		
		// Field 34 carries the tick time as HHMMSS digits.
		String str = pObj.getData(34);
		if (str == null || str.trim().length() < 1) {
		    return;
		}
		
		//==============================================================================
		int nTime = 0;
		try {
		        nTime = Integer.parseInt(str);
		        int mod = 500;
		        
		        // Rounds up to a multiple of 500, the next five-minute mark: 093712 becomes
		        // 094000, while exact marks such as 093500 stay.
		        if (nTime % mod != 0) {
		                nTime = nTime - (nTime % mod) + mod;
		                // Minute 60 carries into the next hour, so 106000 becomes 110000.
		                if ((nTime / 100) % 100 >= 60) {
		                        nTime += 4000;
		                }
		        }
		        
		        
		        // Zero-padded to six digits so it compares equal to the times stored by the
		        // parsers.
		        strTime = String.format("%06d", nTime);
		} catch (NumberFormatException e) {
		        return;
		}
		//==============================================================================		
		str = pObj.getData(23);
		// Field 23 carries the price.
		if (str == null || str.trim().length() < 1) {
		    return;
		}
		//==============================================================================
        float v = axChartSingleTrProperty.parseFloat(str);
        //==============================================================================
        boolean bFound = false;
        for (int i = 0; i < m_arrData.size(); i++) {
            if(!bFound && m_arrData.get(i).m_strTime.equals(strTime)) {
                axChartDayData d = m_arrData.get(i);
                d.m_strTime = strTime;
                // Stored as an absolute value, so a signed price such as -1250 is kept as 1250.
                d.m_nPrice  = Math.abs(v);
                
                bFound = true;
                bRefresh = true;
            }
        }
        // A new time is appended at the end without sorting, so x order follows arrival order.
        if(!bFound) {
            bRefresh = true;
            m_arrData.add(new axChartDayData(strTime, Math.abs(v)));
        }
        
        // Trims from the front as the parsers do, so the chart scrolls once the count is reached.
        boolean bRemove = true;
        while (bRemove) {
            bRemove = false;
            if (m_arrData != null && m_arrData.size() > m_nDataCount) {
                m_arrData.remove(0);
                bRemove = true;
            }
        }
        
        
        if (m_arrData != null) {
    		if (m_arrData.size() > 0) {
    			m_bInvalidData = false;
    		} else {
    			m_bInvalidData = true;
    		}
		} else {
			m_bInvalidData = true;
		}
        
        if (bRefresh) {
            refresh();
        }
    }
    
    /**
     * 
     * graphData X,Y 좌표값을 가지고 있는 Data Class
     * 차트의 X,Y 좌표값을 가지고 있다.
     *
     */
    private class axChartDayGraph {
        /**
         * Position of one vertex in a run built by drawGraphBoth, already in view coordinates.
         */
        public float m_fX = 0;
        public float m_fY = 0;
        
        public axChartDayGraph(float fX, float fY) {
            m_fX = fX;
            m_fY = fY;
        }
    }
    
    /**
     * GraphColor : 그래프 색 관련
     *
     */
    private enum GraphColor {
        /**
         * Side of the previous close for one point in drawGraphBoth; runs classed as EQUAL are
         * never drawn.
         */
        UP,
        DOWN,
        EQUAL
    }
    
    /**
     * GraphStatus : 그래프 그리는 로직에서 형태를 결정 짓기 위한 변수
     *
     */
    private enum GraphStatus {
        /**
         * Mode for the whole range, chosen in setData: UP and DOWN draw the line in one color,
         * BOTH splits it at the previous close.
         */
        UP,
        DOWN,
        BOTH
    }

    /**
     * ChartGubunSymbol : 종목별 구분 코드
     *
     */
    private class ChartGubunSymbol {
        /** 주식 종목 */
        public static final String Stock_Chart = "0";
        /** 지수 종목 */
        public static final String Jisu_Chart = "20";
        /** 8자리 코드 종목(1, 4로 시작) */
        public static final String First_Chart = "30";
        /** 옵션 종목 */
        public static final String Option_Chart = "40";
    }
}
