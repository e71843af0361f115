/*
 * Loads tasks from the task database helper, groups them into an insertion-ordered map of group
 * title to tasks, and pushes that map to the attached view. Loading starts on attach and again
 * after deletions. The data comes from either saved filter preferences or a single field id, and
 * it is delivered on the Android main thread. Sorting decides the grouping: by month of start
 * date, by operation type name, or a single group when sorting by name. Search, selection and
 * deletion all work on the last grouped map, so they only see tasks from the most recent load.
 */
package com.lanvilin.task_manager.tasks.task_list.presenter

import android.content.Context
import android.preference.PreferenceManager

import androidx.core.content.edit

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.tasks.task_list.view.TasksListView
import com.lanvilin.task_manager.utils.sort_list.SortDirection
import com.lanvilin.task_manager.utils.sort_list.SortDirection.ASCENDING
import com.lanvilin.task_manager.utils.sort_list.SortDirection.DESCENDING
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.Localization

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Calendar
import java.util.LinkedHashMap

import mobi.lanvilin.sync.exception.DocumentProccessException

/**
 * A fieldId of -1 means no field was given, so the task list is loaded through the saved filter
 * preferences instead of by field.
 */
class TasksListPresenterImpl(private val context: Context,
                             private val taskStatus: Int,
                             private val searchText: String?,
                             private val fieldId : Int = -1) :
    BasePresenter<TasksListView>(),
    TasksListPresenter {

    /** Map <GroupName, GroupItems>*/
    private var tasks: LinkedHashMap<String, MutableList<TaskEntity>> = linkedMapOf()
    private var taskList: List<TaskEntity> = listOf()
    /**
     * These defaults are replaced from preferences on each load, so they only apply before the
     * first load.
     */
    private var sortType: Int = SortItems.DATE_CREATE.ordinal
    private var sortDirection: Int =
        SortDirection.DESCENDING.ordinal

    override fun onAttachView(view: TasksListView) {
        super.onAttachView(view)
        loadTasks()
    }

    override fun loadTasks(blinkingItems: List<String>) {

        // The field branch reads only TASK_SORT, so sortDirection keeps whatever value it already
        // has.
        val taskListSingle = if (fieldId == -1) loadTasksByFilter() else getTaskFieldList()

        disposables.add(
            taskListSingle
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The map is cleared so that a reload regroups from scratch instead of
                    // appending duplicates to groups that already exist.
                    tasks.clear()
                    taskList = it
                    // If sortType matches none of these branches, tasks stays empty and the view
                    // receives no groups.
                    when {
                        sortType == SortItems.DATE_CREATE.ordinal ->
                            sortByDate()

                        sortType == SortItems.TYPE.ordinal ->
                            sortByType()

                        sortType == SortItems.NAME.ordinal ->
                            sortByName()
                    }

                    // This uses the constructor's searchText, not the text passed to searchTask,
                    // so a reload reapplies only the initial search.
                    if (!searchText.isNullOrEmpty()) {
                        mvpView?.onTasksLoad(filterTasks(searchText), sortType, sortDirection, blinkingItems)
                    } else {
                        mvpView?.onTasksLoad(tasks, sortType, sortDirection, blinkingItems)
                    }

                }, {
                    // Some throwables have no localized message, so the fallback is their toString
                    // form.
                    mvpView?.onTaskLoadError(localizeException = it.localizedMessage ?: it.toString())
                })
        )
    }

    private fun getTaskFieldList(): Single<List<TaskEntity>> {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        sortType = prefs.getInt("TASK_SORT", SortItems.DATE_CREATE.ordinal)
        return TaskDBHelper.getTaskFieldCardListSingle(context.contentResolver, fieldId)
    }

    private fun sortByDate() {
        val sortedList = when (sortDirection) {
            // Any other direction value falls through to ordering by operation type.
            ASCENDING.ordinal -> taskList.sortedBy { it.taskStartDate.time }

            DESCENDING.ordinal -> taskList.sortedByDescending { it.taskStartDate.time }

            else -> taskList.sortedBy { it.taskOperationEntityType }
        }

        for (task in sortedList) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = task.taskStartDate.time
            // The style value 2 equals Calendar.LONG, which gives the full month name in the app's
            // chosen locale, so titles look like "<month> <year>".
            val display = calendar.getDisplayName(Calendar.MONTH, 2, Localization.getLocale(
                lanviLinSettings.getAppLocalization()
            ))

            val monthName = "$display ${calendar.get(Calendar.YEAR)}"
            // Because the list is already date-ordered, the month groups are created in
            // chronological order and the map keeps that order.
            addTaskToMap(monthName, task)
        }
    }

    /**
     * Keys keep first-insertion order, and each task is appended to its group in the order it
     * arrives.
     */
    private fun addTaskToMap(monthName: String, task: TaskEntity) {
        if (tasks.containsKey(monthName)) {
            tasks[monthName]?.add(task)
        } else {
            val items = mutableListOf<TaskEntity>()
            items.add(task)
            tasks[monthName] = items
        }
    }

    private fun sortByName() {
        val sortedList = when (sortDirection) {
            ASCENDING.ordinal -> taskList.sortedBy { it.getDisplayTaskName(context) }

            DESCENDING.ordinal -> taskList.sortedByDescending { it.getDisplayTaskName(context) }

            else -> taskList.sortedBy { it.taskOperationEntityType }
        }
        // Every task gets the same key, so sorting by name produces one group that holds the whole
        // sorted list.
        for (task in sortedList) {
            val chars = context.getString(R.string.a_z)
            addTaskToMap(chars.translate(), task)
        }
    }

    private fun sortByType() {
        val sortedList = when (sortDirection) {
            ASCENDING.ordinal -> taskList.sortedBy { it.taskOperationEntityType }

            DESCENDING.ordinal -> taskList.sortedByDescending { it.taskOperationEntityType }

            else -> taskList.sortedBy { it.taskOperationEntityType }
        }
        for (task in sortedList) {
            // Each distinct type name becomes a group, in the order the types first appear after
            // sorting.
            addTaskToMap(task.taskOperationTypeName.toString(), task)
        }
    }

    private fun loadTasksByFilter(): Single<List<TaskEntity>> {
        // With no saved dates, the window runs from one year ago to nine months ahead of now.
        val defaultCalendar = Calendar.getInstance()
        defaultCalendar.add(Calendar.YEAR, -1)

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // This local fieldId shadows the constructor property and is stored in preferences as a
        // Long.
        val fieldId = prefs.getLong("TASK_FIELD_ID", -1)
        val userId = prefs.getInt("TASK_WORKER_ID", -1)
        val taskTypeId = prefs.getInt("TASK_TYPE_ID", -1)
        var startDate = prefs.getLong("TASK_START_DATE", -1)
        var endDate = prefs.getLong("TASK_END_DATE", -1)

        if (startDate == -1L) startDate = defaultCalendar.timeInMillis
        if (endDate == -1L) {
            val endCalendar = Calendar.getInstance()
            endCalendar.add(Calendar.MONTH, 9)
            endDate = endCalendar.timeInMillis
        }

        // Reading these here means the saved sort choice wins over in-memory values, so
        // updateSortDirection has to persist its change to keep it.
        sortType = prefs.getInt("TASK_SORT", SortItems.DATE_CREATE.ordinal)
        sortDirection = prefs.getInt("TASK_SORT_DIRECTION", SortDirection.DESCENDING.ordinal)

        return TaskDBHelper.getFilteredTaskByStatusEntitiesSingle(
            context.contentResolver,
            taskStatus,
            fieldId,
            userId,
            startDate,
            endDate,
            taskTypeId
        )
    }

    /**
     * This filters the already grouped tasks without hitting the database, and it passes no
     * blinking items.
     */
    override fun searchTask(searchText : String){
        mvpView?.onTasksLoad(filterTasks(searchText), sortType, sortDirection)
    }

    /**
     * A task matches when its raw name or its display name contains the text, ignoring case.
     * Groups with no matches are dropped. The returned map is new, but it holds the same
     * TaskEntity objects.
     */
    private fun filterTasks(searchText: String): LinkedHashMap<String, MutableList<TaskEntity>> {
        val newTasks : LinkedHashMap<String, MutableList<TaskEntity>> = linkedMapOf()
        tasks.forEach { items ->
            val tasksList = mutableListOf<TaskEntity>()
            items.value.forEach { task ->
                if (task.taskName.contains(searchText, true) || task.getDisplayTaskName(
                        context
                    ).contains(searchText, true)){
                    tasksList.add(task)
                }
            }
            if (tasksList.isNotEmpty()){
                newTasks[items.key] = tasksList
            }
        }
        return newTasks
    }

    /**
     * This only flips and saves the direction. The list is not re-sorted until loadTasks runs
     * again.
     */
    override fun updateSortDirection(){
        sortDirection = when(sortDirection ){
            ASCENDING.ordinal ->  DESCENDING.ordinal
            DESCENDING.ordinal ->  ASCENDING.ordinal
            else ->  ASCENDING.ordinal
        }

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        prefs.edit {
            putInt("TASK_SORT_DIRECTION", sortDirection)
        }
    }

    /**
     * Selected tasks are deleted across every group, then the list reloads. If a
     * DocumentProccessException is thrown partway through, deletions already made stay and the
     * reload is skipped.
     */
    override fun deleteTasks() {
        try {
            tasks.forEach { items ->
                val selectedTasks = mutableListOf<TaskEntity>()
                items.value.forEach { task ->
                    if (task.isSelect) selectedTasks.add(task)
                }
                selectedTasks.forEach {
                    TaskDBHelper.deleteTask(context, it)
                    AppboyHelper.logEntityChange(context, "Task", "Delete")
                }
            }
            loadTasks()
        } catch (e: DocumentProccessException) {
            CrashlyticsUtils.logThrowable(e)
            LOG.d(lanviLinHelper.LOGTAG, e.toString())
            e.printStackTrace()
        }
    }

    override fun selectTask(taskId: Int) {
        var needUpdate = false
        tasks.forEach {
            // Within each group only the first task with a matching id is toggled, but every group
            // is searched.
            val task = it.value.firstOrNull { task -> task.foId == taskId }
            if (task != null){
                task.isSelect = !task.isSelect
                needUpdate = true
            }
        }

        if (needUpdate) {
            // The full grouped map is sent, not a search-filtered one.
            mvpView?.onTasksLoad(tasks, sortType, sortDirection, emptyList())
        }
    }
}
