/*
 * Holds the preset list state: loading, failed, or loaded with presets ready for display.
 */
package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import com.lanvilin.ui.android_components.mvi.IViewState

sealed class PresetsState : IViewState {
    data object Loading : PresetsState()
    data class Loaded(val presets: List<UiAdjustmentModel>) : PresetsState()
    data object Failed : PresetsState()
}
