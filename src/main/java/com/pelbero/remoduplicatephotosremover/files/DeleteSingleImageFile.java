package com.pelbero.remoduplicatephotosremover.files;

import android.app.Activity;
import android.content.Context;

import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.backgroundtask.DeleteSelectedFiles;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.beans.IndividualGroup;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.listenser.IDeletionPermissionListener;
import com.pelbero.remoduplicatephotosremover.utility.PopUpDialog;

import java.util.List;

//Deletes the photo shown in the preview.
public class DeleteSingleImageFile {

    private final Context dContext;
    private final Activity dActivity;

    public DeleteSingleImageFile(Context context, Activity activity) {
        this.dContext = context;
        this.dActivity = activity;
    }

    /*
     *  Description : Deletes the photo(s) of the preview list and takes them out of their group; the group
     *                stays, so the preview's position still points at it. A marked photo also leaves the
     *                marked list and its size the marked total.
     *  Input Parameters: List<ImageItem> preview list, List<IndividualGroup> groups of the selected tab,
     *                    IDeletionPermissionListener told to refresh the preview (or to ask for the SD card grant)
     * */
    public void deleteImage(List<ImageItem> fileToBeDeleted, List<IndividualGroup> groupOfDuplicates,
                            IDeletionPermissionListener deletionPermissionListener) {
        if (DeleteSelectedFiles.needsSdCardPermission(dContext, fileToBeDeleted)) {
            deletionPermissionListener.deletionResponseLister(this, false, null, null);
            return;
        }
        int deletedPhotos = 0;
        long sizeRegained = 0L;
        for (ImageItem imageItem : fileToBeDeleted) {
            if (!DeleteSelectedFiles.deletePhoto(dContext, imageItem)) {
                continue;
            }
            deletedPhotos++;
            sizeRegained += imageItem.getSizeOfTheFile();
            for (IndividualGroup group : groupOfDuplicates) {
                group.getIndividualGrpOfDupes().remove(imageItem);
            }
            if (imageItem.isImageCheckBox()) {
                if (GlobalVarsAndFunc.getTabSelected() != 0) {
                    GlobalVarsAndFunc.file_To_Be_Deleted_Similar.remove(imageItem);
                    GlobalVarsAndFunc.subSizeSimilar(imageItem.getSizeOfTheFile());
                } else {
                    GlobalVarsAndFunc.file_To_Be_Deleted_Exact.remove(imageItem);
                    GlobalVarsAndFunc.subSizeExact(imageItem.getSizeOfTheFile());
                }
            }
        }
        fileToBeDeleted.clear();
        new PopUpDialog(dContext, dActivity).memoryRecoveredForSingleImagePopUp(
                deletedPhotos + dContext.getString(R.string.Photos_Cleaned),
                dContext.getString(R.string.Memory_Regained) + GlobalVarsAndFunc.getStringSizeLengthFile(sizeRegained),
                deletionPermissionListener);
    }
}
