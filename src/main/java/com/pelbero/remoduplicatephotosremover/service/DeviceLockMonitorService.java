/*
 * onStartCommand registers the screen on/off receiver once and, when the schedule check passes,
 * resets the shared scan state and starts the exact-duplicates task with this service as its
 * SearchListener. checkSearchFinish is the hand-off point: the first call records the exact count
 * and starts both similar-duplicates tasks, and any later call records the similar count and
 * raises DEVICE_UNLOCK.
 */
package com.pelbero.remoduplicatephotosremover.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;

import com.pelbero.remoduplicatephotosremover.backgroundtask.SearchSimilarDuplicates;
import com.pelbero.remoduplicatephotosremover.backgroundtask.SearchSimilarDuplicates2;
import com.pelbero.remoduplicatephotosremover.backgroundtask.searchExactDuplicatePhotos;
import com.pelbero.remoduplicatephotosremover.broadcastreceivers.NotificationDuplicates;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.listenser.SearchListener;

//Started by the alarm of the periodic check: listens to screen on/off (those broadcasts can only be
//registered at run time) and, on the scheduled day, scans for exact then similar duplicates in the background.
public class DeviceLockMonitorService extends Service implements SearchListener {

    /**
     * Null until the first start; the check keeps repeated start commands from registering the
     * receiver twice, and onDestroy unregisters only when it was registered.
     */
    private NotificationDuplicates notificationDuplicates;
    /**
     * False means the next checkSearchFinish call comes from the exact scan, true that it comes
     * from a similar scan.
     */
    private boolean exactScanDone;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (notificationDuplicates == null) {
            notificationDuplicates = new NotificationDuplicates();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(notificationDuplicates, filter);
        }
        if (GlobalVarsAndFunc.properScheduleStartScanningFunction(this, System.currentTimeMillis())) {
            CommonlyUsed.logmsg("Periodic scan started");
            GlobalVarsAndFunc.EVERY_DAY_SCAN_EXACT = false;
            GlobalVarsAndFunc.EVERY_DAY_SCAN_SIMILAR = false;
            // Flags are lowered before the tasks start, so they read as done only once
            // checkSearchFinish raises them again.
            GlobalVarsAndFunc.DEVICE_UNLOCK = false;
            exactScanDone = false;
            GlobalVarsAndFunc.setCancelFlag(this, false);
            GlobalVarsAndFunc.setCorrespondingValueForMatchingLevels(GlobalVarsAndFunc.getCurrentMatchingLevel(this));
            GlobalVarsAndFunc.duplicateMd5Value.clear();
            GlobalVarsAndFunc.md5ValueAndPathsList.clear();
            // No activity is passed since there is no UI; the thread pool lets the scan run
            // alongside other AsyncTasks instead of queueing on the serial executor.
            new searchExactDuplicatePhotos(null, getApplicationContext(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Asks the system to recreate the service after it is killed, which keeps the screen
        // receiver registered.
        return START_STICKY;
    }

    @Override
    public void checkSearchFinish() {
        if (!exactScanDone) {
            exactScanDone = true;
            GlobalVarsAndFunc.setExactDuplicateInOneDay(GlobalVarsAndFunc.getTotalDuplicatesExact());
            GlobalVarsAndFunc.EVERY_DAY_SCAN_EXACT = true;
            // Both similar tasks share this list, so it is cleared once before either starts.
            GlobalVarsAndFunc.rgbValueAndPathsList.clear();
            new SearchSimilarDuplicates(null, getApplicationContext(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new SearchSimilarDuplicates2(null, getApplicationContext(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            GlobalVarsAndFunc.setSimilarDuplicatesInOneDay(GlobalVarsAndFunc.getTotalDuplicatesSimilar());
            GlobalVarsAndFunc.EVERY_DAY_SCAN_SIMILAR = true;
            GlobalVarsAndFunc.DEVICE_UNLOCK = true;
        }
    }

    @Override
    public void updateUi(String... sTag) {
    }

    @Override
    public void updateProgress(int total, int progress, String flag, String scanningAndComparing) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificationDuplicates != null) {
            unregisterReceiver(notificationDuplicates);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
