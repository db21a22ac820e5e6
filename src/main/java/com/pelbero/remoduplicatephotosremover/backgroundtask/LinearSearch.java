/*
 * Groups images whose sampled pixel RGB lists match, working in the background over the shared
 * GlobalVarsAndFunc.rgbValueAndPathsList and consuming it in place. Each pass takes the current
 * head entry as the reference. It scans the whole list with GlobalVarsAndFunc.compareRgb, removes
 * every entry that matched, and keeps a group only when it has two or more members. The byte total
 * and duplicate count live in fields, so they carry across passes, and they are written to
 * GlobalVarsAndFunc once the loop ends. onPostExecute then publishes the groups, empties the
 * shared list and tells the SearchListener.
 */
package com.pelbero.remoduplicatephotosremover.backgroundtask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.beans.IndividualGroup;
import com.pelbero.remoduplicatephotosremover.beans.RgbValueAndPath;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.listenser.SearchListener;
import com.pelbero.remoduplicatephotosremover.pixelrelated.RgbObj;

import java.util.ArrayList;
import java.util.List;

public class LinearSearch extends AsyncTask<Void, Void, List<IndividualGroup>> {

    String[] updateProgress;
    /**
     * Group counter, bumped only when a group is kept; items are tagged before the bump.
     */
    int groupTag = 0;
    private Context context;
    /**
     * Running sum of bytes from every match after the first in each group, kept across passes.
     */
    long memoryRegainingSpace = 0;
    int totalNumberOfDuplicates = 0;
    private SearchListener searchListener;
    Activity scanningForDuplicates;

    public LinearSearch(Context context, SearchListener searchListener, Activity scanningForDuplicates){
        this.context = context;
        this.searchListener = searchListener;
        this.scanningForDuplicates = scanningForDuplicates;
    }

    /**
     * Only raises the cancel flag; the loop reads it before each pass, so the pass in progress
     * still finishes.
     */
    public void stopSimilarAsync() {
        new LinearSearch(context, searchListener, scanningForDuplicates);
        CommonlyUsed.logmsg("Scanning similar is stopped!!!!!!!!");
        GlobalVarsAndFunc.setCancelFlag(scanningForDuplicates, true);
    }

    @Override
    protected List<IndividualGroup> doInBackground(Void... voids) {

        // Stays true while the scan runs and is cleared in onPostExecute.
        GlobalVarsAndFunc.LINEAR_SEARCH_SIMILAR = true;

        updateProgress = new String[]{"sorting", context.getString(R.string.Sorting_duplicates)};
        searchListener.updateUi(updateProgress);

        List<IndividualGroup> listOfGroupedDuplicates = linearSearch(GlobalVarsAndFunc.rgbValueAndPathsList);

        updateProgress = new String[]{"sort", ""};
        searchListener.updateUi(updateProgress);

        return listOfGroupedDuplicates;
    }

    private List<IndividualGroup> linearSearch(List<RgbValueAndPath> rgbValueAndPathList) {

        int totalSizeFile = rgbValueAndPathList.size();
        int totalFilesScanned = 0;
        List<IndividualGroup> listOfGroupedDuplicates = new ArrayList<>();
        Log.e("listSize", "  list size: " + rgbValueAndPathList.size());

        long memoryRegainedInBytes = 0;
        int totalNumberOfDuplicates = 0;


        // Each pass removes its matched entries, so the list shrinks until it is empty or the scan
        // is cancelled.
        while (rgbValueAndPathList.size() > 0 && !GlobalVarsAndFunc.getCancelFlag(context)) {

            if (!GlobalVarsAndFunc.getCancelFlag(context)) {
                List<RgbValueAndPath> listToRemoveFromActualList = new ArrayList<>();
                List<ImageItem> listOfSimilarImages = new ArrayList<>();
                List<String> checkIfAlreadyAdded = new ArrayList<>();
                try {
                    List<RgbObj> mainRgbValue = rgbValueAndPathList.get(0).getListOfPixelsRgbValue();
                    int totalTimes = 0;
                    // The scan starts at index 0, the reference entry itself, so a self-match
                    // makes it the first member of its group.
                    for (int k = 0; k < rgbValueAndPathList.size(); k++) {

                        if (rgbValueAndPathList.get(k) != null && !checkIfAlreadyAdded.contains(rgbValueAndPathList.get(k).getFilePath())) {

                            List<RgbObj> referencedRgbValue = rgbValueAndPathList.get(k).getListOfPixelsRgbValue();
                            if (GlobalVarsAndFunc.compareRgb(mainRgbValue, referencedRgbValue)) {

                                // The first match is counted as the kept original, and only later
                                // matches add to the totals; three matches of 2 MB each add 4 MB
                                // and two duplicates.
                                if(totalTimes!= 0){
                                    long fileSize = GlobalVarsAndFunc.getFileSize(rgbValueAndPathList.get(k).getFilePath());
                                    memoryRegainedInBytes = memoryRegainingSpace(fileSize);
                                    totalNumberOfDuplicates = totalNumberOfDuplicates();
                                }
                                totalTimes++;

                                ImageItem similarImagesObj = new ImageItem();
                                similarImagesObj.setImage(rgbValueAndPathList.get(k).getFilePath());
                                similarImagesObj.setImageCheckBox(false);
                                // This is the index in the list as it stands in this pass, not in
                                // the original list.
                                similarImagesObj.setPosition(k);
                                similarImagesObj.setImageItemGrpTag(groupTag);
                                similarImagesObj.setSizeOfTheFile(GlobalVarsAndFunc.getFileSize(rgbValueAndPathList.get(k).getFilePath()));
                                similarImagesObj.setImageResolution(rgbValueAndPathList.get(k).getImageResolution());
                                similarImagesObj.setDateAndTime(rgbValueAndPathList.get(k).getDateAndTime());
                                listOfSimilarImages.add(similarImagesObj);

                                checkIfAlreadyAdded.add(rgbValueAndPathList.get(k).getFilePath());
                                listToRemoveFromActualList.add(rgbValueAndPathList.get(k));
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    // Dropping the head, along with any entries already matched, lets the next
                    // pass move on rather than retry the same reference.
                    listToRemoveFromActualList.add(rgbValueAndPathList.get(0));
                }

                // Progress advances by the number of files placed in this pass, out of the
                // starting list size.
                totalFilesScanned = totalFilesScanned + listOfSimilarImages.size();
                searchListener.updateProgress(totalSizeFile, totalFilesScanned, "%" , "sorting");

                // Removing matched entries means each file joins at most one group.
                rgbValueAndPathList.removeAll(listToRemoveFromActualList);

                // A pass that matched only its reference produces no group.
                if (listOfSimilarImages.size() > 1) {
                    // Incrementing here means the group tag is one above the tag its items got;
                    // the first group has items tagged 0 and group tag 1.
                    groupTag++;
                    IndividualGroup iGrp = new IndividualGroup();
                    iGrp.setGroupSetCheckBox(false);
                    iGrp.setGroupTag(groupTag);
                    iGrp.setIndividualGrpOfDupes(listOfSimilarImages);
                    listOfGroupedDuplicates.add(iGrp);
                }
            }
        }

        // Written once after the loop, so a cancelled scan stores the totals of the passes it
        // completed.
        GlobalVarsAndFunc.setMemoryRegainedSimilar(GlobalVarsAndFunc.getStringSizeLengthFile(memoryRegainedInBytes));
        GlobalVarsAndFunc.setMemoryRegainedSimilarInLong(memoryRegainedInBytes);
        GlobalVarsAndFunc.setTotalDuplicatesSimilar(totalNumberOfDuplicates);
        return listOfGroupedDuplicates;
    }

    @Override
    protected void onPostExecute(List<IndividualGroup> individualGroups) {
        super.onPostExecute(individualGroups);
        // Runs on the UI thread; the groups are published and the shared list cleared whether or
        // not the scan was cancelled.
        GlobalVarsAndFunc.LINEAR_SEARCH_SIMILAR = false;
        GlobalVarsAndFunc.setGroupOfDuplicatesSimilar(individualGroups);
        GlobalVarsAndFunc.rgbValueAndPathsList.clear();
        searchListener.checkSearchFinish();
    }

    /**
     * Adds to the field rather than a local, so the sum grows across all passes.
     */
    private long memoryRegainingSpace(long fileSize){
        memoryRegainingSpace = memoryRegainingSpace + fileSize;
        return memoryRegainingSpace;
    }

    private int totalNumberOfDuplicates(){
        totalNumberOfDuplicates = totalNumberOfDuplicates + 1;
        return totalNumberOfDuplicates;
    }
}
