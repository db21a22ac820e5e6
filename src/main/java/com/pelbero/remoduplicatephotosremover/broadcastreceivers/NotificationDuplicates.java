/*
 * Broadcast receiver for screen on and off events: screen-on sets the shared device-active flag,
 * and screen-off runs the daily check when the shared unlock flag is set. That check posts a
 * notification only after both the exact and similar background scans are marked complete and
 * either duplicate count reaches ten times the stored notification limit. Each receive and each
 * notification first reapplies the language and country saved in the Setting preferences, so the
 * strings come out in that locale. State is shared through static fields and getters of
 * GlobalVarsAndFunc.
 */
package com.pelbero.remoduplicatephotosremover.broadcastreceivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.util.Log;

import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.activity.SplashScreen;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.listenser.EveryDayScanListener;

import java.util.Locale;

public class NotificationDuplicates extends BroadcastReceiver implements EveryDayScanListener {

    //global android context
    private Context nContext;

    PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must be stored before loadlanguage runs, since it and setlocale read preferences and
        // resources through nContext, and everyDayScan uses it later.
        nContext = context;
        CommonlyUsed.logmsg("bcr noti");
        loadlanguage();
        nContext.getSharedPreferences("myflag", Context.MODE_PRIVATE);

        // Any other action matches neither branch, so it only reloads the language.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
            CommonlyUsed.logmsg("/***************Device Active**************/");
            GlobalVarsAndFunc.IS_DEVICE_ACTIVE = true;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            CommonlyUsed.logmsg("/***************Device InActive**************/");
            CommonlyUsed.logmsg("isInActive: " + GlobalVarsAndFunc.IS_DEVICE_ACTIVE);
            CommonlyUsed.logmsg("Device lock: " + GlobalVarsAndFunc.DEVICE_UNLOCK);
            // Screen-off starts the daily check only while DEVICE_UNLOCK is true; IS_DEVICE_ACTIVE
            // is logged but not changed here.
            if (GlobalVarsAndFunc.DEVICE_UNLOCK) {
                everyDayScan();
            }
        }
    }

    @Override
    public void everyDayScan() {

        int notiLimit = GlobalVarsAndFunc.getNotificationLimit(nContext);
        // The stored limit is scaled by ten, so a limit of 3 gives a threshold of 30, and 30 or
        // more duplicates in either category qualifies.
        notiLimit = notiLimit*10;
        CommonlyUsed.logmsg("Notification Limit: "+notiLimit);
        CommonlyUsed.logmsg("Exact images Background: "+GlobalVarsAndFunc.getExactDuplicateInOneDay()
                +" Similar images background: "+GlobalVarsAndFunc.getSimilarDuplicatesInOneDay());

        CommonlyUsed.logmsg("Exact completed: "+GlobalVarsAndFunc.EVERY_DAY_SCAN_EXACT
        +" Similar Complete: "+GlobalVarsAndFunc.EVERY_DAY_SCAN_SIMILAR);

        // Both scans must be complete; otherwise nothing is posted even when a count is already
        // over the threshold.
        if(GlobalVarsAndFunc.EVERY_DAY_SCAN_EXACT && GlobalVarsAndFunc.EVERY_DAY_SCAN_SIMILAR){
            if(GlobalVarsAndFunc.getExactDuplicateInOneDay() >= notiLimit
                    || GlobalVarsAndFunc.getSimilarDuplicatesInOneDay() >= notiLimit){
                notifyDuplicates(nContext);
            }
        }
    }

    private void notifyDuplicates(Context nContext) {
        loadlanguage();
        // Opens SplashScreen as the launcher entry, wrapped as an immutable PendingIntent with
        // request code 0 so tapping the notification starts the app.
        Intent intent = new Intent(nContext, SplashScreen.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(nContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) nContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder mBuilder = new Notification.Builder(nContext);
        // The text repeats the limit-times-ten value from everyDayScan, placed between two
        // localized strings.
        mBuilder.setContentTitle("Remo Duplicate Photos Remover")
                .setContentText(nContext.getString(R.string.We_found_more_than)+
                        GlobalVarsAndFunc.getNotificationLimit(nContext)*10
                        +nContext.getString(R.string.duplicates_photos_in_your_mobile))
                .setSmallIcon(GlobalVarsAndFunc.getNotificationIcon())

                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // A fixed id means a later notification replaces the earlier one instead of stacking.
        notificationManager.notify(GlobalVarsAndFunc.oneDayScanId, mBuilder.build());

    }

    /**
     * Sets the default locale, pushes it into the context's resource configuration, then writes
     * the pair back to Setting with apply, which saves in the background.
     */
    private void setlocale(String lang,String country) {
        Log.e("language","inside setlocale");
        Locale locale = new Locale(lang,country);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        nContext.getResources().updateConfiguration(configuration, nContext.getResources().getDisplayMetrics());
        SharedPreferences.Editor editor = nContext.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit();
        editor.putString("My_Language", lang);
        editor.putString("MY_country", country);
        editor.apply();
        Log.e("language",lang+"............."+country);
    }

    /**
     * Reads My_Language and MY_country from Setting; if no language is saved, the current locale
     * stays, otherwise setlocale applies and re-saves the pair. Returns the language, which may be
     * empty.
     */
    public String loadlanguage()
    {
        Log.e("language","inside loadlanguage");
        SharedPreferences sharedPreferences = nContext.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String language = sharedPreferences.getString("My_Language", "");
        String lan_country = sharedPreferences.getString("MY_country", "");
        Log.e("language",language+"------"+lan_country);
        if (!language.isEmpty())
            setlocale(language, lan_country);
        return language;
    }

}
