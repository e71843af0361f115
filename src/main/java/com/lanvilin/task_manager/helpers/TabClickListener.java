/*
 * Callback for a tab click, handed the clicked View.
 */
package com.lanvilin.task_manager.helpers;

import android.view.View;

public interface TabClickListener {
    void onTabClick(View v);
}
