/*
 * Holds the state changes for the field map layer list. Each event is an immutable value whose
 * reduce returns a copy of the previous FieldMapLayerListState with only its own fields replaced,
 * so events can be applied in sequence without mutating shared state.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.task_manager.prescription_map.upload_service.UploadingZipResult
import com.lanvilin.ui.android_components.mvi.IReduceEvent
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings

sealed class FieldMapLayerReduceEvent : IReduceEvent<FieldMapLayerListState> {
    data class SetInitialState(
        val layersList: List<FieldMapLayerEntity>,
        val fieldName: String
    ) : FieldMapLayerReduceEvent() {
        /**
         * Replaces the layer list and the field name together. The sort direction and the upload
         * status keep their previous values.
         */
        override fun reduce(previousState: FieldMapLayerListState): FieldMapLayerListState = previousState.copy(
            fieldMapLayerList = layersList,
            fieldName = fieldName
        )
    }

    data class SetSortDirection(val sortDirection: SavedRouteSettings.SortDirection) : FieldMapLayerReduceEvent() {
        override fun reduce(previousState: FieldMapLayerListState): FieldMapLayerListState = previousState.copy(
            sortDirection = sortDirection
        )
    }

    data class SetUploadingStatus(val status: UploadingZipResult) : FieldMapLayerReduceEvent() {
        override fun reduce(previousState: FieldMapLayerListState): FieldMapLayerListState = previousState.copy(
            uploadingStatus = status
        )
    }
}
