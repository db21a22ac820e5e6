/*
 * Drives the app from the home screen's scan to the results screen through ScanFlow's helpers,
 * then checks the exact tab's thumbnails, the imagePreview screen that tapping one opens, deleting
 * a photo from it, and PreviewImage built on its own. setUp writes three identical 40 x 30 PNGs
 * and two identical 20 x 20 PNGs, so the exact scan lists a group of three and a group of two.
 * open finds a row by its photo count, taps its second thumbnail and builds the preview from the
 * intent that tap started. deleteShownPhoto then carries the delete through the system request and
 * the result popup and returns the recreated preview.
 */
package com.pelbero.remoduplicatephotosremover;

import static com.pelbero.remoduplicatephotosremover.ScanFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.pelbero.remoduplicatephotosremover.activity.DisplayDuplicateImages;
import com.pelbero.remoduplicatephotosremover.activity.PreviewImage;
import com.pelbero.remoduplicatephotosremover.activity.imagePreview;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** The exact tab's thumbnails, a group's photos previewed from them, one of them deleted; PreviewImage. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * The application context, used to read the label strings the screens put in front of each
     * shown value.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can check paths and dates, and that trio[1] is gone after a delete.
     */
    private final File[] trio = new File[3];
    private TestMediaStore media;

    @Before
    public void setUp() throws IOException {
        // A connected network; reset also returns the scan flags and counters to their start
        // values and registers the fresh media store that png writes into.
        media = reset(true);
        for (int i = 0; i < 3; i++) { // files of one size have identical bytes, a day apart in lastModified
            // Dates one day apart, so each photo's date line differs: for i = 2, 1_600_000_000_000
            // + 2 * 86_400_000 = 1_600_172_800_000 ms.
            long day = 1_600_000_000_000L + i * 86_400_000L;
            trio[i] = png(media, "trio" + i + ".png", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), day);
            // Only i = 0 and 1 add a pair photo, giving the second group of two photos.
            if (i < 2) {
                png(media, "pair" + i + ".png", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), day);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Picasso decodes the photos
    public void theListShowsEachPhotosThumbnail() throws InterruptedException {
        scanFromHome(true);
        // Child 1 of the first row's thumbnail strip; every listed group has at least two photos,
        // so index 1 exists.
        ImageView thumbnail = thumbnails(0).getChildAt(1).findViewById(R.id.iv_group_image);
        // Polls for up to 10 seconds, sleeping 20 ms between looper runs, until a BitmapDrawable
        // is set; if time runs out the cast below fails.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && !(thumbnail.getDrawable() instanceof BitmapDrawable); Thread.sleep(20)) {
            idle(); // Picasso decodes on its own threads, then sets the drawable on the main thread
        }
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap(); // not the placeholder shape
        // Both source sizes, 40 x 30 and 20 x 20, differ from 100, so either row proves the
        // resize.
        assertEquals(100, shown.getWidth()); // the photo, resized to 100 x 100
        assertEquals(100, shown.getHeight());
    }

    @Test
    public void secondThumbnailOpensThePreviewOnThatPhotoAndSwipingChangesTheLines() {
        // Tapping the second photo of the group of three opens the preview on position 1.
        imagePreview preview = open(scanFromHome(true), 3).get();

        // Requires the row to show trio[1], the middle date of the three, second.
        assertLinesOf(preview, trio[1]);
        ((ViewPager) preview.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Strips the path label so only the file path of page 0 is left.
        String shown = text(preview, R.id.previewPath).substring(context.getString(R.string.path).length());
        assertNotEquals(trio[1].getPath(), shown);
        // Checks every line followed the swipe, not just the path; the resolution line matches
        // because all three photos are 40 x 30.
        assertLinesOf(preview, new File(shown));
    }

    @Test
    public void deletingThePreviewedPhotoRefreshesThePreviewAndAPairLosesTheDeleteIcon() {
        DisplayDuplicateImages display = scanFromHome(true);
        ActivityController<imagePreview> controller = open(display, 3);

        // Deletes the photo on page 1, trio[1].
        imagePreview refreshed = deleteShownPhoto(controller);
        assertFalse(trio[1].exists());
        ViewPager pages = refreshed.findViewById(R.id.viewPager);
        // Three pages before the delete, two after.
        assertEquals(2, pages.getAdapter().getCount());
        Set<String> left = new HashSet<>();
        // The group is looked up by the recreated preview's "position" extra, so the check follows
        // whichever group it was built on.
        for (ImageItem item : GlobalVarsAndFunc.getGroupOfDuplicatesExact()
                .get(refreshed.getIntent().getIntExtra("position", -1)).getIndividualGrpOfDupes()) {
            left.add(item.getImage());
        }
        assertEquals(new HashSet<>(Arrays.asList(trio[0].getPath(), trio[2].getPath())), left);
        // With two photos left the delete icon stays.
        assertEquals(View.VISIBLE, refreshed.findViewById(R.id.DeleteInPreview).getVisibility());

        // The first row now listing two thumbnails; deleting its second photo leaves one, and the
        // icon is hidden.
        imagePreview afterPair = deleteShownPhoto(open(display, 2));
        assertEquals(View.GONE, afterPair.findViewById(R.id.DeleteInPreview).getVisibility());
    }

    @Test
    public void aConfigurationChangeKeepsThePreviewWorking() {
        ActivityController<imagePreview> controller = open(scanFromHome(true), 3);
        // A copy of the current configuration, so only the orientation changes.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // controller.get() afterwards returns the activity instance current after the change.
        controller.configurationChange(landscape);
        // Runs the new instance's posted page selection before its lines are read.
        idle();

        assertLinesOf(controller.get(), trio[1]);
    }

    @Test
    public void previewImageShowsThePathAndSizeOfItsImageItem() {
        // Built by hand, with no scan, and passed in the "imageItem" extra.
        ImageItem item = new ImageItem();
        item.setImage(trio[0].getPath());
        item.setSizeOfTheFile(trio[0].length());
        item.setImageResolution("40 x 30");
        item.setDateAndTime(trio[0].lastModified());
        PreviewImage preview = Robolectric.buildActivity(PreviewImage.class,
                new Intent(context, PreviewImage.class).putExtra("imageItem", item)).setup().get();

        // Unlike previewPath, this path line has no label in front; the size line does.
        assertEquals(trio[0].getPath(), text(preview, R.id.path));
        assertEquals(context.getString(R.string.file_size) + GlobalVarsAndFunc.getStringSizeLengthFile(trio[0].length()),
                text(preview, R.id.fileSize));
    }

    /** Taps the second thumbnail of the row holding groupSize photos and opens the preview it starts. */
    private ActivityController<imagePreview> open(DisplayDuplicateImages display, int groupSize) {
        // Rows are read after listed() lays the list out; the first row with groupSize thumbnails
        // is used, and none matching fails the test.
        for (int row = 0; row < listed().getChildCount(); row++) {
            if (thumbnails(row).getChildCount() == groupSize) {
                thumbnails(row).getChildAt(1).findViewById(R.id.iv_group_image).performClick();
                // The tap's startActivity is only recorded, so the test builds the preview itself
                // from that intent.
                Intent intent = shadowOf(display).getNextStartedActivity();
                assertEquals(imagePreview.class.getName(), intent.getComponent().getClassName());
                assertEquals(1, intent.getIntExtra("ImageItemPosition", -1));
                // setup runs create, start and resume; this class's own idle, not ScanFlow's, then
                // advances the clock so the delayed page selection runs.
                ActivityController<imagePreview> controller = Robolectric.buildActivity(imagePreview.class, intent).setup();
                idle();
                return controller;
            }
        }
        throw new AssertionError("no row of " + groupSize + " photos");
    }

    /** The delete icon, the ad, the system's delete request answered, the popup's OK: the recreated preview. */
    private imagePreview deleteShownPhoto(ActivityController<imagePreview> controller) {
        // The old instance is kept to prove below that OK recreated the screen.
        imagePreview preview = controller.get();
        preview.findViewById(R.id.DeleteInPreview).performClick(); // the ad stand-in shows and closes
        idle();
        // The delete click leads to an IntentSender request with code 4649; the same code is
        // answered below.
        assertEquals(4649, shadowOf(preview).getLastIntentSenderRequest().requestCode);
        // Called before the result is delivered, so the media store has answered the request when
        // the screen reacts to RESULT_OK.
        media.allowDeleteRequest();
        preview.onActivityResult(4649, Activity.RESULT_OK, null);
        idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        // One photo cleaned.
        assertEquals("1" + context.getString(R.string.Photos_Cleaned),
                text(popup, R.id.duplicatesfoundafter));
        popup.findViewById(R.id.dialogButtonAccept).performClick();
        idle();
        // OK must replace the activity; the new instance is returned for the caller's checks.
        assertNotEquals(preview, controller.get());
        return controller.get();
    }

    /**
     * Each line is a label string plus a value: the size as getStringSizeLengthFile formats it,
     * the date in the pattern with its trailing space; the fixed "40 x 30" means only trio files
     * may be passed.
     */
    private void assertLinesOf(Activity preview, File photo) {
        assertEquals(context.getString(R.string.path) + photo.getPath(), text(preview, R.id.previewPath));
        assertEquals(context.getString(R.string.file_size) + GlobalVarsAndFunc.getStringSizeLengthFile(photo.length()),
                text(preview, R.id.previewFileSize));
        assertEquals(context.getString(R.string.image_resolution) + "40 x 30", text(preview, R.id.previewImageResolution));
        assertEquals(context.getString(R.string.date) + new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ")
                .format(new Date(photo.lastModified())), text(preview, R.id.previewDate));
    }

    /** Posted work, the preview's 10 ms page selection included. */
    private static void idle() {
        // idleFor advances the paused looper's clock 50 ms, running posts delayed up to then;
        // ScanFlow.idle runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
