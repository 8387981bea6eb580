/*
 * Shows a combo box's item list as a custom-drawn popup placed next to the parent view, and
 * records which item the user taps. The caller builds the dialog, applies the setters, calls
 * createDialog to size, place and show it, and after dismissal reads getSelectedIndex and
 * getSelectionChanged. Inside the popup, axComboScroll scrolls an axComboContent that paints every
 * row and handles touches, and both inner classes share the outer fields. Call the font setters
 * before createDialog, because it measures text with m_paintText to pick the width. A local
 * "rotateevent" broadcast calls free.
 */
package axis.form.objects.combo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

public class AxComboDialog extends Dialog {

	/**
	 * Stroke widths in pixels for the row dividers and the outer border.
	 */
	private static final float LINE_THICK			= 1.0f;
	private static final float OUTLINE_THICK		= 2.0f;
	
	private AxisImageManager m_Imanager				= null;
	
	/**
	 * Its on-screen location anchors the popup's position.
	 */
	private View m_pParent							= null;
	private axComboScroll	m_svDialog				= null;
	private int				m_nWidth				= 0;		///< Dialog Width
	private int				m_nHeight				= 0;		///< Dialog Height
	/**
	 * Bounds of the combo in the parent's coordinates; its height is also the height of every row.
	 */
	private Rect			m_rect					= null;		///< Combo Object Size
	/**
	 * The most rows shown before the list scrolls.
	 */
	private int				m_nVisibleCount			= 0;
	private int 			m_nSelectedIndex		= 0;
	/**
	 * Set true only when a touch-up picks a different row; createDialog resets it.
	 */
	private boolean			m_bSelectChanged		= false;
	private String[]		m_arrText				= null;
	/**
	 * Added to each measured text width and passed to the text drawing.
	 */
	private Rect			m_rectInsets			= null;
	private float			m_fLineThick			= 0.0f;	///< Line Thickness when drawLine
	private float			m_fOutLineThick			= 0.0f;	///< OutLine Thickness when drawOutLine
	private Paint			m_paintText				= null;
	private Paint			m_paintLine				= null;
	private Paint			m_paintSelect			= null;	///< Color When Selected Event
	private Paint			m_paintOutLine			= null;	///< OutLine paint
	private int				m_nBackColor			= 0;		///< Dialog Background Color
	private Drawable		m_drawableBack			= null;
	private Drawable		m_drawableNormalItem	= null; ///< Item Background Image
	private Drawable		m_drawableSelectItem	= null;
	/**
	 * Gap in pixels between the popup and both the combo and the screen edges.
	 */
	private float			m_fMargin				= 0.0f;
	private int				m_nAlign				= 1;
	private int				m_nFontStyle			= Typeface.NORMAL;
	/**
	 * Applied when colors are set, so setAlpha must come before setBackgroundColor and
	 * setSelectedItemBackgroundColor.
	 */
	private int				m_nAlpha				= 100;
	
	public AxComboDialog(View pParent, Rect rect, Rect rectInsets, int nVisibleCount, String[] arrText) {
		// The translucent, title-less theme leaves only the custom-drawn content visible.
		super(pParent.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
		
		// Tapping outside dismisses the dialog without changing the selection.
		this.setCanceledOnTouchOutside(true);
		
		m_pParent			= pParent;
		m_rectInsets		= rectInsets;
		m_fLineThick		= LINE_THICK;
		m_fOutLineThick		= OUTLINE_THICK;
		m_nVisibleCount		= nVisibleCount;
		m_arrText			= arrText;
		m_rect				= rect;
		m_nWidth			= rect.width();
		m_nHeight			= rect.height();
		
		m_paintText			= new Paint();
		m_paintText.setAntiAlias(true);
		
		m_paintLine			= new Paint();
		m_paintLine.setColor(0xff999999);
		m_paintLine.setStrokeWidth(m_fLineThick);
		
		m_paintSelect		= new Paint();

		m_paintOutLine		= new Paint();
		m_paintOutLine.setStrokeWidth(m_fOutLineThick);
		m_paintOutLine.setColor(Color.BLACK);
		
		// The dialog owns this image manager; free() releases it.
		if(m_Imanager==null) {
			m_Imanager = new AxisImageManager();
		}
		
		// The layout margin is converted along screen height in landscape and along width in
		// portrait.
		int nOrientation = getContext().getResources().getConfiguration().orientation;
		if(nOrientation == Configuration.ORIENTATION_LANDSCAPE){
			m_fMargin = AxisLayout.sharedLayout().convertToHeight(AxisLayout.sharedLayout().getContentMargin(AxisLayout.AxClassType.axCombo));
		}else{
			m_fMargin = AxisLayout.sharedLayout().convertToWidth(AxisLayout.sharedLayout().getContentMargin(AxisLayout.AxClassType.axCombo));
		}
		
		// The receiver calls free(); registration errors are ignored.
		try{
			LocalBroadcastManager.getInstance(getContext()).registerReceiver(m_msgReceiver, 
															new IntentFilter("rotateevent"));
		}
		catch(Exception e){ }
	}
	
	public void createDialog() {
		m_svDialog = new axComboScroll(getContext());
		
		//	Check Available Height by VisibleCount
		//	Calculate by Pixel
		if(m_arrText.length<m_nVisibleCount) {
			m_nHeight = m_rect.height() * m_arrText.length;
		} else {
			m_nHeight = m_rect.height() * m_nVisibleCount;
		}	
		
		
		//**************************************************
		//	Get Display Size and Status Bar Size
		int   nDWidth				= getContext().getResources().getDisplayMetrics().widthPixels;
		int   nDHeight				= getContext().getResources().getDisplayMetrics().heightPixels;
		// Status bar height in pixels, read from the system dimension resource.
		int   resourceId			= getContext().getResources().getIdentifier("status_bar_height", "dimen", "android"); 
		int   nStatusBarHeight		= getContext().getResources().getDimensionPixelSize(resourceId);
		
		//	Limit m_nHeight to the Available Screen Height minus Margins
		m_nHeight = (m_nHeight>((nDHeight-nStatusBarHeight)-m_fMargin*2))?(int)((nDHeight-nStatusBarHeight)-m_fMargin*2) : m_nHeight;	
		//**************************************************		
		
		//	Check if different items have different sizes, 
		//	Fit Width According to Widest One
		float fWidest = 0f;
		for(int i=0; i<m_arrText.length; i++) {
			if(m_arrText[i]!=null) {
				fWidest = m_paintText.measureText(m_arrText[i]);
				fWidest = fWidest + m_rectInsets.left + m_rectInsets.right;	//	Add Edge Space
			}
			if(fWidest>m_nWidth) {
				if(fWidest>nDWidth) {
					m_nWidth = nDWidth;	//	Width Fit Screen Width
				} else {
					// Width Fit Widest String.
					m_nWidth = (int)fWidest;
				}
			}
		}
		
		axComboContent pContent = new axComboContent(getContext());
		m_svDialog.addView(pContent);
		// The scroll is posted so it runs after layout. If the whole list fits below the combo,
		// the selected row scrolls to the top; otherwise it becomes the last visible row. For
		// example, selected row 7 with 5 visible rows of 40 scrolls to 120.
		m_svDialog.post(new Runnable() {
			
			public void run() {
				try {
					if(m_rect.top + m_rect.height() + m_nHeight <= nDHeight - nStatusBarHeight)
						m_svDialog.scrollTo(0, m_rect.height()*m_nSelectedIndex);
					else 
						m_svDialog.scrollTo(0, m_rect.height()*(m_nSelectedIndex-m_nVisibleCount+1)); 
				} catch(NullPointerException e) {
					e.printStackTrace();
				}
			}
		});
		
		setContentView(m_svDialog);
		
		// LEFT|TOP gravity makes x and y absolute screen coordinates.
		WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
		layoutParam.width = m_nWidth;
		layoutParam.height = m_nHeight;
		layoutParam.gravity = Gravity.LEFT | Gravity.TOP;
		
		int[]  location = new int[2];
		m_pParent.getLocationOnScreen(location);
		
		//	Check If Dialog Width Exceeds Screen Width
		if(m_rect.left + location[0] + m_nWidth + 10 > nDWidth) {
			layoutParam.x = nDWidth - m_nWidth - 10;
		} else {
			layoutParam.x = m_rect.left + location[0];
		}
		//	Check If Dialog Height Exceeds Screen Height
		if(m_nHeight >= (nDHeight-nStatusBarHeight)-2*m_fMargin) {
			layoutParam.y = (int)(nStatusBarHeight + m_fMargin);
		} else if(location[1] + m_rect.bottom + m_nHeight <= nDHeight - nStatusBarHeight){
			layoutParam.y = (int)(location[1] + m_rect.bottom + m_fMargin);
		} else if(location[1] - m_nHeight - m_fMargin < m_fMargin) {
			layoutParam.y = (int)(nStatusBarHeight + m_fMargin);
		} else {
			layoutParam.y = (int)(location[1]-m_nHeight - m_fMargin);
		}
		
		m_bSelectChanged = false;
		getWindow().setAttributes(layoutParam);
		show();
	}
	
	
	/**
	 * Dismisses the dialog, clears its references, releases the images and unregisters the
	 * rotation receiver.
	 */
	public void free() {
		dismiss();
		m_arrText		= null;
		m_paintLine		= null;
		m_paintOutLine	= null;
		m_paintSelect	= null;
		m_paintText		= null;
		m_rect			= null;
		m_svDialog		= null;
		m_pParent		= null;
		
		m_Imanager.release();
		
		try{
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(m_msgReceiver);
		}
		catch(Exception e){ }
	}
	
	public int getSelectedIndex() {
		return m_nSelectedIndex;
	}
	public boolean getSelectionChanged() {
		return m_bSelectChanged;
	}
	public void setAlpha(int nValue) {
		m_nAlpha = nValue;
	}
	/**
	 * The color is combined with whatever m_nAlpha is at call time.
	 */
	public void setBackgroundColor(long lValue) {
		m_nBackColor = (int)AxisColor.getColor(lValue, m_nAlpha);
	}
	public void setBackgroundImage(String strPath) {
		m_drawableBack = null;
		m_drawableBack = m_Imanager.getImage(getContext(), AxisEnvironments.sdHomePath, strPath);
	}
	/**
	 * The align and style values are kept for drawTextWithInset; only the typeface goes into the
	 * paint.
	 */
	public void setFont(String strName, int nStyle, int nAlign) {
		m_nAlign = nAlign;
		m_nFontStyle = nStyle;
		
		Typeface font = AxisFont.getInstance().getFont(strName, nStyle, 0);
		m_paintText.setTypeface(font);
	}
	public void setFontSize(float fValue) {	
		m_paintText.setTextSize(fValue);
	}
	/**
	 * Derives the pressed image path: "btn.9.png" becomes "btn_dn.9.png" and "btn.png" becomes
	 * "btn_dn.png". If that image does not load, the normal image is reused.
	 */
	public void setItemBackgroundImage(String strPath) {
		m_drawableNormalItem = null;
		m_drawableNormalItem = m_Imanager.getImage(getContext(), AxisEnvironments.sdHomePath, strPath);
		String strPathDown;
		if(strPath.contains(".9.png") && strPath.length() > 6)
			strPathDown	= strPath.substring(0, strPath.length() - 6) + "_dn.9.png";
		else if(strPath.length() > 4)
			strPathDown	= strPath.substring(0, strPath.length() - 4) + "_dn.png";
		else
			strPathDown	= null;
		m_drawableSelectItem = null;
		m_drawableSelectItem = m_Imanager.getImage(getContext(), AxisEnvironments.sdHomePath, strPathDown);
		if(m_drawableSelectItem==null)
			m_drawableSelectItem = m_drawableNormalItem;
	}
	public void setLineColor(int nValue) {
		m_paintLine.setColor(nValue);
	}
	public void setSelectedIndex(int nValue) {
		m_nSelectedIndex = nValue;
	}
	public void setSelectedItemBackgroundColor(long lValue){
		m_paintSelect.setColor((int)AxisColor.getColor(lValue, m_nAlpha));
	}
	/**
	 * Calling setItemBackgroundImage after this replaces the image again, so call order matters.
	 */
	public void setSelectedItemBackgroundImage(String strPath){
		m_drawableSelectItem = null;
		m_drawableSelectItem = m_Imanager.getImage(getContext(), AxisEnvironments.sdHomePath, strPath);
	}
	public void setTextColor(int nValue) {
		m_paintText.setColor(nValue);
	}
	
	/**
	 * Over-scroll glow is turned off only on API 9 and later, where it exists.
	 */
	@TargetApi(9)
	private class axComboScroll extends ScrollView {

		public axComboScroll(Context context) {
			super(context);
			setVerticalFadingEdgeEnabled(false);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				setOverScrollMode(OVER_SCROLL_NEVER);
		}
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			
			if(getChildCount()>0) {
				View pChild = getChildAt(0);
				if(m_rect!=null && m_arrText!=null)
					pChild.layout(0, 0, m_nWidth, m_rect.height() * m_arrText.length);
			}
		}
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			getChildAt(0).invalidate();
		}
	}
	
	private class axComboContent extends View {

		/**
		 * Row under the current finger-down, or -1 when none; it is highlighted together with
		 * m_nSelectedIndex.
		 */
		private int m_nClickedIndex	= -1;
		
		public axComboContent(Context context) {
			super(context);
		}

		@Override
		@SuppressLint("DrawAllocation")
		protected void onDraw(Canvas canvas) {
			
			// The background and border are shifted by the scroll offset so they stay fixed in the
			// visible window while the rows move.
			float fOffsetY	= 0;
			if(m_svDialog!=null)
				fOffsetY = m_svDialog.getScrollY();
			float fRight	= m_nWidth;
			float fBottom	= m_nHeight;
			
			//	Draw Background
			if(m_drawableBack == null) {
				canvas.drawColor(m_nBackColor);
			} else {
				m_drawableBack.setBounds(0, (int)fOffsetY, m_nWidth, (int)(fOffsetY + fBottom));
				m_drawableBack.draw(canvas);
			}
			
			//	Draw Selected Item Background Box
			int	nCellHeight = m_rect.height();
			float	fTop = 0;
			// Row i starts at i × row height. Each row gets its background and text, and a divider
			// on its top edge except the first row.
			for(int i=0; i<m_arrText.length; i++) {
				// Background Image Item Bound Setting.
				if(i==m_nClickedIndex || i==m_nSelectedIndex){
					// Selected Item Background
					if(m_drawableSelectItem == null)
						canvas.drawRect(0f, fTop+m_fLineThick/2, m_nWidth, fTop+nCellHeight, m_paintSelect);
					else {
						m_drawableSelectItem.setBounds(0, (int)fTop, m_nWidth, (int)(fTop + nCellHeight));
						m_drawableSelectItem.draw(canvas);
					}
				}
				else{
					if(m_drawableNormalItem != null) {
						m_drawableNormalItem.setBounds(0, (int)fTop, m_nWidth, (int)(fTop + nCellHeight));
						m_drawableNormalItem.draw(canvas);
					}
				}
				
				ObjectUtils.drawTextWithInset(canvas, m_paintText, m_arrText[i], 0f, fTop, m_nWidth, nCellHeight, m_rectInsets, m_nAlign, m_nFontStyle, false);
				
				if(i>0) {
					canvas.drawLine(0f, fTop, fRight, fTop, m_paintLine);
				}
				
				fTop += nCellHeight;
			}
			
			//	Draw Out Line
			if(m_drawableBack == null) {
				canvas.drawLine(0f, fOffsetY+m_fOutLineThick/2, fRight, fOffsetY+m_fOutLineThick/2, m_paintOutLine);
				canvas.drawLine(0f, fOffsetY+fBottom-m_fOutLineThick/2, fRight, fOffsetY+fBottom-m_fOutLineThick/2, m_paintOutLine);
				canvas.drawLine(m_fOutLineThick/2, fOffsetY, m_fOutLineThick/2, fOffsetY+fBottom, m_paintOutLine);
				canvas.drawLine(fRight-m_fOutLineThick/2, fOffsetY, fRight-m_fOutLineThick/2, fOffsetY+fBottom, m_paintOutLine);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int nCellHeight = m_rect.height();
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Row from the y position in content coordinates; for example, y 130 with a row
				// height of 40 gives row 3.
				int	nIndex = (int)event.getY() / nCellHeight;
				m_nClickedIndex = nIndex;
				invalidate();
				return true;
			// The selection changes only when the finger lifts on the row where it went down. Any
			// touch-up dismisses the dialog and unregisters the receiver.
			case MotionEvent.ACTION_UP:
				int	nDownIndex = (int)event.getY() / nCellHeight;
				if(m_nClickedIndex == nDownIndex)
					if(m_nClickedIndex!=m_nSelectedIndex) {
						m_nSelectedIndex = m_nClickedIndex;
						m_bSelectChanged = true;
					}
				m_nClickedIndex = -1;
				AxComboDialog.this.dismiss();
				
				try{
					LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(m_msgReceiver);
				}
				catch(Exception e){ }
				return false;
			// Arrives when the ScrollView takes over a drag. The dialog closes only if the pressed
			// position lay outside the item rows; otherwise the highlight is cleared and the list
			// stays open.
			case MotionEvent.ACTION_CANCEL:
				if(m_nClickedIndex<0 || m_nClickedIndex>=m_arrText.length) {
						AxComboDialog.this.dismiss();
						try{
							LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(m_msgReceiver);
						}
						catch(Exception e){ }
				}				
				m_nClickedIndex = -1;
				invalidate();
				return false;
			}			
			return false;
		}
	}
	
	//	Releases the dialog when a rotation event is broadcast
	private BroadcastReceiver m_msgReceiver = new BroadcastReceiver(){   
		@Override  
		public void onReceive(Context context, Intent intent) {  		
			free();			
		}  
	};
}
