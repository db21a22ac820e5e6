/*
 * Exercises the results screen's exact tab after an exact scan with no network. setUp writes five
 * photos filled with 'a' (3000 bytes) or 'b' (5000 bytes) at rising dates, so the scan yields a
 * group of three and a group of two. Tests reach rows and checkboxes through ScanFlow's helpers
 * and read marks from GlobalVarsAndFunc.file_To_Be_Deleted_Exact, the list the screen fills as
 * boxes are ticked. Sorting is checked by ticking each box in turn to learn which ImageItem sits
 * there, then comparing neighbours by the chosen key.
 */
package com.pelbero.remoduplicatephotosremover;

import static com.pelbero.remoduplicatephotosremover.ScanFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.pelbero.remoduplicatephotosremover.activity.DisplayDuplicateImages;
import com.pelbero.remoduplicatephotosremover.activity.MainActivity;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.beans.IndividualGroup;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.ToLongFunction;

/** The results screen's exact tab: its rows, marking photos and groups, select all, sorting and back. */
@RunWith(RobolectricTestRunner.class)
public class ResultsListTest {

    /**
     * Replaced by sortAndCheck with a rebuilt screen, so later checks read the current one.
     */
    private DisplayDuplicateImages results;
    /**
     * The sort test edits sizes on these items and expects the screen to order by the edited
     * values.
     */
    private List<IndividualGroup> groups;

    /** An exact scan of two groups: three copies of one photo and two of another. */
    @Before
    public void setUp() throws IOException {
        // No active network for this scan.
        TestMediaStore media = reset(false);
        // Interleaved dates: within each group the dates rise, 1.0M, 2.0M, 3.0M for 'a' and 1.5M,
        // 2.5M for 'b'.
        photo(media, "a1.jpg", 3000, 'a', 1_000_000);
        photo(media, "b1.jpg", 5000, 'b', 1_500_000);
        photo(media, "a2.jpg", 3000, 'a', 2_000_000);
        photo(media, "b2.jpg", 5000, 'b', 2_500_000);
        photo(media, "a3.jpg", 3000, 'a', 3_000_000);
        results = scanFromHome(false);
        groups = GlobalVarsAndFunc.getGroupOfDuplicatesExact();
        // Both groups must exist before any test reads rows 0 and 1.
        assertEquals(2, groups.size());
    }

    @Test
    public void tickingAPhotoMarksItAndUntickingUnmarksIt() {
        // Assumes row 0 shows group 0 and its boxes follow the list order.
        ImageItem photo = groups.get(0).getIndividualGrpOfDupes().get(1);
        photoBox(0, 1).performClick();
        assertEquals(Arrays.asList(photo), GlobalVarsAndFunc.file_To_Be_Deleted_Exact);
        // The label shows the count and the total of marked sizes.
        assertEquals("Marked: 1 (" + GlobalVarsAndFunc.getStringSizeLengthFile(photo.getSizeOfTheFile()) + ")", text(results, R.id.marked));

        photoBox(0, 1).performClick();
        assertTrue(GlobalVarsAndFunc.file_To_Be_Deleted_Exact.isEmpty());
        // With nothing marked the size reads "0.00 KB".
        assertEquals("Marked: 0 (0.00 KB)", text(results, R.id.marked));
    }

    @Test
    public void theGroupBoxMarksAllButTheFirstPhotoOfItsGroup() {
        // The group order is not assumed: picks the index of the group of three; the other is 1 -
        // three.
        int three = groups.get(0).getIndividualGrpOfDupes().size() == 3 ? 0 : 1;
        row(three).findViewById(R.id.cb_grp_checkbox).performClick();

        List<ImageItem> photos = groups.get(three).getIndividualGrpOfDupes();
        // subList(1, 3) is the second and third photo; the first is kept.
        assertEquals(photos.subList(1, 3), GlobalVarsAndFunc.file_To_Be_Deleted_Exact);
        // Two copies of 3000 bytes, 6000 in all.
        assertEquals("Marked: 2 (" + GlobalVarsAndFunc.getStringSizeLengthFile(6000) + ")", text(results, R.id.marked));
        assertBoxes(three, false, true, true);
        // The other row is untouched: both its boxes unchecked.
        assertBoxes(1 - three, false, false);
    }

    @Test
    public void selectAllMarksAllButEachGroupsFirstAndDeselectAllClears() {
        shadowOf(results).clickMenuItem(R.id.action_selectall);
        List<ImageItem> marked = new ArrayList<>();
        for (IndividualGroup group : groups) {
            // Expected order is group 0's photos after the first, then group 1's.
            marked.addAll(group.getIndividualGrpOfDupes().subList(1, group.getIndividualGrpOfDupes().size()));
        }
        assertEquals(marked, GlobalVarsAndFunc.file_To_Be_Deleted_Exact);
        // Two 'a' copies and one 'b': 3000 + 3000 + 5000 = 11000 bytes.
        assertEquals("Marked: 3 (" + GlobalVarsAndFunc.getStringSizeLengthFile(3000 + 3000 + 5000) + ")", text(results, R.id.marked));
        for (int row = 0; row < 2; row++) {
            for (int i = 0; i < groups.get(row).getIndividualGrpOfDupes().size(); i++) {
                // A box is checked exactly when it is not the group's first.
                assertEquals(i > 0, photoBox(row, i).isChecked());
            }
        }

        shadowOf(results).clickMenuItem(R.id.action_deselectall);
        assertTrue(GlobalVarsAndFunc.file_To_Be_Deleted_Exact.isEmpty());
        assertEquals("Marked: 0 (0.00 KB)", text(results, R.id.marked));
        // A new boolean array is all false, so every box of row 0 must be clear.
        assertBoxes(0, new boolean[groups.get(0).getIndividualGrpOfDupes().size()]);
    }

    @Test
    public void eachSortChoiceOrdersEveryGroupAndIsKeptWhenTheTabIsReopened() {
        // copies of a photo share one size: distinct sizes, in another order than the dates, show the size orders
        long[] sizes = {2000, 1000, 3000};
        // The pair gets 2000, 1000 and the trio 2000, 1000, 3000 in list order, so size order
        // differs from date order.
        for (IndividualGroup group : groups) {
            for (int i = 0; i < group.getIndividualGrpOfDupes().size(); i++) {
                group.getIndividualGrpOfDupes().get(i).setSizeOfTheFile(sizes[i]);
            }
        }
        ToLongFunction<ImageItem> date = ImageItem::getDateAndTime;
        ToLongFunction<ImageItem> size = ImageItem::getSizeOfTheFile;
        // Direction -1: each next key must be strictly smaller, e.g. 3000, 2000, 1000 for the
        // trio.
        sortAndCheck(R.id.sizeDown, size, -1);
        sortAndCheck(R.id.dateDown, date, -1);
        sortAndCheck(R.id.sizeUp, size, 1);
        sortAndCheck(R.id.dateUp, date, 1);
    }

    @Test
    public void backAsksFirstNoStaysYesGoesHome() {
        results.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(results.isFinishing());
        results.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to go back?", text(dialog, android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    /** Sort by → the choice → OK; then the shown order, and again on a reopened results screen. */
    private void sortAndCheck(int choice, ToLongFunction<ImageItem> key, int direction) {
        shadowOf(results).clickMenuItem(R.id.action_sort_by);
        Dialog sortBy = ShadowDialog.getLatestDialog();
        sortBy.findViewById(choice).performClick();
        sortBy.findViewById(R.id.sortOk).performClick();
        assertShownInOrder(key, direction);

        // Rebuilt from the same intent, so the second check proves the choice outlives the screen.
        results = Robolectric.buildActivity(DisplayDuplicateImages.class, results.getIntent()).setup().get();
        idle();
        assertShownInOrder(key, direction);
    }

    /** Reads each row's photos as shown (ticking a box marks its photo) and checks they follow the key. */
    private void assertShownInOrder(ToLongFunction<ImageItem> key, int direction) {
        // Only two rows exist.
        for (int row = 0; row < 2; row++) {
            List<ImageItem> shown = new ArrayList<>();
            for (int i = 0; i < thumbnails(row).getChildCount(); i++) {
                // Nothing else is marked here, so ticking one box leaves just its photo at index
                // 0; unticking empties the list for the next box.
                photoBox(row, i).performClick();
                shown.add(GlobalVarsAndFunc.file_To_Be_Deleted_Exact.get(0));
                photoBox(row, i).performClick();
            }
            // Every photo of the group must be shown.
            assertEquals(groups.get(row).getIndividualGrpOfDupes().size(), shown.size());
            for (int i = 1; i < shown.size(); i++) {
                assertTrue("row " + row + " photo " + i,
                        direction * Long.compare(key.applyAsLong(shown.get(i)), key.applyAsLong(shown.get(i - 1))) > 0);
            }
        }
    }

    /**
     * The number of expected flags must equal the row's thumbnails before each box is compared.
     */
    private void assertBoxes(int row, boolean... checked) {
        assertEquals(checked.length, thumbnails(row).getChildCount());
        for (int i = 0; i < checked.length; i++) {
            assertEquals(checked[i], photoBox(row, i).isChecked());
        }
    }
}
