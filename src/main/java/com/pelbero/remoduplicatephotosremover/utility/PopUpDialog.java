/*
 * Builds and shows the modal dialogs around a duplicate-photo scan: the scan summary, the
 * similarity level, delete and lock confirmations, memory-recovered summaries, sorting, rating,
 * sharing, and leaving or aborting a scan. Most public methods inflate a layout into an
 * AlertDialog owned by the activity given to the constructor. Their buttons are wired to shared
 * static state in GlobalVarsAndFunc, to background tasks such as DeleteSelectedFiles and
 * LockImages, or to listener callbacks the caller supplies. Throughout,
 * GlobalVarsAndFunc.getTabSelected() == 0 selects the exact-duplicate lists and any other value
 * selects the similar-duplicate lists. Some flows chain: OK on the recovered-memory dialog may
 * open the rating or sharing prompt, and the share button goes through a connectivity check that
 * calls back into connectionCallBack.
 */
package com.pelbero.remoduplicatephotosremover.utility;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.activity.DisplayDuplicateImages;
import com.pelbero.remoduplicatephotosremover.activity.MainActivity;
import com.pelbero.remoduplicatephotosremover.activity.TransparentOverLayActivity;
import com.pelbero.remoduplicatephotosremover.adapters.IndividualGroupAdapter;
import com.pelbero.remoduplicatephotosremover.backgroundtask.DeleteSelectedFiles;
import com.pelbero.remoduplicatephotosremover.backgroundtask.LinearSearch;
import com.pelbero.remoduplicatephotosremover.backgroundtask.LinearSearchExact;
import com.pelbero.remoduplicatephotosremover.backgroundtask.LockImages;
import com.pelbero.remoduplicatephotosremover.backgroundtask.SearchSimilarDuplicates;
import com.pelbero.remoduplicatephotosremover.backgroundtask.SearchSimilarDuplicates2;
import com.pelbero.remoduplicatephotosremover.backgroundtask.searchExactDuplicatePhotos;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.beans.IndividualGroup;
import com.pelbero.remoduplicatephotosremover.common.CheckConnectivity;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.common.IConnectivityCallBack;
import com.pelbero.remoduplicatephotosremover.duplicatesphotosfragment.ExactDuplicates;
import com.pelbero.remoduplicatephotosremover.duplicatesphotosfragment.SimilarDuplicates;
import com.pelbero.remoduplicatephotosremover.files.DeleteSingleImageFile;
import com.pelbero.remoduplicatephotosremover.listenser.ChangeTab;
import com.pelbero.remoduplicatephotosremover.listenser.IDeletionPermissionListener;
import com.pelbero.remoduplicatephotosremover.listenser.MarkedListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Holds the activity and context that every dialog is built on, plus the state the matching-level
 * dialog needs across its listeners. The share prompt passes this instance to CheckConnectivity as
 * the callback, so connectivity results for sharing arrive in connectionCallBack here.
 */
public class PopUpDialog implements
        IConnectivityCallBack,IDeletionPermissionListener {

    /**
     * Owns every dialog, supplies the layout inflater and starts every activity launched from
     * these dialogs.
     */
    Activity pUDActivity;
    /**
     * Used for preferences, resources, package queries and GlobalVarsAndFunc settings; setlocale
     * re-localizes the resources of this context.
     */
    Context pUDContext;

    //these are for the pop-up to set the image matching levels.
    int previousMatchingLevel;
    /**
     * Read when the matching-level dialog opens and written back by Cancel; no control in that
     * dialog changes it.
     */
    int previousNotificationLimit;

    /**
     * Seek bar of the matching-level dialog that is currently bound; null means none is bound.
     * getSeekBarWithIntervals binds only while this is null, so OK and Cancel reset it to null.
     * The next dialog then binds to its own freshly inflated view and not to the dismissed one.
     */
    private DiscreteSeekBar SeekbarWithIntervals = null;
    /**
     * Only ever assigned null here, by the OK button of the matching-level dialog.
     */
    private DiscreteSeekBar SeekbarWithIntervalsNotification = null;

    /**
     * Public so that code outside this method can reach the share prompt. It stays null until
     * shareOnFacebookDialog runs, and each later call replaces it with a new dialog.
     */
    public AlertDialog shareOnFaceBookDialog;

    //These are for facebook Share.
    ShareDialog shareDialog;
    /**
     * Replaced with a fresh instance by facebookSDKInitialize each time the share prompt is built.
     */
    CallbackManager callbackManager;

    /**
     * Applies the saved language before any dialog text is loaded, so strings read later through
     * pUDContext come from the chosen locale.
     */
    public PopUpDialog(Context context, Activity activity) {
        pUDContext = context;
        pUDActivity = activity;
        loadlanguage();
        SharedPreferences prefs = pUDContext.getSharedPreferences("myflag",
                Context.MODE_PRIVATE);
    }

    /*
     *  Description : This method loads the Seekbar in the matching level dialog that will help
     *                 user set the level of similarity to find in the duplicate photos.
     *  Input Parameters: View dialog view
     *  Output Parameters: return the Discrete seekbar, or null if it was already loaded.
     * */
    private DiscreteSeekBar getSeekBarWithIntervals(final View seekView) {

        // Binds the seek bar only on the first call after the field was cleared; later calls
        // return null. Callers in this class ignore the return value and read the field directly.
        // The transformer turns each step into a percentage and mirrors it into the label, so
        // progress 7 shows as 70 on the bubble and as "70%" in matching_level_offsets.
        if (SeekbarWithIntervals == null) {
            SeekbarWithIntervals = seekView.findViewById(R.id.seekbarWithIntervals);

            SeekbarWithIntervals.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {


                @Override
                public int transform(int value) {
                    ((TextView)seekView.findViewById(R.id.matching_level_offsets)).setText((value*10)+"%");
                    return value * 10;
                }
            });
        } else {
            return null;
        }

        return SeekbarWithIntervals;
    }

    /*
     *  Description : This method shows the memoryPopUpDialog
     *  Input Parameters: String duplicateFound, String sizeOfDuplicates,ChangeTab changeTab
     *  Output Parameters: none.
     ****************************************************************************************/
    public void memoryRegainedPopUpDialog(String duplicateFound,
                                          String sizeOfDuplicates, final ChangeTab changeTab) {
        // Shows the scan summary with the caller's preformatted duplicate count and size. The
        // dialog is built even when POP_ONLY_ONCE is set, but it is shown only while that flag is
        // false. Accepting marks the one-time popup as seen. It then either offers the walkthrough
        // overlay, when exact duplicates exist, or asks changeTab to move tabs, when there are
        // none.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pUDActivity);
        LayoutInflater inflater = pUDActivity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.memoryregaindialog, null);
        dialogBuilder.setView(dialogView);
        // Not cancelable, so the accept button is the only way out and the flags set in its
        // handler are always written once the dialog closes.
        dialogBuilder.setCancelable(false);

        TextView duplicatesFoundText = dialogView.findViewById(R.id.duplicatesfoundafter);
        duplicatesFoundText.setTextColor(Color.BLACK);
        duplicatesFoundText.setText(duplicateFound);
        TextView sizeOfDuplicatesText = dialogView.findViewById(R.id.sizeofdupes);
        sizeOfDuplicatesText.setTextColor(Color.BLACK);
        sizeOfDuplicatesText.setText(sizeOfDuplicates);

        // Created before the listener is attached so the click handler can capture this final
        // reference and dismiss it.
        final AlertDialog memoryRecoverdDialog = dialogBuilder.create();

        Button dialogButtonAccept = dialogView.findViewById(R.id.dialogButtonAccept);

        dialogButtonAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Set before any branch, so the popup counts as shown even when no further action
                // follows.
                GlobalVarsAndFunc.ONE_TIME_POPUP = true;
                memoryRecoverdDialog.dismiss();

                // Any tab other than 0 is the similar tab. This records that the summary was
                // accepted there; memoryRecoveredForSingleImagePopUp reads the same flag.
                if (GlobalVarsAndFunc.getTabSelected() != 0) {
                    GlobalVarsAndFunc.SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_SIMILAR = true;
                }

                // With exact duplicates present, the overlay starts only while
                // TRANSPARENT_SHOW_ONE_TIME is false and fewer than 3 walkthrough screens have
                // been counted. If either check fails, nothing else happens and the tab stays as
                // it is.
                if (GlobalVarsAndFunc.getTotalDuplicatesExact() > 0) {
                    if (!GlobalVarsAndFunc.TRANSPARENT_SHOW_ONE_TIME) {
                        if (GlobalVarsAndFunc.getWalkThroughScreenCount(pUDContext) < 3) {
                            Intent intent = new Intent(pUDActivity, TransparentOverLayActivity.class);
                            pUDActivity.startActivity(intent);
                        }
                    }

                } else {
                    // Reached only when the exact scan found zero duplicates; the caller's
                    // ChangeTab decides which tab to show.
                    changeTab.changeTabPosition();
                }

            }
        });

        // While POP_ONLY_ONCE is set, the dialog and its listener are created but never displayed.
        if (!GlobalVarsAndFunc.POP_ONLY_ONCE) {
            memoryRecoverdDialog.show();
        }

    }

    /*
     *  Description : This method shows the matching level pop up
     *  Input Parameters: int currentMatchingLevel
     *  Output Parameters: none.
     ****************************************************************************************/
    public void matchingLevelPopUpDialog(final int currentMatchingLevel) {
        // Lets the user choose a similarity level on a discrete seek bar. Every progress change is
        // stored at once through GlobalVarsAndFunc, so OK only closes the dialog. Cancel writes
        // back the level and notification limit captured on open. The checkbox and the bar stay in
        // sync: the box is checked exactly when the level is 7.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pUDActivity);
        LayoutInflater inflater = pUDActivity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.matchinglevels, null);
        dialogBuilder.setView(dialogView);

        dialogBuilder.setCancelable(false);
        Button mOkButton = dialogView.findViewById(R.id.dialog_matching_level_ok);
        Button mCancelButton = dialogView.findViewById(R.id.dialog_matching_level_cancel);

        final CheckBox checkbox = dialogView.findViewById(R.id.default_check_box);

        // Must run before SeekbarWithIntervals is used below. It binds the field to this dialog's
        // view only when the field is null, which OK and Cancel guarantee for the next opening.
        getSeekBarWithIntervals(dialogView);

        previousMatchingLevel = GlobalVarsAndFunc.getCurrentMatchingLevel(pUDContext);
        CommonlyUsed.logmsg("previousMatchingLevel : " + previousMatchingLevel);

        // Level 7 is the value the checkbox stands for, so the box starts ticked when the stored
        // level already equals it.
        if(previousMatchingLevel == 7){
            checkbox.setChecked(true);
        }
        // Set before the progress listener is attached below, so showing the stored level does not
        // store it again.
        SeekbarWithIntervals.setProgress(previousMatchingLevel);

        // Captured only for the Cancel path.
        previousNotificationLimit = GlobalVarsAndFunc.getNotificationLimit(pUDContext);
        CommonlyUsed.logmsg("previousNotificationLimit : " + previousNotificationLimit);

        final AlertDialog mMatchingLevelsDialog = dialogBuilder.create();

        mOkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the cached bars lets the next opening bind to its new layout. The
                // chosen level needs no saving here because the progress listener already stored
                // it.
                SeekbarWithIntervals = null;
                SeekbarWithIntervalsNotification = null;
                mMatchingLevelsDialog.dismiss();
            } // End of onClick
        });

        //if cancel button is clicked then set the level back to previous level.
        mCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Undoes live edits. For example, the dialog opens at 5 and the user drags to 8;
                // the listener stored 8, and Cancel writes 5 back.
                SeekbarWithIntervals = null;
                CommonlyUsed.logmsg("previousMatchingLevel in cancel: " + previousMatchingLevel);
                CommonlyUsed.logmsg("previousNotification in cancel: " + previousNotificationLimit);
                GlobalVarsAndFunc.setCurrentMatchingLevel(pUDContext, previousMatchingLevel);
                GlobalVarsAndFunc.setNotificationLimit(pUDContext,previousNotificationLimit);
                mMatchingLevelsDialog.dismiss();
            } // End of onClick
        });

        SeekbarWithIntervals.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                CommonlyUsed.logmsg("Progress: " + value);

                //Set the value of current matching level only for image duplicates.
                GlobalVarsAndFunc.setCurrentMatchingLevel(pUDContext, value);
                // The derived matching value is updated together with the stored level on every
                // change the bar reports.
                GlobalVarsAndFunc.setCorrespondingValueForMatchingLevels(value);

                // Moving the bar off 7 unticks the box and landing on 7 ticks it, so the box
                // always reflects the current level.
                if(value != 7){
                    checkbox.setChecked(false);
                }
                else{
                    checkbox.setChecked(true);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });

        // Ticking the box snaps the bar to 7, which in turn passes 7 through the progress
        // listener. Unticking leaves the bar where it is.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if(isChecked){
                  // setChecked with the state the box already has raises no new change event, so
                  // this does not loop back into the listener.
                  SeekbarWithIntervals.setProgress(7);
                  checkbox.setChecked(true);
              }
            }
        });

        mMatchingLevelsDialog.show();
    }

    /*
     *  Description : This method asks for confirmation and then deletes the selected files.
     *  Input Parameters: String deleteConfirmationText, String dialogMessage, String deleteWarningText,
     *                          ArrayList<ImageItem> fileToBeDeleted, List<IndividualGroup> groupOfDuplicates,
     *                          IDeletionPermissionListener deletionPermissionListener
     *  Output Parameters: none.
     ****************************************************************************************/
    public void deleteAlertPopUp(String deleteConfirmationText, final String dialogMessage,
                                 String deleteWarningText, final ArrayList<ImageItem> fileToBeDeleted,
                                 final List<IndividualGroup> groupOfDuplicates,
                                 final IDeletionPermissionListener deletionPermissionListener) {

        // Asks for confirmation before deleting the files the caller marked. Yes closes the dialog
        // first and then starts DeleteSelectedFiles with the progress message, file list, groups
        // and listener; that listener receives the outcome. No just closes. All texts come from
        // the caller, so this method does no formatting of its own.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pUDActivity);
        LayoutInflater inflater = pUDActivity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.beforedelete, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        ((TextView) dialogView.findViewById(R.id.deleteConformationText)).setText(deleteConfirmationText);
        ((TextView) dialogView.findViewById(R.id.beforeDeleteWarning)).setText(deleteWarningText);

        final AlertDialog deleteDialog = dialogBuilder.create();

        Button yesButton = dialogView.findViewById(R.id.beforeDeleteYes);
        yesButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // Deletion runs in the background task after the dialog is gone. The caller's list
                // and groups are handed over as they are, so the caller should not reuse them
                // while the task runs.
                new DeleteSelectedFiles(pUDContext, pUDActivity, dialogMessage, fileToBeDeleted,
                        groupOfDuplicates, deletionPermissionListener).execute();
            }
        });

        Button noButton = dialogView.findViewById(R.id.beforeDeleteNo);
        noButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        // show() throws BadTokenException when the activity's window is no longer valid, for
        // example after the activity has finished. Catching it turns that case into a logged no-op
        // instead of a crash.
        try {
            deleteDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /*
     *  Description : This method shows the memory recovered pop up after deletion
     *  Input Parameters: String deleteinfo, String cleanedphoto,
     *                          String totalOfDigital, double sizeToRegain, MarkedListener markedListener
     *  Output Parameters: none.
     ****************************************************************************************/
    public void memoryRecoveredPopUp(final String deleteinfo, String cleanedphoto,
                                     final String totalOfDigital, final double sizeToRegain,
                                     final MarkedListener markedListener) {

        // Summarises a finished bulk deletion. On OK, it resets the current tab's marking state
        // and reports the new counts through markedListener. A counter kept through
        // GlobalVarsAndFunc decides whether the rating or the sharing prompt follows. A second
        // button opens another app by its package name or, when that app is absent, its store
        // page.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pUDActivity);
        LayoutInflater inflater = pUDActivity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.afterdelete, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        TextView cleanedPhotoText = dialogView.findViewById(R.id.cleaned_photo);
        cleanedPhotoText.setTextColor(Color.BLACK);
        cleanedPhotoText.setText(deleteinfo);

        TextView cleanedMemoryText = dialogView.findViewById(R.id.cleaned_memory);
        cleanedMemoryText.setTextColor(Color.BLACK);
        cleanedMemoryText.setText(cleanedphoto);

        final AlertDialog memoryRecoverdDialog = dialogBuilder.create();

        Button mOkButton1 = dialogView.findViewById(R.id.dialogButtonok);
        mOkButton1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The count is read before the list is cleared; reversing the order would report 0
                // cleaned photos. For example, with 4 marked files photosCleaned receives 4 after
                // the list has been emptied.
                int size = 0;
                if (GlobalVarsAndFunc.getTabSelected() != 0) {
                    size = GlobalVarsAndFunc.file_To_Be_Deleted_Similar.size();
                    // update value of files
                    GlobalVarsAndFunc.file_To_Be_Deleted_Similar.clear();
                    // Resets the running byte total and the displayed "memory regained" text
                    // together, so the next selection starts from zero.
                    GlobalVarsAndFunc.size_Of_File_Similar = 0;
                    // update Total size
                    GlobalVarsAndFunc.setMemoryRegainedSimilar("");
                    // The listener is told the marked count changed and given the tab's current
                    // duplicate total. The total is not adjusted here, unlike in
                    // memoryExceptionPopUp.
                    markedListener.updateMarkedSimilar();
                    markedListener.updateDuplicateFoundSimilar(GlobalVarsAndFunc.getTotalDuplicatesSimilar());
                    markedListener.photosCleanedSimilar(size);

                } else {
                    size = GlobalVarsAndFunc.file_To_Be_Deleted_Exact.size();
                    // update value of files
                    GlobalVarsAndFunc.file_To_Be_Deleted_Exact.clear();
                    GlobalVarsAndFunc.size_Of_File_Exact = 0;
                    // update Total size
                    GlobalVarsAndFunc.setMemoryRegainedExact("");
                    markedListener.updateMarkedExact();
                    markedListener.updateDuplicateFoundExact(GlobalVarsAndFunc.getTotalDuplicatesExact());
                    markedListener.photosCleanedExact(size);
                }

                // The counter increases on every OK press, and only two values trigger a prompt: 0
                // shows the rating dialog and 3 the share dialog. From a fresh counter, the first
                // OK rates (0 to 1), the second and third only count (to 2, then 3), the fourth
                // shares (3 to 4), and later presses only count.
                if (GlobalVarsAndFunc.getRateUsPopUpLimit(pUDContext) == 0) {
                    showRateUsDialog(deleteinfo, sizeToRegain);
                    GlobalVarsAndFunc.setRateUsPopUpLimit(pUDContext,
                            (GlobalVarsAndFunc.getRateUsPopUpLimit(pUDContext) + 1)
                    );
                }
                else if (GlobalVarsAndFunc.getRateUsPopUpLimit(pUDContext) == 3) {
                    shareOnFacebookDialog(deleteinfo, sizeToRegain);
                    GlobalVarsAndFunc.setRateUsPopUpLimit(pUDContext,
                            (GlobalVarsAndFunc.getRateUsPopUpLimit(pUDContext) + 1)
                    );
                } else {
                    GlobalVarsAndFunc.setRateUsPopUpLimit(pUDContext,
                            (GlobalVarsAndFunc.getRateUsPopUpLimit(pUDContext) + 1)
                    );
                }
                // Dismissed after any follow-up prompt has been created and shown.
                memoryRecoverdDialog.dismiss();
            }
        });

        Button mUpdateBtn = dialogView.findViewById(R.id.dialogButtonyes5);
        mUpdateBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // getLaunchIntentForPackage can return null for an installed package that has no
                // launch activity. A NullPointerException on that path is caught and logged, and
                // the button then does nothing.
                if (appInstalledOrNot("com.remoduplicatefilesremover")) {
                    try {
                        //-- If installed then open App
                        Intent launchIntent = pUDContext.getPackageManager()
                                .getLaunchIntentForPackage("com.remoduplicatefilesremover");
                        pUDActivity.startActivity(launchIntent);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }// End of try catch block.

                } else {

                    // When the app is not installed, its store listing is opened with an
                    // ACTION_VIEW intent on a web URL, and any app that handles such links may
                    // take it.
                    String url = "https://play.google.com/store/apps/details?id=com.remoduplicatefilesremover&hl=en_IN ";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    pUDActivity.startActivity(i);
                }

            } // End of onClick
        });

        try {
            memoryRecoverdDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /*
     * Will Check If Application is installed or Not.
     * return boolean
     */
    private boolean appInstalledOrNot(String packageName) {
        // Returns true when PackageManager knows the package and false when it throws
        // NameNotFoundException. The GET_ACTIVITIES flag only affects the returned info, which is
        // discarded.
        PackageManager pm = pUDContext.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;  //Mean this Application is Not Installed Yet.
        }
        return app_installed;
    }

    /*******************************************************************************************************************
     *  DESCRIPTION: This method will show the Rate us Pop up.
     *******************************************************************************************************************/
    private void showRateUsDialog(String deleteinfo, double sizeToRegain) {

        // Offers a store rating. The dialog is cancelable, so back or a tap outside closes it
        // without effect. OK opens the market link from GlobalVarsAndFunc and falls back to the
        // error link when no activity can handle the first one.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pUDActivity);
        LayoutInflater inflater = pUDActivity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.rateus, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        final AlertDialog rateUsDialog = dialogBuilder.create();

        Button rateUsOk = dialogView.findViewById(R.id.rateUsOk);
        rateUsOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                rateUsDialog.dismiss();
                Uri uri = Uri.parse(GlobalVarsAndFunc.getMarketLink(pUDContext));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                // NO_HISTORY keeps the store screen out of the back stack once the user leaves it,
                // and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                if (GlobalVarsAndFunc.CURRENT_OS_VERSION >= Build.VERSION_CODES.LOLLIPOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                else
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                try {
                    pUDActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    pUDActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(GlobalVarsAndFunc.getPlayStoreErrorLink(pUDContext))));
                }
            }
        });
        rateUsDialog.show();
    }

    /**************************************************************************************************
     *  DESCRIPTION: This method will show the pop-up where user can go to facebook and share the app
     *               with friends
     */
    private void shareOnFacebookDialog(String deleteinfo, double sizeToRegain) {

        // Initializes the Facebook SDK, then shows a non-cancelable prompt whose result is handled
        // asynchronously. The share button does not share directly; it asks CheckConnectivity to
        // report back to this instance, and connectionCallBack decides what happens next.
        facebookSDKInitialize();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pUDActivity);
        LayoutInflater inflater = pUDActivity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.share_on_facebook, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        // Kept in the public field rather than a local so it is reachable outside this method;
        // each call overwrites the previous instance.
        shareOnFaceBookDialog = dialogBuilder.create();

        Button btn_not_now = dialogView.findViewById(R.id.btn_not_now);
        btn_not_now.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnFaceBookDialog.dismiss();
            }
        });

        // In share_on_facebook the share button has the id rateUsOk. findViewById is scoped to
        // this dialog's view, so the lookup does not reach the rating layout.
        Button shareButton = dialogView.findViewById(R.id.rateUsOk);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                shareOnFaceBookDialog.dismiss();

                // Passing this makes connectionCallBack the continuation of the share flow once
                // connectivity is known.
                CheckConnectivity.isInternetConnected(pUDActivity,PopUpDialog.this,null);
            }//End of OnClick Method.
        });// End of onClickListener of rateUsOK button.

        shareOnFaceBookDialog.show();

    }//End of shareOnFacebookDialog Method.


    /******************************************************************************************
     * @param isConnected
     * @param message
     ******************************************************************************************/
    @Override
    public void connectionCallBack(Boolean isConnected, Object message) {
        // Continuation of the share button. When online with the Facebook app installed, it opens
        // the SDK share dialog. When online without it, it opens the web sharer. When offline, it
        // shows the message as a toast. isConnected is a Boolean that is unboxed here, so the
        // caller must pass a non-null value.
        if(isConnected) {
            if(isFacebookInstalled()){
                //--Post On Facebook.
                goToShareOnFacebook();
            }
            else{
                //--open fb in web.
                Intent facebookWebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=http://www.phototwin.example/twin-picture-cleaner"));
                // Started from pUDContext instead of the activity, so this start depends on the
                // kind of context the constructor received.
                pUDContext.startActivity(facebookWebIntent);

            }
        }
        else {
            // Concatenating with "" turns any object into text, including null, which is shown as
            // "null".
            Toast.makeText(pUDActivity,message+"",Toast.LENGTH_SHORT).show();
        }
    }

    /*******************************************************************************************************
     * DESCRIPTION : This method is used to check if Facebook installed or not.
     *******************************************************************************************************/
    private boolean isFacebookInstalled() {

        // Looks up the Facebook app by its package id; NameNotFoundException means it is not
        // installed.
        PackageManager pm = pUDContext.getPackageManager();
        try {
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Builds a link share with a fixed title, banner image, localized description and landing URL,
     * and hands it to the SDK's ShareDialog on the current activity. An ActivityNotFoundException
     * from show is swallowed, so a failure to open the sharer is silent.
     */
    private void goToShareOnFacebook() {

        ShareLinkContent content = new
                ShareLinkContent.Builder()
                .setContentTitle("Photo Twin Cleaner")
                .setImageUrl(Uri.parse("http://www.phototwin.example/images/fb-banner-for-app-sharing.png"))
                .setContentDescription(pUDContext.getString(R.string.Clean_your_storage_space_by_removing_duplicates))
                .setContentUrl(Uri.parse("http://www.phototwin.example/twin-picture-cleaner"))
                .build();

        try {
            new ShareDialog(pUDActivity).show(content);
        } catch (ActivityNotFoundException e) {
            e.getCause();
        }
    }

    /*****************************************************************************************************
     * DESCRIPTION : This method will initilized the facebook sdk.
     *****************************************************************************************************/
    protected void facebookSDKInitialize() {

        // Runs each time the share prompt is built, before any SDK class such as ShareDialog is
        // used.
        FacebookSdk.sdkInitialize(pUDActivity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Confirms deletion of the image currently previewed. The images come from the current tab's
     * preview list in GlobalVarsAndFunc rather than from an argument, so the caller must fill that
     * list first. Yes deletes through DeleteSingleImageFile only when the tab's group list exists.
     * No clears the preview list.
     */
    public void deleteAlertForSingleImagePopUp(String alertDialogMessage
            , final IDeletionPermissionListener deletionPermissionListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(pUDActivity);
        builder.setMessage(alertDialogMessage).setCancelable(false)
                .setPositiveButton(pUDContext.getString(R.string.YES),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                if (GlobalVarsAndFunc.getTabSelected() != 0) {
                                    // A null group list means the tab has no scan results. The
                                    // dialog then closes without deleting anything and leaves the
                                    // preview list as it is.
                                    if (GlobalVarsAndFunc.getGroupOfDuplicatesSimilar() != null) {
                                        DeleteSingleImageFile deleteSingleImageFile =
                                                new DeleteSingleImageFile(pUDContext, pUDActivity);
                                        deleteSingleImageFile.deleteImage(GlobalVarsAndFunc.file_To_Be_Deleted_Preview_Similar,
                                                GlobalVarsAndFunc.getGroupOfDuplicatesSimilar(),deletionPermissionListener);
                                    }
                                } else {
                                    if (GlobalVarsAndFunc.getGroupOfDuplicatesExact() != null) {
                                        DeleteSingleImageFile deleteSingleImageFile =
                                                new DeleteSingleImageFile(pUDContext, pUDActivity);
                                        deleteSingleImageFile.deleteImage(GlobalVarsAndFunc.file_To_Be_Deleted_Preview_Exact,
                                                GlobalVarsAndFunc.getGroupOfDuplicatesExact(), deletionPermissionListener);
                                    }
                                }
                            }
                        }).setNegativeButton(pUDContext.getString(R.string.NO), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (GlobalVarsAndFunc.getTabSelected() != 0) {
                            // Clearing on No drops the pending entry so that later code reading
                            // the same list does not pick it up.
                            GlobalVarsAndFunc.file_To_Be_Deleted_Preview_Similar.clear();
                        } else {
                            GlobalVarsAndFunc.file_To_Be_Deleted_Preview_Exact.clear();
                        }
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setTitle(pUDActivity.getString(R.string.Confirm_Delete));
        alert.show();
    }

    /*
     * Asks the user to confirm going back to the main screen.
      */
    public void showAlertBackPressed() {
        // Confirms leaving the current screen. Yes starts MainActivity with a slide animation and
        // finishes this activity; No only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(pUDActivity);

        builder.setMessage(R.string.Are_you_sure_want_to_go_back)
                .setCancelable(false)
                .setPositiveButton(pUDContext.getString(R.string.YES),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Action for 'Yes' Button

                                Intent intent = new Intent(pUDActivity, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bndlanimation =
                                        ActivityOptionsCompat.makeCustomAnimation(pUDContext,
                                                R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                                // The animation bundle is passed with the start call. finish()
                                // right after removes the current activity, so back does not
                                // return to it.
                                pUDActivity.startActivity(intent, bndlanimation);
                                pUDActivity.finish();
                            }
                        }).setNegativeButton(pUDContext.getString(R.string.NO),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Action for 'NO' Button
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle(pUDContext.getString(R.string.Alert));
        alert.show();
    }

    /**
     * Confirms aborting a running scan. Yes stops all five search tasks, then returns to
     * MainActivity and finishes this activity. Each task is dereferenced without a null check, so
     * callers must pass all five non-null.
     */
    public void showAlertStopScanning(final SearchSimilarDuplicates searchSimilarGenericDuplicate,
                                      final SearchSimilarDuplicates2 searchSimilarImageDuplicate2,
                                      final searchExactDuplicatePhotos exactDuplicatePhotos,
                                      final LinearSearch linearSearch,
                                      final LinearSearchExact linearSearchExact) {
        AlertDialog.Builder builder = new AlertDialog.Builder(pUDActivity);

        builder.setMessage(R.string.Scanning_is_in_progress_Do_you_want_to_abort).
                setCancelable(false)
                .setPositiveButton(pUDContext.getString(R.string.YES),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Action for 'Yes' Button

                                searchSimilarGenericDuplicate.stopSimilarAsync();
                                // Each task is asked to stop before navigation starts, so the stop
                                // requests are issued while this activity still exists.
                                searchSimilarImageDuplicate2.stopSimilarAsync();
                                exactDuplicatePhotos.stopExactAsync();
                                linearSearch.stopSimilarAsync();
                                linearSearchExact.stopExactAsync();

                                Intent intent = new Intent(pUDActivity, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bndlanimation =
                                        ActivityOptionsCompat.makeCustomAnimation(pUDContext,
                                                R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                                pUDActivity.startActivity(intent, bndlanimation);
                                pUDActivity.finish();
                            }
                        }).setNegativeButton(pUDContext.getString(R.string.NO),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Action for 'NO' Button
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle(pUDContext.getString(R.string.Stop_Scanning));
        alert.show();
    }


    /**
     * Removes the notification with id 3 through the system NotificationManager; cancelling an id
     * that is not showing has no effect.
     */
    public void cancelNotification(){
        NotificationManager notificationManager = (NotificationManager) pUDContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(3);

    }

    /**
     * Reports the result of deleting a single image, using the same layout as the scan summary.
     * Accepting notifies the optional listener with isDeleted true and null sender, file and
     * extra. It then clears the current tab's preview list.
     */
    public void memoryRecoveredForSingleImagePopUp(String deleteinfo,
                                                 String sizeInformation, final IDeletionPermissionListener deletionPermissionListener) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pUDActivity);
        LayoutInflater inflater = pUDActivity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.memoryregaindialog, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        TextView duplicateinfo = dialogView.findViewById(R.id.duplicatesfoundafter);
        duplicateinfo.setTextColor(Color.BLACK);
        duplicateinfo.setText(deleteinfo);
        TextView sizeinfo = dialogView.findViewById(R.id.sizeofdupes);
        sizeinfo.setTextColor(Color.BLACK);
        sizeinfo.setText(sizeInformation);

        final AlertDialog memoryRecoverdDialog = dialogBuilder.create();

        Button dialogButtonAccept = dialogView.findViewById(R.id.dialogButtonAccept);

        /*
         *   DESCRIPTION: Memory recovery information okay button selected.
         * */
        dialogButtonAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener is optional; a null listener simply skips the notification.
                if(deletionPermissionListener!= null) {
                    deletionPermissionListener.deletionResponseLister(null,true,null,null);
                }

                if (GlobalVarsAndFunc.getTabSelected() != 0) {

                    //clear file to be deleted to avoid false deletions
                    GlobalVarsAndFunc.file_To_Be_Deleted_Preview_Similar.clear();

                    Intent displayDuplicateImages = new Intent(pUDActivity, DisplayDuplicateImages.class);
                    displayDuplicateImages.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    displayDuplicateImages.putExtra("memoryPopUpAndRecoverPopUp", "showRecoverPopUp");
                    displayDuplicateImages.putExtra("tS", "similar");
                    displayDuplicateImages.putExtra("showSimilarRegainedPopUpExact",
                            GlobalVarsAndFunc.SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_EXACT);
                    displayDuplicateImages.putExtra("showSimilarRegainedPopUpSimilar",
                            GlobalVarsAndFunc.SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_SIMILAR);
                    Bundle bndlanimation =
                            ActivityOptionsCompat.makeCustomAnimation(pUDContext,
                                    R.anim.slide_in_left, R.anim.slide_out_right).toBundle();

                } else {

                    //clear file to be deleted to avoid false deletions
                    GlobalVarsAndFunc.file_To_Be_Deleted_Preview_Exact.clear();

                    Intent displayDuplicateImages = new Intent(pUDActivity, DisplayDuplicateImages.class);
                    displayDuplicateImages.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    displayDuplicateImages.putExtra("memoryPopUpAndRecoverPopUp", "showRecoverPopUp");
                    displayDuplicateImages.putExtra("tS", "exact");
                    displayDuplicateImages.putExtra("showSimilarRegainedPopUpExact",
                            GlobalVarsAndFunc.SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_EXACT);
                    displayDuplicateImages.putExtra("showSimilarRegainedPopUpSimilar",
                            GlobalVarsAndFunc.SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_SIMILAR);
                    Bundle bndlanimation =
                            ActivityOptionsCompat.makeCustomAnimation(pUDContext,
                                    R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                }
                memoryRecoverdDialog.dismiss();
            }
        });
        memoryRecoverdDialog.show();
    }

    /**
     * Confirms locking the caller's selected images. The saved language is re-applied first, so
     * this dialog's texts follow the chosen locale even if the configuration was reset. OK hands
     * the files, groups and progress message to the LockImages task. Cancel empties the stored
     * lock list for the current tab.
     */
    public void lockSelectedImages(final ArrayList<ImageItem> file_to_be_locked, final String duringLockMessage
            , String lockText, final List<IndividualGroup> groupOfDuplicates){
        loadlanguage();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pUDActivity);
        LayoutInflater inflater = pUDActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.lockpopup, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        TextView txt_lock = dialogView.findViewById(R.id.lockText);
        txt_lock.setTextColor(Color.BLACK);
        txt_lock.setText(lockText);

        final AlertDialog lockPopupDialog = dialogBuilder.create();

        Button lockOK = dialogView.findViewById(R.id.lockOk);
        lockOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock work runs in LockImages after this dialog is dismissed.
                new LockImages(pUDContext,pUDActivity,duringLockMessage,file_to_be_locked,groupOfDuplicates).execute();
                lockPopupDialog.dismiss();
            }
        });

        Button lockCancel = dialogView.findViewById(R.id.lockCancel);
        lockCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lockPopupDialog.dismiss();
                // remove selected photos

                if( GlobalVarsAndFunc.getTabSelected() !=0){
                    // The stored list is fetched, emptied and passed back to the setter, so the
                    // saved lock selection for the similar tab becomes empty.
                    ArrayList<ImageItem> tempArray = GlobalVarsAndFunc.getLockSimilarPhotos(pUDContext);
                    tempArray.clear();
                    GlobalVarsAndFunc.setLockSimilarPhotos(pUDContext,tempArray);

                }else{
                    // Same clearing as above, applied to the exact tab's lock list.
                    ArrayList<ImageItem> tempArray = GlobalVarsAndFunc.getLockExactPhotos(pUDContext);
                    tempArray.clear();
                    GlobalVarsAndFunc.setLockExactPhotos(pUDContext,tempArray);
                }

            }
        });
        lockPopupDialog.show();
    }//End of lockSelectedImages Method.


    /**
     * Shows a message from the caller. On OK, it drops the current tab's marked files: their count
     * is subtracted from the tab's total duplicates, the marked list and byte size are reset, and
     * markedListener receives the new total.
     */
    public void memoryExceptionPopUp(String exceptionText,final MarkedListener markedListener)
    {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pUDActivity);
        LayoutInflater inflater = pUDActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.afterlockpopup, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        TextView txt_exception = dialogView.findViewById(R.id.afterLockPopupText);
        txt_exception.setTextColor(Color.BLACK);
        txt_exception.setText(exceptionText);

        final AlertDialog lockPopupDialog = dialogBuilder.create();
        Button btn_ok = dialogView.findViewById(R.id.afterLockPopupBtn);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lockPopupDialog.dismiss();
                if(GlobalVarsAndFunc.getTabSelected() !=0 ){

                    // Read before the list is cleared, because clearing first would subtract 0.
                    // For example, a total of 10 with 3 marked gives 7, which is both stored and
                    // reported.
                    int size = GlobalVarsAndFunc.file_To_Be_Deleted_Similar.size();
                    // update value of files
                    GlobalVarsAndFunc.file_To_Be_Deleted_Similar.clear();
                    GlobalVarsAndFunc.size_Of_File_Similar = 0;

                    // update Total size
                    int totalDuplicatesRecovered = GlobalVarsAndFunc.getTotalDuplicatesSimilar() - size;
                    GlobalVarsAndFunc.setMemoryRegainedSimilar("");
                    GlobalVarsAndFunc.setTotalDuplicatesSimilar(totalDuplicatesRecovered);
                    markedListener.updateMarkedSimilar();
                    markedListener.updateDuplicateFoundSimilar(totalDuplicatesRecovered);

                }else{

                    // Exact-tab version of the same update; for example, 5 exact duplicates with 5
                    // marked leaves a total of 0.
                    int size = GlobalVarsAndFunc.file_To_Be_Deleted_Exact.size();
                    // update value of files
                    GlobalVarsAndFunc.file_To_Be_Deleted_Exact.clear();
                    GlobalVarsAndFunc.size_Of_File_Exact = 0;

                    // update Total size
                    int totalDuplicatesRecovered = GlobalVarsAndFunc.getTotalDuplicatesExact() - size;
                    GlobalVarsAndFunc.setMemoryRegainedExact("");
                    GlobalVarsAndFunc.setTotalDuplicatesExact(totalDuplicatesRecovered);
                    markedListener.updateMarkedExact();
                    markedListener.updateDuplicateFoundExact(totalDuplicatesRecovered);

                }
            }
        });
        lockPopupDialog.show();
    }

    /*
     *  Description : This method is for Sort by pop up in image duplicates
     *  Input Parameters:
     *  Output Parameters: none.
     * */
    public void sortBy(final Context context, final Activity activity,
                       final List<IndividualGroup> listOfIndividualGroups,
                       final MarkedListener markUnmarkListener, final Picasso imageLoader,
                       final DisplayImageOptions options) {

        // Lets the user pick one of four orders for the images inside each duplicate group.
        // Tapping an option stores it as the pending sort and redraws the four icons. OK applies
        // it to the current tab and records it as the last applied sort. Cancel restores the
        // pending sort from that last applied value.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pUDActivity);
        LayoutInflater layoutInflater = pUDActivity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.sortby, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        final AlertDialog sortbyDialog = dialogBuilder.create();
        Button sort_ok = dialogView.findViewById(R.id.sortOk);
        Button sort_cancel = dialogView.findViewById(R.id.sortCancel);
        final ImageView iVDateUp = dialogView.findViewById(R.id.dateUp);
        final ImageView iVDateDown = dialogView.findViewById(R.id.dateDown);
        final ImageView iVSizeUp = dialogView.findViewById(R.id.sizeUp);
        final ImageView iVSizeDown = dialogView.findViewById(R.id.sizeDown);

        // Highlights the icon for the stored sort as the dialog opens.
        setSortOption(iVDateDown,iVDateUp,iVSizeDown,iVSizeUp);

        iVDateDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The icons are set directly and then redrawn by setSortOption from the stored
                // value; after setSortBy both give the same result.
                iVDateDown.setImageResource(R.drawable.date_descending_selected);
                iVDateUp.setImageResource(R.drawable.date_ascending_unselected);
                iVSizeUp.setImageResource(R.drawable.size_ascending_unselected);
                iVSizeDown.setImageResource(R.drawable.size_descending_unselected);

                GlobalVarsAndFunc.setSortBy(pUDContext, GlobalVarsAndFunc.DATE_DOWN);
                setSortOption(iVDateDown,iVDateUp,iVSizeDown,iVSizeUp);

            }
        });

        iVDateUp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                iVDateUp.setImageResource(R.drawable.date_ascending_selected);
                iVDateDown.setImageResource(R.drawable.date_descending_unselected);
                iVSizeUp.setImageResource(R.drawable.size_ascending_unselected);
                iVSizeDown.setImageResource(R.drawable.size_descending_unselected);

                GlobalVarsAndFunc.setSortBy(pUDContext, GlobalVarsAndFunc.DATE_UP);

                setSortOption(iVDateDown,iVDateUp,iVSizeDown,iVSizeUp);

            }
        });
        iVSizeDown.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                iVSizeDown.setImageResource(R.drawable.size_descending_selected);
                iVDateUp.setImageResource(R.drawable.date_ascending_unselected);
                iVDateDown.setImageResource(R.drawable.date_descending_unselected);
                iVSizeUp.setImageResource(R.drawable.size_ascending_unselected);

                GlobalVarsAndFunc.setSortBy(pUDContext, GlobalVarsAndFunc.SIZE_DOWN);

                setSortOption(iVDateDown,iVDateUp,iVSizeDown,iVSizeUp);

            }
        });
        iVSizeUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                iVSizeUp.setImageResource(R.drawable.size_ascending_selected);
                iVDateUp.setImageResource(R.drawable.date_ascending_unselected);
                iVDateDown.setImageResource(R.drawable.date_descending_unselected);
                iVSizeDown.setImageResource(R.drawable.size_descending_unselected);

                GlobalVarsAndFunc.setSortBy(pUDContext, GlobalVarsAndFunc.SIZE_UP);

                setSortOption(iVDateDown,iVDateUp,iVSizeDown,iVSizeUp);

            }
        });

        sort_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                IndividualGroupAdapter adapter;

                // The pairing used is DATE_UP with sortByDateDescending, DATE_DOWN with
                // sortByDateAscending, SIZE_UP with sortBySizeDescending and SIZE_DOWN with
                // sortBySizeAscending. refreshRecyclerViewForIndividualGrp uses the same pairing
                // for the other tab. A stored value matching none of the four closes the dialog
                // without re-sorting.
                if (GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.DATE_UP)) {

                    CommonlyUsed.logmsg("Date up");
                    GlobalVarsAndFunc.setLastSortBy(pUDContext, GlobalVarsAndFunc.DATE_UP);
                    // The helper works on the caller's list and returns that same list, which the
                    // new adapter wraps.
                    adapter = new IndividualGroupAdapter(context,activity,
                            sortByDateDescending(listOfIndividualGroups), markUnmarkListener, imageLoader, options);
                    refreshRecyclerViewForIndividualGrp(context,activity,markUnmarkListener,
                            imageLoader,options,GlobalVarsAndFunc.DATE_UP,adapter);

                }else if (GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.DATE_DOWN)) {
                    CommonlyUsed.logmsg("Date down");
                    GlobalVarsAndFunc.setLastSortBy(pUDContext, GlobalVarsAndFunc.DATE_DOWN);
                    adapter = new IndividualGroupAdapter(context,activity,
                            sortByDateAscending(listOfIndividualGroups), markUnmarkListener, imageLoader, options);
                    refreshRecyclerViewForIndividualGrp(context,activity,markUnmarkListener,
                            imageLoader,options,GlobalVarsAndFunc.DATE_DOWN,adapter);

                }else if (GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.SIZE_UP)) {
                    CommonlyUsed.logmsg("Size up");
                    GlobalVarsAndFunc.setLastSortBy(pUDContext, GlobalVarsAndFunc.SIZE_UP);
                    adapter = new IndividualGroupAdapter(context,activity,
                            sortBySizeDescending(listOfIndividualGroups), markUnmarkListener, imageLoader, options);
                    refreshRecyclerViewForIndividualGrp(context,activity,markUnmarkListener,
                            imageLoader,options,GlobalVarsAndFunc.SIZE_UP,adapter);

                }else if (GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.SIZE_DOWN)) {

                    CommonlyUsed.logmsg("Size down");
                    GlobalVarsAndFunc.setLastSortBy(pUDContext, GlobalVarsAndFunc.SIZE_DOWN);
                    adapter = new IndividualGroupAdapter(context,activity,
                            sortBySizeAscending(listOfIndividualGroups), markUnmarkListener, imageLoader, options);
                    refreshRecyclerViewForIndividualGrp(context,activity,markUnmarkListener,
                            imageLoader, options,GlobalVarsAndFunc.SIZE_DOWN,adapter);
                }
                sortbyDialog.dismiss();
            }
        });

        sort_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CommonlyUsed.logmsg("What is last sort by: " + GlobalVarsAndFunc.getLastSortBy(pUDContext));
                // Undoes the icon taps by setting the pending sort back to the last applied one,
                // so the next opening highlights the order actually in use.
                GlobalVarsAndFunc.setSortBy(pUDContext, GlobalVarsAndFunc.getLastSortBy(pUDContext));
                sortbyDialog.dismiss();
            }
        });

        sortbyDialog.show();
    }

    /*
     *  Description : This method sets the option selected by user at the time of performing sort by option.
     * */
    private void setSortOption(ImageView iVDateDown, ImageView iVDateUp, ImageView iVSizeDown,ImageView iVSizeUp) {

        // Marks one of the four icons as selected according to the stored sort, comparing without
        // regard to case. An unknown value leaves all icons as they are.
        Log.e("setSortOption", "--sort---by option---"+GlobalVarsAndFunc.getSortBy(pUDContext));
        if (GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.DATE_UP)) {

            iVDateUp.setImageResource(R.drawable.date_ascending_selected);
            iVDateDown.setImageResource(R.drawable.date_descending_unselected);
            iVSizeUp.setImageResource(R.drawable.size_ascending_unselected);
            iVSizeDown.setImageResource(R.drawable.size_descending_unselected);

        }else if (GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.DATE_DOWN)) {

            iVDateDown.setImageResource(R.drawable.date_descending_selected);
            iVDateUp.setImageResource(R.drawable.date_ascending_unselected);
            iVSizeUp.setImageResource(R.drawable.size_ascending_unselected);
            iVSizeDown.setImageResource(R.drawable.size_descending_unselected);

        }else if (GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.SIZE_UP)) {

            iVSizeUp.setImageResource(R.drawable.size_ascending_selected);
            iVDateUp.setImageResource(R.drawable.date_ascending_unselected);
            iVDateDown.setImageResource(R.drawable.date_descending_unselected);
            iVSizeDown.setImageResource(R.drawable.size_descending_unselected);

        }else if (GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.SIZE_DOWN)) {

            iVSizeDown.setImageResource(R.drawable.size_descending_selected);
            iVDateUp.setImageResource(R.drawable.date_ascending_unselected);
            iVDateDown.setImageResource(R.drawable.date_descending_unselected);
            iVSizeUp.setImageResource(R.drawable.size_ascending_unselected);
        }

    }

    /*
     *  Description : This method refresh the RecylerView of Itemized group of duplicates.
     *  Input Parameters: Context,Activity, MarkedListener, Picasso imageLoader,
     *                      DisplayImageOptions options, String sortBY, IndividualGroupAdapter adapter
     *  Output Parameters: None
     * */
    private void refreshRecyclerViewForIndividualGrp(Context context, Activity activity,
                                                     MarkedListener listener, Picasso imageLoader,
                                                     DisplayImageOptions options, String sortby,
                                                     IndividualGroupAdapter individualGroupAdapter) {
        // Puts the freshly built adapter on the current tab's list, then rebuilds the other tab's
        // list with the same order so both tabs show a matching sort. The similar groups are
        // re-sorted only when they exist. The exact groups are passed as they are, and the sort
        // helpers return a null list unchanged.
        IndividualGroupAdapter adapter;
        // Tab index 0 is exact, so this branch runs on the similar tab and then refreshes the
        // exact tab.
        if(GlobalVarsAndFunc.getTabSelected() != 0){

            SimilarDuplicates.recyclerViewForIndividualGrp.setAdapter(individualGroupAdapter);
            individualGroupAdapter.notifyDataSetChanged();

            //exact.
            if(GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.DATE_UP)) {
                adapter = new IndividualGroupAdapter(context,activity,
                        sortByDateDescending(GlobalVarsAndFunc.getGroupOfDuplicatesExact()),
                        listener, imageLoader, options);
                ExactDuplicates.recyclerViewForIndividualGrp.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else if(GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.DATE_DOWN)) {
                adapter = new IndividualGroupAdapter(context,activity,
                        sortByDateAscending(GlobalVarsAndFunc.getGroupOfDuplicatesExact()),
                        listener, imageLoader, options);
                ExactDuplicates.recyclerViewForIndividualGrp.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else if(GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.SIZE_UP)) {
                adapter = new IndividualGroupAdapter(context,activity,
                        sortBySizeDescending(GlobalVarsAndFunc.getGroupOfDuplicatesExact()),
                        listener, imageLoader, options);
                ExactDuplicates.recyclerViewForIndividualGrp.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else if(GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.SIZE_DOWN)) {
                adapter = new IndividualGroupAdapter(context,activity,
                        sortBySizeAscending(GlobalVarsAndFunc.getGroupOfDuplicatesExact()),
                        listener, imageLoader, options);
                ExactDuplicates.recyclerViewForIndividualGrp.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        }else{
            // Exact tab: apply the new adapter here, then re-sort the similar tab if it has
            // results.
            ExactDuplicates.recyclerViewForIndividualGrp.setAdapter(individualGroupAdapter);
            individualGroupAdapter.notifyDataSetChanged();

            // The similar scan may not have run yet; then only the exact list is refreshed.
            if (GlobalVarsAndFunc.getGroupOfDuplicatesSimilar() != null) {

                //similar.
                if(GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.DATE_UP)) {
                    adapter = new IndividualGroupAdapter(context,activity,
                            sortByDateDescending(GlobalVarsAndFunc.getGroupOfDuplicatesSimilar()),
                            listener, imageLoader, options);
                    SimilarDuplicates.recyclerViewForIndividualGrp.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                else if(GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.DATE_DOWN)) {
                    adapter = new IndividualGroupAdapter(context,activity,
                            sortByDateAscending(GlobalVarsAndFunc.getGroupOfDuplicatesSimilar()),
                            listener, imageLoader, options);
                    SimilarDuplicates.recyclerViewForIndividualGrp.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                else if(GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.SIZE_UP)) {
                    adapter = new IndividualGroupAdapter(context,activity,
                            sortBySizeDescending(GlobalVarsAndFunc.getGroupOfDuplicatesSimilar()),
                            listener, imageLoader, options);
                    SimilarDuplicates.recyclerViewForIndividualGrp.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                else if(GlobalVarsAndFunc.getSortBy(pUDContext).equalsIgnoreCase(GlobalVarsAndFunc.SIZE_DOWN)) {
                    adapter = new IndividualGroupAdapter(context,activity,
                            sortBySizeAscending(GlobalVarsAndFunc.getGroupOfDuplicatesSimilar()),
                            listener, imageLoader, options);
                    SimilarDuplicates.recyclerViewForIndividualGrp.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /*
    DESCRIPTION: Sort by Date Ascending order.
    */
    public static  List<IndividualGroup> sortByDateAscending(List<IndividualGroup> listOfDuplicates) {

        // For each group, passes its image list to GlobalVarsAndFunc.sortByDateAscending and sets
        // that list back on the group; the order of the groups is not changed here. Returns the
        // same list it received. A null list returns null and an empty list returns at once.
        if(listOfDuplicates != null){
            for (int i = 0; i < listOfDuplicates.size(); i++) {

                List<ImageItem> listOftheSimilarDupes = listOfDuplicates.get(i).getIndividualGrpOfDupes();
                GlobalVarsAndFunc.sortByDateAscending(listOftheSimilarDupes);
                listOfDuplicates.get(i).setIndividualGrpOfDupes(listOftheSimilarDupes);

            }
        }
        return listOfDuplicates;
    }

    /*
     DESCRIPTION: Sort by Size ascending order.
    */
    public static  List<IndividualGroup> sortBySizeAscending(List<IndividualGroup> listOfDuplicates) {

        // Same per-group pass as the date version, using GlobalVarsAndFunc.sortBySizeAscending;
        // null passes through as null.
        if(listOfDuplicates != null){
            for (int i = 0; i < listOfDuplicates.size(); i++) {
                List<ImageItem> listOftheSimilarDupes = listOfDuplicates.get(i).getIndividualGrpOfDupes();
                GlobalVarsAndFunc.sortBySizeAscending(listOftheSimilarDupes);
                listOfDuplicates.get(i).setIndividualGrpOfDupes(listOftheSimilarDupes);
            }
        }
        return listOfDuplicates;
    }

    /*
  DESCRIPTION: Sort by Date Descending order.
  */
    public static List<IndividualGroup> sortByDateDescending( List<IndividualGroup> listOfDuplicates) {

        // Same per-group pass using GlobalVarsAndFunc.sortByDateDescending, returning the list it
        // was given.
        if(listOfDuplicates != null){
            for (int i = 0; i < listOfDuplicates.size(); i++) {

                List<ImageItem> listOftheSimilarDupes = listOfDuplicates.get(i).getIndividualGrpOfDupes();
                GlobalVarsAndFunc.sortByDateDescending(listOftheSimilarDupes);
                listOfDuplicates.get(i).setIndividualGrpOfDupes(listOftheSimilarDupes);
            }
        }
        return listOfDuplicates;

    }

    /**
     * Same per-group pass using GlobalVarsAndFunc.sortBySizeDescending; null or empty input is
     * returned unchanged.
     */
    public static List<IndividualGroup> sortBySizeDescending(List<IndividualGroup> listOfDuplicates) {

        if(listOfDuplicates != null){

            for (int i = 0; i < listOfDuplicates.size(); i++) {
                List<ImageItem> listOftheSimilarDupes = listOfDuplicates.get(i).getIndividualGrpOfDupes();
                GlobalVarsAndFunc.sortBySizeDescending(listOftheSimilarDupes);
                listOfDuplicates.get(i).setIndividualGrpOfDupes(listOftheSimilarDupes);
            }
        }
        return listOfDuplicates;

    }


    /**
     * nextInt(2) yields 0 or 1, so the result is 1 or 2 with equal chance.
     */
    public int getRandomNumber(){
        Random rand = new Random();
        return rand.nextInt(2) + 1;
    }

    /**
     * Makes the locale the JVM default and updates the resource configuration of pUDContext, then
     * saves both codes under "Setting" so loadlanguage finds them next time. An empty country
     * gives a locale with only a language.
     */
    private void setlocale(String language, String country) {
        Log.e("language", "inside setlocale");
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        pUDContext.getResources().updateConfiguration(config, pUDContext.getResources()
                .getDisplayMetrics());
        // Saved with apply(), which writes in the background; the in-memory preferences show the
        // new values at once.
        SharedPreferences.Editor editor = pUDContext.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit();
        editor.putString("My_Language", language);
        editor.putString("MY_country", country);
        editor.apply();
        Log.e("language", language + "............." + country);
    }

    /**
     * Reads the saved language and country. When a language is stored, it re-applies it through
     * setlocale, which writes the same values back. Returns the stored language, or the default ""
     * when none is saved.
     */
    public String loadlanguage() {

        Log.e("language", "inside loadlanguage");
        SharedPreferences prefs = pUDContext.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String language = prefs.getString("My_Language", "");
        String country = prefs.getString("MY_country", "");
        Log.e("language", language + "------" + country);
        // With no saved language, the current locale and resources are left untouched.
        if (!language.isEmpty())
            setlocale(language, country);
        return language;
    }

    /**
     * Empty: this instance takes no action on deletion results reported to it.
     */
    @Override
    public void deletionResponseLister(Object sender,
                                       boolean isDeleted,
                                       String deletedFile,
                                       Object extra) {

    }
}
