/*
 * Exercises the results screen's delete action on exact duplicates. Photos are written to a test
 * media store, scanned from home and marked through the list rows, and they are deleted once the
 * system delete request, code 4649, is answered. The checks cover the cleaned-photos popup, the
 * files left on disk, the regrouped list, the marked and found counters, and the stored count of
 * cleaned photos.
 */
package com.pelbero.remoduplicatephotosremover;

import static com.pelbero.remoduplicatephotosremover.ScanFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.pelbero.remoduplicatephotosremover.activity.DisplayDuplicateImages;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The results screen's delete icon deletes the marked photos. */
@RunWith(RobolectricTestRunner.class)
public class DeleteMarkedTest {

    private TestMediaStore media;

    @Before
    public void setUp() {
        // Each test starts from the state that reset returns and keeps the media store to add
        // photos and to allow delete requests.
        media = reset(true);
    }

    @Test
    public void deletesThreeMarkedPhotosOfTwoGroupsAfterTheAdAndTheSystemsRequest() throws IOException {
        // This makes two groups of three identical photos, "a" and "b", so each group has two
        // extra copies and the screen shows 4 found.
        List<File> files = new ArrayList<>(photos(media, "a", 3));
        files.addAll(photos(media, "b", 3));
        DisplayDuplicateImages activity = scanFromHome(true);

        row(0).findViewById(R.id.cb_grp_checkbox).performClick(); // all but the group's first photo
        // The group box has already marked two photos of group 0, so this third mark gives 3
        // marked photos across both groups.
        markPhoto(1, 1);
        assertEquals("Duplicates Found: 4", text(activity, R.id.dupes_found));
        activity.findViewById(R.id.delete).performClick(); // the ad is shown and closed, then the system asks
        assertEquals(4649, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // The store is told to allow the request before RESULT_OK is delivered with the same code
        // the screen used.
        media.allowDeleteRequest();
        activity.onActivityResult(4649, Activity.RESULT_OK, null);
        idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("3 photos cleaned", text(popup, R.id.cleaned_photo));
        assertEquals("Memory Regained: 2.93 KB", text(popup, R.id.cleaned_memory));
        // Three of the six files are deleted, so three are left on disk.
        assertEquals(3, files.stream().filter(File::exists).count());
        // Group a keeps one photo and is no longer a group, while group b keeps two, so one group
        // remains and its single extra copy gives "Duplicates Found: 1" below.
        assertEquals(1, listed().getAdapter().getItemCount());
        for (ImageItem kept : GlobalVarsAndFunc.getGroupOfDuplicatesExact().get(0).getIndividualGrpOfDupes()) {
            assertTrue(new File(kept.getImage()).exists());
        }
        popup.findViewById(R.id.dialogButtonok).performClick();
        assertEquals("Marked: 0 (0.00 KB)", text(activity, R.id.marked));
        assertEquals("Duplicates Found: 1", text(activity, R.id.dupes_found));
        assertEquals(3, GlobalVarsAndFunc.getPhotoCleaned(activity));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rateUsOk)); // after the first deletion
    }

    @Test
    public void withNothingMarkedNothingIsDeletedAndAnSdCardPhotoTheSystemDeletedNeedsNoGrant() throws IOException {
        photos(media, "a", 2);
        DisplayDuplicateImages activity = scanFromHome(true);
        activity.findViewById(R.id.delete).performClick();
        assertEquals("Please select at least one photo", ShadowToast.getTextOfLatestToast());

        // the gallery lies on a removable card (the app's files folder is on it) and no folder grant is stored
        ShadowEnvironment.setExternalStorageRemovable(activity.getExternalFilesDir(null), true);
        markPhoto(0, 1);
        // The path is read while the photo is still in the marked list.
        File marked = new File(GlobalVarsAndFunc.file_To_Be_Deleted_Exact.get(0).getImage());
        activity.findViewById(R.id.delete).performClick();
        media.allowDeleteRequest();
        activity.onActivityResult(4649, Activity.RESULT_OK, null);
        idle();
        // Only the marked copy of the pair goes, which leaves a lone photo and so no group.
        assertEquals("1 photos cleaned", text(ShadowDialog.getLatestDialog(), R.id.cleaned_photo));
        assertFalse(marked.exists());
        assertEquals(1, GlobalVarsAndFunc.getPhotoCleaned(activity));
        assertEquals(0, listed().getAdapter().getItemCount());
    }
}
