/*
 * Opens the results screen from a real scan and works its navigation drawer: the cleaned-photos
 * counter, the feedback, rate and more-apps intents, the language dialog and the help walkthrough
 * drawn by GuideView. Drawer items are fired through the NavigationView menu, and dialogs and
 * started intents are read back from Robolectric shadows. scanToResults scans once per test and
 * reuses the intent it got, so later calls open a new results screen without scanning again. The
 * default Locale is saved and put back after each test, so a language pick cannot leak into later
 * tests.
 */
package com.pelbero.remoduplicatephotosremover;

import static com.pelbero.remoduplicatephotosremover.ScanFlow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.pelbero.remoduplicatephotosremover.activity.DisplayDuplicateImages;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Locale;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/** The results screen's drawer: photos cleaned, feedback, rate, more apps, language and the walkthrough. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is read when the test instance is built, before any test code runs.
     */
    private final Locale savedLocale = Locale.getDefault();
    private Intent resultsIntent;

    @Before
    public void setUp() throws IOException {
        // Two identical photos give one exact group in every test.
        photos(reset(true), "a", 2);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(savedLocale);
    }

    /** Home screen, scan, and the results screen the finished scan opens (its memory popup still up). */
    private ActivityController<DisplayDuplicateImages> scanToResults() {
        // JUnit builds a new instance for each test, so the cached intent lasts for one test only.
        if (resultsIntent == null) {
            resultsIntent = scan(scanIntent(home()));
        }
        return results(resultsIntent);
    }

    private static void pick(DisplayDuplicateImages screen, int menuId) {
        ((NavigationView) screen.findViewById(R.id.shitstuff)).getMenu().performIdentifierAction(menuId, 0);
        // Idling the main looper lets the work that the item posts finish before the test reads
        // its effect.
        idle();
    }

    private static GuideView guide(DisplayDuplicateImages screen) {
        // Only the decor view's direct children are searched, and null means no walkthrough step
        // is showing.
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return (GuideView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static String guideText(DisplayDuplicateImages screen) {
        // The guide's first child is expected to be its text view, and the call fails if no guide
        // is up.
        return ((TextView) guide(screen).getChildAt(0)).getText().toString();
    }

    private static void clickMemoryPopupOk() {
        // dialogButtonAccept is the button of the memory popup that the scan leaves open on the
        // results screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonAccept).performClick();
        idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // reads the counter's font, as a phone does
    public void openingTheDrawerShowsThePhotosCleaned() {
        // The count is set before the screen opens, so the drawer shows 12.
        GlobalVarsAndFunc.setPhotoCleaned(app, 12);
        DisplayDuplicateImages screen = scanToResults().get();

        ((DrawerLayout) screen.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false); // no animation: Robolectric draws no frames
        idle();

        assertEquals("12", text(screen, R.id.photos_cleaned));
    }

    @Test
    public void feedbackRateAndMoreAppsStartTheirIntents() {
        DisplayDuplicateImages screen = scanToResults().get();

        pick(screen, R.id.menu_1);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{GlobalVarsAndFunc.FEEDBACK_MAIL_ID}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(GlobalVarsAndFunc.getFeedbackSubject(), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        pick(screen, R.id.menu_2);
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(GlobalVarsAndFunc.getMarketLink(app), rate.getDataString());

        pick(screen, R.id.menu_3);
        Intent moreApps = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals(GlobalVarsAndFunc.MORE_APP_LINKS, moreApps.getDataString());

        // no store app: rate opens the store's web page in the browser
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalVarsAndFunc.getPlayStoreErrorLink(app)));
        // Only the web intent gets a resolver, so with checkActivities on, the store intent cannot
        // start and the screen falls back to the web link.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        pick(screen, R.id.menu_2);
        assertEquals(web.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void germanComesBackInGermanAndDefaultInTheSystemLanguage() {
        ActivityController<DisplayDuplicateImages> results = scanToResults();

        pick(results.get(), R.id.menu_4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_view);
        // The list has seven languages: row 5 is German and row 6 is the default that follows the
        // system.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("German", clickRow(list, 5));

        // The pick is stored in the "Setting" preferences as a language code and a country code.
        SharedPreferences setting = app.getSharedPreferences("Setting", 0);
        assertEquals("de", setting.getString("My_Language", ""));
        assertEquals("DE", setting.getString("MY_country", ""));
        // The controller's activity is read again after the pick, and its tabs and counters are
        // now in German.
        DisplayDuplicateImages german = results.get();
        TabLayout tabs = german.findViewById(R.id._tabs);
        assertEquals("Genau", tabs.getTabAt(0).getText().toString());
        assertEquals("Ähnlich", tabs.getTabAt(1).getText().toString());
        assertTrue(text(german, R.id.marked).startsWith("Markiert: "));

        pick(german, R.id.menu_4);
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.list_view), 6);

        // The default row takes its language and country from the system configuration, not from
        // Locale.getDefault.
        Locale system = Resources.getSystem().getConfiguration().locale;
        assertEquals(system.getLanguage(), setting.getString("My_Language", ""));
        assertEquals(system.getCountry(), setting.getString("MY_country", ""));
        assertEquals("Exact", ((TabLayout) results.get().findViewById(R.id._tabs)).getTabAt(0).getText().toString());
    }

    /** Clicks a row of the language list; returns its name. */
    private static String clickRow(ListView list, int position) {
        // getView with no recycled view inflates a fresh row, and the position is also passed as
        // the row id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        idle();
        return text(row, R.id.tv_language_name);
    }

    @Test
    public void helpShowsTheWalkthroughAndATouchMovesOn() {
        DisplayDuplicateImages screen = scanToResults().get();

        pick(screen, R.id.menu_5);
        assertEquals(screen.getString(R.string.a), guideText(screen));
        assertTextBeside(screen, ((ViewGroup) screen.findViewById(R.id.toolbar)).getChildAt(2)); // the options menu

        long now = SystemClock.uptimeMillis();
        // This is an ACTION_DOWN at (10, 10) with down and event time both set to now, and a touch
        // anywhere on the guide moves it to the next step.
        guide(screen).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        assertEquals(screen.getString(R.string.b), guideText(screen));
        assertTextBeside(screen, screen.findViewById(R.id._tabs));
    }

    /** The guide's text lies right below or right above the view it names, across from it. */
    private static void assertTextBeside(DisplayDuplicateImages screen, View target) {
        View text = guide(screen).getChildAt(0);
        int[] textAt = new int[2];
        int[] targetAt = new int[2];
        text.getLocationInWindow(textAt);
        target.getLocationInWindow(targetAt);
        // Vertically the text must touch the target exactly, with its top at the target's bottom
        // or its bottom at the target's top.
        assertTrue(textAt[1] == targetAt[1] + target.getHeight() || textAt[1] + text.getHeight() == targetAt[1]);
        // Horizontally the two spans must overlap: for a target at x 100 that is 50 wide, a text
        // at x 80 that is 40 wide passes, since 80 < 150 and 120 > 100.
        assertTrue(textAt[0] < targetAt[0] + target.getWidth() && textAt[0] + text.getWidth() > targetAt[0]);
    }

    @Test
    public void theFirstMemoryPopupOkStartsTheWalkthroughOnce() {
        DisplayDuplicateImages first = scanToResults().get();
        clickMemoryPopupOk();
        assertEquals(first.getString(R.string.a), guideText(first));

        // A second results screen from the same intent shows the popup again, but its OK starts no
        // walkthrough.
        DisplayDuplicateImages second = scanToResults().get();
        clickMemoryPopupOk();
        assertNull(guide(second));
    }
}
