/*
 * Screen states: Idle before any reading, Progress during a check, then Success or Error from the
 * CAN connection bit.
 */
package com.lanvilin.asb_connect.presentation.steer_ready_can_connection

import com.lanvilin.ui.android_components.mvi.IViewState

sealed class SteerReadyCanUIState : IViewState {
    object Idle : SteerReadyCanUIState()
    object Success : SteerReadyCanUIState()
    object Progress : SteerReadyCanUIState()
    object Error : SteerReadyCanUIState()
}
