/*
 * Lists the states the load screen moves through; only Loaded carries data, which is the fetched
 * entity the ViewModel keeps for replay.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.load

import com.lanvilin.domain.entity.wheel.WheelOverrideEntity
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class WheelOverrideLoadState : IViewState {
    object Idle : WheelOverrideLoadState()
    object Loading : WheelOverrideLoadState()
    object Failed : WheelOverrideLoadState()
    data class Loaded(val wheelOverrideEntity: WheelOverrideEntity) : WheelOverrideLoadState()
}
