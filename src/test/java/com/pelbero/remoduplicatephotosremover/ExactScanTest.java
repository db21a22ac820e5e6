/*
 * Runs the home screen's scan button and the exact scan through ScanningForDuplicates up to
 * DisplayDuplicateImages, using photos written into a test media store. It checks grouping and
 * popup texts for a gallery with duplicates, an empty one and a rescanned one, the read-permission
 * request before a scan, and the back-button dialog that stops or continues a running scan. Group
 * data is read from the static state in GlobalVarsAndFunc and ExactDuplicates.
 */
package com.pelbero.remoduplicatephotosremover;

import static com.pelbero.remoduplicatephotosremover.ScanFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.pelbero.remoduplicatephotosremover.activity.DisplayDuplicateImages;
import com.pelbero.remoduplicatephotosremover.activity.MainActivity;
import com.pelbero.remoduplicatephotosremover.activity.ScanningForDuplicates;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.duplicatesphotosfragment.ExactDuplicates;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/** The home screen's scan button and the exact (MD5) scan up to the results screen. */
@RunWith(RobolectricTestRunner.class)
public class ExactScanTest {

    private TestMediaStore media;

    @Before
    public void setUp() {
        // Each test starts from the state that reset returns, and the store is kept to add photos.
        media = reset(false);
    }

    /** The scanning screen, resumed but not yet idled: its scan has not reached onPostExecute. */
    private static ScanningForDuplicates startScanStillRunning(MainActivity home) {
        // The activity is built without setup or idling, so the scan's background work stays
        // pending and back can still interrupt it.
        return Robolectric.buildActivity(ScanningForDuplicates.class, scanIntent(home)).create().start().resume().get();
    }

    @Test
    public void twoIdenticalPairsAndAUniquePhotoGiveTwoGroupsAndTheExtraCopiesSize() throws IOException {
        // a1 and a2 match, as do b1 and b2, while u.jpg shares the a pair's 3000 but not its 'a'
        // and joins no group, which gives two groups.
        photo(media, "a1.jpg", 3000, 'a', 1000);
        photo(media, "b1.jpg", 5000, 'b', 2000);
        photo(media, "u.jpg", 3000, 'u', 3000);
        photo(media, "a2.jpg", 3000, 'a', 4000);
        photo(media, "b2.jpg", 5000, 'b', 5000);

        DisplayDuplicateImages results = scanFromHome(false);

        assertEquals(2, ExactDuplicates.recyclerViewForIndividualGrp.getAdapter().getItemCount());
        assertEquals("Duplicates Found: 2", text(results, R.id.dupes_found));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Exact Duplicates: 2", text(popup, R.id.duplicatesfoundafter));
        // There is one extra copy per group, so 3000 + 5000 = 8000 goes through the app's size
        // formatter.
        assertEquals("Memory Occupied: " + GlobalVarsAndFunc.getStringSizeLengthFile(3000 + 5000), text(popup, R.id.sizeofdupes));
        assertNull(ShadowToast.getTextOfLatestToast()); // offline, the screen opens without a deletion of its own
    }

    @Test
    public void anEmptyGalleryGivesTheNoExactDuplicatesPopup() {
        GlobalVarsAndFunc.setTotalDuplicatesExact(2); // left by an earlier scan: the scan button resets it

        DisplayDuplicateImages results = scanFromHome(false);

        assertEquals(0, ExactDuplicates.recyclerViewForIndividualGrp.getAdapter().getItemCount());
        assertEquals("Duplicates Found: 0", text(results, R.id.dupes_found));
        assertEquals("No exact duplicates found", text(ShadowDialog.getLatestDialog(), R.id.duplicatesfoundafter));
    }

    @Test
    public void theScanButtonAsksForTheReadPermissionAndScansOnceGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES); // granted by reset
        MainActivity home = home();
        // The click only asks for the permission, and after the request's host intent is skipped
        // no scan screen may follow.
        home.findViewById(R.id.btn_scan).performClick();

        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_MEDIA_IMAGES));
        shadowOf(home).getNextStartedActivity(); // the host's permission request
        assertNull(shadowOf(home).getNextStartedActivity());

        grantStoragePermissions();
        // Request code 1 with the single permission granted must start the scan screen directly.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ScanningForDuplicates.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRescanWithoutTheReadPermissionScansAfreshOnceGranted() throws IOException {
        photo(media, "a1.jpg", 3000, 'a', 1000);
        // The second copy is kept so that it can be removed after the first scan.
        File copy = photo(media, "a2.jpg", 3000, 'a', 2000);
        DisplayDuplicateImages results = scanFromHome(true);
        assertEquals("Duplicates Found: 1", text(results, R.id.dupes_found));
        copy.delete(); // deleted since: the rescan finds no duplicates

        Intent scanning = rescanOnceGranted(results);
        assertEquals(ScanningForDuplicates.class.getName(), scanning.getComponent().getClassName());
        assertNull(shadowOf(results).getNextStartedActivity()); // one scan
        // The fresh scan sees only a1, so no duplicate is found.
        assertEquals("Duplicates Found: 0", text(results(scan(scanning)).get(), R.id.dupes_found));
    }

    @Test
    public void backDuringAScanAsksToStopYesGoesHomeNoKeepsScanning() throws IOException {
        photo(media, "a1.jpg", 3000, 'a', 1000);
        photo(media, "a2.jpg", 3000, 'a', 2000);

        // Back while the scan is still pending opens the stop dialog.
        ScanningForDuplicates stopped = startScanStillRunning(home());
        stopped.onBackPressed();
        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Stop Scanning", shadowOf(stop).getTitle().toString());
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent home = shadowOf(stopped).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertNull(shadowOf(stopped).getNextStartedActivity());

        // the next scan from home runs although the stopped one left the cancel flag set
        ScanningForDuplicates kept = startScanStillRunning(Robolectric.buildActivity(MainActivity.class, home).setup().get());
        kept.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(DisplayDuplicateImages.class.getName(), shadowOf(kept).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, GlobalVarsAndFunc.getGroupOfDuplicatesExact().size());
    }
}
