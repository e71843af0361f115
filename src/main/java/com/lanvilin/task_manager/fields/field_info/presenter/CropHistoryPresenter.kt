/*
 * Presenter contract for loading one field's crop history into a CropHistoryView.
 */
package com.lanvilin.task_manager.fields.field_info.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.fields.field_info.view.CropHistoryView

interface CropHistoryPresenter: MVPPresenter<CropHistoryView> {

    fun loadCropHistory(fieldId: Int)
}
