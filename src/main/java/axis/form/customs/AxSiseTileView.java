/*
 * Renders one quote tile for a stock or index inside an AxisForm screen, as an alarm, ranking,
 * interest or index tile. The subView container reads the tile type from the layout properties and
 * posts setType, which builds the child outputs, labels and images for that type. Quote data
 * arrives in three ways: a fixed-width TR reply sent to setData(byte[],int,int), a row from a
 * ranking grid through lu_setindex, or an InterestCellInfo through setData or pushData. pushObject
 * then applies real-time updates whose key matches the stored real-time code. Touches on the tile
 * raise event 101 on the tile itself, and lu_isNewClicked tells the receiver whether the "new"
 * badge was the target.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties.foLayoutProperties;
import axis.custom.interest.InterestCellInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axGrid;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.StockPredictor.main.MainActivity;

public class AxSiseTileView extends AxisForm {
	
	/* 알람 모드*/
	private final static String ALARM_BACKIMAGE = "box3.png";
	/**
	 * Image names for the badge, the score box and the interest-tile background, passed as
	 * m_backImage when the child views are built.
	 */
	private final static String NEW_BACKIMAGE = "icon_new.png";
	private final static String SCORE_BACKIMAGE = "icon_box1.9.png";
	private final static String INTEREST_BACKIMAGE = "box2.png";
	
	/**
	 * Sizes are given in design units and scaled once through AxisLayout when the class loads, so
	 * every tile shares the same pixel values.
	 */
	private final static int NEW_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(29);
	private final static int NEW_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(29);
	private final static int ALARM_NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(37);
	private final static int ALARM_NEW_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final static int ALARM_NEW_VMARGIN = (int)AxisLayout.sharedLayout().convertToHeight(4);
	
	private final static int ALARM_SCORE_VMARGIN = (int)AxisLayout.sharedLayout().convertToHeight(5);
	private final static int ALARM_SCORE_RIGHT_MARGIN = (int)AxisLayout.sharedLayout().convertToWidth(10);
	
	/**
	 * Alarm rows stack downward: the name band ends at 37 units, the current price covers 37 to
	 * 91, and the diff/rate row covers 91 to 121.
	 */
	private final static int ALARM_CURR_TOP = ALARM_NAME_HEIGHT;
	private final static int ALARM_CURR_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(54);
	private final static int ALARM_RATE_TOP = ALARM_CURR_TOP + ALARM_CURR_HEIGHT;
	private final static int ALARM_RATE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
	private final static int ALARM_SCORE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(29);

	/**
	 * Name area used when no badge is shown, spanning 10 to 133 units across the name band.
	 */
	private final static Rect ALARM_NAME_RECT = new Rect(
			(int)AxisLayout.sharedLayout().convertToWidth(10),
			0,
			(int)AxisLayout.sharedLayout().convertToWidth(133),
			ALARM_CURR_TOP
			);
	/**
	 * Name area used while the "new" badge is visible; the left edge of 39 units equals the
	 * badge's left of 10 plus its width of 29, so the name starts just right of the badge.
	 */
	private final static Rect ALARM_NAME_RECT_WITHNEW = new Rect(
			(int)AxisLayout.sharedLayout().convertToWidth(39),
			0,
			(int)AxisLayout.sharedLayout().convertToWidth(133),
			ALARM_CURR_TOP
			);
	

	/**
	 * Alarm info labels sit 5 units below the rate row, at 121 + 5 = 126 units, with a height of
	 * 20.
	 */
	private final static int ALARM_TOP = ALARM_RATE_TOP + ALARM_RATE_HEIGHT + (int)AxisLayout.sharedLayout().convertToHeight(5);
	private final static int ALARM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(20);
	
	private final static String PRICE_TEXT = "가격";
	private final static String TIME_TEXT = "시간";
	private final static String NEWS_TEXT = "뉴스";
	
	private final static int FONTSIZE_SCORE = 23;
	private final static int FONTSIZE_NAME = 22;
	private final static int FONTSIZE_CURR = 34;
	private final static int FONTSIZE_RATEDIFF = 21;
	private final static int FONTSIZE_ALARMINFO = 18;

	/**
	 * Text color indices passed to axLabel.lu_settextColor: the first marks a label whose alarm
	 * bit is set, the second one whose bit is clear.
	 */
	private final static int FONTCOLOR_ALARM_SEL = 10;
	private final static int FONTCOLOR_ALARM_UNSEL = 38;
	
	private final static int FONTCOLOR_EMPTY = 7;
	private final static int FONTSIZE_EMPTY = 30;
	
	private final static String ALARM_CURR_MARGIN = "5,5,5,5";
	private final static String ALARM_NAME_MARGIN = "0,0,0,0";
	private final static String ALARM_MARGIN = "0,20,0,20";
	
	private final static String BLANK_IMAGE = "blank.9.png";
	private final static String EMPTY_MARGIN = "20,0,20,0";
	private final static String EMPTY_BACKIMAGE = "btn_register_empty.png";
	
	/**
	 * Bit flags tested in lu_setAlarmFlag; a caller combines them, so 3 means price and time.
	 */
	private final static int ALARMFLAG_PRICE = 1;
	private final static int ALARMFLAG_TIME = 2;
	private final static int ALARMFLAG_NEWS = 4;

	/* 관심 모드*/
	private final static int INTEREST_NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(37);
	/**
	 * Interest geometry mirrors the alarm set. Only the score box's vertical margin differs, 7
	 * units here against 5.
	 */
	private final static int INTEREST_NEW_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final static int INTEREST_NEW_VMARGIN = (int)AxisLayout.sharedLayout().convertToHeight(4);
	
	private final static int INTEREST_SCORE_VMARGIN = (int)AxisLayout.sharedLayout().convertToHeight(7);
	private final static int INTEREST_SCORE_RIGHT_MARGIN = (int)AxisLayout.sharedLayout().convertToWidth(10);
	
	private final static int INTEREST_CURR_TOP = INTEREST_NAME_HEIGHT;
	private final static int INTEREST_CURR_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(54);
	private final static int INTEREST_RATE_TOP = INTEREST_CURR_TOP + INTEREST_CURR_HEIGHT;
	private final static int INTEREST_RATE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
	private final static int INTEREST_SCORE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(29);

	private final static Rect INTEREST_NAME_RECT = new Rect(
			(int)AxisLayout.sharedLayout().convertToWidth(10),
			0,
			(int)AxisLayout.sharedLayout().convertToWidth(133),
			INTEREST_CURR_TOP
			);
	private final static Rect INTEREST_NAME_RECT_WITHNEW = new Rect(
			(int)AxisLayout.sharedLayout().convertToWidth(39),
			0,
			(int)AxisLayout.sharedLayout().convertToWidth(133),
			INTEREST_CURR_TOP
			);
	private final static String INTEREST_CURR_MARGIN = "5,5,5,5";
	private final static String INTEREST_NAME_MARGIN = "0,0,0,0";
	
	private final static String RANKING_BACKIMAGE = "box1.png";
	
	/**
	 * Texts shown on m_lbEmpty when a tile has no code. The embedded newline splits each text over
	 * two lines.
	 */
	private final static String INTEREST_EMPTY_TEXT = "관심종목\n등록";
	private final static String ALARM_EMPTY_TEXT = "시세알림\n등록";

	/* 지수 모드*/
	private final static String TR_JISU_SISE = "PIWOCURR";
	/**
	 * Both TR names hold the same value. Index and stock replies are told apart only by the TRKEY
	 * value passed to requestTR and returned as trIndex to setData.
	 */
	private final static String TR_STOCK_SISE = "PIWOCURR";

	private final static int TRKEY_STOCK_SISE = 1;
	private final static int TRKEY_JISU_SISE = 2;
	
	/**
	 * Message code for the delayed retry of dispatchJisuTR, and also the code that free() removes
	 * from the queue.
	 */
	private final static int HANDLER_KEY_DISPATCHJISU = 1;
	
	/* 실시간 필드 키 */
	private final static int RTSKEY_CURRENT = 23;
	/**
	 * Field keys read from AxisPush in pushObject for the current price, diff and rate.
	 */
	private final static int RTSKEY_DIFF = 24;
	private final static int RTSKEY_RATE = 33;

	/**
	 * Key looked up in the "key=value" pairs of properties.m_data to choose the TileType.
	 */
	private final static String PROP_TYPE = "Type";
	
	/**
	 * Selected by subView.setProperties from the codes "01", "02", "03" and "10". None means no
	 * layout is built, and lu_settime returns early for it.
	 */
	public enum TileType {
		Interest,
		Ranking,
		Alarm,
		Jisu,
		None
	}
	
	private axImageView m_ivBackground = null;
	private axImageView m_ivCover = null;
	private axImageView m_ivNew = null;
	private axOutput m_opName = null;
	private axOutput m_opScore = null;
	private axOutput m_opCurr = null;
	private axOutput m_opDiff = null;
	private axOutput m_opRate = null;
	private axLabel m_lbPrice = null;
	private axLabel m_lbTime = null;
	private axLabel m_lbNews = null;
	private axLabel m_lbEmpty = null;
	private AxBannerView m_pBannerView = null;

	private TileType m_type = TileType.None;
	/**
	 * Reference to this tile that the anonymous listener and subView pass to ObjectUtils.eventCall
	 * as the event source.
	 */
	private AxSiseTileView m_pSelf = null;
	/**
	 * Root FrameLayout returned by getView. All child views are added to it, and every lu_*
	 * runnable is posted through it.
	 */
	private subView m_pView = null;
	private Rect m_rect = null;
	
	private Context m_context = null;
	private String m_strCode = null;
	/**
	 * Key that pushObject compares with incoming push keys. It is set from bytes 0..11 of a TR
	 * reply or from column 2 of the ranking grid.
	 */
	private String m_strRtsCode = null;
	/**
	 * Records whether the last event 101 came from the "new" badge; it is read back through
	 * lu_isNewClicked.
	 */
	private boolean m_bNewClicked = false;
	
	private axGrid m_grRank = null;
	
	/**
	 * The handler takes the Looper of the thread that builds the tile and is used only to re-run
	 * dispatchJisuTR 100 ms later.
	 */
	private Handler m_pHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case HANDLER_KEY_DISPATCHJISU:
				dispatchJisuTR((byte[])msg.obj);
				break;
			}
			
			return false;
		}
	});
	
	/**
	 * Attached to the cover, the badge and the empty label. Only event 101 from one of these is
	 * forwarded: the source sets m_bNewClicked, then the tile raises 101 on itself. Any other
	 * source returns null without forwarding.
	 */
	private OnObjectEventListener m_onObjectEventListener = new OnObjectEventListener() {
		
		@Override
		public Message OnObject(Message msg, Object obj) {
			if(msg.what == 101) {
				
				if(obj == m_ivCover || obj == m_lbEmpty) {
					m_bNewClicked = false;
				} else if(obj == m_ivNew) {
					m_bNewClicked = true;
				} else { return null; }
				
				ObjectUtils.eventCall(m_pSelf, 101);
			}
			return null;
		}
		
		@Override
		public boolean getWait() { return false; }
		
		@Override
		public void closeView(int id, ViewGroup viewGroup) {}
		
		@Override
		public boolean attachForm(int formId, String dllName) { return false; }
		
		@Override
		public int createView(Rect rect, ViewGroup viewGroup) { return 0; }
		
		@Override
		public Object getObject(String dllName) { return null; }
	};
	
	/**
	 * m_rect must be assigned before subView is built, because subView.setProperties reads it to
	 * size and place the container.
	 */
	public AxSiseTileView(Context context, foLayoutProperties properties, Rect parentRect) {
		super(context, properties, parentRect);

		m_pSelf = this;
		m_rect = parentRect;
		m_context = context;
		
		m_pView = new subView(context, properties, parentRect);
	}
	
	/**
	 * Parses an index reply of at least 80 bytes: real-time code at 0..11 (byte 12 is skipped),
	 * name at 13..52, current at 53..61, diff at 62..70 and rate at 71..79. Any exception on a
	 * buffer of 80 or more bytes reposts the same buffer 100 ms later. One case is outputs that
	 * are still null because setType runs in a posted runnable. Null or shorter buffers are only
	 * logged.
	 */
	private void dispatchJisuTR(byte[] data) {
		try {
			m_strRtsCode = getSubByteToString(data, 0, 12).trim();
			m_opName.setData(getSubByteToString(data, 13, 40).trim(), true);
			m_opCurr.setData(getSubByteToString(data, 53, 9).trim(), true);
			m_opDiff.setData(getSubByteToString(data, 62, 9).trim(), true);
			m_opRate.setData(getSubByteToString(data, 71, 9).trim(), true);
		} catch(Exception e) { 
			if(data == null || data.length < 80) { e.printStackTrace(); return; }
			
			Message msg = new Message();
			msg.what = HANDLER_KEY_DISPATCHJISU;
			msg.obj = data;
			
			m_pHandler.sendMessageDelayed(msg, 100);
		}
	}
	
	/**
	 * Uses the same layout as the index reply plus the score at bytes 188..191, so it needs 192
	 * bytes. With a shorter reply, the fields before the score are already set when the null
	 * substring throws and is caught, and no retry is made.
	 */
	private void dispatchStockTR(byte[] data) {
		try {
			m_strRtsCode = getSubByteToString(data, 0, 12).trim();
			m_opName.setData(getSubByteToString(data, 13, 40).trim(), true);
			m_opCurr.setData(getSubByteToString(data, 53, 9).trim(), true);
			m_opDiff.setData(getSubByteToString(data, 62, 9).trim(), true);
			m_opRate.setData(getSubByteToString(data, 71, 9).trim(), true);
			m_opScore.setData(getSubByteToString(data, 188, 4).trim(), true);
		} catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * Returns null when the range passes the end of the buffer or len is below 1; for example,
	 * length 100 with offset 71 and len 9 ends at 80 and is accepted. Otherwise the slice is
	 * copied and decoded as MS949, which is why callers trim and rely on the catch for nulls.
	 */
	private String getSubByteToString(byte[] datas, int offset, int len) {
		byte[] bData = null;

		if (datas.length < offset + len || len < 1)
			return null;

		bData = new byte[len];
		for (int i = offset;i < (offset + len);i++)
		{
			bData[i - offset] = datas[i]; 
		}

		try {
			return new String(bData, "MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private axImageView makeImageView(Rect rect, String backImage, int property) {
		foLayoutProperties properties = new foLayoutProperties();
		properties.m_properties = property;
		properties.m_backImage = backImage;
		properties.m_rect = rect;

		return new axImageView(m_context, properties, rect);
	}
	
	/**
	 * Every label gets bit 0x800 ORed into the property value the caller passes; the font style is
	 * fixed at 3.
	 */
	private axLabel makeLabel(Rect rect, String data, int textSize, int textColor, int dataAlignment, String margin, String backImage, int property) {
		foLayoutProperties properties = new foLayoutProperties();
		properties.m_properties = property | 0x800;
		properties.m_rect = rect;
		properties.m_fontSize = textSize;
		properties.m_fontStyle = 3;
		properties.m_dataAlignment = dataAlignment;
		properties.m_textColor = textColor;
		properties.m_data = data;
		properties.m_Margin = margin;
		properties.m_backImage = backImage;
		
		return new axLabel(m_context, properties, rect);
	}
	
	/**
	 * isScore adds bit 0x800 to the base property value 2. isCurr sets blink style 1 and paint
	 * color 5. isUpdn sets up and down colors to 2, the same as the text color; otherwise they are
	 * 5 and 6.
	 */
	private axOutput makeOutput(Rect rect, int textSize, long attribute, long subAttribute, int dataAlignment, String format, String margin, String backImage, boolean isScore, boolean isCurr, boolean isUpdn) {
		foLayoutProperties properties = new foLayoutProperties();
		properties.m_properties = 2L;
		
		if(isScore) {
			properties.m_properties |= 0x800L;
		}
		
		properties.m_rect = rect;
		properties.m_fontSize = textSize;
		// The value set here is replaced a few lines later by the subAttribute argument.
		properties.m_subAttribute = 65536L;
		
		if(isCurr) {
			properties.m_blinkStyle = 1; 
			properties.m_bPaintColor = 5L;
		}
		
		properties.m_fontStyle = 3;
		properties.m_fontName = "나눔바른고딕";
		properties.m_attribute = attribute;
		properties.m_subAttribute = subAttribute;
		properties.m_editFormat = format;
		properties.m_dataAlignment = dataAlignment;
		
		properties.m_textColor = 2L;
		properties.m_upColor = isUpdn ? 2L : 5L;
		properties.m_downColor = isUpdn ? 2L : 6L;
		properties.m_paintColor = 0L;
		properties.m_backImage = backImage;
		properties.m_Margin = margin;
		
		return new axOutput(m_context, properties, rect);
	}
	
	@Override
	public void clear() {}

	/**
	 * Frees each child that was built and drops every reference. Pending retry messages are
	 * removed before the handler is cleared, so a queued dispatchJisuTR cannot run against the
	 * freed outputs.
	 */
	@Override
	public void free() {
		m_context = null;
		if(m_ivBackground != null) m_ivBackground.free();
		m_ivBackground = null;
		
		if(m_ivCover != null) m_ivCover.free();
		m_ivCover = null;
		
		if(m_ivNew != null) {
			m_ivNew.free();
		}
		m_ivNew = null;
		
		if(m_lbEmpty != null) m_lbEmpty.free();
		m_lbEmpty = null;
		
		if(m_lbNews != null) m_lbNews.free();
		m_lbNews = null;
		
		if(m_lbPrice != null) m_lbPrice.free();
		m_lbPrice = null;
		
		if(m_lbTime != null) m_lbTime.free();
		m_lbTime = null;
		
		if(m_opCurr != null) m_opCurr.free();
		m_opCurr = null;
		
		if(m_opDiff != null) m_opDiff.free();
		m_opDiff = null;
		
		if(m_opName != null) m_opName.free();
		m_opName = null;
		
		if(m_opRate != null) m_opRate.free();
		m_opRate = null;
		
		if(m_opScore != null) m_opScore.free();
		m_opScore = null;

		m_pBannerView = null;
		if(m_pHandler != null) m_pHandler.removeMessages(HANDLER_KEY_DISPATCHJISU);
		m_pHandler = null;
		m_pSelf = null;
		m_pView = null;
		m_onObjectEventListener = null;
		m_rect = null;
		m_strCode = null;
		m_strRtsCode = null;
	}

	@Override
	public long getBackColor() { return 0; }

	public String getCode() {
		return m_strCode;
	}

	@Override
	public int getColCount() { return 0; }

	@Override
	public String getData() { return null; }

	@Override
	public String getGridHeader() { return null; }

	@Override
	public int getGridHeaderLength() { return 0; }

	@Override
	public String getItemData(int row, int col) { return null; }

	@Override
	public Rect getRect(boolean isRealRect) { return null; }

	@Override
	public int getRowCount() { return 0; }

	@Override
	public long getTextColor() { return 0; }

	@Override
	public int getValidRowCount() { return 0; }

	/**
	 * Returns the container that holds all children; the other getters are fixed placeholders.
	 */
	@Override
	public View getView() { return m_pView; }

	@Override
	public void insert(int rowOffset, String gridrow) {}

	@Override
	public boolean isEnable() { return false; }

	@Override
	public boolean isVisible() { return false; }

	public String lu_getcode() {
		return getCode();
	}

	/**
	 * Lets the receiver of event 101 tell a tap on the "new" badge (true) from a tap on the cover,
	 * the empty label or the container (false).
	 */
	public boolean lu_isNewClicked() {
		return m_bNewClicked;
	}
	
	/**
	 * Runs on the view's thread: each label is colored selected or unselected from its own bit.
	 * For example, flag 5 selects price and news and leaves time unselected. Tiles other than
	 * Alarm have null labels, and the resulting NullPointerException is swallowed.
	 */
	public void lu_setAlarmFlag(final int flag) {
		m_pView.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					if((flag & ALARMFLAG_PRICE) > 0) {
						m_lbPrice.lu_settextColor(FONTCOLOR_ALARM_SEL);
					} else {
						m_lbPrice.lu_settextColor(FONTCOLOR_ALARM_UNSEL);
					}
					
					if((flag & ALARMFLAG_NEWS) > 0) {
						m_lbNews.lu_settextColor(FONTCOLOR_ALARM_SEL);
					} else {
						m_lbNews.lu_settextColor(FONTCOLOR_ALARM_UNSEL);
					}

					if((flag & ALARMFLAG_TIME) > 0) {
						m_lbTime.lu_settextColor(FONTCOLOR_ALARM_SEL);
					} else {
						m_lbTime.lu_settextColor(FONTCOLOR_ALARM_UNSEL);
					}
				} catch(NullPointerException e) {}
			}
		});
	}
	
	/**
	 * Swaps the quote display for the banner. The code is cleared so getCode returns null. The
	 * banner view is attached only if it has no parent, and the outputs and background are hidden.
	 * Only Ranking tiles create m_pBannerView, so other types return at once.
	 */
	public void lu_setBanner(final String url) {
		m_pView.post(new Runnable() {
			
			
			public void run() {
				try {
					if(m_pBannerView == null) { return ; }
					
					m_strCode = null;
					
					m_pBannerView.lu_loadUrl(url);
					if(m_pBannerView.getView().getParent() == null) {
						m_pView.addView(m_pBannerView.getView());
					}

					m_opCurr.setVisible(false);
					m_opDiff.setVisible(false);
					m_opName.setVisible(false);
					m_opRate.setVisible(false);
					m_opScore.setVisible(false);
					m_ivBackground.setVisible(false);
				} catch(Exception e) {}
			}
		});
	}

	/**
	 * The code is stored at once, but the request and the visibility changes run later on the
	 * view's thread. The input is the code formatted to width 12 followed by a one-character "0"
	 * field, made by ObjectUtils.convertStringToNString. Interest tiles fall into default and send
	 * nothing.
	 */
	public void lu_setcode(String code) {
		m_strCode = code;
		
		m_pView.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					String value = null;
					
					switch(m_type) {
					case Alarm:
						// An Alarm tile with a null or blank code shows the empty label and hides
						// the background, and no request is sent.
						if(m_strCode == null || m_strCode.trim().length() <= 0) {
							m_ivBackground.setVisible(false);
							m_lbEmpty.setVisible(true);
						} else {
							m_ivBackground.setVisible(true);
							m_lbEmpty.setVisible(false);

							value = ObjectUtils.convertStringToNString(m_strCode, 12, true) + ObjectUtils.convertStringToNString("0", 1, true);
							requestTR(TRKEY_STOCK_SISE, TR_STOCK_SISE, value.getBytes(), 0);
						}
						
						break;
						
					case Jisu:
						value = ObjectUtils.convertStringToNString(m_strCode, 12, true) + ObjectUtils.convertStringToNString("0", 1, true);
						requestTR(TRKEY_JISU_SISE, TR_JISU_SISE, value.getBytes(), 0);
						
						break;
						
					case Ranking:
						value = ObjectUtils.convertStringToNString(m_strCode, 12, true) + ObjectUtils.convertStringToNString("0", 1, true);
						requestTR(TRKEY_STOCK_SISE, TR_STOCK_SISE, value.getBytes(), 0);

						// Leaving banner mode: the banner is removed only while it is attached to
						// this container, then the quote outputs and background are shown again.
						if(m_pBannerView.getView().getParent() == m_pView) {
							m_pView.removeView(m_pBannerView.getView());
						}
						
						m_opCurr.setVisible(true);
						m_opDiff.setVisible(true);
						m_opName.setVisible(true);
						m_opRate.setVisible(true);
						m_opScore.setVisible(true);
						m_ivBackground.setVisible(true);
						break;
						
					default:
						break;
					}
				} catch(Exception e) {}
			}
		});
	}
	
	/**
	 * Keeps only an axGrid; other objects and null are ignored, and lu_setindex does nothing until
	 * a grid is set.
	 */
	public void lu_setgrid(Object obj) {
		if(obj == null || !(obj instanceof axGrid)) { return ; }
		
		m_grRank = (axGrid)obj; 
	}
	
	/**
	 * index is 1-based, so index 1 reads grid row 0. Columns used: 0 code, 2 real-time key, 3
	 * name, 4 score, 5 current, 6 diff and 7 rate. A null cell leaves that output unchanged.
	 */
	public void lu_setindex(final int index) {
		if(m_grRank == null) { return ; }
		
		final int i = index - 1;
		
		m_pView.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					m_strCode = m_grRank.getItemData(i, 0) != null ? m_grRank.getItemData(i, 0).trim() : null;
					m_strRtsCode = m_grRank.getItemData(i, 2) != null ? m_grRank.getItemData(i, 2).trim() : null;
					
					if(m_opName != null && m_grRank.getItemData(i, 3) != null) m_opName.setData(m_grRank.getItemData(i, 3).trim(), true);
					if(m_opScore != null && m_grRank.getItemData(i, 4) != null) m_opScore.setData(m_grRank.getItemData(i, 4).trim(), true);
					if(m_opCurr != null && m_grRank.getItemData(i, 5) != null) m_opCurr.setData(m_grRank.getItemData(i, 5).trim(), true);
					if(m_opDiff != null && m_grRank.getItemData(i, 6) != null) m_opDiff.setData(m_grRank.getItemData(i, 6).trim(), true);
					if(m_opRate != null && m_grRank.getItemData(i, 7) != null) m_opRate.setData(m_grRank.getItemData(i, 7).trim(), true);
					
					if(m_pBannerView.getView().getParent() == m_pView) {
						m_pView.removeView(m_pBannerView.getView());
					}
					
					m_opCurr.setVisible(true);
					m_opDiff.setVisible(true);
					m_opName.setVisible(true);
					m_opRate.setVisible(true);
					m_opScore.setVisible(true);
					m_ivBackground.setVisible(true);

				} catch(Exception e) {}
			}
		});
	}

	/**
	 * Asks the main interface's new-key list whether the current code and this time value count as
	 * new. The result shows or hides the badge and moves m_opName to the matching name rectangle.
	 * Ranking shares the interest rectangles; Jisu and None return without moving anything.
	 */
	public void lu_settime(final String value) {
		m_pView.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					axBaseObject object = null;
					Rect rec = null;
					
					if(MainActivity.getMainInterface().getListener().getNewKeyList().isNewKey(m_strCode, value)) {
						m_ivNew.setVisible(true);
						
						switch(m_type) {
							case Alarm: object = m_opName; rec = ALARM_NAME_RECT_WITHNEW; break;
							case Ranking: 
							case Interest: object = m_opName; rec = INTEREST_NAME_RECT_WITHNEW; break;
							default: return;
						}
					} else {
						m_ivNew.setVisible(false);
						
						switch(m_type) {
						case Alarm: object = m_opName; rec = ALARM_NAME_RECT; break;
						case Ranking: 
						case Interest: object = m_opName; rec =INTEREST_NAME_RECT; break;
						default: return;
						}
					}
					object.setRect(rec);
				} catch(Exception e) {}
			}
		});
	}
	
	/**
	 * Same routing as setData(InterestCellInfo), but it calls the outputs' pushData rather than
	 * setData and does not update the badge. A null cell switches the tile to its empty state.
	 */
	public void pushData(InterestCellInfo pData) {
		if(pData == null) {
			m_ivBackground.setVisible(false);
			m_lbEmpty.setVisible(true);
			
			return ;
		}

		m_strCode = pData.m_strCode;
		
		if(m_opName != null) m_opName.pushData(pData.m_strCodeName);
		if(m_opCurr != null) m_opCurr.pushData(pData.m_strCurrent);
		if(m_opDiff != null) m_opDiff.pushData(pData.m_strDiff);
		if(m_opRate != null) m_opRate.pushData(pData.m_strRate);
		if(m_opScore != null) m_opScore.pushData(pData.m_strScore);
	}

	@Override
	public void pushData(String pData) {}

	@Override
	public void pushItemData(String pData, int row, int col) {}

	/**
	 * Applies a push only when its key, trimmed, equals m_strRtsCode, which is null until a TR
	 * reply or a grid row sets it. Empty field values are skipped, so a partial push keeps the
	 * other outputs as they are.
	 */
	@Override
	public void pushObject(String key, ArrayList<AxisPush> plist, AxisPush push) {
		if(key != null && key.trim().equals(m_strRtsCode)) {
			if(ObjectUtils.isStringExist(push.getData(RTSKEY_CURRENT)))
				m_opCurr.pushData(push.getData(RTSKEY_CURRENT)); 
			
			if(ObjectUtils.isStringExist(push.getData(RTSKEY_DIFF)))
				m_opDiff.pushData(push.getData(RTSKEY_DIFF)); 
			
			if(ObjectUtils.isStringExist(push.getData(RTSKEY_RATE)))
				m_opRate.pushData(push.getData(RTSKEY_RATE)); 
		}
	}

	@Override
	public void refresh() {}

	@Override
	public void reload() {}

	@Override
	public void remove(int rowOffset) {}

	/**
	 * Wraps the request in message 134 and sends it through OnObjectEvent with this tile as
	 * source. Slots 1..5 of the six-slot array carry key, TR code, input, input length and data
	 * size, and slot 0 stays null.
	 */
	public void requestTR(int key, String trcode, byte[] input, int dataSize) {
		Message msg = new Message();
		msg.what = 134;
		
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[1] = key;
		args.m_obj[2] = trcode;
		args.m_obj[3] = input;
		args.m_obj[4] = input.length;
		args.m_obj[5] = dataSize;
		
		msg.obj = args;
		
		OnObjectEvent(msg, this);
	}
	
	@Override
	public void setAllData(String allData) {}

	@Override
	public void setBackColor(long color) {}
	
	/**
	 * Fills the outputs from an interest cell, then calls lu_settime with its news time to refresh
	 * the "new" badge. A null cell shows the empty label instead.
	 */
	public void setData(InterestCellInfo pData) {
		if(pData == null) {
			m_ivBackground.setVisible(false);
			m_lbEmpty.setVisible(true);
			
			return ;
		}
		m_strCode = pData.m_strCode;
		
		if(m_opName != null) m_opName.setData(pData.m_strCodeName, true);
		if(m_opCurr != null) m_opCurr.setData(pData.m_strCurrent, true);
		if(m_opDiff != null) m_opDiff.setData(pData.m_strDiff, true);
		if(m_opRate != null) m_opRate.setData(pData.m_strRate, true);
		if(m_opScore != null) m_opScore.setData(pData.m_strScore, true);
		
		lu_settime(pData.m_strNewsTime);
	}
	
	@Override
	public void setData(String pData, boolean ref) {}

	/**
	 * Routes a reply by trIndex, using the TRKEY values passed to requestTR; other indices are
	 * ignored.
	 */
	@Override
	public void setData(byte[] pData, int len, int trIndex) {
		switch(trIndex) {
		case TRKEY_STOCK_SISE:
			dispatchStockTR(pData);
			break;
			
		case TRKEY_JISU_SISE:
			dispatchJisuTR(pData);
			break;
		}
	}

	@Override
	public void setDomino() {}

	@Override
	public void setEnable(boolean pData) {}

	@Override
	public void setFocus() {}

	@Override
	public void setGridHeader(String gridHeader) {}

	@Override
	public void setItemData(String pData, int row, int col, boolean reQuery) {}

	@Override
	public void setLayout(Rect newRt, boolean decRt) {}

	@Override
	public void setRect(Rect newRt) {}
	
	@Override
	public void setTextColor(long color) {}
	
	/**
	 * Builds the children for the chosen type, and the order of addView sets their stacking. The
	 * full-size cover is added after the outputs and the empty label, and the badge after the
	 * cover, so these two sit on top and take touches. Any exception is swallowed, which leaves a
	 * partly built tile.
	 */
	public void setType(TileType type) {
		
		try {
			m_type = type;
			
			Rect rect = null;
			
			switch(type) {
			case Interest:
			case Ranking:
				String strBackImg = null;
				
				if(type == TileType.Interest) {
					strBackImg = INTEREST_BACKIMAGE;
					// Interest and Ranking differ only in the background image and, for Ranking,
					// the banner view created below.
					rect = new Rect(0, 0, m_rect.width(), m_rect.height()); 
					m_ivBackground = makeImageView(rect, strBackImg, 3);
				} else if(type == TileType.Ranking) {
					rect = new Rect(0, 0, m_rect.width(), m_rect.height());
					strBackImg = RANKING_BACKIMAGE;
					m_ivBackground = makeImageView(rect, strBackImg, 3);
				}
				
				m_opName = makeOutput(INTEREST_NAME_RECT, FONTSIZE_NAME, 0, 0, 0, null, INTEREST_NAME_MARGIN, null, false, false, false);
				
				// Score box pinned to the right: left = width − 29 − 10 units and right = width −
				// 10, and vertically from 7 to 37 − 7 = 30 units.
				m_opScore = makeOutput(new Rect(
						m_rect.width() - INTEREST_SCORE_WIDTH - INTEREST_SCORE_RIGHT_MARGIN,
						INTEREST_SCORE_VMARGIN,
						m_rect.width() - INTEREST_SCORE_RIGHT_MARGIN,
						INTEREST_NAME_HEIGHT - INTEREST_SCORE_VMARGIN
						), FONTSIZE_SCORE,
						64L,
						32L,
						0, null, null, SCORE_BACKIMAGE, true, false, true);
				
				m_opCurr = makeOutput(new Rect(
						0,
						INTEREST_CURR_TOP,
						m_rect.width(),
						INTEREST_CURR_TOP + INTEREST_CURR_HEIGHT
						), FONTSIZE_CURR,
						65L,
						32L,
						0, null, INTEREST_CURR_MARGIN, null, true, true, false);
				// Diff fills the left half of the rate row and rate the right half, with rate
				// using edit format "0%".
				m_opDiff = makeOutput(new Rect(
						0,
						INTEREST_RATE_TOP,
						m_rect.width()/2,
						INTEREST_RATE_TOP + INTEREST_RATE_HEIGHT
						), FONTSIZE_RATEDIFF,
						65L,
						64L,
						1, null, "0,10,0,10", null, true, false, false);
				m_opRate = makeOutput(new Rect(
						m_rect.width()/2,
						INTEREST_RATE_TOP,
						m_rect.width(),
						INTEREST_RATE_TOP + INTEREST_RATE_HEIGHT
						), FONTSIZE_RATEDIFF,
						65L,
						16L,  
						2, "0%", "0,10,0,10", null, true, false, false);
				
				m_ivCover = makeImageView(new Rect(0, 0, m_rect.width(), m_rect.height()), BLANK_IMAGE, 3);
				m_ivCover.setOnObjectEventListener(m_onObjectEventListener);
				
				m_ivNew = makeImageView(new Rect(
						INTEREST_NEW_LEFT,
						INTEREST_NEW_VMARGIN,
						INTEREST_NEW_LEFT + NEW_WIDTH,
						INTEREST_NEW_VMARGIN + NEW_HEIGHT
						), NEW_BACKIMAGE, 1);
				m_ivNew.setOnObjectEventListener(m_onObjectEventListener);
				
				m_lbEmpty = makeLabel(new Rect(0, 0, m_rect.width(), m_rect.height()), INTEREST_EMPTY_TEXT, FONTSIZE_EMPTY, FONTCOLOR_EMPTY, 0, EMPTY_MARGIN, EMPTY_BACKIMAGE, 1);

				m_pView.addView(m_ivBackground.getView());
				m_pView.addView(m_opName.getView());
				m_pView.addView(m_opScore.getView());
				m_pView.addView(m_opCurr.getView());
				m_pView.addView(m_opDiff.getView());
				m_pView.addView(m_opRate.getView());
				m_pView.addView(m_lbEmpty.getView());
				m_pView.addView(m_ivCover.getView());
				m_pView.addView(m_ivNew.getView());
				
				// The banner is created but not attached; lu_setBanner attaches it, and lu_setcode
				// and lu_setindex detach it.
				if(type == TileType.Ranking) {
					Rect bannerRt = new Rect(0, 0, m_rect.width(), m_rect.height());
					foLayoutProperties prop = new foLayoutProperties();
					prop.m_rect = bannerRt;
					m_pBannerView = new AxBannerView(m_context, prop, prop.m_rect); 
				}
				
				break;
				
			// The three alarm labels share one full-width rectangle and differ only in data
			// alignment 1, 0 and 2, so price, time and news sit side by side.
			case Alarm:
				m_ivBackground = makeImageView(new Rect(0, 0, m_rect.width(), m_rect.height()), ALARM_BACKIMAGE, 1);
				
				
				m_opName = makeOutput(ALARM_NAME_RECT, FONTSIZE_NAME, 0, 0, 0, null, ALARM_NAME_MARGIN, null, false, false, false);
				
				m_opScore = makeOutput(new Rect(
						m_rect.width() - ALARM_SCORE_WIDTH - ALARM_SCORE_RIGHT_MARGIN,
						ALARM_SCORE_VMARGIN,
						m_rect.width() - ALARM_SCORE_RIGHT_MARGIN,
						ALARM_NAME_HEIGHT - ALARM_SCORE_VMARGIN
						), FONTSIZE_SCORE,
						64L,
						32L,
						0, null, null, SCORE_BACKIMAGE, true, false, true);
				
				m_opCurr = makeOutput(new Rect(
						0,
						ALARM_CURR_TOP,
						m_rect.width(),
						ALARM_CURR_TOP + ALARM_CURR_HEIGHT
						), FONTSIZE_CURR,
						65L,
						32L,
						0, null, ALARM_CURR_MARGIN, null, true, true, false);
				m_opDiff = makeOutput(new Rect(
						0,
						ALARM_RATE_TOP,
						m_rect.width()/2,
						ALARM_RATE_TOP + ALARM_RATE_HEIGHT
						), FONTSIZE_RATEDIFF,
						65L,
						64L,
						1, null, "0,10,0,10", null, true, false, false);
				
				m_opRate = makeOutput(new Rect(
						m_rect.width()/2,
						ALARM_RATE_TOP,
						m_rect.width(),
						ALARM_RATE_TOP + ALARM_RATE_HEIGHT
						), FONTSIZE_RATEDIFF,
						65L,
						16L,  
						2, "0%", "0,10,0,10", null, true, false, false);
				
				m_ivCover = makeImageView(new Rect(0, 0, m_rect.width(), m_rect.height()), BLANK_IMAGE, 3);
				m_ivCover.setOnObjectEventListener(m_onObjectEventListener);
				
				m_ivNew = makeImageView(new Rect(
						ALARM_NEW_LEFT,
						ALARM_NEW_VMARGIN,
						ALARM_NEW_LEFT + NEW_WIDTH,
						ALARM_NEW_VMARGIN + NEW_HEIGHT
						), NEW_BACKIMAGE, 1);
				m_ivNew.setOnObjectEventListener(m_onObjectEventListener);
				
				rect = new Rect(0, ALARM_TOP, m_rect.width(), ALARM_TOP + ALARM_HEIGHT);
				m_lbPrice = makeLabel(rect, PRICE_TEXT, FONTSIZE_ALARMINFO, FONTCOLOR_ALARM_UNSEL, 1, ALARM_MARGIN, null, 2);
				m_lbTime = makeLabel(rect, TIME_TEXT, FONTSIZE_ALARMINFO, FONTCOLOR_ALARM_UNSEL, 0, ALARM_MARGIN, null, 2);
				m_lbNews = makeLabel(rect, NEWS_TEXT, FONTSIZE_ALARMINFO, FONTCOLOR_ALARM_UNSEL, 2, ALARM_MARGIN, null, 2);
				m_lbEmpty = makeLabel(new Rect(0, 0, m_rect.width(), m_rect.height()), ALARM_EMPTY_TEXT, FONTSIZE_EMPTY, FONTCOLOR_EMPTY, 0, EMPTY_MARGIN, EMPTY_BACKIMAGE, 3);
				
				m_pView.addView(m_ivBackground.getView());
				m_pView.addView(m_opName.getView());
				m_pView.addView(m_opScore.getView());
				m_pView.addView(m_opCurr.getView());
				m_pView.addView(m_opDiff.getView());
				m_pView.addView(m_opRate.getView());
				m_pView.addView(m_lbPrice.getView());
				m_pView.addView(m_lbTime.getView());
				m_pView.addView(m_lbNews.getView());
				m_pView.addView(m_lbEmpty.getView());
				m_pView.addView(m_ivCover.getView());
				m_pView.addView(m_ivNew.getView());
				
				break;
				
			// Index tiles have no score, badge or empty label, and the name uses a full-width
			// rectangle rather than the name rects.
			case Jisu:
				m_ivBackground = makeImageView(new Rect(0, 0, m_rect.width(), m_rect.height()), INTEREST_BACKIMAGE, 3);
				m_opName = makeOutput(new Rect(0,0, m_rect.width(), INTEREST_NAME_HEIGHT), FONTSIZE_NAME, 0, 0, 0, null, null, null, false, false, false);
				
				m_opCurr = makeOutput(new Rect(
						0,
						INTEREST_CURR_TOP,
						m_rect.width(),
						INTEREST_CURR_TOP + INTEREST_CURR_HEIGHT
						), FONTSIZE_CURR,
						65L,
						32L,
						0, null, INTEREST_CURR_MARGIN, null, true, true, false);
				m_opDiff = makeOutput(new Rect(
						0,
						INTEREST_RATE_TOP,
						m_rect.width()/2,
						INTEREST_RATE_TOP + INTEREST_RATE_HEIGHT
						), FONTSIZE_RATEDIFF,
						65L,
						64L,
						1, null, "0,10,0,10", null, true, false, false);
				
				m_opRate = makeOutput(new Rect(
						m_rect.width()/2,
						INTEREST_RATE_TOP,
						m_rect.width(),
						INTEREST_RATE_TOP + INTEREST_RATE_HEIGHT
						), FONTSIZE_RATEDIFF,
						65L,
						16L,  
						2, "0%", "0,10,0,10", null, true, false, false);
				
				m_ivCover = makeImageView(new Rect(0, 0, m_rect.width(), m_rect.height()), BLANK_IMAGE, 3);
				m_ivCover.setOnObjectEventListener(m_onObjectEventListener);
				
				m_pView.addView(m_ivBackground.getView());
				m_pView.addView(m_opName.getView());
				m_pView.addView(m_opCurr.getView());
				m_pView.addView(m_opDiff.getView());
				m_pView.addView(m_opRate.getView());
				m_pView.addView(m_ivCover.getView());
				
				break;
			}
		} catch(Exception e) {}
	}
	
	@Override
	public void setVisible(boolean pData) {}

	@Override
	public void timeout(int data) {}
	
	/**
	 * Container positioned by left and top margins at m_rect in its parent. It also parses the
	 * tile type and catches taps that reach it.
	 */
	private class subView extends FrameLayout {
		
		public subView(Context context, foLayoutProperties properties, Rect parentRect) {
			super(context);
			
			setProperties(properties);
		}
		
		public void setProperties(foLayoutProperties properties) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(m_rect.width(), m_rect.height(), Gravity.LEFT | Gravity.TOP);
			lp.leftMargin = m_rect.left;
			lp.topMargin = m_rect.top;
			
			setLayoutParams(lp);
			setBackgroundColor(Color.TRANSPARENT);
			
			try {
				// Empty m_data throws into the catch, so m_type stays None and setType is never
				// posted.
				if(ObjectUtils.isEmpty(properties.m_data)) { throw new Exception(); }
				
				// m_data is split into "key=value" pairs on ':'. Only pairs whose key is exactly
				// PROP_TYPE count, and when several match, the last one decides. For example,
				// "Type=03" gives Interest, while an unknown value leaves None.
				String[] args = properties.m_data.split(":");
				
				m_type = TileType.None;
				
				String[] values = null;
				for(int i=0;i<args.length;i++) {
					values = args[i].split("=");
					if(values == null || values.length < 2 || !values[0].equals(PROP_TYPE) || values[1] == null) continue;
					
					if(values[1].equals("01")) {
						m_type = TileType.Alarm;
					} else if(values[1].equals("02")) {
						m_type = TileType.Ranking;
					} else if(values[1].equals("03")) {
						m_type = TileType.Interest;
					} else if(values[1].equals("10")) {
						m_type = TileType.Jisu;
					}
				}
				
				// Posting delays setType until after the constructor returns, so the outer fields
				// assigned after subView is built, such as m_pView, are set by the time it runs.
				post(new Runnable() {
					
					@Override
					public void run() {
						setType(m_type);
					}
				});
				
			} catch(Exception e) {}
		}
		
		/**
		 * Every touch is consumed. Only ACTION_UP acts: it clears the badge flag and raises event
		 * 101 on the tile.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_UP) {
				m_bNewClicked = false;
				ObjectUtils.eventCall(m_pSelf, 101);
			}
			return true;
		}
		
	}
}
