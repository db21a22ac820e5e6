/*
 * Shows each group of duplicate photos as one RecyclerView row, made of a group checkbox and one
 * inflated sub-row per photo with a thumbnail and its own checkbox. Every checkbox change goes
 * through markImage, which keeps the selected tab's shared to-be-deleted list in GlobalVarsAndFunc
 * and its size total in step. updateMarked then tells the listener to refresh its count. Tapping a
 * thumbnail opens imagePreview at that group and photo. The adapter keeps the caller's group list
 * and changes the checkbox state of its items in place, so other holders of those objects see the
 * marks.
 */
package com.pelbero.remoduplicatephotosremover.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.activity.imagePreview;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.beans.IndividualGroup;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.listenser.MarkedListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class IndividualGroupAdapter extends RecyclerView.Adapter<IndividualGroupAdapter.ViewHolder> {

    /**
     * Used to start the preview activity from a thumbnail click.
     */
    private final Activity activity;
    private final List<IndividualGroup> groups;
    private final MarkedListener markedListener;
    /**
     * Loads the thumbnails; the Context and DisplayImageOptions passed to the constructor are not
     * kept.
     */
    private final Picasso imageLoader;

    public IndividualGroupAdapter(Context context, Activity activity, List<IndividualGroup> groups,
                                  MarkedListener markedListener, Picasso imageLoader,
                                  DisplayImageOptions options) {
        this.activity = activity;
        this.groups = groups;
        this.markedListener = markedListener;
        this.imageLoader = imageLoader;
    }

    /**
     * Caches the group checkbox and the container into which one sub-row per photo is inflated on
     * each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox groupCheckBox;
        LinearLayout groupImages;

        ViewHolder(View itemView) {
            super(itemView);
            groupCheckBox = itemView.findViewById(R.id.cb_grp_checkbox);
            groupImages = itemView.findViewById(R.id.ll_group_images);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_individual_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final IndividualGroup group = groups.get(position);
        final List<ImageItem> images = group.getIndividualGrpOfDupes();

        // Holders are recycled, so the checkbox state is restored from the bean on every bind; a
        // click listener is used rather than a checked-change listener, so this setChecked call
        // does not fire it.
        holder.groupCheckBox.setChecked(group.isGroupSetCheckBox());
        holder.groupCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the click has already toggled the box, so this reads
                // the new state.
                boolean checked = ((CheckBox) v).isChecked();
                group.setGroupSetCheckBox(checked);
                //the first photo of a group is always kept
                for (int i = 0; i < images.size(); i++) {
                    // Example: checking a group of three leaves photo 0 unmarked and marks photos
                    // 1 and 2; unchecking unmarks all three.
                    markImage(images.get(i), i != 0 && checked);
                }
                // The position is read at click time because the bind-time position can go stale;
                // NO_POSITION means the row is no longer laid out, so no rebind is asked for. The
                // rebind redraws the per-photo checkboxes with the new marks.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(adapterPosition);
                }
                updateMarked();
            }
        });

        // A recycled holder still has the previous group's photo rows, which would otherwise be
        // kept alongside the new ones.
        holder.groupImages.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (int i = 0; i < images.size(); i++) {
            final ImageItem item = images.get(i);
            final int imageIndex = i;
            View imageRow = inflater.inflate(R.layout.item_group_image, holder.groupImages, false);
            ImageView imageView = imageRow.findViewById(R.id.iv_group_image);
            CheckBox imageCheckBox = imageRow.findViewById(R.id.cb_group_image);

            // The placeholder shows while loading and the error drawable shows when the file
            // cannot be loaded; the photo is scaled to 100 by 100 and center-cropped.
            imageLoader.load(new File(item.getImage()))
                    .placeholder(R.drawable.rsz_empty_photo)
                    .error(R.drawable.filecorrupt)
                    .resize(100, 100)
                    .centerCrop()
                    .into(imageView);

            imageCheckBox.setChecked(item.isImageCheckBox());
            imageCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this photo changes; the group checkbox keeps its state.
                    markImage(item, ((CheckBox) v).isChecked());
                    updateMarked();
                }
            });

            //open the preview of the group at the tapped photo
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time for the same reason as in the group checkbox listener.
                    int groupPosition = holder.getAdapterPosition();
                    if (groupPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(activity, imagePreview.class);
                    intent.putExtra("position", groupPosition);
                    intent.putExtra("ImageItemPosition", imageIndex);
                    activity.startActivity(intent);
                }
            });

            holder.groupImages.addView(imageRow);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    //sets the checkbox of a photo and keeps the list of files to delete and their size in step
    private void markImage(ImageItem item, boolean checked) {
        // Tab 0 selects the exact-duplicates list and size total; any other tab selects the
        // similar ones.
        item.setImageCheckBox(checked);
        boolean exact = GlobalVarsAndFunc.getTabSelected() == 0;
        List<ImageItem> toBeDeleted = exact ? GlobalVarsAndFunc.file_To_Be_Deleted_Exact
                : GlobalVarsAndFunc.file_To_Be_Deleted_Similar;
        if (checked) {
            // The contains check keeps a photo from being listed or counted twice, for example
            // when the group box is checked while photo 1 is already marked.
            if (!toBeDeleted.contains(item)) {
                toBeDeleted.add(item);
                if (exact) {
                    GlobalVarsAndFunc.addSizeExact(item.getSizeOfTheFile());
                } else {
                    GlobalVarsAndFunc.addSizeSimilar(item.getSizeOfTheFile());
                }
            }
        } else {
            // remove returns false for a photo that was never listed, so the size is only
            // subtracted for photos that were added.
            if (toBeDeleted.remove(item)) {
                if (exact) {
                    GlobalVarsAndFunc.subSizeExact(item.getSizeOfTheFile());
                } else {
                    GlobalVarsAndFunc.subSizeSimilar(item.getSizeOfTheFile());
                }
            }
        }
    }

    /**
     * Chooses the listener method by the same tab test as markImage, so the count refreshed is the
     * one just changed.
     */
    private void updateMarked() {
        if (GlobalVarsAndFunc.getTabSelected() == 0) {
            markedListener.updateMarkedExact();
        } else {
            markedListener.updateMarkedSimilar();
        }
    }
}
