/*
 * Shows the groups of exact duplicate photos in a RecyclerView, ordered by the saved sort
 * preference, and lets the user mark or unmark every copy, clear exceptions, sort, open settings,
 * rescan, or go home. The marked files and their total size live in static fields of
 * GlobalVarsAndFunc, which setCheckBox rebuilds and the marked label reads. The group list and
 * scroll position are held in static fields here, so they outlive a single fragment instance.
 * onCreateView must run before any menu action, because those actions use the view, activity,
 * layout manager and read permission it sets up.
 */
package com.pelbero.remoduplicatephotosremover.duplicatesphotosfragment;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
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

/**
 * Acts as its own MarkedListener, so the adapter and the sort dialog call back into it to refresh
 * the activity's counters; only the exact-duplicate callbacks do anything.
 */
public class ExactDuplicates extends Fragment implements MarkedListener {




    /**
     * Taken from GlobalVarsAndFunc once in the constructor and passed to every adapter and to the
     * sort dialog.
     */
    private Picasso imageLoader;
    private DisplayImageOptions options;

    private TextView marked;
    Context eDContext;
    Activity eActivity;
    IndividualGroupAdapter individualGroupAdapter;
    public static RecyclerView recyclerViewForIndividualGrp;
    /**
     * The sorted groups currently shown; if the saved sort preference matches none of the four
     * branches in onCreateView, it keeps whatever an earlier instance stored, or stays null.
     */
    public static List<IndividualGroup> groupOfDupes;
    private TextView duplicateFound;
    public static View view;
    LinearLayoutManager mLayoutManager;
    /**
     * Chosen in onCreateView and read later by the rescan action and the permission result, so
     * those depend on onCreateView having run first.
     */
    private static String ReadPermission;
    /**
     * Saved scroll state; -1 means no position has been saved yet, which onResume checks before
     * restoring.
     */
    public static int index = -1;
    public static int top = -1;

    public ExactDuplicates() {
        imageLoader = GlobalVarsAndFunc.getImageLoadingInstance();
        this.options = GlobalVarsAndFunc.getOptions();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Android 13 (TIRAMISU) and later check the media-images permission; older versions check
        // external-storage read.
        if (GlobalVarsAndFunc.CURRENT_OS_VERSION >= Build.VERSION_CODES.TIRAMISU) {
            ReadPermission = READ_MEDIA_IMAGES;
        } else {
            ReadPermission = READ_EXTERNAL_STORAGE;
        }

        view = inflater.inflate(R.layout.exactphotos, container, false);
        eActivity = getActivity();
        // The application context, not the activity, is used for the adapter, the layout manager
        // and preference reads.
        eDContext = eActivity.getApplicationContext();
        // Runs after eActivity is set, because the views it looks up belong to the activity's
        // layout rather than this fragment's inflated view.
        initUi();


        // Each branch reads the raw exact groups from GlobalVarsAndFunc and pairs a preference
        // value with one PopUpDialog sort method, e.g. DATE_UP goes to sortByDateDescending.
        if (GlobalVarsAndFunc.getSortBy(eDContext).equalsIgnoreCase(GlobalVarsAndFunc.DATE_UP)) {
            groupOfDupes = PopUpDialog.sortByDateDescending(GlobalVarsAndFunc.getGroupOfDuplicatesExact());
        } else if (GlobalVarsAndFunc.getSortBy(eDContext).equalsIgnoreCase(GlobalVarsAndFunc.DATE_DOWN)) {
            groupOfDupes = PopUpDialog.sortByDateAscending(GlobalVarsAndFunc.getGroupOfDuplicatesExact());
        } else if (GlobalVarsAndFunc.getSortBy(eDContext).equalsIgnoreCase(GlobalVarsAndFunc.SIZE_UP)) {
            groupOfDupes = PopUpDialog.sortBySizeDescending(GlobalVarsAndFunc.getGroupOfDuplicatesExact());
        } else if (GlobalVarsAndFunc.getSortBy(eDContext).equalsIgnoreCase(GlobalVarsAndFunc.SIZE_DOWN)) {
            groupOfDupes = PopUpDialog.sortBySizeAscending(GlobalVarsAndFunc.getGroupOfDuplicatesExact());
        }

        // setCheckBox(false) empties the marked set and its size total before the first display,
        // so a new list always starts with nothing marked.
        individualGroupAdapter = new IndividualGroupAdapter(eDContext, eActivity, setCheckBox(false), this, imageLoader, options);

        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_exact);
        mLayoutManager = new LinearLayoutManager(eDContext);
        recyclerViewForIndividualGrp.setLayoutManager(mLayoutManager);
        recyclerViewForIndividualGrp.setAdapter(individualGroupAdapter);
        individualGroupAdapter.notifyDataSetChanged();

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        return view;
    }

    private void initUi() {
        marked = eActivity.findViewById(R.id.marked);
        duplicateFound = eActivity.findViewById(R.id.dupes_found);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the first visible adapter position and its pixel offset below the padding; e.g.
        // item 3 whose top is at -40 with 8 px top padding saves index 3 and top -48.
        index = mLayoutManager.findFirstVisibleItemPosition();
        View startView = recyclerViewForIndividualGrp.getChildAt(0);
        // An empty list has no child at 0, so the offset falls back to 0.
        top = (startView == null) ? 0 : (startView.getTop() - recyclerViewForIndividualGrp.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved position is static, so it can also come from an earlier instance of this
        // fragment.
        if (index != -1) {
            mLayoutManager.scrollToPositionWithOffset(index, top);
        }
    }


    @Override
    public void photosCleanedExact(int cleanedExact) {
    }

    @Override
    public void photosCleanedSimilar(int cleanedSimilar) {

    }

    @Override
    public void updateDuplicateFoundExact(int duplicatesFoundExact) {
        // The count is appended straight after the string resource, so any separator must be part
        // of that resource.
        duplicateFound.setText(getString(R.string.Duplicates_Found) + duplicatesFoundExact);
    }

    @Override
    public void updateDuplicateFoundSimilar(int duplicatesFoundSimilar) {

    }

    @Override
    public void updateMarkedExact() {
        // Shows how many files are in the exact delete set, followed by the size string from
        // GlobalVarsAndFunc in parentheses.
        marked.setText(getString(R.string.marked) + GlobalVarsAndFunc.file_To_Be_Deleted_Exact.size() + " (" + GlobalVarsAndFunc.sizeInString() + ")");
    }

    @Override
    public void updateMarkedSimilar() {

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_1, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // Going home first clears the similar-duplicate groups, then starts MainActivity with a
        // slide animation and finishes the current activity.
        if (id == R.id.action_home) {
            Log.d("home", "homeredarect ");
            GlobalVarsAndFunc.clearGroupOfDuplicatesSimilar();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bndlanimation = ActivityOptionsCompat
                    .makeCustomAnimation(eDContext, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            eActivity.startActivity(intent, bndlanimation);
            eActivity.finish();
            return true;

        } else if (id == R.id.action_rescan) {
            GlobalVarsAndFunc.clearGroupOfDuplicatesSimilar();
            // Above API 22, runtime permission is checked, and only ReadPermission decides whether
            // to ask; the request includes the write permission and uses request code 1, which
            // onRequestPermissionsResult checks.
            if (GlobalVarsAndFunc.CURRENT_OS_VERSION > Build.VERSION_CODES.LOLLIPOP_MR1) {

                if ((ContextCompat.checkSelfPermission(getActivity(),
                        ReadPermission) != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, ReadPermission}, 1);
                } else {
                    CommonlyUsed.logmsg("Notify flag -2: " + GlobalVarsAndFunc.getNotifyDupesFlag(getActivity()));
                    callScanningActivity();
                }
            } else {
                callScanningActivity();
            }


            return true;
        } else if (id == R.id.action_sort_by) {
            // The sort and clear-exception branches do not return early; like settings, they end
            // at the super call.
            sortBy();
        } else if (id == R.id.action_clear_exception) {
            clearException();
        } else if (id == R.id.action_selectall) {
            exactSelectAllAndDeselectAll(true);
            return true;
        } else if (id == R.id.action_deselectall) {
            exactSelectAllAndDeselectAll(false);
            return true;
        } else if (id == R.id.action_setting) {
            new PopUpDialog(eDContext, eActivity).matchingLevelPopUpDialog(0);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Exceptions are only cleared when the stored exact list has items; in that case the similar
     * list is cleared too, and the emptied list is written back through the setter so the stored
     * value is updated.
     */
    private void clearException() {
        CommonlyUsed.logmsg("What is these: " + GlobalVarsAndFunc.getLockExactPhotos(eDContext));
        if (GlobalVarsAndFunc.getLockExactPhotos(eDContext) != null) {
            if (GlobalVarsAndFunc.getLockExactPhotos(eDContext).size() > 0) {
                ArrayList<ImageItem> exactExceptions = GlobalVarsAndFunc.getLockExactPhotos(eDContext);
                exactExceptions.clear();
                GlobalVarsAndFunc.setLockExactPhotos(eDContext, exactExceptions);
                checkExceptionSimilar();
                CommonlyUsed.showmsg(eDContext, getString(R.string.Exceptions_are_cleared_successfully));
            } else {
                CommonlyUsed.showmsg(eDContext, getString(R.string.Exceptions_are_not_found));
            }
        } else {
            CommonlyUsed.showmsg(eDContext, getString(R.string.Exceptions_are_not_found));
        }
    }

    /**
     * Clears the similar exceptions only if some exist, and writes the emptied list back the same
     * way.
     */
    private void checkExceptionSimilar() {
        if (GlobalVarsAndFunc.getLockSimilarPhotos(eDContext) != null && GlobalVarsAndFunc.getLockSimilarPhotos(eDContext).size() > 0) {
            ArrayList<ImageItem> similarExceptions = GlobalVarsAndFunc.getLockSimilarPhotos(eDContext);
            similarExceptions.clear();
            GlobalVarsAndFunc.setLockSimilarPhotos(eDContext, similarExceptions);
        }
    }

    private void sortBy() {
        CommonlyUsed.logmsg("Sort by in exact!!!");
        // Hands the dialog the unsorted exact groups and this fragment as the listener, so the
        // dialog redoes the ordering and display itself.
        new PopUpDialog(eDContext, eActivity).sortBy(eDContext, eActivity, GlobalVarsAndFunc.getGroupOfDuplicatesExact(), this, imageLoader, options);
    }

    /**
     * Builds a new adapter and layout manager instead of changing the current ones, so the list
     * jumps back to the top and the saved scroll position no longer applies.
     */
    private void exactSelectAllAndDeselectAll(boolean checkBoxState) {
        individualGroupAdapter = new IndividualGroupAdapter(eDContext, eActivity, setCheckBox(checkBoxState), this, imageLoader, options);
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_exact);
        mLayoutManager = new LinearLayoutManager(eDContext);
        recyclerViewForIndividualGrp.setLayoutManager(mLayoutManager);
        recyclerViewForIndividualGrp.setAdapter(individualGroupAdapter);
        individualGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the exact delete set from scratch: it clears the set and the size total, keeps the
     * first image of each group unmarked, and sets every other image to the given state. With
     * true, groups of 3 and 2 images mark 2 + 1 = 3 files and add their sizes. The group and image
     * objects in groupOfDupes are changed in place, and the returned list holds those same
     * objects. If groupOfDupes is null or empty, the totals are reset but the marked label is not
     * refreshed.
     */
    private List<IndividualGroup> setCheckBox(boolean setCheckBoxBooleanValue) {
        List<IndividualGroup> individualGroups = new ArrayList<>();
        GlobalVarsAndFunc.file_To_Be_Deleted_Exact.clear();
        GlobalVarsAndFunc.size_Of_File_Exact = 0;
        if (groupOfDupes != null) {
            for (int groupIndex = 0; groupIndex < groupOfDupes.size(); groupIndex++) {
                IndividualGroup individualGroup = groupOfDupes.get(groupIndex);
                individualGroup.setGroupSetCheckBox(setCheckBoxBooleanValue);
                List<ImageItem> images = new ArrayList<>();
                for (int imageIndex = 0; imageIndex < individualGroup.getIndividualGrpOfDupes().size(); imageIndex++) {
                    ImageItem img = individualGroup.getIndividualGrpOfDupes().get(imageIndex);
                    // The first image of a group is always the copy kept, so it can never be
                    // marked, even by select-all.
                    if (imageIndex == 0) {
                        img.setImageCheckBox(false);
                        images.add(img);
                    } else {
                        if (setCheckBoxBooleanValue) {
                            GlobalVarsAndFunc.file_To_Be_Deleted_Exact.add(img);
                            GlobalVarsAndFunc.addSizeExact(img.getSizeOfTheFile());
                            // The label is refreshed after each added file, so it ends up showing
                            // the final count and size.
                            updateMarkedExact();
                        } else {
                            updateMarkedExact();
                        }
                        img.setImageCheckBox(setCheckBoxBooleanValue);
                        images.add(img);
                    }
                }
                individualGroup.setIndividualGrpOfDupes(images);
                individualGroups.add(individualGroup);
            }
        }
        return individualGroups;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The rationale toast or the settings dialog appears only when both write and read
        // permission are denied; otherwise the rescan goes ahead.
        if (requestCode == 1) {
            if ((ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) &&
                    ContextCompat.checkSelfPermission(getActivity(),
                            ReadPermission) != PackageManager.PERMISSION_GRANTED) {
                // When a rationale should be shown, only a toast appears; otherwise the user is
                // told to enable the permission in system settings.
                if ((ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        ReadPermission))) {
                    CommonlyUsed.showmsg(getActivity(), getString(R.string.you_have_denied_permission_message));
                } else {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                    alertDialogBuilder.setMessage(getString(R.string.pls_enable_permission)).setCancelable(false)
                            .setPositiveButton(getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        // Opens this app's details page in system settings and
                                        // finishes the activity, so the user comes back to a fresh
                                        // start.
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                            intent.setData(uri);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setTitle(getString(R.string.grant_permission));
                    alertDialog.show();

                }
            } else {
                CommonlyUsed.logmsg("Notify flag -1: " + GlobalVarsAndFunc.getNotifyDupesFlag(getActivity()));
                callScanningActivity();
            }
        }
    }

    /**
     * Before the scan starts, clears the cancel flag, the delete set, the size total, the one-time
     * popup flag, the memory-regained text and the exact duplicate total. The current activity is
     * then finished, so this screen does not stay on the back stack.
     */
    private void callScanningActivity() {
        GlobalVarsAndFunc.setCancelFlag(eDContext, false);
        GlobalVarsAndFunc.file_To_Be_Deleted_Exact.clear();
        GlobalVarsAndFunc.size_Of_File_Exact = 0;
        GlobalVarsAndFunc.ONE_TIME_POPUP = false;
        GlobalVarsAndFunc.setMemoryRegainedExact("");
        GlobalVarsAndFunc.setTotalDuplicatesExact(0);
        Intent intent = new Intent(getActivity(), ScanningForDuplicates.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bndlanimation = ActivityOptionsCompat
                .makeCustomAnimation(eDContext, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        eActivity.startActivity(intent, bndlanimation);
        eActivity.finish();
    }
}
