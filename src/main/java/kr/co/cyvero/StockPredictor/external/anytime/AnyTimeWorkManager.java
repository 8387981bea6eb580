/*
 * Schedules one AnyTimeRequest background job with WorkManager, but only while the
 * "ALRAM"/"ALRAM_RECV" preference is "Y". The constructor calls putIntent, which builds a
 * OneTimeWorkRequest tagged "start". When the intent has them, the request carries ip, port,
 * userID and uniqueUserID as input. RunWorkManager reads the preference again and enqueues the
 * request under the unique name "anytimework" with KEEP, so a job already queued under that name
 * is left in place. StopWorkManager cancels by the "start" tag. freeManager clears both
 * references, so StopWorkManager cannot run after it.
 */
package kr.co.cyvero.StockPredictor.external.anytime;

import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.prefs.PrefStore;
import app.dialog.util.AppLog;

public class AnyTimeWorkManager {

    WorkManager workManager;
    WorkRequest workRequest = null;
    private Context context;
    String alarmRecv;

    public AnyTimeWorkManager(Context context, Intent intent) {
        this.context = context;
        workManager = WorkManager.getInstance(context);
        putIntent(intent);
    }


    public void RunWorkManager() {

        // The preference is read again here, so switching it off after construction stops the
        // enqueue.
        alarmRecv = PrefStore.getValue("ALRAM","ALRAM_RECV");

        if(!alarmRecv.equals("Y") || workRequest == null) {
            return;
        }

        // The cast holds because putIntent only ever builds OneTimeWorkRequest instances.
        workManager.enqueueUniqueWork("anytimework", ExistingWorkPolicy.KEEP, (OneTimeWorkRequest) workRequest);
        AppLog.d("anytime", "WorkManager Run");
    }

    public void StopWorkManager() {
        workManager.cancelAllWorkByTag("start");
        AppLog.d("anytime", "WorkManager stopped");
    }

    public void freeManager() {
        workManager = null;
        workRequest = null;
    }

    public void putIntent(Intent intent) {

        alarmRecv = PrefStore.getValue("ALRAM","ALRAM_RECV");
        AppLog.d("anytime", "WorkManager alarmRecv : " + alarmRecv);
        if (alarmRecv.equals("Y")) {

            // Once a request exists, or when intent is null, the else branch replaces it with a
            // request that has no input data.
            if (null == workRequest && intent != null) {

                // An intent without "ip" leaves workRequest null, so RunWorkManager does nothing.
                if (intent.getStringExtra("ip") == null) return;

                Data inputData = new Data.Builder()
                        .putString("ip",intent.getStringExtra("ip"))
                        .putString("port",intent.getStringExtra("port"))
                        .putString("userID",intent.getStringExtra("userID"))
                        .putString("uniqueUserID",intent.getStringExtra("uniqueUserID"))
                        .build();

                workRequest = new OneTimeWorkRequest.Builder(AnyTimeRequest.class)
                        .addTag("start")
                        .setInputData(inputData).build();
            } else {
                workRequest = new OneTimeWorkRequest.Builder(AnyTimeRequest.class)
                        .addTag("start").build();
            }
        }
    }
}
