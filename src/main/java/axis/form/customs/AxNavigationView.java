/*
 * Builds a horizontal row of page-indicator thumbnails and highlights the one at the current
 * position. The constructor parses a colon-separated key=value string from the layout properties
 * into the image names, gap, count and position. It then builds a SubView frame that holds an
 * InView row of Count ImageViews, and finally applies the selection. setProperties must run before
 * initializeSubView, because InView reads m_nCount while building and lu_setSelect reads m_nPos.
 * Every thumb is also stored in m_arrThumb, which is the list that lu_setSelect walks to swap
 * images.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class AxNavigationView extends AxisForm 
{
	private final static String PROP_THUMB_IMAGE = "ThumbImage";
	private final static String PROP_THUMB_GAP 	 = "ThumbGap";
	private final static String PROP_COUNT 		 = "Count";
	private final static String PROP_POS 		 = "Pos";
	
	/**
	 * Indexes into m_arrThumbImage: entry 0 is the unselected image and entry 1 the selected one,
	 * so "ThumbImage=off.png,on.png" gives off.png to every idle thumb.
	 */
	private final static int THUMB_IMAGE_NONE = 0;
	private final static int THUMB_IMAGE_SELECT = 1;
	
	private Context	m_Context = null;
	private fmProperties.foLayoutProperties m_Prop = null;
	private Rect m_Rect = null;
	private SubView			m_pSubView = null;
	/**
	 * Filled by InView.makeThumb in creation order, so index i is the i-th thumb from the left and
	 * matches the position passed to lu_setSelect.
	 */
	private ArrayList<ImageView> m_arrThumb = null;
	
	private String[] m_arrThumbImage = null;
	
	
	/**
	 * Raw gap value from the properties; makeThumb converts it to pixels and applies a third of it
	 * as padding on each side.
	 */
	private int m_nThumbGap = 0;
	private int m_nCount	= 0;
	private int m_nPos		= 0;
	
	
	private class SubView extends FrameLayout
	{
		public SubView(Context context)
		{
			super(context);
			initView();
		}

		private void initView()
		{
			setBackgroundColor(Color.TRANSPARENT);
			// The frame takes the size of the form rect and is pushed down by rect.top; its left
			// margin stays 0.
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.LEFT 	| Gravity.TOP);
			param.setMargins(0, m_Rect.top, 0, 0);
			setLayoutParams(param);

			addView(new InView(m_Context));
		}
		
		
	}
	
	private class InView extends LinearLayout
	{
		public InView(Context context)
		{
			super(context);
			initView();
		}

		private void initView()
		{
			setBackgroundColor(Color.TRANSPARENT);
			setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
			
			// Only the last thumb is built without padding; with Count=3, thumbs 0 and 1 get side
			// padding and thumb 2 does not. Count 0 or less builds no thumbs.
			for (int i = 0 ; i<m_nCount ; i++)
			{
				if (i<m_nCount-1)
				{
					makeThumb(true);
				}
				else
				{
					makeThumb(false);
				}
			}
		}
		
		private void makeThumb(boolean bWithGap)
		{
			ImageView thumb = new ImageView(m_Context);
			// Every thumb starts with the unselected image; the selected one is applied afterwards
			// by lu_setSelect from initializeSubView.
			thumb.setImageDrawable(getThumbDrawable(THUMB_IMAGE_NONE));
			// Each thumb has a fixed size of 25 by 10 layout units, converted to pixels through
			// the shared AxisLayout.
			thumb.setLayoutParams(new LinearLayout.LayoutParams((int) AxisLayout.sharedLayout().convertToWidth(25), (int) AxisLayout.sharedLayout().convertToHeight(10)));
			
			if (bWithGap)
			{
				thumb.setPadding((int) AxisLayout.sharedLayout().convertToWidth(m_nThumbGap)/3, 0, (int) AxisLayout.sharedLayout().convertToWidth(m_nThumbGap)/3, 0);
			}
			
			m_arrThumb.add(thumb);
			addView(thumb);
		}
	}
	
	public AxNavigationView(Context context, fmProperties.foLayoutProperties prop, Rect rect) 
	{
		super(context, prop, rect);
		
		m_Context 	= context;
		m_Prop		= prop;
		m_Rect		= rect;
		
		// Must exist before initializeSubView, because makeThumb appends to it while the SubView
		// is being constructed.
		m_arrThumb = new ArrayList<ImageView>();
		
		
		setProperties();
		initializeSubView();
		
	}
	
	/**
	 * Resets every field first, so a missing or empty property string leaves no thumbs, no images
	 * and position 0. For "ThumbImage=a.png,b.png:ThumbGap=9:Count=5:Pos=2" each segment is split
	 * on "=". Segments without a value and unknown keys are skipped. A non-numeric number ends
	 * parsing at that segment, but values already read are kept.
	 */
	public void setProperties()
	{
		m_arrThumbImage = null;
		m_nThumbGap = 0;
		m_nCount 	= 0;
		m_nPos		= 0;
		
		if(m_Prop == null) 
		{
			return;
		}
		String strData = m_Prop.m_data;
		if(strData==null || strData.length()<1)
		{
			return;
		}
		
		String[] strArr = strData.split(":");
		
		if(strArr==null || strArr.length<1) 
		{
			return;
		}
		
		try 
		{
			for(int i =0; i<strArr.length; i++) 
			{
				String[] strArr2 = strArr[i].split("=");
				if(strArr2 ==null || strArr2.length < 2) continue; 
				
				if(strArr2[0].equals(PROP_THUMB_IMAGE)) 
				{ 
					if(strArr2[1]!=null) 
					{
						 m_arrThumbImage = strArr2[1].trim().split(",");
					} 
				}
				else if(strArr2[0].equals(PROP_THUMB_GAP)) 
				{ 
					if(strArr2[1]!=null) 
					{
						 m_nThumbGap = Integer.parseInt(strArr2[1].trim());
					} 
				}
				else if(strArr2[0].equals(PROP_COUNT)) 
				{ 
					if(strArr2[1]!=null) 
					{
						 m_nCount = Integer.parseInt(strArr2[1].trim());
					} 
				}
				else if(strArr2[0].equals(PROP_POS)) 
				{ 
					if(strArr2[1]!=null) 
					{
						 m_nPos = Integer.parseInt(strArr2[1].trim());
					} 
				}
						
			}
		} 
		catch (NumberFormatException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the named image from the "images/" folder via axImageManager; nImage selects which
	 * entry of the ThumbImage list is used.
	 */
	private Drawable getThumbDrawable(int nImage)
	{
		return axImageManager.getImage(m_Context,"images/",getThumbImage(nImage));
	}
	
	private String getThumbImage(int nImage)
	{
		// When the ThumbImage list is absent or shorter than the requested index, the empty name
		// is returned instead of throwing.
		if(m_arrThumbImage ==null || m_arrThumbImage.length<=nImage)
		{
			return "";
		}
		return m_arrThumbImage[nImage];
	}
	
	private void initializeSubView()
	{
		m_pSubView = new SubView(m_Context);
		
		lu_setSelect(m_nPos);
	}
	
	
	/**
	 * Stores the position even when no thumbs exist. It then redraws every thumb, giving the
	 * selected image only to index nPos. A position outside 0..size-1 therefore leaves every thumb
	 * unselected. After free() the list is null and the method only records the position.
	 */
	public void lu_setSelect(int nPos)
	{
		m_nPos = nPos;
		
		if(m_arrThumb==null || m_arrThumb.size()<1)
		{
			return;
		}
		
		for(int i =0; i<m_arrThumb.size(); i++)
		{
			if(i==nPos)
			{
				m_arrThumb.get(i).setImageDrawable(getThumbDrawable(THUMB_IMAGE_SELECT));
			}
			else
			{
				m_arrThumb.get(i).setImageDrawable(getThumbDrawable(THUMB_IMAGE_NONE));
			}
		}
	}
	
	@Override
	public void clear() 
	{
		
	}

	@Override
	public void free() 
	{
		// Drops the view and the thumb list; getView returns null afterwards.
		m_pSubView = null;
		if(m_arrThumb!=null)
		{
			m_arrThumb.clear();
			m_arrThumb =null;
		}
		m_arrThumbImage = null;
	}

	@Override
	public long getBackColor() 
	{
		return 0;
	}

	@Override
	public int getColCount() 
	{
		return 0;
	}

	@Override
	public String getData() 
	{
		return null;
	}

	@Override
	public String getGridHeader() 
	{
		return null;
	}

	@Override
	public int getGridHeaderLength() 
	{
		return 0;
	}

	@Override
	public String getItemData(int row, int col) 
	{
		return null;
	}

	@Override
	public Rect getRect(boolean bInScreen) 
	{
		return null;
	}

	@Override
	public int getRowCount() 
	{
		return 0;
	}

	@Override
	public long getTextColor() 
	{
		return 0;
	}

	@Override
	public int getValidRowCount() 
	{
		return 0;
	}

	@Override
	public View getView() 
	{
		// This is the frame built in initializeSubView, not this form object itself.
		return m_pSubView;
	}

	@Override
	public void insert(int nRow, String strItem) 
	{
		
	}

	@Override
	public boolean isEnable() 
	{
		return false;
	}

	@Override
	public boolean isVisible() 
	{
		return false;
	}

	@Override
	public void pushData(String data) 
	{
		
	}

	@Override
	public void pushItemData(String data, int row, int col) 
	{
		
	}

	@Override
	public void pushObject(String strName, ArrayList<AxisPush> obInfo, AxisPush ret) 
	{
		
	}

	@Override
	public void refresh() 
	{
		
	}

	@Override
	public void reload() 
	{
		
	}

	@Override
	public void remove(int row) 
	{
		
	}

	@Override
	public void setAllData(String data) 
	{
		
	}

	@Override
	public void setBackColor(long color) 
	{
		
	}

	@Override
	public void setData(String data, boolean bSave) 
	{
		
	}

	@Override
	public void setData(byte[] data, int len, int s) 
	{
		
	}

	@Override
	public void setDomino() 
	{
		
	}

	@Override
	public void setEnable(boolean bEnable) 
	{
		
	}

	@Override
	public void setFocus() 
	{
		
	}

	@Override
	public void setGridHeader(String data) 
	{
		
	}

	@Override
	public void setItemData(String data, int row, int col, boolean bSetDefault) 
	{
		
	}

	@Override
	public void setLayout(Rect rect, boolean bForced) 
	{
		
	}

	@Override
	public void setRect(Rect rect) 
	{
		
	}

	@Override
	public void setTextColor(long color) 
	{
		
	}

	@Override
	public void setVisible(boolean bVisible) 
	{
		
	}

	@Override
	public void timeout(int nTimeCount) 
	{
		
	}

}
