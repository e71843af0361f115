/*
 * Single no-argument callback for reporting a change in sort.
 */
package com.lanvilin.task_manager.utils.sort_list

interface SortOrientationClickListener {
    fun onSortChange()
}
