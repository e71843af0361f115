/*
 * Contract through which the presenter hands a view its tasks, grouped under string keys with a
 * sort type and direction, or a localized error message.
 */
package com.lanvilin.task_manager.tasks.task_list.view

import com.lanvilin.gps_guidance.view.MVPView
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity

import java.util.LinkedHashMap

interface TasksListView : MVPView {

    fun onTasksLoad(
        tasks: LinkedHashMap<String, MutableList<TaskEntity>>,
        sortType: Int,
        sortDirection: Int,
        blinkingItems: List<String> = emptyList()
    )

    fun onTaskLoadError(localizeException: String)
}
