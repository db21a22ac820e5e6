package com.pelbero.remoduplicatephotosremover.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

//decodes a photo sampled down close to the size asked for
public class BitmapLoader {

    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        //read only the bounds first
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    //largest power of two that keeps both sides at least the size asked for
    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while ((width / (inSampleSize * 2)) >= reqWidth && (height / (inSampleSize * 2)) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
