/*
 * Holds the immutable screen state for a field's map layer list: the layers, the field name, the
 * sort direction and the current zip upload status, with INITIAL_STATE as the starting value.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.task_manager.prescription_map.upload_service.UploadingZipResult
import com.lanvilin.ui.android_components.mvi.IViewState
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings

data class FieldMapLayerListState(
    val fieldMapLayerList: List<FieldMapLayerEntity>,
    val fieldName: String,
    val sortDirection: SavedRouteSettings.SortDirection,
    val uploadingStatus: UploadingZipResult
) : IViewState {
    companion object {
        /**
         * Starts with no layers, an empty field name, descending date order and the upload's
         * initial status.
         */
        val INITIAL_STATE = FieldMapLayerListState(
            fieldMapLayerList = listOf(),
            fieldName = "",
            sortDirection = SavedRouteSettings.SortDirection.DATE_DESCENDING,
            uploadingStatus = UploadingZipResult.InitialStatus
        )
    }
}
