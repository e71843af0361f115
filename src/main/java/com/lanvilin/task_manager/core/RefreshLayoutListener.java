/*
 * Callback contract for screens that refresh a list adapter and register a SwipeRefreshLayout.
 */
package com.lanvilin.task_manager.core;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public interface RefreshLayoutListener {

    void refreshListAdapter();
    
    void addSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout);

}
