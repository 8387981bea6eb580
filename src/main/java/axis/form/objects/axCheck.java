/*
 * Implements a form checkbox whose inner view draws a box image, a check-mark icon and a label,
 * and flips its checked state on tap. The outer object loads configuration from layout properties
 * and exposes lu_ getters and setters for scripts. The inner view's setProperties derives the
 * checked (_dn) and disabled (_ds) image names from a base name and preloads the unchecked images.
 * setSubProperties then picks between loaded images, platform checkbox or radio drawables, or a
 * flat filled rectangle. onDraw reloads the image for the current state on every frame, and
 * onTouchEvent toggles the state and reports event 101.
 */
package axis.form.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.AxisLayout.AxClassType;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

public class axCheck extends axBaseObject 
{
	/**
	 * Selects which of the six drawable fields getDrawable fills; the ICON_ values are the
	 * check-mark layer, the others the box layer.
	 */
	private static enum ChkType
	{
		CHK,
		UNCHK,
		DISABLE,
		ICON_UNCHK,
		ICON_CHK,
		ICON_DISABLE,
	}
	
	/**
	 * Icon height as a multiple of the font pixel size when no insets are configured, e.g. 20 px
	 * text gives a 30 px icon.
	 */
	protected static final float IMAGERATIO = 1.5f;

	/**
	 * Amount subtracted from each ARGB channel to darken the flat default button when it is
	 * checked or disabled.
	 */
	private final int DEFAULT_BTN_DIFF_COLOR = 0x1f;

	
    protected AxisImageManager m_Imanager = null;

    private Context m_pContext = null;

	/**
	 * Set from property bit 4 at load, flipped by a tap and set directly by lu_setchecked.
	 */
	protected boolean m_bCheck = false;
	/**
	 * In overlay mode the icon covers the whole view and the text is drawn over it with no left
	 * offset.
	 */
	protected boolean m_bOverlay = false;

	protected int m_nFontSize = 0;

	/**
	 * True only when overlay mode and an option image are set but no box image loaded; onDraw then
	 * fills a computed flat color instead.
	 */
	protected boolean m_bDefaultImage = false;
	protected boolean m_bDefaultIconImage = false;

	/**
	 * Icon size used for bounds and for the text offset; only computed when not in overlay mode.
	 */
	protected int m_nImageHeight;
	protected int m_nImageWidth;
	
	protected Drawable m_drawableUnCheck = null;
	protected Drawable m_drawableChecked = null;
	protected Drawable m_drawableDisable = null;
	protected Drawable m_drawableIconUnCheck = null;
	protected Drawable m_drawableIconChecked = null;
	protected Drawable m_drawableIconDisable = null;
	
	private String m_strBackImage = null;
	
	/**
	 * True when the properties name a non-blank option image; the back image then becomes the box
	 * and the option image the icon.
	 */
	protected boolean m_bUseIconImage = false;
	/**
	 * Set when no icon image could be loaded outside overlay mode, so getDrawable uses the
	 * platform checkbox or radio drawables.
	 */
	private boolean m_bUseResourceImage = false;
	
	/**
	 * Chooses the platform radio button drawables over the checkbox drawables in resource-image
	 * mode.
	 */
	protected boolean m_bIsRadioObj = false;

	private String m_strText = null;
	/**
	 * Raw color value kept so onDraw can recombine it with the current alpha; m_nTextColor holds
	 * the combined ARGB result.
	 */
	private long m_textColor = 0L;
	private int m_nTextColor = 0xff000000;
	
	/**
	 * Passed to ObjectUtils.drawTextWithInset; setProperties sets 1 normally and 0 in overlay
	 * mode.
	 */
	private int m_nAlignment = 0;
	
	/**
	 * Inner rectangle left after the insets, where the icon is drawn in overlay mode on top of a
	 * full-size box image.
	 */
	protected Rect m_rectPadding = null;

	protected float m_fContentMargin = 0f;
	
	protected boolean m_bIconHeightWithMargin = false;
	
	private Paint m_paintBack = null;
	private Paint m_paintBackBtn = null;
	private Paint m_paintIconBtn = null;
	
	private Paint m_paintText = null;
	
	private String m_strUnCheckImage = null;
	private String m_strCheckImage = null;
	private String m_strDisableImage = null;
	private String m_strIconBackImage = null;
	private String m_strIconDownImage = null;
	private String m_strIconDisableImage = null;
	//-----------------------------------------------------------------------------------------------
	
    private class subView extends axBaseView 
    {
    	/**
    	 * Whatever the base constructor does, setProperties runs here again, so it also runs
    	 * whenever properties are reapplied later.
    	 */
    	public subView(Context context, foLayoutProperties Prop, Rect frame) 
    	{
			super(context, Prop, frame);
			setProperties(Prop);
		}
    	
	    /**
	     * Reloads the box drawable for the current state on each frame, so a name changed by
	     * lu_setimage shows up on the next invalidate.
	     */
	    @SuppressLint("DrawAllocation") protected void onDraw(Canvas canvas) 
	    {
	        Drawable drawable = null;
	        Drawable drawable2 = null;

	        if (m_bDefaultImage)
	        {
	        	// default button
	        	
	        }
	        else
	        {	        
		        // Disabled takes precedence over checked; if the view is invisible no box image is
		        // chosen and the background color fill is used.
		        if (!isEnable() && isVisible())
		        {
		        	getDrawable(ChkType.DISABLE, m_strDisableImage);
		        	drawable = m_drawableDisable;
		        }
		        else if (m_bCheck && isVisible())
		        {
		        	getDrawable(ChkType.CHK, m_strCheckImage);
		        	drawable = m_drawableChecked;
		        }
		        else if (isVisible())
		        {
		        	getDrawable(ChkType.UNCHK, m_strUnCheckImage);
		        	drawable = m_drawableUnCheck;
		        }
	        }
	        
			// Default-image mode paints a flat rectangle whose color setDefaultBtnColor darkens
			// when checked or disabled.
			if( m_bDefaultImage ) 
			{
				int width = m_Rect.width();
				int height = m_Rect.height();

				m_paintBackBtn.setStyle(Paint.Style.FILL);
	        	setDefaultBtnColor(m_paintBackBtn, getBackARGB());
	        	canvas.drawRect(0, 0, width, height, m_paintBackBtn);
			}
			
			if( drawable != null )
			{
				// Scales m_alpha by 2.55 to a drawable alpha, so 100 gives 255 and 50 gives 127.
				drawable.setAlpha((int)(m_Prop.m_alpha*2.55f));
			}
			
	        // The icon layer is only drawn when an unchecked icon exists, since getDrawable falls
	        // back to it for the checked and disabled icons.
	        if (m_drawableIconUnCheck != null)
	        {
	        	// Platform drawables have no disabled variant, so in resource mode a disabled
	        	// checkbox still shows its checked or unchecked icon.
	        	if (isEnable() || m_bUseResourceImage)
	        	{
	        		if (m_bCheck)
	        		{
	        			// checked
	        	        getDrawable(ChkType.ICON_CHK, m_strIconDownImage);
		        		drawable2 = m_drawableIconChecked;
	        		}
	        		else
	        		{
	        			// unchecked	        			
		        		getDrawable(ChkType.ICON_UNCHK , m_strIconBackImage);
		        		drawable2 = m_drawableIconUnCheck;
	        		}
	        	}
        		else
        		{
	        		getDrawable(ChkType.ICON_DISABLE, m_strIconDisableImage);
	        		drawable2 = m_drawableIconDisable;
        		}
	        		
	        	if (drawable2 != null)
	        	{
	        		drawable2.setAlpha((int)(m_Prop.m_alpha*2.55f));
	        	}
	        }
	        
	        if( m_bDefaultIconImage ) 
			{
				int width = m_Rect.width();
				int height = m_Rect.height();

				m_paintIconBtn.setStyle(Paint.Style.FILL);
	        	setDefaultBtnColor(m_paintIconBtn, getBackARGB());
	        	canvas.drawRect(0, 0, width, height, m_paintIconBtn);
			}
	        
	        if (m_bOverlay)
	        {
	        	// The box fills the view and the icon goes into the padding rectangle; without an
	        	// option image the icon alone fills the view.
	        	if (m_bUseIconImage && drawable != null)
	        	{
	        		// fill and then icon image 
	        		
	        		drawable.setBounds(0, 0, m_Rect.width(), m_Rect.height());
	        		drawable.draw(canvas);

	        		if (drawable2 != null)
	        		{
	        			drawable2.setBounds(m_rectPadding);
	        			drawable2.draw(canvas);
	        		}
	        	}
	        	else if( drawable2 != null )
	        	{
	        		// only icon image
	        		
        			drawable2.setBounds(0, 0, m_Rect.width(), m_Rect.height());
        			drawable2.draw(canvas);
	        	}
	        }
	        else
	        {
	        	// Without a box image the view background color is painted, so a bare icon still
	        	// has a backdrop.
	        	if( drawable != null )
	        	{
	        		// draw unceked box, disabled box, and checked box
	        		
	        		drawable.setBounds(0, 0, getWidth(), getHeight());
	        		drawable.draw(canvas);
	        	}
	        	else
	        	{
	        		m_paintBack.setColor(getBackARGB());
	        		canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), m_paintBack);
	        	}
	        	
	        	if (drawable2 != null)
		        {
		        	// draw check mark
		        	
	        		if (m_bIconHeightWithMargin)
	        		{
	        			drawable2.setBounds(m_RectInsets.left, 
	        				m_RectInsets.top, 
	        				m_RectInsets.left + m_nImageWidth, 
	        				m_RectInsets.top + m_nImageHeight);
	        		}
	        		else
	        		{
	        			drawable2.setBounds(m_RectInsets.left, 
	        				(m_Rect.height() - m_nImageHeight)/2, 
	        				m_RectInsets.left + m_nImageWidth, 
	        				(m_Rect.height() + m_nImageHeight)/2);
	        		}
	        		drawable2.draw(canvas);
		        }
	        }
	         
	        float fOffset = 0;
	        
			// Text starts after the icon plus the layout content margin, e.g. a 60 px icon and 8
			// px margin give an offset of 68.
			fOffset = (float)m_nImageWidth + m_fContentMargin;

			if (m_bOverlay) fOffset = 0;
        	
        	// A positive m_hTextColor gives the checked state its own text color; otherwise the
        	// stored text color is recombined with the current alpha.
        	if (m_bCheck && m_Prop.m_hTextColor > 0)
        	{
        		m_paintText.setColor((int)(AxisColor.getColor(m_Prop.m_hTextColor, m_Prop.m_alpha)));
        	}
        	else
        	{
        		m_paintText.setColor((int)(AxisColor.getColor(m_textColor, m_Prop.m_alpha)));
        	}
			ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, fOffset, 0, m_Rect.width()-fOffset, m_Rect.height(),
						m_RectInsets, m_nAlignment, m_Prop.m_fontStyle, true);
	    }
	    
	    /**
	     * Touches on a disabled view go to the base class; an enabled view claims the gesture by
	     * returning true only on ACTION_DOWN.
	     */
	    @Override public boolean onTouchEvent(MotionEvent event) 
	    {
	        if (!isEnable())
	        {
		        return super.onTouchEvent(event);	        	
	        }

	        // While this flag is set after a click, every touch is swallowed so a quick second tap
	        // cannot toggle again.
	        if ( m_bClickEventDisable) return true;
	        
	        boolean isMyEvent = false;
	        
	        switch (event.getAction())
	        {
	            case MotionEvent.ACTION_DOWN:
	            	if (!m_bPressed)
	            	{
	            		m_bPressed = true;
	            		
	            		// Schedules the long-tap message after 500 ms; ACTION_CANCEL,
	            		// ACTION_OUTSIDE, leaving the bounds or ACTION_UP cancel it first.
	            		m_handlerLongTab.sendEmptyMessageDelayed(0, 500L);
	            	}
	            	isMyEvent = true;
	            	break;

	            case MotionEvent.ACTION_CANCEL:
	            case MotionEvent.ACTION_OUTSIDE:
	            	m_bPressed = false;
	            	m_bLongPressed = false;
	            	m_handlerLongTab.removeMessages(0);
	            	invalidate();
	            	break;

	            case MotionEvent.ACTION_MOVE:
	            	// Dragging outside the view drops the pressed state, so releasing later counts
	            	// as outside and does not toggle.
	            	if (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight())
	            	{
	            		invalidate();
	            		m_bPressed = false;
	            		m_bLongPressed = false;
	            		m_handlerLongTab.removeMessages(0);
	            	}
	            	break;
	            	
	            case MotionEvent.ACTION_UP:
	            	m_bPressed = false;
	            	m_handlerLongTab.removeMessages(0);

	            	boolean oust = false;
	            	
	                if (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight())
	                {
	                	oust = true;
	                }
	            	
	                if (!oust)
	                {
	                	// A release that follows a long press only clears the flag, so a long
	                	// press never toggles the state.
	                	if (m_bLongPressed)
	                	{
	                		m_bLongPressed = false;
	                	}
	                	else
	                	{
	                		// Toggles first so event 101 handlers read the new state, then blocks
	                		// touches and posts a message after 300 ms.
	                		changeCheckState();
	                		ObjectUtils.eventCall(m_pSelf, 101);
	                		
	                		m_bClickEventDisable = true;
	            			m_handlerClickDelay.sendEmptyMessageDelayed(0, 300L);	                			
	                	}
	                }
	                	
	                invalidate();
	            	break;
	        }

	        return isMyEvent;
	    }
	    
	    /**
	     * In default-image mode the box image is reloaded after a color change, then a redraw is
	     * posted.
	     */
	    @Override public void setBackColor(long color) 
	    {
	    	super.setBackColor(color);
	    	if (m_bDefaultImage)
	    	{
	            getDrawable(ChkType.UNCHK, m_strUnCheckImage);	    		
	    	}
	    	postInvalidate();
	    }
	    
	    public void setProperties(foLayoutProperties Prop)
		{
			super.setProperties(Prop);
			
			// set insert rect value, if exist.
			if(getRectInset() != null)
			{
				m_RectInsets = getRectInset();
				m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top, 
						m_Rect.width() - m_RectInsets.right, m_Rect.height() - m_RectInsets.bottom);
				m_bIconHeightWithMargin = true;
			}
	        
			// Property bit 4 sets the initial checked state and bit 0x800 turns on overlay mode.
			m_bCheck = ( (Prop.m_properties & 4L ) >0 ) ? true : false;
			m_bOverlay = ( (Prop.m_properties & 0x800L ) >0 ) ? true : false;
			
			m_bUseIconImage = (Prop.m_optionImage != null && Prop.m_optionImage.trim().length() > 0);
	        
	        if (m_bUseIconImage)
	        {
		        // The back image needs more than four characters so its four-character extension
		        // can be cut off, e.g. box.png gives box_dn.png and box_ds.png.
		        if (Prop.m_backImage != null && Prop.m_backImage.length() > 4)
		        {		        	
		        	m_strUnCheckImage = Prop.m_backImage.trim();
		        	
		        	// Nine-patch names lose six characters instead, so box.9.png gives
		        	// box_dn.9.png and box_ds.9.png.
		        	if (m_strUnCheckImage.contains(".9.png") && m_strUnCheckImage.length() > 6)
		        	{
			        	m_strCheckImage = m_strUnCheckImage.substring(0, m_strUnCheckImage.length()-6) + "_dn.9.png";
			        	m_strDisableImage = m_strUnCheckImage.substring(0, m_strUnCheckImage.length()-6) + "_ds.9.png";
		        	}
		        	else
		        	{
			        	m_strCheckImage = m_strUnCheckImage.substring(0, m_strUnCheckImage.length()-4) + "_dn.png";
			        	m_strDisableImage = m_strUnCheckImage.substring(0, m_strUnCheckImage.length()-4) + "_ds.png";		        		
		        	}
		        }		        
	        }

        	// Without an option image the back image doubles as the icon, and its variant names
        	// come from the same suffix rule.
        	m_strIconBackImage = m_bUseIconImage ? Prop.m_optionImage : Prop.m_backImage;

			if (m_strIconBackImage != null) m_strIconBackImage = m_strIconBackImage.trim();
	        if (m_strIconBackImage != null && m_strIconBackImage.trim().length() > 4)
	        {
	        	if (m_strIconBackImage.contains(".9.png") && m_strIconBackImage.length() > 6)
	        	{
	        		m_strIconDownImage = m_strIconBackImage.substring(0, m_strIconBackImage.length()-6) + "_dn.9.png";
	        		m_strIconDisableImage = m_strIconBackImage.substring(0, m_strIconBackImage.length()-6) + "_ds.9.png";
	        	}
	        	else
	        	{
	        		m_strIconDownImage = m_strIconBackImage.substring(0, m_strIconBackImage.length()-4) + "_dn.png";
	        		m_strIconDisableImage = m_strIconBackImage.substring(0, m_strIconBackImage.length()-4) + "_ds.png";	        		
	        	}
	        		
	        }
			
	        // Text is only replaced when the properties carry data, so reapplying properties
	        // without data keeps the current label.
	        if( Prop.m_data != null )
			{
	        	m_strText = null;	        	
	        	m_strText = getTranslate(m_pContext, Prop.m_data);
	        }
	        
	        m_nAlignment = 1;
	        
	        if (m_bOverlay)
	        {
	        	m_nAlignment = 0;
	        }
	       
			// Font size is converted from points to pixels; refresh repeats this conversion.
			m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(Prop.m_fontSize);
			
			m_textColor = Prop.m_textColor;
			m_nTextColor = (int)AxisColor.getColor(Prop.m_textColor, Prop.m_alpha);
			
			// Paints are created once and reused across repeated setProperties calls.
			if (m_paintBack == null)
			{
				m_paintBack = new Paint();
			}

			if (m_paintBackBtn == null)
			{
				m_paintBackBtn = new Paint();
			}

			if (m_paintIconBtn == null)
			{
				m_paintIconBtn = new Paint();
			}
			
			m_paintBack.setColor(getBackARGB());
			
	        Typeface face = AxisFont.getInstance().getFont(Prop.m_fontName, Prop.m_fontStyle,0);

	        if (m_paintText == null)
	        {
	        	m_paintText = new Paint(); 
	        }
	        
    		m_paintText.setTextSize(m_nFontSize);
    		m_paintText.setColor(m_nTextColor);
    		m_paintText.setTypeface(face);
            m_paintText.setAntiAlias(true);

	        m_strBackImage = m_strUnCheckImage;

	        // The unchecked images must load before setSubProperties, which tests them for null to
	        // choose its fallback modes.
	        if (m_strUnCheckImage != null)
	        {
	            getDrawable(ChkType.UNCHK, m_strUnCheckImage);
	        }
	        
	        if (m_strIconBackImage != null)
	        {
	            getDrawable(ChkType.ICON_UNCHK , m_strIconBackImage);
	        }
	        
	        setSubProperties(getContext(), Prop, getBackARGB());
	        
	        // Outside overlay mode setSubProperties has left either a loaded icon or a platform
	        // drawable, so the width can keep the icon's aspect ratio, e.g. height 30 and a 20 by
	        // 10 icon give width 60.
	        if (!m_bOverlay)
	        {
	        	if( m_bIconHeightWithMargin )
	        		m_nImageHeight = m_Rect.height() - (m_RectInsets.top + m_RectInsets.bottom);
	        	else
	        		m_nImageHeight = (int)((float) m_nFontSize * IMAGERATIO);
	        		
	        	m_nImageWidth = (m_nImageHeight * m_drawableIconUnCheck.getMinimumWidth())/ (m_drawableIconUnCheck.getMinimumHeight());
	        }
        
	        // The view's own background stays transparent because onDraw paints the background
	        // itself.
	        setBackgroundColor(0);
	        setRect(m_Rect);
	    }
	};
	
//-----------------------------------------------------------------------------------------------
    
    public axCheck(Context context, foLayoutProperties Prop, Rect frame)
	{
		super(context, Prop, frame);        
        
		// Context, image manager and insets must be set before subView is created, because its
		// constructor calls setProperties, which loads images and reads the insets.
		m_pContext = context;
        
        m_Imanager = new AxisImageManager();

        m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxClassType.axCheck);
        m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top, 
				m_Rect.width() - m_RectInsets.right, m_Rect.height() - m_RectInsets.bottom);
        m_fContentMargin = AxisLayout.sharedLayout().convertToWidth(AxisLayout.sharedLayout().getContentMargin(AxClassType.axCheck));
	        
        m_pView = new subView(context, Prop, frame);
	}
	
    /**
     * Subtracts 0x1f from one channel and clamps at 0, e.g. 0x80 becomes 0x61 and 0x10 becomes 0.
     */
    private int getDiffColor(int color)
    {
    	int nColor = 0;
    	
    	nColor = color - DEFAULT_BTN_DIFF_COLOR;
    	if (nColor <= 0) nColor = 0;
    	
    	return nColor;
    }
    //-------------------------------------------------------------------------------------------
    
    private void getDrawable(ChkType chkType, String strImageName)
    {    	
    	// CHK and DISABLE fall back to the unchecked box, so the unchecked image must load first
    	// or the fallback is null.
    	if (chkType == ChkType.UNCHK)
    	{
    		m_drawableUnCheck = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strImageName);
    	}
    	else if (chkType == ChkType.CHK)
    	{
    		m_drawableChecked = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strImageName);
    		
    		if (m_drawableChecked == null) m_drawableChecked = m_drawableUnCheck;
    	}
    	else if (chkType == ChkType.DISABLE)
    	{
    		m_drawableDisable = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strImageName);
    		
    		if (m_drawableDisable == null) m_drawableDisable = m_drawableUnCheck;
    	}
    	else if (chkType == ChkType.ICON_UNCHK)
    	{
    		// In resource mode the name is ignored and the platform checkbox or radio drawable is
    		// used with the current alpha.
    		if( !m_bUseResourceImage )
    		{
        		m_drawableIconUnCheck = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strImageName);    		
    		}
    		else
    		{
    			// set default check resource
    			if( !m_bIsRadioObj )
    				m_drawableIconUnCheck = m_pContext.getResources().getDrawable(android.R.drawable.checkbox_off_background);
    			else
    				m_drawableIconUnCheck = m_pContext.getResources().getDrawable(android.R.drawable.radiobutton_off_background);
    			m_drawableIconUnCheck.setAlpha((int)(m_Prop.m_alpha*2.55f));    			
    		}
    	}
    	else if (chkType == ChkType.ICON_CHK)
    	{
    		if( !m_bUseResourceImage )
    		{
    			m_drawableIconChecked = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strImageName);
    			
        		if (m_drawableIconChecked == null) m_drawableIconChecked = m_drawableIconUnCheck;    		    			
    		}
    		else
    		{
    			// set default check resource
    			if( !m_bIsRadioObj )
    				m_drawableIconChecked = m_pContext.getResources().getDrawable(android.R.drawable.checkbox_on_background);
    			else
    				m_drawableIconChecked = m_pContext.getResources().getDrawable(android.R.drawable.radiobutton_on_background);
    			m_drawableIconChecked.setAlpha((int)(m_Prop.m_alpha*2.55f));
    		}
    	}
    	else if (chkType == ChkType.ICON_DISABLE)
    	{
    		m_drawableIconDisable = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strImageName);
    		
    		if (m_drawableIconDisable == null) m_drawableIconDisable = m_drawableIconUnCheck;
    	}
    }
    
    /**
     * Darkens all four channels including alpha, e.g. 0xFF808080 becomes 0xE0616161.
     */
    private int multypleColor(int color)
    {
    	int r = 0;
    	int g = 0;
    	int b = 0;
    	int a = 0;
    	
    	a = getDiffColor(Color.alpha(color));
    	r = getDiffColor(Color.red(color));
    	g = getDiffColor(Color.green(color));
    	b = getDiffColor(Color.blue(color));
    	
    	return Color.argb(a, r, g, b);
    }
    
    /**
     * The darker color marks both checked and disabled states; an enabled, unchecked button keeps
     * the base color.
     */
    private void setDefaultBtnColor(Paint paint, int color)
    {
        int diffColor = multypleColor(color);

        if (m_bCheck || !isEnable())
        {
        	// checked
        	
        	paint.setColor(diffColor);
        }
        else
        {
        	// releases
        	paint.setColor(color);
        }
    }
    
	// FUNCTION: changeCheckState
	protected void changeCheckState() 
	{
		// Only flips the flag; the caller is responsible for the redraw and the event.
		m_bCheck = !m_bCheck;
	}  
	//-------------------------------------------------------------------------------------------
	
	// FUNCTION: setSubProperties
	protected void setSubProperties(Context context, foLayoutProperties Prop, int nColor) 
	{
		// Both flags are reset so they reflect only the images loaded by the current setProperties
		// call.
		m_bDefaultImage = false;
		m_bDefaultIconImage = false;
		
		if( m_drawableUnCheck == null && m_bUseIconImage && m_bOverlay ) 
		{
			m_bDefaultImage = true;
		}
		
        // With no icon, overlay mode falls back to a flat fill; otherwise it switches to platform
        // drawables and reloads the icon.
        if (m_drawableIconUnCheck == null)
        {
            if (m_bOverlay)
            {
            	m_bDefaultIconImage = true;            	
            }
            else
            {
            	m_bUseResourceImage = true;
        		getDrawable(ChkType.ICON_UNCHK , m_strIconBackImage);
            }
        }
	}                
	
	//-------------------------------------------------------------------------------------------

	public void lu_setInsets(int iTop, int iLeft, int iBottom, int iRight)
	{
		// Insets given as top, left, bottom, right are reordered into a Rect and converted by the
		// shared layout before the padding is rebuilt.
		m_RectInsets = null;

		m_RectInsets = AxisLayout.sharedLayout().convertToRect(new Rect(iLeft, iTop, iRight, iBottom)); 
		
		m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top, 
				m_Rect.width() - m_RectInsets.right, m_Rect.height() - m_RectInsets.bottom);
		
		((subView) m_pView).postInvalidate();
	}

	public long lu_getbackgroundColor()
	{
		return getBackColor();
	}

	public boolean lu_getchecked()
	{
		return m_bCheck;
	}

	public boolean lu_getenable()
	{
		return isEnable();
	}
	
	/**
	 * Returns the last name given to lu_setimage, or the unchecked box name from setProperties.
	 */
	public String lu_getimage()
	{
		return m_strBackImage;
	}

	public String lu_gettext()
	{
		return m_strText;
	}

	public long lu_gettextColor()
	{
		return getTextColor();
	}
	
	public boolean lu_getvisible()
	{
		return isVisible();
	}	
	
	public void lu_refresh()
	{
		refresh();
	}	
	
	public void lu_setbackgroundColor(long backgroundColor)
	{
	
		setBackColor(backgroundColor);
	}
	
	/**
	 * Unlike a tap this sets the state without firing event 101 and only posts a redraw.
	 */
	public void lu_setchecked(boolean check)
	{
		m_bCheck = check;

		((subView) m_pView).postInvalidate();
	}
	
	public void lu_setenable(boolean enable)
	{
		
		setEnable(enable);
	}

	public void lu_setimage(String strImage)
	{
		// Names of four characters or fewer get no variants, so checked and disabled draw the
		// unchecked box through the getDrawable fallback.
		if (strImage == null) return;
		
		m_strBackImage = null;
        m_strBackImage = strImage.trim();
        m_strUnCheckImage = m_strBackImage;
    	
    	if (m_strBackImage.contains(".9.png") && m_strBackImage.length() > 6)
    	{
        	m_strCheckImage = m_strBackImage.substring(0, m_strBackImage.length()-6) + "_dn.9.png";
        	m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length()-6) + "_ds.9.png";
    	}
    	else if (m_strBackImage.length() > 4)
    	{
        	m_strCheckImage = m_strBackImage.substring(0, m_strBackImage.length()-4) + "_dn.png";
        	m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length()-4) + "_ds.png";
    	}
    	else
    	{
        	m_strCheckImage = null;
        	m_strDisableImage = null;
    	}

        // Only the unchecked box loads here; onDraw loads the checked or disabled image by its new
        // name when it is needed.
        getDrawable(ChkType.UNCHK, m_strUnCheckImage);
        
		((subView) m_pView).postInvalidate();
	}
	
	public void lu_settext(String strText)
	{
		m_strText = null;

		m_strText = getTranslate(m_pContext, strText);
		
		((subView) m_pView).postInvalidate();
	}	
	
	public void lu_settextColor(long textColor)
	{
		setTextColor(textColor);
	}		
	
	public void lu_setvisible(boolean visible)
	{
		setVisible(visible);
	}	
	
	//-------------------------------------------------------------------------------------------
	
	// FUNCTION: refresh
	public void refresh()
	{
		// Clears any pressed or long-press state and pending long-tap message before the base
		// refresh.
		m_bPressed  = false;
		m_bLongPressed = false;
		m_handlerLongTab.removeMessages(0);
		
		m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
		m_paintText.setTextSize(m_nFontSize);

		super.refresh();
	}	
	
	//--------------------------------------------------------------------------------------------
	
	// FUNCTION: setTextColor
	public void setTextColor(long textColor)
	{
		// The raw value is kept because onDraw recomputes the paint color from it and the current
		// alpha on each draw.
		m_textColor = textColor;
		
		m_nTextColor = (int)AxisColor.getColor(textColor, m_Prop.m_alpha);
		
		m_paintText.setColor(m_nTextColor);
		
		((subView) m_pView).invalidate();
	}	  
	
	public long getTextColor()
	{
		return m_textColor;
	}
	
	/**
	 * Empties the label and runs refresh, which resets touch state and font size.
	 */
	public void clear()
	{
		m_strText = null;
		m_strText = "";
		
		refresh();
	}	
   
  //---------------------------------------------------------------
  public void free()
	
  {
	  // Releases the image manager's images and drops the drawable, paint and text references
	  // after the base cleanup.
	  super.free();
	         
	  if (m_Imanager!=null)
	  {
		  m_Imanager.release();
		  m_Imanager = null;
	  }
	  
	  m_paintBack = null;
	  m_paintText = null;
	  
	  m_drawableUnCheck = null;
	  m_drawableChecked = null;
	  m_drawableDisable = null;
	  m_drawableIconUnCheck = null;
	  m_drawableIconChecked = null;
	  m_drawableIconDisable = null;
	  
	  m_strText = null;
  }
}
