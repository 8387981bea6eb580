/*
 * Hosts an embedded web page as a form object. The constructor builds a WebView subclass with
 * JavaScript and DOM storage enabled, applies visibility and absolute layout, installs a page
 * callback and loads the URL taken from the layout data. A loadUrl call made while no progress
 * dialog is showing opens a translucent one; the page-finished callback or a five-second timer
 * dismisses it. A finished page ending in .pdf is reloaded through a document viewer prefix. A
 * page ending in .xls or .xlsx is downloaded on a worker thread to external storage and opened
 * with a spreadsheet viewing intent. m_pProgressDialog, m_LoadingTimer and m_bLoaded are shared
 * between the view, its callback and the timer thread.
 */
package axis.form.objects;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseViewInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class axWebView extends axBaseObject
{
	private static final int    PDF    		= 0;
	private static final int    XLS    		= 1;
	private static final String DOC_ADDRESS       = "https://docs.google.com/viewer?url=";
	private static final String DOC_ADDRESS_START = "https://docs.google.com/";
	private static final String PROGRESS_IMAGE =  "progress.png";

	/*******************************************************************************************/
	/******							memeber values										  ******/
	/*******************************************************************************************/
	protected String			m_strUrl			= null;
	/**
	 * Set after a document URL has been handled and cleared only when loadUrl opens a new progress
	 * dialog, so the same document is not handled twice.
	 */
	private boolean             m_bLoaded			= false;
    private Progress_Dialog     m_pProgressDialog = null;
    private Timer m_LoadingTimer;

	public axWebView(Context context, fmProperties.foLayoutProperties prop, Rect rectItemOuterFrame)
	{
		super(context,prop,rectItemOuterFrame);
		// The view must exist before initialize, because navigate returns early when m_pView is
		// null.
		m_pView	= new subView(context,prop,rectItemOuterFrame);

		initialize(prop);
	}

	/*******************************************************************************************/
	/******					member methods and override methods							  ******/
	/*******************************************************************************************/
    private void initialize(fmProperties.foLayoutProperties prop)
	{
		// The layout data supplies the initial URL; when it is null, nothing loads until
		// lu_navigate is called.
		m_strUrl	= prop.m_data;
		((View)m_pView).setBackgroundColor(Color.WHITE);
        if(m_strUrl!=null)
        {
            navigate(m_strUrl);
        }
	}

	@Override
	public void free()
	{
		super.free();
		m_strUrl	= null;
        m_pProgressDialog = null;
        // Cancelling the timer stops a pending task from dismissing a dialog after the object is
        // freed.
        if(m_LoadingTimer != null) {
            m_LoadingTimer.cancel();
        }
        m_LoadingTimer = null;
	}

	@Override
	public long getBackColor()
	{
		// Background color is fixed: this returns 0, setBackColor ignores its argument, and
		// initialize paints the view white.
		return 0;
	}

	public boolean lu_getvisible()
	{
		return isVisible();
	}

	public void lu_goBack()
	{
		// Back and forward only move when the WebView history allows it; otherwise they do
		// nothing.
		if (((WebView)m_pView).canGoBack())
		{
			((WebView)m_pView).goBack();
		}
	}

	public void lu_goForward()
	{
		if (((WebView)m_pView).canGoForward())
		{
			((WebView)m_pView).goForward();
		}
	}

	public void lu_navigate(String szUrl)
	{
		navigate(szUrl);
	}

	public void lu_setvisible(boolean bVisible)
	{
		setVisible(bVisible);
	}

	public void navigate(String szUrl)
	{
		if (m_pView == null)
			return;
		if (szUrl==null)
			return;

		szUrl	= szUrl.trim();
		if (!szUrl.contains("http://") && !szUrl.contains("https://"))
		{
			szUrl	= "http://"+szUrl;
		}
		
		// The normalized URL is stored so that refresh reloads exactly what was requested.
		m_strUrl	= szUrl;

		((WebView)m_pView).loadUrl(szUrl);
	}

	@Override
	public void refresh()
	{
		// When m_strUrl is null, navigate returns without loading.
		navigate(m_strUrl);
	}

	/**
	 * A full-screen, untitled dialog with a transparent background that shows a centered
	 * indeterminate spinner over an optional image from the assets.
	 */
	public class Progress_Dialog extends Dialog
	{
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public Progress_Dialog(Context context)
		{
			super(context, android.R.style.Theme_Translucent);
			// loadUrl later sets this dialog to cancelable, so the back key can close it while a
			// page loads.
			setCancelable(false);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setBackgroundDrawable(new ColorDrawable(0));

			FrameLayout 	mainFrame	= new FrameLayout(getContext());
			FrameLayout.LayoutParams 	params		= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.TOP | Gravity.LEFT);

			ProgressBar progress	= new ProgressBar(getContext());

			FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
			progressParams.gravity = Gravity.CENTER;
			progress.setLayoutParams(progressParams);

			// 이미지 셋팅
			AssetManager    assetManager    = context.getResources().getAssets();
			Drawable        imageDrawable   = null;

			try
            {
                InputStream istr;

                // If the asset cannot be opened, the IOException is printed and the dialog shows
                // only the spinner. The image is added before the spinner so the spinner draws on
                // top.
                istr = assetManager.open("images/" + PROGRESS_IMAGE);
                if (istr != null)
                {
                    imageDrawable   = Drawable.createFromStream(istr, PROGRESS_IMAGE);

                    ImageView   pBackImg   = new ImageView(getContext());
                    // setBackground exists from API 16; older devices use the older setter.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
                    {
                        pBackImg.setBackground(imageDrawable);
                    }
                    else
                    {
                        pBackImg.setBackgroundDrawable(imageDrawable);
                    }

                    mainFrame.addView(pBackImg, progressParams);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

			progress.setIndeterminate(true);
			// With window animations off, the dialog appears and disappears without a transition.
			getWindow().setWindowAnimations(0);

			mainFrame.setLayoutParams(params);
			mainFrame.addView(progress);
			setContentView(mainFrame);
		}
	}

	@Override
	public void setBackColor(long clrBack){}

	/*******************************************************************************************/
	/******								private methods										  ******/
	/*******************************************************************************************/
	private class subView extends WebView implements axBaseViewInterface
	{
		private boolean m_bVisible	= true;

		@SuppressLint("SetJavaScriptEnabled")
		public subView(Context context, fmProperties.foLayoutProperties prop, Rect rectItemOuterFrame)
		{
			super(context);
			getSettings().setDefaultTextEncodingName("UTF-8");
			getSettings().setJavaScriptEnabled(true);
			getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			getSettings().setGeolocationEnabled(false);
			getSettings().setBuiltInZoomControls(true);
			getSettings().setDomStorageEnabled(true);

 			// Text zoom is pinned at 100% so system font scaling does not enlarge pages; this is
 			// applied only above API level 14.
 			if(android.os.Build.VERSION.SDK_INT > 14)
			{
				getSettings().setTextZoom(100);
			}
			
			requestFocus();

			// setProperties applies visibility and layout from the enclosing object's m_Rect and
			// installs the page callback.
			setProperties(prop);
		}

		private class Callback extends WebViewClient
		{
			@SuppressLint("SdCardPath") 
			private void downloadFile(String uRL, int nTypeofFile)
	        {
	            URL m_url = null;
	            try
	            {
	                m_url = new URL(uRL);
	            }
	            catch (MalformedURLException e)
	            {
	                e.printStackTrace();
	            }

	            try
	            {
	                HttpURLConnection conn = (HttpURLConnection) m_url.openConnection();
	                conn.setDoInput(true);
	                conn.connect();
	                InputStream is = conn.getInputStream();

	                String fileName = "";
	                // The name is the text after "filename=" when present, otherwise the last path
	                // segment. For example, ".../get?id=3&filename=a.xls" gives "a.xls" and
	                // ".../files/b.xlsx" gives "b.xlsx".
	                if (uRL.split("filename=").length < 2)
                    {
                        String parray[] = uRL.split("/");
                        fileName = parray[parray.length - 1];
                    }
                    else
                    {
                        fileName = uRL.split("filename=")[1];
                    }
	                // 경로 구성요소 제거
	                fileName = new File(fileName).getName();

	                File dir = new File("/sdcard/viewertemp");
	                if (!dir.isDirectory())
	                {
	                    dir.mkdirs();
	                }

	                File mytempFile = new File("/sdcard/viewertemp/" + fileName);
	                mytempFile.getName();
	                // createNewFile returns false when the file already exists. In that case
	                // nothing is written and the existing copy is opened.
	                boolean bFileCreate = mytempFile.createNewFile();
	                FileOutputStream m_outstr;

	                if (bFileCreate)
	                {
	                    m_outstr = new FileOutputStream("/sdcard/viewertemp/" + fileName);
	                    int onebyte;
	                    // The copy reads and writes one byte per call until the stream ends with
	                    // -1.
	                    while ((onebyte = is.read()) != -1)
	                    {
	                        m_outstr.write(onebyte);
	                    }
	                    m_outstr.close();
	                }
	                
	                switch(nTypeofFile)
	                {
	                	case PDF:
	                    {
	                        File fileURL = new File("/sdcard/viewertemp/" + fileName);
	                        Intent intent = new Intent(Intent.ACTION_VIEW);
	                        intent.setDataAndType(Uri.fromFile(fileURL), "application/pdf");
	                        getContext().startActivity(intent);
	                    }
	                    break;
	                	case XLS:
	                    {
	                        File fileURL = new File("/sdcard/viewertemp/" + fileName);
	                        Intent intent = new Intent(Intent.ACTION_VIEW);
	                        intent.setDataAndType(Uri.fromFile(fileURL), "application/vnd.ms-excel");
	                        // The download runs on its own thread; the viewer is started on the UI thread.
	                        post(new Runnable() {
	                            @Override
	                            public void run() {
	                                getContext().startActivity(intent);
	                            }
	                        });
	                    }
	                    break;
		                default:
			            	break;
	                }
	            }
	            catch (IOException e)
	            {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon){}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);

				// Only the first finished document URL since the last dialog-opening load is
				// handled.
				if((url.endsWith(".pdf") || url.endsWith(".xls") || url.endsWith(".xlsx")) && !m_bLoaded)
				{
					// A PDF not already on the viewer host is reloaded through the viewer prefix;
					// the viewer's own URL starts with DOC_ADDRESS_START and is not wrapped again.
					if(url.endsWith(".pdf") && !url.startsWith(DOC_ADDRESS_START))
					{
						loadUrl(DOC_ADDRESS + url);
					}
					else if(url.endsWith(".xls") || url.endsWith(".xlsx"))
					{
						// The download runs off the main thread, where network use is not allowed.
						new Thread(new Runnable() {
							@Override
							public void run() {
								downloadFile(url, XLS);
							}
						}).start();
					}

					m_bLoaded = true;
				}

				// A finished page cancels the timer, then dismisses and clears the dialog so the
				// next loadUrl can open a new one.
				if(m_LoadingTimer != null) {
					m_LoadingTimer.cancel();
				}

				if(m_pProgressDialog!=null)
				{
					m_pProgressDialog.dismiss();
					m_pProgressDialog = null;
				}
			}
		}

		@Override
		public int getBackARGB(){
			return Color.TRANSPARENT;
		}

		@Override
		public long getBackColor(){
			return Color.TRANSPARENT;
		}

		@Override
		public float getXRatio(){
			return 1.0f;
		}

		@Override
		public float getYRatio(){
			return 1.0f;
		}

		/**
		 * The view always reports itself disabled, and setEnable ignores its argument.
		 */
		@Override
		public boolean isEnable(){
			return false;
		}

		@Override
		public boolean isMargin(){
			return false;
		}

		@Override
		public boolean isVisible(){
			return m_bVisible;
		}

        /**
         * Every loadUrl call, including those from navigate and the callback, loads the page and
         * then manages the progress dialog.
         */
        @Override
        public void loadUrl(String url)
        {
            super.loadUrl(url);

            // If a dialog is already showing, no new dialog or timer is created and m_bLoaded is
            // not reset.
            if(m_pProgressDialog != null)
            {
                return;
            }

			// 로딩창
			m_pProgressDialog = new Progress_Dialog(getContext());
			m_pProgressDialog.setCancelable(true);
			m_pProgressDialog.show();

            m_bLoaded = false;

            // The task runs on the timer's own thread after 5000 ms and dismisses the dialog if
            // the page has not finished by then.
            m_LoadingTimer = new Timer("LOADING_TIMER");
            m_LoadingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (m_pProgressDialog != null) {
                        m_pProgressDialog.dismiss();
                        m_pProgressDialog = null;

                        if(m_LoadingTimer != null) {
                            m_LoadingTimer.cancel();
                        }
                    }
                }
            }, 5000);
        }

        @Override
		public void setBackColor(long clrBack){}

		@Override
		public void setEnable(boolean bEnable){}

		@Override
		public void setProperties(fmProperties.foLayoutProperties prop)
		{
			// Bit value 2 of m_properties decides initial visibility.
			setVisible((prop.m_properties & 2L) == 2L);
			setRect(m_Rect);
			setWebViewClient(new Callback());
		}

		@Override
		public void setRatio(fmProperties.foLayoutProperties prop,Rect rectUpdate){}

		@Override
		public void setRect(Rect rectNew)
		{
			m_Rect	= null;
			m_Rect	= rectNew;

			// Position comes from margins inside a FrameLayout parent. For example,
			// Rect(10,20,310,220) gives a 300x200 view at left 10 and top 20.
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.LEFT | Gravity.TOP);
			param.setMargins(m_Rect.left, m_Rect.top, 0, 0);
			setLayoutParams(param);
		}

		@Override
		public void setVisible(boolean bVisible)
		{
			m_bVisible	= bVisible;
			// INVISIBLE hides the page but keeps its layout space.
			setVisibility(bVisible?View.VISIBLE:View.INVISIBLE);
		}
	}
}
