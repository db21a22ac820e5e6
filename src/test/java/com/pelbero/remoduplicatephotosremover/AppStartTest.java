/*
 * Drives the launcher SplashScreen under Robolectric through its permission request and its timed
 * or tapped move to MainActivity, and checks that library resource ids resolve to the expected
 * names. Started intents are read off the activity's shadow in order, so a bare
 * getNextStartedActivity call discards one intent before the next one is asserted. Looper time is
 * advanced with idleFor, so delayed posts run without real waiting.
 */
package com.pelbero.remoduplicatephotosremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.pelbero.remoduplicatephotosremover.activity.MainActivity;
import com.pelbero.remoduplicatephotosremover.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** The app's start: the launcher SplashScreen, its permissions, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashAsksForTheMissingPermissionsAndTheGrantOpensTheHomeScreen() {
        // setup runs create, start and resume and makes the activity visible, so isShown on the
        // splash view can be true.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        assertTrue(splash.findViewById(R.id.splashscreen).isShown());
        // containsAll lets the request carry more permissions besides these two.
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS)));
        shadowOf(splash).getNextStartedActivity(); // the host's permission request
        // Six seconds is past the five that are enough elsewhere for the delay, so with the
        // permissions missing nothing may start even after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.splashscreen).performClick(); // asks again
        shadowOf(splash).getNextStartedActivity(); // the host's permission request
        ScanFlow.grantStoragePermissions();
        // The grant helper runs before the callback, which then gets request code 1, the
        // permissions the splash last asked for, and two results of 0, which is
        // PackageManager.PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(1, shadowOf(splash).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withPermissionsTheHomeScreenFollowsTheSplashDelayOrATap() {
        ScanFlow.grantStoragePermissions();
        SplashScreen waiting = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // With the permissions granted, five seconds of looper time is enough for the delayed move
        // home without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());

        SplashScreen tapped = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // On a fresh splash the tap starts home at once, without the looper being advanced.
        tapped.findViewById(R.id.splashscreen).performClick();
        Intent home = shadowOf(tapped).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The started intent is fed to a MainActivity build, so the home screen must set up from
        // exactly that intent.
        Robolectric.buildActivity(MainActivity.class, home).setup();
    }

    /** The committed androidx R files keep their numeric ids: the resource table must give them the same names. */
    @Test
    public void committedLibraryIdsMatchTheResourceTable() {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        // Each id from a library R class is looked up in the app's resource table, and a different
        // name means that id now points at another resource.
        assertEquals("cardview_light_background", res.getResourceEntryName(androidx.cardview.R.color.cardview_light_background));
        assertEquals("fastscroll_default_thickness", res.getResourceEntryName(androidx.recyclerview.R.dimen.fastscroll_default_thickness));
        assertEquals("view_tree_lifecycle_owner", res.getResourceEntryName(androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner));
        assertEquals("CardView", res.getResourceEntryName(androidx.cardview.R.style.CardView));
    }
}
