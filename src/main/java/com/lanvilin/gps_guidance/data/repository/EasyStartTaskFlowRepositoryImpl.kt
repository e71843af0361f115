/*
 * Selects tasks by a cutoff date and marks them as executed, both in local storage and through
 * document sync. getDateForTaskMovement derives that cutoff from the quick start setting, and the
 * other two methods count or update the matching tasks through the content resolver.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context

import com.lanvilin.domain.repository.tasks.EasyStartTaskFlowRepository
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.TaskStatus
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync

import java.util.Calendar

import mobi.lanvilin.sync.document.DocumentChange

class EasyStartTaskFlowRepositoryImpl(
    val context: Context
) : EasyStartTaskFlowRepository {

    override suspend fun getOldTaskForDoneCount(date: Long): Int {
        val contentResolver = context.contentResolver
        return TaskDBHelper.getTaskForDoneCount(contentResolver, date)
    }

    override suspend fun setOldTaskAsDone(date: Long) {
        val contentResolver = context.contentResolver
        // Throws if the helper returns null instead of a list.
        val taskList = TaskDBHelper.getTaskForDone(contentResolver, date)!!
        for (item in taskList) {
            item.fillMoData(contentResolver)
            // The status is changed between startModification and endModification so the queued
            // change covers it. The local row is updated only after the change has been offered.
            DocumentChange.startModification(item).let { change ->
                item.setTaskStatus(TaskStatus.EXECUTED.ordinal)
                change.endModification(item)
                DocumentSync.offer(change)
                TaskDBHelper.updateTask(contentResolver, item)
            }
        }
    }

    override fun getDateForTaskMovement(): Long {
        // Quick start mode looks back one day, otherwise thirty days
        val previousDate: Int = if (lanviLinSettings.getPref("quick_start_mode", false)) {
            -1
        } else {
            // Evaluates to -30.
            30.unaryMinus()
        }
        val calendar: Calendar = Calendar.getInstance()
        // A negative amount moves the calendar back and crosses month and year boundaries as
        // needed. For example, -30 days from the 10th lands in the previous month.
        calendar.add(Calendar.DAY_OF_YEAR, previousDate)
        return calendar.timeInMillis
    }
}
