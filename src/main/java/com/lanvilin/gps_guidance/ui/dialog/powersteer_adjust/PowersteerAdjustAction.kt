/*
 * Closed set of two single actions, OpenPresetDetail and ShowError, that carry no data, so each is
 * a singleton object.
 */
package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class PowersteerAdjustAction : ISingleAction {
    data object OpenPresetDetail : PowersteerAdjustAction()
    data object ShowError : PowersteerAdjustAction()
}
