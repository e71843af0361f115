/*
 * Declares the MVP presenter contract a task list view drives to load, sort, search, select and
 * delete its tasks.
 */
package com.lanvilin.task_manager.tasks.task_list.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.tasks.task_list.view.TasksListView

interface TasksListPresenter : MVPPresenter<TasksListView>{
    fun loadTasks(blinkingItems: List<String> = emptyList())
    fun updateSortDirection()
    fun searchTask(searchText : String)
    fun deleteTasks()
    fun selectTask(taskId: Int)
}
