/*
 * Supplies the preview pager with one ZoomableImageView per ImageItem, created when the pager asks
 * for a page and removed when it drops it. The view itself is returned as the page's key object,
 * which is why isViewFromObject compares by identity.
 */
package com.pelbero.remoduplicatephotosremover.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.customviews.ZoomableImageView;
import com.pelbero.remoduplicatephotosremover.utility.BitmapLoader;

import java.util.List;

//pages of the preview: one photo a page
public class viewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<ImageItem> images;

    public viewPagerAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ZoomableImageView imageView = new ZoomableImageView(context);
        // The photo is decoded from its path with 1024 and 1024 passed as bounds; a null bitmap
        // makes the page show the corrupt-file drawable.
        Bitmap bitmap = BitmapLoader.loadBitmap(images.get(position).getImage(), 1024, 1024);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.filecorrupt);
        }
        // instantiateItem must add the page to the container itself; destroyItem later removes
        // exactly this view.
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
