/*
 * Declares what the autosteer settings presenter can ask of its screen: showing stored values,
 * warnings, pages, log links, the device name, connection-gated steer-mode clicks and the current
 * steering mode.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.view

import com.lanvilin.gps_guidance.view.MVPView

import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode

interface SettingsAutosteerView : MVPView {
    fun updateData(wifiIp: String, isAutosteerEnabled: Boolean, isSeatSwitchEnabled: Boolean)
    fun showAutosteerWarning()
    fun openSettingsPage()
    fun openDownloadLink(link: String)
    fun setDeviceName(deviceName: String)
    fun enableSteerModeClicks(autosteerConnected: Boolean)
    fun setWheelSteeringMode(wheelSteeringMode: SteeringMode)
}
