/*
 * On attach, it loads the field and that field's task operation parameter value on the database
 * scheduler and hands the pair to the view on the main thread, while load errors are only logged.
 * saveProgress converts the entered area by the area unit factor and stores it as the field's
 * manual progress. It then totals the task's field-linked actual values and stores that total as
 * worker progress. A null value only shows an error.
 */
package com.lanvilin.task_manager.tasks.task_edit.presenter

import android.content.Context
import android.util.Log
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.tasks.task_edit.view.CoveredFieldProgressView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class CoveredFieldProgressPresenterImpl(private var context: Context, private var fieldId: Int, private var taskId: Int)
    : BasePresenter<CoveredFieldProgressView>(), CoveredFieldProgressPresenter {
    private lateinit var fieldEntity: FieldEntity

    override fun onAttachView(view: CoveredFieldProgressView) {
        super.onAttachView(view)
        // The subscription goes into the base presenter's disposables, and setProgress is skipped
        // when mvpView is null.
        disposables.add(Observable.fromCallable { loadCoveredArea() }
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mvpView?.setProgress(it) }, { Log.d(javaClass.simpleName, it.localizedMessage) }))
    }

    private fun loadCoveredArea(): Pair<FieldEntity, TaskOperationParameterValueEntity> {
        // Kept in fieldEntity, whose uri keys the parameter-value lookup for this task.
        fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldId.toLong())
        return Pair(fieldEntity, TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(context.contentResolver, fieldEntity.uri, taskId))
    }

    override fun saveProgress(progressValue: Double?) {
        if (progressValue != null) {

            with(ProgressDBHelper("Area", context.contentResolver)) {
                setManualMode(true)
                // Divides by the unit factor: an input of 3.0 with a factor of 0.5 saves 6.0.
                saveTaskFieldProgress(taskId, fieldId, (progressValue / MetricConverter.getArea(context).factor))
                var areaTotal = 0.0
                for (taskOperation: TaskOperationParameterValueEntity in TaskOperationParameterValueDBHelper.getTaskOperationByTaskId(context.contentResolver, taskId)) {
                    // Only rows whose fkUri contains ORGANIZATION_FIELD count; with none, 0.0 is
                    // saved as the total.
                    if (taskOperation.fkUri.contains("ORGANIZATION_FIELD")) {
                        areaTotal += taskOperation.getTasksOperationParameterValueActual()
                    }
                }

                saveTaskWorkerProgress(taskId, areaTotal)
            }

            // Reported once both save calls have returned.
            mvpView?.saveSucsess()
        }

        if (progressValue == null) {
            mvpView?.showErrorMessage(context.resources.getString(R.string.covered_area_error_not_valid).translate())
        }
    }

}
