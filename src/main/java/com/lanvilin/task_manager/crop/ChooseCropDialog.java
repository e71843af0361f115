/*
 * Builds the picker once in the constructor, then rebuilds its list adapter after every search.
 * setAdapter makes a new CropAdapter or CategoryAdapter each time and hands it selectedId and
 * selectListener, so both setters keep their values in fields as well as on the current adapter.
 * The add button either sends the user to CropActivity or asks for a new group name and reports
 * that group's id the way a tap would.
 */
package com.lanvilin.task_manager.crop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.categories.CategoryAdapter;
import com.lanvilin.task_manager.categories.CategoryLoader;
import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.lanvilin.task_manager.core.search.SearchView;
import com.lanvilin.task_manager.tasks.AlertDialogHandler;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.objects.response.CropEntity;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog builder that lists crops (isCrop) or field groups under a search field. A tap reports
 * the foId to the select listener, or to the activity when it is a SelectListener. Whoever shows
 * the dialog stores it through setAlertDialog so the picker can be dismissed later.
 */
public class ChooseCropDialog extends AlertDialog.Builder
        implements View.OnClickListener, SearchListener, AlertDialogHandler {

    private final Activity activity;
    private final boolean isCrop;
    private final ListView listView;
    private final TextView tvNewGroup;
    /**
     * Null until setAlertDialog runs; while it stays null, every dismiss here is skipped and
     * getAlertDialog returns null.
     */
    private AlertDialog alertDialog;
    /**
     * Used only by the crop picker; holds the current, possibly filtered, crops.
     */
    private List<CropEntity> crops;
    private CropAdapter cropAdapter;
    private CategoryLoader categoryLoader;
    private CategoryAdapter categoryAdapter;
    private SelectListener selectListener;
    /**
     * -1 until setSelectedId runs; passed to each new adapter as its selected filter id.
     */
    private int selectedId = -1;

    public ChooseCropDialog(Activity activity, boolean isCrop) {
        this(activity, isCrop, false);
    }

    /**
     * @param isAddNoGroup puts the "no group" entry on top of the group list
     */
    public ChooseCropDialog(Activity activity, boolean isCrop, boolean isAddNoGroup) {
        this(activity, isCrop, isAddNoGroup, true);
    }

    /**
     * @param isShowAddButton shows the button that adds a crop or a group
     */
    public ChooseCropDialog(Activity activity, boolean isCrop, boolean isAddNoGroup, boolean isShowAddButton) {
        super(activity);
        this.activity = activity;
        this.isCrop = isCrop;
        // Inflated without a parent; setView at the end makes it the dialog body.
        final View view = activity.getLayoutInflater().inflate(R.layout.choose_crop, null);
        LinearLayout llSearchContainer = view.findViewById(R.id.ll_search_panel_holder);
        listView = view.findViewById(R.id.lv);
        tvNewGroup = view.findViewById(R.id.tv_new_group);

        // The search field's header names what is picked, crop or group, in translated text.
        String header = LocalizationUtilKt.translate(activity.getString(isCrop ? R.string.crop : R.string.group));
        SearchView searchView = new SearchView(activity, this, header);
        llSearchContainer.addView(searchView.getView());

        if (isCrop) {
            // All crops are read at once; a later search replaces this list with a filtered one.
            crops = Arrays.asList(CropDBHelper.getCrops(activity.getContentResolver()));
        } else {
            categoryLoader = new CategoryLoader(activity, CategoryTypeHelper.CategoryTypeEnum.ORG_FIELD);
            if (isAddNoGroup) {
                categoryLoader.addItemToList(HandbookCategoryEntity.getNoGroupEntity(activity.getApplicationContext()));
            }
        }
        // The first adapter is built while selectedId is -1 and selectListener is null; the
        // setters fill them in later.
        setAdapter();

        // Visibility follows isShowAddButton; hideAddButton can still hide it after construction.
        tvNewGroup.setVisibility(isShowAddButton ? View.VISIBLE : View.GONE);
        tvNewGroup.setOnClickListener(this);
        setCancelable(true);
        setView(view);
    }

    /**
     * Replaces the list's adapter with a new one over the current crops or loader, carrying over
     * selectedId and selectListener. search calls it after each query, so values set through the
     * setters must live in fields to survive.
     */
    private void setAdapter() {
        if (isCrop) {
            cropAdapter = new CropAdapter(activity, crops);
            cropAdapter.setSelectedFilterId(selectedId);
            cropAdapter.setSelectListener(selectListener);
            listView.setAdapter(cropAdapter);
        } else {
            categoryAdapter = new CategoryAdapter(activity, categoryLoader);
            categoryAdapter.setSelectedFilterId(selectedId);
            categoryAdapter.setSelectListener(selectListener);
            listView.setAdapter(categoryAdapter);
        }
    }

    /**
     * True for the crop picker, false for the group picker.
     */
    public boolean isCrop() {
        return isCrop;
    }

    public void hideAddButton() {
        tvNewGroup.setVisibility(View.GONE);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        // Only the adapter of this picker's kind exists; the other stays null and is skipped.
        if (cropAdapter != null) cropAdapter.setSelectedFilterId(selectedId);
        if (categoryAdapter != null) categoryAdapter.setSelectedFilterId(selectedId);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
        if (cropAdapter != null) cropAdapter.setSelectListener(selectListener);
        if (categoryAdapter != null) categoryAdapter.setSelectListener(selectListener);
    }

    /**
     * Crops are added on the crops screen; a group is added here by name and picked at once.
     */
    @Override
    public void onClick(View view) {
        // The crop picker hands adding over to CropActivity and closes itself if its dialog was
        // stored.
        if (isCrop) {
            activity.startActivity(new Intent(activity, CropActivity.class));
            if (alertDialog != null) alertDialog.dismiss();
            return;
        }
        // Group path: asks for a name in a second dialog over the picker.
        final EditText etName = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle(LocalizationUtilKt.translate(activity.getString(R.string.group)))
                .setView(etName)
                .setPositiveButton(LocalizationUtilKt.translate(activity.getString(R.string.common_ok)), (dialog, which) -> {
                    String name = etName.getText().toString().trim();
                    // A blank or all-space name adds nothing.
                    if (name.isEmpty()) return;
                    // Looks the group up by name; -1 from the helper stops here without reporting
                    // anything.
                    long groupId = DBHelper.FIELD_DB_HELPER.getFieldGroupId(activity.getContentResolver(), name);
                    if (groupId == -1) return;
                    // The id goes to the same receiver as a tap, selectListener first, else the
                    // activity; the picker stays open for that receiver to dismiss.
                    if (selectListener != null) {
                        selectListener.onSelect((int) groupId);
                    } else if (activity instanceof SelectListener) {
                        ((SelectListener) activity).onSelect((int) groupId);
                    }
                })
                .setNegativeButton(LocalizationUtilKt.translate(activity.getString(R.string.common_cancel)), null)
                .show();
    }

    /**
     * Nothing to do when search opens; the list changes only in search.
     */
    @Override
    public void startSearch() {
    }

    /**
     * Case-insensitive substring match on the name; an empty query restores the full list.
     */
    @Override
    public void search(String query) {
        // Crops are re-read from the database on each query; for example "whe" keeps "Wheat" and
        // "Buckwheat", while an empty query restores all of them.
        if (isCrop) {
            List<CropEntity> all = Arrays.asList(CropDBHelper.getCrops(activity.getContentResolver()));
            if (query.isEmpty()) {
                crops = all;
            } else {
                crops = new ArrayList<>();
                for (CropEntity crop : all) {
                    if (crop.getName().toLowerCase().contains(query.toLowerCase())) {
                        crops.add(crop);
                    }
                }
            }
        } else if (query.isEmpty()) {
            // Group filtering is left to the loader, which clears or applies the query.
            categoryLoader.clearSearch();
        } else {
            categoryLoader.search(query);
        }
        setAdapter();
    }

    @Override
    public void endSearch() {
    }

    @Override
    public void refreshList() {
    }

    @Override
    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    /**
     * Called by whoever shows the built dialog; without this call onClick cannot dismiss the
     * picker.
     */
    @Override
    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }
}
