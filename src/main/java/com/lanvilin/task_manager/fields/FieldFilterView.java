/*
 * Keeps the field list's crop, group and season filters in default shared preferences under
 * FIELD_CROP_ID, FIELD_GROUP_ID and FIELD_SEASON_ID, with -1 meaning unset. A click on a filter
 * item records the filter being edited in filterType and opens a chooser dialog. setFilter stores
 * a chosen id under the key picked by filterType and reruns the search with an empty query, while
 * discardFilter resets only that key. refreshFilter reads the three keys back to style the items
 * and the menu icon. The open chooser is held in one of two fields until onDismiss or
 * onFilterChange clears it.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.lanvilin.task_manager.crop.ChooseCropDialog;
import com.lanvilin.task_manager.dialogs.ChooseAdapter;
import com.lanvilin.task_manager.dialogs.ChooseDialog;
import com.lanvilin.task_manager.utils.BaseFilterView;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonDBHelper;
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonsEntity;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.FilterType;
import com.alvorix.lanvilin.filters.FilterItemView;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;

import java.util.List;

public class FieldFilterView extends BaseFilterView {
    /**
     * Id of the extra first season entry; being -1, the unset value, choosing it stores -1, so
     * refreshFilter shows no season filter.
     */
    public static int SHOW_ALL_SEASON = -1;
    private FilterItemView fiCrop, fiGroup, fiSeason;
    /**
     * Holds the open chooser: crop and group use chooseCropDialog, season uses chooseDialog;
     * isFilterActive treats a non-null field as an open dialog.
     */
    private ChooseCropDialog chooseCropDialog;
    private ChooseDialog<SeasonsEntity> chooseDialog;
    /**
     * Passed to each chooser when it opens, so a later call to setSelectListener only reaches
     * dialogs opened after it.
     */
    private SelectListener selectListener;

    public FieldFilterView(Activity activity) {
        super(activity, R.layout.field_filter_view);
        fiCrop = view.findViewById(R.id.fi_crop);
        fiCrop.setOnClickListener(this);
        fiGroup = view.findViewById(R.id.fi_group);
        fiSeason = view.findViewById(R.id.fi_season);
        fiGroup.setOnClickListener(this);
        fiSeason.setOnClickListener(this);
        refreshFilter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fi_crop:
                // The crop filter is only available once a season is chosen
                if (lanviLinSettings.getPref("FIELD_SEASON_ID", -1) != -1) {
                    // filterType must be set before the dialog opens, because setFilter,
                    // discardFilter and onDismiss choose the preference key and dialog field from
                    // it.
                    filterType = FilterType.CROP;
                    chooseCropDialog = new ChooseCropDialog(activity, true);
                    chooseCropDialog.setSelectedId(lanviLinSettings.getPref("FIELD_CROP_ID", -1));
                    chooseCropDialog.setSelectListener(selectListener);
                    setDismissListenerAndShow();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.filter_crop_msg), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.fi_group:
                filterType = FilterType.GROUP;
                // The group chooser reuses ChooseCropDialog with other flags and no add button;
                // the stored group id preselects the current choice.
                chooseCropDialog = new ChooseCropDialog(activity, false, true);
                chooseCropDialog.hideAddButton();
                chooseCropDialog.setSelectedId(lanviLinSettings.getPref("FIELD_GROUP_ID", -1));
                chooseCropDialog.setSelectListener(selectListener);
                setDismissListenerAndShow();
                break;
            case R.id.fi_season:
                filterType = FilterType.SEASON;
                chooseDialog = ChooseDialog.newInstance(LocalizationUtilKt.translate(activity.getString(R.string.select_season)));
                // The season list is read again on every click, and the Show all entry is inserted
                // at index 0 so it always comes first.
                List<SeasonsEntity> seasonsEntities = SeasonDBHelper.SEASON_DB_HELPER.getEntityList(activity.getContentResolver());
                seasonsEntities.add(0, new SeasonsEntity(SHOW_ALL_SEASON, LocalizationUtilKt.translate(activity.getString(R.string.show_all))));
                chooseDialog.setAdapter(new ChooseAdapter<SeasonsEntity>(activity, seasonsEntities, true));
                chooseDialog.setSelectedId(lanviLinSettings.getPref("FIELD_SEASON_ID", -1));
                chooseDialog.setDismissListener(this);
                chooseDialog.show(activity.getFragmentManager(), "CHOOSE_DIALOG");
                chooseDialog.setSelectListener(selectListener);
                break;
        }
        // Runs after the branch on every click, including when the crop item is refused with a
        // toast.
        super.onClick(v);
    }

    private void setDismissListenerAndShow() {
        chooseCropDialog.setOnDismissListener(this);
        chooseCropDialog.setAlertDialog(chooseCropDialog.show());
    }

    @Override
    public void cleanFilter() {
        // updateFilter's refresh may set isHasFilter to true while keys are still stored; clearing
        // it afterwards makes the flag false regardless.
        filterType = FilterType.NONE;
        updateFilter();
        isHasFilter = false;
    }

    @Override
    public void onFilterChange() {
        // Dismisses whichever chooser is open, checking the crop and group one first, and drops
        // the reference so isFilterActive turns false.
        if (chooseCropDialog != null) {
            chooseCropDialog.getAlertDialog().dismiss();
            chooseCropDialog = null;
        } else if (chooseDialog != null) {
            chooseDialog.dismiss();
            chooseDialog = null;
        }
    }

    @Override
    public boolean isFilterActive() {
        return chooseCropDialog != null || chooseDialog != null;
    }

    @Override
    public void updateFilter() {
        super.updateFilter();
        refreshFilter();
    }

    @Override
    public void setFilter(long entityId) {
        super.setFilter(entityId);
        // Ids are stored as int, so the long entityId is narrowed; with filterType NONE no key
        // matches and an empty edit is applied.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        if (filterType.equals(FilterType.CROP)) {
            editor.putInt("FIELD_CROP_ID", (int) entityId);
            CropDBHelper.getCropByFoId(activity.getContentResolver(), (int) entityId);
        } else if (filterType.equals(FilterType.GROUP)) {
            editor.putInt("FIELD_GROUP_ID", (int) entityId);
            if (HandbookCategoryEntity.NO_GROUP_ID == entityId) {
                HandbookCategoryEntity.getNoGroupEntity(activity);
            } else {
                HandbookCategoryDBHelper.getHandbookCategoryByFoId(activity.getContentResolver(), entityId);
            }
        } else if (filterType.equals(FilterType.SEASON)) {
            editor.putInt("FIELD_SEASON_ID", (int) entityId);
            SeasonsEntity seasonsEntity = SeasonDBHelper.SEASON_DB_HELPER.getEntity(activity.getContentResolver(), entityId);
        }
        editor.apply();
        // The search goes to the activity when it is a SearchListener, otherwise to searchListener
        // if set.
        if (activity instanceof SearchListener) {
            ((SearchListener) activity).search("");
        } else if (searchListener != null) {
            searchListener.search("");
        }
    }

    @Override
    protected void cancelFilter() {
        super.cancelFilter();
        // All three keys are cleared in a synchronous commit, unlike setFilter's apply, and then
        // the flag and menu icon are reset.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putInt("FIELD_CROP_ID", -1);
        editor.putInt("FIELD_GROUP_ID", -1);
        editor.putInt("FIELD_SEASON_ID", -1);
        editor.commit();
        isHasFilter = false;
        if (menuFilter != null) {
            menuFilter.setIcon(R.drawable.ic_filter);
        }
    }

    @Override
    public void refreshFilter() {
        // Only raises isHasFilter and the active icon when any key differs from -1; lowering them
        // is left to cleanFilter and cancelFilter.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        int cropId = sharedPreferences.getInt("FIELD_CROP_ID", -1);
        int groupId = sharedPreferences.getInt("FIELD_GROUP_ID", -1);
        int seasonId = sharedPreferences.getInt("FIELD_SEASON_ID", -1);
        fiCrop.setShowStyle(cropId != -1);
        fiGroup.setShowStyle(groupId != -1);
        // The season item is styled as set only when its stored value is not -1.
        fiSeason.setShowStyle(seasonId != -1);
        if (cropId != -1 || groupId != -1 || seasonId != -1) {
            isHasFilter = true;
            if (menuFilter != null) {
                menuFilter.setIcon(R.drawable.ic_filter_active);
            }
        }
    }

    @Override
    protected void discardFilter() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // Only the current filter type's key is reset; e.g. with filterType SEASON and crop id 7
        // stored, the crop item stays styled as set.
        if (filterType.equals(FilterType.CROP)) {
            editor.putInt("FIELD_CROP_ID", -1);
        }
        if (filterType.equals(FilterType.GROUP)) {
            editor.putInt("FIELD_GROUP_ID", -1);
        }
        if (filterType.equals(FilterType.SEASON)) {
            editor.putInt("FIELD_SEASON_ID", -1);
        }
        editor.commit();
        refreshFilter();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the dialog field matching filterType; with NONE neither reference is cleared.
        if (filterType.equals(FilterType.CROP)) {
            chooseCropDialog = null;
        } else if (filterType.equals(FilterType.GROUP)) {
            chooseCropDialog = null;
        } else if (filterType.equals(FilterType.SEASON)) {
            chooseDialog = null;
        }
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

}
