/*
 * Closed set of view events for the powersteer adjust screen: loading data and presets, choosing a
 * preset, setting integer tuning values, disengaging and turning tilt on or off.
 */
package com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class PowersteerAdjustEvent : IViewEvent {
    /**
     * Both ids default to null, so Load() can be sent with neither, either or both set.
     */
    data class Load(
        val vehicleID: Int? = null,
        val implementId: Int? = null
    ) : PowersteerAdjustEvent()
    
    data class SetPreset(
        val value: UiAdjustmentModel,
    ) : PowersteerAdjustEvent()
    
    data object LoadPresets : PowersteerAdjustEvent()
    
    data class AheadTime(val value: Int) : PowersteerAdjustEvent()
    data class UpdateMotorAggressivness(val value: Int) : PowersteerAdjustEvent()
    data class ImplementCoefficient(val value: Int) : PowersteerAdjustEvent()
    
    data class Disengage(val openDetails: Boolean) : PowersteerAdjustEvent()
    data class SimulationSpeed(val value: Int) : PowersteerAdjustEvent()
    
    data object TurnOnOffTilt : PowersteerAdjustEvent()
}
