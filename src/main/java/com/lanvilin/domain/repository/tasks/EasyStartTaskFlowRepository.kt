/*
 * Contract for marking earlier tasks done by a date value and counting them.
 */
package com.lanvilin.domain.repository.tasks

interface EasyStartTaskFlowRepository {

    suspend fun setOldTaskAsDone(date: Long)

    suspend fun getOldTaskForDoneCount(date: Long): Int

    fun getDateForTaskMovement(): Long

}
