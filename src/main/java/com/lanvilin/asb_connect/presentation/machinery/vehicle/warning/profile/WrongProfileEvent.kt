/*
 * View events for the wrong-profile screen: one asks to load both vehicles by id with the serial
 * number, the other reports a chosen installation.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class WrongProfileEvent : IViewEvent {
    data class LoadVehicleDataEvent(
        val taskVehicleId: Int,
        val controllerVehicleId: Int,
        val asbSerialNumber: String
    ) : WrongProfileEvent()
    data class OnTractorSelectEvent(
        val selectedInstallationId: Int
    ) : WrongProfileEvent()
}
