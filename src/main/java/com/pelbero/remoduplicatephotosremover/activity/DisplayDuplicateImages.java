/*
 * Shows the results of a duplicate-photo scan in two tabs, exact and similar, each backed by a
 * fragment in a ViewPager, under a toolbar and a side drawer. Most state is static and lives in
 * GlobalVarsAndFunc: the selected tab index, the per-tab lists of photos marked for deletion, the
 * duplicate groups and the totals. A delete click can first show an interstitial ad, and deletion
 * runs once the ad is dismissed, fails or cannot load. From Android R, deletion goes through a
 * MediaStore delete request whose result starts DeleteSelectedFiles; on older versions it goes
 * through a confirmation popup. The chosen language is saved in the "Setting" preferences and
 * applied to resources before the layout is inflated.
 */
package com.pelbero.remoduplicatephotosremover.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.adapters.RowItem;
import com.pelbero.remoduplicatephotosremover.adapters.customAdapter;
import com.pelbero.remoduplicatephotosremover.backgroundtask.DeleteSelectedFiles;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.duplicatesphotosfragment.ExactDuplicates;
import com.pelbero.remoduplicatephotosremover.duplicatesphotosfragment.SimilarDuplicates;
import com.pelbero.remoduplicatephotosremover.listenser.ChangeTab;
import com.pelbero.remoduplicatephotosremover.listenser.IDeletionPermissionListener;
import com.pelbero.remoduplicatephotosremover.utility.PopUpDialog;
import com.pelbero.remoduplicatephotosremover.utility.notification;
import com.pelbero.remoduplicatephotosremover.utility.saveDeviceLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

@SuppressWarnings("All")
public class DisplayDuplicateImages extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ChangeTab, IDeletionPermissionListener {
    /**
     * Request code passed to startIntentSenderForResult for the MediaStore delete request and
     * matched in onActivityResult. That method checks this code and
     * REQUEST_CODE_OPEN_DOCUMENT_TREE with two independent ifs, so the two codes must differ or
     * both branches would run for one result.
     */
    private static final int REQUEST_PERM_DELETE = 4649;
    private static final String CHANNEL_ID = "1";
    /**
     * Runtime read permission for images, picked in onCreate by OS version. It is static, so every
     * instance shares it. onResume and onRequestPermissionsResult rely on onCreate having set it
     * first.
     */
    private static String ReadPermission;
    NotificationManagerCompat notificationManager;
    /**
     * Helper built in onCreate with the application context. onDestroy uses it to cancel the
     * after-scan notification.
     */
    notification notification;
    TabLayout tabLayout;
    NavigationView mNavigationView;
    DrawerLayout mDrawerLayout;
    /**
     * Header texts for the "duplicates found" and "marked" lines of the current tab, written only
     * through showDuplicatesFoundAndMarked.
     */
    TextView tDuplicateFound, tMarked;
    /**
     * The delete button also guards against repeated clicks. Its click handler disables it, and
     * each path that ends the flow enables it again: the toasts for no selection, the confirmation
     * popups, the permission dialogs and the MediaStore request.
     */
    ImageView deleteDuplicatePhotos, lockSelectedImages, center_image;
    /**
     * List of whichever tab is selected, reassigned by the tab listener. showcaseView scrolls it
     * to the top and falls back to the exact list when it is still null.
     */
    RecyclerView recyclerView;
    /**
     * Application context used for toasts, preferences, PopUpDialog and the connectivity check.
     * Dialogs built in this class use the activity instead, because they need its window.
     */
    Context displayDuplicateContext;
    Toolbar toolbar;
    Button dialogbutton;
    String language, defaultlanguge;
    /**
     * Language-picker dialog, created once in onCreate and refilled each time displaydialog runs.
     */
    Dialog mdialog;
    /**
     * Used only as the third target of the walk-through in showcaseView.
     */
    ImageView blank;
    RelativeLayout relativeLayout;
    /**
     * Becomes true once the Exact tab is selected. While it is true, selecting the Similar tab no
     * longer shows the similar memory popup.
     */
    boolean exactOrSimilar = false;
    /**
     * Taken from the "similarScan" intent extra. When it is false, selecting the Similar tab
     * offers to run a similar scan instead of showing similar results.
     */
    private Boolean isSimilar = false;
    /**
     * Loaded ad, or null when none is ready. It is cleared when an ad is shown or fails to load,
     * and showInterstitialAd checks it to decide between showing and loading.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * True while a delete click is waiting for an ad. The load callbacks, and the no-network
     * branch of loadInterstitialAd, reset it and then either show the ad or delete directly.
     */
    private boolean shouldShowAdImmediately = false;

    CheckBox checkBox;
    ViewPager viewPager;

    /**
     * Total count shown in the drawer header. It is looked up again each time the drawer opens.
     */
    TextView photosCleanedTotal;

    NotificationCompat.Builder sBuilder;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so that the saved locale is already in the
        // resources when the layout is inflated and getString is called.
        loadlanguage();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.displayduplicatephotos);

        // From Android 13, image access is granted through READ_MEDIA_IMAGES rather than
        // READ_EXTERNAL_STORAGE.
        if (GlobalVarsAndFunc.CURRENT_OS_VERSION >= Build.VERSION_CODES.TIRAMISU) {
            ReadPermission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            ReadPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        CommonlyUsed.logmsg("   DisplayDuplicateActivity!!!!!!!!!");

        displayDuplicateContext = getApplicationContext();

        notification = new notification(displayDuplicateContext);
        // Stored counter of how many times this screen was created, incremented here. A recreate
        // after a language change also counts.
        GlobalVarsAndFunc.setWalkThroughScreenCount(displayDuplicateContext, GlobalVarsAndFunc.getWalkThroughScreenCount(displayDuplicateContext) + 1);
        screenOrientationEnableForTablets();

            // Dialog reused by displaydialog. It is bound to the activity, not to the application
            // context, so it can attach to this window.
            mdialog = new Dialog(this);


        //Orientation should be portarit for phones.
        screenOrientationEnableForTablets();

        //Initialization of stuff related to user interface....
        initUi();

        //Initializing the tabs between exact and similar tab on main menu of screen.
        initializeTabLayoutAndViewPager();

        //Initializing drawer layout on left side of the screen.
        initializeDrawerLayoutAndNavigationView();

        //It tells that the scan was for exact duplicates or similar duplicates
        if (getIntent().hasExtra("similarScan")) {
            // The extra is read only when present. Without it, isSimilar keeps its default of
            // false.
            isSimilar = getIntent().getBooleanExtra("similarScan", false);
        }


        //Check for which tab was selected by the user at intent.
        if (getIntent().getStringExtra("tS").equalsIgnoreCase("exact")) {
            GlobalVarsAndFunc.setTabSelected(0);
            // The initial "marked" text comes from a fixed resource. The tab listener later
            // replaces it with the live count and size.
            showDuplicatesFoundAndMarked(getString(R.string.Duplicates_Found) + GlobalVarsAndFunc.getTotalDuplicatesExact(), getString(R.string.Markedvalue));
        } else {
                showDuplicatesFoundAndMarked(getString(R.string.Duplicates_Found) + GlobalVarsAndFunc.getTotalDuplicatesSimilar(), getString(R.string.Markedvalue));

        }

        //If Memory in between screens
        if (getIntent().getStringExtra("memoryPopUpAndRecoverPopUp").equalsIgnoreCase("showMemoryPopUp")) {
            if (!isSimilar) {
                // For an exact scan the memory popup shows at once, with the exact total, the
                // memory text and the fallback text used when the total is zero.
                showMemoryRegainPopUp(GlobalVarsAndFunc.getTotalDuplicatesExact(), getString(R.string.Exact_Duplicates) + GlobalVarsAndFunc.getTotalDuplicatesExact(), getString(R.string.Memory_Occupied) + GlobalVarsAndFunc.getMemoryRegainedExact(), getString(R.string.No_exact_duplicates_found));
            }
            else {
                try {
                    // For a similar scan no popup is built here. The code selects tab 1 instead,
                    // and its selection listener holds the similar-popup logic. requireNonNull
                    // throws if the tab is absent, and the catch only logs the error.
                    Objects.requireNonNull(tabLayout.getTabAt(1)).select();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        else if((getIntent().getStringExtra("memoryPopUpAndRecoverPopUp").equalsIgnoreCase("showRecoverPopUp"))){
        }
        // Writes the device log through the saveDeviceLog helper each time the screen is created.
        new saveDeviceLog().saveLog();

        // Starts the Mobile Ads SDK with an empty completion callback. Ad loading below does not
        // wait for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        shouldShowAdImmediately = false;
        // Preloads an ad so one is ready by the first delete click. Because the flag was just
        // cleared, a load result here never triggers deletion.
        loadInterstitialAd();

    }
    /**
     * Without network, a pending delete click is completed straight away and no ad is requested.
     * With network, the ad loads asynchronously, and the callback decides between showing it and
     * deleting without it.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        if (!isInternetAvailable(displayDuplicateContext)) {
            if (shouldShowAdImmediately) {
                shouldShowAdImmediately = false;
                deleteDuplicatePhotos(); // If there is no internet, perform the desired action.
            }
            return;
        }

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                // The dismiss and failure callbacks are attached before any show, so deletion is
                // sure to follow the ad.
                setupAdListener();

                // Shows the ad only if a delete click set the flag while no ad was ready. A plain
                // preload just keeps the ad for later.
                if (shouldShowAdImmediately) {
                    shouldShowAdImmediately = false;
                    showInterstitialAd();
                }
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load drops the ad. If a click is waiting, deletion runs without an ad
                // so that the click still completes.
                mInterstitialAd = null;
                if (shouldShowAdImmediately) {
                    shouldShowAdImmediately = false;
                    deleteDuplicatePhotos();
                }
            }
        });
    }
    /**
     * With an ad ready, it is shown, and deletion starts from onAdDismissedFullScreenContent or
     * onAdFailedToShowFullScreenContent. Otherwise the flag is set and a load begins, and its
     * callback shows the ad or deletes. Both paths return false, and the click handler ignores the
     * value.
     */
    private boolean showInterstitialAd() {
        if (mInterstitialAd != null) {
            shouldShowAdImmediately = false;
            mInterstitialAd.show(this);
        } else {
            shouldShowAdImmediately = true;
            loadInterstitialAd();
        }
        return false;
    }
    /**
     * Reports a connection only when a ConnectivityManager exists and its active network reports
     * connected. A missing manager or no active network gives false. The method is static and
     * works with any context.
     */
    public static boolean isInternetAvailable(Context appContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }

        return false;
    }
    /**
     * Both the dismiss and the failure-to-show callbacks run deletion and preload the next ad, so
     * a delete click reaches deletion whether or not the ad displays.
     */
    private void setupAdListener() {
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                deleteDuplicatePhotos();
                // Loads a fresh ad so the next delete click can show one without waiting.
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d("failads","failed to show the ad");
                deleteDuplicatePhotos();
                loadInterstitialAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Builds the popup with the duplicates text and the memory text. The changeTabListener
     * argument is not read. The popup is shown only while POP_ONLY_ONCE is false, and
     * displaydialog sets that flag before recreating the activity, so a language change does not
     * bring the popup back.
     */
    public void memoryRegainedPopUpDialog(final String duplicatesFound, String memoryRegained, ChangeTab changeTabListener) {   //POPUP SHOWING DUPLICATES FOUND,MAR,MEMORY REGAINED
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View CustomAlertDialogView = getLayoutInflater().inflate(R.layout.memoryregaindialog, null);
        builder.setView(CustomAlertDialogView);
        // Not cancelable, so only the accept button closes it, and its click handler does the
        // follow-up work.
        builder.setCancelable(false);

        TextView sizeofdupes = CustomAlertDialogView.findViewById(R.id.sizeofdupes);
        sizeofdupes.setTextColor(Color.BLACK);
        sizeofdupes.setText(memoryRegained);

        TextView duplicatesFoundText = CustomAlertDialogView.findViewById(R.id.duplicatesfoundafter);

        duplicatesFoundText.setTextColor(Color.BLACK);
        duplicatesFoundText.setText(duplicatesFound);

        final AlertDialog dialog = builder.create();


        Button dialogButton = CustomAlertDialogView.findViewById(R.id.dialogButtonAccept);
        if (dialogButton != null) {
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the notification with id 3 through cancelNotification, then records
                    // through ONE_TIME_POPUP that the popup was acknowledged.
                    cancelNotification();
                    GlobalVarsAndFunc.ONE_TIME_POPUP = true;
                    dialog.dismiss();

                    // A tab index other than 0 means the Similar tab is on screen. That case sets
                    // SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_SIMILAR.
                    if (GlobalVarsAndFunc.getTabSelected() != 0) {
                        GlobalVarsAndFunc.SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_SIMILAR = true;
                    }
                    GlobalVarsAndFunc.getTotalDuplicatesExact();
                    // First-run walk-through: while "f" in the "firsttime" preferences is false,
                    // the guide starts at step 0. showcaseView writes "f" as true, so this
                    // automatic start happens once.
                    SharedPreferences preferences = getSharedPreferences("firsttime", Context.MODE_PRIVATE);
                    boolean mSeen = preferences.getBoolean("f", false);
                    Log.e("onCreate", String.valueOf(mSeen));
                    if (!mSeen) {
                        showcaseView(0);
                    }

                }
            });
        }
        if (!GlobalVarsAndFunc.POP_ONLY_ONCE) {
            dialog.show(); //will show the MemoryRegainedPopUp.
        }
    }

    @Override
    public void onBackPressed() {
        // Delegates to PopUpDialog's back-press alert instead of calling super, so the back key
        // does not finish the activity directly.
        new PopUpDialog(displayDuplicateContext, this).showAlertBackPressed();
    }

    public void cancelNotification() {
        // Cancels the notification with id 3 through the system NotificationManager.
        NotificationManager notifManager = (NotificationManager) displayDuplicateContext.getSystemService(NOTIFICATION_SERVICE);
        notifManager.cancel(3);
    }



    /**
     * Same handling as the anonymous listener in initializeTabLayoutAndViewPager: it points
     * recyclerView at the selected tab's list, stores the tab index, refreshes the header, and for
     * the Similar tab either shows the similar popup or offers a similar scan.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        if (tab.getPosition() == 1) //If similar tab was selected.
        {
            recyclerView = findViewById(R.id.recycler_view_similar);
            GlobalVarsAndFunc.setTabSelected(1);
            showDuplicatesFoundAndMarked(getString(R.string.Duplicates_Found)+GlobalVarsAndFunc.getTotalDuplicatesSimilar(), markedStringSimilar());


            // getExtras is non-null here because onCreate already read "tS" from the same intent.
            // A missing boolean key reads as false.
            CommonlyUsed.logmsg("E or S: " + getIntent().getExtras().getBoolean("showSimilarRegainedPopUpExact"));
            CommonlyUsed.logmsg("E or S: " + getIntent().getExtras().getBoolean("showSimilarRegainedPopUpSimilar"));
            if (!exactOrSimilar &&
                    !getIntent().getExtras().getBoolean("showSimilarRegainedPopUpExact") &&
                    !getIntent().getExtras().getBoolean("showSimilarRegainedPopUpSimilar")) {
                getMemoryRegainedSizeFromListOfDuplicates();
                if (isSimilar) {
                    showMemoryRegainPopUp(GlobalVarsAndFunc.getTotalDuplicatesSimilar(), getString(R.string.Similar_Duplicates) + GlobalVarsAndFunc.getTotalDuplicatesSimilar(), getString(R.string.Memory_Occupied) + GlobalVarsAndFunc.getMemoryRegainedSimilar(), getString(R.string.No_similar_duplicates_found));
                }

            }

            if (!isSimilar) {
                showSimilarScanAlert(); //If scan user previously did was for EXACT, then a popup will show to tell user to scan for SIMILAR.
            }
        } else if (tab.getPosition() == 0) //If user on Exact tab
        {
            recyclerView = findViewById(R.id.recycler_view_exact);
            GlobalVarsAndFunc.setTabSelected(0);
            showDuplicatesFoundAndMarked(getString(R.string.Duplicates_Found)+GlobalVarsAndFunc.getTotalDuplicatesExact(), markedStringExact());
            exactOrSimilar = true;

        }
    }

    /**
     * Logic to show the Similar scan alert pop up when the user click on 'SIMILAR' tab.
     */

    public void showSimilarScanAlert() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View CustomAlertDialogView = getLayoutInflater().inflate(R.layout.user_similar_scan_dialog, null);
            builder.setView(CustomAlertDialogView);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            Button dialogButton = CustomAlertDialogView.findViewById(R.id.ButtonAccept);
            if (dialogButton != null) {
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GlobalVarsAndFunc.setCancelFlag(displayDuplicateContext, false);
                        Intent i = new Intent(DisplayDuplicateImages.this, ScanningForDuplicates.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("similarScan", true);
                        Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(displayDuplicateContext, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                        startActivity(i, bundle);
                        // Finishing keeps the old results screen off the back stack behind the new
                        // scan.
                        finish();
                    }
                });
            }
            Button cancelDialogButton = CustomAlertDialogView.findViewById(R.id.ButtonCancel);
            if (cancelDialogButton != null) {
                cancelDialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selecting tab 0 runs the Exact branch of the tab listener. That sets
                        // exactOrSimilar, so the similar memory popup is not offered again.
                        Objects.requireNonNull(tabLayout.getTabAt(0)).select();
                        dialog.cancel();
                    }
                });
            }
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the number of groups of similar duplicates.
     */
    private void getMemoryRegainedSizeFromListOfDuplicates() {
        try {
            if (GlobalVarsAndFunc.getGroupOfDuplicatesSimilar() != null) {
                GlobalVarsAndFunc.getGroupOfDuplicatesSimilar().size();
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void changeTabPosition() {
        // ChangeTab callback. It moves the pager to page 1, and the TabLayoutOnPageChangeListener
        // added in initializeTabLayoutAndViewPager then selects the matching tab.
        viewPager.setCurrentItem(1);
    }


    private void screenOrientationEnableForTablets() {
        // The portrait_only boolean comes from resources, so its value can differ by resource
        // qualifier. The screen is locked to portrait only when it is true.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * Finds the views by id and wires the delete and lock buttons. It must run before the tab,
     * pager and drawer setup, which use these fields.
     */
    private void initUi() {
        dialogbutton = findViewById(R.id.dialogButtonok);
        blank = findViewById(R.id.blanktext);
        relativeLayout = findViewById(R.id.relativeoverlay);
        toolbar = findViewById(R.id.toolbar);
        mDrawerLayout = findViewById(R.id.drawerLayout);
        mNavigationView = findViewById(R.id.shitstuff);
        tabLayout = findViewById(R.id._tabs);
        viewPager = findViewById(R.id.view_pager);
        tDuplicateFound = findViewById(R.id.dupes_found);
        tMarked = findViewById(R.id.marked);
        deleteDuplicatePhotos = findViewById(R.id.delete);
        lockSelectedImages = findViewById(R.id.lock);
        checkBox = findViewById(R.id.cb_grp_checkbox);

        if (deleteDuplicatePhotos != null) {
            deleteDuplicatePhotos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled first, so that taps during the ad or deletion flow are ignored
                    // until one of the end paths enables the button again.
                    deleteDuplicatePhotos.setEnabled(false);
                    // With nothing marked in either list, deleteDuplicatePhotos only shows the
                    // "select at least one" toast and enables the button again, so no ad is
                    // involved.
                    if (GlobalVarsAndFunc.file_To_Be_Deleted_Exact.size() <= 0 && GlobalVarsAndFunc.file_To_Be_Deleted_Similar.size() <= 0){
                        deleteDuplicatePhotos();
                    } else if (isInternetAvailable(getApplicationContext())) {
                        // Online with marks in some list, the ad comes first. If the marks are
                        // only on the other tab, deleteDuplicatePhotos still ends with the toast
                        // after the ad.
                        showInterstitialAd();
                    } else {
                        deleteDuplicatePhotos();
                    }

                }
            });
        }
        if (lockSelectedImages != null) {
            lockSelectedImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lockSelectedPhotos();
                }
            });
        }
    }
    /**
     * Walk-through of five targets in order: a toolbar child, the tabs, the blank view, the lock
     * button and the delete button. Each guide's dismissal calls this method again with the next
     * index. For example, index 4 highlights delete, and its dismissal calls index 5, which fails
     * the index < 5 check and ends the chain. Any exception is only printed.
     */
    public void showcaseView(final int index) {
        try {
            SharedPreferences preferences = getSharedPreferences("firsttime", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Marks the walk-through as seen on every step, so the check in the memory popup will
            // not start it again.
            editor.putBoolean("f", true);
            editor.apply();
            if (recyclerView == null) {
                recyclerView = findViewById(R.id.recycler_view_exact);
            }
            // Scrolls the current list to the top so the guide targets line up with the header
            // area.
            recyclerView.scrollToPosition(0);

            View[] guideTargets = new View[]{toolbar.getChildAt(2), tabLayout, blank, lockSelectedImages, deleteDuplicatePhotos};
            // guideTargets and guideTexts are parallel arrays. Entry i of one must describe entry
            // i of the other, and both must hold at least five entries for the index check.
            String[] guideTexts = new String[]{getString(R.string.a), getString(R.string.b), getString(R.string.c), getString(R.string.d), getString(R.string.e)};

            if (index < 5)
                new GuideView.Builder(this)
                        .setContentText(guideTexts[index])
                        .setGravity(Gravity.center)
                        .setDismissType(DismissType.anywhere)
                        .setTargetView(guideTargets[index])
                        .setGuideListener(new GuideListener() {
                            @Override
                            public void onDismiss(View view) {
                                DisplayDuplicateImages.this.showcaseView(index + 1);
                            }
                        })
                        .setContentTextSize(17)
                        .setTitleTextSize(14)
                        .build()
                        .show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GlobalVarsAndFunc.activityActive = true;
    }

    /**
     * Builds the exclusion confirmation text for the similar tab. It reads the tab from
     * GlobalVarsAndFunc rather than from selectedTab, which is only logged. More than one file
     * gives the plural text and exactly one gives the singular. It returns null when the Exact tab
     * is selected or when the count is zero or negative.
     */
    public static String getExceptionsText(int fileToBeExcluded, int selectedTab, Context context) {
        Log.e("getExceptionsText", String.valueOf(selectedTab));
        Log.e("language", "inside loadlanguage");
        SharedPreferences share = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // Language code saved by setlocale. A code without its own case below, including the
        // default returned when nothing was saved, falls to the English text.
        String languagecode = share.getString("My_Language", "");
        String countrycode = share.getString("MY_country", "");
        Log.e("language", languagecode + "------" + countrycode);
        if (GlobalVarsAndFunc.getTabSelected() != 0) {
            Log.e("getExceptionsText", "inside similar tab");
            if (fileToBeExcluded > 1) {

                // "en" and default share one case, so any unlisted code, such as "fr", gets the
                // English sentence.
                switch (languagecode) {
                    case "en":
                    default:
                        return "The selected similar photos will be excluded from all future scan. Press OK to exclude.";
                    case "de":
                        return "Die ausgewählten exakten Fotos werden von allen zukünftigen Scans ausgeschlossen. OK drücken, um auszuschließen.";
                    case "es":
                        return "\nLas fotos similares seleccionadas se excluirán de todos los escaneos futuros. Presione OK para excluir.";
                    case "it":
                        return "\nLe foto simili selezionate saranno escluse da tutte le future scansioni. Premere OK per escludere.";
                    case "pt":
                        return "\nAs fotos semelhantes selecionadas serão excluídas de todas as verificações futuras. Pressione OK para excluir.";
                    case "ko":
                        return "\n\uc120\ud0dd\ud55c \uc720\uc0ac \uc0ac\uc9c4\uc740 \uc774\ud6c4\uc758 \ubaa8\ub4e0 \uac80\uc0ac\uc5d0\uc11c \uc81c\uc678\ub429\ub2c8\ub2e4. \uc81c\uc678\ud558\ub824\uba74 \ud655\uc778\uc744 \ub204\ub985\ub2c8\ub2e4.";
                }
            } else if (fileToBeExcluded == 1) {
                    switch (languagecode) {
                        case "en":
                        default:
                            return "The selected similar photo will be excluded from all future scan. Press OK to exclude.";
                        case "de":
                            return "Das ausgewählte ähnliche Foto wird von allen zukünftigen Scans ausgeschlossen. OK drücken, um auszuschließen.";
                        case "es":
                            return "\nLa foto similar seleccionada se excluirá de todas las exploraciones futuras. Presione OK para excluir.";
                        case "it":
                            return "\nLa foto simile selezionata sarà esclusa da tutte le future scansioni. Premere OK per escludere.";
                        case "pt":
                            return "\nA foto similar selecionada será excluída de todas as verificações futuras. Pressione OK para excluir.";
                        case "ko":
                            return "\n\uc120\ud0dd\ud55c \uc720\uc0ac \uc0ac\uc9c4\uc740 \uc774\ud6c4\uc758 \ubaa8\ub4e0 \uac80\uc0ac\uc5d0\uc11c \uc81c\uc678\ub429\ub2c8\ub2e4. \uc81c\uc678\ud558\ub824\uba74 \ud655\uc778\uc744 \ub204\ub985\ub2c8\ub2e4.";
                    }
                }
            return null;
        }
        return null;
    }

    /**
     * Stores the current tab's marked photos in its persisted lock list, then lets PopUpDialog run
     * the exclusion with a progress text and a confirmation text. An empty selection only shows a
     * toast.
     */
    private void lockSelectedPhotos()
    {
        // Reloads the saved language into the language field, which the following switch reads,
        // and applies the locale again.
        loadlanguage();
        String progressMessage = null;

        // An empty or unlisted language reaches the default case and gets the English progress
        // text.
        switch (language) {
            case "en":
            default:
                progressMessage = "Adding exceptions, please wait...";
                break;
            case "de":
                progressMessage = "Ausnahmen hinzufügen, bitte warten ...";
                break;
            case "es":
                progressMessage = "\nAgregando excepciones, por favor espere ...";
                break;
            case "it":
                progressMessage = "\nAggiunta di eccezioni, attendere ...";
                break;
            case "pt":
                progressMessage = "\nAdicionando exceções, por favor aguarde ...";
                break;
            case "ko":
                progressMessage = "\n\uc608\uc678\ub97c \ucd94\uac00\ud558\uace0 \uc788\uc2b5\ub2c8\ub2e4. \uc7a0\uc2dc \uae30\ub2e4\ub824\uc8fc\uc2ed\uc2dc\uc624 ...";
                break;
        }

        if (GlobalVarsAndFunc.getTabSelected() != 0) {
            if (GlobalVarsAndFunc.file_To_Be_Deleted_Similar.size()
                    <= 0) {
                CommonlyUsed.showmsg(displayDuplicateContext, getString(R.string.Please_select_at_least_one_photo));
            } else {

                // When the stored flag is false, setLockPhotos appends the marks to the saved
                // list. Otherwise the saved list is replaced by a copy of the current marks.
                if (!GlobalVarsAndFunc.getLockFirstTimeSimilarFlag(displayDuplicateContext)) {
                    setLockPhotos();
                } else {
                    ArrayList<ImageItem> tempSimilarLockPhotos = new ArrayList<>();
                    Map<String, ImageItem> check = new HashMap<>();
                    for (int i = 0; i < GlobalVarsAndFunc.file_To_Be_Deleted_Similar.size(); i++) {
                        ImageItem imageItem = GlobalVarsAndFunc.file_To_Be_Deleted_Similar.get(i);
                        check.put(imageItem.getImage(), imageItem);
                        tempSimilarLockPhotos.add(GlobalVarsAndFunc.file_To_Be_Deleted_Similar.get(i));
                    }
                    // Replaces the stored similar lock list with this copy, which holds every
                    // marked item in list order.
                    GlobalVarsAndFunc.setLockSimilarPhotos(displayDuplicateContext, tempSimilarLockPhotos);

                }
                Log.e("lockSelectedPhotos", String.valueOf(R.string.addind_exception_pls_wait));
                // The confirmation text comes from getExceptionsText, which picks the plural or
                // singular sentence from the size of the similar list.
                new PopUpDialog(displayDuplicateContext, this)
                        .lockSelectedImages(GlobalVarsAndFunc.file_To_Be_Deleted_Similar, progressMessage, getExceptionsText(GlobalVarsAndFunc.file_To_Be_Deleted_Similar.size(),
                                GlobalVarsAndFunc.getTabSelected(), displayDuplicateContext), GlobalVarsAndFunc.getGroupOfDuplicatesSimilar());
            }
        } else {
            // Fallback text. A language code with no case below keeps this initial sentence on the
            // Exact tab.
            String exclusionMessage = "The selected similar photos will be excluded from all future scan. Press OK to exclude.";
            Log.e("language", "inside loadlanguage");
            SharedPreferences share = displayDuplicateContext.getSharedPreferences("Setting", Context.MODE_PRIVATE);
            String languageCode = share.getString("My_Language", "");
            String countrycode = share.getString("MY_country", "");
            Log.e("language", languageCode + "------" + countrycode);

            // Plural text for more than one marked exact photo. The singular branch handles
            // exactly one, and zero keeps the fallback but then stops at the empty check below.
            if (GlobalVarsAndFunc.file_To_Be_Deleted_Exact.size() > 1) {
                switch (languageCode) {
                    case "en":
                        exclusionMessage = "The selected exact photos will be excluded from all future scan. Press OK to exclude.";
                        break;
                    case "de":
                        exclusionMessage = "Die ausgewählten exakten Fotos werden von allen zukünftigen Scans ausgeschlossen. OK drücken, um auszuschließen.";
                        break;
                    case "es":
                        exclusionMessage = "\nLas fotos exactas seleccionadas se excluirán de todos los escaneos futuros. Presione OK para excluir.";
                        break;
                    case "it":
                        exclusionMessage = "Le foto esatte selezionate saranno escluse da tutte le future scansioni. Premere OK per escludere.";
                        break;
                    case "pt":
                        exclusionMessage = "\nAs fotos exatas selecionadas serão excluídas de todas as verificações futuras. Pressione OK para excluir.";
                        break;
                    case "ko":
                        exclusionMessage = "\n\uc120\ud0dd\ud55c \uc815\ud655\ud55c \uc0ac\uc9c4\uc740 \uc774\ud6c4\uc758 \ubaa8\ub4e0 \uac80\uc0ac\uc5d0\uc11c \uc81c\uc678\ub429\ub2c8\ub2e4. \uc81c\uc678\ud558\ub824\uba74 \ud655\uc778\uc744 \ub204\ub985\ub2c8\ub2e4.";
                        break;
                }
            } else if (GlobalVarsAndFunc.file_To_Be_Deleted_Exact.size() == 1) {
                switch (languageCode) {
                    case "en":
                        exclusionMessage = "The selected exact photo will be excluded from all future scan. Press OK to exclude.";
                        break;
                    case "de":
                        exclusionMessage = "Das ausgewählte exakte Foto wird von allen zukünftigen Scans ausgeschlossen. OK drücken, um auszuschließen.";
                        break;
                    case "es":
                        exclusionMessage = "\nLa foto exacta seleccionada se excluirá de todos los análisis futuros. Presione OK para excluir.";
                        break;
                    case "it":
                        exclusionMessage = "\nLa foto esatta selezionata sarà esclusa da tutte le future scansioni. Premere OK per escludere.";
                        break;
                    case "pt":
                        exclusionMessage = "\n\nA foto exata selecionada será excluída de todas as verificações futuras. Pressione OK para excluir.";
                        break;
                    case "ko":
                        exclusionMessage = "\n\uc120\ud0dd\ud55c \uc815\ud655\ud55c \uc0ac\uc9c4\uc740 \uc774\ud6c4\uc758 \ubaa8\ub4e0 \uac80\uc0ac\uc5d0\uc11c \uc81c\uc678\ub429\ub2c8\ub2e4. \uc81c\uc678\ud558\ub824\uba74 \ud655\uc778\uc744 \ub204\ub985\ub2c8\ub2e4.";
                        break;
                }
            }
            if (GlobalVarsAndFunc.file_To_Be_Deleted_Exact.size()
                    <= 0) {
                CommonlyUsed.showmsg(displayDuplicateContext, getString(R.string.Please_select_at_least_one_photo));
            } else {
                // Same rule as on the similar tab: a false flag appends to the saved exact list,
                // and a true flag replaces it with a copy of the current marks.
                if (!GlobalVarsAndFunc.getLockFirstTimeExactFlag(displayDuplicateContext)) {
                    setLockPhotos();
                } else {
                    ArrayList<ImageItem> tempExactLockPhotos = new ArrayList<>();

                    for (int i = 0; i < GlobalVarsAndFunc.file_To_Be_Deleted_Exact.size(); i++) {
                        tempExactLockPhotos.add(GlobalVarsAndFunc.file_To_Be_Deleted_Exact.get(i));

                    }

                    GlobalVarsAndFunc.setLockExactPhotos(displayDuplicateContext, tempExactLockPhotos);
                }
                Log.e("lockSelectedPhotos", String.valueOf(R.string.addind_exception_pls_wait));
                new PopUpDialog(displayDuplicateContext, this)
                        .lockSelectedImages(GlobalVarsAndFunc.file_To_Be_Deleted_Exact, progressMessage, exclusionMessage, GlobalVarsAndFunc.getGroupOfDuplicatesExact());
            }
        }


    }
    /**
     * Appends the current tab's marks to its saved lock list and writes the list back. Items are
     * appended without a duplicate check, so locking the same photo twice stores it twice. If no
     * saved list exists, getLock... returns null and nothing is stored.
     */
    private void setLockPhotos() {
        if (GlobalVarsAndFunc.getTabSelected() != 0) {
            if (GlobalVarsAndFunc.getLockSimilarPhotos(displayDuplicateContext) != null) {
                ArrayList<ImageItem> tempSimilarLockPhotos = GlobalVarsAndFunc.getLockSimilarPhotos(displayDuplicateContext);
                for (int i = 0; i < GlobalVarsAndFunc.file_To_Be_Deleted_Similar.size(); i++) {
                    tempSimilarLockPhotos.add(GlobalVarsAndFunc.file_To_Be_Deleted_Similar.get(i));

                }
                GlobalVarsAndFunc.setLockSimilarPhotos(displayDuplicateContext, tempSimilarLockPhotos);
            }
        }
                else {

                    if (GlobalVarsAndFunc.getLockExactPhotos(displayDuplicateContext) != null) {
                        ArrayList<ImageItem> tempExactLockPhotos = GlobalVarsAndFunc.getLockExactPhotos(displayDuplicateContext);

                        for (int i = 0; i < GlobalVarsAndFunc.file_To_Be_Deleted_Exact.size(); i++) {
                            tempExactLockPhotos.add(GlobalVarsAndFunc.file_To_Be_Deleted_Exact.get(i));

                        }

                        GlobalVarsAndFunc.setLockExactPhotos(displayDuplicateContext, tempExactLockPhotos);
                    }
                }
    }

    public void initializeTabLayoutAndViewPager() {
        // The adapter must be set before setupWithViewPager, which builds one tab for each adapter
        // page using its page title.
        setupViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);
        // Keeps the selected tab in step when the user swipes between pages.
        viewPager.addOnPageChangeListener
                (new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step when a tab is tapped. The two listeners together keep
                // tab and page aligned in both directions.
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 1) //If similar tab was selected.
                {
                    // Points recyclerView at the similar list so that showcaseView scrolls the
                    // list that is on screen.
                    recyclerView = findViewById(R.id.recycler_view_similar);
                    // Stores index 1 in GlobalVarsAndFunc. Deletion, locking and getExceptionsText
                    // read this shared index rather than the pager.
                    GlobalVarsAndFunc.setTabSelected(1);
                    showDuplicatesFoundAndMarked(getString(R.string.Duplicates_Found) + GlobalVarsAndFunc.getTotalDuplicatesSimilar(), markedStringSimilar());


                    CommonlyUsed.logmsg("E or S: " + getIntent().getExtras().getBoolean("showSimilarRegainedPopUpExact"));
                    CommonlyUsed.logmsg("E or S: " + getIntent().getExtras().getBoolean("showSimilarRegainedPopUpSimilar"));
                    // The similar memory popup is offered only while the Exact tab has not been
                    // selected in this instance and when neither "showSimilarRegainedPopUp" extra
                    // is true.
                    if (!exactOrSimilar &&
                            !getIntent().getExtras().getBoolean("showSimilarRegainedPopUpExact") &&
                            !getIntent().getExtras().getBoolean("showSimilarRegainedPopUpSimilar")) {
                        getMemoryRegainedSizeFromListOfDuplicates();
                        if (isSimilar) {
                            showMemoryRegainPopUp(GlobalVarsAndFunc.getTotalDuplicatesSimilar(), getString(R.string.Similar_Duplicates) + GlobalVarsAndFunc.getTotalDuplicatesSimilar(), getString(R.string.Memory_Occupied) + GlobalVarsAndFunc.getMemoryRegainedSimilar(), getString(R.string.No_similar_duplicates_found));
                        }

                    }

                    // After an exact-only scan the Similar tab has no results to show, so the code
                    // offers to run a similar scan instead.
                    if (!isSimilar) {
                        showSimilarScanAlert(); //If scan user previously did was for EXACT, then a popup will show to tell user to scan for SIMILAR.
                    }
                } else if (tab.getPosition() == 0) //If user on Exact tab
                {
                    recyclerView = findViewById(R.id.recycler_view_exact);
                    GlobalVarsAndFunc.setTabSelected(0);
                    showDuplicatesFoundAndMarked(getString(R.string.Duplicates_Found) + GlobalVarsAndFunc.getTotalDuplicatesExact(), markedStringExact());
                    // Records that the Exact tab was visited, which disables the similar popup
                    // condition above.
                    exactOrSimilar = true;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * The drawer menu dispatches feedback, rating, more apps, the language dialog and the
     * walk-through replay. It closes the drawer first. Returning false leaves the tapped item
     * unmarked as selected in the NavigationView.
     */
    private void initializeDrawerLayoutAndNavigationView() {
        if (mNavigationView != null) {
            mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                    mDrawerLayout.closeDrawers();

                    if (menuItem.getItemId() == R.id.menu_1) {
                        //Code to send any feedback...
                        CommonlyUsed.logmsg("feedback : os version - " + Build.VERSION.RELEASE + "Model number - " + Build.MODEL);
                        sendFeedback();
                    }
                    if (menuItem.getItemId() == R.id.menu_2) {
                        //Code to rate the application.
                        CommonlyUsed.logmsg("rate");
                        goRateOrSeePlayStoreApps("RATE");
                    }
                    if (menuItem.getItemId() == R.id.menu_3) {
                        //Code to go to the developer's play store page...
                        CommonlyUsed.logmsg("More Apps");
                        goRateOrSeePlayStoreApps("MORE_APPS");
                    }
                    if(menuItem.getItemId() == R.id.menu_4) {
                        displaydialog();
                    }
                    if(menuItem.getItemId() == R.id.menu_5) {
                        showcaseView(0);
                    }
                    return false;
                }
            });
        }
        // The toolbar must be the support action bar before the ActionBarDrawerToggle is attached
        // to it. The title is cleared so the toolbar shows no text title.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        // On each drawer open, the cleaned-photos total is refreshed in a font from assets, and
        // the text is shrunk by the value checkNumberOfDigits returns: above 7 gives 20sp and
        // above 4 gives 35sp. For example, a result of 6 sets 35sp. A smaller count later does not
        // set the size back.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                photosCleanedTotal = findViewById(R.id.photos_cleaned);

                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/steelfish rg.ttf");
                photosCleanedTotal.setTypeface(tf);

                int numberOfDigits = GlobalVarsAndFunc.checkNumberOfDigits(GlobalVarsAndFunc.getPhotoCleaned(displayDuplicateContext));

                if (numberOfDigits > 7)
                    photosCleanedTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                else if (numberOfDigits > 4)
                    photosCleanedTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                photosCleanedTotal.setText("" + GlobalVarsAndFunc.getPhotoCleaned(displayDuplicateContext));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        mDrawerLayout.setDrawerListener(drawerToggle);
        // Syncs the toggle icon with the drawer's current open or closed state.
        drawerToggle.syncState();
    }
    /**
     * Language picker. List position maps to a locale: 0 en-US, 1 it-IT, 2 es-ES, 3 pt-BR, 4
     * ko-KR, 5 de-DE, 6 the system locale. languageNames, languageIcons and the switch must keep
     * this same order. Adding a language means updating all three.
     */
    private void displaydialog() {
        mdialog.setContentView(R.layout.lanaguage_dialog);

        String[] languageNames = new String[]{getString(R.string.English),getString(R.string.Italian),getString(R.string.Spanish),getString(R.string.Portuguese),getString(R.string.Korean),getString(R.string.German),getString(R.string.Default)};
        int[] languageIcons = new int[]{R.drawable.english, R.drawable.italian, R.drawable.spanish, R.drawable.brazil, R.drawable.korean, R.drawable.german, R.drawable.language};

        ListView listview;
        listview = mdialog.findViewById(R.id.list_view);
        customAdapter adapter = new customAdapter(this, new ArrayList<RowItem>());
        listview.setAdapter(adapter);
        for (int i = 0; i < languageNames.length; i++) {
            RowItem item = new RowItem(languageNames[i], languageIcons[i]);
            adapter.add(item);
        }
        mdialog.show();
        SharedPreferences preferences = getSharedPreferences("myflag", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Set before recreate so that the memory popup is not shown again when onCreate
                // runs once more.
                GlobalVarsAndFunc.POP_ONLY_ONCE = true;
                Log.e("position", "position = " + position);
                view.setActivated(true);
                switch (position) {
                    case 0:
                        setlocale("en", "US");
                        editor.putBoolean("flag", true);
                        editor.apply();
                        // recreate runs onCreate again, and its loadlanguage call applies the
                        // locale saved by setlocale.
                        recreate();
                        break;
                    case 1:
                        setlocale("it", "IT");
                        editor.putBoolean("flag", true);
                        editor.apply();
                        recreate();
                        break;
                    case 2:
                        setlocale("es", "ES");
                        editor.putBoolean("flag", true);
                        editor.apply();
                        recreate();

                        break;
                    case 3:
                        setlocale("pt", "BR");
                        editor.putBoolean("flag", true);
                        editor.apply();
                        recreate();

                        break;
                    case 4:
                        setlocale("ko", "KR");
                        editor.putBoolean("flag", true);
                        editor.apply();
                        recreate();

                        break;
                    case 5:
                            setlocale("de", "DE");
                            editor.putBoolean("flag", true);
                            editor.apply();
                            recreate();

                        break;
                    // Uses the system locale when both its language and country are non-empty,
                    // without writing "flag". Otherwise, or when any part is null, it falls back
                    // to en-US and writes "flag". For example, a system locale of fr-FR saves
                    // "fr", which has no case in the text switches, so they use English.
                    case 6: {
                        try {
                            Resources systemResources = Resources.getSystem();
                            if (systemResources != null) {
                                Configuration systemConfiguration = systemResources.getConfiguration();
                                if (systemConfiguration != null) {
                                    Locale systemLocale = systemConfiguration.locale;
                                    if (systemLocale != null) {
                                        String systemLanguageCode = systemLocale.getLanguage();
                                        String systemCountryCode = systemLocale.getCountry();
                                        //Handle the systemLanguageCode and systemCountryCode here
                                        if(!systemLanguageCode.isEmpty() && !systemCountryCode.isEmpty()) {
                                            setlocale(systemLanguageCode, systemCountryCode);
                                            recreate();
                                        }
                                        else{
                                            setlocale("en", "US");
                                            editor.putBoolean("flag", true);
                                            editor.apply();
                                            recreate();
                                        }
                                    } else {
                                        // Systemresources locale  null
                                        setlocale("en", "US");
                                        editor.putBoolean("flag", true);
                                        editor.apply();
                                        recreate();
                                    }
                                } else {
                                    // System configuration is null
                                    setlocale("en", "US");
                                    editor.putBoolean("flag", true);
                                    editor.apply();
                                    recreate();
                                }
                            } else {
                                // SystemResource  null
                                setlocale("en", "US");
                                editor.putBoolean("flag", true);
                                editor.apply();
                                recreate();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                // The dialog is dismissed after the switch for every position, including after
                // recreate was requested.
                mdialog.dismiss();

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the after-scan notification when the screen is destroyed, including on recreate.
        notification.cancelNotificationafterscan();
    }
    /**
     * Sets the JVM default locale, updates the base context's resource configuration, and saves
     * the language and country to the "Setting" preferences. loadlanguage, getExceptionsText and
     * lockSelectedPhotos read those saved values. If an earlier step throws, the preferences are
     * not written and the exception is only printed.
     */
    private void setlocale(String lang, String country) {
        Log.e("language", "inside setlocale");
        try {
            Locale locale = new Locale(lang, country);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            SharedPreferences.Editor editor = getSharedPreferences("Setting", Context.MODE_PRIVATE).edit();
            editor.putString("My_Language", lang);
            editor.putString("MY_country", country);
            editor.apply();
            Log.e("language", lang + "............." + country);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Logic to show the Memory Regained popup are the completion of duplicate images
     * Scan for both Exact and Similar
     *
     * @param total         If total duplicate photos are with in tab is greater than zero we will show pop up
     * @param title         Tells total duplicate photos
     * @param memoryRegain  Tells the memory regained.
     * @param noDuplicateEx Text to be shown when no duplicates found
     */
    public void showMemoryRegainPopUp(int total, String title, String memoryRegain, String noDuplicateEx) {
        // A positive total shows the title and the memory text. Zero or a negative total shows the
        // no-duplicates text with an empty memory line.
        if (total > 0) {
            CommonlyUsed.logmsg(memoryRegain + title);
            memoryRegainedPopUpDialog(title, memoryRegain, this);
        } else {
            memoryRegainedPopUpDialog(noDuplicateEx, "", this);
        }
    }
    /**
     * Show the duplicate and mark details.
     *
     * @param duplicateSize The duplicates size or value it shows...
     * @param sizeToDestroy The marked size to destroy
     *                      <p>
     *                      Update the view for duplicates found and marked photos size.
     */
    private void showDuplicatesFoundAndMarked(String duplicateSize, String sizeToDestroy) {
        tDuplicateFound.setText(duplicateSize);
        tMarked.setText(sizeToDestroy);
    }

    /**
     * Page order sets the tab indexes used throughout: exact is 0 and similar is 1, matching
     * setTabSelected(0) and setTabSelected(1).
     */
    public void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ExactDuplicates(), getString(R.string.Exact), "exact");
        adapter.addFragment(new SimilarDuplicates(), getString(R.string.Similar), "similar");
        viewPager.setAdapter(adapter);
        CommonlyUsed.logmsg("which tab selected: " + getIntent().getStringExtra("tS"));

        // Values of "tS" other than exact or similar leave the pager on its first page.
        if (getIntent().getStringExtra("tS").equalsIgnoreCase("exact")) {
            viewPager.setCurrentItem(0);
        } else if (getIntent().getStringExtra("tS").equalsIgnoreCase("similar")) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Logic to send the feedback to support when user click on send feedback
     * in right side panel.
     */
    private void sendFeedback() {
        // Opens a chooser for any app that handles ACTION_SEND with the feedback type, address,
        // subject and body from GlobalVarsAndFunc.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType(GlobalVarsAndFunc.FEEDBACK_TYPE);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{GlobalVarsAndFunc.FEEDBACK_MAIL_ID});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, GlobalVarsAndFunc.getFeedbackSubject());
        emailIntent.putExtra(Intent.EXTRA_TEXT, GlobalVarsAndFunc.getFeedbackContent());
        startActivity(Intent.createChooser(emailIntent, getString(R.string.Send_Feedback)));
    }

    /**
     * Logic to Rate the application when user clicks on Rate in right panel.
     * @param mType app  or store type
     */
    private void goRateOrSeePlayStoreApps(String mType) {
        // "RATE" opens the market link for this app and "MORE_APPS" opens the developer link. Any
        // other type returns without starting anything.
        Uri url = null;
        switch (mType) {
            case "RATE":
                url = Uri.parse(GlobalVarsAndFunc.getMarketLink(displayDuplicateContext));
                break;
            case "MORE_APPS":
                url = Uri.parse(GlobalVarsAndFunc.MORE_APP_LINKS);
                break;
            default:
                return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        if (GlobalVarsAndFunc.CURRENT_OS_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
            // NO_HISTORY keeps the store page off the back stack. MULTIPLE_TASK together with
            // NEW_DOCUMENT opens it as a separate task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no activity for the first link, the fallback link from getPlayStoreErrorLink is
            // opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalVarsAndFunc.getPlayStoreErrorLink(displayDuplicateContext))));
        }
    }

    /**
     * Starts deletion of the marked photos of the selected tab (exact or similar),
     * or asks the user to select at least one photo.
     */
    private void deleteDuplicatePhotos() {
        // Common end point of the click handler and the ad callbacks. It deletes the current tab's
        // marks, or enables the button again with a toast when that tab has none.
        if (GlobalVarsAndFunc.getTabSelected() != 0) {
            if (GlobalVarsAndFunc.file_To_Be_Deleted_Similar.size()
                    > 0) {
                deleteMarkedSimilarImages();
            } else {
                deleteDuplicatePhotos.setEnabled(true);
                CommonlyUsed.showmsg(displayDuplicateContext, getString(R.string.Please_select_at_least_one_photo));
            }
        } else {
            if (GlobalVarsAndFunc.file_To_Be_Deleted_Exact.size() > 0) {
                deleteMarkedExactImages();
            } else {
                deleteDuplicatePhotos.setEnabled(true);
                CommonlyUsed.showmsg(displayDuplicateContext, getString(R.string.Please_select_at_least_one_photo));
            }
        }
    }

    /**
     * Asks the user to grant access to a storage folder through ACTION_OPEN_DOCUMENT_TREE.
     */
    @SuppressLint("InflateParams")
    private void grantPermissionWithAlertDialog() {
        // Asks for folder access through the document-tree picker. The picker's result returns to
        // onActivityResult under REQUEST_CODE_OPEN_DOCUMENT_TREE. Both buttons enable the delete
        // button again. BadTokenException is caught in case the window is gone when show is
        // called.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customAlertDialogView = getLayoutInflater().inflate(R.layout.dialog_saf_permission, null);
        builder.setView(customAlertDialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

        customAlertDialogView.findViewById(R.id.btn_permission_grand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDuplicatePhotos.setEnabled(true);
                dialog.dismiss();
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                }
                try {
                    startActivityForResult(intent, GlobalVarsAndFunc.REQUEST_CODE_OPEN_DOCUMENT_TREE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        customAlertDialogView.findViewById(R.id.btn_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDuplicatePhotos.setEnabled(true);
                dialog.dismiss();
            }
        });
    }

    /**
     * Starts deletion of the marked exact duplicates.
     */
    private void deleteMarkedExactImages() {

        deleteImages(GlobalVarsAndFunc.file_To_Be_Deleted_Exact);
    }

    /**
     * First prunes unchecked entries from the exact list. From Android R, it then maps each path
     * to a MediaStore content URI and sends one system delete request. Older versions use the
     * app's own confirmation popup for the current tab.
     */
    private void deleteImages(List<ImageItem> files) {
        removeUncheckedExactImages();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Enabled here because the outcome arrives later in onActivityResult, not through this
            // method.
            deleteDuplicatePhotos.setEnabled(true);
            List<Uri> urisToDelete = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                File file = new File(files.get(i).getImage());

                try {
                    String[] projection = new String[]{MediaStore.Images.Media._ID};
                    String[] selectionArgs = new String[]{file.getAbsolutePath()};
                    Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // Looks up the image's _ID by matching the DATA column to the absolute path. A
                    // path not found in MediaStore is skipped. For example, with three marked
                    // files and one not indexed, the request covers two.
                    Cursor cursor = getContentResolver().query(queryUri, projection, MediaStore.Images.Media.DATA + " = ?", selectionArgs, null);
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        urisToDelete.add(deleteUri);
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //Delete whole file list at once using content resolver.
            try {
                if (urisToDelete != null && urisToDelete.size() > 0) {

                    ContentResolver contentResolver = getContentResolver();
                    // One request covers every URI, so the system asks the user once. Its result
                    // arrives in onActivityResult under REQUEST_PERM_DELETE. When no URI was
                    // found, no request is made.
                    PendingIntent pendingIntent = MediaStore.createDeleteRequest(contentResolver, urisToDelete);
                    IntentSender sender = pendingIntent.getIntentSender();

                    startIntentSenderForResult(sender, REQUEST_PERM_DELETE, null, 0, 0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {

            if (GlobalVarsAndFunc.getTabSelected() != 0) {
                startSimilarDeletionAfterPermissionParentGranted();
            } else {
                startExactDeletionAfterPermissionParentGranted();
            }
        }
    }
    /**
     * Removes entries whose checkbox is off. After a removal, i is decremented so that the item
     * shifted into slot i is checked too. For example, with A unchecked and B checked, A is
     * removed at i=0, i goes back to 0, and B is then checked and kept.
     */
    void removeUncheckedExactImages()
    {
        for (int i = 0; i < GlobalVarsAndFunc.file_To_Be_Deleted_Exact.size(); i++) {
            if (!GlobalVarsAndFunc.file_To_Be_Deleted_Exact.get(i).isImageCheckBox()) {
                GlobalVarsAndFunc.file_To_Be_Deleted_Exact.remove(i);
                i--;
            }
        }
    }

    /**
     * Logic to Start exact Duplicate file deletion after the permission was granted by the user.
     */
    private void startExactDeletionAfterPermissionParentGranted() {
        // One marked photo gets the singular question, and any other count gets the plural. This
        // activity is passed as the deletion listener, and its deletionResponseLister opens the
        // folder-access dialog.
        if (GlobalVarsAndFunc.file_To_Be_Deleted_Exact.size() == 1) {
            deleteDuplicatePhotos.setEnabled(true);
            new PopUpDialog(displayDuplicateContext, this)
                    .deleteAlertPopUp(getString(R.string.Are_you_sure_you_want_to_delete_selected_exact_photo), getString(R.string.Deleting_exact_duplicate_photos), getString(R.string.Recommended),
                            GlobalVarsAndFunc.file_To_Be_Deleted_Exact, GlobalVarsAndFunc.getGroupOfDuplicatesExact(), this);
        } else {
            deleteDuplicatePhotos.setEnabled(true);
            new PopUpDialog(displayDuplicateContext, this)
                    .deleteAlertPopUp(getString(R.string.Are_you_sure_you_want_to_delete_selected_exact_photos), getString(R.string.Deleting_exact_duplicate_photos), getString(R.string.Recommended),
                            GlobalVarsAndFunc.file_To_Be_Deleted_Exact, GlobalVarsAndFunc.getGroupOfDuplicatesExact(), this);
        }

    }

    /**
     * Handles two results. A picked document tree is checked, saved and then used for deletion. An
     * approved MediaStore delete request starts DeleteSelectedFiles for the current tab.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == GlobalVarsAndFunc.REQUEST_CODE_OPEN_DOCUMENT_TREE && resultCode == RESULT_OK && resultData.getData() != null) {

            DocumentFile pickedDir = DocumentFile.fromTreeUri(DisplayDuplicateImages.this, resultData.getData());
            // A proper folder has its tree URI saved as a string and deletion starts with a
            // progress text. Any other folder opens the detailed help dialog, which can reopen the
            // picker.
            if (CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(getApplicationContext(), pickedDir.getName())) {
                GlobalVarsAndFunc.setStorageAccessFrameWorkURIPermission(getApplicationContext(), String.valueOf(resultData.getData()));

                if (GlobalVarsAndFunc.getTabSelected() == 0) {
                    new DeleteSelectedFiles(displayDuplicateContext, this, getString(R.string.Deleting_exact_duplicate_photos), GlobalVarsAndFunc.file_To_Be_Deleted_Exact,
                            GlobalVarsAndFunc.getGroupOfDuplicatesExact(), this).execute();
                } else {
                    // The similar deletion starts only when similar groups exist. Otherwise the
                    // result is dropped with nothing further.
                    if (GlobalVarsAndFunc.getGroupOfDuplicatesSimilar() != null) {
                        new DeleteSelectedFiles(displayDuplicateContext, this, getString(R.string.Deleting_similar_duplicate_photos), GlobalVarsAndFunc.file_To_Be_Deleted_Similar,
                                GlobalVarsAndFunc.getGroupOfDuplicatesSimilar(), this).execute();
                    }
                }
            } else {
                showDetailedInformation(pickedDir.getName());
            }
        }
        if (requestCode == REQUEST_PERM_DELETE) {
            // Only an approved request continues. If the user cancels the system dialog, nothing
            // happens and the marks stay in place.
            if (resultCode == RESULT_OK) {
                if (GlobalVarsAndFunc.getTabSelected() != 0) {
                    new DeleteSelectedFiles(displayDuplicateContext, this, "", GlobalVarsAndFunc.file_To_Be_Deleted_Similar,
                            GlobalVarsAndFunc.getGroupOfDuplicatesSimilar(), this).execute();
                } else {
                    new DeleteSelectedFiles(displayDuplicateContext, this, "", GlobalVarsAndFunc.file_To_Be_Deleted_Exact,
                            GlobalVarsAndFunc.getGroupOfDuplicatesExact(), this).execute();
                }

            }
        }
    }
    /**
     * Show detailed information to user while granting sdcard permission.
     *
     * @param pickedDirName Name of the directory selected.
     */
    @SuppressLint("InflateParams")
    private void showDetailedInformation(final String pickedDirName) {
        // Explains which folder to pick, naming the rejected folder. The text is built by
        // concatenating the resource, the name and a closing bold tag, then parsed with
        // Html.fromHtml. Grant reopens the picker, whose result goes back to onActivityResult, so
        // this can repeat until a proper folder is chosen or the user cancels.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customAlertDialogView = getLayoutInflater().inflate(R.layout.dialog_saf_detailed_permission_info, null);
        TextView textView = customAlertDialogView.findViewById(R.id.tv_detailed_information);
        String text1 = getString(R.string.Please_select_the_SD_card)
                + pickedDirName + "</b>";
        String text2 = getString(R.string.to_grant_permission);
        textView.setText(Html.fromHtml(text1 + text2));
        builder.setView(customAlertDialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        customAlertDialogView.findViewById(R.id.btn_permission_grand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDuplicatePhotos.setEnabled(true);

                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, GlobalVarsAndFunc.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        });

        customAlertDialogView.findViewById(R.id.btn_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDuplicatePhotos.setEnabled(true);
                dialog.dismiss();
            }
        });

    }

    /**
     * Starts deletion of the marked similar duplicates.
     */
    private void deleteMarkedSimilarImages() {
        deleteImages(GlobalVarsAndFunc.file_To_Be_Deleted_Similar);
    }

    /**
     * Logic to Start similar Duplicate file deletion after the permission was granted by the user.
     */
    private void startSimilarDeletionAfterPermissionParentGranted() {
        // Same flow as the exact version, but with the similar questions and the similarwarning
        // text in place of Recommended.
        if (GlobalVarsAndFunc.file_To_Be_Deleted_Similar.size() == 1) {
            deleteDuplicatePhotos.setEnabled(true);
            new PopUpDialog(displayDuplicateContext, this)
                    .deleteAlertPopUp(getString(R.string.Are_you_sure_you_want_to_delete_selected_similar_photo), getString(R.string.Deleting_similar_duplicate_photos), getString(R.string.similarwarning),
                            GlobalVarsAndFunc.file_To_Be_Deleted_Similar, GlobalVarsAndFunc.getGroupOfDuplicatesSimilar(), this);
        } else {
            deleteDuplicatePhotos.setEnabled(true);
            new PopUpDialog(displayDuplicateContext, this)
                    .deleteAlertPopUp(getString(R.string.Are_you_sure_you_want_to_delete_selected_similar_photos), getString(R.string.Deleting_similar_duplicate_photos), getString(R.string.similarwarning),
                            GlobalVarsAndFunc.file_To_Be_Deleted_Similar, GlobalVarsAndFunc.getGroupOfDuplicatesSimilar(), this);
        }



    }

    /**
     * Gets the formatted string representing the list of similar photos and size of similar photos scanned.
     *
     * @return Formatted string to be updated as Marked photos...
     */
    private String markedStringSimilar() {
        // Label followed by the marked count and the size text, for example a count of 3 with "2.1
        // MB" yields the label then "3 (2.1 MB)". The size comes from the same shared sizeInString
        // call as markedStringExact.
        return getString(R.string.marked) +
                GlobalVarsAndFunc.file_To_Be_Deleted_Similar.size() + " (" + GlobalVarsAndFunc.sizeInString() + ")";
    }

    /**
     * Gets the formatted string representing the list of exact photos and size of exact photos scanned.
     *
     * @return Formatted string to be updated as Marked photos...
     */
    private String markedStringExact() {
        return getString(R.string.marked) +
                GlobalVarsAndFunc.file_To_Be_Deleted_Exact.size() + " (" + GlobalVarsAndFunc.sizeInString() + ")";
    }

    /**
     * Cancels the everyday notification.
     */
    private void cancelEveryDayNotification() {
        NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification whose id is GlobalVarsAndFunc.oneDayScanId.
        nMgr.cancel(GlobalVarsAndFunc.oneDayScanId);
    }

    /**
     * Callback after permission Request
     *
     * @param requestCode  requested access code
     * @param permissions  the permissions requested
     * @param grantResults result of the request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Three request codes: 12345 continues to the exact confirmation, 23456 to the similar
        // confirmation, and 1 to a new similar scan. Holding either the write permission or the
        // read permission counts as granted. On denial, a toast appears when a rationale should be
        // shown; otherwise a dialog offers the app settings screen and finishes this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 12345) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, ReadPermission) == PackageManager.PERMISSION_GRANTED) {

                startExactDeletionAfterPermissionParentGranted();
            } else {
                // shouldShowRequestPermissionRationale returns false after a "don't ask again"
                // denial. That case takes the settings dialog, because a new request would not
                // prompt the user.
                if (ActivityCompat.shouldShowRequestPermissionRationale(DisplayDuplicateImages.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    CommonlyUsed.showmsg(getApplicationContext(), getString(R.string.You_have_denied_permission));

                } else {


                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DisplayDuplicateImages.this);
                    alertDialogBuilder.setMessage(R.string.Please_enable_permission_from_settings_1).setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            deleteDuplicatePhotos.setEnabled(true);
                            Intent intent = new Intent();

                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // Finishes after opening settings. On return, onResume's permission
                            // check decides where the user lands.
                            DisplayDuplicateImages.this.finish();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            deleteDuplicatePhotos.setEnabled(true);
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setTitle(getString(R.string.Grant_Permission));
                    alertDialog.show();
                }
            }
        } else if (requestCode == 23456) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, ReadPermission) == PackageManager.PERMISSION_GRANTED) {

                startSimilarDeletionAfterPermissionParentGranted();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(DisplayDuplicateImages.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    CommonlyUsed.showmsg(getApplicationContext(), getString(R.string.you_have_denied_permission_message));
                } else {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DisplayDuplicateImages.this);

                    alertDialogBuilder.setMessage(getString(R.string.Please_enable_permission_from_settings_1)).setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            deleteDuplicatePhotos.setEnabled(true);
                            Intent intent = new Intent();

                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            DisplayDuplicateImages.this.finish();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            deleteDuplicatePhotos.setEnabled(true);
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setTitle(getString(R.string.grant_permission));
                    alertDialog.show();
                }
            }
        } else if (requestCode == 1) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, ReadPermission) == PackageManager.PERMISSION_GRANTED) {
                callScanningActivity();
            } else {
                // For code 1 the rationale check uses the read permission rather than
                // WRITE_EXTERNAL_STORAGE.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, ReadPermission)) {


                    CommonlyUsed.showmsg(getApplicationContext(), getString(R.string.you_have_denied_permission_message));
                } else {


                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                    alertDialogBuilder.setMessage(getString(R.string.Please_enable_permission_from_settings_1)).setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            deleteDuplicatePhotos.setEnabled(true);
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            DisplayDuplicateImages.this.finish();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            deleteDuplicatePhotos.setEnabled(true);
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setTitle(getString(R.string.grant_permission));
                    alertDialog.show();
                }
            }

        }
    }

    /**
     * Resets every piece of similar-scan state (marks, size, popup flag, memory text, total) so
     * the new scan starts from empty, then starts the scan with similarScan set to true and
     * finishes.
     */
    private void callScanningActivity() {
        GlobalVarsAndFunc.file_To_Be_Deleted_Similar.clear();
        GlobalVarsAndFunc.size_Of_File_Similar = 0L;
        GlobalVarsAndFunc.ONE_TIME_POPUP = false;
        GlobalVarsAndFunc.setMemoryRegainedSimilar("");
        GlobalVarsAndFunc.setTotalDuplicatesSimilar(0);
        Intent intent = new Intent(this, ScanningForDuplicates.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("similarScan", true);
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(displayDuplicateContext, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
        finish();
    }

    /**
     * Cancels the everyday notification and goes back to the main screen
     * when the read permission is missing.
     */
    @Override
    protected void onResume() {
        // Runs on every return to the screen. Above API 22, where runtime permissions apply, a
        // read permission revoked while the screen was away sends the user back to MainActivity
        // and finishes this screen.
        super.onResume();
        CommonlyUsed.logmsg("In onresume Display Duplicate images!!!");

        //to cancel every day notification.
        cancelEveryDayNotification();

        if (GlobalVarsAndFunc.CURRENT_OS_VERSION > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if ((ContextCompat.checkSelfPermission(this, ReadPermission) != PackageManager.PERMISSION_GRANTED)) {
                try {
                    Intent intent = new Intent(DisplayDuplicateImages.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                    finish();
                } catch (IllegalArgumentException e) {
                    CommonlyUsed.logmsg("Exception in splash: " + e.getMessage());
                }
            }

        }

    }

    /**
     * Shows the dialog that lets the user grant folder access through ACTION_OPEN_DOCUMENT_TREE.
     */
    @Override
    public void deletionResponseLister(Object sender, boolean isDeleted, String deletedFile, Object extra) {
        // Ignores every argument. runOnUiThread lets callers on any thread trigger the dialog,
        // which has to be built on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                    grantPermissionWithAlertDialog();
                }
            }
        });
    }

    /**
     * Reads the saved language into the language field and returns it. A non-empty code is applied
     * through setlocale, which saves the same values again. An empty code leaves the current
     * locale as it is.
     */
    public String loadlanguage() {
        Log.e("language", "inside loadlanguage");
        SharedPreferences share = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        language = share.getString("My_Language", "");
        String countrycode = share.getString("MY_country", "");
        Log.e("language", language + "------" + countrycode);
        if (!language.isEmpty())
            setlocale(language, countrycode);
        defaultlanguge = language;
        return defaultlanguge;
    }


    //Adapter for the exact and similar tabs
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Three parallel lists indexed by page position. addFragment appends to all three
         * together, which keeps them aligned. getItem and getPageTitle expect a position below
         * getCount.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private final List<String> mFragmentTag = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title, String Tag) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            mFragmentTag.add(Tag);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Required by TabLayout.OnTabSelectedListener. Leaving a tab needs no action.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Required by the same interface. A reselected tab changes nothing, so no header or popup runs
     * again.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
