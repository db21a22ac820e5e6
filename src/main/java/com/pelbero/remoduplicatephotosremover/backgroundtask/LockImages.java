/*
 * Runs the lock step of the results screen as an AsyncTask: onPreExecute shows a non-cancellable
 * progress dialog, doInBackground only clears the current tab's lock first-time flag, and
 * onPostExecute, back on the UI thread, dismisses the dialog, removes the locked photos from the
 * group list, redraws the selected tab and shows the success popup. The group list is edited in
 * place, so the caller's list reflects the removal.
 */
package com.pelbero.remoduplicatephotosremover.backgroundtask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.beans.IndividualGroup;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.listenser.MarkedListener;
import com.pelbero.remoduplicatephotosremover.utility.PopUpDialog;

import java.util.ArrayList;
import java.util.List;

//Excludes the marked photos (already saved in the lock list) from the shown groups and from future scans.
public class LockImages extends AsyncTask<Void, Void, Void> {

    private final Context lContext;
    private final Activity lActivity;
    private final String progressMessage;
    private final List<ImageItem> fileToBeLocked;
    private final List<IndividualGroup> groupOfDuplicates;
    private ProgressDialog progressDialog;

    public LockImages(Context context, Activity activity, String progressMessage,
                      ArrayList<ImageItem> fileToBeLocked, List<IndividualGroup> groupOfDuplicates) {
        this.lContext = context;
        this.lActivity = activity;
        this.progressMessage = progressMessage;
        this.fileToBeLocked = fileToBeLocked;
        this.groupOfDuplicates = groupOfDuplicates;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(lActivity);
        progressDialog.setMessage(progressMessage);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        //the next locks are added to the saved list instead of replacing it
        if (GlobalVarsAndFunc.getTabSelected() != 0) {
            GlobalVarsAndFunc.setLockFirstTimeSimilarFlag(lContext, false);
        } else {
            GlobalVarsAndFunc.setLockFirstTimeExactFlag(lContext, false);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Guard keeps dismiss from running on a dialog that is no longer shown.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Groups are edited before refreshSelectedTab so the redrawn tab no longer shows the
        // locked photos; the listener it returns is handed to the popup.
        DeleteSelectedFiles.removeFromGroups(groupOfDuplicates, fileToBeLocked);
        MarkedListener markedListener = DeleteSelectedFiles.refreshSelectedTab(lContext, lActivity, groupOfDuplicates);
        new PopUpDialog(lContext, lActivity).memoryExceptionPopUp(GlobalVarsAndFunc.LOCK_SUCCESS_MESSAGE, markedListener);
    }
}
