/*
 * Home screen that applies the saved app language, then on the scan button gets photo read
 * permission and hands off to ScanningForDuplicates. The read permission is picked once in
 * onCreate from the OS version and kept in a static field that both the click handler and
 * onRequestPermissionsResult check. callScanningActivity resets the shared exact-scan totals in
 * GlobalVarsAndFunc, starts the scan screen and finishes this one, so each scan begins from empty
 * results. setlocale and loadlanguage share the "Setting" preferences: setlocale writes the
 * language pair there and loadlanguage reads it back on the next start.
 */
package com.pelbero.remoduplicatephotosremover.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;

import java.util.Locale;

//Home screen: starts the exact duplicates scan.
public class MainActivity extends AppCompatActivity {

    /**
     * READ_MEDIA_IMAGES from API 33 (Tiramisu), READ_EXTERNAL_STORAGE below; being static, it
     * holds whatever the last onCreate set.
     */
    private static String ReadPermission;
    private Context mAContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so the saved locale is already in place
        // when the layout's strings are loaded.
        loadlanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CommonlyUsed.logmsg("In Main Activity!!!!!");
        mAContext = getApplicationContext();

        if (GlobalVarsAndFunc.CURRENT_OS_VERSION >= Build.VERSION_CODES.TIRAMISU) {
            ReadPermission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            ReadPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions only apply above API 22 (LOLLIPOP_MR1); on older versions,
                // or once the read permission is granted, the scan starts straight away.
                if (GlobalVarsAndFunc.CURRENT_OS_VERSION > Build.VERSION_CODES.LOLLIPOP_MR1
                        && ContextCompat.checkSelfPermission(MainActivity.this, ReadPermission) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is the only code onRequestPermissionsResult handles, and only
                    // the read permission decides the outcome there.
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, ReadPermission}, 1);
                } else {
                    callScanningActivity();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) {
            return;
        }
        // Re-checks the read permission rather than reading grantResults, so a denied write
        // permission alone does not block the scan.
        if (ContextCompat.checkSelfPermission(this, ReadPermission) == PackageManager.PERMISSION_GRANTED) {
            callScanningActivity();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, ReadPermission)) {
            // The user denied but can still be asked again, so only a toast is shown and the next
            // tap on the button repeats the request.
            CommonlyUsed.showmsg(this, getString(R.string.you_have_denied_permission_message));
        } else {
            // Denied with no rationale to show, e.g. after "don't ask again": the dialog offers
            // the app's system settings page, where the permission can be switched on by hand.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(getString(R.string.pls_enable_permission)).setCancelable(false)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // The home screen is closed, so it starts afresh when the user comes
                            // back from settings.
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setTitle(getString(R.string.grant_permission));
            alertDialog.show();
        }
    }

    /**
     * Clears the cancel flag, the exact-tab marked list, its size total, the one-time popup flag
     * and the exact summary values, so results of an earlier scan do not carry into the new one.
     */
    private void callScanningActivity() {
        GlobalVarsAndFunc.setCancelFlag(mAContext, false);
        GlobalVarsAndFunc.file_To_Be_Deleted_Exact.clear();
        GlobalVarsAndFunc.size_Of_File_Exact = 0;
        GlobalVarsAndFunc.ONE_TIME_POPUP = false;
        GlobalVarsAndFunc.setMemoryRegainedExact("");
        GlobalVarsAndFunc.setTotalDuplicatesExact(0);
        Intent intent = new Intent(this, ScanningForDuplicates.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(mAContext, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
        // Finishing here removes the home screen from the back stack, so Back from the scan screen
        // does not return to it.
        finish();
    }

    /**
     * Applies the locale to the default and to the base context's resources, then saves both parts
     * under "Setting" for loadlanguage; e.g. ("fr", "CA") becomes the locale fr_CA.
     */
    private void setlocale(String language, String country) {
        Log.e("language", "inside setlocale");
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        SharedPreferences.Editor editor = getSharedPreferences("Setting", Context.MODE_PRIVATE).edit();
        editor.putString("My_Language", language);
        editor.putString("MY_country", country);
        editor.apply();
    }

    /**
     * Returns the saved language code; with nothing saved it returns an empty string and the
     * device locale is left as it is.
     */
    public String loadlanguage() {
        SharedPreferences prefs = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String language = prefs.getString("My_Language", "");
        String country = prefs.getString("MY_country", "");
        if (!language.isEmpty())
            setlocale(language, country);
        return language;
    }
}
