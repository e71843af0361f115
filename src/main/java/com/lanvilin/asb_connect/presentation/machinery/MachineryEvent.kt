/*
 * Lists the closed set of screen inputs, typed by IViewEvent: load, text filter, edit and select
 * taps, sending the selection, server sync and deletion of a given vehicle.
 */
package com.lanvilin.asb_connect.presentation.machinery

import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class MachineryEvent : IViewEvent {

    data object Load : MachineryEvent()

    data class Filter(val query: String) : MachineryEvent()

    data class OnEditItemClick(val machinery: VehicleDetailsEntity) : MachineryEvent()

    data class OnMachineryItemClick(val machinery: VehicleDetailsEntity) : MachineryEvent()

    /**
     * Unlike the data objects here, a plain object keeps the default toString, so logs show a
     * class name with a hash rather than the bare name.
     */
    object SendSelectedMachinery : MachineryEvent()

    data object SyncFromServer : MachineryEvent()

    data class DeleteVehicle(val vehicle: VehicleDetailsEntity) : MachineryEvent()

}
