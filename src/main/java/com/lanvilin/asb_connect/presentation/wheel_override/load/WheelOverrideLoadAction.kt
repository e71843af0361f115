/*
 * Defines the one-shot actions the load dialog reacts to: show an error, or hand the loaded value
 * onward.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.load

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class WheelOverrideLoadAction : ISingleAction {
    object ShowError : WheelOverrideLoadAction()
    data class GoToEditScreen(val value: Int) : WheelOverrideLoadAction()
}
