/*
 * Tests the background duplicate check. The splash's first start launches ScheduleScanning, which
 * sets an alarm for DeviceLockMonitorService, and that service is then run with the install time
 * set some days back. runCheck fills the gallery, starts the service, sends the screen-off
 * broadcast and destroys the service, after which the notification, the per-day count and the scan
 * flags are read. Fifteen days with 31 extra copies posts the notification, while 29 copies or
 * fourteen days post nothing.
 */
package com.pelbero.remoduplicatephotosremover;

import static com.pelbero.remoduplicatephotosremover.ScanFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelbero.remoduplicatephotosremover.activity.SplashScreen;
import com.pelbero.remoduplicatephotosremover.backgroundtask.ScheduleScanning;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.service.DeviceLockMonitorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The periodic duplicate check: its alarm, the scan on every 15th day and the notification. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale savedLocale = Locale.getDefault();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * setUp replaces this before each test, and again partway through the second test.
     */
    private TestMediaStore media;

    @Before
    public void setUp() {
        media = reset(false);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(savedLocale);
    }

    /** A gallery of {@code files} identical files, the install time {@code daysBack} days ago, the service run and the screen turned off. */
    private void runCheck(int files, int daysBack) throws IOException {
        photos(media, "p", files);
        // The check counts days from this time, which is set daysBack whole days before now.
        GlobalVarsAndFunc.setInitiateTimeForAlarm(app, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysBack));
        // startCommand(0, 1) passes no flags and start id 1, and the idle that follows lets the
        // service's work settle before the screen turns off.
        ServiceController<DeviceLockMonitorService> service = Robolectric.buildService(DeviceLockMonitorService.class).create().startCommand(0, 1);
        idle();
        // The screen-off broadcast is sent only after the service has started.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // The service is destroyed so the next runCheck starts a new one.
        service.destroy();
    }

    @Test
    public void theFirstStartSetsTheAlarmOfTheCheckOnce() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // The first start launches the scheduler service, which is read here as a started intent.
        Intent schedule = shadowOf(app).getNextStartedService();
        assertEquals(ScheduleScanning.class.getName(), schedule.getComponent().getClassName());

        ScheduleScanning scheduler = Robolectric.buildService(ScheduleScanning.class, schedule).create().startCommand(0, 1).get();
        // The alarm's PendingIntent must target the lock-monitor service.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(DeviceLockMonitorService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(GlobalVarsAndFunc.getInitiateScanningPermission(app));
        assertTrue(shadowOf(scheduler).isStoppedBySelf());

        // With the flag now set, a second splash start must start no scheduler.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void onThe15thDay31ExtraCopiesAreNotifiedWhenTheScreenGoesOff() throws IOException {
        // 32 identical photos leave 31 extra copies, one over 30.
        runCheck(32, 15);

        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("We found more than 30 duplicates photos in your mobile",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens the splash screen.
        assertEquals(SplashScreen.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void fewerThan30OrAnotherDayPostNothing() throws IOException {
        // 30 identical photos give 29 extra copies, so the scan runs and sets both flags but
        // nothing is posted.
        runCheck(30, 15);
        assertTrue(GlobalVarsAndFunc.EVERY_DAY_SCAN_EXACT && GlobalVarsAndFunc.EVERY_DAY_SCAN_SIMILAR);
        assertEquals(29, GlobalVarsAndFunc.getExactDuplicateInOneDay());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // setUp is run by hand to reset the state and the media store between the two checks.
        setUp();
        // This uses 32 photos but only 14 days back, so the exact scan flag stays false and
        // nothing is posted.
        runCheck(32, 14);
        assertFalse(GlobalVarsAndFunc.EVERY_DAY_SCAN_EXACT);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
