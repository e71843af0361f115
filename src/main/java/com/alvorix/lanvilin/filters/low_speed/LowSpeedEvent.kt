/*
 * User intents from the low-speed dialog: the initial load, and the two switch changes with the
 * new checked value.
 */
package com.alvorix.lanvilin.filters.low_speed

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class LowSpeedEvent : IViewEvent {
    object Load : LowSpeedEvent()

    data class UpdateLowSpeed(val isChecked: Boolean) : LowSpeedEvent()

    data class UpdateDisengageSpeed(val isChecked: Boolean) : LowSpeedEvent()
}
