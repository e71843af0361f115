/*
 * Defines the only view event, which asks the load dialog to fetch.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.load

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class WheelOverrideLoadEvent : IViewEvent {
    object Load : WheelOverrideLoadEvent()
}
