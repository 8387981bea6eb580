/*
 * Tracks which kind of network is active and tells the wizard when connectivity is lost or
 * changes. On each connectivity broadcast it matches the active network's type name against the
 * mobile, wifi and bluetooth entries to get a code (0 to 3). It compares that code with the
 * wizard's connType field, which the receiver and the wizard share and which holds the last seen
 * code. When the network drops or the code changes, it tears down the wizard session or posts a
 * reconnect message, then stores the new code.
 */
package axis.core.wizard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ConnectivityReceiver extends BroadcastReceiver
{
  final axWizard wizard;
  
  ConnectivityReceiver(axWizard _wizard)
  {
	wizard = _wizard;
  }
  @Override
  public void onReceive(Context context, Intent intent) {
   if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo active = cm.getActiveNetworkInfo();
    NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    NetworkInfo bluetooth = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
    // connection type: 0 = none, 1 = mobile, 2 = wifi, 3 = bluetooth
    int iType = 0;
    
    // With no active network the receiver resets connType to 0, reports error -2, disconnects,
    // marks the wizard disconnected and posts message 23. It returns early, so the type-change
    // logic below is skipped.
    if(active == null)
    {
    	wizard.connType = 0;
    	wizard.session.onError(-2);
		wizard.session.disconnect();
		wizard.setConnected(false);
		wizard.postMessage(23,null,0,0);
    	return;	
    }
    // The checks run in order and each later match overwrites the earlier one, so bluetooth wins
    // over mobile, and mobile over wifi. An active network of any other type leaves iType at 0.
    if ( wifi != null && wifi.getTypeName().equalsIgnoreCase(active.getTypeName())) {
      iType = 2;
    }
    if ( mobile != null && mobile.getTypeName().equalsIgnoreCase(active.getTypeName())) {
        iType = 1;
     }
    if ( bluetooth != null && bluetooth.getTypeName().equalsIgnoreCase(active.getTypeName())) {
        iType = 3;
     }
    
    // A change away from a known type (connType not 0) tears the session down and posts message 2
    // with -99. A change from 0 posts 24 instead. For example, going from wifi to mobile gives
    // connType 2 and iType 1, so the teardown path runs and connType becomes 1.
    if(iType != wizard.connType ) {
    	if(wizard.connType != 0)
    	{
    		wizard.session.onError(-2);
    		wizard.session.disconnect();
    		wizard.setConnected(false);
    		wizard.postMessage(2,null,-99,0);
    	}
    	else{
    		wizard.postMessage(24,null, 0 ,0);
    	}
        	wizard.connType = iType; 
    	
    }
   }
  }}
