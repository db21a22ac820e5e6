/*
 * Shows a swipeable preview of one group of duplicate images, exact or similar depending on the
 * global tab, and lets the user delete the image currently on screen. The group comes from the
 * shared lists in GlobalVarsAndFunc, chosen by the "position" extra. A page listener keeps the dot
 * indicator and the size, resolution, date and path labels in step with the ViewPager. A delete
 * tap shows an interstitial ad first when online, and calls deleteImages once the ad closes, fails
 * or cannot load. deleteImages queues the current item in a shared static preview list and either
 * asks the system for MediaStore delete consent (Android 11+) or shows a confirmation popup, with
 * results coming back through onActivityResult and deletionResponseLister.
 */
package com.pelbero.remoduplicatephotosremover.activity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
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
import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.adapters.viewPagerAdapter;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.files.DeleteSingleImageFile;
import com.pelbero.remoduplicatephotosremover.listenser.IDeletionPermissionListener;
import com.pelbero.remoduplicatephotosremover.utility.PopUpDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.pelbero.remoduplicatephotosremover.common.CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper;
import static com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc.CURRENT_OS_VERSION;
import static com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc.REQUEST_CODE_OPEN_DOCUMENT_TREE;
import static com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc.file_To_Be_Deleted_Exact;
import static com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc.file_To_Be_Deleted_Preview_Exact;
import static com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc.file_To_Be_Deleted_Preview_Similar;
import static com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc.file_To_Be_Deleted_Similar;
import static com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc.getGroupOfDuplicatesExact;
import static com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc.getGroupOfDuplicatesSimilar;
import static com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc.getTabSelected;
import static com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc.setStorageAccessFrameWorkURIPermission;

/**
 * Receives deletion outcomes through deletionResponseLister, because this activity is passed as
 * the listener to PopUpDialog and DeleteSingleImageFile.
 */
public class imagePreview extends AppCompatActivity implements IDeletionPermissionListener {

    private static final String TAG = "preview";
    /**
     * The group being previewed; each ViewPager page index is an index into this list. It stays
     * null when the exact tab is active and the exact group list is empty.
     */
    private List<ImageItem> imageItems;
    /**
     * One indicator dot per adapter page; dotscount is set from the adapter's count in init and
     * bounds the loops that redraw the dots.
     */
    private ImageView[] dots;
    private int dotscount;
    private TextView imageSize,
            imageResolution,
            imageDate,
            imagePath;
    private ImageView topBackButton, deleteImage;

    ViewPager viewPager;

    LinearLayout sliderDotspanel;
    /**
     * Holds a loaded ad that has not been shown yet; it is null before the first load, after a
     * failed load and as soon as the ad has been shown.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Request code for the system delete-consent screen started in deleteImages; onActivityResult
     * matches on it.
     */
    private static final int REQUEST_PERM_DELETE = 4649;

    /**
     * Static, and set on every onCreate from the OS version; onRequestPermissionsResult checks it.
     */
    private static String ReadPermission;
    /**
     * Application context that is handed to PopUpDialog and DeleteSingleImageFile.
     */
    private Context pIContext;
    /**
     * Set when a deletion is waiting for an ad that has not loaded yet. The load callback then
     * either shows the ad or, if loading fails, runs deleteImages directly, so the user's delete
     * request is not lost.
     */
    private boolean shouldShowAdImmediately = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // From Android 13 (TIRAMISU) on, image reading uses READ_MEDIA_IMAGES instead of the broad
        // external-storage read permission.
        if (CURRENT_OS_VERSION >= Build.VERSION_CODES.TIRAMISU) {
            ReadPermission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            ReadPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        pIContext = getApplicationContext();
        // Index of the group within the global group list; it defaults to 0 when the caller did
        // not pass it.
        int adapterViewPos = getIntent().getIntExtra("position", 0);
        // A nonzero tab means the similar tab and zero means the exact tab. Only the exact branch
        // checks that its list is non-empty before indexing.
        if (getTabSelected() != 0) {
            imageItems = getGroupOfDuplicatesSimilar().get(adapterViewPos).getIndividualGrpOfDupes();
        } else {
            if (getGroupOfDuplicatesExact().size() > 0) {
                imageItems = getGroupOfDuplicatesExact().get(adapterViewPos).getIndividualGrpOfDupes();
            }
        }

        // Views are bound before the ad SDK starts, so the preview can be shown without waiting on
        // ads.
        init();
        // The completion callback is empty, and loadInterstitialAd below does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Keeps the first load from showing an ad on its own; only a delete tap sets the flag.
        shouldShowAdImmediately = false;

        loadInterstitialAd();

    }


    /**
     * Requests one interstitial. On success it stores the ad, attaches the content callbacks and
     * shows the ad if a deletion is waiting. On failure it clears the ad and, if a deletion was
     * waiting, deletes without an ad. Example: the user taps delete while offline from ads, the
     * flag becomes true, the load fails, the flag is reset and deleteImages runs.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // The callbacks have to be attached before show(), because dismissal or a
                        // failure to show is what starts the deletion.
                        setupAdListener();
                        if (shouldShowAdImmediately) {
                            shouldShowAdImmediately = false;
                            showInterstitialAd();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        if (shouldShowAdImmediately) {
                            shouldShowAdImmediately = false;
                            deleteImages();
                        }
                    }
                });
    }

    /**
     * Shows the ad if one is loaded. Otherwise it marks the deletion as waiting and starts a load,
     * and the load callback finishes the flow.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            shouldShowAdImmediately = false; // Reset the flag after showing
            mInterstitialAd.show(imagePreview.this);
        } else {
            shouldShowAdImmediately = true; // Show the ad as soon as it has loaded
            loadInterstitialAd(); // Load the ad if null

        }
    }

    /**
     * Both dismissal and failure to show lead to deleteImages, so deletion goes ahead whatever
     * happens to the ad. Each path then loads a fresh ad for the next delete tap.
     */
    private void setupAdListener() {
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                deleteImages();
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Log.d("failads", "failed to show the ad");
                deleteImages();
                loadInterstitialAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Clearing the reference means the next showInterstitialAd starts a new load
                // instead of reusing an ad that was already shown.
                mInterstitialAd = null;
            }
        });
    }


    /**
     * Binds the views, fills the labels for page 0, sets the adapter, optionally jumps to a
     * requested page, builds the dots and attaches the page listener. onConfigurationChanged also
     * calls it after re-inflating the layout, so every listener is attached again to the new
     * views.
     */
    private void init() {

        //ViewPager and its adapters use to support the swiping functionality.
        viewPager = findViewById(R.id.viewPager);
        sliderDotspanel = findViewById(R.id.SliderDots);

        //set the info in the textView
        imageSize = findViewById(R.id.previewFileSize);
        imageResolution = findViewById(R.id.previewImageResolution);
        imageDate = findViewById(R.id.previewDate);
        imagePath = findViewById(R.id.previewPath);
        topBackButton = findViewById(R.id.BackToDisplayDuplicates);
        deleteImage = findViewById(R.id.DeleteInPreview);
        if (imageItems != null) {

            // The labels start with item 0 because the pager starts on page 0. If
            // ImageItemPosition moves the pager later, onPageSelected overwrites them.
            imageSize.setText(getString(R.string.file_size) + GlobalVarsAndFunc.getStringSizeLengthFile(imageItems.get(0).getSizeOfTheFile()));

            imageResolution.setText(getString(R.string.image_resolution) + imageItems.get(0).getImageResolution());

            // The dates come from getDateAndTime, which is read as epoch milliseconds by the Date
            // constructor and formatted with an abbreviated month, the day, the year and 24-hour
            // time.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ");
            imageDate.setText(getString(R.string.date) + sdf.format(new Date(imageItems.get(0).getDateAndTime())));

            imagePath.setText(getString(R.string.path) + imageItems.get(0).getImage());
        }
        viewPagerAdapter viewPagerAdapter = new viewPagerAdapter(imagePreview.this, imageItems);

        viewPager.setAdapter(viewPagerAdapter);
        // The jump is posted with a 10 ms delay rather than made directly, so setCurrentItem runs
        // on a later turn of the UI thread, after the adapter above has been attached.
        if (getIntent().hasExtra("ImageItemPosition")) {
            int position = getIntent().getIntExtra("ImageItemPosition", 0);
            try {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(position);
                    }
                }, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        if (topBackButton != null) {
            topBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   onBackPressed();
                }
            });
        }

        // A group with one image or fewer gets no delete button in the preview.
        if (imageItems.size() <= 1) {
            deleteImage.setVisibility(View.GONE);
        }

        if (deleteImage != null) {
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button blocks repeat taps while the ad and deletion flow runs.
                    // deleteImages (Android 11+), startDeletionAfterPermissionParentGranted and
                    // the permission dialogs enable it again.
                    deleteImage.setEnabled(false);
                    // When online, the ad comes before the deletion; when offline, the deletion
                    // runs at once.
                    if (DisplayDuplicateImages.isInternetAvailable(getApplicationContext())) {
                        showInterstitialAd();
                    } else {
                        deleteImages();
                    }
                }
            });
        }
        // One dot per page. Example: a group of 3 images gives 3 dots, and dot 0 starts out
        // active.
        dotscount = viewPagerAdapter.getCount();
        dots = new ImageView[dotscount];
        Log.i(TAG, "init: " + dotscount);
        for (int i = 0; i < dotscount; i++) {
            dots[i] = new ImageView(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The margins are raw pixel values, 8 on the left and 8 on the right of each dot.
            params.setMargins(8, 0, 8, 0);

            sliderDotspanel.addView(dots[i], params);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

                imageSize.setText(getString(R.string.file_size) + GlobalVarsAndFunc.getStringSizeLengthFile(imageItems.get(position).getSizeOfTheFile()));
                imageResolution.setText(getString(R.string.image_resolution) + imageItems.get(position).getImageResolution());


                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ");

                imageDate.setText(getString(R.string.date) + sdf.format(new Date(imageItems.get(position).getDateAndTime())));

                imagePath.setText(getString(R.string.path) + imageItems.get(position).getImage());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Queues the current page's item in the tab's shared preview deletion list. On Android 11+ it
     * resolves each queued path to a MediaStore content URI and asks the system for delete
     * consent, and the answer returns to onActivityResult with REQUEST_PERM_DELETE. On older
     * versions it shows the confirmation popup instead.
     */
    private void deleteImages() {
        List<ImageItem> file_to_be_deleted = new ArrayList<>();
        if (getTabSelected() != 0) {
            // The preview lists are static and only cleared when the system consent is cancelled,
            // so every item still queued in them is sent, not only the one added here.
            file_To_Be_Deleted_Preview_Similar.add(imageItems.get(viewPager.getCurrentItem()));
            file_to_be_deleted = file_To_Be_Deleted_Preview_Similar;
        } else {
            if (viewPager.getCurrentItem() >= 0) {
                file_To_Be_Deleted_Preview_Exact.add(imageItems.get(viewPager.getCurrentItem()));
                file_to_be_deleted = file_To_Be_Deleted_Preview_Exact;
            } else {
                Log.d("delete", "there is no element present");
            }
        }

        // Android 11 (R) and later need user consent through MediaStore before an app can delete
        // media it does not own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            deleteImage.setEnabled(true);
            List<Uri> uris = new ArrayList<>();
            try {
                for (int i = 0; i < file_to_be_deleted.size(); i++) {
                    File file = new File(file_to_be_deleted.get(i).getImage());
                    String[] projection = {MediaStore.Images.Media._ID};
                    // Looks the file up by its absolute path in the DATA column and takes only the
                    // first matching row's _ID. A path with no MediaStore row adds no URI.
                    String selection = MediaStore.Images.Media.DATA + " = ?";
                    String[] selectionArgs = {file.getAbsolutePath()};
                    Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    Cursor cursor = getContentResolver().query(queryUri, projection, selection, selectionArgs, null);

                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        Uri fromSingleUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        uris.add(fromSingleUri);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // When no URI was found, no request is started, and the button has already been
                // enabled again at the top of this branch.
                if (uris.size() > 0) {
                    // createDeleteRequest returns a PendingIntent whose IntentSender opens the
                    // system's own delete confirmation for all the gathered URIs at once.
                    PendingIntent pendingIntent = MediaStore.createDeleteRequest(getContentResolver(), uris);
                    startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_PERM_DELETE, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            startDeletionAfterPermissionParentGranted();
        }
    }

    /**
     * Passes straight through to deleteImages and builds no dialog of its own.
     */
    private void showDeleteDialog() {
        deleteImages();
    }


    /**
     * Shows a dialog that cannot be cancelled and that explains folder access. Grant opens the
     * system document-tree picker, whose result comes back as REQUEST_CODE_OPEN_DOCUMENT_TREE, and
     * both buttons enable delete again.
     */
    private void grantPermissionWithAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(imagePreview.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_saf_permission, null);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        view.findViewById(R.id.btn_permission_grand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImage.setEnabled(true);
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, REQUEST_CODE_OPEN_DOCUMENT_TREE);

            }
        });

        view.findViewById(R.id.btn_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImage.setEnabled(true);
                dialog.dismiss();
            }
        });
    }


    /**
     * Reacts only to request code 23456. It checks ReadPermission directly instead of reading
     * grantResults. If the permission is granted, it shows the confirmation popup. Otherwise it
     * shows a short message when a rationale should be shown for WRITE_EXTERNAL_STORAGE, or a
     * dialog that sends the user to the app's settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 23456) {
            if (ContextCompat.checkSelfPermission(imagePreview.this,
                    ReadPermission) == PackageManager.PERMISSION_GRANTED) {
                startDeletionAfterPermissionParentGranted();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(imagePreview.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    deleteImage.setEnabled(true);
                    CommonlyUsed.showmsg(getApplicationContext(), getString(R.string.you_have_denied_permission_message));
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.pls_enable_permissson)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    Intent myAppSettings = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getPackageName(), null));
                                    // The settings screen starts in a new task, and the preview
                                    // finishes, so the user comes back to the previous screen
                                    // after changing permissions.
                                    myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(myAppSettings);
                                    imagePreview.this.finish();
                                    deleteImage.setEnabled(true);

                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                    deleteImage.setEnabled(true);
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.setTitle(getString(R.string.grant_permission));
                    alert.show();
                }

            }
        }
    }

    /**
     * Re-enables delete and shows a confirmation popup worded for the active tab. The exact branch
     * also requires imageItems to be non-null before it shows the popup.
     */
    private void startDeletionAfterPermissionParentGranted() {
        if (getTabSelected() != 0) {
            deleteImage.setEnabled(true);
            new PopUpDialog(pIContext, this).deleteAlertForSingleImagePopUp(getString(R.string.Are_you_sure_you_want_to_delete_this_similar_photo), imagePreview.this);
        } else {
            if (imageItems != null) {
                deleteImage.setEnabled(true);
                new PopUpDialog(pIContext, this).deleteAlertForSingleImagePopUp(getString(R.string.Are_you_sure_you_want_to_delete_this_exact_photo), imagePreview.this);
            }
        }
    }

    /**
     * Handles two results. For a picked folder tree, it checks the folder name, stores the URI
     * permission and runs the tab's deletion, or explains which folder to pick. For the system
     * delete consent, it runs the deletion on OK and empties both preview lists on cancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == REQUEST_CODE_OPEN_DOCUMENT_TREE && resultCode == Activity.RESULT_OK) {
            // fromTreeUri wraps the picked tree so that its display name can be checked against
            // the expected storage root.
            DocumentFile documentFile = DocumentFile.fromTreeUri(this, resultData.getData());
            if (isSelectedStorageAccessFrameWorkPathIsProper(this, documentFile.getName())) {
                setStorageAccessFrameWorkURIPermission(this, String.valueOf(resultData.getData()));
                if (getTabSelected() != 0) {
                    new DeleteSingleImageFile(pIContext, this).deleteImage(file_To_Be_Deleted_Preview_Similar, getGroupOfDuplicatesSimilar(), imagePreview.this);
                } else {
                    new DeleteSingleImageFile(pIContext, this).deleteImage(file_To_Be_Deleted_Preview_Exact, getGroupOfDuplicatesExact(), imagePreview.this);
                }
            } else {
                showDetailedInformation(documentFile.getName());
            }
        }

        if (requestCode == REQUEST_PERM_DELETE) {
            if (resultCode == RESULT_OK) {
                if (getTabSelected() != 0) {
                    if (getGroupOfDuplicatesSimilar() != null) {
                        // Only the first queued preview item is removed from the tab's main
                        // deletion list before DeleteSingleImageFile processes the whole preview
                        // list against the groups.
                        file_To_Be_Deleted_Similar.remove(file_To_Be_Deleted_Preview_Similar.get(0));
                        new DeleteSingleImageFile(getApplicationContext(), this).deleteImage(file_To_Be_Deleted_Preview_Similar, getGroupOfDuplicatesSimilar(), imagePreview.this);
                    }
                } else if (getGroupOfDuplicatesExact() != null) {
                    file_To_Be_Deleted_Exact.remove(file_To_Be_Deleted_Preview_Exact.get(0));
                    new DeleteSingleImageFile(getApplicationContext(), this).deleteImage(file_To_Be_Deleted_Preview_Exact, getGroupOfDuplicatesExact(), imagePreview.this);
                }

            }
            if (resultCode == RESULT_CANCELED) {
                // Both lists are cleared whichever tab is active, so the next delete attempt
                // starts with an empty queue.
                file_To_Be_Deleted_Preview_Similar.clear();
                file_To_Be_Deleted_Preview_Exact.clear();
            }
        }
    }

    /**
     * Explains which storage folder to pick. It inserts the given name into an HTML message,
     * appends closing bold and font tags, and renders the combined text with Html.fromHtml. The
     * buttons act as in grantPermissionWithAlertDialog.
     */
    private void showDetailedInformation(String sdcardPath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(imagePreview.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_saf_detailed_permission_info, null);
        TextView tvDetailedInfo = view.findViewById(R.id.tv_detailed_information);
        String messageStorageAccess = getString(R.string.pls_select_sd_card) + sdcardPath + "</b></font>";
        tvDetailedInfo.setText(Html.fromHtml(messageStorageAccess + getString(R.string.grant_permisson_to_delete)));
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        view.findViewById(R.id.btn_permission_grand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImage.setEnabled(true);
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        });

        view.findViewById(R.id.btn_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImage.setEnabled(true);
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CommonlyUsed.logmsg("Orientation change in Preview !!!!");
        setContentView(R.layout.activity_image_preview);
        init();
    }

    /**
     * Removes the pending daily-scan notification by its shared ID. onResume calls it each time
     * the preview comes to the foreground.
     */
    private void cancelEveryDayNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Cancel the notifications with the same ID
        notificationManager.cancel(GlobalVarsAndFunc.oneDayScanId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cancelEveryDayNotification();
    }


    @Override
    public void deletionResponseLister(Object sender, boolean isDeleted, String deletedFile, Object extra) {
        if (isDeleted) {
            recreate();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        grantPermissionWithAlertDialog();
                    }
                }
            });
        }
    }
}
