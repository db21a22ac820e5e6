/*
 * Scans the device's MediaStore images and keeps those whose decoded width and height both reach
 * GlobalVarsAndFunc.MINIMUM_IMAGE_RESOLUTION. For the first half of that list, it builds
 * RgbValueAndPath records from each file's micro thumbnail. doInBackground stores the filtered
 * records in a field instead of returning them, and onPostExecute appends them to the shared
 * GlobalVarsAndFunc.rgbValueAndPathsList. It runs alongside SearchSimilarDuplicates2, which
 * handles the second half. The two coordinate through SCANNING_FLAG_SIMILAR and
 * SCANNING_FLAG_SIMILAR2, so the one that completes while the other's flag is already false starts
 * LinearSearch.
 */
package com.pelbero.remoduplicatephotosremover.backgroundtask;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.beans.IndividualGroup;
import com.pelbero.remoduplicatephotosremover.beans.RgbValueAndPath;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.listenser.SearchListener;
import com.pelbero.remoduplicatephotosremover.pixelrelated.RgbValue;

import java.util.ArrayList;
import java.util.List;

public class SearchSimilarDuplicates extends AsyncTask<String, String, List<IndividualGroup>> {
    private static final String CHANNEL_ID = "1";
    /**
     * Result of the background pass, read by onPostExecute on the main thread. doInBackground
     * returns null, so this field is the only way the records reach it.
     */
    List<RgbValueAndPath> unLockedImageList;
    SearchListener searchListener;
    Context sContext;
    private Activity scanningForDuplicates;
    private int counter = 1;

    public SearchSimilarDuplicates(Activity scanningForDuplicates, Context context, SearchListener searchListener) {
        this.scanningForDuplicates = scanningForDuplicates;
        this.sContext = context;
        this.searchListener = searchListener;
    }

    /**
     * Sets the cancel flag through GlobalVarsAndFunc, which the loops below check with
     * getCancelFlag between images. The task is not cancelled through AsyncTask, so onPostExecute
     * still runs once doInBackground returns.
     */
    public void stopSimilarAsync() {
        new SearchSimilarDuplicates(scanningForDuplicates, sContext, searchListener);
        CommonlyUsed.logmsg("Scanning similar is stopped!!!!!!!!");
        GlobalVarsAndFunc.setCancelFlag(scanningForDuplicates, true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();


    }

    @Override
    protected final List<IndividualGroup> doInBackground(String... strings) {
        rgbValueAndPathsList();
        return null;
    }

    /**
     * Runs two passes. The first walks the MediaStore cursor to collect paths large enough to
     * compare. The second turns this task's half of them into records. Locked photos are then
     * removed.
     */
    private void rgbValueAndPathsList() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        // SearchSimilarDuplicates2.onPostExecute reads this flag; while it is true, that task
        // leaves starting LinearSearch to this one.
        GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR = true;

        List<String> imagePathList = new ArrayList<>();
        List<RgbValueAndPath> individualRgbList = new ArrayList<>();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = sContext.getContentResolver().query(uri, projection, null, null, null);

        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        CommonlyUsed.logmsg("Number of Image Files in Gallery: " + cursor.getCount());
        Log.e("doInBackground", "00000----" + uri + "\n" + cursor.getCount());
        if (GlobalVarsAndFunc.getLockSimilarPhotos(sContext) != null) {
            CommonlyUsed.logmsg("Number of Photos to be Saved Similar: " + GlobalVarsAndFunc.getLockSimilarPhotos(sContext).size());
        }
        int scannedImageNum = 0;
        searchListener.updateUi("scanning");
        imagePathList.clear();
        // scannedImageNum counts every cursor row, including rows the size check later rejects, so
        // this phase reports rows seen with 0 in the first argument instead of a total.
        while (cursor.moveToNext()) {
            scannedImageNum = scannedImageNum + 1;
            if (GlobalVarsAndFunc.getCancelFlag(sContext)) {
                break;
            }
            try {

                searchListener.updateProgress(0, scannedImageNum, "", "scanning");
                String path = cursor.getString(column_index_data);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decoding reads the dimensions without allocating pixels. A file that
                // fails to decode reports -1 for both, so it cannot pass a non-negative minimum.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);

                if (options.outHeight >= GlobalVarsAndFunc.MINIMUM_IMAGE_RESOLUTION && options.outWidth >= GlobalVarsAndFunc.MINIMUM_IMAGE_RESOLUTION) {
                    imagePathList.add(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        cursor.close();
        // This task handles the first half; SearchSimilarDuplicates2 handles the rest
        List<String> firstHalf = imagePathList.subList(0, (imagePathList.size() + 1) / 2);

        // Starts at 1 and is post-incremented inside the progress call, so the k-th image of
        // firstHalf reports k out of firstHalf.size().
        int progressFinshedPhotos = 1;
        // firstHalf holds indices 0 to (n+1)/2 - 1. With 5 qualifying paths this task takes 3 and
        // SearchSimilarDuplicates2 takes the other 2. With 0 paths both halves are empty.
        for (String path : firstHalf) {
            if (GlobalVarsAndFunc.getCancelFlag(sContext)) {
                break;
            }
            Log.i("path", "doInBackground: " + path);
            searchListener.updateUi("sorting", sContext.getString(R.string.Sorting_duplicates));
            searchListener.updateProgress(firstHalf.size(), progressFinshedPhotos++, "%", "scanning");

            String imageResolution = GlobalVarsAndFunc.getImageResolution(path);
            BitmapFactory.Options options = new BitmapFactory.Options();

            Bitmap thumbnail = null;
            options.inSampleSize = 8;
            try {
                thumbnail = getThumbnail(sContext.getContentResolver(), path);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            RgbValue rgbValue = new RgbValue();
            // Only a non-null thumbnail whose RgbValue list has exactly 113 entries produces a
            // record; any other count drops the path. getRgbValue is run a second time to get the
            // stored value.
            if (thumbnail != null && rgbValue.getRgbValue(thumbnail).size() == 113) {
                Log.e("included", " path: " + path + " height " + thumbnail.getWidth() + " width " + thumbnail.getWidth() + " resolution " + imageResolution);
                try {
                    RgbValueAndPath rgbValueAndPath = new RgbValueAndPath();
                    rgbValueAndPath.setListOfPixelsRgbValue(rgbValue.getRgbValue(thumbnail));
                    rgbValueAndPath.setFilePath(path);
                    rgbValueAndPath.setImageResolution(imageResolution);
                    rgbValueAndPath.setDateAndTime(GlobalVarsAndFunc.getDateAndTime(path));
                    individualRgbList.add(rgbValueAndPath);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        unLockedImageList = new ArrayList<>();
        if (GlobalVarsAndFunc.getLockSimilarPhotos(sContext) != null) {
            unLockedImageList = unScanLockedPhotos(individualRgbList, GlobalVarsAndFunc.getLockSimilarPhotos(sContext));

        } else {
            unLockedImageList = individualRgbList;
        }

    }

    /**
     * Looks up the _ID of the row whose DATA column equals path exactly and asks MediaStore for
     * its MICRO_KIND thumbnail. A missing row, or an OutOfMemoryError while loading, yields null.
     */
    private static Bitmap getThumbnail(ContentResolver cr, String path) throws Exception {
        try {
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                cursor.close();
                return MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
            }
            cursor.close();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /** Drops the excluded (locked) photos from the list; SearchSimilarDuplicates2 uses it too. */
    static List<RgbValueAndPath> unScanLockedPhotos(List<RgbValueAndPath> listOfRgbValueAndImagePath, ArrayList<ImageItem> lockedSimilarPhotos) {
        // Filters the passed list in place and returns that same list, comparing paths
        // case-insensitively. A record with a null file path throws NullPointerException, which is
        // printed and ends the filtering with only the removals made so far.
        try {
            for (int i = 0; i < lockedSimilarPhotos.size(); i++) {
                String fileLockedPathName = lockedSimilarPhotos.get(i).getImage();
                for (int j = 0; j < listOfRgbValueAndImagePath.size(); j++) {
                    RgbValueAndPath rgbValueAndPath = listOfRgbValueAndImagePath.get(j);
                    if (rgbValueAndPath.getFilePath().equalsIgnoreCase(fileLockedPathName)) {
                        listOfRgbValueAndImagePath.remove(rgbValueAndPath);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return listOfRgbValueAndImagePath;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(List<IndividualGroup> resultGroup) {
        super.onPostExecute(resultGroup);
        // Both tasks append here, so the shared list ends up holding both halves in finishing
        // order. After a cancel, the partial list is still appended.
        GlobalVarsAndFunc.rgbValueAndPathsList.addAll(unLockedImageList);
        GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR = false;
        // Starts LinearSearch only when SearchSimilarDuplicates2 has already cleared its flag and
        // the cancel flag is not set.
        if (!GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR2) {
            if (!GlobalVarsAndFunc.getCancelFlag(sContext)) {
                LinearSearch linearSearch = new LinearSearch(
                        sContext,
                        searchListener, scanningForDuplicates
                );
                linearSearch.execute();
            }
        }
    }
}
