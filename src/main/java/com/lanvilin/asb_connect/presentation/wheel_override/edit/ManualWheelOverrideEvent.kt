/*
 * View events for editing a manual wheel override: set an integer value, save it, or retry.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class ManualWheelOverrideEvent : IViewEvent {
    data class SetValue(val value: Int) : ManualWheelOverrideEvent()

    object Save : ManualWheelOverrideEvent()
    object TryAgain : ManualWheelOverrideEvent()
}
