/*
 * Declares reading and updating a low-speed flag, and setting device simulation mode.
 */
package com.lanvilin.data.settings

interface LanvilinSettings {
    fun isLowSpeed(): Boolean
    fun updateLowSpeed(isLowSpeed: Boolean)

    fun updateDeviceSimulationModeStatus(isInSimulationMode: Boolean)
}
