/*
 * Loads tasks matching filter values stored in the default shared preferences and searches them by
 * raw or display name.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.preference.PreferenceManager
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import io.reactivex.Single
import java.util.Calendar

class SelectTaskViewModel(application: Application) : SearchableEntitiesViewModel<TaskEntity>(application) {
    init {
        // Loading starts as soon as the view model is constructed.
        loadTasks()
    }

    fun loadTasks() = load()

    override fun getEntitiesListSingle(): Single<List<TaskEntity>> {
        val startCalendar = Calendar.getInstance()
        startCalendar.add(Calendar.YEAR, -1)

        val preference = PreferenceManager.getDefaultSharedPreferences(getApplication<Application>())

        // A stored value of -1 means "not set"; field, worker and type ids are passed on unchanged
        // even when they are -1.
        val fieldId = preference.getLong("TASK_FIELD_ID", -1L)
        val workerId = preference.getInt("TASK_WORKER_ID", -1)
        val typeId = preference.getInt("TASK_TYPE_ID", -1)
        var startDate = preference.getLong("TASK_START_DATE", -1)
        var endDate = preference.getLong("TASK_END_DATE", -1)

        // A missing start defaults to one year before now, and a missing end to nine months after
        // now.
        if (startDate == -1L) startDate = startCalendar.timeInMillis

        if (endDate == -1L) {
            val endCalendar = Calendar.getInstance()
            endCalendar.add(Calendar.MONTH, 9)
            endDate = endCalendar.timeInMillis
        }
        return TaskDBHelper.getFilteredTaskEntitiesSingle(getApplication<Application>().contentResolver,
                fieldId,
                workerId,
                startDate,
                endDate,
                typeId)
    }

    /**
     * Matches if either the raw or the display name contains the text, which search has already
     * lowercased.
     */
    override fun searchFilter(searchText: String): (TaskEntity) -> Boolean = {
        it.taskName.lowercase().contains(searchText) ||
                it.getDisplayTaskName(getApplication()).lowercase().contains(searchText)
    }
}
