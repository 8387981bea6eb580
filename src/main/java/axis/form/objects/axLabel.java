/*
 * Draws a text label as an Android view (a background image or a fill colour, an optional
 * four-sided border, then the text) and turns a completed tap inside the view into event 101. The
 * outer object holds the state and the lu_ accessors, and the private subView reads the same
 * fields in onDraw and onTouchEvent. subView's constructor runs setProperties, which creates the
 * paints and the image manager and loads the text, colour, font and image from the layout
 * properties. Setters store a value and post an invalidate so that the next onDraw uses it.
 */
package axis.form.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.objects.base.axBaseViewInterface;
import axis.form.util.ObjectUtils;

/**
 * 라벨
 * 
 */
public class axLabel extends axBaseObject
{
    // 이미지 매니저
    private AxisImageManager m_Imanager = null;

    /** 배경 이미지명 */
    private String m_strBackimage = null;

    // 배경 이미지
    private Drawable m_drawableImage = null;
    
    /** 폰트 사이즈 */
    private int m_fontSize = 0;
    
    /** 글자 컬러 */
    private int m_textColor = 0;

    /** 글자 정렬 */
    private int m_alignment = 0;

    // 배경 페인트
    private Paint m_paintBack = null;

    // 폰트 페인트
    private Paint m_paintText = null;

    // 데이터
    private String m_strData = null;

    private Context m_pContext = null;

    /**
     * 생성자
     * 
     * @param pContext
     * @param prop
     * @param rect
     */
    public axLabel(Context pContext, fmProperties.foLayoutProperties prop, Rect rect)
    {
        super(pContext, prop, rect);
        
        // Assigned before the view is built because subView.setProperties translates the initial
        // text through this context.
        m_pContext = pContext;
        
        // Default insets for labels; setProperties replaces them when the base view reports its
        // own inset rectangle.
        m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axLabel);
        
        // Building the view runs setProperties, which creates both paints and the image manager,
        // and refresh, onDraw and lu_setimage all use them.
        m_pView = new subView(pContext, prop, rect);
    }

    /** 리소스를 해제한다. */
	public void free()
	{
		super.free();
		
		m_paintBack = null;
		
		// The manager is released and dropped here; setProperties creates a new one only if it is
		// called again.
		if(m_Imanager != null)
		{
			m_Imanager.release();
			m_Imanager = null;
		}
		
		m_drawableImage = null;
		
		m_strBackimage = null;
		
		m_paintText = null;
		
		m_strData = null;
	}
	
    //로직

    /** 컬러를 가져온다. */
    public long getTextColor()
    {
        return	m_textColor;
    }

    /** 배경 컬러를 가져온다. */
    public long lu_getbackgroundColor()
    {
        return	getBackColor();
    }

    /** Enable 상태를 가져온다. */
    public boolean lu_getenable()
    {
        return	isEnable();
    }

    /** 배경 이미지명을 가져온다. */
    public String lu_getimage()
    {
    	return m_strBackimage;
    }
    
    /** 데이터를 가져온다. */
    public String lu_gettext()
    {
        // Returns null when no view exists, otherwise the last translated text, which may itself
        // be null.
        return	(m_pView != null ? m_strData : null);
    }

    /** 컬러를 가져온다. */
    public long lu_gettextColor()
    {
        return	getTextColor();
    }

    /** Visible 상태를 가져온다. */
    public boolean lu_getvisible()
    {
        return	isVisible();
    }

    /** View를 리프레시한다. */
    public void lu_refresh()
    {
        refresh();
    }

    /** 컬러를 지정한다. */
    public void lu_setbackgroundColor(long cr)
    {
        setBackColor(cr);
    }

    /** Enable 상태를 지정한다. */
    public void lu_setenable(boolean enable)
    {
        setEnable(enable);
    }

    /** 배경 이미지를 지정한다. */
    public void lu_setimage(String image)
    {
    	if(image == null)
    		return;
    	
    	// The name is trimmed before lookup, and images resolve against the home path held in the
    	// properties.
    	Drawable d = m_Imanager.getImage(((axBaseView)m_pView).getContext(), 
    			m_Prop.m_sdHome, image.trim());
    	
    	// When the image cannot be loaded the call does nothing, so the previous image and its
    	// name stay in place.
    	if(d == null)
    		return;
    	
    	m_drawableImage = null; 
    	m_drawableImage = d;
    	
    	m_strBackimage = null;
    	m_strBackimage = image.trim();
    	
        ((subView)m_pView).postInvalidate();
    }
    
    /** 데이터를 지정한다. */
    public void lu_settext(String data)
    {
    	if(m_pView != null)
    	{
    		m_strData = null;
    		// Text is translated before it is stored, as setProperties does for the initial text;
    		// nothing is stored when the view is absent.
    		m_strData = getTranslate(m_pContext, data);
    		
    		((subView)m_pView).postInvalidate();
    	}
    }

    /** 글자 컬러를 지정한다. */
    public void lu_settextColor(long cr)
    {
        setTextColor(cr);
    }

    /** Visible 상태를 지정한다. */
    public void lu_setvisible(boolean visible)
    {
        setVisible(visible);
   }

    /**
     *
     * 뷰를 리프레시 한다.
     *
     */
    public void refresh()
    {
    	// Clears any press in progress and removes a queued long-press message so that it cannot
    	// fire after the refresh.
    	m_bPressed = false;
    	m_bLongPressed = false;
    	m_handlerLongTab.removeMessages(0);
    	
    	//폰트크기
		m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
        // Recomputed from the point size on every refresh, unlike setProperties, which skips this
        // when the rectangle height is zero.
        m_paintText.setTextSize(m_fontSize);
        
        super.refresh();
    }

    /** 컬러를 지정한다. */
    public void setTextColor(long cr)
    {
        if(m_pView != null)
        {
        	// Narrowing to int keeps the low 32 bits, which onDraw passes with the alpha to
        	// AxisColor.getColor.
        	m_textColor = (int)cr;
        	
        	((subView)m_pView).postInvalidate();
        }
    }

    /** 뷰 클래스 */
    private class subView extends axBaseView
    {
        /**
         *
         * 생성자
         *
         */
        public subView(Context context, fmProperties.foLayoutProperties prop, Rect rect)
        {
            super(context, prop, rect);

            setProperties(prop);
        }

        /** 내부 드로윙 */
        @SuppressLint("DrawAllocation")
		protected void onDraw(Canvas canvas)
        {
        	// An image replaces the fill only while the view is visible; otherwise the background
        	// colour from getBackARGB is painted.
        	if(m_drawableImage != null && this.isVisible())
        	{
        		m_drawableImage.setBounds(0, 0, m_Rect.width(), m_Rect.height());
        		// The alpha property is scaled by 2.55, so 100 gives 255 and 50 gives 127 after
        		// truncation.
        		m_drawableImage.setAlpha((int) (m_Prop.m_alpha * 2.55f));
        		m_drawableImage.draw(canvas);
        	}
        	else
        	{
                //배경컬러
                m_paintBack.setColor(this.getBackARGB());
                canvas.drawRect(0, 0, m_Rect.width(), m_Rect.height(), m_paintBack);	
        	}
        	
        	//테두리 4방향
            if (m_Prop.m_border == 5)
            {
            	// Border style 5 reuses the background paint with the border colour, drawn after
            	// the fill so the lines stay on top.
            	m_paintBack.setColor((int) AxisColor.getColor(m_Prop.m_hPaintColor, m_Prop.m_alpha));
            	// The lines sit at width minus one and height minus one so the right and bottom
            	// edges fall on the last pixel inside the view; a 100 by 40 view gets lines at x
            	// 99 and y 39.
            	int right = m_Rect.width() - 1;
            	int bottom = m_Rect.height() - 1;

            	//top
            	canvas.drawLine(0, 0, right, 0, m_paintBack);

            	//right
            	canvas.drawLine(right, 0, right, bottom, m_paintBack);

            	//bottom
            	canvas.drawLine(right, bottom, 0, bottom, m_paintBack);

            	//left
            	canvas.drawLine(0, bottom, 0, 0, m_paintBack);
            }
            
            //글자
            m_paintText.setColor((int) (AxisColor.getColor(m_textColor, m_Prop.m_alpha)));
            
            // Text is drawn last, inside the insets, with the alignment and style taken from the
            // properties rather than from m_alignment.
            ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strData, 0, 0, 
            								m_Rect.width(), m_Rect.height(), 
            								m_RectInsets, m_Prop.m_dataAlignment, 
            								m_Prop.m_fontStyle, true);
        }

        /**
         *
         * 터치 이벤트 핸들러.
         *
         */
        public boolean onTouchEvent(MotionEvent event)
        {
            // 터치 사용이 불가능한 상태라면 아무일도 안함
            if(!isEnable())
                return	super.onTouchEvent(event);

            // Press state is shared with the outer object's handlers, so each path that ends a
            // press clears m_bPressed and removes message 0.
            switch(event.getAction())
            {
	            // A down while already pressed with clicks allowed is ignored; otherwise the press
	            // starts and the long-press message is queued for 500 ms.
	            case MotionEvent.ACTION_DOWN:
	            	//롱프레스 핸들러 실행
	            	if(m_bPressed == true && m_bClickEventDisable == false)
	            	{
	            	}
	            	else
	            	{
	                	m_bPressed = true;
	                    m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
	            	}
	            	
	            	// Returning true claims the gesture so that the following move and up events
	            	// reach this view.
	            	return	true;
	            case MotionEvent.ACTION_UP:
	                m_bPressed = false;
	                m_handlerLongTab.removeMessages(0);
	                
	            	//영역 벗어남 감지
	                if(event.getX() < 0 || event.getX() > this.getWidth() || 
    					event.getY() < 0 || event.getY() > this.getHeight())
	                {
		            }
	                else
	                {
	                	// When m_bLongPressed is set, the up only clears it and no click event is
	                	// sent.
	                	if(m_bLongPressed)
	                	{
	                		m_bLongPressed = false;
	                	}
	                	else	
	    				{
	    	                // A release inside the bounds without a long press sends event 101,
	    	                // then blocks further clicks and queues the click-delay message for
	    	                // 300 ms.
	    	                ObjectUtils.eventCall(m_pSelf, 101);

	    	                //클릭 금지
	    	                m_bClickEventDisable = true;
	    	                m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
	    				}
	                }
	                break;
	
	            case MotionEvent.ACTION_CANCEL:
	            case MotionEvent.ACTION_OUTSIDE:
	            	//롱프레스 핸들러 중지
	                m_bPressed = false;
	                m_bLongPressed = false;
	                m_handlerLongTab.removeMessages(0);
	                break;
	                
	            // Moving beyond the view's edges ends the press and cancels the long-press timer;
	            // moves inside keep it running.
	            case MotionEvent.ACTION_MOVE:
	            	//영역 벗어남 감지
	                if(event.getX() < 0 || event.getX() > this.getWidth() || 
    					event.getY() < 0 || event.getY() > this.getHeight())
	                {
	                	//롱프레스 핸들러 중지
		                m_bPressed = false;
		                m_bLongPressed = false;
		                m_handlerLongTab.removeMessages(0);
		                return	false;
	                }
	                
		            break;
	
	            default:
	                return	false;
            }
            return	false;
        }

        /**
         * 속성을 지정한다.
         * @param prop 속성객체
         */
        public void setProperties(fmProperties.foLayoutProperties prop)
        {
            // Base properties are applied first so that getRectInset reflects this property set
            // before the label's own fields are read.
            super.setProperties(prop);
            
            if(getRectInset() != null)
            	m_RectInsets = getRectInset(); 
            
            m_strData = null;
            m_strData = getTranslate(m_pContext, prop.m_data);
            
            m_alignment = prop.m_dataAlignment;
            m_strBackimage = prop.m_backImage;

            if(m_Imanager == null)
    			m_Imanager = new AxisImageManager();
    		
            // Only a non-blank name loads an image; a blank or null name leaves any previously
            // loaded drawable untouched.
            if(m_strBackimage != null && m_strBackimage.trim().length() > 0)
            {
            	m_strBackimage = m_strBackimage.trim();
            	m_drawableImage = m_Imanager.getImage(getContext(), 
            			m_Prop.m_sdHome, m_strBackimage);
            }

            // A zero-height rectangle keeps the previous font size, which is 0 before the first
            // computation.
            if(prop.m_rect.height() > 0)
            	m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize);
            
            m_textColor = (int) prop.m_textColor;
            
            // Paints are created only on the first call, so later calls reconfigure the same
            // objects that onDraw uses.
            if(m_paintBack == null)
            	m_paintBack = new Paint();
            if(m_paintText == null)
            	m_paintText = new Paint();
            
            //정렬 (2: 오른쪽, 1: 왼쪽, 그 외: 가운데)
            if(m_alignment == 2)
            	m_paintText.setTextAlign(Paint.Align.RIGHT);
            else if(m_alignment == 1)
            	m_paintText.setTextAlign(Paint.Align.LEFT);
            else
            	m_paintText.setTextAlign(Paint.Align.CENTER);
            
            m_paintText.setTextSize(m_fontSize);
            m_paintText.setAntiAlias(true);
            
            Typeface face = AxisFont.getInstance().getFont(prop.m_fontName, 
            		prop.m_fontStyle, 0);
            m_paintText.setTypeface(face);
            
            this.setRect(m_Rect);
        }
    }
}
