/*
 * Callbacks that the settings fragment forwards from its preference listener, one for each stored
 * preference it displays.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.settings

import com.lanvilin.gps_guidance.presenter.MVPPresenter

interface SettingsOtherDevicePresenter : MVPPresenter<SettingsOtherDeviceView> {
    fun onNovatelChannelChanged(channel: Int)
    fun onSteadylineChannelChanged(value: String)
    fun onSteadylineTransitionTimeChanged(pref: String)
}
