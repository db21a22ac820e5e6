/*
 * Shows the similar-duplicate groups held in GlobalVarsAndFunc as a list with checkboxes, and
 * keeps the host activity's marked and found counters in step. onCreateView sorts the groups by
 * the saved sort choice and passes them to showGroups. showGroups rebuilds the adapter after
 * setCheckBox has reset and refilled the shared marked list and its size total. Of the
 * MarkedListener callbacks, only the similar ones do anything. The options menu goes home, rescans
 * (asking for read permission first when needed), sorts, clears exceptions, marks or unmarks all,
 * or opens the matching level dialog.
 */
package com.pelbero.remoduplicatephotosremover.duplicatesphotosfragment;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.activity.MainActivity;
import com.pelbero.remoduplicatephotosremover.activity.ScanningForDuplicates;
import com.pelbero.remoduplicatephotosremover.adapters.IndividualGroupAdapter;
import com.pelbero.remoduplicatephotosremover.beans.ImageItem;
import com.pelbero.remoduplicatephotosremover.beans.IndividualGroup;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;
import com.pelbero.remoduplicatephotosremover.listenser.MarkedListener;
import com.pelbero.remoduplicatephotosremover.utility.PopUpDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

//The similar tab: the twin of ExactDuplicates on the similar duplicates.
public class SimilarDuplicates extends Fragment implements MarkedListener {

    /**
     * The loader and the options are fetched once, in the constructor, and are passed to every
     * adapter and to the sort dialog.
     */
    private Picasso imageLoader;
    private DisplayImageOptions options;

    private TextView marked;
    private TextView duplicateFound;
    Context sDContext;
    Activity sActivity;
    IndividualGroupAdapter individualGroupAdapter;
    /**
     * Public and static, so there is one reference for all instances; it is replaced each time
     * onCreateView runs.
     */
    public static RecyclerView recyclerViewForIndividualGrp;
    private List<IndividualGroup> groupOfDupes;
    private View view;
    /**
     * Static, and set only in onCreateView. The rescan branch of onOptionsItemSelected reads it,
     * so the view must have been created first.
     */
    private static String ReadPermission;

    public SimilarDuplicates() {
        imageLoader = GlobalVarsAndFunc.getImageLoadingInstance();
        this.options = GlobalVarsAndFunc.getOptions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // From Android 13 (TIRAMISU) on, photos are read under READ_MEDIA_IMAGES; older versions
        // use READ_EXTERNAL_STORAGE.
        ReadPermission = GlobalVarsAndFunc.CURRENT_OS_VERSION >= Build.VERSION_CODES.TIRAMISU ? READ_MEDIA_IMAGES : READ_EXTERNAL_STORAGE;

        view = inflater.inflate(R.layout.similarphotos, container, false);
        sActivity = getActivity();
        sDContext = sActivity.getApplicationContext();
        // Both labels are looked up in the activity's layout, not in this fragment's view.
        // findViewById gives null when the activity has no such id.
        marked = sActivity.findViewById(R.id.marked);
        duplicateFound = sActivity.findViewById(R.id.dupes_found);

        // If the saved value matches none of the four constants, groupOfDupes keeps its earlier
        // value. On a first create that value is null, and setCheckBox then yields an empty list.
        String sortBy = GlobalVarsAndFunc.getSortBy(sDContext);
        if (sortBy.equalsIgnoreCase(GlobalVarsAndFunc.DATE_UP)) {
            groupOfDupes = PopUpDialog.sortByDateDescending(GlobalVarsAndFunc.getGroupOfDuplicatesSimilar());
        } else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunc.DATE_DOWN)) {
            groupOfDupes = PopUpDialog.sortByDateAscending(GlobalVarsAndFunc.getGroupOfDuplicatesSimilar());
        } else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunc.SIZE_UP)) {
            groupOfDupes = PopUpDialog.sortBySizeDescending(GlobalVarsAndFunc.getGroupOfDuplicatesSimilar());
        } else if (sortBy.equalsIgnoreCase(GlobalVarsAndFunc.SIZE_DOWN)) {
            groupOfDupes = PopUpDialog.sortBySizeAscending(GlobalVarsAndFunc.getGroupOfDuplicatesSimilar());
        }

        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_similar);
        recyclerViewForIndividualGrp.setLayoutManager(new LinearLayoutManager(sDContext));
        // The list starts with nothing marked; this also empties the shared marked list.
        showGroups(false);

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void photosCleanedExact(int cleanedExact) {
    }

    @Override
    public void photosCleanedSimilar(int cleanedSimilar) {
    }

    @Override
    public void updateDuplicateFoundExact(int duplicatesFoundExact) {
    }

    @Override
    public void updateDuplicateFoundSimilar(int duplicatesFoundSimilar) {
        // The number comes from the caller and is appended after the localized label.
        duplicateFound.setText(getString(R.string.Duplicates_Found) + duplicatesFoundSimilar);
    }

    @Override
    public void updateMarkedExact() {
    }

    @Override
    public void updateMarkedSimilar() {
        // The count is the size of the shared similar marked list; the size text comes from
        // GlobalVarsAndFunc.sizeInString().
        marked.setText(getString(R.string.marked) + GlobalVarsAndFunc.file_To_Be_Deleted_Similar.size() + " (" + GlobalVarsAndFunc.sizeInString() + ")");
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_1, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_home) {
            // The similar groups are cleared before MainActivity starts and this activity
            // finishes.
            GlobalVarsAndFunc.clearGroupOfDuplicatesSimilar();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sActivity.startActivity(intent, ActivityOptionsCompat
                    .makeCustomAnimation(sDContext, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            sActivity.finish();
            return true;
        } else if (id == R.id.action_rescan) {
            GlobalVarsAndFunc.clearGroupOfDuplicatesSimilar();
            // Runtime permission is checked only above API 22. Without it, both permissions are
            // requested with request code 1 and no scan starts here. The result goes to the
            // activity's permission callback.
            if (GlobalVarsAndFunc.CURRENT_OS_VERSION > Build.VERSION_CODES.LOLLIPOP_MR1
                    && ContextCompat.checkSelfPermission(sActivity, ReadPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(sActivity, new String[]{WRITE_EXTERNAL_STORAGE, ReadPermission}, 1);
            } else {
                callScanningActivity();
            }
            return true;
        } else if (id == R.id.action_sort_by) {
            // This branch has no return, so the sort and settings items fall through to super's
            // result. The dialog gets the shared unsorted list and this fragment as its listener.
            new PopUpDialog(sDContext, sActivity).sortBy(sDContext, sActivity, GlobalVarsAndFunc.getGroupOfDuplicatesSimilar(), this, imageLoader, options);
        } else if (id == R.id.action_clear_exception) {
            clearException();
        } else if (id == R.id.action_selectall) {
            showGroups(true);
            return true;
        } else if (id == R.id.action_deselectall) {
            showGroups(false);
            return true;
        } else if (id == R.id.action_setting) {
            new PopUpDialog(sDContext, sActivity).matchingLevelPopUpDialog(0);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both the similar and the exact exception lists are cleared if either one is non-empty. A
     * null list counts as empty.
     */
    private void clearException() {
        ArrayList<ImageItem> similarExceptions = GlobalVarsAndFunc.getLockSimilarPhotos(sDContext);
        ArrayList<ImageItem> exactExceptions = GlobalVarsAndFunc.getLockExactPhotos(sDContext);
        if ((similarExceptions != null && similarExceptions.size() > 0) || (exactExceptions != null && exactExceptions.size() > 0)) {
            GlobalVarsAndFunc.setLockSimilarPhotos(sDContext, new ArrayList<ImageItem>());
            GlobalVarsAndFunc.setLockExactPhotos(sDContext, new ArrayList<ImageItem>());
            CommonlyUsed.showmsg(sDContext, getString(R.string.Exceptions_are_cleared_successfully));
        } else {
            CommonlyUsed.showmsg(sDContext, getString(R.string.Exceptions_are_not_found));
        }
    }

    //Shows the groups with all photos but each group's first marked (select all) or none marked.
    private void showGroups(boolean checkBoxState) {
        individualGroupAdapter = new IndividualGroupAdapter(sDContext, sActivity, setCheckBox(checkBoxState), this, imageLoader, options);
        recyclerViewForIndividualGrp.setAdapter(individualGroupAdapter);
        individualGroupAdapter.notifyDataSetChanged();
    }

    /**
     * The shared marked list and its size are cleared first, so repeated calls never add a photo
     * twice. Each group object is changed in place. Example: with select all, a group of three
     * photos leaves photo 0 unmarked, while photos 1 and 2 are marked and their sizes added to the
     * similar total.
     */
    private List<IndividualGroup> setCheckBox(boolean setCheckBoxBooleanValue) {
        List<IndividualGroup> individualGroups = new ArrayList<>();
        GlobalVarsAndFunc.file_To_Be_Deleted_Similar.clear();
        GlobalVarsAndFunc.size_Of_File_Similar = 0;
        if (groupOfDupes != null) {
            for (IndividualGroup individualGroup : groupOfDupes) {
                individualGroup.setGroupSetCheckBox(setCheckBoxBooleanValue);
                List<ImageItem> images = individualGroup.getIndividualGrpOfDupes();
                for (int i = 0; i < images.size(); i++) {
                    ImageItem img = images.get(i);
                    img.setImageCheckBox(i != 0 && setCheckBoxBooleanValue);
                    if (img.isImageCheckBox()) {
                        GlobalVarsAndFunc.file_To_Be_Deleted_Similar.add(img);
                        GlobalVarsAndFunc.addSizeSimilar(img.getSizeOfTheFile());
                    }
                }
                individualGroups.add(individualGroup);
            }
        }
        // The label is refreshed only when the selected tab is not 0, the tab value that
        // DeleteSingleImageFile treats as exact.
        if (GlobalVarsAndFunc.getTabSelected() != 0) {
            updateMarkedSimilar();
        }
        return individualGroups;
    }

    /**
     * All similar-scan state is reset (cancel flag, marked list, size, one-time popup, memory
     * regained, total). Then ScanningForDuplicates starts with "similarScan" set to true, and this
     * activity finishes.
     */
    private void callScanningActivity() {
        GlobalVarsAndFunc.setCancelFlag(sDContext, false);
        GlobalVarsAndFunc.file_To_Be_Deleted_Similar.clear();
        GlobalVarsAndFunc.size_Of_File_Similar = 0;
        GlobalVarsAndFunc.ONE_TIME_POPUP = false;
        GlobalVarsAndFunc.setMemoryRegainedSimilar("");
        GlobalVarsAndFunc.setTotalDuplicatesSimilar(0);
        Intent intent = new Intent(getActivity(), ScanningForDuplicates.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("similarScan", true);
        sActivity.startActivity(intent, ActivityOptionsCompat
                .makeCustomAnimation(sDContext, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
        sActivity.finish();
    }
}
