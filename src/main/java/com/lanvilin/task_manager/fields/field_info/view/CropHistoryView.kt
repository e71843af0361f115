/*
 * View contract that receives a field's crop history list, which may be empty, from the presenter.
 */
package com.lanvilin.task_manager.fields.field_info.view

import com.lanvilin.gps_guidance.view.MVPView
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory

interface CropHistoryView: MVPView {

    fun updateFieldCropHistory(cropHistory: List<FieldsCropHistory>)

}
