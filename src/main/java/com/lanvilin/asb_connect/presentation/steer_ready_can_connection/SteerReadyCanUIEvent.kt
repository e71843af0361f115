/*
 * Two user events for the CAN connection screen: run a connection check, or continue.
 */
package com.lanvilin.asb_connect.presentation.steer_ready_can_connection

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SteerReadyCanUIEvent : IViewEvent {
    object CheckHeartBeat : SteerReadyCanUIEvent()
    object Continue : SteerReadyCanUIEvent()
}
