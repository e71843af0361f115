/*
 * Keeps the POI list's filter in the default shared preferences and drives the four filter chips
 * for field, date, group and type. A chip click records filterType and opens that chip's chooser,
 * preset with the stored selection. When the user picks a value, setFilter writes the key for that
 * filterType, re-styles the chips, dismisses the chooser and asks the activity to search again.
 * refreshFilter rebuilds the chip styles and the menu icon from the stored values, where -1 means
 * unset. setFilter, discardFilter, onFilterChange and onDismiss all branch on filterType, so
 * onClick must set it before a dialog reports back.
 */
package com.lanvilin.task_manager.poi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.lanvilin.task_manager.dialogs.ChooseAdapter;
import com.lanvilin.task_manager.dialogs.ChooseDialog;
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorDialog;
import com.lanvilin.task_manager.fields.ChooseFieldsDialog;
import com.lanvilin.task_manager.utils.BaseFilterView;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.poi.POICategory;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.FilterType;
import com.alvorix.lanvilin.filters.FilterItemView;
import com.alvorix.lanvilin.viewcomp.SelectPeriodPopup;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PoiFilterView extends BaseFilterView {

    private FilterItemView       fiField;
    private FilterItemView       fiDate;
    private FilterItemView       fiGroup;
    private FilterItemView       fiType;
    /**
     * Each chooser reference is set while its dialog is open and set back to null by
     * onFilterChange or onDismiss; isFilterActive reads only these three.
     */
    private ChooseFieldsDialog   chooseFieldsDialog;
    private ChooseDialog         chooseGroupDialog;
    private TypesSelectorDialog typesSelectorDialog;

    /**
     * Binds the chips with this view as their click listener, then calls refreshFilter so the chip
     * styles and the menu icon match the stored filter before any click.
     */
    public PoiFilterView(Activity activity) {
        super(activity, R.layout.poi_search_view);
        fiField = (FilterItemView) view.findViewById(R.id.fi_field);
        fiDate = (FilterItemView) view.findViewById(R.id.fi_date);
        fiGroup = (FilterItemView) view.findViewById(R.id.fi_group);
        fiType = (FilterItemView) view.findViewById(R.id.fi_type);

        fiField.setOnClickListener(this);
        fiDate.setOnClickListener(this);
        fiGroup.setOnClickListener(this);
        fiType.setOnClickListener(this);
        refreshFilter();
    }

    /**
     * Reads every stored POI filter value. A chip is styled as set when its id differs from -1,
     * and the date chip is styled as set every time.
     */
    @Override
    public void refreshFilter() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        int pointTypeId = settings.getInt("POI_TYPE_ID", -1);
        int pointGroupId = settings.getInt("POI_CATEGORY_ID", -1);
        long fieldId = settings.getLong("POI_FIELD_ID", -1);
        activity.getResources();

        fiField.setShowStyle(fieldId != -1);
        fiDate.setShowStyle(true);
        fiGroup.setShowStyle(pointGroupId != -1 );
        fiType.setShowStyle(pointTypeId != -1);

        long startDate = settings.getLong("POI_START_DATE", -1);
        long finishDate = settings.getLong("POI_END_DATE", -1);

        // The filter counts as unset only when no id is stored, the period is non-positive or 365
        // to 366 whole days long, and the two ends are not both first days of a year. Example: no
        // ids and a span of 400 days give toDays 400, which fails the 366 limit, so the active
        // icon is shown.
        long timeInMs = finishDate - startDate;

        //Check filter items
        if (fieldId == -1 && pointGroupId == -1 && pointTypeId == -1 && (TimeUnit.MILLISECONDS.toDays(timeInMs) >= 365 || timeInMs <= 0)
                && TimeUnit.MILLISECONDS.toDays(timeInMs) <= 366 && (!isFirstDayOfYear(startDate) || !isFirstDayOfYear(finishDate))) {
            isHasFilter = false;
            // The icon is only updated once a menu item has been attached; isHasFilter is set
            // either way.
            if (menuFilter != null)
                menuFilter.setIcon(R.drawable.ic_filter);
        } else {
            isHasFilter = true;
            if (menuFilter != null)
                menuFilter.setIcon(R.drawable.ic_filter_active);
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch sets filterType before opening its chooser, because the later callbacks pick
        // the preference key from it; super.onClick runs after the switch for every view.
        switch (view.getId()) {
            case R.id.fi_field:
                filterType = FilterType.FIELD;
                chooseFieldsDialog = new ChooseFieldsDialog(activity, new long[0]);
                chooseFieldsDialog.setOnDismissListener(this);
                // create() runs before the stored selection is applied and before show() is
                // called. The dialog returned by show() is stored back so onFilterChange can
                // dismiss it. The field id is read as a long, matching how setFilter writes it.
                chooseFieldsDialog.create();
                chooseFieldsDialog.setSelectedFilterId(lanviLinSettings.getPref("POI_FIELD_ID", -1L));
                chooseFieldsDialog.setAlertDialog(chooseFieldsDialog.show());
                break;
            case R.id.fi_date:

                filterType = FilterType.DATE;
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
                // The stored bounds, -1 when unset, seed the period popup anchored to the date
                // chip.
                Long start = settings.getLong("POI_START_DATE", -1);
                Long finish = settings.getLong("POI_END_DATE", -1);
                SelectPeriodPopup selectPeriodPopup = new SelectPeriodPopup(activity, fiDate, start, finish);
                selectPeriodPopup.showDropDown();

                break;
            case R.id.fi_group:
                filterType = FilterType.GROUP;
                ArrayList<POICategory> poiCategories = new ArrayList<>(DBHelper.POI_CATEGORY_DB_HELPER.getEntityList(activity.getContentResolver()));
                // A no-category entry is inserted at position 0, ahead of the stored categories,
                // so it can be chosen too; the stored category id is read as an int, as setFilter
                // writes it.
                poiCategories.add(0, POICategory.getNoCategoryEntity(activity));
                chooseGroupDialog = ChooseDialog.newInstance(activity.getString(R.string.choose_group));
                ChooseAdapter<POICategory> chooseAdapter = new ChooseAdapter<>(activity, poiCategories);
                chooseAdapter.setSelectedFilterId(lanviLinSettings.getPref("POI_CATEGORY_ID", -1));
                chooseGroupDialog.setAdapter(chooseAdapter);
                chooseGroupDialog.setDismissListener(this);
                chooseGroupDialog.show(activity.getFragmentManager(), "CHOOSE_DIALOG");
                break;
            case R.id.fi_type:
                filterType = FilterType.TYPE;
                // Type choices are the entity types of the POI group, and the dialog title is
                // passed through translate.
                FloatingMenuLoader menuLoader = FloatingMenuLoader.createPoisMenuLoader(
                        activity,
                        EntityTypesDBHelper
                                .getEntityTypeByGroup(
                                        activity.getContentResolver(),
                                        EntityTypeCode.POI.name()));

                typesSelectorDialog = new TypesSelectorDialog(activity, menuLoader, LocalizationUtilKt.translate(activity.getString(R.string.choose_poi_type)));
                typesSelectorDialog.create();
                typesSelectorDialog.setOnDismissListener(this);
                typesSelectorDialog.setSelectedFilterId(lanviLinSettings.getPref("POI_TYPE_ID", -1));
                typesSelectorDialog.setAlertDialog(typesSelectorDialog.show());
                break;
        }
        super.onClick(view);
    }


    @Override
    public void onFilterChange() {
        if (filterType == FilterType.FIELD && chooseFieldsDialog != null) {
            chooseFieldsDialog.getAlertDialog().dismiss();
            chooseFieldsDialog = null;
        } else if (filterType == FilterType.GROUP && chooseGroupDialog != null) {
            chooseGroupDialog.getAlertDialog().dismiss();
            chooseGroupDialog = null;
        } else if(filterType == FilterType.TYPE && typesSelectorDialog != null){
            typesSelectorDialog.getAlertDialog().dismiss();
            typesSelectorDialog = null;
        }
    }

    @Override
    public boolean isFilterActive() {
        return chooseFieldsDialog != null || chooseGroupDialog != null || typesSelectorDialog != null;
    }

    /**
     * Both forwarders do nothing when no field chooser is open.
     */
    public void setFieldFilter(int selectedItem) {
        if (chooseFieldsDialog != null) {
            chooseFieldsDialog.onSelect(selectedItem);
        }
    }

    public void cancelFieldFilter() {
        if (chooseFieldsDialog != null) {
            chooseFieldsDialog.onFilterCancel();
        }
    }

    @Override
    public void cleanFilter() {
        filterType = FilterType.NONE;
        fiField.setBackground(R.drawable.task_filter_round);
        fiDate.setBackground(R.drawable.task_filter_round);
        fiGroup.setBackground(R.drawable.task_filter_round);
        fiType.setBackground(R.drawable.task_filter_round);
        updateFilter();
    }

    @Override
    public void updateFilter() {
        super.updateFilter();
        refreshFilter();
    }

    @Override
    public void setFilter(long filterId) {
        super.setFilter(filterId);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        if (filterType.equals(FilterType.FIELD)) {
            editor.putLong("POI_FIELD_ID", filterId);
        } else if (filterType.equals(FilterType.GROUP)) {
            editor.putInt("POI_CATEGORY_ID", (int) filterId);
        } else if(filterType.equals(FilterType.TYPE)){
            editor.putInt("POI_TYPE_ID", (int) filterId);
        }
        editor.apply();
        updateFilter();
        onFilterChange();
        if (activity instanceof SearchListener) {
            ((SearchListener) activity).search("");
        }
    }

    @Override
    protected void saveDateFilter() {
        // startDate and endDate come from the base class. After they are written and the chips
        // refreshed, both are reset to -1 so the next pick starts unset.
        super.saveDateFilter();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putLong("POI_END_DATE", endDate);
        editor.putLong("POI_START_DATE", startDate);
        editor.apply();
        refreshFilter();
        endDate = -1;
        startDate = -1;
    }

    @Override
    protected void cancelFilter() {
        // Clears the three id keys with commit(), which writes before returning; the stored period
        // is kept and no refresh runs here.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putLong("POI_FIELD_ID", -1);
        editor.putInt("POI_CATEGORY_ID", -1);
        editor.putInt("POI_TYPE_ID", -1);
        editor.commit();
    }

    @Override
    protected void cancelPeriod() {
        super.cancelPeriod();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putLong("POI_START_DATE", startDate);
        editor.putLong("POI_END_DATE", endDate);
        editor.apply();
    }

    @Override
    protected void discardPeriod() {
        super.discardPeriod();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        Long start = settings.getLong("POI_START_DATE", -1);
        Long finish = settings.getLong("POI_END_DATE", -1);
        editor.putLong("POI_START_DATE", start);
        editor.putLong("POI_END_DATE", finish);
        editor.apply();
    }

    @Override
    protected void discardFilter() {
        // Only the key for the current filterType is reset to -1; the other ids and the period
        // keep their values.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        if (filterType.equals(FilterType.FIELD)) {
            editor.putLong("POI_FIELD_ID", -1);
        }
        if (filterType.equals(FilterType.GROUP)) {
            editor.putInt("POI_CATEGORY_ID", -1);
        }
        if (filterType.equals(FilterType.TYPE)) {
            editor.putInt("POI_TYPE_ID", -1);
        }
        editor.commit();
        refreshFilter();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (filterType.equals(FilterType.FIELD)) {
            chooseFieldsDialog = null;
        } else if (filterType.equals(FilterType.TYPE)) {
            typesSelectorDialog = null;
        } else if (filterType.equals(FilterType.GROUP)) {
            chooseGroupDialog = null;
        }
    }
}
