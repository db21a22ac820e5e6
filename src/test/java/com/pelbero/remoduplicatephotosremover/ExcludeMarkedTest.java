/*
 * Marks a photo on the exact results, excludes it through the lock icon and its two popups, and
 * rescans from the menu to check that the exclusion holds until the exceptions are cleared. Groups
 * and marks are read from GlobalVarsAndFunc, so the checks follow the app's shared static state,
 * not the views alone.
 */
package com.pelbero.remoduplicatephotosremover;

import static com.pelbero.remoduplicatephotosremover.ScanFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelbero.remoduplicatephotosremover.activity.DisplayDuplicateImages;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.beans.IndividualGroup;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The results screen's lock icon excludes the marked photos from the list and from later scans. */
@RunWith(RobolectricTestRunner.class)
public class ExcludeMarkedTest {

    private TestMediaStore media;

    @Before
    public void setUp() {
        // Each test starts from the state that reset returns and keeps the store to add photos.
        media = reset(true);
    }

    @Test
    public void anExcludedPhotosPairIsNotListedAgainUntilTheExceptionsAreCleared() throws IOException {
        photos(media, "a", 2);
        photos(media, "b", 2);
        DisplayDuplicateImages activity = scanFromHome(true);
        // This marks the second photo of the first group, and its path is taken while it is in the
        // marked list.
        markPhoto(0, 1);
        String excluded = GlobalVarsAndFunc.file_To_Be_Deleted_Exact.get(0).getImage();

        activity.findViewById(R.id.lock).performClick();
        // The lock popup is confirmed first, then the popup shown after the lock is closed.
        ShadowDialog.getLatestDialog().findViewById(R.id.lockOk).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.afterLockPopupBtn).performClick();
        // The first pair loses its excluded photo and is no longer a group, so only the other pair
        // remains.
        assertEquals(1, listed().getAdapter().getItemCount());
        assertFalse(listedPhotos().contains(excluded));
        assertEquals("Marked: 0 (0.00 KB)", text(activity, R.id.marked));
        assertEquals("Duplicates Found: 1", text(activity, R.id.dupes_found)); // of 2

        // The rescan opens a new results screen, so the returned activity is the one used from
        // here on.
        activity = rescan(activity);
        assertEquals(1, listed().getAdapter().getItemCount());
        assertFalse(listedPhotos().contains(excluded));

        // After the exceptions are cleared, the next rescan finds both pairs again.
        shadowOf(activity).clickMenuItem(R.id.action_clear_exception);
        assertEquals("Exceptions are cleared successfully", ShadowToast.getTextOfLatestToast());
        rescan(activity);
        assertEquals(2, listed().getAdapter().getItemCount());
        assertTrue(listedPhotos().contains(excluded));
    }

    @Test
    public void withNothingMarkedOrNoExceptionsTheUserIsTold() throws IOException {
        photos(media, "a", 2);
        DisplayDuplicateImages activity = scanFromHome(true);
        activity.findViewById(R.id.lock).performClick();
        // With nothing marked, the lock only shows this toast.
        assertEquals("Please select at least one photo", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_clear_exception);
        assertEquals("Exceptions are not found", ShadowToast.getTextOfLatestToast());
    }

    private static DisplayDuplicateImages rescan(DisplayDuplicateImages activity) {
        // The rescan menu item starts a new scan, and callers must use the results screen this
        // method returns.
        shadowOf(activity).clickMenuItem(R.id.action_rescan);
        return followScan(activity);
    }

    /** The photos of the groups the exact tab lists. */
    private static List<String> listedPhotos() {
        // Every image path of every exact group is collected in list order, and the list is empty
        // when there is no group.
        List<String> paths = new ArrayList<>();
        for (IndividualGroup group : GlobalVarsAndFunc.getGroupOfDuplicatesExact()) {
            for (ImageItem item : group.getIndividualGrpOfDupes()) {
                paths.add(item.getImage());
            }
        }
        return paths;
    }
}
