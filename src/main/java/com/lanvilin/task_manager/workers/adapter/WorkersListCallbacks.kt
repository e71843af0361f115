/*
 * Callbacks a host implements to react to worker row clicks and checkbox changes.
 */
package com.lanvilin.task_manager.workers.adapter

import com.lanvilin.task_manager.workers.ui.WorkerUiModel

interface WorkersListCallbacks {
  fun onWorkerClick(worker: WorkerUiModel)
  fun onWorkerChecked(worker: WorkerUiModel, isChecked: Boolean)
}
