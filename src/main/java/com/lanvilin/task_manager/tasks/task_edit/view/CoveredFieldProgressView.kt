/*
 * Callbacks a covered-area presenter uses to fill the dialog with a field and its optional stored
 * values, confirm a save, or show an error.
 */
package com.lanvilin.task_manager.tasks.task_edit.view

import com.lanvilin.gps_guidance.view.MVPView
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity

interface CoveredFieldProgressView : MVPView {

    fun setProgress(
        progressValue: Pair<FieldEntity, TaskOperationParameterValueEntity?>
    )

    fun saveSucsess()

    fun showErrorMessage(errorMessage: String)
}
