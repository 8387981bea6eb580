/*
 * Wraps Firebase Analytics so callers can log one SELECT_CONTENT event carrying an item name and a
 * content type.
 */
package kr.co.cyvero.StockPredictor.external;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

	private Context context = null;
	private FirebaseAnalytics fbAnalytics = null;

	private String tag = getClass().getName();
	
	public AnalyticsLogger(Context context){
		this.context = context;
		// The analytics instance is fetched once here, so sendEvent can be called any number of
		// times after construction.
		this.fbAnalytics = FirebaseAnalytics.getInstance(context);
	}
	
	public void sendEvent(String item_name, String content_type){
		{
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content_type);
			fbAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		}
	}
}
