/*
 * Builds one list row that shows a web banner: the constructor sizes the row for an AbsListView,
 * creates an AxBannerView over the same rectangle, starts loading the given URL and adds the
 * banner's view to this FrameLayout.
 */
package axis.custom.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.InterestView;
import axis.form.customs.AxBannerView;

public class InterestBannerItem extends FrameLayout{
	
	/**
	 * Computed once when the class is first initialized, by converting 110 through the shared
	 * layout's height scaling; the value stays fixed from then on.
	 */
	static public final int BANNER_ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(110);
	
	AxBannerView m_pBannerView = null;
	
	@SuppressLint("SetJavaScriptEnabled")
	public InterestBannerItem(Context context, String strUrl) {
		super(context);
		// AbsListView.LayoutParams are needed because the row is placed in a list, and it shares
		// its width with InterestView.INTEREST_ITEM_WIDTH so it lines up with the other rows.
		setLayoutParams(new AbsListView.LayoutParams(InterestView.INTEREST_ITEM_WIDTH,BANNER_ITEM_HEIGHT));
		
		Rect rlBanner = new Rect(0,0,InterestView.INTEREST_ITEM_WIDTH,BANNER_ITEM_HEIGHT);
		
		fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
		properties.m_rect = rlBanner;
		
		m_pBannerView = new AxBannerView(context, properties, rlBanner);
		// Loading starts in the constructor, before the row is attached to any list.
		m_pBannerView.lu_loadUrl(strUrl);
		addView(m_pBannerView.getView());
	}

}
