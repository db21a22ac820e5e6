/*
 * Builds a fixed-position pixel sample of a bitmap. getSelectedPixelValue reads up to 113 ARGB
 * colour ints at hard-coded coordinates. getRgbValue then passes each one, in the same order,
 * through GlobalVarsAndFunc.getRgbStringValue to build an RgbObj list. All reads run inside one
 * try block, so an out-of-range coordinate or an unusable bitmap ends sampling early, and the
 * values read so far are returned. Each sampling call also replaces an instance field with its new
 * list.
 */
package com.pelbero.remoduplicatephotosremover.pixelrelated;

import android.graphics.Bitmap;
import android.util.Log;

import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;

import java.util.ArrayList;
import java.util.List;

public class RgbValue {
	/**
	 * Each getSelectedPixelValue call replaces this with a new list, so a list already handed to a
	 * caller is not refilled by later calls. getRgbValue uses a local variable of the same name
	 * that shadows this field.
	 */
	private List<Integer> selectedPixelValue = new ArrayList<Integer>();
	/**
	 * Returns one RgbObj per sampled pixel, in sampling order. That gives 113 entries for a bitmap
	 * of at least 96x96, fewer when sampling stopped early, and none for a null bitmap.
	 */
	public List<RgbObj> getRgbValue(Bitmap bitmap) {
		List<RgbObj> rgbsValues = new ArrayList<RgbObj>();
		List<Integer> selectedPixelValue = getSelectedPixelValue(bitmap);
		// The logged size is the quickest check for truncated sampling; anything below 113 means
		// the reads stopped partway.
		Log.e("arraySize", "getRgbValue: ARRAY Size == " + selectedPixelValue.size());
		for (Integer pixel : selectedPixelValue) {
			rgbsValues.add(GlobalVarsAndFunc.getRgbStringValue(pixel));
		}
		return rgbsValues;
	}

	// Samples small pixel groups near the borders plus a 9x9 block around the centre;
	// a bitmap smaller than 96x96 stops the sampling early.
	public List<Integer> getSelectedPixelValue(Bitmap bitmap)
	{
		// A fresh list for each call. The reads below append in a fixed order, so results from two
		// fully sampled bitmaps line up index by index.
		selectedPixelValue = new ArrayList<Integer>();
		try
		{
			// getPixel takes (x, y), so the first argument is the column. This block reads the 2x2
			// square at columns 12-13, rows 12-13.
			selectedPixelValue.add(bitmap.getPixel(12, 12));
			selectedPixelValue.add(bitmap.getPixel(12, 13));
			selectedPixelValue.add(bitmap.getPixel(13, 12));
			selectedPixelValue.add(bitmap.getPixel(13, 13));

			// Same columns, rows 48-49.
			selectedPixelValue.add(bitmap.getPixel(12, 48));
			selectedPixelValue.add(bitmap.getPixel(12, 49));
			selectedPixelValue.add(bitmap.getPixel(13, 48));
			selectedPixelValue.add(bitmap.getPixel(13, 49));

			// Same columns, rows 94-95. Row 95 is the largest read, so the bitmap must be at least
			// 96 tall to get past here.
			selectedPixelValue.add(bitmap.getPixel(12, 94));
			selectedPixelValue.add(bitmap.getPixel(12, 95));
			selectedPixelValue.add(bitmap.getPixel(13, 94));
			selectedPixelValue.add(bitmap.getPixel(13, 95));

			// Columns 48-49 at rows 30-31 and then 94-95; this middle column has no square at row
			// 12.
			selectedPixelValue.add(bitmap.getPixel(48, 30));
			selectedPixelValue.add(bitmap.getPixel(48, 31));
			selectedPixelValue.add(bitmap.getPixel(49, 30));
			selectedPixelValue.add(bitmap.getPixel(49, 31));
			selectedPixelValue.add(bitmap.getPixel(48, 94));
			selectedPixelValue.add(bitmap.getPixel(48, 95));
			selectedPixelValue.add(bitmap.getPixel(49, 94));
			selectedPixelValue.add(bitmap.getPixel(49, 95));

			// On a narrow bitmap, columns 94-95 fail first. With width 50 and height 100, every
			// read before this line succeeds (20 pixels), getPixel(94, 12) throws, and those 20
			// values are returned.
			selectedPixelValue.add(bitmap.getPixel(94, 12));
			selectedPixelValue.add(bitmap.getPixel(94, 13));
			selectedPixelValue.add(bitmap.getPixel(95, 12));
			selectedPixelValue.add(bitmap.getPixel(95, 13));
			selectedPixelValue.add(bitmap.getPixel(94, 48));
			selectedPixelValue.add(bitmap.getPixel(94, 49));
			selectedPixelValue.add(bitmap.getPixel(95, 48));
			selectedPixelValue.add(bitmap.getPixel(95, 49));
			selectedPixelValue.add(bitmap.getPixel(94, 94));
			selectedPixelValue.add(bitmap.getPixel(94, 95));
			selectedPixelValue.add(bitmap.getPixel(95, 94));
			selectedPixelValue.add(bitmap.getPixel(95, 95));
			// A 9x9 block, columns 44-52 by rows 44-52, read one column at a time. These 81 values
			// bring the full total to 8 squares x 4 + 81 = 113.
			selectedPixelValue.add(bitmap.getPixel(44, 44));
			selectedPixelValue.add(bitmap.getPixel(44, 45));
			selectedPixelValue.add(bitmap.getPixel(44, 46));
			selectedPixelValue.add(bitmap.getPixel(44, 47));
			selectedPixelValue.add(bitmap.getPixel(44, 48));
			selectedPixelValue.add(bitmap.getPixel(44, 49));
			selectedPixelValue.add(bitmap.getPixel(44, 50));
			selectedPixelValue.add(bitmap.getPixel(44, 51));
			selectedPixelValue.add(bitmap.getPixel(44, 52));
			selectedPixelValue.add(bitmap.getPixel(45, 44));
			selectedPixelValue.add(bitmap.getPixel(45, 45));
			selectedPixelValue.add(bitmap.getPixel(45, 46));
			selectedPixelValue.add(bitmap.getPixel(45, 47));
			selectedPixelValue.add(bitmap.getPixel(45, 48));
			selectedPixelValue.add(bitmap.getPixel(45, 49));
			selectedPixelValue.add(bitmap.getPixel(45, 50));
			selectedPixelValue.add(bitmap.getPixel(45, 51));
			selectedPixelValue.add(bitmap.getPixel(45, 52));
			selectedPixelValue.add(bitmap.getPixel(46, 44));
			selectedPixelValue.add(bitmap.getPixel(46, 45));
			selectedPixelValue.add(bitmap.getPixel(46, 46));
			selectedPixelValue.add(bitmap.getPixel(46, 47));
			selectedPixelValue.add(bitmap.getPixel(46, 48));
			selectedPixelValue.add(bitmap.getPixel(46, 49));
			selectedPixelValue.add(bitmap.getPixel(46, 50));
			selectedPixelValue.add(bitmap.getPixel(46, 51));
			selectedPixelValue.add(bitmap.getPixel(46, 52));
			selectedPixelValue.add(bitmap.getPixel(47, 44));
			selectedPixelValue.add(bitmap.getPixel(47, 45));
			selectedPixelValue.add(bitmap.getPixel(47, 46));
			selectedPixelValue.add(bitmap.getPixel(47, 47));
			selectedPixelValue.add(bitmap.getPixel(47, 48));
			selectedPixelValue.add(bitmap.getPixel(47, 49));
			selectedPixelValue.add(bitmap.getPixel(47, 50));
			selectedPixelValue.add(bitmap.getPixel(47, 51));
			selectedPixelValue.add(bitmap.getPixel(47, 52));
			selectedPixelValue.add(bitmap.getPixel(48, 44));
			selectedPixelValue.add(bitmap.getPixel(48, 45));
			selectedPixelValue.add(bitmap.getPixel(48, 46));
			selectedPixelValue.add(bitmap.getPixel(48, 47));
			selectedPixelValue.add(bitmap.getPixel(48, 48));
			selectedPixelValue.add(bitmap.getPixel(48, 49));
			selectedPixelValue.add(bitmap.getPixel(48, 50));
			selectedPixelValue.add(bitmap.getPixel(48, 51));
			selectedPixelValue.add(bitmap.getPixel(48, 52));
			selectedPixelValue.add(bitmap.getPixel(49, 44));
			selectedPixelValue.add(bitmap.getPixel(49, 45));
			selectedPixelValue.add(bitmap.getPixel(49, 46));
			selectedPixelValue.add(bitmap.getPixel(49, 47));
			selectedPixelValue.add(bitmap.getPixel(49, 48));
			selectedPixelValue.add(bitmap.getPixel(49, 49));
			selectedPixelValue.add(bitmap.getPixel(49, 50));
			selectedPixelValue.add(bitmap.getPixel(49, 51));
			selectedPixelValue.add(bitmap.getPixel(49, 52));
			selectedPixelValue.add(bitmap.getPixel(50, 44));
			selectedPixelValue.add(bitmap.getPixel(50, 45));
			selectedPixelValue.add(bitmap.getPixel(50, 46));
			selectedPixelValue.add(bitmap.getPixel(50, 47));
			selectedPixelValue.add(bitmap.getPixel(50, 48));
			selectedPixelValue.add(bitmap.getPixel(50, 49));
			selectedPixelValue.add(bitmap.getPixel(50, 50));
			selectedPixelValue.add(bitmap.getPixel(50, 51));
			selectedPixelValue.add(bitmap.getPixel(50, 52));
			selectedPixelValue.add(bitmap.getPixel(51, 44));
			selectedPixelValue.add(bitmap.getPixel(51, 45));
			selectedPixelValue.add(bitmap.getPixel(51, 46));
			selectedPixelValue.add(bitmap.getPixel(51, 47));
			selectedPixelValue.add(bitmap.getPixel(51, 48));
			selectedPixelValue.add(bitmap.getPixel(51, 49));
			selectedPixelValue.add(bitmap.getPixel(51, 50));
			selectedPixelValue.add(bitmap.getPixel(51, 51));
			selectedPixelValue.add(bitmap.getPixel(51, 52));
			selectedPixelValue.add(bitmap.getPixel(52, 44));
			selectedPixelValue.add(bitmap.getPixel(52, 45));
			selectedPixelValue.add(bitmap.getPixel(52, 46));
			selectedPixelValue.add(bitmap.getPixel(52, 47));
			selectedPixelValue.add(bitmap.getPixel(52, 48));
			selectedPixelValue.add(bitmap.getPixel(52, 49));
			selectedPixelValue.add(bitmap.getPixel(52, 50));
			selectedPixelValue.add(bitmap.getPixel(52, 51));
			selectedPixelValue.add(bitmap.getPixel(52, 52));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// At this point the field holds the list created at the start of this call, either full or
		// partial.
		return selectedPixelValue;
	}


}
