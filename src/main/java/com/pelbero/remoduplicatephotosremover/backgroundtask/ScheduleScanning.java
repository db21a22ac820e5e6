/*
 * A Service whose whole job is done in onStartCommand: it calls the GlobalVarsAndFunc
 * registration, stores the scanning flag as true, then stops itself. START_NOT_STICKY keeps the
 * system from restarting it, and onBind returns null, so it cannot be bound.
 */
package com.pelbero.remoduplicatephotosremover.backgroundtask;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;

//Started once after installation: sets the alarm of the periodic duplicate check, then stops.
public class ScheduleScanning extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GlobalVarsAndFunc.startServiceDynamicRegisteringBroadcastReceiver(getApplicationContext());
        GlobalVarsAndFunc.setInitiateScanningPermission(getApplicationContext(), true);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
