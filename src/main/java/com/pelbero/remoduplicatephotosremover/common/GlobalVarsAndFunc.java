/*
 * Static, app-wide state and helpers for a duplicate-photo scanner: scan flags, similarity
 * thresholds, duplicate-group results, reclaimable-byte totals and deletion counters, plus
 * settings kept in separate private SharedPreferences files that setters write with commit().
 * Similarity checks flow from setCorrespondingValueForMatchingLevels, which sets the cutoffs and
 * thresholds, to compareRgb, which splits two sample lists into two segments for compareSegments,
 * which counts samples whose three channels pass compareRgbColors. Deletion flows from
 * deletePhotoUsingSAFPermission, which tries a Storage Access Framework tree and otherwise falls
 * back to normalFunctionForDeleteFile, which removes the MediaStore row and calls
 * updateDeletionCount. tabSelected picks which totals are used: 0 means exact, any other value
 * means similar.
 */
package com.pelbero.remoduplicatephotosremover.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.beans.IndividualGroup;
import com.pelbero.remoduplicatephotosremover.beans.MD5ChecksumWithImagePath;
import com.pelbero.remoduplicatephotosremover.beans.RgbValueAndPath;
import com.pelbero.remoduplicatephotosremover.pixelrelated.RgbObj;
import com.pelbero.remoduplicatephotosremover.service.DeviceLockMonitorService;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GlobalVarsAndFunc {

    public static String FEEDBACK_MAIL_ID = "feedback@acme.example";
    public static final int TIRAMISU = 33;
    public static String FEEDBACK_TYPE = "text/email";
    public static String MORE_APP_LINKS = "market://search?q=pub:Acme Software";
    public static boolean ONE_TIME_POPUP = false;
    public static boolean POP_ONLY_ONCE = false;
    public static int count = 0;
    /**
     * These scan and popup flags are plain static fields; no method of this class reads or writes
     * them.
     */
    public static boolean SCANNING_FLAG_EXACT = false;
    public static boolean SCANNING_FLAG_EXACT1 = false;
    public static boolean SCANNING_FLAG_SIMILAR = false;
    public static boolean SCANNING_FLAG_SIMILAR2 = false;
    public static boolean LINEAR_SEARCH_EXACT = false;
    public static boolean LINEAR_SEARCH_SIMILAR = false;
    public static boolean TRANSPARENT_SHOW_ONE_TIME = false;
    public static boolean SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_EXACT = false;
    public static boolean SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_SIMILAR = false;
    public static boolean DEVICE_UNLOCK = false;
    public static boolean IS_DEVICE_ACTIVE = false;
    public static boolean EVERY_DAY_SCAN_EXACT = false;
    public static boolean EVERY_DAY_SCAN_SIMILAR = false;
    public static final int oneDayScanId = 0;
    public static final int SCANNING_NOTIFICATION_ID = 1;
    public static Boolean activityActive = false;
    /**
     * Fixed mount paths for removable storage; none is read by the methods of this class.
     */
    public static final String SDCARD_1 = "/ext_card/";
    public static final String SDCARD_2 = "/mnt/sdcard/external_sd/";
    public static final String SDCARD_3 = "/storage/extSdCard/";
    public static final String SDCARD_4 = "/mnt/extSdCard/";
    public static final String SDCARD_5 = "/mnt/external_sd/";
    public static final String SDCARD_6 = "/storage/sdcard1/";
    /**
     * getExceptionsText picks between the plural and single forms of these messages by selection
     * count and tab.
     */
    public static String LOCK_ALERT_MESSAGE_SIMILAR = "The selected similar photos will be excluded from all future scan. Press OK to exclude.";
    public static String LOCK_ALERT_MESSAGE_SIMILAR_SINGLE = "The selected similar photo will be excluded from all future scan. Press OK to exclude.";
    public static String LOCK_ALERT_MESSAGE_EXACT = "The selected exact photos will be excluded from all future scan. Press OK to exclude.";
    public static String LOCK_ALERT_MESSAGE_EXACT_SINGLE = "The selected exact photo will be excluded from all future scan. Press OK to exclude.";
    public static String LOCK_DIALOG_MESSAGE_EXCEPTIONS = "Adding exceptions, please wait...";
    public static String LOCK_SUCCESS_MESSAGE = "Successfully added";

    public final static int LOLLIPOP = 22;
    /**
     * deletePhotoUsingSAFPermission compares SDK_INT against LOLLIPOP1 to decide whether to try
     * the document-tree delete at all.
     */
    public final static int LOLLIPOP1 = 21;
    /**
     * Captured once when the class initialises; it is not re-read later.
     */
    public static final int CURRENT_OS_VERSION = Build.VERSION.SDK_INT;
    //size_Of_File_Exact - total_Exact_Size_May_Be_Regained
    //size_Of_File_Similar - total_Similar_Size_May_Be_Regained
    public static long size_Of_File_Exact = 0L, size_Of_File_Similar = 0L;

    public static ArrayList<ImageItem> file_To_Be_Deleted_Exact = new ArrayList<>();
    public static ArrayList<ImageItem> file_To_Be_Deleted_Similar = new ArrayList<>();

    public static ArrayList<ImageItem> file_To_Be_Deleted_Preview_Exact = new ArrayList<>();
    public static ArrayList<ImageItem> file_To_Be_Deleted_Preview_Similar = new ArrayList<>();

    public static int index = 0;
    static int cnt = 0;
    /**
     * Sort keys stored by setSortBy/setLastSortBy; both getters fall back to SIZE_DOWN when
     * nothing is stored.
     */
    public static String DATE_UP = "dateUp";
    public static String DATE_DOWN = "dateDown";
    public static String SIZE_UP = "sizeUp";
    public static String SIZE_DOWN = "sizeDown";
    /**
     * Starts at 1 and is incremented only when deleteFileFromMediaStore finishes its MediaStore
     * steps without an exception, so it numbers successful log lines, not attempts.
     */
    static int deletionLogCount = 1;
    private static final String TAG = "deletion";
    public static final String MORE_APPS = "MORE_APPS";
    public static final String RATE = "RATE";
    /**
     * Per-channel tolerance used by compareSegments for the first segment; RGB_CUTOFF_9 is the
     * tolerance for the second. These defaults match matching level 4 and are overwritten by
     * setCorrespondingValueForMatchingLevels.
     */
    public static int RGB_CUTOFF_1TO8 = 10;

    public static int RGB_CUTOFF_9 = 45;
    //These are values at 40% band
    public static int THRESHOLD_COUNT_SEG_1TO8 = 18;
    public static int THRESHOLD_COUNT_SEG_9 = 23;
    /**
     * Last compared index of each segment. compareRgb gives the first segment list indices 0..31
     * (32 samples) and the second indices 32..112 (81 samples), so compareSegments reads positions
     * 0..80 of it. Each input list therefore needs at least 113 entries.
     */
    public static final int SEG_1TO8_PIXEL = 31;
    public static final int SEG_9_PIXEL = 80;

    /**
     * Per-day duplicate counts held in memory only; they are reached through their getters and
     * setters.
     */
    private static int exactDuplicateInOneDay;
    private static int similarDuplicatesInOneDay;
    public static final int MINIMUM_IMAGE_RESOLUTION = 768;//16*16*3

    public static final int FILTER_IMAGE_BY_SIZE = 96;
    public static final int COMPRESS_PIXEL_VALUE = 256;
    /**
     * Shared result lists that only hold data here; no method of this class fills or reads them.
     */
    public static List<RgbValueAndPath> rgbValueAndPathsList = new ArrayList<>();
    public static List<MD5ChecksumWithImagePath> md5ValueAndPathsList = new ArrayList<>();
    public static List<String> duplicateMd5Value = new ArrayList<>();
    /**
     * Each setting uses a pair: a *_PREF name, which opens its own private preferences file, and a
     * key inside that file.
     */
    public static String PHOTO_CLEANED_PREF = "photoCleanedPref";
    public static String PHOTO_CLEANED = "photoCleaned";
    public static String CANCEL_FLAG = "cancelFlag";
    public static String MATCHING_LEVEL_PREF = "matchingLevelPref";
    public static String MATCHING_LEVEL = "matchingLevel";
    public static String WALK_THROUGH_SCREEN_PREF = "walkThroughScreenPref";
    public static String WALK_THROUGH_SCREEN = "walkThroughScreen";
    public static String NOTIFY_DUPLICATE_PREF = "notifyDupesPref";
    public static String NOTIFY_DUPES = "notifyDupes";
    public static String ONE_TIME_SETTING_INSTALLATION = "oneTimeSettingInstallation";
    public static String CANCEL_SERVICE = "cancelService";
    public static String LOCK_FIRST_TIME_FLAG_EXACT_PREF = "lockFirstTimeFlagExactPref";
    public static String LOCK_FIRST_TIME_FLAG_EXACT = "lockFirstTimeFlagExact";
    public static String LOCK_FIRST_TIME_FLAG_SIMILAR_PREF = "lockFirstTimeFlagSimilarPref";
    public static String LOCK_FIRST_TIME_FLAG_SIMILAR = "lockFirstTimeFlagSimilar";
    public static String LOCK_EXACT_PHOTOS_PREF = "lockExactPhotosPref";
    public static String LOCK_SIMILAR_PHOTOS_PREF = "lockSimilarPhotosPref";
    public static String LOCK_EXACT_PHOTOS = "lockExactPhotos";
    public static String LOCK_SIMILAR_PHOTOS = "lockSimilarPhotos";
    public static String NOTIFICATION_LIMIT_PREF = "notificationLimitPref";
    public static String NOTIFICATION_LIMIT = "notificationLimit";
    public static String SORT_BY_PREF = "sortByPref";
    public static String SORT_BY = "sortBy";
    public static String RATE_US_PREF = "rateUsPref";
    public static String RATE_US = "rateUs";

    public static String LAST_SORT_BY_PREF = "lastSortByPref";
    public static String LAST_SORT_BY = "lastSortBy";


    public static String MANDATORY_FIRST_RATE_US_POP_UP_PREF = "mandatoryFirstTimeRateUsPopUpPref";
    public static String MANDATORY_FIRST_RATE_US_POP_UP = "mandatoryFirstTimeRateUsPopUp";


    public static String INSTALLATION_DAY_PREF = "installationDayPref";
    public static String INSTALLATION_HOUR = "installationHour";
    public static String INSTALLATION_MINUTES = "installationMinutes";
    public static String INSTALLATION_SECOND = "installationSecond";


    /**
     * Current duplicate groups per tab. Their getters return the stored list itself, so every
     * caller shares the same instance.
     */
    private static List<IndividualGroup> groupOfDuplicatesExact;
    private static List<IndividualGroup> groupOfDuplicatesSimilar;
    /**
     * Remaining duplicate counts per tab; updateDeletionCount lowers the one for the selected tab
     * after each delete.
     */
    private static int TotalDuplicatesExact, TotalDuplicatesSimilar;
    private static long MemoryRegainedSimilarInLong;


    /**
     * Formatted memory-regained text per tab; updateDeletionCount resets the selected tab's value
     * to an empty string after each delete.
     */
    private static String MemoryRegainedExact;
    private static String MemoryRegainedSimilar;

    /**
     * 0 selects the exact-duplicate totals; any other value selects the similar ones, in
     * updateDeletionCount, sizeInString and sizeInDouble.
     */
    private static int tabSelected;

    /**
     * Every accessor below opens its preferences file on each call. commit() writes to disk
     * synchronously and blocks the calling thread until the write finishes.
     */
    public static SharedPreferences getWalkThroughScreenPref(Context context) {
        return context.getSharedPreferences(WALK_THROUGH_SCREEN_PREF, Context.MODE_PRIVATE);
    }

    public static int getWalkThroughScreenCount(Context context) {
        return getWalkThroughScreenPref(context).getInt(WALK_THROUGH_SCREEN, 0);
    }

    public static void setWalkThroughScreenCount(Context context, int count) {
        getWalkThroughScreenPref(context).edit().putInt(WALK_THROUGH_SCREEN, count).commit();
    }

    public static SharedPreferences currentMatchingLevel(Context context) {
        return context.getSharedPreferences(MATCHING_LEVEL_PREF, Context.MODE_PRIVATE);
    }

    /**
     * With nothing stored this returns level 7; passed to setCorrespondingValueForMatchingLevels,
     * that requires 26 of 32 and 68 of 81 matching samples.
     */
    public static int getCurrentMatchingLevel(Context context) {
        return currentMatchingLevel(context).getInt(MATCHING_LEVEL, 7);
    }


    public static void setCurrentMatchingLevel(Context context, int level) {
        currentMatchingLevel(context).edit().putInt(MATCHING_LEVEL, level).commit();
    }

    public static SharedPreferences NotificationLimitPref(Context context) {
        return context.getSharedPreferences(NOTIFICATION_LIMIT_PREF, Context.MODE_PRIVATE);
    }

    public static int getNotificationLimit(Context context) {
        // Defaults to 3 when no limit has been stored.
        return NotificationLimitPref(context).getInt(NOTIFICATION_LIMIT, 3);
    }

    public static void setNotificationLimit(Context context, int limit) {
        NotificationLimitPref(context).edit().putInt(NOTIFICATION_LIMIT, limit).commit();
    }

    public static SharedPreferences sortByPref(Context context) {
        return context.getSharedPreferences(SORT_BY_PREF, Context.MODE_PRIVATE);
    }

    public static String getSortBy(Context context) {
        return sortByPref(context).getString(SORT_BY, SIZE_DOWN);
    }


    public static void setSortBy(Context context, String sortBy) {
        sortByPref(context).edit().putString(SORT_BY, sortBy).commit();
    }

    public static SharedPreferences getLastSortByPref(Context context) {
        return context.getSharedPreferences(LAST_SORT_BY_PREF, Context.MODE_PRIVATE);
    }

    public static String getLastSortBy(Context context) {
        return getLastSortByPref(context).getString(LAST_SORT_BY, SIZE_DOWN);
    }


    public static void setLastSortBy(Context context, String sortBy) {
        getLastSortByPref(context).edit().putString(LAST_SORT_BY, sortBy).commit();
    }

    public static SharedPreferences getPhotoCleanedPref(Context context) {
        return context.getSharedPreferences(PHOTO_CLEANED_PREF, Context.MODE_PRIVATE);
    }

    public static int getPhotoCleaned(Context context) {
        // Cumulative count of removed photos, defaulting to 0; updateDeletionCount adds to it
        // after each delete attempt.
        return getPhotoCleanedPref(context).getInt(PHOTO_CLEANED, 0);
    }


    public static void setPhotoCleaned(Context context, int photoCleaned) {
        getPhotoCleanedPref(context).edit().putInt(PHOTO_CLEANED, photoCleaned).commit();
    }

    public static SharedPreferences getCancelAsyncPref(Context context) {
        // The file name here is a literal rather than a constant, so any other code opening this
        // file must use the same string.
        return context.getSharedPreferences("cancelAsyncProgress", Context.MODE_PRIVATE);
    }

    /**
     * Kept in preferences rather than in a static field, so every read goes through the stored
     * value.
     */
    public static boolean getCancelFlag(Context context) {
        return getCancelAsyncPref(context).getBoolean(CANCEL_FLAG, false);
    }


    public static void setCancelFlag(Context context, boolean cancelFlag) {
        getCancelAsyncPref(context).edit().putBoolean(CANCEL_FLAG, cancelFlag).commit();
    }

    public static SharedPreferences getMandatoryRateUsPopUpPref(Context context) {
        return context.getSharedPreferences(MANDATORY_FIRST_RATE_US_POP_UP_PREF, Context.MODE_PRIVATE);
    }

    public static boolean getMandatoryRateUsPopUsFlag(Context context) {
        return getMandatoryRateUsPopUpPref(context).getBoolean(MANDATORY_FIRST_RATE_US_POP_UP, false);
    }

    public static void setMandatoryRateUsPopUsFlag(Context context, boolean flag) {
        getMandatoryRateUsPopUpPref(context).edit().putBoolean(MANDATORY_FIRST_RATE_US_POP_UP, flag).commit();
    }

    public static SharedPreferences getInstallationDayPref(Context context) {
        return context.getSharedPreferences(INSTALLATION_DAY_PREF, Context.MODE_PRIVATE);
    }

    public static int getInstallationHourFlag(Context context) {
        // The stored time of day defaults to 12:00:00; onTimeChanged and
        // startServiceDynamicRegisteringBroadcastReceiver read these three fields.
        return getInstallationDayPref(context).getInt(INSTALLATION_HOUR, 12);
    }

    public static void setInstallationHourFlag(Context context, int hour) {
        getInstallationDayPref(context).edit().putInt(INSTALLATION_HOUR, hour).commit();
    }

    public static int getInstallationMinutesFlag(Context context) {
        return getInstallationDayPref(context).getInt(INSTALLATION_MINUTES, 0);
    }

    public static void setInstallationMinutesFlag(Context context, int minute) {
        getInstallationDayPref(context).edit().putInt(INSTALLATION_MINUTES, minute).commit();
    }

    public static int getInstallationSecondFlag(Context context) {
        return getInstallationDayPref(context).getInt(INSTALLATION_SECOND, 0);
    }

    public static void setInstallationSecondFlag(Context context, int second) {
        getInstallationDayPref(context).edit().putInt(INSTALLATION_SECOND, second).commit();
    }

    public static void setInitiateTimeForAlarm(Context context, long configureTime) {
        // Base time for the schedule, stored under a literal key in the installation file;
        // properScheduleStartScanningFunction measures elapsed days from it, and a missing value
        // reads as 0, the epoch.
        getInstallationDayPref(context).edit().putLong("ALARM_INITIATE_TIME_IN_MILLISECOND", configureTime).commit();
    }

    public static long getInitiateTimeForAlarm(Context context) {
        return getInstallationDayPref(context).getLong("ALARM_INITIATE_TIME_IN_MILLISECOND", 0L);
    }

    public static void setInitiateScanningPermission(Context context,boolean isScheduled){
        // The literal key contains a space, so readers must spell it exactly the same way.
        getInstallationDayPref(context).edit().putBoolean("ScheduleScanning Initiated",isScheduled).commit();
    }
    public static boolean getInitiateScanningPermission(Context context){
        return getInstallationDayPref(context).getBoolean("ScheduleScanning Initiated",false);
    }



    public static SharedPreferences rateUsPopUpLimitPref(Context context) {
        return context.getSharedPreferences(RATE_US_PREF, Context.MODE_PRIVATE);
    }

    public static int getRateUsPopUpLimit(Context context) {
        return rateUsPopUpLimitPref(context).getInt(RATE_US, 0);
    }

    public static void setRateUsPopUpLimit(Context context, int count) {
        rateUsPopUpLimitPref(context).edit().putInt(RATE_US, count).commit();
    }

    public static SharedPreferences getNotifyDupesPref(Context context) {
        return context.getSharedPreferences(NOTIFY_DUPLICATE_PREF, Context.MODE_PRIVATE);
    }

    public static boolean getNotifyDupesFlag(Context context) {
        return getNotifyDupesPref(context).getBoolean(NOTIFY_DUPES, false);
    }

    public static void setNotifyDupesFlag(Context context, boolean flag) {
        getNotifyDupesPref(context).edit().putBoolean(NOTIFY_DUPES, flag).commit();
    }

    public static boolean getOneTimeSettingInstallationFlag(Context context) {
        // Kept in the notify-dupes file under its own key, alongside NOTIFY_DUPES and
        // CANCEL_SERVICE.
        return getNotifyDupesPref(context).getBoolean(ONE_TIME_SETTING_INSTALLATION, false);
    }

    public static void setOneTimeSettingInstallationFlag(Context context, boolean flag) {
        getNotifyDupesPref(context).edit().putBoolean(ONE_TIME_SETTING_INSTALLATION, flag).commit();
    }

    public static boolean isAvoidServiceInitiationOnInstallationDayFlag(Context context) {
        return getNotifyDupesPref(context).getBoolean(CANCEL_SERVICE, false);
    }

    public static void setAvoidServiceInitiationOnInstallationDayFlag(Context context, boolean flag) {
        getNotifyDupesPref(context).edit().putBoolean(CANCEL_SERVICE, flag).commit();
    }

    public static SharedPreferences getLockFirstTimeFlagExactPref(Context context) {
        return context.getSharedPreferences(LOCK_FIRST_TIME_FLAG_EXACT_PREF, Context.MODE_PRIVATE);
    }

    public static boolean getLockFirstTimeExactFlag(Context context) {
        // Both first-time lock flags default to true, so a fresh install reads as "first time"
        // until a setter stores false.
        return getLockFirstTimeFlagExactPref(context).getBoolean(LOCK_FIRST_TIME_FLAG_EXACT, true);
    }

    public static void setLockFirstTimeExactFlag(Context context, boolean flag) {
        getLockFirstTimeFlagExactPref(context).edit().putBoolean(LOCK_FIRST_TIME_FLAG_EXACT, flag).commit();
    }

    public static SharedPreferences getLockFirstTimeFlagSimilarPref(Context context) {
        return context.getSharedPreferences(LOCK_FIRST_TIME_FLAG_SIMILAR_PREF, Context.MODE_PRIVATE);
    }

    public static boolean getLockFirstTimeSimilarFlag(Context context) {
        return getLockFirstTimeFlagSimilarPref(context).getBoolean(LOCK_FIRST_TIME_FLAG_SIMILAR, true);
    }

    public static void setLockFirstTimeSimilarFlag(Context context, boolean flag) {
        getLockFirstTimeFlagSimilarPref(context).edit().putBoolean(LOCK_FIRST_TIME_FLAG_SIMILAR, flag).commit();
    }

    public static SharedPreferences getLockExactPhotosPref(Context context) {
        return context.getSharedPreferences(LOCK_EXACT_PHOTOS_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored JSON array of locked exact photos. With nothing stored, "[]" parses to an
     * empty list. A malformed value is logged and null is returned, so callers can get null as
     * well as an empty list.
     */
    public static ArrayList<ImageItem> getLockExactPhotos(Context context) {


        ArrayList<ImageItem> myList = null;
        try {
            Gson gson = new Gson();
            String json = getLockExactPhotosPref(context).getString(LOCK_EXACT_PHOTOS, "[]");
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ImageItem objects rather than generic maps.
            Type type = new TypeToken<ArrayList<ImageItem>>() {
            }.getType();
            myList = gson.fromJson(json, type);
        } catch (IllegalArgumentException | JsonSyntaxException e) {
            CommonlyUsed.logmsg("Exception for exact first time: " + e.getMessage());
        }
        return myList;
    }


    /**
     * Serialises the whole list and replaces the stored value, so callers must pass the complete
     * set and not just new additions.
     */
    public static void setLockExactPhotos(Context context, ArrayList<ImageItem> imageList) {
        Gson gson = new Gson();
        String json = gson.toJson(imageList);
        getLockExactPhotosPref(context).edit().putString(LOCK_EXACT_PHOTOS, json).commit();
    }


    /**
     * Returns the text after the last '/'; for example "/sdcard/DCIM/a.jpg" gives "a.jpg". A name
     * with no slash comes back unchanged, and because split drops trailing empty strings, "a/b/"
     * gives "b".
     */
    public static String getFileName(String imagePath) {
        String[] imageName = imagePath.split("/");
        return imageName[imageName.length - 1];
    }

    public static SharedPreferences getLocKSimilarPhotosPref(Context context) {
        return context.getSharedPreferences(LOCK_SIMILAR_PHOTOS_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Same parsing rules as getLockExactPhotos, applied to the similar-photos file.
     */
    public static ArrayList<ImageItem> getLockSimilarPhotos(Context context) {
        ArrayList<ImageItem> myList = null;
        try {
            Gson gson = new Gson();
            String json = getLocKSimilarPhotosPref(context).getString(LOCK_SIMILAR_PHOTOS, "[]");

            Type type = new TypeToken<ArrayList<ImageItem>>() {
            }.getType();
            myList = gson.fromJson(json, type);
        } catch (IllegalArgumentException | JsonSyntaxException e) {
            CommonlyUsed.logmsg("Exception for similar first time: " + e.getMessage());
        }
        return myList;
    }


    /**
     * Uses the same key as getLockSimilarPhotos but expects a JSON object, defaulting to "{}".
     * Whichever form was written last is the one stored, so reading an array here fails parsing,
     * is logged, and returns null.
     */
    public static Map<String, ImageItem> getLockSimilarMapPhotos(Context context) {
        Map<String, ImageItem> myList = null;
        try {
            Gson gson = new Gson();
            String json = getLocKSimilarPhotosPref(context).getString(LOCK_SIMILAR_PHOTOS, "{}");

            Type type = new TypeToken<Map<String, ImageItem>>() {
            }.getType();
            myList = gson.fromJson(json, type);
        } catch (IllegalArgumentException | JsonSyntaxException e) {
            CommonlyUsed.logmsg("Exception for similar first time: " + e.getMessage());
        }
        return myList;
    }

    public static void setLockSimilarPhotos(Context context, ArrayList<ImageItem> imageList) {
        Gson gson = new Gson();
        String json = gson.toJson(imageList);
        getLocKSimilarPhotosPref(context).edit().putString(LOCK_SIMILAR_PHOTOS, json).commit();
    }

    /**
     * Overwrites the same key as setLockSimilarPhotos, replacing any list form stored there with
     * an object.
     */
    public static void setLockSimilarMapPhotos(Context context, Map<String, ImageItem> imageList) {
        Gson gson = new Gson();
        String json = gson.toJson(imageList);
        getLocKSimilarPhotosPref(context).edit().putString(LOCK_SIMILAR_PHOTOS, json).commit();
    }

    /**
     * Empties the shared list in place, so every holder of that reference sees it empty. It does
     * nothing when no list has been set.
     */
    public static void clearGroupOfDuplicatesSimilar() {
        if (GlobalVarsAndFunc.groupOfDuplicatesSimilar != null)
            GlobalVarsAndFunc.groupOfDuplicatesSimilar.clear();
    }

    /**
     * Builds the feedback body with blank lines for the user's text, followed by the OS release
     * and device model from Build.
     */
    public static String getFeedbackContent() {
        return "Hi,\n\n\n\n\n\nDevice Info: " +
                "\nAndroid OS version: " + Build.VERSION.RELEASE +
                "\nModel Number: " + Build.MODEL;
    }

    /**
     * Both links are built from the running app's package name.
     */
    public static String getMarketLink(Context mActivity) {
        return "market://details?id=" + mActivity.getPackageName();
    }

    public static String getPlayStoreErrorLink(Context mActivity) {
        return "http://play.google.com/store/apps/details?id=" + mActivity.getPackageName();
    }

    /**
     * Chooses the unit by binary thresholds. 1536 gives "1.50 KB", 5242880 gives "5.00 MB", and
     * anything below 1 MB, including 0 and negative values, is shown in KB. Sizes of 1024^4 bytes
     * or more return an empty string.
     */
    public static String getStringSizeLengthFile(long size) {

        // Uses the default locale's symbols, so the decimal separator may be a comma; the result
        // is for display only.
        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;


        if (size < sizeMb)
            return df.format(size / sizeKb) + " KB";
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " MB";
        else if (size < sizeTerra)
            return df.format(size / sizeGb) + " GB";

        return "";
    }

    /**
     * Picks the unit the same way as getStringSizeLengthFile but returns only the number, rounded
     * to two decimals by formatting and parsing it back. 1536 gives 1.5 and 3 MB gives 3.0, so the
     * unit is lost and callers must know it. Sizes of 1 TB or more, and any exception, give 0 or
     * the value already set.
     */
    public static double getDoubleSizeLengthFile(long size) {

        double result = 0;
        try {
            // Locale-independent symbols so the formatted value can be parsed back
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));


            // long arithmetic keeps 1024^4 exact, and dividing by a double cast avoids integer
            // truncation.
            long sizeKb = 1024;
            long sizeMb = sizeKb * sizeKb;
            long sizeGb = sizeMb * sizeKb;
            long sizeTerra = sizeGb * sizeKb;
            Log.e("getDoubleSizeLengthFile", "---asdfasdf------size---" + size);

            if (size < sizeMb) {
                Log.e("getDoubleSizeLengthFile", "--sdfsd--1----" + df.format(size / (double) sizeKb));
                result = Double.valueOf(df.format(size / (double) sizeKb));

            } else if (size < sizeGb) {
                Log.e("getDoubleSizeLengthFile", "--sdfsd---2----" + df.format(size / (double) sizeMb));
                result = Double.valueOf(df.format(size / (double) sizeMb));

            } else if (size < sizeTerra) {
                Log.e("getDoubleSizeLengthFile", "--sdfsd---3----" + df.format(size / (double) sizeGb));
                result = Double.valueOf(df.format(size / (double) sizeGb));

            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    public static int getRedColor(int pixel) {
        return Color.red(pixel);
    }

    public static int getGreenColor(int pixel) {
        return Color.green(pixel);
    }

    public static int getBlueColor(int pixel) {
        return Color.blue(pixel);
    }


    /**
     * Splits a packed ARGB colour into its red, green and blue channels and drops alpha.
     */
    public static RgbObj getRgbStringValue(int pixel) {
        RgbObj rgbObj = new RgbObj();
        rgbObj.setRed(getRedColor(pixel));
        rgbObj.setGreen(getGreenColor(pixel));
        rgbObj.setBlue(getBlueColor(pixel));
        return rgbObj;
    }


    /**
     * Returns true only when both segments meet their thresholds under the current cutoffs. Lists
     * shorter than 113 entries make subList throw, which is caught below, so the result is false.
     */
    public static boolean compareRgb(List<RgbObj> currentImageRgbList, List<RgbObj> alreadyAddedImageRgbList) {
        boolean flag = false;
        try {
            List<RgbObj> sub_Current_Image_Rgb_List_1_To_8_Segment = currentImageRgbList.subList(0, SEG_1TO8_PIXEL + 1);
            List<RgbObj> sub_Current_Image_Rgb_List_9_Segment = currentImageRgbList.subList(SEG_1TO8_PIXEL + 1, SEG_9_PIXEL + 33);

            List<RgbObj> sub_Already_Added_Image_Rgb_List_1_To_8_Segment = alreadyAddedImageRgbList.subList(0, SEG_1TO8_PIXEL + 1);
            List<RgbObj> sub_Already_Added_Image_Rgb_List_9_Segment = alreadyAddedImageRgbList.subList(SEG_1TO8_PIXEL + 1, SEG_9_PIXEL + 33);
            Log.e("compareRgb", "-----sdfsd-------threshold---" + THRESHOLD_COUNT_SEG_1TO8);
            // Full equality only produces a log line; it does not short-circuit the segment
            // comparison.
            if (currentImageRgbList.equals(alreadyAddedImageRgbList)) {
                Log.e("exact_segment", "compareRgb: ");
            }

            // && means the second segment is never examined when the first fails.
            flag = compareSegments(sub_Current_Image_Rgb_List_1_To_8_Segment, sub_Already_Added_Image_Rgb_List_1_To_8_Segment, THRESHOLD_COUNT_SEG_1TO8, SEG_1TO8_PIXEL) &&
                    compareSegments(sub_Current_Image_Rgb_List_9_Segment, sub_Already_Added_Image_Rgb_List_9_Segment, THRESHOLD_COUNT_SEG_9, SEG_9_PIXEL);
        } catch (IndexOutOfBoundsException e) {
            Log.d(TAG, "compareRgb: " + e.getMessage());
        }
        return flag;
    }

    /**
     * Counts positions 0..lastPixelIndex where all three channels fall within the cutoff, then
     * compares that count with threshold. At level 7, the first segment passes with 26 or more of
     * its 32 samples matching.
     */
    public static boolean compareSegments(List<RgbObj> current, List<RgbObj> already,
                                          int threshold, int lastPixelIndex) {
        int rgbCount = 0;
        // The cutoff is chosen only by whether lastPixelIndex equals SEG_9_PIXEL; any other last
        // index uses the first-segment cutoff.
        int rgbCutoff = lastPixelIndex == SEG_9_PIXEL ? RGB_CUTOFF_9 : RGB_CUTOFF_1TO8;
        for (int i = 0; i <= lastPixelIndex; ++i) {
            RgbObj currentImageRgb = current.get(i);
            RgbObj alreadyAddedImageRgb = already.get(i);
            boolean redColor = compareRgbColors(currentImageRgb.getRed(), alreadyAddedImageRgb.getRed(), rgbCutoff);
            boolean greenColor = compareRgbColors(currentImageRgb.getGreen(), alreadyAddedImageRgb.getGreen(), rgbCutoff);
            boolean blueColor = compareRgbColors(currentImageRgb.getBlue(), alreadyAddedImageRgb.getBlue(), rgbCutoff);
            if (redColor && greenColor && blueColor) {
                ++rgbCount;
            }
        }
        return rgbCount >= threshold;
    }

    /**
     * Adds up pixelDiff over every position of the first list and scales the sum by 100 over a
     * fixed divisor; identical lists give 0.0. The second list must be at least as long as the
     * first.
     */
    public static double getDifferencePercent(List<RgbObj> currentImageRgbList, List<RgbObj> alreadyAddedImageRgbList) {
        long totalPixelErrorDifference = 0L;
        for (int i = 0; i < currentImageRgbList.size(); ++i) {
            totalPixelErrorDifference += pixelDiff(currentImageRgbList.get(i), alreadyAddedImageRgbList.get(i));
        }
        return (double) totalPixelErrorDifference * 100.0D / 9768285.0D;
    }

    /**
     * Sum of absolute channel differences. With channels 0..255 this ranges from 0 to 765; for
     * example (10,20,30) against (15,10,30) gives 5+10+0 = 15.
     */
    private static int pixelDiff(RgbObj pixel1, RgbObj pixel2) {
        int redPixelValue1 = pixel1.getRed();
        int redPixelValue2 = pixel2.getRed();

        int greenPixelValue1 = pixel1.getGreen();
        int greenPixelValue2 = pixel2.getGreen();

        int bluePixelValue1 = pixel1.getBlue();
        int bluePixelValue2 = pixel2.getBlue();

        return (Math.abs(redPixelValue1 - redPixelValue2) + Math.abs(greenPixelValue1 - greenPixelValue2) + Math.abs(bluePixelValue1 - bluePixelValue2));
    }


    /**
     * Maps levels 1..10 to thresholds. Any other value leaves the current cutoffs and thresholds
     * untouched. Levels 1 to 5 need 15 to 19 of 32 and 20 to 24 of 81 matches; from level 6 the
     * second-segment threshold jumps to 65.
     */
    public static void setCorrespondingValueForMatchingLevels(int matchingLevel) {
        switch (matchingLevel) {
            case 1:
                CommonlyUsed.logmsg("Percentage : 10%");
                RGB_CUTOFF_1TO8 = 10;
                RGB_CUTOFF_9 = 45;
                THRESHOLD_COUNT_SEG_1TO8 = 15;
                THRESHOLD_COUNT_SEG_9 = 20;
                break;
            case 2:
                CommonlyUsed.logmsg("Percentage : 20%");
                RGB_CUTOFF_1TO8 = 10;
                RGB_CUTOFF_9 = 45;
                THRESHOLD_COUNT_SEG_1TO8 = 16;
                THRESHOLD_COUNT_SEG_9 = 21;
                break;
            case 3:
                CommonlyUsed.logmsg("Percentage : 30%");
                RGB_CUTOFF_1TO8 = 10;
                RGB_CUTOFF_9 = 45;
                THRESHOLD_COUNT_SEG_1TO8 = 17;
                THRESHOLD_COUNT_SEG_9 = 22;
                break;
            case 4:
                CommonlyUsed.logmsg("Percentage : 40%");
                RGB_CUTOFF_1TO8 = 10;
                RGB_CUTOFF_9 = 45;
                THRESHOLD_COUNT_SEG_1TO8 = 18;
                THRESHOLD_COUNT_SEG_9 = 23;
                break;
            case 5:
                CommonlyUsed.logmsg("Percentage : 50%");
                RGB_CUTOFF_1TO8 = 10;
                RGB_CUTOFF_9 = 45;
                THRESHOLD_COUNT_SEG_1TO8 = 19;
                THRESHOLD_COUNT_SEG_9 = 24;
                break;
            case 6:
                CommonlyUsed.logmsg("Percentage : 60%");
                RGB_CUTOFF_1TO8 = 10;
                RGB_CUTOFF_9 = 45;
                THRESHOLD_COUNT_SEG_1TO8 = 25;
                THRESHOLD_COUNT_SEG_9 = 65;
                break;
            case 7:
                CommonlyUsed.logmsg("Percentage : 70%");
                RGB_CUTOFF_1TO8 = 10;
                RGB_CUTOFF_9 = 45;
                THRESHOLD_COUNT_SEG_1TO8 = 26;
                THRESHOLD_COUNT_SEG_9 = 68;
                break;
            case 8:
                CommonlyUsed.logmsg("Percentage : 80%");
                RGB_CUTOFF_1TO8 = 10;
                RGB_CUTOFF_9 = 45;
                THRESHOLD_COUNT_SEG_1TO8 = 28;
                THRESHOLD_COUNT_SEG_9 = 70;
                break;
            case 9:
                CommonlyUsed.logmsg("Percentage : 90%");
                RGB_CUTOFF_1TO8 = 10;
                RGB_CUTOFF_9 = 45;
                THRESHOLD_COUNT_SEG_1TO8 = 30;
                THRESHOLD_COUNT_SEG_9 = 75;
                break;
            case 10:
                //These are values at 100% band
                CommonlyUsed.logmsg("Percentage : 100%");
                // The wider cutoffs apply only at this level; levels 1 to 9 all use 10 and 45.
                RGB_CUTOFF_1TO8 = 15;
                RGB_CUTOFF_9 = 70;
                // 32 and 81 equal the segment sample counts, so every sample must match.
                THRESHOLD_COUNT_SEG_1TO8 = 32;
                THRESHOLD_COUNT_SEG_9 = 81;
                break;
        }
    }

    /**
     * True when c2 lies in the range (c1 - cutoff, c1 + cutoff]. With c1 = 100 and cutoff 10, c2 =
     * 110 matches but c2 = 90 does not.
     */
    public static boolean compareRgbColors(int c1, int c2, int rgb_cutoff) {
        if (c2 > c1 + rgb_cutoff) {
            return false;
        }
        return !(c1 - rgb_cutoff >= c2);
    }

    /**
     * Callers add each file's bytes here as duplicates are found and remove them with subSizeExact
     * when a file leaves the set.
     */
    public static void addSizeExact(long size) {
        size_Of_File_Exact += size;
    }

    public static void addSizeSimilar(long size) {
        size_Of_File_Similar += size;
    }

    /**
     * Returns the lower-cased text after the last dot, so "Photo.JPG" gives "jpg". A name with no
     * dot comes back whole, lower-cased with the default locale.
     */
    public static String getExtension(String name) {
        String[] arr = name.split("\\.");
        return arr[arr.length - 1].toLowerCase();
    }

    /**
     * Only attempts the document-tree delete when an SD card path is known and the file's path
     * contains the external storage name; every other route, including any exception, falls back
     * to normalFunctionForDeleteFile.
     */
    public static void deletePhotoUsingSAFPermission(Context context, String absolutePath) {
        File file = new File(absolutePath);
        if (Build.VERSION.SDK_INT >= LOLLIPOP1) {
            String path = CommonlyUsed.getSDCardPath(context);
            if (path != null) {
                String[] array = file.getPath().split("\\/");
                List<String> pathList = new ArrayList<>();
                pathList.addAll(Arrays.asList(array));
                try {
                    if (pathList.contains(CommonlyUsed.getExternalStorageName(context))) {
                        // If no tree URI has been stored, the failure this causes is caught below
                        // and the plain File delete is used.
                        DocumentFile documentFile = DocumentFile.fromTreeUri(context, Uri.parse(getStorageAccessFrameWorkURIPermission(context)));
                        // Skips the first three path segments; "/storage/card/DCIM/a.jpg" splits
                        // into "", "storage", "card", "DCIM", "a.jpg". The walk then finds "DCIM"
                        // and then "a.jpg" under the tree root. Any missing segment leaves
                        // documentFile null.
                        for (int i = 3; i < pathList.size(); i++) {
                            if (documentFile != null)
                                documentFile = documentFile.findFile(pathList.get(i));
                        }
                        if (documentFile != null) {
                            // A successful tree delete counts one removal but does not touch
                            // MediaStore on this branch.
                            if (documentFile.delete()) {
                                Log.i(TAG, "deleted image with path: " + absolutePath);
                                updateDeletionCount(context, 1);
                            } else {
                                normalFunctionForDeleteFile(context, file);
                            }
                        } else {
                            normalFunctionForDeleteFile(context, file);
                        }
                    } else {
                        normalFunctionForDeleteFile(context, file);
                    }

                } catch (Exception e) {
                    normalFunctionForDeleteFile(context, file);
                }
            } else {
                normalFunctionForDeleteFile(context, file);
            }
        } else {
            normalFunctionForDeleteFile(context, file);
        }
    }

    /**
     * Adds count to the persisted cleaned total, then lowers the selected tab's remaining total by
     * the same count and blanks its memory text. A count of 0 changes no totals but still resets
     * the text.
     */
    public static void updateDeletionCount(Context context, int count) {
        setPhotoCleaned(context, getPhotoCleaned(context) + count);
        if (getTabSelected() != 0) {
            setTotalDuplicatesSimilar(getTotalDuplicatesSimilar() - count);
            setMemoryRegainedSimilar("");
        } else {
            setTotalDuplicatesExact(getTotalDuplicatesExact() - count);
            setMemoryRegainedExact("");
        }
    }

    /**
     * A missing file is skipped entirely with no count change. When delete() fails, the MediaStore
     * row is still removed and the cleaned total gets +0.
     */
    public static void normalFunctionForDeleteFile(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        File fdelete = new File(absolutePath);
        if (fdelete.exists()) {
            if (fdelete.delete()) {
                deleteFileFromMediaStore(context, context.getContentResolver(), fdelete);
                updateDeletionCount(context, 1);
            } else {
                deleteFileFromMediaStore(context, context.getContentResolver(), fdelete);
                updateDeletionCount(context, 0);
            }
        }
    }


    /**
     * Returns 0 for a file that does not exist, following File.length.
     */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.length();
    }

    /**
     * Deletes the image's MediaStore row by ID looked up from the absolute path, requests a scan,
     * then deletes by canonical path, and by absolute path if that matched nothing and the two
     * differ. Every exception, including a null cursor, is swallowed, and the log counter then
     * does not advance.
     */
    public static void deleteFileFromMediaStore(Context context, ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            // The canonical form resolves symlinks and "..", which can differ from the DATA value
            // MediaStore holds; if it cannot be resolved, the absolute path is used.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try {
            final String[] idColumn = {MediaStore.MediaColumns._ID};
            String[] selectionArgs = {file.getAbsolutePath()};
            Cursor cursor = contentResolver.query(uri, idColumn, MediaStore.Images.ImageColumns.DATA + " = ?", selectionArgs, null);
            try {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                    Uri deleteUri = ContentUris.withAppendedId(uri, id);
                    contentResolver.delete(deleteUri, null, null);
                }
            } finally {
                cursor.close();
            }
            callBroadCast(context);
            String whereClause = MediaStore.MediaColumns.DATA + "=?";
            String[] deleteArgs = {canonicalPath};
            if (contentResolver.delete(uri, whereClause, deleteArgs) == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    String[] deleteArgs1 = {absolutePath};
                    contentResolver.delete(uri, whereClause, deleteArgs1);
                }
            }
            Log.i(TAG, deletionLogCount++ + " deleted image with path: " + file.getAbsolutePath());
        } catch (Exception e1) {
        }

    }


    /**
     * Starts an asynchronous media scan of the external storage root with no MIME filter. The
     * completion callback only logs, and any exception is ignored.
     */
    public static void callBroadCast(Context context) {
        try {
            String[] parms = new String[]{Environment.getExternalStorageDirectory().toString()};
            String[] mimeTypes = null;
            MediaScannerConnection.scanFile(context, parms, mimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                    Log.e("ExternalStorage", "Scanned " + s + ":");
                    Log.e("ExternalStorage", "-> uri=" + uri);
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Formats the selected tab's total; see getStringSizeLengthFile for the unit rules.
     */
    public static String sizeInString() {
        String size = "";
        if (getTabSelected() != 0)
            size = getStringSizeLengthFile(size_Of_File_Similar);
        else
            size = getStringSizeLengthFile(size_Of_File_Exact);
        return size;
    }

    /**
     * Numeric form of the selected tab's total, with the unit dropped as described in
     * getDoubleSizeLengthFile.
     */
    public static double sizeInDouble() {
        double size = 0.0;
        if (getTabSelected() != 0) {
            Log.e("sizeInDouble", "-22--asdfasdfs-------" + size_Of_File_Similar);
            size = getDoubleSizeLengthFile(size_Of_File_Similar);
        }
        else {
            Log.e("sizeInDouble", "-11--asdfasdfs-------" + size_Of_File_Exact);

            size = getDoubleSizeLengthFile(size_Of_File_Exact);
        }
        return size;
    }

    /**
     * Returns Picasso's shared singleton rather than building a new instance.
     */
    public static Picasso getImageLoadingInstance() {
        return Picasso.get();
    }

    /**
     * Universal Image Loader options with placeholder and failure images, memory-only caching,
     * EXIF orientation, and ARGB_8888 decoding. The preProcessor reduces every decoded bitmap to a
     * 100x100 thumbnail before it is cached in memory.
     */
    public static DisplayImageOptions getOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.rsz_empty_photo)
                .showImageForEmptyUri(R.drawable.rsz_empty_photo)
                .showImageOnFail(R.drawable.filecorrupt)
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .preProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        return getResizeBitmap(bitmap);

                    }
                })
                .build();
        return options;
    }

    /**
     * Centre-crops into a 100x100 square. The larger scale factor makes the scaled image cover the
     * square, and the overflow is clipped. A 400x200 source gives ratio 0.5, which scales it to
     * 200x100 drawn at x = -50, so the middle 100 columns show.
     */
    private static Bitmap getResizeBitmap(Bitmap bitmap) {
        Bitmap outputBitmap = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newDimension = 100;
        float ratio = Math.max((float) newDimension / width,
                (float) newDimension / height);

        float _w = width * ratio;
        float _h = height * ratio;

        float x = (float) ((newDimension - _w) / 2.0);
        float y = (float) ((newDimension - _h) / 2.0);
        RectF r = new RectF(x, y, x + _w, y + _h);

        if (bitmap != null) {

            if (bitmap.getConfig() != null) {
                // The output keeps the source's config; a source with no config yields null.
                outputBitmap = Bitmap.createBitmap(newDimension, newDimension, bitmap.getConfig());
                if (outputBitmap != null) {
                    Canvas canvas = new Canvas(outputBitmap);
                    canvas.drawBitmap(bitmap, null, r, null);
                }
            }
        }

        return outputBitmap;
    }

    /**
     * Counts decimal digits with log10: 999 gives 3 and 1000 gives 4. For negative input, log10
     * returns NaN, which casts to 0, so the result is 1.
     */
    public static int checkNumberOfDigits(int number) {
        return number == 0 ? 1 : (int) Math.log10(number) + 1;
    }

    /**
     * True whenever the MediaStore query returns a cursor, even an empty one; it does not check
     * for rows.
     */
    public static boolean checkStorage(Context context) {
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.close();
            return true;
        }
        return false;
    }

    /**
     * Decodes bounds only, so no pixel memory is allocated. If decoding fails, the sizes stay -1
     * and the result is "-1 x -1".
     */
    public static String getImageResolution(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        return imageWidth + " x " + imageHeight;
    }

    /**
     * Returns the last-modified time in milliseconds, or 0 when the file is missing.
     */
    public static long getDateAndTime(String path) {
        return new File(path).lastModified();
    }


    /**
     * Sorts in place and returns the same list. Comparing o2 to o1 puts the largest timestamp
     * first.
     */
    public static List<ImageItem> sortByDateAscending(List<ImageItem> list) {
        Collections.sort(list, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem o1, ImageItem o2) {
                return new Date(o2.getDateAndTime()).compareTo(new Date(o1.getDateAndTime()));
            }
        });
        Log.e("sortByDateAscending", String.valueOf(list));
        return list;
    }

    /**
     * Comparing o2 to o1 puts the largest file first.
     */
    public static List<ImageItem> sortBySizeAscending(List<ImageItem> list) {
        Collections.sort(list, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem o1, ImageItem o2) {
                return Long.valueOf(o2.getSizeOfTheFile()).compareTo(Long.valueOf(o1.getSizeOfTheFile()));
            }
        });
        Log.e("sortByDateAscending", String.valueOf(list));
        return list;
    }

    /**
     * Comparing o1 to o2 puts the smallest timestamp first.
     */
    public static List<ImageItem> sortByDateDescending(List<ImageItem> list) {
        Collections.sort(list, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem o1, ImageItem o2) {
                return new Date(o1.getDateAndTime()).compareTo(new Date(o2.getDateAndTime()));
            }
        });
        Log.e("sortByDateAscending", String.valueOf(list));
        return list;
    }

    /**
     * Comparing o1 to o2 puts the smallest file first.
     */
    public static List<ImageItem> sortBySizeDescending(List<ImageItem> list) {
        Collections.sort(list, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem o1, ImageItem o2) {
                return Long.valueOf(o1.getSizeOfTheFile()).compareTo(Long.valueOf(o2.getSizeOfTheFile()));
            }
        });
        Log.e("sortByDateAscending", String.valueOf(list));
        return list;
    }

    /**
     * The plural text is used only when selectedCount is above 1; 0, 1 and negative counts get the
     * single form.
     */
    public static String getExceptionsText(int selectedCount, int tabSelected) {

        String exceptiontext = null;
        if (tabSelected != 0) {
            if (selectedCount > 1) exceptiontext = LOCK_ALERT_MESSAGE_SIMILAR;

            else if (selectedCount <= 1) exceptiontext = LOCK_ALERT_MESSAGE_SIMILAR_SINGLE;
        } else {
            if (selectedCount > 1) exceptiontext = LOCK_ALERT_MESSAGE_EXACT;

            else if (selectedCount <= 1) exceptiontext = LOCK_ALERT_MESSAGE_EXACT_SINGLE;
        }
        return exceptiontext;
    }

    /**
     * Schedules DeviceLockMonitorService to start now and then roughly every 15 days. The stored
     * time of day is only logged, and the inexact repeat lets the system batch the alarm.
     */
    public static void startServiceDynamicRegisteringBroadcastReceiver(Context context) {
        Intent pings = new Intent(context, DeviceLockMonitorService.class);

        // A fixed request code and intent mean a repeat call yields a matching PendingIntent, so
        // AlarmManager replaces the earlier alarm instead of adding another. FLAG_UPDATE_CURRENT
        // refreshes extras, and FLAG_IMMUTABLE is required on recent Android versions.
        PendingIntent recurringPings = PendingIntent.getService(context, 12345,
                pings, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int hours = getInstallationHourFlag(context);
        int min = getInstallationMinutesFlag(context);
        int sec = getInstallationSecondFlag(context);
        CommonlyUsed.logmsg("Current hours :" + hours + " Current min :" + min + " Current sec :" + sec);
        long time_window = onTimeChanged(context);
        // repeats roughly every 15 days
        alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 15 * AlarmManager.INTERVAL_DAY, recurringPings);
    }

    /**
     * True only when the whole days since the stored initiate time are a positive multiple of 15.
     * 30 days and 5 hours gives 30, so true; 14 days or the same day gives false. Whole days come
     * from integer division.
     */
    public static boolean properScheduleStartScanningFunction(Context context, long current_Installation_Day_In_Milliseconds) {
        boolean checkScan = false;
        long initiateScanningTime = getInitiateTimeForAlarm(context);
        Date day_00 = new Date(initiateScanningTime);
        Date day_xx = new Date(current_Installation_Day_In_Milliseconds);

        long diff = day_xx.getTime() - day_00.getTime();

        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        // The day length in milliseconds fits in int, and dividing the long diff by it promotes to
        // long.
        long diffDays = diff / (24 * 60 * 60 * 1000);

        if (diffDays > 0 && diffDays % 15 == 0) {
            checkScan = true;
        }

        return checkScan;
    }

    /**
     * Takes today in the local time zone, sets the stored hour, minute and second, and adds 15
     * days; milliseconds keep their current value. With the defaults this is noon, fifteen days
     * from today.
     */
    public static long onTimeChanged(Context context) {
        int selected_hour = getInstallationHourFlag(context);
        int selected_minute = getInstallationMinutesFlag(context);
        int selected_second = getInstallationSecondFlag(context);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, selected_hour);
        c.set(Calendar.MINUTE, selected_minute);
        c.set(Calendar.SECOND, selected_second);
        c.add(Calendar.DATE, 15);
        return c.getTimeInMillis();

    }

    public static SharedPreferences getSAFSharedPreference(Context context) {
        return context.getSharedPreferences("SAF_PREFERENCE", Context.MODE_PRIVATE);
    }

    public static void setStorageAccessFrameWorkURIPermission(Context context, String uriPermission) {
        getSAFSharedPreference(context).edit().putString("STORAGE_ACCESS_FRAMEWORK_PERMISSION_PATH", uriPermission).commit();
    }

    /**
     * Returns null until a tree URI has been stored; deletePhotoUsingSAFPermission then falls back
     * to the plain delete.
     */
    public static String getStorageAccessFrameWorkURIPermission(Context context) {
        return getSAFSharedPreference(context).getString("STORAGE_ACCESS_FRAMEWORK_PERMISSION_PATH", null);
    }

    public static SharedPreferences getVersionStorePreference(Context context) {
        // The key fields are declared further down, but static initialisers run before any method
        // call, so they are already set here.
        return context.getSharedPreferences(VERSION_NAME_STORED_BY_PREF, Context.MODE_PRIVATE);
    }

    public static String getVersionName(Context context) {
        // The built-in string is returned only when no version name has been stored.
        String lastStoredVersion = "2.1.0.34";
        lastStoredVersion = getVersionStorePreference(context).getString(VERSION_NAME_KEY, lastStoredVersion);
        return lastStoredVersion;
    }

    public static int REQUEST_CODE_OPEN_DOCUMENT_TREE = 432;
    private static String VERSION_NAME_KEY = "VersionName";
    private static String VERSION_NAME_STORED_BY_PREF = "VERSIONNAME_Preference";

    public static void setVersionName(Context context, String versionName) {
        getVersionStorePreference(context).edit().putString(VERSION_NAME_KEY, versionName).commit();
    }


    public static String getFeedbackSubject() {
        return "Acme Duplicate Photos Remover For Android 3.0.0.21";
    }


    /**
     * Setters store the caller's list reference itself, and getters hand back that same reference.
     */
    public static List<IndividualGroup> getGroupOfDuplicatesExact() {
        return groupOfDuplicatesExact;
    }

    public static void setGroupOfDuplicatesExact(List<IndividualGroup> groupOfDuplicatesExact) {
        GlobalVarsAndFunc.groupOfDuplicatesExact = groupOfDuplicatesExact;
    }

    public static List<IndividualGroup> getGroupOfDuplicatesSimilar() {
        return groupOfDuplicatesSimilar;
    }

    public static void setGroupOfDuplicatesSimilar(List<IndividualGroup> groupOfDuplicatesSimilar) {
        GlobalVarsAndFunc.groupOfDuplicatesSimilar = groupOfDuplicatesSimilar;
    }

    public static int getTotalDuplicatesExact() {
        return TotalDuplicatesExact;
    }

    public static void setTotalDuplicatesExact(int totalDuplicatesExact) {
        TotalDuplicatesExact = totalDuplicatesExact;
    }

    public static int getTotalDuplicatesSimilar() {
        return TotalDuplicatesSimilar;
    }

    public static void setTotalDuplicatesSimilar(int totalDuplicatesSimilar) {
        TotalDuplicatesSimilar = totalDuplicatesSimilar;
    }

    public static String getMemoryRegainedExact() {
        return MemoryRegainedExact;
    }


    public static void setMemoryRegainedExact(String memoryRegainedExact) {
        MemoryRegainedExact = memoryRegainedExact;
    }


    public static void setMemoryRegainedSimilar(String memoryRegainedSimilar) {
        MemoryRegainedSimilar = memoryRegainedSimilar;
    }

    public static String getMemoryRegainedSimilar() {
        return MemoryRegainedSimilar;
    }

    /**
     * Held separately from the string forms; updateDeletionCount does not change it.
     */
    public static void setMemoryRegainedSimilarInLong(long s){
        MemoryRegainedSimilarInLong =s;
    }

    public static long getMemoryRegainedSimilarInLong(){
        return MemoryRegainedSimilarInLong;
    }

    public static int getTabSelected() {
        return tabSelected;
    }

    /**
     * Set by the UI; the deletion and size helpers read it to choose exact (0) or similar (any
     * other value).
     */
    public static void setTabSelected(int tabSelected) {
        GlobalVarsAndFunc.tabSelected = tabSelected;
    }

    public static int getNotificationIcon() {
        // Uses the silhouette icon from Lollipop onward and the full icon on older releases.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.remodupesiconsilhouette : R.drawable.remodupesicon;
    }

    /**
     * Reverses addSizeExact when a file stops counting toward the reclaimable total.
     */
    public static void subSizeExact(long size) {
        size_Of_File_Exact -= size;
    }

    public static void subSizeSimilar(long size) {
        size_Of_File_Similar -= size;
    }

    public static int getExactDuplicateInOneDay() {
        return exactDuplicateInOneDay;
    }

    /**
     * Plain in-memory value; nothing in this class resets it.
     */
    public static void setExactDuplicateInOneDay(int exactDuplicateInOneDay) {
        GlobalVarsAndFunc.exactDuplicateInOneDay = exactDuplicateInOneDay;
    }

    public static int getSimilarDuplicatesInOneDay() {
        return similarDuplicatesInOneDay;
    }

    public static void setSimilarDuplicatesInOneDay(int similarDuplicatesInOneDay) {
        GlobalVarsAndFunc.similarDuplicatesInOneDay = similarDuplicatesInOneDay;
    }
}
