package com.lanvilin.task_manager.fields;

import android.widget.BaseExpandableListAdapter;

/**
 * Lets the owner of the field list refresh it through its adapter.
 */
public interface OnGroupClick {
    /**
     * Callback to notify that the data of the field list changed
     *
     * @param adapter of field list
     */
    void notifyDataSet(BaseExpandableListAdapter adapter);
}
