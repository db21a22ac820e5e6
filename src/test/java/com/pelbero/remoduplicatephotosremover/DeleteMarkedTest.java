package com.pelbero.remoduplicatephotosremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.remoduplicatephotosremover.activity.DisplayDuplicateImages;
import com.pelbero.remoduplicatephotosremover.activity.MainActivity;
import com.pelbero.remoduplicatephotosremover.activity.ScanningForDuplicates;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 6: the results screen's delete icon deletes the marked photos. */
@RunWith(RobolectricTestRunner.class)
public class DeleteMarkedTest {

    private TestMediaStore media;

    @Before
    public void setUp() {
        media = setUpScan();
    }

    @Test
    public void deletesThreeMarkedPhotosOfTwoGroupsAfterTheAdAndTheSystemsRequest() throws IOException {
        List<File> files = new ArrayList<>(photos(media, "a", 3));
        files.addAll(photos(media, "b", 3));
        DisplayDuplicateImages activity = scanFromHome();

        row(0).findViewById(R.id.cb_grp_checkbox).performClick(); // all but the group's first photo
        markPhoto(1, 1);
        activity.findViewById(R.id.delete).performClick(); // the ad is shown and closed, then the system asks
        assertEquals(4649, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        activity.onActivityResult(4649, Activity.RESULT_OK, null);
        idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("3 photos cleaned", text(popup.findViewById(R.id.cleaned_photo)));
        assertEquals("Memory Regained: 2.93 KB", text(popup.findViewById(R.id.cleaned_memory)));
        assertEquals(3, files.stream().filter(File::exists).count());
        assertEquals(1, listed().getAdapter().getItemCount());
        for (ImageItem kept : GlobalVarsAndFunc.getGroupOfDuplicatesExact().get(0).getIndividualGrpOfDupes()) {
            assertTrue(new File(kept.getImage()).exists());
        }
        popup.findViewById(R.id.dialogButtonok).performClick();
        assertEquals("Marked: 0 (0.00 KB)", text(activity.findViewById(R.id.marked)));
        assertEquals(3, GlobalVarsAndFunc.getPhotoCleaned(activity));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rateUsOk)); // after the first deletion
    }

    @Test
    public void withNothingMarkedOrAnSdCardPhotoWithoutGrantNothingIsDeleted() throws IOException {
        photos(media, "a", 2);
        DisplayDuplicateImages activity = scanFromHome();
        activity.findViewById(R.id.delete).performClick();
        assertEquals("Please select at least one photo", ShadowToast.getTextOfLatestToast());

        // the gallery lies on a removable card (the app's files folder is on it) and no folder grant is stored
        ShadowEnvironment.setExternalStorageRemovable(activity.getExternalFilesDir(null), true);
        markPhoto(0, 1);
        activity.findViewById(R.id.delete).performClick();
        activity.onActivityResult(4649, Activity.RESULT_OK, null);
        idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_permission_grand));
        assertEquals(0, GlobalVarsAndFunc.getPhotoCleaned(activity));
        assertEquals(1, listed().getAdapter().getItemCount());
    }

    /** Static state the scan-to-results flow depends on, the network up; registers and returns the gallery. */
    static TestMediaStore setUpScan() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // background work runs on the main looper after the caller returns, as it would on its own thread
        ShadowPausedAsyncTask.overrideExecutor(task -> new Handler(Looper.getMainLooper()).post(task));
        GlobalVarsAndFunc.SCANNING_FLAG_EXACT = GlobalVarsAndFunc.SCANNING_FLAG_EXACT1 = false;
        GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR = GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR2 = false;
        GlobalVarsAndFunc.LINEAR_SEARCH_EXACT = GlobalVarsAndFunc.LINEAR_SEARCH_SIMILAR = false;
        GlobalVarsAndFunc.POP_ONLY_ONCE = false;
        GlobalVarsAndFunc.file_To_Be_Deleted_Similar.clear();
        GlobalVarsAndFunc.size_Of_File_Similar = 0L;
        ExactDuplicates.index = -1;
        AppStartTest.grantStoragePermissions();
        Robolectric.setupContentProvider(PicassoProvider.class); // a phone creates it at start
        return TestMediaStore.register();
    }

    /** Lists count identical 1000-byte photos (content named by tag) in the gallery. */
    static List<File> photos(TestMediaStore media, String tag, int count) throws IOException {
        File dcim = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dcim.mkdirs();
        byte[] bytes = new byte[1000];
        Arrays.fill(bytes, (byte) tag.charAt(0));
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(dcim, tag + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            files.add(media.addImage(file));
        }
        return files;
    }

    /** The home screen's scan button, followed to the results screen. */
    static DisplayDuplicateImages scanFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_scan).performClick();
        return followScan(home);
    }

    /** Follows the scan the activity started to its results, dismissing the memory popup as a user would. */
    static DisplayDuplicateImages followScan(Activity from) {
        ScanningForDuplicates scan = Robolectric.buildActivity(ScanningForDuplicates.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        DisplayDuplicateImages results = Robolectric.buildActivity(DisplayDuplicateImages.class,
                shadowOf(scan).getNextStartedActivity()).setup().get();
        idle(); // the ad's load
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonAccept).performClick();
        return results;
    }

    /** The exact tab's list, laid out. */
    static RecyclerView listed() {
        RecyclerView list = ExactDuplicates.recyclerViewForIndividualGrp;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static View row(int group) {
        return listed().findViewHolderForAdapterPosition(group).itemView;
    }

    /** Clicks the checkbox of a photo of a listed group. */
    static void markPhoto(int group, int photo) {
        ViewGroup images = row(group).findViewById(R.id.ll_group_images);
        images.getChildAt(photo).findViewById(R.id.cb_group_image).performClick();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
