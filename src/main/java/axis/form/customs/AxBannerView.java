package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;

/**
 * A banner page in a web view the size of the rect. Links the page opens go to the browser,
 * since the web view has no client of its own.
 */
public class AxBannerView extends axBaseObject {
	private WebView m_pWebView;

	public AxBannerView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);

		axBaseLayout layout = new axBaseLayout(context, prop, rect);
		layout.setRect(rect);
		m_pWebView = new WebView(context);
		m_pWebView.getSettings().setJavaScriptEnabled(true);
		layout.addView(m_pWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		m_pView = layout;
	}

	/** Loads the banner page, with the user's values filled into its query (see onUrlLoading). */
	public void lu_loadUrl(String url) {
		m_pWebView.loadUrl(onUrlLoading(url));
	}

	/** Fills "devk=", "nick=", "phno=" and "ver=" in the URL's query, as AxScriptUtil does for scripts. */
	public static String onUrlLoading(String url) {
		return new AxScriptUtil(null, null, null).lu_GetUrlLoading(url);
	}

	@Override
	public void free() {
		m_pWebView.destroy();
		super.free();
	}
}
