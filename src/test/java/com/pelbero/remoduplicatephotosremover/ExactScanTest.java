package com.pelbero.remoduplicatephotosremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelbero.remoduplicatephotosremover.activity.DisplayDuplicateImages;
import com.pelbero.remoduplicatephotosremover.activity.MainActivity;
import com.pelbero.remoduplicatephotosremover.activity.ScanningForDuplicates;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.duplicatesphotosfragment.ExactDuplicates;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** The home screen's scan button and the exact (MD5) scan up to the results screen. */
@RunWith(RobolectricTestRunner.class)
public class ExactScanTest {

    private TestMediaStore media;

    @Before
    public void setUp() {
        media = resetForScan();
    }

    /**
     * Each AsyncTask's doInBackground runs at once on a thread of its own, as a phone's is soon under way
     * (ScanningForDuplicates.onResume reads its flags); what it hands to the UI thread, and onPostExecute,
     * wait for the main looper. No network, Picasso's provider, a fresh media store, no scan flag left over.
     */
    static TestMediaStore resetForScan() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread thread = new Thread(task);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        Robolectric.setupContentProvider(PicassoProvider.class); // a phone creates it at start
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GlobalVarsAndFunc.SCANNING_FLAG_EXACT = GlobalVarsAndFunc.SCANNING_FLAG_EXACT1 = false;
        GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR = GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR2 = false;
        GlobalVarsAndFunc.LINEAR_SEARCH_EXACT = GlobalVarsAndFunc.LINEAR_SEARCH_SIMILAR = false;
        GlobalVarsAndFunc.POP_ONLY_ONCE = false;
        return TestMediaStore.register();
    }

    /** Writes a photo of {@code size} bytes of {@code fill} (same fill and size = exact copies) and lists it. */
    static File addPhoto(TestMediaStore media, String name, int size, int fill, long modified) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) fill);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        file.setLastModified(modified);
        return media.addImage(file);
    }

    /** Home screen → scan button → the scanning screen, shown: its scan runs and ends (setup idles). */
    static ScanningForDuplicates startScanFromHome(MainActivity home) {
        return Robolectric.buildActivity(ScanningForDuplicates.class, scanIntent(home)).setup().get();
    }

    /** The scanning screen, resumed but not yet idled: its scan has not reached onPostExecute. */
    private static ScanningForDuplicates startScanStillRunning(MainActivity home) {
        return Robolectric.buildActivity(ScanningForDuplicates.class, scanIntent(home)).create().start().resume().get();
    }

    private static Intent scanIntent(MainActivity home) {
        home.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanningForDuplicates.class.getName(), scan.getComponent().getClassName());
        return scan;
    }

    /** Runs an exact scan from the home screen and opens the results screen it starts. */
    static DisplayDuplicateImages scanToResults() {
        AppStartTest.grantStoragePermissions();
        ScanningForDuplicates scanning = startScanFromHome(Robolectric.buildActivity(MainActivity.class).setup().get());
        idle();
        Intent results = shadowOf(scanning).getNextStartedActivity();
        assertEquals(DisplayDuplicateImages.class.getName(), results.getComponent().getClassName());
        DisplayDuplicateImages display = Robolectric.buildActivity(DisplayDuplicateImages.class, results).setup().get();
        idle();
        return display;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Object window, int id) {
        TextView view = window instanceof Activity ? ((Activity) window).findViewById(id) : ((Dialog) window).findViewById(id);
        return view.getText().toString();
    }

    @Test
    public void twoIdenticalPairsAndAUniquePhotoGiveTwoGroupsAndTheExtraCopiesSize() throws IOException {
        addPhoto(media, "a1.jpg", 3000, 'a', 1000);
        addPhoto(media, "b1.jpg", 5000, 'b', 2000);
        addPhoto(media, "u.jpg", 3000, 'u', 3000);
        addPhoto(media, "a2.jpg", 3000, 'a', 4000);
        addPhoto(media, "b2.jpg", 5000, 'b', 5000);

        DisplayDuplicateImages results = scanToResults();

        assertEquals(2, ExactDuplicates.recyclerViewForIndividualGrp.getAdapter().getItemCount());
        assertEquals("Duplicates Found: 2", text(results, R.id.dupes_found));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Exact Duplicates: 2", text(popup, R.id.duplicatesfoundafter));
        assertEquals("Memory Occupied: " + GlobalVarsAndFunc.getStringSizeLengthFile(3000 + 5000), text(popup, R.id.sizeofdupes));
    }

    @Test
    public void anEmptyGalleryGivesTheNoExactDuplicatesPopup() {
        GlobalVarsAndFunc.setTotalDuplicatesExact(2); // left by an earlier scan: the scan button resets it

        DisplayDuplicateImages results = scanToResults();

        assertEquals(0, ExactDuplicates.recyclerViewForIndividualGrp.getAdapter().getItemCount());
        assertEquals("Duplicates Found: 0", text(results, R.id.dupes_found));
        assertEquals("No exact duplicates found", text(ShadowDialog.getLatestDialog(), R.id.duplicatesfoundafter));
    }

    @Test
    public void theScanButtonAsksForTheReadPermissionAndScansOnceGranted() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_scan).performClick();

        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_MEDIA_IMAGES));
        shadowOf(home).getNextStartedActivity(); // the host's permission request
        assertNull(shadowOf(home).getNextStartedActivity());

        AppStartTest.grantStoragePermissions();
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ScanningForDuplicates.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringAScanAsksToStopYesGoesHomeNoKeepsScanning() throws IOException {
        addPhoto(media, "a1.jpg", 3000, 'a', 1000);
        addPhoto(media, "a2.jpg", 3000, 'a', 2000);
        AppStartTest.grantStoragePermissions();

        ScanningForDuplicates stopped = startScanStillRunning(Robolectric.buildActivity(MainActivity.class).setup().get());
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
