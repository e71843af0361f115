/*
 * Callbacks that pass a filter id and type, then ask to update a loader.
 */
package com.lanvilin.task_manager.utils;

import android.content.Context;

import com.alvorix.lanvilin.enums.FilterType;

public interface FilterLoaderListener {
    void setFilterId(int filterId);
    void setFilterType(FilterType filterType);
    void updateLoader(Context context);
}
