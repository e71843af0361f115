/*
 * Turns a list of crop history entries into Epoxy rows. When the list has entries, it adds one
 * generated add row and then one row per entry. Each row forwards taps to the nullable click
 * listener, so taps are ignored while it is unset. An empty list produces no rows at all.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter

import com.airbnb.epoxy.AutoModel
import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.task_manager.fields.field_info.view.CropHistoryClickListener
import com.lanvilin.task_manager.fields.field_info.view.adapter.model.AddCropHistoryModel_
import com.lanvilin.task_manager.fields.field_info.view.adapter.model.FieldCropHistoryModel_
import com.lanvilin.task_manager.helpers.ShortTextHelper
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory

/**
 * Builds the crop history list: an "add" row followed by one row per history entry.
 */
class CropHistoryController : TypedEpoxyController<List<FieldsCropHistory>>() {

    private val shortTextHelper = ShortTextHelper()
    var cropHistoryClickListener: CropHistoryClickListener? = null

    override fun buildModels(data: List<FieldsCropHistory>) {
        if (data.isNotEmpty()) {
            addCropHistoryModel
                .onRowClick { view ->
                    cropHistoryClickListener?.onAddClick()
                }.addTo(this)
            // Row ids come from foId, so each entry needs a distinct foId for Epoxy to tell rows
            // apart. The splitter is hidden only on the last row: with three entries, indices 0
            // and 1 show it and index 2 does not.
            data.forEachIndexed { index, fieldsCropHistory ->
                FieldCropHistoryModel_()
                    .id(fieldsCropHistory.foId)
                    .cropName(fieldsCropHistory.cropName)
                    .cropYear(fieldsCropHistory.periodName)
                    .color(fieldsCropHistory.cropColor)
                    .shortText(shortTextHelper.getShortText(fieldsCropHistory.cropName))
                    .showSplitter(data.size - 1 != index)
                    .onClick { view ->
                        cropHistoryClickListener?.onRowClick(fieldsCropHistory.foId)
                    }.addTo(this)
            }
        }
    }

    /**
     * Epoxy creates this model and gives it an id before buildModels runs, so it is used there
     * without being constructed.
     */
    @AutoModel
    lateinit var addCropHistoryModel: AddCropHistoryModel_

}
