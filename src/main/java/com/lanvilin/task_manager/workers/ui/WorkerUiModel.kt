/*
 * Holds a worker entity together with an edit-mode flag.
 */
package com.lanvilin.task_manager.workers.ui

import com.alvorix.lanvilin.objects.response.WorkerEntity

data class WorkerUiModel(
    val worker: WorkerEntity,
    val isEditMode: Boolean = false
)
