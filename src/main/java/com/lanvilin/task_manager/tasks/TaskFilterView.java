/*
 * Filter bar for the task list with five chips: field, crop, user, date and type. Tapping a chip
 * records the kind in filterType, then opens a chooser dialog or a period popup. A chosen id is
 * stored in the default SharedPreferences under a TASK_* key, where -1 means unset. refreshFilter
 * reads those keys back to style the chips and to switch the menu icon between plain and active.
 * setFilter, discardFilter, onDismiss and onFilterChange all branch on filterType, so they act on
 * the chip tapped last. The dialog references stay non-null only while a chooser is open.
 */
package com.lanvilin.task_manager.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.lanvilin.task_manager.crop.ChooseCropDialog;
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorDialog;
import com.lanvilin.task_manager.fields.ChooseFieldsDialog;
import com.lanvilin.task_manager.utils.BaseFilterView;
import com.lanvilin.task_manager.workers.ChooseWorkersDialog;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.FilterType;
import com.alvorix.lanvilin.filters.FilterItemView;
import com.alvorix.lanvilin.viewcomp.SelectPeriodPopup;

import java.util.concurrent.TimeUnit;

public class TaskFilterView extends BaseFilterView {

    private FilterItemView fiField, fiCrop, fiUser, fiDate, fiType;

    /**
     * Each reference is set when its dialog opens and cleared by onDismiss or onFilterChange;
     * isFilterActive tests them for null.
     */
    private ChooseFieldsDialog chooseFieldsDialog;
    private ChooseCropDialog chooseCropDialog;
    private ChooseWorkersDialog chooseWorkersDialog;
    private AlertDialog chooseTypeDialog;

    public TaskFilterView(Activity activity) {
        super(activity, R.layout.task_search_view);
        this.activity = activity;

        fiField = (FilterItemView) view.findViewById(R.id.fi_field);
        fiCrop = (FilterItemView) view.findViewById(R.id.fi_crop);
        fiUser = (FilterItemView) view.findViewById(R.id.fi_user);
        fiDate = (FilterItemView) view.findViewById(R.id.fi_date);
        fiType = (FilterItemView) view.findViewById(R.id.fi_type);

        fiField.setOnClickListener(this);
        fiCrop.setOnClickListener(this);
        fiUser.setOnClickListener(this);
        fiDate.setOnClickListener(this);
        fiType.setOnClickListener(this);

        refreshFilter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fi_field:
                // filterType is assigned before the dialog opens, so the later setFilter or
                // onDismiss callback knows which key and which reference it handles.
                filterType = FilterType.FIELD;
                // The field chooser is built with an empty id array, and the current TASK_FIELD_ID
                // is marked as the selection.
                chooseFieldsDialog = new ChooseFieldsDialog(activity, new long[]{});
                chooseFieldsDialog.setSelectedFilterId(lanviLinSettings.getPref("TASK_FIELD_ID", -1L));
                setDismissListenerAndShow(chooseFieldsDialog);
                break;
            case R.id.fi_user:
                filterType = FilterType.USER;
                chooseWorkersDialog = new ChooseWorkersDialog(activity);
                chooseWorkersDialog.setSelectedFilterId(lanviLinSettings.getPref("TASK_WORKER_ID", -1));
                setDismissListenerAndShow(chooseWorkersDialog);
                break;
            case R.id.fi_crop:
                filterType = FilterType.CROP;
                chooseCropDialog = new ChooseCropDialog(activity, true);
                setDismissListenerAndShow(chooseCropDialog);
                break;
            case R.id.fi_type:
                filterType = FilterType.TYPE;
                // The type chooser is created and then shown, and the AlertDialog it returns is
                // stored itself, so the dismiss listener goes on that dialog rather than on a
                // builder.
                TypesSelectorDialog typesSelectorDialog = new TypesSelectorDialog(activity,
                        FloatingMenuLoader.createFloatingMenuLoader(activity, FloatingTypes.TASKS),
                        LocalizationUtilKt.translate(activity.getString(R.string.choose_task_type)));
                typesSelectorDialog.create();
                typesSelectorDialog
                        .setSelectedFilterId(lanviLinSettings.getPref("TASK_TYPE_ID", -1));
                chooseTypeDialog = typesSelectorDialog.show();
                chooseTypeDialog.setOnDismissListener(this);
                break;
            case R.id.fi_date:
                filterType = FilterType.DATE;
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(activity);

                // A date that was never saved reads as -1; the popup is anchored under the date
                // chip.
                Long start = sharedPreferences.getLong("TASK_START_DATE", -1L);
                Long end = sharedPreferences.getLong("TASK_END_DATE", -1L);

                new SelectPeriodPopup(activity, fiDate, start, end).showDropDown();
                break;
        }
        // The base class handles the click only after filterType has been set for it.
        super.onClick(v);
    }

    /**
     * The bound needs a builder that also implements AlertDialogHandler, so the shown dialog can
     * be stored on it and closed later through getAlertDialog.
     */
    private <T extends AlertDialog.Builder & AlertDialogHandler> void setDismissListenerAndShow(
            T builder) {
        builder.setOnDismissListener(this);
        builder.setAlertDialog(builder.show());
    }

    @Override
    public void onFilterChange() {
        // Only the dialog that matches the current filterType is closed, and its reference is then
        // cleared.
        if (filterType == FilterType.FIELD && chooseFieldsDialog != null) {
            chooseFieldsDialog.getAlertDialog().dismiss();
            chooseFieldsDialog = null;
        } else if (filterType == FilterType.CROP && chooseCropDialog != null) {
            chooseCropDialog.getAlertDialog().dismiss();
            chooseCropDialog = null;
        } else if (filterType == FilterType.USER && chooseWorkersDialog != null) {
            chooseWorkersDialog.getAlertDialog().dismiss();
            chooseWorkersDialog = null;
        } else if (filterType == FilterType.TYPE && chooseTypeDialog != null) {
            chooseTypeDialog.dismiss();
            chooseTypeDialog = null;
        }
    }

    @Override
    public boolean isFilterActive() {
        // Active here means a chooser dialog is open, not that a stored filter value is set.
        return chooseFieldsDialog != null ||
                chooseCropDialog != null ||
                chooseWorkersDialog != null ||
                chooseTypeDialog != null;
    }

    @Override
    public void cleanFilter() {
        // Resets the kind and the chip backgrounds without touching the stored ids; updateFilter
        // then restyles the chips from those stored values.
        filterType = FilterType.NONE;
        fiField.setBackground(R.drawable.task_filter_round);
        fiCrop.setBackground(R.drawable.task_filter_round);
        fiUser.setBackground(R.drawable.task_filter_round);
        fiDate.setBackground(R.drawable.task_filter_round);
        fiType.setBackground(R.drawable.task_filter_round);
        updateFilter();
    }

    @Override
    public void updateFilter() {
        super.updateFilter();
        refreshFilter();
    }

    @Override
    public void setFilter(long id) {
        // Stores the id under the key for the current kind; for example, USER with id 7 writes
        // TASK_WORKER_ID=7. DATE or NONE writes nothing.
        super.setFilter(id);
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(activity).edit();

        if (filterType.equals(FilterType.FIELD)) {
            // The field id is stored as a long and the other ids as ints; each key must be read
            // with the matching getter, or SharedPreferences throws ClassCastException.
            editor.putLong("TASK_FIELD_ID", id);
        } else if (filterType.equals(FilterType.USER)) {
            editor.putInt("TASK_WORKER_ID", (int) id);
        } else if (filterType.equals(FilterType.CROP)) {
            editor.putInt("TASK_CROP_ID", (int) id);
        } else if (filterType.equals(FilterType.TYPE)) {
            editor.putInt("TASK_TYPE_ID", (int) id);
        }

        // apply updates the in-memory preferences at once, so the refresh inside updateFilter
        // already sees the new id.
        editor.apply();

        updateFilter();
        onFilterChange();
        // The search is run again with an empty query so the list reflects the new filter.
        if (activity instanceof SearchListener) {
            ((SearchListener) activity).search("");
        }
    }

    @Override
    protected void cancelFilter() {
        super.cancelFilter();
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(activity).edit();
        // Clears all four id filters but leaves the stored date range as it is; commit writes
        // synchronously.
        editor.putLong("TASK_FIELD_ID", -1);
        editor.putInt("TASK_WORKER_ID", -1);
        editor.putInt("TASK_CROP_ID", -1);
        editor.putInt("TASK_TYPE_ID", -1);
        editor.commit();
    }

    @Override
    public void refreshFilter() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(activity);
        int taskUserId = sharedPreferences.getInt("TASK_WORKER_ID", -1);
        int taskCropId = sharedPreferences.getInt("TASK_CROP_ID", -1);
        long taskFieldId = sharedPreferences.getLong("TASK_FIELD_ID", -1);
        int typeID = sharedPreferences.getInt("TASK_TYPE_ID", -1);
        activity.getResources();

        fiField.setShowStyle(taskFieldId != -1);
        fiCrop.setShowStyle(taskCropId != -1);
        fiUser.setShowStyle(taskUserId != -1);
        fiType.setShowStyle(typeID != -1);
        // The date chip is always shown in its styled state, whatever period is stored.
        fiDate.setShowStyle(true);

        long start = sharedPreferences.getLong("TASK_START_DATE", -1);
        long end = sharedPreferences.getLong("TASK_END_DATE", -1);
        long period = end - start;

        // The filter counts as off only when every id is -1 and the period passes the length and
        // year-boundary tests. For example, a 30-day period gives toDays of 30, which fails the
        // "at least 365 or not positive" test, so the icon shows the active state. A 400-day
        // period fails the "at most 366" test and is active too.
        if (taskFieldId == -1 && taskCropId == -1 && typeID == -1
                && taskUserId == -1 &&
                ((TimeUnit.MILLISECONDS.toDays(period) >= 365) || period <= 0) &&
                TimeUnit.MILLISECONDS.toDays(period) <= 366 &&
                (!isFirstDayOfYear(start) || !isFirstDayOfYear(end))) {
            isHasFilter = false;
            // menuFilter may be null; in that case only isHasFilter changes.
            if (menuFilter != null) {
                menuFilter.setIcon(R.drawable.ic_filter);
            }
        } else {
            isHasFilter = true;
            if (menuFilter != null) {
                menuFilter.setIcon(R.drawable.ic_filter_active);
            }
        }
    }

    @Override
    protected void cancelPeriod() {
        super.cancelPeriod();
        final SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(activity).edit();
        // Saves the base class's startDate and endDate as the stored period.
        editor.putLong("TASK_START_DATE", startDate);
        editor.putLong("TASK_END_DATE", endDate);
        editor.apply();

    }

    @Override
    protected void discardFilter() {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(activity).edit();

        // The checks are independent, but filterType holds a single value, so at most one key is
        // reset.
        if (filterType.equals(FilterType.FIELD)) {
            editor.putLong("TASK_FIELD_ID", -1);
        }
        if (filterType.equals(FilterType.CROP)) {
            editor.putInt("TASK_CROP_ID", -1);
        }
        if (filterType.equals(FilterType.USER)) {
            editor.putInt("TASK_WORKER_ID", -1);
        }
        if (filterType.equals(FilterType.TYPE)) {
            editor.putInt("TASK_TYPE_ID", -1);
        }
        editor.commit();
        refreshFilter();
    }

    /**
     * Both methods forward to the field chooser only while it is open and do nothing otherwise.
     */
    public void setFieldFilter(int position) {
        if (chooseFieldsDialog != null) {
            chooseFieldsDialog.onSelect(position);
        }
    }

    public void cancelFieldFilter() {
        if (chooseFieldsDialog != null) {
            chooseFieldsDialog.onFilterCancel();
        }
    }

    @Override
    protected void saveDateFilter() {
        super.saveDateFilter();
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(activity)
                .edit();
        editor.putLong("TASK_END_DATE", endDate);
        editor.putLong("TASK_START_DATE", startDate);
        editor.apply();
        refreshFilter();
        // Both dates are reset to -1 after saving, so the next selection starts unset.
        endDate = startDate = -1;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // DATE has no dialog reference, so dismissing the period popup changes no state here.
        if (filterType.equals(FilterType.FIELD)) {
            chooseFieldsDialog = null;
        } else if (filterType.equals(FilterType.CROP)) {
            chooseCropDialog = null;
        } else if (filterType.equals(FilterType.TYPE)) {
            chooseTypeDialog = null;
        } else if (filterType.equals(FilterType.USER)) {
            chooseWorkersDialog = null;
        }
    }

    @Override
    protected void discardPeriod() {
        super.discardPeriod();
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(activity).edit();
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(activity);

        // The stored period is read and written back unchanged, so the saved range stays as it was
        // read.
        Long start = sharedPreferences.getLong("TASK_START_DATE", -1L);
        Long end = sharedPreferences.getLong("TASK_END_DATE", -1L);
        editor.putLong("TASK_START_DATE", start);
        editor.putLong("TASK_END_DATE", end);
        editor.apply();
    }
}
