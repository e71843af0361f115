/*
 * Abstract base for filter panels in the task manager. The constructor inflates a layout and makes
 * this object handle clicks on its remove-filter item. Confirming removal calls the cancelFilter
 * hook and resets the date range to one year ago through today. It then notifies the activity, or
 * the registered cancel listener, and calls refreshFilter. setFilterPeriod stores new dates, calls
 * the saveDateFilter hook, then resets the search or refreshes the activity's list. Most hooks are
 * empty here, and subclasses fill them in.
 */
package com.lanvilin.task_manager.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.dialogs.AlertDialogFactory;
import com.alvorix.lanvilin.enums.FilterType;
import com.alvorix.lanvilin.filters.FilterItemView;

import java.util.Calendar;

// Base class for all filters in Task Manager
public abstract class BaseFilterView implements View.OnClickListener, DialogInterface.OnDismissListener {
    protected Activity activity;
    protected View view;
    /**
     * Only read in this class; subclasses are expected to set it.
     */
    protected boolean isHasFilter;
    protected FilterType filterType;

    // Listeners
    private FilterItemView fiRemove;
    protected SearchListener searchListener;
    private FilterCancelListener filterCancelListener;

    protected MenuItem menuFilter;

    protected long filterId;
    /**
     * -1 means no date has been set, and isFirstDayOfYear returns false for it.
     */
    protected long startDate = -1; // Start date in mills (milliseconds)
    protected long endDate = -1; // End date in mills (milliseconds)

    public BaseFilterView(Activity _activity, int resource) {
        activity = _activity;
        // Inflated without a parent; callers place it through getView().
        view = activity.getLayoutInflater().inflate(resource, null);
        fiRemove = (FilterItemView) view.findViewById(R.id.fi_remove_filter);
        // The layout must contain a FilterItemView with id fi_remove_filter, otherwise this line
        // fails.
        fiRemove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the remove-filter item is handled; clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.fi_remove_filter:
                new AlertDialogFactory(activity,
                        LocalizationUtilKt.translate(activity.getString(R.string.common_warning)),
                        LocalizationUtilKt.translate(activity.getString(R.string.poi_filter_delete_confirm)),
                        LocalizationUtilKt.translate(activity.getString(R.string.common_ok)),
                        LocalizationUtilKt.translate(activity.getString(R.string.common_cancel)),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling the dialog leaves the filter and the dates unchanged.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // clean filter
                                    cancelFilter();
                                    cancelPeriod();

                                    // call listener to update parent view in case this is dialog filter
                                    if (activity instanceof FilterCancelListener) {
                                        ((FilterCancelListener) activity).onFilterCancel();
                                    } else if (filterCancelListener != null) {
                                        filterCancelListener.onFilterCancel();
                                    }

                                    // Runs after the reset and the notification, so it sees the
                                    // cleared state.
                                    refreshFilter();
                                }
                            }
                        }).create().show();
                break;
        }
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public View getView() {
        return view;
    }

    public abstract void cleanFilter();

    protected void refreshFilter() {
    }

    protected void cancelFilter() {
    }

    protected void discardFilter() {
    }

    public boolean isFilterActive() {
        return false;
    }

    protected void saveDateFilter() {
    }

    public void updateFilter() {
    }

    public void onFilterChange() {
    }

    protected void discardPeriod() {

    }

    public void setFilter(long filterId) {
        this.filterId = filterId;
    }

    public void setFilterPeriod(long startDate, long endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        saveDateFilter();
        // A registered searchListener takes priority and gets an empty search. Only without one
        // does an activity that implements SearchListener get refreshList.
        if (searchListener != null)
            searchListener.search(""); // reset search text
        else if (activity instanceof SearchListener)
            ((SearchListener) activity).refreshList();
    }

    protected void cancelPeriod() {
        Calendar cal = Calendar.getInstance();
        // The start is midnight on today's day and month one year back. Calendar.set leaves
        // MILLISECOND as it was, so the stored value keeps the current milliseconds. On 29
        // February, the lenient Calendar rolls to 1 March of the previous year.
        cal.set(cal.get(Calendar.YEAR) - 1, cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
        startDate = cal.getTime().getTime();
        cal = Calendar.getInstance();
        // The end is 23:59:59 today in the default time zone.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 23, 59, 59);
        endDate = cal.getTime().getTime();
    }

    public void setFilterCancelListener(FilterCancelListener filterCancelListener) {
        this.filterCancelListener = filterCancelListener;
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public boolean isHasFilter() {
        return isHasFilter;
    }

    // set the menu item of the filter
    public void setFilterMenu(MenuItem menuFilter) {
        this.menuFilter = menuFilter;
    }

    // Returns true when date contains 1st of January
    protected boolean isFirstDayOfYear(long date) {
        // -1 is the "no date" value, so it is never treated as 1 January.
        if (date == -1)
            return false;
        Calendar cDefaultYear = Calendar.getInstance();
        cDefaultYear.setTimeInMillis(date);
        int day = cDefaultYear.get(Calendar.DATE); // return the day of month
        int month = cDefaultYear.get(Calendar.MONTH); // returns the month in January 0
        // True only for day 1 of month 0 in the default time zone, in any year.
        return (day == 1 && month == 0);
    }

    // call listener to update parent view in case this is dialog filter.
    public interface FilterCancelListener {
        void onFilterCancel();
    }
}
