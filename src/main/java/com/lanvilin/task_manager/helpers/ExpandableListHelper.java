package com.lanvilin.task_manager.helpers;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.ExpandableListView;

/**
 * Common settings of the expandable lists of the task manager.
 */
public class ExpandableListHelper {

    private static final int INDICATOR_LEFT_OFFSET_DP = 50;
    private static final int INDICATOR_RIGHT_OFFSET_DP = 10;

    /**
     * Moves the group indicator from the left edge to the right edge of the list.
     */
    public static void moveExpandableRow(Activity activity, ExpandableListView expandableListView) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        float density = metrics.density;
        expandableListView.setIndicatorBoundsRelative(
                width - (int) (INDICATOR_LEFT_OFFSET_DP * density),
                width - (int) (INDICATOR_RIGHT_OFFSET_DP * density));
    }

    public static void expandAllRow(ExpandableListView expandableListView) {
        if (expandableListView.getExpandableListAdapter() == null) return;
        int groupCount = expandableListView.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }
    }
}
