/*
 * Second half of the similar-photo scan that pairs with SearchSimilarDuplicates. It queries
 * MediaStore images, keeps paths whose bounds both reach MINIMUM_IMAGE_RESOLUTION, and builds
 * RgbValueAndPath records from micro thumbnails for the paths after the first task's share. The
 * records stay in unLockedImageList until onPostExecute appends them to
 * GlobalVarsAndFunc.rgbValueAndPathsList. SCANNING_FLAG_SIMILAR2 is raised while it works and
 * cleared on completion. Whichever task completes while the other's flag is already false starts
 * LinearSearch. Unlike the first task, it sends no progress updates to the listener.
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

import com.pelbero.remoduplicatephotosremover.beans.IndividualGroup;
import com.pelbero.remoduplicatephotosremover.beans.RgbValueAndPath;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.listenser.SearchListener;
import com.pelbero.remoduplicatephotosremover.pixelrelated.RgbValue;

import java.util.ArrayList;
import java.util.List;

public class SearchSimilarDuplicates2 extends AsyncTask<String, String, List<IndividualGroup>> {
    SearchListener searchListener;
    Context sContext;
    List<RgbValueAndPath> unLockedImageList;
    private Activity scanningForDuplicates;

    public SearchSimilarDuplicates2(Activity scanningForDuplicates, Context context, SearchListener searchListener) {
        this.scanningForDuplicates = scanningForDuplicates;
        this.sContext = context;
        this.searchListener = searchListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
    }

    @Override
    protected List<IndividualGroup> doInBackground(String... strings) {
        rgbValueAndPathsList();
        return null;
    }

    private void rgbValueAndPathsList() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        // SearchSimilarDuplicates.onPostExecute reads this flag; while it is true, that task
        // leaves starting LinearSearch to this one.
        GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR2 = true;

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
        imagePathList.clear();
        // The cancel flag is checked in the loop condition, so the loop stops before reading the
        // next row once it is set.
        while (cursor.moveToNext() && !GlobalVarsAndFunc.getCancelFlag(sContext)) {

            try {

                String path = cursor.getString(column_index_data);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // Same filter as the first task. The split into halves relies on both tasks
                // getting the same paths in the same order from this query and filter.
                if (options.outHeight >= GlobalVarsAndFunc.MINIMUM_IMAGE_RESOLUTION && options.outWidth >= GlobalVarsAndFunc.MINIMUM_IMAGE_RESOLUTION) {
                    imagePathList.add(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        // This task handles the second half; SearchSimilarDuplicates handles the first
        int listSize = imagePathList.size();
        // Starts at (n+1)/2, the first index the other task leaves out. With 5 paths this takes
        // indices 3 and 4; with 1 path it takes none.
        List<String> secondHalf = imagePathList.subList((listSize + 1) / 2, listSize);

        for (String path : secondHalf) {

            if (GlobalVarsAndFunc.getCancelFlag(sContext)) {

                break;
            }

            String imageResolution = GlobalVarsAndFunc.getImageResolution(path);

            Bitmap thumbnail = null;

            try {
                thumbnail = getThumbnail(sContext.getContentResolver(), path);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            RgbValue rgbValue = new RgbValue();
            // Same acceptance rule as the first task: a non-null thumbnail whose RgbValue list has
            // exactly 113 entries. Any other path is skipped without a record.
            if (thumbnail != null && rgbValue.getRgbValue(thumbnail).size() == 113) {

                try {
                    Log.e("included", " path: " + path + " height " + thumbnail.getWidth() + " width " + thumbnail.getWidth() + " resolution " + imageResolution);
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
            // Reuses the first task's in-place filter, so individualRgbList itself is trimmed and
            // becomes the result.
            unLockedImageList = SearchSimilarDuplicates.unScanLockedPhotos(individualRgbList, GlobalVarsAndFunc.getLockSimilarPhotos(sContext));

        } else {
            unLockedImageList = individualRgbList;
        }
    }

    /**
     * Looks up the _ID for an exact DATA match and returns its MICRO_KIND thumbnail, or null when
     * no row matches. Unlike the first task's version, it has no OutOfMemoryError handler and
     * null-checks the cursor before closing it.
     */
    private static Bitmap getThumbnail(ContentResolver cr, String path) throws Exception {
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Sets the shared cancel flag that the loops poll. The task is not cancelled through
     * AsyncTask, so onPostExecute still runs and appends whatever was built.
     */
    public void stopSimilarAsync() {
        new SearchSimilarDuplicates2(scanningForDuplicates, sContext, searchListener);
        CommonlyUsed.logmsg("Scanning similar is stopped!!!!!!!!");
        GlobalVarsAndFunc.setCancelFlag(scanningForDuplicates, true);
    }

    @Override
    protected void onPostExecute(List<IndividualGroup> resultGroup) {
        super.onPostExecute(resultGroup);
        // Clearing this flag lets the other task's onPostExecute, if it runs later, start
        // LinearSearch.
        GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR2 = false;
        GlobalVarsAndFunc.rgbValueAndPathsList.addAll(unLockedImageList);
        if (!GlobalVarsAndFunc.SCANNING_FLAG_SIMILAR) {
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
