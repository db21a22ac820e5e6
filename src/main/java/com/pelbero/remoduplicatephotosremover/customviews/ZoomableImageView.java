/*
 * Pinch zoom for an image view. Every touch goes to a ScaleGestureDetector. On the first pinch,
 * onScale switches the view to matrix scaling and copies the matrix now on screen as the 1x base.
 * Each pinch step then scales a zoom matrix around the pinch focus. currentScale holds the total
 * zoom, so each step can be clamped to 1x–5x and turned into the factor that reaches the clamped
 * value.
 */
package com.pelbero.remoduplicatephotosremover.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

//an ImageView that zooms with a pinch, between 1x and 5x
public class ZoomableImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * This is the total zoom relative to baseMatrix, not the last step. The clamp works on this
     * total.
     */
    private float currentScale = 1f;

    public ZoomableImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Once the scale type is MATRIX it stays so, so the base is captured on the first
                // pinch only.
                if (getScaleType() != ScaleType.MATRIX) {
                    //start from what is on screen now
                    baseMatrix.set(getImageMatrix());
                    zoomMatrix.set(baseMatrix);
                    setScaleType(ScaleType.MATRIX);
                }
                float newScale = Math.max(MIN_SCALE, Math.min(currentScale * detector.getScaleFactor(), MAX_SCALE));
                // Example: at 4x, a pinch factor of 1.5 gives 6, which is clamped to 5. The step
                // applied is then 5 / 4 = 1.25.
                float factor = newScale / currentScale;
                currentScale = newScale;
                if (newScale == MIN_SCALE) {
                    //back at 1x: drop any drift of the focus point
                    zoomMatrix.set(baseMatrix);
                } else {
                    zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //keep a parent ViewPager from swiping during a pinch
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        // Every event is consumed, so the later pointer moves of a gesture keep reaching the
        // detector.
        return true;
    }
}
