/*
 * View states for the controller connection screen, which moves from Idle through InProgress to
 * either Success or Error for the receiver.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.connect

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class ConnectControllerState : IViewState {
    object Idle : ConnectControllerState()
    object InProgress : ConnectControllerState()
    /**
     * Error carries the receiver plus any controllers reported on disconnect; the list is empty
     * when no controllers were reported.
     */
    data class Error(val device: DeviceEntity.Receiver, val controllers: List<ControllerEntity>) :
        ConnectControllerState() {
        companion object {
            const val DUAL_ANTENNA_NUMBER = 2
            const val SINGLE_ANTENNA_NUMBER = 1
        }
    }

    data class Success(val device: DeviceEntity.Receiver) : ConnectControllerState()
}
