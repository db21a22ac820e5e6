/*
 * Robolectric tests of four small parts of the app: the connectivity message for each kind of
 * active network, the share button pressed while offline, the walkthrough overlay screen, and the
 * console program named Test. The share test drives a whole scan through the ScanFlow helpers,
 * with a TestMediaStore standing in for the device's images. The console test swaps the
 * process-wide standard input, standard output and default locale, and puts them back in a finally
 * block so later tests see the normal values.
 */
package com.pelbero.remoduplicatephotosremover;

import static com.pelbero.remoduplicatephotosremover.ScanFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;

import com.pelbero.remoduplicatephotosremover.activity.DisplayDuplicateImages;
import com.pelbero.remoduplicatephotosremover.activity.TransparentOverLayActivity;
import com.pelbero.remoduplicatephotosremover.common.CheckConnectivity;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Locale;

/** Connectivity, the share button offline, the overlay screen, the console program Test. */
@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    /**
     * The application context, used both to build the objects under test and to read the expected
     * resource strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void internetConnectionMsgFollowsTheActiveNetwork() {
        CheckConnectivity check = new CheckConnectivity(context);

        // The assertions fix the mapping: a connected Wi-Fi network gives no message (null), a
        // connected mobile network of the EDGE type gives the slow-internet text, and no network
        // gives the switch-on text.
        network(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        assertNull(check.internetConnectionMsg());
        network(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_EDGE, true, State.CONNECTED));
        assertEquals(context.getString(R.string.slow_internet_try_again), check.internetConnectionMsg());
        network(null);
        assertEquals(context.getString(R.string.switch_on_internet), check.internetConnectionMsg());
    }

    @Test
    public void shareButtonOfflineToastsAndOpensNothing() throws Exception {
        TestMediaStore media = reset(true);
        photos(media, "a", 2);
        GlobalVarsAndFunc.setRateUsPopUpLimit(context, 3); // the fourth deletion asks for a share
        DisplayDuplicateImages display = scanFromHome(true);
        markPhoto(0, 1);
        display.findViewById(R.id.delete).performClick();
        // The media store deletes the requested files before the activity is told RESULT_OK, in
        // the same order the system follows.
        media.allowDeleteRequest();
        display.onActivityResult(4649, Activity.RESULT_OK, null);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonok).performClick();
        // The dialog opened by the OK click is taken to be the share prompt.
        Dialog share = ShadowDialog.getLatestDialog();
        // The network is cut only now, so the offline state applies to the share click alone.
        network(null);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Draining the started-activity queue means the assertNull below sees only activities
        // started by the share click.
        while (app.getNextStartedActivity() != null) {
            // the screens started so far
        }
        share.findViewById(R.id.rateUsOk).performClick();
        idle();

        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void overlayOpensAndCountsTheWalkThrough() {
        // The count is read first so that the test holds whatever earlier tests have left stored.
        int before = GlobalVarsAndFunc.getWalkThroughScreenCount(context);
        TransparentOverLayActivity overlay = Robolectric.buildActivity(TransparentOverLayActivity.class).setup().get();

        assertNotNull(overlay.findViewById(R.id.relativeoverlay));
        assertEquals(before + 1, GlobalVarsAndFunc.getWalkThroughScreenCount(context));
    }

    @Test
    public void consoleTestPrintsItsLine() throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        Locale locale = Locale.getDefault();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            Locale.setDefault(Locale.GERMANY); // a decimal comma
            // The single input line "5" is what the program reads from standard input.
            System.setIn(new ByteArrayInputStream("5\n".getBytes()));
            System.setOut(new PrintStream(printed, true));
            // The class is in the default package, which a named package cannot import, so it is
            // loaded and its main is invoked by reflection.
            Class.forName("Test").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
            Locale.setDefault(locale);
        }
        // The pattern \R splits on any line break, and only the last printed line is checked.
        String[] lines = printed.toString().trim().split("\\R");
        // The expected line has a decimal point even under the German locale, so the check fails
        // if the program's output ever follows the default locale's comma.
        assertEquals("1  0.01", lines[lines.length - 1]);
    }
}
