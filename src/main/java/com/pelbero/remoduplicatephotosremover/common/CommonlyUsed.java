package com.pelbero.remoduplicatephotosremover.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

//Helpers used all over the app: logging, toasts and the removable SD card's root
public class CommonlyUsed {

    private static final String TAG = "RemoDuplicatePhotos";

    public static void logmsg(String message) {
        Log.d(TAG, message);
    }

    public static void showmsg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /*
     *  Description : Finds the root of the removable SD card from the app's external files folders,
     *                e.g. /storage/1234-5678 for /storage/1234-5678/Android/data/<package>/files.
     *  Output Parameters: the root path, or null when no removable card is mounted.
     * */
    public static String getSDCardPath(Context context) {
        File[] externalDirs = context.getExternalFilesDirs(null);
        for (File dir : externalDirs) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                String path = dir.getAbsolutePath();
                int androidFolder = path.indexOf("/Android/");
                return androidFolder > 0 ? path.substring(0, androidFolder) : path;
            }
        }
        return null;
    }

    /*
     *  Description : Name of the removable SD card's volume, the last folder of its root path.
     *  Output Parameters: the volume name, or null when no removable card is mounted.
     * */
    public static String getExternalStorageName(Context context) {
        String sdCardPath = getSDCardPath(context);
        return sdCardPath == null ? null : new File(sdCardPath).getName();
    }

    /*
     *  Description : Tells whether the folder the user picked with ACTION_OPEN_DOCUMENT_TREE
     *                is the root of the removable SD card.
     * */
    public static boolean isSelectedStorageAccessFrameWorkPathIsProper(Context context, String pickedDirName) {
        String storageName = getExternalStorageName(context);
        return storageName != null && storageName.equals(pickedDirName);
    }
}
