/*
 * Activity shown while a duplicate-photo scan runs in the background. onCreate applies the saved
 * locale, shows a fullscreen progress layout and takes a partial wake lock. It reads the
 * "similarScan" extra, starts either the two similar-search tasks or the exact-search task on the
 * shared thread pool, and posts a progress notification. The tasks report back through the
 * SearchListener callbacks: updateProgress and updateUi refresh the bar, texts and notification,
 * and checkSearchFinish releases the wake lock and opens DisplayDuplicateImages. onResume opens
 * the same screen when every global scanning flag is already false. Scan state is shared with the
 * tasks through static fields and lists in GlobalVarsAndFunc, which are reset before each scan.
 */
package com.pelbero.remoduplicatephotosremover.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;

import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.backgroundtask.LinearSearch;
import com.pelbero.remoduplicatephotosremover.backgroundtask.LinearSearchExact;
import com.pelbero.remoduplicatephotosremover.backgroundtask.SearchSimilarDuplicates;
import com.pelbero.remoduplicatephotosremover.backgroundtask.SearchSimilarDuplicates2;
import com.pelbero.remoduplicatephotosremover.backgroundtask.searchExactDuplicatePhotos;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.listenser.SearchListener;
import com.pelbero.remoduplicatephotosremover.utility.PopUpDialog;
import com.pelbero.remoduplicatephotosremover.utility.notification;

import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class ScanningForDuplicates extends Activity implements SearchListener {
    SearchSimilarDuplicates searchSimilarDuplicates;
    SearchSimilarDuplicates2 searchSimilarDuplicates2;
    searchExactDuplicatePhotos searchExactDuplicatePhotos;
    LinearSearch linearSearch;
    LinearSearchExact linearSearchExact;
    TextView updateScanningTv;
    /**
     * Chooses which tasks startScanningAsyncTask runs, and is forwarded as the "similarScan" extra
     * to the results screen; stays false unless the launching intent sets it.
     */
    private Boolean isSimilar=false;
    private notification notification;
    private ProgressBar progressBar;
    /**
     * Last percentage shown, recomputed on every updateProgress call that has a non-empty flag.
     */
    private int percentage;
    private TextView percentageText;
    private int v;
    Context scanningContext;
    GifImageView gifImageView;
    TextView scanningConditionTv;
    TextView scanningPleaseWaitTv;
    private static String TAG = ScanningForDuplicates.class.getSimpleName();
    private static String WAKELOCKTAG="MyWakelockTag";
    /**
     * Acquired with a timeout in onCreate and released on finish, on the onResume handoff or in
     * onDestroy; every release is guarded by isHeld().
     */
    PowerManager.WakeLock wakeLock;
    ServiceConnection mConnection;
    TextView minimizeAppTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView so the layout's strings resolve with the
        // saved locale.
        loadlanguage();
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView; the framework throws if content has
        // already been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.customprogressdialog);
        CommonlyUsed.logmsg("In Scanning Activity!!!!!!!!!");
        scanningContext = getApplicationContext();
        // The sort order is reset to DATE_UP on every scan, whatever the user chose earlier.
        GlobalVarsAndFunc.setSortBy(scanningContext, GlobalVarsAndFunc.DATE_UP);
        GlobalVarsAndFunc.setNotifyDupesFlag(scanningContext, true);
        cancelEveryDayNotification();
        CommonlyUsed.logmsg("Matching level : " + GlobalVarsAndFunc.getCurrentMatchingLevel(scanningContext));
        screenOrientationEnableForTablets();
        initUi();
        wakeScreenIfLockForScanning();
        // isSimilar must be set here, before startScanningAsyncTask, because that method uses it
        // to choose which tasks to start.
        if(getIntent().hasExtra("similarScan")){
            isSimilar=getIntent().getBooleanExtra("similarScan",false);
            Log.i(TAG, "scanning for similar duplicates: "+isSimilar);
        }
        GlobalVarsAndFunc.activityActive = false;
        startScanningAsyncTask();

        notification = new notification(scanningContext);
        notification.createNotificationChannel();
        notification.initAndShowScanningProgressNotification();

    }


    private void wakeScreenIfLockForScanning() {
        PowerManager powerManager= (PowerManager)getSystemService(POWER_SERVICE);
        wakeLock=powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,WAKELOCKTAG);
        // The timed acquire lets the lock lapse on its own after 600,000 ms. A reference-counted
        // lock that has already lapsed throws on release, which is why every release checks
        // isHeld() first.
        wakeLock.acquire(10*60*1000L /*10 minutes*/);
    }

    private void cancelEveryDayNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes any notification posted under oneDayScanId before the scan notification is
        // shown.
        notificationManager.cancel(GlobalVarsAndFunc.oneDayScanId);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity; all five task references go to the dialog, which
        // decides whether to stop the scan. They are never null here because
        // startScanningAsyncTask builds all of them in both modes.
        PopUpDialog popUpDialog = new PopUpDialog(scanningContext,this);
        popUpDialog.showAlertStopScanning(searchSimilarDuplicates,searchSimilarDuplicates2,
                searchExactDuplicatePhotos,linearSearch,linearSearchExact);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        CommonlyUsed.logmsg("App is minimized!!!!!!!!!");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected  void onDestroy(){
        super.onDestroy();
        // Unbinds only when a connection has been assigned.
        if(mConnection!=null) {
            unbindService(mConnection);
        }
        notification.cancelNotification();
        if(wakeLock.isHeld())
            wakeLock.release();
        // Stops the two similar tasks and the exact task. This is safe in either mode because all
        // of them were constructed, even if never executed.
        searchSimilarDuplicates2.stopSimilarAsync();
        searchSimilarDuplicates.stopSimilarAsync();
        searchExactDuplicatePhotos.stopExactAsync();

    }

    @Override
    public void checkSearchFinish() {
        try{
            CommonlyUsed.logmsg("Exact Flag: " + GlobalVarsAndFunc.SCANNING_FLAG_EXACT
                    + "Similar Flag: " + GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR);


            // Released before leaving, since the scan no longer needs the CPU kept awake.
            if(wakeLock.isHeld())
                wakeLock.release();

            Intent toDisplayDupesIntent = new Intent(ScanningForDuplicates.this,
                    DisplayDuplicateImages.class);

            // Clearing the task leaves DisplayDuplicateImages as the only activity, so Back cannot
            // return to this scanning screen.
            toDisplayDupesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            toDisplayDupesIntent.putExtra("memoryPopUpAndRecoverPopUp", "showMemoryPopUp");
            // "tS" is always "exact", even for a similar scan; only the optional "similarScan"
            // extra tells the two modes apart.
            toDisplayDupesIntent.putExtra("tS", "exact");
            toDisplayDupesIntent.putExtra("showSimilarRegainedPopUpExact", false);
            toDisplayDupesIntent.putExtra("showSimilarRegainedPopUpSimilar", false);
            if (isSimilar) {
                toDisplayDupesIntent.putExtra("similarScan",true);
            }
            startActivity(toDisplayDupesIntent,
                    ActivityOptionsCompat.makeCustomAnimation(scanningContext, R.anim.slide_in_right,
                            R.anim.slide_out_left).toBundle());

            Log.d("rede", "onResume: ");
        }catch (IllegalArgumentException e){
            CommonlyUsed.logmsg("Exception in ChechSearchFinish: "+e.getMessage());
        }
    }

    @Override
    public void updateUi(String... sTag) {
        // At least one tag is required, because an empty call fails on sTag[0]. Tags other than
        // "scanning", "sorting" and "sort" are ignored.
        if(sTag[0].equalsIgnoreCase("scanning")){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notification.showNotification(scanningContext.getString(R.string.scanning_photos_please_wait),scanningContext.getString(R.string.progress_bar_title)+"...");


                }
            });
        }
        else if(sTag[0].equalsIgnoreCase("sorting")){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanningPleaseWaitTv.setText(getString(R.string.Sorting_duplicates));
                    scanningConditionTv.setText(getString(R.string.sortingtime));
                    notification.showNotification(scanningContext.getString(R.string.comparing_noification_text),scanningContext.getString(R.string.comparing));

                }
            });
        }

        else if(sTag[0].equalsIgnoreCase("sort")){
            // Unlike the other branches, this runs on the caller's thread rather than being posted
            // to the UI thread.
            notification.cancelNotification();
            notification.showNotificationafterscan("Scan Completed","");

        }

    }
    @Override
    public void updateProgress(final int total, final int progress, final String flag, final String scanningAndComparing) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty flag shows only the raw progress count. The bar stays as it is and
                // percentage is not updated.
                if(flag.equals("")){
                    percentageText.setText(String.valueOf(progress));
                }else{
                    progressBar.setVisibility(View.VISIBLE);
                    if(scanningAndComparing.equals("scanning")) {
                        // Scanning fills the first half of a bar whose max is 2*total. For
                        // example, total=200 and progress=50 gives 50*50/200=12 percent, with the
                        // bar at 50/400. Integer division truncates, and total must be positive
                        // here or the division throws.
                        percentage=(progress*50)/total;
                        progressBar.setMax(2*total);
                        progressBar.setProgress(progress);
                        percentageText.setText(String.valueOf(percentage)+flag);
                    }else {
                        // Comparing fills the second half. With total=200 and progress=50, the
                        // result is (250*100)/400=62 percent, with the bar at 250/400. At
                        // progress=total it reaches 100.
                        percentage=((progress+total)*100)/(2*total);
                        Log.i(TAG, "size: "+total+" percentage "+percentage);
                        progressBar.setMax(2*total);
                        progressBar.setProgress(total+progress);
                        percentageText.setText(String.valueOf(percentage)+flag);
                    }


                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CommonlyUsed.logmsg("Orientation Change in Scanning Activity!!!!!!!");
        // Re-inflating replaces every view, so initUi must rebind the fields. The bar is hidden
        // again until the next flagged updateProgress, and texts set by the "sorting" tag revert
        // to the layout defaults.
        setContentView(R.layout.customprogressdialog);
        initUi();
    }

    private void screenOrientationEnableForTablets(){
        // portrait_only is a resource flag; when it is true, the screen is locked to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initUi(){
        gifImageView = findViewById(R.id.view);
        scanningPleaseWaitTv=findViewById(R.id.scanningduplicatetext);
        scanningConditionTv=findViewById(R.id.progressbarmessage);
        progressBar=findViewById(R.id.progressBar);
        // SRC_IN tints the bar's drawable black while keeping its shape.
        progressBar.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.INVISIBLE);
        percentageText=findViewById(R.id.percentageText);
        percentageText.setTextColor(Color.BLACK);
        percentageText.setTypeface(percentageText.getTypeface(), Typeface.BOLD);
        percentageText.setTextSize(20);


    }

    void startScanningAsyncTask() {
        // Matching-level values are derived from the stored level before any task reads them.
        GlobalVarsAndFunc.setCorrespondingValueForMatchingLevels(GlobalVarsAndFunc
                .getCurrentMatchingLevel(scanningContext));
        // The shared index is reset so a new scan starts at the beginning.
        GlobalVarsAndFunc.index = 0;
        // All five tasks are built in both modes so the dialog and onDestroy always receive
        // non-null references, even though only some of them are executed.
        searchSimilarDuplicates = new SearchSimilarDuplicates(this,scanningContext,this);
        searchSimilarDuplicates2 = new SearchSimilarDuplicates2(this,scanningContext,this);
        searchExactDuplicatePhotos = new searchExactDuplicatePhotos(this,scanningContext,this);
        linearSearch = new LinearSearch(this,this,this);
        linearSearchExact = new LinearSearchExact(this,scanningContext,this);
        if (isSimilar) {
            // The similar scan clears the shared RGB list, then runs both similar tasks in
            // parallel on AsyncTask's thread pool rather than the serial executor.
            GlobalVarsAndFunc.rgbValueAndPathsList.clear();
            Log.i(TAG, "scanning similar async");
            searchSimilarDuplicates.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            searchSimilarDuplicates2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        } else {
            // The exact scan clears both MD5 collections so results from a previous run are not
            // mixed in.
            GlobalVarsAndFunc.duplicateMd5Value.clear();
            GlobalVarsAndFunc.md5ValueAndPathsList.clear();
            Log.i(TAG, "scanning exact async");
            searchExactDuplicatePhotos.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

    }


    /**
     * Changes the process default locale and the base context's resources, then saves the pair
     * under "Setting" so loadlanguage can reapply it. Any exception is printed and the current
     * locale is kept.
     */
    private void setlocale(String language,String country) {
        Log.e("language", "inside setlocale");
        try {
            Locale locale = new Locale(language,country);
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();

            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
            SharedPreferences.Editor editor = getSharedPreferences("Setting", Context.MODE_PRIVATE).edit();
            editor.putString("My_Language", language);
            editor.putString("MY_country", country);
            editor.apply();
            Log.e("language", language+"............."+country);
        }catch ( Exception e){
            e.printStackTrace();

        }
    }
    /**
     * Returns the stored language, or an empty string when none is stored. In that case the locale
     * is left unchanged.
     */
    public String loadlanguage() {
        Log.e("language", "inside loadlanguage");
        SharedPreferences prefs = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String language = prefs.getString("My_Language", "");
        String country = prefs.getString("MY_country", "");
        Log.e("language", language+"------"+country);
        if (!language.isEmpty())
            setlocale(language,country);
        return language;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            CommonlyUsed.logmsg("Exact Flag: " + GlobalVarsAndFunc.SCANNING_FLAG_EXACT
                    + "Similar Flag: " + GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR);
            Log.i(TAG, "onResume: " + GlobalVarsAndFunc.SCANNING_FLAG_EXACT1 + GlobalVarsAndFunc.SCANNING_FLAG_EXACT + GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR + GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR2 + GlobalVarsAndFunc.LINEAR_SEARCH_SIMILAR + GlobalVarsAndFunc.LINEAR_SEARCH_EXACT);
            // When all six task flags are false, no search is still running, so the results screen
            // is opened exactly as in checkSearchFinish.
            if (!GlobalVarsAndFunc.SCANNING_FLAG_EXACT1 && !GlobalVarsAndFunc.SCANNING_FLAG_EXACT
                    && !GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR && !GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR2
                    && !GlobalVarsAndFunc.LINEAR_SEARCH_SIMILAR && !GlobalVarsAndFunc.LINEAR_SEARCH_EXACT) {

                if(wakeLock.isHeld())
                    wakeLock.release();

                Intent toDisplayDupesIntent = new Intent(ScanningForDuplicates.this,
                        DisplayDuplicateImages.class);
                toDisplayDupesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                toDisplayDupesIntent.putExtra("memoryPopUpAndRecoverPopUp", "showMemoryPopUp");
                toDisplayDupesIntent.putExtra("tS", "exact");
                toDisplayDupesIntent.putExtra("showSimilarRegainedPopUpExact", false);
                toDisplayDupesIntent.putExtra("showSimilarRegainedPopUpSimilar", false);
                if (isSimilar) {
                    toDisplayDupesIntent.putExtra("similarScan",true);
                }
                startActivity(toDisplayDupesIntent,
                        ActivityOptionsCompat.makeCustomAnimation(scanningContext, R.anim.slide_in_right,
                                R.anim.slide_out_left).toBundle());

                Log.d("rede", "onResume: ");
            }
        }catch (IllegalArgumentException e){
            CommonlyUsed.logmsg("Exception in ChechSearchFinish: "+e.getMessage());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }
}
