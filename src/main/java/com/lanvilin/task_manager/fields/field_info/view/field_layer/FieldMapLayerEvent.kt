/*
 * Defines, as a closed set of IViewEvent values, the inputs the field map layer screen can send;
 * the objects carry no data, while the classes carry a layer id, a layer name or an upload status.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import com.lanvilin.task_manager.prescription_map.upload_service.UploadingZipResult
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class FieldMapLayerEvent : IViewEvent {
    data class OnUploadingStatusUpdate(val status: UploadingZipResult) : FieldMapLayerEvent()
    data object OnImportClick : FieldMapLayerEvent()
    data object OnSortClicked : FieldMapLayerEvent()
    data class OnItemClick(val fieldMapLayerId: Int) : FieldMapLayerEvent()
    /**
     * Only this event carries the layer name; OnDeleteApproved carries just the id.
     */
    data class OnDeleteClicked(val fieldMapLayerId: Int, val layerName: String) : FieldMapLayerEvent()
    data class OnDeleteApproved(val fieldMapLayerId: Int) : FieldMapLayerEvent()
    data object RefreshList : FieldMapLayerEvent()
}
