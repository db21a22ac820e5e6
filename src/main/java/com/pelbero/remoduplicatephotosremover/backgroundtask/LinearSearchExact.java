/*
 * Groups images with identical MD5 checksums, working in the background from two shared lists in
 * GlobalVarsAndFunc. duplicateMd5Value holds checksums with repeats, and md5ValueAndPathsList
 * pairs each checksum with a file path. Each distinct checksum that occurs more than once triggers
 * a full scan of the path list, which yields the group's ImageItems. Every scan also adds the
 * sizes and count of the files after the first to running fields and writes those totals to
 * GlobalVarsAndFunc. onPostExecute publishes the groups and notifies the SearchListener only if
 * the scan was not cancelled.
 */
package com.pelbero.remoduplicatephotosremover.backgroundtask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.beans.IndividualGroup;
import com.pelbero.remoduplicatephotosremover.beans.MD5ChecksumWithImagePath;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.listenser.SearchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LinearSearchExact extends AsyncTask<Void , Void, List<IndividualGroup>> {
    /**
     * Incremented once per linearSearch call and not read within this class.
     */
    public int groupTagMediaPhotos = 0;
    /**
     * Field that collects groups across the loop and becomes the task result.
     */
    List<IndividualGroup> listOfGroupedDuplicates = new ArrayList<>();
    String[] updateProgress;
    SearchListener searchListener;
    long memoryRegainingSpace = 0;
    int totalNumberOfDuplicates = 0;
    Context eContext;
    long totalSize;
    int totalDuplicates;
    Activity scanningForDuplicates;

    public LinearSearchExact(Activity scanningForDuplicates,Context context, SearchListener listener) {
        this.eContext = context;
        this.searchListener = listener;
        this.scanningForDuplicates  = scanningForDuplicates;
    }


    /**
     * Only raises the cancel flag; the loop keeps iterating the set but skips each body once the
     * flag is seen.
     */
    public void stopExactAsync() {
        new LinearSearchExact(scanningForDuplicates, eContext, searchListener);
        CommonlyUsed.logmsg("Scanning similar is stopped!!!!!!!!");
        GlobalVarsAndFunc.setCancelFlag(scanningForDuplicates, true);
    }



    @Override
    protected List<IndividualGroup> doInBackground(Void... voids) {
        updateProgress = new String[]{"sorting",eContext.getString(R.string.Sorting_duplicates)};
        searchListener.updateUi(updateProgress);

        GlobalVarsAndFunc.LINEAR_SEARCH_EXACT = true;
        try{
            List<String> duplicatesList = GlobalVarsAndFunc.duplicateMd5Value;
            // The HashSet makes each checksum searched once; its iteration order is unspecified,
            // so group order does not follow list order.
            Set<String> uniqueList = new HashSet<String>(duplicatesList);
            int progressCounter = 1;
            int groupTag = 0;
           for (String md5Value : uniqueList) {

               // A cancelled iteration skips both the work and the progress counter.
               if (!GlobalVarsAndFunc.getCancelFlag(eContext)) {
                   searchListener.updateProgress(uniqueList.size(), progressCounter, "%", "sorting");
                   // Frequency is counted in the full list with repeats; a checksum listed twice
                   // gives 2 and is searched, one listed once is skipped.
                   int frequency = Collections.frequency(duplicatesList, md5Value);

                   if (frequency > 1) {
                       // Items keep the current tag, the group itself gets the next one
                       int nextGroupTag = groupTag + 1;
                       try {
                           // Items are tagged with the current groupTag value, before any advance.
                           List<ImageItem> listOfImageItems = linearSearch(GlobalVarsAndFunc.md5ValueAndPathsList, md5Value, groupTag);
                           // The scan can return one or zero items, since zero-size files and
                           // repeated paths are filtered; such a checksum forms no group and does
                           // not advance the tag.
                           if (listOfImageItems.size() > 1) {
                               IndividualGroup iGrp = new IndividualGroup();
                               iGrp.setGroupSetCheckBox(false);
                               iGrp.setGroupTag(nextGroupTag);
                               iGrp.setIndividualGrpOfDupes(listOfImageItems);
                               listOfGroupedDuplicates.add(iGrp);
                               Log.e("SearchExactDuplicates", "grouped duplicates: " + listOfGroupedDuplicates.size());
                               groupTag = nextGroupTag;
                           }
                       } catch (ArrayIndexOutOfBoundsException e) {
                           // The tag still advances here, so a later group does not reuse it.
                           groupTag = nextGroupTag;
                           e.printStackTrace();
                       }
                   }
                   progressCounter++;
               }
           }
        }
    catch (ConcurrentModificationException e){
        // This exception ends the whole loop, and only the groups found so far are returned.
        e.printStackTrace();
    }

        updateProgress = new String[]{"sort",  ""};
        searchListener.updateUi(updateProgress);
        return listOfGroupedDuplicates;
    }

    private List<ImageItem> linearSearch(List<MD5ChecksumWithImagePath> listmd5ValueAndPathsList, String md5Value, int groupTag){

        int totalSizeFile = listmd5ValueAndPathsList.size();
        // Seeding the locals from the running fields means the totals written at the end stay
        // current even when this call adds nothing.
        totalSize = memoryRegainingSpace;
        totalDuplicates = totalNumberOfDuplicates;

        List<ImageItem> listContainingImageItems = new ArrayList<>();
        List<String> checkIfAlreadyAdded = new ArrayList<>();

        groupTagMediaPhotos = groupTagMediaPhotos + 1;
        int totalTimes = 0;
        for (int k = 0; k < totalSizeFile; k++) {
            // Checksums are compared ignoring case, and entries with a null checksum are skipped.
            if (listmd5ValueAndPathsList.get(k).getMd5Checksum() != null && listmd5ValueAndPathsList.get(k).getMd5Checksum().equalsIgnoreCase(md5Value)) {
                long fileSize = GlobalVarsAndFunc.getFileSize(listmd5ValueAndPathsList.get(k).getFilePath());

                // Zero-size files and paths already taken in this call are left out, so each path
                // appears at most once per group.
                if (fileSize != 0 && !checkIfAlreadyAdded.contains(listmd5ValueAndPathsList.get(k).getFilePath())) {
                    // The first qualifying file is the kept original; three 1 MB files with one
                    // checksum add 2 MB and two duplicates.
                    if (totalTimes != 0) {
                        totalSize = memoryRegainingSpace(fileSize);
                        totalDuplicates = totalNumberOfDuplicates();
                        Log.i("totalduplicates", "onPostExecute: " + totalDuplicates);
                    }
                    totalTimes++;

                    ImageItem imageItem = new ImageItem();
                    if (GlobalVarsAndFunc.getFileSize(listmd5ValueAndPathsList.get(k).getFilePath()) != 0) {

                        if (!checkIfAlreadyAdded.contains(listmd5ValueAndPathsList.get(k).getFilePath())) {
                            imageItem.setImage(listmd5ValueAndPathsList.get(k).getFilePath());
                            imageItem.setImageCheckBox(false);
                            imageItem.setPosition(k);
                            imageItem.setImageItemGrpTag(groupTag);
                            imageItem.setSizeOfTheFile(GlobalVarsAndFunc.getFileSize(listmd5ValueAndPathsList.get(k).getFilePath()));
                            imageItem.setImageResolution(listmd5ValueAndPathsList.get(k).getImageResolution());
                            imageItem.setDateAndTime(listmd5ValueAndPathsList.get(k).getDateAndTime());
                            listContainingImageItems.add(imageItem);
                            checkIfAlreadyAdded.add(listmd5ValueAndPathsList.get(k).getFilePath());
                        }
                    }
                    Log.e("SearchExactDuplicates", "list: " + listContainingImageItems.size());

                }
            }
        }

        // Written after every call, so the shared totals grow as the loop runs and the last call
        // leaves the final values.
        GlobalVarsAndFunc.setMemoryRegainedExact(GlobalVarsAndFunc.getStringSizeLengthFile(totalSize));
        GlobalVarsAndFunc.setTotalDuplicatesExact(totalDuplicates);
        return listContainingImageItems;
    }

    @Override
    protected void onPostExecute(List<IndividualGroup> individualGroups) {
        super.onPostExecute(individualGroups);
        // When cancelled, the results are not published and the listener is not notified.
        if(!GlobalVarsAndFunc.getCancelFlag(eContext)) {
            GlobalVarsAndFunc.LINEAR_SEARCH_EXACT = false;
            GlobalVarsAndFunc.setGroupOfDuplicatesExact(individualGroups);
            searchListener.checkSearchFinish();
        }

    }


    /**
     * A single sum across every checksum searched by this task.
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
