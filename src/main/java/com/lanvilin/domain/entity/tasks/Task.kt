/*
 * Holds one task record; as a data class, its equality compares all nine fields, including both
 * dates.
 */
package com.lanvilin.domain.entity.tasks

import java.util.Date

data class Task(
        val id: Int,
        val uri: String,
        val taskName: String,
        val taskStatus: TaskStatus,
        val taskCreatedUserId: Int,
        val taskStartDate: Date,
        val taskEndDate: Date,
        val taskOperationType: Int,
        val description: String
)
