/*
 * Finds exact-duplicate candidates by computing an MD5 checksum for every image path in
 * MediaStore. doInBackground first collects all paths while reporting a running count. It then
 * hashes each file into an MD5ChecksumWithImagePath record with its resolution and date, and also
 * records every checksum in duplicateMd5Value. Records whose path is on the locked exact-photo
 * list are removed. onPostExecute appends the rest, and the checksums, to the GlobalVarsAndFunc
 * lists and clears SCANNING_FLAG_EXACT. Unless the cancel flag is set, it then starts
 * LinearSearchExact.
 */
package com.pelbero.remoduplicatephotosremover.backgroundtask;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.beans.MD5ChecksumWithImagePath;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.files.MD5Checksum;
import com.pelbero.remoduplicatephotosremover.listenser.SearchListener;

import java.util.ArrayList;
import java.util.List;

public class searchExactDuplicatePhotos extends AsyncTask<String, String, List<MD5ChecksumWithImagePath>> {
    String absoluteMd5Value;
    List<MD5ChecksumWithImagePath> listOfMd5ValueAndImagePath;
    List<MD5ChecksumWithImagePath> unLockedImageList;
    /**
     * Holds every checksum computed, unique or not, in processing order. It is not filtered by the
     * locked list, so it can hold values whose records were removed.
     */
    List<String> duplicateMd5Value = new ArrayList<>();
    String[] updateProgress;
    private Activity scanningForDuplicates;
    private Context eContext;
    private SearchListener searchListener;
    private String absolutePathOfImage;
    private List<String> imagePathList = new ArrayList<>();
    private MD5ChecksumWithImagePath md5ValueAndPath;
    int counter = 1;

    public searchExactDuplicatePhotos(Activity scanningForDuplicates, Context eContext, SearchListener searchListener) {
        this.scanningForDuplicates = scanningForDuplicates;
        this.eContext = eContext;
        this.searchListener = searchListener;
    }

    /**
     * Sets the shared cancel flag, which is checked between rows and between files. The task
     * itself is not cancelled, so onPostExecute still appends the partial results but skips
     * LinearSearchExact.
     */
    public void stopExactAsync() {
        new searchExactDuplicatePhotos(scanningForDuplicates, eContext, searchListener);
        CommonlyUsed.logmsg("Scanning similar is stopped!!!!!!!!");
        GlobalVarsAndFunc.setCancelFlag(scanningForDuplicates, true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<MD5ChecksumWithImagePath> doInBackground(String... strings) {
        int progressFinshedPhotos = 1;
        GlobalVarsAndFunc.SCANNING_FLAG_EXACT = true;

        listOfMd5ValueAndImagePath = new ArrayList<>();

        List<String> imagePathList = new ArrayList<>();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = eContext.getContentResolver().query(uri, projection, null, null, null);

        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        CommonlyUsed.logmsg("Number of Image Files in Gallery: " + cursor.getCount());
        Log.e("doInBackground", "00000----" + uri + "\n" + cursor.getCount());
        if (GlobalVarsAndFunc.getLockSimilarPhotos(eContext) != null) {
            CommonlyUsed.logmsg("Number of Photos to be Saved Similar: " + GlobalVarsAndFunc.getLockSimilarPhotos(eContext).size());
        }
        int scannedImageNum = 0;
        searchListener.updateUi("scanning");
        imagePathList.clear();
        // No size filter is applied here, unlike the similar scans, so the path of every row is
        // hashed.
        while (cursor.moveToNext()) {
            scannedImageNum = scannedImageNum + 1;
            if (GlobalVarsAndFunc.getCancelFlag(eContext)) {
                break;
            }
            try {

                searchListener.updateProgress(0, scannedImageNum, "", "scanning");
                String path = cursor.getString(column_index_data);
                imagePathList.add(path);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        cursor.close();
        // Built once and passed to updateUi on every iteration as the phase name and its localized
        // label.
        String[] updateProgress1 = new String[]{"sorting", eContext.getString(R.string.Sorting_duplicates)};
        for (String path : imagePathList) {
            if (GlobalVarsAndFunc.getCancelFlag(eContext)) {
                break;
            }
            searchListener.updateUi(updateProgress1);
            // progressFinshedPhotos starts at 1 and rises after each file, so the k-th file
            // reports k out of imagePathList.size() before it is hashed.
            searchListener.updateProgress(imagePathList.size(), progressFinshedPhotos, "%", "scanning");

            absoluteMd5Value = new MD5Checksum().fileToMD5(path);
            Log.i("dummy", "md5 value: " + absoluteMd5Value);
            // A new record is made for each file, so earlier records in the list are not
            // overwritten through this field.
            md5ValueAndPath = new MD5ChecksumWithImagePath();
            md5ValueAndPath.setMd5Checksum(absoluteMd5Value);
            duplicateMd5Value.add(absoluteMd5Value);
            md5ValueAndPath.setFilePath(path);
            md5ValueAndPath.setImageResolution(GlobalVarsAndFunc.getImageResolution(path));
            md5ValueAndPath.setDateAndTime(GlobalVarsAndFunc.getDateAndTime(path));
            listOfMd5ValueAndImagePath.add(md5ValueAndPath);

            progressFinshedPhotos++;
        }
        unLockedImageList = new ArrayList<>();
        // Uses the exact-photo lock list, which is separate from the similar-photo list logged
        // above. When none is stored, all records pass.
        if (GlobalVarsAndFunc.getLockExactPhotos(eContext) != null) {
            unLockedImageList = unScanLockedPhotos(listOfMd5ValueAndImagePath, GlobalVarsAndFunc.getLockExactPhotos(eContext));

        } else {
            unLockedImageList = listOfMd5ValueAndImagePath;
        }
        return unLockedImageList;
    }

    /**
     * Removes, in place, every record whose path equals a locked image path ignoring case, and
     * returns the same list. A record with a null path throws NullPointerException, which is not
     * caught here.
     */
    private List<MD5ChecksumWithImagePath> unScanLockedPhotos(List<MD5ChecksumWithImagePath> listOfMd5ValueAndImagePath, ArrayList<ImageItem> lockedExactPhotos) {
        for (int i = 0; i < lockedExactPhotos.size(); i++) {
            String fileLockedPathName = lockedExactPhotos.get(i).getImage();
            for (int j = 0; j < listOfMd5ValueAndImagePath.size(); j++) {
                MD5ChecksumWithImagePath md5ChecksumWithImagePath = listOfMd5ValueAndImagePath.get(j);
                if (md5ChecksumWithImagePath.getFilePath().equalsIgnoreCase(fileLockedPathName)) {
                    listOfMd5ValueAndImagePath.remove(md5ChecksumWithImagePath);
                }
            }
        }
        return listOfMd5ValueAndImagePath;
    }

    @Override
    protected void onPostExecute(List<MD5ChecksumWithImagePath> unlockedPhotos) {
        super.onPostExecute(unlockedPhotos);
        // Appends rather than replaces, so anything already in the global lists stays. After a
        // cancel, only the files hashed so far are added.
        GlobalVarsAndFunc.md5ValueAndPathsList.addAll(unlockedPhotos);
        GlobalVarsAndFunc.duplicateMd5Value.addAll(duplicateMd5Value);
        GlobalVarsAndFunc.SCANNING_FLAG_EXACT = false;
        Log.i("iscomplete", "scanning status: exact completedmd5value size " + duplicateMd5Value.size());
        if (!GlobalVarsAndFunc.getCancelFlag(eContext)) {
            LinearSearchExact linearSearchExact = new LinearSearchExact(
                    scanningForDuplicates,
                    eContext, searchListener);
            linearSearchExact.execute();
        }
    }

}
