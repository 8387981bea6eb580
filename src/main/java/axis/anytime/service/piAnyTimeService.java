/*
 * A started service that keeps the latest start intent in m_pIntent and returns
 * START_REDELIVER_INTENT, so if the process is killed the system restarts it and hands the same
 * intent back; onBind returns null, so it cannot be bound.
 */
package axis.anytime.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class piAnyTimeService extends Service {
	public static final String INTENT_ACTION = "intent.action.axis.anytime.service";
	protected Intent m_pIntent = null;

	@Override 
	public IBinder onBind(Intent pIntent) {
		if(pIntent != null &&  pIntent.getAction().equals(INTENT_ACTION))
		{
			
		}
		return null;
	}

	
	@Override
	public void onCreate() {
		super.onCreate();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();		
	}
	
	

	@Override
	public int onStartCommand(Intent pIntent, int flags, int startId) {
		m_pIntent = pIntent;

		super.onStartCommand(pIntent, flags, startId);

		return START_REDELIVER_INTENT;
	}

}
