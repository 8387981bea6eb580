/*
 * Implements a horizontally scrolling tab bar. A data string of "visible:id[:link]" entries and a
 * head string of titles, both split by m_strSeparator, are parsed into tabInfo records. Each
 * record gets a rectangle laid side by side in a tabView, which sits inside a
 * HorizontalScrollView. Touches on the tabView select a tab and send click, down, up, move and
 * cancel events through the form's event channel. Drawing paints each visible tab with images or
 * an outlined box, an optional per-id icon, and scroll arrows at the viewport edges. An order
 * string (data and head joined by a tab) is loaded from and saved to the form by message requests.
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
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseViewInterface;
import axis.form.util.ObjectUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

public class axTab extends axBaseObject {
	/**
	 * Horizontal gap between a tab's icon and its text: 10 layout units, converted to pixels by
	 * the shared layout.
	 */
	private static final float    INTERVEL_ICON_TEXT 	= AxisLayout.sharedLayout().convertToWidth(10);

	/**
	 * Splits both the data and head strings. Every split quotes it with Pattern.quote, so any
	 * characters are matched literally. A change through lu_setseparator affects only later
	 * parsing.
	 */
	private String 		  m_strSeparator 		= ",";
	private Paint 		  m_paintText 			= null;
	private Paint 		  m_paintBack 			= null;
	private Paint 		  m_paintLine 			= null;
	/**
	 * Sum of the left and right insets. setTabInfo(false) uses it as per-tab padding when the
	 * visible titles don't fit the object width.
	 */
	private float 		  m_nPadding 			= 0;
	private float 		  m_fontSize 			= 0;
	private String 		  m_strArrowLeft 		= null;
	private String 		  m_strArrowRight 		= null;
	private float 		  m_nArrowPadding 		= 0;
	private float 		  m_nArrowWidth 		= 0;
	private float 		  m_nArrowHeight 		= 0;
	/**
	 * Set from property bit 0x800. When true, a square settings button is placed after the last
	 * tab and its width is reserved in the tab row.
	 */
	private boolean 	  m_bSetting 			= false;
	private int		  	  m_textColor 			= 0;
	private int		  	  m_sFontColor 			= 0;
	/**
	 * Parallel to the entries of the data string: index i is the i-th entry, visible or not.
	 */
	private tabInfo[] 	  m_arrInfo				= null;
	/**
	 * Index into m_arrInfo of the selected tab, or -1 for none. m_nSelectedID holds the same tab's
	 * id, so setTabOrderInfo can find the selection again after entries are reordered.
	 */
	private int 		  m_nSelectedIndex 		= -1;
	private int 		  m_nSelectedID 		= 1;
	/**
	 * Tab under the finger at ACTION_DOWN. A click fires only when ACTION_UP maps to this same
	 * index, and it is reset to -1 after every release or cancel.
	 */
	private int 		  m_nClickedIndex 		= -1;
	/**
	 * 0 after a tab click and 1 after a settings-button click. Reported by getHitPos and
	 * lu_gethitPos.
	 */
	private int 		  m_nHitPos 			= 0;
	/**
	 * Deferred scroll target, the right edge of a tab. lu_setid stores it while the tab view has
	 * no width yet, and subScrollView.onLayout consumes it once.
	 */
	private int 		  m_nScrollOffset 		= 0;
	private String 		  m_strFormName			= null;
	/**
	 * Current order string: data and optional head separated by a tab.
	 */
	private String 		  m_strOrderInfo 		= null;
	/**
	 * Design-time data and head joined by a tab. It is saved next to the order so a later load can
	 * tell whether the stored order still belongs to the same design.
	 */
	private String 		  m_strInitialInfo 		= null;
	/**
	 * Set only by lu_setOrderInfo. It makes free() write the order and initial info back to the
	 * form.
	 */
	private boolean 	  m_bChangeOrderInfo	= false;
	private String 		  m_strBackImage 		= null;
	private String 		  m_strDownImage 		= null;
	private String 		  m_strDisableImage 	= null;
	private Drawable      m_drawableImageArrowLeft 	= null;
	private Drawable      m_drawableImageArrowRight = null;
	private AxisImageManager m_Imanager 			= null;
	private Context m_pContext						= null;
	/**
	 * Icon data keyed by tab id, not by position, so an icon follows its tab when the order
	 * changes.
	 */
	private HashMap<Integer,IconInfo> m_hashIconInfo = null;
	
	private static final String TABSEPARATOR_COMMA 	= ",";
	private static final String TABSEPARATOR_COLON 	= ":";
	private static final String TABORDER_SAVEKEY 	= "TAB";
	private static final String TABORDER_INITKEY	= "INIT";
	
	/**
	 * Static defaults that setProperties copies into each instance. A width or height of 0 means
	 * drawArrow derives the size from the font size and the image's aspect ratio.
	 */
	private static String ARROW_LEFT		= "default/default_arrow_left.png";		
	private static String ARROW_RIGHT		= "default/default_arrow_right.png";	
	private static int	  ARROW_PADDING		= 8;
	private static int	  ARROW_WIDTH		= 0;
	private static int	  ARROW_HEIGHT		= 0;
	

	
	public axTab(Context context, fmProperties.foLayoutProperties prop,	Rect rt) {
		super(context,prop,rt);
		m_pContext = context;
		// The subView constructor runs setProperties, which creates the scroll view and tab view
		// and lays out the tabs, so all of them exist once construction returns.
		m_pView = new subView(context,prop,rt);
	}

	/**
	 * Scroll container for the tab view. Every touch is also passed on to the tab view, so tab
	 * selection works while this view handles dragging.
	 */
	private class subScrollView extends HorizontalScrollView {
		public subScrollView(Context context) {
			super(context);
			setHorizontalFadingEdgeEnabled(false);
		}
		@Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			// The pending offset is a tab's right edge, so scrolling to that edge minus the
			// viewport width brings the tab to the right side. Example: edge 500 and width 300
			// scroll to 200. It is reset to 0 so it applies only once.
			if(m_nScrollOffset>0) {
				scrollTo(m_nScrollOffset-getWidth(),0);
				m_nScrollOffset = 0;
			}
		}		
		@Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	        ((subView)m_pView).m_tabView.invalidate();
			super.onScrollChanged(l, t, oldl, oldt);
		}
	    @Override
	    public boolean onTouchEvent(MotionEvent e) {
	    	// The scroll view's own result is returned; the tab view's return value is ignored.
	    	boolean bRet = super.onTouchEvent(e);
	    	((subView)m_pView).m_tabView.onTouchEvent(e);
	    	// The cancel request is sent from here as well, because a drag taken over by the
	    	// scroll view ends the gesture with ACTION_CANCEL.
	    	if (e.getAction() == MotionEvent.ACTION_CANCEL) {
				// request to cancel
	    		ObjectUtils.eventCall(m_pSelf, 109);
			}
	        return bRet;
	    }	    
	}
	
	/**
	 * Icon for one tab id. iconWidth is the image scaled to the inner tab height with its aspect
	 * ratio kept, and in non-column layout it adds to the tab's width.
	 */
	private class IconInfo {
		private Drawable iconImage = null;
		private Drawable iconSelectedImage = null;
		private float iconWidth = 0;
	}
	
	/**
	 * One entry of the data string. rect stays null until a layout pass gives the tab a slot. The
	 * image names, when set through lu_setImage, override the object-wide images for this tab
	 * only.
	 */
	private class tabInfo {
		private int	  id 		 	= 0;
		private Rect  rect 			= null;
		private boolean visible	 	= true;
		private String  name 	 	= "";
		private String  link 		= "";
		private String m_strBackImage = null;
		private String m_strDownImage = null;
		private String m_strDisableImage = null;
	}
	
	/**
	 * Root view of the object. It contains the scroll view, which contains the tab view, and it
	 * owns parsing and layout of the tab entries.
	 */
	private class subView extends axBaseLayout {
		/**
		 * Total width of the laid-out tabs plus any settings-button slot. It is assigned on the UI
		 * thread and read by tabView.onMeasure and by the right-arrow test.
		 */
		private int 		  m_nTabViewWidth 	= 0;
		private int 		  m_nScrollViewOffset 	= 0;
		private subScrollView m_svHorizon 		= null;
		private String 		  m_strData 		= null;
		private String 		  m_strHead 		= null;
		private tabView 	  m_tabView 		= null;
		private axButton  	  m_btSetting 		= null;
		
		public subView(Context context, fmProperties.foLayoutProperties prop, Rect rt) {
			super(context, prop, rt);
			m_RectInsets =  AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axTab);
			m_nPadding = m_RectInsets.left + m_RectInsets.right;
			setProperties(prop);
		}
		
		@Override
		public void setEnable(final boolean bEnable) {
			super.setEnable(bEnable);
			if(m_svHorizon!=null) {
				// While disabled, the scroll view asks its parents not to intercept touches.
				m_svHorizon.requestDisallowInterceptTouchEvent(!bEnable);
			}
			if(m_tabView!=null) {
				m_tabView.postInvalidate();
			}
		}
		
		private void freeInfo(){
			if(m_arrInfo!=null){
				for(int i = 0; i < m_arrInfo.length; ++i){
					m_arrInfo[i] = null;
				}
				m_arrInfo = null;
			}
		}
		
		/**
		 * Scrolls so the selected tab lies wholly in the viewport. A tab starting left of the view
		 * is aligned to the left edge; one ending past the right edge is aligned to the right
		 * edge. Example: viewport 300 wide at scroll 0 and tab 250..400 give 250+150-300 = 100.
		 * Nothing happens for a hidden tab or no selection.
		 */
		private void adjustScrollView() {
			Rect rt = null;
			for(int i = 0; i < m_arrInfo.length; i++){
				if(m_arrInfo[i].visible == true && m_nSelectedIndex == i){
					rt = m_arrInfo[i].rect;
					break;
				}
			}

			if(rt == null){
				return;
			}

			int nOffset = -1;
			int nVisibleLeft = m_svHorizon.getScrollX();
			int nVisibleRight = m_svHorizon.getScrollX() + m_Rect.width();

			if(nVisibleLeft > rt.left){
				nOffset = rt.left;
			}
			else if(rt.right > nVisibleRight){
				nOffset = rt.left + rt.width() - m_Rect.width();
			}
			else {
				// selected tab is already fully visible
				return;
			}

			// Kept in a field because the posted runnable reads it later. The null check inside
			// covers free() having run before the post executes.
			m_nScrollViewOffset = nOffset;
			m_svHorizon.post(new Runnable(){
				public void run(){
					if(m_svHorizon == null){
						return;
					}
					m_svHorizon.scrollTo(m_nScrollViewOffset, 0);
				}
			});
		}
		
		/**
		 * Computes tab rectangles from x=0, left to right, each as tall as the object. With bFlag
		 * true, data and head are reparsed and m_arrInfo rebuilt. With false, existing names, ids
		 * and visibility are kept and only visible tabs get new rects.
		 */
		private void setTabInfo(boolean bFlag) {

			// Column mode needs property bit 0x40 and a positive column count; every visible tab
			// then gets the same width.
			boolean m_bColumnMode = (m_Prop.m_properties & 0x40L) == 0x40L && m_Prop.m_colCount > 0;
			float m_nTextSize 	= 0;
			float m_nTabIndex 	= 0;
			float m_nColumnWidth = 0;
			float m_nTabPadding = 0;

			if(bFlag) {
				freeInfo();
				if(m_strData==null||m_strHead==null) return;
				String[] arrValue = m_strData.split(Pattern.quote(m_strSeparator));
				String[] arrName = m_strHead.split(Pattern.quote(m_strSeparator));
				m_arrInfo = null;
				// One entry per data item. Titles beyond the data count are dropped, and missing
				// titles become empty strings.
				m_arrInfo = new tabInfo[arrValue.length];
				for(int i=0; i<m_arrInfo.length; i++) {
					m_arrInfo[i] = new tabInfo(); 
					// Provisional visibility, used only to measure titles in the next step:
					// visible only when the first field is exactly "1". It is set again in the
					// placement loop.
					m_arrInfo[i].visible = arrValue[i].split(":")[0].equals("1");
					if(arrName.length>i)
						m_arrInfo[i].name = getTranslate(m_pContext, arrName[i]);
					else
						m_arrInfo[i].name = "";
				}
				
				if(!m_bColumnMode) {
					int nCount = 0;
					for(int i=0;i<m_arrInfo.length;i++){
						if(m_arrInfo[i].visible){
							m_nTextSize += m_paintText.measureText(m_arrInfo[i].name);
							nCount ++;
						}
					}
					// When all visible titles fit, the leftover width is split evenly as padding,
					// plus the insets when margins apply, so the tabs fill the object. Example:
					// width 300 and titles 60 and 40 wide give padding 100, so tabs span 0..160
					// and 160..300. Otherwise each tab gets only the insets and the row scrolls.
					if(m_nTextSize < m_Rect.width())
						m_nTabPadding = isMargin()?(m_Rect.width()-m_nTextSize)/nCount+m_RectInsets.left+m_RectInsets.right:(m_Rect.width()-m_nTextSize)/nCount;
					else
						m_nTabPadding = m_RectInsets.left+m_RectInsets.right;
				}
				else {
					// Example: width 300 with three columns gives every tab 100, whatever its
					// title length.
					m_nColumnWidth = (float)m_Rect.width()/(float)m_Prop.m_colCount;
				}
					
				for(int i=0; i<arrValue.length; i++) {
					String[] info = arrValue[i].split(":");
					// Entries without an id field are hidden and keep a null rect.
					if(info.length<2) {
						m_arrInfo[i].visible = false;
						continue;
					}
					// The id field is parsed as an integer. Ids with no icon from setProperties
					// get an empty IconInfo, so the lookups by id in layout and drawing always
					// find an entry.
					m_arrInfo[i].id = Integer.parseInt(info[1]);
					if(!m_hashIconInfo.containsKey(m_arrInfo[i].id))
						m_hashIconInfo.put(m_arrInfo[i].id, new IconInfo());
					if(info.length>2)
						m_arrInfo[i].link = info[2];
					if(info[0].equals("1")) {
						// Width is title + padding + icon width, or the fixed column width.
						// m_nTabIndex accumulates to the next tab's left edge and ends as the
						// total width.
						float width = !m_bColumnMode? m_paintText.measureText(m_arrInfo[i].name) + m_nTabPadding + m_hashIconInfo.get(m_arrInfo[i].id).iconWidth : m_nColumnWidth;
						m_arrInfo[i].visible = true;
						m_arrInfo[i].rect = new Rect((int)m_nTabIndex, 0, (int)(m_nTabIndex+width), m_Rect.height());
						m_nTabIndex += width; 
					}
					else {
						m_arrInfo[i].visible = false;
					}
				}
			}
			else {
				if(!m_bColumnMode) {
					int nCount = 0;
					for(int i=0;i<m_arrInfo.length;i++){
						if(m_arrInfo[i].visible){
							m_nTextSize += m_paintText.measureText(m_arrInfo[i].name);
							nCount ++;
						}
					}
					if(m_nTextSize < m_Rect.width())
						m_nTabPadding = isMargin()?(m_Rect.width()-m_nTextSize)/nCount+m_RectInsets.left+m_RectInsets.right:(m_Rect.width()-m_nTextSize)/nCount;
					else
						m_nTabPadding = m_nPadding;
				}
				else {
					m_nColumnWidth = (float)m_Rect.width()/(float)m_Prop.m_colCount;
				}
					
				for(int i=0; i<m_arrInfo.length; i++) {
					if(m_arrInfo[i].visible) {
						float width =  !m_bColumnMode? m_paintText.measureText(m_arrInfo[i].name) + m_nTabPadding + m_hashIconInfo.get(m_arrInfo[i].id).iconWidth : m_nColumnWidth;
						m_arrInfo[i].visible = true;
						m_arrInfo[i].rect = null;
						m_arrInfo[i].rect = new Rect((int)m_nTabIndex, 0, (int)(m_nTabIndex+width), m_Rect.height());
						m_nTabIndex += width; 
					}
				}
			}
			
			// Reserves a slot one pixel wider than the height, for the square settings button.
			if(m_bSetting) { 
				m_nTabIndex += m_Rect.height()+1; 

			}
			
			// Layout params and the settings button are applied on the UI thread through post. The
			// new width therefore takes effect in a later layout pass.
			final float left = m_nTabIndex;
			post(new Runnable() {
				public void run() {
					if(m_pView == null)
						return;
					m_nTabViewWidth = (int)left;
					FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(m_nTabViewWidth, m_Rect.height(), Gravity.LEFT|Gravity.TOP);
					m_tabView.setLayoutParams(param);
					
					// The settings button is created once, one pixel right of the last tab that
					// has a rect; later passes only move it. With no rect at all it starts at x=1.
					if(m_btSetting == null && m_bSetting && m_arrInfo!=null) {
						axis.common.fmProperties.foLayoutProperties prop = new axis.common.fmProperties.foLayoutProperties();
						Rect rt = null;
						for(int i=m_arrInfo.length-1; i>=0; i--) {
							if(rt!=null) break;
							rt = m_arrInfo[i].rect;
						}
						if(rt==null) {
							rt = new Rect(0,0,0,m_Rect.height());
						}
						prop.m_rect = new Rect(rt.right+1,0,rt.right+1+m_Rect.height(),m_Rect.height());
						prop.m_fontName = m_Prop.m_fontName;
						prop.m_alpha = m_Prop.m_alpha;
						prop.m_paintColor = m_Prop.m_paintColor;
						// The button uses properties value 3 and takes the object's option image
						// as its background.
						prop.m_properties = 3L;
						prop.m_backImage = m_Prop.m_optionImage;
						prop.m_sdHome = m_Prop.m_sdHome;
					
						m_btSetting = new axButton(getContext(),prop,prop.m_rect);
						m_btSetting.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
							@Override 
							public boolean getWait() {
								return false;
							}
							@Override
							public int createView(Rect rect, ViewGroup viewContainer) {
								return 0;
							}
							@Override
							public boolean attachForm(int formID, String initValue) {
								return false;
							}
							@Override
							public void closeView(int formID, ViewGroup viewContainer) {										
							}
							@Override
							public Object getObject(String name) {
								return null;
							}
							@Override
							public Message OnObject(Message msg, Object parent) {
								// A click (101) on the settings button sets the hit position to 1.
								// It is forwarded as this object's own 101 event, with no link.
								if(msg.what == 101) {
									m_nHitPos = 1;
									eventCall(101,null,true);
								}
								return null;
							}							
						});
						m_tabView.addView(m_btSetting.getView());
					}
					else if(m_bSetting && m_arrInfo!=null) {
						// Only visible tabs count here when looking for the last rect.
						Rect rt = null;
						for(int i=m_arrInfo.length-1; i>=0; i--) {
							rt = m_arrInfo[i].visible ? m_arrInfo[i].rect : null;
							if(rt!=null) break;
						}
						if(rt==null) rt = new Rect(0,0,0,m_Rect.height());
						rt = new Rect(rt.right+1,0,rt.right+1+m_Rect.height(),m_Rect.height());
						m_btSetting.setRect(rt);
					}
				}
			});
		}
		
		/**
		 * Applies form properties in order: arrow defaults, insets, data and head, derived image
		 * names, the settings flag, font and paints, the two views (created once), per-id icons,
		 * then a full rebuild and the initial selection.
		 */
		@Override
		@SuppressLint("UseSparseArrays")
		public void setProperties(fmProperties.foLayoutProperties prop) {

			super.setProperties(prop);
			m_strArrowLeft = ARROW_LEFT;
			m_strArrowRight = ARROW_RIGHT;
			m_nArrowPadding = AxisLayout.sharedLayout().convertToWidth(ARROW_PADDING);
			m_nArrowWidth = AxisLayout.sharedLayout().convertToWidth(ARROW_WIDTH);
			m_nArrowHeight = AxisLayout.sharedLayout().convertToHeight(ARROW_HEIGHT);
			if(m_Imanager == null){
				m_Imanager = new AxisImageManager();
			}
			
			if(getRectInset()!=null) {
				m_RectInsets = getRectInset();
				m_nPadding = m_RectInsets.left+m_RectInsets.right;
			}
			m_strData = prop.m_data;
			m_strHead = prop.m_head;


			m_strBackImage  = prop.m_backImage;
			// Image names shorter than 5 characters after trimming are treated as absent.
			if(m_strBackImage != null && m_strBackImage.trim().length()<5)
				m_strBackImage = null;

			if(m_strBackImage != null)
			{
				m_strBackImage = m_strBackImage.trim();
				// Down and disabled names are derived by suffix: tab.png gives tab_dn.png and
				// tab_ds.png; tab.9.png gives tab_dn.9.png and tab_ds.9.png. The last 6 or 4
				// characters are cut, so the name must end with that extension.
				if(m_strBackImage.contains(".9.png") && m_strBackImage.length()>6)
				{
					m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length()-6) + "_dn.9.png";
					m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length()-6) + "_ds.9.png";
				}
				else
				{
					m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length()-4) + "_dn.png";
					m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length()-4) + "_ds.png";
				}
			}

			if((prop.m_properties&0x800L)>0) {
				m_bSetting = true;
			}
			else {
				m_bSetting = false;
			}
			
		
			// Snapshot of the design-time strings. getView compares it with the saved initial info
			// before applying a stored order.
			m_strInitialInfo = m_strData+"\t"+m_strHead;
			
			if(prop.m_rect.height()>0)
				m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize);
			m_textColor = (int)prop.m_textColor;
			m_sFontColor = (int)prop.m_sTextColor;

			if(m_paintLine==null) {
				m_paintLine = new Paint();
				m_paintLine.setColor(0xFF999999);
				m_paintLine.setAlpha((int)(prop.m_alpha/100*255.0f));
			}
			if(m_paintBack==null) {
				m_paintBack = new Paint();
			}
			if(m_paintText==null) {
				m_paintText = new Paint();
			}
		    Typeface font = AxisFont.getInstance().getFont(m_Prop.m_fontName, m_Prop.m_fontStyle, Typeface.NORMAL);
		    // Style 3 with a typeface that lacks a bold face gets synthetic bold.
		    if (m_Prop.m_fontStyle == 3 && !font.isBold()) {
		    	m_paintText.setFakeBoldText(true);
		    }
			m_paintText.setTextAlign(Paint.Align.CENTER);
			m_paintText.setTextSize(m_fontSize);
			m_paintText.setTypeface(font);
			m_paintText.setAntiAlias(true);
			
			if(m_svHorizon==null) {
				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT, Gravity.LEFT|Gravity.TOP);
				m_svHorizon = new subScrollView(getContext());
				m_svHorizon.setLayoutParams(param);
				m_svHorizon.setFadingEdgeLength(0);
				m_svHorizon.setHorizontalScrollBarEnabled(false);
				m_svHorizon.setHorizontalFadingEdgeEnabled(false);
				m_svHorizon.setBackgroundColor(Color.TRANSPARENT);
				addView(m_svHorizon);
			}
			if(m_tabView==null) {
				m_tabView = new tabView(getContext());
				m_tabView.setBackgroundColor(Color.TRANSPARENT);
				m_svHorizon.addView(m_tabView);
			}
			// Every data entry must contain a colon and an integer id here, or parsing throws
			// before any tab is laid out.
			String[] arrTemp = m_strData==null? new String[0] : m_strData.split(Pattern.quote(m_strSeparator));
			Integer[] arrId = new Integer[arrTemp.length];
			for(int i=0; i<arrTemp.length; i++){
				arrId[i] = Integer.parseInt(arrTemp[i].split(":")[1]);
			}
			
			m_hashIconInfo = new HashMap<Integer, axTab.IconInfo>();
			// Item images are matched to data entries by position and stored under that entry's
			// id. Images beyond the entry count are ignored.
			String[] iconImageArr  = m_Prop.m_itemImage==null? null : m_Prop.m_itemImage.split(",");
			if(iconImageArr!=null)
				for(int i=0; i<iconImageArr.length && i<arrId.length;i++){
					IconInfo ii = new IconInfo();
					if(iconImageArr[i] != null && iconImageArr[i].trim().length()>0)
						ii.iconImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, iconImageArr[i]);
					
					float height =  m_Rect.height() - (m_RectInsets.top + m_RectInsets.bottom);
					// Scales the icon to the inner height with its aspect ratio kept. Example:
					// inner height 40 and a 20x10 image give 80.
					ii.iconWidth = ii.iconImage==null?0:height * ii.iconImage.getMinimumWidth() / ii.iconImage.getMinimumHeight();
					String strDownImage = "";
					// The selected icon is the _dn variant of the same name, falling back to the
					// normal icon when that fails to load.
					if(iconImageArr[i].length()>4){
						if(iconImageArr[i].contains(".9.png") && iconImageArr[i].length()>6)
						{
							strDownImage = iconImageArr[i].substring(0, iconImageArr[i].length()-6) + "_dn.9.png";
						}
						else
						{
							strDownImage = iconImageArr[i].substring(0, iconImageArr[i].length()-4) + "_dn.png";
						}
						
						ii.iconSelectedImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, strDownImage );
					}
					if(ii.iconSelectedImage == null)
						ii.iconSelectedImage = ii.iconImage;
						
					m_hashIconInfo.put(arrId[i], ii );
					
				}
			
			// Must run after m_hashIconInfo is rebuilt, because tab widths read icon widths by id.
			setTabInfo(true);
			m_nSelectedIndex = prop.m_selIndex;
			if(m_arrInfo != null && m_nSelectedIndex >= 0) {
				// The selected id comes from the design-time index, so a non-negative selection
				// index must lie within the entries.
				m_nSelectedID 	 = m_arrInfo[m_nSelectedIndex].id;
				adjustScrollView();
			}
		}
	}
	
	/**
	 * Content view inside the scroll view. Its width is the total tab width, so the scroll view
	 * can scroll it, and it draws tabs and arrows itself.
	 */
	private class tabView extends FrameLayout {
		public tabView(Context context) {
			super(context);
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(m_Rect.width(), LayoutParams.FILL_PARENT, Gravity.LEFT|Gravity.TOP);
			setLayoutParams(param);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// While disabled, touches go unhandled and no events are sent.
			if(!isEnable()) return false; 
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(!m_bPressed) {
						m_bPressed = true;
						// Queues a message on m_handlerLongTab for 500 ms later. Release, moving
						// out of bounds and cancel all remove it.
						m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
						m_nClickedIndex = findIndex(-1,(int)event.getX());
					}
					ObjectUtils.eventCall(m_pSelf, 106); // down
					return true;
				case MotionEvent.ACTION_UP:
					m_bPressed = false;
					m_handlerLongTab.removeMessages(0);
		    		// Releasing outside the view sends neither a click nor the up event.
		    		if(event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) 
		    			return false;
		    		// After a long press, the release sends only the up event, with no click.
		    		if(m_bLongPressed) {
		    			m_bLongPressed = false;
		    			ObjectUtils.eventCall(m_pSelf, 107); // up
		    			m_nClickedIndex = -1;
		    			return false; // long click success
		    		}
		    		else {
		    			int index = findIndex(-1,(int)event.getX());
		    			if(index>=0 && index == m_nClickedIndex)
		    				tabClick(index, true);
		    		}
		    		ObjectUtils.eventCall(m_pSelf, 107); // up
					m_nClickedIndex = -1;
		    		break;
				case MotionEvent.ACTION_MOVE:
					if(event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {
						m_bPressed = false;
						m_bLongPressed = false;
						m_handlerLongTab.removeMessages(0);
					}
					ObjectUtils.eventCall(m_pSelf, 108); // move
			   		break;
		        case MotionEvent.ACTION_CANCEL:
		        case MotionEvent.ACTION_OUTSIDE:
		        	// request to cancel
		        	m_bPressed = false;
					m_bLongPressed = false;
					m_handlerLongTab.removeMessages(0);
					m_nClickedIndex = -1;
		    		break;					
			} 
			
		    // Only ACTION_DOWN returns true; that claims the gesture so the later events of it
		    // keep arriving.
		    return false;
		}

	    /**
	     * Draws each visible tab: a background image, or a filled rect with an outline, then its
	     * icon and title.
	     */
	    private void drawTab(Canvas canvas) {
	    	if(m_arrInfo == null && isVisible()) {
	    		return;
	    	}
			
	    	for(int i = 0; i < m_arrInfo.length; i++){
	    		tabInfo info = m_arrInfo[i];
	    		if(info.visible){
	    			Drawable draw = null;
	    			
	    			String strBackImage = (m_arrInfo[i].m_strBackImage==null?m_strBackImage:m_arrInfo[i].m_strBackImage);
	    			String strDownImage = (m_arrInfo[i].m_strDownImage==null?m_strDownImage:m_arrInfo[i].m_strDownImage);
	    			String strDisableImage = (m_arrInfo[i].m_strDisableImage==null?m_strDisableImage:m_arrInfo[i].m_strDisableImage);
	    			
	    			int backgroundColor,sfontColor; 
					// Selected tab: down image when enabled, else the disabled image, with the
					// back image as fallback; colors come from the selected paint and selected
					// text color. Other tabs: back image when enabled, else the disabled image,
					// with the view's background and text color.
					if(m_nSelectedIndex == i){
						if(isEnable() && strDownImage!=null)
							draw = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, strDownImage);
						else if(strDisableImage != null)
							draw = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, strDisableImage);

						if(draw == null && strBackImage != null)
							draw = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, strBackImage);

						backgroundColor = (int)AxisColor.getColor(m_Prop.m_sPaintColor, m_Prop.m_alpha);
						sfontColor =  m_sFontColor;
					}
					else{
						if(isEnable() && strBackImage!=null)
							draw = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, strBackImage);
						else	if(strDisableImage != null)
							draw = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, strDisableImage);
						backgroundColor = m_pView.getBackARGB();
						sfontColor = m_textColor;
					}
					if(draw != null){
						draw.setBounds(info.rect.left, info.rect.top, info.rect.right, info.rect.bottom);
						// m_alpha is a percentage, so times 2.55 maps 100 to 255 and 50 to 127.
						draw.setAlpha((int) (m_Prop.m_alpha * 2.55f));
						draw.draw(canvas);
					}
					else{
						m_paintBack.setColor(backgroundColor);
						canvas.drawRect(info.rect, m_paintBack);
						// Only the first tab draws its left edge. Each later tab's left border is
						// its neighbour's right edge.
						if(i==0)
							canvas.drawLine(info.rect.left,info.rect.top,info.rect.left,info.rect.bottom-1,m_paintLine);
						canvas.drawLine(info.rect.left,info.rect.top,info.rect.right-1,info.rect.top,m_paintLine);
						canvas.drawLine(info.rect.right-1,info.rect.top,info.rect.right-1,info.rect.bottom-1,m_paintLine);
						canvas.drawLine(info.rect.right-1,info.rect.bottom-1,info.rect.left,info.rect.bottom-1,m_paintLine);
					}
					
					float height =  info.rect.height() - (m_RectInsets.top + m_RectInsets.bottom);
					Drawable iconImage;
					// Recomputed from the drawn rect's height with the same aspect scaling as in
					// setProperties, not read from IconInfo.iconWidth.
					float iconWidth = m_hashIconInfo.get(info.id).iconImage==null?0:m_hashIconInfo.get(info.id).iconImage.getMinimumWidth() * height / m_hashIconInfo.get(info.id).iconImage.getMinimumHeight();
					
					if(m_nSelectedIndex == i){
						iconImage = m_hashIconInfo.get(info.id).iconSelectedImage;
					}
					else {
						iconImage = m_hashIconInfo.get(info.id).iconImage;
					}
					m_paintText.setColor((int)AxisColor.getColor(sfontColor, m_Prop.m_alpha));
					if(iconImage != null) {
						float nTextWidth = ObjectUtils.getTextWidth(info.name, m_paintText);
						float iconLeft = 0;
						float left;
						// Alignment 0 centers the icon and text as a group, 1 puts the icon at the
						// tab's left edge, and any other value right-aligns them. The text always starts
						// INTERVEL_ICON_TEXT after the icon.
						if(m_Prop.m_headAlignment==1) {
							iconLeft = info.rect.left;
							left = iconLeft + iconWidth;
						}
						else {
							if(m_Prop.m_headAlignment==0){
								iconLeft = info.rect.left + (info.rect.width() - (nTextWidth + iconWidth)) / 2;
							}
							else {
								iconLeft = info.rect.left + (info.rect.width() - nTextWidth) - iconWidth - INTERVEL_ICON_TEXT;
							}
							left = iconLeft + iconWidth;
						}
						left += INTERVEL_ICON_TEXT;// text
						// With margins, icon and text shift right by the left inset, and the icon
						// bounds shrink by the right and bottom insets.
						if(isMargin()) {
							float iconRectLeft = iconLeft + m_RectInsets.left;
							// draw icon
							iconImage.setBounds(
									(int)(iconRectLeft), m_RectInsets.top,
									(int)(iconWidth + iconRectLeft - m_RectInsets.right), (int)(m_RectInsets.top + height - m_RectInsets.bottom)
							);
							iconImage.draw(canvas);
							
							// draw text
							ObjectUtils.drawTextWithInset(canvas, m_paintText, info.name, left + m_RectInsets.left, info.rect.top, info.rect.width(), info.rect.height(), m_RectInsets,
									1, m_Prop.m_fontStyle, true);
						}
						else {
							// draw icon
							iconImage.setBounds(
									(int)(iconLeft), m_RectInsets.top,
									(int)(iconLeft+iconWidth), (int)(m_RectInsets.top+height)
							);
							iconImage.draw(canvas);
							
							// draw text
							ObjectUtils.drawText(canvas, m_paintText, info.name, left, 0, info.rect.width(), info.rect.height(), 0, 1, true);
						}
					}
					else {
						// Without an icon, the head alignment value goes straight to the text
						// helpers.
						if(isMargin())
							ObjectUtils.drawTextWithInset(canvas, m_paintText, info.name, info.rect.left, info.rect.top, info.rect.width(), info.rect.height(),
								m_RectInsets, m_Prop.m_headAlignment, m_Prop.m_fontStyle, true);
						else
							ObjectUtils.drawText(canvas, m_paintText, info.name, info.rect.left, info.rect.top, info.rect.width(), info.rect.height(),
								0,m_Prop.m_headAlignment, true);
					}
				}
			}
		}
	    
	    /**
	     * Arrow images load lazily on the first draw. Height defaults to the font size; width
	     * defaults to the left image's aspect at that height, or to the height if the image failed
	     * to load. Both defaults are stored back for later draws.
	     */
	    private void drawArrow(Canvas canvas){
	    	if(m_drawableImageArrowLeft == null)
	    		m_drawableImageArrowLeft = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strArrowLeft);
	    	if(m_drawableImageArrowRight == null)
	    		m_drawableImageArrowRight = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strArrowRight);

	    	float nTempHeight = 	m_nArrowHeight >0?m_nArrowHeight:m_fontSize;
	    	float nTempWidth =		m_nArrowWidth>0?m_nArrowWidth:(m_drawableImageArrowLeft == null)?nTempHeight: m_drawableImageArrowLeft.getMinimumWidth() * nTempHeight / m_drawableImageArrowLeft.getMinimumHeight();
			if(m_nArrowHeight <= 0) {
				m_nArrowHeight = nTempHeight;
			}
			
			if(m_nArrowWidth <= 0) {
				 m_nArrowWidth = nTempWidth;
			}
	    	// The left arrow shows once the view is scrolled at all. Its x adds the scroll offset
	    	// because the canvas covers the whole scrolled content, and it is centred vertically.
	    	if(m_drawableImageArrowLeft != null && ((subView)m_pView).m_svHorizon.getScrollX()>0){
	    		m_drawableImageArrowLeft.setBounds((int)(((subView)m_pView).m_svHorizon.getScrollX() + m_nArrowPadding),
	    														(int)(m_Rect.height() - nTempHeight) / 2,
	    														(int)(((subView)m_pView).m_svHorizon.getScrollX() + nTempWidth + m_nArrowPadding),
	    														(int)(m_Rect.height() + nTempHeight) / 2);
	    		m_drawableImageArrowLeft.setAlpha((int) (m_Prop.m_alpha * 2.55f));
				m_drawableImageArrowLeft.draw(canvas);
			}
	    	
			// The right arrow shows while tab content extends past the viewport's right edge.
			if(m_drawableImageArrowRight != null && ((subView)m_pView).m_svHorizon.getScrollX() + m_Rect.width() < ((subView)m_pView).m_nTabViewWidth){
				m_drawableImageArrowRight.setBounds((int)(((subView)m_pView).m_svHorizon.getScrollX() + m_Rect.width() - nTempWidth - m_nArrowPadding),
																	(int)(m_Rect.height() - nTempHeight) / 2,
																	(int)(((subView)m_pView).m_svHorizon.getScrollX() + m_Rect.width() - m_nArrowPadding),
																	(int)(m_Rect.height() + nTempHeight) / 2);
				m_drawableImageArrowRight.setAlpha((int) (m_Prop.m_alpha * 2.55f));
				m_drawableImageArrowRight.draw(canvas);
			}
	    	
	    }
	    
	    /**
	     * Null and index exceptions from drawing are swallowed. Drawing stops for that frame, for
	     * example while tabs are being rebuilt or freed, instead of the exception propagating.
	     */
	    @Override protected void onDraw(Canvas canvas) {
			try{
		    	drawTab(canvas);
		    	drawArrow( canvas);
			}catch(NullPointerException e){

			}catch(IndexOutOfBoundsException e){

			}
	    }
		@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Width comes from the posted layout value, not from the measure spec; height is the
			// object height.
			setMeasuredDimension(((subView)m_pView).m_nTabViewWidth, m_Rect.height());
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View p = getChildAt(i);
				if(p.getVisibility()!=View.GONE) {
					measureChild(p, widthMeasureSpec, heightMeasureSpec);
				}
			}
		}
	}
	
	@Override
	public Message getHitPos() {

		// Packs m_nHitPos as the single argument of an evArgs in msg.obj, with both int arguments
		// 0.
		Message msg = new Message();
		msg.arg1 = 0;
		msg.arg2 = 0;
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		ev.m_countObj = 1;
		ev.m_obj = new Object[ev.m_countObj];
		ev.m_obj[0] = m_nHitPos;
		msg.obj = ev;
		return msg;
	}
	
	@Override
	public View getView() {
		// Loads a saved order only when the saved initial info equals the current design-time
		// strings. A changed design, or no saved info, keeps the order from the properties.
		m_strFormName = getFormName();
		String strInitialInfo = getTabOrderInfo(true);
		
		if(!m_strInitialInfo.equals(strInitialInfo)) {
			return super.getView();
		}
		String strOrderInfo = getTabOrderInfo(false);
		m_strOrderInfo = strOrderInfo;
		if(m_strOrderInfo!=null) {
			setTabOrderInfo(m_strOrderInfo);
		}
		return super.getView();
	}
	
	/**
	 * Request 143. The reply is expected as a String in msg.obj.
	 */
	private String getFormName() {
		Message msg = new Message();
		msg.what = 143;
		OnObjectEvent(msg,this);
		return (String)msg.obj;
	}
	
	/**
	 * Request 141 with scope 2, key TAB, the form name and the control name. With bFlag, the INIT
	 * suffix fetches the saved initial info instead of the order. Any non-String reply gives null.
	 */
	private String getTabOrderInfo(boolean bFlag) {
		Message msg = new Message();
		msg.what = 141;
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		ev.m_countObj = 4;
		ev.m_obj = new Object[ev.m_countObj];
		ev.m_obj[0] = 2;
		ev.m_obj[1] = TABORDER_SAVEKEY;
		ev.m_obj[2] = m_strFormName;
		ev.m_obj[3] = bFlag?(m_Prop.m_name+TABORDER_INITKEY):m_Prop.m_name;
		msg.obj = ev;
		OnObjectEvent(msg,this);
		
		if(msg.obj!=null && msg.obj instanceof String) {
			return (String)msg.obj;
		}
		return null;
	}
	
	/**
	 * Sends two 140 requests: the order under the control name, then the initial info under the
	 * name plus INIT, which getView compares on the next load.
	 */
	private void saveTabOrderInfo(String strFormName, String strControlName, String strOrderInfo) {
		Message msg = new Message();
		msg.what = 140;
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		ev.m_countObj = 5;
		ev.m_obj = new Object[ev.m_countObj];
		ev.m_obj[0] = 2;
		ev.m_obj[1] = TABORDER_SAVEKEY;
		ev.m_obj[2] = strFormName;
		ev.m_obj[3] = strControlName;
		ev.m_obj[4] = strOrderInfo;
		msg.obj = ev;
		OnObjectEvent(msg,this);
		
		msg = new Message();
		msg.what = 140;
		ev = new AxisEvents.evArgs();
		ev.m_countObj = 5;
		ev.m_obj = new Object[ev.m_countObj];
		ev.m_obj[0] = 2;
		ev.m_obj[1] = TABORDER_SAVEKEY;
		ev.m_obj[2] = m_strFormName;
		ev.m_obj[3] = m_Prop.m_name+TABORDER_INITKEY;
		ev.m_obj[4] = m_strInitialInfo;
		msg.obj = ev;
		OnObjectEvent(msg,this);
	}
	
	/**
	 * Applies an order string: data and an optional head separated by a tab. The selected index is
	 * found again from m_nSelectedID in the new data, or set to -1. Example: id 3 in data 1:5,1:3
	 * gives index 1. lu_setdata then rebuilds entries and lu_settext renames them.
	 */
	private void setTabOrderInfo(String strOrderInfo) {
		if(strOrderInfo == null || strOrderInfo.trim().length() < 1) {
			return;
		}
		m_strOrderInfo = strOrderInfo;
		String arrHead[] = strOrderInfo.split("\t");
		if(arrHead.length < 1) {
			return;
		}
		
		int count;
		String arrValue[] = arrHead[0].split(Pattern.quote(m_strSeparator));
		for(count=0; count<arrValue.length; count++) {
			String item[] = arrValue[count].split(":");
			// Each entry here must carry an integer id field.
			if(m_nSelectedID==Integer.parseInt(item[1])) {
				break;
			}
		}
		
		m_nSelectedIndex = count < arrValue.length ? count : -1;
		lu_setdata(arrHead[0]);
		if(arrHead.length > 1)
			lu_settext(arrHead[1]);
		
	}
	
	/**
	 * A non-negative id returns the first entry with that id. A negative id returns the visible
	 * tab whose rect covers x, inclusive at both ends, so a shared border matches the left tab.
	 * Returns 0 when nothing matches.
	 */
	private int findIndex(long id, int x){
		if(id >= 0){
			for(int i = 0; i < m_arrInfo.length; i++){
				if(id == m_arrInfo[i].id){
					return i;
				}
			}
		}
		else{
			for(int i = 0; i < m_arrInfo.length; i++){
				if(m_arrInfo[i].visible && m_arrInfo[i].rect.left <= x && x <= m_arrInfo[i].rect.right){
					return i;
				}
			}
		}
		return 0;
	}
	
	private void tabClick(int index, boolean bEvent) {
		// The selection changes even when the event is suppressed.
		m_nSelectedIndex = index;
		m_nSelectedID = m_arrInfo[m_nSelectedIndex].id;
		m_nHitPos = 0;
		// While m_bClickEventDisable is set, no event or redraw happens. It is set on every call
		// and a message is queued on m_handlerClickDelay 300 ms later.
		if(!m_bClickEventDisable) {
			eventCall(101,m_arrInfo[index].link,bEvent);
			((subView)m_pView).m_tabView.postInvalidate();
		}
		
		m_bClickEventDisable = true;
		m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
	}

	/**
	 * When bEvent is true the event comes from a user action and is skipped while getWait() is
	 * true. A non-empty link goes into msg.obj. Exceptions from the handler are swallowed.
	 */
	private void eventCall(int action, String strLink, boolean bEvent) {
		try {
			if(bEvent && getWait()) return;
			Message msg = new Message();
			msg.what = action;
			if(strLink!=null && strLink.length()>0)
				msg.obj=strLink;
			OnObjectEvent(msg,this);
		} catch(Exception e) {}
	}
	

	@Override
	public void free() {
		// Saving comes before anything is cleared, because the save reads m_strFormName, m_Prop
		// and m_strInitialInfo.
		if(m_bChangeOrderInfo) {
			if(m_Prop!=null) {
				saveTabOrderInfo(m_strFormName,m_Prop.m_name,m_strOrderInfo);
			}
		}
		m_paintText = null;
		m_paintBack = null;
		m_arrInfo = null;
		if(m_Imanager != null) {
			m_Imanager.release();
			m_Imanager = null;
		}
		m_drawableImageArrowLeft = null;
		m_drawableImageArrowRight = null;
		m_strBackImage = null;
		m_strDisableImage = null;
		m_strDownImage = null;
		
		// A null m_svHorizon makes the scroll posted by adjustScrollView return early.
		if(m_pView != null) {
			((subView)m_pView).freeInfo();
			((subView)m_pView).m_tabView = null;
			((subView)m_pView).m_svHorizon = null;
			((subView)m_pView).m_strData = null;
			((subView)m_pView).m_strHead = null;
		}
		super.free();
	}

	/**
	 * Clears press state and the long-press message, re-derives the pixel font size, re-lays out
	 * existing entries without reparsing, redraws and scrolls the selection into view.
	 */
	@Override
	public void refresh() {
		m_bPressed = false;
		m_bLongPressed = false;
		m_handlerLongTab.removeMessages(0);
		m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
		m_paintText.setTextSize(m_fontSize);
		if(m_pView != null) {
			((subView)m_pView).setTabInfo(false);
			((subView)m_pView).m_tabView.postInvalidate();
			((subView)m_pView).adjustScrollView();
		}
	}

	// Look Up
	public String lu_getseparator(){
		return m_strSeparator;
	}

	public void lu_setseparator(String separator){
		m_strSeparator = separator;
	}

	public long lu_gettextColor(){
		return getTextColor();
	}

	public void lu_settextColor(long color){
		setTextColor(color);
	}

	public long lu_getbackgroundColor(){
		return getBackColor();
	}

	public void lu_setbackgroundColor(long color){
		setBackColor(color);
	}

	public void lu_refresh(){
		refresh();
	}

	/**
	 * true returns the design-time data and head; false returns the order last applied, or null if
	 * there is none.
	 */
	public String lu_getOrderInfo(boolean bFlag) {
		if(bFlag)
			return m_strInitialInfo;
		else 
			return m_strOrderInfo;
	}
	
	public void lu_setOrderInfo(String orderInfo) {
		setTabOrderInfo(orderInfo);
		// Marks the order as changed so that free() saves it.
		m_bChangeOrderInfo = true;
	}
	
	public long lu_getid() {
		return m_nSelectedID;
	}
	
	/**
	 * Selects by id as a programmatic click, which still sends event 101 unless clicks are being
	 * held back, then scrolls the tab into view after layout. An unknown id selects index 0.
	 */
	public void lu_setid(long id) {
		if(m_pView == null){
			return;
		}
		final int nIndex = findIndex(id, -1);
		tabClick(nIndex, false);
		((subView)m_pView).post(new Runnable(){
			public void run(){
				try{
					HorizontalScrollView view = ((subView)m_pView).m_svHorizon;
					int nOffset = -1;
					if(view.getScrollX() + view.getWidth() < m_arrInfo[nIndex].rect.right){
						// The tab view has not been laid out yet, so the scroll is left to
						// subScrollView.onLayout.
						if(view.getChildAt(0).getWidth() == 0){
							m_nScrollOffset = m_arrInfo[nIndex].rect.right ;
							return;
						}
						else{
							nOffset = m_arrInfo[nIndex].rect.right - view.getWidth();
						}
					}
					else if(view.getScrollX() > m_arrInfo[nIndex].rect.left){
						nOffset = m_arrInfo[nIndex].rect.left;
					}
					if(nOffset > -1)
						view.scrollTo(nOffset, 0);
				}catch(Exception e){
					
				}
			}
		});
	}
	
	public String lu_gettext() {
		// Returns null when there is no view or no selection.
		if(m_pView == null || m_nSelectedIndex < 0){
			return null;
		}
		
		return m_arrInfo[m_nSelectedIndex].name;
	}
	
	public String lu_getdata() {
		if(m_pView != null){
			return ((subView)m_pView).m_strData;
		}
		return null;
	}
	
	public String lu_getText(long id) {
		if(m_pView == null){
			return "";
		}
		
		int nIndex = findIndex(id, -1);
		
		return m_arrInfo[nIndex].name;
	}

	public void lu_settext(String title) {
		if(m_pView == null){
			return;
		}
		// Titles are applied by position and translated; extra titles or tabs are left as they
		// are. setTabInfo(false) then re-measures the widths.
		String[] arrTitle = title.split(Pattern.quote(m_strSeparator));
		for(int i = 0; i < m_arrInfo.length && i < arrTitle.length; i++){
			m_arrInfo[i].name = getTranslate(m_pContext, arrTitle[i]);
		}
		((subView)m_pView).setTabInfo(false);
		
		((subView)m_pView).m_tabView.postInvalidate();
	}
	
	
	/**
	 * Rebuilds all entries; titles are taken again from the stored head string.
	 */
	public void lu_setdata(String data) {
		if(m_pView != null){
			((subView)m_pView).m_strData = data;
			((subView)m_pView).setTabInfo(true);
		}
	}
	
	/**
	 * tab text 수정
	 * @param  id, title ( id는 tab order의 infomration에 있다)
	 * @return void
	 */
	public void lu_setText(long id,String title) {
		if(m_pView == null){
			return;
		}
		int nIndex = findIndex(id, -1);
		m_arrInfo[nIndex].name = (getTranslate(m_pContext, title));
		((subView)m_pView).setTabInfo(false);
		((subView)m_pView).m_tabView.postInvalidate();
	}
	
	/**
	 * tab Image 수정
	 * @param  id, file path ( id는 tab order의 infomration에 있다)
	 * @return void
	 */
	public void lu_setImage(long id, String strImagePath) {
		if(m_pView != null && ObjectUtils.isStringExist(strImagePath))
		{
			int nIndex = findIndex(id, -1);
			if(m_arrInfo != null)
			{
				// Overrides only this tab's images, with the same suffix rule as setProperties.
				// Paths of 4 characters or fewer leave this tab's down and disabled names
				// unchanged.
				m_arrInfo[nIndex].m_strBackImage = strImagePath.trim();
				
				if(strImagePath.contains(".9.png") && strImagePath.length()>6)
				{
					m_arrInfo[nIndex].m_strDownImage = strImagePath.substring(0, strImagePath.length()-6) + "_dn.9.png";
					m_arrInfo[nIndex].m_strDisableImage = strImagePath.substring(0, strImagePath.length()-6) + "_ds.9.png";
				}
				else if(strImagePath.length()>4)
				{
					m_arrInfo[nIndex].m_strDownImage = strImagePath.substring(0, strImagePath.length()-4) + "_dn.png";
					m_arrInfo[nIndex].m_strDisableImage = strImagePath.substring(0, strImagePath.length()-4) + "_ds.png";
				}
			}
			((subView)m_pView).m_tabView.postInvalidate();
		}
	}
	
	public boolean lu_getenable() {
		return isEnable();
	}
	
	public void lu_setenable(boolean enable) {
		setEnable(enable);
	}
	
	public boolean lu_getvisible() {
		return isVisible();
	}
	
	public void lu_setvisible(boolean visible){
		setVisible(visible);
	}
	
	public long lu_gethitPos(){
		return m_nHitPos;
	}

	/**
	 * Values are in layout units and are converted per instance in setProperties. They affect only
	 * objects configured after this call.
	 */
	public static void setArrowImage(String strArrowLeft, String strArrowRight,
									int nWidth, int nHeight, int nGap)
	{
		ARROW_LEFT	 = strArrowLeft;
		ARROW_RIGHT	 = strArrowRight;
		ARROW_PADDING = nGap;
		ARROW_WIDTH	= nWidth;
		ARROW_HEIGHT = nHeight;
		
	}
	
	@Override
	public long getTextColor() {
		return m_textColor;
	}
	
	@Override
	public void setTextColor(long color) {
		// Ignored until the view exists.
		if(m_pView != null){
			m_textColor =(int)color;
			((subView)m_pView).m_tabView.postInvalidate();
		}
	}
	
	public boolean lu_isTabVisible(long id) {
		if(m_pView == null){
			return false;
		}
		
		int nIndex = findIndex(id, -1);
		if(m_arrInfo != null){
			return m_arrInfo[nIndex].visible;
		}
		return false;
	}
	
	public void lu_setTabVisible(long id, boolean visible) {
		if(m_pView == null){
			return;
		}
		
		int nIndex = findIndex(id, -1);
		// setTabInfo(false) lays out only visible tabs, so the remaining tabs close the gap; then
		// the selection is scrolled into view.
		if(m_arrInfo != null){
			m_arrInfo[nIndex].visible = visible;
		}
		((subView)m_pView).setTabInfo(false);
		((subView)m_pView).m_tabView.postInvalidate();
		((subView)m_pView).adjustScrollView();
	}
	
	public void lu_setArrowImage(String strArrowLeft, String strArrowRight,
									int nWidth, int nHeight, int nGap)
	{
		m_strArrowLeft = null;
		m_strArrowLeft = strArrowLeft;
		m_strArrowRight = null;
		m_strArrowRight = strArrowRight;
		// The gap is always replaced. Width and height change only when positive, so 0 keeps the
		// current or derived size. The images are reloaded at once.
		m_nArrowPadding = (int)AxisLayout.sharedLayout().convertToWidth(nGap);
		if(nWidth >0)
			m_nArrowWidth = (int)AxisLayout.sharedLayout().convertToWidth(nWidth);
		if(nHeight >0)
			m_nArrowHeight = (int)AxisLayout.sharedLayout().convertToHeight(nHeight);
		
		m_drawableImageArrowLeft = m_Imanager.getImage(((subView)m_pView).getContext(),m_Prop.m_sdHome,m_strArrowLeft);
		m_drawableImageArrowRight = m_Imanager.getImage(((subView)m_pView).getContext(),m_Prop.m_sdHome,m_strArrowRight);
		
		((subView)m_pView).m_tabView.postInvalidate();
	}
}
