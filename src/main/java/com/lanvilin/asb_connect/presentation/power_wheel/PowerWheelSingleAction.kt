/*
 * One-shot action the view model sends when the user continues past this step.
 */
package com.lanvilin.asb_connect.presentation.power_wheel

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class PowerWheelSingleAction : ISingleAction {
    object Proceed : PowerWheelSingleAction()
}
