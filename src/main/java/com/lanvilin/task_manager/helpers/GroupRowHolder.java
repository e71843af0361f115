/*
 * Stores a group row's name label, its container and an int groupId through plain getters and
 * setters. groupId starts at 0 until it is set, so an unset holder reads as group 0.
 */
package com.lanvilin.task_manager.helpers;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one group header row of an expandable list.
 */
public class GroupRowHolder {

    private TextView tvGroupName;
    private RelativeLayout rlGroup;
    private int groupId;

    public TextView getTvGroupName() {
        return tvGroupName;
    }

    public void setTvGroupName(TextView tvGroupName) {
        this.tvGroupName = tvGroupName;
    }

    public RelativeLayout getRlGroup() {
        return rlGroup;
    }

    public void setRlGroup(RelativeLayout rlGroup) {
        this.rlGroup = rlGroup;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
