/*
 * Shows one formatted value in a form cell. Incoming data is cut to the configured length,
 * formatted by ObjectUtils.setOutput, passed through getTranslate and given a colour by
 * ObjectUtils.getOutputColor; the inner view then redraws it. The subView constructor runs
 * setProperties, which creates the paints and image manager and sets the data and colours that
 * setData, refresh and clear reuse later. There are two highlights: lu_blink starts a Timer that
 * flips the back colour every BLINK_PERIOD ms until it is switched off, and pushData sets a flag
 * that onDraw paints until a Handler clears it one period later.
 */
package axis.form.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

import java.util.Timer;
import java.util.TimerTask;

public class axOutput extends axBaseObject {

	/**
	 * Converted through convertToWidth into m_nPadding, which widens the centred sign-and-text
	 * layout in onDraw.
	 */
	private static final int PADDING = 5; 

	/**
	 * Milliseconds; it is both the Timer toggle interval and the delay before the pushData
	 * highlight ends.
	 */
	private static final long BLINK_PERIOD = 250; 	
	/**
	 * Display string after formatting and translation, while m_strData keeps the raw value that
	 * sign drawing and colour selection read.
	 */
	private String m_strText = ""; 	
	private AxisImageManager m_Imanager = null; 	
	private String m_strBackImage = null; 	
	private Drawable m_drawableImage = null;  	
	private int m_textColor = 0; 	
	private Paint m_paintText = null; 	
	private Paint m_paintBack = null;  	
	private float m_fontSize; 	
	private float m_nPadding = 0; 	
	/**
	 * Base colour passed to getOutputColor; setTextColor and setProperties set it, but refresh and
	 * setData leave it unchanged.
	 */
	private int m_eqColor = 0; 	
	private String m_strData = null; 	
	/**
	 * Measured by setTextWidth and used only to centre text beside the sign when the alignment is
	 * 0.
	 */
	private float m_nTextWidth = 0.0f; 	
	private float m_nSignWidth = 0.0f; 
	
	/**
	 * Non-null while lu_blink is active; free, lu_blink(false) and TimerTaskBlink read and clear
	 * it under the lock on this object.
	 */
	private Timer m_timerBlink = null; 	
	private long m_nBlinkColor = 0l; 
	/**
	 * Back colour restored when either highlight ends.
	 */
	private long m_nSaveBackColor = 0l; 	
	private boolean m_bResize = false; 	
	
	/**
	 * 0 is fill mode and 1 is an outline in the text colour, as handled in onDraw.
	 */
	private int m_nBlinkStyle = 0;
	private boolean m_bBlink = false;
	private Context m_pContext = null;
	
	public axOutput(Context context, fmProperties.foLayoutProperties prop, Rect rect) { 
		super(context, prop, rect);
		// Assigned before the subView is built, because its constructor runs setProperties, which
		// calls getTranslate with this context.
		m_pContext = context;
		this.m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject( AxisLayout.AxClassType.axOutput);
		m_pView = new subView(context, prop, rect);
	}
	
	/** @brief 텍스트와 부호의 폭을 계산한다. */
	private void setTextWidth(String text, String data) {
		// If either value is null, measuring is skipped and the previous widths stay in effect.
		if(text == null) return ;
		if(data == null) return ; 
		
		m_nTextWidth = ObjectUtils.getTextWidth(text, m_paintText);
		m_nSignWidth = ObjectUtils.getSignWidth(m_pContext, data, m_fontSize, m_Prop.m_sdHome);
	}
	
	/** @brief 저장된 데이터를 제거한다. */	
	@Override
	public void clear() {
		if(m_pView == null) { 
			return;
		}
 		// Reset to empty strings rather than null, so getData returns "" after a clear.
 		m_strData = null;
 		m_strData = "";
		m_strText = null;
		m_strText = "";
		
		// If the loaded properties class has no limit-colour fields, the access throws
		// NoSuchFieldError and the call is repeated with the up and down colours in place of the
		// limits. Because setTextColor is used, the result also replaces m_eqColor.
		try {
			setTextColor(ObjectUtils.getOutputColor("", m_Prop, m_eqColor, 
				m_Prop.m_upColor, m_Prop.m_downColor, 
				m_Prop.m_upLimitColor, m_Prop.m_downLimitColor));
		} catch(NoSuchFieldError e) {
			setTextColor(ObjectUtils.getOutputColor("", m_Prop, m_eqColor, 
				m_Prop.m_upColor, m_Prop.m_downColor, 
				m_Prop.m_upColor, m_Prop.m_downColor));				
		}
		((subView)m_pView).postInvalidate();	
	} 
	
	@Override 
	public void free() {
		// Cancelled under the same lock that TimerTaskBlink takes, so a tick already queued sees
		// null and leaves the colours alone.
		synchronized(this) {
			if(m_timerBlink != null) {
				m_timerBlink.cancel();
				m_timerBlink = null;
			}
		}
		super.free();
		m_paintText = null;
		m_paintBack = null;
		
		if(m_Imanager != null) {
			m_Imanager.release();
			m_Imanager = null;
		}
		m_strBackImage = null;
		m_strText = null;
		m_strData = null;
	}
	
	@Override
	public String getData() {
		return m_strData;			
	}
	
	@Override
	public long getTextColor() {
		 return m_textColor;
	}
	
	public void lu_blink(boolean _bBlink ,long nColor) {
		if(_bBlink){ 
			// A second "on" call while the timer runs is ignored, which keeps the first saved
			// colour.
			if(m_timerBlink != null) {
				return; 
			} 
			this.m_nBlinkColor = nColor;
			this.m_nSaveBackColor = m_pView.getBackColor();
			m_timerBlink = new Timer();
			// The task starts with m_bBlinkOn false, so the tick at 0 ms sets the saved colour,
			// the tick at 250 ms sets the blink colour, and the pattern repeats.
			m_timerBlink.schedule( new TimerTaskBlink(), 0, BLINK_PERIOD);	
		}else {
			if(m_timerBlink == null) {
				return ;
			}			
			// The lock ensures a tick cannot put the blink colour back after it has been restored
			// here.
			synchronized(this) {
				m_timerBlink.cancel();
				m_timerBlink = null;
				setBackColor(this.m_nSaveBackColor);
			}
		}
	}		
	/**
	 * The lu_ methods forward to the object's own members; lu_gettext returns the formatted text,
	 * while lu_getdata returns the stored raw value.
	 */
	public void lu_clear() {	 
		clear();
	}
		 
	public long lu_getbackgroundColor() {	 
		return this.getBackColor();
	}
	 
	public String lu_getdata() {	 
		return getData();
	}
	  
	public boolean lu_getenable() {	 
		return isEnable();
	}
	 
	public String lu_gettext() {	 
		return m_strText;
	}
	 
	public long lu_gettextColor() {	 
		return getTextColor();
	}
	 
	public boolean lu_getvisible() {	 
		return isVisible();
	}
	 
	public void lu_refresh() {	 
		refresh();
	}
	 
	public void lu_setbackgroundColor(long lColor) {	 
		this.setBackColor(lColor);
	} 
	/**
	 * Always posts a redraw, unlike setData called with false.
	 */
	public void lu_setdata(String sData) {	 
		this.setData(sData, true);
	}
	 
	public void lu_setenable(boolean bData ) {	 
		this.setEnable(bData);
	}  
	public void lu_settextColor(long lColor ) {	 
		this.setTextColor(lColor);
	}  
	public void lu_setvisible(boolean bVisible ) {	  
		this.setVisible(bVisible);
	}
	
	@Override 
	public void pushData( String data) {   
		setData(data,true);
		m_bBlink = true;
		((subView)m_pView).postInvalidate();	
		// While the Timer blink runs, the current back colour may be the blink colour, so the
		// saved one is kept.
		if(m_timerBlink == null) {
			m_nSaveBackColor = m_pView.getBackColor();
		}
		// Each push queues its own message, and the first to arrive ends the highlight. Pushes at
		// 0 and 200 ms therefore clear the flag at 250 ms.
		m_handlerBlink.sendEmptyMessageDelayed(0, BLINK_PERIOD);
	}
	
	/**
	 * Built with no Looper argument, so it runs on the thread that created this object.
	 */
	private Handler m_handlerBlink =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try { 
				setBackColor(m_nSaveBackColor);
				m_bBlink = false;
			}catch (NullPointerException e ) {
			}
		}
	};
	
	/** @brief 변경된 데이터로 라벨을 갱신한다. */	
	@Override
	public void refresh() { 
		// Clears press state and drops any pending long-press message so a refresh cannot end in a
		// stale click.
		m_bPressed = false;
		m_bLongPressed = false;	
		m_handlerLongTab.removeMessages(0);
		
		m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);	
		m_paintText.setTextSize(m_fontSize); 
		 
		if(m_pView == null) {
			return;
		}
		m_strText = null;
		// Reformats the stored data without truncating it again.
		String str = ObjectUtils.setOutput(m_strData, m_Prop); 
		m_strText = str;
		m_strText = getTranslate(m_pContext,str);
		setTextWidth(m_strText, m_strData);
		
		try {
			// Assigns m_textColor directly, so the base colour in m_eqColor is kept for later
			// calls.
			m_textColor = (int)ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, 
				m_Prop.m_upColor, m_Prop.m_downColor, 
				m_Prop.m_upLimitColor, m_Prop.m_downLimitColor);
		} catch(NoSuchFieldError e) {
			m_textColor = (int)ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, 
				m_Prop.m_upColor, m_Prop.m_downColor, 
				m_Prop.m_upColor, m_Prop.m_downColor);				
		}
		
		((subView)m_pView).postInvalidate();		
	} 
	

	@Override
	public void setData(String data, boolean invalidate) {
		if(m_pView == null) {
			return;
		}		
		
		if(data != null) {
			// Truncates only when m_length is positive; with length 5, "123456789" becomes
			// "12345".
			if(data.length() > m_Prop.m_length && m_Prop.m_length > 0) {
				data = data.substring(0, m_Prop.m_length);
			}
		}
		m_strData = null;
		m_strData = data;
		m_strText = null;
		String str = ObjectUtils.setOutput(data, m_Prop);
		m_strText = str;
		m_strText = getTranslate(m_pContext,str);				
		
		// Without properties, colour and widths keep their previous values and no redraw is
		// posted.
		if(m_Prop == null) return;

		try{
			m_textColor =  (int)ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, 
					m_Prop.m_upColor, m_Prop.m_downColor,
					m_Prop.m_upLimitColor, m_Prop.m_downLimitColor);
		} catch(NoSuchFieldError e) {
			m_textColor = (int)ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor,
					m_Prop.m_upColor, m_Prop.m_downColor,
					m_Prop.m_upColor, m_Prop.m_downColor);				
		}
		
		setTextWidth(m_strText, m_strData); 
		
		if(m_pView != null) {
			// Callers can pass false to batch several updates before a single redraw.
			if(invalidate) {		
				((subView)m_pView).postInvalidate();	
			}
		} else {
			return;
		}				 
	}
	
	@Override
	public void setTextColor(long color) {
		if(m_pView != null) {
			
			// Setting both fields makes the new colour the base for later getOutputColor calls
			// too.
			m_eqColor = m_textColor = (int)color;
			((subView)m_pView).postInvalidate();	
		}
	}
	
	private class subView extends axBaseView {
		public subView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
			super(context, prop, rect);
			
			setProperties(prop);
		}
		
		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {
			// The image is used only when a name was given and the view is visible; otherwise the
			// back colour fills the whole rect.
			if(m_strBackImage != null && isVisible()) {
				m_drawableImage = null;
				m_drawableImage = m_Imanager.getImage(
						getContext(),
						m_Prop.m_sdHome, m_strBackImage);				
								
				if(m_drawableImage != null) {	
					m_drawableImage.setBounds(
						0, 0, 
						m_Rect.width(), m_Rect.height());
					// Scales m_alpha by 2.55, so 100 gives 255 and 40 gives 102.
					m_drawableImage.setAlpha(
						(int)(m_Prop.m_alpha * 2.55f));				
					m_drawableImage.draw(canvas);				
				}
			} else {				
				m_paintBack.setColor(getBackARGB());
				canvas.drawRect(0, 0, m_Rect.width(), m_Rect.height(), m_paintBack);	
			}
			
			
			if(m_bBlink) {
				switch (m_nBlinkStyle) { 
				case 0:
					{ //fill mode 
						m_paintBack.setColor((int)AxisColor.getColor(m_nBlinkColor));
					}
					break;
				case 1:// line mode: 테두리 두께 2  
					{				
						m_paintBack.setColor((int)AxisColor.getColor(m_textColor, m_Prop.m_alpha));
						float thickness = AxisLayout.sharedLayout().convertToWidth(2);
						float mLeft = m_RectInsets.left;
						float mTop = m_RectInsets.top;
						float mRight = m_Rect.width() - m_RectInsets.right;
						// The outline is drawn two layout units thick inside the insets; the
						// bottom edge is pulled up one pixel.
						float mBottom = m_Rect.height() - m_RectInsets.bottom - 1;	
						
						m_paintBack.setStrokeWidth(thickness);
						m_paintBack.setStyle(Paint.Style.STROKE);
						canvas.drawRect(mLeft, mTop, mRight, mBottom, m_paintBack);
						// m_paintBack is shared with the background fill, so stroke settings are
						// reset for the next draw.
						m_paintBack.setStrokeWidth(0);
						m_paintBack.setStyle(Paint.Style.FILL);
						
					}
					break;
				} 
			}
			
			if(m_Prop.m_border == 5) {					
				m_paintBack.setStrokeWidth(m_Prop.m_lineThick);
				m_paintBack.setColor((int)AxisColor.getColor(m_Prop.m_hPaintColor, m_Prop.m_alpha));
				// Subtracting one keeps the right and bottom lines on the last visible pixel
				// column and row.
				int width = m_Rect.width() - 1;
				int height = m_Rect.height() - 1;
				canvas.drawLine(0, 0, width, 0, m_paintBack);		// top
				canvas.drawLine(width, 0, width, height, m_paintBack); 		// right
				canvas.drawLine(width, height, 0, height, m_paintBack); 		// bottom
				canvas.drawLine(0, height, 0, 0, m_paintBack);		// left
			}			
			
			m_paintText.setColor((int)AxisColor.getColor(m_textColor, m_Prop.m_alpha));
			
			Rect bounds = new Rect(0, 0, m_Rect.width(), m_Rect.height());
			
			// Keeps bits 4 to 11; for example 0x47 masks to 0x40. Values 0x40 and 0x50 draw sign
			// and text by alignment, 0x70 draws the sign and then falls through to plain text, and
			// any other value draws plain text only.
			long subAttr = m_Prop.m_subAttribute & 0xff0;
			
			switch((int)subAttr) {
			case 0x40:
			case 0x50:
				int aliment = m_Prop.m_dataAlignment;
				
				if( aliment == 0 ) {				
					ObjectUtils.drawSignWithInset( getContext(), canvas, m_strData, m_strText, true,
							m_paintText , bounds, m_RectInsets, m_fontSize, m_Prop); 
					// Centred x is (width + sign + text + padding) / 2; with 200, 20, 60 and 5
					// this gives 142.5.
					ObjectUtils.drawText(canvas, m_paintText, m_strText, 0, 0, 
							(getWidth()+ m_nSignWidth + m_nTextWidth + m_nPadding )/2, getHeight(), 0,
							2, m_Prop.m_fontStyle, m_bResize);	 	
				} else { 
					// Alignments other than 0, 1 and 2 draw neither sign nor text in this branch.
					if(aliment == 1) {
						ObjectUtils.drawSignWithInset( getContext(), canvas, m_strData, m_strText, false,
								m_paintText , bounds, m_RectInsets, m_fontSize, m_Prop);  
						ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, 
								m_nSignWidth, 0, getWidth()-m_nSignWidth, getHeight(), 
								m_RectInsets, 2, m_Prop.m_fontStyle, m_bResize); 
						
					}else if(aliment == 2){						
						ObjectUtils.drawSignWithInset( getContext(), canvas, m_strData, m_strText, true,
								m_paintText , bounds, m_RectInsets, m_fontSize, m_Prop);  
						ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, 
								m_nSignWidth+m_RectInsets.left+m_RectInsets.right, 
								0, getWidth()-m_nSignWidth-m_RectInsets.left-m_RectInsets.right, 
								getHeight(), m_RectInsets, m_Prop.m_dataAlignment, m_Prop.m_fontStyle, m_bResize); 						
					}
				}					
			
				// Returns so the plain-text draw below does not paint the text a second time.
				return;
				 
			case 0x70:
				ObjectUtils.drawSignWithInset( getContext(), canvas, m_strData, m_strText, true,
						m_paintText , bounds, m_RectInsets, m_fontSize, m_Prop); 							
				break; 		
			}
						 
			ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, 0, 0,
					getWidth(), getHeight(), m_RectInsets, m_Prop.m_dataAlignment, m_Prop.m_fontStyle, m_bResize);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent motionEvent) {
			if(isEnable()){ 				
				// During the 300 ms window after a click, every event is consumed and none is
				// processed.
				if (m_bClickEventDisable) {
					return true;
				}
				int action = motionEvent.getAction();
				switch (action) { 
		        case MotionEvent.ACTION_DOWN:
		            {
		            	if(!m_bPressed) {
		            		m_bPressed = true;
		            		// m_handlerLongTab gets a message after 500 ms; if m_bLongPressed is
		            		// set by release time, the release is not a click.
		            		m_handlerLongTab.sendEmptyMessageDelayed(0, 500);		            		            		
		            	}
		            	
			            return true;
		            }
		        case MotionEvent.ACTION_CANCEL:
		        case MotionEvent.ACTION_OUTSIDE: 
		            {
		            	m_bPressed = false;	   
		            	m_bLongPressed = false;
		            	m_handlerLongTab.removeMessages(0);
		            }
		            break;
		        case MotionEvent.ACTION_MOVE:
		        	{
		        		// Dragging outside the view cancels the press and the pending long press.
		        		if(
		        			motionEvent.getX() < 0 || 
		        			motionEvent.getX() > getWidth() || 
		        			motionEvent.getY() < 0 || 
		        			motionEvent.getY() > getHeight()) {	        			
		        				m_bPressed = false;	  
		        				m_bLongPressed = false;		        			
			            		m_handlerLongTab.removeMessages(0);
		        		}
		        	}
		        	break;
		        case MotionEvent.ACTION_UP:
		            {		      
		            	m_bPressed = false;	
		            	m_handlerLongTab.removeMessages(0);
		            	
		            	// A release outside the bounds fires nothing.
		            	if(motionEvent.getX() < 0 || motionEvent.getX() > getWidth() || 
		            		motionEvent.getY() < 0 || motionEvent.getY() > getHeight()) {
		            		break;
		            	}
		            	
		            	if(m_bLongPressed) {
		            		m_bLongPressed = false;
		            		break;
		            	}		            	
		            	
	        			// Sends event code 101 and then blocks touches until m_handlerClickDelay
	        			// gets its message 300 ms later.
	        			ObjectUtils.eventCall( m_pSelf, 101);			        			
	        			m_bClickEventDisable = true;
	        			m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
		            }
		            break;
		        default:
		        		break;
		        }
				// Any enabled event other than ACTION_DOWN is reported as not consumed.
				return false;
			}
			return super.onTouchEvent(motionEvent);
		}
		
		/** @brief 얻어온 foLableProperties 로 레이블 컴포넌트의 폰트 및 특성을 정의한다. */
		@Override
		public void setProperties(fmProperties.foLayoutProperties prop) {		
			super.setProperties(prop);
			if(getRectInset() != null) {
				m_RectInsets = getRectInset();
			}
			// Created only once, so repeated setProperties calls reuse the same paints and image
			// manager.
			if(m_paintText == null) m_paintText = new Paint();
			if(m_paintBack == null) m_paintBack = new Paint();
			if(m_Imanager== null) m_Imanager = new AxisImageManager();
			
			m_nPadding = (int)AxisLayout.sharedLayout().convertToWidth(PADDING);
			m_strData = null;
			// Data from the properties replaces whatever value was held before.
			m_strData = prop.m_data;
			
			m_strBackImage = null;
			m_strBackImage = prop.m_backImage;
			// A blank or whitespace-only image name becomes null, so onDraw falls back to the
			// colour fill.
			if(m_strBackImage != null) {
				m_strBackImage = m_strBackImage.trim();
				if( m_strBackImage.length() < 1 ) {
					m_strBackImage = null;
				}
			} 
			m_eqColor = (int)prop.m_textColor;
			m_textColor = m_eqColor;
			m_nBlinkColor = (int)AxisColor.getColor(prop.m_bPaintColor);
			m_nBlinkStyle = prop.m_blinkStyle;
			m_nSaveBackColor = getBackColor();
			
			// A size of zero or less keeps the previous pixel size.
			if(prop.m_fontSize > 0) {
				m_fontSize =  AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize);
			}
			// Bit 0x800 turns on resize; 0x801 gives true and 0x001 gives false.
			m_bResize = ((prop.m_properties & 0x800) > 0);
			Typeface type = AxisFont.getInstance().getFont( 
					prop.m_fontName,
					prop.m_fontStyle, 0 );
			
			// Paint alignment follows m_dataAlignment: 2 is right, 1 is left, and anything else is
			// centre.
			if(m_Prop.m_dataAlignment == 2) {
				m_paintText.setTextAlign(Paint.Align.RIGHT);
			} else if(m_Prop.m_dataAlignment == 1) {
				m_paintText.setTextAlign(Paint.Align.LEFT);
			} else {
				m_paintText.setTextAlign(Paint.Align.CENTER);
			}
			
			m_paintText.setTypeface(type);
			m_paintText.setTextSize(m_fontSize);
			m_paintText.setAntiAlias(true);
			
			if(m_strData != null) {
				m_strText = null;
				String str = ObjectUtils.setOutput(m_strData, m_Prop);
				m_strText = str;
				m_strText = getTranslate(m_pContext,str);				
				
				setTextWidth(m_strText, m_strData );
				
				try {
					setTextColor(ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor,
							m_Prop.m_upColor, m_Prop.m_downColor, 
							m_Prop.m_upLimitColor, m_Prop.m_downLimitColor));
				} catch(NoSuchFieldError e) {
					setTextColor(ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor,
							m_Prop.m_upColor, m_Prop.m_downColor,
							m_Prop.m_upColor, m_Prop.m_downColor));				 
				}
			}
			// Applies m_Rect again after the properties change.
			setRect(m_Rect); 
		}
		
	}
	/**
	 * Runs on the Timer's own thread, switching between the saved colour and the blink colour on
	 * each tick.
	 */
	private class TimerTaskBlink extends TimerTask{
		private boolean m_bBlinkOn = false; 
		@Override
		public void run() {
			synchronized(axOutput.this) {
				// Stops if the timer was cancelled after this tick had already been queued.
				if(m_timerBlink == null) return;
				if( m_bBlinkOn ) {
					m_bBlinkOn = false; 
					setBackColor(m_nBlinkColor);
				}else {
					m_bBlinkOn = true; 
					setBackColor(m_nSaveBackColor);
				}
			}
		}
	};
	
}
