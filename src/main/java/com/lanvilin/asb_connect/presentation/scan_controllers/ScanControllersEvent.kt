/*
 * Defines the events the controller-scanning screen sends: choosing a scanned controller,
 * continuing, and starting a scan.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class ScanControllersEvent : IViewEvent {

    data class OnControllerSelected(
        val scannedController: ControllerEntity
    ): ScanControllersEvent()

    object OnContinueClick : ScanControllersEvent()

    /**
     * forceUpdate defaults to true, so StartScan(type) forces an update unless the caller passes
     * false.
     */
    data class StartScan(
        val equipmentType: EquipmentType,
        val forceUpdate: Boolean = true
    ): ScanControllersEvent()
}
