/*
 * Feeds an expandable list from MachineryLoader: counts, group titles and child vehicles are read
 * from the loader on every call, so the adapter keeps no copy and always shows what the loader
 * holds at that moment. Group rows cache their TextView in a GroupRowHolder stored in the row's
 * tag. Child rows show an icon, name and description and keep their vehicle in the tag, and their
 * clicks come back to onClick, which passes that vehicle to the activity.
 */
package com.lanvilin.task_manager.machinery;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilin.gps_guidance.view.custom.track.OnTrackParamChanged;
import com.lanvilin.task_manager.helpers.GroupRowHolder;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;

/**
 * Vehicles and implements as MachineryLoader groups them (search results while a search is
 * active); a tap on a row reports that vehicle to the activity when it is an OnTrackParamChanged.
 */
public class MachineryAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * The activity is used both to inflate rows and, when it implements OnTrackParamChanged, to
     * receive the tapped vehicle.
     */
    private final Activity activity;
    private final MachineryLoader loader;

    public MachineryAdapter(Activity activity, MachineryLoader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public int getGroupCount() {
        return loader.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return loader.getChildrenCount(groupPosition);
    }

    @Override
    public String getGroup(int groupPosition) {
        return loader.getGroup(groupPosition);
    }

    @Override
    public VehicleDataForView getChild(int groupPosition, int childPosition) {
        return loader.getChild(groupPosition, childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds is false, so the list does not match rows across
     * data changes by id.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Child taps are not handled as list selections; they reach onClick through the listener that
     * getChildView puts on each row view.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup group) {
        View row = convertView;
        GroupRowHolder holder;
        // A holder is built only for a freshly inflated row; a recycled row already carries one in
        // its tag.
        if (convertView == null) {
            row = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.tm_group_row, group, false);
            holder = new GroupRowHolder();
            holder.setTvGroupName((TextView) row.findViewById(R.id.tv_group_row));
            row.setTag(holder);
        } else {
            holder = (GroupRowHolder) convertView.getTag();
        }
        // The group titles are the loader's localized strings already.
        holder.getTvGroupName().setText(getGroup(groupPosition));
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // The listener is attached only when a row is inflated; recycled rows keep it, and the tag
        // set below is rewritten on every call, so a click reports the vehicle the row shows now.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.vehicle_popup_row, null);
            view.setOnClickListener(this);
        }
        // TRAILER rows get ic_machinery; any other category, or none, gets ic_tractor.
        VehicleDataForView vehicle = getChild(groupPosition, childPosition);
        ((ImageView) view.findViewById(R.id.vehicle_icon)).setImageResource(
                vehicle.getCategoryType() == CategoryTypeHelper.CategoryTypeEnum.TRAILER ? R.drawable.ic_machinery : R.drawable.ic_tractor);
        ((TextView) view.findViewById(R.id.vehicle_name)).setText(vehicle.getName());
        ((TextView) view.findViewById(R.id.vehicle_desc)).setText(vehicle.getDescription());
        // The tag carries the row's vehicle so onClick reads it back without a position lookup.
        view.setTag(vehicle);
        return view;
    }

    @Override
    public void onClick(View v) {
        VehicleDataForView vehicle = (VehicleDataForView) v.getTag();
        // A row without a vehicle tag, or an activity that does not implement OnTrackParamChanged,
        // makes the tap do nothing.
        if (vehicle != null && activity instanceof OnTrackParamChanged) {
            ((OnTrackParamChanged) activity).onVehicleChange(vehicle, true);
        }
    }
}
