/*
 * Wraps NotificationManagerCompat for the scan: createNotificationChannel must run before posting
 * on API 26 and up, initAndShowScanningProgressNotification builds the ongoing progress
 * notification that showNotification later updates, and the completion notification is posted
 * under its own id so it outlives cancelNotification.
 */
package com.pelbero.remoduplicatephotosremover.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;

//Notifications shown while and after scanning
public class notification {

    private static final String CHANNEL_ID = "1";
    //id of the "Scan Completed" notification, cancelled by PopUpDialog and DisplayDuplicateImages
    private static final int SCAN_COMPLETED_ID = 3;

    private final Context nContext;
    private final NotificationManagerCompat notificationManager;
    /**
     * Set only by initAndShowScanningProgressNotification; showNotification reuses it, so that
     * call must come first.
     */
    private NotificationCompat.Builder progressBuilder;

    public notification(Context context) {
        nContext = context;
        notificationManager = NotificationManagerCompat.from(context);
    }

    public void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    nContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            nContext.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public void initAndShowScanningProgressNotification() {
        // Indeterminate bar (max 0, progress 0) and ongoing, so it cannot be swiped away while the
        // scan runs.
        progressBuilder = new NotificationCompat.Builder(nContext, CHANNEL_ID)
                .setSmallIcon(GlobalVarsAndFunc.getNotificationIcon())
                .setContentTitle(nContext.getString(R.string.scanning_photos_please_wait))
                .setOngoing(true)
                .setProgress(0, 0, true);
        notificationManager.notify(GlobalVarsAndFunc.SCANNING_NOTIFICATION_ID, progressBuilder.build());
    }

    public void showNotification(String title, String text) {
        // Same id as the progress notification, so this replaces its title and text instead of
        // adding a second one.
        notificationManager.notify(GlobalVarsAndFunc.SCANNING_NOTIFICATION_ID, progressBuilder.setContentTitle(title).setContentText(text).build());
    }

    public void cancelNotification() {
        notificationManager.cancel(GlobalVarsAndFunc.SCANNING_NOTIFICATION_ID);
    }

    public void showNotificationafterscan(String title, String text) {
        // Auto-cancel removes it when the user taps it.
        notificationManager.notify(SCAN_COMPLETED_ID, new NotificationCompat.Builder(nContext, CHANNEL_ID)
                .setSmallIcon(GlobalVarsAndFunc.getNotificationIcon())
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .build());
    }

    public void cancelNotificationafterscan() {
        notificationManager.cancel(SCAN_COMPLETED_ID);
    }
}
