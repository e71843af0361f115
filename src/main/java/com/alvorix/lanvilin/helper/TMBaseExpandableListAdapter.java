/*
 * Abstract expandable-list adapter that takes group counts, child counts and group entities from a
 * loader, while subclasses provide child views and the click handling that the
 * View.OnClickListener interface requires. Group rows are inflated from tm_group_row once and
 * reused through a GroupRowHolder stored in the view tag. The group name is shown translated or as
 * stored, depending on a flag that is on by default. Group and child ids are always 0, ids are
 * reported as unstable and children are not selectable.
 */
package com.alvorix.lanvilin.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.helpers.GroupRowHolder;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.group.GroupEntity;

/**
 * Base expandable list that should be used in all ExpandableListActivity in TaskManager.
 *
 * @param <T> Type of SearchGroupLoader
 */
public abstract class TMBaseExpandableListAdapter<T extends BaseSearchGroupLoader> extends BaseExpandableListAdapter
        implements View.OnClickListener {

    protected T loader;
    protected Activity activity;

    /**
     * Public, and also set through setIsTranslateGroupName; it is read each time a group row is
     * bound.
     */
    public boolean isTranslateGroupName = true;

    public TMBaseExpandableListAdapter(T loader, Activity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return loader.getGroupSize();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return loader.getCount(groupPosition);
    }

    @Override
    public GroupEntity getGroup(int groupPosition) {
        return loader.getGroupPos(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group gets id 0, which hasStableIds returning false allows.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup group) {
        View row = convertView;
        GroupRowHolder holder;
        // When a new row is inflated, the parent is passed only for layout params (attachToRoot
        // false), and the holder is stored in the tag for later reuse.
        if (convertView == null) {
            row = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.tm_group_row, group, false);
            holder = new GroupRowHolder();
            holder.setTvGroupName((TextView) row.findViewById(R.id.tv_group_row));
            row.setTag(holder);
        } else {
            // A recycled row must carry the GroupRowHolder tag set in the branch above.
            holder = (GroupRowHolder) convertView.getTag();
        }
        // getGroup goes back to the loader on each call; translation goes through
        // LocalizationUtilKt.translate only while the flag is true.
        holder.getTvGroupName().setText(isTranslateGroupName ? LocalizationUtilKt.translate(getGroup(groupPosition).getGroupName()) : getGroup(groupPosition).getGroupName());
        return row;
    }

    public void setIsTranslateGroupName(boolean isTranslateGroupName) {
        this.isTranslateGroupName = isTranslateGroupName;
    }
}
