/*
 * One-off commands for the low-speed dialog: report a failure, or explain low-speed mode.
 */
package com.alvorix.lanvilin.filters.low_speed

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class LowSpeedAction : ISingleAction {
    data class ShowError(val throwable: Throwable): LowSpeedAction()

    object ShowLowSpeedInfoDialog: LowSpeedAction()
}
