/*
 * Runs the similar scan, started from the alert the similar tab raises on the exact results
 * screen, over PNGs drawn by photo, and checks which photos it groups. It also checks how the
 * matching level dialog sets the level stored in GlobalVarsAndFunc and the thresholds the next
 * scan uses. Native graphics mode makes the drawn bitmaps encode and decode with real pixels.
 * photo draws a 4 x 4 grid of colour blocks plus a chosen change; similarScanFromTheTab selects
 * tab 1, accepts the alert and follows the scan it started to new results.
 */
package com.pelbero.remoduplicatephotosremover;

import static com.pelbero.remoduplicatephotosremover.ScanFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.CheckBox;

import com.google.android.material.tabs.TabLayout;
import com.pelbero.remoduplicatephotosremover.activity.DisplayDuplicateImages;
import com.pelbero.remoduplicatephotosremover.activity.MainActivity;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.duplicatesphotosfragment.SimilarDuplicates;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.stream.Collectors;

/** The similar scan from the similar tab's alert, its groups on the similar tab and the matching level. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarScanTest {

    /**
     * Registered by reset; photo writes every image into it.
     */
    private TestMediaStore media;

    @Before
    public void setUp() {
        // Connected network and scan flags cleared before each test.
        media = reset(true);
    }

    @Test
    public void similarScanGroupsTheNearIdenticalPhotosOnTheSimilarTab() throws IOException {
        // All 800 px: the original, a few changed pixels, inverted colours, a brighter centre;
        // small.png is the same pattern at 200 px.
        String original = photo("a.png", 800, 0).getAbsolutePath();
        String touched = photo("b.png", 800, 1).getAbsolutePath();
        photo("c.png", 800, 2);
        String brighter = photo("d.png", 800, 4).getAbsolutePath();
        photo("small.png", 200, 0);

        // An exact scan from home first, then the similar scan from its tab.
        DisplayDuplicateImages results = similarScanFromTheTab(scanFromHome(true));

        assertEquals(1, ((TabLayout) results.findViewById(R.id._tabs)).getSelectedTabPosition());
        // A single group: the original, the touched and the brighter photo; the inverted and the
        // small one stay out.
        assertEquals(1, SimilarDuplicates.recyclerViewForIndividualGrp.getAdapter().getItemCount());
        assertEquals(Set.of(original, touched, brighter), GlobalVarsAndFunc.getGroupOfDuplicatesSimilar().get(0)
                .getIndividualGrpOfDupes().stream().map(ImageItem::getImage).collect(Collectors.toSet()));
        // 2 for the group of three photos, one fewer than its count.
        assertEquals(results.getString(R.string.Similar_Duplicates) + 2, // the memory popup
                text(ShadowDialog.getLatestDialog(), R.id.duplicatesfoundafter));

        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonAccept).performClick();
        // Going home and running an exact scan must leave the similar tab empty.
        shadowOf(results).clickMenuItem(R.id.action_home); // then an exact scan: no old similar group
        assertEquals(MainActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        scanFromHome(true);
        assertEquals(0, SimilarDuplicates.recyclerViewForIndividualGrp.getAdapter().getItemCount());
    }

    @Test
    public void theMatchingLevelSetByTheBarIsTheOneTheNextScanUses() throws IOException {
        photo("a.png", 800, 0);
        photo("patched.png", 800, 3); // 36 of the 81 centre samples differ: similar at level 1, not at 7
        DisplayDuplicateImages exact = scanFromHome(true);

        Dialog dialog = openMatchingLevels(exact);
        DiscreteSeekBar bar = dialog.findViewById(R.id.seekbarWithIntervals);
        CheckBox defaultBox = dialog.findViewById(R.id.default_check_box);
        // The default box starts checked, at level 7 as asserted below.
        assertTrue(defaultBox.isChecked());
        // Moving the bar stores level 2 at once, shows "20%" and clears the default box.
        bar.setProgress(2);
        assertEquals(2, GlobalVarsAndFunc.getCurrentMatchingLevel(exact));
        assertEquals("20%", text(dialog, R.id.matching_level_offsets));
        assertFalse(defaultBox.isChecked());
        // The default box restores level 7 and "70%".
        defaultBox.performClick();
        assertEquals(7, GlobalVarsAndFunc.getCurrentMatchingLevel(exact));
        assertEquals("70%", text(dialog, R.id.matching_level_offsets));
        // Cancel leaves level 7 even though the bar was just moved to 1.
        bar.setProgress(1);
        dialog.findViewById(R.id.dialog_matching_level_cancel).performClick();
        assertEquals(7, GlobalVarsAndFunc.getCurrentMatchingLevel(exact));

        // At level 7 the patched photo is not grouped; the thresholds follow the level.
        DisplayDuplicateImages similar = similarScanFromTheTab(exact); // at the stored level 7
        assertEquals(0, GlobalVarsAndFunc.getGroupOfDuplicatesSimilar().size());
        assertEquals(26, GlobalVarsAndFunc.THRESHOLD_COUNT_SEG_1TO8);
        assertEquals(68, GlobalVarsAndFunc.THRESHOLD_COUNT_SEG_9);

        dialog = openMatchingLevels(similar);
        ((DiscreteSeekBar) dialog.findViewById(R.id.seekbarWithIntervals)).setProgress(1);
        dialog.findViewById(R.id.dialog_matching_level_ok).performClick();
        shadowOf(similar).clickMenuItem(R.id.action_rescan);
        DisplayDuplicateImages rescanned = followScan(similar);
        assertEquals(1, GlobalVarsAndFunc.getCurrentMatchingLevel(similar));
        // At level 1 the patched pair forms one group, with lower thresholds than at 7.
        assertEquals(1, GlobalVarsAndFunc.getGroupOfDuplicatesSimilar().size());
        assertEquals(15, GlobalVarsAndFunc.THRESHOLD_COUNT_SEG_1TO8);
        assertEquals(20, GlobalVarsAndFunc.THRESHOLD_COUNT_SEG_9);

        // After a similar scan, a rescan granted its read permission again carries similarScan
        // true.
        assertTrue(rescanOnceGranted(rescanned).getBooleanExtra("similarScan", false)); // a similar scan again
    }

    /**
     * The settings menu item opens the matching level dialog, read as the latest dialog.
     */
    private Dialog openMatchingLevels(Activity results) {
        shadowOf(results).clickMenuItem(R.id.action_setting);
        return ShadowDialog.getLatestDialog();
    }

    /** The similar tab's alert: its accept button starts the similar scan. */
    private DisplayDuplicateImages similarScanFromTheTab(DisplayDuplicateImages exactResults) {
        ((TabLayout) exactResults.findViewById(R.id._tabs)).getTabAt(1).select();
        // Selecting tab 1 raises the alert; its accept button starts the scan.
        ShadowDialog.getLatestDialog().findViewById(R.id.ButtonAccept).performClick();
        // followScan reads the activity exactResults started and closes the new memory popup.
        return followScan(exactResults);
    }

    /**
     * A PNG of 4 x 4 colour blocks; variant 1 has a few pixels changed, 2 inverts the colours, 3
     * paints the left half of the centre (thumbnail columns 36..47, rows 36..59) another colour and 4
     * makes the centre (thumbnail 36..59, the 81 centre samples) 20 brighter.
     */
    private File photo(String name, int size, int variant) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // For 800 px each block is 200 px square.
        float block = size / 4f;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // Block i = 2, j = 1 is rgb(120, 60, 90); variant 2 inverts it to rgb(135, 195,
                // 165).
                int r = i * 60, g = j * 60, b = (i + j) * 30;
                paint.setColor(variant == 2 ? Color.rgb(255 - r, 255 - g, 255 - b) : Color.rgb(r, g, b));
                canvas.drawRect(i * block, j * block, (i + 1) * block, (j + 1) * block, paint);
            }
        }
        if (variant == 1) {
            paint.setColor(Color.WHITE);
            // A 3 x 3 white patch inside the bottom right block (600..800 for 800 px).
            canvas.drawRect(601, 601, 604, 604, paint);
        } else if (variant == 3) {
            paint.setColor(Color.rgb(255, 0, 255));
            // Spans x 300..400 and y 300..500, the left half of the centre square 300..500.
            canvas.drawRect(300, 300, 400, 500, paint);
        } else if (variant == 4) {
            // The clip confines the redraw of blocks 1..2 to the centre square 300..500.
            canvas.clipRect(300, 300, 500, 500);
            for (int i = 1; i < 3; i++) {
                for (int j = 1; j < 3; j++) {
                    // Each channel is 20 above the original: block i = 1, j = 1 becomes rgb(80,
                    // 80, 80) instead of rgb(60, 60, 60).
                    paint.setColor(Color.rgb(i * 60 + 20, j * 60 + 20, (i + j) * 30 + 20));
                    canvas.drawRect(i * block, j * block, (i + 1) * block, (j + 1) * block, paint);
                }
            }
        }
        // Written as a PNG dated now, into the registered media store.
        return png(media, name, bitmap, System.currentTimeMillis());
    }
}
