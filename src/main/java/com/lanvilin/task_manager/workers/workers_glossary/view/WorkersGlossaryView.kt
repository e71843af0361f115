/*
 * View side that receives each worker list to display.
 */
package com.lanvilin.task_manager.workers.workers_glossary.view

import com.lanvilin.gps_guidance.view.MVPView
import com.lanvilin.task_manager.workers.ui.WorkerUiModel

interface WorkersGlossaryView : MVPView {
    fun updateWorkers(workers: List<WorkerUiModel>)
}
