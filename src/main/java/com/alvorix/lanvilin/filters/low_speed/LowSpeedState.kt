/*
 * Immutable view state for low-speed data; both nullable fields start as null, and the two
 * computed flags report only whether a value is present, not what it is.
 */
package com.alvorix.lanvilin.filters.low_speed

import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.ui.android_components.mvi.IViewState

data class LowSpeedState(
    val isLowSpeed: Boolean? = null,
    val autosteeringDisengageStatus: AutosteeringDisengageStatus? = null,
    val isDisengageAvailable: Boolean = false
) : IViewState {

    val isLowSpeedEnabled get() = isLowSpeed != null

    val isDisengageStatusEnabled get() = autosteeringDisengageStatus != null
}
