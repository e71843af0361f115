/*
 * Implements LanvilinSettings by handing each call to the shared lanviLinSettings: the low-speed
 * flag is stored under APP_LOW_SPEED and reads false when unset, and the simulation status is
 * passed straight through.
 */
package com.alvorix.lanvilin

import com.lanvilin.data.settings.LanvilinSettings

class LanvilinSettingsPreferencesImpl: LanvilinSettings {
    override fun isLowSpeed(): Boolean = lanviLinSettings.getPref(lanviLinSettings.APP_LOW_SPEED, false)

    override fun updateLowSpeed(isLowSpeed: Boolean) {
        lanviLinSettings.setPref(lanviLinSettings.APP_LOW_SPEED, isLowSpeed)
    }

    override fun updateDeviceSimulationModeStatus(isInSimulationMode: Boolean) {
        lanviLinSettings.setDeviceSimulationModeStatus(isInSimulationMode)
    }
}
