/*
 * Shows one image from a duplicate-photo result together with its size, resolution, date and path,
 * and lets the user delete it. The ImageItem arrives as a serializable intent extra. A delete tap
 * starts an interstitial ad, checks runtime permissions, then opens a confirmation popup after
 * queuing the item in a static list picked by the selected tab. Deletion responses arrive through
 * the listener interface and open a Storage Access Framework folder picker. The picked tree URI is
 * checked, stored and passed with the queued list to DeleteSingleImageFile. Ad state is shared
 * between load and show through mInterstitialAd and shouldShowAdImmediately.
 */
package com.pelbero.remoduplicatephotosremover.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.customviews.ZoomableImageView;
import com.pelbero.remoduplicatephotosremover.files.DeleteSingleImageFile;
import com.pelbero.remoduplicatephotosremover.listenser.IDeletionPermissionListener;
import com.pelbero.remoduplicatephotosremover.utility.BitmapLoader;
import com.pelbero.remoduplicatephotosremover.utility.PopUpDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own IDeletionPermissionListener, so PopUpDialog and DeleteSingleImageFile report
 * back through deletionResponseLister.
 */
public class PreviewImage extends AppCompatActivity implements IDeletionPermissionListener {
    TextView tViewSize, tViewResolution, tViewDate, tViewPath;
    ZoomableImageView imageView;
    ImageItem imageItem;
    ImageView topBackButton;
    ImageView deleteImage;
    Context pIContext;
    /**
     * Static and set in onCreate; showDeleteDialog and onRequestPermissionsResult read it, so it
     * must be assigned before any delete tap.
     */
    private static String ReadPermission;
    /**
     * Holds a loaded ad only until it is shown; it is null before the first load succeeds, after a
     * failed load, and once an ad has been displayed.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set when a show is asked for while no ad is ready; the next successful load shows that ad at
     * once and clears the flag.
     */
    private boolean shouldShowAdImmediately = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Runs before super.onCreate and setContentView, so strings inflated into the layout
        // already use the saved locale.
        loadlanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_layout);

        // On Android 13 and later images are read through READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        if (GlobalVarsAndFunc.CURRENT_OS_VERSION >= Build.VERSION_CODES.TIRAMISU) {
            ReadPermission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            ReadPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        pIContext = getApplicationContext();
        screenOrientationEnableForTablets();
        initUi();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        shouldShowAdImmediately = false;
        // Preloads an ad so a later delete tap can usually show it without waiting.
        loadInterstitialAd();

    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous; mInterstitialAd is only filled later, inside onAdLoaded.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // Each newly loaded ad object needs its own full-screen callback, so the
                        // listener is attached on every load.
                        setupAdListener();

                        // Show ad if it was requested immediately after loading
                        if (shouldShowAdImmediately) {
                            shouldShowAdImmediately = false;
                            showInterstitialAd();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // shouldShowAdImmediately is left unchanged here, so a pending show
                        // request stays set until a later load succeeds.
                        mInterstitialAd = null;
                    }
                });
    }

    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            shouldShowAdImmediately = false;
            mInterstitialAd.show(PreviewImage.this);
        } else {
            // No ad loaded - load a new one and show when ready
            shouldShowAdImmediately = true;
            loadInterstitialAd();
        }
    }

    private void setupAdListener() {
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // After the user closes an ad, the next one is fetched so a further delete tap has
                // one ready.
                loadInterstitialAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Clearing the reference once shown means a second tap makes showInterstitialAd
                // start a fresh load and never reuses a spent ad.
                mInterstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            }
        });
    }

    private void screenOrientationEnableForTablets() {
        // When the portrait_only resource is true the screen is locked to portrait; otherwise
        // rotation is allowed and onConfigurationChanged rebuilds the views.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Also called from onConfigurationChanged after the layout is set again, so it re-finds every
     * view and re-reads the extras each time.
     */
    private void initUi() {

        imageView = findViewById(R.id.imageview);

        tViewSize = findViewById(R.id.fileSize);
        tViewResolution = findViewById(R.id.imageResolution);
        tViewDate = findViewById(R.id.date);
        tViewPath = findViewById(R.id.path);
        topBackButton = findViewById(R.id.backToDisplayDuplicates);
        deleteImage = findViewById(R.id.deleteInPreview);

        topBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        Bundle extras = getIntent().getExtras();
        // imageItem is assigned only when the intent carries extras.
        if (extras != null) {
            imageItem = (ImageItem) extras.getSerializable("imageItem");
        }


        String image = imageItem.getImage();

        // BitmapLoader receives 300 by 300 as the requested size, and ZoomableImageView handles
        // zooming on the result.
        Bitmap bitmap = BitmapLoader.loadBitmap(image, 300, 300);

        imageView.setImageBitmap(bitmap);

        tViewPath.setText(image);
        tViewSize.setText(getString(R.string.file_size) + GlobalVarsAndFunc.getStringSizeLengthFile(imageItem.getSizeOfTheFile()));
        tViewResolution.setText(getString(R.string.image_resolution) + imageItem.getImageResolution());
        // The pattern has no explicit Locale, so month abbreviations follow the default locale
        // that loadlanguage may have set; getDateAndTime is read as epoch milliseconds by the Date
        // constructor.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ");
        tViewDate.setText(getString(R.string.date) + sdf.format(new Date(imageItem.getDateAndTime())));

        // The extra's key is the text of the total_num_files string resource; a missing extra
        // gives 0. A count of 0 or 1 hides the delete button, and 2 or more keeps it.
        int num_of_files = getIntent().getIntExtra(getString(R.string.total_num_files), 0);


        if (num_of_files <= 1) {
            deleteImage.setVisibility(View.GONE);
        }

        if (deleteImage != null) {
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabled so repeated taps cannot stack dialogs; each later path (permission
                    // outcome, confirmation, SAF dialog buttons) re-enables it.
                    deleteImage.setEnabled(false);
                    // The ad and the delete flow start in the same tap: a ready ad is shown over
                    // the activity, otherwise a load starts and the ad appears when it arrives.
                    showInterstitialAd();
                    showDeleteDialog();
                }
            });
        }

    }

    /**
     * Applies the locale to the base context's resources and stores language and country under the
     * "Setting" preferences, where loadlanguage reads them on the next start.
     */
    private void setlocale(String lang, String Country) {
        Log.e("language", "inside setlocale");
        Locale locale = new Locale(lang, Country);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());

        SharedPreferences.Editor editor = getSharedPreferences("Setting", MODE_PRIVATE).edit();
        editor.putString("My_Language", lang);
        editor.putString("MY_country", Country);
        editor.apply();
        Log.e("language", lang + "....." + "........" + Country);
    }

    /**
     * Returns the saved language code, or an empty string when none is stored; an empty code skips
     * setlocale, so the device locale stays in effect.
     */
    public String loadlanguage() {
        Log.e("language", "inside loadlanguage");
        SharedPreferences preferences = getSharedPreferences("Setting", MODE_PRIVATE);
        String language = preferences.getString("My_Language", "");
        String country = preferences.getString("MY_country", "");
        Log.e("language", language + "------" + country);
        if (!language.isEmpty())
            setlocale(language, country);
        return language;
    }

    private void showDeleteDialog() {

        // Only versions after API 22 check runtime permissions; on API 22 and below the flow goes
        // straight to the confirmation popup.
        if (GlobalVarsAndFunc.CURRENT_OS_VERSION > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // From Android 13 the write permission is not checked and only ReadPermission has to
            // be granted; below that both are required.
            if ((GlobalVarsAndFunc.CURRENT_OS_VERSION >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(PreviewImage.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                    ContextCompat.checkSelfPermission(PreviewImage.this,
                            ReadPermission) == PackageManager.PERMISSION_GRANTED) {
                startDeletionAfterPermissionParentGranted();
            } else {
                // Request code 23456 is matched in onRequestPermissionsResult, which decides
                // whether the deletion continues.
                ActivityCompat.requestPermissions(PreviewImage.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        ReadPermission}, 23456);
            }
        } else {
            startDeletionAfterPermissionParentGranted();
        }
    }

    /**
     * Shows a non-cancelable dialog; its grant button opens the system folder picker, whose result
     * returns to onActivityResult with REQUEST_CODE_OPEN_DOCUMENT_TREE. Both buttons re-enable the
     * delete button.
     */
    private void grantPermissionWithAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_saf_permission, null);
        builder.setView(layout);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        layout.findViewById(R.id.btn_permission_grand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImage.setEnabled(true);
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, GlobalVarsAndFunc.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        });

        layout.findViewById(R.id.btn_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImage.setEnabled(true);
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 23456: {
                // Deletion goes on unless both permissions are denied
                if (ContextCompat.checkSelfPermission(PreviewImage.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(PreviewImage.this,
                                ReadPermission) != PackageManager.PERMISSION_GRANTED) {
                    // If a rationale should be shown, the user denied but can still be asked, so
                    // only a toast is shown; otherwise a dialog offers to open the app's settings
                    // page.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            PreviewImage.this, ReadPermission)) {
                        deleteImage.setEnabled(true);
                        CommonlyUsed.showmsg(getApplicationContext(), getString(R.string.you_have_denied_permission_message));
                    } else {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(PreviewImage.this);
                        builder.setMessage(R.string.pls_enable_permissson)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent permissionsIntent = new Intent();
                                        permissionsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // A "package" URI with this app's package name makes the
                                        // settings intent open this app's details screen.
                                        permissionsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                        permissionsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(permissionsIntent);
                                        // This activity is closed right after the settings screen
                                        // starts.
                                        PreviewImage.this.finish();
                                        deleteImage.setEnabled(true);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, final int id) {
                                        dialog.cancel();
                                        deleteImage.setEnabled(true);
                                    }
                                });
                        final AlertDialog dialog = builder.create();
                        dialog.setTitle(getString(R.string.grant_permission));
                        dialog.show();
                    }
                } else {
                    startDeletionAfterPermissionParentGranted();
                }
            }
            break;
        }
    }

    private void startDeletionAfterPermissionParentGranted() {
        // A non-zero tab uses the similar-photo list and tab 0 uses the exact-duplicate list;
        // these static lists are later passed to DeleteSingleImageFile in onActivityResult.
        if (GlobalVarsAndFunc.getTabSelected() != 0) {
            GlobalVarsAndFunc.file_To_Be_Deleted_Preview_Similar.add(imageItem);
            deleteImage.setEnabled(true);
            // This activity is passed to PopUpDialog both as the context holder and as the
            // listener for the deletion response.
            new PopUpDialog(pIContext, this).deleteAlertForSingleImagePopUp(getString(R.string.Are_you_sure_you_want_to_delete_this_similar_photo), this);
        } else {
            GlobalVarsAndFunc.file_To_Be_Deleted_Preview_Exact.add(imageItem);
            deleteImage.setEnabled(true);
            new PopUpDialog(pIContext, this).deleteAlertForSingleImagePopUp(getString(R.string.Are_you_sure_you_want_to_delete_this_exact_photo), this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Other request codes are ignored, and a cancelled picker does nothing, so the delete
        // button stays as the dialog left it.
        if (requestCode == GlobalVarsAndFunc.REQUEST_CODE_OPEN_DOCUMENT_TREE) {

            if (resultCode == RESULT_OK) {
                DocumentFile pickedDir = DocumentFile.fromTreeUri(this, resultData.getData());
                // The picked folder's name is checked by CommonlyUsed; when accepted, the tree URI
                // string is stored and the queued list is deleted along with the matching group
                // list, otherwise an explanation dialog lets the user pick again.
                if (CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(this, pickedDir.getName())) {
                    GlobalVarsAndFunc.setStorageAccessFrameWorkURIPermission(this, String.valueOf(resultData.getData()));
                    if (GlobalVarsAndFunc.getTabSelected() != 0) {
                        new DeleteSingleImageFile(pIContext, this).
                                deleteImage(GlobalVarsAndFunc.file_To_Be_Deleted_Preview_Similar,
                                        GlobalVarsAndFunc.getGroupOfDuplicatesSimilar(), this);
                    } else {
                        new DeleteSingleImageFile(pIContext, this).
                                deleteImage(GlobalVarsAndFunc.file_To_Be_Deleted_Preview_Exact,
                                        GlobalVarsAndFunc.getGroupOfDuplicatesExact(), this);
                    }
                } else {
                    showDetailedInformation(pickedDir.getName());
                }
            }
        }
    }

    private void showDetailedInformation(String name) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_saf_detailed_permission_info, null);
        TextView tv_detailed_information = layout.findViewById(R.id.tv_detailed_information);
        // The folder name is placed between the first string and the closing bold and font tags,
        // and the combined text is rendered by Html.fromHtml.
        String text_Info = getString(R.string.pls_select_sd_card) + name + "</b></font>";
        tv_detailed_information.setText(Html.fromHtml(text_Info + getString(R.string.grant_permisson_to_delete)));
        builder.setView(layout);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // As in grantPermissionWithAlertDialog, the grant button reopens the folder picker with
        // the same request code, so a wrong choice can be retried any number of times.
        layout.findViewById(R.id.btn_permission_grand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImage.setEnabled(true);
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, GlobalVarsAndFunc.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        });

        layout.findViewById(R.id.btn_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImage.setEnabled(true);
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Replaces the default exit animation with a slide from the left.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        CommonlyUsed.logmsg("Orientation change in Preview !!!!");
        // Resets the layout and rebinds it through initUi, which reloads the bitmap and all texts
        // from the intent.
        setContentView(R.layout.activity_preview_layout);
        initUi();
    }

    private void cancelEveryDayNotification() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes the notification posted with oneDayScanId; this runs on every resume.
        notificationManager.cancel(GlobalVarsAndFunc.oneDayScanId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cancelEveryDayNotification();// this is used to clear the used notification
    }

    @Override
    public void deletionResponseLister(Object sender, boolean isDeleted, String deletedFile, Object extra) {
        PreviewImage.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    grantPermissionWithAlertDialog();
                }
            }
        });
    }
}
