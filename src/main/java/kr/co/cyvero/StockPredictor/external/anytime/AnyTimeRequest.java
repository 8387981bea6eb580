/*
 * Runs as a WorkManager job that reschedules one wake-up broadcast to AxisServiceAlarm five
 * minutes from now. It copies ip, port, userID and uniqueUserID from the job's input data into the
 * broadcast extras.
 */
package kr.co.cyvero.StockPredictor.external.anytime;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.dialog.util.AppLog;

import java.util.Calendar;

public class AnyTimeRequest extends Worker {

	Context context;
	public AnyTimeRequest(@NonNull Context context, @NonNull WorkerParameters workerParams) {
		super(context, workerParams);
		this.context = context;
	}

	@Override
	@NonNull
	public Result doWork() {
		Data data = getInputData();
		Intent intentAt = new Intent(context, AxisServiceAlarm.class);

		if(data != null)
		{
			intentAt.putExtra("ip",  data.getString("ip"));
			intentAt.putExtra("port",  data.getString("port"));
			intentAt.putExtra("userID",  data.getString("userID"));
			intentAt.putExtra("uniqueUserID",  data.getString("uniqueUserID"));
		}

		// Request code 0 with FLAG_UPDATE_CURRENT maps every run to the same PendingIntent, so
		// cancel removes any earlier pending alarm and the new extras replace the old ones.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intentAt, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);

		Calendar calendarAt = Calendar.getInstance();
		calendarAt.setTimeInMillis(System.currentTimeMillis());
    	calendarAt.add(Calendar.MINUTE, 5);

		Log.d("anytime", "doWork AxisServiceAlarm");
		// AlarmManager.set is inexact on newer Android, so delivery may come later than five
		// minutes; the job reports success either way.
		am.set(AlarmManager.RTC_WAKEUP, calendarAt.getTimeInMillis(), sender);
		
		// Indicate whether the task finished successfully with the Result
		AppLog.d("anytime", "doWorkComplte");
		return Result.success();
	}
}
