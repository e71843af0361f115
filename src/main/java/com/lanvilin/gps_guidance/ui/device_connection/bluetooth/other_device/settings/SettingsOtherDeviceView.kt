/*
 * Setters the details presenter calls to show the device name, toggle the preference section and
 * display each stored value.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.settings

import com.lanvilin.gps_guidance.view.MVPView

interface SettingsOtherDeviceView : MVPView {
    fun setDeviceName(deviceName: String)
    fun setNovatelChannelVisible(visible: Boolean)
    fun setNovatelChannelValue(channel: Int)
    fun setSteadylineValue(value: String)
    fun setSteadylineTransitionTimeValue(pref: String)
}
