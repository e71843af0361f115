/*
 * Loads a field's crop history through the content resolver and pushes the result into the
 * attached view.
 */
package com.lanvilin.task_manager.fields.field_info.presenter

import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.fields.field_info.view.CropHistoryView
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldCropHistoryDBHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils

class CropHistoryPresenterImpl(
        val context: Context
) : BasePresenter<CropHistoryView>(), CropHistoryPresenter {

    override fun loadCropHistory(fieldId: Int) {
        // The subscription is kept in disposables. On failure the error is only logged and the
        // view is left unchanged.
        disposables.add(FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER.getHistoryByFieldSingle(context.contentResolver, fieldId)
                .subscribe({
                    mvpView?.updateFieldCropHistory(it)
                }, {
                    CrashlyticsUtils.logThrowable(it)
                }))
    }
}
