/*
 * Launch screen that applies a saved or system locale, does first-run and version bookkeeping,
 * makes sure image read permission is held, then opens MainActivity. onCreate picks the read
 * permission by OS level and applies the locale before super.onCreate. It then either posts a
 * delayed launch, when permissions are already held or the OS predates runtime permissions, or
 * requests permissions, whose answer arrives in onRequestPermissionsResult. A tap on the splash
 * image launches at once. imageClickingFlag is shared by the tap, the back key and every delayed
 * runnable, so once one of them acts, a pending timer does not open MainActivity again.
 */
package com.pelbero.remoduplicatephotosremover.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.backgroundtask.ScheduleScanning;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;

import java.util.Calendar;
import java.util.Locale;

public class SplashScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds before the automatic launch, so 5000 keeps the splash up for five
     * seconds unless the image is tapped first.
     */
    private static int SPLASH_TIME_OUT = 5000;

    ImageView imageView;
    private boolean flag;
    private Context sSContext;
    /**
     * Set true by callMainActivity and by the back key; each delayed runnable checks it, so a
     * timer firing after a tap or back press does not start MainActivity a second time.
     */
    public boolean imageClickingFlag = false;
    /**
     * Static and reassigned at the top of every onCreate; the tap handler and the permission
     * callback read the value chosen there.
     */
    private static String ReadPermission;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From API 33 (TIRAMISU) image reading is granted through READ_MEDIA_IMAGES, so the
        // checked and requested permission follows the OS level.
        if(GlobalVarsAndFunc.CURRENT_OS_VERSION >= Build.VERSION_CODES.TIRAMISU){
            ReadPermission = Manifest.permission.READ_MEDIA_IMAGES;
        }
        else{
            ReadPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        SharedPreferences prefs =getSharedPreferences("myflag", MODE_PRIVATE);
        // setlocale is the only place shown that sets this flag, and it always sets it to true, so
        // the system locale is copied only until the first setlocale call has been saved.
        flag = prefs.getBoolean("flag", false);
        Log.e("onCreate", String.valueOf(flag));
        if(!flag)//if any setting not saved then it will get current system setting and save it
        {
            setlocale(Resources.getSystem().getConfiguration().locale.getLanguage(), Resources.getSystem().getConfiguration().locale.getCountry());

        }
        // The locale is applied before super.onCreate and setContentView so that resources
        // inflated for this screen use the saved language.
        loadlanguage();
        super.onCreate(savedInstanceState);

        //***if this activity was only brought to front from an existing task, we dont need to run it
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returning right after finish skips layout, scheduling and the permission flow for a
            // launch that only surfaced an existing task.
            finish();
            return;
        }
        setContentView(R.layout.activity_splash_screen);
        CommonlyUsed.logmsg("In Splash Screen!!!!!");
        sSContext = getApplicationContext();
        // Each of these writes stored values only when its own check says so; initUi must follow
        // setContentView because it looks up the splash image in that layout.
        checkVersionForClearingInstance();
        startEveryDayScan();
        screenOrientationEnableForTablets();
        initUi();

        // Runtime permissions exist only above LOLLIPOP_MR1 (API 23 and up); older devices go
        // straight to the timed launch.
        if (GlobalVarsAndFunc.CURRENT_OS_VERSION > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // On API 33 and above the write permission is not checked, so only ReadPermission must
            // be granted; below it both write and read must be granted to skip the request.
            if ((GlobalVarsAndFunc.CURRENT_OS_VERSION >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(SplashScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(SplashScreen.this, ReadPermission) == PackageManager.PERMISSION_GRANTED)) {
                //No need to request the permission
                CommonlyUsed.logmsg("Notify flag -2: " + GlobalVarsAndFunc.getNotifyDupesFlag(getApplicationContext()));
                // After SPLASH_TIME_OUT the runnable launches MainActivity only if no tap or back
                // press has already set imageClickingFlag.
                new Handler().postDelayed(new Runnable() {

            /* Showing splash screen with a timer. This will be useful when you
             * want to show case your app logo / company
             */

                    @Override
                    public void run() {
                        if (!imageClickingFlag)
                            callMainActivity();
                    }

                }, SPLASH_TIME_OUT);
            } else {
                // Request code 1 is the case handled in onRequestPermissionsResult, which posts
                // the delayed launch on success. POST_NOTIFICATIONS is part of this request but
                // not of the tap handler's request.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE , ReadPermission
                                , Manifest.permission.POST_NOTIFICATIONS},
                        1);
            }
        } else {
            // Below API 23 permissions are granted at install, so only the timer is needed.
            new Handler().postDelayed(new Runnable() {

            /* Showing splash screen with a timer. This will be useful when you
             * want to show case your app logo / company
             */

                @Override
                public void run() {
                    if (!imageClickingFlag)
                        callMainActivity();
                }

            }, SPLASH_TIME_OUT);
        }
    }

    /**
     * Here check if stored version name is same as this version, if it is same then do nothing ..else reset rate us pop up limit and store this version name
     */
    private void checkVersionForClearingInstance() {
        // Example: a stored name left from an older install differs from the installed
        // versionName, so the rate-us limit is reset to 0 and the new name saved; when the names
        // match nothing is written.
        if (!GlobalVarsAndFunc.getVersionName(getApplicationContext()).equals(getCurrentVersionName())) {
            //clearing out rate us pop up limit, so that it will be shown for every version update
            GlobalVarsAndFunc.setRateUsPopUpLimit(getApplicationContext(), 0);
            //store current version name
            GlobalVarsAndFunc.setVersionName(getApplicationContext(), getCurrentVersionName());
        }
    }



    //It should only run once after installation of application, used to setting time/hour/min/sec at which application is installed
    private void startEveryDayScan() {
        if(!GlobalVarsAndFunc.getOneTimeSettingInstallationFlag(sSContext)){
            try{
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                GlobalVarsAndFunc.setInstallationHourFlag(sSContext, hour);
                GlobalVarsAndFunc.setInstallationMinutesFlag(sSContext, minute);
                GlobalVarsAndFunc.setInstallationSecondFlag(sSContext, second);
                // Besides the separate hour, minute and second parts, the full epoch millis of
                // this first launch is stored for the alarm.
                GlobalVarsAndFunc.setInitiateTimeForAlarm(sSContext, calendar.getTimeInMillis());
                startService(new Intent(getApplicationContext(), ScheduleScanning.class));
                // The flag is set only after startService returns, so if startService throws
                // IllegalStateException the install time is rewritten and the service start
                // retried on the next launch.
                GlobalVarsAndFunc.setOneTimeSettingInstallationFlag(sSContext, true);
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onRequestPermissionsResult
            (int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Rechecks the permissions themselves instead of reading grantResults; if either
                // write or read is granted, the delayed launch is posted.
                if ((ContextCompat.checkSelfPermission(SplashScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(SplashScreen.this, ReadPermission) == PackageManager.PERMISSION_GRANTED)) {
                    CommonlyUsed.logmsg("Notify flag -1: " + GlobalVarsAndFunc.getNotifyDupesFlag(getApplicationContext()));
                    new Handler().postDelayed(new Runnable() {

            /* Showing splash screen with a timer. This will be useful when you
             * want to show case your app logo / company
             */

                        @Override
                        public void run() {
                            if (!imageClickingFlag)
                                callMainActivity();
                        }

                    }, SPLASH_TIME_OUT);

                } else {

                    //If user denied without "DoNotShowAgain", just tell that permission was denied
                    if ((ActivityCompat.shouldShowRequestPermissionRationale(SplashScreen.this, ReadPermission))) {
                        CommonlyUsed.showmsg(getApplicationContext(), "You have denied permission to access internal/external storage contents");

                    } else {
                        //Otherwise ask user to enable permission from app settings
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // When no rationale is offered after a denial, the dialog sends the user
                        // to the system settings page; it is not cancelable, so only its two
                        // buttons close it.
                        builder.setMessage(R.string.pls_enable_permission)
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent i = new Intent();
                                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                // The package URI built from this app's package name
                                                // opens this app's details page; finish then closes
                                                // the splash, so it is not resumed when the user
                                                // comes back.
                                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                                finish();

                                            }
                                        })
                                .setNegativeButton(getString(R.string.cancel),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Cancel only closes the dialog; no timer is posted,
                                                // and a tap on the image asks for permission again.
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog dialog = builder.create();
                        dialog.setTitle(getString(R.string.grant_permission));
                        dialog.show();
                    }
                }
            }
        }

    }


    // callMainActivity method is to Call the Main Activity
    private void callMainActivity() {
        // Set first so that any delayed runnable still pending skips its own launch.
        imageClickingFlag = true;

        String currentVersionName = getCurrentVersionName();

        //If version name is different then currentVersionName, then we are storing current version name
        if (!GlobalVarsAndFunc.getVersionName(getApplicationContext()).equals(currentVersionName)) {
            GlobalVarsAndFunc.setVersionName(getApplicationContext(), currentVersionName);
            // checkVersionForClearingInstance already stores this name in onCreate, so this block
            // writes only if the stored name changed in between.
            GlobalVarsAndFunc.setRateUsPopUpLimit(getApplicationContext(), 0);
        }
        try {

            Intent i = new Intent(SplashScreen.this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Slide-in and slide-out animations are passed as activity options; finish removes the
            // splash so back from MainActivity does not return here.
            startActivity(i, (ActivityOptionsCompat.makeCustomAnimation(sSContext, R.anim.slide_in_right, R.anim.slide_out_left)).toBundle());
            finish();
        } catch (IllegalArgumentException e) {
            CommonlyUsed.logmsg("Exception in splash: " + e.getMessage());

        }

    }

    private String getCurrentVersionName() {
        // Fallback returned only if looking up this app's own package fails.
        String currentVersionName = "2.0.1.34";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            currentVersionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersionName;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Marking imageClickingFlag before finishing stops a pending timer from opening
        // MainActivity after the user backed out; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // back pressed
            imageClickingFlag = true;

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //on configuration change reload the splash layout
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        CommonlyUsed.logmsg("Orientation change in Splash Screen!!!!");
        // The layout is inflated again for the new configuration, and initUi rebinds the click
        // listener because the earlier image view is replaced.
        setContentView(R.layout.activity_splash_screen);
        initUi();


    }

    private void initUi() {

        imageView = findViewById(R.id.splashscreen);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same permission check as onCreate, but a granted state launches immediately
                // instead of waiting for the timer.
                if (GlobalVarsAndFunc.CURRENT_OS_VERSION > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if ((GlobalVarsAndFunc.CURRENT_OS_VERSION >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(SplashScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(SplashScreen.this,  ReadPermission) == PackageManager.PERMISSION_GRANTED)) {
                        //No need to request the permission
                        CommonlyUsed.logmsg("Notify flag -2: " + GlobalVarsAndFunc.getNotifyDupesFlag(getApplicationContext()));
                        callMainActivity();

                    } else {
                        // Uses request code 1, so the same callback handles this request; a grant
                        // there posts a delayed launch rather than an immediate one.
                        ActivityCompat.requestPermissions(SplashScreen.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, ReadPermission},
                                1);
                    }
                } else {
                    callMainActivity();
                }
            }
        });
    }


    private void screenOrientationEnableForTablets() {
        // portrait_only is a boolean resource; when true the screen is locked to portrait,
        // otherwise rotation is left to the system.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void setlocale(String lang, String country) {
        Log.e("language", "inside setlocale");
        // Sets the JVM default locale and updates the base context's resources, then saves
        // language and country in "Setting" and sets "myflag" so onCreate skips copying the system
        // locale on later launches.
        Locale myLocale = new Locale(lang, country);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        SharedPreferences prefs = getSharedPreferences("Setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("My_Language", lang);
        editor.putString("MY_country", country);
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // loadlanguage, called right after in onCreate, already reads these values.
        editor.apply();
        SharedPreferences prefs1 = getSharedPreferences("myflag", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = prefs1.edit();
        editor1.putBoolean("flag", true);
        editor1.apply();
        Log.e("language", lang + "............." + country);
    }


    public String loadlanguage() {
        Log.e("language", "inside loadlanguage");
        SharedPreferences prefs = getSharedPreferences("Setting", MODE_PRIVATE);
        String language = prefs.getString("My_Language", "");
        String country = prefs.getString("MY_country", "");
        Log.e("language", language + "------" + country);

        // Reapplies the stored language through setlocale, which also writes the same values back
        // and keeps "myflag" true; onCreate ignores the returned language.
        setlocale(language, country);
        return language;
    }

}
