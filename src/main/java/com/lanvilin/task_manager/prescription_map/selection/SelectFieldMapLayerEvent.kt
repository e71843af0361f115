/*
 * View events for the field map layer selection screen; each variant carries only the data its
 * handler needs, and loading, selecting, changing map type, deleting and saving each have their
 * own event.
 */
package com.lanvilin.task_manager.prescription_map.selection

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SelectFieldMapLayerEvent : IViewEvent {
    /**
     * Deleting takes two events: this one carries the layer id and name, and the approved one that
     * follows carries only the id.
     */
    data class OnDeleteClicked(
        val layerId: Int,
        val layerName: String
    ) : SelectFieldMapLayerEvent()
    data class OnDeleteClickedApproved(val layerId: Int) : SelectFieldMapLayerEvent()

    data object LoadInitialState : SelectFieldMapLayerEvent()

    data class SetSelectedFieldMapLayer(val id: Int) : SelectFieldMapLayerEvent()

    data class SetMapType(val mapType: Int) : SelectFieldMapLayerEvent()

    data object Save : SelectFieldMapLayerEvent()
}
