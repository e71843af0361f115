/*
 * Single-method callback that receives the View a filter click came from.
 */
package com.alvorix.lanvilin.sidebar;

import android.view.View;

public interface OnFilterClickListener {
    public void onFilterClick(View v);
}
