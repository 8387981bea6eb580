/*
 * A date-entry form widget: it draws a box showing the chosen date as formatted text, with an
 * optional calendar or clear icon, and opens a DatePickerDialog when tapped. The constructor sizes
 * the icon area and a height scale, then setProperties reads the layout properties and the
 * colon-separated data string, builds the display format, resets the date to the construction-time
 * day, creates the dialog and places the view. The date lives in m_nYear, a zero-based m_nMonth
 * and m_nDay, which the dialog listener, touch handling and the lu_DATE methods all read and
 * write. getDate turns those fields into digits, and stringWithFormat pours them into the format.
 * Dialog selection, clearing and lu_DATEaddDayDate raise event 103 through eventCall.
 */
package axis.form.customs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.util.ObjectUtils;
import axis.form.define.AxisForm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Only subView draws and handles touches; this outer object holds the state, parses properties and
 * serves the scripting calls named lu_DATE.
 */
public class AxDateObj extends AxisForm	{
	/*iconUse=1:mode=false:displaymode=year,month,day*/
	
	private String USE_ICON			= "iconUse";			   // 0보다 크면 아이콘 표시
	/**
	 * Keys looked up in the data string that setProperties parses, in the form
	 * iconUse=1:mode=false:displaymode=year,month,day.
	 */
	private String MODE 			= "mode"; 				   // true, false
	private String DISPLAY_MODE 	= "displaymode";     	   // year,month,day 
	private String DEFAULT_STRING 	= "날짜로 검색";

	private int m_nYear;
	private int m_nMonth;
	private int m_nDay;

	// 속성 모음
	private int m_strIconUse 					= -1;
	private Rect m_rectDraw 					= null;
	private subView m_pView 					= null;
	private DatePickerDialog m_dialogDate		= null;
	/**
	 * Captured once at construction, so setProperties resets the date to that moment's day, not to
	 * the day it is called on.
	 */
	private final Calendar m_calendar 			= Calendar.getInstance();
	
	private int		m_nTop			= 0;
	private int		m_nLeft			= 0;
	private int		m_nHeight		= 0;
	private int		m_nWidth		= 0;
	private float	m_fYRatio		= 1.0f;
	private boolean	m_bVisible		= true;
	private boolean	m_bEnable		= true;
	private String	m_strFormat		= null;
	private String	m_strText		= null;
	/**
	 * Drawing an icon in onDraw forces this to 1, so a widget with an icon always draws
	 * left-aligned text after its first draw.
	 */
	private int		m_nAlignment	= 0;		// 0:가운데, 1:왼쪽, 2:오른쪽 정렬(Text Alignment)
	private String	m_strFont		= null;
	private int		m_nFontSize		= 0;
	private int		m_nFontStyle	= 0;
	private int		m_nTextColor	= Color.BLACK;
	private int 	m_nBackColor	= Color.BLACK;		// 셀의 배경색
	private String	m_strBackImage		  = null;
	private String	m_strDownImage		  = null;
	private String	m_strDisableImage	  = null;
	private String	m_strIconImage		  = null;
	private Rect   	m_rectIcon		= null;
	private Drawable m_drawableImage		  = null;
	private Drawable m_drawableIconImage		  = null;
	private Paint m_paintBack		  = null;
	private Paint m_paintText		  = null;
	private int m_nPadding	= 10;
	private boolean m_bPressed		= false;
	private boolean m_bClearDate = false;
	
	private fmProperties.foLayoutProperties m_pProp		= null;

	/**
	 * When true, the widget starts empty, shows DEFAULT_STRING as a placeholder, and
	 * lu_DATEgetDate returns an empty string until a date is chosen or set.
	 */
	private boolean m_bMode 		= false;
	private boolean m_bDisplayYear 		= true;
	private boolean m_bDisplayMonth 	= true;
	private boolean m_bDisplayDay 		= true;
	/**
	 * Marks that the user or a script supplied a date; only mode=true consults it.
	 */
	private boolean m_bDateSet	= false;


	/**
	 * 날짜 값이 설정되었을 때 처리하는 함수
	 */
	private DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view , int year, int monthOfYear, int dayOfMonth) {
			
			// monthOfYear is zero-based like Calendar.MONTH, so it is stored as is; getDate adds
			// one when printing.
			m_bDateSet 	= true;
			m_nYear 	= year;
			m_nMonth 	= monthOfYear;
			m_nDay 		= dayOfMonth;

			// The event fires before m_strText is rebuilt, so a handler sees the new date fields
			// but still the old display text.
			eventCall(103);
			
			if(m_strFormat != null )	{
				m_strText = stringWithFormat(m_strFormat, getDate());
			} else {
				m_strText = getDate();
			}
			m_bPressed = false;
			m_pView.invalidate();
		}
	};

	private String  FONT_NAME	    = "나눔바른고딕";
	
	protected Handler m_handlerClickDelay = null;
	protected boolean m_bClickEventDisable = false;

	public AxDateObj(Context context, fmProperties.foLayoutProperties property, Rect rect) {
		super(context, property, rect);
		m_pView = new subView(context);
		m_rectDraw = rect;

		// The icon box spans from 32 to 10 layout units in from the right edge (22 wide) and 11
		// units above and below the vertical centre, all converted with convertToWidth.
		float x 		= m_rectDraw.width()-AxisLayout.sharedLayout().convertToWidth(32);
		float top 		= m_rectDraw.height()/2-AxisLayout.sharedLayout().convertToWidth(11);

		float right		= m_rectDraw.width()-AxisLayout.sharedLayout().convertToWidth(10);
		float bottom	= m_rectDraw.height()/2+AxisLayout.sharedLayout().convertToWidth(11);
		
		m_rectIcon = new Rect((int)x, (int)top, (int)right, (int)bottom);

		m_pProp = property;
		m_nPadding   = (int)AxisLayout.sharedLayout().convertToWidth(m_nPadding);
		if( property.m_rect != null )	{
			// Scale of the drawn height to the designed height, e.g. a 50-high design drawn 100
			// high gives 2.0, which later doubles the font size.
			m_fYRatio = (float)m_rectDraw.height() / property.m_rect.height();
		}	else	{
			m_fYRatio = 1.0f;
		}
		setProperties(property);
		try {
			// A Handler built with no Looper throws on a thread without one; the catch leaves it
			// null, and touchDeleay then clears the debounce flag at once.
			m_handlerClickDelay = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (m_bClickEventDisable == true) {
						m_bClickEventDisable = false;
					}
				}
			};
		} catch(Exception e) {
		}
	}

	private void eventCall(int event) {
		// While getWait() reports true, events are dropped, not queued.
		if (getWait()) {
			return;
		}
		
		Message msg = new Message();
		msg.what = event;
		OnObjectEvent(msg, this);
	}

	/**
	 * Builds the plain digit string from the displayed parts only, zero-padding month and day;
	 * e.g. with all parts shown, m_nMonth 2 and m_nDay 7 give the year digits followed by "0307".
	 */
	private String getDate()	{
		String strDate = "";
		if (m_bDisplayYear == true) {
			strDate = strDate + m_nYear;
		}

		if (m_bDisplayMonth == true) {
			if (m_nMonth +1 > 9) {
				strDate = strDate + (m_nMonth + 1);
			} else {
				strDate = strDate + "0" + (m_nMonth + 1);
			}
		}

		if (m_bDisplayDay == true) {
			if (m_nDay > 9) {
				strDate = strDate + (m_nDay);
			} else {
				strDate = strDate + "0" + (m_nDay);
			}
		}
		return strDate;
	}

	private class subView extends View	{
		
		public subView(Context context)	{
			super(context);
		}
		
		@Override
		protected void onDraw(Canvas canvas)	{
			int sdk = Build.VERSION.SDK_INT;
			
			if( !m_bVisible )
				return;
			// Disabled state swaps in the "_ds" image and falls back to the normal back image if
			// that one is not found.
			if (!m_bEnable && m_strBackImage != null) {
				m_drawableImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, m_strDisableImage);
				if(m_drawableImage == null)
					m_drawableImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, m_strBackImage);
			} else if( m_bPressed )	{
				if( m_strBackImage == null )	{
					m_drawableImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, "inputbox_bg_f.9.png");
					// The 9-patch default box is tinted by multiplying the view background with
					// the configured back colour.
					m_pView.getBackground().setColorFilter(m_nBackColor, PorterDuff.Mode.MULTIPLY);
				}else{
					m_drawableImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, m_strDownImage);
					if(m_drawableImage == null)
						m_drawableImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, m_strBackImage);
				}
			}else{
				// The text colour is reset only on this branch, so a pressed draw keeps whatever
				// colour the paint last held.
				m_paintText.setColor(m_nTextColor);
				if( m_strBackImage == null )	{
					m_drawableImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, "inputbox_bg.9.png");
					m_pView.getBackground().setColorFilter(m_nBackColor, PorterDuff.Mode.MULTIPLY);
				}else{
					m_drawableImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, m_strBackImage);
					if(m_drawableImage == null)
						m_drawableImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, m_strBackImage);
				}
			}
			
			if(m_strIconUse > 0 ) {
				if (m_strIconImage != null) {
					m_drawableIconImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, m_strIconImage);
					if(m_drawableIconImage == null)
						m_drawableIconImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, "btn_calender.png");
				}
				else
					m_drawableIconImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, "btn_calender.png");
				
				// In mode=true, once a date is shown the icon becomes a clear button image in
				// place of the calendar.
				if(m_bMode && !m_strText.equals("")) {
					m_drawableIconImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, "btn_inputbox_clear.png");
				}
			}
			
			if(m_drawableImage != null) {
				m_drawableImage.setBounds(0, 0, m_nWidth, m_nHeight);
				m_drawableImage.draw(canvas);
			}
			if(m_drawableIconImage != null) {
				m_drawableIconImage.setBounds(m_rectIcon);
				m_drawableIconImage.draw(canvas);
				m_nAlignment = 1;
			}
			
			float x 		= m_nPadding;
			float right 	= m_nWidth-m_nPadding;
			// ascent is negative, so subtracting the average of descent and ascent puts the
			// glyphs' vertical middle at the box centre.
			float baseline 	= (m_nHeight/2)-((m_paintText.descent() + m_paintText.ascent()) /2);

			switch(m_nAlignment){
				case 0:
					x = m_nWidth/2;
					m_paintText.setTextAlign (Paint.Align.CENTER);
					break;
				case 1:
					m_paintText.setTextAlign (Paint.Align.LEFT);
					break;
				case 2:
					x = right;
					m_paintText.setTextAlign (Paint.Align.RIGHT);
					break;
				default:
					// An unknown alignment draws from x 0 with whatever text alignment the paint
					// last had.
					x = 0;
					break;
			}
			// Nothing is drawn when the box is no wider than both paddings together.
			if(m_strText != null && m_nWidth > m_nPadding * 2)
			{
				String drawText = m_strText;
				
				if(m_bMode && m_strText.equals("")) {
					drawText = DEFAULT_STRING;
				}
				canvas.drawText(drawText, x, baseline, m_paintText);
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			// super.onTouchEvent runs first, but a hidden or disabled widget then reports the
			// event as unhandled.
			if( m_bEnable==false || m_bVisible==false )	{
				return false;
			}

			if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
				m_bPressed = true;
				invalidate();
				// Returning true on ACTION_DOWN is what makes the view receive the matching
				// ACTION_UP.
				return true;
			}
			if ( event.getAction() == MotionEvent.ACTION_UP ) {
				// A second release within the 300 ms debounce window is ignored.
				if (m_bClickEventDisable) {
					return false;
				}
				touchDeleay();

				// The release must land strictly inside the view, so dragging off it before
				// lifting cancels the tap.
				if (0 < event.getX() && event.getX() < getWidth() &&
						0 < event.getY() && event.getY() < getHeight()) {
					if (m_bPressed) {
						// When the clear flag is set, the tap empties the text and m_bDateSet
						// instead of opening the dialog, so lu_DATEgetDate returns "" in
						// mode=true.
						if(m_bClearDate) {
							m_strText 		= "";
							m_bClearDate	= false;
							m_bDateSet		= false;

							eventCall(103);
						}
						else {
							m_dialogDate.show();
						}
					}
				}
				invalidate();
				// invalidate only schedules a redraw, so clearing the flag here still lets that
				// redraw show the unpressed look.
				m_bPressed = false;
			}
			return false;
		}
	}

	/**
	 * Applies a property set and rebuilds derived state; it also recreates the dialog and resets
	 * the date to the construction-time day, so calling it again discards any chosen date.
	 */
	public void setProperties(fmProperties.foLayoutProperties property)
	{
		m_nAlignment = property.m_dataAlignment;
		
		// Visible 여부를 결정
		if((property.m_properties & 2L)		== 0)
			m_bVisible = false;
		else
			m_bVisible = true;
		
		// Enable 여부를 결정
		if((property.m_properties & 1L)		== 0)
			m_bEnable = false;
		else
			m_bEnable = true;

		// The last four characters (the extension) are replaced, e.g. "btn.png" gives "btn_dn.png"
		// for pressed and "btn_ds.png" for disabled.
		if( property.m_backImage != null && property.m_backImage.length() > 5 ) {
			m_strBackImage		= property.m_backImage;
			m_strDownImage 		= m_strBackImage.substring( 0, m_strBackImage.length()-4 ) + "_dn.png";
			m_strDisableImage 	= m_strBackImage.substring( 0, m_strBackImage.length()-4 ) + "_ds.png";
		}
		
		m_nBackColor	= (int) AxisColor.getColor(property.m_paintColor);

		// A font size of zero or less keeps the previous size; otherwise it is scaled by
		// m_fYRatio, e.g. 12 at ratio 2.0 becomes 24.
		if(property.m_fontSize > 0)
			m_nFontSize 	= (int)(property.m_fontSize*m_fYRatio);
		if(property.m_textColor != 0)
			m_nTextColor 	= (int) AxisColor.getColor(property.m_textColor);
		m_nFontStyle 		= property.m_fontStyle;
		m_strFont 			= property.m_fontName;

		m_pView.setBackgroundColor( Color.TRANSPARENT );
		Typeface type = Typeface.create(m_strFont, Typeface.NORMAL);;
		switch(m_nFontStyle){
			case 2:
				type = Typeface.create(m_strFont, Typeface.ITALIC);
				break;
			case 3:
				type = Typeface.create(m_strFont, Typeface.BOLD);
				break;
			case 4:
				type = Typeface.create(m_strFont, Typeface.BOLD_ITALIC);
				break;
			default:
				type = Typeface.create(m_strFont, Typeface.NORMAL);
				break;
		}

		String[] strTagArray = m_pProp.m_data.split(":");
		for(int i = 0; i < strTagArray.length; i++) {
			// The -1 limit keeps an empty value after '=' as "", while an entry with no '=' gets a
			// null value.
			String[] sTagArray = strTagArray[i].split("=", -1);
			if (sTagArray.length < 2) {
				sTagArray = new String[] { sTagArray[0], null };
			}
			if (sTagArray[0].equals(USE_ICON)) {
				if (sTagArray[1] != null && sTagArray[1].length() > 0) {
					// An iconUse value that is not a whole number makes parseInt throw; an empty
					// or missing value turns the icon on with 1.
					m_strIconUse = Integer.parseInt(sTagArray[1]);
				} else {
					m_strIconUse = 1;
				}
			} else if (sTagArray[0].equals(MODE)) {
				// Only the exact text "true" turns mode on; nothing in the parse turns it back
				// off.
				if (sTagArray[1] != null && sTagArray[1].equals("true")) {
					m_bMode = true;
				}
			} else if (sTagArray[0].equals(DISPLAY_MODE)) {
				if (sTagArray[1] != null) {
					String[] displaymodeArray = sTagArray[1].split(",");
					if( sTagArray[1].equals("") )	{
						m_bDisplayYear 		= true;
						m_bDisplayMonth 	= true;
						m_bDisplayDay 		= true;
					}	else	{
						// The parts are matched by position, so "month,day" matches neither "year"
						// at position 0 nor "month" at position 1 and hides all three parts.
						if (displaymodeArray[0] != null && displaymodeArray[0].equals("year")) {
							m_bDisplayYear = true;
						} else {
							m_bDisplayYear = false;
						}
						if (displaymodeArray.length > 1 && displaymodeArray[1] != null && displaymodeArray[1].equals("month")) {
							m_bDisplayMonth = true;
						} else {
							m_bDisplayMonth = false;
						}
						if (displaymodeArray.length > 2 && displaymodeArray[2] != null && displaymodeArray[2].equals("day")) {
							m_bDisplayDay = true;
						} else {
							m_bDisplayDay = false;
						}
					}
				}
			}
		}
		
		// The default format has one '9' per digit, e.g. year and month only give "9999/99", and
		// day only gives "/99", which formats day 7 as "/07".
		String strFormat = "";

		if (m_bDisplayYear == true) {
			strFormat = strFormat + "9999";
		}
		if (m_bDisplayMonth == true) {
			strFormat = strFormat + "/99";
		}
		if (m_bDisplayDay == true) {
			strFormat = strFormat + "/99";
		}
		
		if(property.m_editFormat != null && property.m_editFormat.length() > 0)
			m_strFormat = property.m_editFormat;
		else
			m_strFormat = strFormat;
		
		if( m_paintText == null )
			m_paintText = new Paint();
		
		m_paintText.setTextSize(m_nFontSize);
		m_paintText.setColor(m_nTextColor);
		m_paintText.setTypeface(type);
		m_paintText.setAntiAlias(true);
		
		if( m_paintBack == null )
			m_paintBack = new Paint();
		
		m_paintBack.setColor(m_nBackColor);
		
		m_nYear 	= m_calendar.get(Calendar.YEAR);
		m_nMonth 	= m_calendar.get(Calendar.MONTH);
		m_nDay 		= m_calendar.get(Calendar.DAY_OF_MONTH);

		// 날짜 선택 대화상자를 만든다.
		m_dialogDate = new DatePickerDialog(m_pView.getContext(), m_DateSetListener, m_nYear, m_nMonth, m_nDay);
		if(m_bDisplayDay == false) {
			// 일(day) 선택 항목을 숨긴다.
			try {
				// DatePickerDialog offers no public way to hide the day column, so the private
				// mDatePicker field and its mDayPicker or mDaySpinner child are found by
				// reflection and hidden; if those names do not exist, the loops match nothing and
				// the day stays visible.
				@SuppressWarnings("rawtypes")
				Field[] mDatePickerField = m_dialogDate.getClass().getDeclaredFields();

				for (Field f : mDatePickerField) {
                    if (f.getName().equals("mDatePicker")) {
                        f.setAccessible(true);
                        DatePicker dPicker = (DatePicker) f.get(m_dialogDate);
                        @SuppressWarnings("rawtypes")
                        Field[] datePickerfFields = f.getType().getDeclaredFields();

                        for (Field datePickerField : datePickerfFields) {
        					if ("mDayPicker".equals(datePickerField.getName())
        					    || "mDaySpinner".equals(datePickerField.getName())) {
								datePickerField.setAccessible(true);
								Object dayPicker = datePickerField.get(dPicker);
								try {
									((View) dayPicker).setVisibility(View.GONE);
								} catch (ClassCastException e) {
									e.printStackTrace();
								}
                            }
                        }
                    }
                }
			}
			catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		
		// Outside mode=true the widget starts out showing the formatted construction-time date.
		if(m_bMode == false) {
			m_strText 	= ObjectUtils.stringWithFormat(m_strFormat, getDate());
		}	else	{
			m_strText 	= "";
		}
		setRect(property.m_rect);
	}

	@Override
	public void setRect(Rect rect) {
			// Position and size come from m_rectDraw, the rect given at construction, and are
			// applied as top-left margins inside a FrameLayout.
			m_nTop = m_rectDraw.top;
			m_nLeft = m_rectDraw.left;
			m_nHeight = m_rectDraw.height();
			m_nWidth = m_rectDraw.width();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_nWidth, m_nHeight, Gravity.TOP | Gravity.LEFT);
			params.topMargin	= m_nTop;
			params.leftMargin	= m_nLeft;

			m_pView.setLayoutParams(params);
	}

	/**
	 * @param nDays 더할 일수 (음수면 이전 날짜)
	 * @param bUseTodayDay true: 오늘 날짜 기준, false: 현재 입력된 날짜 기준
	 */
	public void lu_DATEaddDayDate(int nDays, boolean bUseTodayDay) {
		// Only the displayed parts are copied back; e.g. with the day hidden, adding days can move
		// the month while m_nDay keeps its old value.
		if(bUseTodayDay) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, nDays);
			if(m_bDisplayYear) {
				m_nYear = calendar.get(Calendar.YEAR);
			}
			if(m_bDisplayMonth) {
				m_nMonth = calendar.get(Calendar.MONTH);
			}
			if(m_bDisplayDay) {
				m_nDay = calendar.get(Calendar.DAY_OF_MONTH);
			}
		}
		else {
			Calendar calendar = Calendar.getInstance();
			// The stored date is set onto a calendar holding the current time of day; e.g. month
			// index 0 day 30 plus 3 days rolls over to month index 1 day 2.
			calendar.set(Calendar.YEAR		, m_nYear);
			calendar.set(Calendar.MONTH		, m_nMonth);
			calendar.set(Calendar.DAY_OF_MONTH, m_nDay);

			calendar.add(Calendar.DAY_OF_MONTH, nDays);
			if(m_bDisplayYear) {
				m_nYear = calendar.get(Calendar.YEAR);
			}
			if(m_bDisplayMonth) {
				m_nMonth = calendar.get(Calendar.MONTH);
			}
			if(m_bDisplayDay) {
				m_nDay = calendar.get(Calendar.DAY_OF_MONTH);
			}
		}

		eventCall(103);

		if(m_strFormat != null )
			m_strText = stringWithFormat(m_strFormat, getDate());
		else
			m_strText = getDate();

		m_pView.invalidate();
	}
	
	/**
	 * @param formatDate 비교할 날짜 (yyyyMMdd)
	 * @param nCheckDay  예:3   , 현재 날짜 기준으로 3일 미만이면 1
	 * @return formatDate가 현재 날짜보다 작으면 -1, nCheckDay일 미만이면 1, 그외는 0
	 */
	public int lu_DATEgetCheckDay(String formatDate, int nCheckDay) {
		// Compares against the widget's stored date, not the device clock, returning -1 before it,
		// 1 within nCheckDay days after it, and 0 otherwise.
		int result = 0;
		Calendar today = Calendar.getInstance();
		Calendar checkDay = Calendar.getInstance();

		today.set(Calendar.YEAR		, m_nYear);
		today.set(Calendar.MONTH	, m_nMonth);
		today.set(Calendar.DATE		, m_nDay);

		// formatDate must hold at least eight digits in year, month, day order; shorter or
		// non-numeric text throws.
		checkDay.set(Calendar.YEAR		, Integer.parseInt(formatDate.substring(0, 4)));
		checkDay.set(Calendar.MONTH		, Integer.parseInt(formatDate.substring(4, 6)) - 1);
		checkDay.set(Calendar.DAY_OF_MONTH	, Integer.parseInt(formatDate.substring(6, 8)));

		long ONE_DAY = 1000 * 60 * 60 * 24;

		long t1 = today.getTimeInMillis();
		long t2 = checkDay.getTimeInMillis();

		long temp = t2 - t1;

		// Integer division truncates toward zero; e.g. a target four days after the stored date
		// gives days 4, so nCheckDay 5 returns 1 and nCheckDay 3 returns 0.
		int days = (int) (temp / ONE_DAY);

		if (days < 0) {
			result = -1;
		}
		else if (days < nCheckDay) {
			result = 1;
		}
		else {
			result = 0;
		}

		return result;
	}

	/**
	 * The following AxisForm overrides are empty or return fixed values; this widget is read and
	 * changed through the lu_DATE methods.
	 */
	@Override
	public void pushObject(String viewName, ArrayList<AxisPush> pushList,
			AxisPush pushInfo) {
	}

	@Override
	public void insert(int index, String data) {
	}

	@Override
	public void remove(int index) {
		
	}

	@Override
	public void pushData(String text) {
	}

	/**
	 * @param rect 변경할 객체 위치 및 크기
	 * @param canLayout 레이아웃 유무에 따른 최초 정의된 위치
	 */
	@Override
	public void setLayout(Rect rect, boolean canLayout) {
	}

	@Override
	public void setData(String value, boolean isVisible) {
	}

	@Override
	public void reload() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void timeout(int nTimerId) {
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void setEnable(boolean isEnable) {
	}

	/**
	 * Reads fixed positions of a yyyyMMdd string, but only for the parts displayed; unlike a
	 * dialog pick it raises no event 103.
	 */
	public void lu_DATEsetDate(String data) {

		Calendar calendar = Calendar.getInstance();
		m_bDateSet 	= true;

		if(m_bDisplayYear) {
			m_nYear = Integer.parseInt(data.substring(0, 4));
		}

		if(m_bDisplayMonth) {
			m_nMonth = Integer.parseInt(data.substring(4, 6)) - 1;
		}

		if(m_bDisplayDay) {
			m_nDay = Integer.parseInt(data.substring(6, 8));
		}

		if(m_strFormat != null )	{
			m_strText = stringWithFormat(m_strFormat, getDate());
		} else {
			m_strText = getDate();
		}

		m_pView.invalidate();
	}

	@Override
	public void setTextColor(long nColor) {
	}

	@Override
	public void setBackColor(long nColor) {
	}

	@Override
	public View getView() {
		return m_pView;
	}

	@Override
	public void clear() {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void pushItemData(String data, int row, int col) {
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setAllData(String data) {
	}

	@Override
	public void setItemData(String data, final int row, final int col, boolean isVisible) {
	}

	@Override
	public String getItemData(int row, int col) {
		return null;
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

	public void lu_DATEsetVisible(boolean isVisible) {
		m_bVisible = isVisible;
		// onDraw returns early while hidden, so the view is invalidated to repaint as it becomes
		// visible again.
		if(m_bVisible) {
			m_pView.invalidate();
			m_pView.setVisibility(View.VISIBLE);
		}else {
			m_pView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setVisible(boolean isVisible) {
	}

	@Override
	public boolean isVisible() {
		return m_bVisible;
	}

	@Override
	public boolean isEnable() {
		return false;
	}
	
	/**
	 * Formats the date whatever the mode, so in mode=true it still returns the stored date even
	 * while the widget shows the placeholder.
	 */
	public String lu_DATEgetFormatDate() {
		return stringWithFormat(m_strFormat, getDate());
	}
	
	public String lu_DATEgetDate() {
		String retDate = "";
		if (m_bMode == false)
			retDate = getDate();
		else {
			if (m_bDateSet)
				retDate = getDate();
		}
		return retDate;
	}

	@Override
	public void free() {
		// Releases the dialog, drawables and paints held by this widget.
		m_dialogDate		= null;
		m_drawableIconImage	= null;
		m_drawableImage	 	= null;
		m_paintBack 		= null;
		m_paintText 		= null;
	}

	@Override
	public void setData(byte[] image, int width, int height) {
	}

	// 포맷의 '9' 자리에 데이터 문자를 차례로 채운다
	public String stringWithFormat(String strFormat, String strData) {

		int nCount = 0;

		StringBuffer strResult = new StringBuffer("");
		for (int i = 0; i < strFormat.length(); i++) {
			if (strFormat.charAt(i) == '9') {
				if (nCount >= strData.length()) {
					break;
				} else {
					strResult.append(strData.charAt(nCount));
					nCount++;
				}
			} else {
				strResult.append(strFormat.charAt(i));
			}
		}
		return strResult.toString();
	}

	/**
	 * 객체 클릭시 딜레이 시간 설정
	 */
	private void touchDeleay() {
		// The flag blocks further taps until the handler's delayed message clears it 300 ms later.
		m_bClickEventDisable = true;

		if (m_handlerClickDelay != null) {
			m_handlerClickDelay.sendEmptyMessageDelayed(0, 300L);
		} else {
			m_bClickEventDisable = false;
		}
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
	public Rect getRect(boolean canLayout) {
		return null;
	}

	@Override
	public void setGridHeader(String header) {
	}
}
