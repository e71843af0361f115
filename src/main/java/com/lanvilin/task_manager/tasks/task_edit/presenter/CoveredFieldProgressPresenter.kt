/*
 * Contract for the presenter that shows and saves a field's covered-area progress for a task.
 */
package com.lanvilin.task_manager.tasks.task_edit.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.tasks.task_edit.view.CoveredFieldProgressView

interface CoveredFieldProgressPresenter : MVPPresenter<CoveredFieldProgressView> {
    fun saveProgress(progressValue: Double?)
}
