/*
 * Deletes the photos in the given list on a background thread. In onPostExecute it then takes them
 * out of their groups, sets a new IndividualGroupAdapter on the selected tab's list and shows the
 * recovered-memory popup. When a photo lies on the removable SD card and no folder grant is
 * stored, nothing is deleted and the permission listener is called instead. sdCardPermissionNeeded
 * and sizeRegained carry the outcome from doInBackground to onPostExecute.
 */
package com.pelbero.remoduplicatephotosremover.backgroundtask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.adapters.IndividualGroupAdapter;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.beans.IndividualGroup;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.duplicatesphotosfragment.ExactDuplicates;
import com.pelbero.remoduplicatephotosremover.duplicatesphotosfragment.SimilarDuplicates;
import com.pelbero.remoduplicatephotosremover.listenser.IDeletionPermissionListener;
import com.pelbero.remoduplicatephotosremover.listenser.MarkedListener;
import com.pelbero.remoduplicatephotosremover.utility.PopUpDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//Deletes the marked photos of the selected tab, then shows how much memory was regained.
public class DeleteSelectedFiles extends AsyncTask<Void, Void, List<ImageItem>> {

    private final Context dContext;
    private final Activity dActivity;
    private final String progressMessage;
    private final ArrayList<ImageItem> fileToBeDeleted;
    private final List<IndividualGroup> groupOfDuplicates;
    private final IDeletionPermissionListener deletionPermissionListener;
    /**
     * Stays null when no progress message is given, and then no dialog is shown.
     */
    private ProgressDialog progressDialog;
    private boolean sdCardPermissionNeeded = false;
    private long sizeRegained = 0L;

    public DeleteSelectedFiles(Context context, Activity activity, String progressMessage,
                               ArrayList<ImageItem> fileToBeDeleted, List<IndividualGroup> groupOfDuplicates,
                               IDeletionPermissionListener deletionPermissionListener) {
        this.dContext = context;
        this.dActivity = activity;
        this.progressMessage = progressMessage;
        this.fileToBeDeleted = fileToBeDeleted;
        this.groupOfDuplicates = groupOfDuplicates;
        this.deletionPermissionListener = deletionPermissionListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Not cancelable, so the user cannot dismiss the dialog while files are being deleted.
        if (progressMessage != null && !progressMessage.isEmpty()) {
            progressDialog = new ProgressDialog(dActivity);
            progressDialog.setMessage(progressMessage);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected List<ImageItem> doInBackground(Void... voids) {
        List<ImageItem> deleted = new ArrayList<>();
        // Checked before any deletion, so a run never stops halfway; the empty list means nothing
        // was removed.
        if (needsSdCardPermission(dContext, fileToBeDeleted)) {
            sdCardPermissionNeeded = true;
            return deleted;
        }
        // The loop runs over a copy, so a change to the shared list while it runs does not affect
        // it.
        for (ImageItem imageItem : new ArrayList<>(fileToBeDeleted)) {
            if (deletePhoto(dContext, imageItem)) {
                deleted.add(imageItem);
                // Only photos confirmed gone are counted; for example, with sizes of 2, 1 and 4 MB
                // where the second delete fails, 6 MB is reported.
                sizeRegained += imageItem.getSizeOfTheFile();
            }
        }
        return deleted;
    }

    @Override
    protected void onPostExecute(List<ImageItem> deleted) {
        super.onPostExecute(deleted);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // In the permission case the groups and the list are left as they are, and the listener
        // receives this task with false.
        if (sdCardPermissionNeeded) {
            deletionPermissionListener.deletionResponseLister(this, false, null, null);
            return;
        }
        // The groups must be updated before refreshSelectedTab builds the new adapter from them.
        removeFromGroups(groupOfDuplicates, deleted);
        MarkedListener markedListener = refreshSelectedTab(dContext, dActivity, groupOfDuplicates);
        CommonlyUsed.logmsg("Deleted photos: " + deleted.size());
        // The title is the count followed by the Photos_Cleaned text, for example "5" and then
        // that string.
        new PopUpDialog(dContext, dActivity).memoryRecoveredPopUp(
                deleted.size() + dContext.getString(R.string.Photos_Cleaned),
                dContext.getString(R.string.Memory_Regained) + GlobalVarsAndFunc.getStringSizeLengthFile(sizeRegained),
                GlobalVarsAndFunc.sizeInString(), GlobalVarsAndFunc.sizeInDouble(), markedListener);
    }

    /*
     *  Description : A photo on the removable SD card can only be deleted with a folder grant (SAF) stored;
     *                one already gone (the system's delete request on Android 11+) needs none.
     * */
    public static boolean needsSdCardPermission(Context context, List<ImageItem> photos) {
        String sdCardPath = CommonlyUsed.getSDCardPath(context);
        // With no removable card, or with a grant already stored, no permission request is needed.
        if (sdCardPath == null || GlobalVarsAndFunc.getStorageAccessFrameWorkURIPermission(context) != null) {
            return false;
        }
        for (ImageItem imageItem : photos) {
            // A photo triggers the request only when its path starts with the card's root and the
            // file is still there.
            if (imageItem.getImage().startsWith(sdCardPath) && new File(imageItem.getImage()).exists()) {
                return true;
            }
        }
        return false;
    }

    /*
     *  Description : Deletes one photo. A photo already removed (by the system's delete request
     *                on Android 11+) counts as deleted too.
     *  Output Parameters: true when the photo is gone.
     * */
    public static boolean deletePhoto(Context context, ImageItem imageItem) {
        String path = imageItem.getImage();
        // A photo still present goes to the SAF delete helper; a missing one only bumps the
        // deletion count by one.
        if (new File(path).exists()) {
            GlobalVarsAndFunc.deletePhotoUsingSAFPermission(context, path);
        } else {
            GlobalVarsAndFunc.updateDeletionCount(context, 1);
        }
        // The result comes from checking the file again, so a failed delete returns false whatever
        // the helper did.
        return !new File(path).exists();
    }

    /*
     *  Description : Takes the photos out of their groups and drops the groups left with fewer than two.
     * */
    static void removeFromGroups(List<IndividualGroup> groups, List<ImageItem> photos) {
        if (groups == null) {
            return;
        }
        Iterator<IndividualGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            List<ImageItem> images = iterator.next().getIndividualGrpOfDupes();
            // ImageItem does not override equals, so this removes by identity and photos must be
            // the same objects the groups hold.
            images.removeAll(photos);
            // Example: a group of three with two photos deleted keeps one photo and is dropped,
            // since it no longer holds duplicates.
            if (images.size() < 2) {
                iterator.remove();
            }
        }
    }

    /*
     *  Description : Shows the groups again in the selected tab's list.
     *  Output Parameters: the selected tab's fragment, which keeps "Marked" up to date.
     * */
    static MarkedListener refreshSelectedTab(Context context, Activity activity, List<IndividualGroup> groups) {
        boolean similarTab = GlobalVarsAndFunc.getTabSelected() != 0;
        MarkedListener markedListener = null;
        // The activity must be a FragmentActivity or the cast fails; the last matching fragment
        // wins, and markedListener stays null if none matches.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (similarTab ? fragment instanceof SimilarDuplicates : fragment instanceof ExactDuplicates) {
                markedListener = (MarkedListener) fragment;
            }
        }
        // The list is reached through the fragment class's static RecyclerView field, not through
        // the fragment found above.
        RecyclerView recyclerView = similarTab ? SimilarDuplicates.recyclerViewForIndividualGrp : ExactDuplicates.recyclerViewForIndividualGrp;
        recyclerView.setAdapter(new IndividualGroupAdapter(context, activity, groups, markedListener,
                GlobalVarsAndFunc.getImageLoadingInstance(), GlobalVarsAndFunc.getOptions()));
        return markedListener;
    }
}
