/*
 * Removes the toolbar's content insets and makes its first child span the full width with no
 * padding, then requests a new layout.
 */
package com.alvorix.lanvilin.helper;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public class ToolbarHelper {

    public static void distributeMenuItemsEvenly(Toolbar toolbar) {
        toolbar.setContentInsetsAbsolute(0, 0);

        // Expects at least one child.
        View child = toolbar.getChildAt(0);
        child.setPadding(0, 0, 0, 0);
        child.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        toolbar.requestLayout();
    }
}
