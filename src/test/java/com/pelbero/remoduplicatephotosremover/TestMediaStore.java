/*
 * A content provider that takes the MediaStore authority in tests and is backed by a list of file
 * paths, where each path's index is its row id. addImage adds rows. query and openTypedAssetFile
 * read rows, and delete removes one. A delete request made through call only records the ids. The
 * recorded files are removed when allowDeleteRequest runs, which a test calls before handing the
 * activity RESULT_OK. A removed row becomes null rather than being taken out of the list, so the
 * ids of the other rows never shift.
 */
package com.pelbero.remoduplicatephotosremover;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store, which is the host's: lists the image files a test writes, deletes rows,
 * takes the system's delete request (deleting the files itself once the user allows it, as the system
 * would) and gives 96 px thumbnails.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * A null entry marks a deleted row, and its position is never reused.
     */
    public final List<String> paths = new ArrayList<>();
    /**
     * Ids named by delete requests that allowDeleteRequest has not yet carried out.
     */
    private final List<Integer> requested = new ArrayList<>();

    /**
     * Registering under MediaStore.AUTHORITY sends the app's media-store queries, deletes and
     * calls to this instance.
     */
    public static TestMediaStore register() {
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    public File addImage(File file) {
        // The new row's id is the list size before the add; for example, the third image added
        // gets id 2.
        paths.add(file.getAbsolutePath());
        return file;
    }

    /** The user allows the delete request (RESULT_OK follows): the system deletes the files and their rows. */
    public void allowDeleteRequest() {
        for (int index : requested) {
            new File(paths.get(index)).delete();
            paths.set(index, null);
        }
        // Clearing the list keeps a second call from deleting the same ids again.
        requested.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor's columns follow the caller's projection.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int id = 0; id < paths.size(); id++) {
            String path = paths.get(id);
            // The selection string is ignored. Only the first selection argument is compared with
            // each path, so with paths [a, null, b] and argument "b" the cursor holds one row,
            // with id 2.
            if (path == null || (selectionArgs != null && !selectionArgs[0].equals(path))) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // The _ID column gets the row's index as a long, and every other requested column
                // gets the path.
                row[c] = MediaStore.MediaColumns._ID.equals(projection[c]) ? (Object) (long) id : path;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // With a selection argument the row is found by path; without one, its id is read from the
        // end of the URI.
        int index = selectionArgs != null ? paths.indexOf(selectionArgs[0]) : (int) ContentUris.parseId(uri);
        // An unknown path, an id out of range, or a row already deleted gives 0, so deleting the
        // same row twice reports 1 and then 0.
        if (index < 0 || index >= paths.size() || paths.get(index) == null) {
            return 0;
        }
        paths.set(index, null);
        return 1;
    }

    /** MediaStore.createDeleteRequest: the request, which the system carries out once the user allows it. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The method name is not checked. Every item in the "clip_data" clip is read as a row id
        // from its URI.
        ClipData clipData = extras.getParcelable("clip_data");
        for (int i = 0; i < clipData.getItemCount(); i++) {
            requested.add((int) ContentUris.parseId(clipData.getItemAt(i).getUri()));
        }
        Bundle result = new Bundle();
        // The returned intent is empty, so launching it does nothing by itself; the deletion
        // happens only through allowDeleteRequest.
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /** The 96 x 96 thumbnail of MediaStore.Images.Thumbnails.MICRO_KIND. */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts, CancellationSignal signal) {
        try {
            Bitmap image = BitmapFactory.decodeFile(paths.get((int) ContentUris.parseId(uri)));
            File thumbnail = File.createTempFile("thumb", ".png");
            try (FileOutputStream out = new FileOutputStream(thumbnail)) {
                // The image is scaled to exactly 96 by 96 whatever its shape. PNG is lossless, so
                // the quality value 100 has no effect.
                Bitmap.createScaledBitmap(image, 96, 96, true).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // A length of -1 means the descriptor covers the file from offset 0 to its end.
            return new AssetFileDescriptor(ParcelFileDescriptor.open(thumbnail, ParcelFileDescriptor.MODE_READ_ONLY), 0, -1);
        } catch (IOException e) {
            // The IOException is rethrown unchecked because this override cannot declare it.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports PNG, the format of the thumbnails written above.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows enter only through addImage; inserts through the resolver add nothing and return
        // null.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
