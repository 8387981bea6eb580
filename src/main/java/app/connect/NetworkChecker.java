/*
 * Reports whether the device has a mobile or Wi-Fi connection. On API 23 and later it asks for the
 * active network; on older versions it queries each of the two types.
 */
package app.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkChecker {
	/**
	* 네트워크 연결 여부를 확인한다.
	* @param context 현재 컨택스트
	* @return 네트워크 액세스 상태 반환
	*/
	public static boolean checkNetwork(Context context){
		boolean isCon = false;
		NetworkInfo mNetworkInfo = null;

		int nAPI = Build.VERSION.SDK_INT;
		ConnectivityManager cManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// From API 23 only the active network's type is compared, and a null active network means
		// no connection.
		if(nAPI >= 23){
			mNetworkInfo = cManager.getActiveNetworkInfo();
			if(mNetworkInfo == null)
				return isCon;
			else{
				if(mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
					isCon = true;
				else if(mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
					isCon = true;
			}
		}else
		{
			// Before API 23 either type being connected is enough; the Wi-Fi check still runs when
			// mobile is already connected, which leaves the result unchanged.
			if(cManager != null){
				mNetworkInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if(mNetworkInfo != null && mNetworkInfo.isConnected()) //mobile connected
					isCon = true;
				mNetworkInfo = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if(mNetworkInfo != null && mNetworkInfo.isConnected()) //wifi connected
					isCon = true;
			}
		}
		return isCon;
	}
}
