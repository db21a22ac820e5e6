package com.pelbero.remoduplicatephotosremover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.remoduplicatephotosremover.activity.DisplayDuplicateImages;
import com.pelbero.remoduplicatephotosremover.activity.MainActivity;
import com.pelbero.remoduplicatephotosremover.activity.ScanningForDuplicates;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.duplicatesphotosfragment.ExactDuplicates;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tests' one harness: the gallery, the scan from the home screen to the results screen, its exact tab. */
final class ScanFlow {

    /**
     * Each AsyncTask's doInBackground runs at once on a thread of its own, as a phone's is soon under way
     * (ScanningForDuplicates.onResume reads its flags); what it hands to the UI thread, and onPostExecute,
     * wait for the main looper. The network up or down, no scan state left over, the storage permissions,
     * Picasso's provider; registers and returns a fresh media store.
     */
    static TestMediaStore reset(boolean online) {
        // Joining means execute() returns only once doInBackground has finished, so a test needs
        // no waiting; what the task posts to the main looper still waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread thread = new Thread(task);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Executor.execute can throw no checked exception, so an interrupt comes out
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        // Wi-Fi, connected and available; null leaves the device with no active network.
        network(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
        // These statics outlive a test, so each test starts with no scan running, no counts and
        // nothing marked for deletion.
        GlobalVarsAndFunc.SCANNING_FLAG_EXACT = GlobalVarsAndFunc.SCANNING_FLAG_EXACT1 = false;
        GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR = GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR2 = false;
        GlobalVarsAndFunc.LINEAR_SEARCH_EXACT = GlobalVarsAndFunc.LINEAR_SEARCH_SIMILAR = false;
        GlobalVarsAndFunc.EVERY_DAY_SCAN_EXACT = GlobalVarsAndFunc.EVERY_DAY_SCAN_SIMILAR = false;
        GlobalVarsAndFunc.POP_ONLY_ONCE = GlobalVarsAndFunc.DEVICE_UNLOCK = false;
        GlobalVarsAndFunc.file_To_Be_Deleted_Similar.clear();
        GlobalVarsAndFunc.file_To_Be_Deleted_Preview_Exact.clear();
        GlobalVarsAndFunc.size_Of_File_Similar = 0L;
        GlobalVarsAndFunc.setExactDuplicateInOneDay(0);
        GlobalVarsAndFunc.setSimilarDuplicatesInOneDay(0);
        GlobalVarsAndFunc.setTotalDuplicatesExact(0);
        GlobalVarsAndFunc.setTotalDuplicatesSimilar(0);
        ExactDuplicates.index = -1;
        // Granted again because a test may have denied one, as rescanOnceGranted does.
        grantStoragePermissions();
        Robolectric.setupContentProvider(PicassoProvider.class); // a phone creates it at start
        // Replaces any earlier store on the media authority, so the scan queries the one returned.
        return TestMediaStore.register();
    }

    static void grantStoragePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS);
    }

    /** The active network; null for none. */
    static void network(NetworkInfo info) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /** Writes a photo of these bytes, dated {@code modified}, to the gallery folder and lists it. */
    static File photo(TestMediaStore media, String name, byte[] bytes, long modified) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), bytes);
        file.setLastModified(modified);
        // Only paths given to addImage are seen by the scan's query.
        return media.addImage(file);
    }

    /** A photo of {@code size} bytes of {@code fill} (same fill and size = exact copies). */
    static File photo(TestMediaStore media, String name, int size, int fill, long modified) throws IOException {
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) fill);
        return photo(media, name, bytes, modified);
    }

    /** A decodable photo: the bitmap as a PNG. */
    static File png(TestMediaStore media, String name, Bitmap bitmap, long modified) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the pixels come back as drawn; the quality 100 is ignored for PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return photo(media, name, png.toByteArray(), modified);
    }

    /** {@code count} identical 1000-byte photos (content named by tag), written now. */
    static List<File> photos(TestMediaStore media, String tag, int count) throws IOException {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Names are tag0.jpg, tag1.jpg and so on; the fill is the tag's first char, so tag a
            // gives 1000 bytes of 97. An empty tag throws here.
            files.add(photo(media, tag + i + ".jpg", 1000, tag.charAt(0), System.currentTimeMillis()));
        }
        return files;
    }

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the home screen's scan button: the intent of the scanning screen it starts. */
    static Intent scanIntent(MainActivity home) {
        home.findViewById(R.id.btn_scan).performClick();
        // Takes the intent off the queue; if the click started nothing this is null and
        // getComponent throws.
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanningForDuplicates.class.getName(), scan.getComponent().getClassName());
        return scan;
    }

    /** Shows the scanning screen of the intent, its scan run to the end: the intent of the results screen. */
    static Intent scan(Intent scanning) {
        ScanningForDuplicates screen = Robolectric.buildActivity(ScanningForDuplicates.class, scanning).setup().get();
        // Runs what the scan posted to the main thread, the start of the results screen among it.
        idle();
        Intent results = shadowOf(screen).getNextStartedActivity();
        assertEquals(DisplayDuplicateImages.class.getName(), results.getComponent().getClassName());
        return results;
    }

    /** The results screen of the intent, shown (the ad's load run): its memory popup is up. */
    static ActivityController<DisplayDuplicateImages> results(Intent intent) {
        ActivityController<DisplayDuplicateImages> results = Robolectric.buildActivity(DisplayDuplicateImages.class, intent).setup();
        // Lets the posted ad load run; after it the memory popup is up.
        idle();
        return results;
    }

    /** Home screen → scan button → the results screen, its memory popup left up or closed as a user would. */
    static DisplayDuplicateImages scanFromHome(boolean closePopup) {
        return show(scan(scanIntent(home())), closePopup);
    }

    /** Follows the scan the activity started (a rescan) to its results, closing the memory popup. */
    static DisplayDuplicateImages followScan(Activity from) {
        return show(scan(shadowOf(from).getNextStartedActivity()), true);
    }

    private static DisplayDuplicateImages show(Intent results, boolean closePopup) {
        DisplayDuplicateImages screen = results(results).get();
        if (closePopup) {
            // The latest dialog is the memory popup only because nothing else has opened since
            // results().
            ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonAccept).performClick();
        }
        return screen;
    }

    /** Rescan without the read permission, which is asked for and then granted: the intent the grant starts. */
    static Intent rescanOnceGranted(Activity results) {
        // Denied so the rescan has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(results).clickMenuItem(R.id.action_rescan);
        ShadowActivity.PermissionsRequest request = shadowOf(results).getLastRequestedPermission();
        shadowOf(results).getNextStartedActivity(); // the host's permission request
        // Granted before the result is delivered, so a check of the permission in the handler
        // passes.
        grantStoragePermissions();
        // Two grant results, whatever the request listed.
        results.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The scan the grant starts; the permission request was already taken off the queue.
        return shadowOf(results).getNextStartedActivity();
    }

    /** The exact tab's list, laid out. */
    static RecyclerView listed() {
        RecyclerView list = ExactDuplicates.recyclerViewForIndividualGrp;
        // A RecyclerView makes no view holders until measured and laid out; 1080 x 1920 is a
        // phone-sized screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static View row(int group) {
        // Null, and so a NullPointerException, for a group not bound within the 1920 px laid out.
        return listed().findViewHolderForAdapterPosition(group).itemView;
    }

    /** The photos' thumbnails of a listed group. */
    static ViewGroup thumbnails(int group) {
        return row(group).findViewById(R.id.ll_group_images);
    }

    static CheckBox photoBox(int group, int photo) {
        return thumbnails(group).getChildAt(photo).findViewById(R.id.cb_group_image);
    }

    /** Clicks the checkbox of a photo of a listed group. */
    static void markPhoto(int group, int photo) {
        photoBox(group, photo).performClick();
    }

    static void idle() {
        // Runs every task due now on the main looper; delayed ones stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a TextView of an activity, a dialog or a view. */
    static String text(Object in, int id) {
        // Anything neither an Activity nor a Dialog is cast to View; a missing id ends in a
        // NullPointerException.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
