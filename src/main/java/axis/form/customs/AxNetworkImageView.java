/*
 * Shows an image in a grid cell, taken either from a local file under the resource images folder
 * or from a network URL through Volley's NetworkImageView. Construction reads the FullSize flag
 * and margins from the layout properties and then calls setRect, which builds a frame holding the
 * network view with a plain ImageView stacked above it. setData and lu_loadUrl pick the source by
 * filename. A file that exists locally is decoded at a reduced sample size into the upper
 * ImageView. Otherwise the upper view is hidden and the URL is handed to Volley.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.objects.grid.AxCustomGridItem;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.NetworkImageView;

import java.io.File;
import java.util.ArrayList;

import kr.co.cyvero.StockPredictor.main.AppConstants;

public class AxNetworkImageView extends AxCustomGridItem
{
	private Context				m_pContext = null;
	private Rect 				m_Rect = null;
	private FrameLayout			m_pFrameView = null;
	private NetworkImageView	m_pImageView = null;
	
	/**
	 * Holds the locally decoded bitmap as its background; it is added to the frame after the
	 * network view, so when visible it covers it.
	 */
	private ImageView			m_ivBG = null;
	
	private String	m_strUrl = "";
	
	/**
	 * Defaults to true, so the image is stretched with FIT_XY unless the properties contain
	 * FullSize with a value of 0 or less.
	 */
	private boolean m_bFullSize = true;
	
	private int	m_nMarginLeft   	= 0;
	private int	m_nMarginTop   		= 0;
	private int	m_nMarginRight   	= 0;
	private int	m_nMarginBottom   	= 0;
	
	public AxNetworkImageView(Context context, fmProperties.foLayoutProperties property, Rect rect) 
	{
		super(context, property, rect);
		
		m_pContext 	= context;
		m_Rect		= rect;

		// Must run before setRect, because setRect reads m_bFullSize when choosing the scale type.
		setProperties(property);
		
		setRect(rect);
	}
	
	private boolean IsFileExit(String strImg)
	{
	    // Looks for the name under the images subfolder of the app resource path, the same place
	    // lu_loadUrl decodes from.
	    File f = new File(AppConstants.getStrResourcePath(), "images/"+strImg );
	    
	    if(f.exists()) 
	    	return true;
	    else 
	    	return false;
	}
	
	private long getFileSize(String strImg) 
	{
		long filesize = 0;
		File file = new File(AppConstants.getStrResourcePath(), "images/"+strImg );
		
		if(file.exists()){
			filesize = file.length();
		}
		
		return filesize;
	}
	
	/**
	 * Chooses the BitmapFactory down-sampling factor from the file size in bytes. Files under
	 * 100000 use 2, files from 100000 to 199999 use 4, and larger files use 8. A 150000-byte file
	 * therefore decodes at a quarter of its width and height.
	 */
	private int getSamplingSize(long fileSize) 
	{
		int nSampleSize = 8;
		
		if(fileSize >= 100000 && fileSize < 200000)
			nSampleSize = 4;
		else if(fileSize < 100000 )
			nSampleSize = 2;
		else
			nSampleSize = 8;
		
		return nSampleSize;
	}
	
	/**
	 * Reads FullSize from the colon-separated data string; a non-numeric value is caught and
	 * leaves the default. m_Margin is read as four comma-separated integers for left, top, right
	 * and bottom; an empty margin string resets all four to 0.
	 */
	private void setProperties(fmProperties.foLayoutProperties property)
	{
		if(property.m_data != null && property.m_data.length() > 0)
		{
			try 
			{
				String strParam[] = property.m_data.split(":");

				for(int i=0; i<strParam.length; i++) 
				{
					String strValue[] = strParam[i].split("=");
					if(strValue.length <= 1) continue;

					if(strValue[0].equals("FullSize")) 
					{
						if(Integer.parseInt(strValue[1])>0)
						{
							m_bFullSize = true;
						}
						else
						{
							m_bFullSize = false;
						}
					}
				}
			} 
			catch (NumberFormatException e) 
			{
				e.printStackTrace();
			}
		}

		if(property.m_Margin != null && property.m_Margin.length() > 0)
		{
			String strParam[] = property.m_Margin.split(",");

			m_nMarginLeft 		= Integer.parseInt(strParam[0]);
			m_nMarginTop 		= Integer.parseInt(strParam[1]);
			m_nMarginRight 		= Integer.parseInt(strParam[2]);
			m_nMarginBottom 	= Integer.parseInt(strParam[3]);
		}
		else
		{
			m_nMarginLeft 		= 0;
			m_nMarginTop 		= 0;
			m_nMarginRight 		= 0;
			m_nMarginBottom 	= 0;
		}
	}
	
	@Override
	public void clear() 
	{
	}

	/**
	 * Recycles the local bitmap behind m_ivBG so its pixel memory is released; the view must not
	 * be drawn again afterwards.
	 */
	@Override
	public void free() 
	{
		m_pContext 			= null;
		m_Rect				= null;
		m_pFrameView		= null;
		m_pImageView		= null;

		if(m_ivBG != null)
		{
			Drawable d = m_ivBG.getBackground();
			if (d instanceof BitmapDrawable) 
			{
				Bitmap b = ((BitmapDrawable)d).getBitmap();
				if(b != null)
				{
					b.recycle();
				}
			}
		}

		m_ivBG = null;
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
		return m_strUrl;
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
		return m_pFrameView;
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
	
	public String lu_getUrl() 
	{
		return m_strUrl;
	}
	
	public void lu_loadUrl(String url) 
	{
		if(url != null && url.trim().length()>0)
		{
			m_strUrl = url.trim();
		}
		else
		{
			m_strUrl = "";
		}
		
		if(m_strUrl.contains(".gif"))
		{
			int offset = m_strUrl.indexOf(".gif");
			m_strUrl = m_strUrl.substring(0, offset+4);
		}
		
		if(m_pImageView != null)
		{
			String fname = "";
			String[] arrValue = (url != null ? url : "").split("/");
			
			if(arrValue.length > 0)
			{
				fname = arrValue[arrValue.length-1].trim();
			}
			
			// A local hit takes priority over the network, so a file already present in the images
			// folder is never fetched.
			if(fname.length() > 0 && IsFileExit(fname)==true && m_ivBG != null)
			{
				long fsize = getFileSize(fname);
				
				// getting thumbnail from bitmap
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize 	= getSamplingSize(fsize);
				String strPath 		= AppConstants.getStrResourcePath() + "images/" + fname;
				Bitmap b 			= BitmapFactory.decodeFile(strPath, opt);
				// Wraps the decoded bitmap for the context's resources so it can serve as a view
				// background.
				BitmapDrawable bd 	= new BitmapDrawable(m_pContext.getResources(), b);

				m_ivBG.setBackgroundDrawable(bd);
				m_ivBG.setVisibility(View.VISIBLE);
			}
			else
			{
				m_ivBG.setVisibility(View.INVISIBLE);
				// The local overlay is hidden first so the network image underneath becomes
				// visible once Volley delivers it.
				m_pImageView.setImageUrl(m_strUrl, VolleySingleton.getImageLoader());
			}
		}
	}
	
	public void lu_setBackgroundColor(String strColor)
	{
		// The string is parsed as a decimal integer and used directly as an ARGB color value.
		m_pImageView.setBackgroundColor(Integer.parseInt(strColor));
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
		// Grid data for this cell is treated as the image URL, so setting data triggers the same
		// local-or-network load.
		lu_loadUrl(data);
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
		// Builds a new frame on each call, positioned by rect.left and rect.top and sized to the
		// rect. A view added to a parent earlier is not replaced there.
		m_pFrameView = new FrameLayout(m_pContext);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.LEFT 	| Gravity.TOP);
		param.topMargin 	= rect.top;
		param.leftMargin	= rect.left;
		
		m_pFrameView.setLayoutParams(param);
		m_pFrameView.setBackgroundColor(Color.TRANSPARENT);
		
		m_pImageView = new NetworkImageView(m_pContext);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER );
		param2.setMargins(0, 0, 0, 0);
		m_pImageView.setLayoutParams(param2);
		m_pImageView.setBackgroundColor(Color.TRANSPARENT);
		m_pImageView.setVisibility(View.VISIBLE);
		if(m_bFullSize == true)
		{
			m_pImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		m_ivBG = new ImageView(m_pContext);
		m_ivBG.setLayoutParams(param2);
		m_ivBG.setBackgroundColor(Color.TRANSPARENT);
		m_ivBG.setVisibility(View.INVISIBLE);
		if(m_bFullSize == true)
		{
			m_ivBG.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		m_pFrameView.addView(m_pImageView);
		m_pFrameView.addView(m_ivBG);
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
