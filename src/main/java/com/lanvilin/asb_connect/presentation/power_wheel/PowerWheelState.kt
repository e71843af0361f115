/*
 * Screen states: Idle at start, Progress while a check runs, then Success or Error from the
 * heartbeat result.
 */
package com.lanvilin.asb_connect.presentation.power_wheel

import com.lanvilin.ui.android_components.mvi.IViewState

sealed class PowerWheelState : IViewState {
    object Idle : PowerWheelState()
    object Progress : PowerWheelState()
    object Success : PowerWheelState()
    object Error : PowerWheelState()
}
