/*
 * User actions that the power wheel screen sends to the view model's handleEvent.
 */
package com.lanvilin.asb_connect.presentation.power_wheel

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class PowerWheelEvent : IViewEvent {
    object Continue : PowerWheelEvent()
    object CheckHeartBeat : PowerWheelEvent()
}
