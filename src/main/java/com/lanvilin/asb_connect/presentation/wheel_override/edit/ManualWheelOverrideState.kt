/*
 * Holds the wheel override edit state: the committed entity, the value being edited, and save
 * progress, starting IDLE.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

import com.lanvilin.domain.entity.wheel.WheelOverrideEntity
import com.lanvilin.ui.android_components.mvi.IViewState

data class ManualWheelOverrideState(
    val wheelOverrideEntity: WheelOverrideEntity,
    val selectedValue: Int,
    val saveProgress: SaveProgress = SaveProgress.IDLE
) : IViewState
