/*
 * Events the edit screen sends to handleEvent. Because the class is sealed, that when covers every
 * subclass, and the data objects carry no payload.
 */
package com.lanvilin.task_manager.prescription_map.edit

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class LayerEditEvent: IViewEvent {
    data object LoadInitialData: LayerEditEvent()

    data class OnNameEdited(val layerName: String): LayerEditEvent()

    data class OnMapTypeChange(val mapType: Int): LayerEditEvent()

    data object Save: LayerEditEvent()

    data object OnMapExpand: LayerEditEvent()
}
